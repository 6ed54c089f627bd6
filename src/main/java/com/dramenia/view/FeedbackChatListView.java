/*
 * Pull-to-refresh list for a feedback conversation. initView reads the app type from XML and
 * allows pulling only from the top; a pull calls RefreshChatDataCallBack.getChatData so the owner
 * can load more messages. updateChatData builds FeedbackChatAdapter on first use with the app
 * type, the user's photo and an image click handler that passes the tapped image's tag to
 * ImageScaleCallback; later calls give new data to that adapter. The clear, count, get and destroy
 * methods all act on the adapter and do nothing or return a marker value before it exists.
 */
package com.dramenia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dramenia.adapter.FeedbackChatAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.model.FeedbackListItem;

import java.util.List;

/**
 * ===============Javadoc===============
 * 功能描述：在问题对话里面显示
 * ===============Javadoc===============
 */

public class FeedbackChatListView extends PullToRefreshListView implements PullToRefreshBase.OnRefreshListener {

    /**
     * Used both to read styled attributes and to build the adapter.
     */
    Context mContext;
    //BaseApplication
    BaseApplication mApplication;
    //聊天对话数据源
    FeedbackChatAdapter mChatAdapter;
    //刷新接口
    RefreshChatDataCallBack mChatDataCallback;
    //图片放大callback
    ImageScaleCallback mImageScaleCallback;
    /*apptype*/
    int appType;

    public FeedbackChatListView(Context context) {
        super(context);
        initView(context, null);
    }

    public FeedbackChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        if (attrs != null) {
            // Reads the first attribute of the FeedbackChatType styleable, with 1 as the default
            // when it is not set in XML. A view built without attributes keeps appType at 0.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FeedbackChatType);
            appType = typedArray.getInteger(0, 1);
            typedArray.recycle();
        }
        // Pulling is allowed only from the top, and setOnRefreshListener sends each pull to
        // onRefresh.
        setMode(Mode.PULL_FROM_START);
        setPullToRefreshOverScrollEnabled(false);
        setShowIndicator(false);
        setOnRefreshListener(this);
        if (isInEditMode()) return;
        // Not set in the layout editor; updateChatData reads the user photo through it.
        mApplication = Utility.getBaseApplication(mContext);
    }

    /**
     * 设置更新数据
     *
     * @param chats
     */
    public void updateChatData(List<FeedbackListItem> chats) {
        // appType, the user photo and the click handler are given to the adapter only when it is
        // created, so later updates keep them unchanged.
        if (mChatAdapter == null) {
            mChatAdapter = new FeedbackChatAdapter(chats, mContext);
            mChatAdapter.setAppType(appType);
            mChatAdapter.setUserPhoto(mApplication.getBaseAppConfig().getDriverFace());
            mChatAdapter.setImageClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mImageScaleCallback == null) return;
                    if (v instanceof ImageView) {
                        // String.valueOf turns a missing tag into the text "null" instead of
                        // failing.
                        String imagePATH = String.valueOf(v.getTag());
                        mImageScaleCallback.onScaleImage(imagePATH);
                    }
                }
            });
            setAdapter(mChatAdapter);
        } else {
            mChatAdapter.updateChatData(chats);
        }
    }

    /**
     * 获取对话条目
     *
     * @return
     */
    public int getChatCount() {
        // -1 means no adapter has been created yet, unlike 0, which means an empty conversation.
        if (mChatAdapter != null) {
            return mChatAdapter.getCount();
        }
        return -1;
    }

    /**
     * 清空聊天的数据
     */
    public void clearChatData() {
        if (mChatAdapter != null) {
            // The adapter's own list is emptied in place, and the adapter is then told to redraw.
            mChatAdapter.getLists().clear();
            mChatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获得聊天记录
     *
     * @return
     */
    public List<FeedbackListItem> getChatData() {
        if (mChatAdapter != null) {
            return mChatAdapter.getLists();
        }
        return null;
    }

    /**
     * 设置刷新接口
     *
     * @param mChatDataCallback
     */
    public void setChatDataCallback(RefreshChatDataCallBack mChatDataCallback) {
        this.mChatDataCallback = mChatDataCallback;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        if (mChatDataCallback != null) {
            mChatDataCallback.getChatData();
        }
    }

    /**
     * 设置图片缩放背景
     *
     * @param scaleCallback
     */
    public void setImageScaleCallback(ImageScaleCallback scaleCallback) {
        this.mImageScaleCallback = scaleCallback;
    }

    /*销毁掉adapter*/
    public void onDestory() {
        if (mChatAdapter != null) {
            mChatAdapter.onDestory();
        }
    }


    public interface RefreshChatDataCallBack {
        void getChatData();
    }

    public interface ImageScaleCallback {
        void onScaleImage(String imageURL);
    }
}
