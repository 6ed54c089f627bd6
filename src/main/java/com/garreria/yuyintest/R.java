package com.garreria.yuyintest;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int background = 2130903048;
        public static final int bottomColor = 2130903053;
        public static final int bottomSize = 2130903055;
        public static final int height = 2130903062;
        public static final int leftBottomMargin = 2130903074;
        public static final int leftColor = 2130903075;
        public static final int leftSize = 2130903078;
        public static final int leftTopMargin = 2130903079;
        public static final int rightBottomMargin = 2130903109;
        public static final int rightColor = 2130903110;
        public static final int rightHeight = 2130903112;
        public static final int rightSize = 2130903114;
        public static final int rightTopMargin = 2130903115;
        public static final int topColor = 2130903147;
        public static final int topMarginLeft = 2130903149;
        public static final int topSize = 2130903150;

        private attr() {
        }
    }

    /**
     * 颜色
     */
    public static final class color {
        public static final int black = 2130968600;
        public static final int color_191919 = 2130968625;
        public static final int color_1a1a1a = 2130968627;
        public static final int color_666666 = 2130968640;
        public static final int color_999999 = 2130968652;
        public static final int color_FFf1f1f1 = 2130968661;
        public static final int color_bbbbbb = 2130968666;
        public static final int color_cccccc = 2130968672;
        public static final int color_dddddd = 2130968678;
        public static final int color_f1f1f1 = 2130968692;
        public static final int color_ff9b00 = 2130968714;
        public static final int transparent = 2130968908;
        public static final int white = 2130968954;

        private color() {
        }
    }

    public static final class dimen {
        public static final int content_100dp = 2131034150;
        public static final int content_10dp = 2131034153;
        public static final int content_txt_middle = 2131034207;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bd_asr_mic = 2131099708;
        public static final int bd_asr_wave = 2131099709;
        public static final int custom_cursor_drawable = 2131099970;
        public static final int fgb_down_fade = 2131100138;
        public static final int icon_cancel_textbg = 2131100382;
        public static final int icon_cancel_topview = 2131100383;
        public static final int icon_voice_note = 2131100616;
        public static final int icon_voice_note0 = 2131100617;
        public static final int icon_voice_note1 = 2131100618;
        public static final int icon_voice_note2 = 2131100619;
        public static final int icon_voice_note_press = 2131100620;
        public static final int icon_voice_note_selector = 2131100621;
        public static final int icon_voice_red_boll = 2131100622;
        public static final int icon_warning_short = 2131100628;
        public static final int iconfont_jianpan = 2131100637;
        public static final int iconfont_voice_selector = 2131100638;
        public static final int iconfont_yuyin = 2131100639;
        public static final int record_bg = 2131101014;

        private drawable() {
        }

    }

    public static final class id {
        public static final int imageView = 2131165736;
        public static final int imageView2 = 2131165738;
        public static final int span_cancel = 2131166631;
        public static final int span_is_speaking = 2131166633;
        public static final int span_short = 2131166636;
        public static final int speech_tips = 2131166640;
        public static final int wave = 2131167192;

        private id() {
        }

    }

    public static final class layout {
        public static final int popup_speech = 2131231119;

        private layout() {
        }

    }

    public static final class style {
        public static final int white_middle_txt = 2131427498;

        private style() {
        }

    }

    public static final class styleable {
        /**
         * Attributes that can be used with a XDash.
         *
         * @see #XDash_background
         * @see #XDash_height
         */
        public static final int[] XDash = { //
                R.attr.background, //
                R.attr.height //
        };

        public static final int XDash_background = 0;
        public static final int XDash_height = 1;

        public static final int[] Xcolor = { //
                R.attr.bottomColor, //
                R.attr.bottomSize, //
                R.attr.leftBottomMargin, //
                R.attr.leftColor, //
                R.attr.leftSize, //
                R.attr.leftTopMargin, //
                R.attr.rightBottomMargin, //
                R.attr.rightColor, //
                R.attr.rightHeight, //
                R.attr.rightSize, //
                R.attr.rightTopMargin, //
                R.attr.topColor, //
                R.attr.topMarginLeft, //
                R.attr.topSize //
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

        private styleable() {
        }
    }

    public static final class anim {
        public static final int icon_voice_note_anim = 2130771991;

        private anim() {
        }
    }
}
