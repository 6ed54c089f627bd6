// Stand-in for the AMap SDK's BitmapDescriptor: keeps the image source it was made from (path, asset name, bitmap or view).
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    final Object source;

    BitmapDescriptor(Object source) {
        this.source = source;
    }
}
