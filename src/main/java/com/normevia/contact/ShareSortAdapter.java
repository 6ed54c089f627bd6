/*
 * Backs the contact list with one of two person lists and tracks selected rows as a set of
 * positions into whichever list is shown. setType picks the list: 1 shows the uninvited list with
 * selectable heads, and any other value shows everyone with per-row invite buttons. The activity
 * reads and changes the selection through the invite, select-all and count methods, and
 * toArrayList turns positions into phone numbers.
 */
package com.normevia.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normevia.contact.thread.Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ShareSortAdapter extends BaseAdapter implements View.OnClickListener {
	private List<PersonBean> allPersonBeans;
	private List<PersonBean> unInvaliteBeans;
	private Context context;
	/**
	 * Refers to one of the two lists passed in, so changes the caller makes to them show on the
	 * next refresh.
	 */
	private List<PersonBean> persons;
	private int Type = 0;

	/**
	 * Holds row positions into persons rather than the people themselves.
	 */
	private HashSet<Integer> inviteSet;

	public ShareSortAdapter(Context context, List<PersonBean> allPersonBeans,
			List<PersonBean> unInvaliteBeans) {
		this.context = context;
		this.allPersonBeans=allPersonBeans;
		this.unInvaliteBeans = unInvaliteBeans;
		persons = this.allPersonBeans;
		inviteSet = new HashSet<Integer>();
	}

	@Override
	public int getCount() {
		return persons.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PersonBean bean = persons.get(position);
		if ((convertView == null) || (convertView.getTag() == null)) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sharelist_item, null);
		}
		/*
		 * 处理名字前缀
		 */
		TextView tag = (TextView) Util.getHolderView(convertView,
				R.id.tv_lv_item_tag);
		/*
		 *根据position获取首字母拼音的Char值，与之前根据名字拼接得到的首字母对应，若相同显示前缀
		 */
		int section = bean.getFirstPinYin().charAt(0);
		// The header shows only on the first row of its letter. For example, initials A, A, B give
		// headers on rows 0 and 2.
		if (position == getPositionForSelection(section)) {
			tag.setVisibility(View.VISIBLE);
			tag.setText(bean.getFirstPinYin());
		} else {
			tag.setVisibility(View.GONE);
		}
		
		((TextView) Util.getHolderView(convertView,R.id.tv_lv_item_name))
				.setText(bean.getName());
		((TextView) Util.getHolderView(convertView,R.id.tv_lv_item_num)).setText(bean.getNum());
		
		View view_head = Util.getHolderView(convertView,R.id.view_head);
		View view_invite = Util.getHolderView(convertView,R.id.view_invite);
		view_invite.setTag(position);
		view_invite.setOnClickListener(this);
		View view_invited = Util.getHolderView(convertView,R.id.view_invited);
		// Browse mode disables the head and offers an invite button to uninvited people. Select
		// mode enables the head, marks it from inviteSet and hides the invite button, leaving only
		// the invited marker.
		if (Type==0) {
			view_head.setEnabled(false);
		} else {
			view_head.setEnabled(true);
			if(inviteSet.contains(position)){
				view_head.setSelected(true);
			}else{
				view_head.setSelected(false);
			}
		}
		if (Type==0) {
			if(bean.getInvited()){
				view_invite.setVisibility(View.GONE);
				view_invited.setVisibility(View.VISIBLE);
			}else{
				view_invite.setVisibility(View.VISIBLE);
				view_invited.setVisibility(View.GONE);
			}
		} else{
			if(bean.getInvited()){
				view_invite.setVisibility(View.GONE);
				view_invited.setVisibility(View.VISIBLE);
			}else{
				view_invite.setVisibility(View.GONE);
				view_invited.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	@Override
	public void onClick(View v) {
		// The tag set in getView is the row position. A tap replaces any selection with that one
		// row and returns it at once through the activity, so the context must be a
		// ShareAddressBookActivity.
		Object o = v.getTag();
		if (o!=null) {
			int position = (Integer)o;
			inviteSet.clear();
			inviteSet.add(position);
			((ShareAddressBookActivity)context).setResult();
		}
	}
	/**
	 * @return the type
	 */
	public int getType() {
		return Type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(int type) {
		Type = type;
		if (type==1) {
			// The selection set is left unchanged when switching lists.
			persons=unInvaliteBeans;
		} else {
			persons=allPersonBeans;
		}
		this.notifyDataSetChanged();
	}
	public void inviteAdd(int position) {
		inviteSet.add(Integer.valueOf(position));
	}

	public void inviteRemove(int position) {
		if (inviteSet.contains(position)) {
			inviteSet.remove(position);
		}
	}

	public ArrayList<String> toArrayList() {
		ArrayList<String> shareNums = new ArrayList<String>();
		Iterator<Integer> it = inviteSet.iterator();
		while (it.hasNext()) {
			int key = it.next();
			// Positions past the end of the current list are skipped. Results follow HashSet
			// iteration order, not row order.
			if (key < persons.size()) {
				shareNums.add(persons.get(key).getNum());
			}
		}
		return shareNums;
	}

	public int getSelectNumber() {
		return inviteSet.size();
	}

	public int getPositionForSelection(int i) {
		for (int j = 0; j < persons.size(); j++) {
			String str = persons.get(j).getFirstPinYin();
			// Entries are compared by their uppercased initial; the first match wins, otherwise
			// the method returns -1.
			char firstChar = str.toUpperCase().charAt(0);
			if (firstChar == i)
				return j;
		}
		return -1;
	}
	/**
	 * @return 是否全选
	 */
	public boolean isSelectAll() {
		if (inviteSet.size()==persons.size()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @param isAll 全选 true,全不选 false
	 */
	public void setSelectAll(boolean isAll) {
		if (isAll) {
			// Adds every position from 0 to size-1 of the current list, so isSelectAll then
			// returns true.
			for (int i = 0; i < persons.size(); i++) {
				inviteSet.add(i);
			}
		} else {
			inviteSet.clear();
		}
		this.notifyDataSetChanged();
	}
	public boolean isSelected(int position) {
		if (inviteSet.contains(position)) {
			return true;
		} else {
			return false;
		}
	}
}
