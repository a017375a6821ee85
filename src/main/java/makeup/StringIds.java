/*
 * Maps string resource names to the R.string ints of the beauty module, so makeup code reads text
 * through these constants.
 */
package makeup;

import com.elvalia.beauty.R;

/**
 * The makeup editor's string resources under the names its code uses.
 */
public final class StringIds {

    /**
     * The class holds constants only and is never instantiated.
     */
    private StringIds() {
    }

    /**
     * Each constant is the same int as its R.string field, so getString or setText(int) with it
     * shows that string; dropping a string from the resources stops this class from compiling.
     */
    public static final int auto_makeup_warning = R.string.auto_makeup_warning;
    public static final int cancel = R.string.cancel;
    public static final int detectFailed = R.string.detectFailed;
    public static final int directory = R.string.directory;
    public static final int intensity = R.string.intensity;
    public static final int iris = R.string.iris;
    public static final int maq_exit_message = R.string.maq_exit_message;
    public static final int key = R.string.key;
    public static final int ok = R.string.ok;
    public static final int pleaseWait = R.string.pleaseWait;
    public static final int reset_makeup = R.string.reset_makeup;
    public static final int save_image_lib_footer_shape = R.string.save_image_lib_footer_shape;
    public static final int save_image_lib_image_saved_message = R.string.save_image_lib_image_saved_message;
    public static final int save_image_lib_save_error = R.string.save_image_lib_save_error;
    public static final int save_image_lib_saving_message = R.string.save_image_lib_saving_message;
    public static final int square_lib_load_error = R.string.square_lib_load_error;
    public static final int text_lib_menu_color = R.string.text_lib_menu_color;
}
