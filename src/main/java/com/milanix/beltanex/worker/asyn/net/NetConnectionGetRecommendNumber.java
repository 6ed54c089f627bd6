package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.worker.view.InviteListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能:查询推荐列表（3055）。step 0:推荐人数, 1:收益详情; select:查询类型
 */
public class NetConnectionGetRecommendNumber extends NetConnectionThread {

	List<InviteListView.InviteBean> inviteBeanList = new ArrayList<InviteListView.InviteBean>();

	String Summary = "";

	int Type;

	String RecordDesc = "";

	public NetConnectionGetRecommendNumber(Context context, com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback) {
		super(context, false, false, "", callback);
	}

	public void PostData(int step, int select) {
		super.PostData();
		String encrypt = null;
		try {
			encrypt = QQCrypterAll.encrypt("3055," + step + "," + select, mApplication.getBaseSystemConfig().getNewKey());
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
		super.PostData(mApplication.getBaseSystemConfig().getUserUrl(), 1, pair);
	}

	@Override
	protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode code) throws Exception {
		JSONObject body = code.getJsonObject().optJSONObject("Body");
		if (body != null) {
			Summary = body.optString("Summary");
			Type = body.optInt("Type");
			RecordDesc = body.optString("RecordDesc");
			JSONArray array = body.optJSONArray("InviteList");
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				InviteListView.InviteBean bean = new InviteListView.InviteBean();
				bean.setMobile(item.optString("Mobile"));
				bean.setMsgRemind(item.optString("MsgRemind"));
				bean.setInviteState(item.optString("InviteState"));
				bean.setRegisterDate(item.optString("RegisterDate"));
				bean.setAwardDesc(item.optString("AwardDesc"));
				bean.setAwardType(item.optString("AwardType"));
				bean.setAwardValue(item.optString("AwardValue"));
				inviteBeanList.add(bean);
			}
		}
		return super.ParseData(code);
	}

	public List<InviteListView.InviteBean> getInviteBeanList() {
		return inviteBeanList;
	}

	public String getSummary() {
		return Summary;
	}

	public int getType() {
		return Type;
	}

	public String getRecordDesc() {
		return RecordDesc;
	}
}
