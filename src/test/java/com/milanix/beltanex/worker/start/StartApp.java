package com.milanix.beltanex.worker.start;

import android.app.Activity;

import com.milanix.backend.Backend;
import com.milanix.beltanex.worker.activity.NewLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start(18765);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        host.pictures = true;
        Activity screen = host.launch();
        for (int i = 0; i < 8 && screen != null; i++) {
            if (screen instanceof NewLoginActivity && System.getProperty("phone") != null) {
                host.login(screen, System.getProperty("phone"), System.getProperty("password"));
            }
            screen = host.next(screen, 20000);
        }
    }
}
