/*
 * Shows group members as list rows with an alphabetical section header, avatar, name, job number
 * and a switch for whether each member may speak. getView takes each member's initial and asks
 * getPositionForSelection for the first index with that initial; only that row shows the header,
 * plus a count looked up in the name-count map. Tapping a switch reads the row position stored in
 * its tag and passes that member and the inverted state to the activity's ChangeSwitch. The
 * adapter never changes the model itself, so new switch states appear only after the activity
 * updates the shared list and the rows are drawn again.
 */
package com.alvirel.push.chat.extra;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvirel.common.DeviceUtils;
import com.alvirel.push.chat.GroupMemberModel;
import com.alvirel.push.chat.UUGroupNotAllowTalkActivity;
import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.worker.R;

import finals.view.SwitchView;

import java.util.List;
import java.util.Map;

public class ZGroupListAdapter extends BaseAdapter implements View.OnClickListener {
	List<GroupMemberModel> lists;
	/**
	 * Counts keyed by the first-pinyin string; when null, headers show only the letter with no
	 * count.
	 */
	Map<String, Integer> mNameNum;
	UUGroupNotAllowTalkActivity activity;
	FImageLoader mFImageLoader;

	public ZGroupListAdapter(UUGroupNotAllowTalkActivity act, List<GroupMemberModel> memberList, Map<String, Integer> nameNum, FImageLoader fImageLoader) {
		this.activity = act;
		this.lists = memberList;
		this.mNameNum = nameNum;
		this.mFImageLoader = fImageLoader;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the model, so callers must index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it carries a tag; otherwise a fresh row is inflated.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_noallow_speak, null);
		}

		GroupMemberModel model = lists.get(position);

		TextView tagTextView = DeviceUtils.getHolderView(convertView, R.id.tv_lv_item_tag);
		View userHead = DeviceUtils.getHolderView(convertView, R.id.user_head);
		TextView userName = DeviceUtils.getHolderView(convertView, R.id.user_name);
		TextView userNo = DeviceUtils.getHolderView(convertView, R.id.user_no);
		SwitchView switchbutton = DeviceUtils.getHolderView(convertView, R.id.switch_button);
		switchbutton.setOnClickListener(this);
		// Stays 0 when the member has no pinyin; for a first pinyin of "Z" it becomes 90, the char
		// code of 'Z'.
		int current = 0;
		if (!TextUtils.isEmpty(model.getPinYin())) {
			current = model.getFirstPinYin().charAt(0);
		}

		// The first item of each initial-letter group shows the section header
		int section = getPositionForSelection(current);

		// Example: with initials A, A, B the rows at positions 0 and 2 get headers, such as "A(2)"
		// when the map holds 2 for "A", or "A(0)" when the key is missing.
		if (position == section) {
			tagTextView.setVisibility(View.VISIBLE);
			tagTextView.setText(model.getFirstPinYin());
			if (mNameNum != null) {
				if (mNameNum.containsKey(model.getFirstPinYin())) {
					tagTextView.append("(" + String.valueOf(mNameNum.get(model.getFirstPinYin())) + ")");
				} else {
					tagTextView.append("(0)");
				}
			}
		} else {
			tagTextView.setVisibility(View.GONE);
		}

		if (mFImageLoader != null) {
			mFImageLoader.display(userHead, model.getDriverPhoto());
		}
		if (userName != null) {
			userName.setText(model.getDriverName());
		}
		if (userNo != null) {
			if (!TextUtils.isEmpty(model.getJobNumber())) {
				userNo.setVisibility(View.VISIBLE);
				userNo.setText(model.getJobNumber());
			} else {
				userNo.setVisibility(View.GONE);
			}
		}
		// The switch is selected only for isAllowSpeak == 1; any other value shows it unselected.
		if (model.getIsAllowSpeak() == 1) {
			switchbutton.setSelected(true);
		} else {
			switchbutton.setSelected(false);
		}
		// The position is stored so onClick can find the matching member in the list.
		switchbutton.setTag(position);
		switchbutton.setOnClickListener(this);
		return convertView;
	}

	/**
	 * Scans from the start and returns the first index whose upper-cased initial equals the given
	 * char code. It returns 0 as soon as an empty initial comes before any match, and -1 when
	 * nothing matches, which leaves that row without a header. Each call is linear in the list
	 * size.
	 */
	public int getPositionForSelection(int section) {
		for (int i = 0; i < lists.size(); i++) {
			String str = lists.get(i).getFirstPinYin();
			if (TextUtils.isEmpty(str)) {
				return 0;
			}
			if (str.toUpperCase().charAt(0) == section)
				return i;
		}
		return -1;
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		if (v.getTag() == null) {
			return;
		}
		int tag = 0;
		try {
			tag = (Integer) v.getTag();
		} catch (Exception e) {
			e.printStackTrace();
		}
		GroupMemberModel model = lists.get(tag);
		int allowspeak = 0;
		// The new value is the inverse of the current state: selected (allowed) sends 0 and
		// unselected sends 1.
		if (!v.isSelected()) {
			allowspeak = 1;
		}
		activity.ChangeSwitch(model, allowspeak);
	}
}
