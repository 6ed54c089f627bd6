// Stand-in for the AMap SDK's AMap: keeps the markers, lines, camera, settings and listeners the code gives it and hands them
// back. Camera moves are reported to the camera listener, and the loaded listener runs once the MapView is on screen.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    final MapView view;
    final List<Marker> markers = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera;
    /** Screen point where the camera target is drawn; null means the centre of the view. */
    private Point pointToCenter;
    int mapType = MAP_TYPE_NORMAL;
    String customMapStylePath;
    boolean mapCustomEnable;
    private boolean loaded;
    private OnMapLoadedListener loadedListener;
    private OnCameraChangeListener cameraListener;
    OnMarkerClickListener markerClickListener;

    AMap(MapView view, CameraPosition initial) {
        this.view = view;
        camera = initial != null ? initial : new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        if (update == null) {
            return;
        }
        camera = update.change.apply(this, camera);
        final CameraPosition now = camera;
        final OnCameraChangeListener listener = cameraListener;
        if (listener != null) {
            handler.post(() -> {
                listener.onCameraChange(now);
                listener.onCameraChangeFinish(now);
            });
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Projection getProjection() {
        return new Projection(camera, centre());
    }

    Point centre() {
        return pointToCenter != null ? pointToCenter : new Point(view.getWidth() / 2, view.getHeight() / 2);
    }

    public void setPointToCenter(int x, int y) {
        pointToCenter = new Point(x, y);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(markers, options);
    }

    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline(polylines, options);
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setCustomMapStylePath(String path) {
        customMapStylePath = path;
    }

    public void setMapCustomEnable(boolean enable) {
        mapCustomEnable = enable;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        loadedListener = listener;
        if (loaded && listener != null) {
            handler.post(listener::onMapLoaded);
        }
    }

    /** Draws the MapView into a bitmap (status 1: complete); null with status 0 while the view has no size. */
    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        handler.post(() -> {
            Bitmap bitmap = null;
            if (view.getWidth() > 0 && view.getHeight() > 0) {
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
            }
            listener.onMapScreenShot(bitmap);
            listener.onMapScreenShot(bitmap, bitmap != null ? 1 : 0);
        });
    }

    void onShown() {
        if (!loaded) {
            loaded = true;
            if (loadedListener != null) {
                handler.post(loadedListener::onMapLoaded);
            }
        }
    }
}
