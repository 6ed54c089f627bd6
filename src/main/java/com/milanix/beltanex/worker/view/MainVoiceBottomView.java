/*
 * Renders the voice assistant's bottom bar, with a mode-settings button, a broadcast-off indicator
 * and start-work/stop-work buttons. It also drives the dialogs those buttons open. The host must
 * first supply the FragmentFirst, the MainVoiceActivity and the image loader through the setters,
 * because the start and stop paths use them directly. Starting work either calls
 * FragmentFirst.startWorking(0) or opens a transport-choice dialog. Stopping work may first fetch
 * tips over the network and then show StopWorkDialog. onDestory cancels any pending request and
 * releases both dialogs.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alvirel.activity.FragmentFirst;
import com.alvirel.activity.MainVoiceActivity;
import com.alvirel.activity.newres.StopWorkDialog;
import com.alvirel.common.DeviceUtils;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.ModeSettingActivity;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetDropWorkTips;

/** 声音助手底部 **/
public class MainVoiceBottomView extends LinearLayout implements
        View.OnClickListener {

    Context mContext;
    BaseApplication mApp;

    /**
     * Stays null until setFimageLoader is called, and is handed to StopWorkDialog each time that
     * dialog is shown.
     */
    FImageLoader fimageLoader = null;

    /**
     * broad_close only has its visibility toggled; unlike the other three views it gets no click
     * listener.
     */
    View btn_mode, broad_close, btn_sb, btn_sg;

    StopWorkDialog stopWorkDialog;//收工弹窗

    FragmentFirst mFragmentFirst;//上班/收工操作
    /**
     * The tips request currently in flight, or null when none is pending; every callback and
     * StopGetWorkTips clear it.
     */
    NetConnectionGetDropWorkTips getDropWorkTips;

    TransportModeDialog transportModeDialog;
    MainVoiceActivity mActivity;

    public MainVoiceBottomView(Context context) {
        this(context, null);
    }

    public MainVoiceBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        InitView(context);
    }

    private void InitView(Context context) {
        removeAllViews();
        mContext = context;
        // With a null root, the inflater ignores the layout_ attributes of the XML root, so the
        // width and height are supplied explicitly when the view is added.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.view_main_voice_bottom, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(view, params);
        // In the layout editor there is no real application, so the app lookup and the listeners
        // are skipped and only the inflated layout is previewed.
        if (isInEditMode()) {
            return;
        }
        mApp = Utility.getBaseApplication(mContext);
        btn_mode = view.findViewById(R.id.btn_mode);
        btn_mode.setOnClickListener(this);

        broad_close = view.findViewById(R.id.broad_close);

        btn_sb = view.findViewById(R.id.btn_sb);
        btn_sb.setOnClickListener(this);

        btn_sg = view.findViewById(R.id.btn_sg);
        btn_sg.setOnClickListener(this);
    }

    public void setFragmentFirst(FragmentFirst mFragmentFirst) {
        this.mFragmentFirst = mFragmentFirst;
    }

    public void setFimageLoader(FImageLoader fimageLoader) {
        this.fimageLoader = fimageLoader;
    }

    public void setActivity(MainVoiceActivity activity) {
        this.mActivity = activity;
    }

    /**
     * 更新模式显示, 当后台有两种模式的时候,就显示,否则，不显示
     */
    public void UpdateModeSetting() {
        int mTrusteeshipPushSingle = mApp.getBaseUserInfoConfig()
                .getIsInterceptPushOrder();
        int DrawForceAssignOrder = mApp.getBaseCityConfig()
                .getUserPriceRuleItem().getOpenForceAssignOrder();
        // The mode button shows if either backend flag equals 1. For example, intercept=0 and
        // forceAssign=1 gives VISIBLE; both 0 gives GONE.
        if (mTrusteeshipPushSingle == 1 || DrawForceAssignOrder == 1) {
            if (btn_mode != null) {
                btn_mode.setVisibility(View.VISIBLE);
            }
        } else {
            if (btn_mode != null) {
                btn_mode.setVisibility(View.GONE);
            }
        }
        // The broadcast indicator is refreshed together with the mode button, so one call keeps
        // both in step with the config.
        UpdateBroadState();
    }

    public void UpdateBroadState() {
        // The close indicator is hidden only when the broadcast state is exactly 1; 0 or any other
        // value shows it.
        if (mApp.getBaseUserInfoConfig().getBroadcastOrderState() == 1) {
            broad_close.setVisibility(View.GONE);
        } else {
            broad_close.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Opening mode settings needs no network, so it is handled before the connectivity check
        // that guards start and stop.
        if (v.equals(btn_mode)) {
            Intent intent2 = new Intent(mContext, ModeSettingActivity.class);
            mContext.startActivity(intent2);
        } else {
            if (!DeviceUtils.isHasNetWork(mContext)) {
                Utility.toastGolbalMsg(mContext, R.string.app_nonetwork);
                return;
            }

            if (v.equals(btn_sb)) {
                startWork();
            } else if (v.equals(btn_sg)) {
                DoStopWork();
            }
        }
    }

    /**
     * 设置显示状态
     */
    public void setState(int state) {
        // State 0 means off work: only the start button is shown, selected and clickable. Any
        // other value shows both buttons and makes start unclickable. The mode button is hidden in
        // state 0 and left untouched otherwise.
        if (state == 0) {
            btn_mode.setVisibility(View.GONE);
            btn_sg.setVisibility(View.GONE);
            btn_sb.setVisibility(View.VISIBLE);
            btn_sb.setSelected(true);
            btn_sb.setClickable(true);
        } else {
            btn_sg.setVisibility(View.VISIBLE);
            btn_sb.setVisibility(View.VISIBLE);
            btn_sb.setSelected(false);
            btn_sb.setClickable(false);
        }
    }


    private void startWork() {
        // Whenever the start-work-photo flag is 0, both of the first two branches call
        // startWorking(0), whatever the jump-order settings are. Any other photo value opens the
        // transport dialog instead.
        if (mApp.getBaseUserInfoConfig().getStartWorkPhoto() == 0
                && mApp.getBaseCityConfig().getUserPriceRuleItem()
                .getIsAllowDriverSetJumpTakeOrderSet() == 1
                && mApp.getBaseUserInfoConfig().getIsJumpTakeUpOrderSet() == 1) {
            mFragmentFirst.startWorking(0);
        } else if (mApp.getBaseUserInfoConfig().getStartWorkPhoto() == 0) {
            mFragmentFirst.startWorking(0);
        } else {
            showSelectTransportDialog();
        }
    }


    /**
     * 显示选择交通工具的dialog
     */
    private void showSelectTransportDialog() {
        // The first creation does not call InitData. Later reuses reload the transport list from
        // the app config before showing.
        if (transportModeDialog == null) {
            transportModeDialog = new TransportModeDialog(mActivity);
        } else {
            transportModeDialog.InitData(mApp.getBaseAppConfig()
                    .getTransportList());
        }
        transportModeDialog.setFragmentFirst(mFragmentFirst);
        // mActivity must already be set through setActivity. The dialog is not shown while that
        // activity is finishing.
        if (mContext != null && !mActivity.isFinishing()) {
            transportModeDialog.show();
        }

    }


    /**
     * 更新选择交通工具
     */
    public void UpdateTransportDialog() {
        if (transportModeDialog != null && transportModeDialog.isShowing()) {
            transportModeDialog.InitData(mApp.getBaseAppConfig()
                    .getTransportList());

        }
    }

    public void UpdatePic(String imgurl) {
        if (transportModeDialog != null) {
            transportModeDialog.UpdatePicture(imgurl);
        }
    }


    /**
     * 收工
     */
    private void DoStopWork() {
        // With the milestone switch at 1, tips are fetched first and the dialog appears from the
        // request callback. Otherwise the dialog opens at once with empty image and note.
        int achievement = mApp.getBaseUserInfoConfig().getMileStoneStopWorkingSwitch();
        if (achievement == 1) {
            GetWorkTips();
        } else {
            showMainDialog(0, "");
        }
    }

    /**
     * 获取提示
     */
    private void GetWorkTips() {
        // Any earlier request is cancelled first, so at most one tips request is pending and its
        // callback reads the matching object.
        StopGetWorkTips();
        NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object objs, BaseNetConnection.ResponseCode responseCode) {
                // The image and note are read from the request object itself. If the field was
                // cleared before success arrives, no dialog is shown.
                if (getDropWorkTips != null) {
                    String stopWorkingImage = getDropWorkTips.getStopWorkingImage();
                    String stopWorkingNote = getDropWorkTips.getStopWorkingNote();
                    showMainDialog(0, "", stopWorkingImage, stopWorkingNote);
                }
                getDropWorkTips = null;
            }

            @Override
            public void onFailure(Object objs, BaseNetConnection.ResponseCode responseCode) {
                // On failure the plain dialog still opens, so a failed fetch does not block
                // stopping work.
                showMainDialog(0, "");
                getDropWorkTips = null;
            }

            @Override
            public void onCanceled(Object objs) {
                getDropWorkTips = null;
            }
        };
        getDropWorkTips = new NetConnectionGetDropWorkTips(mContext, callBack);
        getDropWorkTips.PostData();
    }

    private void StopGetWorkTips() {
        if (getDropWorkTips != null) {
            getDropWorkTips.StopThread();
            getDropWorkTips = null;
        }
    }


    private void showMainDialog(int type, String msg) {
        showMainDialog(type, msg, "", "");
    }

    private void showMainDialog(int type, String msg, String fengDingInfo, String reaminFengding) {
        // Only type 0 is handled; any other type shows nothing.
        switch (type) {
            case 0:
                if (stopWorkDialog == null) {
                    stopWorkDialog = new StopWorkDialog(mActivity);
                }
                stopWorkDialog.setfImageLoader(fimageLoader);
                // The two strings are the tip image and note from the request, or empty strings on
                // the no-tips paths.
                stopWorkDialog.InitData(fengDingInfo, reaminFengding);
                if (mContext != null && !mActivity.isFinishing()) {
                    stopWorkDialog.show();
                }
                break;
        }
    }

    public boolean isShowStopWorkDialog() {
        // True only while a dialog exists and is on screen.
        if (stopWorkDialog != null && stopWorkDialog.isShowing()) {
            return true;
        }
        return false;
    }

    public void hideStopWorkDialog() {
        // Dismisses only a visible dialog, whereas dissmissStopWorkDialog below calls dismiss
        // whenever the dialog exists.
        if (stopWorkDialog != null && stopWorkDialog.isShowing()) {
            stopWorkDialog.dismiss();
        }
    }

    public void dissmissStopWorkDialog() {
        if (stopWorkDialog != null) {
            stopWorkDialog.dismiss();
        }
    }

    public void onDestory() {
        // The pending tips request is cancelled first, so its callback cannot open a dialog during
        // teardown.
        StopGetWorkTips();
        if (stopWorkDialog != null) {
            stopWorkDialog.dismiss();
        }
        // Both dialogs are nulled so any later use builds fresh instances.
        stopWorkDialog = null;

        if (transportModeDialog != null) {
            transportModeDialog.dismiss();
            transportModeDialog.onDestory();
        }
        transportModeDialog = null;
    }
}
