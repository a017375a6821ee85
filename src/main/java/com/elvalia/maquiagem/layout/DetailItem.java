/*
 * Stores the display data for one entry: a name, an icon resource, a colour with its percentage
 * and a size icon with its percentage. All six private fields are written together by setDetails
 * and have no other writer here.
 */
package com.elvalia.maquiagem.layout;

/**
 * Holds the display details of an item.
 */
public class DetailItem {
    private String name;
    private int iconResId;

    private int color;
    private int colorPercentage;

    private int sizeIconResId;
    private int sizeIconPercentage;

    /**
     * Set up item details
     */
    public void setDetails(String name, int iconResId, int color,
                            int colorPercentage, int sizeIconResId,
                            int sizeIconPercentage) {
        this.name = name;
        this.iconResId = iconResId;
        this.color = color;
        this.colorPercentage = colorPercentage;
        this.sizeIconResId = sizeIconResId;
        this.sizeIconPercentage = sizeIconPercentage;
    }

}
