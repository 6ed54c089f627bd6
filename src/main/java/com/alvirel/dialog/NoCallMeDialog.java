/*
 * Prompt with a logo, a title and two alternative button areas, built like NewStyleDialog but with
 * its style chosen in the constructor. The type passed in is applied after InitView has found
 * style_0 and style_1, and setType can switch it later. Sure and submit both report index 1, and
 * cancel reports 0, to onNoCallClickListener; the dialog does not dismiss itself.
 */
package com.alvirel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.milanix.beltanex.worker.R;

public class NoCallMeDialog extends BaseDialog implements View.OnClickListener{

    onNoCallClickListener mCallClickListener;

    View logoView;
    View style_0,style_1;
    TextView titleTextView;
    TextView sureView;
    TextView cancelView;
    TextView submiTextView;

    public NoCallMeDialog(Context context,int type) {
        super(context);
        setContentView(R.layout.dialog_no_call_me);
        InitView();
        // Must follow InitView, because setType changes views found there.
        setType(type);
    }

    private void InitView(){
        logoView = findViewById(R.id.logo);
        style_0 = findViewById(R.id.style_0);
        style_1 = findViewById(R.id.style_1);
        titleTextView = (TextView) findViewById(R.id.title);
        sureView = (TextView) findViewById(R.id.sure);
        sureView.setOnClickListener(this);
        cancelView = (TextView) findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);
        submiTextView = (TextView) findViewById(R.id.submit);
        submiTextView.setOnClickListener(this);
    }

    /**
     * 0 shows style_0; any other value, such as 1 or -1, shows style_1.
     */
    public void setType(int type){
        if(type == 0){
            style_0.setVisibility(View.VISIBLE);
            style_1.setVisibility(View.GONE);
        } else{
            style_0.setVisibility(View.GONE);
            style_1.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleText(String title_content){
        titleTextView.setText(title_content);
    }

    /**
     * Returns this so the icon can be set in the same expression that builds the dialog.
     */
    public NoCallMeDialog setIcon(int resId){
        logoView.setBackgroundResource(resId);
        return this;
    }

    public void setSureText(String sureText){
        sureView.setText(sureText);
    }

    public void setCancelText(String cancelText){
        cancelView.setText(cancelText);
    }

    public void setSubmitText(String submitText){
        submiTextView.setText(submitText);
    }

    /**
     * With no listener set, a click does nothing, not even close the dialog.
     */
    @Override
    public void onClick(View v) {
        if(v.equals(sureView)){
            if (mCallClickListener != null) {
                mCallClickListener.onClick(this, 1);
            }
        }else if(v.equals(cancelView)){
            if (mCallClickListener != null) {
                mCallClickListener.onClick(this, 0);
            }
        }else if(v.equals(submiTextView)){
            if (mCallClickListener != null) {
                mCallClickListener.onClick(this, 1);
            }
        }
    }

    public interface onNoCallClickListener{
        public void onClick(Dialog dialog, int buttonIndex);
    }

    public void setOnNoCallClickListener(onNoCallClickListener mClickListener) {
        this.mCallClickListener = mClickListener;
    }

}
