/*
 * Two-tab header: tapping the left or right TextView switches the container's background, records
 * the tab in checkId and passes the tapped id to an optional listener. onFinishInflate must run
 * before setTitle, since it looks up both TextViews and makes this view their click handler.
 */
package com.galnonia.ssnews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.R;

public class QuotationTopTabView extends LinearLayout implements View.OnClickListener{
	
	private TextView left,right;
	/**
	 * Id of the last tapped tab; set to R.id.left once inflation finishes.
	 */
	private int checkId;
	private OnCheckedChangeListener mOnCheckedChangeListener;
	
	public QuotationTopTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public QuotationTopTabView(Context context) {
		super(context, null);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		left = (TextView)findViewById(R.id.left);
		right = (TextView)findViewById(R.id.right);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		checkId = R.id.left;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			setBackgroundResource(R.drawable.quotation_broader_bg);
			checkId = R.id.left;
			break;
		case R.id.right:
			setBackgroundResource(R.drawable.quotation_plate_bg);
			checkId = R.id.right;
			break;
		default:
			break;
		}
		// The listener is called after the background and checkId have already changed.
		if( mOnCheckedChangeListener != null){
			mOnCheckedChangeListener.onCheckedChanged(v.getId());
		}
	}
	
	public void setTitle(String left,String right){
		this.left.setText(left);
		this.right.setText(right);
	}
	
	public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener){
		mOnCheckedChangeListener = onCheckedChangeListener;
	}
	
	/**
	 * Changes only the background for an id chosen elsewhere; checkId and the listener are left
	 * alone, so getCheckId can differ from what is shown.
	 */
	public void onChecked(int id){
		switch (id) {
		case R.id.left:
			setBackgroundResource(R.drawable.quotation_broader_bg);
			break;
		case R.id.right:
			setBackgroundResource(R.drawable.quotation_plate_bg);
			break;
		default:
			break;
		}
	}
	
	public int getCheckId(){
		// Zero means onFinishInflate has not run yet, so the left tab is reported as the default.
		if(checkId == 0){
			checkId = R.id.left;
		}
		return checkId;
	}

}
