/*
 * Receives JMessage message and login-state events, turns them into calls on ChatUtil, and keeps a
 * per-group record of red-bag messages in SharedPreferences. A group message first passes through
 * UpDataReadPackage, which may add an item and rewrite the stored data through SaveInfo. It then
 * goes to ChatUtil.onNewMessage with an unread count and a preview string from getMessageStr. The
 * map mReadBagList is shared by event handling and SaveRedPackageInfo; RetoreInfo fills it in the
 * constructor, and every change writes the whole map back.
 */
package com.alvirel.uuchat.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class FinalsChatNotificationClickEvent {
	Context context;
	SharedPreferences mPreferences;
	/**
	 * Keyed by group ID as a string. Each list holds its newest item first, because additions are
	 * inserted at index 0. LinkedHashMap keeps keys in insertion order, so SaveInfo writes groups
	 * in that order.
	 */
	Map<String, List<ReadPackageItem>> mReadBagList; //红包列表

	public FinalsChatNotificationClickEvent(Context context) {
		this.context = context;
		
		mPreferences = context.getSharedPreferences("FinalsChatNotificationClickEvent", 0);
		
		mReadBagList = new LinkedHashMap<String, List<ReadPackageItem>>();
		
		// Must follow creating the map, because RetoreInfo does nothing while mReadBagList is
		// null.
		RetoreInfo();
	}
	
	/**
	 * One counter of custom-type messages across all group conversations, added on top of the SDK
	 * unread count; only setUnreadMsgCount clears it.
	 */
	int customentUnCount = 0;
	/**
	 * 收到消息
	 * @param event
	 */
	public void onEventMainThread(MessageEvent event) {
		if (event == null) {
			return;
		}
		
		final Message message = event.getMessage();
		if (message == null) return;
		
		Object obj = message.getTargetInfo();
        if (obj instanceof GroupInfo) {
        	GroupInfo groupInfo = (GroupInfo) obj;
        	
        	// Red-bag bookkeeping runs before the conversation lookup, so it happens even when no
        	// group conversation is found.
        	UpDataReadPackage(message, String.valueOf(groupInfo.getGroupID()), "");
        	
        	Conversation conversation = JMessageClient.getGroupConversation(groupInfo.getGroupID());
    		if(conversation != null) {
        		//自定义类型消息另外计入未读数
        		if(message.getContentType() == ContentType.custom) {
        			// Counted only when a conversation exists, and never for single chats.
        			customentUnCount ++;
        		}
        		
    			// 0 marks a group chat, with empty user name and app key. For example, 3 SDK
    			// unread plus 2 custom gives 5.
    			ChatUtil.onNewMessage(0, groupInfo.getGroupID(), "", "", conversation.getUnReadMsgCnt() + customentUnCount, getMessageStr(message));
    		}
        }
        else if (obj instanceof UserInfo) {
        	UserInfo userInfo = (UserInfo) obj;
        	Conversation conversation = JMessageClient.getSingleConversation(userInfo.getUserName(), userInfo.getAppKey());
    		if(conversation != null) {				
    			// 1 marks a single chat; the group ID is 0 and the count is the SDK's alone.
    			ChatUtil.onNewMessage(1, 0, userInfo.getUserName(), userInfo.getAppKey(), conversation.getUnReadMsgCnt(), getMessageStr(message));
    		}
        }
        else {
        	Log.e("Finals", "未知消息类型");
        }
	}
	
	/**
	 * Returns the body for text messages, a bracketed placeholder for every other type, and an
	 * empty string for a null message.
	 */
	private String getMessageStr(Message message) {
		String sMsg = "";
		
		if(message != null) {
			switch (message.getContentType()) {
				case text:
					TextContent txt = (TextContent)message.getContent();
					sMsg = txt.getText();
					break;
				case image:
					sMsg = "[图片]";
					break;
				case voice:
					sMsg = "[语音]";
					break;
				case location:
					sMsg = "[位置]";
					break;
				case custom:
					sMsg = "[自定义消息]";
					break;
				default:
					sMsg = "[其他]";
					break;
			}
		}
		return sMsg;
	}
	
	/**
	 * 登录状态
	 * @param event
	 */
    public void onEvent(LoginStateChangeEvent event){
    	if(event == null) {
    		Log.e("Finals", "登录信息为空");
    		return;
    	}
    	
    	LoginStateChangeEvent.Reason reason = event.getReason();
    	if(reason == null) {
    		Log.e("Finals", "登录原因为空");
    		return;
    	}
    	
    	// Stays -1 for any reason other than the three mapped below, and ChatUtil still receives
    	// it; a null event or reason never reaches ChatUtil.
    	int reasonCode = -1;
    	switch (reason) {
		case user_password_change:
			reasonCode = 0;
			break;
		case user_logout:
			reasonCode = 1;
			break;
		case user_deleted:
			reasonCode = 2;
			break;
		}
    	ChatUtil.onLoginStateChange(reasonCode);
    }
    
    /**
     * 保存红包信息
     * @param Key
     * @param ID
     * @param PackageID
     * @param PassCode
     */
	public void SaveRedPackageInfo(String Key, int ID, String PackageID, String PassCode) {
		ReadPackageItem item = new ReadPackageItem(ID, PackageID, PassCode);

		// The list returned is the map's own, so adding to it updates mReadBagList without another
		// put.
		List<ReadPackageItem> tList = getReadPackageItemList(Key);
		if(tList != null) {
			tList.add(0, item);
		}
		else {
			tList = new ArrayList<ReadPackageItem>();
			tList.add(item);
			mReadBagList.put(Key, tList);
		}
		
		SaveInfo();
	}

	/**
	 * Returns null for an unknown key.
	 */
	public List<ReadPackageItem> getReadPackageItemList(String Key) {
		if(mReadBagList != null) {
			return mReadBagList.get(Key);
		}
		return null;
	}

	public void SaveInfo() {
		if(mReadBagList != null) {
			// Writes one inner array per key, and only the first object carries KEY. For example,
			// {"12":[A,B]} becomes [[{KEY,ID,PassCode,PackageID},{ID,PassCode,PackageID}]].
			JSONArray mJSONArray = new JSONArray();
			
			Set<String> mSet = mReadBagList.keySet();
			
			for(String Key : mSet) {
				List<ReadPackageItem> list = mReadBagList.get(Key);
				JSONArray ItemArray = new JSONArray();
				
				for(int i = 0; i < list.size(); i ++) {
					ReadPackageItem item = list.get(i);
					JSONObject mJSONObject = new JSONObject();
					try {
						// An empty list gives an empty inner array with no KEY, which RetoreInfo
						// then drops.
						if(i == 0) {
							mJSONObject.put("KEY", Key);
						}
						mJSONObject.put("ID", item.getID());
						mJSONObject.put("PassCode", item.getPassCode());
						mJSONObject.put("PackageID", item.getPackageID());
						ItemArray.put(mJSONObject);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				mJSONArray.put(ItemArray);
			}

			putString("mReadBagList", mJSONArray.toString());
		}
	}

	public void RetoreInfo() {
		if(mReadBagList != null) {
			JSONArray mJSONArray = null;
			try {
				// Missing or malformed JSON leaves mJSONArray null, and nothing is restored.
				String tJSON = getString("mReadBagList", "");
				if(!TextUtils.isEmpty(tJSON)) {
					mJSONArray = new JSONArray(tJSON);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if(mJSONArray != null) {
				for(int i = 0; i < mJSONArray.length(); i ++) {
					JSONArray ItemArray = mJSONArray.optJSONArray(i);
					if(ItemArray != null) {
						List<ReadPackageItem> tList = new ArrayList<ReadPackageItem>();
						String Key = "";
						for(int k = 0; k < ItemArray.length(); k ++) {
							JSONObject mJSONObject = ItemArray.optJSONObject(k);
							if(mJSONObject != null) {
								// KEY comes from whichever objects carry it, the last one winning.
								// A missing ID defaults to 0 and missing strings default to empty.
								if(mJSONObject.has("KEY")) {
									Key = mJSONObject.optString("KEY");
								}
								int ID = mJSONObject.optInt("ID");
								String PackageID = mJSONObject.optString("PackageID");
								String  PassCode = mJSONObject.optString("PassCode");
								
								tList.add(new ReadPackageItem(ID, PackageID, PassCode));
							}
						}

						// Lists without a key are discarded, and a repeated key replaces the
						// earlier list.
						if(!TextUtils.isEmpty(Key)) {
							mReadBagList.put(Key, tList);
						}
					}
				}
			}
		}
	}

	private void UpDataReadPackage(Message message, String Key, String Note) {

		// Only custom messages whose MessageType is one of the two red-bag types are recorded.
		if(message.getContentType() == ContentType.custom) {
            CustomContent mCustomContent = (CustomContent) message.getContent();
            String MessageType = mCustomContent.getStringValue("MessageType");
            //系统消息指定红包、UU聊天消息接收的红包消息
        	if("RED_BAG".equals(MessageType) || "UU_RED_BAG".equals(MessageType)) {
            	int Type = 0;
            	try {
					// A missing or non-numeric Type fails parsing and leaves 0, so it is recorded
					// like type 0.
					Type = Integer.parseInt(mCustomContent.getStringValue("Type"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				String password = mCustomContent.getStringValue("Password");
				String ID = mCustomContent.getStringValue("ID");
				// Only type 0 is kept. It is stored at the front of the group's list with the
				// message ID plus the content's ID and Password, then the whole map is saved.
				if(Type == 0) {
					if(mReadBagList != null) {
						List<ReadPackageItem> tList = null;
						if(mReadBagList.containsKey(Key)) {
							tList = mReadBagList.get(Key);
						}
						
						if(tList == null) {
							tList = new ArrayList<ReadPackageItem>();
						}
						tList.add(0, new ReadPackageItem(message.getId(), ID, password));
						mReadBagList.put(Key, tList);
						
						SaveInfo();
					}
				}
            }
        }
	}
	
	public void putString(String Key, String Value) {
		if(mPreferences != null) {
			SharedPreferences.Editor mEditor = mPreferences.edit();
			if(mEditor != null) {
				mEditor.putString(Key, Value);
				// commit writes to storage before returning, and SaveInfo relies on this after
				// every change.
				mEditor.commit();
			}
		}
	}
	
	public String getString(String Key, String Value) {
		if(mPreferences != null) {
			return mPreferences.getString(Key, Value);
		}
		// Without preferences this returns an empty string, not the given default.
		return "";
	}
	
	public void setUnreadMsgCount() {
		// Clears the custom-message count that onEventMainThread adds to group unread totals.
		customentUnCount = 0;
	}
}
