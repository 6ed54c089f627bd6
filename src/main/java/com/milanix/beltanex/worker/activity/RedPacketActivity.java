/*
 * Shows red packet dialogs over an activity with no content view of its own, driven by the
 * "RedPacketId" and "RedPacketType" intent extras. All network work goes through getRedBagInfo.
 * Request type 1 fetches a packet and shows it closed. Request type 2, started by the public
 * openRedPacket, opens it, removes it from the stored pending list, and shows the result with a
 * flag telling whether another packet is waiting. That stored list in the user-info config is
 * shared state, and its head is what showNextRedBag loads next. Dismissing the dialog, a
 * "push_close_redbag" local broadcast or a missing id finishes the activity.
 */
package com.milanix.beltanex.worker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.asyn.net.NetConGetRedBagInfo;
import com.milanix.beltanex.worker.model.AppRedPackedInfo;
import com.milanix.beltanex.worker.model.AppRedPacketMode;
import com.milanix.beltanex.worker.view.RedBagDialog;

import java.util.List;

/**
 * 红包功能 页面相关 <br/>
 */
public class RedPacketActivity extends BaseActivity {

    /***
     * 获取红包信息的请求
     */
    NetConGetRedBagInfo mConGetRedBagInfo;
    // 红包dialog
    RedBagDialog redBagDialog;

    /**
     * Together with redPacketType, identifies the current packet. Both are sent with every
     * request, used by clearCurrentRedPacket to find the list entry, and replaced by onNewIntent
     * or showNextRedBag.
     */
    String redPacketId;
    String redPacketType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // InitData may already call finish here, yet the receiver is still registered; onDestroy
        // unregisters it either way.
        InitData(getIntent());
        onRegisterReceiver();
    }

    private void InitData(Intent intent) {
        if (intent == null) {
            finish();
            return;
        }
        //从通知进入且正在显示订单弹窗时 关闭弹窗并改为通知显示
        if (intent.hasExtra("FromFlag") && TextUtils.equals("Notification", intent.getStringExtra("FromFlag"))) {
            if (mApplication.getSpeakOrderUtils().isShowOrderDialog()) {
                Utility.sendLocalBroadcast(this, new Intent("push_close_dialog"));
                mApplication.getSpeakOrderUtils().ShowNotification();
            }
        }
        // With no id there is nothing to fetch, so the page closes. The type may still be null.
        if (intent.hasExtra("RedPacketId")) {
            redPacketId = intent.getStringExtra("RedPacketId");
            redPacketType = intent.getStringExtra("RedPacketType");
            getRedBagInfo(1);
        } else
            finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent replaces the current id and type and fetches again, stopping any request
        // still running.
        InitData(intent);
    }

    /**
     * 没失效的红包
     *
     * @param openRedPacket
     */
    private void showCloseRedPacketDialog(AppRedPackedInfo openRedPacket) {
        if (!isFinishing()) {
            initRedBagDialog();
            redBagDialog.changeRedCloseView(redPacketType, openRedPacket);
            redBagDialog.show();
        }
    }

    /**
     * 打开后的红包
     *
     * @param openRedPacket
     */
    private void showOpenRedPacketDialog(AppRedPackedInfo openRedPacket) {
        if (!isFinishing()) {
            initRedBagDialog();
            // In the open path, onSuccess has already removed the opened packet from the list, so
            // this reflects packets still waiting.
            boolean hasNextPacket = true;
            if (getNextRedPacket() == null) {
                hasNextPacket = false;
            }
            redBagDialog.openRedPacketSuccess(redPacketType, openRedPacket, hasNextPacket);
            redBagDialog.show();
        }
    }

    /**
     * 超时的红包
     */
    private void showTimeOutRedPacket(AppRedPackedInfo openRedPacket) {
        if (!isFinishing()) {
            initRedBagDialog();
            redBagDialog.openRedBagTimeOut(redPacketType, openRedPacket);
            redBagDialog.show();
        }
    }

    /**
     * The dialog is built once and reused for every packet, while the dismiss listener is set
     * again on each call.
     */
    private void initRedBagDialog() {
        if (redBagDialog == null) {
            redBagDialog = new RedBagDialog(RedPacketActivity.this);
        }
        redBagDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any dismissal, including back, since the dialog is cancelable, closes the whole
                // activity.
                dialog.dismiss();
                finish();
            }
        });
        redBagDialog.setCancelable(true);
    }

    public void openRedPacket() {
        getRedBagInfo(2);

    }

    /**
     * 打开红包后 显示下一个红包
     */
    public void showNextRedBag() {
        // Always takes the head of the stored list. Example: list [A, B], A opened and removed,
        // list is now [B], so B is loaded next.
        AppRedPacketMode nextRedPacket = getNextRedPacket();
        if (nextRedPacket == null) {
            finish();
        } else {
            redPacketId = nextRedPacket.getId();
            redPacketType = nextRedPacket.getType();
            getRedBagInfo(1);
        }
    }

    /**
     * 打开账户余额页面
     */
    public void goAccountDetail() {
        Intent intent = new Intent(RedPacketActivity.this, WebViewtActivity.class);
        intent.putExtra("title", "账户余额");
        Utility.SetIntent(mApplication, intent, "4002", "");
        startActivity(intent);
        // Finishes after starting the web page, so back does not return to the packet dialog.
        finish();
    }


    private void clearCurrentRedPacket() {
        // Removes only the first entry whose id matches and saves the list once. With no match,
        // nothing is removed or saved.
        List<AppRedPacketMode> packedList = mApplication.getBaseUserInfoConfig().getRedPackedList();
        for (int i = 0; i < packedList.size(); i++) {
            if (TextUtils.equals(redPacketId, packedList.get(i).getId())) {
                // The break right after remove(i) keeps the shifted indices from being visited.
                packedList.remove(i);
                mApplication.getBaseUserInfoConfig().saveRedPackedList();
                break;
            }
        }
    }

    private AppRedPacketMode getNextRedPacket() {
        AppRedPacketMode openRedPacket = null;
        List<AppRedPacketMode> packedList = mApplication.getBaseUserInfoConfig().getRedPackedList();
        // An empty list yields null, which callers read as "no next packet".
        if (packedList.size() > 0) {
            openRedPacket = packedList.get(0);
        }
        return openRedPacket;
    }

    @Override
    protected void onDestroy() {
        // Stopping the request here keeps its callbacks from showing dialogs after teardown.
        closeRedBagDialog();
        closeRedBagInfo();
        unRegisterReceiver();
        mApplication.getBaseApplicationFunction().UseSpeakUtil(30);
        super.onDestroy();
    }

    private void closeRedBagDialog() {
        if (redBagDialog != null) {
            redBagDialog.dismiss();
            redBagDialog = null;
        }
    }

    /**
     * Lets another component close this page through a local broadcast.
     */
    BroadcastReceiver redbagReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals("push_close_redbag", intent.getAction())) {
                finish();
            }
        }
    };

    /**
     * @describe 添加广播
     */
    private void onRegisterReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("push_close_redbag");       //关闭红包
        Utility.RegisterLocalReceiver(this, redbagReceiver, filter);
    }

    private void unRegisterReceiver() {
        Utility.UnRegisterLocalReceiver(this, redbagReceiver);
    }

    private void getRedBagInfo(final int requestType) {
        // Stops any earlier request first, so only one lookup is in flight at a time.
        closeRedBagInfo();
        mConGetRedBagInfo = new NetConGetRedBagInfo(RedPacketActivity.this,
                "正在获取,请稍等...", new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode responseCode) {
                // The identity check drops callbacks from a request already stopped and replaced.
                if (connection == mConGetRedBagInfo) {
                    // The request type is read back from the connection, not from the captured
                    // parameter.
                    if (mConGetRedBagInfo.getRequestType() == 1) {
                        showCloseRedPacketDialog(mConGetRedBagInfo.getAppRedPackedInfo());
                    } else if (mConGetRedBagInfo.getRequestType() == 2) {
                        // The order matters: the packet is removed before showOpenRedPacketDialog
                        // asks whether another one is waiting.
                        clearCurrentRedPacket();
                        mApplication.getBaseApplicationFunction().UseSpeakUtil(29);
                        showOpenRedPacketDialog(mConGetRedBagInfo.getAppRedPackedInfo());
                        Utility.sendUpdateRedPacketBroadcast(RedPacketActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode responseCode) {
                if (connection == mConGetRedBagInfo) {
                    // Code -3052100 removes the packet, broadcasts the update, shows the server
                    // message and closes. Code -3052101 removes it and shows the timeout dialog
                    // instead.
                    if(responseCode.getCode() == -3052100) {
                        clearCurrentRedPacket();
                        Utility.sendUpdateRedPacketBroadcast(RedPacketActivity.this);
                        Utility.toastGolbalMsg(RedPacketActivity.this, responseCode.getMessage());
                        finish();
                    } else if(responseCode.getCode() == -3052101) {
                        clearCurrentRedPacket();
                        RedPacketActivity.this.showTimeOutRedPacket(mConGetRedBagInfo.getAppRedPackedInfo());
                        Utility.sendUpdateRedPacketBroadcast(RedPacketActivity.this);
                    } else if(redBagDialog == null) {
                        Utility.toastGolbalMsg(RedPacketActivity.this, responseCode.getMessage());
                        finish();
                    } else if (responseCode.getMessage().contains("超时")) {
                        Utility.toastGolbalMsg(RedPacketActivity.this, "出错啦,请重试!");
                    } else {
                        Utility.toastGolbalMsg(RedPacketActivity.this, responseCode.getMessage());
                    }
                }
            }

            @Override
            public void onCanceled(Object connection) {
            }
        });
        // Sent after the field is assigned, so the identity checks in the callbacks can match this
        // request.
        mConGetRedBagInfo.PostData(redPacketId, redPacketType, requestType);
    }

    private void closeRedBagInfo() {
        // 非空判断
        if (mConGetRedBagInfo != null) {
            mConGetRedBagInfo.StopThread();
            // Clearing the field makes repeated calls from getRedBagInfo and onDestroy do nothing.
            mConGetRedBagInfo = null;
        }
    }

}
