package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.alvirel.uuchat.model.FinalsChatMemberModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

/**
 * 功能:抢红包。type 1:聊天群红包（11002，IM地址）, type 2:首页小红包（3056）
 */
public class NetConnectionGrabRedPackage extends NetConnectionThread {

	int messageID;

	long jGroupId;

	int type;

	String PacketID = "";

	double GrabMoney = 0;

	String StateMsg = "";

	public NetConnectionGrabRedPackage(Context context, int messageID, long jGroupId, int type,
			com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback) {
		super(context, true, false, "正在交互，请稍候...", callback);
		this.messageID = messageID;
		this.jGroupId = jGroupId;
		this.type = type;
	}

	public void PostData(String packetID, String groupID, String passCode) {
		super.PostData();
		PacketID = packetID;
		String encrypt = null;
		try {
			encrypt = QQCrypterAll.encrypt((type == 2 ? "3056," : "11002,") + packetID + "," + groupID + ","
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
		super.PostData(type == 2 ? mApplication.getBaseSystemConfig().getUserUrl()
				: mApplication.getBaseSystemConfig().getIMUrl(), 1, pair);
	}

	@Override
	protected BaseNetConnection.ResponseCode doInBackground(String... params) {
		BaseNetConnection.ResponseCode code = super.doInBackground(params);
		// StateMsg is read on refusals too, where ParseData does not run.
		JSONObject json = code.getJsonObject();
		JSONObject body = json != null ? json.optJSONObject("Body") : null;
		if (body != null) {
			GrabMoney = body.optDouble("GrabMoney", 0);
			StateMsg = body.optString("StateMsg");
		}
		return code;
	}

	/**
	 * Drops the grabbed small packet from the pending list.
	 */
	public void UpdateSmallRedPackage() {
		List<String> list = mApplication.getBaseUserInfoConfig().getSmallRedPackageList();
		list.remove(PacketID);
		mApplication.getBaseUserInfoConfig().SaveSmallRedPackageList();
	}

	private Message getMessage() {
		Conversation conversation = JMessageClient.getGroupConversation(jGroupId);
		return conversation != null ? conversation.getMessage(messageID) : null;
	}

	public CustomContent getCustomContent() {
		Message message = getMessage();
		if (message != null && message.getContent() instanceof CustomContent)
			return (CustomContent) message.getContent();
		return null;
	}

	public FinalsChatMemberModel getMemberModel() {
		Message message = getMessage();
		if (message == null || message.getFromUser() == null)
			return null;
		return mApplication.getBaseUserInfoConfig().getFinalsChatMemberModel(message.getFromUser().getUserName());
	}

	public double getGrabMoney() {
		return GrabMoney;
	}

	public String getStateMsg() {
		return StateMsg;
	}

	public String getPacketID() {
		return PacketID;
	}
}
