/*
 * Shows a full-screen, bottom-anchored dialog for a driver's level, with an animated reveal and a
 * way to share a picture of it. updateData fills the name, avatar, level picture, tip and three
 * totals from the model and application config. show() then starts CombinationAnimation, which
 * reads those totals back from the text views, so updateData must come first. The share button
 * downloads an image from the model's share URL, then opens a ScreenshotShareBottomDialog; the
 * type chosen there is mapped and passed to ShareUtils. setShareUtils and setFImageLoader supply
 * optional helpers, and without them sharing and the avatar are skipped. dismiss() ends the
 * animation, closes the bottom dialog and stops any download.
 */
package com.alvirel.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvirel.common.FileUtils;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.alvirel.share.ShareUtils;
import com.alvirel.util.FImageLoader;
import com.beltanex.screenshot.dialog.ScreenshotShareBottomDialog;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.asyn.net.NetConnectionDownloadTask;
import com.milanix.beltanex.worker.model.DriverLevelModel;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class DriverLevelShareDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Must be set before updateData for the avatar to load.
     */
    public void setFImageLoader(FImageLoader fImageLoader) {
        this.fImageLoader = fImageLoader;
    }

    /**
     * Holds the reveal animation; show() starts it and dismiss() ends it.
     */
    CombinationAnimation mCombinationAnimation;
    private Activity mActivity;
    private View root_view, child_view;
    private View driver_info_ll, driver_level_pic, driver_share_button, close_button;
    private TextView driver_congratulations;
    private TextView driver_income;
    private TextView driver_complete_order_num;
    private TextView driver_fivestar_comment_num;

    private ImageView driver_head;
    private TextView driver_name;
    private ShareUtils mShareUtils;
    private ScreenshotShareBottomDialog mBottomDialog;
    private BaseApplication mApplication;
    private FImageLoader fImageLoader;
    private DriverLevelModel mDriverLevelModel;

    public DriverLevelShareDialog(Activity context) {
        super(context);
        mActivity = context;
        mApplication = Utility.getBaseApplication(context);
        setContentView(R.layout.dialog_driver_level_share);
        // InitData must run before InitView, because InitView hands the views to
        // mCombinationAnimation.
        InitData();
        InitWindow();
        InitView();
    }

    private void InitWindow() {
        Window window = getWindow();
        //显示在底部
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attrs = window.getAttributes();
        if (attrs != null) {
            attrs.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attrs.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    private void InitData() {
        mCombinationAnimation = new CombinationAnimation();
    }

    private void InitView() {
        root_view = findViewById(R.id.root_view);
        root_view.setOnClickListener(this);
        child_view = findViewById(R.id.child_view);
        child_view.setOnClickListener(this);

        driver_head = findViewById(R.id.driver_head);
        // driver_head and driver_info_ll get listeners but have no branch in onClick, so tapping
        // them does nothing.
        driver_head.setOnClickListener(this);
        driver_name = (TextView) findViewById(R.id.driver_name);

        driver_info_ll = findViewById(R.id.driver_info_ll);
        driver_info_ll.setOnClickListener(this);

        driver_level_pic = findViewById(R.id.driver_level_pic);
        driver_congratulations = (TextView) findViewById(R.id.driver_congratulations);

        close_button = findViewById(R.id.close_button);
        close_button.setOnClickListener(this);

        driver_income = (TextView) findViewById(R.id.driver_income);

        driver_complete_order_num = (TextView) findViewById(R.id.driver_complete_order_num);

        driver_fivestar_comment_num = (TextView) findViewById(R.id.driver_fivestar_comment_num);

        driver_share_button = findViewById(R.id.driver_share_button);
        driver_share_button.setOnClickListener(this);


        // The texts these three views hold when startAnim runs become the count-up targets.
        mCombinationAnimation.InitView(driver_level_pic, new TextView[]{driver_income, driver_complete_order_num, driver_fivestar_comment_num,}, driver_share_button);
    }

    /**
     * Plays three overlapping phases on one AnimatorSet. First the level picture scales and fades
     * in from 0.4 to 1. Then the numbers count up from zero. Last, the share button wobbles
     * through a series of scales back to 1.
     */
    public static class CombinationAnimation {
        View picView;
        TextView[] numberViews;//需要动画的数字控件
        View shareButton;
        AnimatorSet animatorSet;
        /**
         * Phase durations in milliseconds; startAnim also derives the phase start offsets from
         * them.
         */
        int firstAnimTime = 500;
        int secondAnimTime = 2000;
        int thirdAnimTime = 2000;


        public void InitView(View picView, TextView[] numberViews, View shareButton) {
            this.picView = picView;
            this.numberViews = numberViews;
            this.shareButton = shareButton;
        }

        public void startAnim() {
            AnimatorSet firstLyAnimatorSet = new AnimatorSet();
            ObjectAnimator animator4_44 = ObjectAnimator.ofFloat(picView, "scaleY", 0.4f, 1);
            ObjectAnimator animator4_55 = ObjectAnimator.ofFloat(picView, "scaleX", 0.4f, 1);
            ObjectAnimator animator4_66 = ObjectAnimator.ofFloat(picView, "alpha", 0.4f, 1);
            firstLyAnimatorSet.play(animator4_44).with(animator4_55).with(animator4_66);
            firstLyAnimatorSet.setDuration(firstAnimTime);

            //二
            AnimatorSet secondLyAnimatorSet = new AnimatorSet();
            // The first non-null number animator opens the builder with play, and later ones join
            // it with with, so all counts run together; if every view yields null the second set
            // stays empty.
            AnimatorSet.Builder secondLyBuilder = null;
            //数字们
            ValueAnimator[] numberAnims = new ValueAnimator[numberViews.length];
            for (int i = 0; i < numberAnims.length; i++) {
                numberAnims[i] = getAnValueAnimator(numberViews[i]);
                if (numberAnims[i] != null) {
                    if (secondLyBuilder == null) {
                        secondLyBuilder = secondLyAnimatorSet.play(numberAnims[i]);
                    } else {
                        secondLyBuilder.with(numberAnims[i]);
                    }
                }
            }
            // setDuration on the set overrides each number animator's own duration.
            secondLyAnimatorSet.setDuration(secondAnimTime);

            //三
            AnimatorSet thirdLyAnimatorSet = new AnimatorSet();
            // The keyframes 1, 1.2, 0.8, 1.1, 0.9, 1.05, 1, spread evenly over 2000 ms, give a
            // damped wobble that ends at normal size.
            ObjectAnimator animator5_44 = ObjectAnimator.ofFloat(shareButton, "scaleY", 1f, 1.2f, 0.8f, 1.1f, 0.9f, 1.05f, 1f);
            ObjectAnimator animator5_55 = ObjectAnimator.ofFloat(shareButton, "scaleX", 1f, 1.2f, 0.8f, 1.1f, 0.9f, 1.05f, 1f);
            thirdLyAnimatorSet.play(animator5_44).with(animator5_55);
            thirdLyAnimatorSet.setDuration(thirdAnimTime);

            animatorSet = new AnimatorSet();
            animatorSet.play(firstLyAnimatorSet);
            // Phase one starts at 0 ms and phase two at 500 * 0.5 = 250 ms. Phase three starts at
            // (500 + 2000) * 0.667 = 1667.5, truncated to 1667 ms, before phase two ends.
            animatorSet.play(secondLyAnimatorSet).after((long) (firstAnimTime * 0.5f));
            animatorSet.play(thirdLyAnimatorSet).after((long) ((firstAnimTime + secondAnimTime) * 0.667f));
            animatorSet.start();
        }

        /**
         * Builds a count-up animator from 0 to the number the view currently shows, or returns
         * null so that view is skipped. Text with a dot is parsed as a float and redrawn with two
         * decimals, so 12.5 ends as 12.50. Other text is parsed as an int. Empty or unparsable
         * text, such as 1,200, returns null.
         */
        private ValueAnimator getAnValueAnimator(final TextView numberTextView) {
            String numberStr = numberTextView.getText().toString();
            if (TextUtils.isEmpty(numberStr)) {
                return null;
            }
            if (numberStr.contains(".")) {
                //浮点型
                float number;
                try {
                    number = Float.parseFloat(numberStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                ValueAnimator animator = ValueAnimator.ofFloat(0, number);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        numberTextView.setText(String.format("%.2f", animation.getAnimatedValue()));
                    }
                });
                return animator;
            }
            //整型
            int number;
            try {
                number = Integer.parseInt(numberStr);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            ValueAnimator animator = ValueAnimator.ofInt(0, number);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    numberTextView.setText(String.valueOf(animation.getAnimatedValue()));
                }
            });
            return animator;

        }

        public void onDestroy() {
            if (animatorSet != null) {
                // end() jumps each running animator to its final value, so the numbers settle on
                // their targets instead of stopping mid-count.
                animatorSet.end();
            }
        }
    }


    public void updateData(DriverLevelModel data) {
        // The model is kept for DownLoadSharePic even when null; in that case DownLoadSharePic
        // shows an error toast.
        mDriverLevelModel = data;
        if (fImageLoader != null) {
            // Name and avatar come from application config, not the model, so they are set even
            // when the model is null.
            fImageLoader.display(driver_head, mApplication.getBaseAppConfig().getDriverFace());
        }
        driver_name.setText(mApplication.getBaseUserInfoConfig().getDriverName());

        if (data != null) {
            // Looks up a drawable named driver_big_leval plus the grade; grade 3 gives
            // driver_big_leval3. getIdentifier returns 0 when no such drawable exists, and the old
            // background is kept.
            int resourceId = mActivity.getResources().getIdentifier("driver_big_leval" + data.getNowSyntheticGrade(), "drawable", mActivity.getPackageName());
            if (resourceId != 0) {
                driver_level_pic.setBackgroundResource(resourceId);
            }

            driver_congratulations.setText(data.getPromotionTips());
            driver_income.setText(data.getTotalFinishMoney());
            driver_complete_order_num.setText(data.getTotalFinishNum());
            driver_fivestar_comment_num.setText(data.getTotalGoodCommentNum());
        }
    }

    @Override
    public void onClick(View v) {
        // Close, root_view and child_view all dismiss; only the share button starts a download.
        if (v.equals(close_button)) {
            dismiss();
        } else if (v.equals(driver_share_button)) {
            DownLoadSharePic();
        } else if (v.equals(root_view) || v.equals(child_view)) {
            dismiss();
        }
    }

    /**
     * The current download; it is replaced on each share tap and cleared by StopDownLoadSharePic.
     */
    NetConnectionDownloadTask netConnectionDownloadTask = null;

    private void DownLoadSharePic() {
        // Stops any earlier download so only one runs at a time.
        StopDownLoadSharePic();
        NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onSuccess(Object o, BaseNetConnection.ResponseCode responseCode) {
                // Only the task still held in the field is acted on, so a result from a task
                // replaced by a later tap is ignored.
                if (o == netConnectionDownloadTask) {
                    String downloadFile = netConnectionDownloadTask.getDownloadFile();
                    ShowChoseShareType(downloadFile);
                }
            }

            @Override
            public void onFailure(Object o, BaseNetConnection.ResponseCode responseCode) {
                Utility.toastGolbalMsg(mActivity, responseCode.getMessage());
            }

            @Override
            public void onCanceled(Object o) {

            }
        };
        // Needs a model with a non-empty share URL and grade. The request URL is
        // shareUrl?t=<token>&syntheticgrade=<grade>, so grade 4 appends syntheticgrade=4.
        if (mDriverLevelModel != null
                && !TextUtils.isEmpty(mDriverLevelModel.getGloryShareUrl())
                && !TextUtils.isEmpty(mDriverLevelModel.getNowSyntheticGrade())) {
            String shareUrl = mDriverLevelModel.getGloryShareUrl();
            String tokens = "t=" + mApplication.getBaseUserInfoConfig().getToken();
            String status = "syntheticgrade=" + mDriverLevelModel.getNowSyntheticGrade();
            String url = shareUrl + "?" + tokens + "&" + status;
            netConnectionDownloadTask = new NetConnectionDownloadTask(mActivity, requestCallBack, 1);
            //保存文件路径
            File file = new File(FileUtils.getDownloadFile(mActivity), "tmp.png");
            netConnectionDownloadTask.PostData(url, file);
        } else {
            Utility.toastGolbalMsg(mActivity, "获取分享数据出错");
        }
    }

    private void ShowChoseShareType(final String downloadFile) {
        // Closes any bottom dialog left from an earlier share before opening a new one.
        HideScreenShareTips();
        // Offers share types 1 and 2; a HashSet keeps no insertion order.
        Set<Integer> arrayList = new HashSet<>();
        arrayList.add(2);
        arrayList.add(1);

        mBottomDialog = new ScreenshotShareBottomDialog(mActivity, arrayList);
        ScreenshotShareBottomDialog.OnBottomShareClickListener listener = new ScreenshotShareBottomDialog.OnBottomShareClickListener() {
            @Override
            public void onBotomShareClick(int type) {
                File shareFile = new File(downloadFile);
                ShareLevelPic(type, shareFile);
            }
        };
        mBottomDialog.setOnBottomShareClickListener(listener);
        mBottomDialog.show();
    }

    private void StopDownLoadSharePic() {
        if (netConnectionDownloadTask != null) {
            netConnectionDownloadTask.StopThread();
            netConnectionDownloadTask = null;
        }
    }

    /**
     * Example: the bottom dialog's type 2 becomes ShareUtils type 3 and type 1 becomes 0; types
     * not listed pass through unchanged.
     */
    private void ShareLevelPic(int type, File shareFile) {
        // map the bottom dialog's share type to the ShareUtils share type
        int shareType = type;
        if (type == 3) {
            shareType = 2;
        } else if (type == 2) {
            shareType = 3;
        } else if (type == 1) {
            shareType = 0;
        }
        UMShareListener shareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // Only success closes the bottom dialog; error and cancel leave it open for
                // another try.
                Utility.toastGolbalMsg(mActivity, "分享成功");
                HideScreenShareTips();
            }


            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                Utility.toastGolbalMsg(mActivity, "分享失败" + throwable.toString());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Utility.toastGolbalMsg(mActivity, "分享取消");
            }

            @Override
            public void onStart(SHARE_MEDIA platform) {
            }
        };
        // Without setShareUtils the tap does nothing and shows no toast.
        if (mShareUtils != null) {
            mShareUtils.ShareImage(shareType, shareFile, shareListener);
        }
    }


    @Override
    public void show() {
        super.show();
        if (mCombinationAnimation != null) {
            mCombinationAnimation.startAnim();
        }
    }

    @Override
    public void dismiss() {
        // Cleanup follows the dismiss: the animation is ended, the share sheet closed and the
        // download stopped, so nothing keeps updating or sharing after the dialog closes.
        super.dismiss();
        if (mCombinationAnimation != null) {
            mCombinationAnimation.onDestroy();
        }
        HideScreenShareTips();
        StopDownLoadSharePic();
    }


    /**
     * The field is cleared after dismissing, so repeated calls only log that no bottom dialog is
     * open.
     */
    private void HideScreenShareTips() {
        if (mBottomDialog != null) {
            mBottomDialog.dismiss();
            mBottomDialog = null;
        } else {
            Log.i("Finals", "mBottomDialog== NULL");
        }
    }

    public void setShareUtils(ShareUtils mShareUtils) {
        this.mShareUtils = mShareUtils;
    }


}
