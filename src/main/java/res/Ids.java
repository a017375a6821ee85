/*
 * Each constant repeats the same-named R.id value from com.elvalia.beauty.R, so views can be found
 * through res.Ids without touching R.
 */
package res;

import com.elvalia.beauty.R;

/** The id resources under the names this package reads them by (one set of resources). */
public final class Ids {
    /**
     * Names keep the resource spelling exactly, mixing camelCase (gridView, textView_header) and
     * snake_case, because each must equal its generated R.id field.
     */
    public static final int gridView = R.id.gridView;
    public static final int image_view_item = R.id.image_view_item;
    public static final int image_view_item_selected = R.id.image_view_item_selected;
    public static final int layout_gallery_fragment_drawer = R.id.layout_gallery_fragment_drawer;
    public static final int nav_item_icon = R.id.nav_item_icon;
    public static final int nav_item_new = R.id.nav_item_new;
    public static final int nav_item_title = R.id.nav_item_title;
    public static final int progress_download = R.id.progress_download;
    public static final int sticker_gallery_ok = R.id.sticker_gallery_ok;
    public static final int sticker_nav_drawer = R.id.sticker_nav_drawer;
    public static final int textView_header = R.id.textView_header;
    public static final int toggle_button = R.id.toggle_button;
}
