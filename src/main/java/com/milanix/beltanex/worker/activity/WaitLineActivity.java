/*
 * Shows one queued-wait order. It reads the order id, cancel permission and service type from the
 * launching intent, requests the order detail, and passes each result through initViewData.
 * initViewData sets the title and the top-right button and feeds a single reused WaitLineStart
 * fragment. A local broadcast about an order state change requests the detail again. Pushed orders
 * arrive through showWaitLineDialog, which plays audio and takes the same path with the report
 * flag set. Only one detail request and one feedback-chat request are held at a time, and each new
 * one stops the one before; onDestroy stops both and unregisters the receiver.
 */
package com.milanix.beltanex.worker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dramenia.activity.FeedbackChatNewActivity;
import com.alvirel.anno.FCallback;
import com.alvirel.feedback.net.NetConnectionGetFeedbackChat;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.milanix.beltanex.lib.util.AudioPlayer;
import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.FActivityLifecycleCallbacks;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.fragment.BaseFragment;
import com.milanix.beltanex.worker.activity.fragment.WaitLineStart;
import com.milanix.beltanex.worker.asyn.net.NetConnectionOrderDetail;
import com.milanix.beltanex.worker.model.FeedbackListItem;
import com.milanix.beltanex.worker.model.OrderModel;
import com.milanix.beltanex.worker.view.DistanceErrorDialog;

import java.util.List;

/**
 * mApplication, used in contactService and startPlayerService, is not declared here, so it comes
 * from NotificationServerActivity or one of its supertypes.
 */
public class WaitLineActivity extends NotificationServerActivity implements
        View.OnClickListener {

    View backView;
    TextView titleTextView;
    // UI end
    BaseApplication app;
    // data start
    private CallbackReceiver callbackReceiver;
    /**
     * Starts null unless restored in onCreate, and is replaced by every non-null model given to
     * initViewData. The null fallbacks in contactService and GotoOrder cover a click that comes
     * before the first detail arrives.
     */
    private OrderModel orderModel = null;//订单详情
    WaitLineStart mFragmentWaitLineStart;//等待页面
    private AudioPlayer mAudioPlayer;//语音播报
    DistanceErrorDialog mDistanceErrorDialog;//距离错误dialog
    TextView functionView;
    /**
     * Stays 0 until a detail with state 0, 2 or 3 is shown, and is then set to 1. onClick uses it
     * to choose between contacting service and cancelling; nothing here sets it back to 0.
     */
    private int type = 0;
    /**
     * Read from the "canCancel" extra with a default of true; when false, the cancel button is
     * hidden even in cancellable states.
     */
    boolean canCancel = true;//是否能取消
    private String order;//订单id
    NetConnectionOrderDetail connectionOrderDetail;//订单详情请求
    /**
     * Defaults to 2 and is replaced by the "serviceType" extra, then sent with every detail
     * request.
     */
    int serviceType = 2;
    // data end

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the model saved in onSaveInstanceState; a failed unparcel is only printed,
        // leaving orderModel null.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("OrderModel")) {
                try {
                    orderModel = savedInstanceState.getParcelable("OrderModel");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The layout must be set before InitView looks up its views.
        setContentView(R.layout.activity_wait);
        app = (BaseApplication) getApplication();
        InitView();
        InitData();
    }

    private void InitView() {
        backView = findViewById(R.id.back_button);
        if (backView != null) backView.setOnClickListener(this);

        titleTextView = (TextView) findViewById(R.id.common_title);
        functionView = (TextView) findViewById(R.id.function);
        // The button starts with a blank label; UpdateFunctionView gives it real text once a
        // detail arrives.
        functionView.setText(" ");
        functionView.setOnClickListener(this);
    }

    private void setPageTitle() {
        if (titleTextView != null) {
            // A service type of 3 takes precedence over sendType; for example, service type 2 with
            // sendType 9 reaches the third branch. sendType 6 and 16 share one title, and any
            // unlisted sendType gets the default.
            if(orderModel.getServiceType() == 3){
                titleTextView.setText("校园订单");
            } else {
                int sendType = orderModel.getSendType();
                if (sendType == 6) {
                    titleTextView.setText("UU帮帮");
                } else if (sendType == 16) {
                    titleTextView.setText("UU帮帮");
                } else if (sendType == 9) {
                    titleTextView.setText("帮我找");
                } else if (sendType == 8) {
                    titleTextView.setText("UU车服务");
                } else {
                    titleTextView.setText("排队任务");
                }
            }
        }
    }

    private void InitData() {
        mAudioPlayer = new AudioPlayer(this);
        callbackReceiver = new CallbackReceiver();
        IntentFilter mIntentFilter = new IntentFilter();
        // The action must match the string checked in CallbackReceiver.onReceive, or state pushes
        // never trigger a refresh.
        mIntentFilter.addAction("push_order_state_change_action");
        Utility.RegisterLocalReceiver(this, callbackReceiver, mIntentFilter);

        Intent intent = getIntent();
        if(intent != null){
            Bundle extras = intent.getExtras();
            if(extras != null){
                order = extras.getString("order");
                canCancel = extras.getBoolean("canCancel",true);
                serviceType = extras.getInt("serviceType",2);
            }
        }
        // Without an order id there is nothing to request, so the activity closes before any
        // fragment lookup or network call; the receiver is already registered and is released in
        // onDestroy.
        if(TextUtils.isEmpty(order)){
            finish();
            return;
        }
        // After recreation, the fragment manager already holds a restored WaitLineStart; reusing
        // it keeps initViewData from adding a second one. If several are found, the last one wins.
        FragmentManager fManager = getSupportFragmentManager();
        List<Fragment> fragemntlist = null;
        if(fManager != null){
            fragemntlist = fManager.getFragments();
        }
        if(fragemntlist != null)
        for (int i = 0; i < fragemntlist.size(); i++) {
            Fragment fragment = fragemntlist.get(i);
            if (fragment instanceof WaitLineStart) {
                mFragmentWaitLineStart = ((WaitLineStart) fragment);
            }
        }
        // This is the only call with FirstEnter true; broadcast refreshes pass false.
        getDetail(false,true);
    }

    /**
     * 请求订单详细
     * @param isForSystemTime 是否只是为了刷新系统时间
     * @param FirstEnter 是否第一次刷新
     */
    public void getDetail(boolean isForSystemTime,boolean FirstEnter) {
        // Stopping the previous request first keeps at most one detail request in
        // connectionOrderDetail.
        StopGetDetail();
        NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onSuccess(Object caller, BaseNetConnection.ResponseCode code) {
                StopRefresh();
                if (caller instanceof NetConnectionOrderDetail) {
                    NetConnectionOrderDetail c = (NetConnectionOrderDetail) caller;
                    OrderModel mNewOrder = c.getModel();
                    if (mNewOrder != null) {
                        initViewData(mNewOrder, 0);
                        // Waiting ends only when payType is "1", payComplete is 1 and the state is
                        // not 10, 11 or -1 (-1 is what onCancelSuccess sets). For example, state 5
                        // with those payment fields calls endWaiting.
                        if ("1".equals(mNewOrder.getPayType()) && mNewOrder.getPayComplete() == 1
                                && mNewOrder.getState() != 10 && mNewOrder.getState() !=11
                                && mNewOrder.getState() !=-1) {
                            // 支付完成时结束等待
                            endWaiting();
                        }
                    }
                }
                // Clearing the field stops StopGetDetail from stopping a request that has already
                // finished.
                connectionOrderDetail = null;
            }

            @Override
            public void onFailure(Object caller, BaseNetConnection.ResponseCode code) {
                StopRefresh();
                // A toast appears only when the response carries a message.
                if(!TextUtils.isEmpty(code.getMessage()))
                    Utility.toastGolbalMsg(WaitLineActivity.this, code.getMessage());
                if (caller instanceof NetConnectionOrderDetail) {
                    NetConnectionOrderDetail connectionOrder = (NetConnectionOrderDetail) caller;
                    OrderModel orderModel1 = connectionOrder.getModel();
                    if (orderModel1 != null) {
                        // A failed request may still hold a model. Its system time is rebuilt as
                        // the stored server time plus the elapsed realtime since that time was
                        // recorded. For example, if the server time was recorded at elapsed 100000
                        // ms and it is now 160000 ms, the result is the server time plus 60000 ms,
                        // independent of the device wall clock.
                        orderModel1.setSysTime(FormatUtile.getCurrentTime(SystemClock.elapsedRealtime() - app.getBaseSystemConfig().getElapsedRealtime() +
                                FormatUtile.getTime(app.getBaseSystemConfig().getSysTime())));
                        initViewData(orderModel1, 0);
                        if ("1".equals(orderModel1.getPayType()) && orderModel1.getPayComplete() == 1
                                && orderModel1.getState() != 10 && orderModel1.getState() !=11
                                && orderModel1.getState() !=-1) {
                            // 支付完成时结束等待
                            endWaiting();
                        }
                    }

                }
                connectionOrderDetail = null;
            }

            @Override
            public void onCanceled(Object caller) {
                StopRefresh();
            }
        };
        connectionOrderDetail = new NetConnectionOrderDetail(this, true,
                true, callBack);
        connectionOrderDetail.setFirstEnter(FirstEnter);
        connectionOrderDetail.setIsForSystemTime(isForSystemTime);
        connectionOrderDetail.PostData(order,
                2, 0,"1",null,serviceType);
    }

    private void StopRefresh(){
    }

    private void StopGetDetail() {
        if (connectionOrderDetail != null) {
            connectionOrderDetail.StopThread();
            connectionOrderDetail = null;
        }
    }

    /**
     * IsFormReport is 1 only from showWaitLineDialog and 0 everywhere else. A null model is
     * ignored, so orderModel is non-null when setPageTitle and UpdateFunctionView run.
     */
    public void initViewData(OrderModel mOrderModel, int IsFormReport) {
        if (mOrderModel == null)
            return;
        orderModel = mOrderModel;
        setPageTitle();
        UpdateFunctionView();
        // The fragment is created lazily once and then reused for every later model.
        if (mFragmentWaitLineStart == null) {
            mFragmentWaitLineStart = new WaitLineStart();
        }
        BaseFragment fragment = mFragmentWaitLineStart;
        if (fragment != null) {
            fragment.setOrderModel(mOrderModel);
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();

            // If the fragment is already first in the manager, it is only refreshed; otherwise it
            // replaces the content container first. commit is scheduled rather than immediate, so
            // on first display refreshInfo runs before the fragment is attached, and the isAdded
            // check in UpdateReportLog skips submitSuccess.
            if (fragmentList != null && fragmentList.size() > 0 && fragment.equals(fragmentList.get(0))) {
                fragment.refreshInfo();
                UpdateReportLog(IsFormReport);
            } else {
                if (!isFinishing()) {
                    FragmentTransaction xfragment = getSupportFragmentManager().beginTransaction();
                    xfragment.replace(R.id.content, fragment);
                    if (!isFinishing()) {
                        try {
                            // commit throws after the activity state has been saved; the catch
                            // shows a toast and closes the page instead of crashing.
                            xfragment.commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(WaitLineActivity.this, "更新数据失败", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                    fragment.refreshInfo();
                    UpdateReportLog(IsFormReport);
                }
            }
        }
    }

    private void UpdateReportLog(int IsFormReport) {
        // submitSuccess runs only for pushed updates and only while the fragment is attached.
        if (IsFormReport == 1 && mFragmentWaitLineStart != null && mFragmentWaitLineStart.isAdded()) {
            mFragmentWaitLineStart.submitSuccess();
        }
    }

    private void UpdateFunctionView() {
        // States 0, 2 and 3 show the cancel label, visible only when canCancel is true, and set
        // type to 1. Every other state, including -1 after cancelling, sets the feedback label but
        // hides the button.
        int state = orderModel.getState();
        switch (state) {
            case 0:
            case 2:
            case 3:
                if (functionView != null) {
                    functionView.setText("取消订单");
                }
                if (!canCancel) {
                    functionView.setVisibility(View.GONE);
                } else {
                    functionView.setVisibility(View.VISIBLE);
                }
                type = 1;
                break;
            default:
                if (functionView != null) {
                    functionView.setText("订单反馈");
                    functionView.setVisibility(View.GONE);
                }
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // The title back arrow follows the same route as the system back key.
        if (v.equals(backView)) {
            onBackPressed();
        } else if (v.equals(functionView)) {
            if (type == 0) {
                contactService();
            } else {
                gotoCancelOrder();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering and stopping both requests here keeps broadcasts and callbacks from
        // reaching a destroyed activity.
        Utility.UnRegisterLocalReceiver(this, callbackReceiver);
        if (mAudioPlayer != null)
            mAudioPlayer.Destory();
        StopGetDetail();
        StopGoFeedback();
        super.onDestroy();
    }

    private void contactService() {
        // Cities for which isDirectlyCity returns true go straight to the feedback form; others
        // first ask for an existing feedback chat.
        boolean flag = Utility.isDirectlyCity(mApplication,orderModel==null?"":orderModel.getCityName());
        if (flag) {
            GotoOrder(order, orderModel==null?"":orderModel.getOrderCode());
        } else {
            gotoFeedback(order);
        }
    }

    /**
     * On success the chat returned for the order opens, and on failure the feedback form opens
     * with the ids kept by the request, so the user reaches a feedback page either way. A cancel
     * does nothing.
     */
    private void gotoFeedback(String OrderId) {
        StopGoFeedback();
        NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object caller, BaseNetConnection.ResponseCode code) {
                // The callbacks act on the request that reported back, passed in as caller.
                if (caller instanceof NetConnectionGetFeedbackChat) {
                    NetConnectionGetFeedbackChat c = (NetConnectionGetFeedbackChat) caller;
                    GotoChat(c.getParentItem(), c.getOrderID(), c.getOrderCode());
                }
            }

            @Override
            public void onFailure(Object caller, BaseNetConnection.ResponseCode code) {
                if (caller instanceof NetConnectionGetFeedbackChat) {
                    NetConnectionGetFeedbackChat c = (NetConnectionGetFeedbackChat) caller;
                    GotoOrder(c.getOrderID(), c.getOrderCode());
                }
            }

            @Override
            public void onCanceled(Object caller) {
            }

        };
        // The order code is set before PostData so the callbacks can read it back through
        // getOrderCode.
        feedbackchat = new NetConnectionGetFeedbackChat(this, callBack);
        if(orderModel != null){
            feedbackchat.setOrderCode(orderModel.getOrderCode());
        }
        feedbackchat.PostData(OrderId,"1", "2");
    }

    /**
     * Holds the single pending feedback-chat request; it is replaced by gotoFeedback and cleared
     * by StopGoFeedback.
     */
    NetConnectionGetFeedbackChat feedbackchat = null;

    private void StopGoFeedback() {
        if (feedbackchat != null) {
            feedbackchat.StopThread();
            feedbackchat = null;
        }
    }


    private void GotoChat(FeedbackListItem item, String orderID, String OrderCode) {
        Utility.statistics(WaitLineActivity.this, WaitLineActivity.class.getSimpleName(), WaitLineActivity.class.getSimpleName(), "ToFeedBackChat");
        Intent intent = new Intent(WaitLineActivity.this, FeedbackChatNewActivity.class);
        intent.putExtra("OrderId", orderID);
        intent.putExtra("OrderCode", OrderCode);
        // The chat id is sent as a string built from the item's numeric ID.
        intent.putExtra("ChatId", "" + item.ID);
        startActivity(intent);
    }

    /**
     * 越过聊天，弹出问题反馈框
     *
     * @param OrderCode 订单编号
     */
    public void GotoOrder(String OrderId, String OrderCode) {
        // Records a statistics event before opening DriverServiceActivity, which receives the
        // order id, the order code, a fixed ProblemScore of "1" and the city name ("" when there
        // is no model).
        Utility.statistics(WaitLineActivity.this, WaitLineActivity.class.getSimpleName(), DriverServiceActivity.class.getSimpleName(), "ToFeedBackPage");
        Intent intent = new Intent(WaitLineActivity.this, DriverServiceActivity.class);
        intent.putExtra("OrderId", OrderId);
        intent.putExtra("OrderCode", OrderCode);
        intent.putExtra("ProblemScore", "1");
        intent.putExtra("CityName", orderModel==null?"":orderModel.getCityName());
        startActivity(intent);
    }

    /**
     * 取消订单页
     */
    private void gotoCancelOrder() {
        Intent intent = new Intent(this, ReportOrderActivity.class);
        intent.putExtra("OrderId", order);
        intent.putExtra("Type", 14);
        startActivity(intent);
    }

    //取消订单成功
    public void onCancelSuccess(){
        // Marking the order -1 and passing it through initViewData hides the function button (the
        // default branch of UpdateFunctionView) and excludes the model from the endWaiting
        // condition.
        if(orderModel != null){
            orderModel.setState(-1);
            initViewData(orderModel, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // With no ongoing orders, back leads to the main screen; otherwise it leads to the
        // unfinished-order list. This page finishes in both cases, so it does not stay on the back
        // stack.
        if (app.getBaseUserInfoConfig().getGoingOrderNum() == 0) {
            startActivity(Utility.getMainIntent(this));
            finish();
        } else {
            startActivity(Utility.getUnFinishOrderIntent(this));
            finish();
        }
    }


    /**
     * @param mOrderModel 新订单数据或者刷新数据
     */
    public void showWaitLineDialog(OrderModel mOrderModel) {
        // A pushed model plays audio from its order type, sendType and state with payType 0, then
        // is displayed with report flag 1 so the fragment's submitSuccess can run.
        if (mOrderModel == null)
            return;
        startPlayerService(mOrderModel.getOrderType(), mOrderModel.getSendType(), mOrderModel.getState(), 0);
        initViewData(mOrderModel, 1);
    }

    public void startPlayerService(int orderType, int orderSource, int type,
                                   int payType) {
        // All four values are passed to PlayAudio as decimal strings.
        mApplication.getBaseApplicationFunction().PlayAudio(orderType + "",
                orderSource + "", type + "", payType + "");
    }


    /**
     * 等待计数结束
     */
    public void endWaiting() {
        // bottom can still be null before the fragment's view is built; in that case the call does
        // nothing.
        if (mFragmentWaitLineStart != null && mFragmentWaitLineStart.bottom != null) {
            mFragmentWaitLineStart.bottom.endWait();
        }
    }

    /**
     * Marked with FCallback naming FActivityLifecycleCallbacks; it forwards the unread-count
     * refresh only when the fragment exists.
     */
    @FCallback(name = FActivityLifecycleCallbacks.class)
    public void refreshUnReadCount() {
        if (mFragmentWaitLineStart != null) {
            mFragmentWaitLineStart.refreshUnReadCount();
        }
    }

    /**
     * A new dialog is built from the current model on each call; with no model, only an error is
     * logged and nothing is shown.
     */
    public void ShowDistanceErrorDialog(String Content, int statu) {
        if (orderModel != null) {
            mDistanceErrorDialog = new DistanceErrorDialog(this);
            mDistanceErrorDialog.InitData(orderModel, Content, statu);
            mDistanceErrorDialog.show();
        } else {
            Log.e("Finals", "操作异常,mOrderModel =null");
        }
    }

    class CallbackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A state push starts a non-first-entry detail refresh, which stops any request still
            // running.
            if (intent.getAction().equals("push_order_state_change_action")) {
                getDetail(false,false);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving the current model lets onCreate restore it after recreation.
        if (outState != null && orderModel != null) {
            outState.putParcelable("OrderModel", orderModel);
        }
        super.onSaveInstanceState(outState);
    }
}
