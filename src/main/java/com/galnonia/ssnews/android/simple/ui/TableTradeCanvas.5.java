package com.galnonia.ssnews.android.simple.ui;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.TableBase;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;

// Builds request packets for trading, fund and margin queries and entrusts.
public class TableTradeCanvas extends TableBase {
	public String m_sStockCode = "";// 股票代码
	/**
	 * Column indexes into d.m_pDwRect rows; -1 means not yet set, and reading a row with an unset
	 * index throws.
	 */
	public int accountIndex = -1;// 股东代码位置
	public int contractIndex = -1;// 合同号
	public int currencycodeIndex = -1;// 币种
	public int DateIndex = -1;// 日期
	public int AmountIndex = -1;// 数量
	/**
	 * Sent as YXMMLB by setSanBanQuery.
	 */
	public String paramstr1 = "";

	public int accountTypeIndex = -1;
	public int fundCodeIndex = -1;
	public int priceIndex = -1;// 价格
	public int SendSnIndex = -1;
	public int SnoIndex = -1;

	public int m_sProductType = -1;

	/**
	 * 当日买卖资金分布
	 */
	private byte[] setDangRiMaiMaiZhiJinFenBu(Req req) throws Exception {
		TStream buf = TStream.GetPacketStream();
		try {
			req.addFunction(buf);
			TStream.WriteFieldUTF(buf, "StockCode", "600000");// 股票过滤条件

		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return buf.toByteArray();
	}
	
	/**
	 * 机构交换合同流水
	 */
	private byte[] setJhjhhtliushui(Req req) {
		TStream buf = TStream.GetPacketStream();
		try {
			req.addFunction(buf);

			TStream.WriteFieldUTF(buf, "JJDJGSDM", "");// 基金公司代码
			TStream.WriteFieldUTF(buf, "FUNDCODE", "");// 基金编号
			TStream.WriteFieldUTF(buf, "StartPos", String.valueOf(d.m_nSortStartPos));// 开始位置
			TStream.WriteFieldUTF(buf, "MaxCount", String.valueOf(ShowSelfCount));// 本次发送条数

		} catch (Exception e) {
			// Any exception while writing fields is logged and swallowed, so the caller still gets
			// whatever bytes were written before the failure, possibly a packet cut short.
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return buf.toByteArray();
	}
	
	/** 现金理财－产品撤单* */
	private byte[] SetXJLC_HT_CMBookingCashCancel(Req req) throws Exception {
		TStream buf = TStream.GetPacketStream();

		try {
			req.addFunction(buf);
			// DateIndex and contractIndex start at -1; unless they are set before this call, the
			// array read throws and the packet holds only the function header.
			TStream.WriteFieldUTF(buf, "INITDATE",
					d.m_pDwRect[d.m_nSelIndex + 1][DateIndex]);
			TStream.WriteFieldUTF(buf, "SERIALNO",
					d.m_pDwRect[d.m_nSelIndex + 1][contractIndex]);
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}

		return buf.toByteArray();
	}

	/** 现金理财－预约撤单查询* */
	private byte[] SetXJLC_HT_CMBookingCashInquire(Req req) throws Exception {
		TStream buf = TStream.GetPacketStream();

		try {
			req.addFunction(buf);
			TStream.WriteFieldUTF(buf, "BeginDate", "");
			TStream.WriteFieldUTF(buf, "EndDate", "");
			TStream.WriteFieldUTF(buf, "StartPos",
					String.valueOf(d.m_nSortStartPos)); // 开始位置
			TStream.WriteFieldUTF(buf, "MaxCount", String
					.valueOf(ShowSelfCount)); // 本次发送条数
			TStream.WriteFieldUTF(buf, "Volume", "");
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}

		return buf.toByteArray();

	}
	
	/**
	 * 融资融券－转账明细查询
	 * 
	 * @param req
	 * @return
	 * @throws Exception
	 */
	private byte[] setRZRQTransferDetail(Req req) throws Exception {
		TStream buf = TStream.GetPacketStream();
		try {
			req.addFunction(buf);
			TStream.WriteFieldUTF(buf, "account",
					Rc.curRZRQAccount.account);
			TStream.WriteFieldUTF(buf, "StartPos",
					String.valueOf(d.m_nSortStartPos));
			TStream.WriteFieldUTF(buf, "MaxCount", String
					.valueOf(ShowSelfCount));
			TStream.WriteFieldUTF(buf, "BankPassword", "");
			String BankIndent = "";
			// The first entry of money_Bank_id is used as the bank identifier; if the array is
			// null or empty, "0" is sent instead.
			if(record.money_Bank_id!=null && record.money_Bank_id.length>0){
				BankIndent = record.money_Bank_id[0];
			}else{
				BankIndent = "0";
			}
			// 页面4018取融资融券银行信息
			if(d.m_nPageType == 4018){
				if(record.rzrq_money_Bank_id!=null && record.rzrq_money_Bank_id.length>0){
					BankIndent = record.rzrq_money_Bank_id[0];
				}else{
					BankIndent = "0";
				}
			}
			
			TStream.WriteFieldUTF(buf, "BankIndent",BankIndent);
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return buf.toByteArray();
	}
	
	/**
	 * 三板查询
	 */
	public byte[] setSanBanQuery1(Req req) throws Exception {
		TStream buf = TStream.GetPacketStream();

		try {
			req.addFunction(buf);
			TStream.WriteFieldUTF(buf, "StartPos",
					String.valueOf(d.m_nSortStartPos)); // 开始位置
			TStream.WriteFieldUTF(buf, "MaxCount", String
					.valueOf(ShowSelfCount)); // 本次发送条数
			TStream.WriteFieldUTF(buf, "WTACCOUNTTYPE", "sbaccount");

		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return buf.toByteArray();
	}
	
	/**
	 * 三板下单查询
	 */
	public byte[] setSanBanQuery(Req req) throws Exception {
		TStream buf = TStream.GetPacketStream();
		try {
			req.addFunction(buf);
			TStream.WriteFieldUTF(buf, "StartPos",
					String.valueOf(d.m_nSortStartPos));
			TStream.WriteFieldUTF(buf, "MaxCount",
					String.valueOf(ShowSelfCount));
			TStream.WriteFieldUTF(buf, "WTACCOUNTTYPE", "sbaccount");
			TStream.WriteFieldUTF(buf, "StockCode", m_sStockCode);

			// With the 2013 protocol the value goes as its own field; otherwise it is wrapped in a
			// HsString block of CRLF-separated key=value lines.
			if (Rc.m_bProtocol2013){
				TStream.WriteFieldUTF(buf, "YXMMLB", paramstr1);
			}else{
				// With paramstr1 = "A" this yields "\r\nYXMMLB=A\r\n"; an empty paramstr1 still
				// sends the key with an empty value.
				String sHsString = "\r\nYXMMLB=" + paramstr1 + "\r\n";
				TStream.WriteFieldUTF(buf, "HsString", sHsString);
			}
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return buf.toByteArray();
	}
	
	/**
	 * 基金可定投查询
	 * 
	 * @throws Exception
	 */
	public byte[] setFundKeDingTouSearch(Req req) throws Exception {

		TStream buf = TStream.GetPacketStream();
		try {
			req.addFunction(buf);
			TStream.WriteFieldUTF(buf, "JJDJGSDM", "");// 基金公司代码

			TStream.WriteFieldUTF(buf, "FUNDCODE", "");// 基金代码
			TStream.WriteFieldUTF(buf, "StartPos",
					String.valueOf(d.m_nSortStartPos));
			TStream.WriteFieldUTF(buf, "MaxCount",
					String.valueOf(ShowSelfCount));

		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return buf.toByteArray();
	}
	
	/**
	 * 可申请赎回基金列表
	 * 
	 * @param req
	 *            请求对象
	 * @return
	 */
	private byte[] setUnionApplyRedeem(Req req) throws Exception {
		TStream buf = TStream.GetPacketStream();
		String code = Pub.GetParam("PARAM_YIJIAN_ZHUHEDAIMA", false);

		try {
			req.addFunction(buf);
			// Paging is fixed to the first 100 rows here, unlike the other queries that follow
			// d.m_nSortStartPos and ShowSelfCount.
			TStream.WriteFieldUTF(buf, "StartPos", "0");// 开始位置
			TStream.WriteFieldUTF(buf, "MaxCount", "100");// 本次发送条数
			TStream.WriteFieldUTF(buf, "fundpfcode", code);// 基金编号
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return buf.toByteArray();
	}

	/**
	 * 一键打新出利润
	 */
	private byte[] setUseInformation(Req req) throws Exception {
		TStream buf = TStream.GetPacketStream();
		String code = Pub.GetParam("PARAM_YIJIAN_FUNDCODE", false);
		// Actions other than 621 to 625 keep the value of PARAM_YIJIAN_FUNDCODE.
		String TempString=code;
		switch(req.action){
			case 621:
				// Only action 621 reads its parameter with true as the second argument; the other
				// cases pass false.
				TempString = Pub.GetParam("PARAM_YIJIAN_FUNDGS", true);
				break;
			case 622:
			case 623:
				TempString = Pub.GetParam("PARAM_YIJIAN_ZHUHESHUJU", false);
				// Actions 622 and 623 also change drawing state on this canvas, so building this
				// packet has a side effect beyond the returned bytes.
				m_bDrawBeiJin=false;
				break;
			case 624:
			case 625:
				TempString = Pub.GetParam("PARAM_YIJIAN_FUNDCODE", false);
				break;
		}
		try {
			req.addFunction(buf);
			TStream.WriteFieldUTF(buf, "FUNDACCOUNT", Rc.curAccount.account);
			TStream.WriteFieldUTF(buf, "CommBatchEntrustInfo", TempString);
			TStream.WriteFieldUTF(buf, "StartPos", "0");// 开始位置
			TStream.WriteFieldUTF(buf, "MaxCount", "100");// 本次发送条数
		
		} catch (Exception e) {
			// Unlike the other builders, a failure here goes to printStackTrace rather than
			// TztLog.
			e.printStackTrace();
		}
		
		return buf.toByteArray();
	}
	
	/**
	 * 货币当日委托查询
	 */
	public byte[] setHuoBi_DangRiWeiTuo(Req req) throws Exception {
		TStream buf = TStream.GetPacketStream();

		try {
			req.addFunction(buf);
			TStream.WriteFieldUTF(buf, "WTAccountType", "");
			TStream.WriteFieldUTF(buf, "WTAccount", "");
			TStream.WriteFieldUTF(buf, "StockCode", "");
			TStream.WriteFieldUTF(buf, "Direction", "1");
			TStream.WriteFieldUTF(buf, "StartPos",
					String.valueOf(d.m_nSortStartPos)); // 开始位置
			TStream.WriteFieldUTF(buf, "MaxCount", String
					.valueOf(ShowSelfCount)); // 本次发送条数

		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return buf.toByteArray();
	}
	
	/**
	 * LOF当日委托查询(委托撤单)
	 */
	public byte[] setLOF_DangRiWenTuo(Req req) throws Exception {
		TStream buf = TStream.GetPacketStream();
		try {
			req.addFunction(buf);
			TStream.WriteFieldUTF(buf, "StartPos",
					String.valueOf(d.m_nSortStartPos)); // 开始位置
			TStream.WriteFieldUTF(buf, "MaxCount", String
					.valueOf(ShowSelfCount)); // 本次发送条数

			TStream.WriteFieldUTF(buf, "Account", Rc.curAccount.account);
			TStream.WriteFieldUTF(buf, "WTAccountType", "");
			TStream.WriteFieldUTF(buf, "WTAccount", "");
			TStream.WriteFieldUTF(buf, "StockCode", "");
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return buf.toByteArray();
	}

	/**
	 * LOF撤单
	 */
	public byte[] setLOF_CheDan(Req req) throws Exception {
		TStream buf = TStream.GetPacketStream();
		try {
			req.addFunction(buf);
			TStream.WriteFieldUTF(buf, "StartPos",
					String.valueOf(d.m_nSortStartPos)); // 开始位置
			TStream.WriteFieldUTF(buf, "MaxCount", String
					.valueOf(ShowSelfCount)); // 本次发送条数

			TStream.WriteFieldUTF(buf, "Account", Rc.curAccount.account);
			TStream.WriteFieldUTF(buf, "WTAccountType", "");
			TStream.WriteFieldUTF(buf, "StockCode", "");
			TStream.WriteFieldUTF(buf, "ContactID", "");
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return buf.toByteArray();
	}

	/**
	 * LOF历史委托查询
	 */
	public byte[] setLOF_LiShiWenTuo(Req req) throws Exception {
		TStream buf = TStream.GetPacketStream();
		try {
			req.addFunction(buf);
			TStream.WriteFieldUTF(buf, "StartPos",
					String.valueOf(d.m_nSortStartPos)); // 开始位置
			TStream.WriteFieldUTF(buf, "MaxCount", String
					.valueOf(ShowSelfCount)); // 本次发送条数

			// Action 2626 sends no Account field; every other action sends the current trading
			// account.
			if (req.action != 2626) {
				TStream.WriteFieldUTF(buf, "Account",
						Rc.curAccount.account);
			}

			TStream.WriteFieldUTF(buf, "WTAccountType", "");
			TStream.WriteFieldUTF(buf, "WTAccount", "");
			TStream.WriteFieldUTF(buf, "StockCode", "");
			TStream.WriteFieldUTF(buf, "BeginDate", d.m_sBeginDate);
			TStream.WriteFieldUTF(buf, "EndDate", d.m_sEndData);

		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return buf.toByteArray();
	}
	
	/**
	 * 三板当日委托查询
	 */
	public byte[] setSanBan_Query(Req req, int actionIn) throws Exception {
		TStream buf = TStream.GetPacketStream();
		try {
			req.addFunction(buf);
			TStream.WriteFieldUTF(buf, "StartPos",
					String.valueOf(d.m_nSortStartPos));
			TStream.WriteFieldUTF(buf, "MaxCount",
					String.valueOf(ShowSelfCount));

			TStream.WriteFieldUTF(buf, "WTAccountType", "sbaccount");

			TStream.WriteFieldUTF(buf, "StockCode", "");
			
			if (Rc.m_bProtocol2013){
				TStream.WriteFieldUTF(buf, "action_in", String.valueOf(actionIn));	
			}else{
				String sHsString = "\r\naction_in=" + String.valueOf(actionIn) + "\r\n";
				TStream.WriteFieldUTF(buf, "HsString", sHsString);
			}		
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return buf.toByteArray();
	}

	/**
	 * 融资融券－当日合约查询
	 */
	public byte[] setRZRQ_DateQuery(Req req) throws Exception {
		TStream buf = TStream.GetPacketStream();

		try {
			req.addFunction(buf);
			// Action 445 omits the margin account; all other actions send
			// Rc.curRZRQAccount.account.
			if (req.action != 445) {
				TStream.WriteFieldUTF(buf, "account",
						Rc.curRZRQAccount.account);
			}
			TStream.WriteFieldUTF(buf, "StartPos",
					String.valueOf(d.m_nSortStartPos)); // 开始位置
			TStream.WriteFieldUTF(buf, "MaxCount", String
					.valueOf(ShowSelfCount)); // 本次发送条数
			TStream.WriteFieldUTF(buf, "BeginDate", d.m_sBeginDate);
			TStream.WriteFieldUTF(buf, "EndDate", d.m_sEndData);
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}

		return buf.toByteArray();
	}
	
	/**
	 * 信用预加信息
	 */
	public byte[] SetApexCMInquireFundEx(Req req) throws Exception {
		TStream buf = TStream.GetPacketStream();
		try {
			req.addFunction(buf);
			// Only actions 570 and 571 get paging fields; every action still gets the FUNDCODE and
			// JJDJGSDM fields written after the switch.
			switch (req.action) {
			case 570:
			case 571:
				TStream.WriteFieldUTF(buf, "StartPos",
						String.valueOf(d.m_nSortStartPos)); // 开始位置
				TStream.WriteFieldUTF(buf, "MaxCount",
						String.valueOf(ShowSelfCount)); // 本次发送条数
				break;
			default:
				break;
			}
			TStream.WriteFieldUTF(buf, "FUNDCODE", "");
			TStream.WriteFieldUTF(buf, "JJDJGSDM", "");

		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return buf.toByteArray();
	}
	
	/**
	 * 基金已定投查询
	 * 
	 * @throws Exception
	 */
	public byte[] setFundYiDingTouSearch(Req req) throws Exception {

		TStream buf = TStream.GetPacketStream();
		try {
			req.addFunction(buf);
			TStream.WriteFieldUTF(buf, "FUNDACCOUNT", "");// 基金账号
			TStream.WriteFieldUTF(buf, "FUNDCODE", "");// 基金代码
			TStream.WriteFieldUTF(buf, "JJDJGSDM", "");// 基金公司代码
			TStream.WriteFieldUTF(buf, "JJTADM", "");
			TStream.WriteFieldUTF(buf, "StartPos",
					String.valueOf(d.m_nSortStartPos));// 开始位置
			TStream.WriteFieldUTF(buf, "MaxCount",
					String.valueOf(ShowSelfCount));
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return buf.toByteArray();

	}
	
	/**
	 * 基金定投销户
	 * 
	 * @throws Exception
	 */
	public byte[] setFundDingTouXiaoHu(Req req) throws Exception {
		TStream buf = TStream.GetPacketStream();

		try {

			req.addFunction(buf);
			TStream.WriteFieldUTF(buf, "FUNDACCOUNT",
					Rc.curAccount.account);// 基金账号
			// When m_nGuiTaiType is 0, company code, entrust date and contract number are sent
			// empty and only SENDSN, FUNDCODE and ProductType come from the selected row; any
			// other type reads all of them from the row.
			if (Rc.cfg.m_nGuiTaiType == 0) {
				TStream.WriteFieldUTF(buf, "JJDJGSDM", "");// 基金公司代码
				TStream.WriteFieldUTF(buf, "SENDSN",
						d.m_pDwRect[d.m_nSelIndex + 1][SendSnIndex]); // 开始发送计划序号
				TStream.WriteFieldUTF(buf, "FUNDCODE",
						d.m_pDwRect[d.m_nSelIndex + 1][stockIndex]); // 基金代码
				TStream.WriteFieldUTF(buf, "ENTRUSTDATE", "");// 委托日期
				TStream.WriteFieldUTF(buf, "SNO", "");// 合同编号
				// m_sProductType is used as a column index into the selected row, not as a product
				// type value; at its initial -1 the read throws.
				TStream.WriteFieldUTF(buf, "ProductType",
						d.m_pDwRect[d.m_nSelIndex + 1][m_sProductType]);// 产品类型
			} else {
				TStream.WriteFieldUTF(buf, "JJDJGSDM",
						d.m_pDwRect[d.m_nSelIndex + 1][JJGSDMIndex]);// 基金公司代码
				TStream.WriteFieldUTF(buf, "SENDSN",
						d.m_pDwRect[d.m_nSelIndex + 1][SendSnIndex]); // 开始发送计划序号
				TStream.WriteFieldUTF(buf, "FUNDCODE",
						d.m_pDwRect[d.m_nSelIndex + 1][stockIndex]); // 基金代码
				TStream.WriteFieldUTF(buf, "ENTRUSTDATE",
						d.m_pDwRect[d.m_nSelIndex + 1][DateIndex]);// 委托日期
				TStream.WriteFieldUTF(buf, "SNO",
						d.m_pDwRect[d.m_nSelIndex + 1][SnoIndex]);// 合同编号
				TStream.WriteFieldUTF(buf, "ProductType",
						d.m_pDwRect[d.m_nSelIndex + 1][m_sProductType]);// 产品类型
			}
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}

		return buf.toByteArray();
	}

	/**
	 * 三板委托撤单
	 * 
	 * @param req
	 * @return
	 */
	private byte[] setDoSanBanEntrust(Req req) {
		TStream buf = TStream.GetPacketStream();
		try {
			req.addFunction(buf);
			TStream.WriteFieldUTF(buf, "WTACCOUNTTYPE", "sbaccount");
			TStream.WriteFieldUTF(buf, "ContactID",
					d.m_pDwRect[d.m_nSelIndex + 1][contractIndex]);

		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return buf.toByteArray();
	}
	
	/**交易发送*/
	private byte[] SetETF_StockBuy(Req req) throws Exception {
		TStream buf = TStream.GetPacketStream();
		try {
			req.addFunction(buf);
			// Every order field comes from the selected row; each column index must be set
			// beforehand, since any index left at -1 aborts the packet at that field.
			TStream.WriteFieldUTF(buf,"WTAccount",d.m_pDwRect[d.m_nSelIndex + 1][accountIndex]);
			TStream.WriteFieldUTF(buf,"WTAccountType",d.m_pDwRect[d.m_nSelIndex + 1][accountTypeIndex]);
			TStream.WriteFieldUTF(buf,"FundCode",d.m_pDwRect[d.m_nSelIndex + 1][fundCodeIndex]);
			TStream.WriteFieldUTF(buf,"StockCode",d.m_pDwRect[d.m_nSelIndex + 1][stockIndex]);
			TStream.WriteFieldUTF(buf,"Price",d.m_pDwRect[d.m_nSelIndex + 1][priceIndex]);
			TStream.WriteFieldUTF(buf,"Volume",d.m_pDwRect[d.m_nSelIndex + 1][AmountIndex]);
			// Direction is always "S" for this request, whatever the selected row holds.
			TStream.WriteFieldUTF(buf,"Direction","S");
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return buf.toByteArray();
	}

	/**
	 * 银证转帐（资金归集）
	 */
	private byte[] setMoneyCollection(Req req) throws Exception {
		TStream buf = TStream.GetPacketStream();
		try {
			req.addFunction(buf);
			// Row 1, the first row after row 0, is used no matter what is selected.
			String OUTFUNDACCOUNT = d.m_pDwRect[1][accountIndex];
			String MONEYTYPE = d.m_pDwRect[1][currencycodeIndex];
			if (Rc.m_bProtocol2013) {
				TStream.WriteFieldUTF(buf, "OUTFUNDACCOUNT",OUTFUNDACCOUNT);
				TStream.WriteFieldUTF(buf, "MONEYTYPE", MONEYTYPE);
				TStream.WriteFieldUTF(buf, "CASHCHECK", "");
			} else {
				// With account "X" and currency "0" this produces
				// "\r\nOUTFUNDACCOUNT=X\r\nMONEYTYPE=0\r\nCASHCHECK=\r\n".
				String hsstring = "\r\n" + "OUTFUNDACCOUNT="
						+ OUTFUNDACCOUNT + "\r\nMONEYTYPE=" + MONEYTYPE
						+ "\r\nCASHCHECK=" + "\r\n";
				TStream.WriteFieldUTF(buf, "HsString", hsstring);
			}

		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return buf.toByteArray();
	}
	//查询可用资金
	private byte[] setSearchAvailableMoney(Req req) throws Exception{
		TStream buf = TStream.GetPacketStream();
		try {
			req.addFunction(buf);
			TStream.WriteFieldUTF(buf, "StartPos", "0");
			TStream.WriteFieldUTF(buf, "MaxCount","100");
			// Under the 2013 protocol a single field with an empty name and empty value is written
			// in place of the HsString block.
			if(Rc.m_bProtocol2013){
				TStream.WriteFieldUTF(buf, "","");
			}else{
				// Under the older protocol FUNDACCOUNT, MONEYTYPE and Direction are all sent as
				// keys with empty values.
				String hsstring = "\r\n" + "FUNDACCOUNT=" + "\r\nMONEYTYPE=" + "\r\nDirection=" + "\r\n";
				TStream.WriteFieldUTF(buf, "HsString", hsstring);
			}
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return buf.toByteArray();
	}
}
