// Stand-in for the Baidu map SDK's RoutePlanSearch: road data is the vendor's, so each route is the straight line from start to
// end, as one step, with its great-circle length. Answers come on the main thread like the SDK's; a search without both ends
// answers RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        WalkingRouteResult result = !valid(option.from, option.to) ? new WalkingRouteResult(ERRORNO.RESULT_NOT_FOUND, null)
                : new WalkingRouteResult(ERRORNO.NO_ERROR, Collections.singletonList(new WalkingRouteLine(node(option.from), node(option.to),
                new ArrayList<>(Collections.singletonList(new WalkingRouteLine.WalkingStep(node(option.from), node(option.to),
                        heading(option.from, option.to), line(option.from, option.to)))), length(option.from, option.to))));
        post(() -> listener.onGetWalkingRouteResult(result));
        return true;
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        BikingRouteResult result = !valid(option.from, option.to) ? new BikingRouteResult(ERRORNO.RESULT_NOT_FOUND, null)
                : new BikingRouteResult(ERRORNO.NO_ERROR, Collections.singletonList(new BikingRouteLine(node(option.from), node(option.to),
                new ArrayList<>(Collections.singletonList(new BikingRouteLine.BikingStep(node(option.from), node(option.to),
                        heading(option.from, option.to), line(option.from, option.to)))), length(option.from, option.to))));
        post(() -> listener.onGetBikingRouteResult(result));
        return true;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        DrivingRouteResult result = !valid(option.from, option.to) ? new DrivingRouteResult(ERRORNO.RESULT_NOT_FOUND, null)
                : new DrivingRouteResult(ERRORNO.NO_ERROR, Collections.singletonList(new DrivingRouteLine(node(option.from), node(option.to),
                new ArrayList<>(Collections.singletonList(new DrivingRouteLine.DrivingStep(node(option.from), node(option.to),
                        heading(option.from, option.to), line(option.from, option.to)))), length(option.from, option.to))));
        post(() -> listener.onGetDrivingRouteResult(result));
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private void post(Runnable answer) {
        handler.post(() -> {
            if (listener != null) {
                answer.run();
            }
        });
    }

    private static boolean valid(PlanNode from, PlanNode to) {
        return from != null && to != null && from.location != null && to.location != null;
    }

    private static RouteNode node(PlanNode node) {
        return new RouteNode(node.location);
    }

    private static int length(PlanNode from, PlanNode to) {
        return (int) Math.round(DistanceUtil.getDistance(from.location, to.location));
    }

    private static List<LatLng> line(PlanNode from, PlanNode to) {
        return Arrays.asList(from.location, to.location);
    }

    /** Initial great-circle heading from start to end, degrees clockwise from north. */
    private static int heading(PlanNode from, PlanNode to) {
        double lat1 = Math.toRadians(from.location.latitude), lat2 = Math.toRadians(to.location.latitude);
        double dLng = Math.toRadians(to.location.longitude - from.location.longitude);
        double deg = Math.toDegrees(Math.atan2(Math.sin(dLng) * Math.cos(lat2),
                Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng)));
        return (int) Math.round((deg + 360) % 360);
    }
}
