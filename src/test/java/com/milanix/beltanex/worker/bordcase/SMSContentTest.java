package com.milanix.beltanex.worker.bordcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The verification code is read only from a message that holds the expected text.
 */
@RunWith(RobolectricTestRunner.class)
public class SMSContentTest {

    @Test
    public void codeIsTakenFromMatchingMessage() {
        assertEquals("4821", SMSContent.getCode("【飞人】您的验证码是4821，5分钟内有效", "验证码"));
        assertEquals("123456", SMSContent.getCode("code 123456", ""));
    }

    @Test
    public void otherMessagesAndLongNumbersAreIgnored() {
        assertNull(SMSContent.getCode("您的快递单号 4821", "验证码"));
        assertNull(SMSContent.getCode("验证码 13800138000", "验证码"));
        assertNull(SMSContent.getCode(null, "验证码"));
    }
}
