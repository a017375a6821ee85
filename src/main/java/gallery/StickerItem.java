package gallery;

/**
 * One sticker of the grid: a drawable (resId) or a path, which is an asset path or a URL.
 * localPath is the downloaded file of an online GIF. selectCount is 1 while it is selected.
 */
public class StickerItem {
    public int resId;
    public String path;
    public boolean isGif;
    public String localPath;
    public int selectCount;

    public StickerItem(int resId) {
        this.resId = resId;
    }

    public StickerItem(String path, boolean isGif) {
        this.path = path;
        this.isGif = isGif;
    }
}
