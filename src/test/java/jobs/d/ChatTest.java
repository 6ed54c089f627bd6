package jobs.d;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.push.chat.FinalsChatActivity;
import com.alvirel.push.chat.UUGroupMemberActivity;
import com.alvirel.push.chat.UUGroupNotAllowTalkActivity;
import com.milanix.beltanex.lib.util.JMessageOpenHelper;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.FMapLocationActivity;
import com.milanix.beltanex.worker.start.AppTest;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.LocationContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.cache.CacheManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The runners' group chat, opened as the home tile / web bridge open it, a text message and a location sent, and the chat with an order's customer. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest extends AppTest {
    @Test
    public void groupChatOpensAndSendsATextMessage() throws Exception {
        Activity main = host.loginToMain("13800000001", "123456");
        BaseApplication app = (BaseApplication) main.getApplication();
        long group = app.getBaseAppConfig().getJIMGid();
        assertEquals(1, group);
        // The chat server's side: the runner's IM account is a member of the runners' group.
        CacheManager im = CacheManager.getInstance();
        im.joinGroup(group, im.getOrCreateUser(app.getBaseAppConfig().getJIMUName(), null).getUserID());

        new JMessageOpenHelper(main, app).StartGroupChat();
        Activity chat = host.next(main, 10000);
        assertTrue(chat instanceof FinalsChatActivity);

        ((EditText) chat.findViewById(com.alvirel.chat.R.id.edit_text)).setText("hello group");
        chat.findViewById(com.alvirel.chat.R.id.submit).performClick();
        host.pass(1000);
        host.show(chat);
        Message last = JMessageClient.getGroupConversation(group).getMessagesFromNewest(0, 1).get(0);
        assertEquals("hello group", ((TextContent) last.getContent()).getText());

        // The members screen shows each member; the group's leader goes on to the no-talk list of the others.
        Views.tap(Views.withText(chat.getWindow().getDecorView(), "成员"));
        Activity members = host.next(chat, 5000);
        assertTrue(members instanceof UUGroupMemberActivity);
        assertNotNull(Views.withText(members.getWindow().getDecorView(), "Han Mei"));
        View noTalk = members.findViewById(R.id.setting_noallow_speak);
        assertEquals(View.VISIBLE, noTalk.getVisibility());
        noTalk.performClick();
        Activity noTalkList = host.next(members, 5000);
        assertTrue(noTalkList instanceof UUGroupNotAllowTalkActivity);
        host.pass(1000);
        assertNotNull(Views.withText(noTalkList.getWindow().getDecorView(), "Han Mei"));
        assertNull(Views.withText(noTalkList.getWindow().getDecorView(), "Li Lei"));
    }

    /** Runner 1001 logs in, is in IM group 1 and opens the runners' group chat. */
    Activity openGroupChat() throws Exception {
        Activity main = host.loginToMain("13800000001", "123456");
        CacheManager im = CacheManager.getInstance();
        im.joinGroup(1, im.getOrCreateUser("runner_1001", null).getUserID());
        new JMessageOpenHelper(main, (BaseApplication) main.getApplication()).StartGroupChat();
        return host.next(main, 10000);
    }

    @Test
    public void groupChatSendsThePlacePickedOnTheMap() throws Exception {
        Activity chat = openGroupChat();
        chat.findViewById(com.alvirel.chat.R.id.more_panel).performClick();
        host.pass(300);
        Views.tap(Views.withText(chat.getWindow().getDecorView(), "位置"));
        Activity map = host.next(chat, 10000);
        assertTrue(map instanceof FMapLocationActivity);

        // The map lists the place at the runner's position; send takes it back to the chat.
        ListView places = map.findViewById(com.alvirel.chat.R.id.address_list);
        assertEquals(1, places.getAdapter().getCount());
        String place = ((TextView) places.getAdapter().getView(0, null, places).findViewById(com.alvirel.chat.R.id.title1)).getText().toString();
        map.findViewById(com.alvirel.chat.R.id.appheader_btn_right).performClick();
        assertTrue(map.isFinishing());
        shadowOf(chat).callOnActivityResult(3, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        host.pass(1000);
        LocationContent sent = (LocationContent) JMessageClient.getGroupConversation(1).getMessagesFromNewest(0, 1).get(0).getContent();
        assertEquals(place + "|", sent.getAddress());
        assertEquals(30.2741, sent.getLatitude(), 0.01);
        assertEquals(120.1551, sent.getLongitude(), 0.01);
    }

    @Test
    public void theOrderScreenOpensTheChatWithItsCustomer() throws Exception {
        held(backend, "orders", "9003").put("DriverId", "1001").put("State", 3).put("AccepTime", "2024-09-01 10:00:00");
        Activity main = host.loginToMain("13800000001", "123456");
        main.findViewById(R.id.item_2).performClick(); // the to-do list
        host.pass(3000);
        View screen = main.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        Views.tap(Views.withText(screen, "Print Shop"));
        Activity order = host.next(main, 5000);
        host.pass(2000);
        order.findViewById(R.id.order_message).performClick();
        Activity chat = host.next(order, 5000);
        assertTrue(chat instanceof FinalsChatActivity);
        assertFalse(chat.isFinishing());
        assertEquals("下单人", ((TextView) chat.findViewById(com.alvirel.chat.R.id.title)).getText().toString());

        ListView answers = chat.findViewById(com.alvirel.chat.R.id.pro_server_list); // a common answer fills the box
        View answer = Views.withText(answers, "I am at your door");
        answers.performItemClick(answer, answers.getPositionForView(answer), 0);
        assertEquals("I am at your door", ((EditText) chat.findViewById(com.alvirel.chat.R.id.edit_text)).getText().toString());
        ((EditText) chat.findViewById(com.alvirel.chat.R.id.edit_text)).setText("on my way");
        chat.findViewById(com.alvirel.chat.R.id.submit).performClick();
        host.pass(1000);
        Message last = JMessageClient.getSingleConversation("user_13900000013", null).getMessagesFromNewest(0, 1).get(0);
        assertEquals("on my way", ((TextContent) last.getContent()).getText());
    }

    @Test
    public void tappingAVoiceMessageWhoseFileIsGoneLeavesTheChatOpen() throws Exception {
        Activity chat = openGroupChat();
        CacheManager im = CacheManager.getInstance();
        // Another runner sends a voice message whose file is not on this phone.
        String gone = new java.io.File(chat.getCacheDir(), "gone.amr").getPath();
        im.send(im.createMessage(im.getOrCreateUser("runner_1002", null), ConversationType.group, "1", null, new VoiceContent(gone, 3)));
        host.pass(1000);
        host.show(chat);
        View voice = Views.withText(chat.getWindow().getDecorView(), "语音");
        assertNotNull(voice);
        Views.tap(voice); // the file cannot be fetched: nothing plays and the chat stays
        host.pass(500);
        assertFalse(chat.isFinishing());
        assertNotNull(Views.withText(chat.getWindow().getDecorView(), "3''"));
    }

    @Test
    public void aRunnerOutsideTheGroupIsToldAndNoChatOpens() throws Exception {
        Activity main = host.loginToMain("13800000001", "123456");
        new JMessageOpenHelper(main, (BaseApplication) main.getApplication()).StartGroupChat();
        host.pass(1000);
        assertEquals("无法获取群组信息(0)", ShadowToast.getTextOfLatestToast());
        for (android.content.Intent i; (i = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity()) != null; )
            assertNotEquals(FinalsChatActivity.class.getName(), i.getComponent().getClassName());
    }
}
