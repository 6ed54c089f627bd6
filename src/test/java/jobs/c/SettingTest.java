package jobs.c;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.milanix.backend.Backend;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.AboutActivity;
import com.milanix.beltanex.worker.activity.SettingActivity;
import com.milanix.beltanex.worker.activity.SplashActivity;
import com.milanix.beltanex.worker.start.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J28: the settings screen, its about page, and logout (3049, then the app closes through the splash). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingTest {
    Backend backend;
    AppHost host;

    @Before
    public void setUp() throws Exception {
        backend = AppHost.startBackend();
        host = new AppHost();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aboutShowsNameAndVersionThenLogoutClosesTheApp() throws Exception {
        Activity main = host.loginToMain("13800000001", "123456");
        Activity settings = host.start(new Intent(main, SettingActivity.class));
        settings.findViewById(R.id.about_rl).performClick();
        Activity about = host.next(settings, 3000);
        assertTrue(about instanceof AboutActivity);
        assertTrue(((TextView) about.findViewById(R.id.app_name)).getText().toString().startsWith("UU跑腿(校内飞人) "));

        settings.findViewById(R.id.btn_more_exit).performClick();
        host.pass(200);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.sure).performClick();
        host.pass(3000);
        Intent started = shadowOf(settings.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("Close", false));
    }
}
