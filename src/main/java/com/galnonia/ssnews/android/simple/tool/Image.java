package com.galnonia.ssnews.android.simple.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.galnonia.ssnews.android.simple.app.Pub;

/**
 * Holder of one Bitmap for the canvases. A resource that cannot be found or decoded leaves
 * bitmap null: isBitmapEmpty() is then true and the width and height are 0.
 */
public class Image {
	public Bitmap bitmap;

	/**
	 * Loads the drawable with the given resource id.
	 */
	public Image(Context context, int resId) {
		bitmap = decode(context, resId);
	}

	/**
	 * Loads the drawable with the given resource name, for example "tzt_logo".
	 */
	public Image(Context context, String name) {
		// An id of 0 from the name lookup leaves bitmap null instead of failing.
		bitmap = decode(context, Pub.getDrawabelID(context, name));
	}

	/**
	 * Loads the drawable scaled to a square of size by size pixels.
	 */
	public Image(Context context, int resId, int size) {
		this(context, resId, size, size);
	}

	/**
	 * Loads the drawable scaled to width by height pixels. A width (or height) of 0 or less is
	 * taken from the other side so the image keeps its proportions.
	 */
	public Image(Context context, int resId, int width, int height) {
		bitmap = decode(context, resId);
		if (bitmap == null)
			return;
		// Integer arithmetic: a 200 by 100 drawable with width 0 and height 50 becomes 100 by 50.
		// If both sizes are 0 or less, the decoded size is kept.
		if (width <= 0 && height > 0)
			width = bitmap.getWidth() * height / bitmap.getHeight();
		else if (height <= 0 && width > 0)
			height = bitmap.getHeight() * width / bitmap.getWidth();
		transImage(width, height);
	}

	public Image(Bitmap bmp) {
		bitmap = bmp;
	}

	private static Bitmap decode(Context context, int resId) {
		if (context == null || resId == 0)
			return null;
		try {
			return BitmapFactory.decodeResource(context.getResources(), resId);
		} catch (Exception e) {
			return null;
		}
	}

	public int getWidth() {
		return bitmap == null ? 0 : bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap == null ? 0 : bitmap.getHeight();
	}

	public boolean isBitmapEmpty() {
		return bitmap == null;
	}

	/**
	 * Scales the held bitmap to width by height pixels; sizes below 1 leave it as it is.
	 */
	public Bitmap transImage(int width, int height) {
		if (bitmap != null && width > 0 && height > 0
				&& (width != bitmap.getWidth() || height != bitmap.getHeight()))
			bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		return bitmap;
	}

	/**
	 * Turns the held bitmap by the given degrees clockwise and returns it.
	 */
	public Bitmap getRotateBitmap(int degrees) {
		if (bitmap == null)
			return null;
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// The held bitmap is replaced, so each call turns the last result further: two calls of 90
		// give 180. For 90 and 270, width and height swap.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return bitmap;
	}
}
