package jobs.c;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.AboutActivity;
import com.milanix.beltanex.worker.activity.SettingActivity;
import com.milanix.beltanex.worker.activity.SplashActivity;
import com.milanix.beltanex.worker.start.AppTest;

import jobs.d.Views;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen from the profile page, its about page, and logout (3049, then the app closes through the splash). */
public class SettingTest extends AppTest {
    @Test
    public void aboutShowsNameAndVersionThenLogoutClosesTheApp() throws Exception {
        Activity main = host.loginToMain("13800000001", "123456");
        main.findViewById(R.id.left_function).performClick();
        Activity self = host.next(main, 10000);
        host.pass(2000);
        Views.tap(Views.withText(self.getWindow().getDecorView(), "Settings"));
        Activity settings = host.next(self, 5000);
        assertTrue(settings instanceof SettingActivity);
        settings.findViewById(R.id.about_rl).performClick();
        Activity about = host.next(settings, 3000);
        assertTrue(about instanceof AboutActivity);
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertTrue(((TextView) about.findViewById(R.id.app_name)).getText().toString().contains(") " + version));

        settings.findViewById(R.id.cancel_agreement).performClick();
        host.pass(1000);
        Dialog cancel = ShadowDialog.getLatestDialog();
        assertTrue(cancel.findViewById(R.id.edit).getWidth() > 200); // room to type the password
        ((TextView) cancel.findViewById(R.id.edit)).setText("123456");
        Views.tap(Views.withText(cancel.getWindow().getDecorView(), "确定"));
        ((TextView) cancel.findViewById(R.id.reason)).setText("Moving away");
        Views.tap(Views.withText(cancel.getWindow().getDecorView(), "确定"));
        host.pass(200);
        assertTrue(Views.withText(cancel.getWindow().getDecorView(), "Once the cancellation is approved this account can no longer take orders; unpaid income is settled first.") != null); // the server's notice, last step
        cancel.dismiss();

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
