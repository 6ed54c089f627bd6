/*
 * Base for fragments hosted by FgbIndentInformationActivity, optionally nested in an
 * IndentStateFragment. Subclasses supply a layout ID, one-time view setup, per-creation data
 * loading, and a public hook for pushing new order data.
 */
package com.veltavia.beltanex.worker.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.veltavia.worker.activity.FgbIndentInformationActivity;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.model.OrderModel;

public abstract class BaseFragment extends Fragment {
    FgbIndentInformationActivity mActivity;
    BaseApplication mApp;
    IndentStateFragment mIndentStateFragment;

    View rootView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both casts throw ClassCastException if the host activity or a non-null parent fragment
        // is of another type.
        mActivity = (FgbIndentInformationActivity) this.getActivity();
        mApp = (BaseApplication) getActivity().getApplication();
        mIndentStateFragment = (IndentStateFragment) getParentFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view and InitView survive view destruction, so view setup runs only once per
        // fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(getRootViewID(), container, false);
            InitView();
        }

        // A reused root may still be attached to its old container, and a view with a parent
        // cannot be added again.
        ViewParent vp = rootView.getParent();
        if (vp instanceof ViewGroup) {
            ((ViewGroup) vp).removeView(rootView);
        }
        // Runs on every view creation, unlike InitView.
        InitData();
        return rootView;
    }


    abstract int getRootViewID();


    abstract void InitView();

    abstract void InitData();

    public abstract void RefreshData(OrderModel mIndentDetailsInfo);
}
