package jobs.d;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.DriverServiceActivity;
import com.milanix.beltanex.worker.activity.DriverServiceDetailActivity;
import com.milanix.beltanex.worker.start.AppTest;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The customer-service centre with its problem answers. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomerServiceTest extends AppTest {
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
        assertTrue(Views.withText(service.getWindow().getDecorView(), "When is my income credited?").getWidth() > 0); // each category has a row of its own

        Views.tap(problem);
        Activity detail = host.next(service, 10000);
        assertTrue(detail instanceof DriverServiceDetailActivity);
        host.pass(1000);
        host.show(detail);
        assertNotNull(Views.withText(detail.getWindow().getDecorView(), "Start work, open the hall and tap Grab."));

        // Online feedback: the first message opens a thread and shows once.
        detail.finish();
        host.pass(500);
        Views.tap(Views.withText(service.getWindow().getDecorView(), "在线反馈"));
        Activity feedback = host.next(service, 5000);
        ((android.widget.EditText) feedback.findViewById(R.id.comment_edit)).setText("Where is my pay?");
        feedback.findViewById(R.id.recommend).performClick();
        host.pass(2000);
        assertEquals(1, ((com.dramenia.view.FeedbackChatListView) feedback.findViewById(R.id.chat_list)).getChatData().size());
    }
}
