/*
 * Pairs a Category with a single boolean flag, read through isMy; both start as null and false.
 */
package com.galnonia.ssnews.bean;

public class EditCategory {
	private Category category;
	private boolean my;

	public boolean isMy() {
		return my;
	}

	public void setMy(boolean my) {
		this.my = my;
	}

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}
	
}
