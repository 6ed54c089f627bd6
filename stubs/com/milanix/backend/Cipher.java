/*
 * Part of the backend replacement (the local server the app talks to on 127.0.0.1): the inverse
 * of the app's request cipher com.alvirel.common.QQCrypterAll. The "Data" field is Base64 of
 * 16-round TEA in QQ's chained mode; the key is the UTF-8 text cut or zero-padded to 16 bytes.
 */
package com.milanix.backend;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Cipher {

	private static final int DELTA = 0x9E3779B9;

	/**
	 * Returns the plain text; throws IllegalArgumentException when the text is not Base64, not a
	 * whole number of blocks, or its padding does not check out (a wrong key).
	 */
	public static String decipher(String text, String key) {
		byte[] in = Base64.getDecoder().decode(text);
		if (in.length < 16 || in.length % 8 != 0)
			throw new IllegalArgumentException("bad length " + in.length);
		int[] k = new int[4];
		byte[] kb = new byte[16];
		byte[] src = key.getBytes(StandardCharsets.UTF_8);
		System.arraycopy(src, 0, kb, 0, Math.min(16, src.length));
		for (int i = 0; i < 4; i++)
			k[i] = (int) (getLong(kb, i * 4) >>> 32);
		byte[] plain = new byte[in.length];
		long prevCrypt = 0, prevPlain = 0;
		for (int i = 0; i < in.length; i += 8) {
			long c = getLong(in, i);
			long x = decipher(c ^ prevPlain, k);
			putLong(plain, i, x ^ prevCrypt);
			prevPlain = x;
			prevCrypt = c;
		}
		int start = 3 + (plain[0] & 7);
		int end = plain.length - 7;
		if (start > end)
			throw new IllegalArgumentException("bad padding");
		for (int i = end; i < plain.length; i++)
			if (plain[i] != 0)
				throw new IllegalArgumentException("bad padding");
		return new String(plain, start, end - start, StandardCharsets.UTF_8);
	}

	private static long decipher(long block, int[] k) {
		int v0 = (int) (block >>> 32), v1 = (int) block, sum = DELTA * 16;
		for (int i = 0; i < 16; i++) {
			v1 -= ((v0 << 4) + k[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + k[3]);
			v0 -= ((v1 << 4) + k[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + k[1]);
			sum -= DELTA;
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
