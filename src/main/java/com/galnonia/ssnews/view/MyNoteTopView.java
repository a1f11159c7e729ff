/*
 * Gives typed access to two radio groups in the inflated layout. One reports a note type code and
 * can be shown or hidden; both pass their check changes to a listener supplied by the caller.
 */
package com.galnonia.ssnews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.galnonia.ssnews.R;

public class MyNoteTopView extends RelativeLayout {

	private RadioGroup rg;
	private RadioGroup rt;

	public MyNoteTopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public MyNoteTopView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MyNoteTopView(Context context) {
		this(context, null);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// Both groups are looked up only here, so calling getType, displayType or the listener
		// setters before inflation finishes meets null fields.
		rg = (RadioGroup) findViewById(R.id.radio_group);
		rt = (RadioGroup) findViewById(R.id.radio_type);
	}
	
	/**
	 * Maps the checked button to 0, 1 or 2. Returns -1 when nothing is checked or the id matches
	 * none of the three.
	 */
	public int getType() {
		int type = -1;
		switch (rt.getCheckedRadioButtonId()) {
		case R.id.my_note_info:
			type = 0;
			break;
		case R.id.my_note_quotation:
			type = 1;
			break;
		case R.id.my_note_other:
			type = 2;
			break;
		default:
			break;
		}
		return type;
	}
	
	public void displayType(boolean isDis) {
		if (isDis) {
			rt.setVisibility(VISIBLE);
		} else {
			// GONE frees the group's space in the layout, unlike INVISIBLE.
			rt.setVisibility(GONE);
		}
	}
	
	public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener onCheckedChangeListener) {
		rg.setOnCheckedChangeListener(onCheckedChangeListener);
	}

	public void setOnTypeCheckedChangeListener(RadioGroup.OnCheckedChangeListener onCheckedChangeListener) {
		rt.setOnCheckedChangeListener(onCheckedChangeListener);		
	}

}
