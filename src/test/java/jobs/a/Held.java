package jobs.a;

import com.milanix.backend.Backend;
import com.milanix.beltanex.worker.start.AppTest;

import org.json.JSONObject;

/** Sets the backend replacement's orders as the runner's earlier work leaves them, for group A's tests. */
class Held {

    /** The order as the runner's grab leaves it: his (state 3), due in an hour. */
    static JSONObject grabbed(Backend backend, String id, String userId) throws Exception {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return AppTest.held(backend, "orders", id).put("DriverId", userId).put("State", 3).put("AccepTime", f.format(new java.util.Date()))
                .put("ExpectedFinishTime", f.format(new java.util.Date(System.currentTimeMillis() + 3600000L)));
    }

    /** The order as the runner's grab and pickup leave it: his, picked up (state 5). */
    static JSONObject pickedUp(Backend backend, String id, String userId) throws Exception {
        return grabbed(backend, id, userId).put("State", 5);
    }
}
