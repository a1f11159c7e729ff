/*
 * Holds one x coordinate for each of the nLen trend points.
 */
package com.galnonia.ssnews.android.simple.ui;

/***
 * 分时图各点的X坐标
 */
class TrendXYPos
{
	int[] m_x;

	public TrendXYPos(int nLen)
	{
		m_x = new int[nLen];
	}
}
