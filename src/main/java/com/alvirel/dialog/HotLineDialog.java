/*
 * Confirmation dialog that dials the hotline number given to the constructor through
 * Utility.CallPhone when the button at index 1 is pressed.
 */
package com.alvirel.dialog;

import android.content.Context;

import com.milanix.beltanex.lib.util.Utility;

public class HotLineDialog extends CommonDialog{

    String hotLineString;

    public HotLineDialog(Context context,String hotLineString){
        super(context, 0);
        this.hotLineString = hotLineString;
        setCommonContent("客服电话");
        setSureButtonText("拨打");
        setCancelButtonText("取消");
        setOnCommonDialogClickListener(new onCommonDialogClickListener() {
            @Override
            public void onClick(BaseDialog dialog, int buttomIndex) {
                // Only index 1 places the call; any other index does nothing here.
                if(buttomIndex == 1){
                    CallPhone();
                }
            }
        });
    }

    private void CallPhone(){
        Utility.CallPhone(mContext, hotLineString);
    }
}
