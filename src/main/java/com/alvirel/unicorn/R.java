package com.alvirel.unicorn;

public final class R {

    public static final class id {
        public static final int viewPager = 2131167138;

        private id() {
        }
    }
}
