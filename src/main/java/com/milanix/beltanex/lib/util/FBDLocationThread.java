/*
 * Gets a single location fix as a blocking call. StartLocation registers this object on the
 * application's shared location client and restarts the client. It then waits up to 10 seconds on
 * a latch that onReceiveLocation counts down. The callback decides isLocationSuccess and records
 * locType when the coordinates come back as 0 or Double.MIN_VALUE. StartLocation sleeps and
 * blocks, so it belongs on a background thread, and StopLocation can release the wait early.
 */
package com.milanix.beltanex.lib.util;

import android.content.Context;
import android.util.Log;

import com.alvirel.nav.FBDLocation;
import com.alvirel.nav.FLocationClient;
import com.milanix.beltanex.worker.BaseApplication;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class FBDLocationThread implements FLocationClient.FBDLocationListener {
	Context context;
	BaseApplication maApplication;
	FLocationClient mLocationClient;
	boolean isLocationSuccess = false;
	CountDownLatch mDownLatch= null;
	public int locType;
	public FBDLocationThread(Context context, BaseApplication maApplication) {
		this.context = context;
		this.maApplication = maApplication;
		this.mLocationClient = maApplication.getBaseApplicationFunction().getLocationClient();
	}

	public boolean StartLocation() {
		locType = 0;
		isLocationSuccess = false;
		// Releases a StartLocation call that is still waiting before a new latch replaces the old
		// one.
		if (mDownLatch != null)
			mDownLatch.countDown();
		mDownLatch = null;
		mDownLatch = new CountDownLatch(1);
		// Locking the shared client keeps the register, stop and start sequence from interleaving
		// with another caller doing the same on that client.
		synchronized (mLocationClient) {
			mLocationClient.registerLocationListener(this);
			mLocationClient.stop();
			try {
				Thread.sleep(500);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mLocationClient.start();
		}
		try {
			// Reads a local copy because onReceiveLocation or StopLocation may null the field from
			// another thread during the wait.
			CountDownLatch latch = mDownLatch;
			if (latch != null)
				latch.await(10, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			mDownLatch = null;
		}
		// Runs after success, failure, timeout or interruption alike; a timeout with no callback
		// leaves the result false from the reset above.
		mLocationClient.unRegisterLocationListener(this);
		mLocationClient.requestLocation();
		return isLocationSuccess;
	}
	@Override
    public void onReceiveLocation(FBDLocation location) {
        if(location==null){
        	if (mDownLatch != null) {
					mDownLatch.countDown();
					mDownLatch = null;
				}
        	isLocationSuccess = false;
			return;
        }
        // A zero in either coordinate counts as failure, not just the pair 0,0.
        if(location.getLatitude() == 0 || location.getLongitude() == 0){
        	isLocationSuccess = false;
        	if (mDownLatch != null) {
					mDownLatch.countDown();
					mDownLatch = null;
				}
        	locType = location.getLocType();
			Log.e("Finals", "经纬度坐标为0,0");
        	return;
        }
        if(location.getLatitude() == Double.MIN_VALUE || location.getLongitude()==Double.MIN_VALUE){
        	isLocationSuccess = false;
        	if (mDownLatch != null) {
					mDownLatch.countDown();
					mDownLatch = null;
				}
        	locType = location.getLocType();
        	return;
        }
		isLocationSuccess = true;
		if (mDownLatch != null) {
			mDownLatch.countDown();
			mDownLatch = null;
		}
    }
	/**
	 * Wakes a waiting StartLocation early; the result stays as the last callback left it.
	 */
	public void StopLocation() {
		if (mDownLatch != null) {
			mDownLatch.countDown();
			mDownLatch = null;
		}
	}
	public boolean isLocationSuccess() {
		return isLocationSuccess;
	}
}
