package jobs.b;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alvirel.activity.CommonDialogActivity;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app-wide dialogs the server's answers open (logged in elsewhere, server message, update). */
public class AppDialogsTest extends LoggedInTest {
    @After
    public void tearDown() {
        SplashActivity.isExit = false;
    }

    /** Waits for the app to start a screen of the given class (a dialog screen of type 0), skipping others it starts meanwhile. */
    Intent awaitStart(Class<?> cls, long maxMillis) throws Exception {
        long end = System.currentTimeMillis() + maxMillis;
        while (System.currentTimeMillis() < end) {
            host.pass(200);
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())
                        && i.getIntExtra("DialogType", 0) == 0)
                    return i;
        }
        return null;
    }

    @Test
    public void aLoginOnAnotherDeviceEndsThisSessionWithTheOfflineNotice() throws Exception {
        BackendState.loginElsewhere(backend, "1001");
        main.findViewById(R.id.item_1).performClick(); // the runner opens the order hall, which asks the server
        Intent notice = awaitStart(CommonDialogActivity.class, 20000);
        assertEquals(0, notice.getIntExtra("DialogType", -1));

        Activity dialog = host.start(notice);
        assertEquals("下线通知！", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("您的帐号在异地登录，请重新登录", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("", Utility.getBaseApplication(main).getBaseUserInfoConfig().getToken());

        dialog.findViewById(R.id.sure).performClick();
        Intent exit = awaitStart(SplashActivity.class, 1000);
        assertTrue(exit.getBooleanExtra("Close", false));
    }
}
