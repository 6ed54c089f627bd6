package jobs.c;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.alvirel.activity.MainVoiceActivity;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.ModifyPwdActivity;
import com.milanix.beltanex.worker.activity.NewLoginActivity;
import com.milanix.beltanex.worker.activity.VerifiphoneActivity;
import com.milanix.beltanex.worker.start.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Forgot password on the login screen, SMS code, new password, then the app logs in with it. */
public class ForgotPasswordTest extends AppTest {
    @Test
    public void resetBySmsCodeThenLogsInWithTheNewPassword() throws Exception {
        Activity login = host.next(host.launch(), 20000);
        assertTrue(login instanceof NewLoginActivity);
        login.findViewById(R.id.txt_forgetpwd).performClick();
        Activity verify = host.next(login, 5000);
        assertTrue(verify instanceof VerifiphoneActivity);
        assertEquals("忘记密码", ((TextView) verify.findViewById(R.id.bar_middle_text)).getText().toString());

        ((EditText) verify.findViewById(R.id.edit_phone)).setText("13800000002");
        verify.findViewById(R.id.chronometer).performClick();
        host.pass(2000);
        ((EditText) verify.findViewById(R.id.edit_code)).setText(backend.lastCode("13800000002"));
        verify.findViewById(R.id.btn_sure).performClick();
        Activity modify = host.next(verify, 10000);
        assertTrue(modify instanceof ModifyPwdActivity);

        ((EditText) modify.findViewById(R.id.edit_new_pwd)).setText("abc12345");
        ((EditText) modify.findViewById(R.id.edit_confirm_pwd)).setText("abc12345");
        modify.findViewById(R.id.btn_sure).performClick();
        assertTrue(host.next(modify, 20000) instanceof MainVoiceActivity);
    }
}
