package jobs.c;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.milanix.backend.Backend;
import com.milanix.beltanex.worker.activity.CompleteInfoActivity;
import com.milanix.beltanex.worker.activity.fragment.FragmentAuditPassed;
import com.milanix.beltanex.worker.activity.fragment.FragmentInfoCompelete;
import com.milanix.beltanex.worker.global.ConstGloble;
import com.milanix.beltanex.worker.start.AppHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertTrue;

/** J06: the older three-step registration screen (started by nothing in the app) shows the step of the account's state. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CompleteInfoStepsTest {
    Backend backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    boolean shows(Activity screen, Class<?> fragment) {
        for (android.support.v4.app.Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments())
            if (fragment.isInstance(f) && f.isVisible())
                return true;
        return false;
    }

    AppHost start(int newRunner) throws Exception {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/com/milanix/backend/seed.json")), StandardCharsets.UTF_8));
        seed.getJSONArray("Runners").getJSONObject(newRunner).put("AccountState", 0).put("ExamState", 0);
        backend = Backend.start(0, new ByteArrayInputStream(seed.toString().getBytes(StandardCharsets.UTF_8)));
        ConstGloble.SERVER_URL = new String[]{"http://127.0.0.1:" + backend.port() + "/"};
        return new AppHost();
    }

    @Test
    public void newAccountIsAskedForItsInfo() throws Exception {
        AppHost host = start(1); // runner 1002 has just registered (state 0)
        Activity main = host.loginToMain("13800000002", "654321");
        host.pass(2000);
        assertTrue(shows(host.start(new Intent(main, CompleteInfoActivity.class)), FragmentInfoCompelete.class));
    }

    @Test
    public void approvedAccountSeesAuditPassed() throws Exception {
        AppHost host = start(1);
        Activity main = host.loginToMain("13800000001", "123456");
        host.pass(2000);
        assertTrue(shows(host.start(new Intent(main, CompleteInfoActivity.class)), FragmentAuditPassed.class));
    }
}
