/*
 * Shows and drives an AMap map view behind the BaseMapView interface, while callers keep working
 * in Baidu LatLng values. Each coordinate passed in is converted to AMap coordinates through a
 * shared AMap converter set to read Baidu input, and each coordinate handed back goes through a
 * Baidu converter set to read the COMMON type. Zoom levels are shifted by one at the boundary:
 * callers' zooms are lowered by one and floored at 3 going in, and getZoom adds one coming out.
 * ZoomMap queues camera moves made before the map has loaded and replays them in onMapLoaded. A
 * non-animated setLocation sets isChangeLocal, so the camera listener stays quiet for that move
 * and does not fire the status callbacks.
 */
package com.alvirel.finalsmaplibs.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.alvirel.finalsmaplibs.BaseBitmapDescriptor;
import com.alvirel.finalsmaplibs.BaseMapView;
import com.alvirel.finalsmaplibs.CutPictureUtils;
import com.alvirel.finalsmaplibs.FinalsMarker;
import com.alvirel.finalsmaplibs.FinalsOverlay;
import com.alvirel.finalsmaplibs.NavUtils;
import com.alvirel.finalsmaplibs.RunningManTraceBean;
import com.alvirel.finalsmaplibs.util.FinalsMapUtils;

import java.util.ArrayList;
import java.util.List;

public class FAMap extends BaseMapView {

    /**
     * Created in Init and nulled in onDestroy; the lifecycle methods do nothing while it is null.
     */
    MapView mMapView;
    /**
     * Taken from mMapView in Init and nulled in onDestroy, so most methods check it for null and
     * then do nothing or return a fallback.
     */
    AMap aMap;
    CutPictureUtils cutPictureUtils;
    /**
     * Camera moves that ZoomMap made before the map finished loading; onMapLoaded runs them in
     * insertion order and then clears the list.
     */
    List<CameraUpdate> updates = new ArrayList<>();
    /**
     * Created on the first NavLocation call, reused after that, and released in onDestroy.
     */
    GaoNavUtils gaoNavUtils;

    /**
     * Both converters are built in InitConvertUtil, which runs from InitData, so they exist before
     * Init or any coordinate method can use them.
     */
    com.baidu.mapapi.utils.CoordinateConverter converter_baidu;
    CoordinateConverter converter_amap;

    /**
     * True while a non-animated setLocation or setLocationWithZoom move is in progress; the camera
     * listener then suppresses status callbacks and clears the flag when the move finishes.
     */
    private boolean isChangeLocal=false;
    /**
     * -1 means changeMapCenter has not been called yet; once either value is set, ResetMapCenter
     * only stores its defaults.
     */
    private int centerX=-1;
    private int centerY=-1;

    /**
     * Screen center saved by ResetMapCenter; Init applies it when both values are set, so it can
     * be given before the map exists.
     */
    int defaultX=-1,defaultY=-1;

    UiSettings mUiSettings;
    Marker infoWindow=null;

    /**
     * Process-wide cache of the stored style path, shared by every instance; null means it has not
     * been read since the last write.
     */
    private static String path;
    private static String CustomAMapPreference="finals_custom_amp";

    /**
     * Writes the path with a synchronous commit and clears the static cache, so the next
     * getCustomMapStylePath reads the new value back from preferences.
     */
    public static void setCustomMapStylePath(Context context,String path){
        SharedPreferences sharedPreferences=context.getSharedPreferences(CustomAMapPreference, 0);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString("custom_map_path",path);
        editor.commit();
        FAMap.path=null;
    }

    /**
     * Reads the stored path once and caches it. An empty result is cached too, so preferences are
     * not read again until setCustomMapStylePath(Context, String) clears the cache.
     */
    private static String getCustomMapStylePath(Context context){
        if(path!=null){
            return path;
        }
        SharedPreferences sharedPreferences=context.getSharedPreferences(CustomAMapPreference, 0);
        String spath="";
        try {
            spath = sharedPreferences.getString("custom_map_path","");
        }catch (Exception e){
            e.printStackTrace();
        }
        path=spath;
        return path;
    }

    public FAMap(Context mContext) {
        super(mContext);
    }

    @Override
    protected void InitData(Context context) {
        super.InitData(context);
        InitConvertUtil();
    }

    @Override
    public void Init(LatLng center,float zoom){
        zoom=zoom-1f;
        if(zoom<=3){
            zoom=3;
        }
        AMapOptions Amap=null;
        if(center!=null){
            com.amap.api.maps.model.LatLng ag=BaiduToGao(center);
            Amap=new AMapOptions();
            CameraPosition cameraPosition = new CameraPosition(ag, zoom, 0, 0);
            Amap.camera(cameraPosition);
        }
        if(Amap!=null){
            mMapView = new MapView(mContext,Amap);
        }else{
            mMapView = new MapView(mContext);
        }
        AddToMap(mMapView);
        if(mMapView!=null){
            aMap=mMapView.getMap();
        }
        if(aMap!=null){
            mUiSettings =aMap.getUiSettings();
            // A custom style is turned on only when a non-empty path was saved earlier through the
            // static setter.
            String cpath=getCustomMapStylePath(mContext);
            if(!TextUtils.isEmpty(cpath)){
                setCustomMapStylePath(cpath);
                aMap.setMapCustomEnable(true);
            }
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
            // Applies a center that ResetMapCenter recorded before the map existed.
            if(defaultX!=-1&&defaultY!=-1) {
                ResetMapCenter(defaultX,defaultY);
            }
            aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    isLoad=true;
                    if (updates != null) {
                        for (int i = 0; i < updates.size(); i++) {
                            CameraUpdate cameraUpdate = updates.get(i);
                            if (cameraUpdate != null && aMap != null) {
                                aMap.moveCamera(cameraUpdate);
                            }
                        }
                        updates.clear();
                    }
                    if (mMapLoadedCallback != null) {
                        mMapLoadedCallback.onMapLoaded();
                    }
                }
            });

            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                // Belongs to this listener. It is true until the first change after each finished
                // gesture, so the first event reports start and later events report change.
                boolean isFirstChange=true;
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    // A silent programmatic move reports nothing, and it does not consume
                    // isFirstChange, because no start was reported for it.
                    if(isChangeLocal){
                    }else{
                        if(isFirstChange) {
                            isFirstChange=false;
                            if(statusChangeListener!=null) {
                                statusChangeListener.onMapStatusChangeStart();
                            }
                            Log.e("Finals", "地图开始变化");
                        }
                        else{
                            if(statusChangeListener!=null) {
                                statusChangeListener.onMapStatusChange();
                            }
                            Log.i("Finals", "地图变化中");
                        }
                    }
                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    // The end of a silent move clears the flag without notifying. Any other end
                    // re-arms isFirstChange for the next change and reports finish.
                    if(isChangeLocal){
                        isChangeLocal=false;
                        Log.e("Finals", "坐标修改完毕");
                    }else{
                        isFirstChange=true;
                        if(statusChangeListener!=null) {
                            statusChangeListener.onMapStatusChangeFinish();
                        }
                        Log.e("Finals", "地图变化结束");
                    }
                }
            });

            aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    if(mMarkerClickListener!=null){
                        return mMarkerClickListener.onMarkerClick(new FinalsAmapMarker(marker));
                    }
                    return false;
                }
            });
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(mMapView!=null) {
            mMapView.onCreate(savedInstanceState);
            if(mUiSettings!=null){
                mUiSettings.setZoomControlsEnabled(false);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(mMapView!=null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onPause() {
        if(mMapView!=null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onResume() {
        if(mMapView!=null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if(gaoNavUtils!=null){
            gaoNavUtils.onDestroy();
            gaoNavUtils=null;
        }
        Clear();
        if (mMapView != null) {
            mMapView.removeAllViews();
            mMapView.onDestroy();
        }
        mMapView=null;
        aMap=null;
    }

    @Override
    public View getMapView() {
        return mMapView;
    }

    @Override
    public void Clear() {
        if (aMap != null) {
            aMap.clear();
        }
    }

    @Override
    public void setCustomStyle(boolean enable) {
        if(aMap!=null) {
            aMap.setMapCustomEnable(enable);
        }
    }

    @Override
    public void setCustomMapStylePath(String path) {
        if(aMap!=null) {
            try {
                aMap.setCustomMapStylePath(path);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setScrollGesturesEnabled(boolean enable) {
        if(mUiSettings!=null) {
            mUiSettings.setScrollGesturesEnabled(enable);
        }
    }

    @Override
    public void setEnlargeCenterWithDoubleClickEnable(boolean enable) {
        if(mUiSettings!=null) {
            mUiSettings.setGestureScaleByMapCenter(enable);
        }
    }

    @Override
    public void setZoomGesturesEnabled(boolean enable) {
        if(mUiSettings!=null) {
            mUiSettings.setZoomGesturesEnabled(enable);
        }
    }

    @Override
    public void ZoomTo(float zoom) {
        zoom=zoom-1f;
        if(zoom<=3){
            zoom=3;
        }
        if (aMap != null) {
            CameraUpdate update = CameraUpdateFactory.zoomTo(zoom);
            aMap.moveCamera(update);
        }
    }

    @Override
    public void setLocation(LatLng latLng, boolean withAnime) {
        if(latLng==null){
            return;
        }
        if (aMap != null) {
            LatLng latLng1 = latLng;
            com.amap.api.maps.model.LatLng ab = BaiduToGao(latLng1);
            CameraUpdate update = CameraUpdateFactory.newLatLng(ab);
            if (aMap != null) {
                if(withAnime) {
                    isChangeLocal=false;
                    aMap.animateCamera(update);
                }else {
                    isChangeLocal=true;
                    aMap.moveCamera(update);
                }
            }
        }
    }

    @Override
    public void setLocationWithZoom(LatLng latLng, boolean withAnime, float zoom) {
        zoom=zoom-1f;
        if(zoom<=3){
            zoom=3;
        }
        if(latLng==null){
            return;
        }
        if (aMap != null) {
            LatLng latLng1 = latLng;
            com.amap.api.maps.model.LatLng ab = BaiduToGao(latLng1);
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(ab,zoom);
            if (aMap != null) {
                if(withAnime) {
                    isChangeLocal=false;
                    aMap.animateCamera(update);
                }else {
                    isChangeLocal=true;
                    aMap.moveCamera(update);
                }
            }
        }
    }

    @Override
    public void changeMapCenter(int x, int y) {
        this.centerX=x;
        this.centerY=y;
        if (aMap != null) {
            aMap.setPointToCenter(x,y);
        }
    }

    @Override
    public void ResetMapCenter(int x, int y) {
        defaultX=x;
        defaultY=y;
        if(centerX==-1&&centerY==-1){
            if (aMap != null) {
                aMap.setPointToCenter(x,y);
            }else{
                Log.e("Finals","还没有初始化");
            }
        }else{
            Log.e("Finals","用户已经设置了参数，初始参数无效");
        }
    }

    @Override
    public void ZoomMap(LatLng[] latLngs) {
        ZoomMap(latLngs, 0, 0);
    }
    @Override
    public void ZoomMap(LatLng[] latLngs, boolean animate){
        ZoomMap(latLngs, 0, 0, animate);
    }

    @Override
    public void ZoomMap(LatLng[] latLngs, int px, int py) {
        ZoomMap(latLngs, px, py, false);
    }

    @Override
    public void ZoomMap(LatLng[] latLngs, int px, int py, boolean animate) {
        if (latLngs != null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < latLngs.length; i++) {
                LatLng latLng = latLngs[i];
                if (latLng != null) {
                    builder.include(BaiduToGao(latLng));
                }else{
                    Log.i("Finals","latLng== NULL");
                }
            }
            CameraUpdate update = null;
            // If one of px or py is nonzero, for example 300 and 0, the width-and-height variant
            // is used with those values.
            if (px == 0 && py == 0) {
                // Building the bounds or the update can throw, for example when no point was
                // included. The update then stays null; a null that gets queued is skipped at
                // replay, and applying it straight away is caught below.
                try {
                    update = CameraUpdateFactory.newLatLngBounds(builder.build(), 10);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    update = CameraUpdateFactory.newLatLngBounds(builder.build(), px, py, 10);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A null aMap drops the request entirely, so it is not queued.
            if (aMap != null) {
                if (isLoad) {
                    try {
                        if(animate){
                            aMap.animateCamera(update);
                        }else {
                            aMap.moveCamera(update);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // applied once the map has finished loading
                    updates.add(update);
                }
            }
            else{
                Log.i("Finals","aMap== NULL");
            }
        }
    }

    @Override
    public int getRadius(LatLng latLng) {
        Point pt = new Point(0,0);
        if(aMap==null){
            return 100;
        }
        if (aMap != null) {
           if(aMap.getProjection()==null){
                return 100;
           }
        }
        com.amap.api.maps.model.LatLng mapLatlng=null;
        try {
            Projection projection=null;
            if (aMap != null) {
                projection=aMap.getProjection();
            }
            if(projection!=null) {
                mapLatlng = projection.fromScreenLocation(pt);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if(mapLatlng==null){
            return 100;
        }
        int radius = (int)AMapUtils.calculateLineDistance(mapLatlng, BaiduToGao(latLng));
        return radius;
    }

    @Override
    public LatLng getPointFromLatlng(Point point) {
        com.amap.api.maps.model.LatLng latLng = null;
        if (aMap != null) {
            try {
                Projection projection = null;
                if (aMap != null) {
                    projection = aMap.getProjection();
                }
                if (projection != null) {
                    latLng = projection.fromScreenLocation(point);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return GaoToBaiduConvert(latLng);
    }

    @Override
    public Point toScreenLocation(LatLng latLng) {
        Point point = null;
        if (aMap != null) {
            try {
                Projection projection = null;
                if (aMap != null) {
                    projection = aMap.getProjection();
                }
                if (projection != null) {
                    point = projection.toScreenLocation(BaiduToGao(latLng));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return point;
    }

    @Override
    public FinalsMarker addMarker(FinalsOverlay finalsOverlay) {
        if(finalsOverlay==null){
            Log.e("Finals","addMarker: finalsOverlay == null");
            return null;
        }
        if(aMap==null){
            Log.e("Finals","addMarker: mBaiduMap == null");
            return null;
        }
        Marker marker = null;
        MarkerOptions ooA = new MarkerOptions();
        ooA.position(BaiduToGao(finalsOverlay.getPosition()));
        ooA.zIndex(finalsOverlay.getzIndex());
        BaseBitmapDescriptor descriptor=finalsOverlay.getIcon();
        ArrayList<BaseBitmapDescriptor> descriptors=finalsOverlay.getIcons();
        if(descriptor!=null){
            ooA.icon(descriptor.getGaoDescriptor(mContext));
        }
        else{
            if(descriptors==null||descriptors.size()<=0){
                return null;
            }
            ArrayList<BitmapDescriptor> bitmapDescriptors=new ArrayList<>();
            for(int i=0;i<descriptors.size();i++){
                BaseBitmapDescriptor bd=descriptors.get(i);
                if(bd!=null){
                    BitmapDescriptor  gd=bd.getGaoDescriptor(mContext);
                    if(gd!=null) {
                        bitmapDescriptors.add(gd);
                    }
                }
            }
            if(bitmapDescriptors.size()==0){
                return null;
            }
            ooA.icons(bitmapDescriptors);
            ooA.period(finalsOverlay.getPeriod());
        }
        if (aMap != null) {
            marker = aMap.addMarker(ooA);
        }
        return new FinalsAmapMarker(marker);
    }

    @Override
    public List<FinalsMarker> addMarkers(List<FinalsOverlay> finalsOverlays) {
        List<FinalsMarker> finalsMarkers = new ArrayList<>();
        if (finalsOverlays != null) {
            for (int i = 0; i < finalsOverlays.size(); i++) {
                FinalsMarker finalsMarker = addMarker(finalsOverlays.get(i));
                finalsMarkers.add(finalsMarker);
            }
        }
        return finalsMarkers;
    }

    @Override
    public void RemoveAllView() {
        if(mMapView!=null){
            mMapView.removeAllViews();
        }
    }

    @Override
    public float getZoom() {
        if(aMap!=null){
            return aMap.getCameraPosition().zoom+1f;
        }
        return 17;
    }

    @Override
    public LatLng getCenterLatLng() {
        com.amap.api.maps.model.LatLng latLng=null;
        CameraPosition cameraPosition=null;
        if(aMap!=null){
            cameraPosition=aMap.getCameraPosition();
        }
        if(cameraPosition!=null){
            latLng= cameraPosition.target;
        }
        return GaoToBaiduConvert(latLng);
    }

    @Override
    public void ShowInfoWindow(View view, LatLng latLng) {
        HideInfoWindow();
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
        MarkerOptions markerOptions = new MarkerOptions().position(BaiduToGao(latLng)).zIndex(Integer.MAX_VALUE).icon(
                bitmapDescriptor);
        infoWindow = aMap.addMarker(markerOptions);
    }

    @Override
    public void HideInfoWindow() {
        if (infoWindow != null) {
            infoWindow.remove();
            infoWindow = null;
        }
    }

    @Override
    public void ScrollByMap(int x, int y) {
        if (aMap != null) {
            CameraUpdate update = CameraUpdateFactory.scrollBy(x,y);
            aMap.moveCamera(update);
        }
    }

    @Override
    public void CutPicture(CutPictureUtils.SnapshotReadyCallback callback) {
        if(cutPictureUtils==null){
            cutPictureUtils=new GaoCutPictureUtils(this);
        }
        cutPictureUtils.setSnapshotReadyCallback(callback);
        cutPictureUtils.CutPicture();
    }

    @Override
    public RunningManTraceBean getRunningManTraceBean() {
        RunningManTraceBean bean=new AmapRunningManTraceBean(mContext,this);
        return bean;
    }

    /**
     * Exposes the underlying AMap for direct use; it is null before Init and after onDestroy.
     */
    public AMap getAMap(){
        return aMap;
    }

    @Override
    public void NavLocation(LatLng fromLatLng, LatLng toLatLng, LatLng carLatLng, FinalsMapUtils.NAVTYPE navType, int Refreshtime,
                            NavUtils.OnRouteResultListener listener,
                             String AcType,boolean IsDrawMapRoute) {
        if(gaoNavUtils==null){
            gaoNavUtils=new GaoNavUtils(mContext,this);
        }
        gaoNavUtils.setOnRouteResultListener(listener);
        gaoNavUtils.NavLocation(fromLatLng,toLatLng,carLatLng,navType,Refreshtime,AcType,IsDrawMapRoute);
    }

    private void InitConvertUtil(){
        // The Baidu converter reads the COMMON type and is used only for AMap-to-Baidu results.
        // The AMap converter reads Baidu input and is used for every coordinate going into the
        // map.
        converter_baidu = new com.baidu.mapapi.utils.CoordinateConverter();
        converter_baidu.from(com.baidu.mapapi.utils.CoordinateConverter.CoordType.COMMON);

        converter_amap = new  com.amap.api.maps.CoordinateConverter(mContext);
        converter_amap.from(CoordinateConverter.CoordType.BAIDU);
    }

    /**
     * Copies the Baidu values into an AMap LatLng and runs it through the shared AMap converter,
     * setting the input point before each conversion.
     */
    private com.amap.api.maps.model.LatLng BaiduToGao(LatLng latLng){
        com.amap.api.maps.model.LatLng latLng1=
                new com.amap.api.maps.model.LatLng(latLng.latitude,latLng.longitude);
        converter_amap.coord(latLng1);
        com.amap.api.maps.model.LatLng latLng2 = converter_amap.convert();
        return latLng2;
    }

    private LatLng GaoToBaiduConvert(com.amap.api.maps.model.LatLng latLng){
        // A null input returns null, which lets the projection and camera getters report an
        // unavailable map as null.
        if(latLng==null){
            return null;
        }
        LatLng latLng1 = new LatLng(latLng.latitude,latLng.longitude);
        converter_baidu.coord(latLng1);
        LatLng latLng2 = converter_baidu.convert();
        return latLng2;
    }

    private void DestroyConvertUtil(){
        converter_baidu=null;
        converter_amap=null;
    }


}
