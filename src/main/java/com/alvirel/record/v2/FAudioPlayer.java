package com.alvirel.record.v2;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * The MediaPlayer is created lazily by PlayAudio. The other methods catch the exception raised
 * while it does not exist yet, and getAudioLength then returns -1.
 */
public class FAudioPlayer {

	MediaPlayer mediaPlayer;
	Context context;
	boolean isGetLength = false;
	MediaPlayer.OnCompletionListener onCompletionListener;

	public FAudioPlayer(Context mContext) {
		this.context = mContext;
	}

	public boolean PlayAudio(String filePath) {
		boolean isSucceed = false;
		try {
			InitMedia();
			mediaPlayer.reset();
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();
			mediaPlayer.start();
			isSucceed = true;
		} catch (Exception e) {

			// A failed start is reported as a completion, so the listener gets one end event
			// either way.
			if (onCompletionListener != null && !isGetLength)
				onCompletionListener.onCompletion(mediaPlayer);
			e.printStackTrace();
		}
		return isSucceed;
	}

	private void InitMedia() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					// Suppressed while getAudioLength is preparing a file on the same player.
					if (onCompletionListener != null && !isGetLength)
						onCompletionListener.onCompletion(mediaPlayer);
				}
			};
			mediaPlayer.setOnCompletionListener(mOnCompletionListener);
			MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {

					if (onCompletionListener != null && !isGetLength)
						onCompletionListener.onCompletion(mediaPlayer);

					// Handled, so MediaPlayer does not call onCompletion a second time.
					return true;
				}
			};
			mediaPlayer.setOnErrorListener(mOnErrorListener);
		}
	}

	public void Start() {
		try {
			if (!mediaPlayer.isPlaying()) {
				mediaPlayer.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void Pause() {
		try {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void StopPlaying() {

		try {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isPlaying() {
		boolean flag = false;
		try {
			flag = mediaPlayer.isPlaying();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	public void onDestroy() {

		try {
			if (mediaPlayer.isPlaying())
				mediaPlayer.stop();
			mediaPlayer.reset();
			mediaPlayer.release();

			// Once mediaPlayer is null, the next PlayAudio creates a fresh player.
			mediaPlayer = null;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mediaPlayer != null)
				try {
					mediaPlayer.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * Returns the length in whole seconds, rounded down, with a minimum of 1, or -1 on failure. It
	 * resets the shared player, which stops any current playback.
	 */
	public int getAudioLength(String path) {
		isGetLength = true;
		int time = -1;
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
			time = mediaPlayer.getDuration() / 1000;
			if (time == 0)
				time = 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		isGetLength = false;
		return time;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
		this.onCompletionListener = onCompletionListener;
	}

}
