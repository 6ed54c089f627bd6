/*
 * Plans a route between two points with one lazily created route search and relays the outcome.
 * NavLocation stores the points, send type, colour and node flag in fields, creates the search and
 * its result listener on first use, then starts a walking, driving or biking search. Each result
 * callback either runs the fallback onNavFail, which drops start and end markers and zooms to the
 * known points, or hands the result to an overridable hook. It then informs the optional
 * OnRouteResultListener. The stored fields are read again when results arrive, and onDestroy
 * releases the search.
 */
package com.alvirel.finalsmaplibs;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteLine;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteLine;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.alvirel.finalsmaplibs.util.FinalsMapUtils;

import java.util.ArrayList;
import java.util.List;

public class NavUtils{

    /**
     * Last requested route type; overwritten by each NavLocation call.
     */
    protected FinalsMapUtils.NAVTYPE Type;

    protected Context context;

    protected BaseMapView baseMapView;

    /**
     * Created on the first NavLocation call and cleared by onDestroy, so the next call after
     * destroy builds a new one with a fresh listener.
     */
    RoutePlanSearch mSearch;

    /**
     * Read when each result arrives rather than when the search starts, so setting it after
     * NavLocation still applies to that result.
     */
    private OnRouteResultListener onRouteResultListener;

    protected String defaultColor = "";

    protected boolean isShowRouteNode = true;

    public  NavUtils(Context context , BaseMapView baseMapView){
        this.context = context;
        this.baseMapView = baseMapView;
    }

    /**
     * Together with mLatLng and eLatLng, the points of the most recent request; ZoomMap and
     * onNavFail skip any that are null.
     */
    protected LatLng mLocationLatLng = null;

    protected LatLng mLatLng = null;

    protected LatLng eLatLng = null;

    /**
     * Passed to the icon getters to choose the start and end marker images.
     */
    protected int SendType = 0;

    /**
     * Collects the non-null points in the order location, start, end and fits the map to them.
     * With no points, or no map, it does nothing. For example, a null location plus both route
     * points yields a two-element array.
     */
    protected void ZoomMap(){
        List<LatLng> latLngList = new ArrayList<>();
        if(mLocationLatLng != null) latLngList.add(mLocationLatLng);
        if(mLatLng != null) latLngList.add(mLatLng);
        if(eLatLng != null) latLngList.add(eLatLng);

        if(baseMapView != null && latLngList.size() > 0) {
            LatLng SendLatLng[] = latLngList.toArray(new LatLng[latLngList.size()]);
            baseMapView.ZoomMap(SendLatLng);
        }
    }

    public void NavLocation(LatLng mLocationLatLng, LatLng Slat, LatLng Elat, FinalsMapUtils.NAVTYPE Type, int SendType, String defaultColor, boolean isShowRouteNode) {
        this.mLocationLatLng = mLocationLatLng;
        this.mLatLng = Slat;
        this.eLatLng = Elat;
        this.Type = Type;
        this.SendType = SendType;
        this.defaultColor = defaultColor;
        this.isShowRouteNode = isShowRouteNode;

        // The listener is registered only here, once per search instance; later calls reuse both.
        if (mSearch == null) {
            mSearch = RoutePlanSearch.newInstance();

            mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
                @Override
                public void onGetWalkingRouteResult(WalkingRouteResult result) {
                    // Each callback follows the same pattern. A null result or any error code runs
                    // onNavFail first, then the listener's onNavFail. Otherwise the subclass hook
                    // runs, then the listener gets the first route line, or null when the result
                    // holds no lines.
                    if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                        onNavFail();
                        if(onRouteResultListener != null){
                            onRouteResultListener.onNavFail();
                        }
                    }else{
                        NavUtils.this.onGetWalkingRouteResult(result);
                        if(onRouteResultListener != null) {
                            List<WalkingRouteLine> walkingRoutePlanOptions = result.getRouteLines();
                            WalkingRouteLine walkingRoutePlanOption = null;
                            if (walkingRoutePlanOptions != null && walkingRoutePlanOptions.size() > 0) {
                                walkingRoutePlanOption = walkingRoutePlanOptions.get(0);
                            }
                            onRouteResultListener.onNavSuccess(walkingRoutePlanOption);
                        }
                    }
                }

                @Override
                public void onGetTransitRouteResult(TransitRouteResult result) {
                    if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                        onNavFail();
                        if(onRouteResultListener != null){
                            onRouteResultListener.onNavFail();
                        }
                    }else{
                        NavUtils.this.onGetTransitRouteResult(result);
                        if(onRouteResultListener != null) {
                            List<TransitRouteLine> transitRoutePlanOptions = result.getRouteLines();
                            TransitRouteLine transitRoutePlanOption = null;
                            if (transitRoutePlanOptions != null && transitRoutePlanOptions.size() > 0) {
                                transitRoutePlanOption = transitRoutePlanOptions.get(0);
                            }
                            onRouteResultListener.onNavSuccess(transitRoutePlanOption);
                        }
                    }
                }

                @Override
                public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
                    if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                        onNavFail();
                        if(onRouteResultListener != null){
                            onRouteResultListener.onNavFail();
                        }
                    }else{
                        NavUtils.this.onGetMassTransitRouteResult(result);
                        if(onRouteResultListener != null) {
                            List<MassTransitRouteLine> massTransitRoutePlanOptions = result.getRouteLines();
                            MassTransitRouteLine massTransitRoutePlanOption = null;
                            if (massTransitRoutePlanOptions != null && massTransitRoutePlanOptions.size() > 0) {
                                massTransitRoutePlanOption = massTransitRoutePlanOptions.get(0);
                            }
                            onRouteResultListener.onNavSuccess(massTransitRoutePlanOption);
                        }
                    }
                }

                @Override
                public void onGetDrivingRouteResult(DrivingRouteResult result) {
                    if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                        onNavFail();
                        if(onRouteResultListener != null){
                            onRouteResultListener.onNavFail();
                        }
                    }else{
                        NavUtils.this.onGetDrivingRouteResult(result);
                        if(onRouteResultListener != null) {
                            List<DrivingRouteLine> drivingRoutePlanOptions = result.getRouteLines();
                            DrivingRouteLine drivingRoutePlanOption = null;
                            if (drivingRoutePlanOptions != null && drivingRoutePlanOptions.size() > 0) {
                                drivingRoutePlanOption = drivingRoutePlanOptions.get(0);
                            }
                            onRouteResultListener.onNavSuccess(drivingRoutePlanOption);
                        }
                    }
                }

                @Override
                public void onGetIndoorRouteResult(IndoorRouteResult result) {
                    if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                        onNavFail();
                        if(onRouteResultListener != null){
                            onRouteResultListener.onNavFail();
                        }
                    }else{
                        NavUtils.this.onGetIndoorRouteResult(result);
                        if(onRouteResultListener != null) {
                            List<IndoorRouteLine> indoorRoutePlanOptions = result.getRouteLines();
                            IndoorRouteLine indoorRoutePlanOption = null;
                            if (indoorRoutePlanOptions != null && indoorRoutePlanOptions.size() > 0) {
                                indoorRoutePlanOption = indoorRoutePlanOptions.get(0);
                            }
                            onRouteResultListener.onNavSuccess(indoorRoutePlanOption);
                        }
                    }
                }

                @Override
                public void onGetBikingRouteResult(BikingRouteResult result) {
                    if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                        onNavFail();
                        if(onRouteResultListener != null){
                            onRouteResultListener.onNavFail();
                        }
                    }else{
                        NavUtils.this.onGetBikingRouteResult(result);
                        if(onRouteResultListener != null) {
                            List<BikingRouteLine> bikingRoutePlanOptions = result.getRouteLines();
                            BikingRouteLine bikingRoutePlanOption = null;
                            if (bikingRoutePlanOptions != null && bikingRoutePlanOptions.size() > 0) {
                                bikingRoutePlanOption = bikingRoutePlanOptions.get(0);
                            }
                            onRouteResultListener.onNavSuccess(bikingRoutePlanOption);
                        }
                    }
                }
            });
        }

        // Both nodes come from the start and end points; the current location only feeds ZoomMap.
        PlanNode stNode = PlanNode.withLocation(Slat);
        PlanNode enNode = PlanNode.withLocation(Elat);

        if (Type == FinalsMapUtils.NAVTYPE.WALKING) {
            if (mSearch != null) {
                mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(enNode));
            }
        } else if (Type == FinalsMapUtils.NAVTYPE.DRIVING) {
            if (mSearch != null) {
                // Driving uses the ECAR_DIS_FIRST policy of the route search.
                mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode).policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST));
            }
        } else if (Type == FinalsMapUtils.NAVTYPE.BIKING) {
            if (mSearch != null) {
                mSearch.bikingSearch((new BikingRoutePlanOption()).from(stNode).to(enNode));
            }
        } else {
            // Any other route type falls back to a walking search, so no transit or indoor query
            // is ever issued here.
            if (mSearch != null) {
                mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(enNode));
            }
        }
    }

    /**
     * Fallback display when no route comes back. A start marker needs both mLatLng and a map,
     * while an end marker needs only eLatLng. Both use z-index 10, with icons chosen by SendType,
     * and the map is then zoomed to the known points. The returned marker handles are not kept.
     */
    protected void onNavFail(){
        if(mLatLng != null && baseMapView != null) {
            FinalsOverlay finalsOverlay = new FinalsOverlay();
            finalsOverlay.position(mLatLng);
            finalsOverlay.icon(getStartBitmapDescriptor(SendType));
            finalsOverlay.zIndex(10);
            if(baseMapView!= null) {
                baseMapView.addMarker(finalsOverlay);
            }
        }
        if(eLatLng != null){
            FinalsOverlay finalsOverlay = new FinalsOverlay();
            finalsOverlay.position(eLatLng);
            finalsOverlay.icon(getEndBitmapDescriptor(SendType));
            finalsOverlay.zIndex(10);
            if(baseMapView!= null) {
                baseMapView.addMarker(finalsOverlay);
            }
        }
        ZoomMap();
    }

    /**
     * Empty hooks for subclasses; each runs only on a successful result, before the
     * OnRouteResultListener is told.
     */
    public void onGetWalkingRouteResult(WalkingRouteResult result) {

    }

    public void onGetTransitRouteResult(TransitRouteResult result) {

    }

    public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

    }

    public void onGetDrivingRouteResult(DrivingRouteResult result) {

    }

    public void onGetIndoorRouteResult(IndoorRouteResult result) {

    }

    public void onGetBikingRouteResult(BikingRouteResult result) {

    }

    /**
     * Returns null without a map; otherwise asks the map, which in FinalsMapView routes to the
     * view's overridable getter.
     */
    public BaseBitmapDescriptor getStartBitmapDescriptor(int SendType){
        if(baseMapView == null) return null;
        return baseMapView.getStartBitmapDescriptor(SendType);
    }

    public BaseBitmapDescriptor getEndBitmapDescriptor(int SendType){
        if(baseMapView == null) return null;
        return baseMapView.getEndBitmapDescriptor(SendType);
    }

    /**
     * Destroys the search and clears the field so a later NavLocation starts over.
     */
    public void onDestroy() {
        if (mSearch != null) {
            mSearch.destroy();
            mSearch = null;
        }
    }

    public void setOnRouteResultListener(OnRouteResultListener onRouteResultListener) {
        this.onRouteResultListener = onRouteResultListener;
    }

    /**
     * onNavSuccess receives the first route line of the result, which is null when the search
     * returned none.
     */
    public interface OnRouteResultListener{
        void onNavSuccess(RouteLine routeLine);

        void onNavFail();
    }
}
