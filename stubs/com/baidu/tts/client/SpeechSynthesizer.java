// Stand-in for the Baidu TTS SDK's synthesizer (its native engine and online authorisation cannot
// run here). It plays no sound: authorisation needs an app id, API key and secret key; each speak()
// is queued and, on the main thread, reports synthesis start, speech start, progress to the last
// character and finish to the listener, in order. pause() holds the queue, resume() moves it on,
// stop() drops it.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.tts.answer.auth.AuthInfo;

import java.util.ArrayDeque;

public class SpeechSynthesizer {

    public static final String PARAM_SPEAKER = "speaker";
    public static final String PARAM_VOLUME = "volume";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "speech_model_file";
    public static final String MIX_MODE_DEFAULT = "default";

    private static SpeechSynthesizer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayDeque<Runnable> steps = new ArrayDeque<>();
    private SpeechSynthesizerListener listener;
    private String appId;
    private String apiKey;
    private String secretKey;
    private boolean initialised;
    private boolean paused;
    private int nextUtterance;

    private final Runnable pump = new Runnable() {
        @Override
        public void run() {
            Runnable step = paused ? null : steps.poll();
            if (step != null) {
                step.run();
                if (!steps.isEmpty()) {
                    handler.removeCallbacks(this);
                    handler.post(this);
                }
            }
        }
    };

    public static SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setParam(String key, String value) {
        return 0;
    }

    public int setAppId(String appId) {
        this.appId = appId;
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
        return 0;
    }

    public AuthInfo auth(TtsMode mode) {
        return new AuthInfo(!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(apiKey) && !TextUtils.isEmpty(secretKey));
    }

    public int initTts(TtsMode mode) {
        initialised = auth(mode).isSuccess();
        return initialised ? 0 : -1;
    }

    public int loadEnglishModel(String textModelFile, String speechModelFile) {
        return initialised ? 0 : -1;
    }

    public int speak(final String text) {
        if (!initialised) {
            return -1;
        }
        final String id = String.valueOf(nextUtterance++);
        final int length = text == null ? 0 : text.length();
        queue(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSynthesizeStart(id);
                    listener.onSpeechStart(id);
                }
            }
        });
        queue(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSynthesizeFinish(id);
                    listener.onSpeechProgressChanged(id, length);
                    listener.onSpeechFinish(id);
                }
            }
        });
        return 0;
    }

    private void queue(Runnable step) {
        steps.add(step);
        handler.removeCallbacks(pump);
        handler.post(pump);
    }

    public int pause() {
        paused = true;
        return 0;
    }

    public int resume() {
        paused = false;
        handler.removeCallbacks(pump);
        handler.post(pump);
        return 0;
    }

    public int stop() {
        steps.clear();
        paused = false;
        handler.removeCallbacks(pump);
        return 0;
    }

    public int release() {
        stop();
        initialised = false;
        listener = null;
        instance = null;
        return 0;
    }
}
