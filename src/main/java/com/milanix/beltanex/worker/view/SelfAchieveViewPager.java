/*
 * A pager that shows one page per SelfAchieveBean, each inflated from self_info_achieve_item with
 * a title and three values. updateData rebuilds every page view up front, and the inner adapter
 * only hands out those prebuilt views. Because getItemPosition returns POSITION_NONE, each
 * notifyDataSetChanged rebuilds every page. Page taps are reported through an
 * AdapterView.OnItemClickListener with a null parent and the page index as both position and id.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.milanix.beltanex.worker.R;

import finals.view.FViewPager;

import java.util.ArrayList;
import java.util.List;

public class SelfAchieveViewPager extends FViewPager implements View.OnClickListener{


    private Context mContext;
    private Paint paint;

    private MyPagerAdapter mAdapter;

    /**
     * Index i matches mList and the integer tag set on each view.
     */
    private List<View> mViews;
    
    private List<SelfAchieveView.SelfAchieveBean> mList;

    public SelfAchieveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        InitAdapter();
    }

    private void InitAdapter() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        mAdapter = new MyPagerAdapter();
        mViews = new ArrayList<View>();
        mList = new ArrayList<SelfAchieveView.SelfAchieveBean>();
        setAdapter(mAdapter);
        setPointNormalColor(0xffDEDEDE);
        setPointSelectedColor(0xff000000);
        setShowPoint(true);
    }

    /**
     * 更新数据
     * @param list
     */
    public void updateData(List<SelfAchieveView.SelfAchieveBean> list){
        // A null or empty list is ignored, and the old pages stay.
        if (list != null && list.size() > 0){
            mList.clear();
            mList.addAll(list);
            
            mViews.clear();
            for (int i = 0; i < list.size(); i++) {
                SelfAchieveView.SelfAchieveBean mAchieveBean = list.get(i);
                View convertView = LayoutInflater.from(mContext).inflate(R.layout.self_info_achieve_item, null);
                TextView achieveTitleTv = (TextView) convertView.findViewById(R.id.achieve_title);
                TextView totalOrderNumTv = (TextView) convertView.findViewById(R.id.total_order_num_tv);
                TextView runningDistanceTv = (TextView) convertView.findViewById(R.id.running_distance_tv);
                TextView getMoneyTv = (TextView) convertView.findViewById(R.id.get_money_tv);
                // A null bean still gets a page, showing the layout's default text.
                if (mAchieveBean != null){
                    achieveTitleTv.setText(mAchieveBean.getTitle());
                    // Each value gets a unit suffix. A null value renders as the text "null"
                    // followed by the suffix.
                    totalOrderNumTv.setText(mAchieveBean.getOrderNum()+"笔");
                    runningDistanceTv.setText(mAchieveBean.getDistance()+"公里");
                    getMoneyTv.setText(mAchieveBean.getMoney()+"元");
                }
                // The tag stores the page index, which onClick reads back.
                convertView.setTag(i);
                convertView.setOnClickListener(this);
                mViews.add(convertView);
            }
            mAdapter.notifyDataSetChanged();
        }
    }
    
    AdapterView.OnItemClickListener mClickListener;
    
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        this.mClickListener = listener;
    }

    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mViews == null ? 0 : mViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = mViews.get(position);
            // A view can have only one parent, and addView throws if it already has one, so the
            // view is detached first.
            if (v.getParent() != null) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object != null)
                container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every page, so
            // rebuilt views appear.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the view itself.
            return view == object;
        }
    }
    
    @Override
    public void onClick(View v) {
        // Falls back to 0 when the tag is missing or not an Integer; the cast or unboxing throws
        // and the exception is caught.
        int position = 0;
        try {
            position = (Integer)v.getTag();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(mClickListener != null)
            mClickListener.onItemClick(null, v, position, position);
    }
}
