/*
 * Builds two on-screen keyboards inside a given view and uses them to edit the text of a
 * SearhStockEdit search box. One is a 20-button numeric pad and the other a 30-button pad, and
 * each gets its labels from a '|'-separated string read from Rc's map. All buttons share one click
 * listener, which passes the button's tag to getEdtiValue to work out the new text. Untagged
 * buttons append their label, while tagged ones act as special keys: fixed codes, backspace,
 * clear, or a switch to the other pad. Switching rebuilds the target pad and swaps which of the
 * two layouts is visible, and the constructor starts on the numeric pad.
 */
package com.galnonia.ssnews.android.simple.sdkclass;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;

class Key {
	/**
	 * Sizes match the button ids looked up: 20 numeric buttons here and 30 letter-pad buttons
	 * below, filled on each InitNumKeyBoard or InitVKKeyBoard call.
	 */
	protected Button pNumBtn[] = new Button[20];
	protected Button mVKBtn[] = new Button[30];
	private View mView = null;
	Activity m_Activity;
	private SearhStockEdit m_bar;

	/**
	 * Construction function
	 * 
	 * @param activity
	 *            activity
	 * @param view
	 *            layout
	 * @param bar
	 *            searchbox
	 */
	public Key(Activity activity, View view, SearhStockEdit bar) {
		m_Activity = activity;
		mView = view;
		m_bar = bar;
		InitNumKeyBoard(mView);
	}

	/**
	 * VK keyboard
	 * 
	 * @param view
	 *            view
	 */
	protected void InitVKKeyBoard(View view) {
		if (view == null)
			return;

		mVKBtn[0] = (Button) view.findViewById(Pub.getViewID(m_Activity,
				"tzt_queryvkbtn1"));
		mVKBtn[1] = (Button) view.findViewById(Pub.getViewID(m_Activity,
				"tzt_queryvkbtn2"));
		mVKBtn[2] = (Button) view.findViewById(Pub.getViewID(m_Activity,
				"tzt_queryvkbtn3"));
		mVKBtn[3] = (Button) view.findViewById(Pub.getViewID(m_Activity,
				"tzt_queryvkbtn4"));
		mVKBtn[4] = (Button) view.findViewById(Pub.getViewID(m_Activity,
				"tzt_queryvkbtn5"));
		mVKBtn[5] = (Button) view.findViewById(Pub.getViewID(m_Activity,
				"tzt_queryvkbtn6"));
		mVKBtn[6] = (Button) view.findViewById(Pub.getViewID(m_Activity,
				"tzt_queryvkbtn7"));
		mVKBtn[7] = (Button) view.findViewById(Pub.getViewID(m_Activity,
				"tzt_queryvkbtn8"));
		mVKBtn[8] = (Button) view.findViewById(Pub.getViewID(m_Activity,
				"tzt_queryvkbtn9"));
		mVKBtn[9] = (Button) view.findViewById(Pub.getViewID(m_Activity,
				"tzt_queryvkbtn10"));
		mVKBtn[10] = (Button) view.findViewById(Pub.getViewID(m_Activity,
				"tzt_queryvkbtn11"));
		mVKBtn[11] = (Button) view.findViewById(Pub.getViewID(m_Activity,
				"tzt_queryvkbtn12"));
		mVKBtn[12] = (Button) view.findViewById(Pub.getViewID(m_Activity,
				"tzt_queryvkbtn13"));
		mVKBtn[13] = (Button) view.findViewById(Pub.getViewID(m_Activity,
				"tzt_queryvkbtn14"));
		mVKBtn[14] = (Button) view.findViewById(Pub.getViewID(m_Activity,
				"tzt_queryvkbtn15"));
		mVKBtn[15] = (Button) view.findViewById(Pub.getViewID(m_Activity,
				"tzt_queryvkbtn16"));
		mVKBtn[16] = (Button) view.findViewById(Pub.getViewID(m_Activity,
				"tzt_queryvkbtn17"));
		mVKBtn[17] = (Button) view.findViewById(Pub.getViewID(m_Activity,
				"tzt_queryvkbtn18"));
		mVKBtn[18] = (Button) view.findViewById(Pub.getViewID(m_Activity,
				"tzt_queryvkbtn19"));
		mVKBtn[19] = (Button) view.findViewById(Pub.getViewID(m_Activity,
				"tzt_queryvkbtn20"));
		mVKBtn[20] = (Button) view.findViewById(Pub.getViewID(m_Activity,
				"tzt_queryvkbtn21"));
		mVKBtn[21] = (Button) view.findViewById(Pub.getViewID(m_Activity,
				"tzt_queryvkbtn22"));
		mVKBtn[22] = (Button) view.findViewById(Pub.getViewID(m_Activity,
				"tzt_queryvkbtn23"));
		mVKBtn[23] = (Button) view.findViewById(Pub.getViewID(m_Activity,
				"tzt_queryvkbtn24"));
		mVKBtn[24] = (Button) view.findViewById(Pub.getViewID(m_Activity,
				"tzt_queryvkbtn25"));
		mVKBtn[25] = (Button) view.findViewById(Pub.getViewID(m_Activity,
				"tzt_queryvkbtn26"));
		mVKBtn[26] = (Button) view.findViewById(Pub.getViewID(m_Activity,
				"tzt_queryvkbtn27"));
		mVKBtn[27] = (Button) view.findViewById(Pub.getViewID(m_Activity,
				"tzt_queryvkbtn28"));
		mVKBtn[28] = (Button) view.findViewById(Pub.getViewID(m_Activity,
				"tzt_queryvkbtn29"));
		mVKBtn[29] = (Button) view.findViewById(Pub.getViewID(m_Activity,
				"tzt_queryvkbtn30"));

		CalcVKBtn(mVKBtn, view);
		String[] sValue = GetKeyValue(2);
		// One button per label, so the letter-pad label string must hold no more than 30 entries,
		// and GetKeyValue must find it or the loop has nothing to iterate.
		for (int i = 0; i < sValue.length; i++) {
			// Only tagged buttons become special keys in getEdtiValue: 24 is backspace, 27 and 29
			// clear and close the popup, and 28 switches back to numbers. Buttons 24 and 27 keep
			// their layout text; all others get their label, and untagged ones append it.
			switch (i) {
			case 24:
				mVKBtn[i].setTag(i);
				break;
			case 27:
				mVKBtn[i].setTag(i);
				break;
			case 28:
				mVKBtn[i].setText(sValue[i]);
				mVKBtn[i].setTag(i);
				break;
			case 29:
				mVKBtn[i].setText(sValue[i]);
				mVKBtn[i].setTag(i);
				break;
			default:
				mVKBtn[i].setText(sValue[i]);
				break;

			}

			mVKBtn[i].setOnClickListener(pBtnClick);
		}
		// Hides the numeric layout and shows the letter layout; InitNumKeyBoard does the reverse.
		LinearLayout keyLayout = (LinearLayout) view
				.findViewById(Pub.getViewID(m_Activity,
						"tzt_padquerynumvklayout"));
		keyLayout.setVisibility(View.GONE);
		keyLayout = (LinearLayout) view.findViewById(Pub.getViewID(
				m_Activity, "tzt_padqueryvklayout"));
		keyLayout.setVisibility(View.VISIBLE);
	}

	protected View.OnClickListener pBtnClick = new View.OnClickListener() {
		public void onClick(View v1) {
			if (v1 != null) {
				// Untagged buttons keep id -1, which falls to the default branch of getEdtiValue
				// and appends the button's label.
				int id = -1;
				if (v1.getTag() != null) {
					id = (Integer) v1.getTag();
				}
				String strValue = "";
				if (m_bar != null)
					strValue = m_bar.getText().toString();

				// Returns null for keys that already wrote the text or switched pads, so only a
				// non-null result is written back.
				strValue = getEdtiValue(id, strValue, v1);

				if (strValue != null && m_bar != null)
					setTitleText(strValue);
			}
		}
	};

	/**
	 * Set the title
	 * 
	 * @param str
	 *            Set text
	 */
	public void setTitleText(String str) {
		// Keeps the edit box and its searh field showing the same text.
		m_bar.setText(str);
		m_bar.searh.setText(str);
	}

	/**
	 * Get input box Value for a string
	 * 
	 * @param id
	 *            id
	 * @param strValue
	 *            Value
	 * @param v
	 *            view
	 * @return new text, or null when the key handled the input itself
	 */
	String getEdtiValue(int id, String strValue, View v) {
		// Ids overlap between the pads, but each pad tags only its own special buttons: the
		// numeric pad uses 0, 4, 15, 17, 18 and 19, and the letter pad uses 24, 27, 28 and 29.
		// Button 0 or 4 on the letter pad is untagged, so it appends like any other key.
		String str = null;
		switch (id) {
		// These keys replace the whole text with a fixed code and return null so the listener does
		// not overwrite it.
		case 0:
			setTitleText("1A0001");
			return str;
		case 4:
			setTitleText("2A01");
			return str;

		// Backspace: "600" becomes "60"; empty text stays "" and is written back unchanged.
		case 15:
		case 24:
			if (strValue.length() > 0)
				strValue = strValue.substring(0, strValue.length() - 1);
			str = strValue;
			break;
		case 17:
		case 19:
		case 27:
		case 29:
			// Clears both text fields and closes the search box's popup.
			setTitleText("");
			m_bar.m_pop.dismiss();
			return str;
		case 18:
			// NumToVk
			InitVKKeyBoard(mView);
			return str;
		case 28:
			// Vk to Num
			InitNumKeyBoard(mView);
			return str;
		default:
			// Appends the pressed button's label, e.g. "60" plus "0" gives "600"; the cast holds
			// because the listener is set only on Buttons.
			str = (strValue + ((Button) v).getText().toString());
			break;
		}
		return str;
	}

	/**
	 * Numeric keyboard
	 * 
	 * @param view
	 *            view
	 */
	protected void InitNumKeyBoard(View view) {
		if (view == null)
			return;

		pNumBtn[0] = (Button) view.findViewById(Pub.getViewID(m_Activity,
				"tzt_querynumbtn1"));
		pNumBtn[1] = (Button) view.findViewById(Pub.getViewID(m_Activity,
				"tzt_querynumbtn2"));
		pNumBtn[2] = (Button) view.findViewById(Pub.getViewID(m_Activity,
				"tzt_querynumbtn3"));
		pNumBtn[3] = (Button) view.findViewById(Pub.getViewID(m_Activity,
				"tzt_querynumbtn4"));
		pNumBtn[4] = (Button) view.findViewById(Pub.getViewID(m_Activity,
				"tzt_querynumbtn5"));
		pNumBtn[5] = (Button) view.findViewById(Pub.getViewID(m_Activity,
				"tzt_querynumbtn6"));
		pNumBtn[6] = (Button) view.findViewById(Pub.getViewID(m_Activity,
				"tzt_querynumbtn7"));
		pNumBtn[7] = (Button) view.findViewById(Pub.getViewID(m_Activity,
				"tzt_querynumbtn8"));
		pNumBtn[8] = (Button) view.findViewById(Pub.getViewID(m_Activity,
				"tzt_querynumbtn9"));
		pNumBtn[9] = (Button) view.findViewById(Pub.getViewID(m_Activity,
				"tzt_querynumbtn10"));
		pNumBtn[10] = (Button) view.findViewById(Pub.getViewID(
				m_Activity, "tzt_querynumbtn11"));
		pNumBtn[11] = (Button) view.findViewById(Pub.getViewID(
				m_Activity, "tzt_querynumbtn12"));
		pNumBtn[12] = (Button) view.findViewById(Pub.getViewID(
				m_Activity, "tzt_querynumbtn13"));
		pNumBtn[13] = (Button) view.findViewById(Pub.getViewID(
				m_Activity, "tzt_querynumbtn14"));
		pNumBtn[14] = (Button) view.findViewById(Pub.getViewID(
				m_Activity, "tzt_querynumbtn15"));
		pNumBtn[15] = (Button) view.findViewById(Pub.getViewID(
				m_Activity, "tzt_querynumbtn16"));
		pNumBtn[16] = (Button) view.findViewById(Pub.getViewID(
				m_Activity, "tzt_querynumbtn17"));
		pNumBtn[17] = (Button) view.findViewById(Pub.getViewID(
				m_Activity, "tzt_querynumbtn18"));
		pNumBtn[18] = (Button) view.findViewById(Pub.getViewID(
				m_Activity, "tzt_querynumbtn19"));
		pNumBtn[19] = (Button) view.findViewById(Pub.getViewID(
				m_Activity, "tzt_querynumbtn20"));

		// Padding is set before the labels are filled and the listener is wired.
		CalcNumBtn(pNumBtn, view);
		String keyValue[] = GetKeyValue(1);
		for (int i = 0; i < keyValue.length; i++) {
			// Tagged buttons (0, 4, 15, 17, 18, 19) are the special keys handled by id in
			// getEdtiValue. Buttons 15 and 17 keep their layout text, while the rest also take
			// their label from the list.
			switch (i) {
			case 0:
			case 4:
			case 18:
			case 19:
				pNumBtn[i].setText(keyValue[i]);
				pNumBtn[i].setTag((Integer) i);
				break;
			case 15:
			case 17:
				pNumBtn[i].setTag((Integer) i);
				break;
			default:
				pNumBtn[i].setText(keyValue[i]);
				break;
			}
			pNumBtn[i].setOnClickListener(pBtnClick);
		}

		LinearLayout keyLayout = (LinearLayout) view
				.findViewById(Pub.getViewID(m_Activity,
						"tzt_padquerynumvklayout"));
		keyLayout.setVisibility(View.VISIBLE);
		keyLayout = (LinearLayout) view.findViewById(Pub.getViewID(
				m_Activity, "tzt_padqueryvklayout"));
		keyLayout.setVisibility(View.GONE);
	}

	/**
	 * Calculate the padding of the numeric keyboard
	 * 
	 * @param mNumbtn
	 *            view
	 * @param viewLayout
	 *            Area layout
	 */
	protected void CalcNumBtn(Button[] mNumbtn, View viewLayout) {

		int btnHSpace = 0, btnVSpace = 0;

		// Layout and button sizes come from the intrinsic sizes of drawables, not from measured
		// views. The numeric pad reads the same container drawable as the letter pad, and its key
		// drawable sets the button size.
		int layoutWidth = m_Activity
				.getResources()
				.getDrawable(
						Pub.getDrawabelID(viewLayout.getContext(),
								"tzt_padqueryvklayout")).getIntrinsicWidth();
		int layoutHeight = m_Activity
				.getResources()
				.getDrawable(
						Pub.getDrawabelID(viewLayout.getContext(),
								"tzt_padqueryvklayout")).getIntrinsicHeight();

		int layoutPaddingLeft = m_Activity
				.getResources()
				.getDrawable(
						Pub.getDrawabelID(viewLayout.getContext(),
								"tzt_padquerylayoutleft")).getIntrinsicWidth();
		int layoutPaddingBottom = m_Activity
				.getResources()
				.getDrawable(
						Pub.getDrawabelID(viewLayout.getContext(),
								"tzt_padquerylayoutbottom")).getIntrinsicHeight();
		int layoutPaddingTop = m_Activity
				.getResources()
				.getDrawable(
						Pub.getDrawabelID(viewLayout.getContext(),
								"tzt_padquerylayouttop")).getIntrinsicHeight();

		int btnWidth = m_Activity
				.getResources()
				.getDrawable(
						Pub.getDrawabelID(viewLayout.getContext(),
								"tzt_padquerynumvkup")).getIntrinsicWidth();
		int btnHeight = m_Activity
				.getResources()
				.getDrawable(
						Pub.getDrawabelID(viewLayout.getContext(),
								"tzt_padquerynumvkup")).getIntrinsicHeight();

		// Four columns leave five equal gaps and five rows leave six. With width 400 and buttons
		// 80 wide, (400-320)/5 = 16. With height 300 and buttons 50 tall, (300-250)/6 = 8. Integer
		// division drops any remainder, and the result goes negative if the buttons exceed the
		// layout.
		btnHSpace = (layoutWidth - 4 * btnWidth) / 5;
		btnVSpace = (layoutHeight - 5 * btnHeight) / 6;

		LinearLayout keyLayout = (LinearLayout) viewLayout
				.findViewById(Pub.getViewID(m_Activity,
						"tzt_padquerynumvklayout"));
		// The gap becomes only the left and top padding of the key container.
		keyLayout.setPadding(btnHSpace, btnVSpace, 0, 0);

		keyLayout = (LinearLayout) viewLayout.findViewById(Pub.getViewID(
				m_Activity, "tzt_padqueryvknumlayout"));
		// The outer layout gets side padding from the left drawable's width on both sides, plus
		// the top and bottom drawables' heights.
		keyLayout.setPadding(layoutPaddingLeft, layoutPaddingTop,
				layoutPaddingLeft, layoutPaddingBottom);
	}

	/**
	 * Get the key labels
	 * 
	 * @param kind
	 *            Num=1, VK=2
	 * @return String []
	 */
	protected String[] GetKeyValue(int kind) {
		String[] nvalue = null;

		// Starts from the numeric labels, so any kind other than 2 gets them.
		String sValue = Rc.getMapValue().get("tztquerynumvkvalue", 0);
		if (kind == 1) {
			sValue = Rc.getMapValue()
					.get("tztquerynumvkvalue", 0);
		}

		if (kind == 2) {
			sValue = Rc.getMapValue().get("tztqueryvkvalue", 0);
		}

		if (sValue != null) {
			// Splits on '|', e.g. "1|2|3" gives three labels. The method returns null if the key
			// is missing or the split yields nothing.
			String[] sValues = Pub.StringToArray(sValue, '|');
			if (sValues != null && sValues.length > 0) {
				nvalue = sValues;
			}
		}
		return nvalue;
	}

	/**
	 * Calculate the padding of the VK keyboard
	 * 
	 * @param mVkbtn
	 *            view
	 * @param viewLayout
	 *            Area layout
	 */
	protected void CalcVKBtn(Button[] mVkbtn, View viewLayout) {

		int btnHSpace = 0, btnVSpace = 0;

		Context mContext = m_Activity;

		int layoutWidth = mContext
				.getResources()
				.getDrawable(
						Pub.getDrawabelID(viewLayout.getContext(),
								"tzt_padqueryvklayout")).getIntrinsicWidth();
		int layoutHeight = mContext
				.getResources()
				.getDrawable(
						Pub.getDrawabelID(viewLayout.getContext(),
								"tzt_padqueryvklayout")).getIntrinsicHeight();

		int layoutPaddingLeft = mContext
				.getResources()
				.getDrawable(
						Pub.getDrawabelID(viewLayout.getContext(),
								"tzt_padquerylayoutleft")).getIntrinsicWidth();
		int layoutPaddingBottom = mContext
				.getResources()
				.getDrawable(
						Pub.getDrawabelID(viewLayout.getContext(),
								"tzt_padquerylayoutbottom")).getIntrinsicHeight();
		int layoutPaddingTop = mContext
				.getResources()
				.getDrawable(
						Pub.getDrawabelID(viewLayout.getContext(),
								"tzt_padquerylayouttop")).getIntrinsicHeight();

		int btnWidth = mContext
				.getResources()
				.getDrawable(
						Pub.getDrawabelID(viewLayout.getContext(),
								"tzt_padqueryvkup")).getIntrinsicWidth();
		int btnHeight = mContext
				.getResources()
				.getDrawable(
						Pub.getDrawabelID(viewLayout.getContext(),
								"tzt_padqueryvkup")).getIntrinsicHeight();

		// Five columns leave six gaps and six rows leave seven. With width 400 and buttons 64
		// wide, (400-320)/6 = 13. With height 360 and buttons 50 tall, (360-300)/7 = 8.
		btnHSpace = (layoutWidth - 5 * btnWidth) / 6;
		btnVSpace = (layoutHeight - 6 * btnHeight) / 7;

		LinearLayout keyLayout = (LinearLayout) viewLayout
				.findViewById(Pub.getViewID(m_Activity,
						"tzt_padqueryvklayout"));
		// Same padding scheme as CalcNumBtn, applied to the letter-pad container.
		keyLayout.setPadding(btnHSpace, btnVSpace, 0, 0);

		keyLayout = (LinearLayout) viewLayout.findViewById(Pub.getViewID(
				m_Activity, "tzt_padqueryvknumlayout"));
		keyLayout.setPadding(layoutPaddingLeft, layoutPaddingTop,
				layoutPaddingLeft, layoutPaddingBottom);
	}
}
