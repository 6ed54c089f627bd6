/*
 * Sends an encrypted request to the driver push-order URL and parses the reply into PushOrder
 * objects that getOrders exposes. PostDataSyn blocks and returns the response code, while PostData
 * reports through the callback. Parsing also sets the third-party push flag in the shared system
 * config from AndroidOrderPushConfig. It marks the code as 1 when at least one order arrived, and
 * copies the current location into the last-uploaded location. The orders list is kept across
 * responses, so read getOrders only after a response has been parsed.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;
import android.text.TextUtils;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.worker.acom.BaseSystemConfig;
import com.milanix.beltanex.worker.acom.LocationBean;
import com.milanix.beltanex.worker.bordcase.PushOrder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类说明：上传地理位置
 */
public class NetConnectionUploadLocation extends NetConnectionThread {

    /**
     * Null until the first response with a Body is parsed; later parses clear and refill this same
     * list instance instead of replacing it.
     */
    ArrayList<PushOrder> orders;

    public NetConnectionUploadLocation(Context context, com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback) {
        // 父类构造方法 设置不弹进度对话框
        super(context, false, false, "", callback);
    }

    /**
     * Blocking variant: the command value is always 1, and an encryption failure returns the
     * encrypt-error code instead of calling the callback.
     */
    public BaseNetConnection.ResponseCode PostDataSyn() {
        String encrypt = null;

        // 拼装请求内容并加密
        try {
            // The plain payload is "14002," followed by the command, for example "14002,1",
            // encrypted with the new key from the system config.
            encrypt = QQCrypterAll.encrypt("14002," + 1, mApplication.getBaseSystemConfig().getNewKey());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (encrypt == null) {
            return BaseNetConnection.ResponseCode.getEncryptError();
        }

        // 通过pair传递给父类处理
        List<BaseNetConnection.NameValue> pair = new ArrayList<BaseNetConnection.NameValue>();
        pair.add(new BaseNetConnection.NameValue("Data", encrypt));
        // The URL selector and the second argument are both fixed at 1.
        return super.PostDataSyn(mApplication.getBaseSystemConfig().getDriverPushOrderUrl(1), 1, pair);
    }

    /**
     * Asynchronous variant: cmd only goes into the payload, while the URL selector and request
     * argument stay at 1. On encryption failure the callback, if set, gets the encrypt-error code
     * and nothing is sent.
     */
    public void PostData(int cmd) {
        String encrypt = null;

        // 拼装请求内容并加密
        try {
            encrypt = QQCrypterAll.encrypt("14002," + cmd, mApplication.getBaseSystemConfig().getNewKey());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (encrypt == null) {
            if (mCallback != null) {
                mCallback.onFailure(NetConnectionUploadLocation.this, BaseNetConnection.ResponseCode.getEncryptError());
            }
            return;
        }

        // 通过pair传递给父类处理
        List<BaseNetConnection.NameValue> pair = new ArrayList<BaseNetConnection.NameValue>();
        pair.add(new BaseNetConnection.NameValue("Data", encrypt));
        super.PostData(mApplication.getBaseSystemConfig().getDriverPushOrderUrl(1), 1, pair);
    }


    @Override
    protected BaseNetConnection.ResponseCode ParseJson(BaseNetConnection.ResponseCode code) {

        try {
            JSONObject json = code.getJsonObject();
            if (json != null) {
                // Everything below runs only when Body is present; without it the order list, the
                // push flag and the code keep their previous values.
                if (!json.isNull("Body")) {
                    JSONObject body = json.optJSONObject("Body");
                    JSONArray orderList = null;
                    if (body != null)
                        orderList = body.optJSONArray("OrderList");

                    if (orders == null) {
                        orders = new ArrayList<>();
                    } else {
                        orders.clear();
                    }

                    if (orderList != null) {
                        for (int i = 0; i < orderList.length(); i++) {
                            JSONObject data = orderList.optJSONObject(i);
                            if (data != null) {
                                String orderId = data.optString("OrderId");
                                int serviceType = data.optInt("ServiceType");

                                // Entries with an empty OrderId are dropped. Each kept order is
                                // built with 1 as its second argument and takes ServiceType, which
                                // is 0 when the key is missing.
                                if (!TextUtils.isEmpty(orderId)) {
                                    PushOrder pushOrder = new PushOrder(orderId, 1);
                                    pushOrder.setServiceType(serviceType);
                                    orders.add(pushOrder);
                                }
                            }
                        }
                    }

                    // Defaults to 3 when the key is absent, so a missing value turns third-party
                    // push on; 2 or 3 give flag 1, and any other value, such as 0 or 1, gives flag
                    // 0.
                    int config = body.optInt("AndroidOrderPushConfig", 3);
                    BaseSystemConfig baseApplication = mApplication.getBaseSystemConfig();
                    if (config == 2 || config == 3) {
                        baseApplication.setIsThirdPushOpen(1);
                    } else {
                        baseApplication.setIsThirdPushOpen(0);
                    }


                    // The code is raised to 1 only when at least one order was parsed; otherwise
                    // the server's code stands.
                    if (orders != null && orders.size() > 0) {
                        code.setCode(1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even when the parsing above threw, so the last uploaded location is refreshed on
        // every response that reaches ParseJson.
        try {
            SaveLastUploadLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.ParseJson(code);
    }

    /**
     * Copies only latitude and longitude from the current location bean into the application's
     * last-uploaded bean, changing that shared object in place.
     */
    private void SaveLastUploadLocation() {
        LocationBean bean = mApplication.getLocationBean();
        LocationBean last = mApplication.getLastUploadLocation();
        last.setLatitude(bean.getLatitude());
        last.setLongitude(bean.getLongitude());
    }


    /**
     * Returns null if no response with a Body has been parsed yet.
     */
    public ArrayList<PushOrder> getOrders() {
        return orders;
    }
}
