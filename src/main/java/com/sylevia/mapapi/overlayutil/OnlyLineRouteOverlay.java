/*
 * Draws a plain list of Baidu coordinates as one AMap polyline, with no markers and no batching,
 * so only the first call to getOverlayOptions returns anything.
 */
package com.sylevia.mapapi.overlayutil;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.PolylineOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class OnlyLineRouteOverlay extends OverlayManager {

    /**
     * Baidu coordinates set by setData; they are converted each time getOverlayOptions runs.
     */
    List<LatLng> points;

    /**
     * 构造函数<br>
     *
     * @param aMap 该类所用的AMap对象，初始化时传入
     */
    public OnlyLineRouteOverlay(AMap aMap) {
        super(aMap);
    }

    /**
     * 获取该线路的所有OverlayOptions
     *
     * @return 获取该线路的所有OverlayOptions
     */
    @Override
    public List<PolylineOptions> getOverlayOptions(int step) {
        if (points == null) {
            return null;
        }
        List<PolylineOptions> polylineOptionsList = new ArrayList<>();
        // Only batch 0 draws; an empty point list gives an empty list and no line.
        if (step == 0 && points != null) {
            if (!points.isEmpty()) {
                PolylineOptions polylineOptions = new PolylineOptions();
                polylineOptions.setPoints(getWayPoints(points));
                polylineOptions.width(getLineWidth());
                // getLineColor's value is used as is here, with no default put in for 0.
                polylineOptions.color(getLineColor());
                polylineOptions.zIndex(5);
                polylineOptionsList.add(polylineOptions);
            }

        } else {
            // Later batches return null, which ends OverlayManager's delayed loading after its
            // first scheduled run.
            return null;
        }
        return polylineOptionsList;
    }

    /**
     * 设置路线数据
     *
     * @param points 路线数据
     */
    public void setData(List<LatLng> points) {
        this.points = points;
    }

    /**
     * 覆写此方法设置线颜色
     */
    @Override
    public int getLineColor() {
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
