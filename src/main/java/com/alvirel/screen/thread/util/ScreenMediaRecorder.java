/*
 * Records to an MPEG-4 file through the platform MediaRecorder, taking video from a Surface and
 * audio from the default source. Init configures and prepares the recorder, and getSureface then
 * hands out its input Surface for frames to be drawn into. StartRecord begins capture, and release
 * stops the recorder and frees it along with the Surface.
 */
package com.alvirel.screen.thread.util;

import android.annotation.TargetApi;
import android.media.MediaRecorder;
import android.os.Build;
import android.view.Surface;

import com.alvirel.screen.thread.VideoRecordThread;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenMediaRecorder extends ScreenRecorder {

	// 编码器
	MediaRecorder mediaRecorder;

	// 录制器的输入Surface
	Surface mSurface;

	public ScreenMediaRecorder(VideoRecordThread.VideoParams videoParams) {
		super(videoParams);
	}

	@Override
	public void Init() {
		// The setters follow MediaRecorder's state rules: sources first, then output format, then
		// size and encoders, with prepare last; a call out of that order throws and lands in the
		// catch.
		mediaRecorder = new MediaRecorder();
		try {
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
			mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);

			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

			mediaRecorder.setOutputFile(videoParams.getDstPath());
			mediaRecorder.setVideoSize(videoParams.getWidth(),videoParams.getHeight());

			mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

			mediaRecorder.setVideoEncodingBitRate(videoParams.getBitRate());

			mediaRecorder.setVideoFrameRate(videoParams.getFrame());

			mediaRecorder.prepare();

		} catch (Exception e) {
			// On failure the recorder is stopped, released and nulled, so a later StartRecord does
			// nothing and getSureface returns null.
			release();
			e.printStackTrace();
		}
	}

	@Override
	public void StartRecord() {
		try {
			if (mediaRecorder != null) {
				mediaRecorder.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public synchronized void release() {
		onMediaRecorderDestory();
		onSurfaceDestory();
	}

	private void onMediaRecorderDestory() {
		if (mediaRecorder != null) {
			try {
				// stop throws if start never ran; the separate try still lets release run
				// afterwards.
				mediaRecorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				mediaRecorder.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mediaRecorder = null;
		}
	}

	private void onSurfaceDestory() {
		if (mSurface != null) {
			try {
				mSurface.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mSurface = null;
		}
	}

	@Override
	public Surface getSureface() {
		if (mediaRecorder != null) {
			// The recorder's Surface is only valid after Init has prepared it; each call fetches
			// it again and caches it for release.
			mSurface = mediaRecorder.getSurface();
		}
		return mSurface;
	}
}
