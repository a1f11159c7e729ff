/*
 * Builds the title bar from the title_bar layout. It finds the title text and the home-list
 * toggle, and fills the layout's left and right containers with a TitleView each. Callers get a
 * slot through getLeftTitle or getRightTitle. They fill it with setView and then style the view it
 * holds through the chained setters. The toggle's listener is kept in a field so the checked state
 * can be set silently and the listener restored afterwards.
 */
package com.galnonia.ssnews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnonia.ssnews.R;

/**
 * Title bar of the main screen: a title in the middle, a left and a right slot for buttons, and the
 * home-list toggle. It inflates R.layout.title_bar into itself; the slots are placed in the
 * layout's title_left and title_right containers.
 */
public class TitleBarView extends RelativeLayout {
	private TextView mTitle;
	private CompoundButton mHomeListBtn;
	private TitleView mLeftTitle;
	private TitleView mRightTitle;

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attachToRoot true makes this RelativeLayout the parent of the inflated views, so the
		// findViewById calls below search its own children.
		LayoutInflater.from(context).inflate(R.layout.title_bar, this, true);
		mTitle = (TextView) findViewById(R.id.title_text);
		mHomeListBtn = (CompoundButton) findViewById(R.id.home_list_checkbox);

		// Each slot spans the full bar height and is only as wide as its content. Its gravity
		// pushes the content to its outer edge and centres it vertically.
		mLeftTitle = new TitleView(context);
		mLeftTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		((ViewGroup) findViewById(R.id.title_left)).addView(mLeftTitle,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		mRightTitle = new TitleView(context);
		mRightTitle.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		((ViewGroup) findViewById(R.id.title_right)).addView(mRightTitle,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public TitleBarView(Context context) {
		this(context, null);
	}

	public void setTitle(int resId) {
		mTitle.setText(resId);
	}

	public void setTitle(CharSequence title) {
		mTitle.setText(title);
	}

	public TitleView getLeftTitle() {
		return mLeftTitle;
	}

	public TitleView getRightTitle() {
		return mRightTitle;
	}

	public void setHomeListBtnVisble(int visibility) {
		mHomeListBtn.setVisibility(visibility);
	}

	/**
	 * Changes the state without calling the listener, so a fragment can show the state it is in.
	 */
	public void setHomeListBtnChecked(boolean checked) {
		mHomeListBtn.setOnCheckedChangeListener(null);
		mHomeListBtn.setChecked(checked);
		// The stored listener is reattached, not the one that was set on the button, so this stays
		// correct even if setHomeListListener was never called (null is put back).
		mHomeListBtn.setOnCheckedChangeListener(mHomeListListener);
	}

	/**
	 * Holds the listener that setHomeListBtnChecked puts back after its silent change.
	 */
	private CompoundButton.OnCheckedChangeListener mHomeListListener;

	public void setHomeListListener(CompoundButton.OnCheckedChangeListener listener) {
		mHomeListListener = listener;
		mHomeListBtn.setOnCheckedChangeListener(listener);
	}

	/**
	 * A slot of the title bar. setView puts a view into it, and the chained setters then act on the
	 * view put in last.
	 */
	public static class TitleView extends LinearLayout {
		private View mView;

		public TitleView(Context context) {
			super(context);
			setOrientation(HORIZONTAL);
		}

		/**
		 * Empties the slot and puts the given view into it; null only empties it.
		 */
		public TitleView setView(View view) {
			removeAllViews();
			mView = view;
			if (view != null) {
				// A View can have only one parent, and addView throws if it already has one, so
				// the view is first detached from wherever it was shown.
				if (view.getParent() != null) {
					((ViewGroup) view.getParent()).removeView(view);
				}
				addView(view);
			}
			return this;
		}

		/**
		 * Empties the slot and puts a view inflated from the layout into it.
		 */
		public TitleView setView(int layoutId) {
			return setView(layoutId, true);
		}

		/**
		 * With clear false the inflated view is added after the views already in the slot.
		 */
		public TitleView setView(int layoutId, boolean clear) {
			if (clear) {
				removeAllViews();
			}
			// Inflating with this as root but without attaching gives the view the layout
			// parameters of a LinearLayout. It is then added explicitly so mView can keep it.
			mView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
			addView(mView);
			return this;
		}

		public TitleView setBackground(int resId) {
			if (mView != null) {
				mView.setBackgroundResource(resId);
				// the word of a button whose art has none: the string named like its drawable (title_back 返回 ...)
				int word = resId == 0 ? 0 : getResources().getIdentifier(getResources().getResourceEntryName(resId), "string", getContext().getPackageName());
				if (word != 0) {
					setText(word);
				}
			}
			return this;
		}

		public TitleView setText(int resId) {
			// Text setters do nothing when the slot holds a view that is not a TextView, or
			// nothing at all.
			if (mView instanceof TextView) {
				((TextView) mView).setText(resId);
			}
			return this;
		}

		public TitleView setText(CharSequence text) {
			if (mView instanceof TextView) {
				((TextView) mView).setText(text);
			}
			return this;
		}

		public TitleView setTextColor(int color) {
			if (mView instanceof TextView) {
				((TextView) mView).setTextColor(color);
			}
			return this;
		}

		public TitleView setMenuClickListener(View.OnClickListener l) {
			// The listener goes on the held view, not on the slot, so clicks on the button itself
			// reach it.
			if (mView != null) {
				mView.setOnClickListener(l);
			}
			return this;
		}
	}
}
