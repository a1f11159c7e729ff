/*
 * Builds a grid menu for a popup from a menu string chosen by page type, and sends taps on its
 * cells to a page change on the host canvas. The constructor keeps the host's m_vCommView, then
 * setPopMenu maps nPageType to a key, reads its value through Rc.getMapValue and splits it into
 * rows of fields. initMenuView then lays those rows out three per line, giving each cell the id
 * held in its third field. A tap dismisses the PopupWindow stored by SetPopWnd, so that call must
 * come before the menu is shown, then forwards the cell id to ChangePage.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.MyScrollView;
import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.ViewGroupBase;
import com.galnonia.ssnews.android.simple.base.CanvasInterface;
import com.galnonia.ssnews.android.simple.base.FormBase;
import com.galnonia.ssnews.android.simple.ui.UserStockCanvas;

public class TztPopWndMoreMenu extends LinearLayout {
	private View m_pBaseView;

	PopupWindow menuPop;
	String m_sPopMenu = "";
	PopupWindow pKeyBoardPop;
	/**
	 * The tapped view's id is the function number set in initMenuView. 1946 opens only for a
	 * HuShen stock type and otherwise shows dialog 941. 2103 and 2104 first set the trade stock
	 * from FormBase.m_StockCode.
	 */
	public OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == null) {
				return;
			}
			if(menuPop != null && menuPop.isShowing()) {
				menuPop.dismiss();
			}
			int index = v.getId();
			Pub.GetParam("PARAM_TITLE", true);
			switch (index) {
			case 1946:
						if(Rc.GetIns().IsHuShenStockType())
						{
							ChangePage(index, true);
						}
						else
						{
							CanvasInterface pCan = GetCanvasInterface() ;
							if(pCan != null)
								pCan.startDialog(941, "",  "此股票暂无图 表F10", 3);
						}
						break;
			case 2103:
				Rc.SetTradeStock(FormBase.m_StockCode);
				ChangePage(2103, true);
				break;
			case 2104:
				Rc.SetTradeStock(FormBase.m_StockCode);
				ChangePage(2104, true);
				break;
			default:
				ChangePage(index, true);
				break;
			}

		}
	};
	
	/**
	 * m_pView is read without a null check, so it must not be null; the menu is built at once from
	 * nPageType.
	 */
	public TztPopWndMoreMenu(Context context, ViewGroupBase m_pView, int nPageType) {
		super(context);
		m_pBaseView = m_pView.m_vCommView;
		setPopMenu(nPageType);
	}

	public void initMenuView(String toolbarBtnName[][]) {
		setOrientation(LinearLayout.VERTICAL);
		if (toolbarBtnName == null || toolbarBtnName.length <= 0)
			return;
		// nRowCount is the end index, exclusive, of the entries for the current line, and
		// nColumeCount is the line count rounded up: for 7 entries, 7/3 gives 2, the remainder 1
		// makes it 3 lines.
		int nRowCount = 3;
		int nColumeCount = (toolbarBtnName.length) / (nRowCount);
		int nYuCount = (toolbarBtnName.length) % (nRowCount);
		if (nYuCount != 0)
			nColumeCount += 1;
		int nRowStart = 0;
		int nPadding = Rc.GetIns().Dip2Pix(5);
		setPadding(nPadding, 0, nPadding, 1);
		LinearLayout layoutMenu = new LinearLayout(getContext());
		layoutMenu.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		layoutMenu.setGravity(Gravity.CENTER);
		layoutMenu.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < nColumeCount; i++) {
			LinearLayout layoutLine = new LinearLayout(getContext());
			layoutLine.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			layoutLine.setGravity(Gravity.CENTER);
			layoutLine.setOrientation(LinearLayout.HORIZONTAL);
			if (nRowStart < toolbarBtnName.length) {
				// Each entry needs at least three fields: label, drawable name and id. A shorter
				// entry is skipped but still uses up one of the line's three slots.
				for (int j = nRowStart; j < toolbarBtnName.length && j < nRowCount; j++) {
					String[] toolbarStrings = toolbarBtnName[nRowStart];
					if (toolbarStrings.length < 3) {
						nRowStart++;
						continue;
					}
					LinearLayout layout = new LinearLayout(getContext());
					LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lParams.weight = 1;
					layout.setLayoutParams(lParams);
					layout.setOrientation(LinearLayout.VERTICAL);
					layout.setGravity(Gravity.CENTER);
					layout.setId(Pub.parseInt(toolbarStrings[2]));
					layout.setOnClickListener(onClickListener);
					ImageView img = new ImageView(layout.getContext());
					img.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					img.setBackgroundResource(Pub.getDrawabelID(getContext(),toolbarStrings[1]));
					layout.addView(img);

					// The label is built on Rc.m_pActivity rather than this view's context; its
					// size comes from m_nHqFont.
					TextView textView = new TextView(Rc.m_pActivity);
					textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					textView.setSingleLine();
					textView.setTextSize(Rc.GetIns().m_nHqFont);
					textView.setText(toolbarStrings[0]);
					textView.setTextColor(getResources().getColor(Pub.getDrawabelID(getContext(), "tzt_white")));
					layout.addView(textView);

					layoutLine.addView(layout);
					nRowStart++;
				}
			}
			// On the last line, nYuCount empty cells of weight 1 are added after the items.
			if (i == nColumeCount - 1) {
				for (int j = 0; j < nYuCount; j++) {
					LinearLayout layout = new LinearLayout(getContext());
					LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lParams.weight = 1;
					layout.setLayoutParams(lParams);
					layout.setOrientation(LinearLayout.VERTICAL);
					layout.setGravity(Gravity.CENTER);
					layoutLine.addView(layout);
				}
			}
			// end index of the next row: three items per row
			nRowCount += 3;
			layoutMenu.addView(layoutLine);
		}

		addView(layoutMenu);
		layoutMenu.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_menu_bottom"));
	}

	public void ChangePage(int funNum, boolean isSave) {
		CanvasInterface m_pCan = GetCanvasInterface();
		if (m_pCan != null) {
			// When the host is a UserStockCanvas, GetStockFormGrid runs before the page change is
			// forwarded.
			if (m_pBaseView instanceof UserStockCanvas) {
				((UserStockCanvas)m_pBaseView).GetStockFormGrid();
			}
			m_pCan.ChangePage(funNum, isSave);
			
		}
	}

	/**
	 * Unwraps a MyScrollView to its inner m_pView, then treats the result as the canvas. Returns
	 * null only when there is no base view or no inner view.
	 */
	public CanvasInterface GetCanvasInterface() {
		if (m_pBaseView != null) {
			View baseview = m_pBaseView;
			if ((m_pBaseView instanceof MyScrollView)) {
				baseview = ((MyScrollView) m_pBaseView).m_pView;
			}
			if (baseview != null)
				return (CanvasInterface) baseview;
		}
		return null;
	}
	
	/**
	 * A null argument clears menuPop, so later taps change page without dismissing anything.
	 */
	public void SetPopWnd(PopupWindow popupWindow) {
		if (popupWindow != null)
			menuPop = popupWindow;
		else
			menuPop = null;
	}
	
	private void setPopMenu(int nPageType)
	{
		String strFileName = "tzttoolbarmenu2paiming";  //默认排名
		switch (nPageType) {
		case 1009:
		case 1012:
		case 1193:
		case 1196:
		case 1197:
		case 1198:
		case 1199:
		case 1205:
		case 1206:
		case 1207:
		case 1209:
		case 1513:
			strFileName = "tzttoolbarmenu2paiming";
			break;
		case 1001:
		case 1022:
		case 1023:
		case 1516:
			strFileName = "tzttoolbarmenu2userstock";
			break;
		case 1000:
			strFileName = "tzttoobarmenu2ninecell";
			break;
		case 1150:
		case 1151:
		case 1152:
		case 1153:
		case 1154:
		case 1155:
		case 1634:
		case 1635:
		case 1636:
			strFileName = "tzttoolbarmenu2kuaidi";
			break;
		case 1599:
			strFileName = "tzttoolbarmenu2kline";
			break;
		default:
			break;
		}
		// The key is replaced by its configured value. If that value is empty, no cells are built
		// and m_sPopMenu stays "".
		strFileName = Rc.getMapValue().get(strFileName, 7);
		if(!Pub.IsStringEmpty(strFileName))
		{
			String[][] moreMenuArray = Pub.SplitStr2Array(strFileName);
			initMenuView(moreMenuArray);
			m_sPopMenu = strFileName;
		}
	}
	
	/**
	 * Returns the raw menu string the grid was built from, or "" when none was found.
	 */
	public String getPopMenu(){
		return m_sPopMenu;
	}
}
