/*
 * Wraps one private SharedPreferences file as a base class whose protected typed getters and
 * setters let subclasses keep settings by key. Each setter opens its own editor and commits at
 * once, so every call is a separate synchronous write. Each getter returns the caller's default
 * when the key is absent, and the numeric and boolean getters also do so when the read throws.
 * Strings may be stored encrypted through EncryptionUtils, doubles are kept as decimal text, and
 * Clean empties the file.
 */
package com.alvirel.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SeriserBean {
	private static final String DeFault_FileName = "Finals_SeriserBean";

	/**
	 * The same constant goes to both encrypt and decrypt, so changing it means values already
	 * stored are decrypted with a different key than they were encrypted with.
	 */
	private static final String ENCRYPT_KEY = "YOUR_AES_KEY_HERE";

	protected Context context;
	SharedPreferences mPreferences;

	public  SeriserBean(Context context) {
		this(context, DeFault_FileName);
	}

	/**
	 * InitData runs last, after mPreferences is set, so an override can read stored values; as
	 * with any call from a constructor, it runs before the subclass's own field initializers.
	 */
	public SeriserBean(Context context, String FileName) {
		this.context = context.getApplicationContext();
		mPreferences = context.getSharedPreferences(FileName,
				Context.MODE_PRIVATE);
		InitData();
	}

	public void InitData() {

	}

	protected void putString(String key, String va) {
		SharedPreferences.Editor edit = null;
		if(mPreferences!=null){
			edit = mPreferences.edit();
		}
		if (edit != null) {
			edit.putString(key, va).commit();
		}
	}

	protected String getString(String key, String defaultValue) {
		String result = defaultValue;
		if(mPreferences!=null){
			result = mPreferences.getString(key, defaultValue);
		}
		return result;
	}

	/**
	 * 解密
	 **/
	protected String getStringEncry(String key, String defaultValue) {
		String result = defaultValue;
		if(mPreferences!=null){
			result = mPreferences.getString(key, null);
			// A stored empty string comes back as it is. A missing key returns defaultValue
			// without decrypting.
			if(result == null){
				result = defaultValue;
			}else if(!"".equals(result)){
				result = EncryptionUtils.getInstance(context).decrypt(ENCRYPT_KEY,result);
			}
		}
		return result;
	}

	/**
	 * 加密
	 **/
	protected void putStringEncry(String key, String va) {
		SharedPreferences.Editor edit = null;
		if (mPreferences!=null) {
			edit = mPreferences.edit();
		}
		if (edit != null) {
			// Empty strings are stored as plain text so that the empty check on the read side
			// matches them.
			if(!"".equals(va)){
				va = EncryptionUtils.getInstance(context).encrypt(ENCRYPT_KEY, va);
			}
			edit.putString(key, va).commit();
		}
	}

	protected void putFloat(String key, float va) {
		SharedPreferences.Editor edit = null;
		if (mPreferences != null) {
			edit = mPreferences.edit();
		}
		if (edit != null) {
			edit.putFloat(key, va).commit();
		}
	}

	protected float getFloat(String key, float defaultValue) {
		float result = defaultValue;
		if (mPreferences != null) {
			// SharedPreferences throws ClassCastException when the key holds another type; it is
			// caught here, so reading a key written by putInt returns defaultValue.
			try {
				result = mPreferences.getFloat(key, defaultValue);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	protected void putInt(String key, int va) {
		SharedPreferences.Editor edit = null;
		if (mPreferences != null) {
			edit = mPreferences.edit();
		}
		if (edit != null) {
			edit.putInt(key, va).commit();
		}
	}

	protected int getInt(String key, int defaultValue) {
		int result = defaultValue;
		if (mPreferences != null) {
			try {
				result = mPreferences.getInt(key, defaultValue);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	protected void putLong(String key, long va) {
		SharedPreferences.Editor edit = null;
		if (mPreferences != null) {
			edit = mPreferences.edit();
		}
		if (edit != null) {
			edit.putLong(key, va).commit();
		}
	}

	protected long getLong(String key, long defaultValue) {
		long result = defaultValue;
		if (mPreferences != null) {
			try {
				result = mPreferences.getLong(key, defaultValue);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	protected void putBoolean(String key, boolean va) {
		SharedPreferences.Editor edit = null;
		if (mPreferences != null) {
			edit = mPreferences.edit();
		}
		if (edit != null) {
			edit.putBoolean(key, va).commit();
		}
	}

	protected boolean getBoolean(String key, boolean defaultValue) {
		boolean result = defaultValue;
		if (mPreferences != null) {
			try {
				result = mPreferences.getBoolean(key, defaultValue);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	protected void putDouble(String key, double va) {
		SharedPreferences.Editor edit = null;
		if (mPreferences != null) {
			edit = mPreferences.edit();
		}
		if (edit != null) {
			// SharedPreferences has no double type, so 3.5 is written as the string 3.5 and parsed
			// back by getDouble.
			edit.putString(key, String.valueOf(va)).commit();
		}
	}

	protected double getDouble(String key, double defaultValue) {
		double result = defaultValue;
		if (mPreferences != null) {
			String str = mPreferences.getString(key, "");
			// A missing key reads as empty and keeps defaultValue; text that is not a number, such
			// as abc, throws NumberFormatException, which is printed before defaultValue is
			// returned.
			if(!TextUtils.isEmpty(str)){
				try {
					result = Double.parseDouble(str);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public void Clean() {
		SharedPreferences.Editor edit = null;
		if (mPreferences != null) {
			edit = mPreferences.edit();
		}
		if (edit != null) {
			// Removes every key in the file, encrypted or not, in a single commit.
			edit.clear().commit();
		}
	}

}
