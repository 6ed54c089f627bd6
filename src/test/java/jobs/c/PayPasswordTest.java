package jobs.c;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.SetPayPasswordActivity;
import com.milanix.beltanex.worker.start.AppTest;
import com.wt.beltanex.worker.redpackage.SettingPayPasswordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login password + SMS code, then six digits twice on the keypad set the pay password. */
public class PayPasswordTest extends AppTest {
    void type(Activity keypad, String digits) {
        for (char c : digits.toCharArray())
            keypad.findViewById(keypad.getResources().getIdentifier("num" + c, "id", keypad.getPackageName())).performClick();
    }

    @Test
    public void setPayPasswordWithLoginPasswordAndSmsCode() throws Exception {
        Activity main = host.loginToMain("13800000001", "123456");
        Activity verify = host.start(new Intent(main, SetPayPasswordActivity.class));
        assertEquals("13800000001", ((EditText) verify.findViewById(R.id.phone_number)).getText().toString());
        verify.findViewById(R.id.chronometer_message).performClick();
        host.pass(2000);
        ((EditText) verify.findViewById(R.id.verificode)).setText(backend.lastCode("13800000001"));
        ((EditText) verify.findViewById(R.id.login_password)).setText("123456");
        verify.findViewById(R.id.btn_next_step).performClick();
        Activity keypad = host.next(verify, 5000);
        assertTrue(keypad instanceof SettingPayPasswordActivity);

        type(keypad, "135790");
        type(keypad, "135791");
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        type(keypad, "135790");
        keypad.findViewById(R.id.txt_sure).performClick();
        host.pass(3000);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(keypad.isFinishing());
        assertEquals(1, ((BaseApplication) main.getApplication()).getBaseUserInfoConfig().getIsSetPayPwd());
    }
}
