/*
 * Shows the opening dialog of a countdown red packet and runs its countdown, one tick per second.
 * UpdateData picks one of two layouts. Packet type 1 shows the amount, kind and note with the
 * animated count_view. Any other type shows a plain time, the highlighted note and order progress.
 * startCount corrects the given seconds with getRealCountTime, then posts MyThread on a
 * main-looper Handler. Each run shows countTime, decrements it and reposts itself one second
 * later. Once it drops below zero, StopCount clears the Handler and calls the host's
 * endDialogCancel. onDestroy clears every posted callback and so halts a running countdown.
 */
package com.alvirel.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.alvirel.activity.MainVoiceActivity;
import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.CountDownPacketActivity;
import com.milanix.beltanex.worker.view.BagCountDownView;

public class CountDownBagOpenDialog extends BaseDialog implements View.OnClickListener {
    View btn_next1, btn_next2, cancel;
    TextView tv_bag_money, tv_red_type, tv_bag_require1;
    BagCountDownView count_view;
    CountDownPacketActivity mPacketActivity;
    View dialog_type1, dialog_type2;
    TextView tv_bag_time, tv_bag_require2, tv_progress;
    BaseApplication mApplication;
    Handler mHandler;
    int countTime;

    public CountDownBagOpenDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_count_down_bag_open);
        setCanceledOnTouchOutside(false);
        mPacketActivity = (CountDownPacketActivity) context;
        // A main-looper Handler makes every tick touch the views on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
        mApplication = Utility.getBaseApplication(context);
        InitWindows();
        InitView();
    }

    private void InitWindows() {
        Window window = getWindow();
        if (window != null) {
            window.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    private void InitView() {
        count_view = findViewById(R.id.count_view);
        count_view.setCanMove(false);

        dialog_type1 = findViewById(R.id.dialog_type1);
        tv_bag_money = findViewById(R.id.tv_bag_money);
        tv_red_type = findViewById(R.id.tv_red_type);
        tv_bag_require1 = findViewById(R.id.tv_bag_require1);
        btn_next1 = findViewById(R.id.btn_next1);
        btn_next1.setOnClickListener(this);

        dialog_type2 = findViewById(R.id.dialog_type2);
        tv_bag_time = findViewById(R.id.tv_bag_time);
        tv_bag_require2 = findViewById(R.id.tv_bag_require2);
        tv_progress = findViewById(R.id.tv_progress);
        btn_next2 = findViewById(R.id.btn_next2);
        btn_next2.setOnClickListener(this);

        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
    }

    public void UpdateData(CountDownPacketActivity.CountDownPacketInfo data, int packetType) {
        if (data == null) {
            return;
        }
        if (packetType == 1) {
            count_view.setVisibility(View.VISIBLE);
            dialog_type1.setVisibility(View.VISIBLE);
            dialog_type2.setVisibility(View.GONE);
            //红包金额
            String data_money = "{\u00a5}" + data.getRedPacketMoney();
            // The currency sign is wrapped in braces, and this marked string and the brace count
            // go to setFgbNewText, as the type-2 note does below with its braces kept.
            int count = Utility.getCount(data_money, "{", "}");
            int type_mount = mContext.getResources().getDimensionPixelSize(com.alvirel.chat.R.dimen.content_18dp);
            Utility.setFgbNewText(mContext, tv_bag_money, data_money, count, type_mount, R.color.color_E00000, 1);

            if (data.getRedPacketType() == 1) {
                tv_red_type.setText("现金红包");
            } else if (data.getRedPacketType() == 2) {
                tv_red_type.setText("U币红包");
            } else if (data.getRedPacketType() == 3) {
                tv_red_type.setText("指数奖励");
            }

            String data_require = data.getRedPacketNote();
            if (!TextUtils.isEmpty(data_require)) {
                // In the type-1 layout the braces are stripped so the note shows as plain text; an
                // empty or null note leaves the previous text.
                data_require = data_require.replaceAll("\\{", "");
                data_require = data_require.replaceAll("\\}", "");
                tv_bag_require1.setText(data_require);
            }
            count_view.onDestroy();
            startCount(data.getRedPacketCountdown(), data.getSysTime());
        } else {
            count_view.setVisibility(View.GONE);
            count_view.onDestroy();
            dialog_type1.setVisibility(View.GONE);
            dialog_type2.setVisibility(View.VISIBLE);
            // State 2 runs a live countdown; any other state stops ticking and shows the countdown
            // value once as a fixed time.
            if (data.getRedPacketState() == 2) {
                startCount(data.getRedPacketCountdown(), data.getSysTime());
            } else {
                onDestroy();
                tv_bag_time.setText(BagCountDownView.formatTime(data.getRedPacketCountdown()));
            }
            int data_size = mContext.getResources().getDimensionPixelSize(R.dimen.content_14sp);
            Utility.setFgbNewText(mContext, tv_bag_require2, data.getRedPacketNote(), Utility.getCount(data.getRedPacketNote(), "{", "}"),
                    data_size, R.color.color_e54c3f, 0);
            tv_progress.setText("当前进度: " + data.getFinishedOrderNum() + "/" + data.getTargetOrderNum());
        }

    }

    //开始倒计时
    public void startCount(int countTime, String curTime) {
        // Clearing first keeps a single tick chain alive when startCount is called again while the
        // dialog is showing.
        onDestroy();
        this.countTime = countTime;
        //重新计算手机时间
        getRealCountTime();
        // One Runnable is created and reused for every countdown; removeCallbacks before post
        // keeps it from being queued twice.
        if (mThread == null) {
            mThread = new MyThread();
        }
        mHandler.removeCallbacks(mThread);
        mHandler.post(mThread);
    }

    MyThread mThread;

    public class MyThread implements Runnable {
        @Override
        public void run() {
            // Runs countTime + 1 times: for countTime 2 it shows 2, 1 and 0 one second apart, and
            // the fourth run, at -1, calls StopCount.
            if (countTime >= 0) {
                tv_bag_time.setText(BagCountDownView.formatTime(countTime));
                // In the type-2 layout count_view is hidden but still receives each UpdateTime.
                if (count_view != null) {
                    count_view.UpdateTime(countTime);
                }
                countTime--;
                mHandler.postDelayed(this, 1000);
            } else {
                StopCount();
            }
        }
    }

    /**
     * 减掉时间差
     */
    private void getRealCountTime() {
        // The time already spent is the milliseconds since the stored elapsedRealtime mark, plus
        // the stored remote server time minus the parsed user sysTime; the /1000 below treats the
        // sum as milliseconds.
        long elapsedRealtimeInterval = SystemClock.elapsedRealtime() - mApplication.getBaseSystemConfig().getElapsedRealtime();
        int timeDifference = (int) (elapsedRealtimeInterval + mApplication.getBaseSystemConfig().getRemoteServerTime()
                - FormatUtile.getTime(mApplication.getBaseUserInfoConfig().getSysTime()));
        if (timeDifference < 0) {
            timeDifference = 0;
        }
        // Example with countTime 60: 15000 ms spent leaves 45 s; a negative sum subtracts nothing;
        // 70000 ms reaches past 60 s, so it is reset to 0 and the full 60 is kept.
        if (timeDifference / 1000 >= countTime) {
            timeDifference = 0;
        }
        countTime -= timeDifference / 1000;
    }

    private void StopCount() {
        // Drops the queued next tick before telling the host the countdown is over.
        mHandler.removeCallbacksAndMessages(null);
        if (mPacketActivity != null) {
            mPacketActivity.endDialogCancel();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.equals(btn_next1) || view.equals(btn_next2)) {
            mContext.startActivity(new Intent(mContext, MainVoiceActivity.class));
        } else if (view.equals(cancel)) {
            // The cancel button reports openDialogCancel, while the back key and the end of the
            // countdown report endDialogCancel.
            if (mPacketActivity != null) {
                mPacketActivity.openDialogCancel();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called and the Handler is not cleared here; the host decides what happens
        // next.
        if (mPacketActivity != null) {
            mPacketActivity.endDialogCancel();
        }
    }

    /**
     * Removes every callback and message on mHandler, ending the tick chain that would otherwise
     * repost itself every second.
     */
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

}
