/*
 * Encodes frames drawn onto an input Surface to H.264 with MediaCodec and muxes them into an
 * MPEG-4 file. Init builds the format, starts the encoder and opens the muxer. StartRecord spawns
 * a thread whose loop drains encoder output, starting the muxer on the first format change and
 * writing each sample to the single video track. release sets mQuit to end that loop; the loop's
 * finally then tears down encoder, muxer and Surface on the recording thread, while an outside
 * caller waits for it.
 */
package com.alvirel.screen.thread.util;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.alvirel.screen.thread.VideoRecordThread;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenVideoRecorder extends ScreenRecorder {
	private static final String MIME_TYPE = "video/avc"; // H.264 Advanced Video
	private static final int TIMEOUT_US = 10000;// 10毫秒超时

	// 关键帧间隔(秒)
	private static final int IFRAME_INTERVAL = 10;

	// surface是编码器的一个输入
	private Surface mSurface;

	// 退出标志
	private AtomicBoolean mQuit = new AtomicBoolean(false);
	// 缓存信息
	private MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
	// 编码器
	private MediaCodec mEncoder;
	// 混合器，生产mp4的文件
	private MediaMuxer mMuxer;

	/**
	 * Set once the muxer has its track and is started; a sample arriving earlier ends the loop
	 * with an exception, and a second format change throws.
	 */
	private boolean mMuxerStarted = false;

	// 视频轨道索引
	private int mVideoTrackIndex = -1;

	/**
	 * Thread running Start, created by StartRecord; release compares against it to decide between
	 * joining and tearing down directly.
	 */
	Thread currentThread;

	public ScreenVideoRecorder(VideoRecordThread.VideoParams videoParams) {
		super(videoParams);
	}

	@Override
	public void Init() {
		MediaFormat format = null;
		try {
			// 设置视频格式
			format = MediaFormat.createVideoFormat(MIME_TYPE,
					videoParams.getWidth(), videoParams.getHeight());
			// COLOR_FormatSurface makes the encoder take its input from createInputSurface rather
			// than from queued byte buffers.
			format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
					MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
			format.setInteger(MediaFormat.KEY_BIT_RATE, videoParams.getBitRate());
			format.setInteger(MediaFormat.KEY_FRAME_RATE, videoParams.getFrame());
			format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL,
					IFRAME_INTERVAL);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (format != null) {
			try {
				// 创建编码器
				mEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
				mEncoder.configure(format, null, null,
						MediaCodec.CONFIGURE_FLAG_ENCODE);

				// 获取编码器的输入surface
				mSurface = mEncoder.createInputSurface();

				// The input Surface was taken after configure and before start, the only point
				// where the codec allows it.
				mEncoder.start();

				// The muxer is only opened here; it starts later in resetOutputFormat, once the
				// encoder reports its real output format.
				mMuxer = new MediaMuxer(videoParams.getDstPath(),
						MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

			} catch (Exception e) {
				e.printStackTrace();
				// currentThread is still null at this point, so release tears everything down at
				// once.
				release();
			}
		}
	}

	@Override
	public void StartRecord() {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				Start();
			}
		};
		currentThread = new Thread(runnable);
		currentThread.start();
	}

	@Override
	public Surface getSureface() {
		return mSurface;
	}

	/** -------------内部函数------------- **/
	private void Start() {
		try {
			int result = 0;
			// Each pass waits up to TIMEOUT_US for output and sleeps another 10 ms on a timeout;
			// the loop ends when release sets mQuit or an exception escapes, and either way
			// finally runs release on this thread.
			while (!mQuit.get()) {
				if (mEncoder != null) {
					result = mEncoder.dequeueOutputBuffer(mBufferInfo,
							TIMEOUT_US);
					Log.i("Finals", "dequeue output buffer index=" + result);
				}

				if (result == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
					resetOutputFormat();
				} else if (result == MediaCodec.INFO_TRY_AGAIN_LATER) {
					Log.d("Finals", "retrieving buffers time out!");
					try {
						// wait 10ms
						Thread.sleep(10);
					} catch (Exception e) {
					}
				} else if (result >= 0) {
					if (!mMuxerStarted) {
						throw new IllegalStateException(
								"MediaMuxer dose not call addTrack(format) ");
					}

					encodeToVideoTrack(result);

					if (mEncoder != null) {
						// Each output buffer index must go back to the codec after writing, or the
						// encoder runs out of buffers and stalls; false means nothing is rendered.
						mEncoder.releaseOutputBuffer(result, false);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			release();
		}
	}

	private void resetOutputFormat() {
		// 添加track后不应该再调用此函数
		if (mMuxerStarted) {
			throw new IllegalStateException("output format already changed!");
		}

		MediaFormat newFormat = null;
		if (mEncoder != null) {
			newFormat = mEncoder.getOutputFormat();
		}

		if (newFormat != null) {
			Log.i("Finals", "output format changed.\n new format: "
					+ newFormat.toString());
		}

		// addTrack must precede start, and the returned index is used by every writeSampleData
		// call.
		if (mMuxer != null && newFormat != null) {
			mVideoTrackIndex = mMuxer.addTrack(newFormat);
		}

		if (mMuxer != null) {
			mMuxer.start();
			mMuxerStarted = true;
		}
		Log.i("Finals", "started media muxer, videoIndex=" + mVideoTrackIndex);
	}

	// 写入视频编码数据
	private void encodeToVideoTrack(int index) {
		ByteBuffer encodedData = null;
		if (mEncoder != null) {
			encodedData = mEncoder.getOutputBuffer(index);
		}
		// Codec-config data is dropped by zeroing its size, since the output format added as the
		// track already carries it.
		if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
			Log.d("Finals", "ignoring BUFFER_FLAG_CODEC_CONFIG");
			mBufferInfo.size = 0;
		}

		if (mBufferInfo.size == 0) {
			Log.d("Finals", "info.size == 0, drop it.");
			encodedData = null;
		} else {
			Log.d("Finals",
					"got buffer, info: size=" + mBufferInfo.size
							+ ", presentationTimeUs="
							+ mBufferInfo.presentationTimeUs + ", offset="
							+ mBufferInfo.offset);
		}
		// The buffer window is narrowed to the sample: with offset 0 and size 4096, position 0 and
		// limit 4096 hand exactly those bytes to the muxer.
		if (encodedData != null) {
			((Buffer) encodedData).position(mBufferInfo.offset);
			((Buffer) encodedData).limit(mBufferInfo.offset + mBufferInfo.size);
			if (mMuxer != null) {
				mMuxer.writeSampleData(mVideoTrackIndex, encodedData,
						mBufferInfo);
			}
			Log.i("Finals", "sent " + mBufferInfo.size + " bytes to muxer...");
		}
	}

	@Override
	public void release() {
		// Setting mQuit first lets the loop stop at its next check, even if the interrupt arrives
		// outside the sleep.
		mQuit.set(true);

		if (currentThread != null) {
			currentThread.interrupt();
			// The recording thread tears everything down itself when its loop ends; waiting for it
			// leaves the file finished before the finish callback is posted.
			if (currentThread != Thread.currentThread()) {
				try {
					currentThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Returning here leaves teardown to the recording thread, whose own release call
				// in its finally reaches the cleanup below.
				return;
			}
		}
		// The encoder stops first so no more samples arrive, the muxer stop then finishes the
		// file, and the Surface goes last.
		onEncoderDestory();
		onMuxerDestory();
		onSurfaceDestory();
	}

	private void onEncoderDestory() {
		if (mEncoder != null) {
			try {
				mEncoder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				mEncoder.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mEncoder = null;
		}
	}

	private void onMuxerDestory() {
		if (mMuxer != null) {
			try {
				// stop throws if the muxer never started; release is still attempted afterwards.
				mMuxer.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				mMuxer.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mMuxer = null;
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
}
