// Stand-in for the AMap SDK's PolylineOptions: keeps a line's points, colour, width, z-index, dotted flag and textures.
package com.amap.api.maps.model;

import java.util.List;

public final class PolylineOptions {
    List<LatLng> points;
    int color;
    float width = 10, zIndex;
    boolean dotted;
    List<BitmapDescriptor> textures;
    List<Integer> textureIndex;

    public void setPoints(List<LatLng> points) {
        this.points = points;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolylineOptions setDottedLine(boolean dotted) {
        this.dotted = dotted;
        return this;
    }

    public PolylineOptions setCustomTextureList(List<BitmapDescriptor> textures) {
        this.textures = textures;
        return this;
    }

    public PolylineOptions setCustomTextureIndex(List<Integer> textureIndex) {
        this.textureIndex = textureIndex;
        return this;
    }
}
