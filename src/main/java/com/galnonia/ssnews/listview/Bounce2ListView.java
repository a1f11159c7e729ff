/*
 * Makes a ListView bounce past its ends. When the list rests at its top or bottom, finger drags
 * move the whole content with scrollBy, and release animates it back to offset zero. The drag
 * offset also drives two optional triggers. A pull-up past refreshOffset shows footer labels and
 * on release calls onRefreshStart, and a pull-down past it calls the OnDropDownListener. A header
 * label is added at construction, and several paths park the content scrollY pixels up; a subclass
 * reports a finished load through onRefreshEnd.
 */
package com.galnonia.ssnews.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.TextView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.util.Util;

public class Bounce2ListView extends ListView
{

	/**
	 * Last finger y, used for the next delta; 0 means no start point yet, so a move at exactly y 0
	 * also counts as unset.
	 */
	private float y;
	private float initY;
	/**
	 * Row under the finger at ACTION_DOWN, kept unfocusable while a bounce drag runs.
	 */
	private View downView;
	private int scrollY = 60;
	private boolean move;// 是否移动

	protected static final int REFRESH_NO = -1;// 什么都不干
	protected static final int REFRESH_DISABLED = 0;// 禁用
	protected static final int REFRESH_NORMAL = 1;// 一般化
	protected static final int REFRESH_PULLING = 2;// 下拉
	protected static final int REFRESH_LOADING = 3;// 载入数据
	public static final int REFRESH_CONTINUE = 4;// 继续刷新
	public static final int REFRESH_CONTINUE_NO = 5;// 无法继续刷新

	/**
	 * Starts DISABLED, so pull-up tracking stays off until setRefreshState is given a positive
	 * state.
	 */
	private int mRefreshState = REFRESH_DISABLED;
	private int mDropDownState = REFRESH_DISABLED;

	/**
	 * Static, so shared by every instance; each constructor overwrites both using the current
	 * density.
	 */
	protected static int minOffset = 15;
	protected static int refreshOffset = 50;

	protected TextView loadingLayout;
	protected TextView loadingLayout2;
	private OnDropDownListener onDropDownListener;

	
	public Bounce2ListView(Context context)
	{
		super(context);
		super.setCacheColorHint(0);
		float px = getContext().getResources().getDisplayMetrics().density;
		// Rounds dp to pixels: at density 1.5, 15 dp gives 23 and 50 dp gives 75.
		minOffset = (int) (15.0f * px + 0.5f);
		refreshOffset = (int) (50.0f * px + 0.5f);
		
		loadingLayout2 = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.loading_layout, this, false);
		loadingLayout2.setText("下拉查看后一天内容");
		
		loadingLayout2.setTextColor(0xff242424);
		addHeaderView(loadingLayout2);
		// Density is cached globally on first use; scrollY is then 40 dp, which is 60 pixels at
		// density 1.5.
		if (Util.screenDensity == 0)
		{
			WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);
			Util.screenDensity = dm.density;
		}
		scrollY = Math.round(40 * Util.screenDensity);
	}

	public Bounce2ListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		super.setCacheColorHint(0);
		float px = getContext().getResources().getDisplayMetrics().density;
		minOffset = (int) (15.0f * px + 0.5f);
		refreshOffset = (int) (50.0f * px + 0.5f);
		
		loadingLayout2 = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.loading_layout, this, false);
		loadingLayout2.setText("下拉查看后一天内容");
		
		loadingLayout2.setTextColor(0xff242424);
		addHeaderView(loadingLayout2);
		if (Util.screenDensity == 0)
		{
			WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);
			Util.screenDensity = dm.density;
		}
		scrollY = Math.round(40 * Util.screenDensity);
	}

	public Bounce2ListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		super.setCacheColorHint(0);
		float px = getContext().getResources().getDisplayMetrics().density;
		minOffset = (int) (15.0f * px + 0.5f);
		refreshOffset = (int) (50.0f * px + 0.5f);
		
		loadingLayout2 = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.loading_layout, this, false);
		loadingLayout2.setText("下拉查看后一天内容");
		
		loadingLayout2.setTextColor(0xff242424);
		addHeaderView(loadingLayout2);
		if (Util.screenDensity == 0)
		{
			WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);
			Util.screenDensity = dm.density;
		}
		scrollY = Math.round(40 * Util.screenDensity);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{

		if (getChildCount() == 0)
		{
			return super.onTouchEvent(ev);
		}
		
		// The bounce logic runs only when the first row sits flush at the top, the last row sits
		// flush at the bottom, or a bounce drag is already running.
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
				return onTouchEvent(ev,1, last);

		}
		// Outside a bounce, lifting the finger clears the start point, so the next gesture begins
		// fresh.
		if (ev.getAction() == MotionEvent.ACTION_UP)
		{
			y = 0;
			initY = 0;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * position is 0 for the top edge and 1 for the bottom. last is the last visible child, used to
	 * tell whether the rows fill the view.
	 */
	public boolean onTouchEvent(MotionEvent ev ,int position, View last)
	{
		int ya = ev.getAction();

		switch (ya)
		{
		case MotionEvent.ACTION_DOWN:
			initY = y = ev.getY();
			// With no row under the point, the index falls out of range and getChildAt gives null,
			// so downView stays null.
			int p = pointToPosition((int) ev.getX(), (int) ev.getY());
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
					// A drag longer than minOffset clears the row's pressed look and the selector,
					// so the release does not show as a press.
					if (Math.abs(initY - y2) > minOffset)
					{
						downView.setPressed(false);
						getSelector().setState(new int[]
						{});
						downView.setFocusable(true);
					}
				}
				
				// On a pull-up release, the footer switches to loading and the subclass hook
				// starts the load.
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
				float preY = y;// 把移动前的y坐标赋值给preY
				float nowY = ev.getY();// 把当前手指的y坐标赋值给nowY
				// Positive when the finger moves up: going from y 300 to 280 gives 20, and
				// scrollBy then shifts the content 20 pixels up.
				int deltaY = (int) (preY - nowY);
				// 像素差小于0且已经滑到了顶部，或像素差大于0且已经滑到了底部
				if (move || deltaY < 0 && position == 0 || deltaY > 0 && position == 1 || deltaY > 0
						&& position == 0 && last.getBottom() < getHeight())
				{
					// Once move is set, every later delta scrolls in either direction until
					// release. The last clause also lets an upward drag bounce at the top when the
					// rows end above the view's bottom.
					move = true;
					scrollBy(0, deltaY);
					y = nowY;// 把当前手指的y坐标再赋值给y
					// 根据当前scroll的Y值判断状态
					if (mRefreshState > REFRESH_DISABLED)
					{
						// Any positive state, LOADING and CONTINUE included, is replaced here by
						// PULLING past refreshOffset or by NORMAL below it.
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
					// Consuming the move stops ListView from also scrolling its rows.
					return true;
				}
			}
			break;
		}

		return super.onTouchEvent(ev);
	}

	public void animation()
	{
		// The view is drawn starting at its old offset and slides to zero over 300 ms, while
		// scrollTo resets the real offset at once.
		final TranslateAnimation am = new TranslateAnimation(0, 0, -getScrollY(), 0);
		am.setDuration(300);
		startAnimation(am);
		scrollTo(0, 0);
	}

	public void setRefreshState(int state)
	{
		Util.debug("==========state=" + state);
		// These two states remove the footer, park the content and return without setting any
		// label.
		if (state == REFRESH_DISABLED || state == REFRESH_CONTINUE)
		{
			if (loadingLayout != null)
			{
				removeFooterView(loadingLayout);
				loadingLayout = null;
			}
			scrollTo(0, scrollY);
			mRefreshState = state;
			return;
		}

		if (loadingLayout == null)
			initUpdateView();
		else
			loadingLayout.setVisibility(View.VISIBLE);

		// A footer exists from here on; when initUpdateView has just made it, its NORMAL state is
		// overwritten below.
		switch (state)
		{
		case REFRESH_NO:
		case REFRESH_CONTINUE_NO:
			scrollTo(0, scrollY);
			loadingLayout.setText("暂无相关资讯");
			break;
		case REFRESH_NORMAL:
			loadingLayout.setText("上拉查看前一天内容");
			Util.debug("getAdapter()==null="+(getAdapter()==null));
			break;
		case REFRESH_PULLING:
			loadingLayout.setText("松开即可加载前一天");
			Util.debug("getAdapter()==null="+(getAdapter()==null));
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
		loadingLayout.setText("上拉查看前一天内容");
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
	 * Drops the held row and parks the content; a DISABLED state leaves the refresh state and
	 * footer unchanged.
	 */
	public void onRefreshEnd(int state)
	{
		if (downView != null)
		{
			downView.setFocusable(false);
			downView = null;
		}
		scrollTo(0, scrollY);
		if (state != REFRESH_DISABLED)
			setRefreshState(state);
	}

	public OnDropDownListener getOnDropDownListener()
	{
		return onDropDownListener;
	}

	public void setOnDropDownListener(OnDropDownListener onRefreshListener)
	{
		// A non-null listener turns on drop-down tracking; passing null leaves that state as it
		// was.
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
