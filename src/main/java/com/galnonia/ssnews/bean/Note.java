/*
 * Plain mutable holder for one note: text fields, a GregorianCalendar date, raw image bytes, an
 * optional Info list or Secu, and a long sync value; getTypeString turns the int type into a
 * display label.
 */
package com.galnonia.ssnews.bean;

import com.galnonia.ssnews.listbean.Info;

import java.util.ArrayList;
import java.util.GregorianCalendar;

/**
 * 笔记：type 0 资讯笔记（infos），1 行情笔记（secu），2 其他笔记；update为同步状态（见NoteDAO）
 */
public class Note {

	private String id;
	private int type;
	private String title;
	private String oldTitle;
	private String content;
	/**
	 * The getter hands out this same calendar object, so a caller that changes it changes the
	 * note's date.
	 */
	private GregorianCalendar date;
	/**
	 * Kept as raw bytes rather than a Bitmap; nothing in this class decodes them.
	 */
	private byte[] bitmap;
	private ArrayList<Info> infos;
	private Secu secu;
	private long update;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOldTitle() {
		return oldTitle;
	}

	public void setOldTitle(String oldTitle) {
		this.oldTitle = oldTitle;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public GregorianCalendar getDate() {
		return date;
	}

	public void setDate(GregorianCalendar date) {
		this.date = date;
	}

	public byte[] getBitmap() {
		return bitmap;
	}

	public void setBitmap(byte[] bitmap) {
		this.bitmap = bitmap;
	}

	public ArrayList<Info> getInfos() {
		return infos;
	}

	public void setInfos(ArrayList<Info> infos) {
		this.infos = infos;
	}

	public Secu getSecu() {
		return secu;
	}

	public void setSecu(Secu secu) {
		this.secu = secu;
	}

	public long getUpdate() {
		return update;
	}

	public void setUpdate(long update) {
		this.update = update;
	}

	/**
	 * 笔记类型的显示名称
	 */
	public String getTypeString() {
		// Any type other than 0 or 1, including negative values, falls to the default label.
		switch (type) {
		case 0:
			return "资讯";
		case 1:
			return "行情";
		default:
			return "其他";
		}
	}
}
