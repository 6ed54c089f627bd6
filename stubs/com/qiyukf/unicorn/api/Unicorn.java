// Stand-in for the customer-service SDK's entry point (the vendor's servers cannot be reached here).
// It keeps the init state, the user info, the unread count with its listeners and the last message;
// the service screen is a ServiceMessageFragment that the project's own activity shows.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;

import java.util.ArrayList;
import java.util.List;

public class Unicorn {

    private static Context context;
    private static YSFOptions options;
    private static YSFUserInfo userInfo;
    private static int unreadCount;
    private static IMMessage lastMessage;
    private static final List<UnreadCountChangeListener> listeners = new ArrayList<>();

    public static boolean init(Context context, String appKey, YSFOptions options) {
        if (context == null || TextUtils.isEmpty(appKey)) {
            return false;
        }
        Unicorn.context = context.getApplicationContext();
        Unicorn.options = options;
        return true;
    }

    // Read by the app through reflection.
    private static boolean isInit() {
        return context != null;
    }

    public static Context getContext() {
        return context;
    }

    /** Null before init: the service screen needs an initialised SDK. */
    public static ServiceMessageFragment newServiceFragment(String title, ConsultSource source, ViewGroup titleBarRightPanel) {
        return isInit() ? new ServiceMessageFragment() : null;
    }

    /** Keeps the user info (null forgets it); false before init, when nothing is kept. */
    public static boolean setUserInfo(YSFUserInfo info, RequestCallback<Void> callback) {
        if (!isInit()) {
            return false;
        }
        userInfo = info;
        if (callback != null) {
            callback.onSuccess(null);
        }
        return true;
    }

    /** Forgets the user, the messages and the unread count. */
    public static void logout() {
        userInfo = null;
        lastMessage = null;
        setUnreadCount(0);
    }

    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
        if (add && !listeners.contains(listener)) {
            listeners.add(listener);
        } else if (!add) {
            listeners.remove(listener);
        }
    }

    public static IMMessage queryLastMessage() {
        return lastMessage;
    }

    /** The service screen shows every message, so showing it leaves none unread. */
    public static void markAllRead() {
        setUnreadCount(0);
    }

    private static void setUnreadCount(int count) {
        if (count == unreadCount) {
            return;
        }
        unreadCount = count;
        for (UnreadCountChangeListener listener : new ArrayList<>(listeners)) {
            listener.onUnreadCountChange(count);
        }
    }
}
