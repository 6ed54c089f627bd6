package jobs.a;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.activity.MainVoiceActivity;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.WaitLineActivity;
import com.milanix.beltanex.worker.start.AppTest;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J14: a queue (errand-wait) order opens the wait screen, titled by its kind, whose button starts the wait. */
public class WaitLineTest extends AppTest {
    Runner runner;

    @Before
    public void setUp() {
        runner = new Runner(host);
    }

    @Test
    public void waitScreenTakesTheRunnerToTheQueue() throws Exception {
        // The express-station order as a queue order (send type 4) that runner 1001 has grabbed.
        Held.grabbed(backend, "9002", "1001").put("ServiceType", 2).put("SendType", 4);
        MainVoiceActivity main = runner.login("13800000001", "123456");
        ListView list = runner.openToDo(main, "排队");
        Runner.rowWith(list, "排队").findViewById(R.id.item_root).performClick();
        Activity order = runner.host.next(main, 5000);
        assertTrue(order instanceof WaitLineActivity);
        assertTrue(runner.until(() -> order.findViewById(R.id.start_go) != null && order.findViewById(R.id.start_go).isShown(), 5000));
        assertEquals("排队任务", ((TextView) order.findViewById(R.id.common_title)).getText().toString());

        order.findViewById(R.id.start_go).performClick();
        assertTrue(runner.until(() -> !order.findViewById(R.id.start_go).isShown(), 6000));
        assertEquals(4, Held.order(backend, "9002").getInt("State"));
        assertEquals("我已到达排队地点", ((TextView) order.findViewById(R.id.had_arrive_tv)).getText().toString());

        order.findViewById(R.id.had_arrive).performClick();
        assertTrue(runner.until(() -> order.findViewById(R.id.tmp5).isShown(), 6000));
        assertEquals(5, Held.order(backend, "9002").getInt("State"));
    }
}
