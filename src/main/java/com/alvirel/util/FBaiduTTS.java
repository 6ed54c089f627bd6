/*
 * Initializes the BaiduTTS base by passing the app ID, API key and secret in a map under the keys
 * BAIDU_TTS_ID, BAIDU_TTS_KEY and BAIDU_TTS_SECRET, and returns whatever super.Init returns.
 */
package com.alvirel.util;

import android.content.Context;

import com.alvirel.tts.BaiduTTS;

import java.util.HashMap;
import java.util.Map;

public class FBaiduTTS extends BaiduTTS {

    public FBaiduTTS(Context context) {
        super(context);
    }

    @Override
    public boolean Init() {
        Map<String, String> maps = new HashMap<>();
        maps.put("BAIDU_TTS_ID", "YOUR_BAIDU_TTS_APP_ID");
        maps.put("BAIDU_TTS_KEY", "YOUR_BAIDU_TTS_API_KEY");
        maps.put("BAIDU_TTS_SECRET", "YOUR_BAIDU_TTS_SECRET_KEY");
        return super.Init(maps);
    }
}
