/*
 * Shows the worker's view of one quick-delivery order and turns user actions on it into activity
 * calls, network requests, dialogs and map navigation. The host activity fetches the order and
 * hands it to RefreshData, which pushes it into four child views and then maps the order state
 * onto mType or onto the cancelled layout. The child views receive this fragment through
 * setOrderStateFragment, so calls such as OperateOrder, ShowNavigationDialog and
 * ShowChooseCallDialog can come back from them. Dialogs, the order request and the navigation
 * helper are created lazily, kept in fields, and released in onDestroy.
 */
package com.veltavia.beltanex.worker.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.veltavia.worker.activity.QuickIndentInformationActivity;
import com.alvirel.dialog.BaseDialog;
import com.alvirel.dialog.CommonDialog;
import com.alvirel.dialog.ShowChoseCallDialog;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.lib.util.NavLocationUtils;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.acom.LocationBean;
import com.milanix.beltanex.worker.asyn.net.NetConnectionOperateOrder;
import com.milanix.beltanex.worker.model.OrderModel;
import com.milanix.beltanex.worker.req.OperateReq;
import com.milanix.beltanex.worker.view.QuickOrderEndAddrView;
import com.milanix.beltanex.worker.view.QuickOrderInfoView;
import com.milanix.beltanex.worker.view.QuickOrderPhotoNoteView;
import com.milanix.beltanex.worker.view.QuickOrderStartAddrView;

import finals.view.DialogNavNew;
import finals.view.FSwipeRefreshLayout;

import java.util.List;

/**
 * 快速接单的操作页面
 */

public class QuickOrderStateFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Inflated once and kept across view recreation, so the child view fields below stay bound to
     * the same widgets.
     */
    View rootView;

    FSwipeRefreshLayout refresh_view_layout;
    View fail_layout;
    View get_detail_fail;
    View indent_cancel_layout;
    TextView indent_cancel_text;

    /**
     * Cast from getActivity() in onCreate, so this fragment only works inside that activity type.
     */
    QuickIndentInformationActivity mActivity;
    private BaseApplication mApp;

    /**
     * Layout mode derived from the order state in ChangeType and carried through saved instance
     * state; it keeps its last value for states that ChangeType does not map.
     */
    public int mType;

    FImageLoader fImageLoader;

    QuickOrderInfoView order_info_view;
    QuickOrderStartAddrView order_start_addr_view;
    QuickOrderEndAddrView order_end_addr_view;
    QuickOrderPhotoNoteView order_photo_view;

    /**
     * Created on first use by getNavLocationUtils and set back to null in onDestroy.
     */
    private NavLocationUtils mNavLocationUtils = null;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores mType so that onViewStateRestored can put it back after the fragment is
        // recreated.
        if (outState != null) {
            try {
                outState.putInt("mType", mType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            try {
                // getInt returns 0 when the key is absent, so a bundle saved without it resets
                // mType to 0.
                mType = savedInstanceState.getInt("mType");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = (QuickIndentInformationActivity) getActivity();
        mApp = Utility.getBaseApplication(mActivity);

        fImageLoader = new FImageLoader(mActivity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the already inflated view when the fragment's view is recreated, so InitView and
        // its listener wiring run only once per instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_quick_order,
                    container, false);
            InitView();
        }
        // A reused rootView may still be attached to its old container, and a view with a parent
        // cannot be returned again, so that parent is emptied first.
        ViewParent parent = rootView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeAllViews();
        }
        return rootView;
    }

    /**
     * Must run before RefreshData, initFail or StopSwipeRefresh, because those read the fields
     * looked up here.
     */
    private void InitView() {
        refresh_view_layout = (FSwipeRefreshLayout) rootView
                .findViewById(R.id.refresh_view_layout);
        refresh_view_layout.setOnRefreshListener(this);

        order_info_view = (QuickOrderInfoView) rootView
                .findViewById(R.id.order_info_view);

        order_start_addr_view = (QuickOrderStartAddrView) rootView
                .findViewById(R.id.order_start_addr_view);
        // The address and photo views get a reference to this fragment so they can call back into
        // it; the info view does not.
        order_start_addr_view.setOrderStateFragment(this);

        order_end_addr_view = (QuickOrderEndAddrView) rootView
                .findViewById(R.id.order_end_addr_view);
        order_end_addr_view.setOrderStateFragment(this);

        order_photo_view = (QuickOrderPhotoNoteView) rootView
                .findViewById(R.id.order_photo_view);
        order_photo_view.setOrderStateFragment(this);

        fail_layout = rootView.findViewById(R.id.fail_layout);
        get_detail_fail = rootView.findViewById(R.id.get_detail_fail);
        indent_cancel_layout = rootView.findViewById(R.id.indent_cancel_layout);
        indent_cancel_text = (TextView) rootView.findViewById(R.id.indent_cancel_text);
    }

    /******************
     * onRefresh(刷新页面)
     ****************************************/

    @Override
    public void onRefresh() {
        // The pull gesture only asks the activity to reload; the spinner stays on until
        // StopSwipeRefresh is called.
        if (mActivity != null) {
            mActivity.getOrderDetail();
        }
    }

    /******************
     * StopSwipeRefresh(结束页面下拉刷新动画)
     ****************************************/
    public void StopSwipeRefresh() {
        if (refresh_view_layout != null) {
            refresh_view_layout.setRefreshing(false);
        }
    }

    /******************
     * RefreshData(更新界面数据)
     ****************************************/
    OrderModel mOrderModel;

    /**
     * A null order is ignored, which leaves the previously shown data and mType in place.
     */
    public void RefreshData(OrderModel mOrderModel) {
        if (mOrderModel == null)
            return;
        // Stored before the child views and ChangeType run, because ChangeType, initFail and the
        // navigation and photo helpers all read this field.
        this.mOrderModel = mOrderModel;
        order_info_view.UpdateData(this.mOrderModel);
        order_start_addr_view.UpdateData(this.mOrderModel);
        order_end_addr_view.UpdateData(this.mOrderModel);
        order_photo_view.UpdateData(this.mOrderModel);
        ChangeType();
    }

    /*******************************************************************************
     * OperateOrder(快速版操作订单)
     *
     * @param req
     ***************************************************************************/
    NetConnectionOperateOrder mOperateOrder;

    public void OperateOrder(OperateReq req) {
        // Only one order request is kept at a time, so any request still running is stopped before
        // the new one starts.
        StopOperateOrderThread();
        NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onSuccess(Object tag,
                                  BaseNetConnection.ResponseCode responseCode) {
                // Success is reported to the activity only when the callback's tag is a
                // NetConnectionOperateOrder.
                if (tag instanceof NetConnectionOperateOrder) {
                    if (mActivity != null) {
                        mActivity.operateSuccess();
                    }
                }
            }

            @Override
            public void onFailure(Object tag,
                                  BaseNetConnection.ResponseCode responseCode) {
                // Failure codes are matched in order: -11 opens the cancel dialog, -3007 calls
                // again(), -3007000 opens the distance dialog with the message and the state of
                // the current request, and any other code shows the server message as a toast.
                if (responseCode.getCode() == -11) {// 取消已接订单
                    mActivity.showCancelDialog();
                } else if (responseCode.getCode() == -3007) {
                    mActivity.again();
                } else if (responseCode.getCode() == -3007000) {
                    // If the request field was cleared before the response arrived, the -3007000
                    // case shows nothing.
                    if (mOperateOrder != null) {
                        mActivity.ShowDistanceErrorDialog(responseCode
                                .getMessage(), mOperateOrder.getState());
                    }
                } else {
                    Utility.toastGolbalMsg(mActivity,
                            responseCode.getMessage());
                }
            }

            @Override
            public void onCanceled(Object tag) {
            }
        };
        mOperateOrder = new NetConnectionOperateOrder(mActivity, callBack);
        // The current order is sent with the request, so RefreshData must have supplied one before
        // an operation.
        mOperateOrder.PostData(req, mOrderModel);
    }

    /*******************************************************************************
     * StopOperateOrderThread(停止操作订单线程)
     ***************************************************************************/
    private void StopOperateOrderThread() {
        if (mOperateOrder != null) {
            mOperateOrder.StopThread();
            mOperateOrder = null;
        }
    }

    /**
     * Does nothing if the photo view has not been looked up yet.
     */
    public void refreshPhoto(List<String> mPathList) {
        if (order_photo_view != null)
            order_photo_view.addPhotoView(mPathList);
    }

    /********
     * ChangeType(按照订单状态改变布局及状态)
     **************************************/
    private void ChangeType() {
        // State mapping: 1 or -1 shows the cancelled layout; 3 gives mType 1; 4, 41 and 42 give 2;
        // 5 gives 3; 6, 10 and 11 give 7; any other state changes nothing.
        switch (mOrderModel.getState()) {
            case 1:
            case -1:
                initFail(2);
                break;

            case 3:
                mType = 1;
                break;

            case 4:
                mType = 2;
                break;

            case 5:
                mType = 3;
                break;
            case 41:
            case 42:
                mType = 2;
                break;

            case 6:
                mType = 7;
                break;

            case 10:
                //判断是否需要显示应用评论，然后按已完成处理
                ShowMarketDetailDialog();
            // State 10 reaches here after the review dialog, so it also moves the activity to step
            // 1 and calls finishTask.
            case 11:
                mActivity.setFragmentStep(1);
                mActivity.finishTask();
                mType = 7;
                break;
        }
    }


    /**
     * Type 1 shows the load-failure panel and type 2 the cancelled panel; any other value leaves
     * the layout unchanged.
     */
    public void initFail(int type) {
        if (type == 1) {// 获取失败
            refresh_view_layout.setVisibility(View.GONE);
            fail_layout.setVisibility(View.VISIBLE);
            get_detail_fail.setVisibility(View.VISIBLE);
            indent_cancel_layout.setVisibility(View.GONE);
        } else if (type == 2) {// 取消
            refresh_view_layout.setVisibility(View.GONE);
            fail_layout.setVisibility(View.VISIBLE);
            indent_cancel_layout.setVisibility(View.VISIBLE);
            get_detail_fail.setVisibility(View.GONE);
            // Reads mOrderModel, so type 2 relies on an order already having been set, as it is
            // when ChangeType calls this.
            if (!TextUtils.isEmpty(mOrderModel.getRewardsNote())) {
                indent_cancel_text.setText("\u8ba2\u5355\u5df2\u53d6\u6d88" + "," + mOrderModel.getRewardsNote());
            } else {
                indent_cancel_text.setText("\u8ba2\u5355\u5df2\u53d6\u6d88");
            }

            // Only the cancelled case broadcasts, so other screens listening for "update_my_order"
            // can reload their order lists.
            sendRefreshReceive();
        }
    }

    /********************
     * sendRefreshReceive(取消订单或者订单详情刷新)
     ********************************/

    private void sendRefreshReceive() {
        Intent i = new Intent();
        i.setAction("update_my_order");
        // Sent through Utility.sendLocalBroadcast, so only receivers registered for this action
        // through that path will see it.
        Utility.sendLocalBroadcast(mActivity, i);
    }


    ShowChoseCallDialog mChoseCallDialog;

    /**
     * ShowChooseCallDialog(获取电话)
     **/
    public void ShowChooseCallDialog(int type, OrderModel info, Context context) {
        // A null order stops here with a toast, before any dialog is created.
        if (info == null) {
            Utility.toastGolbalMsg(context, "获取订单信息失败，请刷新重试");
            return;
        }
        // When the order has the flag set to 1, the user chooses how to call in a dialog;
        // otherwise the call starts at once with 0 as the last argument.
        if (info.getIsOpenNetPhone() == 1) {
            // The dialog is built with the first call's context and order; later calls change only
            // its type through setType.
            if (mChoseCallDialog == null) {
                mChoseCallDialog = new ShowChoseCallDialog(context, type, info);
            }
            mChoseCallDialog.setType(type);
            mChoseCallDialog.show();
        } else {
            ShowChoseCallDialog.OpenCall(context, type, info, 0);
        }
    }

    int navLocationType;
    /*****************
     * ShowNavigationDialog（选择导航方式）
     **********************/
    private DialogNavNew mDialogNav;

    public void ShowNavigationDialog(int type) {
        // Saved in a field because StartNavLocation, reached later through the dialog listener,
        // reads it to pick the destination.
        this.navLocationType = type;
        if (mDialogNav == null) {
            mDialogNav = new DialogNavNew(mActivity);
            DialogNavNew.OnStartNavListener listener = new DialogNavNew.OnStartNavListener() {

                @Override
                public void onSaveNavType() {

                }

                @Override
                public void onStartNav() {
                    StartNavLocation(false);
                }

                @Override
                public void onStartLocalNav() {
                    StartNavLocation(true);
                }
            };
            mDialogNav.setOnStartNavListener(listener);
        }

        // When the config says not to prompt, the dialog is skipped and the non-local navigation
        // starts at once.
        if (mApp.getBaseAppConfig().getNavIsNotTip()) {
            StartNavLocation(false);
        } else {
            mDialogNav.show();
        }

    }

    /***********************************************************************
     * StartNavLocation（启动导航）
     ****************************************************/
    private void StartNavLocation(boolean isLocalNav) {
        if (mOrderModel == null) {
            Utility.toastGolbalMsg(mActivity, "获取订单信息失败，请刷新重试");
            return;
        }
        // Every coordinate starts at 0.0, so a missing or short location string leaves the
        // unmatched points at 0.0.
        double toLatitude = 0.0, toLontitude = 0.0;
        double fromLatitude = 0.0, fromLontitude = 0.0;
        try {
            String pointLocation = mOrderModel.getPointLocation();
            String[] locations = null;
            if (!TextUtils.isEmpty(pointLocation)) {
                // The string is split as start longitude, start latitude, end longitude, end
                // latitude; for example "120.1,30.2,120.5,30.6" gives a start point of 30.2, 120.1
                // and an end point of 30.6, 120.5.
                locations = pointLocation.split(",");
            }
            // Indexes are read in the order 1, 0, 3, 2, so if a parse throws, the values read
            // before it are kept and the later ones stay 0.0.
            if (locations != null) {
                if (locations.length > 1) {
                    fromLatitude = Double.valueOf(locations[1]);
                }

                if (locations.length > 0) {
                    fromLontitude = Double.valueOf(locations[0]);
                }

                if (locations.length > 3) {
                    toLatitude = Double.valueOf(locations[3]);
                }

                if (locations.length > 2) {
                    toLontitude = Double.valueOf(locations[2]);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        LatLng fromLatLng, toLatLng;
        LocationBean mlocationBean = mApp.getLocationBean();
        String fromAddress, toAddress;

        // The origin is always the device's last known location; type 2 targets the order's end
        // point, and every other type targets its start point.
        if (navLocationType == 2) {
            fromLatLng = new LatLng(mlocationBean.getLatitude(),
                    mlocationBean.getLongitude());
            fromAddress = mlocationBean.getAddress();
            toLatLng = new LatLng(toLatitude, toLontitude);
            toAddress = mOrderModel.getEnAddress();
        } else {
            fromLatLng = new LatLng(mlocationBean.getLatitude(),
                    mlocationBean.getLongitude());
            fromAddress = mlocationBean.getAddress();
            toLatLng = new LatLng(fromLatitude, fromLontitude);
            toAddress = mOrderModel.getStAddress();
        }
        int MapType = mApp.getBaseAppConfig().getNavMapType();
        int fromType = mApp.getBaseAppConfig().getNavType();

        // Local navigation passes only the two points and the order's city, while external
        // navigation also passes the addresses and the map and navigation types from config.
        if (isLocalNav) {
            getNavLocationUtils().startLocalNav(fromLatLng, toLatLng, mOrderModel.getCityName());
        } else {
            getNavLocationUtils().OpenNav(MapType, fromLatLng, fromAddress,
                    toLatLng, toAddress, fromType);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the request first, so its callback no longer reaches an activity that is going
        // away.
        StopOperateOrderThread();
        StopSwipeRefresh();
        if (refresh_view_layout != null) {
            refresh_view_layout.setRefreshable(false);
        }

        if (mNavLocationUtils != null) {
            mNavLocationUtils.onDestroy();
            mNavLocationUtils = null;
        }

        if (fImageLoader != null) {
            fImageLoader.onDestroy();
            fImageLoader = null;
        }

        // Each dialog is dismissed if it exists, and the field is cleared either way, so a later
        // call builds a new one.
        if (mDialogNav != null) {
            mDialogNav.dismiss();
        }
        mDialogNav = null;

        if (mChoseCallDialog != null) {
            mChoseCallDialog.dismiss();
        }
        mChoseCallDialog = null;

        if (marketDetailDialog != null) {
            marketDetailDialog.dismiss();
        }
        marketDetailDialog = null;

        // Only the end-address and photo views are given an onDestroy call here.
        if (order_end_addr_view != null) {
            order_end_addr_view.onDestroy();
        }

        if (order_photo_view != null) {
            order_photo_view.onDestroy();
        }

    }

    /**
     * Lazily creates the helper with the activity; after onDestroy clears it, the next call
     * creates a new one.
     */
    NavLocationUtils getNavLocationUtils() {
        if (mNavLocationUtils == null) {
            mNavLocationUtils = new NavLocationUtils(mActivity);
        }
        return mNavLocationUtils;
    }

    CommonDialog marketDetailDialog;

    /*****************
     * ShowMarketDetailDialog(去应用商店评论)
     **********************/
    private void ShowMarketDetailDialog() {
        //未开启应用评论且已显示过时不再显示
        if (mApp.getBaseSystemConfig().getIsOpenAppReview() != 1
                && mApp.getBaseUserInfoConfig().getShowMarketDetailDialog()) {
            return;
        }
        //做标记
        mApp.getBaseUserInfoConfig().setShowMarketDetailDialog(true);

        // The dialog and its texts are built only once; later calls just show it again.
        if (marketDetailDialog == null) {
            marketDetailDialog = new CommonDialog(mActivity, 0);
            marketDetailDialog.setSureButtonText("五星好评");
            // The cancel button label depends on whether a complaints link is configured, and it
            // leads to OpenMakeComplaints in both cases.
            if (!TextUtils.isEmpty(mApp.getBaseSystemConfig().getDriverAppIssuesLink())) {
                marketDetailDialog.setCancelButtonText("我要吐槽");
            } else {
                marketDetailDialog.setCancelButtonText("残忍拒绝");
            }
            marketDetailDialog.setCommonTitle("给我五星好评");
            marketDetailDialog.setCommonContent("五星好评有助于平台订单量增长哦！快来给个五星好评吧！");
            CommonDialog.onCommonDialogClickListener listener = new CommonDialog.onCommonDialogClickListener() {

                @Override
                public void onClick(BaseDialog dialog, int position) {
                    // Position 1 is the confirm button and opens the store page; any other
                    // position opens the complaints flow.
                    if (position == 1) {
                        Utility.marketDetail(mActivity);
                        marketDetailDialog.dismiss();
                    } else {
                        Utility.OpenMakeComplaints(mActivity, mApp);
                        marketDetailDialog.dismiss();
                    }
                }
            };
            marketDetailDialog.setOnCommonDialogClickListener(listener);
        }
        marketDetailDialog.show();
    }

    /**
     * Reads mOrderModel when playVoice is true, so an order must have been set first; nothing
     * happens without an activity.
     */
    public void takePhoto(boolean playVoice) {
        if (mActivity != null) {
            mActivity.takePhoto();
            if (playVoice) {
                mActivity.startPlayerService(mOrderModel.getOrderType(), mOrderModel.getSendType(),
                        4, "1");
            }
        }

    }
}
