/*
 * Receives route search results for a RunningManTraceBean and passes them back to it. For walking,
 * driving and biking results it reports either a failure or the result to the bean. It then calls
 * StartSearch on the bean whether or not the search succeeded. Transit, mass transit and indoor
 * results are ignored. After onDestroy every callback returns at once, so a late reply neither
 * reaches the bean nor calls StartSearch.
 */
package com.alvirel.finalsmaplibs;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

public class FinalsOnGetRoutePlanResultListener implements OnGetRoutePlanResultListener {

    /**
     * Set by onDestroy and never reset; checked first in every callback.
     */
    boolean isDestroy = false;

    /**
     * May be null, in which case results arrive but nothing is reported.
     */
    RunningManTraceBean runningManTraceBean;

    public FinalsOnGetRoutePlanResultListener(RunningManTraceBean runningManTraceBean) {
        this.runningManTraceBean = runningManTraceBean;
        isDestroy = false;
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        if (isDestroy) return;

        // A null result counts as a failure, the same as any error code other than NO_ERROR.
        if (walkingRouteResult == null || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            //未找到结果
            if (runningManTraceBean != null) {
                runningManTraceBean.searchFail();
            }
        } else {
            if (runningManTraceBean != null) {
                runningManTraceBean.onWalkingCallback(walkingRouteResult);
            }
        }
        // Runs after both the success and the failure branch.
        if (runningManTraceBean != null) {
            runningManTraceBean.StartSearch();
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
        if (isDestroy) return;
    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
        if (isDestroy) return;
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        if (isDestroy) return;
        if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            //未找到结果
            if (runningManTraceBean != null) {
                runningManTraceBean.searchFail();
            }
        } else {
            if (runningManTraceBean != null) {
                runningManTraceBean.onDrivingCallback(drivingRouteResult);
            }
        }
        if (runningManTraceBean != null) {
            runningManTraceBean.StartSearch();
        }
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
        if (isDestroy) return;
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
        if (isDestroy) return;
        if (bikingRouteResult == null || bikingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            //未找到结果
            if (runningManTraceBean != null) {
                runningManTraceBean.searchFail();
            }
        } else {
            if (runningManTraceBean != null) {
                runningManTraceBean.onBikingCallback(bikingRouteResult);
            }
        }
        if (runningManTraceBean != null) {
            runningManTraceBean.StartSearch();
        }
    }

    public void onDestroy() {
        isDestroy = true;
    }
}
