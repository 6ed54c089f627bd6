package com.alvirel.common;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class MD5Utils {

    protected static char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6',
                    '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * 字符串加密转成MD5
     */
    public static String string2MD5(String s) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        byte[] bytes = s.getBytes(Charset.forName("UTF-8"));
        byte[] hash = digest.digest(bytes);
        StringBuffer hashString = new StringBuffer();
        for (int i = 0; i < hash.length; i++) {
            int d = hash[i] & 0xFF;
            if (d < 0x10)
                hashString.append("0");
            hashString.append(Integer.toHexString(d));
        }

        return hashString.toString();
    }

    /**
     * 对文件进行MD5加密
     */
    public static String file2MD5(String file) {
        InputStream in = null;
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (digest != null) {
            try {
                in = new FileInputStream(file);
                byte buf[] = new byte[1024];
                int read = 0;
                while ((read = in.read(buf)) > 0) {
                    digest.update(buf, 0, read);
                }
                in.close();
                return toHexString(digest.digest());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if(in != null){
                    try {
                        in.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return "";
    }

    /**
     * 字节转十六进制字符串
     */
    private static String toHexString(byte b[]) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            sb.append(hexDigits[(b[i] & 0xf0) >>> 4]);
            sb.append(hexDigits[b[i] & 0x0f]);
        }
        return sb.toString();
    }



}
