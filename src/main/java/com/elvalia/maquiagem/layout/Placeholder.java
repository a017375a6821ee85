/*
 * Declares an empty final class with no members of its own.
 */
package com.elvalia.maquiagem.layout;

public final class Placeholder {
}
