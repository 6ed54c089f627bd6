package com.alvirel.shareutil;

public final class R {

    private R() {
    }

    public static final class style {
        public static final int ACPLDialog = 2131427328;
        public static final int Theme_UMDefault = 2131427390;
        public static final int Theme_UMDialog = 2131427391;
        public static final int umeng_socialize_action_bar_item_im = 2131427486;
        public static final int umeng_socialize_action_bar_item_tv = 2131427487;
        public static final int umeng_socialize_action_bar_itemlayout = 2131427488;
        public static final int umeng_socialize_divider = 2131427489;
        public static final int umeng_socialize_edit_padding = 2131427490;
        public static final int umeng_socialize_list_item = 2131427491;
        public static final int umeng_socialize_popup_dialog = 2131427492;

        private style() {
        }
    }

    public static final class string {
        public static final int umeng_example_home_btn_plus = 2131362297;
        public static final int umeng_socialize_cancel_btn_str = 2131362298;
        public static final int umeng_socialize_content_hint = 2131362299;
        public static final int umeng_socialize_female = 2131362300;
        public static final int umeng_socialize_mail = 2131362301;
        public static final int umeng_socialize_male = 2131362302;
        public static final int umeng_socialize_send_btn_str = 2131362303;
        public static final int umeng_socialize_share = 2131362304;
        public static final int umeng_socialize_sharetodouban = 2131362305;
        public static final int umeng_socialize_sharetolinkin = 2131362306;
        public static final int umeng_socialize_sharetorenren = 2131362307;
        public static final int umeng_socialize_sharetosina = 2131362308;
        public static final int umeng_socialize_sharetotencent = 2131362309;
        public static final int umeng_socialize_sharetotwitter = 2131362310;
        public static final int umeng_socialize_sina = 2131362311;
        public static final int umeng_socialize_sms = 2131362312;
        public static final int umeng_socialize_text_add_custom_platform = 2131362313;
        public static final int umeng_socialize_text_alipay_key = 2131362314;
        public static final int umeng_socialize_text_dingding_key = 2131362315;
        public static final int umeng_socialize_text_douban_key = 2131362316;
        public static final int umeng_socialize_text_dropbox_key = 2131362317;
        public static final int umeng_socialize_text_evernote_key = 2131362318;
        public static final int umeng_socialize_text_facebook_key = 2131362319;
        public static final int umeng_socialize_text_facebookmessager_key = 2131362320;
        public static final int umeng_socialize_text_flickr_key = 2131362321;
        public static final int umeng_socialize_text_foursquare_key = 2131362322;
        public static final int umeng_socialize_text_googleplus_key = 2131362323;
        public static final int umeng_socialize_text_instagram_key = 2131362324;
        public static final int umeng_socialize_text_kakao_key = 2131362325;
        public static final int umeng_socialize_text_laiwangdynamic_key = 2131362326;
        public static final int umeng_socialize_text_line_key = 2131362327;
        public static final int umeng_socialize_text_linkedin_key = 2131362328;
        public static final int umeng_socialize_text_more_key = 2131362329;
        public static final int umeng_socialize_text_pinterest_key = 2131362330;
        public static final int umeng_socialize_text_pocket_key = 2131362331;
        public static final int umeng_socialize_text_qq_key = 2131362332;
        public static final int umeng_socialize_text_qq_zone_key = 2131362333;
        public static final int umeng_socialize_text_renren_key = 2131362334;
        public static final int umeng_socialize_text_sina_key = 2131362335;
        public static final int umeng_socialize_text_tencent_key = 2131362336;
        public static final int umeng_socialize_text_tumblr_key = 2131362337;
        public static final int umeng_socialize_text_twitter_key = 2131362338;
        public static final int umeng_socialize_text_vkontakte_key = 2131362339;
        public static final int umeng_socialize_text_waitting_share = 2131362340;
        public static final int umeng_socialize_text_weixin_circle_key = 2131362341;
        public static final int umeng_socialize_text_weixin_fav_key = 2131362342;
        public static final int umeng_socialize_text_weixin_key = 2131362343;
        public static final int umeng_socialize_text_wenxin_fav = 2131362344;
        public static final int umeng_socialize_text_whatsapp_key = 2131362345;
        public static final int umeng_socialize_text_ydnote_key = 2131362346;
        public static final int umeng_socialize_text_yixin_key = 2131362347;
        public static final int umeng_socialize_text_yixincircle_key = 2131362348;

        private string() {
        }
    }

    public static final class layout {
        public static final int umeng_socialize_oauth_dialog = 2131231151;
        public static final int umeng_socialize_share = 2131231152;

        private layout() {
        }
    }

    public static final class id {
        public static final int progress_bar_parent = 2131166386;
        public static final int root = 2131166535;
        public static final int umeng_back = 2131167068;
        public static final int umeng_del = 2131167069;
        public static final int umeng_image_edge = 2131167070;
        public static final int umeng_share_btn = 2131167071;
        public static final int umeng_share_icon = 2131167072;
        public static final int umeng_socialize_follow = 2131167073;
        public static final int umeng_socialize_follow_check = 2131167074;
        public static final int umeng_socialize_share_bottom_area = 2131167075;
        public static final int umeng_socialize_share_edittext = 2131167076;
        public static final int umeng_socialize_share_titlebar = 2131167077;
        public static final int umeng_socialize_share_word_num = 2131167078;
        public static final int umeng_socialize_titlebar = 2131167079;
        public static final int umeng_title = 2131167080;
        public static final int umeng_web_title = 2131167081;
        public static final int webView = 2131167193;

        private id() {
        }
    }

    public static final class drawable {
        public static final int retry_btn_default = 2131101040;
        public static final int retry_btn_press = 2131101041;
        public static final int retry_btn_selector = 2131101042;
        public static final int share_icon = 2131101240;
        public static final int umeng_socialize_back_icon = 2131101505;
        public static final int umeng_socialize_btn_bg = 2131101506;
        public static final int umeng_socialize_copy = 2131101507;
        public static final int umeng_socialize_copyurl = 2131101508;
        public static final int umeng_socialize_delete = 2131101509;
        public static final int umeng_socialize_edit_bg = 2131101510;
        public static final int umeng_socialize_fav = 2131101511;
        public static final int umeng_socialize_menu_default = 2131101512;
        public static final int umeng_socialize_more = 2131101513;
        public static final int umeng_socialize_qq = 2131101514;
        public static final int umeng_socialize_qzone = 2131101515;
        public static final int umeng_socialize_share_music = 2131101516;
        public static final int umeng_socialize_share_video = 2131101517;
        public static final int umeng_socialize_share_web = 2131101518;
        public static final int umeng_socialize_sina = 2131101519;
        public static final int umeng_socialize_wechat = 2131101520;
        public static final int umeng_socialize_wxcircle = 2131101521;
        public static final int weibosdk_common_shadow_top = 2131101558;
        public static final int weibosdk_empty_failed = 2131101559;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int alphabet_size = 2131034120;
        public static final int umeng_socialize_pad_window_height = 2131034389;
        public static final int umeng_socialize_pad_window_width = 2131034390;

        private dimen() {
        }
    }

    public static final class color {
        public static final int umeng_socialize_color_group = 2130968931;
        public static final int umeng_socialize_comments_bg = 2130968932;
        public static final int umeng_socialize_divider = 2130968933;
        public static final int umeng_socialize_edit_bg = 2130968934;
        public static final int umeng_socialize_grid_divider_line = 2130968935;
        public static final int umeng_socialize_list_item_bgcolor = 2130968936;
        public static final int umeng_socialize_list_item_textcolor = 2130968937;
        public static final int umeng_socialize_shareactivity = 2130968938;
        public static final int umeng_socialize_shareactivitydefault = 2130968939;
        public static final int umeng_socialize_text_friends_list = 2130968940;
        public static final int umeng_socialize_text_share_content = 2130968941;
        public static final int umeng_socialize_text_time = 2130968942;
        public static final int umeng_socialize_text_title = 2130968943;
        public static final int umeng_socialize_text_ucenter = 2130968944;
        public static final int umeng_socialize_ucenter_bg = 2130968945;
        public static final int umeng_socialize_web_bg = 2130968946;

        private color() {
        }
    }
}
