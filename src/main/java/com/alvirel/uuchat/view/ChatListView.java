/*
 * Shows the message history of one group or single chat in a pull-to-refresh list, and passes item
 * clicks to listeners that the host sets. The host calls IniData to build the adapter,
 * setConversation to pick the chat, and then RestListView for the first page. Each pull-down after
 * that calls onRefresh. getAllData looks up the conversation and hands it, with the currentIndex
 * offset, to GetChatMessageAsyn. onMessageResult inserts a page at the top and moves currentIndex
 * on. A failed lookup stops the refresh animation and reports through ChatListDataCallBack.
 */
package com.alvirel.uuchat.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.alvirel.uuchat.model.FinalsChatMemberModel;
import com.alvirel.uuchat.model.LocationInfoModel;
import com.alvirel.uuchat.util.ChatUtil;
import com.alvirel.uuchat.util.GetChatMessageAsyn;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import me.maxwin.view.XListView;

public class ChatListView extends XListView implements XListView.IXListViewListener{

	protected int TalkType; //聊天的类型：0，群聊；其他为单聊
	protected long GroupID = 0;
	protected String userName = ""; //userName用于单聊会话
	protected String appKey = ""; //appKey用于单聊会话
	Context context;
	ChatListAdapter mAdapter;
	/**
	 * Offset of the next page to request. RestListView resets it to 0 and onMessageResult moves it
	 * forward.
	 */
	int currentIndex = 0;
	BitmapUtils mBitmapUtils = null;
	Handler mHandler = new Handler();
	String mySelfHeadPic = "";
	
	onPicClickedListener picClickedListener = null;
	onCustomItemClickListener customItemClickListener = null;
	
	public ChatListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setConversation(int type, long groupid, String userName,
			String appKey, String mySelfHeadPic){
		this.TalkType = type;
		this.GroupID = groupid;
		this.userName = userName;
		this.appKey = appKey;
		this.mySelfHeadPic = mySelfHeadPic;
	}

	/* 初始化 */
	public void IniData(Context context, int chattype) {
		this.context = context;
		if (isInEditMode()) { // 预览
			return;
		}

		// Must run before any call that uses mAdapter: until then those methods do nothing, and
		// getChatDataCount returns -1. Load-more is turned off, so only the pull-down refresh path
		// fetches pages.
		setXListViewListener(this);
		setPullLoadEnable(false);
		mAdapter = new ChatListAdapter(context, this, chattype);
		setAdapter(mAdapter);
		mBitmapUtils = new BitmapUtils(context);
	}

	/* 获取到了一些列的结果后 */
	public void onMessageResult(List<Message> messages, boolean hasMoreMsg,
			int mode, int startIndex) {
		// startIndex 0 means a fresh load, so the old list is dropped before the page is inserted.
		if (startIndex == 0 && mAdapter != null) {
			mAdapter.clearMsg(); //清空列表
		}
		if (mAdapter != null) {
			// Each page is inserted at position 0, above the messages already shown, because
			// pull-down refresh loads earlier history.
			mAdapter.addAll(0, messages);
			mAdapter.notifyDataSetChanged();
		}
		// Only the first load (RestListView, mode 1) jumps to the last row; a pull-down keeps the
		// reader's place.
		if (startIndex == 0 && mode == 1) { // 首次刷新
			setSelectionFromTop();
		}
		if (!hasMoreMsg) {
			if (mode == 0) { //仍在下拉刷新
				ChatUtil.Toast(context, "已经没有更多内容了");
			}
			// With nothing more to load, the offset moves only by what arrived: startIndex 20 with
			// 7 messages gives 27. Otherwise it moves by a full page of
			// GetChatMessageAsyn.TotalCount.
			currentIndex = startIndex + messages.size();
		} else {
			currentIndex = startIndex + GetChatMessageAsyn.TotalCount; //每页显示的消息数量是固定的
		}
	}

	/* 初始化 */
	public void RestListView() {
		currentIndex = 0;
		getAllData(1);
	}

	/**
	 * 载入历史消息
	 * 
	 * @param mode
	 */
	private void getAllData(int mode) { 
		Conversation conversation = null;
		// Lookup errors are caught and leave conversation null, which takes the failure branch
		// below.
		try{
			if (TalkType == 0) {
				conversation = JMessageClient.getGroupConversation(GroupID); //群聊
			} else {
				conversation = JMessageClient.getSingleConversation(userName,appKey); //个人聊天
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		
		/* 获取成功 */
		if (conversation != null) { 
			new GetChatMessageAsyn(this, conversation, mode).execute(currentIndex);
		}
		/* 获取失败 */
		else { 
			// Ends the pull-down animation, which would otherwise keep spinning with no result
			// coming.
			StopLoading();
			if(mChatListDataCallback != null){
				mChatListDataCallback.isGetServerProblem();
			}
		}
	}
	
	/* 刷新列表 */
	public void setSelectionFromTop() {
		if (mAdapter != null) {
			// Position getCount is one past the last row, so this scrolls to the bottom of the
			// list.
			setSelectionFromTop(mAdapter.getCount(), 0);
		}
	}

	@Override
	public void onRefresh() {
		// Pull-down keeps currentIndex, so it requests the page after the ones already loaded.
		// Mode 0 lets onMessageResult show a toast when history runs out.
		getAllData(0);
	}

	@Override
	public void onLoadMore() {

	}
	
	ChatListDataCallBack mChatListDataCallback;
	public void setChatListDataCallback(ChatListDataCallBack mChatListDataCallback){
		this.mChatListDataCallback = mChatListDataCallback;
	}
	
	public interface ChatListDataCallBack{
		/* 获取消息列表是发生的问题 */
		public void isGetServerProblem();
	}

	/* 结束刷新动画 */
	public void StopLoading() {
		stopRefresh();
	}

	public void onDestroy() {
		if (mAdapter != null) {
			mAdapter.onDestroy();
		}
	}

	public void onPictureClicked(String picUrl) {
		if (picClickedListener != null) {
			picClickedListener.onPicCLicked(picUrl);
		}
	}

	public void onMapClicked(LocationInfoModel model) {
		if (picClickedListener != null) {
			picClickedListener.onMapClicked(model);
		}
	}

	public void notifyChatList() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	public int getChatDataCount() {
		if (mAdapter != null) {
			return mAdapter.getCount();
		}
		// -1 means IniData has not built the adapter yet.
		return -1;
	}

	public void onItemDetailClicked(CustomContent content,
			FinalsChatMemberModel memberModel) {
		if (customItemClickListener != null) {
			customItemClickListener.onItemBagDetailed(content, memberModel);
		}
	}

	public void onCustomItemClicked(CustomContent content,
			FinalsChatMemberModel memberModel, int currentUserIndex) {
		if (customItemClickListener != null) {
			customItemClickListener.onCustomClicked(content, memberModel,
					currentUserIndex);
		}
	}

	public void onItemFaceClicked(FinalsChatMemberModel memberModel,
			int type, int currentUserIndex) {
		if (customItemClickListener != null) {
			customItemClickListener.onItemFaceClicked(memberModel, type,
					currentUserIndex);
		}
	}

	public void setPicClickedListener(onPicClickedListener picClickedListener) {
		this.picClickedListener = picClickedListener;
	}
	
	public void setCustomItemClickListener(
			onCustomItemClickListener customItemClickListener) {
		this.customItemClickListener = customItemClickListener;
	}
	
	public void setOnCallReceiverMember(ChatUtil.onCallReceiverMember callBack) {
		// Before IniData there is no adapter and the callback is dropped, so call this afterwards.
		if (mAdapter != null)
			mAdapter.setOnCallReceiverMember(callBack);
	}

	/* 点击图片和地图 */
	public interface onPicClickedListener {
		public void onPicCLicked(String picurl);
		public void onMapClicked(LocationInfoModel model);
	}

	/*用户头像点击事件*/
	public interface onCustomItemClickListener {
		/* 显示拆红包界面 */
		public void onItemBagDetailed(CustomContent content,FinalsChatMemberModel memberModel);
		/* 发给认定单个用户 */
		public void onCustomClicked(CustomContent content,FinalsChatMemberModel memberModel, int currentUserIndex);
		/* 进入用户信息界面 */
		public void onItemFaceClicked(FinalsChatMemberModel memberModel, int type,int currentUserIndex);
	}

}
