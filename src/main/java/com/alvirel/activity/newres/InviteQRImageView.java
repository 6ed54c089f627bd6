/*
 * Custom layout that renders two invitation QR panels, one for drivers and one for users, from the
 * recommendation URLs and rule texts in the application's user-info config. Construction inflates
 * the layout, looks up the child views and fills both panels. The driver QR bitmap is generated
 * locally, while the user QR is loaded from its URL only when ShowQRbg runs after setfImageLoader
 * has supplied a loader. Margins for the reward text, logo and recommendation text are set in
 * posted runnables so that they come from the measured width.
 */
package com.alvirel.activity.newres;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.common.DensityUtil;
import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;

public class InviteQRImageView extends LinearLayout {

    /**
     * Set in InitView; stays null in the layout editor.
     */
    BaseApplication mApp = null;

    ImageView qr_img_user = null;

    TextView recommend_text_user = null;

    TextView txt_reward_user = null;

    ImageView qr_img_driver = null;

    TextView recommend_text_driver = null;

    TextView txt_reward_driver = null;

    FImageLoader fImageLoader;

    private String userUrlString;

    View driver_layout;

    View user_layout;

    View recommend_driver_qr_bg;

    View recommend_user_qr_bg;

    View qr_img_logo_driver;

    View recommend_text_driver_ll;

    View qr_img_logo_user;

    View recommend_text_user_ll;

    public InviteQRImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitView(context);
    }

    private void InitView(Context context) {

        // Inflated without a parent and added with explicit params, so the root fills the width
        // and wraps its height.
        View view = LayoutInflater.from(context).inflate(R.layout.view_invite_qrimg, null);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(mParams);
        addView(view);

        // In the layout editor the application is not a BaseApplication, so setup stops after
        // adding the bare layout.
        if (isInEditMode()) {
            return;
        }

        mApp = (BaseApplication) context.getApplicationContext();

        qr_img_user = (ImageView) view.findViewById(R.id.qr_img_user);

        txt_reward_user = (TextView) view.findViewById(R.id.txt_reward_user);

        recommend_text_user = (TextView) view.findViewById(R.id.recommend_text_user);

        qr_img_driver = (ImageView) view.findViewById(R.id.qr_img_driver);

        txt_reward_driver = (TextView) view.findViewById(R.id.txt_reward_driver);

        recommend_text_driver = (TextView) view.findViewById(R.id.recommend_text_driver);

        driver_layout = view.findViewById(R.id.driver_layout);

        user_layout = view.findViewById(R.id.user_layout);

        recommend_driver_qr_bg = view.findViewById(R.id.recommend_driver_qr_bg);

        recommend_user_qr_bg = view.findViewById(R.id.recommend_user_qr_bg);

        qr_img_logo_driver = view.findViewById(R.id.qr_img_logo_driver);

        recommend_text_driver_ll = view.findViewById(R.id.recommend_text_driver_ll);

        qr_img_logo_user = view.findViewById(R.id.qr_img_logo_user);

        recommend_text_user_ll = view.findViewById(R.id.recommend_text_user_ll);

        InitData(context);
    }

    private void InitData(Context context) {

        showDriverQRBitmap(context);

        showUserQRBitmap(context);

    }

    public void showDriverQRBitmap(final Context context) {

        String driverUrl = mApp.getBaseUserInfoConfig().getRecommendDriverUrl();

        Bitmap mBitmap = null;

        // A context that is not an Activity, or any failure while encoding, ends up here and
        // leaves the bitmap null, so the fallback is shown.
        try {
            mBitmap = Utility.createQRImage((Activity) context, driverUrl, 10);// 创建二维码
        } catch (Exception e) {
        }

        if (mBitmap != null) {
            BitmapDrawable mIcon = new BitmapDrawable(context.getResources(), mBitmap);
            qr_img_driver.setImageDrawable(mIcon);
        } else {
            // The fallback is set as the background, not as the image drawable.
            qr_img_driver.setBackgroundResource(R.drawable.qr_code_fail);
        }

        String driverRule = mApp.getBaseUserInfoConfig().getRecommendDriverRule();

        if (!TextUtils.isEmpty(driverRule)) {
            txt_reward_driver.setVisibility(View.VISIBLE);
            txt_reward_driver.setText(driverRule);
        }

        String recommendDriver = mApp.getBaseUserInfoConfig().getRecommendDriverRuleInfo();
        if (!TextUtils.isEmpty(recommendDriver)) {
            recommend_text_driver.setVisibility(View.VISIBLE);
            // The count of "{" and "}" markers reported by Utility.getCount is passed to
            // setFgbNewText together with a 16dp size and the black color.
            int count = Utility.getCount(recommendDriver, "{", "}");
            Utility.setFgbNewText(context, recommend_text_driver, recommendDriver, count, DensityUtil.dip2px(context, 16), com.alvirel.chat.R.color.black, 1);
        }

        // Posted so that it runs after layout, when getWidth is no longer 0; read during
        // construction, the width would be 0.
        InviteQRImageView.this.post(new Runnable() {
            @Override
            public void run() {
                float mWidth = InviteQRImageView.this.getWidth();
                LayoutParams params1 = (LayoutParams) txt_reward_driver.getLayoutParams();
                // The top margin is 27.6% of the view width; for a view 1000px wide that is 276px.
                params1.setMargins(0, (int) (mWidth * (0.276f)), 0, 0);
                txt_reward_driver.setLayoutParams(params1);

                LayoutParams params2 = (LayoutParams) qr_img_logo_driver.getLayoutParams();
                // Centers the logo in a band 46% of the width tall: a width of 1000 and a logo
                // height of 60 give (460 - 60) / 2 = 200px, which is reused as the top margin of
                // the recommendation text.
                int padding = (int) ((mWidth * 0.46f - qr_img_logo_driver.getHeight()) / 2.0f);
                params2.setMargins(3, padding, 0, 0);
                qr_img_logo_driver.setLayoutParams(params2);

                LayoutParams params3 = (LayoutParams) recommend_text_driver_ll.getLayoutParams();
                params3.setMargins(0, padding, 0, 0);
                recommend_text_driver_ll.setLayoutParams(params3);
            }
        });
    }

    private void showUserQRBitmap(Context context) {
        // Only stored here; ShowQRbg loads the user QR image later.
        userUrlString = mApp.getBaseUserInfoConfig().getRecommendUserUrl();

        String userRule = mApp.getBaseUserInfoConfig().getRecommendUserRule();

        if (!TextUtils.isEmpty(userRule)) {
            txt_reward_user.setVisibility(View.VISIBLE);
            txt_reward_user.setText(userRule);
        }
        String recommendUser = mApp.getBaseUserInfoConfig().getRecommendUserRuleInfo();
        if (!TextUtils.isEmpty(recommendUser)) {
            recommend_text_user.setVisibility(View.VISIBLE);
            int count = Utility.getCount(recommendUser, "{", "}");
            Utility.setFgbNewText(context, recommend_text_user, recommendUser, count, DensityUtil.dip2px(context, 16), com.alvirel.chat.R.color.black, 1);
        }
        InviteQRImageView.this.post(new Runnable() {
            @Override
            public void run() {
                float mWidth = InviteQRImageView.this.getWidth();
                LayoutParams params1 = (LayoutParams) txt_reward_user.getLayoutParams();
                // Same layout scheme as the driver panel but with a 22.5% offset, for example
                // 225px for a width of 1000px.
                params1.setMargins(0, (int) (mWidth * (0.225f)), 0, 0);
                txt_reward_user.setLayoutParams(params1);

                LayoutParams params2 = (LayoutParams) qr_img_logo_user.getLayoutParams();
                int padding = (int) ((mWidth * 0.46f - qr_img_logo_user.getHeight()) / 2.0f);
                params2.setMargins(3, padding, 0, 0);
                qr_img_logo_user.setLayoutParams(params2);

                LayoutParams params3 = (LayoutParams) recommend_text_user_ll.getLayoutParams();
                params3.setMargins(0, padding, 0, 0);
                recommend_text_user_ll.setLayoutParams(params3);
            }
        });

    }

    public void setfImageLoader(FImageLoader fImageLoader) {
        this.fImageLoader = fImageLoader;
    }

    /**
     * Does nothing until setfImageLoader has been called. It sets the loader's bitmap config,
     * loads both panel backgrounds from assets, then loads the user QR from its URL and clears the
     * fallback background; an empty URL shows the failure image instead.
     */
    public void ShowQRbg() {
        if (fImageLoader != null) {
            fImageLoader.setBitmapConfig();
            if (recommend_driver_qr_bg != null) {
                fImageLoader.display(recommend_driver_qr_bg, "assets/qr_recommend_top.png");
            }

            if (recommend_user_qr_bg != null) {
                fImageLoader.display(recommend_user_qr_bg, "assets/qr_recommend_bottom.png");
            }

            if (!TextUtils.isEmpty(userUrlString)) {
                fImageLoader.display(qr_img_user, userUrlString);
                qr_img_user.setBackgroundResource(com.alvirel.chat.R.color.transparent);
            } else {
                qr_img_user.setBackgroundResource(R.drawable.qr_code_fail);
            }
        }
    }
}
