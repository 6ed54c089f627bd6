/*
 * Draws the planned trace segments on an AMap map, giving each returned route an overlay whose
 * line colour depends on lineType. Each search callback takes the first route line and wraps it in
 * a coloured overlay. Unless the bean is destroyed, it adds that overlay to the map and records it
 * in mOverlayManagers; addLineCallback does the same for the straight fallback line. CleanMapData
 * destroys and removes every recorded overlay, while onDestory only destroys them. The four nested
 * overlay classes share one colour table and all leave the marker hook empty.
 */
package com.alvirel.finalsmaplibs.impl;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.alvirel.finalsmaplibs.RunningManTraceBean;
import com.sylevia.mapapi.overlayutil.BikingRouteOverlay;
import com.sylevia.mapapi.overlayutil.DrivingRouteOverlay;
import com.sylevia.mapapi.overlayutil.OnlyLineRouteOverlay;
import com.sylevia.mapapi.overlayutil.OverlayManager;
import com.sylevia.mapapi.overlayutil.WalkingRouteOverlay;

import java.util.ArrayList;
import java.util.List;

public class AmapRunningManTraceBean extends RunningManTraceBean{

	/**
	 * Every overlay placed on the map, in the order added; this is the only record CleanMapData
	 * has for removing them.
	 */
	List<OverlayManager> mOverlayManagers;
	AMap mAMap;

	public AmapRunningManTraceBean(Context context, FAMap _baseMapView) {
		super(context, _baseMapView);
		mAMap = _baseMapView.getAMap();
		mOverlayManagers = new ArrayList<OverlayManager>();
	}
	@Override
	public void onBikingCallback(BikingRouteResult result) {
		List<BikingRouteLine> data = result.getRouteLines();
		BikingRouteLine line = null;
		// Only the first of the returned route lines is drawn.
		if(data != null) line = data.get(0);
		BikingRouteOverlay routeOverlay= null;
		if(mAMap != null) {
			// lineType is read when the result arrives, so a change affects only segments whose
			// results come in afterwards.
			routeOverlay = new MyBikingRouteOverlay(mAMap, lineType);
		}
		if (line != null && routeOverlay != null) {
			routeOverlay.setData(line);
			// A result that arrives after onDestory still gets its data set, but it is never added
			// to the map or recorded.
			if(!isDestroy()) {
				routeOverlay.addToMap();
				mOverlayManagers.add(routeOverlay);
			}
		}
	}
	public void onDrivingCallback(DrivingRouteResult result) {
		List<DrivingRouteLine> data = result.getRouteLines();
		DrivingRouteLine line = null;
		if(data != null) line = data.get(0);
		DrivingRouteOverlay routeOverlay= null;
		if(mAMap != null) {
			routeOverlay = new MyDrivingRouteOverlay(mAMap, lineType);
		}
		if (line != null && routeOverlay != null) {
			routeOverlay.setData(line);
			if(!isDestroy()) {
				routeOverlay.addToMap();
				mOverlayManagers.add(routeOverlay);
			}
		}
	}

	@Override
	public void onWalkingCallback(WalkingRouteResult result) {
		List<WalkingRouteLine> data = result.getRouteLines();
		WalkingRouteLine line = null;
		if(data != null) line = data.get(0);
		WalkingRouteOverlay routeOverlay= null;
		if(mAMap != null) {
			routeOverlay = new MyWalkingRouteOverlay(mAMap, lineType);
		}
		if (line != null && routeOverlay != null) {
			routeOverlay.setData(line);
			if(!isDestroy()) {
				routeOverlay.addToMap();
				mOverlayManagers.add(routeOverlay);
			}
		}
	}
	public void addLineCallback(List<LatLng> data) {
		if(mAMap != null) {
			// data is the two-point start/end list built by searchFail.
			OnlyLineRouteOverlay lineOverlay = new MyOnlyLineRouteOverlay(mAMap, lineType);
			lineOverlay.setData(data);
			if(!isDestroy()) {
				lineOverlay.addToMap();
				mOverlayManagers.add(lineOverlay);
			} 
		}		 
	}
	public void CleanMapData() {
		if (mOverlayManagers != null) {
			for (int i = 0; i < mOverlayManagers.size(); i++) {
				OverlayManager tmpOverlayManager = mOverlayManagers.get(i);
				if (tmpOverlayManager != null) {
					// Each overlay is destroyed and then removed from the map, and the list is
					// cleared, so a later clean does not touch it again.
					tmpOverlayManager.onDestroy();
					tmpOverlayManager.removeFromMap();
				}
			}
			mOverlayManagers.clear();
		}
	}


	public void onDestory() {
		// The base teardown runs first and marks the bean destroyed, so callbacks still in flight
		// add nothing. Overlays here get onDestroy but no removeFromMap call.
		super.onDestory();
		if (mOverlayManagers != null) {
			for (int i = 0; i < mOverlayManagers.size(); i++) {
				mOverlayManagers.get(i).onDestroy();
			}
			mOverlayManagers.clear();
		}
	}


	/**
	 * Overlay for a walking segment, coloured by line type and without markers.
	 */
	public static class MyWalkingRouteOverlay extends WalkingRouteOverlay {
		int LineType;
		public MyWalkingRouteOverlay(AMap aMap, int type) {
			super(aMap);
			LineType = type;
		}

		@Override
		public int getLineColor() {
			// Type 0 gives #ffb55e, 2 gives #ff8b03 and 3 gives #fa9b39; any other value, 1
			// included, gives grey #b7b7b7. The other three overlay classes use the same table.
			if(LineType == 0) return Color.parseColor("#ffb55e");
			if(LineType == 2) return Color.parseColor("#ff8b03");
			if(LineType == 3) return Color.parseColor("#fa9b39");
			else {
				return Color.parseColor("#b7b7b7");
			}
		}
		/**
		 * The empty body means this hook adds no marker, so segment endpoints are left unmarked.
		 */
		@Override
		protected void AddMarkerPoint(MarkerOptions startMarkOptions) {
		}


	}
	public static class MyDrivingRouteOverlay extends DrivingRouteOverlay {
		int LineType;
		public MyDrivingRouteOverlay(AMap aMap, int type) {
			super(aMap);
			LineType = type;
		}


		@Override
		public int getLineColor() {
			if(LineType == 0) return Color.parseColor("#ffb55e");
			if(LineType == 2) return Color.parseColor("#ff8b03");
			if(LineType == 3) return Color.parseColor("#fa9b39");
			else {
				return Color.parseColor("#b7b7b7");
			}		
		}
		@Override
		protected void AddMarkerPoint(MarkerOptions startMarkOptions) {

		}


	}

	public static class MyBikingRouteOverlay extends BikingRouteOverlay {//骑车路线
		int LineType;
		public MyBikingRouteOverlay(AMap aMap, int type) {
			super(aMap);
			LineType = type;
		}


		@Override
		public int getLineColor() {
			if(LineType == 0) return Color.parseColor("#ffb55e");
			if(LineType == 2) return Color.parseColor("#ff8b03");
			if(LineType == 3) return Color.parseColor("#fa9b39");
			else {
				return Color.parseColor("#b7b7b7");
			}		
		}
		@Override
		protected void AddMarkerPoint(MarkerOptions startMarkOptions) {

		}


	}  
	/**
	 * Overlay for the straight fallback line, coloured and markerless like the route overlays.
	 */
	public static class MyOnlyLineRouteOverlay extends OnlyLineRouteOverlay {
		int LineType;
		public MyOnlyLineRouteOverlay(AMap aMap, int type) {
			super(aMap);
			LineType = type;
		}
		@Override
		public int getLineColor() {
			if(LineType == 0) return Color.parseColor("#ffb55e");
			if(LineType == 2) return Color.parseColor("#ff8b03");
			if(LineType == 3) return Color.parseColor("#fa9b39");
			else {
				return Color.parseColor("#b7b7b7");
			}		
		}
		@Override
		protected void AddMarkerPoint(MarkerOptions startMarkOptions) {

		}
	} 

}
