/*
 * Shows invitation or reward rows inside a height-capped list that is meant to sit within an outer
 * ScrollView, with a header for each registration date and an SMS shortcut on invitation rows.
 * UpdataData copies the rows into mBeanList and sets Type, and the inner adapter reads both when
 * it builds each row: Type 0 builds invitation rows, any other value builds reward rows.
 * onTouchEvent decides, on each move, whether the outer ScrollView set through setScrollView may
 * take the gesture. setScrollView must be called first, or touches fall straight through to normal
 * list handling.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dramenia.adapter.FeedbackChatAdapter;
import com.alvirel.common.DensityUtil;
import com.alvirel.common.DeviceUtils;
import com.milanix.beltanex.worker.R;

import java.util.ArrayList;
import java.util.List;

public class InviteListView extends ListView {
	List<InviteBean> mBeanList;
	InviteListAdapter mAdapter;
	Context mContext;
	ScrollView scrollView;
	/**
	 * Row mode read by getView and onClick; it starts at 1, so rows are reward rows and SMS clicks
	 * do nothing until UpdataData supplies 0.
	 */
	int Type = 1;
	/**
	 * Raw Y of the previous touch event; 0 means no position is known yet.
	 */
	float mLastY = 0;
	/**
	 * Signed Y change between the last two move events; positive means the finger moved down.
	 */
	float mDuration;

	/** 最多显示的子项数 */
	int MaxChildNum = 10;
	/** 列表最大高度，不大于0时不限制 */
	int MaxHeight = 0;
	/**  子项的高 */
	int ChildHeight = 0;

	public InviteListView(Context context) {
		this(context, null);
	}

	public InviteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitData(context);
	}

	private void InitData(Context context) {
		mContext = context;
		mBeanList = new ArrayList<>();
		mAdapter = new InviteListAdapter(context);
		setAdapter(mAdapter);
	}

	public void setScrollView(ScrollView scrollView) {
		this.scrollView = scrollView;
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (scrollView == null) {
			return super.onTouchEvent(event);
		}
		// The parent is blocked on DOWN and released on UP or CANCEL, so a gesture that starts on
		// the list goes to the list until a MOVE hands it back.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setParentScrollAble(false);
			mLastY = event.getRawY();
			break;

		case MotionEvent.ACTION_UP:

		case MotionEvent.ACTION_CANCEL:
			mLastY = 0;
			mDuration = 0;
			setParentScrollAble(true);
			break;
		case MotionEvent.ACTION_MOVE:

			// A MOVE can arrive after the reset to 0 without a DOWN first, so the current Y is
			// used and the first delta becomes 0 instead of a jump from 0.
			if (mLastY == 0){
				mLastY = event.getRawY();
			}

			mDuration = event.getRawY() - mLastY;
			mLastY = event.getRawY();

			// The outer view is at its bottom when its height plus its scroll offset equals its
			// content height, for example 800 + 400 == 1200. Only then does the list keep the
			// gesture, unless the list is already at its top and the finger moves down, which
			// returns the drag to the parent.
			if (scrollView.getHeight() + scrollView.getScrollY() == scrollView
					.getChildAt(0).getMeasuredHeight()) {
				if (isListViewReachTop() && mDuration > 0) {

					setParentScrollAble(true);
				}else {
					setParentScrollAble(false);
				}
			} else {
				setParentScrollAble(true);
			}

			break;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * 是否把滚动事件交给父scrollview
	 * 
	 * @param flag
	 */
	private void setParentScrollAble(boolean flag) {
		// Disallowing interception on the scroll view stops it and its ancestors from taking later
		// events of this gesture.
		scrollView.requestDisallowInterceptTouchEvent(!flag);
	}

	/**
	 * True only when adapter position 0 is the first visible row and its top edge sits exactly at
	 * the list's top. An empty list has no child, so it returns false.
	 */
	public boolean isListViewReachTop() {
		boolean result = false;
		int firstVisiblePosition = getFirstVisiblePosition();
		if (firstVisiblePosition == 0) {
			// 判断最相当与顶部的距离
			View firstVisiableChildView = getChildAt(0);
			if (firstVisiableChildView != null
					&& firstVisiableChildView.getTop() == 0) {
				result = true;
			}
		}

		return result;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The cap is 10 rows of 37dp each, for example 10 × 74px = 740px at density 2. AT_MOST
		// lets the list be shorter than that but never taller, so long lists scroll inside the
		// cap.
		ChildHeight = DensityUtil.dip2px(mContext, 37);
		MaxHeight = MaxChildNum*ChildHeight;
		super.onMeasure(widthMeasureSpec, MaxHeight > 0 ? MeasureSpec.makeMeasureSpec(MaxHeight, MeasureSpec.AT_MOST)
                : heightMeasureSpec);
	}

	/**
	 * A null list is ignored and leaves the current rows. Any other list replaces all rows and the
	 * mode before the adapter redraws.
	 */
	public void UpdataData(List<InviteBean> inviteBeans,int type) {
		if (inviteBeans == null){
			return;
		}
		Type = type;
		mBeanList.clear();
		mBeanList.addAll(inviteBeans);
		mAdapter.notifyDataSetChanged();
	}
	
	public static class InviteBean{
		String Mobile;
		String MsgRemind;
		String InviteState;
		String RegisterDate;
		String AwardDesc;
		String AwardType;
		String AwardValue;

		public String getMobile() {
			return Mobile;
		}

		public void setMobile(String mobile) {
			Mobile = mobile;
		}

		public String getMsgRemind() {
			return MsgRemind;
		}

		public void setMsgRemind(String msgRemind) {
			MsgRemind = msgRemind;
		}

		public String getInviteState() {
			return InviteState;
		}

		public void setInviteState(String inviteState) {
			InviteState = inviteState;
		}

		public String getAwardDesc() {
			return AwardDesc;
		}

		public void setAwardDesc(String awardDesc) {
			AwardDesc = awardDesc;
		}

		public String getAwardType() {
			return AwardType;
		}

		public void setAwardType(String awardType) {
			AwardType = awardType;
		}

		public String getAwardValue() {
			return AwardValue;
		}

		public void setAwardValue(String awardValue) {
			AwardValue = awardValue;
		}

		public String getRegisterDate() {
			return RegisterDate;
		}

		public void setRegisterDate(String registerDate) {
			RegisterDate = registerDate;
		}
	}
	
	class InviteListAdapter extends BaseAdapter implements View.OnClickListener {
		Context mContext;

		public InviteListAdapter(Context context) {
			mContext = context;
		}
		@Override
		public int getCount() {
			return mBeanList.size();
		}

		@Override
		public Object getItem(int position) {
			return mBeanList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused only when it carries a tag; otherwise a fresh
			// item_invite_list row is inflated.
			if (convertView == null || convertView.getTag() == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_invite_list, null);
			}
			InviteBean bean = mBeanList.get(position);
			if (Type == 0){
				InitInviteView(position, convertView, bean);
			}else {
				InitRewardView(position, convertView, bean);
			}

			return convertView;
		}

		/**
		 * Reward rows show the invite_view block with the award description, type and value, and
		 * hide the date header and separator.
		 */
		private void InitRewardView(int position, View convertView, InviteBean bean) {
			View profit_view = DeviceUtils.getHolderView(convertView,
					R.id.profit_view);
			View invite_view = DeviceUtils.getHolderView(convertView,
					R.id.invite_view);
			profit_view.setVisibility(View.GONE);
			invite_view.setVisibility(View.VISIBLE);

			TextView tv_date = (TextView) DeviceUtils.getHolderView(
					convertView, R.id.register_date);
			tv_date.setVisibility(View.GONE);

			View top_line = DeviceUtils.getHolderView(convertView, R.id.top_line);
			top_line.setVisibility(View.GONE);

			TextView tv_title = (TextView) DeviceUtils.getHolderView(
					convertView, R.id.tv_title);
			tv_title.setText(bean.getAwardDesc());

			TextView tv_type = (TextView) DeviceUtils.getHolderView(
					convertView, R.id.tv_type);
			tv_type.setText(bean.getAwardType());

			TextView tv_amount = (TextView) DeviceUtils.getHolderView(
					convertView, R.id.tv_amount);
			tv_amount.setText("："+bean.getAwardValue());
		}

		private void InitInviteView(int position, View convertView, InviteBean bean) {
			View profit_view = DeviceUtils.getHolderView(convertView,
					R.id.profit_view);
			View invite_view = DeviceUtils.getHolderView(convertView,
					R.id.invite_view);
			profit_view.setVisibility(View.VISIBLE);
			invite_view.setVisibility(View.GONE);

			TextView tv_date = (TextView) DeviceUtils.getHolderView(
					convertView, R.id.register_date);
			View top_line = DeviceUtils.getHolderView(convertView, R.id.top_line);
			// The date header groups rows by day. Row 0 always shows its date with no line above
			// it. A later row hides both when isInSameDay says it falls on the same day as the row
			// before; otherwise it shows its date and a separator. Grouping is therefore only
			// correct when rows arrive ordered by date.
			if (position == 0) {
				tv_date.setVisibility(View.VISIBLE);
				top_line.setVisibility(View.GONE);
				tv_date.setText(bean.getRegisterDate());
			} else if (position > 0) {
				InviteBean inviteBean = null;
				try {
					inviteBean = mBeanList.get(position - 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (inviteBean != null
						&& FeedbackChatAdapter.isInSameDay(inviteBean.getRegisterDate(),
						bean.getRegisterDate())) {// 在同一天
					tv_date.setVisibility(View.GONE);
					top_line.setVisibility(View.GONE);
				} else {
					tv_date.setText(bean.getRegisterDate());
					tv_date.setVisibility(View.VISIBLE);
					top_line.setVisibility(View.VISIBLE);
				}
			}

			TextView tv_reware_reason = (TextView) DeviceUtils.getHolderView(
					convertView, R.id.tv_reware_reason);
			String mobile = bean.getMobile();
			try {
				// Masks the middle four of eleven digits, for example 12345678901 becomes
				// 123****8901. If mobile is null, the exception is caught and null is shown.
				mobile = mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
			} catch (Exception e) {
				e.printStackTrace();
			}
			tv_reware_reason.setText(mobile);

			TextView tv_type = (TextView) DeviceUtils.getHolderView(
					convertView, R.id.tv_invite_type);
			tv_type.setText(bean.getInviteState());

			TextView tv_amount = (TextView) DeviceUtils.getHolderView(
					convertView, R.id.tv_invite_amount);
			try {
				tv_amount.setText((Html.fromHtml("<u>短信提醒</u>")));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The position stored as the tag is how onClick finds the bean whose number and
			// message are sent.
			tv_amount.setOnClickListener(this);
			tv_amount.setTag(position);
		}

		@Override
		public void onClick(View v) {
			// When Type is 1, taps on the link are ignored.
			if (Type == 1){
				//佣金不可发送短信
				return;
			}
			if (v.getTag() != null) {
				int index = -1;
				try {
					// A tag that is not an Integer leaves index at -1, so nothing is sent.
					index = (Integer) v.getTag();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (index != -1) {
					InviteBean inviteBean = null;
					try {
						inviteBean = mBeanList.get(index);
					} catch (Exception e) {
						e.printStackTrace();
					}
					sendSms(inviteBean.getMobile(), inviteBean.getMsgRemind());
				}
			}
		}

		private void sendSms(String phone, String body) {
			// ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the phone, with
			// sms_body as the draft text. Any failure to start it, such as no app handling the
			// intent, is caught and printed.
			Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
					+ phone));
			smsIntent.putExtra("sms_body", body);
			try {
				mContext.startActivity(smsIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
