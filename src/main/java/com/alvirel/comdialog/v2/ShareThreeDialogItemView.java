/*
 * Lays out share targets as a grid of equal-width cells and reports taps as an integer type. A
 * caller sets the row width, the image loader and the click listener, then passes a list to
 * UpdateView, which rebuilds every row from scratch. Each cell stores its item's type in its tag,
 * and onClick reads it back for the listener. In the layout editor, two sample items are built
 * through CommonShareDialog so the preview is not empty.
 */
package com.alvirel.comdialog.v2;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.util.FImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShareThreeDialogItemView extends LinearLayout implements View.OnClickListener {
    CommonDialog.onCommonDialogClickListener commonDialogClickListener;
    Context context;
    /**
     * Stays null unless setImageLoader is called, in which case only the bundled icon resources
     * are shown.
     */
    FImageLoader fImageLoader = null;
    /**
     * Cells per row. UpdateView lowers it to the list size when the list is shorter, and the
     * lowered value stays for later calls.
     */
    int row = 4;

    public static class ShareThreeItem {
        int Type;
        int icon;
        String image;
        String title;

        public ShareThreeItem(int icon, String image, String title, int type) {
            this.icon = icon;
            this.image = image;
            this.title = title;
            this.Type = type;
        }

        public int getIcon() {
            return this.icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public String getImage() {
            return this.image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTitle() {
            return this.title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return this.Type;
        }

        public void setType(int type) {
            this.Type = type;
        }
    }

    public ShareThreeDialogItemView(Context context) {
        this(context, null);
    }

    public ShareThreeDialogItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        InitView(context);
    }

    private void InitView(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        if (isInEditMode()) {
            List<ShareThreeItem> list = new ArrayList<>();
            list.add(CommonShareDialog.getShareThreeItem(2));
            list.add(CommonShareDialog.getShareThreeItem(1));
            UpdateView(list);
        }
    }

    public void setRow(int row) {
        this.row = row;
    }

    /**
     * A null list leaves the current views in place. An empty list clears them and adds no rows.
     */
    public void UpdateView(List<ShareThreeItem> list) {
        if (list != null) {
            removeAllViews();
            // The row count is a ceiling division done with the width before it is lowered. For
            // example, 6 items and width 4 give 1 + 1 = 2 rows, and 3 items give 0 + 1 = 1 row.
            int size = (list.size() / this.row) + (list.size() % this.row == 0 ? 0 : 1);
            // With 3 items and width 4, the width becomes 3, so the single row is split into
            // thirds instead of leaving an empty quarter.
            if (!list.isEmpty() && list.size() < this.row) {
                this.row = list.size();
            }
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            for (int index = 0; index < size; index++) {
                LinearLayout rowView = new LinearLayout(this.context);
                // The weight sum is the full width even on a short last row. With 6 items and
                // width 4, the last two cells each take a quarter and leave half the row empty.
                rowView.setWeightSum((float) this.row);
                rowView.setOrientation(HORIZONTAL);
                for (int index2 = 0; index2 < this.row; index2++) {
                    int temp = (this.row * index) + index2;
                    // Stops at the end of the list on the last, partly filled row.
                    if (temp >= list.size()) {
                        break;
                    }
                    ShareThreeItem shareThreeItem = list.get(temp);
                    LinearLayout itemView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.dialog_v2_share_item, null);
                    itemView.setOnClickListener(this);
                    ((TextView) itemView.findViewById(R.id.share_title)).setText(shareThreeItem.getTitle());
                    View icon = itemView.findViewById(R.id.icon);
                    // A remote image is used only when it is non-empty and a loader is set.
                    // Otherwise the resource icon is used, and a zero icon only logs an error.
                    if (TextUtils.isEmpty(shareThreeItem.getImage()) || this.fImageLoader == null) {
                        if (shareThreeItem.getIcon() != 0) {
                            icon.setBackgroundResource(shareThreeItem.getIcon());
                        } else {
                            Log.e("Finals", "没有图标");
                        }
                    } else {
                        this.fImageLoader.display(icon, shareThreeItem.getImage());
                    }
                    // The tag carries the item type to onClick.
                    itemView.setTag(Integer.valueOf(shareThreeItem.getType()));
                    // Width 0 with weight 1 shares the row equally, and -1 is MATCH_PARENT for the
                    // height.
                    LayoutParams params2 = new LayoutParams(0, -1);
                    params2.weight = 1.0f;
                    rowView.addView(itemView, params2);
                }
                addView(rowView, params);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // If the tag is missing or is not an Integer, the listener still gets -1.
        int type = -1;
        try {
            type = ((Integer) v.getTag()).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.commonDialogClickListener != null) {
            // The listener receives no dialog instance, only the type.
            this.commonDialogClickListener.onClick(null, type);
        }
    }

    public void setOnCommonDialogClickListener(CommonDialog.onCommonDialogClickListener commonDialogClickListener) {
        this.commonDialogClickListener = commonDialogClickListener;
    }

    public void setImageLoader(FImageLoader fImageLoader) {
        this.fImageLoader = fImageLoader;
    }
}
