/*
 * Wraps a Baidu MapView behind the BaseMapView API so callers can drive camera moves, markers, an
 * info window, screenshots and navigation without touching the Baidu SDK. Init must run first: it
 * builds the MapView, fetches the BaiduMap and UiSettings, and installs listeners that forward SDK
 * events to the base-class callbacks; almost every other method quietly does nothing while
 * mBaiduMap is null. Camera moves from ZoomMap and ScrollByMap that arrive before the map has
 * loaded are queued in updates and replayed by the load callback. A custom style path is kept in
 * SharedPreferences and cached in static fields shared by all instances, and it is re-applied on
 * construction, Init and onDestroy.
 */
package com.alvirel.finalsmaplibs.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.alvirel.finalsmaplibs.BaseBitmapDescriptor;
import com.alvirel.finalsmaplibs.BaseMapView;
import com.alvirel.finalsmaplibs.CutPictureUtils;
import com.alvirel.finalsmaplibs.FinalsMarker;
import com.alvirel.finalsmaplibs.FinalsOverlay;
import com.alvirel.finalsmaplibs.NavUtils;
import com.alvirel.finalsmaplibs.RunningManTraceBean;
import com.alvirel.finalsmaplibs.util.FinalsMapUtils;

import java.util.ArrayList;
import java.util.List;

public class FBaiduMap extends BaseMapView {
	BaiduMap mBaiduMap;
	MapView mMapView;
	UiSettings mUiSettings;
	BaiduNavUtils baiduNavUtils;
	CutPictureUtils cutPictureUtils;

	/**
	 * Pending camera moves, filled only while isLoad is false and drained in insertion order, then
	 * cleared, by the map-loaded callback in Init.
	 */
	List<MapStatusUpdate> updates = new ArrayList<MapStatusUpdate>();
	private static String CustomBaiduMapPreference = "finals_custom_baidu";
	/**
	 * 设置本地自定义纹理地图，需要确保path所对应的地图存在
	 * 
	 * @param path
	 */
	public static void setCustomMapStylePath(Context context, String path) {
		// Resetting the flag and the cached path makes the next constructor read the new value
		// back from preferences and apply it to MapView.
		isInitCustomMap = false;
		SharedPreferences pres = context.getSharedPreferences(CustomBaiduMapPreference, 0);
		SharedPreferences.Editor editor = pres.edit();
		editor.putString("custom_map_path", path);
		editor.commit();
		FBaiduMap.path = null;
	}
	private static String path;

	/**
	 * Returns the cached path when there is one; otherwise it reads the preference, falling back
	 * to "" on missing key or exception, and caches that result even when empty, so storage is
	 * read again only after the static setter clears the cache.
	 */
	private static String getCustomMapStylePath(Context context) {
		if (path != null)
			return path;
		SharedPreferences pres = context.getSharedPreferences(CustomBaiduMapPreference, 0);
		String key;
		try {
			key = pres.getString("custom_map_path", "");
		} catch (Exception e) {
			e.printStackTrace();
			key = "";
		}
		path = key;
		return key;
	}

	/**
	 * Shared by all instances, so the stored style is pushed to MapView once per process until
	 * setCustomMapStylePath(Context, String) resets it.
	 */
	private static boolean isInitCustomMap = false;
	public FBaiduMap(Context context) {
		super(context);
		if (!isInitCustomMap) {
			String path = getCustomMapStylePath(context);
			if (!TextUtils.isEmpty(path)) {
				setCustomMapStylePath(path);
			}
			isInitCustomMap=true;
		}
	}

	@Override
	public void Init(final LatLng location, float zoom) {
		// Options are built only for a non-null location, so a null location leaves the SDK to
		// pick its own starting centre and zoom.
		BaiduMapOptions mBaiduMapOptions = null;
		if (location != null) {
			MapStatus status = new MapStatus.Builder().target(location).zoom(zoom).build();
			mBaiduMapOptions = new BaiduMapOptions();
			mBaiduMapOptions.mapStatus(status);
		}
		if (mBaiduMapOptions != null) {
			mMapView = new MapView(mContext, mBaiduMapOptions);
		} else {
			mMapView = new MapView(mContext);
		}
		AddToMap(mMapView);
		if (mMapView != null) {
			mMapView.showScaleControl(false);
			mMapView.showZoomControls(false);
			// The style path is set and enabled before getMap is called, whenever a stored path
			// exists.
			String path = getCustomMapStylePath(mContext);
			if(!TextUtils.isEmpty(path)) {
				setCustomMapStylePath(path);
				setCustomStyle(true);
			}
			mBaiduMap = mMapView.getMap();
		}
		if (mBaiduMap != null) {
			// Replaced further down by markerClickListener, which forwards clicks to
			// mMarkerClickListener.
			mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

				@Override
				public boolean onMarkerClick(Marker arg0) {
					return false;
				}
			});
			mUiSettings = mBaiduMap.getUiSettings();
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			BaiduMap.OnMapLoadedCallback callback = new BaiduMap.OnMapLoadedCallback() {
				@Override
				public void onMapLoaded() {
					// Set before the queue is drained, so ZoomMap and ScrollByMap calls made from
					// mMapLoadedCallback are applied at once rather than queued.
					isLoad = true;

					// apply the map status updates queued before the map finished loading
					if (updates != null) {
						for (int i = 0; i < updates.size(); i++) {
							MapStatusUpdate update = updates.get(i);
							if (update != null) {
								if (mBaiduMap != null) {
									mBaiduMap.setMapStatus(update);
								}
							}
						}
						updates.clear();
					}
					if (mMapLoadedCallback != null) {
						mMapLoadedCallback.onMapLoaded();
					}

				}
			};
			mBaiduMap.setOnMapLoadedCallback(callback);
			// The SDK's two onMapStatusChangeStart overloads both map to the single no-argument
			// start event; the gesture-reason int and every MapStatus argument are dropped.
			BaiduMap.OnMapStatusChangeListener mapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {

				@Override
				public void onMapStatusChangeStart(MapStatus arg0, int arg1) {
					if(statusChangeListener!=null){
						statusChangeListener.onMapStatusChangeStart();
					}
				}

				@Override
				public void onMapStatusChangeStart(MapStatus arg0) {
					if(statusChangeListener!=null){
						statusChangeListener.onMapStatusChangeStart();
					}
				}

				@Override
				public void onMapStatusChange(MapStatus arg0) {
					if(statusChangeListener!=null){
						statusChangeListener.onMapStatusChange();
					}
				}

				@Override
				public void onMapStatusChangeFinish(MapStatus arg0) {
					if(statusChangeListener!=null){
						statusChangeListener.onMapStatusChangeFinish();
					}
				}
			};
			mBaiduMap.setOnMapStatusChangeListener(mapStatusChangeListener);
			BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {

				@Override
				public boolean onMarkerClick(Marker arg0) {
					if(mMarkerClickListener!=null){
						// The SDK Marker is wrapped in a new FinalsBaiduMarker on each click, and
						// the listener's return value is passed straight back to the SDK.
						return mMarkerClickListener.onMarkerClick(new FinalsBaiduMarker(arg0));
					}
					return false;
				}
			};
			mBaiduMap.setOnMarkerClickListener(markerClickListener);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (mMapView != null) {
			mMapView.onCreate(mContext, savedInstanceState);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		if (mMapView != null) {
			mMapView.onSaveInstanceState(savedInstanceState);
		}
	}

	@Override
	public void ResetMapCenter(int i, int i2) {

	}

	@Override
	public void onPause() {
		if (mMapView != null) {
			// The view is hidden before pausing and shown again before onResume below.
			mMapView.setVisibility(View.INVISIBLE);
			mMapView.onPause();
		}
	}

	@Override
	public void onResume() {
		if (mMapView != null) {
			mMapView.setVisibility(View.VISIBLE);
			mMapView.onResume();
		}
	}

	@Override
	public void onDestroy() {
		// The navigation helper is released and nulled so that a later NavLocation builds a fresh
		// one.
		if (null != baiduNavUtils) {
			baiduNavUtils.onDestroy();
			baiduNavUtils = null;
		}
		Clear();
		setCustomStyle(false);
		if (mMapView != null) {
			mMapView.removeAllViews();
			mMapView.onDestroy();
		}
		// The stored style is re-applied while mMapView is still set, because setCustomStyle does
		// nothing once mMapView is null.
		String path = getCustomMapStylePath(mContext);
		if (!TextUtils.isEmpty(path)) {
			setCustomMapStylePath(path);
			setCustomStyle(true);
		}
		mMapView = null;
		mBaiduMap = null;
	}

	@Override
	public View getMapView() {
		return mMapView;
	}

	@Override
	public void Clear() {
		if (mBaiduMap != null) {
			mBaiduMap.clear();
		}
	}

	@Override
	public void setCustomStyle(boolean mark) {
		if (mMapView != null) {
			// MapView.setMapCustomEnable is static, so the switch applies to the SDK as a whole;
			// this instance only gates the call on having a view.
			MapView.setMapCustomEnable(mark);
		}
	}


	@Override
	public void setCustomMapStylePath(String path) {
		// Exceptions from the SDK are printed and swallowed, so a bad path leaves the previous
		// style in effect.
		try {
			MapView.setCustomMapStylePath(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置地图是否允许通过手势来移动
	 * 
	 * @param gesturesEnabled
	 */
	@Override
	public void setScrollGesturesEnabled(boolean gesturesEnabled) {
		if (mUiSettings != null) {
			mUiSettings.setScrollGesturesEnabled(gesturesEnabled);
		}
	}

	/**
	 * 设置双击地图时，地图的中心点是否跟随手势的双击位置，如果为true，双击时地图的中心点会变化到手指双击的位置，
	 * 同时地图的zoom级别会+1，如果为false，双击地图的中心点不会变化，地图的zoom级别会+1。
	 * 
	 * @param enabled
	 *            地图中心点是否会跟随地图双击事件位置来变化
	 */
	@Override
	public void setEnlargeCenterWithDoubleClickEnable(boolean enabled) {
		if (mUiSettings != null) {
			mUiSettings.setEnlargeCenterWithDoubleClickEnable(enabled);
		}
	}

	/**
	 * 设置地图是否允许通过手势来缩放
	 * 
	 * @param gesturesEnabled
	 */
	@Override
	public void setZoomGesturesEnabled(boolean gesturesEnabled) {
		if (mUiSettings != null) {
			mUiSettings.setZoomGesturesEnabled(gesturesEnabled);
		}
	}

	@Override
	public void ZoomTo(float zoom) {
		if (mBaiduMap != null) {
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(zoom);
			mBaiduMap.setMapStatus(mapStatusUpdate);
		}
	}

	/**
	 * 设置地图中心点
	 * 
	 * @param location
	 * @param animate
	 *            是否以动画方式移动
	 */
	@Override
	public void setLocation(LatLng location, boolean animate) {
		if (location == null)
			return;
		if (mBaiduMap != null) {
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(location);
			if (animate) {
				mBaiduMap.animateMapStatus(mapStatusUpdate);
			} else {
				mBaiduMap.setMapStatus(mapStatusUpdate);
			}
		}
	}

	/**
	 * 设置地图中心点与缩放
	 * 
	 * @param location
	 * @param animate
	 *            是否以动画方式移动
	 */
	@Override
	public void setLocationWithZoom(LatLng location, boolean animate,float zoom) {
		if (location == null)
			return;
		if (mBaiduMap != null) {
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(location, zoom);
			if (animate) {
				mBaiduMap.animateMapStatus(mapStatusUpdate);
			} else {
				mBaiduMap.setMapStatus(mapStatusUpdate);
			}
		}
	}

	/**
	 * 以地图屏幕中的某个点改变地图中心点的位置
	 * 
	 * @param leftPadding
	 * @param topPadding
	 */
	@Override
	public void changeMapCenter(int leftPadding, int topPadding) {
		Point point = new Point(leftPadding, topPadding);
		// The point is the screen position where the map's target is drawn; for example (200, 300)
		// draws the current centre 200 px from the left and 300 px from the top.
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().targetScreen(point).build());
		if (mBaiduMap != null) {
			mBaiduMap.setMapStatus(mapStatusUpdate);
		}
	}

	@Override
	public void ZoomMap(LatLng[] list) {
		ZoomMap(list, 0, 0);
	}

	@Override
	public void ZoomMap(LatLng[] list, boolean animate) {
		ZoomMap(list, 0, 0, animate);
	}

	@Override
	public void ZoomMap(LatLng[] list, int padding_right_left, int padding_top_bottom) {
		ZoomMap(list, padding_right_left, padding_top_bottom, false);
	}

	/**
	 * Nothing happens for a null list or when the map does not exist yet; null entries are logged
	 * and skipped. Padding is symmetric: ZoomMap(list, 20, 40) asks for left 20, top 40, right 20,
	 * bottom 40, while (0, 0) uses the overload with no padding.
	 */
	@Override
	public void ZoomMap(LatLng[] list, int padding_right_left, int padding_top_bottom, boolean animate) {
		MapStatusUpdate mapStatusUpdate = null;
		if (list != null) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for (int i = 0; i < list.length; i++) {
				LatLng latLng = list[i];
				if (latLng != null) {
					builder.include(latLng);
				} else {
					Log.i("Finals", "latLng== NULL");
				}

			}
			if (padding_right_left == 0 && padding_top_bottom == 0) {
				try {
					mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(builder.build());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(builder.build(), padding_right_left, padding_top_bottom, padding_right_left, padding_top_bottom);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (mBaiduMap != null) {
				if (isLoad) {
					try {
						if (animate) {
							mBaiduMap.animateMapStatus(mapStatusUpdate);
						} else {
							mBaiduMap.setMapStatus(mapStatusUpdate);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					// Before the map has loaded the update is queued and later applied without
					// animation, whatever animate was.
					updates.add(mapStatusUpdate);
				}
			} else {
				Log.i("Finals", "mBaiduMap== NULL");
			}
		}
	}

	@Override
	/**
	 * 获取以中心点为圆心屏幕对角线距离的半径
	 */
	public int getRadius(LatLng cenLatLng) {
		Point startPoint = new Point(0, 0);
		if (mBaiduMap == null) {
			return 100;
		}
		if (mBaiduMap.getProjection() == null) {
			return 100;
		}
		LatLng leftTopLatLng = null;
		try {
			Projection projection = null;
			if (mBaiduMap != null) {
				projection = mBaiduMap.getProjection();
			}
			if (projection != null) {
				leftTopLatLng = projection.fromScreenLocation(startPoint);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		int oldRadius = 100;
		if (leftTopLatLng != null)
			oldRadius = (int) DistanceUtil.getDistance(leftTopLatLng, cenLatLng);
		else {
			oldRadius = 100;
		}
		return oldRadius;
	}

	@Override
	public LatLng getPointFromLatlng(Point point) {
		LatLng mapPos = null;
		if (mBaiduMap != null) {
			try {
				Projection projection = mBaiduMap.getProjection();
				if (projection != null)
					mapPos = projection.fromScreenLocation(point);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mapPos;
	}

	@Override
	public Point toScreenLocation(LatLng latLng) {
		Point point = null;
		if (mBaiduMap != null) {
			try {
				Projection projection = mBaiduMap.getProjection();
				if (projection != null)
					point = projection.toScreenLocation(latLng);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return point;
	}

	@Override
	public FinalsMarker addMarker(FinalsOverlay finalsOverlay) {
		if (finalsOverlay == null) {
			Log.e("Finals", "addMarker: finalsOverlay == null");
			return null;
		}
		if (mBaiduMap == null) {
			Log.e("Finals", "addMarker: mBaiduMap == null");
			return null;
		}
		MarkerOptions overlayOptions = new MarkerOptions();
		overlayOptions.position(finalsOverlay.getPosition());
		overlayOptions.zIndex(finalsOverlay.getzIndex());
		BaseBitmapDescriptor descriptor = finalsOverlay.getIcon();
		ArrayList<BaseBitmapDescriptor> descriptors__ = finalsOverlay.getIcons();
		if (descriptor != null) {
			BitmapDescriptor des = descriptor.getBaiduDescriptor();
			overlayOptions.icon(des);
		} else if (descriptors__ != null && descriptors__.size() > 0) {
			ArrayList<BitmapDescriptor> descriptors = new ArrayList<>();
			for (int i = 0; i < descriptors__.size(); i++) {
				BaseBitmapDescriptor baseBitmapDescriptor = descriptors__.get(i);
				if (baseBitmapDescriptor != null) {
					BitmapDescriptor bitd = baseBitmapDescriptor.getBaiduDescriptor();
					if (bitd != null) {
						descriptors.add(bitd);
					}
				}
			}
			if (descriptors.size() == 0) {
				return null;
			}
			overlayOptions.icons(descriptors);
			overlayOptions.period(finalsOverlay.getPeriod());
		} else {
			return null;
		}
		Overlay overlay = null;
		if (mBaiduMap != null) {
			overlay = mBaiduMap.addOverlay(overlayOptions);
			return new FinalsBaiduMarker(overlay);
		}
		return null;
	}

	@Override
	public List<FinalsMarker> addMarkers(List<FinalsOverlay> finalsOverlays) {
		List<FinalsMarker> markers = new ArrayList<>();
		if (finalsOverlays != null) {
			for (int i = 0; i < finalsOverlays.size(); i++) {
				FinalsMarker finalsMarker = addMarker(finalsOverlays.get(i));
				if (finalsMarker != null)
					markers.add(finalsMarker);
			}
		}
		return markers;
	}

	@Override
	public void RemoveAllView() {
		if (null != mMapView) {
			mMapView.removeAllViews();
		}
	}

	@Override
	public float getZoom() {
		if (mBaiduMap != null) {
			return mBaiduMap.getMapStatus().zoom;
		}
		// 17 is returned as a default zoom when no map exists yet.
		return 17;
	}

	@Override
	public LatLng getCenterLatLng() {
		MapStatus mapStatus = null;
		if (mBaiduMap != null) {
			mapStatus = mBaiduMap.getMapStatus();
		}
		// The camera target's screen position is converted back through the projection; the result
		// is null when there is no map or projection.
		return getPointFromLatlng(mapStatus != null ? mapStatus.targetScreen : null);
	}

	/**
	 * Only one info window is kept; each ShowInfoWindow removes the previous one first.
	 */
	Overlay infoWindow = null;

	@Override
	public void ShowInfoWindow(View view, LatLng latLng) {
		HideInfoWindow();
		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
		if (null != bitmapDescriptor && mBaiduMap != null) {
			// The view is drawn once into a bitmap and added as a marker at Integer.MAX_VALUE
			// z-index so it sits above other markers; later changes to the view are not shown.
			MarkerOptions options = new MarkerOptions().perspective(false).position(latLng).zIndex(Integer.MAX_VALUE).icon(bitmapDescriptor);
			infoWindow = mBaiduMap.addOverlay(options);
		}
	}

	@Override
	public void HideInfoWindow() {
		if (infoWindow != null) {
			infoWindow.remove();
			infoWindow = null;
		}
	}

	@Override
	public void ScrollByMap(int x, int y) {
		MapStatusUpdate update = MapStatusUpdateFactory.scrollBy(x, y);
		// Like ZoomMap this queues the move until the map has loaded, but it queues even when no
		// map exists yet.
		if (isLoad) {
			if (mBaiduMap != null) {
				mBaiduMap.setMapStatus(update);
			}

		} else {
			updates.add(update);
		}
	}

	@Override
	public void CutPicture(CutPictureUtils.SnapshotReadyCallback callback) {
		// Created once and reused; each call replaces the snapshot callback before taking the
		// picture.
		if (cutPictureUtils == null) {
			cutPictureUtils = new BaiduCutPictureUtils(this);
		}
		cutPictureUtils.setSnapshotReadyCallback(callback);
		cutPictureUtils.CutPicture();
	}

	@Override
	public RunningManTraceBean getRunningManTraceBean() {
		return new BaiduRunningManTraceBean(mContext, this);
	}

	public BaiduMap getBaiduMap() {
		return mBaiduMap;
	}

	@Override
	public void NavLocation(LatLng self, LatLng end, LatLng car, FinalsMapUtils.NAVTYPE navtype, int simulator, NavUtils.OnRouteResultListener listener, String Json, boolean isreset) {
		// Created lazily and kept until onDestroy; the listener is set again on every call so the
		// newest caller receives route results.
		if (null == baiduNavUtils) {
			baiduNavUtils = new BaiduNavUtils(mContext, this);
		}
		baiduNavUtils.setOnRouteResultListener(listener);
		baiduNavUtils.NavLocation(self, end, car, navtype, simulator, Json, isreset);
	}

}
