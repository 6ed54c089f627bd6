/*
 * Shows a list of common problems inside this FrameLayout and reports the tapped problem through
 * ServerItemClickCallback. initView inflates the layout, creates proList and attaches the
 * item-click listener. updateProData copies new models into proList, which both the adapter and
 * the click listener read by position. The adapter is created on the first update; later updates
 * only notify it.
 */
package com.alvirel.uuchat.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.chat.R;
import com.alvirel.uuchat.model.CommonProblemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：常见问题
 */
public class ServerProView extends FrameLayout {

    Context mContext;
    ListView pro_server_list;
    ProblemAdapter problemAdapter;
    ServerItemClickCallback mSeverItemClickCallback;
    /**
     * Filled by copying in updateProData, so later changes to the caller's list do not reach it;
     * getProList exposes this same list.
     */
    List<CommonProblemModel> proList;

    public ServerProView(@NonNull Context context) {
        super(context);
        initView(context,null);
    }

    public ServerProView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        View view_problem = LayoutInflater.from(mContext).inflate(R.layout.view_server_problem, null);
        pro_server_list = (ListView) view_problem.findViewById(R.id.pro_server_list);
        this.addView(view_problem, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // In the layout editor, stops after adding the layout, so proList stays null and no click
        // listener is set; updateProData and getProList depend on the normal path having run.
        if(isInEditMode()) return;
        proList = new ArrayList<>();
        addListListener();
    }

    private void addListListener() {
        pro_server_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into proList because the adapter shows proList in
                // order; with no callback set, the tap is ignored.
                if (mSeverItemClickCallback != null) {
                    mSeverItemClickCallback.onServerProItemClick(proList.get(position));
                }
            }
        });
    }

    //更新数据
    public void updateProData(List<CommonProblemModel> proDataList) {
        // Drops the previous entries before copying in the new ones; a null proDataList makes
        // addAll throw.
        if (proList.size() > 0) {
            proList.clear();
        }
        proList.addAll(proDataList);
        // The first call creates and attaches the adapter; later calls reuse it and only notify it
        // of the new contents.
        if (problemAdapter == null) {
            problemAdapter = new ProblemAdapter();
            pro_server_list.setAdapter(problemAdapter);
        } else {
            problemAdapter.notifyDataSetChanged();
        }
    }


    public interface ServerItemClickCallback {
        void onServerProItemClick(CommonProblemModel problemModel);
    }

    public void setServerItemClickCallback(ServerItemClickCallback callback) {
        mSeverItemClickCallback = callback;
    }

    private class ProblemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return proList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns null and getItemId returns 0; rows and clicks read proList directly
            // instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when no recycled view is offered.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.server_problem_item, null);
            }
            TextView server_pro_content = (TextView) convertView.findViewById(R.id.server_pro_content);
            server_pro_content.setText(proList.get(position).getProblem());

            // Both branches run on every bind, so a recycled row gets the background for its
            // current position: none for the last row, transparent for the others.
            if (position == proList.size() - 1) {
                convertView.setBackgroundDrawable(null);
            } else {
                convertView.setBackgroundColor(Color.TRANSPARENT);
            }

            return convertView;
        }
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public List<CommonProblemModel> getProList() {
        return proList;
    }

}
