/*
 * Shows one record of a result table as label/value rows and lets the user step between records or
 * act on the current one. createReq splits a pipe-separated action string and a content block,
 * both read from Pub parameters, into DwRect1. In DwRect1, row 0 holds column labels and rows 1 to
 * pageInfo.m_nMaxCount hold records. MoneyKind is the shared cursor: keys and the previous/next
 * buttons wrap it through that range, and doDealAfterGetData pairs row 0 with the cursor's row.
 * Action buttons either open the buy page for the record's stock code or store the record index
 * and a page type in Pub and go back.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.Button;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.ListViewItem;
import com.galnonia.ssnews.android.simple.tool.DragListAdapter;
import com.galnonia.ssnews.android.simple.tool.DragListView;

import java.util.ArrayList;

public class TradeDetailLayout extends LayoutBase {
	private int HKRow = 3;
	private int USARow = 2;
	private int RMBRow = 1;
	/**
	 * This is the 1-based row of DwRect1 shown now. Row 0 holds labels, so valid values run from
	 * RMBRow (1) to pageInfo.m_nMaxCount. HKRow, USARow and RMBRow are the fixed rows the currency
	 * buttons jump to.
	 */
	private int MoneyKind = RMBRow;
	private int ForwordPageType;
	private int StockCodeIndex; // 记录页面的股票代码位置
	private int contractIndex;
	private int directionIndex;
	private int SortStartPos = 0;
	private int LableMaxLen;
	private String strlable = "";
	private String strbuttonname = "";
	/**
	 * Filled by createReq with column labels in row 0 and one record in each later row. It stays
	 * null until then, which makes onKeyUp do nothing.
	 */
	protected String[][] DwRect1; // 多币种的数据

	public TradeDetailLayout(Activity parent, View pView, int nPageType, CRect pBodyRect) {
		super(parent, pView, pBodyRect, nPageType, false);
		pageInfo.m_nPageType = nPageType;
	}

	@Override
	public void onInit() {
		removeAllViews();
		setOrientation(LinearLayout.VERTICAL);
		// setToolBar must run first because it fills m_arrButton, which decides below whether the
		// body loses a bar's height. Its choice depends on ForwordPageType, so createReq calls
		// onInit again after parsing.
		setToolBar(); // 先处理菜单

		// 有底部按钮时扣除按钮栏高度
		if (m_arrButton != null && m_arrButton.length > 0) {
			int h = Rc.getTitleHeight();
			m_pBodyRect = new CRect(m_pBodyRect.left, m_pBodyRect.top, m_pBodyRect.right, m_pBodyRect.bottom - h);
		}

		mList = new ArrayList<ListViewItem>();
		if (mList != null) {
			m_ListView = new DragListView(Rc.m_pActivity, this, true);
			m_ListView.setHandler(handler);
			mDragAdapter = new DragListAdapter(Rc.m_pActivity, m_ListView, mList, pageInfo.m_nPageType);
			m_ListView.setAdapter(mDragAdapter);
			m_ListView.setVerticalFadingEdgeEnabled(false);// 关闭拉动效果
			addView(m_ListView);
		}

		addBotomBtnBar(0xFF1A1A1A, 0);

	}

	@Override
	public boolean onKeyDown(int keyCode) {
		return true;
	}

	@SuppressWarnings("static-access")
	@Override
	public boolean onKeyUp(int keyCode) {
		// Keys act only once DwRect1 is loaded, and the repaint is skipped while a request is in
		// flight. Key events are always reported as consumed.
		if (DwRect1 != null) {
			this.keyPressedStock(keyCode);
			if (!m_bHaveSending) {
				this.repaint();
			}
		}
		return true;
	}

	public void keyPressedTrade_Sell() { // 买入
		// Takes the stock code from column StockCodeIndex of the current record, stores it as
		// PARAM_STOCKCODE and opens page 2104.
		String stockcode = DwRect1[MoneyKind][StockCodeIndex];
		Pub.SetParam("PARAM_STOCKCODE", stockcode);
		ChangePage(2104,false);
	}

	public void keyPressedTrade_Cancel() { // 撤单
		// Hands back, through Pub, the zero-based record index (MoneyKind 3 gives "2") and the
		// page type the detail came from, then leaves. The methods below do the same but with a
		// fixed menu page type.
		Pub.SetParam("PARAM_ORDERCANCLE_SELECT", (MoneyKind - 1) + "");
		Pub.SetParam("PARAM_MENU_PAGETYPE", ForwordPageType + "");
		BackPage();
	}

	public void keyPressedFundShenGou() { // 申购
		Pub.SetParam("PARAM_ORDERCANCLE_SELECT", (MoneyKind - 1) + "");
		Pub.SetParam("PARAM_MENU_PAGETYPE", "2502");
		BackPage();
	}

	public void keyPressedFundZhuanHuan() { // 转换
		Pub.SetParam("PARAM_ORDERCANCLE_SELECT", (MoneyKind - 1) + "");
		Pub.SetParam("PARAM_MENU_PAGETYPE", "2517");
		BackPage();
	}

	public void keyPressedFundShuHui() { // 赎回
		Pub.SetParam("PARAM_ORDERCANCLE_SELECT", (MoneyKind - 1) + "");
		Pub.SetParam("PARAM_MENU_PAGETYPE", "2503");
		BackPage();
	}

	public void keyPressedFenHongSearch() { // 查询
		Pub.SetParam("PARAM_ORDERCANCLE_SELECT", (MoneyKind - 1) + "");
		Pub.SetParam("PARAM_MENU_PAGETYPE", "2516");
		BackPage();
	}

	public void keyPressedDingTouEdit() { // 定投修改
		Pub.SetParam("PARAM_ORDERCANCLE_SELECT", (MoneyKind - 1) + "");
		Pub.SetParam("PARAM_MENU_PAGETYPE", "2605");
		BackPage();

	}

	public void keyPressedDingTouXiaoHu() { // 定投销户
		Pub.SetParam("PARAM_ORDERCANCLE_SELECT", (MoneyKind - 1) + "");
		Pub.SetParam("PARAM_MENU_PAGETYPE", "2606");
		BackPage();

	}

	public void keyPressedDingTouKaiHu() { // 定投开户
		Pub.SetParam("PARAM_ORDERCANCLE_SELECT", (MoneyKind - 1) + "");
		Pub.SetParam("PARAM_MENU_PAGETYPE", "2604");
		BackPage();

	}

	public void keyPressedMultMoneyCollection() { // 多币种资产
		Pub.SetParam("PARAM_ORDERCANCLE_SELECT", (MoneyKind - 1) + "");
		Pub.SetParam("PARAM_MENU_PAGETYPE", "2516");
		BackPage();
	}

	public void keyPressedJiJinKaiHuAffirm() { // 基金开户确认
		Pub.SetParam("PARAM_ORDERCANCLE_SELECT", (MoneyKind - 1) + "");
		Pub.SetParam("PARAM_MENU_PAGETYPE", "2527");
		BackPage();
	}

	// 左右键切换记录，确认键和返回键回到上一页
	public void keyPressedStock(int keyCode) {
		// Left and right move the cursor with wrap-around and redraw in place. The centre key
		// opens the buy page when the source page is 2104 or 2107, and the dividend query when it
		// is 2515. Back, and centre for any other source, fall through to BackPage; other keys are
		// ignored.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// Wraps at the ends: with m_nMaxCount 3, left from record 1 goes to 3, and right from
			// 3 goes to 1.
			if (MoneyKind > RMBRow) {
				MoneyKind = MoneyKind - 1;
			} else {
				MoneyKind = pageInfo.m_nMaxCount;
			}
			try {
				// Redraws from the cached DwRect1, and any exception is swallowed so a key press
				// never ends in an error.
				dealAfterGetData(new Req(0, 0, null));
			} catch (Exception e) {
			}
			return;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (MoneyKind < pageInfo.m_nMaxCount) {
				MoneyKind = MoneyKind + 1;
			} else {
				MoneyKind = RMBRow;
			}
			try {
				dealAfterGetData(new Req(0, 0, null));
			} catch (Exception e) {
			}
			return;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if (ForwordPageType == 2104 || ForwordPageType == 2107) {
				keyPressedTrade_Sell();
				return;
			} else if (ForwordPageType == 2515) {
				keyPressedFenHongSearch();
				return;
			}
			break;
		default:
			return;
		}
		BackPage();
	}

	public void keyReleased(int keyCode) {
	}

	private void showMoneyRow(int row) {
		// A row past the last record is ignored and the current one stays, but the title and list
		// are still redrawn.
		if (row <= pageInfo.m_nMaxCount) {
			MoneyKind = row;
		}
		setTitle();
		try {
			dealAfterGetData(new Req(0, 0, null));
		} catch (Exception e) {
		}
	}

	@Override
	public void onbtnClicked(Button SelButton) {
		switch (SelButton.m_nAcrion) {
		case 1100: // ↑
			// These key codes reach only the default branch of keyPressedStock, which returns
			// without acting.
			keyPressedStock(KeyEvent.KEYCODE_DPAD_UP);
			break;
		case 1101: // ↓
			keyPressedStock(KeyEvent.KEYCODE_DPAD_DOWN);
			break;
		case 2104: // 买入
			keyPressedTrade_Sell();
			break;
		case 4358:
		case 4007:
		case 2519: // 撤单
		case 2105: // 当日撤单
		case 4375: // 撤单
		case 3521: // 不再续做, 提前回购, 提前回购预约: the list acts on the record
		case 3522:
		case 3523:
			keyPressedTrade_Cancel();
			break;
		case 2502: // 申购
			keyPressedFundShenGou();
			break;
		case 2516: // 资金分红
			keyPressedFenHongSearch();
			break;
		case 2503: // 赎回
			keyPressedFundShuHui();
			break;
		case 2517: // 转换
			keyPressedFundZhuanHuan();
			break;
		case 2604: // 开户
			keyPressedDingTouKaiHu();
			break;
		case 2605: // 修改
			keyPressedDingTouEdit();
			break;
		case 2606: // 销户
			keyPressedDingTouXiaoHu();
			break;
		case 2139:
			keyPressedMultMoneyCollection();// 多币种资产
			break;
		case 1113: // 上一条
			// Resets the page index. With only one record it shows a notice instead of moving;
			// otherwise it steps back with the same wrap-around as the left key. The title and
			// list are redrawn either way.
			pageInfo.m_nPageIndex = 0;
			if (pageInfo.m_nMaxCount == 1) {
				showErrorMessage("第一条", 0);
			} else {
				if (MoneyKind > RMBRow) {
					MoneyKind = MoneyKind - 1;
				} else {
					MoneyKind = pageInfo.m_nMaxCount;
				}
			}
			setTitle();
			try {
				dealAfterGetData(new Req(0, 0, null));
			} catch (Exception e) {
			}
			break;
		case 1114: // 下一条
			pageInfo.m_nPageIndex = 0;
			if (pageInfo.m_nMaxCount == 1) {
				showErrorMessage("最后一条", 0);
			} else {
				if (MoneyKind < pageInfo.m_nMaxCount) {
					MoneyKind = MoneyKind + 1;
				} else {
					MoneyKind = RMBRow;
				}
			}
			setTitle();
			try {
				dealAfterGetData(new Req(0, 0, null));
			} catch (Exception e) {
			}
			break;
		case 2112: // 人民币
			// Switches to a fixed row (1, 2 or 3) when that record exists, then rebuilds the
			// list.
			showMoneyRow(RMBRow);
			// Remembers the label of the pressed currency button.
			strbuttonname = SelButton.m_sText;
			repaint();
			break;
		case 2113: // 美元
			showMoneyRow(USARow);
			strbuttonname = SelButton.m_sText;
			repaint();
			break;
		case 2114: // 港元
			showMoneyRow(HKRow);
			strbuttonname = SelButton.m_sText;
			repaint();
			break;
		case 2527: // 开户确认
			keyPressedJiJinKaiHuAffirm();
			break;

		default:
			super.onbtnClicked(SelButton);
			break;
		}
	}

	@Override
	public void createReq(boolean IsBg) {
		Req req = null;
		switch (pageInfo.m_nPageType) {
		case 2115: // 委托列表明细返回的page_type
		case 4042: {
			// Used only for parseDealInfo below; no sendData call follows.
			req = new Req(0, 0, this);

			String content = Pub.GetParam(
					"PARAM_STOCKDETAIL_CONTENT", false);
			String strParam = Pub.GetParam("PARAM_STOCKDETAIL_ACTION",
					false);
			// PARAM_STOCKDETAIL_ACTION holds fields, each closed by '|': count, source page type,
			// zero-based record index, title, stock code column, contract column, direction
			// column. "3|2104|0|Holdings|1|4|5|" gives ForwordPageType 2104, MoneyKind 1, title
			// "Holdings - 详情" and StockCodeIndex 1. A missing '|' makes indexOf return -1 and
			// substring throw.
			int p1 = strParam.indexOf("|");
			pageInfo.m_nMaxCount = Pub.parseInt(strParam
					.substring(0, p1));
			// The count read from the action string is replaced by one derived from content, so
			// the record range follows the data actually passed.
			pageInfo.m_nMaxCount = Req.CharCount(content, 10) - 1;
			strParam = strParam.substring(p1 + 1, strParam.length());
			p1 = strParam.indexOf("|");
			ForwordPageType = Pub.parseInt(strParam.substring(0, p1));

			// 当前记录序号
			strParam = strParam.substring(p1 + 1, strParam.length());
			p1 = strParam.indexOf("|");
			// Adding 1 skips the label row of DwRect1.
			MoneyKind = Pub.parseInt(strParam.substring(0, p1)) + 1;

			// 标题
			strParam = strParam.substring(p1 + 1, strParam.length());
			p1 = strParam.indexOf("|");
			pageInfo.m_sTitle = strParam.substring(0, p1) + " - 详情";

			// 股票代码所在列
			strParam = strParam.substring(p1 + 1, strParam.length());
			p1 = strParam.indexOf("|");
			StockCodeIndex = Pub.parseInt(strParam.substring(0, p1));

			strParam = strParam.substring(p1 + 1, strParam.length());
			p1 = strParam.indexOf("|");
			contractIndex = Pub.parseInt(strParam.substring(0, p1));
			strParam = strParam.substring(p1 + 1, strParam.length());
			p1 = strParam.indexOf("|");
			directionIndex = Pub.parseInt(strParam.substring(0, p1));

			pageInfo.m_nAnsCount = pageInfo.m_nMaxCount;
			
			SortStartPos = 0;
			// Asks for m_nAnsCount + 1 rows because row 0 of the result holds labels.
			DwRect1 = req.parseDealInfo(content, pageInfo.m_nAnsCount + 1);
			setTitle();
			// Rebuilt only now because setToolBar needs ForwordPageType.
			onInit(); // 重画界面

			try {
				dealAfterGetData(new Req(0, 0, null));
			} catch (Exception e) {
			}
		}
		default:
			break;
		}
	}
	 
	@Override
	public void doDealAfterGetData(int nAction) {
		mList = new ArrayList<ListViewItem>();
		int w = this.GetBodyWidth();

		int w1 = w / 2;
		if(DwRect1 != null && DwRect1.length>0){		
			// Builds one list row per column of the label row, with the label on the left and the
			// current record's value on the right, each half the body width. Every record row must
			// be at least as long as row 0, and MoneyKind must be a valid row index.
			for (int i = 0; i < DwRect1[0].length; i++) {
				ListViewItem mItem = new ListViewItem();
				mItem.text1 = DwRect1[0][i];
				mItem.text2 = DwRect1[this.MoneyKind][i];
				mItem.color1 = 0xFFF0F0F0;
				mItem.color2 = 0xFFF0F0F0;
				mItem.nWidth1 = w1;
				mItem.nWidth2 = w1;
				mItem.sFontSize = record.m_nHqFont;
				mList.add(mItem);
			} 
			notifyListViewDataSetChanged();
			RefreshLayout();
		}
		
	}

	@Override
	public void setTitle() {
		if (Rc.cfg.IsPhone) {
			if (pageInfo.m_sTitle == null || pageInfo.m_sTitle.equals("")) {
				pageInfo.m_sTitle = "详情";
			}

			setSelfTitle();
		}
	}

	public void setSelfTitle() {
		String subTitle = "";
		// Shows the position as "current/total", e.g. "2/5", and stays empty when there are no
		// records.
		if (pageInfo.m_nMaxCount > 0) {
			subTitle = MoneyKind + "/" + pageInfo.m_nMaxCount;
		}
		setTitle(pageInfo.m_sTitle, "", subTitle);
	}

	@Override
	public void setToolBar() {
		String sto = "searchdetail";
		// Picks the config key of the button set. Only page types 4042 and 2115 look at
		// ForwordPageType, and any unlisted source keeps "searchdetail".
		switch (pageInfo.m_nPageType) {
		case 4042:
		case 2115: {
			switch (ForwordPageType) {
			case 4375:
			case 4028:
			case 2105: // 撤单
			case 2624:
			case 2625:
			case 2108: // 当日委托
			case 2654:
			case 3002:
			case 3001:
				sto = "searchcanceldetail";
				break;
			case 2519: // 基金撤单
			case 2522:
			case 4124:
			case 4126:
			case 4155:
			case 4156:
			case 4358:
			case 4362:
				sto = "fundcanceldetail";
				break;
			case 2107:
				sto = "searchstockdetail";
				break;
			case 2602:
				sto = "funddingtoudetail";
				break;
			case 2603:
				sto = "fundkedingtoudetail";
				break;
			case 2607:
				sto = "fundyidingtoudetail";
				break;
			case 2524:
				sto = "funddetail";
				break;
			case 4125:
			case 4159:
			case 4361:
			case 2670:
				sto = "fundsearchfunddetail";
				break;
			case 2526:
			case 4161:
				sto = "fundkaihusearchdetail";
				break;
			case 2515: // 分红详情
				sto = "fundfenhongdetail";
				break;
			case 2533:
				sto = "fundsearchfunddetail";
				break;
			case 2139:
				sto = "multmoneycollectiondetail"; // 多币种资产
				break;
			case 4007:
			case 4010:
				sto = "traderzrqcanceldetail";
				break;
			case 3521: // 不再续做
				sto = "tianhuibaobuzaixuzhuodetail";
				break;
			case 3522: // 提前回购
				sto = "tianhuibaotiqianhuigoudetail";
				break;
			case 3523: // 提前回购预约
				sto = "tianhuibaotiqianhuigouyuyuedetail";
				break;
			}
		}
			break;
		}
		// The button string stored under the chosen key is split into m_arrButton, which onInit
		// reads to size the body and draw the bottom bar.
		m_arrButton = Pub.SplitStr2Array(Rc.getMapValue().get(sto,
				9)); // 获得按钮字符串
	}
}
