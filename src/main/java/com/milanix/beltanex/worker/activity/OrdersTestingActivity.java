/*
 * Runs a check of the order push channel for the worker and then shows OrdersTestingResultActivity
 * with the outcome. NetConnectionCheckPush drives the check: it updates the row adapter as it goes
 * and uses a location thread. A local broadcast tells it when a push has actually been received.
 * Returning from a failed result with RESULT_OK resets the rows and runs the check again. Any
 * other return opens MainVoiceActivity.
 */
package com.milanix.beltanex.worker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alvirel.activity.MainVoiceActivity;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.milanix.beltanex.lib.util.FBDLocationThread;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.adapter.OrderTestLVAdapter;
import com.milanix.beltanex.worker.asyn.net.NetConnectionCheckPush;

import finals.AppBar;

import java.util.List;

public class OrdersTestingActivity extends BaseActivity {

    View iv_in_test;
    TextView tv_in_test;

    OrderTestLVAdapter adapter;

    ListView listView;
    List<OrderTestLVAdapter.OrderTestBean> beanList;


    /**
     * The running check task. The callbacks read its result through this field, and StopCheckPush
     * clears it.
     */
    NetConnectionCheckPush mPushChectAsyn;

    // 本地广播接收器
    CallbackReceiver callbackReceiver;

    private FBDLocationThread mFbdLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_testing);
        initView();
        // The receiver is registered before initData starts the check, so a push that arrives
        // during the check is not missed.
        RegisterMessage();
        initData();
        rotateAnim();
        // If the JPush connection is down, the push utility is re-initialised while the check is
        // already running.
        if (!JPushInterface.getConnectionState(this)) {
            Utility.toastGolbalMsg(this, "推送连接已断开，正在为您重新连接");
            mApplication.getPushUtil().Init();
        }
    }

    AppBar mAppBar;

    private void initView() {
        mAppBar = (AppBar) findViewById(R.id.app_bar);
        mAppBar.setTitle("接单常规检测");

        AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {
            @Override
            public void onHeadViewClicked(int flag, View view) {
                if (flag == 0) {
                    finish();
                }
            }
        };
        mAppBar.setOnHeadViewClickListener(listener);

        tv_in_test = (TextView) findViewById(R.id.tv_in_test);
        iv_in_test = findViewById(R.id.iv_in_test);
        listView = (ListView) findViewById(R.id.lv_orders_test);
    }

    private void initData() {
        // The adapter starts from the default test rows and is given tv_in_test, so it can update
        // the status text as rows change.
        adapter = new OrderTestLVAdapter(OrderTestLVAdapter.getDefaultOrderTestBean(), this, tv_in_test);
        listView.setAdapter(adapter);
        // The location thread is created before CheckPush because the check task is built with it.
        mFbdLocation = new FBDLocationThread(this, mApplication);
        CheckPush();
    }

    private void CheckPush() {

        // Any earlier check is stopped first, so a retry from onActivityResult never leaves two
        // tasks running.
        StopCheckPush();
        NetConnectionThread.FRequestCallBack mFRequestCallBack = new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onCanceled(Object data) {
                Log.d("Finals",
                        "onCanceled:  取消完毕");
            }

            @Override
            public void onFailure(Object data, BaseNetConnection.ResponseCode responseCode) {
                NetConnectionCheckPush.CheckPushResult checkPushResult = null;
                if (mPushChectAsyn != null) {
                    checkPushResult = mPushChectAsyn.getCheckPushResult();
                }

                // A failure with a result shows the reason and suggestion under request code 2.
                // Without a result, the screen just closes.
                if (checkPushResult != null) {
                    Intent intent = new Intent(OrdersTestingActivity.this,
                            OrdersTestingResultActivity.class);
                    intent.putExtra("isSuccess", false);
                    intent.putExtra("causesStr1", checkPushResult.getReason());
                    intent.putExtra("causesStr2", checkPushResult.getSuggest());
                    startActivityForResult(intent, 2);
                } else {
                    OrdersTestingActivity.this.finish();
                }

            }

            @Override
            public void onSuccess(Object data, BaseNetConnection.ResponseCode responseCode) {
                NetConnectionCheckPush.CheckPushResult checkPushResult = null;
                if (mPushChectAsyn != null) {
                    checkPushResult = mPushChectAsyn.getCheckPushResult();
                }

                Intent intent = new Intent(OrdersTestingActivity.this,
                        OrdersTestingResultActivity.class);
                intent.putExtra("isSuccess", true);
                if (mPushChectAsyn != null) {
                    mPushChectAsyn.getTotoalTime();
                }
                // The success message is the check's suggestion, or an empty string, followed by a
                // fixed closing line on a new line.
                intent.putExtra("causesStr1",
                        (checkPushResult != null ? checkPushResult.getSuggest()
                                : "") + "\n请放心接单吧！");
                // Request code 1 never matches the retry branch, so returning from a success
                // always opens MainVoiceActivity.
                startActivityForResult(intent, 1);
            }

        };
        mPushChectAsyn = new NetConnectionCheckPush(this, mFbdLocation,
                mFRequestCallBack);
        mPushChectAsyn.setAdapter(adapter);
        mPushChectAsyn.PostData();
    }

    public void rotateAnim() {
        Animation rotate_anim = AnimationUtils.loadAnimation(this,
                R.anim.order_test_anim);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the indicator animation at a constant rate instead of easing
        // in and out.
        rotate_anim.setInterpolator(lin);
        iv_in_test.startAnimation(rotate_anim);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return from the failure screen retries. A cancelled failure screen also
        // falls through to MainVoiceActivity.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            if (adapter != null) {
                // InitAdapter resets the rows before the new check starts filling them.
                adapter.InitAdapter();
            }
            CheckPush();
        } else {
            startActivity(new Intent(OrdersTestingActivity.this,
                    MainVoiceActivity.class));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Teardown stops the animation, the task, the location thread and the receiver, so no
        // callback or broadcast reaches a destroyed activity.
        if (iv_in_test != null) {
            iv_in_test.clearAnimation();
        }
        if (mPushChectAsyn != null) {
            mPushChectAsyn.cancel(true);
        }

        if (mFbdLocation != null) {
            mFbdLocation.StopLocation();
        }

        StopCheckPush();
        UnRegisterMessage();
        super.onDestroy();
    }

    public void RegisterMessage() {
        callbackReceiver = new CallbackReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("push_receive_push");
        // Registered through Utility's local-receiver helper, so this only listens for
        // "push_receive_push" broadcasts sent within the app.
        Utility.RegisterLocalReceiver(this, callbackReceiver, filter);
    }

    // 接收到推送消息，通知检测任务
    public void ReceivePushSuccess() {
        if (mPushChectAsyn != null) {
            // Forwards the arrival to the running task. The null check covers a push that arrives
            // after the task has been stopped.
            mPushChectAsyn.ReceivePushSuccess();
        }
    }

    // 销毁本地消息接收器
    public void UnRegisterMessage() {
        Utility.UnRegisterLocalReceiver(this, callbackReceiver);
    }

    // 本地广播接收器
    class CallbackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 收到推送广播
            if (action.equals("push_receive_push")) {
                ReceivePushSuccess();
            }
        }
    }

    private void StopCheckPush() {

        if (mPushChectAsyn != null) {
            mPushChectAsyn.StopThread();
        }
        // The field is cleared even when it was already null, so later callbacks and
        // ReceivePushSuccess see no task.
        mPushChectAsyn = null;
    }
}
