package com.galnonia.ssnews.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the list adapters: an ArrayAdapter whose rows are whole layouts. getView only inflates
 * the row layout (or reuses convertView); subclasses cast the row to their item view and bind the
 * data themselves, so the row root need not be a TextView.
 */
public class AryAdapter<T> extends ArrayAdapter<T> {
	private int mResource;
	private LayoutInflater mInflater;
	/**
	 * The list handed in, kept so callers can read back the rows, including changes made through
	 * the row views.
	 */
	private List<T> mData;

	public AryAdapter(Context context, int resource, List<T> objects) {
		super(context, resource, objects);
		mResource = resource;
		mData = objects;
		mInflater = LayoutInflater.from(context);
	}

	public AryAdapter(Context context, int resource, T[] objects) {
		// Arrays.asList gives a fixed-size list backed by the array, so rows can be changed in
		// place but not added or removed.
		this(context, resource, Arrays.asList(objects));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is returned as it is, so subclasses must rebind every field they show, or
		// the previous item's data stays on screen.
		if (convertView == null) {
			// attachToRoot is false: the parent only supplies layout params, and the ListView adds
			// the row itself.
			convertView = mInflater.inflate(mResource, parent, false);
		}
		return convertView;
	}

	public List<T> getData() {
		return mData;
	}

	/**
	 * Replaces the rows with the given ones and redraws the list.
	 */
	public void setData(List<T> data) {
		// Copied first, because data may be the list this adapter holds, which clear() empties.
		List<T> rows = new ArrayList<T>(data);
		clear();
		addAll(rows);
	}
}
