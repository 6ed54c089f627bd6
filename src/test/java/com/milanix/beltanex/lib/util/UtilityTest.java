package com.milanix.beltanex.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.alvirel.activity.CommonDialogActivity;
import com.alvirel.activity.MainVoiceActivity;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.BlackListItem;
import com.milanix.beltanex.worker.activity.WaitLineActivity;
import com.milanix.beltanex.worker.activity.WebViewtActivity;
import com.veltavia.worker.activity.FgbIndentInformationActivity;
import com.veltavia.worker.activity.QuickIndentInformationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The black-listed-app check and the screens (with their extras) that the routing helpers open.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    private BaseApplication app;

    @Before
    public void setUp() {
        app = (BaseApplication) RuntimeEnvironment.getApplication();
    }

    private void setBlackList(String blackListJson) throws Exception {
        app.getBaseUserInfoConfig().setCityName("TestCity");
        org.json.JSONObject rule = new org.json.JSONObject();
        rule.put("CityName", "TestCity");
        rule.put("BlackListApp", blackListJson);
        app.getBaseCityConfig().saveCurrentCityConfig("TestCity", rule.toString());
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void blackListedAppBlocksOnlyWhenInstalledAndFiltered() throws Exception {
        setBlackList("[{\"PackageName\":\"com.grab.helper\",\"AppName\":\"Helper\",\"ClientFilter\":1,\"RefuseNote\":\"uninstall\"},"
                + "{\"PackageName\":\"com.other.tool\",\"AppName\":\"Tool\",\"ClientFilter\":0,\"RefuseNote\":\"x\"}]");
        assertNull(Utility.getCurrentNotInstallBlackApp(app));

        install("com.other.tool");
        assertNull(Utility.getCurrentNotInstallBlackApp(app));

        install("com.grab.helper");
        BlackListItem item = Utility.getCurrentNotInstallBlackApp(app);
        assertEquals("com.grab.helper", item.getPackageName());
        assertEquals("uninstall", item.getRefuseNote());
    }

    @Test
    public void emptyBlackListBlocksNothing() throws Exception {
        setBlackList("");
        install("com.grab.helper");
        assertNull(Utility.getCurrentNotInstallBlackApp(app));
    }

    @Test
    public void orderScreenIsChosenByServiceAndSendType() {
        Intent quick = Utility.getOrderInfoIntent(app, 0, 1);
        assertEquals(QuickIndentInformationActivity.class.getName(), quick.getComponent().getClassName());

        Intent wait = Utility.getOrderInfoIntent(app, 4, 2);
        assertEquals(WaitLineActivity.class.getName(), wait.getComponent().getClassName());
        assertEquals(2, wait.getIntExtra("serviceType", 0));

        Intent schoolHelp = Utility.getOrderInfoIntent(app, 6, 3);
        assertEquals(WaitLineActivity.class.getName(), schoolHelp.getComponent().getClassName());
        assertEquals(3, schoolHelp.getIntExtra("serviceType", 0));

        Intent normal = Utility.getOrderInfoIntent(app, 0, 2);
        assertEquals(FgbIndentInformationActivity.class.getName(), normal.getComponent().getClassName());
        assertFalse(normal.getBooleanExtra("isSchoolOrder", true));

        Intent school = Utility.getOrderInfoIntent(app, 3, 3);
        assertEquals(FgbIndentInformationActivity.class.getName(), school.getComponent().getClassName());
        assertTrue(school.getBooleanExtra("isSchoolOrder", false));
    }

    @Test
    public void schoolOrderTypeFollowsServiceAndSendType() {
        assertEquals(1, Utility.getSchoolOrderType(3, 6));
        assertEquals(2, Utility.getSchoolOrderType(3, 0));
        assertEquals(0, Utility.getSchoolOrderType(2, 6));
    }

    @Test
    public void mainAndToDoListOpenTheMainScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        assertEquals(MainVoiceActivity.class.getName(), Utility.getMainIntent(activity).getComponent().getClassName());
        Intent todo = Utility.getUnFinishOrderIntent(activity);
        assertEquals(MainVoiceActivity.class.getName(), todo.getComponent().getClassName());
        assertEquals(2, todo.getIntExtra("Page", 0));
    }

    @Test
    public void dialogAndWebPagesCarryTheExtrasTheirScreensRead() {
        Utility.OpenDialogActivity(app, 1, "server says");
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals(1, dialog.getIntExtra("DialogType", 0));
        assertEquals("server says", dialog.getStringExtra("Message"));
        assertTrue((dialog.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        app.getBaseSystemConfig().setPageUrl("http://127.0.0.1/pages");
        Utility.IntentWeb(app, app, "评价", "4051", "A123");
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewtActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("评价", web.getStringExtra("title"));
        String url = web.getStringExtra("url");
        assertTrue(url, url.startsWith("http://127.0.0.1/pages?t="));
        assertTrue(url, url.contains("&action=4051&"));
        assertTrue(url, url.endsWith("&OrderId=A123"));
    }
}
