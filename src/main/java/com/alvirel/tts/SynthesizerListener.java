/*
 * Callbacks an engine sends its client about playback. Each one passes the engine that raised it,
 * so a single listener can serve several engines.
 */
package com.alvirel.tts;

public interface SynthesizerListener {

	/**
	 * 播放开始回调
	 * */
	public void onSpeechStart(BaseTTS tts);

	/**
	 * 播放暂停回调
	 * */
	public void onSpeechPause(BaseTTS tts);

	/**
	 * 播放继续回调
	 * */
	public void onSpeakResume(BaseTTS tts);

	/**
	 * 播放进度回调 percent播放进度0-100
	 */
	public void onSpeechProgressChanged(BaseTTS tts, int percent);

	/**
	 * 播放结束回调
	 **/
	public void onSpeechFinish(BaseTTS tts);

	/**
	 * 取消完成回调
	 * */
	public void onCancel(BaseTTS tts);

	/**
	 * 播放错误回调
	 * */
	public void onError(BaseTTS tts,FSpeechError error);

}
