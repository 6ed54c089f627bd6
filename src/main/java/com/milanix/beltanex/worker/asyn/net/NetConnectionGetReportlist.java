package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.worker.model.ReportModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能:获取订单的举报记录（3054）
 */
public class NetConnectionGetReportlist extends NetConnectionThread {

	List<ReportModel> list = new ArrayList<ReportModel>();

	public NetConnectionGetReportlist(Context context, com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback) {
		super(context, false, false, "", callback);
	}

	public void PostData(String billId) {
		super.PostData();
		String encrypt = null;
		try {
			encrypt = QQCrypterAll.encrypt("3054," + billId, mApplication.getBaseSystemConfig().getNewKey());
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
		JSONArray array = body != null ? body.optJSONArray("ReportList") : null;
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				ReportModel model = new ReportModel();
				model.setReportNote(item.optString("ReportNote"));
				model.setReportTime(item.optString("ReportTime"));
				model.setReportResult(item.optInt("ReportResult"));
				list.add(model);
			}
		}
		return super.ParseData(code);
	}

	public List<ReportModel> getList() {
		return list;
	}
}
