/*
 * Opens the customer-service chat for the current user, optionally tied to an order. OpenFeedback
 * first stops any running profile fetch. If the stored account state name is empty, it shows the
 * progress dialog and fetches the user's own info before opening; otherwise it opens at once.
 * Opening passes FUnicorn.CheckInfoUtil a YSFUserInfo whose data is a JSON array of key, value and
 * label entries built from the stored user config. Results reach the caller's FRequestCallBack,
 * with this object as the task on success and failure, while onDestroy drops that callback.
 */
package com.alvirel.util;

import android.content.Context;
import android.text.TextUtils;

import com.alvirel.dialog.BaseProgressDialog;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.qiyukf.unicorn.FUnicorn;
import com.qiyukf.unicorn.api.RequestCallback;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.acom.BaseUserInfoConfig;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetSelfInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class FUnicornInfo {
    Context context;
    BaseApplication mApp;
    /**
     * Set to null in onDestroy; every use checks for null, so results that arrive later are not
     * delivered.
     */
    NetConnectionThread.FRequestCallBack callBack;
    BaseProgressDialog progressDialog;
    NetConnectionGetSelfInfo netConUserInfo;

    /**
     * Kept so the fetch's success callback opens the chat with the same order.
     */
    String OrderId;

    public FUnicornInfo(Context context, NetConnectionThread.FRequestCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
        this.mApp = Utility.getBaseApplication(this.context);
    }

    public void OpenFeedback(BaseProgressDialog progressDialog, String orderId) {
        // Cancels an earlier fetch before starting over.
        StopGetInfo();
        this.progressDialog = progressDialog;
        this.OrderId = orderId;
        if (isInfoLost()) {
            getInfo();
        } else {
            OpenUnicorn(progressDialog, orderId);
        }
    }

    private void getInfo() {
        if (progressDialog != null) {
            try {
                // A failure to show the dialog is printed and the fetch still proceeds.
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        netConUserInfo = new NetConnectionGetSelfInfo(context, new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onFailure(Object task, BaseNetConnection.ResponseCode errorResp) {
                // The dialog is dismissed only on failure or cancel; on success it stays up and is
                // passed on to OpenUnicorn.
                DismissDialog();
                if (callBack != null) {
                    callBack.onFailure(FUnicornInfo.this, errorResp);
                }
            }

            @Override
            public void onSuccess(Object task, BaseNetConnection.ResponseCode resp) {
                // Opens without checking the account state again.
                OpenUnicorn(progressDialog, OrderId);
            }

            @Override
            public void onCanceled(Object task) {
                DismissDialog();
                if (callBack != null) {
                    // Unlike the other paths, a cancel forwards the network task rather than this
                    // object.
                    callBack.onCanceled(task);
                }
            }
        });
        netConUserInfo.PostData(false);
    }

    private void DismissDialog() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void StopGetInfo() {
        if (netConUserInfo != null) {
            netConUserInfo.StopThread();
            netConUserInfo = null;
        }
    }

    private void OpenUnicorn(BaseProgressDialog progressDialog, String orderId) {
        FUnicorn.CheckInfoUtil unicornInfo = new FUnicorn.CheckInfoUtil(null);
        unicornInfo.CheckInfo(getYSFUserInfo(orderId), new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                if (callBack != null) {
                    callBack.onSuccess(FUnicornInfo.this, BaseNetConnection.ResponseCode.getSuccessResponse());
                }
            }

            @Override
            public void onFailed(int code) {
                BaseNetConnection.ResponseCode responseCode = BaseNetConnection.ResponseCode.UnKnownError();
                // -1 gets a fixed retry message; any other code is embedded, so 408 becomes
                // 打开失败，错误码(408).
                if (code == -1) {
                    responseCode.setMessage("请稍后重新联系客服");
                } else {
                    responseCode.setMessage("打开失败，错误码(" + code + ")");
                }
                if (callBack != null) {
                    callBack.onFailure(FUnicornInfo.this, responseCode);
                }
            }

            @Override
            public void onException(Throwable exception) {
                BaseNetConnection.ResponseCode responseCode = BaseNetConnection.ResponseCode.UnKnownError();
                // If the exception has no message, Java string concatenation appends the text
                // null.
                responseCode.setMessage("异常信息" + exception.getMessage());
                if (callBack != null) {
                    callBack.onFailure(FUnicornInfo.this, responseCode);
                }
            }
        }, progressDialog);
    }

    /**
     * Only the account state name is checked: a null or empty value counts as the profile not
     * being loaded.
     */
    private boolean isInfoLost() {
        BaseUserInfoConfig baseUserInfoConfig = mApp.getBaseUserInfoConfig();
        String accountStateName = baseUserInfoConfig.getAccountStateName();
        if (TextUtils.isEmpty(accountStateName)) {
            return true;
        }
        return false;
    }

    public void onDestroy() {
        StopGetInfo();
        callBack = null;
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The user ID sent to the chat is the user's phone number, not getUserId.
     */
    private YSFUserInfo getYSFUserInfo(String orderId) {
        YSFUserInfo userInfo = new YSFUserInfo();
        BaseUserInfoConfig baseUserInfoConfig = mApp.getBaseUserInfoConfig();
        userInfo.userId = baseUserInfoConfig.getUserPhone();
        userInfo.data = getQiYuUserData(orderId).toString();
        return userInfo;
    }

    /**
     * Entries are added in a fixed order: real_name (no label), CityName, UserId, Mobile,
     * AccountStateName, RegisterTime, AccountMoney, an optional order_id, then hidden mobile_phone
     * and email.
     */
    private JSONArray getQiYuUserData(String orderId) {
        BaseUserInfoConfig baseUserInfoConfig = mApp.getBaseUserInfoConfig();

        JSONArray array = new JSONArray();

        String driverName = baseUserInfoConfig.getDriverName();
        JSONObject obj = new JSONObject();
        try {
            obj.put("key", "real_name");
            obj.put("value", driverName);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Each entry is appended after its own try block, so a put that throws still leaves a
        // partial entry in the array instead of none.
        array.put(obj);

        obj = new JSONObject();
        try {
            String cityName = baseUserInfoConfig.getCityName();
            obj.put("key", "CityName");
            obj.put("value", cityName);
            obj.put("label", "城市");
        } catch (Exception e) {
            e.printStackTrace();
        }
        array.put(obj);

        obj = new JSONObject();
        try {
            obj.put("key", "UserId");
            obj.put("value", baseUserInfoConfig.getUserId());
            obj.put("label", "跑男ID");
        } catch (Exception e) {
            e.printStackTrace();
        }
        array.put(obj);

        obj = new JSONObject();
        try {
            String userPhone = baseUserInfoConfig.getUserPhone();
            obj.put("key", "Mobile");
            obj.put("value", userPhone);
            obj.put("label", "跑男电话");
        } catch (Exception e) {
            e.printStackTrace();
        }
        array.put(obj);

        obj = new JSONObject();
        try {
            String accountStateName = baseUserInfoConfig.getAccountStateName();
            obj.put("key", "AccountStateName");
            obj.put("value", accountStateName);
            obj.put("label", "跑男状态");
        } catch (Exception e) {
            e.printStackTrace();
        }
        array.put(obj);

        obj = new JSONObject();
        try {
            String registrationTime = baseUserInfoConfig.getRegistrationTime();
            obj.put("key", "RegisterTime");
            obj.put("value", registrationTime);
            obj.put("label", "注册时间");
        } catch (Exception e) {
            e.printStackTrace();
        }
        array.put(obj);

        obj = new JSONObject();
        try {
            String money = baseUserInfoConfig.getMoney();
            obj.put("key", "AccountMoney");
            obj.put("value", money);
            obj.put("label", "账户余额");
        } catch (Exception e) {
            e.printStackTrace();
        }
        array.put(obj);

        // An orderId of "0" means no order. A null orderId is not "0", so the entry is still
        // added, and org.json then stores only its key and label.
        if (!TextUtils.equals("0", orderId)) {
            obj = new JSONObject();
            try {
                obj.put("key", "order_id");
                obj.put("value", orderId);
                obj.put("label", "订单ID");
            } catch (Exception e) {
                e.printStackTrace();
            }
            array.put(obj);
        }

        // These two entries carry a hidden flag and no value.
        obj = new JSONObject();
        try {
            obj.put("key", "mobile_phone");
            obj.put("hidden", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        array.put(obj);

        obj = new JSONObject();
        try {
            obj.put("key", "email");
            obj.put("hidden", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        array.put(obj);

        return array;
    }
}
