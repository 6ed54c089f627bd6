/*
 * Routes command Intents to text-to-speech, three short sound clips and the default notification
 * sound. onCreate must run before DoFunction: it picks the speech engine, loads the clips into one
 * shared SoundPool and hooks call-state changes so speech pauses during calls. DoFunction reads
 * the integer "Type" extra and calls the matching play, stop, pause or resume method. onDestroy
 * releases the engines, clips, player, pool and listener in turn.
 */
package com.alvirel.service;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;

import com.alvirel.tts.BaiduTTS;
import com.alvirel.tts.BaseTTS;
import com.alvirel.tts.FSpeechError;
import com.alvirel.tts.SynthesizerListener;
import com.alvirel.tts.XunfeiTTS;
import com.alvirel.util.FBaiduTTS;
import com.milanix.beltanex.lib.util.TelePhoneListener;
import com.milanix.beltanex.lib.util.Utility;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.NewOrderMessage;
import com.milanix.beltanex.worker.R;

public class SpeakTextUtil {
    /**
     * Both engine fields are created lazily and kept for reuse; mTts points at whichever one the
     * configured mode selects.
     */
    BaiduTTS mBaiduTTS = null;
    XunfeiTTS mXunfeiTTS = null;
    BaseTTS mTts = null;
    BaseApplication mApplication;
    SoundPool soundPool;
    NewOrderMessage newOrderMessage = null;
    NewOrderMessage dingdongMessage = null;
    NewOrderMessage MoneyInBagAudio = null;
    TelePhoneListener telePhoneListener = null;
    MediaPlayer mediaPlayer;

    Context context;

    public SpeakTextUtil(Context context) {
        this.context = context;
        mApplication = Utility.getBaseApplication(this.context);
    }

    public void onCreate() {
        InitBaiduTTS();
        InitNewOrderMessage();
        InitDingMessage();
        InitMoneyMessage();
        InitTelphoneListener();
    }

    public void DoFunction(Intent intent) {
        // A missing "Type" extra gives 0, which, like any unlisted value, falls to default and
        // does nothing.
        int type = intent.getIntExtra("Type", 0);
        switch (type) {
            case 17:
                SpeakText(intent);
                break;
            case 18:
                StopSpeakText();
                break;
            case 19:
                PauseSpeakText();
                break;
            case 20:
                ResumeSpeakText();
                break;
            case 21:
                PlayNewOrderMessage();
                break;
            case 22:
                StopPlayNewOrderMessage();
                break;
            case 23:
                PlayDingMessage();
                break;
            case 24:
                StopPlayDingMessage();
                break;
            case 25:
                PlayFinalsChatNotification();
                break;
            case 29:
                PlayMoneyMessage();
                break;
            case 30:
                StopPlayMoneyMessage();
                break;
            default:
                break;
        }
    }

    private void InitBaiduTTS() {
        // Mode 1 selects the mXunfeiTTS engine and any other value selects FBaiduTTS; each is
        // built only on its first selection, so switching modes back and forth reuses the earlier
        // instance.
        if (mApplication.getBaseSystemConfig().getOutTTSMode() == 1) {
            if (mXunfeiTTS == null) {
                XunfeiTTS.InitXunfei(context.getApplicationContext(), "YOUR_XUNFEI_APPID");
                // 注意：此（）中的参数，请用自己的编码Id
                mXunfeiTTS = new XunfeiTTS(context);
                mXunfeiTTS.Init();
            }
            mTts = mXunfeiTTS;
        } else {
            if (mBaiduTTS == null) {
                mBaiduTTS = new FBaiduTTS(context);
            }
            mTts = mBaiduTTS;
        }
    }

    private BaseTTS getBaiduTTS() {
        // While speech is in progress the current engine is returned untouched, so a mode change
        // only takes effect for the next utterance; otherwise selection runs again against the
        // current config.
        if (mTts != null && mTts.isSpeaking()) {
            return mTts;
        } else {
            InitBaiduTTS();
        }
        return mTts;
    }

    private void PauseSpeakText() {
        // The mTts check keeps pause from building an engine before onCreate or after onDestroy
        // has cleared it.
        if (mTts != null && getBaiduTTS().isSpeaking()) {
            getBaiduTTS().Pause();
        }
    }

    private void ResumeSpeakText() {
        // Resume only acts on an existing engine that reports being paused, for example when the
        // call listener reports state 0.
        if (mTts != null && getBaiduTTS().isPause()) {
            getBaiduTTS().Resume();
        }
    }

    SynthesizerListener synthesizerListener;
    private void SpeakText(Intent intent) {
        String str = intent.getStringExtra("Text");
        // The listener is built once and reused for every utterance; only its error and finish
        // callbacks do anything.
        if (synthesizerListener == null) {
            synthesizerListener = new SynthesizerListener() {
                @Override
                public void onSpeechStart(BaseTTS tts) {
                }
                @Override
                public void onSpeechProgressChanged(BaseTTS tts, int progress) {
                }
                @Override
                public void onSpeechPause(BaseTTS tts) {
                }
                @Override
                public void onSpeakResume(BaseTTS tts) {
                }
                @Override
                public void onError(BaseTTS tts, FSpeechError error) {
                    // errorCode stays 0 when no error object arrives, so the toast then shows code
                    // 0.
                    int errorCode = 0;
                    if (error != null) {
                        errorCode = error.getErrorCode();
                    }
                    Utility.toastGolbalMsg(SpeakTextUtil.this.context, "语音播放出错了，错误码(" + errorCode
                            + ")");
                }
                @Override
                public void onSpeechFinish(BaseTTS tts) {
                    if (SpeakTextUtil.this.mApplication != null) {
                        SpeakTextUtil.this.mApplication.onSpeechFinish();
                    }
                }
                @Override
                public void onCancel(BaseTTS tts) {
                }
            };
        }
        // Unlike pause, resume and stop, this path has no mTts check, so it creates an engine on
        // demand.
        getBaiduTTS().startSpeaking(str, synthesizerListener);
    }

    private void StopSpeakText() {
        if (mTts != null) {
            getBaiduTTS().stopSpeaking();
        }
    }

    private void ReleaseBaiduTTS() {
        try {
            // Both engines are destroyed, not only the active one, and a failure in one does not
            // stop the other from being released.
            if (mBaiduTTS != null) {
                mBaiduTTS.onDestory();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        mBaiduTTS = null;

        try {
            if (mXunfeiTTS != null) {
                mXunfeiTTS.onDestory();
            }
        } catch (Exception exp) {
        }
        // Called even when the mXunfeiTTS engine was never created.
        XunfeiTTS.UnInstallUtility();
        mXunfeiTTS = null;
        mTts = null;
    }

    private void InitNewOrderMessage() {
        // All three clips share the pool from getSoundPool, whose load-complete listener forwards
        // to each of them.
        newOrderMessage = new NewOrderMessage(R.raw.new_order, getSoundPool());
    }

    public void PlayNewOrderMessage() {
        if (newOrderMessage != null) {
            newOrderMessage.PlayPool(context, true);
        }
    }

    public void StopPlayNewOrderMessage() {
        if (newOrderMessage != null) {
            newOrderMessage.StopPlayPool();
        }
    }

    public boolean isPlayNewOrderMessage() {
        // Reports false before onCreate or after the clip is released.
        if (newOrderMessage == null) {
            return false;
        }
        return newOrderMessage.isPlay();
    }

    public void ReleaseNewOrderMessage() {
        if (newOrderMessage != null) {
            // Nulling the field after ReleasePool turns later play and stop calls into no-ops.
            newOrderMessage.ReleasePool();
            newOrderMessage = null;
        }
    }

    private void InitDingMessage() {
        dingdongMessage = new NewOrderMessage(R.raw.ding, getSoundPool());
    }

    public void PlayDingMessage() {
        if (dingdongMessage != null) {
            dingdongMessage.PlayPool(context, false);
        }
    }

    public void StopPlayDingMessage() {
        if (dingdongMessage != null) {
            dingdongMessage.StopPlayPool();
        }
    }

    public void ReleaseDingMessage() {
        if (dingdongMessage != null) {
            dingdongMessage.ReleasePool();
            dingdongMessage = null;
        }
    }

    private void InitMoneyMessage() {
        MoneyInBagAudio = new NewOrderMessage(R.raw.money_in_bag, getSoundPool());
    }

    public void PlayMoneyMessage() {
        // The money clip is skipped while the order dialog is showing, as reported by
        // getSpeakOrderUtils.
        if (mApplication.getSpeakOrderUtils().isShowOrderDialog()) {
            return;
        }

        if (MoneyInBagAudio != null) {
            MoneyInBagAudio.PlayPool(context, false);
        }
    }

    private void StopPlayMoneyMessage() {
        if (MoneyInBagAudio != null) {
            MoneyInBagAudio.StopPlayPool();
        }
    }

    private void ReleaseMoneyMessage() {
        if (MoneyInBagAudio != null) {
            MoneyInBagAudio.ReleasePool();
            MoneyInBagAudio = null;
        }
    }

    private void PlayFinalsChatNotification() {
        Uri uri = null;
        try {
            // If the lookup fails or no default notification sound is set, uri stays null and
            // nothing plays.
            uri = RingtoneManager.getActualDefaultRingtoneUri(context,
                    RingtoneManager.TYPE_NOTIFICATION);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        if (uri != null) {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            } else {
                // A request that arrives while the previous notification is still sounding is
                // dropped instead of restarting it.
                if (mediaPlayer.isPlaying()) {
                    return;
                }
                // reset returns the player to the idle state, which setDataSource requires on a
                // reused player.
                mediaPlayer.reset();
            }

            try {
                mediaPlayer.setDataSource(context, uri);
                // prepare is synchronous, so this blocks the calling thread until the sound is
                // ready.
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    }

    private void ReleaseFinalsChatNotification() {
        if (mediaPlayer != null) {
            try {
                // stop is only called while playing; release covers every other state.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            } catch (Exception exp) {
                exp.printStackTrace();
            }
            mediaPlayer = null;
        }
    }

    private void InitTelphoneListener() {
        telePhoneListener = new TelePhoneListener(context);
        telePhoneListener.Init();
        // The listener is attached after Init and stays in place until ReleaseTelphoneListener
        // calls onDestroy.
        TelePhoneListener.CallStateChageListener listener = new TelePhoneListener.CallStateChageListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // 空闲时恢复播报，其他通话状态暂停播报
                switch (state) {
                    case 0:
                        ResumeSpeakText();
                        break;

                    // States 1 to 3 all pause; values outside 0 to 3 are ignored.
                    case 1:
                        PauseSpeakText();
                        break;

                    case 2:
                        PauseSpeakText();
                        break;

                    case 3:
                        PauseSpeakText();
                        break;
                    default:
                        break;
                }
            }

        };
        telePhoneListener.setStateListener(listener);
    }

    private void ReleaseTelphoneListener() {
        if (telePhoneListener != null) {
            telePhoneListener.onDestroy();
            telePhoneListener = null;
        }
    }

    private SoundPool getSoundPool() {
        // The pool is built once and then shared; if building throws, null is returned and the
        // next call tries again.
        if (soundPool == null) {
            try {
                if (Build.VERSION.SDK_INT >= 21) {
                    SoundPool.Builder builder = new SoundPool.Builder();
                    // At most three clips play at once, and both API paths use the music stream.
                    builder.setMaxStreams(3);
                    AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                    attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                    builder.setAudioAttributes(attrBuilder.build());
                    soundPool = builder.build();
                } else {
                    // Before API 21 the legacy constructor takes the same stream count and stream
                    // type.
                    soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 5);
                }
                SoundPool.OnLoadCompleteListener onLoadCompleteListener = new SoundPool.OnLoadCompleteListener() {

                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        // Every completed load is offered to all three clip objects with the same
                        // sample id, whichever clip it belongs to.
                        if (newOrderMessage != null) {
                            newOrderMessage.onLoadCompleted(sampleId);
                        }
                        if (dingdongMessage != null) {
                            dingdongMessage.onLoadCompleted(sampleId);
                        }

                        if (MoneyInBagAudio != null) {
                            MoneyInBagAudio.onLoadCompleted(sampleId);
                        }
                    }
                };
                soundPool.setOnLoadCompleteListener(onLoadCompleteListener);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        return soundPool;
    }

    private void ReleaseSoundPool() {
        if (soundPool != null) {
            try {
                soundPool.release();
            } catch (Exception exp) {
                exp.printStackTrace();
            }
            soundPool = null;
        }
    }

    public void onDestroy() {
        // Clip objects are released before the pool they use, and the call-state listener goes
        // last; afterwards the play and stop calls on the clips do nothing.
        ReleaseBaiduTTS();
        ReleaseDingMessage();
        ReleaseNewOrderMessage();
        ReleaseMoneyMessage();
        ReleaseFinalsChatNotification();
        ReleaseSoundPool();
        ReleaseTelphoneListener();
    }
}
