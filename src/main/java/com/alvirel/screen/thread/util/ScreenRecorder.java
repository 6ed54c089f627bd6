/*
 * Base for screen recorders sharing the VideoParams given at construction; callers run Init, take
 * the input Surface from getSureface, call StartRecord and finish with release.
 */
package com.alvirel.screen.thread.util;

import android.view.Surface;

import com.alvirel.screen.thread.VideoRecordThread;

public abstract class ScreenRecorder {

	VideoRecordThread.VideoParams videoParams;

	public ScreenRecorder(VideoRecordThread.VideoParams videoParams) {
		this.videoParams = videoParams;
	}

	/**
	 * 初始化
	 */
	public abstract void Init();

	public abstract void StartRecord();

	/**
	 * 释放资源
	 */
	public abstract void release();

	/**
	 * 获取输入surface
	 */
	public abstract Surface getSureface();
}
