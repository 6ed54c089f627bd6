package com.alvirel.code;

import android.content.Context;
import android.util.Base64;

/**
 * Encodes the value of the "Base64" request header.
 */
public class FinalsCode {

    /** Standard Base64 of source, without line breaks; ctype names the client type and does not change it. */
    public String base64Code(Context context, byte[] source, int ctype) throws Exception {
        if (source == null || source.length == 0) {
            return "";
        }
        return Base64.encodeToString(source, Base64.NO_WRAP);
    }
}
