/*
 * A full-width, non-cancellable dialog that shows the refuse note of a BlackListItem and offers
 * two exits. Confirming opens the system uninstall screen for that item's package, and cancelling
 * calls the application's Exit. Either button dismisses the dialog.
 */
package com.milanix.beltanex.worker.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.BlackListItem;
import com.milanix.beltanex.worker.R;

public class NoReceiveOrderDialog extends Dialog implements View.OnClickListener {

    Activity context;
    View sure;
    View cancel;
    String pazkageName;

    public NoReceiveOrderDialog(final Activity context, BlackListItem item) {
        super(context, R.style.FDialog);
        this.context = context;
        setContentView(R.layout.dialog_no_receive_order);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
        TextView content = ((TextView) findViewById(R.id.content));
        content.setText(item.getRefuseNote());
        sure = findViewById(R.id.sure);
        cancel = findViewById(R.id.cancel);
        sure.setOnClickListener(this);
        cancel.setOnClickListener(this);

        // Back and outside touches are disabled, so only the two buttons close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        pazkageName = item.getPackageName();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(sure)) {
            // A "package:" URI with ACTION_DELETE is Android's standard request to uninstall that
            // package.
            Uri packageUri = Uri.parse("package:" + pazkageName);
            Intent uninstallIntent =
                    new Intent(Intent.ACTION_DELETE, packageUri);
            try {
                // If no activity can handle the uninstall request, a toast reports the error and
                // the dialog still dismisses.
                context.startActivity(uninstallIntent);
            } catch (Exception e) {
                Toast.makeText(getContext(), "卸载软件出错", Toast.LENGTH_SHORT).show();
            }
        } else if (v.equals(cancel)) {
            // Requires the application object to be a BaseApplication.
            BaseApplication mApp = (BaseApplication) context.getApplication();
            mApp.Exit();
        }
        dismiss();
    }
}
