/*
 * Fixed lookup tables for a makeup editor. Fifteen enums pair a lowercase key with either a packed
 * color int or a drawable resource id. Five int arrays list drawables by position, and eight
 * PointF arrays hold guide coordinates. Nothing is computed or changes at run time: callers pick
 * an entry by constant, ordinal or array index, and several tables must stay aligned index for
 * index with a partner. Every point set is mirror-symmetric about x = 200. The 72-point and
 * 113-point sets reuse, coordinate for coordinate, the face outline, the eye loops and the lip
 * loops found in the smaller sets, so moving one point usually means moving its copies.
 */
package com.elvalia.maquiagem;

import android.graphics.PointF;

import com.elvalia.maquiagem.layout.R;

/**
 * The makeup editor's palettes (index 0 of each is "none"), the drawables its pickers show, and
 * the guide points the landmark editor marks on its preview face (400 x 400 px), in the order
 * ManualLandmarkFragment lists each mode's landmarks.
 */
public final class MaqHelper {

    /**
     * Private, so no code outside this class can create an instance; every member is static.
     */
    private MaqHelper() {
    }

    /**
     * Lip colors: NONE plus LIP_1 to LIP_38, so values() has 39 entries and LIP_n has ordinal n. A
     * picker position can therefore double as the index into values().
     */
    public enum ColorPaletteLip {
        NONE("none", 0x00000000),
        /**
         * Each code below starts with 0xFF. As Java int literals they have the sign bit set, so
         * getColorCode() returns a negative number for every constant here except NONE, which
         * returns 0.
         */
        LIP_1("lip_1", 0xFF94395F),
        LIP_2("lip_2", 0xFF9B325C),
        LIP_3("lip_3", 0xFFA32A58),
        LIP_4("lip_4", 0xFFAB2253),
        LIP_5("lip_5", 0xFFB3184D),
        LIP_6("lip_6", 0xFFBB4F72),
        LIP_7("lip_7", 0xFFC3466C),
        LIP_8("lip_8", 0xFFCB3C64),
        LIP_9("lip_9", 0xFFD2315C),
        LIP_10("lip_10", 0xFFDA2551),
        LIP_11("lip_11", 0xFFE21846),
        LIP_12("lip_12", 0xFFEA5C7A),
        LIP_13("lip_13", 0xFF8C2E40),
        LIP_14("lip_14", 0xFF94283A),
        LIP_15("lip_15", 0xFF9B2032),
        LIP_16("lip_16", 0xFFA31729),
        LIP_17("lip_17", 0xFFAB4A54),
        LIP_18("lip_18", 0xFFB3424C),
        LIP_19("lip_19", 0xFFBB3942),
        LIP_20("lip_20", 0xFFC32F36),
        LIP_21("lip_21", 0xFFCB2429),
        LIP_22("lip_22", 0xFFD2181A),
        LIP_23("lip_23", 0xFFDA5958),
        LIP_24("lip_24", 0xFFE2514D),
        LIP_25("lip_25", 0xFFEA4941),
        LIP_26("lip_26", 0xFF8C251E),
        LIP_27("lip_27", 0xFF942116),
        LIP_28("lip_28", 0xFF9B4D44),
        LIP_29("lip_29", 0xFFA34A3D),
        LIP_30("lip_30", 0xFFAB4736),
        LIP_31("lip_31", 0xFFB3432D),
        LIP_32("lip_32", 0xFFBB3F23),
        LIP_33("lip_33", 0xFFC33B18),
        LIP_34("lip_34", 0xFFCB6E54),
        LIP_35("lip_35", 0xFFD26B4A),
        LIP_36("lip_36", 0xFFDA673F),
        LIP_37("lip_37", 0xFFE26433),
        LIP_38("lip_38", 0xFFEA6126);

        /**
         * This field is separate from Enum.name(). For LIP_12, name() returns LIP_12, which
         * valueOf accepts, while getName() returns this field, lip_12.
         */
        private final String name;
        private final int colorCode;

        ColorPaletteLip(String name, int colorCode) {
            this.name = name;
            this.colorCode = colorCode;
        }

        public String getName() {
            return name;
        }

        /**
         * The value is a packed ARGB int with alpha in the top byte, the form
         * android.graphics.Color and Paint.setColor work with.
         */
        public int getColorCode() {
            return colorCode;
        }
    }

    /**
     * Foundation colors: NONE plus FOUNDATION_1 to FOUNDATION_15, 16 entries. FOUNDATION_7 has
     * ordinal 7 and key foundation_7. No other enum uses the foundation_ prefix, so unlike the
     * blush and contour keys this key alone identifies the palette.
     */
    public enum ColorPaletteFoundation {
        NONE("none", 0x00000000),
        FOUNDATION_1("foundation_1", 0xFFA07563),
        FOUNDATION_2("foundation_2", 0xFFB57558),
        FOUNDATION_3("foundation_3", 0xFFC99B84),
        FOUNDATION_4("foundation_4", 0xFFDE9974),
        FOUNDATION_5("foundation_5", 0xFFF3C4A8),
        FOUNDATION_6("foundation_6", 0xFF997056),
        FOUNDATION_7("foundation_7", 0xFFAE927F),
        FOUNDATION_8("foundation_8", 0xFFC39575),
        FOUNDATION_9("foundation_9", 0xFFD79765),
        FOUNDATION_10("foundation_10", 0xFFECBD96),
        FOUNDATION_11("foundation_11", 0xFF936C4A),
        FOUNDATION_12("foundation_12", 0xFFA78B71),
        FOUNDATION_13("foundation_13", 0xFFBC9166),
        FOUNDATION_14("foundation_14", 0xFFD0B494),
        FOUNDATION_15("foundation_15", 0xFFE5B985);

        private final String name;
        private final int colorCode;

        ColorPaletteFoundation(String name, int colorCode) {
            this.name = name;
            this.colorCode = colorCode;
        }

        public String getName() {
            return name;
        }

        public int getColorCode() {
            return colorCode;
        }
    }

    /**
     * Eye colors: NONE plus EYE_1 to EYE_7, eight entries. A test on the prefix eye alone would
     * also match the eyelid_, eyelash_, eyeline_ and eyebrow_ keys of the pattern enums. Only the
     * underscore in eye_ keeps them apart.
     */
    public enum ColorPaletteEyeColor {
        NONE("none", 0x00000000),
        EYE_1("eye_1", 0xFF3A7BD5),
        EYE_2("eye_2", 0xFF2E8B57),
        EYE_3("eye_3", 0xFF8B5A2B),
        EYE_4("eye_4", 0xFF708090),
        EYE_5("eye_5", 0xFF7B3FA0),
        EYE_6("eye_6", 0xFF20B2AA),
        EYE_7("eye_7", 0xFFB8860B);

        private final String name;
        private final int colorCode;

        ColorPaletteEyeColor(String name, int colorCode) {
            this.name = name;
            this.colorCode = colorCode;
        }

        public String getName() {
            return name;
        }

        public int getColorCode() {
            return colorCode;
        }
    }

    /**
     * Blush colors: NONE plus 15. The keys blush_1 to blush_15 are the same strings
     * PatternPaletteBlush uses for its first 15 patterns, so blush_4 names both a color and a
     * pattern and only the enum type tells them apart. The pattern enum has 26 entries against
     * this one's 16, so ordinals 16 to 25 exist only there.
     */
    public enum ColorPaletteBlush {
        NONE("none", 0x00000000),
        BLUSH_1("blush_1", 0xFFD46989),
        BLUSH_2("blush_2", 0xFFDD4C72),
        BLUSH_3("blush_3", 0xFFE57C94),
        BLUSH_4("blush_4", 0xFFEE5C79),
        BLUSH_5("blush_5", 0xFFF790A1),
        BLUSH_6("blush_6", 0xFFD15A69),
        BLUSH_7("blush_7", 0xFFDA8990),
        BLUSH_8("blush_8", 0xFFE26B72),
        BLUSH_9("blush_9", 0xFFEB4B4F),
        BLUSH_10("blush_10", 0xFFF47F7E),
        BLUSH_11("blush_11", 0xFFCE514B),
        BLUSH_12("blush_12", 0xFFD78079),
        BLUSH_13("blush_13", 0xFFE06A5B),
        BLUSH_14("blush_14", 0xFFE89A8D),
        BLUSH_15("blush_15", 0xFFF1856D);

        private final String name;
        private final int colorCode;

        ColorPaletteBlush(String name, int colorCode) {
            this.name = name;
            this.colorCode = colorCode;
        }

        public String getName() {
            return name;
        }

        public int getColorCode() {
            return colorCode;
        }
    }

    /**
     * Eyelash colors: NONE plus three, keyed lash_n, while the eyelash patterns are keyed
     * eyelash_n, so LASH_2 and EYELASH_2 never share a key. With four entries here against 17
     * patterns, an eyelash color index and pattern index are independent positions.
     */
    public enum ColorPaletteEyelash {
        NONE("none", 0x00000000),
        LASH_1("lash_1", 0xFF111111),
        LASH_2("lash_2", 0xFF4A2C17),
        LASH_3("lash_3", 0xFF1B2A6B);

        private final String name;
        private final int colorCode;

        ColorPaletteEyelash(String name, int colorCode) {
            this.name = name;
            this.colorCode = colorCode;
        }

        public String getName() {
            return name;
        }

        public int getColorCode() {
            return colorCode;
        }
    }

    /**
     * Eyebrow colors: NONE plus BROW_1 to BROW_8, nine entries keyed brow_n. The eyebrow patterns
     * and EYEBROW_PATTERNS both have twelve entries, so a chosen eyebrow look needs a color
     * ordinal and a pattern index kept separately.
     */
    public enum ColorPaletteEyebrow {
        NONE("none", 0x00000000),
        BROW_1("brow_1", 0xFF3B2217),
        BROW_2("brow_2", 0xFF5D3D2C),
        BROW_3("brow_3", 0xFF19120E),
        BROW_4("brow_4", 0xFF3B2F27),
        BROW_5("brow_5", 0xFF5D3D20),
        BROW_6("brow_6", 0xFF19120B),
        BROW_7("brow_7", 0xFF3B2E1F),
        BROW_8("brow_8", 0xFF5D4E39);

        private final String name;
        private final int colorCode;

        ColorPaletteEyebrow(String name, int colorCode) {
            this.name = name;
            this.colorCode = colorCode;
        }

        public String getName() {
            return name;
        }

        public int getColorCode() {
            return colorCode;
        }
    }

    /**
     * Eyelid colors: NONE plus LID_1 to LID_14, 15 entries, the same count as EYELID_COLORS. Entry
     * n there is maq_eyelid_color_n and entry 0 is maq_none, so ordinal n here and index n there
     * mean the same numbered swatch. A color added here without a drawable there breaks that
     * pairing.
     */
    public enum ColorPaletteEyelid {
        NONE("none", 0x00000000),
        LID_1("lid_1", 0xFF7C3333),
        LID_2("lid_2", 0xFF935121),
        LID_3("lid_3", 0xFFAA9A4B),
        LID_4("lid_4", 0xFF9EC131),
        LID_5("lid_5", 0xFF42662F),
        LID_6("lid_6", 0xFF227C29),
        LID_7("lid_7", 0xFF48936D),
        LID_8("lid_8", 0xFF34AA9F),
        LID_9("lid_9", 0xFF64A3C1),
        LID_10("lid_10", 0xFF213366),
        LID_11("lid_11", 0xFF4D447C),
        LID_12("lid_12", 0xFF6B3593),
        LID_13("lid_13", 0xFFA961AA),
        LID_14("lid_14", 0xFFC14A92);

        private final String name;
        private final int colorCode;

        ColorPaletteEyelid(String name, int colorCode) {
            this.name = name;
            this.colorCode = colorCode;
        }

        public String getName() {
            return name;
        }

        public int getColorCode() {
            return colorCode;
        }
    }

    /**
     * Contour colors: NONE plus two. CONTOUR_COLORS and IconPaletteContour also have three entries
     * each, in the same order. IconPaletteContour's keys are the same none, contour_1 and
     * contour_2, so one index selects an entry in all three tables.
     */
    public enum ColorPaletteColorContour {
        NONE("none", 0x00000000),
        CONTOUR_1("contour_1", 0xFF6B4226),
        CONTOUR_2("contour_2", 0xFFA0785A);

        private final String name;
        private final int colorCode;

        ColorPaletteColorContour(String name, int colorCode) {
            this.name = name;
            this.colorCode = colorCode;
        }

        public String getName() {
            return name;
        }

        public int getColorCode() {
            return colorCode;
        }
    }

    /**
     * Auto presets: NONE plus AUTO_1 to AUTO_8, each tied to a drawable resource id rather than a
     * color. Resource ids are generated by the build and can change between builds, so getName()
     * or the ordinal is the lasting way to refer to an entry, and getPatternCode() is for loading
     * the drawable.
     */
    public enum PatternPaletteAuto {
        NONE("none", R.drawable.maq_none),
        AUTO_1("auto_1", R.drawable.maq_auto_1),
        AUTO_2("auto_2", R.drawable.maq_auto_2),
        AUTO_3("auto_3", R.drawable.maq_auto_3),
        AUTO_4("auto_4", R.drawable.maq_auto_4),
        AUTO_5("auto_5", R.drawable.maq_auto_5),
        AUTO_6("auto_6", R.drawable.maq_auto_6),
        AUTO_7("auto_7", R.drawable.maq_auto_7),
        AUTO_8("auto_8", R.drawable.maq_auto_8);

        private final String name;
        private final int code;

        PatternPaletteAuto(String name, int code) {
            this.name = name;
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public int getPatternCode() {
            return code;
        }
    }

    /**
     * Blush patterns: NONE plus BLUSH_1 to BLUSH_25, each BLUSH_n pointing at maq_blush_n. No int
     * array in this class repeats these drawables, so this enum is the only list of them here.
     */
    public enum PatternPaletteBlush {
        NONE("none", R.drawable.maq_none),
        BLUSH_1("blush_1", R.drawable.maq_blush_1),
        BLUSH_2("blush_2", R.drawable.maq_blush_2),
        BLUSH_3("blush_3", R.drawable.maq_blush_3),
        BLUSH_4("blush_4", R.drawable.maq_blush_4),
        BLUSH_5("blush_5", R.drawable.maq_blush_5),
        BLUSH_6("blush_6", R.drawable.maq_blush_6),
        BLUSH_7("blush_7", R.drawable.maq_blush_7),
        BLUSH_8("blush_8", R.drawable.maq_blush_8),
        BLUSH_9("blush_9", R.drawable.maq_blush_9),
        BLUSH_10("blush_10", R.drawable.maq_blush_10),
        BLUSH_11("blush_11", R.drawable.maq_blush_11),
        BLUSH_12("blush_12", R.drawable.maq_blush_12),
        BLUSH_13("blush_13", R.drawable.maq_blush_13),
        BLUSH_14("blush_14", R.drawable.maq_blush_14),
        BLUSH_15("blush_15", R.drawable.maq_blush_15),
        BLUSH_16("blush_16", R.drawable.maq_blush_16),
        BLUSH_17("blush_17", R.drawable.maq_blush_17),
        BLUSH_18("blush_18", R.drawable.maq_blush_18),
        BLUSH_19("blush_19", R.drawable.maq_blush_19),
        BLUSH_20("blush_20", R.drawable.maq_blush_20),
        BLUSH_21("blush_21", R.drawable.maq_blush_21),
        BLUSH_22("blush_22", R.drawable.maq_blush_22),
        BLUSH_23("blush_23", R.drawable.maq_blush_23),
        BLUSH_24("blush_24", R.drawable.maq_blush_24),
        BLUSH_25("blush_25", R.drawable.maq_blush_25);

        private final String name;
        private final int code;

        PatternPaletteBlush(String name, int code) {
            this.name = name;
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public int getPatternCode() {
            return code;
        }
    }

    /**
     * Eyelid patterns: NONE plus five maq_eyelid_n drawables. These are different resources from
     * the maq_eyelid_color_n swatches in EYELID_COLORS, and the counts differ, 6 against 15.
     */
    public enum PatternPaletteEyelid {
        NONE("none", R.drawable.maq_none),
        EYELID_1("eyelid_1", R.drawable.maq_eyelid_1),
        EYELID_2("eyelid_2", R.drawable.maq_eyelid_2),
        EYELID_3("eyelid_3", R.drawable.maq_eyelid_3),
        EYELID_4("eyelid_4", R.drawable.maq_eyelid_4),
        EYELID_5("eyelid_5", R.drawable.maq_eyelid_5);

        private final String name;
        private final int code;

        PatternPaletteEyelid(String name, int code) {
            this.name = name;
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public int getPatternCode() {
            return code;
        }
    }

    /**
     * Eyelash patterns, 17 entries. They are the same drawables, in the same order, as
     * EYELASH_PATTERNS, so ordinal n here equals index n there, and the two lists must change
     * together.
     */
    public enum PatternPaletteEyelash {
        NONE("none", R.drawable.maq_none),
        EYELASH_1("eyelash_1", R.drawable.maq_eyelash_1),
        EYELASH_2("eyelash_2", R.drawable.maq_eyelash_2),
        EYELASH_3("eyelash_3", R.drawable.maq_eyelash_3),
        EYELASH_4("eyelash_4", R.drawable.maq_eyelash_4),
        EYELASH_5("eyelash_5", R.drawable.maq_eyelash_5),
        EYELASH_6("eyelash_6", R.drawable.maq_eyelash_6),
        EYELASH_7("eyelash_7", R.drawable.maq_eyelash_7),
        EYELASH_8("eyelash_8", R.drawable.maq_eyelash_8),
        EYELASH_9("eyelash_9", R.drawable.maq_eyelash_9),
        EYELASH_10("eyelash_10", R.drawable.maq_eyelash_10),
        EYELASH_11("eyelash_11", R.drawable.maq_eyelash_11),
        EYELASH_12("eyelash_12", R.drawable.maq_eyelash_12),
        EYELASH_13("eyelash_13", R.drawable.maq_eyelash_13),
        EYELASH_14("eyelash_14", R.drawable.maq_eyelash_14),
        EYELASH_15("eyelash_15", R.drawable.maq_eyelash_15),
        EYELASH_16("eyelash_16", R.drawable.maq_eyelash_16);

        private final String name;
        private final int code;

        PatternPaletteEyelash(String name, int code) {
            this.name = name;
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public int getPatternCode() {
            return code;
        }
    }

    /**
     * Eyeline patterns, 12 entries, matching EYELINE_PATTERNS entry for entry. This class has no
     * eyeline color enum, so an eyeline choice is a pattern index only.
     */
    public enum PatternPaletteEyeline {
        NONE("none", R.drawable.maq_none),
        EYELINE_1("eyeline_1", R.drawable.maq_eyeline_1),
        EYELINE_2("eyeline_2", R.drawable.maq_eyeline_2),
        EYELINE_3("eyeline_3", R.drawable.maq_eyeline_3),
        EYELINE_4("eyeline_4", R.drawable.maq_eyeline_4),
        EYELINE_5("eyeline_5", R.drawable.maq_eyeline_5),
        EYELINE_6("eyeline_6", R.drawable.maq_eyeline_6),
        EYELINE_7("eyeline_7", R.drawable.maq_eyeline_7),
        EYELINE_8("eyeline_8", R.drawable.maq_eyeline_8),
        EYELINE_9("eyeline_9", R.drawable.maq_eyeline_9),
        EYELINE_10("eyeline_10", R.drawable.maq_eyeline_10),
        EYELINE_11("eyeline_11", R.drawable.maq_eyeline_11);

        private final String name;
        private final int code;

        PatternPaletteEyeline(String name, int code) {
            this.name = name;
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public int getPatternCode() {
            return code;
        }
    }

    /**
     * Eyebrow patterns, 12 entries, matching EYEBROW_PATTERNS entry for entry. Their keys start
     * with eyebrow_, unlike the brow_ keys of ColorPaletteEyebrow.
     */
    public enum PatternPaletteEyebrow {
        NONE("none", R.drawable.maq_none),
        EYEBROW_1("eyebrow_1", R.drawable.maq_eyebrow_1),
        EYEBROW_2("eyebrow_2", R.drawable.maq_eyebrow_2),
        EYEBROW_3("eyebrow_3", R.drawable.maq_eyebrow_3),
        EYEBROW_4("eyebrow_4", R.drawable.maq_eyebrow_4),
        EYEBROW_5("eyebrow_5", R.drawable.maq_eyebrow_5),
        EYEBROW_6("eyebrow_6", R.drawable.maq_eyebrow_6),
        EYEBROW_7("eyebrow_7", R.drawable.maq_eyebrow_7),
        EYEBROW_8("eyebrow_8", R.drawable.maq_eyebrow_8),
        EYEBROW_9("eyebrow_9", R.drawable.maq_eyebrow_9),
        EYEBROW_10("eyebrow_10", R.drawable.maq_eyebrow_10),
        EYEBROW_11("eyebrow_11", R.drawable.maq_eyebrow_11);

        private final String name;
        private final int code;

        PatternPaletteEyebrow(String name, int code) {
            this.name = name;
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public int getPatternCode() {
            return code;
        }
    }

    /**
     * Contour icons, read through getIconCode rather than getPatternCode. Its maq_contour_n
     * drawables are different resources from the maq_contour_color_n swatches in CONTOUR_COLORS,
     * though both lists have three entries in the same order.
     */
    public enum IconPaletteContour {
        NONE("none", R.drawable.maq_none),
        CONTOUR_1("contour_1", R.drawable.maq_contour_1),
        CONTOUR_2("contour_2", R.drawable.maq_contour_2);

        private final String name;
        private final int code;

        IconPaletteContour(String name, int code) {
            this.name = name;
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public int getIconCode() {
            return code;
        }
    }

    /**
     * Entry 0 is maq_none and entry n is maq_eyelash_n for n from 1 to 16, the same as
     * PatternPaletteEyelash's ordinals. A plain int array carries no key, so code that needs the
     * name goes through the enum.
     */
    public static final int[] EYELASH_PATTERNS = {R.drawable.maq_none, R.drawable.maq_eyelash_1, R.drawable.maq_eyelash_2, R.drawable.maq_eyelash_3, R.drawable.maq_eyelash_4, R.drawable.maq_eyelash_5, R.drawable.maq_eyelash_6, R.drawable.maq_eyelash_7, R.drawable.maq_eyelash_8, R.drawable.maq_eyelash_9, R.drawable.maq_eyelash_10, R.drawable.maq_eyelash_11, R.drawable.maq_eyelash_12, R.drawable.maq_eyelash_13, R.drawable.maq_eyelash_14, R.drawable.maq_eyelash_15, R.drawable.maq_eyelash_16};

    /**
     * Entry n is maq_eyebrow_n for n from 1 to 11, after maq_none at 0, in step with
     * PatternPaletteEyebrow.
     */
    public static final int[] EYEBROW_PATTERNS = {R.drawable.maq_none, R.drawable.maq_eyebrow_1, R.drawable.maq_eyebrow_2, R.drawable.maq_eyebrow_3, R.drawable.maq_eyebrow_4, R.drawable.maq_eyebrow_5, R.drawable.maq_eyebrow_6, R.drawable.maq_eyebrow_7, R.drawable.maq_eyebrow_8, R.drawable.maq_eyebrow_9, R.drawable.maq_eyebrow_10, R.drawable.maq_eyebrow_11};

    /**
     * Entry n is maq_eyeline_n for n from 1 to 11, after maq_none at 0, in step with
     * PatternPaletteEyeline.
     */
    public static final int[] EYELINE_PATTERNS = {R.drawable.maq_none, R.drawable.maq_eyeline_1, R.drawable.maq_eyeline_2, R.drawable.maq_eyeline_3, R.drawable.maq_eyeline_4, R.drawable.maq_eyeline_5, R.drawable.maq_eyeline_6, R.drawable.maq_eyeline_7, R.drawable.maq_eyeline_8, R.drawable.maq_eyeline_9, R.drawable.maq_eyeline_10, R.drawable.maq_eyeline_11};

    /**
     * Fifteen swatch drawables indexed like ColorPaletteEyelid's ordinals, so
     * EYELID_COLORS[LID_3.ordinal()] is maq_eyelid_color_3.
     */
    public static final int[] EYELID_COLORS = {R.drawable.maq_none, R.drawable.maq_eyelid_color_1, R.drawable.maq_eyelid_color_2, R.drawable.maq_eyelid_color_3, R.drawable.maq_eyelid_color_4, R.drawable.maq_eyelid_color_5, R.drawable.maq_eyelid_color_6, R.drawable.maq_eyelid_color_7, R.drawable.maq_eyelid_color_8, R.drawable.maq_eyelid_color_9, R.drawable.maq_eyelid_color_10, R.drawable.maq_eyelid_color_11, R.drawable.maq_eyelid_color_12, R.drawable.maq_eyelid_color_13, R.drawable.maq_eyelid_color_14};

    /**
     * Three swatch drawables indexed like ColorPaletteColorContour's ordinals. Index 0 is
     * maq_none, which every palette and array here uses for its empty choice.
     */
    public static final int[] CONTOUR_COLORS = {R.drawable.maq_none, R.drawable.maq_contour_color_1, R.drawable.maq_contour_color_2};

    /** 16 points. */
    public static final PointF[] eyebrowGuidePoints = {new PointF(88f, 125f), new PointF(110f, 119f), new PointF(132f, 117f), new PointF(153f, 119f), new PointF(175f, 125f), new PointF(146f, 136f), new PointF(119f, 136f), new PointF(92f, 139f), new PointF(225f, 125f), new PointF(247f, 119f), new PointF(268f, 117f), new PointF(290f, 119f), new PointF(312f, 125f), new PointF(308f, 139f), new PointF(281f, 136f), new PointF(254f, 136f)};

    /** 18 points. */
    public static final PointF[] eyeGuidePoints = {new PointF(115f, 182f), new PointF(128f, 173f), new PointF(141f, 171f), new PointF(153f, 173f), new PointF(166f, 182f), new PointF(153f, 189f), new PointF(141f, 191f), new PointF(128f, 189f), new PointF(141f, 182f), new PointF(234f, 182f), new PointF(247f, 173f), new PointF(259f, 171f), new PointF(272f, 173f), new PointF(285f, 182f), new PointF(272f, 189f), new PointF(259f, 191f), new PointF(247f, 189f), new PointF(259f, 182f)};

    /** 20 points. */
    public static final PointF[] lipGuidePoints = {new PointF(155f, 294f), new PointF(170f, 286f), new PointF(185f, 281f), new PointF(200f, 283f), new PointF(215f, 281f), new PointF(230f, 286f), new PointF(245f, 294f), new PointF(230f, 304f), new PointF(215f, 312f), new PointF(200f, 315f), new PointF(185f, 312f), new PointF(170f, 304f), new PointF(168f, 294f), new PointF(184f, 292f), new PointF(200f, 292f), new PointF(216f, 292f), new PointF(232f, 294f), new PointF(216f, 295f), new PointF(200f, 295f), new PointF(184f, 295f)};

    /** 3 points. */
    public static final PointF[] contourGuidePoints = {new PointF(68f, 217f), new PointF(332f, 217f), new PointF(200f, 195f)};

    /** 12 points. */
    public static final PointF[] blushGuidePoints = {new PointF(239f, 354f), new PointF(295f, 309f), new PointF(332f, 217f), new PointF(272f, 189f), new PointF(216f, 243f), new PointF(245f, 294f), new PointF(161f, 354f), new PointF(105f, 309f), new PointF(68f, 217f), new PointF(128f, 189f), new PointF(184f, 243f), new PointF(155f, 294f)};

    /** 8 points. */
    public static final PointF[] noseGuidePoints = {new PointF(175f, 125f), new PointF(200f, 173f), new PointF(200f, 250f), new PointF(184f, 243f), new PointF(166f, 182f), new PointF(225f, 125f), new PointF(216f, 243f), new PointF(234f, 182f)};

    /** 72 points. */
    public static final PointF[] foundationGuidePoints = {new PointF(65f, 182f), new PointF(66f, 200f), new PointF(68f, 217f), new PointF(71f, 234f), new PointF(75f, 251f), new PointF(81f, 267f), new PointF(88f, 282f), new PointF(96f, 296f), new PointF(105f, 309f), new PointF(114f, 321f), new PointF(125f, 332f), new PointF(136f, 341f), new PointF(148f, 348f), new PointF(161f, 354f), new PointF(174f, 359f), new PointF(187f, 361f), new PointF(200f, 362f), new PointF(213f, 361f), new PointF(226f, 359f), new PointF(239f, 354f), new PointF(252f, 348f), new PointF(264f, 341f), new PointF(275f, 332f), new PointF(286f, 321f), new PointF(295f, 309f), new PointF(304f, 296f), new PointF(312f, 282f), new PointF(319f, 267f), new PointF(325f, 251f), new PointF(329f, 234f), new PointF(332f, 217f), new PointF(334f, 200f), new PointF(335f, 182f), new PointF(330f, 173f), new PointF(323f, 131f), new PointF(305f, 94f), new PointF(276f, 64f), new PointF(240f, 45f), new PointF(200f, 38f), new PointF(160f, 45f), new PointF(124f, 64f), new PointF(95f, 94f), new PointF(77f, 131f), new PointF(70f, 173f), new PointF(115f, 182f), new PointF(128f, 173f), new PointF(141f, 171f), new PointF(153f, 173f), new PointF(166f, 182f), new PointF(153f, 189f), new PointF(141f, 191f), new PointF(128f, 189f), new PointF(234f, 182f), new PointF(247f, 173f), new PointF(259f, 171f), new PointF(272f, 173f), new PointF(285f, 182f), new PointF(272f, 189f), new PointF(259f, 191f), new PointF(247f, 189f), new PointF(155f, 294f), new PointF(170f, 286f), new PointF(185f, 281f), new PointF(200f, 283f), new PointF(215f, 281f), new PointF(230f, 286f), new PointF(245f, 294f), new PointF(230f, 304f), new PointF(215f, 312f), new PointF(200f, 315f), new PointF(185f, 312f), new PointF(170f, 304f)};

    /** 113 points. */
    public static final PointF[] autoBeautyGuidePoints = {new PointF(65f, 182f), new PointF(66f, 200f), new PointF(68f, 217f), new PointF(71f, 234f), new PointF(75f, 251f), new PointF(81f, 267f), new PointF(88f, 282f), new PointF(96f, 296f), new PointF(105f, 309f), new PointF(114f, 321f), new PointF(125f, 332f), new PointF(136f, 341f), new PointF(148f, 348f), new PointF(161f, 354f), new PointF(174f, 359f), new PointF(187f, 361f), new PointF(200f, 362f), new PointF(213f, 361f), new PointF(226f, 359f), new PointF(239f, 354f), new PointF(252f, 348f), new PointF(264f, 341f), new PointF(275f, 332f), new PointF(286f, 321f), new PointF(295f, 309f), new PointF(304f, 296f), new PointF(312f, 282f), new PointF(319f, 267f), new PointF(325f, 251f), new PointF(329f, 234f), new PointF(332f, 217f), new PointF(334f, 200f), new PointF(335f, 182f), new PointF(88f, 125f), new PointF(110f, 119f), new PointF(132f, 117f), new PointF(153f, 119f), new PointF(175f, 125f), new PointF(225f, 125f), new PointF(247f, 119f), new PointF(268f, 117f), new PointF(290f, 119f), new PointF(312f, 125f), new PointF(200f, 173f), new PointF(200f, 195f), new PointF(200f, 216f), new PointF(200f, 238f), new PointF(178f, 247f), new PointF(189f, 247f), new PointF(200f, 250f), new PointF(211f, 247f), new PointF(222f, 247f), new PointF(115f, 182f), new PointF(128f, 173f), new PointF(153f, 173f), new PointF(166f, 182f), new PointF(153f, 189f), new PointF(128f, 189f), new PointF(234f, 182f), new PointF(247f, 173f), new PointF(272f, 173f), new PointF(285f, 182f), new PointF(272f, 189f), new PointF(247f, 189f), new PointF(92f, 139f), new PointF(119f, 136f), new PointF(146f, 136f), new PointF(254f, 136f), new PointF(281f, 136f), new PointF(308f, 139f), new PointF(141f, 171f), new PointF(141f, 191f), new PointF(141f, 182f), new PointF(259f, 171f), new PointF(259f, 191f), new PointF(259f, 182f), new PointF(186f, 196f), new PointF(214f, 196f), new PointF(175f, 232f), new PointF(225f, 232f), new PointF(184f, 243f), new PointF(216f, 243f), new PointF(155f, 294f), new PointF(170f, 286f), new PointF(185f, 281f), new PointF(200f, 283f), new PointF(215f, 281f), new PointF(230f, 286f), new PointF(245f, 294f), new PointF(230f, 304f), new PointF(215f, 312f), new PointF(200f, 315f), new PointF(185f, 312f), new PointF(170f, 304f), new PointF(168f, 294f), new PointF(184f, 292f), new PointF(200f, 292f), new PointF(216f, 292f), new PointF(232f, 294f), new PointF(216f, 295f), new PointF(200f, 295f), new PointF(184f, 295f), new PointF(70f, 173f), new PointF(77f, 131f), new PointF(95f, 94f), new PointF(124f, 64f), new PointF(160f, 45f), new PointF(200f, 38f), new PointF(240f, 45f), new PointF(276f, 64f), new PointF(305f, 94f), new PointF(323f, 131f), new PointF(330f, 173f)};

}
