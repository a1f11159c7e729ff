/*
 * Edits a note, or creates one when none was set. createView fills an EditText title and a
 * RichEditText body from the note's HTML and stamps the note with the current time. Two button
 * rows style the body, each acting by the tapped child's index. Finish converts the body back to
 * HTML and rejects more than 1000 characters. It then saves through NoteDAO, pops two fragments
 * and pushes a fresh NoteDetailFragment. As an exit listener, it reports unsaved edits through
 * content.isEdit() and confirms before discarding them.
 */
package com.galnonia.ssnews.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.Note;
import com.galnonia.ssnews.db.NoteDAO;
import com.galnonia.ssnews.dialog.NoteFontSizeDialog;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.tab.TabHost;
import android.text.Html;
import com.galnonia.ssnews.util.Util;
import com.galnonia.ssnews.view.RichEditText;

import java.util.GregorianCalendar;

public class NoteEditFragment extends BaseFragment implements
		TabHost.OnCheckExitListener {
	private LinearLayout colorButtons;
	private LinearLayout textButtons;
	private EditText title;
	private TextView date;
	private ImageView imageView;
	private RichEditText content;
	private Note mNote;
	/**
	 * Colour values picked by the index of the tapped colour button, so the colour row must have
	 * at most five children.
	 */
	private int[] colors = new int[] { -3126963, -24513, -14645440,
			-14517062, -12434878 };

	@Override
	public void initMenu() {
		// Assigned before super.initMenu() so the value is already in place during that call.
		mBottomType = 3;
		super.initMenu();
		mQuickMenu.modifyMenu(1, R.string.add_note, R.drawable.quick_add_note,
				false);

		mTitleBar.setTitle(R.string.my_note);
		mTitleBar.getLeftTitle().setView(R.layout.title_button)
				.setBackground(R.drawable.title_back)
				.setMenuClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// After popping, the soft keyboard is hidden using the body field's window
						// token.
						mActivity.getTabHost().popFragment(true);
						InputMethodManager imm = (InputMethodManager) getActivity()
								.getSystemService(Activity.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(content.getWindowToken(), 0);
					}
				});
		mTitleBar.getRightTitle().setView(R.layout.title_button)
				.setText(R.string.title_finish).setBackground(R.drawable.title_button).setMenuClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// mNote is non-null here because createView creates one when none was set.
						mNote.setTitle(title.getText().toString());
						mNote.setContent(Html.toHtml(content.getText()));
						// The limit applies to the HTML string, so styling markup counts toward
						// the 1000 characters.
						if(mNote.getContent().length()>1000){
							Util.showMsg(mActivity, "笔记内容过长，请修改笔记内容！");
						}else{
							boolean flag = new NoteDAO(mActivity).editNote(mNote);
							if(!flag){
								Util.showMsg(mActivity, "保存笔记失败");
							}else{
								// Clearing the edit flag makes canExit() report true for the pops
								// that follow.
								content.setEdit(false);
								// Two pops remove this editor and, when it was opened from the
								// detail screen, that screen too; the new detail fragment then
								// reloads the note by id.
								mActivity.getTabHost().popFragment(true);
								mActivity.getTabHost().popFragment(true);
								NoteDetailFragment fragment = new NoteDetailFragment();
								fragment.setNote(mNote);
								mActivity.getTabHost().pushFragment(fragment, false);
							}
						}
					}
				});
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, boolean attachToRoot) {
		View view = inflater.inflate(R.layout.note_edit, container, false);
		textButtons = (LinearLayout) view.findViewById(R.id.text_buttons);
		for (int i = 0; i < textButtons.getChildCount(); i++) {
			textButtons.getChildAt(i).setOnClickListener(textOnClickListener);
		}
		colorButtons = (LinearLayout) view.findViewById(R.id.color_buttons);
		for (int i = 0; i < colorButtons.getChildCount(); i++) {
			colorButtons.getChildAt(i).setOnClickListener(colorOnClickListener);
		}
		title = (EditText) view.findViewById(R.id.title);
		date = (TextView) view.findViewById(R.id.time);
		imageView = (ImageView) view.findViewById(R.id.image);
		content = (RichEditText) view.findViewById(R.id.content);
		if(mNote==null){
			mNote = new Note();
		}
		title.setText(mNote.getTitle());
		// The date is reset to now every time the view is built, so a save records the edit time.
		mNote.setDate(new GregorianCalendar());
		date.setText(Util.sdfL.format(mNote.getDate().getTime()));
		if(mNote.getBitmap()!=null){
			imageView.setImageBitmap(BitmapFactory.decodeByteArray(mNote.getBitmap(),
					0, mNote.getBitmap().length));
			imageView.setVisibility(View.VISIBLE);
		}
		content.setText(Html.fromHtml(mNote.getContent()));
		startBottomQuotation(null);
		return view;
	}

	private View.OnClickListener textOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Actions follow the buttons' order in the layout: 0 bold, 1 italic, 2 underline, 3
			// font-size dialog; other indexes do nothing.
			int index = textButtons.indexOfChild(v);
			switch (index) {
			case 0:
				content.setBlod();
				break;
			case 1:
				content.setItalic();
				break;
			case 2:
				content.setUnderline();
				break;
			case 3:
				NoteFontSizeDialog noteFontSizeDialog = new NoteFontSizeDialog(
						mActivity,R.style.share_dialog);
				// The dialog keeps this fragment so it can call setFontSize with the chosen size.
				noteFontSizeDialog.setNoteEditFragment(NoteEditFragment.this);
				Window win = noteFontSizeDialog.getWindow();
				// Anchored bottom-left, with x taken from the note_font_size_left dimension.
				win.setGravity(Gravity.BOTTOM|Gravity.LEFT);
				WindowManager.LayoutParams lp = win.getAttributes();
				win.setAttributes(lp);
				lp.x=v.getResources().getDimensionPixelSize(R.dimen.note_font_size_left);
				noteFontSizeDialog.setCanceledOnTouchOutside(true);
				noteFontSizeDialog.show();
				break;
			default:
				break;
			}
		}
	};
	private View.OnClickListener colorOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int index = colorButtons.indexOfChild(v);
			content.setColor(colors[index]);
		}
	};

	/**
	 * Entry point for the font-size dialog; passes the size straight to the body field.
	 */
	public void setFontSize(int size) {
		content.setFontSize(size);
	}

	@Override
	public void requestSuccessed(Request request, Response response) {
	}
	
	public void setNote(Note note){
		mNote = note;
	}

	@Override
	public boolean canExit() {
		return !content.isEdit();
	}

	@Override
	public void checkExit() {
		Util.showMsgWithCancel(mActivity, "确定要不保存笔记退出？",
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						content.setEdit(false);
						mActivity.getTabHost().popFragment(true);
						dialog.dismiss();
					}
				});

	}
}
