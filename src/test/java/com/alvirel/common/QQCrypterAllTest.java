package com.alvirel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import com.milanix.backend.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The request cipher against the backend's inverse.
 */
@RunWith(RobolectricTestRunner.class)
public class QQCrypterAllTest {

	@Test
	public void roundTrip() throws Exception {
		for (String plain : new String[] {"4008", "15005,13800000000,p%40ss,5.10android15,,WIFI,,null,null",
				"3055,0,1", "7001,%E4%B8%AD%E6%96%87,中文,,1"}) {
			String text = QQCrypterAll.encrypt(plain, "YOUR_ENCRYPT_KEY");
			assertEquals(plain, Cipher.decipher(text, "YOUR_ENCRYPT_KEY"));
		}
	}

	@Test
	public void randomPaddingGivesDifferentTexts() throws Exception {
		assertNotEquals(QQCrypterAll.encrypt("4008", "k"), QQCrypterAll.encrypt("4008", "k"));
	}

	@Test
	public void wrongKeyIsRejected() throws Exception {
		String text = QQCrypterAll.encrypt("3002,old,new", "SESSION_KEY_0001");
		try {
			Cipher.decipher(text, "SESSION_KEY_0002");
			fail("deciphered with the wrong key");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void truncatedTextIsRejected() throws Exception {
		String text = QQCrypterAll.encrypt("3002,old,new", "k");
		try {
			Cipher.decipher(text.substring(0, 8), "k");
			fail("deciphered a truncated text");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test(expected = IllegalArgumentException.class)
	public void emptyKeyCannotEncrypt() throws Exception {
		QQCrypterAll.encrypt("4008", "");
	}
}
