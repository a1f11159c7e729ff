/*
 * Binds its three text children once inflation ends, sends their clicks to itself and starts on
 * the left tab. A click repaints the selection first and then passes the clicked view's id to the
 * listener, if one is set.
 */
package com.galnonia.ssnews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.R;

/**
 * Three-tab switch (left, middle, right, in this child order) whose selected state is shown by the
 * background drawable of the whole layout, like OrderTopTabView.
 */
public class TopTabView extends LinearLayout implements View.OnClickListener {

	private TextView left;
	private TextView middle;
	private TextView right;
	private OnCheckedChangeListener mOnCheckedChangeListener;

	public TopTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopTabView(Context context) {
		this(context, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The inflated layout must hold children with these three ids; if one is missing, its
		// field stays null and the setOnClickListener call below throws.
		left = (TextView) findViewById(R.id.left);
		middle = (TextView) findViewById(R.id.middle);
		right = (TextView) findViewById(R.id.right);
		left.setOnClickListener(this);
		middle.setOnClickListener(this);
		right.setOnClickListener(this);
		onChecked(R.id.left);
	}

	@Override
	public void onClick(View v) {
		onChecked(v.getId());
		if (mOnCheckedChangeListener != null) {
			mOnCheckedChangeListener.onCheckedChanged(v.getId());
		}
	}

	public void setTitle(int leftTitle, int middleTitle, int rightTitle) {
		left.setText(leftTitle);
		middle.setText(middleTitle);
		right.setText(rightTitle);
	}

	public void setOnCheckedChangeListener(
			OnCheckedChangeListener onCheckedChangeListener) {
		this.mOnCheckedChangeListener = onCheckedChangeListener;
	}

	/**
	 * Shows the tab as selected without notifying the listener.
	 */
	public void onChecked(int id) {
		switch (id) {
		case R.id.left:
			this.setBackgroundResource(R.drawable.top_tab_left);
			break;
		case R.id.middle:
			this.setBackgroundResource(R.drawable.top_tab_middle);
			break;
		case R.id.right:
			this.setBackgroundResource(R.drawable.top_tab_right);
			break;
		default:
			// Any other id returns here, before the setSelected calls, so the background and the
			// selection stay as they were.
			return;
		}
		// For R.id.middle the background becomes top_tab_middle, middle is selected and left and
		// right are cleared, so one child at a time is selected.
		left.setSelected(id == R.id.left);
		middle.setSelected(id == R.id.middle);
		right.setSelected(id == R.id.right);
	}
}
