/*
 * Requests the invite-sharing panel data for one of two variants and keeps the parsed result for
 * callers to read through the getters. PostData records the variant in Select, encrypts a fixed
 * request code with the session key from the system config and posts it to the user URL; if
 * encryption gives null, the callback receives an encrypt error instead. When the response
 * arrives, ParseData passes the Body text to pareseJson, which fills the panel items, background
 * fields and rule page URL before the base parse runs. Until a response is parsed, the getters
 * return the initial empty list and nulls.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;

import com.alvirel.common.QQCrypterAll;
import com.alvirel.dialog.InviteSharePanel;
import com.alvirel.net.NetConnectionThread;
import com.alvirel.netlib.BaseNetConnection;
import com.milanix.beltanex.lib.util.FormatUtile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetConGetInviteInfo extends NetConnectionThread {

	private List<InviteSharePanel.InviteSharePanelItem> panelItems = new ArrayList<InviteSharePanel.InviteSharePanelItem>();
	private String backgroundString;

	private String backgroundColor;
	/**
	 * 1 selects the RecDriver object and 0 selects RecUser; any other value leaves body null, so
	 * nothing is parsed and the list stays empty after being cleared.
	 */
	int Select = 1;
	private String InvitationRulePageUrl;

	public NetConGetInviteInfo(Context context, com.alvirel.netlib.NetConnectionThread.FRequestCallBack fRequestCallBack) {
		super(context, true, true, "正在获取，请稍候...", fRequestCallBack);
	}
	
	public void PostData(int select){
		// Stored before sending because the parse step runs later and reads it to choose which
		// branch of the response to use.
		Select = select;
		String neword = null;
		try {
			neword = QQCrypterAll.encrypt("3057", mApplication.getBaseSystemConfig().getNewKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null result means the encryption threw; the request is then never sent and only the
		// failure callback fires, if one is set.
		if(neword != null){
			List<BaseNetConnection.NameValue> data = new ArrayList<BaseNetConnection.NameValue>();
			data.add(new BaseNetConnection.NameValue("Data", neword));
			super.PostData(mApplication.getBaseSystemConfig().getUserUrl(), 1, data);
		}else{
			if(mCallback != null){
				mCallback.onFailure(this, BaseNetConnection.ResponseCode.getEncryptError());
			}
		}
	}

	@Override
	protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode resCode) throws Exception {
		JSONObject json = resCode.getJsonObject();
		// Body is read as text and parsed again from that text, so a Body given as an object or a
		// string both reach pareseJson.
		if (!json.isNull("Body")) {
			pareseJson(json.optString("Body",""));
		}
		return super.ParseData(resCode);
	}

	private void pareseJson(String jsonString) {
		// Cleared on every parse so a repeated request replaces items rather than appending; an
		// exception partway through keeps the items added before it.
		if (panelItems != null) {
			panelItems.clear();
		}
		try {
			JSONObject root = new JSONObject(jsonString);
			JSONObject body = null;
			if(Select == 1){
				if(root.has("RecDriver")){
					body = root.optJSONObject("RecDriver");
				}
			}else if(Select == 0){
				if(root.has("RecUser")){
					body = root.optJSONObject("RecUser");
				}
			}
			if (body != null) {
				backgroundString = body.optString("BackgroundImg");
				backgroundColor = body.optString("BackgroundColor");

				InvitationRulePageUrl = body.optString("InvitationRulePageUrl");
				
				JSONArray list = body.optJSONArray("ShareList");
				if (list != null) {
					for (int i = 0; i < list.length(); i++) {
						JSONObject json = list.optJSONObject(i);
						if (json != null) {
							int shareType = json.optInt("ShareType");
							String iconImg = json.optString("IconImg");
							String shareName = json.optString("ShareName");
							String shareUrl = json.optString("ShareUrl");
							String shareIcon = json.optString("ShareIcon");
							// The URL is first rewritten by FormatUtile.replaceWebUr, then the
							// {$pcode} placeholder is filled with the user's code, e.g.
							// "...?c={$pcode}" becomes "...?c=ABC" for code ABC.
							shareUrl = FormatUtile.replaceWebUr(shareUrl,
									mApplication);
							shareUrl = shareUrl.replace("{$pcode}", mApplication.
									getBaseUserInfoConfig().getPCode());
							String shareTitle = json.optString("ShareTitle");
							String shareContent = json.optString("ShareContent");
							InviteSharePanel.InviteSharePanelItem savePanelItem = new InviteSharePanel.InviteSharePanelItem();
							savePanelItem.setIconImg(iconImg);
							savePanelItem.setShareType(shareType);
							savePanelItem.setShareName(shareName);
							savePanelItem.setShareUrl(shareUrl);
							savePanelItem.setShareTitle(shareTitle);
							savePanelItem.setShareContent(shareContent);
							// Only icons given as absolute http or https URLs are kept; otherwise
							// the item's share icon stays unset.
							if (shareIcon.startsWith("http")){
								savePanelItem.setShareIcon(shareIcon);
							}
							panelItems.add(savePanelItem);
						}
					}
				}
			}
		} catch (Exception e) {
			// A parse error is only logged; ParseData still goes on to the base parse.
			e.printStackTrace();
		}
	}

	public List<InviteSharePanel.InviteSharePanelItem> getPanelItems() {
		return panelItems;
	}

	public String getBackgroundString() {
		return backgroundString;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public String getInvitationRulePageUrl() {
		return InvitationRulePageUrl;
	}
}
