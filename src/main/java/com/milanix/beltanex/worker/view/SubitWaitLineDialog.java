/*
 * A dialog in which the user enters a queue head count and picks a waiting time. Both are
 * submitted as a note for an order, and if the note succeeds a follow-up order operation is sent.
 * setData must supply the order before a submit or call can proceed. A QueueTimeView picker, with
 * transparent_view laid over the rest of the dialog, returns the chosen time through onSure. The
 * note request and the operate request each keep one connection field, which is stopped before a
 * new request starts; onDestroy stops both and closes the call chooser. Results of the operate
 * request go back to the hosting activity according to its type.
 */
package com.milanix.beltanex.worker.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.veltavia.worker.activity.FgbIndentInformationActivity;
import com.alvirel.dialog.ShowChoseCallDialog;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.WaitLineActivity;
import com.milanix.beltanex.worker.asyn.net.NetConnectionOperateOrder;
import com.milanix.beltanex.worker.asyn.net.NetConnectionSubmitWaitLineNote;
import com.milanix.beltanex.worker.model.OrderModel;
import com.milanix.beltanex.worker.req.OperateReq;

public class SubitWaitLineDialog extends Dialog implements android.view.View.OnClickListener,
        QueueTimeDialogCallback,View.OnTouchListener
{

    Context mContext;
    private EditText waitline_number;
    private TextView waitline_time;
    View waitline_submit;
    View transparent_view;
    QueueTimeView waitline_time_view;
    /**
     * The chosen queue time in minutes, as read by submitData. It stays 0 until onSure parses a
     * value and keeps its previous value if parsing fails.
     */
    int time = 0;
    View waitline_call;
    OrderModel orderModel;
    /**
     * Each request field holds only the latest connection and is stopped and cleared before
     * another request of the same kind starts.
     */
    NetConnectionOperateOrder connectionOperateOrder;
    NetConnectionSubmitWaitLineNote netConnectionSubmitWaitLineNote;
    ShowChoseCallDialog mChoseCallDialog;

    public SubitWaitLineDialog(Context context)
    {
        // setContentView must run before InitView, because InitView looks up its views in that
        // layout.
        super(context, R.style.DialogFinish);
        mContext = context;
        setContentView(R.layout.dialog_subit_wait_line);
        InitView();
        InitWindow();
    }

    private void InitWindow()
    {
        // Makes the dialog full width and sizes its height to its content by editing the window's
        // layout attributes.
        ViewGroup.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private void InitView()
    {
        waitline_number = (EditText) findViewById(R.id.waitline_number);
        // Touching the count field restores its focusability (see onTouch), which opening the time
        // picker removes.
        waitline_number.setOnTouchListener(this);
        waitline_time = (TextView) findViewById(R.id.waitline_time);
        waitline_time.setOnClickListener(this);
        waitline_submit = findViewById(R.id.waitline_submit);
        waitline_submit.setOnClickListener(this);
        waitline_call = findViewById(R.id.waitline_call);
        waitline_call.setOnClickListener(this);
        waitline_time_view = (QueueTimeView) findViewById(R.id.waitline_time_view);
        transparent_view = findViewById(R.id.transparent_view);
        transparent_view.setOnClickListener(this);
    }

    /**
     * A null order is rejected with a toast and leaves any earlier order in place.
     */
    public void setData(OrderModel orderModel)
    {
        if (orderModel == null)
        {
            Utility.toastGolbalMsg(mContext, "无效订单");
            return;
        }
        this.orderModel = orderModel;
    }

    /**
     * Checks run in this order: order set, count not empty, count a positive integer, time text
     * not empty. The first failure shows a toast and returns false. Integer.valueOf throws on text
     * such as "abc" or on a value beyond int range, and the catch shows the same toast as a count
     * of zero.
     */
    private boolean check()
    {
        if (orderModel == null)
        {
            Utility.toastGolbalMsg(mContext, "无效订单");
            return false;
        }

        if (TextUtils.isEmpty(waitline_number.getText().toString()))
        {
            Utility.toastGolbalMsg(mContext, "请填写排队人数");
            return false;
        }

        try
        {
            if (Integer.valueOf(waitline_number.getText().toString()) <= 0)
            {
                Utility.toastGolbalMsg(mContext, "请填写正确的排队人数");
                return false;
            }
        } catch (Exception e)
        {
            Utility.toastGolbalMsg(mContext, "请填写正确的排队人数");
            return false;
        }

        if (TextUtils.isEmpty(waitline_time.getText().toString()))
        {
            Utility.toastGolbalMsg(mContext, "请选择排队时间");
            return false;
        }

        return true;
    }

    private void submitData()
    {
        if (!check())
        {
            return;
        }
        // Splits minutes into days|hours|minutes. For example, time 1565 gives 1565/60 = 26, so
        // 26/24 = 1 day, 26%24 = 2 hours and 1565%60 = 5 minutes, producing "1|2|5"; with a count
        // of 3 the note becomes "3|1|2|5".
        String timeStr = time / 60 / 24 + "|" + time / 60 % 24 + "|" + time % 60;
        String note = waitline_number.getText().toString() + "|" + timeStr;
        SubmitWaitlineNote(orderModel.getOrderID(), note);
    }

    /**
     * 写备注
     * @param orderid
     * @param note
     */
    private void SubmitWaitlineNote(String orderid, String note)
    {
        // Stops any earlier submission so that two notes are not in flight at once.
        StopSubmitWaitlineNote();
        NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack()
        {

            @Override
            public void onSuccess(Object object, BaseNetConnection.ResponseCode msg)
            {
                Utility.toastGolbalMsg(mContext, "提交成功");
                // The dialog is dismissed before the follow-up operation starts; that operation
                // still reports through mContext.
                dismiss();
                if (orderModel != null)
                {
                        // A saved note is followed by an order operation built from the order's id
                        // and its current state.
                        OperateReq operateReq = new OperateReq(
                                orderModel.getOrderID(), 3,
                                "", orderModel.getState(), 1);
                        StartOperateOrder(operateReq, orderModel);
                }
            }

            @Override
            public void onFailure(Object object, BaseNetConnection.ResponseCode msg)
            {
                Utility.toastGolbalMsg(mContext, msg.getMessage());
            }

            @Override
            public void onCanceled(Object object)
            {

            }
        };
        netConnectionSubmitWaitLineNote = new NetConnectionSubmitWaitLineNote(
                mContext, callBack);
        netConnectionSubmitWaitLineNote.PostData(orderid, note);
    }

    private void StopSubmitWaitlineNote()
    {
        if (netConnectionSubmitWaitLineNote != null)
        {
            netConnectionSubmitWaitLineNote.StopThread();
            netConnectionSubmitWaitLineNote = null;
        }
    }

    @Override
    public void onClick(View v)
    {

        // Clicks are told apart by comparing the clicked view with each stored widget.
        if (v.equals(waitline_submit))
        {
            submitData();
        } else if (v.equals(waitline_call))
        {
            if (orderModel == null)
            {
                Utility.toastGolbalMsg(mContext, "无效订单");
                return;
            }
            ShowNetCall(1, orderModel, mContext);

        } else if (v.equals(waitline_time))
        {
            // Hides the keyboard and makes the count field unfocusable, so it cannot bring the
            // keyboard back while the picker is open. transparent_view is shown over the rest of
            // the dialog, so a tap outside the picker closes it.
            hideInputMethod();
            waitline_number.setFocusable(false);
            waitline_time_view.show();
            waitline_time_view.setCallback(this);
            transparent_view.setVisibility(View.VISIBLE);
        } else if (v.equals(transparent_view))
        {
            waitline_time_view.dismiss();
            transparent_view.setVisibility(View.GONE);
        }
    }

    private void hideInputMethod()
    {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(waitline_number.getWindowToken(), 0);
    }

    @Override
    public void onSure(TextView seltime, String seltimentxt, String seltimenum)
    {
        waitline_time.setText(seltimentxt);
        try
        {
            // If seltimenum is not numeric, time stays unchanged even though the label already
            // shows the new text.
            time = Integer.parseInt(seltimenum);

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        waitline_time_view.dismiss();
        transparent_view.setVisibility(View.GONE);
    }

    @Override
    public void onCancel(TextView seltime)
    {
        waitline_time_view.dismiss();
        transparent_view.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed()
    {
        // Back first closes an open picker and only closes the dialog when no picker is showing.
        if (waitline_time_view.getVisibility() == View.VISIBLE)
        {
            waitline_time_view.dismiss();
            transparent_view.setVisibility(View.GONE);
        } else
        {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        waitline_number.setFocusable(true);
        waitline_number.setFocusableInTouchMode(true);
        waitline_number.requestFocus();
        // Returning false lets the EditText handle the touch as usual, so the cursor and keyboard
        // still work.
        return false;
    }

    private void ShowNetCall(int index, OrderModel orderModel, Context context)
    {
        // When getIsOpenNetPhone() is 1, a chooser dialog replaces any earlier one; otherwise the
        // call is opened directly.
        if (orderModel.getIsOpenNetPhone() == 1)
        {
            HideShowNetCall();
            mChoseCallDialog = new ShowChoseCallDialog(context, index,
                    orderModel);
            mChoseCallDialog.show();
        } else
        {
            ShowChoseCallDialog.OpenCall(context, index, orderModel,
                    0);
        }
    }

    private void HideShowNetCall()
    {
        if (mChoseCallDialog != null)
        {
            mChoseCallDialog.dismiss();
            mChoseCallDialog.onDestory();
            mChoseCallDialog = null;
        }
    }

    /**
     * dismiss does not call this; the owner must call it to stop both requests and close the
     * chooser.
     */
    public void onDestroy()
    {
        StopSubmitWaitlineNote();
        StopOperateOrder();
        HideShowNetCall();
    }

    /**
     * 订单操作
     *
     * @param operateReq
     * @param orderModel
     */
    private void StartOperateOrder(OperateReq operateReq,
                                   OrderModel orderModel)
    {
        // onSuccess and the -3007000 branch read their results from connectionOperateOrder and do
        // nothing once StopOperateOrder has cleared it.
        StopOperateOrder();
        NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack()
        {

            @Override
            public void onSuccess(Object object, BaseNetConnection.ResponseCode msg)
            {
                if (connectionOperateOrder != null)
                {
                    // Results go only to a known activity type that is not finishing; any other
                    // context is ignored.
                    if (mContext instanceof FgbIndentInformationActivity && !((Activity) mContext).isFinishing())
                    {
                        ((FgbIndentInformationActivity) mContext)
                                .operateSuccess(connectionOperateOrder
                                        .getRewards(), connectionOperateOrder
                                        .getState());
                    } else if (mContext instanceof WaitLineActivity && !((Activity) mContext).isFinishing())
                    {
                        ((WaitLineActivity) mContext)
                                .showWaitLineDialog(connectionOperateOrder
                                        .getModel());
                    }
                }
            }

            @Override
            public void onFailure(Object object, BaseNetConnection.ResponseCode msg)
            {
                // Each listed code goes to its own handler on the hosting activity. Code -11 with
                // any other host does nothing. Code -3007 without a FgbIndentInformationActivity
                // host, and any code not listed, fall back to a toast of the server's message.
                if (msg.getCode() == -11)
                {
                    if (mContext instanceof FgbIndentInformationActivity && !((Activity) mContext).isFinishing())
                    {
                        ((FgbIndentInformationActivity) mContext).operate();
                    }
                } else if (msg.getCode() == -3007)
                {
                    if (mContext instanceof FgbIndentInformationActivity && !((Activity) mContext).isFinishing())
                    {
                        ((FgbIndentInformationActivity) mContext).again();
                    } else
                    {
                        Utility.toastGolbalMsg(mContext, msg.getMessage());
                    }
                } else if (msg.getCode() == -3007000)
                {
                    if (connectionOperateOrder != null)
                    {
                        if (mContext instanceof FgbIndentInformationActivity && !((Activity) mContext).isFinishing())
                        {
                            ((FgbIndentInformationActivity) mContext)
                                    .ShowDistanceErrorDialog(msg
                                            .getMessage(), connectionOperateOrder
                                            .getState());
                        } else if (mContext instanceof WaitLineActivity && !((Activity) mContext).isFinishing())
                        {
                            ((WaitLineActivity) mContext)
                                    .ShowDistanceErrorDialog(msg
                                            .getMessage(), connectionOperateOrder
                                            .getState());
                        }
                    }

                } else
                {
                    Utility.toastGolbalMsg(mContext, msg.getMessage());
                }
            }

            @Override
            public void onCanceled(Object object)
            {

            }
        };
        connectionOperateOrder = new NetConnectionOperateOrder(mContext,
                callBack);
        connectionOperateOrder.PostData(operateReq, orderModel);
    }

    private void StopOperateOrder()
    {
        if (connectionOperateOrder != null)
        {
            connectionOperateOrder.StopThread();
            connectionOperateOrder = null;
        }
    }
}
