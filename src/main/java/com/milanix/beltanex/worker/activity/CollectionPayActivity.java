/*
 * Shows the amount to collect for an order, lets the user pick one of two pay options, and submits
 * a payment order. The amount and order ID come from the launching intent's "CollectionMoney" and
 * "OrderID" extras. setSelectPayType keeps one option's check image selected and visible, with
 * type 2 chosen at start. GoOrderPay fills the shared OrderReq so the whole amount goes to the
 * chosen option and "0" to the other, and StartPay posts it through
 * NetConnectionCollectionMoneyOrder, whose success callback hands off to that worker's own
 * StartPay.
 */
package com.milanix.beltanex.worker.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.asyn.net.NetConnectionCollectionMoneyOrder;
import com.milanix.beltanex.worker.req.OrderReq;

import finals.AppBar;

public class CollectionPayActivity extends BaseActivity implements View.OnClickListener{
    AppBar mAppBar;
    TextView tv_clooection_money;
    /**
     * Stays "" when the intent has no extras; it becomes null when the extras lack the key.
     */
    String collectionMoney = "";
    View li_weixin;
    View img_weixin;
    View li_aliay;
    View img_aliay;
    View tv_submit;

    String orderID;

    NetConnectionCollectionMoneyOrder netConnectionCollectionMoneyOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collection_pay_activity);
        initView();
        initData();
    }

    private void initView() {
        mAppBar = (AppBar) findViewById(R.id.app_bar);
        mAppBar.setTitle("在线支付");
        AppBar.onHeadViewClickListener mOnHeadViewClickListener = new AppBar.onHeadViewClickListener() {
            @Override
            public void onHeadViewClicked(int tag, View topView) {
                if (tag == 0) {
                    finish();
                }
            }
        };
        mAppBar.setOnHeadViewClickListener(mOnHeadViewClickListener);
        tv_clooection_money = (TextView) findViewById(R.id.tv_clooection_money);
        li_weixin = findViewById(R.id.li_weixin);
        img_weixin = findViewById(R.id.img_weixin);
        li_weixin.setOnClickListener(this);
        li_aliay = findViewById(R.id.li_aliay);
        img_aliay = findViewById(R.id.img_aliay);
        li_aliay.setOnClickListener(this);
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            collectionMoney = bundle.getString("CollectionMoney");
            orderID = bundle.getString("OrderID");
            // The label is set only for a non-empty amount, otherwise it keeps its layout text.
            if (!TextUtils.isEmpty(collectionMoney)) {
                tv_clooection_money.setText("￥" + collectionMoney);
            }
        }
        // Type 2 (the li_weixin option) is the default selection.
        setSelectPayType(2);
        // Created once and reused; each submit overwrites every field it sets.
        orderReq = new OrderReq();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(li_weixin)) {
            setSelectPayType(2);
        } else if (v.equals(li_aliay)) {
            setSelectPayType(1);
        } else if (v.equals(tv_submit)) {
            GoOrderPay();
        }
    }

    OrderReq orderReq ;
    private void GoOrderPay() {
        // The chosen option is read from the check images' selected state. Example: amount "12.50"
        // with type 1 selected sends AliPayMoney "12.50", WxPayMoney "0", CollectionMoney "12.50"
        // and PayType 1.
        if (img_weixin.isSelected()) {
            orderReq.setOrderID(orderID);
            orderReq.setAliPayMoney("0");
            orderReq.setCollectionMoney(collectionMoney);
            orderReq.setWxPayMoney(collectionMoney);
            orderReq.setPayType(2);
            StartPay();
        } else if (img_aliay.isSelected()) {
            orderReq.setOrderID(orderID);
            orderReq.setAliPayMoney(collectionMoney);
            orderReq.setCollectionMoney(collectionMoney);
            orderReq.setWxPayMoney("0");
            orderReq.setPayType(1);
            StartPay();
        } else {
            Utility.toastGolbalMsg(this,"请选择支付方式");
        }
    }

    private void StartPay() {
        // Stops any earlier request so only one payment order is in flight.
        StopPay();
        NetConnectionThread.FRequestCallBack mFRequestCallBack = new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onCanceled(Object worker) {

            }

            @Override
            public void onFailure(Object worker, BaseNetConnection.ResponseCode code) {
                // Shows the response message directly, with no fallback text.
                Utility.toastGolbalMsg(CollectionPayActivity.this,code.getMessage());
            }

            @Override
            public void onSuccess(Object worker, BaseNetConnection.ResponseCode code) {
                // Success only creates the order; the worker itself then starts the payment step.
                if (worker instanceof NetConnectionCollectionMoneyOrder) {
                    ((NetConnectionCollectionMoneyOrder) worker).StartPay();
                }
            }
        };
        netConnectionCollectionMoneyOrder = new NetConnectionCollectionMoneyOrder(this,mFRequestCallBack);
        netConnectionCollectionMoneyOrder.PostData(orderReq);
    }

    /**
     * StopThread runs only when a request exists; the field is cleared in either case.
     */
    private void StopPay() {
        if (null != netConnectionCollectionMoneyOrder) {
            netConnectionCollectionMoneyOrder.StopThread();
        }
        netConnectionCollectionMoneyOrder = null;
    }

    /**
     * Values other than 1 or 2 change nothing. Selecting one option hides the other's check image.
     */
    public void setSelectPayType(int payType) {
        if (payType == 2) {
            img_weixin.setSelected(true);
            img_aliay.setSelected(false);
            img_weixin.setVisibility(View.VISIBLE);
            img_aliay.setVisibility(View.GONE);
        } else if (payType == 1) {
            img_aliay.setSelected(true);
            img_weixin.setSelected(false);
            img_weixin.setVisibility(View.GONE);
            img_aliay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any pending payment request before the activity goes away.
        StopPay();
        super.onDestroy();
    }
}
