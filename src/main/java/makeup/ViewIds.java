/*
 * Gives the makeup editor's view ids as constants copied from the beauty module's R.id, so its
 * code finds views through one list. The names are kept in sorted order. Each value equals its
 * R.id field, so findViewById or a getId() comparison with it reaches the same view.
 */
package makeup;

import com.elvalia.beauty.R;

/**
 * The makeup editor's id resources under the names its code uses.
 */
public final class ViewIds {

    /**
     * The class is only a holder of constants; the private constructor keeps it from being
     * created.
     */
    private ViewIds() {
    }

    /**
     * Removing or renaming an id in the layouts needs the matching line here changed too, since
     * R.id would then lack the field and this class would not compile.
     */
    public static final int banner = R.id.banner;
    public static final int beauty_acne_help_layout = R.id.beauty_acne_help_layout;
    /**
     * The eighteen beauty_button ids run from here down to teeth, each named after its feature.
     */
    public static final int beauty_button_acne = R.id.beauty_button_acne;
    public static final int beauty_button_auto = R.id.beauty_button_auto;
    public static final int beauty_button_base = R.id.beauty_button_base;
    public static final int beauty_button_blush = R.id.beauty_button_blush;
    public static final int beauty_button_brighten = R.id.beauty_button_brighten;
    public static final int beauty_button_contour = R.id.beauty_button_contour;
    public static final int beauty_button_enlarge = R.id.beauty_button_enlarge;
    public static final int beauty_button_eye_bag = R.id.beauty_button_eye_bag;
    public static final int beauty_button_eyebrow = R.id.beauty_button_eyebrow;
    public static final int beauty_button_eyecolor = R.id.beauty_button_eyecolor;
    public static final int beauty_button_eyelash = R.id.beauty_button_eyelash;
    public static final int beauty_button_eyelid = R.id.beauty_button_eyelid;
    public static final int beauty_button_eyeline = R.id.beauty_button_eyeline;
    public static final int beauty_button_lips = R.id.beauty_button_lips;
    public static final int beauty_button_nose = R.id.beauty_button_nose;
    public static final int beauty_button_skin = R.id.beauty_button_skin;
    public static final int beauty_button_slim = R.id.beauty_button_slim;
    public static final int beauty_button_teeth = R.id.beauty_button_teeth;
    /**
     * beauty_view_flipper, like beauty_acne_help_layout above, shares the beauty_ prefix but is
     * not a button.
     */
    public static final int beauty_view_flipper = R.id.beauty_view_flipper;
    /**
     * customSeekBar is mixed case because R.id fields carry the resource name exactly; only the
     * left-hand name here can change freely.
     */
    public static final int customSeekBar = R.id.customSeekBar;
    public static final int dialog_container = R.id.dialog_container;
    /**
     * maq_auto_retouch_recycler_view has no label id beside it, unlike the blush-style groups that
     * follow.
     */
    public static final int maq_auto_retouch_recycler_view = R.id.maq_auto_retouch_recycler_view;
    public static final int maq_back = R.id.maq_back;
    /**
     * Blush, contour, eyebrow, eyelash, eyelid and eyeline each have the same five ids: colour
     * label, colour recycler view, pattern label, pattern recycler view and rec_container.
     */
    public static final int maq_blush_color_label = R.id.maq_blush_color_label;
    public static final int maq_blush_color_recycler_view = R.id.maq_blush_color_recycler_view;
    public static final int maq_blush_pattern_label = R.id.maq_blush_pattern_label;
    public static final int maq_blush_pattern_recycler_view = R.id.maq_blush_pattern_recycler_view;
    public static final int maq_blush_rec_container = R.id.maq_blush_rec_container;
    /**
     * maq_bottom_menu and maq_menu_container are two different ids, though both name a menu.
     */
    public static final int maq_bottom_menu = R.id.maq_bottom_menu;
    /**
     * These six maq_button ids are separate from the beauty_button ones above.
     */
    public static final int maq_button_compare = R.id.maq_button_compare;
    public static final int maq_button_landmarks = R.id.maq_button_landmarks;
    public static final int maq_button_redo = R.id.maq_button_redo;
    public static final int maq_button_reset = R.id.maq_button_reset;
    public static final int maq_button_save_image = R.id.maq_button_save_image;
    public static final int maq_button_undo = R.id.maq_button_undo;
    public static final int maq_contour_color_label = R.id.maq_contour_color_label;
    public static final int maq_contour_color_recycler_view = R.id.maq_contour_color_recycler_view;
    public static final int maq_contour_pattern_label = R.id.maq_contour_pattern_label;
    public static final int maq_contour_pattern_recycler_view = R.id.maq_contour_pattern_recycler_view;
    public static final int maq_contour_rec_container = R.id.maq_contour_rec_container;
    public static final int maq_custom_seekbar = R.id.maq_custom_seekbar;
    /**
     * Eye colour, foundation and lips have a colour recycler view only, with no label, pattern
     * list or container id.
     */
    public static final int maq_eye_color_recycler_view = R.id.maq_eye_color_recycler_view;
    public static final int maq_eyebrow_color_label = R.id.maq_eyebrow_color_label;
    public static final int maq_eyebrow_color_recycler_view = R.id.maq_eyebrow_color_recycler_view;
    public static final int maq_eyebrow_pattern_label = R.id.maq_eyebrow_pattern_label;
    public static final int maq_eyebrow_pattern_recycler_view = R.id.maq_eyebrow_pattern_recycler_view;
    public static final int maq_eyebrow_rec_container = R.id.maq_eyebrow_rec_container;
    public static final int maq_eyelash_color_label = R.id.maq_eyelash_color_label;
    public static final int maq_eyelash_color_recycler_view = R.id.maq_eyelash_color_recycler_view;
    public static final int maq_eyelash_pattern_label = R.id.maq_eyelash_pattern_label;
    public static final int maq_eyelash_pattern_recycler_view = R.id.maq_eyelash_pattern_recycler_view;
    public static final int maq_eyelash_rec_container = R.id.maq_eyelash_rec_container;
    public static final int maq_eyelid_color_label = R.id.maq_eyelid_color_label;
    public static final int maq_eyelid_color_recycler_view = R.id.maq_eyelid_color_recycler_view;
    public static final int maq_eyelid_pattern_label = R.id.maq_eyelid_pattern_label;
    public static final int maq_eyelid_pattern_recycler_view = R.id.maq_eyelid_pattern_recycler_view;
    public static final int maq_eyelid_rec_container = R.id.maq_eyelid_rec_container;
    public static final int maq_eyeline_color_label = R.id.maq_eyeline_color_label;
    public static final int maq_eyeline_color_recycler_view = R.id.maq_eyeline_color_recycler_view;
    public static final int maq_eyeline_pattern_label = R.id.maq_eyeline_pattern_label;
    public static final int maq_eyeline_pattern_recycler_view = R.id.maq_eyeline_pattern_recycler_view;
    public static final int maq_eyeline_rec_container = R.id.maq_eyeline_rec_container;
    /**
     * maq_face_tracker_container and maq_manual_landmark_container are both container ids; the
     * second shares the landmark word with maq_landmark_apply and maq_button_landmarks.
     */
    public static final int maq_face_tracker_container = R.id.maq_face_tracker_container;
    public static final int maq_foundation_color_recycler_view = R.id.maq_foundation_color_recycler_view;
    public static final int maq_help = R.id.maq_help;
    public static final int maq_landmark_apply = R.id.maq_landmark_apply;
    public static final int maq_lip_color_recycler_view = R.id.maq_lip_color_recycler_view;
    public static final int maq_main_layout = R.id.maq_main_layout;
    public static final int maq_manual_landmark_container = R.id.maq_manual_landmark_container;
    public static final int maq_menu_container = R.id.maq_menu_container;
    /**
     * maq_seekbar_single stands alone, while multi_1 and multi_2 come with label_1 and label_2.
     * customSeekBar, maq_custom_seekbar and seekbar_container elsewhere in the list are distinct
     * resources.
     */
    public static final int maq_seekbar_label_1 = R.id.maq_seekbar_label_1;
    public static final int maq_seekbar_label_2 = R.id.maq_seekbar_label_2;
    public static final int maq_seekbar_multi_1 = R.id.maq_seekbar_multi_1;
    public static final int maq_seekbar_multi_2 = R.id.maq_seekbar_multi_2;
    public static final int maq_seekbar_single = R.id.maq_seekbar_single;
    public static final int maq_text_view_seekbar_value = R.id.maq_text_view_seekbar_value;
    /**
     * seekbar_container sorts last since it lacks the maq_ prefix; new ids go where their name
     * sorts.
     */
    public static final int seekbar_container = R.id.seekbar_container;
}
