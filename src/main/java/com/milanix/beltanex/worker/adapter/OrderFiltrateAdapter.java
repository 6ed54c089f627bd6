/*
 * Shows grouped addresses as an expandable filter list. Each group row shows its name with a
 * selected count and, when expanded, a FiltrateChildView of its addresses that reports clicks to
 * the listener passed in. lastOpenPosition lets only one group stay open at a time through row
 * clicks. setBeanList preselects addresses from a "$"-separated id string held in a static field
 * of MainVoiceActivity, picked by type (1 takes TakeFiltrateId, others ReceiveFiltrateId).
 * resetList clears all expansion and selection.
 */
package com.milanix.beltanex.worker.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.activity.MainVoiceActivity;
import com.alvirel.common.DeviceUtils;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.bean.FiltrateBean;
import com.milanix.beltanex.worker.view.FiltrateChildView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderFiltrateAdapter extends BaseAdapter implements View.OnClickListener {

    FiltrateChildView.OnMyClickListener onMyClickListener;
    ListView mListView;
    Activity mContext;
    BaseApplication mApplication;
    List<FiltrateBean> mList;
    public final int OPEN_OR_CLOSE_LIST = 1;
    /**
     * Position of the group most recently toggled, or -1 when none; it is reset whenever a new
     * list is set.
     */
    private int lastOpenPosition = -1;
    /**
     * Chooses which saved id string setSelectId reads.
     */
    int type;

    public OrderFiltrateAdapter(Context context, ListView mListView, FiltrateChildView.OnMyClickListener onMyClickListener, int type) {
        super();
        mContext = (Activity) context;
        mApplication = Utility.getBaseApplication(mContext);
        this.mListView = mListView;
        // Starts with an empty list so getCount works before setBeanList is called.
        mList = new ArrayList<>();
        this.onMyClickListener = onMyClickListener;
        this.type = type;
    }

    /**
     * Keeps the given list and marks its addresses selected in place from the saved ids before
     * redrawing.
     */
    public void setBeanList(List<FiltrateBean> beanList) {
        this.mList = beanList;
        lastOpenPosition = -1;
        setSelectId();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_filtrate, null);
        }
        InitView(convertView, mList.get(position), position);
        return convertView;
    }

    private void InitView(View convertView, FiltrateBean bean, int position) {
        FiltrateChildView child_view = (FiltrateChildView) DeviceUtils.getHolderView(convertView, R.id.view_item_child);
        child_view.setOnMyClickListener(onMyClickListener);
        // A group with a null or empty address list gets no rows; a recycled row drops the ones it
        // showed for another group.
        if (bean.getGroupAddressList() != null && bean.getGroupAddressList().size() > 0) {
            child_view.AddViews(bean.getGroupAddressList(), position);
        } else {
            child_view.removeAllViews();
        }
        TextView tv_item_text = (TextView) DeviceUtils.getHolderView(convertView, R.id.tv_item_text);
        // A group with two selected addresses shows its name followed by "(2)"; with none, only
        // the name.
        if (bean.getSelectNum() != 0) {
            tv_item_text.setText(bean.getGroupName() + "(" + bean.getSelectNum() + ")");
        } else {
            tv_item_text.setText(bean.getGroupName());
        }
        View view_item_icon = DeviceUtils.getHolderView(convertView, R.id.view_item_icon);
        // On a group bean, isSelect means the group is expanded.
        if (bean.isSelect()) {
            child_view.setVisibility(View.VISIBLE);
            view_item_icon.setBackgroundResource(R.drawable.icon_filtrate_open);
        } else {
            child_view.setVisibility(View.GONE);
            view_item_icon.setBackgroundResource(R.drawable.icon_filtrate_close);
        }
        View view_item_click = DeviceUtils.getHolderView(convertView, R.id.view_item_click);
        view_item_click.setOnClickListener(this);
        setTag(view_item_click, position, OPEN_OR_CLOSE_LIST);
    }

    void setTag(View view, int position, int type) {
        Map<String, Integer> map = new HashMap<>();
        map.put("Position", position);
        map.put("Type", type);
        view.setTag(map);
    }

    @Override
    public void onClick(View v) {
        Map<String, Integer> map = (Map<String, Integer>) v.getTag();
        if (map == null) {
            return;
        }
        int type = map.get("Type");
        int position = map.get("Position");
        if (position < 0 || position >= mList.size()) {
            return;
        }
        FiltrateBean bean = mList.get(position);
        if (type == OPEN_OR_CLOSE_LIST) {
            // Collapses the previously open group first, so opening group 2 while group 0 is open
            // leaves only 2 open. Clicking the open group again just toggles it closed.
            if (lastOpenPosition != -1 && lastOpenPosition != position) {
                mList.get(lastOpenPosition).setSelect(false);
            }
            bean.setSelect(!bean.isSelect());
            lastOpenPosition = position;
            notifyDataSetChanged();
        }
    }

    public List<FiltrateBean> getList() {
        return mList;
    }

    /**
     * Clears expansion, the selected counts and every address's selected flag, skipping null
     * entries.
     */
    public void resetList() {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i) != null) {
                mList.get(i).setSelect(false);
                mList.get(i).setSelectNum(0);
                if (mList.get(i).getGroupAddressList() != null) {
                    List<FiltrateBean.GroupAddressListBean> list = mList.get(i).getGroupAddressList();
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j) != null) {
                            list.get(j).setSelect(false);
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * With the id string "12$30", each address whose id as text equals "12" or "30" is marked
     * selected and its group's count rises by one per match. Nothing is unselected here, and an id
     * repeated in the string counts twice. An empty or null string changes nothing.
     */
    private void setSelectId() {
        String idStr = null;
        if (type == 1) {
            idStr = MainVoiceActivity.TakeFiltrateId;
        } else {
            idStr = MainVoiceActivity.ReceiveFiltrateId;
        }
        if (TextUtils.isEmpty(idStr)) {
            return;
        }
        // The escaped dollar sign is needed because split takes a regular expression, in which a
        // bare $ matches the end of input.
        String[] id = idStr.split("\\$");
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i) != null) {
                if (mList.get(i).getGroupAddressList() != null) {
                    int selectNum = 0;
                    List<FiltrateBean.GroupAddressListBean> list = mList.get(i).getGroupAddressList();
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j) != null) {
                            for (int m = 0; m < id.length; m++) {
                                if (TextUtils.equals(id[m], list.get(j).getAddressId() + "")) {
                                    list.get(j).setSelect(true);
                                    selectNum += 1;
                                }
                            }
                        }
                    }
                    mList.get(i).setSelectNum(selectNum);
                }
            }
        }
    }

}
