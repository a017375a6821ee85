/*
 * A category's id and its stickers; items stays null until assigned.
 */
package gallery;

public class StickerCategory {
    public int id;
    public StickerItem[] items;

    public StickerCategory(int id) {
        this.id = id;
    }
}
