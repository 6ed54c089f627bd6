/*
 * Provides the base for the pages of RedPackageActivity. The inflated root view is cached across
 * view recreation: InitView runs only when the view is first inflated, while InitData runs on
 * every onCreateView, after which isPrepared is set. setUserVisibleHint records visibility in
 * isVisible and calls lazyLoad, which does nothing by default, whenever the page becomes visible.
 */
package com.wt.beltanex.worker.redpackage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.milanix.beltanex.worker.BaseApplication;

public abstract class FragmentBase extends Fragment {
	View rootView;
	BaseApplication mApplication;
	protected boolean isVisible;
	RedPackageActivity mainActivity;
	protected boolean isPrepared;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This cast requires every fragment using this base to be hosted by a RedPackageActivity.
		mainActivity=(RedPackageActivity)getActivity();
		mApplication=(BaseApplication) getActivity().getApplication();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState)
	{
		if (rootView == null)
		{
			rootView = inflater.inflate(getRootViewID(), container, false);
			InitView();
		}
		// A cached view can still be attached to its previous container, and adding it again would
		// throw, so it is detached before being returned.
		ViewParent parent = rootView.getParent();
		if (parent instanceof ViewGroup)
		{
			((ViewGroup) parent).removeView(rootView);
		}
		InitData();
		isPrepared=true;
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// This can fire before onCreateView, so a lazyLoad override can check isPrepared to see
		// whether the views exist yet.
		if(getUserVisibleHint()) {
			isVisible=true;
			lazyLoad();
		}else{
			isVisible=false;
		}
	}

	protected void lazyLoad() {
		
	}

	abstract int getRootViewID();

	abstract void InitView();

	abstract void InitData();

	abstract void RefreshData();

}
