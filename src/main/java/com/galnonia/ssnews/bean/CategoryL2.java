/*
 * Serializable holder of two int ids, a name and a list of Info; the list has a getter and no
 * setter.
 */
package com.galnonia.ssnews.bean;

import com.galnonia.ssnews.listbean.Info;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 二级栏目；infos2L为按栏目分组时归入本栏目的资讯，未分组时为null
 */
public class CategoryL2 implements Serializable {

	/**
	 * Fixed version id for Java serialization; changing it makes earlier serialized instances
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private int categoryId;
	private String name;
	private ArrayList<Info> infos2L;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<Info> getInfos2L() {
		return infos2L;
	}
}
