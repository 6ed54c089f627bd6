/*
 * Lists payment options: balance (0), Alipay (1) and WeChat (2). UpdateView parses a
 * comma-separated code string into distinct known codes in their given order. updateContent turns
 * these into beans with icons and texts, and initSelectedPayType selects the first enabled bean. A
 * tap on an enabled row marks the beans with that code as selected and the rest as unselected. The
 * chosen bean is kept in mSelectedBean for getSelectedPayType, and the inner adapter renders
 * mList, which this view owns and rebuilds.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.common.DeviceUtils;
import com.milanix.beltanex.worker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：微信、支付宝、余额
 */
public class PayTypeListView extends ListView {

    //余额
    public static final int BALANCE_PAY = 0;
    //支付宝支付
    public static final int ALI_PAY = 1;
    //微信支付
    public static final int WX_PAY = 2;

    private Context mContext;
    /**
     * Shared with PayTypeAdapter, which reads it directly for count and rows.
     */
    private List<PayTypeBean> mList;
    PayTypeAdapter mAdapter;

    public PayTypeListView(Context context) {
        this(context, null);
    }

    public PayTypeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    private void initData(Context context) {
        this.mContext = context;
        mList = new ArrayList<>();
        mAdapter = new PayTypeAdapter();
        setAdapter(mAdapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position indexes mList directly, as no header rows are added.
                PayTypeBean clickBean = mList.get(position);
                changeSelectedPayType(clickBean);
            }
        });
    }

    /**
     * 方法描述：切换支付方式
     */
    private void changeSelectedPayType(PayTypeBean payType) {
        // Taps on disabled rows leave the current selection unchanged.
        if (!payType.IsEnable) {
            return;
        }

        for (PayTypeBean myBean : mList) {
            // Matches by code; since UpdateView drops duplicates, exactly one bean ends up
            // selected.
            if (myBean.PayType == payType.PayType) {
                myBean.IsSelected = true;
            } else {
                myBean.IsSelected = false;
            }
        }

        onPayTypeSelect(payType);
    }

    /**
     * 方法描述：更新显示
     */
    public void UpdateView(String mPayType) {
        if (TextUtils.isEmpty(mPayType)) {//默认
            // A null or empty input falls back to showing Alipay and WeChat.
            mPayType = "1,2";//默认显示支付宝和微信
        }
        try {
            ArrayList<Integer> payTypeList = new ArrayList<>();
            // Example: "2,1,2,5" yields [2, 1], because the repeated 2 and the unknown 5 are
            // skipped.
            String[] mpay_arr = mPayType.split(",");
            for (int i = 0; i < mpay_arr.length; i++) {
                // A token that is not a plain integer, such as "x" or " 2" with a space, throws.
                // The catch below then skips updateContent, so the list keeps its previous rows.
                int mPay = Integer.parseInt(mpay_arr[i]);
                switch (mPay) {
                    case 0://余额
                    case 1://支付宝
                    case 2://微信
                        if (!payTypeList.contains(mPay))
                            payTypeList.add(mPay);
                        break;
                }
            }
            updateContent(payTypeList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 方法描述：更新内容
     */
    private void updateContent(ArrayList<Integer> payTypeList) {
        // Old beans are dropped so that each update rebuilds the list from scratch.
        mList.clear();
        for (int i = 0; i < payTypeList.size(); i++) {
            int mpay = payTypeList.get(i);
            PayTypeBean payBean = new PayTypeBean();
            payBean.PayType = mpay;
            switch (mpay) {
                case BALANCE_PAY:
                    payBean.Icon = R.drawable.fgb_pay_balance_icon;
                    payBean.Title = "账户支付";
                    payBean.SubTitle = "使用账户余额支付";
                    break;
                case ALI_PAY:
                    payBean.Icon = R.drawable.icon_alipay;
                    payBean.Title = "支付宝支付";
                    payBean.SubTitle = "推荐有支付宝账户的用户使用";
                    break;
                case WX_PAY:
                    payBean.Icon = R.drawable.icon_wechat;
                    payBean.Title = "微信支付";
                    payBean.SubTitle = "推荐安装微信5.0及以上版本的使用";
                    break;
            }
            mList.add(payBean);
        }

        // Selection is chosen only after the whole list is built.
        initSelectedPayType();
    }

    /**
     * 方法描述：初始化支付方式
     */
    private void initSelectedPayType() {
        //调整支付方式
        for (int i = 0; i < mList.size(); i++) {
            // IsEnable defaults to true, so for [2, 1] WeChat, the first bean, becomes selected.
            PayTypeBean payBean = mList.get(i);
            if (payBean.IsEnable) {
                payBean.IsSelected = true;
                onPayTypeSelect(payBean);
                break;
            }
        }
        //刷新
        mAdapter.notifyDataSetChanged();
    }

    private PayTypeBean mSelectedBean;

    private void onPayTypeSelect(PayTypeBean payBean) {
        mSelectedBean = payBean;
        if (mSelectedBean != null) {
            //刷新
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns -1 until a bean has been selected.
     */
    public int getSelectedPayType() {
        if (mSelectedBean != null) {
            return mSelectedBean.PayType;
        }
        return -1;
    }

    /**
     * Row data. IsSelected starts false and IsEnable starts true.
     */
    public static class PayTypeBean {
        public int Icon;
        public int PayType;
        public String Title = "";
        public String SubTitle = "";
        public double NeedPayMoney;
        public boolean IsSelected, IsEnable = true;
    }

    private class PayTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for an empty list instead of indexing.
            if (mList.size() > 0) {
                return mList.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // A recycled view is reused only if it carries a tag; otherwise a fresh row is
            // inflated without a parent.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pay_list, null);
            }

            PayTypeBean payType = mList.get(position);
            InitPayView(convertView, payType, position);

            return convertView;
        }

        private void InitPayView(View convertView, PayTypeBean payBean, int position) {
            if (payBean == null) {
                return;
            }

            //图标
            ImageView mIcon = (ImageView) DeviceUtils.getHolderView(convertView, R.id.pay_img_icon);
            mIcon.setImageResource(payBean.Icon);

            //标题
            TextView mTitle = (TextView) DeviceUtils.getHolderView(convertView, R.id.pay_title_tv);
            mTitle.setText(payBean.Title);
            // The enabled flags let the title and subtitle drawables show a disabled state.
            mTitle.setEnabled(payBean.IsEnable);
            //描述
            TextView mSubtitle = (TextView) DeviceUtils.getHolderView(convertView, R.id.pay_subtitle_tv);
            mSubtitle.setText(payBean.SubTitle);
            mSubtitle.setEnabled(payBean.IsEnable);
            //是否选中
            View mCircle = DeviceUtils.getHolderView(convertView, R.id.pay_img_circle);
            // The selected state of the circle shows which row is chosen.
            mCircle.setSelected(payBean.IsSelected);
        }

    }

}
