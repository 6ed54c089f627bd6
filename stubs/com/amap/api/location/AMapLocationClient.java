// Stand-in for the AMap location SDK's AMapLocationClient: delivers the device's location as Android's LocationManager reports
// it, every interval, on the main thread. GPS is used in Device_Sensors mode or when GPS-first is set (if enabled), else the
// network provider; with no usable provider the listener gets error 13, without permission error 12.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LocationListener androidListener = this::deliver;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;
    private AMapLocation last;

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    /** A new option takes effect at once on a started client. */
    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
        if (started) {
            stopLocation();
            startLocation();
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        String provider = provider();
        if (provider == null) {
            post(new AMapLocation(new Location(""), 13, 0));
            return;
        }
        try {
            locationManager.requestLocationUpdates(provider, option.interval, 0, androidListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            post(new AMapLocation(new Location(""), 12, 0));
        }
    }

    public void stopLocation() {
        started = false;
        locationManager.removeUpdates(androidListener);
    }

    public AMapLocation getLastKnownLocation() {
        return last;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private String provider() {
        boolean gps = option.mode == AMapLocationClientOption.AMapLocationMode.Device_Sensors
                || (option.gpsFirst && option.mode != AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        if (gps && enabled(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        if (option.mode != AMapLocationClientOption.AMapLocationMode.Device_Sensors && enabled(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        }
        return null;
    }

    private boolean enabled(String provider) {
        try {
            return locationManager.isProviderEnabled(provider);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private void deliver(Location location) {
        post(new AMapLocation(location, 0, LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? 1 : 5));
    }

    private void post(final AMapLocation location) {
        handler.post(() -> {
            if (!started) {
                return;
            }
            if (location.getErrorCode() == 0) {
                last = location;
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        });
    }
}
