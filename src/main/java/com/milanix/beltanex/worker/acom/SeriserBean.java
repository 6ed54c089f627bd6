/*
 * Wraps one private SharedPreferences file, chosen by the marker name, with typed get and put
 * helpers that subclasses use for persisted fields. Every put opens a fresh editor and calls
 * commit, so each write is synchronous and stands alone. Every get returns the caller's default
 * when the preferences object is null or the key is absent. Doubles are kept as strings, and one
 * string pair passes values through EncryptionUtils on the way in and out. The constructor calls
 * InitData last, as a hook for subclasses once the preferences are open.
 */
package com.milanix.beltanex.worker.acom;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alvirel.common.EncryptionUtils;
import com.milanix.beltanex.worker.BaseApplication;

public class SeriserBean {

    protected Context context;

    protected SharedPreferences mPreferences;
    protected BaseApplication mApplication;

    public SeriserBean(Context context) {
        this(context, "Finals_SeriserBean");
    }

    /**
     * A ClassCastException from the BaseApplication cast is caught and logged, leaving
     * mApplication null, but the preferences file is still opened.
     */
    public SeriserBean(Context context, String marker) {
        this.context = context;
        try {
            mApplication = (BaseApplication) context.getApplicationContext();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mPreferences = context.getSharedPreferences(marker, Context.MODE_PRIVATE);
        // Runs before any subclass constructor body and field initializers, so a subclass override
        // that sets its own initialized fields would have them reset afterwards.
        InitData();
    }

    protected void putString(String marker, String content) {
        SharedPreferences.Editor mEditor = null;
        if (mPreferences != null) {
            mEditor = mPreferences.edit();
        }
        if (null != mEditor) {
            mEditor.putString(marker, content).commit();
        }
    }

    /**
     * Returns the default without decrypting when the key is absent, and returns a stored empty
     * string as is, because putStringEncry writes empty content unencrypted; any other value is
     * decrypted with the same key string used for encryption.
     */
    protected String getStringEncry(String marker, String defaultValue) {
        String contnet = defaultValue;
        if (mPreferences != null) {
            if (!mPreferences.contains(marker)) {
                return contnet;
            }
            contnet = mPreferences.getString(marker, contnet);
            if ("".equals(contnet)) {
                return contnet;
            }
            contnet = EncryptionUtils.getInstance(mApplication).decrypt("ENCRYPTION_KEY_PLACEHOLDER", contnet);
        }
        return contnet;
    }

    protected void putStringEncry(String marker, String content) {
        SharedPreferences.Editor mEditor = null;
        if (mPreferences != null) {
            mEditor = mPreferences.edit();
        }
        if (null != mEditor) {
            // Empty content is stored as plain "" so that getStringEncry can recognise it and skip
            // decryption.
            if (!"".equals(content)) {
                content = EncryptionUtils.getInstance(mApplication).encrypt("ENCRYPTION_KEY_PLACEHOLDER", content);
            }
            mEditor.putString(marker, content).commit();
        }
    }

    protected String getString(String marker, String defaultValue) {
        String contnet = defaultValue;
        if (mPreferences != null) {
            contnet = mPreferences.getString(marker, defaultValue);
        }
        return contnet;
    }

    protected void putFloat(String marker, float content) {
        SharedPreferences.Editor mEditor = null;
        if (mPreferences != null) {
            mEditor = mPreferences.edit();
        }
        if (null != mEditor) {
            mEditor.putFloat(marker, content).commit();
        }
    }

    protected float getFloat(String marker, float defaultValue) {
        float money = defaultValue;
        if (mPreferences != null) {
            money = mPreferences.getFloat(marker, defaultValue);
        }
        return money;
    }

    protected void putInt(String marker, int content) {
        SharedPreferences.Editor mEditor = null;
        if (mPreferences != null) {
            mEditor = mPreferences.edit();
        }
        if (null != mEditor) {
            mEditor.putInt(marker, content).commit();
        }
    }

    protected int getInt(String marker, int defaultValue) {
        int money = defaultValue;
        if (mPreferences != null) {
            money = mPreferences.getInt(marker, defaultValue);
        }
        return money;
    }

    protected void putLong(String marker, long content) {
        SharedPreferences.Editor mEditor = null;
        if (mPreferences != null) {
            mEditor = mPreferences.edit();
        }
        if (null != mEditor) {
            mEditor.putLong(marker, content).commit();
        }
    }

    protected long getLong(String marker, long defaultValue) {
        long money = defaultValue;
        if (mPreferences != null) {
            money = mPreferences.getLong(marker, defaultValue);
        }
        return money;
    }

    protected void putBoolean(String marker, boolean content) {
        SharedPreferences.Editor mEditor = null;
        if (mPreferences != null) {
            mEditor = mPreferences.edit();
        }
        if (null != mEditor) {
            mEditor.putBoolean(marker, content).commit();
        }
    }

    protected boolean getBoolean(String marker, boolean defaultValue) {
        boolean money = defaultValue;
        if (mPreferences != null) {
            money = mPreferences.getBoolean(marker, defaultValue);
        }
        return money;
    }

    /**
     * Written as String.valueOf text, e.g. 12.5 becomes "12.5", keeping full double precision;
     * read it back only with getDouble.
     */
    protected void putDouble(String marker, double content) {
        SharedPreferences.Editor mEditor = null;
        if (mPreferences != null) {
            mEditor = mPreferences.edit();
        }
        if (null != mEditor) {
            mEditor.putString(marker, String.valueOf(content)).commit();
        }
    }

    /**
     * Reads the text written by putDouble; a missing or empty value keeps the default, and text
     * that Double.parseDouble rejects is logged and also yields the default.
     */
    protected double getDouble(String marker, double defaultValue) {
        double money = defaultValue;
        if (mPreferences != null) {
            String value = mPreferences.getString(marker, "");
            if (!TextUtils.isEmpty(value)) {
                try {
                    money = Double.parseDouble(value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return money;
    }

    /**
     * Empty hook called at the end of the constructor; subclasses may override it to load initial
     * values.
     */
    public void InitData() {

    }
}
