/*
 * Builds a "more" header by inflating a title layout into this frame, keeping references to its
 * text and icon views. Callers set the text, toggle either part between visible and gone, and load
 * an icon from a URL. The image loader is created on first use and released by onDestroy.
 */
package com.dramenia.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.worker.R;

/**
 * 意见反馈<更多>
 */
public class FeedbackMoreView extends FrameLayout {
    Context mContext;
    FImageLoader fImageLoader;
    TextView feedback_more_name;
    View feedback_more_icon;

    public FeedbackMoreView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public FeedbackMoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflated without a parent, so the layout's own root params are ignored and the width and
        // height given to addView apply instead.
        View view = LayoutInflater.from(mContext).inflate(R.layout.include_feedback_more_title, null);
        feedback_more_name = (TextView) view.findViewById(R.id.feedback_more_name);
        feedback_more_icon = view.findViewById(R.id.feedback_more_icon);
        addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isInEditMode()) {
            return;
        }
    }

    public void updateMoreInfo(String text) {
        if (feedback_more_name != null) {
            feedback_more_name.setText(text);
        }
    }

    /**
     * Hides with GONE rather than INVISIBLE, so the text stops taking space, and it changes
     * visibility only when it differs.
     */
    public void isShowMoreInfo(boolean isShow) {
        if (feedback_more_name != null) {
            if (isShow) {
                if (feedback_more_name.getVisibility() != View.VISIBLE) {
                    feedback_more_name.setVisibility(View.VISIBLE);
                }
            } else {
                if (feedback_more_name.getVisibility() != View.GONE) {
                    feedback_more_name.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same show and hide rule as isShowMoreInfo, applied to the icon.
     */
    public void isShowMoreIcon(boolean isShow) {
        if (feedback_more_icon != null) {
            if (isShow) {
                if (feedback_more_icon.getVisibility() != View.VISIBLE) {
                    feedback_more_icon.setVisibility(View.VISIBLE);
                }
            } else {
                if (feedback_more_icon.getVisibility() != View.GONE) {
                    feedback_more_icon.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setMoreIcon(String url) {
        if (feedback_more_icon != null) {
            getImageLoader().display(feedback_more_icon, url);
        }
    }

    /**
     * Lazily creates the loader, so a view that never shows an icon never allocates one.
     */
    private FImageLoader getImageLoader() {
        if (fImageLoader == null) {
            fImageLoader = new FImageLoader(mContext);
        }
        return fImageLoader;
    }

    /**
     * Nulls the loader after releasing it, so a later setMoreIcon builds a fresh one.
     */
    public void onDestroy() {
        if (fImageLoader != null) {
            fImageLoader.onDestroy();
            fImageLoader = null;
        }
    }
}
