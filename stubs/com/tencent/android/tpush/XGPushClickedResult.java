// Stand-in for the Tencent XG push SDK's XGPushClickedResult: a notification click, as read from
// the broadcast by XGPushBaseReceiver.
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
