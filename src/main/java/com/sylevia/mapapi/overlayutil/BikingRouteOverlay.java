/*
 * Builds the map overlays for a Baidu biking route on an AMap map, one batch of up to MAX_OVERLAY
 * steps per call. getOverlayOptions(0) also places the start and end markers and records
 * startPoint and endPoint for zoomToSpan. Each step becomes its own polyline, and each one starts
 * at the last point of the step drawn before it, so the pieces meet across steps and across
 * batches. OverlayManager calls getOverlayOptions with rising step numbers until it returns an
 * empty list. setData must be called before addToMap.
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
import com.baidu.mapapi.search.route.BikingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示骑行路线的Overlay
 */
public class BikingRouteOverlay extends OverlayManager {

    /**
     * Last converted point of the most recently drawn step, kept across batches so the next step's
     * polyline starts where the previous one ended.
     */
    private LatLng lastStepLastPoint = null;

    /**
     * 路线数据
     */
    protected BikingRouteLine mRouteLine = null;


    /**
     * 构造函数<br>
     *
     * @param aMap 该类所用的AMap对象，初始化时传入
     */
    public BikingRouteOverlay(AMap aMap) {
        super(aMap);
    }

    /**
     * 获取该线路的所有OverlayOptions
     *
     * @return 获取该线路的所有OverlayOptions
     */
    @Override
    public List<PolylineOptions> getOverlayOptions(int step) {
        // With no route, null is returned, and addToMap then adds nothing and schedules no further
        // batches.
        if (mRouteLine == null) {
            return null;
        }
        List<PolylineOptions> polylineOptionsList = new ArrayList<>();
        // Only the first batch resets the join point and places the start and end markers, so a
        // redraw does not connect to the previous route's end.
        if(step == 0){
            lastStepLastPoint = null;
            RouteNode start = mRouteLine.getStarting();
            // startPoint and endPoint live in OverlayManager, and zoomToSpan only works once both
            // are set.
            startPoint = start == null ? null : convert(start.getLocation());
            if(start != null){
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(startPoint);
                BitmapDescriptor startBitmap = getStartMarker();
                markerOptions.icon((startBitmap == null) ? BitmapDescriptorFactory.fromAsset("finals_Icon_start.png") : startBitmap);
                // zIndex 13 keeps the start and end markers above route node markers (12) and
                // polylines (5).
                markerOptions.zIndex(13);
                AddMarkerPoint(markerOptions);
            }
            // Stops early if onDestroy ran while the start marker was being added.
            if(isDestroy){
                return polylineOptionsList;
            }
            RouteNode end = mRouteLine.getTerminal();
            endPoint = end == null ? null : convert(end.getLocation());
            if(end != null){
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(endPoint);
                BitmapDescriptor endBitmap = getTerminalMarker();
                markerOptions.icon((endBitmap == null) ? BitmapDescriptorFactory.fromAsset("finals_Icon_end.png") : endBitmap);
                markerOptions.zIndex(13);
                AddMarkerPoint(markerOptions);
            }
            if(isDestroy){
                return polylineOptionsList;
            }
        }
        List<BikingRouteLine.BikingStep> stepList = mRouteLine.getAllStep();
        if(stepList != null && stepList.size() > 0){
            // Batch k covers steps k*50 to k*50+49; with 120 steps, batches 0, 1 and 2 hold 50, 50
            // and 20 steps, and batch 3 breaks at once and returns an empty list.
            for (int i = 0; i < MAX_OVERLAY; i++) {
                int index = step * MAX_OVERLAY + i;
                if (index < stepList.size()) {
                    if (isDestroy) {
                        break;
                    }
                    BikingRouteLine.BikingStep drivingStep = stepList.get(index);
                    if(isShowRouteNode){
                        AddRouteNode(polylineOptionsList, stepList, index, drivingStep);
                    }
                    List<LatLng> wayPoints = getWayPoints(drivingStep);
                    // getWayPoints returns an empty list rather than null, so only a null result
                    // skips the step here.
                    if (wayPoints == null) {
                        continue;
                    }
                    List<LatLng> polyLinePoints = new ArrayList<>();
                    // Prepending the previous step's last point closes the gap between two
                    // separately drawn polylines.
                    if (lastStepLastPoint != null) {
                        polyLinePoints.add(lastStepLastPoint);
                    }
                    polyLinePoints.addAll(wayPoints);
                    PolylineOptions polylineOptions = new PolylineOptions();
                    polylineOptions.setPoints(polyLinePoints);
                    polylineOptions.width(getLineWidth());
                    // A getLineColor of 0 selects the opaque default color.
                    polylineOptions.color(getLineColor() == 0 ? Color.argb(255, 0, 114, 237) : getLineColor());
                    polylineOptions.zIndex(5);
                    // The destroy check comes before the polyline is added and the join point is
                    // advanced, so nothing from this step is kept.
                    if (isDestroy) {
                        break;
                    }
                    polylineOptionsList.add(polylineOptions);
                    lastStepLastPoint = wayPoints.get(wayPoints.size() - 1);
                } else {
                    // Past the last step the loop ends; an empty list returned here tells
                    // OverlayManager to stop loading.
                    break;
                }
            }
        }
        return polylineOptionsList;
    }

    /**
     * Adds a marker at the step's entrance, plus one at the exit of the route's final step,
     * straight to the map and into markerList; polylineOptionsList is not touched.
     */
    private void AddRouteNode(List<PolylineOptions> polylineOptionsList, List<BikingRouteLine.BikingStep> stepList, int index, BikingRouteLine.BikingStep drivingStep){
        RouteNode entrance = drivingStep.getEntrance();
        if (entrance != null) {
            // The marker is rotated by 360 minus the step's direction, so a direction of 90 gives
            // an angle of 270.
            MarkerOptions options = new MarkerOptions().position(convert(entrance.getLocation()))
                    .rotateAngle((360 - drivingStep.getDirection())).zIndex(12).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromAsset("finals_Icon_line_node.png"));
            if (mAMap != null) {
                markerList.add(mAMap.addMarker(options));
            }
        }
        RouteNode exit = drivingStep.getExit();
        // Only the route's last step gets an exit marker, because every other step's exit is the
        // next step's entrance.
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
    public void setData(BikingRouteLine routeLine) {
        this.mRouteLine = routeLine;
    }

    /**
     * 覆写此方法设置线颜色，返回0时使用默认颜色
     */
    @Override
    public int getLineColor() {
        // Returning 0 keeps the default color chosen in getOverlayOptions.
        return 0;
    }

    /**
     * 覆写此方法以改变默认起点图标
     * @return 起点图标
     */
    public BitmapDescriptor getStartMarker() {
        // A null result makes getOverlayOptions use the bundled start icon asset.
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
