/*
 * Callback reporting when a screen recording starts and the file it produced.
 */
package com.alvirel.screen;

import java.io.File;

/**
 * 视频录制回调
 */

public interface onRecordScreenCallback {

    void onScreenRecordStart();
    void onScreenRecordFinish(File file);
}
