// Stand-in for the ChinaUMS unified-pay SDK's request: the channel ("01" WeChat, "02" Alipay) and
// the order data handed to UnifyPayPlugin.
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
