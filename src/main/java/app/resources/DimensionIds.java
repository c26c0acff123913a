/*
 * Declares a table of named int constants, one per dimension entry, so other code can refer to
 * each value by name instead of by number. There are no methods, and the only run-time behaviour
 * is class initialization. Most fields get their value at the declaration. Twelve are blank finals
 * that receive theirs in the static block at the end. The Javadoc above every field records the
 * value it ends up with, and each static-block assignment matches its note. Values rise with
 * declaration order from 2131100309 to 2131100717, so no two fields share a value.
 */
package app.resources;

/**
 * Being final, the class cannot be subclassed, and it has no instance fields, so it works only as
 * a namespace for its constants. The two kinds of field behave differently in Java. A field with a
 * literal initializer is a constant variable, so any class that reads it gets the number copied in
 * when that class is compiled. A blank final is read from this class at run time, and that read
 * first triggers this class's static initialization.
 */
public final class DimensionIds {
  /** abc_action_bar_content_inset_material=2131100309 */
  public static final int abc_action_bar_content_inset_material = 2131100309;

  /** abc_action_bar_content_inset_with_nav=2131100310 */
  public static final int abc_action_bar_content_inset_with_nav = 2131100310;

  /** abc_action_bar_default_height_material=2131100311 */
  public static final int abc_action_bar_default_height_material = 2131100311;

  /** abc_action_bar_default_padding_end_material=2131100312 */
  public static final int abc_action_bar_default_padding_end_material = 2131100312;

  /** abc_action_bar_default_padding_start_material=2131100313 */
  public static final int abc_action_bar_default_padding_start_material = 2131100313;

  /** abc_action_bar_elevation_material=2131100314 */
  public static final int abc_action_bar_elevation_material = 2131100314;

  /** abc_action_bar_icon_vertical_padding_material=2131100315 */
  public static final int abc_action_bar_icon_vertical_padding_material = 2131100315;

  /** abc_action_bar_overflow_padding_end_material=2131100316 */
  public static final int abc_action_bar_overflow_padding_end_material = 2131100316;

  /** abc_action_bar_overflow_padding_start_material=2131100317 */
  public static final int abc_action_bar_overflow_padding_start_material = 2131100317;

  /** abc_action_bar_stacked_max_height=2131100318 */
  public static final int abc_action_bar_stacked_max_height;

  /** abc_action_bar_stacked_tab_max_width=2131100319 */
  public static final int abc_action_bar_stacked_tab_max_width;

  /** abc_action_bar_subtitle_bottom_margin_material=2131100320 */
  public static final int abc_action_bar_subtitle_bottom_margin_material = 2131100320;

  /** abc_action_bar_subtitle_top_margin_material=2131100321 */
  public static final int abc_action_bar_subtitle_top_margin_material = 2131100321;

  /** abc_action_button_min_height_material=2131100322 */
  public static final int abc_action_button_min_height_material = 2131100322;

  /** abc_action_button_min_width_material=2131100323 */
  public static final int abc_action_button_min_width_material = 2131100323;

  /** abc_action_button_min_width_overflow_material=2131100324 */
  public static final int abc_action_button_min_width_overflow_material = 2131100324;

  /** abc_alert_dialog_button_bar_height=2131100325 */
  public static final int abc_alert_dialog_button_bar_height = 2131100325;

  /** abc_alert_dialog_button_dimen=2131100326 */
  public static final int abc_alert_dialog_button_dimen = 2131100326;

  /** abc_button_inset_horizontal_material=2131100327 */
  public static final int abc_button_inset_horizontal_material = 2131100327;

  /** abc_button_inset_vertical_material=2131100328 */
  public static final int abc_button_inset_vertical_material = 2131100328;

  /** abc_button_padding_horizontal_material=2131100329 */
  public static final int abc_button_padding_horizontal_material = 2131100329;

  /** abc_button_padding_vertical_material=2131100330 */
  public static final int abc_button_padding_vertical_material = 2131100330;

  /** abc_cascading_menus_min_smallest_width=2131100331 */
  public static final int abc_cascading_menus_min_smallest_width;

  /** abc_config_prefDialogWidth=2131100332 */
  public static final int abc_config_prefDialogWidth;

  /** abc_control_corner_material=2131100333 */
  public static final int abc_control_corner_material = 2131100333;

  /** abc_control_inset_material=2131100334 */
  public static final int abc_control_inset_material = 2131100334;

  /** abc_control_padding_material=2131100335 */
  public static final int abc_control_padding_material = 2131100335;

  /** abc_dialog_corner_radius_material=2131100336 */
  public static final int abc_dialog_corner_radius_material = 2131100336;

  /** abc_dialog_fixed_height_major=2131100337 */
  public static final int abc_dialog_fixed_height_major = 2131100337;

  /** abc_dialog_fixed_height_minor=2131100338 */
  public static final int abc_dialog_fixed_height_minor = 2131100338;

  /** abc_dialog_fixed_width_major=2131100339 */
  public static final int abc_dialog_fixed_width_major = 2131100339;

  /** abc_dialog_fixed_width_minor=2131100340 */
  public static final int abc_dialog_fixed_width_minor = 2131100340;

  /** abc_dialog_list_padding_bottom_no_buttons=2131100341 */
  public static final int abc_dialog_list_padding_bottom_no_buttons = 2131100341;

  /** abc_dialog_list_padding_top_no_title=2131100342 */
  public static final int abc_dialog_list_padding_top_no_title = 2131100342;

  /** abc_dialog_min_width_major=2131100343 */
  public static final int abc_dialog_min_width_major = 2131100343;

  /** abc_dialog_min_width_minor=2131100344 */
  public static final int abc_dialog_min_width_minor = 2131100344;

  /** abc_dialog_padding_material=2131100345 */
  public static final int abc_dialog_padding_material = 2131100345;

  /** abc_dialog_padding_top_material=2131100346 */
  public static final int abc_dialog_padding_top_material = 2131100346;

  /** abc_dialog_title_divider_material=2131100347 */
  public static final int abc_dialog_title_divider_material = 2131100347;

  /** abc_disabled_alpha_material_dark=2131100348 */
  public static final int abc_disabled_alpha_material_dark = 2131100348;

  /** abc_disabled_alpha_material_light=2131100349 */
  public static final int abc_disabled_alpha_material_light = 2131100349;

  /** abc_dropdownitem_icon_width=2131100350 */
  public static final int abc_dropdownitem_icon_width;

  /** abc_dropdownitem_text_padding_left=2131100351 */
  public static final int abc_dropdownitem_text_padding_left;

  /** abc_dropdownitem_text_padding_right=2131100352 */
  public static final int abc_dropdownitem_text_padding_right = 2131100352;

  /** abc_edit_text_inset_bottom_material=2131100353 */
  public static final int abc_edit_text_inset_bottom_material = 2131100353;

  /** abc_edit_text_inset_horizontal_material=2131100354 */
  public static final int abc_edit_text_inset_horizontal_material = 2131100354;

  /** abc_edit_text_inset_top_material=2131100355 */
  public static final int abc_edit_text_inset_top_material = 2131100355;

  /** abc_floating_window_z=2131100356 */
  public static final int abc_floating_window_z = 2131100356;

  /** abc_list_item_height_large_material=2131100357 */
  public static final int abc_list_item_height_large_material = 2131100357;

  /** abc_list_item_height_material=2131100358 */
  public static final int abc_list_item_height_material = 2131100358;

  /** abc_list_item_height_small_material=2131100359 */
  public static final int abc_list_item_height_small_material = 2131100359;

  /** abc_list_item_padding_horizontal_material=2131100360 */
  public static final int abc_list_item_padding_horizontal_material = 2131100360;

  /** abc_panel_menu_list_width=2131100361 */
  public static final int abc_panel_menu_list_width = 2131100361;

  /** abc_progress_bar_height_material=2131100362 */
  public static final int abc_progress_bar_height_material = 2131100362;

  /** abc_search_view_preferred_height=2131100363 */
  public static final int abc_search_view_preferred_height;

  /** abc_search_view_preferred_width=2131100364 */
  public static final int abc_search_view_preferred_width;

  /** abc_seekbar_track_background_height_material=2131100365 */
  public static final int abc_seekbar_track_background_height_material = 2131100365;

  /** abc_seekbar_track_progress_height_material=2131100366 */
  public static final int abc_seekbar_track_progress_height_material = 2131100366;

  /** abc_select_dialog_padding_start_material=2131100367 */
  public static final int abc_select_dialog_padding_start_material = 2131100367;

  /** abc_switch_padding=2131100368 */
  public static final int abc_switch_padding = 2131100368;

  /** abc_text_size_body_1_material=2131100369 */
  public static final int abc_text_size_body_1_material = 2131100369;

  /** abc_text_size_body_2_material=2131100370 */
  public static final int abc_text_size_body_2_material = 2131100370;

  /** abc_text_size_button_material=2131100371 */
  public static final int abc_text_size_button_material = 2131100371;

  /** abc_text_size_caption_material=2131100372 */
  public static final int abc_text_size_caption_material = 2131100372;

  /** abc_text_size_display_1_material=2131100373 */
  public static final int abc_text_size_display_1_material = 2131100373;

  /** abc_text_size_display_2_material=2131100374 */
  public static final int abc_text_size_display_2_material = 2131100374;

  /** abc_text_size_display_3_material=2131100375 */
  public static final int abc_text_size_display_3_material = 2131100375;

  /** abc_text_size_display_4_material=2131100376 */
  public static final int abc_text_size_display_4_material = 2131100376;

  /** abc_text_size_headline_material=2131100377 */
  public static final int abc_text_size_headline_material = 2131100377;

  /** abc_text_size_large_material=2131100378 */
  public static final int abc_text_size_large_material = 2131100378;

  /** abc_text_size_medium_material=2131100379 */
  public static final int abc_text_size_medium_material = 2131100379;

  /** abc_text_size_menu_header_material=2131100380 */
  public static final int abc_text_size_menu_header_material = 2131100380;

  /** abc_text_size_menu_material=2131100381 */
  public static final int abc_text_size_menu_material = 2131100381;

  /** abc_text_size_small_material=2131100382 */
  public static final int abc_text_size_small_material = 2131100382;

  /** abc_text_size_subhead_material=2131100383 */
  public static final int abc_text_size_subhead_material = 2131100383;

  /** abc_text_size_subtitle_material_toolbar=2131100384 */
  public static final int abc_text_size_subtitle_material_toolbar = 2131100384;

  /** abc_text_size_title_material=2131100385 */
  public static final int abc_text_size_title_material = 2131100385;

  /** abc_text_size_title_material_toolbar=2131100386 */
  public static final int abc_text_size_title_material_toolbar = 2131100386;

  /** compat_button_inset_horizontal_material=2131100405 */
  public static final int compat_button_inset_horizontal_material = 2131100405;

  /** compat_button_inset_vertical_material=2131100406 */
  public static final int compat_button_inset_vertical_material = 2131100406;

  /** compat_button_padding_horizontal_material=2131100407 */
  public static final int compat_button_padding_horizontal_material = 2131100407;

  /** compat_button_padding_vertical_material=2131100408 */
  public static final int compat_button_padding_vertical_material = 2131100408;

  /** compat_control_corner_material=2131100409 */
  public static final int compat_control_corner_material = 2131100409;

  /** compat_notification_large_icon_max_height=2131100410 */
  public static final int compat_notification_large_icon_max_height = 2131100410;

  /** compat_notification_large_icon_max_width=2131100411 */
  public static final int compat_notification_large_icon_max_width = 2131100411;

  /** disabled_alpha_material_dark=2131100459 */
  public static final int disabled_alpha_material_dark = 2131100459;

  /** disabled_alpha_material_light=2131100460 */
  public static final int disabled_alpha_material_light = 2131100460;

  /** highlight_alpha_material_colored=2131100509 */
  public static final int highlight_alpha_material_colored = 2131100509;

  /** highlight_alpha_material_dark=2131100510 */
  public static final int highlight_alpha_material_dark = 2131100510;

  /** highlight_alpha_material_light=2131100511 */
  public static final int highlight_alpha_material_light = 2131100511;

  /** hint_alpha_material_dark=2131100512 */
  public static final int hint_alpha_material_dark = 2131100512;

  /** hint_alpha_material_light=2131100513 */
  public static final int hint_alpha_material_light = 2131100513;

  /** hint_pressed_alpha_material_dark=2131100514 */
  public static final int hint_pressed_alpha_material_dark = 2131100514;

  /** hint_pressed_alpha_material_light=2131100515 */
  public static final int hint_pressed_alpha_material_light = 2131100515;

  /** notification_action_icon_size=2131100672 */
  public static final int notification_action_icon_size = 2131100672;

  /** notification_action_text_size=2131100673 */
  public static final int notification_action_text_size = 2131100673;

  /** notification_big_circle_margin=2131100674 */
  public static final int notification_big_circle_margin = 2131100674;

  /** notification_content_margin_start=2131100675 */
  public static final int notification_content_margin_start = 2131100675;

  /** notification_large_icon_height=2131100676 */
  public static final int notification_large_icon_height = 2131100676;

  /** notification_large_icon_width=2131100677 */
  public static final int notification_large_icon_width = 2131100677;

  /** notification_main_column_padding_top=2131100678 */
  public static final int notification_main_column_padding_top = 2131100678;

  /** notification_media_narrow_margin=2131100679 */
  public static final int notification_media_narrow_margin = 2131100679;

  /** notification_right_icon_size=2131100680 */
  public static final int notification_right_icon_size = 2131100680;

  /** notification_right_side_padding_top=2131100681 */
  public static final int notification_right_side_padding_top = 2131100681;

  /** notification_small_icon_background_padding=2131100682 */
  public static final int notification_small_icon_background_padding = 2131100682;

  /** notification_small_icon_size_as_large=2131100683 */
  public static final int notification_small_icon_size_as_large = 2131100683;

  /** notification_subtext_size=2131100684 */
  public static final int notification_subtext_size = 2131100684;

  /** notification_top_pad=2131100685 */
  public static final int notification_top_pad = 2131100685;

  /** notification_top_pad_large_text=2131100686 */
  public static final int notification_top_pad_large_text = 2131100686;

  /** tooltip_corner_radius=2131100710 */
  public static final int tooltip_corner_radius = 2131100710;

  /** tooltip_horizontal_padding=2131100711 */
  public static final int tooltip_horizontal_padding = 2131100711;

  /** tooltip_margin=2131100712 */
  public static final int tooltip_margin = 2131100712;

  /** tooltip_precise_anchor_extra_offset=2131100713 */
  public static final int tooltip_precise_anchor_extra_offset;

  /** tooltip_precise_anchor_threshold=2131100714 */
  public static final int tooltip_precise_anchor_threshold;

  /** tooltip_vertical_padding=2131100715 */
  public static final int tooltip_vertical_padding = 2131100715;

  /** tooltip_y_offset_non_touch=2131100716 */
  public static final int tooltip_y_offset_non_touch;

  /** tooltip_y_offset_touch=2131100717 */
  public static final int tooltip_y_offset_touch;

  static {
    // abc_action_bar_stacked_max_height gets 2131100318, between
    // abc_action_bar_overflow_padding_start_material (2131100317) and
    // abc_action_bar_subtitle_bottom_margin_material (2131100320), with the next line supplying
    // 2131100319. Because the value is assigned here and not at the declaration, the field is not
    // a constant expression. It cannot serve as a switch case label or an annotation element
    // value, while an inline field such as abc_action_bar_default_height_material can.
    abc_action_bar_stacked_max_height = 2131100318;
    // Java requires every blank static final to be definitely assigned exactly once by the end of
    // static initialization. Deleting this assignment to abc_action_bar_stacked_tab_max_width, or
    // adding a second one anywhere in the class, is a compile error, not a silent zero or
    // overwrite.
    abc_action_bar_stacked_tab_max_width = 2131100319;
    // 2131100331 and the 2131100332 on the next line fill the gap between the inline
    // abc_button_padding_vertical_material (2131100330) and abc_control_corner_material
    // (2131100333). Editing a value in this block reaches callers without recompiling them,
    // because they read the field at run time. Editing an inline value such as 2131100330 only
    // reaches callers once they are recompiled, because they hold a copied constant.
    abc_cascading_menus_min_smallest_width = 2131100331;
    // None of these assignments reads another field, so their order inside the block does not
    // change any result. The order here follows declaration order, which makes it easy to check
    // each line against its Javadoc value.
    abc_config_prefDialogWidth = 2131100332;
    // abc_dropdownitem_icon_width takes 2131100350, right after abc_disabled_alpha_material_light
    // (2131100349).
    abc_dropdownitem_icon_width = 2131100350;
    // 2131100351 sits just below abc_dropdownitem_text_padding_right, which is set inline to
    // 2131100352. The three consecutive values 350, 351 and 352 are therefore split between this
    // block and the declarations. Anyone checking for a duplicate or a skipped number has to look
    // in both places.
    abc_dropdownitem_text_padding_left = 2131100351;
    // abc_search_view_preferred_height and the next field take 2131100363 and 2131100364, between
    // the inline abc_progress_bar_height_material (2131100362) and
    // abc_seekbar_track_background_height_material (2131100365).
    abc_search_view_preferred_height = 2131100363;
    // abc_search_view_preferred_width gets 2131100364, which keeps the run from
    // abc_progress_bar_height_material (2131100362) to
    // abc_seekbar_track_background_height_material (2131100365) unbroken.
    abc_search_view_preferred_width = 2131100364;
    // The tooltip values resume here. tooltip_margin is inline at 2131100712, and this line
    // supplies 2131100713 for tooltip_precise_anchor_extra_offset.
    tooltip_precise_anchor_extra_offset = 2131100713;
    // 2131100714 is followed by the inline tooltip_vertical_padding at 2131100715. That field
    // interrupts the block's tooltip values, so the last two assignments jump to 2131100716 and
    // 2131100717.
    tooltip_precise_anchor_threshold = 2131100714;
    // tooltip_y_offset_non_touch is 2131100716, one above the inline tooltip_vertical_padding
    // (2131100715).
    tooltip_y_offset_non_touch = 2131100716;
    // This is the last assignment, and tooltip_y_offset_touch's 2131100717 is the largest value in
    // the class. Once the block finishes, every field holds the number in its Javadoc. Not every
    // number between 2131100309 and 2131100717 is used: after abc_text_size_title_material_toolbar
    // (2131100386) the next field is compat_button_inset_horizontal_material (2131100405).
    tooltip_y_offset_touch = 2131100717;
  }
}
