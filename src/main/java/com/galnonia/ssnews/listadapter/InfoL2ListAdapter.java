/*
 * Fills each row's R.id.name text with the name of its CategoryL2 item.
 */
package com.galnonia.ssnews.listadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.CategoryL2;

import java.util.ArrayList;

public class InfoL2ListAdapter extends AryAdapter<CategoryL2> {
	
	public InfoL2ListAdapter(Context ctx, int res, ArrayList<CategoryL2> objects) {
		super(ctx, res, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryL2 categoryL2 = this.getItem(position);
		View ret = super.getView(position, convertView, parent);
		// The row layout must contain a TextView with id name; otherwise findViewById returns null
		// and setText throws.
		TextView txtName = (TextView)ret.findViewById(R.id.name);
		txtName.setText(categoryL2.getName());
		return ret;
	}

}
