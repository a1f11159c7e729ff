/*
 * ViewPager that calls an optional callback right after its saved state, including the current
 * page, has been restored, so the owner can react to the restored position.
 */
package com.galnonia.ssnews.tabview;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 资讯ViewPager
 */
public class InfoPager extends ViewPager {

	private OnRestoreInstanceState mOnRestoreInstanceState;

	public InfoPager(Context context) {
		this(context, null);
	}

	public InfoPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Asks to keep no pages alive beyond the visible one.
		setOffscreenPageLimit(0);
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(state);
		// With no callback set, the restore completes without notice.
		if (mOnRestoreInstanceState != null) {
			mOnRestoreInstanceState.onRestore();
		}
	}

	public void setOnRestoreInstanceState(OnRestoreInstanceState onRestore) {
		this.mOnRestoreInstanceState = onRestore;
	}

	public interface OnRestoreInstanceState {
		public void onRestore();
	};

}
