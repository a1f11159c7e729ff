package com.galnonia.ssnews.android.simple.tool;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.galnonia.ssnews.android.simple.base.CanvasInterface;
import com.galnonia.ssnews.android.simple.compages.HqViewFlow;

/**
 * Horizontally paging container of the quote pages (trend, K-line, F10 ...). All pages of the
 * adapter are children side by side, one screen wide each; a horizontal drag or fling moves to
 * the neighbouring page and the view snaps to whole pages. When a new page comes to rest, the
 * indicator is told, and the frame (HqViewFlow) refreshes title, toolbar and the new page's data.
 */
public class ViewFlow extends ViewGroup {

	/**
	 * Told when a page has come to rest as the current one.
	 */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	// Fling speed, in pixels per second, above which a short drag still turns the page.
	private static final int SNAP_VELOCITY = 600;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchSlop;
	private int mMaximumVelocity;
	private float mLastMotionX;
	private float mDownX, mDownY;
	private boolean mIsBeingDragged = false;

	private int mCurrentScreen = 0;
	/**
	 * -1 while no snap is pending. snapToScreen sets it, and computeScroll makes it current once
	 * the scroller has finished.
	 */
	private int mNextScreen = -1;
	/**
	 * True until the first layout after setAdapter, which jumps straight to the current page
	 * without animating.
	 */
	private boolean mFirstLayout = true;

	private HqViewFlow mHqViewFlow;
	private FlowIndicator mIndicator;

	public ViewFlow(Context context) {
		super(context);
		mScroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	/**
	 * Adds every page of the adapter and makes position the current one. hqViewFlow is the frame
	 * that is refreshed when the user turns to another page.
	 */
	public void setAdapter(ViewAdapter adapter, HqViewFlow hqViewFlow, int position) {
		mHqViewFlow = hqViewFlow;
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			View child = adapter.getView(i, null, this);
			// addView throws for a view that still has a parent, so a view the adapter hands back
			// from elsewhere is detached first.
			if (child.getParent() instanceof ViewGroup)
				((ViewGroup) child.getParent()).removeView(child);
			addView(child);
		}
		// Clamped to the pages present: position 5 with 3 pages gives 2, and with no pages the
		// result is 0.
		mCurrentScreen = Math.max(0, Math.min(position, getChildCount() - 1));
		mNextScreen = -1;
		if (mHqViewFlow != null)
			mHqViewFlow.index = mCurrentScreen;
		mFirstLayout = true;
		requestLayout();
		if (mIndicator != null)
			mIndicator.onSwitched(getCurrentViewBase(-1), mCurrentScreen);
	}

	public void setFlowIndicator(FlowIndicator indicator) {
		mIndicator = indicator;
		// indicator must not be null. It is told the current page at once, so it is right before
		// any switch happens.
		mIndicator.setViewFlow(this);
		mIndicator.onSwitched(getCurrentViewBase(-1), mCurrentScreen);
	}

	/**
	 * The page at index, or the current page for a negative index; null when there is none.
	 */
	public View getCurrentViewBase(int index) {
		if (index < 0)
			index = mCurrentScreen;
		return getChildAt(index);
	}

	public int getViewsCount() {
		return getChildCount();
	}

	/**
	 * Sends the request of the current page.
	 */
	public void createReq(boolean IsBg) {
		View v = getCurrentViewBase(-1);
		if (v instanceof CanvasInterface)
			((CanvasInterface) v).createReq(IsBg);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// Every page gets exactly this group's size, so onLayout can place page i at i times the
		// width.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int childLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// A GONE page takes no slot, so later pages move left and no longer sit at their index
			// times the width.
			if (child.getVisibility() != View.GONE) {
				child.layout(childLeft, 0, childLeft + width, child.getMeasuredHeight());
				childLeft += width;
			}
		}
		// Only the first layout or a size change jumps to the page. A running scroll is stopped so
		// that it does not end at an offset based on the old width.
		if (mFirstLayout || changed) {
			mScroller.forceFinished(true);
			scrollTo(mCurrentScreen * width, 0);
			mFirstLayout = false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0)
			return false;
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastMotionX = ev.getX();
			mDownY = ev.getY();
			// A page still moving is caught by the finger.
			mIsBeingDragged = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a clearly horizontal move turns pages; everything else stays with the page.
			float dx = Math.abs(ev.getX() - mDownX);
			float dy = Math.abs(ev.getY() - mDownY);
			if (dx > mTouchSlop && dx > dy) {
				mIsBeingDragged = true;
				mLastMotionX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}
		// Returning true takes the gesture away from the page: the page gets ACTION_CANCEL and
		// further events come to onTouchEvent.
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0)
			return false;
		// The tracker lives from the first event of a gesture until endDrag recycles it on up or
		// cancel.
		if (mVelocityTracker == null)
			mVelocityTracker = VelocityTracker.obtain();
		mVelocityTracker.addMovement(ev);

		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished())
				mScroller.abortAnimation();
			mDownX = mLastMotionX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE: {
			float x = ev.getX();
			// Events arrive here when no page took the touch. The horizontal distance alone then
			// starts a drag, without the dx > dy test.
			if (!mIsBeingDragged && Math.abs(x - mDownX) > mTouchSlop)
				mIsBeingDragged = true;
			if (mIsBeingDragged) {
				// Positive when the finger moves left, which scrolls toward the next page.
				int deltaX = (int) (mLastMotionX - x);
				mLastMotionX = x;
				// The drag stops at the first page's left edge and the last page's right edge.
				int maxX = (getChildCount() - 1) * getWidth();
				int newX = Math.max(0, Math.min(getScrollX() + deltaX, maxX));
				scrollTo(newX, 0);
			}
			break;
		}
		case MotionEvent.ACTION_UP:
			if (mIsBeingDragged) {
				// Measured in pixels per second and capped at the system fling maximum. A positive
				// speed is a swipe to the right, which goes back to the previous page.
				mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				int velocityX = (int) mVelocityTracker.getXVelocity();
				if (velocityX > SNAP_VELOCITY && mCurrentScreen > 0)
					snapToScreen(mCurrentScreen - 1);
				else if (velocityX < -SNAP_VELOCITY && mCurrentScreen < getChildCount() - 1)
					snapToScreen(mCurrentScreen + 1);
				else
					snapToDestination();
			}
			endDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged)
				snapToDestination();
			endDrag();
			break;
		}
		return true;
	}

	private void endDrag() {
		mIsBeingDragged = false;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	/**
	 * Goes to the page that covers most of the view.
	 */
	private void snapToDestination() {
		int width = getWidth();
		// Before layout there is no width, so there is no page to snap to.
		if (width <= 0)
			return;
		// Rounds to the nearest page: with width 480 and scrollX 250, (250 + 240) / 480 = 1.
		snapToScreen((getScrollX() + width / 2) / width);
	}

	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		mNextScreen = whichScreen;
		int delta = whichScreen * getWidth() - getScrollX();
		// The scroll takes two milliseconds per pixel, so 240 pixels take 480 ms. A distance of
		// zero ends on the next computeScroll.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Each frame of the scroll posts another redraw until the scroller finishes. Only then
		// does the pending page become current.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else if (mNextScreen != -1) {
			int old = mCurrentScreen;
			mCurrentScreen = Math.max(0, Math.min(mNextScreen, getChildCount() - 1));
			mNextScreen = -1;
			// Settling back on the same page sends no switch notice and no request.
			if (old != mCurrentScreen)
				onScreenSwitched();
		}
	}

	private void onScreenSwitched() {
		if (mIndicator != null)
			mIndicator.onSwitched(getCurrentViewBase(-1), mCurrentScreen);
		if (mHqViewFlow != null) {
			mHqViewFlow.index = mCurrentScreen;
			// With a frame, the frame sends the request for its index. Without one, the current
			// page is asked directly.
			mHqViewFlow.createReq(false);
		} else {
			createReq(false);
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		// Every offset is passed on, including those during a drag, so the indicator can follow
		// the finger.
		if (mIndicator != null)
			mIndicator.onScrolled(h, v, oldh, oldv);
	}
}
