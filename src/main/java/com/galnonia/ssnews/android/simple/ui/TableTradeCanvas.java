/*
 * Lists trade, fund, repurchase and margin query results in a table and drives cancel, collection,
 * redemption and fund-plan actions on the selected row. createReq maps the page type to a Req
 * action code, setData writes that action's request packet, and getData routes the response by
 * action code to a parser that fills the m_pDwRect grid and records column positions in this
 * object's index fields, often mirrored into m_sIndexString so initSubData can restore them. An
 * action runs in two passes: a handler builds a confirm dialog whose tag DealDialogAction
 * receives, then a GoTo method sets m_bDataPrepared and calls createReq again, so createReq and
 * setData choose the executing action instead of the query. m_bHaveSending makes createReq return
 * while a request is outstanding, and initSubData clears it.
 */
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
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import com.galnonia.ssnews.android.simple.base.Button;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;

/**
 * Table screen for trade actions. Row 0 of d.m_pDwRect holds column titles and data rows start at
 * 1, so the selected row is always read as m_nSelIndex+1.
 */
// Builds request packets for trading, fund and margin queries and entrusts.
/**
 * Result-table view for trade queries: getData routes each response by action code to a parser
 * that records column indexes into the parsed grid, and the set* builders write request packets
 * that read those indexes back from the selected row.
 */
// Trade-table request builders, the index readers that map server response columns
// to positions, and the margin (RZRQ) balance and entrust helpers.
public class TableTradeCanvas extends TableBase {
	/**
	 * Filled from the selected row by setCodeName, or from PARAM_STOCKCODE for page 3004, and
	 * handed to other screens through PARAM_STOCKCODE or the pad view group; setSanBanQuery also
	 * sends it as StockCode.
	 */
	public String m_sStockCode = "";// 股票代码
	public String m_sStockName = "";

	/**
	 * Column positions into grid rows, all -1 until a response parser or initSubData sets them.
	 * Action handlers mostly test them for >= 0 before use, while packet builders index with them
	 * directly inside a try, so an unset one ends in a logged exception and a shorter packet.
	 */
	public int accountIndex = -1;
	public int contractIndex = -1; // 合同号
	/**
	 * Cells in this column arrive as "0" or "1" and are rewritten to text after parsing; the
	 * cancel handlers refuse a row whose cell reads 不可撤, 否 or 0.
	 */
	public int cancelIndex = -1;// 可撤标记
	public int mainaccountIndex = -1;// 主帐号
	public int banknameIndex = -1;
	public int currencycodeIndex = -1;// 币种代码
	public int fenhongtypeIndex = -1;// 分红方式代码
	public int moneytypeIndex = -1;// 资金类别
	public int PasswordIdentifyIndex = -1;// 密码标识

	public int DateIndex = -1;
	public int AmountIndex = -1;
	/**
	 * For page 3004 it holds PARAM_SANBAN_TYPE and is sent as YXMMLB; for pages 2525, 2526, 2530
	 * and 4161 createReq loads PARAM_JIJIN_CHAXUNDAIMA into it and setDataQuery sends it as
	 * FUNDCODE.
	 */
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

	/**
	 * Holds the int column position read from producttypeindex by getFundYiDingTouSearch;
	 * setFundDingTouXiaoHu sends that cell as ProductType.
	 */
	public int m_sProductType = -1;// 产品类别

	public int KkzqIndex = -1;// 扣款周期

	public int KkDateIndex = -1;// 扣款日期
	public int StartDateIndex = -1;// 开始日期
	public int EndDateIndex = -1;// 结束日期
	public int TzytIndex = -1;// 投资起点
	public int TzjeIndex = -1;// 投资金额

	/**
	 * Set once by getQueryEntrust on fund pages; onButtonFundZhuanHuan and onButtonFundShuHui
	 * declare a local of the same name read from m_sIndexString, so they do not use this field.
	 */
	public int jjkyindex = -1;// 基金可用
	/**
	 * Set to true when the page 2603 query is sent.
	 */
	boolean m_bKeDingTou = false;

	public TableTradeCanvas(Activity activity, View view, int nPageType,
			CRect pRect) {
		// The base constructor runs first, so setTitle can read pageData and the page type it
		// stored.
		super(activity, view, nPageType, pRect);
		this.setTitle();
		// Only page 3004 preloads request parameters here; the value "all" for the type becomes an
		// empty string so the request carries no type filter.
		switch (nPageType) {
		case 3004:
			m_sStockCode = Pub.GetParam("PARAM_STOCKCODE", true);
			paramstr1 = Pub.GetParam("PARAM_SANBAN_TYPE", true);
			if (paramstr1.equals("all")) {
				paramstr1 = "";
			}
			break;
		}
	}

	@Override
	public void SetReqErrorMsg(String sMsg, int nTag, Req req) {
		// A pending request means a wait display is up, and it is dismissed before any message
		// appears.
		if (m_bHaveSending) // 如果有发送则关闭等待
			sendData(false, true, 100);

		if (!Pub.IsStringEmpty(sMsg)) {
			// A negative errorNo is shown as a plain tip dialog with tag 941, which
			// DealDialogAction ignores; other errors go to showErrorMessage with the caller's tag.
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

		// Only a confirm press on a real confirmation reaches here, because tip dialogs and other
		// keys returned above.
		switch (nTag) {
		// Tag 937 comes from getDoPageEntrust and the combo-fund parsers after a server reply;
		// confirming reloads the list, except on the combo pages 622, 623, 2613 and 2614, where
		// the list is left as it is.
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
		// These tags come from the cancel, withdraw and early-repurchase confirmations;
		// GoToOrderCancel marks the data as prepared so the resend is the executing action, for
		// example page 2105 sends action 120 instead of 152.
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
		// Tag 2139 is the fund collection confirmation from onButtonMultCollection; both
		// collection and fund cancel resend through the same prepared-flag path.
		case 2139:
			GoToDoCollection();
			break;
		case 2519:
		case 4156:
		case 4358:
			GoToDoCollection();
			break;
		// Tag 2606 comes from onButtonFundDingTouXiaoHu, and its resend on page 2607 becomes
		// action 552.
		case 2606:
			GoToDingTouXiaoHu();
			break;
		default:
			break;
		}
	}

	/**
	 * Clearing the flag first makes createReq pick the query action again, for example page 2105
	 * goes back to 152; pages not listed are not refreshed, and createReq still returns if a
	 * request is pending.
	 */
	private void CreateRefreshReq() {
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
		case 4007:
		case 4010:
			createReq(false);
			break;
		default:
			break;
		}
	}

	@Override
	public void keyPressedStockSoft1(int nKeyCode) {
		// The key is ignored when there is no grid or no selection, so the dispatcher below always
		// has a selected row index.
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

	/**
	 * Copies the code and name from the selected data row into m_sStockCode and m_sStockName. An
	 * index at or past the last column position is rejected, so the final column is never used as
	 * a code.
	 */
	private void setCodeName(int iCode, int iName) {
		if (iCode >= pageData.m_pDwRect[0].length - 1 || iCode < 0) {
			return;
		}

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

		// A new code with no name clears the old name, so a name from another row never stays
		// paired with this code.
		if (!Pub.IsStringEmpty(sCode)) {
			m_sStockCode = sCode.trim();
			if (Pub.IsStringEmpty(sName)) {
				m_sStockName = "";
			}
		}

		// A name is applied even when the code was empty, in which case the previous code is kept.
		if (!Pub.IsStringEmpty(sName)) {
			m_sStockName = sName.trim();
		}
	}

	@Override
	public boolean GetStockFormGrid() {
		// Returns true in every case; with no data rows, or a selection past the last data row,
		// the current code and name are left unchanged.
		if (pageData.m_pDwRect == null || pageData.m_pDwRect.length <= 1
				|| pageData.m_nSelIndex >= pageData.m_pDwRect.length - 1)
			return true;
		// Fund list pages keep fund columns in fundCodeIndex and fundNameIndex, while other pages
		// use the inherited stock columns.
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

		// Only menu items of action type 2 are handled; other types fall through with no effect.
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
				// One page holds GetBodyLineCount()-1 rows, the header taking one line. With 11
				// body lines and start 20, start becomes 10 and the selection moves to the last
				// row, 9; with start 5 the subtraction goes negative and nothing happens.
				if (pageData.m_nSortStartPos - (GetBodyLineCount() - 1) >= 0) {
					pageData.m_nSelIndex = GetBodyLineCount() - 1 - 1;
					pageData.m_nSortStartPos -= GetBodyLineCount() - 1;
					createReq(false);
				}
				break;
			case 1101:// 下页，已到最后一页时显示详情
				// With 11 body lines, start 20 and 35 records, 30 < 35 so start becomes 30 and the
				// first row is selected; at start 30, 40 is not below 35, so the detail screen
				// opens instead.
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
		// Needs at least one data row and more than one column, because a one-column grid only
		// carries a message row.
		if (pageData.m_pDwRect == null || pageData.m_pDwRect.length <= 1
				|| pageData.m_pDwRect[0].length <= 1) {
			startDialog(941, "", "无可显示的记录!", 3);
			return;
		}
		String temp = "";
		// The whole grid, header included, is flattened with "|" after every cell and CRLF after
		// every row; a 2x2 grid of A, B, C, D becomes "A|B|\r\nC|D|\r\n".
		for (int i = 0; i < pageData.m_pDwRect.length; i++) {
			for (int j = 0; j < pageData.m_pDwRect[i].length; j++) {
				temp += pageData.m_pDwRect[i][j];
				temp += "|";
			}
			temp += "\r\n";
		}
		// The receiving screen gets answer count, page type, selection index, title, stock column
		// and contract column, separated by "|" and ending in "||".
		String param = pageData.m_nAnsCount + "|" + pageData.m_nPageType + "|"
				+ pageData.m_nSelIndex + "|" + pageData.m_sTitle + "|"
				+ this.stockIndex + "|" + contractIndex + "||";
		Pub.SetParam("PARAM_STOCKDETAIL_ACTION", param);// 点击后来源action
		Pub.SetParam("PARAM_STOCKDETAIL_CONTENT", temp);// 点击后来源content
		int targetId = 2115;
		// Pages that need a margin login open the margin detail screen 4042; all others open 2115.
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
		// If the grid had no valid selected row, the code last held in m_sStockCode is passed on
		// unchanged.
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
		// The company code, name and dividend setting of the selected fund are handed to the
		// settings screen through params.
		if (pageData.m_pDwRect == null || pageData.m_pDwRect.length <= 1
				|| pageData.m_pDwRect[0].length <= 1) {
			startDialog(941, "", "无可设置的基金!", 3);
			return;
		} else {
			// The test "<= length-1" is the same as "< length", so any column of the header row is
			// accepted.
			if (this.stocknameIndex <= pageData.m_pDwRect[0].length - 1
					&& stocknameIndex >= 0)
				sFundName = pageData.m_pDwRect[pageData.m_nSelIndex + 1][stocknameIndex];
			if (this.fenhongtypeIndex <= pageData.m_pDwRect[0].length - 1
					&& fenhongtypeIndex >= 0)
				sInfoString = pageData.m_pDwRect[pageData.m_nSelIndex + 1][fenhongtypeIndex];
			if (Pub.IsStringEmpty(sFundName)) {
				startDialog(941, "", "无可设置的基金!", 3);
				return;
			}
		}
		Pub.SetParam("PARAM_STOCKCODE", m_sStockCode);
		Pub.SetParam("PARAM_ACCOUNT_COMPANY", sFundName);
		Pub.SetParam("PARAM_INFOSTRING", sInfoString);
		// An empty company code is sent when JJGSDMIndex is unset or outside the header width.
		Pub.SetParam("PARAM_ACCOUNT_DEPART", (JJGSDMIndex >= 0 && JJGSDMIndex < pageData.m_pDwRect[0].length)
				? pageData.m_pDwRect[pageData.m_nSelIndex + 1][JJGSDMIndex] : "");

		// On the phone this navigates; on the pad the caller in onButtonTradeSoft1 hands the fund
		// code to the view group instead.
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
		// Fire or soft key one on a selected row; on the phone most page types show the row
		// detail, while the pad runs the page's own action or pushes the selection into a
		// neighbouring trade panel.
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
			if (Rc.cfg.IsPhone) {
				onButtonStockDetail();
			} else {
				onButtonOrderCancel();
			}
			break;
		case 4159:
		// The pad branch passes m_sStockCode as it stands, without reading the grid first.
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
				// Reads the fund code and name columns for these fund pages before the code goes
				// to the fund panel.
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
		// The repurchase pages 3502 to 3512 run their action on both phone and pad.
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
				// The panel receives the whole grid, the data row index (selection plus one) and
				// the amount column set by getRZRQ_InquireDealEXAction.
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
				// An open 2605 view decides between modifying and closing the selected plan.
				if (((PadViewGroup) record.getViewGroup(this.m_pView))
						.getViewByTag(2605) != null) { // 定投修改
					onButtonFundDingTouModify();
				} else {
					onButtonFundDingTouXiaoHu();
				}
			}
			break;
		// The combo pages 2613 and 2614 take no action on the selected row here.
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
		// Silent when there is no row or either column is missing, since the dialog needs both the
		// serial number and the date.
		if (pageData.m_pDwRect != null && pageData.m_nSelIndex >= 0 && pageData.m_nSelIndex + 1 < pageData.m_pDwRect.length) {
			if (DateIndex >= 0 && DateIndex < pageData.m_pDwRect[pageData.m_nSelIndex + 1].length //
					&& contractIndex >= 0 && contractIndex < pageData.m_pDwRect[pageData.m_nSelIndex + 1].length) {
				String strMsgStr = String.format("流水号:%s\r\n发生日期:%s\r\n\r\n确认取消预约取款?", //
						pageData.m_pDwRect[pageData.m_nSelIndex + 1][contractIndex], // 流水号
						pageData.m_pDwRect[pageData.m_nSelIndex + 1][DateIndex]); // 发生日期
				// Tag 4375 reaches GoToOrderCancel, so the resend uses action 537 and
				// SetXJLC_HT_CMBookingCashCancel sends the same two cells.
				startDialog(4375, "确认信息", strMsgStr, 0);
			}
		}
	}

	/**
	 * 委托查询----撤单
	 */
	public void onButtonOrderCancel() {
		
		// Recovers the cancel column from the saved index string when the field is unset, for
		// example after the screen is rebuilt.
		if (cancelIndex < 0) {
			cancelIndex = record.GetIntValueByName(pageData.m_sIndexString,
					"drawindex", cancelIndex);
		}

		// A grid of exactly two rows and one column is how an empty result is held, so it counts
		// as nothing to cancel.
		if ((pageData.m_pDwRect != null && pageData.m_pDwRect.length == 2 && pageData.m_pDwRect[0].length == 1)
				|| pageData.m_nSelIndex == -1) {
			startDialog(941, "", "没有可撤委托!", 3);
			return;
		}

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
		// The label columns come from m_sCheDanString written by getQueryEntrust or
		// getRZRQ_InquireEntrustAction; when a key is missing the defaults 0 to 3 are used.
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
			contractIndex = record.GetIntValueByName(pageData.m_sIndexString,
					"contactindex", this.contractIndex);
		}

		// Any bad index or missing grid throws inside this block and becomes the parameter-error
		// tip instead of a dialog with partial text.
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
		// Tag 2105 reaches GoToOrderCancel, which on page 2105 sends action 120 and
		// setDoQueryPageEntrust writes the selected row's account and contract.
		startDialog(2105, "撤单确认信息", sTip, 0);
	}

	//public String m_sStockCode="";          //当前股票代码
				
	//业务操作相关
	//public int accountIndex=-1;//客户帐号
	//public int contractIndex=-1;//合同编号
	//public int cancelIndex=-1;//允许撤单
	//public int banknameIndex=-1;//银行名称
	//public int DateIndex=-1;//日期
	//public int AmountIndex=-1;//数量
	//public int fundCodeIndex=-1;//基金代码
	//public int fundNameIndex=-1;//基金名称
	//public int priceIndex=-1;//价格
	//public int SendSnIndex=-1;//发单号
	//public int SnoIndex=-1;//合同号
	//public int StartDateIndex=-1;//起始日期
	//public int EndDateIndex=-1;//终止日期
	//public int TzytIndex=-1;//投资预算

	//撤单操作/////////////////////////////////////////////////////////////////////////
	public void onButtonTRADEETF_WTWITHDRAW(){
		// Withdraw for the ETF page 4254; a two-row, one-column grid means nothing to withdraw.
		if(d.m_pDwRect.length==2 && d.m_pDwRect[0].length==1){//无可撤委托
			startDialog(941, "", "没有可撤委托!", 3);
		}else{
			// Each comparison is guarded against a null cell, so a missing flag lets the withdraw
			// go on.
			if (cancelIndex>=0 && 
					((d.m_pDwRect[d.m_nSelIndex+1][cancelIndex]!=null && d.m_pDwRect[d.m_nSelIndex+1][cancelIndex].equals("不可撤"))
							||(d.m_pDwRect[d.m_nSelIndex+1][cancelIndex]!=null && d.m_pDwRect[d.m_nSelIndex+1][cancelIndex].equals("否"))
							||(d.m_pDwRect[d.m_nSelIndex+1][cancelIndex]!=null && d.m_pDwRect[d.m_nSelIndex+1][cancelIndex].equals("0")))
					){				
				startDialog(941, "", "该委托不可撤!", 1);
				return;
			}
			
			String tShowStr="";           
			try{
				// accountIndex is not tested, so an unset value throws and lands in the catch
				// below.
				tShowStr="撤单确认信息\r\n"+"帐号:"+d.m_pDwRect[d.m_nSelIndex+1][accountIndex]+"\r\n";
				if(fundCodeIndex>=0) tShowStr+="基金代码:"+d.m_pDwRect[d.m_nSelIndex+1][fundCodeIndex]+"\r\n";
				if(fundNameIndex>=0) tShowStr+="基金名称:"+d.m_pDwRect[d.m_nSelIndex+1][fundNameIndex]+"\r\n";
				if(priceIndex>=0) tShowStr+="价格:"+d.m_pDwRect[d.m_nSelIndex+1][priceIndex]+"\r\n";
				if(AmountIndex>=0) tShowStr+="数量:"+d.m_pDwRect[d.m_nSelIndex+1][AmountIndex]+"\r\n";
				tShowStr+="是否同意发出该笔委托?"+"\r\n";
			}catch(Exception ex){
				startDialog(941, "", "撤单参数错误!", 1);
				return;
			}			
			// Tag 2105 resends as action 521 on page 4254, and setData then writes SetETF_StockBuy
			// from the same row.
			startDialog(2105, "撤单确认信息", tShowStr, 0);
		}
	}                

	//弹出录入
	public void onYiJianButton(){
		// Asks for an amount with a decimal keypad and writes it into the selected row of the
		// combo grid, then rebuilds the list that the combo request sends.
		final EditText YiJianEditText=new EditText(Rc.m_pActivity);

		YiJianEditText.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
		AlertDialog.Builder YiJianAlertDialog=new AlertDialog.Builder(Rc.m_pActivity);
		YiJianAlertDialog.setTitle("请输入基金金额");
		YiJianAlertDialog.setIcon(android.R.drawable.ic_dialog_info);
		YiJianAlertDialog.setView(YiJianEditText);
		YiJianAlertDialog.setPositiveButton("确定", 
				new DialogInterface.OnClickListener(){ 
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String tempString="";
				// Nothing is written without at least one data row.
				if(d.m_pDwRect==null  || d.m_pDwRect.length<=1) return;
				switch (d.m_nPageType) {
				case 2613://一键主合申购
					// On 2613 the last column holds the amount typed by the user; on 2614 the
					// redeem column m_iShuHuiIndex comes from getFundPositionAction.
					d.m_pDwRect[d.m_nSelIndex+1][d.m_pDwRect[0].length-1]=YiJianEditText.getText()+"";
					break;
				case 2614://一键主合赎回
					d.m_pDwRect[d.m_nSelIndex+1][m_iShuHuiIndex]=YiJianEditText.getText()+"";
					break;
				}


				// Every data row is joined as "code,amount;", so two rows give for example
				// "000001,100;000002,50;"; setUseInformation sends this as CommBatchEntrustInfo
				// for actions 622 and 623.
				for(int i=1;i<d.m_pDwRect.length;i++){
					switch (d.m_nPageType) {
					case 2613://一键主合申购
						tempString+=d.m_pDwRect[i][m_iJJDMIndex]+","+
						d.m_pDwRect[i][d.m_pDwRect[0].length-1]+";";
						break;
					case 2614://一键主合赎回
						tempString+=d.m_pDwRect[i][m_iJJDMIndex]+","+
						d.m_pDwRect[i][m_iShuHuiIndex]+";";
						break;
					}
				}

				Pub.SetParam("PARAM_YIJIAN_ZHUHESHUJU", tempString);

				repaint();
			} 
		});

		YiJianAlertDialog.setNegativeButton("取消", null);
		//创建并显示对话框
		YiJianAlertDialog.show();
	}

	public void onBJHGButtonStop(){//终止报价回购
		// Returns without a dialog unless both the contract and date columns are known, because
		// SetBJHGWTWithDrawCom reads both.
		if(contractIndex<0 || DateIndex<0) return;           
		String tShowStr="您确定对所选证券进行终止处理吗？";
		// The tag is the page type, so DealDialogAction with 3510, 3511 or 3512 sends action 383
		// or 385 through GoToOrderCancel.
		startDialog(d.m_nPageType, "终止确认信息", tShowStr, 0);
	}

	public void onBJHGButtonGouHui(){//提前购回
		// Page 3502 resends as action 384, built by SetBJHGWTWithDrawCom with the contract and
		// begin date.
		if(contractIndex<0 || DateIndex<0) return;           
		String tShowStr="您确定对所选证券进行提前回购处理吗？";
		startDialog(d.m_nPageType, "购回确认信息", tShowStr, 0);
	}

	public void onBJHGButtonOrderCancel(){//撤单
		// Used by pages 3503 and 3509, which resend as action 383.
		if(d.m_pDwRect.length==2 && d.m_pDwRect[0].length==1){//无可撤委托
			startDialog(941, "", "没有可撤委托!", 3);
		}else{
			if (cancelIndex>=0 && (d.m_pDwRect[d.m_nSelIndex+1][cancelIndex].equals("不可撤")
					||d.m_pDwRect[d.m_nSelIndex+1][cancelIndex].equals("否")
					||d.m_pDwRect[d.m_nSelIndex+1][cancelIndex].equals("0"))
					){				
				startDialog(941, "", "该委托不可撤!", 1);
				return;
			}
			
			String tShowStr="您确定对所选证券进行撤单处理吗？";
			startDialog(d.m_nPageType, "撤单确认信息", tShowStr, 0);
		}
	}
	
	public void GoToOrderCancel(){
		// Must be set before createReq, because both createReq and setData read it to choose the
		// executing action; setData clears it once it builds that packet.
		m_bDataPrepared=true;
		
		createReq(false);
	}
	
	public void GoToDingTouXiaoHu(){
		// On page 2607 the prepared flag makes createReq send action 552, built by
		// setFundDingTouXiaoHu.
		m_bDataPrepared=true;
		
		createReq(false);
	}

	public void onButtonFundOrderCancel(){//基金撤单
		// The grid counts as having records when it has more than two rows or more than one
		// column.
		if(d.m_pDwRect!=null && (d.m_pDwRect.length>2 || d.m_pDwRect[0].length>1)){
			if (cancelIndex>=0 && (d.m_pDwRect[d.m_nSelIndex+1][cancelIndex].equals("不可撤")
					||d.m_pDwRect[d.m_nSelIndex+1][cancelIndex].equals("否")
					||d.m_pDwRect[d.m_nSelIndex+1][cancelIndex].equals("0"))
					){
				startDialog(941, "", "该委托不可撤!", 1);
				return;
			}
		}else{//无可撤委托
			startDialog(941, "", "没有可撤委托!", 1);
			return;
		}

		String tShowStr="";
		try{
			tShowStr="撤单确认信息\r\n";
			// Labels are taken from the header row, so the dialog shows the server's own column
			// names.
			if(stocknameIndex>=0) tShowStr+=d.m_pDwRect[0][stocknameIndex]+":"+d.m_pDwRect[d.m_nSelIndex+1][stocknameIndex]+"\r\n";
			if(stockIndex>=0) tShowStr+=d.m_pDwRect[0][stockIndex]+":"+d.m_pDwRect[d.m_nSelIndex+1][stockIndex]+"\r\n";
			if(AmountIndex>=0) tShowStr+=d.m_pDwRect[0][AmountIndex]+":"+d.m_pDwRect[d.m_nSelIndex+1][AmountIndex]+"\r\n";
			tShowStr+="是否同意发出该笔委托?"+"\r\n";
		}catch(Exception ex){
			startDialog(941, "", "撤单参数错误!", 1);
			return;
		}
		// The dialog tag is fixed per page group, and DealDialogAction sends each through the
		// prepared resend; other page types get no dialog.
		if(d.m_nPageType==2519||d.m_nPageType==2522||d.m_nPageType==4126||d.m_nPageType==4124){
			startDialog(2519, "撤单确认信息", tShowStr, 0);
		}else if(d.m_nPageType==4156){
			startDialog(4156, "撤单确认信息", tShowStr, 0);
		}else if(d.m_nPageType==4358||d.m_nPageType==4362){
			startDialog(4358, "撤单确认信息", tShowStr, 0);
		}
	}

	public void onButtonMultCollection(){//资金归集
		// The bank-name column may be missing only when QuanShangID is 1900; any other missing
		// value stops with a tip.
		if(d.m_pDwRect==null || d.m_pDwRect.length<2 || accountIndex<0||(banknameIndex<0&&Rc.cfg.QuanShangID!=1900)) {
			startDialog(941, "", "资金归集参数错误!", 1); 
			return;
		}

		String tShowStr="资金归集确认信息\r\n";           
			// Reads the first data row rather than the selection, matching setMoneyCollection,
			// which also sends row 1.
			if(accountIndex>=0) tShowStr+=d.m_pDwRect[0][accountIndex]+":"+d.m_pDwRect[1][accountIndex]+"\r\n";
			if(banknameIndex>=0) tShowStr+=d.m_pDwRect[0][banknameIndex]+":"+d.m_pDwRect[1][banknameIndex]+"\r\n";
			tShowStr+="是否同意发出该笔资金归集委托?";			
		// Tag 2139 reaches GoToDoCollection, which sends action 343 on page 2139.
		startDialog(2139, "确认信息", tShowStr, 0);

	}
	
	//发包-资金归集
			public void GoToDoCollection()
			{
				// Same two steps as GoToOrderCancel: mark the data prepared, then resend so the
				// executing action goes out.
				m_bDataPrepared=true;
				
				createReq(false);
			}
			
			//发包-基金撤单
			public void GoToFundOrderCancel()
			{
				m_bDataPrepared=true;
				
				createReq(false);
			}

	public void onButtonFundShenGou(){//基金申购
		GetStockFormGrid();
		//股票代码
		Pub.SetParam("PARAM_STOCKCODE", m_sStockCode);
		ChangePage(2502, true);
	}

	public void onButtonFund_KaiHuAffirm(){// 开户确认
		// Each param is set only when its column is in range, so the opening screen may still hold
		// values left from earlier.
		if(JJGSDMIndex>=0&&JJGSDMIndex<d.m_pDwRect[0].length&&d.m_nSelIndex<d.m_pDwRect.length){
			Pub.SetParam("PARAM_ACCOUNT_DEPART", d.m_pDwRect[d.m_nSelIndex+1][JJGSDMIndex]);
		}
		if(JJGSMCIndex>=0&&JJGSMCIndex<d.m_pDwRect[0].length&&d.m_nSelIndex<d.m_pDwRect.length){
			Pub.SetParam("PARAM_ACCOUNT_COMPANY", d.m_pDwRect[d.m_nSelIndex+1][JJGSMCIndex]);
		}
		if(Rc.cfg.IsPhone)ChangePage(2527, true);
		else{
			// On the pad the opening screen 2527 appears as a popup over the current view group.
			record.toPopupWindow(2527,null,null,record.getViewGroup(m_pView));
		}
	}
	
	public void onButtonFundDingTouKaiHuConfirm(){
		// Passes the fund code and company code of the selected row to the plan opening screen
		// through params.
		if(stockIndex>=0&&d.m_nSelIndex>=0&&d.m_nSelIndex<d.m_pDwRect.length&&stockIndex<d.m_pDwRect[d.m_nSelIndex].length){
			Pub.SetParam("PARAM_JIJIN_CHAXUNDAIMA", d.m_pDwRect[d.m_nSelIndex+1][stockIndex]);
		}
		if(JJGSDMIndex>=0&&d.m_nSelIndex>=0&&d.m_nSelIndex<d.m_pDwRect.length&&JJGSDMIndex<d.m_pDwRect[d.m_nSelIndex].length){
			Pub.SetParam("PARAM_JIJIN_GONGSIDAIMA", d.m_pDwRect[d.m_nSelIndex+1][JJGSDMIndex]);
		}
		if(Rc.cfg.IsPhone)ChangePage(2604, true);
		else{
			((PadViewGroup)record.getViewGroup(m_pView)).SetFundDingTouKaiHu();
		}
	}
	private void onButtonFundDingTouXiaoHu(){// 基金定投销户
		// The same two-row, one-column empty test as the cancel handlers.
		if(d.m_pDwRect.length==2 && d.m_pDwRect[0].length==1){//无可撤委托
			startDialog(941, "", "没有可撤委托!", 1);
			return;
		} 
		String tShowStr="";           
		try{
			tShowStr="销户确认信息\r\n";
			if(stocknameIndex>=0) tShowStr+=d.m_pDwRect[0][stocknameIndex]+":"+d.m_pDwRect[d.m_nSelIndex+1][stocknameIndex]+"\r\n";
			if(stockIndex>=0) tShowStr+=d.m_pDwRect[0][stockIndex]+":"+d.m_pDwRect[d.m_nSelIndex+1][stockIndex]+"\r\n";
			if(SendSnIndex>=0) tShowStr+=d.m_pDwRect[0][SendSnIndex]+":"+d.m_pDwRect[d.m_nSelIndex+1][SendSnIndex]+"\r\n";
			if(SnoIndex>=0) tShowStr+=d.m_pDwRect[0][SnoIndex]+":"+d.m_pDwRect[d.m_nSelIndex+1][SnoIndex]+"\r\n";
			if(DateIndex>=0) tShowStr+=d.m_pDwRect[0][DateIndex]+":"+d.m_pDwRect[d.m_nSelIndex+1][DateIndex]+"\r\n";
			
			tShowStr+="是否同意发出请求?"+"\r\n";
		}catch(Exception ex){
			startDialog(941, "", "销户参数错误!", 1);
			return;
		}			
		// Tag 2606 reaches GoToDingTouXiaoHu, which sends action 552 on page 2607.
		startDialog(2606, "销户确认信息", tShowStr, 0);
	}
	
	public void onButtonFundZhuanHuan(){// 基金转换
		//股票代码
		Pub.SetParam("PARAM_STOCKCODE", m_sStockCode);
		// The available column is read from m_sIndexString with default 0, so column 0 is used
		// when getQueryEntrust stored no jjkyindex.
		int jjkyindex=record.GetIntValueByName(d.m_sIndexString,"jjkyindex",0);
		if(jjkyindex>=0&&jjkyindex<d.m_pDwRect[0].length&&d.m_nSelIndex < d.m_pDwRect.length){
			Pub.SetParam("PARAM_JIJIN_COUNT", d.m_pDwRect[d.m_nSelIndex+1][jjkyindex]);
		}
		if(Rc.cfg.IsPhone)ChangePage(2517, true);
	}
	
	/////////////////////////////////////////////////////////////////////////
	public void createReqShenGouInquire()
	{
		// Sends action 611; setData builds it with setUnionApplyRedeem before looking at the page
		// type, and the reply goes to getInquireZhuHeAction. getFundPositionAction calls this
		// after storing the held amounts.
		m_bHaveSending=true;
		Req j=new Req(611,1,this);
		j.IsBg=false;
		j.sendData();
	}               
	
	public void onButtonFundShenChenQinDan(){
		// Page 2614 sends 623 and other pages 622; setData builds both with setUseInformation from
		// PARAM_YIJIAN_ZHUHESHUJU, and getShenGouAction handles the reply.
		m_bHaveSending=true;
		Req j;
		switch(d.m_nPageType){
			case 2614://一键主合赎回
				 j=new Req(623,1,this);
				break;
			default:
				 j=new Req(622,1,this);
				break;
		}	
		j.IsBg=false;
		j.sendData();
	}

	public void onButtonFundYiJianKaiHu(){
		// Sends action 621, whose packet setData builds from the current page type;
		// getUseInformation collects the companies whose row contact is "-1".
		m_bHaveSending=true;
		Req j;
		j=new Req(621,1,this);
		j.IsBg=false;
		j.sendData();
	}
	
	//修改定投
	public void onButtonFundDingTouModify(){
		String Str="";
		// A single-column grid holds only a message, so there is no plan to modify.
		if(d.m_pDwRect[0].length==1){//无可修改基金
			startDialog(941, "", "没有可修改基金!", 1);
		}else{
			//拼接选中行值，以"|"分隔
			if(Rc.cfg.m_nGuiTaiType==0){
				for(int i=0;i<d.m_pDwRect[d.m_nSelIndex+1].length;i++){
					  Str+=d.m_pDwRect[d.m_nSelIndex+1][i]+"|";
				}
			}else{
				try{
					Str+=d.m_pDwRect[d.m_nSelIndex+1][JJGSDMIndex]+"|";//公司代码
					Str+=d.m_pDwRect[d.m_nSelIndex+1][stockIndex]+"|";//标的代码
					Str+=d.m_pDwRect[d.m_nSelIndex+1][KkzqIndex]+"|";//扣款周期
					Str+=d.m_pDwRect[d.m_nSelIndex+1][KkDateIndex]+"|";//扣款日期
					Str+=d.m_pDwRect[d.m_nSelIndex+1][StartDateIndex]+"|";//起始日期
					Str+=d.m_pDwRect[d.m_nSelIndex+1][EndDateIndex]+"|";//终止日期
					Str+=d.m_pDwRect[d.m_nSelIndex+1][TzytIndex]+"|";//投资预算
					Str+=d.m_pDwRect[d.m_nSelIndex+1][TzjeIndex]+"|";//投资金额
					Str+=d.m_pDwRect[d.m_nSelIndex+1][SendSnIndex]+"|";//发单号
					Str+=d.m_pDwRect[d.m_nSelIndex+1][SnoIndex]+"|";//合同号
					Str+=d.m_pDwRect[d.m_nSelIndex+1][DateIndex]+"|\r\n";//日期
				}catch(Exception ex){
					startDialog(941, "", "参数错误", 3);
					return;
				}
			}
			// The modify screen 2605 reads the joined row from PARAM_INFOSTRING.
			Pub.SetParam("PARAM_INFOSTRING", Str);
			if(Rc.cfg.IsPhone)ChangePage(2605,true);
			else{
				((PadViewGroup)record.getViewGroup(m_pView)).SetFundDingTouModify();
			}
		}
	}


	// 基金赎回：带上所选基金代码和可用份额后跳转到赎回页面
	public void onButtonFundShuHui() {
		GetStockFormGrid();
		Pub.SetParam("PARAM_STOCKCODE", m_sStockCode);
		// Default 0 means column 0 is used when the saved index string lacks jjkyindex.
		int jjkyindex = record.GetIntValueByName(d.m_sIndexString,
				"jjkyindex", 0);
		if (jjkyindex >= 0 && jjkyindex < d.m_pDwRect[0].length
				&& d.m_nSelIndex < d.m_pDwRect.length) {
			String jjkykye = d.m_pDwRect[d.m_nSelIndex + 1][jjkyindex];
			Pub.SetParam("PARAM_STOCKDETAIL_CONTENT", jjkykye);
		}
		ChangePage(2503, true);
	}

	@Override
	public void onbtnClicked(Button hs) {
		// m_nAcrion is the page or action code the button carries; unknown codes go to the base
		// class.
		switch (hs.m_nAcrion) {
		// Sets the F10 selection to "1"; case 1600 instead looks up the position of button 1021
		// with getF10Pos.
		case 1021: {
			GetStockFormGrid();
			ResetStock(m_sStockCode, "");
			Pub.SetParam("PARAM_INFO_SELEETED", "1");
			ChangePage(hs.m_nAcrion, true);
			break;
		}
		case 1108:
			// Clearing the prepared flag makes createReq send the page's query action, which
			// reloads the list.
			m_bDataPrepared = false;
			createReq(false);
			break;
		case 1121:
			// A redeem is sent only with data rows present; page 2614 also needs non-empty combo
			// data and at least two columns, and each failed check shows its own tip.
			if (d.m_pDwRect != null && d.m_pDwRect.length > 1) {
				if (d.m_nPageType == 2614
						&& Pub.IsStringEmpty(Pub.GetParam("PARAM_YIJIAN_ZHUHESHUJU", false))) {
					startDialog(941, "",
							"\u8be5\u7ec4\u5408\u6301\u6709\u4efd\u989d\u4e3a\u96f6\u4e0d\u80fd\u8d4e\u56de", 1);
					break;
				}
				if (d.m_pDwRect[0].length < 2) {
					startDialog(941, "", "\u65e0\u53ef\u8d4e\u56de\u7ec4\u5408\u57fa\u91d1\uff01", 1);
					break;
				}
				onButtonFundShenChenQinDan();
				break;
			}
			startDialog(941, "", "\u8be5\u7ec4\u5408\u7b56\u7565\u7684\u80a1\u7968\u4ee3\u7801\u4e3a\u7a7a", 1);
			break;
		/* 基金一键开户 */
		case 1122: {
			onButtonFundYiJianKaiHu();
		}
			break;
		case 1600: {
			GetStockFormGrid();
			ResetStock(m_sStockCode, "");
			Pub.SetParam("PARAM_INFO_SELEETED", String.valueOf(getF10Pos()));
			ChangePage(hs.m_nAcrion, true);
			break;
		}
		case 2104:
		case 2152:
			onButtonTrade_Sell(hs.m_nAcrion);
			break;
		// The cancel button picks the handler by page type, and each path builds the confirm
		// dialog without sending anything yet.
		case 2105: {
			switch (d.m_nPageType) {
			case 3524:
				onButtonDaiLiWeiTuoCheDan();
				return;
			case 4254:
				onButtonTRADEETF_WTWITHDRAW();
				return;
			case 4375:
				onButtonYuYueQuKuanCancel();
				return;
			default:
				onButtonOrderCancel();
				return;
			}
		}
		case 2115:
		case 4042:
			onButtonStockDetail();
			break;
		case 2139:
			onButtonMultCollection();
			break;
		case 2142:
			GoToDoCollection();
			break;
		case 2502: {
			onButtonFundShenGou();
			break;
		}
		/* 基金赎回 */
		case 2503: {
			onButtonFundShuHui();
			break;
		}
		case 2516: {
			onButtonFenHongSearch();
			break;
		}
		/* 基金转换 */
		case 2517: {
			onButtonFundZhuanHuan();
			break;
		}
		/* 基金撤单 */
		case 2519:
		case 4156:
		case 4358:
			onButtonFundOrderCancel();
			break;
		case 2527:
		case 4161:
			onButtonFund_KaiHuAffirm();
			break;
		/* 基金定投开户确认信息 */
		case 2604: {
			onButtonFundDingTouKaiHuConfirm();
			break;
		}
		/* 基金定投修改 */
		case 2605: {
			onButtonFundDingTouModify();
			break;
		}
		/* 基金定投撤销 */
		case 2606: {
			onButtonFundDingTouXiaoHu();
			break;
		}
		// The button code is passed on as the dialog tag and as the action the resend uses.
		case 3521:// 不在续做
		case 3522:// 提前回购
		case 3523:// 提前回购预约
			onButtonBuZhaiXvZhuo(hs.m_nAcrion);
			break;
		case 4007:
		case 4010: {
			onButtonOrderCancel();
			break;
		}
		default:
			super.onbtnClicked(hs);
			break;
		}
	}

	public void onButtonDaiLiWeiTuoCheDan() {
		// Fewer than two rows also counts as nothing to select here.
		if ((d.m_pDwRect.length == 2 && d.m_pDwRect[0].length == 1)
				|| d.m_pDwRect.length < 2) {
			startDialog(941, "", "请选择代理委托!", 3);
			return;
		}
		String str = "";
		try {
			if (contractIndex >= 0) {
				str = "代理委托确认信息\r\n委托号:"
						+ d.m_pDwRect[1 + d.m_nSelIndex][contractIndex]
						+ "\r\n";
			}
			if (DateIndex >= 0) {
				str = str
						+ ("委托日期:" + d.m_pDwRect[1 + d.m_nSelIndex][DateIndex] + "\r\n");
			}
			str = str + "是否同意发出该笔委托?\r\n";
		} catch (Exception ex) {
			startDialog(941, "", "代理委托参数错误!", 1);
			return;
		}
		// Tag 2105 goes through GoToOrderCancel like the other cancels.
		startDialog(2105, "代理委托撤单确认信息", str, 0);
	}

	/**
	 * Shared by the three repurchase actions 3521 to 3523; an unknown code leaves the label empty
	 * in the tips.
	 */
	public void onButtonBuZhaiXvZhuo(int PageType) {
		String type = "";
		switch (PageType) {
		case 3521:// 不在续做
			type = "不在续做";
			break;
		case 3522:// 提前回购
			type = "提前回购";
			break;
		case 3523:// 提前回购预约
			type = "提前回购预约";
			break;
		}
		if ((d.m_pDwRect.length == 2 && d.m_pDwRect[0].length == 1)
				|| d.m_pDwRect.length < 2) {
			startDialog(941, "", "请选择" + type + "的委托!", 3);
			return;
		}
		String str = "";
		try {
			if (accountIndex >= 0) {
				str = type + "确认信息\r\n帐号:"
						+ d.m_pDwRect[1 + d.m_nSelIndex][accountIndex]
						+ "\r\n";
			}
			if (stockIndex >= 0) {
				str = str
						+ ("股票代码:" + d.m_pDwRect[1 + d.m_nSelIndex][stockIndex] + "\r\n");
			}
			if (SnoIndex >= 0) {
				str = str
						+ ("流水号:" + d.m_pDwRect[1 + d.m_nSelIndex][SnoIndex] + "\r\n");
			}

			if (DateIndex >= 0) {
				str = str
						+ ("委托日期:" + d.m_pDwRect[1 + d.m_nSelIndex][DateIndex] + "\r\n");
			}
			str = str + "是否同意发出该笔委托?\r\n";
		} catch (Exception ex) {
			startDialog(941, "", type + "参数错误!", 1);
			return;
		}
		// The dialog tag is the action code, and DealDialogAction resends it as 375, 384 or 385,
		// built by setBuZhaiXvZhuo.
		startDialog(PageType, type + "确认信息", str, 0);
	}

	public void pointerPressed(int x, int y) {
		DoPointerPressed(x, y, 3);
	}

	// 发送请求
	@Override
	public void createReq(boolean IsBg) {

		// On the pad, login gates come before sending: CheckLoginPopupWindow returns true when it
		// has taken over, and a missing trade or margin login opens popup 2050 or 4020 after
		// remembering this page with SetGotoFunction.
		if (!Rc.cfg.IsPhone) {
			boolean hasContact = false;
			hasContact = record.CheckLoginPopupWindow(d.m_nPageType,
					IsBg,
					record.getViewGroup(m_pView));

			if (hasContact) {
				return;
			}
			// 判断交易登录
			if (!Rc.isTradeLogined && Rc.getActionWithJYLogin(d.m_nPageType)) {
				Rc.SetGotoFunction(d.m_nPageType);
				record.toPopupWindow(2050, null, null,
						record.getViewGroup(m_pView));
				return;
			}
			// 判断融资融券登录
			if (!Rc.isTradeRZRQLogined
					&& Rc.getActionWithRZRQLogin(d.m_nPageType)) {
				Rc.SetGotoFunction(d.m_nPageType);
				record.toPopupWindow(4020, null, null,
						record.getViewGroup(m_pView));
				return;
			}
		}
		// Only one request at a time is sent.
		if (m_bHaveSending) {
			return;
		}
		if (d.m_nPageType == 2100) {
			return;
		}

		m_nScrollType = 2;
		// Raised before the request is built so a nested call returns at the check above.
		m_bHaveSending = true;
		Req req = null;
		// A start position of 1 is sent as 0.
		if (d.m_nSortStartPos == 1) {
			d.m_nSortStartPos = 0;
		}
		// Page type picks the action; where m_bDataPrepared is tested the prepared branch is the
		// executing action and the other the list query, for example page 2105 sends 152 to list
		// and 120 to cancel.
		switch (d.m_nPageType) {
		// 撤单
		case 2105: {
			if (!m_bDataPrepared) {
				req = new Req(152, 1, this);
				break;
			}
			req = new Req(120, 1, this);
			break;
		}
		case 2106:
			req = new Req(116, 1, this);
			break;
		case 2107:
		case 2153:
			req = new Req(117, 1, this);
			break;
		case 2108:
			if (!m_bDataPrepared) {
				req = new Req(113, 1, this);
			} else {
				req = new Req(120, 1, this);
			}
			break;
		case 2109:
			req = new Req(114, 1, this);
			break;
		case 2121:
			// InitSeachDate runs before date-range queries so the packet builders can read the
			// begin and end dates.
			InitSeachDate();
			req = new Req(115, 1, this);
			break;
		case 2123:
			InitSeachDate();
			req = new Req(125, 1, this);
			break;
		case 2124:
			InitSeachDate();
			req = new Req(121, 1, this);
			break;
		case 2125:
			InitSeachDate();
			req = new Req(123, 1, this);
			break;
		case 2126:
			req = new Req(122, 1, this);
			break;
		case 2132:
			req = new Req(127, 1, this);
			break;
		case 2137:
			req = new Req(341, 1, this);
			break;
		case 2139:
			if (m_bDataPrepared) {
				req = new Req(343, 1, this);
			} else {
				req = new Req(194, 1, this);
			}
			break;
		case 2141:
			req = new Req(197, 1, this);
			break;
		case 2142: {
			if (m_bDataPrepared) {
				req = new Req(195, 1, this);
			} else {
				req = new Req(194, 1, this);
			}
		}
			break;
		case 2146:
			req = new Req(117, 1, this);
			break;
		case 2515:
		case 2524:
		case 4160:
			req = new Req(137, 1, this);
			break;
		case 2519:
		case 4156:
		case 4358:
			if (!m_bDataPrepared) {
				req = new Req(157, 1, this);
			} else {
				req = new Req(141, 1, this);
			}
			break;
		case 2520:
		case 4158:
			InitSeachDate();
			req = new Req(135, 1, this);
			break;
		case 2521:
		case 4157:
		case 4363:
			InitSeachDate();
			req = new Req(136, 1, this);
			break;
		case 2522:
		case 4155:
		case 4362:
			if (!m_bDataPrepared) {
				req = new Req(134, 1, this);
			} else {
				req = new Req(141, 1, this);
			}
			break;
		case 2523:
			req = new Req(639, 1, this);
			break;
		case 2525:
			// This page and 2526, 2530 and 4161 reload the fund code from params on each send, and
			// setDataQuery writes it as FUNDCODE.
			paramstr1 = Pub.GetParam("PARAM_JIJIN_CHAXUNDAIMA", false);
			req = new Req(145, 1, this);
			break;
		case 2526:
		case 2530:
		case 4161:
			paramstr1 = Pub.GetParam("PARAM_JIJIN_CHAXUNDAIMA", false);
			req = new Req(154, 1, this);
			break;
		case 2528:
			req = new Req(149, 1, this);
			break;
		case 2529:
			req = new Req(189, 1, this);
			break;
		case 2533:
		case 4159:
		case 4361:
			if (!m_bDataPrepared) {
				req = new Req(137, 1, this);
			} else {
				req = new Req(141, 1, this);
			}
			break;
		case 2534:
			req = new Req(664, 1, this);
			break;
		case 2535:
			req = new Req(665, 1, this);
			break;
		case 2602:
			req = new Req(145, 1, this);
			break;
		case 2603:
			// Set before the 2603 query goes out.
			m_bKeDingTou = true;
			req = new Req(616, 1, this);
			break;
		case 2607:
			if (m_bDataPrepared) {
				req = new Req(552, 1, this);
			} else {
				req = new Req(553, 1, this);
			}
			break;
		case 2612:
			req = new Req(620, 1, this);
			break;
		case 2613:
			req = new Req(624, 1, this);
			break;
		case 2614:
			req = new Req(625, 1, this);
			break;
		case 2622:
			req = new Req(635, 1, this);
			break;
		case 2623: {
			InitSeachDate();
			req = new Req(636, 1, this);
			break;
		}
		case 2624:
		case 2625:
			if (!m_bDataPrepared) {
				req = new Req(637, 1, this);
			} else {
				req = new Req(638, 1, this);
			}
			break;
		case 2626:
			req = new Req(634, 1, this);
			break;
		case 2654:
			req = new Req(643, 1, this);
			break;
		case 2670:
			req = new Req(191, 1, this);
			break;
		case 3001:
		case 3002: {
			if (!m_bDataPrepared) {
				req = new Req(179, 1, this);
			} else {
				req = new Req(198, 1, this);
			}
		}
			break;
		case 3004: {
			req = new Req(199, 1, this);
		}
			break;
		case 3013: {
			req = new Req(347, 1, this);
		}
			break;
		case 3502:
		case 3507: {
			// Page 3507 always lists with 388, while 3502 switches to 384 once prepared.
			if (d.m_nPageType == 3502 && m_bDataPrepared) {
				req = new Req(384, 1, this);
			} else {
				req = new Req(388, 1, this);
			}
		}
			break;
		case 3503: {
			if (!m_bDataPrepared) {
				req = new Req(387, 1, this);
			} else {
				req = new Req(383, 1, this);
			}
		}
			break;
		case 3505: {
			InitSeachDate();
			req = new Req(389, 1, this);
			break;
		}
		case 3508: {
			req = new Req(380, 1, this);
			break;
		}
		case 3509: {
			if (!m_bDataPrepared) {
				// 券商ID为1600时使用独立的请求
				if (Rc.cfg.QuanShangID == 1600) {
					req = new Req(387, 1, this);
				}
				else
					req = new Req(393, 1, this);
			} else {
				req = new Req(383, 1, this);
			}
		}
			break;
		case 3510: {
			if (m_bDataPrepared) {
				req = new Req(383, 1, this);
			} else {
				req = new Req(390, 1, this);
			}
		}
			break;
		case 3511: {
			if (m_bDataPrepared) {
				req = new Req(385, 1, this);
			} else {
				req = new Req(391, 1, this);
			}
		}
			break;
		case 3512: {
			if (m_bDataPrepared) {
				req = new Req(385, 1, this);
			} else {
				// 券商ID为1600时使用独立的请求
				if (Rc.cfg.QuanShangID == 1600) {
					req = new Req(388, 1, this);
				}
				else
					req = new Req(392, 1, this);
			}
		}
			break;
		case 3516: {
			req = new Req(394, 1, this);
		}
		break;
		case 3517: {
			req = new Req(372, 1, this);
			break;
		}
		case 3518: {
			req = new Req(373, 1, this);
			break;
		}
		case 3519: {
			req = new Req(374, 1, this);
			break;
		}
		case 3521:// 不在续做
		{
			if (!m_bDataPrepared) {
				req = new Req(390, 1, this);
			} else {
				req = new Req(375, 1, this);
			}
		}
			break;
		case 3522:// 提前回购
		{
			if (!m_bDataPrepared) {
				req = new Req(370, 1, this);
			} else {
				req = new Req(384, 1, this);
			}
		}
			break;
		case 3523:// 提前回购预约
		{
			if (!m_bDataPrepared) {
				req = new Req(371, 1, this);
			} else {
				req = new Req(385, 1, this);
			}
		}
			break;
		case 4007:
		case 4010:
			if (!m_bDataPrepared) {
				// Margin pages 4007 to 4063 use the four-argument Req constructor with a final 1.
				req = new Req(404, 1, this, 1);
			} else {
				req = new Req(401, 1, this, 1);
			}
			break;
		case 4008:
			req = new Req(402, 1, this, 1);
			break;
		case 4009:
			req = new Req(403, 1, this, 1);
			break;
		case 4011: {
			req = new Req(405, 1, this, 1);
			break;
		}
		case 4012:
		case 4059: {
			req = new Req(406, 1, this, 1);
			break;
		}
		case 4013: {
			req = new Req(407, 1, this, 1);
			break;
		}
		case 4014:
			req = new Req(408, 1, this, 1);
			break;
		case 4018: {
			// With m_nGuiTaiType 0 page 4018 uses action 426, otherwise 127; setData picks the
			// packet builder by the same test.
			if (Rc.cfg.m_nGuiTaiType == 0) {
				req = new Req(426, 1, this, 1);
			} else {
				req = new Req(127, 1, this, 1);
			}
		}
			break;
		case 4028:
		case 4056: {
			if (m_bDataPrepared) {
				req = new Req(431, 1, this, 1);
				break;
			}
			InitSeachDate();
			req = new Req(420, 1, this, 1);
			break;
		}
		case 4029: {
			InitSeachDate();
			req = new Req(433, 1, this, 1);
			break;
		}
		case 4030: {
			InitSeachDate();
			req = new Req(446, 1, this, 1);
			break;
		}
		case 4031: {
			InitSeachDate();
			req = new Req(411, 1, this, 1);
			break;
		}
		case 4032: {
			req = new Req(437, 1, this, 1);
			break;
		}
		case 4033: {
			req = new Req(407, 1, this, 1);
			break;
		}
		case 4034: {
			InitSeachDate();
			req = new Req(445, 1, this, 1);
			break;
		}
		case 4035: {
			req = new Req(442, 1, this, 1);
			break;
		}
		case 4036: {
			req = new Req(462, 1, this, 1);
			break;
		}
		case 4037: {
			req = new Req(448, 1, this, 1);
			break;
		}
		case 4038: {
			req = new Req(414, 1, this, 1);
			break;
		}
		case 4039: {
			InitSeachDate();
			req = new Req(412, 1, this, 1);
			break;
		}
		case 4040: {
			InitSeachDate();
			req = new Req(463, 1, this, 1);
			break;
		}
		case 4050: {
			if (m_bDataPrepared) {
				req = new Req(431, 1, this, 1);
			} else {
				req = new Req(413, 1, this, 1);
			}
			break;
		}
		case 4051: {
			req = new Req(415, 1, this, 1);
		}
			break;
		case 4052: {
			req = new Req(416, 1, this, 1);
		}
			break;
		case 4053: {
			req = new Req(417, 1, this, 1);
		}
			break;
		case 4054: {
			req = new Req(418, 1, this, 1);
		}
			break;
		case 4055: {
			req = new Req(419, 1, this, 1);
			break;
		}
		case 4057: {
			InitSeachDate();
			req = new Req(434, 1, this, 1);
			break;
		}
		case 4061: {
			req = new Req(454, 1, this, 1);
			break;
		}
		case 4062: {
			req = new Req(455, 1, this, 1);
			break;
		}
		case 4063: {
			req = new Req(456, 1, this, 1);
			break;
		}
		case 4102: {
			req = new Req(571, 1, this);
		}
			break;
		case 4106: {
			req = new Req(134, 1, this);
		}
			break;
		case 4124:
		case 4126: {
			if (!m_bDataPrepared) {
				req = new Req(356, 1, this);
			} else {
				req = new Req(141, 1, this);
			}
		}
			break;
		case 4125: {
			if (!m_bDataPrepared) {
				req = new Req(355, 1, this);
			} else {
				req = new Req(141, 1, this);
			}
		}
			break;
		case 4127: {
			req = new Req(352, 1, this);
		}
			break;
		case 4254: {
			if (!m_bDataPrepared) {
				req = new Req(522, 1, this);
			} else {
				req = new Req(521, 1, this);
			}
		}
			break;
		case 4255: {
			req = new Req(668, 1, this);
			break;
		}
		case 4260:
		case 4264: {
			req = new Req(670, 1, this);
			break;
		}
		case 4262: {
			req = new Req(661, 1, this);
			break;
		}
		case 4352: {
			req = new Req(647, 1, this);
			break;
		}
		case 4375: {
			if (m_bDataPrepared) {
				req = new Req(537, 1, this);
			} else {
				req = new Req(536, 1, this);
			}
			break;
		}
		default:
			break;
		}

		// Page types with no case leave req null, and nothing is sent.
		if (req != null) {
			req.IsBg = IsBg;
			req.sendData();
		}
	}

	@Override
	// 子类根据特殊逻辑重写此函数
	public void createBackReq(boolean IsBg) {
		// After the base class runs, initSubData reloads column positions from m_sIndexString and
		// clears m_bHaveSending; the listed pages then query again so their data is current after
		// returning.
		super.createBackReq(IsBg);

		initSubData();
		switch (d.m_nPageType) {
		// 返回后需重新发送查询请求的页面
		case 2107:
		case 2153:
		case 2515:
		case 2607:
		case 4160:
			m_bHaveSending = false;
			createReq(IsBg);
			break;
		default:
			break;
		}
	}

	@Override
	public void setStrReq(String hsstring) {
		// The string is a page type number; paging restarts at 0, and date-range pages open the
		// date popup 2116 instead of sending.
		d.m_nPageType = Pub.parseInt(hsstring);
		d.m_nSortStartPos = 0;
		m_bUpPage = false;
		if (Rc.getActionWithSelectDate(d.m_nPageType)) {
			record.toPopupWindow(2116, null, null,
					record.getViewGroup(m_pView));
		} else {
			createReq(false);
		}
	}


	// 序号信息
	//public int accountIndex        = -1;      // 帐号下标
	//public int contractIndex       = -1;      // 合同编号下标
	//public int cancelIndex         = -1;      //委托序号
	//public int banknameIndex       = -1;	 //银行名称下标
	//public int currencycodeIndex   = -1;	 //币种代码下标
	//public int fenhongtypeIndex    = -1;     //分红方式标识
	//public int DateIndex		   = -1;     //申请日期下标
	//public int AmountIndex		   = -1;     //申请金额下标

	@Override
	public void setTitle(){
		// The title comes from, in order, the stored title, PARAM_TITLE, a name chosen by page
		// type, and for other types PARAM_TITLE again.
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
		
		// The custom title bar is drawn only when this view is not part of a layout.
		if( !bIsInLayout )
			setSelfTitle();
	}
	public void setSelfTitle(){
		String sRight = "";
		// Shows position over total, for example selection 3 with start 20 and 57 records gives
		// "23/57"; with no total the right text stays empty.
		if( pageData.m_nMaxCount > 0 )
			sRight = (pageData.m_nSelIndex + pageData.m_nSortStartPos) + "/" + pageData.m_nMaxCount;
		setTitle(pageData.m_sTitle,"", sRight);
	}
	
	@Override
	public void initSubData(){
		// Clearing the pending flag here lets the next createReq send.
		m_bHaveSending = false;
		// Page ranges 2000-2499 and 3000-3499 restore stock columns, with collection pages 2139
		// and 2142 using fund account, bank and currency keys; 2500-2999 restores fund columns.
		// The current field value is the default when a key is absent.
		if ((pageData.m_nPageType >= 2000 && pageData.m_nPageType < 2500)
				|| (pageData.m_nPageType >= 3000 && pageData.m_nPageType < 3500)) {
			if (pageData.m_nPageType == 2139
					|| pageData.m_nPageType == 2142) {
				accountIndex = record.GetIntValueByName(pageData.m_sIndexString,"fundaccountindex", accountIndex);
				banknameIndex = record.GetIntValueByName(pageData.m_sIndexString,"banknameindex", banknameIndex);   // 银行名称下标
				currencycodeIndex = record.GetIntValueByName(pageData.m_sIndexString,"currencycodeindex", currencycodeIndex);    // 币种代码下标
			} else {
				stockIndex = record.GetIntValueByName(pageData.m_sIndexString, "stockindex", stockIndex);
				accountIndex = record.GetIntValueByName(pageData.m_sIndexString, "accountindex", accountIndex);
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
		if( tmp.length() > 0 ){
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
					// On the fund list pages the menu page decides between cancel, purchase and
					// redeem; any other value does nothing.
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
				// For other pages a Button is built from the menu page string and run through
				// onbtnClicked, so the menu action follows the same path as a tap.
				default: {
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
		// Pages that Pub.IsNeedFilterQuest selects ask for 200 rows per request through
		// ShowSelfCount.
		if ( Pub.IsNeedFilterQuest( pageData.m_nPageType ) )
			ShowSelfCount = 200;
		byte[] result = null;
		// Action 611 is built by its own builder whatever the page; every other packet is chosen
		// by page type.
		switch( req.action ){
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
							// The prepared flag is cleared as soon as the executing packet is
							// built, so the next send on this page is a query again.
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
						// Page 3001 sends action_in 0 and page 3002 sends 1.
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
						// m_bDataPrepared is cleared only after the packet is built, since
						// SetBJHGWTWithDrawCom reads it as well.
						result = (pageData.m_nPageType == 3502 && m_bDataPrepared) ? SetBJHGWTWithDrawCom(req)
								: SetBJHGWTQuery(req,pageData.m_nPageType);
						if ( m_bDataPrepared )
							m_bDataPrepared = false;
					}break;
					case 3503 :
					case 3509 :
					case 3516 :
					{
						// For 3503 and 3509 the prepared branch builds only the ContactID field,
						// since SetBJHGWTWithDrawCom adds nothing more for these pages.
						if ( !m_bDataPrepared )
						{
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
							m_bDataPrepared = false;
							result = SetBJHGSequelStop(req,pageData.m_nPageType); 
						}
						else
							result = SetBJHGWTWithDrawCom(req);
						
					}break;
					case 3511 :
					case 3512 :
					{
						// The packet is built before the flag is cleared, since
						// SetBJHGWTWithDrawCom tests it to add Direction and BEGINDATE.
						if ( m_bDataPrepared )
						{
							result = SetBJHGWTWithDrawCom(req);
							m_bDataPrepared = false;
						}
						else
							result = SetBJHGSequelStop(req,pageData.m_nPageType); 
					}break;
					case 3517 :
					case 3518 :
					case 3519 :
						result = setQueryFund(req);
						break;
					case 3521 :
					case 3522 :
					case 3523 :
					{
						if ( m_bDataPrepared )
						{
							m_bDataPrepared = false;
							result = setBuZhaiXvZhuo(req); 
						}
						else
							result = pageData.m_nPageType == 3521 ? setBuZhaiXvZhuoChaXun(req) : setQueryFund(req);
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
						// These margin queries have no executing step, so the flag is always
						// cleared here.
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
						result = m_bDataPrepared ? SetXJLC_HT_CMBookingCashCancel(req) : SetXJLC_HT_CMBookingCashInquire(req);
						break;
							
					default : break;
				}
		}
		return result;
	}

	/**
	 * The selected contract's date and serial number (375, 384, 385). An exception while writing is
	 * only logged, so the caller still gets whatever bytes were written before it.
	 */
	private byte[] setBuZhaiXvZhuo(Req req) throws Exception{
		// Uses DateIndex and SnoIndex, which getBJHGInquireTQGH or GetBJHGWTQueryData for action
		// 390 set.
		byte[] buf;
		TStream dout = TStream.GetPacketStream();
		try{
			req.addFunction(dout);

			TStream.WriteFieldUTF(dout, "BEGINDATE", d.m_pDwRect[d.m_nSelIndex + 1][DateIndex]);	
			TStream.WriteFieldUTF(dout, "ContactID", d.m_pDwRect[d.m_nSelIndex + 1][SnoIndex]);	
		}catch( Exception e ) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		buf = dout.toByteArray();
		return buf;
	}
	/**
	 * Lists the contracts for page 3521 with empty code and account filters, 100 rows from the
	 * current start position.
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
 * Writes only paging fields, 100 rows from the current start position.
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

	/**
	 * Column indexes into d.m_pDwRect rows; -1 means not yet set, and reading a row with an unset
	 * index throws.
	 */
	//public int accountIndex = -1;// 股东代码位置
	//public int currencycodeIndex = -1;// 币种
	//public int DateIndex = -1;// 日期
	//public int AmountIndex = -1;// 数量
	/**
	 * Sent as YXMMLB by setSanBanQuery.
	 */
	//public int priceIndex = -1;// 价格

	/**
	 * 当日买卖资金分布
	 */
	private byte[] setDangRiMaiMaiZhiJinFenBu(Req req) throws Exception {
		// Writes one fixed StockCode filter after the function header.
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
		// Used for pages 2534, 2535 and 4352; company and fund filters are empty, so the server is
		// asked for every row in range.
		TStream buf = TStream.GetPacketStream();
		try {
			req.addFunction(buf);

			TStream.WriteFieldUTF(buf, "JJDJGSDM", "");// 基金公司代码
			TStream.WriteFieldUTF(buf, "FUNDCODE", "");// 基金编号
			TStream.WriteFieldUTF(buf, "StartPos", String.valueOf(d.m_nSortStartPos));// 开始位置
			TStream.WriteFieldUTF(buf, "MaxCount", String.valueOf(ShowSelfCount));// 本次发送条数

		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return buf.toByteArray();
	}
	
	/** 现金理财－产品撤单* */
	private byte[] SetXJLC_HT_CMBookingCashCancel(Req req) throws Exception {
		// Date and serial columns come from getXJLC_HT_CMBookingCashInquire.
		TStream buf = TStream.GetPacketStream();

		try {
			req.addFunction(buf);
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
		// Dates and volume are sent empty, so paging is the only filter.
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
		// Only setData's page 4018 branch calls this, so the margin bank list always replaces the
		// ordinary one; an empty list sends "0".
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
		// Page 3013 lists orders of the sbaccount type.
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
		// With the 2013 protocol YXMMLB is its own field; otherwise it is packed into HsString, so
		// an empty type gives "\r\nYXMMLB=\r\n".
		TStream buf = TStream.GetPacketStream();
		try {
			req.addFunction(buf);
			TStream.WriteFieldUTF(buf, "StartPos",
					String.valueOf(d.m_nSortStartPos));
			TStream.WriteFieldUTF(buf, "MaxCount",
					String.valueOf(ShowSelfCount));
			TStream.WriteFieldUTF(buf, "WTACCOUNTTYPE", "sbaccount");
			TStream.WriteFieldUTF(buf, "StockCode", m_sStockCode);

			if (Rc.m_bProtocol2013){
				TStream.WriteFieldUTF(buf, "YXMMLB", paramstr1);
			}else{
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

		// Empty company and fund filters ask for every fund open to a plan, paged by
		// ShowSelfCount.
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
		// The combo code comes from PARAM_YIJIAN_ZHUHEDAIMA, and the list always starts at 0 with
		// up to 100 rows.
		TStream buf = TStream.GetPacketStream();
		String code = Pub.GetParam("PARAM_YIJIAN_ZHUHEDAIMA", false);

		try {
			req.addFunction(buf);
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
		// CommBatchEntrustInfo depends on the action: 621 sends the company list, 622 and 623 the
		// combo amounts, 624 and 625 the fund code, and 620 keeps the fund code read first.
		TStream buf = TStream.GetPacketStream();
		String code = Pub.GetParam("PARAM_YIJIAN_FUNDCODE", false);
		String TempString=code;
		switch(req.action){
			case 621:
				TempString = Pub.GetParam("PARAM_YIJIAN_FUNDGS", true);
				break;
			case 622:
			case 623:
				TempString = Pub.GetParam("PARAM_YIJIAN_ZHUHESHUJU", false);
				// Clears the draw flag that getUseInformationTable and getFundPositionAction set.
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
			e.printStackTrace();
		}
		
		return buf.toByteArray();
	}
	
	/**
	 * 货币当日委托查询
	 */
	public byte[] setHuoBi_DangRiWeiTuo(Req req) throws Exception {
		// Page 2654 lists with Direction "1" and empty account and code filters.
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
		// Page 2622 lists the current account's LOF orders; 2624 and 2625 use it when not
		// prepared.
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
		// Sent when pages 2624 or 2625 are prepared; account and paging fields are filled while
		// ContactID is written empty.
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

			// Account is written unless the action code equals 2626.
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
		// actionIn comes from setData, 0 for page 3001 and 1 for 3002, packed into HsString on the
		// older protocol.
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
			// Action 445 goes without the margin account field.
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
			// Paging is written only for actions 570 and 571; createReq sends 571 for page 4102.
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

		// All filters are empty, so every plan of the logged-in account in range is listed.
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
			// With m_nGuiTaiType 0 the company, date and serial go empty; otherwise they come from
			// the selected row. Every row value uses the columns getFundYiDingTouSearch stored.
			if (Rc.cfg.m_nGuiTaiType == 0) {
				TStream.WriteFieldUTF(buf, "JJDJGSDM", "");// 基金公司代码
				TStream.WriteFieldUTF(buf, "SENDSN",
						d.m_pDwRect[d.m_nSelIndex + 1][SendSnIndex]); // 开始发送计划序号
				TStream.WriteFieldUTF(buf, "FUNDCODE",
						d.m_pDwRect[d.m_nSelIndex + 1][stockIndex]); // 基金代码
				TStream.WriteFieldUTF(buf, "ENTRUSTDATE", "");// 委托日期
				TStream.WriteFieldUTF(buf, "SNO", "");// 合同编号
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
		// Contract column comes from getQueryEntrust for pages 3001 and 3002.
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
		// Sells using the account, market, fund, stock, price and amount columns
		// getETF_InquireEntrust read; Direction is fixed to "S".
		TStream buf = TStream.GetPacketStream();
		try {
			req.addFunction(buf);
			TStream.WriteFieldUTF(buf,"WTAccount",d.m_pDwRect[d.m_nSelIndex + 1][accountIndex]);
			TStream.WriteFieldUTF(buf,"WTAccountType",d.m_pDwRect[d.m_nSelIndex + 1][accountTypeIndex]);
			TStream.WriteFieldUTF(buf,"FundCode",d.m_pDwRect[d.m_nSelIndex + 1][fundCodeIndex]);
			TStream.WriteFieldUTF(buf,"StockCode",d.m_pDwRect[d.m_nSelIndex + 1][stockIndex]);
			TStream.WriteFieldUTF(buf,"Price",d.m_pDwRect[d.m_nSelIndex + 1][priceIndex]);
			TStream.WriteFieldUTF(buf,"Volume",d.m_pDwRect[d.m_nSelIndex + 1][AmountIndex]);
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
			// Reads row 1, the first data row, as onButtonMultCollection did when it built the
			// dialog.
			String OUTFUNDACCOUNT = d.m_pDwRect[1][accountIndex];
			String MONEYTYPE = d.m_pDwRect[1][currencycodeIndex];
			// The 2013 protocol takes separate fields; the older one takes key=value lines in
			// HsString.
			if (Rc.m_bProtocol2013) {
				TStream.WriteFieldUTF(buf, "OUTFUNDACCOUNT",OUTFUNDACCOUNT);
				TStream.WriteFieldUTF(buf, "MONEYTYPE", MONEYTYPE);
				TStream.WriteFieldUTF(buf, "CASHCHECK", "");
			} else {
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
			// The 2013 protocol writes a field with an empty name and value; the older one writes
			// empty account, currency and direction keys in HsString.
			if(Rc.m_bProtocol2013){
				TStream.WriteFieldUTF(buf, "","");
			}else{
				String hsstring = "\r\n" + "FUNDACCOUNT=" + "\r\nMONEYTYPE=" + "\r\nDirection=" + "\r\n";
				TStream.WriteFieldUTF(buf, "HsString", hsstring);
			}
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return buf.toByteArray();
	}



	   /**
	    * Pages 2106 and 3517 to 3523 use this fixed 100-row paging packet.
	    */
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

	/**
	 * Sends ",account,contract;" built from the selected row, for example ",A1,5678;", under
	 * CommBatchEntrustInfo or, on the older protocol, Hsstring.
	 */
	private byte[] setDoQueryPageEntrust(Req j) throws Exception {
		TStream outstream = TStream.GetPacketStream();
		try {
			j.addFunction(outstream);
			TStream.WriteFieldUTF(outstream, "StartPos", pageData.m_nSortStartPos+"");
			TStream.WriteFieldUTF(outstream, "MaxCount",ShowSelfCount+"");
			String broker ="";
			broker = "," + pageData.m_pDwRect[pageData.m_nSelIndex + 1][accountIndex]
					+ "," + pageData.m_pDwRect[pageData.m_nSelIndex + 1][contractIndex]
					+";";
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
	/**
	 * Sends contract, date, fund and company code of the selected row plus the current account, as
	 * fields under the 2013 protocol or as CRLF-separated key=value lines otherwise.
	 */
	private byte[] setDoFundQueryPageEntrust(Req j) throws Exception {
		TStream outstream = TStream.GetPacketStream();
		try {
			j.addFunction(outstream);
			String broker ="";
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
	/**
	 * Page 4018 takes branch, account, type and password from the margin account; other pages use
	 * the ordinary account.
	 */
	private byte[] setTransferDetail(Req j) throws Exception {
		TStream outstream = TStream.GetPacketStream();
		try {
			j.addFunction(outstream);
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
			// Starts at "0", takes the first ordinary bank id if one exists, and on page 4018
			// replaces it with the first margin bank id or "0".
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
    /**
     * Synchronized so replies are handled one at a time; after routing, dealAfterGetData runs for
     * every action except 128 with an error and 552, which return first.
     */
    @Override
    public synchronized void getData(Req j) throws Exception {
        
        // An error on action 128 is reported with tag 3 and nothing is parsed.
        if (j.action == 128 && j.errorMsg != null
                && !j.errorMsg.equals("")) {
            SetReqErrorMsg(j.errorMsg, 3, j);
            return;
        }
        // Routing is by the reply's action code, not the page type; each parser records the column
        // positions it needs and fills the grid.
        switch (j.action) {
			case 111:
			case 120:
			case 195:
			case 198:
			case 343:
			case 375:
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
			// The 552 reply from closing a plan is only shown as a tip, with no list reload.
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
			default:
				break;
        }
		dealAfterGetData(j);
	}

	private boolean getBJHGInquireTQGH(Req j) throws Exception {
		boolean status = true;
		// MaxCount is read and not kept.
		j.GetInt2013("MaxCount");
		String strDown = j.GetString2013(true, "Grid");
		if (Pub.IsStringEmpty(strDown))
			status = false;
		else {
			// The row count is the number of line feeds (char 10) in the grid text, which
			// parseDealInfo uses to size the table.
			int m_nRow = Req.CharCount(strDown, 10);
			pageData.m_pDwRect = j.parseDealInfo(strDown, m_nRow);
			// These positions let setBuZhaiXvZhuo send the date and serial of the selected
			// contract.
			DateIndex = j.GetIndex2013("DateIndex", -1);
			SnoIndex = j.GetIndex2013("SerialNoIndex", -1);
			accountIndex= j.GetIndex2013("ZJAccountIndex", -1);
		}
		return status;
	}
	private boolean getGtjaZhiJinLuiRuLuiChu2013(Req j) throws Exception {
		boolean status = true;
		// Only the grid is kept; the three column lookups below are not stored.
		String strDown = j.GetString2013(true, "Grid");
		if (Pub.IsStringEmpty(strDown))
			status = false;
		else {
			int m_nRow = Req.CharCount(strDown, 10);
			pageData.m_pDwRect = j.parseDealInfo(strDown, m_nRow);
			j.GetIndex2013("StockCodeIndex",-1); // 证券代码
			j.GetIndex2013("DateIndex",-1); // 成交日期
			j.GetIndex2013("PriceIndex",-1); // 成交价
		}
		return status;
	}
	private boolean getFund_Query(Req j) throws Exception { // 查询资料
		// Records the fund code column before the common parse.
		fundCodeIndex = j.GetIndex2013("jjdmindex", -1);
		return queryParse(j);
	}
	private boolean getJiHe_InquireFenE(Req j) throws Exception {
		fundCodeIndex = j.GetIndex2013("fundcodeindex", -1);
		return queryParse(j);
	}
	private boolean getXJLC_HT_CMBookingCashInquire(Req j) throws Exception {
		JJGSMCIndex = j.GetInt2013("JJGSMC");
		stockIndex = j.GetInt2013("JJDMIndex");
		stocknameIndex = j.GetInt2013("JJMCIndex");
		DateIndex = j.GetInt2013("InitDateIndex");
		contractIndex = j.GetInt2013("SerialNoIndex");
		return queryParse(j);
	}
	/**
	 * Besides the fields, the positions are saved in m_sIndexString, for example
	 * "\r\nstockindex=0\r\naccountindex=2\r\nykindex=5\r\n", which initSubData reads back.
	 */
	private boolean getQueryStock(Req j) throws Exception {
		stockIndex = j.GetInt2013("StockIndex");
		accountIndex = j.GetInt2013("AccountIndex");
		yingkuiIndex = j.GetIndex2013("ykindex", -1);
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
		// The key names match what initSubData reads for pages 2139 and 2142.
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
		// The grid is parsed first and the column positions read after; an unset FundCodeIndex
		// falls back to jjdmindex.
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
		if (stockIndex < 0) {
			stockIndex = j.GetIndex2013("jjdmindex",-1); // 基金代码
		}
		// m_sIndexString keeps the plan columns for this screen, while PARAM_TRADE_FUND_SHUOYING
		// carries the full set, including serial, date and product type, to other screens.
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
		contractIndex = j.GetInt2013("ContactIndex");// 合同号
		pageData.m_sIndexString = "\r\ncontactindex=" + contractIndex
				+ "\r\n";		
		return queryParse(j);
	}

	//public 	int 	cancelIndex = -1;	//0.不可撤，1.可撤
	//public int fundCodeIndex = -1; // 基金代码下标
	//public int fundNameIndex = -1; // 基金名称下标
	//public int m_iFundGS = -1;     // 基金公司下标
	//public int priceIndex = -1;  //价格下标
	//public int jjkyindex = -1;   //基金可用下标
 
	private boolean getQueryEntrust(Req j) throws Exception{
		
		
		stockIndex 		= j.GetInt2013("StockIndex");
		// Action 356 keeps the current accountIndex instead of reading a new one.
		if (j.action!=356)	{				 
			accountIndex = j.GetInt2013("AccountIndex");
		}
		
		contractIndex	= j.GetInt2013("ContactIndex");
		
		// 设置撤单或者委托返回的index
		cancelIndex     = j.GetInt2013("DrawIndex");
		
		
		// Stock pages store the columns under the keys initSubData and onButtonOrderCancel read,
		// plus the label columns in m_sCheDanString for the cancel dialog.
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
		// Parsing comes before the text rewrite, which needs the grid.
		boolean rtn =  queryParse(j);
		// 增加字符串“可撤”、“不可撤”
		if (d.m_pDwRect != null && d.m_pDwRect[0] != null)	
		{
			// On cancelable pages each "0" or "1" in the cancel column becomes text; cancelIndex
			// must be above 0, so column 0 is never rewritten, and the loop also passes over the
			// header row.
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
					if (d.m_pDwRect[i][cancelIndex].equals("0")) // 不可撤
						d.m_pDwRect[i][cancelIndex] = "不可撤";
					else if (d.m_pDwRect[i][cancelIndex].equals("1")) // 可撤
						d.m_pDwRect[i][cancelIndex] = "可撤";
				}
			}
		}
		return rtn;
	}
	
	/**
	 * Reads the combo fund holdings and trims the stored combo amounts to what is available,
	 * replacing PARAM_YIJIAN_ZHUHESHUJU with the trimmed list.
	 */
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
						// The amount sits after "code," and runs to the next ";". Stored
						// "000001,500;" with 300 available sets the cell to "300.0" and adds
						// "000001,300.0;"; if either value is zero the row is left out of the new
						// list.
						int nPosIndex = tempString2.indexOf(d.m_pDwRect[i][m_iJJDMIndex]);
						if (nPosIndex >= 0)
						{
							nPosIndex = nPosIndex + d.m_pDwRect[i][m_iJJDMIndex].length();
							int nDHIndex = tempString2.indexOf(";", nPosIndex);
							try{
								float fAmountLen = Float.valueOf(tempString2.substring(nPosIndex + 1,nDHIndex));
								float fInfoLen = Float.valueOf(d.m_pDwRect[i][m_iKeYongIndex]);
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
			// A grid with fewer than two columns is only a message and is discarded.
			String[][] strTempStrings = j.parseDealInfo(tempString,line);
			if (strTempStrings != null && strTempStrings.length > 0
				&& strTempStrings[0].length < 2)
			{
				strTempStrings = null;
			}
			// Weight and amount pairs come from PARAM_YIJIAN_QUANZHONGJINE as "w,a;" entries,
			// matched by order: data row i uses entry i-1.
			String[] zhuHeStrings = Pub.StringToArray(Pub.GetParam("PARAM_YIJIAN_QUANZHONGJINE",false), ';');
			if (strTempStrings != null && strTempStrings.length > 1)
			{
				// Two columns are appended for weight and amount; the header row gets the two
				// labels and each data row its pair.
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
			// Draw flag is set unless PARAM_YIJIAN_XIANSHI equals 1120.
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
    	// With no grid any server message goes in a 937 dialog, which DealDialogAction does not
    	// turn into a refresh on the combo pages.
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
				// For each row whose contact cell is "-1", every column is added as "label:value"
				// from the header and row, and all such rows are shown in one tip.
				for (int i = 1;i < strTempStrings.length; i++)
				{
					for (int index = 0;index < strTempStrings[0].length; index++)
					{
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
		// A server error is shown with tag 937 and nothing is parsed.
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
		if (pDwRect.length < 2)
		{
			d.m_pDwRect = null;
			return true;
		}
		if (pDwRect != null
						&& pDwRect.length > 1) {
			tempString = "";
			// Each held fund becomes "code,available;", for example "000001,200;000002,0;", which
			// getInquireZhuHeAction later trims.
			for (int i = 1; i < pDwRect.length; i++) {
				tempString += pDwRect[i][m_iJJDMIndex] + "," + pDwRect[i][m_iShuHuiIndex]+ ";";
			}
			Pub.SetParam("PARAM_YIJIAN_ZHUHESHUJU",tempString);
		}
		
		m_bDrawBeiJin = true;
		// The holdings list is followed at once by action 611, whose reply trims these amounts.
		createReqShenGouInquire();
		return true;
    }
    
    // 基金公司
    private boolean getUseInformation(Req j) throws Exception {
    	String tempString = null;
		int ContactIndex = 0;
    	Pub.GetParam("PARAM_YIJIAN_FUNDGS",true);
    	// A negative company code or name column falls back to column 0.
    	int index=j.GetInt2013("JJGSDM");
    	int m_iJJGSMC;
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
		// No grid, fewer than two lines, or a single-column grid all mean no company list;
		// PARAM_YIJIAN_PAGETYPE 2608 then opens 2610 and 2609 opens 2611, while other values stay
		// here.
		if (tempString == null)
		{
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
					// Action 620 skips a row only when its company code equals the row just before
					// it, so the grid must be grouped by company for each to appear once.
					case 620:
					if (d.m_pDwRect != null
					&& d.m_pDwRect.length > 1) {
						for (int i = 1; i < d.m_pDwRect.length; i++) {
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
							// Action 621 keeps only rows whose contact cell is "-1", with the same
							// duplicate rule.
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
				
				// Stored as "code,name;" pairs, which setUseInformation sends for action 621.
				Pub.SetParam("PARAM_YIJIAN_FUNDGS", tempString);
			}
			
		}
		
    	return true;
    }
	
	
	
	//ETF基金委托查询
 	private boolean getETF_InquireEntrust(Req j) throws Exception{
 		
 		// All columns are read with default -1 before parsing; SetETF_StockBuy and
 		// onButtonTRADEETF_WTWITHDRAW read them later.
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

		// Replies to executing actions: an error is reported through SetReqErrorMsg and also shown
		// with tag 937, whose confirm reloads the list.
		if(j.errorMsg != null && j.errorMsg.length() > 0)
		{						
			SetReqErrorMsg(j.errorMsg, 0, j);	
			startDialog(937, "", j.errorMsg, 1);		
		}
		else
		{
			try
			{
				// A parse failure is swallowed so the reply still reaches dealAfterGetData.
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
          // Page 3508 sends only StockCode and paging; other pages add empty identity_type and
          // WTAccount.
          if (nPageType != 3508)
          {
			TStream.WriteFieldUTF(stream, "identity_type", "");
			TStream.WriteFieldUTF(stream, "WTAccount", "");
          }
			TStream.WriteFieldUTF(stream, "StartPos", d.m_nSortStartPos+"");
			TStream.WriteFieldUTF(stream, "MaxCount", ShowSelfCount+"");
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return stream.toByteArray();
	}
 	
 	
 	/**
 	 * ContactID is always written; the other fields depend on page and flag, which setData leaves
 	 * set until this packet is built.
 	 */
 	private byte[] SetBJHGWTWithDrawCom(Req j) throws Exception {
    	
    	TStream  stream = TStream.GetPacketStream();
		
		try {
			
			j.addFunction(stream);
	        TStream.WriteFieldUTF(stream,"ContactID",""+d.m_pDwRect[d.m_nSelIndex + 1][contractIndex]);
	        if (d.m_nPageType == 3502 && m_bDataPrepared)				
			{
				
				TStream.WriteFieldUTF(stream,"BEGINDATE",""+d.m_pDwRect[d.m_nSelIndex + 1][DateIndex]);
				
			} else if (d.m_nPageType == 3510 && m_bDataPrepared)				
			{
				
				TStream.WriteFieldUTF(stream,"WTACCOUNT",Rc.curAccount.account);
			    TStream.WriteFieldUTF(stream,"WTACCOUNTTYPE",Rc.curAccount.Type);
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
				// Page 3511 sends Direction "0" and 3512 sends "1".
				TStream.WriteFieldUTF(stream,"Direction", d.m_nPageType == 3511 ? "0" : (d.m_nPageType == 3512 ? "1" : "0"));
				TStream.WriteFieldUTF(stream, "BEGINDATE",
						"" + d.m_pDwRect[d.m_nSelIndex + 1][DateIndex]);
			}
			
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return stream.toByteArray();
	}

	
	private byte[] SetBJHGWTQuery(Req j, int nPageType) throws Exception 
	{
		TStream st = TStream.GetPacketStream();
		try        
		{
			j.addFunction(st);
			
			// Page 3516 adds empty account fields; other pages send paging only.
			if(nPageType == 3516)
			{
				TStream.WriteFieldUTF(st, "WTACCOUNT", "");
				TStream.WriteFieldUTF(st, "WTACCOUNTTYPE", "");
			}  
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
	 * createReq calls InitSeachDate before page 3505's request, and these two dates are then read
	 * from pageData.
	 */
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
			// The field name is sent exactly as written, "dirction", with value "1".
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
		// stockIndex is not read from this reply, so the saved index string carries its previous
		// value.
		accountIndex = j.GetInt2013("AccountIndex");
		contractIndex = j.GetInt2013("ContactIndex");
		cancelIndex = j.GetInt2013("DrawIndex");
		pageData.m_sIndexString = "\r\nstockindex="+stockIndex+"\r\naccountindex="+accountIndex+"\r\ncontactindex="+contractIndex+"\r\ndrawindex="+cancelIndex+"\r\ncontactindex="+contractIndex+"\r\n";
		// Label columns for the margin cancel dialog that onButtonOrderCancel reads.
		pageData.m_sCheDanString="\r\nstocknameindex="+j.GetIndex2013("stocknameindex", -1)
		+"\r\npriceindex="+j.GetIndex2013("priceindex", -1)
		+"\r\nbuydirectionindex="+j.GetIndex2013("buydirectionindex", -1)
		+"\r\namountindex="+j.GetIndex2013("amountindex", -1);
		

		boolean bol = queryParse(j);
		
		// show the cancel flag column as text
		if(pageData.m_pDwRect!=null && pageData.m_pDwRect[0]!=null && cancelIndex>0 && cancelIndex<pageData.m_pDwRect[0].length)
		{
			for (int i = 0; i < pageData.m_pDwRect.length; i++)
			{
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
		// The grid is parsed before the columns are read; price and market positions are read but
		// not stored.
		boolean bol = queryParse(j);
		cancelIndex = j.GetInt2013("DrawIndex");
		contractIndex = j.GetInt2013("ContactIndex");
		
		accountIndex = j.GetInt2013("AccountIndex");
		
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
		// The key is looked up as "AmonutIndex", spelled as written.
		AmountIndex = j.GetIndex2013("AmonutIndex", -1);
		m_DaysIndex = j.GetIndex2013("DaysIndex", -1);
		return bol;
	}
	
	protected boolean GetBJHGWTQueryData(Req j) throws Exception 
	{
		boolean bol = true;
		bol = queryParse(j);
		
		// Action 388 reads only the date column; 390 adds cancel, serial and account columns for
		// setBuZhaiXvZhuo; 391 and 392 read the date; every other action reads cancel and date.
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

		// Cancel flags are rewritten to text only on 3503, 3509 and 3510, and only for a column
		// above 0 within the header width.
		if(pageData.m_pDwRect!=null && pageData.m_pDwRect[0]!=null && 
				(pageData.m_nPageType==3509 || pageData.m_nPageType==3503 || pageData.m_nPageType==3510))
		{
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
			stockIndex = j.GetIndex2013("stockcodeindex", -1);
			AmountIndex = j.GetIndex2013("kyindex", -1);
			// When there is no available-amount column, the debit amount column is used instead;
			// the pad margin panel receives it through SetRZRQDwRect.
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
		// Each column is filled only while still -1, so the first reply's positions stay for later
		// pages.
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
			
			// Under QuanShangID 1600 the account comes from the selected row; otherwise the
			// logged-in margin account is used.
			if(Rc.cfg.QuanShangID==1600){
				TStream.WriteFieldUTF(st, "account", pageData.m_pDwRect[pageData.m_nSelIndex+1][this.accountIndex]);
			}else{
				TStream.WriteFieldUTF(st, "account", Rc.curRZRQAccount.account);
			}
			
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
			TStream.WriteFieldUTF(st, "StartPos", "0");
			TStream.WriteFieldUTF(st, "MaxCount", "100");
			TStream.WriteFieldUTF(st, "Account", Rc.curAccount.account);
			// Action 456 also sends empty code and account filters.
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
			// Sends the margin account, password, type and the selected row's contract for pages
			// 4050 and 4056.
			j.addFunction(st);
			TStream.WriteFieldUTF(st, "account", Rc.curRZRQAccount.account);
			TStream.WriteFieldUTF(st, "password", Rc.curRZRQAccount.password);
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
			// The packet holds only the function header added by addFunction.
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
			if(Rc.m_bProtocol2013)
			{
				// Older protocols take the fund code as a key=value line in HsString.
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
			// Finds the row of the configured F10 button list whose first cell is "1021" and
			// returns its position, so the second row gives 1; no match or any exception returns
			// 0.
			String[][] m_arrButton = Pub.SplitStr2Array(Rc.getMapValue().get("tzthqtopbarbtn_f10_all", 8));
			for (int i = 0; i < m_arrButton.length; i++) {
				if (m_arrButton[i][0].equals("1021")) {
					return i;
				}
			}
		} catch (Exception e) {
		}
		return 0;
	}
}
