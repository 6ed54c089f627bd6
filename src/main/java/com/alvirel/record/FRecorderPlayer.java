package com.alvirel.record;

import android.app.Activity;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garreria.yuyintest.R;

import java.io.File;

/**
 * Shows a full-screen recording overlay and records the microphone as AMR-NB into one fixed file.
 * Each recording overwrites the last one. The length is reported in seconds through
 * OnCompleteRecord.
 */
public class FRecorderPlayer implements Runnable, View.OnClickListener {

	View mSpeachView, mWaveView;
	TextView speechTipTextView;
	Handler mHandler;
	File mRecordFile;
	MediaRecorder mMediaRecorder;
	OnCompleteRecord mCallback;
	Activity context;
	boolean isRecording = false;
	private float time = 0;
	/**
	 * Milliseconds. It is compared with time, which grows in 100 ms steps.
	 */
	public int minTime = 1000;
	FRecorderRunnable mRefreshUIRunnable;
	View span_is_speaking, span_cancel, span_short;
	View pageView;
	public int limitTime = 0;

	protected int countdownTime = 6;

	boolean isOverTime = false;

	public FRecorderPlayer(final Activity context, OnCompleteRecord mCallback) {
		this.context = context;
		this.mCallback = mCallback;
		mSpeachView = View.inflate(context, R.layout.popup_speech, null);
		mSpeachView.setVisibility(View.GONE);

		mWaveView = mSpeachView.findViewById(R.id.wave);
		span_is_speaking = mSpeachView.findViewById(R.id.span_is_speaking);
		span_cancel = mSpeachView.findViewById(R.id.span_cancel);
		span_short = mSpeachView.findViewById(R.id.span_short);
		speechTipTextView = (TextView) mSpeachView.findViewById(R.id.speech_tips);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		context.addContentView(mSpeachView, params);

		// 用于拦截事件
		pageView = new LinearLayout(context);
		// This is added after mSpeachView, so it lies above the overlay and covers the whole
		// content area.
		context.addContentView(pageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		mRefreshUIRunnable = new FRecorderRunnable(mWaveView, speechTipTextView);
		mRefreshUIRunnable.setPlayer(this);
		mHandler = new Handler(Looper.getMainLooper());

		File rootFile = getRootFile(context);
		mRecordFile = new File(rootFile.getAbsolutePath() + File.separator + "record.amr");
		isRecording = false;
	}

	public void startRecord() {
		mHandler.removeCallbacksAndMessages(null);
		pageView.setOnClickListener(this);
		mSpeachView.setVisibility(View.VISIBLE);
		cancelRecordTip(false);
		speechTipTextView.setText("手指上滑，取消发送");
		isRecording = false;
		try {
			if (mMediaRecorder == null)
				mMediaRecorder = new MediaRecorder();

			mMediaRecorder.reset();
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mMediaRecorder.setOutputFile(mRecordFile.getAbsolutePath());
			mMediaRecorder.prepare();
			mMediaRecorder.start();
			// Set only once start() has succeeded. The timer loop in run() exits at once while
			// this is false.
			isRecording = true;
		} catch (Exception e) {
			Toast.makeText(context, "录音失败", Toast.LENGTH_SHORT).show();
			pageView.setClickable(false);
			time = 0;
			// A failed start still calls onStopRecord, reporting 0 seconds, so the caller can
			// close its UI.
			ReleaseRecordPlayer();
			onStopRecord();
			return;
		}

		new Thread(this).start();
	}

	public void cancelRecordTip(boolean flag) {
		span_short.setVisibility(View.GONE);
		if (flag) {
			span_cancel.setVisibility(View.VISIBLE);
			span_is_speaking.setVisibility(View.GONE);
		} else {
			span_cancel.setVisibility(View.GONE);
			span_is_speaking.setVisibility(View.VISIBLE);
		}
	}

	public void stopRecord() {
		pageView.setClickable(false);
		StopRecordPlayer();
		if (time < minTime) {
			time = 0;
			Toast.makeText(context, "录音时间太短", Toast.LENGTH_SHORT).show();
			DelFile();
			onStopRecord();
			return;
		}
		onStopRecord();
	}

	/**
	 * FRecorderRunnable sets isOverTime after its own stopRecord(false) at the limit. The next
	 * call here is then swallowed once, so the callback fires only once per recording.
	 */
	public void stopRecord(boolean isCancel) {

		if (isOverTime) {
			isOverTime = false;
			return;
		}
		Log.e("Funs", "stopRecord");
		pageView.setClickable(false);
		StopRecordPlayer();
		// A cancel skips the minimum-length check and reports whatever time has built up.
		if (isCancel || time >= minTime) {
			onStopRecord();
		} else {
			span_is_speaking.setVisibility(View.GONE);
			span_short.setVisibility(View.VISIBLE);
			DelFile();
			// The too-short hint stays up for 500 ms. After that, 0 seconds is reported.
			mHandler.postDelayed(new Runnable() {
				public void run() {
					time = 0;
					onStopRecord();
				}
			}, 500);
		}
	}

	public void onDestory() {
		mHandler.removeCallbacksAndMessages(null);
		StopRecordPlayer();
		ReleaseRecordPlayer();
	}

	private void ReleaseRecordPlayer() {
		if (mMediaRecorder != null) {
			try {
				mMediaRecorder.reset();
				mMediaRecorder.release();
			} catch (Exception e) {
			}
			mMediaRecorder = null;
		}
	}

	private File getRootFile(Context context) {
		File externalFile = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		// Falls back to internal app storage when the external app directory is unavailable.
		if (externalFile == null || !externalFile.exists()) {
			externalFile = context.getFilesDir();
		}
		return externalFile;
	}

	/**
	 * Runs on the thread started in startRecord. time counts sleep ticks, not clock time, so it
	 * only approximates milliseconds elapsed. A UI refresh is posted on every tick, including one
	 * final pass after recording stops.
	 */
	public void run() {
		time = 0;
		while (isRecording) {
			try {
				Thread.sleep(100);
				// Checked again after the sleep, so the tick during which recording stopped is not
				// counted.
				if (isRecording) {
					time += 100;
				}
			} catch (Exception e) {
			}
			this.mRefreshUIRunnable.setCurrent(getVolumn());
			mHandler.post(mRefreshUIRunnable);
		}
	}

	private float getVolumn() {
		float volumn = 0;
		if (isRecording) {
			try {
				if (mMediaRecorder != null) {
					// getMaxAmplitude returns at most 32767, so this ranges from 0 to about 32.8.
					// For example, 16000 gives 16.
					volumn = (float) mMediaRecorder.getMaxAmplitude() / 1000f;

				}
			} catch (Exception e) {
			}
		}

		return volumn;
	}

	@Override
	public void onClick(View view) {
	}

	public void DelFile() {
		if (mRecordFile != null && mRecordFile.exists())
			mRecordFile.delete();
	}

	public File getRecordFile() {
		return mRecordFile;
	}

	private void StopRecordPlayer() {
		// stop() is only called on a recorder that actually started.
		if (isRecording && mMediaRecorder != null) {
			try {
				mMediaRecorder.stop();
			} catch (Exception ex) {
			}
		}
		isRecording = false;
	}

	private void onStopRecord() {
		if (mSpeachView != null) {
			mSpeachView.setVisibility(View.GONE);
		}
		if (mCallback != null) {
			// time is in milliseconds, so 3500 is reported as 3.5.
			mCallback.OnStopRecord(time / 1000f);
		}
	}

	public float getTime() {
		return time;
	}

	public void setTime(float time) {
		this.time = time;
	}

	public void setLimitTime(int limitTime) {
		this.limitTime = limitTime;
	}

}
