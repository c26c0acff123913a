/*
 * Holds int constants, one for each named string, grouped by name prefix (abc_, gmts_, mtrl_,
 * offline_), plus a few unprefixed names and the short names s1 to s7. Each field is a public
 * static final int set from a literal. That makes it a compile-time constant, which Java copies
 * into any class that reads it. There are no methods and no mutable state, so there is no call
 * order to keep, and no value can change at run time.
 */
package app.resources.strings;

/**
 * The class is final, so it cannot be extended. Every member is static, so no instance is needed
 * to read any value.
 */
public final class StringResourceIds {
	/**
	 * The abc_ values rise by exactly one per field, from 2131820546 here to 2131820572 at
	 * abc_toolbar_collapse_description, 27 fields in all. Each field is a constant variable, so a
	 * reader compiled against an old number keeps that number until it is recompiled. Changing an
	 * entry therefore means rebuilding every class that uses it.
	 */
	public static final int abc_action_bar_home_description = 2131820546;
	public static final int abc_action_bar_up_description = 2131820547;
	public static final int abc_action_menu_overflow_description = 2131820548;
	public static final int abc_action_mode_done = 2131820549;
	public static final int abc_activity_chooser_view_see_all = 2131820550;
	public static final int abc_activitychooserview_choose_application = 2131820551;
	public static final int abc_capital_off = 2131820552;
	public static final int abc_capital_on = 2131820553;
	public static final int abc_menu_alt_shortcut_label = 2131820554;
	public static final int abc_menu_ctrl_shortcut_label = 2131820555;
	public static final int abc_menu_delete_shortcut_label = 2131820556;
	public static final int abc_menu_enter_shortcut_label = 2131820557;
	public static final int abc_menu_function_shortcut_label = 2131820558;
	public static final int abc_menu_meta_shortcut_label = 2131820559;
	public static final int abc_menu_shift_shortcut_label = 2131820560;
	public static final int abc_menu_space_shortcut_label = 2131820561;
	public static final int abc_menu_sym_shortcut_label = 2131820562;
	public static final int abc_prepend_shortcut_label = 2131820563;
	public static final int abc_search_hint = 2131820564;
	public static final int abc_searchview_description_clear = 2131820565;
	public static final int abc_searchview_description_query = 2131820566;
	public static final int abc_searchview_description_search = 2131820567;
	public static final int abc_searchview_description_submit = 2131820568;
	public static final int abc_searchview_description_voice = 2131820569;
	public static final int abc_shareactionprovider_share_with = 2131820570;
	public static final int abc_shareactionprovider_share_with_application = 2131820571;
	public static final int abc_toolbar_collapse_description = 2131820572;
	/**
	 * The sequence breaks here: 2131820572 is followed by 2131820583, a step of 11, and the next
	 * field jumps again to 2131820605. No field in this class holds the values in between. A new
	 * entry must not reuse a number already held by another field, because two names sharing one
	 * value could not be told apart by value.
	 */
	public static final int appbar_scrolling_view_behavior = 2131820583;
	public static final int common_google_play_services_unknown_issue = 2131820605;
	/**
	 * The gmts_ fields form one unbroken run of 112 consecutive values, from 2131820680 here to
	 * 2131820791 at gmts_yield_partner_not_tested_message, even though blank lines split them into
	 * groups. Inserting a field in the middle with the next number would collide with the field
	 * that already holds it.
	 */
	public static final int gmts_ad_format_load_success_title = 2131820680;

	public static final int gmts_ad_load = 2131820681;
	public static final int gmts_ad_load_in_progress_title = 2131820682;
	public static final int gmts_ad_source_custom_event_title_format = 2131820683;
	public static final int gmts_ad_unit_details_title = 2131820684;
	public static final int gmts_ad_unit_format_label_format = 2131820685;
	public static final int gmts_ad_unit_id = 2131820686;
	public static final int gmts_ad_units = 2131820687;
	public static final int gmts_adapter = 2131820688;
	public static final int gmts_adapter_initialization_status = 2131820689;
	/**
	 * Within the prefix, the names are sorted and the values ascend in the same order. So
	 * gmts_button_agree (2131820690) comes just before gmts_button_cancel (2131820691).
	 */
	public static final int gmts_button_agree = 2131820690;
	public static final int gmts_button_cancel = 2131820691;
	public static final int gmts_button_load_ad = 2131820692;

	public static final int gmts_button_load_ads = 2131820693;
	public static final int gmts_button_ok = 2131820694;
	public static final int gmts_button_show_ad = 2131820695;
	public static final int gmts_button_try_again = 2131820696;
	public static final int gmts_compatible_with_format_ads = 2131820697;

	public static final int gmts_custom_event = 2131820698;
	public static final int gmts_disclaimer_confirmation = 2131820699;
	public static final int gmts_disclaimer_link_text = 2131820700;
	public static final int gmts_disclaimer_text = 2131820701;
	public static final int gmts_disclaimer_title = 2131820702;
	public static final int gmts_error_internal_error = 2131820703;
	public static final int gmts_error_invalid_request = 2131820704;
	public static final int gmts_error_missing_components_message = 2131820705;
	public static final int gmts_error_missing_components_title = 2131820706;
	public static final int gmts_error_network_error = 2131820707;
	public static final int gmts_error_no_fill_message = 2131820708;
	public static final int gmts_error_no_fill_title = 2131820709;
	public static final int gmts_error_unsupported_ad_load_format = 2131820710;

	public static final int gmts_error_yield_partner_no_fill_message = 2131820711;
	public static final int gmts_error_yield_partner_no_fill_title = 2131820712;
	public static final int gmts_failing_ad_units = 2131820713;
	public static final int gmts_format = 2131820714;
	public static final int gmts_format_banner = 2131820715;
	public static final int gmts_format_banner_interstitial = 2131820716;
	public static final int gmts_format_interstitial = 2131820717;

	public static final int gmts_format_native = 2131820718;
	public static final int gmts_format_rewarded = 2131820719;
	public static final int gmts_found = 2131820720;
	public static final int gmts_info_label = 2131820721;
	public static final int gmts_link_text_learn_more = 2131820722;

	public static final int gmts_loading_ads_message = 2131820723;
	public static final int gmts_loading_ads_title = 2131820724;
	public static final int gmts_log_text_app_id_missing = 2131820725;

	public static final int gmts_log_text_device_not_registered = 2131820726;
	public static final int gmts_manifest = 2131820727;
	public static final int gmts_mapped_ad_unit_details_title = 2131820728;
	public static final int gmts_mapped_ad_units = 2131820729;

	public static final int gmts_native_advertiser = 2131820730;
	public static final int gmts_native_body = 2131820731;
	public static final int gmts_native_contains_video_false = 2131820732;
	public static final int gmts_native_contains_video_true = 2131820733;
	public static final int gmts_native_cta = 2131820734;
	public static final int gmts_native_headline = 2131820735;
	public static final int gmts_native_icon = 2131820736;
	public static final int gmts_native_image = 2131820737;
	public static final int gmts_native_price = 2131820738;
	public static final int gmts_native_star_rating = 2131820739;
	public static final int gmts_native_store = 2131820740;
	public static final int gmts_no_ad_units_found = 2131820741;
	public static final int gmts_no_yield_groups_found = 2131820742;
	public static final int gmts_no_yield_partners_found = 2131820743;
	public static final int gmts_not_found = 2131820744;
	public static final int gmts_not_tested_label = 2131820745;
	public static final int gmts_not_tested_message = 2131820746;
	public static final int gmts_not_tested_title = 2131820747;
	public static final int gmts_num_ads_selected = 2131820748;

	/**
	 * Each identifier here is referred to exactly as written. Renaming a field changes its name
	 * for every reader, while the number it holds stays the same.
	 */
	public static final int gmts_open_bidding_load_error_inititialization_format = 2131820749;
	public static final int gmts_open_bidding_load_error_test_device_format = 2131820750;
	public static final int gmts_open_bidding_partner = 2131820751;
	public static final int gmts_open_bidding_partner_format = 2131820752;
	public static final int gmts_open_bidding_partners = 2131820753;
	public static final int gmts_parameter_label = 2131820754;
	public static final int gmts_placeholder_search_ad_source = 2131820755;
	public static final int gmts_placeholder_search_ad_units = 2131820756;
	public static final int gmts_placeholder_search_yield_groups = 2131820757;
	public static final int gmts_placeholder_search_yield_partner = 2131820758;

	public static final int gmts_register_device_button = 2131820759;
	public static final int gmts_register_device_detail = 2131820760;
	public static final int gmts_register_device_dismiss = 2131820761;
	public static final int gmts_register_device_title = 2131820762;
	public static final int gmts_retrieved_assets = 2131820763;
	public static final int gmts_sdk = 2131820764;
	public static final int gmts_search_title = 2131820765;
	public static final int gmts_section_ad_load = 2131820766;
	public static final int gmts_section_ad_source_configuration = 2131820767;
	public static final int gmts_section_ad_unit_info = 2131820768;
	public static final int gmts_section_configuration_errors = 2131820769;
	public static final int gmts_section_implementation = 2131820770;
	public static final int gmts_section_mapped_ad_unit_info = 2131820771;

	public static final int gmts_section_missing_components = 2131820772;
	public static final int gmts_section_open_bidding_ad_sources = 2131820773;
	public static final int gmts_section_open_bidding_yield_partners = 2131820774;
	public static final int gmts_section_waterfall_ad_sources = 2131820775;
	public static final int gmts_section_waterfall_ad_yield_partners = 2131820776;
	public static final int gmts_section_working = 2131820777;
	public static final int gmts_section_yield_group_info = 2131820778;
	public static final int gmts_section_yield_partner_configuration = 2131820779;

	/**
	 * gmts_status_not_ready (2131820780) precedes gmts_status_ready (2131820781) because "n" sorts
	 * before "r", keeping name order and value order aligned.
	 */
	public static final int gmts_status_not_ready = 2131820780;
	public static final int gmts_status_ready = 2131820781;
	public static final int gmts_subtitle_open_bidding_ad_source = 2131820782;
	public static final int gmts_subtitle_waterfall_ad_source = 2131820783;
	public static final int gmts_used_by = 2131820784;
	public static final int gmts_version_string_format = 2131820785;

	public static final int gmts_working_ad_units = 2131820786;
	/**
	 * gmts_yield_groupID departs from the lowercase-with-underscores pattern yet still sits in
	 * order. In character order "I" (code 73) sorts before "_" (code 95), so groupID comes ahead
	 * of group_details and takes the smaller value, 2131820787 against 2131820788.
	 */
	public static final int gmts_yield_groupID = 2131820787;
	public static final int gmts_yield_group_details_title = 2131820788;
	public static final int gmts_yield_group_format_label_format = 2131820789;

	public static final int gmts_yield_groups = 2131820790;
	public static final int gmts_yield_partner_not_tested_message = 2131820791;
	/**
	 * From the mtrl_ entries on, the steps widen: 2131820811, then 2131820813 (a step of 2), then
	 * 2131820858. The values still ascend but are no longer contiguous.
	 */
	public static final int mtrl_badge_numberless_content_description = 2131820811;

	public static final int mtrl_exceed_max_badge_number_suffix = 2131820813;
	/**
	 * The seven offline_ fields are contiguous again, from 2131820858 through 2131820864.
	 */
	public static final int offline_notification_text = 2131820858;
	public static final int offline_notification_title = 2131820859;
	public static final int offline_opt_in_confirm = 2131820860;
	public static final int offline_opt_in_confirmation = 2131820861;
	public static final int offline_opt_in_decline = 2131820862;
	public static final int offline_opt_in_message = 2131820863;
	public static final int offline_opt_in_title = 2131820864;
	public static final int search_menu_title = 2131820899;
	/**
	 * Declaration order and numeric order part here. status_bar_notification_info_overflow holds
	 * 2131820918, while the s1 to s7 fields after it hold smaller values. A field's position in
	 * the class therefore does not tell its numeric rank.
	 */
	public static final int status_bar_notification_info_overflow = 2131820918;
	/**
	 * s1 to s7 take seven consecutive values, 2131820889 through 2131820895. These fall between
	 * offline_opt_in_title (2131820864) and search_menu_title (2131820899), so they collide with
	 * no other field.
	 */
	public static final int s1 = 2131820889;
	public static final int s2 = 2131820890;
	public static final int s3 = 2131820891;
	public static final int s4 = 2131820892;
	public static final int s5 = 2131820893;
	public static final int s6 = 2131820894;
	public static final int s7 = 2131820895;
}
