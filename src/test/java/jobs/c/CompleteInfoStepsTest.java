package jobs.c;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.milanix.backend.Backend;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.CompleteInfoActivity;
import com.milanix.beltanex.worker.activity.PerfectInfoActivity;
import com.milanix.beltanex.worker.activity.fragment.FragmentAuditPassed;
import com.milanix.beltanex.worker.activity.fragment.FragmentInfoCompelete;
import com.milanix.beltanex.worker.global.ConstGloble;
import com.milanix.beltanex.worker.start.AppHost;
import com.milanix.beltanex.worker.view.SelectAddressListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The older three-step registration screen (started by nothing in the app) shows the step of the account's state; the older
 * profile screen's region picker lists the regions of the runner's city from the address database. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CompleteInfoStepsTest {
    Backend backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    boolean shows(Activity screen, Class<?> fragment) {
        for (android.support.v4.app.Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments())
            if (fragment.isInstance(f) && f.isVisible())
                return true;
        return false;
    }

    AppHost start(int newRunner) throws Exception {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/com/milanix/backend/seed.json")), StandardCharsets.UTF_8));
        seed.getJSONArray("Runners").getJSONObject(newRunner).put("AccountState", 0).put("ExamState", 0);
        backend = Backend.start(0, new ByteArrayInputStream(seed.toString().getBytes(StandardCharsets.UTF_8)));
        ConstGloble.SERVER_URL = new String[]{"http://127.0.0.1:" + backend.port() + "/"};
        return new AppHost();
    }

    @Test
    public void newAccountIsAskedForItsInfo() throws Exception {
        AppHost host = start(1); // runner 1002 has just registered (state 0)
        Activity main = host.loginToMain("13800000002", "654321");
        host.pass(2000);
        assertTrue(shows(host.start(new Intent(main, CompleteInfoActivity.class)), FragmentInfoCompelete.class));
    }

    @Test
    public void approvedAccountSeesAuditPassed() throws Exception {
        AppHost host = start(1);
        Activity main = host.loginToMain("13800000001", "123456");
        host.pass(2000);
        assertTrue(shows(host.start(new Intent(main, CompleteInfoActivity.class)), FragmentAuditPassed.class));
    }

    /** The row of the region picker's list that shows the name, tapped as the runner taps it. */
    static void pick(SelectAddressListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_address_name)).getText().toString())) {
                list.performItemClick(row, list.getFirstVisiblePosition() + i, 0);
                return;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    static List<String> names(SelectAddressListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_address_name)).getText().toString());
        return names;
    }

    @Test
    public void regionPickerListsTheCitysDistrictsThenTheirStreets() throws Exception {
        AppHost host = start(1);
        Activity main = host.loginToMain("13800000001", "123456");
        Activity info = host.start(new Intent(main, PerfectInfoActivity.class));
        info.findViewById(R.id.next).performClick();
        host.pass(500);
        info.findViewById(R.id.select_address).performClick();
        host.pass(1000);
        Dialog picker = ShadowDialog.getLatestDialog();
        SelectAddressListView list = picker.findViewById(R.id.list_view);
        assertEquals(Arrays.asList("Gongshu", "Shangcheng", "Xihu"), names(list));
        pick(list, "Xihu");
        host.pass(1000);
        assertEquals(Arrays.asList("Beishan", "Lingyin"), names(list));
        pick(list, "Lingyin");
        host.pass(1000);
        assertFalse(picker.isShowing());
        assertEquals("HangzhouXihuLingyin", ((TextView) info.findViewById(R.id.tv_address)).getText().toString());
    }
}
