package com.xg.hw;

public final class R {
    private R() {}

    public static final class string {
        public static final int app_name = 0x7f0a0003;
        
        private string() {}
    }
}
