// Stand-in for the ChinaUMS payment SDK's R class: the one resource the app reaches through it,
// with the value the app R gives the same name.
package com.chinaums.pppay;

public final class R {

    public static final class color {
        public static final int color_a1a1a1 = 2130968662;

        private color() {
        }
    }
}
