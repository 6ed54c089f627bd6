package jobs.b;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.view.CommonTipDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes arrive as the push service's broadcast and become notifications or dialogs. */
public class PushReceiptTest extends LoggedInTest {

    /** What the push service broadcasts when a message comes in. */
    void push(JSONObject message) throws Exception {
        Intent intent = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("cn.jpush.android.EXTRA", message.toString())
                .putExtra("cn.jpush.android.MSG_ID", "m1");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        host.pass(500);
    }

    Notification notification(int id) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(null, id);
    }

    @Test
    public void aTencentPushMessageIsHandedOnToTheSamePushHandling() throws Exception {
        String message = new JSONObject().put("msginfo", new JSONObject().put("InfoType", 0).put("OrderID", "9001")
                .put("MsgTitle", "Order update").put("MsgContent", "The customer paid the tip").toString()).toString();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.android.tpush.MESSAGE")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("content", message));
        host.pass(500);

        Notification n = notification(2);
        assertNotNull(n);
        assertEquals("Order update", shadowOf(n).getContentTitle().toString());
        assertEquals("9001", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("order"));
    }

    @Test
    public void anOrderStatePushIsShownAsANotificationThatOpensTheOrder() throws Exception {
        push(new JSONObject().put("infotype", 0).put("ordercode", "9001").put("MsgTitle", "Order update")
                .put("MsgContent", "The customer paid the tip"));

        Notification n = notification(2);
        assertNotNull(n);
        assertEquals("Order update", shadowOf(n).getContentTitle().toString());
        assertEquals("The customer paid the tip", shadowOf(n).getContentText().toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("9001", open.getStringExtra("order"));
    }

    @Test
    public void aSystemNoticeShowsOnTheFrontScreen() throws Exception {
        push(new JSONObject().put("msginfo", new JSONObject().put("InfoType", 13).put("NotifyBody", "Rain tonight: ride carefully").toString()));

        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof CommonTipDialog);
        assertTrue(d.isShowing());
        assertEquals("系统通知", ((TextView) d.findViewById(R.id.title)).getText().toString());
        assertEquals("Rain tonight: ride carefully", ((TextView) d.findViewById(R.id.content)).getText().toString());
    }
}
