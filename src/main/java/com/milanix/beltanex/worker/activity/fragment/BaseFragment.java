/*
 * Base for fragments that inflate their root view once and reuse it each time the view is created
 * again. Subclasses give the layout in getRootView, find their widgets in InitView and load data
 * in refreshInfo. The host activity and application are captured in onCreate, and an OrderModel
 * can be attached for subclasses to read.
 */
package com.milanix.beltanex.worker.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.model.OrderModel;

public abstract  class BaseFragment extends Fragment {
    protected View rootView;
    protected BaseApplication mApp;
    protected Activity mActivity;
    public OrderModel mOrderModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mApp= Utility.getBaseApplication(mActivity);
    }

    protected  void InitView(){ }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a later onCreateView the cached view may still be attached to its old parent. That
        // parent is emptied with removeAllViews, which removes all its children, not just this
        // view, so the view can be returned again.
        if (rootView == null) {
            rootView = getRootView(inflater, container);
        }
        ViewParent parent =  rootView.getParent();
        //把itemView从父容器中移除
        if (parent instanceof ViewGroup) {
            ((ViewGroup)parent).removeAllViews();
        }
        // Runs on every onCreateView, including when the view is reused, so subclass setup such as
        // click listeners is applied again.
        InitView();
        return rootView;
    }

    public abstract  View getRootView(LayoutInflater inflater,ViewGroup container);

    public abstract  void refreshInfo();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // refreshInfo runs before super.onViewCreated, each time the view is created.
        refreshInfo();
        super.onViewCreated(view, savedInstanceState);
    }

    public OrderModel getOrderModel() {
        return mOrderModel;
    }

    public void setOrderModel(OrderModel mOrderModel) {
        this.mOrderModel = mOrderModel;
    }

}
