/*
 * Holds one row of the switch-user list: an icon resource id, a display title, a delete flag and
 * the saved account the row stands for. MoreChangeUserListItem.setMoreChangeUser reads all four to
 * decide what the row shows and what a tap does.
 */
package com.galnonia.ssnews.listbean;

import com.galnonia.ssnews.bean.UserInfo;

public class MoreChangeUser {
	private int iconId;
	private String titleId;
	private boolean delete;
	private UserInfo userInfo;

	/**
	 * Despite its name, titleId holds the display text itself; the isDelete argument is stored in
	 * delete.
	 */
	public MoreChangeUser(int iconId, String titleId, boolean isDelete,
			UserInfo userInfo) {
		this.iconId = iconId;
		this.titleId = titleId;
		this.delete = isDelete;
		this.userInfo = userInfo;
	}

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public String getTitleId() {
		return titleId;
	}

	public void setTitleId(String titleId) {
		this.titleId = titleId;
	}

	public boolean isDelete() {
		return delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

}
