package com.alvirel.finalsmaplibs;

public final class R {
	private R(){}

    public static final class drawable {
        private drawable() {}

        public static final int amap_bus = 2131099658;
        public static final int amap_car = 2131099659;
        public static final int amap_end = 2131099660;
        public static final int amap_man = 2131099661;
        public static final int amap_ride = 2131099662;
        public static final int amap_start = 2131099663;
        public static final int amap_through = 2131099664;
        public static final int dir1 = 2131100030;
        public static final int dir10 = 2131100031;
        public static final int dir11 = 2131100032;
        public static final int dir12 = 2131100033;
        public static final int dir13 = 2131100034;
        public static final int dir14 = 2131100035;
        public static final int dir15 = 2131100036;
        public static final int dir16 = 2131100037;
        public static final int dir2 = 2131100038;
        public static final int dir3 = 2131100039;
        public static final int dir4 = 2131100040;
        public static final int dir5 = 2131100041;
        public static final int dir6 = 2131100042;
        public static final int dir7 = 2131100043;
        public static final int dir8 = 2131100044;
        public static final int dir9 = 2131100045;
    }
}
