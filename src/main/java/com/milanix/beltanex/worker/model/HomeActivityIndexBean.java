/*
 * Describes an activity page as an image, an address and a share flag, and turns a server JSON
 * reply into the stored form of that data. The static update reads three keys from the reply and
 * saves them as one JSON string through the application's user config; it creates no instance of
 * the class.
 */
package com.milanix.beltanex.worker.model;

import com.milanix.beltanex.worker.BaseApplication;

import org.json.JSONObject;

public class HomeActivityIndexBean {

    String StartupPageImg = "";// 活动主图
    String StartupPageUrl = "";// 活动地址
    int StartupPageShowShare = 0;

    /**
     * Only the image and the address are taken here; the share flag stays 0 until its setter runs.
     */
    public HomeActivityIndexBean(String startupPageImg, String startupPageUrl) {
        this.StartupPageImg = startupPageImg;
        this.StartupPageUrl = startupPageUrl;
    }

    public String getStartupPageImg() {
        return StartupPageImg;
    }

    public void setStartupPageImg(String startupPageImg) {
        StartupPageImg = startupPageImg;
    }

    public String getStartupPageUrl() {
        return StartupPageUrl;
    }

    public void setStartupPageUrl(String startupPageUrl) {
        StartupPageUrl = startupPageUrl;
    }

    public int getStartupPageShowShare() {
        return StartupPageShowShare;
    }

    public void setStartupPageShowShare(int startupPageShowShare) {
        StartupPageShowShare = startupPageShowShare;
    }

    /**
     * Copies just the three known keys into a fresh object, so other keys in the reply are
     * dropped, and a missing key falls back to an empty string or 0. An exception raised before
     * the final call, such as one from a null reply, is printed and leaves the stored value
     * unchanged.
     */
    public static void UpdateActivityBean(BaseApplication application, JSONObject result) {
        try {
            String StartupPageImg = result.optString("StartupPageImg", "");
            String StartupPageUrl = result.optString("StartupPageUrl", "");
            int StartupPageShowShare = result.optInt("StartupPageShowShare", 0);
            JSONObject object = new JSONObject();
            object.put("StartupPageImg", StartupPageImg);
            object.put("StartupPageUrl", StartupPageUrl);
            object.put("StartupPageShowShare", StartupPageShowShare);
            application.getBaseUserInfoConfig().setActivityIndexBean(object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
