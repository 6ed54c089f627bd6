/*
 * Posts a payment form built from JSON and, when the reply reports success, queries the payment
 * result. PostData turns every non-empty key of the JSON object into a name/value pair and posts
 * them without the usual header. ParseData reads respCode and respMsg from the "&"-separated
 * "key=value" reply text. On "00" it waits one second and runs NetConnectionQueryPayResult
 * synchronously, whose response replaces the original. StopThread also stops that query.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;
import android.text.TextUtils;

import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class NetConnectionUnionPay extends
        NetConnectionThread {

    public NetConnectionUnionPay(
            Context context,
            com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback) {
        super(context, true, false, "正在支付。。。", callback);
        setNeedHead(false);

        // Created once per instance and reused by ParseData on a successful reply.
        netConnectionQueryPayResult = new NetConnectionQueryPayResult(
                context, null);
    }

    String order;

    /**
     * url holds JSON text, for example {"a":"1","b":"2"}, which gives the pairs a=1 and b=2. mdKey
     * is passed where the other classes pass the request address.
     */
    public void PostData(String url, String mdKey, String orderNo) {

        order = orderNo;

        List<BaseNetConnection.NameValue> pairs = new ArrayList<BaseNetConnection.NameValue>();

        try {
            JSONObject obj = new JSONObject(url);
            Iterator<String> iterator = obj.keys();
            String name = null;
            String value = null;
            while (iterator.hasNext()) {
                name = iterator.next();
                value = obj.getString(name);
                if (!TextUtils.isEmpty(name)) {
                    pairs.add(new BaseNetConnection.NameValue(name, value));
                }
            }

        } catch (Exception ex) {
            // With malformed JSON, the pairs collected before the error are still posted.
            ex.printStackTrace();
        }

        super.PostData(mdKey, 1, pairs, 1);
    }

    NetConnectionQueryPayResult netConnectionQueryPayResult;

    @Override
    protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode code)
            throws Exception {

        // These defaults remain when the reply lacks the fields, so a missing respCode leads to
        // the failure branch.
        String message = "未知错误";
        String respCode = "-1";

        String result = code.getMessage();

        // For example "respCode=00&respMsg=ok" gives respCode "00" and message "ok". The exact key
        // comparison after contains ignores a field such as "origRespCode=..".
        String[] res = result.split("\\&");
        String[] data;
        for (int i = 0; i < res.length; i++) {
            String temp = res[i];

            if (temp.contains("respCode")) {

                data = temp.split("\\=");
                if ("respCode".equals(data[0])) {
                    respCode = data[1];
                }
            }

            if (temp.contains("respMsg")) {

                data = temp.split("\\=");
                if ("respMsg".equals(data[0])) {
                    message = data[1];
                }
            }

        }

        // On "00" the thread sleeps one second, then the stored order is queried, and that
        // response replaces code.
        if (respCode.equals("00")) {
            //success
            Thread.sleep(1000);
            code = netConnectionQueryPayResult.PostDataSyn(order);
        } else {
            // Any other respCode forces code 0 and the parsed message.
            code.setCode(0);
            code.setMessage(message);
        }

        return super.ParseData(code);
    }

    @Override
    public void StopThread() {
        if (netConnectionQueryPayResult != null) {
            netConnectionQueryPayResult.StopThread();
            netConnectionQueryPayResult = null;
        }
        super.StopThread();
    }

}
