// Stand-in for the Baidu location SDK's LocationClient: delivers the device's location as Android's LocationManager reports
// it, on the main thread, to the registered listeners. GPS is used when the option opens it (and the mode allows), else the
// network provider; with no usable provider the listeners get type 62, without permission type 167.
package com.baidu.location;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final LocationListener androidListener = this::deliver;
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private BDLocation last;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (!started) {
            started = true;
            locate(option.scanSpan >= 1000);
        }
    }

    public void stop() {
        started = false;
        locationManager.removeUpdates(androidListener);
    }

    /** Asks for one more fix; 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        locate(false);
        return 0;
    }

    /** The last fix delivered, else the last one Android knows (type 65), else null. */
    public BDLocation getLastKnownLocation() {
        if (last != null) {
            return last;
        }
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    return new BDLocation(location.getLatitude(), location.getLongitude(), 65);
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // no permission or no such provider: nothing known
        }
        return null;
    }

    /** Location in the foreground: shows the given notification. */
    public void enableLocInForeground(int notificationId, Notification notification) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, notification);
    }

    private void locate(boolean repeat) {
        String provider = provider();
        if (provider == null) {
            post(new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, 62));
            return;
        }
        try {
            if (repeat) {
                locationManager.requestLocationUpdates(provider, option.scanSpan, 0, androidListener, Looper.getMainLooper());
            } else {
                locationManager.requestSingleUpdate(provider, androidListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            post(new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, 167));
        }
    }

    private String provider() {
        LocationClientOption.LocationMode mode = option.mode;
        if (option.openGps && mode != LocationClientOption.LocationMode.Battery_Saving && enabled(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        if (mode != LocationClientOption.LocationMode.Device_Sensors && enabled(LocationManager.NETWORK_PROVIDER)) {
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
        int type = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? 61 : 161;
        post(new BDLocation(location.getLatitude(), location.getLongitude(), type));
    }

    private void post(final BDLocation location) {
        handler.post(() -> {
            if (!started) {
                return;
            }
            if (location.getLocType() == 61 || location.getLocType() == 161) {
                last = location;
            }
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        });
    }
}
