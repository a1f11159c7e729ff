/*
 * Drives an in-app keyboard for stock search. The constructor loads the letter and number layouts
 * and installs one listener; its onKey edits the given EditText at the cursor, switches layout or
 * letter case, and on done hides the view and hands the whole text to the SearchFragment. Layout
 * and case are tracked in two flags that persist across key presses.
 */
package com.galnonia.ssnews.util;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.inputmethodservice.KeyboardView.OnKeyboardActionListener;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.fragment.SearchFragment;

import java.util.List;

/**
 * 搜索股票时用的程序内键盘，显示在主界面的KeyboardView上。
 * R.xml.qwerty为字母键盘，R.xml.symbols为数字键盘；按键码：
 * Keyboard.KEYCODE_SHIFT(-1)大小写，KEYCODE_MODE_CHANGE(-2)切换字母/数字，KEYCODE_CANCEL(-3)收起键盘，
 * KEYCODE_DONE(-4)完成（收起并按输入查询），KEYCODE_DELETE(-5)删除，57419/57421光标左移/右移，其他为输入字符。
 */
public class KeyboardUtil {
	public static final int KEYCODE_LEFT = 57419;
	public static final int KEYCODE_RIGHT = 57421;

	private KeyboardView keyboardView;
	private EditText ed;
	private SearchFragment mFragment;
	private Keyboard k1;// 字母键盘
	private Keyboard k2;// 数字键盘
	private boolean isnun = false;// 是否数字键盘
	private boolean isupper = false;// 是否大写

	public KeyboardUtil(KeyboardView keyboardView, FragmentActivity activity, EditText edit, SearchFragment fragment) {
		this.keyboardView = keyboardView;
		this.ed = edit;
		this.mFragment = fragment;
		k1 = new Keyboard(activity, R.xml.qwerty);
		k2 = new Keyboard(activity, R.xml.symbols);
		// The letter layout is shown first, matching isnun starting false.
		keyboardView.setKeyboard(k1);
		keyboardView.setEnabled(true);
		keyboardView.setPreviewEnabled(false);
		keyboardView.setOnKeyboardActionListener(listener);
	}

	private OnKeyboardActionListener listener = new OnKeyboardActionListener() {
		@Override
		public void swipeUp() {
		}

		@Override
		public void swipeRight() {
		}

		@Override
		public void swipeLeft() {
		}

		@Override
		public void swipeDown() {
		}

		@Override
		public void onText(CharSequence text) {
		}

		@Override
		public void onRelease(int primaryCode) {
		}

		@Override
		public void onPress(int primaryCode) {
		}

		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			Editable editable = ed.getText();
			// Insertions, deletions and cursor moves all work from the selection start, which is
			// the cursor position.
			int start = ed.getSelectionStart();
			if (primaryCode == Keyboard.KEYCODE_CANCEL) {
				hideKeyboard();
			} else if (primaryCode == Keyboard.KEYCODE_DONE) {
				hideKeyboard();
				mFragment.displaySecuList(editable.toString());
			} else if (primaryCode == Keyboard.KEYCODE_DELETE) {
				// Deletes the character before the cursor; at position 0 or on empty text nothing
				// happens.
				if (editable != null && editable.length() > 0 && start > 0) {
					editable.delete(start - 1, start);
				}
			} else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
				// Shift always leaves the letter layout showing; setting it again makes the view
				// draw the relabelled keys.
				changeKey();
				keyboardView.setKeyboard(k1);
			} else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
				isnun = !isnun;
				keyboardView.setKeyboard(isnun ? k2 : k1);
			} else if (primaryCode == KEYCODE_LEFT) {
				// Cursor moves are kept between 0 and the text length.
				if (start > 0) {
					ed.setSelection(start - 1);
				}
			} else if (primaryCode == KEYCODE_RIGHT) {
				if (start < ed.length()) {
					ed.setSelection(start + 1);
				}
			} else {
				// Any other code is inserted as the char it casts to, so letter keys insert
				// whatever changeKey last put in codes[0].
				editable.insert(start, Character.toString((char) primaryCode));
			}
		}
	};

	/**
	 * 字母键盘大小写切换
	 */
	private void changeKey() {
		List<Key> keylist = k1.getKeys();
		for (Key key : keylist) {
			// Only single-letter labels change; keys labelled with words or digits keep their
			// codes.
			if (key.label != null && key.label.length() == 1 && Character.isLetter(key.label.charAt(0))) {
				String label = key.label.toString();
				label = isupper ? label.toLowerCase() : label.toUpperCase();
				key.label = label;
				// The code follows the label so the inserted character matches the case shown.
				key.codes[0] = label.charAt(0);
			}
		}
		isupper = !isupper;
	}

	public void showKeyboard() {
		// Both show and hide check visibility first, so repeated calls change nothing.
		if (keyboardView.getVisibility() != View.VISIBLE) {
			keyboardView.setVisibility(View.VISIBLE);
		}
	}

	public void hideKeyboard() {
		if (keyboardView.getVisibility() == View.VISIBLE) {
			keyboardView.setVisibility(View.GONE);
		}
	}
}
