/*
 * Speaks text with the Baidu synthesizer in mixed mode and forwards its playback callbacks to a
 * SynthesizerListener. Construction copies the Chinese and English model files from assets into a
 * writable directory. Init then points the synthesizer at those files, authenticates and loads the
 * engine, and speakText calls Init lazily whenever no synthesizer exists. isSpeak tracks playback
 * locally: it is set when speaking starts and cleared on finish, error, stop or release. Errors
 * and failed authentication release the synthesizer, so the next speakText builds a fresh one.
 */
package com.alvirel.tts;

import android.content.Context;
import android.media.AudioManager;
import android.os.Environment;
import android.util.Log;

import com.baidu.tts.answer.auth.AuthInfo;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Map;

public class BaiduTTS extends BaseTTS implements SpeechSynthesizerListener {
	// 英文合成女声语音模型名称
	private static final String ENGLISH_SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female_en214.dat";
	// 英文合成前端模型名称
	private static final String ENGLISH_TEXT_MODEL_NAME = "bd_etts_text_en214.dat";
	// 中文合成女声语音模型名称
	private static final String SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female214.dat";
	// 中文合成前端模型名称
	private static final String TEXT_MODEL_NAME = "bd_etts_text214.dat";
	
	/**
	 * Directory holding the copied model files; resolved once in InitialEnv and reused by Init to
	 * build every model path.
	 */
	String mSampleDirPath;

	SpeechSynthesizer speechSynthesizer;

	/**
	 * Local playback flag returned by isSpeaking; the SDK is not queried.
	 */
	boolean isSpeak = false;

	public BaiduTTS(Context context) {
		super(context);
		InitialEnv();
	}

	/**
	 * Copies only files that are not already present, so later constructions reuse earlier copies.
	 */
	private void InitialEnv() {
		if (mSampleDirPath == null) {
			mSampleDirPath = getTTSCacheFile();
		}
		// 中文合成女声
		copyFromAssetsToSdcard(false, SPEECH_FEMALE_MODEL_NAME, mSampleDirPath
				+ "/" + SPEECH_FEMALE_MODEL_NAME);
		copyFromAssetsToSdcard(false, TEXT_MODEL_NAME, mSampleDirPath + "/"
				+ TEXT_MODEL_NAME);
		copyFromAssetsToSdcard(false, "english/" + ENGLISH_SPEECH_FEMALE_MODEL_NAME, mSampleDirPath
				+ "/" + ENGLISH_SPEECH_FEMALE_MODEL_NAME);
		copyFromAssetsToSdcard(false, "english/" + ENGLISH_TEXT_MODEL_NAME, mSampleDirPath + "/"
				+ ENGLISH_TEXT_MODEL_NAME);
	}

	/**
	 * Prefers the app's external Downloads directory when storage is mounted and writable, then
	 * the internal files directory, then the system data directory. Returns an empty string if no
	 * path can be read.
	 */
	private String getTTSCacheFile() {
		boolean sdCardWritable = false;
		File filesDir = null;
		try {
			sdCardWritable = android.os.Environment.MEDIA_MOUNTED
					.equals(android.os.Environment.getExternalStorageState());
			if (sdCardWritable) {
				filesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
				if (filesDir != null) {
					if (!filesDir.exists()) {
						filesDir.mkdir();
					}
				}
				if (!filesDir.exists()) {
					filesDir = null;
				}
				if (!filesDir.canWrite()) {
					filesDir = null;
					// 此处为不可写时TTS所需写文件操作失败
				}
			}
		} catch (Exception e) {
			// Any failure while probing external storage drops to the internal fallbacks below.
			filesDir = null;
		}
		if (filesDir == null) {
			try {
				filesDir = context.getFilesDir();
			} catch (Exception e) {
			}
		}

		if (filesDir == null || !filesDir.exists()) {
			filesDir = android.os.Environment.getDataDirectory();
		}

		String tmpPath = "";
		try {
			tmpPath = filesDir.getAbsolutePath();
		} catch (Exception e) {
		}
		return tmpPath;

	}

	@Override
	public boolean Init() {
		return Init(null);
	}

	/**
	 * Order matters: model paths and credentials are set before auth, while speaker, volume,
	 * engine init and English models follow only a successful auth. Returns false and releases the
	 * synthesizer when auth fails or throws.
	 */
	@Override
	public boolean Init(Map<String, String> initLps) {
		// 1. 获取实例
		speechSynthesizer = SpeechSynthesizer.getInstance();
		speechSynthesizer.setContext(context);
		// 2. 设置listener
		speechSynthesizer.setSpeechSynthesizerListener(this);
		// 3. 设置合成模型，前端模型
		speechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE,
				mSampleDirPath + "/" + TEXT_MODEL_NAME);
		speechSynthesizer.setParam(
				SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, mSampleDirPath
						+ "/" + SPEECH_FEMALE_MODEL_NAME);
		// 4. 设置appId，appKey.secretKey
		if(initLps!=null){
			speechSynthesizer.setAppId(initLps.get("BAIDU_TTS_ID"));
			speechSynthesizer.setApiKey(initLps.get("BAIDU_TTS_KEY"), initLps.get("BAIDU_TTS_SECRET"));
		}else{
			speechSynthesizer.setAppId("YOUR_BAIDU_APP_ID");
			speechSynthesizer.setApiKey("YOUR_BAIDU_API_KEY", "YOUR_BAIDU_SECRET_KEY");
		}
		speechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE,
				SpeechSynthesizer.MIX_MODE_DEFAULT);

		// 5. 初始化
		AuthInfo authInfo = null;
		try {
			authInfo = speechSynthesizer.auth(TtsMode.MIX);
		} catch (Exception e) {
			e.printStackTrace();
		}
		boolean isFinish = true;
		if (authInfo != null && authInfo.isSuccess()) {
			isFinish = true;
			speechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
			// 音量以及其他参数的设置建议在初始化成功之后调用，防止异常
			speechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");
			speechSynthesizer.initTts(TtsMode.MIX);
			// English models load after initTts, from the copies made by InitialEnv.
			speechSynthesizer.loadEnglishModel(mSampleDirPath
					+ "/" + ENGLISH_TEXT_MODEL_NAME, mSampleDirPath
					+ "/" + ENGLISH_SPEECH_FEMALE_MODEL_NAME);
		} else {
			isFinish = false;
			// Leaves speechSynthesizer null, so speakText retries Init on its next call.
			onDestory();
		}
		return isFinish;
	}

	/**
	 * With isCover false, an existing destination is kept untouched.
	 */
	private void copyFromAssetsToSdcard(boolean isCover, String source,
			String dest) {
		File file = new File(dest);
		File tmpFile = new File(dest+".tmp");
		if (isCover || (!isCover && !file.exists())) {
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				is = context.getResources().getAssets().open(source);
				// 先写入临时文件，完成后再重命名
				fos = new FileOutputStream(tmpFile);
				byte[] buffer = new byte[1024 * 40];
				int size = 0;
				// read returns -1 at end of stream, which ends the loop.
				while ((size = is.read(buffer)) >= 0) {
					fos.write(buffer, 0, size);
				}
				fos.close();
				is.close();
				// The rename comes only after both streams close, so a failed copy leaves nothing
				// at dest and the next construction tries again.
				tmpFile.renameTo(file);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	@Override
	public void onSpeechStart(String utteranceId) {
		if (listener != null) {
			listener.onSpeechStart(this);
		}
	}

	/**
	 * Turns the SDK's character position into a percentage of currentText, rounding up (mode 2 is
	 * ceiling). For example, position 1 of a 3-character text gives 100/3 = 33.33, reported as 34.
	 */
	@Override
	public void onSpeechProgressChanged(String utteranceId, int progress) {
		if (listener != null) {
			// 将字符进度换算为百分比
			if (currentText != null) {
				BigDecimal bigNum1 = new BigDecimal(progress * 1.0f * 100);
				BigDecimal bigNum2 = new BigDecimal(currentText.length() * 1.0f);
				try {
					progress = bigNum1.divide(bigNum2, 2).intValue();
				} catch (Exception e) {
					progress = 100;
					isSpeak = false;
				}
			}
			listener.onSpeechProgressChanged(this, progress);
		}
	}

	@Override
	public void onSpeechFinish(String utteranceId) {
		isSpeak = false;
		isPause = false;
		if (listener != null) {
			listener.onSpeechFinish(this);
		}
	}

	/**
	 * Reports the SDK error, then releases the synthesizer so the next speakText reinitialises.
	 */
	@Override
	public void onError(String utteranceId, SpeechError speecherror) {
		isSpeak = false;
		isPause = false;
		if (listener != null) {
			FSpeechError error = new FSpeechError(speecherror.code,speecherror.description);
			listener.onError(this, error);
		}
		onDestory();
	}

	/**
	 * Stop and release are guarded separately, so a failing stop still lets release run.
	 */
	@Override
	public void onDestory() {
		if (speechSynthesizer != null) {
			try {
				speechSynthesizer.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				speechSynthesizer.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		isSpeak = false;
		speechSynthesizer = null;
	}

	/**
	 * If Init fails, the synthesizer stays null and the text is not spoken, and no callback fires.
	 */
	@Override
	public void speakText(String text) {
		if(speechSynthesizer==null){
			Init();
		}
		if(speechSynthesizer!=null){
			isSpeak = true;
			isPause = false;
			speechSynthesizer.speak(text);
		}
	}

	@Override
	public boolean isSpeaking() {
		return isSpeak;
	}

	/**
	 * The flag is cleared first, so isSpeaking reads false even if stop throws.
	 */
	@Override
	public void stopSpeaking() {
		isSpeak = false;
		if (speechSynthesizer != null) {
			try {
				speechSynthesizer.stop();
			} catch (Exception e) {
				Log.e("Finals","出现问题");
			}
		}
	}

	/**
	 * These static helpers toggle the device speakerphone through AudioManager, changing it only
	 * when it differs from the requested state.
	 */
	public static void CloseSpeaker(Context context) {
		AudioManager audioManager = (AudioManager)
				context.getSystemService(Context.AUDIO_SERVICE);
		if (audioManager != null) {
			try {
				if (audioManager.isSpeakerphoneOn()) {
					audioManager.setSpeakerphoneOn(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void OpenSpeaker(Context context) {
		AudioManager audioManager = (AudioManager)
				context.getSystemService(Context.AUDIO_SERVICE);
		if (audioManager != null) {
			try {
				if (!audioManager.isSpeakerphoneOn()) {
					audioManager.setSpeakerphoneOn(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean isSpeakOn(Context context) {
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// 判断扬声器是否在使用
		boolean isOnCall = audioManager.isSpeakerphoneOn();
		if(isOnCall){
			return true;
		}
		return false;
	}

	/**
	 * Synthesis-stage callbacks are ignored; only playback events reach the listener.
	 */
	@Override
	public void onSynthesizeStart(String utteranceId) {

	}

	@Override
	public void onSynthesizeDataArrived(String utteranceId, byte[] audioData,
			int progress) {

	}

	@Override
	public void onSynthesizeFinish(String utteranceId) {

	}

	/**
	 * The pause flag is set even when no synthesizer exists.
	 */
	@Override
	public void Pause() {
		isPause = true;
		if(speechSynthesizer!=null){
			try{
				speechSynthesizer.pause();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	@Override
	public void Resume() {
		isPause = false;
		if(speechSynthesizer!=null){
			try{
				speechSynthesizer.resume();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean isSupportChinese() {
		return true;
	}
}
