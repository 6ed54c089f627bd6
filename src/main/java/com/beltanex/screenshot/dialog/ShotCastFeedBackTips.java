/*
 * Shows a small non-modal panel at the top right, offset down by a dimension resource, with a
 * screenshot preview and a list of feedback actions, and dismisses it four seconds after each
 * show. The constructor stores the context and the contact-service flag first, because InitWindow
 * reads the context and InitView reads the flag. It then builds the list and finally the
 * main-thread Handler. Callers supply the preview drawable and the item-click listener; onDestroy
 * stops the timer.
 */
package com.beltanex.screenshot.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alvirel.comdialog.v2.BaseDialog;
import com.beltanex.screenshot.FeedList;
import com.beltanex.screenshotlibrary.R;

import java.util.ArrayList;
import java.util.List;

public class ShotCastFeedBackTips extends BaseDialog {

    Context context;
    protected ImageView screen_preview;
    FeedList feed_list;

    private Handler handler;

    private Runnable dismissRunnale;

    boolean isShowContactService;

    public ShotCastFeedBackTips(Context context, boolean isShowContactService) {
        super(context, R.style.ShareTopDialog);
        this.context = context;
        this.isShowContactService = isShowContactService;
        setContentView(R.layout.dialog_shotcast_feedback);
        InitWindow();
        InitView();
        InitData();
    }

    private void InitData() {
        handler = new Handler(Looper.getMainLooper());
    }

    private void InitWindow() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With top gravity, y is the gap in pixels from the top edge; getDimensionPixelSize
        // converts the dimension to whole pixels.
        params.y = context.getResources().getDimensionPixelSize(R.dimen.screenshotlib_dialog_top);
        getWindow().setAttributes(params);
        //居于顶部浮层显示
        getWindow().setGravity(Gravity.TOP|Gravity.RIGHT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void InitView() {
        screen_preview = (ImageView) findViewById(R.id.screen_preview);
        feed_list = (FeedList) findViewById(R.id.feed_list);
        List<FeedList.FeedItem> datas = new ArrayList<>();
        datas.add(new FeedList.FeedItem("反馈问题", R.drawable.screenshotlib_feedback_question));
        // The contact item's presence shifts indexes: the share-page item is at index 2 when it is
        // present and at index 1 when it is not.
        if(isShowContactService) {
            datas.add(new FeedList.FeedItem("联系客服", R.drawable.screenshotlib_contact_service));
        }
        datas.add(new FeedList.FeedItem("分享页面", R.drawable.screenshotlib_sharepage));
        feed_list.UpdateData(datas);
    }

    public void UpdatePreview(Drawable drawable) {

        // screen_preview is null only when the layout has no view with that id; in that case the
        // drawable is ignored.
        if(screen_preview!=null) {
            screen_preview.setBackground(drawable);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        if(feed_list!=null) {
            feed_list.setOnItemClickListener(listener);
        }
    }

    @Override
    public void show() {
        // Any pending dismiss is removed first, so calling show again restarts the four-second
        // countdown. Once onDestroy has nulled the handler, show no longer schedules one.
        if (handler != null) {
            handler.removeCallbacks(dismissRunnale);
            dismissRunnale = new Runnable() {
                @Override
                public void run() {
                    if (isShowing()) {
                        dismiss();
                    }
                }
            };
            handler.postDelayed(dismissRunnale, 4000);
        }
        super.show();
    }

    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(dismissRunnale);
            handler = null;
        }
    }

}
