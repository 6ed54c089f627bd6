/*
 * Full-screen dialog owned by MainVoiceActivity that offers to stop work. InitData fills an image
 * and a message, using the loader from setfImageLoader for remote images. The stop button calls
 * stopWork on the activity's mFragmentFirst, and any other click dismisses the dialog.
 */
package com.alvirel.activity.newres;

import android.app.Dialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvirel.activity.MainVoiceActivity;
import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.worker.R;

public class StopWorkDialog extends Dialog implements View.OnClickListener {

    MainVoiceActivity mContext;

    ImageView image;

    TextView text;

    TextView stop_work;

    TextView continue_work;

    FImageLoader fImageLoader;

    public StopWorkDialog(MainVoiceActivity context) {
        super(context, R.style.FDialogFinish);
        setContentView(R.layout.stop_work_dialog);
        this.mContext = context;
        InitWindow();
        initView();
    }

    private void InitWindow() {
        Window dialogWindow = this.getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialogWindow.setWindowAnimations(R.style.dialog_window);
    }

    private void initView() {

        text = (TextView) findViewById(R.id.text);

        image = (ImageView) findViewById(R.id.image);

        stop_work = (TextView) findViewById(R.id.stop_work);
        stop_work.setOnClickListener(this);

        continue_work = (TextView) findViewById(R.id.continue_work);
        continue_work.setOnClickListener(this);

    }

    /**
     * The loader must be set first: a null loader or an empty url shows the bundled waiting image.
     * A non-empty statement is shown at 15dp; otherwise a default message keeps the layout's text
     * size.
     */
    public void InitData(String url, String apology_statement) {

        if (!TextUtils.isEmpty(url) && fImageLoader != null) {
            fImageLoader.display(image, url);
        } else {
            image.setImageResource(R.drawable.stop_waiting_img);
        }

        if (!TextUtils.isEmpty(apology_statement)) {
            text.setText(apology_statement);
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        } else {
            text.setText("也许...下一分钟\n就会有订单哦！");
        }

    }

    public void setfImageLoader(FImageLoader fImageLoader) {
        this.fImageLoader = fImageLoader;
    }

    @Override
    public void onClick(View v) {

        // continue_work is the only other view with this listener, so the else branch is its
        // dismiss; the stop_work path does not dismiss here.
        if (v.equals(stop_work)) {
            mContext.mFragmentFirst.stopWork();
        } else {
            dismiss();
        }

    }


}
