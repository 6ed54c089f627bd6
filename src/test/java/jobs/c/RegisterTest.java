package jobs.c;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alvirel.activity.MainVoiceActivity;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.RegisterActivity;
import com.milanix.beltanex.worker.activity.WebViewFunction;
import com.milanix.beltanex.worker.activity.WebViewtActivity;
import com.milanix.beltanex.worker.start.AppTest;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen's sign-up page, and the native register screen (started by nothing in the app): phone, code, password, then auto-login. */
public class RegisterTest extends AppTest {
    @Test
    public void registerANewPhoneThenOpensTheMainScreen() throws Exception {
        Activity login = host.next(host.launch(), 20000);
        Activity register = host.start(new Intent(login, RegisterActivity.class));
        assertEquals("注册", ((TextView) register.findViewById(R.id.bar_middle_text)).getText().toString());
        // The city picker is a web page; its script answers with the chosen open city (1013 list).
        register.findViewById(R.id.select_city).performClick();
        Intent picker = shadowOf(register).getNextStartedActivityForResult().intent;
        shadowOf(register).getNextStartedActivity();
        assertEquals(WebViewtActivity.class.getName(), picker.getComponent().getClassName());
        Activity page = host.start(picker);
        ((WebViewFunction) shadowOf((WebView) page.findViewById(R.id.sender_list_webview)).getJavascriptInterface("slkj"))
                .ResultCheckCityInfo("1", "Hangzhou");
        shadowOf(Looper.getMainLooper()).idle();
        // The system hands the page's answer to the register screen before bringing it back.
        shadowOf(register).receiveResult(picker, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        host.pass(100);
        assertEquals("Hangzhou", ((TextView) register.findViewById(R.id.city_location)).getText().toString());
        ((EditText) register.findViewById(R.id.register_number)).setText("13800000009");
        register.findViewById(R.id.chronometer).performClick();
        host.pass(2000);
        ((EditText) register.findViewById(R.id.register_verfy)).setText(backend.lastCode("13800000009"));
        ((EditText) register.findViewById(R.id.register_password)).setText("abc12345");
        int unticked = ((TextView) register.findViewById(R.id.allow_server)).getCurrentTextColor();
        register.findViewById(R.id.allow_server).performClick();
        assertNotEquals(unticked, ((TextView) register.findViewById(R.id.allow_server)).getCurrentTextColor()); // the agreement shows ticked
        register.findViewById(R.id.tv_submit).performClick();
        assertTrue(host.next(register, 20000) instanceof MainVoiceActivity);
    }

    @Test
    public void theSignUpPageFromTheLoginScreenRegistersAndLogsTheRunnerIn() throws Exception {
        Activity login = host.next(host.launch(), 20000);
        login.findViewById(R.id.txt_register).performClick();
        Activity page = host.next(login, 3000);
        WebView web = page.findViewById(R.id.sender_list_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // What the page's form sends, as its browser would: 获取验证码, then 注册; the answer hands the runner to the app.
        assertTrue(get(url).contains("获取验证码"));
        get(url + "&send=1&phone=13800000009");
        String done = get(url + "&phone=13800000009&password=abc12345&city=1&code=" + backend.lastCode("13800000009"));
        assertTrue(done.contains("slkj.gotoLogin(\"13800000009\", \"abc12345\")"));
        ((WebViewFunction) shadowOf(web).getJavascriptInterface("slkj")).gotoLogin("13800000009", "abc12345");
        assertTrue(host.next(page, 20000) instanceof MainVoiceActivity);
    }

    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
