package com.alvirel.common;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密方式
 */
public class FinalsEncryUtils {
    private final static String HEX = "0123456789ABCDEF";
    private static final int IV_SIZE = 16;
    private static final int KEY_SIZE = 32;
    File cacheRootFile = null;
    Context context;

    public FinalsEncryUtils(Context context) {
        this.context = context;
        cacheRootFile = FileUtils.getAppFile(this.context);
    }

    public String encrypt(String masterPassword, String words) {
        if (TextUtils.isEmpty(words)) {
            return "";
        }
        String encryptedText = "";
        try {
            SecretKey key = deriveKeySecurely(masterPassword, KEY_SIZE);
            byte[] cipherText = encryptData(words.getBytes(), retrieveIv(), key);
            encryptedText = toHex(cipherText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedText;
    }

    public String decrypt(String masterPassword, String words) {
        if (TextUtils.isEmpty(words)) {
            return "";
        }
        String clearText = "";
        try {
            SecretKey key = deriveKeySecurely(masterPassword, KEY_SIZE);
            byte[] plainText = decryptData(toByte(words), retrieveIv(), key);
            clearText = new String(plainText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clearText;
    }

    private SecretKey deriveKeySecurely(String password, int _keySize) {
        KeySpec keySpec = new PBEKeySpec(password.toCharArray(), retrieveSalt(), 100, _keySize * 8);
        SecretKey key;
        try {
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            byte[] keyBytes = keyFactory.generateSecret(keySpec).getEncoded();
            key = new SecretKeySpec(keyBytes, "AES");
        } catch (Exception e) {
            throw new RuntimeException("Deal with exceptions properly!", e);
        }
        return key;
    }

    private byte[] encryptOrDecrypt(byte[] message, SecretKey key, byte[] ivBytes, boolean shouldEncrypt) {
        byte[] byteMatrix = null;
        try {
            Cipher aesCipherForEncryption = Cipher.getInstance("AES/CBC/PKCS7PADDING");
            aesCipherForEncryption.init((shouldEncrypt == true) ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key, new IvParameterSpec(ivBytes));

            byteMatrix = aesCipherForEncryption.doFinal(message);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("This is unconceivable!", e);
        }
        return byteMatrix;
    }

    private byte[] encryptData(byte[] message, byte[] iv, SecretKey key) {
        return encryptOrDecrypt(message, key, iv, true);
    }

    private byte[] decryptData(byte[] message, byte[] iv, SecretKey key) {
        return encryptOrDecrypt(message, key, iv, false);
    }

    private byte[] retrieveIv() {
        byte[] iv = new byte[IV_SIZE];
        readFromFileOrCreateRandom("iv", iv);
        return iv;
    }

    private byte[] retrieveSalt() {
        byte[] salt = new byte[KEY_SIZE];
        readFromFileOrCreateRandom("salt", salt);
        return salt;
    }

    public String toHex(byte[] buf) {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    private void appendHex(StringBuffer sb, byte b) {
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    private byte[] toByte(String hexString) {
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        return result;
    }

    public String toHex(String txt) {
        return toHex(txt.getBytes());
    }

    public String fromHex(String hex) {
        return new String(toByte(hex));
    }

    private void readFromFileOrCreateRandom(String filename, byte[] bytes) {
        if (fileExists(filename)) {
            readBytesFromFile(filename, bytes);
        } else {
            SecureRandom secureRandom = new SecureRandom();
            secureRandom.nextBytes(bytes);
            writeToFile(filename, bytes);
        }
    }

    private boolean fileExists(String filename) {
        File file = new File(cacheRootFile, filename);
        return file.exists();
    }

    private void readBytesFromFile(String filename, byte[] bytes) {
        FileInputStream fis = null;
        try {
            File file = new File(cacheRootFile, filename);
            fis = new FileInputStream(file);
            int hasRead = 0;
            while (hasRead < bytes.length) {
                int read = fis.read(bytes, hasRead, bytes.length - hasRead);
                if (read > 0) {
                    hasRead += read;
                } else {
                    throw new RuntimeException("Couldn't read from " + filename);
                }
            }
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null){
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void writeToFile(String filename, byte[] bytes) {
        FileOutputStream fos = null;
        try {
            File file = new File(cacheRootFile, filename);
            fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            throw new RuntimeException("Couldn't write to " + filename, e);
        } finally {
            if (fos != null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
