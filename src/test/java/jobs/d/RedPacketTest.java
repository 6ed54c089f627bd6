package jobs.d;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.CountDownPacketActivity;
import com.milanix.beltanex.worker.activity.RedPacketActivity;
import com.milanix.beltanex.worker.start.AppTest;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The home screen's app red packet and count-down red packet. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RedPacketTest extends AppTest {
    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void homeRedBagOpensThePacketAndCreditsTheWallet() throws Exception {
        Activity main = host.loginToMain("13800000001", "123456");
        main.findViewById(R.id.red_bag).performClick();
        Activity packet = host.next(main, 10000);
        assertTrue(packet instanceof RedPacketActivity);
        Dialog bag = ShadowDialog.getLatestDialog();
        assertTrue(bag.isShowing());
        assertEquals("Welcome packet", text(bag, R.id.redbag_close_user_title));
        assertEquals("Credited to your wallet", text(bag, R.id.redbag_close_bottom_info));

        bag.findViewById(R.id.redbag_open_btn).performClick();
        host.pass(2000);
        host.show(packet);
        assertEquals("2.50", text(bag, R.id.redbag_money));
        assertEquals(22.5, held(backend, "runners", "1001").getDouble("Money"), 0.001);

        // The same packet cannot be opened twice: the server refuses and the page closes.
        host.start(packet.getIntent());
        host.pass(1000);
        assertEquals("红包已领取", ShadowToast.getTextOfLatestToast());
        assertEquals(22.5, held(backend, "runners", "1001").getDouble("Money"), 0.001);
    }

    @Test
    public void countDownPacketFromTheHomeShowsTheRunningTask() throws Exception {
        Activity main = host.loginToMain("13800000001", "123456");
        main.findViewById(R.id.count_packet_view).performClick();
        Activity countDown = host.next(main, 10000);
        assertTrue(countDown instanceof CountDownPacketActivity);
        host.pass(1000);
        Dialog open = ShadowDialog.getLatestDialog();
        assertTrue(open.isShowing());
        assertEquals("当前进度: 0/3", text(open, R.id.tv_progress));
    }

    @Test
    public void firstTouchOnTheCountDownBagOpensTheCountDownPacket() throws Exception {
        Activity main = host.loginToMain("13800000001", "123456");
        View bag = main.findViewById(R.id.count_packet_view);
        for (int i = 0; i < 25 && !bag.isShown(); i++)
            host.pass(200); // the bag shows once the server's count-down packet has come
        assertTrue(bag.isShown());
        // The runner's finger goes down and up at the same spot, with no drag in between.
        float x = bag.getWidth() / 2f, y = bag.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        bag.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bag.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
        Activity countDown = host.next(main, 10000);
        assertTrue(countDown instanceof CountDownPacketActivity);
    }

    @Test
    public void countDownPacketIsOpenedOnceItsOrdersAreDoneAndPaysIntoTheWallet() throws Exception {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        for (String id : new String[]{"9001", "9002", "9003"})
            held(backend, "orders", id).put("DriverId", "1001").put("State", 10).put("State10Time", today);
        Activity main = host.loginToMain("13800000001", "123456");
        host.pass(1000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_packet_gif).getVisibility());
        main.findViewById(R.id.tv_packet_gif).performClick();
        Activity countDown = host.next(main, 10000);
        assertTrue(countDown instanceof CountDownPacketActivity);
        host.pass(1000);
        Dialog bag = ShadowDialog.getLatestDialog();
        assertTrue(bag.findViewById(R.id.btn_open_bag).isShown());
        assertNotNull(Views.withText(bag.getWindow().getDecorView(), "红包倒计时已结束"));

        Views.tap(bag.findViewById(R.id.btn_open_bag));
        host.pass(2000);
        host.show(countDown);
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.tv_bag_money).endsWith("5.00"));
        assertEquals(25.0, held(backend, "runners", "1001").getDouble("Money"), 0.001);
    }
}
