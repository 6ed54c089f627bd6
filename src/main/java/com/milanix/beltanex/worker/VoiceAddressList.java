/*
 * Stores announcement address strings through SeriserBean under the name "voice_list", keyed by
 * order type, send type, order state and sub-type joined with underscores.
 */
package com.milanix.beltanex.worker;

import android.content.Context;

import com.veltavia.service.VoiceAddressItem;
import com.milanix.beltanex.worker.acom.SeriserBean;

public class VoiceAddressList extends SeriserBean {

	public VoiceAddressList(Context context) {
		super(context, "voice_list");
	}

	/**
	 * For example, the values 1, 2, 3 and 4 give the key "1_2_3_4"; a missing key returns "".
	 */
	public String getVoiceAddressItem(VoiceAddressItem item) {
		return getString(item.getOrderType() + "_" + item.getSendType() + "_"
				+ item.getOrderState() + "_" + item.getSubType(), "");
	}

	public String getVoiceAddressItem(String orderType, String sendType,
			String orderState, String subType) {
		return getString(orderType + "_" + sendType + "_" + orderState + "_"
				+ subType, "");
	}

	public void setVoiceAddressItem(VoiceAddressItem item, String addr) {
		putString(item.getOrderType() + "_" + item.getSendType() + "_"
				+ item.getOrderState() + "_" + item.getSubType(), addr);
	}
}
