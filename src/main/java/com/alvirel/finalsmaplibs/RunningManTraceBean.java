/*
 * Plans a route along a list of points one consecutive pair at a time, using the map search
 * service, and leaves the drawing to subclasses. Points arrive through AddLatLng or parseLatLngs.
 * Each StartSearch call requests the segment at the mCurrentNum cursor and then advances it, and
 * the listener built around this instance receives the search results. Subclasses implement the
 * per-mode callbacks and addLineCallback, which searchFail uses to draw a straight start-to-end
 * line. CleanData resets the cursor and the points, and onDestory tears down the search so later
 * StartSearch calls request nothing.
 */
package com.alvirel.finalsmaplibs;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.alvirel.finalsmaplibs.util.FinalsMapUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class RunningManTraceBean {
	protected Context context;
	BaseMapView baseMapView;

	RoutePlanSearch mFRoutePlanSearch;
	FinalsOnGetRoutePlanResultListener routePlanResultListener;
	/**
	 * Index of the next segment's start point in mInputlatLngs; StartSearch advances it and only
	 * CleanData resets it.
	 */
	int mCurrentNum = 0;
	ArrayList<LatLng> mInputlatLngs;//待规划路线的坐标点
	public int lineType = 0;//路线类型，决定轨迹线颜色
	/**
	 * Endpoints of the most recently requested segment, kept so searchFail can draw them.
	 */
	LatLng start,end;
	boolean isDestroy = false;

	private FinalsMapUtils.NAVTYPE mNavigationType = FinalsMapUtils.NAVTYPE.WALKING;

	public RunningManTraceBean(Context context, BaseMapView _baseMapView){
		this.context = context;
		this.baseMapView = _baseMapView;
		mFRoutePlanSearch = RoutePlanSearch.newInstance();
		// The listener is set in the constructor, before StartSearch can issue any search.
		AddCallBack();
		mInputlatLngs = new ArrayList<LatLng>();
		isDestroy = false;
	}

	private void AddCallBack(){
		routePlanResultListener = new FinalsOnGetRoutePlanResultListener(this);
		mFRoutePlanSearch.setOnGetRoutePlanResultListener(routePlanResultListener);
	}

	public void StartSearch(){
		if(mInputlatLngs == null || mInputlatLngs.size() < 2) return;
		// With three points, the first call searches 0→1 and sets the cursor to 1, and the second
		// searches 1→2 and sets it to 2. A third call does nothing, because 2 is not below 2.
		if(mCurrentNum < mInputlatLngs.size() -1){
			start = mInputlatLngs.get(mCurrentNum);
			end = mInputlatLngs.get(mCurrentNum + 1);
			mCurrentNum ++;
			PlanNode stNode = PlanNode.withLocation(start);
			PlanNode enNode = PlanNode.withLocation(end);
			// Any type other than walking, driving or biking falls back to a walking search.
			if(mNavigationType == FinalsMapUtils.NAVTYPE.WALKING){
				// After onDestory the search object is null, so nothing is requested here,
				// although the cursor has already advanced.
				if(mFRoutePlanSearch != null){
					mFRoutePlanSearch.walkingSearch(new WalkingRoutePlanOption().from(stNode).to(enNode));
				}
			}else if(mNavigationType == FinalsMapUtils.NAVTYPE.DRIVING){
				if(mFRoutePlanSearch != null){
					mFRoutePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode).policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST));

				}
			}else if(mNavigationType == FinalsMapUtils.NAVTYPE.BIKING){
				if(mFRoutePlanSearch != null){
					mFRoutePlanSearch.bikingSearch(new BikingRoutePlanOption().from(stNode).to(enNode));
				}
			}else{
				if(mFRoutePlanSearch != null){
					mFRoutePlanSearch.walkingSearch(new WalkingRoutePlanOption().from(stNode).to(enNode));
				}
			}
		}
	}

	//添加路径点
	public void AddLatLng(LatLng _data){
		mInputlatLngs.add(_data);
	}
	public abstract void CleanMapData();
	//数据清空
	public void CleanData(){
		mCurrentNum = 0;
		mInputlatLngs.clear();
		CleanMapData();
	}
	public abstract void onDrivingCallback(DrivingRouteResult result);
	public abstract void onWalkingCallback(WalkingRouteResult result);
	public abstract void onBikingCallback(BikingRouteResult result);
	public abstract void addLineCallback(List<LatLng> data);
	/**
	 * 路线规划失败时，直接用起终点连线
	 */
	public void searchFail(){
		Log.e("Finals", "失败");
		List<LatLng> data = new ArrayList<LatLng>();
		if(start != null) data.add(start);
		if(end != null) data.add(end);
		// A line needs both endpoints; before the first StartSearch neither is set, so nothing is
		// drawn.
		if(data.size() >= 2){
			addLineCallback(data);
		}
	}
	//解析返回的坐标串
	public void parseLatLngs(String order_lotlan){
		ArrayList<LatLng> mTmpLatLngs = new ArrayList<LatLng>();
		try {
			// Expects "longitude,latitude" pairs joined by "|". For "116.4,39.9|0,39.9|abc" only
			// LatLng(39.9, 116.4) is kept: the second pair fails the zero check and the third
			// fails the length check.
			String[] pointss = order_lotlan.split("\\|"); // 先将所有经纬度分割
			if (pointss != null) {
				for (int j = 0; j < pointss.length; j++) {// 遍历所有的点
					String[] pointstr = pointss[j].split(",");// 获取经度，纬度
					if (pointstr == null || pointstr.length < 2) {
						Log.e("Finals", "parseLatLngs 坐标返回的长度不对,应该为2");
						continue;
					}
					if (TextUtils.isEmpty(pointstr[0]) || TextUtils.isEmpty(pointstr[1])) {
						Log.e("Finals", "parseLatLngs 坐标返回的为NUll");
						continue;
					}
					double longitude; // 经度值
					double latitude; // 纬度值
					try {
						longitude = Double.parseDouble(pointstr[0]);
						latitude = Double.parseDouble(pointstr[1]);
					} catch (NumberFormatException e) {
						Log.e("Finals", "parseLatLngs 坐标格式不对");
						continue;
					}

					// A zero in either coordinate drops the point.
					if (longitude != 0 && latitude != 0) {
						LatLng newlat = new LatLng(latitude, longitude);
						mTmpLatLngs.add(newlat);
					}

				}

			}
		} catch (Exception e) {
			// A null input string ends up here; the still-empty temporary list is appended below,
			// so the points are unchanged.
			e.printStackTrace();
		}
		// Parsed points are appended after any points already added, not swapped in for them.
		mInputlatLngs.addAll(mTmpLatLngs);
	}

	/**
	 * 生命周期函数
	 * 
	 */
	public void onDestory() {
		// This is set first so that subclass callbacks that check isDestroy stop adding overlays.
		isDestroy = true;
		if(routePlanResultListener != null) routePlanResultListener.onDestroy();
		if(mFRoutePlanSearch != null) {
			mFRoutePlanSearch.destroy();
			mFRoutePlanSearch = null;
		}
	}

	public LatLng getLastLatLng(){
		if(mInputlatLngs != null && mInputlatLngs.size() > 0){
			return mInputlatLngs.get(mInputlatLngs.size() - 1);
		}
		return null;
	}

	public void setNavigationType(FinalsMapUtils.NAVTYPE type){
		this.mNavigationType = type;
	}

	public boolean isDestroy(){
		return isDestroy;
	}
}
