// Stand-in for the AMap SDK's Marker: a marker the AMap keeps until it is removed.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
    private List<Marker> owner;
    final MarkerOptions options;

    /** Made by the stand-in AMap, which passes the list that holds its markers. */
    public Marker(List<Marker> owner, MarkerOptions options) {
        this.owner = owner;
        this.options = options;
        owner.add(this);
    }

    public void remove() {
        if (owner != null) {
            owner.remove(this);
            owner = null;
        }
    }
}
