package jobs.e;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alvirel.activity.HangZhouActivity;
import com.alvirel.activity.MainVoiceActivity;
import com.alvirel.dialog.CommonDialog;
import com.milanix.backend.Backend;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.QRTeachShareActivity;
import com.milanix.beltanex.worker.activity.WebViewtActivity;
import com.milanix.beltanex.worker.activity.indes.FirstDriverIndexActivity;
import com.milanix.beltanex.worker.start.AppHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import static com.milanix.beltanex.worker.start.AppTest.held;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The guide and promotion pages that the main screen opens after login. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartupGuideTest {
    Backend backend;
    AppHost host;

    @After
    public void tearDown() {
        if (backend != null)
            backend.stop();
    }

    MainVoiceActivity login(JSONObject seed) throws Exception {
        backend = Seeds.start(seed);
        host = new AppHost();
        return (MainVoiceActivity) host.loginToMain("13800000001", "123456");
    }

    /** The screens the main screen asked for while it was created, in the order it asked for them. */
    java.util.List<Intent> started(Activity main) throws Exception {
        host.pass(500);
        java.util.LinkedList<Intent> list = new java.util.LinkedList<>();
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; )
            list.addFirst(i);
        return list;
    }

    static JSONObject glory(String... infos) throws Exception {
        JSONArray items = new JSONArray();
        for (String info : infos)
            items.put(new JSONObject().put("Info", info));
        return new JSONObject().put("GroupState", 1).put("IndexItem", items);
    }

    @Test
    public void gloryPagesComeFirstThenTheQrTeachingPageWhichIsShownOnlyUntilTapped() throws Exception {
        JSONObject seed = Seeds.seed();
        Seeds.runner(seed, "1001").put("DriverGloryInfo", glory("昨日战绩", "全校第3名", "接单12", "里程8公里", "好评5",
                "准时率100%", "收入60元", "在线6小时", "继续加油", "3", "个人排名上升", "2", "战队排名上升", "-1"));
        MainVoiceActivity main = login(seed);

        java.util.List<Intent> asked = started(main);
        assertEquals(2, asked.size());
        Activity guide = host.start(asked.get(0));
        assertTrue(guide instanceof FirstDriverIndexActivity);
        assertEquals("昨日战绩\n全校第3名", ((TextView) guide.findViewById(R.id.title)).getText().toString());
        assertEquals("接单12", ((TextView) guide.findViewById(R.id.text0)).getText().toString());
        assertEquals("继续加油", ((TextView) guide.findViewById(R.id.text6)).getText().toString());
        guide.findViewById(R.id.back).performClick();
        assertTrue(guide.isFinishing());

        Activity teach = host.start(asked.get(1));
        assertTrue(teach instanceof QRTeachShareActivity);
        assertTrue(teach.findViewById(R.id.qr_share_teach).getBackground() instanceof android.graphics.drawable.BitmapDrawable); // the teaching picture
        teach.findViewById(R.id.qr_share_teach).performClick();
        assertTrue(teach.isFinishing());

        // The next main screen opens neither page again: the glory list is gone from a new login,
        // and the teaching page was seen.
        held(backend, "runners", "1001").remove("DriverGloryInfo");
        MainVoiceActivity again = (MainVoiceActivity) host.loginToMain("13800000001", "123456");
        assertTrue(again != null);
        assertTrue(started(again).isEmpty());
    }

    @Test
    public void withoutATeamTheSecondGloryPageNamesTheRecommendedTeams() throws Exception {
        JSONObject seed = Seeds.seed();
        JSONObject glory = glory("昨日战绩", "第1名").put("GroupState", 0).put("GroupItem", new JSONArray()
                .put(new JSONObject().put("GroupName", "West Lake runners").put("LeaderName", "Li Lei"))
                .put(new JSONObject().put("GroupName", "North Gate").put("LeaderName", "Han Mei")));
        Seeds.runner(seed, "1001").put("DriverGloryInfo", glory);
        MainVoiceActivity main = login(seed);

        Activity guide = host.start(started(main).get(0));
        assertEquals("West Lake runners", ((TextView) guide.findViewById(R.id.drivergroup_name0)).getText().toString());
        assertEquals("North Gate", ((TextView) guide.findViewById(R.id.drivergroup_name1)).getText().toString());
        assertEquals(android.view.View.VISIBLE, guide.findViewById(R.id.recommend_drivers).getVisibility());
    }

    /** The prompt dialog shown last; the main screen's ad may show over it. */
    static Dialog latestPrompt() {
        Dialog prompt = null;
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof CommonDialog)
                prompt = d;
        return prompt;
    }

    @Test
    public void theLoginPromptsFollowOneAnotherEachStayingUntilConfirmed() throws Exception {
        JSONObject seed = Seeds.seed();
        Seeds.runner(seed, "1001").put("LoginPopoverPromptList", new JSONArray()
                .put(new JSONObject().put("Title", "Rain today").put("Content", "Ride slowly").put("ShowCount", 1))
                .put(new JSONObject().put("Title", "Exam week").put("Content", "Keep quiet near the library").put("ShowCount", 1)));
        login(seed);

        Dialog first = latestPrompt();
        assertEquals("Rain today", ((TextView) first.findViewById(R.id.dialog_title)).getText().toString());
        first.findViewById(R.id.sure).performClick();
        host.pass(200);
        Dialog second = latestPrompt();
        assertTrue(second.isShowing());
        assertEquals("Exam week", ((TextView) second.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("Keep quiet near the library", ((TextView) second.findViewById(R.id.title)).getText().toString());
        second.findViewById(R.id.sure).performClick();
        assertTrue(!second.isShowing());
    }

    @Test
    public void theStartupPageWinsOverTheGloryPagesAndOpensItsLinkForThisRunner() throws Exception {
        JSONObject seed = Seeds.seed();
        Seeds.runner(seed, "1001").put("StartupPageUrl", "pages?action=startup&u={$userid}").put("StartupPageShowShare", 1)
                .put("DriverGloryInfo", glory("昨日战绩", "第1名"));
        MainVoiceActivity main = login(seed);

        java.util.List<Intent> asked = started(main);
        assertEquals(2, asked.size());
        Activity page = host.start(asked.get(0));
        assertTrue(page instanceof HangZhouActivity);
        assertEquals(android.view.View.VISIBLE, page.findViewById(R.id.share).getVisibility());
        page.findViewById(R.id.content).performClick();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewtActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(backend.url() + "pages?action=startup&u=1001", web.getStringExtra("url"));
    }
}
