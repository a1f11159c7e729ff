package com.galnonia.ssnews.android.simple.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Row of dots under a ViewFlow, one per page, centred in the view. The dots of all pages are
 * drawn as grey rings; a white dot sits on the current page and slides along while the pages
 * are dragged.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {
	private ViewFlow mViewFlow;
	private int mCurrentScroll = 0;
	private int mFlowWidth = 0;
	private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;

	public CircleFlowIndicator(Context context) {
		super(context);
		// 4 dp: at density 2 the radius is 8 px and the dots are 32 px apart.
		mRadius = 4 * context.getResources().getDisplayMetrics().density;
		mPaintInactive.setStyle(Paint.Style.STROKE);
		mPaintInactive.setStrokeWidth(1);
		mPaintInactive.setColor(0xFF888888);
		mPaintActive.setStyle(Paint.Style.FILL);
		mPaintActive.setColor(0xFFFFFFFF);
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		mViewFlow = view;
		// The width is 0 before layout. onSwitched and onScrolled read it again.
		mFlowWidth = view.getWidth();
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		if (mViewFlow != null) {
			mFlowWidth = mViewFlow.getWidth();
			// Page index times width gives the scroll offset, so onDraw puts the dot on that page.
			mCurrentScroll = position * mFlowWidth;
		}
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		mCurrentScroll = h;
		if (mViewFlow != null)
			mFlowWidth = mViewFlow.getWidth();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = mViewFlow == null ? 0 : mViewFlow.getViewsCount();
		if (count <= 0)
			return;
		float step = mRadius * 4;
		// Centres the row: 3 dots 32 px apart in a 200 px view start at (200 - 64) / 2 = 68.
		float left = (getWidth() - step * (count - 1)) / 2;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++)
			canvas.drawCircle(left + i * step, cy, mRadius, mPaintInactive);
		// The white dot moves in proportion to how far the pages are scrolled.
		float pos = 0;
		// A zero width would divide by zero, so the dot then stays on the first page.
		if (mFlowWidth > 0)
			pos = (float) mCurrentScroll / mFlowWidth;
		canvas.drawCircle(left + pos * step, cy, mRadius, mPaintActive);
	}
}
