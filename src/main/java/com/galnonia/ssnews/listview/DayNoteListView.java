/*
 * Shows one day's notes beneath two header rows: a date banner and an add row. init(date) fills
 * the banner from the calendar, loads that day's notes through NoteDAO and installs a
 * DayNoteListAdapter; init() reloads the notes for the stored date. A tap on the add row pushes a
 * NoteAddFragment and a tap on a note pushes its NoteDetailFragment, both through the hosting
 * MainActivity, so the context must be a MainActivity. edit and save flip a static edit flag and
 * push it into the current adapter, and every new adapter picks the flag up.
 */
package com.galnonia.ssnews.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.Note;
import com.galnonia.ssnews.db.NoteDAO;
import com.galnonia.ssnews.fragment.NoteAddFragment;
import com.galnonia.ssnews.fragment.NoteDetailFragment;
import com.galnonia.ssnews.listadapter.DayNoteListAdapter;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class DayNoteListView extends BaseListView {
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus 1, since that field runs from 1 for Sunday to 7 for
	 * Saturday.
	 */
	private static final String[] weeks = {"星期日", "星期一", "星期二", "星期三",
			"星期四", "星期五", "星期六"};
	

	private TextView day;
	private TextView week;
	private TextView yearMonth;
	private GregorianCalendar mDate;
	
	/**
	 * Static, so all instances share it: 1 after edit, 0 after save, and copied into each new
	 * adapter.
	 */
	private static int EDITSTATE = 0;

	public DayNoteListView(Context c, AttributeSet attrs) {
		super(c, attrs);

		final View topView = LayoutInflater.from(getContext()).inflate(R.layout.day_note_list_view_top, this, false);
		
		day = (TextView) topView.findViewById(R.id.day);
		week = (TextView) topView.findViewById(R.id.week);
		yearMonth = (TextView) topView.findViewById(R.id.year_month);
		
		final View add = LayoutInflater.from(getContext()).inflate(R.layout.note_list_view_top, this, false);
		
		
		addHeaderView(topView);
		addHeaderView(add);
		
		setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//点击日期栏时不做处理
				if(view != topView) {
					if(view == add) {
						((MainActivity)getContext()).getTabHost().pushFragment(new NoteAddFragment(), true);					
					}else {
						NoteDetailFragment fm = new NoteDetailFragment();
						// position counts both header rows; the header-wrapping adapter returned
						// by getAdapter shifts it, so getItem returns the matching note.
						Note note = (Note)getAdapter().getItem(position);
						fm.setNote(note);
						((MainActivity)getContext()).getTabHost().pushFragment(fm, true);
				 	}
				}
			}
		});
	}
	public DayNoteListView(Context c) {		
		this(c, null);
	}
	
	public void init(GregorianCalendar date) {
		this.mDate = date;
		day.setText(date.get(Calendar.DAY_OF_MONTH) + "");
		// Example: Wednesday is DAY_OF_WEEK 4, which gives weeks[3].
		week.setText(weeks[date.get(Calendar.DAY_OF_WEEK) - 1]);
		// Calendar.MONTH is zero-based, so adding 1 shows March as 3.
		yearMonth.setText(String.format("%d年%d月", date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1));
		NoteDAO noteDAO = new NoteDAO(getContext());
		List<Note> myNotes = noteDAO.getNoteList(date);
		DayNoteListAdapter adapter = new DayNoteListAdapter(getContext(), 
												R.layout.day_my_note_item, 
												myNotes);	
		adapter.setEditState(EDITSTATE);
		setAdapter(adapter);
	}
	
	@Override
	public int getEditState() {
		// With headers present, ListView wraps the adapter in a HeaderViewListAdapter, so this
		// needs init to have set one; -1 means nothing is wrapped.
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) getAdapter();
		DayNoteListAdapter dayNoteListAdapter = (DayNoteListAdapter) adapter.getWrappedAdapter();
		if(dayNoteListAdapter != null) {
			return dayNoteListAdapter.getEditState();
		}
		return -1;
	}
	
	@Override
	public void edit() {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) getAdapter();
		DayNoteListAdapter dayNoteListAdapter = (DayNoteListAdapter) adapter.getWrappedAdapter();
		if(dayNoteListAdapter != null) {
			// The flag is set before the adapter redraws, so rows built afterwards show edit mode.
			EDITSTATE = 1;
			dayNoteListAdapter.setEditState(EDITSTATE);
			dayNoteListAdapter.notifyDataSetChanged();
		}
		super.edit();
	}
	
	@Override
	public void save() {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) getAdapter();
		DayNoteListAdapter dayNoteListAdapter = (DayNoteListAdapter) adapter.getWrappedAdapter();
		if(dayNoteListAdapter != null) {
			EDITSTATE = 0;
			dayNoteListAdapter.setEditState(EDITSTATE);
			dayNoteListAdapter.notifyDataSetChanged();
		}
		super.save();
	}
	
	/**
	 * Reloads notes for the date passed to init(date) without touching the banner; before that
	 * call mDate is null and nothing happens.
	 */
	public void init() {
		if(mDate != null) {
			NoteDAO noteDAO = new NoteDAO(getContext());
			List<Note> myNotes = noteDAO.getNoteList(mDate);
			DayNoteListAdapter adaper = new DayNoteListAdapter(getContext(), 
						R.layout.day_my_note_item, 
						myNotes);	
			adaper.setEditState(EDITSTATE);
			setAdapter(adaper);		
		}
	}
	
}
