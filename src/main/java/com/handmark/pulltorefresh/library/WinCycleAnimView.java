/*
 * Draws its own content twice, side by side, scrolled by showpercent so that sweeping it from 0 to
 * 1 wraps the content seamlessly.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class WinCycleAnimView extends View {

    float showpercent = 0;

    public WinCycleAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 绘制两份内容，首尾相接循环平移
    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // Width 200, showpercent 0.25: offset 150, copies drawn at x = 150 and x = -50.
        int offset = (int)((1.0f - showpercent) * getWidth());
        canvas.translate(offset, 0);
        super.draw(canvas);
        canvas.restore();
        canvas.save();
        canvas.translate(offset - getWidth(), 0);
        super.draw(canvas);
        canvas.restore();
    }

    public void setShowpercent(float percent) {
        showpercent = percent;

        postInvalidate();
    }
}
