/*
 * Runs one fund-trading screen for five page types: collective subscription (4355), collective
 * purchase (4356), collective redemption (4357), fund account opening (4359) and dividend setting
 * (4360). Taps and typing go through DoThingWithViewTag, which records a view tag in
 * m_sReqTypeWithViewTag and calls createReq; createReq turns that tag into an action code. setData
 * builds the outgoing packet for an action code, and getData parses the reply for the same code
 * into shared fields such as m_AyCanDoFundCodeList, m_AyDealInfo and its column indexes.
 * doDealAfterGetData then either opens a chooser dialog (action 936) or fills the info labels. The
 * submit button runs GoToFundTrade, which validates the input and shows a confirmation dialog
 * whose action id is the page type; confirming it calls FundTrade, which sends the trade action
 * built from the same shared fields.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.app.TradeInterface;
import com.galnonia.ssnews.android.simple.base.Button;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.MyDialog;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;

import java.util.ArrayList;
import java.util.LinkedList;

public class TztTradeFundJhjhLayout  extends LayoutBase implements TradeInterface
{
    /**
     * Column positions inside the rows of a parsed reply grid; -1 means the server sent no such
     * column, and readers must range-check before indexing a row.
     */
    public int m_nStockIndex = -1;
    public int m_nAccountIndex = -1;
    public int m_nContractIndex = -1;
    public int m_nCancelIndex = -1;
	public int m_nStockNameIndex = -1; 
	public int m_nFundStateIndex = -1;	
	public int m_nPriceIndex = -1;
	public int m_nCompanyIndex = -1;
    
    /**
     * Fund code used by most requests; it is set from the startup parameter, by typing in the code
     * field, by a chooser selection, by the dividend list label and by a 150 reply.
     */
    private String m_sCurFundCode = "";				//当前基金代码
    private String m_sCurFundCodeZhuanHuan = "";	//当前转换基金代码
    /**
     * Holds the amount or share count typed before confirmation; setFundTrade sends it as Price
     * and MONEY and setJJFHTypeChange sends it as Volume.
     */
    private String m_sCurPrice = "";				//价格
    private String m_sCurCompany = "";				//当前公司
    /**
     * Available funds or shares shown in the keyongjine or keyongfene label; it is filled from the
     * StockNum, Usable or currency-matched fields of several replies.
     */
    private String m_sUsablePrice = "";
	/**
	 * Fund company code sent as JJDJGSDM for account opening; it comes from the startup parameter
	 * or from m_AyKaiHuComPanyCode at the chosen index.
	 */
	private String m_sCurCompanyNum = "";			//公司编号
	private String m_sCurDangQianSet = "";			//当前分红设置
	/**
	 * Tag of the view that last asked for data; createReq picks the action from it and
	 * doDealAfterGetData picks the chooser title from it, and only DoThingWithViewTag sets it.
	 */
	private String m_sReqTypeWithViewTag = "";		//当前请求类型
	/**
	 * Index into m_AyCanDoFundCodeList, reused unchanged for the parallel lists
	 * m_AyKaiHuComPanyCode and m_AyFenHongCurSet, so those lists must be filled in the same order.
	 */
	private int m_nSelCanDoFundCodeIndex = -1;		//可操作基金列表选择序号
	/**
	 * Holds fund codes on the trade and dividend pages but company names on the account-opening
	 * page, depending on which reply last filled it.
	 */
	private LinkedList<String> m_AyCanDoFundCodeList = new LinkedList<String>();	//可操作基金列表
	/**
	 * Spinner position of the dividend type; it stays -1 until the 4360 setup sets it to 0, and it
	 * is sent as text in FHTYPE and Continue.
	 */
	private int m_nSelFenHongTypeIndex = -1;		//分红类型选择序号
	private ArrayList<String> m_AyFenHongType = new ArrayList<String>();			//分红类型列表
	
	/**
	 * Current dividend setting for each row of the 137 reply, filled only on page 4360 and read by
	 * position with m_nSelCanDoFundCodeIndex.
	 */
	private ArrayList<String> m_AyFenHongCurSet = new ArrayList<String>();			//分红基金可做对应分红设置列表
	/**
	 * Company codes kept in step with the company names that getFundKaiHuSearch adds to
	 * m_AyCanDoFundCodeList.
	 */
	private LinkedList<String> m_AyKaiHuComPanyCode = new LinkedList<String>();
    
    private TextView 	m_TopLabelTextView;
    	
	/**
	 * Grid from the last 145 or 666 reply; callers treat row 1 as the fund's data row and read it
	 * with the m_n*Index columns.
	 */
	private String[][] 	m_AyDealInfo;	
	private String[][]	m_AyAccountList;
	/**
	 * Row count of the last 150 reply as text, or empty when a 145 reply reports no rows.
	 */
	private String		m_nsMaxCount;
    /**
     * The page type must be stored before setTitle and onInit run, because both switch on
     * pageInfo.m_nPageType to pick the title, the views and the listeners.
     */
    public TztTradeFundJhjhLayout(Activity activity,View controlView, int nPageType,CRect pBodyRect)
    {
        super(activity, controlView,pBodyRect,nPageType,true);    
        setGravity(3);
    	pageInfo.m_nPageType = nPageType;
    	setTitle();
        onInit();
    }
    
    @Override
    public void createReq(boolean IsBg)
    {
        m_bHaveSending = true;   
        Req req = null;  
        if(m_sReqTypeWithViewTag.equals("tradefund_jhjhrengou_kerengou"))					//集合认购-可认购基金
        	req = new Req(664,1,this);     	
        else if(m_sReqTypeWithViewTag.equals("tradefund_jhjhrengou_jjcode"))				//集合认购-基金代码
        {
        	// A code-field query goes out only when a code has been entered; with an empty code
        	// req stays null and nothing is sent.
        	if(!Pub.IsStringEmpty(m_sCurFundCode))
        		req = new Req(145,1,this);  
        }		        	
        else if(m_sReqTypeWithViewTag.equals("tradefund_jhjhshengou_kerengou"))				//集合申购-可申购基金
        	req = new Req(665,1,this);     	
        else if(m_sReqTypeWithViewTag.equals("tradefund_jhjhshengou_jjcode"))				//集合申购-基金代码
        {
        	if(!Pub.IsStringEmpty(m_sCurFundCode))
        		req = new Req(145,1,this);  
        }	
        else if(m_sReqTypeWithViewTag.equals("tradefund_jhjhshuhui_kerengou"))				//集合赎回-可赎回基金
        	req = new Req(137,1,this);     	
        else if(m_sReqTypeWithViewTag.equals("tradefund_jhjhshuhui_jjcode"))				//集合赎回-基金代码
        {
        	// Redemption looks the code up with 666 instead of 145; getQueryFundShuHui reads the
        	// redeemable share count from that reply.
        	if(!Pub.IsStringEmpty(m_sCurFundCode))
        		req = new Req(666,1,this);  
        }    
        else if(m_sReqTypeWithViewTag.equals("tradefund_jhjhkaihu_jjgsname"))				//基金开户-基金公司名称
        	req = new Req(154,1,this);   
        else if(m_sReqTypeWithViewTag.equals("tradefund_jhjhfenhong_kefenhong"))			//分红设置-可分红基金
        	req = new Req(137,1,this);
        
        if(req!=null)
        {
        	// DoThingWithViewTag always passes false here, while createBackReq passes on whatever
        	// flag it receives.
        	req.IsBg = IsBg;
        	req.sendData();
        }
    }
    
    @Override
    public synchronized void getData(Req req) throws Exception
    {
    	switch (req.action) 
    	{
    		case 132:						//资金查询	
    			getQuery(req); 
    			break;
    		case 137:						//委托查询		
    			getQueryEntrust(req); 
    			break;	
    		// All trade and setting actions share one handler, which only reports the server's
    		// message in a dialog.
    		case 139:
    		case 140:
    		case 142:
    		case 143:
    		case 144:
    		case 146:
    		case 147:
    		case 148:
    			getFundTrade(req);
    			break;
	    	case 145:						//基金信息查询	
	    		getQueryFunds(req); 
	    		break;
			case 150:
				getStockAccount(req);
    			break;
    		case 153:
    			getFundTrade(req);
    			break;
    		case 154:						//查询开户基金公司	
    			getFundKaiHuSearch(req); 
    			break;
    		case 664:						//可做基金查询	
    		case 665:
    			getQueryCanDoFund(req); 
    			break;
    		case 666:						//可赎回基金查询	
    			getQueryFundShuHui(req); 
    			break;
    		default:
    			return;
    	}
    	dealAfterGetData(req); 
    	try 
    	{
            initData();
        } catch (Exception e) 
        {
            System.out.println("initData Error");
            e.printStackTrace();
        }
    	repaint();
    }
    
    /**
     * Refreshes the column indexes from the reply just read; it must run while that reply is
     * current, since FundTrade and setFundTrade later rely on m_nCompanyIndex and
     * doDealAfterGetData uses the other indexes.
     */
    public void DealIndex(Req req) throws Exception
    {
    	m_nStockNameIndex = req.GetIndex2013("jjmcindex",-1);
    	m_nFundStateIndex = req.GetIndex2013("jjstateindex",-1);
    	m_nPriceIndex = req.GetIndex2013("priceindex", -1);
    	m_nCompanyIndex = req.GetIndex2013("jjgsdm", -1);
    	m_nStockIndex=req.GetIndex2013("jjdmindex", -1);
    }
    
    
    /**
     * Fills m_AyCanDoFundCodeList with company names and m_AyKaiHuComPanyCode with their codes,
     * pair by pair. Both lists are cleared only when the parsed grid has rows, so a reply with no
     * rows keeps the previous lists. The return value is always true.
     */
    private boolean getFundKaiHuSearch(Req req) throws Exception	//查询可开户基金公司
    {
    	String[][] pDealData = null;
		int nMaxCount = req.GetInt2013("MaxCount" );
		if(nMaxCount>0)
		{
			String tempString = req.GetString2013(true, "Grid");	
			if(!Pub.IsStringEmpty(tempString))
			{
				pDealData = req.parseDealInfo(tempString, nMaxCount);
				if(pDealData!=null && pDealData.length>0)
				{
					m_AyCanDoFundCodeList.clear();
					m_AyKaiHuComPanyCode.clear();
					// Selection resets to the first entry so that a later setCanDoFundData call
					// reads a valid index of the new list.
					m_nSelCanDoFundCodeIndex = 0;
					int nJJGSDMIndex = req.GetIndex2013("jjgsdm",-1);
					int nJJGSMCIndex = req.GetIndex2013("jjgsmc",-1);
					for(int i=0;i<pDealData.length;i++)
					{
						String[] pTempData = pDealData[i];
						// A row is used only when both the code and name columns exist inside it;
						// this keeps the two lists the same length.
						if(pTempData!=null && pTempData.length>0 && nJJGSDMIndex>=0 && nJJGSDMIndex<pTempData.length 
						&& nJJGSMCIndex>=0 && nJJGSMCIndex<pTempData.length)
						{
							String sJJGSDMStr = pTempData[nJJGSDMIndex];
							String sJJGSMCStr = pTempData[nJJGSMCIndex];
							if(Pub.IsStringEmpty(sJJGSDMStr) || Pub.IsStringEmpty(sJJGSMCStr))
								sJJGSDMStr = "";
							// Rows whose cells carry one of the two server status phrases are
							// status lines rather than companies, so they are skipped.
							if(sJJGSDMStr.indexOf("处理成功") !=-1 || sJJGSDMStr.indexOf("查无记录") !=-1 || sJJGSMCStr.indexOf("处理成功") !=-1 || sJJGSMCStr.indexOf("查无记录") !=-1)
								continue;		
							m_AyCanDoFundCodeList.add(sJJGSMCStr);
							m_AyKaiHuComPanyCode.add(sJJGSDMStr);
						}
					}
					// Every row may have been skipped; an empty list then produces a style-3
					// notice instead of a chooser.
					if(m_AyCanDoFundCodeList==null || m_AyCanDoFundCodeList.size()<=0)
					{
					 	String strMsg = "查无可开户基金记录!";
						startDialog(941, "提示信息", strMsg, 3);
						return true;
					}
					return true;
				}
			}
		}
		return true;
    }
    
    /**
     * Shows the server's result text for any trade action, falling back to a fixed success text
     * when the server sent no message.
     */
    private void getFundTrade(Req req) throws Exception 
      {
        if (Pub.IsStringEmpty(req.errorMsg))
            req.errorMsg = "操作成功！";
        startDialog(941, "提示信息",req.errorMsg, 1);
    }
    
    /**
     * Handles the 666 reply: StockNum becomes m_sUsablePrice (shown as available shares on 4357),
     * and the grid replaces m_AyDealInfo. DealIndex runs only when the grid has rows, so the old
     * indexes stay when it is empty.
     */
    private boolean getQueryFundShuHui(Req req) throws Exception //查询可赎回基金
    {
    	String strStockNum = req.GetString2013(false, "StockNum");
        // A missing StockNum is shown as "0.000" rather than left empty.
        if(strStockNum == null)			
        	strStockNum = "0.000";
        m_sUsablePrice = strStockNum;
    	int nMaxCount = req.GetInt2013( "MaxCount" );
    	if( nMaxCount > 0)
    	{
    		String tempString = req.GetString2013(true, "Grid");	// 返回数据
			if(!Pub.IsStringEmpty(tempString))
			{
				m_AyDealInfo = req.parseDealInfo( tempString, nMaxCount);
				if(m_AyDealInfo!=null && m_AyDealInfo.length>0)
        			DealIndex(req);		
			}
    	}
    	return true;
    }
    
    /**
     * Same flow as getFundKaiHuSearch but with one column (jjdmindex): fund codes go into
     * m_AyCanDoFundCodeList and the selection resets to 0. The no-result text depends on the page
     * type: 4355 and 4356 get their own wording, and other pages get a generic one.
     */
    private boolean getQueryCanDoFund(Req req) throws Exception //查询可做基金
    {
    	String[][] pDealData = null;
		int nMaxCount = req.GetInt2013("MaxCount" );
		if( nMaxCount > 0)
		{
			String tempString = req.GetString2013(true, "Grid");	// 返回数据
			if(!Pub.IsStringEmpty(tempString))
			{
				pDealData = req.parseDealInfo( tempString, nMaxCount);
				if(pDealData!=null && pDealData.length>0)
				{
					m_AyCanDoFundCodeList.clear();
					m_nSelCanDoFundCodeIndex = 0;
					int nJJDMIndex = req.GetIndex2013("jjdmindex",-1);
					for(int i=0;i<pDealData.length;i++)
					{
						String[] pTempData = pDealData[i];
						// Rows too short to hold the code column, or arriving before the index is
						// known (-1), are ignored.
						if(pTempData!=null && pTempData.length>0 && nJJDMIndex>=0 && nJJDMIndex<pTempData.length)
						{
							String sJJDMStr = pTempData[nJJDMIndex];
							if(Pub.IsStringEmpty(sJJDMStr))
								sJJDMStr = "";
							if(sJJDMStr.indexOf("处理成功") !=-1 || sJJDMStr.indexOf("查无记录") !=-1)
								continue;		
							m_AyCanDoFundCodeList.add(sJJDMStr);
						}
					}
					if(m_AyCanDoFundCodeList==null || m_AyCanDoFundCodeList.size()<=0)
					{
					 	String strMsg = "查无基金记录!";
					 	if(pageInfo.m_nPageType==4355)
					 		strMsg = "查无可认购基金";
					 	else if(pageInfo.m_nPageType==4356)
					 		strMsg = "查无可申购基金";
						startDialog(941, "提示信息", strMsg, 3);
						return true;
					}
					return true;
				}
			}
		}
		return true;
    }
    
    /**
     * Parses the 137 reply that lists redeemable or dividend-capable funds. The four GetNoUse
     * calls skip the fields that come before MaxCount, so this read order must match the reply
     * layout. The grid is parsed with one extra row and the loop starts at 1, which treats row 0
     * as a header. Codes that are empty or hold a status phrase are dropped.
     */
    private boolean getQueryEntrust(Req req) throws Exception 
    {
    	req.GetNoUse();
		req.GetNoUse();
		req.GetNoUse();
		req.GetNoUse();
		int num = req.GetInt2013( "MaxCount");
		if( num > 0)
		{
			String tempString = req.GetString2013( true,  "Grid");	
			if( tempString != null )
			{
				String[][] dealinfo = req.parseDealInfo(tempString, num+1);
				if(dealinfo!=null && dealinfo.length>1)
				{
					int jjdmindex = req.GetIndex2013("jjdmindex",-1);
					int currentsetIndex = req.GetIndex2013("currentset",-1);
					m_AyCanDoFundCodeList.clear();
					m_AyFenHongCurSet.clear();
					for(int i=1; i<dealinfo.length; i++)
					{
						String[] strListData = dealinfo[i];
						if(strListData!=null && jjdmindex>=0 && jjdmindex<dealinfo[1].length)
						{
							String strCode = strListData[jjdmindex];
							if(!Pub.IsStringEmpty(strCode) && strCode.indexOf("处理成功")==-1 && strCode.indexOf("查无记录")==-1)
								m_AyCanDoFundCodeList.add(strCode);
							// On the dividend page each row's current setting is collected as
							// well; setCanDoFundData later reads it at the chosen list position.
							if(pageInfo.m_nPageType==4360&& currentsetIndex>=0 && currentsetIndex<dealinfo[i].length)
								m_AyFenHongCurSet.add(dealinfo[i][currentsetIndex]);
						}
					}
					if(m_AyCanDoFundCodeList==null || m_AyCanDoFundCodeList.size()<=0)
					{
					 	String strMsg = "基金信息";
					 	// The no-result notice names the list that came back empty: dividend funds
					 	// on 4360, redeemable funds on 4357, generic fund information otherwise.
					 	if(pageInfo.m_nPageType==4360)
					 		strMsg = "可分红基金";
					 	else if(pageInfo.m_nPageType==4357)
					 		strMsg = "可赎回基金";
						startDialog(941, "提示信息", "查无"+strMsg, 3);
						return true;
					}
					return true;
				}
			}
		}
		return true;
	}	
    
    /**
     * Handles the 145 fund-info reply. It reads four index fields and, when rows exist, replaces
     * m_AyDealInfo and refreshes the indexes through DealIndex. DealIndex then overwrites
     * m_nStockIndex with the jjdmindex column. When MaxCount is 0 or less, only m_nsMaxCount is
     * cleared, and m_AyDealInfo keeps the previous fund's rows.
     */
    private boolean getQueryFunds(Req req) throws Exception //查询基金信息
    {
    	m_nStockIndex=req.GetInt2013("StockIndex");
		m_nAccountIndex=req.GetInt2013("AccountIndex");
		m_nContractIndex=req.GetInt2013("ContactIndex");
		m_nCancelIndex=req.GetInt2013("DrawIndex");
		int num = req.GetInt2013("MaxCount" );
		if(num <= 0)
			m_nsMaxCount = "";
		else
		{
			String tempString = req.GetString2013(true, "Grid");	// 返回数据
			if(tempString != null)
			{	
				// The row count is recounted from the grid text by Req.CharCount with character 13
				// (carriage return), replacing the MaxCount value before parsing.
				num = Req.CharCount(tempString, 13);
				m_AyDealInfo = req.parseDealInfo( tempString, num );
				if( m_AyDealInfo != null && m_AyDealInfo.length>=2 )
				{
					int length = m_AyDealInfo[0].length;
				}
				DealIndex(req);	
				// Usable is read after the grid, so for this action it follows Grid in the reply
				// read order.
				String strKeYongZiJin = req.GetString2013(false, "Usable");
				if(strKeYongZiJin == null)			strKeYongZiJin = "0.000";
				m_sUsablePrice = strKeYongZiJin;
			}
		}	
    	return true;
    }
    
    /**
     * Reads the 150 reply in field order: it skips one field, then reads the Title (stored as the
     * company, or empty when absent), StockCode and Price, skips another field, and reads the
     * count and the grid into m_AyAccountList. Code and price keep their old values when those
     * fields are absent.
     */
    private boolean getStockAccount(Req req) throws Exception 
    {
    	req.GetNoUse();
		String tempString = req.GetString2013(true, "Title");
		if(tempString != null)
			m_sCurCompany = tempString;
		else
			m_sCurCompany = "";
		tempString = req.GetString2013(false, "StockCode");
        if(tempString != null)
        	m_sCurFundCode = tempString;
        tempString = req.GetString2013(false, "Price");
        if(tempString != null)
            m_sCurPrice = tempString;
        req.GetNoUse();
        int num = req.GetInt2013("MaxCount");
        if( num > 0)
        {
	        m_nsMaxCount = "" + num;
			tempString = req.GetString2013(true, "Grid");	// 返回数据
			if(tempString != null)
			{
				m_AyAccountList = req.parseDealInfo( tempString, num);
				if(m_AyAccountList != null)
				{
					int length = m_AyAccountList.length;
				}		
			}
        }
		return true;
    }
    
    /**
     * Scans the funds grid for rows whose currency cell equals the RMB text and copies that row's
     * usable cell into m_sUsablePrice; when several rows match, the last one wins. Here the row
     * count comes from CharCount with character 10 (line feed). Both indexes are checked against
     * row 0's width before any row is indexed.
     */
    public boolean getQuery(Req req)throws Exception	//查询资金信息
   	{
		int num = req.GetInt2013( "MaxCount");
		if( num > 0)
		{
			String tempString = req.GetString2013( true,  "Grid");	
			if( tempString != null )
			{
				
				num = Req.CharCount(tempString, 10);
				String[][] dealinfo = req.parseDealInfo(tempString, num);
				int usableindex = req.GetIndex2013("usableindex",-1);
				int currencyindex = req.GetIndex2013("currencyindex",-1);
				for( int i=0; i<dealinfo.length; i++){
					if( currencyindex >= 0 && currencyindex < dealinfo[0].length && dealinfo[i][currencyindex].equals("人民币")&&usableindex>=0 && usableindex<dealinfo[0].length )
						m_sUsablePrice =dealinfo[i][usableindex];
				}
			}
		}	
		return true;
    }
    
    
    /**
     * Builds the request body for each action code; codes with no builder return null. 132 and 137
     * share one paging query, and 666 goes through setQueryFunds, which has a separate branch for
     * it.
     */
    @Override
    public byte[] setData(Req req) throws Exception
    {
    	byte[] tmp = null;
    	switch (req.action) 
    	{
    		case 132:					//查询资金	
    		case 137:					//委托查询		
    			tmp = setQuery(req); 
    			break;
    		case 139:
    		case 144:
    			tmp = setFundTrade(req);
    			break;
    		case 140:
    			tmp = setFundTrade(req);
    			break;
    		case 142:
    			tmp = setJJFHTypeChange(req);
    			break;
    		case 143:
    			tmp = setJJFHTypeChange(req);
    			break;
    		case 145:					//基金信息查询
    			tmp = setQueryFunds(req);
    			break;	
			case 150:
				tmp = setQueryStockInfo(req);
    			break;
    		case 153:
    			tmp = setJJFHTypeChange(req);
    			break;
    		case 154:					//查询开户基金公司	
    			tmp = setDataQuery(req);
    			break;
    		case 664:					//查询可做基金	
    		case 665:
    			tmp = setQueryCanDoFund(req);
    			break;
    		case 666:					//查询可赎回基金		
    			tmp = setQueryFunds(req);
    			break;
    		default:
    			tmp = null;
    			break;
    	}
		return tmp;
    }
	
	/**
	 * Company query for 154: after the function header it asks for up to 1000 rows starting at
	 * position 1.
	 */
	public byte[] setDataQuery(Req req) throws Exception
	{	
        TStream out = TStream.GetPacketStream();
		try
		{
	 		req.addFunction(out);
	 		TStream.WriteFieldUTF(out, "StartPos","1");
	        TStream.WriteFieldUTF(out, "MaxCount","1000");    
        }
		catch(Exception e)
		{
			TztLog.e("error", TztLog.getStackTraceString(e));
		}	
	    return out.toByteArray();
	}
    
    /**
     * Builds the dividend, conversion and account-opening bodies. The cases fall through on
     * purpose: 142 writes the dividend fields, then the 143 conversion fields, then the 153
     * account field; 143 writes conversion and account fields; 153 writes only the account field.
     * Each block has two encodings: separate fields under the 2013 protocol, or one Hsstring of
     * CRLF-separated key=value lines. Exceptions are printed, and the bytes written so far are
     * returned.
     */
    private byte[] setJJFHTypeChange(Req req)throws Exception// 分红设置、基金转换、基金开户
    {
        String data;
        TStream out = TStream.GetPacketStream();
        try
        {
            req.addFunction(out);
            switch( req.action )
            {
            	case 142:	//分红方式变更,继续写入后续字段
                    if( Rc.m_bProtocol2013)
                    {
                    	TStream.WriteFieldUTF(out, "JJDJGSDM",m_sCurCompany);
                    	TStream.WriteFieldUTF(out, "FUNDCODE",m_sCurFundCode);
                    	// FHTYPE is the spinner position as decimal text; for example, the third
                    	// dividend type gives "2".
                    	TStream.WriteFieldUTF(out, "FHTYPE",""+m_nSelFenHongTypeIndex);
                    }
                    else
                    {
                        data = "\r\nJJDJGSDM=" + m_sCurCompany +
                        "\r\nFUNDCODE=" + m_sCurFundCode +
                        "\r\nFHTYPE=" + m_nSelFenHongTypeIndex + "\r\n" ;
                        TStream.WriteFieldUTF( out, "Hsstring", data);
                    }
            	case 143:	//转换字段,继续写入开户字段
            		if( Rc.m_bProtocol2013)
            		{
            			TStream.WriteFieldUTF(out, "OFUNDCODE", m_sCurFundCode);
            			TStream.WriteFieldUTF( out, "IFUNDCODE", m_sCurFundCodeZhuanHuan);
            			TStream.WriteFieldUTF(out, "Volume",""+m_sCurPrice);
            		}
            		else
            		{
                        data = "\r\nOFUNDCODE=" + m_sCurFundCode + "\r\n" +
                        		"IFUNDCODE=" + m_sCurFundCodeZhuanHuan + "\r\n" +
                        		"Volume=" + m_sCurPrice + "\r\n";
                        TStream.WriteFieldUTF( out, "Hsstring", data);
            		}
            	case 153:	//开户字段
            		if( Rc.m_bProtocol2013)
            			TStream.WriteFieldUTF( out, "JJDJGSDM", m_sCurCompanyNum);
            		else
            		{
                        // The older encoding sends the holder fields with empty values and fills
                        // in only the company code; for example, code 12 gives
                        // "...\r\nJJDJGSDM=12\r\nJJTADM=\r\n".
                        data = "\r\nJJGDXM=" +
                        "\r\nJJGDLB=" + 
                        "\r\nJJSEX=" + 
                        "\r\nJJYZBM=" + 
                        "\r\nJJADDRESS=" + 
                        "\r\nJJTELPHONE=" + 
                        "\r\nJJDJGSDM=" + m_sCurCompanyNum +
                        "\r\nJJTADM=" + "\r\n";
                        TStream.WriteFieldUTF( out, "Hsstring", data);
            		}
            		break;
            	default:
            		break;
            }
        } catch(Exception e)
        {
        	e.printStackTrace();
        }
        return out.toByteArray();
    }
    
    /**
     * Query body for 664 and 665: the company and fund filters are sent empty, and up to 1000 rows
     * are requested from position 1.
     */
    public byte[] setQueryCanDoFund(Req req)throws Exception	//可做基金
    {
        TStream out = TStream.GetPacketStream();
        try
        {		
        	req.addFunction(out);
        	TStream.WriteFieldUTF(out, "JJDJGSDM","");
			TStream.WriteFieldUTF(out, "FUNDCODE","");
        	TStream.WriteFieldUTF(out, "StartPos","1");
	        TStream.WriteFieldUTF(out, "MaxCount","1000");        
	    } 
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return out.toByteArray();
    }
	
	/**
	 * Builds the trade body: Price and Direction B are written for every action, then the
	 * action-specific fields. 139 and 144 fall through into the 140 block, so they also write
	 * FUNDCODE and JJDJGSDM a second time, plus Price and Continue. The company code comes from
	 * row 1 of m_AyDealInfo at m_nCompanyIndex; FundTrade checks that this cell exists before
	 * sending on pages 4355 to 4357.
	 */
	private byte[] setFundTrade(Req req) throws Exception 
	{
        String data;
        TStream out = TStream.GetPacketStream();
        try
        {
        	req.addFunction(out);
	 		TStream.WriteFieldUTF(out, "Price", m_sCurPrice);
	        TStream.WriteFieldUTF(out, "Direction", "B");
        	switch (req.action)
            {
	            case 139:			//集合申购
	            case 144:			//集合认购,继续写入后续字段
	            	if( Rc.m_bProtocol2013)
	            	{
	            		TStream.WriteFieldUTF(out, "FUNDCODE", m_sCurFundCode);    
	                    TStream.WriteFieldUTF(out, "JJDJGSDM", m_AyDealInfo[1][m_nCompanyIndex]);
	                    TStream.WriteFieldUTF(out, "MONEY", m_sCurPrice);	                    
	            	}
	            	else
	            	{
	                    data = "\r\nFUNDCODE=" + m_sCurFundCode + 
	                    "\r\nJJDJGSDM=" + m_AyDealInfo[1][m_nCompanyIndex] +
	                    "\r\nMONEY=" + m_sCurPrice + "\r\n" ;  
	                    TStream.WriteFieldUTF( out, "Hsstring", data);
	            	}
	            case 140:			//集合赎回
	            	if( Rc.m_bProtocol2013)
	            	{
	                    TStream.WriteFieldUTF(out, "FUNDCODE", m_sCurFundCode);         
	                    TStream.WriteFieldUTF(out, "JJDJGSDM", m_AyDealInfo[1][m_nCompanyIndex]);
	                    TStream.WriteFieldUTF(out, "Price", m_sCurPrice);
	                    // Continue carries m_nSelFenHongTypeIndex, which is still -1 on the trade
	                    // pages because only the 4360 setup assigns it.
	                    TStream.WriteFieldUTF(out, "Continue", m_nSelFenHongTypeIndex+"");	            	
	            	}
	            	else
	            	{
		                    data = "\r\nFUNDCODE=" + m_sCurFundCode + 
		                    "\r\nJJDJGSDM=" + m_AyDealInfo[1][m_nCompanyIndex] +
		                    "\r\nPrice=" + m_sCurPrice + 
		                    "\r\nContinue=" + m_nSelFenHongTypeIndex + "\r\n" ;  
		                    TStream.WriteFieldUTF( out, "Hsstring", data);
	            	}
	                break;
	            default:
	            	break;
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return out.toByteArray();
	}
    
	/**
	 * For 666 it asks for one row of the current fund, starting at position 0, with an empty
	 * company filter. For 145 it asks for up to 100 rows and sends the fund code either as a field
	 * or inside Hsstring, depending on the protocol flag.
	 */
	private byte[] setQueryFunds(Req req) throws Exception //查询基金
	{
        TStream out = TStream.GetPacketStream();
    	try 
    	{		
    		req.addFunction(out);
    		if(req.action == 666)			//可赎回基金
    		{
    			TStream.WriteFieldUTF(out, "JJDJGSDM","");
    			TStream.WriteFieldUTF(out,"FUNDCODE",m_sCurFundCode);	 
    			TStream.WriteFieldUTF(out, "StartPos","0");
    	        TStream.WriteFieldUTF(out, "MaxCount","1");        
    		}	
    		else  
    		{
    			TStream.WriteFieldUTF(out, "StartPos","0");
    	        TStream.WriteFieldUTF(out, "MaxCount","100"); 
    	    	if(Rc.m_bProtocol2013)
    	    		TStream.WriteFieldUTF(out,"FUNDCODE",m_sCurFundCode);    
    			else
    			{
        			String temp = "\r\nFUNDCODE="+m_sCurFundCode + "\r\n";
        	        TStream.WriteFieldUTF(out, "Hsstring", temp);
    			}
    		}
        } catch(Exception e)
        {
        	e.printStackTrace();
        }
		return out.toByteArray();
    } 
    
    
    /**
     * Body for 150: it uses lower-case paging names, the current code as StockCode, and NeedCheck
     * set to "0".
     */
    public byte[] setQueryStockInfo(Req req) throws Exception//查询股票信息		
    {
        TStream out = TStream.GetPacketStream();
        try
        {
            req.addFunction(out);
            TStream.WriteFieldUTF(out, "startpos", "1");
            TStream.WriteFieldUTF(out, "maxcount", "100");
            TStream.WriteFieldUTF(out, "StockCode", m_sCurFundCode);
			TStream.WriteFieldUTF(out, "NeedCheck", "0");					
        } catch (Exception e)
        {
            TztLog.e("error", TztLog.getStackTraceString(e));
        }
        return out.toByteArray();
    }
    
    /**
     * Generic paged query used by 132 and 137: up to 1000 rows from position 1.
     */
    public byte[] setQuery(Req req)throws Exception	//查询
    {
    	TStream out = TStream.GetPacketStream();
    	try
    	{
            req.addFunction(out);
            TStream.WriteFieldUTF( out, "StartPos","1");
            TStream.WriteFieldUTF(out,"MaxCount","1000");
	    }catch(Exception e)
	    {
	    	e.printStackTrace();
	    }
        return out.toByteArray();
    }
    
    
    @Override
    public void doDealAfterGetData(int nAction)
    {
    	if(nAction!=145 && nAction!=666)	//可做基金列表返回后弹出选择框
    	{
    		if(m_sReqTypeWithViewTag.equals("tradefund_jhjhrengou_kerengou"))
    			showDialogWithCanDoFund("可认购基金");
    		else if(m_sReqTypeWithViewTag.equals("tradefund_jhjhshengou_kerengou"))
    			showDialogWithCanDoFund("可申购基金");
    		else if(m_sReqTypeWithViewTag.equals("tradefund_jhjhshuhui_kerengou"))
    			showDialogWithCanDoFund("可赎回基金");
    		else if(m_sReqTypeWithViewTag.equals("tradefund_jhjhkaihu_jjgsname"))
    			showDialogWithCanDoFund("可开户基金");
    		else if(m_sReqTypeWithViewTag.equals("tradefund_jhjhfenhong_kefenhong"))
    			showDialogWithCanDoFund("可分红基金");
    		else if(!m_sReqTypeWithViewTag.equals("") && !m_sReqTypeWithViewTag.equals("")
    				&& !m_sReqTypeWithViewTag.equals("") && !m_sReqTypeWithViewTag.equals("")
    				&& !m_sReqTypeWithViewTag.equals("") && !m_sReqTypeWithViewTag.equals("")
    				&& !m_sReqTypeWithViewTag.equals("") && !m_sReqTypeWithViewTag.equals("")
    				&& !m_sReqTypeWithViewTag.equals("") && !m_sReqTypeWithViewTag.equals("")
    				&& !m_sReqTypeWithViewTag.equals(""))
    			m_sReqTypeWithViewTag.equals("");
    	}
    	else if(m_AyDealInfo!=null && m_AyDealInfo.length>1)	//基金信息查询
    	{
    		String strKeYongPriceData,strJJNameData,strFundStateData,strJJJZData;
			strKeYongPriceData = m_sUsablePrice;
			if(m_nStockNameIndex>=0 && m_nStockNameIndex<m_AyDealInfo[1].length)
				strJJNameData = m_AyDealInfo[1][m_nStockNameIndex];
			else
				strJJNameData = "";
			if(m_nFundStateIndex>=0 && m_nFundStateIndex<m_AyDealInfo[1].length)
				strFundStateData = m_AyDealInfo[1][m_nFundStateIndex];
			else
				strFundStateData = "";
			if(m_nPriceIndex>=0 && m_nPriceIndex<m_AyDealInfo[1].length)
				strJJJZData = m_AyDealInfo[1][m_nPriceIndex];
			else
				strJJJZData = "";
			switch( pageInfo.m_nPageType )
			{
				case 4355:
					DoThingWithViewTag(findViewWithTag("tradefund_jhjhrengou_jjname"),2,strJJNameData);
					DoThingWithViewTag(findViewWithTag("tradefund_jhjhrengou_jjstate"),2,strFundStateData);
					DoThingWithViewTag(findViewWithTag("tradefund_jhjhrengou_keyongjine"),2,strKeYongPriceData);
					DoThingWithViewTag(findViewWithTag("tradefund_jhjhrengou_jjjingzhi"),2,strJJJZData);
					//可认购基金
					break;
				case 4356:
					DoThingWithViewTag(findViewWithTag("tradefund_jhjhshengou_jjname"),2,strJJNameData);
					DoThingWithViewTag(findViewWithTag("tradefund_jhjhshengou_jjstate"),2,strFundStateData);
					DoThingWithViewTag(findViewWithTag("tradefund_jhjhshengou_keyongjine"),2,strKeYongPriceData);
					DoThingWithViewTag(findViewWithTag("tradefund_jhjhshengou_jjjingzhi"),2,strJJJZData);
					//可申购基金
					break;
				case 4357:
					DoThingWithViewTag(findViewWithTag("tradefund_jhjhshuhui_jjname"),2,strJJNameData);
					DoThingWithViewTag(findViewWithTag("tradefund_jhjhshuhui_jjstate"),2,strFundStateData);
					DoThingWithViewTag(findViewWithTag("tradefund_jhjhshuhui_keyongfene"),2,strKeYongPriceData);
					DoThingWithViewTag(findViewWithTag("tradefund_jhjhshuhui_jjjingzhi"),2,strJJJZData);
					//可赎回基金
					break; 
	        	default:
	        		break;
			}
    	}
    }
    
    @Override
    public void DealDialogAction(int nAction, int nKeyCode) 
    {
        switch (nAction) {
        	case 941: //提示信息
        		break;
        	case 936:	//可做基金代码列表
        		m_nSelCanDoFundCodeIndex = nKeyCode;
        		// Passing 1 makes the chooser selection replace the current fund code as well as
        		// the list label.
        		setCanDoFundData(1);
        		break;
    		default: // 委托确认
    			if(nKeyCode==23)
    			{
    				switch (nAction) {
    					case 4355:		//集合认购
    					case 4356:		//集合申购
    					case 4357:		//集合赎回
    					case 4359:		//开户		
    					case 4360:		//分红设置	
    						FundTrade();
    						break;
    					default:
    						break;
    				}
    			}
    	}
    }
	
	/**
	 * Sends the trade action for the current page in the foreground. On pages 4355 to 4357 it
	 * first requires row 1 of m_AyDealInfo and a valid m_nCompanyIndex, because setFundTrade reads
	 * that cell without checking. When that data is missing, it shows a notice asking for the code
	 * again and sends nothing.
	 */
	public void FundTrade()
	{
		int nType = pageInfo.m_nPageType;
		if((nType==4355 || nType==4356 || nType==4357) && (m_AyDealInfo==null || m_AyDealInfo.length<2 || m_AyDealInfo[1]==null
				|| m_nCompanyIndex<0 || m_nCompanyIndex>=m_AyDealInfo[1].length))
		{
			startDialog(941, "提示信息", "未获取到基金信息,请重新输入基金代码!", 3);
			return;
		}
		Req req = null;
		m_bHaveSending = true;
		switch(pageInfo.m_nPageType)
		{
			case 4355:		//集合认购
				req = new Req(144, 1, this); 
				break;
			case 4356:		//集合申购
				req = new Req(139, 1, this); 
				break;
			case 4357:		//集合赎回
				req = new Req(140, 1, this); 
				break;
			case 4359:		//开户
				req = new Req(153, 1, this); 
				break;
			case 4360:		//分红设置
				req = new Req(142, 1, this); 
				break;
			default:
				break;
		}		
		 if(req!=null)
		 {
			 req.IsBg = false; 
		 	 req.sendData(); 
		 }
	}

	
	/**
	 * Shows the entry at m_nSelCanDoFundCodeIndex in the page's list label. With nAllChange 1
	 * (chooser pick) it also makes that entry the current code and pushes it to the companion
	 * view. With 0 (called from the code watcher, where the user typed the code) only the list
	 * label changes. An empty list blanks the label.
	 */
	public void setCanDoFundData(int nAllChange)
	{
		View canDoView = null;
		View codeView = null;
		switch(pageInfo.m_nPageType)
		{
			case 4355:					//集合认购				
				canDoView = findViewWithTag("tradefund_jhjhrengou_kerengou");
				codeView = findViewWithTag("tradefund_jhjhrengou_jjcode");
				break;
			case 4356:					//集合申购			
				canDoView = findViewWithTag("tradefund_jhjhshengou_kerengou");
				codeView = findViewWithTag("tradefund_jhjhshengou_jjcode");
				break;
			case 4357:					//集合赎回			
				canDoView = findViewWithTag("tradefund_jhjhshuhui_kerengou");
				codeView = findViewWithTag("tradefund_jhjhshuhui_jjcode");
				break;
			case 4359:					//开户				
				canDoView = findViewWithTag("tradefund_jhjhkaihu_jjgsname");
				codeView = findViewWithTag("tradefund_jhjhkaihu_jjgscode");
				break;
			case 4360:					//分红设置			
				canDoView = findViewWithTag("tradefund_jhjhfenhong_kefenhong");
				codeView = findViewWithTag("tradefund_jhjhfenhong_jjname");
				// On the dividend page the current-setting label follows the chosen fund, using
				// the same index into m_AyFenHongCurSet.
				if(m_AyFenHongCurSet!=null &&m_AyFenHongCurSet.size()>0)
				{
					String strData = m_AyFenHongCurSet.get(m_nSelCanDoFundCodeIndex);
					if(strData==null)
						strData = "";
					m_sCurDangQianSet = strData;
					DoThingWithViewTag(findViewWithTag("tradefund_jhjhfenhong_jjcurrendset"),2,m_sCurDangQianSet);	
				}
				break;
    		default:
    			break;
		}
		if(canDoView!=null && canDoView instanceof TextView)
		{
			if(m_AyCanDoFundCodeList!=null && m_AyCanDoFundCodeList.size()>0)
			{
				String strData = m_AyCanDoFundCodeList.get(m_nSelCanDoFundCodeIndex);
				if(strData==null)
					strData = "";
				DoThingWithViewTag(canDoView,2,strData);
				if(nAllChange==1)
				{
					// m_sCurFundCode is set before the companion view is updated, because the
					// subscription code branch of DoThingWithViewTag shows m_sCurFundCode rather
					// than the passed value.
					m_sCurFundCode = strData;
					DoThingWithViewTag(codeView,2,strData);
				}
					
			}
			else
			{
				DoThingWithViewTag(canDoView,2,"");
			}
		}
	}
	
    /**
     * Copies the list into an array and opens a MyDialog with action 936; the user's pick comes
     * back through DealDialogAction. An empty list opens nothing.
     */
    private void showDialogWithCanDoFund(String promt)
    {
		if(promt==null)
			promt = "";
    	if(m_AyCanDoFundCodeList!=null && m_AyCanDoFundCodeList.size()>0)
    	{
			String[] pArray = new String[m_AyCanDoFundCodeList.size()];
			for(int i=0;i<m_AyCanDoFundCodeList.size();i++)
			{
				pArray[i] = m_AyCanDoFundCodeList.get(i);
			}		
			new MyDialog(Rc.m_pActivity,this,936,"选择"+promt,pArray);
            resetDialog();      							
			return;
    	}
    }
	
	
	@Override
	public void createBackReq(boolean IsBg) 	//做后台请求获取数据
	{
		super.createBackReq(IsBg);
		createReq(IsBg);
	}
    @Override
    public void onbtnClicked(Button button) 
    {       
        switch (button.m_nAcrion) 
        {
    		case 1104: 					// 提交委托
    			GoToFundTrade();
                break;  
            default:
                super.onbtnClicked(button);
                break;
        }
    }
    /**
     * Validates and confirms an order. It first requires a fund code. On 4355 to 4357 it reads the
     * amount, code and name fields and stops with a notice when the amount is empty. Account
     * opening instead requires m_sCurCompanyNum. The dividend page builds its message from the
     * selected dividend type. Pages that need filtering must pass Pub.IsFundCode. Finally the
     * confirmation dialog is opened with the page type as its action id, so DealDialogAction can
     * route the answer to FundTrade.
     */
    public void GoToFundTrade()
    {
		if(Pub.IsStringEmpty(m_sCurFundCode))
			startDialog(941, "提示信息", "请输入基金代码!", 3);
    	else 
    	{ 
    		String strJJPirce = "";
    		String strJJCode = "";
    		String strJJName = "";
	        String strJJJinELable = "";
	        switch(pageInfo.m_nPageType)
			{
				case 4355:					//集合认购
					strJJPirce = TztDealSysView.getText(this, "tradefund_jhjhrengou_jine");
					strJJCode = TztDealSysView.getText(this, "tradefund_jhjhrengou_jjcode");
					strJJName = TztDealSysView.getText(this, "tradefund_jhjhrengou_jjname");
					strJJJinELable = "认购金额";
					if(strJJPirce.equals(""))
						{
						startDialog(941, "提示信息", "请输入" + strJJJinELable, 3);
						return;
					}
					break;
				case 4356:					//集合申购
					strJJPirce = TztDealSysView.getText(this, "tradefund_jhjhshengou_jine");
					strJJCode = TztDealSysView.getText(this, "tradefund_jhjhshengou_jjcode");
					strJJName = TztDealSysView.getText(this, "tradefund_jhjhshengou_jjname");
					strJJJinELable = "申购金额";
					if(strJJPirce.equals(""))
						{
						startDialog(941, "提示信息", "请输入" + strJJJinELable, 3);
						return;
					}
					break;
				case 4357:					//集合赎回	
					strJJPirce = TztDealSysView.getText(this, "tradefund_jhjhshuhui_jine");
					strJJCode = TztDealSysView.getText(this, "tradefund_jhjhshuhui_jjcode");
					strJJName = TztDealSysView.getText(this, "tradefund_jhjhshuhui_jjname");
					strJJJinELable = "赎回份额";
					if(strJJPirce.equals(""))
					{
						startDialog(941, "提示信息", "请输入" + strJJJinELable, 3);
						return;
					}
					break;
				default:
					break;
			} 
	        // The default message lists code, name and amount; pages 4359 and 4360 replace it
	        // below with their own text.
	        String msg = "基金代码:" + strJJCode + "\r\n基金名称:" + strJJName + "\r\n" + strJJJinELable + ":" + strJJPirce + "\r\n是否同意发出该笔委托?" ;
	        switch(pageInfo.m_nPageType)
			{
	        	case 4355://集合认购
				case 4356:
				case 4357:
					if(strJJPirce.equals(""))
					{
						startDialog(941, "提示信息", "请输入" + strJJJinELable, 3);
						return;
					}
					break;
	        	case 4359://基金开户
	        		msg = "基金代码: " + m_sCurCompanyNum + "\r\n基金名称: " + m_sCurCompany + "\r\n";
					if(m_sCurCompanyNum.equals(""))
					{
						startDialog(941, "提示信息", "基金代码不能为空", 3);
						return;
					}
	        		break;
	        	case 4360://分红设置
	        		// m_AyFenHongType.get takes the spinner index, which the 4360 setup starts at
	        		// 0 and the spinner listener keeps inside the list.
	        		msg = "基金代码: " + m_sCurFundCode + "\r\n基金名称: " + m_sCurCompany + "\r\n分红方式: " + m_AyFenHongType.get(m_nSelFenHongTypeIndex) + "\r\n";
	        		break;
	        	default: 
	        		break;
			} 
	        if(Pub.IsNeedFilterQuest(pageInfo.m_nPageType))
	        {
				if (!Pub.IsFundCode( strJJCode, false))
				{
	        		startDialog(941, "提示信息", "请输入正确的紫金理财产品代码!", 3);
	        		return;
				}
	        }
	        // The typed amount replaces m_sCurPrice only when one was entered, so pages without an
	        // amount field keep the earlier price.
	        if(!Pub.IsStringEmpty(strJJPirce))
	        	m_sCurPrice = strJJPirce;
            startDialog(pageInfo.m_nPageType, "", msg, 0);
        }	
	}
	@Override
	public void onInit() 
	{		
		removeAllViews();
    	if( !Rc.cfg.IsPhone )
    		m_TopLabelTextView = newTopTextView(pageInfo.m_sTitle);
    	
		if( m_TopLabelTextView != null )
			addView(m_TopLabelTextView);
		TztDealSysView.OnInitView( this, "", pageInfo.m_nPageType,record);		
		setDoSomeThingWithPageType();
		setToolBar();
	}
	
	/**
	 * Seeds the shared fields from startup parameters and wires the page's views. List labels get
	 * the click listener, code fields get the text watcher, the dividend page gets its type
	 * spinner, and the account page gets an extra note.
	 */
	private void setDoSomeThingWithPageType()
	{
		switch(pageInfo.m_nPageType)
		{
			case 4355:							//集合认购
				m_sCurFundCode = Pub.GetParam("PARAM_STOCKCODE", true);
				View vKeRenGouFund = findViewWithTag("tradefund_jhjhrengou_kerengou");
				if(vKeRenGouFund instanceof TextView)
					vKeRenGouFund.setOnClickListener(pViewClkLis);
				View vFundCodeView = findViewWithTag("tradefund_jhjhrengou_jjcode");
				if(vFundCodeView instanceof EditText)
				{			
					SetTextChange((EditText)vFundCodeView);
					// On 4355 the code branch of DoThingWithViewTag displays m_sCurFundCode, so
					// the field shows the passed-in code. On 4356 and 4357 the matching branches
					// display the value passed here, which is empty.
					DoThingWithViewTag((EditText)vFundCodeView,2,"");
				}
				break;
			case 4356:							//集合申购
				m_sCurFundCode = Pub.GetParam("PARAM_STOCKCODE", true);
				vKeRenGouFund = findViewWithTag("tradefund_jhjhshengou_kerengou");
				if(vKeRenGouFund instanceof TextView)
					vKeRenGouFund.setOnClickListener(pViewClkLis);
				vFundCodeView = findViewWithTag("tradefund_jhjhshengou_jjcode");
				if(vFundCodeView instanceof EditText)
				{			
					SetTextChange((EditText)vFundCodeView);
					DoThingWithViewTag((EditText)vFundCodeView,2,"");
				}
				break;
			case 4357:							//集合赎回
				m_sCurFundCode = Pub.GetParam("PARAM_STOCKCODE", true);
				View vKeShuHuiFund = findViewWithTag("tradefund_jhjhshuhui_kerengou");
				if(vKeShuHuiFund instanceof TextView)
					vKeShuHuiFund.setOnClickListener(pViewClkLis);
				vFundCodeView = findViewWithTag("tradefund_jhjhshuhui_jjcode");
				if(vFundCodeView instanceof EditText)
				{			
					SetTextChange((EditText)vFundCodeView);
					DoThingWithViewTag((EditText)vFundCodeView,2,"");
				}
				break;
			case 4359:							//开户
				m_sCurFundCode = Pub.GetParam("PARAM_STOCKCODE", true);
				m_sCurCompany = Pub.GetParam("PARAM_ACCOUNT_COMPANY", true);
				m_sCurDangQianSet = Pub.GetParam("PARAM_INFOSTRING", true);
				m_sCurCompanyNum = Pub.GetParam("PARAM_ACCOUNT_DEPART", true);
				View vKaiHuJJGSName = findViewWithTag("tradefund_jhjhkaihu_jjgsname");
				if(vKaiHuJJGSName instanceof TextView)
					vKaiHuJJGSName.setOnClickListener(pViewClkLis);
	            LinearLayout shuoMinLayout = newMultyLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"),2);
	            TextView shuoMinTextView = new TextView(Rc.m_pActivity);
	            shuoMinTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
	            shuoMinTextView.setTextSize(record.m_nMainFont);
	            // 0xffffb400 is an ARGB colour with full alpha.
	            shuoMinTextView.setTextColor(0xffffb400);
	            shuoMinTextView.setText("注：若您已经在该机构登记过帐户，请输入该帐户；若未在该机构登记，则请忽略此项。");
	            shuoMinLayout.addView(shuoMinTextView);
	            addView(shuoMinLayout);
				break;
			case 4360:							//分红设置
				m_sCurFundCode = Pub.GetParam("PARAM_STOCKCODE", true);
				m_sCurCompany = Pub.GetParam("PARAM_ACCOUNT_COMPANY", true);
				m_sCurDangQianSet = Pub.GetParam("PARAM_INFOSTRING", true);
				m_sCurCompanyNum = Pub.GetParam("PARAM_ACCOUNT_DEPART", true);
				m_sCurFundCode = Pub.GetParam("PARAM_STOCKCODE", true);
				m_sCurCompany = Pub.GetParam("PARAM_ACCOUNT_COMPANY", true);
				m_sCurDangQianSet = Pub.GetParam("PARAM_INFOSTRING", true);
				m_sCurCompanyNum = Pub.GetParam("PARAM_ACCOUNT_DEPART", true);
				// Pub.split fills m_AyFenHongType from the |-separated map value, and the spinner
				// adapter wraps that same list, so list positions and spinner positions match.
				String TempString = TztDealSysView.getMapValue("tzttradefund_jhjhfenhong_type");	//分红方式列表
	            Pub.split(TempString, "|", m_AyFenHongType);	
	            View vFenHongType = findViewWithTag("tradefund_jhjhfenhong_jjfenhongtype");
	            if(vFenHongType instanceof Spinner)
	            {  
		            ArrayAdapter<String> fenHongTypeAdapter = new ArrayAdapter<String>(Rc.m_pActivity,android.R.layout.simple_spinner_item, m_AyFenHongType);  
		            fenHongTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
		            // Starting at 0 keeps the index valid for GoToFundTrade even if the user never
		            // touches the spinner.
		            m_nSelFenHongTypeIndex = 0;
		            ((Spinner)vFenHongType).setSelection(m_nSelFenHongTypeIndex); 
		            ((Spinner)vFenHongType).setOnItemSelectedListener(pSpinnerItemSelLis);  
	            	((Spinner)vFenHongType).setAdapter(fenHongTypeAdapter); 
	            }
	            View vFenHongJJCode = findViewWithTag("tradefund_jhjhfenhong_kefenhong");
				if(vFenHongJJCode instanceof TextView)
					vFenHongJJCode.setOnClickListener(pViewClkLis);
				break;
			default:
				break;
		}
	}
	@Override
	public void setTitle()
	{
 		 switch(pageInfo.m_nPageType)
		 {
			case 4355:
				pageInfo.m_sTitle = "集合认购";
				break;			
			case 4356:
				pageInfo.m_sTitle = "集合申购";
				break;	
			case 4357:
				pageInfo.m_sTitle = "集合赎回";
				break;			
			case 4359:
				pageInfo.m_sTitle = "基金开户";
				break;
			case 4360:
				pageInfo.m_sTitle = "分红设置";
				break;	 
        	default:
        		break;
		 }
 		 setSelfTitle();
	}
    public void setSelfTitle() 
    {
    	setTitle(pageInfo.m_sTitle,"", "");
    }
    /**
     * Keeps m_sCurFundCode in step with the code field on every change. Once the text reaches 6
     * characters it checks the code where the page requires that, selects the matching list entry
     * if the code is in the loaded list, closes the keyboard and fires the code query. For
     * example, typing "000001" sends 145 on 4355 (666 on 4357); each further character repeats
     * this.
     */
    private void SetTextChange(final EditText editText)
	{
		editText.addTextChangedListener(new TextWatcher()
        {
			@Override
			public void afterTextChanged(Editable s) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count)
			{
				m_sCurFundCode = editText.getText().toString();
				if(m_sCurFundCode.length()>=6)
				{
					if(Pub.IsNeedFilterQuest(pageInfo.m_nPageType))
					{
						String zjCodeStr = editText.getText().toString();
						if(!Pub.IsFundCode(zjCodeStr, false))
						{
			                // An invalid code stops processing here, so no query is sent and the
			                // layout is not refreshed for this change.
			                startDialog(941, "提示信息", "请输入正确的紫金理财产品代码!", 1);
							return;
						}
					}
					if(m_AyCanDoFundCodeList!=null && m_AyCanDoFundCodeList.size()>0)
					{
						int nPos = m_AyCanDoFundCodeList.indexOf(m_sCurFundCode);
						if(nPos>=0)
						{
							m_nSelCanDoFundCodeIndex = nPos;
							setCanDoFundData(0);
						}
					}
					record.CloseSysKeyBoard();
					DoThingWithViewTag(editText,1,"");
				}
				RefreshLayout();
			}
        });
	}
    
    /**
     * Any tap on a wired view is handled as action type 1 for that view's tag.
     */
    private View.OnClickListener pViewClkLis = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			if(v!=null)
			{
				DoThingWithViewTag(v,1,"");
			}
		}
	};
	/**
	 * Stores the chosen dividend type and falls back to 0 for positions outside the list, so the
	 * index stays usable by GoToFundTrade. The follow-up type-1 call finds no type-1 branch for
	 * the spinner's tag.
	 */
	private AdapterView.OnItemSelectedListener pSpinnerItemSelLis = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) 
		{
			if(adapterView!=null)
			{
				if(position>=0 && m_AyFenHongType!=null && position<m_AyFenHongType.size())
					m_nSelFenHongTypeIndex = position;
				else
					m_nSelFenHongTypeIndex = 0;
				DoThingWithViewTag(adapterView,1,"");
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {
		}
	};
	/**
	 * Central dispatcher keyed on the view's tag. nDoType 1 is a user action: list labels open the
	 * chooser when a list is already loaded and otherwise query for it, and code fields send the
	 * code lookup. nDoType 2 displays a value; some tags also update state (company name, company
	 * code, dividend fund code). Views without a tag, or with an unknown tag, are ignored.
	 */
	private void DoThingWithViewTag(final View TargetView,int nDoType,String setValue)
	{
		if(TargetView!=null)
		{
			String viewTag = (String)TargetView.getTag();
			if(!Pub.IsStringEmpty(viewTag))
			{
				if(viewTag.equals("tradefund_jhjhrengou_kerengou"))
				{
					if(nDoType==1)
					{
						// Once a list is loaded, later taps reuse it instead of querying the
						// server again.
						if(m_AyCanDoFundCodeList!=null && m_AyCanDoFundCodeList.size()>0)
							showDialogWithCanDoFund("可认购基金");
						else
						{
							m_sReqTypeWithViewTag = viewTag;
							createReq(false);
						}
					}
					else if(nDoType==2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				}
				else if(viewTag.equals("tradefund_jhjhrengou_jjcode"))
				{
					if(nDoType==1)
					{
						m_sReqTypeWithViewTag = viewTag;
						createReq(false);
					}
					else if(nDoType==2)
					{
						// This branch shows m_sCurFundCode and ignores setValue, unlike the other
						// code fields.
						TztDealSysView.setText(this, viewTag, m_sCurFundCode);
					}
				}
				else if(viewTag.equals("tradefund_jhjhrengou_jine"))
				{
					//认购金额不做处理
				}
				else if(viewTag.equals("tradefund_jhjhrengou_jjname"))
				{
					if(nDoType==2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				}
				else if(viewTag.equals("tradefund_jhjhrengou_jjstate"))
				{
					if(nDoType==2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				}
				else if(viewTag.equals("tradefund_jhjhrengou_keyongjine"))
				{
					if(nDoType==2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				}
				else if(viewTag.equals("tradefund_jhjhrengou_jjjingzhi"))
				{
					if(nDoType==2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				}
				else if(viewTag.equals("tradefund_jhjhshengou_kerengou"))
				{
					if(nDoType==1)
					{
						if(m_AyCanDoFundCodeList!=null && m_AyCanDoFundCodeList.size()>0)
							showDialogWithCanDoFund("可申购基金");
						else
						{
							m_sReqTypeWithViewTag = viewTag;
							createReq(false);
						}
					}
					else if(nDoType==2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				}
				else if(viewTag.equals("tradefund_jhjhshengou_jjcode"))
				{
					if(nDoType==1)
					{
						m_sReqTypeWithViewTag = viewTag;
						createReq(false);
					}
					else if(nDoType==2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				}
				else if(viewTag.equals("tradefund_jhjhshengou_jine"))
				{
					if(nDoType==2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				}
				else if(viewTag.equals("tradefund_jhjhshengou_jjname"))
				{
					if(nDoType==2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				}
				else if(viewTag.equals("tradefund_jhjhshengou_jjstate"))
				{
					if(nDoType==2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				}
				else if(viewTag.equals("tradefund_jhjhshengou_keyongjine"))
				{
					if(nDoType==2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				}
				else if(viewTag.equals("tradefund_jhjhshengou_jjjingzhi"))
				{
					if(nDoType==2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				}
				else if(viewTag.equals("tradefund_jhjhshuhui_kerengou"))
				{
					if(nDoType==1)
					{
						if(m_AyCanDoFundCodeList!=null && m_AyCanDoFundCodeList.size()>0)
							showDialogWithCanDoFund("可赎回基金");
						else
						{
							m_sReqTypeWithViewTag = viewTag;
							createReq(false);
						}
					}
					else if(nDoType==2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				}
				else if(viewTag.equals("tradefund_jhjhshuhui_jjcode"))
				{
					if(nDoType==1)
					{
						m_sReqTypeWithViewTag = viewTag;
						createReq(false);
					}
					else if(nDoType==2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				}
				else if(viewTag.equals("tradefund_jhjhshuhui_jine"))
				{
					if(nDoType==2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				}
				else if(viewTag.equals("tradefund_jhjhshuhui_jjname"))
				{
					if(nDoType==2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				}
				else if(viewTag.equals("tradefund_jhjhshuhui_jjstate"))
				{
					if(nDoType==2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				}
				else if(viewTag.equals("tradefund_jhjhshuhui_keyongfene"))
				{
					if(nDoType==2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				}
				else if(viewTag.equals("tradefund_jhjhshuhui_jjjingzhi"))
				{
					if(nDoType==2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				}
				else if(viewTag.equals("tradefund_jhjhkaihu_jjgsname"))
				{
					if(nDoType==1)
					{
						if(m_AyCanDoFundCodeList!=null && m_AyCanDoFundCodeList.size()>0)
							showDialogWithCanDoFund("可开户基金");
						else
						{
							m_sReqTypeWithViewTag = viewTag;
							createReq(false);
						}
					}
					else if(nDoType==2)
					{
						// The chosen company name is remembered so it appears in the
						// account-opening confirmation text.
						m_sCurCompany  = setValue;
						TztDealSysView.setText(this, viewTag, setValue);
					}
				}
				else if(viewTag.equals("tradefund_jhjhkaihu_jjgscode"))
				{
					// The company code is read from the code list at the name list's selection
					// only while both lists have the same length, which getFundKaiHuSearch
					// maintains.
					if(nDoType==2 && m_AyCanDoFundCodeList.size()==m_AyKaiHuComPanyCode.size())
					{
						String strJJGSDM = m_AyKaiHuComPanyCode.get(m_nSelCanDoFundCodeIndex);
						if(strJJGSDM==null)
							strJJGSDM = "";
						m_sCurCompanyNum = strJJGSDM;
						TztDealSysView.setText(this, viewTag, strJJGSDM);
					}
				}
				else if(viewTag.equals("tradefund_jhjhkaihu_addkaihuaccount"))
				{
					if(nDoType==2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				}
				else if(viewTag.equals("tradefund_jhjhfenhong_kefenhong"))
				{
					if(nDoType==1)
					{
						if(m_AyCanDoFundCodeList!=null && m_AyCanDoFundCodeList.size()>0)
							showDialogWithCanDoFund("可分红基金");
						else
						{
							m_sReqTypeWithViewTag = viewTag;
							createReq(false);
						}
					}
					if(nDoType==2)
					{
						// Selecting a dividend-capable fund also makes it the fund code sent by
						// the 142 request.
						m_sCurFundCode = setValue;
						TztDealSysView.setText(this, viewTag, setValue);
					}
				}
				else if(viewTag.equals("tradefund_jhjhfenhong_jjname"))
				{
					if(nDoType==2)
					{
						m_sCurCompany = setValue;
						TztDealSysView.setText(this, viewTag, setValue);
					}
				}
				else if(viewTag.equals("tradefund_jhjhfenhong_jjcurrendset"))
				{
					if(nDoType==2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				}
				else if(viewTag.equals("tradefund_jhjhfenhong_jjfenhongtype"))
				{
					if(nDoType==2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				}
			}
		}
	}
    
	@Override
	public void SetReqStockCode() 
	{
		EditText tmp = null;
		switch(pageInfo.m_nPageType)
		{
			case 4355:		//集合认购				
				tmp = (EditText)findViewWithTag("tradefund_jhjhrengou_jjcode");
				break;
			case 4356:		//集合申购	
				tmp = (EditText)findViewWithTag("tradefund_jhjhshengou_jjcode");
				break;
			case 4357:		//集合赎回	
				tmp = (EditText)findViewWithTag("tradefund_jhjhshuhui_jjcode");
				break;
    		default:		
    			break;
		}	
		if(tmp!=null)
			tmp.setText(Pub.GetParam("PARAM_STOCKCODE", true));
	}
	@Override
	public void SetReqDwRect(String[][] DwRect, int select, int index) {
	}
}
