/*
 * Order-receiving check screen that shows a list of check rows and runs them through
 * NetConCheckPermission. The check is given the adapter, seek bar, slide view and a location
 * thread. The first start plays the slide animation, and the test begins when that animation ends;
 * later starts restart the animation and the check at once. The start button also acts as cancel:
 * its selected state marks a running test, and clicking it while selected closes the screen. A
 * local push broadcast is forwarded to the running check, and NewOrderTestBean is the row model,
 * which can hold child rows.
 */
package com.milanix.beltanex.worker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.milanix.beltanex.lib.util.FBDLocationThread;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.adapter.NewOrderTestAdapter;
import com.milanix.beltanex.worker.asyn.net.NetConCheckPermission;
import com.milanix.beltanex.worker.view.OrderTestSlideView;

import finals.AppBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 接单检测界面
 *
 */
public class NewOrderTestActivity extends BaseActivity implements View.OnClickListener {
    /**
     * isInitial decides whether a click plays the first animation or restarts; animEnd starts the
     * test.
     */
    OrderTestSlideView slide_layout;
    /**
     * Selected while a test runs; the selection is cleared when the check succeeds or is canceled.
     */
    TextView start_test;
    SeekBar seekbar;
    ListView list_view;
    /**
     * Rebuilt by AddList at creation and at each test start; openAdapter relies on fixed positions
     * 1 and 5 in this list.
     */
    List<NewOrderTestBean> testBeanList;
    NewOrderTestAdapter mAdapter;
    /**
     * The current check, or null when none has been started; push broadcasts are ignored while it
     * is null.
     */
    NetConCheckPermission mCheckPermission;
    /**
     * Created in InitData, handed to every check and stopped in onDestroy.
     */
    private FBDLocationThread mFbdLocation;
    CallbackReceiver callbackReceiver;
    private AppBar mAppBar;

    /**
     * Function ids for the check rows; header rows use -1 instead.
     */
    public static final int NEW_LOCATION_PERMISSION = 0;
    public static final int READ_LOCATION = 1;
    public static final int GET_LOCATION = 2;
    public static final int BATTERY_WHITE = 3;
    public static final int SUSPENSION_WINDOWS = 4;
    public static final int NOTIFICATION_PERMISSION = 5;
    public static final int NETWORK_PERMISSION = 6;
    public static final int NETWORK_LINK = 7;
    public static final int SERVICE_LINK = 8;
    public static final int ORDER_PUSH = 9;
    public static final int ORDER_PLAY = 10;
    public static final int RECOMMEND_ORDER = 11;

    /**
     * Passed in this order to StartAnim for the first animation.
     */
    private int maxHeight = 256;
    private int minHeight = 108;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order_test);
        // InitView must run before InitData, which attaches the adapter to list_view.
        InitView();
        RegisterMessage();
        InitData();
    }

    private void InitView() {
        mAppBar = (AppBar) findViewById(R.id.app_bar);
        mAppBar.setTitle("接单检测");
        AppBar.onHeadViewClickListener headViewListener = new AppBar.onHeadViewClickListener() {
            @Override
            public void onHeadViewClicked(int index, View view) {
                // Only head view index 0 closes the screen; other indices are ignored.
                if (index == 0) {
                    finish();
                }
            }
        };
        mAppBar.setOnHeadViewClickListener(headViewListener);
        OrderTestSlideView.AnimListener listener = new OrderTestSlideView.AnimListener() {
            @Override
            public void animEnd() {
                startTest();
            }
        };
        slide_layout = (OrderTestSlideView) findViewById(R.id.slide_layout);
        slide_layout.setAnimListener(listener);
        start_test = (TextView) findViewById(R.id.start_test);
        start_test.setOnClickListener(this);
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        list_view = (ListView) findViewById(R.id.list_view);
    }

    private void InitData() {
        mFbdLocation = new FBDLocationThread(this, mApplication);
        AddList();
        mAdapter = new NewOrderTestAdapter(this, list_view, testBeanList);
        list_view.setAdapter(mAdapter);
        // Checked once at creation: a disconnected push client gets a toast and a re-init through
        // the application's push util.
        if (!JPushInterface.getConnectionState(this)) {
            Utility.toastGolbalMsg(this, "推送连接已断开，正在为您重新连接");
            mApplication.getPushUtil().Init();
        }
    }

    /**
     * Clears and refills the same list, so every row starts at state 0. Top-level order: 0 header,
     * 1 location (two children), 2 battery, 3 floating window, 4 notification, 5 network (two
     * children), 6 order push, 7 header, 8 order play.
     */
    private void AddList() {
        if (testBeanList == null) {
            testBeanList = new ArrayList<NewOrderTestBean>();
        }
        testBeanList.clear();
        // Header rows use function -1, viewType 1 and type -1.
        testBeanList.add(new NewOrderTestBean(-1, 0, "手机权限设置", 1, -1));
        // Constructor arguments are function, state, title, viewType, type.
        NewOrderTestBean item = new NewOrderTestBean(NEW_LOCATION_PERMISSION
                , 0, "定位服务是否开启", 0, 0);
        item.getBeanList().add(new NewOrderTestBean(READ_LOCATION, 0, "读取位置信息", 0, 0));
        item.getBeanList().add(new NewOrderTestBean(GET_LOCATION, 0, "位置获取是否正常", 0, 1));
        testBeanList.add(item);
        testBeanList.add(new NewOrderTestBean(BATTERY_WHITE, 0, "禁止电池优化权限", 0, 0));
        testBeanList.add(new NewOrderTestBean(SUSPENSION_WINDOWS, 0, "订单播报悬浮窗权限", 0, 0));
        testBeanList.add(new NewOrderTestBean(NOTIFICATION_PERMISSION, 0, "系统通知权限", 0, 0));
        NewOrderTestBean item1 = new NewOrderTestBean(NETWORK_PERMISSION, 0, "网络权限设置", 0, 0);
        item1.getBeanList().add(new NewOrderTestBean(NETWORK_LINK, 0, "网络连接质量", 0, 1));
        item1.getBeanList().add(new NewOrderTestBean(SERVICE_LINK, 0, "服务器连接质量", 0, 1));
        testBeanList.add(item1);
        testBeanList.add(new NewOrderTestBean(ORDER_PUSH, 0, "订单推送", 0, 1));
        testBeanList.add(new NewOrderTestBean(-1, 0, "接单设置", 1, -1));
        testBeanList.add(new NewOrderTestBean(ORDER_PLAY, 0, "订单播报", 0, 0));
        mApplication.getBaseCityConfig().getUserPriceRuleItem().getOpenForceAssignOrder();
        mApplication.getBaseCityConfig().getUserPriceRuleItem().getOpenPriorityForceAssignOrder();
        mApplication.getBaseUserInfoConfig().getPriorityForceAssignPrivilege();
    }

    public void onClick(View v) {
        if (v.equals(start_test)) {
            // Not selected means no test is running.
            if (!start_test.isSelected()) {
                if (slide_layout.isInitial) {
                    // Disabled during the first animation and re-enabled by startTest when animEnd
                    // fires, so repeated clicks cannot start a second animation.
                    start_test.setEnabled(false);
                    startAnim();
                } else {
                    // Later runs skip waiting for the animation: they reset the slide view, scroll
                    // the list to position 1 and start the test immediately.
                    slide_layout.restartAnim();
                    slide_layout.restartCheck();
                    list_view.smoothScrollToPosition(1);
                    startTest();
                }

            } else {
                // While selected the button shows "取消检测", and clicking it closes the screen;
                // onDestroy then stops the check.
                finish();
            }
        }
    }

    private void startAnim() {
        slide_layout.StartAnim(maxHeight, minHeight);
    }

    /**
     * Builds fresh rows, starts the check, then switches the button to cancel mode and re-enables
     * it.
     */
    private void startTest() {
        AddList();
        mAdapter.setTestBeanList(testBeanList);
        StartCheck();
        start_test.setText("取消检测");
        start_test.setSelected(true);
        start_test.setEnabled(true);
    }

    private void StartCheck() {
        // Rows are expanded and the adapter is marked with state 1 before any earlier check is
        // replaced, so at most one check is held.
        openAdapter();
        StopCheck();
        mCheckPermission = new NetConCheckPermission(this, mFbdLocation, new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onCanceled(Object tempObject) {
                // Cancel and success end the test the same way: adapter state 2, button back to
                // start mode, and the slide view notified.
                mAdapter.setTestState(2);
                mAdapter.notifyDataSetChanged();
                start_test.setSelected(false);
                slide_layout.testEnd();
            }

            @Override
            public void onSuccess(Object response, BaseNetConnection.ResponseCode responseCode) {
                mAdapter.setTestState(2);
                mAdapter.notifyDataSetChanged();
                slide_layout.testEnd();
                start_test.setSelected(false);
            }

            // Failure changes nothing on screen.
            @Override
            public void onFailure(Object response, BaseNetConnection.ResponseCode responseCode) {

            }
        });
        // The adapter, seek bar and slide view are set before PostData, which starts the check
        // with the row list.
        mCheckPermission.setAdapter(mAdapter);
        mCheckPermission.setSeekbar(seekbar);
        mCheckPermission.setSlideView(slide_layout);
        mCheckPermission.PostData(testBeanList);
    }

    /**
     * Positions 1 and 5 are the location and network rows, the only two with children. The size
     * checks keep a shorter list from throwing.
     */
    private void openAdapter() {
        if (testBeanList.size() > 1) {
            testBeanList.get(1).setOpen(true);
        }
        if (testBeanList.size() > 5) {
            testBeanList.get(5).setOpen(true);
        }
        mAdapter.setFuncation(-1);
        mAdapter.setTestState(1);
        mAdapter.notifyDataSetChanged();
    }

    private void StopCheck() {
        if (mCheckPermission != null) {
            mCheckPermission.StopThread();
            mCheckPermission = null;
        }
    }

    /**
     * Forwarded to the adapter once it exists.
     */
    protected void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed first, then the check, adapter, location thread and slide view
        // are released.
        unRegister();
        StopCheck();
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
        if (mFbdLocation != null) {
            mFbdLocation.StopLocation();
        }
        if (slide_layout != null) {
            slide_layout.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * 推送消息
     */
    public void RegisterMessage() {
        // Local receiver for "push_receive_push"; unRegister removes it.
        callbackReceiver = new CallbackReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("push_receive_push");
        Utility.RegisterLocalReceiver(this, callbackReceiver, intentFilter);
    }

    class CallbackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Forwards to ReceivePushSuccess, which does nothing when no check has been started.
            if (intent.getAction().equals("push_receive_push")) {
                ReceivePushSuccess();
            }
        }
    }

    private void unRegister() {
        if (callbackReceiver != null) {
            Utility.UnRegisterLocalReceiver(this, callbackReceiver);
        }
    }

    public void ReceivePushSuccess() {
        if (mCheckPermission != null) {
            mCheckPermission.ReceivePushSuccess();
        }
    }

    /**
     * Row model: function identifies the check (-1 for headers), and viewType 1 marks a header.
     * state starts at the constructor value and changes only through setState. isOpen defaults to
     * false and is set on the two rows with children before a test.
     */
    public static class NewOrderTestBean {
        private int viewType = 0;
        private int function = -1;
        private int state = 0;
        private String title;
        private int Type = 0;
        private String errorInfo;

        public NewOrderTestBean(int function, int state, String title, int viewType, int type) {
            this.function = function;
            this.state = state;
            this.title = title;
            this.viewType = viewType;
            this.Type = type;
        }

        public int getViewType() {
            return viewType;
        }

        public int getFunction() {
            return function;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return Type;
        }

        public String getErrorInfo() {
            return errorInfo;
        }

        public void setErrorInfo(String errorInfo) {
            this.errorInfo = errorInfo;
        }

        public boolean isOpen() {
            return isOpen;
        }

        public void setOpen(boolean open) {
            isOpen = open;
        }

        private boolean isOpen;

        ArrayList<NewOrderTestBean> mBeanList;

        /**
         * The child list is created on first access so callers can add to it without a null check;
         * rows never asked for children keep it null.
         */
        public ArrayList<NewOrderTestBean> getBeanList() {
            if (mBeanList == null) {
                mBeanList = new ArrayList<NewOrderTestBean>();
            }
            return mBeanList;
        }
    }
}
