/*
 * TextView that draws a blinking vertical line after the end of its first line of text. A
 * main-thread Handler runs updateCursor, which flips isShow and redraws every 500ms, and draw
 * paints the line only while isShow is true. showCursor and hideCursor start and stop the loop.
 * isBlinking records whether it should run, so re-attaching to a window restarts it and detaching
 * stops it.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alvirel.common.DensityUtil;
import com.milanix.beltanex.worker.R;

/**
 * 功能:带闪动光标的TextView
 */

public class CursorTextView extends TextView {
    Context mContext;
    Paint mPaint;
    /**
     * Whether the line is drawn on the current frame; the runnable flips it on each tick.
     */
    boolean isShow=false;
    /**
     * Whether blinking was requested; onAttachedToWindow uses it to resume the loop.
     */
    boolean isBlinking=false;
    Handler mHandler= new Handler(Looper.getMainLooper());

    /**
     * The flag toggles every 500ms, giving a one-second blink cycle. The runnable reposts itself
     * until hideCursor removes it or the view is detached from its window.
     */
    Runnable updateCursor=new Runnable() {
        @Override
        public void run() {
            isShow=!isShow;//控制闪烁的关键
            postInvalidate();
            mHandler.postDelayed(updateCursor,500);//500毫秒闪烁
        }
    };

    public CursorTextView(Context context) {
        this(context,null);
    }

    public CursorTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        InitView();
    }

    private void InitView() {
        mPaint=new Paint();
        mPaint.setStyle(Paint.Style.FILL);//实线画笔
        mPaint.setStrokeWidth(DensityUtil.dip2px(mContext,2));
        // drawCursor sets its own color before every line, replacing this one.
        mPaint.setColor(mContext.getResources().getColor(R.color.theme_bg));//画笔颜色
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawn after the text so the cursor sits on top of it.
        super.draw(canvas);
        drawCursor(canvas);
    }

    private void drawCursor(Canvas canvas) {
        Layout layout = getLayout();
        if (layout != null && isShow) {        //只考虑一行的情况
            // A quarter of the height is left above and below: a 40px-high view draws from y=10 to
            // y=30.
            int heightPadding = (int) (0.25 * getHeight());    //画线距离父布局上下的间距
            float left = layout.getLineRight(0) + getPaddingLeft();    //这里一定要记住加padding,不然TextView有间距时(gravity为center),光标位置要向右偏移一段距离
            mPaint.setColor(-0x74fd);    //光标颜色
            canvas.drawLine(left, heightPadding, left, getHeight() - heightPadding, mPaint);    //左侧是起始坐标,右侧是终点坐标
        }
    }


    public void showCursor()
    {
        if(mHandler!=null)
        {
            // All pending callbacks are removed first, so calling showCursor twice leaves a single
            // blink loop.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.post(updateCursor);
            isBlinking=true;
        }
    }

    public void hideCursor()
    {
        if(mHandler!=null)
        {
            mHandler.removeCallbacksAndMessages(null);
        }
        isBlinking=false;
        // Resetting isShow hides the cursor at once, even if it was on a visible phase.
        isShow=false;
        postInvalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(isBlinking)
        {
            // Pending callbacks are removed before reposting, so re-attaching does not start a
            // second loop.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.post(updateCursor);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop while detached; isBlinking is left unchanged so the next attach resumes
        // blinking.
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
