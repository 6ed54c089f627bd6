package jobs.e;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.activity.MainVoiceActivity;
import com.alvirel.dialog.InviteShareQRDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.milanix.backend.Backend;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.NewInvitePeopleActivity;
import com.milanix.beltanex.worker.activity.WebViewtActivity;
import com.milanix.beltanex.worker.start.AppHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The invite screen that the profile page's invite code opens: share panel, QR poster, rules, invited people. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InviteTest {
    Backend backend;
    AppHost host;
    MainVoiceActivity main;

    @After
    public void tearDown() {
        if (backend != null)
            backend.stop();
    }

    /** Logs in, opens the profile page and taps "my invite code", as the runner does; returns the invite screen. */
    NewInvitePeopleActivity openInvite(JSONObject seed) throws Exception {
        backend = Seeds.start(seed);
        host = new AppHost();
        main = (MainVoiceActivity) host.loginToMain("13800000001", "123456");
        host.pass(1000);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        main.findViewById(R.id.left_function).performClick();
        Activity self = host.next(main, 10000);
        self.findViewById(R.id.ll_self_qcode).performClick();
        Activity invite = host.next(self, 5000);
        host.pass(1500);
        return (NewInvitePeopleActivity) invite;
    }

    @Test
    public void theHomePagesTwoQrCodesOpenTheInvitePageOnTheirTabs() throws Exception {
        backend = Seeds.start(Seeds.seed());
        host = new AppHost();
        main = (MainVoiceActivity) host.loginToMain("13800000001", "123456");
        host.pass(1000);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        main.findViewById(R.id.img).performClick();
        Intent runners = shadowOf(main).getNextStartedActivity();
        assertEquals(NewInvitePeopleActivity.class.getName(), runners.getComponent().getClassName());
        assertEquals(1, runners.getIntExtra("Select", -1));
        main.findViewById(R.id.img2).performClick();
        assertEquals(0, shadowOf(main).getNextStartedActivity().getIntExtra("Select", -1));
    }

    static JSONObject share(int type, String name, String url) throws Exception {
        return new JSONObject().put("ShareType", type).put("ShareName", name).put("ShareUrl", url)
                .put("ShareTitle", "来校园跑腿").put("ShareContent", "注册就送");
    }

    /** The seed with the runners' invite panel holding these share targets. */
    static JSONObject seedWithDriverShares(JSONObject... items) throws Exception {
        JSONObject seed = Seeds.seed();
        JSONArray list = new JSONArray();
        for (JSONObject i : items)
            list.put(i);
        seed.getJSONObject("Content").getJSONObject("Invite").getJSONObject("RecDriver").put("ShareList", list);
        return seed;
    }

    static View panelItem(Activity invite, int i) {
        return ((ViewGroup) ((ViewGroup) invite.findViewById(R.id.invite_share_panel)).getChildAt(0)).getChildAt(i);
    }

    public static String decodeQr(Bitmap bitmap) throws Exception {
        int[] px = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(px, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), px))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    @Test
    public void profileInviteCodeOpensRunnerInvitesWhoseShareReportsTheMissingAppAndWhichListTheInvitedRunner() throws Exception {
        JSONObject seed = Seeds.seed();
        Seeds.runner(seed, "1002").put("Referee", "R1001");
        NewInvitePeopleActivity invite = openInvite(seed);

        assertTrue(invite.findViewById(R.id.right_title).isSelected());
        assertEquals("WeChat", ((TextView) panelItem(invite, 0).findViewById(R.id.content)).getText().toString());
        panelItem(invite, 0).performClick();
        host.pass(200);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("WEIXIN"));

        invite.findViewById(R.id.btn_my_invite).performClick();
        host.pass(1500);
        assertTrue(((TextView) invite.findViewById(R.id.tv_total_reward)).getText().toString().contains("1"));
        ListView list = (ListView) invite.findViewById(R.id.invite_list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("138****0002", ((TextView) row.findViewById(R.id.tv_reware_reason)).getText().toString());
        assertEquals("已注册", ((TextView) row.findViewById(R.id.tv_invite_type)).getText().toString());
    }

    @Test
    public void qrTargetShowsAPosterOfThisRunnersOwnLinkAndSavesIt() throws Exception {
        NewInvitePeopleActivity invite = openInvite(seedWithDriverShares(
                share(1, "微信", "pages?action=register&p={$pcode}"),
                share(15, "二维码", "pages?action=register&p={$pcode}&u={$userid}")));

        panelItem(invite, 1).performClick();
        host.pass(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InviteShareQRDialog && dialog.isShowing());
        Bitmap qr = ((BitmapDrawable) dialog.findViewById(R.id.qr).getBackground()).getBitmap();
        assertEquals("http://127.0.0.1:" + backend.port() + "/pages?action=register&p=R1001&u=1001", decodeQr(qr));

        dialog.findViewById(R.id.save).performClick();
        host.pass(200);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "qr.jpg").length() > 0);
        dialog.findViewById(R.id.back).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void eachShareTypeGoesToItsOwnTarget() throws Exception {
        NewInvitePeopleActivity invite = openInvite(seedWithDriverShares(share(2, "朋友圈", "a"), share(14, "QQ空间", "b"),
                share(3, "QQ", "c"), share(6, "短信", "http://x/r?p={$pcode}")));

        String[] expected = {"WEIXIN_CIRCLE", "QZONE", "QQ"};
        for (int i = 0; i < expected.length; i++) {
            panelItem(invite, i).performClick();
            host.pass(100);
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(expected[i] + "客户端"));
        }
        panelItem(invite, 3).performClick();
        Intent sms = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("注册就送http://x/r?p=R1001", sms.getStringExtra("sms_body"));
    }

    @Test
    public void userTabLoadsTheUserPanelAndItsRulesOpenForThisRunner() throws Exception {
        JSONObject seed = Seeds.seed();
        seed.getJSONObject("Content").getJSONObject("Invite").getJSONObject("RecDriver").put("InvitationRulePageUrl", "");
        seed.getJSONObject("Content").getJSONObject("Invite").getJSONObject("RecUser")
                .put("InvitationRulePageUrl", "pages?action=rule&u={$userid}");
        NewInvitePeopleActivity invite = openInvite(seed);
        assertEquals(View.GONE, invite.findViewById(R.id.btn_invite_rule).getVisibility());

        invite.findViewById(R.id.left_title).performClick();
        host.pass(1500);
        assertTrue(invite.findViewById(R.id.left_title).isSelected());
        View rule = invite.getSupportFragmentManager().findFragmentByTag("User").getView().findViewById(R.id.btn_invite_rule);
        assertEquals(View.VISIBLE, rule.getVisibility());
        rule.performClick();
        Intent web = shadowOf(invite).getNextStartedActivity();
        assertEquals(WebViewtActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + backend.port() + "/pages?action=rule&u=1001", web.getStringExtra("url"));
        assertEquals("邀请规则", web.getStringExtra("title"));
    }
}
