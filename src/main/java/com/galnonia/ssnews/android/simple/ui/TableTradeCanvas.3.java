package com.galnonia.ssnews.android.simple.ui;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.Button;
import com.galnonia.ssnews.android.simple.base.TableBase;

public class TableTradeCanvas extends TableBase {
	boolean m_bKeDingTou;
	public String m_sStockCode = "";
	public int accountIndex = -1;
	public int contractIndex = -1;
	public int DateIndex = -1;
	public String paramstr1 = "";
	public int SnoIndex = -1;

	// 基金赎回：带上所选基金代码和可用份额后跳转到赎回页面
	public void onButtonFundShuHui() {
		GetStockFormGrid();
		Pub.SetParam("PARAM_STOCKCODE", m_sStockCode);
		// jjkyindex comes from the column layout in m_sIndexString and defaults to 0 when the name
		// is absent, so the first column is used then.
		int jjkyindex = record.GetIntValueByName(d.m_sIndexString,
				"jjkyindex", 0);
		if (jjkyindex >= 0 && jjkyindex < d.m_pDwRect[0].length
				&& d.m_nSelIndex < d.m_pDwRect.length) {
			// Row 0 of m_pDwRect is the header row, so the selected data row is m_nSelIndex + 1;
			// the bounds check above only tests m_nSelIndex, so index m_nSelIndex + 1 can still
			// fall past the last row.
			String jjkykye = d.m_pDwRect[d.m_nSelIndex + 1][jjkyindex];
			Pub.SetParam("PARAM_STOCKDETAIL_CONTENT", jjkykye);
		}
		// The available amount is only set when the column index is in range; the fund redemption
		// page is opened either way, with the stock code already stored.
		ChangePage(2503, true);
	}

	@Override
	public void onbtnClicked(Button hs) {
		switch (hs.m_nAcrion) {
		case 1021: {
			GetStockFormGrid();
			ResetStock(m_sStockCode, "");
			Pub.SetParam("PARAM_INFO_SELEETED", "1");
			ChangePage(hs.m_nAcrion, true);
			break;
		}
		case 1108:
			m_bDataPrepared = false;
			createReq(false);
			break;
		case 1121:
			// More than one row means at least one data row below the header; otherwise the
			// selected combination has no stock codes.
			if (d.m_pDwRect != null && d.m_pDwRect.length > 1) {
				// On page 2614 an empty PARAM_YIJIAN_ZHUHESHUJU blocks redemption before the
				// column check runs.
				if (d.m_nPageType == 2614
						&& Pub.IsStringEmpty(Pub.GetParam("PARAM_YIJIAN_ZHUHESHUJU", false))) {
					startDialog(941, "",
							"\u8be5\u7ec4\u5408\u6301\u6709\u4efd\u989d\u4e3a\u96f6\u4e0d\u80fd\u8d4e\u56de", 1);
					break;
				}
				// A header row with fewer than two columns is treated as having no redeemable
				// funds.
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
		case 2105: {
			// Cancel dispatches on the current page type, and each branch returns, so no case
			// after this one is reached.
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
		// Guards against an empty list: fewer than two rows, or one data row under a single-column
		// header, means nothing can be selected.
		if ((d.m_pDwRect.length == 2 && d.m_pDwRect[0].length == 1)
				|| d.m_pDwRect.length < 2) {
			startDialog(941, "", "请选择代理委托!", 3);
			return;
		}
		String str = "";
		// Each field is added only when its column index was set (non-negative); an out-of-range
		// row or column is caught below and reported as a parameter error instead of building the
		// confirmation.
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
		// The dialog id is the cancel action 2105, so confirming it returns to the same cancel
		// action.
		startDialog(2105, "代理委托撤单确认信息", str, 0);
	}

	public void onButtonBuZhaiXvZhuo(int PageType) {
		String type = "";
		// Any other action leaves type empty, and the dialog texts then lack a label.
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
		// The dialog uses the action code itself as its id, so confirming it can be told apart for
		// each of the three actions.
		startDialog(PageType, type + "确认信息", str, 0);
	}

	public void pointerPressed(int x, int y) {
		DoPointerPressed(x, y, 3);
	}

	// 发送请求
	@Override
	public void createReq(boolean IsBg) {

		// Login checks run only when not on a phone layout; each one that opens a popup returns
		// without sending, and SetGotoFunction stores the page so it can be reached after login.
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
		// m_bHaveSending blocks a second request while one is outstanding; it is set true below
		// before the switch, even for page types that build no request.
		if (m_bHaveSending) {
			return;
		}
		// Page 2100 never sends a request from here.
		if (d.m_nPageType == 2100) {
			return;
		}

		m_nScrollType = 2;
		m_bHaveSending = true;
		Req req = null;
		// A sort start of 1 is reset to 0 before the query is built.
		if (d.m_nSortStartPos == 1) {
			d.m_nSortStartPos = 0;
		}
		switch (d.m_nPageType) {
		// 撤单
		case 2105: {
			// Many pages use m_bDataPrepared as a two-step flag: false sends the list query, true
			// sends the action request (here 120) once the data is ready. Action 1108 clears it to
			// return to the query step.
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
			// When m_bDataPrepared is false, the request code on this page depends on QuanShangID.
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
		// Requests from page 4007 onward use the four-argument Req constructor.
		case 4007:
		case 4010:
			if (!m_bDataPrepared) {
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

		// Page types with no case leave req null; nothing is sent, but m_bHaveSending stays true.
		if (req != null) {
			req.IsBg = IsBg;
			req.sendData();
		}
	}

	@Override
	// 子类根据特殊逻辑重写此函数
	public void createBackReq(boolean IsBg) {
		super.createBackReq(IsBg);

		// Sub-data is reset after the base return handling and before any new query is sent.
		initSubData();
		switch (d.m_nPageType) {
		// 返回后需重新发送查询请求的页面
		case 2107:
		case 2153:
		case 2515:
		case 2607:
		case 4160:
			// The sending flag is cleared first, since createReq returns at once while it is still
			// set from an earlier request.
			m_bHaveSending = false;
			createReq(IsBg);
			break;
		default:
			break;
		}
	}

	@Override
	public void setStrReq(String hsstring) {
		// The request string is parsed as the new page type; the sort position and page-up flag
		// are reset so the new page starts from its beginning.
		d.m_nPageType = Pub.parseInt(hsstring);
		d.m_nSortStartPos = 0;
		m_bUpPage = false;
		// Pages that need a date range open the date-selection popup (2116) first instead of
		// querying straight away.
		if (Rc.getActionWithSelectDate(d.m_nPageType)) {
			record.toPopupWindow(2116, null, null,
					record.getViewGroup(m_pView));
		} else {
			createReq(false);
		}
	}
}
