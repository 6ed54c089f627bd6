/*
 * Loads the device contacts into a list, lets the user pick several of them and returns their
 * phone numbers to the caller. init wires the views and builds an adapter over two lists held
 * here, and a ContactsThread then loads contacts whose callback fills both lists. setStep switches
 * between a browse mode (0) and a multi-select mode (1). Selection state lives in the adapter,
 * which this class queries to update the counter, the select-all toggle and the result.
 */
package com.normevia.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.normevia.contact.thread.ContactsThread;

import java.util.ArrayList;
import java.util.List;

public class ShareAddressBookActivity extends Activity implements View.OnClickListener, SideBar.OnTouchingLetterChangedListener, AdapterView.OnItemClickListener {

	private View back;
	private TextView tvTitle;
	private SideBar sidebar;
	private ListView listView;
	private ShareSortAdapter sortadapter;
	private List<PersonBean> allPersonBeans;  // 所有的结果
	private List<PersonBean> unInvitePersonBeans;  //未邀请好友的结果
	
	private View plentyinvite;
	private View ly_invite;
	private View selectAll;
	private TextView invite_num;
	private View invite;
	private View cancel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shareaddressbook_activity);
		
		init();
		initData();
		
	}

	private void init() {
		back=findViewById(R.id.addressbook_back);
		back.setOnClickListener(this);
		
		tvTitle = (TextView)findViewById(R.id.title);
		
		cancel = findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		
		sidebar = (SideBar) findViewById(R.id.sidebar);
		sidebar.setOnTouchingLetterChangedListener(this);
		TextView dialog = (TextView) findViewById(R.id.dialog);
		sidebar.setTextView(dialog);
		
		listView=(ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		
		plentyinvite=findViewById(R.id.plentyinvite);
		plentyinvite.setOnClickListener(this);
		ly_invite=findViewById(R.id.ly_invite);
		selectAll=findViewById(R.id.selectAll);
		selectAll.setOnClickListener(this);
		invite_num = (TextView)findViewById(R.id.invite_num);
		invite = findViewById(R.id.invite);
		invite.setOnClickListener(this);
		
		allPersonBeans = new ArrayList<PersonBean>();
		unInvitePersonBeans = new ArrayList<PersonBean>();
		// The adapter keeps these same list objects, so rows added later in ProcessCallBack appear
		// after notifyDataSetChanged.
		sortadapter = new ShareSortAdapter(this, allPersonBeans,unInvitePersonBeans);
		listView.setAdapter(sortadapter);
		
	}

	private void initData() {
		/*
		 * 设置分享页面的标题
		 */
		String title = getIntent().getStringExtra("title");
		if(!TextUtils.isEmpty(title)){
			tvTitle.setText(title);
		}
		// Opens in select mode; this must run after init, which creates the adapter that setStep
		// switches.
		setStep(1);
		
		UpdateContacts();
	}
	protected void UpdateContacts() {
		GetContactData();
	}
	protected void GetContactData() {
		ContactsThread.ContactsCallBack base = new ContactsThread.ContactsCallBack() {
			@Override
			public void CallBack(List<PersonBean> persons) {
				ProcessCallBack(persons);
			}
		};
		// Kept in a field so onDestroy can stop the load if the screen closes first.
		thread = new ContactsThread(this, base);
		thread.start();
	}

	private void ProcessCallBack(List<PersonBean> persons) {
		/*
		 * 获取通讯录的结果
		 */
		allPersonBeans.addAll(persons);
		for(int i=0;i<persons.size();i++){
			PersonBean p= persons.get(i);
			if(!p.getInvited()){
				unInvitePersonBeans.add(p);
			}
		}
		sortadapter.notifyDataSetChanged();
	}
	/**
	 * Step 0 shows the batch-invite button and hides the invite bar and cancel, and step 1 does
	 * the reverse. Other values change no views but still reach the adapter, which shows the
	 * uninvited list only for 1.
	 */
	private void setStep(int step){
		switch (step) {
		case 0:
			plentyinvite.setVisibility(View.VISIBLE);
			ly_invite.setVisibility(View.GONE);
			cancel.setVisibility(View.GONE);
			break;
		case 1:
			plentyinvite.setVisibility(View.GONE);
			ly_invite.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		if(sortadapter!=null){
			sortadapter.setType(step);
		}
		
	}
	/**
	 * For example, 3 of 5 rows selected shows the counter and clears select-all, while 5 of 5 sets
	 * it. With an empty list, 0 equals 0, so select-all shows as selected.
	 */
	private void changeInviteNum(){
		int Num = sortadapter.getSelectNumber();
		if(Num>0){
			invite_num.setVisibility(View.VISIBLE);
			invite_num.setText("已选中"+Num+"个朋友");
		}else{
			invite_num.setVisibility(View.INVISIBLE);
		}
		if(Num==sortadapter.getCount()){
			selectAll.setSelected(true);
		}else{
			selectAll.setSelected(false);
		}
	}
	ContactsThread thread;
	@Override
	protected void onDestroy() {
		if (thread != null) {
			thread.StopThread();
		}
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		if (v.equals(back)) {
			finish();
		} else if(v.equals(plentyinvite)){
			setStep(1);
		} else if(v.equals(selectAll)){
			if(sortadapter.isSelectAll()){
				sortadapter.setSelectAll(false);
			}else{
				sortadapter.setSelectAll(true);
			}
			changeInviteNum();
		} else if(v.equals(invite)){
			// Returning with nothing selected is refused with a toast.
			if(sortadapter.getSelectNumber()==0){
				Toast.makeText(this, "请选择想邀请的好友", Toast.LENGTH_SHORT).show();
				return;
			}
			setResult();
			
		} else if (v.equals(cancel)){
			setStep(0);
		}
		
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps are ignored in browse mode; in select mode a tap toggles that row's position in the
		// adapter's set.
		if (sortadapter.getType()==0) {
			return;
		}
		if (sortadapter.isSelected(position)) {
			sortadapter.inviteRemove(position);
		} else {
			sortadapter.inviteAdd(position);
		}
		sortadapter.notifyDataSetChanged();
		changeInviteNum();
	}
	/*
	 * 把结果返回
	 */
	public void setResult() {
		Intent data = new Intent();
		// Numbers are looked up by position in whichever list the adapter currently shows.
		data.putExtra("ContactList", sortadapter.toArrayList());
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// 该字母首次出现的位置
		int position = sortadapter.getPositionForSelection(s.charAt(0));
		if (position != -1) {
			listView.setSelection(position);
		}
	}
	@Override
	public void onBackPressed() {
		// Back leaves select mode instead of closing. Because the screen opens in select mode, the
		// first Back press only switches modes.
		if (sortadapter.getType()==1) {
			setStep(0);
		} else {
			super.onBackPressed();
		}
	}
	
}
