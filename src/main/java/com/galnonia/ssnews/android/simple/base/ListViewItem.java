package com.galnonia.ssnews.android.simple.base;

import java.util.LinkedList;

/**
 * The data of one row of a drag list (DragListAdapter draws it): up to six texts with their
 * colours and column widths, the action the row starts, and an optional list of child rows
 * that the row shows or hides when it is clicked.
 */
public class ListViewItem {
	/**
	 * There is no colour or width field for text6.
	 */
	public String text1;
	public String text2;
	public String text3;
	public String text4;
	public String text5;
	public String text6;

	public int color1;
	public int color2;
	public int color3;
	public int color4;
	public int color5;
	public int text1bgcolor;

	public int nWidth1;
	public int nWidth2;
	public int nWidth3;
	public int nWidth4;
	public int nWidth5;
	public int nHeight;			// 行高，0表示不设置
	public int nPaddingLeft;
	public int sFontSize;
	public int sFontSize2;

	public int imagersid;		// 行内图片的资源ID
	public int nTag;			// 行序号
	public String nActionType;	// 点击后的功能号
	public String nDispType;

	public boolean bShow;

	// 子列表
	public boolean bIsHaveChild;
	public boolean bIsShowChild;
	public String sChildKey;	// 子列表在配置中的键
	public int nChildSelPosition;
	/**
	 * null until set. Nothing here creates the list.
	 */
	public LinkedList<ListViewItem> pChildListItem;
}
