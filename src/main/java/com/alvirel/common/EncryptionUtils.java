/*
 * Process-wide singleton that forwards encrypt and decrypt calls to a FinalsEncryUtils built from
 * the Context of the first getInstance call. Each call returns "" when that delegate is null;
 * otherwise it returns the delegate's result unchanged.
 */
package com.alvirel.common;

import android.content.Context;

/**
 * 加密解密算法类
 */
public class EncryptionUtils
{
	FinalsEncryUtils finalsEncryUtils;
	private static EncryptionUtils encryption = null;
	
	private EncryptionUtils(Context context)
	{
		finalsEncryUtils = new FinalsEncryUtils(context);
	}
	
	/**
	 * Synchronized so concurrent first calls create only one instance; Context arguments passed on
	 * later calls are ignored.
	 */
	public static synchronized EncryptionUtils getInstance(Context context)
	{
		if (encryption == null)
		{
			encryption = new EncryptionUtils(context);
		}

		return encryption;
	}

	public String encrypt(String content, String key)
	{
		String result = "";
		
		if(finalsEncryUtils == null)
		{
			return result;
		}
		
		result = finalsEncryUtils.encrypt(content, key);
		
		return result;
	}

	public String decrypt(String content, String key)
	{
		String result = "";

		if(finalsEncryUtils == null)
		{
			return result;
		}
		
		result = finalsEncryUtils.decrypt(content, key);
		
		return result;
	}
}
