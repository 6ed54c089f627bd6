package com.alvirel.test.netlibs;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr(){

        }
        public static final int background=0x7f030008;
        public static final int height=0x7f030016;
        public static final int bottomColor=0x7f03000d;
        public static final int bottomSize=0x7f03000f;
        public static final int leftBottomMargin=0x7f030022;
        public static final int leftColor=0x7f030023;
        public static final int leftSize=0x7f030026;
        public static final int rightHeight=0x7f030048;
        public static final int rightBottomMargin=0x7f030045;
        public static final int rightColor=0x7f030046;
        public static final int rightSize=0x7f03004a;
        public static final int rightTopMargin=0x7f03004b;
        public static final int topColor=0x7f03006b;
        public static final int topMarginLeft=0x7f03006d;
        public static final int topSize=0x7f03006e;
        public static final int border_width=0x7f03000c;
        public static final int border_color=0x7f03000a;
        public static final int border_coner=0x7f03000b;
    }

    public static final class color {
        private color(){

        }
        public static final int color_f1f1f1=2130968692;
        public static final int color_FFf1f1f1=2130968661;
        public static final int color_999999=2130968652;
        public static final int color_cccccc=2130968672;
        public static final int color_191919=2130968625;
        public static final int black=2130968600;
        public static final int white=2130968954;
        public static final int transparent=2130968908;
        public static final int color_666666=2130968640;
        public static final int color_ff9b00=2130968714;
        public static final int color_1a1a1a=2130968627;
        public static final int color_bbbbbb=2130968666;
        public static final int color_dddddd=2130968678;
    }

    public static final class dimen {
        private dimen(){

        }
        public static final int content_txt_middle=2131034207;
        public static final int content_12sp=2131034160;
        public static final int content_100dp=2131034150;
        public static final int content_10dp=2131034153;
    }

    public static final class drawable {
        private drawable(){

        }
        public static final int custom_cursor_drawable=2131099970;
        public static final int drawable_base_load_bg=2131100046;
        public static final int drawable_basebg_inner_holo=2131100048;
        public static final int drawable_basebg_outer_holo=2131100049;
        public static final int drawable_basebg2=2131100047;
        public static final int fgb_down_fade=2131100138;
        public static final int baseprogress_loading_bg=2131099707;
    }

    public static final class id {
        private id(){

        }
        public static final int progress_dialog_icon=2131166387;
        public static final int loading_text=2131166035;
        public static final int animview=2131165221;
    }

    public static final class layout {
        private layout(){

        }
        public static final int layout_basedialog=2131231080;
        public static final int layout_basedialog2=2131231081;
    }

    public static final class string {
        private string(){

        }
        public static final int app_name=2131361795;
        public static final int ams_accountId=2131361794;
    }

    public static final class style {
        private style(){

        }
        public static final int white_middle_txt=2131427498;
    }

    public static final class styleable {
        private styleable(){

        }
        public static final int[] CircleImageView=new int[]{
                0x7f03000a,
                0x7f03000b,
                0x7f03000c,
                0x7f030057
        };

        public static final int[] XDash=new int[]{
                0x7f030008,
                0x7f030016
        };

        public static final int CircleImageView_text=3;
        public static final int CircleImageView_border_width=2;
        public static final int CircleImageView_border_color=0;
        public static final int CircleImageView_border_coner=1;

        public static final int XDash_height=1;
        public static final int XDash_background=0;

        public static final int Xcolor_bottomColor = 0x00000000;
        public static final int Xcolor_bottomSize = 0x00000001;
        public static final int Xcolor_leftBottomMargin = 0x00000002;
        public static final int Xcolor_leftColor = 0x00000003;
        public static final int Xcolor_leftSize = 0x00000004;
        public static final int Xcolor_leftTopMargin = 0x00000005;
        public static final int Xcolor_rightBottomMargin = 0x00000006;
        public static final int Xcolor_rightColor = 0x00000007;
        public static final int Xcolor_rightHeight = 0x00000008;
        public static final int Xcolor_rightSize = 0x00000009;
        public static final int Xcolor_rightTopMargin = 0x0000000A;
        public static final int Xcolor_topColor = 0x0000000B;
        public static final int Xcolor_topMarginLeft = 0x0000000C;
        public static final int Xcolor_topSize = 0x0000000D;

        public static final int[] Xcolor = new int[] {
                0x7f03000d,
                0x7f03000f,
                0x7f030022,
                0x7f030023,
                0x7f030026,
                0x7f030027,
                0x7f030045,
                0x7f030046,
                0x7f030048,
                0x7f03004a,
                0x7f03004b,
                0x7f03006b,
                0x7f03006d,
                0x7f03006e
        };
    }
}
