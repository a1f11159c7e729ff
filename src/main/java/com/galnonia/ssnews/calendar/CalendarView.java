package com.galnonia.ssnews.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.db.NoteDAO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Month view of the notes calendar. It inflates R.layout.calendar into itself: the month title
 * (top_date), the buttons for the previous and next month and for today, and the frame (calendar)
 * where the week names and six weeks of day cells are built. Each cell shows the kinds of notes
 * written that day; a tap on a cell goes to the OnItemClick.
 */
public class CalendarView extends LinearLayout {
	/**
	 * Sunday comes first, matching the grid, which updateCalendar starts on a Sunday.
	 */
	private static final int[] WEEK_NAMES = { R.string.calendar_week_0,
			R.string.calendar_week_1, R.string.calendar_week_2,
			R.string.calendar_week_3, R.string.calendar_week_4,
			R.string.calendar_week_5, R.string.calendar_week_6 };

	private TextView mTopDate;
	private ArrayList<DateWidgetDayCell> mDays = new ArrayList<DateWidgetDayCell>();
	/**
	 * First day of the month shown.
	 */
	private GregorianCalendar mMonth;
	private DateWidgetDayCell.OnItemClick mOnItemClick;

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.calendar, this, true);
		mTopDate = (TextView) findViewById(R.id.top_date);
		findViewById(R.id.btn_pre_month).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// mMonth always stays on the 1st, so adding months never lands on a clamped day,
				// as 31 January plus one month would give 28 February.
				mMonth.add(Calendar.MONTH, -1);
				updateCalendar();
			}
		});
		findViewById(R.id.btn_next_month).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mMonth.add(Calendar.MONTH, 1);
				updateCalendar();
			}
		});
		findViewById(R.id.btn_today).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toToday();
				updateCalendar();
			}
		});

		LinearLayout frame = (LinearLayout) findViewById(R.id.calendar);
		LinearLayout weekRow = new LinearLayout(context);
		for (int i = 0; i < 7; i++) {
			TextView week = new TextView(context);
			week.setText(WEEK_NAMES[i]);
			week.setGravity(Gravity.CENTER);
			week.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimension(R.dimen.f_calendar_week));
			weekRow.addView(week, new LinearLayout.LayoutParams(0,
					LayoutParams.WRAP_CONTENT, 1));
		}
		frame.addView(weekRow, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Six weeks of seven cells are enough for any month: a 31-day month starting on a Saturday
		// needs all six rows.
		for (int w = 0; w < 6; w++) {
			LinearLayout row = new LinearLayout(context);
			for (int d = 0; d < 7; d++) {
				DateWidgetDayCell cell = new DateWidgetDayCell(context);
				// The listener looks up mOnItemClick at click time, so setOnItemClick still works
				// after the cells are built.
				cell.setOnItemClick(new DateWidgetDayCell.OnItemClick() {
					@Override
					public void OnClick(DateWidgetDayCell cell) {
						if (mOnItemClick != null) {
							mOnItemClick.OnClick(cell);
						}
					}
				});
				mDays.add(cell);
				row.addView(cell, new LinearLayout.LayoutParams(0,
						LayoutParams.WRAP_CONTENT, 1));
			}
			frame.addView(row, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		// This needs mDays filled and mTopDate found, so it comes after both.
		toToday();
		updateCalendar();
	}

	public CalendarView(Context context) {
		this(context, null);
	}

	private void toToday() {
		GregorianCalendar today = new GregorianCalendar();
		mMonth = new GregorianCalendar(today.get(Calendar.YEAR),
				today.get(Calendar.MONTH), 1);
	}

	public void setOnItemClick(DateWidgetDayCell.OnItemClick onItemClick) {
		mOnItemClick = onItemClick;
	}

	/**
	 * Fills the cells for the month shown, from the Sunday on or before its first day, and reads
	 * again from the notes which kinds of notes each day has.
	 */
	public void updateCalendar() {
		mTopDate.setText(String.format("%d年%d月", mMonth.get(Calendar.YEAR),
				mMonth.get(Calendar.MONTH) + 1));

		GregorianCalendar today = new GregorianCalendar();
		GregorianCalendar day = (GregorianCalendar) mMonth.clone();
		// Goes back to the Sunday on or before the 1st. If the 1st is a Wednesday (DAY_OF_WEEK 4),
		// it moves back 1 - 4 = -3 days.
		day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
		// getAnnotationType is called once per cell, 42 times per update.
		NoteDAO noteDAO = new NoteDAO(getContext());
		for (DateWidgetDayCell cell : mDays) {
			int year = day.get(Calendar.YEAR);
			int month = day.get(Calendar.MONTH);
			int dayOfMonth = day.get(Calendar.DAY_OF_MONTH);
			boolean isToday = year == today.get(Calendar.YEAR)
					&& month == today.get(Calendar.MONTH)
					&& dayOfMonth == today.get(Calendar.DAY_OF_MONTH);
			cell.setData(year, month, dayOfMonth, isToday,
					month == mMonth.get(Calendar.MONTH),
					noteDAO.getAnnotationType(year, month, dayOfMonth));
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
	}
}
