package jobs.e;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milanix.backend.Backend;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.OffLineActivity;
import com.milanix.beltanex.worker.start.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The offline training videos: the list from the server, download, then play in the system player. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OfflineVideoTest {
    Backend backend;
    AppHost host;

    @After
    public void tearDown() {
        if (backend != null)
            backend.stop();
    }

    static void layout(Activity a) {
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
    }

    static String text(View v) {
        if (v instanceof TextView)
            return ((TextView) v).getText() + " ";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                b.append(text(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    @Test
    public void aListedVideoIsDownloadedThenOpensInTheSystemPlayer() throws Exception {
        backend = Seeds.start(Seeds.seed());
        host = new AppHost();
        Activity main = host.loginToMain("13800000001", "123456");
        Activity videos = host.start(new Intent(main, OffLineActivity.class));
        host.pass(2000);
        layout(videos);
        ListView list = ((PullToRefreshListView) videos.findViewById(R.id.main_list)).getRefreshableView();
        int row = -1;
        for (int i = 0; i < list.getChildCount(); i++)
            if (text(list.getChildAt(i)).contains("intro"))
                row = i;
        assertTrue(row >= 0);
        int position = list.getFirstVisiblePosition() + row;

        // The first tap downloads the video from the server; once done, a tap plays it.
        list.performItemClick(list.getChildAt(row), position, list.getItemIdAtPosition(position));
        host.pass(3000);
        while (shadowOf(videos).getNextStartedActivity() != null) ;
        layout(videos);
        list.performItemClick(list.getChildAt(row), position, list.getItemIdAtPosition(position));
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertNotNull(play);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertTrue(play.getData().toString().endsWith("intro.mp4.mp4") || play.getData().toString().endsWith("intro.mp4"));
    }
}
