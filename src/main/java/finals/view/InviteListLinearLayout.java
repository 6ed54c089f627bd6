/*
 * A LinearLayout that draws a thin frame along all four edges and a filled square in each corner
 * on top of its own drawing. The stroke width and the square size come from 1 dp and 6 dp,
 * converted to pixels once in initData. All drawing uses the current width and the measured
 * height.
 */
package finals.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alvirel.common.DensityUtil;

public class InviteListLinearLayout extends LinearLayout{
    Paint mPaint;
    int height=0;
    Context mContext;
    int rectWidth=0;

    public InviteListLinearLayout(Context context) {
        super(context);
        initData(context);
    }

    public InviteListLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Sets up the paint and sizes.
        initData(context);
    }

    private void initData(Context context) {
        mContext=context;
        // These sizes are fixed for the life of the view; for example, at a density of 3 they are
        // 3 px and 18 px.
        height= DensityUtil.dip2px(mContext,1);
        rectWidth=DensityUtil.dip2px(mContext,6);
        mPaint=new Paint();
        mPaint.setColor(0xFFCFC69E);
        mPaint.setStrokeWidth(height);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(0,0,getWidth(), 0,mPaint);
        canvas.drawLine(0,getMeasuredHeight(),getWidth(), getMeasuredHeight(),mPaint);
        canvas.drawLine(0,0,0, getMeasuredHeight(),mPaint);
        canvas.drawLine(getWidth(),0,getWidth(), getMeasuredHeight(),mPaint);
        // For a 200 by 100 px view with an 18 px square, the bottom-right square spans x 182 to
        // 200 and y 82 to 100.
        canvas.drawRect(0,0,rectWidth,rectWidth,mPaint);
        canvas.drawRect(getWidth()-rectWidth,0,getWidth(),rectWidth,mPaint);
        canvas.drawRect(0,getMeasuredHeight()-rectWidth,rectWidth,getMeasuredHeight(),mPaint);
        canvas.drawRect(getWidth()-rectWidth,getMeasuredHeight()-rectWidth,getWidth(),getMeasuredHeight(),mPaint);
    }
}
