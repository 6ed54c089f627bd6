/*
 * Finds a child view of a list row and caches it in a SparseArray kept as the row's tag, so later
 * calls for the same id skip findViewById.
 */
package com.normevia.contact.thread;

import android.util.SparseArray;
import android.view.View;

public class Util {

	@SuppressWarnings("unchecked")
	public static <T extends View> T getHolderView(View convertView, int id) {
		// 使用SparseArray模式
		SparseArray<View> sr = (SparseArray<View>) convertView.getTag();
		if (sr == null) {
			sr = new SparseArray<View>();
			convertView.setTag(sr);
			View view = convertView.findViewById(id);
			sr.put(id, view);
			return (T) view;
		} else {
			View view = sr.get(id);
			if (view == null) {
				view = convertView.findViewById(id);
				sr.put(id, view);
			}
			return (T) view;
		}
	}

}
