/*
 * Turns a view into a press-and-hold voice recording button. Touching down asks for the audio
 * recording permission, and the permission callback starts recording only while the finger is
 * still down. Lifting stops the recorder, and it cancels when the finger ends more than 200 pixels
 * from the view's top edge. A SpeechTipsView overlay appears when recording starts, changes state
 * while the finger moves, and is removed when the recorder reports stop, error or cancel. Recorder
 * events update the overlay first and then go to the listener set by setOnCompleteRecord, and the
 * host must pass permission results through onRequestPermissionsResult.
 */
package com.alvirel.record.v2;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.alvirel.common.PermissionUtils;

public class FRecordUtils implements View.OnTouchListener {


    SpeechTipsView mSpeechTipsView;

    Activity context;


    PermissionUtils permissionUtils;

    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; the permission callback reads
     * it, so a grant that arrives after the finger is lifted does not start a recording.
     */
    boolean isStartRecord = false;

    /**
     * Passed to CheckPermission with the request; it is null when the two-argument constructor is
     * used.
     */
    Fragment fragment;

    FMediaRecorder mMediaRecorder;

    /**
     * Path handed to startRecord; it stays null until setRecordFile is called.
     */
    String recordFile;
    /**
     * Outside listener, read again at each event, so it can be set before or after the recorder
     * starts.
     */
    FMediaRecorder.OnCompleteRecord mCompleteRecord;

    public FRecordUtils(Activity activity, FMediaRecorder mMediaRecorder) {
        this(activity, mMediaRecorder, null);
    }

    public FRecordUtils(Activity activity, FMediaRecorder mMediaRecorder, Fragment fragment) {
        context = activity;
        this.mMediaRecorder = mMediaRecorder;
        this.fragment = fragment;

        // Wraps the outside listener so the overlay is updated first; the null checks let events
        // arrive before setOnCompleteRecord has been called.
        FMediaRecorder.OnCompleteRecord completeRecord = new FMediaRecorder.OnCompleteRecord() {
            @Override
            public void onStartRecord() {
                if (mCompleteRecord != null)
                    mCompleteRecord.onStartRecord();
            }

            @Override
            public void onUpdateVolume(float Volume, long preTime, long maxTime) {
                if (mSpeechTipsView != null) {
                    // The volume goes straight to UpdateWave, which scales the wave bar's height
                    // by it.
                    mSpeechTipsView.UpdateWave(Volume);
                }
                if (mCompleteRecord != null)
                    mCompleteRecord.onUpdateVolume(Volume, preTime, maxTime);
            }

            @Override
            public void OnStopRecord(float time, boolean cancel, String path) {
                // State -1 hides every state panel and detaches the overlay from its parent.
                if (mSpeechTipsView != null)
                    mSpeechTipsView.setState(-1);
                if (mCompleteRecord != null)
                    mCompleteRecord.OnStopRecord(time, cancel, path);
            }

            @Override
            public void onError(String error) {
                if (mSpeechTipsView != null) {
                    mSpeechTipsView.setState(-1);
                }
                if (mCompleteRecord != null)
                    mCompleteRecord.onError(error);
            }

            @Override
            public void onCancel() {
                if (mSpeechTipsView != null) {
                    mSpeechTipsView.setState(-1);
                }
                if (mCompleteRecord != null)
                    mCompleteRecord.onCancel();
            }
        };
        this.mMediaRecorder.setOnCompleteRecord(completeRecord);



        mSpeechTipsView = new SpeechTipsView(context);

        permissionUtils = new PermissionUtils(context);
        final PermissionUtils.onPermissionCallback mPermissionCallback = new PermissionUtils.onPermissionCallback() {
            @Override
            public void onCallback(boolean result) {
                // Recording starts only when the permission was granted and the finger is still
                // down.
                if (result && isStartRecord)
                    RecordAudio();
            }
        };
        permissionUtils.setOnPermissionCallback(mPermissionCallback);

    }


    public void AttachToView(View v) {
        if (v != null) {
            v.setOnTouchListener(this);
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                event.getY();
                isStartRecord = true;
                if (permissionUtils != null) {
                    // Recording is not started here; it waits for the permission callback set up
                    // in the constructor.
                    permissionUtils.CheckPermission(
                            1
                            , new String[]{Manifest.permission.RECORD_AUDIO}, fragment);
                }
                v.setSelected(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isStartRecord = false;
                // moving more than 200px away from the top edge cancels the recording
                final boolean isCance = Math.abs(event.getY() - 0.0F) > 200;
                // A lift inside the 200-pixel band on a take the recorder reports as too short
                // shows state 2 before the stop.
                if (!isCance && mMediaRecorder.isShortTime()) {
                    mSpeechTipsView.setState(2);
                }
                if (mMediaRecorder != null) {
                    // isCance tells the recorder whether to discard the take; for example, a lift
                    // at y = -250 gives 250 > 200, so it is true, while y = -150 keeps the take.
                    mMediaRecorder.stopRecordPlayer(isCance);
                }
                v.setSelected(false);
                break;
            case MotionEvent.ACTION_MOVE:

                // This applies only while recording: beyond 200 pixels it shows state 1, otherwise
                // state 0, using the same test as the cancel decision on lift.
                if (mMediaRecorder != null && mMediaRecorder.isRecording()) {
                    if (Math.abs(event.getY() - 0.0F) > 200) {
                        if (mSpeechTipsView != null) {
                            mSpeechTipsView.setState(1);
                        }
                    } else {
                        if (mSpeechTipsView != null) {
                            mSpeechTipsView.setState(0);
                        }
                    }
                }
                break;
        }


        // Consuming every event keeps the MOVE and UP events of the gesture coming to this
        // listener.
        return true;
    }



    /**
     * Called only from the permission callback; it shows the overlay in state 0 with the slide-up
     * hint, then records to getRecordFile().
     */
    private void RecordAudio() {
        if (mSpeechTipsView != null) {
            mSpeechTipsView.ShowInWindow();
            mSpeechTipsView.setState(0);
            mSpeechTipsView.updateTips("手指上滑，取消发送");
        }
        if (mMediaRecorder != null) {
            mMediaRecorder.startRecord(getRecordFile());
        }
    }

    public void setRecordFile(String recordFile) {
        this.recordFile = recordFile;
    }

    public String getRecordFile() {
        return recordFile;
    }

    /**
     * Passes the system result on so PermissionUtils can report it through the callback that
     * starts recording.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionUtils != null) {
            permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }



    public void setOnCompleteRecord(FMediaRecorder.OnCompleteRecord onCompleteRecord) {
        mCompleteRecord = onCompleteRecord;
    }
}
