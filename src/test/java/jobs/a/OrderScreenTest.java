package jobs.a;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.activity.MainVoiceActivity;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.start.AppTest;
import com.veltavia.worker.activity.FgbIndentInformationActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import finals.view.ValidateCodeDialog;
import jobs.e.InviteTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The order screen of a runner's order shows its steps and moves it on through the state tab. */
public class OrderScreenTest extends AppTest {
    Runner runner;

    @Before
    public void setUp() {
        runner = new Runner(host);
    }

    /** Grabs the Print Shop order (an ordinary errand) and opens it from the to-do list. */
    Activity openOrder() throws InterruptedException {
        MainVoiceActivity todo = runner.grab(runner.login("13800000001", "123456"), "Print Shop");
        ListView list = runner.openToDo(todo, "Print Shop");
        Runner.rowWith(list, "Print Shop").findViewById(R.id.item_root).performClick();
        return runner.host.next(todo, 5000);
    }

    /** The step row of the state tab that shows the text. */
    static View step(ListView steps, String text) {
        return Runner.rowWith(steps, text);
    }

    static void tap(ListView steps, String text) {
        View row = step(steps, text);
        int position = steps.getPositionForView(row);
        steps.performItemClick(row, position, steps.getItemIdAtPosition(position));
    }

    @Test
    public void arrivingAtThePickupIsLockedUntilTheSenderWasCalled() throws Exception {
        Activity order = openOrder();
        assertTrue(order instanceof FgbIndentInformationActivity);
        assertEquals("9003", order.getIntent().getStringExtra("order"));
        ListView steps = order.findViewById(R.id.list);
        assertTrue(runner.until(() -> { Runner.layout(order); return step(steps, "我已到达") != null; }, 5000));

        tap(steps, "我已到达");
        runner.host.pass(1500);
        Runner.layout(order);
        assertFalse(step(steps, "我已到达").findViewById(R.id.check_state).isEnabled());

        tap(steps, "联系发货人");
        runner.host.pass(1000);
        // The contact dialog offers the ways to call; the runner comes back from it.
        ShadowDialog.getLatestDialog().dismiss();
        tap(steps, "我已到达");
        assertTrue(runner.until(() -> { Runner.layout(order); return step(steps, "我已到达").findViewById(R.id.check_state).isEnabled(); }, 6000));
        assertTrue(((TextView) order.findViewById(R.id.limit_time)).getText().toString().contains("剩余时间"));
        // The help menu of an order not yet picked up offers no finishing without the receiver's code.
        Runner.tap(order.findViewById(R.id.appheader_right));
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.complete_order).isShown());
    }

    @Test
    public void deliveredOrderAsksTheReceiptCodeRefusesAWrongOneAndFinishesWhenTheReceiverScansItsQrCode() throws Exception {
        Held.pickedUp(backend, "9003", "1001");
        MainVoiceActivity main = runner.login("13800000001", "123456");
        ListView list = runner.openToDo(main, "帮我送");
        Runner.tap(Runner.rowWith(list, "帮我送").findViewById(R.id.item_root));
        Activity order = runner.host.next(main, 5000);
        assertTrue(runner.until(() -> order.findViewById(R.id.step_relativeLayout_8) != null, 5000));
        runner.until(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000);

        // Picked up: the receipt step waits for the delivery, which waits for the call to the receiver.
        View call = order.findViewById(R.id.step_relativeLayout_5), delivered = order.findViewById(R.id.step_relativeLayout_6),
                receipt = order.findViewById(R.id.step_relativeLayout_8);
        assertFalse(receipt.isEnabled());
        assertFalse(delivered.isEnabled());
        assertEquals(0xffff8b03, ((android.graphics.drawable.ColorDrawable) order.findViewById(R.id.state_two_circle).getBackground().getCurrent()).getColor()); // the header marks the delivery step
        Runner.tap(call);
        ShadowDialog.getLatestDialog().dismiss();
        Runner.tap(delivered);
        assertTrue(runner.until(() -> receipt.isEnabled(), 5000));
        assertEquals(6, held(backend, "orders", "9003").getInt("State"));

        // The receiver's code is asked for; the server sends it to the receiver.
        Runner.tap(receipt);
        Dialog codeDialog = ShadowDialog.getLatestDialog();
        assertTrue(codeDialog instanceof ValidateCodeDialog);
        assertTrue(codeDialog.findViewById(R.id.logo_layout).isShown());
        assertEquals("请收货人扫码确认收货", ((TextView) codeDialog.findViewById(R.id.recommend_title)).getText().toString());
        Runner.tap(codeDialog.findViewById(R.id.repeat_send));
        assertTrue(runner.until(() -> ShadowToast.showedToast("收货码已发送至13900000023"), 8000));
        String code = held(backend, "orders", "9003").getString("VerCode");
        String wrong = code.equals("1234") ? "4321" : "1234";

        // Nothing is sent while the code is empty: deleting on an empty code leaves the order as it is.
        Runner.tap(codeDialog.findViewById(R.id.linear_code));
        Dialog keys = ShadowDialog.getLatestDialog();
        Runner.tap(keys.findViewById(R.id.del));
        runner.host.pass(1000);
        assertEquals(6, held(backend, "orders", "9003").getInt("State"));

        type(order, keys, wrong);
        assertTrue(runner.until(() -> ShadowToast.showedToast("收货码错误"), 8000));
        assertTrue(codeDialog.isShowing());
        assertEquals("", ((TextView) codeDialog.findViewById(R.id.item0)).getText().toString());
        assertEquals(6, held(backend, "orders", "9003").getInt("State"));

        // The receiver's phone opens the address of the dialog's QR code, which finishes the order; the push service tells the app.
        new java.net.URL(InviteTest.decodeQr(((BitmapDrawable) ((ImageView) codeDialog.findViewById(R.id.codeimg)).getDrawable()).getBitmap())).openStream().close();
        assertEquals(10, held(backend, "orders", "9003").getInt("State"));
        assertTrue(runner.until(() -> !codeDialog.isShowing()
                && ((TextView) order.findViewById(R.id.get_address_tv)).getText().toString().startsWith("您此次跑腿速度"), 5000));
    }

    static void type(Activity a, Dialog keys, String digits) {
        for (char c : digits.toCharArray())
            Runner.tap(keys.findViewById(a.getResources().getIdentifier("num" + c, "id", a.getPackageName())));
    }
}
