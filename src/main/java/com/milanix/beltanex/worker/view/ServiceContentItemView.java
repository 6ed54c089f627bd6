/*
 * Shows a feedback category block: a header with an icon and a bold title taken from a
 * FeedBackMoreProModel, plus one child row per child model. Tapping a child row passes its model,
 * stored as the row's tag, to a DriverServiceContentView.onServiceItemClickListener. The icon
 * loader is created on first use and released by onDestroy.
 */
package com.milanix.beltanex.worker.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.feedback.FeedBackMoreProModel;
import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.worker.R;

import java.util.List;

public class ServiceContentItemView extends LinearLayout implements View.OnClickListener {
    Context mContext;
    TextView feedback_item_name;//标题
    View feedback_item_icon;
    View next_icon;
    LinearLayout feedback_items_ll;
    FImageLoader fImageLoader;

    DriverServiceContentView.onServiceItemClickListener mListener;

    public ServiceContentItemView(Context context) {
        this(context, null);
    }

    public ServiceContentItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        InitView(context);
    }

    private void InitView(Context context) {
        mContext = context;

        // Clears the layout before inflating the single item view.
        removeAllViews();
        View convertView = LayoutInflater.from(context).inflate(R.layout.feedback_more_item, null);
        addView(convertView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        feedback_item_icon = convertView.findViewById(R.id.feedback_item_icon);
        next_icon = convertView.findViewById(R.id.next_icon);
        // The trailing arrow is always hidden.
        next_icon.setVisibility(View.GONE);
        feedback_item_name = (TextView) convertView.findViewById(R.id.feedback_item_name);
        feedback_item_name.getPaint().setFakeBoldText(true);
        feedback_items_ll = (LinearLayout) convertView.findViewById(R.id.feedback_items_ll);
    }

    public void UpdateData(FeedBackMoreProModel pMoreProModel) {
        // An empty icon uses a local drawable as the background, otherwise the loader shows the
        // given source. The model must not be null.
        if(TextUtils.isEmpty(pMoreProModel.getIcon())){
            feedback_item_icon.setBackgroundResource(R.drawable.icon_feedback_runman);
        }else{
            getImageLoader().display(feedback_item_icon, pMoreProModel.getIcon());
        }

        // An empty problem text keeps the previous title.
        if (!TextUtils.isEmpty(pMoreProModel.getProblem()))
            feedback_item_name.setText(pMoreProModel.getProblem());
    }

    public void addChildViews(List<FeedBackMoreProModel> childitem) {
        // A null list leaves the existing rows in place, while an empty list clears them.
        if (childitem == null)
            return;
        feedback_items_ll.removeAllViews();

        for (int i = 0; i < childitem.size(); i++) {
            FeedBackMoreProModel mChild = childitem.get(i);
            View vv = LayoutInflater.from(mContext).inflate(R.layout.feedback_child_item_new, null);
            TextView message_child_item = (TextView) vv.findViewById(R.id.child_textview);
            message_child_item.setText(mChild.getProblem());
            // The tag holds the model, which onClick reads back.
            vv.setTag(mChild);
            vv.setOnClickListener(this);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            feedback_items_ll.addView(vv, param);
        }
    }

    public void showSplitLine(){
        feedback_items_ll.setBackgroundResource(R.color.transparent);
    }

    private FImageLoader getImageLoader() {
        // Created on first use and reused. After onDestroy clears it, the next call creates a new
        // one.
        if (fImageLoader == null && mContext != null)
            fImageLoader = new FImageLoader(mContext);
        return fImageLoader;
    }

    public void onDestroy() {
        if (fImageLoader != null) {
            fImageLoader.onDestroy();
            // Cleared so that a later UpdateData builds a fresh loader instead of reusing a
            // destroyed one.
            fImageLoader = null;
        }
    }

    public void setListener(DriverServiceContentView.onServiceItemClickListener pListener) {
        this.mListener = pListener;
    }

    @Override
    public void onClick(View v) {

        FeedBackMoreProModel mmoreItem = null;
        try {
            // A tag that is not a model throws and is caught, leaving null, so no callback fires.
            mmoreItem = (FeedBackMoreProModel) v.getTag();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mmoreItem != null && mListener != null) {
            mListener.onClick(mmoreItem);
        }
    }
}
