/*
 * Plain holder for an integer ID, a package ID and a pass code, set through the constructor or the
 * setters.
 */
package com.alvirel.uuchat.util;

public class ReadPackageItem {
	int ID = 0;
	String PackageID= "";
	String PassCode = "";
	
	public ReadPackageItem(int id,String PackageID,String PassCode) {
		this.ID = id;
		this.PackageID = PackageID;
		this.PassCode = PassCode;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		this.ID = iD;
	}

	public String getPassCode() {
		return PassCode;
	}

	public void setPassCode(String passCode) {
		PassCode = passCode;
	}

	public String getPackageID() {
		return PackageID;
	}

	public void setPackageID(String packageID) {
		PackageID = packageID;
	}

	@Override
	public String toString() {
		// Prints all three fields, the pass code included, in bracketed name=value form.
		return "ReadPackageItem [ID=" + ID + ", PackageID=" + PackageID
				+ ", PassCode=" + PassCode + "]";
	}
	
}
