/*
 * Hosts a map inside a FrameLayout and forwards each map call to one BaseMapView engine chosen at
 * construction: FAMap when the static MapType is 0, FBaiduMap otherwise. Both engines are
 * anonymous subclasses that attach their map view to this layout at full size. They also ask this
 * class for the start and end marker icons, so a subclass that overrides the two icon getters
 * supplies the engine's icons. Lifecycle calls go straight to the engine, so the host passes on
 * onCreate, onResume, onPause, onSaveInstanceState and onDestroy from its own lifecycle. Each
 * layout change recentres the map on the new middle of the view.
 */
package com.alvirel.finalsmaplibs;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;
import com.alvirel.finalsmaplibs.impl.FAMap;
import com.alvirel.finalsmaplibs.impl.FBaiduMap;
import com.alvirel.finalsmaplibs.util.FinalsMapUtils;

import java.util.List;

public class FinalsMapView extends FrameLayout {

    /**
     * Read only when a view is constructed: 0 selects FAMap and any other value selects FBaiduMap.
     * It must therefore be set before the view is created, and changing it later leaves existing
     * views on their engine. Being static, it applies to every view built afterwards.
     */
    public static int MapType = 0;
    
    /**
     * Assigned once in InitData during construction; every public map method delegates to it.
     */
    BaseMapView baseMapView;

    public FinalsMapView(Context context) {
        super(context);
        InitData(context);
    }

    public FinalsMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitData(context);
    }

    private void InitData(Context context) {
        if (MapType == 0) {
            // AddToMap fills this layout with the engine's view, and the icon methods route back
            // to this class's overridable getters.
            baseMapView = new FAMap(context) {

                @Override
                public void AddToMap(View v) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      
                    FinalsMapView.this.addView(v, layoutParams);
                }
                
                @Override
                public BaseBitmapDescriptor getStartBitmapDescriptor(int sendtype) {
                    return FinalsMapView.this.getStartBitmapDescriptor(sendtype);
                }

                @Override
                public BaseBitmapDescriptor getEndBitmapDescriptor(int sendtype) {
                    return FinalsMapView.this.getEndBitmapDescriptor(sendtype);
                }
            };
        } else {
            // Same wiring as the FAMap branch, for the other engine.
            baseMapView = new FBaiduMap(context) {

                @Override
                public void AddToMap(View v) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    FinalsMapView.this.addView(v, layoutParams);
                }

                @Override
                public BaseBitmapDescriptor getStartBitmapDescriptor(int sendtype) {
                    return FinalsMapView.this.getStartBitmapDescriptor(sendtype);
                }

                @Override
                public BaseBitmapDescriptor getEndBitmapDescriptor(int sendtype) {
                    return FinalsMapView.this.getEndBitmapDescriptor(sendtype);
                }
            };
        }
    }

    public void Init(LatLng latLng, float Zoom){
        baseMapView.Init(latLng,Zoom);
    }

    public void onCreate(Bundle savedInstanceState) {
        baseMapView.onCreate(savedInstanceState);
    }

    public void onSaveInstanceState(Bundle outState) {
        baseMapView.onSaveInstanceState(outState);
    }

    public void onPause() {
        baseMapView.onPause();
    }

    public void onResume() {
        baseMapView.onResume();
    }

    /**
     * Adds the engine's map view only while it has no parent, because Android throws when adding a
     * view that is already attached, so repeated calls add it once. onResume runs on every call,
     * even when the view was already shown.
     */
    public void ShowMap(){
        View view = baseMapView.getMapView();
        if(view != null && view.getParent() == null){
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView(view, layoutParams);
        }
        onResume();
    }

    /**
     * Only detaches the map view; the engine is not paused here.
     */
    public void HideMap(){
        if(baseMapView != null){
            View view = baseMapView.getMapView();
            if(view != null){
                removeView(view);
            }
        }
    }

    public void onDestroy() {
        baseMapView.onDestroy();
    }

    public void Clear() {
        baseMapView.Clear();
    }

    public void RemoveAllView() {
        baseMapView.RemoveAllView();
    }

    public void setCustomStyle(boolean isCustomer) {
        baseMapView.setCustomStyle(isCustomer);
    }

    public void setScrollGesturesEnabled(boolean isScroll) {
        baseMapView.setScrollGesturesEnabled(isScroll);
    }

    public void setEnlargeCenterWithDoubleClickEnable(boolean isEnlargeDoubleClick) {
        baseMapView.setEnlargeCenterWithDoubleClickEnable(isEnlargeDoubleClick);
    }

    public void setZoomGesturesEnabled(boolean isZoom) {
        baseMapView.setZoomGesturesEnabled(isZoom);
    }

    public void ZoomTo(float zoom) {
        baseMapView.ZoomTo(zoom);
    }

    public void setLocation(LatLng latLng , boolean isAnim){
        baseMapView.setLocation(latLng,isAnim);
    }

    public void setLocationWithZoom(LatLng latLng , boolean isAnim , float zoom){
        baseMapView.setLocationWithZoom(latLng,isAnim,zoom);
    }

    public void changeMapCenter(int x , int y){
        baseMapView.changeMapCenter(x,y);
    }

    public void ZoomMap(LatLng... latLngs){
        baseMapView.ZoomMap(latLngs);
    }

    public void ZoomMap(LatLng[] latLngs , boolean isAnim){
        baseMapView.ZoomMap(latLngs,isAnim);
    }

    public void ZoomMap(LatLng[] latLngs , int dx , int dy){
        baseMapView.ZoomMap(latLngs,dx,dy);
    }

    public void ZoomMap(LatLng[] latLngs , int dx , int dy , boolean isAnim){
        baseMapView.ZoomMap(latLngs,dx,dy,isAnim);
    }

    public int getRadius(LatLng latLng){
        return baseMapView.getRadius(latLng);
    }

    public LatLng getPointFromLatlng(Point mPoint) {
        return baseMapView.getPointFromLatlng(mPoint);
    }

    public FinalsMarker addMarker(FinalsOverlay finalsOverlay){
        return  baseMapView.addMarker(finalsOverlay);
    }

    public List<FinalsMarker> addMarkers(List<FinalsOverlay> finalsOverlayList){
        return baseMapView.addMarkers(finalsOverlayList);
    }

    public float getZoom(){
        return baseMapView.getZoom();
    }

    public LatLng getCenterLatLng(){
        return baseMapView.getCenterLatLng();
    }

    public void ShowInfoWindow(View view , LatLng latLng){
        baseMapView.ShowInfoWindow(view,latLng);
    }

    public void HideInfoWindow(){
        baseMapView.HideInfoWindow();
    }

    public void ScrollByMap(int sx , int sy){
        baseMapView.ScrollByMap(sx,sy);
    }

    public void CutPicture(CutPictureUtils.SnapshotReadyCallback cut){
        baseMapView.CutPicture(cut);
    }

    /**
     * The engine's getStartBitmapDescriptor delegates here, so the start icon stays null unless a
     * subclass overrides this and picks an icon by the send type.
     */
    public BaseBitmapDescriptor getStartBitmapDescriptor(int Sendtype){
        return null;
    }

    /**
     * Same contract as the start icon: null unless overridden.
     */
    public BaseBitmapDescriptor getEndBitmapDescriptor(int Sendtype){
        return null;
    }

    /**
     * Shortest form: no result listener, an empty default colour and route nodes shown.
     */
    public void NavLocation(LatLng mLocationLatLng, LatLng mLatLng, LatLng eLatLng, FinalsMapUtils.NAVTYPE type, int SendType) {
        NavLocation(mLocationLatLng, mLatLng, eLatLng, type, SendType, null);
    }

    /**
     * Adds a result listener while keeping an empty default colour and showing route nodes.
     */
    public void NavLocation(LatLng mLocationLatLng, LatLng mLatLng, LatLng eLatLng, FinalsMapUtils.NAVTYPE type, int SendType, NavUtils.OnRouteResultListener onRouteResultListener) {
        NavLocation(mLocationLatLng, mLatLng,eLatLng, type, SendType, onRouteResultListener, "", true);
    }

    public void NavLocation(LatLng mLocationLatLng, LatLng mLatLng, LatLng eLatLng, FinalsMapUtils.NAVTYPE type, int SendType, NavUtils.OnRouteResultListener onRouteResultListener, String defaultColor, boolean isShowRouteNode) {
        baseMapView.NavLocation(mLocationLatLng, mLatLng,eLatLng, type, SendType, onRouteResultListener, defaultColor, isShowRouteNode);
    }

    public RunningManTraceBean getRunningManTraceBean() {
        return baseMapView.getRunningManTraceBean();
    }

    public void setOnMapLoadedCallback(BaseMapView.OnMapLoadedCallback onMapLoadedCallback){
        baseMapView.setOnMapLoadedCallback(onMapLoadedCallback);
    }

    public void setOnMarkerClickListener(BaseMapView.OnMarkerClickListener onMarkerClickListener){
        baseMapView.setOnMarkerClickListener(onMarkerClickListener);
    }

    public void setOnMapStatusChangeListener(BaseMapView.OnMapStatusChangeListener onMapStatusChangeListener){
        baseMapView.setOnMapStatusChangeListener(onMapStatusChangeListener);
    }

    /**
     * Recentring runs before super.onLayout positions the children.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        FixAmapCenter(changed,left,top,right,bottom);
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Acts only when the bounds changed and passes half the width and height, the view's middle in
     * its own coordinates: bounds 0,0 to 1080,1920 give 540 and 960. Integer division drops the
     * half pixel on odd sizes, so a width of 1081 also gives 540.
     */
    protected void FixAmapCenter(boolean changed, int left, int top, int right, int bottom){
        if(changed){
            int width  = (right- left)/2;
            int height = (bottom - top)/2;
            if(baseMapView != null) {
                baseMapView.ResetMapCenter(width, height);
            }
        }
    }
}
