// Stand-in for the Baidu map SDK's MapStatusUpdateFactory: centre, zoom, scroll and fit-to-bounds changes, worked out with Web Mercator arithmetic.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdateFactory {
    private static final float MIN_ZOOM = 4, MAX_ZOOM = 21;

    public static MapStatusUpdate newLatLng(LatLng target) {
        return new MapStatusUpdate((map, now) -> new MapStatus(target, now.zoom, now.targetScreen));
    }

    public static MapStatusUpdate newLatLngZoom(LatLng target, float zoom) {
        return new MapStatusUpdate((map, now) -> new MapStatus(target, clamp(zoom), now.targetScreen));
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate((map, now) -> new MapStatus(now.target, clamp(zoom), now.targetScreen));
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate((map, now) -> new MapStatus(status.target != null ? status.target : now.target,
                Float.isNaN(status.zoom) ? now.zoom : clamp(status.zoom), status.targetScreen != null ? status.targetScreen : now.targetScreen));
    }

    public static MapStatusUpdate scrollBy(int x, int y) {
        return new MapStatusUpdate((map, now) -> {
            Point screen = map.getMapStatus().targetScreen;
            LatLng target = map.getProjection().fromScreenLocation(new Point(screen.x + x, screen.y + y));
            return new MapStatus(target, now.zoom, now.targetScreen);
        });
    }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        return new MapStatusUpdate((map, now) -> fit(bounds, map.view.getWidth(), map.view.getHeight(), now));
    }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        return new MapStatusUpdate((map, now) -> fit(bounds, map.view.getWidth() - paddingLeft - paddingRight, map.view.getHeight() - paddingTop - paddingBottom, now));
    }

    /** Centres the bounds and takes the largest zoom at which they fit in width x height; without a size or span the zoom stays. */
    private static MapStatus fit(LatLngBounds bounds, int width, int height, MapStatus now) {
        double[] sw = Projection.world(bounds.southwest, 0), ne = Projection.world(bounds.northeast, 0);
        double dx = ne[0] - sw[0], dy = sw[1] - ne[1];
        float zoom = now.zoom;
        if (width > 0 && height > 0 && (dx > 0 || dy > 0)) {
            zoom = clamp((float) (Math.log(Math.min(dx > 0 ? width / dx : Double.MAX_VALUE, dy > 0 ? height / dy : Double.MAX_VALUE)) / Math.log(2)));
        }
        return new MapStatus(bounds.getCenter(), zoom, now.targetScreen);
    }

    private static float clamp(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
