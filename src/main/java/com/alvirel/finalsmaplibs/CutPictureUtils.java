/*
 * Base for map screenshot helpers: it keeps the map view it works on and an optional callback that
 * receives the captured Bitmap.
 */
package com.alvirel.finalsmaplibs;

import android.graphics.Bitmap;

/**
 *
 * 截图
 */
public abstract class CutPictureUtils {
    protected BaseMapView baseMapView;
    /**
     * Null until setSnapshotReadyCallback is called.
     */
    protected SnapshotReadyCallback snapshotReadyCallback =null;

    public CutPictureUtils(BaseMapView baseMapView) {
        this.baseMapView = baseMapView;
    }

    /***
     * 进行截图
     */
    abstract  public void CutPicture() ;

    public   void setSnapshotReadyCallback(SnapshotReadyCallback snapshotReadyCallback){
        this.snapshotReadyCallback=snapshotReadyCallback;
    }

    public interface  SnapshotReadyCallback{
        void onSnapshotReady(Bitmap bitmap);
    }
}
