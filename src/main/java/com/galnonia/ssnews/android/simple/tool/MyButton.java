/*
 * A Button whose size, background and font size come from a drawable resource and optional
 * overrides, and whose clicks are routed by tag to the owning view group. Rc.cfg.IsPhone picks the
 * target: PadViewGroup.onButtonClick when false, LayoutBase.onbtnClicked when true.
 */
package com.galnonia.ssnews.android.simple.tool;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.galnonia.ssnews.android.simple.app.PadViewGroup;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.base.LayoutBase;

public class MyButton extends Button {
	public int height;
	public int width;
	public String m_pText;
	public String m_pTag;
	public int m_nFontSize;
	/**
	 * Computed once when the class loads, as 40 dp turned into pixels by the Rc singleton; it is
	 * used only when a line height is given.
	 */
	public static int DEFAULTWIDTH = Rc.GetIns().Dip2Pix(40);
	/**
	 * xPadding and yPos stay 0 unless nDelflineheight is above 0.
	 */
	public int xPadding = 0;
	public int yPos = 0;
	int bgnormalresid;
	int bgselectresid;
	View m_pViewGroup;

	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyButton(Context context, View viewgroup, String text, String tag,
			int resid, int bgresid, int nDefFontSize, int nDelflineheight,
			int nDelfWidth, int nDelfHeight) {
		super(context);
		m_pViewGroup = viewgroup;
		bgselectresid = bgresid;
		bgnormalresid = resid;
		m_pTag = tag;

		Image bg;
		if (Rc.cfg.IsPhone)
			bg = new Image(Rc.m_pActivity, resid);
		else
			bg = new Image(Rc.m_pActivity, resid);

		if (!bg.isBitmapEmpty()) {

			// With a line height, the button is centred vertically in it; for example, line height
			// 60 and image height 40 give yPos 10.
			if (nDelflineheight > 0) {
				height = bg.getHeight();
				width = DEFAULTWIDTH;
				int nSpace = 15;
				int spaceHeight = (nDelflineheight - height) / 2;
				xPadding = nSpace;
				yPos = spaceHeight;
			} else {
				height = bg.getHeight();
				width = bg.getWidth();
			}

			// Explicit sizes above 0 override the sizes taken from the image.
			if (nDelfHeight > 0)
				height = nDelfHeight;
			if (nDelfWidth > 0)
				width = nDelfWidth;
			this.setHeight(height);
			this.setWidth(width);
		}

		this.setBackgroundResource();
		this.setTag(m_pTag);
		m_pText = text;
		this.setText(text);

		this.setTextColor(Color.WHITE);
		this.setGravity(Gravity.CENTER);

		m_nFontSize = nDefFontSize <= 0 ? Rc.GetIns().m_nMainFont
				: nDefFontSize;

		final Graphics m_pGraphics = new Graphics();
		int strwidth = (int) m_pGraphics.stringWidth_pjl(text, m_nFontSize);
		// Lowers the font one step at a time until the text fits within 4/5 of the width. If the
		// image was empty, width is 0 and the font stops at its smallest size.
		while (m_nFontSize > 1 && strwidth > width * 4 / 5) {
			m_nFontSize--;
			strwidth = (int) m_pGraphics.stringWidth_pjl(text, m_nFontSize);
		}

		this.setTextSize(m_nFontSize);
		// The top padding is a quarter of what is left after a size-14 text height, and it uses
		// the image height rather than any override.
		int topPading = (bg.getHeight() - Graphics.GetHeightBySize(14)) / 4;
		this.setPadding(0, topPading, 0, 0);
		// The listener field is initialised after super(context) and before this body runs, so it
		// is already set here.
		setOnClickListener(listener);
	}

	public void setBackgroundResourceSelect() {
		if (bgselectresid > 0)
			this.setBackgroundResource(bgselectresid);
	}

	/**
	 * An id of 0 or less leaves the current background in place.
	 */
	public void setBackgroundResource() {
		if (bgnormalresid > 0)
			this.setBackgroundResource(bgnormalresid);
	}

	OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Acts only when the clicked view's tag equals m_pTag, which the constructor set as
			// this button's own tag.
			if (v.getTag().toString().equals(m_pTag)) {
				try {
					if (!Rc.cfg.IsPhone) {
						((PadViewGroup) m_pViewGroup)
								.onButtonClick(m_pTag);
					} else
						((LayoutBase) m_pViewGroup)
								.onbtnClicked(new com.galnonia.ssnews.android.simple.base.Button(
										"", m_pTag, null, 0));
				} catch (Exception ex) {
					// Any exception from the cast or the forwarded call is printed and the click
					// is dropped.
					ex.printStackTrace();
				}

			}
		}

	};

}
