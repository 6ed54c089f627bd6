package jobs.b;

import com.milanix.backend.Backend;
import com.milanix.beltanex.worker.start.AppTest;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.Map;

/** Reads and sets what the backend replacement holds, for the tests of group B. */
class BackendState {

    /** The order as grabbed by the runner: what the hall's grab leaves behind. */
    static JSONObject grabbed(Backend backend, String orderId, String userId) throws Exception {
        return AppTest.held(backend, "orders", orderId).put("DriverId", userId).put("State", 3);
    }

    /** The runner logs in on another device, as the backend's login does for it. */
    static void loginElsewhere(Backend backend, String userId) throws Exception {
        java.lang.reflect.Method session = Backend.class.getDeclaredMethod("session", JSONObject.class, String.class);
        session.setAccessible(true);
        synchronized (backend) {
            session.invoke(backend, AppTest.held(backend, "runners", userId), "another-device");
        }
    }

    /** Orders waiting to be announced to the runner (what the backend's announce puts there). */
    @SuppressWarnings("unchecked")
    static java.util.List<String> queue(Backend backend, String userId) throws Exception {
        Field f = Backend.class.getDeclaredField("queues");
        f.setAccessible(true);
        return ((Map<String, java.util.List<String>>) f.get(backend)).computeIfAbsent(userId, k -> new java.util.ArrayList<>());
    }
}
