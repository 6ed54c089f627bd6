/*
 * Subclasses Umeng's WBShareCallBackActivity, adding or overriding nothing.
 */
package com.milanix.beltanex.worker;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
