/*
 * Horizontally scrolling row of share targets built from a list of InviteSharePanelItem.
 * UpdatePanel replaces the content with one LinearLayout that holds an equally weighted cell per
 * item, each tagged with its list position. onMeasure then widens that row: with three or more
 * items, each cell gets a third of the visible width and the rest scrolls. A cell tap reads the
 * tag back and passes the position to the AdapterView.OnItemClickListener. In the layout editor,
 * the constructor fills the panel with three sample items.
 */
package com.alvirel.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.util.FImageLoader;
import com.milanix.beltanex.worker.R;

import java.util.ArrayList;
import java.util.List;

public class InviteSharePanel extends HorizontalScrollView implements View.OnClickListener{

    /**
     * COL is the number of cells visible at once when the row scrolls; onMeasure uses it to size
     * the row.
     */
    int ROW = 3;
    int COL = 3;
    Context context;
    AdapterView.OnItemClickListener mClickListener;
    FImageLoader fImageLoader;

    public InviteSharePanel(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        // Sample data for the layout preview only; at runtime the panel stays empty until
        // UpdatePanel is called.
        if(isInEditMode()){
            List<InviteSharePanelItem> list = new ArrayList<>();
            InviteSharePanelItem inviteSharePanelItem = new InviteSharePanelItem();
            inviteSharePanelItem.setShareType(1);
            inviteSharePanelItem.setShareName("微信");
            list.add(inviteSharePanelItem);

            InviteSharePanelItem inviteSharePanelItem2 = new InviteSharePanelItem();
            inviteSharePanelItem2.setShareType(2);
            inviteSharePanelItem2.setShareName("朋友圈");
            list.add(inviteSharePanelItem2);

            InviteSharePanelItem inviteSharePanelItem3 = new InviteSharePanelItem();
            inviteSharePanelItem3.setShareType(3);
            inviteSharePanelItem3.setShareName("QQ");
            list.add(inviteSharePanelItem3);
            // A null loader works here because the sample items have no icon URL, so the built-in
            // drawables are used.
            UpdatePanel(list,null);
        }
    }

    /**
     * Rebuilds the panel from scratch on each call. The list must not be null, and an empty list
     * leaves the panel with no children.
     */
    public void UpdatePanel(List<InviteSharePanelItem> list,FImageLoader fImageLoader){
        this.fImageLoader = fImageLoader;
        removeAllViews();
        int total = list.size();
        if(total == 0){
            return;
        }
        LinearLayout linearLayout = new LinearLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(linearLayout, layoutParams);
        for (int i = 0; i < total; i++) {
            InviteSharePanelItem item = list.get(i);

            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_invite_share_icon, null);
            // Width 0 with weight 1 splits the row evenly; for example, a 900-pixel row with 3
            // items gives each cell 300 pixels.
            linearLayout.addView(view, new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT,1));

            // The tag is the item's list index, which onClick reads back as the reported position.
            view.setTag(i);
            view.setOnClickListener(this);

            View iconView = view.findViewById(R.id.icon);
            // Without an icon URL, the built-in drawable is chosen by share type 1 to 6; any other
            // type leaves the icon with no background.
            if(TextUtils.isEmpty(item.getIconImg())){
                if(item.getShareType() == 1){
                    iconView.setBackgroundResource(R.drawable.i_share_weixin);
                }else if(item.getShareType() == 2){
                    iconView.setBackgroundResource(R.drawable.i_share_circle);
                }else if(item.getShareType() == 3){
                    iconView.setBackgroundResource(R.drawable.i_share_qq);
                }else if(item.getShareType() == 4){
                    iconView.setBackgroundResource(R.drawable.i_share_qzone);
                }else if(item.getShareType() == 5){
                    iconView.setBackgroundResource(R.drawable.i_share_qr);
                }else if(item.getShareType() == 6){
                    iconView.setBackgroundResource(R.drawable.i_share_sms);
                }
            }else{
                // If there is a URL but no loader, the icon stays blank.
                if(fImageLoader != null) {
                    fImageLoader.display(iconView, item.getIconImg());
                }
            }

            // This id is resolved from com.alvirel.chat.R, so the item layout must carry it.
            TextView textView = (TextView) view.findViewById(com.alvirel.chat.R.id.content);
            textView.setText(item.getShareName());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 0) {
            View view = getChildAt(0);
            int col = 0;
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                col = viewGroup.getChildCount();
            }
            int widthSize = 0;
            // Example: a measured width of 900 with 5 cells gives (900 / 3) * 5 = 1500, so three
            // cells fit on screen and the row scrolls. With 2 cells, the row takes the full 900
            // pixels and each cell gets 450. Integer division drops the remainder, so 1000 / 3 * 4
            // gives 1332.
            if(col >= COL){
                widthSize = (getMeasuredWidth() / COL) * col;
            }else{
                widthSize = getMeasuredWidth();
            }
            int widthMeasureSpec2 = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
            // Re-measures only the child, with an exact width; the panel's own measured size stays
            // as super.onMeasure set it.
            view.measure(widthMeasureSpec2, heightMeasureSpec);
        } else {
            Log.e("Finals", "没有内容");
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
        mClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        int position =0;
        try {
            // Every cell that UpdatePanel builds carries an Integer tag; if the cast fails, the
            // position falls back to 0.
            position = (Integer) v.getTag();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(mClickListener != null){
            // No AdapterView exists, so the parent passed is null and the position is also passed
            // as the id.
            mClickListener.onItemClick(null, v, position, position);
        }
    }

    /**
     * Plain holder for one share target; the panel reads only ShareType, IconImg and ShareName,
     * and the other fields are carried for the caller.
     */
    public static class InviteSharePanelItem{
        int ShareType;
        String IconImg;
        String ShareName;
        String ShareUrl;
        String ShareTitle;
        String ShareContent;
        String ShareIcon;

        public String getShareIcon() {
            return ShareIcon;
        }

        public void setShareIcon(String shareIcon) {
            ShareIcon = shareIcon;
        }

        public int getShareType() {
            return ShareType;
        }

        public void setShareType(int shareType) {
            ShareType = shareType;
        }

        public String getIconImg() {
            return IconImg;
        }

        public void setIconImg(String iconImg) {
            IconImg = iconImg;
        }

        public String getShareName() {
            return ShareName;
        }

        public void setShareName(String shareName) {
            ShareName = shareName;
        }

        public String getShareUrl() {
            return ShareUrl;
        }

        public void setShareUrl(String shareUrl) {
            ShareUrl = shareUrl;
        }

        public String getShareTitle() {
            return ShareTitle;
        }

        public void setShareTitle(String shareTitle) {
            ShareTitle = shareTitle;
        }

        public String getShareContent() {
            return ShareContent;
        }

        public void setShareContent(String shareContent) {
            ShareContent = shareContent;
        }
    }

}
