package com.galnonia.ssnews.android.simple.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.galnonia.ssnews.android.simple.app.ViewGroupBase;

/**
 * Input field of the stock pages. Bound to its page (setLayoutBase), it opens the app's own
 * keyboard (TztKeyBoardView of the page's view group) when it gets the focus, where the view
 * group has one; otherwise the system keyboard works as usual.
 * The two key-release times are kept by the keyboard: the previous and the latest key press.
 */
public class tztEditText extends EditText {
	public long mKeyReleaseOneTime = 0;
	public long mKeyReleaseTwoTime = 0;

	private LayoutBase m_pLayoutBase;

	public tztEditText(Activity activity, LayoutBase layoutbase) {
		super(activity);
		m_pLayoutBase = layoutbase;
	}

	public tztEditText(Context context, LayoutBase layoutbase) {
		super(context);
		m_pLayoutBase = layoutbase;
	}

	/**
	 * Used when the field is inflated from a layout; the page is bound later by setLayoutBase.
	 */
	public tztEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Binds editText (normally this field) to the page whose keyboard serves it.
	 */
	public void setLayoutBase(LayoutBase layoutbase, tztEditText editText) {
		// Binds editText, not this field. A null layoutbase unbinds it, so the system keyboard is
		// used again.
		if (editText == null)
			return;
		editText.m_pLayoutBase = layoutbase;
	}

	/**
	 * True for the input types whose text is hidden: text password, web password and numeric
	 * password. A visible password is not hidden.
	 */
	public boolean isPasswordInputType(int inputType) {
		// The mask keeps class and variation but drops flags such as TYPE_TEXT_FLAG_MULTI_LINE, so
		// a flag never changes the answer.
		int variation = inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
		return variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
				|| variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
				|| variation == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		// super runs first so the usual focus handling happens. Losing the focus does nothing more
		// here.
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// A field inflated from a layout has no page until setLayoutBase is called, and until then
		// it keeps the system keyboard.
		if (!focused || m_pLayoutBase == null || m_pLayoutBase.record.IsKeyBoardEmpty(m_pLayoutBase.m_pView))
			return;
		ViewGroupBase vg = m_pLayoutBase.record.getViewGroup(m_pLayoutBase.m_pView);
		if (vg == null || vg.m_vKeyBoardView == null)
			return;
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The system keyboard is hidden first so that it does not show together with the app's own
		// one.
		if (imm != null)
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		vg.m_vKeyBoardView.showKeyboard(this, m_pLayoutBase);
	}
}
