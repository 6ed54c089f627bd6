/*
 * Main screen of the app: a swipeable pager of three fragments with a tab bar, plus a verification
 * banner, a photo-review tip and dialogs for ads, grab errors, recharge success and red packets.
 * onCreate runs a fixed order: window flags, layout, views, then InitData. InitData registers the
 * push receiver, creates the network manager, reads the "Type" extra and builds the fragments.
 * After that come the intent extras, the chat login and the optional start pages. The push
 * receiver, lifecycle callbacks and network manager call back into the public methods here, which
 * mostly forward to the fragments. Those forwards check that the fragment exists and is added or
 * prepared first.
 */
package com.alvirel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.dramenia.activity.FeedbackChatNewActivity;
import com.alvirel.activity.newres.GrabErrorDialog;
import com.alvirel.anno.FCallback;
import com.alvirel.common.FileUtils;
import com.alvirel.dialog.CommonTipsDialog;
import com.alvirel.finalsmaplibs.FinalsMapView;
import com.alvirel.finalsmaplibs.impl.FAMap;
import com.alvirel.uuchat.util.ChatUtil;
import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.BaseApplicationFunction;
import com.milanix.beltanex.worker.FActivityLifecycleCallbacks;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.ChangeHeadPicActivity;
import com.milanix.beltanex.worker.activity.DriverServiceActivity;
import com.milanix.beltanex.worker.activity.NotificationServerActivity;
import com.milanix.beltanex.worker.activity.QRTeachShareActivity;
import com.milanix.beltanex.worker.activity.SchoolCompleteInfoActivity;
import com.milanix.beltanex.worker.activity.SelfInfoActivity;
import com.milanix.beltanex.worker.activity.WebViewtActivity;
import com.milanix.beltanex.worker.activity.indes.FirstDriverIndexActivity;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGrabRedPackage;
import com.milanix.beltanex.worker.bordcase.PushOrderBroadcastReceiver;
import com.milanix.beltanex.worker.model.AdDialogItemInfo;
import com.milanix.beltanex.worker.model.OrderModel;
import com.milanix.beltanex.worker.req.StartWorkStateReq;
import com.milanix.beltanex.worker.view.MainVoiceTabView;
import com.wt.beltanex.worker.redpackage.SmallRedPacketDialog;

import finals.view.DialogADbar;
import finals.view.FViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the click listener for the left, right, verify and tips views registered in
 * InitView; onClick dispatches on the view id.
 */
public class MainVoiceActivity extends NotificationServerActivity
        implements View.OnClickListener {
    /**
     * Application context cast to BaseApplication; read in startFirstDriverIndex and CheckUpdate.
     */
    BaseApplication app;
    private View leftFunction;
    private View rightFunction;
    private MainVoiceTabView main_tab_view;
    MainVoiceDialogUtils mainVoiceDialogUtils;
    /**
     * Pages in adapter order: index 0 is FragmentFirst, 1 is FragmentSecond, 2 is FragmentThird.
     */
    private List<Fragment> fragments;
    private View tipsView;
    PermissionCheckUtils permissionCheckUtils;
    private MainFragmentPagerAdapter mFragmentPagerAdapter;
    PushOrderBroadcastReceiver mPushReceiver;
    private GrabErrorDialog grabErrorDialog;

    private DialogADbar mFindDialog;
    private MainVoiceNetConnManager mNetConnectionManager;
    CommonTipsDialog mRechargeSuccess = null;
    private View rl_verify;
    private TextView txt_verify;
    private Button btn_verify;
    /**
     * Public so other code can reach the fragments; InitData reuses instances already held by the
     * fragment manager before creating new ones.
     */
    public FragmentFirst mFragmentFirst;
    public FragmentSecond mFragmentSecond;
    public FragmentThird mFragmentThird;
    private FViewPager mViewPager;
    /**
     * Static flag read on page selection and in onResume: while true, showing page 0 calls
     * RefreshUserInfo. It is not cleared anywhere in this class.
     */
    public static boolean refreshPacket = false;

    SmallRedPacketDialog mDialogApartRedPackage;

    /**
     * Static filter ids reset to empty strings on every onCreate.
     */
    public static String TakeFiltrateId, ReceiveFiltrateId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (BaseApplication) getApplicationContext();
        TakeFiltrateId = "";
        ReceiveFiltrateId = "";
        InitWindow();
        setContentView(R.layout.mainvoice_activity);
        // InitView must come before InitData and InitIntent, which use mViewPager and
        // main_tab_view.
        InitView();
        // InitData fills type from the "Type" extra, so it must run before startFirstDriverIndex
        // and the type check below read it.
        InitData();
        InitIntent(getIntent());
        loginFinalsChat();
        startFirstDriverIndex();
        ShowQRTeach();
        // Type 1 skips the start pages and switches the work state off if it is on.
        if (type == 1) {
            StopWork();
        }
    }

    /**
     * Opens the QR teaching screen on every create until the system config reports it as clicked.
     */
    private void ShowQRTeach() {
        if (!mApplication.getBaseSystemConfig().isQRTeachClick()) {
            Intent intent = new Intent(this, QRTeachShareActivity.class);
            startActivity(intent);
        }
    }

    /**
     * With type 1 nothing opens. Otherwise a non-empty startup page URL opens HangZhouActivity,
     * and only when it is empty does a non-empty glory list open FirstDriverIndexActivity.
     */
    private void startFirstDriverIndex() {
        if (type == 1) {
            return;
        }
        if (!TextUtils.isEmpty(mApplication.getBaseUserInfoConfig()
                .getActivityIndexBean().getStartupPageUrl())) {
            Intent myIntent = new Intent(this, HangZhouActivity.class);
            startActivity(myIntent);
        } else {
            List<String> mlist = app.getBaseUserInfoConfig()
                    .getDriverGloryInfo().getData();
            if (mlist != null && mlist.size() > 0) {
                Intent myIntent = new Intent(this, FirstDriverIndexActivity.class);
                startActivity(myIntent);
            }
        }
    }

    /**
     * Needs both the chat user name and password; if either is empty nothing happens. The JMessage
     * login result arrives asynchronously in the callback.
     */
    public void loginFinalsChat() {
        String userName = mApplication.getBaseAppConfig().getJIMUName();
        String userPwd = mApplication.getBaseAppConfig().getJIMUPwd();
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPwd)) {
            return;
        }
        // A non-zero group id also requests the chat group from the application functions,
        // independent of the login outcome.
        if (mApplication.getBaseAppConfig().getGroupid() != 0) {
            mApplication.getBaseApplicationFunction().GetChatGroup();
        }

        BasicCallback callback = new BasicCallback() {
            public void gotResult(int arg0, String arg1) {
                long groupId = mApplication.getBaseAppConfig().getJIMGid();
                if (groupId != 0) {
                    // Response code 0 is success in JMessage. A count of -1 from ChatUtil leaves
                    // the stored unread count unchanged.
                    if (arg0 == 0) {
                        int count = ChatUtil.getUnreadMesage(groupId);
                        if (count != -1) {
                            mApplication.getBaseAppConfig().setUnReadChatMessageCount(count);
                        }
                    }
                    // Runs whenever the chat group id is non-zero, even after a failed login, so
                    // the chat view appears either way.
                    addTopView();
                }
            }
        };

        try {
            JMessageClient.login(userName, userPwd, callback);
        } catch (Exception e) {
            Utility.toastGolbalMsg(this, "登录聊天失败");
        }

    }

    /**
     * Stays 0 unless InitData reads a "Type" extra; onNewIntent does not update it.
     */
    int type = 0;

    /**
     * Both branches add FLAG_TURN_SCREEN_ON and, for brands not containing "360", show-when-locked
     * plus dismiss-keyguard. Only a keep-screen-on setting of 1 adds FLAG_KEEP_SCREEN_ON. Adding
     * distinct single-bit flags with + gives the same value as OR.
     */
    private void InitWindow() {
        if (mApplication.getBaseAppConfig().getKeepSCreenOn() == 1) {
            Window window = getWindow();
            if (!getBrand().contains("360")) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        + WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    + WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        } else {
            Window window = getWindow();
            if (!getBrand().contains("360")) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        + WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
    }

    /**
     * Falls back to an empty string if reading Build.BRAND throws, so InitWindow then treats the
     * brand as not matching "360".
     */
    private String getBrand() {
        String result = "";
        try {
            result = Build.BRAND;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void InitView() {
        leftFunction = findViewById(R.id.left_function);
        leftFunction.setOnClickListener(this);

        rightFunction = findViewById(R.id.right_function);
        rightFunction.setOnClickListener(this);

        tipsView = findViewById(R.id.ts_text);

        rl_verify = findViewById(R.id.rl_verify);
        txt_verify = (TextView) findViewById(R.id.txt_verify);
        btn_verify = (Button) findViewById(R.id.btn_verify);
        btn_verify.setOnClickListener(this);

        mViewPager = (FViewPager) findViewById(R.id.main_viewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the tab highlight in sync when the user swipes rather than taps a tab.
                main_tab_view.setItem(i);
                if (i == 0) {
                    // Page 0 re-shows the speak-order dialog each time it is selected; onResume
                    // repeats this check.
                    mApplication.getSpeakOrderUtils().DismissAndShowDialog();
                }
                if (i == 0 && refreshPacket) {
                    RefreshUserInfo();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        main_tab_view = (MainVoiceTabView) findViewById(R.id.main_tab_view);
        // The tab view drives the pager, and setItem here marks the pager's starting page,
        // normally 0.
        main_tab_view.setViewPager(mViewPager);
        main_tab_view.setItem(mViewPager.getCurrentItem());
    }

    private void InitData() {
        // Static map type shared by all FinalsMapView instances, taken from the city price rule.
        FinalsMapView.MapType = mApplication.getBaseCityConfig()
                .getUserPriceRuleItem()
                .getCustomMapType();

        File file = new File(FileUtils.getDownloadFile(this),
                "amap_custome_style.txt");
        // Uses the downloaded style file when present, otherwise passes an empty path. An
        // exception while applying the file is only printed.
        if (file.exists()) {
            try {
                FAMap.setCustomMapStylePath(mApplication,
                        file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            FAMap.setCustomMapStylePath(mApplication, "");
        }
        mPushReceiver = new PushOrderBroadcastReceiver(this,
                mApplication);

        // Registered here and unregistered in onDestroy; its callbacks reach the @FCallback
        // methods below.
        mPushReceiver.RegisterReceiver();

        mApplication.getSpeakOrderUtils().Init();
        mNetConnectionManager = new MainVoiceNetConnManager(this);
        Intent intent = getIntent();
        Bundle data = null;
        if (intent != null)
            data = intent.getExtras();
        if (data != null) {
            try {
                // A missing key yields 0 from getInt, so type stays 0.
                type = data.getInt("Type");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (tipsView != null)
            tipsView.setVisibility(View.GONE);

        // After the activity is recreated, the fragment manager already holds restored fragments.
        // Reusing them keeps the fields pointing at the instances actually shown instead of
        // detached copies. FragmentQuick instances are matched but not kept.
        List<Fragment> list = this.getSupportFragmentManager().getFragments();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Fragment fragment = list.get(i);
                if (fragment instanceof FragmentFirst) {
                    this.mFragmentFirst = (FragmentFirst) fragment;
                } else if (fragment instanceof FragmentSecond) {
                    this.mFragmentSecond = (FragmentSecond) fragment;
                } else if (fragment instanceof FragmentThird) {
                    this.mFragmentThird = (FragmentThird) fragment;
                } else if (fragment instanceof FragmentQuick) {
                }
            }
        }

        if (mFragmentFirst == null) {
            mFragmentFirst = new FragmentFirst();
        }
        if (mFragmentSecond == null) {
            mFragmentSecond = new FragmentSecond();
        }
        if (mFragmentThird == null) {
            mFragmentThird = new FragmentThird();
        }
        fragments = new ArrayList<>();

        fragments.add(mFragmentFirst);
        fragments.add(mFragmentSecond);
        fragments.add(mFragmentThird);
        // The adapter receives the list in the order built above, which fixes the page indexes
        // used elsewhere.
        mFragmentPagerAdapter = new MainFragmentPagerAdapter(
                getSupportFragmentManager(), this.fragments);
        mViewPager.setAdapter(mFragmentPagerAdapter);

        CheckUpdate();
        ShowDeviceTips();
        ShowLoginTips();
    }

    private void ShowLoginTips() {
        // mainVoiceDialogUtils is created here. HideMessageDialog and onDestroy call it without a
        // null check, so this must run during InitData.
        mainVoiceDialogUtils = new MainVoiceDialogUtils(this, mApplication.getBaseUserInfoConfig().getLoginPopoverPromptList
                ());
        mainVoiceDialogUtils.ShowTips();
    }

    private void CheckUpdate() {
        if (!TextUtils.isEmpty(app.getBaseSystemConfig().getUpdateUrl())) {
            Utility.OpenDialogActivity(this, 2, "");
        }
    }

    private void ShowDeviceTips() {
        // permissionCheckUtils is created here and used unguarded in onResume and onDestroy.
        // GetAd(false) loads ads without the find-more fallback page.
        permissionCheckUtils = new PermissionCheckUtils(this);
        GetAd(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        InitIntent(intent);
    }

    /**
     * "Page" value 2 is remapped to the to-do list position: with the quick-order switch on,
     * Page=2 becomes 3, otherwise it stays 2. Other values are used as given.
     */
    private void InitIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.hasExtra("Page")) {
            int page = intent.getIntExtra("Page", 0);
            if (page == 2) {
                page = getToDoneListPosition();
            }
            main_tab_view.setItem(page);
            setCurrentItem(page);
        }

        // Defaults to page 1 when the extra has no int value.
        if (intent.hasExtra("PermissionErrorPage")) {
            int page = intent.getIntExtra("PermissionErrorPage", 1);
            main_tab_view.setItem(page);
            setCurrentItem(page);
        }

        // With ClickRecommend true, the order id from "OrderID", which may be null if absent, is
        // passed to ConfirmAssignOrder.
        if (intent.hasExtra("ClickRecommend")) {
            boolean ClickRecommend = intent.getBooleanExtra("ClickRecommend",
                    false);
            String orderid = intent.getStringExtra("OrderID");
            if (ClickRecommend && mApplication != null) {
                BaseApplicationFunction mBaseApplicationFunction = mApplication
                        .getBaseApplicationFunction();
                if (mBaseApplicationFunction != null) {
                    mBaseApplicationFunction.ConfirmAssignOrder(orderid);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // User state, the found button and unread counts are refreshed on every resume, because
        // other screens may change them.
        UpdateUserState();
        IsShowFound();
        refreshUnReadCount();
        permissionCheckUtils.onResume();
        permissionCheckUtils.shouldShowRealTimeDialog();
        // Static flag set by the recharge web page. Clearing it before showing ensures the dialog
        // appears once per recharge. The dialog instance is reused across resumes.
        if (WebViewtActivity.isRechargeSucces) {
            WebViewtActivity.isRechargeSucces = false;
            if (mRechargeSuccess == null) {
                mRechargeSuccess = new CommonTipsDialog(this);
            }
            mRechargeSuccess.setCommonContent("充值成功,快去接单吧！");
            mRechargeSuccess.show();
            getUserInfo();
        }

        // 更新订单数量
        UpdateOrderNum();
        ShowSmallRedPackage();
        // getCurrentItem returns 0 when the pager is null, so this branch also runs in that case.
        if (getCurrentItem() == 0) {
            mApplication.getSpeakOrderUtils().DismissAndShowDialog();
        }
        if (getCurrentItem() == 0 && refreshPacket) {
            RefreshUserInfo();
        }

    }

    /**
     * The + "" turns whatever getPhotoReview returns into a String; a null becomes "null" by Java
     * string rules. So only a truly empty value hides the tip.
     */
    public void UpdatePhotoReview() {
        String reviewText = mApplication.getBaseUserInfoConfig().getPhotoReview
                () + "";
        if (TextUtils.isEmpty(reviewText)) {
            if (tipsView != null)
                tipsView.setVisibility(View.GONE);
        } else {
            if (tipsView != null) {
                TextView textView = (TextView) tipsView
                        .findViewById(R.id.push_error_msg);
                if (textView != null) {
                    textView.setText(reviewText);
                }
                tipsView.setVisibility(View.VISIBLE);
                tipsView.setOnClickListener(this);
                // Tag 1 marks the literal "本地版本" text. onClickTips opens the head-picture screen
                // only for tag 0.
                if (reviewText.equals("本地版本")) {
                    tipsView.setTag(1);
                } else {
                    tipsView.setTag(0);
                }
            }
        }
    }

    public void UpdateOrderNum() {
        main_tab_view.UpdateTraceNum();
    }

    public void UpdateQuickOrderNum(int count) {
        main_tab_view.UpdateQuickNum(count);
    }

    public void UpdateUnOrderNum(int count) {
        main_tab_view.UpdateSingleNum(count);
    }

    /**
     * Caps the badge text: 12 gives "9+", 9 gives "9".
     */
    private String formatOrderNum(int count) {
        String orderNum;
        if (count > 9) {
            orderNum = "9+";
        } else {
            orderNum = String.valueOf(count);
        }
        return orderNum;
    }

    private void IsShowFound() {
        // The found button is visible only for found state 1; GetAdSuccess uses the same state.
        if (mApplication.getBaseSystemConfig().getDriverFoundState() == 1) {
            rightFunction.setVisibility(View.VISIBLE);
        } else {
            rightFunction.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed and the push receiver unregistered before super.onDestroy, so no
        // callback reaches this activity after it is gone.
        permissionCheckUtils.onDestroy();
        mainVoiceDialogUtils.onDestroy();
        if (mFindDialog != null) {
            mFindDialog.dismiss();
            mFindDialog.onDestroy();
        }
        mFindDialog = null;

        if (mPushReceiver != null)
            mPushReceiver.UnRegisterReceiver();
        mPushReceiver = null;

        if (grabErrorDialog != null)
            grabErrorDialog.dismiss();
        grabErrorDialog = null;

        if (mRechargeSuccess != null)
            mRechargeSuccess.dismiss();
        mRechargeSuccess = null;
        HideMessageDialog();
        if (mNetConnectionManager != null) {
            mNetConnectionManager.onDestroy();
        }

        super.onDestroy();
    }

    /**
     * Switches work off before opening the info screen. Request code 0 returns to
     * onActivityResult, which reloads user info on RESULT_OK.
     */
    public void CompleteInfoOrTeach() {
        Utility.statistics(this, MainVoiceActivity.class.getSimpleName(),
                SchoolCompleteInfoActivity.class.getSimpleName(), "ToCompleteInfo");
        StopWork();
        startActivityForResult(new Intent(this,
                SchoolCompleteInfoActivity.class), 0);

    }

    private void StopWork() {
        // Sends the request only when the stored work state is 1. ChangeWorkStateToWork is the
        // mirror case, sending 1 from state 0.
        if (mApplication.getBaseAppConfig().getStartWorkState() == 1) {
            ChangeWorkState(new StartWorkStateReq(0, 1));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 0 complete info, 1 self info (refreshes the head picture), 3 scan result.
        // Results other than RESULT_OK are ignored.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            getUserInfo();
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (mFragmentFirst != null)
                mFragmentFirst.changeHead();
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            ScanResult(data);
        }
    }

    /**
     * The scanned "codeUrl" is rewritten by FormatUtile.replaceWebUr before it opens in the web
     * view. An empty or missing URL does nothing.
     */
    private void ScanResult(Intent data) {
        String url = "";
        if (data != null) {
            url = data.getStringExtra("codeUrl");
        }
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(this, WebViewtActivity.class);
            intent.putExtra("title", "签到学习");
            url = FormatUtile.replaceWebUr(url, mApplication);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    public void setScrollable(boolean isCanScroll) {
        // Enables or disables swiping between pages, through FViewPager's own setter.
        mViewPager.setScrollble(isCanScroll);
    }

    /**
     * Hides the banner when content, title and link are all empty. Otherwise states -7, -3, -4 and
     * 0 hide it. States 2 and 3 show it only when IsTrainSign is 1 and recharge is not allowed
     * (0). Any other state shows it. Examples: state 1 with content shows it; state 2 with
     * IsTrainSign 0 hides it.
     */
    @FCallback(name = PushOrderBroadcastReceiver.class)
    public void UpdateUserState() {
        String StateContent = mApplication.getBaseAppConfig().getStateContent
                ();
        String StateActionTitle = mApplication.getBaseAppConfig
                ().getStateActionTitle();
        String StateActionLink = mApplication.getBaseAppConfig
                ().getStateActionLink();
        int state = mApplication.getBaseUserInfoConfig().getAccountState();
        if (TextUtils.isEmpty(StateContent) && TextUtils.isEmpty
                (StateActionTitle) && TextUtils.isEmpty(StateActionLink)) {
            rl_verify.setVisibility(View.GONE);
        } else {
            if (state == -7 || state == -3 || state == -4 || state == 2
                    || state == 3 || state == 0) {
                if (state == 2 || state == 3) {
                    if (mApplication.getBaseUserInfoConfig()
                            .getIsTrainSign() == 1 && mApplication.getBaseCityConfig()
                            .getUserPriceRuleItem().getIsAllowRechargeMoney() == 0) {
                        rl_verify.setVisibility(View.VISIBLE);
                        UpdateVerifyBtn(StateContent, StateActionTitle, StateActionLink);
                    } else {
                        rl_verify.setVisibility(View.GONE);
                    }
                } else {
                    rl_verify.setVisibility(View.GONE);
                }
            } else {
                rl_verify.setVisibility(View.VISIBLE);
                UpdateVerifyBtn(StateContent, StateActionTitle, StateActionLink);
            }
        }
    }

    private void UpdateVerifyBtn(String stateContent, String StateActionTitle,
                                 String StateActionLink) {
        txt_verify.setText(stateContent);
        btn_verify.setText(StateActionTitle);
        // An empty link disables the button, because ChangeState would do nothing with it.
        if (TextUtils.isEmpty(StateActionLink)) {
            btn_verify.setEnabled(false);
            btn_verify.setBackgroundResource(R.drawable.btn_dis_bg);
            btn_verify.setTextColor(getResources().getColor(R.color.lightgray));
        } else {
            btn_verify.setEnabled(true);
            btn_verify.setBackgroundResource(R.drawable.btn_top_bg);
            btn_verify.setTextColor(getResources()
                    .getColor(com.photoselector.R.color.white));
        }
    }

    @Override
    public void onClick(View v) {
        // Guards against a null view before reading its id.
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.right_function:
                GetAd(true);
                break;
            case R.id.left_function: {
                Utility.statistics(this, MainVoiceActivity.class.getSimpleName(),
                        SelfInfoActivity.class.getSimpleName(), "ToMySelf");
                startActivityForResult(new Intent(this, SelfInfoActivity.class),
                        1);
            }
            break;
            case R.id.btn_verify: {
                ChangeState();
            }

            break;
            case R.id.ts_text:
                onClickTips(v);
                break;

            default:
                break;
        }
    }

    /**
     * A missing or non-Integer tag throws during the cast and falls back to tag 0, which opens the
     * head-picture screen.
     */
    private void onClickTips(View v) {
        int tag;
        try {
            tag = (Integer) v.getTag();
        } catch (Exception e) {
            e.printStackTrace();
            tag = 0;
        }
        if (tag == 0) {
            Utility.statistics(this, MainVoiceActivity.class.getSimpleName(),
                    ChangeHeadPicActivity.class.getSimpleName(), "ToChangeHead");
            startActivityForResult(new Intent(this,
                    ChangeHeadPicActivity.class), 2);
        }
    }

    /**
     * Links starting with "http" open in the web view under the action title. The three
     * "##goto..." tokens open the complete-info flow, online service or feedback chat. Any other
     * value is ignored.
     */
    private void ChangeState() {
        String StateActionLink = mApplication.getBaseAppConfig()
                .getStateActionLink();
        if (!TextUtils.isEmpty(StateActionLink)) {
            if (StateActionLink.startsWith("http")) {
                Intent intent = new Intent(this, WebViewtActivity.class);
                intent.putExtra("url", StateActionLink);
                intent.putExtra("title", mApplication.getBaseAppConfig()
                        .getStateActionTitle());
                startActivity(intent);
            } else if (StateActionLink.equals("##gotoCompleteInfo")) {
                CompleteInfoOrTeach();
            } else if (StateActionLink.equals("##gotoOnlineService")) {
                startActivity(new Intent(this, DriverServiceActivity.class));
            } else if (StateActionLink.equals("##gotoOnlineChat")) {
                GetFeedbackID();
            }
        }
    }

    /**
     * Opens the find-more web page; Utility.SetIntent fills the rest of the intent.
     */
    private void showFindMore() {
        Utility.statistics(this, MainVoiceActivity.class.getSimpleName(),
                WebViewtActivity.class.getSimpleName(), "ToFindMore");
        Intent i = new Intent(this, WebViewtActivity.class);
        i.putExtra("title", "发现");
        Utility.SetIntent(mApplication, i, "4018", "");
        startActivity(i);
    }

    public void setCurrentPager(int position) {
        if (mViewPager != null) {
            // Animated switch, while the private setCurrentItem below jumps without animation.
            mViewPager.setCurrentItem(position, true);
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the task to the background instead of finishing, so the activity and its
        // registered receiver stay alive.
        moveTaskToBack(true);
    }

    /**
     * Acts only when page 1 or the quick-list page is shown. With the quick switch off,
     * getQuickListPosition returns -1, which never matches. Existing dialogs are hidden and the
     * old window closed before the order is spoken.
     */
    public void initViewData(OrderModel mCurrentOrder, boolean isAutoOpenDialog) {
        if (mViewPager.getCurrentItem() == 1 || mViewPager.getCurrentItem() ==
                getQuickListPosition()) {
            mCurrentOrder.setType("0");
            HideMessageDialog();
            mApplication.getSpeakOrderUtils().CloseWindow(false);
            mApplication.getSpeakOrderUtils().SpeakOrder(mCurrentOrder, isAutoOpenDialog);
        }

    }

    // 抢单成功
    public void successGrab(String orderno) {
        // Jumps to the to-do list without animation. The grabbed order is removed from the second
        // page only if that fragment is prepared.
        setCurrentItem(getToDoneListPosition());
        UpdateOrderNum();
        if (mFragmentSecond != null && mFragmentSecond.isPrepared()) {
            mFragmentSecond.DeleteOrderID(orderno);
        }
    }

    // 抢单失败提示
    public void failGrab(String msg, int pormpting) {
        showFailGrab(msg, pormpting);
    }

    private void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item, false);
    }

    public void RefreshData() {
        if (mFragmentFirst != null && mFragmentFirst.isAdded()) {
            mFragmentFirst.RefreshInfo();
        }

    }

    public void RefreshUserInfo() {
        if (mFragmentFirst != null && mFragmentFirst.isPrepared())
            mFragmentFirst.onRefresh();
    }

    /**
     * One dialog instance is reused; each call replaces its text and count before showing.
     */
    private void showFailGrab(String msg, int tipcount) {
        if (grabErrorDialog == null) {
            grabErrorDialog = new GrabErrorDialog(this);
        }
        grabErrorDialog.setErrorTips(msg, tipcount);
        grabErrorDialog.show();
    }

    /**
     * Clears every overlay so a spoken order or teardown is not hidden behind old dialogs;
     * onDestroy and initViewData call it.
     */
    private void HideMessageDialog() {
        if (grabErrorDialog != null && grabErrorDialog.isShowing()) {
            grabErrorDialog.dismiss();
        }
        if (mFindDialog != null && mFindDialog.isShowing()) {
            mFindDialog.dismiss();
        }
        if (mFragmentThird != null && mFragmentFirst.isShowModeDialog()) {
            mFragmentFirst.hideModeDialog();
        }
        mainVoiceDialogUtils.dismiss();
        mApplication.HideTipsDialog();
    }

    public void RefreshOrderList() {
        if (mFragmentSecond != null && mFragmentSecond.isAdded()) {
            mFragmentSecond.RefreshListView();
        }

    }


    @FCallback(name = PushOrderBroadcastReceiver.class)
    public void RefreshThirdList() {
        // If the fragment exists but is not added, isUpdateMyOrder records the pending refresh
        // instead of refreshing now.
        if (mFragmentThird != null && mFragmentThird.isAdded()) {
            mFragmentThird.RefreshListView();
        } else if (mFragmentThird != null) {
            mFragmentThird.isUpdateMyOrder = true;
        }
    }

    /**
     * Called from the chat login callback to show the chat entry on the first page.
     */
    private void addTopView() {
        if (mFragmentFirst != null)
            mFragmentFirst.showChatView();
    }

    public void refreshUnReadCount() {
        if (mFragmentFirst != null)
            mFragmentFirst.refreshUnReadCount();
    }


    @FCallback(name = FActivityLifecycleCallbacks.class)
    public void refreshUnReadOrderMessage() {
        if (mFragmentThird != null)
            mFragmentThird.refreshUnReadOrderMessage();
    }

    /**
     * Runs on resume and is also invoked by the lifecycle callbacks and the red-packet grab task.
     */
    @FCallback({FActivityLifecycleCallbacks.class, NetConnectionGrabRedPackage.class})
    public void ShowSmallRedPackage() {
        if (mFragmentFirst != null && mFragmentFirst.isAdded()) {
            mFragmentFirst.UpdateSmallRedPacket();
        }
    }

    /**
     * Lazily creates one red-packet dialog and reuses it. Data is set before show so the dialog
     * displays the current amount, title and message.
     */
    @FCallback(name = NetConnectionGrabRedPackage.class)
    public void GrabPacketSuccess(double AcceptMoney, String Title, String
            Message) {
        if (mFragmentFirst != null) {
            mFragmentFirst.UpdateSmallRedPacket();
        }
        if (mDialogApartRedPackage == null) {
            mDialogApartRedPackage = new SmallRedPacketDialog(this);
        }
        if (mDialogApartRedPackage != null) {
            mDialogApartRedPackage.initData(AcceptMoney, Title, Message);
        }
        mDialogApartRedPackage.show();
    }

    @FCallback(name = PushOrderBroadcastReceiver.class)
    public void updateSelfInfo() {
        UpdateUserState();
        UpdatePhotoReview();
        if (mFragmentFirst != null && mFragmentFirst.isAdded())
            mFragmentFirst.OnRefreshSelfInfoCallback(true);
        // 连接IM
        if (mApplication.getBaseAppConfig().isLoginIM()) {
            loginFinalsChat();
            mApplication.getBaseAppConfig().setLoginIM(false);
        }
    }

    /**
     * Sends the request only when the stored state is 0.
     */
    private void ChangeWorkStateToWork() {
        if (mApplication.getBaseAppConfig().getStartWorkState() == 0) {
            ChangeWorkState(new StartWorkStateReq(1, 1));
        }
    }

    /**
     * Called when an order is about to be spoken: switches work on and clears dialogs that would
     * cover it.
     */
    public void onSpeakOrder() {
        ChangeWorkStateToWork();
        HideMessageDialog();
    }

    /**
     * Returns 0 when the pager is null, so callers treat a missing pager as the first page.
     */
    public int getCurrentItem() {
        if (mViewPager == null) {
            return 0;
        }
        return mViewPager.getCurrentItem();
    }

    public void UpdateRedPackets() {
        if (mFragmentFirst != null && mFragmentFirst.isAdded()) {
            mFragmentFirst.UpdateRedPacket();
        }

    }

    /**
     * With the quick-order switch on, the quick list takes position 2 and the to-do list moves to
     * 3; otherwise the to-do list is 2.
     */
    private int getToDoneListPosition() {
        if (mApplication.getBaseAppConfig().getQuickServiceOrderSwitch() == 1) {
            return 3;
        } else {
            return 2;
        }
    }

    /**
     * -1 means no quick-list page, so index comparisons against it never match.
     */
    private int getQuickListPosition() {
        if (mApplication.getBaseAppConfig().getQuickServiceOrderSwitch() == 1) {
            return 2;
        } else {
            return -1;
        }
    }

    public void GetAd(boolean isShowMsg) {
        if (mNetConnectionManager != null) {
            mNetConnectionManager.GetAd(isShowMsg);
        }

    }

    /**
     * With ads present and found state not 0, the ad dialog is shown unless the activity is
     * finishing. Otherwise, found state 1 with isShowMsg true opens the find-more page. Example:
     * empty list, state 1, right button (true) opens find-more; the same list from ShowDeviceTips
     * (false) does nothing.
     */
    public void GetAdSuccess(List<AdDialogItemInfo> data, boolean isShowMsg) {
        if (data.size() == 0 || mApplication.getBaseSystemConfig().getDriverFoundState() == 0) {
            if (mApplication.getBaseSystemConfig().getDriverFoundState() == 1 && isShowMsg) {
                showFindMore();
                return;
            }
        } else {
            if (mFindDialog == null) {
                mFindDialog = new DialogADbar(this);
            }
            mFindDialog.InitData(data);
            if (!isFinishing())
                mFindDialog.show();
            return;
        }
    }

    public void ChangeWorkState(StartWorkStateReq req) {
        if (mNetConnectionManager != null) {
            mNetConnectionManager.ChangeWorkState(req);
        }
    }

    /**
     * Plays audio code "2" for state 0 and "1" otherwise, then updates the first page. If that
     * fragment is not added, neither the sound nor the update happens.
     */
    public void ChangeWorkStateSuccess(int state) {
        if (mFragmentFirst != null && mFragmentFirst.isAdded()) {
            if (state == 0) {
                mApplication.getBaseApplicationFunction().PlayAudio("-2",
                        "-2", "-2", "2");
            } else {
                mApplication.getBaseApplicationFunction().PlayAudio("-2",
                        "-2", "-2", "1");
            }
            mFragmentFirst.CallUpdateWorkState(state);
        }
    }

    /**
     * Asynchronous; the manager answers through getUserInfoSuccess or getUserInfoFail.
     */
    private void getUserInfo() {
        if (mNetConnectionManager != null) {
            mNetConnectionManager.getUserInfo();
        }

    }

    public void getUserInfoFail() {
        if (mFragmentFirst != null && mFragmentFirst.isAdded())
            mFragmentFirst.OnRefreshSelfInfoCallback(false);
    }

    /**
     * Refreshes the banner, photo tip, chat panel and, when the first page is added, its self info
     * and red packet.
     */
    public void getUserInfoSuccess() {
        UpdateUserState();
        UpdatePhotoReview();
        if (mApplication != null) {
            mApplication.UpdateChatPanel();
        }
        if (mFragmentFirst != null && mFragmentFirst.isAdded()) {
            mFragmentFirst.OnRefreshSelfInfoCallback(true);
            mFragmentFirst.UpdateRedPacket();
        }
    }

    /**
     * The manager returns the chat id through onFeedbackCallback, which opens the feedback chat
     * with it.
     */
    private void GetFeedbackID() {
        if (mNetConnectionManager != null) {
            mNetConnectionManager.GetFeedbackID();
        }

    }

    public void onFeedbackCallback(String ChatId) {
        Intent intent = new Intent(this, FeedbackChatNewActivity.class);
        intent.putExtra("ChatId", ChatId);
        startActivity(intent);
    }

    public void onUpdateMyOrderCallback() {
        if (mFragmentThird != null) {
            mFragmentThird.UpdateMyLists();
        }
    }

    public void RefreshQuickOrderList() {
    }

    public void UpdateBroadState() {
        if (mFragmentFirst != null)
            mFragmentFirst.UpdateBroadState();
    }

    /**
     * The first page shows or hides its no-GPS layout. When showing it, the second page list is
     * also cleared if that fragment is prepared.
     */
    public void ShowNoGpsLayout(boolean show) {
        if (mFragmentFirst != null) {
            mFragmentFirst.setShowNoGpsLayout(show);
        }
        // 将数据置空
        if (show) {
            if (mFragmentSecond != null && mFragmentSecond.isPrepared()) {
                mFragmentSecond.CleanList();
            }
        }
    }

    /**
     * Returns false when the first fragment does not exist yet.
     */
    public boolean isShowNoGpsLayout() {
        if (mFragmentFirst != null) {
            return mFragmentFirst.isShowNoGpsLayout;
        }
        return false;
    }

    /**
     * Forwards to the first page's countdown; does nothing before that fragment exists.
     */
    public void StopCountDown() {
        if (mFragmentFirst != null) {
            mFragmentFirst.StopCountDown();
        }
    }

}
