/*
 * Draws a planned walking, driving or biking route on a Baidu map. Each result handler takes the
 * first returned route line and gets an overlay from a protected factory method. It registers that
 * overlay as the map's marker click listener, fills it, applies the inherited isShowRouteNode
 * flag, adds it to the map and calls ZoomMap. Each overlay copies SendType and defaultColor when
 * it is built, takes its start and end markers from the inherited descriptor lookups, and parses
 * its line colour from defaultColor. Subclasses can override the factory methods to supply other
 * overlays while reusing the handlers.
 */
package com.alvirel.finalsmaplibs.impl;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.overlayutil.BikingRouteOverlay;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.alvirel.finalsmaplibs.BaseBitmapDescriptor;
import com.alvirel.finalsmaplibs.NavUtils;

import java.util.List;

public class BaiduNavUtils extends NavUtils{

	BaiduMap mBaiduMap;
	public BaiduNavUtils(Context context, FBaiduMap baseMapView) {
		super(context, baseMapView);
		mBaiduMap = baseMapView.getBaiduMap();
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult){
		List<WalkingRouteLine> data = walkingRouteResult.getRouteLines();
		WalkingRouteLine line = null;
		// An empty or missing route list leaves line null, so nothing is drawn and the zoom is
		// skipped.
		if(data != null && data.size() > 0) line = data.get(0);

		if (line != null && mBaiduMap != null) {
			WalkingRouteOverlay overlay = getWalkingRouteOverlay();
			// The overlay is registered for marker clicks before it is added to the map.
			mBaiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(line);
			overlay.setShowRouteNode(isShowRouteNode);
			overlay.addToMap();
			// This runs only after the overlay is on the map, and only when a route was drawn.
			ZoomMap();
		}
	}

	@Override
	public void onGetDrivingRouteResult( DrivingRouteResult drivingRouteResult){
		List<DrivingRouteLine> data = drivingRouteResult.getRouteLines();
		DrivingRouteLine line = null;
		if(data != null && data.size() > 0) line = data.get(0);

		if (line != null && mBaiduMap != null) {
			DrivingRouteOverlay overlay = getDrivingRouteOverlay();
			mBaiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(line);
			overlay.setShowRouteNode(isShowRouteNode);
			overlay.addToMap();
			ZoomMap();
		}
	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult){
		List<BikingRouteLine> data = bikingRouteResult.getRouteLines();
		BikingRouteLine line = null;
		if(data != null && data.size() > 0) line = data.get(0);

		if (line != null && mBaiduMap != null) {
			BikingRouteOverlay overlay = getBikingRouteOverlay();
			mBaiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(line);
			overlay.setShowRouteNode(isShowRouteNode);
			overlay.addToMap();
			ZoomMap();
		}
	}

	protected WalkingRouteOverlay getWalkingRouteOverlay(){
		// SendType and defaultColor are copied at this point, so changing them later does not
		// alter an overlay that already exists.
		return new MyWalkingRouteOverlay(mBaiduMap, SendType, defaultColor);
	}
	protected DrivingRouteOverlay getDrivingRouteOverlay(){
		return new MyDrivingRouteOverlay(mBaiduMap, SendType, defaultColor);
	}
	protected BikingRouteOverlay getBikingRouteOverlay(){
		return new MyBikingRouteOverlay(mBaiduMap, SendType, defaultColor);
	}

	/**
	 * This is an inner class, not a static one, so its methods can call the enclosing instance's
	 * getStartBitmapDescriptor and getEndBitmapDescriptor.
	 */
	class MyWalkingRouteOverlay extends WalkingRouteOverlay {
		int sendType;
		String defaultColor;
		public MyWalkingRouteOverlay(BaiduMap mBaiduMap, int sendType, String defaultColor) {
			super(mBaiduMap);
			this.sendType = sendType;
			this.defaultColor = defaultColor;
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			BaseBitmapDescriptor baseBitmapDescriptor = getStartBitmapDescriptor(sendType);
			// When no descriptor exists for this sendType, the start marker is null.
			if(baseBitmapDescriptor == null) return null;
			return baseBitmapDescriptor.getBaiduDescriptor();
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			BaseBitmapDescriptor baseBitmapDescriptor = getEndBitmapDescriptor(sendType);
			if(baseBitmapDescriptor == null) return null;
			return baseBitmapDescriptor.getBaiduDescriptor();
		}

		@Override
		public int getLineColor() {
			// An empty or null defaultColor gives blue #0072ED. A string Color.parseColor rejects,
			// such as "blue-ish", has its exception printed and leaves tmpcolor at 0, the int for
			// fully transparent.
			int tmpcolor = 0;
			if(TextUtils.isEmpty(defaultColor)){
				tmpcolor = Color.parseColor("#0072ED");
			}else{
				try{
					tmpcolor =  Color.parseColor(defaultColor);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
			return tmpcolor;
		}
	}

	/**
	 * Driving counterpart of the walking overlay, with the same marker lookups and colour rules.
	 */
	class MyDrivingRouteOverlay extends DrivingRouteOverlay {
		int sendType;
		String defaultColor;
		public MyDrivingRouteOverlay(BaiduMap mBaiduMap, int sendType, String defaultColor) {
			super(mBaiduMap);
			this.sendType = sendType;
			this.defaultColor = defaultColor;
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			BaseBitmapDescriptor baseBitmapDescriptor = getStartBitmapDescriptor(sendType);
			if(baseBitmapDescriptor == null) return null;
			return baseBitmapDescriptor.getBaiduDescriptor();
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			BaseBitmapDescriptor baseBitmapDescriptor = getEndBitmapDescriptor(sendType);
			if(baseBitmapDescriptor == null) return null;
			return baseBitmapDescriptor.getBaiduDescriptor();
		}

		@Override
		public int getLineColor() {
			int tmpcolor = 0;
			if(TextUtils.isEmpty(defaultColor)){
				tmpcolor = Color.parseColor("#0072ED");
			}else{
				try{
					tmpcolor =  Color.parseColor(defaultColor);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
			return tmpcolor;
		}
	}

	/**
	 * Biking counterpart of the walking overlay, with the same marker lookups and colour rules.
	 */
	class MyBikingRouteOverlay extends BikingRouteOverlay {
		int sendType;
		String defaultColor;
		public MyBikingRouteOverlay(BaiduMap mBaiduMap, int sendType, String defaultColor) {
			super(mBaiduMap);
			this.sendType = sendType;
			this.defaultColor = defaultColor;
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			BaseBitmapDescriptor baseBitmapDescriptor = getStartBitmapDescriptor(sendType);
			if(baseBitmapDescriptor == null) return null;
			return baseBitmapDescriptor.getBaiduDescriptor();
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			BaseBitmapDescriptor baseBitmapDescriptor = getEndBitmapDescriptor(sendType);
			if(baseBitmapDescriptor == null) return null;
			return baseBitmapDescriptor.getBaiduDescriptor();
		}

		@Override
		public int getLineColor() {
			int tmpcolor = 0;
			if(TextUtils.isEmpty(defaultColor)){
				tmpcolor = Color.parseColor("#0072ED");
			}else{
				try{
					tmpcolor =  Color.parseColor(defaultColor);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
			return tmpcolor;
		}

	} 
}
