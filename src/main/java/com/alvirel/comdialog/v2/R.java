package com.alvirel.comdialog.v2;

public final class R {

    public static final class drawable {
        public static final int baseprogress_loading_bg = 2131099707;
        public static final int custom_cursor_drawable = 2131099970;
        public static final int dialog_tip_icon = 2131100008;
        public static final int dialog_v2_round_bg_4dp_white = 2131100009;
        public static final int dialog_v2_round_bg_7dp_white = 2131100010;
        public static final int dialog_v2_share_icon_code = 2131100011;
        public static final int dialog_v2_share_icon_copy = 2131100012;
        public static final int dialog_v2_share_icon_group = 2131100013;
        public static final int dialog_v2_share_icon_moments = 2131100014;
        public static final int dialog_v2_share_icon_pic = 2131100015;
        public static final int dialog_v2_share_icon_qq = 2131100016;
        public static final int dialog_v2_share_icon_qzone = 2131100017;
        public static final int dialog_v2_share_icon_sms = 2131100018;
        public static final int dialog_v2_share_icon_weixin = 2131100019;
        public static final int dialog_v2_style1_cancel = 2131100020;
        public static final int dialog_v2_style1_sure = 2131100021;
        public static final int dialog_v2_style2_cancel = 2131100022;
        public static final int dialog_v2_style2_check = 2131100023;
        public static final int dialog_v2_style2_check_normal = 2131100024;
        public static final int dialog_v2_style2_check_selected = 2131100025;
        public static final int dialog_v2_style2_check_text = 2131100026;
        public static final int dialog_v2_style2_sure = 2131100027;
        public static final int dialog_v2_sure = 2131100028;
        public static final int drawable_base_load_bg = 2131100046;
        public static final int drawable_basebg2 = 2131100047;
        public static final int drawable_basebg_inner_holo = 2131100048;
        public static final int drawable_basebg_outer_holo = 2131100049;
        public static final int fgb_down_fade = 2131100138;
        public static final int loading_text_bg = 2131100754;
        public static final int transparent_selector = 2131101349;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int content_0_5dp = 2131034148;
        public static final int content_100dp = 2131034150;
        public static final int content_10dp = 2131034153;
        public static final int content_12dp = 2131034159;
        public static final int content_12sp = 2131034160;
        public static final int content_14sp = 2131034164;
        public static final int content_16dp = 2131034167;
        public static final int content_16sp = 2131034168;
        public static final int content_23dp = 2131034178;
        public static final int content_25dp = 2131034180;
        public static final int content_33dp = 2131034186;
        public static final int content_txt_middle = 2131034207;
        public static final int dialog_v2_share_height = 2131034221;

        private dimen() {
        }
    }

    public static final class style {
        public static final int FDialog = 2131427340;
        public static final int common_bottom_dialog = 2131427409;
        public static final int white_middle_txt = 2131427498;

        private style() {
        }
    }

    private R() {
    }

    public static final class styleable {
        public static final int CircleImageView_border_color = 0;
        public static final int CircleImageView_border_coner = 1;
        public static final int CircleImageView_border_width = 2;
        public static final int[] CircleImageView = {2130903050, 2130903051, 2130903052, 2130903127};
        public static final int CircleImageView_text = 3;
        public static final int XDash_background = 0;
        public static final int XDash_height = 1;
        public static final int[] XDash = {2130903048, 2130903062};
        public static final int Xcolor_bottomColor = 0;
        public static final int Xcolor_bottomSize = 1;
        public static final int Xcolor_leftBottomMargin = 2;
        public static final int Xcolor_leftColor = 3;
        public static final int Xcolor_leftSize = 4;
        public static final int Xcolor_leftTopMargin = 5;
        public static final int Xcolor_rightBottomMargin = 6;
        public static final int Xcolor_rightColor = 7;
        public static final int Xcolor_rightHeight = 8;
        public static final int Xcolor_rightSize = 9;
        public static final int Xcolor_rightTopMargin = 10;
        public static final int Xcolor_topColor = 11;
        public static final int Xcolor_topMarginLeft = 12;
        public static final int Xcolor_topSize = 13;
        public static final int[] Xcolor = {2130903053, 2130903055, 2130903074, 2130903075, 2130903078, 2130903079, 2130903109, 2130903110, 2130903112, 2130903114, 2130903115, 2130903147, 2130903149, 2130903150};
        public static final int[] maxheightScrollView = {2130903061};
        public static final int maxheightScrollView_fviewHeight = 0;
        public static final int sureCancelView_sure = 0;
        public static final int sureCancelView_sure_cancel = 1;
        public static final int[] sureCancelView = {2130903121, 2130903122, 2130903153};
        public static final int sureCancelView_type = 2;

        private styleable() {
        }
    }

    public static final class color {
        public static final int base_pressed_color = 2130968590;
        public static final int black = 2130968600;
        public static final int color_191919 = 2130968625;
        public static final int color_1a1a1a = 2130968627;
        public static final int color_666666 = 2130968640;
        public static final int color_999999 = 2130968652;
        public static final int color_FFf1f1f1 = 2130968661;
        public static final int color_bbbbbb = 2130968666;
        public static final int color_cccccc = 2130968672;
        public static final int color_dddddd = 2130968678;
        public static final int color_e9e9e9 = 2130968687;
        public static final int color_f1f1f1 = 2130968692;
        public static final int color_f3f3f3 = 2130968694;
        public static final int color_ff8b03 = 2130968710;
        public static final int color_ff9b00 = 2130968714;
        public static final int transparent = 2130968908;
        public static final int white = 2130968954;

        private color() {
        }
    }

    public static final class layout {
        public static final int dialog_v2_share0 = 2131230903;
        public static final int dialog_v2_share_item = 2131230904;
        public static final int dialog_v2_style1_0 = 2131230905;
        public static final int dialog_v2_style1_edit = 2131230906;
        public static final int dialog_v2_style1_sure = 2131230907;
        public static final int dialog_v2_style1_sure_cancel = 2131230908;
        public static final int dialog_v2_style1_text = 2131230909;
        public static final int dialog_v2_style1_title = 2131230910;
        public static final int dialog_v2_style2_0 = 2131230911;
        public static final int dialog_v2_style2_sure = 2131230912;
        public static final int dialog_v2_style2_sure_cancel = 2131230913;
        public static final int dialog_v2_style2_text = 2131230914;
        public static final int dialog_v2_style2_title = 2131230915;
        public static final int layout_basedialog = 2131231080;
        public static final int layout_basedialog2 = 2131231081;

        private layout() {
        }
    }

    public static final class anim {
        public static final int common_dialog_enter = 2130771971;
        public static final int common_dialog_exit = 2130771972;

        private anim() {
        }
    }

    public static final class attr {
        public static final int background = 2130903048;
        public static final int border_color = 2130903050;
        public static final int border_coner = 2130903051;
        public static final int border_width = 2130903052;
        public static final int bottomColor = 2130903053;
        public static final int bottomSize = 2130903055;
        public static final int fviewHeight = 2130903061;
        public static final int height = 2130903062;
        public static final int leftBottomMargin = 2130903074;
        public static final int leftColor = 2130903075;
        public static final int leftSize = 2130903078;
        public static final int rightBottomMargin = 2130903109;
        public static final int rightColor = 2130903110;
        public static final int rightHeight = 2130903112;
        public static final int rightSize = 2130903114;
        public static final int rightTopMargin = 2130903115;
        public static final int subtitle = 2130903120;
        public static final int sure = 2130903121;
        public static final int sure_cancel = 2130903122;
        public static final int switchMinWidth = 2130903124;
        public static final int switchPadding = 2130903125;
        public static final int textAllCaps = 2130903128;
        public static final int thumbTextPadding = 2130903141;
        public static final int title = 2130903145;
        public static final int topColor = 2130903147;
        public static final int topMarginLeft = 2130903149;
        public static final int topSize = 2130903150;
        public static final int track = 2130903151;
        public static final int type = 2130903153;

        private attr() {
        }
    }

    public static final class id {
        public static final int animview = 2131165221;
        public static final int bottom = 2131165275;
        public static final int cancel = 2131165354;
        public static final int chronometer = 2131165385;
        public static final int content = 2131165436;
        public static final int content_panel = 2131165439;
        public static final int dialog_edit_ll = 2131165505;
        public static final int dialog_edit_text = 2131165506;
        public static final int dialog_logo_ll = 2131165517;
        public static final int dialog_title = 2131165523;
        public static final int icon = 2131165721;
        public static final int image = 2131165735;
        public static final int info = 2131165808;
        public static final int loading_text = 2131166035;
        public static final int logo = 2131166040;
        public static final int max_scrollview = 2131166061;
        public static final int normal = 2131166157;
        public static final int progress_dialog_icon = 2131166387;
        public static final int scrollView = 2131166564;
        public static final int share_panel = 2131166614;
        public static final int share_title = 2131166616;
        public static final int style_1 = 2131166709;
        public static final int sure = 2131166726;
        public static final int sure_cancel = 2131166727;
        public static final int text = 2131166739;
        public static final int text2 = 2131166742;
        public static final int time = 2131166756;
        public static final int title = 2131166773;
        public static final int tip_never_show_view = 2131166765;
        public static final int top = 2131166794;

        private id() {
        }
    }
}
