/*
 * A notice with its id, title, text, link, type and related news id, all kept as strings; the bean
 * itself ties no type value to which of noticeUrl or newsId is filled.
 */
package com.galnonia.ssnews.listbean;

/**
 * 服务器推送的公告
 */
public class Notice {

	private String noticeId;
	private String title;
	private String content;
	private String noticeUrl;
	private String type;
	/**
	 * Held as a String, like newsId in Info.
	 */
	private String newsId;

	public String getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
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

	public String getNoticeUrl() {
		return noticeUrl;
	}

	public void setNoticeUrl(String noticeUrl) {
		this.noticeUrl = noticeUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}
}
