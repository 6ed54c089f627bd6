/*
 * Plays audio from a URL through one shared MediaPlayer and reports the start and end of each
 * playback to an optional listener. The reports go through a Handler on the main looper, using
 * message 1 for onStart and 2 for onFinish. getAudioLength reuses the same player to measure a
 * clip and raises isGetLength while it runs. That flag keeps the completion and error callbacks
 * from calling onClose during measurement. onClose tells SpeakOrderUtils first and then posts the
 * finish message. Destory ends use of the player and drops any queued messages.
 */
package com.milanix.beltanex.lib.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.milanix.beltanex.worker.SpeakOrderUtils;

public class AudioPlayer {
	Context context;
	MediaPlayer mediaPlayer;
	SpeakOrderUtils speakOrderUtils;
	Handler handler;
	onSpeakListener onSpeakListener;
	/**
	 * True only while getAudioLength runs, so the completion and error listeners skip onClose for
	 * a measurement-only prepare.
	 */
	boolean isGetLength = false;
	public AudioPlayer(Context context){
		this.context = context;
		// Bound to the main looper, so listener callbacks run on the main thread whichever thread
		// calls PlayAudio or onClose; exceptions thrown by the listener are caught and printed.
		handler = new Handler(Looper.getMainLooper()) {  
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					if(onSpeakListener != null){
						try {
							onSpeakListener.onStart();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				case 2:
					try {
						if(onSpeakListener != null){
							onSpeakListener.onFinish();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		mediaPlayer = new MediaPlayer();
		mediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						if(!isGetLength){
							onClose();
						}
					}
				});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.e("Finals", "播放失败");
				if(!isGetLength)
					onClose();
				// Returning true marks the error as handled, so MediaPlayer does not also call the
				// completion listener; onClose therefore runs once per failure.
				return true;
			}
		});
	}
	/**
	 * Prepares synchronously and converts the duration to whole seconds by integer division: 2500
	 * ms gives 2, and anything under 1000 ms gives 0, which is raised to 1. The method returns 0
	 * if any step throws. The reset also stops any clip that is playing.
	 */
	public int getAudioLength(String url){
		int length = 0;
		isGetLength = true;
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepare();
			length =mediaPlayer.getDuration()/1000;
			if(length==0){
				length = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		isGetLength = false;
		return length;
	}
	public void PlayAudio(String url){
		// The start message is posted before prepare, so a failed prepare still reaches the
		// listener as onStart followed by onFinish through onClose.
		handler.sendEmptyMessage(1);
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
			onClose();
		}	
	}
	/**
	 * Reports false when the player throws instead of answering, for example after Destory has
	 * released it.
	 */
	public boolean isPlaying(){
		boolean result = false;
		try {
			result=mediaPlayer.isPlaying();
		} catch (Exception e) {
			
		}
		return result;
	}
	public void Destory(){
		try {
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				mediaPlayer.reset();
				mediaPlayer.release();
			}
			mediaPlayer = null;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(mediaPlayer != null){
				try {
					mediaPlayer.release();
				} catch (Exception e2) {
				}
			}
		}
		// Drops queued start and finish messages so the listener is not called after destruction.
		handler.removeCallbacksAndMessages(null);
	}
	/**
	 * Only stops playback and does not call onClose itself.
	 */
	public void StopSpeaking(){
		try {
			if(mediaPlayer.isPlaying()){
				mediaPlayer.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void onClose() {
		if(speakOrderUtils != null){
			speakOrderUtils.VoiceNoteFinash();
		}
		handler.sendEmptyMessage(2);
	}
	/**
	 * Clears only the listener; the player stays usable.
	 */
	public void Release(){
		this.onSpeakListener = null;
	}
	public void setOnSpeakListener(onSpeakListener onSpeakListener){
		this.onSpeakListener = onSpeakListener;
	}
	public void setSpeakOrderUtils(SpeakOrderUtils speakOrderUtils){
		this.speakOrderUtils = speakOrderUtils;
	}
	public interface onSpeakListener{
		public void onStart();
		public void onFinish();
	}
}
