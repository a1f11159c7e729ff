package com.galnonia.ssnews.android.simple.base;

/**
 * A rectangle with left/top/right/bottom edges, in the style of an MFC CRect: right and bottom
 * lie just outside it, so Width() is right-left and a point on the right or bottom edge is not
 * inside. xPos/yPos are an extra offset of the rectangle inside its parent; the edges do not
 * include it.
 */
public class CRect {
	public int left;
	public int top;
	public int right;
	public int bottom;
	public int xPos;
	public int yPos;

	public CRect()
	{
	}

	public CRect(int l, int t, int r, int b)
	{
		left = l;
		top = t;
		right = r;
		bottom = b;
	}

	public CRect(int l, int t, int r, int b, int x, int y)
	{
		this(l, t, r, b);
		xPos = x;
		yPos = y;
	}

	/**
	 * Copies the offsets too. rect must not be null.
	 */
	public CRect(CRect rect)
	{
		this(rect.left, rect.top, rect.right, rect.bottom, rect.xPos, rect.yPos);
	}

	public int Width()
	{
		return right - left;
	}

	public int Height()
	{
		return bottom - top;
	}

	public boolean PtInRect(int x, int y)
	{
		// Right and bottom are exclusive: (0, 0, 10, 10) holds (9, 9) but not (10, 10).
		return x >= left && x < right && y >= top && y < bottom;
	}

	// A null rectangle counts as empty, as does one without width or height.
	public static boolean IsRectEmpty(CRect rect)
	{
		// A rectangle whose right lies before its left also counts as empty.
		return rect == null || rect.Width() <= 0 || rect.Height() <= 0;
	}
}
