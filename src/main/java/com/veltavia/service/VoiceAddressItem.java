/*
 * Holds one entry of order type, send type, order state, sub type and voice address as strings,
 * and builds lists of such entries from JSON. getVoiceAddresslist walks a JSON array and turns
 * each object into an entry through fromJsonObject. toString joins the fields as comma-separated
 * key=value pairs.
 */
package com.veltavia.service;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VoiceAddressItem {

    private String OrderType;
    private String SendType;
    /**
     *  订单状态
     */
    private String OrderState;
    /**
     * 语音地址
     */
    private String VoiceAddress;
    
    /**
     * 子类型
     */
    private String SubType;

	public String getSubType() {
		return SubType;
	}
	public void setSubType(String subType) {
		SubType = subType;
	}
	public String getOrderType() {
		return OrderType;
	}
	public void setOrderType(String orderType) {
		OrderType = orderType;
	}
	public String getSendType() {
		return SendType;
	}
	public void setSendType(String sendType) {
		SendType = sendType;
	}
	public String getOrderState() {
		return OrderState;
	}
	public void setOrderState(String orderState) {
		OrderState = orderState;
	}
	public String getVoiceAddress() {
		return VoiceAddress;
	}
	public void setVoiceAddress(String voiceAddress) {
		VoiceAddress = voiceAddress;
	}
	/**
	 * Sub type comes last among the parameters, unlike its position in toString.
	 */
	public VoiceAddressItem(String orderType, String sendType,
			String orderState, String voiceAddress,String suBType) {
		OrderType = orderType;
		SendType = sendType;
		OrderState = orderState;
		VoiceAddress = voiceAddress;
		SubType=suBType;
	}
	
	//获得列表
	public static List<VoiceAddressItem> getVoiceAddresslist(String json)
	{
		List<VoiceAddressItem> list = new ArrayList<VoiceAddressItem>();
		
		// Invalid JSON or a non-object element stops the loop; the error is printed and the
		// entries parsed so far are returned, so the result is never null, only shorter or empty.
		try {
			JSONArray array = new JSONArray(json);
			
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				
				VoiceAddressItem jsItem = VoiceAddressItem.fromJsonObject(item);
				
				// fromJsonObject returns null only when building the entry throws, and such
				// entries are skipped.
				if(jsItem != null)
				{
					list.add(jsItem);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	public static VoiceAddressItem fromJsonObject(JSONObject object) {
		// A null object is treated as empty, giving an entry whose fields are all empty strings,
		// because optString returns "" for missing keys.
		if (object == null)
			object = new JSONObject();

		try {
			
			String orderType = object.optString("OrderType");
			String SendType = object.optString("SendType");
			String OrderState = object.optString("OrderState");
			String VoiceAddress = object.optString("VoiceAddress");
			String SubType = object.optString("SubType");
			VoiceAddressItem item = new VoiceAddressItem(orderType, SendType, OrderState, VoiceAddress,SubType);
			return item;
		} catch (Exception e) {
			return null;
		}
	}
	
	public String toString()
	{
		StringBuffer builder = new StringBuffer();
		// Null fields print as "null"; for example,
		// "OrderType=1,SendType=2,OrderState=3,SubType=4,VoiceAddress=a".
		builder.append("OrderType=").append(this.OrderType).append(",")
		.append("SendType=").append(this.SendType).append(",")
		.append("OrderState=").append(this.OrderState).append(",")
		.append("SubType=").append(this.SubType).append(",")
		.append("VoiceAddress=").append(this.VoiceAddress);
		
		return builder.toString();
	}
}
