/*
 * Three fixed integer sizes, named small, medium and large: 6, 14, 22.
 */
package app.constants;

public class SizeConstants {

    public static final int SMALL_SIZE = 6;
    public static final int MEDIUM_SIZE = 14;
    public static final int LARGE_SIZE = 22;
}
