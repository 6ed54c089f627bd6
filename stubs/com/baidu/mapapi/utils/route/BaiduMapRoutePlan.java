// Stand-in for the Baidu map SDK's BaiduMapRoutePlan: asks the Baidu Maps app for a route through its URI scheme;
// without that app startActivity throws, as the real SDK does.
package com.baidu.mapapi.utils.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

public class BaiduMapRoutePlan {
    public static boolean openBaiduMapDrivingRoute(RouteParaOption option, Context context) {
        return open(option, context, "driving");
    }

    public static boolean openBaiduMapWalkingRoute(RouteParaOption option, Context context) {
        return open(option, context, "walking");
    }

    public static boolean openBaiduMapTransitRoute(RouteParaOption option, Context context) {
        return open(option, context, "transit");
    }

    public static void finish(Context context) {
    }

    private static boolean open(RouteParaOption option, Context context, String mode) {
        Uri uri = Uri.parse("baidumap://map/direction?origin=" + place(option.startPoint, option.startName)
                + "&destination=" + place(option.endPoint, option.endName) + "&coord_type=bd09ll&mode=" + mode);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage("com.baidu.BaiduMap");
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    private static String place(LatLng point, String name) {
        String label = Uri.encode(name == null ? "" : name);
        return point == null ? label : "name:" + label + "|latlng:" + point.latitude + "," + point.longitude;
    }
}
