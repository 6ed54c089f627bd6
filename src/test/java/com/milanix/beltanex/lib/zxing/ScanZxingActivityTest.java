package com.milanix.beltanex.lib.zxing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * With a "Standard" host only links of that host are returned.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanZxingActivityTest {

    @Test
    public void onlyLinksOfTheStandardHostAreAccepted() {
        assertTrue(ScanZxingActivity.isAccept("https://school.example.com/sign?id=1", "school.example.com"));
        assertFalse(ScanZxingActivity.isAccept("https://other.example.com/sign", "school.example.com"));
        assertFalse(ScanZxingActivity.isAccept("", "school.example.com"));
        assertTrue(ScanZxingActivity.isAccept("any text", null));
    }
}
