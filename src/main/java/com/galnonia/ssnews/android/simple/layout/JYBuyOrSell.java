/*
 * Runs an order-entry screen for several page types: buy (2103), sell (2104), exercise (2110),
 * bond conversion or put-back (2111) and the 2151/2152 buy/sell variants that carry a price type.
 * The constructor turns the page type into the direction code m_nDirection. Work happens in two
 * request phases gated by m_bDataPrepared. While it is false, createReq sends a query (150 or
 * 151). getData parses the reply into the account rows, available money, the PriceVol quote grid
 * and its Color table, and doDealAfterGetData paints them. While it is true, createReq sends the
 * order (110, or 350/351 for conversion and put-back). GoToTradeInfo validates the inputs and
 * opens a confirmation dialog whose action id is the page type, so DealDialogAction can recognise
 * the OK key and send the order; list choices return through that same method as an action id plus
 * a selected index.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.PadViewGroup;
import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.app.TradeInterface;
import com.galnonia.ssnews.android.simple.base.Button;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.MyDialog;
import com.galnonia.ssnews.android.simple.base.tztEditText;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;

import java.lang.reflect.Array;
import java.util.ArrayList;

/**
 * 功能：委托交易基类(买入,卖出,行权,转股回售)<br>
 */
public class JYBuyOrSell extends LayoutBase implements TradeInterface {
    // 基本信息
    protected String m_StockCode;//股票代码
    public String m_sStockName;// 股票名称
    /**
     * Filled from the reply's "Price" field; it is copied into m_Price only when the returned
     * stock code differs from m_NowStockCode, so a price the user edited survives a refresh of the
     * same stock.
     */
    public String m_sStockCurPrice;// 股票买入时的当前价转换过
    public String m_sStockPrice;// 股票买入时的买入价格
    public String m_NowStockCode;// 股票买入时的当前股票代码
    public String m_sYesStockPrice;// 股票买入时的昨收价转换过
    /**
     * Taken from the reply field "BankLsh"; the bottom summary row shows "-" when it is empty.
     */
    public String m_sSumMoney;// 账户可用金额
    /**
     * Raw '|'-separated quote string from the "buysell" field. doDealAfterGetData repaints the
     * screen only while this is non-null, and InitStockCanvas sets it to "" rather than null so a
     * cleared screen still repaints.
     */
    public String m_sVol;// 买入数据档位
    public String m_sStockCurCount;// 股票买入时的当前量转换过
    /**
     * Set only when a query reply carried quote data; GoToTradeInfo refuses to continue unless it
     * equals the code currently in the edit box.
     */
    protected String m_SuccStockCode;// 查询成功的股票代码
    /**
     * Column 2 of the selected account row; it fills the "can buy/sell" label and is copied into
     * the volume box when that label is tapped.
     */
    public String n_sMaxCount;// 最大可买入数量

    // 账户信息
    public String[][] m_aAccountList;// 账号信息
    /**
     * m_Price, m_Volume and the stock code are snapshotted from the edit boxes in GoToTradeInfo
     * and written by setEntrust. For market-style price types the price becomes "".
     */
    protected String m_Price;//委托价格
    protected String m_Volume;//委托数量
    protected String m_Direction;//买卖方向 B-买入 S-卖出
    protected String m_Remark;

    /**
     * 0 buy, 1 sell, 2 exercise-type entrust (PriceType "P"), 3 conversion, 4 put-back, 5 and 6
     * buy and sell with the chosen price type; setEntrust and GoToTradeInfo both switch on it.
     */
    protected int m_nDirection = 0;// 业务类别
    /**
     * Key/value text handed back by a dialog through setValueFormDialog; setTradeInfo reads its
     * fields and then empties it.
     */
    public String m_ChaoGenShareStr = "";  // 对话框返回的确认数据
    /**
     * Same 7x6 shape as PriceVol, one text color per cell; doDealAfterGetData indexes both arrays
     * with the same row and column.
     */
    private int[][] Color;//档位的颜色
    /**
     * false means the next createReq queries stock and account data; true means it sends the
     * order. setEntrust sets it back to false once the order packet is built.
     */
    protected boolean m_bDataPrepared = false;// 是否已经获取了股票和账户信息
    private String needCheck = "1";// 是否做阈值检查,1为做阈值检查,0为不做

    // 委托方式属性
    public String[][] m_aShangHaiArray;// 上海委托方式
    public String[][] m_aShenZhengArray;// 深圳委托方式
    public String[][] m_aUseShiJiaArray;// 当前使用的委托方式
    public TextView m_sWeiTuoFangShiTextView;//委托方式

    // 两融合约属性
    private String m_sContactID = "0";// 联系人
    /**
     * Read as an integer from the "CommBatchEntrustInfo" field of a 150 reply. GoToTradeInfo on
     * pages 2103 and 2151 picks between blocking, warning and plain confirmation from it.
     */
    private int m_sLeadStr = -2;// 是否需要持仓占比提示,-1不允许交易,0,允许交易做出提示,1允许交易
    private String m_sChiCangL = "";// 证券持仓报文
    /**
     * GoToTradeInfo on pages 2103 and 2151 returns silently unless a 150 reply has set this; a new
     * 150 query clears it.
     */
    private boolean m_bIsClkGotoBuy = false;// 点击买入，从买入请求发回给界面之后false，否则true

    /**
     * Seven rows of six cells: rows 0 and 1 hold latest/change/current volume and
     * limit-up/limit-down/total, rows 2 to 6 hold a buy level (label, price, volume) followed by
     * the matching sell level.
     */
    private String[][] PriceVol;/* 买卖价格以及数量 */
    ArrayAdapter<String> adapter;

    /**
     * The price stepper works in units of 1/moveStep (0.01) and formats with dotValid (2)
     * decimals.
     */
    float moveStep = 100;
    int dotValid = 2;

    // ///////////////////
    ArrayList<String> lsAccountType = new ArrayList<String>();

    /**
     * Column of the holdings grid that holds the stock code, taken from the "StockIndex" field of
     * a 117 reply; both the holdings dialog list and its selection read this column.
     */
    private int m_nStockIndex = -1;// 股票代码所在列
    public String m_sPriceType = "";// 委托方式对应的价格类型
    /**
     * Both the account list and the price-type list use dialog action 936; this flag, set just
     * before the price-type dialog opens, tells DealDialogAction which list the returned index
     * belongs to.
     */
    public boolean m_bWeiTuoFangShiBool = false;// 记录提示选择是委托方式还是账号

    //////////////////////////////////////////
    // 控件列表
    protected TextView m_TopLabelTextView;//顶部标题
    protected LinearLayout m_jytypeLayout;
    protected TextView m_JyTypeTextView;
    protected LinearLayout m_stockcodeLayout;
    protected LinearLayout m_AccountLayout;//账号内容
    protected TextView m_AccountTextView;

    protected tztEditText m_stockcodeEditText;// 股票代码编辑框
    protected TextView m_btnQueryChiCang;// 查询持仓按钮
    protected TextView m_stockNameTextView;// 股票名称

    protected TextView m_btnAccountAdd;//帐号对话框按钮

    protected LinearLayout m_lWeiTuoFangShiLayout;//转股回售委托方方式
//------------------------------------------------------//
    protected LinearLayout m_priceLayout;//委托价格
    protected TextView m_priceTextView;//委托价格
    protected TextView m_btnPriceSub;//委托价格减一档
    protected tztEditText m_priceEditText;
    protected TextView m_btnPriceAdd;//委托价格加一档
//------------------------------------------------------//
    protected LinearLayout m_countLayout;//委托数量
    protected TextView m_countTextView;
    protected TextView m_btnCountSub;//委托数量减一档
    protected tztEditText m_countEditText;
    protected TextView m_btnCountAdd;//委托数量加一档

    protected TextView m_canCountTextView;//委托数量可买
    protected TextView m_CauseMoneyTextView;//委托数量可买下面的金额
//------------------------------------------------------//
    protected LinearLayout m_child5Layout;
    protected TextView m_textNewPriceTextView;//最新
    protected TextView m_newPriceTextView;//最新
    protected TextView m_textNewCountTextView;//总量
    protected TextView m_newCountTextView;//总量
//------------------------------------------------------//
    protected LinearLayout m_child6Layout;
    protected TextView m_textZhangFuTextView;//涨幅
    protected TextView m_zhangFuTextView;//涨幅
    protected TextView m_textNowCountTextView;//现量
    protected TextView m_nowCountTextView;//现量
//------------------------------------------------------//
    protected LinearLayout m_child7Layout;
    protected TextView m_textMaxPriceTextView;//涨停
    protected TextView m_maxPriceTextView;//涨停
    protected TextView m_textMinPriceTextView;//跌停
    protected TextView m_minPriceTextView;//跌停
//------------------------------------------------------//
    protected LinearLayout m_child8Layout;
    protected TextView m_textSell1TextView;
    protected TextView m_sell1TextView;
    protected TextView m_sell1CountTextView;
    protected TextView m_textBuy1TextView;
    protected TextView m_buy1TextView;
    protected TextView m_buy1CountTextView;
//------------------------------------------------------//
    protected LinearLayout m_child9Layout;
    protected TextView m_textSell2TextView;
    protected TextView m_sell2TextView;
    protected TextView m_sell2CountTextView;
    protected TextView m_textBuy2TextView;
    protected TextView m_buy2TextView;
    protected TextView m_buy2CountTextView;
//------------------------------------------------------//
    protected LinearLayout m_child10Layout;
    protected TextView m_textSell3TextView;
    protected TextView m_sell3TextView;
    protected TextView m_sell3CountTextView;
    protected TextView m_textBuy3TextView;
    protected TextView m_buy3TextView;
    protected TextView m_buy3CountTextView;
//------------------------------------------------------//
    protected LinearLayout m_child11Layout;
    protected TextView m_textSell4TextView;
    protected TextView m_sell4TextView;
    protected TextView m_sell4CountTextView;
    protected TextView m_textBuy4TextView;
    protected TextView m_buy4TextView;
    protected TextView m_buy4CountTextView;
//------------------------------------------------------//
    protected LinearLayout m_child12Layout;
    protected TextView m_textSell5TextView;
    protected TextView m_sell5TextView;
    protected TextView m_sell5CountTextView;
    protected TextView m_textBuy5TextView;
    protected TextView m_buy5TextView;
    protected TextView m_buy5CountTextView;
//------------------------------------------------------//
    protected LinearLayout m_child13Layout;
    protected TextView m_CanUseMoneyTextView;
    protected TextView m_CanUseMoneyValueView;
    protected TextView m_BuyOrSellCountTextView;
    protected TextView m_BuyOrSellCountValueView;
//////////////////////////////////////////

    /**
     * 对话框Listener
     */
    View.OnClickListener pJyTypeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignored while a request is in flight. The picked index comes back to
            // DealDialogAction under action 928, where 0 selects conversion (direction 3) and 1
            // selects put-back (direction 4).
            if (!m_bHaveSending) {
                String[] pArray = new String[] { "债券转股", "债券回售" };
                new MyDialog(Rc.m_pActivity, m_pLayoutBase, 928, "选择操作", pArray);
                resetDialog();
            }
        }
    };

    /**
     * Lists column 0 of each account row in a dialog under action 936; with no account rows it
     * shows a message under action 941, which DealDialogAction ignores.
     */
    View.OnClickListener pAccountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!m_bHaveSending) {
                if (m_aAccountList != null) {
                    String[] pArray = new String[m_aAccountList.length];
                    for (int i = 0; i < m_aAccountList.length; i++) {
                        pArray[i] = m_aAccountList[i][0];
                    }
                    new MyDialog(Rc.m_pActivity, m_pLayoutBase, 936, "选择账号", pArray);
                    resetDialog();
                } else {
                    startDialog(941, "", "无股东帐户!", 3);
                }
            }
        }
    };
    /**
     * Raises m_bWeiTuoFangShiBool before opening the list so the 936 reply is routed to
     * setShiJiaWeiTuo instead of the account selection.
     */
    View.OnClickListener m_oShiJiaWeiTuoTextView = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!m_bHaveSending) {
                m_bWeiTuoFangShiBool = true;
                if (m_aUseShiJiaArray != null) {
                    String[] pArray = new String[m_aUseShiJiaArray.length];
                    for (int i = 0; i < m_aUseShiJiaArray.length; i++) {
                        pArray[i] = m_aUseShiJiaArray[i][0];
                    }
                    new MyDialog(Rc.m_pActivity, m_pLayoutBase, 936, "选择委托方式", pArray);
                    resetDialog();
                } else {
                    startDialog(941, "", "", 3);
                }
            }
        }
    };

    /**
     * <p>初始化页面</p> 
     * @param pContext
     * @param pFrameLayout
     * @param nPageType
     * @param pBodyRect
     */
    public JYBuyOrSell(Activity pContext, View pFrameLayout, int nPageType, CRect pBodyRect) {
        // The base constructor receives the page type; the code below keeps its own copy in
        // pageInfo and seeds the stock code from the shared "PARAM_STOCKCODE" parameter.
        super(pContext, pFrameLayout, pBodyRect, nPageType, true);
        setGravity(Gravity.LEFT);
        pageInfo.m_nPageType = nPageType;
        m_StockCode = Pub.GetParam("PARAM_STOCKCODE", true);
        // Pages 3005/3007/3009 share buy direction 0 and 3006/3008/3010 share sell direction 1. An
        // unlisted page type keeps the default 0. setTitle runs last because it reads the page
        // type.
        switch (pageInfo.m_nPageType) {
            case 2103:
            case 3005:
            case 3007:
            case 3009:
                this.m_nDirection = 0;
                break;
            case 2104:
            case 3006:
            case 3008:
            case 3010:
                this.m_nDirection = 1;
                break;
            case 2110:
                this.m_nDirection = 2;
                break;
            case 2111:
                this.m_nDirection = 3;
                break;
            case 2151:
                this.m_nDirection = 5;
                break;
            case 2152:
                this.m_nDirection = 6;
                break;
        }

        setTitle();//购买
    }

    @Override
    public void SetReqErrorMsg(String strErrorMsg, int nModel, Req pReq) {
        // An error ends the pending request, so the in-flight state is released before the message
        // is examined; an empty message stops here.
        if (m_bHaveSending) {
            sendData(false, true, 100);
        }
        if (Pub.IsStringEmpty(strErrorMsg)) {
            return;
        }
        // A negative error number on an order request (110) wipes the entered trade before the
        // error dialog (938) shows, so the same order is not resent by accident.
        if (pReq.errorNo < 0) { // 错误信息
            if (pReq.action == 110) {
                ClearTradeData();
            }
            startDialog(938, "", strErrorMsg, 3);
            return;
        }
        showErrorMessage(strErrorMsg, nModel);
    }

    @Override
    public void SetReqStockCode() {//设置股票代码
        // Called when another screen hands over a stock code. Resetting m_bDataPrepared makes
        // createReq run the query phase for the new code rather than send an order.
        m_StockCode = Pub.GetParam("PARAM_STOCKCODE", false);
        m_bDataPrepared = false;// 查询股票信息
        createReq(false);
    }

    @Override
    public void DealDialogAction(int nAction, int nKeyCode) {//回调函数
        // Action 941 marks plain information dialogs, so their replies are ignored.
        if (nAction != 941) {
            if (nKeyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                switch (nAction) {
                    case 2103:
                    case 2104:
                    case 2110:
                    case 2111:
                    case 2151:
                    case 2152:
                        // The dialog action equals the page type only for the confirmation dialog
                        // from GoToTradeInfo. Pressing OK there switches to the order phase and
                        // sends it.
                        m_bDataPrepared = true;// 发送委托
                        createReq(false);
                        break;
                    default:
                        m_bDataPrepared = false;
                        // Any other positive action, such as the result dialog 937 or error dialog
                        // 938, clears the form once dismissed.
                        if (nAction > 0) {
                            // 清除交易界面数据
                            ClearTradeData();
                        }
                        break;
                }
            } else if (nKeyCode == KeyEvent.KEYCODE_BACK) {
                switch (nAction) {
                    case 2103:
                    case 2104:
                    case 2110:
                    case 2111:
                    case 2151:
                    case 2152:
                        break;
                    default:
                        m_bDataPrepared = false;
                        if (nAction > 0) {
                            // 清除交易界面数据
                            ClearTradeData();
                        }
                        break;
                }
            } else {
                // For list dialogs nKeyCode carries the selected row index, not a key.
                if (nAction == 936) {
                    if (m_bWeiTuoFangShiBool) {
                        m_nSelectIndex2 = nKeyCode;
                        // The market (SH or SZ prefix) of the currently selected account decides
                        // which price-type list the picked index refers to.
                        setShiJiaWeiTuo(m_aAccountList[m_nSelectIndex1][1]);
                        m_bWeiTuoFangShiBool = false;
                    } else {
                        m_nSelectIndex1 = nKeyCode;
                        setCurAccount(m_nSelectIndex1);
                    }
                } else if (nAction == 928) {
                    // 0 and 1 match the two entries offered by pJyTypeClickListener; other indexes
                    // change nothing but m_nSelectIndex6.
                    m_nSelectIndex6 = nKeyCode;
                    switch (m_nSelectIndex6) {
                        case 0:
                            m_nDirection = 3;
                            zhuanguView();
                            break;
                        case 1:
                            m_nDirection = 4;
                            huishouView();
                            break;
                    }
                } else if (nAction == 117) {
                    // Setting the text fires the stock-code TextWatcher, which starts a new query
                    // when the code has six or more characters and differs from m_StockCode.
                    m_stockcodeEditText.setText(pageInfo.m_pDwRect[nKeyCode][m_nStockIndex]);
                }
            }
        }
    }

    /**
     * 重新选择账户 
     */
    public void setCurAccount(int nSel) {//设置当前的账户
        // Shows the chosen account and its maximum quantity (column 2). With no account list both
        // are blanked.
        if (m_aAccountList != null && m_aAccountList != null) {
            m_AccountTextView.setText(m_aAccountList[nSel][0]);
            n_sMaxCount = m_aAccountList[m_nSelectIndex1][2];
        } else {
            m_AccountTextView.setText("");
            n_sMaxCount = "";
        }

        // On the 2151/2152 pages the price type depends on the account's market, so switching
        // accounts restarts at the first price type of that market's list.
        switch (pageInfo.m_nPageType) {
            case 2151:
            case 2152:
                m_nSelectIndex2 = 0;
                if (m_aAccountList != null && m_aAccountList != null) {
                    setShiJiaWeiTuo(m_aAccountList[m_nSelectIndex1][1]);
                }
                break;
        }
        RefreshLayout();
    }

    /**
     * 转股回售委托方式 
     */
    public void setShiJiaWeiTuo(String inType) {
        // Account types not starting with "SH" or "SZ" keep whichever list was used before.
        if (inType.startsWith("SH")) {// 上海
            m_aUseShiJiaArray = m_aShangHaiArray;
        } else if (inType.startsWith("SZ")) {// 深圳
            m_aUseShiJiaArray = m_aShenZhengArray;
        }
        // The index check keeps m_nSelectIndex2 inside the list's bounds. A type of "0" is an
        // ordinary priced order; any other value disables the price box and shows a market-order
        // placeholder in it.
        if (m_sWeiTuoFangShiTextView != null && m_aUseShiJiaArray != null && m_aUseShiJiaArray.length > 0 && m_nSelectIndex2 < m_aUseShiJiaArray.length) {
            m_sWeiTuoFangShiTextView.setText(m_aUseShiJiaArray[m_nSelectIndex2][0]);
            m_sPriceType = m_aUseShiJiaArray[m_nSelectIndex2][1];
            if (!m_sPriceType.equals("0")) {// 市价委托隐藏价格
                m_priceEditText.setText("市价委托");
                m_priceEditText.setClickable(false);
                m_priceEditText.setEnabled(false);
            } else {// 显示价格
                m_priceEditText.setText(m_Price);
                m_priceEditText.setClickable(true);
                m_priceEditText.setEnabled(true);
            }
        }
    }

    @Override
    public void createReq(boolean IsBg) {//生成请求
        // Marks a request as in flight; the click handlers and onbtnClicked check this flag to
        // ignore input until the reply or error arrives.
        m_bHaveSending = true;
        Req pReq;
        switch (pageInfo.m_nPageType) {
            case 2103:
            case 2151:
                // The layout is built lazily on the first query, since createReq can run before
                // onInit. An empty stock code goes to createReqWithoutLink instead of sending a
                // query.
                if (!m_bDataPrepared) {
                    // 发送账户信息及可买数量
                    if (m_AccountLayout == null) {
                        onInit();
                    }
                    //查询股票价格
                    //根据股票代码查询股票是否正确并查询账户信息
                    if (!Pub.IsStringEmpty(m_StockCode)) {
                        // Buy pages query with action 150, which also carries the margin-warning
                        // fields; sell, exercise and conversion pages use 151.
                        pReq = new Req(150, 1, this);
                    } else {// 无股票代码的解析
                        createReqWithoutLink();
                        return;
                    }
                } else {// 验证信息
                    pReq = new Req(110, 1, this);
                    // The order request is marked non-retrying so a failed send cannot submit the
                    // same order twice.
                    pReq.IsRetry = false;
                }
                break;
            case 2104:
            case 2152:
                if (!m_bDataPrepared) {// 发送股票代码信息
                    if (m_AccountLayout == null) {
                        onInit();
                    }
                    if (!Pub.IsStringEmpty(m_StockCode)) {
                        pReq = new Req(151, 1, this);
                    } else {// 无股票代码的解析
                        createReqWithoutLink();
                        return;
                    }
                } else {// 验证信息
                    pReq = new Req(110, 1, this);
                    pReq.IsRetry = false;
                }
                break;
            case 2110:
                if (!m_bDataPrepared) {
                    if (m_AccountLayout == null) {
                        onInit();
                    }
                    if (!Pub.IsStringEmpty(m_StockCode)) {
                        pReq = new Req(151, 1, this);
                    } else {// 无股票代码的解析
                        createReqWithoutLink();
                        return;
                    }
                } else {
                    pReq = new Req(110, 1, this);
                    pReq.IsRetry = false;
                }
                break;
            case 2111:
                if (!m_bDataPrepared) {
                    if (m_AccountLayout == null) {
                        onInit();
                    }
                    if (!Pub.IsStringEmpty(m_StockCode)) {
                        pReq = new Req(151, 1, this);
                    } else {// 无股票代码的解析
                        createReqWithoutLink();
                        return;
                    }
                } else {// 验证信息
                    // Conversion (direction 3) and put-back (direction 4) use their own order
                    // actions, 350 and 351.
                    pReq = new Req(m_nDirection == 3 ? 350 : 351, 1, this);
                    pReq.IsRetry = false;
                }
                break;
            // Page types without a case here, such as 3005 to 3010, send nothing.
            default:
                return;
        }
        pReq.IsBg = IsBg;
        pReq.sendData();
    }

    @Override
    public void createBackReq(boolean IsBg){//生成后台请求
        // Background refresh: the base class runs first, then the same request is sent with the
        // background flag.
        super.createBackReq(IsBg);
        createReq(IsBg);
    }

    @Override
    public byte[] setData(Req pReq) throws Exception {//设置请求的数据
        // Routes each action to its packet builder; unknown actions return null.
        switch (pReq.action) {
            case 117:
                return setQuery(pReq);

            case 110:
            case 350:
            case 351:
                return setEntrust(pReq);// 委托交易

            case 159:
            case 150:
            case 151:
                return setQueryBuyNum(pReq);// 查询买入信息的股票和账户信息

            case 41139:
                return setTradeInfo(pReq);//交易的时候的再次确认
        }
        return null;
    }

    private byte[] setQuery(Req pReq) throws Exception {
        TStream pStream = TStream.GetPacketStream();
        try {
            pReq.addFunction(pStream);
            // The holdings query asks for up to 999 rows starting at position 1.
            TStream.WriteFieldUTF(pStream, "StartPos", "1");
            TStream.WriteFieldUTF(pStream, "MaxCount", "999");
        } catch (Exception e) {
            TztLog.e("error", TztLog.getStackTraceString(e));
        }
        return pStream.toByteArray();
    }

    private boolean getQueryStock(Req pReq) throws Exception {// 处理查询持仓
        // The "AccountIndex" value is read but not kept. A negative "MaxCount" means no rows, in
        // which case a notice is shown under action 941.
        m_nStockIndex = pReq.GetInt2013("StockIndex");// 股票代码字段位置
        pReq.GetInt2013("AccountIndex");// 账号字段位置
        int nMaxCount = pReq.GetInt2013("MaxCount");// 总记录
        if (nMaxCount < 0) {
            // 无记录显示错误信息
            if (pReq.errorMsg != null && !pReq.errorMsg.equals("")) {
                startDialog(941, "", pReq.errorMsg, 1);
            } else {
                startDialog(941, "", pReq.errorMsg, 1);
            }
        } else {
            pageInfo.m_nMaxCount = nMaxCount;// 总记录
            String strGrid = pReq.GetString2013(true, "Grid");
            if (strGrid != null) {
                // The grid text is split into rows, taking the row count as the number of
                // character 13 occurrences in the text.
                pageInfo.m_pDwRect = pReq.parseDealInfo(strGrid, Req.CharCount(strGrid, 13));// 获取持仓的股票代码信息
            }
        }
        return true;
    }

    @Override
    public synchronized void getData(Req pReq) throws Exception {// 处理请求
        switch (pReq.action) {
            case 117:
                if (getQueryStock(pReq)) {
                    // 查询持仓
                    dealAfterGetData(pReq);
                    try {
                        initData();
                    } catch (Exception e) {
                        TztLog.i("", "initData Error");
                        TztLog.e("error", TztLog.getStackTraceString(e));
                    }
                    repaint();
                }
                break;
            case 350:
            case 351:
            case 110:
                // 委托交易
                getEntrust(pReq);
                break;
            case 159:
            case 150:
            case 151:
                // Every account query reply restarts selection at the first account row before
                // queryParse reads its maximum quantity.
                m_nSelectIndex1 = 0;// 默认申请额度
                if (getQueryBuyNum(pReq)) {
                    // 查询账户信息和股票信息
                    dealAfterGetData(pReq);
                    try {
                        initData();
                    } catch (Exception e) {
                        TztLog.i("", "initData Error");
                        TztLog.e("error", TztLog.getStackTraceString(e));
                    }
                    repaint();
                }
                break;
            case 41139:
                getShareTradeInfo(pReq);
                break;
        }
    }

    /**
     * 交易再次确认
     */
    protected byte[] setTradeInfo(Req pReq) throws Exception {
        // Builds the re-confirmation packet (41139) from the fields the dialog stored in
        // m_ChaoGenShareStr, plus the department and holder account of Rc.curAccount.
        TStream pStream = TStream.GetPacketStream();
        try {
            pReq.addFunction(pStream);
            TStream.WriteFieldUTF(pStream, "StockCode", record.GetStringByName(m_ChaoGenShareStr, "stockcode"));
            TStream.WriteFieldUTF(pStream, "stockname", record.GetStringByName(m_ChaoGenShareStr, "stockname"));
            TStream.WriteFieldUTF(pStream, "direction", record.GetStringByName(m_ChaoGenShareStr, "direction"));
            TStream.WriteFieldUTF(pStream, "Price", record.GetStringByName(m_ChaoGenShareStr, "price"));
            TStream.WriteFieldUTF(pStream, "yybcode", Rc.curAccount.departIndex);
            TStream.WriteFieldUTF(pStream, "remark", record.GetStringByName(m_ChaoGenShareStr, "remark"));
            TStream.WriteFieldUTF(pStream, "gdaccount", Rc.curAccount.account);
            TStream.WriteFieldUTF(pStream, "zjaccount", record.GetStringByName(m_ChaoGenShareStr, "zjaccount"));
            TStream.WriteFieldUTF(pStream, "consign", record.GetStringByName(m_ChaoGenShareStr, "volume"));
            // Emptied once written, so a later send cannot reuse stale dialog data.
            m_ChaoGenShareStr = "";
        } catch (Exception e) {
            TztLog.e("error", TztLog.getStackTraceString(e));
        }

        return pStream.toByteArray();
    }

    /**
     * 买入卖出
     */
    protected byte[] setQueryBuyNum(Req pReq) throws Exception {
        TStream pStream = TStream.GetPacketStream();
        try {
            pReq.addFunction(pStream);
            TStream.WriteFieldUTF(pStream, "StartPos", "1");
            TStream.WriteFieldUTF(pStream, "MaxCount", "100");//仅查询股东帐户，因此数量够用就行
            TStream.WriteFieldUTF(pStream, "StockCode", m_StockCode);
            TStream.WriteFieldUTF(pStream, "NeedCheck", needCheck);
            // A 150 query resets the margin warning state before the reply arrives, so
            // GoToTradeInfo stays blocked until fresh values are parsed.
            if (pReq.action == 150) {
                m_sContactID = "1"; // 联系人
                m_sLeadStr = -2;
                m_sChiCangL = "";
                m_bIsClkGotoBuy = false;
                TStream.WriteFieldUTF(pStream, "CommBatchEntrustInfo", m_sContactID);
            }
        } catch (Exception e) {
            TztLog.e("error", TztLog.getStackTraceString(e));
        }
        return pStream.toByteArray();
    }

    /**
     * 委托买卖
     */
    protected byte[] setEntrust(Req pReq) throws Exception {
        TStream pStream = TStream.GetPacketStream();
        // The labelled do/while(false) lets the conversion and put-back cases leave through "break
        // entrust", skipping the Direction, CommBatchEntrustInfo and PriceType fields while still
        // returning the packet.
        entrust:
        do {
            try {
                pReq.addFunction(pStream);
                // Column 1 of the selected account row is its type and column 0 the account
                // number; the selection index comes from the account dialog or the switch button.
                TStream.WriteFieldUTF(pStream, "WTAccountType", m_aAccountList[m_nSelectIndex1][1]);
                TStream.WriteFieldUTF(pStream, "WTAccount", m_aAccountList[m_nSelectIndex1][0]);
                TStream.WriteFieldUTF(pStream, "StockCode", m_StockCode);
                TStream.WriteFieldUTF(pStream, "Price", m_Price);
                TStream.WriteFieldUTF(pStream, "Volume", m_Volume);

                m_Direction = "";
                String tmp1 = "";
                switch (m_nDirection) {
                    case 0:
                        tmp1 = "0";
                        m_Direction = "B";
                        break;
                    case 1:
                        tmp1 = "0";
                        m_Direction = "S";
                        break;
                    case 2:
                        tmp1 = "P";// 期权买卖标志
                        m_Direction = "B";
                        break;
                    case 3:
                    case 4:
                        // 转股回售不写方向和价格类型
                        break entrust;
                    case 5:
                        m_Direction = "B";
                        tmp1 = m_sPriceType; // 委托方式
                        break;
                    case 6:
                        m_Direction = "S";
                        tmp1 = m_sPriceType; // 委托方式
                        break;
                }

                // Example: page 2152 gives direction 6, so Direction is "S" and PriceType is the
                // type code of the selected price-type row.
                TStream.WriteFieldUTF(pStream, "Direction", m_Direction);
                m_sContactID = "1"; // 联系人
                TStream.WriteFieldUTF(pStream, "CommBatchEntrustInfo", m_sContactID);
                TStream.WriteFieldUTF(pStream, "PriceType", tmp1);

            } catch (Exception e) {
                TztLog.e("error", TztLog.getStackTraceString(e));
            }
        } while (false);
        // The flag drops back to the query phase, so the next createReq after this order queries
        // again rather than resending it.
        m_bDataPrepared = false;
        return pStream.toByteArray();
    }

    /**
     * 获取信息
     */
    protected boolean getQueryBuyNum(Req pReq) throws Exception {
        // Each field falls back to an empty value when absent, so data from a previous stock does
        // not linger. A missing stock name also clears the price.
        String strTemp = pReq.GetString2013(false, "BankLsh");// 可用资金
        if (strTemp != null) {
            m_sSumMoney = strTemp;
        } else {
            m_sSumMoney = "";
        }

        strTemp = pReq.GetString2013(true, "Title");// 股票名称
        if (strTemp != null) {
            m_sStockName = strTemp;
        } else {
            m_sStockName = "";
            m_Price = "";
        }

        strTemp = pReq.GetString2013(false, "StockCode");// 返回的股票代码
        if (strTemp != null) {
            m_StockCode = strTemp;
        }

        // The latest price only replaces m_Price when the code is new (m_NowStockCode null or
        // different). Example: querying the same code again after typing 10.50 keeps 10.50 in the
        // box.
        strTemp = pReq.GetString2013(false, "Price");// 股票买入最新价格
        if (strTemp != null) {
            m_sStockCurPrice = strTemp;
            // 是不是新股票代码
            if (m_NowStockCode == null || !m_StockCode.equals(m_NowStockCode)) {
                m_Price = m_sStockCurPrice;
            }
            m_NowStockCode = m_StockCode;
        } else {
            m_sStockCurPrice = "";// 股票买入最新价格
            m_NowStockCode = m_StockCode; // 默认使用
        }

        // Quote data is what marks the code as successfully queried; without it the grid is reset
        // to placeholders and the previous close becomes "0.00".
        strTemp = pReq.GetString2013(false, "buysell");// 五档数据
        if (strTemp != null) {
            m_SuccStockCode = m_StockCode;
            m_sVol = strTemp;
            // Quote fields by position: 0 total volume, 1-2 buy-one price/volume, 3-4 sell-one, 5
            // previous close, 6-7 limit up/down, 8-15 buy two to five, 16-23 sell two to five, 24
            // current volume, 25 change. getVol returns "" for missing positions.
            String[] SelOrVol = Pub.StringToArray(m_sVol, '|');
            m_sStockCurCount = getVol(SelOrVol, 0);// 股票买入总数
            m_sYesStockPrice = getVol(SelOrVol, 5);// 股票买入昨收
            PriceVol = new String[][]
                    { /* 最新 总量 */
                    { "最新", m_sStockCurPrice, "涨幅", getVol(SelOrVol, 25), "现量", getVol(SelOrVol, 24) },
                    { "涨停", getVol(SelOrVol, 6), "跌停", getVol(SelOrVol, 7), "总量", getVol(SelOrVol, 0) },
                    /* 买、卖一档 */
                    { "买一", getVol(SelOrVol, 1), getVol(SelOrVol, 2), "卖一", getVol(SelOrVol, 3), getVol(SelOrVol, 4) },
                    /* 买、卖二档 */
                    { "买二", getVol(SelOrVol, 8), getVol(SelOrVol, 9), "卖二", getVol(SelOrVol, 16), getVol(SelOrVol, 17) },
                    /* 买、卖三档 */
                    { "买三", getVol(SelOrVol, 10), getVol(SelOrVol, 11), "卖三", getVol(SelOrVol, 18), getVol(SelOrVol, 19) },
                    /* 买、卖四档 */
                    { "买四", getVol(SelOrVol, 12), getVol(SelOrVol, 13), "卖四", getVol(SelOrVol, 20), getVol(SelOrVol, 21) },
                    /* 买、卖五档 */
                    { "买五", getVol(SelOrVol, 14), getVol(SelOrVol, 15), "卖五", getVol(SelOrVol, 22), getVol(SelOrVol, 23) } };

            // 设置颜色
            try {
                // The previous close loses its decimal point so getColor can compare each price as
                // an integer against it.
                int ys = Pub.parseInt(getValue(m_sYesStockPrice));
                
                Color = new int[][]
                {
                        /* 最新 总量 */
                        { -986896, getColor(m_sStockCurPrice, ys), -986896, getColor(getVol(SelOrVol, 25), ys), -986896, -256 },
                        { -986896, getColor(getVol(SelOrVol, 6), ys), -986896, getColor(getVol(SelOrVol, 7), ys), -986896, -256 },
                        /* 买、卖一档 */
                        { -986896, getColor(getVol(SelOrVol, 1), ys), -256, -986896, getColor(getVol(SelOrVol, 3), ys), -256 },
                        /* 买、卖二档 */
                        { -986896, getColor(getVol(SelOrVol, 8), ys), -256, -986896, getColor(getVol(SelOrVol, 16), ys), -256 },
                        /* 买、卖三档 */
                        { -986896, getColor(getVol(SelOrVol, 10), ys), -256, -986896, getColor(getVol(SelOrVol, 18), ys), -256 },
                        /* 买、卖四档 */
                        { -986896, getColor(getVol(SelOrVol, 12), ys), -256, -986896, getColor(getVol(SelOrVol, 20), ys), -256 },
                        /* 买、卖五档 */
                        { -986896, getColor(getVol(SelOrVol, 14), ys), -256, -986896, getColor(getVol(SelOrVol, 22), ys), -256 } };
            } catch (Exception e) {
                // On a parsing exception every cell falls back to the default color value.
                for (int m = 0; m < PriceVol.length; m++) {
                    for (int n = 0; n < PriceVol[m].length; n++) {
                        Color[m][n] = -986896;
                    }
                }
            }
            // QuanShangID为1600时无现量则不显示现量
            if(Rc.cfg.QuanShangID == 1600)
            {
                // When Rc.cfg.QuanShangID is 1600 and the current-volume field is empty or "--",
                // both its label and value cells are blanked.
                if(getVol(SelOrVol, 24).equals("") || getVol(SelOrVol, 24).equals("--"))
                {
                    PriceVol[0][4] ="";
                    PriceVol[0][5] ="";
                }
            }
        } else {
            m_sStockCurCount = "";
            m_sYesStockPrice = "0.00";
            InitHq();
        }

        // Account rows are parsed after the quote, whatever the quote outcome.
        boolean bol = queryParse(pReq);

        if (pReq.action == 150) {
            // 两融合约新增字段
            m_bIsClkGotoBuy = true;
            String strLead = pReq.GetString2013(false, "CommBatchEntrustInfo");
            if (Pub.IsStringEmpty(strLead)) {
                strLead = "-2";
            }
            // A missing warning code becomes -2; a non-numeric one makes Integer.parseInt throw
            // NumberFormatException out of this method. Replies to 151 and 159 reset the warning
            // state because only 150 carries it.
            m_sLeadStr = Integer.parseInt(strLead); // 是否弹出提示
            m_sChiCangL = pReq.GetString2013(true, "BankMoney"); // 证券持仓
            if (Pub.IsStringEmpty(m_sChiCangL)) {
                m_sChiCangL = "";
            }
        } else {
            m_sLeadStr = -2;
            m_sChiCangL = "";
        }

        return bol;
    }

    /**
     * 买入卖出价格和数量
     */
    private String getVol(String[] aSelOrVol, int nIndex) {
        // Returns "" for a null array or an index past its end, so short quote strings leave blank
        // cells instead of throwing.
        return (aSelOrVol != null && nIndex < aSelOrVol.length) ? aSelOrVol[nIndex] : "";
    }

    /**
     * 解析查询到的帐号信息
     */
    private boolean queryParse(Req pReq) throws Exception {
        // Zero or negative row counts blank the maximum quantity and leave m_aAccountList as it
        // was.
        int nMaxCount = pReq.GetInt2013("MaxCount");// 总记录
        if (nMaxCount <= 0) {
            n_sMaxCount = "";// 无符合用户的股东账户
            return true;
        }

        String strGrid = pReq.GetString2013(true, "Grid");
        if (strGrid != null) {
            // Rows are parsed using the reported count; column 2 of the selected row becomes the
            // maximum quantity when the first row has more than one column, otherwise the list is
            // dropped.
            m_aAccountList = pReq.parseDealInfo(strGrid, nMaxCount);
            if (m_nSelectIndex1 < m_aAccountList.length)
            {
                if (m_aAccountList != null && m_aAccountList.length > 0 && m_aAccountList[0] != null && m_aAccountList[0].length > 1) {
                    n_sMaxCount = m_aAccountList[m_nSelectIndex1][2];// 获取最大数量信息
                } else
                    m_aAccountList = null;
            }
        }

        return true;
    }

    protected boolean getShareTradeInfo(Req pReq) throws Exception {
        // The reply to the re-confirmation request clears the form and shows the server message in
        // result dialog 937.
        ClearTradeData();
        startDialog(937,"",pReq.errorMsg,1);
        return true;
    }
    
    /**
     * Order replies clear the form first, then show the server's message in dialog 937; dismissing
     * that dialog clears the form again through DealDialogAction.
     */
    protected boolean getEntrust(Req pReq) throws Exception {// 委托结果处理
        // 清除交易界面数据
        ClearTradeData();
        startDialog(937,"",pReq.errorMsg,1);
        return true;
    }
    
    private void InitHq() {//初始化行情数据
        // Placeholder grid with labels and empty values, used when no quote data is available.
        PriceVol = new String[][]
        {
                { "最新", "", "涨幅", "", "现量", "" },
                { "涨停", "", "跌停", "", "总量", "" },
                { "买一", "", "", "卖一", "", "" },
                { "买二", "", "", "卖二", "", "" },
                { "买三", "", "", "卖三", "", "" },
                { "买四", "", "", "卖四", "", "" },
                { "买五", "", "", "卖五", "", "" } };
        
        // Color is sized from PriceVol (7 rows by the 6 cells of row 0) via reflection, then
        // filled with the default color value.
        int[] sizes = { PriceVol.length, PriceVol[0].length };
        this.Color = ((int[][]) Array.newInstance(Integer.TYPE, sizes));
        for (int m = 0; m < this.PriceVol.length; m++) {
            for (int n = 0; n < this.PriceVol[m].length; n++) {
                this.Color[m][n] = -986896;
            }
        }
        // QuanShangID为1600时不显示现量
        if(Rc.cfg.QuanShangID == 1600)
        {
            PriceVol[0][4] ="";
            PriceVol[0][5] ="";
        }
    }
    
    /**
     * 获取去掉小数点后的值
     *
     * @param t
     * @return String
     */
    private String getValue(String t) {
        String s = null;
        try {
            // Removes the first decimal point. Example: "12.30" becomes "1230". Without a point,
            // indexOf gives -1, substring(0, -1) throws, and null is returned.
            s = t.substring(0, t.indexOf('.')) + t.substring(t.indexOf('.') + 1);
        } catch (Exception e) {
        }
        
        return s;
    }
    
    /**
     * 求出当前价格的颜色
     *
     * @param strvalue
     * @param yesprice
     * @return int
     */
    private int getColor(String strvalue, int yesprice) {
        // Example with yesprice 1230 (previous close "12.30"): "12.35" becomes 1235 and gets
        // Pub.UpPriceColor, "12.20" gets Pub.DownPriceColor, and equal or unparseable values keep
        // the default. The two strings must carry the same number of decimals for the comparison
        // to line up.
        int color = -986896;
        int value;
        try {
            value = Pub.parseInt(getValue(strvalue));
        } catch (Exception e) {
            return color;
        }
        if (value > yesprice)
            color = Pub.UpPriceColor;
        else if (value < yesprice)
            color = Pub.DownPriceColor;
        return color;
    }

    @Override
    public void doDealAfterGetData(int nAction) {//处理获取到的数据
        // A holdings reply (117) lists the stock-code column of every holding row in dialog 117;
        // the pick returns to DealDialogAction.
        if (nAction == 117) {
            String[] pArray = new String[pageInfo.m_pDwRect.length];
            for (int i = 0; i < pArray.length; i++) {
                pArray[i] = pageInfo.m_pDwRect[i][m_nStockIndex];
            }
            new MyDialog(Rc.m_pActivity, m_pLayoutBase, 117, "选择持仓股票", pArray);
            resetDialog();
        } else if (m_sVol != null) {
            // Reapplying the current account refreshes the maximum quantity and, on 2151/2152, the
            // price-type display before the fields are filled.
            setCurAccount(m_nSelectIndex1);
            // 界面显示
            try {
                // The box is rewritten only when it differs. Since m_StockCode already matches the
                // new text, the watcher does not start another query.
                if (!m_StockCode.equals(m_stockcodeEditText.getText().toString())) {
                    m_stockcodeEditText.setText(m_StockCode);// 股票代码
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            m_stockNameTextView.setText(m_sStockName);// 股票名称
            // Filling the price and volume boxes fires their watchers, which recompute the order
            // amount line.
            m_priceEditText.setText(m_Price);// 委托价格
            m_countEditText.setText(m_Volume);// 委托数量
            //////////////////////
            String strCount = n_sMaxCount;
            // Unless Rc.cfg.QuanShangID is 1600, the maximum quantity is prefixed with "可买" on buy
            // pages and "可卖" on sell pages; exercise and conversion pages show the bare number.
            if(Rc.cfg.QuanShangID != 1600)
            {
                switch (this.pageInfo.m_nPageType) { 
                case 2103: 
                case 2151: 
                case 3005:
                case 3007:
                case 3009:
                    strCount = "可买" + strCount;
                    break; 
                case 2104: 
                case 2152: 
                case 3006: 
                case 3008:
                case 3010:
                    strCount = "可卖" + strCount;
                    break; 
            } 
            }
            m_canCountTextView.setText(strCount);// 最大可买委托数量数

            /////////////////////////////////////////
            if (m_BuyOrSellCountValueView != null) {
                m_BuyOrSellCountValueView.setText(n_sMaxCount);// 最大可买委托数量数
            }
            if (m_CanUseMoneyValueView != null) {
                if (Pub.IsStringEmpty(m_sSumMoney)) {
                    m_CanUseMoneyValueView.setText("-");
                } else
                    m_CanUseMoneyValueView.setText(m_sSumMoney);// 资金
            }
            /////////////////////////////////////////
            m_newPriceTextView.setText(PriceVol[0][1]); // 最新 价格
            m_newPriceTextView.setTextColor(Color[0][1]);
            m_newCountTextView.setText(PriceVol[1][5]); // 总量
            m_newCountTextView.setTextColor(Color[1][5]);
            
            m_zhangFuTextView.setText(PriceVol[0][3]); // 涨幅
            m_zhangFuTextView.setTextColor(Color[0][3]);
            m_nowCountTextView.setText(PriceVol[0][5]); // 现量
            m_nowCountTextView.setTextColor(Color[0][5]);
            
            m_maxPriceTextView.setText(PriceVol[1][1]); // 涨停
            m_maxPriceTextView.setTextColor(Color[1][1]);
            m_minPriceTextView.setText(PriceVol[1][3]); // 跌停
            m_minPriceTextView.setTextColor(Color[1][3]);
            
            m_buy1TextView.setText(PriceVol[2][1]);// 买一 价格
            m_buy1CountTextView.setText(PriceVol[2][2]); // 数量
            m_sell1TextView.setText(PriceVol[2][4]); // 卖一
            m_sell1CountTextView.setText(PriceVol[2][5]); // 数量
            m_buy1TextView.setTextColor(Color[2][1]);
            m_buy1CountTextView.setTextColor(Color[2][2]);
            m_sell1TextView.setTextColor(Color[2][4]);
            m_sell1CountTextView.setTextColor(Color[2][5]);
            
            m_buy2TextView.setText(PriceVol[3][1]);// 买二 价格
            m_buy2CountTextView.setText(PriceVol[3][2]); // 数量
            m_sell2TextView.setText(PriceVol[3][4]); // 卖二
            m_sell2CountTextView.setText(PriceVol[3][5]); // 数量
            m_buy2TextView.setTextColor(Color[3][1]);
            m_buy2CountTextView.setTextColor(Color[3][2]);
            m_sell2TextView.setTextColor(Color[3][4]);
            m_sell2CountTextView.setTextColor(Color[3][5]);
            
            m_buy3TextView.setText(PriceVol[4][1]);// 买三 价格
            m_buy3CountTextView.setText(PriceVol[4][2]); // 数量
            m_sell3TextView.setText(PriceVol[4][4]); // 卖三
            m_sell3CountTextView.setText(PriceVol[4][5]); // 数量
            m_buy3TextView.setTextColor(Color[4][1]);
            m_buy3CountTextView.setTextColor(Color[4][2]);
            m_sell3TextView.setTextColor(Color[4][4]);
            m_sell3CountTextView.setTextColor(Color[4][5]);
            
            m_buy4TextView.setText(PriceVol[5][1]);// 买四 价格
            m_buy4CountTextView.setText(PriceVol[5][2]); // 数量
            m_sell4TextView.setText(PriceVol[5][4]); // 卖四
            m_sell4CountTextView.setText(PriceVol[5][5]); // 数量
            m_buy4TextView.setTextColor(Color[5][1]);
            m_buy4CountTextView.setTextColor(Color[5][2]);
            m_sell4TextView.setTextColor(Color[5][4]);
            m_sell4CountTextView.setTextColor(Color[5][5]);
            
            m_buy5TextView.setText(PriceVol[6][1]);// 买五 价格
            m_buy5CountTextView.setText(PriceVol[6][2]); // 数量
            m_sell5TextView.setText(PriceVol[6][4]); // 卖五
            m_sell5CountTextView.setText(PriceVol[6][5]); // 数量
            m_buy5TextView.setTextColor(Color[6][1]);
            m_buy5CountTextView.setTextColor(Color[6][2]);
            m_sell5TextView.setTextColor(Color[6][4]);
            m_sell5CountTextView.setTextColor(Color[6][5]);
            
            RefreshLayout();
        }
    }

    /**
     * 输入框内容变化时的处理
     */
    @Override
    public void SetTextChanged(tztEditText edittext) {
        // One watcher serves all three edit boxes; it compares the captured box against the fields
        // to decide whether it is watching the stock code or the price/volume pair.
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable v) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edittext == m_stockcodeEditText) {
                    String str = edittext.getText().toString();
                    TztLog.e("SetTextChanged", "STOCK.str=" + str + ";m_sStockCode=" + m_StockCode);
                    // A code of six or more characters that differs from the last queried one
                    // starts the query phase and closes the keyboard. The length filter set in
                    // initView caps input at six characters.
                    if (str.length() >= 6 && !str.equals(m_StockCode)) {
                        if (edittext.hashCode() == m_stockcodeEditText.hashCode()) {
                            m_StockCode = str;
                            m_bDataPrepared = false;// 查询股票信息
                            createReq(false);
                            record.CloseSysKeyBoard();
                        }
                    }
                } else if (edittext == m_priceEditText || edittext == m_countEditText) {
                    String strprice = m_priceEditText.getText().toString();
                    String strcount = m_countEditText.getText().toString();
                    if (Pub.IsStringEmpty(strcount) || Pub.IsStringEmpty(strprice)) {
                        m_CauseMoneyTextView.setText("");
                    } else {
                        int num = Pub.parseInt(strcount);
                        // The amount is computed only when both boxes are filled. A price
                        // containing "-" or failing float parsing leaves the previous amount in
                        // place.
                        if (strprice.indexOf("-") >= 0) {
                            return;
                        }
                        float fPrice;
                        try {
                            fPrice = Float.parseFloat(strprice);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // The amount shows as many decimals as the typed price. Examples: "12.345"
                        // gives 3, "12" has no point and gives 2, ".5" has its point at 0 and also
                        // gives 2.
                        int nPos = strprice.indexOf(".");
                        int m_nPoints = 2;
                        if (nPos > 0) {
                            m_nPoints = strprice.length() - nPos - 1;
                        }
                        // Volume times price is scaled by Pub.g_lMulti[4] into a long, formatted
                        // with 4 as the scale and the decimal count above, then shown after the
                        // fullwidth currency sign.
                        String sMoney = Pub.GetFormatString((long) (num * fPrice * Pub.g_lMulti[4]), 4, m_nPoints);
                        m_CauseMoneyTextView.setText("\uffe5" + sMoney);
                    }
                }
                RefreshLayout();
            }
        });
        super.SetTextChanged(edittext);
    }

    @Override
    public void onInit() {// 创建布局
        // initView creates every view first. The rows below are then added in display order, and
        // each page type adds only the rows it needs.
        initView();
        if (m_TopLabelTextView != null) {
            addView(m_TopLabelTextView);
        }
        // Only conversion/put-back pages get the operation-choice row above the stock code.
        if (pageInfo.m_nPageType == 2111) {// 转股回售
            addView(m_jytypeLayout);
        }
        addView(m_stockcodeLayout);
        addView(m_AccountLayout);
        // 转股回售委托方式
        switch (pageInfo.m_nPageType) {
            // The 2151/2152 pages add the price-type row and hide the account switch and both
            // steppers; the hidden buttons still take up space.
            case 2151:
            case 2152:
                addView(m_lWeiTuoFangShiLayout);
                m_btnAccountAdd.setVisibility(View.INVISIBLE);
                m_btnCountAdd.setVisibility(View.INVISIBLE);
                m_btnCountSub.setVisibility(View.INVISIBLE);
                m_btnPriceAdd.setVisibility(View.INVISIBLE);
                m_btnPriceSub.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
        addView(m_priceLayout);
        addView(m_countLayout);
        addSanBanView();
        setToolBar();
        // With show type 0 a money/quantity row follows the entry rows, and initView has already
        // hidden the latest-price and change rows.
        if(Rc.cfg.pPageAttrSet.getTradeBuySellShowType() == 0){
            addMoneyOrBuySellCountView();// 底部显示资金及可买/可卖数量
        }
        addView(m_child5Layout);
        addView(m_child6Layout);
        addView(m_child7Layout);
        addView(m_child8Layout);
        addView(m_child9Layout);
        addView(m_child10Layout);
        addView(m_child11Layout);
        addView(m_child12Layout);
    }

    protected void addSanBanView() {
        // 基类不处理
    }

    public void addView() {
    }

    public void initView() {//初始化所有的界面
        // Removes any previous children, so calling onInit again rebuilds the screen rather than
        // stacking a second copy.
        removeAllViews();
        // The top title label is created only on non-phone devices; onInit skips it when it is
        // null.
        if (!Rc.cfg.IsPhone) {
            m_TopLabelTextView = newTopTextView(pageInfo.m_sTitle);// 设置相关的标题内容
        }

        // 债券转股与债券回售
        if (pageInfo.m_nPageType == 2111) {
            // The operation row takes the header background on 2111, so the stock-code row below
            // uses the center background there instead.
            m_jytypeLayout = newMultyLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellheader"), 1);
            m_JyTypeTextView = newTextView("点击选择操作", Pub.getDrawabelID(getContext(), "tzt_querystock_srk"), record.m_nMainFont, record.Dip2Pix(190), 8);
            m_JyTypeTextView.setOnClickListener(pJyTypeClickListener);
            m_jytypeLayout.addView(m_JyTypeTextView);
        }

        // 股票代码
        m_stockcodeLayout = pageInfo.m_nPageType != 2111 ? newMultyLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellheader"), 1) : newMultyLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"), 0);
        m_stockcodeEditText = newEditText("股票代码", record.Dip2Pix(190), LayoutParams.WRAP_CONTENT);
        m_stockcodeEditText.setInputType(InputType.TYPE_CLASS_NUMBER); // 默认数字输入法
        m_stockcodeEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        if (!Pub.IsStringEmpty(m_StockCode)) {
            m_stockcodeEditText.setText(m_StockCode);
        }
        // Registers the shared TextWatcher; setting the initial code before this line keeps that
        // assignment from starting a query.
        SetTextChanged(m_stockcodeEditText); // 增加变化响应事件
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(m_nBorderPadding, 0, m_nBorderPadding, 0);

        m_btnQueryChiCang = new TextView(Rc.m_pActivity);
        m_btnQueryChiCang.setLayoutParams(lp);
        if(Rc.cfg.QuanShangID == 1600)
        {
            m_btnQueryChiCang.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_arrowup"));
        }else
        {
            m_btnQueryChiCang.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_arrowup1"));
        }
        m_btnQueryChiCang.setText("持仓");

        m_btnQueryChiCang.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holdings button sends query 117 directly rather than through createReq, so
                // m_bDataPrepared and the in-flight flag are left unchanged.
                Req pReq = new Req(117, 1, JYBuyOrSell.this.m_pLayoutBase);
                pReq.IsBg = false;
                pReq.sendData();
            }
        });

        m_stockNameTextView = new TextView(Rc.m_pActivity);
        m_stockNameTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        m_stockNameTextView.setTextSize(record.m_nHqFont);

        m_stockcodeLayout.addView(m_stockcodeEditText);
        m_stockcodeLayout.addView(m_btnQueryChiCang);
        m_stockcodeLayout.addView(m_stockNameTextView);
        // The holdings button stays visible only on the sell page 2104.
        if (pageInfo.m_nPageType != 2104) {
            m_btnQueryChiCang.setVisibility(View.GONE);
        }

        // 股东账号
        m_AccountLayout = newMultyLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"), 0);
        m_AccountTextView = newTextView("点击选择帐号", Pub.getDrawabelID(getContext(), "tzt_querystock_srk"), record.m_nMainFont, record.Dip2Pix(190), 8);
        m_AccountTextView.setOnClickListener(pAccountClickListener);

        m_btnAccountAdd = new TextView(Rc.m_pActivity);
        m_btnAccountAdd.setLayoutParams(lp);
        if(Rc.cfg.QuanShangID == 1600)
        {
            m_btnAccountAdd.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_arrowup"));
        }else
        {
            m_btnAccountAdd.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_arrowup1"));
        }
        m_btnAccountAdd.setText("切换");
        

        m_btnAccountAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_aAccountList != null) {
                    // Cycles through the account rows, wrapping back to the first row after the
                    // last.
                    m_nSelectIndex1++;
                    if (m_nSelectIndex1 >= m_aAccountList.length) {
                        m_nSelectIndex1 = 0;
                    }
                    setCurAccount(m_nSelectIndex1);
                }
            }
        });

        m_AccountLayout.addView(m_AccountTextView);
        m_AccountLayout.addView(m_btnAccountAdd);
        
        // The Shanghai and Shenzhen price-type lists come from the configuration map;
        // setShiJiaWeiTuo uses column 0 as the label and column 1 as the type code.
        m_aShangHaiArray = Pub.SplitStr2Array(Rc.getMapValue().get("tztstockpricetypehz", 4));
        m_aShenZhengArray = Pub.SplitStr2Array(Rc.getMapValue().get("tztstockpricetypesz", 4));
        
        // 转股回售委托方式
        m_lWeiTuoFangShiLayout = newMultyLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"), 0);

        m_sWeiTuoFangShiTextView = newTextView("委托方式", Pub.getDrawabelID(getContext(), "tzt_querystock_srk"), record.m_nMainFont, record.Dip2Pix(190), 8);
        m_sWeiTuoFangShiTextView.setOnClickListener(m_oShiJiaWeiTuoTextView);
        m_lWeiTuoFangShiLayout.addView(m_sWeiTuoFangShiTextView);

        // 委托价格
        m_priceLayout = newMultyLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"), 0);

        m_priceTextView = newTextView("价格", -1, record.m_nMainFont, LayoutParams.WRAP_CONTENT, 0);

        m_btnPriceSub = new TextView(Rc.m_pActivity);//委托价格减一档
        LinearLayout.LayoutParams  lp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp1.setMargins(m_nBorderPadding, 0, m_nBorderPadding, 0);
        m_btnPriceSub.setLayoutParams(lp1);
        if(Rc.cfg.QuanShangID == 1600)
        {
            m_btnPriceSub.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_arrowdown"));
        }else
        {
            m_btnPriceSub.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_arrowdown1"));
        }
        m_btnPriceSub.setText("－");
        
        m_btnPriceSub.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doDownPrice();
            }
        });

        m_priceEditText = newEditText("委托价格", record.Dip2Pix(115), LayoutParams.WRAP_CONTENT);
        // Decimal digits are allowed so prices such as 12.35 can be typed.
        m_priceEditText.setInputType(EditorInfo.TYPE_NUMBER_FLAG_DECIMAL | EditorInfo.TYPE_CLASS_NUMBER);
        SetTextChanged(m_priceEditText);

        m_btnPriceAdd = new TextView(Rc.m_pActivity);//委托价格加一档
        m_btnPriceAdd.setLayoutParams(lp);
        if(Rc.cfg.QuanShangID == 1600)
        {
            m_btnPriceAdd.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_arrowup"));
        }else
        {
            m_btnPriceAdd.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_arrowup1"));
        }
        m_btnPriceAdd.setText("＋");
        m_btnPriceAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doUpPrice();
            }
        });

        m_priceLayout.addView(m_priceTextView);
        m_priceLayout.addView(m_btnPriceSub);
        m_priceLayout.addView(m_priceEditText);
        m_priceLayout.addView(m_btnPriceAdd);

        // 委托数量
        m_countLayout = newMultyLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"), 0);
        // The volume row holds two lines: the stepper line with the maximum-quantity label, and
        // the order amount line beneath it.
        m_countLayout.setOrientation(LinearLayout.VERTICAL);//垂直排列
        LinearLayout countLayout = newMultyLinearLayout(-1, 0);//数量编辑框和对应的增减按钮
        m_countLayout.setPadding(0, 0, 0, 0);
        m_countTextView = newTextView("数量", -1, record.m_nMainFont, LayoutParams.WRAP_CONTENT, 0);

        m_btnCountSub = new TextView(Rc.m_pActivity);
        m_btnCountSub.setLayoutParams(lp1);
        m_btnCountSub.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_arrowdown1"));
        m_btnCountSub.setText("－");
        m_btnCountSub.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doDownCount();
            }
        });

        m_countEditText = newEditText("委托数量", record.Dip2Pix(115), LayoutParams.WRAP_CONTENT);
        m_countEditText.setInputType(InputType.TYPE_CLASS_NUMBER); // 默认数字输入法
        SetTextChanged(m_countEditText); // 增加变化响应事件
        
        m_btnCountAdd = new TextView(Rc.m_pActivity);//委托数量加一档
        m_btnCountAdd.setLayoutParams(lp);        
        m_btnCountAdd.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_arrowup1"));
        m_btnCountAdd.setText("＋");
        
        m_btnCountAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doUpCount();
            }
        });
        
        m_canCountTextView = new TextView(Rc.m_pActivity);//最大可买信息
        m_canCountTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        m_canCountTextView.setTextSize(record.m_nHqFont);
        // Tapping the maximum-quantity label copies n_sMaxCount into the volume box.
        SetVolumeByTextViewClick(m_canCountTextView);
        countLayout.addView(m_countTextView);
        countLayout.addView(m_btnCountSub);
        countLayout.addView(m_countEditText);
        countLayout.addView(m_btnCountAdd);
        countLayout.addView(m_canCountTextView);
        
        LinearLayout causeMoneyLayout = newMultyLinearLayout(-1, 0);//得到的金额
        causeMoneyLayout.setPadding(0, 0, 0, 0);
        causeMoneyLayout.setGravity(Gravity.LEFT);
        m_CauseMoneyTextView = new TextView(Rc.m_pActivity);//委托金额信息
        m_CauseMoneyTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        m_CauseMoneyTextView.setPadding(record.Dip2Pix(100), 0, 0, 0);
        m_CauseMoneyTextView.setTextSize(record.m_nHqFont);
        m_CauseMoneyTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        causeMoneyLayout.addView(m_CauseMoneyTextView);
        
        m_countLayout.addView(countLayout);
        m_countLayout.addView(causeMoneyLayout);
        
        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // 最新第1行
        m_child5Layout = new LinearLayout(Rc.m_pActivity);
        m_child5Layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        m_child5Layout.setOrientation(LinearLayout.HORIZONTAL);
        m_child5Layout.setGravity(Gravity.CENTER_VERTICAL
                | Gravity.LEFT);
        m_child5Layout.setPadding(m_nBorderPadding * 3, 0, 0, m_nBorderPadding);

        m_textNewPriceTextView = new TextView(Rc.m_pActivity);
        m_textNewPriceTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        m_textNewPriceTextView.setTextSize(record.m_nHqFont);
        m_textNewPriceTextView.setText("最新");
        m_newPriceTextView = new TextView(Rc.m_pActivity);
        LinearLayout.LayoutParams  lp5 = new LinearLayout.LayoutParams(record.Dip2Pix(100), LayoutParams.WRAP_CONTENT);
        lp5.setMargins(m_nBorderPadding * 2, 0, 0, 0);
        m_newPriceTextView.setLayoutParams(lp5);
        m_newPriceTextView.setTextSize(record.m_nHqFont);//最新价格
        // Tapping a quote price copies it into the price box; the limit-up, limit-down and every
        // buy/sell level price view are wired the same way below.
        SetPriceByTextViewClick(m_newPriceTextView);
        
        m_textNewCountTextView = new TextView(Rc.m_pActivity);
        m_textNewCountTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        m_textNewCountTextView.setTextSize(record.m_nHqFont);
        m_textNewCountTextView.setText("总量");
        m_newCountTextView = new TextView(Rc.m_pActivity);
        m_newCountTextView.setLayoutParams(lp5);
        m_newCountTextView.setTextSize(record.m_nHqFont);//总量

        m_child5Layout.addView(m_textNewPriceTextView);
        m_child5Layout.addView(m_newPriceTextView);
        m_child5Layout.addView(m_textNewCountTextView);
        m_child5Layout.addView(m_newCountTextView);
        // Show type 0 hides the latest and change rows by default, because the bottom money row is
        // shown instead.
        if(Rc.cfg.pPageAttrSet.getTradeBuySellShowType() == 0){
            m_child5Layout.setVisibility(View.GONE);//最新行情默认隐藏
        }
        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // 涨幅第2行
        m_child6Layout = new LinearLayout(Rc.m_pActivity);
        m_child6Layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        m_child6Layout.setOrientation(LinearLayout.HORIZONTAL);
        m_child6Layout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        m_child6Layout.setPadding(m_nBorderPadding * 3, 0, 0, m_nBorderPadding);

        m_textZhangFuTextView = new TextView(Rc.m_pActivity);
        m_textZhangFuTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        m_textZhangFuTextView.setTextSize(record.m_nHqFont);
        m_textZhangFuTextView.setText("涨幅");
        m_zhangFuTextView = new TextView(Rc.m_pActivity);
        m_zhangFuTextView.setLayoutParams(lp5);
        m_zhangFuTextView.setTextSize(record.m_nHqFont);//当前涨幅
        
        m_textNowCountTextView = new TextView(Rc.m_pActivity);
        m_textNowCountTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        m_textNowCountTextView.setTextSize(record.m_nHqFont);
        m_textNowCountTextView.setText("现量");
        m_nowCountTextView = new TextView(Rc.m_pActivity);
        m_nowCountTextView.setLayoutParams(lp5);
        m_nowCountTextView.setTextSize(record.m_nHqFont);//现量

        m_child6Layout.addView(m_textZhangFuTextView);
        m_child6Layout.addView(m_zhangFuTextView);
        m_child6Layout.addView(m_textNowCountTextView);
        m_child6Layout.addView(m_nowCountTextView);
        if(Rc.cfg.pPageAttrSet.getTradeBuySellShowType() == 0){
            m_child6Layout.setVisibility(View.GONE);//涨幅行情默认隐藏
        }
        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // 涨停第3行
        m_child7Layout = new LinearLayout(Rc.m_pActivity);
        m_child7Layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        m_child7Layout.setOrientation(LinearLayout.HORIZONTAL);
        m_child7Layout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        m_child7Layout.setPadding(m_nBorderPadding * 3, 0, 0, m_nBorderPadding);

        m_textMaxPriceTextView = new TextView(Rc.m_pActivity);
        m_textMaxPriceTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        m_textMaxPriceTextView.setTextSize(record.m_nHqFont);
        m_textMaxPriceTextView.setText("涨停");
        m_maxPriceTextView = new TextView(Rc.m_pActivity);
        m_maxPriceTextView.setLayoutParams(lp5); 
        m_maxPriceTextView.setTextSize(record.m_nHqFont);
        SetPriceByTextViewClick(m_maxPriceTextView);//涨停价
        
        m_textMinPriceTextView = new TextView(Rc.m_pActivity);
        m_textMinPriceTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        m_textMinPriceTextView.setTextSize(record.m_nHqFont);
        m_textMinPriceTextView.setText("跌停");
        m_minPriceTextView = new TextView(Rc.m_pActivity);
        m_minPriceTextView.setLayoutParams(lp5);
        m_minPriceTextView.setTextSize(record.m_nHqFont);
        SetPriceByTextViewClick(m_minPriceTextView);//跌停价

        m_child7Layout.addView(m_textMaxPriceTextView);
        m_child7Layout.addView(m_maxPriceTextView);
        m_child7Layout.addView(m_textMinPriceTextView);
        m_child7Layout.addView(m_minPriceTextView);
        
        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // 卖一买一第4行
        m_child8Layout = new LinearLayout(Rc.m_pActivity);
        m_child8Layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        m_child8Layout.setOrientation(LinearLayout.HORIZONTAL);
        m_child8Layout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        m_child8Layout.setPadding(m_nBorderPadding * 3, 0, 0, m_nBorderPadding);

        m_textSell1TextView = new TextView(Rc.m_pActivity);
        m_textSell1TextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        m_textSell1TextView.setTextSize(record.m_nHqFont);
        m_textSell1TextView.setText("卖一");
        m_sell1TextView = new TextView(Rc.m_pActivity);
        LinearLayout.LayoutParams  lp6 = new LinearLayout.LayoutParams(record.Dip2Pix(55), LayoutParams.WRAP_CONTENT);
        lp6.setMargins(m_nBorderPadding * 2, 0, 0, 0);
        m_sell1TextView.setLayoutParams(lp6);
        m_sell1TextView.setSingleLine();
        m_sell1TextView.setTextSize(record.m_nHqFont);//卖一价格
        SetPriceByTextViewClick(m_sell1TextView);
        m_sell1CountTextView = new TextView(Rc.m_pActivity);
        LinearLayout.LayoutParams  lp7 = new LinearLayout.LayoutParams(record.Dip2Pix(40), LayoutParams.WRAP_CONTENT);
        lp7.setMargins(m_nBorderPadding, 0, 0, 0);
        m_sell1CountTextView.setLayoutParams(lp7);
        m_sell1CountTextView.setTextSize(record.m_nHqFont);//卖一总量
        
        m_textBuy1TextView = new TextView(Rc.m_pActivity);
        m_textBuy1TextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        m_textBuy1TextView.setTextSize(record.m_nHqFont);
        m_textBuy1TextView.setText("买一");
        m_buy1TextView = new TextView(Rc.m_pActivity);
        m_buy1TextView.setLayoutParams(lp6);
        m_buy1TextView.setTextSize(record.m_nHqFont);
        SetPriceByTextViewClick(m_buy1TextView);//买一价格
        m_buy1CountTextView = new TextView(Rc.m_pActivity);
        m_buy1CountTextView.setLayoutParams(lp7);
        m_buy1CountTextView.setTextSize(record.m_nHqFont);//买一总量

        m_child8Layout.addView(m_textSell1TextView);
        m_child8Layout.addView(m_sell1TextView);
        m_child8Layout.addView(m_sell1CountTextView);
        m_child8Layout.addView(m_textBuy1TextView);
        m_child8Layout.addView(m_buy1TextView);
        m_child8Layout.addView(m_buy1CountTextView);

        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // 卖二买二第5行
        m_child9Layout = new LinearLayout(Rc.m_pActivity);
        m_child9Layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        m_child9Layout.setOrientation(LinearLayout.HORIZONTAL);
        m_child9Layout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        m_child9Layout.setPadding(m_nBorderPadding * 3, 0, 0, m_nBorderPadding);

        m_textSell2TextView = new TextView(Rc.m_pActivity);
        m_textSell2TextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        m_textSell2TextView.setTextSize(record.m_nHqFont);
        m_textSell2TextView.setText("卖二");
        m_sell2TextView = new TextView(Rc.m_pActivity);
        m_sell2TextView.setLayoutParams(lp6);
        m_sell2TextView.setSingleLine();
        m_sell2TextView.setTextSize(record.m_nHqFont);//卖二价格
        SetPriceByTextViewClick(m_sell2TextView);
        m_sell2CountTextView = new TextView(Rc.m_pActivity);
        m_sell2CountTextView.setLayoutParams(lp7);
        m_sell2CountTextView.setTextSize(record.m_nHqFont);//卖二总量
        
        m_textBuy2TextView = new TextView(Rc.m_pActivity);
        m_textBuy2TextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        m_textBuy2TextView.setTextSize(record.m_nHqFont);
        m_textBuy2TextView.setText("买二");
        m_buy2TextView = new TextView(Rc.m_pActivity);
        m_buy2TextView.setLayoutParams(lp6);
        m_buy2TextView.setTextSize(record.m_nHqFont);//买二价格
        SetPriceByTextViewClick(m_buy2TextView);
        m_buy2CountTextView = new TextView(Rc.m_pActivity);
        m_buy2CountTextView.setLayoutParams(lp7);
        m_buy2CountTextView.setTextSize(record.m_nHqFont);//买二总量

        m_child9Layout.addView(m_textSell2TextView);
        m_child9Layout.addView(m_sell2TextView);
        m_child9Layout.addView(m_sell2CountTextView);
        m_child9Layout.addView(m_textBuy2TextView);
        m_child9Layout.addView(m_buy2TextView);
        m_child9Layout.addView(m_buy2CountTextView);
        
        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // 卖三买三第6行
        m_child10Layout = new LinearLayout(Rc.m_pActivity);
        m_child10Layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        m_child10Layout.setOrientation(LinearLayout.HORIZONTAL);
        m_child10Layout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        m_child10Layout.setPadding(m_nBorderPadding * 3, 0, 0, m_nBorderPadding);

        m_textSell3TextView = new TextView(Rc.m_pActivity);
        m_textSell3TextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        m_textSell3TextView.setTextSize(record.m_nHqFont);
        m_textSell3TextView.setText("卖三");
        m_sell3TextView = new TextView(Rc.m_pActivity);
        m_sell3TextView.setLayoutParams(lp6);
        m_sell3TextView.setSingleLine();
        m_sell3TextView.setTextSize(record.m_nHqFont);//卖三价格
        SetPriceByTextViewClick(m_sell3TextView);
        m_sell3CountTextView = new TextView(Rc.m_pActivity);
        m_sell3CountTextView.setLayoutParams(lp7);
        m_sell3CountTextView.setTextSize(record.m_nHqFont);//卖三总量
        
        m_textBuy3TextView = new TextView(Rc.m_pActivity);
        m_textBuy3TextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        m_textBuy3TextView.setTextSize(record.m_nHqFont);
        m_textBuy3TextView.setText("买三");
        m_buy3TextView = new TextView(Rc.m_pActivity);
        m_buy3TextView.setLayoutParams(lp6);
        m_buy3TextView.setTextSize(record.m_nHqFont);//买三价格
        SetPriceByTextViewClick(m_buy3TextView);
        m_buy3CountTextView = new TextView(Rc.m_pActivity);
        m_buy3CountTextView.setLayoutParams(lp7);
        m_buy3CountTextView.setTextSize(record.m_nHqFont);//买三总量

        m_child10Layout.addView(m_textSell3TextView);
        m_child10Layout.addView(m_sell3TextView);
        m_child10Layout.addView(m_sell3CountTextView);
        m_child10Layout.addView(m_textBuy3TextView);
        m_child10Layout.addView(m_buy3TextView);
        m_child10Layout.addView(m_buy3CountTextView);

        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // 卖四买四第7行
        m_child11Layout = new LinearLayout(Rc.m_pActivity);
        m_child11Layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        m_child11Layout.setOrientation(LinearLayout.HORIZONTAL);
        m_child11Layout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        m_child11Layout.setPadding(m_nBorderPadding * 3, 0, 0, m_nBorderPadding);

        m_textSell4TextView = new TextView(Rc.m_pActivity);
        m_textSell4TextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        m_textSell4TextView.setTextSize(record.m_nHqFont);
        m_textSell4TextView.setText("卖四");
        m_sell4TextView = new TextView(Rc.m_pActivity);
        m_sell4TextView.setLayoutParams(lp6);
        m_sell4TextView.setSingleLine();
        m_sell4TextView.setTextSize(record.m_nHqFont);
        SetPriceByTextViewClick(m_sell4TextView);//卖四价格
        m_sell4CountTextView = new TextView(Rc.m_pActivity);
        m_sell4CountTextView.setLayoutParams(lp7);
        m_sell4CountTextView.setTextSize(record.m_nHqFont);//卖四总量
        
        m_textBuy4TextView = new TextView(Rc.m_pActivity);
        m_textBuy4TextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        m_textBuy4TextView.setTextSize(record.m_nHqFont);
        m_textBuy4TextView.setText("买四");
        m_buy4TextView = new TextView(Rc.m_pActivity);
        m_buy4TextView.setLayoutParams(lp6);
        m_buy4TextView.setTextSize(record.m_nHqFont);
        SetPriceByTextViewClick(m_buy4TextView);//买四价格
        m_buy4CountTextView = new TextView(Rc.m_pActivity);
        m_buy4CountTextView.setLayoutParams(lp7);
        m_buy4CountTextView.setTextSize(record.m_nHqFont);//买四总量

        m_child11Layout.addView(m_textSell4TextView);
        m_child11Layout.addView(m_sell4TextView);
        m_child11Layout.addView(m_sell4CountTextView);
        m_child11Layout.addView(m_textBuy4TextView);
        m_child11Layout.addView(m_buy4TextView);
        m_child11Layout.addView(m_buy4CountTextView);
        
        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // 卖五买五第8行
        m_child12Layout = new LinearLayout(Rc.m_pActivity);
        m_child12Layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        m_child12Layout.setOrientation(LinearLayout.HORIZONTAL);
        m_child12Layout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        m_child12Layout.setPadding(m_nBorderPadding * 3, 0, 0, m_nBorderPadding);

        m_textSell5TextView = new TextView(Rc.m_pActivity);
        m_textSell5TextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        m_textSell5TextView.setTextSize(record.m_nHqFont);
        m_textSell5TextView.setText("卖五");
        m_sell5TextView = new TextView(Rc.m_pActivity);
        m_sell5TextView.setLayoutParams(lp6);
        m_sell5TextView.setSingleLine();
        m_sell5TextView.setTextSize(record.m_nHqFont);
        SetPriceByTextViewClick(m_sell5TextView);//卖五价格
        m_sell5CountTextView = new TextView(Rc.m_pActivity);
        m_sell5CountTextView.setLayoutParams(lp7);
        m_sell5CountTextView.setTextSize(record.m_nHqFont);//卖五总量
        
        m_textBuy5TextView = new TextView(Rc.m_pActivity);
        m_textBuy5TextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        m_textBuy5TextView.setTextSize(record.m_nHqFont);
        m_textBuy5TextView.setText("买五");
        m_buy5TextView = new TextView(Rc.m_pActivity);
        m_buy5TextView.setLayoutParams(lp6);
        m_buy5TextView.setTextSize(record.m_nHqFont);
        SetPriceByTextViewClick(m_buy5TextView);//买五价格
        m_buy5CountTextView = new TextView(Rc.m_pActivity);
        m_buy5CountTextView.setLayoutParams(lp7);
        m_buy5CountTextView.setTextSize(record.m_nHqFont);//买五总量

        m_child12Layout.addView(m_textSell5TextView);
        m_child12Layout.addView(m_sell5TextView);
        m_child12Layout.addView(m_sell5CountTextView);
        m_child12Layout.addView(m_textBuy5TextView);
        m_child12Layout.addView(m_buy5TextView);
        m_child12Layout.addView(m_buy5CountTextView);
        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        
        switch (m_nDirection) {
            // Only page 2111 reaches directions 3 and 4, which is also the only page for which the
            // operation text view used by these helpers is created.
            case 3:
                zhuanguView();
                break;
            case 4:
                huishouView();
                break;
        }
    }
    
    private void zhuanguView(){
        // Besides the operation label, the hint of the code box changes to match the chosen
        // operation.
        m_JyTypeTextView.setText("债券转股");
        m_stockcodeEditText.setHint("转股代码");
    }

    private void huishouView(){
        m_JyTypeTextView.setText("债券回售");
        m_stockcodeEditText.setHint("回售代码");
    }
    
    protected void SetPriceByTextViewClick(final TextView pTextView){
        pTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String strCode = pTextView.getText().toString();
                // Empty text or text containing "-" (as in placeholder dashes) is not copied into
                // the price box.
                if (m_priceEditText != null && !Pub.IsStringEmpty(strCode) && strCode.indexOf("-") < 0)
                {
                    m_priceEditText.setText(strCode);// 点击的价格填入委托价格
                }
            }
        });
    }

    /**
     * 点击"可买"、"可卖"字样时将最大量填入"委托数量"编辑框 
     */
    protected void SetVolumeByTextViewClick(final TextView pTextView) {
        // Copies the maximum quantity into the volume box, which in turn updates the order amount
        // through the watcher.
        pTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_countEditText != null) {
                    m_countEditText.setText(n_sMaxCount);
                    RefreshLayout();
                }
            }
        });
    }

    public void doUpPrice() {//向上的价格
        int nowPrice;
        double fValue = Pub.GetDouble(m_priceEditText.getText().toString(), 0);

        // Example: "12.3" gives fValue 12.3, and 100 * 12.30001 truncates to 1230, plus one is
        // 1231, shown as "12.31". The tiny addend keeps a value stored just under its written form
        // from truncating one tick low.
        nowPrice = (int) (moveStep * (0.00001 + fValue));
        nowPrice += 1;

        String strPrice;
        String szFormat="";
        // "%%.%df" with dotValid 2 yields the format "%.2f".
        szFormat=String.format("%%.%df",dotValid);
        strPrice =String.format(szFormat,(float)(nowPrice/moveStep));
        
        m_priceEditText.setText(strPrice);
        RefreshLayout();
    }

    public void doDownPrice() {//向下的价格
        int nowPrice;
        double fValue = Pub.GetDouble(m_priceEditText.getText().toString(), 0);

        // Steps down one cent and never goes below 0.00. An empty box is treated as 0. The same
        // 0.00001 nudge as doUpPrice keeps a value stored just below its written form from
        // truncating one tick low.
        nowPrice = (int) (moveStep * (0.00001 + fValue));
        nowPrice -= 1;
        if (nowPrice < 0) {
            nowPrice = 0;
        }

        String strPrice;
        String szFormat="";
        szFormat=String.format("%%.%df",dotValid);
        strPrice =String.format(szFormat,(float)(nowPrice/moveStep));

        m_priceEditText.setText(strPrice);
        RefreshLayout();
    }

    public void doUpCount() {//向上的数量
        // The volume steppers act only once a stock code is set. A negative count counts as 0
        // before adding 100, so "250" becomes "350".
        if (!Pub.IsStringEmpty(m_StockCode)) {
            String strCount;
            int counts = Pub.parseInt(m_countEditText.getText().toString());
            if (counts < 0) {
                counts = 0;
            }

            counts += 100;
            strCount = String.format("%d", counts);
            m_countEditText.setText(strCount);
            RefreshLayout();
        }
    }

    public void doDownCount() {//向下的数量
        if (!Pub.IsStringEmpty(m_StockCode)) {
            String strCount;
            int counts = Pub.parseInt(m_countEditText.getText().toString());

            // Steps down by 100 but never below 100. Example: "150" gives 50, which is raised to
            // 100.
            counts -= 100;
            if (counts < 100) {
                counts = 100;
            }

            strCount = String.format("%d", counts);
            m_countEditText.setText(strCount);
            RefreshLayout();
        }
    }

    // 按钮处理
    @Override
    public void onbtnClicked(Button hs) {
        switch (hs.m_nAcrion) {
            case 1108:// 查询股票信息
                // Refresh button: returns to the query phase and re-queries in the background when
                // a code is present.
                m_bDataPrepared = false;
                if (!Pub.IsStringEmpty(m_StockCode)) {
                    createReq(true);
                }

                break;

            case 2103:
            case 2104:
            case 2110:
            case 2111:
            case 2151:
            case 2152:// 到交易确认信息
                // Order buttons, whose action ids equal the page types, open the confirmation only
                // when no request is in flight.
                if (!m_bHaveSending) {
                    GoToTradeInfo();
                }
                break;

            case 1112:// 清空
                ClearTradeData();
                break;
            case 1111:// 切换买卖
                ChangeTradeType();
                break;
            default:
                super.onbtnClicked(hs);
                break;
        }
    }

    // 交易确认
    public void GoToTradeInfo() {
        // Buy pages wait until a 150 reply has filled the margin-warning fields; before that the
        // button does nothing.
        if (pageInfo.m_nPageType == 2103 || pageInfo.m_nPageType == 2151)
        {
            if (!m_bIsClkGotoBuy)
                return;
        }

        // The values are re-read from the boxes because the user may have typed after the last
        // query.
        m_StockCode = m_stockcodeEditText.getText().toString();// 股票代码
        m_Price = m_priceEditText.getText().toString();// 委托价格
        m_Volume = m_countEditText.getText().toString();// 委托数量

        // Checks run in order: queried code matches, account exists, code is numeric, volume is an
        // integer, price is a float. The first failure shows a notice under action 941 and stops.
        if (Pub.IsStringEmpty(m_SuccStockCode) || !m_SuccStockCode.equals(m_StockCode)) {
            startDialog(941, "提示信息", "股票代码信息查询错误!", 3);
            return;
        }

        // 信息判断
        if (m_aAccountList == null || m_aAccountList.length < 1) {
            startDialog(941, "提示信息", "尚未添加股东帐号", 3);
            return;
        }

        if (!Pub.IsNumber(m_StockCode)) {
            startDialog(941, "提示信息", "请输入股票代码", 3);
            return;
        }

        if (!Pub.IsIntFormat(m_Volume, true)) {
            startDialog(941, "提示信息", "数量错误，请重新输入", 3);
            return;
        }

        // 价格不是浮点
        if (!Pub.IsFloatFormat(m_Price, true)) {
            // An invalid price is rejected on 2103/2104 and whenever the selected price type is
            // "0". Otherwise, such as a market-order type, the price is sent as "".
            if (pageInfo.m_nPageType == 2103 || pageInfo.m_nPageType == 2104
                    || m_aUseShiJiaArray != null && m_nSelectIndex2 < m_aUseShiJiaArray.length && m_aUseShiJiaArray[m_nSelectIndex2][1].equals("0")) {
                startDialog(941, "提示信息", "价格错误，请重新输入", 3);
                return;
            }
            m_Price = "";
        }

        // 关掉系统键盘
        record.CloseSysKeyBoard();

        // 显示弹出对话框
        String msg = "帐号:" + m_aAccountList[m_nSelectIndex1][0];
        // Confirmation text is account, code, name, price and volume, followed by the question.
        // The page-specific prefix is added below.
        msg += "\r\n股票代码:" + m_StockCode;
        msg += "\r\n股票名称:" + m_sStockName;
        msg += "\r\n价格:" + m_Price;
        msg += "\r\n数量:" + m_Volume;
        msg += "\r\n是否同意发出该笔委托?";
        
        switch(pageInfo.m_nPageType){
            case 2103://买入
                msg = "委托买入" + "\r\n"+msg;
                break;
            case 2104://卖出
                msg = "委托卖出" + "\r\n"+msg;
                break;
            case 2110://行权
                msg = "行权" + "\r\n"+msg;
                break;
            case 2111://转股回售
                msg  = (m_nDirection == 3?"债券转股"+"\r\n":"债券回售"+"\r\n") + msg;
                break;
            case 2151:
            case 2152:
                // On 2151/2152 the text is rebuilt without a page prefix. Market-order types show
                // the price-type label instead of a price.
                if (m_aUseShiJiaArray != null && m_nSelectIndex2 < m_aUseShiJiaArray.length) {
                    if (m_aUseShiJiaArray[m_nSelectIndex2][1].equals("0")) {
                        msg = "帐号:" + m_aAccountList[m_nSelectIndex1][0];
                        msg += "\r\n股票代码:" + m_StockCode;
                        msg += "\r\n股票名称:" + m_sStockName;
                        msg += "\r\n价格:" + m_Price;
                        msg += "\r\n数量:" + m_Volume;
                        msg += "\r\n是否同意发出该笔委托?";
                    } else {
                        msg = "帐号:" + m_aAccountList[m_nSelectIndex1][0];
                        msg += "\r\n股票代码:" + m_StockCode;
                        msg += "\r\n股票名称:" + m_sStockName;
                        msg += "\r\n委托方式:" + m_aUseShiJiaArray[m_nSelectIndex2][0];
                        msg += "\r\n数量:" + m_Volume;
                        msg += "\r\n是否同意发出该笔委托?";
                    }
                }
                break;
        }

        if (pageInfo.m_nPageType == 2103 || pageInfo.m_nPageType == 2151) {
            // Warning code -1 blocks the order: only the holdings message is shown under 941, and
            // nothing at all when it is empty.
            if (m_sLeadStr == -1) {
                // 不允许交易，若无持仓占比信息，则不弹窗
                if (!Pub.IsStringEmpty(m_sChiCangL)) {
                    startDialog(941, "", m_sChiCangL, 3);
                }
            } else if (m_sLeadStr == 0) {
                // 允许交易，带持仓提示
                if (!Pub.IsStringEmpty(m_sChiCangL)) {
                    // Code 0 appends the holdings message to the confirmation, but opens the
                    // dialog only when that message is non-empty.
                    msg += "\r\n" + m_sChiCangL;
                    startDialog(pageInfo.m_nPageType, "", msg, 0);
                }
            } else if (m_sLeadStr == 1 || m_sLeadStr == -2) // -2代表解析异常，使用默认逻辑处理
            {
                // 允许交易，无持仓提示框
                if ((m_nDirection == 0) || (m_nDirection == 5))
                {
                    // Codes 1 and -2 confirm directly, but only for direction 0 or 5; any other
                    // code leaves the button without effect.
                    startDialog(pageInfo.m_nPageType, "", msg, 0);
                }
            }
        } else {
            // Other pages open the confirmation with the action id tied to the direction, which is
            // the id DealDialogAction expects for sending the order.
            switch (m_nDirection) {
                case 0:
                    // 委托买入
                    startDialog(2103, "", msg, 0);
                    break;
                case 1:
                    // 委托卖出
                    startDialog(2104, "", msg, 0);
                    break;
                case 2:
                    // 行权
                    startDialog(2110, "", msg, 0);
                    break;
                case 3:
                case 4:
                    // 债券转股和回售
                    startDialog(2111, "", msg, 0);
                    break;
                case 5:
                    startDialog(2151, "", msg, 0);
                    break;
                case 6:
                    startDialog(2152, "", msg, 0);
                    break;
            }
        }
    }

    // 切换买卖
    public void ChangeTradeType() {
        // Only a full six-character code is handed to the target page through "PARAM_STOCKCODE";
        // that page reads it at construction time.
        if (m_StockCode.length() == 6) {
            Pub.SetParam("PARAM_STOCKCODE", m_StockCode);
        }
        // Account selection restarts at the first row for the new page.
        m_nSelectIndex1 = 0;
        if (pageInfo.m_nPageType == 2103) {// 买入->卖出
            // Swaps buy and sell within the same family (2103 with 2104, 2151 with 2152); other
            // page types stay where they are. Phones change page, while other devices ask the
            // PadViewGroup to swap the trade screen.
            if (Rc.cfg.IsPhone) {
                ChangePage(2104, false);
            } else {
                ((PadViewGroup) record.getViewGroup(m_pView)).SetTradeActivity(2104);
            }
        } else if (pageInfo.m_nPageType == 2104) {// 卖出->买入
            if (Rc.cfg.IsPhone) {
                ChangePage(2103, false);
            } else {
                ((PadViewGroup) record.getViewGroup(m_pView)).SetTradeActivity(2103);
            }
        } else if (pageInfo.m_nPageType == 2151) {
            if (Rc.cfg.IsPhone) {
                ChangePage(2152, false);
            } else {
                ((PadViewGroup) record.getViewGroup(m_pView)).SetTradeActivity(2152);
            }
        } else if (pageInfo.m_nPageType == 2152)
        {
            if (Rc.cfg.IsPhone) {
                ChangePage(2151, false);
            } else {
                ((PadViewGroup) record.getViewGroup(m_pView)).SetTradeActivity(2151);
            }
        }
    }

    public void ClearTradeData() {
        // Drops back to the query phase, resets account and quote state and the entered order
        // fields, then calls dealAfterGetData with a dummy action-0 request, swallowing any
        // exception.
        m_bDataPrepared = false;
        InitStockCanvas();// 初始化显示画布
        m_StockCode = "";
        m_Price = "";
        m_Volume = "";
        n_sMaxCount = "";// 最大可买入数量
        m_ChaoGenShareStr = "";
        m_Direction = "";
        
        try{
            dealAfterGetData(new Req(0, 0, null));
        }catch(Exception e){
            
        }
    }

    // android 初始化所有界面数据
    protected void InitStockCanvas() {
        // With the account list cleared, GoToTradeInfo reports that no holder account exists until
        // a new query succeeds.
        m_aAccountList = null;
        m_sSumMoney = "";
        m_sStockName = "";
        m_sStockCurPrice = "";
        m_sStockCurCount = "";
        m_sStockPrice = "";
        m_sYesStockPrice = "";
        n_sMaxCount = "";
        // m_sVol is set to "" rather than null so doDealAfterGetData still takes its repaint
        // branch and shows the empty values.
        m_sVol = "";
        m_NowStockCode = "";
        InitHq();
    }

    /**
     * 设置页面标题(采用系统默认标题)
     */
    @Override
    public void setTitle() {
        // Page types without a case keep whatever title pageInfo already holds.
        switch (pageInfo.m_nPageType) {
            case 2103:
            case 2151:
                pageInfo.m_sTitle = "委托买入";
                break;
            case 2104:
            case 2152:
                pageInfo.m_sTitle = "委托卖出";
                break;
            case 2110: // 行权
                pageInfo.m_sTitle = "行权交易";
                break;
            case 2111: // 转股回售
                pageInfo.m_sTitle = "转股回售";
                break;
        }
        setSelfTitle();
    }

    /**
     * 设置标题(用户自己添加标题)
     */
    public void setSelfTitle() {
        // The title is passed on with two empty extra arguments.
        setTitle(pageInfo.m_sTitle, "", "");
    }

    /**
     * 设置底部工具栏(采用系统默认菜单栏)
     */
    @Override
    public void setToolBar() {
        // Each page family reads its own button set from the configuration map. Unlisted page
        // types look up an empty key.
        String barname = "";
        switch (pageInfo.m_nPageType) {
            case 2103:// 买入
            case 2151:
                barname = "tradebuybar";
                break;
            case 2104:// 卖出
            case 2152:
                barname = "tradesellbar";
                break;
            case 2110: // 行权交易
                barname = "tradexqbar";
                break;
            case 2111: // 转股回售
                barname = "tradezghsbar";
                break;
        }
        m_arrButton = Pub.SplitStr2Array(Rc.getMapValue().get(barname, 4));// 获取系统的按钮配置
        setToolBar(m_arrButton);
    }

    /** 处理表格操作信息 */
    @Override
    public void SetReqDwRect(String[][] DwRect, int select, int index) {
        // 基类不做处理
    }
    
    // 底部显示资金及约买/约卖数量
    private void addMoneyOrBuySellCountView() {
        
        // The label reads "约买" on buy pages and "约卖" on sell pages, and stays empty for other page
        // types.
        String lableStr = "";
        //*************************以下代码创建布局，及控件****************************************//
        m_child13Layout = new LinearLayout(Rc.m_pActivity);
        m_child13Layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        m_child13Layout.setOrientation(LinearLayout.HORIZONTAL);
        m_child13Layout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        m_child13Layout.setPadding(m_nBorderPadding * 3, 0, 0, m_nBorderPadding);
        
        m_CanUseMoneyTextView = new TextView(Rc.m_pActivity);//可用资金
        // The money and quantity value views share these fixed-width parameters, so both columns
        // stay the same width.
        LinearLayout.LayoutParams lpParams= new LinearLayout.LayoutParams(record.Dip2Pix(100), LayoutParams.WRAP_CONTENT);
        lpParams.setMargins(m_nBorderPadding * 2, 0, 0, 0);
        m_CanUseMoneyTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        m_CanUseMoneyTextView.setTextSize(record.m_nHqFont);
        m_CanUseMoneyTextView.setText("资金");
        m_CanUseMoneyValueView = new TextView(Rc.m_pActivity);
        m_CanUseMoneyValueView.setLayoutParams(lpParams);
        m_CanUseMoneyValueView.setTextSize(record.m_nHqFont);

        m_BuyOrSellCountTextView = new TextView(Rc.m_pActivity);//最大可买量或可卖量
        m_BuyOrSellCountTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        m_BuyOrSellCountTextView.setTextSize(record.m_nHqFont);
        switch (pageInfo.m_nPageType){
            case 2103:
            case 2151:
            case 3005:
            case 3007:
            case 3009:
                lableStr = "约买";
                break;
            case 2104:
            case 2152:
            case 3006:
            case 3008:
            case 3010:
                lableStr = "约卖";
                break;
        }
        m_BuyOrSellCountTextView.setText(lableStr);
        m_BuyOrSellCountValueView = new TextView(Rc.m_pActivity);
        m_BuyOrSellCountValueView.setLayoutParams(lpParams);
        m_BuyOrSellCountValueView.setTextSize(record.m_nHqFont);
        
        m_child13Layout.addView(m_CanUseMoneyTextView);
        m_child13Layout.addView(m_CanUseMoneyValueView);
        m_child13Layout.addView(m_BuyOrSellCountTextView);
        m_child13Layout.addView(m_BuyOrSellCountValueView);
        this.addView(m_child13Layout);
    }
    
    /**
     * 保存对话框返回的数据并发送交易确认请求
     * @param m_nAction
     */
    public void setValueFormDialog(int m_nAction,boolean bShare, String Str) {
        // Keeps the dialog's returned data for setTradeInfo, then sends re-confirmation request
        // 41139 in the foreground.
        m_ChaoGenShareStr = Str;
        
        Req pReq = new Req(41139, 0, this);
        pReq.IsBg = false;
        pReq.sendData();
    }
}
