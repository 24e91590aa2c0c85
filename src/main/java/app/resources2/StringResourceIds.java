/*
 * Declares named int constants for strings inside an abstract class that holds only static fields,
 * split into two blocks by a blank line. Each field is static final with a literal value, so javac
 * treats it as a compile-time constant and copies the number into every class that uses it. A
 * changed value therefore reaches those callers only once they are recompiled. Neither block is
 * sorted by value, so a field's place in the file says nothing about the size of its number.
 */
package app.resources2;

/**
 * Abstract and holding only static members, so it cannot be instantiated directly; callers read
 * fields as StringResourceIds.name.
 */
public abstract class StringResourceIds {

    /**
     * Listed first although its value, 2131951842, is larger than the next field's 2131951680,
     * which shows early that file order does not follow numeric order.
     */
    public static final int error_in_call_to_findbyuuidvirtual = 2131951842;
    public static final int bearer_token = 2131951680;
    /**
     * Similar names but different numbers: this one is 2131951679, while
     * error_in_geo_restricted_video_call_to_findbyuuid below is 2131951843, so a caller that swaps
     * them gets the other string.
     */
    public static final int bad_result_from_geo_restricted_video_call_to_findbyuuid = 2131951679;
    public static final int blank_baseurl_failure = 2131951682;
    public static final int canceled = 2131951701;
    public static final int captions_dialog_title = 2131951702;
    public static final int content_failure_message = 2131951821;
    public static final int deserialization_failure_message = 2131951831;
    public static final int error_in_call_to_findbyplaylist = 2131951841;
    public static final int error_in_geo_restricted_video_call_to_findbyuuid = 2131951843;
    /**
     * Together with exo_track_selection_none at 2131951909, these start a run of consecutive
     * numbers that the title_audio, title_text and title_video fields in the second block continue
     * at 2131951910 to 2131951912, up to exo_track_stereo at 2131951913.
     */
    public static final int exo_track_selection_auto = 2131951908;
    public static final int exo_track_selection_none = 2131951909;
    public static final int failed_to_load_navigation = 2131951929;
    public static final int find_live_exception = 2131951938;
    public static final int find_live_failed = 2131951939;
    public static final int forbidden = 2131951952;
    public static final int get_collection_deserialization_failure_message = 2131951962;
    public static final int get_collection_empty = 2131951963;
    public static final int get_collection_failure_message = 2131951964;
    public static final int get_content_deserialization_failure_message = 2131951965;
    public static final int get_story_deserialization_failure_message = 2131951966;
    /**
     * The field holds only an int; no key text is stored in this class.
     */
    public static final int google_key = 2131951973;
    public static final int google_login_fragment_tag = 2131951974;
    /**
     * The _1 and _2 variants sit on adjacent numbers, 2131951994 and 2131951995, but nothing here
     * ties them together, so a caller chooses between them by name alone.
     */
    public static final int identity_base_url_1 = 2131951994;
    public static final int identity_base_url_2 = 2131951995;
    public static final int incorrect_type = 2131952043;
    public static final int local_tenet_loaded = 2131952319;
    /**
     * Separate from video_player_uninitialized_error, which is 2131952767 against this field's
     * 2131952423, so each caller must pick the one it means.
     */
    public static final int media_player_uninitialized_error = 2131952423;
    public static final int navigation_deserialization_error = 2131952546;
    public static final int not_found = 2131952559;
    public static final int old_base_url = 2131952575;
    public static final int one_tap_disabled_error_message = 2131952579;
    public static final int org_failure = 2131952580;
    public static final int remote_tenet_config_loaded = 2131952617;
    /**
     * Out of place by value: 2131951644 is the smallest number in this first block, yet it is
     * declared between fields above 2131952600.
     */
    public static final int account_deletion_denied_error_message = 2131951644;
    public static final int resizer_key = 2131952619;
    /**
     * Adjacent pair 2131952620 and 2131952621, following the same _1 and _2 pattern as the
     * identity and sales fields.
     */
    public static final int retail_base_url_1 = 2131952620;
    public static final int retail_base_url_2 = 2131952621;
    public static final int recaptchaMagicLink_error = 2131952614;
    public static final int recaptchaSiteKey_error = 2131952615;
    public static final int recaptcha_error_login = 2131952616;
    public static final int sales_base_url_1 = 2131952636;
    public static final int sales_base_url_2 = 2131952637;
    /**
     * One of three version constants, alongside commerce_sdk_version and content_sdk_version
     * further down; each is its own int, so changing one leaves the others as they are.
     */
    public static final int sdk_version = 2131952640;
    public static final int search_failure_message = 2131952641;
    public static final int source_error = 2131952668;
    public static final int tenet_loaded_from_cache = 2131952682;
    public static final int this_geo_restricted_content_is_not_allowed_in_region = 2131952752;
    public static final int unauthorized = 2131952761;
    public static final int unknown_country = 2131952762;
    public static final int unknown_error = 2131952763;
    public static final int video_player_uninitialized_error = 2131952767;

    /**
     * Start of the second block. The blank line only groups the source and has no effect on the
     * compiled constants.
     */
    public static final int ad_count_error = 2131951646;
    public static final int app_id = 2131951661;
    public static final int artwork = 2131951672;
    public static final int back_button_content_description = 2131951677;
    public static final int behind_live_stream_error = 2131951681;
    /**
     * cc_btn at 2131951751 and cc_button_content_description at 2131951752 are distinct constants,
     * so code that means one cannot use the other's number.
     */
    public static final int cc_btn = 2131951751;
    public static final int cc_button_content_description = 2131951752;
    /**
     * captions_off, captions_on and captions_toggle take 2131951703 to 2131951705, directly after
     * captions_dialog_title at 2131951702 in the first block.
     */
    public static final int captions_off = 2131951703;
    public static final int captions_on = 2131951704;
    public static final int captions_toggle = 2131951705;
    public static final int clear_text_config = 2131951758;
    public static final int commerce_builder_missing_context = 2131951801;
    public static final int commerce_sdk_version = 2131951802;
    public static final int content_sdk_version = 2131951822;
    public static final int default_time = 2131951829;
    public static final int email_format = 2131951838;
    /**
     * The exo_controls numbers have gaps: fullscreen at 2131951868 is followed by hide at
     * 2131951871, and no field here holds 2131951869 or 2131951870.
     */
    public static final int exo_controls_fastforward_description = 2131951867;
    public static final int exo_controls_fullscreen_description = 2131951868;
    public static final int exo_controls_hide = 2131951871;
    public static final int exo_controls_next_description = 2131951872;
    public static final int exo_controls_pause_description = 2131951875;
    public static final int exo_controls_play_description = 2131951876;
    public static final int exo_controls_previous_description = 2131951878;
    public static final int exo_controls_repeat_all_description = 2131951879;
    public static final int exo_controls_repeat_off_description = 2131951880;
    public static final int exo_controls_repeat_one_description = 2131951881;
    public static final int exo_controls_rewind_description = 2131951882;
    public static final int exo_controls_show = 2131951885;
    public static final int exo_controls_shuffle_off_description = 2131951886;
    public static final int exo_controls_shuffle_on_description = 2131951887;
    public static final int exo_controls_stop_description = 2131951888;
    public static final int exo_controls_vr_description = 2131951890;
    public static final int exo_download_completed = 2131951891;
    public static final int exo_download_description = 2131951892;
    public static final int exo_download_downloading = 2131951893;
    public static final int exo_download_failed = 2131951894;
    public static final int exo_download_notification_channel_name = 2131951895;
    public static final int exo_download_removing = 2131951899;
    public static final int exo_item_list = 2131951900;
    public static final int exo_track_bitrate = 2131951901;
    public static final int exo_track_mono = 2131951902;
    public static final int exo_track_resolution = 2131951903;
    public static final int exo_track_role_alternate = 2131951904;
    public static final int exo_track_role_closed_captions = 2131951905;
    public static final int exo_track_role_commentary = 2131951906;
    public static final int exo_track_role_supplementary = 2131951907;
    public static final int exo_track_stereo = 2131951913;
    public static final int exo_track_surround = 2131951914;
    public static final int exo_track_surround_5_point_1 = 2131951915;
    public static final int exo_track_surround_7_point_1 = 2131951916;
    public static final int exo_track_unknown = 2131951917;
    /**
     * Declared after exo_track_unknown at 2131951917 but numbered 2131951910 to 2131951912,
     * picking up where exo_track_selection_none's 2131951909 leaves off.
     */
    public static final int exo_track_selection_title_audio = 2131951910;
    public static final int exo_track_selection_title_text = 2131951911;
    public static final int exo_track_selection_title_video = 2131951912;
    public static final int fast_forward_button_content_description = 2131951934;
    public static final int fb_login_protocol_scheme = 2131951935;
    public static final int field_required = 2131951937;
    public static final int fullscreen_button_content_description = 2131951959;
    /**
     * Sits among the hint fields but is unrelated by value: 2131952566 lies far above their
     * numbers, which are near 2131951980.
     */
    public static final int null_json_error = 2131952566;
    /**
     * The hint fields are not in value order; hint_confirm_password, at 2131951979, has the lowest
     * number yet is listed second to last.
     */
    public static final int hint_display_name = 2131951980;
    public static final int hint_email = 2131951981;
    public static final int hint_user_name = 2131951990;
    public static final int hint_first_name = 2131951983;
    public static final int hint_last_name = 2131951984;
    public static final int hint_password = 2131951988;
    public static final int hint_confirm_password = 2131951979;
    public static final int hint_old_password = 2131951985;
    public static final int init_failure_navigation_endpoint = 2131952045;
    public static final int network_error = 2131952548;
    public static final int next_button_content_description = 2131952555;
    public static final int not_match_password = 2131952560;
    public static final int user_cancelled_login_error = 2131952764;
    public static final int overflow_menu_button_content_description = 2131952581;
    public static final int password_requirement = 2131952585;
    public static final int pause_image = 2131952591;
    public static final int pip_button_content_description = 2131952592;
    public static final int play_pause_button_content_description = 2131952593;
    public static final int prev_button_content_description = 2131952598;
    public static final int render_error = 2131952618;
    public static final int rotate_btn = 2131952627;
    public static final int rewind_button_content_description = 2131952625;
    public static final int settings_button_content_description = 2131952653;
    public static final int share_btn = 2131952657;
    public static final int share_button_content_description = 2131952658;
    public static final int volume_button_content_description = 2131952768;
    public static final int widget_factory_failure = 2131952775;
    public static final int skip_ad = 2131952665;
    public static final int skip_ad_button = 2131952666;
    /**
     * apple_auth_token_url is declared last of these four but has the lowest value, 2131951664,
     * just below apple_clientID's 2131951665, and no field here holds 2131951666.
     */
    public static final int apple_clientID = 2131951665;
    public static final int apple_redirectUri = 2131951667;
    public static final int apple_scope = 2131951668;
    public static final int apple_auth_token_url = 2131951664;
    /**
     * These three take consecutive values 2131952662 to 2131952664, and the run continues into
     * skip_ad and skip_ad_button, declared just above at 2131952665 and 2131952666.
     */
    public static final int sign_in_with_apple_button_continueWithApple = 2131952662;
    public static final int sign_in_with_apple_button_iconContentDescription = 2131952663;
    public static final int sign_in_with_apple_button_signInWithApple = 2131952664;
    /**
     * Declared last, though its value, 2131951662, comes right after app_id's 2131951661.
     */
    public static final int app_name = 2131951662;
}
