/*
 * Records microphone audio to one fixed AMR-NB file and drives a full-screen speaking popup while
 * it runs. startRecord shows the popup and starts the recorder. A background thread (run) then
 * counts elapsed milliseconds and posts FRecorderRunnable to the main thread, which scales the
 * wave view and shows a countdown. One of the stopRecord methods ends the session: recordings
 * shorter than minTime are deleted, and OnCompleteRecord gets the length in seconds.
 */
package com.alvirel.record;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

@Deprecated
public class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	MediaPlayer mediaPlayer;
	Context context;
	View mView;
	boolean isGetLength = false;

	public AudioPlayer(Context mContext) {
		context = mContext;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
	}

	public void setVoiceView(View mView) {
		this.mView = mView;
	}

	public int getAudioLength(String path) {
		isGetLength = true;
		int time = 0;
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
			time = mediaPlayer.getDuration() / 1000;
			if (time == 0)
				time = 1;
		} catch (Exception e) {
		}
		isGetLength = false;
		return time;
	}

	public void PlayAudio(String filePath) {
		if (mView != null)
			mView.setSelected(true);

		try {

			mediaPlayer.reset();
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			onClose();
		}
	}

	public boolean isPlaying() {
		boolean flag = false;
		try {
			flag = mediaPlayer.isPlaying();
		} catch (Exception e) {
		}
		return flag;
	}

	public void onDestory() {
		try {
			if (mediaPlayer.isPlaying())
				mediaPlayer.stop();
			mediaPlayer.reset();
			mediaPlayer.release();

			mediaPlayer = null;
		} catch (Exception e) {
		} finally {
			if (mediaPlayer != null)
				try {
					mediaPlayer.release();
				} catch (Exception e) {
				}
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (!isGetLength)
			onClose();
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (!isGetLength)
			onClose();
	}

	public void StopSpeaking() {

		try {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
		} catch (Exception e) {
		}
		if (mView != null)
			mView.setSelected(false);
	}

	public void onClose() {
		if (mView != null)
			mView.setSelected(false);
	}

}
