/*
 * A ListView that works in two modes, chosen by the LayoutBase page type. For page type 1518,
 * pressing a row on its move icon snapshots the row into a bitmap shown in a floating window;
 * onDrag moves that window, auto-scrolls, and posts handler message 1 or 2 depending on whether
 * the finger is past the list bottom; onDrop moves the item inside the DragListAdapter. For other
 * page types, onTouchEvent measures vertical movement to decide whether the next scroll-state
 * change is forwarded to the LayoutBase, and onItemClick expands parent rows or forwards the
 * clicked item. dragSrcPosition, dragPosition, dragPoint and dragOffset carry the drag state
 * between these calls.
 */
package com.galnonia.ssnews.android.simple.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.ListViewItem;

public class DragListView extends ListView implements AdapterView.OnItemClickListener 
{		
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;
	private int dragPoint;               // item内事件处的y坐标 
	private int dragOffset;              // 此事件与屏幕y坐标的偏移
	private ImageView mDragImageView;    // 拖动项item的显示镜像 
	public int dragPosition;             // 被拖动的item位置 
	private int dragSrcPosition;         // 开始时候的位置
	/**
	 * Y limits inside the list for auto-scrolling, fixed at drag start; with height 900, touch y
	 * 500 and slop 16, up = min(484, 300) = 300 and down = min(516, 600) = 516.
	 */
	private int upScrollBounce;
	private int downScrollBounce;

	private boolean bIsDelete = false;	 // 如果在删除位置拖曳，为真
	
	/**
	 * onDrag and onDrop post to it unconditionally, so setHandler has to run before a drag starts
	 * in page type 1518.
	 */
	private Handler handler = null;
	
	/**
	 * Cached lazily, with 0 meaning not yet measured; getThisBottom fills it from getHeight and
	 * onInterceptTouchEvent from getBottom, and whichever runs first fixes the value.
	 */
	private int bottom = 0;
	private int scaledTouchSlop;
	/**
	 * Reference point for the scroll gesture; it follows the finger while the list can still
	 * scroll, whereas m_nTmpDownPointY keeps the original down position.
	 */
	public int m_nDownPointY = 0;
	public int m_nTmpDownPointY = 0;
	/**
	 * Evaluated once per instance, at construction.
	 */
	public final int MOTIONLEN = Rc.GetIns().getLineHeight() * 2;//识别上下滑动的像素阈值
	public LayoutBase lauoutbase;
	/**
	 * Set on each move when the drag distance exceeds MOTIONLEN, and cleared after one forwarded
	 * scroll-state change.
	 */
	public boolean m_bCanDealListViewScrollStateChanged;
	/**
	 * True once the finger has moved more than 10 pixels from where it went down.
	 */
	public boolean m_bMoved;

	/**
	 * lauoutbase is not set here, while the scroll, touch and intercept handlers dereference it,
	 * so it has to be assigned through the public field before those run.
	 */
	public DragListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		toTurnPage();
		setOnItemClickListener(this);
	}
	
	public DragListView(Context context, LayoutBase layoutBase, boolean bBlackBg)
	{
		super(context);
		
		this.lauoutbase = layoutBase;
		
		// Only the divider drawable differs between the two backgrounds; both use a 1-pixel
		// divider.
		if(bBlackBg)
		{
			this.setDivider(this.getContext().getResources()
						  .getDrawable(Pub.getDrawabelID(this.getContext(), "tzt_listview_divider")));
			
			this.setDividerHeight(1);
		}
		else
		{
			this.setDivider(this.getContext().getResources()
						  .getDrawable(Pub.getDrawabelID(this.getContext(), "tzt_listview_divider_white")));
			
			this.setDividerHeight(1);
		}
		
		 // Sizes the list to the LayoutBase body area.
		 LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				 lauoutbase.GetBodyWidth(), lauoutbase.GetBodyHeight());
		
		this.setLayoutParams(param);
		scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		toTurnPage();
		
		setOnItemClickListener(this);
	}
	
	public void setHandler(Handler handler)
	{
		this.handler = handler;	
	}

	//翻页设置	
	public void toTurnPage()
	{
		// Every scroll is forwarded, but a scroll-state change is forwarded only when onTouchEvent
		// has armed m_bCanDealListViewScrollStateChanged.
		this.setOnScrollListener(new OnScrollListener()
		{
			@Override
			//设置滚动时列表移动
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
			{
				lauoutbase.dealListViewScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);					
			}
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) 
			{
				if(m_bCanDealListViewScrollStateChanged)
				{
					lauoutbase.dealListViewScrollStateChanged(view, scrollState);
					// Disarming here means one armed gesture yields at most one forwarded state
					// change.
					m_bCanDealListViewScrollStateChanged = false;
				}
			}			
		});
		
		this.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,long id)
			{

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{
				
			}
		});	
	}

	/*
 	*	获取列表底部位置
 	*/
	public int getThisBottom() 
	{
		// The height is taken once; later resizes do not update it.
		if (bottom == 0) 
		{
			bottom = this.getHeight();
		}
		return bottom;
	}
	
	// 设置事件处理方式以判断是否是拖动，如果拖动的话，显示拖动图标
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) 
	{
		// Every page type other than 1518 gets default interception, so dragging is limited to
		// that one page type.
		if (lauoutbase.pageInfo.m_nPageType != 1518) 
		{
			return super.onInterceptTouchEvent(ev);
		}
		// ///////////////////仅自选股编辑时设置

		if (bottom == 0) 
		{
			bottom = this.getBottom();
		}

		if (ev.getAction() == MotionEvent.ACTION_DOWN) 
		{
			int x = (int) ev.getX();
			int y = (int) ev.getY();

			// dragSrcPosition stays fixed as the source row for onDrop, while dragPosition follows
			// the finger during the drag.
			dragSrcPosition = dragPosition = pointToPosition(x, y);
			if (dragPosition == AdapterView.INVALID_POSITION) 
			{
				return super.onInterceptTouchEvent(ev);
			}
			// getChildAt indexes only the visible children, hence the first visible position is
			// subtracted.
			ViewGroup itemView = (ViewGroup) getChildAt(dragPosition	- getFirstVisiblePosition());
			if (itemView == null)
			{
				return super.onInterceptTouchEvent(ev);
			}

			//dragPoint 拖动处相对于当前项的y坐标
			//dragOffset 屏幕坐标与列表坐标的y偏移
			dragPoint = y - itemView.getTop();
			// Example: a touch at y 130 in a row whose top is 100 gives dragPoint 30; with raw y
			// 330, dragOffset is 200, so startDrag places the image at 130 - 30 + 200 = 300, the
			// row's top in screen coordinates.
			dragOffset = (int) (ev.getRawY() - y);

			Rc.GetIns();
			View dragger = itemView .findViewById(Pub.getViewID(
									Rc.m_pActivity, "tzt_move_userstock_icon"));
			// A drag starts only for touches right of a point 20 pixels left of the move icon;
			// rows without the icon never start one.
			int tmpX = dragger == null ? 0 : dragger.getLeft() - 20;
			
			if (dragger != null && x > tmpX)
			{
				//滑动监听  
				upScrollBounce = Math.min(y - scaledTouchSlop, getHeight() / 3);
				downScrollBounce = Math.min(y + scaledTouchSlop,getHeight() * 2 / 3);
				itemView.setDrawingCacheEnabled(true);
				
				// The grey background is set before the drawing cache is copied so the snapshot is
				// grey, then the normal color, chosen by IsPhone, is restored.
				itemView.setBackgroundColor(0xff888888);
				Bitmap bm = Bitmap.createBitmap(itemView.getDrawingCache());
				itemView.setBackgroundColor(Rc.cfg.IsPhone?0xff1a1a1a:0xff040e32);
				startDrag(bm, y);// 开始拖动
			}
			// Returns false on down whether or not a drag started, so the down is not intercepted
			// from the rows.
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/*启动拖动 */
	public void startDrag(Bitmap bm, int y) 
	{
		// Removing any earlier image first keeps at most one floating image on screen.
		stopDrag();
		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP;
		windowParams.x = 0;
		windowParams.y = (y - dragPoint) + dragOffset;

		windowParams.width = lauoutbase.GetBodyWidth();
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The window is not focusable or touchable, so touches keep reaching the list underneath.
		windowParams.flags =    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.windowAnimations = 0;
		try
		{
			ImageView imageView = new ImageView(getContext());
			imageView.setImageBitmap(bm);
			imageView.setBackgroundColor(0xff888888);
			// "window" is the value of Context.WINDOW_SERVICE.
			windowManager = (WindowManager) getContext().getSystemService("window");
			windowManager.addView(imageView, windowParams);
			mDragImageView = imageView;
		} 
		catch (Exception e) 
		{
			// On failure mDragImageView stays null, so onTouchEvent skips the drag branch.
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
	}

	// 停止拖动，取消拖动显示效果。
	public void stopDrag()
	{
		if (mDragImageView != null) 
		{
			// The field is nulled after removal, so calling stopDrag again does nothing.
			windowManager.removeView(mDragImageView);
			mDragImageView = null;
		}
	}

	// 设置拖动的动作
	@Override
	public boolean onTouchEvent(MotionEvent ev) 
	{
		if (lauoutbase.pageInfo.m_nPageType != 1518)
		{
			if(ev.getAction() == MotionEvent.ACTION_DOWN)
			{
				// Each new gesture restarts distance tracking and disarms the scroll-state
				// forwarding.
				m_nDownPointY = (int)ev.getY();
				m_nTmpDownPointY = m_nDownPointY;
				
				this.m_bCanDealListViewScrollStateChanged = false;
				m_bMoved = false;
			}
			else if(ev.getAction() == MotionEvent.ACTION_MOVE)
			{
				int upY = (int)ev.getY();
				
				int nDeltaY = upY - m_nDownPointY;
				
				// The reference point follows the finger only while the list can still scroll that
				// way; at the top or bottom it stays anchored, so the delta grows with a pull
				// beyond the end.
				if(nDeltaY > 0)
				{
					if(this.getFirstVisiblePosition() > 0)
					{
						m_nDownPointY = upY;
					}
				}
				else if(nDeltaY < 0)
				{
					if(this.getLastVisiblePosition() < getCount() - 1)
					{
						m_nDownPointY = upY;
					}
				}
				
				// Because of that anchoring, the delta normally exceeds MOTIONLEN only for a pull
				// at an end of the list.
				m_bCanDealListViewScrollStateChanged
									= Math.abs(nDeltaY) > MOTIONLEN ? true : false;

				m_bMoved = Math.abs(upY - m_nTmpDownPointY) > 10 ? true : false;
			}
		}
		else
		{
			// /////////////////////////////////仅自选股编辑时设置////////////////////////
			if (mDragImageView != null && dragPosition != AdapterView.INVALID_POSITION) 
			{
				// This switch runs only while a floating image exists and the drag position is
				// valid.
				int action = ev.getAction();
				switch (action)
				{
					case MotionEvent.ACTION_UP:
						int upY = (int) ev.getY();
						// The image is removed before onDrop reorders the adapter.
						stopDrag();
						onDrop(upY);
						break;

					case MotionEvent.ACTION_MOVE:
						int moveY = (int) ev.getY();
						onDrag(moveY);
						break;

					case MotionEvent.ACTION_CANCEL:
						stopDrag();
						break;
					default:
						break;
				}
			}
		}
		// The event always reaches the ListView as well, so normal scrolling and clicks continue
		// in both modes.
		return super.onTouchEvent(ev);
	}

	//拖动执行 
	private void onDrag(int y) 
	{
		if (mDragImageView != null) 
		{
			// The image becomes translucent from the first move onward.
			windowParams.alpha = 0.8f;
			windowParams.y = (y - dragPoint) + dragOffset;
			windowManager.updateViewLayout(mDragImageView, windowParams);
		}
		// Only y matters for finding the row; off-row points keep the previous dragPosition.
		int tempPosition = pointToPosition(0, y);
		if (tempPosition != AdapterView.INVALID_POSITION) 
		{
			dragPosition = tempPosition;
		}

		int scrollHeight = 0;
		// Positive 8 shifts the row down and reveals rows above; -8 reveals rows below.
		if (y < upScrollBounce) 
		{
			scrollHeight = 8;
		} 
		else if (y > downScrollBounce) 
		{
			scrollHeight = -8;
		}
		
		//消息同步区域(删除)
		if (y > bottom)
		{
			// Message 1 marks the finger below the cached bottom, and message 2 anything else.
			Message m = handler.obtainMessage(1);
			handler.sendMessage(m);
		}
		else
		{
			Message m = handler.obtainMessage(2);
			handler.sendMessage(m);
		}
		
		if (scrollHeight != 0) 
		{
			setSelectionFromTop(dragPosition, getChildAt(dragPosition
					- getFirstVisiblePosition()).getTop()
					+ scrollHeight);
		}
	}
	
	//执行放下操作 
	public void onDrop(int y)
	{
		// Out-of-range drops are clamped: above the first visible child to 0, below the last
		// visible child to the last adapter index.
		int tempPosition = pointToPosition(0, y);
		if (tempPosition != AdapterView.INVALID_POSITION)
		{
			dragPosition = tempPosition;
		}
		if (y < getChildAt(0).getTop())
		{
			//超过上边界
			dragPosition = 0;
		}
		else if (y > getChildAt(getChildCount() - 1).getBottom())
		{
			//超过下边界
			dragPosition = getAdapter().getCount() - 1;
			if (y > bottom) 
			{
				bIsDelete = true;
			}
		}
		// Example: with items A B C D dragged from 0 to 2, removing A gives B C D, and inserting
		// at 2 gives B C A D.
		if (dragPosition >= 0 && dragPosition < getAdapter().getCount()) 
		{
			DragListAdapter adapter = ((DragListAdapter) getAdapter());
			
			ListViewItem dragItem = (ListViewItem) adapter.getItem(dragSrcPosition);
			
			adapter.remove(dragItem, dragSrcPosition);
			adapter.insert(dragItem, dragPosition);
			
			bIsDelete = false;

			String text = "begin";
			for (int i = 0; i < adapter.getCount(); i++) 
			{
				text += "\r\n" + adapter.getItem(i).toString();
			}
		}
		
		// Message 2 is always posted after a drop, whatever the target was.
		Message m = handler.obtainMessage(2);
		handler.sendMessage(m);
	}
	
	/**多股同列**/
	public void selectMultAdds()
	{
		// Forwards the item at the drag's source position to the LayoutBase, just as deleteItem
		// does.
		DragListAdapter adapter = ((DragListAdapter) getAdapter());
		ListViewItem dragItem = (ListViewItem) adapter.getItem(dragSrcPosition);
		lauoutbase.dealListViewClick(dragItem);
	}
	
	
	// 删除条目
	public void deleteItem()
	{
		DragListAdapter adapter = ((DragListAdapter) getAdapter());
		ListViewItem dragItem = (ListViewItem) adapter.getItem(dragSrcPosition);
		lauoutbase.dealListViewClick(dragItem);
	}

	
	//资讯中心条目操作
	public void dealInfoCenterItem(int nPos, int nAction)
	{
		// Stores the action as a string in nDispType before forwarding, so the LayoutBase can read
		// it from the item.
		DragListAdapter adapter = ((DragListAdapter) getAdapter());
		ListViewItem dragItem = (ListViewItem) adapter.getItem(nPos);
		dragItem.nDispType = String.valueOf(nAction);
		lauoutbase.dealListViewClick(dragItem);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Clicks are ignored with no LayoutBase, and on page types 1518 and 1965.
		if(lauoutbase == null 
			|| lauoutbase.pageInfo.m_nPageType == 1518
			|| lauoutbase.pageInfo.m_nPageType == 1965)
		{
			return;
		}
		
		DragListAdapter adapter = ((DragListAdapter) getAdapter());
		dragPosition = position;
		
		if (dragPosition >= 0 && dragPosition < getAdapter().getCount())
		{
			ListViewItem dragItem = (ListViewItem) adapter.getItem(dragPosition);
			
			// Rows with children only toggle their expansion and refresh, without being forwarded.
			if (dragItem != null && dragItem.bIsHaveChild) // 有子节点
			{
				if (dragItem.bIsShowChild)
				{
					dragItem.bIsShowChild = false;
				}
				else
				{
					dragItem.bIsShowChild = true;

				}
				adapter.notifyDataSetChanged();
				return;
			}
		}
		// Other rows are forwarded only when their nActionType is non-empty and the LayoutBase has
		// a view.
		adapter.notifyDataSetChanged();

		if (dragPosition >= 0 && dragPosition < getAdapter().getCount()) 
		{
			ListViewItem dragItem = (ListViewItem) adapter.getItem(dragPosition);
			
			if (Pub.IsStringEmpty(dragItem.nActionType) == false)
			{
				if(lauoutbase.m_pView != null)
				{
					lauoutbase.dealListViewClick(dragItem);
				}
			}
		}
		
	}
}
