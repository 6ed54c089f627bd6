package jobs.b;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.milanix.beltanex.lib.util.NavLocationUtils;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.OfflineNavActivity;
import com.milanix.beltanex.worker.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import finals.view.DialogNavNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing the map app and travel mode in the settings, then navigating to a pickup point. */
public class NavigationTest extends LoggedInTest {
    @Test
    public void theMapAppChosenInTheSettingsIsTheOneTheNavigationOpens() throws Exception {
        Activity settings = host.start(new Intent(main, SettingActivity.class));
        settings.findViewById(R.id.nav_setting).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogNavNew);
        dialog.findViewById(R.id.map_nav_view1).performClick();
        dialog.findViewById(R.id.nav_view3).performClick();
        dialog.findViewById(R.id.tv_submit).performClick();
        assertTrue(!dialog.isShowing());

        int map = Utility.getBaseApplication(main).getBaseAppConfig().getNavMapType();
        int mode = Utility.getBaseApplication(main).getBaseAppConfig().getNavType();
        assertEquals(1, map);
        assertEquals(3, mode);
        new NavLocationUtils(main).OpenNav(map, new LatLng(30.2741, 120.1551), "Here",
                new LatLng(30.2701, 120.1301), "North Gate Canteen", mode);

        Intent nav = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", nav.getPackage());
        Uri uri = nav.getData();
        assertEquals("North Gate Canteen", uri.getQueryParameter("dname"));
        assertEquals("0", uri.getQueryParameter("t"));
    }
}
