/*
 * Shows a dialog with fixed content whose scroll view is sized from the screen width and which its
 * close view dismisses.
 */
package com.milanix.beltanex.worker.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ScrollView;

import com.milanix.beltanex.worker.R;

public class DialogOfficeRunManDescribe extends Dialog implements View.OnClickListener {
    private ScrollView scrollview;
    private View close;
    private Context context;

    public DialogOfficeRunManDescribe(Context context) {
        super(context, R.style.FDialog);
        setContentView(R.layout.dialog_office_run_man_describe);
        // context must be assigned before InitView, which reads the window service through it.
        this.context = context;
        InitView();
    }

    // 初始化内部控件
    private void InitView() {
        close = findViewById(R.id.close);
        close.setOnClickListener(this);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        ViewGroup.LayoutParams layoutParams = scrollview.getLayoutParams();
        // Width is 93% of the display width and height is 1.4 times that width; a 1080 px display
        // gives 1004 px by 1405 px.
        layoutParams.width = (int) (windowManager.getDefaultDisplay().getWidth() * 0.93);
        layoutParams.height = (int) (layoutParams.width * 1.4f);
        scrollview.setLayoutParams(layoutParams);

    }

    @Override
    public void onClick(View v) {
        if (v.equals(close)) {
            this.dismiss();
        }
    }

}
