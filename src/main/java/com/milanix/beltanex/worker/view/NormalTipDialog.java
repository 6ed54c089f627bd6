/*
 * A configurable tip dialog with a title, an optional heading and body, and either one centre
 * button or a left/right pair, set through chained setters. It can be linked to a
 * RealTimeOrderDialog. Default clicks and the back key close that dialog with false. An optional
 * countdown ticks once a second on the main looper, shows the seconds left on the right button,
 * and at zero closes the linked dialog with true and dismisses. dismiss always stops the
 * countdown.
 */
package com.milanix.beltanex.worker.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.activity.voice.RealTimeOrderDialog;

public class NormalTipDialog extends Dialog implements View.OnClickListener {
    private TextView sure;
    private TextView tipTitle;
    private TextView tipTitleView;
    private TextView tipInfoView;
    private View layoutView;
    protected TextView leftButtonView;
    protected TextView rightButtonView;


    public void setRealTimeOrderDialog(RealTimeOrderDialog realTimeOrderDialog) {
        this.realTimeOrderDialog = realTimeOrderDialog;
    }

    /**
     * Cleared after CloseWindow, so dismiss does not also dismiss the linked dialog on that path.
     */
    RealTimeOrderDialog realTimeOrderDialog;

    public NormalTipDialog(Context context) {
        super(context, R.style.DialogFinish);
        setContentView(R.layout.dialog_goodmoney);
        InitView();
    }

    private void InitView() {
        tipTitle = (TextView) findViewById(R.id.title);
        tipTitleView = (TextView) findViewById(R.id.content_title);
        tipInfoView = (TextView) findViewById(R.id.content_info);

        sure = (TextView) findViewById(R.id.sure);
        layoutView = findViewById(R.id.scan_qr);


        leftButtonView = (TextView) findViewById(R.id.left_button);
        rightButtonView = (TextView) findViewById(R.id.right_button);
    }

    @Override
    public void onClick(View v) {
        if (realTimeOrderDialog != null) {
            realTimeOrderDialog.CloseWindow(false);
            realTimeOrderDialog = null;
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        if (realTimeOrderDialog != null) {
            realTimeOrderDialog.dismiss();
        }
        // Resetting time and removing every handler callback stops any running countdown.
        time = 0;
        myHandler.removeCallbacksAndMessages(null);
        // Any exception from super.dismiss is printed and swallowed.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setIsSingleButton(boolean isSingle) {
        // One button shows "sure" and hides the container of the left/right pair; two buttons do
        // the reverse.
        if (isSingle) {
            sure.setVisibility(View.VISIBLE);
            layoutView.setVisibility(View.GONE);
        } else {
            sure.setVisibility(View.GONE);
            layoutView.setVisibility(View.VISIBLE);
        }
    }

    public NormalTipDialog setTipTitle(String tipTitle) {
        this.tipTitle.setText(tipTitle);
        return this;
    }

    public NormalTipDialog setTipTitleSize(int size) {
        this.tipTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        return this;
    }

    public NormalTipDialog setTitle(String tipTitle) {
        // An empty title hides the view. A later non-empty call sets the text but does not make
        // the view visible again.
        if (TextUtils.isEmpty(tipTitle)) {
            this.tipTitleView.setVisibility(View.GONE);
        } else {
            this.tipTitleView.setText(tipTitle);
        }
        return this;
    }

    public NormalTipDialog setContent(String tipInfo) {
        if (TextUtils.isEmpty(tipInfo)) {
            this.tipInfoView.setVisibility(View.GONE);
        } else {
            this.tipInfoView.setText(tipInfo);
        }
        return this;
    }

    public NormalTipDialog setContentSize(int size) {
        this.tipInfoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        return this;
    }

    public NormalTipDialog setLeftButton(String left, int color, View.OnClickListener listener) {
        setIsSingleButton(false);
        leftButtonView.setText(left);
        leftButtonView.setTextColor(color);
        // A null listener falls back to this dialog's onClick, which closes the linked dialog and
        // dismisses. A custom listener must dismiss the dialog itself.
        if (listener != null) {
            leftButtonView.setOnClickListener(listener);
        } else {
            leftButtonView.setOnClickListener(this);
        }
        return this;
    }

    public NormalTipDialog setRightButton(String right, int color, View.OnClickListener listener) {
        setIsSingleButton(false);
        rightButtonView.setText(right);
        rightButtonView.setTextColor(color);
        if (listener != null) {
            rightButtonView.setOnClickListener(listener);
        } else {
            rightButtonView.setOnClickListener(this);
        }
        return this;
    }

    public NormalTipDialog setCenterButton(String ok, View.OnClickListener listener) {
        setIsSingleButton(true);
        sure.setText(ok);
        if (listener != null) {
            sure.setOnClickListener(listener);
        } else {
            sure.setOnClickListener(this);
        }
        return this;
    }


    int time = 0;

    /**
     * The first tick runs immediately and decrements. For example, 3 labels the button "确定（2秒）" at
     * once and "1秒" after a second, then closes at the next tick, two seconds in.
     */
    public void startCountTime(int scanningCodeTime) {
        time = scanningCodeTime;
        // Removing the pending runnable before posting keeps a single tick chain when the
        // countdown restarts.
        myHandler.removeCallbacks(runnable);
        myHandler.post(runnable);
    }

    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            try {
                time -= 1;
                if (time == 0) {
                    if (realTimeOrderDialog != null) {
                        realTimeOrderDialog.CloseWindow(true);
                        realTimeOrderDialog = null;
                    }
                    dismiss();
                } else if (time > 0) {
                    rightButtonView.setText("确定（" + time + "秒）");
                }
            } catch (Exception e) {
                Log.e("Finals", "");
            }
            // The tick reposts itself unconditionally, even after dismiss cleared callbacks at
            // zero. The check below removes that repost.
            myHandler.postDelayed(runnable, 1000);
            if (time == 0) {
                myHandler.removeCallbacks(runnable);
                time = 0;
            }
        }
    };
    /**
     * Runs on the main looper, so ticks can touch the views directly.
     */
    Handler myHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onBackPressed() {
        // The back key closes the linked dialog with false, the same as a default button click.
        if (realTimeOrderDialog != null) {
            realTimeOrderDialog.CloseWindow(false);
            realTimeOrderDialog = null;
        }
        super.onBackPressed();
    }

    @Override
    public void show() {
        // Exceptions from showing the window are printed and swallowed.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
