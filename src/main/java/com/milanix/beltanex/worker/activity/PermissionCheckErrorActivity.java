/*
 * Shows a full-screen error page whose content is picked by the integer "type" extra of the
 * launching intent: 9 is push, 2 is location, 7 is network and 8 is server. onCreate binds the
 * views in InitView, then InitData reads the intent, shows or hides the error-code line, lets
 * setData fill the title, icon, button and message for the type, and writes the phone model and
 * app version. Each message prefers a text from the user-info config, and falls back to a fixed
 * default. The confirm button switches on the same type again: 2 and 9 open MainVoiceActivity, and
 * 7 and 8 close this page.
 */
package com.milanix.beltanex.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvirel.activity.MainVoiceActivity;
import com.alvirel.common.DeviceUtils;
import com.milanix.beltanex.worker.R;

import finals.AppBar;

/**
 * 错误状态提示
 */
public class PermissionCheckErrorActivity extends BaseActivity implements View.OnClickListener {

    AppBar mAppBar;
    ImageView iv_icon;
    TextView tv_error_title, tv_error_message, tv_error_phone, tv_error_code;
    TextView tv_confirm;

    Context mContext;
    /**
     * Defaults to 0 when the extra is absent; setData and onClick both switch on this value.
     */
    int type;
    /**
     * May be null. For type 2 it feeds the error-code line; for types 7 and 8 it is a fallback
     * message.
     */
    String errorInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_error);
        mContext = this;
        // InitView must run first, because InitData writes into the views that InitView looks up.
        InitView();
        InitData();
    }

    private void InitView() {
        AppBar.onHeadViewClickListener headViewClickListener = new AppBar.onHeadViewClickListener() {
            @Override
            public void onHeadViewClicked(int whichHead, View headView) {
                // Only head view 0 closes the page; any other head index is ignored.
                if (whichHead == 0) {
                    finish();
                }
            }
        };
        mAppBar = (AppBar) findViewById(R.id.app_bar);
        mAppBar.setOnHeadViewClickListener(headViewClickListener);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_error_title = (TextView) findViewById(R.id.tv_error_title);
        tv_error_message = (TextView) findViewById(R.id.tv_error_message);
        tv_error_phone = (TextView) findViewById(R.id.tv_error_phone);
        tv_error_code = (TextView) findViewById(R.id.tv_error_code);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
    }

    /**
     * 获取需要的数据
     */
    private void InitData() {
        Intent intent = getIntent();
        // With no intent, type stays 0 and the page keeps its layout defaults, including the phone
        // line.
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
            errorInfo = intent.getStringExtra("errorInfo");
            // Example: type 2 with errorInfo "E1" shows "错误码(E1)". Any other type, or an empty
            // errorInfo, hides the line.
            if (type == 2 && !TextUtils.isEmpty(errorInfo)) {
                tv_error_code.setText("错误码(" + errorInfo + ")");
                tv_error_code.setVisibility(View.VISIBLE);
            } else {
                tv_error_code.setVisibility(View.GONE);
            }
            // Runs after type and errorInfo are set, because the network and server branches read
            // errorInfo.
            setData();
            String phone = "手机型号:" + DeviceUtils.getMobileModel() + "  当前版本:" + DeviceUtils.getVersion(mContext);
            tv_error_phone.setText(phone);
        }
    }

    /**
     * @describe 设置相应的数据
     */
    private void setData() {
        // A type not listed here, including the default 0, leaves the title, icon, message and
        // button text as the layout defines them.
        switch (type) {
            case 9: {
                UpdatePushError();
                break;
            }
            case 2: {   //定位异常
                UpdateLocationError();
                break;
            }
            case 7: {
                UpdateNetWorkError();
                break;
            }
            case 8: {
                UpdateServerError();
                break;
            }
            default:
                break;
        }
    }

    /**
     * @describe 更新内容位  GPS 状态
     */
    private void UpdateLocationError() {
        mAppBar.setTitle("定位服务");
        iv_icon.setImageResource(R.drawable.icon_gps_error);
        tv_confirm.setText("前往大厅");
        tv_error_title.setText("位置获取失败");

        // A non-empty configured text replaces the built-in hint; a null or empty one falls back
        // to it.
        String locationExceptionText = mApplication.getBaseUserInfoConfig().getLocationExceptionText();
        if (!TextUtils.isEmpty(locationExceptionText)) {
            tv_error_message.setText(locationExceptionText);
        } else {
            tv_error_message.setText("可返回重新检测或在大厅刷新位置");
        }

    }

    /**
     * @describe 更新内容位  网络 状态
     */
    private void UpdateNetWorkError() {
        mAppBar.setTitle("网络连接质量");
        iv_icon.setImageResource(R.drawable.icon_net_error);
        tv_confirm.setText("返回重新检测");
        tv_error_title.setText("网络连接异常");
        // Message priority is the configured text, then errorInfo, then the fixed hint. Example:
        // config empty and errorInfo "timeout" shows "timeout".
        String networkExceptionText = mApplication.getBaseUserInfoConfig().getNetworkExceptionText();
        if (!TextUtils.isEmpty(networkExceptionText)) {
            tv_error_message.setText(networkExceptionText);
        } else {
            if (!TextUtils.isEmpty(errorInfo)) {    //异常提示
                tv_error_message.setText(errorInfo);
            } else {
                tv_error_message.setText("请检查网络设置后返回重新检测");
            }
        }

    }

    /**
     * @describe 更新内容位  服务器连接 状态
     */
    private void UpdateServerError() {
        mAppBar.setTitle("服务器连接");
        iv_icon.setImageResource(R.drawable.icon_server_error);
        tv_confirm.setText("返回重新检测");
        tv_error_title.setText("服务器连接异常");

        // Same three-step priority as the network case, with its own config text and default hint.
        String serverExceptionText = mApplication.getBaseUserInfoConfig().getServerExceptionText();
        if (!TextUtils.isEmpty(serverExceptionText)) {
            tv_error_message.setText(serverExceptionText);
        } else {
            if (!TextUtils.isEmpty(errorInfo)) {    //异常提示
                tv_error_message.setText(errorInfo);
            } else {
                tv_error_message.setText("请查看网络设置后返回重新检测");
            }
        }
    }
    
    /**
     * @describe 推送异常
     */
    private void UpdatePushError() {
        mAppBar.setTitle("推送服务");
        iv_icon.setImageResource(R.drawable.icon_push_error);
        tv_confirm.setText("前往大厅订单列表");
        tv_error_title.setText("订单推送异常");
        // Unlike the network and server cases, errorInfo is never used here.
        String orderPushExceptionText = mApplication.getBaseUserInfoConfig().getOrderPushExceptionText();
        if (!TextUtils.isEmpty(orderPushExceptionText)) {
            tv_error_message.setText(orderPushExceptionText);
        } else {
            tv_error_message.setText("请查看网络设置后 重新检测可在大厅列表抢单");
        }

    }

    @Override
    public void onClick(View v) {
        if (v.equals(tv_confirm)) {
            switch (type) {
                case 2:  //如果定位状态异常则直接跳转大厅
                    // Opens the main screen without finishing this page.
                    startActivity(new Intent(mContext, MainVoiceActivity.class));
                    break;
                case 9:    //当前推送异常
                    //通知前往  首页大厅还是  订单列表页
                    int goingOrderServiceType = mApplication.getBaseUserInfoConfig().getGoingOrderServiceType();
                    Intent intent = new Intent(mContext, MainVoiceActivity.class);
                    // The extra tells MainVoiceActivity which tab to open, chosen by the config
                    // value read above.
                    if (goingOrderServiceType == 1)
                        intent.putExtra("PermissionErrorPage", 2);
                    else
                        intent.putExtra("PermissionErrorPage", 1);
                    startActivity(intent);
                    break;
                // Types 7 and 8 fall through to the same finish. Any other type makes the button
                // do nothing.
                case 7:   //如果网络连接异常则直接返回
                case 8:      //如果是服务器不可用 则直接返回
                    finish();
                    break;
            }
        }
    }
}
