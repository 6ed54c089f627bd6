/*
 * Binds a list of IM SDK messages to chat bubble rows for a ListView and sends taps on those rows
 * back to the owning ChatListView. getItemViewType maps each message's content type and direction
 * to a number. getView uses that number to pick a left or right layout, applies the theme only
 * when it inflates a fresh row, fills the content with a per-type Init method, then adds the
 * sender name, avatar, send state and timestamp. Taps reach onClick through ClickTag objects
 * stored as view tags; each holds a tap kind and the row position used to re-read msgList.
 * Rendering and click handling share msgList, the audio player and the progress dialog.
 */
package com.alvirel.uuchat.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.LocationContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.alvirel.chat.R;
import com.alvirel.record.AudioPlayer;
import com.alvirel.uuchat.model.FinalsChatMemberModel;
import com.alvirel.uuchat.model.LocationInfoModel;
import com.alvirel.uuchat.util.ChatUtil;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Odd view types are received messages drawn on the left and even ones are sent messages drawn on
 * the right. Type 0 falls back to a plain notice row and -1 to an empty View.
 */
public class ChatListAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Gap in seconds. InitSendTime multiplies it by 1000 to compare against millisecond create
	 * times, so a timestamp appears only when neighbouring messages are more than 60000 ms apart.
	 */
	private final int TimeInterval = 60;
	Context mContext;
	List<Message> msgList;
	BitmapUtils mBitmapUtils;
	AudioPlayer mAudioPlayer;
	/**
	 * Position of the row whose voice was last started, -1 before any. itemMessageClick compares
	 * it to decide whether a tap only stops playback or switches to another clip.
	 */
	int audioPlayerNum = -1;
	/**
	 * Supplies member details by user name. While it is null, every lookup falls back to an empty
	 * FinalsChatMemberModel.
	 */
	ChatUtil.onCallReceiverMember mCallReceiverMember = null;

	/**
	 * Compared with 0 and 1. With 0, sender names show above bubbles; with 1, names are hidden and
	 * the second bubble and avatar style is applied when a row is inflated.
	 */
	int Theme;
	/**
	 * Static map image template. InitMapView replaces the literal words longitude and latitude
	 * with the message coordinates; each word appears twice, once for the centre and once for the
	 * marker.
	 */
	String baidu_location_pic = "http://api.map.baidu.com/staticimage?center="
			+ "longitude" + ","
			+ "latitude"
			+ "&width=300&height=200&zoom=16&markers="
			+ "longitude" + "," + "latitude"
			+ "&markerStyles=m,";

	public ChatListAdapter(Context context, ChatListView chatListView,
			int theme) {
		mContext = context;
		mChatListView = chatListView;
		Theme = theme;
		mBitmapUtils = new BitmapUtils(mContext);
		// If the player cannot be created it stays null, and voice taps are then ignored because
		// itemMessageClick checks for null.
		try {
			mAudioPlayer = new AudioPlayer(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Starts empty; rows appear only after addAll fills it and the list is told the data
		// changed.
		msgList = new ArrayList<Message>();
	}

	@Override
	public int getCount() {
		return msgList.size();
	}

	/**
	 * 每种类型的消息，分别给两个ID(奇数-左边显示为接收端，偶数-右边显示为发送端)
	 */
	@Override
	public int getItemViewType(int position) {
		// Base types are odd: text 1, image 3, voice 5, location 7, password red packet 9, claim
		// notice 11. The direction step below adds 1 for sent messages. Example: a sent voice
		// message gives 5 + 1 = 6, and getView reads 6 % 2 == 0 as a right-side bubble.
		Message msg = msgList.get(position);
		ContentType type = msg.getContentType();
		int Type = 0;
		switch (type) {
		case eventNotification:
			Type = -1;
			break;
		case text:
			Type = 1;
			break;
		case image:
			Type = 3;
			break;
		case voice:
			Type = 5;
			break;
		case location:
			Type = 7;
			break;
		case custom:
			// SPEAK_NOTALLOW and any unknown MessageType leave Type at 0, so they render through
			// InitUnidentifiedType, which writes the mute notice text.
			CustomContent mContent = (CustomContent) msg.getContent();
			String messageType = mContent.getStringValue("MessageType");
			if ("SPEAK_NOTALLOW".equals(messageType)) {

			} else if ("RED_BAG".equals(messageType)
					|| "UU_RED_BAG".equals(messageType)) {
				int red_bag_type = 0;
				// A missing or non-numeric Type value counts as 0 and so yields type 9. Only the
				// value 1 selects the claim notice type 11.
				try {
					red_bag_type = Integer
							.parseInt(mContent.getStringValue("Type"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (red_bag_type == 1) {
					Type = 11;
				} else {
					Type = 9;
				}
			}
			break;
		default:
			Type = 0;
			break;
		}

		// 0 and -1 carry no direction. Adding 1 to them would land on a real bubble type.
		if (Type != 0 && Type != -1) {
			MessageDirect Direct = msg.getDirect();
			switch (Direct) {
			case receive: // 接收
				Type = (Type + 0);
				break;
			case send: // 发送
				Type = (Type + 1);
				break;

			default:
				break;
			}
		}
		return Type;

	}

	@Override
	public int getViewTypeCount() {
		return 14;
	}

	@Override
	public Object getItem(int position) {
		return msgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when addAll inserts messages ahead of existing ones.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View returnView = null;
		// Cleared for rows that end up as bare Views, which have no name, avatar, state or time
		// widgets to fill.
		boolean showName_icon = true;
		Message msg = msgList.get(position);
		final int ViewType = getItemViewType(position);
		// A row is reused only when convertView carries a tag. An untagged convertView, such as a
		// bare View created for a hidden row, is replaced by a fresh inflate.
		if (ViewType == 0) {
			/**
			 * id==0 -- 未识别的消息类型
			 */
			if (convertView == null || convertView.getTag() == null) {
				returnView = LayoutInflater.from(mContext).inflate(
						R.layout.finalschat_item_text, null);
			} else {
				returnView = convertView;
			}
			InitUnidentifiedType(returnView, msg);
			return returnView;
		} else if (ViewType == -1) {
			/**
			 * id==-1 -- 空布局
			 */
			if (convertView == null || convertView.getTag() == null) {
				returnView = new View(mContext);
			} else {
				returnView = convertView;
			}
			return returnView;
		}
		// 1 for odd (received, left) types and 0 for even (sent, right) types. For example, type 3
		// gives 1 and the left image layout, and type 4 gives 0 and the right one.
		int left_or_right = ViewType % 2;
		switch (ViewType) {

		case 1:
		case 2:
			// obtain Layout
			if (left_or_right == 0) {
				if (convertView == null || convertView.getTag() == null) {
					returnView = LayoutInflater.from(mContext).inflate(
							R.layout.finalschat_item_text_right, null);
					// Theme styling runs only on inflate, so a reused row keeps the styling from
					// when it was built. Theme is set only in the constructor, so that styling
					// stays the same.
					InitDefaultTheme(returnView, Theme, left_or_right, ViewType);
				} else {
					returnView = convertView;
				}
			} else {
				if (convertView == null || convertView.getTag() == null) {
					returnView = LayoutInflater.from(mContext).inflate(
							R.layout.finalschat_item_text_left, null);
					InitDefaultTheme(returnView, Theme, left_or_right, ViewType);
				} else {
					returnView = convertView;
				}
			}
			// Init View
			InitTextView(returnView, position, msg);
			break;
		case 3:
		case 4:
			if (left_or_right == 0) {
				if (convertView == null || convertView.getTag() == null) {
					returnView = LayoutInflater.from(mContext).inflate(
							R.layout.finalschat_item_img_right, null);
					InitDefaultTheme(returnView, Theme, left_or_right, ViewType);
				} else {
					returnView = convertView;
				}
			} else {
				if (convertView == null || convertView.getTag() == null) {
					returnView = LayoutInflater.from(mContext).inflate(
							R.layout.finalschat_item_img_left, null);
					InitDefaultTheme(returnView, Theme, left_or_right, ViewType);
				} else {
					returnView = convertView;
				}
			}

			// Init View
			InitImageView(returnView, position, msg);
			break;
		case 5:
		case 6:
			if (left_or_right == 0) {
				if (convertView == null || convertView.getTag() == null) {
					returnView = LayoutInflater.from(mContext).inflate(
							R.layout.finalschat_item_voice_right, null);
					InitDefaultTheme(returnView, Theme, left_or_right, ViewType);
				} else {
					returnView = convertView;
				}
			} else {
				if (convertView == null || convertView.getTag() == null) {
					returnView = LayoutInflater.from(mContext).inflate(
							R.layout.finalschat_item_voice_left, null);
					InitDefaultTheme(returnView, Theme, left_or_right, ViewType);
				} else {
					returnView = convertView;
				}
			}

			// Init View
			InitVoiceView(returnView, position, msg);
			break;
		case 7:
		case 8:
			if (left_or_right == 0) {
				if (convertView == null || convertView.getTag() == null) {
					returnView = LayoutInflater.from(mContext).inflate(
							R.layout.finalschat_item_loc_right, null);
					InitDefaultTheme(returnView, Theme, left_or_right, ViewType);
				} else {
					returnView = convertView;
				}
			} else {
				if (convertView == null || convertView.getTag() == null) {
					returnView = LayoutInflater.from(mContext).inflate(
							R.layout.finalschat_item_loc_left, null);
					InitDefaultTheme(returnView, Theme, left_or_right, ViewType);
				} else {
					returnView = convertView;
				}
			}

			// Init View
			InitMapView(returnView, position, msg);
			break;
		case 9:
		case 10:
			if (left_or_right == 0) {
				if (convertView == null || convertView.getTag() == null) {
					returnView = LayoutInflater.from(mContext).inflate(
							R.layout.finalschat_item_red_right, null);
					InitDefaultTheme(returnView, Theme, left_or_right, ViewType);
				} else {
					returnView = convertView;
				}
			} else {
				if (convertView == null || convertView.getTag() == null) {
					returnView = LayoutInflater.from(mContext).inflate(
							R.layout.finalschat_item_red_left, null);
					InitDefaultTheme(returnView, Theme, left_or_right, ViewType);
				} else {
					returnView = convertView;
				}
			}

			// Init View
			InitRedPacketsView(returnView, position, msg);
			break;
		case 11: // 接收的消息
		case 12:// 发出的消息
			// Claim notices are shown only to the people involved: a notice this user sent, or one
			// whose SendUserID is this user. Anyone else gets an empty View and no header.
			CustomContent content = (CustomContent) msg.getContent();
			int red_bag_type = 0;
			try {
				red_bag_type = Integer.parseInt(content.getStringValue("Type"));
			} catch (Exception e) {
			}
			if (red_bag_type == 1) {
				if (convertView == null || convertView.getTag() == null) {
					returnView = LayoutInflater.from(mContext).inflate(
							R.layout.finalschat_item_text, null);
				} else {
					returnView = convertView;
				}
				String Me = ChatUtil.getMyInfoUserName();
				MessageDirect mDirection = msg.getDirect();
				if (mDirection == MessageDirect.send) {
					returnView.setVisibility(View.VISIBLE);
					InitRedPacketsInfo(returnView, position, msg);
				} else {
					String SendUserID = content.getStringValue("SendUserID");
					if (Me.equals(SendUserID)) {
						returnView.setVisibility(View.VISIBLE);
						InitRedPacketsInfo(returnView, position, msg);
					} else {
						returnView = new View(mContext);
						showName_icon = false;
					}
				}
			} else {
				returnView = new View(mContext);
				showName_icon = false;
			}
			break;
		default:
			returnView = new View(mContext);
			showName_icon = false;
			break;
		}
		// Runs only for real bubbles and visible claim notices. The helpers look up their widgets
		// and skip any that return null.
		if (showName_icon) {
			// bind message to user,show text
			InitUserNameAndHead(returnView, msg, position);
			// If the message was send successful or failed
			InitSendState(returnView, msg);
			// init timestamp
			InitSendTime(returnView, msg, position);
		}

		return returnView;
	}

	/**
	 * 当消息类型是未识别的，给与提示
	 * 
	 * @param returnView
	 */
	private void InitUnidentifiedType(View returnView, Message msg) {
		// Reuses finalschat_item_text, the same layout InitRedPacketsInfo fills for claim notices.
		// The packet icon is therefore hidden and the red_bag text cleared, leaving only the
		// notice.
		StringBuffer mBuffer = new StringBuffer();
		TextView send_info = (TextView) ChatUtil.getHolderView(returnView,
				R.id.send_info);
		View prefe_redbag = ChatUtil.getHolderView(returnView,
				R.id.red_bag_small);
		if (prefe_redbag != null) {
			prefe_redbag.setVisibility(View.GONE);
		}
		MessageContent Content = msg.getContent();
		if (Content instanceof CustomContent) {
			CustomContent _content = (CustomContent) Content;
			String messageType = _content.getStringValue("MessageType");
			// Type 0 is a whole-group mute switch and Type 1 targets one member. Action equal to 1
			// means muting and any other value means lifting it. A missing or unparseable Type
			// counts as 0.
			if ("SPEAK_NOTALLOW".equals(messageType)) {
				int Type = 0;
				try {
					Type = Integer.parseInt(_content.getStringValue("Type"));
				} catch (Exception e) {
				}
				if (Type == 0) {
					String Action = _content.getStringValue("Action");
					if (Action.equals("1")) {
						// 禁言,全员禁言
						mBuffer.append("全员禁言已开启");
					} else {
						// 取消禁言，全员禁言
						mBuffer.append("全员禁言已关闭");
					}
				} else if (Type == 1) {
					String Me = ChatUtil.getMyInfoUserName();
					String ReceiveUserID = _content
							.getStringValue("ReceiveUserID");
					// Both ids pass through ChatUtil.getChatIDString before comparing. When they
					// match, the notice addresses the reader as you rather than by name.
					if (ChatUtil.getChatIDString(Me).equals(
							ChatUtil.getChatIDString(ReceiveUserID))) {
						mBuffer.append("你");
					} else {
						mBuffer.append(_content
								.getStringValue("ReceiveUserName"));
					}
					mBuffer.append("被");
					String Action = _content.getStringValue("Action");
					if (Action.equals("1")) {
						mBuffer.append("禁言了");
					} else {
						mBuffer.append("解除禁言");
					}
				}
			}
		}
		// An empty buffer, from a non-custom message or an unknown custom kind, shows the upgrade
		// prompt instead.
		if (send_info != null) {
			String mStr = mBuffer.toString();
			if (!TextUtils.isEmpty(mStr)) {
				send_info.setText(mStr);
			} else {
				send_info.setText("未知消息类型，请尽快升级版本！");
			}
		}
		TextView red_bag = (TextView) ChatUtil.getHolderView(returnView,
				R.id.red_bag);
		if (red_bag != null) {
			red_bag.setText("");
		}
	}

	private void InitVoiceView(View returnView, int position, Message msg) {
		// The cast holds because getView calls this only for types 5 and 6, which come from voice
		// content.
		VoiceContent voice = (VoiceContent) msg.getContent();
		TextView voice_second = (TextView) ChatUtil.getHolderView(returnView,
				R.id.voice_second);
		// Duration is followed by two apostrophes as a seconds mark. The bubble width is set to
		// the minimum dimension on every bind, so it does not scale with duration.
		voice_second.setText(voice.getDuration() + "''");
		int width = (int) mContext.getResources().getDimension(
				R.dimen.finals_chat_voice_length_min);
		View voice_view = ChatUtil.getHolderView(returnView, R.id.voice_view);
		voice_view.getLayoutParams().width = width;
		// A kind 0 tag sends taps to itemMessageClick, which starts or stops the clip.
		voice_view.setTag(new ClickTag(0, position));
		voice_view.setOnClickListener(this);
	}

	private void InitDefaultTheme(View returnView, int theme,
			int left_or_right, int id) {
		// Only theme 1 changes anything; with theme 0 the layout's own defaults stand. Text rows
		// (1, 2) restyle the text bubble and voice rows (5, 6) the voice bubble; other types only
		// get the avatar styling.
		if (theme == 1) {
			InitTheme(returnView, theme, left_or_right);
			if (id == 1 || id == 2) {
				InitTips(returnView, theme, left_or_right);
			} else if (id == 5 || id == 6) {
				InitVoiceTips(returnView, theme, left_or_right);
			}
		}

	}

	/**
	 * set user image
	 * 
	 * @param returnView
	 * @param theme
	 * @param left_or_right
	 */
	private void InitTheme(View returnView, int theme, int left_or_right) {
		UserHeadView user_icon = (UserHeadView) ChatUtil.getHolderView(
				returnView, R.id.user_icon);
		if (user_icon != null) {
			if (theme == 0) {
				user_icon.setBackgroundResource(R.drawable.finalschat_default_chat_icon);
			} else {
				// Corner size comes from the item height dimension, so the avatar is rounded to
				// the row. Right (sent) rows get one default drawable and left rows another, until
				// InitUserNameAndHead loads a photo.
				int Size = mContext
						.getResources()
						.getDimensionPixelSize(R.dimen.finals_chattext_item_height);
				user_icon.setConer(Size);
				if (left_or_right == 0) {
					user_icon
							.setBackgroundResource(R.drawable.finals_chat_default_custor);
				} else {
					user_icon
							.setBackgroundResource(R.drawable.finals_chat_default_driver);
				}
			}
		}
	}

	/**
	 * set text color and view background
	 * 
	 * @param returnView
	 * @param theme
	 * @param left_or_right
	 */
	private void InitTips(View returnView, int theme, int left_or_right) {
		TextView tv_con = null;
		try {
			tv_con = (TextView) ChatUtil.getHolderView(returnView,
					R.id.text_content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (tv_con != null) {
			// Only right-side bubbles change text colour: white under theme 1, otherwise a dark
			// grey. Left bubbles keep the layout colour.
			if (left_or_right == 0 && theme == 1) {
				tv_con.setTextColor(mContext.getResources()
						.getColor(R.color.white));
			} else if (left_or_right == 0) {
				tv_con.setTextColor(mContext.getResources().getColor(
						R.color.color_444444));
			}
		}
		UpdateItemTip(theme, left_or_right, tv_con);
	}

	private void InitVoiceTips(View returnView, int theme, int left_or_right) {
		View tv_con = null;
		try {
			tv_con = ChatUtil.getHolderView(returnView, R.id.voice_view);
		} catch (Exception e) {
			e.printStackTrace();
		}
		UpdateItemTip(theme, left_or_right, tv_con);
	}

	private void UpdateItemTip(int theme, int left_or_right, View tv_con) {
		if (tv_con != null) {
			// The four values are read first because the background set below can bring its own
			// padding, such as a nine-patch content area, which would otherwise replace the
			// layout's insets.
			int paddingLeft = tv_con.getPaddingLeft();
			int paddingRight = tv_con.getPaddingRight();
			int paddingTop = tv_con.getPaddingTop();
			int paddingBottom = tv_con.getPaddingBottom();
			if (theme == 0) {
				if (left_or_right == 0) {
					tv_con.setBackgroundResource(R.drawable.finalschat_left_pop); // right
				} else {
					tv_con.setBackgroundResource(R.drawable.finalschat_right_pop); // left
				}
			} else {
				/**
				 * left_or_right==0代表右边显示 1代表左边显示
				 */
				if (left_or_right == 0) {
					tv_con.setBackgroundResource(R.drawable.finalschat_right_pop2); // right
				} else {
					tv_con.setBackgroundResource(R.drawable.finalschat_left_pop2); // left

				}
			}
			/**
			 * 由于给TextView添加背景，所以需要重新设置padding值
			 */
			tv_con.setPadding(paddingLeft, paddingTop, paddingRight,
					paddingBottom);
		}
	}

	/**
	 * display text message
	 * 
	 * @param returnView
	 * @param position
	 * @param msg
	 */
	private void InitTextView(View returnView, int position, Message msg) {
		TextView tv_con = (TextView) ChatUtil.getHolderView(returnView,
				R.id.text_content);
		if (tv_con != null) {
			// The cast holds because getView calls this only for types 1 and 2, which come from
			// text content.
			TextContent content = (TextContent) msg.getContent();
			tv_con.setText(content.getText());
		}
	}

	/**
	 * display image message
	 * 
	 * @param returnView
	 * @param position
	 * @param msg
	 */
	private void InitImageView(View returnView, int position, Message msg) {
		View img_con = ChatUtil.getHolderView(returnView, R.id.text_content);
		if (img_con != null) {
			// With a kind 0 tag, a tap opens the full image, downloading the original first when
			// no local copy exists.
			img_con.setTag(new ClickTag(0, position));
			img_con.setOnClickListener(this);
			ImageContent Imgcontent = (ImageContent) msg.getContent();
			if (img_con != null) {
				// Only the local thumbnail is loaded into the bubble; the original image is
				// fetched on tap.
				String localPath = Imgcontent.getLocalThumbnailPath();
				mBitmapUtils.display(img_con, localPath);
			}
		}
	}

	/**
	 * display location message
	 * 
	 * @param returnView
	 * @param position
	 * @param msg
	 */
	private void InitMapView(View returnView, int position, Message msg) {
		LocationContent content = (LocationContent) msg.getContent();
		View map_view = ChatUtil.getHolderView(returnView, R.id.text_content);
		if (map_view != null) {
			map_view.setTag(new ClickTag(0, position));
			map_view.setOnClickListener(this);
			// Example: longitude 116.4 and latitude 39.9 turn both longitude words into 116.4 and
			// both latitude words into 39.9 in the template.
			String ULR = baidu_location_pic.replace(
					"longitude",
					"" + content.getLongitude()).replace("latitude",
					"" + content.getLatitude());
			if (map_view != null) {
				mBitmapUtils.display(map_view, ULR);
			}
		}
		TextView addressName = (TextView) ChatUtil.getHolderView(returnView,
				R.id.address_name);
		TextView addressInfo = (TextView) ChatUtil.getHolderView(returnView,
				R.id.address_info);
		if (addressName != null && addressInfo != null) {
			String address = content.getAddress();
			// The address is read as name|detail. Exactly two parts fill both fields, trimmed. Any
			// other count shows the first part untrimmed and hides the detail line; with no
			// separator, that first part is the whole address.
			String[] tips = address.split("\\|");
			if (tips.length == 2) {
				addressName.setText(tips[0].trim());
				addressInfo.setText(tips[1].trim());
				addressInfo.setVisibility(View.VISIBLE);
			} else {
				addressName.setText(tips[0]);
				addressInfo.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 创建红包消息
	 * 
	 * @param returnView
	 * @param position
	 * @param msg
	 */
	private void InitRedPacketsView(View returnView, int position, Message msg) {
		CustomContent content = (CustomContent) msg.getContent();
		TextView red_bag_info = (TextView) ChatUtil.getHolderView(returnView,
				R.id.redbag_info);
		if (red_bag_info != null) {
			String Password = content.getStringValue("Password");
			// An empty or missing Password clears the text, which a recycled row would otherwise
			// keep from its previous message.
			if (!TextUtils.isEmpty(Password)) {
				red_bag_info.setText(Password);
			} else {
				red_bag_info.setText("");
			}
		}
		TextView red_bag_desc = (TextView) ChatUtil.getHolderView(returnView,
				R.id.txt_red_bag_desc);
		if (red_bag_desc != null) {
			// Grab state is looked up by the packet ID, with 0 as the default. Only 1 marks the
			// packet as opened, switching the caption and setting the view selected.
			String Grabed = ChatUtil.getGrabState(
					content.getStringValue("ID"), "0");
			if ("1".equals(Grabed)) {
				red_bag_desc.setText("口令红包已拆开");
				red_bag_desc.setSelected(true);
			} else {
				red_bag_desc.setText("口令红包");
				red_bag_desc.setSelected(false);
			}
		}
		View look_bag_detail = ChatUtil.getHolderView(returnView,
				R.id.look_bag_detail);
		if (look_bag_detail != null) {
			String ObtainUserID = ChatUtil.getMyInfoUserName();
			String name = getUserName(msg);
			// The detail link appears only when the sender's user name equals this user's. Kind 2
			// routes its tap to itemPacketDetailClick.
			if (ObtainUserID.equals(name)) {
				look_bag_detail.setVisibility(View.VISIBLE);
				look_bag_detail.setTag(new ClickTag(2, position));
				look_bag_detail.setOnClickListener(this);
			} else {
				look_bag_detail.setVisibility(View.GONE);
			}
		}

		View red_bag = ChatUtil.getHolderView(returnView, R.id.red_bag);
		if (red_bag != null) {
			// Kind 0 makes a tap on the packet reach itemMessageClick's custom branch and then
			// onCustomItemClicked.
			red_bag.setTag(new ClickTag(0, position));
			red_bag.setOnClickListener(this);
		}
	}

	private String getUserName(Message msg) {
		// Returns an empty string when the sender is unknown, so callers can call equals on the
		// result without a null check.
		String mName = "";
		UserInfo mUserInfo = msg.getFromUser();
		if (mUserInfo != null) {
			mName = mUserInfo.getUserName();
		}
		return mName;
	}

	/**
	 * 创建领取红包消息
	 * 
	 * @param returnView
	 * @param position
	 * @param msg
	 */
	private void InitRedPacketsInfo(View returnView, int position, Message msg) {
		CustomContent content = (CustomContent) msg.getContent();
		TextView send_info = (TextView) ChatUtil.getHolderView(returnView,
				R.id.send_info);
		View prefe_redbag = ChatUtil.getHolderView(returnView,
				R.id.red_bag_small);
		if (prefe_redbag != null) {
			// Shown here and hidden by InitUnidentifiedType, since both fill the same layout.
			prefe_redbag.setVisibility(View.VISIBLE);
		}
		if (send_info != null) {
			String SendUserID = content.getStringValue("SendUserID");// 发送红包
																		// 用户ID
			String Me = ChatUtil.getMyInfoUserName();
			String ObtainUserID = getUserName(msg);
			StringBuffer mBuffer = new StringBuffer();
			// The sentence reads claimer, fixed verb, packet owner, fixed ending, and each side
			// becomes you when it is this user. Example: another member claims this user's packet,
			// giving that member's driver name, the verb, you, and the ending.
			if (ObtainUserID.equals(Me)) {
				mBuffer.append("你");
			} else {
				// Without a member source, the claimer's name comes from an empty model.
				FinalsChatMemberModel mModel = new FinalsChatMemberModel();
				if (mCallReceiverMember != null) {
					mModel = mCallReceiverMember
							.getFinalsChatMemberModel(ObtainUserID);
				}
				mBuffer.append(mModel.getDriverName());
			}
			mBuffer.append("领取了");
			if (SendUserID.equals(Me)) {
				mBuffer.append("你");
			} else {
				mBuffer.append(content.getStringValue("SendUserName"));// 发送端姓名
			}
			mBuffer.append("发的");
			send_info.setText(mBuffer.toString());
		}
		View red_bag = ChatUtil.getHolderView(returnView, R.id.red_bag);
		if (red_bag != null) {
			red_bag.setTag(new ClickTag(0, position));
			red_bag.setOnClickListener(this);
		}
	}

	/**
	 * set head Icon and user Name
	 * 
	 * @param returnView
	 * @param msg
	 * @param position
	 */
	private void InitUserNameAndHead(View returnView, Message msg, int position) {
		// Starts from an empty model so the reads below have a target when the sender or the
		// member source is missing.
		FinalsChatMemberModel mModel = new FinalsChatMemberModel();
		UserInfo mUserInfo = msg.getFromUser();
		if (mUserInfo != null) {
			String name = mUserInfo.getUserName();
			if (mCallReceiverMember != null) {
				mModel = mCallReceiverMember.getFinalsChatMemberModel(name);
			}
		}
		if (msg != null) {
			// For sent messages, the ChatListView's own avatar, when non-empty, overrides whatever
			// photo the member lookup returned.
			if (msg.getDirect() == MessageDirect.send && mChatListView != null
					&& mChatListView.mySelfHeadPic != null
					&& !TextUtils.isEmpty(mChatListView.mySelfHeadPic)) {
				mModel.setDriverPhoto(mChatListView.mySelfHeadPic);
			}
		}
		TextView name = (TextView) ChatUtil.getHolderView(returnView,
				R.id.name);
		if (name != null) {
			if (Theme == 0) {
				name.setVisibility(View.VISIBLE);
				name.setText(mModel.getDriverName());
			} else {
				name.setVisibility(View.GONE);
			}
		}
		View user_icon = ChatUtil.getHolderView(returnView, R.id.user_icon);
		if (user_icon != null) {
			// Kind 1 makes avatar taps reach itemHeadClick.
			user_icon.setTag(new ClickTag(1, position));
			user_icon.setOnClickListener(this);
			String iconURL = mModel.getDriverPhoto();
			// With no photo URL the fallback depends on Theme. Under theme 1, sent rows get one
			// default drawable and received rows another, matching InitTheme.
			if (TextUtils.isEmpty(iconURL)) {
				if (Theme == 0) {
					user_icon
							.setBackgroundResource(R.drawable.finalschat_head_image);
				} else {
					if (msg != null
							&& msg.getDirect() == MessageDirect.send) {
						user_icon
								.setBackgroundResource(R.drawable.finals_chat_default_custor);
					} else {
						user_icon
								.setBackgroundResource(R.drawable.finals_chat_default_driver);
					}
				}
			} else {
				mBitmapUtils.display(user_icon, iconURL);
			}
		}

		UUIMDriverIconView User_star = (UUIMDriverIconView) ChatUtil
				.getHolderView(returnView, R.id.uu_driver_star);
		if (User_star != null) {
			int Level = mModel.getDriverLevel();
			// A level of 0 or below hides the star view.
			if (Level > 0) {
				User_star.setVisibility(View.VISIBLE);
				User_star.UpdataChangeView(Level);
			} else {
				User_star.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 设置当前消息的发送状态
	 * 
	 * @param returnView
	 * @param msg
	 */
	private void InitSendState(View returnView, Message msg) {
		if (returnView == null || msg == null) {
			return;
		}
		View send_error = ChatUtil.getHolderView(returnView, R.id.send_error);
		if (send_error != null) {
			send_error.setVisibility(View.VISIBLE);
			// Clearing first matters because a recycled row may still carry the sending animation
			// of the message it showed before.
			send_error.clearAnimation();
			MessageStatus Staus = msg.getStatus();
			// created and send_going show the indicator selected and animated, and send_fail shows
			// it unselected and still. success or any other status hides it while keeping its
			// space.
			switch (Staus) {
			case send_going: // 消息正在发送
			case created: // 消息正在创建
				send_error.setSelected(true);
				Animation mAnimation = AnimationUtils.loadAnimation(mContext,
						R.anim.finalschat_send_going);
				send_error.setAnimation(mAnimation);
				break;
			case send_fail: // 消息发送失败
				send_error.setSelected(false);
				break;
			case send_success: // 消息发送成功
			default:
				send_error.setVisibility(View.INVISIBLE);
				break;
			}
		}
	}

	/**
	 * 发送消息的时间戳
	 * 
	 * @param returnView
	 * @param msg
	 * @param position
	 */
	private void InitSendTime(View returnView, Message msg, int position) {
		if (returnView == null || msg == null) {
			return;
		}
		TextView send_time = (TextView) ChatUtil.getHolderView(returnView,
				R.id.send_time);
		if (send_time != null) {
			Date date = new Date(msg.getCreateTime());
			// The first row always shows its time; later rows compare with the previous message.
			// Example: 10:00:00 then 10:01:30 is a 90000 ms gap, above 60000, so the time shows. A
			// gap of exactly 60000 ms hides it.
			if (position < 1) {
				send_time.setText(formatTime(date));
				send_time.setVisibility(View.VISIBLE);
			} else {
				Message pMsg = msgList.get(position - 1);
				if (pMsg != null) {
					long MaxTime = msg.getCreateTime() - pMsg.getCreateTime();
					if (MaxTime > 1000 * TimeInterval) {
						send_time.setText(formatTime(date));
						send_time.setVisibility(View.VISIBLE);
					} else {
						send_time.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	private String formatTime(Date date) {
		// The same-day test compares yyyyMMdd strings of now and the message. Today's messages get
		// HH:mm and any other day MM-dd HH:mm, so a message from yesterday at 23:50 shows its
		// month and day before 23:50. The formats are built on every call.
		Date nowDate = new Date(System.currentTimeMillis());
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("HH:mm");
		SimpleDateFormat myFmt = new SimpleDateFormat("MM-dd HH:mm");
		SimpleDateFormat dayFmt = new SimpleDateFormat("yyyyMMdd");
		if (!dayFmt.format(nowDate).equals(dayFmt.format(date))) {
			return myFmt.format(date);
		} else {
			return mSimpleDateFormat.format(date);
		}
	}

	/**
	 * Stored as a view's tag. Type 0 is the message body, 1 the avatar and 2 the red packet detail
	 * link; position indexes msgList when the tap arrives.
	 */
	static class ClickTag {
		int type = 0;
		int position = 0;

		public ClickTag(int type, int position) {
			super();
			this.type = type;
			this.position = position;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

	}

	@Override
	public void onClick(View view) {
		if (view == null) {
			return;
		}
		// Views whose tag is not a ClickTag are ignored.
		Object mObject = view.getTag();
		ClickTag mClickTag = null;
		if (mObject instanceof ClickTag) {
			mClickTag = (ClickTag) mObject;
		}
		if (mClickTag != null) {
			Message mMessage = null;
			// Covers a position that no longer exists after the list was cleared or shrunk; the
			// tap is then dropped.
			try {
				mMessage = msgList.get(mClickTag.position);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mMessage == null) {
				return;
			}
			if (mClickTag.getType() == 0) {
				itemMessageClick(mMessage, mClickTag.position, view);
			} else if (mClickTag.getType() == 2) {
				itemPacketDetailClick(mMessage, mClickTag.position, view);
			} else {
				boolean isLeft = true;
				if (mMessage.getDirect() == MessageDirect.receive) {
					isLeft = true;
				} else {
					isLeft = false;
				}
				itemHeadClick(mMessage, mClickTag.position, view,
						isLeft ? 1 : 0);
			}

		}
	}

	private void itemPacketDetailClick(Message mMessage, int position, View view) {
		MessageContent mContent = mMessage.getContent();
		if (mChatListView != null && mContent instanceof CustomContent) {
			// Resolves the sender's member model the same way the avatar path does, then hands it
			// to ChatListView with the packet content.
			FinalsChatMemberModel mModel = new FinalsChatMemberModel();
			UserInfo mUserInfo = mMessage.getFromUser();
			if (mUserInfo != null) {
				String name = mUserInfo.getUserName();
				if (mCallReceiverMember != null) {
					mModel = mCallReceiverMember
							.getFinalsChatMemberModel(name);
				}
			}
			CustomContent mCustomContent = (CustomContent) mContent;
			if (mChatListView != null) {
				mChatListView.onItemDetailClicked(mCustomContent, mModel);
			}
		}
	}

	private void itemHeadClick(Message msg, int position, View view,
			int left_right) {
		FinalsChatMemberModel mModel = new FinalsChatMemberModel();
		UserInfo mUserInfo = msg.getFromUser();
		// Nothing is reported when the message has no sender info.
		if (mUserInfo != null) {
			String name = mUserInfo.getUserName();
			if (mCallReceiverMember != null) {
				mModel = mCallReceiverMember.getFinalsChatMemberModel(name);
			}
			if (mChatListView != null) {
				mChatListView
						.onItemFaceClicked(mModel, position, left_right);
			}
		}
	}

	private void itemMessageClick(Message msg, int position, View view) {
		MessageContent content = msg.getContent();
		switch (msg.getContentType()) {

		case image:
			if (content instanceof ImageContent) {
				final ImageContent mImageContent = (ImageContent) content;
				// An empty local path means the original was never downloaded. DownloadImage
				// fetches it behind a progress dialog and opens it when done.
				String path = mImageContent.getLocalPath();
				if (TextUtils.isEmpty(path)) {
					DownloadImage(mImageContent, msg);
				} else {
					if (mChatListView != null) {
						mChatListView.onPictureClicked(path);
					}
				}
			}
			break;
		case voice:
			if (mAudioPlayer != null) {
				// A tap while something plays always stops it. This clip then starts only if the
				// playing row was a different one, so tapping the playing row acts as stop.
				if (mAudioPlayer.isPlaying()) {
					mAudioPlayer.StopSpeaking();
					if (audioPlayerNum != position) {
						voicePlay(msg, position, view);
					}
				} else {
					voicePlay(msg, position, view);
				}
			}
			break;

		case location:
			if (content instanceof LocationContent) {
				LocationContent locContent = (LocationContent) content;
				// Latitude, longitude, scale and address are copied into the model passed to
				// ChatListView.
				LocationInfoModel mLocationInfoModel = new LocationInfoModel(
						locContent.getLatitude(), locContent.getLongitude(),
						locContent.getScale(), locContent.getAddress());
				if (mChatListView != null) {
					mChatListView.onMapClicked(mLocationInfoModel);
				}
			}

			break;
		case custom:
			if (content instanceof CustomContent) {
				// Red packets and claim notices arrive here; the message id goes to ChatListView
				// along with the content and the sender's member model.
				FinalsChatMemberModel mModel = new FinalsChatMemberModel();
				UserInfo mUserInfo = msg.getFromUser();
				if (mUserInfo != null) {
					String name = mUserInfo.getUserName();
					if (mCallReceiverMember != null) {
						mModel = mCallReceiverMember
								.getFinalsChatMemberModel(name);
					}
				}
				CustomContent mCustomContent = (CustomContent) content;
				if (mChatListView != null) {
					mChatListView.onCustomItemClicked(mCustomContent, mModel,
							msg.getId());
				}
			}
			break;
		}
	}

	private void voicePlay(Message msg, final int position, View voice_view) {
		final VoiceContent Vcontent = (VoiceContent) msg.getContent();
		// Recorded when playback is requested, so itemMessageClick can tell which row a later
		// playing clip belongs to.
		audioPlayerNum = position;
		mAudioPlayer.setVoiceView(voice_view);
		Vcontent.downloadVoiceFile(msg, new DownloadCompletionCallback() {

			@Override
			public void onComplete(int status, String desc, File file) {
				// A failed download, a missing file, or a player released by onDestroy in the
				// meantime ends silently. Otherwise any current playback is stopped before the
				// file plays.
				if (status != 0 || file == null || mAudioPlayer == null) {
					return;
				}
				String filePath = file.getPath();
				mAudioPlayer.StopSpeaking();
				mAudioPlayer.PlayAudio(filePath);
			}
		});
	}

	public void onDestroy() {
		// After this, mAudioPlayer is null, so later voice taps and pending download callbacks do
		// nothing.
		if (mAudioPlayer != null) {
			mAudioPlayer.onDestory();
		}
		mAudioPlayer = null;
	}

	private void DownloadImage(final ImageContent Imgcontent, Message mMessage) {
		// The dialog is dismissed in the callback whatever the status. Only status 0 with a
		// non-null file opens the picture.
		showChatProgressDialog();
		Imgcontent.downloadOriginImage(mMessage,
				new DownloadCompletionCallback() {

					@Override
					public void onComplete(final int status,
							final String desc, final File file) {
						DismissChatProgress();
						if (status == 0) {
							if (mChatListView != null && file != null) {
								mChatListView.onPictureClicked(file
										.getAbsolutePath());
							}
						}
					}
				});
	}

	FinalsChatProgressDialog mChatProgressDialog;

	public void showChatProgressDialog() {
		// Any earlier dialog is dismissed first, so at most one is held in mChatProgressDialog.
		if (mChatProgressDialog != null) {
			mChatProgressDialog.dismiss();
			mChatProgressDialog = null;
		}
		mChatProgressDialog = new FinalsChatProgressDialog(mContext);
		mChatProgressDialog.show();
	}

	public void DismissChatProgress() {
		if (mChatProgressDialog != null) {
			mChatProgressDialog.dismiss();
		}
		mChatProgressDialog = null;
	}

	public void clearMsg() {
		// Neither this nor addAll notifies observers; the caller must call notifyDataSetChanged
		// for the list to redraw.
		if (msgList != null) {
			msgList.clear();
		}
	}

	public void addAll(int position, List<Message> msgl) {
		if (msgList != null) {
			// Inserts at the given index, so 0 places the batch before every current message.
			// List.addAll throws when the index is outside 0 to size.
			msgList.addAll(position, msgl);
		}

	}

	public void setOnCallReceiverMember(ChatUtil.onCallReceiverMember mReceiverMember) {
		// Names, photos and star levels come from this source. Rows drawn before it is set show
		// defaults until they are drawn again.
		mCallReceiverMember = mReceiverMember;
	}

	/**
	 * Receives all tap callbacks and supplies mySelfHeadPic; each use checks it for null first.
	 */
	ChatListView mChatListView;
}
