package com.alvirel.common;

import android.util.Base64;

import java.security.SecureRandom;

/**
 * Request cipher: 16-round TEA in QQ's chained mode. The key is the UTF-8 text cut or zero-padded
 * to 16 bytes; the plain text (UTF-8) is prefixed by a pad-count byte, 0-7 random pad bytes and 2
 * random bytes, and followed by 7 zero bytes; each 8-byte block x = P ^ C(prev) is sent as
 * TEA(x) ^ x(prev). The bytes travel as Base64 without line breaks.
 */
public class QQCrypterAll {

	private static final int DELTA = 0x9E3779B9;
	private static final SecureRandom random = new SecureRandom();

	public static String encrypt(String text, String key) throws Exception {
		if (key == null || key.length() == 0)
			throw new IllegalArgumentException("empty key");
		int[] k = toKey(key);
		byte[] data = text.getBytes("UTF-8");
		int pad = (8 - (data.length + 10) % 8) % 8;
		byte[] plain = new byte[1 + pad + 2 + data.length + 7];
		random.nextBytes(plain);
		plain[0] = (byte) ((plain[0] & 0xF8) | pad);
		System.arraycopy(data, 0, plain, 3 + pad, data.length);
		for (int i = plain.length - 7; i < plain.length; i++)
			plain[i] = 0;
		byte[] out = new byte[plain.length];
		long prevCrypt = 0, prevPlain = 0;
		for (int i = 0; i < plain.length; i += 8) {
			long x = getLong(plain, i) ^ prevCrypt;
			long c = encipher(x, k) ^ prevPlain;
			putLong(out, i, c);
			prevPlain = x;
			prevCrypt = c;
		}
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	static int[] toKey(String key) throws Exception {
		byte[] bytes = new byte[16];
		byte[] src = key.getBytes("UTF-8");
		System.arraycopy(src, 0, bytes, 0, Math.min(16, src.length));
		int[] k = new int[4];
		for (int i = 0; i < 4; i++)
			k[i] = (int) (getLong(bytes, i * 4) >>> 32);
		return k;
	}

	private static long encipher(long block, int[] k) {
		int v0 = (int) (block >>> 32), v1 = (int) block, sum = 0;
		for (int i = 0; i < 16; i++) {
			sum += DELTA;
			v0 += ((v1 << 4) + k[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + k[1]);
			v1 += ((v0 << 4) + k[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + k[3]);
		}
		return ((long) v0 << 32) | (v1 & 0xFFFFFFFFL);
	}

	private static long getLong(byte[] b, int off) {
		long v = 0;
		for (int i = 0; i < 8; i++)
			v = (v << 8) | (off + i < b.length ? b[off + i] & 0xFF : 0);
		return v;
	}

	private static void putLong(byte[] b, int off, long v) {
		for (int i = 7; i >= 0; i--, v >>>= 8)
			b[off + i] = (byte) v;
	}
}
