package jobs.e;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.alvirel.activity.GroupShareDialogActivirty;
import com.alvirel.common.dialog.BaseProgressDialog;
import com.beltanex.screenshot.dialog.ScreenshotShareBottomDialog;
import com.beltanex.screenshot.dialog.ScreenshotShareTopDialog;
import com.milanix.backend.Backend;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.start.AppHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A screenshot taken while the app is in front. The device puts the saved file into its media store, the app
 * watches it and hands the new screenshot to its lifecycle tracker (FActivityLifecycleCallbacks.onScreenShot), which
 * the screen in front answers with the share banner. The tests of the banner's rules hand the file over directly.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenshotShareTest {
    Backend backend;
    AppHost host;
    Activity main;

    @After
    public void tearDown() {
        if (backend != null)
            backend.stop();
    }

    Activity login(JSONObject seed) throws Exception {
        backend = Seeds.start(seed);
        host = new AppHost();
        main = host.loginToMain("13800000001", "123456");
        host.pass(1000);
        return main;
    }

    /** The device saves a screenshot of the screen in front, as its screenshot key does. */
    String shoot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** The device's media store: its images with the second each was added, and a change told for each one added. */
    public static class Media extends ContentProvider {
        SQLiteDatabase db;
        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, date_added INTEGER)");
            return true;
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query("images", projection, selection, args, null, null, order);
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            Uri row = ContentUris.withAppendedId(uri, db.insert("images", null, values));
            getContext().getContentResolver().notifyChange(row, null);
            return row;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The app's lifecycle tracker is handed a screenshot file. */
    static void handOver(String path) {
        ((BaseApplication) RuntimeEnvironment.getApplication()).getFActivityLifecycleCallbacks().onScreenShot(path);
    }

    static JSONObject seedWithUserShares(int... types) throws Exception {
        JSONObject seed = Seeds.seed();
        JSONArray list = new JSONArray();
        for (int t : types)
            list.put(new JSONObject().put("ShareType", t).put("ShareName", "t" + t).put("ShareUrl", "pages?action=startup&s=" + t + "&p={$pcode}"));
        seed.getJSONObject("Content").getJSONObject("Invite").getJSONObject("RecUser").put("ShareList", list);
        return seed;
    }

    /** Taps "share" on the banner and returns the share sheet that opens. */
    ScreenshotShareBottomDialog openSheet() throws Exception {
        Dialog top = ShadowDialog.getLatestDialog();
        assertTrue(top instanceof ScreenshotShareTopDialog && top.isShowing());
        top.findViewById(R.id.share_view).performClick();
        host.pass(1500);
        assertTrue(!top.isShowing());
        return (ScreenshotShareBottomDialog) ShadowDialog.getLatestDialog();
    }

    static View sheetItem(Dialog sheet, int i) {
        return ((ViewGroup) ((ViewGroup) sheet.findViewById(R.id.share_panel)).getChildAt(0)).getChildAt(i);
    }

    /** Waits for the composed share image that the app saves, and returns it once its wait dialog has closed. */
    File composed(Set<String> before) throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        for (int i = 0; i < 50; i++) {
            host.pass(100);
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest instanceof BaseProgressDialog && latest.isShowing())
                continue;
            for (String n : dir.list())
                if (n.startsWith("share_") && !before.contains(n))
                    return new File(dir, n);
        }
        return null;
    }

    static Set<String> shares() {
        return new HashSet<>(Arrays.asList(RuntimeEnvironment.getApplication().getFilesDir().list()));
    }

    /** The QR code in the strip the app adds below the screenshot. */
    static String qrBelow(File image, int shotHeight) throws Exception {
        Bitmap b = BitmapFactory.decodeFile(image.getAbsolutePath());
        return InviteTest.decodeQr(Bitmap.createBitmap(b, 0, shotHeight, b.getWidth(), b.getHeight() - shotHeight));
    }

    @Test
    public void aScreenshotOfTheMainScreenIsSharedToWeChatWithThisRunnersInviteQrBelowIt() throws Exception {
        login(Seeds.seed());
        String shot = shoot(main, "Screenshot_1.png");
        handOver(shot);
        host.pass(200);

        ScreenshotShareBottomDialog sheet = openSheet();
        assertTrue(sheet.isShowing());
        assertEquals("WeChat", ((TextView) sheetItem(sheet, 0).findViewById(R.id.share_title)).getText().toString());
        Set<String> before = shares();
        sheetItem(sheet, 0).performClick();
        File image = composed(before);
        assertNotNull(image);
        assertTrue(!sheet.isShowing());
        Bitmap shared = BitmapFactory.decodeFile(image.getAbsolutePath());
        assertTrue(shared.getWidth() == 720 && shared.getHeight() > 1280);
        assertEquals("http://127.0.0.1:" + backend.port() + "/pages?action=startup&p=R1001", qrBelow(image, 1280));
    }

    @Test
    public void twoScreenshotsTheDeviceSavesInOneSecondWhileTheMainScreenIsOpenEachShowTheShareBanner() throws Exception {
        login(Seeds.seed());
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        for (String name : new String[]{"Screenshot_6.png", "Screenshot_7.png"}) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DATA, shoot(main, name));
            row.put(MediaStore.Images.Media.DATE_ADDED, 1700000000L);
            main.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
            host.pass(200);
            Dialog top = ShadowDialog.getLatestDialog();
            assertTrue(top instanceof ScreenshotShareTopDialog && top.isShowing());
            assertEquals(row.getAsString(MediaStore.Images.Media.DATA), ((ScreenshotShareTopDialog) top).getShareImagePath());
            host.pass(4000);
        }
    }

    @Test
    public void theBannerWaitsForTheAppInFrontKeepsTheFirstShotAndClosesByItselfAfterFourSeconds() throws Exception {
        login(Seeds.seed());
        String first = shoot(main, "Screenshot_2.png"), second = shoot(main, "Screenshot_3.png");
        int shown = ShadowDialog.getShownDialogs().size();

        host.leave();
        handOver(first);
        host.pass(200);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        host.comeBack();
        handOver(first);
        host.pass(200);
        ScreenshotShareTopDialog top = (ScreenshotShareTopDialog) ShadowDialog.getLatestDialog();
        handOver(second);
        host.pass(200);
        assertTrue(ShadowDialog.getLatestDialog() == top && top.isShowing());
        assertEquals(first, top.getShareImagePath());

        host.pass(4000);
        assertTrue(!top.isShowing());
    }

    @Test
    public void qqSharesTheQqLinkAndTheGroupTargetHandsTheShotToTheTeamChat() throws Exception {
        login(seedWithUserShares(1, 3, 7));
        String shot = shoot(main, "Screenshot_4.png");
        handOver(shot);
        host.pass(200);
        ScreenshotShareBottomDialog sheet = openSheet();
        String[] titles = {"QQ", "WeChat", "Group"};
        for (int i = 0; i < titles.length; i++)
            assertEquals(titles[i], ((TextView) sheetItem(sheet, i).findViewById(R.id.share_title)).getText().toString());
        Set<String> before = shares();
        sheetItem(sheet, 0).performClick();
        assertEquals("http://127.0.0.1:" + backend.port() + "/pages?action=startup&s=3&p=R1001", qrBelow(composed(before), 1280));

        handOver(shot);
        host.pass(200);
        sheetItem(openSheet(), 2).performClick();
        Intent group = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupShareDialogActivirty.class.getName(), group.getComponent().getClassName());
        assertEquals(shot, group.getStringExtra("ShareImage"));
        assertEquals(1L, group.getLongExtra("GroupID", 0));
    }

    /** A screenshot file that holds no image, handed to the screen in front. */
    static void handOverUnreadableShot() throws Exception {
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Screenshot_5.png");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not an image".getBytes());
        }
        handOver(broken.getAbsolutePath());
    }

    @Test
    public void aShotThatCannotBeReadIsReportedInsteadOfShared() throws Exception {
        login(Seeds.seed());
        handOverUnreadableShot();
        host.pass(200);
        Set<String> before = shares();
        sheetItem(openSheet(), 0).performClick();
        host.pass(1500);
        assertEquals("获取截图失败", ShadowToast.getTextOfLatestToast());
        assertEquals(before, shares());
    }

    @Test
    public void aShareStillBeingComposedWhenItsScreenIsDestroyedEndsWithThatScreen() throws Exception {
        login(Seeds.seed());
        handOverUnreadableShot();
        host.pass(200);
        sheetItem(openSheet(), 0).performClick();
        host.destroyTop();
        host.pass(1500);
        assertTrue(!"获取截图失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
