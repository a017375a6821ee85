package res;

import com.elvalia.beauty.R;

/** The anim resources under the names this package reads them by (one set of resources). */
public final class Anims {
    public static final int slide_in_left_galler_toggle = R.anim.slide_in_left_galler_toggle;
    public static final int slide_out_left_gallery_toggle = R.anim.slide_out_left_gallery_toggle;
}
