// Stand-in for the AMap SDK's Polyline: a line the AMap keeps until it is removed.
package com.amap.api.maps.model;

import java.util.List;

public final class Polyline {
    private List<Polyline> owner;
    final PolylineOptions options;

    /** Made by the stand-in AMap, which passes the list that holds its lines. */
    public Polyline(List<Polyline> owner, PolylineOptions options) {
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
