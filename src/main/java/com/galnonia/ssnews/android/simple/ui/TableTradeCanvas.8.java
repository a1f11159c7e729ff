package com.galnonia.ssnews.android.simple.ui;
import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.TableBase;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;

// Trade-table request builders, the index readers that map server response columns
// to positions, and the margin (RZRQ) balance and entrust helpers.
public class TableTradeCanvas extends TableBase
{
	
	public int accountIndex = -1; 
	public int contractIndex = -1; 
	public int cancelIndex = -1; 
	public int  DateIndex = -1;
	public int AmountIndex = -1;
	public String paramstr1 = "";
	public int priceIndex = -1;
	public int m_interPriceIndex = -1;
	public int m_DaysIndex = -1;
	public int SnoIndex = -1;
	
	private byte[] SetBJHGWTQuery(Req j, int nPageType) throws Exception 
	{
		TStream st = TStream.GetPacketStream();
		try        
		{
			j.addFunction(st);
			
			// Only page type 3516 sends the entrust account fields, and it sends them empty.
			if(nPageType == 3516)
			{
				TStream.WriteFieldUTF(st, "WTACCOUNT", "");
				TStream.WriteFieldUTF(st, "WTACCOUNTTYPE", "");
			}  
			// Paging starts at the current sort position and asks for at most ShowSelfCount rows.
			TStream.WriteFieldUTF(st, "StartPos", pageData.m_nSortStartPos+"");
			TStream.WriteFieldUTF(st, "MaxCount", ShowSelfCount+"");
		}               
		catch (Exception e)
		{       
			// Every builder logs a failure and returns the bytes written so far. A partial packet
			// can therefore still be sent.
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return st.toByteArray();
	}
	
	private byte[] SetBJHGHisWTQuery(Req j) throws Exception 
	{
		TStream st = TStream.GetPacketStream();
		try        
		{
			j.addFunction(st);
			TStream.WriteFieldUTF(st, "BEGINDATE", pageData.m_sBeginDate);
			TStream.WriteFieldUTF(st, "ENDDATE", pageData.m_sEndData);
			
			TStream.WriteFieldUTF(st, "StartPos", pageData.m_nSortStartPos+"");
			TStream.WriteFieldUTF(st, "MaxCount", ShowSelfCount+"");
		}               
		catch (Exception e)
		{       
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return st.toByteArray();
	}

	private byte[] setRZRQ_InquireEntrust(Req j) throws Exception 
	{
		TStream st = TStream.GetPacketStream();
		try        
		{
			j.addFunction(st);
			TStream.WriteFieldUTF(st, "account", Rc.curRZRQAccount.account);
			TStream.WriteFieldUTF(st, "StartPos", pageData.m_nSortStartPos+"");
			TStream.WriteFieldUTF(st, "MaxCount", ShowSelfCount+"");
		}               
		catch (Exception e)
		{       
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return st.toByteArray();
	}
	
	private byte[] setRZRQ_InquireWeiTuo(Req j) throws Exception 
	{
		TStream st = TStream.GetPacketStream();
		try        
		{
			j.addFunction(st);
			TStream.WriteFieldUTF(st, "account", Rc.curRZRQAccount.account);
			TStream.WriteFieldUTF(st, "StartPos", pageData.m_nSortStartPos+"");
			TStream.WriteFieldUTF(st, "MaxCount", ShowSelfCount+"");
			// The "dirction" key is sent exactly as spelled here, with the value "1".
			TStream.WriteFieldUTF(st, "dirction", "1");
		}               
		catch (Exception e)
		{       
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return st.toByteArray();
	}
	private byte[] setRZRQ_InquireEntrustDate(Req j) throws Exception 
	{
		TStream st = TStream.GetPacketStream();
		try        
		{
			j.addFunction(st);
			TStream.WriteFieldUTF(st, "account", Rc.curRZRQAccount.account);
			TStream.WriteFieldUTF(st, "StartPos", pageData.m_nSortStartPos+"");
			TStream.WriteFieldUTF(st, "MaxCount", ShowSelfCount+"");
		}               
		catch (Exception e)
		{       
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return st.toByteArray();
	}
	
	private boolean getRZRQ_InquireEntrustAction(Req j) throws Exception 
	{
		accountIndex = j.GetInt2013("AccountIndex");
		contractIndex = j.GetInt2013("ContactIndex");
		cancelIndex = j.GetInt2013("DrawIndex");
		// The contract index appears twice in this string. The key/value layout is CRLF-separated,
		// and it is kept as-is for whatever parses m_sIndexString.
		pageData.m_sIndexString = "\r\nstockindex="+stockIndex+"\r\naccountindex="+accountIndex+"\r\ncontactindex="+contractIndex+"\r\ndrawindex="+cancelIndex+"\r\ncontactindex="+contractIndex+"\r\n";
		pageData.m_sCheDanString="\r\nstocknameindex="+j.GetIndex2013("stocknameindex", -1)
		+"\r\npriceindex="+j.GetIndex2013("priceindex", -1)
		+"\r\nbuydirectionindex="+j.GetIndex2013("buydirectionindex", -1)
		+"\r\namountindex="+j.GetIndex2013("amountindex", -1);
		

		// The cancel column is relabelled only after queryParse has filled m_pDwRect. It uses the
		// cancelIndex read just above.
		boolean bol = queryParse(j);
		
		// show the cancel flag column as text
		if(pageData.m_pDwRect!=null && pageData.m_pDwRect[0]!=null && cancelIndex>0 && cancelIndex<pageData.m_pDwRect[0].length)
		{
			for (int i = 0; i < pageData.m_pDwRect.length; i++)
			{
				// A cancel flag that is neither "0" nor "1" is left as the server sent it. A null
				// cell here throws, because the check covers only row 0.
				if(pageData.m_pDwRect[i][cancelIndex].equals("0"))
					pageData.m_pDwRect[i][cancelIndex] = "不可撤";
				else if(pageData.m_pDwRect[i][cancelIndex].equals("1"))
					pageData.m_pDwRect[i][cancelIndex] = "可撤";
			}			
		}
		
		return bol;

	}
	
	private boolean getRZRQ_HZLSInquireAction(Req j) throws Exception 
	{
		// Here the columns are read after queryParse, unlike getRZRQ_InquireEntrustAction. The
		// cancel flag is therefore not changed to text on this path.
		boolean bol = queryParse(j);
		cancelIndex = j.GetInt2013("DrawIndex");
		contractIndex = j.GetInt2013("ContactIndex");
		
		accountIndex = j.GetInt2013("AccountIndex");
		
		// The price and market lookups are called, but their results are dropped.
		j.GetInt2013("PriceIndex");
		AmountIndex = j.GetInt2013("AmountIndex");
		
		j.GetInt2013("MarketIndex");
		
		return bol;
	}
	
	
	protected boolean GetOptionalProIndex(Req j) throws Exception 
	{
		boolean bol = true;
		bol = queryParse(j);
		stockIndex = j.GetIndex2013("stockcodeindex", -1);
		stocknameIndex = j.GetIndex2013("stocknameindex", -1);
		priceIndex = j.GetIndex2013("PriceIndex", -1);
		m_interPriceIndex = j.GetIndex2013("InterPriceIndex", -1);
		// The key "AmonutIndex" is spelled as shown, and that exact name is what gets looked up.
		AmountIndex = j.GetIndex2013("AmonutIndex", -1);
		m_DaysIndex = j.GetIndex2013("DaysIndex", -1);
		return bol;
	}
	
	protected boolean GetBJHGWTQueryData(Req j) throws Exception 
	{
		boolean bol = true;
		bol = queryParse(j);
		
		// contractIndex is read the same way for every action. Which of the other indexes get
		// refreshed depends on the action. For example, only 390 reads the serial number and fund
		// account columns, and 388, 391 and 392 leave cancelIndex at its old value.
		contractIndex = j.GetInt2013("contractIndex");
		if(j.action==388)
		{
			DateIndex = j.GetIndex2013("dateindex", -1);
		}
		else if(j.action==390)
		{
			cancelIndex = j.GetInt2013("drawindex");
			DateIndex = j.GetIndex2013("dateindex", -1);
			SnoIndex = j.GetIndex2013("SerialNoIndex", -1);
			accountIndex = j.GetIndex2013("ZJAccountIndex", -1);
		}
		else if(j.action==391||j.action==392)
		{
			DateIndex = j.GetIndex2013("dateindex", -1);
		}
		else
		{
			cancelIndex = j.GetInt2013("drawindex");
			DateIndex = j.GetIndex2013("dateindex", -1);
		}

		if(pageData.m_pDwRect!=null && pageData.m_pDwRect[0]!=null && 
				(pageData.m_nPageType==3509 || pageData.m_nPageType==3503 || pageData.m_nPageType==3510))
		{
			// Only pages 3509, 3503 and 3510 turn the cancel column into text. As above, column 0
			// and the -1 default are skipped.
			if(cancelIndex>0 && cancelIndex<pageData.m_pDwRect[0].length)
			{
				for (int i = 0; i < pageData.m_pDwRect.length; i++)
				{
					if(pageData.m_pDwRect[i][cancelIndex].equals("0"))
						pageData.m_pDwRect[i][cancelIndex] = "不可撤";
					else if(pageData.m_pDwRect[i][cancelIndex].equals("1"))
						pageData.m_pDwRect[i][cancelIndex] = "可撤";
				}			
			}
			
		}
		return bol;
	}
	
	private boolean getRZRQ_InquireDealEXAction(Req j) throws Exception 
	{
		try {
			// A failed lookup is ignored, so queryParse still runs. If "kyindex" is absent, the
			// amount column falls back to "debitamountindex".
			stockIndex = j.GetIndex2013("stockcodeindex", -1);
			AmountIndex = j.GetIndex2013("kyindex", -1);
			if (AmountIndex < 0) {
				AmountIndex = j.GetIndex2013("debitamountindex", -1);
			}
		} catch (Exception e) {

		}
	
		return queryParse(j);
	}
	
	private byte[] setRZRQ_InquireBalance(Req j) throws Exception 
	{
		TStream st = TStream.GetPacketStream();
		try        
		{
			j.addFunction(st);
			TStream.WriteFieldUTF(st, "account", Rc.curRZRQAccount.account);
			TStream.WriteFieldUTF(st, "StartPos", pageData.m_nSortStartPos+"");
			TStream.WriteFieldUTF(st, "MaxCount", ShowSelfCount+"");
		}               
		catch (Exception e)
		{       
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return st.toByteArray();
	}
	
	private boolean getRZRQ_InquireBalance(Req j) throws Exception 
	{
		// Each balance column index is looked up only while it is still -1. Once a response has
		// set it, later responses keep the first position.
		if(DBBLIndex ==-1)
			DBBLIndex = j.GetIndex2013("dbblindex", -1);
		if(DBZCIndex ==-1)
			DBZCIndex = j.GetIndex2013("dbzcindex", -1);
		if(GSIndex ==-1)
			GSIndex = j.GetIndex2013("gsindex", -1);
		if(FZZJEIndex ==-1)
			FZZJEIndex = j.GetIndex2013("fzzjeindex", -1);
		if(FZJEIndex ==-1)
			FZJEIndex = j.GetIndex2013("fzjeindex", -1);
		if(FZLXIndex ==-1)
			FZLXIndex = j.GetIndex2013("fzlxindex", -1);
		if(ZJHKIndex ==-1)
			ZJHKIndex = j.GetIndex2013("zjhkindex", -1);
		if(RZRQIndex ==-1)
			RZRQIndex = j.GetIndex2013("rzrqindex", -1);

		boolean bol = queryParse(j);
		return bol;
	}
	
	private byte[] setRZRQ_cheDan(Req j) throws Exception 
	{
		TStream st = TStream.GetPacketStream();
		try        
		{
			j.addFunction(st);
			
			if(Rc.cfg.QuanShangID==1600){
				// Row m_nSelIndex+1 is read, so row 0 of m_pDwRect is taken to be the header and
				// the selection counts from the first data row. An index of -1 or an out-of-range
				// selection throws here; the catch only logs it, and the packet goes out without
				// these fields.
				TStream.WriteFieldUTF(st, "account", pageData.m_pDwRect[pageData.m_nSelIndex+1][this.accountIndex]);
			}else{
				TStream.WriteFieldUTF(st, "account", Rc.curRZRQAccount.account);
			}
			
			// Uses the same selection row as the account lookup above.
			TStream.WriteFieldUTF(st, "contactid", pageData.m_pDwRect[pageData.m_nSelIndex+1][this.contractIndex]);
		}               
		catch (Exception e)
		{       
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return st.toByteArray();
	}
	
	 //合同保证金
	private byte[] SetHeTongBaoZhengJin(Req j) throws Exception 
	{
		TStream st = TStream.GetPacketStream();
		try        
		{
			j.addFunction(st);
			// A fixed first page of up to 100 rows is requested, ignoring the current paging
			// state.
			TStream.WriteFieldUTF(st, "StartPos", "0");
			TStream.WriteFieldUTF(st, "MaxCount", "100");
			TStream.WriteFieldUTF(st, "Account", Rc.curAccount.account);
			// Action 456 also sends empty stock code and entrust account fields.
			if(j.action==456)
			{
				TStream.WriteFieldUTF(st, "StockCode", "");
				TStream.WriteFieldUTF(st, "WTACCOUNT", "");
				TStream.WriteFieldUTF(st, "WTACCOUNTTYPE", "");
			}
		}               
		catch (Exception e)
		{       
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return st.toByteArray();
	}
	
	public byte[] setRZRQ_HZWithDraw(Req j) throws Exception 
	{
		TStream st = TStream.GetPacketStream();
		try        
		{
			j.addFunction(st);
			TStream.WriteFieldUTF(st, "account", Rc.curRZRQAccount.account);
			TStream.WriteFieldUTF(st, "password", Rc.curRZRQAccount.password);
			// The contract id is read from the selected data row, which sits one below the header
			// row.
			TStream.WriteFieldUTF(st, "ContactID", pageData.m_pDwRect[pageData.m_nSelIndex+1][this.contractIndex]);
			TStream.WriteFieldUTF(st, "WTACCOUNTTYPE", Rc.curRZRQAccount.Type);
		}               
		catch (Exception e)
		{       
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return st.toByteArray();
	}
	
	public byte[] setFengXianQuery(Req j) throws Exception 
	{
		TStream st = TStream.GetPacketStream();
		try        
		{
			j.addFunction(st);
		}               
		catch (Exception e)
		{       
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return st.toByteArray();
	}
	
	public byte[] setDataQuery(Req j) throws Exception 
	{
		TStream st = TStream.GetPacketStream();
		try        
		{
			j.addFunction(st);
			TStream.WriteFieldUTF(st, "StartPos", pageData.m_nSortStartPos+"");
			TStream.WriteFieldUTF(st, "MaxCount", ShowSelfCount+"");
			// Under the 2013 protocol the fund code is sent as its own field. Otherwise it is
			// wrapped in a CRLF key/value HsString.
			if(Rc.m_bProtocol2013)
			{
				TStream.WriteFieldUTF(st, "FUNDCODE", paramstr1);
			}
			else
			{
				TStream.WriteFieldUTF(st, "HsString", "\r\nFUNDCODE="+paramstr1+"\r\n");
			}
		}               
		catch (Exception e)
		{       
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return st.toByteArray();
	}
	
	public byte[] setJiHe_ChanPing(Req j) throws Exception
	{
		TStream st = TStream.GetPacketStream();
		try
		{
			j.addFunction(st);
			TStream.WriteFieldUTF(st, "StartPos", pageData.m_nSortStartPos+"");
			TStream.WriteFieldUTF(st, "MaxCount", ShowSelfCount+"");
		}
		catch (Exception e)
		{
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return st.toByteArray();
	}
	
	/**
	 * 获取F10按钮位置
	 */
	public int getF10Pos()
	{
		try {
			// The F10 button list is split into rows, and column 0 of each row holds the button
			// id.
			String[][] m_arrButton = Pub.SplitStr2Array(Rc.getMapValue().get("tzthqtopbarbtn_f10_all", 8));
			for (int i = 0; i < m_arrButton.length; i++) {
				// Returns the position of the row whose id is "1021".
				if (m_arrButton[i][0].equals("1021")) {
					return i;
				}
			}
		} catch (Exception e) {
		}
		// If no row matches, or the lookup or split throws, position 0 is returned.
		return 0;
	}
	
}
