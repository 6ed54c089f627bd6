/*
 * Lists contract address rows through an inner adapter that is created on the first updateAddrData
 * call and notified on later calls. The adapter always reports three rows and binds no address
 * data. Each row's right-hand view gets an empty-string tag and the click listener stored by
 * setOnAddrClickListener.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.milanix.beltanex.worker.R;

public class ContractAddrsView extends ListView {
    Context mContext;

    AddrAdapter mAddrAdapter;

    View.OnClickListener mOnClickListener;

    public ContractAddrsView(Context context) {
        super(context);
        initView(context);
    }

    public ContractAddrsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext=context;

    }

    /**
     * The first call creates and attaches the adapter. Later calls make the list re-run getView,
     * which is also how a newly set listener reaches rows already shown.
     */
    public void updateAddrData()
    {
        if(mAddrAdapter==null)
        {
            mAddrAdapter=new AddrAdapter();
            setAdapter(mAddrAdapter);
        }else
        {
            mAddrAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only stored here; getView applies it to rows as they are bound.
     */
    public void setOnAddrClickListener(OnClickListener onClickListener)
    {
        mOnClickListener=onClickListener;
    }

    private class AddrAdapter extends BaseAdapter
    {
        @Override
        public int getCount() {
            // Fixed row count; getItem and getItemId return no real data.
            return 3;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView==null)
            {
                // A recycled convertView is reused, and a new row is inflated without a parent.
                convertView= LayoutInflater.from(mContext).inflate(R.layout.item_contract_addr,null);
            }
            convertView.findViewById(R.id.icon_contract_addr) ;
            TextView contract_addr_title=(TextView)convertView.findViewById(R.id.contract_addr_title) ;
            TextView contract_addr_detail=(TextView)convertView.findViewById(R.id.contract_addr_detail) ;
            View item_addr_right=convertView.findViewById(R.id.item_addr_right) ;
            item_addr_right.setTag("");
            // With no listener set, a recycled row keeps any listener from an earlier binding.
            if(mOnClickListener!=null)
            {
                item_addr_right.setOnClickListener(mOnClickListener);
            }
            return convertView;
        }
    }


}
