/*
 * Base class for route overlays that draws polylines on an AMap map in batches on the main thread.
 * addToMap() clears what is drawn, adds batch 0 at once, then posts a runnable that asks the
 * subclass for the next batch every 400 ms until it gets null or an empty list. The Polyline and
 * Marker objects it creates are kept in mOverlayList and markerList so removeFromMap can take them
 * off again. onDestroy sets isDestroy and drops the handler, which stops the chain. It also
 * converts Baidu coordinates into AMap LatLng values for subclasses.
 */
package com.sylevia.mapapi.overlayutil;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.autonavi.amap.mapcore.DPoint;
import com.baidu.mapapi.search.core.RouteStep;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 创建一个OverlayManager对象<br>
 * 实现对地图覆盖物各种添加、删除、清除的控制 该类提供添加所有的overlay、删除所有的overlay、清空地图所有overlay<br>
 * 首先实现RouteOverlay类，然后进行构造时，实现getOverlayOptions()接口
 */
public abstract class OverlayManager implements AMap.OnMarkerClickListener {
    protected AMap mAMap = null;
    protected List<Polyline> mOverlayList = null;
    protected List<Marker> markerList = null;
    /**
     * Number of the next batch to request; reset to 0 by addToMap() and advanced after each
     * request.
     */
    int currentIndex = 0;
    /**
     * Number of route steps that each batch covers.
     */
    public static final int MAX_OVERLAY = 50;
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            List<PolylineOptions> options = getOverlayOptions(currentIndex);
            // The index advances even when the batch is empty, but then nothing is posted, so the
            // chain simply ends.
            currentIndex++;
            if (options != null && options.size() > 0) {
                addToMap(options);
                if (handler != null)
                    handler.postDelayed(runnable, 400);
            } else {
                Log.e("Finals", "地图加载完毕");
            }
        }
    };
    public static boolean IS_ROUTE_FIX_OPEN = true;
    /**
     * Only the constructor sets this back to false, so an overlay stays stopped after onDestroy.
     */
    protected boolean isDestroy = false;
    double PI = 3.1415926535897932384626;
    protected boolean isShowRouteNode = false;

    protected LatLng startPoint;
    protected LatLng endPoint;

    /**
     * 构造函数<br>
     *
     * @param aMap 该类所用的AMap对象，初始化时传入
     */
    public OverlayManager(AMap aMap) {

        this.mAMap = aMap;
        this.mOverlayList = new ArrayList<>();
        this.markerList = new ArrayList<>();
        // The handler uses the main looper, so every batch after the first is built and added on
        // the UI thread.
        handler = new Handler(Looper.getMainLooper());
        isDestroy = false;
    }


    /**
     * 覆写此方法以设置需要添加的所有overlay
     *
     * @return 覆写此方法以设置需要添加的所有overlay
     */
    public abstract List<PolylineOptions> getOverlayOptions(int currentIndex);

    /**
     * 将所有Overlay 添加到地图上
     */
    public final void addToMap() {
        if (mAMap == null) {
            return;
        }

        // Clearing first stops repeated calls from drawing the route twice.
        removeFromMap();
        currentIndex = 0;
        List<PolylineOptions> options = getOverlayOptions(currentIndex);
        if (options != null) {
            addToMap(options);
            currentIndex++;
            // Any pending runnable is cancelled before a new one is posted, so only one batch
            // chain runs at a time.
            if (handler != null)
                handler.removeCallbacks(runnable);

            if (handler != null)
                handler.postDelayed(runnable, 300);
        }
    }

    protected void addToMap(List<PolylineOptions> options) {
        for (PolylineOptions option : options) {
            // Once destroyed, options are skipped and nothing more is added to mOverlayList.
            if (mAMap != null && !isDestroy) {
                Polyline polyline = mAMap.addPolyline(option);
                mOverlayList.add(polyline);
            }
        }

    }

    /**
     * 将所有Overlay 从 地图上消除
     */
    public final void removeFromMap() {
        if (mAMap == null) {
            return;
        }
        // Null entries are skipped, since subclasses may add a null result of addMarker to
        // markerList.
        for (Polyline polyline : mOverlayList) {
            if (polyline != null) {
                polyline.remove();
            }
        }
        mOverlayList.clear();
        for (Marker marker : markerList) {
            if (marker != null) {
                marker.remove();
            }
        }
        markerList.clear();
    }

    /**
     * 缩放地图，使起点和终点都在合适的视野内
     */
    public void zoomToSpan() {
        if (mAMap == null) {
            return;
        }

        // Nothing happens until both end points are known and at least one polyline is drawn.
        if (startPoint != null && endPoint != null) {
            if (mOverlayList.size() > 0) {
                LatLngBounds bounds = getLatLngBounds();
                mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
            }
        }
    }

    protected LatLngBounds getLatLngBounds() {
        // The bounds cover only the start and end points, so parts of a route that bend outside
        // that box can fall off screen.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        LatLng s = new LatLng(startPoint.latitude, startPoint.longitude);
        LatLng e = new LatLng(endPoint.latitude, endPoint.longitude);
        builder.include(s);
        builder.include(e);
        LatLngBounds bounds = builder.build();
        return bounds;
    }

    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the click unconsumed.
        return false;
    }


    protected Handler handler;

    /**
     * 停止分批加载，供子类调用
     */
    public void onDestroy() {
        isDestroy = true;
        if (handler != null) {
            // Passing null removes every pending callback and message; clearing the handler also
            // stops the runnable and addToMap() from posting again.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * 百度转高德（两次迭代逼近）
     */
    public LatLng convert(com.baidu.mapapi.model.LatLng latLng) {
        if (latLng != null) {
            try {
                double baidu_latitude = latLng.latitude;
                double baidu_longitude = latLng.longitude;
                // Starting offset guess; each pass subtracts it from the input to get a candidate
                // result.
                double last_temp_x = 0.006401062;
                double last_temp_y = 0.0060424805;
                DPoint p = null;
                // Two passes: each one runs the forward transform on the candidate and corrects
                // the candidate by how far the output misses the input.
                for (int i = 0; i < 2; i++) {
                    p = DPoint.obtain();
                    double x = baidu_longitude - last_temp_x;
                    double y = baidu_latitude - last_temp_y;
                    DPoint baiduPoint = DPoint.obtain();
                    // Forward transform in polar form: a cosine term of x is added to the angle
                    // and a sine term of y to the radius, then constant shifts are applied.
                    double cosTheta = Math.cos(calcLngOffset(x) + Math.atan2(y, x));
                    double latOffset = calcLatOffset(y);
                    double squaredDistance = x * x + y * y;
                    double new_x = cosTheta * (latOffset + Math.sqrt(squaredDistance)) + 0.0065;
                    double new_y = Math.sin(calcLngOffset(x) + Math.atan2(y, x)) * (calcLatOffset(y) + Math.sqrt(squaredDistance)) + 0.006;
                    baiduPoint.x = new_x;
                    baiduPoint.y = new_y;
                    // Candidate plus the error between the input and the forward result; the next
                    // offset is then taken from this improved point.
                    p.x = x + baidu_longitude - baiduPoint.x;
                    p.y = y + baidu_latitude - baiduPoint.y;
                    last_temp_x = baidu_longitude - p.x;
                    last_temp_y = baidu_latitude - p.y;
                }
                // y holds latitude and x longitude, so they are passed in that order.
                LatLng latLng1 = new LatLng(p.y, p.x, false);
                p.recycle();
                return latLng1;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return latLng == null ? null : new LatLng(latLng.latitude, latLng.longitude);
    }

    private double calcLatOffset(double x) {
        // Sine of y*3000 degrees scaled by 2e-05, so its size never goes above 2e-05.
        return Math.sin(x * 3000.0 * (PI / 180.0)) * 2e-05;
    }

    private double calcLngOffset(double x) {
        // Same form with a cosine, bounded by 3e-06.
        return Math.cos(x * 3000.0 * (PI / 180.0)) * 3e-06;
    }

    private double roundToEightDecimals(double value) {
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(8, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    protected List<LatLng> getWayPoints(RouteStep step) {
        List<com.baidu.mapapi.model.LatLng> latLngs = step.getWayPoints();
        return getWayPoints(latLngs);
    }

    /**
     * A null or empty input gives an empty list, never null; each point is converted on its own,
     * keeping the order.
     */
    protected List<LatLng> getWayPoints(List<com.baidu.mapapi.model.LatLng> latLngs) {
        List<LatLng> amapLatLng = new ArrayList<>();
        if (latLngs != null && latLngs.size() > 0) {
            for (com.baidu.mapapi.model.LatLng latLng : latLngs) {
                amapLatLng.add(convert(latLng));
            }
        }
        return amapLatLng;
    }

    /**
     * 覆写此方法设置默认的线颜色
     *
     * @return 线颜色
     */
    public abstract int getLineColor();

    /**
     * 覆写此方法设置默认的线粗细，自定义线粗细时使用
     *
     * @return 线宽度
     */
    public int getLineWidth() {
        // Default width of 10, used by every polyline the subclasses build.
        return 10;
    }

    public boolean isShowRouteNode() {
        return isShowRouteNode;
    }

    public void setShowRouteNode(boolean showRouteNode) {
        isShowRouteNode = showRouteNode;
    }

    protected void AddMarkerPoint(MarkerOptions options){
        // Only non-null markers are kept, and nothing is added when there is no map.
        if(mAMap != null){
            Marker marker = mAMap.addMarker(options);
            if(marker != null){
                markerList.add(marker);
            }
        }
    }
}
