package com.alvirel.colorfilter;

public final class R {

    public static final class styleable {
        public static final int[] FinalsFilterColor = {2130903084};
        public static final int FinalsFilterColor_pressedColor = 0;

        private styleable() {
        }
    }
}
