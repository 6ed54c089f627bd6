/*
 * Shows one panel of action buttons for a waiting or help order according to the order's state,
 * send type and timing flag, and turns taps on those buttons into order operations, dialogs,
 * navigation or chat. The host first calls setsetOrderModel, which stores the order, chooses the
 * panel through setType and sets the panel's labels and colours. onClick then reads the same
 * stored order to pick an action, and ChangeOrder posts the operation code held in type through a
 * single network request object. Dialogs are created lazily and reused, and onDestroy releases
 * them and stops any pending request.
 */
package finals.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavia.worker.activity.FgbIndentInformationActivity;
import com.alvirel.common.DeviceUtils;
import com.alvirel.dialog.BaseDialog;
import com.alvirel.dialog.CommonDialog;
import com.alvirel.dialog.ShowChoseCallDialog;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.alvirel.push.chat.FinalsChatActivity;
import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.WaitLineActivity;
import com.milanix.beltanex.worker.activity.fragment.WaitLineStart;
import com.milanix.beltanex.worker.asyn.net.NetConnectionOperateOrder;
import com.milanix.beltanex.worker.model.OrderModel;
import com.milanix.beltanex.worker.req.OperateReq;
import com.milanix.beltanex.worker.view.CollctionMoneyDialog;
import com.milanix.beltanex.worker.view.SubitWaitLineDialog;

/**
 * 排队版按钮
 *
 */
public class WaitLineButton extends LinearLayout implements View.OnClickListener {


    /**
     * 根布局
     */
    View rootView;
    /**
     * 上下班按钮
     */
    View item0View;
    /**
     * 结束等待按钮
     */
    View item2View;

    /**
     * 继续帮帮按钮
     */
    View item3View;
    /**
     * 自己抢单按钮
     */
    View item4View;

    /**
     * 点击开始计时按钮
     */
    View item5View;
    /**
     * 马上去
     */
    View start_go;

    /**
     * 开始导航
     */
    View start_nav;
    /**
     * 到达排队地点按钮
     */
    View hadArrive;
    /**
     * 开始计时按钮
     */
    View startCountView;
    /**
     * 去抢单
     */
    View get_new_order;
    /**
     * 结束等待按钮
     */
    View endWaiting;
    /**
     * 去评价
     */
    View comment;
    /**
     * 继续帮帮按钮
     */
    View go_on_wait;

    /**
     * 结束帮帮
     */
    View end_finish_wait;

    BaseApplication mApp;
    /**
     * Operation code that ChangeOrder sends to the server: start_go sets 1, hadArrive sets 2 and
     * go_on_wait sets 9, each just before calling ChangeOrder.
     */
    int type;
    Context context;
    /**
     * These dialog fields start null, are built on first use and are then reused; onDestroy
     * dismisses them and resets them to null.
     */
    CollctionMoneyDialog mCollctionMoneyDialog;
    WaitLineActivity waitAtivity;
    OrderModel mOrderModel;
    SubitWaitLineDialog mWaitLineDialog;
    /**
     * Its concrete class is fixed when it is first built in endWait, so a later change to the
     * scan-sign switch takes effect only after hideCodeDialog clears this field.
     */
    BaseValidateCodeDialog validateCodeDialog;
    ShowChoseCallDialog mChoseCallDialog;

    /**
     * The only request in flight; StartOperateOrder stops the previous one before replacing it,
     * and the callbacks read this field to get the state, rewards or model of the result.
     */
    NetConnectionOperateOrder connectionOperateOrder;
    CommonDialog marketDetailDialog;
    View order_message;


    /**
     * Set by setWaitFragment; navigation and the unread-count refresh are skipped while it is
     * null.
     */
    WaitLineStart waitFragment;

    /**
     * waitAtivity is set only when the view is inflated inside a WaitLineActivity, and the
     * application, dialogs and callbacks below depend on it, so the view must be used in that
     * activity.
     */
    public WaitLineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (context instanceof WaitLineActivity) {
            waitAtivity = (WaitLineActivity) context;
        }

        try {
            // Reads the application through waitAtivity, so a different host context throws here
            // and the catch below skips all the view setup.
            mApp = (BaseApplication) waitAtivity.getApplicationContext();

            rootView = LayoutInflater.from(context).inflate(
                    R.layout.wait_line_button, null); // 排队版按钮
            // The layout is inflated without a parent and then added as the single child of this
            // LinearLayout.
            addView(rootView);

            item0View = rootView.findViewById(R.id.tmp0);
            item2View = rootView.findViewById(R.id.tmp2);
            item3View = rootView.findViewById(R.id.tmp3);
            item4View = rootView.findViewById(R.id.tmp4);
            item5View = rootView.findViewById(R.id.tmp5);

            start_go = item0View.findViewById(R.id.start_go);
            start_nav = item0View.findViewById(R.id.start_nav);

            hadArrive = rootView.findViewById(R.id.had_arrive);

            // The whole end-wait panel is the clickable target, so onClick compares against
            // item2View itself.
            endWaiting = item2View;

            comment = item4View.findViewById(R.id.comment);
            comment.setOnClickListener(this);
            view_gon_on_order = item4View.findViewById(R.id.view_gon_on_order);
            // get_new_order and view_gon_on_order are the same view; setType changes its selected
            // state, and onClick handles its clicks.
            get_new_order = view_gon_on_order;
            // The whole start-timing panel is the click target that opens the submit dialog.
            startCountView = item5View;

            go_on_wait = item3View.findViewById(R.id.go_on_wait);
            end_finish_wait = item3View.findViewById(R.id.end_finish_wait);

            start_go.setOnClickListener(this);
            start_nav.setOnClickListener(this);
            hadArrive.setOnClickListener(this);
            endWaiting.setOnClickListener(this);
            get_new_order.setOnClickListener(this);
            startCountView.setOnClickListener(this);
            go_on_wait.setOnClickListener(this);
            end_finish_wait.setOnClickListener(this);

            order_message = rootView.findViewById(R.id.order_message);
            order_message.setOnClickListener(this);
        } catch (Exception e) {
        }
    }

    /**
     * 设置按钮状态
     */
    public void setType(int type, int OrderType, int HelpWithTime) {
        // Every panel is hidden first, so after each call exactly one panel is visible for types 0
        // to 5, and none for any other type.
        item0View.setVisibility(View.GONE);
        item2View.setVisibility(View.GONE);
        item3View.setVisibility(View.GONE);
        item4View.setVisibility(View.GONE);
        item5View.setVisibility(View.GONE);

        switch (type) {
            case 0:// 上下班按钮
                // Types 0 and 1 share panel item0View and differ only in whether start_go or
                // hadArrive is shown.
                item0View.setVisibility(View.VISIBLE);
                start_go.setVisibility(View.VISIBLE);
                hadArrive.setVisibility(View.GONE);
                break;
            case 1:// 到达排队地点按钮
                item0View.setVisibility(View.VISIBLE);
                start_go.setVisibility(View.GONE);
                hadArrive.setVisibility(View.VISIBLE);
                // OrderType here is the order's send type, passed through from setsetOrderModel.
                setArriveStyle(OrderType);
                break;
            case 2:// 结束等待按钮
                item2View.setVisibility(View.VISIBLE);
                // The third argument is the order's help-with-time flag; a value of 1 with send
                // type 6 or 16 turns the panel red with the timer icon.
                setEndWaitStyle(item2View, OrderType, HelpWithTime);

                break;
            case 3:// 继续等待按钮
                item3View.setVisibility(View.VISIBLE);
                setContinueWaitStyle(OrderType);
                break;
            case 4:// 自己抢单按钮
                item4View.setVisibility(View.VISIBLE);
                // Reads mOrderModel, so type 4 needs an order stored first; states -1 and 1 hide
                // the comment button and mark the grab-order button selected, and any other state
                // shows it.
                if(mOrderModel.getState() == -1 || mOrderModel.getState() == 1){
                    comment.setVisibility(View.GONE);
                    view_gon_on_order.setSelected(true);
                }else{
                    comment.setVisibility(View.VISIBLE);
                    view_gon_on_order.setSelected(false);
                }
                break;
            case 5:
                item5View.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity, and each branch handles one button.
        if (v.equals(start_go)) {
            type = 1;
            ChangeOrder();
        } else if (v.equals(start_nav)) {//导航
            // Navigation is handed to the fragment; the tap does nothing if no fragment has been
            // set.
            if(waitFragment != null){
                waitFragment.startNav();
            }
        } else if (v.equals(hadArrive)) {// 到达指定地点按钮
            type = 2;
            ChangeOrder();
        } else if (v.equals(endWaiting)) { // 结束等待
            // Pay type "1" with payComplete 0 means the fee is still owed, so the QR collection
            // dialog is shown instead of the end-wait verification; end_finish_wait below follows
            // the same rule.
            if(mOrderModel.getPayType().equals("1") && mOrderModel.getPayComplete() == 0){//未支付完成
                showCollectionDialog();
            }else{
                endWait();
            }
        } else if (v.equals(go_on_wait)) { // 继续等待
            // Send type 4 always offers a call, through ShowNetCall with flag 1, and never posts
            // operation 9; other send types must be fully paid before operation 9 is posted.
            if(4 == mOrderModel.getSendType()){
                ShowNetCall(1,mOrderModel, getContext());
            }else{
                if(mOrderModel.getPayType().equals("1") && mOrderModel.getPayComplete() == 0){ //未支付完成
                    Utility.toastGolbalMsg(waitAtivity, "请先支付代排队费用");
                    return;
                }
                type = 9;
                ChangeOrder();
            }
        } else if (v.equals(end_finish_wait)) {// 结束排队完成订单
            if(mOrderModel.getPayType().equals("1") && mOrderModel.getPayComplete() == 0){//未支付完成
                showCollectionDialog();
            }else{
                endWait();
            }
        } else if (v.equals(get_new_order)) // 去抢单
        {
            if (waitAtivity != null) {
                // Opens the main screen on page 0 through the intent from Utility.getMainIntent.
                Intent intent = Utility.getMainIntent(waitAtivity);
                intent.putExtra("Page", 0);
                waitAtivity.startActivity(intent);
            }
        }else if (v.equals(comment)) { // 去评价
            // Opens the order's evaluation web page by the order ID.
            Utility.IntentWeb(context, mApp, "订单评价", "4051", mOrderModel.getOrderID());
        } else if (v.equals(startCountView)) {
            // The submit dialog is built once, but it gets the current order before every show, so
            // it always reflects the latest setsetOrderModel.
            if(mWaitLineDialog == null) {
                mWaitLineDialog = new SubitWaitLineDialog(context);
            }
            mWaitLineDialog.setData(mOrderModel);
            mWaitLineDialog.show();
        }else if(v.equals(order_message)){
            Utility.statistics(context,WaitLineActivity.class.getSimpleName(),FinalsChatActivity.class.getSimpleName(),"ToUserSingleChat");
            // Works out whether the user should not be called, from the order's call-me setting
            // and its two phone numbers, and passes that flag on to the single chat.
            boolean isNoCallMe = Utility.isNoCallMe(mOrderModel.getCallMeWithTake(),mOrderModel.getPubPhone(),mOrderModel.getPubUserMobile());
            Utility.StartSingleChat(waitAtivity, mApp, "下单人", mOrderModel.getUserJImId(), "用户", "", mOrderModel.getOrderSource(), isNoCallMe, mOrderModel.getPubUserMobile());
            if(waitFragment != null){
                waitFragment.refreshUnReadCount();
            }
        }
    }
    /**
     * 结束排队
     */
    public void endWait(){
        // The dialog class is chosen only on first use: a scan-sign switch of 0 gives
        // OldValidateCodeDialog, and any other value gives ValidateCodeDialog.
        if(validateCodeDialog == null){
            if (mApp.getBaseSystemConfig().getReceiverScanSignSwitch() == 0) {
                validateCodeDialog = new OldValidateCodeDialog(context);
            } else {
                validateCodeDialog = new ValidateCodeDialog(context);
            }
        }
        // When the dialog is already visible, it is not reset or shown again, so repeated taps
        // keep any input already entered.
        if(!validateCodeDialog.isShowing()) {
            validateCodeDialog.setOrderModel(mOrderModel);
            validateCodeDialog.Clean();
            validateCodeDialog.show();
        }

        // Closes the collection dialog once verification takes over, so the two are not on screen
        // together.
        if(mCollctionMoneyDialog != null && mCollctionMoneyDialog.isShowing()){
            mCollctionMoneyDialog.dismiss();
        }
    }

    /**
     * Calls onDestroy on the dialog as well as dismiss, then clears the field, so the next endWait
     * builds a new dialog from the current config.
     */
    private void hideCodeDialog() {
        if (validateCodeDialog != null) {
            validateCodeDialog.onDestroy();
            validateCodeDialog.dismiss();
        }
        validateCodeDialog = null;
    }
    /**
     * Posts the operation in type for the stored order; with no network it shows the no-network
     * toast, and with no order it returns without doing anything.
     */
    public void ChangeOrder() {
        if (!DeviceUtils.isHasNetWork(context)) {
            Utility.toastGolbalMsg(context, context.getResources().getString(R.string.app_nonetwork));//没有联网
            return;
        }
        if(mOrderModel == null){
            return;
        }
        // The request carries the order ID, the operation code, an empty string, the order's
        // current state and the constant 1.
        StartOperateOrder(new OperateReq(mOrderModel.getOrderID(), type, "", mOrderModel.getState(), 1),
                mOrderModel);
    }

    /**
     * Same view as get_new_order, found in the constructor.
     */
    View view_gon_on_order;

    /**
     * 设置订单信息
     * @param order
     */
    public void setsetOrderModel(OrderModel order) {
        // The send type picks label and colour variants, while the order state picks which panel
        // is shown.
        this.mOrderModel = order;
        int httpType = order.getSendType();
        // The chat button shows when there is no application object or the city config allows user
        // chat, and only if the order source is not 3; states -1, 1, 10 and 11 hide it again
        // below.
        if ((mApp == null || mApp.getBaseCityConfig().isShowUserChat(mOrderModel.getCityName())) &&
                mOrderModel.getOrderSource() != 3) {
            order_message.setVisibility(View.VISIBLE);
        } else {
            order_message.setVisibility(View.GONE);
        }

        // Several states share a panel: for example states 0, 2 and 3 all give panel 0, and states
        // 4, 41 and 42 give the arrive button.
        switch (order.getState()) {
            case 0:// 发单
            case 2:// 接单
            case 3:// 预约成功
                setType(0, httpType, order.getHelpWithTime());
                break;
            case 4:
                setType(1, httpType, order.getHelpWithTime());
                break;
            case 5:// 到达指定地点
                // In state 5, send type 8 always goes to the end-wait panel, and send type 6 or 16
                // does so only when the help-with-time flag is 0; for example send type 6 with
                // flag 1 goes to panel 5, the start-timing button.
                if ((6 == httpType && order.getHelpWithTime() == 0) || (16 == httpType && order.getHelpWithTime() == 0)
                        || 8 == httpType) {
                    setType(2, httpType, order.getHelpWithTime());
                } else {
                    Log.e("Finals", "开始计时");
                    setType(5, httpType, order.getHelpWithTime());
                }
                break;
            case 6:
            case 61:
            case 62:
                // For send types other than 4, a negative time difference between system time and
                // subscribe end time gives the end-wait panel and any other result gives the
                // continue panel; send type 4 always gets the continue panel.
                if(4 == httpType){
                    setType(3, httpType, order.getHelpWithTime());
                }else{
                    if(FormatUtile.timeDifference(order.getSysTime(),order.getSubscribeEndTime()) < 0 ){//订单已到期
                        setType(2, httpType, order.getHelpWithTime());
                    }else {
                        setType(3, httpType, order.getHelpWithTime());
                    }
                }
                break;
            case 41:
            case 42:
                setType(1, httpType, order.getHelpWithTime());
                break;
            case 9:
                setType(2, httpType, order.getHelpWithTime());
                break;
            case -1:
            case 1:
                // Finished states also tear down the verification dialog, so the next end-wait
                // starts from a fresh one.
                order_message.setVisibility(View.GONE);
                setType(4, httpType, order.getHelpWithTime());
                hideCodeDialog();
                break;
            case 10:
                // No break follows, so state 10 shows the rating dialog and then runs the same
                // handling as state 11.
                ShowMarketDetailDialog();
            case 11:
                order_message.setVisibility(View.GONE);
                setType(4, httpType, order.getHelpWithTime());
                hideCodeDialog();
                break;
            default:
                break;
        }
    }
    /**
     * Required for the navigation and unread-count actions in onClick.
     */
    public void setWaitFragment(WaitLineStart wait) {
        waitFragment = wait;
    }

    /**
     * 显示订单收款二维码的dialog
     */
    public void showCollectionDialog() {
        // The dialog is tied to waitAtivity, not the view's context.
        if(mCollctionMoneyDialog == null){
            mCollctionMoneyDialog = new CollctionMoneyDialog(waitAtivity);
        }
        // Reloaded with the current order's pay note, QR code and ID on every call, even when the
        // dialog is already open.
        mCollctionMoneyDialog.InitData("" + mOrderModel.getPayTypeNote(), mOrderModel.getCollctionReceiptQRCode(),mOrderModel.getOrderID());

        // setModel runs only when the dialog is newly shown; an open dialog keeps the model it was
        // given earlier, but InitData above still refreshes it.
        if(!mCollctionMoneyDialog.isShowing()){
            mCollctionMoneyDialog.show();
            mCollctionMoneyDialog.setModel(mOrderModel);
        }
    }

    /**
     * 设置结束等待样式
     */
    public void setEndWaitStyle(View view, int orderType, int timeType) {

        // Looks up views in item2View directly; the view argument is not used.
        TextView text = (TextView) item2View.findViewById(R.id.tmp2_tv);
        View backgroundV = item2View.findViewById(R.id.tmp2_logo);

        if (text != null) {
            // Send types 6 and 16 give the SMS-verification label when the flag is 0 and the
            // end-timing label otherwise, send type 8 always gives SMS verification, and every
            // other send type gives the end-queue label.
            if (orderType == 6) {
                if (timeType == 0) {
                    text.setText("短信验证");
                } else {
                    text.setText("结束计时");
                }

            } else if (orderType == 16) {

                if (timeType == 0) {
                    text.setText("短信验证");

                } else {
                    text.setText("结束计时");
                }
            } else if (orderType == 8) {
                text.setText("短信验证");
            } else {
                text.setText("结束排队");
            }
        }


        // Only send type 6 or 16 with the flag exactly 1 gives the red background; a flag of 2,
        // for example, keeps the default colour.
        if (orderType == 6 && timeType == 1) {// 结束计时为红色
            item2View.setBackgroundResource(R.color.waitline_button_red);
        } else if (orderType == 16 && timeType == 1) {// 结束计时为红色
            item2View.setBackgroundResource(R.color.waitline_button_red);
        } else {
            item2View.setBackgroundResource(R.color.waitline_button_color);
        }

        // The icon follows the same rule as the background: timer icon for 6 or 16 with flag 1,
        // end-wait icon otherwise.
        if (backgroundV != null) {
            if (orderType == 6 && timeType == 1) {
                backgroundV.setBackgroundResource(R.drawable.icon_bangbang_time);
            } else if (orderType == 16 && timeType == 1) {
                backgroundV.setBackgroundResource(R.drawable.icon_bangbang_time);
            } else {
                backgroundV.setBackgroundResource(R.drawable.icon_end_wait);
            }
        }
    }

    /**
     * 设置继续等待样式
     */
    public void setContinueWaitStyle(int orderType) {
        // Labels are set only when the text views exist, so a layout without them is left alone.
        TextView start_tv = (TextView) go_on_wait.findViewById(R.id.go_on_wait_tv);
        TextView end_tv = (TextView) end_finish_wait.findViewById(R.id.end_finish_wait_tv);
        // Send types 6 and 16 get the continue-help and end-timing labels; every other send type,
        // including 4, gets the notify-customer-to-renew and end-queue labels.
        if (orderType == 6) {
            if (start_tv != null) {
                start_tv.setText("继续帮帮");
            }

            if (end_tv != null) {
                end_tv.setText("结束计时");
            }

        } else if (orderType == 16) {
            if (start_tv != null) {
                start_tv.setText("继续帮帮");
            }
            if (end_tv != null) {
                end_tv.setText("结束计时");
            }
        } else {
            if (start_tv != null) {
                start_tv.setText("通知客户续费");
            }
            if (end_tv != null) {
                end_tv.setText("结束排队");
            }
        }
    }

    /**
     * 设置到达排队地点按钮样式
     */
    private void setArriveStyle(int orderType) {
        TextView text = (TextView) item0View.findViewById(R.id.had_arrive_tv);
        if (orderType == 6) {
            text.setText("我已到达帮帮地点");
        } else if (orderType == 16) {
            // For send type 16, service type 3 swaps in the specified-location wording; a missing
            // order falls back to the help-location wording.
            if (mOrderModel != null && mOrderModel.getServiceType() == 3) {
                text.setText("我已到达指定地点");
            } else {
                text.setText("我已到达帮帮地点");
            }

        } else if (orderType == 8)
        {
            text.setText("我已到达取车地点");
        } else if (orderType == 9)
        {
            text.setText("我已到达指定地点");
        } else {
            text.setText("我已到达排队地点");
        }
    }

    /**
     * 网络电话，未开通时直接拨打
     * @param flag
     * @param model
     * @param context
     */
    private void ShowNetCall(int flag, OrderModel model,
                                    Context context) {
        // When the net phone is open, any earlier choice dialog is disposed of before a new one is
        // built; otherwise OpenCall runs at once with a last argument of 0.
        if (model.getIsOpenNetPhone() == 1) {
            HideShowNetCall();
            mChoseCallDialog = new ShowChoseCallDialog(context,flag,model);
            mChoseCallDialog.show();
        } else {
            ShowChoseCallDialog.OpenCall(context,flag,model,0);
        }
    }
    /**
     * Calls the dialog's own cleanup after dismissing it, then clears the field, so a later call
     * always builds a new dialog.
     */
    private void HideShowNetCall() {
        if (mChoseCallDialog != null) {
            mChoseCallDialog.dismiss();
            mChoseCallDialog.onDestory();
        }
        mChoseCallDialog = null;
    }

    private void StartOperateOrder(OperateReq request,
                                          OrderModel orderModel) {
        // Stopping first keeps a single request in flight, so callbacks never mix the results of
        // two posts.
        StopOperateOrder();// 先停止然后启动
        NetConnectionThread.FRequestCallBack call = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onCanceled(Object tag) {
            }

            @Override
            public void onFailure(Object tag, BaseNetConnection.ResponseCode errorNo) {
                // Each failure code is routed by host type: -11 and -3007 call back into
                // FgbIndentInformationActivity, -3007 falls back to a toast on other hosts, and
                // -3007000 opens a distance error dialog.
                if (errorNo.getCode() == -11) {
                    if ((context instanceof FgbIndentInformationActivity)
                            && !((Activity) context).isFinishing()) {
                        ((FgbIndentInformationActivity) context).operate();
                    }
                } else if (errorNo.getCode() == -3007) {
                    if ((context instanceof FgbIndentInformationActivity)
                            && !((Activity) context).isFinishing()) {
                        ((FgbIndentInformationActivity) context).again();
                    }else{
                        Utility.toastGolbalMsg(context, errorNo.getMessage());
                    }
                } else if(errorNo.getCode() == -3007000){
                    // 距离错误
                    if(connectionOperateOrder != null) {
                        // The distance dialog needs the state from the current request, so nothing
                        // is shown once StopOperateOrder has cleared the field; a finishing
                        // activity is also skipped.
                        if ((context instanceof FgbIndentInformationActivity)
                                && !((Activity) context).isFinishing()) {
                            ((FgbIndentInformationActivity) context).ShowDistanceErrorDialog(errorNo.getMessage(),connectionOperateOrder.getState());
                        }else if ((context instanceof WaitLineActivity)
                                && !((Activity) context).isFinishing()) {
                            ((WaitLineActivity) context).ShowDistanceErrorDialog(errorNo.getMessage(),connectionOperateOrder.getState());
                        }
                    }
                }else {
                    // Any other code only shows the server message as a toast.
                    Utility.toastGolbalMsg(context, errorNo.getMessage());
                }
            }

            @Override
            public void onSuccess(Object tag, BaseNetConnection.ResponseCode errorNo) {
                // Success is ignored once the request has been stopped; otherwise the detail
                // activity gets the rewards and state, and the waiting-line activity gets the
                // returned model.
                if(connectionOperateOrder != null) {
                    if ((context instanceof FgbIndentInformationActivity)
                            && !((Activity) context).isFinishing()) {
                        ((FgbIndentInformationActivity) context).operateSuccess(connectionOperateOrder.getRewards(),connectionOperateOrder.getState());
                    } else if ((context instanceof WaitLineActivity)
                            && !((Activity) context).isFinishing()) {
                        ((WaitLineActivity) context).showWaitLineDialog(connectionOperateOrder.getModel());
                    }
                }
            }
        };
        // The new request is stored before posting, so the callbacks above can read its result
        // through the field.
        connectionOperateOrder = new NetConnectionOperateOrder(context, call);
        connectionOperateOrder.PostData(request, orderModel);
    }

    private void StopOperateOrder() {
        // StopThread halts the running request, and clearing the field makes pending callbacks
        // ignore success and distance results.
        if (connectionOperateOrder != null) {
            connectionOperateOrder.StopThread();
            connectionOperateOrder = null;
        }
    }
    /**
     * 显示应用市场评分对话框
     */
    private void ShowMarketDetailDialog() {
        // Returns early only when app review is switched off and the dialog has already been shown
        // once; with the switch at 1, it shows on every call.
        if(mApp.getBaseSystemConfig().getIsOpenAppReview() != 1 && mApp.getBaseUserInfoConfig().getShowMarketDetailDialog()){
            return;
        }
        // Records the showing, so with the switch off later calls return at the check above.
        mApp.getBaseUserInfoConfig().setShowMarketDetailDialog(true);
        if(marketDetailDialog == null) {
            // Built once; the cancel label depends on whether an issues link was configured when
            // it was first built.
            marketDetailDialog = new CommonDialog(context, 0);
            marketDetailDialog.setSureButtonText("五星好评");
            if(!TextUtils.isEmpty(mApp.getBaseSystemConfig().getDriverAppIssuesLink())) {
                marketDetailDialog.setCancelButtonText("我要吐槽");
            }else{
                marketDetailDialog.setCancelButtonText("残忍拒绝");
            }
            marketDetailDialog.setCommonTitle("给我五星好评");
            marketDetailDialog.setCommonContent("五星好评有助于平台订单量增长哦！快来给个五星好评吧！");
            CommonDialog.onCommonDialogClickListener listener = new CommonDialog.onCommonDialogClickListener() {

                @Override
                public void onClick(BaseDialog dialog, int type) {
                    // Type 1 is the confirm button, which opens the app market; any other type
                    // opens the complaint page.
                    if (type == 1) {
                        Utility.marketDetail(context);
                        marketDetailDialog.dismiss();
                    } else {
                        Utility.OpenMakeComplaints(waitAtivity,mApp);
                        marketDetailDialog.dismiss();
                    }
                }
            };
            marketDetailDialog.setOnCommonDialogClickListener(listener);
        }
        marketDetailDialog.show();
    }
    public void onDestroy(){
        // The host must call this when it is destroyed, so dialogs are not left attached to a dead
        // window and the pending request is stopped.
        if(marketDetailDialog != null){
            marketDetailDialog.dismiss();
        }
        marketDetailDialog = null;
        if(mCollctionMoneyDialog != null){
            mCollctionMoneyDialog.dismiss();
        }
        mCollctionMoneyDialog = null;
        if(mWaitLineDialog != null){
            mWaitLineDialog.dismiss();
            mWaitLineDialog.onDestroy();
        }
        mWaitLineDialog = null;
        // These helpers also reset their fields, so the view can be reused after this call.
        hideCodeDialog();
        HideShowNetCall();
        // Stopping last means a response arriving after teardown finds a null request and updates
        // nothing.
        StopOperateOrder();
    }
}
