package jobs.b;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alvirel.activity.MainVoiceActivity;
import com.alvirel.activity.SpeakOrderActivity;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.ReportOrderActivity;
import com.milanix.beltanex.worker.activity.SubmitSuccessActivity;
import com.milanix.beltanex.worker.view.ReportReasonView;

import jobs.d.Views;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cancelling a grabbed order, then reporting the next offered order from its real-time dialog. */
public class ReportOrderTest extends LoggedInTest {

    /** Opens the report screen as the order screens do, and waits for the reasons. */
    Activity open(int type, String orderId) throws Exception {
        Intent intent = new Intent(main, ReportOrderActivity.class).putExtra("OrderId", orderId).putExtra("Type", type);
        Activity screen = host.start(intent);
        host.pass(1500);
        return screen;
    }

    /** Taps the shown reason, and writes the note. */
    void choose(Activity screen, String reason, String text) throws Exception {
        Views.tap(Views.withText(screen.findViewById(R.id.reason_view), reason));
        ((EditText) screen.findViewById(R.id.reason_edit)).setText(text);
        host.pass(100);
    }

    @Test
    public void cancellingAGrabbedOrderReturnsToTheMainScreenWhereTheNextOfferedOrderCanBeReported() throws Exception {
        BackendState.grabbed(backend, "9001", "1001");
        Activity screen = open(14, "9001");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_tip).getVisibility());
        ReportReasonView reasons = screen.findViewById(R.id.reason_view);
        assertEquals(2, reasons.getChildCount());
        assertEquals("Customer asked to cancel", ((TextView) reasons.getChildAt(0).findViewById(R.id.item_reason)).getText().toString());
        Button submit = screen.findViewById(R.id.submit);
        assertFalse(submit.isEnabled());

        choose(screen, "Customer asked to cancel", "she called me");
        assertTrue(submit.isEnabled());
        submit.performClick();
        Activity next = host.next(screen, 10000);

        assertTrue(next instanceof MainVoiceActivity);
        JSONObject order = held(backend, "orders", "9001");
        assertEquals(-1, order.getInt("State"));
        assertEquals("Customer asked to cancel" + "she called me", order.getString("CancelNote"));

        // A new order is offered (a push that must be shown): its real-time dialog has the report button.
        shadowOf(main.getApplication()).clearNextStartedActivities();
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").setPackage(app.getPackageName()).putExtra("cn.jpush.android.MSG_ID", "m1")
                .putExtra("cn.jpush.android.EXTRA", new JSONObject().put("infotype", 3).put("ordercode", "9002").put("ServiceType", 3).put("NotifyId", "1").toString());
        for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(push, 0))
            ((BroadcastReceiver) Class.forName(r.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(app, push);
        Activity speak = host.next(next, 6000);
        assertTrue(speak instanceof SpeakOrderActivity);
        View report = ShadowDialog.getLatestDialog().findViewById(R.id.btn_report);
        assertTrue(report.isShown() && report.isEnabled());
        report.performClick();
        screen = host.next(speak, 5000);
        assertTrue(screen instanceof ReportOrderActivity);
        host.pass(1500);

        choose(screen, "Prohibited goods", "bottles of petrol");
        screen.findViewById(R.id.submit).performClick();
        next = host.next(screen, 10000);

        assertTrue(next instanceof SubmitSuccessActivity);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertEquals("我们将尽快核实您举报的订单的真实性", ((TextView) next.findViewById(R.id.tv_second_title)).getText().toString());
        order = held(backend, "orders", "9002");
        assertEquals("Prohibited goodsbottles of petrol", order.getJSONArray("Reports").getJSONObject(0).getString("ReportNote"));
        assertEquals(0, order.getInt("State"));
    }

    @Test
    public void aCancelTheServerRefusesShowsItsMessageAndStaysOnTheScreen() throws Exception {
        Activity screen = open(14, "9003");
        choose(screen, "Cannot reach the pickup point", "far away");
        screen.findViewById(R.id.submit).performClick();

        host.pass(3000);
        assertFalse(screen.isFinishing());
        assertEquals("该订单不属于您", ShadowToast.getTextOfLatestToast());
        assertEquals(0, held(backend, "orders", "9003").getInt("State"));
    }
}
