/*
 * Shows the worker's own profile screen. A SelfInformationBean is fetched through
 * NetConnectionGetSelfInfo, and UpdateData spreads it over the header, credit score, three score
 * bars, the achievement panel and a bottom grid of function entries. Loads start from onCreate,
 * from pull-to-refresh and from an update_self_info local broadcast. Every load first stops the
 * one before it, so only the request held in netConnectionGetSelfInfo can deliver data. Tapping
 * the app bar's non-zero location runs a server check before the head-picture screen opens for a
 * result, scrolling fades the custom header and title in, and onDestroy stops requests, the
 * receiver, the image loader and the web dialog.
 */
package com.milanix.beltanex.worker.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.common.DensityUtil;
import com.alvirel.dialog.NewStyleDialog;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.FAuthUtil;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.asyn.net.NetConCheckChangeHead;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetSelfInfo;
import com.milanix.beltanex.worker.model.SelfInformationBean;
import com.milanix.beltanex.worker.view.ObserverScrollView;
import com.milanix.beltanex.worker.view.SelfAchieveView;
import com.milanix.beltanex.worker.view.SelfInfoWebDialog;

import finals.AppBar;
import finals.view.FSwipeRefreshLayout;
import finals.view.SelfInfoBottomFunction;
import finals.view.XSeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the click listener for every tappable profile area and as the pull-to-refresh
 * listener, so onClick dispatches by view id and onRefresh starts a new load.
 */
public class SelfInfoActivity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    private ImageView user_head, user_credit;// 用户头像、用户信用等级
    private TextView user_id, single_going_num, quick_going_num, user_add_num;
    private TextView user_name, user_credit_score, data_time;// 用户名称,信用分
    private TextView user_present_num;
    private TextView tv_user_state_name;// 用户状态名称
    private TextView user_state_tips;// 用户状态提示
    private TextView my_qcode;// 邀请码
    private LinearLayout sb_self_info1, sb_self_info2, sb_self_info3;// 三项评分点击区域
    private LinearLayout ll_self_qcode, user_credit_ll, ll_balance;// 我的邀请码、信用详情和余额
    /**
     * These bars are named by position rather than by color: the red bar shows the rob-order
     * score, the yellow bar the service score and the green bar the recommend score. setColor
     * restyles each bar by its own value.
     */
    private XSeekBar self_info_state_progress_red, self_info_state_progress_green, self_info_state_progress_yellow;
    private TextView tv_num1, tv_num2, tv_num3,user_balance;
    private SelfAchieveView selfAchieveView;// 成就view
    private SelfInfoBottomFunction bottomFunction;// 下方功能性view
    private ObserverScrollView sv_self_info;// 中间contentScrollerview
    private TextView tv_self_title;// 标题文字
    private View headView;// 自定义图层
    int height;// 自定义图层和titlebar重合需要滑动的距离
    /**
     * Starts as 30 in dp and is converted to pixels in place by initScroll, so after onCreate it
     * holds pixels.
     */
    int scrollChangePX = 30;// 滑动开始生效距离
    FImageLoader fImageLoader;
    FSwipeRefreshLayout refreshLayout;
    /**
     * Holds the latest bean passed to UpdateData, possibly null. The long-press copy and the
     * bottom-grid click listener read it when the event happens rather than capturing it earlier.
     */
    SelfInformationBean mSelfInformationBean;
    /**
     * Holds only the current request. StopGetSelfInformation nulls it, and the callbacks read this
     * field, so a stopped request finds null here.
     */
    NetConnectionGetSelfInfo netConnectionGetSelfInfo;
    CallbackReceiver callbackReceiver;
    /**
     * Page URLs copied from the bean in UpdateData. They are null until the first data arrives,
     * which is why onClick checks each with TextUtils.isEmpty before opening it.
     */
    String serviceUrl, recommendUrl, robOrderUrl, gradeUrl,howUpgrade;
    private View user_credit_score_ll;
    private View v_head_split;
    private View ll_max_going_order;
    /**
     * Created on the first grade tap and reused afterwards. It also receives forwarded activity
     * results and is dismissed in onDestroy.
     */
    SelfInfoWebDialog webDialog;
    private AppBar mAppBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_info);
        // Order matters here. initView binds every view and listener before InitData starts a load
        // whose callback writes into them, and initScroll needs sv_self_info and the header views
        // already bound.
        initView();
        InitData();
        initScroll();
        // The receiver is registered last and removed in onDestroy through UnRegisterMessage.
        RegisterMessage();
    }

    private void initView() {
        user_head = (ImageView) findViewById(R.id.user_head);
        user_name = (TextView) findViewById(R.id.user_name);
        user_credit = (ImageView) findViewById(R.id.user_credit);
        user_credit_ll = (LinearLayout) findViewById(R.id.user_credit_ll);
        user_balance = (TextView) findViewById(R.id.user_balance);
        user_id = (TextView) findViewById(R.id.user_id);
        tv_user_state_name = (TextView) findViewById(R.id.user_state);
        user_state_tips = (TextView) findViewById(R.id.user_state_tips);
        my_qcode = (TextView) findViewById(R.id.my_qcode);
        ll_self_qcode = (LinearLayout) findViewById(R.id.ll_self_qcode);
        ll_balance = (LinearLayout) findViewById(R.id.ll_balance);
        user_present_num = (TextView) findViewById(R.id.user_present_num);
        user_add_num = (TextView) findViewById(R.id.user_add_num);
        tv_num1 = (TextView) findViewById(R.id.tv_num1);
        tv_num2 = (TextView) findViewById(R.id.tv_num2);
        tv_num3 = (TextView) findViewById(R.id.tv_num3);
        ll_max_going_order = findViewById(R.id.ll_max_going_order);
        single_going_num = (TextView) findViewById(R.id.single_going_num);
        quick_going_num = (TextView) findViewById(R.id.quick_going_num);
        self_info_state_progress_red = (XSeekBar) findViewById(R.id.self_info_state_progress_red);
        self_info_state_progress_yellow = (XSeekBar) findViewById(R.id.self_info_state_progress_yellow);
        self_info_state_progress_green = (XSeekBar) findViewById(R.id.self_info_state_progress_green);
        sb_self_info1 = (LinearLayout) findViewById(R.id.sb_self_info1);
        sb_self_info2 = (LinearLayout) findViewById(R.id.sb_self_info2);
        sb_self_info3 = (LinearLayout) findViewById(R.id.sb_self_info3);
        data_time = (TextView) findViewById(R.id.data_time);
        selfAchieveView = (SelfAchieveView) findViewById(R.id.selfAchieveView);
        bottomFunction = (SelfInfoBottomFunction) findViewById(R.id.bottom_function);
        sv_self_info = (ObserverScrollView) findViewById(R.id.sv_self_info);
        user_credit_score_ll=findViewById(R.id.user_credit_score_ll);
        user_credit_score_ll.setOnClickListener(this);
        user_credit_score = (TextView) findViewById(R.id.user_credit_score);
        headView = findViewById(R.id.v_head);
        v_head_split = findViewById(R.id.v_head_split);
        mAppBar = (AppBar) findViewById(R.id.app_bar);
        // The bar is made transparent so the page behind it shows until the scroll fade in
        // initScroll brings in headView.
        mAppBar.setBarBackgroundResource(android.R.color.transparent);
        AppBar.onHeadViewClickListener onHeadViewClickListener = new AppBar.onHeadViewClickListener() {
            @Override
            public void onHeadViewClicked(int location, View headview) {
                // Location 0 closes the screen. Any other location starts the server check that
                // must succeed before the head-picture screen opens.
                if (location == 0) {
                    SelfInfoActivity.this.finish();
                } else {
                    checkChangeHead();
                }
            }
        };
        mAppBar.setOnHeadViewClickListener(onHeadViewClickListener);
        tv_self_title = mAppBar.getTitleTextView();
        // Starts invisible to match scroll position 0, where initScroll's listener would also set
        // alpha 0.
        tv_self_title.setAlpha(0);
        refreshLayout = (FSwipeRefreshLayout) findViewById(R.id.fsl_self_info);
        refreshLayout.setOnRefreshListener(this);

        selfAchieveView.setOnClickListener(this);
        user_head.setOnClickListener(this);
        user_name.setOnClickListener(this);
        user_credit_ll.setOnClickListener(this);
        user_present_num.setOnClickListener(this);
        user_add_num.setOnClickListener(this);
        ll_balance.setOnClickListener(this);
        sb_self_info1.setOnClickListener(this);
        sb_self_info2.setOnClickListener(this);
        sb_self_info3.setOnClickListener(this);
        ll_self_qcode.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Copying waits until a bean has loaded, since the code comes from it.
				if (mSelfInformationBean!=null) {
					FAuthUtil.CopyWeixinNum(SelfInfoActivity.this, mSelfInformationBean.getPCode(), "复制成功");
				}
				// Returning true consumes the long press, so the plain click on ll_self_qcode does
				// not also fire and open the invite page.
				return true;
			}
		});
        ll_self_qcode.setOnClickListener(this);
    }

    private void InitData() {
        // The loader must exist before the first load, because UpdateData skips the head photo
        // while fImageLoader is null.
        fImageLoader = new FImageLoader(this);
        // Passes false, so no minimum wait is set on this first request.
        UpdateSelfInformation(false);
    }

    /**
     * Called from both request callbacks, with the result on success or with whatever bean remains
     * on failure. It first ends the refresh spinner; then, for a non-null bean, it fills every
     * section and caches the page URLs that onClick opens.
     */
    private void UpdateData(SelfInformationBean mSelfInformationBean) {
        // Runs before the null check so the spinner stops even when the request yields no bean.
        StopRefresh();
        // Stored even when null; the long-press copy checks for null before use.
        this.mSelfInformationBean = mSelfInformationBean;
        if (mSelfInformationBean != null) {
            bottomFunction.UpdateBottomFunction(
                    mSelfInformationBean.getFunctionList(), fImageLoader);
            UpdateMessageAndMission();
            bottomFunction
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            // Looks the item up by position in the current bean's list at click
                            // time, so it follows whatever data the latest UpdateData stored.
                            String strTitle = SelfInfoActivity.this.mSelfInformationBean
                                    .getFunctionList().get(position).getTitle();
                            String strUrl = SelfInfoActivity.this.mSelfInformationBean
                                    .getFunctionList().get(position).getUrl();
                            // Values starting with ## are in-app action codes matched exactly; any
                            // other non-empty value is treated as a web page. For example,
                            // ##goToCallPhone dials the number from getSchoolChargeMobile, and a
                            // plain page URL goes through FormatUtile.replaceWebUr before opening
                            // with the item's title.
                            if (strUrl
                                    .equals("##goToSettingAction")) {
                                Utility.statistics(SelfInfoActivity.this, SelfInfoActivity.class.getSimpleName(), SettingActivity.class.getSimpleName(), "ToSetting");
                                Intent intent = new Intent(
                                        SelfInfoActivity.this,
                                        SettingActivity.class);
                                startActivity(intent);
                            } else if (strUrl
                                    .equals("##goToCustomerServicesAction")) {
                                Utility.statistics(SelfInfoActivity.this, SelfInfoActivity.class.getSimpleName(), DriverServiceActivity.class.getSimpleName(), "ToFeedback");
                                Intent intent = new Intent(
                                        SelfInfoActivity.this,
                                        DriverServiceActivity.class);
                                intent.putExtra("ProblemScore", "2");
                                startActivity(intent);
                            } else if (strUrl
                                    .equals("##goToPrizeRecommend")) {
                                Utility.OpenInvitePage(mApplication, SelfInfoActivity.this, 1);
                            } else if (strUrl
                                    .equals("##goToMarketDetail")) {
                                Utility.marketDetail(SelfInfoActivity.this);
                            } else if (strUrl
                                    .equals("##goToCallPhone")) {
                                Utility.CallPhone(SelfInfoActivity.this,
                                        mApplication.getBaseAppConfig().getSchoolChargeMobile());
                            } else {
                                // An empty URL that matches no action code is ignored, so tapping
                                // such an item does nothing.
                                if (!TextUtils.isEmpty(strUrl))
                                    Utility.openWebviewActivity(SelfInfoActivity.this, FormatUtile.replaceWebUr(strUrl,
                                            mApplication), strTitle);
                            }
                        }
                    });
            // Skipped after onDestroy, which nulls fImageLoader.
            if (fImageLoader != null) {
                // An empty photo shows the built-in head drawable without touching the loader, and
                // a failed load falls back to the same drawable.
                if (TextUtils.isEmpty(mSelfInformationBean.getPhoto())) {
                    user_head
                            .setImageResource(R.drawable.f_new_user_head);
                }else {
                    FImageLoader.BitmapLoadCallBack callBack = new FImageLoader.BitmapLoadCallBack() {

                        @Override
                        public void onLoadStarted(View view, String url) {
                        }

                        @Override
                        public void onLoadFailed(View view, String url, Drawable errorDrawable) {
                            if (user_head != null)
                                user_head.setImageResource(R.drawable.f_new_user_head);
                        }

                        @Override
                        public void onLoadCompleted(View view, String url, Bitmap loadedBitmap) {
                            if (user_head != null)
                                user_head.setImageBitmap(loadedBitmap);
                        }
                    };

                    fImageLoader.display(user_head,
                            mSelfInformationBean.getPhoto(), callBack);
                }
            }
            // The tips are visible only when needTrain is 1; otherwise they are hidden.
            if (mSelfInformationBean.getNeedTrain() == 1) {
                user_state_tips.setVisibility(View.VISIBLE);
            } else {
                user_state_tips.setVisibility(View.GONE);
            }
            tv_user_state_name.setText(mSelfInformationBean
                    .getAccountStateName());
            // Icons 1 to 4 each map to their own background. Any other value, including 0, reuses
            // the state 2 background.
            if (mSelfInformationBean.getAccountStateIcon() == 1) {
                tv_user_state_name
                        .setBackgroundResource(R.drawable.z_user_state_1);
            } else if (mSelfInformationBean.getAccountStateIcon() == 2) {
                tv_user_state_name
                        .setBackgroundResource(R.drawable.z_user_state_2);
            } else if (mSelfInformationBean.getAccountStateIcon() == 3) {
                tv_user_state_name
                        .setBackgroundResource(R.drawable.z_user_state_3);
            } else if (mSelfInformationBean.getAccountStateIcon() == 4) {
                tv_user_state_name
                        .setBackgroundResource(R.drawable.z_user_state_4);
            } else {
                tv_user_state_name
                        .setBackgroundResource(R.drawable.z_user_state_2);
            }
            user_name.setText(mSelfInformationBean.getRealName());
            // The credit row is hidden when the score string is empty. Its text is still set
            // below, so an empty score leaves an empty, hidden label.
            if(TextUtils.isEmpty(mSelfInformationBean.getBadScore())){
            	user_credit_score_ll.setVisibility(View.GONE);
            }else{
            	user_credit_score_ll.setVisibility(View. VISIBLE);
            }
            user_credit_score.setText(mSelfInformationBean.getBadScore());
            user_id.setText("编号 " + mSelfInformationBean.getJobNumber());
            my_qcode.setText(mSelfInformationBean.getPCode());
            // getDimension returns pixels as a float, and the cast truncates it for the span size.
            int size = (int) getResources().getDimension(
                    R.dimen.content_14dp);
            int color = getResources().getColor(
                    R.color.color_ff8b03);
            // The range passed with the size and color is 0 to 1. In a string like ¥12.5 that
            // range covers only the ¥ character.
            Utility.setText(user_balance,
                    "¥" + mSelfInformationBean.getMoney(), 0, 1, size,
                    color);
            data_time.setText(mSelfInformationBean.getStatisticsDate());
            tv_num1.setText(Utility.formate2FString(mSelfInformationBean.getRobOrderScore()) + "");
            tv_num2.setText(Utility.formate2FString(mSelfInformationBean.getOrderServiceScore()) + "");
            tv_num3.setText(Utility.formate2FString(mSelfInformationBean.getRecommendScore()) + "");
            // The casts truncate toward zero, so each bar and its color tier use the whole part. A
            // score of 89.9 shows its formatted text above but sets progress 89 and the yellow
            // style, not green.
            int num1 = (int) mSelfInformationBean.getRobOrderScore();
            int num2 = (int) mSelfInformationBean.getOrderServiceScore();
            int num3 = (int) mSelfInformationBean.getRecommendScore();
            // setColor runs before setProgress, so each tier's drawables are in place when the new
            // progress is applied.
            setColor(num1, num2, num3);
            self_info_state_progress_red.setProgress(num1);
            self_info_state_progress_yellow.setProgress(num2);
            self_info_state_progress_green.setProgress(num3);
            // The panel gets two entries in fixed order, today first and then the running total,
            // each with finished count, distance and money.
            SelfAchieveView.SelfAchieveBean todayBean = new SelfAchieveView.SelfAchieveBean("今日成就",
                    mSelfInformationBean.getTodayFinishNum(),
                    mSelfInformationBean.getTodayDistance(),
                    mSelfInformationBean.getTodayFinishMoney());
            SelfAchieveView.SelfAchieveBean totalBean = new SelfAchieveView.SelfAchieveBean("累计成就",
                    mSelfInformationBean.getTotalFinishNum(),
                    mSelfInformationBean.getTotalDistance(),
                    mSelfInformationBean.getTotalFinishMoney());
            List<SelfAchieveView.SelfAchieveBean> beans = new ArrayList<SelfAchieveView.SelfAchieveBean>();
            beans.add(todayBean);
            beans.add(totalBean);
            selfAchieveView.updateData(beans);
            // Context, application and refresh layout are set on every update, after updateData,
            // rather than once at creation.
            selfAchieveView.setContext(this);
            selfAchieveView.setApplication(mApplication);
            selfAchieveView.setRefreshLayout(refreshLayout);
            serviceUrl = mSelfInformationBean.getServiceScorePage();
            robOrderUrl = mSelfInformationBean.getRobOrderScorePage();
            recommendUrl = mSelfInformationBean.getRecommendScorePage();
            gradeUrl = mSelfInformationBean.getGradeScorePage();
            howUpgrade = mSelfInformationBean.getHowUpgradePage();
            // The row with the maximum ongoing order counts appears only when the app config's
            // quick-service switch is 1. The counts below are set either way.
            if (mApplication.getBaseAppConfig().getQuickServiceOrderSwitch() == 1) {
                ll_max_going_order.setVisibility(View.VISIBLE);
            }else {
                ll_max_going_order.setVisibility(View.GONE);
            }
            // Concatenating with the suffix turns the int into text; a count of 3 becomes 3单.
            single_going_num.setText(mSelfInformationBean.getMaxGoingOrderNum() + "单");
            quick_going_num.setText(mSelfInformationBean.getMaxGoingQuickOrderNum() + "单");
        }
    }

    private void StopRefresh() {
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
    }

    @Override
    protected void onDestroy() {
        // Teardown runs in this order. First the image loader is destroyed and nulled so a late
        // UpdateData skips the photo. Then the pending profile request is stopped, the receiver
        // removed, the web dialog dismissed and destroyed, and any head-change check stopped
        // before the superclass call.
        if (fImageLoader != null) {
            fImageLoader.onDestroy();
        }
        fImageLoader = null;
        StopGetSelfInformation();
        UnRegisterMessage();
        if (webDialog != null) {
            webDialog.dismiss();
            webDialog.onDestroy();
        }
        webDialog = null;
        StopCheck();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. Each id handled here had this activity set as its click listener
        // in initView.
        switch (view.getId()) {
            case R.id.selfAchieveView:// 成就
                Utility.IntentWeb(this, mApplication, "完成订单",
                        "4003", "");
                break;
            // The head and the name open the same 4011 page with the same title.
            case R.id.user_head:// 用户头像
                Utility.IntentWeb(this, mApplication, "跑男详情",
                        "4011", "");
                break;
            case R.id.user_name:// 用户名称
                Utility.IntentWeb(this, mApplication, "跑男详情",
                        "4011", "");
                break;
            case R.id.user_credit_ll:
                Utility.statistics(this, SelfInfoActivity.class.getSimpleName(), DriverLevelActivity.class.getSimpleName(), "ToDriverLevel");
                Intent userCreditIntent = new Intent(SelfInfoActivity.this,
                        DriverLevelActivity.class);
                startActivity(userCreditIntent);
                break;
            // Each score area opens its own page from the URL cached in UpdateData, passed through
            // FormatUtile.replaceWebUr with an empty title. Before data arrives the URL is null
            // and the tap does nothing.
            case R.id.sb_self_info2:
                if (!TextUtils.isEmpty(serviceUrl)) {
					Utility.openWebviewActivity(this, FormatUtile.replaceWebUr(serviceUrl, mApplication), "");
                }
                break;
            case R.id.sb_self_info3:
                if (!TextUtils.isEmpty(recommendUrl)) {
					Utility.openWebviewActivity(this, FormatUtile.replaceWebUr(recommendUrl, mApplication), "");
                }
                break;
            case R.id.sb_self_info1:
                if (!TextUtils.isEmpty(robOrderUrl)) {
					Utility.openWebviewActivity(this, FormatUtile.replaceWebUr(robOrderUrl, mApplication), "");
                }
                break;
            // gradeUrl is overwritten with its rewritten form on every tap. The dialog takes the
            // URL only when it is first created, so later taps reshow the same dialog and page.
            case R.id.user_add_num:
                if (!TextUtils.isEmpty(gradeUrl)) {
                    gradeUrl = FormatUtile.replaceWebUr(gradeUrl, mApplication);
                    if (webDialog == null) {
                        webDialog = new SelfInfoWebDialog(SelfInfoActivity.this);
                        webDialog.setUrl(gradeUrl);
                    }
                    webDialog.show();
                }
                break;
            case R.id.ll_self_qcode://跳到邀请页面
                Utility.statistics(SelfInfoActivity.this, SelfInfoActivity.class.getSimpleName(), NewInvitePeopleActivity.class.getSimpleName(), "ToInvitePeople");
                Utility.OpenInvitePage(mApplication, this, 1);
                break;
            case R.id.ll_balance:
                accountControl();
                break;
            case R.id.user_credit_score_ll://信用分
                // The description comes from the user config, not the bean, and an empty value
                // makes the tap do nothing.
                String badScoreDesc = mApplication.getBaseUserInfoConfig().getBadScoreDesc();
                if(!TextUtils.isEmpty(badScoreDesc)){
                	// 格式为 "标题|内容"
                	String newInstraction="信用分说明";
                	String newStrOne="";
                	try {
                		// split takes a regex, so the pipe is escaped. For A|B the title is A and
                		// the content is B. For a string with no pipe, strArr[1] throws after the
                		// title was already set to the whole string, so the dialog shows that
                		// string as title with empty content.
                		String[] strArr=badScoreDesc.split("\\|");
                		newInstraction=strArr[0];
                		newStrOne=strArr[1];
					} catch (Exception e) {
						e.printStackTrace();
					}
                    NewStyleDialog badScoreDescDialog=new NewStyleDialog(this);
                    badScoreDescDialog.setType(1);
                    badScoreDescDialog.setTitleText(newInstraction);
                    badScoreDescDialog.setContentText(newStrOne);
                    badScoreDescDialog.setSubmitText("我知道了");
                    // The single button only dismisses the dialog.
                    badScoreDescDialog.setOnNewClickListener(new NewStyleDialog.onNewClickListener() {
						
						@Override
						public void onClick(Dialog dialog, int which) {
							dialog.dismiss();
						}
					});
                    badScoreDescDialog.show();
                }
                break;
            default:
                break;
        }
    }

    private void ChangeHeadImage() {
        Utility.statistics(this, SelfInfoActivity.class.getSimpleName(), ChangeHeadPicActivity.class.getSimpleName(), "ToChangeHead");
        Intent intent = new Intent(this, ChangeHeadPicActivity.class);
        // Request code 1 is what onActivityResult matches to redisplay the head picture.
        startActivityForResult(intent, 1);
    }

    private void checkChangeHead() {
        // Any earlier check is stopped first so only one runs. The head-change screen opens only
        // from onSuccess when the tag is the check request, and a failure shows the server message
        // as a toast.
        StopCheck();
        NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object tag, BaseNetConnection.ResponseCode responseCode) {
                if (tag instanceof NetConCheckChangeHead) {
                    ChangeHeadImage();
                }
            }

            @Override
            public void onFailure(Object tag, BaseNetConnection.ResponseCode responseCode) {
                Utility.toastGolbalMsg(SelfInfoActivity.this, responseCode.getMessage());
            }

            @Override
            public void onCanceled(Object tag) {

            }
        };
        // Kept in a field so StopCheck can stop it on a repeat tap or in onDestroy.
        mCheckChangeHead = new NetConCheckChangeHead(this, callBack);
        mCheckChangeHead.PostData();
    }

    NetConCheckChangeHead mCheckChangeHead;

    private void StopCheck() {
        if (mCheckChangeHead != null)
            mCheckChangeHead.StopThread();
    }

    private void accountControl() {
        Intent i = new Intent(SelfInfoActivity.this, WebViewtActivity.class);
        i.putExtra("title", "账户余额");
        // Request code 4002 matches the page code given to SetIntent. onActivityResult does not
        // act on 4002 itself; it only forwards the result to webDialog when one exists.
        Utility.SetIntent(mApplication, i, "4002", "");
        startActivityForResult(i, 4002);
    }

    private void initScroll() {
        // height is the scroll distance over which the custom header fades in; it is
        // title_height_new in pixels.
        height = (int) getResources().getDimension(R.dimen.title_height_new);
        // Converts the 30 dp default to pixels; at a density of 3 it becomes 90.
        scrollChangePX = DensityUtil.dip2px(this, scrollChangePX);
        sv_self_info.setOnScrollChangedListener(new ObserverScrollView.OnScrollChangedListener() {

            @Override
            public void setonScrollChanged(int l, int t, int oldl, int oldt) {
                // The vertical offset t falls into three ranges. Up to scrollChangePX, the header,
                // split line and title stay fully transparent. Over the next height pixels their
                // alpha rises linearly, and past height + scrollChangePX it is fixed at 1. With
                // height 150 px and scrollChangePX 90 px, t = 165 gives (165 - 90) / 150 = 0.5.
                if (t < height + scrollChangePX) {
                    if (scrollChangePX < t) {
                        // The float cast keeps the division fractional. Integer division would
                        // give 0 until t reached height + scrollChangePX.
                        headView.setAlpha((float) (t - scrollChangePX) / height);
                        v_head_split.setAlpha((float) (t - scrollChangePX) / height);
                        tv_self_title.setAlpha((float) (t - scrollChangePX) / height);
                    } else {
                        headView.setAlpha(0);
                        v_head_split.setAlpha(0);
                        tv_self_title.setAlpha(0);
                    }
                } else {
                    headView.setAlpha(1f);
                    v_head_split.setAlpha(1f);
                    tv_self_title.setAlpha(1f);
                }
            }
        });
    }

    /**
     * 处理不同seekbar的颜色
     */
    public void setColor(int num1, int num2, int num3) {
        // The thresholds are shared by all three bars: 90 and above uses the green style, below 70
        // the red style, and 70 to 89 the yellow one. For scores 95, 60 and 75, the first bar
        // turns green, the second red and the third yellow.
        if (num1 >= 90) {
            setProgressDrawgreen(self_info_state_progress_red);
        } else if (num1 < 70) {
            setProgressDrawRed(self_info_state_progress_red, num1);
        } else {
            setProgressDrawYellow(self_info_state_progress_red);
        }
        if (num2 >= 90) {
            setProgressDrawgreen(self_info_state_progress_yellow);
        } else if (num2 < 70) {
            setProgressDrawRed(self_info_state_progress_yellow, num2);
        } else {
            setProgressDrawYellow(self_info_state_progress_yellow);
        }
        if (num3 >= 90) {
            setProgressDrawgreen(self_info_state_progress_green);
        } else if (num3 < 70) {
            setProgressDrawRed(self_info_state_progress_green, num3);
        } else {
            setProgressDrawYellow(self_info_state_progress_green);
        }
    }

    public void setProgressDrawRed(final XSeekBar mySeekBar, int progress) {
        // Replaces the progress and thumb drawables, copying the current progress drawable's
        // bounds to both so they draw in the same area.
        Drawable progressDrawable = getResources().getDrawable(R.drawable.seekbar_define_style);
        progressDrawable.setBounds(mySeekBar.getProgressDrawable().getBounds());
        mySeekBar.setProgressDrawable(progressDrawable);
        Drawable thumbDrawable = getResources().getDrawable(R.drawable.seekbar_thumb);
        thumbDrawable.setBounds(mySeekBar.getProgressDrawable().getBounds());
        mySeekBar.setThumb(thumbDrawable);
        // Only the red style gets this adjustment, and only at progress 0 or below. The -1 dp
        // thumb offset is posted so it runs after the work already queued on the view's UI thread.
        if (progress <= 0) {
            mySeekBar.post(new Runnable() {
                @Override
                public void run() {
                    mySeekBar.setThumbOffset(DensityUtil.dip2px(SelfInfoActivity.this, -1));
                }
            });
        }
    }

    public void setProgressDrawYellow(XSeekBar mySeekBar) {
        // Same swap as the red style, using the second progress style and thumb, with no offset
        // change.
        Drawable progressDrawable = getResources().getDrawable(R.drawable.seekbar_define_style2);
        progressDrawable.setBounds(mySeekBar.getProgressDrawable().getBounds());

        mySeekBar.setProgressDrawable(progressDrawable);
        Drawable thumbDrawable = getResources().getDrawable(R.drawable.seekbar_thumb2);
        thumbDrawable.setBounds(mySeekBar.getProgressDrawable().getBounds());
        mySeekBar.setThumb(thumbDrawable);
    }

    public void setProgressDrawgreen(XSeekBar mySeekBar) {
        Drawable progressDrawable = getResources().getDrawable(R.drawable.seekbar_define_style3);
        progressDrawable.setBounds(mySeekBar.getProgressDrawable().getBounds());
        mySeekBar.setProgressDrawable(progressDrawable);
        // The green tier uses a small circle drawable as its thumb.
        Drawable thumbDrawable = getResources().getDrawable(R.drawable.green_small_circle);
        thumbDrawable.setBounds(mySeekBar.getProgressDrawable().getBounds());
        mySeekBar.setThumb(thumbDrawable);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh passes false for the local-only flag and true for the minimum wait.
        GetSelfInformation(false, true);
    }

    private void UpdateSelfInformation(boolean bMingBuffer) {
        // Picks the local-only flag from how long ago LastUpdateTime was recorded against the boot
        // clock. With LastUpdateTime 100000 and now 130000, 30000 ms have passed, which is at most
        // 60000, so true is passed; 61000 ms or more gives false.
        long nLen = SystemClock.elapsedRealtime()
                - NetConnectionGetSelfInfo.LastUpdateTime;
        GetSelfInformation(nLen <= 60000, bMingBuffer);
    }

    private void GetSelfInformation(boolean bOnlyLoadLocal, boolean bMingBuffer) {
        // Stopping and nulling the previous request first means its callbacks, which read the
        // field rather than their tag, find either null or the new request.
        StopGetSelfInformation();
        NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object tag, BaseNetConnection.ResponseCode responseCode) {
                // Success passes the bean through even when it is null, and UpdateData then only
                // stops the spinner.
                if (netConnectionGetSelfInfo != null) {
                    UpdateData(netConnectionGetSelfInfo.getSelfInformationBean());
                }
            }

            @Override
            public void onFailure(Object tag, BaseNetConnection.ResponseCode responseCode) {
                // On failure, any bean the request still holds is shown before the toast.
                // StopRefresh runs here too, since UpdateData may not be called.
                if (netConnectionGetSelfInfo != null) {
                    SelfInformationBean bean = netConnectionGetSelfInfo
                            .getSelfInformationBean();
                    if (bean != null) {
                        UpdateData(bean);
                    }
                }
                Utility.toastGolbalMsg(SelfInfoActivity.this, responseCode.getMessage());
                StopRefresh();
            }

            @Override
            public void onCanceled(Object tag) {
            }
        };
        netConnectionGetSelfInfo = new NetConnectionGetSelfInfo(this, callBack);
        // 500 is set as the minimum wait only when the caller asks for it, which here is only
        // pull-to-refresh.
        if (bMingBuffer)
            netConnectionGetSelfInfo.setMiniWaitTime(500);
        netConnectionGetSelfInfo.PostData(bOnlyLoadLocal);
    }

    private void StopGetSelfInformation() {
        if (netConnectionGetSelfInfo != null) {
            netConnectionGetSelfInfo.StopThread();
            netConnectionGetSelfInfo = null;
        }
    }

    private void UpdateMessageAndMission() {
        // Only the bottom grid's notification state is refreshed; profile data is not reloaded.
        if (bottomFunction != null) {
            bottomFunction.UpdateNotification();
        }
    }

    public void RegisterMessage() {
        callbackReceiver = new CallbackReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("push_msg_center_action");
        filter.addAction("push_mission_center");
        filter.addAction("update_self_info");
        // Registered through Utility.RegisterLocalReceiver with the three actions that
        // CallbackReceiver tells apart.
        Utility.RegisterLocalReceiver(this, callbackReceiver, filter);
    }

    public void UnRegisterMessage() {
        Utility.UnRegisterLocalReceiver(this, callbackReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the head-change result with RESULT_OK is handled. The new face URL is read from the
        // app config and shown, and RESULT_OK is set so the screen that opened this one also sees
        // a success.
        if (resultCode == RESULT_OK && requestCode == 1) {
            String faceUrl = mApplication.getBaseAppConfig().getDriverFace();
            if (fImageLoader != null && !TextUtils.isEmpty(faceUrl)) {
                fImageLoader.display(user_head, faceUrl);
            }
            this.setResult(RESULT_OK);
        }
        // Every result, including 4002 from the balance page, is forwarded to the web dialog when
        // it exists.
        if (webDialog != null)
            webDialog.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The first two actions only refresh the bottom grid's notifications. update_self_info starts
     * a full reload with both flags false, so no minimum wait is set.
     */
    class CallbackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("push_msg_center_action")) {
                UpdateMessageAndMission();
            } else if (intent.getAction().equals("push_mission_center")) {
                UpdateMessageAndMission();
            } else if (intent.getAction().equals("update_self_info")) {
                GetSelfInformation(false, false);
            }
        }
    }
}
