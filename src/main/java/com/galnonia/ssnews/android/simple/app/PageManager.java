/*
 * Maps numeric page types to view objects and keeps back-navigation history as stacks of page-ID
 * strings, plus a cache of views keyed by those strings. createPage may first redirect a request
 * to a prerequisite page such as password, trade login, margin login, date or category selection,
 * recording the original target with Rc.SetGotoFunction. It then builds the view through a swipe
 * or landscape wrapper, the config factory, or a large switch, and sends the page's first request.
 * addPage and dealAddPage record a shown page on its group's stack (quotes, trade, info or common)
 * and cache its view. BackPage and dealBackPage pop that history and restore the cached view, or
 * fall back to a default page. dealNewToolbarGroup rebuilds the common stack from one group's
 * stack and drops cached views that no stack refers to.
 */
package com.galnonia.ssnews.android.simple.app;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.CanvasInterface;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.compages.HqViewFlow;
import com.galnonia.ssnews.android.simple.layout.AboutLayout;
import com.galnonia.ssnews.android.simple.layout.AddJYAcount;
import com.galnonia.ssnews.android.simple.layout.BackSecuritTransfer;
import com.galnonia.ssnews.android.simple.layout.CheckLink;
import com.galnonia.ssnews.android.simple.layout.ChongZhiLayout;
import com.galnonia.ssnews.android.simple.layout.CommonHqMenu;
import com.galnonia.ssnews.android.simple.layout.DetailsLauout;
import com.galnonia.ssnews.android.simple.layout.ErrorReportLayout;
import com.galnonia.ssnews.android.simple.layout.F10Layout;
import com.galnonia.ssnews.android.simple.layout.FundLayout;
import com.galnonia.ssnews.android.simple.layout.GreenSoftware;
import com.galnonia.ssnews.android.simple.layout.GridLayout;
import com.galnonia.ssnews.android.simple.layout.HQLoginLayout;
import com.galnonia.ssnews.android.simple.layout.HQSetting;
import com.galnonia.ssnews.android.simple.layout.HeadPage;
import com.galnonia.ssnews.android.simple.layout.InfoCenterSetting;
import com.galnonia.ssnews.android.simple.layout.InfoContent;
import com.galnonia.ssnews.android.simple.layout.InformationLayout;
import com.galnonia.ssnews.android.simple.layout.JYBuyOrSell;
import com.galnonia.ssnews.android.simple.layout.JYLoginLayout;
import com.galnonia.ssnews.android.simple.layout.KeFuOnLine;
import com.galnonia.ssnews.android.simple.layout.KlineSetting;
import com.galnonia.ssnews.android.simple.layout.LandScapeLayout;
import com.galnonia.ssnews.android.simple.layout.MultBankSecuritLayout;
import com.galnonia.ssnews.android.simple.layout.NewToolBar;
import com.galnonia.ssnews.android.simple.layout.PasswordChgLayout;
import com.galnonia.ssnews.android.simple.layout.PromptFriendLayout;
import com.galnonia.ssnews.android.simple.layout.SanBanSearchType;
import com.galnonia.ssnews.android.simple.layout.SearchDate;
import com.galnonia.ssnews.android.simple.layout.SearchStock;
import com.galnonia.ssnews.android.simple.layout.ServerSetting;
import com.galnonia.ssnews.android.simple.layout.SetLocalUserStock;
import com.galnonia.ssnews.android.simple.layout.TableLayout;
import com.galnonia.ssnews.android.simple.layout.TechLayout;
import com.galnonia.ssnews.android.simple.layout.TitleLayout;
import com.galnonia.ssnews.android.simple.layout.TradeDetailLayout;
import com.galnonia.ssnews.android.simple.layout.TradeRZRQJYLogin;
import com.galnonia.ssnews.android.simple.layout.TrendLayout;
import com.galnonia.ssnews.android.simple.layout.TztChangeUserInfoLayout;
import com.galnonia.ssnews.android.simple.layout.TztChaoGenFenXiangLayout;
import com.galnonia.ssnews.android.simple.layout.TztGridListLayout;
import com.galnonia.ssnews.android.simple.layout.TztInfoCenterZxjtWeb;
import com.galnonia.ssnews.android.simple.layout.TztServerUpdate;
import com.galnonia.ssnews.android.simple.layout.TztTradeBJHGBuy;
import com.galnonia.ssnews.android.simple.layout.TztTradeBankScTransferMore;
import com.galnonia.ssnews.android.simple.layout.TztTradeFundDingTouLayout;
import com.galnonia.ssnews.android.simple.layout.TztTradeFundHuoBiLayout;
import com.galnonia.ssnews.android.simple.layout.TztTradeFundJiaoYiSuoLayout;
import com.galnonia.ssnews.android.simple.layout.TztTradeFundLOFLayout;
import com.galnonia.ssnews.android.simple.layout.TztTradeFundLayout;
import com.galnonia.ssnews.android.simple.layout.TztTradeFundLiCaiLayout;
import com.galnonia.ssnews.android.simple.layout.TztTradeFundTtyLayout;
import com.galnonia.ssnews.android.simple.layout.TztTradeFundZhaiQuan;
import com.galnonia.ssnews.android.simple.layout.TztTradeRZRQNormalBuyOrSell;
import com.galnonia.ssnews.android.simple.layout.TztTradeRZRQQuanZhengXingQuan;
import com.galnonia.ssnews.android.simple.layout.TztTradeRZRQXianQuanToQuan;
import com.galnonia.ssnews.android.simple.layout.TztTradeRZRQZhijieToMoney;
import com.galnonia.ssnews.android.simple.layout.TztTradeSanBan;
import com.galnonia.ssnews.android.simple.layout.TztTradeXJLCActivity;
import com.galnonia.ssnews.android.simple.layout.WebLayout;
import com.galnonia.ssnews.android.simple.tool.TztLog;
import com.galnonia.ssnews.android.simple.ui.DaPanCangWei;
import com.galnonia.ssnews.android.simple.ui.HqTopCanvas;
import com.galnonia.ssnews.android.simple.ui.MarqueeView;
import com.galnonia.ssnews.android.simple.ui.PadTitleBar;
import com.galnonia.ssnews.android.simple.ui.PadToolBar;
import com.galnonia.ssnews.android.simple.ui.TableL2HQCanvas;
import com.galnonia.ssnews.android.simple.ui.TableL2TLJCanvas;
import com.galnonia.ssnews.android.simple.ui.TableTradeCanvas;
import com.galnonia.ssnews.android.simple.ui.TechCanvas;
import com.galnonia.ssnews.android.simple.ui.ToolBar;
import com.galnonia.ssnews.android.simple.ui.TrendCanvas;
import com.galnonia.ssnews.android.simple.ui.UserStockCanvas;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;

public class PageManager // 客户端自管理界面树
{
	/**
	 * Keys are the page strings exactly as pushed onto the stacks, and they can be longer than
	 * four characters. Only the first four characters are parsed as the page type, and
	 * dealBackPage retries with that four-character prefix when the full key is missing.
	 */
	Hashtable<String, android.view.View> m_sPageList = new Hashtable<String, android.view.View>(); // 缓存的界面
	/**
	 * BackPage pops from this stack. Quote, trade and info pages are also mirrored here by
	 * addPage, so it holds the cross-group order that the back key follows.
	 */
	Stack<String> m_CommPageID = new Stack<String>(); // 普通界面树,
	/**
	 * Each group stack holds only its own group's pages. BackPage pops the matching group stack in
	 * step with the common stack when singlePageType is -1, and dealNewToolbarGroup copies one of
	 * these stacks into the common stack.
	 */
	Stack<String> m_HqPageID = new Stack<String>(); // 行情的界面树
	Stack<String> m_TradePageID = new Stack<String>(); // 交易的界面树
	Stack<String> m_InfoPageID = new Stack<String>(); // 资讯的界面树

	/**
	 * -1 is the same value that BackPage and dealBackPage test for. It means the popped page is
	 * also dropped from its group stack and from the cache.
	 */
	public final int NOWPAGETYPE = -1; // 当前界面
	/**
	 * Taken once when the manager is constructed. Flags such as isTradeRzrqJyLoginType,
	 * m_sHTSCRZRQPower and m_bShowGongGao are read and written through it.
	 */
	Rc record = Rc.GetIns();

	/**
	 * This is the view most recently built by createPage. getViewGroupBase casts it to
	 * CanvasInterface, so any non-null value must implement that interface.
	 */
	public View currentCanvasBase = null;

	public PageManager()
	{
	}

	/**
	 * Returns the new view, or null when the page is refused, unknown, opens an external browser
	 * instead, or is one of the types that return at once. vView is the host used to find the view
	 * group. With bBack true, the popup check and the first request are skipped. bViewFlow allows
	 * the swipe and landscape wrappers, and it also selects TableLayout for table pages.
	 */
	public View createPage(Activity o, View vView, int nPageType, CRect pBodyRect, boolean bBack, boolean bViewFlow)
	{
		// 在显示其他界面时把虚拟键盘隐藏
		if (!record.IsKeyBoardEmpty(vView)) 
		{
			// Hides any soft keyboard belonging to the host's view group before the new page
			// replaces the current one.
			record.getViewGroup(vView).m_vKeyBoardView.hideKeyboard();
		}
		// 切换界面时取消横屏的设定
		if(Rc.IsSetRequestedOrientation())
		{
			// Every page switch forces portrait, so a landscape request made by the previous page
			// does not carry over.
			Rc.m_pActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// 如果是手机界面
		if (Rc.cfg.IsPhone && !record.m_bUIInterface) 
		{
			// 不用登录的功能
			if (Rc.getActionWithoutLogin(nPageType)) 
			{
				// Example: with QuanShangID 1250, m_nRunCount 1 and m_bShowGongGao set, a request
				// for 1000 is saved as the goto target and 1961 is built instead, which the switch
				// below makes a WebLayout.
				if (nPageType == 1000 && record.m_nRunCount > 0 && Rc.cfg.QuanShangID>=1200 && Rc.cfg.QuanShangID<1300)
				{
					if (record.m_bShowGongGao) {
						// 一进入软件就显示通告
						Rc.SetGotoFunction(nPageType);
						nPageType = 1961;
					}
				}
			} 
			else 
			{
				// 需要用户输入密码时跳转到密码验证界面
				if (!Rc.isPWChecked && Rc.cfg.QuanShangID!=2700)
				{
					// 跳转到登录界面
					Rc.SetGotoFunction(nPageType);
					nPageType = 2001;
				} 
				else 
				{
					// 需要交易登录的功能
					if (Rc.getActionWithJYLogin(nPageType)) 
					{
						// 区分两融和普通交易的登录类型时，退出两融交易
						if (Rc.cfg.Jy_Rzrq_Login_Type == 1)
						{
							if (record.isTradeRzrqJyLoginType) 
							{
								record.isTradeRzrqJyLoginType = false;
								Rc.isTradeLogined = false;
							}
							if (Rc.isTradeRZRQLogined)
								record.showToast("融资融券交易已退出.");
							Rc.isTradeRZRQLogined = false;
						}
						// 普通交易未登录，跳转到登录界面
						if (!Rc.isTradeLogined) 
						{
							Rc.SetGotoFunction(nPageType);
							nPageType = 2050;
							// 把交易类型设置为普通交易
							if(Rc.cfg.QuanShangID == 1500)
							{
								Pub.SetParam("PARAM_TRADE_LOGINTYPE", "0");
							}
						}
						// 已经登录且需要融资融券权限,如果融资融券未登录，跳转到融资融券登录界面
						else if (Rc.getActionWithRZRQLogin(nPageType) && !Rc.isTradeRZRQLogined)
						{
							Rc.SetGotoFunction(nPageType);
							nPageType = 4020;
							// 把交易类型设置为融资融券
							if(Rc.cfg.QuanShangID == 1500)
							{
								nPageType = 2050;
								Pub.SetParam("PARAM_TRADE_LOGINTYPE", "1");
							}
						}
						// 普通交易已登录，且要使用起始日期，结束日期
						else 
						{
							// A date-range page whose stored begin date is not exactly eight
							// characters long is first sent to 2116 (SearchDate). An empty value
							// always triggers this.
							if (Rc.getActionWithSelectDate(nPageType)) 
							{
								String bd = Pub.GetParam("PARAM_DATE_BEGIN", false);
								if (bd.length() != 8) 
								{
									Rc.SetGotoFunction(nPageType);
									nPageType = 2116;
								}
							}
							else if(nPageType == 3004)
							{
								String type = Pub.GetParam("PARAM_SANBAN_TYPE", false);
								if(type.length() < 2)
								{
									Rc.SetGotoFunction(nPageType);
									nPageType = 3012;
								}
							}
						}
					}
					// 融资融券界面，需要先验证是否登录融资融券账户
					else if (Rc.getActionWithRZRQLogin(nPageType)) 
					{
						// For any QuanShangID other than 1600 the power flag is forced to 1, so
						// the refusal below can only happen under 1600.
						if(Rc.cfg.QuanShangID != 1600)
						{
							record.m_sHTSCRZRQPower = 1;
						}
						// 首先判断是否有两融权限
						if (record.m_sHTSCRZRQPower != 1)
						{
							record.showToast("很抱歉，该帐户没有融资融券权限！");
							// Refused: no view is created and currentCanvasBase keeps its previous
							// value.
							return null;
						}
						if(record.isTradeRzrqJyLoginType && Rc.isTradeRZRQLogined)
						{
							record.isTradeRzrqJyLoginType = true;
						}
						// The same mutual exclusion as above, in the other direction. Entering a
						// margin page while not in margin login mode logs out normal trading.
						if (Rc.cfg.Jy_Rzrq_Login_Type == 1 && !record.isTradeRzrqJyLoginType) 
						{
							if (Rc.isTradeLogined)
								record.showToast("股票交易已退出.");
							Rc.isTradeLogined = false;
						}
						// m_sHTSCRZRQPower is always 1 here, because any other value returned
						// above. A missing margin login leads to 4020, or to 2050 with type "1"
						// for QuanShangID 1500.
						if (!Rc.isTradeRZRQLogined && (record.m_sHTSCRZRQPower == 1)) {
							// 有两融权限，未登录的处理
							Rc.SetGotoFunction(nPageType);
							nPageType = 4020;
							if (Rc.cfg.QuanShangID == 1500) 
							{
								nPageType = 2050;
								Pub.SetParam("PARAM_TRADE_LOGINTYPE", "1");
							}
						} 
						// 判断登录的两融资金账户和普通交易的资金账户是否相同
						else if (nPageType == 4026 && Rc.cfg.m_nGuiTaiType == 0
								&& (!Rc.isTradeLogined || (Rc.isTradeLogined && Rc.curAccount != null && Rc.curRZRQZJAccount != null && !Rc.curAccount.account.equals(Rc.curRZRQZJAccount.account)))) 
						{
							Rc.SetGotoFunction(nPageType);
							nPageType = 4058;
						} 
						else if (Rc.getActionWithSelectDate(nPageType)) 
						{
							String bd = Pub.GetParam("PARAM_DATE_BEGIN",false);
							if (bd.length() != 8) 
							{
								Rc.SetGotoFunction(nPageType);
								nPageType = 2116;
							}
						}
					}
				}
			}
		}
		
		// Types 1975–1978 each store a different info selector string and are then all built as
		// 1219. 1219 has no case of its own below, so it relies on the config factory or the
		// default branch.
		switch (nPageType) 
		{
		case 1975:
			Pub.SetParam("PARAM_INFO_HSSTRING", "DGFUND.0.1.0.");
			nPageType = 1219;
			break;
		case 1976:
			Pub.SetParam("PARAM_INFO_HSSTRING", "DGFUND.0.2.0.");
			nPageType = 1219;
			break;
		case 1977:
			Pub.SetParam("PARAM_INFO_HSSTRING", "DGFUND.0.3.0.");
			nPageType = 1219;
			break;
		case 1978:
			Pub.SetParam("PARAM_INFO_HSSTRING", "DGFUND.0.4.0.");
			nPageType = 1219;
			break;
		default:
			break;
		}

		// 根据需要滑动界面和不需要滑动界面分别创建
		if (bViewFlow && Rc.ActionWithViewFlow(nPageType) && Rc.cfg.IsPhone) 
		{
			currentCanvasBase = new HqViewFlow(o, vView, nPageType, pBodyRect);
		} 
		else if (bViewFlow && Rc.ActionWithLandScape(nPageType) && Rc.cfg.IsPhone)
		{
			currentCanvasBase = new LandScapeLayout(o, vView, nPageType, pBodyRect);
		} 
		else 
		{
			// 先由配置创建界面
			currentCanvasBase = Rc.cfg.createPage(o, vView, nPageType, pBodyRect, bBack, bViewFlow);
			// 配置未创建时按界面类型创建
			if (currentCanvasBase == null)
			{
				switch (nPageType) 
				{
				// Page 1000's layout depends on m_bIndexType. Values other than 0 and 1 leave the
				// view null, and because this case breaks before the default branch, no "not open"
				// message is shown.
				case 1000:
					switch (Rc.GetIns().m_bIndexType) 
					{
					case 0:
						currentCanvasBase = new TztGridListLayout(o, vView, nPageType, pBodyRect);
						break;
					case 1:
						currentCanvasBase = new GridLayout(o, vView, nPageType, pBodyRect);
						break;
					default:
						break;
					}
					break;
				case 1002:
				case 1251:
					currentCanvasBase = new TableL2HQCanvas(o, vView, nPageType, pBodyRect);
					break;
				case 1003:
				case 1255:
				case 1587:
				case 1605:
					currentCanvasBase = new TrendCanvas(o, vView, nPageType, pBodyRect);
					break;
				case 1004:
				case 1031:
				case 1032:
				case 1033:
				case 1240:
				case 1241:
				case 1242:
				case 1588:
				case 1604:
				case 1606:
				case 1607:
					currentCanvasBase = new TechCanvas(o, vView, nPageType, pBodyRect);
					break;
				case 1006:
				case 1115:
				case 1287:
				case 1522:
				case 1547:
				case 1974:
				case 2101:
				case 2102:
				case 2118:
				case 2129:
				case 2134:
				case 2500:
				case 2600:
				case 2620:
				case 2650:
				case 3011:
				case 3515:
				case 4000:
				case 4019:
				case 4045:
				case 4046:
				case 4047:
				case 4048:
				case 4101:
				case 4120:
				case 4151:
				case 4201:
				case 4203:
				case 4251:
				case 4263:
				case 4354:
				case 4379:
				case 4451:
					currentCanvasBase = new TztGridListLayout(o, vView, nPageType, pBodyRect);
					break;
				case 1011:
				case 1152:
				case 1524:
				case 1527:
				case 1533:
				case 1534:
				case 1535:
				case 1536:
				case 1543:
				case 1544:
				case 1608:
				case 1621:
				case 1624:
				case 1630:
				case 1631:
				case 1632:
				case 1634:
				case 1635:
				case 1636:
				case 1943:
				case 1945:
				case 1946:
				case 1947:
				case 1950:
				case 1951:
				case 1960:
				case 1961:
				case 1962:
				case 1963:
				case 1964:
				case 1970:
				case 1971:
				case 2149:
				case 2150:
				case 2671:
					currentCanvasBase = new WebLayout(o, vView, nPageType, pBodyRect);
					break;
				case 1012:
				case 1013:
				case 1021:
				case 1150:
				case 1151:
				case 1154:
				case 1155:
				case 1210:
				case 1214:
				case 1215:
				case 1216:
				case 1217:
				case 1218:
				case 1511:
				case 1528:
				case 1529:
				case 1530:
				case 1537:
				case 1542:
				case 1550:
				case 1551:
				case 1552:
				case 1553:
				case 1944:
					// Only 1012 under QuanShangID 2300 uses TztInfoCenterZxjtWeb. Every other type
					// in this group becomes an InformationLayout.
					if (nPageType == 1012 && Rc.cfg.QuanShangID == 2300) {
						currentCanvasBase = new TztInfoCenterZxjtWeb(o, vView, nPageType, pBodyRect);
					} else {
						currentCanvasBase = new InformationLayout(o, vView, nPageType, pBodyRect);
					}
					break;
				case 1015:
					currentCanvasBase = new HQSetting(o, vView, nPageType, pBodyRect);
					break;
				case 1018:
				case 1153:
				case 1211:
				case 1513:
				case 1525:
				case 1622:
					currentCanvasBase = new InfoContent(o, vView, nPageType, pBodyRect);
					break;
				case 1019:
					currentCanvasBase = new AboutLayout(o, vView, nPageType, pBodyRect);
					break;
				case 1020:
				case 1024:
				case 1025:
				case 1284:
				case 1538:
				case 1539:
					// These types use the DetailsLauout constructor with an extra false argument.
					// 1249 below uses the shorter constructor.
					currentCanvasBase = new DetailsLauout(o, vView, nPageType, pBodyRect, false);
					break;
				case 1026: // 服务器设置
					currentCanvasBase = new ServerSetting(o, vView, nPageType, pBodyRect);
					break;
				case 1034:
					currentCanvasBase = new PromptFriendLayout(o, vView, nPageType, pBodyRect);
					break;
				case 1099:
					currentCanvasBase = new MarqueeView(o, vView, nPageType, pBodyRect);
					break;
				case 1107:
					currentCanvasBase = new SearchStock(o, vView, nPageType, pBodyRect);
					break;
				case 1140:
					currentCanvasBase = new InfoCenterSetting(o, vView, nPageType, pBodyRect);
					break;
				case 1192:
				case 1193:
				case 1194:
				case 1196:
				case 1197:
				case 1198:
				case 1199:
				case 1200:
				case 1201:
				case 1202:
				case 1203:
				case 1204:
				case 1205:
				case 1206:
				case 1207:
				case 1209:
					currentCanvasBase = new CommonHqMenu(o, vView, nPageType, pBodyRect);
					break;
				case 1212:
				case 1213:
					currentCanvasBase = new ChongZhiLayout(o, vView, nPageType, pBodyRect);
					break;
				case 1246:
				case 1247:
				case 1254:
					currentCanvasBase = new TableL2TLJCanvas(o, vView, nPageType, pBodyRect);
					break;
				case 1249:
					currentCanvasBase = new DetailsLauout(o, vView, nPageType, pBodyRect);
					break;
				case 1250:
				case 1252:
				case 1253:
					currentCanvasBase = new TableL2HQCanvas(o, vView, nPageType, pBodyRect);
					break;
				case 1257:
					currentCanvasBase = new HqTopCanvas(o, vView, nPageType, pBodyRect);
					break;
				case 1283:
					currentCanvasBase = new KlineSetting(o, vView, nPageType, pBodyRect);
					break;
				case 1285:
				case 1286:
					currentCanvasBase = new GreenSoftware(o, vView, nPageType, pBodyRect);
					break;
				case 1501:
					currentCanvasBase = new TitleLayout(o, vView, nPageType, pBodyRect);
					break;
				case 1502:
					// Which of the two toolbar classes is built depends only on the config flag.
					if (Rc.cfg.IstNewToolBar())
						currentCanvasBase = new NewToolBar(o, vView, nPageType, pBodyRect);
					else
						currentCanvasBase = new ToolBar(o, vView, nPageType, pBodyRect);
					break;
				case 1503:
					currentCanvasBase = new PadTitleBar(o, vView, nPageType, pBodyRect);
					break;
				case 1504:
					currentCanvasBase = new PadToolBar(o, vView, nPageType, pBodyRect);
					break;
				case 1518:
					currentCanvasBase = new SetLocalUserStock(o, vView, nPageType, pBodyRect);
					break;
				case 1523: // 错误报告界面
					currentCanvasBase = new ErrorReportLayout(o, vView, nPageType, pBodyRect);
					break;
				case 1540:
					currentCanvasBase = new DaPanCangWei(o, vView, nPageType, pBodyRect);
					break;
				case 1545:
					currentCanvasBase = new KeFuOnLine(o, vView, nPageType, pBodyRect);
					break;
				case 1600:
					currentCanvasBase = new TrendLayout(o, vView, nPageType, pBodyRect);
					break;
				case 1601:
					currentCanvasBase = new TechLayout(o, vView, nPageType, pBodyRect);
					break;
				case 1602:
					currentCanvasBase = new F10Layout(o, vView, nPageType, pBodyRect);
					break;
				case 1626:
					currentCanvasBase = new TztServerUpdate(o, vView, nPageType, pBodyRect);
					break;
				case 1965:
					currentCanvasBase = new TztChaoGenFenXiangLayout(o, vView, nPageType, pBodyRect);
					break;
				// These types open the external browser with a URL read from the map value and
				// build no view. currentCanvasBase stays null and createPage returns null.
				case 1982:
				case 1983:
				case 1984:
				{
					// 用浏览器打开配置的网址
					String urlString = "";
					switch (nPageType)
					{
					case 1982:
						urlString = Rc.GetIns().getMapValue().get("gtjazhuyeurl", 1);
						break;
					case 1983:
						urlString = Rc.GetIns().getMapValue().get("gtjaweibourl", 1);
						break;
					case 1984:
						urlString = Rc.GetIns().getMapValue().get("gtjawangzhanurl", 1);
						break;
					default:
						break;
					}
					WebLayout.OpenBrowser(urlString);
					break;
				}
				case 2000: // 登录界面
				case 2001:
					currentCanvasBase = new HQLoginLayout(o, vView, nPageType, pBodyRect);
					break;
				case 2004:
					currentCanvasBase = new HeadPage(o, vView, nPageType, pBodyRect);
					break;	
				case 2008:
					currentCanvasBase = new CheckLink(o, vView, nPageType, pBodyRect);
					break;	
				// 交易登录界面
				case 2050:
				// Under QuanShangID 1600 or 2502 the login page comes from the config factory.
				// Every other ID uses JYLoginLayout.
				case 4020:
					if (Rc.cfg.QuanShangID == 1600 || Rc.cfg.QuanShangID == 2502) {
						currentCanvasBase = Rc.cfg.createPage(o, vView, nPageType, pBodyRect, bBack, bViewFlow);
					} else {
						currentCanvasBase = new JYLoginLayout(o, vView, nPageType, pBodyRect);
					}
					break;
				case 2051: // 添加交易资金账号
					currentCanvasBase = new AddJYAcount(o, vView, nPageType, pBodyRect);
					break;
				case 2103:
				case 2104:
				case 2110:
				case 2111:
				case 2151:
				case 2152:
					currentCanvasBase = new JYBuyOrSell(o, vView, nPageType, pBodyRect);
					break;
				case 2115:
				case 4042:
					currentCanvasBase = new TradeDetailLayout(o, vView, nPageType, pBodyRect);
					break;
				case 2116: // 选择时间界面
					currentCanvasBase = new SearchDate(o, vView, nPageType, pBodyRect);
					break;
				case 2117:
				case 4015:
					currentCanvasBase = new PasswordChgLayout(o, vView, nPageType, pBodyRect);
					break;
				case 2119:
					currentCanvasBase = new TztTradeFundJiaoYiSuoLayout(o, vView, nPageType, pBodyRect);
					break;
				case 2130:
				case 2131:
				case 2133:
				case 4016:
				case 4017:
				case 4021:
					currentCanvasBase = new BackSecuritTransfer(o, vView, nPageType, pBodyRect);
					break;
				case 2135:
				case 2136:
				case 2138:
				case 2140:
					if (Rc.cfg.pPageAttrSet.getTradeTransferBankShowType() == 0) {
						currentCanvasBase = new TztTradeBankScTransferMore(o, vView, nPageType, pBodyRect);
					} else {
						currentCanvasBase = new MultBankSecuritLayout(o, vView, nPageType, pBodyRect);
					}
					break;
				case 2148:
					currentCanvasBase = new TztChangeUserInfoLayout(o, vView, nPageType, pBodyRect);
					break;
				case 2501:
				case 2502:
					// Under QuanShangID 2800, 2501 and 2502 are refused when there is no current
					// account or its m_nFundSignedID is negative. Otherwise the ID is reset to -1,
					// so the next entry is refused until it is set again. There is no break, so
					// control falls into the fund-layout choice below.
					if (Rc.cfg.QuanShangID == 2800) 
					{
						if(Rc.curAccount == null||Rc.curAccount.m_nFundSignedID < 0)
						{
							return null;
						}
						else
						{
							Rc.curAccount.m_nFundSignedID =-1;
						}
					}
				case 2503:
				case 2504:
				case 2505:
				case 2506:
				case 2514:
				case 2516:
				case 2517:
				case 2518:
				case 2527:
				case 4152:
				case 4153:
				case 4154:
					// The page attribute setting chooses between the two fund layouts for all
					// types that reach this point.
					if (Rc.cfg.pPageAttrSet.getTradeFundBuySellShowType() == 0) {
						currentCanvasBase = new TztTradeFundLayout(o, vView, nPageType, pBodyRect);
					} else {
						currentCanvasBase = new FundLayout(o, vView, nPageType, pBodyRect);
					}
					break;
				case 2604:
				case 2605:
					currentCanvasBase = new TztTradeFundDingTouLayout(o, vView, nPageType, pBodyRect);
					break;
				case 2621:
					currentCanvasBase = new TztTradeFundLOFLayout(o, vView, nPageType, pBodyRect);
					break;
				case 2651:
				case 2652:
				case 2653:
					currentCanvasBase = new TztTradeFundHuoBiLayout(o, vView, nPageType, pBodyRect);
					break;
				case 3005:
				case 3006:
				case 3007:
				case 3008:
				case 3009:
				case 3010:
					currentCanvasBase = new TztTradeSanBan(o, vView, nPageType, pBodyRect);
					break;
				case 3012: // 三板查询类别
					currentCanvasBase = new SanBanSearchType(o, vView, nPageType, pBodyRect);
					break;
				case 3501:
					currentCanvasBase = new TztTradeBJHGBuy(o, vView, nPageType, pBodyRect);
					break;
				case 4001:
				case 4002:
				case 4003:
				case 4004:
				case 4005:
				case 4006:
				case 4022:
				case 4023:
					currentCanvasBase = new TztTradeRZRQNormalBuyOrSell(o, vView, nPageType, pBodyRect);
					break;
				case 4024:
					currentCanvasBase = new TztTradeRZRQZhijieToMoney(o, vView, nPageType, pBodyRect);
					break;
				case 4025:
				case 4026:
				case 4027:
				case 4060:
					currentCanvasBase = new TztTradeRZRQXianQuanToQuan(o, vView, nPageType, pBodyRect);
					break;
				case 4049:
					currentCanvasBase = new TztTradeRZRQQuanZhengXingQuan(o, vView, nPageType, pBodyRect);
					break;
				case 4058:
					// The margin-login-type flag is set before TradeRZRQJYLogin is constructed, so
					// it is already true while that page is being built.
					record.isTradeRzrqJyLoginType = true;
					currentCanvasBase = new TradeRZRQJYLogin(o, vView, nPageType, pBodyRect);
					break;
				case 4103:
				case 4104:
				case 4105:
				case 4107:
				case 4108:
				case 4109:
				case 4110:
				case 4111:
				case 4112:
				case 4114:
				case 4115:
				case 4116:
					currentCanvasBase = new TztTradeXJLCActivity(o, vView, nPageType, pBodyRect);
					break;
				case 4121:
				case 4122:
				case 4123:
					currentCanvasBase = new TztTradeFundLiCaiLayout(o, vView, nPageType, pBodyRect);
					break;
				case 4371:
				case 4373:
				case 4374:
				case 4378:
					currentCanvasBase = new TztTradeFundTtyLayout(o, vView, nPageType, pBodyRect);
					break;
				case 4380:
				case 4381:
					// Returns at once, skipping both the popup check and the first request.
					return null;
				case 4452:
				case 4453:
					currentCanvasBase = new TztTradeFundZhaiQuan(o, vView, nPageType, pBodyRect);
					break;
				default:
					// Types not listed are built as a table only if Rc classes them as trade-table
					// or user-stock-table pages. In phone swipe mode both kinds use TableLayout.
					if (Rc.GetIns().getActionWithTradeTable(nPageType)) 
					{
						if (bViewFlow && Rc.cfg.IsPhone) 
						{
							currentCanvasBase = new TableLayout(o, vView, nPageType, pBodyRect);
						} 
						else 
						{
							currentCanvasBase = new TableTradeCanvas(o, vView, nPageType, pBodyRect);
						}
					} 
					else if (Rc.GetIns().getActionWithUserStockTable(nPageType))
					{
						if (bViewFlow && Rc.cfg.IsPhone)
						{
							currentCanvasBase = new TableLayout(o, vView, nPageType, pBodyRect);
						} 
						else 
						{
							currentCanvasBase = new UserStockCanvas(o, vView, nPageType, pBodyRect);
						}
					}
					// 如果界面没能创建成功，提示功能尚未开放
					if (currentCanvasBase == null) 
					{
						TztLog.e("to nPageType", "" + nPageType);
						String message = "该功能[" + nPageType + "]尚未开放，敬请期待";
						if (vView instanceof CanvasInterface)
							((CanvasInterface) vView).startDialog(941, "", message, 3);
						else
							Rc.GetIns().showToast(message);
						return null;
					}
					break;
				}
			}
		}

		// Only a first visit, not a return to a cached page, checks whether a popup login is
		// needed and sends the first request.
		if (!bBack) 
		{
			int n = Rc.IsNeedPopupWindow(nPageType);
			if (n > 0) 
			{
				// The recursive createPage for the login page overwrites currentCanvasBase. The
				// requested page is saved here and restored afterwards, so the caller still
				// receives it.
				View tmpV = currentCanvasBase;
				Rc.SetGotoFunction(nPageType);
				// With no stored mobile code, GetMobilePass tries to obtain one. If it is still
				// empty, a popup asks for input. Otherwise the page for n is built, falling back
				// to HQLoginLayout, and its request is sent at once with createReq(false).
				if (n == 2001) 
				{
					// 如果密码为空
					if (Pub.IsStringEmpty(Rc.MOBILECODE))
					{
						// 获取手机唯一标识码
						Rc.GetMobilePass(o);
					}
					// 取不到手机唯一标识码时弹出窗口输入密码
					if (Pub.IsStringEmpty(Rc.MOBILECODE))
					{
						Rc.GetIns().toPopupWindow(n, null, null, record.getViewGroup(vView));
					} 
					else 
					{
						LayoutBase hqlogin = (LayoutBase) createPage(o, vView, n, pBodyRect, false, false);
						if (hqlogin == null) {
							hqlogin = new HQLoginLayout(o, vView, n, pBodyRect);
						}
						hqlogin.createReq(false);
					}

				} 
				else if (n == 2050) 
				{
					Rc.GetIns().toPopupWindow(n, null, null, record.getViewGroup(vView));
				}
				currentCanvasBase = tmpV;
			}
			// This if has no braces and covers only the nested if. The first request is sent in
			// phone layout, or in other layouts only when n is negative. Example: a pad layout
			// with n equal to 0 sends nothing.
			if (Rc.cfg.IsPhone||n<0)
				if (currentCanvasBase instanceof CanvasInterface) {
					((CanvasInterface) currentCanvasBase).createReq(false);
					// Under QuanShangID 2700 the host is unwrapped from MyScrollView to its inner
					// view, cast to ViewGroupBase, and its toolbar selection is set to the new
					// page type.
					if (Rc.cfg.QuanShangID == 2700) {
						if (vView instanceof MyScrollView)
							vView = ((MyScrollView) vView).m_pView;
						if (vView != null) {
							NewToolBar pNewToolBar = (NewToolBar) ((ViewGroupBase) vView).m_vToolBar;

							if (pNewToolBar != null) {
								pNewToolBar.reselHxscToolbar(nPageType);
							}
						}
					}
				}
		}
		// When bBack is true the view is returned without any request, and the caller is left to
		// handle that.
		return currentCanvasBase;
	}


	/**
	 * Records a page that has been shown. The common stack is logged before and after. A page
	 * string "2004" is never recorded.
	 */
	public synchronized void addPage(View pSaved, View vFromPage, String sPageType, boolean bFormActivity, boolean ForceAdd) 
	{
		String tmpStr = "====";
		if(m_CommPageID != null && m_CommPageID.size() > 0)
		{
			for(int i=0; i<m_CommPageID.size(); i++)
			{
				tmpStr = tmpStr + "\r\n" + m_CommPageID.size()+":" +m_CommPageID.elementAt(i) + ",";
			}
		}
		TztLog.e("addPage", "start:" + tmpStr);
		
		// The first four characters give the page type, and shorter strings are parsed whole. The
		// full string, with any suffix, is what gets pushed and cached.
		int nPageType = Pub.parseInt(sPageType.length()>=4?sPageType.substring(0,4):sPageType);
		if(!sPageType.equals("2004"))
		{
			int nCurrPageType = -1; 
			boolean bAddToCommPageID = false;
			// A quote, trade or info page goes on its group stack. It is mirrored onto the common
			// stack when ForceAdd is set or dealAddPage's returned type is in the same group. If
			// the group stack or the cache was empty, the returned type is the new page's own
			// type, so it is mirrored too.
			if(Rc.getActionWithStockHq(nPageType))
			{
				nCurrPageType = dealAddPage(vFromPage, m_HqPageID, pSaved, sPageType, bFormActivity);
				if(ForceAdd || Rc.getActionWithStockHq(nCurrPageType))
					bAddToCommPageID = true;
			}
			else if(Rc.getActionWithJYLogin(nPageType))
			{
				nCurrPageType = dealAddPage(vFromPage, m_TradePageID, pSaved, sPageType, bFormActivity);
				if(ForceAdd || Rc.getActionWithJYLogin(nCurrPageType))
					bAddToCommPageID = true;
			}
			else if(Rc.getActionWithInfomation(nPageType))
			{
				nCurrPageType = dealAddPage(vFromPage, m_InfoPageID, pSaved, sPageType, bFormActivity);
				if(ForceAdd || Rc.getActionWithInfomation(nCurrPageType))
					bAddToCommPageID = true;
			}
			else
			{
				// Common pages are pushed straight onto the common stack by dealAddPage, so they
				// are never mirrored a second time.
				nCurrPageType = dealAddPage(vFromPage, m_CommPageID, pSaved, sPageType, bFormActivity);
			}
			if(bAddToCommPageID)
			{
				// The contains check keeps each page string at most once in the common stack.
				if(!m_CommPageID.contains(sPageType))
					m_CommPageID.push(sPageType);
			}
			
			tmpStr = "====";
			if(m_CommPageID != null && m_CommPageID.size() > 0)
			{
				for(int i=0; i<m_CommPageID.size(); i++)
				{
					tmpStr = tmpStr + "\r\n" + m_CommPageID.size()+":" +m_CommPageID.elementAt(i) + ",";
				}
			}
			TztLog.e("addPage", "end:" + tmpStr);
		}
	}
	
	
	/**
	 * 添加界面处理函数
	 * 
	 * @param pFromPage
	 * @param sPageID
	 * @param pSaved
	 * @param sPageType
	 * @param bFormActivity
	 * @return 返回当前界面号
	 */
	public  int  dealAddPage(View pFromPage, Stack<String> sPageID, View pSaved, String sPageType, boolean bFormActivity)
	{
		// The saved page stops its refresh timer before it goes into the cache.
		if (pSaved instanceof CanvasInterface) 
			((CanvasInterface) pSaved).CancelRefreshTimer();
		
		int nPageType = -1;
		// When the group stack or the cache is empty, nothing is trimmed and the new page's own
		// type is returned. That type is parsed with substring(0, 4), so sPageType needs at least
		// four characters.
		if (sPageID.size() > 0 && m_sPageList.size() > 0) 
		{
			// 如果已经包含的功能，多次间隔点击后先删除掉
			if (sPageID.contains(sPageType) && m_sPageList.containsKey(sPageType) && sPageID != null && !sPageID.isEmpty()) 
			{
				int size = sPageID.size();
				// 删除掉该功能及其以上的界面
				for (int i = size - 1; i >= 0 && !sPageID.isEmpty(); i++) 
				{
					String tmpPage = sPageID.pop();
					android.view.View view = m_sPageList.remove(tmpPage);
					System.gc();
					if (tmpPage.endsWith(sPageType)) {
						if (bFormActivity) 
							return nPageType;
						else 
							break;
					}
				}
			}
			// pFromPage is cast to CanvasInterface, so a non-null source must implement it. Its
			// page type is the value returned.
			if (pFromPage != null) 
			{
				nPageType = ((CanvasInterface) pFromPage).getPageType();
				
				// When leaving from a quotes index page, the quotes stack is cut back with
				// BackPageTo to the last entry ending with the new page. For CommonHqMenu this
				// happens only when it is a root menu. If no entry matches, BackPageTo empties
				// that stack.
				if (Rc.getActionWithStockHqIndex(nPageType)) 
				{
					// 如果是当前根界面，将之前界面清空
					if (pFromPage instanceof CommonHqMenu) 
					{
						
						if (((CommonHqMenu) pFromPage).m_bRoot)
							BackPageTo(m_HqPageID, sPageType + "", false);
					} 
					else 
					{
						BackPageTo(m_HqPageID, sPageType + "", false);
					}
				} 
				else if(Rc.getActionWithInfomation(nPageType))
				{
					// Info pages trim the info stack the same way, but only while m_nInfoPageNo is
					// -1.
					if(Rc.m_nInfoPageNo == -1)
						BackPageTo(m_InfoPageID, sPageType + "", false);
				}
			}
		} 
		else 
		{
			nPageType = Pub.parseInt(sPageType.substring(0, 4));
		}
		// Push and cache happen after any trimming, so the new page always ends up on top of this
		// stack.
		sPageID.push(sPageType);
		m_sPageList.put(sPageType + "", pSaved);
		
		return nPageType;
	}

	/**
	 * 返回到上一界面
	 * @param nowPageType 与其相同的栈顶界面会被跳过
	 */
	public synchronized void BackPage(int singlePageType, String nowPageType) // 返回到上一页面,如果上一界面不存在就跳回默认界面
	{
		String tmpStr = "====";
		if(m_CommPageID != null && m_CommPageID.size() > 0)
		{
			for(int i=0; i<m_CommPageID.size(); i++)
			{
				tmpStr = tmpStr + "\r\n" + m_CommPageID.size()+":" +m_CommPageID.elementAt(i) + ",";
			}
		}
		TztLog.e("BackPage", "start:" + tmpStr);
		
		// 当栈为空时，将首页入栈
		if(m_CommPageID.isEmpty())
		{
			for (int i=0; i<m_sPageList.size(); i++) 
			{
				if((new Integer(Pub.m_nStartHomePage)+"").equals(m_sPageList.get(i)) && m_CommPageID != null)
				{
					m_CommPageID.push(Pub.m_nStartHomePage+"");
					dealBackPage(Pub.m_nStartHomePage+"",m_CommPageID,Pub.m_nStartHomePage, singlePageType);
					return;
				}
			}
			// On phone, an empty history with a current view group navigates to the start home
			// page as a new page.
			if (Rc.cfg.IsPhone && getViewGroupBase() != null)
			{
				((PhoneViewGroup)getViewGroupBase()).ChangePage(null, null, Pub.m_nStartHomePage, "", false, true);
			}
		}
		else
		{
			// The popped string is the page being left, unless the caller has already removed it.
			String popPageType = m_CommPageID.pop();
			
			// When the top equals nowPageType, it is skipped and the next one is popped. Example:
			// stack [A, B, C] with nowPageType "C" pops C, then recurses, pops B and restores it.
			if(popPageType.equals(nowPageType))
			{
				BackPage(singlePageType, nowPageType);
				return;
			}
			
			int nPageType = Pub.parseInt(popPageType.substring(0, 4));
			// 回退栈时如果是行情，直接查自己栈之中的
			if (Rc.getActionWithStockHq(nPageType)) 
			{
				// With singlePageType -1 the group stack loses its top as well, keeping it in step
				// with the common stack. The fallback default is 1206 for quotes, getJYDefPage()
				// for trade, 1012 for info and the start home page for common pages.
				if(singlePageType == -1 && !m_HqPageID.isEmpty())
					m_HqPageID.pop();
				
				dealBackPage(popPageType,m_HqPageID,1206, singlePageType);
			}
			else if(Rc.getActionWithJYLogin(nPageType))
			{
				if(singlePageType == -1 && !m_TradePageID.isEmpty())
					m_TradePageID.pop();
				
				dealBackPage(popPageType,m_TradePageID,getJYDefPage(), singlePageType);
			}
			else if(Rc.getActionWithInfomation(nPageType))
			{
				if(singlePageType == -1 && !m_InfoPageID.isEmpty())
					m_InfoPageID.pop();
				
				dealBackPage(popPageType,m_InfoPageID,1012, singlePageType);
			}
			else
			{
				// Popping the start home page resets the common stack to hold only that page. A
				// later back press then returns to home again instead of finding the stack empty.
				if(popPageType.equals(Pub.m_nStartHomePage+""))
				{
					m_CommPageID.clear();
					m_CommPageID.push(popPageType);
				}
				dealBackPage(popPageType,m_CommPageID,Pub.m_nStartHomePage, singlePageType);
			}
		}
		tmpStr = "====";
		if(m_CommPageID != null && m_CommPageID.size() > 0)
		{
			for(int i=0; i<m_CommPageID.size(); i++)
			{
				tmpStr = tmpStr + "\r\n" + m_CommPageID.size()+":" +m_CommPageID.elementAt(i) + ",";
			}
		}
		TztLog.e("BackPage", "end:" + tmpStr);
	}
	
	/**
	 * nowPageType here receives BackPage's singlePageType. Returns false when no cached view
	 * exists and the default page was opened instead, and true when the cached view was restored.
	 */
	public boolean dealBackPage(String popPageType, Stack<String> m_PageID, int nDefPageType, int nowPageType)
	{
		// 回退的界面处理
		// 将页面列表中的界面删除对应的节点
		// 页面调用backPage操作
		if (!m_sPageList.containsKey(popPageType) && popPageType.length() > 4) 
			popPageType = popPageType.substring(0, 4);
		// No cached view: force portrait and ask the view group to open nDefPageType as a fresh
		// page.
		if(!m_sPageList.containsKey(popPageType))
		{
			if (Rc.IsSetRequestedOrientation()) 
			{
				Rc.m_pActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			ViewGroupBase pViewGroup = getViewGroupBase();
			if (pViewGroup != null)
				((PhoneViewGroup)pViewGroup).ChangePage(null, null, nDefPageType, "", false, true);
			return false;
		}
		else
		{
			android.view.View v = m_sPageList.get(popPageType);
			// 如果是起始首页不移除其他都移除
			if (nowPageType == -1 && !popPageType.equals(Pub.m_nStartHomePage +"")) 
			{
				// 移除界面
				m_sPageList.remove(popPageType);
			}
			// Handles three host shapes. A MyScrollView is handed to its view group's BackPage and
			// unwrapped to its inner view. A PhoneViewGroup handles itself and yields its
			// m_vCommView. A plain CanvasInterface is handed to the view group of its parent view.
			if (v instanceof MyScrollView) {
				((PhoneViewGroup) ((MyScrollView) v).m_pViewGroup).BackPage(v, popPageType);
				v = ((MyScrollView) v).m_pView;
			} else if (v instanceof PhoneViewGroup) {
				((PhoneViewGroup) v).BackPage(v, popPageType);
				v = ((PhoneViewGroup) v).m_vCommView;
			} else if (v instanceof CanvasInterface) {
				Rc.GetIns().getViewGroup(((CanvasInterface) v).getM_pView()).BackPage(v, popPageType);
			}
			// 如果是已经渲染过界面，重置界面 重发请求
			if (v instanceof CanvasInterface) {
				((CanvasInterface) v).setM_bHaveSending(false);
				((CanvasInterface) v).setTitle(); // 将页面之前的标题显示在顶部
				((CanvasInterface) v).createBackReq(true);
				((CanvasInterface) v).repaint();
				// Under QuanShangID 2700 the toolbar selection follows the restored page's
				// four-digit type.
				if (Rc.cfg.QuanShangID == 2700) {
					NewToolBar pNewToolBar = (NewToolBar) Rc.GetIns().getViewGroup(((CanvasInterface) v).getM_pView()).m_vToolBar;
					if (pNewToolBar != null) {
						pNewToolBar.reselHxscToolbar(Pub.parseInt(popPageType.length()>4?popPageType.substring(0, 4):popPageType));
					}
				}
			}
			if (Rc.IsSetRequestedOrientation()) {
				Rc.m_pActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
		
		return true;
	}
	
	/**
	 * 返回到指定功能号的界面
	 * 
	 * @param sPageID
	 *            界面栈
	 * @param nPageType
	 *            需要跳过去的功能
	 */
	public synchronized void BackPageTo(Stack<String> sPageID, String nPageType,boolean bFocuseBackPage)
	{
		if (sPageID != null || sPageID.isEmpty()) 
		{
			int nStackSize = sPageID.size();
			if (nStackSize >= 0) 
			{
				int nPos = -1;
				// Searches from the top for the last entry ending with nPageType. Example: stack
				// [1000, 1206, 1003, 1004] with target "1206" gives position 1.
				for (int i = nStackSize - 1; i >= 0; i--) 
				{
					String sPageType = sPageID.elementAt(i)+"";
					if (sPageType.endsWith(nPageType + "")) 
					{
						nPos = i;
						break;
					}
				}
				// Pops everything above the match, so the example leaves [1000, 1206]. With no
				// match the position stays -1 and the whole stack is emptied. The view cache is
				// not touched.
				for (int i = nStackSize - 1; i > nPos; i--) 
				{
					String s = sPageID.pop();
				}
				// BackPage then pops the common stack, not sPageID, and restores the page found
				// there. The nested call is reentrant on the same lock.
				if(bFocuseBackPage)
					BackPage(-1,"");
			}
		}
	}

	/**
	 * Called when the toolbar group changes. Trade, quotes and info use the group codes 1130, 1131
	 * and 1132, matching isEmpty; any other code leaves only the bottom page.
	 */
	public void dealNewToolbarGroup(int nPageGroup)
	{
		// 将普通界面栈中的界面只留底部
		if(m_CommPageID.size() > 0)
		{
			// Pops size minus one times, leaving only the bottom entry. Example: four entries lead
			// to three pops.
			int nCount = m_CommPageID.size();
			for(int i=1; i<nCount; i++)
			{
				m_CommPageID.pop();
			}
		}
		
		String tmpStr = "====";
		// 按要切换的分组，将其界面压入普通界面栈中
		switch(nPageGroup)
		{
		case 1130:	// 按进栈顺序将各功能压栈
		{
		
			if(m_TradePageID.size() > 0)
			{
				// Elements are copied from bottom to top, so the group's most recent page ends up
				// on top of the common stack and is what BackPage pops next.
				for(int i=0; i<m_TradePageID.size(); i++)
				{
					m_CommPageID.push(m_TradePageID.elementAt(i));
					tmpStr = tmpStr+ m_TradePageID.elementAt(i) + ",";
				}
				TztLog.e("addPage", "TradePageID:"+tmpStr);
			}
			break;
		}
		case 1131:
		{
			if(m_HqPageID.size() > 0)
			{
				for(int i=0; i<m_HqPageID.size(); i++)
				{
					m_CommPageID.push(m_HqPageID.elementAt(i));
					tmpStr = tmpStr+ m_HqPageID.elementAt(i) + ",";
				}
				TztLog.e("addPage", "m_HqPageID:"+tmpStr);
			}
			break;
		}
		case 1132:
		{
			if(m_InfoPageID.size() > 0)
			{
				for(int i=0; i<m_InfoPageID.size(); i++)
				{
					m_CommPageID.push(m_InfoPageID.elementAt(i));
					tmpStr = tmpStr+ m_InfoPageID.elementAt(i) + ",";
				}
				TztLog.e("addPage", "m_InfoPageID:"+tmpStr);
			}
			break;
		}
		default:
			break;
		}
		
		// 将不在任何栈中的界面从缓存删除
		if (m_sPageList == null || m_sPageList.isEmpty()) 
			return;
		
		// Any cached view whose key is in none of the four stacks is dropped, then the VM is asked
		// to collect.
		Enumeration<String> enu = m_sPageList.keys();
		while (enu.hasMoreElements()) 
		{
			String key = (String) enu.nextElement();
			if (!m_CommPageID.contains(key) && !m_HqPageID.contains(key) && !m_TradePageID.contains(key) && !m_InfoPageID.contains(key)) 
			{
				android.view.View view = m_sPageList.get(key);
				m_sPageList.remove(key);
			}
		}
		System.gc();// 建议虚拟机回收
	}

	/**
	 * 判断对应类型的栈是否为空
	 */
	public boolean isEmpty(int nPageGroup) 
	{
		// Returns true for group codes other than 1130, 1131 and 1132.
		boolean bValue = true;
		
		switch(nPageGroup)
		{
		case 1130:
			bValue = m_TradePageID.isEmpty();
			break;
		case 1131:
			bValue = m_HqPageID.isEmpty();
			break;
		case 1132:
			bValue = m_InfoPageID.isEmpty();
			break;
		default:break;
		}
		
		return bValue;
	}

	/**
	 * 获取交易的默认界面
	 * 
	 */
	public int getJYDefPage() 
	{
		int nPageType;
		// QuanShangID 1500, 2200 and 2800 fall back to 1287, and every other ID to 2101.
		// createPage's switch builds both as TztGridListLayout.
		switch(Rc.cfg.QuanShangID)
		{
		case 1500:
		case 2200:
		case 2800:
			nPageType = 1287;
			break;
		default:
			nPageType = 2101;
			break;
		}
		return nPageType;
	}

	/**
	 * Pops the common stack and removes the matching cached view. Returns null when the stack is
	 * empty or the key is not cached, even though the entry has already been popped. Group stacks
	 * are not changed.
	 */
	public View getLastPage()
	{
		View view = null;
		if (m_CommPageID == null || m_CommPageID.isEmpty())
			return view;

		String nPageType = m_CommPageID.pop();

		if (m_sPageList == null || m_sPageList.isEmpty()
				|| !m_sPageList.containsKey(nPageType))
			return view;

		view = m_sPageList.get(nPageType);
		m_sPageList.remove(nPageType);

		return view;
	}

	public ViewGroupBase getViewGroupBase() 
	{
		// Null until createPage has built a page. Otherwise it is the view group that contains the
		// current page's parent view.
		return  currentCanvasBase == null ? null : record.getViewGroup(((CanvasInterface)currentCanvasBase).getM_pView());
		
	}

	/**
	 * Returns the live stack itself, so callers that push or pop change the manager's history.
	 */
	public Stack<String> getPageID(){
		return m_CommPageID;

	}
	/**
	 * Returns the live cache table, which addPage, BackPage and dealNewToolbarGroup also modify.
	 */
	public Hashtable<String, android.view.View> getPageList(){
		return m_sPageList;

	}
}
