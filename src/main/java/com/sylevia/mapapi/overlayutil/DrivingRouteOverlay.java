/*
 * Builds the map overlays for a Baidu driving route on an AMap map, one batch of up to MAX_OVERLAY
 * steps per call. The first batch also places the start and end markers and sets startPoint and
 * endPoint. Each batch joins the points of all its steps into one polyline. When steps carry
 * traffic values, those values are collected as per-segment texture indices into
 * getCustomTextureList. OverlayManager keeps asking for the next batch until it gets an empty list
 * or null.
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
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示驾车路线的overlay
 */
public class DrivingRouteOverlay extends OverlayManager {
    /**
     * 路线数据
     */
    protected DrivingRouteLine mRouteLine = null;
    /**
     * 构造函数
     */
    public DrivingRouteOverlay(AMap aMap) {
        super(aMap);
    }

    /**
     * The order of this list matters, because each traffic value collected in getOverlayOptions is
     * used as an index into it: 0 picks the first texture, 4 the last.
     */
    public List<BitmapDescriptor> getCustomTextureList(){
        ArrayList<BitmapDescriptor> bitmapDescriptors = new ArrayList<>();
        bitmapDescriptors.add(BitmapDescriptorFactory.fromAsset("Icon_road_blue_arrow.png"));
        bitmapDescriptors.add(BitmapDescriptorFactory.fromAsset("Icon_road_green_arrow.png"));
        bitmapDescriptors.add(BitmapDescriptorFactory.fromAsset("Icon_road_yellow_arrow.png"));
        bitmapDescriptors.add(BitmapDescriptorFactory.fromAsset("Icon_road_red_arrow.png"));
        bitmapDescriptors.add(BitmapDescriptorFactory.fromAsset("Icon_road_nofocus.png"));
        return bitmapDescriptors;
    }
    /**
     * 获取该线路的所有OverlayOptions
     *
     * @return 获取该线路的所有OverlayOptions
     */
    @Override
    public List<PolylineOptions> getOverlayOptions(int step) {
        // With no route, null is returned and addToMap schedules no further batches.
        if (mRouteLine == null) {
            return null;
        }
        List<PolylineOptions> polylineOptionsList = new ArrayList<>();
        // Unlike the biking and walking overlays, nothing is carried between batches here, so
        // there is no join point to reset.
        if(step == 0){
            RouteNode start = mRouteLine.getStarting();
            startPoint = start == null ? null : convert(start.getLocation());
            if(start != null){
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(startPoint);
                BitmapDescriptor startBitmap = getStartMarker();
                markerOptions.icon((startBitmap == null) ? BitmapDescriptorFactory.fromAsset("finals_Icon_start.png") : startBitmap);
                markerOptions.zIndex(13);
                AddMarkerPoint(markerOptions);
            }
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
        List<DrivingRouteLine.DrivingStep> stepList = mRouteLine.getAllStep();
        if(stepList != null && stepList.size() > 0){
            int length = stepList.size();
            // Every step in this batch feeds into this one list, which becomes a single polyline.
            List<LatLng> polyLinePoints = new ArrayList<>();
            //记录路况分段
            ArrayList<Integer> custom_index = new ArrayList<>();
            for (int i = 0; i < MAX_OVERLAY; i++) {
                if (isDestroy) {
                    break;
                }
                // Batch k covers steps k*50 to k*50+49; a call past the last step breaks at once,
                // leaves the point list empty and returns an empty list.
                int index = step * MAX_OVERLAY + i;
                if (index < length) {
                    DrivingRouteLine.DrivingStep drivingStep = stepList.get(index);

                    if(isShowRouteNode){
                        AddRouteNode(polylineOptionsList, stepList, index, drivingStep);
                    }
                    List<LatLng> wayPoints = getWayPoints(drivingStep);
                    // Every step except the route's last drops its final point. For two steps of 3
                    // and 4 points where the second is the last, the line gets 2 + 4 = 6 points.
                    if(index == length - 1){
                        polyLinePoints.addAll(wayPoints);
                    }else{
                        polyLinePoints.addAll(wayPoints.subList(0, wayPoints.size() - 1));
                    }
                    // Traffic values are appended in step order across the whole batch, giving one
                    // texture index list for the combined polyline.
                    if(drivingStep.getTrafficList() != null && drivingStep.getTrafficList().length > 0){
                        for (int j = 0; j < drivingStep.getTrafficList().length; j++) {
                            if(isDestroy){
                                break;
                            }
                            custom_index.add(drivingStep.getTrafficList()[j]);
                        }
                    }
                } else {
                    break;
                }
            }
            // An empty point list adds no polyline, so the returned list is empty and loading
            // stops.
            if(polyLinePoints.size() > 0){
                // Any traffic data switches on the dotted style and the custom textures; without
                // it the line is drawn in plain color.
                boolean isOpenTraffic = custom_index.size() > 0;
                PolylineOptions polylineOptions = new PolylineOptions();
                polylineOptions.setPoints(polyLinePoints);
                polylineOptions.setCustomTextureIndex(custom_index);
                polylineOptions.width(getLineWidth());
                polylineOptions.setDottedLine(isOpenTraffic);
                polylineOptions.color(getLineColor() == 0 ? Color.argb(255, 0, 114, 237) : getLineColor());

                polylineOptions.zIndex(5);
                if(isOpenTraffic)
                    polylineOptions.setCustomTextureList(getCustomTextureList());
                polylineOptionsList.add(polylineOptions);
            }
        }else{
            // No steps gives null even for batch 0, after the start and end markers were already
            // added, so addToMap() adds no line and schedules nothing.
            return null;
        }
        return polylineOptionsList;
    }


    /**
     * Puts a marker on the map, rotated by 360 minus the step's direction, at each step's
     * entrance, and an unrotated one at the exit of the route's final step; the results go into
     * markerList so removeFromMap can clear them.
     */
    private void AddRouteNode(List<PolylineOptions> polylineOptionsList, List<DrivingRouteLine.DrivingStep> stepList, int index, DrivingRouteLine.DrivingStep drivingStep){
        RouteNode entrance = drivingStep.getEntrance();
        if (entrance != null) {
            MarkerOptions options = new MarkerOptions().position(convert(entrance.getLocation())).anchor(0.5f, 0.5f).zIndex(12).rotateAngle(360 - drivingStep.getDirection());
            options.icon(BitmapDescriptorFactory.fromAsset("finals_Icon_line_node.png"));
            if (mAMap != null) {
                markerList.add(mAMap.addMarker(options));
            }
        }
        RouteNode exit = drivingStep.getExit();
        if (index == stepList.size() - 1 && exit != null) {
            MarkerOptions options = new MarkerOptions().position(convert(exit.getLocation())).anchor(0.5f, 0.5f).zIndex(12);
            options.icon(BitmapDescriptorFactory.fromAsset("finals_Icon_line_node.png"));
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
    public void setData(DrivingRouteLine routeLine) {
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
