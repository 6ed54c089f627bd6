/*
 * Map screen that takes location from the app-wide location client instead of its own. The client
 * is looked up from the application before super.onCreate runs, so the hook methods below already
 * have it if the base class calls them while it is created. The init hook registers one listener
 * that forwards fixes to the base class's ProcessReceiveLocation, and the destroy hook unregisters
 * it. The last known point is read from the application's stored location bean.
 */
package com.milanix.beltanex.worker.activity;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;
import com.alvirel.nav.FBDLocation;
import com.alvirel.nav.FLocationClient;
import com.alvirel.uuchat.MapLocationActivity;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.BaseApplicationFunction;
import com.milanix.beltanex.worker.acom.LocationBean;

public class FMapLocationActivity extends MapLocationActivity {
    BaseApplication mApp;
    FLocationClient locationClient;
    FLocationClient.FBDLocationListener fbdLocationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mApp = Utility.getBaseApplication(this);
        // The function holder may be null, which leaves locationClient null; every hook below then
        // does nothing with the client.
        BaseApplicationFunction applicationFunction =
                mApp.getBaseApplicationFunction();
        if (applicationFunction != null) {
            locationClient = applicationFunction.getLocationClient();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public LatLng getLastKnownLocation() {
        // Reads the cached bean without starting a request, so the point is whatever was stored
        // last.
        LocationBean locationBean = mApp.getLocationBean();
        return new LatLng(locationBean.getLatitude(), locationBean.getLongitude());
    }

    @Override
    public void StartRequestLocation() {
        if (locationClient != null) {
            locationClient.requestLocation();
        }
    }

    @Override
    public void InitLocationClient() {
        super.InitLocationClient();
        // The listener is created and registered at most once, until DestroyLocationClient clears
        // it.
        if (fbdLocationListener == null) {
            fbdLocationListener = new FLocationClient.FBDLocationListener() {
                @Override
                public void onReceiveLocation(FBDLocation receiveLocation) {
                    ProcessReceiveLocation(receiveLocation);
                }
            };
            if (locationClient != null) {
                locationClient.registerLocationListener(fbdLocationListener);
            }
        }
    }

    @Override
    public void DestroyLocationClient() {
        super.DestroyLocationClient();
        // The listener is cleared only when a client exists to unregister it from.
        if (fbdLocationListener != null) {
            if (locationClient != null) {
                locationClient.unRegisterLocationListener(fbdLocationListener);
                fbdLocationListener = null;
            }
        }
    }
}
