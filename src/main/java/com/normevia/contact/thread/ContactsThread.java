/*
 * Reads phone contacts from the device contacts provider and from two SIM address-book providers
 * on a background thread, sorts them by pinyin, and hands the list to a callback on the main
 * thread. run fills contactsList through getAllContacts, which queries each source in turn through
 * ReadPhoneNumberFromUri. The open query is stored in the shared cursor field, so ParseData can
 * read it and StopThread can close it from another thread. isStop is checked between sources and
 * between rows, so a stop request cuts the read short.
 */
package com.normevia.contact.thread;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.normevia.contact.PersonBean;
import com.normevia.contact.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactsThread extends Thread {

	Context context;
	ContactsCallBack callBack;
	/**
	 * Set by StopThread and polled by the reading loop so it can end early.
	 */
	boolean isStop=false;
	List<PersonBean> contactsList= new ArrayList<>();
	public ContactsThread(Context context, ContactsCallBack callBack)
	{
		this.context=context;
		this.callBack=callBack;
		isStop=false;
	}

	/**
	 * May be called from another thread while run is reading; closing the shared cursor ends the
	 * current query, and the row loop or the next source check then returns.
	 */
	public void StopThread(){
		isStop=true;
		if(cursor!=null) {
			try {
				cursor.close();
			}catch (Exception e){
				e.printStackTrace();
			}
			cursor=null;
		}
	}

	@Override
	public void run() {

		getAllContacts(contactsList);
		// Sorting happens after all three sources are merged, so SIM and phone entries interleave
		// by pinyin; the same contact found in several sources is kept each time.
		Collections.sort(contactsList, new PinyinComparator());


		Runnable myRunnable = new Runnable(){
			public void run() {

				if (callBack != null)
					callBack.CallBack(contactsList);
			}
		};
		// The callback runs on the main thread, so receivers can touch views; it is posted even
		// after an early stop, carrying whatever rows were gathered.
		Handler h = new Handler(Looper.getMainLooper()); h.post(myRunnable);
	}

	/**
	 * A field rather than a local so StopThread can reach the query in progress.
	 */
	Cursor cursor =null;
	public void getAllContacts(List<PersonBean> mContactsList) {
		if(isStop) return;

		String[] PHONES_PROJECTION = new String[]{ ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
		Uri PHONES_CONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

		ReadPhoneNumberFromUri(context,mContactsList,PHONES_CONTENT_URI,PHONES_PROJECTION);
		if(isStop) return;
		// SIM providers use plain "name" and "number" columns; a query that throws is caught and
		// one that returns null is skipped, so reading moves on to the next source.
		String SIM_PROJECTION[]={"name","number"};
		Uri SIM_CONTENT_URI = Uri.parse("content://icc/adn");
		ReadPhoneNumberFromUri(context,mContactsList,SIM_CONTENT_URI,SIM_PROJECTION);
		if(isStop) return;
		SIM_CONTENT_URI = Uri.parse("content://sim/adn");
		ReadPhoneNumberFromUri(context,mContactsList,SIM_CONTENT_URI,SIM_PROJECTION);

	}

	private void ReadPhoneNumberFromUri(Context context,List<PersonBean> mContactsList,Uri uri,String[] PROJECTION) {
		ContentResolver cr = null;
		if (context != null) {
			cr = context.getContentResolver();
		}
		if (cr != null) {
			try {
				cursor= cr.query(uri,
						PROJECTION, null,null, null);
				if (cursor != null) {
					ParseData(mContactsList,PROJECTION);
					cursor.close();
					cursor=null;
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(cursor!=null)
				{
					try {
						cursor.close();
					}catch (Exception e2) {

					}
				}

			}
		}
	}

	private void ParseData(List<PersonBean> mContactsList,String[] PHONES_PROJECTION){
		// The projection order matters here: index 0 must name the name column and index 1 the
		// number column.
		while (cursor.moveToNext()) {
			if(isStop) return;
			// 获取联系人姓名
			String name = cursor.getString(cursor
					.getColumnIndex(PHONES_PROJECTION[0]));
			// 获取联系人手机号
			String number = cursor.getString(cursor
					.getColumnIndex(PHONES_PROJECTION[1]));
			if (TextUtils.isEmpty(number)) {
				number = "";
			}
			// For example "+86 138-1234" becomes "1381234"; a number that is empty after cleaning
			// drops the row.
			number = getRealNumber(number);

			if (TextUtils.isEmpty(number)) { // 无手机号码
				continue;
			}

			if (TextUtils.isEmpty(name)) {// 名字为空使用电话号码
				// With no name, the first digit of the cleaned number stands in, so "1381234"
				// gives "1".
				name = number.substring(0, 1);
			}

			PersonBean personBean = new PersonBean();
			personBean.setName(name);
			personBean.setNum(number);
			personBean.setPinYin(PinyinUtils.getPingYin(name));
			// 获取拼音首字母并转为大写
			String firstSpell = getFirstSpell(personBean.getPinYin());
			personBean.setFirstPinYin(firstSpell.toUpperCase());
			mContactsList.add(personBean);
		}
	}


	/**
	 * 处理手机号
	 */
	private String getRealNumber(String phone) {

		if (!TextUtils.isEmpty(phone)) {
			if (phone.startsWith("+86")) {
				phone = phone.replace("+86", "");
			}

			phone = phone.replaceAll(" ", "").replaceAll("-", "");
		}

		return phone;
	}

	/**
	 * 获取拼音首字母
	 */
	private String getFirstSpell(String pingYin) {
		// Contacts whose pinyin is null or empty are grouped under "#".
		if (TextUtils.isEmpty(pingYin)) {
			return "#";
		}

		return pingYin.substring(0, 1).toUpperCase();
	}

	/**
	 * 拼音比较器
	 */
	private static class PinyinComparator implements Comparator<PersonBean> {
		@Override
		public int compare(PersonBean o1, PersonBean o2) {
			return sort(o1, o2);
		}

		// 排序
		private int sort(PersonBean o1, PersonBean o2) {
			String pinyin1 = o1.getPinYin();
			String pinyin2 = o2.getPinYin();

			// Null or empty pinyin compares as "", so such contacts sort first; otherwise ordering
			// is String.compareTo, which is case-sensitive.
			if (TextUtils.isEmpty(pinyin1)) {
				pinyin1 = "";
			}

			if (TextUtils.isEmpty(pinyin2)) {
				pinyin2 = "";
			}

			return pinyin1.compareTo(pinyin2);
		}
	}
	public interface ContactsCallBack {
		public void CallBack(List<PersonBean> contacts);
	}
}
