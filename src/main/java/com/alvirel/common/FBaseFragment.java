/*
 * Base fragment that inflates its layout once and caches it in rootView, reusing it whenever the
 * view is recreated. InitView runs once after inflation, and InitData runs on every onCreateView
 * that has a layout. onFirstShow runs once, either in onCreateView if the fragment is already
 * visible or later in setUserVisibleHint once isPrepared is set. Each hint that the fragment is
 * visible also calls lazyLoad and sets isVisible.
 */
package com.alvirel.common;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Fragment版本的基类
 */
public abstract class FBaseFragment extends Fragment
{
	protected boolean isFirstShow = true;
	public View rootView = null;
	public Activity mActivity;
	
	@Override
	@CallSuper
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		isFirstShow = true;
	}
	
	@Override
	@Nullable
	@CallSuper
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) 
	{
		if(rootView == null)
		{
			int rootViewID = getRootViewID();
			
			// A layout ID of 0 returns the default view early, leaving rootView null, isPrepared
			// unset and InitData uncalled, so the next onCreateView tries again.
			if(rootViewID == 0)
			{
				return super.onCreateView(inflater, container, savedInstanceState);
			}
			else
			{
				rootView = inflater.inflate(rootViewID, container, false);
				InitView();
			}
		}
		
		// The cached view may still be attached to its previous container, and a view that already
		// has a parent cannot be added to a new one.
		ViewParent viewParent = rootView.getParent();
		
		if(viewParent instanceof ViewGroup)
		{
			ViewGroup viewGroup = (ViewGroup)viewParent;
			viewGroup.removeView(rootView);
		}
		
		InitData();
		
		// Clearing isFirstShow right after the call keeps onFirstShow from running again, here or
		// in setUserVisibleHint.
		if(getUserVisibleHint() && isFirstShow)
		{
			onFirstShow();
			isFirstShow = false;
		}
		
		isPrepared = true;
		
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) 
	{
		super.setUserVisibleHint(isVisibleToUser);
		
		if(getUserVisibleHint())
		{
			isVisible = true;
			
			if(isFirstShow && isPrepared)
			{
				onFirstShow();
				isFirstShow = false;
			}
			
			lazyLoad();
		}
		else
		{
			isVisible = false;
		}
	}
	
	public boolean isPrepared()
	{
		return isPrepared;
	}

	protected boolean isPrepared = false;
	protected boolean isVisible = false;
	
	/**
	 * 每次变为对用户可见时触发
	 */
	protected void lazyLoad() 
	{
		
	}
	
	/**
	 * 首次显示触发
	 * 可执行获取数据等一次操作
	 */
	public abstract void onFirstShow();
	
	/**
	 * 初始化数据
	 */
	public abstract void InitData();
	
	/**
	 * 初始化控件
	 */
	public abstract void InitView();
	
	/**
	 * 获取根视图ID
	 */
	public abstract int getRootViewID();
}
