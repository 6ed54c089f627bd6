/*
 * Lists address beans by name and shows each row's first-pinyin letter as a header, but only on
 * the first row that has that letter. UpdateData copies a new list into the backing list that the
 * inner adapter reads and then refreshes the list. A tap hands the bean at that position to the
 * OnItemSelectListener. Headers mark only the first occurrence of a letter, so rows should arrive
 * sorted by that letter for each group to get a single header.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.common.DeviceUtils;
import com.milanix.beltanex.worker.AddressDBUtils;
import com.milanix.beltanex.worker.R;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressListView extends ListView implements AdapterView.OnItemClickListener {

    /**
     * The backing list is shared by this view and its adapter. Callers' lists are copied into it
     * rather than kept.
     */
    List<AddressDBUtils.AddressBean> mBeanList;

    Context mContext;

    SelectAddrListAdapter mAdapter;
    OnItemSelectListener mOnItemSelectListener;

    public SelectAddressListView(Context context) {
        this(context, null);
    }

    public SelectAddressListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitAdapter(context);
    }

    private void InitAdapter(Context context) {
        // Nothing is set up in the layout editor preview.
        if (isInEditMode())
            return;
        mContext = context;
        mBeanList = new ArrayList<>();
        mAdapter = new SelectAddrListAdapter();
        setAdapter(mAdapter);
        setOnItemClickListener(this);
    }

    public void UpdateData(List<AddressDBUtils.AddressBean> list) {
        // Copies the given list, so later changes to the caller's list show only after the next
        // call. The argument must not be null.
        mBeanList.clear();
        mBeanList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mOnItemSelectListener != null) {
            if (position < 0 || position > mBeanList.size())
                return;
            mOnItemSelectListener.onItemSelect(mBeanList.get(position));
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener mOnItemSelectListener) {
        this.mOnItemSelectListener = mOnItemSelectListener;
    }

    public interface OnItemSelectListener {
        void onItemSelect(AddressDBUtils.AddressBean bean);
    }

    class SelectAddrListAdapter extends BaseAdapter {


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
            // The item id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused only when it carries a tag. Otherwise a fresh row is
            // inflated.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_address,
                        null);
            }

            AddressDBUtils.AddressBean addressBean = mBeanList.get(position);

            TextView firstPi = (TextView) DeviceUtils.getHolderView(convertView, R.id.tv_first_py);
            // Example: with pinyin values beijing, baoding and chengdu, B is first found at 0 and
            // C at 2. Rows 0 and 2 show their header, while row 1 gets section 0, which differs
            // from 1, so its header is hidden. getFirstPinYin must be non-empty, or charAt throws.
            int section = getPositionForSelection(addressBean.getFirstPinYin().toUpperCase().charAt(0));
            if (position == section) {
                firstPi.setText(addressBean.getFirstPinYin());
                firstPi.setVisibility(VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the header's space, so names line up across
                // rows.
                firstPi.setVisibility(INVISIBLE);
            }

            TextView addressTv = (TextView) DeviceUtils.getHolderView(convertView, R.id.tv_address_name);
            addressTv.setText(addressBean.getName());
            return convertView;
        }

        /**
         * 返回首字母（大写）等于给定字符的第一项位置，没有则返回-1
         */
        public int getPositionForSelection(int selection) {
            // This is a linear scan from the top, repeated for every row that is drawn.
            for (int i = 0; i < mBeanList.size(); i++) {
                char firstChar = mBeanList.get(i).getFirstPinYin().toUpperCase().charAt(0);
                // The char is compared with an int that holds a character code, so the caller
                // passes the uppercase char itself.
                if (firstChar == selection) {
                    return i;
                }
            }
            return -1;
        }
    }
}
