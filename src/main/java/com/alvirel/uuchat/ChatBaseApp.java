/*
 * Runs once at process start to set up the chat utilities and then the Baidu map SDK, both with
 * this application context.
 */
package com.alvirel.uuchat;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.alvirel.uuchat.util.ChatUtil;

public class ChatBaseApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ChatUtil.init(this);
        SDKInitializer.initialize(this);
    }
}
