// Stand-in for the Baidu TTS SDK's engine modes (the mode the code uses).
package com.baidu.tts.client;

public enum TtsMode {
    MIX
}
