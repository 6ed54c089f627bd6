package com.alvirel.uuchat.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alvirel.uuchat.view.ChatListView;

/**
 * 键盘弹出
 */
public class EmotionInputDetector  implements ViewTreeObserver.OnGlobalLayoutListener{

    private Activity mActivity;
    private InputMethodManager mInputManager;//软键盘管理类
    private EditText mEditText;
    private View mEmotionLayout;
    private View mContentView;//内容布局view,即除了表情布局或者软键盘布局以外的布局，根据不同的view传入，用于固定bar的高度，防止跳闪
    ChatListView mChatListView;
    /**
     * 软键盘高度
     */
    int softInputHeight = 200;
    Handler mHandler = new Handler();
    /**
     * 软键盘最小的高度
     */
    int softMiniHeight ;
    int previousKeyboardHeight = -1;
    boolean SoftInputShown = false;
    /**
     * Registers itself on the decor view's layout observer. OnDestory must be called to remove it.
     * The emotion panel starts at softMiniHeight until a real keyboard height is measured.
     */
    public EmotionInputDetector(Activity activity,int softMiniHeight) {
        this.mActivity = activity;
        this.softMiniHeight = softMiniHeight;//软键盘最小高度
        softInputHeight = softMiniHeight;//表情区域的初始高度
        mRect = new Rect();
        mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        Window w = mActivity.getWindow();
        if(w!=null) {
            decodeView = w.getDecorView();
        }
        if(decodeView!=null) {
            observer = decodeView.getViewTreeObserver();
        }
        if(observer!=null){
            observer.addOnGlobalLayoutListener(this);
        }
    }
    public EmotionInputDetector bindToContent(View contentView) {
        mContentView = contentView;
        return this;
    }

    public EmotionInputDetector setEmotionView(View emotionView) {
        mEmotionLayout = emotionView;
        return this;
    }
    /**
     * Call this and setEmotionView before any touch or click reaches the helpers, because they use
     * mEditText and mEmotionLayout without null checks.
     */
    public EmotionInputDetector bindToEditText(EditText editText) {
        mEditText = editText;
        mEditText.requestFocus();
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the EditText still handle the touch, such as moving the
                // cursor and taking focus.
                if (event.getAction() == MotionEvent.ACTION_UP && mEmotionLayout.isShown()) {
                    lockContentHeight();//显示软件盘时，锁定内容高度，防止跳闪。
                    hideEmotionLayout(true);
                    // This delay plus the one inside unlockContentHeightDelayed means the weight
                    // is restored about 400 ms after the touch.
                    mEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            unlockContentHeightDelayed();
                        }
                    },200L);
                }
                return false;
            }
        });
        return this;
    }
    /**
     * 传入聊天内容的列表，方便定位聊天位置
     * @return this
     */
    public EmotionInputDetector setChatList(ChatListView chatList) {
        mChatListView = chatList;
        return this;
    }
    /**
     * Handles three cases: panel shown switches to the keyboard, keyboard shown switches to the
     * panel, and neither shown opens the panel without locking the content height.
     */
    public void onEmojiButtonClicked() {
        if (mEmotionLayout.isShown()) { // 隐藏表情或更多时
            lockContentHeight();
            hideEmotionLayout(true);
            unlockContentHeightDelayed();
        } else if (isSoftInputShown()) { // 隐藏软键盘
            lockContentHeight();
            showEmotionLayout();
            unlockContentHeightDelayed();
        } else {
            showEmotionLayout();
        }
    }

    /**
     * 拦截back按键，此方法需要在activity的onBackPress方法中调用
     * @return true if back is intercepted by EmotionInputDetector.
     * false 如果没有拦截 就不需要处理back
     */
    public boolean interceptBackPress() {
        if (mEmotionLayout.isShown()) {
            hideEmotionLayout(false);
            return true;
        }
        return false;
    }

    /**
     * The panel takes the last measured keyboard height, so swapping between the two does not move
     * the content.
     */
    private void showEmotionLayout() {
        hideSoftInput();//隐藏键盘
        mEmotionLayout.getLayoutParams().height = softInputHeight;
        mEmotionLayout.setVisibility(View.VISIBLE);

         if(mChatListView!=null){
             mHandler.post(new Runnable() {
                 @Override
                 public void run() {
                     mChatListView.setSelectionFromTop();//显示表情时，定位
                 }
             });
         }
    }

    public void hideEmotionLayout(boolean showSoftInput) {
        if (mEmotionLayout.isShown()) {
            mEmotionLayout.setVisibility(View.GONE);
            if (showSoftInput) {
                showSoftInput();
            }
        }
    }

    /**
     * Only LinearLayout params are changed. The content is frozen at its current pixel height with
     * weight 0 so it does not resize while the keyboard and panel swap. Other layout types are
     * left as they are.
     */
    public void lockContentHeight() {
        ViewGroup.LayoutParams params = null;
        if(mContentView!=null){
            params = mContentView.getLayoutParams();
        }
         if (params instanceof LinearLayout.LayoutParams) {
            //如果是LinearLayout，改变weight属性
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) params;
             if(mContentView!=null){
                 linearLayoutParams.height = mContentView.getHeight();
             }
            linearLayoutParams.weight = 0.0F;
        }
    }


    private void unlockContentHeightDelayed() {
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params  = null;
                if(mContentView!=null){
                    params = mContentView.getLayoutParams();
                }
                if (params instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) params;
                    linearParams.weight = 1.0F;
                }

            }
        }, 200L);
    }

    /**
     * 点击EditText,调用软键盘
     */
    private void showSoftInput() {
        mEditText.requestFocus();
        // Posted so the keyboard request runs after the focus change above has been processed.
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mEditText, 0);
            }
        });

    }

    /**
     * 隐藏软件盘
     */
    public void hideSoftInput() {
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }


    //TODO 需要根据window大小变化进行监听来判断高度和是否有虚拟键
    private boolean isSoftInputShown() {
        return SoftInputShown;
    }

    Rect mRect;
    View decodeView;
    ViewTreeObserver  observer;
    @Override
    public void onGlobalLayout() {
        // Example: decor height 1920 and visible bottom 1200 give a keyboard height of 720. Since
        // 1200/1920 = 0.625 is not above 0.7, the keyboard counts as shown. Gaps no larger than
        // softMiniHeight do not update the panel height.
        if(decodeView!=null) {
            decodeView.getWindowVisibleDisplayFrame(mRect);
            int screenHeight = mRect.bottom;
            int keyboardHeight = decodeView.getHeight() - screenHeight;
            if (keyboardHeight > softMiniHeight) {//说明是软键盘 一般小于这个高度都是虚拟键
                softInputHeight = keyboardHeight;
            }
            if (previousKeyboardHeight != keyboardHeight) {
               //可见区域占比大于0.7时认为软键盘没有弹出
               boolean keyboardHidden = (double) screenHeight / decodeView.getHeight() > 0.7D;

               // The first layout pass always counts as keyboard hidden.
               if (previousKeyboardHeight == -1) {
                   SoftInputShown = false;
               } else if (keyboardHidden) {
                   SoftInputShown = false;
               } else {
                   SoftInputShown = true;
               }
           }
            previousKeyboardHeight = decodeView.getHeight();
        }
    }
    /**
     * The listener is removed only on API 16 and above. On older versions it stays registered.
     */
    @TargetApi(16)
    public void OnDestory(){
        if(observer!=null){
            try {
                int version = Build.VERSION.SDK_INT;
                if (version >= 16) {
                    observer.removeOnGlobalLayoutListener(this);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }

    /**
     * @return 虚拟键盘高度
     */
    @TargetApi(17)
    private int getSoftButtonsBarHeight() {
        // Example: a real height of 1920 and a usable height of 1794 give 126. getRealMetrics
        // needs API 17.
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }
}
