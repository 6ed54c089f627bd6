package jobs.c;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvirel.activity.MainVoiceActivity;
import com.milanix.backend.Backend;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.DriverApplyLeaveActivity;
import com.milanix.beltanex.worker.activity.DriverLeaveActivity;
import com.milanix.beltanex.worker.global.ConstGloble;
import com.milanix.beltanex.worker.start.AppTest;

import jobs.d.Views;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import kankan.wheel.widget.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The leave page shows the leaves left; applying with type, start, end and reason uses one (3060); a leave is ended there. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text sizes: Views finds only text with room to show
public class LeaveTest extends AppTest {
    @Test
    public void applyForLeaveUsesOneOfTheMonthsLeaves() throws Exception {
        Activity main = host.loginToMain("13800000001", "123456");
        Activity leave = host.start(new Intent(main, DriverLeaveActivity.class));
        TextView left = leave.findViewById(R.id.tv_leave_num);
        assertEquals("3", left.getText().toString());
        leave.findViewById(R.id.submit).performClick();
        Activity apply = host.next(leave, 3000);
        assertTrue(apply instanceof DriverApplyLeaveActivity);

        apply.findViewById(R.id.layout_leave_type).performClick();
        host.pass(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertEquals("回老家", ((TextView) apply.findViewById(R.id.tv_leave_type)).getText().toString());

        apply.findViewById(R.id.layout_leave_start_time).performClick(); // opens an hour after the server's time
        host.pass(100);
        Dialog time = ShadowDialog.getLatestDialog();
        time.findViewById(R.id.sure).performClick();
        assertEquals("请选择结束时间", String.valueOf(((TextView) apply.findViewById(R.id.tv_leave_end_des)).getHint())); // the end row still asks
        apply.findViewById(R.id.layout_leave_end_time).performClick(); // opens at the start: not after it
        host.pass(100);
        time.findViewById(R.id.sure).performClick();
        assertEquals("结束时间必须大于开始时间", ShadowToast.getTextOfLatestToast());
        WheelView hour = time.findViewById(R.id.select_hour), day = time.findViewById(R.id.select_day);
        if (hour.getCurrentItem() < 23)
            hour.setCurrentItem(hour.getCurrentItem() + 1);
        else
            day.setCurrentItem(day.getCurrentItem() + 1);
        time.findViewById(R.id.sure).performClick();
        ((EditText) apply.findViewById(R.id.edit_leave_reason)).setText("Family visit");
        apply.findViewById(R.id.submit).performClick();
        host.pass(3000);
        assertTrue(apply.isFinishing());

        shadowOf(leave).receiveResult(shadowOf(leave).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        host.pass(3000);
        assertEquals("2", left.getText().toString());
    }

    @Test
    public void aRunnerOnLeaveEndsItFromTheServiceCentre() throws Exception {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/com/milanix/backend/seed.json")), StandardCharsets.UTF_8));
        seed.getJSONArray("Runners").getJSONObject(0).put("AccountState", -7).put("AccountStateName", "暂停接单中")
                .put("Leave", new JSONObject().put("EndTime", "2099-01-01 10:00").put("StateName", "Normal"));
        backend.stop();
        backend = Backend.start(0, new ByteArrayInputStream(seed.toString().getBytes(StandardCharsets.UTF_8)));
        ConstGloble.SERVER_URL = new String[]{"http://127.0.0.1:" + backend.port() + "/"};
        Activity main = host.loginToMain("13800000001", "123456");
        host.pass(2000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.go_to_leave).getVisibility()); // the home page's leave view

        main.findViewById(R.id.left_function).performClick();
        Activity self = host.next(main, 10000);
        host.pass(2000);
        Views.tap(Views.withText(self.getWindow().getDecorView(), "Customer service"));
        Activity service = host.next(self, 5000);
        host.pass(1000);
        Views.tap(Views.withText(service.getWindow().getDecorView(), "Leave"));
        Activity leave = host.next(service, 5000);
        assertTrue(leave instanceof DriverLeaveActivity);
        assertEquals("2099-01-01 10:00", ((TextView) leave.findViewById(R.id.tv_leave_time)).getText().toString());

        leave.findViewById(R.id.btn_rework).performClick();
        Activity home = host.next(leave, 5000);
        assertTrue(home instanceof MainVoiceActivity);
        host.pass(2000);
        assertEquals(1, ((BaseApplication) home.getApplication()).getBaseUserInfoConfig().getAccountState());
        assertEquals(View.GONE, home.findViewById(R.id.rl_verify).getVisibility()); // no stale "paused" banner
    }
}
