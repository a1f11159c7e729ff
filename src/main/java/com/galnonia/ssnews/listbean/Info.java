/*
 * One news item with its id, title, abstract, body, release time, source, web address, column data
 * and an optional linked security. Every field is a plain value set through setters, and the class
 * is Serializable, so whole items can be written to a cache and read back.
 */
package com.galnonia.ssnews.listbean;

import com.galnonia.ssnews.bean.Secu;

import java.io.Serializable;

/**
 * 资讯条目：列表、详情、桌面插件和离线缓存共用，随缓存序列化保存
 */
public class Info implements Serializable {

	/**
	 * Kept fixed so that items already written to the cache still read back after changes that
	 * serialization treats as compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String newsId;
	private String title;
	private String docAbstract;
	private String content;
	private String releaseTime;
	private String source;
	private String webAccessUrl;
	private String allColumn;
	/**
	 * An Integer, so it can be null; unboxing it into an int without a check throws a
	 * NullPointerException.
	 */
	private Integer columnL2Id;
	/**
	 * Written out together with the Info, so serializing an item whose secu is set needs Secu to
	 * be Serializable.
	 */
	private Secu secu;

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDocAbstract() {
		return docAbstract;
	}

	public void setDocAbstract(String docAbstract) {
		this.docAbstract = docAbstract;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getWebAccessUrl() {
		return webAccessUrl;
	}

	public void setWebAccessUrl(String webAccessUrl) {
		this.webAccessUrl = webAccessUrl;
	}

	public String getAllColumn() {
		return allColumn;
	}

	public void setAllColumn(String allColumn) {
		this.allColumn = allColumn;
	}

	public Integer getColumnL2Id() {
		return columnL2Id;
	}

	public void setColumnL2Id(Integer columnL2Id) {
		this.columnL2Id = columnL2Id;
	}

	public Secu getSecu() {
		return secu;
	}

	public void setSecu(Secu secu) {
		this.secu = secu;
	}
}
