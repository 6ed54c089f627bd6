/*
 * Loads one page of a conversation's messages on a background thread and hands it to a
 * ChatListView on the UI thread. doInBackground takes the page start from its first argument,
 * fetches up to TotalCount messages, and reports whether a full page came back. onPostExecute
 * stops the view's loading state and passes on the messages, that flag, Type and the page start.
 */
package com.alvirel.uuchat.util;

import android.os.AsyncTask;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.alvirel.uuchat.view.ChatListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GetChatMessageAsyn extends AsyncTask<Integer, Integer, Integer> {
	public static int TotalCount = 20;
	ChatListView mChatListView;
	Conversation mConversation;
	List<Message> alList = new ArrayList<Message>();
	public int Type = 0;
	
	int currentPage = 0;
	
	public GetChatMessageAsyn(ChatListView mChatListView, Conversation mConversation, int Type) {
		this.mChatListView = mChatListView;
		this.mConversation = mConversation;
		this.Type = Type;
	}
	
	@Override
	protected Integer doInBackground(Integer... params) {
		currentPage = params[0];
		
		List<Message> tList = null;
		
		try {
			if(mConversation != null){
				tList = mConversation.getMessagesFromNewest(currentPage, TotalCount);
			}
			// Reverses the page from the order getMessagesFromNewest returned. With no
			// conversation, tList stays null, and the task ends with an empty list and result 0.
			Collections.reverse(tList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(tList != null) {
			alList.addAll(tList);
		}
		
		// A full page, such as 20 of 20, returns 1 so the view may load more; 13 returns 0.
		if(alList.size() == TotalCount) {
			return 1;
		}
		return 0;
	}
	
	/**
	 * 后台任务执行完会调用此方法
	 */
	@Override
	protected void onPostExecute(Integer result) {
		if(mChatListView != null) {
			
    		/**
    		 * 停止刷新
    		 */
    		mChatListView.StopLoading();
    		
			boolean isLoadMore = (result == 1);
			mChatListView.onMessageResult(alList, isLoadMore, Type, currentPage);
		}
		
		super.onPostExecute(result);
	}
}
