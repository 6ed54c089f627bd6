package jobs.f;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.alvirel.croplib.CropActivity;
import com.alvirel.push.chat.PreviewImageActivity;
import com.milanix.beltanex.lib.util.SelectPhotoUtils;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.start.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Pick a photo from the gallery, crop it on the crop screen, view an image full screen. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCropTest {
    AppHost host = new AppHost();

    static File png(String name, int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void galleryPhotoIsCopiedThenCroppedToTheAskedRatio() throws Exception {
        Activity owner = Robolectric.buildActivity(Activity.class).setup().get();
        SelectPhotoUtils photos = new SelectPhotoUtils(owner);
        photos.OpenGallery(7);
        Intent pick = shadowOf(owner).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // The gallery answers with a picture of 400x200.
        Uri picked = Uri.parse("content://media/external/images/media/42");
        shadowOf(owner.getContentResolver()).registerInputStream(picked, new FileInputStream(png("picked.png", 400, 200)));
        photos.onActivityResult(7, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(photos.isSave());
        assertTrue(new File(photos.getPhotoPath()).length() > 0);

        // A square crop, as the profile photo asks.
        photos.StartCropImage(1, 1, 9);
        Intent crop = shadowOf(owner).getNextStartedActivityForResult().intent;
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        Activity cropScreen = host.start(crop);
        cropScreen.findViewById(com.alvirel.croplib.R.id.save).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        assertTrue(cropScreen.isFinishing());
        Bitmap result = BitmapFactory.decodeFile(photos.getPhotoPath());
        assertEquals(200, result.getWidth());
        assertEquals(200, result.getHeight());
    }

    @Test
    public void galleryAnswersWithoutPictureOrCancelledSaveNothing() throws Exception {
        Activity owner = Robolectric.buildActivity(Activity.class).setup().get();
        SelectPhotoUtils photos = new SelectPhotoUtils(owner);
        photos.OpenGallery(7);
        photos.onActivityResult(7, Activity.RESULT_OK, new Intent());
        assertFalse(photos.isSave());
        assertEquals("获取图片失败-2", ShadowToast.getTextOfLatestToast());
        photos.onActivityResult(7, Activity.RESULT_CANCELED, null);
        assertFalse(photos.isSave());
    }

    @Test
    public void cropScreenWithoutImageClosesAndCancelGivesNoResult() throws Exception {
        Activity empty = Robolectric.buildActivity(CropActivity.class, new Intent()).setup().get();
        assertTrue(empty.isFinishing());

        File photo = png("photo.png", 300, 300);
        Intent crop = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class)
                .putExtra("Finals.InputUri", Uri.fromFile(photo));
        Activity screen = host.start(crop);
        long before = photo.length();
        screen.findViewById(com.alvirel.croplib.R.id.discard).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        assertEquals(before, photo.length());
    }

    @Test
    public void photoPreviewShowsTheImageMutesTheRingAndClosesOnTap() throws Exception {
        File big = png("order_big.png", 120, 80);
        // As an order photo tile opens it, with the address of the big picture.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewImageActivity.class)
                .putExtra("ImageUrl", big.getAbsolutePath());
        Activity preview = host.start(intent);
        ImageView image = preview.findViewById(com.alvirel.chat.R.id.imageView);
        assertNotNull(image.getDrawable());
        assertEquals(120, image.getDrawable().getIntrinsicWidth());
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        assertFalse(app.getBaseSystemConfig().isPlayRingNewMessage());

        image.performClick();
        assertTrue(preview.isFinishing());
        host.pass(100);
        assertTrue(app.getBaseSystemConfig().isPlayRingNewMessage());
    }
}
