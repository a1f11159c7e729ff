package com.galnonia.ssnews.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.galnonia.ssnews.R;

import java.util.GregorianCalendar;

/**
 * One day of the notes calendar: its day number, a background for today and for a pressed cell,
 * and one dot per kind of note written that day. The kinds are bit flags, as NoteDAO combines them.
 */
public class DateWidgetDayCell extends View {
	/**
	 * These are bit values, so one int holds any mix of kinds: info plus other is 5.
	 */
	public static final int ANNOTATION_TYPE_INFO = 1;
	public static final int ANNOTATION_TYPE_QUOTATION = 2;
	public static final int ANNOTATION_TYPE_OTHER = 4;

	private int mYear;
	private int mMonth;
	private int mDay;
	private boolean mToday;
	/**
	 * False for the days of the previous and next month that fill the first and last week.
	 */
	private boolean mThisMonth;
	private int mAnnotationType;

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnItemClick mOnItemClick;

	public DateWidgetDayCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(getResources().getDimension(R.dimen.f_calendar_day));
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClick != null) {
					mOnItemClick.OnClick(DateWidgetDayCell.this);
				}
			}
		});
	}

	public DateWidgetDayCell(Context context) {
		this(context, null);
	}

	/**
	 * month is zero-based, as in GregorianCalendar.
	 */
	public void setData(int year, int month, int day, boolean today, boolean thisMonth, int annotationType) {
		mYear = year;
		mMonth = month;
		mDay = day;
		mToday = today;
		mThisMonth = thisMonth;
		mAnnotationType = annotationType;
		// The drawable state is re-read and the cell redrawn, so the today background and the dots
		// follow the new data.
		refreshDrawableState();
		invalidate();
	}

	/**
	 * The cell's day at midnight, as NoteDAO looks up the notes of a day.
	 */
	public GregorianCalendar getDate() {
		return new GregorianCalendar(mYear, mMonth, mDay);
	}

	public void setOnItemClick(OnItemClick onItemClick) {
		mOnItemClick = onItemClick;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Square cells, so six weeks fit in about six sevenths of the width.
		setMeasuredDimension(width, width);
	}

	@Override
	protected void drawableStateChanged() {
		// The cell redraws on press and on release, because onDraw picks the pressed background
		// itself rather than through a state list.
		super.drawableStateChanged();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();

		int bg = R.drawable.calendar_day_n;
		// Pressed wins over today, so a pressed today cell shows the pressed background.
		if (isPressed()) {
			bg = R.drawable.calendar_day_p;
		} else if (mToday) {
			bg = R.drawable.calendar_day_s;
		}
		Drawable background = getResources().getDrawable(bg);
		background.setBounds(0, 0, width, height);
		background.draw(canvas);

		mPaint.setColor(mThisMonth ? Color.BLACK : Color.GRAY);
		// Centres the digits vertically, since ascent is negative. With height 60, ascent -20 and
		// descent 6, y = 30 - (-7) = 37.
		float y = height / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
		canvas.drawText(String.valueOf(mDay), width / 2, y, mPaint);

		// The dots sit in a row under the number, in the order info, quotation, other.
		int size = getResources().getDimensionPixelSize(R.dimen.annotation_size);
		int[] types = { ANNOTATION_TYPE_INFO, ANNOTATION_TYPE_QUOTATION, ANNOTATION_TYPE_OTHER };
		int[] dots = { R.drawable.calendar_dot_info, R.drawable.calendar_dot_quotation, R.drawable.calendar_dot_other };
		int count = 0;
		for (int type : types) {
			if ((mAnnotationType & type) != 0) {
				count++;
			}
		}
		// Dots are size wide with half a size between them, centred as a row. With width 100, size
		// 10 and three dots, left = (100 - 30 - 10) / 2 = 30.
		int left = (width - count * size - (count - 1) * size / 2) / 2;
		// The row of dots sits one dot height above the bottom edge.
		int top = height - size * 2;
		for (int i = 0; i < types.length; i++) {
			if ((mAnnotationType & types[i]) != 0) {
				Drawable dot = getResources().getDrawable(dots[i]);
				dot.setBounds(left, top, left + size, top + size);
				dot.draw(canvas);
				left += size + size / 2;
			}
		}
	}

	public interface OnItemClick {
		void OnClick(DateWidgetDayCell cell);
	}
}
