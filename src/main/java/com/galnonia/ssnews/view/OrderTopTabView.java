/*
 * Two-option tab bar made of left and right text views. A click swaps the bar's background
 * drawable to show the chosen side, records that side's id and passes it to the listener.
 * onChecked changes only the drawable, so the stored choice and the listener are left as they
 * were.
 */
package com.galnonia.ssnews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.R;

public class OrderTopTabView extends LinearLayout implements
		View.OnClickListener {

	private TextView left;
	private TextView right;
	private OnCheckedChangeListener mOnCheckedChangeListener;
	private int checkId;
	
	public OrderTopTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public OrderTopTabView(Context context) {
		this(context, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		left = (TextView) findViewById(R.id.left);
		right = (TextView) findViewById(R.id.right);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		// Left is the starting choice once both tabs are wired.
		checkId = R.id.left;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			this.setBackgroundResource(R.drawable.order_top_l);
			checkId = R.id.left;
			break;
		case R.id.right:
			this.setBackgroundResource(R.drawable.order_top_r);
			checkId = R.id.right;
			break;
		default:
			break;
		}
		if (mOnCheckedChangeListener != null) {
			// The listener receives the clicked view's id, so it compares against R.id.left or
			// R.id.right.
			mOnCheckedChangeListener.onCheckedChanged(v.getId());
		}
	}

	public void setTitle(String leftTitle, String rightTitle) {
		left.setText(leftTitle);
		right.setText(rightTitle);
	}

	public void setOnCheckedChangeListener(
			OnCheckedChangeListener onCheckedChangeListener) {
		this.mOnCheckedChangeListener = onCheckedChangeListener;
	}
	/**
	 * Changes only the background for the given id. checkId and the listener are untouched, and
	 * any other id does nothing.
	 */
	public void onChecked(int id){
		switch (id) {
		case R.id.left:
			this.setBackgroundResource(R.drawable.order_top_l);
			break;
		case R.id.right:
			this.setBackgroundResource(R.drawable.order_top_r);
			break;
		default:
			break;
		}
	}
	
	public int getCheckId() {
		// checkId is still 0 before onFinishInflate runs, so callers get R.id.left then too.
		if (checkId == 0) {
			checkId = R.id.left;
		}
		return checkId;
	}
}
