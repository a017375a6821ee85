/*
 * Each constant takes the value of the same-named field in com.elvalia.beauty.R.drawable, so code
 * reading Drawables gets the ids the resource build assigned. There is no logic, lookup or state
 * here.
 */
package res;

import com.elvalia.beauty.R;

/** The drawable resources under the names this package reads them by (one set of resources). */
public final class Drawables {
    /**
     * The list_icon_ entries, down to list_icon_wig, copy R.drawable fields whose names come from
     * the drawable file names. Spellings such as accesory must stay exactly as the files are
     * named, or the R field does not exist and this line fails to compile.
     */
    public static final int list_icon_accesory = R.drawable.list_icon_accesory;
    public static final int list_icon_animal = R.drawable.list_icon_animal;
    public static final int list_icon_beard = R.drawable.list_icon_beard;
    public static final int list_icon_candy = R.drawable.list_icon_candy;
    public static final int list_icon_cat = R.drawable.list_icon_cat;
    public static final int list_icon_comic = R.drawable.list_icon_comic;
    public static final int list_icon_emoji = R.drawable.list_icon_emoji;
    public static final int list_icon_emoji_2 = R.drawable.list_icon_emoji_2;
    public static final int list_icon_emotion_1 = R.drawable.list_icon_emotion_1;
    public static final int list_icon_flag = R.drawable.list_icon_flag;
    public static final int list_icon_flower_crown = R.drawable.list_icon_flower_crown;
    public static final int list_icon_glasses = R.drawable.list_icon_glasses;
    public static final int list_icon_hat = R.drawable.list_icon_hat;
    public static final int list_icon_love = R.drawable.list_icon_love;
    public static final int list_icon_love_bird = R.drawable.list_icon_love_bird;
    public static final int list_icon_monster = R.drawable.list_icon_monster;
    public static final int list_icon_new_arrival = R.drawable.list_icon_new_arrival;
    public static final int list_icon_rainbow = R.drawable.list_icon_rainbow;
    public static final int list_icon_snap = R.drawable.list_icon_snap;
    public static final int list_icon_snap_4 = R.drawable.list_icon_snap_4;
    public static final int list_icon_wig = R.drawable.list_icon_wig;
    /**
     * The sticker_ entries follow the same rule: renaming or removing one of these drawables
     * breaks compilation here, not at run time.
     */
    public static final int sticker_crown = R.drawable.sticker_crown;
    public static final int sticker_heart = R.drawable.sticker_heart;
    public static final int sticker_smile = R.drawable.sticker_smile;
    public static final int sticker_star = R.drawable.sticker_star;
}
