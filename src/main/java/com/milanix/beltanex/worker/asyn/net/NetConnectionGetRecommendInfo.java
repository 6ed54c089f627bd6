/*
 * Loads the invite-share panel data. PostData encrypts "3047" and posts it to the user URL.
 * ParseData passes the Body as a string to pareseJson, which parses it again, stores the
 * background image URL and rebuilds panelItems from RecUser.ShareList. shareImagePath is never set
 * by the request; the caller stores it and reads it back.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.worker.model.RecUserBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取分享部分的数据
 */
public class NetConnectionGetRecommendInfo extends NetConnectionThread {

	/**
	 * 界面解析出来的数据
	 */
	private List<RecUserBean.InviteSharePanelItem> panelItems = new ArrayList<>();
	/**
	 * Taken from RecUser.BackgroundImg. It keeps its earlier value when a reply has no RecUser.
	 */
	private String backgroundString;


	/**
	 * 分享的图片地址
	 */
	private String shareImagePath;

	public NetConnectionGetRecommendInfo(Context context,
			com.alvirel.netlib.NetConnectionThread.FRequestCallBack callback) {
		super(context, true, false, "正在获取分享链接...", callback);
	}

	@Override
	public void PostData() {
		super.PostData();
		String jsonString = null;
		try {
			jsonString = QQCrypterAll.encrypt("3047",
							mApplication.getBaseSystemConfig().getNewKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (jsonString != null) {

			ArrayList<BaseNetConnection.NameValue> paramsNameValues = new ArrayList<>();
			paramsNameValues.add(new BaseNetConnection.NameValue("Data", jsonString));
			super.PostData(mApplication.getBaseSystemConfig() .getUserUrl(), 1, paramsNameValues);

		} else {
			if (mCallback != null) {
				mCallback.onFailure(this, BaseNetConnection.ResponseCode.getEncryptError());
			}
		}
	
	}

	@Override
	protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode result) throws Exception {
		JSONObject responseObject = result.getJsonObject();
		// Body is read as a string and parsed again in pareseJson.
		if (!responseObject.isNull("Body")) {
			pareseJson(responseObject.optString("Body",""));
		}
		return super.ParseData(result);
	}

	/**
	 * The list is cleared first, so a missing RecUser or a parse error yields an empty list. An
	 * exception partway through leaves only the items added before it.
	 */
	private void pareseJson(String jsonStr){

		if (panelItems!=null){
			panelItems.clear();
		}
		try{
			JSONObject recUserJsonObject = new JSONObject(jsonStr);
			if(recUserJsonObject.isNull("RecUser")){//没有结构，退出
				return;
			}
			JSONObject jsonObject = recUserJsonObject.optJSONObject("RecUser");
			backgroundString = jsonObject.optString("BackgroundImg");
			JSONArray jsonarray = jsonObject.optJSONArray("ShareList");
			if(jsonarray != null){
				for(int i=0 ; i< jsonarray.length();i++){//遍历
					JSONObject jsonObject2 = jsonarray.optJSONObject(i);

					// Array elements that are not JSON objects are skipped.
					if(jsonObject2==null){
						continue;
					}
					int type = jsonObject2.optInt("ShareType");
					//type为7时，未获取到JIMGid则不显示
					if (type==7&&0==mApplication.getBaseAppConfig().getJIMGid()){
						continue;
					}
					String iconImg = jsonObject2.optString("IconImg");
					String shareName = jsonObject2.optString("ShareName");
					String shareUrl = jsonObject2.optString("ShareUrl");
					String shareIcon = jsonObject2.optString("ShareIcon");
					String shareTitle = jsonObject2.optString("ShareTitle");
					String shareContent = jsonObject2.optString("ShareContent");

					RecUserBean.InviteSharePanelItem item = new RecUserBean.InviteSharePanelItem();

					item.setIconImg(iconImg);
					item.setShareType(type);
					item.setShareName(shareName);
					item.setShareUrl(shareUrl);
					item.setShareTitle(shareTitle);
					item.setShareContent(shareContent);

					if (shareIcon.startsWith("http")){
						item.setShareIcon(shareIcon);
					}
					panelItems.add(item);
				}

			}

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public List<RecUserBean.InviteSharePanelItem> getPanelItems() {
		return panelItems;
	}


	public String getBackgroundString() {
		return backgroundString;
	}


	/**
	 * Not filled by this request; it returns whatever the caller last passed to setShareImagePath.
	 */
	public String getShareImagePath() {
		return shareImagePath;
	}

	public void setShareImagePath(String shareImagePath) {
		this.shareImagePath = shareImagePath;
	}
}
