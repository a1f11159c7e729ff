package com.galnonia.ssnews.android.simple.ui;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.TableBase;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;

public class TableTradeCanvas extends TableBase{

	public 	int 	accountIndex = -1;	
	public 	int 	contractIndex = -1;	
	public 	int 	cancelIndex = -1;	//0.不可撤，1.可撤
	
	public int 	fenhongtypeIndex = -1;
	public  int  DateIndex = -1;
	public int AmountIndex = -1;
	public int accountTypeIndex = -1;
	
	public int fundCodeIndex = -1; // 基金代码下标
	public int fundNameIndex = -1; // 基金名称下标
	public int m_iFundGS = -1;     // 基金公司下标
	
	public int priceIndex = -1;  //价格下标
	
	public int jjkyindex = -1;   //基金可用下标
 
	private boolean getQueryEntrust(Req j) throws Exception{
		
		
		stockIndex 		= j.GetInt2013("StockIndex");
		// Action 356 keeps the previous account index.
		if (j.action!=356)	{				 
			accountIndex = j.GetInt2013("AccountIndex");
		}
		
		contractIndex	= j.GetInt2013("ContactIndex");
		
		// 设置撤单或者委托返回的index
		cancelIndex     = j.GetInt2013("DrawIndex");
		
		
		// Page types from 2000 to 2499 publish the stock-style indexes and the cancel-order column
		// indexes; the fund pages below publish fund indexes instead.
		if (d.m_nPageType >= 2000 && d.m_nPageType < 2500)
		{
			d.m_sIndexString = "\r\nstockindex="+stockIndex
				+"\r\naccountindex="+accountIndex
				+"\r\ncontactindex="+contractIndex
				+"\r\ndrawindex="+cancelIndex
			    +"\r\n";
			// 设置全局变量撤单参数
			d.m_sCheDanString = ("\r\nstocknameindex="+j.GetIndex2013("stocknameindex", -1)
				+"\r\npriceindex="+j.GetIndex2013("priceindex", -1) 
				+"\r\nbuydirectionindex="+j.GetIndex2013("buydirectionindex", -1)
				+"\r\namountindex="+j.GetIndex2013("amountindex", -1)); 
		}
		else if (d.m_nPageType >= 2500 && d.m_nPageType < 3000 || Pub.IsNeedFilterQuest(d.m_nPageType) 
				|| d.m_nPageType >= 4354 && d.m_nPageType < 4371)
		{
			d.m_sIndexString = "";
			
			// Each index keeps its earlier value and only falls back to the fund-specific key
			// while it is still -1.
			if (stockIndex == -1)
				stockIndex=j.GetIndex2013("jjdmindex", -1);
			d.m_sIndexString+=("\r\njjdmindex="+stockIndex+"\r\n"); 
			
			if (stocknameIndex == -1)
				stocknameIndex=j.GetIndex2013("jjmcindex", -1);
			d.m_sIndexString+=("\r\njjmcindex="+stocknameIndex+"\r\n"); // 基金名称index
			
			
			if (JJGSDMIndex == -1)
				JJGSDMIndex=j.GetIndex2013("jjgsdm", -1);
			d.m_sIndexString+=("\r\njjgsdm="+JJGSDMIndex+"\r\n");
			
			if (accountIndex == -1)
				accountIndex = j.GetIndex2013("jjaccountindex", -1);
			d.m_sIndexString+=("\r\njjaccountindex="+accountIndex+"\r\n");
			
			if (contractIndex == -1)
				contractIndex = j.GetIndex2013("contactindex", -1);
			d.m_sIndexString+=("\r\ncontactindex="+contractIndex+"\r\n");
			
			if (cancelIndex == -1)
			    cancelIndex=j.GetIndex2013("drawindex", -1);
			d.m_sIndexString+=("\r\ndrawindex="+cancelIndex+"\r\n");
			
			if (DateIndex == -1)
				DateIndex=j.GetIndex2013("dateindex", -1);
			d.m_sIndexString+=("\r\ndateindex="+DateIndex+"\r\n");  
			
			if (AmountIndex == -1)
				AmountIndex=j.GetIndex2013("amountindex", -1);
			d.m_sIndexString+=("\r\namountindex="+AmountIndex+"\r\n");
			
			if (fenhongtypeIndex == -1)
				fenhongtypeIndex=j.GetIndex2013("currentset", -1); // 基金分红模式
			d.m_sIndexString+=("\r\ncurrentset="+fenhongtypeIndex+"\r\n");
			
			if (jjkyindex == -1)
				jjkyindex=j.GetIndex2013("jjkyindex", -1); // 基金可用
			d.m_sIndexString+=("\r\njjkyindex="+jjkyindex+"\r\n"); 
		}
		boolean rtn =  queryParse(j);
		// 增加字符串“可撤”、“不可撤”
		if (d.m_pDwRect != null && d.m_pDwRect[0] != null)	
		{
			if ((d.m_nPageType == 2105 
				|| d.m_nPageType == 2108
				|| d.m_nPageType == 2522
				|| d.m_nPageType == 3001 
				|| d.m_nPageType == 3002
				|| d.m_nPageType == 2519
				|| d.m_nPageType == 4155
				|| d.m_nPageType == 4156
				|| d.m_nPageType == 4358
				|| d.m_nPageType == 4362 
				|| d.m_nPageType == 2624
				|| d.m_nPageType == 2625
				|| d.m_nPageType == 4124
				|| d.m_nPageType == 4126 
				|| d.m_nPageType == 2654)
				&& cancelIndex > 0 && cancelIndex < d.m_pDwRect[0].length)
			{
				for (int i = 0;i < d.m_pDwRect.length;i++)
				{
					// Row 0 is the header; its cell at cancelIndex is neither "0" nor "1", so the
					// loop leaves it unchanged.
					if (d.m_pDwRect[i][cancelIndex].equals("0")) // 不可撤
						d.m_pDwRect[i][cancelIndex] = "不可撤";
					else if (d.m_pDwRect[i][cancelIndex].equals("1")) // 可撤
						d.m_pDwRect[i][cancelIndex] = "可撤";
				}
			}
		}
		return rtn;
	}
	
	private boolean getInquireZhuHeAction(Req j) throws Exception{
		m_iJJDMIndex = j.GetInt2013("JJDMIndex"); // 基金代码
		m_iKeYongIndex = j.GetInt2013("KYIndex"); // 基金可用
		
		m_iExKeyIndex = j.GetInt2013("ExKeyIndex");
		j.GetInt2013("MaxCount");
    	String tempString = j.GetString2013(true,"Grid");
		if(tempString != null){
			int line = Req.CharCount(tempString, 10);	
			if (line >= 2 ) {	
				d.m_pDwRect = j.parseDealInfo(tempString,line);
				
				String tempString2 = Pub.GetParam("PARAM_YIJIAN_ZHUHESHUJU",false);
				tempString = "";
				if (d.m_pDwRect != null && d.m_pDwRect.length > 1 && !Pub.IsStringEmpty(tempString2) )	
				{
					for (int i = 1;i < d.m_pDwRect.length; i++)
					{
						int nPosIndex = tempString2.indexOf(d.m_pDwRect[i][m_iJJDMIndex]);
						if (nPosIndex >= 0)
						{
							nPosIndex = nPosIndex + d.m_pDwRect[i][m_iJJDMIndex].length();
							int nDHIndex = tempString2.indexOf(";", nPosIndex);
							try{
								float fAmountLen = Float.valueOf(tempString2.substring(nPosIndex + 1,nDHIndex));
								// The stored row for a fund code is "code,amount;", so after
								// skipping the code the substring starts one past it to skip the
								// comma. Example: "000001,300;" with a free amount of 200 keeps
								// 200.
								float fInfoLen = Float.valueOf(d.m_pDwRect[i][m_iKeYongIndex]);
								// A zero on either side, or a fund missing from the stored list,
								// drops that fund from the rewritten list; a non-numeric value
								// throws and is skipped by the empty catch.
								if (fAmountLen != 0 && fInfoLen != 0)
								{
									if(fAmountLen > fInfoLen)
									{
										d.m_pDwRect[i][m_iKeYongIndex] = ""+fInfoLen;
									}else		
									{
										d.m_pDwRect[i][m_iKeYongIndex] = ""+fAmountLen;
									}
									tempString += d.m_pDwRect[i][m_iJJDMIndex] + "," + d.m_pDwRect[i][m_iKeYongIndex] + ";";
								}		
							}catch(Exception ex)
							{
							}
						}
						
					}
					// Overwrites the stored list with only the funds kept above, each capped at
					// the smaller of the stored and the free amount.
					Pub.SetParam("PARAM_YIJIAN_ZHUHESHUJU", tempString);
				}
			}
		}
	
		return true;
	}
	
	private boolean getUseInformationTable(Req j) throws Exception{
		m_iJJDMIndex = j.GetInt2013("JJDMIndex"); // 基金代码
		j.GetInt2013("MaxCount");
    	String tempString = j.GetString2013(true,"Grid");
		if(tempString != null){
			int line = Req.CharCount(tempString, 10);	
			String[][] strTempStrings = j.parseDealInfo(tempString,line);
			// A grid whose header has fewer than two columns is treated as carrying no data.
			if (strTempStrings != null && strTempStrings.length > 0
				&& strTempStrings[0].length < 2)
			{
				strTempStrings = null;
			}
			String[] zhuHeStrings = Pub.StringToArray(Pub.GetParam("PARAM_YIJIAN_QUANZHONGJINE",false), ';');
			if (strTempStrings != null && strTempStrings.length > 1)
			{
				// Two extra columns are appended for weight and amount. Example: a 5-column grid
				// becomes 7 columns, with the headers in columns 5 and 6.
				String[][] tempArrayStrings = new String[strTempStrings.length][strTempStrings[0].length + 2];
				tempArrayStrings[0][tempArrayStrings[0].length -2] = "基金权重";
				tempArrayStrings[0][tempArrayStrings[0].length -1] = "基金金额";
				for (int i = 0; i < strTempStrings.length; i++)
				{
					for (int nIndex = 0; nIndex < strTempStrings[0].length; nIndex++)
					{
						tempArrayStrings[i][nIndex] = strTempStrings[i][nIndex];
					}
					if (i != 0)
					{
						// Row i of the grid pairs with entry i-1 of the stored weight list, so the
						// list must hold one "weight,amount" entry per data row in the same order;
						// a shorter list throws.
						String[] zhuHeCount = Pub.StringToArray(zhuHeStrings[i - 1], ',');
						tempArrayStrings[i][tempArrayStrings[0].length -2] = zhuHeCount[0];
						tempArrayStrings[i][tempArrayStrings[0].length -1] = zhuHeCount[1];
					}
					
				}
				d.m_pDwRect = tempArrayStrings;
			}
			else
			{
				d.m_pDwRect = strTempStrings;
			}
			if (!Pub.GetParam("PARAM_YIJIAN_XIANSHI", true).equals("1120"))
			{
				 m_bDrawBeiJin = true;
			}
		}
		return true;
	}
	
	private boolean getShenGouAction(Req j) throws Exception{
		j.GetInt2013("JJDMIndex"); // 基金代码
		int nContactIndex = j.GetInt2013("ContactIndex");
		
		j.GetInt2013("MaxCount");
    	String tempString = j.GetString2013(true,"Grid");
    	if(tempString==null ){
			if (!Pub.IsStringEmpty(j.errorMsg))
				startDialog(937,"",j.errorMsg,1 );
			return true;
		}
		int line = Req.CharCount(tempString, 10);	
		String[][] strTempStrings = j.parseDealInfo(tempString,line);
		if (strTempStrings != null && strTempStrings.length > 0
			&& strTempStrings[0].length < 2)
		{
			if (!Pub.IsStringEmpty(j.errorMsg))
				startDialog(937,"",j.errorMsg,1 );
		}
		else
		{
			if (strTempStrings.length > 1)
			{
				String errMsg = "";
				for (int i = 1;i < strTempStrings.length; i++)
				{
					for (int index = 0;index < strTempStrings[0].length; index++)
					{
						// Only rows whose contract column is "-1" are collected; every column of
						// such a row is written as "header:value" on its own line.
						if (strTempStrings[i][nContactIndex].equals("-1"))
						{
							errMsg+=strTempStrings[0][index]+":";
							errMsg+=strTempStrings[i][index]+"\r\n";
						}
					}
				}
				if (!Pub.IsStringEmpty(errMsg))
				{
					startDialog(941,"",errMsg,1);
				}
				return true;
			}
		}
		return true;
	}
    
    
    //基金持仓信息查询
    private boolean getFundPositionAction(Req j) throws Exception {
		if (!Pub.IsStringEmpty(j.errorMsg)) {
			// 错误信息
			startDialog(937,"",j.errorMsg,1 );
			return true;
		}
		m_iJJDMIndex = j.GetInt2013("JJDMIndex"); // 基金代码
		m_iShuHuiIndex = j.GetInt2013("KYIndex"); // 可用

		j.GetInt2013("MaxCount");
		String tempString = j.GetString2013(true, "Grid");
		int line = Req.CharCount(tempString,10);
		String[][] pDwRect = j.parseDealInfo(tempString, line);
		// Fewer than two rows means a header only, so the table is cleared and the follow-up
		// request is not sent.
		if (pDwRect.length < 2)
		{
			d.m_pDwRect = null;
			return true;
		}
		if (pDwRect != null
						&& pDwRect.length > 1) {
			tempString = "";
			for (int i = 1; i < pDwRect.length; i++) {
				// Rebuilds the stored list as "code,free amount;" for each data row; the first
				// method above reads it back in this format.
				tempString += pDwRect[i][m_iJJDMIndex] + "," + pDwRect[i][m_iShuHuiIndex]+ ";";
			}
			Pub.SetParam("PARAM_YIJIAN_ZHUHESHUJU",tempString);
		}
		
		m_bDrawBeiJin = true;
		// The follow-up query is sent only after the stored list has been rewritten.
		createReqShenGouInquire();
		return true;
    }
    
    // 基金公司
    private boolean getUseInformation(Req j) throws Exception {
    	String tempString = null;
		int ContactIndex = 0;
    	Pub.GetParam("PARAM_YIJIAN_FUNDGS",true);
    	int index=j.GetInt2013("JJGSDM");
    	int m_iJJGSMC;
		// A missing column index falls back to column 0, so a missing field reads column 0 rather
		// than failing.
		if(index > -1)
			m_iFundGS =index ;
		else
			m_iFundGS = 0;
    	index=j.GetInt2013("JJGSMC");
		if(index > -1)
			m_iJJGSMC =index ;
		else
			m_iJJGSMC = 0;
		if (j.action == 621)
		{
			index=j.GetInt2013("ContactIndex");
			if(index > -1)
				ContactIndex =index ;
			else
				ContactIndex = 0;
		}
		j.GetInt2013("MaxCount");
    	tempString = j.GetString2013(true,"Grid");
		int type = 0;
		int line;
		if (tempString == null)
		{
			 try {
				   // A stored page type that is missing or not numeric leaves the type at 0, which
				   // matches no case, so no page change happens.
				   type = Integer.valueOf(Pub
						   .GetParam("PARAM_YIJIAN_PAGETYPE", true));
					} catch (Exception ex) {
					}
					switch (type) {
					// Reached when no grid arrives, when the grid has fewer than two lines, or
					// when its header is narrower than two columns; 2608 leads to 2610 and 2609
					// leads to 2611.
					case 2608:
						
						ChangePage(2610, false);
						break;
					case 2609:
						ChangePage(2611, false);
						break;
					default:
						break;
					}
		}
		else
		{
			line = Req.CharCount(tempString, 10);	
			if (line < 2 ) {	
				 try {
					   type = Integer.valueOf(Pub
							   .GetParam("PARAM_YIJIAN_PAGETYPE", true));
						} catch (Exception ex) {
						}
						switch (type) {
						case 2608:
							
							ChangePage(2610, false);
							break;
						case 2609:
							ChangePage(2611, false);
							break;
						default:
							break;
						}
				return true;
			}
			d.m_pDwRect = j.parseDealInfo(tempString,line);
			if (d.m_pDwRect != null && d.m_pDwRect.length > 0 
					&& d.m_pDwRect[0].length < 2)
			{
				d.m_pDwRect = null;
				try {
					   type = Integer.valueOf(Pub
							   .GetParam("PARAM_YIJIAN_PAGETYPE", true));
						} catch (Exception ex) {
						}
						switch (type) {
						case 2608:
							
							ChangePage(2610, false);
							break;
						case 2609:
							ChangePage(2611, false);
							break;
						default:
							break;
						}
			}
			else
			{
				tempString = "";
				String fundGS = "";
				// 基金公司
				switch(j.action){
					case 620:
					if (d.m_pDwRect != null
					&& d.m_pDwRect.length > 1) {
						for (int i = 1; i < d.m_pDwRect.length; i++) {
							// A company is added only when it differs from the previous row, so
							// only consecutive repeats are merged; this assumes rows are grouped
							// by company.
							if (!fundGS.equals(d.m_pDwRect[i][m_iFundGS]))
							{
								fundGS = d.m_pDwRect[i][m_iFundGS];
								tempString += d.m_pDwRect[i][m_iFundGS] + "," + d.m_pDwRect[i][m_iJJGSMC] + ";";
							}
						}
					}
					break;
					case 621:
					if (d.m_pDwRect != null
					&& d.m_pDwRect.length > 1) {
						for (int i = 1; i < d.m_pDwRect.length; i++) {
							// For action 621 only rows whose contract column is "-1" contribute a
							// company.
							if (d.m_pDwRect[i][ContactIndex].equals("-1") && !fundGS.equals(d.m_pDwRect[i][m_iFundGS]))
							{
								fundGS = d.m_pDwRect[i][m_iFundGS];
								tempString += d.m_pDwRect[i][m_iFundGS] + "," + d.m_pDwRect[i][m_iJJGSMC] + ";";
							}
						}
					}
					break;
					default:
						break;
				}
				
				// When the action is neither 620 nor 621, this stores an empty list.
				Pub.SetParam("PARAM_YIJIAN_FUNDGS", tempString);
			}
			
		}
		
    	return true;
    }
	
	
	
	//ETF基金委托查询
 	private boolean getETF_InquireEntrust(Req j) throws Exception{
 		
 		stockIndex = j.GetIndex2013("stockindex", -1);	
 		accountIndex = j.GetIndex2013("accountindex", -1);
 		accountTypeIndex = j.GetIndex2013("marketindex", -1);
 		
 		cancelIndex = j.GetIndex2013("drawindex", -1);
 		fundCodeIndex = j.GetIndex2013("jjdmindex", -1);
 		fundNameIndex = j.GetIndex2013("jjmcindex", -1);
 		priceIndex = j.GetIndex2013("priceindex", -1);
 		AmountIndex = j.GetIndex2013("stocknumindex", -1);
 		
 		queryParse(j);  
 		return true;
 	}

 	private boolean getDoPageEntrust(Req j) throws Exception {

		if(j.errorMsg != null && j.errorMsg.length() > 0)
		{						
			SetReqErrorMsg(j.errorMsg, 0, j);	
			startDialog(937, "", j.errorMsg, 1);		
		}
		else
		{
			try
			{
				queryParse(j); 
			}
			catch (Exception e) {
			}
		}
		return true;
	}
 	
 	private byte[] SetBJHGSequelStop(Req j, int nPageType) throws Exception {
    	
    	TStream  stream = TStream.GetPacketStream();
		
		try {
			
			j.addFunction(stream);
			TStream.WriteFieldUTF(stream,"StockCode","");
          // Page 3508 leaves out the identity type and account fields.
          if (nPageType != 3508)
          {
			TStream.WriteFieldUTF(stream, "identity_type", "");
			TStream.WriteFieldUTF(stream, "WTAccount", "");
          }
			TStream.WriteFieldUTF(stream, "StartPos", d.m_nSortStartPos+"");
			TStream.WriteFieldUTF(stream, "MaxCount", ShowSelfCount+"");
		} catch (Exception e) {
			// On failure the error is logged and the bytes written so far are still returned.
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return stream.toByteArray();
	}
 	
 	
 	private byte[] SetBJHGWTWithDrawCom(Req j) throws Exception {
    	
    	TStream  stream = TStream.GetPacketStream();
		
		try {
			
			j.addFunction(stream);
	        // m_nSelIndex counts data rows, so +1 skips the header row.
	        TStream.WriteFieldUTF(stream,"ContactID",""+d.m_pDwRect[d.m_nSelIndex + 1][contractIndex]);
	        if (d.m_nPageType == 3502 && m_bDataPrepared)				
			{
				
				TStream.WriteFieldUTF(stream,"BEGINDATE",""+d.m_pDwRect[d.m_nSelIndex + 1][DateIndex]);
				
			} else if (d.m_nPageType == 3510 && m_bDataPrepared)				
			{
				
				TStream.WriteFieldUTF(stream,"WTACCOUNT",Rc.curAccount.account);
			    TStream.WriteFieldUTF(stream,"WTACCOUNTTYPE",Rc.curAccount.Type);
				// The 2013 protocol takes the date as its own field; otherwise it is wrapped in an
				// HsString block of "\r\n"-separated key=value lines.
				if (Rc.m_bProtocol2013)
				{
					TStream.WriteFieldUTF(stream, "ENTRUSTDATE", d.m_pDwRect[d.m_nSelIndex + 1][DateIndex]);
				}
				else
				{
					// 委托日期
					TStream.WriteFieldUTF(stream,"HsString","\r\nENTRUSTDATE="+d.m_pDwRect[d.m_nSelIndex + 1][DateIndex]+"\r\n");
				}	
				
			} else if ((d.m_nPageType == 3511 || d.m_nPageType == 3512)
					&& m_bDataPrepared)	
			{
				// 3511 sends direction "0" and 3512 sends "1"; the trailing "0" is reached only by
				// other page types, which this branch excludes.
				TStream.WriteFieldUTF(stream,"Direction", d.m_nPageType == 3511 ? "0" : (d.m_nPageType == 3512 ? "1" : "0"));
				TStream.WriteFieldUTF(stream, "BEGINDATE",
						"" + d.m_pDwRect[d.m_nSelIndex + 1][DateIndex]);
			}
			
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return stream.toByteArray();
	}
	
 	
}
