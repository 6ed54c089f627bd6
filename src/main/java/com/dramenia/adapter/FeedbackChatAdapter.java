/*
 * Turns a list of FeedbackListItem into chat-bubble rows. Items with CType 3 or 4 use the left
 * layout and all others the right layout. A row shows its time line only if it is the first row or
 * falls on a different day from the row above, which isInSameDay decides. Items with MessageType 2
 * show a picture instead of text, loaded through an FImageLoader that is created on first use and
 * released by onDestory.
 */
package com.dramenia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.worker.R;
import com.milanix.beltanex.worker.model.FeedbackListItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FeedbackChatAdapter extends BaseAdapter {

    /**
     * Shared with the caller: the constructor keeps the given list as is, and updateChatData
     * clears and refills it in place, so the caller's list changes too.
     */
    public List<FeedbackListItem> lists;
    public Context context;
    private View.OnClickListener imageClickListener;
    FImageLoader fImageLoader;
    /**
     * Defaults to 1. Only the value 3 changes the right-hand avatar placeholder.
     */
    int appType = 1;
    String userPhoto;

    public FeedbackChatAdapter(List<FeedbackListItem> lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    public void setAppType(int appType){
        this.appType = appType;
    }

    /**
     * 刷新聊天信息数据
     * @param temp
     */
    public void updateChatData(List temp){
        // Replaces the contents rather than appending; a null temp leaves the adapter empty. The
        // elements must be FeedbackListItem, because getView reads them as that type.
        if(lists.size() > 0){
            lists.clear();
        }
        if(temp != null){
            lists.addAll(temp);
        }
        notifyDataSetChanged();
    }

    public List<FeedbackListItem> getLists(){
        return lists;
    }

    public void setUserPhoto(String url) {
        userPhoto = url;
    }

    public void setImageClickListener(View.OnClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the FeedbackListItem; callers needing the item read it
        // through getLists.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Three types: 0 is the placeholder for an empty list, 1 is left bubbles and 2 is right
        // bubbles. The count must cover every value getItemViewType returns, so that recycled rows
        // come back with a matching layout.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if(lists.size() == 0){
            return 0;
        }
        FeedbackListItem item = lists.get(position);
        if (item.CType == 3 || item.CType == 4) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        FeedbackListItem feedbackListItem = lists.get(position);
        int listViewtype = getItemViewType(position);
        // The first row always shows its time. Each later row hides it when isInSameDay matches
        // its AddTime with the previous row's AddTime.
        boolean isShowTime = true;
        if (position != 0) {
            FeedbackListItem ChatListItemModelpre = lists.get(position - 1);
            if (isInSameDay(feedbackListItem.AddTime,
                    ChatListItemModelpre.AddTime)) {
                isShowTime = false;
            }
        }
        switch (listViewtype) {
            case 0:
                view = new View(context);
                break;
            case 1:
                // A recycled row is reused only when it carries a tag; otherwise a fresh layout is
                // inflated.
                if (view == null || view.getTag() == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.list_item_feedback_left_new, null);
                }
                InitLeftItem(view, feedbackListItem, isShowTime);
                break;
            case 2:
                if (view == null || view.getTag() == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.list_item_feedback_right_new, null);
                }
                InitRightItem(view, feedbackListItem, isShowTime);
                break;
            default:
                break;
        }
        return view;
    }

    private void InitLeftItem(View view, FeedbackListItem feedbackListItem, boolean isShowTime) {
        TextView content = (TextView) view.findViewById(com.alvirel.chat.R.id.content);
        content.setText(feedbackListItem.Opinion);

        TextView time = (TextView) view.findViewById(R.id.time);
        time.setText(getAddTimeFormat(feedbackListItem.AddTime));

        View icon = view.findViewById(R.id.feedback_chat_icon);
        // Only CType 3 or 4 can reach this method, because getItemViewType maps every other value
        // to the right layout, and each of the two gets its own icon.
        if (feedbackListItem.CType == 3) {
            icon.setBackgroundResource(R.drawable.icon_feedback_chat_service);
        } else if (feedbackListItem.CType == 4) {
            icon.setBackgroundResource(R.drawable.icon_feedback_chat_auto);
        }

        if (isShowTime) {
            time.setVisibility(View.VISIBLE);
        } else {
            time.setVisibility(View.GONE);
        }

        View picLayout = view.findViewById(R.id.content_pic_fl);
        ImageView contentPic = (ImageView) view.findViewById(R.id.content_pic);
        // MessageType 2 swaps the text for the picture frame. The image URL is set as the
        // picture's tag, making it readable from the clicked view by the shared click listener.
        if (feedbackListItem.MessageType == 2) {
            picLayout.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
            if (imageClickListener != null) {
                contentPic.setOnClickListener(imageClickListener);
            }
            if (!TextUtils.isEmpty(feedbackListItem.FeedbackImg)){
                getImageLoader().display(contentPic,feedbackListItem.FeedbackImg);
                contentPic.setTag(feedbackListItem.FeedbackImg);
            }
        } else {
            picLayout.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
        }
    }

    private void InitRightItem(View view, FeedbackListItem feedbackListItem, boolean isShowTime) {
        TextView content = (TextView) view.findViewById(com.alvirel.chat.R.id.content);
        content.setText(feedbackListItem.Opinion);

        TextView time = (TextView) view.findViewById(R.id.time);
        time.setText(getAddTimeFormat(feedbackListItem.AddTime));

        if (isShowTime) {
            time.setVisibility(View.VISIBLE);
        } else {
            time.setVisibility(View.GONE);
        }

        View icon = view.findViewById(R.id.feedback_chat_icon);
        // For appType 3 a default head image is set first; a non-empty userPhoto is then loaded
        // over it.
        if(appType == 3){
            icon.setBackgroundResource(R.drawable.f_new_user_head);
        }
        if (!TextUtils.isEmpty(userPhoto)) {
            getImageLoader().display(icon, userPhoto);
        }

        View picLayout = view.findViewById(R.id.content_pic_fl);
        ImageView contentPic = (ImageView) view.findViewById(R.id.content_pic);
        if (feedbackListItem.MessageType == 2) {
            picLayout.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
            if (imageClickListener != null) {
                contentPic.setOnClickListener(imageClickListener);
            }
            if (!TextUtils.isEmpty(feedbackListItem.FeedbackImg)){
                getImageLoader().display(contentPic,feedbackListItem.FeedbackImg);
                contentPic.setTag(feedbackListItem.FeedbackImg);
            }
        } else {
            picLayout.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses the "yyyy-MM-dd HH:mm:ss" input and re-formats it with year, month and day, an AM/PM
     * marker and a 0–11 hour (K). If parsing fails, the raw string is returned unchanged.
     */
    private String getAddTimeFormat(String temp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = format.parse(temp);
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy年MM月dd日  aK:mm ");
            return format1.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * 判断两个日期是否在同一天
     * @param shour
     * @param ehour
     * @return
     */
    public static boolean isInSameDay(String shour, String ehour) {
        // Both strings are parsed with the date-only pattern, and SimpleDateFormat stops after the
        // pattern, so any time part is ignored and each value lands at local midnight. Two
        // timestamps on the same date give diff 0, diffDays 0 and equal day-of-month, so the
        // result is true. Consecutive dates differ by 86,400,000 ms, which gives diffDays 1 and
        // false. A parse failure returns false, so the row shows its time.
        boolean isInSameDay = false;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date dateStart;
        Date dateEnd;
        try {
            Calendar calendar_boot = Calendar.getInstance();
            dateStart = formatter.parse(shour);
            calendar_boot.setTime(dateStart);

            Calendar calendar_out = Calendar.getInstance();
            dateEnd = formatter.parse(ehour);
            calendar_out.setTime(dateEnd);

            long diff = calendar_boot.getTimeInMillis()
                    - calendar_out.getTimeInMillis();
            long diffDays = Math.abs(diff) / (1000 * 60 * 60 * 24);
            if (diffDays < 1)
                if (calendar_boot.get(Calendar.DAY_OF_MONTH) == calendar_out
                        .get(Calendar.DAY_OF_MONTH))
                    isInSameDay = true;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isInSameDay;
    }

    /**
     * Creates the loader only when the first image or avatar is displayed.
     */
    private FImageLoader getImageLoader(){
        if(fImageLoader == null){
            fImageLoader = new FImageLoader(context);
        }
        return fImageLoader;
    }

    /**
     * Releases the loader. A later getView that needs an image would create a new one through
     * getImageLoader.
     */
    public void onDestory() {
        if(fImageLoader != null){
            fImageLoader.onDestroy();
            fImageLoader = null;
        }
    }
}
