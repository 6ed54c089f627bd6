package com.alvirel.common.xtuan;

import android.util.Base64;

import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class XTuanEncryUtils {

	public static byte[] encryptDES(byte[] bb, String key) {
		try {
			Key k = new SecretKeySpec(getKey(key), "DES");
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, k);
			return cipher.doFinal(bb);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] decryptDES(byte[] bb, String key) {
		try {
			Key k = new SecretKeySpec(getKey(key), "DES");
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, k);
			return cipher.doFinal(bb);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
   
	private static byte[] getKey(String key) {
		byte[] keyByte = key.getBytes();
		byte[] byteTemp = new byte[8];
		for (int i = 0; i < byteTemp.length && i < keyByte.length; i++) {
			byteTemp[i] = keyByte[i];
		}
		Key newKey = new SecretKeySpec(byteTemp, "DES");
		return newKey.getEncoded();
	}
	
	public static String encryptRSA(String str, String key) throws Exception {
		PrivateKey privateKey = getPrivateKey(key);
		return encryptRSA(str, privateKey);
	}

	private static String encryptRSA(String str, PrivateKey key) throws Exception {
            String noce = "";
			try {
				Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
				cipher.init(Cipher.DECRYPT_MODE, key);
				byte[] btTeSher = Base64Decode(str.getBytes());
				byte[] mm = cipher.doFinal(btTeSher);
				noce = new String(mm, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
			return noce;
	}

	private static PrivateKey getPrivateKey(String privateKey) {
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64Decode(privateKey.getBytes()));
			return KeyFactory.getInstance("RSA").generatePrivate(keySpec); 
		} catch (Exception e) { 
			e.printStackTrace();
		}
		return null;
	}
	
	public static byte[] Base64Decode(byte[] input){
		return Base64.decode(input, Base64.DEFAULT);
	}
	
	public static byte[] Base64Encode(byte[] input){
		return Base64.encode(input, Base64.DEFAULT);
	}
}
