package com.milanix.beltanex.lib.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's window for the soft keyboard showing or hiding.
 */
public class InputMethodLayout {

    /** Keyboard shown. */
    public static final int KEYBOARD_STATE_SHOW = -3;
    /** Keyboard hidden. */
    public static final int KEYBOARD_STATE_HIDE = -2;

    public interface onKeyboardsChangeListener {
        void onKeyBoardStateChange(int state, int oldKeyboardHeight, int currentKeyboardHeight);
    }

    private final View mRootView;
    private onKeyboardsChangeListener mListener;
    private int mKeyboardHeight = 0;
    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            mRootView.getWindowVisibleDisplayFrame(visible);
            int height = mRootView.getRootView().getHeight() - visible.bottom;
            // Less than a sixth of the screen is the navigation bar, not a keyboard.
            if (height < mRootView.getRootView().getHeight() / 6) {
                height = 0;
            }
            if (height == mKeyboardHeight) {
                return;
            }
            int old = mKeyboardHeight;
            mKeyboardHeight = height;
            if (mListener != null) {
                mListener.onKeyBoardStateChange(height > 0 ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE, old, height);
            }
        }
    };

    public InputMethodLayout(Activity activity) {
        mRootView = activity.getWindow().getDecorView();
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    public void setOnkeyboarddStateListener(onKeyboardsChangeListener listener) {
        mListener = listener;
    }

    public void OnDestory() {
        mListener = null;
        mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
    }
}
