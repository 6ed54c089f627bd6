package jobs.e;

import com.milanix.backend.Backend;
import com.milanix.beltanex.worker.global.ConstGloble;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Group E's hand on the backend replacement: starts it from a changed seed. */
class Seeds {

    /** The seed of stubs/ as JSON, to change before starting. */
    static JSONObject seed() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/com/milanix/backend/seed.json")), StandardCharsets.UTF_8));
    }

    /** The runner record of the seed with the given user id. */
    static JSONObject runner(JSONObject seed, String userId) throws Exception {
        for (int i = 0; i < seed.getJSONArray("Runners").length(); i++)
            if (seed.getJSONArray("Runners").getJSONObject(i).getString("UserId").equals(userId))
                return seed.getJSONArray("Runners").getJSONObject(i);
        return null;
    }

    /** Starts the backend from the seed on a free port and points the app at it. */
    static Backend start(JSONObject seed) throws Exception {
        Backend backend = Backend.start(0, new ByteArrayInputStream(seed.toString().getBytes(StandardCharsets.UTF_8)));
        ConstGloble.SERVER_URL = new String[]{"http://127.0.0.1:" + backend.port() + "/"};
        return backend;
    }
}
