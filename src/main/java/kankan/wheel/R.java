package kankan.wheel;

public final class R {
	private R() {
	}

	public static final class anim {
		public static final int dialog_enter = 2130771974;
		public static final int dialog_exit = 2130771975;
		public static final int zoom_down = 2130772022;
		public static final int zoom_up = 2130772023;

		private anim() {
		}
	}

	public static final class color {
		public static final int dark_line = 2130968736;
		public static final int timezone_line = 2130968903;

		private color() {
		}
	}

	public static final class dimen {
		public static final int time_zone_topbar_height = 2131034357;
		public static final int timezone_item_height = 2131034358;
		public static final int timezone_title_padding = 2131034359;

		private dimen() {
		}
	}

	public static final class drawable {
		public static final int add_safe_txt_selector = 2131099652;
		public static final int button_background = 2131099882;
		public static final int dialog_close_icon = 2131099991;
		public static final int fgb_button_background = 2131100132;
		public static final int queue_add_time_pic = 2131100998;
		public static final int sure_btn_bg_selector = 2131101290;
		public static final int wheel_bg = 2131101561;
		public static final int wheel_my_bg = 2131101562;
		public static final int wheel_val = 2131101563;
		public static final int whetime_pick_bottom_line = 2131101564;
		public static final int wtime_pick_bottom_line = 2131101581;

		private drawable() {
		}
	}

	public static final class id {
		public static final int cancel = 2131165354;
		public static final int end_hour = 2131165598;
		public static final int end_minute = 2131165600;
		public static final int hour = 2131165719;
		public static final int m_timeview = 2131166050;
		public static final int minute = 2131166091;
		public static final int noon = 2131166156;
		public static final int queue_time = 2131166422;
		public static final int select_day = 2131166586;
		public static final int select_hour = 2131166587;
		public static final int select_month = 2131166588;
		public static final int select_type = 2131166590;
		public static final int select_year = 2131166591;
		public static final int start_hour = 2131166649;
		public static final int start_minute = 2131166651;
		public static final int sure = 2131166726;
		public static final int title = 2131166773;

		private id() {
		}
	}

	public static final class layout {
		public static final int dialog_add_timezone = 2131230833;
		public static final int dialog_timezone = 2131230901;
		public static final int dialog_timezone_new = 2131230902;
		public static final int dialog_z_timezone = 2131230919;
		public static final int dialog_z_timezone_new = 2131230920;
		public static final int include_select_time_topbar = 2131231024;
		public static final int include_time_dialog_titlebar = 2131231032;
		public static final int include_time_sure = 2131231033;
		public static final int view_choose_leave = 2131231159;
		public static final int view_choose_leave_type = 2131231160;
		public static final int view_choose_opening_timer = 2131231161;
		public static final int view_timer = 2131231191;

		private layout() {
		}
	}

	public static final class style {
		public static final int TimezoneDialog = 2131427392;
		public static final int mystyle = 2131427456;
		public static final int timezone_title_button = 2131427484;
		public static final int zoom = 2131427513;

		private style() {
		}
	}
}
