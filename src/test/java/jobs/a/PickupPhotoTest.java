package jobs.a;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.activity.MainVoiceActivity;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.start.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The runner takes the pickup photo of a quick order; the photo is uploaded and the order is picked up. */
public class PickupPhotoTest extends AppTest {
    Runner runner;

    @Before
    public void setUp() {
        runner = new Runner(host);
    }

    /** The express-station quick order of runner 1001, who has arrived at the pickup (state 4), open on its screen with 拍照取货 shown and enabled. */
    Activity openPickup() throws Exception {
        Held.grabbed(backend, "9002", "1001").put("ServiceType", 1).put("State", 4);
        MainVoiceActivity main = runner.login("13800000001", "123456");
        ListView list = runner.openToDo(main, "Campus Express Station");
        Runner.rowWith(list, "Campus Express Station").findViewById(R.id.item_root).performClick();
        Activity order = runner.host.next(main, 5000);
        TextView submit = order.findViewById(R.id.order_end_addr_view).findViewById(R.id.tv_submit);
        assertTrue(runner.until(() -> "拍照取货".equals(submit.getText().toString()) && submit.isEnabled(), 5000));
        return order;
    }

    /** Taps the control that opens the camera; the camera app writes its picture to the place it was given and answers OK. */
    Intent takePhoto(Activity order, View control) throws Exception {
        while (shadowOf(order).getNextStartedActivityForResult() != null) ;
        control.performClick();
        runner.host.pass(500);
        ShadowActivity.IntentForResult camera = shadowOf(order).getNextStartedActivityForResult();
        assertNotNull(camera);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = order.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(order).receiveResult(camera.intent, Activity.RESULT_OK, null);
        return camera.intent;
    }

    @Test
    public void cameraPhotoIsUploadedAndPicksTheOrderUp() throws Exception {
        Activity order = openPickup();
        TextView submit = order.findViewById(R.id.order_end_addr_view).findViewById(R.id.tv_submit);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, takePhoto(order, submit).getAction());

        assertTrue(runner.until(() -> "到达收货地".equals(submit.getText().toString()), 8000));
        assertEquals(5, held(backend, "orders", "9002").getInt("State"));
        assertEquals(1, held(backend, "orders", "9002").getJSONArray("OrderAttachments").length());
    }

    @Test
    public void aSecondPhotoFromTheAddTileIsUploadedAndShownNextToTheFirst() throws Exception {
        Activity order = openPickup();
        TextView submit = order.findViewById(R.id.order_end_addr_view).findViewById(R.id.tv_submit);
        LinearLayout photos = order.findViewById(R.id.ll_photo_view);
        for (int taken = 1; taken <= 2; taken++) {
            // First the pickup button, then the add-photo tile at the end of the photo row.
            takePhoto(order, taken == 1 ? submit : photos.getChildAt(photos.getChildCount() - 1));
            int shown = taken;
            // Each photo shows as a tile, followed by the add tile.
            assertTrue(runner.until(() -> photos.getChildCount() == shown + 1, 8000));
        }
        assertEquals(2, held(backend, "orders", "9002").getJSONArray("OrderAttachments").length());
    }
}
