package com.elvalia.sticker;

/**
 * A sticker placed by the caller: a file path, or a drawable id when path is null.
 */
public class StickerData {
    public String path;
    public int resId;
}
