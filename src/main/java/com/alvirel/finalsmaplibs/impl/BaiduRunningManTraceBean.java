/*
 * Draws route lines on a Baidu map from route search results and keeps every overlay it adds so
 * they can be removed later. Each of the biking, driving and walking callbacks takes the first
 * returned route, clears its start and end nodes and wraps it in an overlay subclass. It adds the
 * overlay to the map and records it in mOverlayManagers only if the bean has not been destroyed.
 * addLineCallback does the same for a raw point list. All four overlay subclasses choose their
 * line color from the lineType value passed when they are built. CleanMapData removes and destroys
 * the recorded overlays, and onDestory destroys them without removing them from the map.
 */
package com.alvirel.finalsmaplibs.impl;

import android.content.Context;
import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.BikingRouteOverlay;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OnlyLineRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.alvirel.finalsmaplibs.RunningManTraceBean;

import java.util.ArrayList;
import java.util.List;

public class BaiduRunningManTraceBean extends RunningManTraceBean {

    BaiduMap mBaiduMap;
    /**
     * Holds every overlay added to the map, in insertion order, so CleanMapData and onDestory can
     * reach them all.
     */
    List<OverlayManager> mOverlayManagers;

    public BaiduRunningManTraceBean(Context context, FBaiduMap fBaiduMap) {
        super(context, fBaiduMap);
        // The BaiduMap is read once here; a null map makes every callback skip drawing.
        mBaiduMap = fBaiduMap.getBaiduMap();
        mOverlayManagers = new ArrayList<>();
    }


    @Override
    public void onBikingCallback(BikingRouteResult result) {

        // 获取结果

        List<BikingRouteLine> lines = result.getRouteLines();

        BikingRouteLine r = null;
        if (lines != null) {
            // Only the first route line is drawn; any alternative routes are ignored.
            r = lines.get(0);
        }


        // 将起点 和 终点，设 null
        if (r != null) {
            // The route's start and end nodes are cleared before the line is handed to the
            // overlay, so only the path itself is passed on.
            r.setTerminal(null);
            r.setStarting(null);
        }

        // 画线
        MyBikingRouteOverlay overlay = null;

        if (mBaiduMap != null) {
            // lineType is read when the overlay is built, so each overlay keeps the color chosen
            // at that moment.
            overlay = new MyBikingRouteOverlay(mBaiduMap, lineType);
        }

        if (r != null && overlay != null) {

            overlay.setData(r);

            // A result that arrives after destruction is prepared but neither shown nor recorded,
            // so nothing is left on the map untracked.
            if (!isDestroy()) {
                overlay.addToMap();
                mOverlayManagers.add(overlay);
            }
        }
    }

    @Override
    public void onDrivingCallback(DrivingRouteResult result) {

        List<DrivingRouteLine> lines = result.getRouteLines();

        DrivingRouteLine r = null;
        if (lines != null) {
            r = lines.get(0);
        }

        // 将起点 和 终点，设 null
        if (r != null) {
            r.setTerminal(null);
            r.setStarting(null);
        }

        // 画线
        MyDrivingRouteOverlay overlay = null;

        if (mBaiduMap != null) {
            overlay = new MyDrivingRouteOverlay(mBaiduMap, lineType);
        }

        if (r != null && overlay != null) {

            overlay.setData(r);

            if (!isDestroy()) {
                overlay.addToMap();
                mOverlayManagers.add(overlay);
            }

        }
    }

    @Override
    public void onWalkingCallback(WalkingRouteResult result) {

        List<WalkingRouteLine> lines = result.getRouteLines();

        WalkingRouteLine r = null;
        if (lines != null) {
            r = lines.get(0);
        }

        // 将起点 和 终点，设 null
        if (r != null) {
            r.setTerminal(null);
            r.setStarting(null);
        }

        // 画线
        MyWalkingRouteOverlay overlay = null;

        if (mBaiduMap != null) {
            overlay = new MyWalkingRouteOverlay(mBaiduMap, lineType);
        }

        if (r != null && overlay != null) {

            overlay.setData(r);
            if (!isDestroy()) {
                overlay.addToMap();
                mOverlayManagers.add(overlay);
            }
        }

    }

    @Override
    public void addLineCallback(List<LatLng> pointList) {

        // 画线
        MyOnlyLineRouteOverlay overlay = null;

        if (mBaiduMap != null) {
            overlay = new MyOnlyLineRouteOverlay(mBaiduMap, lineType);
        }

        if (overlay != null) {

            // The point list is passed to the overlay as given, with no route search result
            // involved.
            overlay.setData(pointList);
            if (!isDestroy()) {
                overlay.addToMap();
                mOverlayManagers.add(overlay);
            }
        }

    }

    /**
     * Each recorded overlay is destroyed and removed from the map, then the list is emptied so the
     * next drawing starts fresh; null entries are skipped.
     */
    @Override
    public void CleanMapData() {

        if (mOverlayManagers != null) {
            for (int i = 0; i < mOverlayManagers.size(); i++) {

                OverlayManager o = mOverlayManagers.get(i);
                if (o != null) {
                    o.onDestroy();
                    o.removeFromMap();
                }
            }
            mOverlayManagers.clear();
        }
    }

    @Override
    public void onDestory() {
        // Unlike CleanMapData, this path calls only onDestroy on each overlay and does not call
        // removeFromMap.
        super.onDestory();

        if (mOverlayManagers != null) {
            for (int i = 0; i < mOverlayManagers.size(); i++) {

                OverlayManager o = mOverlayManagers.get(i);
                o.onDestroy();
            }
            mOverlayManagers.clear();
        }
    }

    /**
     * The four overlay subclasses share the same color rule, so a new line type has to be added to
     * each of them.
     */
    public static class MyBikingRouteOverlay extends BikingRouteOverlay {
        int LineType;
        public MyBikingRouteOverlay(BaiduMap baiduMap, int _Type) {
            super(baiduMap);
            this.LineType = _Type;
        }

        @Override
        public int getLineColor() {

            // Types 0, 2 and 3 each get their own color; any other value, such as 1, gets the
            // fallback color.
            if (this.LineType == 0) {
                return Color.parseColor("#ffb55e");

            } else if (this.LineType == 2) {
                return Color.parseColor("#ff8b03");
            } else if (this.LineType == 3) {
                return Color.parseColor("#fa9b39");
            } else {
                return Color.parseColor("#b7b7b7");
            }
        }
    }

    public static class MyDrivingRouteOverlay  extends DrivingRouteOverlay {
        int LineType;
        public MyDrivingRouteOverlay(BaiduMap baiduMap ,int _Type) {
            super(baiduMap);
            this.LineType = _Type;
        }

        @Override
        public int getLineColor() {
            if (this.LineType == 0) {
                return Color.parseColor("#ffb55e");

            } else if (this.LineType == 2) {
                return Color.parseColor("#ff8b03");
            } else if (this.LineType == 3) {
                return Color.parseColor("#fa9b39");
            } else {
                return Color.parseColor("#b7b7b7");
            }
        }
    }

    public static class MyWalkingRouteOverlay  extends WalkingRouteOverlay {
        int LineType;
        public MyWalkingRouteOverlay(BaiduMap baiduMap,int _Type) {
            super(baiduMap);
            this.LineType = _Type;
        }

        @Override
        public int getLineColor() {
            if (this.LineType == 0) {
                return Color.parseColor("#ffb55e");

            } else if (this.LineType == 2) {
                return Color.parseColor("#ff8b03");
            } else if (this.LineType == 3) {
                return Color.parseColor("#fa9b39");
            } else {
                return Color.parseColor("#b7b7b7");
            }
        }
    }

    public static class MyOnlyLineRouteOverlay extends OnlyLineRouteOverlay {

        int LineType;

        public MyOnlyLineRouteOverlay(BaiduMap baiduMap, int _Type) {
            super(baiduMap);
            this.LineType = _Type;
        }

        @Override
        public int getLineColor() {
            // Same mapping as the route overlays above, applied to a plain point line.
            if (LineType == 0) {
                return Color.parseColor("#ffb55e");

            } else if (LineType == 2) {
                return Color.parseColor("#ff8b03");
            } else if (LineType == 3) {
                return Color.parseColor("#fa9b39");
            } else {
                return Color.parseColor("#b7b7b7");
            }
        }
    }
}
