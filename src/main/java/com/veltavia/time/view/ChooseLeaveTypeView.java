/*
 * A single-wheel picker for a leave reason that starts with four built-in strings, which setData
 * can replace. It inflates its layout and registers itself for the wheel's change and scroll
 * events. After each change and each finished scroll it rebuilds the adapter and keeps the current
 * index in range. getSelectType returns the text at the wheel's current index.
 */
package com.veltavia.time.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import kankan.wheel.R;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class ChooseLeaveTypeView extends LinearLayout implements OnWheelChangedListener, OnWheelScrollListener {

    private Context context;
    WheelView mWheelView;
    ArrayWheelAdapter<String> typeAdapter;
    boolean isScrolling=false;


    public ChooseLeaveTypeView(Context context) {
        this(context,null);
    }

    public ChooseLeaveTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitView(context);
    }

    private void InitView(Context context){
        View view= LayoutInflater.from(context).inflate(R.layout.view_choose_leave_type, null);
        addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // In the layout editor the wheel is never looked up, so mWheelView and typeAdapter stay
        // null there.
        if (isInEditMode()){
            return;
        }
        this.context=context;
        mWheelView=(WheelView)view.findViewById(R.id.select_type);
        mWheelView.addChangingListener(this);
        mWheelView.addScrollingListener(this);
        UpdateAdapter();
    }

    private void UpdateAdapter() {
        typeAdapter=new ArrayWheelAdapter(context,types);
        typeAdapter.setTextSize(14);
        mWheelView.setViewAdapter(typeAdapter);
        int old=mWheelView.getCurrentItem();
        // The modulo wraps a stale index into the new item count, e.g. index 5 with 4 items
        // becomes 1; an empty types array would make it throw ArithmeticException.
        mWheelView.setCurrentItem(old %typeAdapter.getItemsCount());
    }

    /**
     * Field initializers run right after super() and before InitView, so the default list is in
     * place when the first adapter is built.
     */
    String[] types={"回老家","生病","上班太忙","其他个人原因"};

    /**
     * A null array is ignored. A new array replaces the adapter, but the index is only wrapped on
     * the next change or scroll end.
     */
    public void setData(String[] types){
        if (types==null){
            return;
        }
        this.types=types;
        typeAdapter=new ArrayWheelAdapter(context,this.types);
        typeAdapter.setTextSize(14);
        mWheelView.setViewAdapter(typeAdapter);
    }


    @Override
    public void onScrollingStarted(WheelView wheel) {
        isScrolling=true;
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        isScrolling=false;
        if (!isInEditMode()){
            UpdateAdapter();
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (!isInEditMode()){
            UpdateAdapter();
        }

    }

    public String getSelectType(){

        // The result is the text at the wheel's current index, cast to String.
        return (String) typeAdapter.getItemText(mWheelView.getCurrentItem());
    }

}
