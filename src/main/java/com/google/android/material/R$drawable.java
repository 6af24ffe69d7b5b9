/*
 * Maps drawable names to fixed int identifiers as public static final fields, with no methods, no
 * mutable state and no required call order. Across the whole class, values grow in the same order
 * as the names sort, from 2131230773 on the first field to 2131231565 on the last. The sequence
 * has many gaps, so a value cannot be worked out from its position. Every value here is larger
 * than every value in the animator holder, so no number appears in both classes. As compile-time
 * constants, the values are inlined into the classes that read them, and those classes must be
 * recompiled to see a change.
 */
package com.google.android.material;

public final class R$drawable {

    /**
     * Starts an unbroken run: the 79 fields from here through abc_vector_test take 2131230773 to
     * 2131230851 in steps of one (2131230851 − 2131230773 + 1 = 79).
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230773;

    public static final int abc_action_bar_item_background_material = 2131230774;

    public static final int abc_btn_borderless_material = 2131230775;

    public static final int abc_btn_check_material = 2131230776;

    public static final int abc_btn_check_material_anim = 2131230777;

    public static final int abc_btn_check_to_on_mtrl_000 = 2131230778;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131230779;

    public static final int abc_btn_colored_material = 2131230780;

    public static final int abc_btn_default_mtrl_shape = 2131230781;

    public static final int abc_btn_radio_material = 2131230782;

    public static final int abc_btn_radio_material_anim = 2131230783;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230784;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230785;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230786;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230787;

    public static final int abc_cab_background_internal_bg = 2131230788;

    public static final int abc_cab_background_top_material = 2131230789;

    public static final int abc_cab_background_top_mtrl_alpha = 2131230790;

    public static final int abc_control_background_material = 2131230791;

    public static final int abc_dialog_material_background = 2131230792;

    public static final int abc_edit_text_material = 2131230793;

    public static final int abc_ic_ab_back_material = 2131230794;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230795;

    public static final int abc_ic_clear_material = 2131230796;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230797;

    public static final int abc_ic_go_search_api_material = 2131230798;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230799;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230800;

    public static final int abc_ic_menu_overflow_material = 2131230801;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230802;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230803;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131230804;

    public static final int abc_ic_search_api_material = 2131230805;

    public static final int abc_ic_voice_search_api_material = 2131230806;

    public static final int abc_item_background_holo_dark = 2131230807;

    public static final int abc_item_background_holo_light = 2131230808;

    public static final int abc_list_divider_material = 2131230809;

    public static final int abc_list_divider_mtrl_alpha = 2131230810;

    public static final int abc_list_focused_holo = 2131230811;

    public static final int abc_list_longpressed_holo = 2131230812;

    public static final int abc_list_pressed_holo_dark = 2131230813;

    public static final int abc_list_pressed_holo_light = 2131230814;

    public static final int abc_list_selector_background_transition_holo_dark = 2131230815;

    public static final int abc_list_selector_background_transition_holo_light = 2131230816;

    public static final int abc_list_selector_disabled_holo_dark = 2131230817;

    public static final int abc_list_selector_disabled_holo_light = 2131230818;

    public static final int abc_list_selector_holo_dark = 2131230819;

    public static final int abc_list_selector_holo_light = 2131230820;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230821;

    public static final int abc_popup_background_mtrl_mult = 2131230822;

    public static final int abc_ratingbar_indicator_material = 2131230823;

    public static final int abc_ratingbar_material = 2131230824;

    public static final int abc_ratingbar_small_material = 2131230825;

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230826;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230827;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230828;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131230829;

    public static final int abc_scrubber_track_mtrl_alpha = 2131230830;

    public static final int abc_seekbar_thumb_material = 2131230831;

    public static final int abc_seekbar_tick_mark_material = 2131230832;

    public static final int abc_seekbar_track_material = 2131230833;

    public static final int abc_spinner_mtrl_am_alpha = 2131230834;

    public static final int abc_spinner_textfield_background_material = 2131230835;

    public static final int abc_star_black_48dp = 2131230836;

    public static final int abc_star_half_black_48dp = 2131230837;

    public static final int abc_switch_thumb_material = 2131230838;

    public static final int abc_switch_track_mtrl_alpha = 2131230839;

    public static final int abc_tab_indicator_material = 2131230840;

    public static final int abc_tab_indicator_mtrl_alpha = 2131230841;

    public static final int abc_text_cursor_material = 2131230842;

    public static final int abc_text_select_handle_left_mtrl = 2131230843;

    public static final int abc_text_select_handle_middle_mtrl = 2131230844;

    public static final int abc_text_select_handle_right_mtrl = 2131230845;

    public static final int abc_textfield_activated_mtrl_alpha = 2131230846;

    public static final int abc_textfield_default_mtrl_alpha = 2131230847;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230848;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131230849;

    public static final int abc_textfield_search_material = 2131230850;

    /**
     * Ends the first run at 2131230851. The next field resumes at 2131230872, so no field in this
     * class uses the 20 values from 2131230852 to 2131230871.
     */
    public static final int abc_vector_test = 2131230851;

    public static final int avd_hide_password = 2131230872;

    public static final int avd_show_password = 2131230873;

    /**
     * Jumps from 2131230873 to 2131230968, skipping 94 values. The eight checkbox and radio fields
     * from here through btn_radio_on_to_off_mtrl_animation then run consecutively to 2131230975.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230968;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230969;

    public static final int btn_checkbox_unchecked_mtrl = 2131230970;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230971;

    public static final int btn_radio_off_mtrl = 2131230972;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131230973;

    public static final int btn_radio_on_mtrl = 2131230974;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131230975;

    /**
     * Resumes at 2131231000 after 24 unassigned values (2131230976 to 2131230999). This field and
     * the next four run from 2131231000 to 2131231004.
     */
    public static final int design_fab_background = 2131231000;

    public static final int design_ic_visibility = 2131231001;

    public static final int design_ic_visibility_off = 2131231002;

    public static final int design_password_eye = 2131231003;

    public static final int design_snackbar_background = 2131231004;

    /**
     * Two isolated values follow, 2131231083 and 2131231101. Seventy-eight values are skipped
     * before the first one and seventeen between the two.
     */
    public static final int ic_clock_black_24dp = 2131231083;

    public static final int ic_keyboard_black_24dp = 2131231101;

    /**
     * Starts a run of three at 2131231106, after skipping 2131231102 to 2131231105.
     * ic_mtrl_checked_circle below skips two more values and starts a run of four that ends at
     * 2131231114.
     */
    public static final int ic_m3_chip_check = 2131231106;

    public static final int ic_m3_chip_checked_circle = 2131231107;

    public static final int ic_m3_chip_close = 2131231108;

    public static final int ic_mtrl_checked_circle = 2131231111;

    public static final int ic_mtrl_chip_checked_black = 2131231112;

    public static final int ic_mtrl_chip_checked_circle = 2131231113;

    public static final int ic_mtrl_chip_close_circle = 2131231114;

    /**
     * Largest jump in the class: from 2131231114 to 2131231431, leaving 316 values unused here
     * (2131231115 to 2131231430). The 18 fields from this line through
     * material_ic_menu_arrow_up_black_24dp then step by one to 2131231448.
     */
    public static final int m3_appbar_background = 2131231431;

    public static final int m3_popupmenu_background_overlay = 2131231432;

    public static final int m3_radiobutton_ripple = 2131231433;

    public static final int m3_selection_control_ripple = 2131231434;

    public static final int m3_tabs_background = 2131231435;

    public static final int m3_tabs_line_indicator = 2131231436;

    public static final int m3_tabs_rounded_line_indicator = 2131231437;

    public static final int m3_tabs_transparent_background = 2131231438;

    public static final int material_cursor_drawable = 2131231439;

    public static final int material_ic_calendar_black_24dp = 2131231440;

    public static final int material_ic_clear_black_24dp = 2131231441;

    public static final int material_ic_edit_black_24dp = 2131231442;

    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231443;

    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231444;

    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231445;

    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231446;

    public static final int material_ic_menu_arrow_down_black_24dp = 2131231447;

    public static final int material_ic_menu_arrow_up_black_24dp = 2131231448;

    /**
     * Resumes at 2131231462 after 13 skipped values (2131231449 to 2131231461). It begins a run of
     * 37 consecutive fields that ends with mtrl_tabs_default_indicator at 2131231498.
     */
    public static final int mtrl_bottomsheet_drag_handle = 2131231462;

    public static final int mtrl_checkbox_button = 2131231463;

    public static final int mtrl_checkbox_button_checked_unchecked = 2131231464;

    public static final int mtrl_checkbox_button_icon = 2131231465;

    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131231466;

    public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131231467;

    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131231468;

    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231469;

    public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131231470;

    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231471;

    public static final int mtrl_checkbox_button_unchecked_checked = 2131231472;

    public static final int mtrl_dialog_background = 2131231473;

    public static final int mtrl_dropdown_arrow = 2131231474;

    public static final int mtrl_ic_arrow_drop_down = 2131231475;

    public static final int mtrl_ic_arrow_drop_up = 2131231476;

    public static final int mtrl_ic_cancel = 2131231477;

    public static final int mtrl_ic_check_mark = 2131231478;

    public static final int mtrl_ic_checkbox_checked = 2131231479;

    public static final int mtrl_ic_checkbox_unchecked = 2131231480;

    public static final int mtrl_ic_error = 2131231481;

    public static final int mtrl_ic_indeterminate = 2131231482;

    public static final int mtrl_navigation_bar_item_background = 2131231483;

    public static final int mtrl_popupmenu_background = 2131231484;

    public static final int mtrl_popupmenu_background_overlay = 2131231485;

    /**
     * The switch-thumb names combine states, but each combination is a separate constant. Their
     * values follow only the sorted name order (thumb, checked, checked_pressed,
     * checked_unchecked, pressed and so on), so no state can be read from arithmetic on the
     * number.
     */
    public static final int mtrl_switch_thumb = 2131231486;

    public static final int mtrl_switch_thumb_checked = 2131231487;

    public static final int mtrl_switch_thumb_checked_pressed = 2131231488;

    public static final int mtrl_switch_thumb_checked_unchecked = 2131231489;

    public static final int mtrl_switch_thumb_pressed = 2131231490;

    public static final int mtrl_switch_thumb_pressed_checked = 2131231491;

    public static final int mtrl_switch_thumb_pressed_unchecked = 2131231492;

    public static final int mtrl_switch_thumb_unchecked = 2131231493;

    public static final int mtrl_switch_thumb_unchecked_checked = 2131231494;

    public static final int mtrl_switch_thumb_unchecked_pressed = 2131231495;

    public static final int mtrl_switch_track = 2131231496;

    public static final int mtrl_switch_track_decoration = 2131231497;

    public static final int mtrl_tabs_default_indicator = 2131231498;

    /**
     * Single skips appear from here on: 2131231499 is unused before this field, and 2131231502 is
     * unused after notification_action_background.
     */
    public static final int navigation_empty_icon = 2131231500;

    public static final int notification_action_background = 2131231501;

    /**
     * Starts the last long run: eleven fields from 2131231503 through
     * notify_panel_notification_icon_bg at 2131231513.
     */
    public static final int notification_bg = 2131231503;

    public static final int notification_bg_low = 2131231504;

    public static final int notification_bg_low_normal = 2131231505;

    public static final int notification_bg_low_pressed = 2131231506;

    public static final int notification_bg_normal = 2131231507;

    public static final int notification_bg_normal_pressed = 2131231508;

    public static final int notification_icon_background = 2131231509;

    public static final int notification_template_icon_bg = 2131231510;

    public static final int notification_template_icon_low_bg = 2131231511;

    public static final int notification_tile_bg = 2131231512;

    public static final int notify_panel_notification_icon_bg = 2131231513;

    /**
     * Skips 48 values, from 2131231513 to 2131231562, and then skips 2131231563 before the two
     * tooltip fields.
     */
    public static final int test_level_drawable = 2131231562;

    public static final int tooltip_frame_dark = 2131231564;

    /**
     * Highest value in the class. The class spans 793 numbers (2131231565 − 2131230773 + 1) but
     * declares only 174 fields, which is why the gaps noted above exist.
     */
    public static final int tooltip_frame_light = 2131231565;

    /**
     * Private and never called inside the class, so ordinary code never creates an instance.
     * Together with the final class, this keeps the fields reachable only as statics.
     */
    private R$drawable() {
    }
}
