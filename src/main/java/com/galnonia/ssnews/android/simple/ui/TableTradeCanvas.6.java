package com.galnonia.ssnews.android.simple.ui;
import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.TableBase;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;

/**
 * Result-table view for trade queries: getData routes each response by action code to a parser
 * that records column indexes into the parsed grid, and the set* builders write request packets
 * that read those indexes back from the selected row.
 */
public class TableTradeCanvas extends TableBase {
	/**
	 * Each column index stays -1 until a response supplies it; a builder that reads a row with a
	 * -1 index throws, which its catch only logs.
	 */
	public int accountIndex = -1;
	public int contractIndex = -1;
	public int banknameIndex = -1;
	public int currencycodeIndex = -1;
	public int DateIndex = -1;
	public int fundCodeIndex = -1;
	public int SendSnIndex = -1;
	public int SnoIndex = -1;
	public int m_sProductType = -1;
	public int KkzqIndex = -1;
	public int KkDateIndex = -1;
	public int StartDateIndex = -1;
	public int EndDateIndex = -1;
	public int TzytIndex = -1;
	public int TzjeIndex = -1;

	   private byte[] setQueryFund(Req j) throws Exception {
			TStream outstream = TStream.GetPacketStream();
			try {
				j.addFunction(outstream);
				TStream.WriteFieldUTF(outstream, "StartPos",
						((Integer) pageData.m_nSortStartPos).toString());
				TStream.WriteFieldUTF(outstream, "MaxCount", "100");
			} catch (Exception e) {
				TztLog.e("error", TztLog.getStackTraceString(e));
			}

			return outstream.toByteArray();
		}
	protected byte[] setXinKaiHuiGou(Req j) throws Exception {
		TStream outstream = TStream.GetPacketStream();
		try {
			j.addFunction(outstream);
			TStream.WriteFieldUTF(outstream, "Stockcode", "");
			TStream.WriteFieldUTF(outstream, "StartPos",
					((Integer) pageData.m_nSortStartPos).toString());
			TStream.WriteFieldUTF(outstream, "MaxCount", "100");
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}

		return outstream.toByteArray();
	}

	private byte[] setDoQueryPageEntrust(Req j) throws Exception {
		TStream outstream = TStream.GetPacketStream();
		try {
			j.addFunction(outstream);
			TStream.WriteFieldUTF(outstream, "StartPos", pageData.m_nSortStartPos+"");
			TStream.WriteFieldUTF(outstream, "MaxCount",ShowSelfCount+"");
			String broker ="";
			// Selected data rows sit at m_nSelIndex + 1 in m_pDwRect, so row 0 is skipped; with
			// m_nSelIndex 0 the builder reads m_pDwRect[1].
			broker = "," + pageData.m_pDwRect[pageData.m_nSelIndex + 1][accountIndex]
					+ "," + pageData.m_pDwRect[pageData.m_nSelIndex + 1][contractIndex]
					+";";
			// The same ",account,contract;" value goes out under a different field name depending
			// on the protocol flag.
			if(Rc.m_bProtocol2013){
				TStream.WriteFieldUTF(outstream,"CommBatchEntrustInfo", broker);
			}else{
				TStream.WriteFieldUTF(outstream, "Hsstring",broker);
			}
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}

		return outstream.toByteArray();
	}
	private byte[] setDoFundQueryPageEntrust(Req j) throws Exception {
		TStream outstream = TStream.GetPacketStream();
		try {
			j.addFunction(outstream);
			String broker ="";
			// Under the 2013 protocol each value is its own field; otherwise the same five values
			// are packed as CRLF-separated key=value lines in one Hsstring field.
			if(Rc.m_bProtocol2013){
				TStream.WriteFieldUTF(outstream, "ContactID", pageData.m_pDwRect[pageData.m_nSelIndex + 1][contractIndex]);
				TStream.WriteFieldUTF(outstream,"FundAccount",Rc.curAccount.account);
				TStream.WriteFieldUTF(outstream, "ENTRUSTDATE", pageData.m_pDwRect[pageData.m_nSelIndex + 1][DateIndex]);
				TStream.WriteFieldUTF(outstream, "FUNDCODE", pageData.m_pDwRect[pageData.m_nSelIndex + 1][stockIndex]);
				TStream.WriteFieldUTF(outstream, "JJDJGSDM", pageData.m_pDwRect[pageData.m_nSelIndex + 1][JJGSDMIndex]);
			}else{
				broker = "\r\nContactID=" + pageData.m_pDwRect[pageData.m_nSelIndex + 1][contractIndex]
						+ "\r\nFundAccount=" +Rc.curAccount.account
	                    + "\r\nENTRUSTDATE=" + pageData.m_pDwRect[pageData.m_nSelIndex + 1][DateIndex]
	                    + "\r\nFUNDCODE=" + pageData.m_pDwRect[pageData.m_nSelIndex + 1][stockIndex]
	                    + "\r\nJJDJGSDM=" + pageData.m_pDwRect[pageData.m_nSelIndex + 1][JJGSDMIndex]
	                    +"\r\n";
				TStream.WriteFieldUTF(outstream,"Hsstring", broker);
			}
				
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}

		return outstream.toByteArray();
	}
	public byte[] setMultTransferDetail(Req j) throws Exception {
		TStream outstream = TStream.GetPacketStream();
		try {
			j.addFunction(outstream);
			TStream.WriteFieldUTF(outstream, "StartPos", pageData.m_nSortStartPos+"");
			TStream.WriteFieldUTF(outstream, "MaxCount",ShowSelfCount+"");
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}

		return outstream.toByteArray();
	}
	private byte[] setTransferDetail(Req j) throws Exception {
		TStream outstream = TStream.GetPacketStream();
		try {
			j.addFunction(outstream);
			// Page type 4018 takes every account field from the RZRQ account; all other pages use
			// the current account.
			TStream.WriteFieldUTF(outstream, "YybCode",
					(pageData.m_nPageType==4018)?Rc.curRZRQAccount.departIndex:Rc.curAccount.departIndex);
			TStream.WriteFieldUTF(outstream, "account", 
					(pageData.m_nPageType==4018)?Rc.curRZRQAccount.account:Rc.curAccount.account);
			TStream.WriteFieldUTF(outstream, "accounttype",
					(pageData.m_nPageType==4018)?Rc.curRZRQAccount.Type:Rc.curAccount.Type);
			TStream.WriteFieldUTF(outstream, "password",
					(pageData.m_nPageType==4018)?Rc.curRZRQAccount.password:Rc.curAccount.password);
			TStream.WriteFieldUTF(outstream, "StartPos", pageData.m_nSortStartPos+"");
			TStream.WriteFieldUTF(outstream, "MaxCount",ShowSelfCount+"");
			// BankIndent falls back to "0" when the bank id array is null or empty; page 4018
			// replaces it with the RZRQ bank id, or "0", even if a regular bank id was found.
			String BankIndent ="0";
			if(record.money_Bank_id != null && record.money_Bank_id.length > 0)
				BankIndent = record.money_Bank_id[0];
			if(pageData.m_nPageType==4018){
				if(record.rzrq_money_Bank_id != null && record.rzrq_money_Bank_id.length > 0)
					BankIndent = record.rzrq_money_Bank_id[0];
				else
					BankIndent = "0";
			}
			TStream.WriteFieldUTF(outstream, "BankIndent", BankIndent);
			TStream.WriteFieldUTF(outstream, "BankPassword", "");
			TStream.WriteFieldUTF(outstream, "FetchPassword", "");
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}

		return outstream.toByteArray();
	}
    @Override
    public synchronized void getData(Req j) throws Exception {
        
        // An action 128 response carrying a non-empty error message is reported and not parsed,
        // and dealAfterGetData is skipped.
        if (j.action == 128 && j.errorMsg != null
                && !j.errorMsg.equals("")) {
            SetReqErrorMsg(j.errorMsg, 3, j);
            return;
        }
        switch (j.action) {
			case 111:
			case 120:
			case 195:
			case 198:
			case 343:
			case 383:
			case 384:
			case 385:
			case 401:
			case 431: {
				getDoPageEntrust(j);
			} break;
			case 113:
			case 134:
			case 137:
			case 145:
			case 157:
			case 179:
			case 637:
			case 643: {
				getQueryEntrust(j);
			} break;
			case 114: {
				getTodayClinchDeal(j);
			} break;
			case 115:
			case 116:
			case 121:
			case 122:
			case 123:
			case 125:
			case 127:
			case 141:
			case 149:
			case 197:
			case 341:
			case 387:
			case 388:
			case 390:
			case 391:
			case 392:
			case 393:
			case 394:
			case 426:
			case 634:
			case 636: {
				GetBJHGWTQueryData(j);
			} break;
			case 117:
				getQueryStock(j);
				break;
			case 135:
			case 136:
				getFundLiShiEntrust(j);
				break;
			case 152:
				getQueryEntrust(j);
				break;
			case 154:
				getFundKaiHuSearch(j);
				break;
			case 189:
				queryParse(j);
				break;
			case 191:
			case 352:
			case 635:
			case 661:
			case 668:
			case 670:
				getETF_InquireEntrust(j);
				break;
			case 194:
				getSearchAvailableMoney(j);
				break;
			case 199:
			case 389:
			case 411:
			case 433:
			case 437:
			case 445:
			case 446:
			case 647:
				queryParse(j);
				break;
			case 347:
			case 639:
				queryParse(j);
				break;
			case 355: {
				getJiHe_InquireFenE(j);
			} break;
			case 356: {
				getQueryEntrust(j);
			} break;
			case 370:
			case 371: {
				getBJHGInquireTQGH(j);
			} break;
			case 372:
			case 373:
			case 374: {
				queryParse(j);
			} break;
			case 380: {
				GetOptionalProIndex(j);
			} break;
			case 402:
			case 403:
			case 405:
			case 407:
			case 408:
			case 412:
			case 414:
			case 415:
			case 416:
			case 417:
			case 418:
			case 419:
			case 434:
			case 448:
			case 454:
			case 455:
			case 456:
			case 463: {
				getRZRQ_InquireDealEXAction(j);
			} break;
			case 404: {
				getRZRQ_InquireEntrustAction(j); 
			} break;
			case 406:
			case 442:
			case 462: {
				getRZRQ_InquireBalance(j);
			} break;
			case 413:
			case 420: {
				getRZRQ_HZLSInquireAction(j);
			} break;
			case 522:
				getETF_InquireEntrust(j);
				break;
			case 536:
			{
				getXJLC_HT_CMBookingCashInquire(j);
			}
			break;
			case 537: {
				getDoPageEntrust(j);
			} break;
			// Action 552 only opens a dialog with the error message and returns before
			// dealAfterGetData.
			case 552:
				startDialog(941, "", j.errorMsg, 1);
				return;
			case 553:
				getFundYiDingTouSearch(j);
				break;
			case 571:
				queryParse(j);
				break;
			case 611: {
				getInquireZhuHeAction(j);
			}
				break;
			case 616:
				getFundKeDingTouSearch(j);
				break;
			case 620:
			case 621: {
				getUseInformation(j);
			} break;
			case 622:
			case 623:
				getShenGouAction(j);
				break;
			case 624: {
				getUseInformationTable(j);
			} break;
			case 625: {
				getFundPositionAction(j);
			} 
				break;
			case 664:
			case 665: {
				getFund_Query(j);
			} break;
			case 44332: {
				getGtjaZhiJinLuiRuLuiChu2013(j);
			} break;
			// Unlisted actions parse nothing but still run dealAfterGetData.
			default:
				break;
        }
		dealAfterGetData(j);
	}

	private boolean getBJHGInquireTQGH(Req j) throws Exception {
		// Returns false when the Grid string is empty; the column indexes are then left as they
		// were.
		boolean status = true;
		// The MaxCount value is read and discarded.
		j.GetInt2013("MaxCount");
		String strDown = j.GetString2013(true, "Grid");
		if (Pub.IsStringEmpty(strDown))
			status = false;
		else {
			// Row count is the number of newline characters (code 10) in the grid text.
			int m_nRow = Req.CharCount(strDown, 10);
			pageData.m_pDwRect = j.parseDealInfo(strDown, m_nRow);
			DateIndex = j.GetIndex2013("DateIndex", -1);
			SnoIndex = j.GetIndex2013("SerialNoIndex", -1);
			accountIndex= j.GetIndex2013("ZJAccountIndex", -1);
		}
		return status;
	}
	private boolean getGtjaZhiJinLuiRuLuiChu2013(Req j) throws Exception {
		boolean status = true;
		String strDown = j.GetString2013(true, "Grid");
		if (Pub.IsStringEmpty(strDown))
			status = false;
		else {
			int m_nRow = Req.CharCount(strDown, 10);
			pageData.m_pDwRect = j.parseDealInfo(strDown, m_nRow);
			// These lookups store nothing; only the grid itself is kept.
			j.GetIndex2013("StockCodeIndex",-1); // 证券代码
			j.GetIndex2013("DateIndex",-1); // 成交日期
			j.GetIndex2013("PriceIndex",-1); // 成交价
		}
		return status;
	}
	private boolean getFund_Query(Req j) throws Exception { // 查询资料
		fundCodeIndex = j.GetIndex2013("jjdmindex", -1);
		return queryParse(j);
	}
	private boolean getJiHe_InquireFenE(Req j) throws Exception {
		fundCodeIndex = j.GetIndex2013("fundcodeindex", -1);
		return queryParse(j);
	}
	private boolean getXJLC_HT_CMBookingCashInquire(Req j) throws Exception {
		// GetInt2013 takes no default, unlike GetIndex2013 which falls back to -1 here.
		JJGSMCIndex = j.GetInt2013("JJGSMC");
		stockIndex = j.GetInt2013("JJDMIndex");
		stocknameIndex = j.GetInt2013("JJMCIndex");
		DateIndex = j.GetInt2013("InitDateIndex");
		contractIndex = j.GetInt2013("SerialNoIndex");
		return queryParse(j);
	}
	private boolean getQueryStock(Req j) throws Exception {
		stockIndex = j.GetInt2013("StockIndex");
		accountIndex = j.GetInt2013("AccountIndex");
		yingkuiIndex = j.GetIndex2013("ykindex", -1);
		// m_sIndexString hands the found indexes on as CRLF-separated key=value lines, e.g.
		// "\r\nstockindex=0\r\naccountindex=2\r\nykindex=-1\r\n".
		pageData.m_sIndexString = "\r\nstockindex=" + stockIndex + "\r\naccountindex=" + accountIndex
				+ "\r\nykindex=" + yingkuiIndex + "\r\n";
		return queryParse(j);
	}
	
	private boolean getFundLiShiEntrust(Req j) throws Exception {
		stockIndex = j.GetIndex2013("jjdmindex", -1);
		pageData.m_sIndexString = "\r\njjdmindex=" + stockIndex + "\r\n";
		return queryParse(j);
	}
	private boolean getSearchAvailableMoney(Req j) throws Exception {
		accountIndex = j.GetIndex2013("fundaccountindex",-1);
		banknameIndex = j.GetIndex2013("banknameindex",-1);
		currencycodeIndex = j.GetIndex2013("currencycodeindex",-1);
		pageData.m_sIndexString = "\r\nfundaccountindex=" + accountIndex + "\r\nbanknameindex=" + banknameIndex
				+ "\r\ncurrencycodeindex=" + currencycodeIndex + "\r\n";
		return queryParse(j);
	}
	private boolean getFundKaiHuSearch(Req j) throws Exception {
		JJGSDMIndex = j.GetIndex2013("jjgsdm",-1);
		JJGSMCIndex = j.GetIndex2013("jjgsmc",-1);
		pageData.m_sIndexString = "\r\njjgsdm=" + JJGSDMIndex + "\r\njjgsmc=" + JJGSMCIndex + "\r\n";
		return queryParse(j);
	}
	
	private boolean getFundKeDingTouSearch(Req j) throws Exception { // 查询资料
		JJGSDMIndex = j.GetIndex2013("jjgsdm",-1); // 基金公司代码
		stockIndex = j.GetIndex2013("jjdmindex",-1); // 基金代码
		pageData.m_sIndexString = "\r\njjgsdm=" + JJGSDMIndex + "\r\njjdmindex=" + stockIndex + "\r\n";
		return queryParse(j);
	}
	private boolean getFundYiDingTouSearch(Req j) throws Exception { // 查询资料
		// The grid is parsed before the indexes are read, so the indexes are stored even when
		// queryParse returns false.
		boolean status = queryParse(j);
		SendSnIndex = j.GetInt2013("SendSnIndex");// 系统批次号
		SnoIndex = j.GetInt2013("SnoIndex");// 序列号
		stockIndex = j.GetInt2013("FundCodeIndex");// 基金代码
		DateIndex = j.GetInt2013("OrderDateIndex");// 预约日期
		JJGSDMIndex = j.GetIndex2013("jjgsdm",-1); // 基金公司
		KkzqIndex = j.GetIndex2013("kgzqindex",-1); // 扣款周期
		KkDateIndex = j.GetIndex2013("kgrqindex",-1); // 扣款日期
		StartDateIndex = j.GetIndex2013("begindateindex",-1); // 扣款开始日期
		EndDateIndex = j.GetIndex2013("enddateindex",-1); // 扣款结束日期
		TzytIndex = j.GetIndex2013("tzytindex",-1);
		TzjeIndex = j.GetIndex2013("tzjeindex",-1); // 投资金额
		m_sProductType = j.GetIndex2013("producttypeindex",-1); // 理财与基金
		// Fall back to the jjdmindex key when FundCodeIndex gives no usable column.
		if (stockIndex < 0) {
			stockIndex = j.GetIndex2013("jjdmindex",-1); // 基金代码
		}
		// The page index string leaves out the batch, serial, fund code, date and product type
		// entries; the full list is stored separately under PARAM_TRADE_FUND_SHUOYING.
		pageData.m_sIndexString = "\r\njjgsdm=" + JJGSDMIndex + // 基金公司
				"\r\nkgzqindex=" + KkzqIndex + // 扣款周期
				"\r\nkgrqindex=" + KkDateIndex + // 扣款日期
				"\r\nbegindateindex=" + StartDateIndex + // 扣款开始日期
				"\r\nenddateindex=" + EndDateIndex + // 扣款结束日期
				"\r\ntzytindex=" + TzytIndex +
				"\r\ntzjeindex=" + TzjeIndex + // 投资金额
				"\r\n";
		String strtempString  = "\r\nsendsnindex=" + SendSnIndex + 		// 系统批次号
		"\r\nsnoindex=" + SnoIndex + 				// 序列号				
		"\r\nstockindex=" + stockIndex +			// 基金代码
		"\r\ndateindex=" + DateIndex + 			// 预约日期
		"\r\njjgsdm=" + JJGSDMIndex +			// 基金公司代码
		"\r\nkgzqindex=" + KkzqIndex + 			// 扣款周期
		"\r\nkgrqindex=" + KkDateIndex + 		// 扣款日期
		"\r\nbegindateindex=" + StartDateIndex +// 扣款开始日期
		"\r\nenddateindex=" + EndDateIndex+ 	// 扣款结束日期
		"\r\ntzytindex=" + TzytIndex +
		"\r\ntzjeindex=" + TzjeIndex+			// 投资金额
		"\r\nproducttypeindex=" + m_sProductType+ // 理财与基金
		"\r\n";
		Pub.SetParam("PARAM_TRADE_FUND_SHUOYING", strtempString);
		return status;
	}
	private boolean getTodayClinchDeal(Req j) throws Exception {
		// The response key is spelled ContactIndex, and contractIndex holds the contract number
		// column.
		contractIndex = j.GetInt2013("ContactIndex");// 合同号
		pageData.m_sIndexString = "\r\ncontactindex=" + contractIndex
				+ "\r\n";		
		return queryParse(j);
	}
}
