package com.normevia.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normevia.contact.thread.Util;

import java.util.List;

/**
 * Contacts sorted by pinyin, with the letter shown above the first row of each letter group.
 */
public class SortAdapter extends BaseAdapter {
	private Context context;
	private List<PersonBean> persons;

	public SortAdapter(Context context, List<PersonBean> persons) {
		this.context = context;
		this.persons = persons;
	}

	@Override
	public int getCount() {
		return persons.size();
	}

	@Override
	public Object getItem(int position) {
		return persons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PersonBean bean = persons.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item, null);
		}
		TextView tag = (TextView) Util.getHolderView(convertView, R.id.tv_lv_item_tag);
		char section = bean.getFirstPinYin().toUpperCase().charAt(0);
		if (position == getPositionForSelection(section)) {
			tag.setVisibility(View.VISIBLE);
			tag.setText(bean.getFirstPinYin());
		} else {
			tag.setVisibility(View.GONE);
		}
		((TextView) Util.getHolderView(convertView, R.id.tv_lv_item_name)).setText(bean.getName());
		((TextView) Util.getHolderView(convertView, R.id.tv_lv_item_num)).setText(bean.getNum());
		return convertView;
	}

	/**
	 * The first row whose upper-cased first pinyin letter is c, or -1.
	 */
	public int getPositionForSelection(char c) {
		for (int j = 0; j < persons.size(); j++) {
			String str = persons.get(j).getFirstPinYin();
			if (str.toUpperCase().charAt(0) == c)
				return j;
		}
		return -1;
	}
}
