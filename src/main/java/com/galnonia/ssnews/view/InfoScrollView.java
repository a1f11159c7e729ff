package com.galnonia.ssnews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView of an article that reports its scrolling and lets a gesture detector see the touches
 * first, so a fling can open another screen.
 */
public class InfoScrollView extends ScrollView {
	/**
	 * Both fields may stay null; each hook then does only what a plain ScrollView does.
	 */
	private OnScrollListener mOnScrollListener;
	private GestureDetector mGestureDetector;

	public InfoScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InfoScrollView(Context context) {
		this(context, null);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		mOnScrollListener = onScrollListener;
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		mGestureDetector = gestureDetector;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollChanged(l, t, oldl, oldt);
		}
	}

	/**
	 * The detector sees every touch before the scroll view and its children do.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mGestureDetector != null) {
			// The detector's answer is ignored, so a touch it sees, even a fling, still scrolls
			// this view and reaches its children.
			mGestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Receives the new and old horizontal and vertical scroll offsets after ScrollView has applied
	 * them.
	 */
	public interface OnScrollListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}
}
