/*
 * Shows a list of users whose rows switch between a normal look and an edit look. init builds the
 * adapter once and gives it the fragment, so setFragment has to be called first. edit and save set
 * the adapter's edit state to 1 or 0, redraw the rows, and then hand control to the base class.
 */
package com.galnonia.ssnews.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.fragment.MoreChangeUserFragment;
import com.galnonia.ssnews.listadapter.MoreChangeUserListAdapter;
import com.galnonia.ssnews.listbean.MoreChangeUser;

import java.util.List;

public class MoreChangeUserListView extends BaseListView {
	private MoreChangeUserFragment fragment;

	public void setFragment(MoreChangeUserFragment fragment) {
		this.fragment = fragment;
	}

	public MoreChangeUserListView(Context c, AttributeSet attrs) {
		super(c, attrs);
		// The click handler is empty, so tapping a row does nothing in this view.
		setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}

		});
	}

	public MoreChangeUserListView(Context c) {
		this(c, null);
	}

	public void init(List<MoreChangeUser> users) {
		if (users == null) {
			return;
		}
		// Only the first call with a non-null list takes effect; once an adapter is set, later
		// lists are ignored.
		if (getAdapter() == null) {
			MoreChangeUserListAdapter adapter = new MoreChangeUserListAdapter(
					getContext(), R.layout.more_changeuser_item, users);
			adapter.setFragment(fragment);

			setAdapter(adapter);
		}
	}

	@Override
	public int getEditState() {
		MoreChangeUserListAdapter adapter = (MoreChangeUserListAdapter) getAdapter();
		// -1 stands for the case where no adapter has been set yet.
		return adapter != null ? adapter.getEditState() : -1;
	}

	@Override
	public void edit() {

		MoreChangeUserListAdapter adapter = (MoreChangeUserListAdapter) getAdapter();
		if (adapter != null) {
			adapter.setEditState(1);
			adapter.notifyDataSetChanged();
		}

		super.edit();
	}

	@Override
	public void save() {
		MoreChangeUserListAdapter adapter = (MoreChangeUserListAdapter) getAdapter();
		if (adapter != null) {
			adapter.setEditState(0);
			adapter.notifyDataSetChanged();
		}

		super.save();
	}
}
