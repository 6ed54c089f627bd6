// Stand-in for the Baidu map SDK's Projection: Web Mercator arithmetic between LatLng and screen pixels for the current MapStatus.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final MapStatus status;

    Projection(MapStatus status) {
        this.status = status;
    }

    public Point toScreenLocation(LatLng point) {
        double[] p = world(point, status.zoom), c = world(status.target, status.zoom);
        return new Point((int) Math.round(p[0] - c[0] + status.targetScreen.x), (int) Math.round(p[1] - c[1] + status.targetScreen.y));
    }

    public LatLng fromScreenLocation(Point point) {
        double[] c = world(status.target, status.zoom);
        return latLng(c[0] + point.x - status.targetScreen.x, c[1] + point.y - status.targetScreen.y, status.zoom);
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
