// Stand-in for the AMap SDK's MapView: a plain coloured view (no map tiles) that owns a stand-in AMap. The lifecycle calls
// have no engine to drive here.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AMapOptions options) {
        super(context);
        setBackgroundColor(0xFFEAE6DF);
        map = new AMap(this, options != null ? options.camera : null);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        map.onShown();
    }
}
