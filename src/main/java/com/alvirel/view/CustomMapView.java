/*
 * Map view that picks marker icons: the start icon comes from a type-to-drawable table, the end
 * icon is one fixed drawable, and custom markers go on a z-index 15 overlay through the parent's
 * addMarker.
 */
package com.alvirel.view;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.mapapi.model.LatLng;
import com.alvirel.finalsmaplibs.BaseBitmapDescriptor;
import com.alvirel.finalsmaplibs.FinalsMapView;
import com.alvirel.finalsmaplibs.FinalsMarker;
import com.alvirel.finalsmaplibs.FinalsOverlay;
import com.milanix.beltanex.worker.R;

public class CustomMapView extends FinalsMapView {
    public CustomMapView(Context context) {
        super(context);
    }

    public CustomMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public BaseBitmapDescriptor getStartBitmapDescriptor(int baseModule) {
        // Resolves the icon through getBitmapDescriptor, so the start marker varies with the
        // module type.
        BaseBitmapDescriptor startBitmap = new BaseBitmapDescriptor();
        startBitmap.icon(getBitmapDescriptor(baseModule));
        return startBitmap;
    }

    @Override
    public BaseBitmapDescriptor getEndBitmapDescriptor(int baseModule) {
        BaseBitmapDescriptor endBitmap = new BaseBitmapDescriptor();
        endBitmap.icon(R.drawable.map_icon_shou);
        return endBitmap;
    }

    /**
     * 添加定制的标记
     *
     * @param LatLng 位置坐标
     * @param descriptor 标记
     */
    public FinalsMarker addBitmapDescriptor(LatLng LatLng,
                                            BaseBitmapDescriptor descriptor) {
        // Both overloads give custom markers the same z-index of 15; this one takes a prepared
        // descriptor, while the other builds one from a drawable resource.
        return addMarker(new FinalsOverlay().zIndex(15)
                .position(LatLng).icon(descriptor));
    }

    public FinalsMarker addBitmapDescriptor(LatLng LatLng,
                                            int resId) {
        BaseBitmapDescriptor descriptor = new BaseBitmapDescriptor();
        descriptor.icon(resId);
        return addMarker(new FinalsOverlay().zIndex(15)
                .position(LatLng).icon(descriptor));
    }

    /**
     * Types 0 and 17 and any unlisted value map to map_icon_fa, 1 and 5 map to map_icon_mai, and
     * 3, 12 and 14 map to map_icon_qu; being static, it can be called without a view instance.
     */
    public static int getBitmapDescriptor(int mType) {
        int rid = R.drawable.map_icon_fa;
        switch (mType) {
            case 0:
            case 17:
                rid = R.drawable.map_icon_fa;
                break;
            case 1:
            case 5:
                rid = R.drawable.map_icon_mai;
                break;
            case 3:
            case 12:
            case 14:
                rid = R.drawable.map_icon_qu;
                break;

        }
        return rid;
    }
}
