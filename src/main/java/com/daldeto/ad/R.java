package com.daldeto.ad;

public final class R {

    public static final class anim {
        public static final int zf_anim_splash_shake = 2130772062;

        private anim() {
        }
    }

    public static final class drawable {
        public static final int ad_sdk_ic_back = 2131165273;
        public static final int ad_sdk_icon = 2131165274;
        public static final int ad_sdk_icon_click_open = 2131165275;
        public static final int ad_sdk_icon_insert_close = 2131165276;
        public static final int rc_ad_shape_corner = 2131166232;
        public static final int rc_ad_shape_corner_native = 2131166233;
        public static final int slide_lr_layout_select = 2131166283;
        public static final int zf_bg_download_dialog = 2131166619;
        public static final int zf_bg_pop_bottom_close = 2131166620;
        public static final int zf_bg_pop_bottom_close_black = 2131166621;
        public static final int zf_icon_splash_shake = 2131166622;
        public static final int zf_icon_splash_shake_bg = 2131166623;

        private drawable() {
        }
    }

    public static final class id {
        public static final int ad_container = 2131230814;
        public static final int ad_sdk_h5_back_iv = 2131230823;
        public static final int ad_sdk_h5_title_tv = 2131230824;
        public static final int ad_sdk_h5_wv = 2131230825;
        public static final int channel_banner_close_iv = 2131231073;
        public static final int channel_banner_ic_iv = 2131231074;
        public static final int channel_banner_iv = 2131231075;
        public static final int channel_insert_close_iv = 2131231076;
        public static final int channel_insert_pic_iv = 2131231077;
        public static final int channel_native_ad_iv = 2131231078;
        public static final int channel_native_close_iv = 2131231079;
        public static final int channel_native_desc_tv = 2131231080;
        public static final int channel_native_iv = 2131231081;
        public static final int channel_native_name_tv = 2131231082;
        public static final int channel_pic_iv = 2131231083;
        public static final int flShake = 2131231239;
        public static final int iv = 2131231335;
        public static final int ivCover = 2131231341;
        public static final int ivLogo = 2131231357;
        public static final int ivShake = 2131231365;
        public static final int iv_ad_icon = 2131231373;
        public static final int iv_voice = 2131231419;
        public static final int layoutAd = 2131232670;
        public static final int layoutClick = 2131232671;
        public static final int layoutJump = 2131232672;
        public static final int layoutTop = 2131232676;
        public static final int layout_auto_close = 2131232683;
        public static final int layout_click = 2131232685;
        public static final int layout_native_ad_pop_close_iv = 2131232686;
        public static final int layout_native_ad_pop_close_iv_bottom = 2131232687;
        public static final int layout_native_container = 2131232688;
        public static final int layout_skip = 2131232696;
        public static final int layout_skip_temp = 2131232697;
        public static final int llPopClick = 2131232741;
        public static final int llRoot = 2131232745;
        public static final int rc_glide_imageid = 2131233283;
        public static final int rootTouchGroup = 2131233370;
        public static final int rootView = 2131233371;
        public static final int tvSkip = 2131233855;
        public static final int tv_close_time = 2131233901;
        public static final int videoView = 2131234017;

        private id() {
        }
    }

    public static final class layout {
        public static final int zf_activity_ad_rc_videoplay = 2131428193;
        public static final int zf_activity_ad_sdk_h5 = 2131428194;
        public static final int zf_layout_channel_banner = 2131428195;
        public static final int zf_layout_channel_insert = 2131428196;
        public static final int zf_layout_channel_native = 2131428197;
        public static final int zf_layout_channel_native_pop = 2131428198;
        public static final int zf_layout_native_ad_pop = 2131428199;
        public static final int zf_layout_splash_custom = 2131428200;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ad_sdk_icon_close = 2131558400;
        public static final int ad_sdk_volume_close = 2131558401;
        public static final int ad_sdk_volume_open = 2131558402;

        private mipmap() {
        }
    }

    public static final class style {
        public static final int ZFCustomButtonBarButton = 2131821334;
        public static final int ZFCustomDialogTitle = 2131821335;
        public static final int ZFDownloadAlertDialogStyle = 2131821336;
        public static final int ZFInsertDialogStyle = 2131821337;
        public static final int ZF_Theme_Translucent_NoTitleBar = 2131821333;

        private style() {
        }
    }

    private R() {
    }
}
