/*
 * Lists locally stored notes that match a keyword. init loads them through NoteDAO and replaces
 * the adapter, and tapping a row opens a NoteDetailFragment for that note.
 */
package com.galnonia.ssnews.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.Note;
import com.galnonia.ssnews.db.NoteDAO;
import com.galnonia.ssnews.fragment.NoteDetailFragment;
import com.galnonia.ssnews.listadapter.MyNoteListAdapter;
import com.galnonia.ssnews.util.Util;

import java.util.List;

/*
 *  搜索结果
 */
public class SearchMyNoteListView extends BaseListView {

	public SearchMyNoteListView(Context c, AttributeSet attrs) {
		super(c, attrs);

		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NoteDetailFragment noteDetailFragment = new NoteDetailFragment();
				// The Note is read from the adapter at the tapped position and handed to the
				// detail fragment.
				Note note = (Note) getAdapter().getItem(position);
				noteDetailFragment.setNote(note);
				((MainActivity) getContext()).getTabHost().pushFragment(noteDetailFragment, true);
			}
		});
	}

	public SearchMyNoteListView(Context c) {
		this(c, null);
	}

	public void init(String keyword) {
		List<Note> myNotes;
		NoteDAO noteDAO = new NoteDAO(getContext());
		// A new NoteDAO is created on each init; the result may be null or empty.
		myNotes = noteDAO.getNoteList(keyword);

		// The adapter is set even for no results, which replaces any earlier rows.
		setAdapter(new MyNoteListAdapter(getContext(), R.layout.my_note_item, myNotes));

		// A null list and an empty list both show the no-data message.
		if (myNotes == null || myNotes.size() == 0) {
			Util.showMsg(getContext(), "查询成功，无数据");
		}
	}
}
