package lc.com.wup;

public final class R {
    private R() {}

    public static final class string {
        private string() {}
        public static final int app_name = 2131361795;// 0x7f0a0003
               
    }

}
