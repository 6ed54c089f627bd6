package jobs.c;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alvirel.activity.MainVoiceActivity;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.ModifyPhoneNumActivity;
import com.milanix.beltanex.worker.activity.ModifySuccessActivity;
import com.milanix.beltanex.worker.activity.NewLoginActivity;
import com.milanix.beltanex.worker.activity.SafeCenterActivity;
import com.milanix.beltanex.worker.activity.SafeVerifyUserActivity;
import com.milanix.beltanex.worker.start.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Safety centre, verify name + ID card (3058), new phone + SMS code (3044), then log in with the new phone. */
public class ChangePhoneTest extends AppTest {
    @Test
    public void verifyIdentityThenChangePhoneAndLogInWithIt() throws Exception {
        Activity main = host.loginToMain("13800000001", "123456");
        shadowOf(main.getApplication()).clearNextStartedActivities(); // the main screen's guide page is not followed here
        Activity centre = host.start(new Intent(main, SafeCenterActivity.class));
        centre.findViewById(R.id.rl_verify_user).performClick();
        Activity verify = host.next(centre, 3000);
        assertTrue(verify instanceof SafeVerifyUserActivity);
        assertEquals("Li Lei", ((EditText) verify.findViewById(R.id.et_name)).getText().toString());
        ((EditText) verify.findViewById(R.id.et_password)).setText("123456");

        ((EditText) verify.findViewById(R.id.et_idCard)).setText("330100200002020022"); // another runner's ID card
        verify.findViewById(R.id.tv_submit).performClick();
        host.pass(1000);
        assertNull(shadowOf(verify).getNextStartedActivity());
        assertEquals("身份证号码错误", ShadowToast.getTextOfLatestToast());

        ((EditText) verify.findViewById(R.id.et_idCard)).setText("330100200001010011");
        verify.findViewById(R.id.tv_submit).performClick();
        Activity change = host.next(verify, 3000);
        assertTrue(change instanceof ModifyPhoneNumActivity);
        assertEquals("修改手机号", ((finals.AppBar) change.findViewById(R.id.app_bar)).getTitleTextView().getText().toString());
        ((EditText) change.findViewById(R.id.et_phonenum)).setText("13800000003");
        change.findViewById(R.id.btn_getcode).performClick();
        host.pass(2000);
        ((EditText) change.findViewById(R.id.et_verify)).setText(backend.lastCode("13800000003"));
        change.findViewById(R.id.tv_submit).performClick();
        Activity done = host.next(change, 3000);
        assertTrue(done instanceof ModifySuccessActivity);
        assertEquals("13800000003", ((TextView) done.findViewById(R.id.tv_new_phone)).getText().toString());

        done.findViewById(R.id.tv_relogin).performClick();
        Activity login = host.next(done, 3000);
        assertTrue(login instanceof NewLoginActivity);
        host.login(login, "13800000003", "123456");
        assertTrue(host.next(login, 20000) instanceof MainVoiceActivity);
    }
}
