/*
 * Builds a horizontal strip of equal-width tiles, one MainContentItem per ContentItem in
 * mItemList, and routes taps on them by an integer tag. UpdateData fills the list with a message
 * tile, a test tile and a placeholder, then rebuilds the tiles. addViews stores each item's tag on
 * its tile; onClick reads that tag back to choose a web page, chat or activity. setPushTip and
 * refreshUnReadCount find a tile by the same tag to update its badge. A single lazily created
 * image loader is shared by all tiles and released in onDestory.
 */
package com.milanix.beltanex.worker.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alvirel.activity.FragmentFirst;
import com.alvirel.push.chat.FinalsChatActivity;
import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.lib.util.FormatUtile;
import com.milanix.beltanex.lib.util.JMessageOpenHelper;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.acom.BaseUserInfoConfig;
import com.milanix.beltanex.worker.activity.NewOrderTestActivity;
import com.milanix.beltanex.worker.activity.OrdersTestingActivity;
import com.milanix.beltanex.worker.activity.WebViewtActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Outside edit mode the context must be an Activity, since InitView casts it and onClick starts
 * activities from it.
 */
public class MainVoiceContentView extends LinearLayout implements View.OnClickListener {

    //区块链
    public int BLOCK_CHAIN = 1;

    //UU群
    public int UU_GROUP = 2;

    //群聊
    public int UU_CHAT = 3;

    //消息通知
    public int MESSAGE_TIP = 4;

    public int ORDERS_TEST = 5;

    BaseApplication mApp;
    Activity mContext;
    FImageLoader fimageLoader;
    LinearLayout mLinearLayout;
    List<ContentItem> mItemList;
    List<MainContentItem> ContentItemViews;
    JMessageOpenHelper jMessageOpenHelper;

    /**
     * Builds the view the same way as the attribute-set constructor, through InitView and
     * InitData.
     */
    public MainVoiceContentView(Context context) {
        super(context);
        InitView(context);
        InitData();
    }

    public MainVoiceContentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        InitView(context);
        InitData();
    }

    private void InitView(Context context) {
        removeAllViews();
        // An inner LinearLayout uses the default horizontal orientation, so the tiles sit side by
        // side.
        mLinearLayout = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mLinearLayout, params);
        // In the layout editor two sample tiles are built directly so the preview has content; the
        // app and activity are not looked up there.
        if (isInEditMode()) {
            mItemList = new ArrayList<>();
            ContentItemViews = new ArrayList<>();
            ContentItem item1 = new ContentItem("消息通知 ", R.drawable.select_msg_tip, "", MESSAGE_TIP);
            mItemList.add(item1);
            ContentItem item4 = new ContentItem("常规检测", R.drawable.icon_test_new, "", ORDERS_TEST);
            mItemList.add(item4);
            addViews(context);
            return;
        }
        mContext = (Activity) context;
        mApp = Utility.getBaseApplication(context);
    }

    private void InitData() {
        mItemList = new ArrayList<>();
        ContentItemViews = new ArrayList<>();
    }

    public void UpdateData() {
        // The list is rebuilt from scratch on each call, so repeated calls do not accumulate
        // tiles.
        mItemList.clear();
        ContentItem item1 = new ContentItem("消息通知 ", R.drawable.select_msg_tip, "", MESSAGE_TIP);
        mItemList.add(item1);
        ContentItem item4 = new ContentItem("常规检测", R.drawable.icon_test_new, "", ORDERS_TEST);
        mItemList.add(item4);
        ContentItem item5 = new ContentItem("敬请期待", R.drawable.icon_wait, "", 0);
        mItemList.add(item5);
        addViews(mContext);
    }


    private void addViews(Context context) {
        // Clearing both the layout and ContentItemViews keeps tag lookups in sync with the tiles
        // actually shown.
        mLinearLayout.removeAllViews();
        ContentItemViews.clear();
        // The weight sum equals the item count and each tile has weight 1. For example, 3 items
        // give a weight sum of 3, so each tile takes one third of the width.
        mLinearLayout.setWeightSum(mItemList.size());
        for (int t = 0; t < mItemList.size(); t++) {
            final ContentItem item = mItemList.get(t);
            MainContentItem contentItem = new MainContentItem(context);
            contentItem.setFimageLoader(getFimageLoader());
            contentItem.UpdateData(item);
            contentItem.setOnClickListener(this);
            // The int tag is boxed into an Integer here and unboxed in onClick to select the
            // action.
            contentItem.setTag(item.getViewTag());
            ContentItemViews.add(contentItem);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f);
            mLinearLayout.addView(contentItem, params);
        }
    }

    /***
     * 更新消息通知
     */
    public void setPushTip() {
        BaseUserInfoConfig userInfo = mApp.getBaseUserInfoConfig();
        boolean showTip = false;
        // The badge is on when the unread count at index 0 is above zero. For example, 3 unread
        // shows it and 0 hides it.
        if (userInfo.getUnReadMessageNumber(0) > 0) {
            showTip = true;
        }
        // If no tile carries the message tag, the lookup returns null and the badge is left alone.
        MainContentItem messageItem = getContentView(MESSAGE_TIP);
        if (messageItem != null) {
            messageItem.UpdatePushTip(showTip);
        }
    }

    public void refreshUnReadCount(int unread) {
        MainContentItem chatItem = getContentView(UU_CHAT);
        if (chatItem != null) {
            chatItem.refreshUnReadCount(unread);
        }
    }

    private MainContentItem getContentView(int viewTag) {
        // Linear scan returning the first tile whose getViewTag() equals the requested tag, or
        // null when none matches.
        for (int index = 0; index < ContentItemViews.size(); index++) {
            MainContentItem item = ContentItemViews.get(index);
            if (item != null && item.getViewTag() == viewTag) {
                return item;
            }

        }
        return null;
    }


    public FImageLoader getFimageLoader() {
        // Created on first use and shared by every tile. After onDestory nulls it, the next
        // addViews creates a new one.
        if (fimageLoader == null) {
            fimageLoader = new FImageLoader(mContext);
        }
        return fimageLoader;
    }

    public void onDestory() {
        if (fimageLoader != null) {
            fimageLoader.onDestroy();
            fimageLoader = null;
        }
    }

    @Override
    public void onClick(View v) {
        int viewTag = -1;
        try {
            // A null or non-Integer tag throws and is caught, leaving viewTag at -1, which matches
            // no branch.
            viewTag = (int) v.getTag();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (viewTag == BLOCK_CHAIN) {
            //区块链
            OpenUserHall();
        } else if (viewTag == UU_GROUP) {
            //UU 群组
            String friendUrl = mApp.getBaseUserInfoConfig().getGroupUrl();
            // The group URL is rewritten through FormatUtile.replaceWebUr before use. An empty
            // result opens nothing.
            friendUrl = FormatUtile.replaceWebUr(friendUrl, mApp);

            if (!TextUtils.isEmpty(friendUrl)) {
                Utility.openWebviewActivity(mContext, friendUrl, "");
            }
        } else if (viewTag == UU_CHAT) {
            //UU 群聊
            Utility.statistics(mContext, FragmentFirst.class.getSimpleName(), FinalsChatActivity.class.getSimpleName(), "ToFinalsChatActivity");
            if (jMessageOpenHelper == null) {
                // The chat helper is created once and reused on later taps.
                jMessageOpenHelper = new JMessageOpenHelper(mContext, mApp);
            }
            jMessageOpenHelper.StartGroupChat();
        } else if (viewTag == MESSAGE_TIP) {
            Utility.statistics(mContext, FragmentFirst.class.getSimpleName(), WebViewtActivity.class.getSimpleName(), "ToMessageNotification");
            // The unread counter is reset before the web page opens, and setPushTip then hides the
            // badge based on that zero count.
            mApp.getBaseUserInfoConfig().setUnReadMessageNumber(0, 0);
            Utility.IntentWeb(mContext, mApp, "消息通知", "4001", "");
            mApp.getBaseUserInfoConfig().setUnReadMessageNumber(0, 0);
            setPushTip();
        } else if (viewTag == ORDERS_TEST) {
            // API 21 and above opens NewOrderTestActivity; older devices get
            // OrdersTestingActivity.
            if (Build.VERSION.SDK_INT >= 21) {
                Intent intent = new Intent(mContext, NewOrderTestActivity.class);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, OrdersTestingActivity.class);
                mContext.startActivity(intent);
            }
        }
    }

    private void OpenUserHall() {
        ContentItem item = null;
        // Takes the first list item tagged BLOCK_CHAIN. Its title and rewritten URL open a web
        // view only when the URL is non-empty.
        for (int t = 0; t < mItemList.size(); t++) {
            if (mItemList.get(t).getViewTag() == BLOCK_CHAIN) {
                item = mItemList.get(t);
                break;
            }
        }
        if (item != null) {
            String title = item.getTitle();
            String url = item.getUrl();
            url = FormatUtile.replaceWebUr(url, mApp);
            if (!TextUtils.isEmpty(url)) {
                Utility.openWebviewActivity(mContext, url, title);
            }
        }
    }

    /**
     * Plain data holder for one tile. isNewAlways, newIcon and url are not set by the constructor
     * and stay 0 or null until their setters are called.
     */
    public static class ContentItem {

        String title;
        int iconResource;
        String iconUrl;
        int isNewAlways;
        String newIcon;

        int ViewTag;

        String url;

        public ContentItem(String title, int iconResource, String iconUrl, int viewTag) {
            this.title = title;
            this.iconResource = iconResource;
            this.iconUrl = iconUrl;
            this.ViewTag = viewTag;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIconResource() {
            return iconResource;
        }

        public void setIconResource(int iconResource) {
            this.iconResource = iconResource;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public int getIsNewAlways() {
            return isNewAlways;
        }

        public void setIsNewAlways(int isNewAlways) {
            this.isNewAlways = isNewAlways;
        }

        public String getNewIcon() {
            return newIcon;
        }

        public void setNewIcon(String newIcon) {
            this.newIcon = newIcon;
        }

        public int getViewTag() {
            return ViewTag;
        }

        public void setViewTag(int viewTag) {
            ViewTag = viewTag;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
