// Stand-in for the Baidu map SDK demo's OverlayManager (overlay helpers that ship as source beside the SDK), on the Baidu
// stand-in's types and shaped like com.sylevia.mapapi.overlayutil.OverlayManager: adds a route's overlays to a BaiduMap and
// takes them off again. After onDestroy nothing more is added.
package com.baidu.mapapi.overlayutil;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    protected BaiduMap mBaiduMap;
    protected List<Overlay> mOverlayList = new ArrayList<>();
    protected boolean isDestroy = false;
    protected boolean isShowRouteNode = false;

    public OverlayManager(BaiduMap baiduMap) {
        this.mBaiduMap = baiduMap;
    }

    /** All overlays to draw, or null when there is no data. */
    public abstract List<OverlayOptions> getOverlayOptions();

    /** Line colour; 0 keeps the default blue where a subclass says so. */
    public abstract int getLineColor();

    public final void addToMap() {
        if (mBaiduMap == null) {
            return;
        }
        removeFromMap();
        List<OverlayOptions> options = getOverlayOptions();
        if (options != null) {
            for (OverlayOptions option : options) {
                if (isDestroy) {
                    break;
                }
                mOverlayList.add(mBaiduMap.addOverlay(option));
            }
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        mOverlayList.clear();
    }

    public void onDestroy() {
        isDestroy = true;
    }

    public void setShowRouteNode(boolean showRouteNode) {
        isShowRouteNode = showRouteNode;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    /**
     * Start and end markers (when the line has them; a null icon takes the bundled one), a node marker at each step's entrance
     * and at the last step's exit when route nodes are shown, and one line through all way points.
     */
    protected List<OverlayOptions> getRouteOptions(RouteLine<? extends RouteStep> line, BitmapDescriptor start, BitmapDescriptor end) {
        if (line == null) {
            return null;
        }
        List<OverlayOptions> options = new ArrayList<>();
        if (line.getStarting() != null) {
            options.add(marker(line.getStarting().getLocation(), start != null ? start : BitmapDescriptorFactory.fromAsset("finals_Icon_start.png"), 13));
        }
        if (line.getTerminal() != null) {
            options.add(marker(line.getTerminal().getLocation(), end != null ? end : BitmapDescriptorFactory.fromAsset("finals_Icon_end.png"), 13));
        }
        List<LatLng> points = new ArrayList<>();
        List<? extends RouteStep> steps = line.getAllStep();
        for (int i = 0; steps != null && i < steps.size(); i++) {
            if (isShowRouteNode) {
                RouteStep step = steps.get(i);
                if (step.getEntrance() != null) {
                    options.add(marker(step.getEntrance().getLocation(), BitmapDescriptorFactory.fromAsset("finals_Icon_line_node.png"), 12));
                }
                if (i == steps.size() - 1 && step.getExit() != null) {
                    options.add(marker(step.getExit().getLocation(), BitmapDescriptorFactory.fromAsset("finals_Icon_line_node.png"), 12));
                }
            }
            List<LatLng> wayPoints = steps.get(i).getWayPoints();
            if (wayPoints != null) {
                points.addAll(wayPoints);
            }
        }
        if (points.size() >= 2) {
            options.add(new PolylineOptions().points(points).width(10).zIndex(5)
                    .color(getLineColor() == 0 ? Color.argb(255, 0, 114, 237) : getLineColor()));
        }
        return options;
    }

    private static MarkerOptions marker(LatLng position, BitmapDescriptor icon, int zIndex) {
        return new MarkerOptions().position(position).icon(icon).zIndex(zIndex);
    }
}
