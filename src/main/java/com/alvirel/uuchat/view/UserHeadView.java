/*
 * Circular avatar view; both constructors pass straight through to CircleImageView without adding
 * any behavior.
 */
package com.alvirel.uuchat.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alvirel.common.view.CircleImageView;

/**
 * 功能描述：圆形头像
 */

public class UserHeadView extends CircleImageView {

    public UserHeadView(Context context) {
        super(context);
    }

    public UserHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
