package jobs.d;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.milanix.backend.Backend;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.DriverServiceActivity;
import com.milanix.beltanex.worker.activity.DriverServiceDetailActivity;
import com.milanix.beltanex.worker.start.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J24: the customer-service centre with its problem answers. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomerServiceTest {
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

    @Test
    public void serviceCentreListsProblemsAndOpensAnAnswer() throws Exception {
        Activity main = host.loginToMain("13800000001", "123456");
        // As the profile page's "customer service" function opens it.
        Activity service = host.start(new Intent(main, DriverServiceActivity.class).putExtra("ProblemScore", "2"));
        host.pass(1000);
        host.show(service);
        assertEquals("Hello, how can we help?", ((TextView) service.findViewById(R.id.tv_welcome_word)).getText().toString());
        TextView problem = Views.withText(service.getWindow().getDecorView(), "How do I grab an order?");
        assertNotNull(problem);

        Views.tap(problem);
        Activity detail = host.next(service, 10000);
        assertTrue(detail instanceof DriverServiceDetailActivity);
        host.pass(1000);
        host.show(detail);
        assertNotNull(Views.withText(detail.getWindow().getDecorView(), "Start work, open the hall and tap Grab."));
    }
}
