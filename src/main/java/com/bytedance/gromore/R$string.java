/*
 * Holds the integer identifiers of string resources as compile-time constants, one public static
 * final int per resource name, so code can pass a name such as app_name to Android's resource
 * lookup (for example Context.getString) instead of a raw number. The class has no methods and no
 * instance state, and its only constructor is private, so it is used only through its static
 * fields. Values rise in step with the alphabetical order of the names. Because each field is a
 * constant variable, Java copies the number into every class that reads it when that class is
 * compiled.
 */
package com.bytedance.gromore;

/**
 * Final with a private constructor, so it can neither be subclassed nor instantiated. Editing a
 * value here changes neither the packaged resources nor callers compiled earlier, since they hold
 * their own inlined copy. A number that no longer matches the resource table either makes the
 * lookup throw Resources.NotFoundException or returns a different string, and this happens at run
 * time rather than at compile time.
 */
public final class R$string {
    /**
     * The abc_ names run from 2131755010 to 2131755036 without a gap: 27 fields, each exactly one
     * above the one before it.
     */
    public static final int abc_action_bar_home_description = 2131755010;
    public static final int abc_action_bar_up_description = 2131755011;
    public static final int abc_action_menu_overflow_description = 2131755012;
    public static final int abc_action_mode_done = 2131755013;
    public static final int abc_activity_chooser_view_see_all = 2131755014;
    public static final int abc_activitychooserview_choose_application = 2131755015;
    public static final int abc_capital_off = 2131755016;
    public static final int abc_capital_on = 2131755017;
    public static final int abc_menu_alt_shortcut_label = 2131755018;
    public static final int abc_menu_ctrl_shortcut_label = 2131755019;
    public static final int abc_menu_delete_shortcut_label = 2131755020;
    public static final int abc_menu_enter_shortcut_label = 2131755021;
    public static final int abc_menu_function_shortcut_label = 2131755022;
    public static final int abc_menu_meta_shortcut_label = 2131755023;
    public static final int abc_menu_shift_shortcut_label = 2131755024;
    public static final int abc_menu_space_shortcut_label = 2131755025;
    public static final int abc_menu_sym_shortcut_label = 2131755026;
    public static final int abc_prepend_shortcut_label = 2131755027;
    public static final int abc_search_hint = 2131755028;
    public static final int abc_searchview_description_clear = 2131755029;
    public static final int abc_searchview_description_query = 2131755030;
    public static final int abc_searchview_description_search = 2131755031;
    public static final int abc_searchview_description_submit = 2131755032;
    public static final int abc_searchview_description_voice = 2131755033;
    public static final int abc_shareactionprovider_share_with = 2131755034;
    public static final int abc_shareactionprovider_share_with_application = 2131755035;
    public static final int abc_toolbar_collapse_description = 2131755036;
    /**
     * A gap opens here. abc_toolbar_collapse_description is 2131755036 and app_name is 2131755048,
     * so the 11 values between them belong to no field in this class. The identifiers are ordered
     * but not dense across the whole class.
     */
    public static final int app_name = 2131755048;
    /**
     * live_in_loading and live_in_loading_failed are adjacent (2131755328 and 2131755329), yet
     * they sit 280 above app_name, another stretch with no field here.
     */
    public static final int live_in_loading = 2131755328;
    public static final int live_in_loading_failed = 2131755329;
    /**
     * search_menu_title (2131755460) and status_bar_notification_info_overflow (2131755518) are 58
     * apart, so neither is one more than its neighbour, unlike the blocks around them.
     */
    public static final int search_menu_title = 2131755460;
    public static final int status_bar_notification_info_overflow = 2131755518;
    /**
     * The tt_ block, from tt_00_00 at 2131755603 to tt_will_play at 2131755773, is contiguous: 171
     * names for 171 consecutive values. Any value in that range therefore maps back to exactly one
     * field of this class.
     */
    public static final int tt_00_00 = 2131755603;
    public static final int tt_ad = 2131755604;
    public static final int tt_ad_logo_txt = 2131755605;
    public static final int tt_agg_page_close = 2131755606;
    /**
     * tt_app_name (2131755607) is a separate resource from app_name (2131755048); reading one
     * never yields the other's text.
     */
    public static final int tt_app_name = 2131755607;
    public static final int tt_app_privacy_dialog_title = 2131755608;
    /**
     * Names sharing the tt_appdownloader_ prefix sit together from 2131755609 to 2131755657, 49
     * entries in all, because ordering follows the name.
     */
    public static final int tt_appdownloader_button_cancel_download = 2131755609;
    public static final int tt_appdownloader_button_queue_for_wifi = 2131755610;
    public static final int tt_appdownloader_button_start_now = 2131755611;
    public static final int tt_appdownloader_download_percent = 2131755612;
    public static final int tt_appdownloader_download_remaining = 2131755613;
    public static final int tt_appdownloader_download_unknown_title = 2131755614;
    public static final int tt_appdownloader_duration_hours = 2131755615;
    public static final int tt_appdownloader_duration_minutes = 2131755616;
    public static final int tt_appdownloader_duration_seconds = 2131755617;
    public static final int tt_appdownloader_jump_unknown_source = 2131755618;
    public static final int tt_appdownloader_label_cancel = 2131755619;
    public static final int tt_appdownloader_label_cancel_directly = 2131755620;
    public static final int tt_appdownloader_label_ok = 2131755621;
    public static final int tt_appdownloader_label_reserve_wifi = 2131755622;
    /**
     * The 29 tt_appdownloader_notification_ names take 2131755623 to 2131755651, consecutively
     * inside the larger tt_appdownloader_ run.
     */
    public static final int tt_appdownloader_notification_download = 2131755623;
    public static final int tt_appdownloader_notification_download_complete_open = 2131755624;
    public static final int tt_appdownloader_notification_download_complete_with_install = 2131755625;
    public static final int tt_appdownloader_notification_download_complete_without_install = 2131755626;
    public static final int tt_appdownloader_notification_download_continue = 2131755627;
    public static final int tt_appdownloader_notification_download_delete = 2131755628;
    public static final int tt_appdownloader_notification_download_failed = 2131755629;
    public static final int tt_appdownloader_notification_download_install = 2131755630;
    public static final int tt_appdownloader_notification_download_open = 2131755631;
    public static final int tt_appdownloader_notification_download_pause = 2131755632;
    public static final int tt_appdownloader_notification_download_restart = 2131755633;
    public static final int tt_appdownloader_notification_download_resume = 2131755634;
    public static final int tt_appdownloader_notification_download_space_failed = 2131755635;
    public static final int tt_appdownloader_notification_download_waiting_net = 2131755636;
    public static final int tt_appdownloader_notification_download_waiting_wifi = 2131755637;
    public static final int tt_appdownloader_notification_downloading = 2131755638;
    public static final int tt_appdownloader_notification_install_finished_open = 2131755639;
    public static final int tt_appdownloader_notification_insufficient_space_error = 2131755640;
    public static final int tt_appdownloader_notification_need_wifi_for_size = 2131755641;
    public static final int tt_appdownloader_notification_no_internet_error = 2131755642;
    public static final int tt_appdownloader_notification_no_wifi_and_in_net = 2131755643;
    public static final int tt_appdownloader_notification_paused_in_background = 2131755644;
    public static final int tt_appdownloader_notification_pausing = 2131755645;
    public static final int tt_appdownloader_notification_prepare = 2131755646;
    public static final int tt_appdownloader_notification_request_btn_no = 2131755647;
    public static final int tt_appdownloader_notification_request_btn_yes = 2131755648;
    public static final int tt_appdownloader_notification_request_message = 2131755649;
    public static final int tt_appdownloader_notification_request_title = 2131755650;
    public static final int tt_appdownloader_notification_waiting_download_complete_handler = 2131755651;
    public static final int tt_appdownloader_resume_in_wifi = 2131755652;
    public static final int tt_appdownloader_tip = 2131755653;
    public static final int tt_appdownloader_wifi_recommended_body = 2131755654;
    public static final int tt_appdownloader_wifi_recommended_title = 2131755655;
    public static final int tt_appdownloader_wifi_required_body = 2131755656;
    public static final int tt_appdownloader_wifi_required_title = 2131755657;
    public static final int tt_application_detail = 2131755658;
    public static final int tt_auto_play_cancel_text = 2131755659;
    public static final int tt_cancel = 2131755660;
    public static final int tt_change_other = 2131755661;
    public static final int tt_click_replay = 2131755662;
    /**
     * tt_comment_num and tt_comment_num_backup are two distinct resources (2131755663 and
     * 2131755664), each looked up on its own.
     */
    public static final int tt_comment_num = 2131755663;
    public static final int tt_comment_num_backup = 2131755664;
    public static final int tt_comment_score = 2131755665;
    public static final int tt_common_download_app_detail = 2131755666;
    public static final int tt_common_download_app_privacy = 2131755667;
    public static final int tt_common_download_cancel = 2131755668;
    public static final int tt_confirm_download = 2131755669;
    public static final int tt_confirm_download_have_app_name = 2131755670;
    public static final int tt_dislike_comment_hint = 2131755671;
    public static final int tt_dislike_feedback_repeat = 2131755672;
    public static final int tt_dislike_feedback_success = 2131755673;
    public static final int tt_dislike_header_tv_back = 2131755674;
    public static final int tt_dislike_header_tv_title = 2131755675;
    public static final int tt_dislike_other_suggest = 2131755676;
    public static final int tt_dislike_other_suggest_out = 2131755677;
    public static final int tt_dislike_submit = 2131755678;
    public static final int tt_download = 2131755679;
    public static final int tt_download_finish = 2131755680;
    public static final int tt_ecomm_page_reward_acquire = 2131755681;
    public static final int tt_ecomm_page_reward_slide_tip = 2131755682;
    public static final int tt_ecomm_page_reward_tip = 2131755683;
    public static final int tt_ensure_exit = 2131755684;
    public static final int tt_feedback = 2131755685;
    public static final int tt_full_screen_skip_tx = 2131755686;
    public static final int tt_image_download_apk = 2131755687;
    public static final int tt_install = 2131755688;
    /**
     * tt_label_cancel and tt_label_ok (2131755689 and 2131755690) are distinct from
     * tt_appdownloader_label_ok and tt_mediation_label_ok, which carry their own values.
     */
    public static final int tt_label_cancel = 2131755689;
    public static final int tt_label_ok = 2131755690;
    public static final int tt_live_back_btn = 2131755691;
    public static final int tt_live_fans_text = 2131755692;
    public static final int tt_live_feed_btn = 2131755693;
    public static final int tt_live_feed_logo = 2131755694;
    public static final int tt_live_finish = 2131755695;
    public static final int tt_live_full_reward_btn = 2131755696;
    public static final int tt_live_loading_btn = 2131755697;
    public static final int tt_live_loading_text = 2131755698;
    public static final int tt_live_watch_text = 2131755699;
    public static final int tt_logo_cn = 2131755700;
    public static final int tt_logo_en = 2131755701;
    /**
     * The tt_mediation_ entries span 2131755702 to 2131755713. Their request_permission_descript_
     * names repeat suffixes found in the tt_request_permission_descript_ entries below, but each
     * has its own value.
     */
    public static final int tt_mediation_format_adapter_name = 2131755702;
    public static final int tt_mediation_format_error_msg = 2131755703;
    public static final int tt_mediation_format_no_ad_error_msg = 2131755704;
    public static final int tt_mediation_format_setting_error_msg = 2131755705;
    public static final int tt_mediation_format_show_success_msg = 2131755706;
    public static final int tt_mediation_format_success_msg = 2131755707;
    public static final int tt_mediation_label_cancel = 2131755708;
    public static final int tt_mediation_label_ok = 2131755709;
    public static final int tt_mediation_permission_denied = 2131755710;
    public static final int tt_mediation_request_permission_descript_external_storage = 2131755711;
    public static final int tt_mediation_request_permission_descript_location = 2131755712;
    public static final int tt_mediation_request_permission_descript_read_phone_state = 2131755713;
    public static final int tt_no_network = 2131755714;
    public static final int tt_open_app_detail_developer = 2131755715;
    public static final int tt_open_app_detail_privacy = 2131755716;
    public static final int tt_open_app_detail_privacy_list = 2131755717;
    public static final int tt_open_app_name = 2131755718;
    public static final int tt_open_app_version = 2131755719;
    public static final int tt_open_landing_page_app_name = 2131755720;
    public static final int tt_permission_denied = 2131755721;
    public static final int tt_permission_list = 2131755722;
    public static final int tt_privacy_back = 2131755723;
    public static final int tt_privacy_policy = 2131755724;
    public static final int tt_privacy_start_download = 2131755725;
    public static final int tt_quit = 2131755726;
    /**
     * These three share suffixes with the tt_mediation_request_permission_descript_ entries: for
     * example, the external_storage variant is 2131755727 here and 2131755711 there, so the two
     * cannot be swapped.
     */
    public static final int tt_request_permission_descript_external_storage = 2131755727;
    public static final int tt_request_permission_descript_location = 2131755728;
    public static final int tt_request_permission_descript_read_phone_state = 2131755729;
    public static final int tt_retain_tips_message = 2131755730;
    /**
     * The tt_reward_ names run from 2131755731 to 2131755742. tt_slide_up_3d follows at 2131755743
     * because "slide" sorts between "reward" and "splash".
     */
    public static final int tt_reward_auto_jump_live = 2131755731;
    public static final int tt_reward_empty = 2131755732;
    public static final int tt_reward_feedback = 2131755733;
    public static final int tt_reward_full_skip_count_down = 2131755734;
    public static final int tt_reward_live_dialog_btn_text = 2131755735;
    public static final int tt_reward_live_dialog_cancel_count_down_text = 2131755736;
    public static final int tt_reward_live_dialog_cancel_text = 2131755737;
    public static final int tt_reward_live_grant = 2131755738;
    public static final int tt_reward_screen_skip_tx = 2131755739;
    public static final int tt_reward_slip_up_lp_tip = 2131755740;
    public static final int tt_reward_slip_up_tip = 2131755741;
    public static final int tt_reward_slip_up_tip2 = 2131755742;
    public static final int tt_slide_up_3d = 2131755743;
    /**
     * The tt_splash_ names take 2131755744 to 2131755756. tt_splash_wriggle_top_text_style_17
     * follows at 2131755757, because a longer name with the same start sorts after the shorter
     * one.
     */
    public static final int tt_splash_backup_ad_btn = 2131755744;
    public static final int tt_splash_backup_ad_title = 2131755745;
    public static final int tt_splash_brush_mask_hint = 2131755746;
    public static final int tt_splash_brush_mask_title = 2131755747;
    public static final int tt_splash_click_bar_text = 2131755748;
    public static final int tt_splash_default_click_shake = 2131755749;
    public static final int tt_splash_rock_desc = 2131755750;
    public static final int tt_splash_rock_text = 2131755751;
    public static final int tt_splash_rock_top = 2131755752;
    public static final int tt_splash_rock_top_text = 2131755753;
    public static final int tt_splash_skip_tv_text = 2131755754;
    public static final int tt_splash_wriggle_text = 2131755755;
    public static final int tt_splash_wriggle_top_text = 2131755756;
    /**
     * The _style_17 suffix is part of the field name, not an argument, so this field is reached
     * only by its full name.
     */
    public static final int tt_splash_wriggle_top_text_style_17 = 2131755757;
    public static final int tt_text_privacy_app_version = 2131755758;
    public static final int tt_text_privacy_development = 2131755759;
    public static final int tt_tip = 2131755760;
    public static final int tt_unlike = 2131755761;
    /**
     * tt_video_bytesize, tt_video_bytesize_M and tt_video_bytesize_MB are three resources with
     * consecutive values (2131755762 to 2131755764). Java field names are case-sensitive, so the
     * suffix must be written exactly.
     */
    public static final int tt_video_bytesize = 2131755762;
    public static final int tt_video_bytesize_M = 2131755763;
    public static final int tt_video_bytesize_MB = 2131755764;
    public static final int tt_video_continue_play = 2131755765;
    public static final int tt_video_dial_phone = 2131755766;
    public static final int tt_video_dial_replay = 2131755767;
    public static final int tt_video_download_apk = 2131755768;
    public static final int tt_video_mobile_go_detail = 2131755769;
    public static final int tt_video_retry_des_txt = 2131755770;
    public static final int tt_video_without_wifi_tips = 2131755771;
    public static final int tt_web_title_default = 2131755772;
    public static final int tt_will_play = 2131755773;

    /**
     * Private and empty, so other classes cannot create an instance, and nothing in this class
     * creates one either.
     */
    private R$string() {
    }
}
