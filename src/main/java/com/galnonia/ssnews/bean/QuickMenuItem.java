/*
 * Immutable pair of int resource ids, set once in the constructor and only read afterwards.
 */
package com.galnonia.ssnews.bean;

/**
 * 快捷菜单的一项：名称字符串资源和图标资源
 */
public class QuickMenuItem {
	private int name;
	private int drawableId;

	public QuickMenuItem(int name, int drawableId) {
		this.name = name;
		this.drawableId = drawableId;
	}

	/**
	 * 名称的字符串资源id
	 */
	public int getName() {
		return name;
	}

	public int getDrawableId() {
		return drawableId;
	}
}
