// Stand-in for the AMap SDK's CameraPosition: the map's centre (target) and zoom; tilt and bearing stay flat here.
package com.amap.api.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
    }
}
