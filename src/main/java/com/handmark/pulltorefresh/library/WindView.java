/*
 * Shows only the right-hand part of its content, the visible width being showpercent × width; the
 * default 1 shows all of it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class WindView extends View {
    float showpercent = 1;

    public WindView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 按 showpercent 从右侧裁剪出可见部分
    @Override
    public void draw(Canvas canvas) {
        // Width 200, showpercent 0.3: offset 140, so only x 140 to 200 is drawn.
        int offset = (int)((1.0f - showpercent) * getWidth());
        canvas.clipRect(new Rect(offset, 0, getWidth(), getHeight()));
        super.draw(canvas);
    }

    public float getShowpercent() {
        return showpercent;
    }

    public void setShowpercent(float percent) {
        showpercent = percent;

        postInvalidate();
    }
}
