/*
 * Drives the settings screen: it wires a click handler to each row, opens other screens or web
 * pages, and runs several background requests (clear cache, fetch the cancellation notice, change
 * work state, log out). Each request is held in a field, stopped before it is replaced, and
 * stopped again in onDestroy. It also manages a one-city offline map download through
 * MKOfflineMap. DownloadState is moved by row taps, by SDK progress in onGetOfflineMapState and by
 * onPause, and UpdateView renders it. initView must run before initData, because initData calls
 * UpdateView and changes views that initView looks up.
 */
package com.milanix.beltanex.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.alvirel.dialog.BaseDialog;
import com.alvirel.dialog.CommonDialog;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.qiyukf.unicorn.api.RequestCallback;
import com.qiyukf.unicorn.api.Unicorn;
import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.acom.BaseUserInfoConfig;
import com.milanix.beltanex.worker.asyn.ClearCacheAsyn;
import com.milanix.beltanex.worker.asyn.net.NetConnectionChangeWorkState;
import com.milanix.beltanex.worker.asyn.net.NetConnectionExitApp;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetCommonQuestion;
import com.milanix.beltanex.worker.req.StartWorkStateReq;
import com.milanix.beltanex.worker.view.CancelAgreementDialog;

import finals.AppBar;
import finals.view.BottomProgressBar;
import finals.view.DialogNavNew;
import finals.view.MySwitch;

import java.util.ArrayList;

/**
 * The activity is its own click listener for every row, its own checked-change listener for the
 * switch, and its own offline map listener, so the handlers below dispatch on view id or on
 * callback type.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, MKOfflineMapListener {

    private AppBar mAppBar;
    private Button btn_more_exit;

    private RelativeLayout changepassword_rl;
    private RelativeLayout about_rl;

    private RelativeLayout changephone_rl;

    private Context mContext;

    private View nav_setting;

    private BaseApplication app;

    /**
     * The initial checked state comes from the app config, where 1 means checked. A user toggle
     * sends a work-state request, and a failed request flips the switch back while ignoreChange is
     * set.
     */
    MySwitch uuBoxSwitch;// 是否乘坐hotbox

    private RelativeLayout cancel_agreement;

    /**
     * Created lazily by ShowCancelAgreement and then reused; onDestroy dismisses it, destroys it
     * and sets it to null.
     */
    public CancelAgreementDialog cancelAgreementDialog;

    private View offlineNaView;// 下载离线地图

    private TextView offlineNavTextView;

    private TextView pushTestTextView;

    private View pushTestView;// 接单测试


    private BottomProgressBar mProgressBar;

    /**
     * Created and initialised in initData and released in onDestroy; every offline map call in
     * this class goes through it, so it cannot be used before initData runs.
     */
    private MKOfflineMap mOffline = null;// 离线地图

    /**
     * One shared intent field reused by several click branches; each assignment replaces the
     * previous intent.
     */
    private Intent intent;

    /**
     * Offline map id of the located city, or -1 when no match is found. It is resolved only when
     * the map is not already fully downloaded, so in the completed state it stays -1 and onPause
     * skips its check.
     */
    int cityID = -1;

    // 0 未下载, 1 下载中, 2 暂停, 3 下载完成, 4 下载失败
    int DownloadState = 0;

    private View toolSetting;//工具设置

    private View offlineView;

    private View accountView;//提现账户
    
    View privacy_protocol;

    //修改支付密码列表项
    View change_pay_password_rl;

    View clear_cache;
    //抢单列表项
    private View grab_setting;

    private View phone_setting;

    private RelativeLayout performance_setting;

    /**
     * Each running request object is kept so that a later call or onDestroy can stop it with
     * StopThread; the matching Stop method then clears the field.
     */
    ClearCacheAsyn mClearCacheAsyn;

    NetConnectionChangeWorkState netConnectionChangeWorkState;

    NetConnectionExitApp netConnectionExitApp;

    NetConnectionGetCommonQuestion getCommonQuestion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        app = (BaseApplication) getApplicationContext();
        setContentView(R.layout.activity_setting);
        // Views must be looked up first, because initData uses grab_setting, privacy_protocol and
        // the download row views.
        initView();
        initData();

    }

    private void initView() {
        mAppBar = (AppBar) findViewById(R.id.app_bar);
        mAppBar.setTitle("设置");
        // Head view id 0 closes the screen; other ids are ignored.
        AppBar.onHeadViewClickListener mOnHeadViewClickListener = new AppBar.onHeadViewClickListener() {

            @Override
            public void onHeadViewClicked(int id, View v) {

                switch (id) {
                    case 0:
                        finish();
                        break;

                    default:
                        break;

                }
            }
        };
        mAppBar.setOnHeadViewClickListener(mOnHeadViewClickListener);

        btn_more_exit = (Button) findViewById(R.id.btn_more_exit);
        btn_more_exit.setOnClickListener(this);

        about_rl = (RelativeLayout) findViewById(R.id.about_rl);
        about_rl.setOnClickListener(this);

        changepassword_rl = (RelativeLayout) findViewById(R.id.changepassword_rl);
        changepassword_rl.setOnClickListener(this);



        performance_setting = (RelativeLayout) findViewById(R.id.performance_setting);
        performance_setting.setOnClickListener(this);

        phone_setting = findViewById(R.id.phone_setting);
        phone_setting.setOnClickListener(this);

        changephone_rl = (RelativeLayout) findViewById(R.id.changephone_rl);
        changephone_rl.setOnClickListener(this);

        accountView = findViewById(R.id.account_item);
        accountView.setOnClickListener(this);

        cancel_agreement = (RelativeLayout) findViewById(R.id.cancel_agreement);
        cancel_agreement.setOnClickListener(this);

        toolSetting = findViewById(R.id.tool_setting);
        toolSetting.setOnClickListener(this);

        offlineView = findViewById(R.id.offline_video);
        offlineView.setOnClickListener(this);


        uuBoxSwitch = (MySwitch) findViewById(R.id.ubox_switch);

        if (app.getBaseAppConfig().getCarryHotBox() == 1) {
            uuBoxSwitch.setChecked(true);
        } else {
            uuBoxSwitch.setChecked(false);
        }
        uuBoxSwitch.setOnCheckedChangeListener(this);

        offlineNaView = findViewById(R.id.offline_nav);
        offlineNaView.setOnClickListener(this);

        pushTestView = findViewById(R.id.push_test_setting);
        pushTestView.setOnClickListener(this);
        pushTestTextView = (TextView) findViewById(R.id.push_test_name);
        pushTestTextView.setText("接单常规检测");

        offlineNavTextView = (TextView) findViewById(R.id.offline_nav_txt);
        mProgressBar = (BottomProgressBar) findViewById(R.id.download_off_pro);

        change_pay_password_rl = findViewById(R.id.change_pay_password_rl);
        // The pay password row is shown only when the user config reports a pay password as set
        // (value 1); the click listener is attached either way.
        if (app.getBaseUserInfoConfig().getIsSetPayPwd() == 1) {
            change_pay_password_rl.setVisibility(View.VISIBLE);
        } else {
            change_pay_password_rl.setVisibility(View.GONE);
        }
        change_pay_password_rl.setOnClickListener(this);

        grab_setting = findViewById(R.id.grab_setting);
        grab_setting.setOnClickListener(this);

        nav_setting = findViewById(R.id.nav_setting);
        nav_setting.setOnClickListener(this);

        clear_cache = findViewById(R.id.clear_cache);
        clear_cache.setOnClickListener(this);

        privacy_protocol = findViewById(R.id.privacy_protocol);
        privacy_protocol.setOnClickListener(this);

    }

    private void initData() {
        // init receives this activity as the MKOfflineMapListener, which is how download progress
        // reaches onGetOfflineMapState.
        mOffline = new MKOfflineMap();
        mOffline.init(this);

        // If the located city already has a complete download, the row starts in the completed
        // state; otherwise the city id is looked up so that a tap can start the download.
        if (getIsDownloadOfflineMap())
            DownloadState = 3;
        else {
            DownloadState = 0;
            cityID = getCityId(app.getLocationBean().getCity());
        }
        // Renders the starting label and selection for whatever DownloadState was just chosen.
        UpdateView(0);

        // The grab setting row is hidden here after initView gave it a click listener.
        grab_setting.setVisibility(View.GONE);

        // The privacy row appears only when the system config holds a non-empty agreement link;
        // the click branch reads that same link.
        if (!TextUtils.isEmpty(app.getBaseSystemConfig().getDriverPrivacyAgreementLink())){
            privacy_protocol.setVisibility(View.VISIBLE);
        }else {
            privacy_protocol.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // The offline map is released first. Then the cancel dialog is dismissed and dropped, and
        // each request this screen may still have running is stopped.
        if (mOffline != null) {
            mOffline.destroy();
        }
        if (cancelAgreementDialog != null) {
            cancelAgreementDialog.dismiss();
            cancelAgreementDialog.onDestroy();
            cancelAgreementDialog = null;
        }
        StopGoExit();
        StopChangeWorkState();
        StopGetCommonQuestion();

        StopClearCache();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_more_exit:
                ShowExit();
                break;
            case R.id.about_rl:
                Utility.statistics(mContext, SettingActivity.class.getSimpleName(), AboutActivity.class.getSimpleName(), "ToAboutUs");
                intent = new Intent(this, AboutActivity.class);
                startActivity(intent);

                break;
            case R.id.account_item:
                Utility.statistics(mContext, SettingActivity.class.getSimpleName(), WebViewtActivity.class.getSimpleName(), "ToTiXian");
                Utility.IntentWeb(this, app, "提现账户", "4023", "");
                break;

            case R.id.changepassword_rl: {
                Utility.statistics(mContext, SettingActivity.class.getSimpleName(), ModifyPwdActivity.class.getSimpleName(), "ToModifyPwd");
                intent = new Intent(this, ModifyPwdActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            }

            case R.id.changephone_rl:
                Utility.statistics(mContext, SettingActivity.class.getSimpleName(), ModifyPhoneActivity.class.getSimpleName(),
                        "ChangePhone");
                startActivity(new Intent(this, ModifyPhoneActivity.class));
                break;

            case R.id.cancel_agreement:
                GetCommonQuestion();
                break;

            case R.id.offline_nav:
                // States 0, 2 and 4 start or resume the download for cityID, state 1 pauses it,
                // and state 3 (completed) does nothing. A false return from the SDK call moves the
                // row to state 4. Example: tapping while paused (2) calls start; on success the
                // label reads 0% through UpdateView(0) until progress callbacks arrive.
                if (DownloadState == 0
                        || DownloadState == 2
                        || DownloadState == 4) {
                    if (mOffline.start(cityID))
                        DownloadState = 1;
                    else
                        DownloadState = 4;
                    UpdateView(0);
                } else if (DownloadState == 1) {
                    if (mOffline.pause(cityID))
                        DownloadState = 2;
                    else
                        DownloadState = 4;
                    UpdateView(0);
                }
                break;
            case R.id.offline_video:
                Utility.statistics(mContext, SettingActivity.class.getSimpleName(), OffLineActivity.class.getSimpleName(), "ToOffLine");
                intent = new Intent(this, OffLineActivity.class);
                startActivity(intent);
                break;
            case R.id.push_test_setting:
            	 // 安卓5.0以上处理
                if (Build.VERSION.SDK_INT >= 21) {
                    Intent i = new Intent(mContext, NewOrderTestActivity.class);
                    mContext.startActivity(i);
                } else {
                    Intent i = new Intent(mContext, OrdersTestingActivity.class);
                    mContext.startActivity(i);
                }
                break;

            case R.id.change_pay_password_rl: {
                Utility.statistics(mContext, SettingActivity.class.getSimpleName(), SetPayPasswordActivity.class.getSimpleName(),
                        "ToSetPayPassword");
                // Uses a local intent, not the shared field. The extra key here is Type with a
                // capital T, unlike the lower-case type key passed to the login password screen.
                Intent intent = new Intent(this, SetPayPasswordActivity.class);
                intent.putExtra("Type", 1);
                startActivity(intent);
                break;
            }

            case R.id.tool_setting:
                Utility.statistics(mContext, SettingActivity.class.getSimpleName(), WebViewtActivity.class.getSimpleName(),
                        "ToTransportSetting");
                Utility.IntentWeb(mContext, app, "", "4052", "");
                break;

            case R.id.phone_setting:
                Utility.openWebviewActivity(SettingActivity.this, FormatUtile.replaceWebUr(mApplication.getBaseSystemConfig().getUCourseUrl(), mApplication), "");
                break;

            case R.id.grab_setting:
                Utility.statistics(mContext, SettingActivity.class.getSimpleName(), PerformanceSettingActivity.class.getSimpleName(), "GrabSetting");
                startActivity(new Intent(this, GrabSettingActivity.class));
                break;

            case R.id.performance_setting:
                Utility.statistics(mContext, SettingActivity.class.getSimpleName(), PerformanceSettingActivity.class.getSimpleName(), "PerformanceSetting");
                startActivity(new Intent(this, PerformanceSettingActivity.class));
                break;

            case R.id.nav_setting:
                ShowNavSetting();
                break;

            case R.id.clear_cache:
                ClearCache();
                break;
            case R.id.privacy_protocol:
                String html = app.getBaseSystemConfig().getDriverPrivacyAgreementLink();
                Intent i = new Intent(SettingActivity.this, WebViewtActivity.class);
                i.putExtra("title", "隐私协议");
                i.putExtra("url", FormatUtile.replaceWebUr(html, app));
                startActivity(i);
                break;
        }

    }

    /**
     * Any earlier clear-cache task is stopped first, so only one runs at a time. Success and
     * failure both toast the response message, but only when the callback tag is a ClearCacheAsyn.
     */
    private void ClearCache() {
        StopClearCache();
        mClearCacheAsyn = new ClearCacheAsyn(SettingActivity.this, new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onSuccess(Object tag, BaseNetConnection.ResponseCode code) {
                if (tag instanceof ClearCacheAsyn) {
                    Utility.toastGolbalMsg(SettingActivity.this, code.getMessage());
                }
            }

            @Override
            public void onFailure(Object tag, BaseNetConnection.ResponseCode code) {
                if (tag instanceof ClearCacheAsyn) {
                    Utility.toastGolbalMsg(SettingActivity.this, code.getMessage());
                }
            }

            @Override
            public void onCanceled(Object tag) {

            }
            
        });
        mClearCacheAsyn.PostData();
    }

    private void StopClearCache() {
        if (mClearCacheAsyn != null) {
            mClearCacheAsyn.StopThread();
            mClearCacheAsyn = null;
        }
    }
    
    /**
     * A new dialog with second argument 1 is created on each tap, and no reference to it is kept.
     */
    private void ShowNavSetting(){
		DialogNavNew mDialogNav=new DialogNavNew(SettingActivity.this, 1);
		mDialogNav.show();
    }

    /**
     * The confirmation cannot be dismissed by touching outside it. Only the button reporting code
     * 1 goes on to userLogout, and every button closes the dialog.
     */
    private void ShowExit() {
        CommonDialog mCommonDialog = new CommonDialog(SettingActivity.this, 0);
        mCommonDialog.setSureButtonText("确定");
        mCommonDialog.setCancelButtonText("取消");
        mCommonDialog.setCommonTitle("提示");
        mCommonDialog.setCommonContent("确认退出该账户吗?");
        mCommonDialog.setOnCommonDialogClickListener(new CommonDialog.onCommonDialogClickListener() {

            @Override
            public void onClick(BaseDialog Dialog, int mCode) {
                // 1 为确定按钮
                if (mCode == 1) {
                    userLogout();
                }
                Dialog.dismiss();
            }
        });

        mCommonDialog.setCanceledOnTouchOutside(false);
        mCommonDialog.show();
    }

    /**
     * The user id falls back to an empty string when there is no user config. The request is sent
     * with 3 and that id, and on success the response message becomes the dialog's notification
     * text; a null response code is ignored.
     */
    private void GetCommonQuestion() {
        BaseUserInfoConfig baseUserInfoConfig = mApplication.getBaseUserInfoConfig();
        String userId = "";
        if (baseUserInfoConfig != null) {
            userId = baseUserInfoConfig.getUserId();
        }
        StopGetCommonQuestion();
        getCommonQuestion = new NetConnectionGetCommonQuestion(SettingActivity.this, new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onSuccess(Object tag, BaseNetConnection.ResponseCode code) {
                if (code != null) {
                    ShowCancelAgreement(code.getMessage());
                }

            }

            @Override
            public void onFailure(Object tag, BaseNetConnection.ResponseCode code) {
                Utility.toastGolbalMsg(SettingActivity.this, code.getMessage());
            }

            @Override
            public void onCanceled(Object tag) {

            }
            
        });
        getCommonQuestion.PostData(3, userId);
    }

    private void StopGetCommonQuestion() {
        if (getCommonQuestion != null) {
            getCommonQuestion.StopThread();
            getCommonQuestion = null;
        }
    }

    /**
     * The notification text is applied only when the dialog is first created. Later calls reuse
     * the existing dialog, reset it to step 0, and show it only while the activity is not
     * finishing.
     */
    public void ShowCancelAgreement(String notification) {
        if (cancelAgreementDialog == null) {
            cancelAgreementDialog = new CancelAgreementDialog(SettingActivity.this);
            cancelAgreementDialog.setNotification(notification);
        }

        if (cancelAgreementDialog != null) {
            cancelAgreementDialog.setStep(0);
        }

        if (cancelAgreementDialog != null && !isFinishing()) {
            cancelAgreementDialog.show();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // ignoreChange lets code change the switch without sending a request; the rollback in
        // ChangeWorkState's onFailure relies on it. Checked sends a first argument of 1 and
        // unchecked sends 0, both with 2.
        if (buttonView.equals(uuBoxSwitch)) {
            if (uuBoxSwitch.ignoreChange) {
                return;
            }
            StartWorkStateReq changeWorkStateReq;
            if (isChecked) {
                changeWorkStateReq = new StartWorkStateReq(1, 2);

            } else {
                changeWorkStateReq = new StartWorkStateReq(0, 2);

            }
            ChangeWorkState(changeWorkStateReq);
        }
    }

    private void ChangeWorkState(StartWorkStateReq  req) {
        StopChangeWorkState();
        NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onSuccess(Object tag, BaseNetConnection.ResponseCode code) {
                // The success toast appears only when the current request's work-state type is 2,
                // which is the value onCheckedChanged always passes.
                if (netConnectionChangeWorkState != null && netConnectionChangeWorkState.getWorkStateType() == 2) {
                    Utility.toastGolbalMsg(mContext, "修改成功");
                }
            }

            @Override
            public void onFailure(Object tag, BaseNetConnection.ResponseCode code) {
                // 请求失败时恢复开关状态，不再触发监听
                if (uuBoxSwitch != null) {
                    uuBoxSwitch.ignoreChange = true;
                    // Inverting isChecked restores the state from before the user's tap. Example:
                    // the user turns the switch on, the request fails, and the switch returns to
                    // off without sending a second request.
                    uuBoxSwitch.setChecked(!uuBoxSwitch.isChecked());
                    uuBoxSwitch.ignoreChange = false;
                }
                Utility.toastGolbalMsg(SettingActivity.this, code.getMessage());
            }

            @Override
            public void onCanceled(Object tag) {

            }

        };
        netConnectionChangeWorkState = new NetConnectionChangeWorkState(SettingActivity.this, callBack);
        netConnectionChangeWorkState.PostData(req);
    }

    private void StopChangeWorkState() {
        if (netConnectionChangeWorkState != null) {
            netConnectionChangeWorkState.StopThread();
            netConnectionChangeWorkState = null;
        }
    }

    @Override
    public void onGetOfflineMapState(int type, int state) {
        switch (type) {
            // state is passed to getUpdateInfo, the same call onPause makes with cityID. A ratio
            // below 100 keeps state 1 and shows the percent, and a ratio of 100 moves to state 3.
            // Example: ratio 42 shows 42%; ratio 100 shows the completed label with the bar at
            // 100.
            case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {
                MKOLUpdateElement update = mOffline.getUpdateInfo(state);
                if (update != null) {
                    if (update.ratio < 100)
                        DownloadState = 1;
                    else
                        DownloadState = 3;
                    UpdateView(update.ratio);
                }

                break;
            }
            case MKOfflineMap.TYPE_NEW_OFFLINE:
                // A new offline package notice is only logged with its count and does not change
                // DownloadState.
                Log.d("OfflineDemo", String.format("add offlinemap num:%d", state));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        // 停止下载
        if (cityID != -1) {
            MKOLUpdateElement update = mOffline.getUpdateInfo(cityID);

            if (update != null && update.status == MKOLUpdateElement.DOWNLOADING) {
                mOffline.pause(cityID);
                DownloadState = 2;
                UpdateView(0);
            }
        }

        super.onPause();
    }

    /**
     * Searches the SDK's offline city list for a name equal to the located city, checking each
     * top-level record and then its child cities. The first match wins; -1 means no match or an
     * empty or null list.
     */
    private int getCityId(String CityName) {
        ArrayList<MKOLSearchRecord> mCityList = mOffline.getOfflineCityList();
        if (mCityList != null && mCityList.size() > 0) {
            for (MKOLSearchRecord record : mCityList) {
                if (record.cityName.equals(app.getLocationBean().getCity())) {
                    return record.cityID;
                }
                if (record.childCities != null) {
                    for (int i = 0; i < record.childCities.size(); i++) {
                        MKOLSearchRecord record1 = record.childCities.get(i);
                        if (record1.cityName.equals(app.getLocationBean().getCity())) {
                            return record1.cityID;
                        }
                    }
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * True only when some downloaded entry matches the located city name and reports ratio 100. A
     * partial download counts as not downloaded, so initData then resolves cityID and the user can
     * resume it.
     */
    private Boolean getIsDownloadOfflineMap() {
        ArrayList<MKOLUpdateElement> mElement = mOffline.getAllUpdateInfo();
        if (mElement != null && mElement.size() > 0) {
            for (int i = 0; i < mElement.size(); i++) {
                MKOLUpdateElement mOf = mElement.get(i);
                if (mOf.cityName.equals(app.getLocationBean().getCity()) && mOf.ratio == 100) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only states 0, 1 and 3 set the progress bar; states 2 and 4 change the label and leave the
     * bar where it was. The row is selected only in state 1, and values outside 0 to 4 change
     * nothing.
     */
    public void UpdateView(int progress) {
        switch (DownloadState) {
            case 0:
                offlineNavTextView.setText("开始下载");
                mProgressBar.setPercent(progress);
                offlineNaView.setSelected(false);
                break;
            case 1:
                offlineNavTextView.setText(String.format("%d%%", progress));
                mProgressBar.setPercent(progress);
                offlineNaView.setSelected(true);
                break;
            case 2:
                offlineNavTextView.setText("继续下载");
                offlineNaView.setSelected(false);
                break;
            case 3:
                offlineNavTextView.setText("下载完成");
                mProgressBar.setPercent(progress);
                offlineNaView.setSelected(false);
                break;
            case 4:
                offlineNavTextView.setText("下载失败");
                offlineNaView.setSelected(false);
                break;
            default:
                break;
        }
    }

    /**
     * Clears the Unicorn user info. GoExit then runs on success, on failure or on exception, and
     * runs at once when setUserInfo returns false, so logout goes ahead even if that clearing
     * fails.
     */
    private void userLogout() {
        //注销用户
        boolean isUnregisterSuccess = Unicorn.setUserInfo(null, new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                GoExit();
            }

            @Override
            public void onFailed(int code) {
                GoExit();
            }

            @Override
            public void onException(Throwable exception) {
                GoExit();
            }
        });
        if (!isUnregisterSuccess) {
            GoExit();
        }
    }

    /**
     * GoExit stops any earlier exit request first, so repeated calls leave only one running. On
     * success the local user info is cleared and the app exits; on failure only a toast is shown
     * and the user stays logged in.
     */
    private void GoExit() {
        StopGoExit();
        NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onSuccess(Object tag, BaseNetConnection.ResponseCode code) {
                onExit(true);
            }

            @Override
            public void onFailure(Object tag, BaseNetConnection.ResponseCode code) {
                Utility.toastGolbalMsg(mContext, "退出失败(" + code.getMessage() + ")");
            }

            @Override
            public void onCanceled(Object tag) {

            }

        };
        netConnectionExitApp = new NetConnectionExitApp(SettingActivity.this, callBack);
        netConnectionExitApp.PostData();
    }

    private void StopGoExit() {
        if (netConnectionExitApp != null) {
            netConnectionExitApp.StopThread();
            netConnectionExitApp = null;
        }
    }

    /**
     * showMsg is the only guard, and false does nothing; GoExit's success path passes true, which
     * clears the user info before calling Exit.
     */
    private void onExit(boolean showMsg) {
        if (showMsg) {
            app.getBaseApplicationFunction().clearUsreInfo();
            app.Exit();
        }

    }

}
