/*
 * Maps drawable names to int resource identifiers, with one public static final int field per name
 * and no methods or instance state. Most fields take a literal initializer, so they are
 * compile-time constants that the Java compiler copies into every class that reads them. The
 * remaining thirteen are blank finals that the static block at the end assigns once, when the
 * class is initialized. A read of one of those thirteen makes the JVM initialize the class first;
 * a read of a literal-initialized field does not. Values rise strictly with declaration order, so
 * no two names share a value and each name sits numerically between its alphabetical neighbours.
 */
package app.resources;

/**
 * Drawable ID containing file.
 */
public final class DrawableIds {
	/**
	 * The abc_ run takes consecutive values from 2131230782 through 2131230860, one per field in
	 * declaration order. For example, abc_btn_check_material at 2131230785 is this first value
	 * plus three. A new field placed mid-run needs a value that keeps the rise strict.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131230782;
	public static final int abc_action_bar_item_background_material = 2131230783;
	public static final int abc_btn_borderless_material = 2131230784;
	public static final int abc_btn_check_material = 2131230785;
	public static final int abc_btn_check_material_anim = 2131230786;
	public static final int abc_btn_check_to_on_mtrl_000 = 2131230787;
	public static final int abc_btn_check_to_on_mtrl_015 = 2131230788;
	public static final int abc_btn_colored_material = 2131230789;
	public static final int abc_btn_default_mtrl_shape = 2131230790;
	public static final int abc_btn_radio_material = 2131230791;
	public static final int abc_btn_radio_material_anim = 2131230792;
	public static final int abc_btn_radio_to_on_mtrl_000 = 2131230793;
	public static final int abc_btn_radio_to_on_mtrl_015 = 2131230794;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230795;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230796;
	public static final int abc_cab_background_internal_bg = 2131230797;
	public static final int abc_cab_background_top_material = 2131230798;
	public static final int abc_cab_background_top_mtrl_alpha = 2131230799;
	public static final int abc_control_background_material = 2131230800;
	public static final int abc_dialog_material_background = 2131230801;
	public static final int abc_edit_text_material = 2131230802;
	public static final int abc_ic_ab_back_material = 2131230803;
	public static final int abc_ic_arrow_drop_right_black_24dp = 2131230804;
	public static final int abc_ic_clear_material = 2131230805;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230806;
	public static final int abc_ic_go_search_api_material = 2131230807;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230808;
	public static final int abc_ic_menu_cut_mtrl_alpha = 2131230809;
	public static final int abc_ic_menu_overflow_material = 2131230810;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230811;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230812;
	public static final int abc_ic_menu_share_mtrl_alpha = 2131230813;
	public static final int abc_ic_search_api_material = 2131230814;
	public static final int abc_ic_voice_search_api_material = 2131230815;
	public static final int abc_item_background_holo_dark = 2131230816;
	public static final int abc_item_background_holo_light = 2131230817;
	public static final int abc_list_divider_material = 2131230818;
	public static final int abc_list_divider_mtrl_alpha = 2131230819;
	public static final int abc_list_focused_holo = 2131230820;
	public static final int abc_list_longpressed_holo = 2131230821;
	public static final int abc_list_pressed_holo_dark = 2131230822;
	public static final int abc_list_pressed_holo_light = 2131230823;
	public static final int abc_list_selector_background_transition_holo_dark = 2131230824;
	public static final int abc_list_selector_background_transition_holo_light = 2131230825;
	public static final int abc_list_selector_disabled_holo_dark = 2131230826;
	public static final int abc_list_selector_disabled_holo_light = 2131230827;
	public static final int abc_list_selector_holo_dark = 2131230828;
	public static final int abc_list_selector_holo_light = 2131230829;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230830;
	public static final int abc_popup_background_mtrl_mult = 2131230831;
	public static final int abc_ratingbar_indicator_material = 2131230832;
	public static final int abc_ratingbar_material = 2131230833;
	public static final int abc_ratingbar_small_material = 2131230834;
	public static final int abc_scrubber_control_off_mtrl_alpha = 2131230835;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230836;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230837;
	public static final int abc_scrubber_primary_mtrl_alpha = 2131230838;
	public static final int abc_scrubber_track_mtrl_alpha = 2131230839;
	public static final int abc_seekbar_thumb_material = 2131230840;
	public static final int abc_seekbar_tick_mark_material = 2131230841;
	public static final int abc_seekbar_track_material = 2131230842;
	public static final int abc_spinner_mtrl_am_alpha = 2131230843;
	public static final int abc_spinner_textfield_background_material = 2131230844;
	public static final int abc_star_black_48dp = 2131230845;
	public static final int abc_star_half_black_48dp = 2131230846;
	public static final int abc_switch_thumb_material = 2131230847;
	public static final int abc_switch_track_mtrl_alpha = 2131230848;
	public static final int abc_tab_indicator_material = 2131230849;
	public static final int abc_tab_indicator_mtrl_alpha = 2131230850;
	public static final int abc_text_cursor_material = 2131230851;
	public static final int abc_text_select_handle_left_mtrl = 2131230852;
	public static final int abc_text_select_handle_middle_mtrl = 2131230853;
	public static final int abc_text_select_handle_right_mtrl = 2131230854;
	public static final int abc_textfield_activated_mtrl_alpha = 2131230855;
	public static final int abc_textfield_default_mtrl_alpha = 2131230856;
	public static final int abc_textfield_search_activated_mtrl_alpha = 2131230857;
	public static final int abc_textfield_search_default_mtrl_alpha = 2131230858;
	public static final int abc_textfield_search_material = 2131230859;
	public static final int abc_vector_test = 2131230860;
	/**
	 * Values jump here from 2131230860 to 2131231032, and no field in this class holds any number
	 * inside that gap or the later ones.
	 */
	public static final int avd_hide_password = 2131231032;
	public static final int avd_show_password = 2131231033;
	/**
	 * The btn_ checkbox and radio fields run consecutively from 2131231167 to 2131231174, pairing
	 * each static state with its transition animation.
	 */
	public static final int btn_checkbox_checked_mtrl = 2131231167;
	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231168;
	public static final int btn_checkbox_unchecked_mtrl = 2131231169;
	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231170;
	public static final int btn_radio_off_mtrl = 2131231171;
	public static final int btn_radio_off_to_on_mtrl_animation = 2131231172;
	public static final int btn_radio_on_mtrl = 2131231173;
	public static final int btn_radio_on_to_off_mtrl_animation = 2131231174;
	/**
	 * The design_ run spans 2131231770 to 2131231774, with its fourth slot filled by a blank final
	 * rather than a literal.
	 */
	public static final int design_fab_background = 2131231770;
	public static final int design_ic_visibility = 2131231771;
	public static final int design_ic_visibility_off = 2131231772;
	/**
	 * Blank final holding 2131231773, between design_ic_visibility_off (2131231772) and
	 * design_snackbar_background (2131231774). Because it is not a constant expression, it cannot
	 * serve as a switch case label or an annotation element value, unlike its literal-initialized
	 * neighbours.
	 */
	public static final int design_password_eye;
	public static final int design_snackbar_background = 2131231774;
	/**
	 * Assigned 2131232606 in the static block, which keeps it below ic_clear_black_24 at
	 * 2131232645, so the rising order holds across both kinds of initialization.
	 */
	public static final int ic_arrow_back_black_24;
	public static final int ic_clear_black_24 = 2131232645;
	public static final int ic_clock_black_24dp = 2131232646;
	public static final int ic_keyboard_black_24dp = 2131232816;
	public static final int ic_m3_chip_check = 2131232823;
	public static final int ic_m3_chip_checked_circle = 2131232824;
	public static final int ic_m3_chip_close = 2131232825;
	public static final int ic_mtrl_checked_circle = 2131232835;
	public static final int ic_mtrl_chip_checked_black = 2131232836;
	public static final int ic_mtrl_chip_checked_circle = 2131232837;
	public static final int ic_mtrl_chip_close_circle = 2131232838;
	/**
	 * Assigned 2131232873, between ic_mtrl_chip_close_circle (2131232838) and m3_appbar_background
	 * (2131233026).
	 */
	public static final int ic_search_black_24;
	/**
	 * The m3_ fields are consecutive from 2131233026 to 2131233036.
	 */
	public static final int m3_appbar_background = 2131233026;
	public static final int m3_avd_hide_password = 2131233027;
	public static final int m3_avd_show_password = 2131233028;
	public static final int m3_password_eye = 2131233029;
	public static final int m3_popupmenu_background_overlay = 2131233030;
	public static final int m3_radiobutton_ripple = 2131233031;
	public static final int m3_selection_control_ripple = 2131233032;
	public static final int m3_tabs_background = 2131233033;
	public static final int m3_tabs_line_indicator = 2131233034;
	public static final int m3_tabs_rounded_line_indicator = 2131233035;
	public static final int m3_tabs_transparent_background = 2131233036;
	public static final int material_cursor_drawable = 2131233064;
	/**
	 * Assigned 2131233065 and placed between literal fields at 2131233064 and 2131233066. Within
	 * the material_ run, which values come from the static block follows no numeric boundary.
	 */
	public static final int material_ic_calendar_black_24dp;
	public static final int material_ic_clear_black_24dp = 2131233066;
	/**
	 * Assigned 2131233067, between the literal values 2131233066 and 2131233068.
	 */
	public static final int material_ic_edit_black_24dp;
	public static final int material_ic_keyboard_arrow_left_black_24dp = 2131233068;
	public static final int material_ic_keyboard_arrow_next_black_24dp = 2131233069;
	public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131233070;
	public static final int material_ic_keyboard_arrow_right_black_24dp = 2131233071;
	public static final int material_ic_menu_arrow_down_black_24dp = 2131233072;
	public static final int material_ic_menu_arrow_up_black_24dp = 2131233073;
	public static final int mtrl_bottomsheet_drag_handle = 2131233235;
	/**
	 * These three blank finals hold 2131233236 to 2131233238 in order. Literal-initialized
	 * mtrl_checkbox_ fields continue from 2131233239.
	 */
	public static final int mtrl_checkbox_button;
	public static final int mtrl_checkbox_button_checked_unchecked;
	public static final int mtrl_checkbox_button_icon;
	public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131233239;
	public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131233240;
	public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131233241;
	public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131233242;
	public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131233243;
	public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131233244;
	public static final int mtrl_checkbox_button_unchecked_checked = 2131233245;
	public static final int mtrl_dialog_background = 2131233246;
	/**
	 * The blank finals here and at mtrl_ic_cancel take 2131233247, 2131233248 and 2131233250,
	 * around the literal mtrl_ic_arrow_drop_up at 2131233249.
	 */
	public static final int mtrl_dropdown_arrow;
	public static final int mtrl_ic_arrow_drop_down;
	public static final int mtrl_ic_arrow_drop_up = 2131233249;
	/**
	 * Blank final assigned 2131233250, directly before mtrl_ic_check_mark at 2131233251.
	 */
	public static final int mtrl_ic_cancel;
	public static final int mtrl_ic_check_mark = 2131233251;
	public static final int mtrl_ic_checkbox_checked = 2131233252;
	public static final int mtrl_ic_checkbox_unchecked = 2131233253;
	public static final int mtrl_ic_error = 2131233254;
	public static final int mtrl_ic_indeterminate = 2131233255;
	/**
	 * Assigned 2131233256, between mtrl_ic_indeterminate (2131233255) and
	 * mtrl_popupmenu_background (2131233257).
	 */
	public static final int mtrl_navigation_bar_item_background;
	public static final int mtrl_popupmenu_background = 2131233257;
	public static final int mtrl_popupmenu_background_overlay = 2131233258;
	/**
	 * The mtrl_switch_ thumb and track fields are consecutive from 2131233259 to 2131233270.
	 */
	public static final int mtrl_switch_thumb = 2131233259;
	public static final int mtrl_switch_thumb_checked = 2131233260;
	public static final int mtrl_switch_thumb_checked_pressed = 2131233261;
	public static final int mtrl_switch_thumb_checked_unchecked = 2131233262;
	public static final int mtrl_switch_thumb_pressed = 2131233263;
	public static final int mtrl_switch_thumb_pressed_checked = 2131233264;
	public static final int mtrl_switch_thumb_pressed_unchecked = 2131233265;
	public static final int mtrl_switch_thumb_unchecked = 2131233266;
	public static final int mtrl_switch_thumb_unchecked_checked = 2131233267;
	public static final int mtrl_switch_thumb_unchecked_pressed = 2131233268;
	public static final int mtrl_switch_track = 2131233269;
	public static final int mtrl_switch_track_decoration = 2131233270;
	public static final int mtrl_tabs_default_indicator = 2131233271;
	/**
	 * Assigned 2131233274 in the static block. The next field starts at 2131233278, so no field
	 * here holds 2131233275 to 2131233277.
	 */
	public static final int navigation_empty_icon;
	public static final int notification_action_background = 2131233278;
	public static final int notification_bg = 2131233279;
	public static final int notification_bg_low = 2131233280;
	public static final int notification_bg_low_normal = 2131233281;
	public static final int notification_bg_low_pressed = 2131233282;
	public static final int notification_bg_normal = 2131233283;
	public static final int notification_bg_normal_pressed = 2131233284;
	public static final int notification_icon_background = 2131233285;
	/**
	 * The notification run skips 2131233286 between notification_icon_background and this field.
	 */
	public static final int notification_template_icon_bg = 2131233287;
	public static final int notification_template_icon_low_bg = 2131233288;
	public static final int notification_tile_bg = 2131233289;
	public static final int notify_panel_notification_icon_bg = 2131233290;
	/**
	 * A gap of several hundred follows the notification run. tooltip_frame_dark and
	 * tooltip_frame_light then take consecutive values, and 2131233693 is the largest in the
	 * class.
	 */
	public static final int test_level_drawable = 2131233672;
	public static final int tooltip_frame_dark = 2131233692;
	public static final int tooltip_frame_light = 2131233693;

	// Assigned at class initialization, so these are not compile-time constants.
	static {
		// Each blank final declared above is assigned exactly once here, and leaving one out or
		// assigning one twice fails compilation. Readers of these fields fetch the value at run
		// time, so a changed number here reaches them without recompiling them. Changing a
		// literal-initialized field above leaves classes compiled against the old value holding
		// the old copy.
		design_password_eye = 2131231773;
		ic_arrow_back_black_24 = 2131232606;
		ic_search_black_24 = 2131232873;
		material_ic_calendar_black_24dp = 2131233065;
		material_ic_edit_black_24dp = 2131233067;
		// The three mtrl_checkbox_button fields get consecutive values, matching their consecutive
		// declarations.
		mtrl_checkbox_button = 2131233236;
		mtrl_checkbox_button_checked_unchecked = 2131233237;
		mtrl_checkbox_button_icon = 2131233238;
		mtrl_dropdown_arrow = 2131233247;
		mtrl_ic_arrow_drop_down = 2131233248;
		mtrl_ic_cancel = 2131233250;
		mtrl_navigation_bar_item_background = 2131233256;
		// Assigned last; the order of assignments in this block does not matter because none of
		// them reads another field.
		navigation_empty_icon = 2131233274;
	}
}
