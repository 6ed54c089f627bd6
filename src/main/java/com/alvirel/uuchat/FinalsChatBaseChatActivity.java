/*
 * Base activity for chat screens that receives JMessage events while the activity exists. It
 * registers for events in onCreate and unregisters in onDestroy. Each incoming message event calls
 * the onNewMessage hook, which subclasses override. It also provides helpers to show or hide the
 * soft keyboard.
 */
package com.alvirel.uuchat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Message;

public class FinalsChatBaseChatActivity extends Activity {

    /**
     * Bound to the main looper in onCreate; pending callbacks are cleared in onDestroy so none run
     * after the activity is gone.
     */
    Handler mHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler(Looper.getMainLooper());
        //注册事件接收
        JMessageClient.registerEventReceiver(this);
    }

    @Override
    protected void onDestroy() {
        //注销事件接收
        JMessageClient.unRegisterEventReceiver(this);
        // The handler may still be null if onDestroy runs without onCreate having finished, so it
        // is checked first.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * 接收消息事件
     */
    public void onEventMainThread(MessageEvent event) {
        //获取事件发生的消息ID
        Message message = event.getMessage();
        long mess_id = message.getId();
        onNewMessage();
    }

    /**
     * Called for every received message event, with no message data; the empty body means the base
     * class ignores messages.
     */
    protected void onNewMessage() {

    }

    protected void openKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // This toggles, so calling it while the keyboard is already showing hides it instead.
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    protected void hideKeyboard() {
        // peekDecorView returns null before the window's decor view exists, and then there is no
        // window token to hide from.
        View view = getWindow().peekDecorView();//decorView不为空的时候
        if (view != null) {
            //隐藏软键
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
