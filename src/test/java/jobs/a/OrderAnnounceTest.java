package jobs.a;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.alvirel.activity.MainVoiceActivity;
import com.alvirel.activity.SpeakOrderActivity;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.start.AppTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A pushed new order is fetched and shown in the real-time order dialog, from which the runner grabs it. */
public class OrderAnnounceTest extends AppTest {
    Runner runner;

    @Before
    public void setUp() {
        runner = new Runner(host);
    }

    /** The push service's broadcast of a new-order message, handed to the receivers the manifest declares. */
    void push(JSONObject message) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", message.toString()).putExtra("cn.jpush.android.MSG_ID", "m1");
        for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(intent, 0))
            ((BroadcastReceiver) Class.forName(r.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(app, intent);
    }

    @Test
    public void newOrderPushIsAnnouncedOnlyToAWorkingRunnerAndCanBeGrabbedFromTheDialog() throws Exception {
        MainVoiceActivity main = runner.login("13800000001", "123456");

        // Off work: the announcement is dropped.
        push(new JSONObject().put("infotype", 3).put("ordercode", "9001").put("ServiceType", 3));
        assertNull(runner.host.next(main, 2000));

        // A push that must be shown (NotifyId 1) is fetched and shown over the home page.
        push(new JSONObject().put("infotype", 3).put("ordercode", "9001").put("ServiceType", 3).put("NotifyId", "1"));
        Activity speak = runner.host.next(main, 6000);
        assertTrue(speak instanceof SpeakOrderActivity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Runner.has(dialog.getWindow().getDecorView(), "North Gate Canteen"));
        // The order is read out: the speech service is asked to speak its places.
        String spoken = "";
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;)
            if (service.getIntExtra("Type", 0) == 17)
                spoken = service.getStringExtra("Text");
        assertTrue(spoken, spoken.contains("North Gate Canteen") && spoken.contains("Dorm 5, room 301"));

        dialog.findViewById(R.id.btn_grab).performClick();
        Activity next = runner.host.next(speak, 8000);
        // A campus order grabbed from the dialog opens the to-do list.
        assertSame(main, next);
        assertEquals(2, main.getCurrentItem());
        assertEquals("1001", held(backend, "orders", "9001").getString("DriverId"));
    }
}
