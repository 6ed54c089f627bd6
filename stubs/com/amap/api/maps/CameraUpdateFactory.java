// Stand-in for the AMap SDK's CameraUpdateFactory: centre, zoom, scroll and fit-to-bounds changes, worked out with Web Mercator
// arithmetic.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private static final float MIN_ZOOM = 3, MAX_ZOOM = 20;

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate((map, now) -> new CameraPosition(target, now.zoom, 0, 0));
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate((map, now) -> new CameraPosition(target, clamp(zoom), 0, 0));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate((map, now) -> new CameraPosition(now.target, clamp(zoom), 0, 0));
    }

    public static CameraUpdate scrollBy(float x, float y) {
        return new CameraUpdate((map, now) -> {
            Point centre = map.centre();
            LatLng target = map.getProjection().fromScreenLocation(new Point(Math.round(centre.x + x), Math.round(centre.y + y)));
            return new CameraPosition(target, now.zoom, 0, 0);
        });
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((map, now) -> fit(bounds, map.view.getWidth() - 2 * padding, map.view.getHeight() - 2 * padding, now));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate((map, now) -> fit(bounds, width - 2 * padding, height - 2 * padding, now));
    }

    /** Centres the bounds and takes the largest zoom at which they fit in width x height; without a size or span the zoom stays. */
    private static CameraPosition fit(LatLngBounds bounds, int width, int height, CameraPosition now) {
        double[] sw = Projection.world(bounds.southwest, 0), ne = Projection.world(bounds.northeast, 0);
        double dx = ne[0] - sw[0], dy = sw[1] - ne[1];
        float zoom = now.zoom;
        if (width > 0 && height > 0 && (dx > 0 || dy > 0)) {
            zoom = clamp((float) (Math.log(Math.min(dx > 0 ? width / dx : Double.MAX_VALUE, dy > 0 ? height / dy : Double.MAX_VALUE)) / Math.log(2)));
        }
        LatLng centre = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2, (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        return new CameraPosition(centre, zoom, 0, 0);
    }

    private static float clamp(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
