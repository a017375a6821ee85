package makeup;

import com.elvalia.beauty.R;

/**
 * The makeup editor's layout resources under the names its code uses.
 */
public final class LayoutIds {

    private LayoutIds() {
    }

    public static final int content_maquiagem_layout = R.layout.content_maquiagem_layout;
    public static final int maq_acne_help = R.layout.maq_acne_help;
}
