package com.milanix.beltanex.worker.start;

import com.milanix.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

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
}
