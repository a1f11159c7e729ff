/*
 * Drives a margin-trading order screen: the page type given at construction fixes a direction
 * code, a title, a toolbar and the money-row labels, and onInit builds the code, account, price
 * and quantity inputs above a quote block with five bid and ask levels. Typing a six-character
 * code, or picking one from a position list, sends a background query (428 or 429). Its reply
 * fills the quote tables, the account grid and the maximum quantity, and then triggers a balance
 * query for the money row. Toolbar button 4001 or 4002 validates the inputs and opens a
 * confirmation dialog; accepting it sets m_bDataPrepared, so the next createReq sends action 400
 * instead of the query. setData builds each outgoing packet by action code, and getData routes
 * each reply to its parser before refreshing the screen.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.app.TradeInterface;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.MyDialog;
import com.galnonia.ssnews.android.simple.base.tztEditText;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;

/**
 * @see 融资融券普通买入/卖出
 *
 */
public class TztTradeRZRQNormalBuyOrSell extends LayoutBase implements TradeInterface {

	/**
	 * Row holding the code input, the optional picker button and the name label; onInit adds it
	 * first, above the account row.
	 */
	protected LinearLayout mStockCodeLayout;
	private LinearLayout mAccountLayout;
	/**
	 * Tapping opens the account picker (dialog action 936). pClkListener finds this view by its
	 * id, which onInit sets to the view's own hashCode.
	 */
	private TextView mAccountTextView;
	/**
	 * Tapping moves m_nSelectIndex1 to the next account, wrapping to 0 after the last one.
	 */
	private TextView mAccountAddImgView;
	private LinearLayout mPriceLayout;
	private TextView mPriceTextView;
	private tztEditText mPriceEditText;
	private TextView mPriceDelImgView;
	private TextView mPriceAddImgView;
	private LinearLayout mCountLayout;
	private TextView mCountTextView;
	private tztEditText mCountEditText;
	private TextView mCountDelImgView;
	private TextView mCountAddImgView;
	/**
	 * Shows n_sMaxCount after each refresh; tapping copies its text into the quantity field
	 * through SetVolumeByTextViewClick.
	 */
	private TextView mCountCanTextView;
	private LinearLayout mMoneyAndBuyLayout;
	private TextView mMoneyTextView;
	/**
	 * Shows m_sStrMoneyTextValue, the amount taken from the balance reply for the current
	 * direction.
	 */
	private TextView mMoneyTextValue;
	private TextView mMoneyBuyTextView;
	private TextView mMoneyBuyTextValue;
	private LinearLayout mCountAll5Layout;
	private TextView mCountAll5NewTextView;
	private TextView mCountAll5NewTextValue;
	private TextView mCountAll5CountTextView;
	private TextView mCountAll5CountTextValue;
	private LinearLayout mZhangDieLayout;
	private TextView mZhangDieZhangTextView;
	private TextView mZhangDieZhangTextValue;
	private TextView mZhangDieDieTextView;
	private TextView mZhangDieDieTextValue;
	private LinearLayout mBuySell1Layout;
	private TextView mBuySell1Sell1TextView;
	private TextView mBuySell1Sell1TextValue;
	private TextView mBuySell1Sell1TextCount;
	private TextView mBuySell1Buy1TextView;
	private TextView mBuySell1Buy1TextValue;
	private TextView mBuySell1Buy1TextCount;
	private LinearLayout mBuySell2Layout;
	private TextView mBuySell2Sell2TextView;
	private TextView mBuySell2Sell2TextValue;
	private TextView mBuySell2Sell2TextCount;
	private TextView mBuySell2Buy2TextView;
	private TextView mBuySell2Buy2TextValue;
	private TextView mBuySell2Buy2TextCount;
	private LinearLayout mBuySell3Layout;
	private TextView mBuySell3Sell3TextView;
	private TextView mBuySell3Sell3TextValue;
	private TextView mBuySell3Sell3TextCount;
	private TextView mBuySell3Buy3TextView;
	private TextView mBuySell3Buy3TextValue;
	private TextView mBuySell3Buy3TextCount;
	private LinearLayout mBuySell4Layout;
	private TextView mBuySell4Sell4TextView;
	private TextView mBuySell4Sell4TextValue;
	private TextView mBuySell4Sell4TextCount;
	private TextView mBuySell4Buy4TextView;
	private TextView mBuySell4Buy4TextValue;
	private TextView mBuySell4Buy4TextCount;
	private LinearLayout mBuySell5Layout;
	private TextView mBuySell5Sell5TextView;
	private TextView mBuySell5Sell5TextValue;
	private TextView mBuySell5Sell5TextCount;
	private TextView mBuySell5Buy5TextView;
	private TextView mBuySell5Buy5TextValue;
	private TextView mBuySell5Buy5TextCount;
	private Button   mConfimBackBtn;
	private Button   mConfimOkBtn;
	private LinearLayout mConfimBackLayout;
	private TextView mTextTitle;
	/**
	 * Label and value texts for the money row. setLableValue writes all four into their views when
	 * called without a request, and clears them when isInit is true.
	 */
	private String m_sStrMoneyText = "";
	private String m_sStrMoneyTextValue = "";
	private String m_sStrMoneyBuyText = "";
	private String m_sStrMoneyBuyTextValue = "";
	/**
	 * Set from the BankVolume or BankLsh field of a maximum-quantity reply, and reset to empty by
	 * InitStockCanvas.
	 */
	protected String m_sSumMoney;
	
	/**
	 * 买入=1, 卖出=2
	 */
	protected int   m_nDirection = 0;

	/**
	 * 股东账号列表
	 */
	protected String[][] m_aAccountList;

	/**
	 * Second account grid, read only by setTransfercollateralAction, for page type 1989 or counter
	 * type 0.
	 */
	protected String[][] m_aGPAccountList;

	/**
	 * Shared click handler for the account, price and quantity controls. It tells views apart by
	 * comparing v.hashCode() with getId(), which matches because onInit sets each view's id to its
	 * own hashCode. Every click is ignored while m_bHaveSending is set, so account, price and
	 * quantity can't be changed during a request.
	 */
	private View.OnClickListener pClkListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == null || m_bHaveSending)
				return;
			int viewId = v.hashCode();
			if (viewId == mAccountTextView.getId()) {
				if (m_aAccountList != null) {
					// The picker lists column 0 of each account row. The index the user picks
					// comes back as nKeyCode in DealDialogAction case 936.
					String[] pArray = new String[m_aAccountList.length];
					for (int i = 0; i < m_aAccountList.length; i++)
						pArray[i] = m_aAccountList[i][0];
					new MyDialog(Rc.m_pActivity, m_pLayoutBase,
							936, "选择账号", pArray);
					resetDialog();
				} else {
					startDialog(941, "", "无股东帐户!", 3);
				}
			} else if (viewId == mAccountAddImgView.getId()) {
				if (m_aAccountList != null) {
					// Cycling wraps: with three accounts the index goes 0, 1, 2, then back to 0.
					m_nSelectIndex1++;
					if (m_nSelectIndex1 >= m_aAccountList.length)
						m_nSelectIndex1 = 0;
					setCurAccount(m_nSelectIndex1);
				}
			} else if (viewId == mPriceAddImgView.getId()) {
				doUpPrice();
			} else if (viewId == mPriceDelImgView.getId()) {
				doDownPrice();
			} else if (viewId == mCountDelImgView.getId()) {
				doDownCount();
			} else if (viewId == mCountAddImgView.getId()) {
				doUpCount();
			} else if(mConfimOkBtn != null && (viewId == mConfimOkBtn.getId())) {
				if (m_bHaveSending) {
				} else {
				}
			} else if(mConfimOkBtn != null && (viewId == mConfimBackBtn.getId())) {
				if (m_bHaveSending) {
				} else {
				}
			}
		}
	};
	
	/**
	 * Columns of d.m_pDwRect holding the code and the name. The defaults 0 and 1 hold until
	 * getRZRQ_InquireDealEXAction reads them from a list reply, which stores -1 when the reply
	 * lacks them.
	 */
	protected int m_nStockNameIndex = 1;
	protected int m_nStockCodeIndex = 0;
	protected int m_nAmountIndex    = 0;
	
	/**
	 * Code of the last quote reply that carried the buysell field. GoToTradeInfo refuses to build
	 * an order unless the typed code equals it.
	 */
	protected String m_SuccStockCode;
	/**
	 * Code of the previous quote reply. getQueryBuyMaxNum replaces the entry price with the live
	 * price only when a reply's code differs from this one.
	 */
	protected String m_NowStockCode;
	/**
	 * Raw '|'-separated quote string from the buysell field. Once it is non-null,
	 * doDealAfterGetData copies every quote and input value into the views; ClearTradeData leaves
	 * it set.
	 */
	protected String m_sVol;
	protected String m_sStockCurPrice;
	protected String m_sStockCurCount;
	protected String m_sYesStockPrice;
	/**
	 * Quote table of seven rows by six columns. Row 0 holds latest price, change and current
	 * volume; row 1 holds limit-up, limit-down and total volume. Rows 2 to 6 hold bid and ask
	 * levels 1 to 5 as label, bid price, bid volume, label, ask price, ask volume. Color gives the
	 * text colour of each cell at the same position.
	 */
	protected String[][] PriceVol;
	protected int[][] Color;

	/**
	 * Order fields. GoToTradeInfo fills them from the inputs and setEntrustStock writes them into
	 * the action 400 packet; m_sStockCode is also the code sent in the quote query.
	 */
	protected String m_sStockCode;
	protected String m_sStockName;
	protected String m_sPrice;
	protected String m_sVolume;
	/**
	 * Set only by getQuerySurplusSecuritie.
	 */
	protected String m_sMaxCanBackValue;
	protected String m_sTouPiaoPrice = "";
	/**
	 * Sent as NeedCheck in every maximum-quantity query; no code in this class changes it from
	 * "0".
	 */
	protected String needCheck = "0";
	/**
	 * Set to true by pStockCode for page types 4025 and 4026.
	 */
	protected boolean m_bShowDialog = false;

	public TztTradeRZRQNormalBuyOrSell(Activity pActivity, View pView, int nPageType, CRect pBodyRect) {
		super(pActivity, pView, pBodyRect, nPageType, true);
		setGravity(Gravity.LEFT);
		d.m_nPageType = nPageType;
		// Page types 4001 to 4006 map to directions 1 to 6, and 4022 and 4023 take directions 1
		// and 2. Any other page type leaves the direction at 0. The direction later chooses the
		// money-row labels and balance query in setLableValue, and the B or S side and CREDITTYPE
		// in the outgoing packets.
		if (d.m_nPageType == 4001
				|| d.m_nPageType == 4022)
			m_nDirection = 1;
		else if (d.m_nPageType == 4002
				|| d.m_nPageType == 4023)
			m_nDirection = 2;
		else if (d.m_nPageType == 4003)
			m_nDirection = 3;
		else if (d.m_nPageType == 4004)
			m_nDirection = 4;
		else if (d.m_nPageType == 4005)
			m_nDirection = 5;
		else if (d.m_nPageType == 4006)
			m_nDirection = 6;
		
		// setTitle comes after the assignment of d.m_nPageType above because it picks the title
		// from it.
		setTitle();
	}
	
	/**
	 * Sends a foreground request with retry off; pStockCode uses it to fetch a position or target
	 * list for the picker.
	 */
	private void gotoAction(int action, int viewPos) {
		Req req = new Req(action, 1, this, viewPos);
		req.IsRetry = false;
		req.IsBg = false;
		req.sendData();
	}

	/**
	 * 股票代码ImageView事件
	 */
	protected View.OnClickListener pStockCode = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Chooses which list to fetch. The default is 403 at view position 1, with 415 for
			// page 4003 and 416 for page 4004. For 4026 the choice follows m_nSelectIndex2: 0
			// gives 117 at position 0, and any other value gives 403 at position 1. The reply
			// comes back through getData; for 403, 415 and 416, doDealAfterGetData then opens the
			// picker.
			int nViewPos = 1;
			int nAction = 403;
			switch (d.m_nPageType) {
			case 4003:
				nAction = 415;
				break;
			case 4004:
				nAction = 416;
				break;
			case 4026:
				if (m_nSelectIndex2 == 0)
					nAction = 117;
				else
					nAction = 403;
				nViewPos = m_nSelectIndex2 == 0 ? 0 : 1;
				m_bShowDialog = true;
				break;
			case 4025:
				nAction = 408;
				m_bShowDialog = true;
				break;
			default:
				break;
			}
			gotoAction(nAction, nViewPos);
		}
	};
	
	/**
	 * Rebuilds the whole form. It removes all child views first, so running it again, as createReq
	 * does while mAccountLayout is still null, starts from an empty layout. Rows are built first
	 * and added in a fixed order at the end. Every clickable view gets its own hashCode as its id,
	 * so that pClkListener can compare against getId().
	 */
	@Override
	public void onInit() {
		this.removeAllViews();
		// When Rc.cfg.IsPhone is false, a top text view shows d.m_sTitle; on phones no title view
		// is added here.
		if (!Rc.cfg.IsPhone) {	
			mTextTitle = newTopTextView(d.m_sTitle);
			this.addView(mTextTitle);
		}
		
		mAccountLayout = newMultyLinearLayout(
				Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"),
				1);
		mAccountLayout.setId(mAccountLayout.hashCode());
		mAccountTextView = newTextView("点击选择帐号",
				Pub.getDrawabelID(getContext(), "tzt_querystock_srk"), 
				record.m_nMainFont,
				record.Dip2Pix(190), 8);
		mAccountTextView.setOnClickListener(pClkListener);
		mAccountTextView.setId(mAccountTextView.hashCode());
		mAccountTextView.setHint("点击选择帐号");
		mAccountAddImgView = new TextView(Rc.m_pActivity);
		mAccountAddImgView.setId(mAccountAddImgView.hashCode());
		// lParams is shared by the account arrow, the price and quantity plus buttons and the code
		// picker button, so a margin change here moves all of them.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lParams.setMargins(m_nBorderPadding, 0, m_nBorderPadding, 0);
		mAccountAddImgView.setLayoutParams(lParams);
		if (Rc.cfg.QuanShangID == 1600) {
			mAccountAddImgView.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_arrowup"));
		} else {
			mAccountAddImgView.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_arrowup1"));
		}
		mAccountAddImgView.setText("切换");
		mAccountAddImgView.setOnClickListener(pClkListener);
		mAccountLayout.addView(mAccountTextView);
		mAccountLayout.addView(mAccountAddImgView);
		
		mStockCodeLayout = newMultyLinearLayout(
				Pub.getDrawabelID(getContext(), "tzt_tablegroupcellheader"),
				1);
		mStockCodeLayout.setId(mStockCodeLayout.hashCode());
		mStockCodeEditText = newEditText("股票代码",record.Dip2Pix(190), LinearLayout.LayoutParams.WRAP_CONTENT);
		mStockCodeEditText.setId(mStockCodeEditText.hashCode());
		mStockCodeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		// At most six characters can be typed; the watcher from SetTextChanged starts a query once
		// the sixth arrives.
		mStockCodeEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		SetTextChanged(mStockCodeEditText);
		mStockCodeLayout.addView(mStockCodeEditText);
		// Under counter type 0 the code row depends on the page. Sell pages 4002 and 4006 hide the
		// edit text behind a tappable "点击选择持仓股票" text, while pages 4003 and 4004 keep the edit
		// text; both groups get an extra button that runs pStockCode. Every other page type, and
		// any other counter type, leaves only the edit text.
		switch (Rc.cfg.m_nGuiTaiType) {
		case 0:
			if (d.m_nPageType == 4002
					|| d.m_nPageType == 4006) {
				mStockCodeEditText.setVisibility(View.GONE);
				mStockCodetxt = newTextView("点击选择持仓股票",
						Pub.getDrawabelID(getContext(), "tzt_querystock_srk"), 
						record.m_nMainFont,
						record.Dip2Pix(190), 8);
				mStockCodetxt.setHint("点击选择持仓股票");
				mStockCodetxt.setOnClickListener(pStockCode);
				mStockCodeLayout.addView(mStockCodetxt);
			} else if (d.m_nPageType == 4003
					|| d.m_nPageType == 4004) {
			} else {
				// Breaking here leaves out the picker button for every page type other than 4002,
				// 4003, 4004 and 4006.
				break;
			}
			mStockCodeAddImgView = new TextView(
					Rc.m_pActivity);
			mStockCodeAddImgView.setId(mStockCodeAddImgView.hashCode());
			mStockCodeAddImgView.setLayoutParams(lParams);
			mStockCodeAddImgView.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_arrowup1"));
			// The button reads "选股" on pages 4003 and 4004 and "持仓" on 4002 and 4006.
			mStockCodeAddImgView.setText(d.m_nPageType == 4003 || d.m_nPageType == 4004 ? "选股" : "持仓");
			mStockCodeAddImgView.setOnClickListener(pStockCode);
			mStockCodeLayout.addView(mStockCodeAddImgView);
			break;
		default:
			break;
		}

		mStockCodeTextView = new TextView(Rc.m_pActivity);
		mStockCodeTextView.setId(mStockCodeTextView.hashCode());
		mStockCodeTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mStockCodeTextView.setTextSize(record.m_nHqFont);
		mStockCodeLayout.addView(mStockCodeTextView);

		mPriceLayout = newMultyLinearLayout(
				Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"),
				0);
		mPriceLayout.setId(mPriceLayout.hashCode());
		mPriceTextView = newTextView("价格", -1, record.m_nHqFont,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		mPriceTextView.setId(mPriceTextView.hashCode());
		mPriceDelImgView = new TextView(Rc.m_pActivity);
		mPriceDelImgView.setId(mPriceDelImgView.hashCode());
		LinearLayout.LayoutParams lParams2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lParams2.setMargins(m_nBorderPadding, 0, m_nBorderPadding, 0);
		mPriceDelImgView.setLayoutParams(lParams2);
		if (Rc.cfg.QuanShangID == 1600) {
			mPriceDelImgView.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_arrowdown"));
		} else {
			mPriceDelImgView.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_arrowdown1"));
		}
		mPriceDelImgView.setText("－");
		mPriceDelImgView.setOnClickListener(pClkListener);
		mPriceEditText = newEditText("委托价格", 
				record.Dip2Pix(115), LinearLayout.LayoutParams.WRAP_CONTENT);
		mPriceEditText.setId(mPriceEditText.hashCode());
		// Decimal input for the price; the minus and plus views step it by one tick through
		// doDownPrice and doUpPrice.
		mPriceEditText.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
		mPriceAddImgView = new TextView(Rc.m_pActivity);
		mPriceAddImgView.setId(mPriceAddImgView.hashCode());
		mPriceAddImgView.setLayoutParams(lParams);
		if (Rc.cfg.QuanShangID == 1600) {
			mPriceAddImgView.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_arrowup"));
		} else {
			mPriceAddImgView.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_arrowup1"));
		}
		mPriceAddImgView.setText("＋");
		mPriceAddImgView.setOnClickListener(pClkListener);
		mPriceLayout.addView(mPriceTextView);
		mPriceLayout.addView(mPriceDelImgView);
		mPriceLayout.addView(mPriceEditText);
		mPriceLayout.addView(mPriceAddImgView);

		// Both branches pick the same background; only the second argument differs, 2 on phones
		// and 0 otherwise.
		mCountLayout = newMultyLinearLayout(
				Rc.cfg.IsPhone ? 
						Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter")
						: Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"),
				Rc.cfg.IsPhone ? 2 : 0);
		mCountLayout.setId(mCountLayout.hashCode());
		mCountTextView = newTextView("数量", -1, record.m_nHqFont,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		mCountTextView.setId(mCountTextView.hashCode());
		mCountDelImgView = new TextView(Rc.m_pActivity);
		mCountDelImgView.setId(mCountDelImgView.hashCode());
		mCountDelImgView.setLayoutParams(lParams2);
		if (Rc.cfg.QuanShangID == 1600) {
			mCountDelImgView.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_arrowdown"));
		} else {
			mCountDelImgView.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_arrowdown1"));
		}
		mCountDelImgView.setText("－");
		mCountDelImgView.setOnClickListener(pClkListener);
		mCountEditText = newEditText("委托数量", 
				record.Dip2Pix(115), LinearLayout.LayoutParams.WRAP_CONTENT);
		mCountEditText.setId(mCountEditText.hashCode());
		mCountEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		mCountAddImgView = new TextView(Rc.m_pActivity);
		mCountAddImgView.setId(mCountAddImgView.hashCode());
		mCountAddImgView.setLayoutParams(lParams);
		if (Rc.cfg.QuanShangID == 1600) {
			mCountAddImgView.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_arrowup"));
		} else {
			mCountAddImgView.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_arrowup1"));
		}
		mCountAddImgView.setText("＋");
		mCountAddImgView.setOnClickListener(pClkListener);
		mCountCanTextView = new TextView(Rc.m_pActivity);
		mCountCanTextView.setId(mCountCanTextView.hashCode());
		mCountCanTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mCountCanTextView.setTextSize(record.m_nHqFont);
		// Tapping the maximum-quantity label copies it into the quantity field.
		SetVolumeByTextViewClick(mCountCanTextView);
		mCountLayout.addView(mCountTextView);
		mCountLayout.addView(mCountDelImgView);
		mCountLayout.addView(mCountEditText);
		mCountLayout.addView(mCountAddImgView);
		mCountLayout.addView(mCountCanTextView);
		
		mMoneyAndBuyLayout = new LinearLayout(Rc.m_pActivity);
		mMoneyAndBuyLayout.setId(mMoneyAndBuyLayout.hashCode());
		mMoneyAndBuyLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mMoneyAndBuyLayout.setOrientation(LinearLayout.HORIZONTAL);
		mMoneyAndBuyLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		mMoneyAndBuyLayout.setPadding(m_nBorderPadding, 0, 0, m_nBorderPadding);
		mMoneyTextView = new TextView(Rc.m_pActivity);
		mMoneyTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mMoneyTextView.setTextSize(record.m_nHqFont);
		// The money label chosen here is replaced by setLableValue(false, true) at the end of
		// onInit, which picks it from m_nDirection instead.
		String textMoneyValue = "资金";
		if (d.m_nPageType == 4001
				|| d.m_nPageType == 4002
				|| d.m_nPageType == 4003
				|| d.m_nPageType == 4006) {
			textMoneyValue = "资金";
		} else if (d.m_nPageType == 4004) {
			textMoneyValue = "专户";
		} else if (d.m_nPageType == 4005) {
			textMoneyValue = "应补";
		}
		mMoneyTextView.setText(textMoneyValue);
		mMoneyTextValue = new TextView(Rc.m_pActivity);
		mMoneyTextValue.setId(mMoneyTextValue.hashCode());
		LinearLayout.LayoutParams lParamsMoney = new LinearLayout.LayoutParams(
				record.Dip2Pix(100), 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lParamsMoney.setMargins(m_nBorderPadding * 2, 0, 0, 0);
		mMoneyTextValue.setLayoutParams(lParamsMoney);
		mMoneyTextValue.setTextSize(record.m_nHqFont);
		mMoneyBuyTextView = new TextView(Rc.m_pActivity);
		mMoneyBuyTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mMoneyBuyTextView.setTextSize(record.m_nHqFont);
		// Like the money label, this one is replaced by setLableValue at the end of onInit.
		String textBuyValue = "约买";
		if (d.m_nPageType == 4001
				|| d.m_nPageType == 4003
				|| d.m_nPageType == 4005) {
			textBuyValue = "约买";
		} else if (d.m_nPageType == 4002
				|| d.m_nPageType == 4004
				|| d.m_nPageType == 4006) {
			textBuyValue = "可卖";
		}
		mMoneyBuyTextView.setText(textBuyValue);
		mMoneyBuyTextValue = new TextView(Rc.m_pActivity);
		mMoneyBuyTextValue.setId(mMoneyBuyTextValue.hashCode());
		mMoneyBuyTextValue.setLayoutParams(lParamsMoney);
		mMoneyBuyTextValue.setTextSize(record.m_nHqFont);
		mMoneyAndBuyLayout.addView(mMoneyTextView);
		mMoneyAndBuyLayout.addView(mMoneyTextValue);
		mMoneyAndBuyLayout.addView(mMoneyBuyTextView);
		mMoneyAndBuyLayout.addView(mMoneyBuyTextValue);
		
		mCountAll5Layout = new LinearLayout(Rc.m_pActivity);
		mCountAll5Layout.setId(mCountAll5Layout.hashCode());
		mCountAll5Layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mCountAll5Layout.setOrientation(LinearLayout.HORIZONTAL);
		mCountAll5Layout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		mCountAll5Layout.setPadding(m_nBorderPadding, 0, 0, m_nBorderPadding);
		mCountAll5NewTextView = new TextView(Rc.m_pActivity);
		mCountAll5NewTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mCountAll5NewTextView.setTextSize(record.m_nHqFont);
		mCountAll5NewTextView.setText("最新");
		mCountAll5NewTextValue = new TextView(Rc.m_pActivity);
		mCountAll5NewTextValue.setId(mCountAll5NewTextValue.hashCode());
		mCountAll5NewTextValue.setLayoutParams(lParamsMoney);
		mCountAll5NewTextValue.setTextSize(record.m_nHqFont);
		// The latest price, the limit-up price and every bid and ask price copy themselves into
		// the price field when tapped, through SetPriceByTextViewClick.
		SetPriceByTextViewClick(mCountAll5NewTextValue);
		mCountAll5CountTextView = new TextView(Rc.m_pActivity);
		mCountAll5CountTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mCountAll5CountTextView.setTextSize(record.m_nHqFont);
		mCountAll5CountTextView.setText("总量");
		mCountAll5CountTextValue = new TextView(Rc.m_pActivity);
		mCountAll5CountTextValue.setId(mCountAll5CountTextValue.hashCode());
		mCountAll5CountTextValue.setLayoutParams(lParamsMoney);
		mCountAll5CountTextValue.setTextSize(record.m_nHqFont);
		mCountAll5Layout.addView(mCountAll5NewTextView);
		mCountAll5Layout.addView(mCountAll5NewTextValue);
		mCountAll5Layout.addView(mCountAll5CountTextView);
		mCountAll5Layout.addView(mCountAll5CountTextValue);
		
		mZhangDieLayout = new LinearLayout(Rc.m_pActivity);
		mZhangDieLayout.setId(mZhangDieLayout.hashCode());
		mZhangDieLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mZhangDieLayout.setOrientation(LinearLayout.HORIZONTAL);
		mZhangDieLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		mZhangDieLayout.setPadding(m_nBorderPadding, 0, 0, m_nBorderPadding);
		mZhangDieZhangTextView = new TextView(Rc.m_pActivity);
		mZhangDieZhangTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mZhangDieZhangTextView.setTextSize(record.m_nHqFont);
		mZhangDieZhangTextView.setText("涨停");
		mZhangDieZhangTextValue = new TextView(Rc.m_pActivity);
		mZhangDieZhangTextValue.setId(mZhangDieZhangTextValue.hashCode());
		mZhangDieZhangTextValue.setLayoutParams(lParamsMoney);
		mZhangDieZhangTextValue.setTextSize(record.m_nHqFont);
		SetPriceByTextViewClick(mZhangDieZhangTextValue);
		mZhangDieDieTextView = new TextView(Rc.m_pActivity);
		mZhangDieDieTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mZhangDieDieTextView.setTextSize(record.m_nHqFont);
		mZhangDieDieTextView.setText("跌停");
		mZhangDieDieTextValue = new TextView(Rc.m_pActivity);
		mZhangDieDieTextValue.setId(mZhangDieDieTextValue.hashCode());
		mZhangDieDieTextValue.setLayoutParams(lParamsMoney);
		mZhangDieDieTextValue.setTextSize(record.m_nHqFont);
		mZhangDieLayout.addView(mZhangDieZhangTextView);
		mZhangDieLayout.addView(mZhangDieZhangTextValue);
		mZhangDieLayout.addView(mZhangDieDieTextView);
		mZhangDieLayout.addView(mZhangDieDieTextValue);
		
		mBuySell1Layout = new LinearLayout(Rc.m_pActivity);
		mBuySell1Layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mBuySell1Layout.setOrientation(LinearLayout.HORIZONTAL);
		mBuySell1Layout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		mBuySell1Layout.setPadding(m_nBorderPadding, 0, 0, m_nBorderPadding);
		mBuySell1Sell1TextView = new TextView(Rc.m_pActivity);
		mBuySell1Sell1TextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mBuySell1Sell1TextView.setTextSize(record.m_nHqFont);
		mBuySell1Sell1TextView.setText("卖一");
		mBuySell1Sell1TextValue = new TextView(Rc.m_pActivity);
		// The price and volume cells of all five level rows share these two parameter objects, 55
		// and 40 dip wide.
		LinearLayout.LayoutParams lParamsBuySellValue = new LinearLayout.LayoutParams(
				record.Dip2Pix(55), 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lParamsBuySellValue.setMargins(m_nBorderPadding * 2, 0, 0, 0);
		mBuySell1Sell1TextValue.setLayoutParams(lParamsBuySellValue);
		mBuySell1Sell1TextValue.setSingleLine();
		mBuySell1Sell1TextValue.setTextSize(record.m_nHqFont);
		SetPriceByTextViewClick(mBuySell1Sell1TextValue);
		mBuySell1Sell1TextCount = new TextView(Rc.m_pActivity);
		LinearLayout.LayoutParams lParamsBuySellCount = new LinearLayout.LayoutParams(
				record.Dip2Pix(40), 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lParamsBuySellCount.setMargins(m_nBorderPadding, 0, 0, 0);
		mBuySell1Sell1TextCount.setLayoutParams(lParamsBuySellCount);
		mBuySell1Sell1TextCount.setTextSize(record.m_nHqFont);
		mBuySell1Buy1TextView = new TextView(Rc.m_pActivity);
		mBuySell1Buy1TextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mBuySell1Buy1TextView.setTextSize(record.m_nHqFont);
		mBuySell1Buy1TextView.setText("买一");
		mBuySell1Buy1TextValue = new TextView(Rc.m_pActivity);
		mBuySell1Buy1TextValue.setLayoutParams(lParamsBuySellValue);
		mBuySell1Buy1TextValue.setSingleLine();
		mBuySell1Buy1TextValue.setTextSize(record.m_nHqFont);
		SetPriceByTextViewClick(mBuySell1Buy1TextValue);
		mBuySell1Buy1TextCount = new TextView(Rc.m_pActivity);
		mBuySell1Buy1TextCount.setLayoutParams(lParamsBuySellCount);
		mBuySell1Buy1TextCount.setTextSize(record.m_nHqFont);
		mBuySell1Layout.addView(mBuySell1Sell1TextView);
		mBuySell1Layout.addView(mBuySell1Sell1TextValue);
		mBuySell1Layout.addView(mBuySell1Sell1TextCount);		
		mBuySell1Layout.addView(mBuySell1Buy1TextView);
		mBuySell1Layout.addView(mBuySell1Buy1TextValue);
		mBuySell1Layout.addView(mBuySell1Buy1TextCount);
		
		mBuySell2Layout = new LinearLayout(Rc.m_pActivity);
		mBuySell2Layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mBuySell2Layout.setOrientation(LinearLayout.HORIZONTAL);
		mBuySell2Layout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		mBuySell2Layout.setPadding(m_nBorderPadding, 0, 0, m_nBorderPadding);
		mBuySell2Sell2TextView = new TextView(Rc.m_pActivity);
		mBuySell2Sell2TextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mBuySell2Sell2TextView.setTextSize(record.m_nHqFont);
		mBuySell2Sell2TextView.setText("卖二");
		mBuySell2Sell2TextValue = new TextView(Rc.m_pActivity);
		mBuySell2Sell2TextValue.setLayoutParams(lParamsBuySellValue);
		mBuySell2Sell2TextValue.setSingleLine();
		mBuySell2Sell2TextValue.setTextSize(record.m_nHqFont);
		SetPriceByTextViewClick(mBuySell2Sell2TextValue);
		mBuySell2Sell2TextCount = new TextView(Rc.m_pActivity);
		mBuySell2Sell2TextCount.setLayoutParams(lParamsBuySellCount);
		mBuySell2Sell2TextCount.setTextSize(record.m_nHqFont);
		mBuySell2Buy2TextView = new TextView(Rc.m_pActivity);
		mBuySell2Buy2TextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mBuySell2Buy2TextView.setTextSize(record.m_nHqFont);
		mBuySell2Buy2TextView.setText("买二");
		mBuySell2Buy2TextValue = new TextView(Rc.m_pActivity);
		mBuySell2Buy2TextValue.setLayoutParams(lParamsBuySellValue);
		mBuySell2Buy2TextValue.setSingleLine();
		mBuySell2Buy2TextValue.setTextSize(record.m_nHqFont);
		SetPriceByTextViewClick(mBuySell2Buy2TextValue);
		mBuySell2Buy2TextCount = new TextView(Rc.m_pActivity);
		mBuySell2Buy2TextCount.setLayoutParams(lParamsBuySellCount);
		mBuySell2Buy2TextCount.setTextSize(record.m_nHqFont);
		mBuySell2Layout.addView(mBuySell2Sell2TextView);
		mBuySell2Layout.addView(mBuySell2Sell2TextValue);
		mBuySell2Layout.addView(mBuySell2Sell2TextCount);		
		mBuySell2Layout.addView(mBuySell2Buy2TextView);
		mBuySell2Layout.addView(mBuySell2Buy2TextValue);
		mBuySell2Layout.addView(mBuySell2Buy2TextCount);
		
		mBuySell3Layout = new LinearLayout(Rc.m_pActivity);
		mBuySell3Layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mBuySell3Layout.setOrientation(LinearLayout.HORIZONTAL);
		mBuySell3Layout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		mBuySell3Layout.setPadding(m_nBorderPadding, 0, 0, m_nBorderPadding);
		mBuySell3Sell3TextView = new TextView(Rc.m_pActivity);
		mBuySell3Sell3TextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mBuySell3Sell3TextView.setTextSize(record.m_nHqFont);
		mBuySell3Sell3TextView.setText("卖三");
		mBuySell3Sell3TextValue = new TextView(Rc.m_pActivity);
		mBuySell3Sell3TextValue.setLayoutParams(lParamsBuySellValue);
		mBuySell3Sell3TextValue.setSingleLine();
		mBuySell3Sell3TextValue.setTextSize(record.m_nHqFont);
		SetPriceByTextViewClick(mBuySell3Sell3TextValue);
		mBuySell3Sell3TextCount = new TextView(Rc.m_pActivity);
		mBuySell3Sell3TextCount.setLayoutParams(lParamsBuySellCount);
		mBuySell3Sell3TextCount.setTextSize(record.m_nHqFont);
		mBuySell3Buy3TextView = new TextView(Rc.m_pActivity);
		mBuySell3Buy3TextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mBuySell3Buy3TextView.setTextSize(record.m_nHqFont);
		mBuySell3Buy3TextView.setText("买三");
		mBuySell3Buy3TextValue = new TextView(Rc.m_pActivity);
		mBuySell3Buy3TextValue.setLayoutParams(lParamsBuySellValue);
		mBuySell3Buy3TextValue.setSingleLine();
		mBuySell3Buy3TextValue.setTextSize(record.m_nHqFont);
		SetPriceByTextViewClick(mBuySell3Buy3TextValue);
		mBuySell3Buy3TextCount = new TextView(Rc.m_pActivity);
		mBuySell3Buy3TextCount.setLayoutParams(lParamsBuySellCount);
		mBuySell3Buy3TextCount.setTextSize(record.m_nHqFont);
		mBuySell3Layout.addView(mBuySell3Sell3TextView);
		mBuySell3Layout.addView(mBuySell3Sell3TextValue);
		mBuySell3Layout.addView(mBuySell3Sell3TextCount);		
		mBuySell3Layout.addView(mBuySell3Buy3TextView);
		mBuySell3Layout.addView(mBuySell3Buy3TextValue);
		mBuySell3Layout.addView(mBuySell3Buy3TextCount);
		
		mBuySell4Layout = new LinearLayout(Rc.m_pActivity);
		mBuySell4Layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mBuySell4Layout.setOrientation(LinearLayout.HORIZONTAL);
		mBuySell4Layout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		mBuySell4Layout.setPadding(m_nBorderPadding, 0, 0, m_nBorderPadding);
		mBuySell4Sell4TextView = new TextView(Rc.m_pActivity);
		mBuySell4Sell4TextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mBuySell4Sell4TextView.setTextSize(record.m_nHqFont);
		mBuySell4Sell4TextView.setText("卖四");
		mBuySell4Sell4TextValue = new TextView(Rc.m_pActivity);
		mBuySell4Sell4TextValue.setLayoutParams(lParamsBuySellValue);
		mBuySell4Sell4TextValue.setSingleLine();
		mBuySell4Sell4TextValue.setTextSize(record.m_nHqFont);
		SetPriceByTextViewClick(mBuySell4Sell4TextValue);
		mBuySell4Sell4TextCount = new TextView(Rc.m_pActivity);
		mBuySell4Sell4TextCount.setLayoutParams(lParamsBuySellCount);
		mBuySell4Sell4TextCount.setTextSize(record.m_nHqFont);
		mBuySell4Buy4TextView = new TextView(Rc.m_pActivity);
		mBuySell4Buy4TextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mBuySell4Buy4TextView.setTextSize(record.m_nHqFont);
		mBuySell4Buy4TextView.setText("买四");
		mBuySell4Buy4TextValue = new TextView(Rc.m_pActivity);
		mBuySell4Buy4TextValue.setLayoutParams(lParamsBuySellValue);
		mBuySell4Buy4TextValue.setSingleLine();
		mBuySell4Buy4TextValue.setTextSize(record.m_nHqFont);
		SetPriceByTextViewClick(mBuySell4Buy4TextValue);
		mBuySell4Buy4TextCount = new TextView(Rc.m_pActivity);
		mBuySell4Buy4TextCount.setLayoutParams(lParamsBuySellCount);
		mBuySell4Buy4TextCount.setTextSize(record.m_nHqFont);
		mBuySell4Layout.addView(mBuySell4Sell4TextView);
		mBuySell4Layout.addView(mBuySell4Sell4TextValue);
		mBuySell4Layout.addView(mBuySell4Sell4TextCount);		
		mBuySell4Layout.addView(mBuySell4Buy4TextView);
		mBuySell4Layout.addView(mBuySell4Buy4TextValue);
		mBuySell4Layout.addView(mBuySell4Buy4TextCount);
		
		mBuySell5Layout = new LinearLayout(Rc.m_pActivity);
		mBuySell5Layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mBuySell5Layout.setOrientation(LinearLayout.HORIZONTAL);
		mBuySell5Layout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		mBuySell5Layout.setPadding(m_nBorderPadding, 0, 0, m_nBorderPadding);
		mBuySell5Sell5TextView = new TextView(Rc.m_pActivity);
		mBuySell5Sell5TextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mBuySell5Sell5TextView.setTextSize(record.m_nHqFont);
		mBuySell5Sell5TextView.setText("卖五");
		mBuySell5Sell5TextValue = new TextView(Rc.m_pActivity);
		mBuySell5Sell5TextValue.setLayoutParams(lParamsBuySellValue);
		mBuySell5Sell5TextValue.setSingleLine();
		mBuySell5Sell5TextValue.setTextSize(record.m_nHqFont);
		SetPriceByTextViewClick(mBuySell5Sell5TextValue);
		mBuySell5Sell5TextCount = new TextView(Rc.m_pActivity);
		mBuySell5Sell5TextCount.setLayoutParams(lParamsBuySellCount);
		mBuySell5Sell5TextCount.setTextSize(record.m_nHqFont);
		mBuySell5Buy5TextView = new TextView(Rc.m_pActivity);
		mBuySell5Buy5TextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mBuySell5Buy5TextView.setTextSize(record.m_nHqFont);
		mBuySell5Buy5TextView.setText("买五");
		mBuySell5Buy5TextValue = new TextView(Rc.m_pActivity);
		mBuySell5Buy5TextValue.setLayoutParams(lParamsBuySellValue);
		mBuySell5Buy5TextValue.setSingleLine();
		mBuySell5Buy5TextValue.setTextSize(record.m_nHqFont);
		SetPriceByTextViewClick(mBuySell5Buy5TextValue);
		mBuySell5Buy5TextCount = new TextView(Rc.m_pActivity);
		mBuySell5Buy5TextCount.setLayoutParams(lParamsBuySellCount);
		mBuySell5Buy5TextCount.setTextSize(record.m_nHqFont);
		mBuySell5Layout.addView(mBuySell5Sell5TextView);
		mBuySell5Layout.addView(mBuySell5Sell5TextValue);
		mBuySell5Layout.addView(mBuySell5Sell5TextCount);		
		mBuySell5Layout.addView(mBuySell5Buy5TextView);
		mBuySell5Layout.addView(mBuySell5Buy5TextValue);
		mBuySell5Layout.addView(mBuySell5Buy5TextCount);
		
		// Screen order: code row, account, price and quantity, then the toolbar, the money row,
		// the latest/total row, the limit row and the five level rows.
		this.addView(mStockCodeLayout);
		this.addView(mAccountLayout);
		this.addView(mPriceLayout);
		this.addView(mCountLayout);		
		setToolBar();
		this.addView(mMoneyAndBuyLayout);
		// With isInit true the money texts are cleared first, then the labels are set for the
		// current direction. For direction 2 or 0 the money row is hidden.
		setLableValue(false, true);
		
		this.addView(mCountAll5Layout);
		this.addView(mZhangDieLayout);
		this.addView(mBuySell1Layout);
		this.addView(mBuySell2Layout);
		this.addView(mBuySell3Layout);
		this.addView(mBuySell4Layout);
		this.addView(mBuySell5Layout);
	}
	
	/**
	 * 股票代码TextView
	 */
	protected TextView mStockCodeTextView;
	
	/**
	 * 股票代码TextView
	 */
	protected TextView mStockCodeAddImgView;
	
	/**
	 * 股票代码Editext
	 */
	protected tztEditText mStockCodeEditText;
	
	/**
	 * Tappable text shown in place of the code input on sell pages 4002 and 4006 under counter
	 * type 0. It stays null on every other page, so each use checks for null.
	 */
	protected TextView mStockCodetxt;
	
	/**
	 * Handles dialog results. 936 selects the chosen account; 403, 415 and 416 load the picked row
	 * of d.m_pDwRect into the code input, which starts a new quote query through the text watcher.
	 * For the confirmation dialog from GoToTradeInfo, the centre key sets m_bDataPrepared so
	 * createReq sends the order, and clears the form for any other positive action. The back key
	 * keeps the form for 4001 to 4006 but clears it for 4022, 4023 and other positive actions. 941
	 * is an info dialog and needs nothing.
	 */
	@Override
	public void DealDialogAction(int nAction, int nKeyCode) {
		switch (nAction) {
		case 936:
			m_nSelectIndex1 = nKeyCode;
			setCurAccount(m_nSelectIndex1);
			break;
		case 941: {
			break;
		}
		case 403:
		case 415:
		case 416:
			m_nSelectIndex4 = nKeyCode;
			setStockValue(m_nSelectIndex4);
			break;
		default: {
			if (nKeyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
				switch(nAction) {
				case 4001:
				case 4002:
				case 4003:
				case 4004:
				case 4005:
				case 4006:
				case 4022:
				case 4023:
					m_bDataPrepared = true;
					createReq(false);
					break;
				default:
					m_bDataPrepared = false;
					if(nAction > 0)
						ClearTradeData();
					break;
				}
			} else if (nKeyCode == KeyEvent.KEYCODE_BACK) {
				switch(nAction) {
				case 4001:
				case 4002:
				case 4003:
				case 4004:
				case 4005:
				case 4006:
					break;
				default:
					m_bDataPrepared = false;
					if(nAction > 0)
						ClearTradeData();
					break;
				}
			}
			break;
		}
		}
	}

	/**
	 * index is the row picked in ShowDialog's list, which counts the label row as row 0, so it
	 * addresses d.m_pDwRect directly. Setting the code text fires the watcher from SetTextChanged,
	 * which queries the stock when the code has six characters and differs from m_sStockCode.
	 */
	protected void setStockValue(int index) {
		mStockCodeEditText.setText(d.m_pDwRect[index][m_nStockCodeIndex]);
		mStockCodeTextView.setText(d.m_pDwRect[index][m_nStockNameIndex]);
		repaint();
	}
	
	/**
	 * Sends either the query or the order, depending on m_bDataPrepared. While it is false,
	 * buy-side pages 4001, 4003, 4005 and 4022 send 428 and sell-side pages 4002, 4004, 4006 and
	 * 4023 send 429, after building the form if onInit has not run yet. With no code,
	 * createReqWithoutLink is called instead. Once the order is confirmed, every listed page sends
	 * 400 with retry off. m_bHaveSending is set before any branch, and page types not listed build
	 * no request.
	 */
	@Override
	public void createReq(boolean IsBg) {
		m_bHaveSending = true;
		Req req = null;
		switch (d.m_nPageType) {
		case 4001: 
		case 4022: {
			if (!m_bDataPrepared) {
				if (mAccountLayout == null)
					onInit();
				if (!Pub.IsStringEmpty(m_sStockCode))
					req = new Req(428, 1, this, 1);
				else {
					createReqWithoutLink();
					return;
				}
			} else {
				req = new Req(400, 1, this, 1);
				req.IsRetry = false;
			}
		}
		break;
		case 4002:
		case 4023: {
			if (!m_bDataPrepared) {
				if (mAccountLayout == null)
					onInit();
				if (!Pub.IsStringEmpty(m_sStockCode))
					req = new Req(429, 1, this, 1);
				else {
					createReqWithoutLink();
					return;
				}
			} else {
				req = new Req(400, 1, this, 1);
				req.IsRetry = false;
			}
		}
		break;
		case 4003: {
			if (!m_bDataPrepared) {
				if (mAccountLayout == null)
					onInit();
				if (!Pub.IsStringEmpty(m_sStockCode))
					req = new Req(428, 1, this, 1);
				else {
					createReqWithoutLink();
					return;
				}
			} else {
				req = new Req(400, 1, this, 1);
				req.IsRetry = false;
			}
		}
		break;
		case 4004: {
			if (!m_bDataPrepared) {
				if (mAccountLayout == null)
					onInit();
				if (!Pub.IsStringEmpty(m_sStockCode))
					req = new Req(429, 1, this, 1);
				else {
					createReqWithoutLink();
					return;
				}
			} else {
				req = new Req(400, 1, this, 1);
				req.IsRetry = false;
			}
		}
		break;
		case 4006: {
			if (!m_bDataPrepared) {
				if (mAccountLayout == null)
					onInit();
				if (!Pub.IsStringEmpty(m_sStockCode))
					req = new Req(429, 1, this, 1);
				else {
					createReqWithoutLink();
					return;
				}
			} else {
				req = new Req(400, 1, this, 1);
				req.IsRetry = false;
			}
		}
		break;
		case 4005: {
			if (!m_bDataPrepared) {
				if (mAccountLayout == null)
					onInit();
				if (!Pub.IsStringEmpty(m_sStockCode))
					req = new Req(428, 1, this, 1);
				else {
					createReqWithoutLink();
					return;
				}
			} else {
				req = new Req(400, 1, this, 1);
				req.IsRetry = false;
			}
		}
		break;
		}
		// IsBg comes from the caller: the text watcher and the refresh button pass true, while the
		// confirmed order passes false.
		if (req != null) {
			req.IsBg = IsBg;
			req.sendData();
		}
	}

	/**
	 * Picks the packet builder by action. 400 is the order; 402, 406 and 408 the balance query;
	 * 403, 415 and 416 the position or target list; 428 and 429 the quote and maximum query. Any
	 * other action returns null.
	 */
	@Override
	public byte[] setData(Req req) throws Exception {
		byte[] buff = null;
		switch (req.action) {
		case 400/* 融资融券委托下单 */: {
			buff = setEntrustStock(req);
			break;
		}
		case 402:
		case 406:
		case 408: {
			buff = setRZRQ_InquireBalance(req);
			break;
		}
		case 403:
		case 415:
		case 416: {
			buff = setRZRQ_InquireEntrust(req);
			break;
		}
		case 428:
		case 429: {
			buff = setQueryBuyMaxNum(req);
			break;
		}
		}
		return buff;
	}

	/**
	 * Balance query packet: the account from Rc.curRZRQAccount, rows from StartPos 0, at most
	 * 1000. An error while writing is logged, and whatever was written so far is returned.
	 */
	private byte[] setRZRQ_InquireBalance(Req req) throws Exception {
		TStream s = TStream.GetPacketStream();
		try {
			req.addFunction(s);
			TStream.WriteFieldUTF(s, "account", Rc.curRZRQAccount.account);
			TStream.WriteFieldUTF(s, "StartPos", "0");
			TStream.WriteFieldUTF(s, "MaxCount", "1000");
		} catch (Exception ex) {
			TztLog.e("error", TztLog.getStackTraceString(ex));
		}

		return s.toByteArray();
	}

	/**
	 * Same shape as the balance packet, but StartPos is "1".
	 */
	private byte[] setRZRQ_InquireEntrust(Req req) throws Exception {
		TStream s = TStream.GetPacketStream();
		try {
			req.addFunction(s);
			TStream.WriteFieldUTF(s, "account", Rc.curRZRQAccount.account);
			TStream.WriteFieldUTF(s, "StartPos", "1");
			TStream.WriteFieldUTF(s, "MaxCount", "1000");
		} catch (Exception ex) {
			TztLog.e("error", TztLog.getStackTraceString(ex));
		}

		return s.toByteArray();
	}

	/**
	 * Parses a reply by action. The order reply (400) only clears the form and shows the server
	 * message, then returns without a repaint. For the other handled actions, the parser's result
	 * decides whether dealAfterGetData, initData and repaint run. The three parsers shown all
	 * return true, so each of those replies refreshes the screen. An unhandled action leaves bol
	 * false and returns. Being synchronized, the method handles one reply at a time.
	 */
	@Override
	public synchronized void getData(Req req) throws Exception {
		boolean bol = false;
		switch (req.action) {
		case 400: /* 融资融券委托下单 */{
			getEntrustStock(req);
			return;
		}
		case 402:
		case 406:
		case 408:
			bol = getRzrq_InquireDealBalance(req);
			break;
		case 403:
		case 415:
		case 416:
			bol = getRZRQ_InquireDealEXAction(req);
			break;
		case 428:
		case 429:
			bol = getQueryBuyMaxNum(req);
			break;
		default:
			break;
		}
		if (bol)
			dealAfterGetData(req);
		else 
			return;
		try {
			initData();
		} catch (Exception ex) {
			Log.e("error", Log.getStackTraceString(ex));
		}

		repaint();
	}

	/**
	 * Reads the balance grid and keeps one amount for the money row. The column depends on the
	 * direction: fzzjeindex for 3, 4 and 6, debitamountindex for 5, usableindex for 1. The guard
	 * runs the loop only when that column exists in row 1. Row 0 is the label line and the loop
	 * visits rows 1 onward, so the last row wins: with rows holding 500.00 and 800.00, the money
	 * row shows 800.00.
	 */
	private boolean getRzrq_InquireDealBalance(Req req) throws Exception {
		String tempString;
		int num = req.GetInt2013("MaxCount");
		if (num > 0) {
			tempString = req.GetString2013(true, "Grid");
			if (tempString != null) {
				String[][] pDealData = req.parseDealInfo(tempString, num + 1);
				if (pDealData != null && pDealData.length > 1) {
					int nFzzjeIndex = req.GetIndex2013("fzzjeindex", -1);
					int nDebitAmountIndex = req.GetIndex2013("debitamountindex", -1);
					int nUsableIndex = req.GetIndex2013("usableindex", -1);
					if ((m_nDirection != 6
							&& m_nDirection != 4
							&& m_nDirection != 3
							|| (nFzzjeIndex >= 0 && nFzzjeIndex < pDealData[1].length))
							&& (m_nDirection != 5 || 
							  (nDebitAmountIndex >= 0 && nDebitAmountIndex < pDealData[1].length))
							&& (m_nDirection != 1 || 
							   (nUsableIndex >= 0 && nUsableIndex < pDealData[1].length))) {
						for (int i = 1; i < pDealData.length; i++) {
							String[] pTempData = pDealData[i];
							if (m_nDirection == 6
									|| m_nDirection == 4
									|| m_nDirection == 3)
								m_sStrMoneyTextValue = pTempData[nFzzjeIndex];
							else if (m_nDirection == 5)
								m_sStrMoneyTextValue = pTempData[nDebitAmountIndex];
							else if (m_nDirection == 1)
								m_sStrMoneyTextValue = pTempData[nUsableIndex];
						}
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * Column of the sellable amount in d.m_pDwRect. It is set from kyindex in a list reply or
	 * passed in through SetReqDwRect, and setCurAccount reads it on sell pages 4002 and 4006.
	 */
	protected int m_nKYindex;
	
	/**
	 * Stores the list grid in d.m_pDwRect with its column indexes, for ShowDialog and
	 * setCurAccount. A failure while reading the indexes is swallowed: indexes read before it keep
	 * their new values and the rest keep their old ones. Without a Grid, the grid and indexes stay
	 * as they were.
	 */
	private boolean getRZRQ_InquireDealEXAction(Req req) throws Exception {
		String tempString = "";
		d.m_nMaxCount = req.GetInt2013("MaxCount");
		tempString = req.GetString2013(true, "Grid");
		if (tempString != null) {
			// The grid holds the label line and MaxCount rows, as getRzrq_InquireDealBalance reads it.
			d.m_pDwRect = req.parseDealInfo(tempString, d.m_nMaxCount + 1);
			try {
				m_nKYindex = req.GetIndex2013("kyindex", -1);
				m_nStockCodeIndex = req.GetIndex2013("stockcodeindex", -1);
				m_nStockNameIndex = req.GetIndex2013("stockname", -1);
			} catch (Exception e) {}
		}
		return true;
	} 

	/**
	 * Copies the tapped view's text into the quantity field. Empty text is ignored, so tapping a
	 * blank maximum does nothing.
	 */
	protected void SetVolumeByTextViewClick(final TextView pTextView) {
		pTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String strCode = pTextView.getText().toString();
				if (mCountEditText != null
					&& !Pub.IsStringEmpty(strCode)) {
					mCountEditText.setText(strCode);
				}
			}
		});
	}
	
	//设置步长值。
	protected float moveStep = 100;
	/**
	 * moveStep and dotValid work as a pair: the price steps by 1/moveStep and is printed with
	 * dotValid decimals. At 100 and 2 a step is 0.01, shown with two decimals.
	 */
	protected int dotValid=2;
	/**
	 * Converts the price to whole ticks, adds one and prints it back. For "10.23": 10.23 + 0.00001
	 * = 10.23001, times 100 gives 1023.001, truncated to 1023; plus one gives 1024, and 1024 / 100
	 * printed through "%.2f" gives "10.24". szFormat comes from formatting "%%.%df" with dotValid,
	 * which yields "%.2f".
	 */
	public void doUpPrice()
	{
		double fValue = Pub.GetDouble(mPriceEditText.getText().toString(), 0);
		int nowPrice = (int)(moveStep*(fValue+0.00001));
		nowPrice++;
		String szFormat = String.format("%%.%df", dotValid);
		
		String strPrice = String.format(szFormat, nowPrice/moveStep);
		mPriceEditText.setText(strPrice);
	}
	
	/**
	 * Steps down the same way: "10.23" gives 1023 ticks, 1022 after the decrement, printed as
	 * "10.22".
	 */
	public void doDownPrice()
	{
		double fValue = Pub.GetDouble(mPriceEditText.getText().toString(), 0);
		// The same 0.00001 nudge as doUpPrice keeps a value stored just below its written form
		// from truncating one tick low. Going down from 0.00, the result is clamped to 0
		// rather than becoming negative.
		int nowPrice = (int)(moveStep*(fValue+0.00001));
		if(--nowPrice<0) {
			nowPrice = 0;
		}
		String szFormat = String.format("%%.%df", dotValid);

		String strPrice = String.format(szFormat, nowPrice/moveStep);
		mPriceEditText.setText(strPrice);
	}
	
	/**
	 * Steps the quantity up by 100 as an integer: "250" becomes "350". A negative value is raised
	 * to 0 first, so "-50" becomes "100".
	 */
	public void doUpCount()
	{
		int counts = Pub.parseInt(mCountEditText.getText().toString());
		if (counts < 0) counts = 0;
		counts += 100;
		String strCount = String.format("%d", counts);
		mCountEditText.setText(strCount);
	}
	
	/**
	 * Steps down by 100 with a floor of 100: "350" becomes "250", and "150" becomes "100" once 50
	 * is raised to the floor.
	 */
	public void doDownCount()
	{
		int counts = Pub.parseInt(mCountEditText.getText().toString());
		counts -= 100;
		if (counts < 100)
			counts = 100;
		String strCount = String.format("%d", counts);
		mCountEditText.setText(strCount);
	}
	
	/**
	 * Same as SetVolumeByTextViewClick but fills the price field; onInit attaches it to the latest
	 * price, the limit-up price and every bid and ask price.
	 */
	protected void SetPriceByTextViewClick(final TextView pTextView) {
		pTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String strCode = pTextView.getText().toString();
				if (mPriceEditText != null
					&& !Pub.IsStringEmpty(strCode)) {
					mPriceEditText.setText(strCode);
				}
			}
		});
	}
	
	/**
	 * Maps each page type to its title, 4001 "普通买入" through 4006 "卖券还款", plus "担保品买入" and "担保品卖出"
	 * for 4022 and 4023. An unlisted type keeps whatever d.m_sTitle already held. setSelfTitle
	 * then passes it on with empty second and third arguments.
	 */
	@Override
	public void setTitle() {
		switch (d.m_nPageType) {
		case 4001: {
			d.m_sTitle = "普通买入";
			break;
		}
		case 4002:
			d.m_sTitle = "普通卖出";
			break;
		case 4003:
			d.m_sTitle = "融资买入";
			break;
		case 4004:
			d.m_sTitle = "融券卖出";
			break;
		case 4005:
			d.m_sTitle = "买券还券";
			break;
		case 4006:
			d.m_sTitle = "卖券还款";
			break;
		case 4022:
			d.m_sTitle = "担保品买入";
			break;
		case 4023:
			d.m_sTitle = "担保品卖出";
			break;
		}
		setSelfTitle();
	}
	
	public void setSelfTitle() {
		setTitle(d.m_sTitle, "", "");
	}
	
	/**
	 * Buy-side pages (4001, 4003, 4005, 4022) load the "traderzrqnormalbuybar" entry and sell-side
	 * pages (4002, 4004, 4006, 4023) the sell entry. The entry string is split into m_arrButton,
	 * whose button actions come back through onbtnClicked. An unlisted page looks up an empty
	 * name.
	 */
	@Override
	public void setToolBar() {
		String barname = "";
		switch (d.m_nPageType) {
		case 4001:
		case 4003:
		case 4005:
		case 4022:
			barname = "traderzrqnormalbuybar";
			break;
		case 4002:
		case 4004:
		case 4006:
		case 4023:
			barname = "traderzrqnormalsellbar";
			break;
		}
		m_arrButton = Pub.SplitStr2Array(
			Rc.getMapValue().get(barname, 6));
		setToolBar(m_arrButton);
	}
	
	/**
	 * Resets the order inputs and cached quote data, then refreshes the screen through
	 * dealAfterGetData. InitStockCanvas also empties the account list, so until the next quote
	 * reply refills it, an order can't pass GoToTradeInfo's account check. PriceVol cells are
	 * blanked in place, while Color keeps its last values. The request passed carries action 0,
	 * which matches no case label in doDealAfterGetData, and any exception from the refresh is
	 * dropped.
	 */
	public void ClearTradeData() {
		m_sStockCode = "";
		m_sPrice= "";
		m_sVolume = "";
		m_sTouPiaoPrice= "";
		InitStockCanvas();
		// PriceVol is null until the first quote reply or InitHq, hence the check.
		if (PriceVol != null) {
			for (int i = 0; i < PriceVol.length; i++)
				for (int j = 0; j < PriceVol[0].length; j++)
					PriceVol[i][j] = "";
		}
		try{
			dealAfterGetData(new Req(0, 0, null));
		} catch (Exception e) {}
	}
	
	/**
	 * The account list becomes a zero-length array rather than null, so setCurAccount then shows
	 * an empty account and a blank maximum.
	 */
	protected void InitStockCanvas() {
		m_aAccountList = new String[0][0];
		m_sSumMoney = "";
		m_sStockName = "";
		m_sStockCurPrice = "";
		n_sMaxCount = "";
		m_NowStockCode   = "";
		m_sStrMoneyTextValue = "";
	}
	
	/**
	 * Lists the code and name of every row of d.m_pDwRect, including row 0, so the index the
	 * dialog returns addresses the grid directly. It shows the "无相应证券" notice instead when the
	 * grid has only its label row or either column index is out of range for row 0. The choice
	 * comes back in DealDialogAction under nAction.
	 */
	protected void ShowDialog(String title, int nAction) {
		if (d.m_pDwRect == null
				|| d.m_pDwRect.length <= 1
				|| m_nStockCodeIndex < 0
				|| m_nStockCodeIndex >= d.m_pDwRect[0].length
				|| m_nStockNameIndex < 0
				|| m_nStockNameIndex >= d.m_pDwRect[0].length) {
			startDialog(941, "提示", 
					"无相应证券", 1);
			return ;
		}
		String[] pArray = new String[d.m_pDwRect.length];
		for (int i = 0; i < d.m_pDwRect.length; i++) {
			pArray[i] = d.m_pDwRect[i][m_nStockCodeIndex] 
			    + " " + d.m_pDwRect[i][m_nStockNameIndex];
		}
		new MyDialog(Rc.m_pActivity,
				m_pLayoutBase, nAction, title, pArray);
		resetDialog();
	}
	
	/**
	 * Runs after a parsed reply. An order reply (400) clears the form, and a list reply (403, 415,
	 * 416) opens the picker. Every other action, including quote and balance replies, copies the
	 * cached fields into the views, but only once a quote has set m_sVol. setLableValue(false,
	 * false) then writes the money row in all of these cases. The maximum shown first goes through
	 * setCurAccount, which cuts its decimal part.
	 */
	@Override
	public void doDealAfterGetData(int nAction) {
		switch(nAction) {
		case 400:
			ClearTradeData();
			break;
		case 403:
			if (d.m_pDwRect != null) 
				ShowDialog("选择持仓证券", nAction);
			break;
		case 415:
		case 416:
			if (d.m_pDwRect != null) 
				ShowDialog("选择标的证券", nAction);
			break;
		default:
			if(m_sVol != null) {
				setCurAccount(m_nSelectIndex1);
				// The code field is rewritten only when it differs from m_sStockCode, so an
				// unchanged code does not run the text watcher again.
				try{if(!m_sStockCode.equals(mStockCodeEditText.getText().toString())){
						mStockCodeEditText.setText(m_sStockCode);
						if(mStockCodetxt!=null)
							mStockCodetxt.setText(m_sStockCode);}
				} catch(Exception e) {e.printStackTrace();}
				mStockCodeTextView.setText(m_sStockName);
				mPriceEditText.setText(m_sPrice);
				mCountEditText.setText(m_sVolume);
				mMoneyTextValue.setText(m_sStrMoneyTextValue);
				m_sStrMoneyBuyTextValue = n_sMaxCount;
				mCountCanTextView.setText(n_sMaxCount);
				// PriceVol and Color share indexes. Row 0 column 1 is the latest price; row 1
				// columns 1, 3 and 5 are limit-up, limit-down and total volume. Rows 2 to 6 give
				// bid price and volume in columns 1 and 2, and ask price and volume in columns 4
				// and 5.
				mCountAll5NewTextValue.setText(PriceVol[0][1]);
				mCountAll5NewTextValue.setTextColor(Color[0][1]);
				mCountAll5CountTextValue.setText(PriceVol[1][5]);
				mCountAll5CountTextValue.setTextColor(Color[1][5]);
				mZhangDieZhangTextValue.setText(PriceVol[1][1]);
				mZhangDieZhangTextValue.setTextColor(Color[1][1]);
				mZhangDieDieTextValue.setText(PriceVol[1][3]);
				mZhangDieDieTextValue.setTextColor(Color[1][3]);
				mBuySell1Buy1TextValue.setText(PriceVol[2][1]);
				mBuySell1Buy1TextCount.setText(PriceVol[2][2]);
				mBuySell1Sell1TextValue.setText(PriceVol[2][4]);
				mBuySell1Sell1TextCount.setText(PriceVol[2][5]);
				mBuySell1Buy1TextValue.setTextColor(Color[2][1]);
				mBuySell1Buy1TextCount.setTextColor(Color[2][2]);
				mBuySell1Sell1TextValue.setTextColor(Color[2][4]);
				mBuySell1Sell1TextCount.setTextColor(Color[2][5]);
				mBuySell2Buy2TextValue.setText(PriceVol[3][1]);
				mBuySell2Buy2TextCount.setText(PriceVol[3][2]);
				mBuySell2Sell2TextValue.setText(PriceVol[3][4]);
				mBuySell2Sell2TextCount.setText(PriceVol[3][5]);
				mBuySell2Buy2TextValue.setTextColor(Color[3][1]);
				mBuySell2Buy2TextCount.setTextColor(Color[3][2]);
				mBuySell2Sell2TextValue.setTextColor(Color[3][4]);
				mBuySell2Sell2TextCount.setTextColor(Color[3][5]);
				mBuySell3Buy3TextValue.setText(PriceVol[4][1]);
				mBuySell3Buy3TextCount.setText(PriceVol[4][2]);
				mBuySell3Sell3TextValue.setText(PriceVol[4][4]);
				mBuySell3Sell3TextCount.setText(PriceVol[4][5]);
				mBuySell3Buy3TextValue.setTextColor(Color[4][1]);
				mBuySell3Buy3TextCount.setTextColor(Color[4][2]);
				mBuySell3Sell3TextValue.setTextColor(Color[4][4]);
				mBuySell3Sell3TextCount.setTextColor(Color[4][5]);
				mBuySell4Buy4TextValue.setText(PriceVol[5][1]);
				mBuySell4Buy4TextCount.setText(PriceVol[5][2]);
				mBuySell4Sell4TextValue.setText(PriceVol[5][4]);
				mBuySell4Sell4TextCount.setText(PriceVol[5][5]);
				mBuySell4Buy4TextValue.setTextColor(Color[5][1]);
				mBuySell4Buy4TextCount.setTextColor(Color[5][2]);
				mBuySell4Sell4TextValue.setTextColor(Color[5][4]);
				mBuySell4Sell4TextCount.setTextColor(Color[5][5]);
				mBuySell5Buy5TextValue.setText(PriceVol[6][1]);
				mBuySell5Buy5TextCount.setText(PriceVol[6][2]);
				mBuySell5Sell5TextValue.setText(PriceVol[6][4]);
				mBuySell5Sell5TextCount.setText(PriceVol[6][5]);
				mBuySell5Buy5TextValue.setTextColor(Color[6][1]);
				mBuySell5Buy5TextCount.setTextColor(Color[6][2]);
				mBuySell5Sell5TextValue.setTextColor(Color[6][4]);
				mBuySell5Sell5TextCount.setTextColor(Color[6][5]);
				RefreshLayout();
			}
			setLableValue(false, false);
			break;
		}
	}
	
	/**
	 * 1108 re-sends the query in the background with m_bDataPrepared cleared, 1112 clears the
	 * form, and 4001 or 4002 start the order check. Any other button goes to the base class.
	 */
	@Override
	public void onbtnClicked(com.galnonia.ssnews.android.simple.base.Button hs) {
		switch (hs.m_nAcrion) {
		case 1108:
			m_bDataPrepared = false;
			createReq(true);
			break;
		case 1112:
			ClearTradeData();
			break;
		case 4001:
		case 4002: {
			GoToTradeInfo();
			break;
		}
		default:
			super.onbtnClicked(hs);
			break;
		}
	}
	
	/**
	 * Reads the inputs and checks them in a fixed order, stopping at the first failure with a
	 * notice. The code must match the last confirmed quote and be non-empty letters or digits; the
	 * price must be a valid decimal, the quantity a valid integer, and an account must exist at
	 * m_nSelectIndex1. A bad price or quantity is also cleared from its cached field. On success
	 * the keyboard closes and a confirmation dialog opens. For directions 1 to 6 its action equals
	 * that number plus 4000, so pages 4022 and 4023 confirm under 4001 and 4002.
	 */
	public void GoToTradeInfo() {
		m_sStockCode = mStockCodeEditText.getText().toString();
		m_sPrice = mPriceEditText.getText().toString();
		m_sVolume  = mCountEditText.getText().toString();
		m_sStockName = mStockCodeTextView.getText().toString();
		if(Pub.IsStringEmpty(m_SuccStockCode) 
				|| !m_SuccStockCode.equals(m_sStockCode))
			startDialog(941, "提示信息", 
					"股票代码信息查询错误!", 3);
		else if (m_sStockCode.equals("")) {	
			startDialog(941, "提示信息", 
					"请输入股票代码!", 3);
		} else if (m_sPrice.equals("")) {
			startDialog(941, "提示信息", 
					"请输入股票价格!", 3);
		} else if (!Pub.IsNumLetter(m_sStockCode)) {
			startDialog(941, "提示信息", 
					"股票代码有误!", 3);
		} else if(!Pub.IsFloatFormat(m_sPrice, true)) {
			m_sPrice = "";
			startDialog(941, "提示信息", 
					"价格错误，请重新输入", 3);
		} else if(!Pub.IsIntFormat(m_sVolume, true)) {
			m_sVolume = "";
			startDialog(941, "提示信息", 
					"数量错误，请重新输入!", 3);
		} else if (m_aAccountList == null || m_nSelectIndex1 >= m_aAccountList.length) {
			startDialog(941, "", "无股东帐户!", 3);
		} else {
			record.CloseSysKeyBoard();
			// m_aAccountList[m_nSelectIndex1] is read here. The branch above ensures the account
			// list holds that index.
			String msg = d.m_sTitle + "\r\n帐号:" + m_aAccountList[m_nSelectIndex1][0] + "\r\n"
			+ "股票代码:" + m_sStockCode + "\r\n"
			+ "股票名称:" + m_sStockName + "\r\n"
			+ "价格:"     + m_sPrice + "\r\n"
			+ "数量:"    + m_sVolume + "\r\n"
			+ "是否同意发出该笔委托?";
			if(m_nDirection == 1)
				startDialog(4001, "", msg, 0);
			else if(m_nDirection == 2)
				startDialog(4002, "", msg, 0);
			else if(m_nDirection == 3)
				startDialog(4003, "", msg, 0);
			else if(m_nDirection == 4)
				startDialog(4004, "", msg, 0);
			else if(m_nDirection == 5)
				startDialog(4005, "", msg, 0);
			else if(m_nDirection == 6)
				startDialog(4006, "", msg, 0);
			else if(d.m_nPageType == 4022)
				startDialog(4022, "", msg, 0);
			else if(d.m_nPageType == 4023)
				startDialog(4023, "", msg, 0);
		}
	}
	
	/**
	 * 账号最大可买
	 */
	protected String n_sMaxCount;
	
	/**
	 * Shows the chosen account and works out the maximum quantity. On sell pages 4002 and 4006
	 * under counter type 0, the maximum comes from the chosen position row; every other case reads
	 * column 2 of the account row at m_nSelectIndex1. An index past the list clears both. Any
	 * decimal part is then cut: "1200.00" becomes "1200", while ".5" stays as it is because its
	 * point is at index 0.
	 */
	public void setCurAccount(int nSel) {
		if(m_aAccountList != null && m_aAccountList.length > nSel) {
			mAccountTextView.setText(m_aAccountList[nSel][0]);
			switch(d.m_nPageType) {
			case 4002:
			case 4006:
				if (Rc.cfg.m_nGuiTaiType == 0) {
					// With counter type 0 on these sell pages, the sellable amount is the "ky"
					// column of the chosen position row. Until d.m_pDwRect and m_nKYindex have
					// been set by a position query or SetReqDwRect, the maximum is left empty.
					if (d.m_pDwRect != null && m_nSelectIndex4 >= 0
							&& m_nSelectIndex4 < d.m_pDwRect.length && m_nKYindex >= 0
							&& m_nKYindex < d.m_pDwRect[m_nSelectIndex4].length)
						n_sMaxCount = d.m_pDwRect[m_nSelectIndex4][m_nKYindex];
					else
						n_sMaxCount = "";
				} else {
					n_sMaxCount = m_aAccountList[m_nSelectIndex1][2];
				}
				break;
			default:
				n_sMaxCount = m_aAccountList[m_nSelectIndex1][2];
				break;
			} 
		} else {
			mAccountTextView.setText("");
			n_sMaxCount = "";
		}
		if(n_sMaxCount.indexOf(".") > 0)
			n_sMaxCount = n_sMaxCount.substring(0,n_sMaxCount.indexOf("."));
		RefreshLayout();
	}
	
	/**
	 * Watches the code input on every change, mirroring it into mStockCodetxt when that view
	 * exists. A code of letters or digits starts a background query only once it reaches six
	 * characters and differs from m_sStockCode, and then closes the keyboard; a shorter or
	 * repeated code returns early. Six or more characters that are not all letters or digits bring
	 * up "请输入正确的代码!". super.SetTextChanged runs after this watcher is registered.
	 */
	@Override
	public void SetTextChanged(final tztEditText edittext) {
		edittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable v){
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String str = edittext.getText().toString();
				if (edittext == mStockCodeEditText) {
					if(mStockCodetxt!=null)
						mStockCodetxt.setText(str);
					if(Pub.IsNumLetter(str)) {
						if(str.length()<6 || str.equals(m_sStockCode)
								|| edittext.getId() != mStockCodeEditText.getId())
							return;
						// m_sStockCode is set before createReq because setQueryBuyMaxNum sends it
						// as StockCode. Clearing m_bDataPrepared makes createReq send the query
						// rather than an order.
						m_sStockCode = str;
						m_bDataPrepared = false;
						createReq(true);
						record.CloseSysKeyBoard();
					} else if(str.length()>=6) {
						startDialog(941, "提示信息", 
								"请输入正确的代码!", 1);
						return ;
					}
					RefreshLayout();
				}
			}
		});
		super.SetTextChanged(edittext);
	}
	
	/**
	 * When false, createReq sends a query (428 or 429); when true, it sends the order (400). Only
	 * an accepted confirmation dialog sets it to true. The refresh button, the clearing paths of
	 * DealDialogAction and the text watcher set it back to false.
	 */
	protected boolean m_bDataPrepared = false;

	/**
	 * Builds the quote and maximum-quantity query for m_sStockCode. Directions 1, 3 and 5 send "B"
	 * and 2, 4 and 6 send "S", and the direction number goes out as CREDITTYPE. With
	 * Rc.m_bProtocol2013 the credit and price types are separate fields. Otherwise they are packed
	 * into one HsString, for direction 3 "\r\nCREDITTYPE=3\r\nPRICETYPE=0\r\n". The price sent is
	 * the cached m_sPrice, not the field's current text. Action 461 sends no price or direction
	 * fields.
	 */
	protected byte[] setQueryBuyMaxNum(Req req) throws Exception {
		TStream s = TStream.GetPacketStream();
		try {
			req.addFunction(s);
			TStream.WriteFieldUTF(s, "StartPos", "1");
			TStream.WriteFieldUTF(s, "MaxCount", "100");
			TStream.WriteFieldUTF(s, "StockCode", m_sStockCode);
			TStream.WriteFieldUTF(s, "WTACCOUNT", "");
			TStream.WriteFieldUTF(s, "WTACCOUNTTYPE", "");
			String tempString = "";
			String Direction = "0";
			switch(m_nDirection) {
			case 1:
			case 3:
			case 5:
				tempString = "B";
				Direction = m_nDirection + "";
				break;
			case 2:
			case 4:
			case 6:
				tempString = "S";
				Direction = m_nDirection + "";
				break;
			case 7:
				if (m_nSelectIndex2 == 0) {
					tempString = "0s";
					Direction = "8";
				} else if (m_nSelectIndex2 == 1) {
					tempString = "0t";
					Direction = "9";
				}
				break;
			default:
				if (d.m_nPageType == 4025)
					tempString = "0w";
				break;
			}
			switch(req.action) {
			case 461:
				break;
			default:{
				TStream.WriteFieldUTF(s, "Price", m_sPrice);
				TStream.WriteFieldUTF(s, "Direction", tempString);
				TStream.WriteFieldUTF(s, "NeedCheck", needCheck);
				if (Rc.m_bProtocol2013) {
					TStream.WriteFieldUTF(s, "CREDITTYPE", Direction + "");
					TStream.WriteFieldUTF(s, "PRICETYPE", "0"); 
				} else {
					String str = "\r\nCREDITTYPE=" + Direction + "\r\nPRICETYPE=0\r\n";
					TStream.WriteFieldUTF(s, "HsString", str); 
				}
				break;
			}
			}
		} catch (Exception ex) {
			Log.e("error", Log.getStackTraceString(ex));
		}
		return s.toByteArray();
	}
	
	/**
	 * Builds the order packet from the fields GoToTradeInfo captured. The account row at
	 * m_nSelectIndex1 supplies WTACCOUNT (column 0) and WTACCOUNTTYPE (column 1). The side follows
	 * the same rule as the query, and CREDITTYPE is the direction number, sent as a field or
	 * inside HsString depending on Rc.m_bProtocol2013. An exception while writing is logged, and
	 * the partly written packet is returned.
	 */
	protected byte[] setEntrustStock(Req req) throws Exception {
		TStream s = TStream.GetPacketStream();
		try {
			req.addFunction(s);
			TStream.WriteFieldUTF(s, "account", Rc.curRZRQAccount.account);
			TStream.WriteFieldUTF(s, "StockCode", m_sStockCode);
			TStream.WriteFieldUTF(s, "WTACCOUNT", m_aAccountList[m_nSelectIndex1][0]);
			TStream.WriteFieldUTF(s, "WTACCOUNTTYPE", m_aAccountList[m_nSelectIndex1][1]);
			TStream.WriteFieldUTF(s, "Direction", 
					  m_nDirection == 1
				   || m_nDirection == 3 
				   || m_nDirection == 5 ? "B" : "S");
			TStream.WriteFieldUTF(s, "Price", m_sPrice);
			TStream.WriteFieldUTF(s, "Volume", m_sVolume);
			if(Rc.m_bProtocol2013) {
				TStream.WriteFieldUTF(s, "PRICETYPE", "0");
				TStream.WriteFieldUTF(s, "CREDITTYPE", m_nDirection + "");
			} else {
				String string = "\r\nPRICETYPE=0\r\nCREDITTYPE=" + m_nDirection + "\r\n";
				TStream.WriteFieldUTF(s, "HsString", string);
			}
		} catch (Exception ex) {
			Log.e("error", Log.getStackTraceString(ex));
		}
		return s.toByteArray();
	}
	
	/**
	 * 担保品划转请求
	 */
	public byte[] setTransfercollateralAction(Req req) throws Exception {
		// Page type 1989 takes Rc.curAccount and m_aGPAccountList; other pages take
		// Rc.curRZRQAccount and m_aAccountList, both at m_nSelectIndex1. Direction is "1" when
		// m_nSelectIndex2 is 0, otherwise "2". Counter type 0 adds the Rc.curRZRQZJAccount account
		// and user code and the m_aGPAccountList row at m_nSelectIndex3.
		TStream s = TStream.GetPacketStream();
		try {
			req.addFunction(s);
			if (d.m_nPageType == 1989)
				TStream.WriteFieldUTF(s, "Account", Rc.curAccount.account);
			else 
				TStream.WriteFieldUTF(s, "Account", Rc.curRZRQAccount.account);
			TStream.WriteFieldUTF(s, "StockCode", m_sStockCode);
			if (d.m_nPageType == 1989) {
				TStream.WriteFieldUTF(s, "WTAccount", m_aGPAccountList[m_nSelectIndex1][0]);
				TStream.WriteFieldUTF(s, "WTAccountType", m_aGPAccountList[m_nSelectIndex1][1]);
			} else {
				TStream.WriteFieldUTF(s, "WTAccount", m_aAccountList[m_nSelectIndex1][0]);
				TStream.WriteFieldUTF(s, "WTAccountType", m_aAccountList[m_nSelectIndex1][1]);
			}
			TStream.WriteFieldUTF(s, "Direction", m_nSelectIndex2 == 0 ? "1" : "2");
			TStream.WriteFieldUTF(s, "Volume", m_sVolume);
			if (Rc.cfg.m_nGuiTaiType == 0) {
				TStream.WriteFieldUTF(s, "PFUNDACCOUNT", Rc.curRZRQZJAccount.account);
				TStream.WriteFieldUTF(s, "PWTACCOUNT", m_aGPAccountList[m_nSelectIndex3][0]);
				TStream.WriteFieldUTF(s, "Lead", Rc.curRZRQZJAccount.m_UserCode);
			}
		} catch (Exception e) {
			Log.e("error", Log.getStackTraceString(e));
		}
		
		return s.toByteArray();
	}
	
	/**
	 * Parses the quote and maximum reply. It caches name, code and current price first. The entry
	 * price becomes the live price only when the reply's code differs from the previous reply's,
	 * so a price the user edited survives a re-query of the same code. The buysell string then
	 * fills PriceVol and Color; without it InitHq resets both. Finally queryParse reads the
	 * account grid and setLableValue(true, false) sends the balance query for the money row.
	 */
	protected boolean getQueryBuyMaxNum(Req req) throws Exception {
		String tempString;
		tempString = req.GetString2013(false, "BankVolume");
		if (tempString != null)
			m_sSumMoney = tempString;
		else
			m_sSumMoney = "";
		
		tempString = req.GetString2013(false, "BankLsh");
		if (tempString != null && (m_sSumMoney == null || m_sSumMoney.equals(""))) {
			m_sSumMoney = tempString;
		} else
			m_sSumMoney = "";
		
		tempString = req.GetString2013(true, "Title");
		if (tempString != null)
			m_sStockName = tempString;
		else {
			// Without a Title field, both the name and the entry price are cleared.
			m_sStockName = "";
			m_sPrice = "";
		}
		
		tempString = req.GetString2013(false, "StockCode");
		if (tempString != null) {
			m_sStockCode = tempString;
		} 
		
		tempString = req.GetString2013(false, "Price");
		if (tempString != null) {
			m_sStockCurPrice = tempString;
			if(m_NowStockCode == null 
				|| !m_sStockCode.equals(m_NowStockCode)) {
				m_sPrice = m_sStockCurPrice;
			}
			m_NowStockCode = m_sStockCode;
		} else {
			m_sStockCurPrice = "";
			m_NowStockCode   = m_sStockCode;
		}
		
		tempString = req.GetString2013(false, "Volume");
		tempString = req.GetString2013(false, "Amount");
		
		tempString = req.GetString2013(false, "buysell");
		if(tempString != null) {
			m_SuccStockCode = m_sStockCode;
			m_sVol = tempString;
			// Positions in SelOrVol used below: 0 total volume, 1 to 4 bid 1 and ask 1 price and
			// volume, and 5 the reference price for colours. 6 and 7 are the limits, 8 to 15 bid
			// levels 2 to 5, 16 to 23 ask levels 2 to 5, 24 current volume and 25 change.
			String[] SelOrVol = Pub.StringToArray(m_sVol, '|');
			m_sStockCurCount = getVol(SelOrVol, 0);
			if (m_sStockCurCount == null)
				m_sStockCurCount = "";
			m_sYesStockPrice = getVol(SelOrVol, 5);
			PriceVol = new String[][]{
					{"最新", m_sStockCurPrice, "涨幅",      getVol(SelOrVol, 25), "现量", getVol(SelOrVol, 24)},
					{"涨停", getVol(SelOrVol, 6), "跌停", getVol(SelOrVol, 7), "总量", getVol(SelOrVol, 0)},
					{"买一", getVol(SelOrVol, 1), getVol(SelOrVol, 2), "卖一", getVol(SelOrVol, 3), getVol(SelOrVol, 4)},
					{"买二", getVol(SelOrVol, 8), getVol(SelOrVol, 9), "卖二", getVol(SelOrVol, 16), getVol(SelOrVol, 17)},
					{"买三", getVol(SelOrVol, 10), getVol(SelOrVol, 11), "卖三", getVol(SelOrVol, 18), getVol(SelOrVol, 19)},
					{"买四", getVol(SelOrVol, 12), getVol(SelOrVol, 13), "卖四", getVol(SelOrVol, 20), getVol(SelOrVol, 21)},
					{"买五", getVol(SelOrVol, 14), getVol(SelOrVol, 15), "卖五", getVol(SelOrVol, 22), getVol(SelOrVol, 23)}
					};
			// ys is the reference price with its decimal point removed, so "10.20" becomes 1020.
			// getColor strips each cell the same way, and the comparison matches prices only when
			// both strings carry the same number of decimals.
			int ys = 0;
			try {
				ys = Pub.parseInt(getValue(m_sYesStockPrice));
				Color = new int[][]{
						{0xFFF0F0F0, getColor(m_sStockCurPrice, ys), 0xFFF0F0F0, getColor(getVol(SelOrVol, 25), ys), 0xFFF0F0F0, 0xFFFFFF00},
						{0xFFF0F0F0, getColor(getVol(SelOrVol, 6), ys), 0xFFF0F0F0, getColor(getVol(SelOrVol, 7), ys), 0xFFF0F0F0, 0xFFFFFF00},
						{0xFFF0F0F0, getColor(getVol(SelOrVol, 1), ys), 0xFFFFFF00, 0xFFF0F0F0, getColor(getVol(SelOrVol, 3), ys), 0xFFFFFF00},
						{0xFFF0F0F0, getColor(getVol(SelOrVol, 8), ys), 0xFFFFFF00, 0xFFF0F0F0, getColor(getVol(SelOrVol, 16), ys), 0xFFFFFF00},
						{0xFFF0F0F0, getColor(getVol(SelOrVol, 10), ys), 0xFFFFFF00, 0xFFF0F0F0, getColor(getVol(SelOrVol, 18), ys), 0xFFFFFF00},
						{0xFFF0F0F0, getColor(getVol(SelOrVol, 12), ys), 0xFFFFFF00, 0xFFF0F0F0, getColor(getVol(SelOrVol, 20), ys), 0xFFFFFF00},
						{0xFFF0F0F0, getColor(getVol(SelOrVol, 14), ys), 0xFFFFFF00, 0xFFF0F0F0, getColor(getVol(SelOrVol, 22), ys), 0xFFFFFF00}
						};
			}
			catch (Exception e) {
				for (int m = 0; m < PriceVol.length; m++)
					for (int n = 0; n < PriceVol[m].length; n++)
						Color[m][n] = 0xFFF0F0F0;
			}
			// With QuanShangID 1600, a blank or "--" current volume empties the "现量" label and
			// value cells.
			if (Rc.cfg.QuanShangID == 1600 && (getVol(SelOrVol, 24).equals("")||getVol(SelOrVol, 24).equals("--"))) {
				PriceVol[0][4] = "";
				PriceVol[0][5] = "";
			}
		} else {
			m_sStockCurCount = "";
			m_sYesStockPrice = "0.00";
			// Without buysell, the quote tables are reset and the reference price becomes "0.00".
			InitHq();
		}
		
		boolean bol = queryParse(req);
		setLableValue(true, false);
		return bol;
	}
	
	/**
	 * Resets both tables to the seven-by-six shape with labels only, every colour at the
	 * 0xFFF0F0F0 default. QuanShangID 1600 also empties the "现量" pair.
	 */
	private void InitHq() {
		PriceVol = new String[][]{
				{"最新", "", "涨幅", "", "现量", ""},
				{"涨停", "", "跌停", "", "总量", ""},
				{"买一", "", "", "卖一", "", ""},
				{"买二", "", "", "卖二", "", ""},
				{"买三", "", "", "卖三", "", ""},
				{"买四", "", "", "卖四", "", ""},
				{"买五", "", "", "卖五", "", ""}};
		Color = new int[PriceVol.length][PriceVol[0].length];
		for (int m = 0; m < PriceVol.length; m++)
			for (int n = 0; n < PriceVol[m].length; n++)
				Color[m][n] = 0xFFF0F0F0;
		if (Rc.cfg.QuanShangID == 1600) {
			PriceVol[0][4] = "";
			PriceVol[0][5] = "";
		}
	}
	
	/**
	 * Returns "" for an index past the end of the split quote, so a short buysell string leaves
	 * the missing cells blank.
	 */
	private String getVol(String[] aSelOrVol, int nIndex) {
		return (nIndex < aSelOrVol.length && aSelOrVol != null) ? aSelOrVol[nIndex] : "";
	}
	
	/**
	 * Reads the account grid of a quote reply. A MaxCount of 0 or less clears the maximum and
	 * leaves the list as it was. Otherwise the row count is the number of character-13 carriage
	 * returns in the grid. On pages other than 4002 and 4006, the maximum is read from column 2 of
	 * the row at m_nSelectIndex1 when row 0 has more than one column, and the list is set to null
	 * when it does not. An index past the list skips both steps.
	 */
	public boolean queryParse(Req req) throws Exception {
		int num = req.GetInt2013("MaxCount");
		if (num <= 0)
			n_sMaxCount = "";
		else {
			String tempString = req.GetString2013(true, "Grid");
			if (tempString != null) {
				int row = Req.CharCount(tempString, 13);
				m_aAccountList = req.parseDealInfo(tempString, row);
				switch(d.m_nPageType) {
				case 4002:
				case 4006:
					break;
				default: {
					if (m_nSelectIndex1 >= m_aAccountList.length) 
						break;
					if (m_aAccountList != null && m_aAccountList.length > 0
							&& m_aAccountList[0] != null && m_aAccountList[0].length > 1)
						n_sMaxCount = m_aAccountList[m_nSelectIndex1][2];
					else
						m_aAccountList = null;
				}
					break;
				}
			}
		}
		return true;
	}
	
	/**
	 * Handles the order reply: it clears the form and shows req.errorMsg in dialog 937, whatever
	 * the message says.
	 */
	protected boolean getEntrustStock(Req req) throws Exception {
		ClearTradeData();
		startDialog(937, "", req.errorMsg, 1);
		return true;
	}
	
	/**
	 * Starts like getQueryBuyMaxNum for the money and the name, then records the code the server
	 * returned and m_sMaxCanBackValue before queryParse reads the account grid.
	 */
	protected boolean getQuerySurplusSecuritie(Req req) throws Exception {
		String tempString;
		tempString = req.GetString2013(false, "BankVolume");
		if (tempString != null)
			m_sSumMoney = tempString;
		else
			m_sSumMoney = "";
		
		tempString = req.GetString2013(false, "BankLsh");
		if (tempString != null && (m_sSumMoney == null || m_sSumMoney.equals(""))) {
			m_sSumMoney = tempString;
		} else
			m_sSumMoney = "";
		
		tempString = req.GetString2013(true, "");
		if (tempString != null)
			m_sStockName = tempString;
		else {
			m_sStockName = "";
			m_sPrice = "";
		}
		
		tempString = req.GetString2013(false, "");
		// the code the server found confirms the typed one, as the quote does in getQueryBuyMaxNum
		if (tempString != null)
			m_SuccStockCode = tempString;
		tempString = req.GetString2013(false, "");
		m_sMaxCanBackValue = tempString;
		
		return queryParse(req);
	}
	
	/**
	 * Drops the first decimal point, so "10.23" becomes "1023". A string without a point, or null,
	 * throws inside the try, and null is returned.
	 */
	private String getValue(String t) {
		String s = null;
		try {
			s = t.substring(0, t.indexOf('.')) + t.substring(t.indexOf('.') + 1);
		} catch (Exception e) {}
		return s;
	}
	
	/**
	 * Compares a price with the reference, both as integers without the decimal point. Above the
	 * reference gives Pub.UpPriceColor, below gives Pub.DownPriceColor, and equal keeps
	 * 0xFFF0F0F0. With the reference 1020, "10.50" becomes 1050 and takes the up colour. If
	 * parsing throws, the default colour is returned.
	 */
	private int getColor(String strvalue, int yesprice) {
		int i = 0xFFF0F0F0;
		int value = 0;
		try {	
			value = Pub.parseInt(getValue(strvalue));
		} catch (Exception e) {
			return i;
		}
		if (value > yesprice)
			i = Pub.UpPriceColor;
		else if (value < yesprice)
			i = Pub.DownPriceColor;
		return i;
	}
	
	/**
	 * 请求出错时提示错误信息
	 */
	@Override
	public void SetReqErrorMsg(String msg, int nModel, Req req) {
		// An empty message shows nothing. A negative errorNo is shown as dialog 938, and a failed
		// order (action 400) also clears the form first. Other errors go to showErrorMessage.
		if (m_bHaveSending)
			sendData(false, true, 100);
		if (!Pub.IsStringEmpty(msg)) {
			if (req.errorNo < 0) {
				if (req.action == 400)
					ClearTradeData();
				startDialog(938, "", msg, 3);
			} else {
				showErrorMessage(msg, nModel);
			}
		}				
	}
	
	/**
	 * 从外界设置股票代码参数
	 */
	@Override
	public void SetReqStockCode() {
		// Copies the PARAM_STOCKCODE parameter into the code field, so a six-character code passed
		// in starts a query through the text watcher.
		String m_StockCode = Pub.GetParam("PARAM_STOCKCODE", false);
		mStockCodeEditText.setText(m_StockCode);		
	}
	
	/**
	 * Lets a caller hand in a position grid, the chosen row and the sellable-amount column. The
	 * form is cleared first, then the three values are stored for setCurAccount, which on pages
	 * 4002 and 4006 under counter type 0 reads the maximum from that row and column.
	 */
	@Override
	public void SetReqDwRect(String[][] DwRect, int select, int index) {
		ClearTradeData();
		d.m_pDwRect = DwRect;
		m_nSelectIndex4 = select;
		m_nKYindex = index;
	}
	
	/**
	 * 设置资金
	 */
	private void setLableValue(boolean sendReq, boolean isInit) {
		// Has two modes. With sendReq true it only picks and sends the background balance query:
		// 402 for direction 1, 406 for 3, 4 and 6, and 408 for 5. With sendReq false it sets the
		// labels for the direction and writes all four money texts into their views. Directions 2
		// and 0 have no money row: it is hidden and no query is sent. isInit clears the cached
		// texts first.
		if (isInit) {
			m_sStrMoneyText = "";
			m_sStrMoneyTextValue = "";
			m_sStrMoneyBuyText = "";
			m_sStrMoneyBuyTextValue = "";
		}
		if (!sendReq)
			mMoneyAndBuyLayout.setVisibility(View.VISIBLE);
		Req req = null;
		// Labels by direction: 1 "资金"/"约买", 3 "金额"/"约买", 4 "金额"/"约卖", 5 "负债"/"约买", 6 "负债"/"约卖".
		switch (m_nDirection) {
		case 1: {
			if (sendReq) 
				req = new Req(402, 1, this, 1);
			else {
				m_sStrMoneyText = "资金";
				m_sStrMoneyBuyText = "约买";
			}
		}
		break;
		case 4: {
			if (sendReq) 
				req = new Req(406, 1, this, 1);
			else {
				m_sStrMoneyText = "金额";
				m_sStrMoneyBuyText = "约卖";
			}
		}
		break;
		case 3: {
			if (sendReq) 
				req = new Req(406, 1, this, 1);
			else {
				m_sStrMoneyText = "金额";
				m_sStrMoneyBuyText = "约买";
			}
		}
		break;
		case 5: {
			if (sendReq) 
				req = new Req(408, 1, this, 1);
			else {
				m_sStrMoneyText = "负债";
				m_sStrMoneyBuyText = "约买";
			}
		}
		break;
		case 6: {
			if (sendReq) 
				req = new Req(406, 1, this, 1);
			else {
				m_sStrMoneyText = "负债";
				m_sStrMoneyBuyText = "约卖";
			}
		}
		break;
		default: {
			if (!sendReq) {
				mMoneyAndBuyLayout.setVisibility(View.GONE);
			}
			req = null;
		}
		break;
		}
		if (!sendReq) {
			mMoneyTextView.setText(m_sStrMoneyText);
			mMoneyTextValue.setText(m_sStrMoneyTextValue);
			mMoneyBuyTextView.setText(m_sStrMoneyBuyText);
			mMoneyBuyTextValue.setText(m_sStrMoneyBuyTextValue);
		} else if (req != null) {
			req.IsBg = true;
			req.sendData();
		}
	}
}
