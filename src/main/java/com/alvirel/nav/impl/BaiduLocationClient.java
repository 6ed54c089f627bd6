/*
 * Adapts the Baidu location SDK to the FLocationClient contract. The constructor creates one
 * LocationClient and registers one internal SDK listener. Each result is turned into an
 * FBDLocation by getFbdLocation and passed to every non-null listener in a synchronized set.
 * InitLocationConfig builds the SDK options and applies them. start, stop and requestLocation
 * delegate to the SDK client, while OpenGPS and CloseGPS flip GPS on the client's current options
 * and restart it. onDestroy empties the listener set, detaches the SDK listener and stops the
 * client.
 */
package com.alvirel.nav.impl;

import android.app.Notification;
import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.alvirel.nav.FBDLocation;
import com.alvirel.nav.FLocationClient;
import com.alvirel.nav.FLocationOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BaiduLocationClient extends FLocationClient {

	/**
	 * Assigned in the constructor. The lifecycle methods still check it for null before
	 * delegating.
	 */
	protected LocationClient mLocationClient = null;
	/**
	 * Collections.synchronizedSet makes single add calls atomic, but iteration must hold the set's
	 * own monitor, which is why dispatch and removal lock on this set. Because it is a HashSet,
	 * registering the same listener twice keeps one entry.
	 */
	protected Set<FBDLocationListener> listeners = null;
	/**
	 * Kept so that onDestroy can unregister the exact instance that was registered.
	 */
	protected BDAbstractLocationListener bdLocationListener = null;

	public BaiduLocationClient(Context context) {
		super(context);
		mLocationClient = new LocationClient(context);
		bdLocationListener = new BDAbstractLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				onReceiverBaiduLocation(location);
			}
		};
		mLocationClient.registerLocationListener(bdLocationListener);// 注册定位监听接口
		listeners = Collections.synchronizedSet(new HashSet<FLocationClient.FBDLocationListener>());
	}

	/**
	 * Converts once and gives the same FBDLocation object to all listeners. That object is null
	 * when the SDK passes a null location.
	 */
	private void onReceiverBaiduLocation(BDLocation location) {
		FBDLocation fbdLocation = getFbdLocation(location);

		// 先复制监听列表，再在锁外逐个回调
		List<FBDLocationListener> listeners_ = new ArrayList<FBDLocationListener>();
		// Listeners are copied under the lock and called only after it is released. A listener can
		// therefore register or unregister inside its own callback without a
		// ConcurrentModificationException, and a slow listener does not block registration. A
		// listener removed during a dispatch may still receive that one result.
		synchronized (listeners) {
			Iterator<FBDLocationListener> iterator = listeners.iterator();
			synchronized (iterator) {
				while (iterator.hasNext()) {
					FBDLocationListener tmpListener = iterator.next();
					if (tmpListener != null) {
						listeners_.add(tmpListener);
					}
				}
			}
		}

		for (int i = 0; i < listeners_.size(); i++) {
			FBDLocationListener tmpLocationListener = listeners_.get(i);
			if (tmpLocationListener != null) {
				tmpLocationListener.onReceiveLocation(fbdLocation);
			}
		}

	}

	/**
	 * Returns null for null input. Otherwise it copies latitude, longitude and the four address
	 * fields, each passed through ReplaceNullAddress, and keeps the raw locType as the location
	 * type.
	 */
	private FBDLocation getFbdLocation(BDLocation location) {
		FBDLocation fbdLocation = null;
		if (location != null) {
			String city = ReplaceNullAddress(location.getCity());
			String street = ReplaceNullAddress(location.getAddrStr());
			String district = ReplaceNullAddress(location.getDistrict());
			String province = ReplaceNullAddress(location.getProvince());

			int locType = location.getLocType();
			fbdLocation = new FBDLocation(location.getLatitude(), location.getLongitude(), city, street, district,
					province, locType);
			// 获取定位类型、定位错误返回码，具体信息可参照类参考中BDLocation类中的说明
			switch (locType) {
			case 502:
				fbdLocation.setErrorCode(locType);
				fbdLocation.setErrorInfo("AK参数错误");
				break;
			case 505:
				fbdLocation.setErrorCode(locType);
				fbdLocation.setErrorInfo("AK不存在或者非法，请按照说明文档重新申请AK");
				break;
			case 61:
				fbdLocation.setErrorInfo("GPS定位结果，GPS定位成功");
				break;
			case 62:
				fbdLocation.setErrorCode(locType);
				fbdLocation
						.setErrorInfo("无法获取有效定位依据，定位失败，请检查运营商网络或者WiFi网络是否正常开启，尝试重新请求定位");
				break;
			case 63:
				fbdLocation.setErrorCode(locType);
				fbdLocation
						.setErrorInfo("网络异常，没有成功向服务器发起请求，请确认当前测试手机网络是否通畅，尝试重新请求定位");
				break;
			case 65:
				fbdLocation.setErrorInfo("定位缓存的结果。");
				break;
			case 66:
				fbdLocation.setErrorInfo("离线定位结果。通过requestOfflineLocaiton调用时对应的返回结果");
				break;
			case 67:
				fbdLocation.setErrorCode(locType);
				fbdLocation.setErrorInfo("离线定位失败。通过requestOfflineLocaiton调用时对应的返回结果");
				break;
			case 68:
				fbdLocation.setErrorCode(locType);
				fbdLocation.setErrorInfo("网络连接失败时，查找本地离线定位时对应的返回结果");
				break;
			case 161:
				fbdLocation.setErrorInfo("网络定位结果，网络定位成功");
				break;
			case 162:
				fbdLocation.setErrorCode(locType);
				fbdLocation.setErrorInfo("请求串密文解析失败，一般是由于客户端SO文件加载失败造成，请严格参照开发指南或demo开发，放入对应SO文件");
				break;
			case 163:
			case 164:
			case 165:
			case 166:
			case 167:
				fbdLocation.setErrorCode(locType);
				fbdLocation.setErrorInfo("服务端定位失败，请您检查是否禁用获取位置信息权限，尝试重新请求定位");
				break;
			case 601:
				fbdLocation.setErrorCode(locType);
				fbdLocation.setErrorInfo("AK服务被开发者自己禁用");
				break;
			case 602:
				fbdLocation.setErrorCode(locType);
				fbdLocation.setErrorInfo("KEY Mcode不匹配");
				break;
			default:
				fbdLocation.setErrorInfo("KEY验证失败");
				break;
			}
		}
		return fbdLocation;
	}

	@Override
	public void InitLocationConfig(FLocationOption option) {
		LocationClientOption mOption = new LocationClientOption();
		// A null mode skips the switch and leaves the mode that LocationClientOption starts with.
		if (option.getLocationMode() != null) switch (option.getLocationMode()) {
		case Hight_Accuracy:
			mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
			break;
		case Battery_Saving:
			mOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);// 设置定位模式
			break;
		case Device_Sensors:
			mOption.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);// 设置定位模式
			break;
		default:
			break;
		}
		if (option.isOpenGps()) {
			mOption.setOpenGps(true);
		} else {
			mOption.setOpenGps(false);
		}
		mOption.disableCache(false);// 不禁用缓存定位
		mOption.setTimeOut(option.getTimeOut());// 多久没有返回则超时
		// bd09ll is Baidu's latitude/longitude system. The AMap client converts its results into
		// Baidu coordinates to match.
		mOption.setCoorType("bd09ll");// 设置返回的定位结果坐标系
		// The scan span is narrowed to int for the SDK setter, so a value beyond int range would
		// wrap.
		mOption.setScanSpan((int) option.getScanSpan());// 设置发起定位请求的间隔
		mOption.setIsNeedAddress(true);// 设置需要地址信息
		mOption.setProdName(option.getProdName());// 添加定位SDK调用组件标志
		mOption.setIsNeedLocationPoiList(false);// 不需要POI结果
		mOption.setIsNeedLocationDescribe(false);// 不需要位置语义化结果
		mOption.setEnableSimulateGps(option.isEnableSimulateGps());// 设置是否允许gps仿真结果
		mOption.setNeedDeviceDirect(false);// 设置是否需要设备方向结果
		// Nothing built above takes effect until this call hands the options to the client.
		mLocationClient.setLocOption(mOption);
	}

	@Override
	public void enableLocInForeground(int notificationId, Notification notification) {
		if (mLocationClient != null)
			mLocationClient.enableLocInForeground(notificationId, notification);// 调用前端定位SDK的方法
	}


	@Override
	public boolean isStarted() {
		if (mLocationClient != null)
			return mLocationClient.isStarted();
		return false;
	}

	@Override
	public void start() {
		if (mLocationClient != null)
			mLocationClient.start();
	}

	@Override
	public void requestLocation() {
		// A request made before start is dropped silently rather than starting the client.
		if (mLocationClient != null && mLocationClient.isStarted())
			mLocationClient.requestLocation();
	}

	@Override
	public void stop() {
		if (mLocationClient != null)
			mLocationClient.stop();
	}

	@Override
	public void registerLocationListener(FBDLocationListener listener) {
		// A null listener is accepted here but skipped during dispatch.
		listeners.add(listener);
	}

	@Override
	public void unRegisterLocationListener(FBDLocationListener listener) {
		// Removal uses an explicit iterator under the set's monitor and matches by identity (==),
		// not equals. It stops at the first match.
		synchronized (listeners) {
			for (Iterator<FBDLocationListener> iterator = listeners.iterator(); iterator.hasNext();) {
				FBDLocationListener nListener = iterator.next();
				if (nListener == listener) {
					iterator.remove();
					break;
				}
			}
		}
	}

	@Override
	public FBDLocation getLastKnownLocation() {
		BDLocation bdLocation = null;
		if (mLocationClient != null)
			bdLocation = mLocationClient.getLastKnownLocation();
		// Goes through getFbdLocation, so it returns null when there is no client or the SDK has
		// no last location.
		return getFbdLocation(bdLocation);
	}

	@Override
	public void onDestroy() {
		// Clearing first means that results arriving during teardown find no listeners to call.
		listeners.clear();
		if (mLocationClient != null) {
			if (bdLocationListener != null)
				mLocationClient.unRegisterLocationListener(bdLocationListener);// 注销掉监听
		}
		if (isStarted())
			stop();
	}

	@Override
	public void OpenGPS() {
		LocationClientOption mOption = null;
		if (mLocationClient != null)
			mOption = mLocationClient.getLocOption();
		// Acts only when the GPS flag actually differs, so repeated calls change nothing. The
		// stop/start pair restarts the client after the change, which also starts a client that
		// was stopped.
		if (mOption != null && !mOption.isOpenGps()) {
			mOption.setOpenGps(true);
			stop();
			start();
		}
	}

	@Override
	public void CloseGPS() {
		LocationClientOption mOption = null;
		if (mLocationClient != null)
			mOption = mLocationClient.getLocOption();
		// Mirrors OpenGPS: it clears the flag only when it is set, then restarts the client.
		if (mOption != null && mOption.isOpenGps()) {
			mOption.setOpenGps(false);
			stop();
			start();
		}
	}

}
