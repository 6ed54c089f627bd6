/*
 * Collects device details (model, screen size, network, SIM, OS and hardware identifiers) through
 * setters and flattens them in toString into one comma-separated request line. Most free-text
 * values go through Utility.URLEncoder, while DeviceType, IMEI, the two screen sizes and Rooted
 * are appended as they are.
 */
package com.milanix.beltanex.worker.req;

import com.milanix.beltanex.lib.util.Utility;

public class BindLinkReq {

	/**
	 * Only Manufacturer, Serial and AndroidId have getters; the other fields are read only by
	 * toString.
	 */
	private String Model;
	private String Rooted;
	private String Manufacturer;
	private String Serial;
	private String IMEI;
	private String ScreenHeight;
	private String ScreenWidth;
	private String WLan;
	private String NetWork;
	private String Bluetooth;
	private String Sim1Sn;
	private String Sim2Sn;
	private String OSCore;
	private String OSVer;
	private String AndroidId;
	private String DeviceType;

	public void setModel(String model) {
		Model = model;
	}

	public void setDeviceType(String deviceType) {
		DeviceType = deviceType;
	}

	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}

	public void setWLan(String wLan) {
		WLan = wLan;
	}

	public void setScreenHeight(String screenHeight) {
		ScreenHeight = screenHeight;
	}

	public void setScreenWidth(String screenWidth) {
		ScreenWidth = screenWidth;
	}

	public void setRooted(String rooted) {
		Rooted = rooted;
	}

	public void setOSCore(String oSCore) {
		OSCore = oSCore;
	}

	public void setOSVer(String oSVer) {
		OSVer = oSVer;
	}

	public void setNetWork(String netWork) {
		NetWork = netWork;
	}

	public void setBluetooth(String bluetooth) {
		Bluetooth = bluetooth;
	}

	public void setSim1Sn(String sim1Sn) {
		Sim1Sn = sim1Sn;
	}

	public void setSim2Sn(String sim2Sn) {
		Sim2Sn = sim2Sn;
	}

	public String getManufacturer() {
		return Manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		Manufacturer = manufacturer;
	}

	public String getSerial() {
		return Serial;
	}

	public void setSerial(String serial) {
		this.Serial = serial;
	}

	public String getAndroidId() {
		return AndroidId;
	}

	public void setAndroidId(String androidId) {
		AndroidId = androidId;
	}

	@Override
	public String toString() {
		// The order of the appends, not the order of the fields, fixes each value's position after
		// the constant leading "0", so inserting or moving a value shifts every later one. An
		// unencoded field that was never set is written as the text "null" by string
		// concatenation.
		return "0" + "," + Utility.URLEncoder(Model) + "," + DeviceType + "," + IMEI + "," + ScreenHeight + "," + ScreenWidth + ","
				+ Utility.URLEncoder(WLan) + "," + Rooted + "," + Utility.URLEncoder(OSCore) + "," + Utility.URLEncoder(OSVer) + ","
				+ Utility.URLEncoder(NetWork) + "," + Utility.URLEncoder(Bluetooth) + "," + Utility.URLEncoder(Sim1Sn) + ","
				+ Utility.URLEncoder(Sim2Sn) + "," + Utility.URLEncoder(Manufacturer) + "," + Utility.URLEncoder(Serial) + ","
				+ Utility.URLEncoder(AndroidId);
	}
}
