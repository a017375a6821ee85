package com.elvalia.sticker;

import res.Drawables;

/**
 * The built-in sticker categories: drawable categories first, then asset categories. categoryIds
 * holds one id for each of them, then the ids the drawer's other rows carry.
 */
public class StickerConstants {
    public static final int[][] resourceIds = {
            {Drawables.sticker_heart, Drawables.sticker_star, Drawables.sticker_smile},
            {Drawables.sticker_smile, Drawables.sticker_heart},
            {Drawables.sticker_star, Drawables.sticker_heart, Drawables.sticker_smile, Drawables.sticker_crown},
    };
    public static final String[][] assetPaths = {
            {"stickers/flower_1.png", "stickers/flower_2.png"},
    };
    public static final int[] categoryIds = {
            100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110,
            111, 112, 113, 114, 115, 116, 117, 118, 119, 120
    };
}
