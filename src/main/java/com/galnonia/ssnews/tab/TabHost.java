package com.galnonia.ssnews.tab;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.R;

import java.util.ArrayList;

/**
 * Fragment tab host of the main screen (@android:id/tabhost), a vertical layout holding the content
 * frame (@android:id/tabcontent) and the tab bar: each visible tab adds its indicator to the child
 * @android:id/tabs, or, when the layout has none, to a bar this host adds as its last child. Every
 * tab keeps its own stack of fragments; the
 * root is made from the tab's class when the tab is first shown, pushFragment puts screens on top
 * of it and popFragment takes them off again. Only the top fragment of the current tab is attached
 * to the content frame (@android:id/tabcontent); the others are detached, so a fragment builds its
 * view, and with it the title bar, each time it comes to the top.
 */
public class TabHost extends LinearLayout {
	private FragmentManager mFragmentManager;
	private ArrayList<TabSpec> mTabSpecs = new ArrayList<TabSpec>();
	/**
	 * Index into mTabSpecs; before the tabs exist it holds the tab to show first.
	 */
	private int mCurrentTab = 0;
	/**
	 * Set once the first tab has been shown; later addTab calls never switch tabs.
	 */
	private boolean mShown = false;
	/**
	 * The tab that was current before a hidden tab was opened; back from the root of the hidden tab
	 * returns there.
	 */
	private int mLastTab = 0;
	private OnTabChangeListener mOnTabChangeListener;
	private LinearLayout mTabBar;

	public TabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public TabHost(Context context) {
		this(context, null);
	}

	public void setup(FragmentManager fragmentManager) {
		mFragmentManager = fragmentManager;
	}

	/**
	 * Sets the tab shown first; must be called before the tabs are added.
	 */
	public void initCurrentTab(int index) {
		mCurrentTab = index;
	}

	/**
	 * Adds a tab with an indicator (R.layout.tab_indicator: icon and title) in the tab bar.
	 */
	public void addTab(int id, int titleRes, int iconRes, Class<?> clss, Bundle args) {
		// Inflated against the bar for its layout params but not attached; it is added below,
		// after its spec exists.
		View indicator = LayoutInflater.from(getContext()).inflate(R.layout.tab_indicator, getTabBar(), false);
		((TextView) indicator.findViewById(R.id.title)).setText(titleRes);
		((ImageView) indicator.findViewById(R.id.icon)).setImageResource(iconRes);
		addSpec(new TabSpec(id, clss, args, indicator));
		// Width 0 with weight 1 gives every place, empty ones too, an equal share of the bar.
		getTabBar().addView(indicator, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	/**
	 * Adds a blank place in the tab bar (R.layout.tab_empty) that belongs to no tab.
	 */
	public void addEmptyTab() {
		View empty = LayoutInflater.from(getContext()).inflate(R.layout.tab_empty, getTabBar(), false);
		getTabBar().addView(empty, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	private LinearLayout getTabBar() {
		// Looked up once; a bar created here gets the id android.R.id.tabs, so later lookups find
		// it.
		if (mTabBar == null) {
			mTabBar = (LinearLayout) findViewById(android.R.id.tabs);
			if (mTabBar == null) {
				mTabBar = new LinearLayout(getContext());
				mTabBar.setId(android.R.id.tabs);
				mTabBar.setBackgroundResource(R.color.tab_bg);
				addView(mTabBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						getResources().getDimensionPixelSize(R.dimen.tab_bar_height)));
			}
		}
		return mTabBar;
	}

	/**
	 * Adds a tab without a place in the tab bar; it is opened with setCurrentTabByTag.
	 */
	public void addHideTab(int id, int titleRes, Class<?> clss, Bundle args) {
		addSpec(new TabSpec(id, clss, args, null));
	}

	private void addSpec(final TabSpec spec) {
		final int index = mTabSpecs.size();
		mTabSpecs.add(spec);
		if (spec.mIndicator != null) {
			// The index is fixed when the tab is added, so tabs must never be removed or
			// reordered.
			spec.mIndicator.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentTab(index);
				}
			});
		}
		// The first tab is shown as soon as it exists.
		if (!mShown && index == mCurrentTab) {
			mShown = true;
			// Clearing mCurrentTab lets setCurrentTab pass its same-index check and skips
			// detaching a previous tab. If the index from initCurrentTab is never added, no tab is
			// shown.
			mCurrentTab = -1;
			setCurrentTab(index);
		}
	}

	public void setOnTabChangedListener(OnTabChangeListener l) {
		mOnTabChangeListener = l;
	}

	public void setCurrentTabByTag(int id) {
		for (int i = 0; i < mTabSpecs.size(); i++) {
			if (mTabSpecs.get(i).mId == id) {
				setCurrentTab(i);
				return;
			}
		}
	}

	public void setCurrentTab(int index) {
		// Choosing the current tab again does nothing, so it does not pop that tab's stack.
		if (index < 0 || index >= mTabSpecs.size() || index == mCurrentTab) {
			return;
		}
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if (mCurrentTab >= 0) {
			Fragment top = mTabSpecs.get(mCurrentTab).getFragment();
			if (top != null) {
				ft.detach(top);
			}
			// Only a tab with an indicator is remembered, so going from one hidden tab to another
			// still returns to the last visible tab.
			if (mTabSpecs.get(mCurrentTab).mIndicator != null) {
				mLastTab = mCurrentTab;
			}
		}
		mCurrentTab = index;
		TabSpec spec = mTabSpecs.get(index);
		if (spec.mFragments.isEmpty()) {
			// The root is created on the first visit only; later visits reattach whatever fragment
			// is on top of the stack.
			Fragment root = Fragment.instantiate(getContext(), spec.mClass.getName(), spec.mArgs);
			spec.mFragments.add(root);
			ft.add(android.R.id.tabcontent, root);
		} else {
			ft.attach(spec.getFragment());
		}
		// Allows state loss so a switch after onSaveInstanceState does not throw; such a change
		// may not survive recreation.
		ft.commitAllowingStateLoss();

		for (TabSpec s : mTabSpecs) {
			if (s.mIndicator != null) {
				s.mIndicator.setSelected(s == spec);
			}
		}
		if (mOnTabChangeListener != null) {
			// Listeners get the id given to addTab, not the index.
			mOnTabChangeListener.onTabChanged(spec.mId);
		}
	}

	/**
	 * Index of the current tab, as initCurrentTab takes it.
	 */
	public int getCurrentTab() {
		return mCurrentTab;
	}

	public TabSpec getCurrentTabSpec() {
		if (mCurrentTab < 0 || mCurrentTab >= mTabSpecs.size()) {
			return null;
		}
		return mTabSpecs.get(mCurrentTab);
	}

	/**
	 * The root fragment of the current tab, whatever screen is on top of it; null before a tab is
	 * shown.
	 */
	public Fragment getCurrentFragment() {
		TabSpec spec = getCurrentTabSpec();
		if (spec == null || spec.mFragments.isEmpty()) {
			return null;
		}
		return spec.mFragments.get(0);
	}

	/**
	 * Shows the fragment on top of the current tab's screens.
	 */
	public void pushFragment(Fragment fragment, boolean anim) {
		// Requires a current tab. The old top is detached, not removed, so popFragment can
		// reattach it.
		TabSpec spec = getCurrentTabSpec();
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if (anim) {
			ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
		}
		Fragment top = spec.getFragment();
		if (top != null) {
			ft.detach(top);
		}
		spec.mFragments.add(fragment);
		ft.add(android.R.id.tabcontent, fragment);
		ft.commitAllowingStateLoss();
	}

	/**
	 * Goes back one screen. A top fragment that is an OnCheckExitListener and cannot exit is asked
	 * to check instead, and stays. At the root of a hidden tab the tab opened before it comes back.
	 * Returns false only when there is nothing to go back to.
	 */
	public boolean popFragment(boolean anim) {
		TabSpec spec = getCurrentTabSpec();
		if (spec == null) {
			return false;
		}
		Fragment top = spec.getFragment();
		// Checked before the root test, so a root that refuses also keeps a hidden tab open.
		if (top instanceof OnCheckExitListener && !((OnCheckExitListener) top).canExit()) {
			((OnCheckExitListener) top).checkExit();
			return true;
		}
		if (spec.mFragments.size() <= 1) {
			if (spec.mIndicator == null) {
				setCurrentTab(mLastTab);
				return true;
			}
			// Nothing is changed; the caller decides what back does at the root of a visible tab.
			return false;
		}
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if (anim) {
			ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
		}
		// The top is taken off the list before attach, so getFragment returns the screen below it.
		spec.mFragments.remove(spec.mFragments.size() - 1);
		ft.remove(top);
		ft.attach(spec.getFragment());
		ft.commitAllowingStateLoss();
		return true;
	}

	/**
	 * Removes every screen above the root of the current tab.
	 */
	public void popToRootFragment() {
		TabSpec spec = getCurrentTabSpec();
		if (spec == null || spec.mFragments.size() <= 1) {
			return;
		}
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		while (spec.mFragments.size() > 1) {
			// Removes top-down in one transaction; the root is only reattached, never created
			// again.
			ft.remove(spec.mFragments.remove(spec.mFragments.size() - 1));
		}
		ft.attach(spec.getFragment());
		ft.commitAllowingStateLoss();
	}

	/**
	 * A tab: its id (the tag), its fragment class and arguments, its indicator (null for a hidden
	 * tab) and its stack of fragments, root first.
	 */
	public static class TabSpec {
		private int mId;
		private Class<?> mClass;
		private Bundle mArgs;
		private View mIndicator;
		private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

		TabSpec(int id, Class<?> clss, Bundle args, View indicator) {
			mId = id;
			mClass = clss;
			mArgs = args;
			mIndicator = indicator;
		}

		/**
		 * The fragment on top of this tab, the one shown; null before the tab was first shown.
		 */
		public Fragment getFragment() {
			if (mFragments.isEmpty()) {
				return null;
			}
			return mFragments.get(mFragments.size() - 1);
		}
	}

	public interface OnTabChangeListener {
		void onTabChanged(int tabId);
	}

	/**
	 * A screen that may refuse to be left, e.g. while its content is edited.
	 */
	public interface OnCheckExitListener {
		boolean canExit();

		void checkExit();
	}
}
