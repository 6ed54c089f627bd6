// Stand-in for the JMessage IM SDK's SessionManager: the user id of the session the local IM
// replacement has open (0 when logged out).
package cn.jpush.im.android;

public class SessionManager {
    private static long sUid;

    public static long getUid() {
        return sUid;
    }

    public static void setUid(long uid) {
        sUid = uid;
    }
}
