/*
 * Looks up a chat-group member's IM account and, if one matches, posts an encrypted mute/unmute
 * request to the IM URL from the system config. setNoSpeak stores the bean and fetches the group's
 * members asynchronously. The callback finds the member whose account name, taken after its first
 * "_", parses to the driver ID of the member passed to the constructor. It then calls PostData,
 * which encrypts the bean's comma string and sends it as the "Data" parameter.
 * UpdateGroupMemberModel copies the bean's Action onto that member, and the getters expose the
 * matched name and action.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupMembersCallback;
import cn.jpush.im.android.api.model.UserInfo;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.push.chat.GroupMemberModel;
import com.milanix.beltanex.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 禁言业务
 *
 */
public class NetConnectionNoSpeak extends NetConnectionThread {
    /**
     * Set by setNoSpeak and read by the callback, UpdateGroupMemberModel and getAction; null until
     * setNoSpeak runs.
     */
    private NoSpeakBean noSpeakBean;
    /**
     * Member passed at construction; its driver ID is the lookup key, and UpdateGroupMemberModel
     * writes the new speak state into it.
     */
    GroupMemberModel item = null;
    /**
     * Full IM account name of the matched member; while it is empty the request is not sent and a
     * toast is shown instead.
     */
    private String UserName = "";

    public NetConnectionNoSpeak(Context context,
                                com.alvirel.netlib.NetConnectionThread.FRequestCallBack f, GroupMemberModel item) {
        super(context, true, false, "正在获取，请稍候...", f);
        this.item = item;
    }

    public void setNoSpeak(long GroupId, NoSpeakBean noSpeakBean) {
        this.noSpeakBean = noSpeakBean;
        // The member list arrives later in gotResult, so the request is posted from the callback,
        // not from this method.
        JMessageClient.getGroupMembers(GroupId, new GetGroupMembersCallback() {
            @Override
            public void gotResult(int status, String desc, List<UserInfo> members) {
                // A null list ends the lookup silently, with no toast and no request.
                if (members == null) {
                    return;
                }
                for (int i = 0; i < members.size(); i++) {
                    UserInfo info = members.get(i);
                    if (info == null) {
                        continue;
                    } else {
                        String username = info.getUserName();
                        // Kept unchanged when there is no underscore, so the whole account name is
                        // parsed as the ID.
                        String newuername = new String(username);
                        try {
                            String split = "_";
                            if (username.indexOf(split) != -1) {
                                // Only the first underscore splits: "drv_1024" gives index 3, temp
                                // 4 and "1024", while "a_b_7" gives "b_7", which then fails to
                                // parse.
                                int temp = username.indexOf(split) + split.length();
                                newuername = username.substring(temp);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Stays -1 when parsing fails, so the comparison below is against "-1".
                        int driverId = -1;

                        try {
                            driverId = Integer.parseInt(newuername);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Compares the parsed int as text, so an account suffix "007" becomes "7"
                        // and matches a driver ID of "7"; the first match ends the loop.
                        if (String.valueOf(driverId).equals(item.getDriverID())) {
                            UserName = info.getUserName();
                            break;
                        }

                    }
                }
                if (!TextUtils.isEmpty(UserName)) {
                    PostData(NetConnectionNoSpeak.this.noSpeakBean);
                } else {
                    Utility.toastGolbalMsg(mContext, "找不到此用户，无法操作");
                }
            }
        });
    }

    public void PostData(NoSpeakBean noSpeakBean) {
        super.PostData();
        String newkey = null;
        try {
            newkey = com.alvirel.common.QQCrypterAll.encrypt(noSpeakBean.toString(), mApplication.getBaseSystemConfig().getNewKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (newkey != null) {
            List<BaseNetConnection.NameValue> params = new ArrayList<BaseNetConnection.NameValue>();
            params.add(new BaseNetConnection.NameValue("Data", newkey));
            super.PostData(mApplication.getBaseSystemConfig().getIMUrl(), 1, params);
        } else {
            // A failed encryption leaves newkey null, and no request is sent; the callback gets an
            // encryption error instead.
            if (mCallback != null)
                mCallback.onFailure(NetConnectionNoSpeak.this,
                        BaseNetConnection.ResponseCode.getEncryptError());
        }
    }

    /**
     * 更新成员的禁言状态
     */
    public void UpdateGroupMemberModel() {
        if (item != null && noSpeakBean != null) {
            item.setIsAllowSpeak(noSpeakBean.Action);
        }
    }

    /**
     * Request payload whose toString output is the plaintext that PostData encrypts.
     */
    public static class NoSpeakBean {
        String ReceiveUserID = "";
        String GroupID = "";
        int Action = 0;

        public NoSpeakBean(
                String ReceiveUserID, String GroupID, int Action
        ) {
            this.ReceiveUserID = ReceiveUserID;
            this.GroupID = GroupID;
            this.Action = Action;
        }


        // 格式：功能码,接收用户ID,群组ID,操作
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            // For ReceiveUserID "u1", GroupID "g9" and Action 1 this yields "11005,u1,g9,1".
            builder.append(11005).append(",").append(ReceiveUserID).append(",").append(GroupID).append(",").append(Action);
            return builder.toString();
        }
    }

    public String getUserName() {
        return UserName;
    }

    public GroupMemberModel getGroupMemberModel() {
        return item;
    }

    /**
     * Returns 0 when setNoSpeak has not been called.
     */
    public int getAction() {
        if (noSpeakBean != null) {
            return noSpeakBean.Action;
        } else {
            return 0;
        }
    }
}
