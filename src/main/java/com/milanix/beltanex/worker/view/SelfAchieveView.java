/*
 * Wraps a SelfAchieveViewPager, found by R.id.viewpager after inflation. It hides itself when
 * given no data and otherwise passes the data on to the pager. A tap on any page opens a web page
 * through Utility.IntentWeb using the context and application set beforehand, so setContext and
 * setApplication must be called before the user can tap. It also watches horizontal drags and
 * turns pull-to-refresh off on an attached FSwipeRefreshLayout during a sideways swipe.
 * SelfAchieveBean is the data holder for one page.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;

import finals.view.FSwipeRefreshLayout;

import java.util.List;

public class SelfAchieveView extends FrameLayout{
    
    private SelfAchieveViewPager viewpager;
    /**
     * Set only through setContext, not from the constructor, so it is null until that call.
     */
    private Context context;
    private BaseApplication application;
    
    public SelfAchieveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        
    }
    
    public void setApplication(BaseApplication application){
        this.application = application;
    }
    
    public void setContext(Context context){
        this.context = context;
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if(isInEditMode())
            return;
        // Children exist only after inflation, so the lookup happens here. The layout must contain
        // a SelfAchieveViewPager with this id.
        viewpager = (SelfAchieveViewPager) findViewById(R.id.viewpager);
        viewpager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every page opens the same target: a fixed title and the code "4003". The clicked
                // position is ignored.
                Utility.IntentWeb(context, application, "完成订单", "4003", "");
            }
        });
    }
    
    public void updateData(List<SelfAchieveBean> list){
        // A null or empty list hides the view. A non-empty list while the pager is still null
        // leaves the visibility unchanged.
        if (list != null && list.size() > 0) {
            if (viewpager != null){
                this.setVisibility(VISIBLE);
                viewpager.updateData(list);
            }
        }else{
            this.setVisibility(GONE);
        }
    }

    /**
     * Holds four display strings. The pager appends a unit suffix to the last three.
     */
    public static class SelfAchieveBean{
        private String Title;
        private String OrderNum;
        private String Distance;
        private String Money;
        
        public SelfAchieveBean(String Title,String OrderNum,String Distance,String Money){
            this.Title = Title;
            this.OrderNum = OrderNum;
            this.Distance = Distance;
            this.Money = Money;
        }
        
        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getOrderNum() {
            return OrderNum;
        }

        public void setOrderNum(String orderNum) {
            OrderNum = orderNum;
        }

        public String getDistance() {
            return Distance;
        }

        public void setDistance(String distance) {
            Distance = distance;
        }

        public String getMoney() {
            return Money;
        }

        public void setMoney(String money) {
            Money = money;
        }
        
        
        
    }

    FSwipeRefreshLayout refreshLayout;
    
    public void setRefreshLayout(FSwipeRefreshLayout layout) {
        refreshLayout = layout;
    }
    
    /**
     * Touch-down coordinates, compared later with MOVE events.
     */
    float down_x = 0;
    float down_y = 0;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int ac = ev.getAction();
        boolean enable = true;
        switch (ac) {
            case MotionEvent.ACTION_DOWN:
                down_x = ev.getX();
                down_y = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: a down at x=100 and a move to x=160 differ by 60, which is more than
                // 50, so refresh is disabled. Only x is checked. Any DOWN, UP or CANCEL leaves
                // enable true, which turns refresh back on.
                if (Math.abs(down_x - ev.getX()) > 50) {
                    enable = false;
                }
                break;
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshable(enable);
        }
        // The event is always passed on, so children still receive it whatever the refresh state.
        return super.dispatchTouchEvent(ev);
    }
}
