package jobs.d;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alvirel.feedback.FeedBackMoreProModel;
import com.dramenia.activity.FeedbackClassifyNewActivity;
import com.dramenia.activity.FeedbackDetailNewActivity;
import com.dramenia.activity.FeedbackPageNewActivity;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.start.AppTest;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The feedback problem page, opened through its own entry class with the extras it reads. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackPageTest extends AppTest {
    @Test
    public void problemPageListsCommonAndCategorisedProblemsAndOpensOne() throws Exception {
        Activity main = host.loginToMain("13800000001", "123456");
        Activity page = host.start(new Intent(main, FeedbackPageNewActivity.class).putExtra("ProblemScore", "2"));
        host.pass(1500);
        host.show(page);
        ListView list = page.findViewById(R.id.list);
        assertEquals(android.view.View.VISIBLE, list.getVisibility());
        assertNotNull(Views.withText(page.getWindow().getDecorView(), "Orders"));
        assertNotNull(Views.withText(page.getWindow().getDecorView(), "Wallet"));
        assertNotNull(Views.withText(page.getWindow().getDecorView(), "更多问题"));

        Views.tap(Views.withText(page.getWindow().getDecorView(), "When is my income credited?"));
        Activity detail = host.next(page, 10000);
        assertTrue(detail instanceof FeedbackDetailNewActivity);
        assertEquals("4", detail.getIntent().getStringExtra("problemId"));
    }

    @Test
    public void tappingACategoryBelowTheHeadersOpensItsOwnQuestions() throws Exception {
        Activity main = host.loginToMain("13800000001", "123456");
        Activity page = host.start(new Intent(main, FeedbackPageNewActivity.class).putExtra("ProblemScore", "2"));
        host.pass(1500);
        host.show(page);
        ListView list = page.findViewById(R.id.list);
        android.view.View row = Views.withText(list, "Wallet");
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, position);
        Activity classify = host.next(page, 10000);
        assertTrue(classify instanceof FeedbackClassifyNewActivity);
        FeedBackMoreProModel parent = classify.getIntent().getExtras().getParcelable("parent");
        assertEquals("Wallet", parent.getProblem());
        ArrayList<FeedBackMoreProModel> children = classify.getIntent().getExtras().getParcelableArrayList("childList");
        assertEquals(1, children.size());
        assertEquals("When is my income credited?", children.get(0).getProblem());
    }
}
