// Stand-in for the iFlytek speech SDK's synthesizer (its native engine and cloud service cannot run
// here). It plays no sound: once the utility exists the engine initialises (onInit(0) on the main
// thread); startSpeaking() replaces any current text and, on the main thread, reports begin,
// progress to 100% and completion to the listener. pauseSpeaking() holds the completion,
// resumeSpeaking() lets it come, stopSpeaking() drops it.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;

public class SpeechSynthesizer {

    private static SpeechSynthesizer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayDeque<Runnable> steps = new ArrayDeque<>();
    private SynthesizerListener listener;
    private boolean speaking;
    private boolean paused;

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

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener initListener) {
        if (SpeechUtility.getUtility() == null) {
            return null;
        }
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        if (initListener != null) {
            instance.handler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(0);
                }
            });
        }
        return instance;
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startSpeaking(String text, final SynthesizerListener listener) {
        stopSpeaking();
        this.listener = listener;
        speaking = true;
        final int length = text == null ? 0 : text.length();
        steps.add(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSpeakBegin();
                }
            }
        });
        steps.add(new Runnable() {
            @Override
            public void run() {
                speaking = false;
                if (listener != null) {
                    listener.onSpeakProgress(100, 0, length);
                    listener.onCompleted(null);
                }
            }
        });
        handler.post(pump);
        return 0;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public void pauseSpeaking() {
        if (speaking && !paused) {
            paused = true;
            if (listener != null) {
                listener.onSpeakPaused();
            }
        }
    }

    public void resumeSpeaking() {
        if (paused) {
            paused = false;
            if (listener != null) {
                listener.onSpeakResumed();
            }
            handler.removeCallbacks(pump);
            handler.post(pump);
        }
    }

    public void stopSpeaking() {
        steps.clear();
        handler.removeCallbacks(pump);
        speaking = false;
        paused = false;
    }

    public boolean destroy() {
        stopSpeaking();
        handler.removeCallbacksAndMessages(null);
        instance = null;
        return true;
    }
}
