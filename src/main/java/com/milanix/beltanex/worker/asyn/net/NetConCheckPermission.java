/*
 * Runs eleven device and network checks one after another in the background and shows each result
 * in a list adapter, a seek bar and a slide view. The caller sets the adapter, seek bar and slide
 * view, then calls PostData with the test rows. doInBackground pauses before each step, checks for
 * cancellation after it, and publishes the step index with 2 for pass or 3 for fail.
 * onProgressUpdate turns each pair into a row update and a bar position, and erroeInfo carries the
 * latest failure text.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.lib.util.FBDLocationThread;
import com.milanix.beltanex.lib.util.OrderTestCheckUtil;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.NewOrderTestActivity;
import com.milanix.beltanex.worker.adapter.NewOrderTestAdapter;
import com.milanix.beltanex.worker.view.OrderTestSlideView;

import java.util.ArrayList;
import java.util.List;

public class NetConCheckPermission extends NetConnectionThread {

    /**
     * The push wait read from system config replaces the 12-second default. The second thread has
     * no callback and is kept for the synchronous requests in steps 7 and 8.
     */
    public NetConCheckPermission(Context ctx,
                                 FBDLocationThread fbdLocation,
                                 com.alvirel.netlib.NetConnectionThread.FRequestCallBack fRequestBack0) {
        super(ctx, false, false, "", fRequestBack0);
        mFbdLocation = fbdLocation;
        mCheckUtil = new OrderTestCheckUtil(ctx);
        sleepTime2 = mApplication.getBaseSystemConfig().getPushCheckWaitTime();//等待推送的时间，单位为秒
        mNetConnectionThread = new NetConnectionThread(ctx, false, false, "", null);//网络请求线程
    }

    FBDLocationThread mFbdLocation;
    OrderTestCheckUtil mCheckUtil;
    NetConnectionThread mNetConnectionThread;
    NewOrderTestAdapter mAdapter;
    SeekBar seekbar;
    OrderTestSlideView slideView;
    List<NewOrderTestActivity.NewOrderTestBean> testBeanList;

    /**
     * testNum is the bar's divisor, and progress counts the updates handled so far.
     */
    int testNum = 0;
    boolean isReceivePush = false;
    int progress = 0;
    int sleepTime1 = 2;
    int sleepTime2 = 12;
    /**
     * Latest failure text, sent with every row update. Nothing clears it, so later rows carry the
     * last message that was set.
     */
    String erroeInfo;

    /**
     * Needs setSeekbar first, since the bar is reset to the blue style and zero here without a
     * null check. The base PostData call only starts the task, and doInBackground does not read
     * its arguments.
     */
    public void PostData(List<NewOrderTestActivity.NewOrderTestBean> beanList) {
        Drawable drawableXml = mContext.getResources().getDrawable(R.drawable.test_seekbak_blue_style);
        seekbar.setProgressDrawable(drawableXml);
        seekbar.setProgress(0);
        seekbar.setVisibility(View.VISIBLE);

        testBeanList = beanList;
        // Example: 11 rows give testNum 13, so the 11 published steps leave the bar at 11*100/13 =
        // 84.
        testNum = testBeanList.size() + 2;

        super.PostData("", 1, new ArrayList<BaseNetConnection.NameValue>());


    }

    /**
     * Each step sleeps sleepTime1 seconds first, so rows change one at a time. With sleepTime1 of
     * 2 and a push wait of 12, a full run sleeps 10*2+12 = 32 seconds. A cancellation seen between
     * steps returns the unknown-error code, while a finished run sets code and state to 1 whatever
     * the step results were.
     */
    @Override
    protected BaseNetConnection.ResponseCode doInBackground(String... params) {
        BaseNetConnection.ResponseCode code = BaseNetConnection.ResponseCode.UnKnownError();
        //GPS检测
        try {
            Thread.sleep(sleepTime1 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mCheckUtil.CheckGps() && !isCancelled()) {
            publishProgress(0, 2);
        } else {
            publishProgress(0, 3);
        }
        if (isCancelled()) {
            return code;
        }
        //获取当前位置
        try {
            Thread.sleep(sleepTime1 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mCheckUtil.ReadLocation()) {
            publishProgress(1, 2);
        } else {
            publishProgress(1, 3);
        }
        if (isCancelled()) {
            return code;
        }
        //是否获取准确位置
        try {
            Thread.sleep(sleepTime1 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getLocSuccess()) {
            publishProgress(2, 2);
        } else {
            publishProgress(2, 3);
        }
        if (isCancelled()) {
            return code;
        }
        //是否开启电池优化
        try {
            Thread.sleep(sleepTime1 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mCheckUtil.CheckBattery()) {
            publishProgress(3, 2);
        } else {
            publishProgress(3, 3);
        }
        if (isCancelled()) {
            return code;
        }
        //是否开启悬浮框
        try {
            Thread.sleep(sleepTime1 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mCheckUtil.CheckSystemDialog()) {
            publishProgress(4, 2);
        } else {
            publishProgress(4, 3);
        }
        if (isCancelled()) {
            return code;
        }
        //是否开启通知
        try {
            Thread.sleep(sleepTime1 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mCheckUtil.CheckNotification()) {
            publishProgress(5, 2);
        } else {
            publishProgress(5, 3);
        }
        if (isCancelled()) {
            return code;
        }
        //网络是否连接
        try {
            Thread.sleep(sleepTime1 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without wifi, steps 6 to 8 are all reported as failed with one server message, and steps
        // 7 and 8 still wait so the pacing stays the same.
        boolean wifi = mCheckUtil.CheckWifi();
        if (wifi) {
            publishProgress(6, 2);
            if (isCancelled()) {
                return code;
            }
            //百度网络是否连接成功
            try {
                Thread.sleep(sleepTime1 * 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // On failure, the response message becomes the error text for this row.
            BaseNetConnection.ResponseCode resultCode = mNetConnectionThread.PostDataSyn("https://www.baidu.com", 0, null, 1);
            if (IsResultSuccess(resultCode) && !isCancelled()) {
                publishProgress(7, 2);
            } else {
                erroeInfo = resultCode.getMessage();
                publishProgress(7, 3);
            }

            if (isCancelled()) {
                return code;
            }
            //网络是否连接成功
            try {
                Thread.sleep(sleepTime1 * 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (CheckNetWork()) {
                publishProgress(8, 2);
            } else {
                publishProgress(8, 3);
            }
        } else {
            erroeInfo = "无法连接到服务器，请重试或检查网络是否有问题！";
            publishProgress(6, 3);

            if (isCancelled()) {
                return code;
            }
            //百度网络是否连接成功
            try {
                Thread.sleep(sleepTime1 * 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            publishProgress(7, 3);

            if (isCancelled()) {
                return code;
            }
            //网络是否连接成功
            try {
                Thread.sleep(sleepTime1 * 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            publishProgress(8, 3);
        }
        //是否收到推送消息
        if (isCancelled()) {
            return code;
        }
        try {
            // The push step reads isReceivePush after this wait. In the connected branch
            // CheckNetWork has just cleared it, so only a ReceivePushSuccess call from step 8
            // onward counts.
            Thread.sleep(sleepTime2 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isReceivePush) {
            publishProgress(9, 2);
        } else {
            publishProgress(9, 3);
        }
        //是否开启听单广播
        if (isCancelled()) {
            return code;
        }
        try {
            Thread.sleep(sleepTime1 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mApplication.getBaseUserInfoConfig().getBroadcastOrderState() == 1) {
            publishProgress(10, 2);
        } else {
            publishProgress(10, 3);
        }

        code.setCode(1);
        code.setState(1);

        return code;
    }

    /**
     * With no location thread this returns false without setting error text. On failure, the
     * location type becomes the error text.
     */
    private boolean getLocSuccess() {
        boolean locSuccess = false;
        if (mFbdLocation != null) {
            locSuccess = mFbdLocation.StartLocation();
            if (!locSuccess) {
                erroeInfo = mFbdLocation.locType + "";
            }
        }
        return locSuccess;
    }

    /**
     * An accepted response returns true. A rejected one with code 200 counts as a received push
     * and also returns true, and any other rejection stores its message and returns false. An
     * empty encryption result fails the step without sending a request.
     */
    private boolean CheckNetWork(String... args) {
        isReceivePush = false;

        String datas = "";
        try {
            datas = QQCrypterAll.encrypt("3041", mApplication.getBaseSystemConfig().getNewKey());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(datas)) {
            return false;
        } else {
            params.add(new BaseNetConnection.NameValue("Data", datas));
            BaseNetConnection.ResponseCode code = mNetConnectionThread.PostDataSyn(mApplication.getBaseSystemConfig().getUserUrl(), 1, params, 0);
            if (!IsResultSuccess(code)) {
                if (code.getCode() == 200) {
                    ReceivePushSuccess();
                    return true;
                } else {
                    erroeInfo = code.getMessage();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Public, so callers outside this class can raise the flag that the push step reads.
     */
    public void ReceivePushSuccess() {
        isReceivePush = true;
    }

    public void setAdapter(NewOrderTestAdapter adapter) {
        mAdapter = adapter;
    }

    public void setSeekbar(SeekBar seekbar0) {
        seekbar = seekbar0;
    }

    public void setSlideView(OrderTestSlideView slideView0) {
        slideView = slideView0;
    }

    /**
     * Acts only when an adapter is set and both values are present. Each update advances progress
     * and redraws the bar. A 3 marks the slide view as errored and switches the bar to orange,
     * which stays for the rest of the run since passes never restore blue. Expects slideView and
     * seekbar to be set by then, as this branch uses both without null checks.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (mAdapter != null && values.length > 1) {
            progress++;
            mAdapter.UpdateState(values[0], values[1], erroeInfo);
            if (seekbar != null) {
                seekbar.setProgress(progress * 100 / testNum);
            }
            if (values[1] == 3) {
                slideView.UpdateError();
                Drawable drawableXml = mContext.getResources().getDrawable(R.drawable.test_seekbar_orange_style);
                seekbar.setProgressDrawable(drawableXml);
            }
        }
    }
}
