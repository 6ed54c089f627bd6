package jobs.a;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.activity.MainVoiceActivity;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.start.AppTest;
import com.veltavia.worker.activity.QuickIndentInformationActivity;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A quick order opens its own screen, whose pickup card moves the order on. */
public class QuickOrderTest extends AppTest {
    Runner runner;

    @Before
    public void setUp() {
        runner = new Runner(host);
    }

    static TextView submit(View card) {
        return card.findViewById(R.id.tv_submit);
    }

    @Test
    public void quickOrderScreenReportsArrivalAtThePickup() throws Exception {
        // The express-station order as a quick order that runner 1001 has grabbed.
        Held.grabbed(backend, "9002", "1001").put("ServiceType", 1);
        MainVoiceActivity main = runner.login("13800000001", "123456");
        ListView list = runner.openToDo(main, "Campus Express Station");
        Runner.rowWith(list, "Campus Express Station").findViewById(R.id.item_root).performClick();
        Activity order = runner.host.next(main, 5000);
        assertTrue(order instanceof QuickIndentInformationActivity);
        View pickup = order.findViewById(R.id.order_start_addr_view);
        assertTrue(runner.until(() -> "到达取货地".equals(submit(pickup).getText().toString()), 5000));
        assertTrue(pickup.isShown());

        submit(pickup).performClick();
        assertTrue(runner.until(() -> "已到达取货地".equals(submit(pickup).getText().toString()), 6000));
        assertEquals(4, held(backend, "orders", "9002").getInt("State"));
        TextView delivery = submit(order.findViewById(R.id.order_end_addr_view));
        assertEquals("拍照取货", delivery.getText().toString());
        assertTrue(delivery.isEnabled());
    }
}
