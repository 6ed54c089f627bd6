/*
 * Holds the current user's view of a grabbed red packet: the packet's state, which defaults to 1,
 * the amount they grabbed, the sender's photo and name, and the packet's name and note.
 */
package com.wt.beltanex.worker.redpackage;

public class MyGrabInfoModel {
	int RedPacketState=1;
	double MyGrabMoney;
	String SendUserPhoto;
	String SendUserName;
	String RedPacketName;
	String Note;
	
	public int getRedPacketState() {
		return RedPacketState;
	}
	public void setRedPacketState(int redPacketState) {
		RedPacketState = redPacketState;
	}
	public double getMyGrabMoney() {
		return MyGrabMoney;
	}
	public void setMyGrabMoney(double myGrabMoney) {
		MyGrabMoney = myGrabMoney;
	}
	/**
	 * Returns the value stored by setSendUserPhoto.
	 */
	public String getGivePacketPhoto() {
		return SendUserPhoto;
	}
	public void setSendUserPhoto(String sendUserPhoto) {
		SendUserPhoto = sendUserPhoto;
	}
	public String getSendUserName() {
		return SendUserName;
	}
	public void setSendUserName(String sendUserName) {
		SendUserName = sendUserName;
	}
	public String getRedPacketName() {
		return RedPacketName;
	}
	public void setRedPacketName(String redPacketName) {
		RedPacketName = redPacketName;
	}
	public String getNote() {
		return Note;
	}
	public void setNote(String note) {
		Note = note;
	}
}
