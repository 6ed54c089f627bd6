/*
 * Shows up to six star icons in a row and makes each visible according to one bit of an integer
 * state. InitData inflates one icon item per drawable into currentView, in the same order as
 * driverIcon. UpdataChangeView then shows icon i only when bit i of commentstate is set.
 */
package com.alvirel.uuchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvirel.chat.R;

/**
 * 功能描述：星星显示View
 */
public class UUIMDriverIconView extends LinearLayout {

    /**
     * Reassigning this after construction does not change the icons already inflated.
     */
    public int[] driverIcon;

    View[] currentView;
    Context mContext;

    public UUIMDriverIconView(Context context) {
        super(context);
        InitData(context);
    }

    public UUIMDriverIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitData(context);
    }

    private void InitData(Context context) {
        mContext = context;
        int[] data = {R.drawable.first_star,R.drawable.second_star,R.drawable.third_star
                ,R.drawable.four_star,R.drawable.five_star,R.drawable.six_star};
        driverIcon = data;

        this.removeAllViews();
        currentView = new View[driverIcon.length];
        for (int i=0;i<driverIcon.length;i++){
            View view_item = LayoutInflater.from(mContext).inflate(R.layout.driver_icon_im, null);
            ImageView imageView = (ImageView) view_item.findViewById(R.id.iv_driver_icon);
            imageView.setBackgroundResource(driverIcon[i]);
            currentView[i]=view_item;
            this.addView(currentView[i]);
        }
    }



    public void UpdataChangeView(int commentstate){
        for (int i=0;i<currentView.length;i++){
            // Bit i controls icon i: commentstate 5 (binary 101) shows icons 0 and 2 and hides the
            // rest; bits above bit 5 are ignored.
            if(((commentstate>>i)&0x01)==1){
                currentView[i].setVisibility(View.VISIBLE);
            }else{
                currentView[i].setVisibility(View.GONE);
            }
        }
    }

}
