/*
 * Lets the user reorder and toggle followed categories inside a ListView. A tap on a row flips its
 * checked state. A press on a visible sort handle marks that row as dragged. Each later move swaps
 * it through the rows it crosses in the adapter's list. mDragPosition is the only state shared by
 * the two touch methods. It is set by onInterceptTouchEvent, moved along by onTouchEvent, and
 * cleared on lift or cancel. initInfos must run before any touch, because the drag code reads the
 * CategoryListAdapter from getAdapter().
 */
package com.galnonia.ssnews.listview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.EditCategory;
import com.galnonia.ssnews.listadapter.CategoryListAdapter;
import com.galnonia.ssnews.listitem.CategoryListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Edit list of the followed categories: tapping a row toggles it, and dragging a row by its sort
 * handle moves it, so the list order is the order saved by MyInfoView. The list has no header, so
 * getAdapter() returns the CategoryListAdapter itself.
 */
public class InfoEditListView extends ListView {
	/**
	 * Position of the row being dragged, or INVALID_POSITION when no drag is running.
	 */
	private int mDragPosition = INVALID_POSITION;

	public InfoEditListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast requires every row view to be a CategoryListItem.
		setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				((CategoryListItem) view).changeChecked();
			}
		});
	}

	public InfoEditListView(Context context) {
		this(context, null);
	}

	public void initInfos(ArrayList<EditCategory> infos) {
		setAdapter(new CategoryListAdapter(getContext(), R.layout.category_item, infos));
	}

	/**
	 * A press on a row's sort handle starts a drag instead of a scroll or a tap.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (position != INVALID_POSITION) {
				// pointToPosition gives an adapter position, and getChildAt counts only visible
				// children, so the first visible position is subtracted; for example, position 7
				// with row 5 on top is child 2.
				View item = getChildAt(position - getFirstVisiblePosition());
				View sort = item.findViewById(R.id.sort);
				if (sort != null && sort.getVisibility() == View.VISIBLE) {
					Rect rect = new Rect();
					sort.getHitRect(rect);
					// The handle's rect is relative to the row, so the touch is moved into row
					// coordinates first.
					if (rect.contains((int) ev.getX() - item.getLeft(), (int) ev.getY() - item.getTop())) {
						mDragPosition = position;
						// Returning true sends this DOWN and the rest of the gesture to
						// onTouchEvent, so the ListView never starts a scroll or a click for it.
						return true;
					}
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDragPosition == INVALID_POSITION) {
			// Outside a drag the ListView keeps its normal scrolling and item clicks.
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			// The dragged row changes place with each row it passes over.
			if (position != INVALID_POSITION && position != mDragPosition) {
				CategoryListAdapter adapter = (CategoryListAdapter) getAdapter();
				List<EditCategory> data = adapter.getData();
				// Rotating a subList reorders the list returned by getData in place. Dragging from
				// 1 to 3 in [a,b,c,d,e] rotates [b,c,d] left to [c,d,b], giving [a,c,d,b,e].
				// Dragging from 3 to 1 rotates it right to [d,b,c], giving [a,d,b,c,e]. A fast
				// move that skips rows is still one rotation.
				if (mDragPosition < position) {
					Collections.rotate(data.subList(mDragPosition, position + 1), -1);
				} else {
					Collections.rotate(data.subList(position, mDragPosition + 1), 1);
				}
				adapter.notifyDataSetChanged();
				// The dragged row now sits at the new position, so the next move is measured from
				// there.
				mDragPosition = position;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragPosition = INVALID_POSITION;
			break;
		}
		// The drag consumes every event, DOWN included, so the view keeps receiving the gesture
		// until UP or CANCEL.
		return true;
	}
}
