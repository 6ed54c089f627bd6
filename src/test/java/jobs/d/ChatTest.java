package jobs.d;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.push.chat.FinalsChatActivity;
import com.alvirel.push.chat.UUGroupMemberActivity;
import com.alvirel.push.chat.UUGroupNotAllowTalkActivity;
import com.milanix.backend.Backend;
import com.milanix.beltanex.lib.util.JMessageOpenHelper;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.FMapLocationActivity;
import com.milanix.beltanex.worker.start.AppTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.LocationContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.cache.CacheManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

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

    @Test
    @SuppressWarnings("unchecked")
    public void aRecycledMemberRowShowsTheDefaultPictureForAMemberWithoutAPhoto() throws Exception {
        // Six members make two rows of five. The list holds them by id: 1006 comes first and has a photo,
        // 1001 comes sixth, first in the second row, and has none.
        Field f = Backend.class.getDeclaredField("runners");
        f.setAccessible(true);
        Map<String, JSONObject> runners = (Map<String, JSONObject>) f.get(backend);
        File face = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(face)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (String id : new String[]{"1003", "1004", "1005", "1006"})
            runners.put(id, new JSONObject(runners.get("1002").toString()).put("UserId", id).put("DriverName", "Runner " + id));
        runners.get("1006").put("DriverFace", face.getPath());
        held(backend, "groups", "1").put("Members", new JSONArray("['1001','1002','1003','1004','1005','1006']"));

        Activity chat = openGroupChat();
        BaseApplication app = (BaseApplication) chat.getApplication();
        for (int i = 0; i < 25 && app.getBaseUserInfoConfig().getGroupInfoModel().getGroupMembers().size() < 6; i++)
            host.pass(200); // the group's members come with the app's group request after login
        Views.tap(Views.withText(chat.getWindow().getDecorView(), "成员"));
        Activity members = host.next(chat, 5000);
        ListView rows = members.findViewById(R.id.group_members);
        View row = rows.getAdapter().getView(0, null, rows);
        View head = row.findViewById(R.id.item0).findViewById(R.id.user_head);
        for (int i = 0; i < 25 && !(head.getBackground() instanceof BitmapDrawable); i++)
            host.pass(200);
        assertTrue(head.getBackground() instanceof BitmapDrawable);

        assertEquals(row, rows.getAdapter().getView(1, row, rows));
        assertEquals("Li Lei", ((TextView) row.findViewById(R.id.item0).findViewById(R.id.name)).getText().toString());
        assertFalse(head.getBackground() instanceof BitmapDrawable);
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
        String gone = new File(chat.getCacheDir(), "gone.amr").getPath();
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
