/*
 * Builds and drives a credit-trading form whose rows, labels, requests and toolbar depend on
 * pageInfo.m_nPageType (1989, 4025, 4026, 4027, 4060) and on the counter type
 * Rc.cfg.m_nGuiTaiType. onInit lays out the rows. createReq then sends a lookup request while
 * m_bDataPrepared is false and the submit request once it is true. setData writes each request's
 * fields by action code, and getData parses each reply, sometimes chaining a further lookup,
 * before dealAfterGetData, initData and repaint run. doDealAfterGetData copies the shared state
 * back into the views: m_sStockCode, m_sVolume, n_sMaxCount, the account lists and the selection
 * indices. GoToTradeInfo validates the inputs and opens a confirmation dialog whose id is the page
 * type. DealDialogAction turns confirmation of that dialog into the submit call.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.PadViewGroup;
import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.Button;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;

import java.util.ArrayList;

/**
 * 信用交易操作，即担保品、现券划转、余券划转操作
 */
public class TztTradeRZRQXianQuanToQuan extends TztTradeRZRQNormalBuyOrSell
{
	/**
	 * Row containers and their widgets are rebuilt by each onInit call. Which rows get added to
	 * the page depends on the page type, so some exist without being shown.
	 */
	private LinearLayout mLayoutGDAccount,mLayoutPayBackQuanCount,mLayoutMaxCanBack,mLayoutDanBaoZhuanXinYong;
	private TextView mTextGDAccount,mTextPayBackQuanCount,mTextPayBackQuanCountDecimal;
	private TextView mTextMaxCanBack,mTextMaxCanBackValue,mTextMaxCanBackDecimal,mTextDanBaoZhuanXinYongLable,mTextDanBaoZhuanXinYongValue;
	private Spinner mSpinnerGDAccount;
	private EditText mEditPayBackQuanCountValue;
	/**
	 * Created only for pages 4026 and 1989 when the counter type is 0; otherwise it stays null,
	 * which doDealAfterGetData checks before filling this spinner.
	 */
	private LinearLayout mLayoutGPGDAccount;
	private TextView mTextGPGDAccount;
	private Spinner mSpinnerGPGDAccount;
	/**
	 * Created only for pages 4026 and 1989; its spinner feeds m_selectHuaZhuanListener, which sets
	 * m_nSelectIndex2.
	 */
	private  LinearLayout mLayoutTranfserDirection;
	private  TextView mTextTranfserDirection;
	private  Spinner mSpinnerTranfserDirection;
	//投票金额
	private LinearLayout m_JinELinearLayout;
	private TextView m_JinETitleTextView;
	/**
	 * Holds the vote price typed on page 4060; GoToTradeInfo copies it into m_sTouPiaoPrice and
	 * checks that it is a number before confirming.
	 */
	private EditText m_JinEEditText;

	private TextView mTextTitle,mTextStockCode;

	//划转方向选择
	AdapterView.OnItemSelectedListener m_selectHuaZhuanListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// The position follows the list built in onInit: 0 is into the credit account, 1 is
			// out of it. getData uses 1 to chain a holdings query, and getQueryBuyNum takes the
			// maximum only for 0.
			m_nSelectIndex2 = position;
			// With counter type 0 a direction change wipes the entered trade; otherwise it asks
			// again for the maximum quantity (action 429), which createDanBaoHuaZhuan skips while
			// no stock code is set.
			if(Rc.cfg.m_nGuiTaiType==0){
				ClearTradeData();
			}else{
				createDanBaoHuaZhuan(1);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	public TztTradeRZRQXianQuanToQuan(Activity activity, View pView, int pageType, CRect pBodyRect) {
		super(activity,pView,pageType, pBodyRect);
		setGravity(Gravity.LEFT);
		// The page type is stored before setTitle runs, because setTitle picks the title by
		// switching on it.
		pageInfo.m_nPageType = pageType;
		setTitle();
		// Pages 1989 and 4026 use direction code 7 and page 4060 uses 9; other pages keep the
		// inherited m_nDirection.
		switch(pageInfo.m_nPageType){
		case 1989:
		case 4026:
			m_nDirection = 7;
			break;
		case 4060:
			m_nDirection = 9;
			break;
		}
	}

	@Override
	public
	void onInit() {
		// Views are cleared first so a repeat call, such as the one createReq makes when
		// mLayoutGDAccount is null, does not add the rows twice.
		removeAllViews();
		LinearLayout.LayoutParams lParams;
		// The title row is added only on non-phone layouts.
		if(!Rc.cfg.IsPhone)
		{
			mTextTitle = newTopTextView(pageInfo.m_sTitle);
			addView(mTextTitle);
		}
		//股东代码
		mLayoutGDAccount = newMultyLinearLayout(
				Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"), 0);
		mLayoutGDAccount.setId(mLayoutGDAccount.hashCode());
		mTextGDAccount = newTextView("股东代码", android.graphics.Color.WHITE, record.m_nMainFont, record.Dip2Pix(90), 0);
		if(pageInfo.m_nPageType == 4026){
			mTextGDAccount.setText("信用账户");
		}
		mTextGDAccount.setId(mTextGDAccount.hashCode());
		mSpinnerGDAccount = newSpinner("选择股东账号");
		// The cast relies on newSpinner having given the spinner LinearLayout parameters; only the
		// width is changed, to 170 dip.
		lParams = (LinearLayout.LayoutParams) mSpinnerGDAccount.getLayoutParams();
		lParams.width=record.Dip2Pix(170);
		mSpinnerGDAccount.setLayoutParams(lParams);
		mSpinnerGDAccount.setId(mSpinnerGDAccount.hashCode());
		mLayoutGDAccount.addView(mTextGDAccount);
		mLayoutGDAccount.addView(mSpinnerGDAccount);
		//普通账户及划转方向
		if(pageInfo.m_nPageType == 4026||
				pageInfo.m_nPageType == 1989)
		{
			// The ordinary-account row exists only for counter type 0, and the addView calls for
			// pages 1989 and 4026 below are guarded by the same test, so a null row is never
			// added.
			if(Rc.cfg.m_nGuiTaiType==0){
				mLayoutGPGDAccount = newMultyLinearLayout(
						Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"), 1);
				mLayoutGPGDAccount.setId(mLayoutGPGDAccount.hashCode());
				String title="";
				switch(pageInfo.m_nPageType){
				case 4026:
				case 1989:
					title="普通账户";
					break;
				}
				mTextGPGDAccount = newTextView(title, android.graphics.Color.WHITE, record.m_nMainFont, record.Dip2Pix(90), 0);
				mTextGPGDAccount.setId(mTextGPGDAccount.hashCode());
				mSpinnerGPGDAccount = newSpinner("选择"+title);
				lParams = (LinearLayout.LayoutParams) mSpinnerGPGDAccount.getLayoutParams();
				lParams.width=record.Dip2Pix(170);
				mSpinnerGPGDAccount.setLayoutParams(lParams);
				mSpinnerGPGDAccount.setId(mSpinnerGPGDAccount.hashCode());
				mLayoutGPGDAccount.addView(mTextGPGDAccount);
				mLayoutGPGDAccount.addView(mSpinnerGPGDAccount);
			}
			mLayoutTranfserDirection = newMultyLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"), 0);
			mLayoutTranfserDirection.setId(mLayoutTranfserDirection.hashCode());
			mTextTranfserDirection = newTextView("划转方向", android.graphics.Color.WHITE, record.m_nMainFont, record.Dip2Pix(90), 0);
			mTextTranfserDirection.setId(mTextTranfserDirection.hashCode());
			mSpinnerTranfserDirection = newSpinner("选择划转方向");
			// The order of these two entries defines the direction index stored in
			// m_nSelectIndex2.
			ArrayList<String> lsCurrency=new ArrayList<String>();
			lsCurrency.add("划入信用账户");
			lsCurrency.add("划出信用账户");
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(Rc.m_pActivity,
					android.R.layout.simple_spinner_item,lsCurrency);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinnerTranfserDirection.setAdapter(adapter);
			mSpinnerTranfserDirection.setSelection(0);
			mSpinnerTranfserDirection.setOnItemSelectedListener(m_selectHuaZhuanListener);
			lParams = (LinearLayout.LayoutParams) mSpinnerTranfserDirection.getLayoutParams();
			lParams.width=record.Dip2Pix(170);
			mSpinnerTranfserDirection.setLayoutParams(lParams);
			mSpinnerTranfserDirection.setId(mSpinnerTranfserDirection.hashCode());
			mLayoutTranfserDirection.addView(mTextTranfserDirection);
			mLayoutTranfserDirection.addView(mSpinnerTranfserDirection);
		}

		//证券代码
		mStockCodeLayout = newMultyLinearLayout(
				Pub.getDrawabelID(getContext(), "tzt_tablegroupcellheader"), 1);
		mStockCodeLayout.setId(mStockCodeLayout.hashCode());
		mTextStockCode = newTextView("证券代码", android.graphics.Color.WHITE, record.m_nMainFont, record.Dip2Pix(90), 0);
		mTextStockCode.setId(mTextStockCode.hashCode());
		mStockCodeEditText = newEditText("输入证券代码",record.Dip2Pix(170), ViewGroup.LayoutParams.WRAP_CONTENT);
		mStockCodeEditText.setId(mStockCodeEditText.hashCode());
		// Stock codes are limited to six numeric characters.
		mStockCodeEditText.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(6) });
		mStockCodeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		SetTextChanged(mStockCodeEditText);
		mStockCodeLayout.addView(mTextStockCode);
		mStockCodeLayout.addView(mStockCodeEditText);
		// With counter type 0, pages 4025 and 4026 hide the code field and show a tappable text
		// and button that both use pStockCode. The hidden field still receives m_sStockCode in
		// doDealAfterGetData, and GoToTradeInfo reads the code from it.
		switch(Rc.cfg.m_nGuiTaiType)
		{
		case 0:
			switch(pageInfo.m_nPageType){
			case 4025:
				mStockCodeEditText.setVisibility(View.GONE);
				mStockCodeAddImgView = new TextView(Rc.m_pActivity);
				mStockCodeAddImgView.setId(mStockCodeAddImgView.hashCode());
				mStockCodeAddImgView.setBackgroundResource(Pub.getDrawabelID(getContext(),"tzt_arrowup1"));
				mStockCodeAddImgView.setText("选择");
				lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lParams.setMargins(m_nBorderPadding, 0, m_nBorderPadding, 0);
				mStockCodeAddImgView.setLayoutParams(lParams);
				mStockCodeAddImgView.setOnClickListener(pStockCode);
				mStockCodetxt = newTextView("点击选择持仓股票", Pub.getDrawabelID(getContext(),
						"tzt_querystock_srk"), record.m_nMainFont, 0,8);
				((LinearLayout.LayoutParams) mStockCodetxt.getLayoutParams()).weight = 1;	// the box leaves the chip and the name their room
				mStockCodetxt.setHint("点击选择持仓股票");
				mStockCodetxt.setOnClickListener(pStockCode);
				mStockCodeLayout.addView(mStockCodetxt);
				mStockCodeLayout.addView(mStockCodeAddImgView);
				break;
			case 4026:
				mStockCodeEditText.setVisibility(View.GONE);
				mStockCodeAddImgView = new TextView(Rc.m_pActivity);
				mStockCodeAddImgView.setId(mStockCodeAddImgView.hashCode());
				mStockCodeAddImgView.setBackgroundResource(Pub.getDrawabelID(getContext(),"tzt_arrowup1"));
				mStockCodeAddImgView.setText("持仓");
				mStockCodeAddImgView.setOnClickListener(pStockCode);
				mStockCodetxt = newTextView("点击选择持仓股票", Pub.getDrawabelID(getContext(),
						"tzt_querystock_srk"), record.m_nMainFont, record.Dip2Pix(170),8);
				mStockCodetxt.setHint("点击选择持仓股票");
				mStockCodetxt.setOnClickListener(pStockCode);
				mStockCodeLayout.addView(mStockCodetxt);
				mStockCodeLayout.addView(mStockCodeAddImgView);
				break;
			}
			break;
		default:
			break;
		}
		// A plain text view is appended after the code input on every page type.
		mStockCodeTextView = new TextView(Rc.m_pActivity);
		mStockCodeTextView.setId(mStockCodeTextView.hashCode());
		mStockCodeTextView.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		mStockCodeTextView.setTextSize(record.m_nMainFont);
		mStockCodeLayout.addView(mStockCodeTextView);
		//最大可偿还
		mLayoutMaxCanBack = newMultyLinearLayout(Pub.getDrawabelID(getContext(),
				"tzt_tablegroupcellcenter"), 0);
		mLayoutMaxCanBack.setId(mLayoutMaxCanBack.hashCode());
		// The maximum-quantity label is chosen by page type. Page 4060 keeps the default label,
		// but its switch below never adds this row.
		String textStr = "最大可还";
		if(pageInfo.m_nPageType == 4027||
				pageInfo.m_nPageType == 4026){
			textStr = "最大可划";
		}else if(pageInfo.m_nPageType == 4025){
			textStr = "最大可还";
		}else if(pageInfo.m_nPageType == 1989){
			textStr = "最大可转入";
		}
		mTextMaxCanBack = newTextView(textStr, android.graphics.Color.WHITE, record.m_nMainFont, record.Dip2Pix(90), 0);
		mTextMaxCanBack.setId(mTextMaxCanBack.hashCode());
		mTextMaxCanBackValue = newTextView("", android.graphics.Color.WHITE,
				record.m_nMainFont, record.Dip2Pix(170), 0);
		mTextMaxCanBackValue.setId(mTextMaxCanBackValue.hashCode());
		mTextMaxCanBackDecimal = newTextView("股", android.graphics.Color.WHITE, record.m_nMainFont, m_nBorderPadding*3, 0);
		mTextMaxCanBackDecimal.setId(mTextMaxCanBackDecimal.hashCode());
		mLayoutMaxCanBack.addView(mTextMaxCanBack);
		mLayoutMaxCanBack.addView(mTextMaxCanBackValue);
		mLayoutMaxCanBack.addView(mTextMaxCanBackDecimal);
		//操作数量
		mLayoutPayBackQuanCount = newMultyLinearLayout(
				Rc.cfg.IsPhone?Pub.getDrawabelID(getContext(),"tzt_tablegroupcellcenter"):Pub.getDrawabelID(getContext(),"tzt_tablegroupcellcenter"),
				Rc.cfg.IsPhone?2:0);
		mLayoutPayBackQuanCount.setId(mLayoutPayBackQuanCount.hashCode());
		// textStr is reused from the maximum row. A page type not matched here keeps that label,
		// for example "最大可还" for any unlisted page.
		if(pageInfo.m_nPageType == 4027||
				pageInfo.m_nPageType == 4026){
			textStr = "划转数量";
		}else if(pageInfo.m_nPageType == 4025){
			textStr = "还款数量";
		}else if(pageInfo.m_nPageType == 1989){
			textStr = "转入数量";
		}else if(pageInfo.m_nPageType == 4060)
		{
			textStr ="委托数量";
		}
		mTextPayBackQuanCount = newTextView(textStr, android.graphics.Color.WHITE, record.m_nMainFont, record.Dip2Pix(90), 0);
		mTextPayBackQuanCount.setId(mTextPayBackQuanCount.hashCode());
		mEditPayBackQuanCountValue = newEditText("输入"+textStr, record.Dip2Pix(170), ViewGroup.LayoutParams.WRAP_CONTENT);
		mEditPayBackQuanCountValue.setId(mEditPayBackQuanCountValue.hashCode());
		mEditPayBackQuanCountValue.setInputType(InputType.TYPE_CLASS_NUMBER);
		mTextPayBackQuanCountDecimal = newTextView("股", android.graphics.Color.WHITE, record.m_nMainFont, m_nBorderPadding*3, 0);
		mTextPayBackQuanCountDecimal.setId(mTextPayBackQuanCountDecimal.hashCode());
		mLayoutPayBackQuanCount.addView(mTextPayBackQuanCount);
		mLayoutPayBackQuanCount.addView(mEditPayBackQuanCountValue);
		mLayoutPayBackQuanCount.addView(mTextPayBackQuanCountDecimal);
		//股票名称
		mLayoutDanBaoZhuanXinYong = newMultyLinearLayout(Pub.getDrawabelID(getContext(),
				"tzt_tablegroupcellcenter"), 1);
		mLayoutDanBaoZhuanXinYong.setId(mLayoutDanBaoZhuanXinYong.hashCode());
		mTextDanBaoZhuanXinYongLable = newTextView("股票名称", android.graphics.Color.WHITE, record.m_nMainFont, record.Dip2Pix(90), 0);
		mTextDanBaoZhuanXinYongLable.setId(mTextDanBaoZhuanXinYongLable.hashCode());
		mTextDanBaoZhuanXinYongValue = newTextView("", android.graphics.Color.WHITE,
				record.m_nMainFont, record.Dip2Pix(170), 0);
		mTextDanBaoZhuanXinYongValue.setId(mTextMaxCanBackValue.hashCode());
		mLayoutDanBaoZhuanXinYong.addView(mTextDanBaoZhuanXinYongLable);
		mLayoutDanBaoZhuanXinYong.addView(mTextDanBaoZhuanXinYongValue);
		//投票金额
		{
			m_JinELinearLayout=newMultyLinearLayout(
					Pub.getDrawabelID(getContext(),"tzt_tablegroupcellcenter"),1);
			m_JinELinearLayout.setId(m_JinELinearLayout.hashCode());
			m_JinETitleTextView=newTextView("投票金额",android.graphics.Color.WHITE,record.m_nMainFont,record.Dip2Pix(90),0);
			m_JinETitleTextView.setId(m_JinETitleTextView.hashCode());
			m_JinEEditText=newEditText("输入投票金额",record.Dip2Pix(170),ViewGroup.LayoutParams.WRAP_CONTENT);
			m_JinEEditText.setId(m_JinEEditText.hashCode());
			m_JinEEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
			 m_JinELinearLayout.addView(m_JinETitleTextView);
			m_JinELinearLayout.addView(m_JinEEditText);
		}
		// Rows are added in a per-page order. Page 4060 adds the vote-price row but no maximum
		// row, and it hides the quantity unit. Pages 4025, 4027 and any other type take the
		// default set.
		switch(pageInfo.m_nPageType){
		case 1989:
			addView(mStockCodeLayout);
			addView(mLayoutGDAccount);
			// On 1989 the ordinary-account row exists only when counter type is 0, so it is added
			// only then.
			if(Rc.cfg.m_nGuiTaiType==0){
				addView(mLayoutGPGDAccount);
			}
			addView(mLayoutDanBaoZhuanXinYong);
			mLayoutGDAccount.setVisibility(View.GONE);//担保品转信用不显示股东账号
			addView(mLayoutMaxCanBack);
			addView(mLayoutPayBackQuanCount);
			break;
		case 4026:
			addView(mStockCodeLayout);
			addView(mLayoutGDAccount);
			if(Rc.cfg.m_nGuiTaiType==0){
				addView(mLayoutGPGDAccount);
			}
			addView(mLayoutTranfserDirection);
			addView(mLayoutMaxCanBack);
			addView(mLayoutPayBackQuanCount);
			break;
		case 4060:
		{
			addView(mStockCodeLayout);
			addView(mLayoutGDAccount);
			addView(mLayoutDanBaoZhuanXinYong);
			addView(m_JinELinearLayout);
			addView(mLayoutPayBackQuanCount);
			mTextPayBackQuanCountDecimal.setVisibility(View.GONE);
			break;
		}
		default:
			addView(mStockCodeLayout);
			addView(mLayoutGDAccount);
			addView(mLayoutMaxCanBack);
			addView(mLayoutPayBackQuanCount);
			break;
		}
		//工具条
		setToolBar();
	}

	@Override
	public void createReq(boolean IsBg)
	{
		// Marks a request as outstanding; SetReqErrorMsg checks this flag when a reply fails.
		m_bHaveSending=true;
		Req req = null;
		switch(pageInfo.m_nPageType){
		case 1989:
			// Builds the views if needed, because the reply handling writes into them.
			if(mLayoutGDAccount==null)
				onInit();
			// Two phases: before confirmation, a stock code triggers a lookup; after
			// DealDialogAction sets m_bDataPrepared, the same call sends the transfer (430).
			// Without a code, createReqWithoutLink is used in both phases.
			if(m_bDataPrepared){//确定
				if(!Pub.IsStringEmpty(m_sStockCode)){
					req = new Req(430, 1, this, 0);
				}else
					createReqWithoutLink();
			}else{//非确定
				if(!Pub.IsStringEmpty(m_sStockCode)){
					// For 1989 the lookup is the name and account query (151); for 4026 and 4060
					// it is the maximum-quantity query (429).
					createDanBaoHuaZhuan(0);
				}else
					createReqWithoutLink();
			}
			break;
		case 4026:
			if(mLayoutGDAccount==null)
				onInit();
			if(m_bDataPrepared){//确定
				if(!Pub.IsStringEmpty(m_sStockCode)){
					req = new Req(430, 1, this, 1);
					}else
						createReqWithoutLink();
			}else{//非确定
				if(!Pub.IsStringEmpty(m_sStockCode)){
					createDanBaoHuaZhuan(1);
				}else
					createReqWithoutLink();
			}
			break;
		case 4027://余券划转 查询可划转数量
			// Page 4027 looks up its movable quantity with 461 and submits with 460. The submit
			// branch does not check the code or call onInit.
			if(!m_bDataPrepared){
				if(mLayoutGDAccount==null)
					onInit();
				if(!Pub.IsStringEmpty(m_sStockCode)){
					req = new Req(461, 1, this, 1);
					}else
						createReqWithoutLink();
			}else{//确定
				req = new Req(460, 1, this, 1);
				// Unlike the lookups, the submit request is sent with IsRetry turned off.
				req.IsRetry = false;
			}
			break;
		case 4025://现券还券 查询可还数量
			if(!m_bDataPrepared){
				if(mLayoutGDAccount==null)
					onInit();
				if(!Pub.IsStringEmpty(m_sStockCode)){
					req = new Req(429, 1, this, 1);
					}else
						createReqWithoutLink();
			}else{//确定
				// Page 4025 looks up with 429 and submits the repayment with 422, again with
				// IsRetry off.
				req = new Req(422, 1, this, 1);
				req.IsRetry = false;
			}
			break;
		case 4060://客户投票
		{
			if(mLayoutGDAccount == null)
				onInit();
			if(m_bDataPrepared)
			{
				if(!Pub.IsStringEmpty(m_sStockCode))
				{
					req=new Req(440, 1,this, 1);
				}else
					createReqWithoutLink();
			}
			else
			{
				if(!Pub.IsStringEmpty(m_sStockCode))
				{
					createDanBaoHuaZhuan(1);
				}else
					createReqWithoutLink();
			}
			break;
		}
		default:
			break;
		}
		// Branches that delegate to createDanBaoHuaZhuan or createReqWithoutLink leave req null,
		// so only a request built here is sent from this point.
		if(req!=null){
			req.IsBg = IsBg;
			req.sendData();
		}
	}
	@Override
	public void setTitle() {
		// A page type not listed keeps whatever m_sTitle already holds.
		switch (pageInfo.m_nPageType) {
		case 1989:
			pageInfo.m_sTitle = "担保品转信用";
			break;
		case 4025:
			pageInfo.m_sTitle = "现券还券";
			break;
		case 4026:
			pageInfo.m_sTitle = "担保品划转";
			break;
		case 4027:
			pageInfo.m_sTitle = "余券划转";
			break;
		case 4060:
			pageInfo.m_sTitle = "客户投票";
			break;
		}
		setSelfTitle();
	}

	@Override
	public void setSelfTitle() {
		setTitle(pageInfo.m_sTitle,"","");
	}

	@Override
	public void setToolBar() {
		// An unlisted page type looks up the button definition with an empty bar name.
		String barname = "";
		switch (pageInfo.m_nPageType) {
			case 1989:
			case 4026:
				barname="traderzrqdanbaotranfserbar";
				break;
			case 4025://现券还券
				barname="traderzrqxianquantoquanbar";
				break;
			case 4027://余券划转
				barname="traderzrqyuquantoquanbar";
				break;
			case 4060://客户投票
				barname="traderzrqtouqiaobar";
				break;
		}
		// The button list is read from the shared map under the bar name and split into
		// m_arrButton before the toolbar is built.
		m_arrButton = Pub.SplitStr2Array(Rc
				.getMapValue().get(barname,
						6));
		setToolBar(m_arrButton);
	}

	private byte[] setQuery(Req req) throws Exception {
		TStream wt = TStream.GetPacketStream();
		// Asks for up to 1000 rows starting at position 1. An exception is logged and the bytes
		// written so far are still returned.
		try {
			req.addFunction(wt);
			TStream.WriteFieldUTF(wt, "StartPos", "1");
			TStream.WriteFieldUTF(wt, "MaxCount","1000");
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return wt.toByteArray();
	}
	@Override
	public byte[] setData(Req req) throws Exception {
		// Each action code maps to its packet writer; an unlisted action returns null.
		byte[] data=null;
		switch(req.action)
		{
		case 117:
			data=setQuery(req);
			break;
		case 151:
			data = setQueryBuyNum(req);break;
		case 403:
		case 408:
			data = setInquireStockAction(req);break;
		case 422:
			data = setDirectRepaystock(req);break;
		case 428:
		case 429:
		case 461:
			data = setQueryBuyMaxNum(req);break;
		case 430:
			data = setTransfercollateralAction(req);break;
		case 440:
			data=setTouPiaoAction(req);
			break;
		case 460:
			data = setEntrustStock(req);break;
		}
		return data;
	}
	private byte[] setTouPiaoAction(Req req)
	{
		TStream stream=TStream.GetPacketStream();
		// The account columns come from m_aAccountList at m_nSelectIndex1. If that lookup throws,
		// the exception is logged and the packet holds only the fields written before it.
		try {
			req.addFunction(stream);
			TStream.WriteFieldUTF(stream,"StockCode",m_sStockCode);
			TStream.WriteFieldUTF(stream,"WTACCOUNT",m_aAccountList[m_nSelectIndex1][0]);
			TStream.WriteFieldUTF(stream,"WTACCOUNTTYPE",m_aAccountList[m_nSelectIndex1][1]);
			// the vote price the user typed, checked and confirmed (GoToTradeInfo), not the quote's
			TStream.WriteFieldUTF(stream,"Price",m_sTouPiaoPrice);
			TStream.WriteFieldUTF(stream,"Volume",m_sVolume);
		}catch (Exception e){
			Log.e("error", Log.getStackTraceString(e));
		}
		return stream.toByteArray();
	}
	/**
	 * Serves both 403 and 408, sending the current credit account with a 1000-row page.
	 */
	private byte[] setInquireStockAction(Req req) {
		TStream wt = TStream.GetPacketStream();
		try {
			req.addFunction(wt);
			TStream.WriteFieldUTF(wt, "account",Rc.curRZRQAccount.account);
			TStream.WriteFieldUTF(wt, "StartPos", "1");
			TStream.WriteFieldUTF(wt, "MaxCount","1000");
		} catch (Exception e) {
			Log.e("error", Log.getStackTraceString(e));
		}
		return wt.toByteArray();
	}
	/**
	 * Replies are parsed by action. Unlisted actions return early, so dealAfterGetData, initData
	 * and repaint run only for handled replies.
	 */
	@Override
	public synchronized void getData(Req req) throws Exception {
		switch(req.action)
		{
		case 117:
			getQueryStock(req);
			break;
		case 151://股票名称
			getQueryBuyNum(req);
			// When the direction is "out of credit" (1), the name reply is followed by a holdings
			// query (403).
			if(m_nSelectIndex2==1)
				createDanBaoHuaZhuan(2);
			break;
		case 400:
		case 422:
		case 430:
		case 460:
			getEntrustStock(req);
			break;
		case 403:
			getQueryInquireStock(req);
			break;
		case 408:
			getRZRQ_InquireDealEXAction(req);
			break;
		case 428:
			getQueryBuyMaxNum(req);
			// For 4025 the maximum is read from the grid row m_nSelectIndex4 at column
			// m_nAmountIndex. Both are set by SetReqDwRect, and m_nAmountIndex is also read from
			// the 408 reply.
			if(pageInfo.m_nPageType==4025){
				n_sMaxCount = pageInfo.m_pDwRect[m_nSelectIndex4][m_nAmountIndex];
			}
			break;
		case 429:
			// With counter type 0, a 429 reply first chains another request, before this reply is
			// parsed: 151 for 1989 and 4026, and 403 for any page other than 4025.
			if(Rc.cfg.m_nGuiTaiType==0){
				if(pageInfo.m_nPageType==1989 ||
						pageInfo.m_nPageType==4026 ){
					createDanBaoHuaZhuan(0);
				}else if(pageInfo.m_nPageType!=4025){
					createDanBaoHuaZhuan(2);
				}
			}
			getQueryBuyMaxNum(req);
			if(pageInfo.m_nPageType==4025){
				n_sMaxCount = pageInfo.m_pDwRect[m_nSelectIndex4][m_nAmountIndex];
			}
			break;
		case 440:
			getEntrustStock(req);
			break;
		case 461:
			getQuerySurplusSecuritie(req);
			break;
		default:
			return;
		}
		dealAfterGetData(req);
		// An initData failure is only logged, so repaint still runs.
		try {
			initData();
		} catch (Exception e) {
			Log.e("error", Log.getStackTraceString(e));
		}
		repaint();
	}
	/**
	 * 解析查询证券返回数据
	 */
	private boolean getQueryStock(Req req)throws Exception
	{
		// These reads follow the reply's field order, with GetNoUse calls in between; reordering
		// them would misread the reply.
		m_nStockCodeIndex=req.GetInt2013("StockIndex");
		req.GetNoUse();
		int num=req.GetInt2013("MaxCount");
		// An empty or negative count clears the shown maximum and leaves the old grid in place.
		if (num <= 0) {
			n_sMaxCount ="";
		} else {
			String tempString =req.GetString2013(true, "Grid");
			if (tempString != null) {
				m_nStockNameIndex = req.GetIndex2013("stocknameindex",-1);
				// If the reply has no ykindex, the current m_nKYindex is kept.
				m_nKYindex = req.GetIndex2013( "ykindex",m_nKYindex);
				// Rows are counted by carriage returns (character 13) in the grid text.
				int row = Req.CharCount(tempString, 13);
				pageInfo.m_pDwRect= req.parseDealInfo(tempString, row);
			}
		}
		return true;
	}
	/**
	 * 解析查询证券返回数据
	 */
	private void getQueryInquireStock(Req req)throws Exception
	{
		int num=req.GetInt2013("MaxCount");
		if (num <= 0) {
			n_sMaxCount ="";
		} else {
			String tempString =req.GetString2013(true, "Grid");
			if (tempString != null) {
				// Missing column indices come back as -1.
				m_nKYindex = req.GetIndex2013("kyindex",-1);
				m_nStockCodeIndex = req.GetIndex2013("stockcodeindex",-1);
				m_nStockNameIndex = req.GetIndex2013("stockname",-1);
				int row = Req.CharCount(tempString, 13);
				pageInfo.m_pDwRect= req.parseDealInfo(tempString, row);
				//不需要展示dialog时直接取当前股票的可用数量
				if(!m_bShowDialog)
				{
					// Takes the available quantity from the first row whose code column equals
					// m_sStockCode; if none matches, n_sMaxCount keeps its previous value.
					for(int i=0;i<pageInfo.m_pDwRect.length;i++)
					{
						if(pageInfo.m_pDwRect[i][m_nStockCodeIndex].equals(m_sStockCode))
						{
							n_sMaxCount = pageInfo.m_pDwRect[i][m_nKYindex];
							break;
						}
					}
					// The grid is dropped once its one value is taken, so later m_pDwRect != null
					// checks see no list to show.
					pageInfo.m_pDwRect=null;
				}
			}
		}
	}
	@Override
	public void doDealAfterGetData(int nAction) {
		// The spinners are rebuilt on every handled reply, and SetCurrencySpinner resets
		// m_nSelectIndex1 to 0 each time.
		if(m_aAccountList!=null)
			SetCurrencySpinner();
		// The ordinary-account spinner is filled only when its view exists and the counter type is
		// 0.
		if(m_aGPAccountList!=null&&mSpinnerGPGDAccount!=null&&Rc.cfg.m_nGuiTaiType==0){
			SetCurrencyGPSpinner();
		}
		switch(pageInfo.m_nPageType){
		case 1989:
		case 4060:
			// Pages 1989 and 4060 share this branch; on 4060 the maximum view exists but its row
			// was never added.
			mTextMaxCanBackValue.setText(n_sMaxCount);
			mTextDanBaoZhuanXinYongValue.setText(m_sStockName);
			if(m_JinEEditText!=null)
			{
				m_JinEEditText.setText(m_sTouPiaoPrice);
			}
			break;
		case 4025:
			// Page 4025 either lists the returned grid in a selection dialog or shows the single
			// maximum value.
			if(m_bShowDialog){
				if(pageInfo.m_pDwRect != null)
					ShowDialog("请选择负债证券",nAction);
			}
			else
			{
				mTextMaxCanBackValue.setText(n_sMaxCount);
			}
			break;
		case 4026:
			switch(nAction)
			{
			// Page 4026 branches on the reply. 403 lists holdings that can move out, clearing the
			// flag first. 117 always lists securities that can move in when a grid exists. Other
			// replies follow the 4025 pattern.
			case 403:
				if(m_bShowDialog){
					m_bShowDialog = false;
					if(pageInfo.m_pDwRect != null)
						ShowDialog("请选择划出担保品",nAction);
				}
				else
				{
					mTextMaxCanBackValue.setText(n_sMaxCount);
				}
				break;
			case 117:
				m_bShowDialog = false;
				if(pageInfo.m_pDwRect != null)
					ShowDialog("请选择划入担保品",nAction);
				break;
			default:
				if(m_bShowDialog){
					if(pageInfo.m_pDwRect != null)
						ShowDialog("请选择负债证券",nAction);
				}
				else
				{
					mTextMaxCanBackValue.setText(n_sMaxCount);
				}
				break;
			}
			break;
		case 4027:
			// Page 4027 shows m_sMaxCanBackValue rather than n_sMaxCount.
			mTextMaxCanBackValue.setText(m_sMaxCanBackValue);
			break;
		default:
			break;
		}
		// The inputs are rewritten from the model. Because ClearTradeData empties the model before
		// calling here, this is also how the inputs get blanked.
		if(mStockCodeEditText!=null)
			mStockCodeEditText.setText(m_sStockCode);
		if(mEditPayBackQuanCountValue!=null)
			mEditPayBackQuanCountValue.setText(m_sVolume);
		RefreshLayout();
	}
	private void SetCurrencySpinner(){
		// The index is reset to match setSelection(0). The spinner lists column 0 of each account
		// row, and column 1 is sent as the account type.
		m_nSelectIndex1 = 0;
		if(m_aAccountList!=null){
			ArrayList<String> lsCurrency=new ArrayList<String>();
			for(int i=0;i<m_aAccountList.length;i++){
				lsCurrency.add(m_aAccountList[i][0]);
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					Rc.m_pActivity,
					android.R.layout.simple_spinner_item,lsCurrency);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinnerGDAccount.setAdapter(adapter);
			mSpinnerGDAccount.setSelection(0);
			mSpinnerGDAccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					mSpinnerGDAccount.getSelectedItem().toString();
					// Position in the spinner equals the row index in m_aAccountList, which the
					// packet writers read.
					m_nSelectIndex1=arg2;
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}
	}
	private void SetCurrencyGPSpinner(){
		m_nSelectIndex3 = 0;
		// An empty list, as ClearTradeData leaves, skips the rebuild, so the spinner keeps its old
		// entries while m_nSelectIndex3 returns to 0.
		if(m_aGPAccountList!=null&&m_aGPAccountList.length>=1){
			ArrayList<String> lsCurrency=new ArrayList<String>();
			for(int i=0;i<m_aGPAccountList.length;i++){
				lsCurrency.add(m_aGPAccountList[i][0]);
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					Rc.m_pActivity,
					android.R.layout.simple_spinner_item,lsCurrency);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinnerGPGDAccount.setAdapter(adapter);
			mSpinnerGPGDAccount.setSelection(0);
			mSpinnerGPGDAccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					mSpinnerGPGDAccount.getSelectedItem().toString();
					m_nSelectIndex3=arg2;
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}
	}
	@Override
	protected byte[] setEntrustStock(Req req) throws Exception {
		// Writes the 460 submission: credit account, code, selected trading account and its type,
		// and quantity, with Direction and Price sent empty.
		TStream wt = TStream.GetPacketStream();
		try {
			req.addFunction(wt);
			TStream.WriteFieldUTF(wt, "account",Rc.curRZRQAccount.account);
			TStream.WriteFieldUTF(wt, "StockCode", m_sStockCode);
			TStream.WriteFieldUTF(wt, "WTACCOUNT", m_aAccountList[m_nSelectIndex1][0]);
			TStream.WriteFieldUTF(wt, "WTACCOUNTTYPE", m_aAccountList[m_nSelectIndex1][1]);
			TStream.WriteFieldUTF(wt, "Direction","");
			TStream.WriteFieldUTF(wt, "Price", "");
			TStream.WriteFieldUTF(wt, "Volume", m_sVolume);
		} catch (Exception e) {
			Log.e("error", Log.getStackTraceString(e));
		}
		return wt.toByteArray();
	}
	protected byte[] setQueryBuyNum(Req req) throws Exception {
		// The 151 query asks for the name and account rows of m_sStockCode, up to 100 rows,
		// passing the inherited needCheck value.
		TStream wt = TStream.GetPacketStream();
		try {
			req.addFunction(wt);
			TStream.WriteFieldUTF(wt, "StartPos", "1");
			TStream.WriteFieldUTF(wt, "MaxCount", "100");
			TStream.WriteFieldUTF(wt, "StockCode", m_sStockCode);
			TStream.WriteFieldUTF(wt, "NeedCheck", needCheck);
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return wt.toByteArray();
	}
	protected boolean getQueryBuyNum(Req req) throws Exception
	{
		req.GetNoUse();
		// A reply without a title clears both the name and the price.
		String tempString =req.GetString2013(true, "Title");
		if (tempString != null) {
			m_sStockName = tempString;
		} else {
			m_sStockName = "";
			m_sPrice = "";
		}

		tempString = req.GetString2013(false, "StockCode");
		if (tempString != null) 
			m_sStockCode=tempString;
		// Records the code the server answered for. GoToTradeInfo refuses to go on unless the code
		// in the input equals this value.
		m_SuccStockCode=m_sStockCode;
		req.GetNoUse();
		req.GetNoUse();
		int num=req.GetInt2013("MaxCount");
		if (num <= 0) {
			n_sMaxCount ="";
		} else {
			tempString =req.GetString2013(true, "Grid");
			if (tempString != null) {
				int row = Req.CharCount(tempString, 13);
				m_aGPAccountList= req.parseDealInfo(tempString, row);
				// Only the "into credit" direction (0) takes the maximum, from column 2 of the
				// first account row. For example, a first row of {A1, T, 500} gives a maximum of
				// 500.
				if(m_nSelectIndex2==0)
					n_sMaxCount = m_aGPAccountList[0][2];
			}
		}
		return true;
	}
	protected byte[] setDirectRepaystock(Req req) throws Exception {
		// Writes the 422 repayment: credit account, code, selected trading account and its type,
		// and quantity.
		TStream wt = TStream.GetPacketStream();
		try {
			req.addFunction(wt);
			TStream.WriteFieldUTF(wt, "account",Rc.curRZRQAccount.account);
			TStream.WriteFieldUTF(wt, "StockCode", m_sStockCode);
			TStream.WriteFieldUTF(wt, "WTACCOUNT", m_aAccountList[m_nSelectIndex1][0]);
			TStream.WriteFieldUTF(wt, "WTACCOUNTTYPE", m_aAccountList[m_nSelectIndex1][1]);
			TStream.WriteFieldUTF(wt, "Volume", m_sVolume);
		} catch (Exception e) {
			Log.e("error", Log.getStackTraceString(e));
		}
		return wt.toByteArray();
	}
	@Override
	public void onbtnClicked(Button pbtn)
	{
		// Button action 1104 starts validation and confirmation; all other buttons go to the
		// superclass.
		switch(pbtn.m_nAcrion)
		{
		case 1104:
			GoToTradeInfo();
			break;
		default:
			super.onbtnClicked(pbtn);
			break;
		}
	}
	@Override
	//收集各种输入的信息，并进行简单的判断
	public void GoToTradeInfo() {
		// The code is always read from mStockCodeEditText, even where that field is hidden, so it
		// depends on doDealAfterGetData having filled it.
		m_sStockCode = mStockCodeEditText.getText().toString();
		m_sVolume=mEditPayBackQuanCountValue.getText().toString();
			// This check runs before the empty-code check, so an empty or changed code gets the
			// lookup error. For example, a last answer of 600000 with 600001 typed stops here.
			if(Pub.IsStringEmpty(m_SuccStockCode)||!m_SuccStockCode.equals(m_sStockCode)){
				startDialog(941, "提示信息",
						"股票代码信息查询错误!", 3);
				return;
			}
			if(Pub.IsStringEmpty(m_sStockCode))
				startDialog(941, "提示信息",
						"请输入股票代码!", 3);
			else if (!Pub.IsNumLetter(m_sStockCode))
				startDialog(941, "提示信息",
						"股票代码有误!", 3);
			else if(!Pub.IsIntFormat(m_sVolume,true)){
				m_sVolume = "";
				startDialog(941, "提示信息",
						"数量错误，请重新输入!", 3);
			}else{
				record.CloseSysKeyBoard();
				String account="";
				// The confirmation defaults to the selected credit account.
				if( m_aAccountList!=null&&m_aAccountList.length>0)
					account=m_aAccountList[m_nSelectIndex1][0];
				if( (pageInfo.m_nPageType==1989 ||
					 pageInfo.m_nPageType == 4060)
					 && m_aGPAccountList!=null&&m_aGPAccountList.length>0){
					// For pages 1989 and 4060 the confirmation shows an ordinary account instead
					// of the credit one. That account is indexed by m_nSelectIndex3, which the
					// ordinary-account spinner sets.
					account = m_aGPAccountList[m_nSelectIndex3][0];
				}
				// Page 4060 also requires a numeric vote price; a bad price stops here before any
				// dialog opens.
				if( pageInfo.m_nPageType==4060
						&&m_JinEEditText!=null)
				{
					m_sTouPiaoPrice=m_JinEEditText.getText().toString();
					if(!Pub.IsFloatFormat(m_sTouPiaoPrice,true))
					{
						startDialog(941, "提示信息",
								"价格错误，请重新输入!", 3);
						return;
					}
				}
					String msg=pageInfo.m_sTitle+
						"\r\n帐号:"+account+"\r\n"+
						"股票代码:"+m_sStockCode+"\r\n"+
						"股票名称:"+m_sStockName+"\r\n"+
						"数量:"+m_sVolume+"\r\n"+
						"是否同意发出该笔委托?";
					// The dialog id is the page type, which is how DealDialogAction recognises a
					// confirmation. An unlisted page builds the message but opens no dialog.
					switch(pageInfo.m_nPageType)
					{
					case 1989:
					case 4025:
					case 4026:
					case 4027:
						startDialog(pageInfo.m_nPageType, "",
								msg,0);
						break;
					case 4060:
					{
						msg=pageInfo.m_sTitle+
								"\r\n委托账号:"+account+"\r\n"+
								"证券代码:"+m_sStockCode+"\r\n"+
								"股票名称:"+m_sStockName+"\r\n"+
								"投票价格:"+m_sTouPiaoPrice+"\r\n"+
								"委托数量:"+m_sVolume+"\r\n"+
								"是否同意发出该笔委托?";
						startDialog(pageInfo.m_nPageType, "",
		                                  msg, 0);
						break;
					}
					default:
						break;
					}
			}
	}
	@Override
	public void DealDialogAction(int nAction, int nKeyCode) {
		// Closing any dialog clears m_bShowDialog. Notices (941) need nothing more.
		m_bShowDialog = false;
		if(nAction == 941)//提示信息框
			return;
		// default is written first, but Java still routes 117, 403, 408 and 936 to their own cases
		// below.
		switch (nAction) {
			default:
				// Key 23 on a confirmation sets m_bDataPrepared and reruns createReq, which then
				// sends the submit: 430 for 1989 and 4026, 422 for 4025, 460 for 4027, 440 for
				// 4060.
				if(nKeyCode==23){
					switch(nAction){
					case 1989:
					case 4025:
					case 4026:
					case 4027:
					case 4060:
						m_bDataPrepared=true;
						createReq(false);
						break;
					// Any other dialog with a positive id, such as the 938 error notice, resets
					// the phase and clears the form on key 23.
					default:
						m_bDataPrepared=false;
						if(nAction>0)
							ClearTradeData();
					}
				}
				else if(nKeyCode==4)
				{
					// Key 4 keeps the entered data on 4025, 4026 and 4027; on any other dialog
					// with a positive id, including 1989 and 4060, it resets and clears.
					switch(nAction){
					case 4025:
					case 4026:
					case 4027:
						break;
					default:
						m_bDataPrepared=false;
						if(nAction>0)
							ClearTradeData();
					}
				}
				break;
			case 117:
			case 403:
			case 408://选择持仓信息
				// List dialogs return the chosen row in nKeyCode; the row index is kept for later
				// maximum lookups and passed to setStockValue.
				m_nSelectIndex4 = nKeyCode;
				setStockValue(m_nSelectIndex4);
				break;
			case 936:
				// The account chooser (936) returns the chosen account index the same way.
				m_nSelectIndex1 = nKeyCode;
				setCurAccount(m_nSelectIndex1);
		     	break;
		}
	}

	/*
	 * select 0:查询股票名称及账户列表
	 * select 1:查询最大可操作数量
	 * select 2:查询持仓列表
	*/
	public void createDanBaoHuaZhuan(int select){
		// Nothing is sent without a stock code. Each request here is sent in the foreground and
		// marks a request as outstanding.
		if(!Pub.IsStringEmpty(m_sStockCode)) {
			m_bHaveSending = true;
			Req req = null;
			switch (select) {
				case 0:
					req = new Req(151, 1, this, 0);
					break;
				case 1:
					// The stale maximum and quantity are cleared before asking for a new maximum
					// (429).
					n_sMaxCount = "";
					if(mEditPayBackQuanCountValue!=null)
						mEditPayBackQuanCountValue.setText("");
					req = new Req(429, 1, this, 1);
					break;
				case 2:
					n_sMaxCount = "";
					// A holdings query (403) clears only the old maximum.
					req = new Req(403, 1, this, 1);
					break;
			}
			if(req!=null) {
				req.IsBg = false;
				req.sendData();
			}
		}
	}
	@Override
	public void ClearTradeData() {
		// Both the account list of the ordinary account and the inputs are reset, while
		// m_aAccountList is kept. A dummy Req with action 0 then pushes the empty values into the
		// views, and any exception from that is ignored.
		m_sStockCode = "";
		m_sPrice = "";
		m_sVolume = "";
		m_sTouPiaoPrice="";
		InitStockCanvas();
		m_aGPAccountList = new String[0][0];
		try {
			dealAfterGetData(new Req(0,0,null));
		} catch (Exception e) {
		}
	}

	@Override
	public void SetReqErrorMsg(String msg, int nModel, Req req) {
		// If a request was outstanding, sendData is called before the message is handled.
		if(m_bHaveSending)
			sendData(false,true,100);
		if(!Pub.IsStringEmpty(msg)){
			// A negative error on a submit reply (400, 422, 430, 460) clears the form and opens
			// dialog 938. Confirming that dialog reaches DealDialogAction's default branch, which
			// resets m_bDataPrepared. Reply 440 is not in this list.
			if(req.errorNo<0){
				switch (req.action) {
					case 400:
					case 422:
					case 430:
					case 460:
						ClearTradeData();
						break;
				}
				startDialog(938,
						"", msg, 3);
			}else{
				showErrorMessage(msg, nModel);
			}
		}
	}

	@Override
	public void SetReqStockCode() {//未登录对应账号时先弹出登录
		// On page 4026 with counter type 0, a login window (4058) opens when no trade login
		// exists, or when the logged-in account differs from the credit fund account; && binds
		// tighter than ||. Otherwise the passed stock-code parameter fills the code field.
		if(pageInfo.m_nPageType==4026 &&
				Rc.cfg.m_nGuiTaiType == 0&&
				(!Rc.isTradeLogined||Rc.isTradeLogined&&Rc.curAccount!=null&&
				!Rc.curAccount.account.equals(Rc.curRZRQZJAccount.account))){
			((PadViewGroup)record.getViewGroup(m_pView)).SetJyLoginType(pageInfo.m_nPageType);
			record.toPopupWindow(4058, null, null, record.getViewGroup(m_pView));
		}
		else
		{
			String m_StockCode= Pub.GetParam("PARAM_STOCKCODE",false);
			mStockCodeEditText.setText(m_StockCode);
		}
	}
	private boolean getRZRQ_InquireDealEXAction(Req req) throws Exception{
		// If an index lookup throws, the ones after it are skipped and keep their earlier values;
		// parsing still goes on.
		try {
			m_nStockNameIndex = req.GetIndex2013("stockname", -1);
			m_nStockCodeIndex = req.GetIndex2013( "stockcodeindex",-1);
			m_nAmountIndex = req.GetIndex2013("debitamountindex", -1);
		} catch (Exception e) {
		}
		return queryParse1(req);
	}
	public boolean queryParse1(Req req) throws Exception{
		// The grid is cleared first, so a reply with a negative count or no grid leaves it null. A
		// count of 0 is accepted here.
		pageInfo.m_pDwRect = null;
		int num = req.GetInt2013("MaxCount");
		if (num >= 0) {
			pageInfo.m_nMaxCount = num;
			String tempString = req.GetString2013(true,
					"Grid");
			// For example, MaxCount 3 parses 4 rows.
			if (tempString != null) {
				// The grid holds the label line and MaxCount rows, as the superclass reads the
				// same 408 answer (getRzrq_InquireDealBalance).
				pageInfo.m_pDwRect = req.parseDealInfo(tempString,
						pageInfo.m_nMaxCount + 1);
			}
		}
		return true;
	}

	@Override
	public void SetReqDwRect(String[][] DwRect, int select, int index) {
		// clone copies only the outer array, so the row arrays stay shared with the caller. The
		// selected row and amount column are stored for the 428 and 429 handling in getData.
		pageInfo.m_pDwRect = null;
		pageInfo.m_pDwRect = DwRect.clone();
		m_nSelectIndex4 = select;
		m_nAmountIndex = index;
	}
}
