/*
 * Lets a ListView bounce past its ends with no header and no parked offset. At the top or bottom
 * edge, finger drags shift the whole content through scrollBy, and release animates it back to
 * zero. Pulling up past refreshOffset arms a footer load that calls onRefreshStart on release, and
 * pulling down past it calls the OnDropDownListener. Subclasses report the end of a load through
 * onRefreshEnd.
 */
package com.galnonia.ssnews.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.TextView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.util.Util;

public class Bounce3ListView extends ListView
{

	/**
	 * Last finger y, used for the next delta; 0 means no start point, so a move at exactly y 0
	 * also counts as unset.
	 */
	private float y;
	private float initY;
	private View downView;
	private boolean move;// 是否移动

	protected static final int REFRESH_NO = -1;
	protected static final int REFRESH_DISABLED = 0;
	protected static final int REFRESH_NORMAL = 1;
	protected static final int REFRESH_PULLING = 2;
	protected static final int REFRESH_LOADING = 3;
	public static final int REFRESH_CONTINUE = 4;
	public static final int REFRESH_CONTINUE_NO = 5;

	/**
	 * Starts DISABLED, so pull-up tracking stays off until setRefreshState is given a positive
	 * state.
	 */
	private int mRefreshState = REFRESH_DISABLED;
	private int mDropDownState = REFRESH_DISABLED;

	/**
	 * Static, so shared by every instance and overwritten by each constructor.
	 */
	protected static int minOffset = 15;
	protected static int refreshOffset = 50;

	protected TextView loadingLayout;
	private OnDropDownListener onDropDownListener;

	public Bounce3ListView(Context context)
	{
		super(context);
		super.setCacheColorHint(0);
		float px = getContext().getResources().getDisplayMetrics().density;
		minOffset = (int) (15.0f * px + 0.5f);
		// At density 2.0 this gives minOffset 30 and refreshOffset 100 pixels.
		refreshOffset = (int) (50.0f * px + 0.5f);
	}

	public Bounce3ListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		super.setCacheColorHint(0);
		float px = getContext().getResources().getDisplayMetrics().density;
		minOffset = (int) (15.0f * px + 0.5f);
		refreshOffset = (int) (50.0f * px + 0.5f);
	}

	public Bounce3ListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		super.setCacheColorHint(0);
		float px = getContext().getResources().getDisplayMetrics().density;
		minOffset = (int) (15.0f * px + 0.5f);
		refreshOffset = (int) (50.0f * px + 0.5f);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (getChildCount() == 0)
		{
			return super.onTouchEvent(ev);
		}
		// Bounce handling applies only when the first row sits flush at the top, the last row
		// flush at the bottom, or a bounce drag is under way.
		if (getFirstVisiblePosition() == 0)
		{
			View first = getChildAt(0);
			View last = getChildAt(getChildCount() - 1);
			if (first.getTop() == 0 || move)
				return onTouchEvent(ev, 0, last);
		}
		else if (getLastVisiblePosition() == getCount() - 1)
		{
			View last = getChildAt(getChildCount() - 1);
			if (last.getBottom() == getHeight() || move)
				return onTouchEvent(ev, 1, last);
		}
		// Outside a bounce, lifting the finger clears the start point for the next gesture.
		if (ev.getAction() == MotionEvent.ACTION_UP)
		{
			y = 0;
			initY = 0;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * position is 0 for the top edge and 1 for the bottom; last shows whether the rows reach the
	 * view's bottom.
	 */
	public boolean onTouchEvent(MotionEvent ev, int position, View last)
	{
		int ya = ev.getAction();

		switch (ya)
		{
		case MotionEvent.ACTION_DOWN:
			initY = y = ev.getY();
			int p = pointToPosition((int) ev.getX(), (int) ev.getY());
			// No row under the point puts the index out of range, so getChildAt gives null.
			downView = getChildAt(p - this.getFirstVisiblePosition());
			if (downView != null)
				downView.setFocusable(false);
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (move)
			{
				move = false;
				animation();
				if (downView != null)
				{
					float y2 = ev.getY();
					// Only a drag longer than minOffset clears the row's pressed look and the
					// selector.
					if (Math.abs(initY - y2) > minOffset)
					{
						downView.setPressed(false);
						getSelector().setState(new int[]
						{});
						downView.setFocusable(true);
					}
				}
				// On a pull-up release, the footer shows loading and the subclass hook starts the
				// load.
				if (mRefreshState == REFRESH_PULLING)
				{
					setRefreshState(REFRESH_LOADING);
					onRefreshStart();
				}
				if (mDropDownState == REFRESH_PULLING)
				{
					mDropDownState = REFRESH_NORMAL;
					// The drop-down state only becomes positive once a listener is set, but the
					// listener may have been cleared since, so it is checked before the call.
					if (onDropDownListener != null)
						onDropDownListener.OnDropDown();
				}
				return super.onTouchEvent(ev);
			}
			else
			{
				y = 0;
				initY = 0;
				downView = null;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (y == 0)
				initY = y = ev.getY();
			else
			{
				float preY = y;
				float nowY = ev.getY();
				// Negative when the finger moves down: going from y 200 to 230 gives -30, so the
				// content shifts 30 pixels down and getScrollY turns negative, which arms the
				// drop-down once it passes -refreshOffset.
				int deltaY = (int) (preY - nowY);
				if (move || deltaY < 0 && position == 0 || deltaY > 0 && position == 1 || deltaY > 0
						&& position == 0 && last.getBottom() < getHeight())
				{
					// The latch keeps every later delta scrolling in either direction until
					// release.
					move = true;
					scrollBy(0, deltaY);
					y = nowY;// 把当前手指的y坐标再赋值给y
					// Any positive state, including LOADING, is replaced by PULLING or NORMAL
					// according to the offset.
					if (mRefreshState > REFRESH_DISABLED)
					{
						if (getScrollY() > refreshOffset)
							setRefreshState(REFRESH_PULLING);
						else
							setRefreshState(REFRESH_NORMAL);
					}
					if (mDropDownState > REFRESH_DISABLED)
					{
						if (getScrollY() < -refreshOffset)
							mDropDownState = REFRESH_PULLING;
						else
							mDropDownState = REFRESH_NORMAL;
					}
					return true;
				}
			}
			break;
		}

		return super.onTouchEvent(ev);
	}

	public void animation()
	{
		// The view slides from its old offset to zero over 300 ms, while scrollTo resets the
		// offset at once.
		final TranslateAnimation am = new TranslateAnimation(0, 0, -getScrollY(), 0);
		am.setDuration(300);
		startAnimation(am);
		scrollTo(0, 0);
	}

	public void setRefreshState(int state)
	{

		Util.debug("==========state=" + state);
		// Removes the footer and stores the state, with no label and no scroll change.
		if (state == REFRESH_DISABLED || state == REFRESH_CONTINUE)
		{
			if (loadingLayout != null)
			{
				removeFooterView(loadingLayout);
				loadingLayout = null;
			}
			mRefreshState = state;
			return;
		}

		// When initUpdateView runs, its NORMAL state is overwritten at the end of this method.
		if (loadingLayout == null)
			initUpdateView();
		else
			loadingLayout.setVisibility(View.VISIBLE);

		switch (state)
		{
		case REFRESH_NO:
		case REFRESH_CONTINUE_NO:
			loadingLayout.setText("暂无相关资讯");
			break;
		case REFRESH_NORMAL:
			loadingLayout.setText(" 上拉加载更多 ");
			Util.debug("getAdapter()==null=" + (getAdapter() == null));
			break;
		case REFRESH_PULLING:
			loadingLayout.setText("松开即可加载更多");
			Util.debug("getAdapter()==null=" + (getAdapter() == null));
			break;
		case REFRESH_LOADING:
			loadingLayout.setText("数据加载中...");
			break;
		}
		mRefreshState = state;
	}

	// 可重写该方法以自己初始化显示的View
	public void initUpdateView()
	{
		loadingLayout = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.loading_layout, this, false);
		loadingLayout.setText(" 上拉加载更多 ");
		loadingLayout.setTextColor(0xff242424);
		addFooterView(loadingLayout);
		mRefreshState = REFRESH_NORMAL;
	}

	/**
	 * 重写该方法实现刷新
	 */
	public void onRefreshStart()
	{

	}

	/**
	 * Drops the held row; a DISABLED state leaves the refresh state and footer as they were.
	 */
	public void onRefreshEnd(int state)
	{
		if (downView != null)
		{
			downView.setFocusable(false);
			downView = null;
		}
		if (state != REFRESH_DISABLED)
			setRefreshState(state);
	}

	public OnDropDownListener getOnDropDownListener()
	{
		return onDropDownListener;
	}

	public void setOnDropDownListener(OnDropDownListener onRefreshListener)
	{
		// Only a non-null listener turns on drop-down tracking; null leaves that state unchanged.
		if (onRefreshListener != null)
		{
			mDropDownState = REFRESH_NORMAL;
		}
		this.onDropDownListener = onRefreshListener;
	}

	public interface OnDropDownListener
	{
		/**
		 * 下拉松开后回调
		 */
		public void OnDropDown();
	}
}
