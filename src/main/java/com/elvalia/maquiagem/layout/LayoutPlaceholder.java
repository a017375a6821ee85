/*
 * Empty final class with no fields, constructors or methods of its own.
 */
package com.elvalia.maquiagem.layout;

public final class LayoutPlaceholder {
}
