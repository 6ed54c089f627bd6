/*
 * Draws its image clipped to the view's bounds with the top two corners rounded by 4dp and the
 * bottom corners square. Each onDraw rebuilds the clip path from the current measured size, fills
 * the clipped area with opaque white, then lets the parent draw on top. Transparent parts of the
 * image therefore show white inside the rounded shape.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;

import com.alvirel.common.DensityUtil;

public class CornerCenterCropView extends CenterCropImage {
    Path mPath=new Path();
    float[] radii;
    RectF rectF;
    public CornerCenterCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int radius= DensityUtil.dip2px(context,4);
        // Path.addRoundRect takes x/y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners in that order, so only the top two are rounded.
        radii=new float[]{radius,radius,radius,radius,0,0,0,0};
        // The measured size is still zero in the constructor; onDraw resets this rect before every
        // use.
        rectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Shifts the canvas by the vertical scroll before clipping; the clip, fill and parent draw
        // all happen in this shifted space until restore.
        canvas.translate(0, getScrollY());

        rectF.set(0,0,getMeasuredWidth(),getMeasuredHeight());
        mPath.reset();
        mPath.addRoundRect(rectF, radii, Path.Direction.CW);
        canvas.clipPath(mPath, Region.Op.INTERSECT);

        canvas.drawColor( Color.parseColor("#FFFFFFFF"));

        super.onDraw(canvas);
        canvas.restore();
    }
}
