/*
 * Declares a table of named int constants for drawable entries, following the same two-way pattern
 * as the dimension table. Fields with a literal initializer are compile-time constants. Forty-five
 * others are blank finals that receive their values in the static block at the end, and each
 * assignment matches the value in the field's Javadoc. Values rise with declaration order from
 * 2131165191 to 2131165664, so they are distinct. The lowest one is above the dimension table's
 * highest (2131100717), so no number appears in both classes.
 */
package app.resources;

/**
 * This final class has no instance state or methods, and its fields are read only by name. Reading
 * one of the static-block fields initializes this class first. Reading an inline field uses the
 * copy compiled into the caller and does not initialize this class.
 */
public final class DrawableIds {
  /** abc_ab_share_pack_mtrl_alpha=2131165191 */
  public static final int abc_ab_share_pack_mtrl_alpha;

  /** abc_action_bar_item_background_material=2131165192 */
  public static final int abc_action_bar_item_background_material = 2131165192;

  /** abc_btn_borderless_material=2131165193 */
  public static final int abc_btn_borderless_material;

  /** abc_btn_check_material=2131165194 */
  public static final int abc_btn_check_material;

  /** abc_btn_check_material_anim=2131165195 */
  public static final int abc_btn_check_material_anim;

  /** abc_btn_check_to_on_mtrl_000=2131165196 */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131165196;

  /** abc_btn_check_to_on_mtrl_015=2131165197 */
  public static final int abc_btn_check_to_on_mtrl_015 = 2131165197;

  /** abc_btn_colored_material=2131165198 */
  public static final int abc_btn_colored_material;

  /** abc_btn_default_mtrl_shape=2131165199 */
  public static final int abc_btn_default_mtrl_shape;

  /** abc_btn_radio_material=2131165200 */
  public static final int abc_btn_radio_material;

  /** abc_btn_radio_material_anim=2131165201 */
  public static final int abc_btn_radio_material_anim;

  /** abc_btn_radio_to_on_mtrl_000=2131165202 */
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131165202;

  /** abc_btn_radio_to_on_mtrl_015=2131165203 */
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131165203;

  /** abc_btn_switch_to_on_mtrl_00001=2131165204 */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165204;

  /** abc_btn_switch_to_on_mtrl_00012=2131165205 */
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165205;

  /** abc_cab_background_internal_bg=2131165206 */
  public static final int abc_cab_background_internal_bg;

  /** abc_cab_background_top_material=2131165207 */
  public static final int abc_cab_background_top_material;

  /** abc_cab_background_top_mtrl_alpha=2131165208 */
  public static final int abc_cab_background_top_mtrl_alpha;

  /** abc_control_background_material=2131165209 */
  public static final int abc_control_background_material = 2131165209;

  /** abc_dialog_material_background=2131165210 */
  public static final int abc_dialog_material_background;

  /** abc_edit_text_material=2131165211 */
  public static final int abc_edit_text_material;

  /** abc_ic_ab_back_material=2131165212 */
  public static final int abc_ic_ab_back_material = 2131165212;

  /** abc_ic_arrow_drop_right_black_24dp=2131165213 */
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131165213;

  /** abc_ic_clear_material=2131165214 */
  public static final int abc_ic_clear_material = 2131165214;

  /** abc_ic_commit_search_api_mtrl_alpha=2131165215 */
  public static final int abc_ic_commit_search_api_mtrl_alpha;

  /** abc_ic_go_search_api_material=2131165216 */
  public static final int abc_ic_go_search_api_material = 2131165216;

  /** abc_ic_menu_copy_mtrl_am_alpha=2131165217 */
  public static final int abc_ic_menu_copy_mtrl_am_alpha;

  /** abc_ic_menu_cut_mtrl_alpha=2131165218 */
  public static final int abc_ic_menu_cut_mtrl_alpha;

  /** abc_ic_menu_overflow_material=2131165219 */
  public static final int abc_ic_menu_overflow_material = 2131165219;

  /** abc_ic_menu_paste_mtrl_am_alpha=2131165220 */
  public static final int abc_ic_menu_paste_mtrl_am_alpha;

  /** abc_ic_menu_selectall_mtrl_alpha=2131165221 */
  public static final int abc_ic_menu_selectall_mtrl_alpha;

  /** abc_ic_menu_share_mtrl_alpha=2131165222 */
  public static final int abc_ic_menu_share_mtrl_alpha;

  /** abc_ic_search_api_material=2131165223 */
  public static final int abc_ic_search_api_material = 2131165223;

  /** abc_ic_star_black_16dp=2131165224 */
  public static final int abc_ic_star_black_16dp = 2131165224;

  /** abc_ic_star_black_36dp=2131165225 */
  public static final int abc_ic_star_black_36dp = 2131165225;

  /** abc_ic_star_black_48dp=2131165226 */
  public static final int abc_ic_star_black_48dp = 2131165226;

  /** abc_ic_star_half_black_16dp=2131165227 */
  public static final int abc_ic_star_half_black_16dp = 2131165227;

  /** abc_ic_star_half_black_36dp=2131165228 */
  public static final int abc_ic_star_half_black_36dp = 2131165228;

  /** abc_ic_star_half_black_48dp=2131165229 */
  public static final int abc_ic_star_half_black_48dp = 2131165229;

  /** abc_ic_voice_search_api_material=2131165230 */
  public static final int abc_ic_voice_search_api_material = 2131165230;

  /** abc_item_background_holo_dark=2131165231 */
  public static final int abc_item_background_holo_dark = 2131165231;

  /** abc_item_background_holo_light=2131165232 */
  public static final int abc_item_background_holo_light = 2131165232;

  /** abc_list_divider_material=2131165233 */
  public static final int abc_list_divider_material = 2131165233;

  /** abc_list_divider_mtrl_alpha=2131165234 */
  public static final int abc_list_divider_mtrl_alpha;

  /** abc_list_focused_holo=2131165235 */
  public static final int abc_list_focused_holo = 2131165235;

  /** abc_list_longpressed_holo=2131165236 */
  public static final int abc_list_longpressed_holo = 2131165236;

  /** abc_list_pressed_holo_dark=2131165237 */
  public static final int abc_list_pressed_holo_dark = 2131165237;

  /** abc_list_pressed_holo_light=2131165238 */
  public static final int abc_list_pressed_holo_light = 2131165238;

  /** abc_list_selector_background_transition_holo_dark=2131165239 */
  public static final int abc_list_selector_background_transition_holo_dark = 2131165239;

  /** abc_list_selector_background_transition_holo_light=2131165240 */
  public static final int abc_list_selector_background_transition_holo_light = 2131165240;

  /** abc_list_selector_disabled_holo_dark=2131165241 */
  public static final int abc_list_selector_disabled_holo_dark = 2131165241;

  /** abc_list_selector_disabled_holo_light=2131165242 */
  public static final int abc_list_selector_disabled_holo_light = 2131165242;

  /** abc_list_selector_holo_dark=2131165243 */
  public static final int abc_list_selector_holo_dark = 2131165243;

  /** abc_list_selector_holo_light=2131165244 */
  public static final int abc_list_selector_holo_light = 2131165244;

  /** abc_menu_hardkey_panel_mtrl_mult=2131165245 */
  public static final int abc_menu_hardkey_panel_mtrl_mult;

  /** abc_popup_background_mtrl_mult=2131165246 */
  public static final int abc_popup_background_mtrl_mult;

  /** abc_ratingbar_indicator_material=2131165247 */
  public static final int abc_ratingbar_indicator_material;

  /** abc_ratingbar_material=2131165248 */
  public static final int abc_ratingbar_material;

  /** abc_ratingbar_small_material=2131165249 */
  public static final int abc_ratingbar_small_material;

  /** abc_scrubber_control_off_mtrl_alpha=2131165250 */
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131165250;

  /** abc_scrubber_control_to_pressed_mtrl_000=2131165251 */
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165251;

  /** abc_scrubber_control_to_pressed_mtrl_005=2131165252 */
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165252;

  /** abc_scrubber_primary_mtrl_alpha=2131165253 */
  public static final int abc_scrubber_primary_mtrl_alpha = 2131165253;

  /** abc_scrubber_track_mtrl_alpha=2131165254 */
  public static final int abc_scrubber_track_mtrl_alpha = 2131165254;

  /** abc_seekbar_thumb_material=2131165255 */
  public static final int abc_seekbar_thumb_material;

  /** abc_seekbar_tick_mark_material=2131165256 */
  public static final int abc_seekbar_tick_mark_material;

  /** abc_seekbar_track_material=2131165257 */
  public static final int abc_seekbar_track_material;

  /** abc_spinner_mtrl_am_alpha=2131165258 */
  public static final int abc_spinner_mtrl_am_alpha;

  /** abc_spinner_textfield_background_material=2131165259 */
  public static final int abc_spinner_textfield_background_material;

  /** abc_switch_thumb_material=2131165260 */
  public static final int abc_switch_thumb_material;

  /** abc_switch_track_mtrl_alpha=2131165261 */
  public static final int abc_switch_track_mtrl_alpha;

  /** abc_tab_indicator_material=2131165262 */
  public static final int abc_tab_indicator_material;

  /** abc_tab_indicator_mtrl_alpha=2131165263 */
  public static final int abc_tab_indicator_mtrl_alpha = 2131165263;

  /** abc_text_cursor_material=2131165264 */
  public static final int abc_text_cursor_material;

  /** abc_text_select_handle_left_mtrl_dark=2131165265 */
  public static final int abc_text_select_handle_left_mtrl_dark;

  /** abc_text_select_handle_left_mtrl_light=2131165266 */
  public static final int abc_text_select_handle_left_mtrl_light;

  /** abc_text_select_handle_middle_mtrl_dark=2131165267 */
  public static final int abc_text_select_handle_middle_mtrl_dark;

  /** abc_text_select_handle_middle_mtrl_light=2131165268 */
  public static final int abc_text_select_handle_middle_mtrl_light;

  /** abc_text_select_handle_right_mtrl_dark=2131165269 */
  public static final int abc_text_select_handle_right_mtrl_dark;

  /** abc_text_select_handle_right_mtrl_light=2131165270 */
  public static final int abc_text_select_handle_right_mtrl_light;

  /** abc_textfield_activated_mtrl_alpha=2131165271 */
  public static final int abc_textfield_activated_mtrl_alpha;

  /** abc_textfield_default_mtrl_alpha=2131165272 */
  public static final int abc_textfield_default_mtrl_alpha;

  /** abc_textfield_search_activated_mtrl_alpha=2131165273 */
  public static final int abc_textfield_search_activated_mtrl_alpha;

  /** abc_textfield_search_default_mtrl_alpha=2131165274 */
  public static final int abc_textfield_search_default_mtrl_alpha;

  /** abc_textfield_search_material=2131165275 */
  public static final int abc_textfield_search_material;

  /** abc_vector_test=2131165276 */
  public static final int abc_vector_test = 2131165276;

  /** btn_checkbox_checked_mtrl=2131165364 */
  public static final int btn_checkbox_checked_mtrl = 2131165364;

  /** btn_checkbox_checked_to_unchecked_mtrl_animation=2131165365 */
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165365;

  /** btn_checkbox_unchecked_mtrl=2131165366 */
  public static final int btn_checkbox_unchecked_mtrl = 2131165366;

  /** btn_checkbox_unchecked_to_checked_mtrl_animation=2131165367 */
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165367;

  /** btn_radio_off_mtrl=2131165368 */
  public static final int btn_radio_off_mtrl = 2131165368;

  /** btn_radio_off_to_on_mtrl_animation=2131165369 */
  public static final int btn_radio_off_to_on_mtrl_animation = 2131165369;

  /** btn_radio_on_mtrl=2131165370 */
  public static final int btn_radio_on_mtrl = 2131165370;

  /** btn_radio_on_to_off_mtrl_animation=2131165371 */
  public static final int btn_radio_on_to_off_mtrl_animation = 2131165371;

  /** notification_action_background=2131165558 */
  public static final int notification_action_background = 2131165558;

  /** notification_bg=2131165559 */
  public static final int notification_bg = 2131165559;

  /** notification_bg_low=2131165560 */
  public static final int notification_bg_low = 2131165560;

  /** notification_bg_low_normal=2131165561 */
  public static final int notification_bg_low_normal = 2131165561;

  /** notification_bg_low_pressed=2131165562 */
  public static final int notification_bg_low_pressed = 2131165562;

  /** notification_bg_normal=2131165563 */
  public static final int notification_bg_normal = 2131165563;

  /** notification_bg_normal_pressed=2131165564 */
  public static final int notification_bg_normal_pressed = 2131165564;

  /** notification_icon_background=2131165565 */
  public static final int notification_icon_background = 2131165565;

  /** notification_template_icon_bg=2131165566 */
  public static final int notification_template_icon_bg = 2131165566;

  /** notification_template_icon_low_bg=2131165567 */
  public static final int notification_template_icon_low_bg = 2131165567;

  /** notification_tile_bg=2131165568 */
  public static final int notification_tile_bg = 2131165568;

  /** notify_panel_notification_icon_bg=2131165569 */
  public static final int notify_panel_notification_icon_bg = 2131165569;

  /** tooltip_frame_dark=2131165663 */
  public static final int tooltip_frame_dark = 2131165663;

  /** tooltip_frame_light=2131165664 */
  public static final int tooltip_frame_light = 2131165664;

  static {
    // abc_ab_share_pack_mtrl_alpha takes the lowest value in the class, 2131165191. The first
    // inline field, abc_action_bar_item_background_material, follows at 2131165192.
    abc_ab_share_pack_mtrl_alpha = 2131165191;
    // The next three assignments cover 2131165193 through 2131165195 in order. The inline
    // abc_btn_check_to_on_mtrl_000 and abc_btn_check_to_on_mtrl_015 then take 2131165196 and
    // 2131165197.
    abc_btn_borderless_material = 2131165193;
    abc_btn_check_material = 2131165194;
    // Fields set here are not constant expressions, so they cannot be used as switch case labels.
    // A switch over drawable values can only use the inline fields, such as
    // abc_btn_check_to_on_mtrl_000.
    abc_btn_check_material_anim = 2131165195;
    // Four consecutive static-block values follow, 2131165198 to 2131165201. After them come four
    // inline values, 2131165202 to 2131165205.
    abc_btn_colored_material = 2131165198;
    abc_btn_default_mtrl_shape = 2131165199;
    // abc_btn_radio_material and the next line take 2131165200 and 2131165201, just below the
    // inline abc_btn_radio_to_on_mtrl_000 at 2131165202.
    abc_btn_radio_material = 2131165200;
    abc_btn_radio_material_anim = 2131165201;
    // A run of three, 2131165206 to 2131165208, resumes after the inline
    // abc_btn_switch_to_on_mtrl_00012 at 2131165205.
    abc_cab_background_internal_bg = 2131165206;
    abc_cab_background_top_material = 2131165207;
    // The inline abc_control_background_material (2131165209) comes between this value
    // (2131165208) and the next assignment (2131165210).
    abc_cab_background_top_mtrl_alpha = 2131165208;
    // abc_dialog_material_background and abc_edit_text_material take 2131165210 and 2131165211.
    // The three inline fields from abc_ic_ab_back_material to abc_ic_clear_material then hold
    // 2131165212 to 2131165214.
    abc_dialog_material_background = 2131165210;
    abc_edit_text_material = 2131165211;
    // 2131165215 stands alone in this block. Its neighbours, abc_ic_clear_material (2131165214)
    // and abc_ic_go_search_api_material (2131165216), are both inline.
    abc_ic_commit_search_api_mtrl_alpha = 2131165215;
    // 2131165217 and 2131165218 surround nothing. The inline abc_ic_menu_overflow_material at
    // 2131165219 separates them from the next run.
    abc_ic_menu_copy_mtrl_am_alpha = 2131165217;
    abc_ic_menu_cut_mtrl_alpha = 2131165218;
    // abc_ic_menu_paste_mtrl_am_alpha, abc_ic_menu_selectall_mtrl_alpha and
    // abc_ic_menu_share_mtrl_alpha take 2131165220 to 2131165222. The inline block from 2131165223
    // to 2131165233 then follows.
    abc_ic_menu_paste_mtrl_am_alpha = 2131165220;
    abc_ic_menu_selectall_mtrl_alpha = 2131165221;
    abc_ic_menu_share_mtrl_alpha = 2131165222;
    // abc_list_divider_mtrl_alpha is the only static-block value between 2131165223 and
    // 2131165244. Every other field in that range is initialized at its declaration.
    abc_list_divider_mtrl_alpha = 2131165234;
    // A run of five static-block values starts here, 2131165245 to 2131165249, and ends with
    // abc_ratingbar_small_material.
    abc_menu_hardkey_panel_mtrl_mult = 2131165245;
    abc_popup_background_mtrl_mult = 2131165246;
    // The three abc_ratingbar fields take 2131165247, 2131165248 and 2131165249 in declaration
    // order.
    abc_ratingbar_indicator_material = 2131165247;
    abc_ratingbar_material = 2131165248;
    // The inline abc_scrubber fields at 2131165250 to 2131165254 come after this value,
    // 2131165249.
    abc_ratingbar_small_material = 2131165249;
    // This starts the longest run of consecutive static-block values before the text-handle group:
    // 2131165255 through 2131165262, eight fields ending at abc_tab_indicator_material.
    abc_seekbar_thumb_material = 2131165255;
    abc_seekbar_tick_mark_material = 2131165256;
    abc_seekbar_track_material = 2131165257;
    // abc_spinner_mtrl_am_alpha is 2131165258 and abc_spinner_textfield_background_material is
    // 2131165259, the midpoint of that eight-field run.
    abc_spinner_mtrl_am_alpha = 2131165258;
    abc_spinner_textfield_background_material = 2131165259;
    // abc_switch_thumb_material and abc_switch_track_mtrl_alpha take 2131165260 and 2131165261.
    abc_switch_thumb_material = 2131165260;
    abc_switch_track_mtrl_alpha = 2131165261;
    // abc_tab_indicator_material ends the run at 2131165262. The inline
    // abc_tab_indicator_mtrl_alpha then takes 2131165263, so the two tab fields are set in
    // different places.
    abc_tab_indicator_material = 2131165262;
    // 2131165264 opens the final run, which covers twelve consecutive values up to 2131165275.
    abc_text_cursor_material = 2131165264;
    // The six text-select-handle fields take 2131165265 to 2131165270 in declaration order,
    // alternating dark and light.
    abc_text_select_handle_left_mtrl_dark = 2131165265;
    abc_text_select_handle_left_mtrl_light = 2131165266;
    abc_text_select_handle_middle_mtrl_dark = 2131165267;
    // As in the dimension table, these assignments read no other field, so reordering lines in
    // this block would change no value. Deleting one or repeating one would fail compilation.
    abc_text_select_handle_middle_mtrl_light = 2131165268;
    abc_text_select_handle_right_mtrl_dark = 2131165269;
    abc_text_select_handle_right_mtrl_light = 2131165270;
    // abc_textfield_activated_mtrl_alpha and abc_textfield_default_mtrl_alpha take 2131165271 and
    // 2131165272.
    abc_textfield_activated_mtrl_alpha = 2131165271;
    abc_textfield_default_mtrl_alpha = 2131165272;
    // The two search text-field values, 2131165273 and 2131165274, come before
    // abc_textfield_search_material.
    abc_textfield_search_activated_mtrl_alpha = 2131165273;
    abc_textfield_search_default_mtrl_alpha = 2131165274;
    // This is the last assignment, and 2131165275 is the highest value set in the block. The
    // inline abc_vector_test takes the next number, 2131165276. From there the values jump to
    // btn_checkbox_checked_mtrl at 2131165364.
    abc_textfield_search_material = 2131165275;
  }
}
