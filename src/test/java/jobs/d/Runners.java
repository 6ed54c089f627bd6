package jobs.d;

import com.milanix.backend.Backend;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.Map;

/** Reads what the backend now holds for a runner, or for an order. */
final class Runners {
    @SuppressWarnings("unchecked")
    static JSONObject of(Backend backend, String userId) throws Exception {
        Field f = Backend.class.getDeclaredField("runners");
        f.setAccessible(true);
        return ((Map<String, JSONObject>) f.get(backend)).get(userId);
    }

    /** The order, to set as the runner's own work would have left it. */
    @SuppressWarnings("unchecked")
    static JSONObject order(Backend backend, String orderId) throws Exception {
        Field f = Backend.class.getDeclaredField("orders");
        f.setAccessible(true);
        return ((Map<String, JSONObject>) f.get(backend)).get(orderId);
    }
}
