/*
 * Speaks text through the iFlytek cloud synthesizer and forwards its callbacks to a
 * SynthesizerListener. InitXunfei must register the app id before any synthesizer is created. The
 * first speakText only creates the synthesizer and returns. Its asynchronous init callback then
 * sets the voice parameters and calls speakText again with the saved text, which starts playback.
 * Errors release the synthesizer, so a later call recreates it.
 */
package com.alvirel.tts;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;

import java.util.Map;

public class XunfeiTTS extends BaseTTS {
	
	/**
	 * Builds the utility parameter string as appid=<id>; any failure is only logged.
	 */
	public static void InitXunfei(Context context,String appId) {
		try {
			SpeechUtility.createUtility(context, "appid" +"="+appId);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public static void UnInstallUtility(){
		if(SpeechUtility.getUtility()!=null){
			try{
				SpeechUtility.getUtility().destroy();
			}catch (Exception e){}
		}
	}

	public XunfeiTTS(Context context){
		super(context);
	}
	
	public void onDestory(){
		if(mTts!=null){
			try{
				mTts.stopSpeaking();
			}catch(Exception e){
			}
			try{
				mTts.destroy();
			}catch(Exception e){
			}
		}
		mTts = null;
	}
	
	private SpeechSynthesizer mTts;
	
	/**
	 * Holds the text across the asynchronous init, so onInit can replay it.
	 */
	String tmpString;
	
	/**
	 * Branches on mTts: if it exists, speaking starts now; if not, it is created and speaking
	 * waits for onInit.
	 */
	public void speakText(String text){
		isPause = false;
		tmpString = new String(text);
		if(mTts!=null){
			mTts.startSpeaking(tmpString, new  com.iflytek.cloud.SynthesizerListener(){

				@Override
				public void onSpeakBegin() {
					if(listener!=null){
						listener.onSpeechStart(XunfeiTTS.this);
					}
				}

				@Override
				public void onSpeakPaused() {
					if(listener!=null){
						listener.onSpeechPause(XunfeiTTS.this);
					}
				}

				@Override
				public void onSpeakResumed() {
					if(listener!=null){
						listener.onSpeakResume(XunfeiTTS.this);
					}
				}

				@Override
				public void onBufferProgress(int percent, int beginPos,
						int endPos, String info) {
				}

				@Override
				public void onSpeakProgress(int percent, int beginPos, int endPos) {
					if(listener!=null){
						listener.onSpeechProgressChanged(XunfeiTTS.this, percent);
					}
				}

				// On error with a listener set, the error is reported and the synthesizer
				// released, so the next speakText builds a new one; success reports finish.
				@Override
				public void onCompleted(SpeechError error) {
					isPause = false;
					if(error!=null){
						if(listener!=null){
							FSpeechError e1 = new FSpeechError(error.getErrorCode(),error.getErrorDescription());
							listener.onError(XunfeiTTS.this,e1);
							onDestory();
						}
					}else{
						if(listener!=null){
							listener.onSpeechFinish(XunfeiTTS.this);
						}
					}
				}

				@Override
				public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
				}
			});
		}else{
			try{
				mTts = SpeechSynthesizer
						.createSynthesizer(context, new InitListener() {
							@Override
							public void onInit(int code) {
								Log.d("Xunfei", "InitListener init() code = " + code);
								// A non-zero init code is a failure: the synthesizer is released
								// and the pending text is not spoken.
								if (code != 0) {
									if(mTts!=null){
										onDestory();
									}
								} else {
									// 初始化成功，之后可以调用startSpeaking方法
									try {
										// 清空参数
										mTts.setParameter("params", null);
										mTts.setParameter("engine_type", "cloud");
										mTts.setParameter("voice_name", "xiaoyan");
										// 设置语速
										mTts.setParameter("speed", "50");
										// 设置音调
										mTts.setParameter("pitch", "50");
										// 设置音量
										mTts.setParameter("volume", "100");
										// 设置播放器音频流类型
										mTts.setParameter("stream_type",
												"3");
										// 设置播放合成音频打断音乐播放
										mTts.setParameter(
												"request_audio_focus", "true");
										// Re-enters speakText; mTts is now set, so this call takes
										// the speaking branch.
										speakText(tmpString);
									} catch (Exception e) {
										Log.e("Finals",e.toString());
										if(mTts!=null){
											onDestory();
										}
									}

								}
							}
						});
			}catch (Exception e){
				// If creation fails, mTts is left null, so the next speakText tries again.
				e.printStackTrace();
				onDestory();
			}
		}
	}

	/**
	 * Asks the SDK; returns false before creation or after release.
	 */
	@Override
	public boolean isSpeaking() {
		if(mTts!=null){
			return mTts.isSpeaking();
		}
		return false;
	}

	@Override
	public void stopSpeaking() {
		isPause = false;
		if(mTts!=null){
			mTts.stopSpeaking();
		}
	}

	@Override
	public void Pause() {
		isPause = true;
		if(mTts!=null){
			try{
				mTts.pauseSpeaking();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	@Override
	public void Resume() {
		isPause = false;
		if(mTts!=null){
			try{
				mTts.resumeSpeaking();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Nothing to set up here, because speakText creates the synthesizer lazily.
	 */
	@Override
	public boolean Init() {
		return true;
	}

	@Override
	public boolean Init(Map<String, String> initLps) {
		return true;
	}

	@Override
	public boolean isSupportChinese() {
		return true;
	}
}
