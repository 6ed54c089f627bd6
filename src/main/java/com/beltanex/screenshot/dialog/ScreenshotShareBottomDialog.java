/*
 * Builds a bottom share panel from a set of share-type codes and reports item clicks to one
 * listener. The constructor checks the set for each of the four codes in the listener interface
 * and passes the matching items to UpdateData. ProcessClick lets the base dialog handle a click
 * first, then passes a share-type code to the listener if one has been set. The image path is only
 * stored here for callers to read back.
 */
package com.beltanex.screenshot.dialog;

import android.content.Context;

import com.alvirel.comdialog.v2.CommonShareDialog;
import com.alvirel.comdialog.v2.ShareThreeDialogItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ScreenshotShareBottomDialog extends CommonShareDialog {

    private Set<Integer> shareTypeList;

    private String shareImagePath;

    private OnBottomShareClickListener onBottomShareClickListener;

    /**
     * The codes passed to onBotomShareClick are these constants, which are also the values the
     * constructor looks up in its set.
     */
    public static interface OnBottomShareClickListener {
        public static final int WEIXIN_TYPE = 3;
        public static final int MOMENTS_TYPE = 2;
        public static final int QQ_TYPE = 1;
        public static final int JCHAT_TYPE = 7;

        public void onBotomShareClick(int type);
    }

    /**
     * shareTypeList must not be null, since contains is called on it. Codes other than the four
     * constants are ignored, and an empty set yields an empty list. Items always appear in the
     * order WEIXIN, MOMENTS, QQ, JCHAT, whatever order the set iterates in.
     */
    public ScreenshotShareBottomDialog(Context context, Set<Integer> shareTypeList) {
        super(context);
        this.shareTypeList = shareTypeList;
        List<ShareThreeDialogItemView.ShareThreeItem> list = new ArrayList<>();
        if (shareTypeList.contains(OnBottomShareClickListener.WEIXIN_TYPE)) {
            list.add(getShareThreeItem(0));
        }
        if (shareTypeList.contains(OnBottomShareClickListener.MOMENTS_TYPE)) {
            list.add(getShareThreeItem(2));
        }
        if (shareTypeList.contains(OnBottomShareClickListener.QQ_TYPE)) {
            list.add(getShareThreeItem(1));
        }
        if (shareTypeList.contains(OnBottomShareClickListener.JCHAT_TYPE)) {
            list.add(getShareThreeItem(7));
        }
        UpdateData(list);

    }

    @Override
    protected void ProcessClick(int type) {
        // Base handling runs before the listener is called; with no listener set, a click reaches
        // only the base class.
        super.ProcessClick(type);
        // Map the clicked item to the share type reported to the listener
        if (type == 0) {
            if (onBottomShareClickListener != null) {
                onBottomShareClickListener.onBotomShareClick(
                        OnBottomShareClickListener.QQ_TYPE);
            }
        }
        else if (type == 2) {
            if (onBottomShareClickListener != null) {
                onBottomShareClickListener.onBotomShareClick(
                        OnBottomShareClickListener.MOMENTS_TYPE);
            }
        }
        else if (type == 1) {
            if (onBottomShareClickListener != null) {
                onBottomShareClickListener.onBotomShareClick(
                        OnBottomShareClickListener.WEIXIN_TYPE);
            }
        }
        else if (type == 7) {
            if (onBottomShareClickListener != null) {
                onBottomShareClickListener.onBotomShareClick(
                        OnBottomShareClickListener.JCHAT_TYPE);
            }
        }
    }

    public String getShareImagePath() {
        return shareImagePath;
    }

    public void setShareImagePath(String shareImagePath) {
        this.shareImagePath = shareImagePath;
    }

    public void setOnBottomShareClickListener(
            OnBottomShareClickListener onBottomShareClickListener) {
        this.onBottomShareClickListener = onBottomShareClickListener;
    }
}
