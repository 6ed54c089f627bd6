/*
 * Hands a route between two points off to an external map app, or to the in-app offline navigation
 * screen. OpenNav picks Baidu Maps when NavIndex is 0 and Amap for any other value. The shared
 * NavType code (0 walk, 1 ride, 2 transit, 3 drive) is translated separately into each app's own
 * route mode. For Amap, the points are first passed through bd_decrypt and then written into an
 * amapuri route URL. A missing map app is reported with a toast instead of an exception. onDestroy
 * should be called when the activity goes away so the Baidu route planner can release it.
 */
package com.milanix.beltanex.lib.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.activity.OfflineNavActivity;

public class NavLocationUtils {

    BaseApplication mApplication;
    Activity mActivity;

    public NavLocationUtils(Activity activity){
        mActivity=activity;
        mApplication=Utility.getBaseApplication(mActivity);
    }

    /**
     * NavIndex 0 selects Baidu Maps; any other value, including negatives, goes to Amap.
     */
    public void OpenNav(int NavIndex, LatLng NavStartPoint, String StartLocName, LatLng NavEndPoint, String EndStartLocName, int NavType) {
        if(NavIndex==0){
            openBaiduNav(NavStartPoint,StartLocName,NavEndPoint,EndStartLocName,NavType);
        }else{
            openAmap(NavStartPoint,StartLocName,NavEndPoint,EndStartLocName,NavType);
        }
    }

    private void openBaiduNav(LatLng NavStartPoint, String StartLocName, LatLng NavEndPoint, String EndStartLocName,int NavType) {
        RouteParaOption option = getRouteParaOption(NavStartPoint,StartLocName,NavEndPoint,EndStartLocName);
        openBaiduNavByApplication(option,NavType);
    }

    /**
     * Wraps both endpoints as name plus coordinate; the coordinates are passed unchanged, so they
     * must already be in the coordinate system Baidu expects.
     */
    private RouteParaOption getRouteParaOption(LatLng NavStartPoint, String StartLocName, LatLng NavEndPoint, String EndStartLocName) {
        RouteParaOption option = new RouteParaOption();
        //起点 可以指定名称和经纬度
        option.startName(StartLocName);
        option.startPoint(NavStartPoint);
        //终点推荐使用名称+经纬度，用户体验更佳
        option.endName(EndStartLocName);
        option.endPoint(NavEndPoint);
        return  option;
    }

    /**
     * 唤起百度地图客户端进行路线规划
     */
    private void openBaiduNavByApplication(RouteParaOption option,int NavType) {
        // Collapses NavType into a Baidu route mode: 0, 1 and 4 map to walking (1), 2 maps to
        // transit (5), and 3 maps to driving (2). Any other value stays 0 and falls to the walking
        // default below.
        int tempNavType=0;
        switch (NavType){
            case 0://步行
                tempNavType=1;
                break;
            case 1://骑行
                tempNavType=1;
                break;
            case 2://公交
                tempNavType=5;
                break;
            case 3://开车
                tempNavType=2;
                break;
            case 4:
                tempNavType=1;
                break;
        }
       // Each launch is wrapped because the route plan call throws when Baidu Maps cannot be
       // started; the catch converts that into the install-required toast.
       switch (tempNavType){
           case 1:
               try {
                   BaiduMapRoutePlan.openBaiduMapWalkingRoute(option, mActivity);
               }catch (Exception e){
                   e.printStackTrace();
                   Utility.toastGolbalMsg(mActivity,"您必须安装百度地图才能启动语音导航");
               }
               break;
           case 2:
               try {
                   BaiduMapRoutePlan.openBaiduMapDrivingRoute(option, mActivity);
               }catch (Exception e){
                   e.printStackTrace();
                   Utility.toastGolbalMsg(mActivity,"您必须安装百度地图才能启动语音导航");
               }
               break;
           case 5:
               try {
                   BaiduMapRoutePlan.openBaiduMapTransitRoute(option, mActivity);
               }catch (Exception e){
                   e.printStackTrace();
                   Utility.toastGolbalMsg(mActivity,"您必须安装百度地图才能启动语音导航");
               }
               break;
           default:
               try {
                   BaiduMapRoutePlan.openBaiduMapWalkingRoute(option, mActivity);
               }catch (Exception e){
                   Utility.toastGolbalMsg(mActivity,"您必须安装百度地图才能启动语音导航");
               }
       }
    }


    /**
     * Both endpoints are converted with bd_decrypt before they go into the URL, which is where
     * this path differs from the Baidu path.
     */
    private void openAmap(LatLng NavStartPoint, String StartLocName, LatLng NavEndPoint, String EndStartLocName,int NavType){

        LatLng StartLatLng=  bd_decrypt(NavStartPoint.latitude,NavStartPoint.longitude);
        LatLng EndLngLat=  bd_decrypt(NavEndPoint.latitude,NavEndPoint.longitude);

        // Starts at 4 so that an unknown NavType is sent as the train mode; for example, NavType 3
        // becomes t=0 (drive) and NavType 1 becomes t=3 (ride).
        int tempNavType=4;
        switch (NavType){
            case 0://步行
                tempNavType=2;
                break;
            case 1://骑行
                tempNavType=3;
                break;
            case 2://公交
                tempNavType=1;
                break;
            case 3://开车
                tempNavType=0;
                break;
        }

        // The location names are Uri-encoded so that spaces or '&' in a name cannot break the
        // query string; the coordinates are appended as plain doubles.
        StringBuffer stringBuffer = new StringBuffer()
                .append("amapuri://route/plan/?sourceApplication=name")
                .append("&slat=" + StartLatLng.latitude).append("&slon=" + StartLatLng.longitude)
                .append("&sname=" + Uri.encode(StartLocName))
                .append("&dlat=" + EndLngLat.latitude).append("&dlon=" + EndLngLat.longitude)
                .append("&dname=" + Uri.encode(EndStartLocName))
                .append("&dev=0")
                .append("&m=0")
                .append("&t=" + tempNavType);            //t = 0（驾车）= 1（公交）= 2（步行）= 3（骑行）= 4（火车）= 5（长途汽车）

        Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(stringBuffer.toString()));
        // Pinning the package keeps the VIEW intent from resolving to any other app; if Amap is
        // not installed, startActivity throws and the catch shows the install toast.
        intent.setPackage("com.autonavi.minimap");
        try {
            mActivity.startActivity(intent);
        }catch (Exception e){
            Utility.toastGolbalMsg(mActivity,"请安装高德地图，安装后才可以使用哦!~");
        }
    }



    /**
     * Pi scaled by 3000/180; used as the frequency of the small sine and cosine corrections in
     * both conversion methods.
     */
    static double x_pi = 3.14159265358979324 * 3000.0 / 180.0;


    /**
     * Turns the point into polar form (radius z, angle theta) from longitude x and latitude y,
     * nudges the radius and angle by small sine and cosine terms, and converts back before adding
     * fixed offsets to both axes.
     */
    public static LatLng bd_encrypt(double gg_lat, double  gg_lng) {
        double x = gg_lng, y = gg_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        double bd_lng = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new LatLng(bd_lat,bd_lng);
    }

    /**
     * Reverses bd_encrypt by removing the offsets first and then subtracting the corrections. The
     * result is only approximate because the correction terms are evaluated on the shifted
     * coordinates, not on the original ones.
     */
    public static LatLng bd_decrypt(double bd_lat, double bd_lng) {
        double x = bd_lng - 0.0065, y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return  new LatLng(gg_lat,gg_lng);
    }


    /**
     * 离线导航
     */
    public void startLocalNav(LatLng sLatlng, LatLng eLatlng, String CityName) {

        // Coordinates are passed as strings, with latitude under the Y keys and longitude under
        // the X keys, so the receiving activity must read them with those names.
        Intent intent = new Intent(mActivity, OfflineNavActivity.class);
        intent.putExtra("CityName", CityName);
        intent.putExtra("sY", String.valueOf(sLatlng.latitude));
        intent.putExtra("sX", String.valueOf(sLatlng.longitude));

        intent.putExtra("eY", String.valueOf(eLatlng.latitude));
        intent.putExtra("eX", String.valueOf(eLatlng.longitude));
        mActivity.startActivity(intent);
    }


    /**
     * Releases the Baidu route planner held for this activity; any exception is only printed.
     */
    public void onDestroy(){
        try {
            BaiduMapRoutePlan.finish(mActivity);
        }catch (Exception e){
            e.printStackTrace();
        }
    }



}
