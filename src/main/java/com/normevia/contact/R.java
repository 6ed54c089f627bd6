package com.normevia.contact;

public final class R {
    private R() {}
	public static final class layout {
		private layout() {}

		public static final int addressbook_activity = 0x7f080058;
		public static final int list_item = 0x7f080179;
		public static final int adressbook_content = 0x7f080059;
		public static final int no_contacts = 0x7f080183;
		public static final int shareaddressbook_activity = 0x7f0801a7;
		public static final int sharelist_item = 0x7f0801a8;
	}
    public static final class dimen {
		public static final int index_txt_size = 0x7f050098;
    	private dimen(){}
    }
	public static final class drawable {
		private drawable() {}

		public static final int address_edit_bg = 0x7f060005;
		public static final int adress_icon_user = 0x7f060008;
		public static final int adress_select_search = 0x7f060009;
		public static final int bottom_line = 0x7f0600ac;
		public static final int btn_invite_bg = 0x7f0600c9;
		public static final int contact_item_selector = 0x7f06012d;
		public static final int head_selector = 0x7f06028c;
		public static final int ic_launcher = 0x7f0602a5;
		public static final int img_back = 0x7f0603e7;
		public static final int lib_contact_icon_head = 0x7f06043a;
		public static final int lib_contact_icon_normal = 0x7f06043b;
		public static final int lib_contact_icon_selected = 0x7f06043c;
		public static final int round_bg = 0x7f06057c;
		public static final int round_bg_pressed = 0x7f06057d;
		public static final int round_bg_selector = 0x7f06057e;
		public static final int translate_shadow = 0x7f0606a2;
	}
	public static final class color {
		private color() {}

		public static final int contact_bottom_line = 0x7f04009a;
		public static final int contact_item_pressed = 0x7f04009b;
		public static final int contact_line = 0x7f04009c;
        public static final int darkgray = 0x7f0400a9;
        public static final int darksetgray = 0x7f0400aa;
	}
	public static final class id {
		private id() {}

		public static final int addressbook_back = 0x7f070016;
		public static final int cancel = 0x7f0700aa;
		public static final int dialog = 0x7f070132;
		public static final int f_search = 0x7f0701b3;
		public static final int invite = 0x7f070280;
		public static final int invite_num = 0x7f070284;
		public static final int listview = 0x7f070326;
		public static final int ly_invite = 0x7f07035f;
		public static final int plentyinvite = 0x7f070451;
		public static final int search_list = 0x7f07056a;
		public static final int selectAll = 0x7f070572;
		public static final int selectContact = 0x7f070573;
		public static final int sidebar = 0x7f07059d;
		public static final int title = 0x7f070635;
		public static final int tv_lv_item_name = 0x7f0706ba;
		public static final int tv_lv_item_num = 0x7f0706bb;
		public static final int tv_lv_item_tag = 0x7f0706bc;
		public static final int view_head = 0x7f0707ac;
		public static final int view_invite = 0x7f0707ad;
		public static final int view_invited = 0x7f0707ae;
		public static final int left_search_icon = 0x7f07030d;
	}
}
