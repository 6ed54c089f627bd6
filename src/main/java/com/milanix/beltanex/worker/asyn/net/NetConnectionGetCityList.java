/*
 * Loads the list of open cities, trying a local encrypted cache file before a network request.
 * PostData encrypts the request, sends it as a single "Data" parameter and passes the cache file's
 * path along to the base request. doInBackground first reads and decrypts that file, and only
 * takes the base network path when the content is not JSON or fails to parse. ParseData runs on
 * the result from either source: it stores the raw city array in the app's city config and fills a
 * map of cities keyed by name, which callers read through getOpenCityBeanList.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;
import android.text.TextUtils;

import com.alvirel.common.EncryptionUtils;
import com.alvirel.common.FileUtils;
import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.lib.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetConnectionGetCityList extends NetConnectionThread {

	/**
	 * Holder for one city entry; its fields stay 0 and empty strings until set.
	 */
	public static class OpenCityBean {
		int CityID = 0;
		String CityName = "";
		String AgentID = "";
		public int getCityID() {
			return CityID;
		}
		public void setCityID(int cityID) {
			CityID = cityID;
		}
		public String getCityName() {
			return CityName;
		}
		public void setCityName(String cityName) {
			CityName = cityName;
		}
		public String getAgentID() {
			return AgentID;
		}
		public void setAgentID(String agentID) {
			AgentID = agentID;
		}
		
		
	}

	/**
	 * Keyed by city name, so when two entries share a name only the last one parsed is kept.
	 */
	Map<String, OpenCityBean> openCityBeanList = null;

	public NetConnectionGetCityList(Context context,
			com.alvirel.netlib.NetConnectionThread.FRequestCallBack rsCallBack) {
		super(context, false, false, "正在交互请稍后。。。", rsCallBack);
		openCityBeanList = new HashMap<String, OpenCityBean>();
	}

	@Override
	public void PostData() {
		super.PostData();
		String data = null;
		try {
			data = QQCrypterAll.encrypt("1013", "API_KEY_PLACEHOLDER");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When encryption threw, data stays null, and the caller is told through onFailure with an
		// encryption error instead of a request being sent.
		if (data != null) {
			List<BaseNetConnection.NameValue> names = new ArrayList<BaseNetConnection.NameValue>();
			names.add(new BaseNetConnection.NameValue("Data", data));
			File file = getCityFile();
			String filePath = "";
			if(file != null ){
				filePath = file.getAbsolutePath();
			}
			super.PostData(mApplication.getBaseSystemConfig().getBaseUrl(), 1,
					names, 0, null, filePath);
		} else {
			if (mCallback != null) {
				mCallback.onFailure(this, BaseNetConnection.ResponseCode.getEncryptError());
			}
		}
	}

	@Override
	protected BaseNetConnection.ResponseCode doInBackground(String... params) {
		BaseNetConnection.ResponseCode res = BaseNetConnection.ResponseCode.UnKnownError();
		String content = "";
		File file = getCityFile();
		if (file != null && file.exists()) {
			content = FileUtils.readFileContent(file);
		}
		if(!TextUtils.isEmpty(content)){
			content = EncryptionUtils.getInstance(this.mContext).decrypt(
					"FILE_KEY_PLACEHOLDER", content);
		}
		// When the cached content is not accepted as JSON, the base network request is made
		// instead.
		if(Utility.isJson(content)){
			try {
				JSONObject obj = new JSONObject(content);
				res.setJsonObject(obj);
				// State and code are set to 1 before ParseData so the cached result carries a
				// success status.
				res.setState(1);
				res.setCode(1);
				res = ParseData(res);
			} catch (Exception e) {
				// A cache that fails to parse is deleted so later calls do not read it again. This
				// call then falls back to the network request.
				if (file != null) {
					try {
						file.delete();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
				e.printStackTrace();
				// Drops any cities added by the failed parse so they do not mix with the network
				// result.
				openCityBeanList.clear();
				res = super.doInBackground(params);
			}
		}else{
			res = super.doInBackground(params);
		}
		return res;
	}

	/**
	 * Always returns a File object under the app's file directory; the file may not exist yet,
	 * which callers check with exists().
	 */
	private File getCityFile() {
		File file = new File(FileUtils.getAppFile(mContext), "city_list.cfg");
		return file;
	}

	@Override
	protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode responseCode)
			throws Exception {
		JSONObject jsonObject = responseCode.getJsonObject();
		if (jsonObject != null) {
			if (!jsonObject.isNull("Body")) {
				jsonObject = jsonObject.optJSONObject("Body");
				JSONArray array = jsonObject.optJSONArray("OpenCitylist");
				if(array != null){
					// The whole array is stored as text, including any "default" entry that the
					// loop below leaves out of the map.
					mApplication.getBaseCityConfig().setOpenCityNameList(array.toString());
				}
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						String cityName = obj.optString("CityName");
						if(!"default".equals(cityName)){
							OpenCityBean bean = getOpenCityBean(obj, cityName);
							openCityBeanList.put(bean.getCityName(), bean);
						}
					}
				}
			}
		}
		return super.ParseData(responseCode);
	}

	/**
	 * A missing CityID becomes 0 and a missing AgentID an empty string, because optInt and
	 * optString fall back to a default rather than throw.
	 */
	public static OpenCityBean getOpenCityBean(JSONObject obj, String cityName) {
		OpenCityBean bean = new OpenCityBean();
		bean.setCityID(obj.optInt("CityID",0));
		bean.setCityName(cityName);
		bean.setAgentID(obj.optString("AgentID"));
		return bean;
	}

	public Map<String, OpenCityBean> getOpenCityBeanList() {
		return openCityBeanList;
	}
}
