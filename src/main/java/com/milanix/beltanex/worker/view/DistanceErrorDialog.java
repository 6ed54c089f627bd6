/*
 * Shows a three-part message about an order and, when confirmed, posts a request built from that
 * order through NetConnectionOperateOrder, routing the result back to the hosting activity.
 * InitData must run before the confirm button is used, since onClick builds the request from the
 * stored order and state. StartOperateOrder keeps at most one request in connectionOperateOrder,
 * and its callback checks the concrete type of the context to call the right activity, skipping
 * one that is finishing. onDestroy stops the request and is not called by the dialog itself, so
 * the host has to call it.
 */
package com.milanix.beltanex.worker.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.veltavia.worker.activity.FgbIndentInformationActivity;
import com.veltavia.worker.activity.QuickIndentInformationActivity;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.WaitLineActivity;
import com.milanix.beltanex.worker.asyn.net.NetConnectionOperateOrder;
import com.milanix.beltanex.worker.model.OrderModel;
import com.milanix.beltanex.worker.req.OperateReq;

public class DistanceErrorDialog extends Dialog implements View.OnClickListener {

    TextView titleTextView;//标题
    TextView subTitleTextView;//副标题
    TextView infoTextView;//文本信息

    View cancel;//取消按钮
    View sureView;//确定按钮

    Context mContext;

    OrderModel orderModel = null;

    /**
     * Action state passed to InitData and sent as the second field of the request.
     */
    int state;

    public DistanceErrorDialog(Context context) {
        super(context, R.style.FDialog);
        mContext = context;
        setContentView(R.layout.black_man_dialog);
        InitWindow();
        InitView(); // 初始化内部控件
    }

    // 初始化窗口属性
    private void InitWindow() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.setCanceledOnTouchOutside(true);
    }

    private void InitView() {
        titleTextView = (TextView) this.findViewById(R.id.title);
        subTitleTextView = (TextView) this.findViewById(R.id.sub_title);
        infoTextView = (TextView) this.findViewById(R.id.info);
        cancel = this.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        sureView = this.findViewById(R.id.sure);
        sureView.setOnClickListener(this);
    }


    /**
     * 设置内容
     *
     * @param orderModel 订单实体
     */

    public void InitData(OrderModel orderModel, String message, int actionButtonState) {
        this.orderModel = orderModel;
        state = actionButtonState;
        String[] strArray = null;
        try {
            strArray = message.split("\\r?\\n");
        } catch (Exception e) {
            e.printStackTrace();
            // If splitting throws, as with a null message, the three-element array holds nulls,
            // which TextUtils.isEmpty treats as empty, so all three views are hidden.
            strArray = new String[3];
        }

        if (strArray != null) {
            String title = "";
            if (strArray.length > 0) {
                title = strArray[0];
            }
            if (titleTextView != null) {
                if (!TextUtils.isEmpty(title)) {
                    titleTextView.setVisibility(View.VISIBLE);
                    titleTextView.setText(title);
                } else {
                    titleTextView.setVisibility(View.GONE);
                }
            }

            String subTitle = "";
            if (strArray.length > 1) {
                subTitle = strArray[1];
            }
            if (subTitleTextView != null) {
                if (!TextUtils.isEmpty(subTitle)) {
                    subTitleTextView.setVisibility(View.VISIBLE);

                    int bgColor = 0;//屏蔽底色
                    // Subtitle and info both pass the count from Utility.getCount for the brace
                    // pair to Utility.setFgbNewText with the serviceNumber color and no
                    // background; they differ only in text size.
                    int serviceCount = Utility.getCount(subTitle, "{", "}");
                    int textSize = mContext.getResources().getDimensionPixelSize(R.dimen.content_text_small);
                    Utility.setFgbNewText(mContext, subTitleTextView, subTitle, serviceCount, textSize, R.color.serviceNumber, bgColor);
                } else {
                    subTitleTextView.setVisibility(View.GONE);
                }
            }

            String info = "";
            if (strArray.length > 2) {
                info = strArray[2];
            }

            if (infoTextView != null) {
                if (!TextUtils.isEmpty(info)) {
                    infoTextView.setVisibility(View.VISIBLE);

                    int bgColor = 0;//屏蔽底色
                    int serviceCount = Utility.getCount(info, "{", "}");
                    int textSize = mContext.getResources().getDimensionPixelSize(R.dimen.content_text_smaller);
                    Utility.setFgbNewText(mContext, infoTextView, info, serviceCount, textSize, R.color.serviceNumber, bgColor);
                } else {
                    infoTextView.setVisibility(View.GONE);
                }
            }
        }
    }

    // 按钮点击事件
    @Override
    public void onClick(View v) {
        if (v.equals(cancel)) {
            this.dismiss();
        } else if (v.equals(sureView)) {
            // Needs InitData to have set orderModel first. The request carries the order id, the
            // stored state, an empty string, the order's current state and 2; the dialog is
            // dismissed right away without waiting for the result.
            StartOperateOrder(new OperateReq(orderModel.getOrderID(), state, "",
                    orderModel.getState(), 2));
            this.dismiss();
        }
    }

    NetConnectionOperateOrder connectionOperateOrder;

    private void StartOperateOrder(OperateReq operateReq) {
        // Stopping any earlier request first keeps a single request owned by this dialog.
        StopOperateOrder();
        NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onSuccess(Object object, BaseNetConnection.ResponseCode rescode) {
                // Success and the -3007000 branch read rewards, state or model from the
                // connection, so they do nothing once StopOperateOrder has cleared the field.
                if (connectionOperateOrder != null) {
                    if (mContext instanceof FgbIndentInformationActivity && !((Activity) mContext).isFinishing()) {
                        ((FgbIndentInformationActivity) mContext).operateSuccess(connectionOperateOrder.getRewards(), connectionOperateOrder.getState());
                    } else if (mContext instanceof WaitLineActivity && !((Activity) mContext).isFinishing()) {
                        ((WaitLineActivity) mContext).showWaitLineDialog(connectionOperateOrder.getModel());
                    } else if (mContext instanceof QuickIndentInformationActivity && !((Activity) mContext).isFinishing()) {
                        ((QuickIndentInformationActivity) mContext).operateSuccess();
                    }
                }
            }

            @Override
            public void onFailure(Object object, BaseNetConnection.ResponseCode rescode) {
                // Failures branch on the response code: -11 and -3007 call back into
                // FgbIndentInformationActivity, with -3007 falling back to a toast for any other
                // or finishing host; -3007000 asks the hosting activity to show its distance error
                // dialog with the message and the connection's state; any other code shows the
                // message as a toast.
                if (rescode.getCode() == -11) {
                    if (mContext instanceof FgbIndentInformationActivity && !((Activity) mContext).isFinishing()) {
                        ((FgbIndentInformationActivity) mContext).operate();
                    }
                } else if (rescode.getCode() == -3007) {
                    if (mContext instanceof FgbIndentInformationActivity && !((Activity) mContext).isFinishing()) {
                        ((FgbIndentInformationActivity) mContext).again();
                    } else {
                        Utility.toastGolbalMsg(mContext, rescode.getMessage());
                    }
                } else if (rescode.getCode() == -3007000) {//显示距离异常对话框

                    if (connectionOperateOrder != null) {
                        if (mContext instanceof FgbIndentInformationActivity && !((Activity) mContext).isFinishing()) {
                            ((FgbIndentInformationActivity) mContext).ShowDistanceErrorDialog(rescode.getMessage(), connectionOperateOrder.getState());
                        } else if (mContext instanceof WaitLineActivity && !((Activity) mContext).isFinishing()) {
                            ((WaitLineActivity) mContext).ShowDistanceErrorDialog(rescode.getMessage(), connectionOperateOrder.getState());
                        }
                    }
                } else {
                    Utility.toastGolbalMsg(mContext, rescode.getMessage());
                }
            }

            @Override
            public void onCanceled(Object object) {

            }
        };

        connectionOperateOrder = new NetConnectionOperateOrder(mContext,
                callBack);
        connectionOperateOrder.PostData(operateReq, orderModel);
    }

    private void StopOperateOrder() {
        // Does nothing when no request is held, so repeated calls have no further effect.
        if (connectionOperateOrder != null) {
            connectionOperateOrder.StopThread();
            connectionOperateOrder = null;
        }
    }

    // 释放数据
    public void onDestroy() {
        StopOperateOrder();

    }

}
