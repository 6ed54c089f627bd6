package com.milanix.beltanex.worker.start;

import com.milanix.backend.Backend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.util.Map;

/** Base of the tests that run the app: for each test, the backend replacement on a free port and the host. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {
    protected Backend backend;
    protected AppHost host;

    @Before
    public void startBackendAndHost() throws Exception {
        backend = AppHost.startBackend();
        host = new AppHost();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** What the backend replacement holds now in one of its maps ("orders", "runners"), to read or to set as earlier work left it. */
    @SuppressWarnings("unchecked")
    public static JSONObject held(Backend backend, String map, String key) throws Exception {
        Field f = Backend.class.getDeclaredField(map);
        f.setAccessible(true);
        return ((Map<String, JSONObject>) f.get(backend)).get(key);
    }
}
