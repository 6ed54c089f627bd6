/*
 * Builds the map overlays for a Baidu walking route on an AMap map, one batch of up to MAX_OVERLAY
 * steps per call. The first batch places the start and end markers and sets startPoint and
 * endPoint for zoomToSpan. Each step with points becomes its own polyline, starting at the
 * previous drawn step's last point, so the pieces stay joined across batches. OverlayManager keeps
 * requesting batches until one comes back empty.
 */
package com.sylevia.mapapi.overlayutil;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示步行路线的overlay
 */
public class WalkingRouteOverlay extends OverlayManager {

    /**
     * Last point of the previous drawn step; it carries over from one batch to the next.
     */
    LatLng lastStepLastPoint = null;

    /**
     * 路线数据
     */
    protected WalkingRouteLine mRouteLine = null;

    /**
     * 构造函数<br>
     *
     * @param aMap 该类所用的AMap对象，初始化时传入
     */
    public WalkingRouteOverlay(AMap aMap) {
        super(aMap);
    }


    /**
     * 获取该线路的所有OverlayOptions
     *
     * @return 获取该线路的所有OverlayOptions
     */
    @Override
    public List<PolylineOptions> getOverlayOptions(int step) {
        // Null when no data is set, which makes addToMap stop without scheduling batches.
        if (mRouteLine == null) {
            return null;
        }
        List<PolylineOptions> polylineOptionsList = new ArrayList<>();
        if (step == 0) {
            // Reset so a fresh draw does not join onto the previous route's last point.
            lastStepLastPoint = null;
            RouteNode start = mRouteLine.getStarting();
            startPoint = start == null ? null : convert(start.getLocation());
            if (start != null) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(startPoint);
                BitmapDescriptor startBitmap = getStartMarker();
                markerOptions.icon((startBitmap == null) ? BitmapDescriptorFactory.fromAsset("finals_Icon_start.png") : startBitmap);
                markerOptions.zIndex(13);
                // zIndex 13 puts the end markers above node markers (12) and lines (5); this
                // overlay does not check isDestroy between them.
                AddMarkerPoint(markerOptions);
            }

            RouteNode end = mRouteLine.getTerminal();
            endPoint = end == null ? null : convert(end.getLocation());
            if (end != null) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(endPoint);
                BitmapDescriptor endBitmap = getTerminalMarker();
                markerOptions.icon((endBitmap == null) ? BitmapDescriptorFactory.fromAsset("finals_Icon_end.png") : endBitmap);
                markerOptions.zIndex(13);
                AddMarkerPoint(markerOptions);
            }
        }
        List<WalkingRouteLine.WalkingStep> stepList = mRouteLine.getAllStep();
        if (stepList != null && stepList.size() > 0) {
            for (int i = 0; i < MAX_OVERLAY; i++) {
                // Batch k covers steps k*50 to k*50+49; 60 steps give batches of 50 and 10, and
                // batch 2 returns an empty list.
                int index = step * MAX_OVERLAY + i;
                if (index < stepList.size()) {
                    if (isDestroy) {
                        break;
                    }
                    WalkingRouteLine.WalkingStep drivingStep = stepList.get(index);
                    if (isShowRouteNode) {
                        AddRouteNode(polylineOptionsList, stepList, index, drivingStep);
                    }
                    List<LatLng> wayPoints = getWayPoints(drivingStep);
                    // Steps with no points are skipped and leave the join point unchanged, so the
                    // next drawn step connects to the last step that had points.
                    if (wayPoints == null || wayPoints.size() <= 0) {
                        continue;
                    }
                    List<LatLng> polyLinePoints = new ArrayList<>();
                    // The previous last point is put first so this polyline meets the one before
                    // it.
                    if (lastStepLastPoint != null) {
                        polyLinePoints.add(lastStepLastPoint);
                    }
                    polyLinePoints.addAll(wayPoints);
                    PolylineOptions polylineOptions = new PolylineOptions();
                    polylineOptions.setPoints(polyLinePoints);
                    polylineOptions.width(getLineWidth());
                    // A color of 0 from getLineColor selects the opaque default.
                    polylineOptions.color(getLineColor() == 0 ? Color.argb(255, 0, 114, 237) : getLineColor());
                    polylineOptions.zIndex(5);
                    // Checked before adding, so a stop leaves neither this polyline nor a new join
                    // point behind.
                    if (isDestroy) {
                        break;
                    }
                    polylineOptionsList.add(polylineOptions);
                    // Saved for the next step, in this batch or the next one.
                    lastStepLastPoint = wayPoints.get(wayPoints.size() - 1);
                } else {
                    break;
                }
            }
        }
        return polylineOptionsList;
    }

    /**
     * Adds markers straight to the map at each step's entrance, rotated by 360 minus the step's
     * direction (a direction of 30 gives 330), and one unrotated marker at the exit of the route's
     * final step.
     */
    private void AddRouteNode(List<PolylineOptions> polylineOptionsList, List<WalkingRouteLine.WalkingStep> stepList, int index, WalkingRouteLine.WalkingStep drivingStep) {
        RouteNode entrance = drivingStep.getEntrance();
        if (entrance != null) {
            MarkerOptions options = new MarkerOptions().position(convert(entrance.getLocation()))
                    .rotateAngle((360 - drivingStep.getDirection())).zIndex(12).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromAsset("finals_Icon_line_node.png"));
            if (mAMap != null) {
                markerList.add(mAMap.addMarker(options));
            }
        }
        RouteNode exit = drivingStep.getExit();
        if (index == stepList.size() - 1 && exit != null) {
            MarkerOptions options = new MarkerOptions().position(convert(exit.getLocation())).anchor(0.5f, 0.5f).zIndex(12).icon(BitmapDescriptorFactory.fromAsset("finals_Icon_line_node.png"));
            if (mAMap != null) {
                markerList.add(mAMap.addMarker(options));
            }
        }
    }

    /**
     * 设置路线数据
     *
     * @param routeLine 路线数据
     */
    public void setData(WalkingRouteLine routeLine) {
        this.mRouteLine = routeLine;
    }
    @Override
    public int getLineColor() {
        // Returning 0 keeps the default color chosen in getOverlayOptions.
        return 0;
    }

    /**
     * 覆写此方法以改变默认起点图标
     *
     * @return 起点图标
     */
    public BitmapDescriptor getStartMarker() {
        // Null makes getOverlayOptions fall back to the bundled start icon asset.
        return null;
    }

    /**
     * 覆写此方法以改变默认终点图标
     *
     * @return 终点图标
     */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }
}
