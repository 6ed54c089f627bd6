/*
 * Reports the device's Wi-Fi SSIDs, together with an order id and state, to the user URL. PostData
 * only stores the order fields and starts the request with an empty parameter list. In
 * doInBackground the SSID list is read, URL-encoded, encrypted and added to the parent's params,
 * and then the parent sends it.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.lib.util.Utility;

import java.util.ArrayList;

/**
 * 类说明：上传WIFI
 */
public class NetConnectionUploadWIFI extends NetConnectionThread {

    public NetConnectionUploadWIFI(Context context, com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback) {
        super(context, false, true, "", callback);
    }

    String OrderID;

    int OrderState;

    /**
     * OrderID and OrderState are stored here because doInBackground reads them later to build the
     * payload.
     */
    public void PostData(String orderId, int orderState) {

        this.OrderID = orderId;
        this.OrderState = orderState;

        super.PostData(mApplication.getBaseSystemConfig().getUserUrl(), 1, new ArrayList<BaseNetConnection.NameValue>());
    }


    @Override
    protected BaseNetConnection.ResponseCode doInBackground(String... args) {
        String postdata = Utility.getAllSSID(mApplication);
        String encrypt = null;
        try {
            // The payload is "3030," + encoded SSIDs + "," + order id + "," + state, so state 2
            // ends with ",2". An encryption exception returns the encrypt-error code and nothing
            // is sent.
            encrypt = QQCrypterAll.encrypt("3030," + Utility.URLEncoder(postdata) + "," + OrderID + "," + OrderState,
                    mApplication.getBaseSystemConfig().getNewKey());
        } catch (Exception e1) {
            e1.printStackTrace();
            return BaseNetConnection.ResponseCode.getEncryptError();
        }

        // 通过pair传递给父类处理
        params.add(new BaseNetConnection.NameValue("Data", encrypt));

        return super.doInBackground(args);
    }

}
