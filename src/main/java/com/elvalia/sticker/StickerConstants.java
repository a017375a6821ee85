/*
 * Fixed tables for the built-in sticker categories, kept in step by position. The first
 * resourceIds.length categories take their stickers from resourceIds and the rest from assetPaths,
 * and categoryIds gives each category's id at the same position. With three drawable and eighteen
 * asset categories there are twenty-one in all. So the first asset category, the flower one, sits
 * at position 3 and gets id 103.
 */
package com.elvalia.sticker;

import res.Drawables;

/**
 * The built-in sticker categories: drawable categories first, then asset categories, one for each
 * drawer row in its order. categoryIds holds one id for each of them.
 */
public class StickerConstants {
    /**
     * The inner arrays differ in length (3, 2 and 4). A category holds as many stickers as its row
     * has, and one drawable may appear in several categories.
     */
    public static final int[][] resourceIds = {
            {Drawables.sticker_heart, Drawables.sticker_star, Drawables.sticker_smile},
            {Drawables.sticker_smile, Drawables.sticker_heart},
            {Drawables.sticker_star, Drawables.sticker_heart, Drawables.sticker_smile, Drawables.sticker_crown},
    };
    public static final String[][] assetPaths = {
            {"stickers/flower_1.png", "stickers/flower_2.png"},
            {"stickers/snap2.png", "stickers/snap2.png", "stickers/snap2.png"},
            {"stickers/cat.png", "stickers/cat.png", "stickers/cat.png"},
            {"stickers/rainbow.png", "stickers/rainbow.png", "stickers/rainbow.png"},
            {"stickers/love.png", "stickers/love.png", "stickers/love.png"},
            {"stickers/new.png", "stickers/new.png", "stickers/new.png"},
            {"stickers/candy.png", "stickers/candy.png", "stickers/candy.png"},
            {"stickers/birds.png", "stickers/birds.png", "stickers/birds.png"},
            {"stickers/monsters.png", "stickers/monsters.png", "stickers/monsters.png"},
            {"stickers/comic.png", "stickers/comic.png", "stickers/comic.png"},
            {"stickers/flag.png", "stickers/flag.png", "stickers/flag.png"},
            {"stickers/glasses.png", "stickers/glasses.png", "stickers/glasses.png"},
            {"stickers/beard.png", "stickers/beard.png", "stickers/beard.png"},
            {"stickers/hat.png", "stickers/hat.png", "stickers/hat.png"},
            {"stickers/wig.png", "stickers/wig.png", "stickers/wig.png"},
            {"stickers/accessories.png", "stickers/accessories.png", "stickers/accessories.png"},
            {"stickers/emoji4.png", "stickers/emoji4.png", "stickers/emoji4.png"},
            {"stickers/animals.png", "stickers/animals.png", "stickers/animals.png"},
    };
    /**
     * Twenty-one ids, one for each drawable and asset category, each equal to 100 plus its
     * position. A category added to either table needs an id here at the matching place.
     */
    public static final int[] categoryIds = {
            100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110,
            111, 112, 113, 114, 115, 116, 117, 118, 119, 120
    };
}
