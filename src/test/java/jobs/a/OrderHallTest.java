package jobs.a;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.activity.MainVoiceActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.OrderFiltrateActivity;
import com.milanix.beltanex.worker.start.AppTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order hall lists the open orders of the city; grabbing one takes it off the hall and into the to-do list. */
public class OrderHallTest extends AppTest {
    Runner runner;

    @Before
    public void setUp() {
        runner = new Runner(host);
    }

    ListView openHall(MainVoiceActivity main) throws InterruptedException {
        return runner.openHall(main);
    }

    @Test
    public void grabbingAnOrderFromTheHallTakesItOffTheHallAndOpensTheToDoList() throws Exception {
        MainVoiceActivity main = runner.login("13800000001", "123456");
        ListView hall = openHall(main);
        View row = Runner.rowWith(hall, "North Gate Canteen");
        assertNotNull(Runner.rowWith(hall, "Campus Express Station"));

        row.findViewById(R.id.btn_grab).performClick();
        Activity todo = runner.host.next(main, 8000);
        assertEquals("抢单成功", ShadowToast.getTextOfLatestToast());
        // The running main screen (singleTask) is handed the grab's intent and turns to its to-do page.
        assertSame(main, todo);
        assertEquals(2, main.getCurrentItem());

        // Back on the hall, the runner pulls it down: the grabbed order is gone.
        assertSame(hall, openHall(main));
        Runner.pull(main.mFragmentSecond.getView().findViewById(R.id.main_list));
        assertTrue(runner.until(() -> { Runner.layout(main); return Runner.rowWith(hall, "North Gate Canteen") == null; }, 5000));
        assertNotNull(Runner.rowWith(hall, "Campus Express Station"));
    }

    /** Taps the hall's pickup filter; returns the filter screen once it lists the address groups. */
    Activity openPickupFilter(MainVoiceActivity main) throws InterruptedException {
        main.mFragmentSecond.getView().findViewById(R.id.ll_filtrate_take).performClick();
        Activity filtrate = runner.host.start(shadowOf(main).peekNextStartedActivityForResult().intent);
        assertTrue(filtrate instanceof OrderFiltrateActivity);
        ListView groups = filtrate.findViewById(R.id.lv_filtrate);
        runner.until(() -> { Runner.layout(filtrate); return Runner.rowWith(groups, "Pickup points") != null; }, 5000);
        return filtrate;
    }

    @Test
    public void pickupFilterChosenOnTheFilterScreenNarrowsTheHall() throws Exception {
        MainVoiceActivity main = runner.login("13800000001", "123456");
        ListView hall = openHall(main);
        View fragment = main.mFragmentSecond.getView();
        Activity filtrate = openPickupFilter(main);
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        ListView groups = filtrate.findViewById(R.id.lv_filtrate);
        assertNotNull(jobs.d.Views.withText(filtrate.getWindow().getDecorView(), "取货地筛选"));
        Runner.rowWith(groups, "Pickup points").findViewById(R.id.view_item_click).performClick();
        runner.until(() -> { Runner.layout(filtrate); return Runner.rowWith(groups, "Print Shop") != null; }, 2000);
        View printShop = Runner.rowWith(groups, "Pickup points");
        clickText(printShop, "Print Shop");
        filtrate.findViewById(R.id.tv_commit).performClick();
        assertTrue(filtrate.isFinishing());

        shadowOf(main).receiveResult(asked, shadowOf(filtrate).getResultCode(), shadowOf(filtrate).getResultIntent());
        TextView take = fragment.findViewById(R.id.tv_filtrate_take);
        assertEquals("取货地筛选(1)", take.getText().toString());
        assertTrue(runner.until(() -> { Runner.layout(main); return Runner.rowWith(hall, "North Gate Canteen") == null; }, 5000));
        assertNotNull(Runner.rowWith(hall, "Print Shop"));
        assertNull(Runner.rowWith(hall, "Campus Express Station"));
    }

    @Test
    public void aGroupWithoutAddressesOpensEmptyInARowThatShowedAnotherGroup() throws Exception {
        java.lang.reflect.Field content = com.milanix.backend.Backend.class.getDeclaredField("content");
        content.setAccessible(true);
        JSONArray groups = ((JSONObject) content.get(backend)).getJSONArray("AddressGroups");
        for (int i = 3; i < 30; i++)
            groups.put(new JSONObject(groups.getJSONObject(1).toString()).put("GroupId", "" + i).put("GroupName", "Block " + i));
        groups.put(new JSONObject().put("GroupId", "30").put("GroupName", "Closed gate").put("GroupAddressList", new JSONArray()));
        MainVoiceActivity main = runner.login("13800000001", "123456");
        openHall(main);
        Activity filtrate = openPickupFilter(main);
        ListView list = filtrate.findViewById(R.id.lv_filtrate);
        Runner.scrollTo(filtrate, list, "Closed gate").findViewById(R.id.view_item_click).performClick();
        Runner.layout(filtrate);
        assertEquals(0, ((android.view.ViewGroup) Runner.rowWith(list, "Closed gate").findViewById(R.id.view_item_child)).getChildCount());
    }

    /** Clicks the selectable line of a filter group that shows the text. */
    static void clickText(View group, String text) {
        View line = group.findViewById(R.id.view_item_child);
        for (int i = 0; i < ((android.view.ViewGroup) line).getChildCount(); i++) {
            View child = ((android.view.ViewGroup) line).getChildAt(i);
            if (Runner.has(child, text))
                child.findViewById(R.id.click_layout).performClick();
        }
    }
}
