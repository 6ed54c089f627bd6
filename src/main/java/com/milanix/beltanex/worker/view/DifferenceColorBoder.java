/*
 * Paints a filled rounded rectangle in a settable color behind the children of a LinearLayout,
 * with a 2 dp corner radius.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alvirel.common.DensityUtil;

public class DifferenceColorBoder extends LinearLayout {
    private Paint borderPaint = new Paint();
    private static final float STROKE_WIDTH = 1.0f;
    private int borderCol;
    private int boundRectSize = 15;

    public DifferenceColorBoder(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The paint fills rather than strokes, so the stroke width matters only through the inset
        // computed in getOffset.
        this.borderPaint.setStyle(Paint.Style.FILL);
        this.borderPaint.setStrokeWidth(DifferenceColorBoder.STROKE_WIDTH);
        this.borderPaint.setAntiAlias(true);
        boundRectSize = DensityUtil.dip2px(context, 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = this.getWidth();
        int height = this.getHeight();
        // With the 1 px stroke the inset is 0.5 px on each side, so a 100 by 40 view draws from
        // (0.5, 0.5) to (99.5, 39.5).
        final float offset = getOffset(STROKE_WIDTH);
        this.borderPaint.setColor(borderCol);
        RectF rec = new RectF(offset, offset, width - offset, height - offset);
        canvas.drawRoundRect(rec, boundRectSize, boundRectSize, borderPaint);
        super.onDraw(canvas);
    }


    public int getBordderColor() {
        return borderCol;
    }

    /**
     * No redraw is requested, so the new color shows on the next draw; until set, the color is 0,
     * which Android treats as fully transparent.
     */
    public void setBorderColor(int borderCol) {
        this.borderCol = borderCol;
    }

    private float getOffset(float strokeWidth) {
        float offset = strokeWidth / 2;
        return offset > 0 ? offset : STROKE_WIDTH;

    }
}
