/*
 * TextView that keeps its marquee scrolling by reporting itself focused until close or onDestory
 * sets the flag; after that, the real focus state is reported, and open resumes scrolling.
 */
package com.alvirel.activity.newres;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {

    boolean isDestory = false;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        // A TextView animates a marquee only while it is focused or selected, so returning true
        // lets it scroll without taking input focus.
        if (!isDestory) {
            return true;
        }
        return super.isFocused();
    }

    public void open() {
        isDestory = false;
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    public void close() {
        isDestory = true;
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void onDestory() {
        isDestory = true;
        clearFocus();
    }
}
