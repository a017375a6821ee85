package bk;

import com.elvalia.beauty.R;

/**
 * The makeup editor's layout resources under the names its code uses.
 */
public final class LayoutIds {

    private LayoutIds() {
    }

    public static final int activity_manuel_landmark = R.layout.activity_manuel_landmark;
}
