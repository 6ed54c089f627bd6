// Stand-in for the AMap SDK's CameraUpdate: a change that AMap applies to its current CameraPosition.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Change {
        CameraPosition apply(AMap map, CameraPosition now);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
