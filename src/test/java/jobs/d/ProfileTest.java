package jobs.d;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.DriverLevelActivity;
import com.milanix.beltanex.worker.activity.SelfInfoActivity;
import com.milanix.beltanex.worker.start.AppTest;

import jobs.a.Runner;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The profile page opened from the main screen's left title button. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppTest {
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsBalanceNameAndScoresThenOpensTheLevelPage() throws Exception {
        Activity main = host.loginToMain("13800000001", "123456");
        ((com.milanix.beltanex.worker.BaseApplication) main.getApplication()).getBaseUserInfoConfig().setUnReadMessageNumber(1, 1); // a task push came in
        main.findViewById(R.id.left_function).performClick();
        Activity self = host.next(main, 10000);
        assertTrue(self instanceof SelfInfoActivity);
        host.pass(2000);
        host.show(self);
        assertEquals("¥20.00", text(self, R.id.user_balance));
        assertEquals("Li Lei", text(self, R.id.user_name));
        assertEquals("编号 R1001", text(self, R.id.user_id));
        assertEquals("100", text(self, R.id.user_credit_score));
        assertEquals("98.00", text(self, R.id.tv_num2)); // the 4.9-star service on the bars' 0..100 scale
        assertNotNull(Views.withText(self.getWindow().getDecorView(), "0.0公里")); // today's distance, in km
        assertEquals(android.view.View.VISIBLE, ((android.view.View) Views.withText(self.getWindow().getDecorView(), "任务中心").getParent().getParent()).findViewById(R.id.new_msg).getVisibility()); // its dot

        self.findViewById(R.id.user_credit_ll).performClick();
        Activity level = host.next(self, 10000);
        assertTrue(level instanceof DriverLevelActivity);
        host.pass(1000);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.driver_level_pic).getBackground()); // the grade's badge
        assertEquals("恭喜您晋升为Silver", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.driver_congratulations)).getText().toString());
        assertFalse(((android.widget.ProgressBar) level.findViewById(R.id.level_progress_front)).isIndeterminate()); // a bar that shows its progress
        assertNotNull(Views.withText(level.getWindow().getDecorView(), "距离Gold还差200经验值")); // the Silver runner's points, up to the next grade
        assertNotNull(Views.withText(level.getWindow().getDecorView(), "Silver")); // the grade's title, below them
    }

    /** Runner 1001 logs in and opens his profile page from the main screen's left title button. */
    Activity openProfile() throws Exception {
        Activity main = host.loginToMain("13800000001", "123456");
        main.findViewById(R.id.left_function).performClick();
        Activity self = host.next(main, 10000);
        host.pass(2000);
        return self;
    }

    /** The credit score's help, "title|text" from the login answer, opens with its own title. */
    @Test
    public void creditScoreHelpShowsItsTitleAndText() throws Exception {
        Activity self = openProfile();
        self.findViewById(R.id.user_credit_score_ll).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertEquals("Credit score", ((TextView) help.findViewById(R.id.title)).getText().toString());
        assertEquals("Starts at 100; a complaint or a cancelled order takes points off, and below 60 no orders can be taken.", ((TextView) help.findViewById(com.alvirel.chat.R.id.content)).getText().toString());
    }

    @Test
    public void pullingTheProfileDownShowsTheOrderFinishedSinceOnTheAchievementCard() throws Exception {
        Activity self = openProfile();
        View decor = self.getWindow().getDecorView();
        assertNotNull(Views.withText(decor, "0笔")); // no order finished yet
        // Meanwhile he finishes an order, as that work leaves it.
        held(backend, "orders", "9001").put("DriverId", "1001").put("State", 10)
                .put("State10Time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        // He pulls the page down from its top, while the display draws frames at the clock's time (the spinner moves on in frames).
        Runner.pull(self.findViewById(R.id.fsl_self_info));
        for (int i = 0; i < 10; i++) {
            Runner.frame(self);
            host.pass(300);
        }
        assertNotNull(Views.withText(decor, "1笔")); // the card now counts the finished order
    }
}
