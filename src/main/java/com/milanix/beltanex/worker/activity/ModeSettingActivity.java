/*
 * Shows order-taking settings: voice broadcast and smart push toggles, the chosen navigation app
 * and mode, and the permanent address and active period, with a popup asking for the address. The
 * two toggles go through openSetting into ChangeWorkState, which keeps one
 * NetConnectionChangeWorkState in flight and posts a StartWorkStateReq with type 3 (push) or 4
 * (broadcast). On success the matching button is refreshed from config; a broadcast change also
 * sends the local "update_broad_state" broadcast. A local receiver, registered in onCreate and
 * unregistered in onDestroy, refreshes the address and period labels when either is saved.
 */
package com.milanix.beltanex.worker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.asyn.net.NetConnectionChangeWorkState;
import com.milanix.beltanex.worker.req.StartWorkStateReq;

import finals.AppBar;
import finals.view.DialogNavNew;

/**
 * 接单设置
 */
public class ModeSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tip above the smart push toggle, filled by setRecommendTip.
     */
    private TextView mode_setting_tip1;//接单提醒
    private TextView broadcast_tip;//语音提醒
    /**
     * Entry to GrabSettingActivity; initView hides it.
     */
    private View grab_layout;//开启抢单
    private View close_view;//关闭弹出框
    /**
     * Reminder popup for the permanent address, shown at most once a day.
     */
    private View common_address_pop;//常住地址弹出框的layout
    private View common_address_layout;
    private TextView tv_grab_tool;
    private TextView tv_nav_type;//导航地图app类型+导航方式（骑行。。。）
    private Button orderBroadButton;//语音播报按钮
    private Button orderRecomendButton;//接单提醒按钮
    private TextView tv_permanet_address;//常住地址
    private TextView tv_active_time;//活跃时间
    /**
     * The only pending toggle request; the success callback reads its type to tell push from
     * broadcast.
     */
    NetConnectionChangeWorkState netConnectionChangeWorkState = null;
    /**
     * Navigation dialog, created on first use and reused afterwards.
     */
    DialogNavNew mDialogNavNew;
    CallbackReceiver callbackReceiver;
    private View nav_layout;//整个导航一块，包括导航类型和app类型
    /**
     * Optional setting blocks whose visibility is fixed in initView from user and city config.
     */
    private View functionView1,functionView2;

    /**
     * The receiver is registered before the views exist; initView must still run before InitData,
     * whose methods write into the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mode_setting);
        InitReceiver();
        initView();
        InitData();
    }

    private void initView() {
        AppBar mAppBar = (AppBar) findViewById(R.id.app_bar);
        mAppBar.setTitle("接单设置");
        mAppBar.setOnHeadViewClickListener(new AppBar.onHeadViewClickListener() {
            @Override
            public void onHeadViewClicked(int index, View view) {
                if (index == 0) {
                    finish();
                }
            }
        });

        orderBroadButton = (Button) findViewById(R.id.btn_order_bord);
        orderBroadButton.setOnClickListener(this);

        orderRecomendButton = (Button) findViewById(R.id.btn_order_recomend);
        orderRecomendButton.setOnClickListener(this);

        mode_setting_tip1 = (TextView) findViewById(R.id.mode_setting_tip1);
        broadcast_tip = (TextView) findViewById(R.id.broadcast_tip);

        // Hidden unless IsInterceptPushOrder is exactly 1; any other value hides it.
        functionView1 = findViewById(R.id.function1);
        //配置里IsInterceptPushOrder   1显示，0 隐藏
        if(mApplication.getBaseUserInfoConfig().getIsInterceptPushOrder() != 1){
            functionView1.setVisibility(View.GONE);
        }

        functionView2 = findViewById(R.id.function2);

        // For example, open=1 with priority=0 shows the block; open=1, priority=1 and privilege=0
        // hides it.
        int openForceAssignOrder = mApplication.getBaseCityConfig().getUserPriceRuleItem().getOpenForceAssignOrder();
        int openPriorityForceAssignOrder = mApplication.getBaseCityConfig().getUserPriceRuleItem().getOpenPriorityForceAssignOrder();
        int priorityForceAssignPrivilege = mApplication.getBaseUserInfoConfig().getPriorityForceAssignPrivilege();
        // OpenForceAssignOrder为1且OpenPriorityForceAssignOrder为0，
        // 或OpenPriorityForceAssignOrder与PriorityForceAssignPrivilege都为1时显示，否则隐藏
        if(!(openForceAssignOrder == 1 && openPriorityForceAssignOrder == 0)
                && !(openPriorityForceAssignOrder ==1 && priorityForceAssignPrivilege == 1)){
            functionView2.setVisibility(View.GONE);
        }

        // Hidden here, so its click handler only matters if something makes it visible again.
        grab_layout = findViewById(R.id.grab_layout);
        grab_layout.setOnClickListener(this);
        grab_layout.setVisibility(View.GONE);
        tv_grab_tool = (TextView) findViewById(R.id.tv_grab_tool);

        nav_layout = findViewById(R.id.nav_layout);
        nav_layout.setOnClickListener(this);

        tv_nav_type = (TextView) findViewById(R.id.tv_nav_type);
        tv_permanet_address = (TextView) findViewById(R.id.tv_permanet_address);
        tv_active_time = (TextView) findViewById(R.id.tv_active_time);

        common_address_layout = findViewById(R.id.common_address_layout);
        common_address_layout.setOnClickListener(this);

        // For example, an empty address with a stored show time that is not today leaves the popup
        // visible; a non-empty address always hides it.
        common_address_pop = findViewById(R.id.common_address_pop);
        //常住地址为空 并且 弹出框展示的时间不是今天，才显示弹出框（每天一次）
        if(!TextUtils.isEmpty(mApplication.getBaseUserInfoConfig().getPermanentAddress())
                || TextUtils.equals(mApplication.getBaseUserInfoConfig().getCommonAddressShowTime(), FormatUtile.getCurrentDay())){
            common_address_pop.setVisibility(View.GONE);
        }

        close_view = findViewById(R.id.close_view);
        close_view.setOnClickListener(this);
    }

    /**
     * Dispatches on view ID; each toggle passes the negation of the button's current selection, so
     * a tap requests the other state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_order_bord:// 语音播报开关
                openSetting(!orderBroadButton.isSelected() ? true : false, 1);
                break;
            case R.id.btn_order_recomend:// 智能推单开关
                openSetting(!orderRecomendButton.isSelected() ? true : false, 0);
                break;
            case R.id.grab_layout:// 箱包设置
                Intent intent = new Intent(ModeSettingActivity.this,
                        GrabSettingActivity.class);
                // Request code 11 identifies this launch of GrabSettingActivity.
                startActivityForResult(intent, 11);
                break;
            case R.id.nav_layout:// 导航设置
                ShowDialogNav();
                break;
            case R.id.common_address_layout:
                Utility.IntentWeb(this, mApplication, "", "4052", "");
                break;
            case R.id.close_view:
                common_address_pop.setVisibility(View.GONE);
                // Stores today's date so the check in initView keeps the popup hidden until the
                // date changes.
                mApplication.getBaseUserInfoConfig().setCommonAddressShowTime(FormatUtile.getCurrentDay());
                break;
        }
    }

    /**初始化数据
     */
    public void InitData() {
        // Reads every state from config into the views; no network call is made here.
        UpdateRecommendState();
        UpdateBroadCastState();
        setBroadcastTip();
        setRecommendTip();
        UpdateNavType();
        UpdatePermanentInfo();
    }

    /**设置语音播报上面的小提示
     */
    private void setBroadcastTip() {
        String content = mApplication.getBaseSystemConfig().getOrderBroadcastText();
        if (!TextUtils.isEmpty(content)) {
            // The regex matches the literal "($)", so "a($)b" is shown as "a" and "b" on two
            // lines.
            content = content.replaceAll("\\(\\$\\)", "\n");
            broadcast_tip.setText(content);
        } else {
            setBroadDefult();
        }
    }

    /**
     * Fallback text from the string resources when the config text is empty.
     */
    private void setBroadDefult() {
        broadcast_tip.setText(getResources().getString(
                R.string.order_bord_note));
    }

    /**设置接单提醒上面的小提示
     */
    private void setRecommendTip() {
        String content = mApplication.getBaseSystemConfig().getSetForceAssignInfo();
        if (!TextUtils.isEmpty(content)) {
            // Any exception while formatting or setting the text falls back to the built-in tip.
            try {
                content = content.replaceAll("\\(\\$\\)", "\n");
                mode_setting_tip1.setText(content);
            } catch (Exception e) {
                setDefultTip();
            }
        } else {
            setDefultTip();
        }

    }

    private void setDefultTip() {
        mode_setting_tip1.setText("开启后，您无需发起抢单，平台将自动为您推送发件地距离您一公里内的订单，推送成功将在待完成列表显示；关闭后，恢复抢单模式。");
    }

    /**
     * The push button is selected only when IsForceAssign is 1.
     */
    public void UpdateRecommendState() {
        // 智能推单是否开启
        if (mApplication.getBaseUserInfoConfig().getIsForceAssign() == 1) {
            orderRecomendButton.setSelected(true);
        } else {
            orderRecomendButton.setSelected(false);
        }
    }

    /**
     * Selected only when BroadcastOrderState is 1.
     */
    public void UpdateBroadCastState() {
        // 是否开启播报
        if (mApplication.getBaseUserInfoConfig().getBroadcastOrderState() == 1) {
            orderBroadButton.setSelected(true);
        } else {
            orderBroadButton.setSelected(false);
            // When broadcast is off, queued spoken orders are cleared and the speaker is
            // dismissed, so turning it off stops speech already waiting.
            mApplication.getSpeakOrderUtils().CleanOrderQueue();
            mApplication.getSpeakOrderUtils().dismiss();
        }

    }

    /**
     * Builds "map ; mode". For example, mapType 1 with navType 1 gives the Amap label followed by
     * the cycling label.
     */
    private void UpdateNavType() {
        int mapType = mApplication.getBaseAppConfig().getNavMapType();
        int navType = mApplication.getBaseAppConfig().getNavType();
        StringBuffer mBuffer = new StringBuffer();
        // Only 0 maps to Baidu Map; every other value shows Amap.
        if (mapType == 0) {
            mBuffer.append("百度地图");
        } else {
            mBuffer.append("高德地图");
        }
        mBuffer.append(" ; ");

        // navType values 0 to 3 each add a label; any other value leaves the text ending in " ; ".
        if (navType == 0) {
            mBuffer.append("步行导航");
        } else if (navType == 1) {
            mBuffer.append("骑行导航");
        } else if (navType == 2) {
            mBuffer.append("公交导航");
        } else if (navType == 3) {
            mBuffer.append("驾车导航");
        }

        tv_nav_type.setText(mBuffer.toString());
    }

    /**
     * Empty address or period shows a "not set" placeholder instead.
     */
    private void UpdatePermanentInfo() {
        String address = mApplication.getBaseUserInfoConfig().getPermanentAddress();
        String time = mApplication.getBaseUserInfoConfig().getActivePeriod();
        if (!TextUtils.isEmpty(address)) {
            tv_permanet_address.setText(address);
        } else {
            tv_permanet_address.setText("未设置地址");
        }
        if (!TextUtils.isEmpty(time)) {
            tv_active_time.setText(time);
        } else {
            tv_active_time.setText("未设置时间");
        }
    }

    /**
     * type 0 sends work-state type 3 (smart push) and any other type sends 4 (broadcast); flag
     * true sends state 1, false sends 0.
     */
    private void openSetting(boolean flag, int type) {
        if (type == 0) {// recommend
            if (flag) {
                StartWorkStateReq req = new StartWorkStateReq(1, 3);
                ChangeWorkState(req);
            } else {
                StartWorkStateReq req = new StartWorkStateReq(0, 3);
                ChangeWorkState(req);
            }
        } else {
            if (flag) {
                StartWorkStateReq req = new StartWorkStateReq(1, 4);
                ChangeWorkState(req);
            } else {
                StartWorkStateReq req = new StartWorkStateReq(0, 4);
                ChangeWorkState(req);
            }
        }
    }

    private void ChangeWorkState(StartWorkStateReq req) {
        // Cancels any earlier toggle request, so after two quick taps only the second one's
        // success is handled.
        StopChangeWorkState();
        NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object object, BaseNetConnection.ResponseCode respCode) {
                // Null after StopChangeWorkState, for example once onDestroy ran, so late results
                // are ignored.
                if (netConnectionChangeWorkState != null) {
                    // 智能推单
                    if (netConnectionChangeWorkState.getWorkStateType() == 3) {
                        // The server message is shown when present; otherwise a default success
                        // text is shown.
                        if (TextUtils.isEmpty(respCode.getMessage())) {
                            Utility.toastGolbalMsg(ModeSettingActivity.this, "设置成功");
                        } else {
                            Utility.toastGolbalMsg(ModeSettingActivity.this, respCode.getMessage());
                        }
                        UpdateRecommendState();
                        // 播报
                    } else if (netConnectionChangeWorkState.getWorkStateType() == 4) {
                        if (TextUtils.isEmpty(respCode.getMessage())) {
                            Utility.toastGolbalMsg(ModeSettingActivity.this, "设置成功");
                        } else {
                            Utility.toastGolbalMsg(ModeSettingActivity.this, respCode.getMessage());
                        }
                        // Other parts of the app are told through a local broadcast before the
                        // button is refreshed from config.
                        sendBroadCast();
                        // 更新播报
                        UpdateBroadCastState();
                    }
                }
            }

            @Override
            public void onFailure(Object object, BaseNetConnection.ResponseCode respCode) {
                Utility.toastGolbalMsg(ModeSettingActivity.this, respCode.getMessage());
            }

            @Override
            public void onCanceled(Object object) {

            }
        };

        netConnectionChangeWorkState = new NetConnectionChangeWorkState(this, callBack);
        netConnectionChangeWorkState.PostData(req);
    }

    /**
     * Stops the thread and clears the field; a no-op when nothing is pending.
     */
    private void StopChangeWorkState() {
        if (netConnectionChangeWorkState != null) {
            netConnectionChangeWorkState.StopThread();
            netConnectionChangeWorkState = null;
        }
    }

    /**
     * Local-only broadcast with the action "update_broad_state"; it carries no extras.
     */
    private void sendBroadCast() {
        Intent intent = new Intent("update_broad_state");
        Utility.sendLocalBroadcast(this, intent);
    }

    /**
     * Only the save callback does anything; it refreshes the navigation label after the user
     * changes the type.
     */
    private void ShowDialogNav() {
        // The dialog and its listener are created only once, so later taps reuse the same
        // instance.
        if (mDialogNavNew == null) {
            DialogNavNew.OnStartNavListener onStartNavListener = new DialogNavNew.OnStartNavListener() {

                @Override
                public void onStartNav() {
                }

                @Override
                public void onStartLocalNav() {
                }
                @Override
                public void onSaveNavType() {
                    UpdateNavType();
                }
            };
            // The second constructor argument 1 is passed as given to DialogNavNew.
            mDialogNavNew = new DialogNavNew(ModeSettingActivity.this, 1);
            mDialogNavNew.setOnStartNavListener(onStartNavListener);
        }
        mDialogNavNew.show();
    }

    /**
     * Every close, including the app bar back action, plays the slide-out-to-right animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.stady, R.anim.out_to_right);
    }

    /**
     * Stops the pending request, dismisses the dialog and unregisters the receiver before the base
     * class tears down.
     */
    @Override
    protected void onDestroy() {
        StopChangeWorkState();
        if (mDialogNavNew != null) {
            mDialogNavNew.dismiss();
        }
        mDialogNavNew = null;
        UnRegisterReceiver();
        super.onDestroy();
    }

    /**
     * Listens for the two local actions sent when the address or active period is saved.
     */
    private void InitReceiver() {
        callbackReceiver = new CallbackReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("save_permanent_address");
        filter.addAction("save_active_period");
        Utility.RegisterLocalReceiver(this, callbackReceiver, filter);
    }

    private void UnRegisterReceiver() {
        Utility.UnRegisterLocalReceiver(this, callbackReceiver);
    }

    /**
     * Both actions lead to the same refresh of the address and active-period labels.
     */
    class CallbackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Compares the action on the intent, so an intent without an action would throw here.
            if (intent.getAction().equals("save_permanent_address") || intent.getAction().equals("save_active_period")) {
                UpdatePermanentInfo();
            }
        }
    }
}
