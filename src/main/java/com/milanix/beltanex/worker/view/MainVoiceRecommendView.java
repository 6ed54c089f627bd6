/*
 * A LinearLayout panel that inflates a recommendation layout, shows two invite QR codes and two
 * recommendation text lines, and turns taps on them into invite pages or web pages. All content
 * comes from the application's BaseUserInfoConfig. UpdateRecommendText splits the config strings
 * into display text and click targets. showQRBitmap1 renders a QR code locally from a URL, while
 * showQRBitmap2 loads a remote image through FImageLoader. Each showQRBitmap method remembers the
 * last URL it applied, so repeated calls with an unchanged config do nothing. The owner must call
 * onDestroy to release the image loader.
 */
package com.milanix.beltanex.worker.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.activity.FragmentFirst;
import com.alvirel.common.DensityUtil;
import com.alvirel.common.DeviceUtils;
import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.acom.BaseUserInfoConfig;
import com.milanix.beltanex.worker.activity.NewInvitePeopleActivity;
import com.milanix.beltanex.worker.activity.WebViewtActivity;

public class MainVoiceRecommendView extends LinearLayout implements View.OnClickListener {

    Activity mContext;
    BaseApplication mApp;
    //图片加载工具对象
    FImageLoader mFImageLoader;

    View img1_logo, img2_logo;
    //二维码图片
    ImageView CodeImgView1, CodeImgView2;
    TextView recommend_paonan, recommend_user;
    String[] RecommendDriverClickUrls;
    String[] RecommendUserClickUrls;

    public MainVoiceRecommendView(Context context) {
        this(context, null);
    }

    public MainVoiceRecommendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {

        // Any children declared in XML are removed first, so the panel holds only the inflated
        // root.
        removeAllViews();
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_main_voice_recommend, null);
        addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // In the layout editor only the inflated layout is shown, and every field except the
        // inflated views stays null.
        if (isInEditMode()) {
            return;
        }
        // Outside the editor the context must be an Activity, or this cast throws
        // ClassCastException.
        mContext = (Activity) context;
        mApp = Utility.getBaseApplication(mContext);

        mFImageLoader = new FImageLoader(mContext);


        CodeImgView1 = ((ImageView) rootView.findViewById(R.id.img));
        CodeImgView2 = ((ImageView) rootView.findViewById(R.id.img2));
        CodeImgView1.setOnClickListener(this);
        CodeImgView2.setOnClickListener(this);
        img1_logo = rootView.findViewById(R.id.img1_logo);
        img2_logo = rootView.findViewById(R.id.img2_logo);
        recommend_paonan = ((TextView) rootView.findViewById(R.id.recommend_paonan));
        recommend_paonan.setOnClickListener(this);
        recommend_user = ((TextView) rootView.findViewById(R.id.recommend_user));
        recommend_user.setOnClickListener(this);
    }

    public void UpdateRecommendText() {
        BaseUserInfoConfig baseUserInfoConfig = mApp.getBaseUserInfoConfig();
        try {
            // The hall text is expected as two segments separated by '|', the first for the driver
            // line and the second for the user line. With only one segment the first line is still
            // set and list[1] throws, which the catch below swallows.
            String[] list = baseUserInfoConfig.getHallRecommendText().split("\\|");
            int i = Utility.getCount(list[0], "{", "}");
            Utility.setFgbNewText(mContext, recommend_paonan, list[0],
                    i, DensityUtil.dip2px(mContext, 14), R.color.orange, 0);
            i = Utility.getCount(list[1], "{", "}");
            Utility.setFgbNewText(mContext, recommend_user, list[1],
                    i, DensityUtil.dip2px(mContext, 14), R.color.orange, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(baseUserInfoConfig.getRecommendDriverClickUrl())) {
            try {
                // Splits on the literal "($)", so "label($)target" becomes ["label", "target"].
                // onClick uses only index 1. An empty config leaves the previous array in place.
                RecommendDriverClickUrls = baseUserInfoConfig.getRecommendDriverClickUrl().split("\\(\\$\\)");
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(baseUserInfoConfig.getRecommendUserClickUrl())) {
            try {
                RecommendUserClickUrls = baseUserInfoConfig.getRecommendUserClickUrl().split("\\(\\$\\)");
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }


    /**
     * Holds the last URL that rendered successfully. It is empty when nothing has rendered yet or
     * the last attempt failed, so the next call retries.
     */
    private String RecommendDriverUrl = "";

    /**
     * 生成并且显示二维码
     */
    public void showQRBitmap1() {
        /**跑男邀请地址，用于生成二维码**/
        String url1 = mApp.getBaseUserInfoConfig().getRecommendDriverUrl();
        // TextUtils.equals tolerates nulls; an unchanged URL skips regenerating the bitmap.
        if (!TextUtils.equals(RecommendDriverUrl, url1)) {
            Bitmap mBitmap = Utility.createQRImage(mContext, url1, 10);
            if (mBitmap != null) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(mContext.getResources(), mBitmap);
                img1_logo.setVisibility(VISIBLE);
                CodeImgView1.setImageDrawable(bitmapDrawable);
                CodeImgView1.setBackgroundResource(R.color.transparent);
                RecommendDriverUrl = url1;
            } else {
                img1_logo.setVisibility(GONE);
                CodeImgView1.setBackgroundResource(R.drawable.qr_code_fail);
                RecommendDriverUrl = "";
            }
        }
    }

    private String RecommendUserUrl = "";

    /**
     * 拉取并且显示二维码
     */
    public void showQRBitmap2() {
        /**用户邀请二维码图片地址**/
        String url2 = mApp.getBaseUserInfoConfig().getRecommendUserUrl();
        if (!TextUtils.equals(RecommendUserUrl, url2)) {
            // A null or empty URL shows the failure state; mFImageLoader is null only in edit
            // mode.
            if (!TextUtils.isEmpty(url2) && mFImageLoader != null) {
                CodeImgView2.setBackgroundResource(R.color.transparent);

                mFImageLoader.display(CodeImgView2, url2);
                // The URL is cached as soon as display is called; this method does not check
                // whether the image actually loads.
                RecommendUserUrl = url2;
            } else {
                img2_logo.setVisibility(GONE);
                CodeImgView2.setBackgroundResource(R.drawable.qr_code_fail);
                RecommendUserUrl = "";
            }
        }
    }


    @Override
    public void onClick(View v) {
        // With no network, every tap on this panel only shows a toast.
        if (!DeviceUtils.isHasNetWork(mContext)) {
            Utility.toastGolbalMsg(mContext, R.string.app_nonetwork);
            return;
        }
        String url;
        if (v.equals(CodeImgView1)) {
            Utility.statistics(mContext, FragmentFirst.class.getSimpleName(),
                    NewInvitePeopleActivity.class.getSimpleName(), "ToInvitePeople");

            // The driver QR opens the invite page with argument 1; the user QR passes 0.
            Utility.OpenInvitePage(mApp, mContext, 1);
        } else if (v.equals(CodeImgView2)) {
            Utility.statistics(mContext, FragmentFirst.class.getSimpleName(),
                    NewInvitePeopleActivity.class.getSimpleName(), "ToInvitePeople");
            Utility.OpenInvitePage(mApp, mContext, 0);
        } else if (v.equals(recommend_paonan)) {
            url = "";
            // At least two "($)" segments are needed; otherwise url stays empty and the tap does
            // nothing.
            if (RecommendDriverClickUrls != null && RecommendDriverClickUrls.length > 1) {
                url = RecommendDriverClickUrls[1];
            }

            if (!TextUtils.isEmpty(url)) {
                Utility.statistics(mContext, FragmentFirst.class.getSimpleName(),
                        WebViewtActivity.class.getSimpleName(), "ToRecommendDriverTxt");
                Intent intent = new Intent(mContext, WebViewtActivity.class);
                // The target is passed through FormatUtile.replaceWebUr before it goes to
                // WebViewtActivity in the "url" extra.
                intent.putExtra("url", FormatUtile.replaceWebUr(url, mApp));
                mContext.startActivity(intent);
            }

        } else if (v.equals(recommend_user)) {
            url = "";

            if (RecommendUserClickUrls != null && RecommendUserClickUrls.length > 1) {
                url = RecommendUserClickUrls[1];
            }

            if (!TextUtils.isEmpty(url)) {
                Utility.statistics(mContext, FragmentFirst.class.getSimpleName(),
                        WebViewtActivity.class.getSimpleName(), "ToRecommendUserImg");
                Intent intent = new Intent(mContext, WebViewtActivity.class);
                intent.putExtra("url", FormatUtile.replaceWebUr(url, mApp));
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Must be called by the owner when it is torn down, so the image loader can release its
     * resources.
     */
    public void onDestroy() {
        if (mFImageLoader != null) {
            mFImageLoader.onDestroy();
        }
    }
}
