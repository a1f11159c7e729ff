/*
 * Stock quote entry page that manages a row of tab buttons, each tagged with a page type.
 * AddTopBar builds the tabs from label and page-type pairs and highlights the one matching the
 * given current type. A tab click parses the tag, moves the highlight and either loads that page
 * through dealAfterGetData or sends the user to login first. The active type is in
 * m_nCurrViewType, which getPageType also reports.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.Button;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.CanvasInterface;
import com.galnonia.ssnews.android.simple.base.FormBase;
import com.galnonia.ssnews.android.simple.base.LayoutBase;

/**
 * @brief 股市行情入口
 */
public class HqBarLayout extends LayoutBase {
	public String mLocalStockCode;
	public byte mLocalStockType;

	LinearLayout m_LayoutHqBar;


	public View m_vMainView;

	public CRect m_pTopQuoteRect;
	public CRect m_pMainRect;
	public CRect m_pHqBarRect;

	WebLayout web = null;

	int nTopQuoteHeight;

	/**
	 * @brief 构造函数
	 * @param parent Activity对象
	 * @param pView View对象
	 * @param nStyle 页面
	 * @param pBodyRect 页面显示矩阵
	 */
	public HqBarLayout(Activity parent, View pView, int nStyle, CRect pBodyRect) {
		super(parent, pView, pBodyRect, nStyle, true);
		pageInfo.m_nPageType = nStyle;
		// The top quote area is three text rows high, and each row is the font height plus padding
		// above and below.
		int FontHeight = FormBase.getFontHeight() + m_nBorderPadding * 2;
		nTopQuoteHeight = FontHeight * 3;
		// A positive configured menu action overrides the default tab; zero or negative values
		// leave m_nCurrViewType unchanged.
		int defPageType = Pub.parseInt(Pub.GetParam("PARAM_HQMENUACTION", true));
		if (defPageType > 0) {
			m_nCurrViewType = defPageType ;
		}
	}

	public int m_nCurrViewType; // 当前按钮类型

	/**
	 * @brief 鼠标或键盘按下事件
	 * @param v 相应按下事件的View视图
	 */
	public View.OnClickListener btnOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				int nAction = Pub.parseInt(v.getTag().toString());

				// 先设置新按钮为选中状态，再把原按钮设为非选中
				v.setBackgroundResource(Pub.getDrawabelID(getContext(),
						"tzt_tabselected"));


				// Tabs are tagged with autoboxed Integers, so findViewWithTag matches the previous
				// tab through Integer.equals on m_nCurrViewType.
				if (m_nCurrViewType != nAction) {

					View currView = findViewWithTag(m_nCurrViewType);
					if (currView != null) {
						
						currView.setBackgroundResource(Pub.getDrawabelID(
								getContext(), "tzt_tabdefult"));
					}
					// The page loads directly if the password check has passed or the action needs
					// no login. With no mobile code stored it opens page 2001; otherwise it starts
					// AutoLogin and refreshes the title.
					if(Rc.isPWChecked||Rc.getActionWithoutLogin(nAction)){
						dealAfterGetData(new Req(nAction, 0,null));	
					}else if(Pub.IsStringEmpty(Rc.MOBILECODE)){
						ChangePage(2001, false);
					}else{
						record.AutoLogin(HqBarLayout.this);
						record.setTitle(m_pView, record.getViewGroup(m_pView)
								.StockNameCode(), "", "", HqBarLayout.this);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public int getCurrViewType(){
		return m_nCurrViewType;
	}
	
	
	
	
	public CanvasInterface getCanvasInterface() {
		return null;
	}

	@Override
	public int getPageType() {
		return m_nCurrViewType;
	}

	
	/**
	 * @brief 是否含有龙虎榜
	 */
	public boolean IsHaveLongHu() {
		// True only for QuanShangID in the half-open range 1000 to 1099.
		return  (Rc.cfg.QuanShangID>=1000 && Rc.cfg.QuanShangID<1100);
	}

	public boolean IsShowDapanStockType() {
		return record.IsIndexStockType();
	}

	public boolean IsShowDapanStockOtherType() {
		return record.IsIndexStockTypeOther();
	}

	/**
	 * @brief 是否为沪深或港股类型
	 */
	public boolean IsHushenStockType() {
		return (record.IsHuShenStockType() || record.IsHKStockType());
	}


	void setBtnSelect(android.widget.Button button) {
		button.setFocusableInTouchMode(true);
		button.requestFocus();
	}

	void setBtnUnSelect(android.widget.Button button) {
		button.setFocusableInTouchMode(false);
	}

	// 添加一行按钮
	public void AddTopBar(String[][] pAyButton, LinearLayout parentView,
			int GetCurrViewType) {
		if (pAyButton == null)
			return;
		if ((pAyButton.length <= 0))
			return;
		if (parentView == null)
			return;


		for (int i = 0; i < pAyButton.length; i++) {
			String[] pData = pAyButton[i];
			if (pData == null)
				continue;
			if (pData.length < 2)
				continue;

			int nPageType = Pub.parseInt(pData[1]);

			LinearLayout.LayoutParams lp;


			lp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lp.weight = 1;
			if (i > 0) {
				lp.leftMargin = m_nBorderPadding;
			}
			
			android.widget.Button button = newButton(pData[0], LayoutParams.WRAP_CONTENT, 0);
			button.setLayoutParams(lp);
			button.setTag(nPageType);
			button.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
			button.setTextColor(getResources().getColor(Pub.getDrawabelID(getContext(), "tzt_white")));
			button.setOnClickListener(btnOnClickListener);

			Paint paintHead = new Paint();
			paintHead.setTextSize(record.m_nMainFont);
			// The label shrinks by 2 when its width at the main font size exceeds the button's
			// current width.
			if (paintHead.measureText(pData[0]) > button.getWidth()) {
				button.setTextSize(record.m_nMainFont - 2);
			}
			if (GetCurrViewType == nPageType) {
				button.setBackgroundResource(Pub.getDrawabelID(
						getContext(), "tzt_tabselected"));
			} else {
				button.setBackgroundResource(Pub.getDrawabelID(
						getContext(), "tzt_tabdefult"));
			}

			parentView.addView(button);
		}

	}

	@Override
	public void onbtnClicked(Button hs) {
		switch (hs.m_nAcrion) {
		case 1108:// 刷新
			createReq(false);
			break;
		default:
			super.onbtnClicked(hs);
			break;
		}
	}

}
