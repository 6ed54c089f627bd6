/*
 * Describes a marker to add: a position, a single icon or a list of icons, a period and a z-index.
 * Each setter returns the same object so calls chain, as in new
 * FinalsOverlay().position(p).icon(i).zIndex(10).
 */
package com.alvirel.finalsmaplibs;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

public class FinalsOverlay {

    LatLng position = null;

    BaseBitmapDescriptor icon = null;

    ArrayList<BaseBitmapDescriptor> icons = null;

    /**
     * Defaults to 20 when period is never called.
     */
    int period = 20;

    /**
     * Defaults to 0; NavUtils uses 10 for its fallback start and end markers.
     */
    int zIndex = 0;

    public FinalsOverlay position(LatLng latLng){
        position = latLng;
        return this;
    }
    public LatLng getPosition(){
        return position;
    }

    public FinalsOverlay icon(BaseBitmapDescriptor bitmap){
        icon = bitmap;
        return this;
    }

    public BaseBitmapDescriptor getIcon(){
        return icon;
    }

    public FinalsOverlay icons(ArrayList<BaseBitmapDescriptor> bitmaps){
        icons = bitmaps;
        return this;
    }

    public ArrayList<BaseBitmapDescriptor> getIcons(){
        return icons;
    }

    public FinalsOverlay period(int p){
        period = p;
        return this;
    }

    public int getPeriod(){
        return period;
    }

    public FinalsOverlay zIndex(int z){
        zIndex = z;
        return this;
    }
    public int getzIndex() { return zIndex;}
}
