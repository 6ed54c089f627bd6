/*
 * Shows a map screen that either plots a route between start and end coordinates passed in the
 * launching Intent, or only marks the worker's current position, depending on the "Action" extra.
 * onCreate runs InitView to build the map, then InitData to read extras, start navigation and
 * register for location updates, then UpdateMyLocation. The location client's callback thread only
 * posts a message to a main-looper Handler, so every map update runs on the UI thread. The locate
 * button is disabled while a location request is pending and re-enabled once a fix arrives or the
 * map stops moving.
 */
package com.milanix.beltanex.worker.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.alvirel.finalsmaplibs.BaseBitmapDescriptor;
import com.alvirel.finalsmaplibs.BaseMapView;
import com.alvirel.finalsmaplibs.FinalsMarker;
import com.alvirel.nav.FBDLocation;
import com.alvirel.nav.FLocationClient;
import com.alvirel.view.CustomMapView;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.acom.LocationBean;

import finals.AppBar;

public class OfflineNavActivity extends BaseActivity implements
		View.OnClickListener, FLocationClient.FBDLocationListener {

	/**
	 * Created in InitData on the main looper; onReceiveLocation checks it for null because it does
	 * not exist before InitData runs.
	 */
	Handler mHandler;

	AppBar mAppBar = null;
	View requireLocationView = null;
	CustomMapView navMapView = null;
	/**
	 * Falls back to the user's configured city when the Intent has no non-empty "CityName"; it
	 * selects the navigation type in NavLocation.
	 */
	String CityName = "";

	/**
	 * Each endpoint stays null unless both of its parsed coordinates are non-zero, and null marks
	 * that point as missing.
	 */
	LatLng startLatlng = null;
	LatLng endLatlng = null;
	/**
	 * Holds the single marker for the worker's position so UpdateMyLocation can remove the old
	 * marker before adding a new one.
	 */
	FinalsMarker mLocationOverlay = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline_nav);
		InitView();
		InitData();
		UpdateMyLocation();
	}

	private void InitView() {
		mAppBar = (AppBar) findViewById(R.id.app_bar);
		mAppBar.setTitle("导航");

		AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {
			@Override
			public void onHeadViewClicked(int flag, View view) {
                if (flag == 0){
					finish();
				}
			}
		};
		mAppBar.setOnHeadViewClickListener(listener);

		requireLocationView = findViewById(R.id.require_location);
		requireLocationView.setOnClickListener(this);

		navMapView = (CustomMapView) findViewById(R.id.map_view);
		// The map first centres on the application's stored location at zoom 17, before any new
		// fix arrives.
		navMapView.Init(new LatLng(mApplication.getLocationBean().getLatitude(),
				mApplication.getLocationBean().getLongitude()), 17.0F);
		navMapView.onCreate(null);
		navMapView.setOnMapStatusChangeListener(new BaseMapView.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart() {

			}

			@Override
			public void onMapStatusChange() {

			}

			@Override
			public void onMapStatusChangeFinish() {
				// Re-enables the locate button after any map movement finishes, so a request that
				// never gets a fix cannot leave the button disabled for good.
				if (requireLocationView != null) {
					requireLocationView.setEnabled(true);
				}
			}
		});
	}

	private void InitData() {
		// Action 0 导航，1 只显示我的位置
		int action = getIntent().getIntExtra("Action", 0);
		CityName = getIntent().getStringExtra("CityName");
		if (TextUtils.isEmpty(CityName)) {
			CityName = mApplication.getBaseUserInfoConfig().getCityName();
		}
		if (action == 0) {
			NavLocation();
			mAppBar.setTitle("导航");
		} else if (action == 1) {
			mAppBar.setTitle("我的位置");
		}

		// UpdateMyLocation touches views, so location callbacks post message 1 here rather than
		// updating the map on the listener's thread.
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					UpdateMyLocation();
					if (requireLocationView != null) {
						requireLocationView.setEnabled(true);
					}
				}
				super.handleMessage(msg);
			}
		};

		// The listener is registered only after mHandler exists, so an early callback always finds
		// a handler to post to.
		FLocationClient fbdLoc = mApplication.getBaseApplicationFunction()
				.getLocationClient();
		if (fbdLoc != null) {
			fbdLoc.registerLocationListener(this);
		}
	}

	private void NavLocation() {
		String sY = getIntent().getStringExtra("sY");
		String sX = getIntent().getStringExtra("sX");
		String eY = getIntent().getStringExtra("eY");
		String eX = getIntent().getStringExtra("eX");
		double startLt = 0;
		double startLg = 0;
		double endLt = 0;
		double endLg = 0;
		// A null or malformed extra throws inside this block, and the values parsed before it are
		// kept. For example, if sY and sX parse but eY is null, only the start point gets
		// coordinates.
		try {
			startLt = Double.valueOf(sY);
			startLg = Double.valueOf(sX);
			endLt = Double.valueOf(eY);
			endLg = Double.valueOf(eX);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A coordinate of exactly 0 counts as absent, so a point on the equator or prime meridian
		// is treated as missing.
		if (startLt != 0 && startLg != 0) {
			startLatlng = new LatLng(startLt, startLg);
		}
		if (endLt != 0 && endLg != 0) {
			endLatlng = new LatLng(endLt, endLg);
		}

		// With either endpoint missing, no route is requested and NavFail marks whichever points
		// do exist.
		if (startLatlng == null || endLatlng == null) {
			NavFail();
			return;
		}

		// The navigation mode comes from the price rule of CityName and is converted by
		// Utility.ConvertNavType before being passed to the map.
		int navType = mApplication.getBaseCityConfig()
				.getPriceRuleItem(CityName).getNavigationType();

		if (navMapView != null) {
			navMapView.NavLocation(null, startLatlng, endLatlng,
					Utility.ConvertNavType(navType), 0);
		}
	}

	public void NavFail() {
		BaseBitmapDescriptor startPoint = new BaseBitmapDescriptor();
		startPoint.asset("finals_Icon_start.png");
		// addBitmapDescriptor ignores null points, so one missing endpoint still leaves the other
		// one marked.
		addBitmapDescriptor(startLatlng, startPoint);
		BaseBitmapDescriptor endPoint = new BaseBitmapDescriptor();
		endPoint.asset("finals_Icon_end.png");
		addBitmapDescriptor(endLatlng, endPoint);
	}

	private void addBitmapDescriptor(LatLng point, BaseBitmapDescriptor descriptor) {
		if (point == null) {
			return;
		}
		if (navMapView != null) {
			navMapView.addBitmapDescriptor(point, descriptor);
		}
	}

	protected void UpdateMyLocation() {
		// The position comes from the application-wide LocationBean, not from the FBDLocation
		// passed to onReceiveLocation, so the bean must already hold the new fix when message 1 is
		// handled.
		LocationBean bean = mApplication.getLocationBean();
		LatLng ll = new LatLng(bean.getLatitude(), bean.getLongitude());
		if (navMapView != null) {
			navMapView.setLocation(ll, true);
		}
		// 移除上一个位置
		if (mLocationOverlay != null) {
			mLocationOverlay.Remove();
			mLocationOverlay = null;
		}
		// 创建新的位置
		if (navMapView != null) {
			mLocationOverlay = navMapView.addBitmapDescriptor(ll,
					R.drawable.track_people);
		}
	}

	// --------------------------------- 按钮控制 ---------------------------------
	@Override
	public void onClick(View view) {
		if (view.equals(requireLocationView)) {
			RequestUpdateLocation();
		}
	}

	// --------------------------------------- 定位控制 ---------------------------------------
	/**
	 * 请求定位
	 */
	private void RequestUpdateLocation() {
		mApplication.getBaseApplicationFunction().RequestLocation();
		// The button stays disabled until message 1 arrives or a map movement finishes.
		requireLocationView.setEnabled(false);
	}

	@Override
	public void onReceiveLocation(FBDLocation bdLocation) {
		if (mHandler != null) {
			mHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * 生命周期管理
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (navMapView != null) {
			navMapView.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (navMapView != null) {
			navMapView.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		// The listener is unregistered before the map is destroyed, so no new location callback
		// targets this activity once teardown starts.
		FLocationClient fbdLoc = mApplication.getBaseApplicationFunction()
				.getLocationClient();
		if (fbdLoc != null) {
			fbdLoc.unRegisterLocationListener(this);
		}
		if (navMapView != null) {
			navMapView.onDestroy();
		}
		// Nulling the map makes the null checks in UpdateMyLocation and the lifecycle methods skip
		// map calls after destruction.
		navMapView = null;
		super.onDestroy();
	}
}
