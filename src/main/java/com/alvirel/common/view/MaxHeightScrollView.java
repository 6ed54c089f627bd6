/*
 * A ScrollView that grows with its content up to a height limit and scrolls beyond it. onMeasure
 * measures the single child with no height bound; if the child is taller than MaxHeight, the
 * view's own height is forced to exactly MaxHeight, otherwise the parent's height spec is passed
 * on unchanged. The limit comes from the fviewHeight attribute or from setMaxHeight.
 */
package com.alvirel.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.alvirel.commonlib.R;

/**
 * 最大高度的ScrollView,
 * 最大高度可以通过 xml的属性 fviewHeight进行设置
 * 也可以直接调用setMaxHeight 进行设置
 */
public class MaxHeightScrollView extends ScrollView {
    public MaxHeightScrollView(Context context) {
        super(context);
        InitView(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet set) {
        super(context, set);
        InitView(context, set);
    }

    public MaxHeightScrollView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        InitView(context, set);
    }

    /**
     * In pixels, not dp; 160 applies when the view is built in code or the attribute is absent.
     */
    int MaxHeight = 160;

    private void InitView(Context context, AttributeSet set) {
        if (set != null) {
            TypedArray typedArray = context.obtainStyledAttributes(set, R.styleable.maxheightScrollView);
            MaxHeight = typedArray.getDimensionPixelSize(R.styleable.maxheightScrollView_fviewHeight, 160);
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = heightMeasureSpec;
        if (getChildCount() > 0) {
            View child = getChildAt(0);//ScrollView只能有一个子元素
            if (child.getVisibility() != GONE) {
                // UNSPECIFIED lets the child report its full content height instead of one clipped
                // to the parent.
                measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                if (child.getMeasuredHeight() > MaxHeight) {
                    // A 500px child with a 160px limit yields an exact 160px view whose remaining
                    // 340px scroll.
                    height = MeasureSpec.makeMeasureSpec(MaxHeight, MeasureSpec.EXACTLY);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, height);
    }

    public void setMaxHeight(int height) {
        // No layout is requested here, so the new limit takes effect at the next measure pass.
        MaxHeight = height;
    }
}
