/*
 * Runs a chat screen for either a group or a one-to-one JMessage conversation. It reads intent
 * extras to choose the conversation, layout theme and quick-reply mode, then wires the input
 * panel, voice recorder, emoji/quick-answer/plugin panels and the message list. Text, voice,
 * photos and locations are all sent through the shared SendGroupMessageUtil built in InitData. The
 * faceStep and quickType fields, together with EmotionInputDetector, decide which bottom panel is
 * visible. The empty protected hooks (onMoreClicked, onRedPackageClicked, onCallClicked and
 * others) are for subclasses to fill. onCreate's order matters: InitData must set Theme before
 * getRootView picks a layout, and InitView must run before InitPlugin uses the panels it finds.
 */
package com.alvirel.uuchat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.alvirel.chat.R;
import com.alvirel.common.FUtils;
import com.alvirel.record.v2.FMediaRecorder;
import com.alvirel.record.v2.FRecordUtils;
import com.alvirel.uuchat.model.CommonProblemModel;
import com.alvirel.uuchat.model.FinalsChatMemberModel;
import com.alvirel.uuchat.util.ChatUtil;
import com.alvirel.uuchat.util.EmotionInputDetector;
import com.alvirel.uuchat.util.SendGroupMessageUtil;
import com.alvirel.uuchat.view.ChatListView;
import com.alvirel.uuchat.view.FaceViewPager;
import com.alvirel.uuchat.view.FinalsChatProgressDialog;
import com.alvirel.uuchat.view.InputEditPanel;
import com.alvirel.uuchat.view.PlugInExtraPanel;
import com.alvirel.uuchat.view.QuickAnswerPanel;
import com.alvirel.uuchat.view.ServerProView;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：UU聊天界面
 *
 */
public class FinalsChatGroupChatActivity extends FinalsChatBaseChatActivity implements View.OnClickListener, FaceViewPager.onItemFaceClick {
	View inputsView;// 输入框Panel
	/**
	 * Only read once, inside InitView, so it must be set through setChatListDataCallback before
	 * onCreate reaches InitView; setting it later just stores it.
	 */
	ChatListView.ChatListDataCallBack mChatListDataCallback;//外部设置加载聊天内容的回调

	public static final String RED_BAG = "RED_BAG"; // 聊天间红包消息
	public static final String SPEAK_NOTALLOW = "SPEAK_NOTALLOW";
	public static final String UU_RED_BAG = "UU_RED_BAG"; // uu钱包红包类型
	View backView;// 左上角的返回按钮
	View moreView;// 更多按钮
	public InputEditPanel mEditPanel;// 底部输入框Panel，包括文本框，发送按钮，拍照按钮等
	protected View chat_list_frame;// ChatList的容器
	protected ChatListView mChatListView;// 聊天记录内容
	View noSpeakView;// 禁言状态显示的界面
	/**
	 * Also controls the title format, the red-bag plugin entry, the more button and which
	 * member-lookup callback is used.
	 */
	protected int TalkType = 0; // 聊天模式,0是群聊,1是单聊
	protected long GroupID = 0; // 聊天组ID
	/**
	 * With 0 the face button opens the emoji pager; otherwise it opens the quick-answer panel
	 * instead (see setFacePanel case 0).
	 */
	protected int quickType = 0; // 快捷回复类型,0是表情,1是快捷回复
	protected String userName = "";
	protected String nickName = "";
	protected String userHead = "";
	protected String appKey = "";
	protected SendGroupMessageUtil mGroupMessageUtil = null;
	ChatUtil.onCallReceiverMember mCallReceiverMember = null;
	TextView titleTextView;
	/**
	 * Passed to FMediaRecorder in InitData as the maximum recording length in seconds.
	 */
	private final int LIMITTIME = 60;// 限制录音60S
	protected int Theme = 0;// 界面主题,决定使用的布局

	FinalsChatProgressDialog mProgressDialog;

	View moreFunctionView;
	EmotionInputDetector mInputDetector;
	/**
	 * 用于控制红包密码缺失时应该显示的红包密码
	 */
	String PacketPassword = "";
	View red_bag_password_bg;
	TextView txt_red_bag_password;

	View group_msg_panel; // 公告用的
	TextView group_msg_text;
	View close_msg;

	/**
	 * Set by UpdateGroupMessage; while true, taps on the notice panel are ignored instead of
	 * calling onGroupMessagePanelClick.
	 */
	boolean isPersonMsg = false;

	View callView;
	protected ServerProView chat_server_pro;// 常见问题面板

	PlugInExtraPanel mPlugInExtraPanel;
	protected FaceViewPager mFaceViewPager;
	protected QuickAnswerPanel quickAnswerPanel;
	int faceStep = 0; // 0为表情，1为扩展

	private FMediaRecorder mediaRecorder; // 录音管理
	public FRecordUtils mRecordUtils; // 录音管理

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView because getRootView reads Theme, which InitData takes
		// from the intent.
		InitData();
		setContentView(getRootView());
		// Runs before InitView because InitView hands mCallReceiverMember to the chat list.
		InitOnCallReceiverMember();//初始化拉取用户头像的回调
		InitView(); // 初始化View
		InitPlugin(); // 初始化扩展功能

		// If no JMessage user is signed in, RepeatLogin logs in with credentials from the intent
		// and re-runs InitData on success.
		if (null == JMessageClient.getMyInfo()) { // 极光未登录了,判断是否重新登录
			RepeatLogin();
		}

		InitExtra(); // 初始化外部扩展
	}

	/**
	 * 重载此方法实现，自定义界面
	 *
	 * @return
	 */
	protected int getRootView() {
		// Theme 0 gives the first layout; any other value, including 1, gives the second one.
		if (Theme == 0) {
			return R.layout.finalschat_group_chat;
		} else {
			return R.layout.finalschat_group_chat2;
		}
	}

	private void InitData() {
		// Missing extras fall back to 0, so a plain intent opens a group chat with GroupID 0.
		TalkType = getIntent().getIntExtra("TalkType", 0);
		try {
			GroupID = getIntent().getLongExtra("GroupID", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		quickType = getIntent().getIntExtra("QuickType", 0);
		userName = getIntent().getStringExtra("UserName");
		// Each string extra is normalised to "" so later equals() and constructor calls never see
		// null.
		if (TextUtils.isEmpty(userName)) {
			userName = "";
		}
		nickName = getIntent().getStringExtra("nickName");
		if (TextUtils.isEmpty(nickName)) {
			nickName = "";
		}
		userHead = getIntent().getStringExtra("userHead");
		if (TextUtils.isEmpty(userHead)) {
			userHead = "";
		}
		appKey = getIntent().getStringExtra("AppKey");
		if (TextUtils.isEmpty(appKey)) {
			appKey = "";
		}
		// finish() does not return from this method, so the remaining setup below still runs for a
		// single chat with no user name.
		if (TalkType == 1) {// 单聊
			if (TextUtils.isEmpty(userName)) {
				finish();
			}
		}
		mGroupMessageUtil = new SendGroupMessageUtil(this, this, TalkType, GroupID, userName, appKey);
		try {
			// A non-zero GroupID always wins; the single conversation is entered only when GroupID
			// is 0 and a user name exists.
			if (GroupID != 0) {
				JMessageClient.enterGroupConversation(GroupID);
			} else if (!TextUtils.isEmpty(userName)) {
				JMessageClient.enterSingleConversation(userName, appKey);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Theme = getIntent().getIntExtra("Theme", 0);
		// The null check keeps the existing recorder when RepeatLogin calls InitData a second
		// time.
		if (mediaRecorder == null) {
			mediaRecorder = new FMediaRecorder(this);
		}
		mediaRecorder.setLimitTime(LIMITTIME);

	}

	// 初始化拉取用户头像的回调
	public void InitOnCallReceiverMember() {
		// Group chats use the shared lookup from ChatUtil; single chats build a local one that
		// only knows the other party.
		if (TalkType == 0) { // 群聊
			mCallReceiverMember = ChatUtil.getOnCallReceiverMember();
		} else {
			mCallReceiverMember = new ChatUtil.onCallReceiverMember() {
				@Override
				public FinalsChatMemberModel getFinalsChatMemberModel(String DriverID) {// DriverID这个是极光用户名
					FinalsChatMemberModel item = new FinalsChatMemberModel();
					// For any other name the returned model is empty, so the list shows no name or
					// photo for it.
					if (userName.equals(DriverID)) {
						item.setDriverID(DriverID);
						item.setDriverName(nickName);
						item.setDriverPhoto(userHead);
					}

					return item;
				}
			};
		}

	}

	private void InitView() {
		titleTextView = (TextView) findViewById(R.id.title);
		updateTitle(getIntent().getStringExtra("TITLE"));
		backView = findViewById(R.id.back);
		backView.setOnClickListener(this);
		moreView = findViewById(R.id.more);
		moreView.setOnClickListener(this);
		if (TalkType == 0) {
			moreView.setVisibility(View.VISIBLE);
		} else {
			moreView.setVisibility(View.GONE);
		}

		inputsView = findViewById(R.id.inputs);
		noSpeakView = findViewById(R.id.no_speak);
		noSpeakView.setOnClickListener(this);

		chat_list_frame = findViewById(R.id.chat_list_frame);
		mChatListView = (ChatListView) findViewById(R.id.chat_list);
		mChatListView.IniData(this, Theme);

		if (null != mChatListDataCallback)
			mChatListView.setChatListDataCallback(mChatListDataCallback);

		// Own avatar comes from getMyselfHead, which returns an empty model unless a subclass
		// overrides it.
		mChatListView.setConversation(TalkType, GroupID, userName, appKey, getMyselfHead().getDriverPhoto());
		mChatListView.setOnCallReceiverMember(mCallReceiverMember);
		mChatListView.setOnTouchListener(new View.OnTouchListener() { // 触摸ChatList，隐藏软键盘

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN closes the panels; returning false leaves scrolling and item
				// clicks to the list.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mInputDetector.hideEmotionLayout(false);
					mInputDetector.hideSoftInput();
					mEditPanel.SelectFaceView(false);
				}
				return false;
			}
		});
		mEditPanel = (InputEditPanel) findViewById(R.id.input_edit_panel);
		mEditPanel.setClickListener(this);
		mRecordUtils = new FRecordUtils(this, mediaRecorder);
		FMediaRecorder.OnCompleteRecord pListener = new FMediaRecorder.OnCompleteRecord() {

			@Override
			public void OnStopRecord(float timeLength, boolean statusCode, String filef) {
				// The length is cut to whole seconds, so a 3.8 s recording is sent as 3.
				mGroupMessageUtil.SubmitVoice((int)timeLength, filef);
			}

			@Override
			public void onError(String Message) {

			}

			@Override
			public void onUpdateVolume(float Voice, long UseTime, long MaxLimit) {

			}

			@Override
			public void onStartRecord() {

			}

			@Override
			public void onCancel() {

			}
		};
		mRecordUtils.setOnCompleteRecord(pListener);
		mRecordUtils.AttachToView(mEditPanel.voice_speak_panel);
		// Every recording reuses the same tmp.amr file in the download folder.
		File voice_file = new File(FUtils.getDownloadFile(this), "tmp.amr");
		mRecordUtils.setRecordFile(voice_file.getAbsolutePath());

		moreFunctionView = findViewById(R.id.more_function);
		mPlugInExtraPanel = (PlugInExtraPanel) moreFunctionView.findViewById(R.id.plguin_extra);
		mFaceViewPager = (FaceViewPager) moreFunctionView.findViewById(R.id.face_view_pager);
		mFaceViewPager.setOnItemFaceClicked(this);
		quickAnswerPanel = (QuickAnswerPanel) moreFunctionView.findViewById(R.id.quick_answer_panel);
		QuickAnswerPanel.onQuickAnswerItemClick item = new QuickAnswerPanel.onQuickAnswerItemClick() {
			@Override
			public void onItemCLick(int type, int postion, QuickAnswerPanel.QuickAnswerBean item) {
				// Type 0 entries are sent directly as a text message using their title; other
				// types go to the overridable onItemCLick.
				if (type == 0) {
					if (item != null && mGroupMessageUtil != null) {
						mGroupMessageUtil.SubmitMessage(item.getTitle());
					}
				} else { // 扩展
					FinalsChatGroupChatActivity.this.onItemCLick(type, postion, item);
				}
			}

			@Override
			public void onAddClick() {

				FinalsChatGroupChatActivity.this.onAddClick();
			}
		};
		quickAnswerPanel.setOnQuickAnswerItemClick(item);
		// The face button icon reflects quickType so the user sees whether it opens emoji or quick
		// answers.
		if (quickType == 0) {
			mEditPanel.UpdateFaceView(R.drawable.finalschat_keyboard_emoji_icon_selector);
		} else {
			mEditPanel.UpdateFaceView(R.drawable.finalschat_keyboard_quick_icon_selector);
		}

		UpdatePanelText();

		////////////////////////////////////////////////////////////

		RefreshChatList();

		// The detector needs the list frame, edit text, panel and list, so it is created after all
		// of them are found; the touch listener above uses it only later, at touch time.
		mInputDetector = new EmotionInputDetector(this,getResources().getDimensionPixelSize(R.dimen.finals_chat_softheight));
		mInputDetector.bindToContent(chat_list_frame)
				.bindToEditText(mEditPanel.edit_text)
				.setEmotionView(moreFunctionView)
				.setChatList(mChatListView);

		group_msg_panel = findViewById(R.id.group_msg_panel);
		group_msg_panel.setOnClickListener(this);
		group_msg_text = (TextView) findViewById(R.id.group_msg_text);
		close_msg = findViewById(R.id.close_msg);
		// The close toggle stays hidden until UpdateGroupMessage shows a non-empty notice.
		close_msg.setVisibility(View.GONE);
		close_msg.setOnClickListener(this);

		red_bag_password_bg = findViewById(R.id.red_bag_password_bg);
		txt_red_bag_password = (TextView) findViewById(R.id.txt_red_bag_password);
		red_bag_password_bg.setOnClickListener(this);
		chat_server_pro = (ServerProView) findViewById(R.id.chat_server_pro);

		callView = findViewById(R.id.callView);
		callView.setOnClickListener(this);

	}

	protected void RefreshQuickPanel() {
		quickAnswerPanel.RefreshData();
	}

	protected void CloseAllSwipe() {
		if (quickAnswerPanel != null) {
			quickAnswerPanel.CloseAllSwipe();
		}
	}

	public void copyRedBagPassword(String Message) {
		// The password is stored even when the views are missing, so hidePassword can still
		// compare against it.
		PacketPassword = Message;
		if (red_bag_password_bg == null || txt_red_bag_password == null) {
			return;
		}
		// An empty message hides the password banner instead of showing blank text.
		if (!TextUtils.isEmpty(Message)) {
			red_bag_password_bg.setVisibility(View.VISIBLE);
			txt_red_bag_password.setText(Message);
		} else {
			red_bag_password_bg.setVisibility(View.GONE);
		}
	}

	protected FinalsChatMemberModel getMyselfHead() {
		return new FinalsChatMemberModel();
	}

	/**
	 * 更新TextView一些特定文字的样式
	 *
	 * @param tv
	 *            要显示的TextView
	 * @param string
	 *            文字的全部内容
	 * @param start
	 *            下标开始的位置
	 * @param end
	 *            下标结束的位置
	 * @param size
	 *            要设置文字的大小(单位:px)
	 * @param color
	 *            要设置文字的颜色
	 */
	public void setText(TextView tv, String string, int start, int end, int size, int color) {
		// start and end are character indexes into string; both spans share the same range, so
		// size and color always change together.
		SpannableString spanString = new SpannableString(string);
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size);
		ForegroundColorSpan fcs = new ForegroundColorSpan(color);
		spanString.setSpan(ass, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		spanString.setSpan(fcs, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tv.setText(spanString);
	}

	// -----------------------------------------------------------------------------------------------------
	// 设置扩展功能

	/**
	 * 初始化添加的图片，拍照，位置等
	 */
	private void InitPlugin() {
		// Request codes 2, 3 and 1 used here are matched in onActivityResult to gallery, location
		// and camera results.
		if (mPlugInExtraPanel != null) {
			List<PlugInExtraPanel.PluginItem> List = new ArrayList<PlugInExtraPanel.PluginItem>();
			List.add(new PlugInExtraPanel.PluginItem("图片", R.drawable.finalschat_ic_picture_normal, new View.OnClickListener() {
				@Override
				public void onClick(View v) {// 跳转到图库选择

					Intent SelectorIntent = new Intent(FinalsChatGroupChatActivity.this, PhotoSelectorActivity.class);
					startActivityForResult(SelectorIntent, 2);
				}
			}));

			List.add(new PlugInExtraPanel.PluginItem("位置", R.drawable.finalschat_ic_location_normal, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent SelectorIntent = getMapIntent();
					startActivityForResult(SelectorIntent, 3);

				}
			}));
			List.add(new PlugInExtraPanel.PluginItem("相机", R.drawable.finalschat_ic_camera_normal, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					File mTakeLocalPhotoFile = getTakeLocalPhotoFile();
					if (mTakeLocalPhotoFile == null) {
						return;
					}
					// Any old file with this name is removed so the camera writes a fresh image.
					if (mTakeLocalPhotoFile.exists()) {
						mTakeLocalPhotoFile.delete();
					}
					// Stored before the camera starts because onActivityResult sends this path,
					// not data from the result intent.
					takePhotoFile = mTakeLocalPhotoFile.getAbsolutePath();
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					Uri mUri = getFinalsChatUri(mTakeLocalPhotoFile);
					// getFinalsChatUri returns null when Uri.fromFile throws; subclasses may
					// override it to build a different Uri.
					if (mUri == null) { // 无法文件地址
						ChatUtil.Toast(FinalsChatGroupChatActivity.this, "无法保存图片路径，请确认开启相关权限");
						return;
					}
					intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
					intent.putExtra("return-data", true);
					try {
						// Starting the camera can throw when no app handles the capture intent;
						// the user gets a toast instead of a crash.
						startActivityForResult(intent, 1);
					} catch (Exception e) {
						ChatUtil.Toast(FinalsChatGroupChatActivity.this, "打开相机失败");
						e.printStackTrace();
					}
				}
			}));

			// Items keep insertion order, so the red bag (group chats only) is always last.
			AddExtraPanel(List);
			mPlugInExtraPanel.UpdateView(List);
		}
	}

	protected Uri getFinalsChatUri(File file) {
		Uri mUri = null;
		try {
			// Any exception is swallowed and null is returned, which the camera handler turns into
			// a permission toast.
			mUri = Uri.fromFile(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mUri;
	}

	private void AddExtraPanel(List<PlugInExtraPanel.PluginItem> List) {
		PlugInExtraPanel.PluginItem mRedPackageItem = new PlugInExtraPanel.PluginItem("红包", R.drawable.finalschat_ic_redbag_normal, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRedPackageClicked();
			}
		});
		// Single chats (TalkType 1) get no red-bag entry.
		if (TalkType == 0) {
			List.add(mRedPackageItem);
		}
	}

	private void RepeatLogin() {
		mProgressDialog = new FinalsChatProgressDialog(this);
		// The dialog cannot be dismissed by the user; only the login callback or onDestroy closes
		// it.
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
		// 聊天SDK 登入
		String JIMUName = getIntent().getStringExtra("JIMUName");
		String JIMUPwd = getIntent().getStringExtra("JIMUPwd");
		JMessageClient.login(JIMUName, JIMUPwd, new BasicCallback() {
			@Override
			public void gotResult(int responseCode, String responseMessage) {
				// The dialog is dismissed whether the login succeeded or failed.
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				if (responseCode == 0) {
					// This re-run rebuilds mGroupMessageUtil, keeps the existing mediaRecorder and
					// re-enters the group or single conversation.
					InitData();
				} else {
					// On failure the SDK's message is shown and the screen stays without a
					// logged-in user.
					Toast.makeText(FinalsChatGroupChatActivity.this, responseMessage, Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	// -----------------------------------------------------------------------------------------------------
	// 交互事件相关
	@Override
	public void onClick(View v) {
		// Views are matched one by one with equals, so a view not listed here is ignored.
		if (v.equals(backView)) {
			finish();
		} else if (v.equals(moreView)) {
			onMoreClicked();
		} else if (v.equals(mEditPanel.submit)) {// 提交文字消息
			String text = mEditPanel.getEnterText();
			// The subclass hook sees the text first, then the same text is sent.
			onTextSubmit(text);
			mGroupMessageUtil.SubmitMessage(text);
		} else if (v.equals(mEditPanel.voice_or_keyboard)) {
			// Mode 0 switches to the keyboard; any other mode closes both the emoji layout and the
			// soft keyboard.
			if (mEditPanel.mode == 0) {
				mEditPanel.RequireForce();
				openKeyboard();
				setSelectionFromTop();
			} else {
				mInputDetector.hideEmotionLayout(false);
				mInputDetector.hideSoftInput();
			}
		} else if (v.equals(mEditPanel.more_panel)) {
			// When the panel is already showing emoji (step 0), only the content is swapped;
			// otherwise the detector is toggled, which also covers tapping the button while the
			// plugin page is open.
			if (moreFunctionView.isShown() && faceStep == 0) { // 表情展现,无需切换布局,单纯的界面切换
				Log.i("Finals", "单纯的界面切换");
			} else {
				mInputDetector.onEmojiButtonClicked();
			}
			setFacePanel(1);
			if (mEditPanel.mode == 1) {
				mEditPanel.setEditMode(0);
			}
			mEditPanel.SelectFaceView(false);
		} else if (v.equals(mEditPanel.face_view)) {
			// The detector is toggled unless the plugin page is showing, so a second tap while
			// emoji are visible goes through onEmojiButtonClicked again.
			if (!moreFunctionView.isShown() || faceStep != 1) { // 扩展面板已展现时只需切换界面
				mInputDetector.onEmojiButtonClicked();
			}
			setFacePanel(0);
			mEditPanel.SelectFaceView();
		} else if (v.equals(mEditPanel.edit_text)) {
			setSelectionFromTop();
			mEditPanel.SelectFaceView(false);
		} else if (v.equals(close_msg)) {

			// The selected state mirrors whether the notice panel is visible: selected means
			// shown, so a tap hides it and clears the state.
			if (close_msg.isSelected()) {
				try {
					// Any running rotation from applyRotation is stopped before hiding.
					group_msg_panel.clearAnimation();
				} catch (Exception e) {
					e.printStackTrace();
				}
				group_msg_panel.setVisibility(View.GONE);
				close_msg.setSelected(false);
			} else {
				group_msg_panel.setVisibility(View.VISIBLE);
				close_msg.setSelected(true);
			}

		} else if (v.equals(group_msg_panel)) { // 点击公告
			if (isPersonMsg == true) {
				return;
			}

			onGroupMessagePanelClick();

		} else if (v.equals(red_bag_password_bg)) { // 红包口令内容
			String password = "";
			// If the text view is missing an empty password is still passed to the edit panel.
			if (txt_red_bag_password != null){
				password = txt_red_bag_password.getText().toString();
				red_bag_password_bg.setVisibility(View.GONE);
			}
			mEditPanel.setPassword(password);
		} else if (v.equals(callView)) { // 服务电话
			onCallClicked();
		}
	}

	public void hidePassword(String Message){
		// Hides the banner only when the message equals the stored PacketPassword, e.g. after that
		// password was sent.
		if (!TextUtils.isEmpty(Message) && Message.equals(PacketPassword) && red_bag_password_bg != null){
			red_bag_password_bg.setVisibility(View.GONE);
		}
	}

	public void UpdateGroupMessage(String Message, boolean isPerson){
		// A non-empty message shows both the panel and its close toggle in the selected state; an
		// empty one hides both.
		if (!TextUtils.isEmpty(Message) && group_msg_panel != null){
			isPersonMsg = isPerson;
			group_msg_panel.setVisibility(View.VISIBLE);
			close_msg.setVisibility(View.VISIBLE);
			close_msg.setSelected(true);

			Drawable drawable = getResources().getDrawable(R.drawable.finalschat_group_msg_notic);
			if (drawable != null) {
				int size = getResources().getDimensionPixelSize(R.dimen.content_13dp);
				drawable.setBounds(0,0 , size, size);
			}
			ImageSpan imgspan = new ImageSpan(drawable);
			// The first four characters, "icon", are drawn as the notice image and the space
			// separates it from the text, e.g. "Hello" becomes image plus " Hello".
			SpannableString str = new SpannableString("icon "+ Message);
			str.setSpan(imgspan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			group_msg_text.setText(str);
		} else if (TextUtils.isEmpty(Message)){
			if (group_msg_panel != null){
				try {
					group_msg_panel.clearAnimation();
				} catch (Exception e) {
					e.printStackTrace();
				}
				group_msg_panel.setVisibility(View.GONE);
			}
			if (close_msg != null){
				close_msg.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (mRecordUtils != null) {
			// The record helper sees the permission result first so it can react to a microphone
			// grant.
			mRecordUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private void setSelectionFromTop() {
		if (mChatListView != null) {
			// Uses the inherited mHandler to scroll the list 100 ms later rather than at once.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mChatListView.setSelectionFromTop();
				}
			}, 100);
		}
	}

	private void setFacePanel(int step) {
		// Stored so the click handler can tell which page is currently showing.
		faceStep = step;
		switch (step) {
			// Step 0 shows either the emoji pager or the quick-answer panel, chosen by quickType.
			case 0: { // 表情
				mPlugInExtraPanel.setVisibility(View.INVISIBLE);
				if (quickType == 0) { // 表情
					mFaceViewPager.setVisibility(View.VISIBLE);
					quickAnswerPanel.setVisibility(View.INVISIBLE);
				} else {
					mFaceViewPager.setVisibility(View.INVISIBLE);
					quickAnswerPanel.setVisibility(View.VISIBLE);
				}
				break;
			}
			case 1: { // 扩展
				// Step 1 shows only the plugin panel and hides both other pages.
				mPlugInExtraPanel.setVisibility(View.VISIBLE);

				if (quickType == 0) { // 表情
					mFaceViewPager.setVisibility(View.INVISIBLE);
					quickAnswerPanel.setVisibility(View.INVISIBLE);
				} else {
					mFaceViewPager.setVisibility(View.INVISIBLE);
					quickAnswerPanel.setVisibility(View.INVISIBLE);
				}
				break;
			}
		}
	}


	// -----------------------------------------------------------------------------------------------------
	// -----------------------------------------------------------------------------------------------------

	@Override
	protected void onDestroy() {

		if (mGroupMessageUtil != null){
			// Unread count is cleared before leaving the conversation.
			mGroupMessageUtil.setUnReadMessageCnt(0);
		}
		// Leaves whichever conversation InitData entered.
		JMessageClient.exitConversation();
		if (mediaRecorder != null) {
			mediaRecorder.onDestroy();
		}
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		if (mChatListView != null) {
			mChatListView.onDestroy();
		}
		if (rotateAnim != null) {
			rotateAnim.cancel();
		}
		mCallReceiverMember = null;
		super.onDestroy();
	}

	// -----------------------------------------------------------------------------------------------------

	public void RefreshChatList() {
		if (mChatListView != null) {
			mChatListView.RestListView();
		}
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////////

	MyRoateAnimation rotateAnim = null;
	public void applyRotation(){
		// Nothing happens while the notice panel is missing or GONE.
		if (group_msg_panel == null || group_msg_panel.getVisibility() == View.GONE){
			return;
		}

		// The pivot is the panel's centre; before layout both sizes are 0, so the pivot becomes
		// 0,0.
		final float centerX = group_msg_panel.getWidth() / 2.0f;
		final float centerY = group_msg_panel.getHeight() / 2.0f;
		// A running rotation is cancelled and dropped so only one animation is ever held.
		if (rotateAnim != null) {
			try {
				rotateAnim.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
			rotateAnim = null;
		}
		rotateAnim = new MyRoateAnimation(centerX, centerY, false);
		if (rotateAnim != null){
			rotateAnim.setDuration(300);
			group_msg_panel.startAnimation(rotateAnim);
		}
	}


	// -----------------------------------------------------------------------------------------------------

	protected Intent getMapIntent() {
		// Overridable; the returned activity must reply to request code 3 with data that
		// SubmitLocation accepts.
		return new Intent(this, MapLocationActivity.class);
	}

	protected void onMoreClicked() {

	}

	protected void onTextSubmit(String Message) {

	}

	// 图片相关--------------------------------------
	String takePhotoFile = null; // 拍照的路径

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes match those set in InitPlugin; results that are not RESULT_OK send
		// nothing.
		if (requestCode == 1) { // 拍照
			if (resultCode == RESULT_OK) {
				mGroupMessageUtil.SubmitImageFile(takePhotoFile);
			}
		} else if (requestCode == 2) { // 发送已选的多张图片
			if (resultCode == RESULT_OK) {
				SubmitSelectImage(data);
			}
		} else if (requestCode == 3) { // 位置信息
			if (resultCode == RESULT_OK) {
				mGroupMessageUtil.SubmitLocation(data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 发送图片文件
	 */
	private void SubmitSelectImage(Intent data) {
		// Without the "photos" extra nothing is sent; otherwise each photo is sent by its original
		// path, in list order.
		if (data.hasExtra("photos")) {
			ArrayList<PhotoModel> selectedPhotos = (ArrayList<PhotoModel>) data.getSerializableExtra("photos");
			for (int mI = 0; mI < selectedPhotos.size(); mI++) {
				PhotoModel mItem = selectedPhotos.get(mI);
				mGroupMessageUtil.SubmitImageFile(mItem.getOriginalPath());
			}
		}
	}

	File getTakeLocalPhotoFile() {
		// The name only reaches seconds, so two captures in the same second map to the same file,
		// which the camera handler deletes first.
		String timeStamp = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA).format(new Date());
		return new File(ChatUtil.getPhotoCacheFile(this), timeStamp + "chat_tmp.jpg");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera path so it is still known if the activity is recreated while the camera
		// app is in front.
		outState.putString("takePhotoFile", takePhotoFile);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			// The path is only restored when it was saved, so a fresh start keeps null.
			if (savedInstanceState.containsKey("takePhotoFile")) {
				takePhotoFile = savedInstanceState.getString("takePhotoFile");
			}
		}
	}

	protected void onItemCLick(int type, int postion, QuickAnswerPanel.QuickAnswerBean item) {

	}

	@Override
	public void onItemFaceClicked(String Unicode) {
		// The "del" key removes a character; any other code is turned into emoji text and
		// appended.
		if ("del".equals(Unicode)) {
			mEditPanel.DelKey();
		} else {
			mEditPanel.AppendText(ChatUtil.getEmojiStringByUnicode(Unicode));
		}
	}

	@Override
	protected void onNewMessage() {
		// Any new message causes a full reset of the list view.
		RefreshChatList();
	}

	// -----------------------------------------------------------------------------------------------------
	// 外部相关回调

	public FinalsChatMemberModel getChatMemberModel(String UserName) {
		// Without a lookup callback an empty model is returned, never null from this branch.
		FinalsChatMemberModel item = new FinalsChatMemberModel();
		if (mCallReceiverMember != null) {
			item = mCallReceiverMember.getFinalsChatMemberModel(UserName);
		}
		return  item;
	}

	protected void onRedPackageClicked() {

	}

	protected void onCallClicked(){

	}

	protected void onGroupMessagePanelClick() {

	}


	public void SetCanSpeak(boolean isSpeak) {
		// Muting shows the overlay, clears the typed text, switches the panel to mode 2 and hides
		// the keyboard; unmuting only hides the overlay and leaves the edit mode as it is.
		if (!isSpeak) {
			if (noSpeakView != null) {
				noSpeakView.setVisibility(View.VISIBLE);
			}
			if (mEditPanel != null) {
				if (mEditPanel.edit_text != null) {
					mEditPanel.edit_text.setText("");
				}
				mEditPanel.setEditMode(2);
				hideKeyboard();
			}
		} else {
			if (noSpeakView != null) {
				noSpeakView.setVisibility(View.GONE);
			}
		}
	}

	public void isShowServerProblem(boolean isShow) {
		if (chat_server_pro != null){
			if (isShow) {
				// Visibility is only changed when it differs from the current one.
				if (chat_server_pro.getVisibility() != View.VISIBLE) {
					chat_server_pro.setVisibility(View.VISIBLE);
				}
			} else {
				if (chat_server_pro.getVisibility() != View.GONE) {
					chat_server_pro.setVisibility(View.GONE);
				}
			}
		}
	}

	public void updateServerProblem(List<CommonProblemModel> list){
		if (chat_server_pro != null){
			// Does nothing when the layout has no problem view.
			chat_server_pro.updateProData(list);
		}
	}

	public void setServerProblemCallBack(ServerProView.ServerItemClickCallback callback){
		if (chat_server_pro != null){
			chat_server_pro.setServerItemClickCallback(callback);
		}
	}

	public void isShowCallView(boolean isShow) {
		if (callView != null){
			if (isShow) {
				// Same pattern as isShowServerProblem: only changes visibility when needed.
				if (callView.getVisibility() != View.VISIBLE) {
					callView.setVisibility(View.VISIBLE);
				}
			} else {
				if (callView.getVisibility() != View.GONE) {
					callView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * @param Message 聊天标题栏的内容
	 */

	public void updateTitle(String Message) {
		if (titleTextView != null) {
			if (!TextUtils.isEmpty(Message)) {
				// Only single chats with theme 0 get the two-line order style.
				if (TalkType == 1) {
					if (Theme == 0) {
						String TITLE="订单编号\n"+Message;
						// The prefix is four characters, so indexOf finds the first 号 at index 3
						// and start is 4; the newline and Message are drawn at 22 px in white.
						setText(titleTextView,TITLE, TITLE.indexOf("号")+1,TITLE.length(), 22,getResources().getColor(R.color.color_FFFFFF));
					} else {
						titleTextView.setText(Message);
					}
				} else {
					titleTextView.setText(Message);
				}
			} else {
				// An empty or missing title falls back to a fixed team name.
				titleTextView.setText("UU战队");
			}
		}
	}

	public void setChatListDataCallback(ChatListView.ChatListDataCallBack mChatListDataCallback) {
		this.mChatListDataCallback = mChatListDataCallback;
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////
	// 快捷回复相关
	protected List<QuickAnswerPanel.QuickAnswerBean> getUserQuickBean() {
		// Reads the JSON array written by saveUserQuickBean; an empty string gives an empty list.
		SharedPreferences Settings = getSharedPreferences("finalschat_quick", MODE_PRIVATE);
		String quicklist = Settings.getString("quicklist", "");
		List<QuickAnswerPanel.QuickAnswerBean> mList = new ArrayList<QuickAnswerPanel.QuickAnswerBean>();
		try {
			if (!TextUtils.isEmpty(quicklist)) {
				JSONArray mJson = new JSONArray(quicklist);
				for (int mI = 0; mI < mJson.length(); mI++) {
					JSONObject mItem = mJson.getJSONObject(mI);
					QuickAnswerPanel.QuickAnswerBean bean = new QuickAnswerPanel.QuickAnswerBean();
					// Missing fields default to an empty title and type 0.
					bean.setTitle(mItem.optString("Title"));
					bean.setType(mItem.optInt("Type", 0));
					mList.add(bean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mList;
	}

	/**
	 * Only type 0 entries are stored; the return value tells whether maxCount was reached.
	 */
	protected boolean saveUserQuickBean(List<QuickAnswerPanel.QuickAnswerBean> mList, int maxCount) {
		SharedPreferences Settings = getSharedPreferences("finalschat_quick", MODE_PRIVATE);
		int Count = 0;
		boolean isMax = false;
		if (mList != null && mList.size() > 0) {
			JSONArray mJosnArray = new JSONArray();
			for (int mI = 0; mI < mList.size(); mI++) {
				QuickAnswerPanel.QuickAnswerBean bean = mList.get(mI);
				if (bean.getType() == 0) { // 用户添加的快捷回复列表
					Count++;
					JSONObject mItem = new JSONObject();
					try {
						mItem.put("Title", bean.getTitle());
						mItem.put("Type", bean.getType());
						mJosnArray.put(mItem);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Stops once the limit is hit, e.g. maxCount 3 with five type 0 items saves
					// three and returns true, and exactly three items also returns true.
					if (Count >= maxCount) {
						isMax = true;
						break;
					}
				}
			}
			// A list with no type 0 entries is stored as "[]".
			SharedPreferences.Editor editor = Settings.edit();
			editor.putString("quicklist", mJosnArray.toString());
			editor.commit();
		} else {
			// Null or empty input clears the saved list, which getUserQuickBean reads back as
			// empty.
			SharedPreferences.Editor editor = Settings.edit();
			editor.putString("quicklist", "");
			editor.commit();
		}
		return isMax;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////
	
	//扩展回调
	protected void InitExtra(){//初始化额外的东西
	}
	
	/**
	 * Called from InitView after the quick-answer panel is wired, before the list is refreshed.
	 */
	protected void UpdatePanelText(){//更新面板的文字
	}

	/**
	 * Called by the quick-answer panel's add button.
	 */
	public void onAddClick(){
	}
}
