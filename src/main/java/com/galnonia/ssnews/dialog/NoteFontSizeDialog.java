/*
 * Lets the user pick one of three note font sizes with radio buttons. The choice takes effect when
 * the dialog is dismissed, not when a button is tapped. The three pixel sizes are read once from
 * dimension resources into a static array that all instances share. The size is passed to the
 * fragment set through setNoteEditFragment, if it is a NoteAddFragment or NoteEditFragment.
 */
package com.galnonia.ssnews.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.fragment.BaseFragment;
import com.galnonia.ssnews.fragment.NoteAddFragment;
import com.galnonia.ssnews.fragment.NoteEditFragment;

/**
 * 笔记字体大小调整
 */
public class NoteFontSizeDialog extends AlertDialog {

	private BaseFragment fragment;
	private Context mContext;
	/**
	 * Filled lazily on the first dismiss and kept for the life of the process, in the order rb1,
	 * rb2, rb3.
	 */
	private static int[] fonts;

	private static void initFonts(Context mContext) {

		// getDimensionPixelSize rounds each dimension to whole pixels for the current screen
		// density.
		fonts = new int[3];
		fonts[0] = mContext.getResources().getDimensionPixelSize(
				R.dimen.f_note_font_size_0);
		fonts[1] = mContext.getResources().getDimensionPixelSize(
				R.dimen.f_note_font_size_1);
		fonts[2] = mContext.getResources().getDimensionPixelSize(
				R.dimen.f_note_font_size_2);

	}

	/**
	 * Takes any BaseFragment, but only the two note fragment types get the chosen size.
	 */
	public void setNoteEditFragment(BaseFragment fragment) {
		this.fragment = fragment;
	}

	public NoteFontSizeDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public NoteFontSizeDialog(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note_font_size);
		final RadioGroup rg = (RadioGroup) findViewById(R.id.radio_group);

		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Loaded here rather than in a constructor, so resources are read only once a
				// choice is actually applied.
				if (fonts == null) {
					initFonts(mContext);
				}
				if (fragment != null) {
					// Stays 0 when no radio button is checked or the id matches none of the three
					// buttons, and 0 is still passed to the fragment.
					int size = 0;
					switch (rg.getCheckedRadioButtonId()) {
					case R.id.rb1:
						size = fonts[0];
						break;
					case R.id.rb2:
						size = fonts[1];
						break;
					case R.id.rb3:
						size = fonts[2];
						break;
					}
					if (fragment instanceof NoteAddFragment) {
						((NoteAddFragment) fragment).setFontSize(size);
					} else if (fragment instanceof NoteEditFragment) {
						((NoteEditFragment) fragment).setFontSize(size);
					}
				}
			}
		});

	}
}
