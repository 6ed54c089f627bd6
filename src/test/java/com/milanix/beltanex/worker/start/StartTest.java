package com.milanix.beltanex.worker.start;

import android.app.Activity;

import com.alvirel.activity.MainVoiceActivity;
import com.milanix.beltanex.worker.activity.NewLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** From SplashActivity to the main screen, through the login screen or the saved account. */
public class StartTest extends AppTest {
    @Test
    public void loginThenSavedAccountStartsStraightToTheMainScreen() throws Exception {
        Activity login = host.next(host.launch(), 20000);
        assertTrue(login instanceof NewLoginActivity);
        host.login(login, "13800000001", "123456");
        assertTrue(host.next(login, 20000) instanceof MainVoiceActivity);

        // The next start logs in by itself with the saved phone and password.
        Activity again = host.next(host.launch(), 20000);
        assertTrue(again instanceof MainVoiceActivity);
    }

    @Test
    public void wrongPasswordShowsTheServersRefusalAndStaysOnTheLoginScreen() throws Exception {
        Activity login = host.next(host.launch(), 20000);
        host.login(login, "13800000001", "000000");
        assertNull(host.next(login, 3000));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((android.widget.EditText) login.findViewById(com.milanix.beltanex.worker.R.id.edit_userpwd)).getText().toString());
    }
}
