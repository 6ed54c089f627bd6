package jobs.b;

import android.app.Activity;

import com.alvirel.activity.MainVoiceActivity;
import com.milanix.beltanex.worker.start.AppTest;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of group B's tests that begin on the main screen of a logged-in runner, with no screen yet asked for. */
abstract class LoggedInTest extends AppTest {
    Activity main;

    @Before
    public void loginToMain() throws Exception {
        main = host.loginToMain("13800000001", "123456");
        assertTrue(main instanceof MainVoiceActivity);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }
}
