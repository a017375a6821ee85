/*
 * Generic interface with no members; R is not used inside it.
 */
package app.telrivio;

public interface EmptyMarker<R> {
}
