package jobs.e;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alvirel.common.web.WebJavascriptBridge;
import com.milanix.backend.Backend;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.WebViewFunction;
import com.milanix.beltanex.worker.activity.WebViewtActivity;
import com.milanix.beltanex.worker.start.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** In-app web pages: the message centre page from the home tiles, and the page's JavaScript bridge. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WebPagesTest {
    Backend backend;
    AppHost host;

    @After
    public void tearDown() {
        if (backend != null)
            backend.stop();
    }

    /** The clickable view that shows the text, as the runner would tap it. */
    static View tappable(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) {
            View p = v;
            while (p != null && !p.hasOnClickListeners())
                p = (View) p.getParent();
            return p;
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = tappable(((ViewGroup) v).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Runner 1001 logs in and taps the home screen's 消息通知 tile; the web page screen it opens. */
    Activity openMessagePage() throws Exception {
        backend = Seeds.start(Seeds.seed());
        host = new AppHost();
        Activity main = host.loginToMain("13800000001", "123456");
        host.pass(2000);
        while (shadowOf(main).getNextStartedActivity() != null) ;

        tappable(main.findViewById(R.id.content_view), "消息通知").performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewtActivity.class.getName(), intent.getComponent().getClassName());
        return host.start(intent);
    }

    @Test
    public void theMessageTileOpensTheServersMessagePageAndThePageSetsTheTitle() throws Exception {
        Activity web = openMessagePage();
        WebView webView = web.findViewById(R.id.sender_list_webview);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(backend.url()) && url.contains("action=4001"));
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Rules for runners"));
        }
        assertEquals("消息通知", ((TextView) web.findViewById(R.id.app_bar).findViewById(R.id.bar_middle_text)).getText().toString());

        // The page's script calls the bridge: a new title, then a page without the app bar.
        WebViewFunction bridge = (WebViewFunction) shadowOf(webView).getJavascriptInterface("slkj");
        assertNotNull(bridge);
        bridge.updateWebTitle("我的消息");
        host.pass(200);
        assertEquals("我的消息", ((TextView) web.findViewById(R.id.app_bar).findViewById(R.id.bar_middle_text)).getText().toString());
        bridge.HideWebTitle();
        host.pass(200);
        assertEquals(View.GONE, web.findViewById(R.id.app_bar).getVisibility());
    }

    @Test
    public void aPageMessageWithoutAReplyLeavesTheMessagePageOpen() throws Exception {
        Activity web = openMessagePage();
        WebView webView = web.findViewById(R.id.sender_list_webview);
        WebJavascriptBridge bridge = (WebJavascriptBridge) shadowOf(webView).getJavascriptInterface("_WebViewJavascriptBridge");
        assertNotNull(bridge);

        // The page sends a plain message that wants no reply, from the browser's own thread as a page does.
        Thread page = new Thread(() -> bridge._handleMessageFromJs("hello", null, null, null, null));
        page.start();
        page.join();
        host.pass(200);
        assertFalse(web.isFinishing());
        assertEquals("消息通知", ((TextView) web.findViewById(R.id.app_bar).findViewById(R.id.bar_middle_text)).getText().toString());
    }
}
