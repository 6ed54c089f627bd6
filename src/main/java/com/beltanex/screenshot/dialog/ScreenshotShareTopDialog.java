/*
 * Shows a full-width panel at the top of the screen that leaves the app below usable, dismisses
 * itself after four seconds, and can be dragged upward to close. The constructor applies the
 * layout and window settings, creates a main-thread Handler and wires the share view to the
 * listener. Each call to show restarts the timer, and onDestory cancels it for good.
 */
package com.beltanex.screenshot.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.alvirel.comdialog.v2.BaseDialog;
import com.beltanex.screenshotlibrary.R;

public class ScreenshotShareTopDialog extends BaseDialog implements View.OnClickListener {

    private String shareImagePath;

    private Handler handler;

    private Runnable dismissRunnale;

    private TopShareClickListener topShareClickListener;

    private View view;
    private View shareView;

    public ScreenshotShareTopDialog(Context context) {
        super(context, R.style.ShareTopDialog);
        setContentView(R.layout.screenshot_share_top_layout);
        InitWindow();
        handler = new Handler(Looper.getMainLooper());
        InitView();
    }

    private void InitWindow() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        //居于顶部浮层显示
        getWindow().setGravity(Gravity.TOP);
        // Not-touch-modal lets touches outside the window reach the windows behind it, and
        // not-focusable keeps key input there too; with dimming cleared, the screen below stays
        // visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private float startY;
    private float moveY = 0;

    private void InitView() {
        view = findViewById(R.id.ll_root);
        shareView = findViewById(R.id.share_view);
        shareView.setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // E.g. startY 300 and new Y 280: moveY is 20 and the content scrolls up 20 px.
                // startY then becomes 280, so each move applies only its own step.
                moveY = startY - event.getY();
                Log.e("TopDialog", "startY==" + startY);
                Log.e("TopDialog", "ev.getY==" + event.getY());
                Log.e("TopDialog", "moveY==" + moveY);
                view.scrollBy(0, (int) (moveY));
                startY = event.getY();
                // A negative scroll would pull the panel down past its rest position, so it is
                // clamped to zero.
                if (view.getScrollY() < 0)
                    view.scrollTo(0, 0);
                break;
            case MotionEvent.ACTION_UP:
                // E.g. with height 200, a scrollY of 120 exceeds 100, so the dialog dismisses if
                // the last step was upward. The scroll is reset either way, so a later show starts
                // at rest.
                if (view.getScrollY() > view.getHeight() / 2 && moveY >= 0) {
                    dismiss();
                }
                view.scrollTo(0, 0);
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(shareView) && topShareClickListener != null) {
            topShareClickListener.onTopShareClick();
        }
    }

    @Override
    public void show() {
        if (handler != null) {
            // Cancelling the earlier runnable makes a repeated show restart the four-second timer
            // instead of stacking timers.
            handler.removeCallbacks(dismissRunnale);
            dismissRunnale = new Runnable() {
                @Override
                public void run() {
                    if (isShowing()) {
                        try {
                            dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            handler.postDelayed(dismissRunnale, 4000);
        }
        super.show();
    }

    public interface TopShareClickListener {
        public void onTopShareClick();
    }

    public void setOnTopShareClickListener(TopShareClickListener topShareClickListener) {
        this.topShareClickListener = topShareClickListener;
    }

    /**
     * After this the handler is null, so show still displays the dialog but no longer schedules
     * the auto-dismiss.
     */
    public void onDestory() {
        if (handler != null) {
            handler.removeCallbacks(dismissRunnale);
            handler = null;
        }
    }

    public void setShareImagePath(String shareImagePath) {
        this.shareImagePath = shareImagePath;
    }

    public String getShareImagePath() {
        return shareImagePath;
    }
}
