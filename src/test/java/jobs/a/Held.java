package jobs.a;

import com.milanix.backend.Backend;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.Map;

/** Reads and sets what the backend replacement holds (its orders), for group A's tests. */
class Held {

    @SuppressWarnings("unchecked")
    static JSONObject order(Backend backend, String id) throws Exception {
        Field f = Backend.class.getDeclaredField("orders");
        f.setAccessible(true);
        return ((Map<String, JSONObject>) f.get(backend)).get(id);
    }

    /** The order as the runner's grab leaves it: his (state 3), due in an hour. */
    static JSONObject grabbed(Backend backend, String id, String userId) throws Exception {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return order(backend, id).put("DriverId", userId).put("State", 3).put("AccepTime", f.format(new java.util.Date()))
                .put("ExpectedFinishTime", f.format(new java.util.Date(System.currentTimeMillis() + 3600000L)));
    }

    /** The order as the runner's grab and pickup leave it: his, picked up (state 5). */
    static JSONObject pickedUp(Backend backend, String id, String userId) throws Exception {
        return grabbed(backend, id, userId).put("State", 5);
    }
}
