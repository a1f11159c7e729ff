/*
 * A ListView whose content can be dragged past its top or bottom edge and springs back on release,
 * with a pull-up load trigger. The public onTouchEvent hands events to the three-argument overload
 * when the list is at an edge or a drag is under way; that overload scrolls the view by the
 * finger's movement and tracks it through initY, y, move and downView. Scrolling past
 * refreshOffset marks the pulling state, and releasing in it sets loading and calls
 * onUpRefreshStart, while each touch-down at an edge calls onDownRefreshStart. setRefreshState
 * only makes sure a footer exists and records the state; it never changes the footer text.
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

public class DateListView extends ListView {
	
	private float initY;
	private float y;
	/**
	 * Static and rewritten by each constructor in density-scaled pixels, so all instances share
	 * the last value; a drag longer than this releases the pressed item.
	 */
	protected static int minOffset = 15;//上拉或下拉距离的最小值
	protected static int refreshOffset = 50;
	private boolean move;
	
	
	/**
	 * States above 0 get pulling or normal-up updates during a drag; the field's default of 0
	 * skips those updates until a state is set.
	 */
	protected static final int REFRESH_PULLING = 2;
	protected static final int REFRESH_LOADING = 3;
	protected static final int REFRESH_NORMAL_UP = 4;
	protected static final int REFRESH_NORMAL_DOWN = 5;

	private int mRefreshState;
	
	protected TextView loadingLayout;
	private View downView;

	
	public DateListView(Context c) {
		super(c);
		super.setCacheColorHint(0);
		//根据手机密度来计算px
		float px = getContext().getResources().getDisplayMetrics().density;
		minOffset = (int)(15 * px + 0.5f); 
		refreshOffset = (int)(50 * px + 0.5f);
	}
	
	public DateListView(Context c, AttributeSet attrs) {
		super(c, attrs);
		super.setCacheColorHint(0);
		//根据手机密度来计算px
		float px = getContext().getResources().getDisplayMetrics().density;
		minOffset = (int)(15 * px + 0.5f); 
		refreshOffset = (int)(50 * px + 0.5f);
	}
	
	public DateListView(Context c, AttributeSet attrs, int defStyle) {
		super(c, attrs, defStyle);
		super.setCacheColorHint(0);
		//根据手机密度来计算px
		float px = getContext().getResources().getDisplayMetrics().density;
		minOffset = (int)(15 * px + 0.5f); 
		refreshOffset = (int)(50 * px + 0.5f);
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(getChildCount() == 0) {
			return super.onTouchEvent(ev);
		}
		//如果第一个item可见
		if(getFirstVisiblePosition() == 0) {
			View firstView = getChildAt(0);
			View lastView = getChildAt(getChildCount() - 1);
			//如果第一个item在listview中距离顶部为0或正在移动，则上下移动
			if(firstView.getTop() == 0 || move) {
				return onTouchEvent(ev, 0, lastView);
			}
			
		//如果最后一个可见	
		}else if(getLastVisiblePosition() == getCount() - 1) {
			View lastView = getChildAt(getChildCount() - 1);
			//如果最后item在listview中的距离底部为0，则需要上下移动
			if(lastView.getBottom() == getHeight() || move) {
				return onTouchEvent(ev, 1, lastView);
			}
		}
		
		if(ev.getAction() == MotionEvent.ACTION_UP) {
			y = 0;
			initY = 0;
		}
		return super.onTouchEvent(ev);
	}
	
	public boolean onTouchEvent(MotionEvent ev, int flag, View lastView) {
	    int action = ev.getAction();
	    
	    switch (action) {
	    case MotionEvent.ACTION_DOWN:
			initY = y = ev.getY();
			int index = pointToPosition((int)ev.getX(), (int)ev.getY());
			// Converts the touched adapter position to a child index; when the touch is off any
			// item or the index is out of range, getChildAt returns null.
			downView = getChildAt(index - getFirstVisiblePosition());
			if(downView != null) {
				downView.setFocusable(false);
			}
			// Called on each touch-down handled here, before it is known whether a drag will
			// follow.
			onDownRefreshStart();
	    	break;
	    case MotionEvent.ACTION_MOVE:
	    {
		    // A zero y means there is no previous point, so this move only records one.
		    if(y == 0) {
				initY = y = ev.getY();
				break;
			}
		    float preY = y;
		    float nowY = ev.getY();
		    // Positive for upward finger movement: from 300 to 280 gives 20 px of upward scroll.
		    int offset = (int)(preY - nowY);
		    //如果之前已经移动过，或者满足下列任一情况，则继续移动
		    if(!move) {
			   	if(offset < 0 && flag == 0) {	//下移动	    			    	
			    	
			    } else if(offset > 0 && flag == 1) {//上移动
			    		    	
			    } else if(offset > 0 && flag == 0 && lastView.getBottom() < getHeight()) {
			    	//第一个可见，但是最后一个在listview中的底部到listview底部的距离>0，
			    	//则全部下拉
			    	
			    }else {
			    	break;
			    }
		    }
		    move = true;	    
		    scrollBy(0, offset);
		    
		    y = nowY;
		    // With refreshOffset 100 px, a scrollY of 120 marks pulling and 80 marks normal-up; a
		    // downward pull at the top gives a negative scrollY and never reaches pulling.
		    if(mRefreshState > 0) {
			    if(this.getScrollY() > refreshOffset) {
			    	setRefreshState(REFRESH_PULLING);
			    }else {
			    	setRefreshState(REFRESH_NORMAL_UP);
			    }
		    }
		    // Consumes the move so ListView does not scroll too.
		    return true;
	    }

	    case MotionEvent.ACTION_CANCEL:
	    case MotionEvent.ACTION_UP:
	    	if(move) {
				move = false;    		
		    	animation();
		    	// More than minOffset of travel means no tap, so the pressed look and the selector
		    	// are cleared.
		    	if(downView != null && Math.abs(initY - ev.getY()) > minOffset) {
		    		downView.setPressed(false);
		    		getSelector().setState(new int[]{});
		    		downView.setFocusable(true);
		    		downView = null;
		    	}
		    	
		    	if(mRefreshState == REFRESH_PULLING) {
		    		setRefreshState(REFRESH_LOADING);
		    		onUpRefreshStart();
		    	}
			}
	    	// Runs after every cancel or release, dragged or not, so the next gesture starts with
	    	// no reference point.
	    	y = 0;
			initY = 0;
			downView = null;
	    }  
	    return super.onTouchEvent(ev);
	}
	
	/**
	 * 当松开后，listview下拉后所产生的空白地方用动画展现
	 */
	public void animation() {
		TranslateAnimation am = new TranslateAnimation(0, 0, -getScrollY(), 0);
		am.setDuration(300);
		startAnimation(am);
		scrollTo(0, 0);
	}
	
	/**
	 * On first use this creates the footer, which sets REFRESH_NORMAL_UP, and then overwrites that
	 * with the given state; the footer text stays as it was inflated.
	 */
	public void setRefreshState(int refreshState) {
		if(loadingLayout == null) {
			if(loadingLayout == null) {
				initFooterUpdateView();
			}else {
		 		loadingLayout.setVisibility(View.VISIBLE);
			}
	 	} 
		
		this.mRefreshState = refreshState;
	}
	
	public void initFooterUpdateView() {
		loadingLayout = (TextView) LayoutInflater.from(this.getContext()).inflate(R.layout.loading_layout, this, false);
		loadingLayout.setText("上拉即可更新");
		loadingLayout.setTextColor(0xff242424);
		addFooterView(loadingLayout);
		this.mRefreshState = REFRESH_NORMAL_UP;
	}
	
	/**
	 * Shares loadingLayout with the footer variant, so only one indicator is tracked; this one
	 * sits at the top of the list.
	 */
	public void initHeaderUpdateView() {
		loadingLayout = (TextView) LayoutInflater.from(this.getContext()).inflate(R.layout.loading_layout, this, false);
		loadingLayout.setText("上拉即可更新");
		loadingLayout.setTextColor(0xff242424);
		addHeaderView(loadingLayout);
		this.mRefreshState = REFRESH_NORMAL_DOWN;
	}
	
	/**
	 * Empty hook for subclasses, run on release from the pulling state.
	 */
	public void onUpRefreshStart() {
		
	}
	/**
	 * Empty hook run on each touch-down at an edge.
	 */
	public void onDownRefreshStart() {
		
	}

	
	/**
	 * Stores pageNumber as the next state.
	 */
	public void onRefreshEnd(int pageNumber) {
		setRefreshState(pageNumber);
	}

}
