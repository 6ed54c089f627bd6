/*
 * Shares one image into a chat and closes itself when done. onCreate reads the chat target and the
 * sender's account from the intent, starts the share through JChatShareUtils, and then shows a
 * progress dialog. The share result shows a toast and finishes the activity, and dismissing the
 * dialog also finishes it. onDestroy dismisses the dialog and releases the share helper.
 */
package com.alvirel.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.im.api.BasicCallback;

import com.alvirel.dialog.BaseProgressDialog;
import com.alvirel.uuchat.util.ChatUtil;
import com.alvirel.uuchat.util.JChatShareUtils;
import com.milanix.beltanex.worker.activity.BaseActivity;

/**
 * 聊天界面图片分享
 */

public class GroupShareDialogActivirty extends BaseActivity {
    protected int TalkType = 0;
    protected long GroupID = 0;
    protected String userName = "",nickName = "",userHead = "";
    protected String appKey = "";
    protected String JIMUName,JIMUPwd;	//自己的账号和密码
    /**
     * Created in InitView, which runs after InitData, so the share has already started when the
     * dialog appears.
     */
    BaseProgressDialog mProgress;

    String path;
    JChatShareUtils chatShareUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitData();
        InitView();
    }

    private void InitData() {

        // Missing extras fall back to 0 for the talk type and group ID, and to "" for the name,
        // nickname, head and app key strings. Later checks therefore only need to test for empty.
        TalkType = getIntent().getIntExtra("TalkType", 0);
        try {
            GroupID = getIntent().getLongExtra("GroupID", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        userName = getIntent().getStringExtra("UserName");
        if (TextUtils.isEmpty(userName)) {
            userName = "";
        }
        nickName = getIntent().getStringExtra("nickName");
        if (TextUtils.isEmpty(nickName)) {
            nickName = "";
        }

        userHead = getIntent().getStringExtra("userHead");
        if(TextUtils.isEmpty(userHead)){
            userHead="";
        }
        appKey = getIntent().getStringExtra("AppKey");
        if (TextUtils.isEmpty(appKey)) {
            appKey = "";
        }

        // A private chat (TalkType 1) needs a user name or an app key. finish() does not return,
        // so the method returns explicitly after it.
        if (TalkType == 1 && TextUtils.isEmpty(userName) && TextUtils.isEmpty(appKey)) {
            finish();
            return;
        }

        // These values and the image path are not checked here; they go straight to the share
        // helper.
        JIMUName=getIntent().getStringExtra("JIMUName");	//自己的账号和密码
        JIMUPwd=getIntent().getStringExtra("JIMUPwd");

        path=getIntent().getStringExtra("ShareImage");			//分享图片的路径

        chatShareUtils = new JChatShareUtils(this);
        // The helper is given the chat target and account before the share is started.
        chatShareUtils.Init(TalkType, GroupID, userName, appKey, JIMUName, JIMUPwd);
        chatShareUtils.ShareImage(path, new BasicCallback() {

            @Override
            public void gotResult(int code, String arg1) {
                // A result code of 0 counts as success. Any other code shows the failure text
                // followed by the returned message, and either way the activity closes.
                if (code != 0) {
                    ChatUtil.Toast(GroupShareDialogActivirty.this, "发送失败" + arg1);
                } else {
                    ChatUtil.Toast(GroupShareDialogActivirty.this, "分享成功");
                }
                finish();
            }
        });
    }

    private void InitView() {
        mProgress = new BaseProgressDialog(this, "正在分享请稍后");
        mProgress.show();
        mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                finish();
            }
        });
        mProgress.setCanceledOnTouchOutside(false);
        // Back can cancel the dialog, but a touch outside cannot. Cancelling dismisses it, and the
        // dismiss listener then finishes the activity.
        mProgress.setCancelable(true);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here also runs the dismiss listener before the field is cleared.
        if (mProgress != null) {
            mProgress.dismiss();
            mProgress = null;
        }

        if (chatShareUtils != null) {
            chatShareUtils.onDestroy();
        }
        super.onDestroy();
    }
}
