package com.milanix.beltanex.lib.util;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Follows the phone's call state (TelephonyManager.CALL_STATE_*); isIncall is true while a call rings or runs.
 */
public class TelePhoneListener {

    public static boolean isIncall = false;

    public interface CallStateChageListener {
        void onCallStateChanged(int state, String incomingNumber);
    }

    private final Context mContext;
    private CallStateChageListener mStateListener;
    private PhoneStateListener mPhoneStateListener;

    public TelePhoneListener(Context context) {
        mContext = context.getApplicationContext();
    }

    public void Init() {
        mPhoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                isIncall = state != TelephonyManager.CALL_STATE_IDLE;
                if (mStateListener != null) {
                    mStateListener.onCallStateChanged(state, phoneNumber);
                }
            }
        };
        listen(PhoneStateListener.LISTEN_CALL_STATE);
    }

    private void listen(int events) {
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            tm.listen(mPhoneStateListener, events);
        } catch (Exception e) {
            // no phone permission: calls are not followed
            e.printStackTrace();
        }
    }

    public void setStateListener(CallStateChageListener listener) {
        mStateListener = listener;
    }

    public void onDestroy() {
        mStateListener = null;
        if (mPhoneStateListener != null) {
            listen(PhoneStateListener.LISTEN_NONE);
            mPhoneStateListener = null;
        }
    }
}
