/*
 * Shows the delivery-stage checklist of one order (contact receiver, mark delivered, collect
 * money, photograph a ticket, confirm receipt) and decides which steps are visible, numbered,
 * enabled and highlighted. refreshData loads the order from its argument or the host activity,
 * computes a step-number offset, then runs the init method of each step in page order, where later
 * checks inside a method override earlier ones. Per-order progress markers are written to and read
 * back from the host activity under keys built from the order ID plus a suffix. Taps go to the
 * host activity or the parent IndentStateFragment, and the delivered step posts an order operation
 * over the network, with at most one such request kept open.
 */
package com.veltavia.beltanex.worker.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veltavia.worker.activity.FgbIndentInformationActivity;
import com.alvirel.common.DeviceUtils;
import com.alvirel.dialog.NoCallMeDialog;
import com.alvirel.feedback.SubscaleImageActivity;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.milanix.beltanex.lib.util.SelectPhotoUtils;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.asyn.net.NetConnectionOperateOrder;
import com.milanix.beltanex.worker.model.OrderModel;
import com.milanix.beltanex.worker.req.OperateReq;

import java.io.File;

/**
 * onCreate casts the host activity to FgbIndentInformationActivity, so any other host throws
 * ClassCastException; the parent fragment is cast too and is used without null checks in several
 * click handlers.
 */
public class IndentStateGiveFragment extends Fragment implements View.OnClickListener {

    BaseApplication mApp;
    private FgbIndentInformationActivity mActivity;
    private View root;
    private ScrollView scrollview;
    /**
     * Each step has a container row, a dot button, a check icon and up to four text lines; the
     * ticket step has three text lines.
     */
    private View step_relativeLayout_5, step_relativeLayout_6, step_relativeLayout_7, step_relativeLayout_ticket, step_relativeLayout_8;
    public View indent_state_step_line_5, indent_state_step_line_6, indent_state_step_line_7, indent_state_step_line_8;
    private TextView indent_state_step_btn_5, indent_state_step_btn_6, indent_state_step_btn_7, indent_state_step_btn_8, indent_state_step_btn_ticket;
    private ImageView indent_state_step_iv_5, indent_state_step_iv_6, indent_state_step_iv_7, indent_state_step_iv_8;
    private TextView step_tv_5_1, step_tv_5_2, step_tv_5_3, step_tv_5_4;
    private TextView step_tv_6_1, step_tv_6_2, step_tv_6_3, step_tv_6_4;
    private TextView step_tv_ticket_1, step_tv_ticket_2, step_tv_ticket_3;
    private TextView step_tv_7_1, step_tv_7_2, step_tv_7_3, step_tv_7_4;
    private TextView step_tv_8_1, step_tv_8_2, step_tv_8_3, step_tv_8_4;

    private IndentStateNoCallView no_call_view;
    NoCallMeDialog mCallMeDialog = null;

    /**
     * The order being shown; set by getOrderModel and read by every init and click handler, and
     * onClick does nothing but toast while it is null.
     */
    public OrderModel mOrderModel;
    /**
     * mState, mSendType and mOrderID are copied from mOrderModel in getOrderModel, so they only
     * change when refreshData runs.
     */
    private int mState;
    private int mSendType;
    private String mOrderID;
    private IndentStateFragment mIndentStateFragment;
    /**
     * Progress markers read from the host activity: "1" means the money was collected or the
     * receiver was contacted, while isTakedTicket is compared with "true".
     */
    private String alreadyCollection;
    private String alreadyClickReceiver;
    NetConnectionOperateOrder connectionOperateOrder;// 联网操作订单
    private String isTakedTicket = "";//true:拍摄过票据

    /**
     * True when the parent fragment's isClickableTwo accepts the order state; several steps then
     * show as done.
     */
    private boolean state_done_two;

    /**
     * Chinese numerals one to ten; getStepString indexes this from 0, so index 3 gives the fourth
     * step.
     */
    private String[] stepStrings = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    //步骤的偏移值
    private int offset = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (FgbIndentInformationActivity) getActivity();
        mApp = Utility.getBaseApplication(getActivity());
        mIndentStateFragment = (IndentStateFragment) getParentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept across view recreation, so the layout is inflated once per
        // fragment instance.
        if (root == null) {
            root = inflater.inflate(R.layout.fgb_indent_state_give, null);
        }

        // A reused root can still be attached to its old container, and adding a view that already
        // has a parent throws, so it is detached first.
        ViewParent parent = root.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(root);
        }
        // initView runs again on each recreation, re-finding the same views and re-setting
        // listeners, before refreshData fills them in.
        initView(root);
        refreshData(mOrderModel, mActivity);
        return root;
    }

    /*
     *
     * 初始化页面
     */
    private void initView(View rootView) {
        // scrollView滚动
        scrollview = (ScrollView) rootView.findViewById(com.alvirel.chat.R.id.scrollview);
        // The parent's swipe-to-refresh is allowed only while the scroll view sits at its top, so
        // dragging inside scrolled content scrolls instead of refreshing.
        scrollview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        if (scrollview.getScrollY() == 0) {
                            mIndentStateFragment.mFSwipeRefreshLayout.setRefreshable(true);
                        } else {
                            mIndentStateFragment.mFSwipeRefreshLayout.setRefreshable(false);
                        }
                        break;

                    default:
                        break;
                }
                // The event goes straight to the scroll view and its result is returned, so the
                // listener only toggles refreshability and scrolling itself is unchanged.
                return scrollview.onTouchEvent(event);
            }
        });

        // 每个步骤的小点
        indent_state_step_btn_5 = (TextView) rootView.findViewById(R.id.indent_state_step_btn_5);
        indent_state_step_btn_6 = (TextView) rootView.findViewById(R.id.indent_state_step_btn_6);
        indent_state_step_btn_7 = (TextView) rootView.findViewById(R.id.indent_state_step_btn_7);
        indent_state_step_btn_8 = (TextView) rootView.findViewById(R.id.indent_state_step_btn_8);
        indent_state_step_btn_ticket = (TextView) rootView.findViewById(R.id.indent_state_step_btn_ticket);
        indent_state_step_iv_5 = (ImageView) rootView.findViewById(R.id.indent_state_step_iv_5);
        indent_state_step_iv_6 = (ImageView) rootView.findViewById(R.id.indent_state_step_iv_6);
        indent_state_step_iv_7 = (ImageView) rootView.findViewById(R.id.indent_state_step_iv_7);
        indent_state_step_iv_8 = (ImageView) rootView.findViewById(R.id.indent_state_step_iv_8);
        step_tv_5_1 = (TextView) rootView.findViewById(R.id.step_tv_5_1);
        step_tv_5_2 = (TextView) rootView.findViewById(R.id.step_tv_5_2);
        step_tv_5_3 = (TextView) rootView.findViewById(R.id.step_tv_5_3);
        step_tv_5_4 = (TextView) rootView.findViewById(R.id.step_tv_5_4);
        step_tv_6_1 = (TextView) rootView.findViewById(R.id.step_tv_6_1);
        step_tv_6_2 = (TextView) rootView.findViewById(R.id.step_tv_6_2);
        step_tv_6_3 = (TextView) rootView.findViewById(R.id.step_tv_6_3);
        step_tv_6_4 = (TextView) rootView.findViewById(R.id.step_tv_6_4);
        step_tv_7_1 = (TextView) rootView.findViewById(R.id.step_tv_7_1);
        step_tv_7_2 = (TextView) rootView.findViewById(R.id.step_tv_7_2);
        step_tv_7_3 = (TextView) rootView.findViewById(R.id.step_tv_7_3);
        step_tv_7_4 = (TextView) rootView.findViewById(R.id.step_tv_7_4);
        step_tv_8_1 = (TextView) rootView.findViewById(R.id.step_tv_8_1);
        step_tv_8_2 = (TextView) rootView.findViewById(R.id.step_tv_8_2);
        step_tv_8_3 = (TextView) rootView.findViewById(R.id.step_tv_8_3);
        step_tv_8_4 = (TextView) rootView.findViewById(R.id.step_tv_8_4);

        step_tv_ticket_1 = (TextView) rootView.findViewById(R.id.step_tv_ticket_1);
        step_tv_ticket_2 = (TextView) rootView.findViewById(R.id.step_tv_ticket_2);
        step_tv_ticket_3 = (TextView) rootView.findViewById(R.id.step_tv_ticket_3);

        step_relativeLayout_5 = rootView.findViewById(R.id.step_relativeLayout_5);
        step_relativeLayout_6 = rootView.findViewById(R.id.step_relativeLayout_6);
        step_relativeLayout_7 = rootView.findViewById(R.id.step_relativeLayout_7);
        step_relativeLayout_8 = rootView.findViewById(R.id.step_relativeLayout_8);
        step_relativeLayout_ticket = rootView.findViewById(R.id.step_relativeLayout_ticket);
        // All five step rows and the no-call banner share this fragment's onClick, which switches
        // on the view ID.
        step_relativeLayout_5.setOnClickListener(this);
        step_relativeLayout_6.setOnClickListener(this);
        step_relativeLayout_7.setOnClickListener(this);
        step_relativeLayout_8.setOnClickListener(this);
        step_relativeLayout_ticket.setOnClickListener(this);

        // 每个步骤的小点下的竖线
        indent_state_step_line_5 = rootView.findViewById(R.id.indent_state_step_line_5);
        indent_state_step_line_6 = rootView.findViewById(R.id.indent_state_step_line_6);
        indent_state_step_line_7 = rootView.findViewById(R.id.indent_state_step_line_7);
        indent_state_step_line_8 = rootView.findViewById(R.id.indent_state_step_line_8);

        no_call_view = (IndentStateNoCallView) rootView.findViewById(R.id.no_call_view);
        no_call_view.setOnClickListener(this);
    }


    /*
     *
     * 更新数据
     */
    public void refreshData(OrderModel orderModel, Activity activity) {
        // offset shifts every step label: base -1, one lower when callMeWithTake is 0 and the
        // publisher phone equals the publisher user mobile, one higher for picture orders, one
        // lower for send type 17. Example: a plain order keeps -1, so step five shows index 4-1=3,
        // the fourth step. These checks read only the argument; a null argument leaves offset at
        // -1.
        offset = -1;
        if (null != orderModel && orderModel.getCallMeWithTake() == 0) {
            if (orderModel.getPubPhone().equals(orderModel.getPubUserMobile())) {
                offset -= 1;
            }
        }
        if (null != orderModel && OrderModel.isPictureOrder(orderModel.getSendType())) {
            offset += 1;
        }
        if (null != orderModel && orderModel.getSendType() == 17) {
            offset -= 1;
        }
        // Must run before the init methods, which read the fields it sets; the isAdded check then
        // skips view work while detached, where getResources would throw.
        getOrderModel(orderModel, activity);
        if (!isAdded() || mOrderModel == null) {
            return;
        }
        // Step seven must run before step eight: it can update alreadyCollection, which step
        // eight's enable check reads.
        initNoDisturb();
        // 第五步
        initStepFive();
        // 第六步
        initStepSix();
        // 第七步
        initStepSeven();
        //拍票据步骤
        initTakeTicket();
        // 第八步
        initStepEight();
    }

    private void initNoDisturb() {
        // Send type 17 shows the banner saying the receiver does not want to be disturbed; tapping
        // it opens the no-call dialog with phone type 4.
        if (mSendType == 17) {
            no_call_view.setVisibility(View.VISIBLE);
            no_call_view.setTitle1("收货人已设置：");
            no_call_view.setTitle2("请直接前往收货地若遇特殊情况请致电收件人");
        } else {
            no_call_view.setVisibility(View.GONE);
        }
    }

    /***
     * 第五步
     */
    public void initStepFive() {
        // For send type 17 the row is hidden and the method returns before any selection or enable
        // state is set.
        if (mSendType == 17) {
            step_relativeLayout_5.setVisibility(View.GONE);
            return;
        } else {
            // Texts are filled only for order type 0; other types keep the layout's texts.
            if (OrderModel.getOrderType(mSendType) == 0) {
                step_tv_5_1.setText("致电收货人");
                step_tv_5_2.setText(getStepString(4 + offset));
                step_tv_5_3.setText("请先致电收货人确定地址和时间");
                if (mOrderModel != null) {
                    if (!TextUtils.isEmpty(mOrderModel.getRecommendReceiverNote())) {
                        step_tv_5_4.setText(mOrderModel.getRecommendReceiverNote());
                        step_tv_5_4.setVisibility(View.VISIBLE);
                    } else {
                        step_tv_5_4.setVisibility(View.GONE);
                    }
                }
                indent_state_step_btn_5.setText("联系收货人");
            }
        }

        // In state 5 the row stays highlighted until the step5 marker is "1"; in states 6, 61, 62
        // or when state_done_two is set it is not highlighted.
        if (mState == 5) {
            if ("1".equals(alreadyClickReceiver)) {
                step_relativeLayout_5.setSelected(false);
            } else {
                step_relativeLayout_5.setSelected(true);
            }
        } else if (mState == 6 || mState == 61 || mState == 62 || state_done_two) {
            step_relativeLayout_5.setSelected(false);
        }
        // Left clickable in every state that reaches here, so the receiver can be called again.
        step_relativeLayout_5.setEnabled(true);
    }

    /***
     * 第六步
     */
    public void initStepSix() {
        if (OrderModel.getOrderType(mSendType) == 0) {
            step_tv_6_1.setText("我已送达");
            step_tv_6_2.setText(getStepString(5 + offset));
            // A driver delivery note replaces the instruction, shown in red, and the second
            // instruction line is hidden.
            if (!TextUtils.isEmpty(mOrderModel.getDriverDeliveryNote())) {
                step_tv_6_3.setText(mOrderModel.getDriverDeliveryNote());
                step_tv_6_3.setTextColor(getResources().getColor(R.color.redColor));
                step_tv_6_4.setVisibility(View.GONE);
            } else {
                step_tv_6_3.setText("到达收货地点后点击");
                step_tv_6_3.setTextColor(getResources().getColorStateList(R.color.select_order_detail_color));
                step_tv_6_4.setText("\"我已送达\"");
                step_tv_6_4.setVisibility(View.VISIBLE);
            }
            indent_state_step_btn_6.setText("我已送达");
        }

        // Step six unlocks in state 5 only after step five was tapped (marker "1") or for send
        // type 17, whose step five is hidden; in the later states it is disabled with its check
        // icon shown.
        if (mState == 5) {
            if ("1".equals(alreadyClickReceiver) || mSendType == 17) {
                changeEnableState(step_relativeLayout_6, true, true);
            } else {
                changeEnableState(step_relativeLayout_6, false, false);
            }
        } else if (mState == 6 || mState == 61 || mState == 62 || state_done_two) {
            changeEnableState(step_relativeLayout_6, false, false);
            indent_state_step_iv_6.setEnabled(true);//√
        }
    }

    /**
     * 第七步
     */
    public void initStepSeven() {
        // The row appears when there is money to collect or payType is "1"; payType "1" replaces
        // the collection-money texts with the errand-fee texts.
        if (mOrderModel != null && (mOrderModel.getCollectionMoney() > 0 || mOrderModel.getPayType().equals("1"))) {
            step_relativeLayout_7.setVisibility(View.VISIBLE);
            if (OrderModel.getOrderType(mSendType) == 0) {
                step_tv_7_1.setText("代收货款");
                step_tv_7_2.setText(getStepString(6 + offset));
                step_tv_7_3.setText("需帮助发货人收取" + mOrderModel.getCollectionMoney() + "元费用");
                step_tv_7_4.setText("请收货人扫描收款二维码支付");
                indent_state_step_btn_7.setText("收款二维码");
                if (mOrderModel.getPayType().equals("1")) {
                    step_tv_7_1.setText("收取本次服务跑腿费");
                    step_tv_7_3.setText("跑腿费未支付，请向收件人收取");
                    step_tv_7_4.setText("本次服务跑腿费");
                    indent_state_step_btn_7.setText("收取跑腿费");
                }
            }
            // The enable checks below run in sequence and the last matching one wins: state-based,
            // then done or collected, then the hasCollected marker, then a completed payment.
            if (mState == 5) {
                changeEnableState(step_relativeLayout_7, false, false);
            } else if (mState == 6 || mState == 61 || mState == 62 || mState == 7 || mState == 8) {
                changeEnableState(step_relativeLayout_7, true, true);
            }

            if (state_done_two || "1".equals(alreadyCollection)) {
                changeEnableState(step_relativeLayout_7, true, false);
            }

            // A hasCollected marker of "1" marks the step done, writes the collection marker and
            // re-reads alreadyCollection, so initStepEight, which runs after, treats the money as
            // collected.
            if ("1".equals(mActivity.getAlreadyClickValue(mOrderID + "hasCollected"))) {
                changeEnableState(step_relativeLayout_7, false, false);
                indent_state_step_iv_7.setEnabled(true);//√
                mActivity.putAlreadyClickValue(mOrderModel.getOrderID() + "collection", "1");
                alreadyCollection = mActivity.getAlreadyClickValue(mOrderID + "collection");
            }
            if (mOrderModel.getPayType().equals("1") && mOrderModel.getPayComplete() == 1) {
                changeEnableState(step_relativeLayout_7, false, false);
                indent_state_step_iv_7.setEnabled(true);//√
            }
        } else {
            step_relativeLayout_7.setVisibility(View.GONE);
        }
    }

    /***
     * 拍票据步骤
     */
    private void initTakeTicket() {
        // Only send type 17 has the ticket step; its label uses 6 + offset, so with offset -2 it
        // reads index 4, the fifth step.
        if (mOrderModel != null && mSendType == 17) {
            step_relativeLayout_ticket.setVisibility(View.VISIBLE);
            if (OrderModel.getOrderType(mSendType) == 0) {
                step_tv_ticket_1.setText("拍摄长途运输计价票据");
                step_tv_ticket_2.setText(getStepString(6 + offset));
                step_tv_ticket_3.setText("现场领取票据单，办理称重计费后，务必拍摄清晰票据【金额】，如有差额，请致电下单人支付");
            }

            if (mState == 5) {
                changeEnableState(step_relativeLayout_ticket, false, false);
                indent_state_step_iv_6.setEnabled(true);//√
            } else if (mState == 6 || mState == 61 || mState == 62 || state_done_two) {
                // Once isTakedTicket is "true" the button switches to viewing the saved photo and
                // the row stays enabled but not highlighted.
                if ("true".equals(isTakedTicket)) {
                    indent_state_step_btn_ticket.setText("查看票据");
                    changeEnableState(step_relativeLayout_ticket, true, false);
                } else {
                    indent_state_step_btn_ticket.setText("拍摄票据");
                    changeEnableState(step_relativeLayout_ticket, true, true);
                }
            }
        } else {
            step_relativeLayout_ticket.setVisibility(View.GONE);
        }
    }

    /***
     * 第八步
     */
    public void initStepEight() {
        // closeConfirmCode 1 hides the confirmation step and none of the checks below run.
        if (mOrderModel.getCloseConfirmCode() == 1) {
            step_relativeLayout_8.setVisibility(View.GONE);
        } else {
            step_relativeLayout_8.setVisibility(View.VISIBLE);
            if (OrderModel.getOrderType(mSendType) == 0) {
                step_tv_8_1.setText("用户微信扫码确认收货");
                step_tv_8_2.setText(getStepString(7 + offset));
                // Wording is chosen in order: send type 17, then a driver delivery note, then the
                // system config receiver-scan switch; only a non-zero switch gives the scan
                // wording.
                if (mSendType == 17) {
                    //长途件
                    step_tv_8_3.setText("请向站点工作人员要取");
                    step_tv_8_4.setText("UU确认码");
                    indent_state_step_btn_8.setText("扫码收货");
                } else {
                    if (!TextUtils.isEmpty(mOrderModel.getDriverDeliveryNote())) {
                        //有送达备注时输入UU确认码
                        step_tv_8_1.setText("输入UU确认码");
                        step_tv_8_3.setText("请将物品送至收货人手中，");
                        step_tv_8_4.setText("再输入上方确认码");
                        indent_state_step_btn_8.setText("UU确认码");
                    } else if (mApp.getBaseSystemConfig().getReceiverScanSignSwitch() == 0) {
                        //扫码签收开关关闭，输入UU确认码
                        step_tv_8_1.setText("输入UU确认码");
                        step_tv_8_3.setText("请将物品送至收货人手中，");
                        step_tv_8_4.setText("再输入UU确认码");
                        indent_state_step_btn_8.setText("UU确认码");
                    } else {
                        //扫码签收开关打开
                        step_tv_8_3.setText("请把二维码提供给用户");
                        step_tv_8_4.setText("扫码自动绑定推荐关系");
                        indent_state_step_btn_8.setText("扫码收货");
                    }
                }
            }

            // With no collection money step seven is normally hidden, so the label drops back one
            // slot unless payType "1" or send type 17 keeps a step in between. Example: an
            // ordinary order with offset -1 gets index 5, the sixth step.
            if (mOrderModel != null && mOrderModel.getCollectionMoney() <= 0) {
                if (OrderModel.getOrderType(mSendType) == 0) {
                    if (mOrderModel.getPayType().equals("1")) {
                        step_tv_8_2.setText(getStepString(7 + offset));
                    } else if (mSendType == 17) {
                        step_tv_8_2.setText(getStepString(7 + offset));
                    } else {
                        step_tv_8_2.setText(getStepString(6 + offset));
                    }
                }
            }
            // State 5 scrolls the parent to the top and locks this step; the later states scroll
            // to the bottom and unlock it, except while collection money is owed and not yet
            // marked collected.
            if (mState == 5) {
                if (null != mIndentStateFragment) {
                    mIndentStateFragment.scrollToTop();
                }
                changeEnableState(step_relativeLayout_8, false, false);
            } else if (mState == 6 || mState == 61 || mState == 62 || mState == 7 || mState == 8) {
                if (null != mIndentStateFragment) {
                    mIndentStateFragment.scrollToBottom();
                }
                if (mOrderModel != null && mOrderModel.getCollectionMoney() > 0 && !"1".equals(alreadyCollection)) {
                    changeEnableState(step_relativeLayout_8, false, false);
                } else {
                    changeEnableState(step_relativeLayout_8, true, true);
                }
            }
            // From here each block can override the last: done state, then payType "1" requiring a
            // completed payment, then for send type 17 a taken ticket plus one of the later
            // states.
            if (state_done_two) {
                changeEnableState(step_relativeLayout_8, false, false);
                indent_state_step_iv_8.setEnabled(true);//√
            }
            if (mOrderModel != null && mOrderModel.getPayType().equals("1")) {
                if (mOrderModel.getPayComplete() == 1) {
                    if (mState == 6 || mState == 61 || mState == 62 || mState == 7 || mState == 8) {
                        changeEnableState(step_relativeLayout_8, true, true);
                    }
                } else {
                    changeEnableState(step_relativeLayout_8, false, false);
                }
            }
            //长途件需先拍摄票据
            if (mSendType == 17) {
                if ("true".equals(isTakedTicket)) {
                    if (mState == 6 || mState == 61 || mState == 62 || mState == 7 || mState == 8) {
                        changeEnableState(step_relativeLayout_8, true, true);
                    } else {
                        changeEnableState(step_relativeLayout_8, false, false);
                    }
                } else {
                    changeEnableState(step_relativeLayout_8, false, false);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every tap needs the order; without it a toast asks for a refresh and nothing else
        // happens.
        if (null == mOrderModel) {
            Utility.toastGolbalMsg(mActivity, "获取订单信息失败，请刷新重试");
            return;
        }
        switch (v.getId()) {
            case R.id.step_relativeLayout_5:
                if (mActivity instanceof FgbIndentInformationActivity) {
                    // Stores the step5 marker in the activity so getOrderModel reads it back as
                    // alreadyClickReceiver on the next refresh, keeping step six unlocked.
                    mActivity.putAlreadyClickValue(mOrderModel.getOrderID() + "step5", "1");
                }
                alreadyClickStepFive();

                if (null != mActivity) {
                    // Contacts the receiver with phone type 3; the no-call banner uses 4.
                    mActivity.ContactsUser(3);
                }
                break;
            case R.id.step_relativeLayout_6:
                // Delivery is posted only when the parent's mType is 3; with any other type the
                // tap does nothing.
                if (mIndentStateFragment.mType == 3) {
                    // 送达完成
                    ChangeOrder();
                }
                break;
            case R.id.step_relativeLayout_ticket:
                //查看票据
                if ("true".equals(isTakedTicket)) {
                    // The ticket photo is looked up by order code plus "_ticket"; a missing file
                    // shows a toast instead of the viewer.
                    File file = SelectPhotoUtils.getOrderPath(mActivity, mOrderModel.getOrderCode() + "_ticket");
                    if (null != file && file.exists()) {
                        Intent intent = new Intent(mActivity, SubscaleImageActivity.class);
                        intent.putExtra("ImageUrl", file.getAbsolutePath());
                        startActivity(intent);
                    } else {
                        Utility.toastGolbalMsg(mActivity, "照片不存在");
                    }
                } else {
                    //拍摄票据
                    if (null != mActivity) {
                        // Upload type 8 is set on the activity before it takes the photo named
                        // order code plus "_ticket.jpg".
                        mActivity.setUploadType(8);
                        mActivity.takePhoto(mOrderModel.getOrderCode() + "_ticket.jpg");
                        mActivity.startPlayerService(mOrderModel.getOrderType(), mOrderModel.getSendType(), 6, "1");
                    }
                }
                break;
            case R.id.step_relativeLayout_7:
                if (null != mActivity) {
                    mActivity.startPlayerService(mOrderModel.getOrderType(), mOrderModel.getSendType(), 6, "1");
                }
                // The collection dialog opens only when there is a fee or money to collect, the
                // same rule initStepSeven uses for visibility.
                if (mOrderModel.getPayType().equals("1") || mOrderModel.getCollectionMoney() > 0) {
                    //显示代收货款弹出页面
                    mIndentStateFragment.showCollctionMoneyDialog();
                }
                break;
            case R.id.step_relativeLayout_8:
                // Step eight's action is handed entirely to the parent fragment's dialog.
                mIndentStateFragment.showDialog();
                break;
            case R.id.no_call_view:
                // 呼叫用户
                ShowNocallDialog(4);
                break;
        }
    }

    /*
     * 点击步骤五
     */
    private void alreadyClickStepFive() {
        step_relativeLayout_5.setSelected(false);

        // Only state 5 needs the unlock; in the later states initStepSix keeps step six disabled.
        if (mState == 5) {
            changeEnableState(step_relativeLayout_6, true, true);
        }
    }

    /**
     * 点击送达完成
     */
    public void ChangeOrder() {
        // Network is checked first, so no request is built while offline.
        if (!DeviceUtils.isHasNetWork(getActivity())) {
            Utility.toastGolbalMsg(getActivity(), mActivity.getResources().getString(R.string.app_nonetwork));
            return;
        }
        if (null == mOrderModel) {
            return;
        }
        // The request carries the order ID, the parent's mType, an empty string, the current order
        // state and 1.
        StartOperateOrder(new OperateReq(mOrderModel.getOrderID(), mIndentStateFragment.mType, "", mOrderModel.getState(), 1), mOrderModel);
    }

    /*
     * 网络调用操作订单
     */
    private void StartOperateOrder(OperateReq mOperate, OrderModel mOrder) {
        // Stops any earlier request so connectionOperateOrder refers to the one whose callbacks
        // are about to run.
        StopOperateOrder();
        NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object o, BaseNetConnection.ResponseCode result) {
                // Reads rewards and the new state from the request object; once StopOperateOrder
                // has cleared the field, success handling is skipped.
                if (null != connectionOperateOrder) {
                    // 操作成功
                    mActivity.operateSuccess(connectionOperateOrder.getRewards(), connectionOperateOrder.getState());
                }
            }

            @Override
            public void onFailure(Object o, BaseNetConnection.ResponseCode result) {
                // Codes -11, -3007 and -3007000 each go to their own activity handler; any other
                // code shows the server message as a toast.
                if (result.getCode() == -11) {
                    mActivity.operate();
                } else if (result.getCode() == -3007) {
                    mActivity.again();
                } else if (result.getCode() == -3007000) {
                    if (null != connectionOperateOrder) {
                        mActivity.ShowDistanceErrorDialog(result.getMessage(), connectionOperateOrder.getState());
                    }
                } else {
                    Utility.toastGolbalMsg(mActivity, result.getMessage());
                }
            }

            @Override
            public void onCanceled(Object o) {

            }

        };
        // Assigned before PostData so the callbacks can read it.
        connectionOperateOrder = new NetConnectionOperateOrder(mActivity, callBack);
        connectionOperateOrder.PostData(mOperate, mOrder);
    }

    /*
     * 停止操作订单的请求
     */
    private void StopOperateOrder() {
        if (connectionOperateOrder != null) {
            connectionOperateOrder.StopThread();
            // Nulling the field lets the callbacks' null checks ignore a stopped request.
            connectionOperateOrder = null;
        }
    }

    /*
     *
     * 获取传过来的对象
     */
    private void getOrderModel(OrderModel orderModel, Activity activity) {
        // The argument wins over the activity's model; a host that is not
        // FgbIndentInformationActivity leaves mOrderModel unchanged.
        if (activity instanceof FgbIndentInformationActivity) {
            if (orderModel == null) {
                mOrderModel = ((FgbIndentInformationActivity) activity).mOrderModel;
            } else {
                mOrderModel = orderModel;
            }
        }
        if (mOrderModel != null) {
            mState = mOrderModel.getState();
            mOrderID = mOrderModel.getOrderID();
            mSendType = mOrderModel.getSendType();
            if (null != mIndentStateFragment) {
                // Without a parent fragment, state_done_two keeps its earlier value.
                state_done_two = mIndentStateFragment.isClickableTwo(mOrderModel.getState());
            }
            if (activity instanceof FgbIndentInformationActivity) {
                FgbIndentInformationActivity tmp = (FgbIndentInformationActivity) activity;
                // Markers are stored per order under order ID plus "collection", "step5" or
                // "isTakedTicket"; they are re-read on every refresh, so taps from the last pass
                // are reflected.
                alreadyCollection = tmp.getAlreadyClickValue(mOrderID + "collection");
                alreadyClickReceiver = tmp.getAlreadyClickValue(mOrderID + "step5");
                isTakedTicket = tmp.getAlreadyClickValue(mOrderID + "isTakedTicket");
            }
        }

    }

    /**
     * 第七步改变样式
     */
    public void changeStepSeven() {
        // Shows collection as done: step seven loses its highlight and step eight is enabled and
        // highlighted.
        step_relativeLayout_7.setSelected(false);
        changeEnableState(step_relativeLayout_8, true, true);
    }

    /**
     * 设置按钮状态
     */
    private void changeEnableState(View view, boolean enable, boolean select) {
        // Walks the subtree recursively: enabled is set on every descendant, selected on the view
        // and each nested view group, while leaf children keep their own selected flag.
        if (view instanceof ViewGroup) {
            view.setEnabled(enable);
            view.setSelected(select);
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View childView = ((ViewGroup) view).getChildAt(i);
                if (childView instanceof ViewGroup) {
                    changeEnableState(childView, enable, select);
                } else {
                    childView.setEnabled(enable);
                    view.setSelected(select);
                }
            }
        } else {
            view.setEnabled(enable);
            view.setSelected(select);
        }
    }

    /**
     * Maps a 0-based index to a label such as "(第四步)" for 3; anything outside 0..9 gives an empty
     * string, so an out-of-range offset simply drops the number.
     */
    private String getStepString(int step) {
        if (step < 0) return "";
        if (step >= stepStrings.length) return "";

        return "(第" + stepStrings[step] + "步)";
    }

    private void ShowNocallDialog(final int PhoneType) {
        // The dialog is built once and registered in the parent's mDialogLists; later calls reuse
        // it and only reset its texts and listener.
        if (null == mCallMeDialog) {
            mCallMeDialog = new NoCallMeDialog(mActivity, 0);
            mIndentStateFragment.mDialogLists.add(mCallMeDialog);
        }
        mCallMeDialog.setIcon(R.drawable.no_call_me_0);
        mCallMeDialog.setTitleText("用户不希望被打扰，是否仍要发起通知");
        mCallMeDialog.setSureText("确定");
        mCallMeDialog.setCancelText("取消");

        // The listener is replaced on every show so it captures the current PhoneType; which 0
        // only dismisses, any other value contacts the user and then dismisses.
        mCallMeDialog.setOnNoCallClickListener(new NoCallMeDialog.onNoCallClickListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                if (which == 0) {
                    dialog.dismiss();
                } else {
                    // 呼叫用户
                    if (null != mOrderModel) {
                        if (null != mActivity) {
                            mActivity.ContactsUser(PhoneType);
                        }
                    }

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        });
        mCallMeDialog.show();
    }

    @Override
    public void onDestroy() {
        // Stops the pending request and dismisses the dialog; clearing the reference makes a later
        // ShowNocallDialog build a new one.
        StopOperateOrder();
        if (mCallMeDialog != null) {
            mCallMeDialog.dismiss();
        }
        mCallMeDialog = null;
        super.onDestroy();
    }
}
