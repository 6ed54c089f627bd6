/*
 * Keeps the hosting activity and its application, both captured in onCreate; getRootView returns
 * null and refreshInfo is empty, so the fragment builds no layout of its own.
 */
package com.milanix.beltanex.worker.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milanix.beltanex.worker.BaseApplication;

public class FragmentSubmitReport extends BaseFragment {

    Activity context;
    BaseApplication app;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the application is a BaseApplication; any other application class
        // throws ClassCastException here.
        app= (BaseApplication) getActivity().getApplication();
        context = getActivity();
    }
    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public void refreshInfo() {

    }
}
