/*
 * Runs the main screen's four background requests (ad list, work-state change, the user's own
 * info, feedback ID) and passes each result back to the activity that owns this manager. Each
 * request type has one field that holds its connection while it is in flight. GetAd, getUserInfo
 * and GetFeedbackID stop any held connection before starting a new one, while ChangeWorkState
 * ignores a call as long as one is pending. Failures show the error message as a toast, and
 * onDestroy stops every connection still held.
 */
package com.alvirel.activity;

import com.alvirel.anno.FCallback;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.asyn.net.NetConnectionChangeWorkState;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetAd;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetFeedbackID;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetMySelfInfo;
import com.milanix.beltanex.worker.bordcase.PushOrderBroadcastReceiver;
import com.milanix.beltanex.worker.req.StartWorkStateReq;

class MainVoiceNetConnManager {
    private MainVoiceActivity mainActivity;
    private BaseApplication mApplication;

    MainVoiceNetConnManager(MainVoiceActivity baseActivity) {
        mainActivity = baseActivity;
        mApplication = Utility.getBaseApplication(baseActivity);

    }

    /**
     * 重新获取广告
     */
    @FCallback(name = PushOrderBroadcastReceiver.class)
    void GetAd(final boolean fromUser) {
        // Stopping the previous ad request first means only the newest request's result can reach
        // the activity.
        StopGetAdConnection();
        NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onFailure(Object responseBody, BaseNetConnection.ResponseCode error) {
                Utility.toastGolbalMsg(mainActivity,
                        error.getMessage());
                // Each outcome clears the field, so a later GetAd or onDestroy finds nothing left
                // to stop.
                netConnectionGetAd = null;
            }

            @Override
            public void onSuccess(Object responseBody, BaseNetConnection.ResponseCode httpResponsCode) {
                // The ad list is read from the held connection, not from responseBody, so this
                // relies on the field still pointing at the request that finished; if it was
                // already cleared, nothing is passed on.
                if (netConnectionGetAd != null) {
                    mainActivity.GetAdSuccess(netConnectionGetAd.getAdListItemInfo(), netConnectionGetAd.isFromUser());

                }
                netConnectionGetAd = null;
            }

            @Override
            public void onCanceled(Object responseBody) {
                netConnectionGetAd = null;
            }
        };
        netConnectionGetAd = new NetConnectionGetAd(mainActivity, requestCallBack);
        // fromUser goes out with the request and is read back with isFromUser on success, so the
        // activity learns which kind of call produced the result.
        netConnectionGetAd.PostData(fromUser);
    }

    private NetConnectionGetAd netConnectionGetAd = null;

    private void StopGetAdConnection() {
        if (netConnectionGetAd != null) {
            netConnectionGetAd.StopThread();
            netConnectionGetAd = null;
        }
    }

    void ChangeWorkState(StartWorkStateReq startWorkStateReq) {
        // While a change is pending the field is non-null, so further calls are dropped, not
        // queued; every callback resets it so the next call can go through.
        if (netConnectionChangeWorkState == null) {
            NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {
                @Override
                public void onFailure(Object responseBody, BaseNetConnection.ResponseCode error) {
                    Utility.toastGolbalMsg(mainActivity,
                            error.getMessage());
                    netConnectionChangeWorkState = null;
                }

                @Override
                public void onSuccess(Object responseBody, BaseNetConnection.ResponseCode httpResponsCode) {
                    // The new state is taken from responseBody only when it is a
                    // NetConnectionChangeWorkState; otherwise the activity is not told, but the
                    // field is still cleared.
                    if (responseBody instanceof NetConnectionChangeWorkState) {
                        int workState = ((NetConnectionChangeWorkState) responseBody).getWorkState();
                        mainActivity.ChangeWorkStateSuccess(workState);
                    }
                    netConnectionChangeWorkState = null;
                }

                @Override
                public void onCanceled(Object responseBody) {
                    netConnectionChangeWorkState = null;
                }
            };
            netConnectionChangeWorkState = new NetConnectionChangeWorkState(mainActivity, requestCallBack);
            netConnectionChangeWorkState.PostData(startWorkStateReq);
        }
    }

    private NetConnectionChangeWorkState netConnectionChangeWorkState = null;

    private void StopChangeWorkState() {
        if (netConnectionChangeWorkState != null) {
            netConnectionChangeWorkState.StopThread();
            netConnectionChangeWorkState = null;
        }
    }

    void getUserInfo() {
        // As with GetAd, a running request is stopped so only the latest one reports back.
        StopGetSelfInfo();
        NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onFailure(Object responseBody, BaseNetConnection.ResponseCode error) {
                Utility.toastGolbalMsg(mainActivity,
                        error.getMessage());
                // Only failure calls getUserInfoFail; a cancelled request tells the activity
                // nothing.
                mainActivity.getUserInfoFail();
                connectionGetMySelfInfo = null;
            }

            @Override
            public void onSuccess(Object responseBody, BaseNetConnection.ResponseCode httpResponsCode) {
                // Success carries no data to the activity, only the signal that the request
                // finished.
                mainActivity.getUserInfoSuccess();
                connectionGetMySelfInfo = null;
            }

            @Override
            public void onCanceled(Object responseBody) {
                connectionGetMySelfInfo = null;
            }
        };
        connectionGetMySelfInfo = new NetConnectionGetMySelfInfo(mainActivity, requestCallBack);
        connectionGetMySelfInfo.PostData(0, "", "");
    }

    private NetConnectionGetMySelfInfo connectionGetMySelfInfo = null;

    private void StopGetSelfInfo() {
        if (connectionGetMySelfInfo != null) {
            connectionGetMySelfInfo.StopThread();
            connectionGetMySelfInfo = null;
        }
    }


    private NetConnectionGetFeedbackID netConnectionGetFeedbackID = null;

    void GetFeedbackID() {
        StopGetFeedbackID();
        NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {
            // Unlike the other requests, these callbacks leave the field set; it is cleared only
            // by StopGetFeedbackID, on the next call or in onDestroy.
            @Override
            public void onFailure(Object responseBody, BaseNetConnection.ResponseCode error) {
                Utility.toastGolbalMsg(mainActivity,
                        error.getMessage());
            }

            @Override
            public void onSuccess(Object responseBody, BaseNetConnection.ResponseCode httpResponsCode) {
                if (netConnectionGetFeedbackID != null) {
                    mainActivity.onFeedbackCallback(netConnectionGetFeedbackID.getFeedBackID());
                }
            }

            @Override
            public void onCanceled(Object responseBody) {
            }
        };
        netConnectionGetFeedbackID = new NetConnectionGetFeedbackID(mainActivity, requestCallBack);
        netConnectionGetFeedbackID.PostData();
    }

    private void StopGetFeedbackID() {
        if (netConnectionGetFeedbackID != null) {
            netConnectionGetFeedbackID.StopThread();
            netConnectionGetFeedbackID = null;
        }
    }

    /**
     * Stops whichever of the four connections are still held and clears their fields.
     */
    public void onDestroy() {
        StopGetAdConnection();
        StopChangeWorkState();
        StopGetSelfInfo();
        StopGetFeedbackID();
    }
}
