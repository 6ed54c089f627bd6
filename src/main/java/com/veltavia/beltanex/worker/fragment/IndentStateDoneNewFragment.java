/*
 * Shows the new-order success page: the order QR code, today's finished order count and freight
 * money, an animated background, and a button that returns to the main page to keep taking orders.
 * The order is resolved from refreshData's argument or from the hosting Fgb or Quick information
 * activity and kept in mOrderModel. Each refresh deletes the order's cached images, shows the QR
 * bitmap, scrolls the parent IndentStateFragment to the top, fills the money fields and sends a
 * local "update_my_order" broadcast. onCreate and onDestroy call UseSpeakUtil with 29 and 30 as a
 * pair, and fImageLoader lives between them.
 */
package com.veltavia.beltanex.worker.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.veltavia.worker.activity.FgbIndentInformationActivity;
import com.veltavia.worker.activity.QuickIndentInformationActivity;
import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.lib.util.SelectPhotoUtils;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.model.OrderModel;

import java.io.File;

/**
 * 新订单成功页面
 */
public class IndentStateDoneNewFragment extends Fragment {
    private Activity mActivity;
    private BaseApplication mApp;
    private IndentStateFragment mIndentStateFragment;
    private View root;
    private View codeImgLogo;
    private ImageView codeImg;
    private OrderModel mOrderModel;
    private TextView done_order_num;
    private View go_on_rab_order;
    private TextView today_get_money;
    /**
     * Created in onCreate and released and nulled in onDestroy.
     */
    private FImageLoader fImageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mApp = (BaseApplication) getActivity().getApplication();
        mIndentStateFragment = (IndentStateFragment) this.getParentFragment();
        fImageLoader = new FImageLoader(mActivity);
        // Paired with the UseSpeakUtil(30) call in onDestroy.
        mApp.getBaseApplicationFunction().UseSpeakUtil(29);
    }

    public View onCreateView(LayoutInflater layoutInflater,
                             ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflated once per fragment and reused whenever the view is rebuilt.
        if (root == null) {
            root = layoutInflater.inflate(R.layout.include_order_done_info, null);
        }

        // The reused root may still sit in its old container, so it is detached to avoid adding a
        // view that already has a parent.
        ViewParent parent = root.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(root);
        }
        initView(root);
        refreshData(mOrderModel, mActivity);
        return root;
    }

    /**
     * 初始化view信息
     *
     * @param view
     */
    private void initView(View view) {

        codeImgLogo = view.findViewById(R.id.codeImgLogo);
        codeImg = (ImageView) view.findViewById(R.id.codeImg);
        done_order_num = (TextView) view.findViewById(R.id.done_order_num);
        go_on_rab_order = view.findViewById(R.id.go_on_rab_order);

        go_on_rab_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //继续接单
                Intent intent = Utility.getMainIntent(mActivity);
                // Page 0 is passed so the main screen opens on its first page; finishing this
                // activity removes the success page from the back stack.
                intent.putExtra("Page", 0);
                startActivity(intent);
                mActivity.finish();
            }
        });

        today_get_money = (TextView) view.findViewById(R.id.today_get_money);
        //动态背景
        ImageView gifImageView = (ImageView) view.findViewById(R.id.gifview);
        try {
            // Glide.with(this) ties the load to this fragment's lifecycle, and the
            // GlideDrawableImageViewTarget argument 1 caps the animation at one loop; any failure
            // is only printed.
            Glide.with(this).load(Integer.valueOf(R.drawable.money_gif)).into(new GlideDrawableImageViewTarget(gifImageView, 1));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 刷新数据
     *
     * @param model    订单数据
     * @param activity 所在activity
     */
    public void refreshData(OrderModel model, Activity activity) {
        // The order is stored before the isAdded check, so a refresh while detached is replayed by
        // onCreateView with the stored order.
        getOrderModel(model, activity);
        if (!isAdded()) {
            return;
        }
        DeletePhoto(model, activity);

        showQRBitmap();
        initStepNine();
        setMoneyData();
        // Broadcasts on every refresh, including the one onCreateView makes, so listeners can run
        // more than once.
        sendRefreshReceive();
    }

    private void DeletePhoto(OrderModel model, Activity activity) {
        // 删除原生成图片
        try {
            File file = SelectPhotoUtils.getOrderPath(activity, model.getOrderCode());
            if (file != null && file.exists()) {
                file.delete();
            }
            file = SelectPhotoUtils.getOrderPath(activity, model.getOrderCode() + "_ticket");
            if (file != null && file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置订单流程
     */
    private void initStepNine() {
        if (mIndentStateFragment != null) {
            mIndentStateFragment.scrollToTop();
        }
    }

    /**
     * Holds the first QR bitmap that was created; later calls reuse it instead of encoding again.
     */
    Bitmap mBitmap;

    public void showQRBitmap() {
        // Encoding runs only while no bitmap is cached, so a null result from createQRImage is
        // retried on the next refresh.
        if (mBitmap == null) {
            String str_encryptCode = mOrderModel != null ? mOrderModel.getRecommendReceiverUrl() : "";
            mBitmap = Utility.createQRImage(mActivity, str_encryptCode, 10);
        }
        if (mBitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(mActivity.getResources(), mBitmap);
            codeImgLogo.setVisibility(View.VISIBLE);
            codeImg.setImageDrawable(drawable);
            codeImg.setBackgroundResource(com.alvirel.chat.R.color.transparent);
        } else {
            codeImgLogo.setVisibility(View.GONE);
            codeImg.setBackgroundResource(R.drawable.qr_code_fail);
        }
    }

    /**
     * 获取订单信息
     *
     * @param mOrderModel
     * @param activity
     */
    private void getOrderModel(OrderModel mOrderModel, Activity activity) {
        // A passed order always wins; only a null one falls back to the host activity's field, and
        // other hosts leave mOrderModel unchanged.
        if (mOrderModel == null) {
            // 未传入订单时从所在activity上取
            if (activity instanceof FgbIndentInformationActivity) {
                this.mOrderModel = ((FgbIndentInformationActivity) activity).mOrderModel;
            } else if (activity instanceof QuickIndentInformationActivity) {
                this.mOrderModel = ((QuickIndentInformationActivity) activity).mOrderModel;
            }
        } else {
            this.mOrderModel = mOrderModel;
        }
    }

    private void setMoneyData() {
        // Without an order the count and money texts keep whatever they showed before.
        if (mOrderModel == null) return;
        done_order_num.setText(mOrderModel.getNowFinishOrderNo());
        today_get_money.setText(mOrderModel.getFreightMoney());
    }

    /**
     * 发送刷新订单广播
     */
    private void sendRefreshReceive() {
        Intent intent = new Intent();
        intent.setAction("update_my_order");
        Utility.sendLocalBroadcast(mActivity, intent);
    }

    public void onDestroy() {
        if (fImageLoader != null) {
            fImageLoader.onDestroy();
            fImageLoader = null;
        }
        mApp.getBaseApplicationFunction().UseSpeakUtil(30);
        super.onDestroy();
    }
}
