package jobs.a;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.activity.MainVoiceActivity;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.WaitLineActivity;
import com.milanix.beltanex.worker.start.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A queue (errand-wait) order opens the wait screen, titled by its kind, whose buttons take it through the wait to the finish. */
public class WaitLineTest extends AppTest {
    Runner runner;

    @Before
    public void setUp() {
        runner = new Runner(host);
    }

    @Test
    public void waitScreenTakesTheRunnerFromTheQueueToTheFinishedOrder() throws Exception {
        // The express-station order as a queue order (send type 4) that runner 1001 has grabbed.
        Held.grabbed(backend, "9002", "1001").put("ServiceType", 2).put("SendType", 4);
        MainVoiceActivity main = runner.login("13800000001", "123456");
        ListView list = runner.openToDo(main, "排队");
        Runner.tap(Runner.rowWith(list, "排队").findViewById(R.id.item_root));
        Activity order = runner.host.next(main, 5000);
        assertTrue(order instanceof WaitLineActivity);
        assertTrue(runner.until(() -> order.findViewById(R.id.start_go) != null && order.findViewById(R.id.start_go).isShown(), 5000));
        assertEquals("排队任务", ((TextView) order.findViewById(R.id.common_title)).getText().toString());
        assertFalse(order.findViewById(R.id.help_find_view).findViewById(R.id.submit).isShown());

        Runner.tap(order.findViewById(R.id.start_go));
        assertTrue(runner.until(() -> !order.findViewById(R.id.start_go).isShown(), 6000));
        assertEquals(4, held(backend, "orders", "9002").getInt("State"));
        assertEquals("我已到达排队地点", ((TextView) order.findViewById(R.id.had_arrive_tv)).getText().toString());

        Runner.tap(order.findViewById(R.id.had_arrive));
        assertTrue(runner.until(() -> order.findViewById(R.id.tmp5).isShown(), 6000));
        assertEquals(5, held(backend, "orders", "9002").getInt("State"));

        // The runner tells how many wait before him and how long it takes; the wait starts.
        Runner.tap(order.findViewById(R.id.tmp5));
        Dialog wait = ShadowDialog.getLatestDialog();
        ((EditText) wait.findViewById(R.id.waitline_number)).setText("3");
        Runner.tap(wait.findViewById(R.id.waitline_time));
        Runner.tap(wait.findViewById(R.id.sure));
        Runner.tap(wait.findViewById(R.id.waitline_submit));
        assertTrue(runner.until(() -> order.findViewById(R.id.end_finish_wait).isShown(), 6000));
        assertEquals(6, held(backend, "orders", "9002").getInt("State"));

        // The order is paid online: ending the queue asks the receiver's code, which finishes it.
        Runner.tap(order.findViewById(R.id.end_finish_wait));
        Dialog codeDialog = ShadowDialog.getLatestDialog();
        Runner.tap(codeDialog.findViewById(R.id.repeat_send));
        assertTrue(runner.until(() -> ShadowToast.showedToast("收货码已发送至13900000012"), 8000));
        Runner.tap(codeDialog.findViewById(R.id.linear_code));
        OrderScreenTest.type(order, ShadowDialog.getLatestDialog(), held(backend, "orders", "9002").getString("VerCode"));
        assertTrue(runner.until(() -> !codeDialog.isShowing(), 5000));
        assertEquals(10, held(backend, "orders", "9002").getInt("State"));
        assertEquals("4.0", ((TextView) order.findViewById(R.id.waitline_money)).getText().toString());
    }
}
