/*
 * Map screen that works in one of two modes, chosen once from the launching intent. With no
 * "location" extra it is a picker: each time the user stops panning, the map centre is
 * reverse-geocoded, the nearby places fill the list, and the send button returns the selected
 * place through setResult. With a LocationInfoModel extra it is a viewer: it marks that point,
 * hides the list, centre pin and send button, and zooms to fit both that point and the user's own.
 * The geocoder callback, the list adapter, row clicks and sending all share fResults and
 * selectedNum. The location-client hooks have empty bodies in this class, so device fixes arrive
 * only through ProcessReceiveLocation.
 */
package com.alvirel.uuchat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.alvirel.chat.R;
import com.alvirel.finalsmaplibs.BaseBitmapDescriptor;
import com.alvirel.finalsmaplibs.BaseMapView;
import com.alvirel.finalsmaplibs.FinalsMapView;
import com.alvirel.finalsmaplibs.FinalsMarker;
import com.alvirel.finalsmaplibs.FinalsOverlay;
import com.alvirel.nav.FBDLocation;
import com.alvirel.uuchat.model.LocationInfoModel;
import com.alvirel.uuchat.util.ChatUtil;

import java.util.ArrayList;
import java.util.List;

public class MapLocationActivity extends Activity implements
        View.OnClickListener {

    FinalsMapView mapView;
    ListView addressListView;
    View locationView;
    View backView;
    TextView sendView;
    private Handler mHandler;
    View requireLocationView;

    /**
     * 0 means pick mode and 1 means view mode. It is set once in InitData and read by the map
     * callbacks to decide whether to search.
     */
    private int LocationType = 0;
    /**
     * Starts null because getLastKnownLocation returns null here. It is later filled from a fix or
     * from the map centre once the map has loaded.
     */
    protected LatLng MyLocation = null;
    /**
     * The other party's point from the intent; stays null in pick mode.
     */
    protected LatLng OtherLocation = null;

    protected FinalsMarker MyMarker = null;// 我的位置标注
    protected FinalsMarker OtherMarker = null;// 对方位置标注

    protected GeoCoder mSearch = null;// 地址获取搜索，用于获取目标地址

    /**
     * Written only by the reverse-geocode callback and read by the adapter, row clicks and
     * SendLocation. Its contents are replaced only when a search returns at least one place.
     */
    List<PoiInfo> fResults = new ArrayList<PoiInfo>();
    /**
     * Index into fResults of the highlighted row. It is reset to 0 before each new search, so the
     * first place returned is preselected.
     */
    int selectedNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finalschat_activity_map);
        // InitView must run first because InitData uses mapView, sendView, locationView and
        // addressListView, which are found here.
        InitView();
        InitData();
    }

    private void InitView() {
        // 返回按键
        backView = findViewById(R.id.appheader_btn_left);
        backView.setOnClickListener(this);
        TextView titleTV = (TextView) findViewById(R.id.appheader_txt_title);
        titleTV.setText("位置");
        sendView = (TextView) findViewById(R.id.appheader_btn_right);
        sendView.setOnClickListener(this);

        // 初始化百度地图
        mapView = (FinalsMapView) findViewById(R.id.map_view);
        // 获取我的位置
        requireLocationView = findViewById(R.id.request_position);
        requireLocationView.setOnClickListener(this);
        addressListView = (ListView) findViewById(R.id.address_list);
        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                onItemPositionClicked(position);
            }
        };
        addressListView.setOnItemClickListener(onItemClickListener);
        // myAdapter is a field initializer, so it already exists when onCreate runs.
        addressListView.setAdapter(myAdapter);

        // create center location
        locationView = findViewById(R.id.location_view);

        // Message 1 comes from ProcessReceiveLocation and re-enables the locate button, which
        // RequestUpdateLocation disabled.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    if (requireLocationView != null)
                        requireLocationView.setEnabled(true);
                }
                super.handleMessage(msg);
            }
        };
    }

    private void onItemPositionClicked(int position) {
        // Tapping the row that is already selected does nothing, so the map is not recentred
        // again.
        if (selectedNum == position)
            return;
        selectedNum = position;
        PoiInfo info = null;
        try {
            info = fResults.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mapView != null) {
            // The map moves to the tapped place without animation.
            mapView.setLocation(info.location, false);
        }
        // Redraws the rows so the selection marker moves to the new row.
        if (myAdapter != null)
            myAdapter.notifyDataSetChanged();
    }

    BaseAdapter myAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return fResults.size();
        }

        @Override
        public Object getItem(int position) {
            return fResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Positions past the end of the list get an empty placeholder view.
            if (position > fResults.size())
                return new View(MapLocationActivity.this);
            // A recycled view without a tag is inflated again rather than reused.
            if (convertView == null || convertView.getTag() == null)
                convertView = LayoutInflater.from(MapLocationActivity.this)
                        .inflate(R.layout.finalschat_item_address, null);

            PoiInfo item = fResults.get(position);
            TextView title1 = (TextView) ChatUtil.getHolderView(convertView, R.id.title1);
            title1.setText(item.name);
            TextView title2 = (TextView) ChatUtil.getHolderView(convertView, R.id.title2);
            // GONE collapses the second line for places that have no address, so the row shrinks
            // to the name only.
            if (!TextUtils.isEmpty(item.address)) {
                title2.setText(item.address);
                title2.setVisibility(View.VISIBLE);
            } else {
                title2.setVisibility(View.GONE);
            }
            View v = ChatUtil.getHolderView(convertView, R.id.selected_view);
            // INVISIBLE rather than GONE keeps the marker's space, so every row keeps the same
            // layout.
            if (selectedNum == position) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    };

    private void InitData() {
        Intent intent = getIntent();
        LocationInfoModel location = null;
        // If the extra is missing, is the wrong type or is null, the cast or the getter call fails
        // and is caught. location then stays null and the screen falls back to pick mode 0.
        if (intent.hasExtra("location")) {
            try {
                location = (LocationInfoModel) intent
                        .getSerializableExtra("location");
                OtherLocation = new LatLng(location.getLatitude(),
                        location.getLongitude());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (location != null)
            LocationType = 1;
        else
            LocationType = 0;
        // 获取定位
        InitLocationClient();
        // 获取最近(最后一次)位置信息
        MyLocation = getLastKnownLocation();
        mapView.Init(MyLocation, 17.0f);
        // No saved state is passed to the map view.
        mapView.onCreate(null);
        // 处理地图变化
        BaseMapView.OnMapStatusChangeListener statusChangeListener = new BaseMapView.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart() {

            }

            @Override
            public void onMapStatusChangeFinish() {
                // Only pick mode searches after a pan. The view-mode map stays fixed on its two
                // markers.
                if (LocationType == 0) {
                    LatLng currentLocation = mapView.getCenterLatLng();
                    if (currentLocation == null) {
                        Log.e("Finals", "没有中心点");
                        return;
                    }
                    // For example, after the user drags the map, the new centre is geocoded and
                    // the list is refilled, with row 0 selected.
                    SearchSoundInfo(currentLocation);
                }
            }

            @Override
            public void onMapStatusChange() {

            }
        };
        mapView.setOnMapStatusChangeListener(statusChangeListener);

        // 处理界面展示完成，并显示用户位置
        BaseMapView.OnMapLoadedCallback mapLoadedCallback = new BaseMapView.OnMapLoadedCallback() {

            @Override
            public void onMapLoaded() {
                // Before any fix arrives, the user's point is taken to be the current map centre.
                if (MyLocation == null)
                    MyLocation = mapView.getCenterLatLng();
                UpdateMyLocal();
                if (LocationType == 0) {
                    if (MyLocation != null)
                        ReverseGeoCode(MyLocation);
                } else if (LocationType == 1) {
                    // Zooming to fit needs both points; without a fix or a centre, the map stays
                    // where it was initialised.
                    if (OtherLocation != null && MyLocation != null)
                        mapView.ZoomMap(new LatLng[]{OtherLocation,
                                MyLocation});
                }
            }
        };
        mapView.setOnMapLoadedCallback(mapLoadedCallback);
        // reverse
        if (LocationType == 0) {
            // 获取反向地址
            InitGeoCoder();
        } else if (LocationType == 1) {
            sendView.setVisibility(View.INVISIBLE);
            locationView.setVisibility(View.GONE);
            addressListView.setVisibility(View.GONE);
            UpdateOtherLocation();
        }
    }

    /**
     * Removes the previous marker before adding a new one, so at most one marker shows the user's
     * own position. After DestroyBaiduMap sets mapView to null, no marker is added.
     */
    private void UpdateMyLocal() {
        if (MyLocation != null) {
            if (MyMarker != null) {
                MyMarker.Remove();
                MyMarker = null;
            }
            FinalsOverlay myOverlay = new FinalsOverlay();
            myOverlay.position(MyLocation).icon(
                    new BaseBitmapDescriptor().icon(R.drawable.finals_chat_my_local));
            if (mapView != null)
                MyMarker = mapView.addMarker(myOverlay);
        }
    }

    private void UpdateOtherLocation() {
        if (OtherLocation != null) {
            if (OtherMarker != null) {
                OtherMarker.Remove();
                OtherMarker = null;
            }
            FinalsOverlay myOverlay = new FinalsOverlay();
            myOverlay.position(OtherLocation).icon(
                    new BaseBitmapDescriptor().icon(R.drawable.finalschat_icon_location2));
            if (mapView != null)
                OtherMarker = mapView.addMarker(myOverlay);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(requireLocationView)) {
            RequestUpdateLocation();
        } else if (v.equals(backView)) {
            finish();
        } else if (v.equals(sendView)) {
            SendLocation();
        }

    }

    /**
     * 如果需要发送位置
     */
    private void SendLocation() {
        PoiInfo selectedPoint = null;
        // With an empty list, or before any results, nothing is sent and the screen stays open.
        if (fResults != null && selectedNum < fResults.size()) {
            selectedPoint = fResults.get(selectedNum);
        }
        if (selectedPoint != null) {
            // The place's name and address are joined with "|". For example, name "Cafe" with
            // address "1 Main St" gives "Cafe|1 Main St"; a null address becomes the text "null"
            // through string concatenation.
            LocationInfoModel location = new LocationInfoModel(
                    selectedPoint.location.latitude,
                    selectedPoint.location.longitude, 1,
                    selectedPoint.name + "|" + selectedPoint.address);

            Intent intent = new Intent();
            intent.putExtra("location", location);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 重新定位操作
     */
    private void RequestUpdateLocation() {
        // The button stays disabled until ProcessReceiveLocation posts message 1 to mHandler.
        requireLocationView.setEnabled(false);
        StartRequestLocation();
    }

    /**
     * Moves the map first and then redraws the marker. Without a fix, it only logs.
     */
    protected void UpdateMyLocation(boolean needAnim) {
        if (MyLocation != null) {
            if (mapView != null)
                mapView.setLocation(MyLocation, needAnim);
            UpdateMyLocal();
        } else {
            Log.e("Finals", "MyLocation 为空");
        }
    }

    @Override
    protected void onDestroy() {
        // Search and location resources are released before the map view is destroyed. Handler
        // messages are dropped so that none touch views after destroy.
        DestroyGeoCoder();
        DestroyLocationClient();
        DestroyBaiduMap();
        StopLocationAnim();
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void DestroyBaiduMap() {
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
    }

    private void SearchSoundInfo(LatLng latLng) {
        startLocationAnim();
        // Selection returns to the first row, because the list that follows is a new one.
        selectedNum = 0;
        ReverseGeoCode(latLng);
    }

    /**
     * 定位SDK监听函数
     */
    public void ProcessReceiveLocation(FBDLocation bdLocation) {
        // Posted before the checks, so the locate button is re-enabled even when the fix is null
        // or unusable.
        if (mHandler != null)
            mHandler.sendEmptyMessage(1);
        if (bdLocation == null) {
            return;
        }
        // Double.MIN_VALUE in either coordinate, or exactly (0, 0), is treated as no fix, and
        // MyLocation is left unchanged.
        if (bdLocation.getLatitude() != Double.MIN_VALUE
                && bdLocation.getLongitude() != Double.MIN_VALUE) {
            if (bdLocation.getLatitude() == 0 && bdLocation.getLongitude() == 0)
                return;
            MyLocation = new LatLng(bdLocation.getLatitude(),
                    bdLocation.getLongitude());
            // A valid fix pans the map with animation and moves the user's marker.
            UpdateMyLocation(true);
        }
    }

    private void InitGeoCoder() { // 初始化搜索模块，注册搜索事件监听
        mSearch = GeoCoder.newInstance();
        OnGetGeoCoderResultListener resultListener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A failed or empty reply leaves the previous list in place, even though
                // selectedNum was already reset to 0.
                if (result == null
                        || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    // error
                    return;
                }
                List<PoiInfo> results = result.getPoiList();
                if (results != null && results.size() > 0) {
                    fResults.clear();
                    fResults.addAll(results);
                    // 刷新地址列表
                    if (myAdapter != null)
                        myAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }
        };
        // The listener receives results asynchronously after each reverseGeoCode request.
        mSearch.setOnGetGeoCodeResultListener(resultListener);
    }

    private void ReverseGeoCode(LatLng latLng) {
        if (mSearch != null) {
            ReverseGeoCodeOption option = new ReverseGeoCodeOption()
                    .location(latLng);
            mSearch.reverseGeoCode(option);
        }
    }

    private void DestroyGeoCoder() {
        if (mSearch != null) {
            mSearch.destroy();
            mSearch = null;
        }
    }

    @Override
    protected void onPause() {
        // Forwards the pause to the map view before the activity pauses.
        if (mapView != null)
            mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Forwards the resume to the map view as the activity resumes.
        if (mapView != null)
            mapView.onResume();
        super.onResume();
    }

    public void startLocationAnim() {
        // The pin moves 30 pixels up over 100 ms and then, with one REVERSE repeat, back down
        // again, a hop of 200 ms in all.
        TranslateAnimation locationAnim = new TranslateAnimation(0, 0, 0, -30);
        locationAnim.setDuration(100);
        locationAnim.setInterpolator(new LinearInterpolator());
        locationAnim.setRepeatMode(Animation.REVERSE);
        locationAnim.setRepeatCount(1);
        if (locationView != null)
            locationView.startAnimation(locationAnim);
    }

    private void StopLocationAnim() {
        if (locationView != null)
            locationView.clearAnimation();
    }

    /**
     * Called from onDestroy. The body is empty here.
     */
    public void DestroyLocationClient() {

    }

    /**
     * Called from InitData before the first location is read. The body is empty here.
     */
    public void InitLocationClient() {

    }

    /**
     * Called when the locate button is tapped. The body is empty here, so a fix only arrives if
     * ProcessReceiveLocation is called.
     */
    public void StartRequestLocation() {

    }

    /**
     * Always returns null here, so the map is initialised with no starting point and MyLocation
     * later falls back to the map centre.
     */
    public LatLng getLastKnownLocation() {
        return null;
    }
}
