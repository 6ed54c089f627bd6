package com.alvirel.commonlib;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int background = 0x7f030008;
        public static final int border_color = 0x7f03000a;
        public static final int border_coner = 0x7f03000b;
        public static final int border_width = 0x7f03000c;
        public static final int bottomColor = 0x7f03000d;
        public static final int bottomSize = 0x7f03000f;
        public static final int fviewHeight = 0x7f030015;
        public static final int height = 0x7f030016;
        public static final int leftBottomMargin = 0x7f030022;
        public static final int leftColor = 0x7f030023;
        public static final int leftSize = 0x7f030026;
        public static final int rightBottomMargin = 0x7f030045;
        public static final int rightColor = 0x7f030046;
        public static final int rightHeight = 0x7f030048;
        public static final int rightSize = 0x7f03004a;
        public static final int rightTopMargin = 0x7f03004b;
        public static final int topColor = 0x7f03006b;
        public static final int topMarginLeft = 0x7f03006d;
        public static final int topSize = 0x7f03006e;
    }

    public static final class color {
        private color() {}

        public static final int base_pressed_color = 0x7f04000e;
        public static final int color_191919 = 0x7f040031;
        public static final int color_1a1a1a = 0x7f040033;
        public static final int color_44dddddd = 0x7f04003c;
        public static final int color_666666 = 0x7f040040;
        public static final int color_999999 = 0x7f04004c;
        public static final int color_FFf1f1f1 = 0x7f040055;
        public static final int color_bbbbbb = 0x7f04005a;
        public static final int color_cccccc = 0x7f040060;
        public static final int color_dddddd = 0x7f040066;
        public static final int color_e9e9e9 = 0x7f04006f;
        public static final int color_f1f1f1 = 0x7f040074;
        public static final int color_f3f3f3 = 0x7f040076;
        public static final int color_ff8b03 = 0x7f040086;
        public static final int color_ff9b00 = 0x7f04008a;
        public static final int transparent = 0x7f04014c;
        public static final int white = 0x7f04017a;
        public static final int black = 0x7f040018;
    }

    public static final class dimen {
        private dimen() {}

        public static final int content_100dp = 0x7f050026;
        public static final int content_10dp = 0x7f050029;
        public static final int content_12sp = 0x7f050030;
        public static final int content_16sp = 0x7f050038;
        public static final int content_txt_middle = 0x7f05005f;
    }

    public static final class drawable {
        private drawable() {}

        public static final int baseprogress_loading_bg = 0x7f06003b;
        public static final int custom_cursor_drawable = 0x7f060142;
        public static final int drawable_base_load_bg = 0x7f06018e;
        public static final int drawable_basebg2 = 0x7f06018f;
        public static final int drawable_basebg_inner_holo = 0x7f060190;
        public static final int drawable_basebg_outer_holo = 0x7f060191;
        public static final int fgb_down_fade = 0x7f0601ea;
        public static final int loading_text_bg = 0x7f060452;
        public static final int transparent_dddddd_selector = 0x7f0606a4;
        public static final int transparent_selector = 0x7f0606a5;
    }

    public static final class id {
        private id() {}

        public static final int animview = 0x7f070025;
        public static final int loading_text = 0x7f070353;
        public static final int progress_dialog_icon = 0x7f0704b3;
    }

    public static final class layout {
        private layout() {}

        public static final int layout_basedialog = 0x7f080168;
        public static final int layout_basedialog2 = 0x7f080169;
    }

    public static final class style {
        private style() {}

        public static final int common_bottom_dialog = 0x7f0b0051;
        public static final int white_middle_txt = 0x7f0b00aa;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] CircleImageView = {
                0x7f03000a, 0x7f03000b, 0x7f03000c, 0x7f030057
        };
        public static final int CircleImageView_border_color = 0;
        public static final int CircleImageView_border_coner = 1;
        public static final int CircleImageView_border_width = 2;
        public static final int CircleImageView_text = 3;
        public static final int[] XDash = {
                0x7f030008, 0x7f030016
        };
        public static final int XDash_background = 0;
        public static final int XDash_height = 1;
        public static final int[] Xcolor = {
                0x7f03000d, 0x7f03000f, 0x7f030022, 0x7f030023, 0x7f030026, 0x7f030027, 0x7f030045, 0x7f030046,
                0x7f030048, 0x7f03004a, 0x7f03004b, 0x7f03006b, 0x7f03006d, 0x7f03006e
        };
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
        public static final int[] maxheightScrollView = {
                0x7f030015
        };
        public static final int maxheightScrollView_fviewHeight = 0;
    }

    public static final class anim {
        private anim() {}

        public static final int common_dialog_enter = 0x7f010003;
        public static final int common_dialog_exit = 0x7f010004;
    }
}
