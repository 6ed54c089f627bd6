/*
 * Pairs a red-packet id with a claim-type code; the only constructor takes both, and the setters
 * can replace either later.
 */
package com.milanix.beltanex.worker.model;

/**
 * 
 *app红包 红包类别：Android=4 iPhone=5 Windows 6
 */
public class AppRedPacketMode{
	/**
	 * 红包的id
	 */
	String Id;
	/**
	 * 领取红包的类型(Android=4 iPhone=5 Windows 6)
	 */
	String Type;
	
	public AppRedPacketMode(String id, String type) {
		Id = id;
		Type = type;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
}
