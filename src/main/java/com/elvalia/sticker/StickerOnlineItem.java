package com.elvalia.sticker;

/**
 * One entry of the online sticker list: the stickers baseUrl + name + firstIndex..lastIndex
 * (three digits) + ".gif" or ".png", added to the category categoryId.
 */
public class StickerOnlineItem {
    public int categoryId;
    public String baseUrl;
    public String name;
    public int firstIndex;
    public int lastIndex;
    public boolean isGif;
    public boolean putStar;
}
