/*
 * Lists contacts in a letter-indexed list with a side bar and a search field, and returns the
 * chosen contact's number and name as the activity result. onCreate inflates the layout, finds and
 * wires views in init, then initData sets the title and starts a ContactsThread. The thread's
 * callback appends the loaded PersonBeans to data and refreshes the main adapter. Typing filters
 * data by name into searchBeans, which backs a second list; clearing the field hides that list.
 * onDestroy stops the loading thread and the keyboard watcher.
 */
package com.normevia.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.normevia.contact.thread.ContactsThread;
import com.normevia.contact.thread.Util;
import com.milanix.beltanex.lib.util.InputMethodLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * getRootID, init, initData, InitTitle, StartSearch and the contact-loading methods are protected,
 * so a subclass can swap the layout or the steps while keeping the result contract.
 */
public class AddressBookActivity extends Activity implements
        View.OnClickListener, SideBar.OnTouchingLetterChangedListener,
        AdapterView.OnItemClickListener, InputMethodLayout.onKeyboardsChangeListener {
    private View back;
    private TextView titleView;
    private SideBar sidebar;
    private TextView dialog;
    private ListView listView;

    private SortAdapter sortadapter;

    /**
     * Passed to SortAdapter during init; onItemClick indexes it by main-list position, and
     * StartSearch scans it.
     */
    private List<PersonBean> data;
    ContactsThread thread;

    InputMethodLayout methodLayout;
    TextWatcher mTextWatcher;
    private EditText mSearchEditText;
    private ListView searchListView;
    /**
     * Created at declaration because the search adapter is attached in init and may count the list
     * before any search runs; StartSearch refills this same instance.
     */
    private List<PersonBean> searchBeans = new ArrayList<PersonBean>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run before initData, because init creates data and the adapters that the
        // loading callback later fills and refreshes.
        setContentView(getRootID());
        init();
        initData();

        listView.setOnItemClickListener(this);
    }
    protected int getRootID(){
        return R.layout.addressbook_activity;
    }

    protected void init(){
        back = findViewById(R.id.addressbook_back);
        titleView = (TextView) findViewById(R.id.title);
        sidebar = (SideBar) findViewById(R.id.sidebar);
        listView = (ListView) findViewById(R.id.listview);
        searchListView = (ListView) findViewById(R.id.search_list);
        searchListView.setAdapter(mSearchAdapter);
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long arg) {
                Intent intent = new Intent();
                PersonBean bean = null;
                try {
                    // When searchBeans is empty the adapter still shows one placeholder row at
                    // position 0, so this check leaves bean null and a tap on the placeholder
                    // returns nothing.
                    if(position<searchBeans.size()){
                        bean = searchBeans.get(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(bean!=null){
                    intent.putExtra("phoneNum", bean.getNum());
                    intent.putExtra("name", bean.getName());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        mSearchEditText = (EditText) findViewById(R.id.f_search);
        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString();
                // An empty key only hides the search list and leaves searchBeans as it was; any
                // other key reruns the full filter.
                if (TextUtils.isEmpty(key)) {
                    if (searchListView != null) {
                        searchListView.setVisibility(View.GONE);
                    }
                } else {
                    StartSearch(key);
                }
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        };
        mSearchEditText.addTextChangedListener(mTextWatcher);
        dialog = (TextView) findViewById(R.id.dialog);
        if(back!=null){
            back.setOnClickListener(this);
        }else{
            Log.i("Finals", "back== NULL");
        }
        sidebar.setTextView(dialog);
        sidebar.setOnTouchingLetterChangedListener(this);
        data = new ArrayList<PersonBean>();
        sortadapter = new SortAdapter(this, data);
        listView.setAdapter(sortadapter);
    }
    /**
     * Matching is a case-sensitive substring test on the name: key "an" keeps "Dan" but not
     * "ANNA". The search list is made visible before its contents are replaced.
     */
    protected void StartSearch(String key){
        List<PersonBean> list = new ArrayList<PersonBean>();
        PersonBean bean = null;
        for(int i=0;i<data.size();i++){
            bean = data.get(i);
            if(bean.getName().contains(key)){
                list.add(bean);
            }
        }
        if (searchListView != null) {
            if (!(searchListView.getVisibility() == View.VISIBLE)) {
                searchListView.setVisibility(View.VISIBLE);
            }
        }
        // Clearing and refilling in place keeps the list instance the search adapter reads from.
        searchBeans.clear();
        searchBeans.addAll(list);
        mSearchAdapter.notifyDataSetChanged();
    }

    protected void initData(){
        // The title extra is optional; if it is missing or empty, the title the layout supplies is
        // kept.
        String title = getIntent().getStringExtra("title");
        if(!TextUtils.isEmpty(title)){
            InitTitle(title);
        }
        // This watcher is released in onDestroy through OnDestory.
        methodLayout = new InputMethodLayout(this);
        methodLayout.setOnkeyboarddStateListener(this);
        UpdateContacts();
    }
    protected void InitTitle(String title){
        if(titleView!=null){
            titleView.setText(title);
        }else{
            Log.i("Finals", "titleView== NULL");
        }
    }
    protected void UpdateContacts() {
        GetContactData();
    }

    protected void GetContactData() {
        ContactsThread.ContactsCallBack callBack = new ContactsThread.ContactsCallBack() {
            // Each callback appends to data rather than replacing it, so several callbacks
            // accumulate entries.
            public void CallBack(List<PersonBean> beans) {
                ProcessCallBack(beans);
            }
        };
        thread = new ContactsThread(this, callBack);
        thread.start();
    }
    private void ProcessCallBack(List<PersonBean> beans){
        data.addAll(beans);
        sortadapter.notifyDataSetChanged();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (thread != null) {
            // Stops the loading thread when the activity is destroyed.
            thread.StopThread();
        }
        if(methodLayout!=null){
            methodLayout.OnDestory();
        }
    }

    public void onClick(View v) {
        // Only the back view is wired to this listener; a click on any other view is ignored.
        if (v.equals(back)) {
            finish();
        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Only the first character of the touched letter is used, and a position of -1 is treated
        // as no match, leaving the list where it is.
        final int location = sortadapter.getPositionForSelection(s.charAt(0));
        if (location != -1) {
            listView.setSelection(location);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The extras phoneNum and name are the same keys the search list returns, so the caller
        // reads one format from either list.
        Intent intent = new Intent();
        intent.putExtra("phoneNum", data.get(position).getNum());
        intent.putExtra("name", data.get(position).getName());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onKeyBoardStateChange(int state, int arg1, int arg2) {
        // State -3 makes the side bar INVISIBLE. Any other state restores it, but only when it is
        // currently INVISIBLE, so a side bar set to GONE stays gone.
        if(state==-3){
            if(sidebar!=null){
                sidebar.setVisibility(View.INVISIBLE);
            }
        }else{
            if(sidebar!=null&&sidebar.getVisibility()== View.INVISIBLE){
                sidebar.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Uses two view types. Type 1 shows one search result per row. Type 0 is a single no_contacts
     * placeholder shown when searchBeans is empty, so getCount is always at least 1 and getItem
     * returns the position, not a bean.
     */
    public BaseAdapter mSearchAdapter = new BaseAdapter() {
        public Object getItem(int position) {
            return position;
        }
        public long getItemId(int position) {
            return position;
        }
        @Override
        public int getViewTypeCount() {
            return 2;
        }
        @Override
        public int getItemViewType(int position) {
            // The type depends only on whether searchBeans is empty, not on position, so all rows
            // share one type at any moment.
            if (searchBeans != null && searchBeans.size() != 0) {
                return 1;
            }
            return 0;
        }
        public int getCount() {
            // A null or empty list still counts as one row, the placeholder; three results count
            // as 3.
            if (searchBeans == null) {
                return 1;
            } else {
                if (searchBeans.size() == 0) {
                    return 1;
                } else {
                    return searchBeans.size();
                }
            }
        }
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            switch (getItemViewType(position)) {
                case 0:
                    view = convertView;
                    if (view == null) {
                        view = LayoutInflater.from(AddressBookActivity.this)
                                .inflate(R.layout.no_contacts,
                                        null);
                    }
                    // Stretches the placeholder to the list's current height so it fills the
                    // search area; new params are set only when the two heights differ.
                    if (parent != null && view.getHeight() != parent.getHeight()) {
                        view.setLayoutParams(new AbsListView.LayoutParams(
                                AbsListView.LayoutParams.MATCH_PARENT, parent.getHeight()));
                    }
                    break;
                case 1:
                    view = convertView;
                    // An untagged convert view is not reused for a result row, and list_item is
                    // inflated instead.
                    if (view == null || view.getTag() == null) {
                        view = LayoutInflater.from(AddressBookActivity.this).inflate(
                                R.layout.list_item, null);
                    }
                    updateItemInfo(position, view);
                    break;
                default:
                    break;
            }
            return view;
        }
        // Hides the letter tag row part and fills in name and number; position is valid here
        // because type 1 is used only when searchBeans is not empty.
        private void updateItemInfo(int position, View view) {
            PersonBean recommendModel = searchBeans.get(position);
            TextView tvTag = (TextView) Util.getHolderView(view,
                    R.id.tv_lv_item_tag);
            tvTag.setVisibility(View.GONE);
            TextView tvName = (TextView) Util.getHolderView(view, R.id.tv_lv_item_name);
            tvName.setText(recommendModel.getName());
            TextView tvNum = (TextView) Util.getHolderView(view, R.id.tv_lv_item_num);
            tvNum.setText(recommendModel.getNum());

        }
    };
}
