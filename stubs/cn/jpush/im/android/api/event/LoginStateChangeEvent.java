// Stand-in for the JMessage IM SDK's LoginStateChangeEvent: the session of the logged-in user was
// ended from elsewhere; the local IM replacement has no other device, so it posts none.
package cn.jpush.im.android.api.event;

public class LoginStateChangeEvent {
    public enum Reason {
        user_password_change, user_logout, user_deleted
    }

    private Reason reason;

    public Reason getReason() {
        return reason;
    }
}
