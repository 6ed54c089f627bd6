/*
 * Shows a one-button tip dialog whose text is split into a title and a body; tapping the button
 * closes it.
 */
package com.milanix.beltanex.worker.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.milanix.beltanex.worker.R;

public class GoodMoneyTipDialog extends Dialog implements View.OnClickListener{
    View sure;
    TextView content_info;
    TextView content_title;
    int mType;
    public GoodMoneyTipDialog(Context context) {
        super(context,R.style.FDialog);
        setContentView(R.layout.dialog_goodmoney);
        InitView(context);
    }

    private void InitView(Context context) {
        sure = findViewById(R.id.sure);
        content_title = (TextView) findViewById(R.id.content_title);
        content_info = (TextView) findViewById(R.id.content_info);

        sure.setOnClickListener(this);
    }


    public void UpdateView(String moneyTip){

        // The marker ($) splits the tip. For example, "Bonus($)Paid weekly" gives title "Bonus"
        // and body "Paid weekly"; the +3 skips the marker's three characters.
        int param = moneyTip.indexOf("($)");
        String contentTitle = "";
        String contentInfo = "";
        if(param >=0){
            try {
                contentTitle = moneyTip.substring(0,param);
                contentInfo = moneyTip.substring(param+3);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(!TextUtils.isEmpty(moneyTip)){
            contentTitle = moneyTip ;
        }
        content_title.setText(contentTitle);
        content_info.setText(contentInfo);
    }

    @Override
    public void onClick(View v) {
        // A tap on the button only dismisses the dialog.
        dismiss();
    }


   public void setType(int mType) {
        this.mType = mType;
    }
}
