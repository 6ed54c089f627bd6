package jobs.e;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alvirel.activity.MainVoiceActivity;
import com.alvirel.activity.newres.StopWorkDialog;
import com.milanix.backend.Backend;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.WebViewFunction;
import com.milanix.beltanex.worker.start.AppHost;
import com.milanix.beltanex.worker.view.TransportModeDialog;

import jobs.d.Views;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static com.milanix.beltanex.worker.start.AppTest.held;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page of the main screen: start and stop work (with a transport and a photo where asked), the status banner. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text sizes: Views finds only text with room to show
public class HomeWorkStateTest {
    Backend backend;
    AppHost host;

    @After
    public void tearDown() {
        if (backend != null)
            backend.stop();
    }

    MainVoiceActivity login(JSONObject seed, String phone, String password) throws Exception {
        backend = Seeds.start(seed);
        host = new AppHost();
        MainVoiceActivity main = (MainVoiceActivity) host.loginToMain(phone, password);
        host.pass(2000);
        return main;
    }

    @Test
    public void startWorkThenStopWorkThroughTheStopDialog() throws Exception {
        MainVoiceActivity main = login(Seeds.seed(), "13800000001", "123456");
        // A verified runner sees the work header with today's figures, and the start button.
        assertNotNull(main.findViewById(R.id.today_order_count));
        assertEquals(View.GONE, main.findViewById(R.id.rl_verify).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ts_text).getVisibility()); // no head-photo review to tell of

        main.findViewById(R.id.btn_sb).performClick();
        host.pass(2000);
        assertEquals(1, held(backend, "runners", "1001").getInt("WorkState"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_sg).getVisibility());

        main.findViewById(R.id.btn_sg).performClick();
        host.pass(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof StopWorkDialog && dialog.isShowing());
        dialog.findViewById(R.id.stop_work).performClick();
        host.pass(2000);
        assertEquals(0, held(backend, "runners", "1001").getInt("WorkState"));
        assertEquals(View.GONE, main.findViewById(R.id.btn_sg).getVisibility());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void continuingWorkInTheStopDialogKeepsTheRunnerAtWork() throws Exception {
        MainVoiceActivity main = login(Seeds.seed(), "13800000001", "123456");
        main.findViewById(R.id.btn_sb).performClick();
        host.pass(2000);
        main.findViewById(R.id.btn_sg).performClick();
        host.pass(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.continue_work).performClick();
        host.pass(1000);
        assertTrue(!dialog.isShowing());
        assertEquals(1, held(backend, "runners", "1001").getInt("WorkState"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_sg).getVisibility());
    }

    @Test
    public void aRunnerAskedForAPhotoSavesATransportOnItsPageThenStartsWorkWithThePhoto() throws Exception {
        MainVoiceActivity main = login(Seeds.seed(), "13800000002", "654321");
        main.findViewById(R.id.btn_sb).performClick();
        host.pass(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TransportModeDialog && dialog.isShowing());

        // The transport page offers the server's transports; the runner ticks the first and saves it through the bridge.
        Views.tap(Views.withText(dialog.getWindow().getDecorView(), "运力设置"));
        Activity web = host.next(main, 3000);
        WebView page = web.findViewById(R.id.sender_list_webview);
        String html;
        try (InputStream in = new URL(shadowOf(page).getLastLoadedUrl()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        JSONObject first = new JSONArray(html.substring(html.indexOf("var transports = ") + 17, html.indexOf(";</script>"))).getJSONObject(0);
        assertTrue(html.contains(">" + first.getString("TransportName") + "<"));
        ((WebViewFunction) shadowOf(page).getJavascriptInterface("slkj")).SaveTransport(new JSONArray().put(first).toString());
        host.pass(1000);
        assertTrue(web.isDestroyed());

        // Back on the main screen: the photo (the camera writes it, the crop screen squares it), then confirm.
        Views.tap(Views.withText(dialog.getWindow().getDecorView(), "拍照"));
        host.pass(300);
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        try (OutputStream out = main.getContentResolver().openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Activity crop = host.next(main, 3000);
        crop.findViewById(com.alvirel.croplib.R.id.save).performClick();
        shadowOf(main).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        host.pass(500);
        Views.tap(Views.withText(dialog.getWindow().getDecorView(), "确认"));
        host.pass(3000);

        assertEquals(1, held(backend, "runners", "1002").getInt("WorkState"));
        assertEquals(first.getString("TransportID"), held(backend, "runners", "1002").getString("TransportMode"));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void theStatusBannerShowsTheAccountStateAndItsLinkOpensTheService() throws Exception {
        JSONObject seed = Seeds.seed();
        Seeds.runner(seed, "1002").put("AccountState", -1).put("AccountStateName", "账号已冻结")
                .put("StateActionTitle", "联系客服").put("StateActionLink", "##gotoOnlineService");
        MainVoiceActivity main = login(seed, "13800000002", "654321");
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_verify).getVisibility());
        assertEquals("账号已冻结", ((TextView) main.findViewById(R.id.txt_verify)).getText().toString());
        assertEquals("联系客服", ((TextView) main.findViewById(R.id.btn_verify)).getText().toString());
        while (org.robolectric.Shadows.shadowOf(main).getNextStartedActivity() != null) ;
        main.findViewById(R.id.btn_verify).performClick();
        assertEquals("com.milanix.beltanex.worker.activity.DriverServiceActivity",
                org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
