/*
 * Hosts one of three child views chosen by the account state: a leave view, a complete-info view
 * or a work view. UpdateViews swaps the child, creating each one lazily and reusing it afterwards,
 * and the other public methods forward to whichever child is currently attached. Callbacks and the
 * fragment are handed to a child only when that child is created, so the setters must run before
 * the UpdateViews call that first builds it.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alvirel.activity.FragmentFirst;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;

public class MainUserInfoView extends LinearLayout {
    Context mContext;
    View mCurrentView;
    MainVioceTopView mWorkView;
    BaseApplication mApplication;
    MainVioceTopView.OnTopViewCallback mCallback;
    MainUserLeaveView mLeaveView;
    MainCompleteInfoView mCompleteInfoView;
    MainCompleteInfoView.CompleteViewCallback mCompleteViewCallback;
    FragmentFirst mFragmentFirst;

    public MainUserInfoView(Context context) {
        this(context, null);
    }

    public MainUserInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        InitData(context);
    }

    private void InitData(Context context) {
        mContext = context;
        // The layout editor has no application, so the complete-info view is shown and the
        // application lookup is skipped.
        if (isInEditMode()) {
            // 配置视图模式
            UpdateViews(2);
            return;
        }
        mApplication = Utility.getBaseApplication(mContext);
    }

    public void UpdateViews() {
        // Only usable outside edit mode, since mApplication is set only there.
        int state = mApplication.getBaseUserInfoConfig().getAccountState();
        UpdateViews(state);
    }

    public void UpdateViews(int state) {
        removeAllViews();
        // -7 selects the leave view, 1 the work view, and -3, -4, 0, 2 or 3 the complete-info
        // view.
        if (state == -7) {
            if (mLeaveView == null) {
                mLeaveView = new MainUserLeaveView(mContext);
            }
            mCurrentView = mLeaveView;
        } else if (state == -3
                || state == -4
                || state == 2
                || state == 3
                || state == 0) {
            if (mCompleteInfoView == null) {
                mCompleteInfoView = new MainCompleteInfoView(mContext);
                mCompleteInfoView.setCallback(mCompleteViewCallback);
            }
            mCurrentView = mCompleteInfoView;
        } else if (state == 1) {
            if (mWorkView == null) {
                mWorkView = new MainVioceTopView(mContext);
                mWorkView.setCallback(mCallback);
                mWorkView.setFragmentFirst(mFragmentFirst);
            }
            mCurrentView = mWorkView;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // For any other state mCurrentView keeps the previous child, which is re-added after
        // removeAllViews; it stays null only if no child was ever chosen.
        if (mCurrentView != null) {
            addView(mCurrentView, params);
        }
    }

    public void UpdateData() {
        if (mCurrentView == null) {
            return;
        }
        // Identity comparisons route each call to the child that is currently attached.
        if (mCurrentView == mWorkView) {
            mWorkView.UpdateData();
        } else if (mCurrentView == mLeaveView) {
            mLeaveView.InitData();
        } else if (mCurrentView == mCompleteInfoView) {
            mCompleteInfoView.UpdateStep();
        }
    }

    public void setWorkState(int state, boolean fromUser) {
        if (mCurrentView == null) {
            return;
        }
        if (mCurrentView == mWorkView) {
            mWorkView.setWorkState(state, fromUser);
        }
    }

    public void setLocation() {
        if (mCurrentView == null) {
            return;
        }
        if (mCurrentView == mWorkView) {
            mWorkView.setLocation();
        }
        if (mCurrentView == mCompleteInfoView) {
            mCompleteInfoView.setLocation();
        }

    }

    public void UpdateIsEffects() {
        if (mCurrentView == null) {
            return;
        }
        if (mCurrentView == mWorkView) {
            mWorkView.UpdateIsEffects();
        }
    }

    public void changeHead() {
        if (mCurrentView == null) {
            return;
        }
        if (mCurrentView == mWorkView) {
            mWorkView.changeHead();
        }
    }

    public void refreshCustomView(String json) {
        if (mCurrentView == null) {
            return;
        }
        if (mCurrentView == mWorkView) {
            mWorkView.refreshCustomView(json);
        }
    }

    public void UpdateTodayMoney() {
        if (mCurrentView == null) {
            return;
        }
        if (mCurrentView == mWorkView) {
            mWorkView.UpdateTodayMoney();
        }
    }

    /**
     * Tears down every child created so far, not only the current one.
     */
    public void onDestory() {
        if (mWorkView != null) {
            mWorkView.onDestory();
        }
        if (mLeaveView != null) {
            mLeaveView.onDestroy();
        }
        if (mCompleteInfoView != null) {
            mCompleteInfoView.onDestroy();
        }
    }

    /**
     * Takes effect only for a work view created after this call.
     */
    public void setFragmentFirst(FragmentFirst fragment) {
        this.mFragmentFirst = fragment;
    }

    public void setCallback(MainVioceTopView.OnTopViewCallback callback) {
        this.mCallback = callback;
    }

    public void setCompleteViewCallback(
            MainCompleteInfoView.CompleteViewCallback callback) {
        this.mCompleteViewCallback = callback;
    }
}
