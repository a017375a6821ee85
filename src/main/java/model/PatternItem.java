package model;

/**
 * One online pattern pack: its preview image, its zip archive, its name and its icon images.
 */
public class PatternItem {
    public String previewUrl;
    public String zipUrl;
    public String name;
    public String[] iconUrls;

    public PatternItem(String previewUrl, String zipUrl, String name, String[] iconUrls) {
        this.previewUrl = previewUrl;
        this.zipUrl = zipUrl;
        this.name = name;
        this.iconUrls = iconUrls;
    }
}
