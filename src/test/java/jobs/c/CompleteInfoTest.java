package jobs.c;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.SchoolCompleteInfoActivity;
import com.milanix.beltanex.worker.start.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Real-name details and five photos (each picked, cropped and uploaded), then submit (4010). */
public class CompleteInfoTest extends AppTest {
    File picture;

    @Before
    public void setUp() throws Exception {
        picture = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(500, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out); // a photo's size
        }
    }

    /** Taps a photo, picks it from the gallery, lets the crop screen answer, and waits for the upload. */
    void addPhoto(Activity screen, int imageId) throws Exception {
        screen.findViewById(imageId).performClick();
        host.pass(100);
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.takephoto_txt2).performClick();
        ShadowActivity shadow = shadowOf(screen);
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        host.pass(1500);
    }

    @Test
    public void submitDetailsWithFiveUploadedPhotos() throws Exception {
        Activity main = host.loginToMain("13800000002", "654321");
        Activity info = host.start(new Intent(main, SchoolCompleteInfoActivity.class));
        assertEquals("完善资料", ((TextView) info.findViewById(R.id.bar_middle_text)).getText().toString());
        ((EditText) info.findViewById(R.id.et_username)).setText("Han Mei");
        ((EditText) info.findViewById(R.id.et_idCard)).setText("330100200002020022");
        ((EditText) info.findViewById(R.id.et_school_num)).setText("S2024001");
        ((EditText) info.findViewById(R.id.et_second_contact)).setText("13900000099");
        info.findViewById(R.id.tv_submit).performClick();
        assertEquals("请上传您的头像", ShadowToast.getTextOfLatestToast());

        for (int id : new int[]{R.id.img_photo, R.id.img_school_card, R.id.img_id_card1, R.id.img_id_card2, R.id.img_id_card3})
            addPhoto(info, id);
        jobs.d.Views.tap(jobs.d.Views.withText(info.getWindow().getDecorView(), "提交")); // still reachable below five photos
        host.pass(2000);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        assertTrue(info.isFinishing());
    }
}
