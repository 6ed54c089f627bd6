package jobs.d;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvirel.push.chat.FinalsChatActivity;
import com.alvirel.uuchat.util.ChatUtil;
import com.milanix.backend.Backend;
import com.milanix.beltanex.lib.util.JMessageOpenHelper;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.start.AppHost;
import com.veltavia.beltanex.worker.pay.FgbRedPackageConfirmActivity;
import com.wt.beltanex.worker.redpackage.RedPackageActivity;
import com.wt.beltanex.worker.redpackage.RedPacketListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.cache.CacheManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21: a group red packet sent from the chat, paid from the wallet, grabbed by the other runner and listed. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatRedPacketTest {
    Backend backend;
    AppHost host;

    @Before
    public void setUp() throws Exception {
        backend = AppHost.startBackend();
        host = new AppHost();
        // Both runners are members of the runners' group on the chat server.
        CacheManager im = CacheManager.getInstance();
        im.joinGroup(1, im.getOrCreateUser("runner_1001", null).getUserID());
        im.joinGroup(1, im.getOrCreateUser("runner_1002", null).getUserID());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Opens the group chat as the home tile does. */
    Activity groupChat(Activity main) throws InterruptedException {
        new JMessageOpenHelper(main, (BaseApplication) main.getApplication()).StartGroupChat();
        Activity chat = host.next(main, 10000);
        assertTrue(chat instanceof FinalsChatActivity);
        return chat;
    }

    /** The chat's "red packet" function, filled in and submitted; returns the packet screen. */
    Activity fillPacket(Activity chat, String total, String count, String word) throws InterruptedException {
        chat.findViewById(com.alvirel.chat.R.id.more_panel).performClick();
        host.pass(300);
        Views.tap(Views.withText(chat.getWindow().getDecorView(), "红包"));
        Activity send = host.next(chat, 10000);
        assertTrue(send instanceof RedPackageActivity);
        View page = ((FragmentActivity) send).getSupportFragmentManager().getFragments().get(0).getView();
        ((EditText) page.findViewById(R.id.txt_red_envelops_setting)).setText(word);
        ((EditText) page.findViewById(R.id.txt_red_envelops_count)).setText(count);
        ((EditText) page.findViewById(R.id.txt_red_envelops_total)).setText(total);
        ((EditText) page.findViewById(R.id.txt_red_envelops_note)).setText("Lunch on me");
        host.show(send);
        page.findViewById(R.id.submit_money).performClick();
        return send;
    }

    static void typeOn(Dialog keypad, String digits) {
        for (char c : digits.toCharArray())
            keypad.findViewById(keypad.getContext().getResources().getIdentifier("num" + c, "id",
                    keypad.getContext().getPackageName())).performClick();
    }

    @Test
    public void packetPaidFromTheWalletIsGrabbedByTheOtherRunnerAndListed() throws Exception {
        Runners.of(backend, "1001").put("PayPassword", "135790");
        Activity main = host.loginToMain("13800000001", "123456");
        Activity chat = groupChat(main);
        Activity send = fillPacket(chat, "2.00", "2", "8888");
        Activity confirm = host.next(send, 10000);
        assertTrue(confirm instanceof FgbRedPackageConfirmActivity);
        host.show(confirm);

        confirm.findViewById(R.id.sure_pay).performClick();
        Dialog keypad = ShadowDialog.getLatestDialog();
        assertTrue(keypad.isShowing());
        typeOn(keypad, "135790");
        host.pass(1500);
        assertTrue(confirm.isFinishing());
        assertEquals(18.0, Runners.of(backend, "1001").getDouble("Money"), 0.001);

        // The results travel back as the system returns them: confirm -> packet screen -> chat.
        shadowOf(send).callOnActivityResult(1, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        host.pass(300);
        assertTrue(send.isFinishing());
        shadowOf(chat).callOnActivityResult(4, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        host.pass(1000);
        host.show(chat);
        CustomContent packet = (CustomContent) JMessageClient.getGroupConversation(1).getMessagesFromNewest(0, 1).get(0).getContent();
        assertEquals("RED_BAG", packet.getStringValue("MessageType"));
        assertEquals("8888", packet.getStringValue("Password"));

        // The settings' logout (saved login cleared, chat account logged out; the process then ends), and the
        // other runner logs in and types the packet's word into the group chat.
        chat.finish();
        ((BaseApplication) main.getApplication()).getBaseApplicationFunction().clearUsreInfo();
        ChatUtil.logout();
        Activity main2 = host.loginToMain("13800000002", "654321");
        Activity chat2 = groupChat(main2);
        System.out.println("[d2] IM user " + JMessageClient.getMyInfo().getUserName() + " msgs " + JMessageClient.getGroupConversation(1).getMessagesFromNewest(0, 9).size());
        ((EditText) chat2.findViewById(com.alvirel.chat.R.id.edit_text)).setText("8888");
        chat2.findViewById(com.alvirel.chat.R.id.submit).performClick();
        host.pass(2000);
        host.show(chat2);
        Dialog grab = ShadowDialog.getLatestDialog();
        assertTrue(grab.isShowing());
        double got = Runners.of(backend, "1002").getDouble("Money");
        assertTrue(got >= 0.01 && got <= 1.99);
        assertEquals("来自Li Lei", ((TextView) grab.findViewById(R.id.red_txt_driver_name)).getText().toString());
        assertEquals(got + "元", ((TextView) grab.findViewById(R.id.txt_red_package_title)).getText().toString());

        grab.findViewById(R.id.check_others).performClick();
        Activity list = host.next(chat2, 10000);
        assertTrue(list instanceof RedPacketListActivity);
        host.pass(1000);
        host.show(list);
        assertEquals("Li Lei的红包", ((TextView) list.findViewById(R.id.txt_packet_driver)).getText().toString());
        assertNotNull(Views.withText(list.getWindow().getDecorView(), "Han Mei"));
        assertNotNull(Views.withText(list.getWindow().getDecorView(), got + "元"));
    }
}
