/*
 * Runs the whole tablet screen as one view group and swaps sets of child panels to show a stock
 * ranking list, one stock's detail view (trend or K-line chart, a quote column and a news or
 * level-2 strip), trade forms, service pages, web pages and a two-pane info center. Each Set*
 * entry point records the page kind through setPageType, rebuilds the children through the Load*
 * and ChangeTo* helpers, then calls onLayout. onLayout places each child by the integer parsed
 * from its tag, using rects computed by the get*Rect methods. Those getters store their rect in a
 * shared field and, once a rect exists, push the new size to the matching canvas through
 * ResizePage, so they need m_pBodyRect to be set and must run in order (trend before level-2, left
 * info pane before right). The back key and the WebView link handler route back into the same
 * entry points, using m_nLastPageType and m_nLastnMarket to return to the earlier page.
 */
package com.galnonia.ssnews.android.simple.app;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.CanvasInterface;
import com.galnonia.ssnews.android.simple.base.FormBase;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.MyWebViewDownLoadListener;
import com.galnonia.ssnews.android.simple.layout.InformationLayout;
import com.galnonia.ssnews.android.simple.layout.PadKeyboard;
import com.galnonia.ssnews.android.simple.tool.Graphics;
import com.galnonia.ssnews.android.simple.tool.MyButton;
import com.galnonia.ssnews.android.simple.ui.HqTopCanvas;
import com.galnonia.ssnews.android.simple.ui.PadTitleBar;
import com.galnonia.ssnews.android.simple.ui.TableL2HQCanvas;
import com.galnonia.ssnews.android.simple.ui.TechCanvas;
import com.galnonia.ssnews.android.simple.ui.TrendCanvas;
import com.galnonia.ssnews.android.simple.ui.UserStockCanvas;

import java.util.Vector;

/**
 * Every child added here needs a tag whose string form Pub.parseInt can read, because onLayout,
 * setTrendDoubleClick and getButtonByTag call getTag().toString() on it. The parsed number alone
 * decides which rect onLayout puts the child in.
 */
public class PadViewGroup extends ViewGroupBase{
     
	/**
	 * Values for m_nPageType, separate from the numeric page codes passed to manager.createPage.
	 * PAGETYPE_LastPageType shares the value 0 with PAGETYPE_StockList, so a check against either
	 * one matches the stock list page.
	 */
	public static final int PAGETYPE_LastPageType  = 0;
	public static final int PAGETYPE_StockList     = 0;
	public static final int PAGETYPE_StockDetail   = 1;
	public static final int PAGETYPE_Trade         = 2;
	public static final int PAGETYPE_Service       = 3;
	public static final int PAGETYPE_WebInfo       = 4;
	public static final int PAGETYPE_InfoCenter   = 5;
	
	public PadViewGroup(Context context, int pageType) {
		super(context);
	}

	public PadViewGroup(Context pContext, AttributeSet attrs) {
		super(pContext, attrs);
	}
	
	
	private final int TAGBUTTONEXIT    = 12;//退出按钮
	private final int TAGTEXTVIEWABOVE    = 11;//分时K线上边股票名称和代码
	private final int TAGIMAGEVIEWABOVE    = 10;//分时-K线上边按钮背景

	private final int TAGBUTTONADDSELF    = 9;//加自选
	private final int TAGBUTTONTREND    = 8;//分时走势
	private final int TAGBUTTONTECH    = 7;//K线
	
	private final int TAGBUTTONYJ    = 6;//预警
	private final int TAGBUTTONF9    = 5;//F9
	private final int TAGBUTTONF10    = 4;//F10
	
	/**
	 * The numbers of the tags in this group also serve as slot indexes in onLayout. Tags 2 to 6
	 * count slots leftward from the right edge of the trend rect. Tags 21 to 23, minus 20, count
	 * slots leftward from the right edge of the quote rect. Tags 30 to 32, minus 30, count slots
	 * rightward across the level-2 strip.
	 */
	private final int TAGBUTTONBUY    = 3;//买入
	private final int TAGBUTTONSELL    = 2;//卖出
	
	private final int TAGBUTTONL2SDHQ    = 23;//四档行情
	private final int TAGBUTTONDETAIL    = 22;//明细
	private final int TAGBUTTONFINANCE    = 21;//财务
	
	private final int TAGBUTTONVIPNEWS    = 30;//VIP资讯
	private final int TAGBUTTONL2DDJK    = 31;//大单监控
	private final int TAGBUTTONL2ZJLXPad    = 32;//资金流向
	
	private final int TAGBUTTONSHOWMENU    = 50;//显示菜单按钮 
	/**
	 * Layout rects shared by the get*Rect methods and onLayout. Each one is null until its getter
	 * first runs. onLayout reads all of them without a null check except m_pLayoutRect, so a child
	 * must not be laid out before its rect getter has run.
	 */
	public CRect m_pLeftMenuRect;
	public CRect m_pPaiMingRect;
	public CRect m_pTradePaiMingRect;
	public CRect m_pTrendRect;
	public CRect m_pLevel2Rect;
	public CRect m_pQuotePrcieRect;
	public CRect m_pLayoutRect;
	public CRect m_pWebViewRect;
	public CRect m_pPadLeftInfoRect;
	public CRect m_pPadRightInfoRect;
	public CRect m_pLeftInfoRect;
	public CRect m_pRightInfoRect;
	
	public View m_vLeftMenu;
	public MyScrollView m_vPaiMing;//排名画面(包括自选股，指数，板块，分类，等)
	public View m_vPadLeftInfo;//资讯画面
	public View m_vPadLeftF10Info;//F10资讯画面
	public View m_vPadRightInfo;//资讯画面
	public View m_vPadRightF10Info;//F10资讯画面
	public View m_vTradePaiMing;//交易下面的表格画面
	public TrendCanvas m_vTrend;
	public TechCanvas m_vTech;
	public View  m_vL2SDHQQuote;//四档行情画面
	public View m_vDetail;//明细画面
	public View m_vFinance;//财务画面
	public View  m_vVIPNews;//VIP资讯画面
	public View m_vL2DDJK;//大单监控画面
	public TrendCanvas m_vL2ZJLXPad;//资金流向画面
	public View m_vTradeLeftMenu;
	public View m_vServiecLeftMenu;

	public View m_vTradeBuySell;//交易买卖画面组
	public View m_vTradeBackSecurit;//质押还券画面
	public View m_vTradeChgPwd;//修改密码画面
	public View m_vTradeBJHGBuy;//交易报价回购画面
	
	public View m_vWebView;//WEBVIEW画面
	public View m_vServerSetting;//服务器设置画面
	public View m_vQuoteSetting;//行情设置画面
	public View m_vKlineSettings;//设置画面
	public View m_vInfoCenter;//客服中心
	public View m_vInfoContent;//客服中心内容
	public View m_vActivityView;

	/**
	 * Built by LoadTrendButton. onLayout reads m_StocktextView's width and line height when it
	 * places the add-to-list button and the name text, so this text view has to exist before those
	 * tags are laid out.
	 */
	public ImageView m_imgView = null;
	public TextView m_StocktextView = null;
	/**
	 * Tag of the last chart or level-2 tab chosen. ChangeToTrend stores TAGBUTTONTECH and
	 * ChangeToTech stores TAGBUTTONTREND, which is the tag of the button left showing. On small
	 * screens SetHqToDetail reads this value to decide whether to re-add the chart and the level-2
	 * panel; 0 means no choice has been made yet.
	 */
	public int m_nLastButtonTag = (int)0L;
	/**
	 * Pixel sizes filled from Dip2Pix on every setRect call. They stay 0 until then, so any rect
	 * getter called earlier gets zero-width results.
	 */
	private int QUOTEBUTTONLINEHEIGHT;
	private int SPLITIMAGEWIDTH;
	private int LEFTMENUWIDTH;
	private int LEFTINFOWIDTH;
	public int PAGELAYOUTWIDTH;
	/**
	 * Holds every button on the current page. LoadButton detaches all of them and replaces the
	 * vector, and getButtonByTag searches only this vector, so a button that was added to the
	 * group but not stored here cannot be found by tag.
	 */
	public Vector<Button> m_vecButton = new Vector<Button>();//按钮向量
	/**
	 * m_nLastPageType is written by setPageType and restored directly in SetHQToStockDetail. The
	 * back key and CloseWebInfo use it to return to the page shown before the current one.
	 */
	public int m_nPageType = PAGETYPE_LastPageType;//页类型
	public int m_nLastPageType = m_nPageType;//上次页类型
	/**
	 * The market code last passed to SetHQToPaiMing or SetInfoCenter, which the back key reopens.
	 * SetHQToPaiMing ignores values at or below 0, so the initial 0 leads to no list rebuild.
	 */
	public int m_nLastnMarket = 0;//上次市场类型
	/**
	 * Read through ShowHQLeftMenu by getPaiMingRect, and directly by ChangeToShowHideMenu and
	 * SetShowMenuButton, to decide whether the list starts after the menu column.
	 */
	public boolean m_bShowHQLeftMenu = true;//显示左菜单

	/**
	 * When true, getTrendRect and getLevel2Rect start at x 0 and also take the stock list column's
	 * width. setTrendDoubleClick toggles it, and on small screens it is set to true.
	 */
	public boolean m_bResizeTrend = false;//双击分时

	/**
	 * Sum of width plus xPadding of the buttons right of the stock name, rebuilt by
	 * LoadTrendButton. onLayout uses it to keep the add-to-list button from running into those
	 * buttons.
	 */
	public int m_nBtnsWidthAboveTrend = (int)0L;//分时上边按钮宽度

	/**
	 * Message 1600 is posted by HandleStockDetail from inside the WebView link callback. Sending
	 * it through the handler makes the page switch run later on the handler's looper instead of
	 * during that callback.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			int action = msg.what;
			switch (action) {
			case 1600:
			{
				// A stock type at or below 0 sends a keyboard query for FormBase.m_StockCode
				// instead of opening the detail page. The keyboard is built with an empty rect and
				// its createReq(false) is called at once, without the keyboard being added to this
				// group.
				if(FormBase.m_byteStockType <= 0)
				{
					//如果进入默认品种打开键盘画面
					PadKeyboard pPadKeyboard = new PadKeyboard(Rc.m_pActivity, PadViewGroup.this.m_pView, null, null, 0, new CRect(0, 0, 0, 0));
					pPadKeyboard.m_QueryCode = FormBase.m_StockCode;
					pPadKeyboard.createReq(false);
				}
				else 
				{
					SetHQToStockDetail(FormBase.m_byteStockType);
				}
				break;
			}
			default:
				break;
			}
		}
	};
			
	@Override
	public void setRect(CRect pRect,int nPageType) {
		// These sizes are recomputed on every call, before super.setRect, so every rect getter
		// that runs later in this call sees current values.
		QUOTEBUTTONLINEHEIGHT = Rc.GetIns().Dip2Pix(27);
		SPLITIMAGEWIDTH = Rc.GetIns().Dip2Pix(5);
		LEFTMENUWIDTH = Rc.GetIns().Dip2Pix(150);
		PAGELAYOUTWIDTH = Rc.GetIns().Dip2Pix(350);
		LEFTINFOWIDTH = Rc.GetIns().Dip2Pix(200);
		// RIGHTQUOTEWIDTH is a third of the canvas on small screens. Otherwise it is a fifth with
		// a floor of 198 px: a 1280 wide canvas gives 256, and a 960 wide canvas gives 192, which
		// is raised to 198.
		if(IsSmallScreen())
		{
			RIGHTQUOTEWIDTH = Rc.GetCanvasWidth()/3;
		}
		else
		{
			int nWidth = Rc.GetCanvasWidth()/5;
			if(nWidth<198)
				nWidth = 198;
			RIGHTQUOTEWIDTH = nWidth;
		}
		
		// The stock list column beside the chart is 0 wide on small screens, so the chart starts
		// right after the split gap. On larger screens it is a quarter of the canvas, e.g. 320 for
		// 1280.
		PAGESTOCKLISTWIDTH = IsSmallScreen()?0:Rc.GetCanvasWidth()/4;
		super.setRect(pRect,nPageType);
		
		// Page code 2004 skips the title and tool bars. A 2004 child is placed in onLayout by its
		// own m_pBodyRect rather than by a rect held here.
		if(nPageType != 2004)
		{
			InitBar();
		}		

		// Code 2049 builds the full tablet shell and opens the start page chosen by
		// Pub.m_nStartHomePage. Any other code creates just that page over the whole canvas,
		// tagged with its own code.
		if(nPageType == 2049)
		{
			//显示PAD默认首页
			switch (Pub.m_nStartHomePage) {
			case 1154:
				SetServiceActivity(1154);
				break;
			// The list is loaded first with 1516 so that the detail page has a list to sit beside.
			// The detail page then opens for the remembered stock type.
			case 1600:
				//先载入排名
				SetHQToPaiMing(1516, false);
				//显示上次打开的页面数据
				SetHQToStockDetail(FormBase.m_byteStockType);
				break;
			case 2103:
			case 2151:
				//开启交易界面
				SetTrade(Pub.m_nStartHomePage);
				break;
			case 4001:
				//开启融资融券动作
				SetRZRQTrade(Pub.m_nStartHomePage);
				break;
			// Any start code not listed above is opened as a market in the ranking list.
			default:
				SetHQToPaiMing(Pub.m_nStartHomePage, false);
				break;
			}
		}
		else 
		{
			// Only this path sets m_vCommView, and the page's tag is its own code, so onLayout
			// places it only if that code has a case there.
			m_vCommView   = manager.createPage(Rc.m_pActivity, this, nPageType, new CRect(0,0,
					Rc.GetCanvasWidth(),Rc.GetCanvasHeight()), false,true);
			addView(m_vCommView,String.valueOf(nPageType));
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The passed bounds are ignored; each child is placed from the stored rects. That is why
		// callers invoke onLayout directly with zeros after changing children. A child whose tag
		// matches no case is not laid out again and keeps its last position.
		int nCount = getChildCount();
		for(int i=0;i<nCount;i++)
		{
			View child = getChildAt(i);
			int TAGNUM = Pub.parseInt(child.getTag().toString());
			int viewHeight;
			int xPadding;
			int yPadding;
			int viewWidth;
			switch (TAGNUM) {
			//分时-K线上边的按钮，按标签序号从右往左排列
			case TAGBUTTONSELL:
			case TAGBUTTONBUY:
			case TAGBUTTONF10:
			case TAGBUTTONF9:
			case TAGBUTTONYJ:
			{
				// Buttons that share a row above the chart. Each button fills one slot of width
				// plus xPadding, counted leftward from the chart's right edge by its tag number.
				viewHeight = ((MyButton)child).height;
				viewWidth = ((MyButton)child).width;
				yPadding = ((MyButton)child).yPos;
				xPadding = ((MyButton)child).xPadding;
				//没有F10按钮时，F9和预警右移一格
				if((TAGNUM == TAGBUTTONF9 || TAGNUM == TAGBUTTONYJ) && getViewByTag(TAGBUTTONF10) == null)
				{
					// Without an F10 button, F9 and the alert button each move one slot to the
					// right to close the gap: F9 goes from slot 5 to 4 and the alert button from 6
					// to 5.
					TAGNUM--;
				}
				// With width 60, xPadding 4 and a chart right edge at 1000, sell (tag 2) spans 872
				// to 936, buy (tag 3) spans 808 to 872, and F10 (tag 4) spans 744 to 808.
				child.layout(m_pTrendRect.xPos + m_pTrendRect.right - (viewWidth + xPadding) * TAGNUM,
						m_pBodyRect.top + yPadding,
						m_pTrendRect.xPos + m_pTrendRect.right - (TAGNUM - 1) * (viewWidth + xPadding),
						m_pBodyRect.top + yPadding + viewHeight);
				break;
			}
			//分时、K线按钮在最右边
			case TAGBUTTONTECH:
			case TAGBUTTONTREND:
			{
				viewHeight = ((MyButton)child).height;
				viewWidth = ((MyButton)child).width;
				yPadding = ((MyButton)child).yPos;
				xPadding = ((MyButton)child).xPadding;
				// The trend and K-line buttons both take slot 1, 936 to 1000 in the example above.
				// Code that swaps them removes one before adding the other.
				child.layout(m_pTrendRect.xPos + m_pTrendRect.right - (viewWidth + xPadding),
						m_pBodyRect.top + yPadding, m_pTrendRect.xPos + m_pTrendRect.right,
						m_pBodyRect.top + yPadding + viewHeight);
				break;
			}
			//加自选按钮紧跟在股票名称后面
			case TAGBUTTONADDSELF:
			{
				viewHeight = ((MyButton)child).height;
				viewWidth = m_StocktextView.getWidth();
				int xPos = m_pTrendRect.xPos + viewWidth;
				// The button is a square of side viewHeight placed right after the name text. If
				// text plus button would overlap the buttons on the right, it is pulled left to
				// sit just before them. Example: chart width 700, buttons 384, text 350, side 30;
				// 380 exceeds 316, so x becomes chart x plus 286.
				if(viewWidth + viewHeight > m_pTrendRect.Width() - m_nBtnsWidthAboveTrend)
				{
					xPos = m_pTrendRect.xPos + m_pTrendRect.Width() - m_nBtnsWidthAboveTrend - viewHeight;
				}
				yPadding = ((MyButton)child).yPos;
				child.layout(xPos, m_pBodyRect.top + yPadding, xPos + viewHeight,
						m_pBodyRect.top + viewHeight + yPadding);
				break;
			}
			case TAGIMAGEVIEWABOVE:
			{
				child.layout(m_pTrendRect.xPos, m_pBodyRect.top, m_pTrendRect.xPos + m_pTrendRect.right,
						m_pTrendRect.yPos + m_pTrendRect.top);
				break;
			}
			case TAGTEXTVIEWABOVE:
			{
				viewHeight = m_StocktextView.getLineHeight();
				xPadding = nStockTextViewWidth;
				// The text is centred vertically in the row above the chart. A row height of 40
				// and a text line of 24 give an offset of 8.
				yPadding = (Rc.GetIns().getLineHeight() - viewHeight) / 2;
				child.layout(m_pTrendRect.xPos, m_pBodyRect.top + yPadding, m_pTrendRect.xPos + xPadding,
						m_pBodyRect.top + viewHeight + yPadding);
				break;
			}
			//报价、明细、财务按钮在右边行情下方
			case TAGBUTTONFINANCE:
			case TAGBUTTONDETAIL:
			case TAGBUTTONL2SDHQ:
			{
				viewHeight = ((MyButton)child).height;
				viewWidth = ((MyButton)child).width;
				// The three quote tabs sit in the strip just below the quote panel. Tag 23 takes
				// the third slot from the right, 22 the second and 21 the rightmost. With quote
				// width 240 and tabs 80 wide, they span right minus 240 to right minus 160, then
				// 160 to 80, then 80 to 0.
				child.layout(m_pQuotePrcieRect.xPos + m_pQuotePrcieRect.right - (TAGNUM - 20) * viewWidth,
						m_pQuotePrcieRect.yPos + m_pQuotePrcieRect.bottom,
						m_pQuotePrcieRect.xPos + m_pQuotePrcieRect.right - (TAGNUM - 20 - 1) * viewWidth,
						m_pQuotePrcieRect.yPos + m_pQuotePrcieRect.bottom + viewHeight);
				break;
			}
			//资讯、大单监控、资金流向按钮在分时下方
			case TAGBUTTONVIPNEWS:
			case TAGBUTTONL2DDJK:
			case TAGBUTTONL2ZJLXPad:
			{
				viewWidth = ((MyButton)child).width;
				// Level-2 tabs run left to right from the level-2 rect's start: tag 30 at slot 0,
				// 31 at slot 1, 32 at slot 2. They begin just below the chart. On small screens
				// they reach down to the body bottom; otherwise they stop where the level-2 panel
				// begins, one button-line lower.
				int nLeft = (TAGNUM - 30) * viewWidth + (m_pLevel2Rect.xPos + m_pLevel2Rect.left);
				int yPos = m_pTrendRect.yPos;
				child.layout(nLeft, m_pTrendRect.Height() + yPos,
						(TAGNUM - 30 + 1) * viewWidth + (m_pLevel2Rect.xPos + m_pLevel2Rect.left),
						IsSmallScreen() ? m_pBodyRect.bottom : m_pLevel2Rect.yPos);
				break;
			}
			case TAGBUTTONSHOWMENU:
			{
				// A 30 px wide strip at the body's left edge, Dip2Pix(69) tall and centred
				// vertically in the body.
				child.layout(m_pBodyRect.left, m_pBodyRect.yPos+(m_pBodyRect.Height()-Rc.GetIns().Dip2Pix(69))/2,
								m_pBodyRect.left+30, m_pBodyRect.yPos+(m_pBodyRect.Height()+Rc.GetIns().Dip2Pix(69))/2);
				break;
			}
			//进度条
			case 999:
			{
				// The progress indicator is hidden from layout on the detail page. Elsewhere it
				// becomes a box of half ProgressBarSize, centred on the body's width and height
				// measured from 0. With width 1000 and size 100, it spans 475 to 525.
				if(m_nPageType != PAGETYPE_StockDetail)
				{
					child.measure(ProgressBarSize, ProgressBarSize);
					child.layout((m_pBodyRect.Width() - ProgressBarSize / 2) / 2, (m_pBodyRect.Height() - ProgressBarSize / 2) / 2,
							(m_pBodyRect.Width() + ProgressBarSize / 2) / 2, (m_pBodyRect.Height() + ProgressBarSize / 2) / 2);
				}
				break;
			}
			//分时、K线
			case 1003:
			case 1004:
			{
				// The trend and K-line charts share m_pTrendRect, so whichever one is attached
				// fills the same area.
				child.layout(m_pTrendRect.xPos,m_pTrendRect.yPos,
						m_pTrendRect.xPos + m_pTrendRect.right, m_pTrendRect.yPos + m_pTrendRect.bottom);
				break;	
			}
			// These page codes fill the whole body. 1021 and 1510 are the codes that LoadWeb uses
			// for F10 and F9 pages.
			case 1012:
			case 1021:
			case 1510:
			case 1544:
			case 1960:
			{
				child.measure(m_pBodyRect.Width(), m_pBodyRect.Height());				
				child.layout(m_pBodyRect.left, m_pBodyRect.top,
						m_pBodyRect.right, m_pBodyRect.bottom);
				break;	
			}
			// Web pages that sit in the area right of the left menu, sized by getWebViewRect.
			case 1013:
			case 1018:
			case 1019:
			case 1622:
			case 1950:
			case 1951:
			{
				child.layout(m_pWebViewRect.xPos,m_pWebViewRect.yPos,
						m_pWebViewRect.xPos + m_pWebViewRect.right,m_pWebViewRect.yPos + m_pWebViewRect.bottom);
				break;	
			}
			//交易、设置、客服中心等画面
			case 1015:
			case 1026:
			case 1140:
			case 1154:
			case 1283:
			case 1527:
			case 1533:
			case 1624:
			case 1630:
			case 1631:
			case 1632:
			case 1636:
			case 1962:
			case 1963:
			case 2103:
			case 2104:
			case 2110:
			case 2111:
			case 2117:
			case 2119:
			case 2130:
			case 2131:
			case 2133:
			case 2135:
			case 2136:
			case 2138:
			case 2140:
			case 2149:
			case 2150:
			case 2151:
			case 2152:
			case 2501:
			case 2502:
			case 2503:
			case 2504:
			case 2505:
			case 2506:
			case 2516:
			case 2517:
			case 2527:
			case 2604:
			case 2605:
			case 2621:
			case 2651:
			case 2652:
			case 2653:
			case 3005:
			case 3006:
			case 3007:
			case 3008:
			case 3009:
			case 3010:
			case 3501:
			case 4001:
			case 4002:
			case 4003:
			case 4004:
			case 4005:
			case 4006:
			case 4015:
			case 4016:
			case 4017:
			case 4021:
			case 4022:
			case 4023:
			case 4024:
			case 4025:
			case 4026:
			case 4027:
			case 4121:
			case 4122:
			case 4123:
			case 4371:
			case 4373:
			case 4374:
			case 4378:
			{
				// Form pages use m_pLayoutRect. They are skipped until getLayoutRect or
				// getTradeWebRect has set it.
				if(m_pLayoutRect!=null)
				{
					child.measure(m_pLayoutRect.Width(), m_pLayoutRect.Height());
					child.layout(m_pLayoutRect.xPos,m_pLayoutRect.yPos,
							m_pLayoutRect.xPos + m_pLayoutRect.right,m_pLayoutRect.yPos + m_pLayoutRect.bottom);
				}
				break;
			}
			//四档行情、明细、财务
			case 1020:
			case 1025:
			case 1251:
			{
				// The quote, detail and finance panels swap in one right-hand column, sized by
				// getQuotePrcieRect.
				child.measure(m_pQuotePrcieRect.Width(), m_pQuotePrcieRect.Height());
				child.layout(m_pQuotePrcieRect.xPos,m_pQuotePrcieRect.yPos,
						m_pQuotePrcieRect.xPos + m_pQuotePrcieRect.right,m_pQuotePrcieRect.yPos + m_pQuotePrcieRect.bottom);
				break;
			}
			// The scroll bar uses m_pScollBarRect from the base class as it is.
			case 1099:
			{
				child.layout(m_pScollBarRect.left, m_pScollBarRect.top,
						m_pScollBarRect.right, m_pScollBarRect.bottom);
				break;
			}
			//左边菜单
			case 1201:
			case 1202:
			case 1203:
			case 1204:
			case 1507:
			{
				// All left menu variants share one rect, which getLeftMenuRect computes once.
				child.measure(m_pLeftMenuRect.Width(), m_pLeftMenuRect.Height());
				child.layout(m_pLeftMenuRect.xPos,m_pLeftMenuRect.yPos,
						m_pLeftMenuRect.xPos + m_pLeftMenuRect.right,m_pLeftMenuRect.yPos + m_pLeftMenuRect.bottom);
				break;
			}
			//资讯页面左边
			case 1214:
			case 1216:
			{
				// Left info panes, both normal and F10, share m_pPadLeftInfoRect.
				child.measure(m_pPadLeftInfoRect.Width(), m_pPadLeftInfoRect.Height());
				child.layout(m_pPadLeftInfoRect.xPos,m_pPadLeftInfoRect.yPos,
						m_pPadLeftInfoRect.xPos + m_pPadLeftInfoRect.right,m_pPadLeftInfoRect.yPos + m_pPadLeftInfoRect.bottom);
				break;
			}
			//资讯页面右边
			case 1215:
			case 1217:
			{
				// Right info panes share m_pPadRightInfoRect. That rect begins where the left pane
				// ends.
				child.measure(m_pPadRightInfoRect.Width(), m_pPadRightInfoRect.Height());
				child.layout(m_pPadRightInfoRect.xPos,m_pPadRightInfoRect.yPos,
						m_pPadRightInfoRect.xPos + m_pPadRightInfoRect.right,m_pPadRightInfoRect.yPos + m_pPadRightInfoRect.bottom);
				break;
			}
			//分时下方的资讯、大单监控、资金流向
			case 1246:
			case 1247:
			case 1248:
			case 1250:
			case 1252:
			case 1255:
			case 1511:
			{
				// News, large-order and fund-flow panels share m_pLevel2Rect, so only the one that
				// is attached shows.
				child.measure(m_pLevel2Rect.Width(), m_pLevel2Rect.Height());
				child.layout(m_pLevel2Rect.xPos + m_pLevel2Rect.left,m_pLevel2Rect.yPos+m_pLevel2Rect.top,
						m_pLevel2Rect.xPos + m_pLevel2Rect.Width(),m_pLevel2Rect.yPos+m_pLevel2Rect.bottom);
				break;	
			}
			// InitBar adds the title bar with tag 1501, so it is placed here rather than by its
			// page code 1503.
			case 1501:
			{
				child.layout(m_pTitleBarRect.left, m_pTitleBarRect.top,
						m_pTitleBarRect.right, m_pTitleBarRect.bottom);
				break;
			}
			case 1504:
			{
				child.layout(m_pToolBarRect.left, m_pToolBarRect.top,
						m_pToolBarRect.right, m_pToolBarRect.bottom);
				break;
			}
			//排名画面
			case 1505:
			{
				child.layout(m_pPaiMingRect.xPos,m_pPaiMingRect.yPos,
						m_pPaiMingRect.xPos + m_pPaiMingRect.right,m_pPaiMingRect.yPos + m_pPaiMingRect.bottom);
				break;
			}
			// The child carries its own body rect, which is measured and applied as it is.
			case 2004:
			{
				CRect rect = ((LayoutBase)child).m_pBodyRect;
				child.measure(rect.Width(), rect.Height());
				child.layout(rect.left, rect.top, rect.right, rect.bottom);
				break;
			}
			//交易画面的表格
			case 2100:
			{
				// The trade table sits right of the menu and, when not full screen, right of the
				// form; getTradePaiMingRect sets its rect.
				child.layout(m_pTradePaiMingRect.xPos, m_pTradePaiMingRect.yPos,
						m_pTradePaiMingRect.xPos+m_pTradePaiMingRect.right, m_pTradePaiMingRect.yPos+m_pTradePaiMingRect.bottom);
				break;
			}
			default:
				break;
			}
		}	
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key-down events are never consumed here; all handling happens in onKeyUp.
		return false;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key goes through these checks in order: an open popup is closed first, then the
		// current page kind picks where to return.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(Rc.GetIns().isPopWndShow())
			{
				Rc.GetIns().ClosePopupWindow();
			}
			else if(m_nPageType == PAGETYPE_WebInfo)
			{
				// A web page opened from trade or service goes back to the list for the last
				// market. A web page opened from the list or detail page is simply closed, which
				// restores the page type that was current before it.
				if(m_nLastPageType == PAGETYPE_Trade || m_nLastPageType == PAGETYPE_Service)
				{
					SetHQToPaiMing(m_nLastnMarket,true);
					if(getDd(m_vPaiMing) != null)
					{
						setTitle(getDd(m_vPaiMing).m_sTitle);
					}
				}else {
					CloseWebInfo();
				}
			}
			else if(m_nPageType == PAGETYPE_StockDetail || m_nPageType==PAGETYPE_InfoCenter)
			{
				// The list content is cast to UserStockCanvas. If the cast or the call fails, the
				// exception is printed and back navigation still goes ahead.
				try {
					((UserStockCanvas)m_vPaiMing.m_pView).PadMaxRows();
				} catch (Exception e) {
					e.printStackTrace();
				}

				SetHQToPaiMing(m_nLastnMarket,true);
				if(getDd(m_vPaiMing) != null)
				{
					setTitle(getDd(m_vPaiMing).m_sTitle);
				}
			}
			else if(m_nPageType == PAGETYPE_Trade)
			{
				// From trade, back returns to the detail page if trade was opened from there.
				// SetHQToStockDetail only checks its argument against 0, so passing 0 reopens the
				// detail page for the stock already held in FormBase.
				if(m_nLastPageType == PAGETYPE_StockDetail)
				{
					SetHQToStockDetail(PAGETYPE_LastPageType);
				}
				else
				{
					SetHQToPaiMing(m_nLastnMarket,true);
				}
				
				if(getDd(m_vPaiMing) != null)
				{
					setTitle(getDd(m_vPaiMing).m_sTitle);
				}
			}
			else if(m_nPageType == PAGETYPE_Service)
			{
				SetHQToPaiMing(m_nLastnMarket,true);
				
				if(getDd(m_vPaiMing) != null)
				{
					setTitle(getDd(m_vPaiMing).m_sTitle);
				}
			}
			else
			{
				// Only the list page, or a page kind not handled above, reaches the quit dialog.
				StartSystemQiutDialog();
			}
		}
		
		// false is returned even after the back key has been handled.
		return false;
	}

	@Override
	public void resetFont() {
	}

	//左右滑动事件
	public void setTrendZjlsLianDong(boolean bIsTrend, int nDirect, boolean isColl)
	{
		// A swipe on one chart is mirrored on the other. An event from the trend chart goes to the
		// fund-flow panel, and any other event goes to the trend chart, each only if that view
		// exists.
		if(bIsTrend)
		{			
			if(m_vL2ZJLXPad != null)
			{
				m_vL2ZJLXPad.setTrendZjlsLianDong(nDirect, isColl);
			}
		}
		else
		{
			if(m_vTrend != null)
			{
				m_vTrend.setTrendZjlsLianDong(nDirect, isColl);
			}
		}
	}
	
	//上下滑动事件
	public void setPadInfoLianDong(int nAction)
	{
		// An action from a left info pane opens the matching code in the right pane: 1214 opens
		// 1215 in the normal right pane, and 1216 opens 1217 in the F10 right pane. Other actions
		// do nothing.
		switch (nAction) {
		case 1214:
		{
			int dpagetype2 = 1215;
			if(m_vPadRightInfo != null)
				((CanvasInterface)m_vPadRightInfo).OpenMarket(dpagetype2);
			break;
		}
		case 1216:
		{
			int dpagetype2 = 1217;
			if(m_vPadRightF10Info != null)
				((CanvasInterface)m_vPadRightF10Info).OpenMarket(dpagetype2);
			break;
		}
		default:
			break;
		}
	}
	
	public void setTrendToLoadButton() {

	}

	public boolean isEqualTouZiTangRight()
	{
		// The range is half-open: QuanShangID 1000 and 1099 give true, and 1100 gives false. The
		// result decides whether the detail page gets three level-2 tabs or only the news tab, and
		// whether the alert button appears.
		if(Rc.cfg.QuanShangID >= 1000 &&Rc.cfg.QuanShangID <1100 )
		{
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Reopens the list with 1516 after the user finishes editing, then refreshes the add or remove
	 * button to match the new list contents.
	 */
	public void setCloseEditUserStock() {
		if(m_vPaiMing != null)
		{
			getCanvasInterface(m_vPaiMing).OpenMarket(1516);
		}
		ChangeAddSelfBtnStyle();
	}
	
	//双击分时
	public void setTrendDoubleClick()
	{
		// Does nothing until a list exists. On large screens each call toggles the enlarged state
		// and rebuilds the layout.
		if(m_vPaiMing != null)
		{
			//小屏幕不响应双击事件
			if(!PadViewGroup.this.IsSmallScreen())
			{
				m_bResizeTrend = !m_bResizeTrend;
				// The list is detached in both cases and added back only when the chart returns to
				// normal width, so the enlarged chart can use the list's column.
				super.removeView(m_vPaiMing);
				
				if(!m_bResizeTrend)
				{
					addView(m_vPaiMing,"");
				}
				
				// Only the charts and level-2 panels that are currently attached are resized.
				// Calling getTrendRect or getLevel2Rect with a child's own tag stores the new rect
				// and resizes that child's canvas.
				int nCount = getChildCount();
				for(int index=0;index<nCount;index++)
				{
					View child = getChildAt(index);
					int TAGNUM = Pub.parseInt(child.getTag().toString());
					switch (TAGNUM) {
					case 1003:
					case 1004:
					{
						getTrendRect(TAGNUM);
						break;
					}			
					case 1246:
					case 1247:
					case 1248:
					case 1250:
					case 1252:
					case 1255:
					case 1511:
					{
						getLevel2Rect(TAGNUM);
						break;
					}
					default:
						break;
					}
				}
				
				// The earlier rect calls have changed the stored rects, so the children are placed
				// again here.
				onLayout(true, 0, 0, 0, 0);
			}
			else
			{
				// Small screens take no double-click resize; the flag is simply set to true
				// without a new layout.
				m_bResizeTrend = true;
			}
		}
		
	}
	
	public boolean IsSmallScreen()
	{
		// QuanShangID 2300 is always treated as a large screen.
		if(Rc.cfg.QuanShangID == 2300)	// 该券商Pad端始终按大屏显示
			return false;
		// A screen is small when its longer side is at most 1024 or its shorter side is at most
		// 600. 1280x800 is large, while 1024x768 and 1280x600 are small.
		if(Math.max(Rc.GetCanvasHeight(), Rc.GetCanvasWidth())<=1024 
				|| Math.min(Rc.GetCanvasHeight(), Rc.GetCanvasWidth())<=600)
			return true;
		else
			return false;
	}
	
	public void setTitle(String sTitle)
	{
		if(m_vTitleBar != null)
		{
			switch (m_nPageType) {				
			case PAGETYPE_StockList:
			case PAGETYPE_InfoCenter:
			{
				((PadTitleBar)m_vTitleBar).setMidTitle(sTitle);
				if(getDd(m_vPaiMing) != null)
				{
					getDd(m_vPaiMing).m_sTitle = sTitle;
				}
				break;
			}
			case PAGETYPE_StockDetail:
			{
				((PadTitleBar)m_vTitleBar).setLeftMidTitle(getDd(m_vPaiMing).m_sTitle,StockNameCode());
				// The detail title bar shows the list title stored earlier, together with the
				// stock name and code. sTitle is saved only afterwards, so the title bar keeps the
				// list's earlier title.
				if(m_StocktextView != null)
				{
					//分时-K线上边股票名称和代码
					m_StocktextView.setText(StockNameCode());
					m_StocktextView.setWidth(nStockTextViewWidth);
				}
				if(getDd(m_vPaiMing) != null)
				{
					getDd(m_vPaiMing).m_sTitle = sTitle;
				}
				break;
			}
			case PAGETYPE_Trade:
			case PAGETYPE_Service:
			{
				((PadTitleBar)m_vTitleBar).setMidTitle(sTitle);
				break;
			}
			case PAGETYPE_WebInfo:
				((PadTitleBar)m_vTitleBar).setMidTitle(sTitle);
				break;
			default:
				break;
			}
		}
	}
	
	public void setInfoTitle(String sTitle)
	{
		if(m_vTitleBar != null)
		{
			((PadTitleBar)m_vTitleBar).setMidTitle(sTitle);
		}
	}
	
	public void setPageType(int nPageType)
	{
		// Calling this twice with the same type makes both fields equal and loses the earlier
		// page. That is why SetWebInfo checks the current type before calling it.
		m_nLastPageType = m_nPageType;
		m_nPageType = nPageType;
	}

	@Override
	public void onButtonClick(String tag) {
		// Tags that parse below 0 are ignored.
		int ntag = Pub.parseInt(tag);
		if(ntag >= 0)
		{
			switch (ntag) {
			case TAGBUTTONTREND:
				ChangeToTrend();
				break;
			case TAGBUTTONTECH:
				ChangeToTech();
				break;
			case TAGBUTTONADDSELF:
				ChangeToAddSelfStock();
				break;
				
			case TAGBUTTONBUY:
				ChangeToTradeBuy();
				break;
			case TAGBUTTONSELL:
				ChangeToTradeSell();
				break;
				
			case TAGBUTTONF9:				
				ChangeToF9();
				break;				
			case TAGBUTTONF10:				
				ChangeToF10();
				break;
			case TAGBUTTONYJ:
				ChangeToYJ();
				break;
				
			case TAGBUTTONDETAIL:
				ChangeToDetail();
				break;	
			case TAGBUTTONFINANCE:
				ChangeToFinance();
				break;
			case TAGBUTTONL2SDHQ:
				ChangeToQuotePrice();
				break;
				
			case TAGBUTTONVIPNEWS:
				ChangeToVipNews();
				break;
			case TAGBUTTONL2DDJK:
				ChangeToL2DDJK();
				break;
			case TAGBUTTONL2ZJLXPad:
				ChangeToL2ZJLX();
				break;
			case TAGBUTTONSHOWMENU:
				// On the detail page the menu toggle drives the chart size. For example, hiding
				// the menu sets the resize flag to false, and setTrendDoubleClick then flips it to
				// true, enlarging the chart over the list column.
				m_bShowHQLeftMenu = !m_bShowHQLeftMenu;
				if(m_nPageType == PAGETYPE_StockDetail)
				{
					m_bResizeTrend = m_bShowHQLeftMenu;
					setTrendDoubleClick();
				}					
				else
				{
					ChangeToShowHideMenu();
				}	
				break;
			default:
				break;
			}
		}
	}
	
	private void ChangeToYJ()
	{
		// The page title comes from the alert button's text, and stays empty when the button is
		// missing.
		String title = "";
		
		View vv = getViewByTag(TAGBUTTONYJ);		
		if(vv != null && vv instanceof MyButton)
		{
			title = ((MyButton)vv).m_pText;
		}
		
		// The service menu is built only once and then reused.
		if(m_vServiecLeftMenu==null ){
			LoadServiceLeftMenu();
		}
	    onButtonSelLeftMenu(this, m_vServiecLeftMenu, 1527, title, true);
	}

	@Override
	public CanvasInterface getCanvasInterface(View v)
	{
		// A MyScrollView is unwrapped to its inner m_pView. The result is null when neither the
		// view nor its inner view implements CanvasInterface.
		if(v instanceof MyScrollView)
		{
			View msv = ((MyScrollView)v).m_pView;
			if(msv != null && msv instanceof CanvasInterface) 
				return ((CanvasInterface)msv);
		}
		else if(v instanceof CanvasInterface)
			return ((CanvasInterface)v);
		return null;
	}
	
	/**
	 * These four page codes open in the list itself rather than through the left menu;
	 * SetHQToPaiMing uses this check.
	 */
	public boolean IsNoLeftMenuPage(int nPageType)
	{
		if(nPageType == 1001
				|| nPageType == 1516
				|| nPageType == 1008
				|| nPageType == 1009)
		{
			return true;			
		}
		return false;
	}
	//自选页面
	public boolean IsUserStock()
	{
		// On small screens the list is checked on the list and detail pages even when it is
		// hidden; elsewhere it must not be INVISIBLE. It counts as the user's own list when its
		// page code is 1001 or 1516.
		if(m_vPaiMing != null)
		{
			boolean bCanCheck = false;
			if(IsSmallScreen() && (m_nPageType == PAGETYPE_LastPageType || m_nPageType == PAGETYPE_StockDetail))
			{
				bCanCheck = true;
			}
			else if(m_vPaiMing.getVisibility() != View.INVISIBLE)
			{
				bCanCheck = true;
			}
			
			if(bCanCheck)
			{
				CanvasInterface fb = getCanvasInterface(m_vPaiMing);			
				if(null != fb)
				{
					int nPageType = fb.getPageType();
					if(nPageType == 1001 || nPageType == 1516)
					{
						return true;
					}
				}
			}
		}
		return false;
	}
	
	
	// 沪深行情下左边菜单是否显示
	public boolean ShowHQLeftMenu(View v)
	{
		boolean bShow = false;
		CanvasInterface fb = getCanvasInterface(m_vPaiMing);
		if(fb == null)
			bShow = m_bShowHQLeftMenu;
		else
			bShow = m_bShowHQLeftMenu;
		return bShow;
	}
	
	public void setShowLeftMenu()
	{
		m_bShowHQLeftMenu = true;
	}
	
	/**
	 * Clears the flag and detaches the menu through the base removeView. The view object stays in
	 * m_vLeftMenu so it can be added again.
	 */
	public void setHideLeftMenu()
	{
		m_bShowHQLeftMenu = false;
		if(m_vLeftMenu != null)
			super.removeView(m_vLeftMenu);
	}
	
	// 沪深行情时是否显示右边的四档行情等
	public boolean ShowRifhtQuote()
	{
		// This returns true in every case.
		boolean bShow = true;		
		return bShow;
	}
	
	/**
	 * Each Load* helper builds one panel, stores it in its field and adds it with its page code as
	 * tag, which is the number onLayout switches on.
	 */
	public void LoadLeftMenu()
	{
		int dpagetype = 1202;
		m_vLeftMenu   = manager.createPage(Rc.m_pActivity, this, dpagetype, getLeftMenuRect(), false,true);
		addView(m_vLeftMenu,dpagetype+"");
	}
	
	public void LoadTradeLeftMenu()
	{
		int dpagetype = 1203;
		m_vTradeLeftMenu   = manager.createPage(Rc.m_pActivity, this, dpagetype, getLeftMenuRect(), false,true);
		addView(m_vTradeLeftMenu,dpagetype+"");
	}
	
	/**
	 * The margin-trade menu is stored in the same field as the normal trade menu, so loading one
	 * replaces the other's reference.
	 */
	public void LoadRZRQTradeLeftMenu()
	{
		int dpagetype = 1201;
		m_vTradeLeftMenu   = manager.createPage(Rc.m_pActivity, this, dpagetype, getLeftMenuRect(), false,true);
		addView(m_vTradeLeftMenu,dpagetype+"");
	}
	
	public void LoadServiceLeftMenu()
	{
		int dpagetype = 1204;
		m_vServiecLeftMenu   = manager.createPage(Rc.m_pActivity, this, dpagetype, getLeftMenuRect(), false,true);
		addView(m_vServiecLeftMenu,dpagetype+"");
	}
	
	/**
	 * The list is wrapped in a MyScrollView. Whether or not it is added now, it ends up with tag
	 * 1505, which onLayout uses to place it in m_pPaiMingRect.
	 */
	public void LoadPaiMing(int dpagetype,boolean bAddView)
	{		
		m_vPaiMing   = new MyScrollView(Rc.m_pActivity, this, manager, getPaiMingRect(), dpagetype,false,true);
		if(bAddView)
		{
			addView(m_vPaiMing,"1505");
		}
		else
		{
			m_vPaiMing.setTag(Integer.valueOf(1505));
		}
	}

	
	/**
	 * With bFullScreen the table ignores the form column and fills everything right of the menu.
	 */
	public void LoadTradePaiMing(boolean bFullScreen)
	{
		int dpagetype = 2100;
		m_vTradePaiMing   = new MyScrollView(Rc.m_pActivity, this, manager, getTradePaiMingRect(bFullScreen), dpagetype,false,true);
		addView(m_vTradePaiMing,dpagetype+"");
	}
	
	public void LoadTrend()
	{
		int dpagetype = 1003;
		// getTrendRect runs before m_vTrend is assigned, so on the first load only the rect is
		// stored and no resize is sent.
		m_vTrend   = (TrendCanvas)manager.createPage(Rc.m_pActivity, this, dpagetype,getTrendRect(dpagetype), false,true);
		addView(m_vTrend,dpagetype+"");
	}
	
	public void LoadTech()
	{
		int dpagetype = 1004;
		m_vTech   = (TechCanvas)manager.createPage(Rc.m_pActivity, this, dpagetype,getTechRect(), false,true);
		addView(m_vTech,dpagetype+"");
	}

	public void LoadL2SDHQQuote()
	{
		int dpagetype = 1251;
		m_vL2SDHQQuote  = new MyScrollView(Rc.m_pActivity, this, manager, getQuotePrcieRect(dpagetype), dpagetype,false,true);
		addView(m_vL2SDHQQuote,dpagetype+"");
	}
	
	public void LoadDetail()
	{
		int dpagetype = 1020;
		m_vDetail   = manager.createPage(Rc.m_pActivity, this, dpagetype,getQuotePrcieRect(dpagetype), false,true);
		addView(m_vDetail,dpagetype+"");
	}
	
	public void LoadFinance()
	{
		int dpagetype = 1025;
		m_vFinance   = manager.createPage(Rc.m_pActivity, this, dpagetype, getQuotePrcieRect(dpagetype), false,true);
		addView(m_vFinance,dpagetype+"");
	}
	

	
	public void LoadVipNews()
	{
		int dpagetype = 1511;
		m_vVIPNews   = manager.createPage(Rc.m_pActivity, this, dpagetype, getLevel2Rect(dpagetype), false,true);
		addView(m_vVIPNews,dpagetype+"");
	}

	public void LoadPadLeftInfo(int dpagetype)
	{
		int dpagetype2 = dpagetype;
		
		// The earlier pane is detached first, so repeated calls keep a single left pane in the
		// group.
		removeView(m_vPadLeftInfo);
		
		m_vPadLeftInfo   = manager.createPage(Rc.m_pActivity, this, dpagetype2, getPadLeftInfoRect(), false,true);
		addView(m_vPadLeftInfo,dpagetype2+"");
	}
	
	public void LoadPadRightInfo(int dpagetype)
	{
		int dpagetype2 = dpagetype;
		
		// This pane's rect depends on m_pPadLeftInfoRect, so the left pane must be loaded first.
		removeView(m_vPadRightInfo);

		m_vPadRightInfo   = manager.createPage(Rc.m_pActivity, this, dpagetype2, getPadRightInfoRect(), false,true);
		addView(m_vPadRightInfo,dpagetype2+"");
	}
	
	public void LoadPadLeftF10Info(int dpagetype)
	{
		int dpagetype2 = dpagetype;
		
		removeView(m_vPadLeftF10Info);
		
		m_vPadLeftF10Info   = manager.createPage(Rc.m_pActivity, this, dpagetype2, getPadLeftF10InfoRect(), false,true);
		addView(m_vPadLeftF10Info,dpagetype2+"");
	}
	
	public void LoadPadRightF10Info(int dpagetype)
	{
		int dpagetype2 = dpagetype;
		
		removeView(m_vPadRightF10Info);

		m_vPadRightF10Info   = manager.createPage(Rc.m_pActivity, this, dpagetype2, getPadRightF10InfoRect(), false,true);
		addView(m_vPadRightF10Info,dpagetype2+"");
	}
	
	public void LoadL2DDJK()
	{
		int dpagetype = 1252;
		m_vL2DDJK   = new MyScrollView(Rc.m_pActivity, this, manager, getLevel2Rect(dpagetype), dpagetype,false,true);
		addView(m_vL2DDJK,dpagetype+"");
	}
	
	public void LoadL2ZJLXPad()
	{
		int dpagetype = 1255;
		m_vL2ZJLXPad = (TrendCanvas)manager.createPage(Rc.m_pActivity, this, dpagetype, getLevel2Rect(dpagetype), false,true);
		addView(m_vL2ZJLXPad,dpagetype+"");
	}
	
	public void LoadScollBar()
	{
		int dpagetype = 1099;
		m_vScollBar = manager.createPage(Rc.m_pActivity, this, dpagetype, m_pScollBarRect, false,true);
		addView(m_vScollBar,dpagetype+"");
	}
	
	public void LoadTradeWeb(int nPageType)
	{
		//外部交易扩展画面
		m_vTradeBuySell = manager.createPage(Rc.m_pActivity, this, nPageType, getTradeWebRect(), false,true);
		// External trade pages are stored in m_vTradeBuySell, so later code that reads that field
		// reaches this page.
		addView(m_vTradeBuySell,nPageType+"");
	}
	
	public void LoadTradeBuySell(int nPageType)
	{		
		m_vTradeBuySell   = new MyScrollView(Rc.m_pActivity, this, manager, getLayoutRect(), nPageType,	false,true);
		addView(m_vTradeBuySell,nPageType+"");
	}
	
	public void LoadTradeBackSecurit(int nPageType)
	{
		m_vTradeBackSecurit   =new MyScrollView(Rc.m_pActivity, this, manager, getLayoutRect(), nPageType,false,true);
		addView(m_vTradeBackSecurit,nPageType+"");
	}
	
	public void LoadTradeChgPwd(int nPageType)
	{
		m_vTradeChgPwd   = new MyScrollView(Rc.m_pActivity, this, manager, getLayoutRect(), nPageType,	false,true);
		addView(m_vTradeChgPwd, nPageType+"");
	}

	public void LoadTradeBJHGBuy(int nPageType)
	{
		m_vTradeBJHGBuy   = new MyScrollView(Rc.m_pActivity, this, manager, getLayoutRect(), nPageType,	false,true);
		addView(m_vTradeBJHGBuy, nPageType+"");
	}

	public void LoadWeb(String urlsetting,int nAction)
	{
		String url = "";
		// The URL is looked up by the setting key passed in.
		url =Rc.getMapValue().get(urlsetting, 1);
		// If no URL is configured, F10 (1021) falls back to the two-pane info center, and every
		// other action does nothing.
		if(Pub.IsStringEmpty(url))
		{
			if(nAction == 1021)
			{
				SetInfoCenter(nAction,true);
			}
			return;
		}

		// The shared stock code is trimmed in place, so later readers of FormBase.m_StockCode also
		// see the trimmed value.
		if(!Pub.IsStringEmpty(FormBase.m_StockCode))
		{
			FormBase.m_StockCode = FormBase.m_StockCode.trim();
		}
		
		//具体webview服务转码
		if(nAction == 1021 || (nAction == 1510 && 
				(Rc.GetIns().IsFundStockType() || Rc.GetIns().IsHKStockType())))
		{
			//券商1501特殊处理
			if(Rc.cfg.QuanShangID == 1501)
			{
				// For QuanShangID 1501 the stock code goes to Rc.VsatUrl unchanged.
				url = Rc.VsatUrl(url,FormBase.m_StockCode);
			}
			else {
				String StockCode = FormBase.m_StockCode;
				//港股代码去掉前缀H
				if(nAction == 1510 && Rc.GetIns().IsHKStockType()
						&& StockCode.toUpperCase().startsWith("H"))
				{
					// A leading H or h is stripped from Hong Kong codes for F9, so h00700 becomes
					// 00700.
					StockCode = StockCode.substring(1, StockCode.length());
				}				
				url = Rc.VsatUrl(url,StockCode);
			}
			
		}
		else if(nAction == 1510 && !Rc.GetIns().IsFundStockType()){
			//F9编码转换
			url = Rc.VsatUrl(url,FormBase.m_StockCode);
		}
		else if(nAction == 1527)
		{
			// The alert page uses its own URL key. When a stock code is set it is appended as a
			// query field: a code 000001 adds &StockCode=000001.
			url = Rc.getMapValue().get("tztyujingurl", 1);
			if(!Pub.IsStringEmpty(FormBase.m_StockCode)) {
				url += "&StockCode="+FormBase.m_StockCode;		
			}			
		}
		// A URL left empty by any branch ends the call with no view change.
		if(!Pub.IsStringEmpty(url))
		{		
			// The tag is read and parsed here, but the parsed number is not kept.
			if(m_nPageType == PAGETYPE_WebInfo)
			{
				String sTag = "";
				if(m_vWebView != null && m_vWebView.getTag() != null)
				{
					sTag = m_vWebView.getTag().toString();
				}	
				
				if(!Pub.IsStringEmpty(sTag))
				{
					Pub.parseInt(sTag);
				}					
			}
			
			// The old web view is detached and dropped before the new one is built, so only one
			// web child exists at a time.
			super.removeView(m_vWebView);
			
			m_vWebView = null;

			// F10 and F9 refresh the shared chart rect, and other actions except 1012 refresh the
			// web view rect. onLayout then picks the actual rect by the child's tag.
			if(nAction != 1012)
			{
				if(nAction == 1021 || nAction == 1510)
				{
					getTrendRect(nAction);
				}
				else
				{
					getWebViewRect();
				}
			}	
			
			// A WebView is built except for 1544, 1960 and, under QuanShangID 2300, 1012. Those
			// cases get a manager page that fills the body instead.
			if(nAction != 1544 
					&& nAction != 1960
					&&!(nAction == 1012 && Rc.cfg.QuanShangID == 2300)){
				//载入网页处理			
				m_vWebView = new WebView(Rc.m_pActivity);
				((WebView)m_vWebView).setDownloadListener(new MyWebViewDownLoadListener());
				((WebView)m_vWebView).getSettings().setJavaScriptEnabled(true);
				((WebView)m_vWebView).requestFocusFromTouch();
				((WebView)m_vWebView).requestFocus();
				((WebView)m_vWebView).setScrollBarStyle(0x01000000);
				((WebView)m_vWebView).setWebViewClient(new WebViewClient(){
		            @Override
		            public boolean shouldOverrideUrlLoading(WebView view, String url) {
		            	// A URL is first offered to ActionCall, then ActionPageType, then
		            	// ActionStock. If ActionStock takes it, the detail switch is posted
		            	// through the handler. If none takes it, the URL is loaded here unless it
		            	// is about:blank, and true is returned. Whenever a handler accepts the
		            	// URL, false is returned.
		            	boolean isRet = false;
		            	if(!PadViewGroup.this.ActionCall(url)
		            			&& !PadViewGroup.this.ActionPageType(null, url))
		            	{
		            		if(PadViewGroup.this.ActionStock(null, url))
		            		{
		            			HandleStockDetail();
		            		}
		            		else
		            		{
		            			if(!url.trim().equals("about:blank")) {
			    					view.loadUrl(url);
			    				}  
		            			isRet = true;
		            		}
		            	}
		            	return isRet;
		            }
				});
				((WebView)m_vWebView).setWebChromeClient(new WebChromeClient(){
				});

				((WebView)m_vWebView).loadUrl(url);
			}	
			else
			{
				m_vWebView   = manager.createPage(Rc.m_pActivity, this, nAction, m_pBodyRect, false,true);
			}
				
			// The tag is the action code, so onLayout picks the full-body or web-view rect from
			// it.
			addView(m_vWebView,nAction+"");
		}
	}
	
	public void HandleStockDetail()
	{
		// The switch runs when the handler processes message 1600, not within the current call.
		handler.sendMessage( Message.obtain(handler, 1600) );
	}

	public void LoadServerSetting()
	{
		int dpagetype = 1026;
		m_vServerSetting  = new MyScrollView(Rc.m_pActivity, this, manager, getLayoutRect(), dpagetype,false,true);
		addView(m_vServerSetting,dpagetype+"");
	}

	public void LoadInfoCenterSetting()
	{
		int dpagetype = 1140;
		// The info-center settings page reuses the m_vServerSetting field.
		m_vServerSetting  = new MyScrollView(Rc.m_pActivity, this, manager, getLayoutRect(), dpagetype,false,true);
		addView(m_vServerSetting,dpagetype+"");
	}
	
	public void LoadQuotesSetting()
	{
		int dpagetype = 1015;
		m_vQuoteSetting   =  new MyScrollView(Rc.m_pActivity, this, manager, getLayoutRect(), dpagetype,	false,true);
		addView(m_vQuoteSetting,dpagetype+"");
	}
	
	public void LoadKlineSettings()
	{
		int dpagetype = 1283;
		m_vKlineSettings   =  new MyScrollView(Rc.m_pActivity, this, manager, getLayoutRect(), dpagetype,	false,true);
		addView(m_vKlineSettings,dpagetype+"");
	}
	
	/**
	 * The market code is used directly as the page code, and it also becomes the tag onLayout
	 * reads.
	 */
	public void LoadInfoCenter(int nMarket)
	{
		int dpagetype = nMarket;
		m_vInfoCenter = manager.createPage(Rc.m_pActivity, this, dpagetype, getLayoutRect(), false,true);
		addView(m_vInfoCenter,dpagetype+"");
	}
	
	public void LoadButton()
	{
		//按钮组
		if(!Pub.IsVectorEmpty(m_vecButton)){
			// Old buttons are detached before the vector is replaced, so buttons from the previous
			// page do not stay on screen.
			for(int i=0;i<m_vecButton.size();i++)
			{
				removeView(m_vecButton.elementAt(i));
			}
		}
			
        m_vecButton = new Vector<Button>();

        // The list page gets only the show or hide menu button. Every other page gets the chart,
        // quote and level-2 buttons, and that order matters because the level-2 tab widths read
        // the chart rect set while the chart buttons load.
        if(m_nPageType == PAGETYPE_LastPageType)
        {
        	//显示隐藏菜单按钮
        	LoadShowMenuButton();
        }
        else
        {
             //分时K线按钮
	        LoadTrendButton();
	        //四档行情按钮
	        LoadQuoteButton();
	        //Level2资讯按钮
	        if(isEqualTouZiTangRight()){
	        	LoadL2Button();
	        }else {
				LoadL1Button();
			}
        }
	}
	
	public void LoadShowMenuButton()
	{
		// The button's up image shows hide and its down image shows show. SetShowMenuButton picks
		// which one is shown based on m_bShowHQLeftMenu.
		int img_up = Pub.getDrawabelID(getContext(), "tzt_hidemenu");
		int img_down = Pub.getDrawabelID(getContext(), "tzt_showmenu");
		MyButton tradebutton = new MyButton(Rc.m_pActivity, this,""
				, TAGBUTTONSHOWMENU+"", img_up,img_down, -1, 0, -1, -1);
		m_vecButton.add(tradebutton);
		addView(tradebutton, TAGBUTTONSHOWMENU+"");
	}
	
	public void LoadTrendButton()
	{
		// The chart rect is made first if needed, because the background size and nLineHeight
		// below read it.
		if(m_pTrendRect==null)
		{
			getTrendRect(1003);
		}
		// Reset here so that the sum below counts only the buttons made in this call.
		m_nBtnsWidthAboveTrend = 0;	
		
		//分时-K线上边按钮背景
		m_imgView = new ImageView(Rc.m_pActivity);
		// The background image spans the chart width and one row height.
		ViewGroup.LayoutParams   mParams   = new ViewGroup.LayoutParams(m_pTrendRect.Width(),Rc.GetIns().getLineHeight());
		m_imgView.setLayoutParams(mParams);
		m_imgView.setScaleType(ImageView.ScaleType.FIT_XY);
		m_imgView.setBackgroundResource(Pub.getDrawabelID(this.getContext(),"tzt_hidemenutzt_abovetrendbg"));
		
		addView(m_imgView,(TAGIMAGEVIEWABOVE)+"");
				
		//分时-K线上边股票名称和代码
		m_StocktextView =new TextView(Rc.m_pActivity);
		m_StocktextView.setTextColor(Color.YELLOW);
		m_StocktextView.setTextSize(Rc.GetIns().getMainFont());
		m_StocktextView.setText(StockNameCode());	
		m_StocktextView.setWidth(nStockTextViewWidth);
		
		addView(m_StocktextView,(TAGTEXTVIEWABOVE)+"");
		// nLineHeight is the gap from the body top to the chart's top, that is, the height of the
		// row above the chart. It is passed to every button in that row.
		int nLineHeight = m_pTrendRect.yPos+m_pTrendRect.top-m_pBodyRect.top;
		
		int img_up = Pub.getDrawabelID(getContext(), "tzt_padqueryaddstock");
		int img_down = Pub.getDrawabelID(getContext(), "tzt_padquerydelstock");
		MyButton addselfbutton = new MyButton(Rc.m_pActivity, this,""
				, TAGBUTTONADDSELF+"", img_up,img_down, -1, nLineHeight, -1, -1);
		m_vecButton.add(addselfbutton);
		addView(addselfbutton,(TAGBUTTONADDSELF)+"");
				
		MyButton trendbutton = new MyButton(Rc.m_pActivity, this,"分时"
				, TAGBUTTONTREND+"", Pub.getDrawabelID(getContext(), "tzt_buttonupbg"),Pub.getDrawabelID(getContext(), "tzt_buttonupbg"), -1, nLineHeight, -1, -1);
		m_vecButton.add(trendbutton);
		addView(trendbutton,(TAGBUTTONTREND)+"");
		
		MyButton techbutton = new MyButton(Rc.m_pActivity, this,"K线"
				, TAGBUTTONTECH+"", Pub.getDrawabelID(getContext(), "tzt_buttonupbg"),Pub.getDrawabelID(getContext(), "tzt_buttonupbg"), -1, nLineHeight, -1, -1);
		m_vecButton.add(techbutton);
		addView(techbutton,(TAGBUTTONTECH)+"");
		// Only the K-line button's width is added, because the trend button shares its slot.
		m_nBtnsWidthAboveTrend += techbutton.width+techbutton.xPadding;		
		
		//只有沪深和港股才有预警，F9，F10功能
		if(Rc.GetIns().IsHuShenStockType() || Rc.GetIns().IsHKStockType())
		{
			//只有指定券商才有预警功能
			if(isEqualTouZiTangRight()){
				// The alert, F9 and F10 buttons appear only for Shanghai, Shenzhen or Hong Kong
				// stock types, and the alert button only when isEqualTouZiTangRight is true.
				MyButton inforstockbutton = new MyButton(Rc.m_pActivity, this,"预警"
						, TAGBUTTONYJ+"", Pub.getDrawabelID(getContext(), "tzt_buttonupbg"),Pub.getDrawabelID(getContext(), "tzt_buttonupbg"), -1, nLineHeight, -1, -1);
				m_vecButton.add(inforstockbutton);
				addView(inforstockbutton,(TAGBUTTONYJ)+"");
				m_nBtnsWidthAboveTrend += inforstockbutton.width+inforstockbutton.xPadding;
			}			
			
			// F9 is left out for QuanShangID 1501, 2502 and 1201.
			if(Rc.cfg.QuanShangID != 1501 && Rc.cfg.QuanShangID!=2502 
					&& Rc.cfg.QuanShangID!=1201)
			{
				MyButton f9button = new MyButton(Rc.m_pActivity, this,"F9"
						, TAGBUTTONF9+"", Pub.getDrawabelID(getContext(), "tzt_buttonupbg"),Pub.getDrawabelID(getContext(), "tzt_buttonupbg"), -1, nLineHeight, -1, -1);
				m_vecButton.add(f9button);
				addView(f9button,(TAGBUTTONF9)+"");
				m_nBtnsWidthAboveTrend += f9button.width+f9button.xPadding;
			}	
			
			// F10 is left out for fund and Hong Kong stock types. onLayout then shifts F9 and the
			// alert button one slot right.
			if(!Rc.GetIns().IsFundStockType() && !Rc.GetIns().IsHKStockType())
			{
				MyButton f10button = new MyButton(Rc.m_pActivity, this,"F10"
						, TAGBUTTONF10+"", Pub.getDrawabelID(getContext(), "tzt_buttonupbg"),Pub.getDrawabelID(getContext(), "tzt_buttonupbg"), -1, nLineHeight, -1, -1);
				m_vecButton.add(f10button);
				addView(f10button,(TAGBUTTONF10)+"");
				m_nBtnsWidthAboveTrend += f10button.width+f10button.xPadding;
			}
		}
		
		// Buy and sell always come last and take slots 3 and 2, closest to the K-line button.
		MyButton buybutton = new MyButton(Rc.m_pActivity, this,"买入"
				, TAGBUTTONBUY+"", Pub.getDrawabelID(getContext(), "tzt_buttonupbg"),Pub.getDrawabelID(getContext(), "tzt_buttonupbg"), -1, nLineHeight, -1, -1);
		m_vecButton.add(buybutton);
		addView(buybutton,TAGBUTTONBUY+"");
		m_nBtnsWidthAboveTrend += buybutton.width+buybutton.xPadding;
		
		MyButton sellbutton = new MyButton(Rc.m_pActivity, this,"卖出"
				, TAGBUTTONSELL+"", Pub.getDrawabelID(getContext(), "tzt_buttonupbg"),Pub.getDrawabelID(getContext(), "tzt_buttonupbg"), -1, nLineHeight, -1, -1);
		m_vecButton.add(sellbutton);
		addView(sellbutton,TAGBUTTONSELL+"");
		m_nBtnsWidthAboveTrend += sellbutton.width+sellbutton.xPadding;
	}
	
	public void LoadQuoteButton()
	{
		// The quote rect is computed if the quote panel does not exist yet, so onLayout can place
		// the tabs beneath it.
		if(m_vL2SDHQQuote==null)
		{
			getQuotePrcieRect(1251);
		}
		// The three tabs split the quote column evenly; a column 256 wide gives tabs 85 wide.
		int btnWidth = RIGHTQUOTEWIDTH/3;
		int img_up = Pub.getDrawabelID(getContext(), "tzt_buttonleftbg");
		int img_down = Pub.getDrawabelID(getContext(), "tzt_buttonleftbgselect");
		MyButton l2sdhqbutton = new MyButton(Rc.m_pActivity, this,"报价"
				, TAGBUTTONL2SDHQ+"", img_up,img_down, -1, 0, btnWidth, -1);
		// The quote tab starts out selected. SetHqToDetail clears that when another panel was
		// showing.
		l2sdhqbutton.setBackgroundResourceSelect();
		m_vecButton.add(l2sdhqbutton);
		addView(l2sdhqbutton, TAGBUTTONL2SDHQ+"");
		
		img_up = Pub.getDrawabelID(getContext(), "tzt_buttoncenterbg");
		img_down = Pub.getDrawabelID(getContext(), "tzt_buttoncenterbgselect");
		MyButton detailbutton = new MyButton(Rc.m_pActivity, this,"明细"
				, TAGBUTTONDETAIL+"", img_up,img_down, -1, 0, btnWidth, -1);
		m_vecButton.add(detailbutton);
		addView(detailbutton, TAGBUTTONDETAIL+"");

		img_up = Pub.getDrawabelID(getContext(), "tzt_buttonrightbg");
		img_down = Pub.getDrawabelID(getContext(), "tzt_buttonrightbgselect");
		MyButton financebutton = new MyButton(Rc.m_pActivity, this,"财务"
				, TAGBUTTONFINANCE+"", img_up,img_down, -1, 0, btnWidth, -1);
		m_vecButton.add(financebutton);
		addView(financebutton, TAGBUTTONFINANCE+"");
	}
	
	public void LoadL1Button()
	{
		// The level-2 rect is computed if the news panel does not exist yet, so the strip below
		// the chart has a rect.
		if(m_vVIPNews  == null)
		{
			getLevel2Rect(1511);
		}
		
		Graphics mG = new Graphics();
		// The default width is the measured width of the padded label, raised to
		// MyButton.DEFAULTWIDTH if smaller.
		int defwidth = (int) mG.stringWidth_pjl(" 最新要闻 ", Rc.GetIns().getMainFont());
		if (defwidth<MyButton.DEFAULTWIDTH) {
			defwidth = MyButton.DEFAULTWIDTH;
		}

		int mWidth = 0;
		CRect poRect = getTrendRect(1003);
        // On a wide chart the single tab takes an eighth of the chart width; otherwise it takes
        // the default width. With a chart 699 wide and a default of 80, 699 exceeds 560, so the
        // tab is 87 wide.
        if (poRect.Width()>defwidth*7){
			mWidth = poRect.Width()/8;
		}else {
			mWidth = defwidth;
		}

		int img_up = Pub.getDrawabelID(getContext(), "tzt_buttononlyonebg");
		int img_down = Pub.getDrawabelID(getContext(), "tzt_buttononlyonebg");
		MyButton newsbutton = new MyButton(Rc.m_pActivity, this, "最新要闻"
				, TAGBUTTONVIPNEWS + "", img_up, img_down, -1, 0, mWidth, -1);
		newsbutton.setBackgroundResourceSelect();
		m_vecButton.add(newsbutton);
		addView(newsbutton, TAGBUTTONVIPNEWS + "");
	}

	public void LoadL2Button()
	{
		if(m_vVIPNews  == null)
		{
			getLevel2Rect(1511);
		}

		Graphics mG = new Graphics();
		int defwidth = (int) mG.stringWidth_pjl(" 最新要闻 ", Rc.GetIns().getMainFont());
		if (defwidth<MyButton.DEFAULTWIDTH) {
			defwidth = MyButton.DEFAULTWIDTH;
		}

		int mWidth = 0;
		// Passing 0 refreshes the stored chart rect without resizing either chart canvas. With a
		// chart over five default widths wide, each of the up to three tabs takes a sixth of it.
		CRect poRect = getTrendRect(0);
		if (poRect.Width()>defwidth*5){
			mWidth = poRect.Width()/6;
		}else {
			mWidth = defwidth;
		}

		int img_up = -1;
		int img_down = -1;
		//最新要闻
		if (Rc.GetIns().IsQuoted5StockType() || Rc.GetIns().IsIndexStockType()) {
			// Stock types that show five quote levels, and index types, get three joined tabs, so
			// the news tab uses the left-cap images. Other types get a single standalone tab.
			img_up = Pub.getDrawabelID(getContext(), "tzt_buttonleftbg");
			img_down = Pub.getDrawabelID(getContext(), "tzt_buttonleftbgselect");
		}else {
			img_up = Pub.getDrawabelID(getContext(), "tzt_buttononlyonebg");
			img_down = Pub.getDrawabelID(getContext(), "tzt_buttononlyonebg");
		}
		MyButton newsbutton = new MyButton(Rc.m_pActivity, this, "最新要闻"
				, TAGBUTTONVIPNEWS + "", img_up, img_down, -1, 0, mWidth, -1);
		newsbutton.setBackgroundResourceSelect();
		m_vecButton.add(newsbutton);
		addView(newsbutton, TAGBUTTONVIPNEWS + "");

		// The large-order and fund-flow tabs reuse the news tab's font size so that all three
		// labels match.
		if (Rc.GetIns().IsQuoted5StockType() || Rc.GetIns().IsIndexStockType()) {
			img_up = Pub.getDrawabelID(getContext(), "tzt_buttoncenterbg");
			img_down = Pub.getDrawabelID(getContext(), "tzt_buttoncenterbgselect");
			MyButton dddjkbutton = new MyButton(Rc.m_pActivity, this, "大单监控"
					, TAGBUTTONL2DDJK + "", img_up, img_down,
					newsbutton.m_nFontSize, 0, mWidth, -1);
			m_vecButton.add(dddjkbutton);
			addView(dddjkbutton, TAGBUTTONL2DDJK + "");

			img_up = Pub.getDrawabelID(getContext(), "tzt_buttonrightbg");
			img_down = Pub.getDrawabelID(getContext(), "tzt_buttonrightbgselect");
			MyButton zjlxbutton = new MyButton(Rc.m_pActivity, this, "资金流向"
					, TAGBUTTONL2ZJLXPad + "", img_up, img_down,
					newsbutton.m_nFontSize, 0, mWidth, -1);
			m_vecButton.add(zjlxbutton);
			addView(zjlxbutton, TAGBUTTONL2ZJLXPad + "");
		}
	}
	
	private void InitBar() {
		// QuanShangID 2600 gets neither bar. Otherwise each bar is built only if missing, so
		// repeated calls do not add duplicates.
		if(Rc.cfg.QuanShangID != 2600)//该券商不显示标题栏和工具栏
		{
			if(m_vTitleBar==null )
			{
				int dpagetype = 1503;
				m_vTitleBar = manager.createPage(Rc.m_pActivity, this, dpagetype, m_pTitleBarRect, false,true);
				// The title bar is created as page 1503 but tagged 1501, which is the tag onLayout
				// places in the title bar rect.
				addView(m_vTitleBar,"1501");
			}

			if(m_vToolBar==null )
			{
				int dpagetype = 1504;
				m_vToolBar = manager.createPage(Rc.m_pActivity, this, dpagetype, m_pToolBarRect, false,true);
				addView(m_vToolBar,"1504");
			}
		}
	}
	
	public CRect getLeftMenuRect()
	{
		int toLeft = 0;
		int toTop = m_pBodyRect.top;
		
		// The rect is computed once and cached, so later changes to the body height do not reach
		// it.
		if(m_pLeftMenuRect == null)
		{
			m_pLeftMenuRect = new CRect(0, 0, 
					LEFTMENUWIDTH, m_pBodyRect.Height(), toLeft, toTop);	
		}
		
		return m_pLeftMenuRect;
	}
	
	public CRect getPaiMingRect()
	{
		int toLeft = 0;
		int toTop = m_pBodyRect.top;
		
		int nWidth = 0;
		// On the list and web pages the list starts after the menu when the menu is shown. With
		// body right 1280 and a menu 225 wide, it runs from 225 and is 1055 wide; with the menu
		// hidden it is 1280 wide from 0. Other pages use the narrow list column beside the chart.
		if(m_nPageType == PAGETYPE_StockList || m_nPageType == PAGETYPE_WebInfo)
		{
			if(ShowHQLeftMenu(m_vPaiMing))
				toLeft = LEFTMENUWIDTH;
			else
				toLeft = 0;
			
			if(ShowHQLeftMenu(m_vPaiMing))
			{
				nWidth = m_pBodyRect.right - LEFTMENUWIDTH;	
			}
			else {
				nWidth = m_pBodyRect.right;
			}
		}
		else
		{
			toLeft = 0;
			nWidth = PAGESTOCKLISTWIDTH;
		}
		
		CRect pRect = new CRect(0, 0, nWidth,m_pBodyRect.Height(), toLeft, toTop);
		// A list that already exists is resized to the new rect. The first call only stores the
		// rect.
		if(m_pPaiMingRect != null && m_vPaiMing != null)
		{
			if(getCanvasInterface(m_vPaiMing) != null)
			{
				getCanvasInterface(m_vPaiMing).ResizePage(pRect,FormBase.m_StockCode);
			}	
		}
		m_pPaiMingRect = pRect;
		return m_pPaiMingRect;
		
	}
	
	public CRect getTradePaiMingRect(boolean bFullScreen)
	{
		// With no form rect yet, or in full-screen mode, the table starts right after the menu.
		// Otherwise it also clears the form: body 1280, menu 225 and form 525 give a table from
		// 750 that is 530 wide.
		int nLeftMenu = 0;
		if(m_pLayoutRect == null || bFullScreen)
		{
			nLeftMenu = 0;
		}
		else 
		{
			nLeftMenu =  m_pLayoutRect.Width();
		}
		
		int toLeft = LEFTMENUWIDTH+nLeftMenu;
		int toTop = m_pBodyRect.top;
		m_pTradePaiMingRect = new CRect(0, 0, m_pBodyRect.Width() - LEFTMENUWIDTH - nLeftMenu,
						m_pBodyRect.Height(), toLeft, toTop);
		return m_pTradePaiMingRect;
		
	}
	public CRect getTrendRect(int dpagetype) 
	{
		int toLeft = 0;
		// The chart starts one row below the body top, leaving space for the button row above it.
		int toTop = m_pBodyRect.top+Rc.GetIns().getLineHeight();
		
		int nWidth = 0;
		// On the detail and web pages the chart normally sits between the list column plus the
		// split gap and the quote column. With a 1280 body, list 320, quote 256 and gap 5, it
		// starts at 325 and is 699 wide. When enlarged it starts at 0 and is 1024 wide. Other
		// pages give it a width of 0.
		if(m_nPageType == PAGETYPE_StockDetail || 
				m_nPageType==PAGETYPE_WebInfo)
		{
			if(m_bResizeTrend)
				toLeft = 0;
			else
				toLeft = PAGESTOCKLISTWIDTH+SPLITIMAGEWIDTH;
			
			if(m_bResizeTrend)
				nWidth = m_pBodyRect.Width()-RIGHTQUOTEWIDTH;
			else
				nWidth = m_pBodyRect.Width()-PAGESTOCKLISTWIDTH-RIGHTQUOTEWIDTH-SPLITIMAGEWIDTH;
		}
		else
		{
			nWidth = 0;
		}
		
		int nHeight = 0;
		// Small screens give the chart everything below the button row except the bottom tab line.
		// Larger screens give it five ninths of the body, e.g. 400 of 720.
		if(IsSmallScreen())
			nHeight = m_pBodyRect.Height()-Rc.GetIns().getLineHeight()-QUOTEBUTTONLINEHEIGHT;
		else
			nHeight = m_pBodyRect.Height()*5/9;
		
		CRect pRect = new CRect(0, 0, nWidth,nHeight, toLeft, toTop);
		// Only the canvas named by dpagetype is resized, and only once a rect exists. Any other
		// code, such as 0, just stores the rect.
		if(m_pTrendRect != null)
		{
			if(dpagetype == 1003)
			{
				if(m_vTrend != null)
				{
					getCanvasInterface(m_vTrend).ResizePage(pRect,FormBase.m_StockCode);
				}					
			}
			else if(dpagetype == 1004)
			{
				if(m_vTech != null)
				{
					getCanvasInterface(m_vTech).ResizePage(pRect,FormBase.m_StockCode);
				}
			}
		}
		m_pTrendRect = pRect;
		return m_pTrendRect;
	}	
	
	public CRect getTechRect() 
	{
		// The K-line chart shares the trend rect and field, so resizing one changes where the
		// other would go.
		return getTrendRect(1004);
	}
	
	
	//四档行情和报价资金流向等
	public CRect getQuotePrcieRect(int dpagetype) 
	{
		// The quote column is RIGHTQUOTEWIDTH wide at the body's right edge. Its height is the
		// body height minus one tab line, which leaves room for the tabs below it.
		int toLeft = m_pBodyRect.Width() - RIGHTQUOTEWIDTH;
		int toTop = m_pBodyRect.top;
		int nWidth = RIGHTQUOTEWIDTH;
		int nHeight = m_pBodyRect.Height() - QUOTEBUTTONLINEHEIGHT;
		CRect pRect = new CRect(0, 0, nWidth,nHeight, toLeft, toTop);
		// Only the panel named by dpagetype is resized, and only once a rect exists.
		if(m_pQuotePrcieRect != null)
		{
			if(dpagetype == 1251)
			{
				if(m_vL2SDHQQuote != null)
				{
					getCanvasInterface(m_vL2SDHQQuote).ResizePage(pRect,FormBase.m_StockCode);
				}
			}
			else if(dpagetype == 1020)
			{
				if(m_vDetail != null)
				{
					getCanvasInterface(m_vDetail).ResizePage(pRect,FormBase.m_StockCode);
				}
			}
			else if(dpagetype == 1025)
			{
				if(m_vFinance != null)
				{
					getCanvasInterface(m_vFinance).ResizePage(pRect,FormBase.m_StockCode);
				}
			}
		}
		m_pQuotePrcieRect = pRect;
		return m_pQuotePrcieRect;
	}	
	
	public CRect getLevel2Rect(int dpagetype) 
	{
		int toLeft = 0;
		int toTop = 0;
		if(IsSmallScreen())
		{
			toTop = m_pBodyRect.top+Rc.GetIns().getLineHeight();
		}
		else {
			toTop = m_pTrendRect.yPos+m_pTrendRect.Height()+QUOTEBUTTONLINEHEIGHT;
		}
		
		int nWidth = 0;
		int nHeight = 0;
       if(IsSmallScreen()){
			nHeight = m_pBodyRect.Height() - Rc.GetIns().getLineHeight() - QUOTEBUTTONLINEHEIGHT;
		}else {
		   nHeight = m_pBodyRect.Height()-m_pTrendRect.Height()-QUOTEBUTTONLINEHEIGHT - Rc.GetIns().getLineHeight();
        }

		// Its horizontal extent follows the same rules as the chart, so the two stay aligned when
		// the chart is enlarged.
		if(m_nPageType == PAGETYPE_StockDetail || 
				m_nPageType==PAGETYPE_WebInfo)
		{
			if(m_bResizeTrend)
				toLeft = 0;
			else
				toLeft = PAGESTOCKLISTWIDTH+SPLITIMAGEWIDTH;
			
			if(m_bResizeTrend)
				nWidth = m_pBodyRect.Width()-RIGHTQUOTEWIDTH;
			else
				nWidth = m_pBodyRect.Width()-PAGESTOCKLISTWIDTH-RIGHTQUOTEWIDTH-SPLITIMAGEWIDTH;
		}
		else
		{
			nWidth = 0;
		}
		
		CRect pRect = new CRect(0, 0, nWidth,nHeight, toLeft, toTop);
		// Only the panel named by dpagetype is resized, and only once a rect exists.
		if(m_pLevel2Rect != null)
		{
			if(dpagetype == 1511)
			{
				if(m_vVIPNews != null)
				{
					getCanvasInterface(m_vVIPNews).ResizePage(pRect,FormBase.m_StockCode);
				}					
			}
			else if(dpagetype == 1252)
			{
				if(m_vL2DDJK != null)
				{
					getCanvasInterface(m_vL2DDJK).ResizePage(pRect,FormBase.m_StockCode);
				}
			}
			else if(dpagetype == 1255)
			{
				if(m_vL2ZJLXPad != null)
				{
					getCanvasInterface(m_vL2ZJLXPad).ResizePage(pRect,FormBase.m_StockCode);
				}
			}
		}
		m_pLevel2Rect = pRect;
		return m_pLevel2Rect;
	}

	public CRect getWebViewRect()
	{
		// The web view takes the whole body right of the left menu, and a new rect is made on
		// every call.
		int toLeft = LEFTMENUWIDTH;
		int toTop = m_pBodyRect.top;
		m_pWebViewRect = new CRect(0, 0, m_pBodyRect.Width() - LEFTMENUWIDTH,
						m_pBodyRect.Height(), toLeft, toTop);
		return m_pWebViewRect;
		
	}
	
	public CRect getLayoutRect()
	{
		int toLeft = LEFTMENUWIDTH;
		int toTop = m_pBodyRect.top;
		// Forms sit right of the menu and are capped at PAGELAYOUTWIDTH. With body 1280, menu 225
		// and a cap of 525, the width is 525 rather than 1055.
		int nWidth = m_pBodyRect.Width() - LEFTMENUWIDTH;
		if(nWidth>PAGELAYOUTWIDTH)
			nWidth = PAGELAYOUTWIDTH;
		m_pLayoutRect = new CRect(0, 0, nWidth,m_pBodyRect.Height(), toLeft, toTop);
		return m_pLayoutRect;
		
	}
	
	public CRect getTradeWebRect()
	{
		int toLeft = LEFTMENUWIDTH;
		int toTop = m_pBodyRect.top;
		int nWidth = m_pBodyRect.Width() - LEFTMENUWIDTH;
		// Uncapped form width, written into the same m_pLayoutRect field. This changes where
		// onLayout puts form pages and where getTradePaiMingRect starts the table.
		m_pLayoutRect = new CRect(0, 0, nWidth,m_pBodyRect.Height(), toLeft, toTop);
		return m_pLayoutRect;
		
	}
	
	public CRect getPadLeftInfoRect()
	{
		int toLeft = 0;
		int toTop = m_pBodyRect.top;
		// Cached after the first call. The width is a third of the body, capped at twice the menu
		// width: 1280 gives 426, which is under a cap of 450.
		if(m_pPadLeftInfoRect == null)
		{
			int nWidth = m_pBodyRect.Width()/3;
			if(nWidth>LEFTMENUWIDTH*2)
				nWidth = LEFTMENUWIDTH*2;
			m_pPadLeftInfoRect = new CRect(0, 0, nWidth,m_pBodyRect.Height(), toLeft, toTop);
		}
		// An existing normal left pane is resized to the cached rect on every call.
		if(m_vPadLeftInfo != null)
		{
			getCanvasInterface(m_vPadLeftInfo).ResizePage(m_pPadLeftInfoRect,FormBase.m_StockCode);
		}		
		return m_pPadLeftInfoRect;
	}
	
	public CRect getPadRightInfoRect()
	{
		// Needs m_pPadLeftInfoRect to be set already. The right pane fills the rest of the body,
		// and its rect is also cached after the first call.
		int toLeft = m_pPadLeftInfoRect.Width();
		int toTop = m_pBodyRect.top;
		if(m_pPadRightInfoRect == null)
		{
			m_pPadRightInfoRect = new CRect(0, 0, m_pBodyRect.Width()-toLeft,m_pBodyRect.Height(), toLeft, toTop);
		}
		if(m_vPadRightInfo != null)
		{
			getCanvasInterface(m_vPadRightInfo).ResizePage(m_pPadRightInfoRect,FormBase.m_StockCode);
		}		
		return m_pPadRightInfoRect;
	}
	
	public CRect getPadLeftF10InfoRect()
	{
		int toLeft = 0;
		int toTop = m_pBodyRect.top;
		// The F10 left pane uses the same cached rect and field as the normal left pane.
		if(m_pPadLeftInfoRect == null)
		{
			int nWidth = m_pBodyRect.Width()/3;
			if(nWidth>LEFTMENUWIDTH*2)
				nWidth = LEFTMENUWIDTH*2;
			m_pPadLeftInfoRect = new CRect(0, 0, nWidth,m_pBodyRect.Height(), toLeft, toTop);
		}
		if(m_vPadLeftF10Info != null)
		{
			getCanvasInterface(m_vPadLeftF10Info).ResizePage(m_pPadLeftInfoRect,FormBase.m_StockCode);
		}		
		return m_pPadLeftInfoRect;
	}
	
	public CRect getPadRightF10InfoRect()
	{
		int toLeft = m_pPadLeftInfoRect.Width();
		int toTop = m_pBodyRect.top;
		if(m_pPadRightInfoRect == null)
		{
			m_pPadRightInfoRect = new CRect(0, 0, m_pBodyRect.Width()-toLeft,m_pBodyRect.Height(), toLeft, toTop);
		}
		if(m_vPadRightF10Info != null)
		{
			getCanvasInterface(m_vPadRightF10Info).ResizePage(m_pPadRightInfoRect,FormBase.m_StockCode);
		}		
		return m_pPadRightInfoRect;
	}
	
	public void SetLeftMenuToPaiMing(String str)
	{
		// An empty request string does nothing. The list is created if missing, and its content
		// must be a FormBase for the cast to succeed.
		if(!Pub.IsStringEmpty(str))
		{
			if(m_vPaiMing == null)
			{
				LoadPaiMing(1505,true);
			}				
			((FormBase)getCanvasInterface(m_vPaiMing)).setStrReq(str);
		}	
	}
	
	public void SetLeftMenuToTradeTable(String sAction)
	{
		// Shows the trade menu beside a full-screen trade table and sends that table the given
		// request. The menu is reused when it already exists.
		if(!Pub.IsStringEmpty(sAction))
		{
			setShowLeftMenu();
			RemoveAllViews(null);
			if(m_vTradeLeftMenu==null)
			{
				LoadTradeLeftMenu();
			}
			else
			{
				addView(m_vTradeLeftMenu,"");
			}
			LoadTradePaiMing(true);
			((FormBase)getCanvasInterface(m_vTradePaiMing)).setStrReq(sAction);
		}
	}
	
	public void SetHQToPaiMing(int nMarket,boolean bBack)
	{
		// The bars are rebuilt only when one of them is missing.
		if(m_vTitleBar == null || m_vToolBar == null)
		{
			InitBar();
		}
		
		// A market at or below 0 leaves the screen unchanged.
		if(nMarket > 0 )
		{			
			
			m_nLastnMarket = nMarket;
			setPageType(PAGETYPE_StockList);
			
			RemoveAllViews(null);
			
			// bShow is false for pages that open directly in the list. For those, the menu is
			// resized with the market code as its text argument instead of being asked to open the
			// market.
			boolean bShow = true;
			if(IsNoLeftMenuPage(nMarket)) 
				bShow = false;
			else
				bShow = true;						

			// The menu flag is set and the menu is attached even when bShow is false.
			setShowLeftMenu();	
			if(m_vLeftMenu == null)
			{
				LoadLeftMenu();
			}				
			else
			{
				addView(m_vLeftMenu,"");
			}
		
			if(!bShow)
			{
				getCanvasInterface(m_vLeftMenu).ResizePage(m_pLeftMenuRect,nMarket+"");
			}

			if(m_vPaiMing == null)
			{

				// A new list starts with code 1505 when the menu will open the market, or with the
				// market code itself when the list opens it directly.
				LoadPaiMing(bShow?1505:nMarket,true);
			}
			else
			{				
				addView(m_vPaiMing,"");
				getPaiMingRect();
			}
			
			// Going back does not reopen the market, so the list keeps its current content.
			if(!bBack)
			{
				if(bShow)
				{
					if(m_vLeftMenu != null)
						getCanvasInterface(m_vLeftMenu).OpenMarket(nMarket);
				}
				else				
				{
					if(m_vPaiMing != null)
						getCanvasInterface(m_vPaiMing).OpenMarket(nMarket);
				}
			
			}

			// The scroll bar is created only once.
			if(m_vScollBar == null && m_vecButton != null)
			{
				LoadScollBar();
			}
			
			// Buttons are rebuilt after setPageType has set the list page, so LoadButton creates
			// only the show or hide menu button.
			LoadButton();
			SetShowMenuButton();

			onLayout(true, 0, 0, 0, 0);
		}
	}
	
	//从股票表格直接链接进入到个股
	public void SetHQToStockDetail(int nStockType)
	{
		// The argument is checked only against 0; negative values do nothing.
		if(nStockType >= 0)
		{
			boolean bCurrent = false;
			if(m_nPageType == PAGETYPE_StockDetail)
			{
				bCurrent = true;
			}
			
			setPageType(PAGETYPE_StockDetail);
			
			// When arriving from another page, the level-2 panels' refresh timers are cancelled
			// and the fields cleared, so SetHqToDetail builds fresh panels. The casts assume the
			// news panel is an InformationLayout and the large-order panel wraps a
			// TableL2HQCanvas.
			if(!bCurrent)
			{
				if(m_vVIPNews != null)
				{
					((InformationLayout)m_vVIPNews).CancelRefreshTimer();
					m_vVIPNews = null;
				}
				if(m_vL2DDJK != null)
				{
					((TableL2HQCanvas)((MyScrollView)m_vL2DDJK).m_pView).CancelRefreshTimer();
					m_vL2DDJK = null;
				}
				if(m_vL2ZJLXPad != null)
				{
					m_vL2ZJLXPad.CancelRefreshTimer();
					m_vL2ZJLXPad = null;
				}
			}
			// Each entry starts with the chart at normal width beside the list.
			m_bResizeTrend = false;
			
			setHideLeftMenu();
			RemoveAllViews(null);
			
			if(m_vPaiMing == null)
			{
				// SetHQToPaiMing switches the page type to the list page and adds the menu. The
				// detail page type and the earlier page are therefore restored afterwards, and the
				// menu is hidden and the views cleared again.
				int nLastPageType = m_nLastPageType;
				SetHQToPaiMing(1516,false);
				m_nPageType = PAGETYPE_StockDetail;
				m_nLastPageType = nLastPageType;
				setHideLeftMenu();
				RemoveAllViews(null);
				addView(m_vPaiMing,"");
				getPaiMingRect();
			}
			else
			{
				addView(m_vPaiMing,"");
				getPaiMingRect();
			}
			
			SetHqToDetail();
		}
		
	}
	
	private void SetHqToDetail() {
		// Buttons are built for the detail page before the chart and panels are restored, because
		// the code below looks them up by tag and calls methods on them.
		LoadButton();
        ChangeAddSelfBtnStyle();
        // The first visit loads the trend chart. Later visits re-add whichever chart is still
        // VISIBLE and show the button for the other chart. On small screens this happens only if
        // the last tab choice was a chart or none.
        if(m_vTrend==null && m_vTech==null)
        {
        	LoadTrend();
        }
        else if(!IsSmallScreen()|| (IsSmallScreen()&& (m_nLastButtonTag == TAGBUTTONTREND 
        		|| m_nLastButtonTag == TAGBUTTONTECH || m_nLastButtonTag == 0)))
        {
        	if(m_vTrend != null && m_vTrend.getVisibility() == View.VISIBLE)
        	{
	        	addView(m_vTrend,"");
	        	getTrendRect(1003); 
	        	
	        	//隐藏分时
	        	removeView(getButtonByTag(TAGBUTTONTREND));
	        	
	        	//显示K线
	        	addView(getButtonByTag(TAGBUTTONTECH),"");
        	}
        	else if(m_vTech != null && m_vTech.getVisibility() == View.VISIBLE)
          	{
	        	addView(m_vTech,"");
	        	getTrendRect(1004); 
	        	
	        	//隐藏K线
	        	removeView(getButtonByTag(TAGBUTTONTECH));
	        	
	        	//显示分时
	        	addView(getButtonByTag(TAGBUTTONTREND),"");
          	}
        }
        
        // The quote panel loads on the first visit. Later visits restore whichever panel is
        // VISIBLE and move the selected look from the quote tab to that panel's tab.
        if(m_vL2SDHQQuote == null && m_vDetail ==null && m_vFinance==null)
        {
        	LoadL2SDHQQuote();
        }
        else 
    	{
    		if(m_vL2SDHQQuote != null && m_vL2SDHQQuote.getVisibility() == View.VISIBLE)
    		{
    			addView(m_vL2SDHQQuote,"");
            	getQuotePrcieRect(1251);
    		}
    		else
    		{    			
    			MyButton mymybutton = (MyButton)getButtonByTag(TAGBUTTONL2SDHQ);
    			mymybutton.setBackgroundResource();	
    			if(m_vDetail != null && m_vDetail.getVisibility() == View.VISIBLE)
        		{
        			addView(m_vDetail,"");
        			getQuotePrcieRect(1020);
        			
        			mymybutton = (MyButton)getButtonByTag(TAGBUTTONDETAIL);
        			mymybutton.setBackgroundResourceSelect();
        		}
        		else if(m_vFinance != null && m_vFinance.getVisibility() == View.VISIBLE)
        		{
        			addView(m_vFinance,"");
        			getQuotePrcieRect(1025);
        			
        			mymybutton = (MyButton)getButtonByTag(TAGBUTTONFINANCE);
        			mymybutton.setBackgroundResourceSelect();
        		}
    		}
    	}
        // On small screens the level-2 panel shares the chart area, so it is added only when the
        // last tab choice was one of the level-2 tabs.
        boolean bAddL2View = true;
        if(IsSmallScreen())
        {
        	if(m_nLastButtonTag != TAGBUTTONVIPNEWS
    				&& m_nLastButtonTag != TAGBUTTONL2DDJK
    				&& m_nLastButtonTag != TAGBUTTONL2ZJLXPad)
        	{
        		bAddL2View = false;
        	}
        }
        
        if(m_vVIPNews == null && m_vL2DDJK == null && m_vL2ZJLXPad == null)
        {
        	if(bAddL2View)
        	{
        		LoadVipNews();
        	}           	
        }
        else 
    	{
    		// Later visits restore the VISIBLE panel and select its tab. The tab is looked up with
    		// a null check because the large-order and fund-flow tabs exist only in the three-tab
    		// layout.
    		if(m_vVIPNews != null && m_vVIPNews.getVisibility() == View.VISIBLE)
    		{
    			if(bAddL2View)
    			{
    				addView(m_vVIPNews,"");
    				getLevel2Rect(1511);
    			}
    		}
    		else
    		{   
    			MyButton mymybutton = (MyButton)getButtonByTag(TAGBUTTONVIPNEWS);
    			mymybutton.setBackgroundResource();
    			if(m_vL2DDJK != null && m_vL2DDJK.getVisibility() == View.VISIBLE)
        		{
        	        mymybutton = (MyButton)getButtonByTag(TAGBUTTONL2DDJK);
        	        if(mymybutton!=null)
        	        {
        	        	mymybutton.setBackgroundResourceSelect();
        	        	
	        			if(bAddL2View)
	        			{
	        				addView(m_vL2DDJK,"");
		        			getLevel2Rect(1252);
	        			}	    		
        	        }        	        	
        		}
        		else if(m_vL2ZJLXPad != null && m_vL2ZJLXPad.getVisibility() == View.VISIBLE)
        		{
        			mymybutton = (MyButton)getButtonByTag(TAGBUTTONL2ZJLXPad);
            		if(mymybutton!=null)
            		{
            			mymybutton.setBackgroundResourceSelect();
            			
            			if(bAddL2View)
            			{
            				addView(m_vL2ZJLXPad,"");
            				getLevel2Rect(1255);
            			}
            		}
        		}

    		}
    	}
		// All views are placed once at the end, after every panel has been restored.
		onLayout(true, 0, 0, 0, 0);
	}
	
	//从跳转接口直接进入到个股
	public void SetInterfaceToStockDetail(int nStockType)
	{
		// Unlike SetHQToStockDetail, this keeps the enlarged chart and does not add the list back.
		if(nStockType >= 0)
		{			
			setPageType(PAGETYPE_StockDetail);
			
			m_bResizeTrend = true;
			
			setHideLeftMenu();
			RemoveAllViews(null);
			
			SetHqToDetail();
		}
		
	}
	
	public void SetStockDetailUpDown(int key)
	{
		// The key goes to the list, so the detail page follows whatever row change the list makes.
		if(m_vPaiMing != null)
		{
			getCanvasInterface(m_vPaiMing).onKeyUp(key);
		}
	}
	
	public void SetRZRQTrade(int nPageType)
	{
		// Page codes at or below 0 are ignored. The margin-trade menu replaces any normal trade
		// menu reference, and on larger screens the form gets a table with request 4009 beside it.
		if(nPageType > 0)
		{
			setPageType(PAGETYPE_Trade);
			
			setShowLeftMenu();

			
			RemoveAllViews(null);
			
			LoadRZRQTradeLeftMenu();
			
			LoadTradeBuySell(nPageType);
			
			if(!IsSmallScreen())
			{
				LoadTradePaiMing(false);
				((FormBase)getCanvasInterface(m_vTradePaiMing)).setStrReq("4009");
			}
			
			onLayout(true, 0, 0, 0, 0);		
		}		
	}
	
	public void SetTrade(int nPageType)
	{
		// Page codes at or below 0 are ignored. Codes 2501, 4121 and 4371 use the repurchase form
		// with their own table requests; every other code uses the buy or sell form with request
		// 2107. Small screens get no table.
		if(nPageType > 0)
		{
			setPageType(PAGETYPE_Trade);
			
			setShowLeftMenu();

			
			RemoveAllViews(null);
			
			LoadTradeLeftMenu();
			if(nPageType == 2501)
			{
				LoadTradeBJHGBuy(nPageType);			
				
				if(!IsSmallScreen())
				{
					LoadTradePaiMing(false);
					((FormBase)getCanvasInterface(m_vTradePaiMing)).setStrReq("2533");
				}
			}
			else if(nPageType == 4121)
			{
				LoadTradeBJHGBuy(nPageType);			
				
				if(!IsSmallScreen())
				{
					LoadTradePaiMing(false);
					((FormBase)getCanvasInterface(m_vTradePaiMing)).setStrReq("4125");
				}
			}
			else if(nPageType == 4371)
			{
				LoadTradeBJHGBuy(nPageType);			
				
				if(!IsSmallScreen())
				{
					LoadTradePaiMing(false);
					((FormBase)getCanvasInterface(m_vTradePaiMing)).setStrReq("4377");
				}
			}
			else
			{
				LoadTradeBuySell(nPageType);
				if(!IsSmallScreen())
				{
					LoadTradePaiMing(false);
					((FormBase)getCanvasInterface(m_vTradePaiMing)).setStrReq("2107");
				}
			}
			onLayout(true, 0, 0, 0, 0);		
		}		
	}
	
	private View getShownTradeView()
	{
		// Returns the repurchase form only while it is attached to this group; otherwise it
		// returns the buy or sell form field.
		if(m_vTradeBJHGBuy != null && m_vTradeBJHGBuy.getParent() == this)
		{
			return m_vTradeBJHGBuy;
		}
		return m_vTradeBuySell;
	}
	
	public void SetTradeFundStock(String strCode)
	{
		if(!Pub.IsStringEmpty(strCode))
		{
			// If none of the fund trade pages is attached, fund trade opens with 2501. Otherwise
			// the code is handed over and the page on screen is told to reload. The shown view
			// must wrap a TradeInterface in a MyScrollView for the casts to succeed.
			if(null == getViewByTag(2501) &&
					null==getViewByTag(2527) && 
					null == getViewByTag(2502) && 
					null==getViewByTag(2503) && 
					null == getViewByTag(2516) && 
					null==getViewByTag(2517) && 
					null == getViewByTag(2621)	)
			{
				 SetTrade(2501);
			}
			else 
			{
				Rc.SetTradeStock(strCode);
	        	
	        	//通知界面重新载入
	        	((TradeInterface)((MyScrollView)getShownTradeView()).m_pView).SetReqStockCode();
			}	
		}
	}
	
	public void SetTradeLiCaiFundStock(String strCode,int pagetype)
	{
		if(!Pub.IsStringEmpty(strCode))
		{
			if(null == getViewByTag(4121) &&
					null==getViewByTag(4122) && 
					null == getViewByTag(4123)	)
			{
				 int pageac = 0;
				 // Request 4125 opens page 4123, and any other request opens 4121.
				 if(pagetype == 4125)
				 {
					 pageac = 4123;
				 }
				 else 
				{
					 pageac = 4121;
				}
				 SetTradeActivity(pageac);
			}
			else 
			{
				Rc.SetTradeStock(strCode);
	        	
	        	//通知界面重新载入
	        	((TradeInterface)((MyScrollView)m_vTradeBuySell).m_pView).SetReqStockCode();
			}	
		}
	}
	
	public void SetTradeJiHeFundStock(String strCode)
	{
		if(!Pub.IsStringEmpty(strCode))
		{
			// If no pages of this group are attached, page 4371 opens through SetTrade. Otherwise
			// the attached form is told to reload with the new code.
			if(null == getViewByTag(4371) &&
					null==getViewByTag(4374) && 
					null == getViewByTag(4378)	 &&
					null==getViewByTag(4373) )
			{
				 SetTrade(4371);
			}
			else 
			{
				Rc.SetTradeStock(strCode);
	        	
	        	//通知界面重新载入
	        	((TradeInterface)((MyScrollView)getShownTradeView()).m_pView).SetReqStockCode();
			}	
		}
	}
	
	public void SetTradeStock(String strCode)
	{
		if(!Pub.IsStringEmpty(strCode))
		{
			// If none of these trade pages is attached, the sell form 2104 opens. Otherwise the
			// code is handed to the open form.
			if(null == getViewByTag(2103) && 
					null==getViewByTag(2151) &&
					null==getViewByTag(2104) &&
					null==getViewByTag(2152) &&
					null==getViewByTag(2621) && 
					null==getViewByTag(3005) && 
					null==getViewByTag(3006)&& 
					null==getViewByTag(3007) && 
					null==getViewByTag(3008) && 
					null==getViewByTag(3009) && 
					null==getViewByTag(3010) && 
					null==getViewByTag(2110) && 
					null==getViewByTag(2111) && 
					null==getViewByTag(2504) && 
					null==getViewByTag(2505) && 
					null==getViewByTag(2506) && 
					null==getViewByTag(2651) && 
					null==getViewByTag(2652) && 
					null==getViewByTag(2653)&& 
					null==getViewByTag(2119))
			{
				 SetTrade(2104);				 
			}
			else 
			{
				Rc.SetTradeStock(strCode);
	        	
	        	//通知界面重新载入
	        	((TradeInterface)((MyScrollView)m_vTradeBuySell).m_pView).SetReqStockCode();
			}	
		}
	}
	
	public void SetFundDingTouKaiHu(){
		// Each of these two methods either tells the open form to reload, or opens the page when
		// its tag is not attached.
		if(getViewByTag(2604) != null){
			((TradeInterface)((MyScrollView)m_vTradeBuySell).m_pView).SetReqStockCode();
		}else{
			SetTradeActivity(2604);
		}
	}
	
	public void SetFundDingTouModify(){
		if(getViewByTag(2605) != null){
			((TradeInterface)((MyScrollView)m_vTradeBuySell).m_pView).SetReqStockCode();
		}else{
			SetTradeActivity(2605);
		}
	}
	
	public void SetRZRQStock(String strCode)
	{
		if(!Pub.IsStringEmpty(strCode))
		{
			// If no margin-trade form is attached, page 4002 opens. Otherwise the code goes to the
			// open form.
			if(null == getViewByTag(4002) && 
					null==getViewByTag(4004) &&
					null==getViewByTag(4003) &&
					null==getViewByTag(4027) && 
					null==getViewByTag(4026) &&
					null==getViewByTag(4025) &&
					null==getViewByTag(4023) &&
					null==getViewByTag(4022) && 
					null==getViewByTag(4006) && 
					null==getViewByTag(4005)	 &&
					null==getViewByTag(4001))
			{
				 SetTradeActivity(4002);
			}
			else 
			{
				Rc.SetTradeStock(strCode);
	        	
	        	//通知界面重新载入
	        	((TradeInterface)((MyScrollView)m_vTradeBuySell).m_pView).SetReqStockCode();
			}	
		}
	}
	
	public void SetRZRQDwRect(String[][] DwRect,int select,int index)
	{
		// Same page test as SetRZRQStock. When a form is open, the arrays and indexes are passed
		// straight to it.
		if(null == getViewByTag(4002) && 
				null==getViewByTag(4004) &&
				null==getViewByTag(4003) &&
				null==getViewByTag(4027) && 
				null==getViewByTag(4026) &&
				null==getViewByTag(4025) &&
				null==getViewByTag(4023) &&
				null==getViewByTag(4022) && 
				null==getViewByTag(4006) && 
				null==getViewByTag(4005) && 
				null==getViewByTag(4001))
		{
			 SetTradeActivity(4002);
		}
		else 
		{
			((TradeInterface)((MyScrollView)m_vTradeBuySell).m_pView).SetReqDwRect(DwRect,select,index);
		}	
	}
	
	public void SetTradeBJHGStock()
	{
	}
	
	public void SetServiceWeb(String urlsetting,int nAction)
	{
		// Codes at or below 0 are ignored. The service menu is reused if it exists, and the web
		// content comes from LoadWeb.
		if(nAction > 0)
		{
			setPageType(PAGETYPE_Service);
			
			setShowLeftMenu();

			
			RemoveAllViews(null);
			
			if(m_vServiecLeftMenu==null)
			{
				LoadServiceLeftMenu();
			}
			else
			{
				addView(m_vServiecLeftMenu,"");
			}
			
			LoadWeb(urlsetting,nAction);

			onLayout(true, 0, 0, 0, 0);		
		}
		
	}
	
	public void SetKeFu()
	{
		
		// The page is added on top of the current children without clearing them or changing the
		// page type.
		int nAction = 1533;
		
		LoadInfoCenter(nAction);

		onLayout(true, 0, 0, 0, 0);		
		
	}
	
	public void SetInfoCenter(int nMarket,boolean bBack)
	{		
		// The market is recorded so that back returns to it. Only 1012 (normal info) and 1021
		// (F10) build panes; any other value leaves the cleared group empty.
		m_nLastnMarket = nMarket;
		setPageType(PAGETYPE_InfoCenter);
		
		RemoveAllViews(null);	
		
		int leftaction = 0;
		int rightaction = 0;
		switch (nMarket) {
		case 1012:
			leftaction = 1214;
			rightaction = 1215;
			if(m_vPadLeftInfo==null)
			{
				LoadPadLeftInfo(leftaction);
			}
			else
			{
				addView(m_vPadLeftInfo,leftaction+"");
			}
			if(m_vPadRightInfo==null)
			{
				LoadPadRightInfo(rightaction);
			}
			else
			{
				addView(m_vPadRightInfo,rightaction+"");
			}
			break;
		case 1021:
			leftaction = 1216;
			rightaction = 1217;
			if(m_vPadLeftF10Info==null)
			{
				LoadPadLeftF10Info(leftaction);
			}
			else
			{
				addView(m_vPadLeftF10Info,leftaction+"");
			}
			if(m_vPadRightF10Info==null)
			{
				LoadPadRightF10Info(rightaction);
			}
			else
			{
				addView(m_vPadRightF10Info,rightaction+"");
			}
			break;
		default:
			break;
		}
		
		// Layout runs first, and only then is the left pane's rect fetched again, which resizes
		// that pane's canvas.
		onLayout(true, 0, 0, 0, 0);	
		
		switch (nMarket) {
		case 1012:
			getPadLeftInfoRect();
			break;
		case 1021:
			getPadLeftF10InfoRect();
			break;
		default:
			break;
		}
	}
	
	public void SetWebInfo(String urlsetting,int nAction)
	{
		// The page type is set only when not already on a web page, so m_nLastPageType keeps the
		// page from before the first web page and CloseWebInfo can return there.
		if(!(m_nPageType == PAGETYPE_WebInfo))
			setPageType(PAGETYPE_WebInfo);
	
		LoadWeb(urlsetting,nAction);
			
		onLayout(true, 0, 0, 0, 0);	
	}
	
	public void CloseWebInfo()
	{
		// Returns to the earlier page type. The other children were not removed when the web page
		// opened, so only the web view is detached.
		setPageType(m_nLastPageType);
		super.removeView(m_vWebView);
		onLayout(true, 0, 0, 0, 0);	
	}
	
	public void SetRzrqTradeActivity(int nAction)
	{
		setShowLeftMenu();

		RemoveAllViews(null);

		// The current page is read after RemoveAllViews but before setPageType. The menu is built
		// only when none exists and the page was not already trade; otherwise the stored menu is
		// re-added.
		boolean bCurrent = false;
		if(m_nPageType == PAGETYPE_Trade)
		{
			bCurrent = true;
		}
		
		setPageType(PAGETYPE_Trade);
		
		if(m_vTradeLeftMenu==null && !bCurrent)
		{
			LoadRZRQTradeLeftMenu();
		}			
		else
		{
			addView(m_vTradeLeftMenu,"");
		}
		
		// Each form code decides the form kind and the table request shown beside it on larger
		// screens.
		switch (nAction) {
		case 4001:
		case 4002:
		case 4005:
		case 4006:
		case 4022:
		case 4023:
		case 4026:
		case 4027:
			LoadTradeBuySell(nAction);
			if(!IsSmallScreen())
			{
				LoadTradePaiMing(false);
				((FormBase)getCanvasInterface(m_vTradePaiMing)).setStrReq("4009");
			}
			break;
			
			//担保物转入
		case 4003:
			LoadTradeBuySell(nAction);
			if(!IsSmallScreen())
			{
				LoadTradePaiMing(false);
				((FormBase)getCanvasInterface(m_vTradePaiMing)).setStrReq("4051");
			}
			break;
			
			//担保物转出
		case 4004:
			LoadTradeBuySell(nAction);
			if(!IsSmallScreen())
			{
				LoadTradePaiMing(false);
				((FormBase)getCanvasInterface(m_vTradePaiMing)).setStrReq("4052");
			}
			break;
			
		case 4015:
			LoadTradeChgPwd(nAction);
			break;
			
		case 4016:
		case 4017:
		case 4021:
			LoadTradeBackSecurit(nAction);
			break;
			
		case 4024:
			LoadTradeBuySell(nAction);
			if(!IsSmallScreen())
			{
				LoadTradePaiMing(false);
				((FormBase)getCanvasInterface(m_vTradePaiMing)).setStrReq("4012");
			}
			break;
			
		case 4025:
			LoadTradeBuySell(nAction);
			if(!IsSmallScreen())
			{
				LoadTradePaiMing(false);
				((FormBase)getCanvasInterface(m_vTradePaiMing)).setStrReq("4014");
			}
			break;
			
		default:
			break;
		}
	}
	
	public void SetTradeActivity(int nAction)
	{
		setShowLeftMenu();
		
		RemoveAllViews(null);
		
		// Same menu rule as SetRzrqTradeActivity, but using the normal trade menu.
		boolean bCurrent = false;
		if(m_nPageType == PAGETYPE_Trade)
		{
			bCurrent = true;
		}
		
		setPageType(PAGETYPE_Trade);
		
		if(m_vTradeLeftMenu == null && !bCurrent)
		{
			LoadTradeLeftMenu();
		}
		else
		{
			addView(m_vTradeLeftMenu,"");
		}
		
		// Each case chooses the form kind and, for most codes, a table request for larger screens.
		// The cases for 2117, 2130 to 2140, 2149, 2150, 2527 and 4371 to 4378 show no table.
		switch (nAction) {	
		case 2103:
		case 2104:
		case 2110:
		case 2111:
		case 2119:
		case 2151:
		case 2152:
		case 2504:
		case 2505:
		case 2506:
		case 2621:
		case 2651:
		case 2652:
		case 2653:
		case 3005:
		case 3006:
		case 3007:
		case 3008:
		case 3009:
		case 3010:
		{
			LoadTradeBuySell(nAction);
			if(!IsSmallScreen())
			{							
				LoadTradePaiMing(false);			
				((FormBase)getCanvasInterface(m_vTradePaiMing)).setStrReq("2107");
			}			
			break;
		}
		case 2117:
		{
			LoadTradeChgPwd(nAction);
			break;	
		}
		case 2130:
		case 2131:
		case 2133:
		case 2135:
		case 2136:
		case 2138:
		case 2140:
		{
			LoadTradeBackSecurit(nAction);
			break;				
		}
		case 2149:
		case 2150:
		{
			LoadTradeWeb(nAction);
			break;
		}
		case 2501:
		{
			LoadTradeBuySell(nAction);
			if(!IsSmallScreen())
			{
				LoadTradePaiMing(false);
				((FormBase)getCanvasInterface(m_vTradePaiMing)).setStrReq("2534");
			}
			break;
		}
		case 2502:
		{
			LoadTradeBuySell(nAction);
			if(!IsSmallScreen())
			{
				LoadTradePaiMing(false);
				((FormBase)getCanvasInterface(m_vTradePaiMing)).setStrReq("2535");
			}
			break;
		}
		case 2503:
		{
			LoadTradeBuySell(nAction);
			if(!IsSmallScreen())
			{
				LoadTradePaiMing(false);
				((FormBase)getCanvasInterface(m_vTradePaiMing)).setStrReq("2533");
			}
			break;
		}
		case 2516:
		{
			LoadTradeBuySell(nAction);
			if(!IsSmallScreen())
			{
				LoadTradePaiMing(false);
				((FormBase)getCanvasInterface(m_vTradePaiMing)).setStrReq("2515");
			}
			break;
		}
		case 2517:
		{
			LoadTradeBuySell(nAction);
			if(!IsSmallScreen())
			{
				LoadTradePaiMing(false);
				((FormBase)getCanvasInterface(m_vTradePaiMing)).setStrReq("2524");
			}
			break;
		}
		case 2527:
		case 4371:
		case 4373:
		case 4374:
		case 4378:
		{
			LoadTradeBuySell(nAction);
			break;
		}
		case 2604:
		{
			LoadTradeBuySell(nAction);
			if(!IsSmallScreen())
			{
				LoadTradePaiMing(false);
				((FormBase)getCanvasInterface(m_vTradePaiMing)).setStrReq("2603");
			}
			break;
		}
		case 2605:
		{
			LoadTradeBuySell(nAction);
			if(!IsSmallScreen())
			{
				LoadTradePaiMing(false);
				((FormBase)getCanvasInterface(m_vTradePaiMing)).setStrReq("2607");
			}
			break;
		}
		case 3501:
		{
			LoadTradeBJHGBuy(nAction);
			if(!IsSmallScreen())
			{
				LoadTradePaiMing(false);
				((FormBase)getCanvasInterface(m_vTradePaiMing)).setStrReq("3508");
			}
			break;
		}
		case 4121:
		case 4122:
		{
			LoadTradeBuySell(nAction);
			if(!IsSmallScreen())
			{
				LoadTradePaiMing(false);
				((FormBase)getCanvasInterface(m_vTradePaiMing)).setStrReq("4127");
			}
			break;
		}
		case 4123:
		{
			LoadTradeBuySell(nAction);
			if(!IsSmallScreen())
			{
				LoadTradePaiMing(false);
				((FormBase)getCanvasInterface(m_vTradePaiMing)).setStrReq("4125");
			}
			break;
		}
		default:
			break;
		}
		
	}
	
	public void SetServiceActivity(int nAction)
	{
		// Codes at or below 0 are ignored. The service menu is reused, and each settings or info
		// code loads its own page in the form area.
		if(nAction > 0)
		{
			setPageType(PAGETYPE_Service);
			
			setShowLeftMenu();
			
			RemoveAllViews(null);
			
			if(m_vServiecLeftMenu==null )
			{
				LoadServiceLeftMenu();
			}
			else
			{				
				addView(m_vServiecLeftMenu,"");
			}
			
			switch (nAction) {	
			case 1015:
			{
				LoadQuotesSetting();
				break;
			}
			case 1026:
			{
				LoadServerSetting();
				break;
			}
			case 1140:
			{
				LoadInfoCenterSetting();
				break;
			}
			case 1154:
			case 1527:
			case 1533:
			case 1624:
			case 1630:
			case 1631:
			case 1632:
			case 1636:
			case 1962:
			case 1963:
			{
				LoadInfoCenter(nAction);
				break;
			}
			case 1283:
			{
				LoadKlineSettings();
				break;
			}
			default:
				// Unknown codes load no page; they only make sure a web view rect exists.
				if(m_pWebViewRect==null)
				{
					getWebViewRect();
				}					
				break;
			}
		}
		
	}
	
	public View getButtonByTag(int tag)
	{
		// Linear search of m_vecButton. It returns null for tags at or below 0, for an empty
		// vector, or when no button matches.
		if(m_vecButton!=null && m_vecButton.size()>0)
		{
			if(tag > 0 )
			{
				int size = m_vecButton.size();
				for(int i=0;i<size;i++)
				{
					View v = m_vecButton.elementAt(i);
					if(v!=null)
					{
						if(Pub.parseInt(v.getTag().toString())==tag)
						{
							return v;
						}
					}			
				}
			}
		}
		return null;
	}
	
	public void ChangeToShowHideMenu()
	{
		// The list rect is recomputed first, so the list moves right or left to match the new menu
		// state.
		getPaiMingRect();
		
		// The menu is detached and re-added only when it should show, then resized to its cached
		// rect.
		if(m_vLeftMenu!=null)
		{
			super.removeView(m_vLeftMenu);
			if(m_bShowHQLeftMenu)
				addView(m_vLeftMenu,"");
			
			getCanvasInterface(m_vLeftMenu).ResizePage(m_pLeftMenuRect,FormBase.m_StockCode);
		}

		SetShowMenuButton();

		onLayout(true, 0, 0, 0, 0);
	}

	public void SetShowMenuButton(){
		// The button's look follows the menu flag: the selected image while the menu shows, the
		// normal image while hidden.
		MyButton button = (MyButton)getButtonByTag(TAGBUTTONSHOWMENU);
        if(button != null)
		{
        	if(m_bShowHQLeftMenu)
        	{
        		button.setBackgroundResourceSelect();
        	}
        	else
        	{
        		button.setBackgroundResource();
        	}
		}
        
        // Re-adding puts the button last among the children, which draws it over the menu and
        // list.
        super.removeView(button);
		addView(button,"");
	}
	
	public void ChangeToAddSelfStock()
	{
		// bExist is read before the edit, so both the local edit and the request below receive the
		// state from before the toggle.
		boolean bExist = Rc.GetIns().ExistLocalSelfStock();	
		Rc.GetIns().EditLocalSelfStock(bExist, FormBase.m_StockCode);

		// The button style is then refreshed from the state after the edit.
		ChangeAddSelfBtnStyle();

		HqTopCanvas us = new HqTopCanvas(Rc.m_pActivity, this, 0, new CRect(0, 0, 0, 0));
		us.setAddDelUserStockReq(bExist);
	}

	public void ChangeAddSelfBtnStyle() {
		// Sets the selected image when the current stock is in the local list and the normal image
		// otherwise, then lays everything out again.
		boolean bExist = Rc.GetIns().ExistLocalSelfStock();
		MyButton addselfbutton = (MyButton)getButtonByTag(TAGBUTTONADDSELF);
		if(addselfbutton != null)
		{
			if(bExist)
		    {
		    	addselfbutton.setBackgroundResourceSelect();
		    }
		    else
		    {
		    	addselfbutton.setBackgroundResource();
		    }
		}
		onLayout(true, 0, 0, 0, 0);
	}

	public void ChangeToTrend()
    {
	  	// Both charts and any web page are detached, so only the trend chart is attached after
	  	// this.
	  	removeView(m_vTech);
	  	removeView(m_vTrend);
	  	removeView(m_vWebView);
	  	
	  	removeView(getButtonByTag(TAGBUTTONTREND));
	  	
	  	addView(getButtonByTag(TAGBUTTONTECH),"");

	  	// The K-line button is now the one showing, and its tag is what SetHqToDetail checks.
	  	m_nLastButtonTag = TAGBUTTONTECH;
	  	
	  	// The trend chart is built on first use; later calls reattach it and resize it with a
	  	// refreshed rect.
	  	if(m_vTrend==null)
	  	{
	  		LoadTrend();
	  	}
	  	else
	  	{
	  		addView(m_vTrend,"");
        	getTrendRect(1003); 
	  	}
	}
	
	/**
	 * Mirror of ChangeToTrend: the K-line chart is attached and the trend button is left showing.
	 */
	public void ChangeToTech()
    {
	  	removeView(m_vTech);
	  	removeView(m_vTrend);
	  	removeView(m_vWebView);
	  	
	  	removeView(getButtonByTag(TAGBUTTONTECH));
	  	
	  	addView(getButtonByTag(TAGBUTTONTREND),"");
	  	
	  	m_nLastButtonTag = TAGBUTTONTREND;
	  	
	  	if(m_vTech==null)
	  	{
	  		LoadTech();
	  	}
	  	else
	  	{
	  		addView(m_vTech,"");
        	getTechRect(); 
	  	}
	}

	/**
	 * Fund, Hong Kong and other stock types each read a different URL setting. All three use
	 * action 1510.
	 */
	public void ChangeToF9() {
		//基金、港股、其它的F9地址配置不一样
		if(Rc.GetIns().IsFundStockType())
		{
			SetWebInfo("FundF9info", 1510);
		}else if(Rc.GetIns().IsHKStockType())
		{
			SetWebInfo("HKF9info", 1510);
		}else {
			SetWebInfo("F9info", 1510);
		}
	}

	/**
	 * F10 uses action 1021, which LoadWeb falls back to the two-pane info center for when no URL
	 * is configured.
	 */
	public void ChangeToF10() {
		SetWebInfo("F10info", 1021);
	}
	
	public void ChangeToQuotePrice(){
		//四档行情
		MyButton mybutton = (MyButton)getButtonByTag(TAGBUTTONL2SDHQ);
		// The three quote tabs assume LoadQuoteButton has run, since they are cast and used
		// without a null check. The chosen tab is selected and the others cleared, and all three
		// panels are detached so only the chosen one is attached afterwards.
		mybutton.setBackgroundResourceSelect();
		
		removeView(m_vL2SDHQQuote);
		
		//明细
		mybutton = (MyButton)getButtonByTag(TAGBUTTONDETAIL);
		mybutton.setBackgroundResource();
		
		removeView(m_vDetail);
		
		//财务
		mybutton = (MyButton)getButtonByTag(TAGBUTTONFINANCE);
		mybutton.setBackgroundResource();
		
		removeView(m_vFinance);
		
		if(m_vL2SDHQQuote==null)
		{
			LoadDetail();
		}
		else
		{
			addView(m_vL2SDHQQuote,"");
        	getQuotePrcieRect(1251);
		}	
	}
	
	public void ChangeToDetail() 
    {
		//四档行情		
		MyButton mybutton = (MyButton)getButtonByTag(TAGBUTTONL2SDHQ);
		// Same pattern as ChangeToQuotePrice, selecting the detail tab and attaching the detail
		// panel.
		mybutton.setBackgroundResource();
		
		removeView(m_vL2SDHQQuote);
		
		//明细		
		mybutton = (MyButton)getButtonByTag(TAGBUTTONDETAIL);
		mybutton.setBackgroundResourceSelect();
		
		removeView(m_vDetail);
		
		//财务
		mybutton = (MyButton)getButtonByTag(TAGBUTTONFINANCE);
		mybutton.setBackgroundResource();
		
		removeView(m_vFinance);
		
		if(m_vDetail==null)
		{
			LoadDetail();
		}
		else
		{
			addView(m_vDetail,"");
        	getQuotePrcieRect(1020);
		}
	}
	
	public void ChangeToFinance() 
    {
		//四档行情		
		MyButton mybutton = (MyButton)getButtonByTag(TAGBUTTONL2SDHQ);
		// Same pattern, selecting the finance tab and attaching the finance panel.
		mybutton.setBackgroundResource();
		
		removeView(m_vL2SDHQQuote);
		
		//明细		
		mybutton = (MyButton)getButtonByTag(TAGBUTTONDETAIL);
		mybutton.setBackgroundResource();
		
		removeView(m_vDetail);
		
		//财务
		mybutton = (MyButton)getButtonByTag(TAGBUTTONFINANCE);
		mybutton.setBackgroundResourceSelect();
		
		removeView(m_vFinance);
		
		if(m_vFinance==null)
		{
			LoadFinance();
		}
		else
		{
			addView(m_vFinance,"");
        	getQuotePrcieRect(1025);
		}	
	}
	
	public void ChangeToVipNews()
    {
		//VIP资讯
		MyButton  mybutton = (MyButton)getButtonByTag(TAGBUTTONVIPNEWS);
		// In the single-tab layout only the news tab exists, so the other tabs and panels are
		// handled only when isEqualTouZiTangRight is true.
		mybutton.setBackgroundResourceSelect();
		
		removeView(m_vVIPNews);
		
		if(isEqualTouZiTangRight()){
			 //大单监控		
			mybutton = (MyButton)getButtonByTag(TAGBUTTONL2DDJK);
			if(mybutton!=null)
			{
				mybutton.setBackgroundResource();
			}
			
			removeView(m_vL2DDJK);
			
			//资金流向
			mybutton = (MyButton)getButtonByTag(TAGBUTTONL2ZJLXPad);
			if(mybutton!=null)
			{
				mybutton.setBackgroundResource();
			}
			
			removeView(m_vL2ZJLXPad);
		}
		
		// Recorded so that, on small screens, SetHqToDetail re-adds the level-2 area.
		m_nLastButtonTag = TAGBUTTONVIPNEWS;
		
		if(m_vVIPNews==null)
		{
			LoadVipNews();
		}
		else
		{
			addView(m_vVIPNews,"");
        	getLevel2Rect(1511);
		}	
	}
	
	public void ChangeToL2DDJK()
    {
		//VIP资讯
		MyButton  mybutton = (MyButton)getButtonByTag(TAGBUTTONVIPNEWS);
		// Needs all three level-2 tabs, which exist only in the three-tab layout. Only the
		// large-order panel is attached afterwards.
		mybutton.setBackgroundResource();
		
		removeView(m_vVIPNews);
		
		//大单监控		
		mybutton = (MyButton)getButtonByTag(TAGBUTTONL2DDJK);
		mybutton.setBackgroundResourceSelect();
		
		removeView(m_vL2DDJK);
		
		//资金流向
		mybutton = (MyButton)getButtonByTag(TAGBUTTONL2ZJLXPad);
		mybutton.setBackgroundResource();
		
		removeView(m_vL2ZJLXPad);
		
		m_nLastButtonTag = TAGBUTTONL2DDJK;
		
		if(m_vL2DDJK==null)
		{
			LoadL2DDJK();
		}
		else
		{
			addView(m_vL2DDJK,"");
        	getLevel2Rect(1252);
		}			
	}
	
	public void ChangeToL2ZJLX()
    {
		//VIP资讯
		MyButton  mybutton = (MyButton)getButtonByTag(TAGBUTTONVIPNEWS);
		// Same as ChangeToL2DDJK, but attaching the fund-flow panel.
		mybutton.setBackgroundResource();
		
		removeView(m_vVIPNews);
		
		//大单监控		
		mybutton = (MyButton)getButtonByTag(TAGBUTTONL2DDJK);
		mybutton.setBackgroundResource();
		
		removeView(m_vL2DDJK);
		
		//资金流向		
		mybutton = (MyButton)getButtonByTag(TAGBUTTONL2ZJLXPad);
		mybutton.setBackgroundResourceSelect();
		
		removeView(m_vL2ZJLXPad);
		
		m_nLastButtonTag = TAGBUTTONL2ZJLXPad;
		
		if(m_vL2ZJLXPad==null)
		{
			LoadL2ZJLXPad();
		}
		else
		{
			addView(m_vL2ZJLXPad,"");
        	getLevel2Rect(1255);
		}	
	}
	
	
	
	public void ChangeToTradeBuy() {
		//从个股界面快捷交易，如果已经登陆则不再请求登录
		Rc.SetTradeStock(FormBase.m_StockCode);
		// The current stock is handed to trade first. With no saved password, an automatic login
		// starts from the title bar. With a password but no trade login, popup 2050 opens.
		// Otherwise the buy form 2103 opens directly. The login type is recorded before either
		// login path.
		if(!Rc.padIsPwd())
		{
			SetJyLoginType(2103);
			
			//未设置密码，弹出快捷交易登陆界面
			Rc.GetIns().AutoLogin((PadTitleBar)m_vTitleBar);
		}
		else 
		{
			if(!Rc.isTradeLogined)
			{
				SetJyLoginType(2103);
				
				Rc.GetIns().toPopupWindow(2050,null,null,PadViewGroup.this);
			}
			else
			{
				SetTrade(2103);
			}
		}
	}
	
	public void ChangeToTradeSell() {
		//从个股界面快捷交易，如果已经登陆则不再请求登录
		Rc.SetTradeStock(FormBase.m_StockCode);
		// Same flow as ChangeToTradeBuy, but for the sell form 2104.
		if(!Rc.padIsPwd())
		{
			SetJyLoginType(2104);
			
			//未设置密码，弹出快捷交易登陆界面
			Rc.GetIns().AutoLogin((PadTitleBar)m_vTitleBar);
		}
		else
		{
			if(!Rc.isTradeLogined)
			{
				SetJyLoginType(2104);
				
				Rc.GetIns().toPopupWindow(2050,null,null,PadViewGroup.this);
			}
			else
			{
				SetTrade(2104);
			}
		}
	}
	
	public void SetJyLoginType(int nPageType)
	{
		// Only QuanShangID values from 1500 to 1599 store a login-type parameter: "1" when
		// getActionWithRZRQLogin accepts the page and "0" otherwise.
		if (Rc.cfg.QuanShangID >= 1500 &&Rc.cfg.QuanShangID <1600 )
		{
			if(Rc.getActionWithRZRQLogin(nPageType))
			{
				Pub.SetParam("PARAM_TRADE_LOGINTYPE", "1");		
			}
			else		
			{
				Pub.SetParam("PARAM_TRADE_LOGINTYPE", "0");				
			}	
		}
		
		// The page code is multiplied by 10 before storing, so 2103 becomes 21030.
		Rc.SetGotoFunction(nPageType*10);
	}
}
