package jobs.a;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.activity.MainVoiceActivity;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.CollectionPayActivity;
import com.milanix.beltanex.worker.start.AppTest;
import com.milanix.beltanex.worker.view.CollctionMoneyDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15: at delivery the runner collects the fee the receiver owes, or pays it for him online. */
public class CollectPaymentTest extends AppTest {
    Runner runner;

    @Before
    public void setUp() {
        runner = new Runner(host);
    }

    @Test
    public void payingForTheReceiverByAlipayRecordsThePaymentAndReportsItUnpaid() throws Exception {
        // A picked-up order whose receiver still owes 8 yuan.
        Held.pickedUp(backend, "9003", "1001").put("ReceiverNeedPayMoney", 8.0);
        MainVoiceActivity main = runner.login("13800000001", "123456");
        ListView list = runner.openToDo(main, "帮我送");
        Runner.rowWith(list, "帮我送").findViewById(R.id.item_root).performClick();
        Activity order = runner.host.next(main, 5000);
        assertTrue(runner.until(() -> order.findViewById(R.id.step_relativeLayout_7) != null, 5000));
        runner.until(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000);

        order.findViewById(R.id.step_relativeLayout_7).performClick();
        Dialog collect = ShadowDialog.getLatestDialog();
        assertTrue(collect instanceof CollctionMoneyDialog);
        collect.findViewById(R.id.help_to_pay).performClick();
        Intent asked = shadowOf(order).getNextStartedActivityForResult().intent;
        assertEquals("8.0", asked.getStringExtra("CollectionMoney"));

        Activity pay = runner.host.start(asked);
        assertTrue(pay instanceof CollectionPayActivity);
        assertEquals("￥8.0", ((TextView) pay.findViewById(R.id.tv_clooection_money)).getText().toString());
        pay.findViewById(R.id.li_aliay).performClick();
        pay.findViewById(R.id.tv_submit).performClick();

        // The server records the amount on the order; the Alipay stand-in answers unpaid, which the screen tells.
        assertTrue(runner.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title) != null
                && "支付宝提示".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString()), 6000));
        assertEquals(8.0, Held.order(backend, "9003").getDouble("CollectionMoney"), 0.001);
    }
}
