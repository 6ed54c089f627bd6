/*
 * Lets a group manager mute or unmute other members. On start it requests fresh group info, and on
 * success onDataRefreshed reads the members from the application's stored GroupInfoModel, leaves
 * out the current user, counts members per first pinyin letter, sorts by that letter and hands
 * both to ZGroupListAdapter. ChangeSwitch sends one mute request at a time; on success
 * UpdateAdapter sets RESULT_OK, sends a SPEAK_NOTALLOW custom message to the group through
 * JMessageClient and refreshes the list. Each network request is stopped before a new one of its
 * kind starts, and in onDestroy.
 */
package com.alvirel.push.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.alvirel.push.chat.extra.ZGroupListAdapter;
import com.alvirel.util.FImageLoader;
import com.alvirel.uuchat.model.FinalsChatMemberModel;
import com.alvirel.uuchat.util.ChatUtil;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.BaseActivity;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetGroupInfo;
import com.milanix.beltanex.worker.asyn.net.NetConnectionNoSpeak;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UUGroupNotAllowTalkActivity extends BaseActivity implements View.OnClickListener {
    View backView;
    TextView titleTextView;
    ListView mGroupListView;
    /**
     * Read from the "GroupID" extra; used as the JMessage group for the notice message and passed
     * to setNoSpeak.
     */
    long GroupID = 0;
    FImageLoader fImageLoader;
    /**
     * Number of listed members per first-letter key, in first-seen order; handed to the adapter
     * together with the sorted list.
     */
    LinkedHashMap<String, Integer> mNameNum = new LinkedHashMap<String, Integer>();
    ZGroupListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupmember_nospeak);
        InitView();
        InitData();
    }

    private void InitView() {
        backView = findViewById(R.id.back);
        backView.setOnClickListener(this);
        titleTextView = (TextView) findViewById(R.id.title);
        titleTextView.setText(getIntent().getStringExtra("TITLE"));
        mGroupListView = (ListView) findViewById(R.id.group_members);


    }

    private void InitData() {
        fImageLoader = new FImageLoader(this);
        GroupID = getIntent().getLongExtra("GroupID", 0);
        // The group-info request posts the group ID from the application config, while GroupID
        // from the intent is used for setNoSpeak and messaging.
        StartGetGroupInfo();
    }

    NetConnectionGetGroupInfo netConnectionGetGroupInfo = null;

    private void StartGetGroupInfo() {
        // Any earlier request is stopped first, so at most one callback of this kind can arrive.
        StopGetGroupInfo();
        NetConnectionThread.FRequestCallBack mCallBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object info, BaseNetConnection.ResponseCode code) {
                // Failure and cancel do nothing, so the list stays without an adapter until a
                // request succeeds.
                onDataRefreshed();
            }

            @Override
            public void onFailure(Object info, BaseNetConnection.ResponseCode code) {

            }

            @Override
            public void onCanceled(Object info) {

            }
        };
        netConnectionGetGroupInfo = new NetConnectionGetGroupInfo(this, mCallBack);
        netConnectionGetGroupInfo.PostData("" + mApplication.getBaseAppConfig().getGroupid());
    }

    private void StopGetGroupInfo() {
        if (netConnectionGetGroupInfo != null) {
            netConnectionGetGroupInfo.StopThread();
            netConnectionGetGroupInfo = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(backView)) {
            this.finish();
            return;

        }
    }

    /**
     * Builds the request from the member's DriverID, the config group ID and action, and stops any
     * mute request still running before it starts this one.
     */
    public void ChangeSwitch(GroupMemberModel info, int action) {
        String mGroupID = String.valueOf(mApplication.getBaseAppConfig().getGroupid());
        NetConnectionNoSpeak.NoSpeakBean mBean = new NetConnectionNoSpeak.NoSpeakBean(info.getDriverID(), mGroupID, action);

        StopChangeSwitch();
        NetConnectionThread.FRequestCallBack mCallBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object info, BaseNetConnection.ResponseCode code) {
                // The receiver's ID, model and action are read back from the connection kept in
                // the field; if that field has been cleared by StopChangeSwitch, nothing is
                // updated.
                if (netConnectionNoSpeak != null) {
                    netConnectionNoSpeak.UpdateGroupMemberModel();
                    String mReceiverId = netConnectionNoSpeak.getUserName();
                    GroupMemberModel mGroupMemberModel = netConnectionNoSpeak.getGroupMemberModel();
                    String mReceiverName = "";
                    if (mGroupMemberModel != null) {
                        mReceiverName = mGroupMemberModel.getDriverName();
                    }
                    int mAction = netConnectionNoSpeak.getAction();
                    UpdateAdapter(mReceiverId, mReceiverName, mAction);
                }
            }

            @Override
            public void onFailure(Object info, BaseNetConnection.ResponseCode code) {
                // A failure shows the response message as a toast, and the list is left as it was.
                Utility.toastGolbalMsg(UUGroupNotAllowTalkActivity.this, code.getMessage());
            }

            @Override
            public void onCanceled(Object info) {

            }
        };
        netConnectionNoSpeak = new NetConnectionNoSpeak(this, mCallBack, info);
        netConnectionNoSpeak.setNoSpeak(GroupID, mBean);

    }

    /**
     * The sender's name comes from getChatMemberModel for the current user ID and the sender's ID
     * from ChatUtil; when that ID is empty, an error is logged and neither the message nor the
     * list refresh happens, though RESULT_OK is already set.
     */
    public void UpdateAdapter(String receiverId, String receiverName, int action) {
        setResult(RESULT_OK);
        String mSendUserName = getChatMemberModel("" + mApplication.getBaseUserInfoConfig().getUserId())
                .getDriverName();
        String mSendUserId = ChatUtil.getMyInfoUserName();
        if (!TextUtils.isEmpty(mSendUserId)) {
            // The message type passed from this path is 1.
            SubmitNoSpeakMessage(1, mSendUserId, mSendUserName, receiverId, receiverName, action);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            Log.e("Finals", "出现异常");
        }
    }

    NetConnectionNoSpeak netConnectionNoSpeak = null;

    private void StopChangeSwitch() {
        if (netConnectionNoSpeak != null) {
            netConnectionNoSpeak.StopThread();
            netConnectionNoSpeak = null;
        }
    }

    /**
     * Rebuilds the list from the stored group info and gives the view a new adapter on each call.
     */
    public void onDataRefreshed() {
        List<GroupMemberModel> mMemebrList = null;

        if (mApplication != null) {

            mMemebrList = new ArrayList<GroupMemberModel>();
            Collection<GroupMemberModel> mCollection = mApplication.getBaseUserInfoConfig().getGroupInfoModel()
                    .getGroupMembers().values();
            Iterator<GroupMemberModel> iterator = mCollection.iterator();
            String mUserId = "" + mApplication.getBaseUserInfoConfig().getUserId();
            while (iterator.hasNext()) {
                GroupMemberModel mMode = iterator.next();
                // The current user is left out of both the list and the letter counts.
                if (mMode.getDriverID().equals(mUserId)) {
                    continue;
                }
                mMemebrList.add(mMode);
                // Example: members with first letters Z, L, Z in iteration order give {Z=2, L=1}.
                if (!mNameNum.containsKey(mMode.getFirstPinYin())) {
                    mNameNum.put(mMode.getFirstPinYin(), 1);
                } else {
                    int mNum = mNameNum.get(mMode.getFirstPinYin());
                    mNameNum.put(mMode.getFirstPinYin(), mNum + 1);
                }
            }

            // String.compareTo orders by character code, so "#" (0x23) sorts before "A" to "Z";
            // Collections.sort is stable, so members with the same letter keep their iteration
            // order.
            Collections.sort(mMemebrList, new Comparator<GroupMemberModel>() {

                @Override
                public int compare(GroupMemberModel lhs, GroupMemberModel rhs) {
                    return sort(lhs, rhs);
                }

                private int sort(GroupMemberModel lhs, GroupMemberModel rhs) {
                    String str1 = lhs.getFirstPinYin();
                    String str2 = rhs.getFirstPinYin();
                    str1 = TextUtils.isEmpty(str1) ? "" : str1;
                    str2 = TextUtils.isEmpty(str2) ? "" : str2;
                    return str1.compareTo(str2);
                }
            });

        }
        if (mMemebrList != null) {
            mAdapter = new ZGroupListAdapter(this, mMemebrList, mNameNum, fImageLoader);
            mGroupListView.setAdapter(mAdapter);
        }
    }


    /**
     * <pre>
     * 发送禁言消息
     * Message
     *        MessageType= 'SPEAK_NOTALLOW'
     *        SendUserID=发送者ID
     *        SendUserName=发送者姓名
     *        ReceiveUserID=接收者ID
     *        ReceiveUserName=接收者姓名
     </pre>
     */
    public void SubmitNoSpeakMessage(int Type, String sendUserId, String sendUserName, String receiveUserId,
                                     String receiveUserName, int action) {
        // Every value is sent as a string, so Type and action are converted with String.valueOf.
        Map<String, String> mSendContent = new HashMap<String, String>();
        mSendContent.put("MessageType", "SPEAK_NOTALLOW");
        mSendContent.put("Type", String.valueOf(Type));
        mSendContent.put("SendUserID", sendUserId);
        mSendContent.put("SendUserName", sendUserName);
        mSendContent.put("ReceiveUserID", receiveUserId);
        mSendContent.put("ReceiveUserName", receiveUserName);
        mSendContent.put("Action", String.valueOf(action));
        Message mMessage = null;

        // An existing group conversation is used to build the message; otherwise a standalone
        // group custom message is created for GroupID.
        Conversation mConversation = JMessageClient.getGroupConversation(GroupID);
        if (mConversation != null) {
            mMessage = mConversation.createSendCustomMessage(mSendContent);
        } else {
            mMessage = JMessageClient.createGroupCustomMessage(GroupID, mSendContent);
        }
        if (mMessage != null) {
            // The send result is not acted on in this callback.
            mMessage.setOnSendCompleteCallback(new BasicCallback() {

                @Override
                public void gotResult(int responseCode, String responseMessage) {

                }
            });
            try {
                // An exception from sendMessage is only logged.
                JMessageClient.sendMessage(mMessage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A toast is shown only when no message object could be built.
            ChatUtil.Toast(this, "发送消息失败");
        }
    }

    /**
     * Returns an empty FinalsChatMemberModel when no receiver-member callback is registered;
     * otherwise whatever that callback returns for userName.
     */
    public FinalsChatMemberModel getChatMemberModel(String userName) {
        FinalsChatMemberModel mFinalsChatMemberModel = new FinalsChatMemberModel();
        ChatUtil.onCallReceiverMember mReceiverMember = ChatUtil.getOnCallReceiverMember();
        if (mReceiverMember != null) {
            mFinalsChatMemberModel = mReceiverMember.getFinalsChatMemberModel(userName);
        }
        return mFinalsChatMemberModel;

    }

    @Override
    protected void onDestroy() {
        if (fImageLoader != null) {
            fImageLoader.onDestroy();
        }
        // Stops pending requests so their callbacks do not update a finished activity.
        StopChangeSwitch();
        // Stopping the group-info request here also prevents onDataRefreshed from setting an
        // adapter after the activity is gone.
        StopGetGroupInfo();
        super.onDestroy();
    }

}
