/*
 * Shows an order's pickup card: a name line, a distance line, the joined address, a submit button,
 * and call and navigation buttons. The host calls setOrderStateFragment and UpdateData; UpdateData
 * stores the order, fills the card, and ends in setState, which turns the order's state number
 * into the button label, enabled flag and distance visibility. Every click goes back to the
 * attached QuickOrderStateFragment, which runs the order operation or shows the call-choice or
 * navigation dialog. Calling has one gate: when the pickup phone equals the publisher's mobile and
 * getCallMeWithTake() is 0, a do-not-disturb confirmation is shown first.
 */
package com.milanix.beltanex.worker.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavia.beltanex.worker.fragment.QuickOrderStateFragment;
import com.alvirel.common.DensityUtil;
import com.alvirel.dialog.NoCallMeDialog;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.model.OrderModel;
import com.milanix.beltanex.worker.req.OperateReq;

public class QuickOrderStartAddrView extends LinearLayout implements View.OnClickListener {
    /**
     * Child views looked up in InitView; in the layout editor InitView returns before they are
     * set, so they stay null there.
     */
    View address_icon;
    TextView tv_name_info;
    TextView tv_distance;
    TextView tv_address;
    TextView tv_submit;
    View btn_call_phone;
    View btn_navigation;

    Context mContext;
    BaseApplication mApp;
    OrderModel mOrderModel;
    /**
     * Set only through setOrderStateFragment; submit, navigation and calling all need it non-null
     * to do anything.
     */
    QuickOrderStateFragment mOrderStateFragment;

    public QuickOrderStartAddrView(Context context) {
        this(context, null);
    }

    public QuickOrderStartAddrView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        InitView(context);
    }

    private void InitView(Context context) {
        // Clears any existing children first, so running InitView again replaces the card instead
        // of stacking a second copy.
        this.removeAllViews();
        // The layout is inflated with a null parent, so its root layout params are dropped and
        // replaced by the full-width, wrap-height params on the next line.
        View view = LayoutInflater.from(context).inflate(R.layout.view_quick_order_addr, null);
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The editor preview gets only the inflated layout; the application lookup and click
        // wiring are skipped.
        if (isInEditMode()) {
            return;
        }
        mContext = context;

        mApp = Utility.getBaseApplication(mContext);

        address_icon = view.findViewById(R.id.address_icon);
        tv_name_info = (TextView) view.findViewById(R.id.tv_name_info);
        tv_distance = (TextView) view.findViewById(R.id.tv_distance);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);

        btn_call_phone = view.findViewById(R.id.btn_call_phone);
        btn_call_phone.setOnClickListener(this);

        btn_navigation = view.findViewById(R.id.btn_navigation);
        btn_navigation.setOnClickListener(this);
    }

    public void UpdateData(OrderModel mOrderModel) {
        // A null order leaves both the card and the stored mOrderModel unchanged.
        if (mOrderModel == null) {
            return;
        }

        this.mOrderModel = mOrderModel;

        address_icon.setBackgroundResource(R.drawable.icon_addr_get);
        // The merchant name wins; without one, the line falls back to a pickup-phone label
        // followed by getPubPhone().
        if (!TextUtils.isEmpty(mOrderModel.getMerchantName())) {
            tv_name_info.setText(mOrderModel.getMerchantName());
        } else {
            tv_name_info.setText("取货电话 " + mOrderModel.getPubPhone());
        }

        String distance = mOrderModel.getMyDistance();
        if (!TextUtils.isEmpty(distance)) {
            // Any braces already in the value are stripped, and then exactly one pair is wrapped
            // around it, so "1.2km" and "{1.2km}" both give the prefix plus "{1.2km}". The braces
            // mark the part that Utility.getCount counts and Utility.setFgbNewText receives.
            distance = "距我{" + distance.replace("{", "").replace("}", "") + "}";
        }

        // The 14dp size is converted to pixels for the current screen density before it is passed
        // on.
        int size = DensityUtil.dip2px(mContext, 14);
        int count = Utility.getCount(distance, "{", "}");
        Utility.setFgbNewText(mContext, tv_distance, distance, count, size, R.color.color_1a1a1a, 0);

        // The store address and the user's start address are joined with no separator. If both are
        // empty, the address text is cleared to "".
        StringBuffer addressBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(mOrderModel.getStAddress())) {
            addressBuffer.append(mOrderModel.getStAddress());
        }

        if (!TextUtils.isEmpty(mOrderModel.getUserStartAddress())) {
            addressBuffer.append(mOrderModel.getUserStartAddress());
        }

        tv_address.setText(addressBuffer.toString());


        // Runs last so the button reflects the order that was just stored.
        setState(mOrderModel.getState());
    }

    /**
     * States 1 and 3 enable the button and show the distance. State 4 disables the button but
     * leaves the distance visibility as it was. States 5, 6, 7 and 10 disable the button with the
     * picked-up label and hide the distance. Any other number shows an unknown-status label.
     */
    private void setState(int orderState) {
        switch (orderState) {
            case 1:
            case 3: //到达提交
                tv_submit.setEnabled(true);
                tv_submit.setText("到达取货地");
                tv_distance.setVisibility(VISIBLE);
                break;
            case 4: //已到达
                tv_submit.setEnabled(false);
                tv_submit.setText("已到达取货地");
                break;
            case 10:
            case 5:
                tv_submit.setEnabled(false);
                tv_submit.setText("已取货");
                tv_distance.setVisibility(GONE);
                break;
            case 6:
            case 7:
                tv_submit.setEnabled(false);
                tv_submit.setText("已取货");
                tv_distance.setVisibility(GONE);
                break;
            default: //未匹配到
                tv_submit.setEnabled(false);
                tv_submit.setText("状态未知");
                tv_distance.setVisibility(GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch matches the clicked view against the child references stored in InitView.
        if (v.equals(tv_submit)) {
            if (mOrderModel == null || mOrderStateFragment == null) {
                return;
            }
            // The request is built from the order's current state, so the fragment gets the state
            // this card is showing; the empty string and the trailing 1 are fixed values.
            OperateReq mReq = new OperateReq(mOrderModel.getOrderID(), mOrderStateFragment.mType, "", mOrderModel.getState(), 1);
            mOrderStateFragment.OperateOrder(mReq);
        } else if (v.equals(btn_call_phone)) {
            callGetPhone();
        } else if (v.equals(btn_navigation)) {
            if (mOrderModel == null || mOrderStateFragment == null) {
                return;
            }
            // Navigation here passes 1, while every call-choice path in this view passes 2.
            mOrderStateFragment.ShowNavigationDialog(1);
        }
    }

    private void callGetPhone() {
        // The prompt can appear only when the pickup phone equals the publisher's mobile and
        // getCallMeWithTake() is 0; every other case goes straight to the call-choice dialog.
        if (mOrderModel != null && mOrderModel.getPubPhone().equals(mOrderModel.getPubUserMobile())) {
            if (mOrderModel != null && mOrderModel.getCallMeWithTake() == 0) {
                ShowNocallDialog();
            } else {
                if (mOrderStateFragment != null) {
                    mOrderStateFragment.ShowChooseCallDialog(2, mOrderModel, mContext);
                }
            }
        } else {
            if (mOrderModel != null) {
                if (mOrderStateFragment != null) {
                    mOrderStateFragment.ShowChooseCallDialog(2, mOrderModel, mContext);
                }
            }
        }
    }

    /**
     * Created on first use and reused; each ShowNocallDialog call resets its icon, texts and
     * listener before showing it.
     */
    private NoCallMeDialog mCallMeDialog = null;

    private void ShowNocallDialog() {
        if (mCallMeDialog == null) {
            mCallMeDialog = new NoCallMeDialog(mContext, 0);
        }
        mCallMeDialog.setIcon(R.drawable.no_call_me_0);
        mCallMeDialog.setTitleText("用户不希望被打扰，是否继续拨打给他");
        mCallMeDialog.setSureText("确定");
        mCallMeDialog.setCancelText("取消");
        mCallMeDialog.setOnNoCallClickListener(new NoCallMeDialog.onNoCallClickListener() {
            @Override
            public void onClick(Dialog dialog, int type) {
                // Type 0 only dismisses. Any other type opens the call-choice dialog, when the
                // order and fragment are set, and then dismisses.
                if (type == 0) {
                    dialog.dismiss();
                } else {
                    if (mOrderModel != null && mOrderStateFragment != null) {
                        mOrderStateFragment.ShowChooseCallDialog(2, mOrderModel, mContext);
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        });
        mCallMeDialog.show();
    }

    /**
     * Without this call, the submit, navigation and call buttons all return without acting.
     */
    public void setOrderStateFragment(QuickOrderStateFragment orderStateFragment) {
        mOrderStateFragment = orderStateFragment;
    }
}
