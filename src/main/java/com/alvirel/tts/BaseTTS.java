/*
 * Common base for the speech engines. It holds the context, the text being spoken, a pause flag
 * and the client listener, all of which subclasses read when reporting callbacks.
 */
package com.alvirel.tts;

import android.content.Context;

import java.util.Map;

public abstract class BaseTTS {
	Context context;
	
	public abstract boolean Init(Map<String,String> initLps);
	
	public abstract boolean Init();
	
	
	public abstract void onDestory();

	public BaseTTS(Context context){
		this.context = context;
	}
	
	public abstract void speakText(String text);
	
	/**
	 * Stores the listener and a copy of the text before delegating, so subclasses measure progress
	 * against currentText.
	 */
	public void startSpeaking(String text,SynthesizerListener listener){
		setSynthesizerListener(listener);
		currentText = new String(text);
		speakText(text);
	}
	
	public void setSynthesizerListener(SynthesizerListener listener){
		this.listener = listener;
	}
	
	String currentText;
	boolean isPause = false;
	public boolean isPause(){
		return isPause;
	}
	
	public abstract boolean isSpeaking();

	public abstract void stopSpeaking();
	
	public abstract void Pause();
	
	public abstract void Resume();

	public abstract boolean isSupportChinese();

	SynthesizerListener listener;

}
