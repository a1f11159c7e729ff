/*
 * Edits a note with rich text, either a new one or one loaded by id from NoteDAO. Before the view
 * exists, callers can seed the note through setInfo (type 0), setSecu (type 1) or setBitmap, each
 * creating the Note if needed. createView fills title, date, image and content from that note, or
 * from the stored one when an id is set. The finish button saves title and HTML content, and on
 * success swaps this fragment for NoteDetailFragment. As the exit listener, it reports unsaved
 * edits through canExit and confirms discarding them in checkExit.
 */
package com.galnonia.ssnews.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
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
import com.galnonia.ssnews.bean.Secu;
import com.galnonia.ssnews.db.NoteDAO;
import com.galnonia.ssnews.dialog.NoteFontSizeDialog;
import com.galnonia.ssnews.listbean.Info;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.tab.TabHost;
import android.text.Html;
import com.galnonia.ssnews.util.Util;
import com.galnonia.ssnews.view.RichEditText;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.GregorianCalendar;

public class NoteAddFragment extends BaseFragment implements TabHost.OnCheckExitListener{
	private Note mNote;
	/**
	 * Default "-1" marks a new note; createView tests with endsWith, so any id ending in "-1"
	 * takes the new-note path.
	 */
	private String mNoteId = "-1";
	private LinearLayout textButtons, colorButtons;
	/**
	 * ARGB colors matched to the color buttons by child index: the first child gets the first
	 * color, and so on.
	 */
	private int[] colors = new int[] { 0xFFD0494D, 0xFFFFA03F, 0xFF208740,0xFF227CBA, 0xFF424242 };

	private EditText title;
	private TextView date;
	private ImageView imageView;
	private RichEditText content;
	
	public void initMenu() {
		mBottomType = 3;
		super.initMenu();
		mQuickMenu.modifyMenu(1, R.string.add_note, R.drawable.quick_add_note, false);
		mTitleBar.setTitle(R.string.my_note);
		mTitleBar.getLeftTitle().setView(R.layout.title_button).setBackground(R.drawable.title_back).setMenuClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				mActivity.getTabHost().popFragment(true);
				// The keyboard is hidden using the content view's window token after the pop.
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(content.getWindowToken(), 0);
			}
		});
		mTitleBar.getRightTitle().setView(R.layout.title_button).setText(R.string.title_finish).setBackground(R.drawable.title_button).setMenuClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				mNote.setTitle(title.getText().toString());
				// The 1000 limit below is checked on this HTML string, so markup counts toward it
				// as well as text.
				mNote.setContent(Html.toHtml(content.getText()));
				if (mNote.getContent().length() > 1000) {
					Util.showMsg(mActivity, "笔记内容过长，请修改笔记内容！");
				} else {
					// An empty returned id means the save failed; otherwise the id is stored on
					// the note passed to the detail view.
					String id = new NoteDAO(mActivity).addNote(mNote);
					Util.debug(mNote.getContent());
					if (id.equals("")) {
						Util.showMsg(mActivity, "保存笔记失败");
					} else {
						mNote.setId(id);
						// Clears the edit flag that canExit reads, so canExit reports true for the
						// pop that follows.
						content.setEdit(false);
						mActivity.getTabHost().popFragment(true);
						NoteDetailFragment fragment = new NoteDetailFragment();
						fragment.setNote(mNote);
						mActivity.getTabHost().pushFragment(fragment, false);
					}
				}				
			}
		});
	}

	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, boolean attachToRoot) {
		View view = inflater.inflate(R.layout.note_edit, container, false);

		textButtons = (LinearLayout) view.findViewById(R.id.text_buttons);
		for (int i=0; i<textButtons.getChildCount(); i++) {
			textButtons.getChildAt(i).setOnClickListener(textOnClickListener);
		}
	
		colorButtons = (LinearLayout) view.findViewById(R.id.color_buttons);
		for (int i=0; i<colorButtons.getChildCount(); i++) {
			colorButtons.getChildAt(i).setOnClickListener(colorOnClickListener);
		}
		
		title = (EditText)view.findViewById(R.id.title);
		date = (TextView)view.findViewById(R.id.time);
		imageView = (ImageView)view.findViewById(R.id.image);
		content = (RichEditText)view.findViewById(R.id.content);

		if (mNoteId.endsWith("-1")) {
			// Keeps a note seeded by setInfo, setSecu or setBitmap; with none, a plain note of
			// type 2 is made.
			if (mNote == null) {
				mNote = new Note();
				mNote.setType(2);
			}
			// New notes always take the current time, even if seeded earlier.
			mNote.setDate(new GregorianCalendar());
			if (mNote.getBitmap() != null) {
				imageView.setImageBitmap(BitmapFactory.decodeByteArray(mNote.getBitmap(), 0, mNote.getBitmap().length));
				imageView.setVisibility(View.VISIBLE);
			}
			if (mNote.getInfos()!=null) {
				title.setText(mNote.getTitle());
			}
			// A security title, abbreviation then code, replaces any title set from infos just
			// above.
			if (mNote.getSecu() != null) {
				title.setText(mNote.getSecu().getSecuAbbr()+" "+mNote.getSecu().getSecuCode());
			}
			date.setText(Util.sdfL.format(mNote.getDate().getTime()));
		} else {
			// An id not found yields an empty Note, so the fields below still get filled.
			mNote = new NoteDAO(mActivity).getNote(mNoteId);
			if (mNote == null) {
				mNote = new Note();
			}
			title.setText(mNote.getTitle());
			date.setText(Util.sdfL.format(mNote.getDate().getTime()));
			if (mNote.getBitmap() != null) {
				imageView.setImageBitmap(BitmapFactory.decodeByteArray(mNote.getBitmap(), 0, mNote.getBitmap().length));
				imageView.setVisibility(View.VISIBLE);
			}
			// Content is stored as HTML and turned back into styled text here, the reverse of
			// Html.toHtml on save.
			content.setText(Html.fromHtml(mNote.getContent()));
		}
		startBottomQuotation(null);
		return view;
	}
	
	/**
	 * Applies a size to the content; the dialog opened by the fourth text button is handed this
	 * fragment.
	 */
	public void setFontSize(int fontSize) {
		content.setFontSize(fontSize);
	}

	public void requestSuccessed(Request request, Response response) {}

	public void setNoteId(String noteId){
		mNoteId = noteId;
	}
	
	/**
	 * Must run before createView to show. An empty oldTitle takes the title from the first info.
	 * Otherwise oldTitle is comma-separated and needs at least four fields: "A,B,C,D" gives title
	 * "A" and old title "D,B,A"; the third field is dropped.
	 */
	public void setInfo(String oldTitle, ArrayList<Info> infoList) {
		if (mNote == null) {
			mNote = new Note();
		}
		mNote.setType(0);
		if (oldTitle.equals("")) {
			mNote.setTitle(infoList.get(0).getTitle());
		} else {
			String oldTitles[] = oldTitle.split(",");
			String dateTitle = oldTitles[0];
			String dateTime = oldTitles[1]; 
			String columnIdL1 = oldTitles[3];
			mNote.setTitle(dateTitle);
			mNote.setOldTitle(columnIdL1+","+dateTime+","+dateTitle);
		}
		mNote.setInfos(infoList);
	}

	public void setSecu(Secu secu) {
		if (mNote == null) {
			mNote = new Note();
		}
		mNote.setType(1);
		mNote.setSecu(secu);
	}

	/**
	 * Stores the bitmap as JPEG bytes at quality 100; createView decodes them back for the image
	 * view.
	 */
	public void setBitmap(Bitmap bitmap) {
		if (mNote == null) {
			mNote = new Note();
		}
		ByteArrayOutputStream bitmapStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bitmapStream);
		mNote.setBitmap(bitmapStream.toByteArray());
	}
	
	private View.OnClickListener textOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The child's position picks the action: 0 bold, 1 italic, 2 underline, 3 font size
			// dialog; any other position does nothing.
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
			case 3: {
					NoteFontSizeDialog noteFontSizeDialog = new NoteFontSizeDialog(mActivity, R.style.share_dialog);
					noteFontSizeDialog.setNoteEditFragment(NoteAddFragment.this);

					Window win = noteFontSizeDialog.getWindow();
					win.setGravity(Gravity.BOTTOM | Gravity.LEFT);
					WindowManager.LayoutParams lp = win.getAttributes();
					win.setAttributes(lp);
					lp.x = v.getResources().getDimensionPixelSize(R.dimen.note_font_size_left);

					// Touching outside the dialog dismisses it.
					noteFontSizeDialog.setCanceledOnTouchOutside(true);
					noteFontSizeDialog.show();
				}
				break;
			}
		}
	};

	private View.OnClickListener colorOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			int index = colorButtons.indexOfChild(v);
			content.setColor(colors[index]);
		}
	};
	
	/**
	 * Exit is allowed without asking only when the content is not being edited.
	 */
	public boolean canExit() {
		return !content.isEdit();
	}
	/**
	 * Confirming clears the edit flag, so the pop passes canExit and the note is left unsaved;
	 * cancelling keeps editing.
	 */
	public void checkExit() {
		Util.showMsgWithCancel(mActivity, "确定要不保存笔记退出？", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog,	int which) {
				content.setEdit(false);
				mActivity.getTabHost().popFragment(true);
				dialog.dismiss();
			}
		});
	}
}
