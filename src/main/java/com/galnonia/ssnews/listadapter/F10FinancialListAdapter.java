package com.galnonia.ssnews.listadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnonia.ssnews.R;

/**
 * Rows of the F10 menu: one name per row, shown in the row's name text.
 */
public class F10FinancialListAdapter extends AryAdapter<String> {
	public F10FinancialListAdapter(Context ctx, int res, String[] objects) {
		super(ctx, res, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// The row layout must hold a TextView with id name; a recycled row is just relabelled.
		TextView name = (TextView) view.findViewById(R.id.name);
		name.setText(this.getItem(position));
		return view;
	}
}
