/*
 * Holds the app ID, API key and secret for the speech synthesis setup as public string constants.
 */
package com.alvirel.tts.config;

/**
 * 百度语音配置
 *
 */
public class Config {
    
    public static final String BAIDU_TTS_ID = "YOUR_BAIDU_TTS_APP_ID";

    public static final String BAIDU_TTS_KEY = "YOUR_BAIDU_TTS_API_KEY";

    public static final String BAIDU_TTS_SECRET = "YOUR_BAIDU_TTS_SECRET_KEY";
}
