/*
 * Shows a three-step progress row (novice guide, contacts entry, money recharge) with a success
 * mark for each step, worked out from the application's user info and city config. The constructor
 * inflates the layout and shows or hides the recharge step according to the city config.
 * UpdateStep then marks steps as selected and shows their success marks cumulatively. Outside edit
 * mode the step views and mApplication are assigned in InitView, and UpdateStep relies on them.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;

public class ContactsProgressView extends LinearLayout {
    Context mContext;
    BaseApplication mApplication;
    View novice_guide;
    View recharge_money;
    View entry_contacts;
    View success_1;
    View success_2;
    View success_3;
    View icon_arrow_2;
    public ContactsProgressView(Context context) {
        this(context,null);
    }

    public ContactsProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        InitView(context);
    }

    private void InitView(Context context)
    {
        removeAllViews();
        View contactsView= LayoutInflater.from(context).inflate(R.layout.view_contacts_progress,null);
        // Width fills the parent and height is fixed to the content_51dp dimension.
        ViewGroup.LayoutParams frameLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.content_51dp));
        addView(contactsView, frameLayoutParams);
        // In the layout editor the view stops after inflating, before it reads application config;
        // the step fields stay unassigned.
        if (isInEditMode()) {
            return;
        }
        this.mContext=context;
        mApplication= Utility.getBaseApplication(mContext);

        novice_guide=contactsView.findViewById(R.id.novice_guide);
        entry_contacts=contactsView.findViewById(R.id.entry_contacts);
        recharge_money=contactsView.findViewById(R.id.recharge_money);
        success_1=contactsView.findViewById(R.id.success_1);
        success_2=contactsView.findViewById(R.id.success_2);
        success_3=contactsView.findViewById(R.id.success_3);
        icon_arrow_2=contactsView.findViewById(R.id.icon_arrow_2);
        // 1 shows the recharge step and its arrow. Any other value makes them INVISIBLE, not GONE,
        // so they still take up their space in the row.
        int rechargeMoneyOpen=mApplication.getBaseCityConfig().getUserPriceRuleItem().getIsAllowRechargeMoney();
        if(rechargeMoneyOpen==1)
        {
            recharge_money.setVisibility(VISIBLE);
            icon_arrow_2.setVisibility(VISIBLE);

        }
        else
        {
            recharge_money.setVisibility(INVISIBLE);
            icon_arrow_2.setVisibility(INVISIBLE);
        }
    }
    /**
     * Steps fill in order: the first step alone, then the first two, then all three. Account
     * states -4 and -3 can reach only the first step, while 2 and 3 can reach all three. Any other
     * state leaves the views as they are.
     */
    public void UpdateStep()
    {
        int state=mApplication.getBaseUserInfoConfig().getAccountState();
        switch (state)
        {
            case -4:
            case -3:
                if(mApplication.getBaseUserInfoConfig().getIsReadNoviceGuide()==0) {            //若 新手宝典棧没有勾线
                    novice_guide.setSelected(false);
                    entry_contacts.setSelected(false);
                    recharge_money.setSelected(false);
                    success_1.setVisibility(GONE);
                    success_2.setVisibility(GONE);
                    success_3.setVisibility(GONE);
                }
                else
                {
                    novice_guide.setSelected(true);
                    entry_contacts.setSelected(false);
                    recharge_money.setSelected(false);
                    success_1.setVisibility(VISIBLE);
                    success_2.setVisibility(GONE);
                    success_3.setVisibility(GONE);
                }
                break;
            case 2:
            case 3:
                // Nothing is marked only when the guide is unread and there is no appointment;
                // either one moves the user past this check.
                if (mApplication.getBaseUserInfoConfig().getIsReadNoviceGuide() == 0
                        && mApplication.getBaseUserInfoConfig().getAppointState() == 0) {            //若 新手宝典棧没有勾线 并且 没有签约
                    novice_guide.setSelected(false);
                    entry_contacts.setSelected(false);
                    recharge_money.setSelected(false);
                    success_1.setVisibility(GONE);
                    success_2.setVisibility(GONE);
                    success_3.setVisibility(GONE);
                } else {
                    // Without a training sign-in only the first step counts as done.
                    if (mApplication.getBaseUserInfoConfig().getIsTrainSign() == 0) {            //若 没有培训签到
                        novice_guide.setSelected(true);
                        entry_contacts.setSelected(false);
                        recharge_money.setSelected(false);
                        success_1.setVisibility(VISIBLE);
                        success_2.setVisibility(GONE);
                        success_3.setVisibility(GONE);
                    } else {
                        double balance = mApplication.getBaseUserInfoConfig().getAccountBalance();//账户余额

                        double driverRechargeMoney = 0.00;//充值金额
                        // If the configured recharge amount fails to parse, the threshold stays
                        // 0.00.
                        try {

                            driverRechargeMoney = Double.valueOf(mApplication.getBaseCityConfig()
                                    .getUserPriceRuleItem().getDriverRechargeMoney());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Equal counts as reached: with a threshold of 100, a balance of 50 marks
                        // two steps and a balance of 100 marks all three.
                        if (balance < driverRechargeMoney) {
                            novice_guide.setSelected(true);
                            entry_contacts.setSelected(true);
                            recharge_money.setSelected(false);
                            success_1.setVisibility(VISIBLE);
                            success_2.setVisibility(VISIBLE);
                            success_3.setVisibility(GONE);

                        } else {
                            novice_guide.setSelected(true);
                            entry_contacts.setSelected(true);
                            recharge_money.setSelected(true);
                            success_1.setVisibility(VISIBLE);
                            success_2.setVisibility(VISIBLE);
                            success_3.setVisibility(VISIBLE);
                        }
                    }
                }
                break;

        }
    }
}
