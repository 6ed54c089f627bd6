package jobs.a;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alvirel.activity.MainVoiceActivity;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.CollectionPayActivity;
import com.milanix.beltanex.worker.start.AppTest;
import com.milanix.beltanex.worker.view.CollctionMoneyDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** At delivery the runner collects the fee the receiver owes, or pays it for him online. */
public class CollectPaymentTest extends AppTest {
    Runner runner;

    @Before
    public void setUp() {
        runner = new Runner(host);
    }

    @After
    public void unpaid() {
        PayTask.setAnswer(null);
    }

    /** Waits until the latest dialog is the payment's answer with that title; returns its text. */
    String answer(String title) throws InterruptedException {
        assertTrue(runner.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title) != null
                && title.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString()), 6000));
        Dialog d = ShadowDialog.getLatestDialog();
        String text = ((TextView) d.findViewById(R.id.title)).getText().toString();
        d.dismiss();
        return text;
    }

    @Test
    public void payingTheReceiversFeeOnlineUnlocksTheReceiptStep() throws Exception {
        // A picked-up order whose receiver still owes the 8 yuan errand fee.
        Held.pickedUp(backend, "9003", "1001").put("PayType", "1").put("PayComplete", 0);
        MainVoiceActivity main = runner.login("13800000001", "123456");
        ListView list = runner.openToDo(main, "帮我送");
        Runner.tap(Runner.rowWith(list, "帮我送").findViewById(R.id.item_root));
        Activity order = runner.host.next(main, 5000);
        assertTrue(runner.until(() -> order.findViewById(R.id.step_relativeLayout_7) != null, 5000));
        runner.until(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000);
        View collect = order.findViewById(R.id.step_relativeLayout_7), receipt = order.findViewById(R.id.step_relativeLayout_8);
        Runner.tap(order.findViewById(R.id.step_relativeLayout_5));
        ShadowDialog.getLatestDialog().dismiss();
        Runner.tap(order.findViewById(R.id.step_relativeLayout_6));
        assertTrue(runner.until(() -> collect.isEnabled(), 5000));
        assertFalse(receipt.isEnabled());

        Runner.tap(collect);
        Dialog collection = ShadowDialog.getLatestDialog();
        assertTrue(collection instanceof CollctionMoneyDialog);
        Runner.tap(collection.findViewById(R.id.help_to_pay));
        Intent asked = shadowOf(order).getNextStartedActivityForResult().intent;
        assertEquals("8.0", asked.getStringExtra("CollectionMoney"));
        Activity pay = runner.host.start(asked);
        assertTrue(pay instanceof CollectionPayActivity);
        assertEquals("￥8.0", ((TextView) pay.findViewById(R.id.tv_clooection_money)).getText().toString());
        Runner.layout(pay);
        for (String shown : new String[] {"在线支付", "￥8.0", "微信支付", "支付宝支付", "确认支付"})
            assertTrue(shown, jobs.d.Views.withText(pay.getWindow().getDecorView(), shown) != null);

        // WeChat (preselected) is not on this device; the Alipay stand-in answers unpaid. The server records the amount on the order.
        Runner.tap(pay.findViewById(R.id.tv_submit));
        assertEquals("没有安装微信", answer("微信提示"));
        Runner.tap(pay.findViewById(R.id.li_aliay));
        Runner.tap(pay.findViewById(R.id.tv_submit));
        answer("支付宝提示");
        assertEquals(8.0, held(backend, "orders", "9003").getDouble("CollectionMoney"), 0.001);
        assertEquals(0, held(backend, "orders", "9003").getInt("PayComplete"));

        // Paid: Alipay tells the server, the pay screen closes and hands the order back to the order screen.
        PayTask.setAnswer("resultStatus={9000};memo={};result={}");
        Runner.tap(pay.findViewById(R.id.tv_submit));
        assertTrue(runner.until(pay::isFinishing, 6000));
        assertTrue(ShadowToast.showedToast("支付成功"));
        assertEquals(1, held(backend, "orders", "9003").getInt("PayComplete"));
        assertEquals("9003", shadowOf(pay).getResultIntent().getStringExtra("OrderID"));
        shadowOf(order).receiveResult(asked, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());

        // The runner pulls the order screen down: the collection step shows done and the receipt step opens.
        Runner.pull(order.findViewById(R.id.refresh_view_layout));
        assertTrue(runner.until(() -> { Runner.frame(order); return receipt.isEnabled(); }, 6000));
        assertFalse(collect.isEnabled());
        assertTrue(order.findViewById(R.id.indent_state_step_iv_7).isEnabled());
    }
}
