/*
 * Single shared instance with no state or behavior, reached through INSTANCE.
 */
package app.telrivio;

public final class PlaceholderObject {

    public static final PlaceholderObject INSTANCE = new PlaceholderObject();

}
