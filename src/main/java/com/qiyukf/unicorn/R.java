package com.qiyukf.unicorn;

public final class R {

    public static final class id {
        public static final int ysf_bot_footer_layout = 2131167223;
        public static final int ysf_bot_footer_text = 2131167224;
        public static final int ysf_bot_list_close = 2131167225;
        public static final int ysf_bot_list_placeholder = 2131167226;
        public static final int ysf_bot_list_title = 2131167227;
        public static final int ysf_holder_card_container = 2131167266;
        public static final int ysf_holder_card_divider = 2131167267;
        public static final int ysf_lv_bot_list = 2131167293;
        public static final int ysf_ptr_layout_bot_list = 2131167353;
        public static final int ysf_tv_bot_list_title = 2131167375;

        private id() {
        }
    }

    public static final class layout {
        public static final int ysf_message_item_bot_list = 2131231236;
        public static final int ysf_message_item_card_layout = 2131231240;
        public static final int ysf_popup_window_bot_list = 2131231285;
        public static final int ysf_view_holder_card = 2131231304;

        private layout() {
        }
    }

    public static final class string {
        public static final int ysf_bot_load_more_disabled = 2131361803;

        private string() {
        }
    }

    public static final class style {
        public static final int ysf_dialog_window_animation_style = 2131427344;

        private style() {
        }
    }
}
