// Stand-in for the customer-service SDK's base of message item holders: the item view, message and
// list a holder is bound to; card actions and the bot list are hooks for subclasses.
package com.qiyukf.unicorn.ui.bot.list;

import android.content.Context;
import android.view.View;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

public abstract class BaseMessageHolder {

    protected Context context;
    protected IMMessage message;
    private View view;
    private MsgAdapter adapter;

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContent();

    protected View findViewById(int id) {
        return view.findViewById(id);
    }

    public MsgAdapter getAdapter() {
        return adapter;
    }

    public void onCardAction(String uri, String title) {
    }

    public void showBotList() {
    }

    /** The message list an item belongs to, with the state of its session. */
    public static class MsgAdapter {
        private SessionState sessionState;

        public SessionState getSessionState() {
            return sessionState;
        }
    }

    /** Whether the session still takes actions; the user's opening of a list in it is marked. */
    public static class SessionState {
        private boolean available;

        public boolean isAvailable() {
            return available;
        }

        public void markOpened() {
        }
    }
}
