/*
 * A ListView whose content can be dragged past its top or bottom edge and springs back on release,
 * with a footer text view that acts as a pull-up load trigger. The public onTouchEvent checks
 * whether the list sits at an edge, or a drag is already under way, and if so passes the event to
 * the three-argument overload, which scrolls the whole view by the finger's movement. The fields
 * initY, y, move and downView carry drag state between the two overloads across one gesture. While
 * refresh is enabled, scrolling past refreshOffset switches to the pulling state; releasing in
 * that state sets loading and calls onRefreshStart, and onRefreshEnd later applies the next state.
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

public class BounceListView extends ListView{
	
	private float initY;
	private float y;
	/**
	 * Static, so each constructor overwrites it for every instance with a density-scaled pixel
	 * count; it is the finger travel beyond which a dragged item loses its pressed look.
	 */
	protected static int minOffset = 15;//上拉或下拉距离的最小值
	protected static int refreshOffset = 50;
	private boolean move;
	
	
	/**
	 * Only states above REFRESH_DISABLED get their footer text refreshed during a drag; REFRESH_NO
	 * (-1) shows its own text but is skipped there.
	 */
	protected static final int REFRESH_NO = -1;
	protected static final int REFRESH_DISABLED = 0;
	protected static final int REFRESH_NORMAL = 1;
	protected static final int REFRESH_PULLING = 2;
	protected static final int REFRESH_LOADING = 3;
	

	private View downView;
	
	/**
	 * Starts at 0, the disabled state, so drags move the list but leave the footer alone until a
	 * non-zero state is set.
	 */
	private int mRefreshState;
	
	protected TextView loadingLayout;
	
	public BounceListView(Context c) {
		super(c);
		super.setCacheColorHint(0);
		//根据手机密度来计算px
		float px = getContext().getResources().getDisplayMetrics().density;
		// With density 2.0 this gives (int)(15*2+0.5) = 30 px, and refreshOffset becomes
		// (int)(50*2+0.5) = 100 px.
		minOffset = (int)(15 * px + 0.5f); 
		refreshOffset = (int)(50 * px + 0.5f);
	}
	
	public BounceListView(Context c, AttributeSet attrs) {
		super(c, attrs);
		super.setCacheColorHint(0);
		//根据手机密度来计算px
		float px = getContext().getResources().getDisplayMetrics().density;
		minOffset = (int)(15 * px + 0.5f); 
		refreshOffset = (int)(50 * px + 0.5f);
	}
	
	public BounceListView(Context c, AttributeSet attrs, int defStyle) {
		super(c, attrs, defStyle);
		super.setCacheColorHint(0);
		//根据手机密度来计算px
		float px = getContext().getResources().getDisplayMetrics().density;
		minOffset = (int)(15 * px + 0.5f); 
		refreshOffset = (int)(50 * px + 0.5f);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no children there is no edge to test.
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
		
		// Clears the reference point so the next drag starts fresh, because y == 0 means no
		// previous point.
		if(ev.getAction() == MotionEvent.ACTION_UP) {
			y = 0;
			initY = 0;
		}
		return super.onTouchEvent(ev);
	}
		
	

	/**
	 * Moves the view itself with scrollBy rather than scrolling items; lastView lets a list
	 * shorter than the view be pushed up from the top. Returning true for a handled move keeps
	 * ListView from scrolling as well.
	 */
	public boolean onTouchEvent(MotionEvent ev, int flag, View lastView) {
	    int action = ev.getAction();
	    
	    switch (action) {
	    case MotionEvent.ACTION_DOWN:
			initY = y = ev.getY();
			int index = pointToPosition((int)ev.getX(), (int)ev.getY());
			// pointToPosition gives an adapter position, or -1 off any item; subtracting the first
			// visible position turns it into a child index, and getChildAt returns null when that
			// index is out of range.
			downView = getChildAt(index - getFirstVisiblePosition());
			if(downView != null) {
				downView.setFocusable(false);
			}
	    	break;
	    case MotionEvent.ACTION_MOVE:
	    {
		    // No reference point yet, so this move only records one.
		    if(y == 0) {
				initY = y = ev.getY();
				break;
			}
		    float preY = y;
		    float nowY = ev.getY();
		    // Positive when the finger moves up: from 300 to 280 gives 20, and scrollBy(0, 20)
		    // shifts the content up 20 px.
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
		    // With refreshOffset 100, a scrollY of 120 selects pulling and 80 selects normal;
		    // pulling down at the top gives a negative scrollY, so only upward drags reach
		    // pulling.
		    if(mRefreshState > REFRESH_DISABLED) {
			    if(this.getScrollY() > refreshOffset) {
			    	setRefreshState(REFRESH_PULLING);
			    }else {
			    	setRefreshState(REFRESH_NORMAL);
			    }
		    }
		    return true;
	    }

	    case MotionEvent.ACTION_CANCEL:
	    case MotionEvent.ACTION_UP:
	    	if(move) {
				move = false;    		
		    	animation();
		    	// Travel beyond minOffset means this was not a tap, so the pressed look and the
		    	// selector state are cleared.
		    	if(downView != null && Math.abs(initY - ev.getY()) > minOffset) {
		    		downView.setPressed(false);
		    		getSelector().setState(new int[]{});
		    		downView.setFocusable(true);
		    	}

		    	// onRefreshStart runs after the footer already shows the loading state.
		    	if(mRefreshState == REFRESH_PULLING) {
		    		setRefreshState(REFRESH_LOADING);
		    		onRefreshStart();
		    	}
		    	
		    	return super.onTouchEvent(ev);
	    	}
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
		// The view is drawn at its current scroll offset and slides back to rest over 300 ms,
		// while scrollTo clears the real offset at once.
		TranslateAnimation am = new TranslateAnimation(0, 0, -getScrollY(), 0);
		am.setDuration(300);
		startAnimation(am);
		scrollTo(0, 0);
	}
	
	/**
	 * State 0 removes the footer; any other value first creates the footer if it is missing, then
	 * sets the text for known codes and stores the value.
	 */
	public void setRefreshState(int refreshState) {
		if(refreshState == 0) {
			if(this.loadingLayout != null) {
				this.removeFooterView(loadingLayout);
				loadingLayout = null;
			}
			this.mRefreshState = refreshState;
		}else {
			if(loadingLayout == null) {
				if(loadingLayout == null) {
					initUpdateView();
				}else {
			 		loadingLayout.setVisibility(View.VISIBLE);
				}
		 	} 
			
			switch(refreshState) {
			case REFRESH_NO:
				loadingLayout.setText("暂无相关资讯");
				break;
			case REFRESH_NORMAL:
				loadingLayout.setText(" 上拉加载更多");
				break;
			case REFRESH_PULLING:
				loadingLayout.setText("松开即可加载更多");
				break;
			case REFRESH_LOADING:
				loadingLayout.setText("数据加载中...");
				break;
			}
			
			this.mRefreshState = refreshState;
		}

	}
	
	public void initUpdateView() {
		// Inflated with the list as parent but not attached, so the list's layout params apply;
		// the layout root must be a TextView.
		loadingLayout = (TextView) LayoutInflater.from(this.getContext()).inflate(R.layout.loading_layout, this, false);
		loadingLayout.setText("上拉即可更新");
		loadingLayout.setTextColor(0xff242424);
		addFooterView(loadingLayout);
		this.mRefreshState = REFRESH_NORMAL;
	}

	/**
	 * Empty hook for subclasses, called on release from the pulling state.
	 */
	public void onRefreshStart() {
		
	}
	
	/**
	 * pageNumber is used directly as a state code: 0 removes the footer, -1 shows the no-data
	 * text, 1 restores the normal text.
	 */
	public void onRefreshEnd(int pageNumber) {
		if(downView != null) {
			downView.setFocusable(false);
			downView = null;
		}
		setRefreshState(pageNumber);
	}

   
}
