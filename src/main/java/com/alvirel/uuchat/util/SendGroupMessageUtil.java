/*
 * Builds and sends text, custom, voice, image and location messages through the JMessage client
 * for one chat: a group when TalkType is 0 (by GroupID), or a single user when it is 1 (by
 * userName and appKey). Most senders first load and cache the conversation and build the message
 * from it. When there is none they use the client's static factory methods, then attach a
 * completion callback and send. The attached activity's chat list refreshes right after sending
 * and again on completion. A toast reports a nonzero response code or a message that could not be
 * built.
 */
package com.alvirel.uuchat.util;

import android.app.Activity;
import android.content.Intent;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.alvirel.uuchat.FinalsChatGroupChatActivity;
import com.alvirel.uuchat.model.LocationInfoModel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SendGroupMessageUtil {
	FinalsChatGroupChatActivity mChatActivity;
	Activity mActivity;
	/**
	 * 0 selects group sends by GroupID and 1 selects single-user sends; any other value loads a
	 * single conversation but builds nothing in the fallback path.
	 */
	int TalkType =0 ;
	protected long GroupID = 0;
	/**
	 * Filled lazily by InitGroupConversation and cleared by UpdateGroupID; it stays null if the
	 * client returns no conversation.
	 */
	Conversation groupConversation;
	String userName;
	String appKey;

	/**
	 * chatActivity may be null; every use of it below is guarded.
	 */
	public SendGroupMessageUtil(Activity activity,
                                FinalsChatGroupChatActivity chatActivity,int TalkType, long GroupID, String userName,
                                String appKey) {
		super();
		this.mActivity = activity;
		this.mChatActivity = chatActivity;
		this.TalkType = TalkType;
		this.GroupID = GroupID;
		this.userName = userName;
		this.appKey = appKey;
	}

	/**
	 * After a send, this also hides the activity's server-problem indicator; the edit panel's text
	 * is cleared whether or not a message could be built.
	 */
	public void SubmitMessage(String content) {
		InitGroupConversation();
		Message  message = null;
		if (groupConversation != null) {
			message = groupConversation.createSendTextMessage(content);
		} else {
			try {
				if (TalkType == 0) {
					message = JMessageClient.createGroupTextMessage(GroupID, content);
				} else if (TalkType ==1 ){
					message = JMessageClient.createSingleTextMessage(userName, appKey, content);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (message !=null){
			// Runs when the server answers; responseCode 0 means success, and any other value
			// shows the response message in a toast.
			message.setOnSendCompleteCallback(new BasicCallback() {
				@Override
				public void gotResult(int responseCode, String responseMessage) {
					RefreshChatList();
					if (responseCode != 0) {
						ChatUtil.Toast(mActivity,"发送失败" + responseMessage);
					}
				}
			});
			// The immediate refresh shows the message before the send completes; the callback
			// refreshes again afterwards.
			JMessageClient.sendMessage(message);
			RefreshChatList();
			if (mChatActivity != null){
				mChatActivity.isShowServerProblem(false);
			}
		} else {
			ChatUtil.Toast(mActivity,"发送消息失败");
		}
		if (mChatActivity != null && mChatActivity.mEditPanel != null) {
			mChatActivity.mEditPanel.CleanEnterText();
		}
	}

	/**
	 * Puts iStyle under MessageType in the caller's own map, replacing any existing entry. Returns
	 * the message that was sent, or null when none was built. Exceptions from the fallback factory
	 * calls are not caught here and reach the caller.
	 */
	public Message SubmitRedBagMessage(final String iStyle,Map<String, String> map) {
		InitGroupConversation();
		map.put("MessageType", iStyle);
		Message  message = null;
		if (groupConversation != null) {
			message = groupConversation.createSendCustomMessage(map);
		} else {
			if (TalkType == 0) {
				message =JMessageClient.createGroupCustomMessage(GroupID, map);
			} else if (TalkType ==1 ){
				message = JMessageClient.createSingleCustomMessage(userName, appKey, map);
			}
		}
		if (message !=null){
			message.setOnSendCompleteCallback(new BasicCallback() {
				@Override
				public void gotResult(int responseCode, String responseMessage) {
					RefreshChatList();
					if (responseCode != 0) {
						ChatUtil.Toast(mActivity,"发送失败" + responseMessage);
					}
				}
			});
			JMessageClient.sendMessage(message);
			RefreshChatList();
		} else {
			ChatUtil.Toast(mActivity,"发送消息失败");
		}
		if (mChatActivity != null && mChatActivity.mEditPanel != null) {
			mChatActivity.mEditPanel.CleanEnterText();
		}
		return message;
	}

	/**
	 * 发送禁言自定义消息
	 */
	public void SubmitNoSpeakMessage(int Type,String sUserID,String sUserName,String rUserID,String rUserName,int iAction) {
		// Sends a custom SPEAK_NOTALLOW message carrying the sender, receiver, type and action as
		// strings; unlike the text and custom senders, it leaves the edit panel alone.
		InitGroupConversation();
		Map<String, String> map = new HashMap<String, String>();
		map.put("MessageType", "SPEAK_NOTALLOW");
		map.put("Type", String.valueOf(Type));
		map.put("SendUserID", sUserID);
		map.put("SendUserName", sUserName);
		map.put("ReceiveUserID", rUserID);
		map.put("ReceiveUserName", rUserName);
		map.put("Action", String.valueOf(iAction));
		Message  message = null;
		if (groupConversation != null) {
			message = groupConversation.createSendCustomMessage(map);
		} else {
			if (TalkType == 0) {
				message =JMessageClient.createGroupCustomMessage(GroupID, map);
			} else if (TalkType ==1 ){
				message = JMessageClient.createSingleCustomMessage(userName, appKey, map);
			}
		}
		if (message !=null){
			message.setOnSendCompleteCallback(new BasicCallback() {
				@Override
				public void gotResult(int responseCode, String responseMessage) {
					RefreshChatList();
					if (responseCode != 0) {
						ChatUtil.Toast(mActivity,"发送失败" + responseMessage);
					}
				}
			});
			JMessageClient.sendMessage(message);
			RefreshChatList();
		} else {
			ChatUtil.Toast(mActivity,"发送消息失败");
		}
	}

	/**
	 * An exception while reading the voice file leaves message null and ends in the voice failure
	 * toast.
	 */
	public void SubmitVoice(int duration, String paths) {
		InitGroupConversation();
		Message  message = null;
		if (groupConversation != null) {
			try {
				message = groupConversation.createSendVoiceMessage(new File(paths), duration);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				if (TalkType == 0) {
					message = JMessageClient.createGroupVoiceMessage(GroupID, new File(paths), duration);
				} else if (TalkType ==1 ){
					message = JMessageClient.createSingleVoiceMessage(userName, appKey, new File(paths), duration);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (message !=null){
			message.setOnSendCompleteCallback(new BasicCallback() {
				@Override
				public void gotResult(int responseCode, String responseMessage) {
					RefreshChatList();
					if (responseCode != 0) {
						ChatUtil.Toast(mActivity,"发送失败" + responseMessage);
					}
				}
			});
			JMessageClient.sendMessage(message);
			RefreshChatList();
		} else {
			ChatUtil.Toast(mActivity,"发送语音失败");
		}
	}

	/**
	 * 发送图片文件
	 * @param path
	 */
	public void SubmitImageFile(String path){
		// Sends with the default refresh-and-toast callback.
		SubmitImageFile(path, null);
	}

	public void SubmitImageFile(String path,BasicCallback callback) {
		InitGroupConversation();
		// Only the conversation path sends this thumbnail; the fallback below sends the original
		// file. When no thumbnail could be made, thumfPath is null, the File constructor throws,
		// and the caught exception ends in the image failure toast.
		String thumfPath = MessageUtil.getThumbUploadPath(mActivity,path,75);
		Message  message =null;
		if (groupConversation != null) {
			try {
				message = groupConversation.createSendImageMessage(new File(thumfPath));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				if (TalkType == 0) {
					message =JMessageClient.createGroupImageMessage(GroupID, new File(path));
				} else if (TalkType ==1 ){
					message = JMessageClient.createSingleImageMessage(userName, appKey, new File(path));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (message !=null){
			// A null callback is replaced by the same refresh-and-toast behaviour the other
			// senders use.
			if (callback ==null){
				callback =new BasicCallback() {
					@Override
					public void gotResult(int responseCode, String responseMessage) {
						RefreshChatList();
						if (responseCode != 0) {
							ChatUtil.Toast(mActivity,"发送失败" + responseMessage);
						}
					}
				};
			}
			message.setOnSendCompleteCallback(callback);
			JMessageClient.sendMessage(message);
			RefreshChatList();
		} else {
			ChatUtil.Toast(mActivity,"发送图片失败");
		}
	}

	/**
	 * 发送地理位置消息
	 * 
	 * @param data
	 */
	public void SubmitLocation(Intent data) {
		// Does nothing when the intent has no location extra. Otherwise it always builds the
		// message through the static factory methods, never from the cached conversation.
		InitGroupConversation();
		if (data.hasExtra("location")) {
			LocationInfoModel locationInfoModel = (LocationInfoModel) data.getSerializableExtra("location");
			Message  message = null;
			try {
				if (TalkType == 0) {
					message =JMessageClient.createGroupLocationMessage(GroupID,
							locationInfoModel.getLatitude(),
							locationInfoModel.getLongitude(),
							locationInfoModel.getScale(),
							locationInfoModel.getAddress());
				} else if (TalkType ==1 ){
					message = JMessageClient.createSingleLocationMessage(userName, appKey,
							locationInfoModel.getLatitude(),
							locationInfoModel.getLongitude(),
							locationInfoModel.getScale(),
							locationInfoModel.getAddress());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (message !=null){
				message.setOnSendCompleteCallback(new BasicCallback() {
					@Override
					public void gotResult(int responseCode, String responseMessage) {
						RefreshChatList();
						if (responseCode != 0) {
							ChatUtil.Toast(mActivity,"发送失败" + responseMessage);
						}
					}
				});
				JMessageClient.sendMessage(message);
				RefreshChatList();
			} else {
				ChatUtil.Toast(mActivity,"发送位置失败");
			}
		}
	}
	
	/**
	 * Fetches only while nothing is cached; afterwards the same conversation is reused until
	 * UpdateGroupID clears it.
	 */
	private void InitGroupConversation() {
		if (groupConversation == null){
			if (TalkType == 0) {
				groupConversation = JMessageClient.getGroupConversation(GroupID);
			} else {
				groupConversation =  JMessageClient.getSingleConversation(userName, appKey);
			}
		}
	}
	
	/**
	 * Sets the cached conversation's unread count to zero; with no conversation loaded yet, it
	 * does nothing.
	 */
	public void setUnReadMessageCnt(int iCnt) {
		if (groupConversation != null){
			groupConversation.setUnReadMessageCnt(0);
		}
	}


	
	/**
	 * Clearing the cache makes the next send load the conversation for the new group ID.
	 */
	public void UpdateGroupID(long group_id) {
		GroupID = group_id;
		groupConversation = null;
	}
	/**
	 * Does nothing when no chat activity was given.
	 */
	protected void RefreshChatList() {
		if (mChatActivity != null) {
			mChatActivity.RefreshChatList();
		}
	}

}
