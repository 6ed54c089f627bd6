/*
 * Carries the texts of one red-packet item (head, center and foot lines), a user photo string and
 * the amount, all as Strings with plain getters and setters.
 */
package com.milanix.beltanex.worker.model;

public class AppRedPackedInfo{
	String HeadContent;
	String CenterContent;
	String FootContent;
	String UserPhoto;
	/**
	 * Money stays a String, so callers must parse it before any arithmetic.
	 */
	String Money;


	public String getHeadContent() {
		return HeadContent;
	}
	public void setHeadContent(String headContent) {
		HeadContent = headContent;
	}
	public String getCenterContent() {
		return CenterContent;
	}
	public void setCenterContent(String centerContent) {
		CenterContent = centerContent;
	}
	public String getFootContent() {
		return FootContent;
	}
	public void setFootContent(String footContent) {
		FootContent = footContent;
	}
	public String getMoney() {
		return Money;
	}
	public void setMoney(String money) {
		Money = money;
	}
	public String getUserPhoto() {
		return UserPhoto;
	}
	public void setUserPhoto(String userPhoto) {
		UserPhoto = userPhoto;
	}

}
