package jobs.f;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvirel.dialog.CommonDialog;
import com.milanix.backend.Backend;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.NewLoginActivity;
import com.milanix.beltanex.worker.global.ConstGloble;
import com.milanix.beltanex.worker.start.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

import static org.junit.Assert.*;

/** The common dialog, as the start screen shows it when the server can't be reached, and its rules. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DialogLibraryTest {
    AppHost host = new AppHost();

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void startWithoutServerOffersRetryThatGoesOnOnceTheServerAnswers() throws Exception {
        int deadPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        ConstGloble.SERVER_URL = new String[]{"http://127.0.0.1:" + deadPort + "/"};
        Activity splash = host.launch();
        Dialog tips = null;
        for (int i = 0; i < 50 && !(tips instanceof CommonDialog && tips.isShowing()); i++) {
            host.pass(200);
            tips = ShadowDialog.getLatestDialog();
        }
        assertTrue(tips instanceof CommonDialog && tips.isShowing());
        assertFalse(text(tips, R.id.title).isEmpty());
        assertEquals("退出", text(tips, R.id.sure));
        assertEquals("重试", text(tips, R.id.cancel));

        Backend backend = AppHost.startBackend();
        try {
            tips.findViewById(R.id.cancel).performClick();
            assertFalse(tips.isShowing());
            assertTrue(host.next(splash, 20000) instanceof NewLoginActivity);
        } finally {
            backend.stop();
        }
    }

    @Test
    public void buttonsReportWhichAndDismissUnknownStyleFallsBackToTheFirst() throws Exception {
        Activity owner = Robolectric.buildActivity(Activity.class).setup().get();
        CommonDialog dialog = new CommonDialog(owner, 9);
        final int[] which = {-1};
        dialog.setOnCommonDialogClickListener((d, w) -> which[0] = w);
        dialog.setCommonTitle("提示");
        dialog.setSecondContent("第二行");
        dialog.HideSecondContent();
        dialog.show();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_title).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.second_content).getVisibility());
        assertEquals("", text(dialog, R.id.second_content));
        assertNotNull(dialog.findViewById(R.id.cancel));

        dialog.findViewById(R.id.title).performClick();
        assertEquals(2, which[0]);
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.sure).performClick();
        assertEquals(1, which[0]);
        assertFalse(dialog.isShowing());

        // The one-button style has no cancel; the input style drops the spaces typed.
        assertNull(new CommonDialog(owner, 1).findViewById(R.id.cancel));
        CommonDialog input = new CommonDialog(owner, 2);
        ((EditText) input.findViewById(R.id.dialog_edit_text)).setText(" 12 34 ");
        assertEquals("1234", input.getEditContent());
    }
}
