/*
 * Queues pushed order numbers received as local broadcasts, fetches each order's detail from the
 * network one at a time, and announces it by speech, vibration, a full-screen SpeakOrderActivity
 * or a system notification. The queue head is fetched only while no announcement is showing
 * (isShowOrderDialog), no detail request is in flight (mDetailAsyn) and no phone call is active. A
 * successful fetch removes the order from the queue and calls SpeakOrder. An announcement ends
 * through dismiss, either directly or after a voice note, a countdown or a 30-second no-answer
 * timeout; dismiss clears the flag and calls NextOrder to start the next fetch. Init must be
 * called to register the receiver, and onDestroy undoes it.
 */
package com.milanix.beltanex.worker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alvirel.activity.MainVoiceActivity;
import com.alvirel.activity.SpeakOrderActivity;
import com.alvirel.common.FileUtils;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.milanix.beltanex.lib.util.AudioPlayer;
import com.milanix.beltanex.lib.util.TelePhoneListener;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.activity.CountDownPacketActivity;
import com.milanix.beltanex.worker.asyn.net.NetConnectionOrderDetail;
import com.milanix.beltanex.worker.bordcase.PushOrder;
import com.milanix.beltanex.worker.model.OrderModel;

import finals.view.SystemDialogNotification;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SpeakOrderUtils extends BroadcastReceiver {
    /**
     * Delay after speech ends on type "2" or "3" orders before noAnswerRunnable refuses the order
     * with type 2; 30 * 1000 ms is 30 seconds.
     */
    private final static int FOUR_WAIT_TIME = 30 * 1000;
    /**
     * Bound to the main looper, so the countdown and timeout runnables run on the UI thread;
     * onDestroy removes every pending callback.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    Context context;
    BaseApplication mApp;
    SystemDialogNotification mDialogNotification;
    /**
     * Pending push orders, with index 0 the next one fetched. The list is synchronized per call,
     * and loops that index through it also lock on it so removals during iteration stay
     * consistent.
     */
    private List<PushOrder> mOrders;
    /**
     * Maps an order number to bit flags: bit 0 (value 1) is set by AddBlackList type 0 and bit 1
     * (value 2) by type 1. Insertion order is kept, so the first key is the oldest entry when the
     * map is trimmed.
     */
    private Map<String, Integer> blackOrderMap;

    /**
     * Order being announced; null means nothing is active. FilterOrder drops pushes for this
     * order, and CloseWindow, refuseGrab and the speech callbacks read its type.
     */
    private OrderModel currentOrderModel;

    private AudioPlayer mAudioPlayer;

    public SpeakOrderUtils(Context context, AudioPlayer mAudioPlayer) {
        this.context = context;
        mApp = Utility.getBaseApplication(this.context);
        this.mAudioPlayer = mAudioPlayer;
        // The player gets a reference back to this instance; onDestroy clears it by passing null.
        this.mAudioPlayer.setSpeakOrderUtils(this);
        mOrders = Collections.synchronizedList(new ArrayList<PushOrder>());
        blackOrderMap = new LinkedHashMap<>();
        isReceiver = false;
    }

    /**
     * Must run before any push is handled; until then no broadcast reaches onReceive.
     */
    public void Init() {
        RegisterReceiver();
    }

    public void SpeakOrder(OrderModel model) {
        SpeakOrder(model, false);
    }

    /**
     * Nothing happens while enable is false or while CountDownPacketActivity is the foreground
     * activity. The show flag is set before the null check so no new detail fetch starts
     * meanwhile, and it is reset if the model or application is missing.
     */
    public void SpeakOrder(OrderModel model, boolean isShowMap) {
        if (!enable) {
            return;
        }
        if (FActivityLifecycleCallbacks.isTopApplication()) {
            Activity activity = mApp.getFActivityLifecycleCallbacks().getCurrentActivity();
            if (activity != null && activity instanceof CountDownPacketActivity) {
                return;
            }
        }
        setShowOrderDialog(true);
        // --------发送开始播报的广播
        Intent sendIntent = new Intent("update_real_time_dialog");
        sendIntent.putExtra("SubType", 5);
        Utility.sendLocalBroadcast(context, sendIntent);
        // ----------------------------------

        currentOrderModel = model;

        if (currentOrderModel == null || mApp == null) {
            setShowOrderDialog(false);
            return;
        }

        // Type "0" orders go straight to SpeakOrderActivity with a countdown; no speech, vibration
        // or notification is started here.
        if ("0".equals(model.getType())) {
            OpenSpeakOrderActivity(model, isShowMap);
            StartCountDown();
        } else {
            // Stops any playing audio first so the new speech does not overlap it; the numeric
            // codes are passed to UseSpeakUtil as they are.
            mApp.getBaseApplicationFunction().StopPlayAudio();
            mApp.getBaseApplicationFunction().UseSpeakUtil(23);
            // 震动
            mApp.getBaseApplicationFunction().StartVibrator(1);
            String str = model.getVoiceInfo();
            mApp.getBaseApplicationFunction().UseSpeakUtil(17, str);
            // Type "2" orders get no countdown; they rely on the no-answer timer started when
            // speech ends.
            if (!"2".equals(model.getType())) {
                StartCountDown();
            }
            InitNotificaiton(model);
            // With the screen locked and no ongoing orders, the full-screen activity opens.
            // Otherwise it opens only when the app is in front on MainVoiceActivity with page 0
            // selected, and every other case shows the system notification.
            if (Utility.isScreenLocked(context) && !hasOrder()) {
                OpenSpeakOrderActivity(model, isShowMap);
            } else {
                if (!FActivityLifecycleCallbacks.isTopApplication()) {
                    ShowNotification();
                } else {
                    Activity activity = mApp.getFActivityLifecycleCallbacks()
                            .getCurrentActivity();
                    if (activity instanceof MainVoiceActivity) {
                        if (((MainVoiceActivity) activity).getCurrentItem() == 0) {
                            OpenSpeakOrderActivity(model, isShowMap);
                        } else {
                            ShowNotification();
                        }
                    } else {
                        ShowNotification();
                    }
                }
            }

        }
    }

    /**
     * True when the user config reports more than zero ongoing orders; if reading it throws, num
     * stays 0 and the result is false.
     */
    private boolean hasOrder() {
        boolean isHas = false;
        int num = 0;
        try {
            num = mApp.getBaseUserInfoConfig().getGoingOrderNum();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (num > 0) {
            isHas = true;
        }
        return isHas;
    }

    public void OpenSpeakOrderActivity(OrderModel model) {
        OpenSpeakOrderActivity(model, false);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because context need not be an Activity. If startActivity
     * throws, the show flag and current order are cleared so later pushes can be fetched, and a
     * toast is shown.
     */
    public void OpenSpeakOrderActivity(OrderModel model, boolean isShowMap) {
        // 打开新界面
        Intent intent = new Intent(context, SpeakOrderActivity.class);
        intent.putExtra("OrderModel", model);
        intent.putExtra("isShowMap", isShowMap);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            setShowOrderDialog(false);
            currentOrderModel = null;
            Utility.toastGolbalMsg(context, "打开失败");
            e.printStackTrace();
        }
    }

    //听报单完毕
    public void onSpeechFinish() {
        // Entry point for the end of the order speech; passing false lets onFinishSpeech play a
        // voice note if the order has one.
        onFinishSpeech(false);
    }


    /**
     * With isPlaying false and a voice note present, the note is played. Otherwise type "2" and
     * "3" orders start the 30-second no-answer timer and any other type is dismissed.
     * VoiceNoteFinash passes true, so a note is played at most once per pass.
     */
    public void onFinishSpeech(boolean isPlaying) {
        if (currentOrderModel == null) {
            dismiss();
            return;
        }
        if (!isPlaying
                && !TextUtils.isEmpty(currentOrderModel.getVoiceNote())) {
            showVoiceNote();
        } else {
            if ("2".equals(currentOrderModel.getType()) || "3".equals(currentOrderModel.getType())) {
                StartNoAnswer();
            } else {
                dismiss();
            }
        }
    }

    /**
     * Builds the note path from the download directory and the order ID, creating the directory if
     * absent; for example, ID "A1" gives "<download dir>/A1.3gp". Without a current order or note,
     * it continues as if the note had finished.
     */
    public void showVoiceNote() {
        if (currentOrderModel != null
                && !TextUtils.isEmpty(currentOrderModel.getVoiceNote())) {
            File downloadFile = FileUtils.getDownloadFile(context);
            if (!downloadFile.exists()) {
                downloadFile.mkdir();
            }
            String path = downloadFile.getAbsolutePath() + File.separator
                    + currentOrderModel.getOrderID() + ".3gp";
            File mFile = new File(path);
            mAudioPlayer.PlayAudio(mFile.getAbsolutePath());
        } else {
            VoiceNoteFinash();
        }
    }

    /**
     * Called when the voice note ends. Type "0" orders stop here and stay open; others continue
     * with onFinishSpeech(true), which skips the note.
     */
    public void VoiceNoteFinash() {
        if (currentOrderModel != null
                && "0".equals(currentOrderModel.getType())) {
            return;
        }
        onFinishSpeech(true);
    }

    /**
     * Unregistering also destroys the audio player. The in-flight detail request is stopped and
     * all handler callbacks are removed, so no runnable fires after teardown.
     */
    public void onDestroy() {
        UnRegisterReceiver();
        StopGetDetail();
        setShowOrderDialog(false);
        if (mAudioPlayer != null) {
            mAudioPlayer.setSpeakOrderUtils(null);
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    //***********倒计时***********
    private final int COUNT_DOWN_TIME = 6;
    int time = 0;

    /**
     * Resets the remaining time to 6 and removes any pending tick before posting, so only one tick
     * chain runs.
     */
    private void StartCountDown() {
        time = COUNT_DOWN_TIME;
        mHandler.removeCallbacks(runnable);
        mHandler.post(runnable);
    }

    private void StartNoAnswer() {
        mHandler.removeCallbacks(noAnswerRunnable);
        mHandler.postDelayed(noAnswerRunnable, FOUR_WAIT_TIME);
    }

    private void StopHandler() {
        mHandler.removeCallbacks(runnable);
        mHandler.removeCallbacks(noAnswerRunnable);
    }

    /**
     * Each tick decrements time, schedules the next tick one second later and broadcasts SubType
     * 2. When time hits 0 the tick just posted is removed: starting at 6, ticks run at about 0 s
     * through 5 s and leave 5, 4, 3, 2, 1, 0, giving six broadcasts in all.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            // 倒计时
            time -= 1;
            mHandler.postDelayed(runnable, 1000);
            Intent intent = new Intent("update_real_time_dialog");
            intent.putExtra("SubType", 2);
            Utility.sendLocalBroadcast(context, intent);
            if (time == 0) {
                mHandler.removeCallbacks(runnable);
            }
        }
    };

    /**
     * Fires FOUR_WAIT_TIME after speech ends on type "2" or "3" orders and refuses with type 2,
     * which does not blacklist.
     */
    Runnable noAnswerRunnable = new Runnable() {
        public void run() {
            refuseGrab(2);
        }
    };

    /**
     * Remaining countdown ticks, as read by the UI.
     */
    public int getTime() {
        return time;
    }

    //***********通知***********
    private SystemDialogNotification getDialogNotification() {
        if (mDialogNotification == null)
            mDialogNotification = new SystemDialogNotification(context);
        return mDialogNotification;
    }

    public void InitNotificaiton(OrderModel model) {
        getDialogNotification().InitData(model);
    }

    public void ShowNotification() {
        getDialogNotification().show();
    }

    public void HideNotification() {
        getDialogNotification().hide();
    }

    private void CloseNotification() {
        getDialogNotification().dismiss();
    }

    public void DismissAndShowDialog() {
        getDialogNotification().dismissAndShowDialog();
    }

    public void UpdateDialogMode() {
        getDialogNotification().UpdateMode();
    }

    /**
     * Passing a null order empties the whole queue and drops the detail request reference without
     * stopping the request.
     */
    public void CleanPushOrder() {// 清空已操作的订单，在信息获取成功和抢单后
        onCallback(null, 0);
    }

    public void CleanBlackList() {// 清除黑名单数据
        if (blackOrderMap != null) {
            blackOrderMap.clear();
        }
    }

    /**
     * 清空订单队列
     */
    public void CleanOrderQueue() {
        if (null != mOrders) {
            try {
                mOrders.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加入到黑名单
     */
    public void AddToBlackList() {
        if (mApp.getBaseCityConfig().getUserPriceRuleItem()
                .getOpenSubscribeDoNotDisturb() == 1) {
            Utility.toastGolbalMsg(context, "此订单将不再播报。");
            if (currentOrderModel != null) {
                AddBlackList(currentOrderModel.getOrderID(), 0);
            }
        }
    }

    /**
     * Does nothing without a current order, even though orderNo is passed in. Once the map holds
     * more than 50 entries, the oldest key is evicted first, so the map never exceeds 51 entries.
     * An existing entry has the new bit ORed in, so status 1 with type 1 becomes 3. A new entry
     * gets 1 or 2, and other type values add nothing.
     */
    public void AddBlackList(String orderNo, int type) {
        if (currentOrderModel == null) {
            return;
        }
        if (blackOrderMap != null) {
            if (blackOrderMap.size() > 50) {
                try {
                    String key = blackOrderMap.keySet().iterator().next();
                    blackOrderMap.remove(key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (blackOrderMap.containsKey(orderNo)) {
                int status = blackOrderMap.get(orderNo);
                if (0 == type) {
                    status = status | 1;// 第0位表示本单是否不播报，
                } else if (1 == type) {
                    status = status | 2;// 第1位表示本单是否提过醒。
                }
                blackOrderMap.put(orderNo, status);
            } else {
                if (0 == type) {
                    blackOrderMap.put(orderNo, 1);
                } else if (1 == type) {
                    blackOrderMap.put(orderNo, 2);
                }
            }
        }
    }

    /**
     * True only when bit 1 is set, e.g. status 2 or 3; status 1 (bit 0 only) gives false.
     */
    public boolean isContainsBlack(String orderNo) {
        if (blackOrderMap != null) {
            if (blackOrderMap.containsKey(orderNo)) {
                int status = blackOrderMap.get(orderNo);
                if (1 == ((status >> 1) & 1)) {
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    //dismiss->nextorder->detial->failure(from list)-> nextorder->detial
    public void NextOrder() {
        if (mOrders.size() > 0) {
            synchronized (mOrders) {
                try {
                    for (int i = 0; i < mOrders.size(); i++) {
                        PushOrder order = mOrders.get(i);
                        if (blackOrderMap.containsKey(order.getOrderNo())) {
                            mOrders.remove(i);
                            i--;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        GetOrderDetial(false);
    }

    /**
     * 关闭单子播报页面
     *
     * @param isOutTime      是否是超时
     */
    public void CloseWindow(boolean isOutTime) {
        if (currentOrderModel == null) {
            dismiss();
            return;
        }
        if ("2".equals(currentOrderModel.getType())
                || "3".equals(currentOrderModel.getType())) {
            if (isOutTime) {
                refuseGrab(2);
            } else
                refuseGrab(1);// 默认加入黑名单
        } else
            dismiss();
    }

    /**
     * 关闭当前播报并继续下一单
     */
    public void dismiss() {
        currentOrderModel = null;
        StopHandler();
        StopSpeaking();// 调用一次，停止IFly播报，主动停止
        // 关闭提示框
        CloseNotification();

        // 对话关闭
        Intent intent = new Intent("push_close_dialog");
        Utility.sendLocalBroadcast(context, intent);

        setShowOrderDialog(false);// 设置此标志后才可继续获取下一单
        NextOrder();
    }


    /**
     * Blacklisting runs first because AddToBlackList needs currentOrderModel, which dismiss
     * clears. The order type maps to the reported item type as "2" to 1, "3" to 3 and anything
     * else to 0. dismiss runs in every case.
     */
    public void refuseGrab(int type) {
        if (type == 1) {// 未接单加入黑名单
            AddToBlackList();
        }
        if (currentOrderModel != null) {
            int itemType = 0;
            try {
                if ("2".equals(currentOrderModel.getType())) {
                    itemType = 1;
                } else if ("3".equals(currentOrderModel.getType())) {
                    itemType = 3;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            mApp.getBaseApplicationFunction().NoAnswer(type, itemType,
                    currentOrderModel.getOrderID());
        }
        dismiss();
    }

    /**
     * 停止讯飞的播报
     */
    public void StopSpeaking() {
        if (mApp != null) {
            mApp.getBaseApplicationFunction().UseSpeakUtil(18);// 停止IFly播报，主动停止
        }
        if (mAudioPlayer != null) {
            mAudioPlayer.StopSpeaking();
        }
    }

    /**
     * Detail request in flight; while it is non-null, GetItemDetail starts nothing new. It is
     * cleared on success, on cancel, on an empty-order callback and on a failed callback.
     */
    NetConnectionOrderDetail mDetailAsyn = null;
    boolean isReceiver = false;
    /**
     * True while an order is being announced; blocks non-forced fetches in GetOrderDetial.
     */
    boolean isShowOrderDialog = false;

    /**
     * On success the order is removed from the queue and announced, and only then is mDetailAsyn
     * cleared. On failure the order is removed, and onCallback clears the request and moves on to
     * the next queued order.
     */
    private void GetItemDetail(PushOrder item, int itemType) {
        if (mDetailAsyn == null) {
            NetConnectionThread.FRequestCallBack callback = new NetConnectionThread.FRequestCallBack() {
                @Override
                public void onSuccess(Object callObj, BaseNetConnection.ResponseCode code) {
                    if (callObj instanceof NetConnectionOrderDetail) {
                        NetConnectionOrderDetail mDetail = (NetConnectionOrderDetail) callObj;
                        OrderModel model = mDetail.getModel();
                        String order = mDetail.getOrder();
                        onCallback(order, 1);
                        onGetDetialCallBack(model);
                    }
                    mDetailAsyn = null;
                }

                @Override
                public void onFailure(Object callObj, BaseNetConnection.ResponseCode code) {
                    if (callObj instanceof NetConnectionOrderDetail) {
                        NetConnectionOrderDetail mDetail = (NetConnectionOrderDetail) callObj;
                        String order = mDetail.getOrder();
                        onCallback(order, 0);
                    }
                }

                @Override
                public void onCanceled(Object callObj) {
                    mDetailAsyn = null;
                }
            };

            mDetailAsyn = new NetConnectionOrderDetail(mApp, false, false,
                    callback);
            mDetailAsyn.setAudioPlayer(mAudioPlayer);
            // Arguments are forwarded as they are, with the push type sent as a string.
            mDetailAsyn.PostData(item.getOrderNo(), 0, itemType, item.getType()+"", null,item.getServiceType());
        }
    }

    public void onGetDetialCallBack(OrderModel model) {
        SpeakOrder(model);
    }

    /**
     * An empty or null order clears the queue and the request reference. Otherwise every queued
     * entry with that number is removed. On failure (state not 1) the request reference is cleared
     * and the next head is fetched with isSelf true; on success the caller clears mDetailAsyn.
     */
    public void onCallback(String order, int state) {// state，0失败 1成功
        if (TextUtils.isEmpty(order)) {
            mOrders.clear();
            mDetailAsyn = null;
        } else {
            if (null != mOrders) {
                synchronized (mOrders) {
                    try {
                        for (int i = 0; i < mOrders.size(); i++) {
                            String status = mOrders.get(i).getOrderNo();
                            String BD = order;
                            if (status.equals(BD)) {
                                mOrders.remove(i);
                                i--;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (state != 1) {
                    mDetailAsyn = null;
                    GetOrderDetial(false, true);// 下一个
                }

            } else {
                mDetailAsyn = null;
            }
        }
    }

    /**
     * Stops the running request thread and forgets it.
     */
    private void StopGetDetail() {
        if (mDetailAsyn != null) {
            mDetailAsyn.StopThread();
            mDetailAsyn = null;
        }
    }

    public void GetOrderDetial() {
        GetOrderDetial(false);
    }

    public void GetOrderDetial(boolean isExcute) {
        GetOrderDetial(isExcute, false);
    }

    /**
     * Takes the queue head without removing it and maps push type 2 to 1, 3 to 3 and anything else
     * to 0. Unless isExcute is true, nothing is fetched while an order is showing, while a call is
     * active, or while a request is in flight and isSelf is false. Even so, GetItemDetail still
     * refuses to start a second request.
     */
    public void GetOrderDetial(boolean isExcute, boolean isSelf) {
        if (mOrders.size() > 0) {
            // 请求
            PushOrder item = null;
            try {
                item = mOrders.get(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (item == null) {
                Log.e("Finals", "订单获取失败");
                return;
            }
            int itemType = 0;
            if (2 == item.getType()) {
                itemType = 1;
            } else if (3 == item.getType()) {
                itemType = 3;
            }
            if (!isExcute
                    && (isShowOrderDialog() || (mDetailAsyn != null && !isSelf) || TelePhoneListener.isIncall)) {
                return;
            }
            GetItemDetail(item, itemType);
        }
    }

    /**
     * Ignores every broadcast while the user token is empty. Only three actions are handled; the
     * other registered actions fall through.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        if (intent == null) {
            return;
        }

        if (TextUtils.isEmpty(mApp.getBaseUserInfoConfig().getToken())) {
            return;
        }

        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        // Orders that are blacklisted or already being announced are ignored. With a non-empty
        // queue and nothing showing, only a fetch of the current head is attempted and this push
        // is not queued. While an order is showing, the push goes to the front unless it is
        // already queued or the queue has reached the max cache size. An empty queue gets it
        // appended, followed by a location request and a fetch.
        if ("push_speak_content_action".equals(action)) {
            // 播报
            String order = intent.getStringExtra("order");
            int serviceType = intent.getIntExtra("serviceType", 2);
            if (FilterOrder(order)) {
                return;
            }
            if (mOrders.size() > 0) {
                if (!isShowOrderDialog()) {
                    GetOrderDetial();
                    return;
                }
                if (mOrders.size() < mApp.getBaseSystemConfig()
                        .getMaxOrderCache()) {
                    synchronized (mOrders) {
                        for (int i = 0; i < mOrders.size(); i++) {
                            PushOrder item = null;
                            try {
                                item = mOrders.get(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (item != null) {
                                if (order.equals(item.getOrderNo())) {
                                    return;
                                }
                            }
                        }
                    }
                    PushOrder item = new PushOrder(order, 1);
                    item.setServiceType(serviceType);
                    mOrders.add(0, item);
                }
                return;
            }
            PushOrder item = new PushOrder(order, 1);
            item.setServiceType(serviceType);
            mOrders.add(item);
            mApp.getBaseApplicationFunction().RequestLocation();
            GetOrderDetial();
        } else if ("push_four_content_action".equals(action)) {
            String order = intent.getStringExtra("order");
            int type = intent.getIntExtra("Type", 2);
            int serviceType = intent.getIntExtra("serviceType", 2);
            if (type == 3 && FilterOrder(order)) {
                return;
            }
            mOrders.clear();
            PushOrder item = new PushOrder(order, type);
            item.setServiceType(serviceType);
            mOrders.add(item);
            mApp.getBaseApplicationFunction().RequestLocation();
            GetOrderDetial();
        } else if ("push_location_order_action".equals(action)) {// 同步订单
            if (mApp.getBaseAppConfig().getStartWorkState() == 0) {
                return;
            }
            ArrayList<PushOrder> infos = intent
                    .getParcelableArrayListExtra("Orders");
            if (infos != null && infos.size() > 0) {
                for (int position = 0; position < infos.size(); position++) {
                    if (!FilterOrder(infos.get(position).getOrderNo())) {
                        mOrders.add(infos.get(position));
                    }
                }
            }
            mApp.getBaseApplicationFunction().RequestLocation();
            GetOrderDetial();
        }
    }

    /**
     * True when the order number has any blacklist entry or matches the order currently being
     * announced.
     */
    private boolean FilterOrder(String order) {
        if (blackOrderMap != null) {
            if (blackOrderMap.containsKey(order)) {
                return true;
            }
        }
        // 当前正在播报的订单
        return TextUtils.equals(currentOrderModel != null? currentOrderModel.getOrderID() : "", order);
    }

    /**
     * The isReceiver guard keeps repeated calls from registering twice.
     */
    public void RegisterReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("push_location_order_action");
        filter.addAction("push_speak_content_action");
        filter.addAction("push_four_content_action");
        filter.addAction("push_update_user_data");
        filter.addAction("push_msg_center_action");
        filter.addAction("push_delete_action");
        filter.addAction("push_turnorder_msg");
        filter.addAction("update_home_info");
        filter.addAction("push_close_dialog");
        filter.addAction("update_real_time_dialog");
        if (!isReceiver) {
            isReceiver = true;
            Utility.RegisterLocalReceiver(context, this, filter);
        }
    }

    /**
     * Destroys the audio player whether or not the receiver was registered.
     */
    public void UnRegisterReceiver() {
        if (isReceiver) {
            Utility.UnRegisterLocalReceiver(context, this);
            isReceiver = false;
        }
        if (mAudioPlayer != null) {
            mAudioPlayer.Destory();
        }
    }

    public void setShowOrderDialog(boolean isShowOrderDialog) {
        this.isShowOrderDialog = isShowOrderDialog;
    }

    public boolean isShowOrderDialog() {
        return isShowOrderDialog;
    }

    /**
     * Defaults to false, so SpeakOrder ignores every order until setEnable(true) is called.
     */
    public boolean enable = false;

    public void setEnable(boolean b) {
        enable = b;
    }

    public OrderModel getCurrentOrderModel() {
        return currentOrderModel;
    }
}
