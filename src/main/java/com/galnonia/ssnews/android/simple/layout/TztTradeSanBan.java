/*
 * Serves six order-entry pages that pair as buy and sell: 3005/3006, 3007/3008 and 3009/3010,
 * which use price types a, b and c. For type c, initView builds two numeric edits for m_sYDXH and
 * m_sDSXW. GoToTradeInfo checks the inputs and opens a confirmation dialog. createReq sends a
 * query (action 150 or 151) while m_bDataPrepared is false and the order (action 178) once it is
 * true. setData packs each request, and getData parses the reply, then reinitializes and repaints
 * the page.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.tztEditText;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;

public class TztTradeSanBan extends JYBuyOrSell
{
	private tztEditText m_YdxhEdit;
	private tztEditText m_DsxwEdit;
	
	private LinearLayout m_YdxhLayout;
	private LinearLayout m_DsxwLayout;
	
	/**
	 * Filled from m_YdxhEdit only on pages 3009/3010, and sent as CONFERNO.
	 */
	private String m_sYDXH;//约定序号
	/**
	 * Filled from m_DsxwEdit only on pages 3009/3010, and sent as OPPOSEATNO.
	 */
	private String m_sDSXW;//对手席位
	/**
	 * Written to the order as PRICETYPE. It stays null for page types outside 3005–3010.
	 */
	private String m_sPriceType;//价格类型
	
	public TztTradeSanBan(Activity pActity, View pView, int nPageType,
			CRect pBodyRect) 
	{
		super(pActity, pView, nPageType, pBodyRect);
		// Each buy/sell pair shares one letter: 3005/3006 give a, 3007/3008 give b, 3009/3010 give
		// c.
		switch(pageData.m_nPageType)
		{
		case 3005:
		case 3006:
			m_sPriceType = "a";
			break;
		case 3007:
		case 3008:
			m_sPriceType = "b";
			break;
		case 3009:
		case 3010:
			m_sPriceType = "c";
			break;
		}
	}

	@Override
	public void initView() 
	{
		super.initView();
		// Only type c creates the two rows. For a and b the edits stay null, and every use of them
		// below is limited to pages 3009/3010.
		if(m_sPriceType.equals("c"))
		{
			m_YdxhLayout = newMultyLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"),1);
			m_DsxwLayout = newMultyLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"),1);
			m_YdxhEdit = newEditText("约定序号",record.Dip2Pix(190),-2);
			m_YdxhEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			m_DsxwEdit = newEditText("对手席位",record.Dip2Pix(190),-2);
			m_DsxwEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			m_YdxhLayout.addView(m_YdxhEdit);
			m_DsxwLayout.addView(m_DsxwEdit);
		}
		
	}

	@Override
	protected void addSanBanView() 
	{
		// Adds the rows only on 3009/3010, the same pages where initView created them.
		switch(pageData.m_nPageType)
		{
		case 3009:
		case 3010:
			addView(m_YdxhLayout);
			addView(m_DsxwLayout);
			break;
		}
	}

	@Override
	public void GoToTradeInfo() 
	{
		// The code must equal m_SuccStockCode, so a code typed but not yet looked up gets the
		// query-error dialog.
		m_StockCode = m_stockcodeEditText.getText().toString(); 
		m_Price = m_priceEditText.getText().toString();
		m_Volume = m_countEditText.getText().toString();
			
		if(!Pub.IsStringEmpty(m_SuccStockCode)&&m_SuccStockCode.equals(m_StockCode))
		{
			if(	m_aAccountList != null &&
				m_aAccountList.length >= 1 )
			{
				// Only the first failing check shows a message, because the checks form one
				// else-if chain.
				if(!Pub.IsNumber(m_StockCode))
				{
					startDialog(941, "提示信息", "请输入股票代码",3);
					return;
				}
				else if(!Pub.IsFloatFormat(m_Price, true))
				{
					startDialog(941, "提示信息", "价格错误，请重新输入",3);
				}
				else if(!Pub.IsIntFormat(m_Volume, true))
				{
					startDialog(941, "提示信息", "数量错误，请重新输入",3);
				}
				else
				{
					String tempDlgContent="";
					switch(pageData.m_nPageType)
					{
					case 3009:
					case 3010:
						m_sYDXH = m_YdxhEdit.getText().toString();
						m_sDSXW = m_DsxwEdit.getText().toString();
						// These checks reject only empty text. The number input type limits what
						// the user can type.
						if(m_sYDXH.equals(""))
						{
							record.showToast("约定序号错误，请重新输入");
							return;
						}
						if(m_sDSXW.equals(""))
						{
							record.showToast("对手席位错误，请重新输入");
							return;
						}
						break;
					}
					
					record.CloseSysKeyBoard();
					String strOrder = "";
					// Column 0 of the selected account row is shown as the account. Each value
					// goes on its own CRLF line, and 3009/3010 add two more lines before the
					// closing question.
					tempDlgContent = "帐号:"+m_aAccountList[m_nSelectIndex1][0]+"\r\n"+ 
									 "股票代码:"+m_StockCode+"\r\n"+
									 "股票名称:"+m_sStockName+"\r\n"+
									 "价格:"+m_Price+"\r\n"+
									 "数量:"+m_Volume;
					switch(pageData.m_nPageType)
					{
					case 3009:
					case 3010:
						tempDlgContent = tempDlgContent+"\r\n"+"约定序号:"+m_sYDXH+"\r\n"+"对手席位:"+m_sDSXW;
						break;
					}
					
					tempDlgContent = tempDlgContent+"\r\n是否同意发出该笔委托?";
					// Direction 0 opens dialog 2103 and direction 1 opens 2104; any other value
					// opens no dialog. strOrder is empty and is passed as the dialog title.
					if( m_nDirection == 0 )// 买入处理
					{
						startDialog(2103, strOrder, tempDlgContent,0);
					}
					else if(m_nDirection == 1)// 卖
					{
						startDialog(2104, strOrder, tempDlgContent,0);
					}	
				}
			}
			else
			{
				startDialog(941, "提示信息", "尚未添加股东帐号",3);
			}
		}
		else
		{
			startDialog(941, "提示信息", "股票代码信息查询错误!",3);
		}
	}

	@Override
	public void createReq(boolean IsBg)
	{
		Req req;
		// Set before the switch, so it stays true even when the default case returns without
		// sending.
		m_bHaveSending = true;
		
		// Buy pages query with action 150 and sell pages with 151. Both send the order as action
		// 178.
		switch(pageData.m_nPageType)
		{
			case 3005:
			case 3007:
			case 3009:
				if(!m_bDataPrepared)
				{
					if(m_AccountLayout==null) 
						onInit();
					// With no stock code, createReqWithoutLink is called and nothing is sent from
					// here.
					if(!Pub.IsStringEmpty(m_StockCode))
						req=new Req(150, 1, this);
					else
					{
						createReqWithoutLink();
						return ;
					}
				}
				else
				{
					req=new Req(178, 1, this);
					req.IsRetry = false;// 交易不能自动重试
				}
				break;
				
			case 3006:
			case 3008:
			case 3010:
				if(!m_bDataPrepared)
				{
					if(m_AccountLayout==null) 
						onInit();
					if(!Pub.IsStringEmpty(m_StockCode))
						req=new Req(151, 1, this);
					else
					{
						createReqWithoutLink();
						return ;
					}					
				}
				else
				{
					req=new Req(178, 1, this);
					req.IsRetry = false;// 交易不能自动重试
				}
				break;
				default:
					return ;// 直接返回
		}
		req.IsBg = IsBg;
		req.sendData();		
	}
	@Override
	public byte[] setData(Req req) throws Exception
	{
		byte[] by;
		// Action 178 clears m_bDataPrepared before packing, so the next createReq goes back to the
		// query path. Unknown actions return null.
		switch(req.action)
		{
		case 150:
		case 151:
			by = setQueryBuyNum(req);
			break;
			
		case 178:
			m_bDataPrepared = false;
			by = setEntrust(req);
			break;
			
		default:
			by = null;
			break;
		}
		return by;
	}
	@Override
	public synchronized void getData(Req req) throws Exception 
	{
		switch(req.action)
		{
		case 150:
		case 151:
			getQueryBuyNum(req);
			break;
			
		case 178:
			getEntrust(req);	
			break;
			
		default:
			return;
		}
		// Reached only for actions 150, 151 and 178. initData errors are logged so that repaint
		// still runs.
		dealAfterGetData(req);
		try
		{
			initData();
		}
		catch (Exception e)
		{
			TztLog.i("", "initData Error");
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		repaint();
	}
	@Override
	protected byte[] setEntrust(Req req) throws Exception
	{
		TStream stream = TStream.GetPacketStream();
		try
		{
			req.addFunction(stream);
			// Column 1 of the selected row is the account type and column 0 is the account.
			TStream.WriteFieldUTF(stream, "WTAccountType", 	m_aAccountList[m_nSelectIndex1][1]);
			TStream.WriteFieldUTF(stream, "WTAccount", m_aAccountList[m_nSelectIndex1][0]);
			TStream.WriteFieldUTF(stream, "StockCode", m_StockCode);
			TStream.WriteFieldUTF(stream, "Price", m_Price);
			TStream.WriteFieldUTF(stream, "Volume", m_Volume);
			TStream.WriteFieldUTF(stream, "Direction", m_nDirection==0?"B":"S");//操作方向
			// The 2013 protocol sends each value as its own field. The old one packs them into
			// HsString, e.g. type c with seat 123 and number 45 ends with
			// "PRICETYPE=c\r\nOPPOSEATNO=123\r\nCONFERNO=45\r\n".
			if(Rc.m_bProtocol2013)
			{
				TStream.WriteFieldUTF(stream, "StockAccount", m_aAccountList[m_nSelectIndex1][0]);//股东帐号
				TStream.WriteFieldUTF(stream, "PRICETYPE", m_sPriceType);
				if(m_sPriceType.equals("c"))
				{
					TStream.WriteFieldUTF(stream, "OPPOSEATNO", m_sDSXW);
					TStream.WriteFieldUTF(stream, "CONFERNO", m_sYDXH);
				}
				
			}
			else//兼容老的协议
			{
				String HsStr = "\r\n";
				HsStr+="StockAccount="+m_aAccountList[m_nSelectIndex1][0]+"\r\n";
				HsStr+="PRICETYPE="+m_sPriceType+"\r\n";
				if(m_sPriceType.equals("c"))
				{
					HsStr+="OPPOSEATNO="+m_sDSXW+"\r\n";
					HsStr+="CONFERNO="+m_sYDXH+"\r\n";
				}
				TStream.WriteFieldUTF(stream, "HsString", HsStr);
			}
		}
		catch(Exception e)
		{
			// Any write error is only logged, and whatever was written so far is still returned.
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return stream.toByteArray();
	}
	
	@Override
	public void ChangeTradeType() 
	{
		super.ChangeTradeType();
		int nType = 0;
		// Switches to the same pair's other direction, e.g. 3007 to 3008. Other types return
		// without changing page.
		switch(pageData.m_nPageType)
		{
		case 3005:
			nType = 3006;
			break;
		case 3006:
			nType = 3005;
			break;
		case 3007:
			nType = 3008;
			break;
		case 3008:
			nType = 3007;
			break;
		case 3009:
			nType = 3010;
			break;
		case 3010:
			nType = 3009;
			break;
		default:
			return;
		}
		ChangePage(nType, false);
	}
	@Override
	public void setTitle() 
	{
		switch(pageData.m_nPageType)
		{
		case 3005:
			pageData.m_sTitle = "意向买入";
			break;
		case 3006:
			pageData.m_sTitle = "意向卖出";
			break;
		case 3007:
			pageData.m_sTitle = "定价买入";
			break;
		case 3008:
			pageData.m_sTitle = "定价卖出";
			break;
		case 3009:
			pageData.m_sTitle = "确认买入";
			break;
		case 3010:
			pageData.m_sTitle = "确认卖出";
			break;
		}
		setSelfTitle();
	}
	@Override
	protected void InitStockCanvas() 
	{
		super.InitStockCanvas();
		// Clears both values on reset, and doDealAfterGetData then copies them into the edits.
		switch(pageData.m_nPageType)
		{
		case 3009:
		case 3010:
			m_sYDXH = "";
			m_sDSXW = "";
			break;
		}
	}
	@Override
	public void doDealAfterGetData(int nAction) 
	{
		switch(pageData.m_nPageType)
		{
		case 3009:
		case 3010:
			m_YdxhEdit.setText(m_sYDXH);
			m_DsxwEdit.setText(m_sDSXW);
			break;
		}
		super.doDealAfterGetData(nAction);
	}
	
	@Override
	public void setToolBar() 
	{
		String barname = "";
        switch (pageData.m_nPageType)
        {
		case 3005:
		case 3007:
		case 3009:
			barname = "tradebuybar";
			break;
        case 3006:
		case 3008:
		case 3010:
			barname = "tradesellbar";
			break;
        }
        // Buy pages read the tradebuybar entry and sell pages read tradesellbar. Other types look
        // up an empty name.
        m_arrButton = Pub.SplitStr2Array(Rc.getMapValue().get(barname, 4));
        setToolBar(m_arrButton);
	}
}
