/*
 * Renders a bot list message as an inline card list, with a footer shown only when the attachment
 * has one. Footer taps and card taps go to BotActionHandler together with this holder. showBotList
 * opens a bottom popup that holds the same cards and supports pull-up loading of more pages.
 * loadMore sends a BotListRequest carrying listKey and listToken, and a 200 reply arms
 * canLoadMore. notificationObserver is registered only while the popup is open, and it appends the
 * next page from a matching custom notification and stores that page's cursor. Dismissing the
 * popup restores the window alpha, unregisters the observer and clears the flag.
 */
package com.qiyukf.unicorn.ui.bot.list;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qiyukf.basesdk.common.util.DisplayUtil;
import com.qiyukf.basesdk.common.util.ToastUtil;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.model.message.attachment.BotListRequest;
import com.qiyukf.unicorn.model.message.attachment.CustomAttachment;
import com.qiyukf.unicorn.model.message.attachment.bot.BotListAttachment;
import com.qiyukf.unicorn.request.BotRequestSender;
import com.qiyukf.unicorn.util.WindowUtils;
import com.qiyukf.unicorn.ui.activity.CardPopupActivity;
import com.qiyukf.unicorn.widget.pulltorefresh.PullToRefreshLayout;
import com.qiyukf.unicorn.widget.pulltorefresh.PullableListView;

import java.util.ArrayList;
import java.util.List;

public class BotListHolder extends BaseMessageHolder implements View.OnClickListener, AdapterView.OnItemClickListener, PopupWindow.OnDismissListener, PullToRefreshLayout.OnRefreshListener {

    private View footerLayout;
    private TextView footerText;
    private ListView listView;
    private TextView titleView;
    /**
     * The popup's list; listView is the inline list inside the message item.
     */
    private PullableListView botListView;
    private View placeholderView;
    private View closeView;
    private PullToRefreshLayout refreshLayout;
    private CardAdapter cardAdapter;
    private PopupWindow popupWindow;
    /**
     * Created on the first showBotList and reused on later openings, where setCards replaces its
     * content.
     */
    private CardAdapter botAdapter;
    /**
     * Together with listToken, the paging cursor sent with the next load-more request and replaced
     * by each page's footer.
     */
    private String listKey;
    private String listToken;
    // true while a load-more request waits for its result notification
    private boolean canLoadMore;

    private BotListAttachment attachment;

    /**
     * Ignores every notification until a load-more request is accepted. The first matching
     * BotListAttachment clears canLoadMore, so each request appends at most one page.
     */
    private Observer<CustomNotification> notificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification notification) {
            if (canLoadMore && notification.getSessionType() == SessionTypeEnum.Ysf && notification.getAttachment() instanceof CustomAttachment) {
                CustomAttachment attachment = (CustomAttachment) notification.getAttachment();
                if (attachment.getData() instanceof BotListAttachment) {
                    canLoadMore = false;
                    BotListAttachment botListAttachment = (BotListAttachment) attachment.getData();
                    if (botListAttachment.getFooter() == null || botListAttachment.getCards().isEmpty()) {
                        // 没有底部按钮，或者卡片列表为空，则不允许上拉加载
                        botAdapter.addCards(botListAttachment.getCards());
                        botAdapter.notifyDataSetChanged();
                        botListView.setPullLoadEnabled(false);
                        refreshLayout.setState(2);
                        return;
                    }
                    // A page with a footer and cards stores its cursor for the next request,
                    // appends its cards and resets the refresh layout to state 0.
                    listKey = botListAttachment.getFooter().getListKey();
                    listToken = botListAttachment.getFooter().getListToken();
                    botAdapter.addCards(botListAttachment.getCards());
                    botAdapter.notifyDataSetChanged();
                    refreshLayout.setState(0);
                }
            }
        }
    };

    private void observeNotification(boolean observe) {
        // Passing true registers the observer and false unregisters it.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(notificationObserver, observe);
    }

    @Override
    protected final void bindContent() {
        // Assumes the message attachment is a BotListAttachment; the cast throws otherwise.
        this.attachment = (BotListAttachment) message.getAttachment();
        titleView.setText(attachment.getTitle());
        cardAdapter.setCards(attachment.getCards());
        listView.setAdapter(cardAdapter);
        listView.setOnItemClickListener(this);
        if (attachment.getFooter() != null) {
            footerLayout.setVisibility(View.VISIBLE);
            footerText.setText(attachment.getFooter().getFooterText());
            footerText.setOnClickListener(this);
        } else {
            footerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onCardAction(String uri, String title) {
        // Card actions do nothing while the session state is not available.
        if (!getAdapter().getSessionState().isAvailable()) {
            return;
        }
        CardPopupActivity.start(context, message.getSessionId(), uri, title);
    }

    /**
     * Expects the context to be an Activity and the attachment to have a footer, since the popup
     * title and cursor come from it. The popup height is 80% of the screen, so a 2000 px screen
     * gives 1600 px. The window is dimmed to 0.3 alpha until onDismiss restores it.
     */
    @Override
    public final void showBotList() {
        if (!getAdapter().getSessionState().isAvailable()) {
            return;
        }
        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight((int) (DisplayUtil.getScreenHeight() * 0.8));
        popupWindow.setContentView(LayoutInflater.from(context).inflate(R.layout.ysf_popup_window_bot_list, null));
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(this);
        popupWindow.setAnimationStyle(R.style.ysf_dialog_window_animation_style);
        View contentView = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        WindowUtils.setWindowAlpha(((Activity) context).getWindow(), 0.3f);

        placeholderView = popupWindow.getContentView().findViewById(R.id.ysf_bot_list_placeholder);
        TextView tvTitle = (TextView) popupWindow.getContentView().findViewById(R.id.ysf_bot_list_title);
        closeView = popupWindow.getContentView().findViewById(R.id.ysf_bot_list_close);
        refreshLayout = (PullToRefreshLayout) popupWindow.getContentView().findViewById(R.id.ysf_ptr_layout_bot_list);
        botListView = (PullableListView) popupWindow.getContentView().findViewById(R.id.ysf_lv_bot_list);
        tvTitle.setText(attachment.getFooter().getPopupTitle());
        placeholderView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        botListView.setOnItemClickListener(this);
        // Each opening restarts the cursor from the attachment's own footer, so loading continues
        // after the cards the message already holds.
        listKey = attachment.getFooter().getListKey();
        listToken = attachment.getFooter().getListToken();
        if (botAdapter == null) {
            botAdapter = new CardAdapter(false);
        }
        // Clears pages appended during an earlier opening before showing the first page again.
        botAdapter.setCards(attachment.getCards());
        botListView.setAdapter(botAdapter);
        botListView.setPullLoadEnabled(true);
        refreshLayout.setOnRefreshListener(this);
        // Paired with the unregister in onDismiss, so notifications are watched only while the
        // popup is shown.
        observeNotification(true);
        getAdapter().getSessionState().markOpened();
    }

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_bot_list;
    }

    @Override
    protected void inflateContentView() {
        titleView = (TextView) findViewById(R.id.ysf_tv_bot_list_title);
        listView = (ListView) findViewById(R.id.ysf_lv_bot_list);
        footerLayout = findViewById(R.id.ysf_bot_footer_layout);
        footerText = (TextView) findViewById(R.id.ysf_bot_footer_text);
        // Inline cards are bound full width; the popup adapter is created with false.
        this.cardAdapter = new CardAdapter(true);
    }

    @Override
    public void onClick(View v) {
        // The footer belongs to the inline item, while the close and placeholder views exist only
        // in the popup.
        if (v == footerText) {
            BotActionHandler.handle(attachment.getFooter(), this);
        } else if (v == closeView || v == placeholderView) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        WindowUtils.setWindowAlpha(((Activity) context).getWindow(), 1f);
        observeNotification(false);
        // Clears any pending load so a notification that arrives after closing is not appended.
        canLoadMore = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists use CardAdapter, so one handler serves inline and popup clicks alike.
        CardAdapter adapter = (CardAdapter) parent.getAdapter();
        BotListAttachment.CardAction cardAction = adapter.getCardAt(position).getAction();
        BotActionHandler.handle(cardAction, this);
        // A click in the popup closes it unless the action type is "popup"; inline clicks never
        // touch the popup.
        if (parent == botListView && !TextUtils.equals(cardAction.getType(), "popup")) {
            popupWindow.dismiss();
        }
    }

    @Override
    public final void loadMore() {
        // A session flag of 0 blocks paging: the layout gets state 1, a toast is shown, and no
        // request is sent.
        long flag = UnicornCore.getSessionManager().getSessionFlag(message.getSessionId());
        if (flag == 0) {
            refreshLayout.setState(1);
            ToastUtil.show(R.string.ysf_bot_load_more_disabled);
            return;
        }
        BotListRequest request = new BotListRequest();
        request.setListKey(listKey);
        request.setListToken(listToken);
        // A 200 result only arms canLoadMore, and the cards themselves arrive later through
        // notificationObserver; any other code ends loading with state 1.
        BotRequestSender.send(request, message.getSessionId(), false).setCallback(new RequestCallbackWrapper() {
            @Override
            public void onResult(int code, Object result, Throwable exception) {
                if (code == 200) {
                    canLoadMore = true;
                } else {
                    canLoadMore = false;
                    refreshLayout.setState(1);
                }
            }
        });
    }

    /**
     * Caches one list row's container and divider in the row view's tag so recycled rows skip the
     * lookups.
     */
    static final class CardHolder {

        private boolean isFullWidth;

        private LinearLayout container;

        private View divider;

        CardHolder(View view, boolean isFullWidth) {
            this.isFullWidth = isFullWidth;
            container = (LinearLayout) view.findViewById(R.id.ysf_holder_card_container);
            divider = view.findViewById(R.id.ysf_holder_card_divider);
        }

        final void bindCards(BotListAttachment.Card card) {
            // A recycled row still holds the previous card's rows, so they are removed before
            // rebinding.
            container.removeAllViews();
            for (List<BotListAttachment.CardElement> row : card.getRows()) {
                LinearLayout rowLayout = (LinearLayout) LayoutInflater.from(container.getContext())
                        .inflate(R.layout.ysf_message_item_card_layout, container, false);
                for (BotListAttachment.CardElement element : row) {
                    // Each element receives its row's element count along with the width mode.
                    CardElementBinder.bind(element, rowLayout, row.size(), isFullWidth);
                }
                container.addView(rowLayout);
            }
        }

        final void setDividerVisible(boolean visible) {
            divider.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Keeps its own list, so setCards and addCards copy elements into it rather than holding the
     * caller's list.
     */
    private static final class CardAdapter extends BaseAdapter {

        private List<BotListAttachment.Card> cards = new ArrayList<>();

        private boolean isFullWidth;

        public CardAdapter(boolean isFullWidth) {
            this.isFullWidth = isFullWidth;
        }

        public BotListAttachment.Card getCardAt(int position) {
            return cards.get(position);
        }

        /**
         * setCards replaces the content, while addCards appends; addAll throws on a null list.
         */
        public void setCards(List<BotListAttachment.Card> cards) {
            this.cards.clear();
            addCards(cards);
        }

        public void addCards(List<BotListAttachment.Card> cards) {
            this.cards.addAll(cards);
        }

        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        public Object getItem(int position) {
            return getCardAt(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id, so ids shift when cards change.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CardHolder holder;
            // Inflates a row only when no recycled view is offered.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ysf_view_holder_card, parent, false);
                holder = new CardHolder(convertView, isFullWidth);
                convertView.setTag(holder);
            } else {
                holder = (CardHolder) convertView.getTag();
            }
            holder.bindCards(cards.get(position));
            // The divider is hidden on the last card: with 3 cards, positions 0 and 1 show it and
            // position 2 does not.
            holder.setDividerVisible(position < cards.size() - 1);
            return convertView;
        }
    }


}
