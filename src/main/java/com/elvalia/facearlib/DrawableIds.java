/*
 * Holds a fixed table of named int values and nothing else: no methods, no instance state and no
 * value that changes at run time. Each field is public, static, final and set from an int literal,
 * so each is a compile-time constant that other classes compile straight into their own code. The
 * names run in character order, and the values rise with them, leaving gaps where numbers in
 * between belong to no name here. Every value lies between 2131230782 and 2131233733, so all of
 * them share the upper 16 bits 0x7F08 and differ only in the lower 16.
 */
package com.elvalia.facearlib;

/**
 * Being final, the class cannot be subclassed, so these names are reached only as
 * DrawableIds.name. Declaring no constructor leaves Java's default public one, but an instance
 * holds no fields of its own, because every field is static. Since each field is a constant
 * variable under the Java language rules, a class that reads one gets the literal number compiled
 * in. After a value changes here, every class that uses it must be recompiled too, or it keeps the
 * old number.
 */
public final class DrawableIds {
    /**
     * The smallest value in the table, 2131230782, is 0x7F08003E in hex, so its lower 16 bits are
     * 62. The first value in each run of consecutive numbers is the one to check when placing a
     * new constant in front of it. Any new value has to fit the rising order without matching a
     * number already used. If two names shared a value, a switch that listed both as case labels
     * would fail to compile with a duplicate label.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230782;
    public static final int abc_action_bar_item_background_material = 2131230783;
    public static final int abc_btn_borderless_material = 2131230784;
    public static final int abc_btn_check_material = 2131230785;
    public static final int abc_btn_check_material_anim = 2131230786;
    /**
     * The suffixes 000 and 015 sort the same as text and as numbers only because both are padded
     * to three digits. As a result the value 2131230787 comes before 2131230788. An unpadded name
     * would break that match between the character order and the number order.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230787;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230788;
    public static final int abc_btn_colored_material = 2131230789;
    public static final int abc_btn_default_mtrl_shape = 2131230790;
    public static final int abc_btn_radio_material = 2131230791;
    public static final int abc_btn_radio_material_anim = 2131230792;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230793;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230794;
    /**
     * These two names carry five-digit padded suffixes, 00001 and 00012. In character order 00001
     * sorts before 00012, which matches their values, 2131230795 and 2131230796. Both numbers
     * continue the run with no gap.
     */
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

    /**
     * The blank line above does not mark a jump in value. This entry, 2131230851, is exactly one
     * more than the entry just before the break, 2131230850. So the run of consecutive numbers
     * carries straight across the empty line.
     */
    public static final int abc_text_cursor_material = 2131230851;
    public static final int abc_text_select_handle_left_mtrl = 2131230852;
    public static final int abc_text_select_handle_middle_mtrl = 2131230853;
    public static final int abc_text_select_handle_right_mtrl = 2131230854;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230855;
    public static final int abc_textfield_default_mtrl_alpha = 2131230856;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230857;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230858;
    public static final int abc_textfield_search_material = 2131230859;
    /**
     * This is the last entry of an unbroken run that starts at 2131230782. That run ends here at
     * 2131230860, covering 79 values in a row.
     */
    public static final int abc_vector_test = 2131230860;
    /**
     * The value jumps from 2131230860 to 2131230862. No field in this class holds 2131230861. A
     * lookup that uses that number finds no matching name here.
     */
    public static final int adlib_native_ad_badge = 2131230862;
    public static final int adlib_native_btn_bg = 2131230863;
    public static final int adlib_native_card_bg_dark = 2131230864;
    public static final int adlib_native_card_bg_light = 2131230865;
    /**
     * Three consecutive values, 2131230866 to 2131230868, sit right after the four-entry run
     * above. They sort after it because "admob_" follows "adlib_" in character order.
     */
    public static final int admob_close_button_black_circle_white_cross = 2131230866;
    public static final int admob_close_button_white_circle_black_cross = 2131230867;
    public static final int admob_close_button_white_cross = 2131230868;
    /**
     * A block of consecutive values starts here: 2131230869 to 2131230912 with no gaps, which is
     * 912 - 869 + 1 = 44 values. That matches the 44 names from here down through the
     * styled-controls entries. A name added inside the block with a new number would break either
     * the rise in value or the run.
     */
    public static final int al_exo_controls_fastforward = 2131230869;
    public static final int al_exo_controls_fullscreen_enter = 2131230870;
    public static final int al_exo_controls_fullscreen_exit = 2131230871;
    public static final int al_exo_controls_next = 2131230872;
    public static final int al_exo_controls_pause = 2131230873;
    public static final int al_exo_controls_play = 2131230874;
    public static final int al_exo_controls_previous = 2131230875;
    public static final int al_exo_controls_repeat_all = 2131230876;
    public static final int al_exo_controls_repeat_off = 2131230877;
    public static final int al_exo_controls_repeat_one = 2131230878;
    public static final int al_exo_controls_rewind = 2131230879;
    public static final int al_exo_controls_shuffle_off = 2131230880;
    public static final int al_exo_controls_shuffle_on = 2131230881;
    public static final int al_exo_controls_vr = 2131230882;
    public static final int al_exo_notification_fastforward = 2131230883;
    public static final int al_exo_notification_next = 2131230884;
    public static final int al_exo_notification_pause = 2131230885;
    public static final int al_exo_notification_play = 2131230886;
    public static final int al_exo_notification_previous = 2131230887;
    public static final int al_exo_notification_rewind = 2131230888;
    public static final int al_exo_notification_small_icon = 2131230889;
    public static final int al_exo_notification_stop = 2131230890;
    /**
     * Within the block, the names with the longer "styled_controls" part come after the plain
     * "controls" and "notification" ones, because "s" sorts after "c" and "n". Their values
     * continue the same count up from 2131230891.
     */
    public static final int al_exo_styled_controls_audiotrack = 2131230891;
    public static final int al_exo_styled_controls_check = 2131230892;
    public static final int al_exo_styled_controls_fastforward = 2131230893;
    public static final int al_exo_styled_controls_fullscreen_enter = 2131230894;
    public static final int al_exo_styled_controls_fullscreen_exit = 2131230895;
    public static final int al_exo_styled_controls_next = 2131230896;
    public static final int al_exo_styled_controls_overflow_hide = 2131230897;
    public static final int al_exo_styled_controls_overflow_show = 2131230898;
    public static final int al_exo_styled_controls_pause = 2131230899;
    public static final int al_exo_styled_controls_play = 2131230900;
    public static final int al_exo_styled_controls_previous = 2131230901;
    public static final int al_exo_styled_controls_repeat_all = 2131230902;
    public static final int al_exo_styled_controls_repeat_off = 2131230903;
    public static final int al_exo_styled_controls_repeat_one = 2131230904;
    public static final int al_exo_styled_controls_rewind = 2131230905;
    public static final int al_exo_styled_controls_settings = 2131230906;
    public static final int al_exo_styled_controls_shuffle_off = 2131230907;
    public static final int al_exo_styled_controls_shuffle_on = 2131230908;
    public static final int al_exo_styled_controls_speed = 2131230909;
    public static final int al_exo_styled_controls_subtitle_off = 2131230910;
    public static final int al_exo_styled_controls_subtitle_on = 2131230911;
    public static final int al_exo_styled_controls_vr = 2131230912;
    /**
     * The two entries here continue the run at 2131230913 and 2131230914. This shows the rise in
     * value follows the character order of the whole name, not any grouping by prefix.
     */
    public static final int android_core_ic_premium_item = 2131230913;
    public static final int android_core_item_try_icon = 2131230914;
    /**
     * The value 2131230915 belongs to a name with no underscore, and the next one, 2131230916,
     * extends that name with "_calc". The shorter name sorts first because it is a prefix of the
     * longer one.
     */
    public static final int angel = 2131230915;
    public static final int angel_calc = 2131230916;
    /**
     * The value jumps from 2131230916 to 2131230942, so the 25 numbers from 2131230917 through
     * 2131230941 belong to no name here. From here a new consecutive run begins. It continues
     * through 2131231028, 87 values in a row.
     */
    public static final int applovin_consent_flow_gdpr_flow_switch_thumb = 2131230942;
    public static final int applovin_consent_flow_gdpr_flow_switch_track = 2131230943;
    public static final int applovin_consent_flow_gdpr_positive_button_background = 2131230944;
    public static final int applovin_consent_flow_gdpr_rounded_background = 2131230945;
    public static final int applovin_creative_debugger_report_ad_rounded_button = 2131230946;
    public static final int applovin_exo_edit_mode_logo = 2131230947;
    public static final int applovin_exo_ic_audiotrack = 2131230948;
    public static final int applovin_exo_ic_check = 2131230949;
    public static final int applovin_exo_ic_chevron_left = 2131230950;
    public static final int applovin_exo_ic_chevron_right = 2131230951;
    public static final int applovin_exo_ic_default_album_image = 2131230952;
    public static final int applovin_exo_ic_forward = 2131230953;
    public static final int applovin_exo_ic_fullscreen_enter = 2131230954;
    public static final int applovin_exo_ic_fullscreen_exit = 2131230955;
    public static final int applovin_exo_ic_pause_circle_filled = 2131230956;
    public static final int applovin_exo_ic_play_circle_filled = 2131230957;
    public static final int applovin_exo_ic_rewind = 2131230958;
    public static final int applovin_exo_ic_settings = 2131230959;
    public static final int applovin_exo_ic_skip_next = 2131230960;
    public static final int applovin_exo_ic_skip_previous = 2131230961;
    public static final int applovin_exo_ic_speed = 2131230962;
    public static final int applovin_exo_ic_subtitle_off = 2131230963;
    public static final int applovin_exo_ic_subtitle_on = 2131230964;
    public static final int applovin_exo_icon_circular_play = 2131230965;
    public static final int applovin_exo_icon_fastforward = 2131230966;
    public static final int applovin_exo_icon_fullscreen_enter = 2131230967;
    public static final int applovin_exo_icon_fullscreen_exit = 2131230968;
    public static final int applovin_exo_icon_next = 2131230969;
    public static final int applovin_exo_icon_pause = 2131230970;
    public static final int applovin_exo_icon_play = 2131230971;
    public static final int applovin_exo_icon_previous = 2131230972;
    public static final int applovin_exo_icon_repeat_all = 2131230973;
    public static final int applovin_exo_icon_repeat_off = 2131230974;
    public static final int applovin_exo_icon_repeat_one = 2131230975;
    public static final int applovin_exo_icon_rewind = 2131230976;
    public static final int applovin_exo_icon_shuffle_off = 2131230977;
    public static final int applovin_exo_icon_shuffle_on = 2131230978;
    public static final int applovin_exo_icon_stop = 2131230979;
    public static final int applovin_exo_icon_vr = 2131230980;
    public static final int applovin_exo_rounded_rectangle = 2131230981;
    public static final int applovin_ic_baseline_add_circle_outline = 2131230982;
    public static final int applovin_ic_check_mark_bordered = 2131230983;
    public static final int applovin_ic_check_mark_borderless = 2131230984;
    public static final int applovin_ic_disclosure_arrow = 2131230985;
    /**
     * The consecutive entries from here through 2131231014 follow character order on their last
     * word. Their values count up by one each, starting at 2131230986.
     */
    public static final int applovin_ic_mediation_adcolony = 2131230986;
    public static final int applovin_ic_mediation_admob = 2131230987;
    public static final int applovin_ic_mediation_amazon_marketplace = 2131230988;
    public static final int applovin_ic_mediation_applovin = 2131230989;
    public static final int applovin_ic_mediation_bidmachine = 2131230990;
    public static final int applovin_ic_mediation_chartboost = 2131230991;
    public static final int applovin_ic_mediation_criteo = 2131230992;
    public static final int applovin_ic_mediation_facebook = 2131230993;
    public static final int applovin_ic_mediation_fyber = 2131230994;
    public static final int applovin_ic_mediation_google_ad_manager = 2131230995;
    public static final int applovin_ic_mediation_hyprmx = 2131230996;
    public static final int applovin_ic_mediation_inmobi = 2131230997;
    public static final int applovin_ic_mediation_ironsource = 2131230998;
    public static final int applovin_ic_mediation_line = 2131230999;
    public static final int applovin_ic_mediation_maio = 2131231000;
    public static final int applovin_ic_mediation_mintegral = 2131231001;
    public static final int applovin_ic_mediation_mobilefuse = 2131231002;
    public static final int applovin_ic_mediation_mytarget = 2131231003;
    public static final int applovin_ic_mediation_nend = 2131231004;
    public static final int applovin_ic_mediation_ogury_presage = 2131231005;
    public static final int applovin_ic_mediation_pangle = 2131231006;
    /**
     * A name ending in "placeholder" sits at 2131231007 between its neighbours. It is placed
     * purely by character order, "pl" falling between "pa" and "sm". Its value follows in sequence
     * with no special number.
     */
    public static final int applovin_ic_mediation_placeholder = 2131231007;
    public static final int applovin_ic_mediation_smaato = 2131231008;
    public static final int applovin_ic_mediation_tapjoy = 2131231009;
    public static final int applovin_ic_mediation_tiktok = 2131231010;
    public static final int applovin_ic_mediation_unity = 2131231011;
    public static final int applovin_ic_mediation_verve = 2131231012;
    public static final int applovin_ic_mediation_vungle = 2131231013;
    public static final int applovin_ic_mediation_yandex = 2131231014;
    public static final int applovin_ic_mute_to_unmute = 2131231015;
    public static final int applovin_ic_pause_icon = 2131231016;
    public static final int applovin_ic_play_icon = 2131231017;
    public static final int applovin_ic_privacy_icon = 2131231018;
    public static final int applovin_ic_privacy_icon_layered_list = 2131231019;
    public static final int applovin_ic_replay_icon = 2131231020;
    public static final int applovin_ic_unmute_to_mute = 2131231021;
    public static final int applovin_ic_warning = 2131231022;
    public static final int applovin_ic_warning_outline = 2131231023;
    public static final int applovin_ic_white_small = 2131231024;
    public static final int applovin_ic_x_mark = 2131231025;
    public static final int applovin_rounded_black_background = 2131231026;
    public static final int applovin_rounded_button = 2131231027;
    public static final int applovin_rounded_text_view_border = 2131231028;
    /**
     * The value jumps from 2131231028 to 2131231032, leaving 2131231029 to 2131231031 (three
     * numbers) unassigned. The pair here sorts hide before show, matching its values, 2131231032
     * then 2131231033.
     */
    public static final int avd_hide_password = 2131231032;
    public static final int avd_show_password = 2131231033;
    /**
     * This value is 2131231035, two past 2131231033, so 2131231034 is unassigned. Each of the next
     * three entries then makes a larger jump of its own.
     */
    public static final int background_dialog_light = 2131231035;
    public static final int baloon_heart = 2131231042;
    public static final int battery = 2131231046;
    /**
     * The value jumps from 2131231046 to 2131231100, leaving the 53 numbers from 2131231047 to
     * 2131231099 unassigned. Gaps this size show that a name's position in the list does not tell
     * how far its value is from the previous one.
     */
    public static final int bg_button_native_cta = 2131231100;
    /**
     * The value is 2131231129, 29 past the previous entry. Then comes a run of three consecutive
     * values through 2131231131.
     */
    public static final int bg_pro_lib = 2131231129;
    public static final int bg_pro_white = 2131231130;
    public static final int bg_save_to_gallery = 2131231131;
    /**
     * The value jumps from 2131231131 to 2131231161, leaving 29 numbers unassigned. Two
     * consecutive values follow, then a gap of four before 2131231167.
     */
    public static final int blinking_stars = 2131231161;
    public static final int blowing_heart = 2131231162;
    /**
     * A consecutive run starts here, from 2131231167 through 2131231188, which is 22 values. It
     * continues across the blank line below without a jump.
     */
    public static final int btn_checkbox_checked_mtrl = 2131231167;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231168;
    public static final int btn_checkbox_unchecked_mtrl = 2131231169;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231170;
    public static final int btn_radio_off_mtrl = 2131231171;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231172;
    public static final int btn_radio_on_mtrl = 2131231173;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231174;
    public static final int bucks = 2131231175;
    public static final int burger = 2131231176;
    public static final int butterfly = 2131231177;

    /**
     * After the blank line the run carries on: 2131231178 follows 2131231177 directly. As with the
     * other blank lines in this table, the break is only layout and not a change in numbering.
     */
    public static final int button = 2131231178;
    public static final int button_background = 2131231179;
    public static final int button_pro = 2131231180;
    public static final int button_round_corners_yellow = 2131231181;
    public static final int caesar_line = 2131231182;
    public static final int carnival = 2131231183;
    public static final int cartoon_icon = 2131231184;
    /**
     * The name "cat", at 2131231185, comes before "cat2" and "catgirl" because it is a prefix of
     * both. "2" sorts before "g" in character order. The values follow the same order, 2131231185,
     * 2131231186 and 2131231187.
     */
    public static final int cat = 2131231185;
    public static final int cat2 = 2131231186;
    public static final int catgirl = 2131231187;
    public static final int christmas_deer = 2131231188;
    /**
     * The largest jump so far: from 2131231188 to 2131231576, which leaves the 387 numbers from
     * 2131231189 to 2131231575 unassigned. A run of 22 consecutive values starts here and ends at
     * 2131231597.
     */
    public static final int common_full_open_on_phone = 2131231576;
    public static final int common_google_signin_btn_icon_dark = 2131231577;
    public static final int common_google_signin_btn_icon_dark_focused = 2131231578;
    public static final int common_google_signin_btn_icon_dark_normal = 2131231579;
    /**
     * The suffix "_background" makes this name sort after the plain "_normal" one above it, and
     * its value is one higher, 2131231580. The same pattern repeats for each of the four light and
     * dark, icon and text variants below.
     */
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131231580;

    /**
     * The blank line above breaks no numbering. This value is 2131231581, one past 2131231580. The
     * same holds at each blank line from here down through 2131231594.
     */
    public static final int common_google_signin_btn_icon_disabled = 2131231581;
    public static final int common_google_signin_btn_icon_light = 2131231582;
    public static final int common_google_signin_btn_icon_light_focused = 2131231583;

    public static final int common_google_signin_btn_icon_light_normal = 2131231584;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131231585;

    public static final int common_google_signin_btn_text_dark = 2131231586;
    public static final int common_google_signin_btn_text_dark_focused = 2131231587;

    public static final int common_google_signin_btn_text_dark_normal = 2131231588;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131231589;
    public static final int common_google_signin_btn_text_disabled = 2131231590;

    public static final int common_google_signin_btn_text_light = 2131231591;
    public static final int common_google_signin_btn_text_light_focused = 2131231592;

    public static final int common_google_signin_btn_text_light_normal = 2131231593;
    public static final int common_google_signin_btn_text_light_normal_background = 2131231594;
    /**
     * This starts a short run of three consecutive values, 2131231595 to 2131231597. That run
     * closes the 22-value run that began at 2131231576.
     */
    public static final int common_libs_ic_back = 2131231595;
    public static final int common_libs_ic_redo = 2131231596;
    public static final int common_libs_ic_undo = 2131231597;
    /**
     * The value jumps from 2131231597 to 2131231609, leaving 11 numbers unassigned.
     */
    public static final int cupid = 2131231609;

    /**
     * The value jumps from 2131231609 to 2131231753, leaving the 143 numbers from 2131231610 to
     * 2131231752 unassigned. A consecutive run then runs from here to 2131231767.
     */
    public static final int dalmatian = 2131231753;
    /**
     * Names sharing the "debug_panel_" prefix take the consecutive values 2131231754 to
     * 2131231764. Within the prefix, "icon" entries come before "item" entries, because "c" sorts
     * before "t".
     */
    public static final int debug_panel_icon_arrow_back = 2131231754;
    public static final int debug_panel_icon_arrow_navigate = 2131231755;
    public static final int debug_panel_icon_button_background = 2131231756;
    public static final int debug_panel_icon_error = 2131231757;
    public static final int debug_panel_icon_share = 2131231758;
    public static final int debug_panel_icon_success = 2131231759;
    public static final int debug_panel_icon_warning = 2131231760;
    public static final int debug_panel_item_action_button_background = 2131231761;
    public static final int debug_panel_item_mediation_adapter_background = 2131231762;
    public static final int debug_panel_item_mediation_adapter_icon_shape = 2131231763;
    public static final int debug_panel_item_navigation_background = 2131231764;

    /**
     * "deer" sorts after "debug_panel_" because "e" follows "b" in the third letter. Its value,
     * 2131231765, continues the run.
     */
    public static final int deer = 2131231765;
    public static final int deer_horn = 2131231766;

    public static final int deer_icon = 2131231767;
    /**
     * The value skips from 2131231767 to 2131231769, leaving 2131231768 with no name.
     */
    public static final int delete_button = 2131231769;

    public static final int design_fab_background = 2131231770;
    public static final int design_ic_visibility = 2131231771;
    public static final int design_ic_visibility_off = 2131231772;
    public static final int design_password_eye = 2131231773;
    public static final int design_snackbar_background = 2131231774;

    /**
     * From here the values rise one at a time from 2131231775 to 2131231812 across all the blank
     * lines. Every name with the "dialogslib_" prefix falls inside that stretch.
     */
    public static final int devil_calc = 2131231775;
    public static final int dialogslib_action_bottom_sheet_bg = 2131231776;
    public static final int dialogslib_action_bottom_sheet_indicator = 2131231777;

    public static final int dialogslib_action_bottom_sheet_primary_btn_bg = 2131231778;
    public static final int dialogslib_action_bottom_sheet_secondary_btn_bg = 2131231779;

    public static final int dialogslib_cross_promo_app_icon = 2131231780;
    public static final int dialogslib_cross_promo_bg = 2131231781;

    public static final int dialogslib_cross_promo_btn_bg = 2131231782;
    public static final int dialogslib_cross_promo_google_play_icon = 2131231783;

    public static final int dialogslib_cross_promo_wheat = 2131231784;
    public static final int dialogslib_force_update_btn_bg = 2131231785;

    public static final int dialogslib_force_update_google_play_icon = 2131231786;
    public static final int dialogslib_force_update_gplay = 2131231787;

    public static final int dialogslib_ic_cancel = 2131231788;
    public static final int dialogslib_ic_empty_star = 2131231789;
    public static final int dialogslib_ic_filled_star = 2131231790;
    public static final int dialogslib_ic_rate_star_corner = 2131231791;

    public static final int dialogslib_notification_permission_bg = 2131231792;
    public static final int dialogslib_notification_permission_btn_bg = 2131231793;

    public static final int dialogslib_notification_permission_icon = 2131231794;
    public static final int dialogslib_play_detect_bg = 2131231795;
    public static final int dialogslib_play_detect_btn_bg = 2131231796;
    public static final int dialogslib_play_detect_google_play_icon = 2131231797;
    public static final int dialogslib_play_detect_top_image = 2131231798;
    /**
     * Digits sort before letters, so the five numbered entries here, 1 to 5, get 2131231799 to
     * 2131231803. The entries named with "bg", "btn" and "default" come after them. Each digit is
     * a single character, so the digit order and the value order agree.
     */
    public static final int dialogslib_rate_1_star_emoji = 2131231799;
    public static final int dialogslib_rate_2_star_emoji = 2131231800;
    public static final int dialogslib_rate_3_star_emoji = 2131231801;
    public static final int dialogslib_rate_4_star_emoji = 2131231802;
    public static final int dialogslib_rate_5_star_emoji = 2131231803;
    public static final int dialogslib_rate_bg = 2131231804;
    public static final int dialogslib_rate_btn_bg = 2131231805;
    public static final int dialogslib_rate_btn_bg_12dp = 2131231806;
    public static final int dialogslib_rate_default_emoji = 2131231807;
    public static final int dialogslib_rewarded_bg = 2131231808;
    public static final int div_button_background = 2131231809;
    public static final int div_gallery_item_border = 2131231810;
    public static final int doctor_icon = 2131231811;
    public static final int dog = 2131231812;
    /**
     * The value skips from 2131231812 to 2131231816, leaving three numbers unassigned. Another
     * single gap follows at 2131231818, between 2131231817 and 2131231819.
     */
    public static final int download_button = 2131231816;
    public static final int dropshadow = 2131231817;
    public static final int elf_icon = 2131231819;
    public static final int elven = 2131231820;
    /**
     * The value jumps from 2131231820 to 2131232413, leaving 592 numbers unassigned, the widest
     * gap in the table. 2131232414 and 2131232415 are also unused before the next entry.
     */
    public static final int empty = 2131232413;

    public static final int error_counter_background = 2131232416;
    public static final int eye_heart = 2131232417;
    /**
     * The value jumps from 2131232417 to 2131232460, a gap of 42, then rises one at a time to
     * 2131232468.
     */
    public static final int fish = 2131232460;
    public static final int flamengo = 2131232461;
    public static final int floral_mouse = 2131232462;
    public static final int flower = 2131232463;
    public static final int flower_cat = 2131232464;
    public static final int flower_deer = 2131232465;
    public static final int flower_glass = 2131232466;
    public static final int flowers_icon = 2131232467;
    public static final int fox = 2131232468;
    /**
     * The three entries here take 2131232471 to 2131232473, after two unused numbers following
     * 2131232468.
     */
    public static final int glitter_cat = 2131232471;
    public static final int glitter_deer = 2131232472;
    public static final int glitter_mouse = 2131232473;
    public static final int googleg_disabled_color_18 = 2131232474;
    public static final int googleg_standard_color_18 = 2131232475;
    public static final int googles_icon = 2131232476;
    public static final int greenprogress = 2131232478;
    public static final int heart_glass = 2131232511;
    public static final int heart_stun = 2131232512;
    public static final int hearttiara = 2131232513;
    /**
     * The value jumps from 2131232513 to 2131232601, leaving 87 numbers unassigned. Entries
     * sharing the "ic_" prefix take scattered values from here to 2131232940, with many small
     * gaps.
     */
    public static final int ic_animated_check = 2131232601;
    public static final int ic_animated_cross = 2131232602;
    public static final int ic_arrow_back = 2131232603;
    /**
     * "ic_arrow_back_black_24" sorts after "ic_arrow_back" because it extends that name. The two
     * numbers 2131232604 and 2131232605 between them belong to no name here.
     */
    public static final int ic_arrow_back_black_24 = 2131232606;
    public static final int ic_arrow_down_24dp = 2131232607;
    public static final int ic_blur_circular_24px = 2131232626;
    public static final int ic_brightness_7_24px = 2131232628;
    public static final int ic_call_answer = 2131232630;
    public static final int ic_call_answer_low = 2131232631;
    public static final int ic_call_answer_video = 2131232632;
    public static final int ic_call_answer_video_low = 2131232633;
    public static final int ic_call_decline = 2131232634;
    public static final int ic_call_decline_low = 2131232635;
    public static final int ic_camera = 2131232636;
    public static final int ic_check_circle_24px = 2131232640;
    public static final int ic_clear_24px = 2131232644;
    public static final int ic_clear_black_24 = 2131232645;
    public static final int ic_clock_black_24dp = 2131232646;
    public static final int ic_compare_24px = 2131232652;
    public static final int ic_crop_24px = 2131232664;
    public static final int ic_crop_square_24px = 2131232666;
    public static final int ic_dashboard_24px = 2131232674;
    public static final int ic_delete_black_24dp = 2131232675;
    public static final int ic_delete_white_24dp = 2131232676;
    public static final int ic_docs_48dp = 2131232679;
    public static final int ic_edit_24px = 2131232686;
    public static final int ic_exposure_24px = 2131232689;
    /**
     * The value jumps from 2131232689 to 2131232731, a gap of 41 numbers, in the middle of the
     * "ic_" entries.
     */
    public static final int ic_face_camera_icon_24px = 2131232731;
    public static final int ic_feature_2_basic = 2131232741;
    public static final int ic_feature_3_basic = 2131232742;
    public static final int ic_feature_check = 2131232743;
    public static final int ic_feature_dash = 2131232744;
    public static final int ic_file_download_black_24dp = 2131232745;
    public static final int ic_file_download_white_24dp = 2131232746;
    public static final int ic_flare_24px = 2131232754;
    public static final int ic_flip_camera = 2131232755;
    public static final int ic_gesture_24px = 2131232772;
    public static final int ic_keyboard_black_24dp = 2131232816;
    public static final int ic_launcher = 2131232817;
    public static final int ic_m3_chip_check = 2131232823;
    public static final int ic_m3_chip_checked_circle = 2131232824;
    public static final int ic_m3_chip_close = 2131232825;
    /**
     * "ic_magic" sorts after "ic_m3_chip_close" because "3" sorts before "a". Its value,
     * 2131232826, follows directly.
     */
    public static final int ic_magic_black_24dp = 2131232826;
    public static final int ic_more_vert_white_24dp = 2131232833;
    public static final int ic_mtrl_checked_circle = 2131232835;
    public static final int ic_mtrl_chip_checked_black = 2131232836;
    public static final int ic_mtrl_chip_checked_circle = 2131232837;
    public static final int ic_mtrl_chip_close_circle = 2131232838;
    public static final int ic_open_camera = 2131232842;
    public static final int ic_open_gallery = 2131232843;
    /**
     * "ic_ph_" entries sort before "ic_photo" because "_" sorts before "o" in character order. The
     * six values 2131232846 to 2131232851 run in a row.
     */
    public static final int ic_ph_crown = 2131232846;
    public static final int ic_ph_feature_1 = 2131232847;
    public static final int ic_ph_feature_2 = 2131232848;
    public static final int ic_ph_feature_3 = 2131232849;
    public static final int ic_ph_feature_4 = 2131232850;
    public static final int ic_ph_feature_5 = 2131232851;
    public static final int ic_photo_camera_white_36dp = 2131232854;
    public static final int ic_pip_black_24dp = 2131232855;
    public static final int ic_portrait_24px = 2131232857;
    public static final int ic_preference_lock = 2131232859;
    public static final int ic_rate = 2131232861;
    public static final int ic_rate_us_rating_star = 2131232862;
    public static final int ic_save_24px = 2131232870;
    public static final int ic_scrapbook = 2131232871;
    public static final int ic_search = 2131232872;
    public static final int ic_search_black_24 = 2131232873;
    /**
     * The value jumps from 2131232873 to 2131232900, leaving 26 numbers unassigned.
     */
    public static final int ic_sketch = 2131232900;
    public static final int ic_tag_faces_24px = 2131232911;
    public static final int ic_text_fields_24px = 2131232916;
    public static final int ic_texture_24px = 2131232926;
    public static final int ic_tonality_24px = 2131232932;
    public static final int ic_videocam = 2131232939;
    public static final int ic_videocam_white_18dp = 2131232940;
    /**
     * "icecream" sorts after every "ic_" name because "_" comes before "e" in character order. Its
     * value, 2131232945, is above the last "ic_" value, 2131232940.
     */
    public static final int icecream = 2131232945;
    public static final int image_share_lib_back_icon = 2131232955;

    /**
     * The blank line above breaks no numbering: 2131232956 is one past 2131232955. The run
     * continues to 2131232960.
     */
    public static final int image_share_lib_check_icon = 2131232956;
    public static final int image_share_lib_home_icon = 2131232957;
    public static final int image_share_lib_save_icon = 2131232958;
    public static final int image_share_lib_share_icon = 2131232959;
    public static final int image_share_lib_zoom_icon = 2131232960;
    public static final int img_star_not_selected = 2131232962;

    /**
     * Across the blank line, the value goes from 2131232962 to 2131232963 with no gap. The run
     * continues through 2131232966.
     */
    public static final int img_star_selected = 2131232963;
    public static final int jumping_heart = 2131232964;
    public static final int kiss_face = 2131232965;
    public static final int kitty = 2131232966;
    public static final int launch_screen_facear = 2131232968;

    /**
     * This value is 2131232970, and 2131232969 is unassigned. The next entry then jumps by 52.
     */
    public static final int leopard = 2131232970;
    /**
     * The value jumps from 2131232970 to 2131233022, leaving 51 numbers unassigned. A consecutive
     * run then continues to 2131233036.
     */
    public static final int love_meter = 2131233022;
    public static final int love_wheel = 2131233023;
    public static final int lut = 2131233024;
    public static final int lyrebird_logo = 2131233025;
    /**
     * "m3_" names sort before "material_" because "3" sorts before "a". They take the consecutive
     * values 2131233026 to 2131233036, across the blank lines.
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
    /**
     * The value jumps from 2131233036 to 2131233064, leaving 27 numbers unassigned. The
     * "material_" entries then run in a row to 2131233073.
     */
    public static final int material_cursor_drawable = 2131233064;
    public static final int material_ic_calendar_black_24dp = 2131233065;
    public static final int material_ic_clear_black_24dp = 2131233066;
    public static final int material_ic_edit_black_24dp = 2131233067;

    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131233068;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131233069;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131233070;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131233071;

    public static final int material_ic_menu_arrow_down_black_24dp = 2131233072;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131233073;
    /**
     * After a jump of three unused numbers from 2131233073, two consecutive values follow,
     * 2131233077 and 2131233078.
     */
    public static final int mermaid = 2131233077;
    public static final int mice = 2131233078;
    /**
     * The value jumps from 2131233078 to 2131233140, leaving 61 numbers unassigned. A block of 94
     * consecutive values then starts, through 2131233233. Every name in it begins with
     * "monetization_".
     */
    public static final int monetization_ads_instream_internal_advertiser = 2131233140;
    public static final int monetization_ads_instream_internal_advertiser_social = 2131233141;
    public static final int monetization_ads_instream_internal_click_button = 2131233142;
    public static final int monetization_ads_instream_internal_progress_display = 2131233143;
    public static final int monetization_ads_instream_internal_progress_display_v2 = 2131233144;
    /**
     * "monetization_ads_instream_" entries come before "monetization_ads_internal_" ones because
     * "s" sorts before "t" at the fifth letter of the word. Their values 2131233140 to 2131233147
     * come first accordingly.
     */
    public static final int monetization_ads_instream_internal_skip = 2131233145;
    public static final int monetization_ads_instream_internal_skip_focused = 2131233146;
    public static final int monetization_ads_instream_internal_skip_unfocused = 2131233147;
    public static final int monetization_ads_internal_adtune_control_shape_white = 2131233148;
    public static final int monetization_ads_internal_adtune_webview_container_shape_white = 2131233149;
    public static final int monetization_ads_internal_adtune_white = 2131233150;
    public static final int monetization_ads_internal_adtune_white_background = 2131233151;
    public static final int monetization_ads_internal_app_install_circle_for_dark_background = 2131233152;
    public static final int monetization_ads_internal_app_install_circle_for_light_background = 2131233153;
    public static final int monetization_ads_internal_app_install_close_grey = 2131233154;
    public static final int monetization_ads_internal_app_install_close_white = 2131233155;
    public static final int monetization_ads_internal_app_install_feedback_grey = 2131233156;
    public static final int monetization_ads_internal_app_install_feedback_white = 2131233157;
    public static final int monetization_ads_internal_call_to_action_background = 2131233158;
    public static final int monetization_ads_internal_call_to_action_background_dark = 2131233159;
    public static final int monetization_ads_internal_call_to_action_background_light = 2131233160;
    public static final int monetization_ads_internal_call_to_action_background_shape_blue = 2131233161;
    public static final int monetization_ads_internal_call_to_action_blue_solid_background = 2131233162;
    public static final int monetization_ads_internal_call_to_action_blue_stroke_background = 2131233163;
    public static final int monetization_ads_internal_call_to_action_gradient_yellow_background = 2131233164;
    public static final int monetization_ads_internal_call_to_action_green_solid_background = 2131233165;
    public static final int monetization_ads_internal_circle_progress_bar = 2131233166;
    public static final int monetization_ads_internal_circular_close_progress = 2131233167;
    public static final int monetization_ads_internal_close_light = 2131233168;
    public static final int monetization_ads_internal_controls_background = 2131233169;
    public static final int monetization_ads_internal_default_adtune_feedback_icon = 2131233170;
    public static final int monetization_ads_internal_feed_progress = 2131233171;
    /**
     * Suffixes like "v1" and "v2" sort as single digits, so "v1" values come before "v2" values
     * wherever both occur. For example, the sound-off entries for each are 2131233184 and
     * 2131233185.
     */
    public static final int monetization_ads_internal_fullscreen_content_v1_background_tile = 2131233172;
    public static final int monetization_ads_internal_fullscreen_content_v1_background_tile_dark = 2131233173;
    public static final int monetization_ads_internal_fullscreen_content_v1_close_disabled = 2131233174;
    public static final int monetization_ads_internal_fullscreen_content_v1_close_enabled = 2131233175;
    public static final int monetization_ads_internal_fullscreen_content_v1_close_selector = 2131233176;
    public static final int monetization_ads_internal_fullscreen_content_v1_icon_background = 2131233177;
    public static final int monetization_ads_internal_google_play_icon_white = 2131233178;
    public static final int monetization_ads_internal_ic_close_gray = 2131233179;
    public static final int monetization_ads_internal_ic_sound_off_app_install = 2131233180;
    public static final int monetization_ads_internal_ic_sound_off_default = 2131233181;
    public static final int monetization_ads_internal_ic_sound_off_default_focused = 2131233182;
    public static final int monetization_ads_internal_ic_sound_off_default_unfocused = 2131233183;
    public static final int monetization_ads_internal_ic_sound_off_fullscreen_content_v1 = 2131233184;
    public static final int monetization_ads_internal_ic_sound_off_fullscreen_content_v2 = 2131233185;
    public static final int monetization_ads_internal_ic_sound_on_app_install = 2131233186;
    public static final int monetization_ads_internal_ic_sound_on_default = 2131233187;
    public static final int monetization_ads_internal_ic_sound_on_default_focused = 2131233188;
    public static final int monetization_ads_internal_ic_sound_on_default_unfocused = 2131233189;
    public static final int monetization_ads_internal_ic_sound_on_fullscreen_content_v1 = 2131233190;
    public static final int monetization_ads_internal_ic_sound_on_fullscreen_content_v2 = 2131233191;
    public static final int monetization_ads_internal_icon_empty = 2131233192;
    public static final int monetization_ads_internal_icon_grey_solid_background_large_corners = 2131233193;
    public static final int monetization_ads_internal_icon_grey_solid_background_small_corners = 2131233194;
    public static final int monetization_ads_internal_instream_adtune_control_v2 = 2131233195;
    public static final int monetization_ads_internal_instream_adtune_control_v2_focused = 2131233196;
    public static final int monetization_ads_internal_instream_adtune_control_v2_unfocused = 2131233197;
    public static final int monetization_ads_internal_instream_advertiser_block_background = 2131233198;
    public static final int monetization_ads_internal_instream_advertiser_block_background_focused = 2131233199;
    public static final int monetization_ads_internal_instream_advertiser_block_background_unfocused = 2131233200;
    public static final int monetization_ads_internal_instream_call_to_action_background = 2131233201;
    public static final int monetization_ads_internal_instream_ic_sound_off_v2 = 2131233202;
    public static final int monetization_ads_internal_instream_ic_sound_off_v2_focused = 2131233203;
    public static final int monetization_ads_internal_instream_ic_sound_on_v2 = 2131233204;
    public static final int monetization_ads_internal_instream_ic_sound_on_v2_focused = 2131233205;
    public static final int monetization_ads_internal_instream_mute_checkable_v2 = 2131233206;
    public static final int monetization_ads_internal_instream_skip_arrow = 2131233207;
    public static final int monetization_ads_internal_instream_trademark_icon = 2131233208;
    public static final int monetization_ads_internal_landscape_close_button = 2131233209;
    public static final int monetization_ads_internal_multibanner_left_button_icon = 2131233210;
    public static final int monetization_ads_internal_multibanner_right_button_icon = 2131233211;
    public static final int monetization_ads_internal_mute_checkable_app_install = 2131233212;
    public static final int monetization_ads_internal_mute_checkable_default = 2131233213;
    public static final int monetization_ads_internal_mute_checkable_fullscreen_content_v1 = 2131233214;
    public static final int monetization_ads_internal_rating_bar = 2131233215;
    public static final int monetization_ads_internal_reward_timer_view_shape_gray = 2131233216;
    public static final int monetization_ads_internal_rewarded_close = 2131233217;
    public static final int monetization_ads_internal_rewarded_close_shape_gray = 2131233218;
    public static final int monetization_ads_internal_rewarded_close_verification_background = 2131233219;
    public static final int monetization_ads_internal_rewarded_close_verification_button_close_background = 2131233220;
    public static final int monetization_ads_internal_rewarded_close_verification_button_dismiss_background = 2131233221;
    public static final int monetization_ads_internal_rewarded_close_with_padding = 2131233222;
    public static final int monetization_ads_internal_rewarded_feedback = 2131233223;
    public static final int monetization_ads_internal_rewarded_feedback_with_padding = 2131233224;
    public static final int monetization_ads_internal_rewarded_timer_background = 2131233225;
    public static final int monetization_ads_internal_sponsored_container_background = 2131233226;
    public static final int monetization_ads_internal_star_black = 2131233227;
    public static final int monetization_ads_internal_star_black_16dp = 2131233228;
    public static final int monetization_ads_internal_star_half_black = 2131233229;
    public static final int monetization_ads_internal_star_half_black_16dp = 2131233230;
    /**
     * "monetization_ads_progress" and "monetization_ads_video" sort after every
     * "monetization_ads_internal" name, since "p" and "v" follow "i". They close the 94-value
     * block at 2131233233.
     */
    public static final int monetization_ads_progress_view_background = 2131233231;
    public static final int monetization_ads_video_ic_replay = 2131233232;
    public static final int monetization_ads_video_progress_bar_background = 2131233233;
    /**
     * The value skips 2131233234 and restarts at 2131233235. A run of 38 consecutive values then
     * follows, up to 2131233272.
     */
    public static final int mtrl_bottomsheet_drag_handle = 2131233235;
    public static final int mtrl_checkbox_button = 2131233236;
    public static final int mtrl_checkbox_button_checked_unchecked = 2131233237;
    public static final int mtrl_checkbox_button_icon = 2131233238;
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131233239;
    public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131233240;
    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131233241;
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131233242;
    public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131233243;
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131233244;
    public static final int mtrl_checkbox_button_unchecked_checked = 2131233245;
    public static final int mtrl_dialog_background = 2131233246;
    public static final int mtrl_dropdown_arrow = 2131233247;
    public static final int mtrl_ic_arrow_drop_down = 2131233248;
    public static final int mtrl_ic_arrow_drop_up = 2131233249;
    public static final int mtrl_ic_cancel = 2131233250;
    public static final int mtrl_ic_check_mark = 2131233251;
    public static final int mtrl_ic_checkbox_checked = 2131233252;
    public static final int mtrl_ic_checkbox_unchecked = 2131233253;
    public static final int mtrl_ic_error = 2131233254;
    public static final int mtrl_ic_indeterminate = 2131233255;
    public static final int mtrl_navigation_bar_item_background = 2131233256;
    public static final int mtrl_popupmenu_background = 2131233257;
    public static final int mtrl_popupmenu_background_overlay = 2131233258;
    /**
     * Switch-thumb entries list every combination of checked, pressed and unchecked. They sort by
     * character, so "pressed_checked" comes after "pressed" and before "pressed_unchecked", taking
     * 2131233263 to 2131233265.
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
    public static final int native_animation_background = 2131233272;
    /**
     * 2131233273 is skipped before this entry, and 2131233276 is skipped before the next one but
     * one. The run after that continues to 2131233294.
     */
    public static final int navigation_empty_icon = 2131233274;
    public static final int nerd = 2131233275;
    public static final int none = 2131233277;
    public static final int notification_action_background = 2131233278;
    public static final int notification_bg = 2131233279;
    public static final int notification_bg_low = 2131233280;
    public static final int notification_bg_low_normal = 2131233281;
    public static final int notification_bg_low_pressed = 2131233282;
    public static final int notification_bg_normal = 2131233283;
    public static final int notification_bg_normal_pressed = 2131233284;
    public static final int notification_icon_background = 2131233285;
    public static final int notification_oversize_large_icon_bg = 2131233286;
    public static final int notification_template_icon_bg = 2131233287;
    public static final int notification_template_icon_low_bg = 2131233288;
    public static final int notification_tile_bg = 2131233289;
    public static final int notify_panel_notification_icon_bg = 2131233290;
    public static final int offline_dialog_background = 2131233291;
    public static final int offline_dialog_default_icon_42dp = 2131233292;
    public static final int overflow_menu_button = 2131233293;
    public static final int panda = 2131233294;
    /**
     * The value jumps from 2131233294 to 2131233437, leaving the 142 numbers from 2131233295 to
     * 2131233436 unassigned.
     */
    public static final int pattern_delete_icon = 2131233437;
    public static final int pattern_download_icon = 2131233438;
    public static final int pattern_downloaded_icon = 2131233439;
    public static final int pattern_downloaded_icon_pressed = 2131233440;
    /**
     * The value jumps from 2131233440 to 2131233453, leaving 12 numbers unassigned. Then a run
     * continues to 2131233469.
     */
    public static final int pattern_place_holder = 2131233453;
    public static final int pattern_settings = 2131233454;
    /**
     * "ph_" names sort after "pattern_" because "h" follows "a". They take the consecutive values
     * 2131233455 to 2131233469.
     */
    public static final int ph_app_version = 2131233455;
    public static final int ph_cta_button_bg = 2131233456;
    public static final int ph_cta_button_shape = 2131233457;
    public static final int ph_ic_close = 2131233458;
    public static final int ph_ic_consent = 2131233459;
    public static final int ph_ic_customer_support = 2131233460;
    public static final int ph_ic_delete_account = 2131233461;
    public static final int ph_ic_privacy_policy = 2131233462;
    public static final int ph_ic_rate_us = 2131233463;
    public static final int ph_ic_remove_ads = 2131233464;
    public static final int ph_ic_settings = 2131233465;
    public static final int ph_ic_share = 2131233466;
    public static final int ph_ic_terms = 2131233467;
    public static final int ph_ic_thumb_down = 2131233468;
    public static final int ph_ic_thumb_up = 2131233469;
    /**
     * The value skips from 2131233469 to 2131233471, then jumps four to 2131233475. After that it
     * rises one at a time through 2131233477.
     */
    public static final int pirate = 2131233471;
    public static final int polkadog = 2131233475;
    public static final int pork = 2131233476;
    public static final int preference_list_divider_material = 2131233477;
    /**
     * After a gap of three numbers, a consecutive run from 2131233481 to 2131233495 starts here.
     * It continues across the blank line below.
     */
    public static final int rabbit = 2131233481;
    public static final int rabbit2 = 2131233482;
    public static final int rabbit3 = 2131233483;
    public static final int rain = 2131233484;
    public static final int rainbow_bunny = 2131233485;
    public static final int rainbow_ribbon = 2131233486;
    public static final int rate_smile_1 = 2131233487;

    /**
     * The blank line above breaks no numbering: 2131233488 follows 2131233487. The numbered suffix
     * runs 1 to 5 through 2131233491.
     */
    public static final int rate_smile_2 = 2131233488;
    public static final int rate_smile_3 = 2131233489;
    public static final int rate_smile_4 = 2131233490;
    public static final int rate_smile_5 = 2131233491;
    public static final int rateus_hint_arrow = 2131233492;
    public static final int record_button = 2131233493;
    public static final int record_button_default = 2131233494;
    public static final int record_button_pressed = 2131233495;
    /**
     * The value skips 2131233496. Four consecutive values follow, through 2131233500, across the
     * blank line.
     */
    public static final int red_circle = 2131233497;
    public static final int red_ribbon = 2131233498;
    public static final int red_ring = 2131233499;

    public static final int red_square = 2131233500;

    /**
     * The value jumps from 2131233500 to 2131233506, leaving five numbers unassigned.
     */
    public static final int rose = 2131233506;
    /**
     * The value jumps from 2131233506 to 2131233521, leaving 14 numbers unassigned.
     */
    public static final int selector_pattern_delete_bg = 2131233521;
    public static final int selector_pattern_downloaded = 2131233522;
    /**
     * The value jumps from 2131233522 to 2131233561, leaving 38 numbers unassigned.
     */
    public static final int shape_dialog_indicator_dark = 2131233561;
    public static final int shape_dialog_indicator_light = 2131233562;
    public static final int shutter_button = 2131233564;
    public static final int shutter_button_default = 2131233565;

    /**
     * The blank line above breaks no numbering: 2131233566 follows 2131233565.
     */
    public static final int shutter_button_pressed = 2131233566;
    /**
     * The value jumps from 2131233566 to 2131233577, leaving 10 numbers unassigned.
     */
    public static final int smile = 2131233577;
    public static final int snow_icon = 2131233578;
    public static final int square_eraser = 2131233582;
    public static final int start_2021 = 2131233584;
    /**
     * The value jumps from 2131233584 to 2131233666, leaving 81 numbers unassigned.
     */
    public static final int stun = 2131233666;
    public static final int swag = 2131233667;
    public static final int tabs_default_indicator = 2131233671;
    public static final int test_level_drawable = 2131233672;
    /**
     * The value jumps from 2131233672 to 2131233692, leaving 19 numbers unassigned.
     */
    public static final int tooltip_frame_dark = 2131233692;
    public static final int tooltip_frame_light = 2131233693;
    public static final int tree_icon = 2131233694;
    /**
     * 2131233695 is unassigned before this entry. It begins a run of three values through
     * 2131233698.
     */
    public static final int venetian = 2131233696;
    public static final int warning_counter_background = 2131233697;
    public static final int warning_error_counter_background = 2131233698;
    /**
     * The value jumps from 2131233698 to 2131233730, leaving 31 numbers unassigned, before the
     * final run of four.
     */
    public static final int yellow_circle = 2131233730;
    public static final int yellow_glitter = 2131233731;
    public static final int yellow_ring = 2131233732;
    /**
     * The largest value in the table is 2131233733, which is 0x7F080BC5, so its lower 16 bits are
     * 3013. It is 2951 above the smallest value, well inside the 16-bit range the table shares. It
     * is also about 16 million below Integer.MAX_VALUE, so each literal fits in an int without
     * overflow.
     */
    public static final int yellow_square = 2131233733;
}
