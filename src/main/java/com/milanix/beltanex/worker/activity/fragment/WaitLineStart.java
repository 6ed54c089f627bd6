package com.milanix.beltanex.worker.activity.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.milanix.beltanex.lib.util.NavLocationUtils;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.acom.LocationBean;

import finals.view.HelpFindView;
import finals.view.WaitLineButton;
import finals.view.WaitLineDownTime;
import finals.view.WaitlineOrderView;

/**
 * 排队订单页面：订单信息、计时、操作按钮和工单列表
 */
public class WaitLineStart extends BaseFragment {
    TextView topTips;
    WaitlineOrderView orderView;
    WaitLineDownTime downTime;
    public WaitLineButton bottom;
    HelpFindView helpFindView;
    TextView messageCountTip;
    NavLocationUtils mNavLocationUtils;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_wait_line_start, container, false);
        topTips = (TextView) view.findViewById(R.id.tv_top_tip);
        orderView = (WaitlineOrderView) view.findViewById(R.id.wait_line_order_view);
        downTime = (WaitLineDownTime) view.findViewById(R.id.wait_line_down_time);
        bottom = (WaitLineButton) view.findViewById(R.id.wait_line_button_view);
        helpFindView = (HelpFindView) view.findViewById(R.id.help_find_view);
        messageCountTip = (TextView) view.findViewById(R.id.message_count_tip);
        downTime.setStartFragment(this);
        bottom.setWaitFragment(this);
        return view;
    }

    @Override
    public void refreshInfo() {
        if (rootView == null || mOrderModel == null) {
            return;
        }
        orderView.setOrderModel(mOrderModel);
        downTime.setOrderModel(mOrderModel);
        bottom.setsetOrderModel(mOrderModel);
        helpFindView.setOrderModel(mOrderModel);
        refreshUnReadCount();
    }

    /**
     * 工单提交成功
     */
    public void submitSuccess() {
        if (helpFindView != null) {
            helpFindView.submitSuccess();
        }
    }

    /**
     * 刷新下单人未读消息
     */
    public void refreshUnReadCount() {
        if (messageCountTip == null || mOrderModel == null) {
            return;
        }
        int unread = 0;
        if (mApp != null) {
            unread = mApp.getBaseAppConfig().getUnReadSingleChatMessageCount(mOrderModel.getUserJImId());
        }
        if (unread > 0) {
            messageCountTip.setText("您有 " + (unread > 99 ? "99+" : unread + "") + "条新消息");
            messageCountTip.setVisibility(View.VISIBLE);
        } else {
            messageCountTip.setVisibility(View.GONE);
        }
    }

    /**
     * 导航到排队地点（订单起点）
     */
    public void startNav() {
        if (mOrderModel == null || mApp == null) {
            return;
        }
        double lat = 0;
        double lng = 0;
        try {
            String[] point = mOrderModel.getPointLocation().split(",");
            if (point.length > 1) {
                lng = Double.valueOf(point[0]);
                lat = Double.valueOf(point[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LocationBean location = mApp.getLocationBean();
        if (mNavLocationUtils == null) {
            mNavLocationUtils = new NavLocationUtils(mActivity);
        }
        mNavLocationUtils.OpenNav(mApp.getBaseAppConfig().getNavMapType(),
                new LatLng(location.getLatitude(), location.getLongitude()), location.getAddress(),
                new LatLng(lat, lng), mOrderModel.getStAddress(), mApp.getBaseAppConfig().getNavType());
    }

    public void setTopTips(String tips) {
        if (topTips != null) {
            topTips.setText(tips);
            topTips.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        if (downTime != null) {
            downTime.onDestroy();
        }
        if (bottom != null) {
            bottom.onDestroy();
        }
        if (helpFindView != null) {
            helpFindView.onDestroy();
        }
        if (mNavLocationUtils != null) {
            mNavLocationUtils.onDestroy();
        }
        super.onDestroy();
    }
}
