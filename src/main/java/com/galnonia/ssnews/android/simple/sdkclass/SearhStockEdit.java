/*
 * An EditText serving as the stock-search field. The constructor records the activity, also
 * storing it as Rc.m_pActivity if that is unset, and then setInit sizes the field from its
 * background drawable. setInit also inflates the keyboard layout, builds a Key and a PadSearhStock
 * on it, and wraps that view in a focusable PopupWindow shown below the field on click.
 */
package com.galnonia.ssnews.android.simple.sdkclass;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.qsInterface.tztToqsInterface;

public class SearhStockEdit extends EditText {
	PopupWindow m_pop;
	Rc record = Rc.GetIns();
	PadSearhStock searh;
	tztToqsInterface tzt;
	Activity m_Activity;

	public SearhStockEdit(tztToqsInterface tp, Context context) {
		super(context);
		tzt = tp;
		m_Activity = tzt.tztGetActivity();
		if (Rc.m_pActivity == null) {
			Rc.m_pActivity = m_Activity;
		}
		setInit();
	}

	@Override
	public void setImeOptions(int imeOptions) {
		// The argument is ignored and 6, IME_ACTION_DONE, is always used.
		super.setImeOptions(6);
	}

	@Override
	public void setInputType(int type) {
		// Always applies 1, TYPE_CLASS_TEXT, so the TYPE_NULL passed in setInit still gives a text
		// field.
		super.setInputType(1);
	}

	private void setInit() {
		Drawable tmp = getResources().getDrawable(
				Pub.getDrawabelID(getContext(), "tzt_searchstock"));
		setBackgroundResource(Pub.getDrawabelID(getContext(),
				"tzt_searchstock"));
		setGravity(Gravity.CENTER_VERTICAL);
		setInputType(InputType.TYPE_NULL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				tmp.getIntrinsicWidth(), tmp.getIntrinsicHeight());

		// Left padding of one sixth of the drawable width.
		this.setPadding(tmp.getIntrinsicWidth() / 6, 0, 0, 0);
		setLayoutParams(lp);
		View v = Rc.GetIns().getViewFormXML("tzt_padquerykeyboard");
		searh = new PadSearhStock(v.getContext(), new Key(m_Activity, v, this),
				v, this);
		tmp = getResources().getDrawable(
				Pub.getDrawabelID(getContext(), "tzt_padquerysearchbg"));
		// The popup takes the size of the search background drawable, and true makes it focusable.
		m_pop = new PopupWindow(v, tmp.getIntrinsicWidth(),
				tmp.getIntrinsicHeight(), true);
		m_pop.setBackgroundDrawable(tmp);
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				m_pop.showAsDropDown(v, 0, 0);
			}
		});
	}
}
