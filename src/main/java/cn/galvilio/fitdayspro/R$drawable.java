/*
 * Maps 798 drawable names to int constants whose values climb by exactly one from field to field,
 * from 0x7f08002d at the first field to 0x7f08034a at the last, with the fields listed in
 * character-code order of their names. Nothing here computes anything: callers read a field and
 * pass the int on. Each field is a static final int with a constant initializer, so Java treats it
 * as a compile-time constant and copies the number into every class that reads it when that class
 * is compiled. The class keeps no mutable state and needs no call order, and the private
 * constructor leaves the static fields as the only way in.
 */
package cn.galvilio.fitdayspro;

/**
 * Declared final with a private constructor, so the type can be neither subclassed nor
 * instantiated. The dollar sign is part of the name as written, so references must spell it
 * R$drawable. Numbering rule for the fields below: the top half is 0x7f08 throughout, and the low
 * half is 0x002d plus the field's position counted from zero, so the field at position p holds
 * 0x7f08002d + p.
 */
public final class R$drawable {
  /**
   * Position 0 of the run. Its low half 0x002d is 45 in decimal, so the field at position p
   * carries 45 + p there. Because these are compile-time constants, renumbering any field leaves
   * classes compiled against the old number still holding that old number until they are
   * recompiled. The values are distinct, so any mix of them can serve as case labels in one Java
   * switch without a duplicate-label error.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08002d;

  public static final int abc_action_bar_item_background_material = 0x7f08002e;

  public static final int abc_btn_borderless_material = 0x7f08002f;

  public static final int abc_btn_check_material = 0x7f080030;

  public static final int abc_btn_check_material_anim = 0x7f080031;

  /**
   * The _000 and _015 suffixes are compared as text, one character at a time, so _000 comes first
   * and takes 0x7f080032 while _015 takes 0x7f080033. These digit suffixes sort the same way
   * numbers would only because they are padded to equal width.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080032;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080033;

  public static final int abc_btn_colored_material = 0x7f080034;

  public static final int abc_btn_default_mtrl_shape = 0x7f080035;

  public static final int abc_btn_radio_material = 0x7f080036;

  public static final int abc_btn_radio_material_anim = 0x7f080037;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080038;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080039;

  /**
   * The _00001 and _00012 pair follows the same padded-text ordering. This is position 13, and 45
   * + 13 = 58, which is 0x3a in the low half.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08003a;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08003b;

  public static final int abc_cab_background_internal_bg = 0x7f08003c;

  public static final int abc_cab_background_top_material = 0x7f08003d;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f08003e;

  public static final int abc_control_background_material = 0x7f08003f;

  public static final int abc_dialog_material_background = 0x7f080040;

  public static final int abc_edit_text_material = 0x7f080041;

  public static final int abc_ic_ab_back_material = 0x7f080042;

  /**
   * A suffix such as _24dp takes part in the ordering like any other characters of the name.
   * Worked position: (0x43 - 0x2d) = 67 - 45 = 22, so this is the twenty-third field.
   */
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080043;

  public static final int abc_ic_clear_material = 0x7f080044;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080045;

  public static final int abc_ic_go_search_api_material = 0x7f080046;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080047;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080048;

  public static final int abc_ic_menu_overflow_material = 0x7f080049;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08004a;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08004b;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08004c;

  public static final int abc_ic_search_api_material = 0x7f08004d;

  /**
   * The six star names order by the text after abc_ic_star_, so the three black_ sizes come before
   * the three half_ sizes because b comes before h. That gives six consecutive values, 0x4e
   * through 0x53.
   */
  public static final int abc_ic_star_black_16dp = 0x7f08004e;

  public static final int abc_ic_star_black_36dp = 0x7f08004f;

  public static final int abc_ic_star_black_48dp = 0x7f080050;

  public static final int abc_ic_star_half_black_16dp = 0x7f080051;

  public static final int abc_ic_star_half_black_36dp = 0x7f080052;

  public static final int abc_ic_star_half_black_48dp = 0x7f080053;

  public static final int abc_ic_voice_search_api_material = 0x7f080054;

  public static final int abc_item_background_holo_dark = 0x7f080055;

  public static final int abc_item_background_holo_light = 0x7f080056;

  public static final int abc_list_divider_material = 0x7f080057;

  public static final int abc_list_divider_mtrl_alpha = 0x7f080058;

  public static final int abc_list_focused_holo = 0x7f080059;

  public static final int abc_list_longpressed_holo = 0x7f08005a;

  public static final int abc_list_pressed_holo_dark = 0x7f08005b;

  public static final int abc_list_pressed_holo_light = 0x7f08005c;

  /**
   * Names sharing a long prefix, like the abc_list_selector_ entries here, are split by their
   * first differing character. background_ sorts before disabled_, which sorts before holo_, so
   * the dark variants land on 0x5d, 0x5f and 0x61, each followed directly by its light twin.
   */
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f08005d;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f08005e;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f08005f;

  public static final int abc_list_selector_disabled_holo_light = 0x7f080060;

  public static final int abc_list_selector_holo_dark = 0x7f080061;

  public static final int abc_list_selector_holo_light = 0x7f080062;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080063;

  public static final int abc_popup_background_mtrl_mult = 0x7f080064;

  /**
   * The three abc_ratingbar_ names order as indicator_, then material, then small_, because i < m
   * < s. They hold 0x65, 0x66 and 0x67.
   */
  public static final int abc_ratingbar_indicator_material = 0x7f080065;

  public static final int abc_ratingbar_material = 0x7f080066;

  public static final int abc_ratingbar_small_material = 0x7f080067;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080068;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080069;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08006a;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08006b;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f08006c;

  public static final int abc_seekbar_thumb_material = 0x7f08006d;

  public static final int abc_seekbar_tick_mark_material = 0x7f08006e;

  public static final int abc_seekbar_track_material = 0x7f08006f;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f080070;

  public static final int abc_spinner_textfield_background_material = 0x7f080071;

  public static final int abc_switch_thumb_material = 0x7f080072;

  public static final int abc_switch_track_mtrl_alpha = 0x7f080073;

  public static final int abc_tab_indicator_material = 0x7f080074;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f080075;

  /**
   * abc_text_cursor_material and the abc_text_select_handle_ entries precede every abc_textfield_
   * entry. The underscore after abc_text has code 0x5F, which is lower than the f of textfield at
   * 0x66.
   */
  public static final int abc_text_cursor_material = 0x7f080076;

  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080077;

  public static final int abc_text_select_handle_left_mtrl_light = 0x7f080078;

  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080079;

  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f08007a;

  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f08007b;

  public static final int abc_text_select_handle_right_mtrl_light = 0x7f08007c;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f08007d;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f08007e;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08007f;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080080;

  public static final int abc_textfield_search_material = 0x7f080081;

  /**
   * Last field with the abc_ prefix, at 0x82 = 130. The abc_ group therefore spans 130 - 45 + 1 =
   * 86 consecutive values. A range test over it, 0x7f08002d through 0x7f080082 inclusive, stays
   * correct only while no name is added or removed between those bounds.
   */
  public static final int abc_vector_test = 0x7f080082;

  /**
   * First field after the abc_ group. Since an sorts after ab, it takes the very next value, 0x83.
   */
  public static final int anim_loading_view = 0x7f080083;

  public static final int app_icon = 0x7f080084;

  public static final int app_logo = 0x7f080085;

  /**
   * avd_hide_password precedes avd_show_password by comparing h with s, so they hold 0x86 and
   * 0x87. If a name sorting between them were added with the one-step numbering kept,
   * avd_show_password and every later field would each move up by one.
   */
  public static final int avd_hide_password = 0x7f080086;

  public static final int avd_show_password = 0x7f080087;

  public static final int bg_frame_shadow = 0x7f080088;

  /**
   * bg_history_record_btn sorts before bg_history_record_red_btn because b precedes r at the first
   * character where the two differ. The length of a name plays no part in the ordering.
   */
  public static final int bg_history_record_btn = 0x7f080089;

  public static final int bg_history_record_red_btn = 0x7f08008a;

  public static final int bg_main_shadow = 0x7f08008b;

  public static final int bg_shadow_bottom = 0x7f08008c;

  public static final int bg_shadow_middle = 0x7f08008d;

  public static final int bg_shadow_top = 0x7f08008e;

  public static final int bg_user_info_tips = 0x7f08008f;

  public static final int bg_weight_history_record_group_item = 0x7f080090;

  public static final int bg_weight_history_record_popup_window = 0x7f080091;

  /**
   * Each btn_checkbox_ state name is followed by the animation name that starts from that state.
   * checked_mtrl comes before checked_to_unchecked because m < t, giving 0x92 then 0x93.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f080092;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080093;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f080094;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080095;

  public static final int btn_radio_off_mtrl = 0x7f080096;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080097;

  public static final int btn_radio_on_mtrl = 0x7f080098;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080099;

  /**
   * Start of a 19-entry block sharing one prefix. It runs from 0x9a (154) to 0xac (172), and 172 -
   * 154 + 1 = 19.
   */
  public static final int com_facebook_auth_dialog_background = 0x7f08009a;

  public static final int com_facebook_auth_dialog_cancel_background = 0x7f08009b;

  public static final int com_facebook_auth_dialog_header_background = 0x7f08009c;

  public static final int com_facebook_button_background = 0x7f08009d;

  public static final int com_facebook_button_icon = 0x7f08009e;

  public static final int com_facebook_button_like_background = 0x7f08009f;

  public static final int com_facebook_button_like_icon_selected = 0x7f0800a0;

  public static final int com_facebook_close = 0x7f0800a1;

  public static final int com_facebook_favicon_blue = 0x7f0800a2;

  public static final int com_facebook_profile_picture_blank_portrait = 0x7f0800a3;

  public static final int com_facebook_profile_picture_blank_square = 0x7f0800a4;

  public static final int com_facebook_tooltip_black_background = 0x7f0800a5;

  public static final int com_facebook_tooltip_black_bottomnub = 0x7f0800a6;

  public static final int com_facebook_tooltip_black_topnub = 0x7f0800a7;

  public static final int com_facebook_tooltip_black_xout = 0x7f0800a8;

  public static final int com_facebook_tooltip_blue_background = 0x7f0800a9;

  public static final int com_facebook_tooltip_blue_bottomnub = 0x7f0800aa;

  public static final int com_facebook_tooltip_blue_topnub = 0x7f0800ab;

  public static final int com_facebook_tooltip_blue_xout = 0x7f0800ac;

  /**
   * This field comes after the com_ block rather than before it because the fourth character
   * decides. The underscore (0x5F) in com_ is lower than the m (0x6D) in comm, so every com_ name
   * sorts first.
   */
  public static final int common_full_open_on_phone = 0x7f0800ad;

  /**
   * Eighteen common_ sign-in button entries follow at 0xae through 0xbf (174 to 191). Within them
   * icon_ sorts before text_, and dark before disabled before light. Each bare name precedes its
   * _focused, _normal and _normal_background extensions.
   */
  public static final int common_google_signin_btn_icon_dark = 0x7f0800ae;

  public static final int common_google_signin_btn_icon_dark_focused = 0x7f0800af;

  public static final int common_google_signin_btn_icon_dark_normal = 0x7f0800b0;

  public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0800b1;

  public static final int common_google_signin_btn_icon_disabled = 0x7f0800b2;

  public static final int common_google_signin_btn_icon_light = 0x7f0800b3;

  public static final int common_google_signin_btn_icon_light_focused = 0x7f0800b4;

  public static final int common_google_signin_btn_icon_light_normal = 0x7f0800b5;

  public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0800b6;

  public static final int common_google_signin_btn_text_dark = 0x7f0800b7;

  public static final int common_google_signin_btn_text_dark_focused = 0x7f0800b8;

  public static final int common_google_signin_btn_text_dark_normal = 0x7f0800b9;

  public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0800ba;

  public static final int common_google_signin_btn_text_disabled = 0x7f0800bb;

  public static final int common_google_signin_btn_text_light = 0x7f0800bc;

  public static final int common_google_signin_btn_text_light_focused = 0x7f0800bd;

  public static final int common_google_signin_btn_text_light_normal = 0x7f0800be;

  public static final int common_google_signin_btn_text_light_normal_background = 0x7f0800bf;

  /**
   * The five design_ names hold 0xc0 to 0xc4. design_ic_visibility precedes
   * design_ic_visibility_off because a name sorts ahead of any longer name that begins with it.
   */
  public static final int design_fab_background = 0x7f0800c0;

  public static final int design_ic_visibility = 0x7f0800c1;

  public static final int design_ic_visibility_off = 0x7f0800c2;

  public static final int design_password_eye = 0x7f0800c3;

  public static final int design_snackbar_background = 0x7f0800c4;

  /**
   * div_ sorts after design_ because i (0x69) is higher than e (0x65) at the second character. The
   * three div_ entries take 0xc5 through 0xc7.
   */
  public static final int div_user_management = 0x7f0800c5;

  public static final int div_weight_history_record_line = 0x7f0800c6;

  public static final int div_weight_history_record_popup_window = 0x7f0800c7;

  /**
   * A 28-entry exo_ block runs from here at 0xc8 (200) to 0xe3 (227). controls_ sorts ahead of
   * edit_mode_, then icon_, then notification_, so each of those sub-prefixes forms one unbroken
   * stretch of values.
   */
  public static final int exo_controls_fastforward = 0x7f0800c8;

  public static final int exo_controls_fullscreen_enter = 0x7f0800c9;

  public static final int exo_controls_fullscreen_exit = 0x7f0800ca;

  public static final int exo_controls_next = 0x7f0800cb;

  public static final int exo_controls_pause = 0x7f0800cc;

  public static final int exo_controls_play = 0x7f0800cd;

  public static final int exo_controls_previous = 0x7f0800ce;

  /**
   * The three repeat_ names order as all, off, one. After repeat_o the next character f (0x66) is
   * lower than n (0x6E), so repeat_off gets 0xd0 ahead of repeat_one at 0xd1.
   */
  public static final int exo_controls_repeat_all = 0x7f0800cf;

  public static final int exo_controls_repeat_off = 0x7f0800d0;

  public static final int exo_controls_repeat_one = 0x7f0800d1;

  public static final int exo_controls_rewind = 0x7f0800d2;

  public static final int exo_controls_shuffle = 0x7f0800d3;

  public static final int exo_edit_mode_logo = 0x7f0800d4;

  public static final int exo_icon_fastforward = 0x7f0800d5;

  public static final int exo_icon_next = 0x7f0800d6;

  public static final int exo_icon_pause = 0x7f0800d7;

  public static final int exo_icon_play = 0x7f0800d8;

  public static final int exo_icon_previous = 0x7f0800d9;

  public static final int exo_icon_rewind = 0x7f0800da;

  public static final int exo_icon_stop = 0x7f0800db;

  public static final int exo_notification_fastforward = 0x7f0800dc;

  public static final int exo_notification_next = 0x7f0800dd;

  public static final int exo_notification_pause = 0x7f0800de;

  public static final int exo_notification_play = 0x7f0800df;

  public static final int exo_notification_previous = 0x7f0800e0;

  public static final int exo_notification_rewind = 0x7f0800e1;

  public static final int exo_notification_small_icon = 0x7f0800e2;

  public static final int exo_notification_stop = 0x7f0800e3;

  public static final int googleg_disabled_color_18 = 0x7f0800e4;

  public static final int googleg_standard_color_18 = 0x7f0800e5;

  /**
   * The ic_ group opens here at 0xe6 (230) and runs to ic_user_avatar_default at 0x21e (542), so
   * 542 - 230 + 1 = 313 entries. The 224-entry ic_icm_ block sits inside this range, between
   * ic_home_pop_user_list_active and ic_icom_icon_dialog_user_default.
   */
  public static final int ic_add_img_holder = 0x7f0800e6;

  public static final int ic_arrow = 0x7f0800e7;

  public static final int ic_avatar_edit_holder = 0x7f0800e8;

  public static final int ic_baby_measure_question = 0x7f0800e9;

  public static final int ic_badge_holder = 0x7f0800ea;

  public static final int ic_bg_girth_data_compare_flag = 0x7f0800eb;

  public static final int ic_bg_height_data_compare_flag = 0x7f0800ec;

  public static final int ic_body_ele_header_top_bg = 0x7f0800ed;

  public static final int ic_call_answer = 0x7f0800ee;

  /**
   * Each ic_call_ name is directly followed by its longer variants because an exact prefix sorts
   * first. ic_call_answer is 0xee, ic_call_answer_low is 0xef and ic_call_answer_video is 0xf0.
   */
  public static final int ic_call_answer_low = 0x7f0800ef;

  public static final int ic_call_answer_video = 0x7f0800f0;

  public static final int ic_call_answer_video_low = 0x7f0800f1;

  public static final int ic_call_decline = 0x7f0800f2;

  public static final int ic_call_decline_low = 0x7f0800f3;

  public static final int ic_cbk_disable_bg = 0x7f0800f4;

  public static final int ic_clock_black_24dp = 0x7f0800f5;

  public static final int ic_compare = 0x7f0800f6;

  public static final int ic_connect_dot = 0x7f0800f7;

  public static final int ic_delete = 0x7f0800f8;

  /**
   * The ic_detail_ block holds twelve values from 0xf9 (249) to 0x104 (260). Inside it the low
   * half rolls past 0xff, yet each step is still exactly one.
   */
  public static final int ic_detail_basal_meta_bolism = 0x7f0800f9;

  public static final int ic_detail_body_age = 0x7f0800fa;

  public static final int ic_detail_body_fat = 0x7f0800fb;

  public static final int ic_detail_body_water = 0x7f0800fc;

  public static final int ic_detail_bone_mass = 0x7f0800fd;

  public static final int ic_detail_dot = 0x7f0800fe;

  public static final int ic_detail_lean_body_mass = 0x7f0800ff;

  /**
   * Going from 0x7f0800ff to 0x7f080100 is a single step: 255 + 1 = 256 in the low half, with the
   * carry landing in the third hex digit. The top half 0x7f08 is untouched.
   */
  public static final int ic_detail_muscle_mass = 0x7f080100;

  public static final int ic_detail_protein_rate = 0x7f080101;

  public static final int ic_detail_skeletal_muscle_rate = 0x7f080102;

  public static final int ic_detail_subcutaneous_fat = 0x7f080103;

  public static final int ic_detail_visceral_fat = 0x7f080104;

  public static final int ic_device_connect_help_top = 0x7f080105;

  public static final int ic_device_scale_logo_big = 0x7f080106;

  public static final int ic_down = 0x7f080107;

  public static final int ic_export = 0x7f080108;

  public static final int ic_food_category_holder_error = 0x7f080109;

  public static final int ic_food_search = 0x7f08010a;

  /**
   * The digits in ic_group_3909 are ordered as characters, not as a number. The name lands after
   * ic_food_search and before ic_height_ purely through its leading g.
   */
  public static final int ic_group_3909 = 0x7f08010b;

  public static final int ic_height_data_share_ruler_height = 0x7f08010c;

  public static final int ic_home_card_add = 0x7f08010d;

  public static final int ic_home_pop_user_list_active = 0x7f08010e;

  /**
   * The ic_icm_ block starts at 0x10f (271) and ends at ic_icm_white_equilateral_triangle, 0x1ee
   * (494), for 224 entries. It follows ic_home_ because h < i, and it precedes ic_icom_ because m
   * < o.
   */
  public static final int ic_icm_bg_edit = 0x7f08010f;

  /**
   * ic_icm_bg_edit_focus and its four extensions (girth, height, rope, scale_kitchen) sit between
   * ic_icm_bg_edit and ic_icm_bg_edit_girth. The text after ic_icm_bg_edit_ compares focus against
   * girth first, and f precedes g.
   */
  public static final int ic_icm_bg_edit_focus = 0x7f080110;

  public static final int ic_icm_bg_edit_focus_girth = 0x7f080111;

  public static final int ic_icm_bg_edit_focus_height = 0x7f080112;

  public static final int ic_icm_bg_edit_focus_rope = 0x7f080113;

  public static final int ic_icm_bg_edit_focus_scale_kitchen = 0x7f080114;

  public static final int ic_icm_bg_edit_girth = 0x7f080115;

  public static final int ic_icm_bg_edit_height = 0x7f080116;

  public static final int ic_icm_bg_edit_normal = 0x7f080117;

  public static final int ic_icm_bg_edit_rope = 0x7f080118;

  public static final int ic_icm_bg_edit_scale_kitchen = 0x7f080119;

  public static final int ic_icm_connected = 0x7f08011a;

  public static final int ic_icm_device_add_scale = 0x7f08011b;

  /**
   * group_scale_kitchen_logo_normal precedes group_scale_logon_normal because, after group_scale_,
   * k comes before l. The two hold 0x11c and 0x11d.
   */
  public static final int ic_icm_device_group_scale_kitchen_logo_normal = 0x7f08011c;

  public static final int ic_icm_device_group_scale_logon_normal = 0x7f08011d;

  public static final int ic_icm_girth_arm_left = 0x7f08011e;

  public static final int ic_icm_girth_arm_right = 0x7f08011f;

  public static final int ic_icm_girth_calf_left = 0x7f080120;

  public static final int ic_icm_girth_calf_right = 0x7f080121;

  public static final int ic_icm_girth_chest = 0x7f080122;

  public static final int ic_icm_girth_common = 0x7f080123;

  public static final int ic_icm_girth_custom = 0x7f080124;

  public static final int ic_icm_girth_head_circumference = 0x7f080125;

  public static final int ic_icm_girth_hip = 0x7f080126;

  /**
   * The six ic_icm_girth_item_status_ names take 0x127 through 0x12c. They sit after
   * ic_icm_girth_hip (h < i) and before ic_icm_girth_neck (i < n).
   */
  public static final int ic_icm_girth_item_status_done = 0x7f080127;

  public static final int ic_icm_girth_item_status_edit = 0x7f080128;

  public static final int ic_icm_girth_item_status_manual_edit = 0x7f080129;

  public static final int ic_icm_girth_item_status_measuing = 0x7f08012a;

  public static final int ic_icm_girth_item_status_no_connect = 0x7f08012b;

  public static final int ic_icm_girth_item_status_no_measuring = 0x7f08012c;

  public static final int ic_icm_girth_neck = 0x7f08012d;

  public static final int ic_icm_girth_shoulder = 0x7f08012e;

  public static final int ic_icm_girth_thigh_left = 0x7f08012f;

  public static final int ic_icm_girth_thigh_right = 0x7f080130;

  public static final int ic_icm_girth_waistline = 0x7f080131;

  public static final int ic_icm_girth_whr = 0x7f080132;

  public static final int ic_icm_home_icon_add_blue = 0x7f080133;

  public static final int ic_icm_home_icon_delete_red = 0x7f080134;

  public static final int ic_icm_home_icon_rope_mini = 0x7f080135;

  public static final int ic_icm_home_icon_water_mini = 0x7f080136;

  public static final int ic_icm_home_icon_weight_mini = 0x7f080137;

  public static final int ic_icm_home_menu_more = 0x7f080138;

  public static final int ic_icm_icon_account_delete = 0x7f080139;

  /**
   * This name and ic_icom_icon_dialog_user_default further down differ only in icm versus icom,
   * yet they carry different values. 0x1ef - 0x13a = 495 - 314 = 181 positions separate them, so
   * the exact spelling decides which int a caller receives.
   */
  public static final int ic_icm_icon_dialog_user_default = 0x7f08013a;

  /**
   * The four ic_icm_icon_rssi_ values are 0x13b, 0x13c, 0x13d and 0x13e, so suffix n maps to 0x13a
   * + n. That arithmetic holds only while the four stay next to each other in name order.
   */
  public static final int ic_icm_icon_rssi_1 = 0x7f08013b;

  public static final int ic_icm_icon_rssi_2 = 0x7f08013c;

  public static final int ic_icm_icon_rssi_3 = 0x7f08013d;

  public static final int ic_icm_icon_rssi_4 = 0x7f08013e;

  public static final int ic_icm_icon_sort = 0x7f08013f;

  public static final int ic_icm_list_right_arrow = 0x7f080140;

  public static final int ic_icm_mine_list_faq = 0x7f080141;

  public static final int ic_icm_mine_list_sync_3rd = 0x7f080142;

  public static final int ic_icm_mine_list_unit = 0x7f080143;

  public static final int ic_icm_mine_list_user_info = 0x7f080144;

  public static final int ic_icm_no_device_found = 0x7f080145;

  public static final int ic_icm_primary_user = 0x7f080146;

  public static final int ic_icm_scale_kitchen_icon_plate = 0x7f080147;

  public static final int ic_icm_scale_kitchen_icon_plate_small = 0x7f080148;

  public static final int ic_icm_scale_kitchen_plate_add = 0x7f080149;

  public static final int ic_icm_shape_corner_yellow = 0x7f08014a;

  public static final int ic_icm_shape_pb_bg = 0x7f08014b;

  public static final int ic_icm_shape_pb_bg_small = 0x7f08014c;

  /**
   * The ic_icm_svg_ run starts at 0x14d (333) and ends at ic_icm_svg_weight_whr, 0x1ea (490),
   * which gives 158 entries. It sorts after ic_icm_shape_ because h < v at the second letter after
   * ic_icm_s.
   */
  public static final int ic_icm_svg_account_facebook = 0x7f08014d;

  public static final int ic_icm_svg_balance_left_foot = 0x7f08014e;

  public static final int ic_icm_svg_balance_right_foot = 0x7f08014f;

  public static final int ic_icm_svg_bluetooth = 0x7f080150;

  public static final int ic_icm_svg_close = 0x7f080151;

  public static final int ic_icm_svg_device = 0x7f080152;

  public static final int ic_icm_svg_device_scale_main_user = 0x7f080153;

  /**
   * ele_left precedes ele_left_hand, ele_left_leg and ele_left_white, and all four precede
   * ele_point. An exact prefix sorts ahead of its extensions, and l comes before p.
   */
  public static final int ic_icm_svg_ele_left = 0x7f080154;

  public static final int ic_icm_svg_ele_left_hand = 0x7f080155;

  public static final int ic_icm_svg_ele_left_leg = 0x7f080156;

  public static final int ic_icm_svg_ele_left_white = 0x7f080157;

  public static final int ic_icm_svg_ele_point = 0x7f080158;

  public static final int ic_icm_svg_ele_right = 0x7f080159;

  public static final int ic_icm_svg_ele_right_hand = 0x7f08015a;

  public static final int ic_icm_svg_ele_right_leg = 0x7f08015b;

  public static final int ic_icm_svg_ele_right_white = 0x7f08015c;

  public static final int ic_icm_svg_ele_trunk = 0x7f08015d;

  /**
   * banner1_bg and banner3_bg are adjacent at 0x15e and 0x15f, since no name sorts between them
   * here. Adding a banner2_bg name with the numbering kept would move banner3_bg to 0x160.
   */
  public static final int ic_icm_svg_girth_banner1_bg = 0x7f08015e;

  public static final int ic_icm_svg_girth_banner3_bg = 0x7f08015f;

  public static final int ic_icm_svg_girth_check = 0x7f080160;

  public static final int ic_icm_svg_girth_custom_add = 0x7f080161;

  public static final int ic_icm_svg_girth_custom_delete = 0x7f080162;

  public static final int ic_icm_svg_girth_custom_no_data = 0x7f080163;

  public static final int ic_icm_svg_girth_dialog_close = 0x7f080164;

  /**
   * Thirteen girth_part_detail_ names span 0x165 to 0x171 (357 to 369). header falls between
   * custome and hip by its first letter h, with e < i deciding against hip.
   */
  public static final int ic_icm_svg_girth_part_detail_arm_left = 0x7f080165;

  public static final int ic_icm_svg_girth_part_detail_arm_right = 0x7f080166;

  public static final int ic_icm_svg_girth_part_detail_calf_left = 0x7f080167;

  public static final int ic_icm_svg_girth_part_detail_calf_right = 0x7f080168;

  public static final int ic_icm_svg_girth_part_detail_chest = 0x7f080169;

  public static final int ic_icm_svg_girth_part_detail_custome = 0x7f08016a;

  public static final int ic_icm_svg_girth_part_detail_header = 0x7f08016b;

  public static final int ic_icm_svg_girth_part_detail_hip = 0x7f08016c;

  public static final int ic_icm_svg_girth_part_detail_neck = 0x7f08016d;

  public static final int ic_icm_svg_girth_part_detail_shoulder = 0x7f08016e;

  public static final int ic_icm_svg_girth_part_detail_thigh_left = 0x7f08016f;

  public static final int ic_icm_svg_girth_part_detail_thigh_right = 0x7f080170;

  public static final int ic_icm_svg_girth_part_detail_waist = 0x7f080171;

  /**
   * group_device_height precedes its _astronaut and _dinosaur variants as the shorter exact
   * prefix. The rope, ruler and scale names follow because h < r < s, and ope sorts ahead of uler.
   */
  public static final int ic_icm_svg_group_device_height = 0x7f080172;

  public static final int ic_icm_svg_group_device_height_astronaut = 0x7f080173;

  public static final int ic_icm_svg_group_device_height_dinosaur = 0x7f080174;

  public static final int ic_icm_svg_group_device_rope = 0x7f080175;

  public static final int ic_icm_svg_group_device_ruler = 0x7f080176;

  public static final int ic_icm_svg_group_device_scale = 0x7f080177;

  public static final int ic_icm_svg_guild = 0x7f080178;

  public static final int ic_icm_svg_height_check = 0x7f080179;

  public static final int ic_icm_svg_history_no_data = 0x7f08017a;

  public static final int ic_icm_svg_language = 0x7f08017b;

  public static final int ic_icm_svg_light = 0x7f08017c;

  public static final int ic_icm_svg_location = 0x7f08017d;

  public static final int ic_icm_svg_marker_go = 0x7f08017e;

  public static final int ic_icm_svg_message = 0x7f08017f;

  public static final int ic_icm_svg_message_close = 0x7f080180;

  public static final int ic_icm_svg_mine_left_icon_password = 0x7f080181;

  /**
   * Nine more_ entries occupy 0x182 through 0x18a (386 to 394). They are ordered data_claim,
   * device_manager, faq, feedback, measuring_sound, module_management, unit_switch, user,
   * weighing_reminder by ordinary letter comparison.
   */
  public static final int ic_icm_svg_more_data_claim = 0x7f080182;

  public static final int ic_icm_svg_more_device_manager = 0x7f080183;

  public static final int ic_icm_svg_more_faq = 0x7f080184;

  public static final int ic_icm_svg_more_feedback = 0x7f080185;

  public static final int ic_icm_svg_more_measuring_sound = 0x7f080186;

  public static final int ic_icm_svg_more_module_management = 0x7f080187;

  public static final int ic_icm_svg_more_unit_switch = 0x7f080188;

  public static final int ic_icm_svg_more_user = 0x7f080189;

  public static final int ic_icm_svg_more_weighing_reminder = 0x7f08018a;

  public static final int ic_icm_svg_notice_close = 0x7f08018b;

  public static final int ic_icm_svg_nutrition_index_custom_set_add = 0x7f08018c;

  public static final int ic_icm_svg_partner = 0x7f08018d;

  /**
   * The plain permission name comes first, then its _apply, _bluetooth, _location and _nearby
   * extensions at 0x18f to 0x192, because a bare name sorts ahead of any name it starts.
   */
  public static final int ic_icm_svg_permission = 0x7f08018e;

  public static final int ic_icm_svg_permission_apply = 0x7f08018f;

  public static final int ic_icm_svg_permission_bluetooth = 0x7f080190;

  public static final int ic_icm_svg_permission_location = 0x7f080191;

  public static final int ic_icm_svg_permission_nearby = 0x7f080192;

  public static final int ic_icm_svg_product_more = 0x7f080193;

  public static final int ic_icm_svg_rni = 0x7f080194;

  public static final int ic_icm_svg_ruler_girth_measuring = 0x7f080195;

  public static final int ic_icm_svg_ruler_height = 0x7f080196;

  public static final int ic_icm_svg_scale_baby_mode = 0x7f080197;

  /**
   * The three scale_compared_ names down, equal and up take 0x198, 0x199 and 0x19a by the letter
   * order d < e < u.
   */
  public static final int ic_icm_svg_scale_compared_down = 0x7f080198;

  public static final int ic_icm_svg_scale_compared_equal = 0x7f080199;

  public static final int ic_icm_svg_scale_compared_up = 0x7f08019a;

  public static final int ic_icm_svg_scale_connect = 0x7f08019b;

  public static final int ic_icm_svg_scale_connect_notice = 0x7f08019c;

  public static final int ic_icm_svg_scale_edit = 0x7f08019d;

  public static final int ic_icm_svg_scale_go = 0x7f08019e;

  /**
   * scale_home_more sorts ahead of the four scale_home_pop_ names because m < p. The pop_ names
   * then order contrast_share, device_manager, module_management, single_share.
   */
  public static final int ic_icm_svg_scale_home_more = 0x7f08019f;

  public static final int ic_icm_svg_scale_home_pop_contrast_share = 0x7f0801a0;

  public static final int ic_icm_svg_scale_home_pop_device_manager = 0x7f0801a1;

  public static final int ic_icm_svg_scale_home_pop_module_management = 0x7f0801a2;

  public static final int ic_icm_svg_scale_home_pop_single_share = 0x7f0801a3;

  public static final int ic_icm_svg_scale_kitchen_check = 0x7f0801a4;

  public static final int ic_icm_svg_scale_kitchen_measuring = 0x7f0801a5;

  public static final int ic_icm_svg_scale_measuring = 0x7f0801a6;

  public static final int ic_icm_svg_scale_more = 0x7f0801a7;

  public static final int ic_icm_svg_scale_more_down = 0x7f0801a8;

  public static final int ic_icm_svg_scale_more_up = 0x7f0801a9;

  public static final int ic_icm_svg_scale_notice = 0x7f0801aa;

  public static final int ic_icm_svg_scale_previous = 0x7f0801ab;

  public static final int ic_icm_svg_scale_share = 0x7f0801ac;

  public static final int ic_icm_svg_scale_trend = 0x7f0801ad;

  /**
   * The skip_ sub-block runs from 0x1ae (430) to skip_no_check at 0x1c7 (455), 26 entries.
   * skip_no_check comes last because n follows m of the skip_more_ names.
   */
  public static final int ic_icm_svg_skip_active_device = 0x7f0801ae;

  public static final int ic_icm_svg_skip_badge_nothing = 0x7f0801af;

  /**
   * The five bc_tips_ values are 0x1b0 through 0x1b4, so tip n maps to 0x1af + n, which holds only
   * while nothing sorts between them.
   */
  public static final int ic_icm_svg_skip_bc_tips_1 = 0x7f0801b0;

  public static final int ic_icm_svg_skip_bc_tips_2 = 0x7f0801b1;

  public static final int ic_icm_svg_skip_bc_tips_3 = 0x7f0801b2;

  public static final int ic_icm_svg_skip_bc_tips_4 = 0x7f0801b3;

  public static final int ic_icm_svg_skip_bc_tips_5 = 0x7f0801b4;

  public static final int ic_icm_svg_skip_bg_music_select_pause = 0x7f0801b5;

  public static final int ic_icm_svg_skip_bg_music_select_play = 0x7f0801b6;

  public static final int ic_icm_svg_skip_check = 0x7f0801b7;

  public static final int ic_icm_svg_skip_device_light_effect = 0x7f0801b8;

  public static final int ic_icm_svg_skip_device_normal = 0x7f0801b9;

  /**
   * Among the device names, rs2150b_d precedes rs2151b and rs2152b because the comparison stops at
   * the fifth digit, where 0 < 1 < 2; the trailing _d plays no part.
   */
  public static final int ic_icm_svg_skip_device_rs2150b_d = 0x7f0801ba;

  public static final int ic_icm_svg_skip_device_rs2151b = 0x7f0801bb;

  public static final int ic_icm_svg_skip_device_rs2152b = 0x7f0801bc;

  public static final int ic_icm_svg_skip_home_jump = 0x7f0801bd;

  public static final int ic_icm_svg_skip_home_pop_faq = 0x7f0801be;

  public static final int ic_icm_svg_skip_home_pop_voice_setting = 0x7f0801bf;

  public static final int ic_icm_svg_skip_jump_edit = 0x7f0801c0;

  public static final int ic_icm_svg_skip_jump_no_voice = 0x7f0801c1;

  public static final int ic_icm_svg_skip_jump_voice = 0x7f0801c2;

  public static final int ic_icm_svg_skip_more_badge = 0x7f0801c3;

  public static final int ic_icm_svg_skip_more_count_down_selection = 0x7f0801c4;

  public static final int ic_icm_svg_skip_more_personal_best = 0x7f0801c5;

  public static final int ic_icm_svg_skip_more_voice_settings = 0x7f0801c6;

  public static final int ic_icm_svg_skip_no_check = 0x7f0801c7;

  public static final int ic_icm_svg_system_access_bell = 0x7f0801c8;

  public static final int ic_icm_svg_system_access_bluetooth = 0x7f0801c9;

  public static final int ic_icm_svg_system_access_setting = 0x7f0801ca;

  public static final int ic_icm_svg_verify_code = 0x7f0801cb;

  public static final int ic_icm_svg_voice = 0x7f0801cc;

  public static final int ic_icm_svg_warn = 0x7f0801cd;

  /**
   * Twenty-nine weight_ entries run from 0x1ce (462) to 0x1ea (490). bm_kg sorts before bmi
   * because the underscore (0x5F) is lower than i (0x69), and bmr precedes body_ because m < o.
   */
  public static final int ic_icm_svg_weight_bfr_kg = 0x7f0801ce;

  public static final int ic_icm_svg_weight_bfr_rate = 0x7f0801cf;

  public static final int ic_icm_svg_weight_bm_kg = 0x7f0801d0;

  public static final int ic_icm_svg_weight_bmi = 0x7f0801d1;

  public static final int ic_icm_svg_weight_bmr = 0x7f0801d2;

  public static final int ic_icm_svg_weight_body_age = 0x7f0801d3;

  public static final int ic_icm_svg_weight_body_score = 0x7f0801d4;

  public static final int ic_icm_svg_weight_body_type = 0x7f0801d5;

  public static final int ic_icm_svg_weight_body_water_kg = 0x7f0801d6;

  public static final int ic_icm_svg_weight_body_water_rate = 0x7f0801d7;

  public static final int ic_icm_svg_weight_ffm_kg = 0x7f0801d8;

  public static final int ic_icm_svg_weight_health_weight = 0x7f0801d9;

  public static final int ic_icm_svg_weight_hr = 0x7f0801da;

  public static final int ic_icm_svg_weight_hr_index = 0x7f0801db;

  public static final int ic_icm_svg_weight_index_custom_set_add = 0x7f0801dc;

  public static final int ic_icm_svg_weight_index_custom_set_option = 0x7f0801dd;

  public static final int ic_icm_svg_weight_index_custom_set_remove = 0x7f0801de;

  public static final int ic_icm_svg_weight_obesity_level = 0x7f0801df;

  /**
   * pp_kg and pp_rate come before the rom_ and rosm_ pairs, and rom_ precedes rosm_ because m < s
   * at the third letter. The six values run 0x1e0 to 0x1e5.
   */
  public static final int ic_icm_svg_weight_pp_kg = 0x7f0801e0;

  public static final int ic_icm_svg_weight_pp_rate = 0x7f0801e1;

  public static final int ic_icm_svg_weight_rom_kg = 0x7f0801e2;

  public static final int ic_icm_svg_weight_rom_rate = 0x7f0801e3;

  public static final int ic_icm_svg_weight_rosm_kg = 0x7f0801e4;

  public static final int ic_icm_svg_weight_rosm_rate = 0x7f0801e5;

  public static final int ic_icm_svg_weight_sf = 0x7f0801e6;

  public static final int ic_icm_svg_weight_vf = 0x7f0801e7;

  public static final int ic_icm_svg_weight_weight = 0x7f0801e8;

  public static final int ic_icm_svg_weight_weight_control = 0x7f0801e9;

  public static final int ic_icm_svg_weight_whr = 0x7f0801ea;

  public static final int ic_icm_table_edit_black = 0x7f0801eb;

  public static final int ic_icm_user_info_female = 0x7f0801ec;

  public static final int ic_icm_user_info_male = 0x7f0801ed;

  /**
   * Last member of the ic_icm_ block, at 0x1ee. The next field starts with ic_ico and so sorts
   * after every ic_icm name.
   */
  public static final int ic_icm_white_equilateral_triangle = 0x7f0801ee;

  /**
   * Counterpart of ic_icm_icon_dialog_user_default; see the spelling note there. This one holds
   * 0x1ef, directly after the close of the ic_icm_ block.
   */
  public static final int ic_icom_icon_dialog_user_default = 0x7f0801ef;

  public static final int ic_icon_dialog_warn = 0x7f0801f0;

  public static final int ic_icon_feedback_result = 0x7f0801f1;

  public static final int ic_img_attach_delete = 0x7f0801f2;

  public static final int ic_keyboard_black_24dp = 0x7f0801f3;

  /**
   * ic_launcher is followed by _background, _foreground and _round at 0x1f4 through 0x1f7, because
   * the bare name sorts first and then b < f < r.
   */
  public static final int ic_launcher = 0x7f0801f4;

  public static final int ic_launcher_background = 0x7f0801f5;

  public static final int ic_launcher_foreground = 0x7f0801f6;

  public static final int ic_launcher_round = 0x7f0801f7;

  public static final int ic_loading_bg = 0x7f0801f8;

  /**
   * The ic_m3_ names precede ic_management because the digit 3 (0x33) has a lower code than any
   * lowercase letter.
   */
  public static final int ic_m3_chip_check = 0x7f0801f9;

  public static final int ic_m3_chip_checked_circle = 0x7f0801fa;

  public static final int ic_m3_chip_close = 0x7f0801fb;

  public static final int ic_management = 0x7f0801fc;

  public static final int ic_mtrl_checked_circle = 0x7f0801fd;

  public static final int ic_mtrl_chip_checked_black = 0x7f0801fe;

  public static final int ic_mtrl_chip_checked_circle = 0x7f0801ff;

  /**
   * This step crosses 0x1ff to 0x200, that is 511 + 1 = 512, carrying into the third hex digit as
   * at the earlier 0xff boundary.
   */
  public static final int ic_mtrl_chip_close_circle = 0x7f080200;

  public static final int ic_notifaction_small = 0x7f080201;

  public static final int ic_polygon = 0x7f080202;

  public static final int ic_rope_logo_light = 0x7f080203;

  public static final int ic_rope_logo_normal = 0x7f080204;

  public static final int ic_scale_body_fat_ele_bg = 0x7f080205;

  public static final int ic_scale_body_fat_ele_header_bg = 0x7f080206;

  public static final int ic_scale_body_fat_header_bg = 0x7f080207;

  public static final int ic_scale_body_fat_header_bg_500 = 0x7f080208;

  public static final int ic_scale_measing_bg = 0x7f080209;

  public static final int ic_share = 0x7f08020a;

  /**
   * The ten ic_skip_ names span 0x20b (523) to 0x214 (532). best_streaks leads, then the detail_
   * group, then duration_time and single_jumps, by letter order b < d < s.
   */
  public static final int ic_skip_best_streaks = 0x7f08020b;

  public static final int ic_skip_detail_avg_freuency = 0x7f08020c;

  public static final int ic_skip_detail_fast_freuency = 0x7f08020d;

  public static final int ic_skip_detail_jumps = 0x7f08020e;

  public static final int ic_skip_detail_kcal = 0x7f08020f;

  public static final int ic_skip_detail_max_jumps = 0x7f080210;

  public static final int ic_skip_detail_time = 0x7f080211;

  public static final int ic_skip_detail_trips = 0x7f080212;

  public static final int ic_skip_duration_time = 0x7f080213;

  public static final int ic_skip_single_jumps = 0x7f080214;

  public static final int ic_splash_bg = 0x7f080215;

  public static final int ic_splash_bottom_logo = 0x7f080216;

  public static final int ic_splash_middle_logo = 0x7f080217;

  public static final int ic_submit_clock = 0x7f080218;

  /**
   * ic_text_f and ic_text_g precede ic_textarea_bg because the underscore after ic_text (0x5F) is
   * lower than the a (0x61) of textarea.
   */
  public static final int ic_text_f = 0x7f080219;

  public static final int ic_text_g = 0x7f08021a;

  public static final int ic_textarea_bg = 0x7f08021b;

  /**
   * ic_up takes 0x21c and ic_up_and_down takes 0x21d, since a name sorts ahead of any longer name
   * beginning with it.
   */
  public static final int ic_up = 0x7f08021c;

  public static final int ic_up_and_down = 0x7f08021d;

  /**
   * Last field of the ic_ group, at 0x21e (542). The next prefix, icm_, compares m against the
   * underscore of ic_ and so follows.
   */
  public static final int ic_user_avatar_default = 0x7f08021e;

  /**
   * The double underscore puts this name first in the icm_ group: after icm_, the underscore
   * (0x5F) sorts ahead of a (0x61). The icm_ group runs from 0x21f (543) to
   * icm_widget_hes_circle_up at 0x2ff (767), which is 225 entries.
   */
  public static final int icm__dot_select = 0x7f08021f;

  public static final int icm_about_logo = 0x7f080220;

  public static final int icm_band_bluetooth = 0x7f080221;

  public static final int icm_band_crop_view_bg = 0x7f080222;

  public static final int icm_band_noconnect = 0x7f080223;

  public static final int icm_band_success = 0x7f080224;

  public static final int icm_bar_review = 0x7f080225;

  public static final int icm_bg_gf_crop_texture = 0x7f080226;

  public static final int icm_bg_segment_gray = 0x7f080227;

  public static final int icm_bottom_btn_dialog_bg = 0x7f080228;

  public static final int icm_bottom_hint_dialog_bg = 0x7f080229;

  public static final int icm_btn_common_back_white = 0x7f08022a;

  /**
   * The four icm_cam_qr_checkbox_ names order default, disable, select, selector. selector
   * directly follows select because it extends it.
   */
  public static final int icm_cam_qr_checkbox_default = 0x7f08022b;

  public static final int icm_cam_qr_checkbox_disable = 0x7f08022c;

  public static final int icm_cam_qr_checkbox_select = 0x7f08022d;

  public static final int icm_cam_qr_checkbox_selector = 0x7f08022e;

  public static final int icm_check_gosetting_icon = 0x7f08022f;

  public static final int icm_checkbox_layout = 0x7f080230;

  public static final int icm_checkbox_num_layout = 0x7f080231;

  public static final int icm_circle_bg = 0x7f080232;

  public static final int icm_circle_green_bg = 0x7f080233;

  public static final int icm_close_icon = 0x7f080234;

  public static final int icm_comm_bottom_line_bg = 0x7f080235;

  public static final int icm_comm_bottom_line_bg_press = 0x7f080236;

  public static final int icm_comm_top_line_bg = 0x7f080237;

  public static final int icm_dark_dot = 0x7f080238;

  public static final int icm_default_color = 0x7f080239;

  public static final int icm_device_default = 0x7f08023a;

  public static final int icm_dialog_bottom_bg = 0x7f08023b;

  /**
   * icm_dot_green_select and icm_dot_green_unselect precede icm_dot_unselect because g < u after
   * icm_dot_, even though the plain unselect name is shorter.
   */
  public static final int icm_dot_green_select = 0x7f08023c;

  public static final int icm_dot_green_unselect = 0x7f08023d;

  public static final int icm_dot_unselect = 0x7f08023e;

  public static final int icm_edit_bg = 0x7f08023f;

  public static final int icm_edit_bg_light = 0x7f080240;

  public static final int icm_edit_cursor = 0x7f080241;

  public static final int icm_edit_dialog_background = 0x7f080242;

  public static final int icm_edit_dialog_gray_bg = 0x7f080243;

  public static final int icm_ele_female_gif2 = 0x7f080244;

  public static final int icm_ele_male_gif2 = 0x7f080245;

  public static final int icm_event_debug_txt_btn_bg = 0x7f080246;

  public static final int icm_eye_close = 0x7f080247;

  public static final int icm_eye_open = 0x7f080248;

  public static final int icm_feedback_icon_phone = 0x7f080249;

  public static final int icm_feedback_icon_rope = 0x7f08024a;

  /**
   * The double underscore in icm_feedback_icon_rope__ruler keeps it after icm_feedback_icon_rope,
   * as its extension, and before icm_feedback_icon_scale, since r < s.
   */
  public static final int icm_feedback_icon_rope__ruler = 0x7f08024b;

  public static final int icm_feedback_icon_scale = 0x7f08024c;

  public static final int icm_feedback_icon_watch = 0x7f08024d;

  public static final int icm_help_choose = 0x7f08024e;

  public static final int icm_help_choose_selected = 0x7f08024f;

  public static final int icm_high_praise = 0x7f080250;

  public static final int icm_hint_dialog_bg = 0x7f080251;

  public static final int icm_ic_flash_off_white_24dp = 0x7f080252;

  public static final int icm_ic_flash_on_white_24dp = 0x7f080253;

  /**
   * The food category suffixes are ordered as text, so _1 is followed by _10 through _19 and only
   * then by _2. A category number therefore cannot be used as an offset from this field.
   */
  public static final int icm_ic_food_category_1 = 0x7f080254;

  public static final int icm_ic_food_category_10 = 0x7f080255;

  public static final int icm_ic_food_category_11 = 0x7f080256;

  public static final int icm_ic_food_category_12 = 0x7f080257;

  public static final int icm_ic_food_category_13 = 0x7f080258;

  public static final int icm_ic_food_category_14 = 0x7f080259;

  public static final int icm_ic_food_category_15 = 0x7f08025a;

  public static final int icm_ic_food_category_16 = 0x7f08025b;

  public static final int icm_ic_food_category_17 = 0x7f08025c;

  public static final int icm_ic_food_category_18 = 0x7f08025d;

  public static final int icm_ic_food_category_19 = 0x7f08025e;

  /**
   * Worked case of the text ordering: _2 sits at 0x25f, which is 0x25f - 0x254 = 11 positions
   * after _1. The ten two-digit names starting with 1, plus _1 itself, come first.
   */
  public static final int icm_ic_food_category_2 = 0x7f08025f;

  public static final int icm_ic_food_category_20 = 0x7f080260;

  public static final int icm_ic_food_category_21 = 0x7f080261;

  public static final int icm_ic_food_category_22 = 0x7f080262;

  /**
   * _25 follows _22 directly, and _35 and _36 follow _3 directly. The 25 category names span 0x254
   * to 0x26c (596 to 620).
   */
  public static final int icm_ic_food_category_25 = 0x7f080263;

  public static final int icm_ic_food_category_3 = 0x7f080264;

  public static final int icm_ic_food_category_35 = 0x7f080265;

  public static final int icm_ic_food_category_36 = 0x7f080266;

  public static final int icm_ic_food_category_4 = 0x7f080267;

  public static final int icm_ic_food_category_5 = 0x7f080268;

  public static final int icm_ic_food_category_6 = 0x7f080269;

  public static final int icm_ic_food_category_7 = 0x7f08026a;

  public static final int icm_ic_food_category_8 = 0x7f08026b;

  public static final int icm_ic_food_category_9 = 0x7f08026c;

  /**
   * Twelve icm_ic_gf_ names span 0x26d (621) to 0x278 (632). Each _black variant directly follows
   * its plain name, and crop_tile comes after crop_black because b < t.
   */
  public static final int icm_ic_gf_back = 0x7f08026d;

  public static final int icm_ic_gf_back_black = 0x7f08026e;

  public static final int icm_ic_gf_camera = 0x7f08026f;

  public static final int icm_ic_gf_camera_black = 0x7f080270;

  public static final int icm_ic_gf_crop = 0x7f080271;

  public static final int icm_ic_gf_crop_black = 0x7f080272;

  public static final int icm_ic_gf_crop_tile = 0x7f080273;

  public static final int icm_ic_gf_done = 0x7f080274;

  public static final int icm_ic_gf_done_black = 0x7f080275;

  public static final int icm_ic_gf_rotate = 0x7f080276;

  public static final int icm_ic_gf_triangle_arrow = 0x7f080277;

  public static final int icm_ic_gf_triangle_arrow_black = 0x7f080278;

  public static final int icm_ic_setting = 0x7f080279;

  public static final int icm_ic_switch_camera = 0x7f08027a;

  /**
   * icm_icom_delete_white sorts before the icm_icon_ names because m < n at the fourth letter
   * after icm_.
   */
  public static final int icm_icom_delete_white = 0x7f08027b;

  public static final int icm_icon_arrow_right_gray = 0x7f08027c;

  public static final int icm_icon_avatar_demo = 0x7f08027d;

  public static final int icm_icon_camera_white = 0x7f08027e;

  public static final int icm_icon_fitbit_logo = 0x7f08027f;

  public static final int icm_icon_google_fit_authorize = 0x7f080280;

  public static final int icm_icon_googlefit_logo = 0x7f080281;

  /**
   * The six home_card_ names take 0x282 through 0x287. water precedes weight because a < e at the
   * second letter.
   */
  public static final int icm_icon_home_card_girth = 0x7f080282;

  public static final int icm_icon_home_card_height = 0x7f080283;

  public static final int icm_icon_home_card_kitchen = 0x7f080284;

  public static final int icm_icon_home_card_rope = 0x7f080285;

  public static final int icm_icon_home_card_water = 0x7f080286;

  public static final int icm_icon_home_card_weight = 0x7f080287;

  public static final int icm_icon_notice_share = 0x7f080288;

  public static final int icm_icon_ota_version_arrow = 0x7f080289;

  /**
   * Seven permission_ names run from 0x28a to 0x290, in the order bluetooth, camera, googlefit,
   * location, notification, phone, storage by plain letter comparison.
   */
  public static final int icm_icon_permission_bluetooth = 0x7f08028a;

  public static final int icm_icon_permission_camera = 0x7f08028b;

  public static final int icm_icon_permission_googlefit = 0x7f08028c;

  public static final int icm_icon_permission_location = 0x7f08028d;

  public static final int icm_icon_permission_notification = 0x7f08028e;

  public static final int icm_icon_permission_phone = 0x7f08028f;

  public static final int icm_icon_permission_storage = 0x7f080290;

  public static final int icm_icon_question_bluetooth = 0x7f080291;

  public static final int icm_icon_question_other = 0x7f080292;

  public static final int icm_icon_question_suggestion = 0x7f080293;

  public static final int icm_icon_question_usage = 0x7f080294;

  public static final int icm_icon_question_verify = 0x7f080295;

  public static final int icm_icon_slider_thumb = 0x7f080296;

  public static final int icm_icon_toolbar_black_delete = 0x7f080297;

  public static final int icm_icon_upgrade_success = 0x7f080298;

  public static final int icm_icon_user_info_female = 0x7f080299;

  public static final int icm_icon_user_info_male = 0x7f08029a;

  public static final int icm_input_shape = 0x7f08029b;

  public static final int icm_list_checked_icon = 0x7f08029c;

  /**
   * icm_loadding_white_bg here and icm_oadding_white_bg further down are separate fields. 0x2b0 -
   * 0x29d = 688 - 669 = 19 positions apart, because their first letters after icm_, l and o, put
   * them in different parts of the order.
   */
  public static final int icm_loadding_white_bg = 0x7f08029d;

  public static final int icm_loading_more_anim = 0x7f08029e;

  public static final int icm_loading_more_icon = 0x7f08029f;

  public static final int icm_loading_popwindow_bg = 0x7f0802a0;

  public static final int icm_location_gosetting_icon = 0x7f0802a1;

  /**
   * Seven login icon names run from 0x2a2 to 0x2a8. The empty_ pair precedes eye_open_white
   * because m < y, and the open_ pair comes last because o follows e.
   */
  public static final int icm_login_icon_close_black = 0x7f0802a2;

  public static final int icm_login_icon_close_white = 0x7f0802a3;

  public static final int icm_login_icon_empty_black = 0x7f0802a4;

  public static final int icm_login_icon_empty_white = 0x7f0802a5;

  public static final int icm_login_icon_eye_open_white = 0x7f0802a6;

  public static final int icm_login_icon_open_black = 0x7f0802a7;

  public static final int icm_login_icon_open_white = 0x7f0802a8;

  public static final int icm_logo_image = 0x7f0802a9;

  public static final int icm_mine_list_bottom_radius_bg = 0x7f0802aa;

  public static final int icm_mine_list_top_radius_bg = 0x7f0802ab;

  public static final int icm_nav_icon_dark_back = 0x7f0802ac;

  public static final int icm_nav_icon_dark_close = 0x7f0802ad;

  public static final int icm_notice_icon_check = 0x7f0802ae;

  public static final int icm_notice_icon_remind = 0x7f0802af;

  public static final int icm_oadding_white_bg = 0x7f0802b0;

  public static final int icm_picker_filter_dialog_bg = 0x7f0802b1;

  public static final int icm_point_gray_600 = 0x7f0802b2;

  public static final int icm_radio_off_disable = 0x7f0802b3;

  public static final int icm_radio_on_disable = 0x7f0802b4;

  public static final int icm_radio_select_icon = 0x7f0802b5;

  public static final int icm_radio_unselect_icon = 0x7f0802b6;

  /**
   * icm_sdcard_progress precedes icm_sdcard_progress_bar as its exact prefix, holding 0x2b7 and
   * 0x2b8.
   */
  public static final int icm_sdcard_progress = 0x7f0802b7;

  public static final int icm_sdcard_progress_bar = 0x7f0802b8;

  public static final int icm_search_bg = 0x7f0802b9;

  /**
   * icm_segment_selector_white comes before every icm_select_ name because g (0x67) is lower than
   * l (0x6C) at the fourth letter of the word.
   */
  public static final int icm_segment_selector_white = 0x7f0802ba;

  public static final int icm_select_btn_gray_white_color = 0x7f0802bb;

  public static final int icm_select_dot_green_bg = 0x7f0802bc;

  public static final int icm_select_flash_btn = 0x7f0802bd;

  public static final int icm_select_toggle_bg = 0x7f0802be;

  public static final int icm_select_toggle_bg_1 = 0x7f0802bf;

  public static final int icm_select_unit_setting_btn_color = 0x7f0802c0;

  /**
   * The icm_selector_ names follow the icm_select_ names because the underscore (0x5F) is lower
   * than o (0x6F) at the same position.
   */
  public static final int icm_selector_circle_bg = 0x7f0802c1;

  public static final int icm_selector_color = 0x7f0802c2;

  public static final int icm_selector_item_bg_white = 0x7f0802c3;

  public static final int icm_selector_radio_button = 0x7f0802c4;

  public static final int icm_selector_radio_button_disable = 0x7f0802c5;

  public static final int icm_selector_unit_bg = 0x7f0802c6;

  /**
   * icm_selector_user_chose_bg is followed by its _ruler_girth, _ruler_height, _scale_kitchen and
   * _skip extensions, ordered r < s and then c < k after scale_ versus skip_.
   */
  public static final int icm_selector_user_chose_bg = 0x7f0802c7;

  public static final int icm_selector_user_chose_bg_ruler_girth = 0x7f0802c8;

  public static final int icm_selector_user_chose_bg_ruler_height = 0x7f0802c9;

  public static final int icm_selector_user_chose_bg_scale_kitchen = 0x7f0802ca;

  public static final int icm_selector_user_chose_bg_skip = 0x7f0802cb;

  public static final int icm_setting_desc_tip_icon = 0x7f0802cc;

  /**
   * Twenty icm_shape_ names occupy 0x2cd (717) to 0x2e0 (736). blue_8 precedes blue_circle because
   * the digit 8 has a lower code than c.
   */
  public static final int icm_shape_blue_8 = 0x7f0802cd;

  public static final int icm_shape_blue_circle = 0x7f0802ce;

  public static final int icm_shape_bottom_corner_picker_dialog_bg = 0x7f0802cf;

  public static final int icm_shape_common_gray_list = 0x7f0802d0;

  public static final int icm_shape_common_list_bg = 0x7f0802d1;

  public static final int icm_shape_ele_gray_square = 0x7f0802d2;

  public static final int icm_shape_gray_ee_list = 0x7f0802d3;

  /**
   * icm_shape_login__tras_bg precedes icm_shape_login_bg because, after icm_shape_login_, the
   * second underscore (0x5F) is lower than b (0x62).
   */
  public static final int icm_shape_login__tras_bg = 0x7f0802d4;

  public static final int icm_shape_login_bg = 0x7f0802d5;

  public static final int icm_shape_mine_footer_bg = 0x7f0802d6;

  public static final int icm_shape_mine_header_bg = 0x7f0802d7;

  public static final int icm_shape_radio_8_dp = 0x7f0802d8;

  public static final int icm_shape_theme_gray_list = 0x7f0802d9;

  public static final int icm_shape_toolbar = 0x7f0802da;

  public static final int icm_shape_toolbar_ele = 0x7f0802db;

  public static final int icm_shape_unit_check_bg = 0x7f0802dc;

  public static final int icm_shape_unit_normal_bg = 0x7f0802dd;

  public static final int icm_shape_unit_setting = 0x7f0802de;

  public static final int icm_shape_unit_setting_btn_bg = 0x7f0802df;

  public static final int icm_shape_white = 0x7f0802e0;

  public static final int icm_share_notice_bg = 0x7f0802e1;

  public static final int icm_sheet_action_divider = 0x7f0802e2;

  public static final int icm_shop_icon_quantitypicker_off = 0x7f0802e3;

  public static final int icm_shop_icon_quantitypicker_on = 0x7f0802e4;

  public static final int icm_shop_shopcart_green = 0x7f0802e5;

  public static final int icm_shop_shopcart_white = 0x7f0802e6;

  public static final int icm_slider_progress_bg = 0x7f0802e7;

  public static final int icm_splash_center_icon = 0x7f0802e8;

  public static final int icm_square_check_icon = 0x7f0802e9;

  public static final int icm_square_uncheck_icon = 0x7f0802ea;

  /**
   * icm_switch_buttom_unchecked_1 sorts ahead of every icm_switch_button_ name because m (0x6D) is
   * lower than n (0x6E) at the sixth letter of the word.
   */
  public static final int icm_switch_buttom_unchecked_1 = 0x7f0802eb;

  public static final int icm_switch_button_checked = 0x7f0802ec;

  public static final int icm_switch_button_checked_1 = 0x7f0802ed;

  public static final int icm_switch_button_disable = 0x7f0802ee;

  public static final int icm_switch_button_pressed = 0x7f0802ef;

  public static final int icm_switch_button_unchecked = 0x7f0802f0;

  public static final int icm_text_color_green = 0x7f0802f1;

  public static final int icm_text_view_bg = 0x7f0802f2;

  public static final int icm_the_frame_bg = 0x7f0802f3;

  public static final int icm_time_picker_dialog_bg = 0x7f0802f4;

  public static final int icm_user_list_bottom_line_bg = 0x7f0802f5;

  public static final int icm_vciv_paste_bg = 0x7f0802f6;

  public static final int icm_video_icon_light_play = 0x7f0802f7;

  /**
   * The five icm_webview_progressbar_ names order bg, bg_girth, height_bg, scale_kitchen_bg,
   * skip_bg, taking 0x2f8 through 0x2fc.
   */
  public static final int icm_webview_progressbar_bg = 0x7f0802f8;

  public static final int icm_webview_progressbar_bg_girth = 0x7f0802f9;

  public static final int icm_webview_progressbar_height_bg = 0x7f0802fa;

  public static final int icm_webview_progressbar_scale_kitchen_bg = 0x7f0802fb;

  public static final int icm_webview_progressbar_skip_bg = 0x7f0802fc;

  public static final int icm_what_new_btn_bg = 0x7f0802fd;

  public static final int icm_what_top_dialog_bg = 0x7f0802fe;

  /**
   * Last field of the icm_ group, at 0x2ff (767). The next value, 0x300, is again a single step,
   * with a carry into the third hex digit.
   */
  public static final int icm_widget_hes_circle_up = 0x7f0802ff;

  /**
   * icom_ names follow icm_ names because m < o, and precede icon_ names because m < n at the
   * fourth character. They hold 0x300 and 0x301.
   */
  public static final int icom_icon_language_checked = 0x7f080300;

  public static final int icom_icon_language_normal = 0x7f080301;

  /**
   * The four icon_body_fat names order bare, _china, _china_onfit, _onfit. The two
   * icon_body_muscle names that follow repeat that pattern at 0x306 through 0x309.
   */
  public static final int icon_body_fat = 0x7f080302;

  public static final int icon_body_fat_china = 0x7f080303;

  public static final int icon_body_fat_china_onfit = 0x7f080304;

  public static final int icon_body_fat_onfit = 0x7f080305;

  public static final int icon_body_muscle = 0x7f080306;

  public static final int icon_body_muscle_china = 0x7f080307;

  public static final int icon_body_muscle_china_onfit = 0x7f080308;

  public static final int icon_body_muscle_onfit = 0x7f080309;

  public static final int icon_doll_line_one = 0x7f08030a;

  public static final int icon_doll_line_two = 0x7f08030b;

  public static final int icon_health_connect = 0x7f08030c;

  public static final int icon_silvergear = 0x7f08030d;

  /**
   * Twelve img_ names run from 0x30e (782) to 0x319 (793). The checkbox_ states order checked,
   * disabled, level_list, normal, and img_right_arrow precedes img_right_arrow_2 as its exact
   * prefix.
   */
  public static final int img_checkbox_checked = 0x7f08030e;

  public static final int img_checkbox_disabled = 0x7f08030f;

  public static final int img_checkbox_level_list = 0x7f080310;

  public static final int img_checkbox_normal = 0x7f080311;

  public static final int img_compare_days = 0x7f080312;

  public static final int img_head_placeholder = 0x7f080313;

  public static final int img_icon_female = 0x7f080314;

  public static final int img_icon_male = 0x7f080315;

  public static final int img_main_user_head_cover = 0x7f080316;

  public static final int img_right_arrow = 0x7f080317;

  public static final int img_right_arrow_2 = 0x7f080318;

  public static final int img_user_management_add_member = 0x7f080319;

  /**
   * The m3_ names precede material_ because the digit 3 sorts before every lowercase letter. The
   * eight of them hold 0x31a through 0x321.
   */
  public static final int m3_appbar_background = 0x7f08031a;

  public static final int m3_popupmenu_background_overlay = 0x7f08031b;

  public static final int m3_radiobutton_ripple = 0x7f08031c;

  public static final int m3_selection_control_ripple = 0x7f08031d;

  public static final int m3_tabs_background = 0x7f08031e;

  public static final int m3_tabs_line_indicator = 0x7f08031f;

  public static final int m3_tabs_rounded_line_indicator = 0x7f080320;

  public static final int m3_tabs_transparent_background = 0x7f080321;

  /**
   * Ten material_ names run from 0x322 (802) to 0x32b (811). The keyboard_arrow_ names order left,
   * next, previous, right by first letter.
   */
  public static final int material_cursor_drawable = 0x7f080322;

  public static final int material_ic_calendar_black_24dp = 0x7f080323;

  public static final int material_ic_clear_black_24dp = 0x7f080324;

  public static final int material_ic_edit_black_24dp = 0x7f080325;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080326;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f080327;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080328;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080329;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f08032a;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f08032b;

  /**
   * The mtrl_ names follow material_ because a < t at the second letter. There are ten of them,
   * 0x32c (812) to 0x335 (821).
   */
  public static final int mtrl_dialog_background = 0x7f08032c;

  public static final int mtrl_dropdown_arrow = 0x7f08032d;

  public static final int mtrl_ic_arrow_drop_down = 0x7f08032e;

  public static final int mtrl_ic_arrow_drop_up = 0x7f08032f;

  public static final int mtrl_ic_cancel = 0x7f080330;

  public static final int mtrl_ic_error = 0x7f080331;

  public static final int mtrl_navigation_bar_item_background = 0x7f080332;

  public static final int mtrl_popupmenu_background = 0x7f080333;

  public static final int mtrl_popupmenu_background_overlay = 0x7f080334;

  public static final int mtrl_tabs_default_indicator = 0x7f080335;

  public static final int navigation_empty_icon = 0x7f080336;

  /**
   * Twelve notification_ names span 0x337 (823) to 0x342 (834). notification_bg precedes its _low
   * and _normal extensions, and _low precedes _normal because l < n.
   */
  public static final int notification_action_background = 0x7f080337;

  public static final int notification_bg = 0x7f080338;

  public static final int notification_bg_low = 0x7f080339;

  public static final int notification_bg_low_normal = 0x7f08033a;

  public static final int notification_bg_low_pressed = 0x7f08033b;

  public static final int notification_bg_normal = 0x7f08033c;

  public static final int notification_bg_normal_pressed = 0x7f08033d;

  public static final int notification_icon_background = 0x7f08033e;

  public static final int notification_oversize_large_icon_bg = 0x7f08033f;

  public static final int notification_template_icon_bg = 0x7f080340;

  public static final int notification_template_icon_low_bg = 0x7f080341;

  public static final int notification_tile_bg = 0x7f080342;

  /**
   * notify_panel_notification_icon_bg follows every notification_ name because, after notif, y
   * (0x79) is higher than i (0x69).
   */
  public static final int notify_panel_notification_icon_bg = 0x7f080343;

  /**
   * shadow, test_custom_background and the two tooltip_frame_ names take 0x344 through 0x347 in
   * plain letter order s < t and then e < o.
   */
  public static final int shadow = 0x7f080344;

  public static final int test_custom_background = 0x7f080345;

  public static final int tooltip_frame_dark = 0x7f080346;

  public static final int tooltip_frame_light = 0x7f080347;

  /**
   * The three wpl_ names close the class at 0x348, 0x349 and 0x34a, ordered device, home, mine by
   * first letter.
   */
  public static final int wpl_icon_menu_device = 0x7f080348;

  public static final int wpl_icon_menu_home = 0x7f080349;

  /**
   * Final value 0x34a = 842 in the low half. With 45 at the start, the run holds 842 - 45 + 1 =
   * 798 fields, one for each name in this class.
   */
  public static final int wpl_icon_menu_mine = 0x7f08034a;

  /**
   * Private and empty, so no instance can be made from outside the class. The class has no
   * instance state, and every field is static.
   */
  private R$drawable() {
  }
}
