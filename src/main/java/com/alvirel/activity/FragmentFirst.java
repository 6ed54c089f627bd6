/*
 * Drives the main work screen: it wires a set of custom child views, fetches the user's own info
 * from the server, and on success redraws every view from the application's config objects.
 * InitView finds and wires the views, applies the GPS layout, then calls onRefresh, which starts
 * the info request. The request's success callback calls OnRefreshSelfInfoCallback(true), and that
 * calls InitData to push config values into the views. Two request fields hold any in-flight
 * network call and are cleared by their callbacks or stopped in onDestroy. A main-thread Handler
 * repeats a location update while the fragment is resumed, and work-state changes go out through
 * mainActivity.ChangeWorkState and come back in through CallUpdateWorkState.
 */
package com.alvirel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.alvirel.activity.newres.StopWorkDialog;
import com.alvirel.anno.FCallback;
import com.alvirel.common.DeviceUtils;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.lib.util.PermissionSetUtil;
import com.milanix.beltanex.lib.util.SelectPhotoUtils;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetMySelfInfo;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGrabRedPackage;
import com.milanix.beltanex.worker.req.StartWorkStateReq;
import com.milanix.beltanex.worker.view.BagCountDownView;
import com.milanix.beltanex.worker.view.MainCompleteInfoView;
import com.milanix.beltanex.worker.view.MainGroupNumView;
import com.milanix.beltanex.worker.view.MainUserInfoView;
import com.milanix.beltanex.worker.view.MainVioceTopView;
import com.milanix.beltanex.worker.view.MainVoiceBottomView;
import com.milanix.beltanex.worker.view.MainVoiceContentView;
import com.milanix.beltanex.worker.view.MainVoiceRecommendView;
import com.milanix.beltanex.worker.view.RedBagView;
import com.milanix.beltanex.worker.view.TransportModeDialog;

import finals.view.FSwipeRefreshLayout;

/**
 * Handles clicks and pull-to-refresh for itself; mainActivity, mApplication, rootView and
 * isPrepared are inherited from FragmentBase.
 */
public class FragmentFirst extends FragmentBase implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    MainUserInfoView user_info_view;
    MainVoiceContentView content_view;
    MainVoiceBottomView bottom_view;
    MainVoiceRecommendView recommend_view;
    MainGroupNumView group_num_view;
    RedBagView red_bag;
    FSwipeRefreshLayout mRefreshLayout;

    FImageLoader fImageLoader;

    View recommend_packet;// 推荐得红包的按钮
    TextView appheader_img_point;

    /**
     * A non-null value means a self-info request is still running; GetSelfInfo returns at once in
     * that case, so a second pull-to-refresh during a fetch starts nothing new.
     */
    NetConnectionGetMySelfInfo connectionGetMySelfInfo = null;
    /**
     * Holds the current grab request so that a new click or onDestroy can stop it.
     */
    NetConnectionGrabRedPackage netConnectionGrabRedPackage = null;

    /**
     * Also read by InitData, which hides bottom_view while this is true, just as ShowNoGpsLayout
     * does.
     */
    public boolean isShowNoGpsLayout; // 是否展示GPS设置
    View ll_open_gps;// 未开启GPS布局
    TextView tv_open_text;
    View tv_open_gps;
    ImageView tv_packet_gif;// 抢单红包
    BagCountDownView count_packet_view;

    PermissionSetUtil mPermissionSetUtil;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fImageLoader = new FImageLoader(mainActivity);
        // Bound to the main looper so that updateLocation and the view updates it triggers run on
        // the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
        mPermissionSetUtil = new PermissionSetUtil(mainActivity);
    }

    @Override
    int getRootViewID() {
        return R.layout.fragment_first_info;
    }

    @Override
    void InitView() {
        mRefreshLayout = (FSwipeRefreshLayout) rootView.findViewById(R.id.refresh_view);
        mRefreshLayout.setOnRefreshListener(this);
        recommend_packet = rootView.findViewById(R.id.recommend_packet);
        recommend_packet.setOnClickListener(this);
        appheader_img_point = (TextView) rootView.findViewById(R.id.appheader_img_point);
        red_bag = (RedBagView) rootView.findViewById(R.id.red_bag);
        // Lets the user info view switch pull-to-refresh on or off by passing its flag straight
        // through to mRefreshLayout.
        MainVioceTopView.OnTopViewCallback callback = new MainVioceTopView.OnTopViewCallback() {
            @Override
            public void setRefreshState(boolean isEnable) {
                if (isEnable) {
                    mRefreshLayout.setRefreshable(true);
                } else {
                    mRefreshLayout.setRefreshable(false);
                }
            }
        };
        // Lets the user info view ask the activity to open its completion flow; it does nothing if
        // the activity reference is null.
        MainCompleteInfoView.CompleteViewCallback completeViewCallback = new MainCompleteInfoView.CompleteViewCallback() {
            @Override
            public void goToComplete() {
                if (mainActivity != null) {
                    mainActivity.CompleteInfoOrTeach();
                }
            }
        };
        user_info_view = (MainUserInfoView) rootView.findViewById(R.id.user_info_view);
        user_info_view.setFragmentFirst(this);
        user_info_view.setCallback(callback);
        user_info_view.setCompleteViewCallback(completeViewCallback);
        content_view = (MainVoiceContentView) rootView.findViewById(R.id.content_view);
        recommend_view = (MainVoiceRecommendView) rootView.findViewById(R.id.recommend_view);
        bottom_view = (MainVoiceBottomView) rootView.findViewById(R.id.bottom_view);
        bottom_view.setActivity(mainActivity);
        bottom_view.setFragmentFirst(this);
        bottom_view.setFimageLoader(fImageLoader);
        group_num_view = (MainGroupNumView) rootView.findViewById(R.id.group_num_view);
        group_num_view.setOnClickListener(this);
        ll_open_gps = rootView.findViewById(R.id.ll_open_gps);
        tv_open_text = (TextView) rootView.findViewById(R.id.tv_open_text);
        // Utility.getCount gets the tip together with its brace delimiters, and its result goes
        // with this pixel size and the colour to setFgbNewText to style the text.
        int dimension_14px = getResources().getDimensionPixelSize(R.dimen.content_14sp);
        String tip = "您需要打开{定位服务}才能正常接单";
        int count = Utility.getCount(tip, "{", "}");
        Utility.setFgbNewText(mainActivity, tv_open_text, tip, count, dimension_14px, com.alvirel.chat.R.color.color_333333, 1);
        tv_open_gps = rootView.findViewById(R.id.tv_open_gps);
        tv_open_gps.setOnClickListener(this);
        tv_packet_gif = (ImageView) rootView.findViewById(R.id.tv_packet_gif);
        tv_packet_gif.setOnClickListener(this);
        count_packet_view = (BagCountDownView) rootView.findViewById(R.id.count_packet_view);

        // Applies the current GPS flag before the first fetch, then onRefresh starts the network
        // request that fills the views.
        ShowNoGpsLayout();
        onRefresh();
    }

    @Override
    public void InitData() {
        // OnRefreshSelfInfoCallback already stops the spinner before calling this, so this check
        // only matters for other callers.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        user_info_view.UpdateViews();
        user_info_view.UpdateData();
        changeHead();
        setLocation();
        recommend_view.showQRBitmap1();
        recommend_view.showQRBitmap2();
        recommend_view.UpdateRecommendText();
        // Work state read from config: 0 is what stopWork requests and 1 is what startWorking
        // requests.
        int state = mApplication.getBaseAppConfig().getStartWorkState();
        setBtnState(state, false);
        if (mainActivity != null) {
            mainActivity.UpdateOrderNum();
        }
        group_num_view.UpdateNum(mApplication.getBaseUserInfoConfig().getGroupGoingTaskNum());
        UpdateMileStone();
        content_view.UpdateData();
        int accountState = mApplication.getBaseUserInfoConfig().getAccountState();
        // An account state of -7 hides the bottom controls just as a missing GPS does;
        // ShowNoGpsLayout applies the same -7 rule when the GPS layout is hidden.
        if (accountState == -7 || isShowNoGpsLayout) {
            bottom_view.setVisibility(View.GONE);
        } else {
            bottom_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * isChangeState is false when called from InitData and true when called from
     * CallUpdateWorkState. State 0 first clears the queued push orders and the list in
     * CleanBlackList, before the views switch.
     */
    private void setBtnState(int state, boolean isChangeState) {
        if (state == 0 && mApplication != null) {
            mApplication.getSpeakOrderUtils().CleanPushOrder();
            mApplication.getSpeakOrderUtils().CleanBlackList();// 清空黑名单列表
        }
        user_info_view.setWorkState(state, isChangeState);
        bottom_view.setState(state);
        UpdateIsShowSetting();
    }

    /**
     * Re-reads the state from config instead of taking setBtnState's argument, so the mode setting
     * is updated only when config already holds 1.
     */
    private void UpdateIsShowSetting() {
        int state = mApplication.getBaseAppConfig().getStartWorkState();
        if (state == 1) {
            bottom_view.UpdateModeSetting();
        }
    }

    public void UpdateBroadState() {
        if (bottom_view != null) {
            bottom_view.UpdateBroadState();
        }
    }

    public void setLocation() {
        if (user_info_view != null) {
            user_info_view.setLocation();
        }
    }

    @Override
    public void onRefresh() {
        // Reports the GPS state to the activity on every refresh, then starts the info fetch
        // whether or not GPS is on.
        boolean isOpenGps = Utility.isGpsEnable(mainActivity);
        if (!isOpenGps) {
            mainActivity.ShowNoGpsLayout(true);
        } else {
            mainActivity.ShowNoGpsLayout(false);
        }
        GetSelfInfo();
    }

    /**
     * When a request is already running, this returns before StopGetSelfInfo, so the running
     * request is kept rather than replaced.
     */
    private void GetSelfInfo() {
        if (connectionGetMySelfInfo != null) {
            return;
        }
        StopGetSelfInfo();
        NetConnectionThread.FRequestCallBack callback = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onFailure(Object request, BaseNetConnection.ResponseCode resultCode) {
                OnRefreshSelfInfoCallback(false);
                Utility.toastGolbalMsg(mainActivity, resultCode.getMessage());
                connectionGetMySelfInfo = null;
            }

            @Override
            public void onCanceled(Object request) {
                connectionGetMySelfInfo = null;
            }

            @Override
            public void onSuccess(Object request, BaseNetConnection.ResponseCode responseCode) {
                // Success order: activity state and photo review, then a one-time IM login, then
                // the chat panel, then a full redraw through InitData, then the red packet badge
                // and the countdown packet from the response values.
                if (request instanceof NetConnectionGetMySelfInfo) {
                    NetConnectionGetMySelfInfo netConnectionGetMySelfInfo = (NetConnectionGetMySelfInfo) request;
                    if (netConnectionGetMySelfInfo != null) {
                        if (mainActivity != null) {
                            mainActivity.UpdateUserState();
                            mainActivity.UpdatePhotoReview();
                        }
                        if (mApplication.getBaseAppConfig().isLoginIM()) {
                            mainActivity.loginFinalsChat();
                            // The flag is consumed here, so later refreshes skip the chat login
                            // until something sets it again.
                            mApplication.getBaseAppConfig().setLoginIM(false);
                        }
                        if (mApplication != null) {
                            mApplication.UpdateChatPanel();
                        }
                        OnRefreshSelfInfoCallback(true);
                        UpdateRedPacket();
                        int countdownRedPacketState = netConnectionGetMySelfInfo.getCountdownRedPacketState();
                        int countDownRedTime = netConnectionGetMySelfInfo.getRedPacketCountdownTime();
                        UpDateCountDownPacket(countdownRedPacketState, countDownRedTime);
                    }
                    // Clears the activity's static refreshPacket flag once a self-info response
                    // has been handled.
                    MainVoiceActivity.refreshPacket = false;
                }
                connectionGetMySelfInfo = null;
            }
        };
        connectionGetMySelfInfo = new NetConnectionGetMySelfInfo(mainActivity, callback);
        connectionGetMySelfInfo.setMiniWaitTime(500);
        connectionGetMySelfInfo.PostData(0, "", "");
    }

    private void StopGetSelfInfo() {
        if (connectionGetMySelfInfo != null) {
            connectionGetMySelfInfo.StopThread();
            connectionGetMySelfInfo = null;
        }
    }

    /**
     * Public so other code can end a refresh; true reloads every view through InitData, while
     * false only stops the spinner.
     */
    public void OnRefreshSelfInfoCallback(boolean isSuccess) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
        if (isSuccess) {
            InitData();
        }
    }

    @Override
    public void onClick(View v) {

        // With no network, every click stops here, except the button that opens the GPS
        // settings.
        boolean flag = DeviceUtils.isHasNetWork(mainActivity);
        if (!flag && !v.equals(tv_open_gps)) {
            Utility.toastGolbalMsg(mainActivity, R.string.app_nonetwork);
            return;
        }

        // Views are matched by equals against the stored references; a click from any other view
        // falls through and does nothing.
        if (v.equals(group_num_view)) {
            GoGroupTask();
        } else if (v.equals(recommend_packet)) {
            GrabRedPackage();
        } else if (v.equals(tv_open_gps)) {
            if (mPermissionSetUtil != null) {
                mPermissionSetUtil.OpenGpsSetting();
            }
        } else if (v.equals(tv_packet_gif)) {
            Utility.openCountDownPacket(mainActivity, 1, "");
        }
    }

    /**
     * Unlike GetSelfInfo, a new grab stops any grab still running instead of being skipped.
     */
    private void GrabRedPackage() {
        StopGrabRedPackage();
        // Takes the first packet ID; UpdateSmallRedPacket makes the button visible only while this
        // list has entries and the system flag is 1.
        final String packetID = mApplication.getBaseUserInfoConfig().getSmallRedPackageList().get(0);
        NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object request, BaseNetConnection.ResponseCode responseCode) {
                if (request instanceof NetConnectionGrabRedPackage) {
                    NetConnectionGrabRedPackage connectionGrabRedPackage = (NetConnectionGrabRedPackage) request;
                    if (connectionGrabRedPackage != null) {
                        double price = connectionGrabRedPackage.getGrabMoney();
                        String id = connectionGrabRedPackage.getPacketID();
                        String stateMsg = connectionGrabRedPackage.getStateMsg();
                        mainActivity.GrabPacketSuccess(price, id, stateMsg);
                        connectionGrabRedPackage.UpdateSmallRedPackage();
                        mainActivity.ShowSmallRedPackage();
                    }
                }
            }

            @Override
            public void onFailure(Object request, BaseNetConnection.ResponseCode resultCode) {
                boolean isOk = com.alvirel.net.NetConnectionThread.IsResultNetSuccess(resultCode);
                if (isOk) {
                    if (request instanceof NetConnectionGrabRedPackage) {
                        NetConnectionGrabRedPackage connectionGrabRedPackage = (NetConnectionGrabRedPackage) request;
                        String id = connectionGrabRedPackage.getPacketID();
                        String stateMsg = connectionGrabRedPackage.getStateMsg();
                        mainActivity.GrabPacketSuccess(0, id, stateMsg);
                        connectionGrabRedPackage.UpdateSmallRedPackage();
                        mainActivity.ShowSmallRedPackage();
                    }
                }
                Utility.toastGolbalMsg(mainActivity, resultCode.getMessage());
            }

            @Override
            public void onCanceled(Object request) {
            }
        };
        netConnectionGrabRedPackage = new NetConnectionGrabRedPackage(mainActivity, 0, 0, 2, callBack);
        String longitude = "0";
        String dimension = "";
        netConnectionGrabRedPackage.PostData(packetID, longitude, dimension);
    }

    private void StopGrabRedPackage() {
        if (netConnectionGrabRedPackage != null) {
            netConnectionGrabRedPackage.StopThread();
            netConnectionGrabRedPackage = null;
        }
    }

    /**
     * The configured URL goes through FormatUtile.replaceWebUr with the application, then opens in
     * a web view under the configured task title.
     */
    private void GoGroupTask() {
        String title = mApplication.getBaseUserInfoConfig().getGroupTaskName();
        String url = mApplication.getBaseUserInfoConfig().getGroupTaskUrl();
        url = FormatUtile.replaceWebUr(url, mApplication);
        Utility.openWebviewActivity(mainActivity, url, title);
    }

    /**
     * Invoked as the StopWorkDialog callback, and also called directly from ShowNoGpsLayout when
     * GPS turns off while working; it asks the activity for state 0.
     */
    @FCallback(name = StopWorkDialog.class)
    public void stopWork() {
        StartWorkStateReq req = new StartWorkStateReq(0, 1);
        if (mainActivity != null) {
            mainActivity.ChangeWorkState(req);
        }
    }

    @FCallback(name = TransportModeDialog.class)
    public void startWorking(int mode) {
        StartWorkStateReq req = new StartWorkStateReq(1, 1);
        req.setTransportMode(mode + "");
        if (mainActivity != null) {
            mainActivity.ChangeWorkState(req);
        }
    }

    @FCallback(name = MainVoiceActivity.class)
    public void CallUpdateWorkState(int state) {
        setBtnState(state, true);
        if (state == 0) {
            dismissDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StopGetSelfInfo();
        StopGrabRedPackage();
        if (fImageLoader != null) {
            fImageLoader.onDestroy();
            fImageLoader = null;
        }
        if (user_info_view != null) {
            user_info_view.onDestory();
        }
        if (bottom_view != null) {
            bottom_view.onDestory();
        }
        if (content_view != null) {
            content_view.onDestory();
        }
        if (recommend_view != null) {
            recommend_view.onDestroy();
        }
        StopCountDown();
    }

    /**
     * Created in onCreate; onPause empties it and onResume restarts the location loop on it.
     */
    Handler mHandler;

    @Override
    public void onPause() {
        // Passing null drops every pending post, including the self-reposting updateLocation, so
        // location updates stop while the fragment is paused.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Removing updateLocation before posting it keeps repeated resumes from starting a second
        // chain; the first run comes after 500 ms and each later run 35000 ms after the previous
        // one.
        RefreshInfo();
        if (mHandler != null) {
            mHandler.removeCallbacks(updateLocation);
            mHandler.postDelayed(updateLocation, 500);
        }
        if (bottom_view != null) {
            bottom_view.UpdateTransportDialog();
        }
        UpdateSmallRedPacket();
        if (user_info_view != null) {
            user_info_view.UpdateIsEffects();
        }
        UpdateRedPacket();
        super.onResume();
    }

    // Refreshes the location periodically while the fragment is resumed
    Runnable updateLocation = new Runnable() {
        // Reposts itself each time it runs, so the chain ends only when onPause clears the
        // handler.
        @Override
        public void run() {
            setLocation();
            if (mHandler != null) {
                mHandler.postDelayed(updateLocation, 35000L);
            }
        }
    };

    public void RefreshInfo() {
        if (content_view != null) {
            content_view.setPushTip();
        }
    }

    /**
     * Before the views are prepared this only stores the flag, and InitView's own ShowNoGpsLayout
     * call applies it later.
     */
    public void setShowNoGpsLayout(boolean isShowNoGpsLayout) {
        this.isShowNoGpsLayout = isShowNoGpsLayout;
        if (isPrepared) {
            ShowNoGpsLayout();
        }
    }

    /**
     * Showing the no-GPS layout while the work state is 1 also asks to stop work. Hiding it
     * restores the bottom view only when the account state is not -7.
     */
    public void ShowNoGpsLayout() {
        if (isShowNoGpsLayout) {
            int startWorkState = mApplication.getBaseAppConfig().getStartWorkState();
            if (startWorkState == 1) {
                stopWork();
            }
            mRefreshLayout.setVisibility(View.GONE);
            bottom_view.setVisibility(View.GONE);
            ll_open_gps.setVisibility(View.VISIBLE);
        } else {
            mRefreshLayout.setVisibility(View.VISIBLE);
            int accountState = mApplication.getBaseUserInfoConfig().getAccountState();
            if (accountState != -7) {
                bottom_view.setVisibility(View.VISIBLE);
            }
            ll_open_gps.setVisibility(View.GONE);
        }
    }

    private void dismissDialog() {
        if (bottom_view != null) {
            bottom_view.dissmissStopWorkDialog();
        }
    }

    /**
     * Reports whether the bottom view says its stop-work dialog is showing, or false before
     * InitView has set bottom_view.
     */
    public boolean isShowModeDialog() {
        if (bottom_view != null) {
            return bottom_view.isShowStopWorkDialog();
        } else {
            return false;
        }
    }


    /**
     * Created lazily in takePhoto; until then, permission and activity results are not forwarded
     * to it.
     */
    SelectPhotoUtils selectPhotoUtils;

    @Override
    void RefreshData() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (selectPhotoUtils != null) {
            selectPhotoUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (selectPhotoUtils != null) {
                selectPhotoUtils.onActivityResult(requestCode, resultCode, data);
            }
            switch (requestCode) {
                case 4:
                    if (selectPhotoUtils != null) {
                        selectPhotoUtils.StartCropImage(1, 1, 5);
                    }
                    break;
                case 5:
                    if (selectPhotoUtils != null) {
                        if (bottom_view != null) {
                            bottom_view.UpdatePic(selectPhotoUtils.getPhotoPath());
                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showChatView() {
    }

    /**
     * Reuses one SelectPhotoUtils instance, bound to this fragment so that its results come back
     * through the two overrides above.
     */
    public void takePhoto() {
        if (selectPhotoUtils == null) {
            selectPhotoUtils = new SelectPhotoUtils(mainActivity, this);
        }
        selectPhotoUtils.TakePhoto(4, 12);
    }

    public void hideModeDialog() {
        if (bottom_view != null) {
            bottom_view.hideStopWorkDialog();
        }
    }

    public void refreshUnReadCount() {
        // Falls back to 0 unread messages when the application reference is null.
        int count = 0;
        if (mApplication != null) {
            count = mApplication.getBaseAppConfig().getUnReadChatMessageCount();
        }
        if (content_view != null) {
            content_view.refreshUnReadCount(count);
        }
    }

    /**
     * The button shows only when the system flag equals 1 and the list is non-empty, with the
     * count as the badge text, e.g. 3 packets give "3". Hiding leaves the old badge text in place.
     */
    public void UpdateSmallRedPacket() {
        int size = mApplication.getBaseUserInfoConfig().getSmallRedPackageList().size();
        int isShow = mApplication.getBaseSystemConfig().getIsShowHangzhouRedBag();
        if (isShow == 1 && size > 0) {
            if (recommend_packet != null) {
                recommend_packet.setVisibility(View.VISIBLE);
            }
            if (appheader_img_point != null) {
                appheader_img_point.setText(size + "");
            }
        } else {
            if (recommend_packet != null) {
                recommend_packet.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The red bag view is shown only while the red packet list has entries; updateRedNum receives
     * the list size.
     */
    public void UpdateRedPacket() {
        int size = mApplication.getBaseUserInfoConfig().getRedPackedList().size();
        if (size > 0) {
            if (red_bag != null) {
                red_bag.setVisibility(View.VISIBLE);
                red_bag.updateRedNum(size);
            }
        } else {
            if (red_bag != null) {
                red_bag.setVisibility(View.GONE);
            }
        }
    }

    public void changeHead() {
        user_info_view.changeHead();
    }

    /**
     * The milestone view is refreshed only when the switch equals 1, while today's money is
     * updated in every case.
     */
    private void UpdateMileStone() {
        if (mApplication != null) {
            if (mApplication.getBaseUserInfoConfig().getMileStoneSwitch() == 1) {
                if (user_info_view != null) {
                    user_info_view.refreshCustomView(mApplication.getBaseUserInfoConfig().getMileStoneNodeInfos());
                }
            }
        }
        if (user_info_view != null) {
            user_info_view.UpdateTodayMoney();
        }
    }

    /**
     * StopCountDown ends any running countdown first. States 0 and 4 hide both views, 1 shows the
     * animated image, 2 starts a countdown from time, and 3 only updates the shown time. Any other
     * value leaves both views' visibility unchanged.
     */
    private void UpDateCountDownPacket(int state, int time) {
        StopCountDown();
        if (state == 0) {
            count_packet_view.setVisibility(View.GONE);
            tv_packet_gif.setVisibility(View.GONE);
            Glide.clear(tv_packet_gif);
        } else if (state == 1) {
            count_packet_view.setVisibility(View.GONE);
            tv_packet_gif.setVisibility(View.VISIBLE);
            // A Glide failure is only printed, which leaves the image view visible but empty.
            try {
                Glide.with(this).load(R.drawable.count_down_bag_gif).into(new GlideDrawableImageViewTarget(tv_packet_gif));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (state == 2) {
            tv_packet_gif.setVisibility(View.GONE);
            Glide.clear(tv_packet_gif);
            count_packet_view.setVisibility(View.VISIBLE);
            count_packet_view.startCount(time);
        } else if (state == 3) {
            tv_packet_gif.setVisibility(View.GONE);
            Glide.clear(tv_packet_gif);
            count_packet_view.setVisibility(View.VISIBLE);
            count_packet_view.UpdateTime(time);
        } else if (state == 4) {
            count_packet_view.setVisibility(View.GONE);
            tv_packet_gif.setVisibility(View.GONE);
            Glide.clear(tv_packet_gif);
        }
    }

    /**
     * Used both before each new countdown state and in onDestroy; it is null-safe, so it can run
     * before InitView has found the view.
     */
    public void StopCountDown() {
        if (count_packet_view != null) {
            count_packet_view.onDestroy();
        }
    }
}
