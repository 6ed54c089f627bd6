// Stand-in for the customer-service SDK's base of message item holders: builds the item view from
// getContentResId() on first use, then binds each message to it; card actions and the bot list are
// hooks for subclasses.
package com.qiyukf.unicorn.ui.bot.list;

import android.content.Context;
import android.view.LayoutInflater;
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

    public View getView(Context context, MsgAdapter adapter, IMMessage message) {
        if (view == null) {
            this.context = context;
            view = LayoutInflater.from(context).inflate(getContentResId(), null);
            inflateContentView();
        }
        this.adapter = adapter;
        this.message = message;
        bindContent();
        return view;
    }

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
        private final SessionState sessionState;

        public MsgAdapter(SessionState sessionState) {
            this.sessionState = sessionState;
        }

        public SessionState getSessionState() {
            return sessionState;
        }
    }

    /** Whether the session still takes actions, and whether the user has opened a list in it. */
    public static class SessionState {
        private final boolean available;
        private boolean opened;

        public SessionState(boolean available) {
            this.available = available;
        }

        public boolean isAvailable() {
            return available;
        }

        public void markOpened() {
            opened = true;
        }

        public boolean isOpened() {
            return opened;
        }
    }
}
