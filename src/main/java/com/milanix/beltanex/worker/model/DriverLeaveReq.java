/*
 * Builds a leave request from an action type, start and end times and a note, and renders it as
 * one comma-separated string.
 */
package com.milanix.beltanex.worker.model;

import com.milanix.beltanex.lib.util.Utility;

public class DriverLeaveReq {
	int actionType = 1;

	String startTime;
	String endTime;
	String note;
	// 请假类型
	int leaveType = 1;

	/**
	 * 
	 * @param actionType
	 *            1请假 2.销假
	 */
	public DriverLeaveReq(int actionType, String startTime, String endTime, String note) {
		super();
		this.actionType = actionType;
		this.startTime = startTime;
		this.endTime = endTime;
		this.note = note;
	}

	public void setLeaveType(int leaveType) {
		this.leaveType = leaveType;
	}

	public int getActionType() {
		return this.actionType;
	}

	@Override
	public String toString() {
		// Example: actionType 2, startTime "a", endTime "b" gives "3060,2,a,b," followed by the
		// note as Utility.URLEncoder returns it; only the note is encoded, and a null time prints
		// as null.
		String str = "3060" + "," + actionType + "," + startTime + "," + endTime + "," + Utility.URLEncoder(note);
		return str;
	}
}
