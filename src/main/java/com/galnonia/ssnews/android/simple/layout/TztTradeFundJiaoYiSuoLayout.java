/*
 * Builds the exchange-traded fund subscribe or redeem entry screen. Typing a six-digit fund code
 * sends an account lookup: action 0x96 when subscribing, 0x97 when redeeming. Its reply fills the
 * fund name, the account list and the limit, then chains the 0x74 available-funds query. createReq
 * picks the request from m_sReqTypeWithViewTag, setData builds that action's packet, and getData
 * parses the reply before handing it to dealAfterGetData, while doDealAfterGetData copies the
 * stored values into the fields. Confirming opens a dialog; agreeing with key 23 sends the order
 * (0x6E), and its reply clears the form through ClearTradeData.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.app.TradeInterface;
import com.galnonia.ssnews.android.simple.base.Button;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.MyDialog;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;

/**
 * 基金交易类代码
 *
 * 基金申购
 * 基金赎回
 *
 */
public class TztTradeFundJiaoYiSuoLayout extends LayoutBase implements TradeInterface
{

    /**
     * Set to the current code only when an account reply carries a buysell field; onbtnClicked
     * refuses to confirm unless it equals both m_sStockCode and the typed code.
     */
    protected String m_SuccStockCode;
    private int m_nType = 0;//申赎类型 0申购 1赎回
    /**
     * Decides which request createReq builds: "trade_code", "trade_maxmoney" or "trade"; any other
     * value, including the initial empty string, goes to createReqWithoutLink.
     */
    private String m_sReqTypeWithViewTag = "";
    /**
     * One row per m_nType: setEntrust sends column 0 as PriceType and column 1 as Direction, e.g.
     * redeem (m_nType 1) sends "4" and "S".
     */
    private String[][] m_pJyType = {{"3","B"},{"4","S"}};
    /**
     * Display name per m_nType; the same rows are offered as choices by the trade-type dialog, so
     * a chosen row index becomes m_nType.
     */
    private String[][] m_pType = {{"基金申购"},{"基金赎回"}};
    private String m_sStockCode = "";
    private String m_sStockName = "";
    private String m_sMaxMoney = "";
    /**
     * Limit shown in trade_max: for subscribe it is derived from m_sMaxMoney rounded down to
     * hundreds, for redeem it is column 2 of the selected account row.
     */
    private String n_sMaxCount = "";
    private String m_sVolume = "";
    /**
     * Rows parsed from the account reply's Grid: column 0 is the account shown and sent, column 1
     * its type for setEntrust, column 2 a limit copied to n_sMaxCount.
     */
    private String[][] m_pAccountList;
    private TextView m_TopLabelTextView;//头部提示文字
    public TztTradeFundJiaoYiSuoLayout(Activity activity, View parentView,
                    int nPageType, CRect pBodyRect)
    {
        // setTitle runs before onInit so pageInfo.m_sTitle is already set when the non-phone
        // header label is built from it.
        super(activity, parentView, pBodyRect, nPageType,true);

        setGravity(Gravity.LEFT);
        pageInfo.m_nPageType = nPageType;
        setTitle();
        onInit();
    }

    @Override
    public void setTitle()
    {
        // The title follows the subscribe/redeem mode rather than the page type, so it changes
        // when the action-0 refresh runs after a new type is picked.
        switch (m_nType) {
            case 0:
                pageInfo.m_sTitle = "交易所基金申购";
                break;
            case 1:
                pageInfo.m_sTitle = "交易所基金赎回";
                break;
            default:
                break;
        }
        setSelfTitle();
    }

    @Override
    public void onInit()
    {
        removeAllViews();

        // Only non-phone layouts get a header label carrying the title.
        if (!Rc.cfg.IsPhone)
        {
            m_TopLabelTextView =  newTopTextView(pageInfo.m_sTitle);
            addView(m_TopLabelTextView);
        }

        // Builds the tagged fields for this page type; setDoSomeThingWithPageType looks those tags
        // up, so it must run after this.
        TztDealSysView.OnInitView(this, "", pageInfo.m_nPageType, record);
        setDoSomeThingWithPageType();
        setToolBar();
    }

    @Override
    public void doDealAfterGetData(int nAction)
    {
        // Action 0 comes from ClearTradeData and refreshes every field plus the mode-dependent
        // hint and labels; the other cases refresh only what their reply changed.
        switch(nAction)
        {
            case 0://初始化获取数据
                DoThingWithViewTag("trade_type", 2, m_pType[m_nType][0]);
                DoThingWithViewTag("trade_code", 2, m_sStockCode);
                // An empty or null account list shows an empty account instead of reading row
                // m_nSelectIndex1.
                DoThingWithViewTag("trade_account", 2, (m_pAccountList == null || m_pAccountList.length == 0 ? "" : m_pAccountList[m_nSelectIndex1][0]));
                DoThingWithViewTag("trade_name", 2, m_sStockName);
                DoThingWithViewTag("trade_maxmoney", 2, m_sMaxMoney);
                DoThingWithViewTag("trade_max", 2, n_sMaxCount);
                DoThingWithViewTag("trade_money", 2, m_sVolume);
                ((EditText)findViewWithTag("trade_money")).setHint(m_nType == 0 ? "输入申购金额":"输入赎回份额");
                TztDealSysView.setText(this, "trade_max_view", m_nType == 0 ? "申购上限" : "赎回上限");
                TztDealSysView.setText(this, "trade_money_view", m_nType == 0 ? "申购金额" : "赎回份额");
                setTitle();
                break;
            case 0x74://最大可用金额
                DoThingWithViewTag("trade_maxmoney", 2, m_sMaxMoney);
                // The subscribe limit is derived from the available money, so it is redrawn here
                // only when subscribing; in redeem mode the per-account limit is left as shown.
                if(m_nType == 0)
                    DoThingWithViewTag("trade_max", 2, n_sMaxCount);
                break;
            // Deliberately falls through into the 0x96 case after showing the redeem limit, so
            // both lookup replies also refresh code, account and name.
            case 0x97://赎回上限，继续显示股东账号
                DoThingWithViewTag("trade_max", 2, n_sMaxCount);
            case 0x96://股东账号
                DoThingWithViewTag("trade_code", 2, m_sStockCode);
                DoThingWithViewTag("trade_account", 2, (m_pAccountList == null || m_pAccountList.length == 0 ? "" : m_pAccountList[m_nSelectIndex1][0]));
                DoThingWithViewTag("trade_name", 2, m_sStockName);
                break;
            default:
                break;
        }
        repaint();
    }

    @Override
    public void SetReqErrorMsg(String err, int nModel, Req req)
    {
        if (m_bHaveSending)
        {//发送完后未接收到数据，err有值，则直接处理错误信息
            sendData(false, true, 100);
        }
        if(!Pub.IsStringEmpty(err)){
            // Negative error numbers open dialog 938; if the failed request was the order
            // submission (0x6E) the entered trade is cleared first, otherwise the fields stay as
            // typed.
            if(req.errorNo < 0) {
                if(req.action == 0x6E)
                    ClearTradeData();
                startDialog(938, "", err, 3);
            } else {
                showErrorMessage(err, nModel);
            }
        }
    }

    private void setDoSomeThingWithPageType()
    {
        // The fund code parameter is read, but the stored code and the code field are then emptied
        // below, so a fresh six-digit entry triggers the lookup.
        m_sStockCode = Pub.GetParam("PARAM_STOCKCODE", true);

        // The trade-type field and the account field share pViewZhangHao, which opens a selection
        // dialog chosen by the view's tag.
        View vtype = findViewWithTag("trade_type");
        if(vtype instanceof TextView)
        {
            vtype.setOnClickListener(pViewZhangHao);
        }

        View vFundZhangHao = findViewWithTag("trade_account");
        if(vFundZhangHao instanceof TextView)
        {
            vFundZhangHao.setOnClickListener(pViewZhangHao);
        }

        EditText vFundCodeView = (EditText)findViewWithTag("trade_code");
        if(vFundCodeView instanceof EditText)
        {
            // A numeric keyboard and a six-character limit match the text watcher, which fires the
            // lookup once six digits are present.
            vFundCodeView.setInputType(InputType.TYPE_CLASS_NUMBER);
            vFundCodeView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            SetTextChange(vFundCodeView);
            SetDefalutKeyMode(true, vFundCodeView);
            DoThingWithViewTag(vFundCodeView, 2, "");
        }
        m_sStockCode = "";

        EditText vFundVolView = (EditText)findViewWithTag("trade_money");
        // The amount field takes digits only, in line with the integer check onbtnClicked applies
        // before confirming.
        vFundVolView.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    public void onbtnClicked(Button button)
    {
        // Action 0x450 is the confirm button; every other button is handled by the base class.
        if(button.m_nAcrion == 0x450)
        {//确定
            String code = ((EditText)findViewWithTag("trade_code")).getText().toString();
            m_sVolume = ((EditText)findViewWithTag("trade_money")).getText().toString();
            String msg;
            // Confirmation needs a lookup that succeeded for exactly the code now in the field,
            // plus at least one account. E.g. after 123456 is looked up and edited to 12345, the
            // watcher leaves m_sStockCode at 123456, so code differs and dialog 941 opens.
            if (Pub.IsStringEmpty(m_SuccStockCode) || !m_SuccStockCode.equals(m_sStockCode) || !code.equals(m_sStockCode)
                    || m_pAccountList == null || m_pAccountList.length == 0) {
                msg = "基金代码信息查询错误!";
            } else if (!Pub.IsIntFormat(m_sVolume, true)) {
                msg = (m_nType == 0 ? "金额:" : "数量:") + "错误，请重新输入";
            } else {
                // Reaching here means the lookup set a non-empty m_pAccountList, so row
                // m_nSelectIndex1 is read directly.
                msg = m_pType[m_nType][0] + "\r\n" + "帐号:" + m_pAccountList[m_nSelectIndex1][0] + "\r\n" + "股票代码:" +
                        m_sStockCode + "\r\n" + "股票名称:" + m_sStockName + "\r\n" + (m_nType == 0 ? "金额:" : "数量:") +
                        m_sVolume + "\r\n" + "是否同意发出该笔委托?";
                // The dialog id is the page type, so DealDialogAction sends the order when the
                // user agrees with key 23.
                startDialog(pageInfo.m_nPageType, "", msg, 0);
                return;
            }
            // DealDialogAction returns at once for dialog 941, so validation errors only inform
            // the user.
            startDialog(941, "", msg, 3);
        }
        else
        {
            super.onbtnClicked(button);
        }
    }

    private void SetTextChange(final EditText editText)
    {
        editText.addTextChangedListener(new TextWatcher()
        {
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                String code = editText.getText().toString();
                // A lookup is sent only when at least six characters are present and differ from
                // the last looked-up code, so re-entering the same code or deleting characters
                // sends nothing. The keyboard is closed before the request.
                if (code.length() >= 6 && !code.equals(m_sStockCode))
                {
                    m_sStockCode = code;
                    record.CloseSysKeyBoard();
                    TztTradeFundJiaoYiSuoLayout.this.DoThingWithViewTag(editText, 1, "");
                }
                // The layout is refreshed on every change, including changes that send no request.
                TztTradeFundJiaoYiSuoLayout.this.RefreshLayout();
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                            int after)
            {

            }

            public void afterTextChanged(Editable s)
            {

            }
        });
    }

    private void showDialogWithCanDoFund(String title, String[][] arrayString, int Type)
    {
        // A list with fewer than two rows opens no dialog, so a single account stays on row 0
        // without a prompt.
        if (arrayString != null && arrayString.length > 1)
        {
            String[] pArray = new String[arrayString.length];
            for (int i = 0; i < arrayString.length; i++)
                pArray[i] = arrayString[i][0];
            // DealDialogAction handles Type as its nAction and uses keyCode as the chosen row
            // index.
            new MyDialog(Rc.m_pActivity , TztTradeFundJiaoYiSuoLayout.this, Type, "选择" + title, pArray);
            resetDialog();
        }
    }

    /**
     * The tag of the tapped view decides whether the trade-type or the account list is offered.
     */
    private View.OnClickListener pViewZhangHao = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (v != null)
            {
                TztTradeFundJiaoYiSuoLayout.this.DoThingWithViewTag(v, 3, "");//3表示弹出选择框
            }
        }
    };

    /**
     * Dispatches on tag and nDoType: 1 sends the code lookup, 2 writes setValue into the field, 3
     * opens the selection dialog; any other combination does nothing.
     */
    private void DoThingWithViewTag(String viewTag, int nDoType, String setValue)
    {
        if (Pub.IsStringEmpty(viewTag)) return;

        if (viewTag.equals("trade_type"))
        {
            if (nDoType == 3)
            {
                //弹出界面让用户选择 基金申购 ，基金赎回
                showDialogWithCanDoFund("操作类型", m_pType, 0x3A0);
            }
            else if (nDoType == 2)
            {
                TztDealSysView.setText(this, viewTag, setValue);
            }
        }
        else if (viewTag.equals("trade_account"))  //股东账号
        {
            if (nDoType == 3)
            {
                showDialogWithCanDoFund("股东账号", m_pAccountList, 0x3A8);
            }
            else if (nDoType == 2)
            {
                TztDealSysView.setText(this, viewTag, setValue);
            }
        }
        else if (viewTag.equals("trade_code"))//基金代码
        {
            if (nDoType == 1) //发送请求
            {
                // The tag is stored so createReq builds the account lookup for the code captured
                // by the watcher.
                m_sReqTypeWithViewTag = viewTag;
                createReq(false);
            }
            else if (nDoType == 2)
            {
                TztDealSysView.setText(this, viewTag, setValue);
            }
        }
        else if (viewTag.equals("trade_maxmoney"))//可用金额
        {
            if (nDoType == 2)
            {
                TztDealSysView.setText(this, viewTag, setValue);
            }
        }
        else if (viewTag.equals("trade_name"))//基金名称
        {
            if (nDoType == 2)
            {
                TztDealSysView.setText(this, viewTag, setValue);
            }
        }
        else if (viewTag.equals("trade_max"))//申购或赎回上限
        {
            if (nDoType == 2)
            {
                TztDealSysView.setText(this, viewTag, setValue);
            }
        }
        else if (viewTag.equals("trade_money"))//基金申购数量，
        {
            if (nDoType == 2)
            {
                TztDealSysView.setText(this, viewTag, setValue);
            }
        }
    }

    /**
     * Routes a view to the string overload through its tag, so the listener and dialog handlers
     * can pass views instead of tags.
     */
    private void DoThingWithViewTag(View view, int nDoType, String setValue)
    {
        if (view == null) return;
        String viewTag = (String) view.getTag();
        DoThingWithViewTag(viewTag, nDoType, setValue);
    }

    public void setSelfTitle()
    {
        setTitle(pageInfo.m_sTitle, "", "");
    }


    @Override
    public void createReq(boolean IsBg) {
        // Set before sending so SetReqErrorMsg knows a request was outstanding when an error
        // arrives.
        m_bHaveSending = true;
        Req req;
        if(m_sReqTypeWithViewTag.equals("trade_code")) {//请求股东代码
            // The lookup action depends on the mode, 0x96 for subscribe and 0x97 for redeem;
            // getData and setData treat both alike.
            req = new Req(m_nType == 0 ?0x96 :0x97, 1,this);
        } else if(m_sReqTypeWithViewTag.equals("trade_maxmoney")) {//获取申购最大可用
            req = new Req(0x74, 1,this);
        } else if(m_sReqTypeWithViewTag.equals("trade")) {//请求委托结果
            req = new Req(0x6E, 1,this);
        } else {
            createReqWithoutLink();
            return;
        }
        req.IsBg = IsBg;
        req.sendData();
    }

    protected boolean getEntrust(Req req) throws Exception//提交委托
    {
        // The form is cleared before dialog 0x3A9 shows the result text carried in req.errorMsg.
        ClearTradeData();
        startDialog(0x3A9, "", req.errorMsg, 1);
        return true;
    }

    public void ClearTradeData()
    {
        m_nSelectIndex1 = 0;
        m_sStockCode = "";
        m_sVolume = "";
        n_sMaxCount = "";
        m_sMaxMoney = "";
        m_sStockName = "";
        // An empty rather than null list still passes the display length checks, and onbtnClicked
        // rejects confirmation until a new lookup fills it.
        m_pAccountList = new String[0][0];
        try {
            // A request built with action 0 makes the display refresh every field with the cleared
            // values; any exception from the refresh is discarded.
            dealAfterGetData(new Req(0,0,null));
        }catch (Exception e) {

        }
    }
	
    private boolean getStockAccount(Req req) throws Exception//解析股票名称和股东账号列表
    {
        TztLog.e("BankLsh", req.GetString2013(false, "BankLsh"));
        String tempString;
        m_sStockName = req.GetString2013(true, "Title");
        tempString = req.GetString2013(false, "StockCode");
        // The code from the reply replaces the stored one only when the reply carries it.
        if(tempString != null)
            m_sStockCode = tempString;
        req.GetNoUse();
        // Only a reply carrying buysell marks the code as looked up, which onbtnClicked requires
        // before confirming.
        if(req.GetString2013(false, "buysell") != null)//委托方向
        {
            m_SuccStockCode = m_sStockCode;
        }

        // Accounts are parsed only when MaxCount is positive and Grid is present; otherwise the
        // previous list and selection are kept.
        int num = req.GetInt2013("MaxCount");
        if(num > 0)
        {
            tempString = req.GetString2013(true, "Grid");
            if(tempString != null)
            {
                m_pAccountList = req.parseDealInfo(tempString, num);
                // The selection resets to the first account, and its column 2 becomes the limit;
                // when subscribing, the following 0x74 reply may replace it.
                m_nSelectIndex1 = 0;
                if(m_pAccountList != null && m_pAccountList.length > 0) {
                    n_sMaxCount = m_pAccountList[m_nSelectIndex1][2];
                }
                req.GetNoUse();
                TztLog.e("BankMoney", req.GetString2013(false, "BankMoney"));
                req.GetNoUse();
                TztLog.e("BankVolume", req.GetString2013(false, "BankVolume"));
            }
        }
        return true;
    }

    /**
     * Parses the available-funds reply: when Grid has at least two rows the first is dropped, then
     * the availableindex column of the next row becomes the available money.
     */
    public boolean queryParse(Req req) throws Exception {
        int num = req.GetInt2013("MaxCount");
        if(num > 0)
        {
            String tempString = req.GetString2013(true, "Grid");
            if(tempString != null)
            {
                // The row count is recounted from occurrences of character 13 in Grid instead of
                // trusting MaxCount.
                num = Req.CharCount(tempString, 13);
                String[][] m_pSearchList = req.parseDealInfo(tempString, num);
                if(m_pSearchList.length >= 2)
                {
                    String[][] tmp = m_pSearchList;
                    m_pSearchList = new String[num-1][m_pSearchList[0].length];
                    System.arraycopy(tmp, 1, m_pSearchList, 0, num-1);
                }
                int m_AvailableIndex = req.GetIndex2013("availableindex", -1);
                if(m_pSearchList.length > 0)
                {
                    m_sMaxMoney = m_pSearchList[0][m_AvailableIndex];
                    if(m_nType == 0) {
                        // The subscribe limit is the available money truncated to an integer and
                        // rounded down to a multiple of 100, e.g. 12345.67 gives 12345 and then
                        // 12300.
                        n_sMaxCount = ((int) (Double.parseDouble(m_sMaxMoney)) / 100 * 100) + "";
                    }
                }
                else
                {
                    m_sMaxMoney = "";
                    if(m_nType == 0) {
                        n_sMaxCount = "";
                    }
                }
            }
        }
        return true;
    }


    /**
     * Account replies refresh the fields and immediately chain the 0x74 funds query, returning
     * before initData; order and funds replies refresh the fields and then run initData.
     */
    public synchronized void getData(Req req) throws Exception
    {
        switch (req.action) {
            case 0x6E:
                getEntrust(req);              //提交委托
                break;
            case 0x96:
            case 0x97:
                getStockAccount(req);
                dealAfterGetData(req);

                // The tag must change before createReq, otherwise it would resend the account
                // lookup.
                m_sReqTypeWithViewTag = "trade_maxmoney";
                createReq(false);
                return;
            case 0x74:
                queryParse(req);
                break;
            default:
                return;
        }

        dealAfterGetData(req);

        try
        {
            initData();
        }
        catch (Exception e)
        {
            System.out.println("initData Error");
            e.printStackTrace();
        }
    }

    private byte[] setQueryFund(Req req) throws Exception //查询基金信息
    {
        // Asks for entries from position 1, at most 100 of them.
        TStream tstream = TStream.GetPacketStream();
        try{
            req.addFunction(tstream);
            TStream.WriteFieldUTF(tstream, "StartPos", "1");
            TStream.WriteFieldUTF(tstream, "MaxCount", "100");
        }catch (Exception e) {
            TztLog.e("error",TztLog.getStackTraceString(e));
        }
        return tstream.toByteArray();
    }

    /**
     * Builds the packet for the action createReq chose; an unknown action yields null.
     */
    public byte[] setData(Req req) throws Exception//组装请求数据
    {
        byte[] data;

        switch (req.action)
        {
            case 0x6E:  //提交委托
                data = setEntrust(req);
                break;
            case 0x74:  //查询可用部分
                data = setQueryFund(req);
                break;
            case 0x96:
            case 0x97:
                data = setStockAccount(req);
                break;
            default: data = null; break;
        }
        return data;
    }


    public void DealDialogAction(int nAction,int keyCode)
    {
        if (nAction == 941)
            return;
        if(nAction == 0x3A0) {//选择基金交易类型
            // keyCode is the chosen row of m_pType, so 0 means subscribe and 1 redeem; clearing
            // triggers the action-0 refresh that relabels the screen.
            m_nType = keyCode ;
            ClearTradeData();
        } else if(nAction == 0x3A8) {//选择股东账号
            // Picking an account updates the shown account; only in redeem mode does its column 2
            // become the limit, because the subscribe limit comes from the available money.
            m_nSelectIndex1 = keyCode;
            DoThingWithViewTag(findViewWithTag("trade_account"), 2,  m_pAccountList[m_nSelectIndex1][0]);
            if (m_nType == 1)
            {
                n_sMaxCount = m_pAccountList[m_nSelectIndex1][2];
                DoThingWithViewTag(findViewWithTag("trade_max"), 2, n_sMaxCount);
            }
        } else if(keyCode == 23 && nAction == pageInfo.m_nPageType) {
            m_sReqTypeWithViewTag = "trade";
            createReq(false);
        }
        repaint();
    }

    private byte[] setStockAccount(Req req) throws Exception
    {
        TStream tstream = TStream.GetPacketStream();
        try {
            req.addFunction(tstream);
            TStream.WriteFieldUTF(tstream, "startpos", "1");
            TStream.WriteFieldUTF(tstream, "maxcount", "100");
            // Sends the code captured by the text watcher, with NeedCheck fixed at 0.
            TStream.WriteFieldUTF(tstream, "StockCode", m_sStockCode);
            TStream.WriteFieldUTF(tstream, "NeedCheck", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tstream.toByteArray();
    }

    protected byte[] setEntrust(Req req) throws Exception//提交委托
    {
        TStream tstream = TStream.GetPacketStream();
        try {
            req.addFunction(tstream);
            // Account and account type come from the selected row; Price is left empty, and
            // Direction and PriceType come from the m_pJyType row for the mode.
            TStream.WriteFieldUTF(tstream, "WTAccountType", m_pAccountList[m_nSelectIndex1][1]);
            TStream.WriteFieldUTF(tstream, "WTAccount", m_pAccountList[m_nSelectIndex1][0]);
            TStream.WriteFieldUTF(tstream, "StockCode",m_sStockCode);
            TStream.WriteFieldUTF(tstream, "Price","");
            TStream.WriteFieldUTF(tstream, "Volume",m_sVolume);
            TStream.WriteFieldUTF(tstream, "Direction",m_pJyType[m_nType][1]);
            TStream.WriteFieldUTF(tstream, "CommBatchEntrustInfo","0");
            TStream.WriteFieldUTF(tstream, "PriceType",m_pJyType[m_nType][0]);
        } catch (Exception e) {
            TztLog.e("error",TztLog.getStackTraceString(e));
        }
        return tstream.toByteArray();
    }

    @Override
    public void SetReqStockCode()
    {
        // Setting the text fires the watcher, which sends the lookup if the parameter has six or
        // more characters and differs from m_sStockCode.
        EditText vFundCodeView = (EditText)findViewWithTag("trade_code");
        vFundCodeView.setText(Pub.GetParam("PARAM_STOCKCODE", true));
    }

    @Override
    public void SetReqDwRect(String[][] DwRect, int select, int index){

    }
}
