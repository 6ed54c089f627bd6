/*
 * Takes a screenshot of an AMap through its screenshot listener and hands the bitmap to the
 * snapshotReadyCallback set on the base class. The AMap is taken from the FAMap at construction,
 * and each CutPicture call registers a new listener.
 */
package com.alvirel.finalsmaplibs.impl;

import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.alvirel.finalsmaplibs.CutPictureUtils;

public class GaoCutPictureUtils extends CutPictureUtils {
    AMap aMap;

    public GaoCutPictureUtils(FAMap bak) {
        super(bak);
        aMap = bak.getAMap();
    }

    @Override
    public void CutPicture() {
        AMap.OnMapScreenShotListener onMapScreenShotListener = new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {

            }

            // Only this two-argument callback forwards the bitmap; the status value is ignored,
            // and nothing is delivered when no callback has been set.
            @Override
            public void onMapScreenShot(Bitmap bitmap, int status) {
                if (null != snapshotReadyCallback) {
                    snapshotReadyCallback.onSnapshotReady(bitmap);
                }
            }
        };
        aMap.getMapScreenShot(onMapScreenShotListener);
    }

}
