/*
 * Shows Info items as ReportListItem rows: AryAdapter inflates or reuses the row, and getView
 * casts that row and binds the item at its position.
 */
package com.galnonia.ssnews.listadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galnonia.ssnews.listbean.Info;
import com.galnonia.ssnews.listitem.ReportListItem;

import java.util.List;

public class ReportListAdapter extends AryAdapter<Info> {
	public ReportListAdapter(Context ctx, int res, List<Info> objects) {
		super(ctx, res, objects);
	}

	/**
	 * The row layout must inflate a ReportListItem.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Info info = this.getItem(position);
		ReportListItem item = (ReportListItem) super.getView(position, convertView, parent);
		// Rebound on every call, since a reused row still shows the Info of an earlier position.
		item.setInfo(info);
		return item;
	}
}
