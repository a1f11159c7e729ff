/*
 * Binds a watched stock quotation to a list row and keeps the quotation and its parent list for
 * later gestures. setQuotation shows a delete button in edit mode and colours the price by the
 * sign of the change. onFling acts on a swipe of more than 80 pixels to the right. It may push a
 * StockQuotationFragment, then marks the quotation flipped and registers this row as the parent's
 * flip item. left() clears that flag, unregisters the row and re-enables the parent.
 */
package com.galnonia.ssnews.listitem;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.fragment.BaseFragment;
import com.galnonia.ssnews.fragment.ConcernFragment;
import com.galnonia.ssnews.fragment.QuotationInfoFragment;
import com.galnonia.ssnews.fragment.StockQuotationFragment;
import com.galnonia.ssnews.listbean.Quotation;
import com.galnonia.ssnews.listview.QuotationListView;
import com.galnonia.ssnews.util.Util;

public class QuotationListItem extends LinearLayout {

	private Quotation mQuotation;
	private Button edit;
	private TextView secuCode;
	private TextView secuName;
	private TextView price;
	private TextView change;
	
	/**
	 * -1 marks a colour as not loaded; setQuotation reads all three from resources whenever any is
	 * below zero.
	 */
	private static int red = -1;
	private static int green = -1;
	private static int gray = -1;
	/**
	 * Kept so that onFling and left can update the list that owns this row.
	 */
	private QuotationListView mParent;

	public QuotationListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		edit = (Button) findViewById(R.id.edit);
		secuCode = (TextView) findViewById(R.id.secu_code);
		secuName = (TextView) findViewById(R.id.secu_name);
		price = (TextView) findViewById(R.id.price);
		change = (TextView) findViewById(R.id.change);
	}

	public void setQuotation(Quotation quotation, int editState, QuotationListView parent) {
		mQuotation = quotation;
		mParent = parent;
		// editState 0 hides the delete button; any other value shows it.
		edit.setVisibility(editState == 0 ? View.GONE : View.VISIBLE);
		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.showMsgWithCancel(getContext(), "确定删除自选股票？", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// mQuotation is read when the dialog is confirmed, so it refers to the
						// quotation last bound to this view. The delete goes through
						// ConcernFragment only when that is the current tab fragment.
						Fragment fragment = ((MainActivity)getContext()).getTabHost().getCurrentFragment();
						if(fragment instanceof ConcernFragment){
							((ConcernFragment)fragment).stopQuotation();
							((ConcernFragment)fragment).setQuotation();
							((ConcernFragment)fragment).deleteSecu(mQuotation.getSecu());
						}
						dialog.dismiss();
					}
				});
			}
		});
		secuCode.setText(quotation.getSecu().getSecuCode());
		secuName.setText(quotation.getSecu().getSecuAbbr());
		// String concatenation shows the price in Java's default number-to-text form.
		price.setText("" + quotation.getPrice());

		if (red < 0 || gray < 0 || green < 0) {
			Resources rs = getResources();
			red = rs.getColor(R.color.quotation_red);
			green = rs.getColor(R.color.quotation_green);
			gray = rs.getColor(R.color.quotation_gray);
		}
		// A rise is red, a fall is green with the minus sign removed from the rate because the
		// fall background already marks the direction, and no change is gray. For example,
		// "-1.23%" is shown as "1.23%".
		if (quotation.getChange() > 0) {
			price.setTextColor(red);
			change.setText(quotation.getChangeRate());
			change.setBackgroundResource(R.drawable.quotation_rise);
		} else if (quotation.getChange() < 0) {
			price.setTextColor(green);
			change.setText(quotation.getChangeRate().replace("-",""));
			change.setBackgroundResource(R.drawable.quotation_fall);
		} else {
			change.setText(quotation.getChangeRate());
			price.setTextColor(gray);
			change.setBackgroundResource(R.drawable.quotation_level);
		}
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		Util.debug("onFling");
		// The start X minus the end X is below -80 when the finger moved more than 80 pixels
		// right. For example, 100 to 200 gives -100, so the swipe is handled.
		if (e1.getX() - e2.getX() < -80) {
			BaseFragment topFragment = (BaseFragment)((MainActivity)getContext()).getTabHost().getCurrentTabSpec().getFragment();
			if (topFragment != null && (topFragment instanceof QuotationInfoFragment || topFragment instanceof StockQuotationFragment)) {
				StockQuotationFragment stockQuotationFragment = new StockQuotationFragment();
				stockQuotationFragment.setCurSecu(mQuotation.getSecu());
				((MainActivity)getContext()).getTabHost().pushFragment(stockQuotationFragment, true);
			}
			// The flip is recorded and the event is consumed even when no fragment was pushed.
			mQuotation.setFlip(true);
			mParent.setFlipItem(this);
			return true;
		}
		return false;
	}
	
	public void left(){
		mQuotation.setFlip(false);
		mParent.setFlipItem(null);
		mParent.setEnabled(true);
	}

}
