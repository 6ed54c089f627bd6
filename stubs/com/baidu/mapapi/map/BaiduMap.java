// Stand-in for the Baidu map SDK's BaiduMap: keeps the overlays, map status, settings and listeners the code gives it and hands
// them back. Status changes are reported to the status listener, and the loaded callback runs once the MapView is on screen.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    final MapView view;
    final List<Overlay> overlays = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    /** targetScreen null means the centre of the view. */
    private MapStatus status;
    int mapType = MAP_TYPE_NORMAL;
    private boolean loaded;
    private OnMapLoadedCallback loadedCallback;
    private OnMapStatusChangeListener statusListener;
    OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view, MapStatus initial) {
        this.view = view;
        status = new MapStatus(new LatLng(39.914935, 116.403119), 12, null);
        if (initial != null) {
            status = MapStatusUpdateFactory.newMapStatus(initial).change.apply(this, status);
        }
    }

    public MapStatus getMapStatus() {
        return status.targetScreen != null ? status : new MapStatus(status.target, status.zoom, new Point(view.getWidth() / 2, view.getHeight() / 2));
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        status = update.change.apply(this, status);
        final MapStatus now = getMapStatus();
        final OnMapStatusChangeListener listener = statusListener;
        if (listener != null) {
            handler.post(() -> {
                listener.onMapStatusChangeStart(now);
                listener.onMapStatusChange(now);
                listener.onMapStatusChangeFinish(now);
            });
        }
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public Projection getProjection() {
        return new Projection(getMapStatus());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlay.options = options;
        overlays.add(overlay);
        return overlay;
    }

    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (loaded && callback != null) {
            handler.post(callback::onMapLoaded);
        }
    }

    /** Draws the MapView into a bitmap; null while the view has no size. */
    public void snapshot(final SnapshotReadyCallback callback) {
        handler.post(() -> {
            Bitmap bitmap = null;
            if (view.getWidth() > 0 && view.getHeight() > 0) {
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
            }
            callback.onSnapshotReady(bitmap);
        });
    }

    void onShown() {
        if (!loaded) {
            loaded = true;
            if (loadedCallback != null) {
                handler.post(loadedCallback::onMapLoaded);
            }
        }
    }
}
