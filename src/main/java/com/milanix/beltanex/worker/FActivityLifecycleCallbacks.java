/*
 * Tracks which activity of the application is in front and sends push-driven updates and popup
 * dialogs to it. The constructor registers lifecycle callbacks. On resume, a weak reference to the
 * activity is stored and a static foreground flag is set; on pause, the flag is cleared; on
 * destroy, any dialog bound to that activity is released. Each kind of dialog (new-message,
 * recommend-order, tip, help-me) lives in a single field, so showing a new one first removes the
 * previous one. onDestroy clears the reference and unregisters the callbacks.
 */
package com.milanix.beltanex.worker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.dramenia.activity.FeedbackChatNewActivity;
import com.dramenia.activity.FeedbackOnLineNewActivity;
import com.veltavia.worker.activity.FgbIndentInformationActivity;
import com.alvirel.activity.MainVoiceActivity;
import com.alvirel.activity.SpeakOrderActivity;
import com.alvirel.anno.FCallback;
import com.alvirel.dialog.CommonHelpMeDialog;
import com.alvirel.feedback.FeedBackQiYuActivity;
import com.alvirel.feedback.NewMessageDialog;
import com.alvirel.push.chat.FinalsChatActivity;
import com.alvirel.uuchat.FinalsChatGroupChatActivity;
import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.activity.SplashActivity;
import com.milanix.beltanex.worker.activity.WaitLineActivity;
import com.milanix.beltanex.worker.activity.WebViewtActivity;
import com.milanix.beltanex.worker.view.CommonTipDialog;

import java.lang.ref.WeakReference;

/**
 * Holds the current foreground activity and the dialogs shown over it, so callers that have no
 * activity of their own can still update or overlay the screen.
 */
@SuppressLint("NewApi")
public class FActivityLifecycleCallbacks {

    BaseApplication mApplication;
    /**
     * Weak so a finished activity can still be garbage-collected. It is replaced on every resume
     * but not cleared on pause, so it can point to an activity that is paused but not yet
     * destroyed.
     */
    WeakReference<Activity> weakReference;
    NewMessageDialogTips mTips;
    RecommendDialogTips mRecommendTips;
    CommonTipDialog mTipDialog;
    /**
     * True between an activity's resume and its pause. Because the old activity pauses before the
     * new one resumes, it is briefly false during every screen change and stays false while the
     * app is in the background.
     */
    public static boolean isAppRuningTop = false;
    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = null;
    CommonHelpMeDialog commonHelpMeDialog = null;

    public FActivityLifecycleCallbacks(BaseApplication mApplication) {
        super();
        this.mApplication = mApplication;
        // Application-level lifecycle callbacks exist only from this API level. Below it nothing
        // is registered, the weak reference is never set, and every method that routes to the
        // current activity does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (activityLifecycleCallbacks == null) {
                activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

                    @Override
                    public void onActivityResumed(Activity activity) {
                        // A fresh reference per resume makes the most recently resumed activity
                        // the target of all routing methods.
                        weakReference = new WeakReference<Activity>(activity);
                        isAppRuningTop = true;
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        isAppRuningTop = false;
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        // Dialogs are attached to an activity's window, so they must be released
                        // when that activity dies.
                        DestroyResource(activity);
                    }

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                };
            }
            mApplication.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }
    }

    /**
     * Compares by identity, so dialogs owned by other, still-live activities survive. The help-me
     * dialog is the exception: it is dismissed on every activity destruction, whichever activity
     * created it.
     */
    private void DestroyResource(Activity activity) {
        if (mTips != null && mTips.getActivity() == activity) {
            mTips.HideMessageDialog();
            mTips = null;
        }

        if (mRecommendTips != null && mRecommendTips.getActivity() == activity) {
            mRecommendTips.HideCommonTipDialog();
            mRecommendTips = null;
        }

        DismissCommonHelpMeDialog();

        if (mTipDialog != null && mTipDialog.getActivity() == activity) {
            mTipDialog.dismiss();
            mTipDialog = null;
        }
    }

    public void onDestroy() {
        // Cleared first so getCurrentActivity returns null from here on.
        weakReference = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (activityLifecycleCallbacks != null) {
                mApplication.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
            }
        }
    }

    /**
     * Returns null if nothing has been resumed yet, after onDestroy, or once the referenced
     * activity has been collected.
     */
    public Activity getCurrentActivity() {
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }


    /**
     * 刷新离线消息
     */
    @FCallback(name = BaseApplication.class)
    public void refreshUnReadCount(String number, int count) {
        // For the order-detail, wait-line and voice screens, the count is first saved in the app
        // config and then the screen is told to redraw from it. FinalsChatActivity gets number and
        // count directly and the config is left unchanged. With any other foreground activity the
        // update is dropped entirely.
        Activity activity = getCurrentActivity();
        if (activity instanceof FgbIndentInformationActivity) {
            mApplication.getBaseAppConfig().setUnReadSingleChatMessageCount(
                    number, count);
            ((FgbIndentInformationActivity) activity).refreshUnReadCount();
        } else if (activity instanceof WaitLineActivity) {
            mApplication.getBaseAppConfig().setUnReadSingleChatMessageCount(
                    number, count);
            ((WaitLineActivity) activity).refreshUnReadCount();
        } else if (activity instanceof MainVoiceActivity) {
            mApplication.getBaseAppConfig().setUnReadSingleChatMessageCount(
                    number, count);
            ((MainVoiceActivity) activity).refreshUnReadOrderMessage();
        } else if (activity instanceof FinalsChatActivity) {
            ((FinalsChatActivity) activity).refreshUnReadCount(number, count);
        }
    }

    public void UpdateChatPanel() {
        // Nothing happens unless a one-to-one chat screen is in front.
        Activity activity = getCurrentActivity();
        if (activity instanceof FinalsChatActivity) {
            ((FinalsChatActivity) activity).RefreshSpeakPanel();
        }
    }

    public void UpdateGroupPersionMessage() {
        Activity activity = getCurrentActivity();
        if (activity instanceof FinalsChatActivity) {
            ((FinalsChatActivity) activity).UpdateGroupPersionMessage();
        }
    }

    public void UpdateGroupMessage(String message) {
        // The message goes only to the group chat screen, and the false flag is passed through
        // unchanged.
        Activity activity = getCurrentActivity();
        if (activity instanceof FinalsChatGroupChatActivity) {
            ((FinalsChatGroupChatActivity) activity).UpdateGroupMessage(message, false);
        }
    }

    /**
     * The small red package is shown only when the voice screen is in front; otherwise the request
     * is dropped.
     */
    @FCallback(name = BaseApplication.class)
    public void ShowSmallRedPackage() {
        Activity activity = getCurrentActivity();
        if (activity instanceof MainVoiceActivity) {
            ((MainVoiceActivity) activity).ShowSmallRedPackage();
        }
    }

    /**
     * 接收到截图回调
     */
    public void onScreenShot(String filePath) {
        // Forwarded only when three conditions all hold: the front activity implements the
        // screenshot callback, the foreground flag is set, and a user token is stored.
        Activity activity = getCurrentActivity();
        if (activity instanceof ScreenShotTools.onScreenSotCallback) {
            if (isTopApplication()) {
                if (!TextUtils.isEmpty(mApplication.getBaseUserInfoConfig().getToken())) {
                    ((ScreenShotTools.onScreenSotCallback) activity).onScreenShot(filePath);
                }
            }
        }
    }

    public void showTipsDialog(String title, String content, String urlString, boolean isNeedSpeak) {
        // Removed first so that at most one tip dialog exists and the field always refers to the
        // one on screen.
        HideTipsDialog();
        Activity activity = getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Bound to the current activity so DestroyResource can match it when that activity is
        // destroyed.
        mTipDialog = new CommonTipDialog(activity);
        mTipDialog.setTitle(title, isNeedSpeak);
        mTipDialog.setContent(content);
        mTipDialog.setUrlString(urlString);
        mTipDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // Guards against HideTipsDialog having cleared the field before the show callback
                // runs. The content is passed with code 17 only when no order dialog is already
                // showing.
                if (mTipDialog != null) {
                    boolean isShowDialog = mApplication.getSpeakOrderUtils().isShowOrderDialog();
                    if (!isShowDialog) {
                        mApplication
                                .getBaseApplicationFunction()
                                .UseSpeakUtil(
                                        17,
                                        mTipDialog.contentString);
                    }
                }
            }
        });
        // Code 18 is sent on cancel and again on dismiss. Android dismisses a cancelled dialog, so
        // a cancel reaches code 18 twice.
        mTipDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                mApplication
                        .getBaseApplicationFunction()
                        .UseSpeakUtil(
                                18);

            }
        });
        mTipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                mApplication
                        .getBaseApplicationFunction()
                        .UseSpeakUtil(
                                18);

            }
        });
        // On confirm, a web page opens only if the dialog carries a URL. The tip title becomes the
        // page title and the URL is first rewritten by FormatUtile.replaceWebUr. The dialog is
        // closed in every case.
        mTipDialog.setSureOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTipDialog != null) {
                    // Looks up the activity again at click time, so the web page is started from
                    // whatever is in front now, not necessarily the activity that built the
                    // dialog.
                    Activity activity = getCurrentActivity();
                    if (!TextUtils.isEmpty(mTipDialog.urlString)) {
                        if (activity != null
                                && !activity.isFinishing()) {
                            Intent singleInfoIntent = new Intent(activity,
                                    WebViewtActivity.class);
                            singleInfoIntent.putExtra("title",
                                    mTipDialog.titleString);
                            String urlString = mTipDialog.urlString;
                            singleInfoIntent.putExtra(
                                    "url",
                                    FormatUtile.replaceWebUr(urlString,
                                            mApplication));
                            activity.startActivity(singleInfoIntent);
                        }
                    }
                }
                HideTipsDialog();
            }
        });
        mTipDialog.show();
        // Applied after show. It blocks outside taps only; the back key can still cancel the
        // dialog.
        mTipDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Dismiss can throw when the owning activity's window is already gone, so the error is logged
     * and the field is cleared regardless.
     */
    public void HideTipsDialog() {
        if (mTipDialog != null) {
            try {
                mTipDialog.dismiss();
            } catch (Exception e) {
                Log.e("Finals", "mTipDialog 非法关闭");
                e.printStackTrace();
            }
            mTipDialog = null;
        }
    }

    /**
     * 显示新消息提醒
     */
    public void showCommonMessageDialog(String chatId, String chatName, int type) {
        // No popup over the two feedback chat screens or the splash screen. In those cases any
        // existing message dialog is left as it is.
        Activity activity = getCurrentActivity();
        if (activity instanceof FeedbackOnLineNewActivity) {
            Log.e("Finals", "不显示");
            return;
        } else if (activity instanceof FeedbackChatNewActivity) {
            Log.e("Finals", "不显示");
            return;
        } else if (activity instanceof SplashActivity) {
            return;
        }
        // The old dialog is removed before the activity check, so a call with no usable activity
        // still hides the previous message dialog.
        if (mTips != null) {
            mTips.HideMessageDialog();
            mTips = null;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        mTips = new NewMessageDialogTips(activity);
        mTips.showMessageDialog(chatId, chatName, type);
    }

    /**
     * 显示七鱼
     */
    public void showQiYuMessageDialog() {
        // Same flow as showCommonMessageDialog, with empty chat id and name and type 1. It is
        // suppressed on the QiYu feedback screen and the splash screen.
        Activity activity = getCurrentActivity();
        if (activity instanceof FeedBackQiYuActivity) {
            return;
        } else if (activity instanceof SplashActivity) {
            return;
        }
        if (mTips != null) {
            mTips.HideMessageDialog();
            mTips = null;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        mTips = new NewMessageDialogTips(activity);
        mTips.showMessageDialog("", "", 1);
    }

    public void ShowRecommendTips(String voiceUrl, String orderId) {
        Activity activity = getCurrentActivity();
        // Unlike the message dialogs, the activity is checked first, so an existing recommend
        // dialog stays up when no usable activity is in front.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (mRecommendTips != null) {
            mRecommendTips.HideCommonTipDialog();
            mRecommendTips = null;
        }
        mRecommendTips = new RecommendDialogTips(mApplication, voiceUrl, orderId);
        mRecommendTips.ShowCommonTipDialog(activity);
    }

    /**
     * Wraps one NewMessageDialog created lazily against a fixed activity; the activity is exposed
     * for identity checks in DestroyResource.
     */
    private static class NewMessageDialogTips {
        Activity activity;
        NewMessageDialog messageDialog;

        public NewMessageDialogTips(Activity activity) {
            this.activity = activity;
        }

        private void showMessageDialog(String chatId, String chatName, int type) {
            // The dialog object is reused. If it is already showing, the new chat id, name and
            // type are ignored rather than replacing the visible ones.
            if (messageDialog == null) {
                messageDialog = new NewMessageDialog(activity);
            }
            if (!(messageDialog.isShowing())) {
                messageDialog.setChatID(chatId,
                        chatName, type);
                messageDialog.show();
            }
        }

        public void HideMessageDialog() {
            if (messageDialog != null && messageDialog.isShowing()) {
                messageDialog.dismiss();
            }
            // Cleared even when the dialog was not showing, so the next show builds a new dialog.
            messageDialog = null;
        }

        public Activity getActivity() {
            return activity;
        }
    }

    /**
     * One recommend-order alert. It vibrates and plays a sound while visible, and on confirm it
     * accepts the order and opens the unfinished-order screen.
     */
    private static class RecommendDialogTips {
        CommonTipDialog mTipsDialog;
        Activity mActivity;
        BaseApplication mApplication;
        String mVoiceUrl;
        String orderId;

        public RecommendDialogTips(BaseApplication application, String voiceUrl, String orderId) {
            mApplication = application;
            mVoiceUrl = voiceUrl;
            this.orderId = orderId;
        }

        /**
         * The dialog is built once and cannot be cancelled by back or outside taps, so confirming
         * is the only way to close it. Listeners are set again on every call.
         */
        public void ShowCommonTipDialog(Activity activity) {
            mActivity = activity;
            if (mTipsDialog == null) {
                mTipsDialog = new CommonTipDialog(activity);
                mTipsDialog.setCancelable(false);
                mTipsDialog.setCanceledOnTouchOutside(false);
            }
            mTipsDialog.setSureOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The order is confirmed and server audio stopped before dismissing.
                    // Dismissing then runs the listener below to stop the sound and vibration.
                    mApplication.getBaseApplicationFunction().ConfirmAssignOrder(orderId);
                    mApplication.getBaseApplicationFunction().StopPlayAudio();
                    if (mTipsDialog != null) {
                        mTipsDialog.dismiss();
                    }
                    if (mActivity != null) {
                        Intent intent = Utility.getUnFinishOrderIntent(mActivity);
                        try {
                            // A failed launch is only printed; the order has already been
                            // confirmed at this point.
                            mActivity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Every way of closing, whether confirm or HideCommonTipDialog, stops both the sound
            // and the vibration started in onShow.
            mTipsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    StopPlayPool();
                    StopVibrate(mApplication);
                }
            });
            mTipsDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // The vibration count comes from system config; StartVibrator shows how
                    // negative, zero and positive values differ.
                    StartVibrator(mApplication, mApplication.getBaseSystemConfig().getForceAssignBuzzesNum());
                    // 播放语音
                    if (TextUtils.isEmpty(mVoiceUrl)) {
                        // With no server voice URL, the local sound is started through code 21.
                        PlayPool();
                    } else {
                        playServiceVoice();// 播放服务端语音
                    }
                }
            });
            // Content and show are skipped when the reused dialog is already visible. Show is
            // wrapped because it can fail if the activity window is no longer valid.
            if (!(mTipsDialog.isShowing())) {
                mTipsDialog.setTitle("", false);
                mTipsDialog.setContent("您有一笔推荐订单");
                mTipsDialog.setSureDialog("我知道了");
                try {
                    mTipsDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        public void HideCommonTipDialog() {
            // Dismissing triggers the dismiss listener, so sound and vibration stop here too.
            if (mTipsDialog != null && mTipsDialog.isShowing()) {
                mTipsDialog.dismiss();
            }
            mTipsDialog = null;
        }

        /**
         * 播放语音
         */
        private void playServiceVoice() {
            // Plays the URL handed to the constructor; only reached when that URL is non-empty.
            mApplication.getBaseApplicationFunction().PlayAudio(mVoiceUrl);
        }

        @SuppressLint("NewApi")
        private void StopVibrate(Context context) {
            Vibrator vibrator = null;
            // Null context or a missing vibrator service makes this a no-op.
            if (context != null) {
                vibrator = (Vibrator) context
                        .getSystemService(Context.VIBRATOR_SERVICE);
            }
            if (vibrator != null) {
                try {
                    vibrator.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @SuppressLint({"NewApi", "InlinedApi"})
        private void StartVibrator(Context context, int buzzesNum) {
            Vibrator vibrator = null;
            if (context != null) {
                vibrator = (Vibrator) context
                        .getSystemService(Context.VIBRATOR_SERVICE);
            }
            if (vibrator != null) {
                // Negative means vibrate until cancelled. Repeat index 0 loops the whole pattern:
                // wait 1000 ms, buzz 10 ms, wait 100 ms, buzz 1000 ms, until StopVibrate runs on
                // dismiss.
                if (buzzesNum < 0) {
                    try {
                        long[] pattern = {1000, 10, 100, 1000}; // OFF/ON/OFF/ON...循环
                        vibrator.vibrate(pattern, 0);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (buzzesNum > 0) {
                    // Each buzz needs an off entry and an on entry, because vibrator patterns
                    // start with a delay. For example, 3 gives six entries of 500 ms: three 500 ms
                    // buzzes, each after a 500 ms pause, about 3 s in all.
                    long[] mPattern = new long[buzzesNum * 2];
                    for (int i = 0; i < mPattern.length; i++) {
                        if (i % 2 == 0) {
                            mPattern[i] = 500;
                        } else {
                            mPattern[i] = 500;
                        }
                    }
                    try {
                        // Repeat -1 plays the pattern once, unlike the endless negative case.
                        vibrator.vibrate(mPattern, -1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        private void PlayPool() {
            if (mApplication != null) {
                BaseApplicationFunction mFunction = mApplication.getBaseApplicationFunction();
                if (mFunction != null) {
                    // Code 21 starts the local alert sound; it is matched by code 22 in
                    // StopPlayPool.
                    mFunction.UseSpeakUtil(21);
                }
            }
        }

        private void StopPlayPool() {
            if (mApplication != null) {
                BaseApplicationFunction mFunction = mApplication.getBaseApplicationFunction();
                if (mFunction != null) {
                    mFunction.UseSpeakUtil(22);
                }
            }
        }

        /**
         * Null until ShowCommonTipDialog runs; ShowRecommendTips calls it right after
         * construction.
         */
        public Activity getActivity() {
            return mActivity;
        }
    }

    /**
     * 当前程序是否在最上端
     */
    public static boolean isTopApplication() {
        // Reads the static flag kept by the resume and pause callbacks, so it can be checked
        // without an instance.
        return isAppRuningTop;
    }

    /**
     * Shown over any live activity except the speak-order screen. The previous help-me dialog is
     * destroyed first so that only one exists.
     */
    public void ShowCommonHelpMeDialog() {
        Activity activity = getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity instanceof SpeakOrderActivity) {
            return;
        }
        DismissCommonHelpMeDialog();
        commonHelpMeDialog = new CommonHelpMeDialog(activity);
        commonHelpMeDialog.ShowTips();
    }

    /**
     * Uses the dialog's own onDestroy rather than dismiss, then drops the field so the next show
     * creates a new dialog.
     */
    private void DismissCommonHelpMeDialog() {
        if (commonHelpMeDialog != null) {
            commonHelpMeDialog.onDestroy();
            commonHelpMeDialog = null;
        }
    }
}
