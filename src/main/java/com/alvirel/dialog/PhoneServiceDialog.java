/*
 * Full-width dialog offering to call a customer service number. The sure button dials the number
 * set through setServicePhone and closes the dialog, cancel just closes it, and a touch outside
 * cancels it. UpdateBackGround optionally loads a bundled background picture through the given
 * image loader.
 */
package com.alvirel.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;

public class PhoneServiceDialog extends BaseDialog implements View.OnClickListener{

    View cancel;
    View sure;
    View back_ground;

    String servicePhone;

    public PhoneServiceDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_phone_service);
        InitWindow();
        InitView();
    }

    private void InitWindow(){
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(params);
        }
        // Lets a tap outside the window close the dialog without pressing any button.
        setCanceledOnTouchOutside(true);
    }

    private void InitView(){

        back_ground = findViewById(R.id.back_ground);

        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(this);

        sure = findViewById(R.id.sure);
        sure.setOnClickListener(this);

    }

    public void UpdateBackGround(FImageLoader fImageLoader){
        if(fImageLoader != null){
            // The image path is fixed; without a loader, the layout's background stays.
            fImageLoader.display(back_ground,"assets/phone_service_girl_bg.png");
        }
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    @Override
    public void onClick(View v) {
        if(v.equals(cancel)){
            dismiss();
        }else if(v.equals(sure)){
            // With no number set, the sure button only closes the dialog.
            if(!TextUtils.isEmpty(servicePhone)){
                Utility.CallPhone(mContext, servicePhone);
            }
            dismiss();
        }
    }
}
