package com.alvirel.finalsmaplibs;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.alvirel.finalsmaplibs.util.FinalsMapUtils;

import java.util.List;

/**
 * 扩展百度地图和高德地图类的通用抽象类，所有百度地图和高德地图的公用方法都抽取到此类
 */
public abstract class BaseMapView {


	/**
	 * These listeners are only stored here; the subclasses for each SDK decide when to invoke
	 * them.
	 */
	protected OnMapLoadedCallback mMapLoadedCallback;
	protected OnMarkerClickListener mMarkerClickListener;
	protected Context mContext;
	protected OnMapStatusChangeListener statusChangeListener=null;

	public boolean isLoad=false;


	public BaseMapView(Context context) {
		super();
		// InitData can be overridden and runs from the constructor, so an override executes before
		// the subclass's own field initializers.
		InitData(context);
	}


	protected void InitData(Context context) {
		this.mContext = context;
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(final FinalsMarker marker);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChange();

		void onMapStatusChangeFinish();

		void onMapStatusChangeStart();
	}


	public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
		mMapLoadedCallback = callback;
	}

	public void setOnMarkerClickListener(final OnMarkerClickListener listener) {
		mMarkerClickListener = listener;
	}

	public void setOnMapStatusChangeListener(final OnMapStatusChangeListener listener) {
		statusChangeListener = listener;
	}

	/**
	 * 计算一组坐标范围的中心点
	 *
	 * @param latLngs
	 *            坐标点，为null时返回null
	 */
	public static LatLng getCenterLatLng(LatLng[] latLngs) {
		// A null array gives a null centre. Null elements are skipped with a log line, so the
		// centre covers only the non-null points.
		LatLng center;
		if (latLngs != null) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for (int i = 0; i < latLngs.length; i++) {
				LatLng latLng = latLngs[i];
				if (latLng != null) {
					builder.include(latLng);
				} else {
					Log.i("Finals", "latLng== NULL");
				}
			}
			// The centre is the midpoint of the bounding box, not the average of the points. For
			// example, (30,120), (30,121) and (32,122) give (31,121).
			center = builder.build().getCenter();
		} else {
			center = null;
		}
		return center;
	}


	/**
	 * 初始化地图
	 */
	public abstract void Init(LatLng center,float zoom);


	/**
	 * 添加View
	 *
	 * @param v
	 */
	public void AddToMap(View v) {

	}

	/**
	 * 删除所有View
	 */
	public abstract void RemoveAllView();


	/***
	 * 打开地图上的一个Maker(自定义View)的InfoWindow
	 *
	 * @param view
	 * @param location
	 */
	public abstract void ShowInfoWindow(View view, LatLng location);



	/***
	 * 关闭之前显示infoWindow
	 */
	public abstract void HideInfoWindow();




	/**
	 * 地图缩放动画
	 *
	 * @param zoom
	 *            缩放的级别
	 */
	public abstract void ZoomTo(float zoom);



	/**
	 * Converts a screen point to a map coordinate; it is the reverse direction of
	 * toScreenLocation.
	 */
	public abstract LatLng getPointFromLatlng(Point paramPoint);

	/***
	 * 根据地理坐标获取当前点的象素坐标
	 */
	public abstract Point toScreenLocation(LatLng paramLatLng);


	/**
	 * 根据坐标和距离缩放地图
	 *
	 * @param latLngs
	 * @param distance1
	 * @param distance2
	 */
	public abstract   void ZoomMap(LatLng[] latLngs, int distance1, int distance2);

	/**
	 * 根据坐标和距离缩放地图
	 *
	 * @param latLngs
	 * @param distance1
	 * @param distance2
	 * @param isGB
	 */
	public abstract void ZoomMap(LatLng[] latLngs, int distance1, int distance2,
						boolean isGB);

	/**
	 * 地图缩放根据经纬度,坐标点范围
	 *
	 * @param latLngs
	 */
	public abstract void ZoomMap(LatLng[] latLngs);

	/**
	 * 地图缩放根据经纬度,坐标点范围,指标是否为火星坐标
	 *
	 * @param latLngs
	 * @param isGB
	 *            是否火星坐标
	 */
	public abstract  void ZoomMap(LatLng[] latLngs, boolean isGB);

	/**
	 * 设置地图样式
	 *
	 * @param isCustom
	 *            是否使用自定义图层
	 */
	public abstract  void setCustomStyle(boolean isCustom);


	/***
	 * 处理onResume
	 */
	public abstract void onResume();

	/***
	 * 处理onPause
	 */
	public abstract void onPause();

	/***
	 * 处理onDestroy
	 */
	public abstract void onDestroy();

	/**
	 * Like onResume, onPause and onDestroy, the host must forward its own lifecycle calls and
	 * Bundle here.
	 */
	public abstract void onCreate(Bundle savedInstanceState);

	public abstract void onSaveInstanceState(Bundle savedInstanceState);

	/**
	 * Returns the SDK's own view, which the host adds to its layout.
	 */
	public abstract View getMapView();

	/***
	 * 获取地图缩放级别
	 */
	public abstract float getZoom();

	/***
	 * 获取当前屏幕中心的经纬度
	 */
	public abstract LatLng getCenterLatLng();

	public abstract void changeMapCenter(int x, int y);

	public abstract void setLocation(LatLng localLatLng, boolean isBD);

	public abstract void setLocationWithZoom(LatLng localLatLng,
									boolean isBD, float zoom);

	/***
	 * 根据地图中心偏移
	 */
	public abstract void ResetMapCenter(int x, int y);

	/**
	 * 设置双击放大时是否以地图中心为中心
	 */
	public abstract void setEnlargeCenterWithDoubleClickEnable(boolean paramBoolean);

	/**
	 * 动画移动视图
	 *
	 * @param x
	 * @param y
	 */
	public abstract void ScrollByMap(int x, int y);


	/**
	 * 设置滑动手势
	 * @param isScroll
	 */
	public abstract void setScrollGesturesEnabled(boolean isScroll)  ;
	/**
	 * 设置缩放手势
	 * @param isScroll
	 */
	public abstract void setZoomGesturesEnabled(boolean isScroll)  ;
	/**
	 *
	 * 开始使用导航
	 *
	 * @param startPoint
	 *            起点
	 * @param middlePoint
	 *            中点
	 * @param endPoint
	 *            终点
	 * @param navType
	 *            请求导航方式
	 * @param busIndex
	 */
	public abstract void NavLocation(LatLng startPoint,
							LatLng middlePoint, LatLng endPoint,
							FinalsMapUtils.NAVTYPE navType,
							int busIndex,NavUtils.OnRouteResultListener onRouteResultListener,String endAddress,boolean isMid);


	/**
	 * 获取地图当前显示范围的半径
	 */
	public abstract int getRadius(LatLng latLng);

	/**
	 * 自定义maker
	 * @param option
	 * @return
	 */
	public abstract FinalsMarker addMarker(FinalsOverlay option);

	/**
	 * 自定义maker
	 * @param optionList
	 * @return
	 */
	public abstract List<FinalsMarker> addMarkers(List<FinalsOverlay> optionList);

	/**
	 * 设置自定义地图样式路径
	 * @param path 样式路径
	 */
	public abstract void setCustomMapStylePath(String path);

	/**
	 * 获取小人轨迹Bean
	 * @return 小人轨迹Bean
	 */
	public abstract RunningManTraceBean getRunningManTraceBean();


	/**
	 * 地图截图
	 */
	public abstract void CutPicture(CutPictureUtils.SnapshotReadyCallback snapshotReadyCallback);


	/**
	 * 清除地图上所有的覆盖物
	 */
	public abstract void Clear();

	/**
	 * 获取起始位置的自定义覆盖图
	 * @param sign 标识
	 * @return 自定义覆盖图
	 */
	public BaseBitmapDescriptor getStartBitmapDescriptor(int sign) {

		// The base returns null. Only implementations that supply their own start marker override
		// this, so callers must handle null.
		return null;
	}

	/**
	 * 获取第二个用途的自定义覆盖图
	 * @param sign 标识
	 * @return 自定义覆盖图
	 */
	public BaseBitmapDescriptor getEndBitmapDescriptor(int sign) {

		// Null by default as well. Callers must fall back to their own descriptor when this
		// returns null.
		return null;
	}
}
