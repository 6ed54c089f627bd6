// Stand-in for the event bus inside the JMessage IM SDK: delivers a posted event to each registered
// receiver's public onEvent(EventType) at once and onEventMainThread(EventType) on the main thread.
package cn.jpush.im.android.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    private final List<Object> receivers = new CopyOnWriteArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object receiver) {
        if (!receivers.contains(receiver)) receivers.add(receiver);
    }

    public void unregister(Object receiver) {
        receivers.remove(receiver);
    }

    /** Forgets every receiver (a new app process has none). */
    public void reset() {
        receivers.clear();
    }

    public void post(final Object event) {
        for (final Object receiver : receivers) {
            for (final Method method : receiver.getClass().getMethods()) {
                if (method.getParameterTypes().length != 1
                        || !method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                if (method.getName().equals("onEvent")) {
                    invoke(receiver, method, event);
                } else if (method.getName().equals("onEventMainThread")) {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        invoke(receiver, method, event);
                    } else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (receivers.contains(receiver)) invoke(receiver, method, event);
                            }
                        });
                    }
                }
            }
        }
    }

    private static void invoke(Object receiver, Method method, Object event) {
        try {
            method.invoke(receiver, event);
        } catch (Exception e) {
            throw new RuntimeException("event receiver failed: " + method, e);
        }
    }
}
