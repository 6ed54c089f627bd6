package com.beltanex.screenshotlibrary;

public final class R {
    public static final class anim {
        public static final int common_dialog_enter = 0x7f010003;
        public static final int common_dialog_exit = 0x7f010004;
        public static final int sharetop_dialog_in=0x7f010023;
        public static final int sharetop_dialog_out=0x7f010024;
    }

    public static final class attr {
        public static final int background=0x7f030008;
        public static final int border_color=0x7f03000a;
        public static final int border_coner=0x7f03000b;
        public static final int border_width=0x7f03000c;
        public static final int bottomColor=0x7f03000d;
        public static final int bottomSize=0x7f03000f;
        public static final int fviewHeight=0x7f030015;
        public static final int height=0x7f030016;
        public static final int leftBottomMargin=0x7f030022;
        public static final int leftColor=0x7f030023;
        public static final int leftSize=0x7f030026;
        public static final int rightBottomMargin=0x7f030045;
        public static final int rightColor=0x7f030046;
        public static final int rightHeight=0x7f030048;
        public static final int rightSize=0x7f03004a;
        public static final int rightTopMargin=0x7f03004b;
        public static final int subtitle=0x7f030050;
        public static final int sure=0x7f030051;
        public static final int sure_cancel=0x7f030052;
        public static final int switchMinWidth=0x7f030054;
        public static final int switchPadding=0x7f030055;
        public static final int textAllCaps=0x7f030058;
        public static final int thumbTextPadding=0x7f030065;
        public static final int title=0x7f030069;
        public static final int topColor=0x7f03006b;
        public static final int topMarginLeft=0x7f03006d;
        public static final int topSize=0x7f03006e;
        public static final int track=0x7f03006f;
        public static final int type=0x7f030071;
    }

    public static final class color {
        public static final int base_pressed_color=0x7f04000e;
        public static final int black=0x7f040018;
        public static final int color_191919=0x7f040031;
        public static final int color_1a1a1a=0x7f040033;
        public static final int color_555555=0x7f04003f;
        public static final int color_666666=0x7f040040;
        public static final int color_888888=0x7f040049;
        public static final int color_999999=0x7f04004c;
        public static final int color_FFf1f1f1=0x7f040055;
        public static final int color_bbbbbb=0x7f04005a;
        public static final int color_cccccc=0x7f040060;
        public static final int color_dddddd=0x7f040066;
        public static final int color_e9e9e9=0x7f04006f;
        public static final int color_f1f1f1=0x7f040074;
        public static final int color_f3f3f3=0x7f040076;
        public static final int color_ff8b03=0x7f040086;
        public static final int color_ff9b00=0x7f04008a;
        public static final int transparent=0x7f04014c;
        public static final int white=0x7f04017a;
    }

    public static final class dimen {
        public static final int content_0_5dp=0x7f050024;
        public static final int content_100dp=0x7f050026;
        public static final int content_10dp=0x7f050029;
        public static final int content_12dp=0x7f05002f;
        public static final int content_12sp=0x7f050030;
        public static final int content_14sp=0x7f050034;
        public static final int content_16dp=0x7f050037;
        public static final int content_16sp=0x7f050038;
        public static final int content_23dp=0x7f050042;
        public static final int content_25dp=0x7f050044;
        public static final int content_33dp=0x7f05004a;
        public static final int content_txt_middle=0x7f05005f;
        public static final int dialog_v2_share_height=0x7f05006d;
        public static final int screenshotlib_dialog_top = 0x7f0500e3;
        public static final int screenshotlib_feeditem_height = 0x7f0500e4;

    }

    public static final class drawable {
        public static final int baseprogress_loading_bg=0x7f06003b;
        public static final int bottom_img=0x7f0600ab;
        public static final int custom_cursor_drawable=0x7f060142;
        public static final int dialog_tip_icon=0x7f060168;
        public static final int dialog_v2_round_bg_4dp_white=0x7f060169;
        public static final int dialog_v2_round_bg_7dp_white=0x7f06016a;
        public static final int dialog_v2_share_icon_code=0x7f06016b;
        public static final int dialog_v2_share_icon_copy=0x7f06016c;
        public static final int dialog_v2_share_icon_group=0x7f06016d;
        public static final int dialog_v2_share_icon_moments=0x7f06016e;
        public static final int dialog_v2_share_icon_pic=0x7f06016f;
        public static final int dialog_v2_share_icon_qq=0x7f060170;
        public static final int dialog_v2_share_icon_qzone=0x7f060171;
        public static final int dialog_v2_share_icon_sms=0x7f060172;
        public static final int dialog_v2_share_icon_weixin=0x7f060173;
        public static final int dialog_v2_style1_cancel=0x7f060174;
        public static final int dialog_v2_style1_sure=0x7f060175;
        public static final int dialog_v2_style2_cancel=0x7f060176;
        public static final int dialog_v2_style2_check=0x7f060177;
        public static final int dialog_v2_style2_check_normal=0x7f060178;
        public static final int dialog_v2_style2_check_selected=0x7f060179;
        public static final int dialog_v2_style2_check_text=0x7f06017a;
        public static final int dialog_v2_style2_sure=0x7f06017b;
        public static final int dialog_v2_sure=0x7f06017c;
        public static final int drawable_base_load_bg=0x7f06018e;
        public static final int drawable_basebg2=0x7f06018f;
        public static final int drawable_basebg_inner_holo=0x7f060190;
        public static final int drawable_basebg_outer_holo=0x7f060191;
        public static final int fgb_down_fade=0x7f0601ea;
        public static final int loading_text_bg=0x7f060452;
        public static final int screen_shot_bg=0x7f0605b5;
        public static final int screenshot_share_bottom_bg=0x7f0605b6;
        public static final int screenshotlib_contact_service=0x7f0605b7;
        public static final int screenshotlib_feed_icon=0x7f0605b8;
        public static final int screenshotlib_feedback_question=0x7f0605b9;
        public static final int screenshotlib_feedlist_bg=0x7f0605ba;
        public static final int screenshotlib_sharepage=0x7f0605bb;
        public static final int share_orange_bg=0x7f060639;
        public static final int topdialog_drag_line_bg=0x7f06069d;
        public static final int transparent_selector=0x7f0606a5;
    }

    public static final class id {
        public static final int animview=0x7f070025;
        public static final int bottom=0x7f07005b;
        public static final int cancel=0x7f0700aa;
        public static final int chronometer=0x7f0700c9;
        public static final int content=0x7f0700fc;
        public static final int content_panel=0x7f0700ff;
        public static final int dialog_edit_ll=0x7f070141;
        public static final int dialog_edit_text=0x7f070142;
        public static final int dialog_logo_ll=0x7f07014d;
        public static final int dialog_title=0x7f070153;
        public static final int image=0x7f070227;
        public static final int info=0x7f070270;
        public static final int loading_text=0x7f070353;
        public static final int logo=0x7f070358;
        public static final int max_scrollview=0x7f07036d;
        public static final int normal=0x7f0703cd;
        public static final int progress_dialog_icon=0x7f0704b3;
        public static final int scrollView=0x7f070564;
        public static final int share_panel=0x7f070596;
        public static final int share_title=0x7f070598;
        public static final int style_1=0x7f0705f5;
        public static final int sure=0x7f070606;
        public static final int sure_cancel=0x7f070607;
        public static final int text=0x7f070613;
        public static final int text2=0x7f070616;
        public static final int time=0x7f070624;
        public static final int tip_never_show_view=0x7f07062d;
        public static final int top=0x7f07064a;

        public static final int icon = 0x7f070219;
        public static final int ll_root = 0x7f070341;
        public static final int screen_preview = 0x7f070563;
        public static final int title = 0x7f070635;
        public static final int feed_list = 0x7f0701ba;
        public static final int share_view = 0x7f070599;

    }

    public static final class layout {
        public static final int dialog_shotcast_feedback = 0x7f0800b1;
        public static final int dialog_v2_share0=0x7f0800b7;
        public static final int dialog_v2_share_item=0x7f0800b8;
        public static final int dialog_v2_style1_0=0x7f0800b9;
        public static final int dialog_v2_style1_edit=0x7f0800ba;
        public static final int dialog_v2_style1_sure=0x7f0800bb;
        public static final int dialog_v2_style1_sure_cancel=0x7f0800bc;
        public static final int dialog_v2_style1_text=0x7f0800bd;
        public static final int dialog_v2_style1_title=0x7f0800be;
        public static final int dialog_v2_style2_0=0x7f0800bf;
        public static final int dialog_v2_style2_sure=0x7f0800c0;
        public static final int dialog_v2_style2_sure_cancel=0x7f0800c1;
        public static final int dialog_v2_style2_text=0x7f0800c2;
        public static final int dialog_v2_style2_title=0x7f0800c3;
        public static final int layout_basedialog=0x7f080168;
        public static final int layout_basedialog2=0x7f080169;
        public static final int screenshot_share_top_layout=0x7f08019d;
        public static final int screenshotlib_feedlist_item=0x7f08019e;
    }

    public static final class style {
        public static final int FDialog=0x7f0b000c;
        public static final int ShareTopDialog=0x7f0b003b;
        public static final int ShareTopDialogAnimation=0x7f0b003c;
        public static final int common_bottom_dialog=0x7f0b0051;
        public static final int white_middle_txt=0x7f0b00aa;
    }

    public static final class styleable {
        public static final int[] CircleImageView={0x7f03000a,0x7f03000b,0x7f03000c,0x7f030057};
        public static final int CircleImageView_border_color=0;
        public static final int CircleImageView_border_coner=1;
        public static final int CircleImageView_border_width=2;
        public static final int CircleImageView_text=3;
        public static final int[] XDash={0x7f030008,0x7f030016};
        public static final int XDash_background=0;
        public static final int XDash_height=1;
        public static final int[] Xcolor={0x7f03000d,0x7f03000f,0x7f030022,0x7f030023,0x7f030026,0x7f030027,0x7f030045,0x7f030046,0x7f030048,0x7f03004a,0x7f03004b,0x7f03006b,0x7f03006d,0x7f03006e};
        public static final int Xcolor_bottomColor=0;
        public static final int Xcolor_bottomSize=1;
        public static final int Xcolor_leftBottomMargin=2;
        public static final int Xcolor_leftColor=3;
        public static final int Xcolor_leftSize=4;
        public static final int Xcolor_leftTopMargin=5;
        public static final int Xcolor_rightBottomMargin=6;
        public static final int Xcolor_rightColor=7;
        public static final int Xcolor_rightHeight=8;
        public static final int Xcolor_rightSize=9;
        public static final int Xcolor_rightTopMargin=10;
        public static final int Xcolor_topColor=11;
        public static final int Xcolor_topMarginLeft=12;
        public static final int Xcolor_topSize=13;
        public static final int[] maxheightScrollView={0x7f030015};
        public static final int maxheightScrollView_fviewHeight=0;
        public static final int[] sureCancelView={0x7f030051,0x7f030052,0x7f030071};
        public static final int sureCancelView_sure=0;
        public static final int sureCancelView_sure_cancel=1;
        public static final int sureCancelView_type=2;
    }
}
