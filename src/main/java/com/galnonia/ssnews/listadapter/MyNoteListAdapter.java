/*
 * Binds Note items to MyNoteListItem rows, giving each row its note, the note before it, the edit
 * state and this adapter.
 */
package com.galnonia.ssnews.listadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galnonia.ssnews.bean.Note;
import com.galnonia.ssnews.listitem.MyNoteListItem;

import java.util.List;

public class MyNoteListAdapter extends AryAdapter<Note> {
	public MyNoteListAdapter(Context ctx, int res, List<Note> objects) {
		super(ctx, res, objects);
	}
	private int mEditState = 0;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Note note = this.getItem(position);
		MyNoteListItem myNoteListItem = (MyNoteListItem)super.getView(position, convertView, parent);
		// The first row gets null as its predecessor; row 3, for example, gets the note at
		// position 2.
		Note preNote = null;
		if (position > 0) {
			preNote = this.getItem(position - 1);
		}
		myNoteListItem.setNote(note, preNote, mEditState, this);
		return myNoteListItem;
	}
	/**
	 * Rows pick up the new state only when they are bound again.
	 */
	public void setEditState(int editState) {
		mEditState = editState;
	}
	public int getEditState() {
		return mEditState;
	}
}
