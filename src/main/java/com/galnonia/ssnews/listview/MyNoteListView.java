/*
 * Lists notes under a fixed top row. Tapping the top row opens the add-note screen, and tapping
 * any other row opens that note's detail screen on the host activity's tab stack. Each init call
 * loads the notes of one type from NoteDAO into a new adapter. The edit flag is a static field, so
 * every instance shares it and init carries it into each rebuilt adapter.
 */
package com.galnonia.ssnews.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.Note;
import com.galnonia.ssnews.db.NoteDAO;
import com.galnonia.ssnews.fragment.NoteAddFragment;
import com.galnonia.ssnews.fragment.NoteDetailFragment;
import com.galnonia.ssnews.listadapter.MyNoteListAdapter;

import java.util.List;

public class MyNoteListView extends BaseListView {

	/**
	 * edit sets this to 1 and save sets it to 0.
	 */
	private static int EDITSTATE = 0;
	
	public MyNoteListView(final Context c, AttributeSet attrs) {
		super(c, attrs);

		// The header is added in the constructor, before any setAdapter, so getAdapter returns the
		// HeaderViewListAdapter that the edit methods cast to.
		final View topView = LayoutInflater.from(getContext()).inflate(
				R.layout.note_list_view_top, this, false);
		addHeaderView(topView);
		
		setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (view == topView) {
					((MainActivity) getContext()).getTabHost().pushFragment(
							new NoteAddFragment(), true);
				} else {
					NoteDetailFragment noteDetailFragment = new NoteDetailFragment();
					// position counts the header as row 0. The header wrapper's getItem accounts
					// for that offset, so the note matches the tapped row.
					Note note = (Note) getAdapter().getItem(position);
					noteDetailFragment.setNote(note);
					((MainActivity) getContext()).getTabHost().pushFragment(
							noteDetailFragment, true);
				}
			}

		});
	}

	public MyNoteListView(Context c) {
		this(c, null);
	}
 
	public void init(int type) {

		NoteDAO noteDAO = new NoteDAO(getContext());
		List<Note> myNotes = noteDAO.getNoteList(type);
		MyNoteListAdapter adapter = new MyNoteListAdapter(getContext(),
				R.layout.my_note_item, myNotes);
		adapter.setEditState(EDITSTATE);
		setAdapter(adapter);
	}

	@Override
	public int getEditState() {
		// init must have run first, because the wrapper is unwrapped without a null check.
		HeaderViewListAdapter listAdapter = (HeaderViewListAdapter) getAdapter();
		MyNoteListAdapter adapter = (MyNoteListAdapter) listAdapter.getWrappedAdapter();
		return adapter != null ? adapter.getEditState() : -1;
	}

	@Override
	public void edit() {
		HeaderViewListAdapter listAdapter = (HeaderViewListAdapter) getAdapter();
		MyNoteListAdapter adapter = (MyNoteListAdapter) listAdapter.getWrappedAdapter();
		if (adapter != null) {
			EDITSTATE=1;
			adapter.setEditState(EDITSTATE);
			adapter.notifyDataSetChanged();
		}
		
		super.edit();
	}

	@Override
	public void save() {
		HeaderViewListAdapter listAdapter = (HeaderViewListAdapter) getAdapter();
		MyNoteListAdapter adapter = (MyNoteListAdapter) listAdapter.getWrappedAdapter();
		if (adapter != null) {
			EDITSTATE=0;
			adapter.setEditState(EDITSTATE);
			adapter.notifyDataSetChanged();
		}
		super.save();
	}
}
