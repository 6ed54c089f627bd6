package jobs.b;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.alvirel.activity.MainVoiceActivity;
import com.milanix.beltanex.worker.bordcase.PushOrder;
import com.milanix.beltanex.worker.service.LocationService;
import com.milanix.beltanex.worker.start.AppTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The location service the login starts uploads the position and hands on the orders the server returns. */
public class LocationUploadTest extends AppTest {
    ServiceController<LocationService> service;

    @After
    public void tearDown() {
        if (service != null)
            service.destroy();
    }

    @Test
    public void theServiceUploadsThePositionAndAnnouncesTheWaitingOrders() throws Exception {
        Activity main = host.loginToMain("13800000001", "123456");
        assertTrue(main instanceof MainVoiceActivity);
        Intent started = null, i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
            if (i.getComponent() != null && i.getComponent().getClassName().equals(LocationService.class.getName()))
                started = i;
        assertNotNull(started);

        held(backend, "runners", "1001").put("WorkState", 1);
        BackendState.queue(backend, "1001").add("9002");
        List<PushOrder> announced = new ArrayList<>();
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced.addAll(intent.<PushOrder>getParcelableArrayListExtra("Orders"));
            }
        }, new IntentFilter("push_location_order_action"));

        // A minute since the last upload has passed on the device's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        service = Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
        host.pass(200);
        // The system fires the wake-up alarm the service set.
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        host.pass(3000);

        JSONObject runner = held(backend, "runners", "1001");
        assertEquals(30.2741, runner.getDouble("Lat"), 0.01);
        assertEquals(120.1551, runner.getDouble("Lng"), 0.01);
        assertEquals(1, announced.size());
        assertEquals("9002", announced.get(0).getOrderNo());
        assertNotNull(shadowOf((Service) service.get()).getLastForegroundNotification());
        assertTrue(BackendState.queue(backend, "1001").isEmpty());
    }
}
