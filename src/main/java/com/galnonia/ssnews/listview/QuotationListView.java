/*
 * Lists quotations for securities; a tap opens a detail fragment, and a horizontal fling that
 * starts and ends on one row is passed to that row. The fragment current when the view is built
 * decides the mode. Under ConcernFragment, a footer opens search, the module id becomes 2, and
 * touch handling is left to the list. Otherwise a touch listener records the positions under the
 * finger at down and up and feeds a GestureDetector, whose onFling uses them. edit and save switch
 * the adapter between edit states 1 and 0 before running BaseListView's versions.
 */
package com.galnonia.ssnews.listview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.Secu;
import com.galnonia.ssnews.fragment.BaseFragment;
import com.galnonia.ssnews.fragment.ConcernFragment;
import com.galnonia.ssnews.fragment.F10Fragment;
import com.galnonia.ssnews.fragment.QuotationDetailFragment;
import com.galnonia.ssnews.fragment.SearchFragment;
import com.galnonia.ssnews.listadapter.QuotationListAdapter;
import com.galnonia.ssnews.listbean.Quotation;
import com.galnonia.ssnews.listitem.QuotationListItem;

import java.util.List;

public class QuotationListView extends BaseListView implements
		GestureDetector.OnGestureListener {

	/**
	 * Adapter positions under the finger at ACTION_DOWN and ACTION_UP; -1 matches ListView's
	 * invalid position and blocks forwarding.
	 */
	private int mStartPosition = -1;
	private int mEndPosition = -1;
	private GestureDetector detector;
	private QuotationListItem flipItem;
	/**
	 * Passed to every detail fragment opened from this list: 5 by default, 2 when built under
	 * ConcernFragment.
	 */
	private int moduleID = 5;

	public QuotationListView(Context c, AttributeSet attrs) {
		super(c, attrs);
		detector = new GestureDetector(getContext(), this);
		// The fragment is captured once at construction, so later tab changes do not switch the
		// mode of an existing list.
		final Fragment fragment = ((MainActivity) getContext()).getTabHost()
				.getCurrentFragment();
		final View add = LayoutInflater.from(getContext()).inflate(
				R.layout.note_list_view_top, this, false);
		((TextView) add).setText(R.string.add_concern);	// the footer opens search, to follow a stock
		if (fragment instanceof ConcernFragment) {
			moduleID = 2;
			addFooterView(add);
		}
		setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false without feeding the detector leaves scrolling and clicks to the
				// list and disables flings.
				if (fragment instanceof ConcernFragment) {
					return false;
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int x = (int) event.getX();
					int y = (int) event.getY();
					// Setting both on down keeps the end position from an earlier gesture from
					// matching a new start.
					mEndPosition = mStartPosition = pointToPosition(x, y);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					int x = (int) event.getX();
					int y = (int) event.getY();
					mEndPosition = pointToPosition(x, y);
				}
				// The detector returns onDown's false for a down event, so the list still handles
				// it. On a fling up it returns onFling's result, and true there consumes the up
				// before the list can turn it into a click.
				return detector.onTouchEvent(event);
			}
		});
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The footer is checked first because its position has no Quotation behind it.
				if (view == add) {
					((MainActivity) getContext()).getTabHost().pushFragment(
							new SearchFragment(), true);
				} else {
					Secu secu = ((Quotation) getItemAtPosition(position))
							.getSecu();
					if (secu != null) {
						BaseFragment fragment;
						// Category 4 opens QuotationDetailFragment; every other category opens
						// F10Fragment.
						if (4 == secu.getSecuCategory()) {
							QuotationDetailFragment quotationDetailfragment = new QuotationDetailFragment();
							quotationDetailfragment.setSecu(secu);
							quotationDetailfragment.setModuleID(moduleID);
							fragment = quotationDetailfragment;
						} else
						 {
							F10Fragment f10Fragment = new F10Fragment();
							f10Fragment.setCurSecu(secu);
							f10Fragment.setModuleID(moduleID);
							fragment = f10Fragment;
						} 
						((MainActivity) getContext()).getTabHost()
								.pushFragment(fragment, true);
					}
				}
			}
		});
	}

	public QuotationListView(Context c) {
		this(c, null);
	}

	/**
	 * A null list changes nothing. The first list creates the adapter and calls BaseListView.save
	 * directly, bypassing this class's save, while later lists replace the existing adapter's data
	 * in place.
	 */
	public void init(List<Quotation> quotations) {
		if (quotations != null) {
			setEnabled(true);
			if (getAdapter() == null) {
				QuotationListAdapter adapter = new QuotationListAdapter(
						getContext(), R.layout.quotation_item, quotations);
				adapter.setmParent(this);
				setAdapter(adapter);
				super.save();
			} else {
				ListAdapter adapter = getAdapter();
				if (adapter instanceof HeaderViewListAdapter) {
					adapter = ((HeaderViewListAdapter) adapter)
							.getWrappedAdapter();
				}
				((QuotationListAdapter) adapter).setData(quotations);
			}
		}
	}

	/**
	 * Returns the wrapped adapter's edit state, or -1 when no adapter is set yet.
	 */
	public int getEditState() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		QuotationListAdapter quotationListAdapter;
		if ((quotationListAdapter = (QuotationListAdapter) adapter) != null) {
			return quotationListAdapter.getEditState();
		}
		return -1;
	}

	@Override
	public void edit() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		QuotationListAdapter quotationListAdapter;
		if ((quotationListAdapter = (QuotationListAdapter) adapter) != null) {
			quotationListAdapter.setEditState(1);
			quotationListAdapter.notifyDataSetChanged();
		}
		super.edit();
	}

	/**
	 * Edit state 0 is set and the rows redrawn before BaseListView.save runs.
	 */
	public void save() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		QuotationListAdapter quotationListAdapter;
		if ((quotationListAdapter = (QuotationListAdapter) adapter) != null) {
			quotationListAdapter.setEditState(0);
			quotationListAdapter.notifyDataSetChanged();
		}
		super.save();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Forwards only a fling whose down and up both landed on the same row and whose security
		// has category 4. With the first visible position at 10 and a start of 12, the row is
		// child 2.
		if (mStartPosition != -1 && mStartPosition == mEndPosition) {
			// mStartPosition is an adapter position; child views are indexed from the first visible one
			if (((Quotation) getItemAtPosition(mStartPosition)).getSecu().getSecuCategory() == 4) {
				QuotationListItem quotationListItem = (QuotationListItem) getChildAt(mStartPosition
						- getFirstVisiblePosition());
				// The child lookup gives null if that row is not laid out, and the fling is then
				// left unhandled.
				if (quotationListItem != null) {
					return quotationListItem.onFling(e1, e2, velocityX,
							velocityX);
				}
			}
		}
		return false;
	}

	/**
	 * The flip row is only stored and returned here; this class never reads it itself.
	 */
	public QuotationListItem getFlipItem() {
		return flipItem;
	}

	public void setFlipItem(QuotationListItem flipItem) {
		this.flipItem = flipItem;
	}
}
