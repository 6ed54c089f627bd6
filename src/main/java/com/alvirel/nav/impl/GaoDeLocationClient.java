/*
 * Adapts the AMap location SDK to FLocationClient and reports positions in Baidu coordinates. The
 * constructor registers one AMapLocationListener and prepares a CoordinateConverter whose source
 * type is COMMON. Each result is converted, wrapped in an FBDLocation with a message for its error
 * code, and passed to a snapshot of the synchronized listener set. InitLocationConfig stores its
 * option object in mLocationOption, which OpenGPS and CloseGPS later edit and reapply, so those
 * two do nothing before InitLocationConfig runs. onDestroy releases the SDK client and sets the
 * field to null.
 */
package com.alvirel.nav.impl;

import android.app.Notification;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.alvirel.nav.FBDLocation;
import com.alvirel.nav.FLocationClient;
import com.alvirel.nav.FLocationOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class GaoDeLocationClient extends FLocationClient {
	/**
	 * Set to null by onDestroy. The methods that check it for null become no-ops afterwards, and
	 * isStarted returns false.
	 */
	protected AMapLocationClient mLocationClient;
	/**
	 * Assigned only by InitLocationConfig; OpenGPS and CloseGPS skip their work while it is null.
	 */
	protected AMapLocationClientOption mLocationOption = null;
	protected AMapLocationListener aMapLocationListener = null;
	protected Set<FBDLocationListener> listeners = null;
	/**
	 * One converter serves every conversion. Its source type is fixed in the constructor, and each
	 * call sets a new point before convert.
	 */
	protected CoordinateConverter converter = null;

	public GaoDeLocationClient(Context context) {
		super(context);
		mLocationClient = new AMapLocationClient(context);
		aMapLocationListener = new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation location) {
				onLocationChange(location);
			}
		};
		mLocationClient.setLocationListener(aMapLocationListener);// 注册定位监听接口
		listeners = Collections.synchronizedSet(new HashSet<FLocationClient.FBDLocationListener>());
		this.converter = new CoordinateConverter();
		// COMMON is the source type the AMap coordinates are read as. The target is the
		// converter's Baidu output.
		this.converter.from(CoordinateConverter.CoordType.COMMON);
	}

	private void onLocationChange(AMapLocation location) {
		FBDLocation fbdLocation = getFbdLocation(location);

		// 先复制监听列表，再在锁外逐个回调
		List<FBDLocationListener> listeners_ = new ArrayList<FBDLocationListener>();
		// Same pattern as the Baidu client: listeners are copied under the set's monitor and
		// called outside it, so callbacks may change registrations safely.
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
	 * Returns null for null input. Unlike the Baidu client, errorCode is always set here, with 0
	 * meaning success. The type passed to FBDLocation is AMap's location type, not its error code.
	 */
	private FBDLocation getFbdLocation(AMapLocation location) {
		FBDLocation fbdLocation = null;
		if (location != null) {

			// 高德坐标转换为百度坐标
			LatLng sourceLatLng = new LatLng(location.getLatitude(), location.getLongitude());
			// The converted point fills the FBDLocation, while the address strings are copied
			// unchanged.
			LatLng desLatLng = converter.coord(sourceLatLng).convert();

			String city = ReplaceNullAddress(location.getCity());
			String street = ReplaceNullAddress(location.getAddress());
			String district = ReplaceNullAddress(location.getDistrict());
			String province = ReplaceNullAddress(location.getProvince());

			int locationType = location.getLocationType();
			fbdLocation = new FBDLocation(desLatLng.latitude, desLatLng.longitude, city, street, district, province,
					locationType);
			fbdLocation.setErrorCode(location.getErrorCode());
			// 错误码
			switch (location.getErrorCode()) {
			case 0:
				fbdLocation.setErrorInfo("定位成功。");
				break;
			case 1:
				fbdLocation.setErrorInfo("一些重要参数为空，如context；");
				break;
			case 2:
				fbdLocation.setErrorInfo("定位失败，由于仅扫描到单个wifi，且没有基站信息。");
				break;
			case 3:
				fbdLocation.setErrorInfo("获取到的请求参数为空，可能获取过程中出现异常。");
				break;
			case 4:
				fbdLocation.setErrorInfo("请求服务器过程中的异常，多为网络情况差，链路不通导致");
				break;
			case 5:
				fbdLocation.setErrorInfo("请求被恶意劫持，定位结果解析失败。");
				break;
			case 6:
				fbdLocation.setErrorInfo("定位服务返回定位失败。");
				break;
			case 7:
				fbdLocation.setErrorInfo("KEY鉴权失败。");
				break;
			case 8:
				fbdLocation.setErrorInfo("Android exception常规错误");
				break;
			case 9:
				fbdLocation.setErrorInfo("定位初始化时出现异常。");
				break;
			case 10:
				fbdLocation.setErrorInfo("定位客户端启动失败。");
				break;
			case 11:
				fbdLocation.setErrorInfo("定位时的基站信息错误。");
				break;
			case 12:
				fbdLocation.setErrorInfo("缺少定位权限。");
				break;
			case 13:
				fbdLocation.setErrorInfo("定位失败，由于未获得WIFI列表和基站信息，且GPS当前不可用。");
				break;
			case 14:
				fbdLocation.setErrorInfo("GPS 定位失败，由于设备当前 GPS 状态差。");
				break;
			case 15:
				fbdLocation.setErrorInfo("定位结果被模拟导致定位失败");
				break;
			case 16:
				fbdLocation.setErrorInfo("当前POI检索条件、行政区划检索条件下，无可用地理围栏");

				break;
			case 18:
				fbdLocation.setErrorInfo("定位失败，由于手机WIFI功能被关闭同时设置为飞行模式");
				break;
			case 19:
				fbdLocation.setErrorInfo("定位失败，由于手机没插sim卡且WIFI功能被关闭");
				break;
			default:
				fbdLocation.setErrorInfo("未知错误");
				break;
			}
		}

		return fbdLocation;
	}


	@Override
	public void InitLocationConfig(FLocationOption option) {
		// Each call creates a fresh option object, which replaces the one that OpenGPS and
		// CloseGPS edit.
		mLocationOption = new AMapLocationClientOption();
		if (option.getLocationMode() != null) switch (option.getLocationMode()) {
		case Hight_Accuracy:
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			break;
		case Battery_Saving:
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
			break;
		case Device_Sensors:
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
			break;
		default:
			break;
		}
		// The option's GPS flag maps to AMap's GPS-first preference, not to a GPS on/off switch.
		if (option.isOpenGps()) {
			mLocationOption.setGpsFirst(true);
		} else {
			mLocationOption.setGpsFirst(false);
		}
		// 设置是否开启缓存
		mLocationOption.setLocationCacheEnable(true);
		// 设置网络请求超时时间
		mLocationOption.setHttpTimeOut(option.getTimeOut());
		//设置是否返回地址信息
		mLocationOption.setNeedAddress(true);
		//设置定位间隔,单位毫秒
		mLocationOption.setInterval(option.getScanSpan());
		mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Sport);//用于运动场景

		// The settings take effect only once they are handed to the client here.
		mLocationClient.setLocationOption(mLocationOption);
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
			mLocationClient.startLocation();
	}

	@Override
	public void stop() {
		if (mLocationClient != null)
			mLocationClient.stopLocation();
	}

	@Override
	public void requestLocation() {
		// Forces a new fix by restarting. Unlike the Baidu client, this also starts a client that
		// was stopped.
		if (mLocationClient != null) {
			mLocationClient.stopLocation();
			mLocationClient.startLocation();
		}
	}

	@Override
	public void registerLocationListener(FBDLocationListener listener) {
		// A null listener is accepted but skipped during dispatch; a duplicate keeps one entry.
		listeners.add(listener);
	}

	@Override
	public void unRegisterLocationListener(FBDLocationListener listener) {
		// Matches by identity under the set's monitor and removes only the first match.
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
		AMapLocation aMapLocation = null;
		if (mLocationClient != null)
			aMapLocation = mLocationClient.getLastKnownLocation();
		// Returns null when there is no client or no last location. Otherwise the result goes
		// through the same conversion and error mapping as live results.
		return getFbdLocation(aMapLocation);
	}

	@Override
	public void CloseGPS() {
		// Edits the stored option and reapplies it without restarting, which differs from the
		// Baidu client. The option is reapplied even when GPS-first was already off.
		if (mLocationOption != null) {
			if (mLocationOption.isGpsFirst()) {
				mLocationOption.setGpsFirst(false);
			}
			mLocationClient.setLocationOption(mLocationOption);
		}
	}

	@Override
	public void OpenGPS() {
		// Mirrors CloseGPS: it sets GPS-first if it is off and reapplies the same option object.
		if (mLocationOption != null) {
			if (!mLocationOption.isGpsFirst()) {
				mLocationOption.setGpsFirst(true);
			}
			mLocationClient.setLocationOption(mLocationOption);
		}
	}

	@Override
	public void onDestroy() {
		// Clearing first means that results arriving during teardown reach no listeners.
		listeners.clear();
		if (mLocationClient != null) {
			if (aMapLocationListener != null) {
				mLocationClient.unRegisterLocationListener(aMapLocationListener);// 注销掉监听
			}
			if (mLocationClient.isStarted())
				mLocationClient.stopLocation();
			// Releases the SDK client. The null assignment that follows turns start, stop and
			// requestLocation into no-ops from then on.
			mLocationClient.onDestroy();
			mLocationClient = null;
		}

	}

	@Override
	public void enableLocInForeground(int notificationId, Notification notification) {
		// 此实现不做处理
	}

}
