/*
 * Drives the fund portfolio pages: 2608 and 2615 are form pages, and 2609 to 2611 are a header row
 * above an embedded table page. The constructor reads the selected row and a lock flag from a
 * shared parameter string, then builds views for the page type. createReq either sends request
 * 25024 for the portfolio grid or, when the grid is already cached in record.m_sTempGrid, rebuilds
 * it with ZhenLiGrid. getData sends each response to a parser by action code, and
 * doDealAfterGetData fills spinners and labels from d.m_pDwRect. Selections and button clicks hand
 * the chosen portfolio to later pages through Pub.SetParam keys.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.app.ViewGroupBase;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;
import com.galnonia.ssnews.android.simple.tool.tztSpinner;

import java.util.ArrayList;
import java.util.Vector;

/**
 * The static column indices below are shared by every instance, so a grid parsed on one page
 * changes how all later pages read their rows.
 */
public class TztTradeFundYiJianXiaDan extends LayoutBase {

	private TableLayout mTableView;
	/**
	 * Column positions inside each row of d.m_pDwRect. getCombinationInformation overwrites a
	 * default only when the response reports an index above -1.
	 */
	public static int m_iProductIndex   = 0;
	public static int m_iGroupCodeIndex = 2; 
	public static int m_iGroupNameIndex = 1;
	public static int m_iGroupStockIndex = 16;
	public static int m_iLatestIndex = 17;
	public static int m_iGroupTypeIndex = 3;
	public static int m_iInitDateIndex = 8; 
	public static int m_iUpdateDateIndex = 6;   
	public static int m_iRiskWarningIndex = 7;
	public static int m_iAmountIndex = 15;
	public static String m_sExKeyID = "";

	private TextView m_TopLabelTextView;
	private EditText m_EditZhuHe;
	
	/**
	 * These are final and set from constants, so onbtnClicked can use them as case labels.
	 */
	private final int m_iZhuHeGaiKuang  =  1124;
	private final int m_iFengXianTiShi  =  1123;
	private tztSpinner m_SpinnerZhuHeMinChen;

	private LinearLayout m_LayoutZhuHe;
	private TextView m_TextZhuHe;
	private boolean m_bPrepared;
	/**
	 * Holds two shapes of entry: comma-split codes from the group-stock column, or "&code&weight"
	 * entries built by getInquireZhuHeAction. Only the second shape passes the '&' check in
	 * initParam.
	 */
	private String[] m_sStockCodeArray;
	
	private Vector<Button> pLayoutVector;

	private int m_iShuHuiIndex = 0;
	private int m_iJJGSDM = 0;
	private int m_iJJGSMC = 0;	
	private int m_iJJDMIndex = 0;
	private int m_iQZIndex = 0;
	private int m_iEnabled = 0;
	private int m_iExKeyIndex = 0;	
	private String m_sZhuHeName = "";
	private String m_sCommBatchEntrustInfo = "";
	public String[][] dealinfo;
	public String[][] tempInfo;
	private String m_sPrice = "";
	private String m_sZhuiXiaoPrice = "";
	
	/**
	 * m_nSelectIndex1 is later used directly as a row index into d.m_pDwRect, so the "selectindex"
	 * value must be smaller than the row count. A "fromajax" value of 1 makes SetSpinner disable
	 * the spinner.
	 */
	public TztTradeFundYiJianXiaDan(Activity activity, View view,
			int nPageType, CRect pBodyRect
			) {
		super(activity, view, pBodyRect, nPageType, false);
		d.m_nPageType = nPageType;
		// The title is set before onInit, which removes all views and rebuilds them for the page
		// type.
		setTitle();
		
		//获取传过来的参数
		String ParamStr = Pub.GetParam("PARAM_HTTPSERVER_PARAM", true);
		if (!Pub.IsStringEmpty(ParamStr)) {
			String[] param = Pub.StringToArray(ParamStr, '&');
			for (int i = 0; i < param.length; i++) {
				if (param[i].startsWith("selectindex")) {
					int nPos = param[i].indexOf("=");
					if (nPos > -1) {
						m_nSelectIndex1 = Pub.parseInt(param[i].substring(
								nPos + 1, param[i].length()));							
					}
				}
				if (param[i].startsWith("fromajax")) {
					int nPos = param[i].indexOf("=");
					if (nPos > -1) {
						m_iEnabled = Pub.parseInt(param[i].substring(
								nPos + 1, param[i].length()));							
					}
				}				
			}
		}		
		onInit();
	}

	@Override
	public void createReq(boolean IsBg) {
		// The flag is set before the page-type check, so even page types that build no request are
		// marked as sending. OnConfirm does nothing while the flag is true.
		m_bHaveSending = true;
		Req req = null;
		switch (d.m_nPageType) {
		case 2608://申购
		case 2609://赎回
		case 2615://组合详情
			
			// With no cached grid, the portfolio list is requested. Otherwise only the 132 request
			// is sent, and the cached grid is parsed again locally.
			if (Pub.IsStringEmpty(record.m_sTempGrid)) {
				req = new Req(25024, 2, this);
			}
			else
			{
				CreateKeYong();
				
				ZhenLiGrid();
			}
			
			break;
		}
		
		if (req != null) {
			req.IsRetry = false;
			req.IsBg = IsBg;
			req.sendData();
		}
	}

	@Override
	public void DealDialogAction(int nAction, int nKeyCode) {
	}

	@Override
	public void doDealAfterGetData(int nAction) {
		// Runs after responses and after ZhenLiGrid. The order matters: the spinner must be filled
		// before the selected row is read.
		switch (d.m_nPageType) {
			case 2608:
				if (d.m_pDwRect != null && d.m_pDwRect.length > 0) {
					if (nAction == 25024) {
						// Fills the spinner with group names and restores m_nSelectIndex1. The
						// selected row then supplies the stock list and the minimum amount.
						SetSpinner("fund_zhuhechelue",m_iGroupNameIndex);
						if(d.m_pDwRect[m_nSelectIndex1][m_iGroupStockIndex] != null && !Pub.IsStringEmpty(d.m_pDwRect[m_nSelectIndex1][m_iGroupStockIndex]))
							 m_sStockCodeArray = Pub.StringToArray(d.m_pDwRect[m_nSelectIndex1][m_iGroupStockIndex],',');
						if(d.m_pDwRect[m_nSelectIndex1][m_iAmountIndex] != null && !Pub.IsStringEmpty(d.m_pDwRect[m_nSelectIndex1][m_iAmountIndex]))
							 m_sZhuiXiaoPrice = d.m_pDwRect[m_nSelectIndex1][m_iAmountIndex];
					}
				}
				// These run on every call, including after the 132 response, which is when
				// m_sPrice gets its value.
				SetTextView("fund_keyong", m_sPrice);
				SetTextView("fund_zhuixiao", m_sZhuiXiaoPrice);
				break;
				
			case 2609:
				// The redemption list needs at least one row before the spinner is filled. It
				// then selects row 0 and refreshes the table page.
				if (m_SpinnerZhuHeMinChen != null && 
						d.m_pDwRect != null && d.m_pDwRect.length > 0) {
					ArrayList<String>  tempList = new ArrayList<String>();
					for(int i = 0;i < d.m_pDwRect.length;i++)
					{
						tempList.add(d.m_pDwRect[i][m_iGroupNameIndex]);
					}
					
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(Rc.m_pActivity, android.R.layout.simple_spinner_item, tempList);				
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);	
					
					m_SpinnerZhuHeMinChen.setAdapter(adapter);
					m_SpinnerZhuHeMinChen.setSelection(0);
					Assignment();
					mTableView.pTable.createReq(false);
				}
				break;				
			case 2615:
				// Unlike 2609, Assignment runs here even when no rows arrived, and it then returns
				// at once.
				if (d.m_pDwRect != null && d.m_pDwRect.length > 0) {
					if (nAction == 25024) {
						SetSpinner("fund_zhuhechelueshuomin",m_iGroupNameIndex);
					}
				}						
				Assignment();
				break;	
		}
		RefreshLayout();
	}	

	@Override
	public synchronized void getData(final Req req) throws Exception {
		switch (req.action) {
			case 132:
				getQuery(req);			
				break;	
			case 612:
				getInquireZhuHeAction(req);
				break;
			case 620:
			case 621:
			case 622:
			case 623:
			case 624:
			case 625:
				getUseInformation(req);
				break;
				
			case 25024:
				getCombinationInformation(req);
				break;
		}

		dealAfterGetData(req);
		
		try {
			initData();
		} catch (Exception e) {
			TztLog.i("", "initData Error");
			TztLog.e("error", TztLog.getStackTraceString(e));
		}		
		repaint();
		return;
	}
	
	/**
	 * Row 0 of the parsed grid is treated as a header, so at least two lines are needed. For
	 * example, a header plus three fund rows gives three "&code&weight" entries, and m_sExKeyID
	 * comes from the first fund row.
	 */
	private boolean getInquireZhuHeAction(Req req) throws Exception {
		m_iJJDMIndex = req.GetInt2013("JJDMIndex");
		m_iQZIndex = req.GetInt2013("QZIndex");
		m_iExKeyIndex = req.GetInt2013("ExKeyIndex");
		req.GetInt2013("MaxCount");
		String tempString = req.GetString2013(true, "Grid");
		if (tempString != null) {
			int num = Req.CharCount(tempString, (char) 0x0A);
			if (num >= 2) {
				dealinfo = req.parseDealInfo(tempString, num);
				if(dealinfo != null && dealinfo.length  > 1)
				{
					m_sExKeyID = dealinfo[1][m_iExKeyIndex];
					int i1;
					m_sStockCodeArray = null;
					// The array is rebuilt from scratch each time, so the weights from a
					// previously selected portfolio are dropped.
					m_sStockCodeArray = new String[dealinfo.length - 1];
					for(i1 = 1; i1 < dealinfo.length; i1++)
					{
						m_sStockCodeArray[i1 - 1] = "&"+dealinfo[i1][m_iJJDMIndex] +  "&"+dealinfo[i1][m_iQZIndex];
					}
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Only 620 and 621 keep the column indices they read. The other actions read their index
	 * fields and discard them, and every action replaces d.m_pDwRect with the new grid.
	 */
	private boolean getUseInformation(Req req) throws Exception {
		switch (req.action) {
		case 620:
		case 621:
			m_iJJGSDM = req.GetInt2013("JJGSDM");
			m_iJJGSMC = req.GetInt2013("JJGSMC");  		  
			break;
		case 622:
		case 623: 
			req.GetInt2013("JJDMIndex");
			req.GetInt2013("ContactIndex");
			break;
			
		case 624:
			req.GetInt2013("JJDMIndex");
			req.GetInt2013("ContactIndex");
			break;
			
		case 625: 
			req.GetInt2013("JJDMIndex");
			req.GetInt2013("KYIndex");
			break;
		}
		req.GetInt2013("MaxCount");
		String tempString = req.GetString2013(true, "Grid");
		if (tempString != null) {
			int num = Req.CharCount(tempString, (char) 0x0A);
			d.m_pDwRect = req.parseDealInfo(tempString, num);			
		}
		
		return true;
	}
	
	/**
	 * Each index field is read in turn and applied only when it is above -1, so missing fields
	 * keep the defaults above.
	 */
	private boolean getCombinationInformation(Req req) throws Exception {

		int index = req.GetInt2013("ProductIndex");
		if (index > -1)
			m_iProductIndex = index;
		index = req.GetInt2013("GroupCodeIndex");
		if (index > -1)
			m_iGroupCodeIndex = index;
		index = req.GetInt2013("GroupNameIndex");
		if (index > -1)
			m_iGroupNameIndex = index;
		index = req.GetInt2013("GroupStockIndex");
		if (index > -1)
			m_iGroupStockIndex = index;
		index = req.GetInt2013("LatestIndex");
		if (index > -1)
			m_iLatestIndex = index;
		index = req.GetInt2013("GroupTypeIndex");
		if (index > -1)
			m_iGroupTypeIndex = index;
		index = req.GetInt2013("InitDateIndex");
		if (index > -1)
			m_iInitDateIndex = index;
		index = req.GetInt2013("UpdateDateIndex");
		if (index > -1)
			m_iUpdateDateIndex = index;
		index = req.GetInt2013("RiskWarningIndex");
		if (index > -1)
			m_iRiskWarningIndex = index;  
		index = req.GetInt2013("AmountIndex");
		if (index > -1)
			m_iAmountIndex = index;  
		req.GetInt2013("MaxCount");
		String tempString = req.GetString2013(true, "Grid");
		if (tempString != null) {
			// The raw grid is cached so that a later createReq can skip the 25024 request and
			// rebuild the rows in ZhenLiGrid.
			record.m_sTempGrid = tempString;
			int num = Req.CharCount(tempString, (char) 0x0A);
			d.m_pDwRect = req.parseDealInfo(tempString, num);
			// Drops the header row by copying rows 1 to num-1 down by one, so row 0 becomes the
			// first portfolio. With fewer than two rows the grid is kept as parsed.
			if (d.m_pDwRect.length >= 2) {
				String[][] tmp = d.m_pDwRect;
				d.m_pDwRect = new String[num - 1][d.m_pDwRect[0].length];
				System.arraycopy(tmp, 1, d.m_pDwRect, 0, num - 1);
			}
			// The available-funds request is chained here, so fund_keyong is filled only after the
			// portfolio list has arrived.
			CreateKeYong();
		}	
		
		return true;
	}
	
	@Override
	public void onbtnClicked(com.galnonia.ssnews.android.simple.base.Button hs) {
		String msg= "";
		switch (hs.m_nAcrion) {
		case 1104:
			OnConfirm();
			break;
		case 1105:
			BackPage();
			break;
			
		case 1120:
			// Jumps to page 2613 after publishing the portfolio parameters, but only when a stock
			// list exists and its first entry is not null.
			if (m_sStockCodeArray != null && m_sStockCodeArray.length > 0) {	
				if(m_sStockCodeArray[0] != null)
				{  
					Pub.SetParam("PARAM_YIJIAN_XIANSHI","1120");
					initParam();
					ChangePage(2613, true);
				}
				else 
				{
					startDialog(941,"","该组合策略的股票代码为空",1);
				}
			}
			else
			{
				startDialog(941,"","请选择组合策略",1);
			}
			
			break;			
		case 1121:			
			{
				String strTemp = GetEditView("fund_jine");
				float zhuiXiao = 0;
				// The amount checks apply only to the purchase page; the other page types go
				// straight to the stock-list check. For example, with 5000 available, a minimum of
				// 1000 and an input of 800, the amount passes the available-funds check but fails
				// the minimum check.
				if((d.m_nPageType == 2608))
				{
					if(Pub.IsStringEmpty(strTemp))
					{
						startDialog(941,"","请输入申购金额",1);
						break;
					}
					if(!Pub.IsFloatFormat(strTemp, true))
					{
						startDialog(941,"","申购金额输入错误",1);
						break;
					}
					float fundJin = 0;
					float keYong = 0;
					try
					{
						fundJin = Float.parseFloat(strTemp);
						// If fund_keyong is still empty, for instance before the 132 response
						// arrives, parsing fails and the amount is reported as invalid.
						keYong = Float.parseFloat(GetTextView("fund_keyong"));
						
					}
					catch(Exception ex)
					{
						
						startDialog(941,"","申购金额输入错误",1);
						break;
					}
					if(fundJin > keYong)
					{
						startDialog(941,"","申购金额大于可用资金",1);
						break;
					}
					try
					{
						// If the minimum amount does not parse, zhuiXiao stays 0 and the minimum
						// check always passes.
						zhuiXiao = Float.parseFloat(GetTextView("fund_zhuixiao"));
					}
					catch(Exception ex)
					{
						
					}
					
					if(zhuiXiao > fundJin)
					{
						startDialog(941,"","申购金额小于最低买入金额",1);
						break;
					}					
				}
				
				
				if (m_sStockCodeArray != null && m_sStockCodeArray.length > 0) {	
					if(m_sStockCodeArray[0] != null)
					{
						initParam();
						// The PARAM_TITLE value is read with the true flag and its return value is
						// discarded.
						Pub.GetParam("PARAM_TITLE",true);
						ChangePage(2612, true);
					}
					else 
					{
						startDialog(941,"","该组合策略的股票代码为空",1);
					}
				}
				else
				{
					startDialog(941,"","请选择组合策略",1);
				}
			}
			break;
			
		case m_iFengXianTiShi://风险提示
		case m_iZhuHeGaiKuang://组合概况
			// At least two rows are required here, so a grid with a single portfolio always shows
			// "无相关说明".
			if(d.m_pDwRect != null && d.m_pDwRect.length > 1)
			{
				if(hs.m_nAcrion == m_iZhuHeGaiKuang)
					msg = d.m_pDwRect[m_nSelectIndex1][m_iLatestIndex];
				else
					msg = d.m_pDwRect[m_nSelectIndex1][m_iRiskWarningIndex];				
			}
			
			if(Pub.IsStringEmpty(msg))
				msg = "无相关说明";
			
			// The dialog title follows the button: 1123 gives "风险提示" and 1124 gives "组合概况".
			startDialog(941,hs.m_nAcrion == m_iFengXianTiShi ? "风险提示" : hs.m_nAcrion == m_iZhuHeGaiKuang ?"组合概况":"" ,msg,3);
			break;
		}
	}

	/**
	 * Builds three ';'-terminated lists from the '&' fields at positions 1 (code) and 2 (weight).
	 * For example, with entries whose fields are A/60 and B/40 and an amount of 500, FUNDCODE is
	 * "A;B;", ZHUHESHUJU is "A,300.0;B,200.0;" and QUANZHONGJINE is "60,300.0;40,200.0;".
	 */
	public void initParam(){
		String strTemp = "";
		String strCodeArray = "";
		String strQuanZhong = "";
		if(m_sStockCodeArray != null && m_sStockCodeArray.length > 0 && m_sStockCodeArray[0] != null){
			for(int i = 0;i < m_sStockCodeArray.length;i++){
				// A null entry or an entry without '&' ends the method before any of the four
				// parameters is written. The previous values are then left in place rather than
				// cleared.
				if(m_sStockCodeArray[i] == null || m_sStockCodeArray[i].indexOf('&') < 0)
					return;
				
				String[] tempArray = Pub.StringToArray(m_sStockCodeArray[i],'&');
				strTemp += tempArray[1] + ";";
				strCodeArray += tempArray[1] + "," + countJinE(tempArray[2]) + ";";
				strQuanZhong += tempArray[2] + "," + countJinE(tempArray[2]) + ";";
			}
			Pub.SetParam("PARAM_YIJIAN_FUNDCODE",strTemp);	
			Pub.SetParam("PARAM_YIJIAN_PAGETYPE",d.m_nPageType+"");
			Pub.SetParam("PARAM_YIJIAN_ZHUHESHUJU",strCodeArray);	
			Pub.SetParam("PARAM_YIJIAN_QUANZHONGJINE",strQuanZhong);					
		}
		else{
			Pub.SetParam("PARAM_YIJIAN_FUNDCODE","");
			Pub.SetParam("PARAM_YIJIAN_PAGETYPE","");
			Pub.SetParam("PARAM_YIJIAN_ZHUHESHUJU","");	
			Pub.SetParam("PARAM_YIJIAN_QUANZHONGJINE","");							
		}
	}
	
	/**
	 * The weight is truncated to an int before use. For example, "30.5" with an amount of 1000
	 * gives 1000*30/100 = "300.0". If either value fails to parse, the other factor is 0 and the
	 * result is "0.0".
	 */
	public String countJinE(String QuanZhong){
		int qzCount = 0;
		float Sun = 0;
		try{
			qzCount = (int) Float.parseFloat(QuanZhong);
			Sun = Float.parseFloat(GetEditView("fund_jine"));
		}catch(Exception e)
		{
			
		} 
		return Sun * qzCount/100 + "";
	}
	
	public void OnConfirm() {
		// Only proceeds when no request is marked as in flight. createReq, CreateKeYong and
		// CreateQuanZhong all set the flag to true.
		if(!m_bHaveSending)
		{
			m_bPrepared = true;
			createReq(false);
		}
	}
	@Override
	public void onInit() {
		removeAllViews();
		// Page types not listed here get an empty layout.
		switch(d.m_nPageType) {	
			case 2608:
			case 2615:	
				drawShenGou();	
				break;
			case 2609:
			case 2610:
			case 2611:
				drawXiaDan();
				break;			

		} 
	}
	
	public void drawShenGou(){
		// Builds the form views by tag, which the tag-based helpers below look up by name.
		TztDealSysView.OnInitView(this, "", d.m_nPageType, record);
		setToolBar();
		switch(d.m_nPageType) {
			case 2608:
				View eduEditView = findViewWithTag("fund_jine");
				if(eduEditView instanceof EditText){
					((EditText)eduEditView).setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
				}
				break;		
		
		}
	}
	
	public void drawXiaDan(){
		// Builds the header row: a label followed by a disabled edit box (2608, 2610) or the
		// portfolio spinner (2609). Other types get the label alone.
		pLayoutVector = new Vector<Button>();
		m_LayoutZhuHe = newMultyLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcelloneline"),0);
		m_LayoutZhuHe.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), Rc.getTitleHeight() * 2));
		m_LayoutZhuHe.setId(m_LayoutZhuHe.hashCode());

		m_TextZhuHe = newTextView("组合名称 ", Color.WHITE, record.m_nMainFont,
		record.Dip2Pix(90), 0);
		m_TextZhuHe.setId(m_TextZhuHe.hashCode());
		m_TextZhuHe.setTextColor(0xffffb400);
		
		switch(d.m_nPageType) {	
			
		case 2608:
		case 2610:
				m_EditZhuHe = newEditText("",
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					
					LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) m_EditZhuHe
							.getLayoutParams();
							
					lParams.topMargin = 5;
					lParams.bottomMargin = 5;
					lParams.leftMargin = 10;
					lParams.weight = 1.0f;
					m_EditZhuHe.setLayoutParams(lParams);
					m_EditZhuHe.setId(m_EditZhuHe.hashCode());		
					m_EditZhuHe.setEnabled(false);	
					
					m_LayoutZhuHe.addView(m_TextZhuHe); 
					m_LayoutZhuHe.addView(m_EditZhuHe);
				break;		
				

			case 2609:
				m_SpinnerZhuHeMinChen = newSpinner("");
				m_SpinnerZhuHeMinChen.setOnItemSelectedListener(mSpinnerItemClk);
				m_LayoutZhuHe.addView(m_TextZhuHe); 
				m_LayoutZhuHe.addView(m_SpinnerZhuHeMinChen);
				break;	
		
		}
		addView(m_LayoutZhuHe);
			
			// The header row takes twice the title height, and the same amount is removed from the
			// bottom of the table's area.
			int height =  Rc.getTitleHeight() * 2;
			CRect rect = new CRect(m_pBodyRect.left, m_pBodyRect.top, m_pBodyRect.right,
					m_pBodyRect.bottom - height);

			ViewGroupBase vb = record.getViewGroup(m_pView);
			int pageType = 0;
			switch(d.m_nPageType) {
			case 2609:
			case 2611:
				pageType = 2614;
				break;
			case 2610:
				pageType = 2613;
				break;
			}
			// The table page gets the body area minus the height of the portfolio row above it.
			// Redemption 2609 and 2611 embed page 2614 and 2610 embeds page 2613.
			mTableView = (TableLayout) vb.manager.createPage(Rc.m_pActivity,
					m_pView, pageType, rect, false, true);
			
				
				addView(mTableView);
				
				switch (d.m_nPageType) {
				// Page 2610 shows the name that Assignment published under
				// PARAM_YIJIAN_ZHUHEMINCHENG.
				case 2610:
				{
					String text = Pub.GetParam("PARAM_YIJIAN_ZHUHEMINCHENG", false);
							
							if(m_EditZhuHe != null){
								m_EditZhuHe.setText(text);	
							}
				}
					break;
				}

	}
	
	
	@Override
	public void setToolBar() {
		String btnName = "";
		// Loads the button list from the resource map by a key chosen per page type. Only 2608 and
		// 2615 pass the list on to setToolBar here.
		switch (d.m_nPageType) {
		case 2608://组合申购
			btnName = "tradedibubar";
			if(btnName.length() > 0) 
				m_arrButton = Pub.SplitStr2Array(Rc.getMapValue().get(btnName, 5));
			
			setToolBar(m_arrButton);
			break;
			
		case 2609://组合赎回
		case 2610://组合赎回
		case 2611:
			btnName = "tradyijianbar";
			if(btnName.length() > 0) 
				m_arrButton = Pub.SplitStr2Array(Rc.getMapValue().get(btnName, 5));
			break;
		case 2615://组合说明
			btnName = "tradeshuominbar";
			if(btnName.length() > 0) 
				m_arrButton = Pub.SplitStr2Array(Rc.getMapValue().get(btnName, 5));	
			setToolBar(m_arrButton);
			break;
		}

	}

	@Override
	public byte[] setData(Req req) throws Exception {
		byte[] bytes = null;
		
		switch (req.action) {
			case 132:
				bytes = setQuery(req);			
				return bytes;			
			case 612:
				bytes = setInquireZhuHeAction(req);			
				return bytes;		
			case 620:
			case 621:
			case 622:
			case 623:
			case 624:
			case 625:
				bytes = setUseInformation(req);			
				return bytes;				
			case 25024:
				bytes = setCombinationInformation(req);			
				return bytes;			
		}	
		return bytes;	
	}
	
	private byte[] setInquireZhuHeAction(final Req req) throws Exception {
		TStream tstream = TStream.GetPacketStream();
		try {
			req.addFunction(tstream); 
			// PortfolioCode comes from m_sZhuHeName, which the SetSpinner listener sets before it
			// calls CreateQuanZhong.
			TStream.WriteFieldUTF(tstream, "PortfolioCode",m_sZhuHeName);
			TStream.WriteFieldUTF(tstream, "EX_TYPE","");		
			TStream.WriteFieldUTF(tstream, "StartPos", "0");
			TStream.WriteFieldUTF(tstream, "MaxCount", "100");		
		} catch (Exception e) {
			e.printStackTrace();
		}	
	
		return tstream.toByteArray();
	}	
	
	private byte[] setUseInformation(final Req req) throws Exception {
		TStream tstream = TStream.GetPacketStream();
		try {
			req.addFunction(tstream); 
			TStream.WriteFieldUTF(tstream, "FUNDACCOUNT",Rc.curAccount.account);
			TStream.WriteFieldUTF(tstream, "CommBatchEntrustInfo",m_sCommBatchEntrustInfo);	
			TStream.WriteFieldUTF(tstream, "StartPos", "0");
			TStream.WriteFieldUTF(tstream, "MaxCount", "100");		
		} catch (Exception e) {
			e.printStackTrace();
		}	
	
		return tstream.toByteArray();
	}	
	
	private byte[] setCombinationInformation(final Req req) throws Exception {
		TStream tstream = TStream.GetPacketStream();
		String tempString = "\r\np_type=2\r\n";
		try {
			req.addFunction(tstream); 

			// The 2013 protocol sends p_type as a field of its own. The older path wraps it in
			// CRLF-delimited text under HsString.
			if (Rc.m_bProtocol2013) {
				TStream.WriteFieldUTF(tstream, "p_type", "2");
			} else {
				TStream.WriteFieldUTF(tstream, "HsString", tempString);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
	
		return tstream.toByteArray();
	}	

	@Override
	public void setTitle() {

		// Page types without a case here, such as 2611, keep whatever d.m_sTitle already held.
		switch (d.m_nPageType) {
			case 2608:
				d.m_sTitle = "组合申购";
				break;
			case 2609:
			case 2610:
				d.m_sTitle = "组合赎回";
				break;
			case 2615:
				d.m_sTitle = "组合说明";
				break;				
		}
		setSelfTitle();
	}

	public void setSelfTitle() {
		setTitle(d.m_sTitle, "", "");
	}
	
	/**
	 * Returns "" when no view has the tag. A tagged view of another type causes a
	 * ClassCastException at the cast.
	 */
	private String GetEditView(String tagType) {
		String text = "";
		EditText view = (EditText)findViewWithTag(tagType);
		if(view != null) {
			text = view.getText().toString();
		}
		return text;
	}
	private String GetTextView(String tagType) {
		String text = "";
		TextView view = (TextView)findViewWithTag(tagType);
		if(view != null) {
			text = view.getText().toString();
		}
		return text;
	}
	private void SetTextView(String tagType, String vaule) {
		TextView view = (TextView)findViewWithTag(tagType);
		// After the cast, the instanceof check only filters out null.
		if(view instanceof TextView) {
			view.setText(vaule);
		}
	}

	private void SetEditText(String tagType, String vaule) {
		EditText view = (EditText)findViewWithTag(tagType);
		if(view instanceof EditText) {
			view.setText(vaule);
		}
	}	

	private void SetEditTextEnabled(String tagType, boolean vaule) {
		View eduEditView = findViewWithTag(tagType);
		if(eduEditView instanceof EditText) {
			((EditText)eduEditView).setEnabled(vaule);
		}
	}	
	
	private void SetCheckBoxEnabled(String tagType, boolean vaule) {
		View enjoyCheckbox = findViewWithTag(tagType);
		if(enjoyCheckbox instanceof CheckBox) {
			((CheckBox)enjoyCheckbox).setEnabled(vaule);
		}
	}	
	
	private void SetCheckBoxChecked(String tagType, boolean vaule) {
		View enjoyCheckbox = findViewWithTag(tagType);
		if(enjoyCheckbox instanceof CheckBox) {
			((CheckBox)enjoyCheckbox).setChecked(vaule);
		}
	}	
	private void SetCheckBox(String tagType, String vaule) {
		CheckBox view = (CheckBox)findViewWithTag(tagType);
		if(view instanceof CheckBox) {
			view.setText(vaule);			
		}
	}	
	
	private boolean getCheckBox(String tagType) {
	    boolean checked = false;
		CheckBox view = (CheckBox)findViewWithTag(tagType);
		if(view != null) {
			checked = view.isChecked();			
		}
		return checked;
	}	
	
	
	/**
	 * Does nothing when there are no rows or when the column index is outside the width of row 0.
	 */
	private void SetSpinner(String tagType,int index) {
		
		if (d.m_pDwRect == null || d.m_pDwRect.length < 1 || index >= d.m_pDwRect[0].length)
			return;
		ArrayList<String>   lsCurrency = new ArrayList<String>();
		for (int i = 0; i < d.m_pDwRect.length; i++) {
			lsCurrency.add(d.m_pDwRect[i][index]);
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				Rc.m_pActivity, android.R.layout.simple_spinner_item,
				lsCurrency);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner bankSpinner = (Spinner) findViewWithTag(tagType);
		// This runs before the null check, so a missing spinner with m_iEnabled set to 1 causes a
		// NullPointerException.
		if(m_iEnabled == 1)
			bankSpinner.setEnabled(false);
		if(bankSpinner instanceof Spinner) {
			bankSpinner.setAdapter(adapter);
			bankSpinner.setSelection(this.m_nSelectIndex1);
			bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// The new selection updates the stock list, the name box and the minimum
					// amount, and publishes the portfolio code. m_sZhuHeName must be set before
					// CreateQuanZhong, because its 612 request sends that name.
					m_nSelectIndex1 = arg2; 
					if (d.m_pDwRect != null && d.m_pDwRect.length > 0) {
						if(d.m_pDwRect[m_nSelectIndex1][m_iGroupStockIndex] != null && !Pub.IsStringEmpty(d.m_pDwRect[m_nSelectIndex1][m_iGroupStockIndex]))
							 m_sStockCodeArray = Pub.StringToArray(d.m_pDwRect[m_nSelectIndex1][m_iGroupStockIndex],',');
						if(m_EditZhuHe != null){
							m_EditZhuHe.setText(d.m_pDwRect[m_nSelectIndex1][m_iGroupNameIndex]);
						}
						m_sZhuHeName = d.m_pDwRect[m_nSelectIndex1][m_iGroupCodeIndex];
						m_sZhuiXiaoPrice = d.m_pDwRect[m_nSelectIndex1][m_iAmountIndex];
						Pub.SetParam("PARAM_YIJIAN_ZHUHEDAIMA",m_sZhuHeName);
						CreateQuanZhong();
					}
					Assignment();					
				}
		
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}
			});	
		}		
	}
	
	/**
	 * Listener for the header spinner on page 2609. It needs at least two rows to update the
	 * selection, but it always asks the embedded table to reload.
	 */
	AdapterView.OnItemSelectedListener mSpinnerItemClk = new AdapterView.OnItemSelectedListener() 
	{

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1,
				int arg2, long arg3) {
			m_nSelectIndex1 = arg2; 
			if (d.m_pDwRect != null && d.m_pDwRect.length > 1) {
				if(d.m_pDwRect[m_nSelectIndex1][m_iGroupStockIndex] != null && !Pub.IsStringEmpty(d.m_pDwRect[m_nSelectIndex1][m_iGroupStockIndex]))
					 m_sStockCodeArray = Pub.StringToArray(d.m_pDwRect[m_nSelectIndex1][m_iGroupStockIndex],',');
				Pub.SetParam("PARAM_YIJIAN_ZHUHEDAIMA",d.m_pDwRect[m_nSelectIndex1][m_iGroupCodeIndex]);
				Assignment();
			}
			mTableView.pTable.createReq(false);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
	};	
	
	public View GetView(String tagType) {
		return findViewWithTag(tagType);
	}
	/**
	 * Page 2615 fills description labels from the selected row. Every other page type publishes
	 * the portfolio parameters and the group name instead.
	 */
	public void Assignment()
	{
		if(d.m_pDwRect == null || d.m_pDwRect.length <= 0)
			return;
			
		switch (d.m_nPageType) {
			case 2615:
				SetTextView("fund_funddata", d.m_pDwRect[m_nSelectIndex1][m_iUpdateDateIndex]);	
				SetTextView("fund_fundchenglidata", d.m_pDwRect[m_nSelectIndex1][m_iInitDateIndex]);	
				int key = 0; 
				String tempString = "";
				try {
					// An unparseable group type leaves key at 0. Like any value other than 1 to 3,
					// this shows an empty type label.
					key = Integer.valueOf(d.m_pDwRect[m_nSelectIndex1][m_iGroupTypeIndex]);
				} catch (Exception e) {
				}			
				switch (key) {
				 case 1: 
					 tempString = "股票";
					 break;
				 case 2:
					 tempString = "开放式基金";
					 break;
				 case 3:
					 tempString = "定投基金";
					 break;
				}
					
				SetTextView("fund_zhuhetype", tempString);						
				// The count shown is the number of commas in the stock column. For example,
				// "A,B,C" displays 2.
				key = Req.CharCount(d.m_pDwRect[m_nSelectIndex1][m_iGroupStockIndex], (char) 0x2C);	
				SetTextView("fund_zhuheshuliang", "" + key);		
				SetTextView("fund_zhuidi", d.m_pDwRect[m_nSelectIndex1][m_iAmountIndex]);					
				break;
			default:
					initParam();
					Pub.SetParam("PARAM_YIJIAN_ZHUHEMINCHENG",d.m_pDwRect[m_nSelectIndex1][m_iGroupNameIndex]);
				break;
		}			
	}
	
	/**
	 * Sent in the foreground. Its response goes to getQuery through getData.
	 */
	public void CreateKeYong() {
		//先获取可用资金
		m_bHaveSending = true;
		Req req = new Req(132, 1, this);
		req.IsBg = false;
		req.sendData();
	}
	
	public void CreateQuanZhong() {
		m_bHaveSending = true;
		Req req = new Req(612, 1, this);
		req.IsBg = false;
		req.sendData();
	}
	
	/**
	 * Scans every row and keeps the usable amount from the last row whose currency column equals
	 * "人民币". Both column indices are checked against the width of row 0. If MaxCount is 0 or less,
	 * m_sPrice keeps its previous value.
	 */
	public boolean getQuery(Req req) throws Exception {
		int usableindex = -1;
		int currencyindex = -1;
		int num = req.GetInt2013("MaxCount");
		if (num > 0) {
			String tempString = req.GetString2013(true, "Grid");
			if (tempString != null) {
				num = Req.CharCount(tempString, (char) 0x0A);
				String[][] dealinfo = req.parseDealInfo(tempString, num);

				usableindex = req.GetIndex2013("usableindex", -1);
				currencyindex = req.GetIndex2013("currencyindex", -1);

				for (int i = 0; i < dealinfo.length; i++) {
					if (currencyindex >= 0 && currencyindex < dealinfo[0].length && dealinfo[i][currencyindex].equals("人民币")) {
						if(usableindex >= 0 && usableindex < dealinfo[0].length) {
							m_sPrice = dealinfo[i][usableindex];
						}						
					}
				}				
			}			
		}

		return true;
	}	
	
	public byte[] setQuery(final Req req) throws Exception {
			TStream tstream = TStream.GetPacketStream();
			try {
				req.addFunction(tstream);
				TStream.WriteFieldUTF(tstream, "StartPos", "0");
				TStream.WriteFieldUTF(tstream, "MaxCount", "100");		
			} catch (Exception e) {
				e.printStackTrace();
			}

	return tstream.toByteArray();
}	
	
/**
 * Parses the cached grid the same way as getCombinationInformation, then calls doDealAfterGetData
 * directly, as if a 25024 response had arrived. A fresh Req is used only for parsing.
 */
public void ZhenLiGrid() {
		
		if (record.m_sTempGrid != null) {
			int num = Req.CharCount(record.m_sTempGrid, (char) 0x0A);
			Req req = new Req();
			d.m_pDwRect = req.parseDealInfo(record.m_sTempGrid, num);	
			if (d.m_pDwRect.length >= 2) {
				String[][] tmp = d.m_pDwRect;
				d.m_pDwRect = new String[num - 1][d.m_pDwRect[0].length];
				System.arraycopy(tmp, 1, d.m_pDwRect, 0, num - 1);
			}
			doDealAfterGetData(25024);	
		}	
	}
}
