// Stand-in for the AMap SDK's Projection: Web Mercator arithmetic between LatLng and screen pixels for the current camera.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final CameraPosition camera;
    private final Point centre;

    Projection(CameraPosition camera, Point centre) {
        this.camera = camera;
        this.centre = centre;
    }

    public Point toScreenLocation(LatLng point) {
        double[] p = world(point, camera.zoom), c = world(camera.target, camera.zoom);
        return new Point((int) Math.round(p[0] - c[0] + centre.x), (int) Math.round(p[1] - c[1] + centre.y));
    }

    public LatLng fromScreenLocation(Point point) {
        double[] c = world(camera.target, camera.zoom);
        return latLng(c[0] + point.x - centre.x, c[1] + point.y - centre.y, camera.zoom);
    }

    /** Pixel position on the whole world map at the given zoom (256 px world at zoom 0). */
    static double[] world(LatLng point, float zoom) {
        double size = 256 * Math.pow(2, zoom);
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(point.latitude))));
        return new double[]{(point.longitude + 180) / 360 * size, (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size};
    }

    static LatLng latLng(double x, double y, float zoom) {
        double size = 256 * Math.pow(2, zoom);
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI - 2 * Math.PI * y / size))), x / size * 360 - 180);
    }
}
