/*
 * Holds the integer identifiers of drawable resources, one public static final int per drawable
 * name, with no methods or state. Callers read a field by name and pass the number wherever a
 * drawable id is expected. All values in the file are distinct, and they rise in step with the
 * alphabetical order of the names, not with the order of the lines. For example, the last field,
 * mtrl_ic_cancel at 2131231949, is followed numerically by the first, mtrl_ic_error at 2131231950.
 */
package cn.lannenia.common;

/**
 * The class is final, so it cannot be subclassed, and it declares only constants. Each field is
 * static final int with a literal initializer, which makes it a compile-time constant. The Java
 * compiler copies such values into every class that references them, so a number changed here
 * reaches callers only once they are recompiled. These constants can also serve as case labels in
 * a switch statement.
 */
public final class R$drawable {
    /**
     * mtrl_ic_error at 2131231950 is one above mtrl_ic_cancel's 2131231949 at the end of the
     * class, matching the order of the names. Fields placed by line position rather than by name
     * would not show this pattern.
     */
    public static final int mtrl_ic_error = 2131231950;
    public static final int mtrl_popupmenu_background = 2131231951;
    public static final int mtrl_popupmenu_background_dark = 2131231952;
    public static final int mtrl_tabs_default_indicator = 2131231953;
    /**
     * navigation_empty_icon is 2131231954 and the next field is 2131231959, a gap of five. The
     * numbers are not contiguous, so one id cannot be reached by adding an offset to another.
     */
    public static final int navigation_empty_icon = 2131231954;
    public static final int notification_action_background = 2131231959;
    public static final int notification_bg = 2131231960;
    public static final int notification_bg_low = 2131231961;
    public static final int notification_bg_low_normal = 2131231962;
    public static final int notification_bg_low_pressed = 2131231963;
    public static final int notification_bg_normal = 2131231964;
    public static final int notification_bg_normal_pressed = 2131231965;
    /**
     * The notification entries run from 2131231959 to 2131231970 with no gap, one field per value.
     */
    public static final int notification_icon_background = 2131231966;
    public static final int notification_template_icon_bg = 2131231967;
    public static final int notification_template_icon_low_bg = 2131231968;
    public static final int notification_tile_bg = 2131231969;
    public static final int notify_panel_notification_icon_bg = 2131231970;
    /**
     * permission_shape_wait_background at 2131231975 is followed by shadow_left at 2131232024,
     * which is declared further down. That value fits between this field and
     * test_custom_background, because "shadow" falls alphabetically between "permission" and
     * "test".
     */
    public static final int permission_shape_wait_background = 2131231975;
    /**
     * test_custom_background jumps to 2131232345, 370 above permission_shape_wait_background. This
     * is another gap in the numbering.
     */
    public static final int test_custom_background = 2131232345;
    public static final int tooltip_frame_dark = 2131232346;
    public static final int tooltip_frame_light = 2131232347;
    /**
     * The wbcf entries take sixteen consecutive values, from 2131232370 to 2131232385.
     */
    public static final int wbcf_button_bg = 2131232370;
    public static final int wbcf_checkbox_style = 2131232371;
    public static final int wbcf_custom_auth_btn_checked = 2131232372;
    public static final int wbcf_custom_auth_btn_unchecked = 2131232373;
    public static final int wbcf_custom_long_tip_bg = 2131232374;
    public static final int wbcf_custom_result_cancel_btn = 2131232375;
    public static final int wbcf_custom_result_yes_btn = 2131232376;
    public static final int wbcf_customer_long_tip_bg = 2131232377;
    public static final int wbcf_customer_long_tip_bg_white = 2131232378;
    public static final int wbcf_protocol_btn_checked = 2131232379;
    public static final int wbcf_protocol_btn_unchecked = 2131232380;
    public static final int wbcf_round_corner_bg = 2131232381;
    public static final int wbcf_round_corner_bg_cancel = 2131232382;
    public static final int wbcf_round_corner_bg_cancel_white = 2131232383;
    public static final int wbcf_round_corner_bg_press = 2131232384;
    public static final int wbcf_round_corner_dialog_bg = 2131232385;

    /**
     * blank at 2131231150 lies just below brvah_sample_footer_loading at 2131231151. "blank" sorts
     * right before "brvah", so the value fits the alphabetical sequence even though the field
     * stands apart from its neighbours here.
     */
    public static final int blank = 2131231150;

    /**
     * shadow_left at 2131232024 sits between permission_shape_wait_background (2131231975) and
     * test_custom_background (2131232345), in line with name order.
     */
    public static final int shadow_left = 2131232024;
    /**
     * The abc_ entries form an unbroken run of 86 values, from 2131231026 through abc_vector_test
     * at 2131231111. They are the lowest numbers in the class.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131231026;
    public static final int abc_action_bar_item_background_material = 2131231027;
    public static final int abc_btn_borderless_material = 2131231028;
    public static final int abc_btn_check_material = 2131231029;
    public static final int abc_btn_check_material_anim = 2131231030;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131231031;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131231032;
    public static final int abc_btn_colored_material = 2131231033;
    public static final int abc_btn_default_mtrl_shape = 2131231034;
    public static final int abc_btn_radio_material = 2131231035;
    public static final int abc_btn_radio_material_anim = 2131231036;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131231037;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131231038;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131231039;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131231040;
    public static final int abc_cab_background_internal_bg = 2131231041;
    public static final int abc_cab_background_top_material = 2131231042;
    public static final int abc_cab_background_top_mtrl_alpha = 2131231043;
    public static final int abc_control_background_material = 2131231044;
    public static final int abc_dialog_material_background = 2131231045;
    public static final int abc_edit_text_material = 2131231046;
    public static final int abc_ic_ab_back_material = 2131231047;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131231048;
    public static final int abc_ic_clear_material = 2131231049;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131231050;
    public static final int abc_ic_go_search_api_material = 2131231051;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131231052;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131231053;
    public static final int abc_ic_menu_overflow_material = 2131231054;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131231055;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131231056;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131231057;
    public static final int abc_ic_search_api_material = 2131231058;
    public static final int abc_ic_star_black_16dp = 2131231059;
    public static final int abc_ic_star_black_36dp = 2131231060;
    public static final int abc_ic_star_black_48dp = 2131231061;
    public static final int abc_ic_star_half_black_16dp = 2131231062;
    public static final int abc_ic_star_half_black_36dp = 2131231063;
    public static final int abc_ic_star_half_black_48dp = 2131231064;
    public static final int abc_ic_voice_search_api_material = 2131231065;
    public static final int abc_item_background_holo_dark = 2131231066;
    public static final int abc_item_background_holo_light = 2131231067;
    public static final int abc_list_divider_material = 2131231068;
    public static final int abc_list_divider_mtrl_alpha = 2131231069;
    public static final int abc_list_focused_holo = 2131231070;
    public static final int abc_list_longpressed_holo = 2131231071;
    public static final int abc_list_pressed_holo_dark = 2131231072;
    public static final int abc_list_pressed_holo_light = 2131231073;
    public static final int abc_list_selector_background_transition_holo_dark = 2131231074;
    public static final int abc_list_selector_background_transition_holo_light = 2131231075;
    public static final int abc_list_selector_disabled_holo_dark = 2131231076;
    public static final int abc_list_selector_disabled_holo_light = 2131231077;
    public static final int abc_list_selector_holo_dark = 2131231078;
    public static final int abc_list_selector_holo_light = 2131231079;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131231080;
    public static final int abc_popup_background_mtrl_mult = 2131231081;
    public static final int abc_ratingbar_indicator_material = 2131231082;
    public static final int abc_ratingbar_material = 2131231083;
    public static final int abc_ratingbar_small_material = 2131231084;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131231085;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131231086;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131231087;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131231088;
    public static final int abc_scrubber_track_mtrl_alpha = 2131231089;
    public static final int abc_seekbar_thumb_material = 2131231090;
    public static final int abc_seekbar_tick_mark_material = 2131231091;
    public static final int abc_seekbar_track_material = 2131231092;
    public static final int abc_spinner_mtrl_am_alpha = 2131231093;
    public static final int abc_spinner_textfield_background_material = 2131231094;
    public static final int abc_switch_thumb_material = 2131231095;
    public static final int abc_switch_track_mtrl_alpha = 2131231096;
    public static final int abc_tab_indicator_material = 2131231097;
    public static final int abc_tab_indicator_mtrl_alpha = 2131231098;
    public static final int abc_text_cursor_material = 2131231099;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131231100;
    public static final int abc_text_select_handle_left_mtrl_light = 2131231101;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131231102;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131231103;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131231104;
    public static final int abc_text_select_handle_right_mtrl_light = 2131231105;
    public static final int abc_textfield_activated_mtrl_alpha = 2131231106;
    public static final int abc_textfield_default_mtrl_alpha = 2131231107;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131231108;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131231109;
    public static final int abc_textfield_search_material = 2131231110;
    public static final int abc_vector_test = 2131231111;
    /**
     * audio_playing_anim at 2131231112 continues directly after abc_vector_test's 2131231111. The
     * avd_ pair then takes 2131231113 and 2131231114.
     */
    public static final int audio_playing_anim = 2131231112;
    public static final int avd_hide_password = 2131231113;
    public static final int avd_show_password = 2131231114;
    /**
     * The brvah entries resume at 2131231151, one past blank's 2131231150.
     * btn_checkbox_checked_mtrl then takes 2131231153 right after them.
     */
    public static final int brvah_sample_footer_loading = 2131231151;
    public static final int brvah_sample_footer_loading_progress = 2131231152;
    public static final int btn_checkbox_checked_mtrl = 2131231153;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231154;
    public static final int btn_checkbox_unchecked_mtrl = 2131231155;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231156;
    public static final int btn_radio_off_mtrl = 2131231157;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231158;
    public static final int btn_radio_on_mtrl = 2131231159;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231160;
    /**
     * default_img_no_message at 2131231166 and the design_ entries from 2131231170 leave gaps on
     * both sides.
     */
    public static final int default_img_no_message = 2131231166;
    public static final int design_bottom_navigation_item_background = 2131231170;
    public static final int design_fab_background = 2131231171;
    public static final int design_ic_visibility = 2131231172;
    public static final int design_ic_visibility_off = 2131231173;
    public static final int design_password_eye = 2131231174;
    public static final int design_snackbar_background = 2131231175;
    /**
     * The ic_ entries run consecutively from 2131231189 to 2131231208.
     */
    public static final int ic_arrow_drop_down_white_24dp = 2131231189;
    public static final int ic_calendar_black_24dp = 2131231190;
    public static final int ic_check_white_18dp = 2131231191;
    public static final int ic_clear_black_24dp = 2131231192;
    public static final int ic_edit_black_24dp = 2131231193;
    public static final int ic_empty_dracula = 2131231194;
    public static final int ic_empty_zhihu = 2131231195;
    public static final int ic_gif = 2131231196;
    public static final int ic_keyboard_arrow_left_black_24dp = 2131231197;
    public static final int ic_keyboard_arrow_right_black_24dp = 2131231198;
    public static final int ic_menu_arrow_down_black_24dp = 2131231199;
    public static final int ic_menu_arrow_up_black_24dp = 2131231200;
    public static final int ic_mtrl_checked_circle = 2131231201;
    public static final int ic_mtrl_chip_checked_black = 2131231202;
    public static final int ic_mtrl_chip_checked_circle = 2131231203;
    public static final int ic_mtrl_chip_close_circle = 2131231204;
    public static final int ic_photo_camera_white_24dp = 2131231205;
    public static final int ic_play_circle_outline_white_48dp = 2131231206;
    public static final int ic_preview_radio_off = 2131231207;
    public static final int ic_preview_radio_on = 2131231208;
    /**
     * icon_audio_fate_play at 2131231226 and icon_audio_fate_stop at 2131231229 differ by three.
     */
    public static final int icon_audio_fate_play = 2131231226;
    public static final int icon_audio_fate_stop = 2131231229;
    public static final int icon_avatar_default = 2131231246;
    public static final int icon_avatar_default_square = 2131231247;
    public static final int icon_avatar_dress = 2131231248;
    /**
     * icon_tag_boy at 2131231469 and icon_tag_girl at 2131231471 are two apart, while
     * icon_tag_group_member_title follows girl directly at 2131231472.
     */
    public static final int icon_tag_boy = 2131231469;
    public static final int icon_tag_girl = 2131231471;
    public static final int icon_tag_group_member_title = 2131231472;
    /**
     * The mtrl_ entries here run from 2131231945 to 2131231949. The sequence continues at the top
     * of the class with mtrl_ic_error (2131231950) through navigation_empty_icon (2131231954).
     */
    public static final int mtrl_dialog_background = 2131231945;
    public static final int mtrl_dropdown_arrow = 2131231946;
    public static final int mtrl_ic_arrow_drop_down = 2131231947;
    public static final int mtrl_ic_arrow_drop_up = 2131231948;
    /**
     * mtrl_ic_cancel at 2131231949 is the highest value in this tail section. The next number in
     * the sequence belongs to mtrl_ic_error on the first field line.
     */
    public static final int mtrl_ic_cancel = 2131231949;
}
