/*
 * Drives an on-screen query keyboard inside a popup. It has a number layout of 20 buttons and a
 * letter layout of 30, both found by resource name in one view. The constructor stores the view
 * and title bar, then setUp keeps the popup and builds the number keyboard. Each build fetches its
 * buttons, pads its layouts from drawable sizes, labels the keys from a '|'-divided string in Rc's
 * map, tags each button with its index and shows its own layout while hiding the other. One shared
 * click listener reads the current title from the PadTitleBar, passes the key's tag to
 * getEdtiValue and writes back any non-null result, while keyType decides how getEdtiValue reads
 * the same tag.
 */
package com.galnonia.ssnews.android.simple.tool;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.ui.PadTitleBar;

public class Keyboard {

	/**
	 * One listener is shared by every key of both keyboards, and it tells keys apart only by their
	 * Integer tag.
	 */
	protected View.OnClickListener pBtnClick;
	/**
	 * Index i holds button tzt_querynumbtn(i+1) and, once labelled, carries tag i; mVKBtn follows
	 * the same rule for the letter keys.
	 */
	protected Button[] pNumBtn;
	protected Button[] mVKBtn;
	private Context mContext;
	private Activity mActivity;
	private View mView;
	/**
	 * The popup that holds the keyboard; it is set in setUp and dismissed by the close keys in
	 * getEdtiValue.
	 */
	PopupWindow pKeyBoardPop;
	/**
	 * Stays true until the first setTitleText call, so only that first call passes true to
	 * PadTitleBar.setQueryTitle.
	 */
	boolean m_bNeetInit = true;

	private Rc record = Rc.GetIns();

	private int keyType; // 键盘类型 1 数字键盘 2 字母键盘
	/**
	 * The title bar, used as a PadTitleBar; when it is null the listener skips both reading and
	 * writing back the title and starts from an empty string.
	 */
	private View m_bar;

	public Keyboard(View view, Context con, View bar) {
		mView = null;
		pNumBtn = new Button[20];
		mVKBtn = new Button[30];
		keyType = 1;
		// The listener must exist before setUp runs, because the keyboard build attaches it to
		// every key.
		pBtnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == null)
					return;

				// A view with no tag gives -1, which falls to the default branch of getEdtiValue
				// and appends the button's text.
				int tag = -1;

				if (v.getTag() != null)
					tag = (Integer) v.getTag();

				String title = "";

				if (m_bar != null)
					title = getTitleText();

				// A null return means getEdtiValue already handled the key itself, by setting a
				// fixed title, clearing and dismissing, or switching keyboards, so nothing is
				// written back.
				title = getEdtiValue(tag, title, v);

				if (title != null) {
					if (m_bar != null) {
						setTitleText(title);
					}
				}
			}
		};

		// mView must be set before setUp, since setUp builds the number keyboard inside it.
		mView = view;
		mContext = con;
		mActivity = (Activity) con;
		m_bar = bar;
		// The popup comes from the Rc singleton rather than from the caller.
		setUp(Rc.GetIns().m_pPopupWindow);

	}

	protected void InitVKKeyBoard(View view) {
		if (view == null)
			return;
		mVKBtn[0] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_queryvkbtn1"));
		mVKBtn[1] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_queryvkbtn2"));
		mVKBtn[2] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_queryvkbtn3"));
		mVKBtn[3] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_queryvkbtn4"));
		mVKBtn[4] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_queryvkbtn5"));
		mVKBtn[5] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_queryvkbtn6"));
		mVKBtn[6] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_queryvkbtn7"));
		mVKBtn[7] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_queryvkbtn8"));
		mVKBtn[8] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_queryvkbtn9"));
		mVKBtn[9] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_queryvkbtn10"));
		mVKBtn[10] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_queryvkbtn11"));
		mVKBtn[11] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_queryvkbtn12"));
		mVKBtn[12] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_queryvkbtn13"));
		mVKBtn[13] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_queryvkbtn14"));
		mVKBtn[14] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_queryvkbtn15"));
		mVKBtn[15] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_queryvkbtn16"));
		mVKBtn[16] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_queryvkbtn17"));
		mVKBtn[17] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_queryvkbtn18"));
		mVKBtn[18] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_queryvkbtn19"));
		mVKBtn[19] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_queryvkbtn20"));
		mVKBtn[20] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_queryvkbtn21"));
		mVKBtn[21] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_queryvkbtn22"));
		mVKBtn[22] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_queryvkbtn23"));
		mVKBtn[23] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_queryvkbtn24"));
		mVKBtn[24] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_queryvkbtn25"));
		mVKBtn[25] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_queryvkbtn26"));
		mVKBtn[26] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_queryvkbtn27"));
		mVKBtn[27] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_queryvkbtn28"));
		mVKBtn[28] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_queryvkbtn29"));
		mVKBtn[29] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_queryvkbtn30"));

		// 初始化键盘位置
		CalcVKBtn(mVKBtn, view);

		// keyType changes before labelling, so later clicks are read as letter-keyboard keys.
		keyType = 2;
		// Label i goes to mVKBtn[i], and the loop runs over the labels, so the number of entries
		// in the string decides how many buttons get a tag and the listener.
		String[] pkeyValue = GetKeyValue(keyType);
		for (int i = 0; i < pkeyValue.length; i++) {
			switch (i) {
			// Keys 24 and 27 keep the text from the layout and only get a tag; getEdtiValue uses
			// them as backspace and close.
			case 24:
				mVKBtn[i].setTag(i);
				break;
			case 27:
				mVKBtn[i].setTag(i);
				break;
			case 28:
				mVKBtn[i].setText(pkeyValue[i]);
				mVKBtn[i].setTag(i);
				break;
			case 29:
				mVKBtn[i].setText(pkeyValue[i]);
				mVKBtn[i].setTag(i);
				break;
			default:
				mVKBtn[i].setText(pkeyValue[i]);
				mVKBtn[i].setTag(i);
				break;
			}
			mVKBtn[i].setOnClickListener(pBtnClick);
		}
		// Only one of the two layouts is visible at a time; each build flips both.
		LinearLayout numService1 = (LinearLayout) view.findViewById(Pub
				.getViewID(Rc.m_pActivity, "tzt_padquerynumvklayout"));
		numService1.setVisibility(View.GONE);
		LinearLayout vkService = (LinearLayout) view.findViewById(Pub
				.getViewID(Rc.m_pActivity, "tzt_padqueryvklayout"));
		vkService.setVisibility(View.VISIBLE);
	}

	protected void InitNumKeyBoard(View view) {
		if (view == null)
			return;
		pNumBtn[0] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_querynumbtn1"));
		pNumBtn[1] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_querynumbtn2"));
		pNumBtn[2] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_querynumbtn3"));
		pNumBtn[3] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_querynumbtn4"));
		pNumBtn[4] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_querynumbtn5"));
		pNumBtn[5] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_querynumbtn6"));
		pNumBtn[6] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_querynumbtn7"));
		pNumBtn[7] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_querynumbtn8"));
		pNumBtn[8] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_querynumbtn9"));
		pNumBtn[9] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_querynumbtn10"));
		pNumBtn[10] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_querynumbtn11"));
		pNumBtn[11] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_querynumbtn12"));
		pNumBtn[12] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_querynumbtn13"));
		pNumBtn[13] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_querynumbtn14"));
		pNumBtn[14] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_querynumbtn15"));
		pNumBtn[15] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_querynumbtn16"));
		pNumBtn[16] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_querynumbtn17"));
		pNumBtn[17] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_querynumbtn18"));
		pNumBtn[18] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_querynumbtn19"));
		pNumBtn[19] = (Button) view.findViewById(Pub.getViewID(
				Rc.m_pActivity, "tzt_querynumbtn20"));

		// 初始化键盘位置
		CalcNumBtn(pNumBtn, view);

		// Switching back here makes tags 0 to 19 act as number-keyboard functions again in
		// getEdtiValue.
		keyType = 1;
		String[] pkeyValue = GetKeyValue(keyType);
		for (int i = 0; i < pkeyValue.length; i++) {
			switch (i) {
			case 0:
				pNumBtn[i].setText(pkeyValue[i]);
				pNumBtn[i].setTag(i);
				break;
			case 4:
				pNumBtn[i].setText(pkeyValue[i]);
				pNumBtn[i].setTag(i);
				break;
			// Keys 15 and 17, backspace and close on this keyboard, keep their layout text.
			case 15:
				pNumBtn[i].setTag(i);
				break;
			case 17:
				pNumBtn[i].setTag(i);
				break;
			case 18:
				pNumBtn[i].setText(pkeyValue[i]);
				pNumBtn[i].setTag(i);
				break;
			case 19:
				pNumBtn[i].setText(pkeyValue[i]);
				pNumBtn[i].setTag(i);
				break;
			default:
				pNumBtn[i].setText(pkeyValue[i]);
				pNumBtn[i].setTag(i);
				break;
			}
			pNumBtn[i].setOnClickListener(pBtnClick);
		}
		LinearLayout numService1 = (LinearLayout) view.findViewById(Pub
				.getViewID(Rc.m_pActivity, "tzt_padquerynumvklayout"));
		numService1.setVisibility(View.VISIBLE);
		LinearLayout vkService = (LinearLayout) view.findViewById(Pub
				.getViewID(Rc.m_pActivity, "tzt_padqueryvklayout"));
		vkService.setVisibility(View.GONE);
	}

	/**
	 * PadTitleBar gets this Keyboard and the view along with the text, and m_bNeetInit is cleared
	 * after the call.
	 */
	public void setTitleText(String qName) {

		((PadTitleBar) m_bar).setQueryTitle(mView, this, qName, m_bNeetInit);
		if (m_bNeetInit)
			m_bNeetInit = false;

	}

	private String getTitleText() {

		String tex = ((PadTitleBar) m_bar).getQueryTitle();
		return tex;

	}

	/**
	 * Returns the new title, or null when the key was fully handled here. Tags are shared between
	 * keyboards, so tags 0 to 19 check isNumKey to choose between a number-keyboard function and
	 * plain typing, while tags 24 to 29 can only come from the letter keyboard because the number
	 * keyboard has 20 buttons.
	 */
	String getEdtiValue(int id, String title, View v) {

		String result = null;
		switch (id) {
		case 0:
			if (isNumKey()) {
				// On the number keyboard, tag 0 replaces the whole title with a fixed code instead
				// of typing; tag 4 below does the same with another code.
				setTitleText("1A0001");
				return result;
			}
			title = title + ((Button) v).getText().toString();
			break;
		case 4:
			if (isNumKey()) {
				setTitleText("2A01");
				return result;
			}
			title = title + ((Button) v).getText().toString();
			break;
		// Backspace on the number keyboard: "60051" becomes "6005". An empty title stays empty and
		// is still returned, but on the letter keyboard tag 15 types its text.
		case 15:
			if (isNumKey()) {
				if (title.length() > 0) {

					title = title.substring(0, title.length() - 1);
				}
				break;
			}
			title = title + ((Button) v).getText().toString();
			break;
		// Both tags clear the title and close the popup on the number keyboard; on the letter
		// keyboard they type their text.
		case 17:
		case 19:
			if (isNumKey()) {
				setTitleText("");
				pKeyBoardPop.dismiss();
				return result;
			} else {
				title = title + ((Button) v).getText().toString();
			}
			break;
		// Switches to the letter keyboard; the title is left as it was.
		case 18:
			if (isNumKey()) {
				InitVKKeyBoard(mView);
				return result;
			} else {
				title = title + ((Button) v).getText().toString();
			}
			break;
		// Backspace on the letter keyboard, the same as tag 15 on the number keyboard.
		case 24:
			if (title.length() > 0) {
				title = title.substring(0, title.length() - 1);
			}
			break;
		case 27:
		case 29:
			setTitleText("");
			pKeyBoardPop.dismiss();
			return result;
		// Returns to the number keyboard, which resets keyType to 1.
		case 28:
			InitNumKeyBoard(mView);
			return result;

		// Every other tag appends the pressed button's text, as does -1 from an untagged view; for
		// example "600" plus "5" gives "6005".
		default:
			title = title + ((Button) v).getText().toString();
			break;
		}

		result = title;

		return result;
	}

	protected boolean isNumKey() {
		return keyType == 1;
	}

	/**
	 * Spaces a 4-column by 5-row grid evenly inside the keyboard background, using the intrinsic
	 * pixel sizes of drawables rather than measured view sizes.
	 */
	protected void CalcNumBtn(Button[] view, View viewLayout) {
		int LayoutWidth = mContext
				.getResources()
				.getDrawable(
						Pub.getDrawabelID(viewLayout.getContext(),
								"tzt_padqueryvklayout")).getIntrinsicWidth();
		int LayoutHeight = mContext
				.getResources()
				.getDrawable(
						Pub.getDrawabelID(viewLayout.getContext(),
								"tzt_padqueryvklayout")).getIntrinsicHeight();
		int LayoutLeftWidth = mContext
				.getResources()
				.getDrawable(
						Pub.getDrawabelID(viewLayout.getContext(),
								"tzt_padquerylayoutleft")).getIntrinsicWidth();
		int LayoutBottomHeight = mContext
				.getResources()
				.getDrawable(
						Pub.getDrawabelID(viewLayout.getContext(),
								"tzt_padquerylayoutbottom")).getIntrinsicHeight();
		int LayoutTopHeight = mContext
				.getResources()
				.getDrawable(
						Pub.getDrawabelID(viewLayout.getContext(),
								"tzt_padquerylayouttop")).getIntrinsicHeight();

		int btnWidth = mContext
				.getResources()
				.getDrawable(
						Pub.getDrawabelID(viewLayout.getContext(),
								"tzt_padquerynumvkup")).getIntrinsicWidth();
		int btnHeight = mContext
				.getResources()
				.getDrawable(
						Pub.getDrawabelID(viewLayout.getContext(),
								"tzt_padquerynumvkup")).getIntrinsicHeight();
		// For example, a 400-pixel layout with 80-pixel buttons gives (400 - 320) / 5 = 16, and
		// integer division drops any remainder.
		int horWidth = (LayoutWidth - btnWidth * 4) / 5; // 4个按钮5个间隔,第1个按钮距左边和第一个按钮和最后1个按钮距右边间隔相等
		int verHeight = (LayoutHeight - btnHeight * 5) / 6; // 5个按钮6个间隔,第1个按钮距顶部和最后1个按钮距底部间隔相等
		LinearLayout numService1 = (LinearLayout) viewLayout
				.findViewById(Pub.getViewID(Rc.m_pActivity,
						"tzt_padquerynumvklayout"));
		// Only the left and top gaps are applied as padding here; the right and bottom stay 0.
		numService1.setPadding(horWidth, verHeight, 0, 0);

		LinearLayout layoutService1 = (LinearLayout) viewLayout
				.findViewById(Pub.getViewID(Rc.m_pActivity,
						"tzt_padqueryvknumlayout"));
		// The outer frame uses the left border width on both sides, plus the top and bottom border
		// heights.
		layoutService1.setPadding(LayoutLeftWidth, LayoutTopHeight,
				LayoutLeftWidth, LayoutBottomHeight);
	}

	/**
	 * Uses the same scheme as CalcNumBtn for a 5-column by 6-row grid. For example, 480-pixel
	 * height and 70-pixel buttons give (480 - 420) / 7 = 8, because 60 / 7 is cut down to 8.
	 */
	protected void CalcVKBtn(Button[] view, View viewLayout) {
		int LayoutWidth = mContext
				.getResources()
				.getDrawable(
						Pub.getDrawabelID(viewLayout.getContext(),
								"tzt_padqueryvklayout")).getIntrinsicWidth();
		int LayoutHeight = mContext
				.getResources()
				.getDrawable(
						Pub.getDrawabelID(viewLayout.getContext(),
								"tzt_padqueryvklayout")).getIntrinsicHeight();
		int LayoutLeftWidth = mContext
				.getResources()
				.getDrawable(
						Pub.getDrawabelID(viewLayout.getContext(),
								"tzt_padquerylayoutleft")).getIntrinsicWidth();
		int LayoutBottomHeight = mContext
				.getResources()
				.getDrawable(
						Pub.getDrawabelID(viewLayout.getContext(),
								"tzt_padquerylayoutbottom")).getIntrinsicHeight();
		int LayoutTopHeight = mContext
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
		int horWidth = (LayoutWidth - btnWidth * 5) / 6; // 5个按钮6个间隔,第1个按钮距左边和第一个按钮和最后1个按钮距右边间隔相等
		int verHeight = (LayoutHeight - btnHeight * 6) / 7; // 6个按钮7个间隔,第1个按钮距顶部和最后1个按钮距底部间隔相等
		LinearLayout numService1 = (LinearLayout) viewLayout
				.findViewById(Pub.getViewID(Rc.m_pActivity,
						"tzt_padqueryvklayout"));
		numService1.setPadding(horWidth, verHeight, 0, 0);

		LinearLayout layoutService1 = (LinearLayout) viewLayout
				.findViewById(Pub.getViewID(Rc.m_pActivity,
						"tzt_padqueryvknumlayout"));
		layoutService1.setPadding(LayoutLeftWidth, LayoutTopHeight,
				LayoutLeftWidth, LayoutBottomHeight);
	}

	/**
	 * setUp always rebuilds the number keyboard, so after a call the keyboard starts on numbers
	 * whatever was shown before.
	 */
	public void setUp(PopupWindow pw) {

		pKeyBoardPop = pw;
		// 初始化数字键盘
		InitNumKeyBoard(mView);

	}

	/**
	 * Kind 1 reads tztquerynumvkvalue and kind 2 reads tztqueryvkvalue from Rc's map; any other
	 * kind, an empty value or an empty split gives null.
	 */
	protected String[] GetKeyValue(int kind) {

		String[] result = null;
		String keyValue = null;

		if (kind == 1) {
			keyValue = Rc.getMapValue()
					.get("tztquerynumvkvalue", 0);
		} else if (kind == 2) {
			keyValue = Rc.getMapValue()
					.get("tztqueryvkvalue", 0);
		}
		if (Pub.IsStringEmpty(keyValue))
			return result;
		// The entries come back in string order, and entry i becomes the label of button i.
		String[] dividerArray = Pub.StringToArray(keyValue, '|');

		if (dividerArray != null && dividerArray.length > 0)
			result = dividerArray;

		return result;
	}

}
