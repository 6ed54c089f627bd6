package jobs.b;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alvirel.dialog.ContactUserDialog;
import com.alvirel.dialog.ShowChoseCallDialog;
import com.alvirel.util.OpenPhoneUtil;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.model.OrderModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contacting an order's customer from the order screen: SMS, plain call, network number. */
public class ContactCustomerTest extends LoggedInTest {
    /** The order as the order screen holds it: plain numbers known, network numbers not yet. */
    static OrderModel order(String id, int netPhone) {
        OrderModel m = new OrderModel();
        m.setOrderID(id);
        m.setPubUserMobile("13900000011");
        m.setPubPhone("13900000011");
        m.setEnPhone("13900000021");
        m.setPublisherSMSContent("I am on my way");
        m.setIsOpenNetPhone(netPhone);
        return m;
    }

    Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void callingTheOrdererThroughTheNetworkNumberAsksTheServerAndDialsIt() throws Exception {
        BackendState.grabbed(backend, "9001", "1001");
        new OpenPhoneUtil(main).ContactsUser(1, order("9001", 1));
        Dialog contact = ShadowDialog.getLatestDialog();
        assertTrue(contact instanceof ContactUserDialog);
        assertEquals("联系下单人", ((TextView) contact.findViewById(R.id.tv_type)).getText().toString());

        contact.findViewById(R.id.phone_btn).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser instanceof ShowChoseCallDialog);
        chooser.findViewById(R.id.net_call).performClick();
        host.pass(2000);

        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000011", dial.getDataString());
    }
}
