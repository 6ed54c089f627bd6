package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.wt.beltanex.worker.redpackage.MyGrabInfoModel;
import com.wt.beltanex.worker.redpackage.RedPacketGrabInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能:获取红包领取记录（11004，IM地址）
 */
public class NetConnectionGetRedPacketList extends NetConnectionThread {

	List<RedPacketGrabInfo> list = new ArrayList<RedPacketGrabInfo>();

	MyGrabInfoModel model = new MyGrabInfoModel();

	public NetConnectionGetRedPacketList(Context context, com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback) {
		super(context, false, false, "", callback);
	}

	public void PostData(String packetID, String groupID, String pageIndex) {
		super.PostData();
		String encrypt = null;
		try {
			encrypt = QQCrypterAll.encrypt("11004," + packetID + "," + groupID + "," + pageIndex,
					mApplication.getBaseSystemConfig().getNewKey());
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
			model.setRedPacketState(body.optInt("RedPacketState", 1));
			model.setMyGrabMoney(body.optDouble("MyGrabMoney", 0));
			model.setSendUserPhoto(body.optString("SendUserPhoto"));
			model.setSendUserName(body.optString("SendUserName"));
			model.setRedPacketName(body.optString("RedPacketName"));
			model.setNote(body.optString("Note"));
			JSONArray array = body.optJSONArray("GrabList");
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				RedPacketGrabInfo info = new RedPacketGrabInfo();
				info.setPhoto(item.optString("Photo"));
				info.setRedPacketDriverName(item.optString("RedPacketDriverName"));
				info.setRedPacketTime(item.optString("RedPacketTime"));
				info.setRedPacketMoney(item.optDouble("RedPacketMoney", 0));
				info.setIsBest(item.optInt("isBest"));
				list.add(info);
			}
		}
		return super.ParseData(code);
	}

	public List<RedPacketGrabInfo> getList() {
		return list;
	}

	public MyGrabInfoModel getModel() {
		return model;
	}
}
