/*
 * Shows a sequence of one-button prompt dialogs parsed from a JSON array, each limited to a number
 * of showings. The constructor parses the array into items. ShowTips starts at the current index,
 * skips items whose stored count has reached their limit, and shows the first remaining one.
 * Confirming it adds one to that item's stored count and moves on to the next. Counts are stored
 * per array index in the user config, so they follow position, not title.
 */
package com.alvirel.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.alvirel.dialog.BaseDialog;
import com.alvirel.dialog.CommonDialog;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainVoiceDialogUtils {
    Activity activity;
    BaseApplication mApp;

    public MainVoiceDialogUtils(Activity activity, String JsonStr) {
        this.activity = activity;
        mApp = Utility.getBaseApplication(this.activity);
        ParseData(JsonStr);
    }

    private void ParseData(String JsonStr) {
        JSONArray jsonArray = null;
        try {
            // An empty or unparsable string leaves the item list empty, so ShowTips shows nothing.
            if (!TextUtils.isEmpty(JsonStr))
                jsonArray = new JSONArray(JsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonArray != null && jsonArray.length() > 0) {
            JSONObject object = null;
            LoginPopoverPromptItem item;
            for (int i = 0; i < jsonArray.length(); i++) {
                object = jsonArray.optJSONObject(i);
                item = new LoginPopoverPromptItem();
                item.setTitle(object.optString("Title"));
                item.setContent(object.optString("Content"));
                // A missing ShowCount defaults to 0. With a stored count of 0, the check in
                // ShowNext then skips the item.
                item.setShowCount(object.optInt("ShowCount", 0));
                list.add(item);
            }
        }
    }

    /**
     * Index of the item being shown. It only moves forward, so calling ShowTips again resumes at
     * this item rather than the first.
     */
    int currentIndex = 0;
    int currentClickCount = 0;

    CommonDialog currentDialog;

    public void ShowTips() {
        ShowNext(currentIndex);
    }

    /**
     * 展示对话框
     */
    private void ShowNext(int index) {
        if (index >= list.size()) {
            return;
        }
        final LoginPopoverPromptItem item = list.get(index);
        // For example, with ShowCount 3 and a stored count of 3 the item is skipped. With a stored
        // count of 2 it is shown, and confirming stores 3.
        currentClickCount = mApp.getBaseUserInfoConfig().getLoginPopoverPromptCount(index);
        if (currentClickCount >= item.getShowCount()) {
            currentIndex++;
            ShowNext(currentIndex);
            return;
        }
        // Each prompt gets its own dialog, because the tapped one is dismissed after its listener
        // runs. It cannot be cancelled, so only the button moves on.
        if (currentDialog == null) {
            currentDialog = new CommonDialog(activity, 1);
            currentDialog.setSureButtonText("确定");
            currentDialog.setCanceledOnTouchOutside(false);
            currentDialog.setCancelable(false);
        }
        currentDialog.setCommonTitle(item.getTitle());
        currentDialog.setCommonContent(item.getContent());
        currentDialog.setOnCommonDialogClickListener(new CommonDialog.onCommonDialogClickListener() {
            @Override
            public void onClick(BaseDialog dialog, int id) {
                // Uses the fields rather than the item; they still hold the index and count of the
                // dialog on screen, since nothing else changes them while it is shown.
                mApp.getBaseUserInfoConfig().setLoginPopoverPromptCount(currentIndex, currentClickCount
                        + 1);
                currentIndex++;
                currentDialog = null;
                // The next dialog is shown before the tapped one is dismissed.
                ShowNext(currentIndex);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        currentDialog.show();
    }

    /**
     * Hides the dialog but keeps the reference, so a later ShowTips reuses it for the same item.
     */
    public void dismiss() {
        if (currentDialog != null)
            currentDialog.dismiss();
    }

    public void onDestroy() {
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    /**
     * Initialised with the field declarations, which run before the constructor body, so ParseData
     * can add to it.
     */
    List<LoginPopoverPromptItem> list = new ArrayList<>();

    private class LoginPopoverPromptItem {
        String Title;
        String Content;
        int ShowCount;

        public void setTitle(String title) {
            Title = title;
        }

        public String getTitle() {
            return Title;
        }

        public void setContent(String content) {
            Content = content;
        }

        public String getContent() {
            return Content;
        }

        public void setShowCount(int showCount) {
            ShowCount = showCount;
        }

        public int getShowCount() {
            return ShowCount;
        }
    }
}
