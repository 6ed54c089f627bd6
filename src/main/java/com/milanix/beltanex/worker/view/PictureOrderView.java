/*
 * Shows one round picture, a CircleTextView, inside an inflated layout. InitData sets a gray
 * placeholder and then asks the given FImageLoader to display the URL, InitSize makes the picture
 * square, and setClickListener forwards taps to it.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.worker.R;

/**
 * 功能：图片订单预览
 */
public class PictureOrderView extends LinearLayout {


    private String mImageUrl;
    Context mContext;
    FImageLoader fImageLoader;

    public PictureOrderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        InitView(context);
    }

    private void InitView(Context context) {
        mContext = context;
        // Inflated without a parent, then added as the only child.
        View mBaseView = LayoutInflater.from(context).inflate(R.layout.picture_order_view, null);
        addView(mBaseView);
        // In the layout editor the lookup is skipped, so mCircleTextView stays null there.
        if (isInEditMode()) {
            return;
        }

        mCircleTextView = (CircleTextView) findViewById(R.id.user_head);
    }

    public void InitSize(int mWidth) {
        // Replaces the picture's layout params with a square of mWidth px.
        LayoutParams lp = new LayoutParams(mWidth, mWidth);
        mCircleTextView.setLayoutParams(lp);
    }

    /**
     * 圆形图片
     */
    CircleTextView mCircleTextView;

    public void InitData(String imageUrl, FImageLoader mFImageLoader) {
        mImageUrl = imageUrl;
        fImageLoader = mFImageLoader;
        // With a null loader the URL is still stored, but the picture is left unchanged.
        if (mFImageLoader != null) {
            mCircleTextView.setImageResource(R.color.color_gray_f6f6f6);
            mFImageLoader.display(mCircleTextView, imageUrl);
        }
    }

    public void setClickListener(OnClickListener mOnClickListener) {
        if (mCircleTextView != null)
            mCircleTextView.setOnClickListener(mOnClickListener);
    }
}
