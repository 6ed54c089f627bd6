/*
 * Provides a base fragment that inflates its layout once from getRootViewID, keeps it in mRootView
 * and hands the same view back on later onCreateView calls. Subclasses override InitView, which
 * runs once right after inflation, InitData, which runs on every onCreateView that returns the
 * cached view, and lazyLoad, which runs each time the fragment becomes visible to the user.
 * isPrepared turns true once the cached view has been returned, and isVisible follows the
 * visibility hint. Nothing here makes lazyLoad wait until isPrepared is true.
 */
package com.alvirel.util;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;

public class FBaseFragment extends Fragment {
    protected BaseApplication mApplication = null;
    protected Activity mActivity = null;

    protected View mRootView = null;

    protected boolean isPrepared = false;
    protected boolean isVisible = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields are set only here, so they are null before onCreate.
        mApplication = Utility.getBaseApplication(getActivity());
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            // With the default ID of 0, nothing is cached, InitView and InitData are skipped,
            // isPrepared stays false, and the Fragment's default view is returned each time.
            if (getRootViewID() == 0) {
                Log.i("BaseFragment", "没有获取到");
                return super.onCreateView(inflater, container, savedInstanceState);
            }
            Log.i("BaseFragment", "获取资源成功");
            mRootView = inflater.inflate(getRootViewID(), container, false);

            InitView(savedInstanceState);
        }

        // 缓存的mRootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent中删除，要不然会发生这个mRootView已经有parent的错误。
        ViewParent parent = mRootView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mRootView);
        }
        // Runs again whenever the view is recreated, even when the cached view is reused.
        InitData(savedInstanceState);
        isPrepared = true;
        return mRootView;
    }

    protected void InitView(Bundle savedInstanceState) {
    }

    protected void InitData(Bundle savedInstanceState) {
    }

    protected int getRootViewID() {
        return 0;
    }

    public boolean isPrepared() {
        return isPrepared;
    }

    protected void lazyLoad() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads back the hint just set by the super call.
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
        }
    }
}
