package jobs.a;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.activity.MainVoiceActivity;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.start.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The to-do list shows the runner's going orders and moves a campus order along from its row. */
public class ToDoListTest extends AppTest {
    Runner runner;

    @Before
    public void setUp() {
        runner = new Runner(host);
    }

    static TextView button(ListView list, String order) {
        return Runner.rowWith(list, order).findViewById(R.id.start_running);
    }

    boolean shows(MainVoiceActivity main, ListView list, String order, String button) throws InterruptedException {
        return runner.until(() -> {
            Runner.layout(main);
            return Runner.rowWith(list, order) != null && button.equals(button(list, order).getText().toString());
        }, 6000);
    }

    @Test
    public void rowButtonTakesACampusOrderFromPickupToFinishedAfterConfirming() throws Exception {
        MainVoiceActivity todo = runner.grab(runner.login("13800000001", "123456"), "North Gate Canteen");
        ListView list = runner.openToDo(todo, "North Gate Canteen");
        assertTrue(shows(todo, list, "帮我送", "我已到取货地"));

        button(list, "帮我送").performClick();
        assertTrue(shows(todo, list, "帮我送", "我已取货"));
        button(list, "帮我送").performClick();
        assertTrue(shows(todo, list, "帮我送", "送货完成"));

        // Finishing asks first; cancelling sends nothing.
        button(list, "帮我送").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.cancel).performClick();
        runner.host.pass(1000);
        assertTrue(shows(todo, list, "帮我送", "送货完成"));
        button(list, "帮我送").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertTrue(runner.until(() -> { Runner.layout(todo); return Runner.rowWith(list, "帮我送") == null; }, 6000));
    }

    @Test
    public void aTransferredOrderStaysOnTheListCountingDownTheOffer() throws Exception {
        // An appointment order that runner 1001 has grabbed may be handed to another runner.
        Held.grabbed(backend, "9002", "1001").put("IsSubscribe", "1");
        MainVoiceActivity main = runner.login("13800000001", "123456");
        ListView list = runner.openToDo(main, "Campus Express Station");
        Runner.tap(Runner.rowWith(list, "Campus Express Station").findViewById(R.id.give_other));
        Runner.tap(ShadowDialog.getLatestDialog().findViewById(R.id.sure));

        // The order stays on the list, counting down the offer, with its buttons locked.
        assertTrue(runner.until(() -> {
            Runner.layout(main);
            TextView countdown = Runner.rowWith(list, "Campus Express Station").findViewById(R.id.turn_order);
            return countdown.isShown() && countdown.getText().toString().equals("转单中...(10分钟后无人接单可再次转单)");
        }, 6000));
        assertFalse(Runner.rowWith(list, "Campus Express Station").findViewById(R.id.give_other).isEnabled());
        assertNotNull(Runner.rowWith(list, "U9002"));
        assertEquals(3, held(backend, "orders", "9002").getInt("State"));
    }
}
