package jobs.b;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.NewOrderTestActivity;
import com.milanix.beltanex.worker.activity.SettingActivity;

import jobs.d.Views;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The order-taking self-check from the settings, with the server's test push coming back. */
public class OrderTakingCheckTest extends LoggedInTest {
    @Test
    public void theCheckFindsTheTestPushTheServerSends() throws Exception {
        // The server's configuration: wait one second for the test push.
        Utility.getBaseApplication(main).getBaseSystemConfig().setPushCheckWaitTime(1);
        Activity settings = host.start(new Intent(main, SettingActivity.class));
        settings.findViewById(R.id.push_test_setting).performClick();
        Activity check = host.next(settings, 5000);
        assertTrue(check instanceof NewOrderTestActivity);
        assertNull(Views.withText(check.findViewById(R.id.list_view), "去开启")); // nothing to fix before the check has run

        TextView start = check.findViewById(R.id.start_test);
        start.performClick();
        host.pass(3000);
        assertEquals("取消检测", start.getText().toString());
        long end = System.currentTimeMillis() + 40000;
        while (start.isSelected() && System.currentTimeMillis() < end)
            host.pass(500);

        assertTrue(!start.isSelected());
        Field f = NewOrderTestActivity.class.getDeclaredField("testBeanList");
        f.setAccessible(true);
        for (NewOrderTestActivity.NewOrderTestBean bean : (List<NewOrderTestActivity.NewOrderTestBean>) f.get(check)) {
            if (bean.getFunction() == NewOrderTestActivity.ORDER_PUSH)
                assertEquals(2, bean.getState());
            for (NewOrderTestActivity.NewOrderTestBean item : bean.getBeanList())
                if (item.getFunction() == NewOrderTestActivity.READ_LOCATION) // the host grants fine location
                    assertEquals(2, item.getState());
        }
        assertTrue(held(backend, "runners", "1001").has("PushCheckTime"));
    }
}
