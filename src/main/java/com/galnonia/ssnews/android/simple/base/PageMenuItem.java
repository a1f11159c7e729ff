package com.galnonia.ssnews.android.simple.base;

/**
 * One menu entry, read from a "name,...,action|" item string: its name, its image name, the page
 * it opens, its type (for a main menu entry, the number of sub-items) and its action, plus the
 * sub-menu that holds those sub-items.
 */
public class PageMenuItem {
	public String m_strName;
	public String m_shsstring;		// 图片名称
	public int m_nPageType;
	public int m_type;
	public int m_Actiontype;
	/**
	 * Each item starts with its own empty sub-menu, so it is not null.
	 */
	public PageMenu m_pSubMenu = new PageMenu();
}
