/*
 * Gives names to a fixed set of int values, one public static final field per drawable, so that
 * other code can refer to a drawable by a field name rather than by a raw number. Each field is a
 * compile-time constant, so javac copies its value into every class that reads it, and a class
 * built against an older set of values keeps those old numbers until it is recompiled. The fields
 * are listed in strictly ascending value order and no two share a value, so any of them can serve
 * as case labels in a single switch. The class holds no mutable state and has no methods.
 */
package com.bytedance.gromore;

/**
 * Declared final and given only a private constructor, so it cannot be subclassed or instantiated
 * from outside, and its fields are always read statically as R$drawable.name.
 */
public final class R$drawable {
    /**
     * First and smallest value in the table. Each following field in this run is exactly one
     * larger than the field before it unless a gap is noted below, so a value can be checked
     * against its neighbours when the table is edited by hand.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
    public static final int abc_action_bar_item_background_material = 2131165191;
    public static final int abc_btn_borderless_material = 2131165192;
    public static final int abc_btn_check_material = 2131165193;
    /**
     * The value jumps from 2131165193 on the previous field to 2131165195 here, a difference of 2.
     * So 2131165194 has no field in this class, and code that switches over these constants will
     * never match that number.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;
    public static final int abc_btn_colored_material = 2131165197;
    public static final int abc_btn_default_mtrl_shape = 2131165198;
    public static final int abc_btn_radio_material = 2131165199;
    /**
     * Another gap of 2 (2131165199 to 2131165201), which leaves 2131165200 without a name here.
     * The same pattern as the pair at 2131165195 and 2131165196 repeats, two consecutive values
     * for the _000 and _015 names.
     */
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;
    /**
     * These two fields continue directly from 2131165202 with no gap, which keeps the run
     * contiguous through the cab, control and dialog names that follow.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;
    public static final int abc_cab_background_internal_bg = 2131165205;
    public static final int abc_cab_background_top_material = 2131165206;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165207;
    public static final int abc_control_background_material = 2131165208;
    public static final int abc_dialog_material_background = 2131165209;
    public static final int abc_edit_text_material = 2131165210;
    public static final int abc_ic_ab_back_material = 2131165211;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;
    public static final int abc_ic_clear_material = 2131165213;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;
    public static final int abc_ic_go_search_api_material = 2131165215;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;
    public static final int abc_ic_menu_overflow_material = 2131165218;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;
    public static final int abc_ic_search_api_material = 2131165222;
    public static final int abc_ic_voice_search_api_material = 2131165223;
    public static final int abc_item_background_holo_dark = 2131165224;
    public static final int abc_item_background_holo_light = 2131165225;
    public static final int abc_list_divider_material = 2131165226;
    public static final int abc_list_divider_mtrl_alpha = 2131165227;
    public static final int abc_list_focused_holo = 2131165228;
    public static final int abc_list_longpressed_holo = 2131165229;
    public static final int abc_list_pressed_holo_dark = 2131165230;
    public static final int abc_list_pressed_holo_light = 2131165231;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165232;
    public static final int abc_list_selector_background_transition_holo_light = 2131165233;
    public static final int abc_list_selector_disabled_holo_dark = 2131165234;
    public static final int abc_list_selector_disabled_holo_light = 2131165235;
    public static final int abc_list_selector_holo_dark = 2131165236;
    public static final int abc_list_selector_holo_light = 2131165237;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165238;
    public static final int abc_popup_background_mtrl_mult = 2131165239;
    public static final int abc_ratingbar_indicator_material = 2131165240;
    public static final int abc_ratingbar_material = 2131165241;
    public static final int abc_ratingbar_small_material = 2131165242;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165243;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165244;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165245;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165246;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165247;
    public static final int abc_seekbar_thumb_material = 2131165248;
    public static final int abc_seekbar_tick_mark_material = 2131165249;
    public static final int abc_seekbar_track_material = 2131165250;
    public static final int abc_spinner_mtrl_am_alpha = 2131165251;
    public static final int abc_spinner_textfield_background_material = 2131165252;
    /**
     * The value steps from 2131165252 to 2131165255, a difference of 3. So both 2131165253 and
     * 2131165254 are unnamed in this class.
     */
    public static final int abc_switch_thumb_material = 2131165255;
    public static final int abc_switch_track_mtrl_alpha = 2131165256;
    public static final int abc_tab_indicator_material = 2131165257;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165258;
    public static final int abc_text_cursor_material = 2131165259;
    /**
     * A gap of 4 (2131165259 to 2131165263) skips three values, 2131165260 through 2131165262. The
     * five textfield names from here to abc_vector_test are contiguous again.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131165263;
    public static final int abc_textfield_default_mtrl_alpha = 2131165264;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165265;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165266;
    public static final int abc_textfield_search_material = 2131165267;
    public static final int abc_vector_test = 2131165268;
    /**
     * The largest jump in the first part of the table: 2131165529 minus 2131165268 is 261, so the
     * 260 values in between have no field here. Code must not assume that every value between the
     * smallest and largest constant belongs to a named drawable.
     */
    public static final int ic_launcher_background = 2131165529;
    /**
     * The value rises by 555 from the previous field (2131166084 minus 2131165529), leaving 554
     * unnamed values. The two live_loading fields that follow are consecutive, 2131166084 and
     * 2131166085.
     */
    public static final int live_loading_anim = 2131166084;
    public static final int live_loading_background = 2131166085;
    /**
     * After a gap of 77 from 2131166085, the notification-related names run without a break from
     * 2131166162 to 2131166173, twelve fields for twelve values.
     */
    public static final int notification_action_background = 2131166162;
    public static final int notification_bg = 2131166163;
    public static final int notification_bg_low = 2131166164;
    public static final int notification_bg_low_normal = 2131166165;
    public static final int notification_bg_low_pressed = 2131166166;
    public static final int notification_bg_normal = 2131166167;
    public static final int notification_bg_normal_pressed = 2131166168;
    public static final int notification_icon_background = 2131166169;
    public static final int notification_template_icon_bg = 2131166170;
    public static final int notification_template_icon_low_bg = 2131166171;
    public static final int notification_tile_bg = 2131166172;
    public static final int notify_panel_notification_icon_bg = 2131166173;
    /**
     * The two tooltip_frame fields take 2131166352 and 2131166353, which is 179 above the last
     * notification value of 2131166173. The next field starts at 2131166355, so 2131166354 is
     * unnamed.
     */
    public static final int tooltip_frame_dark = 2131166352;
    public static final int tooltip_frame_light = 2131166353;
    /**
     * From this field through tt_wriggle_union_white the values rise by exactly one per field,
     * from 2131166355 to 2131166499. That is 145 fields with no gaps, so the position of a name
     * within this run gives its offset from 2131166355.
     */
    public static final int tt_ad_download_progress_bar_horizontal = 2131166355;
    public static final int tt_ad_logo = 2131166356;
    public static final int tt_ad_logo_backup = 2131166357;
    public static final int tt_ad_logo_new = 2131166358;
    public static final int tt_ad_logo_small = 2131166359;
    public static final int tt_ad_skip_btn_bg = 2131166360;
    /**
     * Worked check for the contiguous run: this field is the seventh counted from
     * tt_ad_download_progress_bar_horizontal, and 2131166355 plus 6 gives 2131166361, which
     * matches its value.
     */
    public static final int tt_adapter_baidu_logo = 2131166361;
    public static final int tt_adapter_gdt_logo = 2131166362;
    public static final int tt_adapter_ks_logo = 2131166363;
    public static final int tt_adl_action_bg = 2131166364;
    public static final int tt_adl_action_new_bg = 2131166365;
    public static final int tt_adl_download_progress_bar_horizontal = 2131166366;
    public static final int tt_adl_download_progress_bar_horizontal_new = 2131166367;
    public static final int tt_adl_install_action_bg = 2131166368;
    public static final int tt_app_detail_back_btn = 2131166369;
    public static final int tt_app_detail_black = 2131166370;
    public static final int tt_app_detail_info = 2131166371;
    public static final int tt_appdownloader_action_bg = 2131166372;
    public static final int tt_appdownloader_action_new_bg = 2131166373;
    public static final int tt_appdownloader_ad_detail_download_progress = 2131166374;
    public static final int tt_appdownloader_detail_download_success_bg = 2131166375;
    public static final int tt_appdownloader_download_progress_bar_horizontal = 2131166376;
    public static final int tt_appdownloader_download_progress_bar_horizontal_new = 2131166377;
    public static final int tt_appdownloader_download_progress_bar_horizontal_night = 2131166378;
    /**
     * The four arrow fields hold four adjacent values, 2131166379 to 2131166382. A switch that
     * maps these constants to directions can rely on them being distinct, but not on any ordering
     * beyond what is listed here.
     */
    public static final int tt_arrow_down = 2131166379;
    public static final int tt_arrow_left = 2131166380;
    public static final int tt_arrow_right = 2131166381;
    public static final int tt_arrow_up = 2131166382;
    public static final int tt_back_video = 2131166383;
    public static final int tt_blue_hand = 2131166384;
    public static final int tt_browser_progress_style = 2131166385;
    public static final int tt_close_btn = 2131166386;
    public static final int tt_close_move_details_normal = 2131166387;
    public static final int tt_copy_privacy_url_btn = 2131166388;
    public static final int tt_coupon_bg = 2131166389;
    public static final int tt_dislike_icon = 2131166390;
    public static final int tt_dislike_icon2 = 2131166391;
    public static final int tt_dislike_icon_inter_night = 2131166392;
    public static final int tt_dislike_icon_night = 2131166393;
    public static final int tt_download_btn_bg = 2131166394;
    public static final int tt_download_dialog_btn_bg = 2131166395;
    public static final int tt_ecomm_page_backup_img = 2131166396;
    public static final int tt_ecomm_page_btn_bg = 2131166397;
    public static final int tt_ecomm_page_line = 2131166398;
    public static final int tt_enlarge_video = 2131166399;
    public static final int tt_forward_video = 2131166400;
    public static final int tt_ic_back_light = 2131166401;
    public static final int tt_ic_top_again_bg = 2131166402;
    public static final int tt_ic_top_arrow_right = 2131166403;
    public static final int tt_icon_live_video = 2131166404;
    public static final int tt_im_fs_handle = 2131166405;
    public static final int tt_im_fs_tip = 2131166406;
    public static final int tt_live_ad_loading_btn_status = 2131166407;
    public static final int tt_live_ad_status_icon = 2131166408;
    public static final int tt_live_avatar_bg = 2131166409;
    public static final int tt_live_feed_status_icon = 2131166410;
    public static final int tt_live_icon_red = 2131166411;
    public static final int tt_live_loading = 2131166412;
    public static final int tt_live_video_loading_progress = 2131166413;
    public static final int tt_lu_backup_img = 2131166414;
    public static final int tt_mute = 2131166415;
    public static final int tt_new_pause_video = 2131166416;
    public static final int tt_new_play_video = 2131166417;
    public static final int tt_normalscreen_loading = 2131166418;
    public static final int tt_open_app_detail_download_btn_bg = 2131166419;
    public static final int tt_open_app_detail_list_item = 2131166420;
    public static final int tt_play_movebar_textpage = 2131166421;
    public static final int tt_playable_btn_bk = 2131166422;
    public static final int tt_playable_game_icon = 2131166423;
    /**
     * The empty and full star fields are adjacent, 2131166424 and 2131166425. Swapping the two
     * names would compile without error, so a mistake of that kind would only show up in the
     * drawable that is used at runtime.
     */
    public static final int tt_ratingbar_empty_star2 = 2131166424;
    public static final int tt_ratingbar_full_star2 = 2131166425;
    public static final int tt_refreshing_video_textpage = 2131166426;
    public static final int tt_refreshing_video_textpage_normal = 2131166427;
    public static final int tt_refreshing_video_textpage_pressed = 2131166428;
    public static final int tt_retain_gift = 2131166429;
    public static final int tt_reward_auth_gold_icon = 2131166430;
    public static final int tt_reward_box_time_bg = 2131166431;
    public static final int tt_reward_browse_multi_icon = 2131166432;
    public static final int tt_reward_chest_box = 2131166433;
    public static final int tt_reward_chest_btn_bg = 2131166434;
    public static final int tt_reward_chest_gift2 = 2131166435;
    public static final int tt_reward_chest_gift_open2 = 2131166436;
    public static final int tt_reward_chest_tip = 2131166437;
    public static final int tt_reward_coin = 2131166438;
    public static final int tt_reward_dislike_icon = 2131166439;
    public static final int tt_reward_full_feedback = 2131166440;
    public static final int tt_reward_full_mute = 2131166441;
    public static final int tt_reward_full_unmute = 2131166442;
    public static final int tt_right_arrow = 2131166443;
    /**
     * This run continues with no gap: 2131166443 on tt_right_arrow, then 2131166444 here.
     * Inserting a field in the middle without renumbering everything after it would give two names
     * the same value and break any switch that uses both of them.
     */
    public static final int tt_saas_close = 2131166444;
    public static final int tt_shadow_fullscreen_top = 2131166445;
    public static final int tt_shop_page_red_bag = 2131166446;
    public static final int tt_shop_page_return = 2131166447;
    public static final int tt_shrink_fullscreen = 2131166448;
    public static final int tt_shrink_video = 2131166449;
    public static final int tt_skip_btn = 2131166450;
    public static final int tt_splash_ad_backup_bg = 2131166451;
    public static final int tt_splash_ad_backup_btn_bg = 2131166452;
    public static final int tt_splash_arrow = 2131166453;
    public static final int tt_splash_card_btn_bg = 2131166454;
    public static final int tt_splash_card_close = 2131166455;
    public static final int tt_splash_card_feedback_bg = 2131166456;
    public static final int tt_splash_card_shake = 2131166457;
    public static final int tt_splash_click_bar_go = 2131166458;
    public static final int tt_splash_hand = 2131166459;
    public static final int tt_splash_hand2 = 2131166460;
    public static final int tt_splash_hand3 = 2131166461;
    public static final int tt_splash_mute = 2131166462;
    public static final int tt_splash_rock = 2131166463;
    public static final int tt_splash_shake_hand = 2131166464;
    public static final int tt_splash_slide_right_bg = 2131166465;
    public static final int tt_splash_slide_right_circle = 2131166466;
    /**
     * The splash slide and unlock names from here to tt_splash_unmute take 2131166467 through
     * 2131166477, eleven consecutive values that belong to the same unbroken run.
     */
    public static final int tt_splash_slide_up_10 = 2131166467;
    public static final int tt_splash_slide_up_arrow = 2131166468;
    public static final int tt_splash_slide_up_bg = 2131166469;
    public static final int tt_splash_slide_up_circle = 2131166470;
    public static final int tt_splash_slide_up_finger = 2131166471;
    public static final int tt_splash_twist = 2131166472;
    public static final int tt_splash_unlock_btn_bg = 2131166473;
    public static final int tt_splash_unlock_icon_empty = 2131166474;
    public static final int tt_splash_unlock_image_arrow = 2131166475;
    public static final int tt_splash_unlock_image_go = 2131166476;
    public static final int tt_splash_unmute = 2131166477;
    public static final int tt_star = 2131166478;
    public static final int tt_star_empty_bg = 2131166479;
    public static final int tt_star_full_bg = 2131166480;
    public static final int tt_star_thick = 2131166481;
    public static final int tt_stop_movebar_textpage = 2131166482;
    public static final int tt_suggestion_logo = 2131166483;
    public static final int tt_tooltip_people = 2131166484;
    public static final int tt_ugen_back = 2131166485;
    public static final int tt_ugen_close = 2131166486;
    public static final int tt_ugen_logo = 2131166487;
    public static final int tt_ugen_muted = 2131166488;
    public static final int tt_ugen_rating_star = 2131166489;
    public static final int tt_ugen_unmuted = 2131166490;
    public static final int tt_unmute = 2131166491;
    public static final int tt_user = 2131166492;
    public static final int tt_video_close_drawable = 2131166493;
    public static final int tt_video_loading_progress_bar = 2131166494;
    public static final int tt_white_hand = 2131166495;
    public static final int tt_white_righterbackicon_titlebar = 2131166496;
    public static final int tt_white_slide_up = 2131166497;
    public static final int tt_wriggle_union = 2131166498;
    public static final int tt_wriggle_union_white = 2131166499;
    /**
     * The ttdownloader fields start at 2131166500, one above tt_wriggle_union_white at 2131166499.
     * Both the tt_ and ttdownloader_ runs therefore form a single unbroken block from 2131166355
     * to 2131166510.
     */
    public static final int ttdownloader_bg_appinfo_btn = 2131166500;
    public static final int ttdownloader_bg_appinfo_dialog = 2131166501;
    public static final int ttdownloader_bg_button_blue_corner = 2131166502;
    public static final int ttdownloader_bg_kllk_btn1 = 2131166503;
    public static final int ttdownloader_bg_kllk_btn2 = 2131166504;
    public static final int ttdownloader_bg_transparent = 2131166505;
    public static final int ttdownloader_bg_white_corner = 2131166506;
    public static final int ttdownloader_dash_line = 2131166507;
    public static final int ttdownloader_icon_back_arrow = 2131166508;
    public static final int ttdownloader_icon_download = 2131166509;
    /**
     * Last and largest value in the table. Every constant lies between 2131165190 and 2131166510,
     * well inside the positive int range that ends at 2147483647, so no value can overflow or turn
     * negative when stored in an int.
     */
    public static final int ttdownloader_icon_yes = 2131166510;

    /**
     * A private constructor that does nothing. It replaces the implicit public one, so the class
     * can only be used through its static fields.
     */
    private R$drawable() {
    }
}
