/*
 * Holds one labelled, clickable region: its text, rectangle, an integer action parsed from a
 * string, a selected flag and a text baseline. onDraw paints an optional selection highlight and
 * then the centred label, shifted by the caller's scroll offsets. InButton tests a touch x against
 * the rectangle's horizontal span.
 */
package com.galnonia.ssnews.android.simple.base;

import android.graphics.Paint;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.tool.Graphics;
import com.galnonia.ssnews.android.simple.tool.Image;

public class Button
{
	public CRect m_rRect;
	public String m_sText;

	public int m_nAcrion;
	public boolean bSelected;
	public int m_nYBaseline;

	/**
	 * If Pub.parseInt throws, the exception is swallowed and m_nAcrion keeps the int default of 0.
	 */
	public Button(String sText, String sAcrion, CRect rRect, int nYBaseline) {
		m_sText = sText;

		try
		{
			m_nAcrion = Pub.parseInt(sAcrion);
		}
		catch(Exception e)
		{}

		m_rRect = rRect;

		m_nYBaseline = nYBaseline;
	}

	public void onDraw(Graphics g, Image imgSelImg, int nHeight, int nType, int nXScroll, int nYScroll)//nXScroll return left bar scroll x;nYScroll return upside button scroll y
	{
		// With no rectangle or an empty label nothing is drawn, not even the selection highlight.
		if(m_rRect == null||  Pub.IsStringEmpty(m_sText) ) return;

		// Example: baseline 30 and nYScroll 5 give y 35; the label x is left + nXScroll + Width/2,
		// so left 40, width 80 and nXScroll -10 give 70.
		int nY = nYScroll + m_nYBaseline;
		if(bSelected)
		{
			if(imgSelImg == null)
			{
				g.SetLineWidth(0.0f);
				g.setAntiAlias(false);
				g.setColor(0x3366ff);
				g.fillRect(m_rRect.left + nXScroll, 0, m_rRect.Width(), m_rRect.Height());
				g.SetLineWidth(1.0f);
				g.setAntiAlias(true);
				// The text colour is 0xfff0f0f0 when QuanShangID lies outside 1500..1599 and
				// 0xffffffff inside that range; the same choice is made for unselected buttons.
				g.setColor(Rc.cfg.QuanShangID < 1500 || Rc.cfg.QuanShangID >= 1600 ? 0xfff0f0f0 : 0xffffffff);
			}
			else
			{
				// Centres the image inside the rectangle, with its vertical centring measured from
				// y 0 rather than from the rectangle's top.
				g.drawImage(imgSelImg, m_rRect.left + nXScroll + (m_rRect.Width() - imgSelImg.getWidth()) / 2, (m_rRect.Height() - imgSelImg.getHeight()) / 2, 0);
			}
		}
		else	g.setColor(Rc.cfg.QuanShangID < 1500 || Rc.cfg.QuanShangID >= 1600 ? 0xfff0f0f0 : 0xffffffff);

		g.drawString(m_sText, m_rRect.left + nXScroll + m_rRect.Width()/2, nY, Paint.Align.CENTER);
	}

	public boolean InButton(int nX, int nY)
	{
		// Both edges are inclusive, so an x equal to left + Width still counts as a hit.
		if(nX >= m_rRect.left && nX <= m_rRect.left + m_rRect.Width())
		{
			return true;
		}
		else return false;
	}
}
