/*
 * Shows the red-packet amount and a pay-type list, then on confirm either opens a password dialog
 * or posts the request to the server. It reads a RedPackageReq from its arguments and changes that
 * same object's amounts and PacketPayType to match the selected list entry. It then hands the
 * object to DialogPayPassword or NetConnectionPayRedPackage. If the server replies with pay type 1
 * or 2, the result goes straight to the host activity's paySuccess; any other type starts payment
 * through the connection's StartPay. The fragment keeps at most one connection, stopped when a new
 * request begins or the fragment is destroyed.
 */
package com.veltavia.beltanex.worker.pay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.asyn.net.NetConnectionPayRedPackage;
import com.milanix.beltanex.worker.req.RedPackageReq;
import com.milanix.beltanex.worker.view.PayTypeListView;
import com.wt.beltanex.worker.redpackage.DialogPayPassword;

public class RedPackageConfirmFragment extends Fragment implements View.OnClickListener {

    private View mRootView;
    BaseApplication application;
    private FgbRedPackageConfirmActivity mAcitvity;
    private TextView red_money;
    private TextView sure_pay;
    PayTypeListView pay_list_view;
    private RedPackageReq mRedPackageReq;


    public static RedPackageConfirmFragment newInstance(Bundle bundle) {
        RedPackageConfirmFragment fragment = new RedPackageConfirmFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be FgbRedPackageConfirmActivity; any other host makes this cast throw
        // ClassCastException.
        mAcitvity = (FgbRedPackageConfirmActivity) getActivity();
        application = (BaseApplication) mAcitvity.getApplicationContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and kept, so a recreated view reuses it.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fgb_order_confirm_new, container, false);
        }
        initView();

        // A reused root may still be attached to its old container, and a view can have only one
        // parent, so it is detached before being returned.
        ViewParent viewparent = mRootView.getParent();
        if (viewparent instanceof ViewGroup) {
            ((ViewGroup) viewparent).removeView(mRootView);
        }
        initData();
        return mRootView;
    }

    private void initView() {
        red_money=(TextView)mRootView.findViewById(R.id.red_money);
        sure_pay=(TextView)mRootView.findViewById(R.id.sure_pay);
        sure_pay.setOnClickListener(this);
        pay_list_view=(PayTypeListView)mRootView.findViewById(R.id.pay_list_view);
    }

    private void initData(){
        Bundle bundle=  getArguments();
        if (bundle!=null){
            mRedPackageReq=bundle.getParcelable("RedPackageReq");
            if (mRedPackageReq!=null){
                red_money.setText(mRedPackageReq.getMoney()+"元");
            }
        }
        // This line reads the request without a null check, so the arguments must contain a
        // non-null "RedPackageReq"; it also sets the text shown, which uses the ￥ prefix.
        red_money.setText("￥"+mRedPackageReq.getMoney());
        // Pay type 4 is only the starting value; getListPayType overwrites it according to the
        // entry picked on confirm.
        mRedPackageReq.setPacketPayType(4);
        pay_list_view.UpdateView(application.getBaseUserInfoConfig().getIMRedPacketPayType());


    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sure_pay) {
            getListPayType();
        }

    }

    private void getListPayType() {

        // Entry 0 clears both external amounts, sets type 1 and asks for the password; entry 1
        // moves the whole money to AliPayMoney with type 3; entry 2 moves it to WxPayMoney with
        // type 4. For example, money 10 with entry 2 gives Ali 0, Wx 10, type 4. Any other value
        // does nothing.
        int type = pay_list_view.getSelectedPayType();
        if (type == 0) {
            mRedPackageReq.setAliPayMoney(0);
            mRedPackageReq.setWxPayMoney(0);
            mRedPackageReq.setPacketPayType(1);
            showPayDialog(mAcitvity);
        } else if (type == 1) {
            mRedPackageReq.setAliPayMoney(mRedPackageReq.getMoney());
            mRedPackageReq.setWxPayMoney(0);
            mRedPackageReq.setPacketPayType(3);
            goToPay();
        } else if (type == 2) {
            mRedPackageReq.setAliPayMoney(0);
            mRedPackageReq.setWxPayMoney(mRedPackageReq.getMoney());
            mRedPackageReq.setPacketPayType(4);
            goToPay();
        }

    }

    /**
     * 发送请求，准备调起支付
     */
    NetConnectionPayRedPackage netConnectionPayRedPackage;

    private void goToPay() {
        // Any earlier connection is stopped first, so this fragment keeps at most one request.
        StopGoPay();
        netConnectionPayRedPackage = new NetConnectionPayRedPackage(mAcitvity, new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode code) {
                // The type check guards the cast, so a callback carrying any other object is
                // ignored.
                if (connection instanceof NetConnectionPayRedPackage) {
                    NetConnectionPayRedPackage connectionPayRedPackage = (NetConnectionPayRedPackage) connection;
                    int PayType = connectionPayRedPackage.getPacketPayType();
                    // For types 1 and 2 the reply is final and goes to the activity; for every
                    // other type the connection itself starts the external payment.
                    if (PayType == 1||PayType==2) {
                        String PacketID = connectionPayRedPackage.getPacketID();
                        String PacketCode = connectionPayRedPackage.getPacketCode();
                        mAcitvity.paySuccess(PacketID,PacketCode, PayType);
                    } else {
                        connectionPayRedPackage.StartPay();
                    }


                }
            }

            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode code) {
                // A failure only shows the response message as a toast; the request is not retried
                // and the screen stays open.
                Utility.toastGolbalMsg(mAcitvity, code.getMessage());
            }

            @Override
            public void onCanceled(Object connection) {

            }
        });
        // This posts the same request object that getListPayType just changed.
        netConnectionPayRedPackage.PostData(mRedPackageReq);
    }

    private void StopGoPay() {
        // Nulling the field makes later calls, including the one in onDestroy, do nothing.
        if (netConnectionPayRedPackage != null) {
            netConnectionPayRedPackage.StopThread();
            netConnectionPayRedPackage = null;
        }
    }


    DialogPayPassword mDialogPayPassword;

    private void showPayDialog(FgbRedPackageConfirmActivity activity) {
        // The dialog is created lazily and reused across confirms, but the request is set again
        // each time because its fields may have changed.
        if (mDialogPayPassword == null) {
            mDialogPayPassword = new DialogPayPassword(activity);
        }
        mDialogPayPassword.setRedPacketReq(mRedPackageReq);
        mDialogPayPassword.show();
    }


    public void dismissDialog() {
        // The reference is dropped only if the dialog was showing; a hidden dialog is kept and
        // reused by showPayDialog.
        if (mDialogPayPassword != null && mDialogPayPassword.isShowing()) {
            mDialogPayPassword.dismiss();
            mDialogPayPassword = null;
        }
    }


    public void updateForgetPassword() {
        // The call is forwarded whenever a dialog exists, even if it is not showing.
        if (mDialogPayPassword != null) {
            mDialogPayPassword.updateForgetPassword();
        }
    }

    @Override
    public void onDestroy() {
        StopGoPay();
        super.onDestroy();
    }
}
