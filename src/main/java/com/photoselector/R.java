package com.photoselector;

public final class R {

    public static final class color {
        public static final int white = 2130968954;

        private color() {
        }
    }
}
