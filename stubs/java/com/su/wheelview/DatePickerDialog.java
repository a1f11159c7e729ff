/*
 * In this stub, three NumberPicker wheels (years 1990 to 2100, months, days) pick a date. Changing
 * the year or month resets the day wheel's maximum to that month's length. Only the positive
 * button rewrites mDate, so after a cancel getDate() gives back init's string unchanged, even one
 * that could not be parsed.
 */
package com.su.wheelview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Stands in for the wheel-view date picker dialog of the com.su.wheelview library: three wheels
 * (year, month, day) in a dialog. init(date) sets the shown date ("yyyy-MM-dd"); getDate()
 * answers the picked date in the same form once "确定" was pressed, otherwise the date it was
 * initialised with.
 */
public class DatePickerDialog extends AlertDialog {

	private static final int MIN_YEAR = 1990;

	private static final int MAX_YEAR = 2100;

	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	private NumberPicker yearWheel;

	private NumberPicker monthWheel;

	private NumberPicker dayWheel;

	private String mDate;

	public static class Builder {

		private Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public DatePickerDialog create() {
			return new DatePickerDialog(context);
		}

	}

	protected DatePickerDialog(Context context) {
		super(context);
		setTitle("选择日期");

		LinearLayout wheels = new LinearLayout(context);
		wheels.setOrientation(LinearLayout.HORIZONTAL);
		wheels.setGravity(Gravity.CENTER);
		yearWheel = newWheel(context, MIN_YEAR, MAX_YEAR);
		monthWheel = newWheel(context, 1, 12);
		dayWheel = newWheel(context, 1, 31);
		wheels.addView(yearWheel);
		wheels.addView(monthWheel);
		wheels.addView(dayWheel);
		NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				fitDayWheel();
			}
		};
		yearWheel.setOnValueChangedListener(fitDays);
		monthWheel.setOnValueChangedListener(fitDays);
		setView(wheels);

		setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Calendar c = Calendar.getInstance();
				c.clear();
				c.set(yearWheel.getValue(), monthWheel.getValue() - 1, dayWheel.getValue());
				mDate = format.format(c.getTime());
			}
		});
		setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
	}

	private static NumberPicker newWheel(Context context, int min, int max) {
		NumberPicker wheel = new NumberPicker(context);
		wheel.setMinValue(min);
		wheel.setMaxValue(max);
		wheel.setWrapSelectorWheel(true);
		wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		return wheel;
	}

	private void fitDayWheel() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(yearWheel.getValue(), monthWheel.getValue() - 1, 1);
		dayWheel.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Shows date ("yyyy-MM-dd"; today when it cannot be read) on the wheels.
	 */
	public DatePickerDialog init(String date) {
		mDate = date;
		Date d;
		try {
			d = format.parse(date);
		} catch (ParseException e) {
			d = new Date();
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		yearWheel.setValue(c.get(Calendar.YEAR));
		monthWheel.setValue(c.get(Calendar.MONTH) + 1);
		fitDayWheel();
		dayWheel.setValue(c.get(Calendar.DAY_OF_MONTH));
		return this;
	}

	/**
	 * The picked date, "yyyy-MM-dd".
	 */
	public String getDate() {
		return mDate;
	}

}
