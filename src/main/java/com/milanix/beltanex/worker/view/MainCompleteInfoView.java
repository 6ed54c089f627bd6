/*
 * Shows one of two panels depending on the account state in the application's user config: a
 * prompt to complete the profile, or a panel with the audit status and the progress steps. All
 * clicks go through onClick. The fixed views (complete-info entry, location, refresh, commit-info
 * link) are matched by identity first, and any other clicked view's Integer tag picks a step
 * action that opens a web page, the scanner or another activity. Refreshing the location runs a
 * NetConnectionGetLocation request; its callbacks restore the refresh button and redraw the
 * address through setLocation. The host must call onDestroy to stop that request, and setCallback
 * to receive goToComplete.
 */
package com.milanix.beltanex.worker.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.activity.newres.MarqueeTextView;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.lib.zxing.ScanZxingActivity;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.ChangeHeadPicActivity;
import com.milanix.beltanex.worker.activity.OfflineNavActivity;
import com.milanix.beltanex.worker.activity.SchoolCompleteInfoActivity;
import com.milanix.beltanex.worker.activity.WebViewtActivity;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetLocation;

import java.text.SimpleDateFormat;

/***
 * 未完善资料时显示完善资料入口，否则显示审核状态和操作流程view
 */
public class MainCompleteInfoView extends LinearLayout implements
        View.OnClickListener {

    Context mContext;
    BaseApplication mApplication;
    private Activity mActivity;

    View perfect_info_layout, goto_perfect_info, commit_info_layout,
            button_layout;
    TextView button1, button2;

    /***
     * 提交资料流程view
     ***/
    View view_commit_info;
    TextView tv_commit_info_title, tv_commit_info_detail, tv_commit_info;

    /*** 操作流程view ***/
    ContactsProgressView progress_view;
    TextView tv_title, tv_explain, submit;

    View my_location;
    View refresh_location;
    MarqueeTextView my_location_txt;
    /**
     * Holds the latest location request so StopRequestLocation can stop it; each refresh replaces
     * it with a new instance.
     */
    NetConnectionGetLocation netConnectionGetLocation;

    /*****
     * ***************** 操作流程 **********************
     ******/

    private final int NoviceGuide = 0;// 新手必学
    /**
     * These values are compared with the clicked view's Integer tag in onClick. A tag of 5, or any
     * value not listed here, reaches the default branch and is ignored.
     */
    private final int AuditFail = 1;// 审核失败
    private final int RegisterTraining = 2;// 学员注册
    private final int AppointmentDetail = 3;// 学员培训、预约详情
    private final int CodeSign = 4;// 扫描二维码
    private final int Recharge = 6;// 账户充值
    private final int BuyEquipment = 7;// 购买装备
    private final int UploadImage = 8;// 上传图片
    private final int UUClass = 9;// UU课堂

    public MainCompleteInfoView(Context context) {
        this(context, null);
    }

    public MainCompleteInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        InitView(context);
    }

    private void InitView(Context context) {
        // Clears any existing children so the inflated layout is this view's only child.
        removeAllViews();

        // Inflated with a null parent, so its size comes from the LayoutParams passed to addView
        // below.
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_main_complete_info, null);
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // In the layout editor only the inflated layout is shown; the method returns before the
        // Activity cast and the application lookup, leaving every field null and no listener
        // attached.
        if (isInEditMode()) {
            return;
        }
        mContext = context;
        // The view must be created with an Activity context; any other context makes this cast
        // throw.
        mActivity = (Activity) context;

        mApplication = Utility.getBaseApplication(context);

        perfect_info_layout = view.findViewById(R.id.perfect_info_layout);
        goto_perfect_info = view.findViewById(R.id.goto_perfect_info);
        goto_perfect_info.setOnClickListener(this);

        commit_info_layout = view.findViewById(R.id.commit_info_layout);

        view_commit_info = view.findViewById(R.id.view_commit_info);
        tv_commit_info_title = (TextView) view
                .findViewById(R.id.tv_commit_info_title);
        tv_commit_info_detail = (TextView) view
                .findViewById(R.id.tv_commit_info_detail);
        tv_commit_info = (TextView) view.findViewById(R.id.tv_commit_info);
        tv_commit_info.setOnClickListener(this);

        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_explain = (TextView) view.findViewById(R.id.tv_explain);

        progress_view = (ContactsProgressView) view
                .findViewById(R.id.progress_view);

        submit = (TextView) view.findViewById(R.id.submit);
        submit.setOnClickListener(this);

        button_layout = view.findViewById(R.id.button_layout);
        button1 = (TextView) view.findViewById(R.id.button1);
        button1.setOnClickListener(this);
        button2 = (TextView) view.findViewById(R.id.button2);
        button2.setOnClickListener(this);

        my_location = view.findViewById(R.id.my_location);
        my_location.setOnClickListener(this);
        my_location_txt = (MarqueeTextView) view
                .findViewById(R.id.myself_location);

        refresh_location = view.findViewById(R.id.refresh_location);
        refresh_location.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Identity checks for the fixed views come first; every other view falls through to the
        // tag-based switch.
        if (v.equals(goto_perfect_info)) {
            if (mCallback != null) {
                mCallback.goToComplete();
            }
        } else if (v.equals(my_location)) {
            Intent intent = new Intent(mActivity, OfflineNavActivity.class);
            intent.putExtra("Action", 1);
            mActivity.startActivity(intent);
        } else if (v.equals(refresh_location)) {
            RequestLocation();
        } else if (v.equals(tv_commit_info)) {
            // 跳到完善资料页面
            Intent intent = new Intent(mActivity, SchoolCompleteInfoActivity.class);
            // Request code 0 sends the result to the hosting Activity's onActivityResult, not to
            // this view.
            mActivity.startActivityForResult(intent, 0);
        } else {
            // If the tag is missing or is not an Integer, the cast or unboxing throws and is
            // caught, index stays -1, and the default branch ignores the click.
            int index = -1;
            try {
                index = (Integer) (v.getTag());
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (index) {
                // NoviceGuide has no break, so it falls through and behaves exactly like UUClass.
                case NoviceGuide:
                    // 新手必学跳到UU课堂
                case UUClass: {
                    String url = mApplication.getBaseSystemConfig()
                            .getUUClassRoomLink();
                    Intent intentUUClass = new Intent(mActivity,
                            WebViewtActivity.class);
                    intentUUClass.putExtra("title", "UU课堂");
                    intentUUClass.putExtra("url",
                            FormatUtile.replaceWebUr(url, mApplication));
                    mActivity.startActivity(intentUUClass);
                    // Marks the novice guide as read (1), then UpdateStep re-renders this view and
                    // the progress view.
                    mApplication.getBaseUserInfoConfig().setIsReadNoviceGuide(1);
                    UpdateStep();
                    break;
                }
                case AuditFail:// 审核失败
                    if (mCallback != null) {
                        mCallback.goToComplete();
                    }
                    break;
                case RegisterTraining: {// 注册学习
                    Intent intentRegister = new Intent(mActivity,
                            WebViewtActivity.class);
                    intentRegister.putExtra("title", "报名学习");
                    // Registration and appointment details pass the same code to Utility.SetIntent
                    // and differ only in the page title.
                    Utility.SetIntent(mApplication, intentRegister, "4055",
                            "");
                    mActivity.startActivity(intentRegister);
                    break;
                }
                case AppointmentDetail: {// 预约详情
                    Intent intentAppointmentDetail = new Intent(mActivity,
                            WebViewtActivity.class);
                    intentAppointmentDetail.putExtra("title", "预约详情");
                    Utility.SetIntent(mApplication, intentAppointmentDetail,
                            "4055", "");
                    mActivity.startActivity(intentAppointmentDetail);
                    break;
                }
                case CodeSign: { // 扫描二维码
                    Intent intent = new Intent(mContext, ScanZxingActivity.class);
                    String schoolDomain = mApplication.getBaseSystemConfig().getPageUrl();
                    // The Standard extra is added only when a page URL is configured, and it
                    // carries just the host part of that URL.
                    if (!TextUtils.isEmpty(schoolDomain)) {
                        Uri uri = Uri.parse(schoolDomain);
                        intent.putExtra("Standard", uri.getHost());
                    }
                    // Request code 3 returns the scan result to the hosting Activity.
                    mActivity.startActivityForResult(intent, 3);
                    break;
                }
                case Recharge:// 账户充值
                    Intent intentRecharge = new Intent(mActivity,
                            WebViewtActivity.class);
                    intentRecharge.putExtra("title", "立即充值");
                    Utility.SetIntent(mApplication, intentRecharge, "4029", "");
                    mActivity.startActivity(intentRecharge);
                    break;
                case BuyEquipment:// 购买装备
                    String ubMallUrl = mApplication.getBaseAppConfig()
                            .getUbmallUrl();
                    Intent intentBuyEquipment = new Intent(mActivity,
                            WebViewtActivity.class);
                    intentBuyEquipment.putExtra("title", "跑男商城");
                    intentBuyEquipment.putExtra("url",
                            FormatUtile.replaceWebUr(ubMallUrl, mApplication));
                    mActivity.startActivity(intentBuyEquipment);
                    break;
                case UploadImage: {
                    // Logs a statistics event naming this view and the target activity before
                    // launching it.
                    Utility.statistics(mContext, MainCompleteInfoView.class
                            .getSimpleName(), ChangeHeadPicActivity.class
                            .getSimpleName(), "ToChangeHead");
                    Intent intentUploadImage = new Intent(mContext,
                            ChangeHeadPicActivity.class);
                    mContext.startActivity(intentUploadImage);
                    break;
                }
                default:
                    break;
            }
        }
    }

    private void RequestLocation() {
        // The button is disabled and shown as selected while the request runs, which blocks repeat
        // taps; each callback below restores both states.
        refresh_location.setEnabled(false);
        refresh_location.setSelected(true);
        NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onFailure(Object obj, BaseNetConnection.ResponseCode errorCode) {
                if (refresh_location != null) {
                    refresh_location.setSelected(false);
                    refresh_location.setEnabled(true);
                }
                Utility.toastGolbalMsg(mActivity, errorCode.getMessage());
            }

            @Override
            public void onSuccess(Object obj, BaseNetConnection.ResponseCode message) {
                if (refresh_location != null) {
                    refresh_location.setSelected(false);
                    refresh_location.setEnabled(true);
                }

                // On success the new location is uploaded, the address is shown in a toast, and
                // the label is redrawn from the application's location bean.
                mApplication.getBaseApplicationFunction().UploadLocation();
                Utility.toastGolbalMsg(mActivity,
                        "定位成功 当前位置" + mApplication.getLocationBean().getAddress());
                setLocation();
            }

            @Override
            public void onCanceled(Object obj) {
                if (refresh_location != null) {
                    refresh_location.setSelected(false);
                    refresh_location.setEnabled(true);
                }
            }
        };
        netConnectionGetLocation = new NetConnectionGetLocation(
                mActivity, callBack);
        netConnectionGetLocation.execute("");
    }

    /***
     * 取消线程
     */
    private void StopRequestLocation() {
        if (netConnectionGetLocation != null) {
            // The field is cleared after stopping, so a second onDestroy call does nothing.
            netConnectionGetLocation.StopThread();
            netConnectionGetLocation = null;
        }
    }

    public void setLocation() {
        // An empty or null address shows "未知区域" with no coordinates. When effects are open (value
        // 1), longitude 116.4, latitude 39.9 and address A give "坐标(116.4，39.9)A"; otherwise the
        // label is just A.
        String location = mApplication.getLocationBean().getAddress();
        if (TextUtils.isEmpty(location)) {
            my_location_txt.setText("未知区域");
        } else {
            StringBuilder buffer = new StringBuilder();
            if (mApplication.getBaseAppConfig().getIsEffectsOpen() == 1) {
                buffer.append("坐标(");
                buffer.append(mApplication.getLocationBean().getLongitude());
                buffer.append("，");
                buffer.append(mApplication.getLocationBean().getLatitude());
                buffer.append(")");
            }
            buffer.append(location);
            my_location_txt.setText(buffer.toString());
        }
    }

    public void UpdateStep() {
        // State 0 shows the prompt, and any other value shows the status panel. Only -4 (failed)
        // and -3 (pending) change its background and texts; for other nonzero states the panel
        // keeps its layout defaults or whatever an earlier call set.
        int state = mApplication.getBaseUserInfoConfig().getAccountState();
        if (state == 0) {// 未完善资料
            perfect_info_layout.setVisibility(View.VISIBLE);
            commit_info_layout.setVisibility(View.GONE);
        } else {// 已完善资料
            perfect_info_layout.setVisibility(View.GONE);
            commit_info_layout.setVisibility(View.VISIBLE);
            switch (state) {
                case -4:// 审核失败
                    view_commit_info
                            .setBackgroundResource(R.drawable.commit_info_failure);
                    tv_commit_info_title.setText("身份信息审核失败");
                    tv_commit_info_detail.setText("需重新提交审核资料，审核通过后才能正常接单！");
                    tv_commit_info.setVisibility(View.VISIBLE);
                    break;
                case -3:// 待审核
                    view_commit_info
                            .setBackgroundResource(R.drawable.commit_info_wait);
                    tv_commit_info_title.setText("身份信息正在审核中");
                    tv_commit_info_detail.setText("身份信息审核通过后，才能正常接单");
                    tv_commit_info.setVisibility(View.INVISIBLE);
                    break;
            }
        }
        // The progress view is refreshed in every state, including 0.
        if (progress_view != null) {
            progress_view.UpdateStep();
        }
    }

    /***
     * 获取距预约时间的时长（毫秒）
     */
    private long getTimeDifferent() {
        long result = 0;
        String formatStr = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat formatter = new SimpleDateFormat(formatStr);
        String dateString = mApplication.getBaseUserInfoConfig()
                .getAppointTime();

        try {
            // Estimates the current server time as the recorded server time plus the elapsed time
            // since it was recorded. For example, server time 1,000,000 recorded at elapsed 5,000,
            // with elapsed now 65,000, gives 1,060,000. The appointment time, parsed in the
            // device's default time zone, minus that estimate is the result; a null or unparsable
            // value returns 0.
            long nO = SystemClock.elapsedRealtime()
                    - mApplication.getBaseSystemConfig().getElapsedRealtime();
            nO += mApplication.getBaseSystemConfig().getRemoteServerTime();
            result = formatter.parse(dateString).getTime() - nO;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Stays null until setCallback is called; while it is null, the complete-info entry and the
     * AuditFail step do nothing.
     */
    CompleteViewCallback mCallback;

    public void setCallback(CompleteViewCallback callback) {
        this.mCallback = callback;
    }

    public interface CompleteViewCallback {
        void goToComplete();
    }


    /**
     * The host should call this when it is torn down so a pending location request is stopped.
     */
    public void onDestroy() {
        StopRequestLocation();
    }
}
