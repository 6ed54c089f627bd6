// Stand-in for the Baidu map SDK's BitmapDescriptor: keeps the image source it was made from (resource id, path, asset name, bitmap or view).
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final Object source;

    BitmapDescriptor(Object source) {
        this.source = source;
    }
}
