/*
 * Each constant holds the int id that com.elvalia.beauty.R.string assigns to the same-named
 * string, so callers reach the text through res.Strings. Nothing is formatted or looked up here;
 * turning an id into text is left to the caller's Resources.
 */
package res;

import com.elvalia.beauty.R;

/** The string resources under the names this package reads them by (one set of resources). */
public final class Strings {
    /**
     * The pip_lib_ and no_network entries keep their resource names as they are, because each must
     * match a generated R.string field.
     */
    public static final int no_network_dialog_title = R.string.no_network_dialog_title;
    public static final int pip_lib_file_download_error = R.string.pip_lib_file_download_error;
    public static final int pip_lib_no_network = R.string.pip_lib_no_network;
    public static final int sticker_animals = R.string.sticker_animals;
    public static final int sticker_cat = R.string.sticker_cat;
    public static final int sticker_choose_limit = R.string.sticker_choose_limit;
    public static final int sticker_flower_crown = R.string.sticker_flower_crown;
    /**
     * sticker_items_selected and sticker_items_selected_zero are two separate ids. Nothing here
     * chooses between them for a count, so the caller decides which one a zero selection uses.
     */
    public static final int sticker_items_selected = R.string.sticker_items_selected;
    public static final int sticker_items_selected_zero = R.string.sticker_items_selected_zero;
    public static final int sticker_navigation_name_list_accesories = R.string.sticker_navigation_name_list_accesories;
    public static final int sticker_navigation_name_list_beard = R.string.sticker_navigation_name_list_beard;
    public static final int sticker_navigation_name_list_birds = R.string.sticker_navigation_name_list_birds;
    public static final int sticker_navigation_name_list_candy = R.string.sticker_navigation_name_list_candy;
    public static final int sticker_navigation_name_list_comic = R.string.sticker_navigation_name_list_comic;
    /**
     * The emoji suffixes run 1, 2 and 4 with no 3, so these names cannot be built by counting;
     * each must be referenced as written.
     */
    public static final int sticker_navigation_name_list_emoji_1 = R.string.sticker_navigation_name_list_emoji_1;
    public static final int sticker_navigation_name_list_emoji_2 = R.string.sticker_navigation_name_list_emoji_2;
    public static final int sticker_navigation_name_list_emoji_4 = R.string.sticker_navigation_name_list_emoji_4;
    public static final int sticker_navigation_name_list_flag = R.string.sticker_navigation_name_list_flag;
    public static final int sticker_navigation_name_list_glasses = R.string.sticker_navigation_name_list_glasses;
    public static final int sticker_navigation_name_list_hat = R.string.sticker_navigation_name_list_hat;
    public static final int sticker_navigation_name_list_love = R.string.sticker_navigation_name_list_love;
    public static final int sticker_navigation_name_list_monsters = R.string.sticker_navigation_name_list_monsters;
    public static final int sticker_navigation_name_list_wig = R.string.sticker_navigation_name_list_wig;
    public static final int sticker_new = R.string.sticker_new;
    public static final int sticker_rainbow = R.string.sticker_rainbow;
    /**
     * sticker_snap and sticker_snap2 are distinct resources; neither id is derived from the other.
     */
    public static final int sticker_snap = R.string.sticker_snap;
    public static final int sticker_snap2 = R.string.sticker_snap2;
}
