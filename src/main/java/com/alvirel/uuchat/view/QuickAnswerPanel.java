/*
 * Shows a list of quick replies plus an add control, where a row can be swiped open to reveal edit
 * and delete buttons. The panel inflates its layout, attaches the adapter, and passes one
 * onQuickAnswerItemClick callback both to the add button and into the adapter. The adapter keeps
 * at most one open row in currentSwipe, set by the swipe open and close callbacks, and reapplies
 * that state in getView so recycled rows do not show the wrong row open. Each tappable view
 * carries a ClickTag of type and position, which onClick hands to the callback together with the
 * bean.
 */
package com.alvirel.uuchat.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.chat.R;
import com.alvirel.uuchat.util.ChatUtil;

import java.util.List;

/**
 * 功能描述：快捷回复界面
 */
public class QuickAnswerPanel extends LinearLayout {

    /**
     * Callback shared with the adapter; while it is null, taps on the add button and on rows do
     * nothing.
     */
    onQuickAnswerItemClick onQuickAnswerItemClick;
    QuickAnswerAdapter quickAnswerAdapter;
    ListView quick_answer_panel_list;
    View add_quick_more;

    public QuickAnswerPanel(Context context) {
        super(context);
        InitView(context);
    }

    public QuickAnswerPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        InitView(context);
    }

    public QuickAnswerPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        InitView(context);
    }

    /**
     * One quick reply: the title shown in its row and a Type, where Type 1 rows are set so they
     * cannot be swiped to delete.
     */
    public static class QuickAnswerBean {
        String title;
        int Type;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return Type;
        }

        public void setType(int type) {
            Type = type;
        }
    }

    public interface onQuickAnswerItemClick {
        /**
         * sendType is the ClickTag type of the tapped view: 0 for the row body, 1 for edit, 2 for
         * delete.
         */
        void onItemCLick(int sendType, int position, QuickAnswerBean answerBean);

        void onAddClick();
    }

    private void InitView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.quick_answer_panel, this);
        // In the layout editor, stops once the layout is inflated, so no adapter and no add
        // listener exist there.
        if (isInEditMode()) {
            return;
        }
        quick_answer_panel_list = (ListView) findViewById(R.id.quick_answer_panel_list);
        quickAnswerAdapter = new QuickAnswerAdapter(context);
        quick_answer_panel_list.setAdapter(quickAnswerAdapter);


        add_quick_more = findViewById(R.id.add_quick_more);
        add_quick_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onQuickAnswerItemClick != null) {
                    onQuickAnswerItemClick.onAddClick();
                }
            }
        });
    }

    /**
     * Relies on InitView having created the adapter, which does not happen in edit mode.
     */
    public void setOnQuickAnswerItemClick(onQuickAnswerItemClick onQuickAnswerItemClick) {
        this.onQuickAnswerItemClick = onQuickAnswerItemClick;
        quickAnswerAdapter.setOnQuickAnswerItemClick(onQuickAnswerItemClick);
    }

    /**
     * Hands the caller's list to the adapter by reference; RefreshData is the way to redraw after
     * the caller changes that same list.
     */
    public void UpdateData(List<QuickAnswerBean> quickAnswerBeans) {
        quickAnswerAdapter.UpdateData(quickAnswerBeans);
    }

    public void RefreshData(){
        quickAnswerAdapter.notifyDataSetChanged();
    }

    /**
     * The null check covers edit mode, where the adapter is never created.
     */
    public void CloseAllSwipe(){
        if(quickAnswerAdapter != null){
            quickAnswerAdapter.CloseAllSwipe();
        }
    }

    private static class QuickAnswerAdapter extends BaseAdapter implements View.OnClickListener, SwipeDeleteLayout.OnSwipeLayoutListener {
        List<QuickAnswerBean> quickAnswerBeens;
        Context context;
        onQuickAnswerItemClick onQuickAnswerItemClick;
        /**
         * Position of the single row currently swiped open, or -1 when none is.
         */
        int currentSwipe = -1;

        public QuickAnswerAdapter(Context context) {
            this.context = context;
        }

        public void UpdateData(List<QuickAnswerBean> quickAnswerBeans) {
            this.quickAnswerBeens = quickAnswerBeans;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (quickAnswerBeens == null) {
                return 0;
            }
            return quickAnswerBeens.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the bean; getQuickAnswerBean gives the bean.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            // A recycled view with no tag is replaced by a fresh inflation; any other recycled
            // view is rebound in place.
            if (convertView == null || convertView.getTag() == null) {
                view = LayoutInflater.from(context).inflate(R.layout.finals_chat_quick_item, null);
            } else {
                view = convertView;
            }

            // getView only runs while getCount is positive, which requires a non-null list.
            QuickAnswerBean quickAnswerBean = quickAnswerBeens.get(position);

            SwipeDeleteLayout swipeDeleteLayout = (SwipeDeleteLayout) ChatUtil.getHolderView(view, R.id.del_item);
            if(quickAnswerBean.getType()==1){
                swipeDeleteLayout.setCanDel(false);
            }else{
                swipeDeleteLayout.setCanDel(true);
            }
            // 类型：0 选择，1 编辑，2 删除，3 滑动
            swipeDeleteLayout.setTag(new ChatListAdapter.ClickTag(3, position));
            swipeDeleteLayout.setSwipeLayoutListener(QuickAnswerAdapter.this);
            // Restores swipe state without animation: the remembered row opens, and any other row
            // that is not closed gets closed, so a recycled view does not keep another row's
            // state.
            if (currentSwipe == position) {
                swipeDeleteLayout.open(false);
            } else {
                if (swipeDeleteLayout.getStatus() != SwipeDeleteLayout.Status.Close) {
                    swipeDeleteLayout.close(false);
                }
            }

            View quick_Front = ChatUtil.getHolderView(view, R.id.item_front);
            // Type 0 marks the row body; edit and delete below get types 1 and 2, and the swipe
            // layout itself gets type 3.
            quick_Front.setTag(new ChatListAdapter.ClickTag(0, position));
            quick_Front.setOnClickListener(QuickAnswerAdapter.this);

            TextView title = (TextView) ChatUtil.getHolderView(view, R.id.title);
            title.setText(quickAnswerBean.getTitle());


            View editButton = ChatUtil.getHolderView(view, R.id.right_edit_view);
            editButton.setTag(new ChatListAdapter.ClickTag(1, position));
            editButton.setOnClickListener(QuickAnswerAdapter.this);


            View delButton = ChatUtil.getHolderView(view, R.id.right_delete_view);
            delButton.setTag(new ChatListAdapter.ClickTag(2, position));
            delButton.setOnClickListener(QuickAnswerAdapter.this);

            return view;
        }

        @Override
        public void onClick(View v) {
            ChatListAdapter.ClickTag clickTag = null;
            try {
                clickTag = (ChatListAdapter.ClickTag) v.getTag();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (clickTag != null) {

                // Null when the position is out of range or no list is set; the callback still
                // receives that null.
                QuickAnswerBean quickAnswerBean = getQuickAnswerBean(clickTag.getPosition());

                // Tapping the body of the row that is swiped open does nothing, so the tap does
                // not also select that entry; its edit and delete buttons still report their taps.
                if (clickTag.getType() == 0 && currentSwipe == clickTag.getPosition()) {
                    Log.d("Finals", "编辑模式");
                    return;
                }

                if (onQuickAnswerItemClick != null) {
                    onQuickAnswerItemClick.onItemCLick(clickTag.getType(), clickTag.getPosition(),quickAnswerBean);
                }
            }
        }

        @Nullable
        public QuickAnswerBean getQuickAnswerBean(int position) {
            QuickAnswerBean quickAnswerBean = null;
            try {
                quickAnswerBean = quickAnswerBeens.get(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return quickAnswerBean;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onStartOpen(SwipeDeleteLayout deleteLayout) {

        }

        public void setOnQuickAnswerItemClick(QuickAnswerPanel.onQuickAnswerItemClick onQuickAnswerItemClick) {
            this.onQuickAnswerItemClick = onQuickAnswerItemClick;
        }

        /**
         * Clears the open-row state and redraws, so getView then closes every row that is still
         * open.
         */
        public void CloseAllSwipe(){
            this.currentSwipe = -1;
            notifyDataSetChanged();
        }

        @Override
        public void onOpen(SwipeDeleteLayout deleteLayout) {
            ChatListAdapter.ClickTag clickTag = null;
            try {
                clickTag = (ChatListAdapter.ClickTag) deleteLayout.getTag();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (clickTag != null) {
                currentSwipe = clickTag.getPosition();
            }
            this.notifyDataSetChanged();
        }

        @Override
        public void onStartClose(SwipeDeleteLayout deleteLayout) {

        }

        @Override
        public void onClose(SwipeDeleteLayout deleteLayout) {
            this.currentSwipe = -1;
        }

        @Override
        public void onDraging(SwipeDeleteLayout deleteLayout) {

        }
    }

}
