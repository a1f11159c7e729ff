/*
 * An alert for a new item, carrying that item's id with a title and text as strings, set and read
 * through plain accessors.
 */
package com.galnonia.ssnews.listbean;

/**
 * 关注栏目的新资讯提醒
 */
public class Notify {

	private String infoId;
	private String title;
	private String content;

	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
