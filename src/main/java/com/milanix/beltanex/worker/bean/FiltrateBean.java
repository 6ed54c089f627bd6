/*
 * Holds one selectable group (id, name, selected count, flag) and its list of selectable
 * addresses, each nested GroupAddressListBean carrying its own select flag. Both levels are plain
 * mutable holders, and nothing here keeps selectNum or the group flag in step with the flags of
 * the listed addresses, so callers that toggle an item must update those themselves.
 */
package com.milanix.beltanex.worker.bean;

import java.util.List;

public class FiltrateBean {
	private int GroupId;
	private String GroupName;
	/**
	 * Stored as given; it is not computed from GroupAddressList and may drift from how many items
	 * have select set.
	 */
	private int selectNum;
	
	/**
	 * May be null until set; the getter returns this same list, so changes made through it show up
	 * here.
	 */
	private List<GroupAddressListBean> GroupAddressList;
	
	private boolean select;

	public int getGroupId() {
		return GroupId;
	}
	
	public void setGroupId(int groupId) {
		GroupId = groupId;
	}
	
	public String getGroupName() {
		return GroupName;
	}
	
	public void setGroupName(String groupName) {
		GroupName = groupName;
	}

	public int getSelectNum() {
		return selectNum;
	}
	
	public void setSelectNum(int selectNum) {
		this.selectNum = selectNum;
	}

	public List<GroupAddressListBean> getGroupAddressList() {
		return GroupAddressList;
	}
	
	public void setGroupAddressList(List<GroupAddressListBean> groupAddressList) {
		GroupAddressList = groupAddressList;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	/**
	 * One address in a group; static, so it can be built without an outer FiltrateBean.
	 */
	public static class GroupAddressListBean {
		private int AddressId;
		private String AddressName;
		private String DetailAddress;
		private int GenderLimit;
		private String Loc;

		/**
		 * Per-address selection, independent of the group's own select field.
		 */
		private boolean select;

		public int getAddressId() {
			return AddressId;
		}

		public void setAddressId(int addressId) {
			AddressId = addressId;
		}

		public String getAddressName() {
			return AddressName;
		}

		public void setAddressName(String addressName) {
			AddressName = addressName;
		}

		public String getDetailAddress() {
			return DetailAddress;
		}

		public void setDetailAddress(String detailAddress) {
			DetailAddress = detailAddress;
		}

		public int getGenderLimit() {
			return GenderLimit;
		}

		public void setGenderLimit(int genderLimit) {
			GenderLimit = genderLimit;
		}

		public String getLoc() {
			return Loc;
		}

		public void setLoc(String loc) {
			Loc = loc;
		}

		public boolean isSelect() {
			return select;
		}

		public void setSelect(boolean select) {
			this.select = select;
		}
	}
}
