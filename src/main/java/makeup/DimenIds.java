package makeup;

import com.elvalia.beauty.R;

/**
 * The makeup editor's dimen resources under the names its code uses.
 */
public final class DimenIds {

    private DimenIds() {
    }

    public static final int maq_vertical_seekbar_label_margin = R.dimen.maq_vertical_seekbar_label_margin;
    public static final int maq_vertical_seekbar_margin = R.dimen.maq_vertical_seekbar_margin;
}
