package jobs.d;

import android.app.Activity;
import android.widget.TextView;

import com.milanix.backend.Backend;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.DriverLevelActivity;
import com.milanix.beltanex.worker.activity.SelfInfoActivity;
import com.milanix.beltanex.worker.start.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J23: the profile page opened from the main screen's left title button. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {
    Backend backend;
    AppHost host;

    @Before
    public void setUp() throws Exception {
        backend = AppHost.startBackend();
        host = new AppHost();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsBalanceNameAndScoresThenOpensTheLevelPage() throws Exception {
        Activity main = host.loginToMain("13800000001", "123456");
        main.findViewById(R.id.left_function).performClick();
        Activity self = host.next(main, 10000);
        assertTrue(self instanceof SelfInfoActivity);
        host.pass(2000);
        host.show(self);
        assertEquals("¥20.00", text(self, R.id.user_balance));
        assertEquals("Li Lei", text(self, R.id.user_name));
        assertEquals("编号 R1001", text(self, R.id.user_id));

        self.findViewById(R.id.user_credit_ll).performClick();
        Activity level = host.next(self, 10000);
        assertTrue(level instanceof DriverLevelActivity);
    }
}
