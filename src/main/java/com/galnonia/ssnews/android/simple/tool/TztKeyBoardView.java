/*
 * Custom on-screen keyboard that types into a tztEditText instead of the system input method. A
 * tap on a bound field goes through the click listener set in setEditView to showKeyboard, which
 * queues a message to pHandler. The handler binds the field, shows the numeric layout and scrolls
 * the owning LayoutBase up if the field would sit under the keyboard. Key presses reach onKey,
 * which edits the field's Editable at the cursor, switches layouts, or hands the field to a page
 * or to the system input method. hideKeyboard queues the opposite message, which hides the view
 * and scrolls the page back to 0 if it had been scrolled.
 */
package com.galnonia.ssnews.android.simple.tool;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.tztEditText;
import com.galnonia.ssnews.android.simple.layout.SearchStock;
import com.galnonia.ssnews.android.simple.layout.TztServerUpdate;

public class TztKeyBoardView extends KeyboardView {
	// 键形状
	private android.inputmethodservice.Keyboard keyboardNum;
	private android.inputmethodservice.Keyboard keyboardABCBIG;
	private android.inputmethodservice.Keyboard keyboardABCSMALL;

	private tztEditText mEditText;
	private LayoutBase mLayoutBase;
	private Context mContext;
	private boolean mIsPwd;
	public TztKeyBoardView(Context context) {
		super(context, null);
	}

	/**
	 * Keyboard layouts are looked up by resource name through Pub.getLayoutID, and the key
	 * listener is attached once here.
	 */
	public TztKeyBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);

		keyboardNum = new android.inputmethodservice.Keyboard(context,
				Pub.getLayoutID(context, "tzt_keynumcontent"));
		keyboardABCBIG = new android.inputmethodservice.Keyboard(context,
				Pub.getLayoutID(context, "tzt_keyabcbigcontent"));
		keyboardABCSMALL = new android.inputmethodservice.Keyboard(context,
				Pub.getLayoutID(context, "tzt_keyabcsmallcontent"));
		mContext = context;
		onListenerKeyBoard();
	}

	public TztKeyBoardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		keyboardNum = new android.inputmethodservice.Keyboard(context,
				Pub.getLayoutID(context, "tzt_keynumcontent"));
		keyboardABCBIG = new android.inputmethodservice.Keyboard(context,
				Pub.getLayoutID(context, "tzt_keyabcbigcontent"));
		keyboardABCSMALL = new android.inputmethodservice.Keyboard(context,
				Pub.getLayoutID(context, "tzt_keyabcsmallcontent"));
		mContext = context;
		onListenerKeyBoard();
	}


	/**
	 * mScrollTo records whether the show step scrolled mLayoutBase, so the hide step knows to
	 * scroll it back; mScrollToValue holds the offset applied.
	 */
	private boolean			mScrollTo				= false;
	private int             mScrollToValue          = -1;
	/**
	 * Binds the field that keys will edit and the page to scroll. The cursor moves to the end of
	 * the existing text, and fields with a password input type get masking.
	 */
	public void setEditView(tztEditText editText, LayoutBase layoutbase) {

		mLayoutBase 		= layoutbase;
		mEditText 			= editText;
		
		if (mEditText != null) {
			mEditText.setSelection(mEditText.getText().toString().length());
			mIsPwd = mEditText.isPasswordInputType(mEditText.getInputType());
			if (mIsPwd)
				mEditText.setTransformationMethod(PasswordTransformationMethod
						.getInstance());

			// Each tap first sets the input type to TYPE_NULL so the system keyboard does not
			// open, closes it if it is already open, then shows this keyboard. Only password
			// fields get their old input type back; other fields stay TYPE_NULL.
			mEditText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int inputback = mEditText.getInputType();
					mEditText.setInputType(android.text.InputType.TYPE_NULL);
					if (mEditText.isPasswordInputType(inputback))
						mEditText
								.setTransformationMethod(PasswordTransformationMethod
										.getInstance());
					
					InputMethodManager imm = (InputMethodManager)Rc.m_pActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
					if(imm!=null)
						imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
						
					
					showKeyboard(mEditText,mLayoutBase);
					if (mEditText.isPasswordInputType(inputback))
						mEditText.setInputType(inputback);
				}
			});
		}

	
	}

	/**
	 * 0 selects digits, 1 lowercase letters and 2 capitals; any other value falls back to digits.
	 * The view is enabled with key previews each time.
	 */
	public void setKeyBoardType(int nKeyBoardType) {

		switch (nKeyBoardType) {
		case 0:
			setKeyboard(keyboardNum);
			break;
		case 1:
			setKeyboard(keyboardABCSMALL);
			break;
		case 2:
			setKeyboard(keyboardABCBIG);
			break;
		default:
			setKeyboard(keyboardNum);
			break;
		}
		setEnabled(true);
		setPreviewEnabled(true);

		// Collapses any selection to its end so the next key inserts there.
		if (mEditText != null)
			mEditText.setSelection(mEditText.getSelectionEnd());
	}

	/**
	 * Field and page staged by showKeyboard for the handler, which copies them into mEditText and
	 * mLayoutBase through setEditView.
	 */
	private tztEditText editText;
	private LayoutBase  layoutbase; 
	/**
	 * If the keyboard is visible, a hide message is queued first. Both messages go through the
	 * same handler queue in order, so the old hide, including scrolling the page back, runs before
	 * the new show.
	 */
	public void showKeyboard(tztEditText editText,LayoutBase layoutbase) {
		if (isShowing()){
			hideKeyboard();
		}
		this.editText 	= editText;
		this.layoutbase = layoutbase;
		pHandler.sendMessage(Message.obtain(pHandler, 1));
	}

	public void hideKeyboard() {
		pHandler.sendMessage(Message.obtain(pHandler, 2));
	}

	/**
	 * Message 1 shows the keyboard and message 2 hides it; all visibility and scroll changes
	 * happen here, on the looper of the thread that created the view.
	 */
	private Handler pHandler = new Handler() {
		public void handleMessage(Message m) {
			switch (m.what) {
			case 1:
				mScrollTo	= false;
				setEditView(editText, layoutbase);
				setKeyBoardType(0);
				int []p = new int [2];
				getLocationInWindow(p);
				int  vis = getVisibility();
				if (vis == View.GONE || vis == View.INVISIBLE){
					setVisibility(View.VISIBLE);
					
					//重新确定键盘输入框位置
					int []pLocation = new int[2];
					editText.getLocationInWindow(pLocation);
					getLocationInWindow(p);
					if (p[1]<50){
						//键盘没有完全弹出来
						p[1] += keyboardNum.getHeight();
					}
					
					//判断是否需要平移
					if ((pLocation[1]+editText.getHeight())>p[1] && (p[1]>50) && (mLayoutBase!=null) && !mScrollTo){
						mScrollTo		= true;
						// Scrolls by the field's overlap with the keyboard plus one more field
						// height: a field at y=700 with height 60 and the keyboard top at y=720
						// gives 700 + 120 - 720 = 100.
						mScrollToValue	= (pLocation[1]+editText.getHeight()*2-p[1]);
						mLayoutBase.scrollTo(0, mScrollToValue);
					}
				}
				break;

			case 2:
				int visible = getVisibility();
				if (visible == View.VISIBLE) {
					setVisibility(View.GONE);
					// Only undoes a scroll made by the show step, returning to offset 0.
					if (mLayoutBase!=null && mScrollTo){
						mScrollTo		= false;
						mScrollToValue  = 0;
						mLayoutBase.scrollTo(0, mScrollToValue);
						mLayoutBase.invalidate();
					}
				}
				break;
			}
		};
	};

	public boolean isShowing() {
		int visible = getVisibility();
		// INVISIBLE and GONE both count as hidden.
		return (visible == View.VISIBLE ? true : false);
	}

	private void onListenerKeyBoard() {
		setOnKeyboardActionListener(new OnKeyboardActionListener() {
			@Override
			public void onPress(int primaryCode) {

			}

			@Override
			public void onRelease(int primaryCode) {

			}

			@Override
			public void onKey(int primaryCode, int[] keyCodes) {
				if (mEditText == null)
					return;

				// Moves the previous key time into mKeyReleaseOneTime and stamps
				// mKeyReleaseTwoTime with now, so the field holds the times of its last two keys.
				if (mEditText.mKeyReleaseTwoTime != 0) {
					if (mEditText.mKeyReleaseTwoTime != mEditText.mKeyReleaseOneTime)
						mEditText.mKeyReleaseOneTime = mEditText.mKeyReleaseTwoTime;
				}
				mEditText.mKeyReleaseTwoTime = System.currentTimeMillis();

				Editable editable = mEditText.getText();
				int start = mEditText.getSelectionStart();
				switch (primaryCode) {
				case Keyboard.KEYCODE_DELETE:// 回退
					// Deletes one character before the selection start; at position 0 nothing
					// changes.
					if (editable != null && editable.length() > 0) {
						if (start > 0)
							editable.delete(start - 1, start);
					}
					break;
				case Keyboard.KEYCODE_CANCEL:// 隐藏
					hideKeyboard();
					break;
				// -1 and -2 equal KEYCODE_SHIFT and KEYCODE_MODE_CHANGE; 66605 and 66608 both lead
				// to lowercase.
				case -1: // 大写
					setKeyBoardType(2);
					break;
				case -2: // 数字
					setKeyBoardType(0);
					break;
				case 66605: // 小写
					setKeyBoardType(1);
					break;
				// On the stock search page (type 1107) this key triggers a code lookup, and on the
				// server page (type 1626) it passes the typed text on. In both cases the keyboard
				// stays up; on any other page it is hidden.
				case 66607:
					if (mLayoutBase != null && mLayoutBase.pageInfo.m_nPageType == 1107 && mLayoutBase instanceof SearchStock) {
						SearchStock stock = (SearchStock) mLayoutBase;
						stock.getStockCode(null);
						break;
					} else if (mLayoutBase != null && mLayoutBase.pageInfo.m_nPageType == 1626 && mLayoutBase instanceof TztServerUpdate) {
						TztServerUpdate pUpdate = (TztServerUpdate) mLayoutBase;
						pUpdate.insertAddOrPort(mEditText,mEditText.getText().toString());
						break;
					}
					hideKeyboard();
					break;
				// Hands the field to the system input method. A text-password or number input type
				// is set so it opens a matching layout, then the type is set back to TYPE_NULL
				// after showSoftInput.
				case 66606: {
					hideKeyboard();

					if (mIsPwd)
						mEditText
								.setInputType(InputType.TYPE_CLASS_TEXT
										| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					else
						mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
					InputMethodManager imm = (InputMethodManager) mContext
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(mEditText, 0);
					mEditText.setInputType(InputType.TYPE_NULL);

				}
					break;
				// Preset keys insert several characters at once at the selection start.
				case 66600: // 600
					editable.insert(start, "600");
					break;
				case 66601: // .
					editable.insert(start, ".");
					break;
				case 66602:// 300
					editable.insert(start, "300");
					break;
				case 66603:// 002
					editable.insert(start, "002");
					break;
				case 66604:// 000
					editable.insert(start, "000");
					break;
				case 66608:
					setKeyBoardType(1);
					break;
				default:
					// Any other code is taken as a character code, so 65 inserts "A".
					editable.insert(start, Character.toString((char) primaryCode));
					break;
				}
			}

			@Override
			public void onText(CharSequence text) {
			}

			@Override
			public void swipeLeft() {
			}

			@Override
			public void swipeRight() {
			}

			@Override
			public void swipeDown() {
			}

			@Override
			public void swipeUp() {
			}
		});

	}
}
