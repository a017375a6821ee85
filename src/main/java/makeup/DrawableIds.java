package makeup;

import com.elvalia.beauty.R;

/**
 * The makeup editor's drawable resources under the names its code uses.
 */
public final class DrawableIds {

    private DrawableIds() {
    }

    public static final int beauty_color_recylcer_bg = R.drawable.beauty_color_recylcer_bg;
}
