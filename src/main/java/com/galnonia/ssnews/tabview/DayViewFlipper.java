/*
 * Flips between a calendar page (child 0) and a day's note list (child 1). Tapping a calendar cell
 * loads that date into the list and shows it, and the title bar's back button updates the calendar
 * and returns to it. Edit calls go to whichever child is displayed, if it implements
 * EditInterface, and each page switch reports the new edit state to the registered listener. Each
 * switch also rebuilds the activity's left title button, so the context must be a MainActivity. On
 * child 0 that button shows the user name and either opens account info or, for user type 0, asks
 * for a login.
 */
package com.galnonia.ssnews.tabview;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.calendar.CalendarView;
import com.galnonia.ssnews.calendar.DateWidgetDayCell;
import com.galnonia.ssnews.dialog.LoginDialog;
import com.galnonia.ssnews.fragment.MoreAccountInfoFragment;
import com.galnonia.ssnews.listview.DayNoteListView;
import com.galnonia.ssnews.util.Util;

public class DayViewFlipper extends ViewFlipper implements EditInterface {

	private CalendarView calendarView;

	private DayNoteListView dayNoteListView;

	// 编辑状态改变的监听
	private OnEditChangeListener mOnEditChangeListener;

	public DayViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DayViewFlipper(Context context) {
		this(context, null);
	}

	/**
	 * Child views only exist after inflation, so both lookups and the cell click wiring happen
	 * here; the layout must contain both ids, or the casts and setOnItemClick fail.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		calendarView = (CalendarView) findViewById(R.id.calendar_view);
		dayNoteListView = (DayNoteListView) findViewById(R.id.day_note_list_view);

		calendarView.setOnItemClick(new DateWidgetDayCell.OnItemClick() {

			@Override
			public void OnClick(DateWidgetDayCell cell) {
				// The tapped date is loaded before the switch, so the list already has its content
				// when child 1 appears.
				dayNoteListView.init(cell.getDate());
				setDisplayedChild(1);
			}
		});
	}

	/************************************************* Edit *************************************************/

	/**
	 * 获取编辑状态
	 */
	@Override
	public int getEditState() {
		// Asks the visible child; a child that does not implement EditInterface gives STATE_NO.
		View view = getChildAt(getDisplayedChild());
		if (view instanceof EditInterface) {
			return ((EditInterface) view).getEditState();
		}
		return EditInterface.STATE_NO;
	}

	/**
	 * 开启编辑状态
	 */
	@Override
	public void edit() {
		// Only the visible child enters edit mode; the hidden child keeps whatever state it had.
		View view = getChildAt(getDisplayedChild());
		if (view instanceof EditInterface) {
			((EditInterface) view).edit();
		}
	}

	/**
	 * 保存并结束编辑状态
	 */
	@Override
	public void save() {
		// Saves only the visible child; nothing is saved when that child is not an EditInterface.
		View view = getChildAt(getDisplayedChild());
		if (view instanceof EditInterface) {
			((EditInterface) view).save();
		}
	}

	/**
	 * 设置编辑状态改变的监听
	 * 
	 * @param onEditChangeListener
	 */
	@Override
	public void setOnEditChangeListener(
			OnEditChangeListener onEditChangeListener) {
		mOnEditChangeListener = onEditChangeListener;
	}

	/**
	 * Every page change, from any caller, also rebuilds the left title button and notifies the
	 * edit listener.
	 */
	@Override
	public void setDisplayedChild(int whichChild) {
		super.setDisplayedChild(whichChild);
		final MainActivity activity = (MainActivity) getContext();
		// Child 1 is the note list, so the left button becomes a back arrow that refreshes the
		// calendar before it returns to child 0.
		if (whichChild == 1) {
			activity.getTitleBar().getLeftTitle().setView(R.layout.title_button)
					.setBackground(R.drawable.title_back)
					.setMenuClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							calendarView.updateCalendar();
							setDisplayedChild(0);
						}
					});
		} else {
			// Any other child gets a button labelled with the current user name; user type 0 is
			// asked to log in, and other users get MoreAccountInfoFragment pushed onto the tab
			// host.
			activity.getTitleBar().getLeftTitle().setView(R.layout.title_button)
					.setText(UserInfo.getCurUserInfo(getContext()).getUserName())
					.setMenuClickListener(new OnClickListener() {
	
						@Override
						public void onClick(View v) {
							if (UserInfo.getCurUserInfo(getContext()).getUserType() == 0) {
								Util.showMsgWithCancel(getContext(),
										"请以用户身份登录",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
													int which) {
												LoginDialog loginDialog = new LoginDialog();
												loginDialog.setmActivity(activity);
												loginDialog.show(
														activity.getSupportFragmentManager(),
														"login");
												dialog.dismiss();
											}
										});
							} else {
								activity.getTabHost().pushFragment(
										new MoreAccountInfoFragment(), true);
							}
						}
					});
		}
		// This runs after the switch, so getEditState already reads the newly displayed child.
		if (mOnEditChangeListener != null) {
			mOnEditChangeListener.onEditChange(getEditState());
		}
	}
	
	/**
	 * Builds the same left title button as setDisplayedChild for the current child, without
	 * switching pages or notifying the edit listener, and takes the activity as an argument
	 * instead of casting the context.
	 */
	public void displayTitleLeft(final MainActivity activity){
		if (getDisplayedChild() == 1) {
			activity.getTitleBar().getLeftTitle().setView(R.layout.title_button)
					.setBackground(R.drawable.title_back)
					.setMenuClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							calendarView.updateCalendar();
							setDisplayedChild(0);
						}
					});
		} else {
			activity.getTitleBar().getLeftTitle().setView(R.layout.title_button)
					.setText(UserInfo.getCurUserInfo(getContext()).getUserName())
					.setMenuClickListener(new OnClickListener() {
	
						@Override
						public void onClick(View v) {
							if (UserInfo.getCurUserInfo(getContext()).getUserType() == 0) {
								Util.showMsgWithCancel(getContext(),
										"请以用户身份登录",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
													int which) {
												LoginDialog loginDialog = new LoginDialog();
												loginDialog.setmActivity(activity);
												loginDialog.show(
														activity.getSupportFragmentManager(),
														"login");
												dialog.dismiss();
											}
										});
							} else {
								activity.getTabHost().pushFragment(
										new MoreAccountInfoFragment(), true);
							}
						}
					});
		}
	}

}
