/*
 * One entry of the button list held by AdDialogItemInfo: a rectangle given as four floats (X, Y,
 * Width, Height) plus a picture string and a URL string, each reached through a getter and setter
 * that store the value with no checks.
 */
package com.milanix.beltanex.worker.model;

public class AdDialogBtnInfo {

	private float X;
	private float Y;
	private float Width;
	private float Height;
	private String ButtonPic;
	private String ActivityUrl;

	public float getX() {
		return X;
	}

	public void setX(float x) {
		X = x;
	}

	public float getY() {
		return Y;
	}

	public void setY(float y) {
		Y = y;
	}

	public float getWidth() {
		return Width;
	}

	public void setWidth(float width) {
		Width = width;
	}

	public float getHeight() {
		return Height;
	}

	public void setHeight(float height) {
		Height = height;
	}

	public String getButtonPic() {
		return ButtonPic;
	}

	public void setButtonPic(String buttonPic) {
		ButtonPic = buttonPic;
	}

	public String getActivityUrl() {
		return ActivityUrl;
	}

	public void setActivityUrl(String activityUrl) {
		ActivityUrl = activityUrl;
	}

}
