package com.alvirel.poi;

import android.content.Context;

import com.alvirel.finalsmaplibs.ErrorCode;
import com.alvirel.finalsmaplibs.util.FinalsMapUtils;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Length in metres of the first route found between two points, blocking the calling (worker)
 * thread for up to 10 seconds; -1 when there is none.
 */
public class DistanceUtils {

    private RoutePlanSearch mSearch;
    private ErrorCode mErrorCode = new ErrorCode(-1, "未知错误");
    private int mDistance = -1;
    private CountDownLatch mLatch;
    private int mStaleReplies;

    public DistanceUtils(Context context) {
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult result) {
                onResult(result, result == null ? null : result.getRouteLines());
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult result) {
            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                onResult(result, result == null ? null : result.getRouteLines());
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult result) {
            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult result) {
                onResult(result, result == null ? null : result.getRouteLines());
            }
        });
    }

    private synchronized void onResult(SearchResult result, List<? extends RouteLine> lines) {
        if (mStaleReplies > 0) {
            mStaleReplies--;
            return;
        }
        if (result == null) {
            mErrorCode = new ErrorCode(-1, "未知错误");
        } else {
            mErrorCode = ErrorCode.getErrorCode(result.error);
            if (result.error == SearchResult.ERRORNO.NO_ERROR && lines != null && lines.size() > 0) {
                mDistance = lines.get(0).getDistance();
            }
        }
        if (mLatch != null) {
            mLatch.countDown();
        }
    }

    public int CalcDistance(LatLng start, LatLng end, FinalsMapUtils.NAVTYPE type) {
        mDistance = -1;
        mErrorCode = new ErrorCode(-1, "超时");
        mLatch = new CountDownLatch(1);
        PlanNode from = PlanNode.withLocation(start);
        PlanNode to = PlanNode.withLocation(end);
        if (type == FinalsMapUtils.NAVTYPE.DRIVING) {
            mSearch.drivingSearch(new DrivingRoutePlanOption().from(from).to(to));
        } else if (type == FinalsMapUtils.NAVTYPE.BIKING) {
            mSearch.bikingSearch(new BikingRoutePlanOption().from(from).to(to));
        } else {
            mSearch.walkingSearch(new WalkingRoutePlanOption().from(from).to(to));
        }
        boolean done = false;
        try {
            done = mLatch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
        if (!done) {
            synchronized (this) {
                if (mLatch.getCount() > 0) {
                    mStaleReplies++;
                }
            }
        }
        return mDistance;
    }

    public ErrorCode getErrorCode() {
        return mErrorCode;
    }

    public void onDestroy() {
        if (mLatch != null) {
            mLatch.countDown();
        }
        if (mSearch != null) {
            mSearch.destroy();
            mSearch = null;
        }
    }
}
