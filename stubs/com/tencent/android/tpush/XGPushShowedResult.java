// Stand-in for the Tencent XG push SDK's XGPushShowedResult: a shown notification, as read from
// the broadcast by XGPushBaseReceiver.
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
