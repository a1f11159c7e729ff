package com.galnonia.ssnews.listadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galnonia.ssnews.bean.Note;
import com.galnonia.ssnews.listitem.DayNoteListItem;

import java.util.List;

/**
 * Notes of one day; like MyNoteListAdapter, but its rows are DayNoteListItem, which has no month
 * header and so needs no previous note.
 */
public class DayNoteListAdapter extends AryAdapter<Note> {
	/**
	 * Handed to every row on bind; 0 until setEditState is called.
	 */
	private int mEditState = 0;

	public DayNoteListAdapter(Context ctx, int res, List<Note> objects) {
		super(ctx, res, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Note note = this.getItem(position);
		DayNoteListItem dayNoteListItem = (DayNoteListItem) super.getView(position, convertView, parent);
		dayNoteListItem.setNote(note, mEditState, this);
		return dayNoteListItem;
	}

	/**
	 * Affects only rows bound after the call; visible rows keep the old state until the list is
	 * redrawn, for example with notifyDataSetChanged.
	 */
	public void setEditState(int editState) {
		mEditState = editState;
	}

	public int getEditState() {
		return mEditState;
	}
}
