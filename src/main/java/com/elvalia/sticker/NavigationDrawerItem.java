package com.elvalia.sticker;

/**
 * One row of the category drawer. categoryIndex is read only for rows from the online sticker
 * list: the drawer position the row is put at.
 */
public class NavigationDrawerItem {
    public String title;
    public int icon;
    public int id;
    public int categoryIndex;
    public boolean isNew;

    public NavigationDrawerItem(String title, int icon, int id) {
        this.title = title;
        this.icon = icon;
        this.id = id;
    }
}
