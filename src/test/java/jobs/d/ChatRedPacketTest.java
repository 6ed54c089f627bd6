package jobs.d;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alvirel.push.chat.FinalsChatActivity;
import com.alvirel.uuchat.util.ChatUtil;
import com.milanix.beltanex.lib.util.JMessageOpenHelper;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.start.AppTest;
import com.veltavia.beltanex.worker.pay.FgbRedPackageConfirmActivity;
import com.wt.beltanex.worker.redpackage.RedPackageActivity;
import com.wt.beltanex.worker.redpackage.RedPacketListActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.cache.CacheManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat red packets sent from the group chat, paid for, grabbed with their word and listed. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatRedPacketTest extends AppTest {
    @Before
    public void setUp() throws Exception {
        // Both runners are members of the runners' group on the chat server; the sender has a pay password.
        CacheManager im = CacheManager.getInstance();
        im.joinGroup(1, im.getOrCreateUser("runner_1001", null).getUserID());
        im.joinGroup(1, im.getOrCreateUser("runner_1002", null).getUserID());
        held(backend, "runners", "1001").put("PayPassword", "135790");
    }

    /** Opens the group chat as the home tile does. */
    Activity groupChat(Activity main) throws InterruptedException {
        new JMessageOpenHelper(main, (BaseApplication) main.getApplication()).StartGroupChat();
        Activity chat = host.next(main, 10000);
        assertTrue(chat instanceof FinalsChatActivity);
        return chat;
    }

    /** The chat's "red packet" function filled in and submitted; returns the confirm screen. */
    Activity fillPacket(Activity chat, Activity[] send) throws InterruptedException {
        chat.findViewById(com.alvirel.chat.R.id.more_panel).performClick();
        host.pass(300);
        Views.tap(Views.withText(chat.getWindow().getDecorView(), "红包"));
        send[0] = host.next(chat, 10000);
        assertTrue(send[0] instanceof RedPackageActivity);
        View page = ((FragmentActivity) send[0]).getSupportFragmentManager().getFragments().get(0).getView();
        ((EditText) page.findViewById(R.id.txt_red_envelops_setting)).setText("8888");
        ((EditText) page.findViewById(R.id.txt_red_envelops_count)).setText("2");
        ((EditText) page.findViewById(R.id.txt_red_envelops_total)).setText("2.00");
        ((EditText) page.findViewById(R.id.txt_red_envelops_note)).setText("Lunch on me");
        host.show(send[0]);
        page.findViewById(R.id.submit_money).performClick();
        Activity confirm = host.next(send[0], 10000);
        assertTrue(confirm instanceof FgbRedPackageConfirmActivity);
        return host.show(confirm);
    }

    Activity chat, send, confirm;

    /** Runner 1001 opens the group chat, fills in a packet and pays it from the wallet with the pay password. */
    void paidFromTheWallet() throws InterruptedException {
        chat = groupChat(host.loginToMain("13800000001", "123456"));
        Activity[] sent = new Activity[1];
        confirm = fillPacket(chat, sent);
        send = sent[0];
        // The wallet is the first pay type offered; the keypad takes the pay password.
        confirm.findViewById(R.id.sure_pay).performClick();
        Dialog keypad = ShadowDialog.getLatestDialog();
        assertTrue(keypad.isShowing());
        typeOn(keypad, "135790");
        host.pass(1500);
        assertTrue(confirm.isFinishing());
    }

    static void typeOn(Dialog keypad, String digits) {
        for (char c : digits.toCharArray())
            keypad.findViewById(keypad.getContext().getResources().getIdentifier("num" + c, "id",
                    keypad.getContext().getPackageName())).performClick();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The paid packet's results travel back as the system returns them (confirm -> packet screen -> chat); returns
     *  the packet sent to the chat. */
    CustomContent sent(Activity chat, Activity send, Activity confirm) throws InterruptedException {
        shadowOf(send).callOnActivityResult(1, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        host.pass(300);
        assertTrue(send.isFinishing());
        shadowOf(chat).callOnActivityResult(4, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        host.pass(1000);
        host.show(chat);
        CustomContent packet = (CustomContent) JMessageClient.getGroupConversation(1).getMessagesFromNewest(0, 1).get(0).getContent();
        assertEquals("RED_BAG", packet.getStringValue("MessageType"));
        return packet;
    }

    /** The runner sends the packet's word in the chat; returns the dialog that answers it. */
    Dialog typeTheWord(Activity chat) throws InterruptedException {
        ((EditText) chat.findViewById(com.alvirel.chat.R.id.edit_text)).setText("8888");
        chat.findViewById(com.alvirel.chat.R.id.submit).performClick();
        host.pass(2000);
        Dialog grab = ShadowDialog.getLatestDialog();
        assertTrue(grab.isShowing());
        return grab;
    }

    /** The packet is sent; the runner taps it, which shows its word, and sends the word. Returns the grab's dialog. */
    Dialog sentAndGrabbed(Activity chat, Activity send, Activity confirm) throws InterruptedException {
        sent(chat, send, confirm);
        Views.tap(Views.withText(chat.getWindow().getDecorView(), "8888"));
        host.pass(1000);
        return typeTheWord(chat);
    }

    @After
    public void unpaid() {
        PayTask.setAnswer(null);
    }

    @Test
    public void packetPaidFromTheWalletIsGrabbedWithItsWordAndListed() throws Exception {
        paidFromTheWallet();
        assertEquals(18.0, held(backend, "runners", "1001").getDouble("Money"), 0.001);

        Dialog grab = sentAndGrabbed(chat, send, confirm);
        double got = held(backend, "runners", "1001").getDouble("Money") - 18.0;
        got = Math.round(got * 100) / 100.0;
        assertTrue(got >= 0.01 && got <= 1.99);
        assertEquals("来自Li Lei", text(grab, R.id.red_txt_driver_name));
        assertEquals(got + "元", text(grab, R.id.txt_red_package_title));

        grab.findViewById(R.id.check_others).performClick();
        Activity list = host.next(chat, 10000);
        assertTrue(list instanceof RedPacketListActivity);
        host.pass(1000);
        host.show(list);
        assertEquals("Li Lei的红包", ((TextView) list.findViewById(R.id.txt_packet_driver)).getText().toString());
        assertEquals("1/2个红包", ((TextView) list.findViewById(R.id.txt_packet_desc)).getText().toString());
        assertNotNull(Views.withText(list.getWindow().getDecorView(), got + "元"));
    }

    @Test
    public void theWordOfAPacketAlreadyTakenShowsWhoseItIsWithoutTappingIt() throws Exception {
        paidFromTheWallet();
        CustomContent packet = sent(chat, send, confirm);
        // Two other runners have taken both shares before this runner sends the word.
        held(backend, "chatPackets", packet.getStringValue("ID")).getJSONArray("Grabs")
                .put(new JSONObject().put("UserId", "1002").put("Money", 1.0))
                .put(new JSONObject().put("UserId", "1003").put("Money", 1.0));

        Dialog state = typeTheWord(chat);
        assertEquals("来自Li Lei", text(state, R.id.red_txt_driver_name));
    }

    @Test
    public void wrongPayPasswordAndUnpaidAlipayLeaveTheWalletAndChatUntouchedAndAPacketPaidByAlipayIsGrabbed() throws Exception {
        Activity main = host.loginToMain("13800000001", "123456");
        Activity chat = groupChat(main);
        Activity[] send = new Activity[1];
        Activity confirm = fillPacket(chat, send);

        confirm.findViewById(R.id.sure_pay).performClick();
        Dialog keypad = ShadowDialog.getLatestDialog();
        typeOn(keypad, "111111");
        host.pass(1500);
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isFinishing());
        keypad.findViewById(R.id.appheader_btn_left).performClick();

        // Alipay: the packet is booked unpaid and the payment stand-in answers "cancelled".
        android.widget.ListView payTypes = confirm.findViewById(R.id.pay_list_view);
        assertEquals("支付宝支付", ((TextView) payTypes.getChildAt(1).findViewById(R.id.pay_title_tv)).getText().toString());
        payTypes.performItemClick(payTypes.getChildAt(1), 1, 1);
        confirm.findViewById(R.id.sure_pay).performClick();
        host.pass(2000);
        Dialog told = ShadowDialog.getLatestDialog();
        assertTrue(told.isShowing());
        assertNotNull(Views.withText(told.getWindow().getDecorView(), "支付宝提示"));
        assertFalse(confirm.isFinishing());
        assertEquals(20.0, held(backend, "runners", "1001").getDouble("Money"), 0.001);
        assertEquals(null, JMessageClient.getGroupConversation(1));

        // Paid by Alipay: Alipay tells the server, which marks the packet paid; it is sent to the chat and grabbed.
        Views.tap(Views.withText(told.getWindow().getDecorView(), "确定"));
        PayTask.setAnswer("resultStatus={9000};memo={};result={}");
        confirm.findViewById(R.id.sure_pay).performClick();
        host.pass(2000);
        assertTrue(confirm.isFinishing());
        Dialog grab = sentAndGrabbed(chat, send[0], confirm);
        double got = Math.round((held(backend, "runners", "1001").getDouble("Money") - 20.0) * 100) / 100.0;
        assertTrue(got >= 0.01 && got <= 1.99);
        assertEquals(got + "元", text(grab, R.id.txt_red_package_title));
    }

    @Test
    public void anotherRunnerLoggingInOnTheDeviceChatsAsItself() throws Exception {
        Activity main = host.loginToMain("13800000001", "123456");
        groupChat(main).finish();
        assertEquals("runner_1001", JMessageClient.getMyInfo().getUserName());
        // The settings' logout: saved login cleared, chat account logged out (then the process ends).
        ((BaseApplication) main.getApplication()).getBaseApplicationFunction().clearUsreInfo();
        ChatUtil.logout();
        groupChat(host.loginToMain("13800000002", "654321"));
        assertEquals("runner_1002", JMessageClient.getMyInfo().getUserName());
    }
}
