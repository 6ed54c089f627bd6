/*
 * Takes a snapshot of the Baidu map and passes the bitmap to the inherited snapshotReadyCallback.
 * The null check on that callback runs when the snapshot is delivered, not when CutPicture is
 * called.
 */
package com.alvirel.finalsmaplibs.impl;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.BaiduMap;
import com.alvirel.finalsmaplibs.CutPictureUtils;

public class BaiduCutPictureUtils extends CutPictureUtils{

	BaiduMap baiduMap;
	
	public BaiduCutPictureUtils(FBaiduMap _baseMapView) {
		super(_baseMapView);
		baiduMap = _baseMapView.getBaiduMap();
	}

	@Override
	public void CutPicture() {
		BaiduMap.SnapshotReadyCallback snapshotReadyCallbackLocal = new BaiduMap.SnapshotReadyCallback() {
			
			@Override
			public void onSnapshotReady(Bitmap bitmap) {
				if(snapshotReadyCallback != null) snapshotReadyCallback.onSnapshotReady(bitmap);
			}
		};
		baiduMap.snapshot(snapshotReadyCallbackLocal);
	}

}
