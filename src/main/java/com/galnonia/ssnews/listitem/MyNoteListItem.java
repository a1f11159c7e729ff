/*
 * Binds one note to a list row that was inflated from a layout. onFinishInflate caches the child
 * views, and setNote then fills them for each row. setNote takes the note shown above this one so
 * that a month header appears only where the year or month changes. In edit mode the arrow becomes
 * a delete button. That button confirms with a dialog, deletes the note through NoteDAO, and then
 * removes it from the adapter.
 */
package com.galnonia.ssnews.listitem;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.Note;
import com.galnonia.ssnews.db.NoteDAO;
import com.galnonia.ssnews.listadapter.AryAdapter;
import com.galnonia.ssnews.util.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class MyNoteListItem extends LinearLayout {

	private View monthTop, monthLine;
	private TextView month;
	private TextView time;
	private TextView title;
	private TextView content;
	private TextView tip;
	private TextView arrow;
	/**
	 * Shared by every row; it shows month, day and hour:minute.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
	/**
	 * Indexed by Calendar.MONTH, which is zero-based, so 0 is the first entry.
	 */
	private static final String months[] = { "January", "February", "March",
			"April", "May", "June", "July", "Aguest", "September", "October",
			"November", "December" };

	public MyNoteListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		monthTop = findViewById(R.id.month_top);
		monthLine = findViewById(R.id.month_line);
		month = (TextView) findViewById(R.id.month);
		time = (TextView) findViewById(R.id.time);
		title = (TextView) findViewById(R.id.title);
		content = (TextView) findViewById(R.id.content);
		tip = (TextView) findViewById(R.id.tip);
		arrow = (TextView) findViewById(R.id.arrow);
	}

	/**
	 * prev is the note above this row, or null for the first row; editState 0 means normal mode
	 * and any other value means edit mode.
	 */
	public void setNote(final Note note, Note prev, int editState, final AryAdapter<Note> adapter) {
		GregorianCalendar date = note.getDate();
		// A header appears when there is no previous note or the month differs. For example, prev
		// in March 2015 and note in February 2015 gives "February 2015". Year is compared too, so
		// the same month in another year still gets a header.
		if (prev == null) {
			monthTop.setVisibility(View.VISIBLE);
			monthLine.setVisibility(View.VISIBLE);
			month.setText(String.format("%s %d", months[date.get(Calendar.MONTH)], date.get(Calendar.YEAR)));
		} else {
			GregorianCalendar prevDate = prev.getDate();
			if (prevDate.get(Calendar.YEAR) == date.get(Calendar.YEAR) && prevDate.get(Calendar.MONTH) == date.get(Calendar.MONTH)) {
				// Every branch sets visibility explicitly, so nothing from an earlier call on this
				// view carries over.
				monthTop.setVisibility(View.GONE);
				monthLine.setVisibility(View.GONE);
			} else {
				monthTop.setVisibility(View.VISIBLE);
				monthLine.setVisibility(View.VISIBLE);
				month.setText(String.format("%s %d", months[date.get(Calendar.MONTH)], date.get(Calendar.YEAR)));
			}
		}
		if (editState == 0) {
			arrow.setBackgroundResource(R.drawable.note_item_arrow);
			// Clearing the text and listener returns the arrow to a plain indicator after an
			// edit-mode call.
			arrow.setText(null);
			arrow.setOnClickListener(null);
		} else {
			arrow.setBackgroundResource(R.drawable.quotation_edit);
			arrow.setText("删除");
			arrow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Util.showMsgWithCancel(getContext(), "确定删除笔记？", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The row leaves the adapter only if the database delete succeeds; the
							// dialog is dismissed either way.
							if (new NoteDAO(getContext()).deleteNote(note)) {
								adapter.remove(note);
							}
							dialog.dismiss();
						}
					});
				}
			});
		}
		time.setText(sdf.format(note.getDate().getTime()));
		if(note.getTitle() == null || note.getTitle().length() == 0){
			title.setText("未命名笔记");
		}else
			title.setText(note.getTitle());
		
		// Content is HTML, so markup is stripped for the preview. Truncation to 30 characters plus
		// "..." happens before newlines are removed, so the visible text can be shorter than 30.
		String str = Html.fromHtml(note.getContent()).toString();
		if(str.length() == 0){
			content.setText("无内容");
		}else{
			if(str.length() > 30){
				str = str.substring(0, 30) + "...";
			}
			str = str.replace("\n", "");
			content.setText(str);
		}
		if(note.getOldTitle() == null){
			tip.setVisibility(View.GONE);
		}else{
			tip.setVisibility(View.VISIBLE);
			// For a comma-separated value the second part is shown, so "a,b,c" gives "b". split
			// drops trailing empty parts, so "a," has one part and is shown whole.
			if(note.getOldTitle().split(",").length >= 2){
				tip.setText(note.getOldTitle().split(",")[1]);
			}else
				tip.setText(note.getOldTitle());
		}
	}
}
