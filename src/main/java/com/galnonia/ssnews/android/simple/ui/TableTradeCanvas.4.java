package com.galnonia.ssnews.android.simple.ui;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.Button;
import com.galnonia.ssnews.android.simple.base.TableBase;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;

public class TableTradeCanvas extends TableBase {
	// 序号信息
	public int accountIndex        = -1;      // 帐号下标
	public int contractIndex       = -1;      // 合同编号下标
	public int cancelIndex         = -1;      //委托序号
	public int banknameIndex       = -1;	 //银行名称下标
	public int currencycodeIndex   = -1;	 //币种代码下标
	public int fenhongtypeIndex    = -1;     //分红方式标识
	public int DateIndex		   = -1;     //申请日期下标
	public int AmountIndex		   = -1;     //申请金额下标

	@Override
	public void setTitle(){
		// An empty title is filled first from PARAM_TITLE, then from the page-type table. Unlisted
		// types read PARAM_TITLE again.
		if( pageData.m_sTitle == null || pageData.m_sTitle.equals("") ){
			pageData.m_sTitle = Pub.GetParam("PARAM_TITLE", false);
			if( pageData.m_sTitle == null || pageData.m_sTitle.equals("") ){
				switch( pageData.m_nPageType  ){
					case 2105 : pageData.m_sTitle = "查撤委托"; break;
					case 2106 : pageData.m_sTitle = "查询资金";	break;
					case 2121 : pageData.m_sTitle = "历史成交";	break;
					case 2123 : pageData.m_sTitle = "资金流水";	break;
					case 2124 : pageData.m_sTitle = "查询交割";	break;
					case 2125 : pageData.m_sTitle = "查询配号"; break;
					case 2146 : pageData.m_sTitle = "持仓产品"; break;
					case 2515 :
					case 4160 : pageData.m_sTitle = "分红设置";	break;
					case 2520 :
					case 4158 : pageData.m_sTitle = "历史委托";	break;
					case 2521 :
					case 4157 :
					case 4363 : pageData.m_sTitle = "历史成交";	break;
					case 2524 : pageData.m_sTitle = "基金转换";	break;
					case 2525 : pageData.m_sTitle = "基金净值"; break;
					case 2526 :
					case 4161 : pageData.m_sTitle = "基金开户";	break;
					case 2528 : pageData.m_sTitle = "基金帐户";	break;
					case 2530 : pageData.m_sTitle = "基金公司";	break;
					case 2533 :
					case 4125 :
					case 4159 :
					case 4361 : pageData.m_sTitle = "持仓产品";	break;
					case 2534 : pageData.m_sTitle = "可认购基金";	break;
					case 2535 : pageData.m_sTitle = "可申购基金";	break;
					case 2603 : pageData.m_sTitle = "可定投基金";	break;
					case 2607 : pageData.m_sTitle = "已定投基金";	break;
					case 2612 : pageData.m_sTitle = "一键式开户";	break;
					// Page 2613 gets the title 组合基金 only when PARAM_YIJIAN_XIANSHI equals "1120".
					// Any other value gives 组合申购.
					case 2613 : pageData.m_sTitle = Pub.GetParam("PARAM_YIJIAN_XIANSHI", false).equals("1120")?"组合基金":"组合申购";	break;
					case 2614 : pageData.m_sTitle = "组合赎回";	break;
					case 2623 : pageData.m_sTitle = "LOF历史委托"; break;
					case 2626 : pageData.m_sTitle = "LOF历史成交";	break;
					case 4029 : pageData.m_sTitle = "融资融券历史成交查询";	break;
					case 4030 : pageData.m_sTitle = "融资融券历史委托查询";	break;
					case 4031 : pageData.m_sTitle = "融资融券资金流水";	break;
					case 4033 : pageData.m_sTitle = "融资融券信用合约未平仓查询";	break;
					case 4034 : pageData.m_sTitle = "融资融券信用合约已平仓查询";	break;
					case 4039 : pageData.m_sTitle = "融资融券交割单查询";	break;
					case 4040 : pageData.m_sTitle = "融资融券对账单查询";	break;
					case 4254 : pageData.m_sTitle = "ETF委托撤单";	break;
					case 4255 : pageData.m_sTitle = "现金认购查询";	break;
					case 4260 :
					case 4264 :
						pageData.m_sTitle = "股票认购查询";	break;
					case 4262 :
						pageData.m_sTitle = "深市认购查询"; break;
					default :
						pageData.m_sTitle = Pub.GetParam("PARAM_TITLE", false); break;
				}
			}
		}
		
		// In layout mode the header is not drawn here.
		if( !bIsInLayout )
			setSelfTitle();
	}
	public void setSelfTitle(){
		String sRight = "";
		// The right-hand header shows position/total, for example selection 3 with start 20 gives
		// "23/150". It stays empty when the total is 0.
		if( pageData.m_nMaxCount > 0 )
			sRight = (pageData.m_nSelIndex + pageData.m_nSortStartPos) + "/" + pageData.m_nMaxCount;
		setTitle(pageData.m_sTitle,"", sRight);
	}
	
	@Override
	public void initSubData(){
		m_bHaveSending = false;
		// Index names are looked up by page-type range. 2000-2499 and 3000-3499 use the stock
		// names, and 2500-2999 uses the fund names. Page types outside these ranges, such as 4xxx,
		// keep their current indexes, which start at -1.
		if ((pageData.m_nPageType >= 2000 && pageData.m_nPageType < 2500)
				|| (pageData.m_nPageType >= 3000 && pageData.m_nPageType < 3500)) {
			// Pages 2139 and 2142 read fund-account, bank-name and currency indexes instead of the
			// stock columns.
			if (pageData.m_nPageType == 2139
					|| pageData.m_nPageType == 2142) {
				// Each lookup passes the current value as the default, so an index stays
				// unchanged, -1 at first, when its name is missing.
				accountIndex = record.GetIntValueByName(pageData.m_sIndexString,"fundaccountindex", accountIndex);
				banknameIndex = record.GetIntValueByName(pageData.m_sIndexString,"banknameindex", banknameIndex);   // 银行名称下标
				currencycodeIndex = record.GetIntValueByName(pageData.m_sIndexString,"currencycodeindex", currencycodeIndex);    // 币种代码下标
			} else {
				stockIndex = record.GetIntValueByName(pageData.m_sIndexString, "stockindex", stockIndex);
				accountIndex = record.GetIntValueByName(pageData.m_sIndexString, "accountindex", accountIndex);
				// The key is spelled "contactindex". It must match the name used in
				// m_sIndexString.
				contractIndex = record.GetIntValueByName(pageData.m_sIndexString, "contactindex", contractIndex);
				cancelIndex = record.GetIntValueByName(pageData.m_sIndexString, "drawindex", cancelIndex);
				yingkuiIndex = record.GetIntValueByName(pageData.m_sIndexString, "ykindex", yingkuiIndex);
			}
		} else if ((pageData.m_nPageType >= 2500 && pageData.m_nPageType < 3000)) {
			stockIndex = record.GetIntValueByName(pageData.m_sIndexString,"jjdmindex", stockIndex);
			stocknameIndex = record.GetIntValueByName(pageData.m_sIndexString,"jjmcindex", stocknameIndex);			
			accountIndex = record.GetIntValueByName(pageData.m_sIndexString,"jjaccountindex", accountIndex);

			contractIndex = record.GetIntValueByName(pageData.m_sIndexString,"contactindex", contractIndex);
			cancelIndex = record.GetIntValueByName(pageData.m_sIndexString,"drawindex", cancelIndex);
			
			JJGSDMIndex = record.GetIntValueByName(pageData.m_sIndexString,"jjgsdm", JJGSDMIndex); // 基金公司代码
			DateIndex = record.GetIntValueByName(pageData.m_sIndexString,"dateindex", DateIndex); 
			AmountIndex = record.GetIntValueByName(pageData.m_sIndexString,"amountindex", AmountIndex); 
			fenhongtypeIndex = record.GetIntValueByName(pageData.m_sIndexString,"currentset", fenhongtypeIndex);  // 基金分红设置方式标识位
		}
		// 若有预先选中的记录，则直接执行对应按钮操作
		String tmp = Pub.GetParam("PARAM_ORDERCANCLE_SELECT", true);
		// PARAM_ORDERCANCLE_SELECT is read with the second argument true, the same as
		// PARAM_MENU_PAGETYPE below. A non-empty value is taken as the preselected row, and the
		// matching button handler runs at once, without waiting for the user.
		if( tmp.length() > 0 ){
			// The row index is set before any handler is called, because the handlers act on
			// pageData.m_nSelIndex.
			pageData.m_nSelIndex = Pub.parseInt(tmp);
			String tmpPage = Pub.GetParam("PARAM_MENU_PAGETYPE", true);

			switch(pageData.m_nPageType){
				case 2105 :
				case 2108 :
					onButtonOrderCancel();
					break;
				case 2139 : onButtonMultCollection();	break;
				case 2146 : break;
				case 2502 : onButtonFundShenGou();	break;      // 基金申购
				case 2503 : onButtonFundShuHui();	break;      // 基金赎回
				case 2515 :
				case 4160 :
					onButtonFenHongSearch();
					break;
				case 2519 :
				case 2522 :
				case 2533 :
				case 4124 :
				case 4125 :
				case 4126 :
				case 4155 :
				case 4156 :
				case 4159 :
				case 4358 :
				case 4361 :
				case 4362 :
					// On these holding and entrust pages, PARAM_MENU_PAGETYPE picks the action.
					// Any value not listed here does nothing.
					if ("2522".equals(tmpPage) 
						|| "2519".equals(tmpPage)
						|| "4156".equals(tmpPage)
						|| "4358".equals(tmpPage)
						|| "4362".equals(tmpPage)
						|| "4124".equals(tmpPage)
						|| "4126".equals(tmpPage))              onButtonFundOrderCancel(); 
                    else if ("2502".equals(tmpPage))            onButtonFundShenGou();
					else if ("2503".equals(tmpPage)) 		    onButtonFundShuHui();
					break;
		        case 2524 : onButtonFundZhuanHuan();	break;          // 基金转换
				case 2526 :
				case 4161 :
					onButtonFund_KaiHuAffirm();	// 基金开户确认
					break;
				case 2603 :
				case 2604 :
					onButtonFundDingTouKaiHuConfirm();
					break;
				case 2607 :
					if("2605".equals(tmpPage)) {
						onButtonFundDingTouModify();                            	//定投修改
					} else if ("2606".equals(tmpPage)) {                    		//定投失效
			             	onButtonFundDingTouXiaoHu();
					}
					break;
				case 2624:
				case 2625:
				case 2654:
				case 3001:
				case 3002:
				case 4007:
				case 4010:
				case 4028:
				case 4254:
					onButtonOrderCancel();
					break;
				case 4375:
					onButtonYuYueQuKuanCancel();
					break;      
				default: {
					// For other page types, a non-empty PARAM_MENU_PAGETYPE is wrapped in an
					// anonymous Button and sent through the normal click path.
					if (!Pub.IsStringEmpty(tmpPage)) {
						Button tmpbtn = new Button("", tmpPage, null, 0);
						onbtnClicked(tmpbtn);
					}
				}
				break;
			}
		}
	}
	
	@Override
	public byte[] setData( Req req ) throws Exception{
		// Page types that need filtering raise ShowSelfCount to 200 before any packet is built.
		// For other types it keeps whatever value it had.
		if ( Pub.IsNeedFilterQuest( pageData.m_nPageType ) )
			ShowSelfCount = 200;
		byte[] result = null;
		switch( req.action ){
			// Action 611 is handled before the page type is checked, so it builds the same packet
			// on every page.
			case 611:		result = setUnionApplyRedeem(req);		break;			
			default:
				switch( pageData.m_nPageType ){
					case 2105 :																								//查撤委托
					case 2107 :
					case 2108 :
					case 2109 :
					case 2126 :
					case 2146 :
					case 2153 :
					case 2515 :																								//分红设置
					case 2524 :
					case 2533 :
					case 4125 :
					case 4159 :
					case 4160 :
					case 4361 :
							// A true m_bDataPrepared marks that a row action is ready. It is
							// cleared before building the action packet so that the next request
							// for this page falls back to the plain query.
							if(	m_bDataPrepared	){
								m_bDataPrepared = false;
								result = setDoQueryPageEntrust( req );
							}
							else
								result = setQuery(req); 
					break;
					
					case 2106 : result = setQueryFund(req);							break;			// 查询资金
						
					case 2121 :
					case 2123 :     																							// 资金流水	
					case 2124 :																								// 交割单查询
					case 2125 :																								// 配号查询					
					case 2520 :
					case 2521 :
					case 4034 :
					case 4157 :
					case 4158 :
					case 4363 :
						result = setDateQuery( req );
					break;
					
					case 2132 : result = setTransferDetail(req);	break;
					case 2137 : result = setMultTransferDetail(req);break;
					case 2139 :
					case 2142 :
						if(	m_bDataPrepared	){
							m_bDataPrepared = false;
							result = setMoneyCollection( req );
						}	
						else
							result = setSearchAvailableMoney(req);
					break;
					case 2141 :
						if(	m_bDataPrepared	){
							m_bDataPrepared = false;
							result = setMoneyCollection( req );
						}	
						else
							result = setMultTransferDetail(req);
					break;
					
					case 2519 :
					case 2522 :
					case 4124 :
					case 4126 :
					case 4155 :
					case 4156 :
					case 4358 :
					case 4362 :
						if(	m_bDataPrepared	){
							m_bDataPrepared = false;
							result = setDoFundQueryPageEntrust( req );
						}	
						else
							result = setQuery(req);
					break;

					case 2523 :
					case 4255 :
					case 4260 :
					case 4262 :
					case 4264 :
						result = setQuery(req);		break;
					case 2525 :																								// 基金净值
					case 2526 :
					case 2530 :																								// 基金公司
					case 2602 :
					case 4161 :
						result = setDataQuery(req);	break;
					case 2528 : result = setQuery(req);			 break;		// 基金帐户
					case 2529 : result = setFengXianQuery(req); 						break;
					case 2534 :
					case 2535 :
					case 4352 :
						result = setJhjhhtliushui(req);
						break;
					case 2603 : result = setFundKeDingTouSearch(req);	break;		//可定投基金
					case 2607 :
						if(	m_bDataPrepared	){
							m_bDataPrepared = false;
							result = setFundDingTouXiaoHu( req );
						}	
						else
							result = setFundYiDingTouSearch(req);
					break;
					case 2612 :
					case 2613 :
					case 2614 :
						result = setUseInformation(req);	break;
					case 2622 : 
					case 2624 :
					case 2625 :
						// Unlike the other prepared/query pairs, m_bDataPrepared is not cleared
						// here, so once set, every later request for 2622, 2624 and 2625 builds a
						// cancel packet until something else resets it.
						result = m_bDataPrepared ? setLOF_CheDan(req) : setLOF_DangRiWenTuo(req);
					break;
					
					case 2623 :
						result = setLOF_LiShiWenTuo(req);	break;					
					case 2626 :
						result = setLOF_LiShiWenTuo(req);	break;
					case 2654 :
						result = setHuoBi_DangRiWeiTuo(req);
					break;
					case 2670 :
						result = setQuery(req); 
						break;
					case 3001 : 
					case 3002 : 
						int nquerytype = 1;
						if( pageData.m_nPageType == 3001 )
							nquerytype = 0;
						if(	m_bDataPrepared	){
							m_bDataPrepared = false;
							result = setDoSanBanEntrust(req);
						}	
						else
							result = setSanBan_Query(req,nquerytype);
					break;		//三板报价单委托查询
					case 3004 : result = setSanBanQuery(req);              break;		//三板报价单成交查询
					case 3013 : result = setSanBanQuery1(req);             break;		//三板报价单送出委托查询
					case 3502 :
					case 3507 :
					{
						if ( m_bDataPrepared )
							m_bDataPrepared = false;
						// m_bDataPrepared is cleared just above, so this condition is always false
						// here and page types 3502 and 3507 always go to SetBJHGWTQuery.
						result = (pageData.m_nPageType == 3502 && m_bDataPrepared) ? SetBJHGWTWithDrawCom(req)
								: SetBJHGWTQuery(req,pageData.m_nPageType);
					}break;
					case 3503 :
					case 3509 :
					case 3516 :
					{
						if ( !m_bDataPrepared )
						{
							// This branch runs only when m_bDataPrepared is already false, so the
							// assignment leaves it unchanged; a prepared flag goes to
							// SetBJHGWTWithDrawCom without being reset.
							m_bDataPrepared = false;
							result = SetBJHGWTQuery(req,pageData.m_nPageType); 
						}
						else
							result = SetBJHGWTWithDrawCom(req);
					}break;
					case 3505 :
						result = SetBJHGHisWTQuery(req);
					break;
					case 3508 :
						result = SetBJHGSequelStop(req,pageData.m_nPageType); 
					break;	
					case 3510 :
					{
						if ( !m_bDataPrepared )
						{
							// As with 3503, the flag is already false here, and the withdraw
							// branch below keeps m_bDataPrepared true after it is used.
							m_bDataPrepared = false;
							result = SetBJHGSequelStop(req,pageData.m_nPageType); 
						}
						else
							result = SetBJHGWTWithDrawCom(req);
						
					}break;
					case 3511 :
					case 3512 :
					{
						if ( m_bDataPrepared )
						{
							m_bDataPrepared = false;
							result = SetBJHGWTWithDrawCom(req);
						}
						else
							result = SetBJHGSequelStop(req,pageData.m_nPageType); 
					}break;
					case 3517 :
					case 3518 :
					case 3519 :
					case 3522 :
					case 3523 :
						result = setQueryFund(req);
						break;
					case 3521 :
					{
						if ( m_bDataPrepared )
						{
							m_bDataPrepared = false;
							result = setBuZhaiXvZhuo(req); 
						}
						else
							result = setBuZhaiXvZhuoChaXun(req);
					}break;
					case 4007 :
					case 4010 :
						if (m_bDataPrepared) {
							m_bDataPrepared = false;
							result = setRZRQ_cheDan(req);
						} else
							result = (pageData.m_nPageType==4007)?
									setRZRQ_InquireWeiTuo(req):
									setRZRQ_InquireEntrust(req);
					break;
					case 4008 :
					case 4009 :
					case 4011 :
					case 4013 :
					case 4014 :
					case 4033 :
					case 4035 :
					case 4036 :
					case 4037 :
					case 4038 :
					case 4051 :
					case 4052 :
					case 4053 :
					case 4054 :
					case 4055 :
						m_bDataPrepared = false;
						result = setRZRQ_InquireEntrust(req);break;
					case 4012 :
					case 4059 :
						result = setRZRQ_InquireBalance(req);
						break; 	        	
					case 4018 :
						m_bDataPrepared = false;
						if (Rc.cfg.m_nGuiTaiType == 0)
							result = setRZRQTransferDetail(req);  //交割单查询
						else
							result = setTransferDetail(req);
						break;
					case 4028 :
						if (m_bDataPrepared) {
							m_bDataPrepared = false;
							result = setRZRQ_cheDan(req);
						} else
							result = setRZRQ_InquireEntrustDate(req);
						break; 
					case 4029 :
					case 4030 :
					case 4031 :
					case 4032 :
					case 4039 :
					case 4040 :
					case 4057 :
						result = setRZRQ_DateQuery(req);break;
					case 4050 :
					case 4056 :
							if (m_bDataPrepared) 
								{
								m_bDataPrepared = false;
								result = setRZRQ_HZWithDraw(req);
									
								} 
							else 
								{
								result = setRZRQ_InquireEntrust(req);
								}
								break; 	
					case 4061 :
					case 4062 :
					case 4063 :
						result = SetHeTongBaoZhengJin(req);
						break;
					case 4102 :
						result = SetApexCMInquireFundEx(req);  
						break;
					case 4106 : 
						result = setQuery(req);
						break;
					case 4127 :
						result = setJiHe_ChanPing(req);
						break;
					case 4254 :
					{	
						if ( m_bDataPrepared )
						{
							m_bDataPrepared = false;
							result = SetETF_StockBuy(req); 
						}
						else
							result = setQuery(req);
					}break;
					
					case 4375 :
						// The flag is not cleared here either, so 4375 keeps sending cancel
						// requests while m_bDataPrepared stays true.
						result = m_bDataPrepared ? SetXJLC_HT_CMBookingCashCancel(req) : SetXJLC_HT_CMBookingCashInquire(req);
						break;
							
					// An unlisted page type returns null, not an empty packet.
					default : break;
				}
		}
		return result;
	}

	/**
	 * The query fields are sent empty. An exception while writing is only logged, so the caller
	 * still gets whatever bytes were written before it.
	 */
	private byte[] setBuZhaiXvZhuo(Req req) throws Exception{
		byte[] buf;
		TStream dout = TStream.GetPacketStream();
		try{
			req.addFunction(dout);

			TStream.WriteFieldUTF(dout, "BEGINDATE", "");	
			TStream.WriteFieldUTF(dout, "ContactID", "");	
		}catch( Exception e ) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		buf = dout.toByteArray();
		return buf;
	}
	/**
	 * Asks for up to 100 rows, starting at the current sort start position.
	 */
	private byte[] setBuZhaiXvZhuoChaXun(Req req) throws Exception{
		byte[] buf;
		TStream dout = TStream.GetPacketStream();
		try{
			req.addFunction(dout);

			TStream.WriteFieldUTF(dout, "StockCode", "");
			TStream.WriteFieldUTF(dout, "identity_type", "");
			TStream.WriteFieldUTF(dout, "WTAccount", "");
			TStream.WriteFieldUTF(dout, "StartPos", String.valueOf(pageData.m_nSortStartPos) );	
			
			TStream.WriteFieldUTF(dout, "MaxCount", "100"); 			
		}catch( Exception e ) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		buf = dout.toByteArray();
		return buf;
	}
/**
 * Paged request of up to 100 rows. A write error is logged and the partial packet is still
 * returned.
 */
protected byte[] setDaiLiWeiTuo(Req req) throws Exception{
		byte[] buf;
		TStream dout = TStream.GetPacketStream();
		try{
			req.addFunction(dout);
			TStream.WriteFieldUTF(dout, "StartPos", String.valueOf(pageData.m_nSortStartPos) );	
			TStream.WriteFieldUTF(dout, "MaxCount", "100"); 
						
		}catch( Exception e ) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		buf = dout.toByteArray();
		return buf;
	}

}
