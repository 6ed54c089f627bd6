/*
 * Describes one dialog activity by an id, a title picture string and a URL string, together with
 * the list of AdDialogBtnInfo buttons shown on it.
 */
package com.milanix.beltanex.worker.model;

import java.util.List;

/**
 * 
 * 首頁弹出对话框活动
 *
 */
public class AdDialogItemInfo {

	private String ActivityID;
	private String TitlePic;
	private String ActivityUrl;
	/**
	 * Null until setBtnLists runs; the setter keeps the caller's list itself, so later edits
	 * through either reference show here.
	 */
	private List<AdDialogBtnInfo> BtnLists;

	public List<AdDialogBtnInfo> getBtnLists() {
		return BtnLists;
	}

	public void setBtnLists(List<AdDialogBtnInfo> btnLists) {
		BtnLists = btnLists;
	}

	public String getActivityID() {
		return ActivityID;
	}

	public void setActivityID(String activityID) {
		ActivityID = activityID;
	}

	public String getTitlePic() {
		return TitlePic;
	}

	public void setTitlePic(String titlePic) {
		TitlePic = titlePic;
	}

	public String getActivityUrl() {
		return ActivityUrl;
	}

	public void setActivityUrl(String activityUrl) {
		ActivityUrl = activityUrl;
	}

}
