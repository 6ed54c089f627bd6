/*
 * Plays one sound resource through a SoundPool supplied by the caller and tracks its state in
 * flags. PlayPool loads the resource the first time, then starts a looping or one-shot stream and
 * remembers its streamID for StopPlayPool. SoundPool loads in the background, so a play can be
 * requested before the sound is ready. onLoadCompleted lets the owner restart playback once the
 * matching sound id has loaded while isPlay is still set. ReleasePool unloads the sound.
 */
package com.milanix.beltanex.worker;

import android.content.Context;
import android.media.SoundPool;

public class NewOrderMessage {
    int ResouceID;
    int audioID; // 资源的ID
    boolean isInit; // 是否已调用load
    boolean isLoop;
    boolean isPlay; // 是否Play
    SoundPool mPool;
    /**
     * -1 until the first play; StopPlayPool passes the last value to SoundPool.stop.
     */
    int streamID;


    public NewOrderMessage(int resourse, SoundPool sp) {
        this.isInit = false;
        this.audioID = 0;
        this.streamID = -1;
        this.isPlay = false;
        this.ResouceID = resourse;
        this.mPool = sp;
    }


    public void PlayPool(Context context, boolean isLoop) {
        this.isLoop = isLoop;
        if (!this.isInit) { // 之前状态不是初始化状态
            InitPool(context);
        }
        StartPlay(isLoop);
    }


    /**
     * Stops this object's previous stream first, so one instance never has two streams running.
     */
    private void StartPlay(boolean isLoop) { // 其它语音正在播放则先停止
        if (this.isPlay) {
            StopPlayPool();
        }
        this.isPlay = true;
        if (this.mPool != null) {
            try {
                if (isLoop) {
                    // A loop count of -1 makes SoundPool repeat until stopped; 0 plays once. Both
                    // channels use full volume, priority 0 and normal rate.
                    this.streamID = this.mPool.play(this.audioID, 1.0f, 1.0f, 0, -1, 1.0f);
                } else {
                    this.streamID = this.mPool.play(this.audioID, 1.0f, 1.0f, 0, 0, 1.0f);
                }
            } catch (Exception e) {
                // A throwing play clears isPlay, so onLoadCompleted will not retry it.
                this.isPlay = false;
                e.printStackTrace();
            }
        } else {
            this.isPlay = false;
        }
    }


    private void InitPool(Context context) {
        if (this.mPool != null) {
            try {
                this.audioID = this.mPool.load(context, this.ResouceID, 1);
                // isInit is set only when load does not throw, so a failed load is retried on the
                // next PlayPool.
                this.isInit = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    public void StopPlayPool() {
        this.isPlay = false;
        if (this.mPool != null) {
            try {
                this.mPool.stop(this.streamID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public boolean isPlay() {
        return this.isPlay;
    }


    public void ReleasePool() {
        if (this.mPool != null) {
            try {
                this.mPool.unload(this.audioID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void onLoadCompleted(int soundId) {
        // 加载完成后重新播放
        if (this.audioID == soundId && this.isPlay) {
            // Replays only when the loaded id matches this sound and a play is still pending,
            // which covers a play issued before loading finished.
            StartPlay(this.isLoop);
        }
    }
}
