package com.galnonia.ssnews.android.simple.ui;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import com.galnonia.ssnews.android.simple.app.PadViewGroup;
import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.PageMenuItem;
import com.galnonia.ssnews.android.simple.base.TableBase;

public class TableTradeCanvas extends TableBase {
	public String m_sStockCode = "";// 股票代码
	public String m_sStockName = "";

	public int accountIndex = -1;
	public int contractIndex = -1; // 合同号
	public int cancelIndex = -1;// 可撤标记
	public int mainaccountIndex = -1;// 主帐号
	public int banknameIndex = -1;
	public int currencycodeIndex = -1;// 币种代码
	public int fenhongtypeIndex = -1;// 分红方式代码
	public int moneytypeIndex = -1;// 资金类别
	public int PasswordIdentifyIndex = -1;// 密码标识

	public int DateIndex = -1;
	public int AmountIndex = -1;
	public String paramstr1 = "";

	public int accountTypeIndex = -1;// 基金账户类别
	public int fundCodeIndex = -1;
	public int fundNameIndex = -1;
	public int m_iFundGS = -1;// 基金公司代码
	public int priceIndex = -1;

	public int m_interPriceIndex = -1;
	public int m_DaysIndex = -1;

	public int SendSnIndex = -1; // 发送序号
	public int SnoIndex = -1;// 申请序号

	public int m_sProductType = -1;// 产品类别

	public int KkzqIndex = -1;// 扣款周期

	public int KkDateIndex = -1;// 扣款日期
	public int StartDateIndex = -1;// 开始日期
	public int EndDateIndex = -1;// 结束日期
	public int TzytIndex = -1;// 投资起点
	public int TzjeIndex = -1;// 投资金额

	public int jjkyindex = -1;// 基金可用
	boolean m_bKeDingTou = false;

	public TableTradeCanvas(Activity activity, View view, int nPageType,
			CRect pRect) {
		super(activity, view, nPageType, pRect);
		this.setTitle();
		switch (nPageType) {
		case 3004:
			m_sStockCode = Pub.GetParam("PARAM_STOCKCODE", true);
			paramstr1 = Pub.GetParam("PARAM_SANBAN_TYPE", true);
			// "all" means no filter and is stored as an empty string.
			if (paramstr1.equals("all")) {
				paramstr1 = "";
			}
			break;
		}
	}

	@Override
	public void SetReqErrorMsg(String sMsg, int nTag, Req req) {
		// Any pending wait display is closed before the error is shown.
		if (m_bHaveSending) // 如果有发送则关闭等待
			sendData(false, true, 100);

		if (!Pub.IsStringEmpty(sMsg)) {
			// A negative errorNo shows a plain message dialog; otherwise the page's own error
			// display is used.
			if (req.errorNo < 0)
				startDialog(941, "", sMsg, 3);
			else {
				showErrorMessage(sMsg, nTag);
			}
		}
	}

	@Override
	public void DealDialogAction(int nTag, int nKey) {
		// 仅提示的对话框和非确认键不处理
		if (nTag == 941 || nKey != KeyEvent.KEYCODE_DPAD_CENTER)
			return;

		switch (nTag) {
		// Pages 622, 623, 2613 and 2614 do not refresh after dialog 937.
		case 937:// 刷新列表
			switch (pageData.m_nPageType) {
			case 622:
			case 623:
			case 2613:
			case 2614:
				break;
			default:
				CreateRefreshReq();
				break;
			}
			break;
		case 2105:
		case 2108:
		case 2624:
		case 2625:
		case 2654:
		case 3001:
		case 3002:
		case 3502:
		case 3503:
		case 3509:
		case 3510:
		case 3511:
		case 3512:
		case 3521:
		case 3522:
		case 3523:
		case 4007:
		case 4010:
		case 4028:
		case 4254:
		case 4375:
			GoToOrderCancel();
			break;
		case 2139:
			GoToDoCollection();
			break;
		case 2519:
		case 4156:
		case 4358:
			GoToDoCollection();
			break;
		case 2606:
			GoToDingTouXiaoHu();
			break;
		default:
			break;
		}
	}

	private void CreateRefreshReq() {
		// The data is marked not prepared before any request, even for page types that send none.
		m_bDataPrepared = false;
		switch (pageData.m_nPageType) {
		case 2105:
		case 2108:
		case 2519:
		case 2624:
		case 2625:
		case 2654:
		case 3001:
		case 3002:
		case 3502:
		case 3503:
		case 3509:
		case 3510:
		case 3511:
		case 3512:
		case 4156:
		case 4358:
		case 4375:
			createReq(false);
			break;
		default:
			break;
		}
	}

	@Override
	public void keyPressedStockSoft1(int nKeyCode) {
		// A key press is ignored when nothing valid is selected in the table.
		if (pageData.m_pDwRect == null || pageData.m_nSelIndex < 0
				|| pageData.m_nSelIndex >= pageData.m_pDwRect.length)
			return;
		onButtonTradeSoft1();
	}

	public void keyPressedStockFire(int nKeyCode) {
		onButtonTradeSoft1();
	}

	@Override
	public void keyPressedStockSoft2(int nKeyCode) {
		BackPage();
	}

	private void setCodeName(int iCode, int iName) {
		// A column index counts only if it is below the header length minus one, so the last
		// column is never used as a code.
		if (iCode >= pageData.m_pDwRect[0].length - 1 || iCode < 0) {
			return;
		}

		// Row 0 of m_pDwRect is the header row, so the selected data row is m_nSelIndex + 1.
		String sCode = pageData.m_pDwRect[pageData.m_nSelIndex + 1][iCode];
		String sName = "";

		if (iName >= 0 && iName < pageData.m_pDwRect[0].length - 1) {
			sName = pageData.m_pDwRect[pageData.m_nSelIndex + 1][iName];
		}

		if (Pub.IsStringEmpty(sCode) && Pub.IsStringEmpty(sName)) { // 均为空
		} else if (Pub.IsStringEmpty(sCode) && !Pub.IsStringEmpty(sName)) { // 代码为空
		} else if (!Pub.IsStringEmpty(sCode) && Pub.IsStringEmpty(sName)) { // 名称为空
		} else { // 均不为空
		}

		// A new code with no name clears the old name, so the previous row's name is not kept
		// beside the new code.
		if (!Pub.IsStringEmpty(sCode)) {
			m_sStockCode = sCode.trim();
			if (Pub.IsStringEmpty(sName)) {
				m_sStockName = "";
			}
		}

		if (!Pub.IsStringEmpty(sName)) {
			m_sStockName = sName.trim();
		}
	}

	@Override
	public boolean GetStockFormGrid() {
		// This returns true on every path, including an empty table or an out-of-range selection,
		// where it reads nothing.
		if (pageData.m_pDwRect == null || pageData.m_pDwRect.length <= 1
				|| pageData.m_nSelIndex >= pageData.m_pDwRect.length - 1)
			return true;
		if (pageData.m_nPageType == 4127
				|| pageData.m_nPageType == 2534
				|| pageData.m_nPageType == 2535
				|| pageData.m_nPageType == 4125) {
			setCodeName(fundCodeIndex, fundNameIndex);
		} else {
			setCodeName(stockIndex, stocknameIndex);
		}

		return true;
	}

	public void DoKeyPressedMenuSoft1(PageMenuItem findMenu,
			PageMenuItem curMenu) {

		if (findMenu.m_Actiontype == 2) {
			switch (findMenu.m_nPageType) {
			case 2104:// 卖出委托下单
				onButtonTrade_Sell(findMenu.m_nPageType);
				break;
			case 4042:
			case 2115:
				onButtonStockDetail();
				break;
			case 2105:
				onButtonOrderCancel();
				break;
			case 1100:// 上页
				// The page step is GetBodyLineCount() - 1 rows. With 11 body lines and a start of
				// 20, the new start is 10. The selection moves to the last row of the earlier
				// page.
				if (pageData.m_nSortStartPos - (GetBodyLineCount() - 1) >= 0) {
					pageData.m_nSelIndex = GetBodyLineCount() - 1 - 1;
					pageData.m_nSortStartPos -= GetBodyLineCount() - 1;
					createReq(false);
				}
				break;
			case 1101:// 下页，已到最后一页时显示详情
				// Going forward moves the start by the same step and selects the first row. When
				// no further page is left, the detail page opens instead.
				if (pageData.m_nSortStartPos + (GetBodyLineCount() - 1) < pageData.m_nMaxCount) {
					pageData.m_nSelIndex = 0;
					pageData.m_nSortStartPos += GetBodyLineCount() - 1;
					createReq(false);
				} else {
					onButtonStockDetail();
				}
				break;
			case 2519:
			case 4156:
			case 4358:
				onButtonFundOrderCancel();
				break;
			case 2502:// 基金申购
				onButtonFundShenGou();
				break;
			case 2503:// 基金赎回
				onButtonFundShuHui();
				break;
			case 4375:
				onButtonYuYueQuKuanCancel();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 个股详情
	 */
	public void onButtonStockDetail() {
		if (pageData.m_pDwRect == null || pageData.m_pDwRect.length <= 1
				|| pageData.m_pDwRect[0].length <= 1) {
			startDialog(941, "", "无可显示的记录!", 3);
			return;
		}
		String temp = "";
		// Every cell, header included, is joined with "|", and each row ends in "\r\n". The detail
		// page gets the whole table, not just the selected row.
		for (int i = 0; i < pageData.m_pDwRect.length; i++) {
			for (int j = 0; j < pageData.m_pDwRect[i].length; j++) {
				temp += pageData.m_pDwRect[i][j];
				temp += "|";
			}
			temp += "\r\n";
		}
		// Fields are joined by "|" in this order: answer count, page type, selection, title, stock
		// column, contract column, then two empty fields.
		String param = pageData.m_nAnsCount + "|" + pageData.m_nPageType + "|"
				+ pageData.m_nSelIndex + "|" + pageData.m_sTitle + "|"
				+ this.stockIndex + "|" + contractIndex + "||";
		Pub.SetParam("PARAM_STOCKDETAIL_ACTION", param);// 点击后来源action
		Pub.SetParam("PARAM_STOCKDETAIL_CONTENT", temp);// 点击后来源content
		int targetId = 2115;
		// Pages that need the margin-trading login open detail page 4042; all others open 2115.
		if (Rc.getActionWithRZRQLogin(pageData.m_nPageType)) {
			targetId = 4042;
		}
		ChangePage(targetId, true);
	}

	/**
	 * 买入/卖出委托下单
	 */
	public void onButtonTrade_Sell(int nPageId) {
		// 在表格中取得股票代码
		GetStockFormGrid();
		Pub.SetParam("PARAM_STOCKCODE", m_sStockCode);
		ChangePage(nPageId, true);
	}

	/**
	 * 基金分红方式查询
	 */
	public void onButtonFenHongSearch() {
		// 在表格中取得基金代码
		GetStockFormGrid();
		String sFundName = "";
		String sInfoString = "";
		if (pageData.m_pDwRect == null || pageData.m_pDwRect.length <= 1
				|| pageData.m_pDwRect[0].length <= 1) {
			startDialog(941, "", "无可设置的基金!", 3);
			return;
		} else {
			// The fund name and dividend mode are read only when their columns lie within the
			// header width.
			if (this.stocknameIndex <= pageData.m_pDwRect[0].length - 1
					&& stocknameIndex >= 0)
				sFundName = pageData.m_pDwRect[pageData.m_nSelIndex + 1][stocknameIndex];
			if (this.fenhongtypeIndex <= pageData.m_pDwRect[0].length - 1
					&& fenhongtypeIndex >= 0)
				sInfoString = pageData.m_pDwRect[pageData.m_nSelIndex + 1][fenhongtypeIndex];
			// A row without a fund name can't be set, so no parameters are stored.
			if (Pub.IsStringEmpty(sFundName)) {
				startDialog(941, "", "无可设置的基金!", 3);
				return;
			}
		}
		Pub.SetParam("PARAM_STOCKCODE", m_sStockCode);
		Pub.SetParam("PARAM_ACCOUNT_COMPANY", sFundName);
		Pub.SetParam("PARAM_INFOSTRING", sInfoString);
		Pub.SetParam("PARAM_ACCOUNT_DEPART", JJGSDMIndex + "");

		// Only the phone layout moves to the settings page; the tablet caller updates its own
		// panel.
		if (Rc.cfg.IsPhone) { // 手机版跳转到设置页
			ChangePage(2516, true);
		}
	}

	/**
	 * 融资融券委托查询
	 */
	public void onButtonRZRQWeiTuoSearch() {
		GetStockFormGrid();
		ChangePage(4007, true);
	}

	/**
	 * 表格选中行的确认操作，按页面类型分派
	 */
	public void onButtonTradeSoft1() {
		switch (pageData.m_nPageType) {
		case 2105:
		case 2108:
		case 3001:
		case 3002:
		case 2624:
		case 2625:
		case 2654:
		case 4007:
		case 4010:
		case 4028:
		case 4155:
		case 4156:
		case 4160:
			// On phones, most list pages open the row detail. On tablets they act on the row in
			// place.
			if (Rc.cfg.IsPhone) {
				onButtonStockDetail();
			} else {
				onButtonOrderCancel();
			}
			break;
		case 4159:
		case 2107:
			if (Rc.cfg.IsPhone) {
				onButtonStockDetail();
			} else {
				Pub.SetParam("PARAM_STOCKCODE", m_sStockCode);
				((PadViewGroup) record.getViewGroup(this.m_pView))
						.SetTradeStock(m_sStockCode);
			}
			break;
		case 2139:
			if (Rc.cfg.IsPhone) {
				onButtonStockDetail();
			} else {
				onButtonMultCollection();
			}
			break;
		case 2142:
			if (Rc.cfg.IsPhone) {
				onButtonStockDetail();
			} else {
				GoToDoCollection();
			}
			break;
		case 2146:
			if (Rc.cfg.IsPhone) {
				onButtonStockDetail();
			}
			break;
		case 2519:
		case 4358:
		case 2522:
		case 4124:
		case 4126:
		case 4362:
			if (Rc.cfg.IsPhone) {
				onButtonStockDetail();
			} else {
				onButtonOrderCancel();
			}
			break;
		case 4127:
		case 4125:
			if (Rc.cfg.IsPhone) {
				onButtonStockDetail();
			} else {
				GetStockFormGrid();
				Pub.SetParam("PARAM_STOCKCODE", m_sStockCode);
				((PadViewGroup) record.getViewGroup(this.m_pView))
						.SetTradeLiCaiFundStock(m_sStockCode, pageData.m_nPageType);
			}

			break;
		case 2526:
		case 4161:
			if (Rc.cfg.IsPhone) {
				onButtonStockDetail();
			} else {
				onButtonFund_KaiHuAffirm();
			}
			break;
		case 2533:
		case 2534:
		case 2535:
			if (Rc.cfg.IsPhone) {
				onButtonStockDetail();
			} else {
				Pub.SetParam("PARAM_STOCKCODE", m_sStockCode);
				((PadViewGroup) record.getViewGroup(this.m_pView))
						.SetTradeFundStock(m_sStockCode);
			}
			break;
		case 2524: // 基金转换
			if (Rc.cfg.IsPhone) {
				onButtonStockDetail();
			} else {
				onButtonFundZhuanHuan();
				((PadViewGroup) record.getViewGroup(this.m_pView))
						.SetTradeFundStock(m_sStockCode);
			}

			break;
		case 4361:
			if (Rc.cfg.IsPhone) {
				onButtonStockDetail();
			} else {
				Pub.SetParam("PARAM_STOCKCODE", m_sStockCode);
				((PadViewGroup) record.getViewGroup(this.m_pView))
						.SetTradeJiHeFundStock(m_sStockCode);
			}
			break;
		case 2515: // 查询基金分红方式
			if (Rc.cfg.IsPhone) {
				onButtonStockDetail();
			} else {
				onButtonFenHongSearch();
				((PadViewGroup) record.getViewGroup(this.m_pView))
						.SetTradeFundStock(m_sStockCode);
			}
			break;
		case 2603:
		case 2602:
			if (Rc.cfg.IsPhone) {
				onButtonStockDetail();
			} else {
				onButtonFundDingTouKaiHuConfirm();
			}
			break;
		// The buy-back pages 3502 to 3512 act the same on phone and tablet.
		case 3502:
			onBJHGButtonGouHui();
			break;
		case 3503:
		case 3509:
			onBJHGButtonOrderCancel();
			break;
		case 3510:
		case 3511:
		case 3512:
			onBJHGButtonStop();
			break;
		case 3508:
		{
			Pub.SetParam("PARAM_BJHGSTOCKCODE", m_sStockCode);
			((PadViewGroup) record.getViewGroup(this.m_pView))
					.SetTradeBJHGStock();
		}
			break;
		case 4009:
		case 4014:
			if (Rc.cfg.IsPhone) {
				onButtonStockDetail();
			} else {
				Pub.SetParam("PARAM_STOCKCODE", m_sStockCode);
				((PadViewGroup) record.getViewGroup(this.m_pView))
						.SetRZRQDwRect(pageData.m_pDwRect, pageData.m_nSelIndex + 1, AmountIndex);
				((PadViewGroup) record.getViewGroup(this.m_pView))
						.SetRZRQStock(m_sStockCode);
			}
			break;
		case 4051:
		case 4052:
			if (Rc.cfg.IsPhone) {
				onButtonStockDetail();
			} else {
				Pub.SetParam("PARAM_STOCKCODE", m_sStockCode);
				((PadViewGroup) record.getViewGroup(this.m_pView))
						.SetRZRQStock(m_sStockCode);
			}
			break;
		case 2607:
			if (Rc.cfg.IsPhone) {
				onButtonStockDetail();
			} else {
				// When the view tagged 2605 is present, the row is edited; otherwise it goes to
				// the closing step.
				if (((PadViewGroup) record.getViewGroup(this.m_pView))
						.getViewByTag(2605) != null) { // 定投修改
					onButtonFundDingTouModify();
				} else {
					onButtonFundDingTouXiaoHu();
				}
			}
			break;
		case 2613:
		case 2614:
			break;
		case 4375:
			if (Rc.cfg.IsPhone) {
				onButtonStockDetail();
			} else {
				onButtonYuYueQuKuanCancel();
			}
			break;
		default:
			onButtonStockDetail();
			break;
		}
	}

	/**
	 * 理财产品预约取款，撤单
	 */
	public void onButtonYuYueQuKuanCancel() {
		if (pageData.m_pDwRect != null && pageData.m_pDwRect.length >= 1) {
			// Both the date and serial-number columns must lie within the selected row before the
			// confirm dialog is built.
			if (DateIndex >= 0 && DateIndex < pageData.m_pDwRect[pageData.m_nSelIndex + 1].length //
					&& contractIndex >= 0 && contractIndex < pageData.m_pDwRect[pageData.m_nSelIndex + 1].length) {
				String strMsgStr = String.format("流水号:%s\r\n发生日期:%s\r\n\r\n确认取消预约取款?", //
						pageData.m_pDwRect[pageData.m_nSelIndex + 1][contractIndex], // 流水号
						pageData.m_pDwRect[pageData.m_nSelIndex + 1][DateIndex]); // 发生日期
				// Confirming dialog 4375 calls GoToOrderCancel through DealDialogAction.
				startDialog(4375, "确认信息", strMsgStr, 0);
			}
		}
	}

	/**
	 * 委托查询----撤单
	 */
	public void onButtonOrderCancel() {
		
		if (cancelIndex < 0) {
			cancelIndex = record.GetIntValueByName(pageData.m_sIndexString,
					"drawindex", cancelIndex);
		}

		// A table of header plus one row with a single column counts as having no orders. So does
		// an empty selection (-1).
		if ((pageData.m_pDwRect != null && pageData.m_pDwRect.length == 2 && pageData.m_pDwRect[0].length == 1)
				|| pageData.m_nSelIndex == -1) {
			startDialog(941, "", "没有可撤委托!", 3);
			return;
		}

		// The order can't be cancelled if the cancel column holds "不可撤", "否" or "0". When no
		// cancel column is known, this check is skipped.
		if (cancelIndex >= 0)
			if (pageData.m_pDwRect[pageData.m_nSelIndex + 1][cancelIndex]
							.equals("不可撤")
							|| pageData.m_pDwRect[pageData.m_nSelIndex + 1][cancelIndex]
									.equals("否") || pageData.m_pDwRect[pageData.m_nSelIndex + 1][cancelIndex]
							.equals("0")) {
				startDialog(941, "", "该委托不可撤!", 1);
				return;
			}

		String sTip = "";
		// The column positions come from m_sCheDanString. If it does not name them, they fall back
		// to 0 to 3 for name, price, direction and amount.
		int iStockNameIndex = record.GetIntValueByName(
				pageData.m_sCheDanString, "stocknameindex", 0);
		int iPriceIndex = record.GetIntValueByName(pageData.m_sCheDanString,
				"priceindex", 1);
		int iBuyDirectionIndex = record.GetIntValueByName(
				pageData.m_sCheDanString, "buydirectionindex", 2);
		int iAmountIndex = record.GetIntValueByName(pageData.m_sCheDanString,
				"amountindex", 3);

		if (accountIndex < 0) {
			accountIndex = record.GetIntValueByName(pageData.m_sIndexString,
					"accountindex", this.accountIndex);
		}

		if (contractIndex < 0) {
			// The key is looked up as "contactindex", spelled as the index string gives it.
			contractIndex = record.GetIntValueByName(pageData.m_sIndexString,
					"contactindex", this.contractIndex);
		}

		// Any failure while reading the cells, such as a column past the row's end, shows a
		// parameter-error dialog and sends nothing.
		try {
			if (accountIndex >= 0)
				sTip = "撤单确认信息\r\n" + "帐号:"
						+ pageData.m_pDwRect[pageData.m_nSelIndex + 1][accountIndex] + "\r\n";
			if (stockIndex >= 0)
				sTip += "股票代码:" + pageData.m_pDwRect[pageData.m_nSelIndex + 1][stockIndex]
						+ "\r\n";
			if (iStockNameIndex >= 0)
				sTip += "股票名称:"
						+ pageData.m_pDwRect[pageData.m_nSelIndex + 1][iStockNameIndex] + "\r\n";
			if (iBuyDirectionIndex >= 0)
				sTip += "方向:"
						+ pageData.m_pDwRect[pageData.m_nSelIndex + 1][iBuyDirectionIndex] + "\r\n";
			if (iPriceIndex >= 0)
				sTip += "价格:" + pageData.m_pDwRect[pageData.m_nSelIndex + 1][iPriceIndex]
						+ "\r\n";
			if (iAmountIndex >= 0)
				sTip += "数量:" + pageData.m_pDwRect[pageData.m_nSelIndex + 1][iAmountIndex]
						+ "\r\n";
			sTip += "是否同意发出该笔委托?\r\n";
		} catch (Exception e) {
			startDialog(941, "", "撤单参数错误!", 1);
			return;
		}
		// The cancel is only sent after the user confirms dialog 2105, which DealDialogAction
		// routes to GoToOrderCancel.
		startDialog(2105, "撤单确认信息", sTip, 0);
	}
}
