// Stand-in for the customer-service IM layer's service lookup. It serves MsgServiceObserve, which
// keeps the registered custom-notification observers (no server here sends any).
package com.qiyukf.nimlib.sdk;

import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;

import java.util.ArrayList;
import java.util.List;

public class NIMClient {

    private static final List<Observer<CustomNotification>> observers = new ArrayList<>();

    private static final MsgServiceObserve MSG_SERVICE_OBSERVE = new MsgServiceObserve() {
        @Override
        public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
            if (register && !observers.contains(observer)) {
                observers.add(observer);
            } else if (!register) {
                observers.remove(observer);
            }
        }
    };

    public static <T> T getService(Class<T> clazz) {
        if (clazz == MsgServiceObserve.class) {
            return clazz.cast(MSG_SERVICE_OBSERVE);
        }
        throw new IllegalArgumentException("no such service: " + clazz.getName());
    }
}
