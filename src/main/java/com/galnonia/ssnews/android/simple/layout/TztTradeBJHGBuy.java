/*
 * Builds a vertical order-entry form for a bond product and drives a three-step request cycle.
 * Typing a code of six or more characters, or a code passed in through the PARAM_BJHGSTOCKCODE
 * parameter, makes createReq send action 380. setData writes the request body, and getData parses
 * the reply into column indexes plus a map holding the row for that code. doDealAfterGetData
 * copies that map into the views. The buy button checks the inputs and opens confirm dialog 3501;
 * confirming sets m_bDataPrepared, so the next createReq sends order action 382. Action 381
 * fetches the spendable balance, only when QuanShangID is 1600.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.app.TradeInterface;
import com.galnonia.ssnews.android.simple.base.Button;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.tztEditText;
import com.galnonia.ssnews.android.simple.tool.TStream;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Only page type 3501 is handled in createReq; for any other type no request is built.
 */
public class TztTradeBJHGBuy extends LayoutBase implements TradeInterface {
	private LinearLayout mLayoutStockCode;
	private TextView mTextTitle, mTextStockCodeLable, mTextStockNameLable, mTextStockNameValue, mTextCanMoneyLable,
			mTextCanMoneyValue, mTextMinBuyMoneyLable, mTextMinBuyMoneyValue, mTextWTMoneyLable,
			mTextMinBuyMoneyDecmal, mTextTimeLimitLable, mTextTimeLimitValue, mTextTimeLimitDecimal,
			mTextYearRateLable, mTextYearRateValue, mTextYearRateDecimal, mTextStopYearRateLable,
			mTextStopYearRateValue, mTextStopYearRateDecimal, mTextWTMoneyDecima, mTextStopDate, mTextTradeDecimalLable,
			mTextTradeDecimalValue, mTextTradeDecimalDecimal, mTextWeiYongEDuLable, mTextWeiYongEDuValue;
	private tztEditText mEditStockCodeValue, mEditWTMoneyValue;
	private ImageView mImgStockCodeQuery;
	private LinearLayout mLayoutStockName, mLayoutCanMoney, mLayoutMinBuyMoney, mLayoutTimeLimit,
			mLayoutYearRate, mLayoutStopYearRate, mLayoutWTMoney, mLayoutStopDate, mLayoutTradeDecimal,
			mLayoutWeiYongEDu;
	/**
	 * Becomes true only when confirm dialog 3501 is accepted. It is reset by a code change, by
	 * SetReqStockCode and by accepting or backing out of any other dialog.
	 */
	private boolean m_bDataPrepared = false; // 为true时发送委托请求，否则查询代码数据

	private String m_sStockCode = ""; // 股票代码
	private String m_sVolume = ""; // 委托金额

	/**
	 * These column indexes are read from each action-380 reply and default to -1 when the reply
	 * lacks a column. CheckIndex rejects every row while any index is still negative.
	 */
	private int m_nStockCodeIndex = -1; // 股票代码所在列号
	private int m_nStockNameIndex = -1; // 股票名称所在列号
	private int m_nHGQXIndex = -1; // 回购期限所在列号
	private int m_nDQNSYLIndex = -1; // 到期收益率所在列号
	private int m_nProgHNSYLIndex = -1; // 提前回购年收益率所在列号
	private int m_nZXMRJEIndex = -1; //最小买入金额
	private int m_nJYZGJEIndex = -1; //交易最高金额
	private int m_nJYDWIndex = -1; //交易单位
	private int m_nKYEDIndex = -1; //可用额度
	private int m_nStatusIndex = -1; //状态
	private int m_nNoDrawFirstColIndex = -1; //是否允许选择终止日期
	private int m_nAccountTypeIndex =-1; //资金账号类型

	private int m_nSelStockQueryDataIndex = -1; // 当前选中股票列记录数组的index号
	/**
	 * Holds reply rows whose code differs from m_sStockCode. The array objects are added as they
	 * are, not copied.
	 */
	private LinkedList<String[]> m_AyGridStockQueryData = new LinkedList<String[]>();

	private int m_nSelCodeDataIndex = -1; // 当前选中代码记录数组的index号
	/**
	 * Keyed by column index, not by field name, so lookups must use the same m_n...Index fields
	 * that were used when storing.
	 */
	private Map<Integer, String> m_AyGridCodeData = new HashMap<Integer, String>();
	/**
	 * Filled in SetBuyGoTo the first time it is found empty; once it is non-empty it is reused for
	 * every later order.
	 */
	private String m_sAccountType="";//资金账号类型
	/**
	 * Set from the action-381 reply. Only read for QuanShangID 1600, where it overrides the
	 * displayed available balance.
	 */
	private String m_sCanUseMoney="";//资金可用余额
	private CheckBox mCheckBoxStopDate;

	// 日期选择框的初始日期
	private int m_bYear, m_bMonth, m_bDay;
	/**
	 * The chosen end date packed as a yyyyMMdd number: year*10000 + (zero-based month + 1)*100 +
	 * day.
	 */
	private long m_beginDay = 0;// 委托结束日期

	/**
	 * The last date picked, in Calendar form with a zero-based month; updateDisplay shows it.
	 */
	private int m_Year, m_Month, m_Day;

	/**
	 * Views are not built here; createReq calls onInit on the first request. The stored parameter
	 * code makes that first request query this code.
	 */
	public TztTradeBJHGBuy(Activity activity, View v, int nPageType, CRect pBodyRect) {
		super(activity, v, pBodyRect, nPageType, true);
		// 设置居左
		setGravity(Gravity.LEFT);
		pageInfo.m_nPageType = nPageType;
		m_sStockCode = Pub.GetParam("PARAM_BJHGSTOCKCODE", true);
		setTitle();
	}

	@Override
	public void createReq(boolean IsBg) {
		// Set before any branch. onbtnClicked ignores the buy button while this flag is true.
		m_bHaveSending = true;
		Req req = null;
		switch (pageInfo.m_nPageType) {
		case 3501:// 买入
			if (!m_bDataPrepared) {
				// A null code row is the marker that onInit has not run yet, so the first request
				// builds the form.
				if (mLayoutStockCode == null)
					onInit();

				if (!Pub.IsStringEmpty(m_sStockCode)) {
					// 取代码相关数据
					req = new Req(380, 1, this);
				} else {// 查询可用资金
					createReqWithoutLink();
					if (Rc.cfg.QuanShangID == 1600)
						req = new Req(381, 1, this);
					else
						return;
				}

			} else// 委托买入
			{
				req = new Req(382, 1, this);
				// Marks the order request as not to be retried.
				req.IsRetry = false;
			}
			break;
		}
		if (req != null) {
			req.IsBg = IsBg;
			req.sendData();
		}
	}

	@Override
	public void createBackReq(boolean IsBg) {
		super.createBackReq(IsBg);
		createReq(IsBg);
	}

	@Override
	public synchronized void getData(Req req) throws Exception {
		switch (req.action) {
		case 380:// 查询债券相关数据
			GetStockQueryData(req);
			break;
		case 381://查询可用资金
			GetCanUseMoney(req);
			break;
		case 382:// 委托买入
			GetBuyGoTo(req);
			break;
		}
		dealAfterGetData(req);
		repaint();
	}

	/**
	 * Shows the order reply text in dialog 941. Accepting or dismissing it reaches
	 * DealDialogAction with a non-3501 action, which clears the form.
	 */
	private void GetBuyGoTo(Req req) throws Exception {
		startDialog(941, "", req.errorMsg, 1);
	}

	//查询可用资金
	private void GetCanUseMoney(Req req) throws Exception {
		String tempStr = null;
		tempStr = req.GetString2013(false,"answerno");//可用金额
		if(!Pub.IsStringEmpty(tempStr))
			m_sCanUseMoney=tempStr;
	}

	@Override
	public void doDealAfterGetData(int nAction) {

		// 填写代码相关数据
		if ((!Pub.IsStringEmpty(m_sStockCode) || m_AyGridStockQueryData.size() <= 0)
				&& m_AyGridCodeData.size() > 0) {
			// Selects which columns are shown: with 1600, trade unit and end-date permission are
			// skipped because PutCodeData did not store them.
			boolean bIsHTSC=(Rc.cfg.QuanShangID == 1600
					? true : false);
			String strData = m_AyGridCodeData.get(m_nStockCodeIndex);
			if (strData == null)
				strData = "";
			// Setting the same text as m_sStockCode does not re-trigger a query, because the text
			// watcher requires a different code.
			mEditStockCodeValue.setText(strData);

			strData = m_AyGridCodeData.get(m_nStockNameIndex);
			if (strData == null)
				strData = "";
			mTextStockNameValue.setText(strData);

			// 可用额度
			strData = m_AyGridCodeData.get(m_nKYEDIndex);
			if (strData == null)
				strData = "";
			
			// With 1600, the available-quota column goes to the unused-quota row and the balance
			// row shows the separate 381 result. Otherwise the quota column is shown as the
			// available balance.
			if (Rc.cfg.QuanShangID == 1600) // 可用额度填入未用额度
			{
				mTextWeiYongEDuValue.setText(strData);
				if(!Pub.IsStringEmpty(m_sCanUseMoney))//使用单独查询的可用余额
					mTextCanMoneyValue.setText(m_sCanUseMoney);
			}
			else
			{
				mTextCanMoneyValue.setText(strData);
			}

			// Overwrites any amount the user typed with a default of 50000 each time row data is
			// applied.
			mEditWTMoneyValue.setText("50000");

			strData = m_AyGridCodeData.get(m_nZXMRJEIndex);
			if (strData == null)
				strData = "";
			mTextMinBuyMoneyValue.setText(strData);

			// 期限
			strData = m_AyGridCodeData.get(m_nHGQXIndex);
			if (strData == null)
				strData = "";
			mTextTimeLimitValue.setText(strData);

			// 到期年收益率
			strData = m_AyGridCodeData.get(m_nDQNSYLIndex);
			if (strData == null)
				strData = "";
			mTextYearRateValue.setText(strData);
			// 提前回购年收益率
			strData = m_AyGridCodeData.get(m_nProgHNSYLIndex);
			if (strData == null)
				strData = "";
			mTextStopYearRateValue.setText(strData);

			if (!bIsHTSC) {

				// 交易单位
				strData = m_AyGridCodeData.get(m_nJYDWIndex);
				if (strData == null)
					strData = "";
				mTextTradeDecimalValue.setText(strData);

				strData = m_AyGridCodeData.get(m_nNoDrawFirstColIndex);
				if (strData == null)
					strData = "";
				// Only the exact value "1" enables and checks the end-date checkbox and makes the
				// date text clickable. Any other value, including a missing one, disables and
				// unchecks both.
				if (strData.equals("1")) {
					mCheckBoxStopDate.setClickable(true);
					mCheckBoxStopDate.setChecked(true);
					mTextStopDate.setClickable(true);
				} else {
					mCheckBoxStopDate.setClickable(false);
					mCheckBoxStopDate.setChecked(false);
					mTextStopDate.setClickable(false);
				}
			}
		}
	}

	// 取债券相关数据
	private void GetStockQueryData(Req req) throws Exception {
		int nMaxCount = req.GetInt2013("MaxCount");
		if (nMaxCount <= 0) {
			SetReqErrorMsg("查无数据", 3, req);
			return;
		}

		String tempStr = null;
		tempStr = req.GetString2013(true, "Grid");
		if (tempStr != null) {
			// Indexes are re-read on every reply, so they always describe the latest grid layout.
			m_nStockCodeIndex = req.GetIndex2013("stockcodeindex", -1);
			m_nStockNameIndex = req.GetIndex2013("stocknameindex", -1);
			m_nHGQXIndex = req.GetIndex2013("hgqxindex", -1);
			m_nDQNSYLIndex = req.GetIndex2013("dqnsylindex", -1);
			m_nProgHNSYLIndex = req.GetIndex2013("proghnsylindex", -1);
			m_nZXMRJEIndex = req.GetIndex2013("zxmrjeindex", -1);
			m_nJYZGJEIndex = req.GetIndex2013("jyzgjeindex", -1);
			m_nJYDWIndex = req.GetIndex2013("jydwindex", -1);
			m_nKYEDIndex = req.GetIndex2013("kyedindex", -1);
			m_nStatusIndex = req.GetIndex2013("statusindex", -1);
			m_nNoDrawFirstColIndex = req.GetIndex2013("nodrawfirstcolindex", -1);
			m_nAccountTypeIndex = req.GetIndex2013("accounttypeindex", -1);

			// Row 0 is skipped by the loop below, so the result needs more than one row to hold
			// any data. MaxCount 3 asks for four rows: the skipped row plus three data rows.
			String dealInfo[][] = req.parseDealInfo(tempStr, nMaxCount + 1);
			if (dealInfo != null && dealInfo.length > 1) {
				// 清空旧数据
				m_nSelStockQueryDataIndex = -1;
				// Old data is cleared only once a usable grid has arrived.
				m_AyGridStockQueryData.clear();
				m_nSelCodeDataIndex = -1;
				m_AyGridCodeData.clear();

				// 从第一行起保存数据
				for (int i = 1; i < dealInfo.length; i++) {
					String dataTemp[] = dealInfo[i];
					if (dataTemp == null) {
						continue;
					}

					// CheckIndex may overwrite four index fields as a side effect, so it must run
					// before the indexes are used below.
					if (CheckIndex(dataTemp,
							Rc.cfg.QuanShangID == 1600)) {
						String sCode = dataTemp[m_nStockCodeIndex];
						if (sCode == null)
							continue;

						// 存查询代码后股票列表
						if (sCode.equals(m_sStockCode)
								&& !Pub.IsStringEmpty(m_sStockCode))// 存当前选中股票代码数据
						{
							PutCodeData(
									m_AyGridCodeData,
									dataTemp,
									Rc.cfg.QuanShangID == 1600);
						} else {
							PutDataMap(m_AyGridStockQueryData, dataTemp);
						}
					}
				}
			}

		}
	}

	// 存当前选中股票代码数据
	private void PutCodeData(Map<Integer, String> m_AyList, String[] dataTemp,
			boolean bIsHTSC) {
		String strData = "";

		// 代码
		strData = dataTemp[m_nStockCodeIndex];
		if (strData == null)
			strData = "";
		m_AyList.put(m_nStockCodeIndex, strData);

		// 名称
		strData = dataTemp[m_nStockNameIndex];
		if (strData == null)
			strData = "";
		m_AyList.put(m_nStockNameIndex, strData);

		// 期限
		strData = dataTemp[m_nHGQXIndex];
		if (strData == null)
			strData = "";
		m_AyList.put(m_nHGQXIndex, strData);

		// 到期年收益率
		strData = dataTemp[m_nDQNSYLIndex];
		if (strData == null)
			strData = "";
		m_AyList.put(m_nDQNSYLIndex, strData);

		// 提前回购年收益率
		strData = dataTemp[m_nProgHNSYLIndex];
		if (strData == null)
			strData = "";
		m_AyList.put(m_nProgHNSYLIndex, strData);
		
		// 最小买入金额
		strData = dataTemp[m_nZXMRJEIndex];
		if (strData == null)
			strData = "";
		m_AyList.put(m_nZXMRJEIndex, strData);
		
		// 可用额度
		strData = dataTemp[m_nKYEDIndex];
		if(strData==null)
			strData = "";
		m_AyList.put(m_nKYEDIndex, strData);
		
		//状态
		strData = dataTemp[m_nStatusIndex];
		if (strData == null)
			strData = "";
		m_AyList.put(m_nStatusIndex, strData);

		if (!bIsHTSC) {

			// 交易最高金额
			strData = dataTemp[m_nJYZGJEIndex];
			if (strData == null)
				strData = "";
			m_AyList.put(m_nJYZGJEIndex, strData);

			// 交易单位
			strData = dataTemp[m_nJYDWIndex];
			if (strData == null)
				strData = "";
			m_AyList.put(m_nJYDWIndex, strData);

			strData = dataTemp[m_nNoDrawFirstColIndex];
			if (strData == null)
				strData = "";
			m_AyList.put(m_nNoDrawFirstColIndex, strData);
			
			strData = dataTemp[m_nAccountTypeIndex];
			if (strData == null)
				strData = "";
			m_AyList.put(m_nAccountTypeIndex, strData);
		}

	}

	// 存查询代码后股票列表
	private void PutDataMap(LinkedList<String[]> m_AyGridMap, String[] dataTemp) {
		m_nSelStockQueryDataIndex = 0;
		m_AyGridMap.add(dataTemp);
	}

	// 检查请求到的数据中包不包含有需要的列号
	private boolean CheckIndex(String[] dataTemp, boolean bIsHTSC) {

		if (bIsHTSC) {
			// These four columns are not needed when bIsHTSC is set, so they are pinned to 0 to
			// pass the checks. The new values stay in the fields until the next reply.
			m_nAccountTypeIndex = 0;
			m_nNoDrawFirstColIndex = 0;
			m_nJYDWIndex = 0;
			m_nJYZGJEIndex = 0;
		}

		boolean bIsOK = m_nStockCodeIndex >= 0 && m_nStockNameIndex >= 0
				&& m_nHGQXIndex >= 0 && m_nDQNSYLIndex >= 0
				&& m_nProgHNSYLIndex >= 0 && m_nZXMRJEIndex >= 0
				&& m_nJYZGJEIndex >= 0 && m_nJYDWIndex>=0 && m_nKYEDIndex>=0
				&& m_nStatusIndex >=0 && m_nNoDrawFirstColIndex >= 0 
				&& m_nAccountTypeIndex >= 0;
		if (!bIsOK)
			return false;

		int nColCount = -1;
		if (null != dataTemp) {
			nColCount = dataTemp.length;
		}

		bIsOK = Math.max(
				m_nStockCodeIndex,
				Math.max(
						m_nStockNameIndex,
						Math.max(
								m_nHGQXIndex,
								Math.max(
										m_nDQNSYLIndex,
										Math.max(
												m_nProgHNSYLIndex,
												Math.max(
														m_nZXMRJEIndex,
														Math.max(
																m_nJYZGJEIndex,
																Math.max(
																		m_nJYDWIndex,
																		Math.max(
																				m_nKYEDIndex,
																				Math.max(
																						m_nStatusIndex,Math.max(m_nNoDrawFirstColIndex,m_nAccountTypeIndex))))))))))) < nColCount;
		if (!bIsOK)
			return false;

		return true;
	}

	@Override
	public byte[] setData(Req req) throws Exception {
		switch (req.action) {
		case 380:// 查询债券相关数据
			return SetStockQueryData(req);
		case 381://查询可用资金
			return SetCanUseMoney(req);
		case 382:// 委托买入
			return SetBuyGoTo(req);
		}
		return null;
	}

	/**
	 * MaxCount is "1" when a code is set and an empty value otherwise. Any exception while writing
	 * is swallowed, and whatever was written is still returned.
	 */
	private byte[] SetStockQueryData(Req req) throws Exception {
		TStream tStream = TStream.GetPacketStream();
		try {
			req.addFunction(tStream);

			// 股票代码
			TStream.WriteFieldUTF(tStream, "StockCode", m_sStockCode);

			// 起始位置
			TStream.WriteFieldUTF(tStream, "StartPos", "0");

			// 请求个数
			TStream.WriteFieldUTF(tStream, "MaxCount",
					m_sStockCode == null || m_sStockCode.length() <= 0 ? ""
							: "1");

		} catch (Exception e) {
		}
		return tStream.toByteArray();
	}

	// 委托买入
	private byte[] SetBuyGoTo(Req req) throws Exception {
		TStream tStream = TStream.GetPacketStream();
		try {
			
			// The account type is taken from the code map only when it is still empty and the map
			// holds that column; QuanShangID 1600 does not store it, so it falls through to the
			// current account type.
			if (Pub.IsStringEmpty(m_sAccountType) && 
					m_AyGridCodeData != null && Rc.cfg.QuanShangID != 1600 && 
					m_nAccountTypeIndex>=0 && m_AyGridCodeData.containsKey(m_nAccountTypeIndex))
			{
				m_sAccountType = m_AyGridCodeData.get(m_nAccountTypeIndex);
			}
			
			// Fallback when neither a stored value nor the map supplied an account type.
			if(Pub.IsStringEmpty(m_sAccountType))
			{
				m_sAccountType = Rc.curAccount.Type;
			}
			
			req.addFunction(tStream);

			// 股票代码
			TStream.WriteFieldUTF(tStream, "StockCode", m_sStockCode);
			TStream.WriteFieldUTF(tStream, "WTACCOUNT",
					Rc.curAccount.account);
			TStream.WriteFieldUTF(tStream, "WTACCOUNTTYPE",
					m_sAccountType);
			// 委托金额
			TStream.WriteFieldUTF(tStream, "Volume", m_sVolume);

			// A checked box sends the packed yyyyMMdd date with Direction "1"; unchecked sends an
			// empty date with Direction "0".
			if (mCheckBoxStopDate.isChecked()) {// 选中终止日期
				// 日期
				TStream.WriteFieldUTF(tStream, "EndDate",
						m_beginDay + "");
				// 方向
				TStream.WriteFieldUTF(tStream, "Direction", "1");// 1--选中
			} else// 取消终止日期
			{
				// 日期
				TStream.WriteFieldUTF(tStream, "EndDate", "");
				// 方向
				TStream.WriteFieldUTF(tStream, "Direction", "0");// 0--不选中

			}
		} catch (Exception e) {
		}
		return tStream.toByteArray();
	}
	
	//查询可用资金
		public byte[] SetCanUseMoney(Req req) throws Exception {
			TStream tStream = TStream.GetPacketStream();
			try {
				req.addFunction(tStream);
			} catch (Exception e) {
			}
			return tStream.toByteArray();
		}

	@Override
	public void onInit() {
		removeAllViews();
		if (!Rc.cfg.IsPhone)// Phone不显示标题栏标题
			mTextTitle = newTopTextView(pageInfo.m_sTitle);

		// 证券代码
		mLayoutStockCode = newMultyLinearLayout(
				Pub.getDrawabelID(getContext(),"tzt_tablegroupcellheader"), 1);
		mTextStockCodeLable = newTextView("证   券   代   码:", -1, record.m_nHqFont,
				-2, 0);
		mEditStockCodeValue = newEditText("请输入证券代码", -2, -2);
		mImgStockCodeQuery = new ImageView(mLayoutStockCode.getContext());
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				-2, -2);
		lParams.setMargins(m_nBorderPadding, 0, 0, 0);
		mImgStockCodeQuery.setLayoutParams(lParams);
		if (Rc.cfg.QuanShangID == 1600)
			mImgStockCodeQuery.setImageResource(Pub.getDrawabelID(getContext(),"tzt_arrowup"));
		else
			mImgStockCodeQuery.setImageResource(Pub.getDrawabelID(getContext(),"tzt_arrowup1"));
		// The view's own hash code is used as its id, so the id is unique only as far as hash
		// codes are.
		mImgStockCodeQuery.setId(mImgStockCodeQuery.hashCode());
		mImgStockCodeQuery.setOnClickListener(OnTradeBJHGBuyClk);
		// Kept hidden; the shared click listener reacts only to mTextStopDate anyway.
		mImgStockCodeQuery.setVisibility(View.INVISIBLE);
		SetLayoutParamWeight(mTextStockCodeLable, 0);
		SetLayoutParamWeight(mEditStockCodeValue, 1);
		SetLayoutParamWeight(mImgStockCodeQuery, 2);

		mLayoutStockCode.addView(mTextStockCodeLable);
		mLayoutStockCode.addView(mEditStockCodeValue);
		mLayoutStockCode.addView(mImgStockCodeQuery);

		// Only the code box gets the watcher that fires queries; the amount box does not.
		SetTextChanged(mEditStockCodeValue);

		// 名称
		mLayoutStockName = newMultyLinearLayout(
				Pub.getDrawabelID(getContext(),"tzt_tablegroupcellcenter"), 0);
		mTextStockNameLable = newTextView("证   券   名   称:", -1, record.m_nHqFont, -2, -2);
		mTextStockNameValue = newTextView("123", -1, record.m_nHqFont, -2, -2);
		mTextStockNameValue.setGravity(Gravity.CENTER);
		// 占位用的空白文本
		TextView blankView = newTextView("", -1, record.m_nHqFont, -2, 0);
		blankView.setVisibility(View.INVISIBLE);
		SetLayoutParamWeight(mTextStockNameLable, 0);
		SetLayoutParamWeight(mTextStockNameValue, 1);
		SetLayoutParamWeight(blankView, 2);

		mLayoutStockName.addView(mTextStockNameLable);
		mLayoutStockName.addView(mTextStockNameValue);
		mLayoutStockName.addView(blankView);

		// 可用余额
		mLayoutCanMoney = newMultyLinearLayout(Pub.getDrawabelID(getContext(),
				"tzt_tablegroupcellcenter"), 0);
		mTextCanMoneyLable = newTextView("可   用   余   额:", -1, record.m_nHqFont, -2, -2);
		mTextCanMoneyValue = newTextView("123", -1, record.m_nHqFont, -2, -2);
		mTextCanMoneyValue.setGravity(Gravity.CENTER);
		blankView = newTextView("", -1, record.m_nHqFont, -2, 0);
		blankView.setVisibility(View.INVISIBLE);
		SetLayoutParamWeight(mTextCanMoneyLable, 0);
		SetLayoutParamWeight(mTextCanMoneyValue, 1);
		SetLayoutParamWeight(blankView, 2);

		mLayoutCanMoney.addView(mTextCanMoneyLable);
		mLayoutCanMoney.addView(mTextCanMoneyValue);
		mLayoutCanMoney.addView(blankView);

		//委托金额
		mLayoutWTMoney = newMultyLinearLayout(
				Pub.getDrawabelID(getContext(),
						"tzt_tablegroupcellcenter"), 0);
		mTextWTMoneyLable = newTextView("委   托   金   额:", -1,
				record.m_nHqFont, -2, -2);
		mEditWTMoneyValue = newEditText("请输入委托金额", -2, -2);
		mTextWTMoneyDecima = newTextView("元", -1, record.m_nHqFont, -2, -2);
		mTextWTMoneyDecima.setGravity(Gravity.RIGHT);
		mTextWTMoneyDecima.setPadding(0, 0, m_nBorderPadding * 3, 0);
		SetLayoutParamWeight(mTextWTMoneyLable, 0);
		SetLayoutParamWeight(mEditWTMoneyValue, 1);
		SetLayoutParamWeight(mTextWTMoneyDecima, 2);

		mLayoutWTMoney.addView(mTextWTMoneyLable);
		mLayoutWTMoney.addView(mEditWTMoneyValue);
		mLayoutWTMoney.addView(mTextWTMoneyDecima);

		// 最小买入金额
		mLayoutMinBuyMoney = newMultyLinearLayout(Pub.getDrawabelID(
				getContext(), "tzt_tablegroupcellcenter"), 0);
		mTextMinBuyMoneyLable = newTextView("最小买入金额:", -1, record.m_nHqFont,
				-2, -2);
		mTextMinBuyMoneyValue = newTextView("", -1, record.m_nHqFont, -2,
				-2);
		mTextMinBuyMoneyValue.setGravity(Gravity.CENTER);
		mTextMinBuyMoneyDecmal = newTextView("元", -1, record.m_nHqFont,
				-2, -2);
		mTextMinBuyMoneyDecmal.setGravity(Gravity.RIGHT);
		mTextMinBuyMoneyDecmal.setPadding(0, 0, m_nBorderPadding * 3, 0);
		SetLayoutParamWeight(mTextMinBuyMoneyLable, 0);
		SetLayoutParamWeight(mTextMinBuyMoneyValue, 1);
		SetLayoutParamWeight(mTextMinBuyMoneyDecmal, 2);

		mLayoutMinBuyMoney.addView(mTextMinBuyMoneyLable);
		mLayoutMinBuyMoney.addView(mTextMinBuyMoneyValue);
		mLayoutMinBuyMoney.addView(mTextMinBuyMoneyDecmal);

		// 交易单位
		mLayoutTradeDecimal = newMultyLinearLayout(Pub.getDrawabelID(
				getContext(), "tzt_tablegroupcellcenter"), 0);
		mTextTradeDecimalLable = newTextView("交   易   单   位:", -1,
				record.m_nHqFont, -2, -2);
		mTextTradeDecimalValue = newTextView("", -1, record.m_nHqFont, -2,
				-2);
		mTextTradeDecimalValue.setGravity(Gravity.CENTER);
		mTextTradeDecimalDecimal = newTextView("元", -1, record.m_nHqFont,
				-2, -2);
		mTextTradeDecimalDecimal.setGravity(Gravity.RIGHT);
		mTextTradeDecimalDecimal.setPadding(0, 0, m_nBorderPadding * 3, 0);
		SetLayoutParamWeight(mTextTradeDecimalLable, 0);
		SetLayoutParamWeight(mTextTradeDecimalValue, 1);
		SetLayoutParamWeight(mTextTradeDecimalDecimal, 2);

		mLayoutTradeDecimal.addView(mTextTradeDecimalLable);
		mLayoutTradeDecimal.addView(mTextTradeDecimalValue);
		mLayoutTradeDecimal.addView(mTextTradeDecimalDecimal);

		// 期    限
		mLayoutTimeLimit = newMultyLinearLayout(
				Pub.getDrawabelID(getContext(),
						"tzt_tablegroupcellcenter"), 0);
		mTextTimeLimitLable = newTextView("\u671f                \u9650", -1,
				record.m_nHqFont, -2, -2);
		mTextTimeLimitValue = newTextView("", -1, record.m_nHqFont, -2,
				-2);
		mTextTimeLimitValue.setGravity(Gravity.CENTER);
		mTextTimeLimitDecimal = newTextView("天", -1, record.m_nHqFont, -2,
				-2);
		mTextTimeLimitDecimal.setGravity(Gravity.RIGHT);
		mTextTimeLimitDecimal.setPadding(0, 0, m_nBorderPadding * 3, 0);
		SetLayoutParamWeight(mTextTimeLimitLable, 0);
		SetLayoutParamWeight(mTextTimeLimitValue, 1);
		SetLayoutParamWeight(mTextTimeLimitDecimal, 2);

		mLayoutTimeLimit.addView(mTextTimeLimitLable);
		mLayoutTimeLimit.addView(mTextTimeLimitValue);
		mLayoutTimeLimit.addView(mTextTimeLimitDecimal);

		// 到期年收益率
		mLayoutYearRate = newMultyLinearLayout(Pub.getDrawabelID(getContext(),
				"tzt_tablegroupcellcenter"), 0);
		mTextYearRateLable = newTextView("到期年收益率", -1, record.m_nHqFont,
				-2, -2);
		mTextYearRateValue = newTextView("", -1, record.m_nHqFont, -2,
				-2);
		mTextYearRateValue.setGravity(Gravity.CENTER);
		mTextYearRateDecimal = newTextView("%", -1, record.m_nHqFont, -2,
				-2);
		mTextYearRateDecimal.setGravity(Gravity.RIGHT);
		mTextYearRateDecimal.setPadding(0, 0, m_nBorderPadding * 3, 0);
		SetLayoutParamWeight(mTextYearRateLable, 0);
		SetLayoutParamWeight(mTextYearRateValue, 1);
		SetLayoutParamWeight(mTextYearRateDecimal, 2);

		mLayoutYearRate.addView(mTextYearRateLable);
		mLayoutYearRate.addView(mTextYearRateValue);
		mLayoutYearRate.addView(mTextYearRateDecimal);

		// 提前终止年收益率
		mLayoutStopYearRate = newMultyLinearLayout(Pub.getDrawabelID(getContext(),
				"tzt_tablegroupcellcenter"), 0);
		mTextStopYearRateLable = newTextView("提前终止年收益率", -1,
				record.m_nHqFont, -2, -2);
		mTextStopYearRateValue = newTextView("", -1, record.m_nHqFont, -2,
				-2);
		mTextStopYearRateValue.setGravity(Gravity.CENTER);
		mTextStopYearRateDecimal = newTextView("%", -1, record.m_nHqFont,
				-2, -2);
		mTextStopYearRateDecimal.setGravity(Gravity.RIGHT);
		mTextStopYearRateDecimal.setPadding(0, 0, m_nBorderPadding * 3, 0);
		SetLayoutParamWeight(mTextStopYearRateLable, 0);
		SetLayoutParamWeight(mTextStopYearRateValue, 1);
		SetLayoutParamWeight(mTextStopYearRateDecimal, 2);

		mLayoutStopYearRate.addView(mTextStopYearRateLable);
		mLayoutStopYearRate.addView(mTextStopYearRateValue);
		mLayoutStopYearRate.addView(mTextStopYearRateDecimal);
				
		
		//未用额度
		mLayoutWeiYongEDu = newMultyLinearLayout(
				Pub.getDrawabelID(getContext(),
						"tzt_tablegroupcellcenter"), 0);
		mTextWeiYongEDuLable = newTextView("未   用   额   度", -1,
				record.m_nHqFont, -2, -2);
		mTextWeiYongEDuValue = newTextView("", -1, 
				record.m_nHqFont, -2, -2);
		mTextWeiYongEDuValue.setGravity(Gravity.CENTER);
		SetLayoutParamWeight(mTextWeiYongEDuLable, 0);
		// Both cells use code 0, giving an even 1:1 split with no trailing cell.
		SetLayoutParamWeight(mTextWeiYongEDuValue, 0);
		mLayoutWeiYongEDu.addView(mTextWeiYongEDuLable);
		mLayoutWeiYongEDu.addView(mTextWeiYongEDuValue);

		// 终止日期
		
		int nMode = !Rc.cfg.IsPhone ? Pub.getDrawabelID(getContext(),
				"tzt_tablegroupcellcenter") : Pub.getDrawabelID(getContext(),
				"tzt_tablegroupcellcenter");
		if(!Rc.cfg.IsPhone)
		{
		}
		mLayoutStopDate = newMultyLinearLayout(nMode,0);
		mCheckBoxStopDate = new CheckBox(mLayoutStopDate.getContext());
		mCheckBoxStopDate.setLayoutParams(new LinearLayout.LayoutParams(
				-2, -2));
		mCheckBoxStopDate.setText("终止日期");
		mCheckBoxStopDate.setChecked(false);
		mCheckBoxStopDate
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean isChecked) {

						if (isChecked) {
							mTextStopDate.setClickable(true);
						} else {
							mTextStopDate.setClickable(false);
						}

					}
				});

		mTextStopDate = newTextView("终止日期",
				Pub.getDrawabelID(getContext(), "tzt_querystock_srk"),
				record.m_nMainFont, -1, 8);
		LinearLayout.LayoutParams ParamDate = (LinearLayout.LayoutParams) mTextStopDate
				.getLayoutParams();
		ParamDate.setMargins(m_nBorderPadding * 3, 0, 0, 0);
		mTextStopDate.setLayoutParams(ParamDate);
		mTextStopDate.setOnClickListener(OnTradeBJHGBuyClk);
		mTextStopDate.setGravity(Gravity.CENTER);
		mTextStopDate.setClickable(false);

		mLayoutStopDate.addView(mCheckBoxStopDate);
		mLayoutStopDate.addView(mTextStopDate);

		addView(mLayoutStockCode);
		addView(mLayoutStockName);
		addView(mLayoutCanMoney);
		addView(mLayoutWTMoney);

		addView(mLayoutMinBuyMoney);
		addView(mLayoutTradeDecimal);
		addView(mLayoutTimeLimit);
		addView(mLayoutYearRate);
		addView(mLayoutStopYearRate);
		
		// The unused-quota row is added only for 1600, matching the way doDealAfterGetData fills
		// it.
		if (Rc.cfg.QuanShangID == 1600) //显示未用额度
			addView(mLayoutWeiYongEDu);
		
		addView(mLayoutStopDate);

		setToolBar();
		// Must come after every view exists, since it writes into them.
		ClearTradeData();

		Calendar m_Curdate = Calendar.getInstance();
		m_Curdate.add(Calendar.YEAR, 1);
		m_bYear = m_Curdate.get(Calendar.YEAR);
		m_bMonth = m_Curdate.get(Calendar.MONTH);
		m_bDay = m_Curdate.get(Calendar.DATE);

		// Example: a zero-based month of 2 and a day of 5 give year*10000 + 300 + 5.
		m_beginDay = m_bYear * 10000 + (m_bMonth + 1) * 100 + m_bDay;

		 m_Year = m_bYear;
         m_Month = m_bMonth;
         m_Day = m_bDay;

		updateDisplay(mTextStopDate);
	}

	@Override
	public void SetTextChanged(final tztEditText edittext) {
		edittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String str = edittext.getText().toString();
				if (edittext == mEditStockCodeValue) {
					if (str.length() >= 6 && !str.equals(m_sStockCode)) {
						if (edittext.hashCode() == mEditStockCodeValue
								.hashCode()) {

							m_sStockCode = str;
							// A new code invalidates prepared order data, so createReq queries
							// instead of ordering.
							m_bDataPrepared = false;
							createReq(true);
							record.CloseSysKeyBoard();
						}
					}
					RefreshLayout();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable v) {

			}
		});

		super.SetTextChanged(edittext);
	}

	private void updateDisplay(TextView text) {

		// Shows yyyy-MM-dd. The month gets +1 because Calendar and DatePicker months are
		// zero-based.
		text.setText(new StringBuilder().append(m_Year).append("-")
				.append(formateTime(m_Month + 1)).append("-")
				.append(formateTime(m_Day)));
	}

	private String formateTime(int time) {
		String timeStr;
		// Pads single digits: 7 becomes "07", while 12 stays "12".
		if (time < 10) {
			timeStr = "0" + String.valueOf(time);
		} else {
			timeStr = String.valueOf(time);
		}
		return timeStr;
	}

	/**
	 * Captures code and amount into fields, and stops with a toast when either is empty. Otherwise
	 * it opens confirm dialog 3501; nothing is sent until that dialog is accepted.
	 */
	private void GoToTradeInfo() {
		m_sStockCode = mEditStockCodeValue.getText().toString();
		m_sVolume = mEditWTMoneyValue.getText().toString();
		if(Pub.IsStringEmpty(m_sStockCode))//提示输入股票代码
		{
			record.showToast("请输入股票代码");
			return;
		}
		
		if(Pub.IsStringEmpty(m_sVolume))//提示输入委托金额
		{
			record.showToast("请输入委托金额");
			return;
		}
		
		record.CloseSysKeyBoard();
		
		String msg = "证券代码:" + m_sStockCode + "\r\n股票名称:"
				+ mTextStockNameValue.getText().toString() + "\r\n委托金额:"
				+ m_sVolume + "\r\n是否同意发出该笔委托?";
		startDialog(3501, "", msg, 0);
		return;
		
	}

	@Override
	public void SetReqErrorMsg(String msg, int nModel, Req req) {
		if (m_bHaveSending)
			sendData(false, true, 100);// 发送数据
		if (!Pub.IsStringEmpty(msg)) {
			if (req.errorNo < 0)// 接口返回错误时弹提示框
				startDialog(941, "", msg, 3);
			else
				showErrorMessage(msg, nModel);
		}
	}

	@Override
	public void DealDialogAction(int nAction, int nKeyCode) {
		if (nKeyCode == KeyEvent.KEYCODE_DPAD_CENTER)// 确定按钮按下
		{
			if (nAction == 3501) {
				m_bDataPrepared = true;
				createReq(false);
			} else {
				m_bDataPrepared = false;
				ClearTradeData();

			}
		} else if (nKeyCode == KeyEvent.KEYCODE_BACK)// 返回按钮按下
		{
			if (nAction != 3501) {
				m_bDataPrepared = false;
				ClearTradeData();

			}
		}
	}

	// 清除商品相关资料
	private void ClearTradeData() {
		this.mEditStockCodeValue.setText("");
		this.mEditWTMoneyValue.setText("");
		this.mTextStockNameValue.setText("");

		this.mTextCanMoneyValue.setText("0.00");
		this.mTextMinBuyMoneyValue.setText("0.00");
		this.mTextTradeDecimalValue.setText("0.00");

		this.mTextTimeLimitValue.setText("0");
		this.mTextYearRateValue.setText("0");
		this.mTextStopYearRateValue.setText("0");

	}

	// 更改权重
	private void SetLayoutParamWeight(View view, int nDire) {
		if (view != null) {
			LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) view
					.getLayoutParams();
			if (nDire == 0) {
				lParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
				lParams.weight = 1;
			} else if (nDire == 1) {
				lParams.gravity = Gravity.CENTER;
				lParams.weight = 2;
			} else if (nDire == 2) {
				lParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
				lParams.weight = 1;
			}
			view.setLayoutParams(lParams);
		}
	}

	@Override
	public void SetReqStockCode() {
		m_sStockCode = Pub.GetParam("PARAM_BJHGSTOCKCODE", false);
		m_bDataPrepared = false;
		createReq(false);
	}

	@Override
	public void SetReqDwRect(String[][] DwRect, int select, int index) {

	}

	/**
	 * Opens the picker on the one-year-ahead date set in onInit, not on the date last picked.
	 */
	View.OnClickListener OnTradeBJHGBuyClk = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v != null) {
				if (v == mTextStopDate) {
					new DatePickerDialog(Rc.m_pActivity,
							mDateSetListener, m_bYear, m_bMonth, m_bDay).show();// 出现选择日期对话框
				}
			}

		}
	};

	// 选择日期回调
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			m_Year = year;
			m_Month = monthOfYear;
			m_Day = dayOfMonth;

			m_beginDay = m_Year * 10000 + (m_Month + 1) * 100 + m_Day;
			updateDisplay(mTextStopDate);

		}
	};

	@Override
	public void onbtnClicked(Button button) {// 导航点击事件

		switch (button.m_nAcrion) {
		case 1104:// 委托买入
			if (m_bHaveSending) {
				return;
			}
			GoToTradeInfo();
			break;
		case 1105:// 重填
			BackPage();
			break;
		default:
			super.onbtnClicked(button);
			break;
		}
	}
}
