package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.uuchat.model.FinalsChatMemberModel;
import com.wt.beltanex.worker.redpackage.RedPacketStateModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

/**
 * 功能:查询聊天红包状态（11003，IM地址）。type 0:点击红包, 1:输入口令
 */
public class NetConnectionGetRedPacketState extends NetConnectionThread {

	long jGroupId;

	CustomContent customContent;

	int messageID;

	int type;

	String PacketID = "";

	String GroupID = "";

	String Password = "";

	RedPacketStateModel model = new RedPacketStateModel();

	public NetConnectionGetRedPacketState(Context context, long jGroupId, CustomContent customContent,
			int messageID, int type, com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback) {
		super(context, true, false, "正在交互，请稍候...", callback);
		this.jGroupId = jGroupId;
		this.customContent = customContent;
		this.messageID = messageID;
		this.type = type;
	}

	public void PostData(String packetID, String groupID, String passCode) {
		super.PostData();
		PacketID = packetID;
		GroupID = groupID;
		Password = passCode;
		String encrypt = null;
		try {
			encrypt = QQCrypterAll.encrypt("11003," + packetID + "," + groupID + ","
					+ java.net.URLEncoder.encode(passCode, "UTF-8"), mApplication.getBaseSystemConfig().getNewKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (encrypt == null) {
			if (mCallback != null) {
				mCallback.onFailure(this, BaseNetConnection.ResponseCode.getEncryptError());
			}
			return;
		}
		List<BaseNetConnection.NameValue> pair = new ArrayList<BaseNetConnection.NameValue>();
		pair.add(new BaseNetConnection.NameValue("Data", encrypt));
		super.PostData(mApplication.getBaseSystemConfig().getIMUrl(), 1, pair);
	}

	@Override
	protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode code) throws Exception {
		JSONObject body = code.getJsonObject().optJSONObject("Body");
		if (body != null) {
			model.setRedPacketState(body.optInt("RedPacketState"));
			model.setStateMsg(body.optString("StateMsg"));
			model.setIsRob(body.optInt("IsRob"));
			model.setRedPacketType(body.optInt("RedPacketType"));
		}
		return super.ParseData(code);
	}

	public FinalsChatMemberModel getMemberModel() {
		Conversation conversation = JMessageClient.getGroupConversation(jGroupId);
		Message message = conversation != null ? conversation.getMessage(messageID) : null;
		if (message == null || message.getFromUser() == null)
			return null;
		return mApplication.getBaseUserInfoConfig().getFinalsChatMemberModel(message.getFromUser().getUserName());
	}

	public RedPacketStateModel getModel() {
		return model;
	}

	public CustomContent getCustomContent() {
		return customContent;
	}

	public int getMessageID() {
		return messageID;
	}

	public long getJGrouID() {
		return jGroupId;
	}

	public String getPassword() {
		return Password;
	}

	public String getPacketID() {
		return PacketID;
	}

	public String getGroupID() {
		return GroupID;
	}

	public int getType() {
		return type;
	}
}
