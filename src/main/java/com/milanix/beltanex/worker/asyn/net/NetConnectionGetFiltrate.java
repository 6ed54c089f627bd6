/*
 * Fetches grouped address lists and converts Body.AddressList into FiltrateBean objects. PostData
 * encrypts a fixed command number with the config key and posts it to getUserUrl(1). ParseData
 * passes Body to ParseJson, which makes one bean per group and calls ParseJsonList to attach that
 * group's addresses. Results collect in datas, which getListData returns.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.worker.bean.FiltrateBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetConnectionGetFiltrate extends NetConnectionThread {

	/**
	 * Appended to by each parse and not cleared anywhere in this class.
	 */
	private List<FiltrateBean> datas = new ArrayList<FiltrateBean>();

	public NetConnectionGetFiltrate(Context context,
			com.alvirel.netlib.NetConnectionThread.FRequestCallBack rsCallBack) {
		super(context, false, false, "", rsCallBack);
	}

	@Override
	public void PostData() {
		super.PostData();
		String data = null;
		try {
			data = QQCrypterAll.encrypt("4001", mApplication
					.getBaseSystemConfig().getNewKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (data != null) {
			List<BaseNetConnection.NameValue> list = new ArrayList<BaseNetConnection.NameValue>();
			list.add(new BaseNetConnection.NameValue("Data", data));
			super.PostData(mApplication.getBaseSystemConfig().getUserUrl(1),
					1, list);
		} else {
			if (mCallback != null) {
				mCallback.onFailure(this,
						BaseNetConnection.ResponseCode.getEncryptError());
			}
		}
	}

	@Override
	protected BaseNetConnection.ResponseCode ParseData(
			BaseNetConnection.ResponseCode responseCode) throws Exception {
		JSONObject jsonObject = responseCode.getJsonObject();
		if (jsonObject != null) {
			if (!jsonObject.isNull("Body")) {
				ParseJson(jsonObject.optJSONObject("Body"));
			}
		}
		return super.ParseData(responseCode);
	}

	private void ParseJson(JSONObject jsonObject) {
		// optJSONObject returns null when Body is not an object, in which case nothing is added.
		if (jsonObject != null) {
			JSONArray jsonArray = jsonObject.optJSONArray("AddressList");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					// optJSONObject returns null for an element that is not an object, so such
					// elements are skipped instead of throwing.
					JSONObject jObj = jsonArray.optJSONObject(i);
					if (jObj != null) {
						FiltrateBean bean = new FiltrateBean();
						bean.setGroupId(jObj.optInt("GroupId"));
						bean.setGroupName(jObj.optString("GroupName"));
						ParseJsonList(jObj.optJSONArray("GroupAddressList"),
								bean);
						datas.add(bean);
					}
				}
			}
		}
	}

	private void ParseJsonList(JSONArray jsonArray, FiltrateBean bean) {
		// When GroupAddressList is missing, the bean's address list is left unset rather than set
		// to an empty list.
		if (jsonArray != null) {
			List<FiltrateBean.GroupAddressListBean> ls = new ArrayList<FiltrateBean.GroupAddressListBean>();
			for (int k = 0; k < jsonArray.length(); k++) {
				JSONObject jb = jsonArray.optJSONObject(k);
				if (jb != null) {
					FiltrateBean.GroupAddressListBean obj = new FiltrateBean.GroupAddressListBean();
					// Missing numeric keys become 0 through optInt, and missing text keys become
					// "" through optString.
					obj.setAddressId(jb.optInt("AddressId"));
					obj.setAddressName(jb.optString("AddressName"));
					obj.setDetailAddress(jb.optString("DetailAddress"));
					obj.setGenderLimit(jb.optInt("GenderLimit"));
					obj.setLoc(jb.optString("Loc"));
					ls.add(obj);
				}
			}
			bean.setGroupAddressList(ls);
		}
	}

	/**
	 * Only delegates to the base class.
	 */
	@Override
	public void StopThread() {
		super.StopThread();
	}

	public List<FiltrateBean> getListData() {
		return datas;
	}
}
