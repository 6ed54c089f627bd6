/*
 * Draws the first route line from walking, driving or biking search results on the map held by the
 * passed map view. Each result handler picks the first route line, builds an overlay through a
 * protected factory method, registers it as the map's marker click listener, loads the route data,
 * applies the inherited route-node flag, adds the overlay and then calls ZoomMap. The three inner
 * overlay classes differ only in their base class. Each copies the send type and colour string
 * when it is built, looks up its start and end icons through the enclosing class's descriptor
 * lookups, and parses its line colour from the copied string.
 */
package com.alvirel.finalsmaplibs.impl;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.alvirel.finalsmaplibs.BaseBitmapDescriptor;
import com.alvirel.finalsmaplibs.NavUtils;
import com.sylevia.mapapi.overlayutil.BikingRouteOverlay;
import com.sylevia.mapapi.overlayutil.DrivingRouteOverlay;
import com.sylevia.mapapi.overlayutil.WalkingRouteOverlay;

import java.util.List;

public class GaoNavUtils extends NavUtils {


    /**
     * Taken from the map view in the constructor; each result handler draws nothing while it is
     * null, and the factory methods hand it to every overlay they build.
     */
    AMap mAMap;

    public GaoNavUtils(Context context, FAMap mapView) {
        super(context, mapView);
        mAMap = mapView.getAMap();
    }



    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        // Only the first route line is drawn; a null or empty list leaves tmp null, so the map is
        // left unchanged.
        List<WalkingRouteLine> walkingRouteLines = walkingRouteResult.getRouteLines();
        WalkingRouteLine tmp = null;
        if(null != walkingRouteLines && walkingRouteLines.size() >0){
            tmp = walkingRouteLines.get(0);
        }
        if (tmp != null && mAMap != null) {

            WalkingRouteOverlay overlay = getWalkingRouteOverlay();
            // Set before the data is loaded and replacing any earlier listener, so marker clicks
            // go to the overlay drawn most recently.
            mAMap.setOnMarkerClickListener(overlay);
            overlay.setData(tmp);
            overlay.setShowRouteNode(isShowRouteNode);
            overlay.addToMap();
            // Called only after addToMap, so the new route is already on the map when ZoomMap
            // runs.
            ZoomMap();
        }
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // Same first-line selection and null checks as the walking handler.
        List<DrivingRouteLine> drivingRouteLines = drivingRouteResult.getRouteLines();
        DrivingRouteLine tmp = null;
        if(null != drivingRouteLines && drivingRouteLines.size() >0){
            tmp = drivingRouteLines.get(0);
        }
        if (tmp != null && mAMap != null) {

            DrivingRouteOverlay overlay = getDrivingRouteOverlay();
            mAMap.setOnMarkerClickListener(overlay);
            overlay.setData(tmp);
            overlay.setShowRouteNode(isShowRouteNode);
            overlay.addToMap();
            ZoomMap();
        }
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
        // Same first-line selection and null checks as the walking handler.
        List<BikingRouteLine> bikingRouteLines = bikingRouteResult.getRouteLines();
        BikingRouteLine tmp = null;
        if(null != bikingRouteLines && bikingRouteLines.size() >0){
            tmp = bikingRouteLines.get(0);
        }
        if (tmp != null && mAMap != null) {

            BikingRouteOverlay overlay = getBikingRouteOverlay();
            mAMap.setOnMarkerClickListener(overlay);
            overlay.setData(tmp);
            overlay.setShowRouteNode(isShowRouteNode);
            overlay.addToMap();
            ZoomMap();
        }
    }

    /**
     * Protected so a subclass can supply its own overlay; each call builds a new overlay from the
     * current SendType and defaultColor values.
     */
    protected WalkingRouteOverlay getWalkingRouteOverlay(){
        return new MyWalkingRouteOverlay(mAMap, SendType,defaultColor);
    }
    protected DrivingRouteOverlay getDrivingRouteOverlay(){
        return new MyDrivingRouteOverlay(mAMap, SendType,defaultColor);
    }


    protected BikingRouteOverlay getBikingRouteOverlay(){
        return new MyBikingRouteOverlay(mAMap, SendType,defaultColor);
    }

    /**
     * 高德自动切换图标、颜色等类
     */
    class MyWalkingRouteOverlay extends WalkingRouteOverlay {

        /**
         * Copied in the constructor, so changing the enclosing object's values later does not
         * affect an overlay that already exists.
         */
        int sendType = 0;
        String defaultColor = "";

        public MyWalkingRouteOverlay(AMap aMap, int sendType, String defaultColor) {
            super(aMap);
            this.sendType = sendType;
            this.defaultColor = defaultColor;
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            // The icon is chosen by send type through the enclosing class's lookup; when that
            // lookup yields null, null is returned without a conversion.
            BaseBitmapDescriptor descriptor = getStartBitmapDescriptor(sendType);
            if (descriptor == null) {
                return null;
            }
            return descriptor.getGaoDescriptor(context);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            BaseBitmapDescriptor descriptor = getEndBitmapDescriptor(sendType);

            if (descriptor == null) {
                return null;
            }
            return descriptor.getGaoDescriptor(context);
        }

        @Override
        public int getLineColor() {
            // An empty or null defaultColor gives "#0072ED". A string Color.parseColor accepts,
            // such as "red" or "#FF0000", is used as given. One it rejects is logged and leaves
            // color at 0, which as an ARGB value is fully transparent.
            int color = 0;
            if (TextUtils.isEmpty(defaultColor)) {
                color = Color.parseColor("#0072ED");
            } else {

                try {
                    color = Color.parseColor(defaultColor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return color;

        }

    }

    /**
     * Driving version of the walking overlay above, with the same copied send type, icon lookups
     * and colour parsing.
     */
    class MyDrivingRouteOverlay extends DrivingRouteOverlay {

        int sendType = 0;
        String defaultColor = "";

        public MyDrivingRouteOverlay(AMap aMap, int sendType, String defaultColor) {
            super(aMap);
            this.sendType = sendType;
            this.defaultColor = defaultColor;
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            BaseBitmapDescriptor descriptor = getStartBitmapDescriptor(sendType);
            if (descriptor == null) {
                return null;
            }
            return descriptor.getGaoDescriptor(context);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            BaseBitmapDescriptor descriptor = getEndBitmapDescriptor(sendType);

            if (descriptor == null) {
                return null;
            }
            return descriptor.getGaoDescriptor(context);
        }

        @Override
        public int getLineColor() {
            // Same rule as the walking overlay: empty gives "#0072ED", and an unparseable string
            // gives 0 after its stack trace is printed.
            int color = 0;
            if (TextUtils.isEmpty(defaultColor)) {
                color = Color.parseColor("#0072ED");
            } else {

                try {
                    color = Color.parseColor(defaultColor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return color;

        }
    }


    /**
     * Biking version of the walking overlay above, with the same copied send type, icon lookups
     * and colour parsing.
     */
    class MyBikingRouteOverlay extends BikingRouteOverlay {

        int sendType = 0;
        String defaultColor = "";

        public MyBikingRouteOverlay(AMap aMap, int sendType, String defaultColor) {
            super(aMap);
            this.sendType = sendType;
            this.defaultColor = defaultColor;
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            BaseBitmapDescriptor descriptor = getStartBitmapDescriptor(sendType);
            if (descriptor == null) {
                return null;
            }
            return descriptor.getGaoDescriptor(context);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            BaseBitmapDescriptor descriptor = getEndBitmapDescriptor(sendType);

            if (descriptor == null) {
                return null;
            }
            return descriptor.getGaoDescriptor(context);
        }

        @Override
        public int getLineColor() {
            // Same rule as the walking overlay: empty gives "#0072ED", and an unparseable string
            // gives 0 after its stack trace is printed.
            int color = 0;
            if (TextUtils.isEmpty(defaultColor)) {
                color = Color.parseColor("#0072ED");
            } else {

                try {
                    color = Color.parseColor(defaultColor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return color;

        }
    }
}
