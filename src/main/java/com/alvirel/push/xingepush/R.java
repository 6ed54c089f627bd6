package com.alvirel.push.xingepush;

public final class R {
	private R() {

	}

	public static final class string {

		private string() {

		}

		public static final int app_name = 0x7f0a0003;
	}

	public static final class id {

		private id() {

		}

		public static final int chronometer = 0x7f0700c9;

		public static final int normal = 0x7f0703cd;

		public static final int image = 0x7f070227;

		public static final int info = 0x7f070270;

		public static final int icon = 0x7f070219;

		public static final int bottom = 0x7f07005b;

		public static final int text2 = 0x7f070616;

		public static final int text = 0x7f070613;

		public static final int time = 0x7f070624;

		public static final int top = 0x7f07064a;

		public static final int title = 0x7f070635;

		public static final int scrollView = 0x7f070564;
	}

	public static final class attr {

		private attr() {

		}

		public static final int subtitle = 0x7f030050;

		public static final int height = 0x7f030016;

		public static final int textAllCaps = 0x7f030058;

		public static final int background = 0x7f030008;

		public static final int switchMinWidth = 0x7f030054;

		public static final int title = 0x7f030069;

		public static final int thumbTextPadding = 0x7f030065;

		public static final int track = 0x7f03006f;

		public static final int switchPadding = 0x7f030055;
	}
}
