/*
 * Group chat screen built on FinalsChatGroupChatActivity that adds red packet sending and
 * claiming, a rotating notice banner, a call button and a common-question panel. Red packets run
 * in steps: tapping a packet message or typing a saved packet's text starts a state request, and
 * its success callback either shows the result dialog through grabSuccess or starts a grab request
 * that ends in gotoRedPacketRecord. Sending goes through RedPackageActivity (request 4) and then
 * SubmitRedBagMessage. The last packet's ID and content, the single result dialog and the three
 * network request fields are shared between these steps. Each request field is stopped before it
 * is replaced and again in onDestroy.
 */
package com.alvirel.push.chat;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupIDListCallback;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.model.Message;

import com.alvirel.anno.FCallback;
import com.alvirel.common.FUtils;
import com.alvirel.dialog.NoCallMeDialog;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.netlib.NetConnectionThread;
import com.alvirel.util.PermissionUtils;
import com.alvirel.uuchat.FinalsChatGroupChatActivity;
import com.alvirel.uuchat.model.CommonProblemModel;
import com.alvirel.uuchat.model.FinalsChatMemberModel;
import com.alvirel.uuchat.model.LocationInfoModel;
import com.alvirel.uuchat.util.ChatUtil;
import com.alvirel.uuchat.util.ReadPackageItem;
import com.alvirel.uuchat.view.ChatListView;
import com.alvirel.uuchat.view.ServerProView;
import com.milanix.beltanex.lib.util.InputMethodLayout;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.FActivityLifecycleCallbacks;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.FMapLocationActivity;
import com.milanix.beltanex.worker.activity.WebViewtActivity;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetCommonQuestion;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetRedPacketState;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGrabRedPackage;
import com.milanix.beltanex.worker.req.RedPackageReq;
import com.umeng.analytics.MobclickAgent;
import com.wt.beltanex.worker.redpackage.DialogApartRedPackage;
import com.wt.beltanex.worker.redpackage.RedPackageActivity;
import com.wt.beltanex.worker.redpackage.RedPacketListActivity;
import com.wt.beltanex.worker.redpackage.RedPacketStateModel;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the list view's click and data callbacks and the keyboard listener so those views
 * call straight back into this screen.
 */
public class FinalsChatActivity extends FinalsChatGroupChatActivity implements ChatListView.onPicClickedListener,
        ChatListView.onCustomItemClickListener, InputMethodLayout.onKeyboardsChangeListener,
        ChatListView.ChatListDataCallBack {
    /**
     * Every callback on it is removed in onDestroy so the notice runnable stops rescheduling
     * itself once the screen closes.
     */
    Handler mHandler;//handler，用于公告加载显示

    InputMethodLayout methodLayout;

    protected BaseApplication mApplication;

    /**
     * One result dialog reused across grabs, created lazily by grabSuccess or gotoRedPacketRecord
     * and released by dismissDialog.
     */
    DialogApartRedPackage mDialogApartRedPackage;

    /**
     * Holds the "ID" of the last tapped packet, and is overwritten by the ID returned from
     * RedPackageActivity before a new packet is sent.
     */
    String PacketID = "";

    /**
     * Content of the last tapped or grabbed packet; SubmitRedBagMessageSuccess reads it to
     * rebroadcast the packet as claimed.
     */
    CustomContent customContent;

    FinalsChatMemberModel memberModel;

    NetConnectionGetRedPacketState netConnectionGetRedPacketState;

    NetConnectionGrabRedPackage netConnectionGrabRedPackage;

    /**
     * True while the notice rotation is running, so UpdateGroupPersionMessage cannot start a
     * second loop; the runnable clears it when the queue empties.
     */
    public boolean isPlayPersonMessage = false;

    NetConnectionGetCommonQuestion getCommonQuestion;

    PermissionUtils permissionUtils;

    NoCallMeDialog noCallMeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both are set before super.onCreate; moving them after it would leave them unset for the
        // whole of the base class setup.
        mApplication = (BaseApplication) getApplication();
        setChatListDataCallback(this);
        super.onCreate(savedInstanceState);

        methodLayout = new InputMethodLayout(this);
        methodLayout.setOnkeyboarddStateListener(this);

        // Bound to the main looper, so updatPersionRunnable always runs on the UI thread, where it
        // updates the notice views.
        mHandler = new Handler(Looper.getMainLooper());
        // Starts the notice rotation right away; for chats whose TalkType is not 0 the call
        // returns without doing anything.
        UpdateGroupPersionMessage();//执行公告滚动
        permissionUtils = new PermissionUtils(this);
        // The callback ignores the result, so a refused camera permission is not acted on here.
        com.alvirel.common.PermissionUtils.onPermissionCallback permissionCallback = new com.alvirel.common.PermissionUtils.onPermissionCallback() {
            @Override
            public void onCallback(boolean isOK) {
            }
        };
        permissionUtils.setOnPermissionCallback(permissionCallback);

        permissionUtils.CheckPermission(1, new String[]{Manifest.permission.CAMERA});

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The result goes to permissionUtils first, then to the base class.
        if (permissionUtils != null) {
            permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected Uri getFinalsChatUri(File file) {
        Uri fileUri = null;
        // From API 24 on, file URIs have to go through a FileProvider whose authority is the
        // package name plus ".fileprovider"; any exception leaves the result null. Older versions
        // use the base class URI.
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                fileUri = FileProvider.getUriForFile(FinalsChatActivity.this, getPackageName()+".fileprovider", file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            fileUri = super.getFinalsChatUri(file);
        }
        return fileUri;
    }

    /**
     * 跳动公告滚动
     */
    Runnable updatPersionRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run shows the first queued message, removes it and schedules itself again in 30
            // seconds (30 * 1000 ms). With three queued messages they appear at 0 s, 30 s and 60
            // s; at 90 s the queue is empty, so the flag is cleared and the group notice comes
            // back.
            if (mApplication.GroupPersionMessages.size() > 0) {
                applyRotation();
                String note = mApplication.GroupPersionMessages.get(0);
                UpdateGroupMessage(note, true);
                mApplication.GroupPersionMessages.remove(0);
                // Removing any pending copy before posting keeps at most one scheduled run of the
                // runnable.
                mHandler.removeCallbacks(updatPersionRunnable);
                mHandler.postDelayed(updatPersionRunnable, 30 * 1000);

            } else {
                isPlayPersonMessage = false;
                UpdateGroupMessageNotification();//回复公告滚动

            }
        }
    };


    /**
     * 更新群公告
     */
    private void UpdateGroupMessageNotification() {
        // Only chats with TalkType 0 show the group notice; other chats get an empty, non-rotating
        // banner.
        if (TalkType != 0) {
            UpdateGroupMessage("",false);
            return;
        }
        // With no group info the note stays empty, so the banner is cleared without the rotation
        // animation.
        GroupInfoModel infoModel = mApplication.getBaseUserInfoConfig().getGroupInfoModel();

        String note = "";
        if (infoModel != null) {
            note = infoModel.getGroupNotice();
        }
        if (!TextUtils.isEmpty(note)) {
            applyRotation();
        }
        UpdateGroupMessage(note, false);
    }

    @Override
    protected void InitExtra() {
        if (mChatListView != null) {
            mChatListView.setPicClickedListener(this);
        }
        if (mChatListView != null) {
            mChatListView.setCustomItemClickListener(this);
        }

        // Tapping a common question puts its text into the input box instead of sending it.
        setServerProblemCallBack(new ServerProView.ServerItemClickCallback() {
            @Override
            public void onServerProItemClick(CommonProblemModel model) {
                if (mEditPanel != null) {
                    mEditPanel.edit_text.setText(model.getProblem());
                }
            }
        });
        // Theme 1 shows the call button; every other theme hides it.
        if (Theme == 1) {
            isShowCallView(true);
        } else {
            isShowCallView(false);//默认不显示免打扰电话按钮
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // While the screen is paused, new-message ringing is on; onResume turns it off again and
        // rechecks whether the user may speak.
        mApplication.getBaseSystemConfig().setPlayRingNewMessage(true);
        MobclickAgent.onPause(this);

    }


    @Override
    protected void onResume() {
        super.onResume();
        mApplication.getBaseSystemConfig().setPlayRingNewMessage(false);
        RefreshSpeakPanel();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the keyboard layout, clears the handler, closes both dialogs and stops all three
        // request objects before handing off to super.onDestroy.
        if (methodLayout != null) {
            methodLayout.OnDestory();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        closeNoCallDialog();
        dismissDialog();
        StopGetServiceProblemData();
        StopGetRedPackageState();
        StopGrabRedPackage();

        super.onDestroy();
    }

    protected void HideKeyboard() {
        // peekDecorView may return null, and a view with no window token is not attached; both
        // checks stop the input manager from being called without a token.
        View view = getWindow().peekDecorView();
        if (view != null && view.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onPicCLicked(String imagrUrl) {
        Utility.statistics(FinalsChatActivity.this, FinalsChatActivity.class.getSimpleName(),
                PreviewImageActivity.class.getSimpleName(),"ToPreviewImage");
        Intent previewIntent = new Intent(this, PreviewImageActivity.class);
        // An empty URL opens nothing, although the statistics event above is still recorded.
        if (!TextUtils.isEmpty(imagrUrl)) {
            previewIntent.putExtra("ImageUrl", imagrUrl);
            startActivity(previewIntent);
        }
    }

    @Override
    public void onMapClicked(LocationInfoModel infoModel) {
        Intent intent = getMapIntent();
        intent.putExtra("location", infoModel);
        startActivity(intent);
    }

    @Override
    protected Intent getMapIntent() {
        return new Intent(this, FMapLocationActivity.class);
    }

    //红包信息点击（领取）
    @Override
    public void onCustomClicked(CustomContent customContent, FinalsChatMemberModel memberModel, int clickCount) {
        // Either argument being null ignores the tap and leaves the stored packet fields
        // unchanged.
        if (memberModel == null || customContent == null) {
            return;
        }
        this.memberModel = memberModel;
        this.customContent = customContent;
        String type = customContent.getStringValue("MessageType");
        PacketID = customContent.getStringValue("ID");
        if ("RED_BAG".equals(type) || "UU_RED_BAG".equals(type)) {
            String types = customContent.getStringValue("Type");
            // SubmitRedBagMessage sends new packets with Type "0", and SubmitRedBagMessageSuccess
            // rebroadcasts claimed ones with Type "1". Type "1" opens the record list (request 6);
            // anything else queries the packet state.
            if ("1".equals(types)) {
                if (mChatListView != null) {
                    Utility.statistics(this, FinalsChatActivity.class.getSimpleName(),
                            RedPacketListActivity.class.getSimpleName(),"ToRedPacketList");
                    Intent intent = new Intent(this, RedPacketListActivity.class);
                    intent.putExtra("PacketID", PacketID);
                    intent.putExtra("MessageType", type);
                    startActivityForResult(intent, 6);
                }
            } else {
                String PassCode = customContent.getStringValue("Password");

                // Type 0 marks this as the tap path, so the state result goes straight to
                // grabSuccess.
                GetRedPackageState(customContent, clickCount, PacketID, PassCode, 0);
            }
        }
    }


    private void GetRedPackageState(CustomContent customContent, int clickCount, String packetID,
                                    String passCode, int type) {
        // Any earlier state request is stopped first, so the field only ever holds the latest one.
        StopGetRedPackageState();

        // The request carries the group, content, click count and type, and the callback reads
        // them back from the finished request object, not from this activity's fields, which a
        // later tap may have changed.
        netConnectionGetRedPacketState = new NetConnectionGetRedPacketState(this, GroupID, customContent,
                clickCount, type,
                new NetConnectionThread.FRequestCallBack() {

                    @Override
                    public void onSuccess(Object who, BaseNetConnection.ResponseCode responseCode) {
                        if (who instanceof NetConnectionGetRedPacketState) {
                            NetConnectionGetRedPacketState netConnectionGetState = (NetConnectionGetRedPacketState) who;

                            int tmpMessageID = netConnectionGetState.getMessageID();
                            long tmpGrouID = netConnectionGetState.getJGrouID();
                            RedPacketStateModel model = netConnectionGetState.getModel();
                            String tmpPassCode = netConnectionGetState.getPassword();
                            String tmpPacketID = netConnectionGetState.getPacketID();
                            CustomContent tmpCustomContent = netConnectionGetState.getCustomContent();
                            FinalsChatMemberModel tmpMemberModel = netConnectionGetState.getMemberModel();
                            // This local GroupID hides the activity field; the value from the
                            // request is what GrabRedPackage posts.
                            String GroupID = netConnectionGetState.getGroupID();
                            // Type 0 (tap) always goes to grabSuccess. Type 1 (typed text) shows
                            // the result only when the state is 2 or 3, and otherwise tries to
                            // grab the packet.
                            if (netConnectionGetState.getType() == 0) {

                                grabSuccess(model, tmpPassCode, tmpPacketID, tmpCustomContent, tmpMemberModel);

                            } else if (netConnectionGetState.getType() == 1) {
                                if (model.getRedPacketState() == 2 || model.getRedPacketState() == 3) {
                                    grabSuccess(model, tmpPassCode, tmpPacketID, tmpCustomContent, tmpMemberModel);
                                } else {
                                    GrabRedPackage(tmpMessageID, tmpGrouID, tmpPacketID, GroupID, tmpPassCode);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object who, BaseNetConnection.ResponseCode responseCode) {
                        Utility.toastGolbalMsg(FinalsChatActivity.this, responseCode.getMessage());
                    }

                    @Override
                    public void onCanceled(Object who) {

                    }
                });

        // The group id posted here comes from the app config, not from this chat's GroupID field.
        netConnectionGetRedPacketState.PostData(packetID, mApplication.getBaseAppConfig().getGroupid() + "", passCode);
    }


    private void StopGetRedPackageState() {
        if (netConnectionGetRedPacketState != null) {
            netConnectionGetRedPacketState.StopThread();
            netConnectionGetRedPacketState = null;
        }
    }

    private void GrabRedPackage(int messageID, long GrouID, String packetID, String GroupID, String PassCode) {
        // The request carries the message id and group id, and the success callback reads the
        // packet ID, content and member back from it before showing the grab result.
        netConnectionGrabRedPackage = new NetConnectionGrabRedPackage(this, messageID, GrouID,
                1,
                new NetConnectionThread.FRequestCallBack() {

                    @Override
                    public void onSuccess(Object who, BaseNetConnection.ResponseCode responseCode) {
                        if (who instanceof NetConnectionGrabRedPackage) {
                            NetConnectionGrabRedPackage netConnectionGrabRedPackage = (NetConnectionGrabRedPackage) who;
                            double GrabMoney = netConnectionGrabRedPackage.getGrabMoney();
                            String StateMsg = netConnectionGrabRedPackage.getStateMsg();

                            String tmpPacketID = netConnectionGrabRedPackage.getPacketID();
                            FinalsChatMemberModel tmpMemberModel = netConnectionGrabRedPackage.getMemberModel();
                            CustomContent tmpCustomContent = netConnectionGrabRedPackage.getCustomContent();

                            gotoRedPacketRecord(GrabMoney, StateMsg, tmpPacketID, tmpCustomContent, tmpMemberModel);
                        }
                    }

                    @Override
                    public void onFailure(Object who, BaseNetConnection.ResponseCode responseCode) {
                        Utility.toastGolbalMsg(FinalsChatActivity.this, responseCode.getMessage());
                    }

                    @Override
                    public void onCanceled(Object who) {

                    }
                });

        netConnectionGrabRedPackage.PostData(packetID,
                GroupID,
                PassCode);
    }

    private void StopGrabRedPackage() {
        if (netConnectionGrabRedPackage != null) {
            netConnectionGrabRedPackage.StopThread();
            netConnectionGrabRedPackage = null;
        }
    }

    @Override
    protected void onRedPackageClicked() {
        // Packets can only be sent in group chats (TalkType 0) and only with a logged-in messaging
        // user.
        if (TalkType != 0) {
            Utility.toastGolbalMsg(this, "暂不支持打开");
            return;
        }
        if (JMessageClient.getMyInfo() == null) {
            FUtils.Toast(this, "请先登录");
            return;
        }
        // The screen checks that this group is in the user's group list before opening the send
        // screen. Status 871310 is reported as a lost network connection; any other failure shows
        // its status code.
        JMessageClient.getGroupIDList(new GetGroupIDListCallback() {
            @Override
            public void gotResult(int status, String desc, List<Long> groupList) {
                boolean isContain = false;
                if (groupList != null && groupList.size() > 0) {
                    for (int i = 0; i < groupList.size(); i++) {
                        if (groupList.get(i) == GroupID) {
                            isContain = true;
                            break;
                        }
                    }
                }
                if (isContain) {
                    openRedPackageActivity();
                } else if (status == 871310) {
                    FUtils.Toast(FinalsChatActivity.this, "网络连接已断开，请检查网络");
                } else {
                    FUtils.Toast(FinalsChatActivity.this, "无法获取群组信息(" + status + ")");
                }
            }
        });
    }

    //打开红包界面
    private void openRedPackageActivity() {
        Utility.statistics(this, FinalsChatActivity.class.getSimpleName(),
                RedPackageActivity.class.getSimpleName(), "ToRedPackage");
        Intent intent = new Intent(this, RedPackageActivity.class);
        intent.putExtra("GroupID", GroupID);
        // Request code 4 is handled in onActivityResult, which sends the new packet message.
        startActivityForResult(intent, 4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 4 (send screen) posts the new packet, 5 (member list) resets the chat list,
        // and 6 (record list) closes the result dialog. Other results and cancellations are
        // ignored.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            RedPackageReq packageData = null;
            if (bundle != null) {
                // Without extras, PacketID keeps its old value and packageData stays null, so
                // SubmitRedBagMessage returns without sending.
                PacketID = bundle.getString("PacketID");
                packageData = bundle.getParcelable("RedPackageReq");

            }
            SubmitRedBagMessage(PacketID, packageData);
        } else if (requestCode == 5 && resultCode == RESULT_OK) {
            if (mChatListView != null) {
                mChatListView.RestListView();
            }
        } else if (requestCode == 6 && resultCode == RESULT_OK) {
            dismissDialog();
        }
    }

    private void SubmitRedBagMessageSuccess() {
        if (customContent == null) {
            Log.e("Finals", "customContent 为空");
            return;
        }
        // Takes the claimed packet's string values, sets Type to "1" to mark them as claimed and
        // rebroadcasts them under the same MessageType, so other members' taps open the record
        // list.
        Map<String, String> maps = customContent.getAllStringValues();
        maps.put("Type", "1");
        if ("UU_RED_BAG".equals(maps.get("MessageType"))) {
            //通知UU推送红包
            mGroupMessageUtil.SubmitRedBagMessage("UU_RED_BAG", maps);
        } else {
            //通知一般推送领取红包
            mGroupMessageUtil.SubmitRedBagMessage("RED_BAG", maps);
        }
    }

    private void SubmitRedBagMessage(String PacketID, RedPackageReq packageData) {
        if (packageData == null) {
            return;
        }
        // Type "0" marks a fresh packet, which onCustomClicked routes to a state query. Number,
        // packet type and money are sent as decimal strings.
        Map<String, String> jsonMap = new HashMap<String, String>();
        jsonMap.put("Name", packageData.getTitle());
        jsonMap.put("Password", packageData.getPassword());
        jsonMap.put("Type", 0 + "");
        jsonMap.put("Count", packageData.getNumber() + "");
        jsonMap.put("PackageType", packageData.getPacketType() + "");
        jsonMap.put("Money", packageData.getMoney() + "");
        jsonMap.put("ID", PacketID);
        jsonMap.put("SendUserID", ChatUtil.getMyInfoUserName());
        FinalsChatMemberModel usePackage = getChatMemberModel(mApplication.getBaseUserInfoConfig().getUserId() + "");
        // The sender name comes from the member model that matches the current user's id.
        jsonMap.put("SendUserName", usePackage.getDriverName());

        Message message = null;

        // Pay type 2 is sent as a UU_RED_BAG message; every other pay type is sent as RED_BAG.
        if (packageData.getPacketPayType() == 2) {
            message = mGroupMessageUtil.SubmitRedBagMessage("UU_RED_BAG", jsonMap);
        } else {
            message = mGroupMessageUtil.SubmitRedBagMessage("RED_BAG", jsonMap);
        }
        // Only a message that was actually created has its group, message id, packet ID and
        // password saved through ChatUtil.
        if (message != null) {
            ChatUtil.SaveRedCodePackageInfo("" + GroupID, message.getId(), PacketID, packageData.getPassword());
        }
    }

    @Override
    protected void onMoreClicked() {
        Utility.statistics(this, FinalsChatActivity.class.getSimpleName(),
                UUGroupMemberActivity.class.getSimpleName(),"ToUUGroupMember");
        Intent intent = new Intent(FinalsChatActivity.this, UUGroupMemberActivity.class);
        intent.putExtra("TITLE", getIntent().getStringExtra("TITLE"));
        intent.putExtra("GroupID", GroupID);
        startActivityForResult(intent, 5);
    }

    private void grabSuccess(RedPacketStateModel model, String PassCode, String PacketID,
                             CustomContent tmpCustomContent, FinalsChatMemberModel tmpMemberModel) {
        // State 3 or IsRob other than 1: states 2 and 3 show the dialog, and any other state
        // copies the password. Otherwise the record list opens. For example, state 1 with IsRob 0
        // copies the password, state 2 with IsRob 0 shows the dialog, state 2 with IsRob 1 opens
        // the list, and state 3 always shows the dialog.
        if (model.getRedPacketState() == 3 || model.getIsRob() != 1) {
            if (model.getRedPacketState() == 2 || model.getRedPacketState() == 3) {
                if (mDialogApartRedPackage == null) {
                    mDialogApartRedPackage = new DialogApartRedPackage(this);
                }
                mDialogApartRedPackage.setStateMessage(model.getStateMsg(), tmpMemberModel,
                        tmpCustomContent, model.getRedPacketState());
                mDialogApartRedPackage.show();
                // Marking the grab state "1" makes onTextSubmit skip this packet from now on; the
                // list refresh redraws the message with that state.
                ChatUtil.putGrabState(PacketID, 1 + "");
                if (mChatListView != null) {
                    mChatListView.notifyChatList();
                }
                ChatUtil.RemoveRedPackageMessage(GroupID, PacketID);
            } else {
                copyRedBagPassword(PassCode);
            }
        } else {
            // The saved typed-text record is removed here as well, so the packet cannot be retried
            // by typing.
            ChatUtil.RemoveRedPackageMessage(GroupID, PacketID);
            Utility.statistics(this, FinalsChatActivity.class.getSimpleName(),
                    RedPacketListActivity.class.getSimpleName(),"ToRedPacketList");
            Intent intent = new Intent(this, RedPacketListActivity.class);
            intent.putExtra("PacketID", PacketID);
            if (tmpCustomContent != null) {
                intent.putExtra("MessageType", tmpCustomContent.getStringValue("MessageType"));
            }
            startActivityForResult(intent, 6);
        }

    }

    @Override
    protected void onTextSubmit(String word) {
        if (TalkType != 0) {
            return;
        }
        // The submitted text itself is the lookup key for a saved packet record in this group.
        String packageID = word;
        ReadPackageItem item = ChatUtil.getRedPackageMessage(GroupID, packageID);
        // Text that matches no saved record is not treated as a packet code here.
        if (item == null) {
            return;
        }
        // A missing grab state defaults to "0". Once grabSuccess or gotoRedPacketRecord stores
        // "1", typing the text again does nothing.
        if (ChatUtil.getGrabState(item.getPackageID(), "0").equals(0 + "")) {
            // The saved record's id is its packet message's id. It goes in the clickCount slot, and
            // that message's content is passed along. Type 1 selects the typed-text path in
            // GetRedPackageState.
            Message packet = ChatUtil.getRedPackageMessage(GroupID, item.getID());
            GetRedPackageState(packet != null ? (CustomContent) packet.getContent() : null, item.getID(),
                    item.getPackageID(), item.getPassCode(), 1);
        }
    }

    /**
     * 显示抢红包结果
     *
     * @param money
     * @param StateMsg
     */
    public void gotoRedPacketRecord(double money, String StateMsg, String packageID,
                                    CustomContent customContent, FinalsChatMemberModel memberModel) {
        // The grab's own content replaces the stored one, so SubmitRedBagMessageSuccess
        // rebroadcasts the packet that was just grabbed.
        this.customContent = customContent;

        if (mDialogApartRedPackage == null) {
            mDialogApartRedPackage = new DialogApartRedPackage(this);
        }
        // A positive amount rebroadcasts the packet as claimed and shows the amount; 0 or less
        // shows the server's state message using state 2.
        if (money > 0) {
            SubmitRedBagMessageSuccess();
            if (mDialogApartRedPackage != null) {
                mDialogApartRedPackage.initData(money, memberModel, this.customContent);
            }
        } else {
            if (mDialogApartRedPackage != null) {
                mDialogApartRedPackage.setStateMessage(StateMsg, memberModel, this.customContent, 2);
            }
        }
        mDialogApartRedPackage.show();

        // Stores grab state "1" under the content's "ID", the same key onTextSubmit checks.
        if (this.customContent != null) {
            ChatUtil.putGrabState(this.customContent.getStringValue("ID"), 1 + "");
        }
    }

    /**
     * Only a dialog that is showing is released; a hidden one is kept for reuse.
     */
    public void dismissDialog() {
        if (mDialogApartRedPackage != null && mDialogApartRedPackage.isShowing()) {
            mDialogApartRedPackage.onDestory();
            mDialogApartRedPackage = null;
        }
    }

    //头像点击
    @Override
    public void onItemFaceClicked(FinalsChatMemberModel itemData, int position, int mType) {
        // Member detail pages open only in group chats.
        if (TalkType != 0) {
            return;
        }

        Utility.statistics(FinalsChatActivity.this, FinalsChatActivity.class.getSimpleName(),
                WebViewtActivity.class.getSimpleName(), "ToTeamMemberDetail");
        // mType 0 opens the member detail page; any other value opens the PK detail page with the
        // member's driver id.
        if (mType == 0) {
            Utility.OpenDriverUrl(this, mApplication, itemData.getDriverName(), "TeamMemberDetail", "");
        } else {
            Utility.OpenDriverUrl(this, mApplication, itemData.getDriverName(), "TeamMemberPKDetail", itemData.getDriverID());
        }
    }

    /**
     * 点击公告
     */
    @Override
    protected void onGroupMessagePanelClick() {
        Utility.statistics(FinalsChatActivity.this, FinalsChatActivity.class.getSimpleName(),
                WebViewtActivity.class.getSimpleName(), "ToNoticeDetail");
        Utility.OpenDriverUrl(this, mApplication, "公告详情", "NoticeDetail", "");
    }


    @Override
    public void onKeyBoardStateChange(int state, int keyboveHeight, int actionBarHeight) {
        // Every keyboard state change resets the result dialog's gravity to 0, whatever the new
        // state or height.
        if (mDialogApartRedPackage != null) {
            mDialogApartRedPackage.UpdateGravity(0);
        }
    }

    @FCallback(name = FActivityLifecycleCallbacks.class)
    public void RefreshSpeakPanel() {
        // Chats whose TalkType is not 0 always allow speaking; in group chats, IsAllowSpeak equal
        // to 1 disables it and any other value enables it.
        if (TalkType != 0) {
            SetCanSpeak(true);
            return;
        }
        if (mApplication.getBaseUserInfoConfig().getIsAllowSpeak() == 1) {
            SetCanSpeak(false);
        } else {
            SetCanSpeak(true);
        }
    }

    public void UpdateGroupPersionMessage() {
        // The rotation runs only for group chats, and the flag check keeps repeated calls from
        // starting a second loop.
        if (TalkType != 0) {
            return;
        }
        if (isPlayPersonMessage) {
            return;
        }
        isPlayPersonMessage = true;

        mHandler.removeCallbacks(updatPersionRunnable);
        // post runs the runnable on the next main-loop pass, so the first queued message shows
        // without the 30 s delay.
        mHandler.post(updatPersionRunnable);
    }

    @Override
    protected FinalsChatMemberModel getMyselfHead() {
        // Only the photo is set on the returned model; every other member field keeps its default.
        FinalsChatMemberModel model = new FinalsChatMemberModel();
        model.setDriverPhoto(mApplication.getBaseAppConfig().getDriverFace());
        return model;
    }

    @FCallback(name = FActivityLifecycleCallbacks.class)
    public void refreshUnReadCount(String userName, int unReadMsgCnt) {
        boolean flag = false;
        try {
            // A null userName on this screen throws here, and the catch turns that into no match.
            flag = this.userName.equals(userName);
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        // The conversation matching this screen is stored with 0 unread; every other conversation
        // keeps the reported count.
        if (!flag) {
            mApplication.getBaseAppConfig().setUnReadSingleChatMessageCount(userName, unReadMsgCnt);
        } else {
            mApplication.getBaseAppConfig().setUnReadSingleChatMessageCount(userName, 0);
        }
    }

    @Override
    public void onItemBagDetailed(CustomContent customContent, FinalsChatMemberModel memberModel) {
        if (TalkType != 0) {
            Utility.toastGolbalMsg(FinalsChatActivity.this, "暂不支持打开");
            return;
        }
        String type = "";
        if (customContent != null) {
            type = customContent.getStringValue("MessageType");
        }
        // Only RED_BAG and UU_RED_BAG messages open the record list; a null content gives an empty
        // type, so nothing happens.
        if ("RED_BAG".equals(type) || "UU_RED_BAG".equals(type)) {
            if (mChatListView != null) {
                Utility.statistics(FinalsChatActivity.this, FinalsChatActivity.class.getSimpleName(),
                        RedPacketListActivity.class.getSimpleName(),"ToRedPacketList");
                Intent intent = new Intent(this, RedPacketListActivity.class);
                if (customContent != null) {
                    intent.putExtra("PacketID", customContent.getStringValue("ID"));
                }
                intent.putExtra("MessageType", type);
                startActivityForResult(intent, 6);
            }
        }
    }

    @Override
    protected void onCallClicked() {
        // The isNoCallMe extra decides whether a confirmation dialog comes before the call.
        boolean isNoCallMe = getIntent().getBooleanExtra("isNoCallMe", false);
        String pubUserMobile = getIntent().getStringExtra("PubUserMobile");
        if (isNoCallMe) {
            showShowNoCallDialog(pubUserMobile);
        } else {
            callPubPerson(pubUserMobile);
        }
    }

    private void callPubPerson(String pubUserMobile) {
        // An empty or missing number places no call.
        if (!TextUtils.isEmpty(pubUserMobile)) {
            Utility.CallPhone(this, pubUserMobile);
        }
    }

    private void showShowNoCallDialog(final String pubUserMobile) {
        // The dialog is created once and reused, and its texts and listener are set again on every
        // show.
        if (noCallMeDialog == null) {
            noCallMeDialog = new NoCallMeDialog(FinalsChatActivity.this,
                    0);
        }
        noCallMeDialog.setIcon(R.drawable.no_call_me_0);
        noCallMeDialog.setTitleText("用户不希望被打扰，是否继续拨打给他");
        noCallMeDialog.setSureText("确定");
        noCallMeDialog.setCancelText("取消");
        noCallMeDialog.setTitleText("下单人设置了免打扰模式\n是否继续拨打电话?");

        NoCallMeDialog.onNoCallClickListener listener = new NoCallMeDialog.onNoCallClickListener() {
            @Override
            public void onClick(Dialog dialog, int type) {
                // Type 0 cancels; any other choice places the call and then dismisses the dialog.
                if (type == 0) {
                    dialog.cancel();
                } else {
                    callPubPerson(pubUserMobile);
                    dialog.dismiss();
                }
            }
        };
        noCallMeDialog.setOnNoCallClickListener(listener);
        noCallMeDialog.show();
    }

    private void closeNoCallDialog() {
        if (noCallMeDialog != null) {
            noCallMeDialog.dismiss();
            noCallMeDialog = null;
        }
    }

    @Override
    public void isGetServerProblem() {
        // Common questions are loaded only for TalkType 1.
        if (TalkType == 1) {
            isShowServerProblem = true;
            getServerProblemData();
        }
    }

    boolean isShowServerProblem = false;

    private void getServerProblemData() {
        // Any earlier request is stopped first, and the field then holds the new one.
        StopGetServiceProblemData();
        String userID = mApplication.getBaseUserInfoConfig().getUserId();
        getCommonQuestion = new NetConnectionGetCommonQuestion(
                this, new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object who, BaseNetConnection.ResponseCode responseCode) {
                // Comparing against the current field ignores results from a request that has
                // since been replaced.
                if (who == getCommonQuestion) {
                    updateServerProblemDara(getCommonQuestion.getProblemList());
                }
            }

            @Override
            public void onFailure(Object who, BaseNetConnection.ResponseCode responseCode) {
                Utility.toastGolbalMsg(FinalsChatActivity.this, responseCode.getMessage());
            }

            @Override
            public void onCanceled(Object who) {
            }
        });
        getCommonQuestion.PostData(7, userID);
    }

    private void StopGetServiceProblemData() {
        if (getCommonQuestion != null) {
            getCommonQuestion.StopThread();
            getCommonQuestion = null;
        }
    }


    public void updateServerProblemDara(List<CommonProblemModel> list) {
        // An empty list hides the question panel; a non-empty one shows it and fills it.
        if (list.size() > 0) {
            isShowServerProblem(true);
            updateServerProblem(list);
        } else {
            isShowServerProblem(false);
        }
    }
}
