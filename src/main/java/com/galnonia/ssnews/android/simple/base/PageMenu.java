package com.galnonia.ssnews.android.simple.base;

import java.util.Vector;

/**
 * A menu: its items in order, and the selected one.
 */
public class PageMenu {
	public Vector<PageMenuItem> m_allVector = new Vector<PageMenuItem>();
	public int m_Select;
	public int m_nSelected;

	public void AddMenuItem(PageMenuItem item)
	{
		// Items keep the order in which they are added.
		m_allVector.addElement(item);
	}
}
