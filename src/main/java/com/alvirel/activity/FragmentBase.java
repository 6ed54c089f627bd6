/*
 * Shared base for fragments hosted by MainVoiceActivity. It inflates and caches the root view
 * once, and calls InitView only on that inflation. InitData runs every time the view is created
 * again. onFirstShow runs exactly once, at whichever comes later: view creation or the fragment
 * becoming visible. lazyLoad runs on every visible hint.
 */
package com.alvirel.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;

public abstract class FragmentBase extends Fragment {
    View rootView;
    protected boolean isVisible;

    protected boolean isPrepared;

    protected void lazyLoad() {

    }

    MainVoiceActivity mainActivity;

    BaseApplication mApplication;

    private boolean isFirstShow = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a MainVoiceActivity; any other host throws ClassCastException
        // here.
        mainActivity = (MainVoiceActivity) this.getActivity();
        mApplication = Utility.getBaseApplication(getActivity());
        isFirstShow = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(getRootViewID(), container, false);
            InitView();
        }
        // A cached view may still be attached to the container from an earlier creation. It is
        // detached so that the framework can add it again without an "already has a parent" error.
        ViewParent parentView = rootView.getParent();
        if (parentView instanceof ViewGroup) {
            ((ViewGroup) parentView).removeView(rootView);
        }
        InitData();
        if (this.getUserVisibleHint() && isFirstShow) {
            onFirstShow();
            isFirstShow = false;
        }
        isPrepared = true;
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint()) {
            isVisible = true;
            // If the hint arrives before onCreateView, isPrepared is still false and onFirstShow
            // is left for onCreateView to run.
            if (isFirstShow && isPrepared) {
                onFirstShow();
                isFirstShow = false;
            }
            lazyLoad();
        } else {
            isVisible = false;
        }
    }

    abstract void InitView();

    abstract void InitData();

    abstract int getRootViewID();

    public void onFirstShow() {

    }

    abstract void RefreshData();

    public boolean isPrepared() {
        return isPrepared;
    }
}
