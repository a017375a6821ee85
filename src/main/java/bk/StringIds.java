/*
 * Gives the makeup editor's string resources names in this package by copying each id from the
 * beauty module's R. The class only holds constants and cannot be instantiated.
 */
package bk;

import com.elvalia.beauty.R;

/**
 * The makeup editor's string resources under the names its code uses.
 */
public final class StringIds {

    private StringIds() {
    }

    /**
     * Each value equals its R.string counterpart, so the two can be used interchangeably wherever
     * a string resource id is expected.
     */
    public static final int auto = R.string.auto;
    public static final int bright = R.string.bright;
    public static final int enlarge = R.string.enlarge;
    public static final int eye_color = R.string.eye_color;
    public static final int eye_lashes = R.string.eye_lashes;
    public static final int eye_liner = R.string.eye_liner;
    public static final int eye_shadow = R.string.eye_shadow;
    public static final int eyebag = R.string.eyebag;
    public static final int eyebrow = R.string.eyebrow;
    public static final int fine_tune = R.string.fine_tune;
    public static final int foundation = R.string.foundation;
    public static final int lip = R.string.lip;
    public static final int mouth_closed = R.string.mouth_closed;
    public static final int mouth_open = R.string.mouth_open;
    public static final int nose_beauty = R.string.nose_beauty;
    public static final int teeth = R.string.teeth;
}
