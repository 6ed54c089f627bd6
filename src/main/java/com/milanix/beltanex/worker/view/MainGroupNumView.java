/*
 * A dismissible banner that reports how many tasks are in progress. UpdateNum shows the count
 * while the banner has not been closed, and hides the banner when the count is zero or less. After
 * the close button is tapped, firstShow stays false, so every later UpdateNum hides the banner for
 * as long as this instance lives.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;

public class MainGroupNumView extends LinearLayout implements View.OnClickListener {

    TextView tv_task_num;
    View close;

    Context mContext;
    BaseApplication mApp;

    boolean firstShow = true;

    public MainGroupNumView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        InitView(context);
    }


    public MainGroupNumView(Context context) {
        this(context,null);
    }


    private void InitView(Context context) {
        removeAllViews();

        mContext = context;

        View view = LayoutInflater.from(mContext).inflate(
                R.layout.view_main_group_num, null);
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // In the layout editor it returns before the text and close views are looked up, so no
        // listener is attached.
        if (isInEditMode()) {
            return;
        }
        mApp = Utility.getBaseApplication(mContext);

        tv_task_num = (TextView) view.findViewById(R.id.tv_task_num);

        close = view.findViewById(R.id.close);
        close.setOnClickListener(this);
    }

    public void UpdateNum(int num) {
        if(firstShow){
            if(num>0){
                // For example, num 3 shows "当前有3项进行中的任务,快去查看吧~" and makes the banner visible.
                tv_task_num.setText("当前有"+num+"项进行中的任务,快去查看吧~");
                setVisibility(View.VISIBLE);
            }else{
                setVisibility(View.GONE);
            }
        }else{
            setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.equals(close)){
            setVisibility(View.GONE);
            // Clearing firstShow makes the dismissal persist through later UpdateNum calls.
            firstShow=false;
        }
    }
}
