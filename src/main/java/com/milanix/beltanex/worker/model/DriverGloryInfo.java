/*
 * Collects a driver's glory data as two growing lists, plain info strings added through AddInfo
 * and GroupItem entries added through AddGroupItem, plus a public GroupState int that callers set
 * directly. Both getters return the live lists, so anything added later is visible to earlier
 * callers.
 */
package com.milanix.beltanex.worker.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机的荣光信息
 * 
 * @ClassName: DriverGloryInfo
 */
public class DriverGloryInfo {

	List<String> dataList = new ArrayList<String>();
	List<GroupItem> mGroupItems = new ArrayList<GroupItem>();
	public int GroupState = 0;

	/**
	 * Appends without checking, so duplicates and null are kept in insertion order.
	 */
	public void AddInfo(String str) {
		dataList.add(str);
	}

	public void AddGroupItem(GroupItem groupitem) {
		mGroupItems.add(groupitem);
	}

	public List<String> getData() {
		return dataList;
	}

	public List<GroupItem> getGroupItems() {
		return mGroupItems;
	}

	/**
	 * 
	 * @ClassName: GroupItem 帮派实体类
	 */
	public static class GroupItem {
		/**
		 * Fields start as empty strings, so a no-argument GroupItem yields "" rather than null;
		 * the four-argument constructor stores whatever it receives, null included.
		 */
		String GroupName = "";
		String GroupCode = "";
		String LeaderPhoto = "";
		String LeaderName = "";

		public GroupItem() {
		}

		public GroupItem(String GroupName, String GroupCode, String LeaderPhoto, String LeaderName) {
			this.GroupName = GroupName;
			this.GroupCode = GroupCode;
			this.LeaderPhoto = LeaderPhoto;
			this.LeaderName = LeaderName;
		}

		public String getGroupName() {
			return GroupName;
		}

		public void setGroupName(String groupName) {
			GroupName = groupName;
		}

		public String getGroupCode() {
			return GroupCode;
		}

		public void setGroupCode(String groupCode) {
			GroupCode = groupCode;
		}

		public String getLeaderPhoto() {
			return LeaderPhoto;
		}

		public void setLeaderPhoto(String leaderPhoto) {
			LeaderPhoto = leaderPhoto;
		}

		public String getLeaderName() {
			return LeaderName;
		}

		public void setLeaderName(String leaderName) {
			LeaderName = leaderName;
		}
	}
}
