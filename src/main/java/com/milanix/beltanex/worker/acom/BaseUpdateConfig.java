/*
 * Keeps the app-update prompt under the store name "Update_cfg": a download URL, a note and a
 * forced flag held as an int. Getters reread their key on each call and setters write field and
 * key together; isUpdate combines URL and flag, and CleanUpdateInfo resets all three.
 */
package com.milanix.beltanex.worker.acom;

import android.content.Context;
import android.text.TextUtils;

public class BaseUpdateConfig extends SeriserBean {

    public BaseUpdateConfig(Context context) {
        super(context, "Update_cfg");
    }

    private int UpdateForced = 0;
    private String UpdateUrl = "";
    private String UpdateNote = "";

    public boolean isUpdate() {
        // True only when a URL is stored and the flag is exactly 1; an empty URL, or a flag of 0
        // or 2, gives false.
        if (!TextUtils.isEmpty(getUpdateUrl()) && getUpdateForced() == 1)
            return true;
        return false;
    }

    public void CleanUpdateInfo() {
        setUpdateForced(0);
        setUpdateNote("");
        setUpdateUrl("");
    }

    public int getUpdateForced() {
        UpdateForced = getInt("UpdateForced", 0);
        return UpdateForced;
    }

    public void setUpdateForced(int updateForced) {
        UpdateForced = updateForced;
        putInt("UpdateForced", UpdateForced);
    }

    public String getUpdateUrl() {
        UpdateUrl = getString("UpdateUrl", "");
        return UpdateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        UpdateUrl = updateUrl;
        putString("UpdateUrl", UpdateUrl);
    }

    public String getUpdateNote() {
        UpdateNote = getString("UpdateNote", "");
        return UpdateNote;
    }

    public void setUpdateNote(String updateNote) {
        UpdateNote = updateNote;
        putString("UpdateNote", UpdateNote);
    }
}
