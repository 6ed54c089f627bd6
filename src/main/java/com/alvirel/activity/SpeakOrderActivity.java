/*
 * Shows an incoming order as a real-time grab dialog on its own screen, waking the screen first.
 * onCreate reads the order from the intent, which may end the activity or redirect it, and builds
 * the dialog (and an optional map) only if the activity is not finishing. A local broadcast
 * receiver lets other parts of the app close the dialog or reset its grab timer. onDestroy tears
 * down the map, both dialogs, the receiver and the screen manager.
 */
package com.alvirel.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.alvirel.activity.newres.GrabErrorDialog;
import com.alvirel.view.CustomMapView;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.SpeakOrderUtils;
import com.milanix.beltanex.worker.activity.BaseActivity;
import com.milanix.beltanex.worker.activity.SplashActivity;
import com.milanix.beltanex.worker.activity.voice.RealTimeOrderDialog;
import com.milanix.beltanex.worker.bordcase.ScreenManager;
import com.milanix.beltanex.worker.model.OrderModel;

public class SpeakOrderActivity extends BaseActivity {

    RealTimeOrderDialog orderDialog;
    OrderModel model = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitData();
        // InitData may already have called finish, for a missing order or a redirect, so the
        // dialog is built only when that did not happen.
        if (!isFinishing()) {
            InitView();
        }
    }

    private void InitData() {

        // The receiver is registered before any early return, so onDestroy's unregister is
        // balanced on every path.
        RegisterReceiver();

        if (getIntent().hasExtra("OrderModel")) {
            model = getIntent().getParcelableExtra("OrderModel");
        }

        isShowMap = getIntent().getBooleanExtra("isShowMap", false);

        SpeakOrderUtils speakOrderUtils = mApplication.getSpeakOrderUtils();


        // Without an order there is nothing to announce, so the show flag is reset so the
        // speak-order helper does not treat a dialog as open.
        if (model == null) {
            speakOrderUtils.setShowOrderDialog(false);
            Utility.toastGolbalMsg(this, "语音播报失败");
            finish();
            return;
        }
        mScreenManager = new ScreenManager(getApplication());
        mScreenManager.OpenScreen();

        // With no current order and no dialog flagged as open, this screen does not stay: it goes
        // to the splash screen when there is no login token, otherwise to the main screen.
        if (speakOrderUtils.getCurrentOrderModel() == null && !speakOrderUtils.isShowOrderDialog()) {
            if (TextUtils.isEmpty(mApplication.getBaseUserInfoConfig().getToken())) {
                Intent intent = new Intent(this, SplashActivity.class);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                startActivity(intent);
                finish();
            } else {
                startActivity(Utility.getMainIntent(this));
                finish();
            }
        }
    }

    ScreenManager mScreenManager;

    private void InitView() {

        if (orderDialog == null) {
            orderDialog = new RealTimeOrderDialog(this);
        }
        orderDialog.refreshView(model, isShowMap);
        orderDialog.show();

        //需要显示地图时初始化地图
        if (isShowMap) {
            // The map is created lazily and only when the intent asked for it.
            getRealMapView();
        }
    }


    @Override
    protected void onDestroy() {
        DestroyOrderDialog();
        DestroyFailGrab();
        UnRegisterReceiver();
        if (mScreenManager != null) {
            mScreenManager.onDestory();
        }
        mScreenManager = null;
        super.onDestroy();
    }

    private CustomMapView mRealMapView;// 地图控件
    //    是否显示地图
    boolean isShowMap;

    public CustomMapView getRealMapView() {
        if (mRealMapView == null && !isFinishing()) {
            mRealMapView = new CustomMapView(this);
            // The map is centred on the application's last known location at zoom 17, and
            // onCreate(null) starts its lifecycle before use.
            mRealMapView.Init(new LatLng(mApplication.getLocationBean().getLatitude(), mApplication
                    .getLocationBean().getLongitude()), 17.0F);
            mRealMapView.onCreate(null);
        }
        return mRealMapView;
    }

    private void DestroyOrderDialog() {
        // The map is destroyed before the dialog is dismissed and released.
        if (mRealMapView != null) {
            mRealMapView.onDestroy();
            mRealMapView = null;
        }
        if (orderDialog != null) {
            orderDialog.dismiss();
            orderDialog.onDestory();
        }
        orderDialog = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPauseOrderDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeOrderDialog();
    }

    /**
     * The filter lists ten actions, but only "push_close_dialog" and "update_real_time_dialog" are
     * acted on; broadcasts arriving without a login token are ignored.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            if (TextUtils.isEmpty(mApplication.getBaseUserInfoConfig().getToken()))
                return;
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if ("push_close_dialog".equals(action)) {
                CloseGrabDialog();
            } else if ("update_real_time_dialog".equals(action)) {//更新重新计时器
                // The timer is reset only for SubType 2; a missing extra reads as 0 and does
                // nothing.
                int mType = intent.getIntExtra("SubType", 0);
                if (mType == 2) {
                    UpdateGrabTime();
                }
            }
        }
    };

    public void onPauseOrderDialog() {
        if (mRealMapView != null) {
            mRealMapView.onPause();
        }
    }

    public void onResumeOrderDialog() {
        if (mRealMapView != null) {
            mRealMapView.onResume();
        }
    }

    public void RegisterReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("push_location_order_action");
        intentFilter.addAction("push_speak_content_action");
        intentFilter.addAction("push_four_content_action");
        intentFilter.addAction("push_update_user_data");
        intentFilter.addAction("push_msg_center_action");
        intentFilter.addAction("push_delete_action");
        intentFilter.addAction("push_turnorder_msg");
        intentFilter.addAction("update_home_info");
        intentFilter.addAction("push_close_dialog");//关闭对话弹窗
        intentFilter.addAction("update_real_time_dialog");//更新抢单计时


        Utility.RegisterLocalReceiver(this, receiver, intentFilter);
    }

    public void UnRegisterReceiver() {
        Utility.UnRegisterLocalReceiver(this,
                receiver);
    }

    /**
     * 关闭抢单提示
     */
    public void CloseGrabDialog() {
        if (orderDialog != null) {
            orderDialog.dismiss();
        }
        // The whole activity finishes, not just the dialog.
        finish();
    }

    //    更新抢单计时
    public void UpdateGrabTime() {
        if (orderDialog != null) {
            orderDialog.UpdateGrabTime();
        }
    }


    private GrabErrorDialog grabErrorDialog;

    public void showFailGrab(String msg, int result) {
        if (orderDialog != null) {
            orderDialog.dismiss();
        }
        // One error dialog is reused across failures, and only its text is updated each time.
        if (grabErrorDialog == null) {
            grabErrorDialog = new GrabErrorDialog(this);
        }
        grabErrorDialog.setErrorTips(msg, result);
        grabErrorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Closing the error dialog tells the speak-order helper its dialog is gone.
                mApplication.getSpeakOrderUtils().dismiss();
            }
        });
        grabErrorDialog.show();
    }

    private void DestroyFailGrab() {
        if (grabErrorDialog != null) {
            grabErrorDialog.dismiss();
            grabErrorDialog = null;
        }
    }


    public void failGrab(String msg,int result) {
        showFailGrab(msg,result);
    }
}
