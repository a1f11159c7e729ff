/*
 * Holds the data for one row of a settings-style list: an icon resource id, a title string
 * resource id, whether an arrow shows, an optional value view, an optional expandable view and an
 * open flag. MoreListItem.setMore reads every field here except the open flag.
 */
package com.galnonia.ssnews.listbean;

import android.view.View;

public class More {
	private int iconId;
	private int titleId;
	private boolean arrow = true;
	private View set;
	
	/**
	 * The arrow default of true is always overwritten here, and open is left false.
	 */
	public More(int iconId, int titleId, boolean arrow, View value, View set) {
		this.iconId = iconId;
		this.titleId = titleId;
		this.arrow = arrow;
		this.value = value;
		this.set = set;
	}

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public int getTitleId() {
		return titleId;
	}

	public void setTitleId(int titleId) {
		this.titleId = titleId;
	}

	public boolean isArrow() {
		return arrow;
	}

	public void setArrow(boolean arrow) {
		this.arrow = arrow;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public View getValue() {
		return value;
	}

	public void setValue(View value) {
		this.value = value;
	}

	public View getSet() {
		return set;
	}

	public void setSet(View set) {
		this.set = set;
	}

	/**
	 * Declared after the accessors but set up like any other field, so open starts false.
	 */
	private boolean open;
	private View value;

}
