package com.galnonia.ssnews.android.simple.tool;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.graphics.RectF;

import com.galnonia.ssnews.android.simple.base.CRect;

/**
 * Drawing wrapper the canvases paint through: the current Canvas plus one Paint for colour, text
 * size, line width and anti-aliasing. The Paint is shared by every Graphics, so the static text
 * measures (GetHeight, stringWidth) follow the size and style the last caller set.
 * Colours without an alpha byte (for example 0x333333) are drawn opaque.
 */
public class Graphics {
	/**
	 * Anti-aliased from the start. Because the paint is static, setAntiAlias, SetTextSize and
	 * setColor on any instance change it for all of them.
	 */
	public static Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Canvas m_canvas;
	private Font m_font = new Font();

	// Corner radius of the round rectangles, in pixels.
	private static final float ROUND_RADIUS = 5f;

	public Graphics() {
	}

	/**
	 * Text measure of the current paint, as getFont() hands it out.
	 */
	public class Font {
		public int stringWidth(String str) {
			return Graphics.this.stringWidth(str);
		}
	}

	public void SetCanvas(Canvas canvas) {
		m_canvas = canvas;
	}

	public Canvas getCanvas() {
		return m_canvas;
	}

	public Font getFont() {
		return m_font;
	}

	public void setColor(int color) {
		// A colour whose alpha byte is 0 is made opaque, so 0x333333 becomes 0xFF333333. A fully
		// transparent colour cannot be set here; FillRoundAlphaRect takes its alpha separately.
		if ((color & 0xFF000000) == 0)
			color |= 0xFF000000;
		m_paint.setColor(color);
	}

	public void setAntiAlias(boolean bAntiAlias) {
		m_paint.setAntiAlias(bAntiAlias);
	}

	public void SetTextSize(int size) {
		m_paint.setTextSize(size);
	}

	public int GetTextSize() {
		return (int) m_paint.getTextSize();
	}

	public void SetLineWidth(float width) {
		m_paint.setStrokeWidth(width);
	}

	public void SetLineWidth(int width) {
		m_paint.setStrokeWidth(width);
	}

	/**
	 * Height of a text line at the current text size, ascent to descent.
	 */
	public static int GetHeight() {
		Paint.FontMetrics fm = m_paint.getFontMetrics();
		// Rounded up so stacked lines never overlap: an ascent of -20.5 and a descent of 5.2 give
		// 26.
		return (int) Math.ceil(fm.descent - fm.ascent);
	}

	/**
	 * Height of a text line at the given size; the current size is kept.
	 */
	public static int GetHeightBySize(int size) {
		// The old size is put back so that measuring does not change the size later drawString
		// calls use.
		float old = m_paint.getTextSize();
		m_paint.setTextSize(size);
		int h = GetHeight();
		m_paint.setTextSize(old);
		return h;
	}

	/**
	 * Width of str at the given text size, with the current style (bold etc.); the current size
	 * is kept.
	 */
	public static int stringWidth(String str, int size) {
		if (str == null)
			return 0;
		float old = m_paint.getTextSize();
		m_paint.setTextSize(size);
		// Rounded up so a box sized by this width does not cut off the last partial pixel.
		int w = (int) Math.ceil(m_paint.measureText(str));
		m_paint.setTextSize(old);
		return w;
	}

	public int stringWidth(String str) {
		if (str == null)
			return 0;
		return (int) Math.ceil(m_paint.measureText(str));
	}

	/**
	 * Unrounded, so summing the widths of several pieces does not gain up to one pixel per piece.
	 */
	public float stringWidth_pjl(String str, int size) {
		if (str == null)
			return 0;
		float old = m_paint.getTextSize();
		m_paint.setTextSize(size);
		float w = m_paint.measureText(str);
		m_paint.setTextSize(old);
		return w;
	}

	/**
	 * Draws str with its baseline at y; align says whether x is the left end, the middle or the
	 * right end of the text.
	 */
	public void drawString(String str, int x, int y, Paint.Align align) {
		if (str == null || m_canvas == null)
			return;
		// The shared paint's alignment is put back so that the next caller finds it as it was
		// before.
		Paint.Align old = m_paint.getTextAlign();
		m_paint.setTextAlign(align);
		m_canvas.drawText(str, x, y, m_paint);
		m_paint.setTextAlign(old);
	}

	public void drawString(String str, int x, int y) {
		drawString(str, x, y, Paint.Align.LEFT);
	}

	public void drawString(String str, float x, float y) {
		if (str == null || m_canvas == null)
			return;
		Paint.Align old = m_paint.getTextAlign();
		m_paint.setTextAlign(Paint.Align.LEFT);
		m_canvas.drawText(str, x, y, m_paint);
		m_paint.setTextAlign(old);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		if (m_canvas == null)
			return;
		m_canvas.drawLine(x1, y1, x2, y2, m_paint);
	}

	/**
	 * Outline of the rectangle at (x, y) with the given width and height.
	 */
	public void drawRect(int x, int y, int width, int height) {
		strokeRect(x, y, x + width, y + height);
	}

	/**
	 * Filled rectangle at (x, y) with the given width and height.
	 */
	public void fillRect(int x, int y, int width, int height) {
		if (m_canvas == null)
			return;
		// The style is set on every call because the shared paint keeps whatever style the last
		// call left.
		m_paint.setStyle(Paint.Style.FILL);
		m_canvas.drawRect(x, y, x + width, y + height, m_paint);
	}

	/**
	 * Filled rectangle from (left, top) to (right, bottom) in the given colour.
	 */
	public void FillRect(int left, int top, int right, int bottom, int color) {
		// The colour is set even without a canvas, so it is already current for the next draw.
		setColor(color);
		if (m_canvas == null)
			return;
		m_paint.setStyle(Paint.Style.FILL);
		m_canvas.drawRect(left, top, right, bottom, m_paint);
	}

	/**
	 * Outline from (left, top) to (right, bottom) in the given colour.
	 */
	public void DrawRect(int left, int top, int right, int bottom, int color) {
		setColor(color);
		strokeRect(left, top, right, bottom);
	}

	private void strokeRect(float left, float top, float right, float bottom) {
		if (m_canvas == null)
			return;
		m_paint.setStyle(Paint.Style.STROKE);
		m_canvas.drawRect(left, top, right, bottom, m_paint);
		// Back to FILL, which the fill calls expect; text drawn with a stroking paint would come
		// out outlined.
		m_paint.setStyle(Paint.Style.FILL);
	}

	public void DrawRoundRect(CRect rect) {
		if (m_canvas == null || rect == null)
			return;
		m_paint.setStyle(Paint.Style.STROKE);
		m_canvas.drawRoundRect(new RectF(rect.left, rect.top, rect.right, rect.bottom),
				ROUND_RADIUS, ROUND_RADIUS, m_paint);
		m_paint.setStyle(Paint.Style.FILL);
	}

	/**
	 * Fills the round rectangle in the current colour with the given alpha (0-255); the colour's
	 * own alpha is restored afterwards.
	 */
	public void FillRoundAlphaRect(CRect rect, int alpha) {
		if (m_canvas == null || rect == null)
			return;
		// setAlpha rewrites the top byte of the paint colour, so the old alpha is saved to restore
		// the colour.
		int oldAlpha = m_paint.getAlpha();
		m_paint.setAlpha(alpha);
		m_paint.setStyle(Paint.Style.FILL);
		m_canvas.drawRoundRect(new RectF(rect.left, rect.top, rect.right, rect.bottom),
				ROUND_RADIUS, ROUND_RADIUS, m_paint);
		m_paint.setAlpha(oldAlpha);
	}

	/**
	 * Filled arc (a pie slice when useCenter) inside rect, from startAngle over sweepAngle degrees
	 * clockwise, 0 being three o'clock.
	 */
	public void drawArc(CRect rect, int startAngle, int sweepAngle, boolean useCenter) {
		if (m_canvas == null || rect == null)
			return;
		m_paint.setStyle(Paint.Style.FILL);
		m_canvas.drawArc(new RectF(rect.left, rect.top, rect.right, rect.bottom),
				startAngle, sweepAngle, useCenter, m_paint);
	}

	/**
	 * Replaces the clip with the rectangle at (x, y) of the given width and height.
	 */
	@SuppressWarnings("deprecation")
	public void setClip(int x, int y, int width, int height) {
		if (m_canvas == null)
			return;
		// REPLACE discards the earlier clip instead of intersecting with it, so a later call can
		// also widen the area again.
		m_canvas.clipRect(x, y, x + width, y + height, Region.Op.REPLACE);
	}

	/**
	 * Draws img with anchor bits as in the old phone graphics: 0 or 20 (TOP|LEFT) puts the top
	 * left corner at (x, y); 1 centres and 8 right-aligns horizontally; 2 centres and 32
	 * bottom-aligns vertically.
	 */
	public void drawImage(Image img, int x, int y, int anchor) {
		if (img == null || img.bitmap == null || m_canvas == null)
			return;
		// Horizontally, 1 is checked before 8; vertically, 2 is checked before 32. For example, a
		// 40 by 20 image with anchor 3 at (100, 50) is drawn at (80, 40).
		if ((anchor & 1) != 0)
			x -= img.getWidth() / 2;
		else if ((anchor & 8) != 0)
			x -= img.getWidth();
		if ((anchor & 2) != 0)
			y -= img.getHeight() / 2;
		else if ((anchor & 32) != 0)
			y -= img.getHeight();
		// Drawn without the shared paint, so the current colour's alpha does not fade the image.
		m_canvas.drawBitmap(img.bitmap, x, y, null);
	}

	/**
	 * Draws img with its top at y; align says whether x is its left edge, middle or right edge.
	 */
	public void drawImage(Image img, int x, int y, Paint.Align align) {
		if (align == Paint.Align.CENTER)
			drawImage(img, x, y, 1);
		else if (align == Paint.Align.RIGHT)
			drawImage(img, x, y, 8);
		else
			drawImage(img, x, y, 0);
	}
}
