/*
 * Value type for one blacklist entry (package name, app name, client filter and refusal note),
 * plus a parser that turns a JSON array of such entries into a list.
 */
package com.milanix.beltanex.worker;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlackListItem {

    private String PackageName;

    private String AppName;

    private int ClientFilter;

    private String RefuseNote;

    public BlackListItem(String PackageName,String AppName,int ClientFilter,String RefuseNote) {
        this.PackageName = PackageName;
        this.AppName = AppName;
        this.ClientFilter = ClientFilter;
        this.RefuseNote = RefuseNote;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        this.PackageName = packageName;
    }

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        this.AppName = appName;
    }

    public int getClientFilter() {
        return ClientFilter;
    }

    public void setClientFilter(int clientFilter) {
        this.ClientFilter = clientFilter;
    }

    public String getRefuseNote() {
        return RefuseNote;
    }

    public void setRefuseNote(String refuseNote) {
        this.RefuseNote = refuseNote;
    }

    /**
     * Never returns null: null or empty input gives an empty list. Missing string fields become ""
     * through optString, and a missing or non-numeric ClientFilter becomes 1. On malformed JSON
     * the exception is printed and entries parsed before the failure are kept. For example,
     * [{"AppName":"x"},5] yields one item, because getJSONObject throws on the second element.
     */
    public static List<BlackListItem> JsonToBlackListApp(String json) {
        List<BlackListItem> result = new ArrayList<BlackListItem>();
        if (TextUtils.isEmpty(json)) {
            return result;
        }
        String PackageName ;
        String AppName;
        int ClientFilter;
        String RefuseNote ;
        try {
            JSONArray rootArray = new JSONArray(json);
            for (int i = 0; i < rootArray.length(); i++) {
                JSONObject root = rootArray.getJSONObject(i);
                PackageName = root.optString("PackageName");
                AppName = root.optString("AppName");
                ClientFilter = root.optInt("ClientFilter",1);
                RefuseNote = root.optString("RefuseNote");
                result.add(new BlackListItem(PackageName,AppName,ClientFilter,RefuseNote));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }


}
