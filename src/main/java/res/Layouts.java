package res;

import com.elvalia.beauty.R;

/** The layout resources under the names this package reads them by (one set of resources). */
public final class Layouts {
    public static final int sticker_fragment_gallery = R.layout.sticker_fragment_gallery;
    public static final int sticker_grid_item = R.layout.sticker_grid_item;
    public static final int sticker_header = R.layout.sticker_header;
    public static final int sticker_nav_item = R.layout.sticker_nav_item;
}
