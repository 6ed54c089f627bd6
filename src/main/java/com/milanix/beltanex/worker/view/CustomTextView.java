/*
 * Draws its text character by character so that the range set by setTextType gets its own color
 * and size, and reports taps to a listener while that style is on. onDraw derives a line step and
 * a content width into fields, then drawText places each glyph by hand using them. onTouchEvent
 * reads the line step and sizes left by the latest draw, so hit testing follows the last
 * rendering.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class CustomTextView extends TextView {

    private int mStart;
    private int mEnd;
    private int mSize;
    private int mColor;
    private float textSize;
    private int mContentWidth;
    private int mTextHeight;
    private boolean mType;
    private TextPaint paint;
    private OnTextClickListener mOnTextClickListener;

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * start and end are character indexes and both are included, so 2 and 4 style three
     * characters. Nothing here triggers a redraw, so the style shows on the next draw.
     */
    public void setTextType(int start, int end, int size, int color) {
        mType = true;
        this.mStart = start;
        this.mEnd = end;
        this.mSize = size;
        this.mColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.paint = getPaint();
        this.paint.setColor(getCurrentTextColor());
        this.paint.drawableState = getDrawableState();
        String text = getText().toString();
        Layout localLayout = getLayout();
        // Without a layout the spacing values cannot be read, so the stock TextView drawing is
        // used; otherwise super.onDraw is never called and only the hand-drawn characters appear.
        if (localLayout == null) {
            super.onDraw(canvas);
            return;
        }
        Paint.FontMetrics fm = this.paint.getFontMetrics();
        double textHeight = Math.ceil(fm.descent - fm.ascent);
        double lineSpacingExtra = getLineSpacingExtra();
        float spacingMultiplier = localLayout.getSpacingMultiplier();
        float spacingAdd = localLayout.getSpacingAdd();
        // Line step, for example: ascent -20 and descent 5 give 25; a multiplier of 1.2 and an add
        // (the line spacing extra) of 4 give 34 after truncation.
        mTextHeight = (int) textHeight;
        mTextHeight = (int) (mTextHeight * spacingMultiplier + spacingAdd);
        this.mContentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        textSize = getTextSize();
        drawText(canvas, text);
    }

    private void drawText(Canvas canvas, String text) {
        float width = 0;
        float xDis = 0;

        // The first baseline sits one text size below the top padding; later lines move down by
        // the step computed in onDraw.
        float x = 0, y = textSize + getPaddingTop();
        x = getPaddingLeft();
        int length = text.length();
        for (int i = 0; i < length; i++) {
            String temp = String.valueOf(text.charAt(i));
            if (temp.equals(" ")) {
                continue;
            }

            if (mType && i >= mStart && i <= mEnd) {
                paint.setColor(mColor);
                paint.setTextSize(mSize);
            } else {
                paint.setColor(getCurrentTextColor());
                paint.setTextSize(textSize);
            }

            width = StaticLayout.getDesiredWidth(temp, paint);
            canvas.drawText(temp, x, y, paint);
            xDis += width;
            x += xDis;
            // A newline glyph, which is drawn first, starts a new line, as does a pen that after
            // advancing, plus this glyph's width, passes the right content edge; e.g. left padding
            // 10 and content width 300 give an edge of 310, so a pen at 300 plus a width of 12
            // wraps.
            if (x + xDis > mContentWidth + getPaddingLeft() || temp.equals("\n")) {
                y += mTextHeight;
                x = getPaddingLeft();
            }
            xDis = 0;
        }
        // Puts the view's own size back on the paint returned by getPaint, which the styled glyphs
        // changed.
        paint.setTextSize(textSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With the style on and a listener set, every touch event is consumed and TextView's own
        // touch handling is bypassed; only ACTION_UP is tested against the rows.
        if (mType && mOnTextClickListener != null) {// true 表示使用了特殊样式
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP) {
                float x = event.getX();
                float y = event.getY();
                if (y <= mTextHeight) {// 表示在第一行
                    if (x > textSize * mStart && x < mSize * mEnd) {
                        if (mOnTextClickListener != null) {
                            mOnTextClickListener.onClick();
                        }
                    }
                } else {// 判断第二行

                    if (x < mSize * mEnd - this.getWidth()) {
                        if (mOnTextClickListener != null) {
                            mOnTextClickListener.onClick();
                        }
                    }

                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setOnTextClickListener(OnTextClickListener onTextClickListener) {
        this.mOnTextClickListener = onTextClickListener;
    }

    public interface OnTextClickListener {
        public void onClick();
    }

}
