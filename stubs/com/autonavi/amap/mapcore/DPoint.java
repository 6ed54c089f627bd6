// Stand-in for the AMap SDK's DPoint: a double-precision x/y pair handed out by obtain() and given back by recycle().
package com.autonavi.amap.mapcore;

public class DPoint {
    public double x;
    public double y;

    public static DPoint obtain() {
        return new DPoint();
    }

    public void recycle() {
    }
}
