/*
 * Runs one of four cash value-added trading pages, chosen by page type: registration (4371),
 * modification (4373), withdrawal reservation (4374) and cancellation (4378), with titles set in
 * setTitle. Clicks and value updates on tagged views go through DoThingWithViewTag, which stores
 * the view tag in m_sReqTypeWithViewTag and calls createReq. setData serializes the chosen action
 * through TStream, and getData parses the reply into m_AyInfoList (product rows) or m_AyDealInfo
 * (the fund query grid). doDealAfterGetData, given an action code, either fills the usable-funds
 * field or opens the product picker, whose choice returns through DealDialogAction and
 * setStockCodeData. The confirm button runs onCheckConfirm, which copies page fields into the
 * shared m_sCur* fields and shows a confirmation dialog; pressing center on it calls goToCommit,
 * whose request serializes those same fields.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.Button;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.MyDialog;
import com.galnonia.ssnews.android.simple.tool.TStream;

import java.util.Calendar;
import java.util.LinkedList;

/**
 * <p>Title: 现金增值模块</p>
 */

public class TztTradeFundTtyLayout extends LayoutBase {

    /**
     * Created only when the configuration is not the phone layout, so on phones it stays null and
     * onInit adds no top title view.
     */
    private TextView m_TopLabelTextView;  //顶部标题
    /**
     * Tag of the view whose click or value change started the latest query. createReq picks the
     * action from it, and the non-145 branch of doDealAfterGetData opens the product picker only
     * when it holds one of the four code tags.
     */
    private String m_sReqTypeWithViewTag = ""; //发起请求的控件tag
    /**
     * Set from the code field when it is set with type 2 and again in onCheckConfirm.
     * doDealAfterGetData compares it with the first row of a 145 reply, and every request writes
     * it as FUNDCODE.
     */
    private String m_sCurFundCode = ""; //当前基金代码
    /**
     * Usable-funds text taken from the 145 reply's Usable field, with "0.000" when that field is
     * missing; it is shown in the page's kequzijin field.
     */
    private String m_sUsablePrice = ""; //可用资金
    /**
     * Filled from the company column of a matching 145 reply, or in onCheckConfirm from column 2
     * of the selected product row; it is written as JJDJGSDM by the register, modify and cancel
     * requests.
     */
    private String m_sComPanyCode = ""; //基金公司代码
    /**
     * Read from the page's amount field at confirm time and written as BALANCE by the register,
     * modify and withdrawal requests.
     */
    private String m_sCurBalance = ""; //当前金额
    /**
     * Digits-only year, month and day string built in onCheckConfirm for page 4374 and sent as
     * DEALDATE.
     */
    private String m_sCurQuKuanDate = ""; //当前取款日期
    /**
     * Grid from the 145 reply. Row 0 is read as the header row and row 1 is the only data row that
     * doDealAfterGetData inspects.
     */
    private String[][] m_AyDealInfo; //返回的数据

    /**
     * Column positions into m_AyDealInfo rows, set by onDealIndex from the 145 reply and -1 when
     * the reply lacks them; every read checks them against the row length first.
     */
    private int m_nStockIndex = -1;
    private int m_nStockNameIndex = -1;
    private int m_nCompanyIndex = -1;
    private int m_nCompanyCodeIndex = -1;


    //***********处理状态**********************************
    private LinkedList<String[]> m_AyStatusType = new LinkedList<String[]>(); //处理状态
    /**
     * m_AyStatusType rows are [code, label] pairs loaded from the status map value; the index is
     * the spinner position, -1 until the list is first built and 0 after each rebuild. Code [0] is
     * sent as SERVICEFLAG and label [1] is shown.
     */
    private int m_nSelStatusTypeIndex = -1;

    //*********查询信息************************************
    private LinkedList<String[]> m_AyInfoList = new LinkedList<String[]>();
    /**
     * m_AyInfoList holds six-column product rows built by getQueryOpenInfo. The index is the
     * picker's chosen row, reset to 0 whenever a new non-empty list is parsed, and every reader
     * bounds-checks it against the list size.
     */
    private int m_nSelInfoListIndex = -1;

    //*********转化时间**********************************************
    private int m_Year; //当前年
    /**
     * Selected withdrawal date. The month is zero-based, as Calendar and DatePicker supply it, so
     * every display or request string adds 1 to it.
     */
    private int m_Month; //当前月
    private int m_Day; //当前日

    /**
     * The page type must be stored before setTitle and onInit, because both switch on
     * pageInfo.m_nPageType to choose the title, the views and the defaults.
     */
    public TztTradeFundTtyLayout(Activity pActivity, View pParent, int nPageType, CRect pBodyRect) {
        super(pActivity, pParent, pBodyRect, nPageType, true);
        this.setGravity(Gravity.LEFT);
        pageInfo.m_nPageType = nPageType;
        setTitle();
        onInit();
    }

    /**
     * Chooses the action from m_sReqTypeWithViewTag. For the register or modify code, once the
     * product list is loaded and a fund code is set, it sends 145 for that code; if the list is
     * empty it fetches the list instead (539 for register, 530 for modify). Cancel and withdrawal
     * always fetch with 530. An empty tag creates no request.
     */
    @Override
    public void createReq(boolean IsBg) {
        m_bHaveSending = true;

        Req req = null;
        if (m_sReqTypeWithViewTag.equals("tradetty_dengji_code")) {
            // A loaded list with an empty fund code falls through with req still null, so nothing
            // is sent.
            if ((m_AyInfoList != null) && (m_AyInfoList.size() > 0)) {
                if (!Pub.IsStringEmpty(m_sCurFundCode)) {
                    req = new Req(145, 1, this);
                }
            } else {
                req = new Req(539, 1, this);
            }
        } else if (m_sReqTypeWithViewTag.equals("tradetty_cancel_code")) {
            req = new Req(530, 1, this);
        } else if (m_sReqTypeWithViewTag.equals("tradetty_modify_code")) {
            if ((m_AyInfoList != null) && (m_AyInfoList.size() > 0)) {
                if (!Pub.IsStringEmpty(m_sCurFundCode)) {
                    req = new Req(145, 1, this);
                }
            } else {
                req = new Req(530, 1, this);
            }
        } else if (m_sReqTypeWithViewTag.equals("tradetty_qukuan_code")) {
            req = new Req(530, 1, this);
        } else if (m_sReqTypeWithViewTag.equals("")) {

        } else if (m_sReqTypeWithViewTag.equals("")) {

        }
        // IsBg is copied onto the request, and the request is sent only when a branch built one.
        if (req != null) {
            req.IsBg = IsBg;
            req.sendData();
        }
    }

    /**
     * Maps each action code to the serializer that builds its packet body. Codes not listed return
     * null.
     */
    @Override
    public byte[] setData(Req req) throws Exception {
        byte[] sendData = null;
        switch (req.action) {
            case 145:  //查询账户资金
            case 539:
                sendData = setQueryFunds(req);
                break;
            case 530:  //基金开户基金查询
                sendData = setQueryOpenInfo(req);
                break;
            case 533: //增值登记
                sendData = setDengJiData(req);
                break;
            case 534: //资金解约
                sendData = setJieYueData(req);
                break;
            case 535: //资金取款预约
                sendData = setYuYueQuKuanData(req);
                break;
            case 531: //增值修改
                sendData = setStatusChangeData(req);
                break;
        }
        return sendData;
    }

    //*******************资金取款预约**************************************************
    private byte[] setYuYueQuKuanData(Req req) throws Exception {
        // In every serializer, req.addFunction writes to the stream before any field, so its
        // output comes first. A failure while writing is printed and swallowed, and whatever was
        // written so far is still returned.
        TStream oTStream = TStream.GetPacketStream();
        try {
            req.addFunction(oTStream);
            // The withdrawal reservation sends an empty company code, unlike register, modify and
            // cancel, which send m_sComPanyCode.
            TStream.WriteFieldUTF(oTStream, "JJDJGSDM", "");//基金公司代码

            TStream.WriteFieldUTF(oTStream, "FUNDCODE", m_sCurFundCode);  //产品代码
            // DEALDATE carries the digits-only date from onCheckConfirm; for example month index 2
            // and day 5 give the year followed by "0305".
            TStream.WriteFieldUTF(oTStream, "DEALDATE", m_sCurQuKuanDate);
            TStream.WriteFieldUTF(oTStream, "BALANCE", m_sCurBalance);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return oTStream.toByteArray();
    }

    //***************************增值修改***************************************************
    private byte[] setStatusChangeData(Req req) throws Exception {
        TStream oTStream = TStream.GetPacketStream();
        try {
            req.addFunction(oTStream);
            TStream.WriteFieldUTF(oTStream, "JJDJGSDM", m_sComPanyCode);//基金公司代码
            TStream.WriteFieldUTF(oTStream, "FUNDCODE", m_sCurFundCode);  //产品代码

            String strStatus = "";
            // Takes the code column [0] of the selected status row. A negative or out-of-range
            // index leaves the status empty.
            if ((m_nSelStatusTypeIndex >= 0) && (m_AyStatusType != null) && (m_AyStatusType.size() > 0)
                    && (m_nSelStatusTypeIndex < m_AyStatusType.size())) {
                strStatus = m_AyStatusType.get(m_nSelStatusTypeIndex)[0];
            }
            // An empty status becomes "0" only when QuanShangID lies in [1500, 1600); for example
            // 1550 sends "0", while 1600 sends an empty SERVICEFLAG.
            if (Pub.IsStringEmpty(strStatus)) {
                if ((Rc.cfg.QuanShangID >= 1500) && (Rc.cfg.QuanShangID < 1600)) {
                    strStatus = "0";
                }
            }
            TStream.WriteFieldUTF(oTStream, "SERVICEFLAG", strStatus);  //业务标志

            TStream.WriteFieldUTF(oTStream, "BALANCE", m_sCurBalance);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return oTStream.toByteArray();
    }

    //***************查询开户基金数据******************************************************
    private byte[] setQueryOpenInfo(Req req) throws Exception {
        TStream oTStream = TStream.GetPacketStream();
        try {
            req.addFunction(oTStream);
            // Lists open funds from position 0 with up to 1000 rows; account and password go out
            // empty. Actions 530 and 539 share this reply parser, but only 530 goes through this
            // builder.
            TStream.WriteFieldUTF(oTStream, "FundAccount", "");
            TStream.WriteFieldUTF(oTStream, "Password", "");
            TStream.WriteFieldUTF(oTStream, "StartPos", "0");
            TStream.WriteFieldUTF(oTStream, "MaxCount", "1000");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return oTStream.toByteArray();
    }

    //*************************现金增值解约****************************************************************
    private byte[] setJieYueData(Req req) throws Exception {
        TStream oTStream = TStream.GetPacketStream();
        try {
            req.addFunction(oTStream);
            // Cancellation needs only the company and fund codes; no amount or status is sent.
            TStream.WriteFieldUTF(oTStream, "JJDJGSDM", m_sComPanyCode);//基金公司代码

            TStream.WriteFieldUTF(oTStream, "FUNDCODE", m_sCurFundCode);  //产品代码

        } catch (Exception e) {
            e.printStackTrace();
        }
        return oTStream.toByteArray();
    }

    //*************************现金增值登记****************************************************************
    private byte[] setDengJiData(Req req) throws Exception {
        TStream oTStream = TStream.GetPacketStream();
        try {
            req.addFunction(oTStream);

            // Registration carries the company code, the status code, the fund code and the
            // amount, in that order.
            TStream.WriteFieldUTF(oTStream, "JJDJGSDM", m_sComPanyCode);//基金公司代码

            String strStatus = "";
            if ((m_nSelStatusTypeIndex >= 0) && (m_AyStatusType != null) && (m_AyStatusType.size() > 0)
                    && (m_nSelStatusTypeIndex < m_AyStatusType.size())) {
                strStatus = m_AyStatusType.get(m_nSelStatusTypeIndex)[0];
            }
            if (Pub.IsStringEmpty(strStatus)) {
                if ((Rc.cfg.QuanShangID >= 1500) && (Rc.cfg.QuanShangID < 1600)) {
                    strStatus = "0";
                }
            }
            TStream.WriteFieldUTF(oTStream, "SERVICEFLAG", strStatus);  //业务标志
            TStream.WriteFieldUTF(oTStream, "FUNDCODE", m_sCurFundCode);//基金代码
            TStream.WriteFieldUTF(oTStream, "BALANCE", m_sCurBalance);//金额

        } catch (Exception e) {
            e.printStackTrace();
        }
        return oTStream.toByteArray();
    }

    //***************查询资金账户数据******************************************************
    private byte[] setQueryFunds(Req req) throws Exception {
        TStream oTStream = TStream.GetPacketStream();
        try {
            req.addFunction(oTStream);
            // For action 539 only the addFunction output is sent. The 145 fund query adds paging
            // (from 0, up to 100 rows) and the fund code.
            if (req.action != 539) {  //只有查询资金账户时，发送这些字段
                TStream.WriteFieldUTF(oTStream, "StartPos", "0");
                TStream.WriteFieldUTF(oTStream, "MaxCount", "100");
                // Under the 2013 protocol the code goes in its own FUNDCODE field; otherwise it is
                // wrapped as CRLF "FUNDCODE=" code CRLF inside Hsstring, e.g. code 123456 gives
                // "\r\nFUNDCODE=123456\r\n".
                if (Rc.m_bProtocol2013) {
                    TStream.WriteFieldUTF(oTStream, "FUNDCODE", m_sCurFundCode);
                } else {
                    String temp = "\r\n" + "FUNDCODE" + "=" + m_sCurFundCode + "\r\n";
                    TStream.WriteFieldUTF(oTStream, "Hsstring", temp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return oTStream.toByteArray();
    }

    /**
     * Synchronized, so two replies are never parsed into the shared lists at once. Each parser
     * shown returns true, so only an action outside the switch skips the refresh. A failure in
     * initData is printed and repaint still runs.
     */
    @Override
    public synchronized void getData(Req req) throws Exception {
        boolean bIsOk = false;
        switch (req.action) {
            case 145:
                bIsOk = getQueryFunds(req);
                break;
            case 539:
            case 530:
                bIsOk = getQueryOpenInfo(req);
                break;
            case 533: //增值登记
            case 534: //资金解约
            case 535: //资金取款预约
            case 531: //增值修改
                bIsOk = getCommitMsg(req);
                break;
        }
        if (!bIsOk) {
            return;
        }
        dealAfterGetData(req);
        try {
            initData();
        } catch (Exception e) {
            System.out.println("initData Error");
            e.printStackTrace();
        }
        repaint();
    }

    /**
     * Reads the reply's column positions for fund code, fund name, company code, company name and
     * status, plus the amount column for 530 only. Each grid row after the header becomes a
     * six-element array [code, name, company code, company name, status, amount]. A missing column
     * yields "" in its slot. A row with no valid fund-code column is skipped, so a reply lacking
     * that index leaves the list empty.
     */
    private boolean getQueryOpenInfo(Req req) throws  Exception{
        int nCompanyCodeIndex = req.GetInt2013("JJGSDM"); //基金公司代码
        int nCompanyNameIndex = req.GetInt2013("JJGSMC"); //基金公司名称
        int nJJCodeIndex = req.GetInt2013("JJDMIndex"); //基金代码
        int nJJNameIndex = req.GetInt2013("JJMCIndex"); //基金名称
        int nStatusIndex = req.GetInt2013("ServerFlagIndex");
        int nPriceIndex = -1;
        if (req.action == 530) {
            nPriceIndex = req.GetInt2013("BaLanceIndex"); //金额--保留额度
        }
        // A 530 reply is parsed only when it reports MaxCount above 0; 539 replies are parsed
        // whenever a Grid is present.
        if ((req.GetInt2013("MaxCount") > 0) || (req.action != 530)) {
            String tempString = req.GetString2013(true, "Grid");
            if (tempString != null) {
                // The number of carriage-return characters (0x0d) in the grid text is passed to
                // parseDealInfo as the row count.
                int num = Req.CharCount(tempString, 0x0d);
                String[][] dealInfo = req.parseDealInfo(tempString, num);
                // The old list is cleared only when at least a header plus one row came back, so a
                // one-row or null grid keeps the previous products.
                if ((dealInfo != null) && (dealInfo.length > 1)) {
                    m_AyInfoList.clear();
                    // A two-row grid whose first row has a single column is treated as empty: the
                    // list stays cleared and the selection index keeps its old value.
                    if ((dealInfo.length != 2) || (dealInfo[0].length != 1)) {
                        m_nSelInfoListIndex = 0;
                        // Starts at 1 to skip the header row; for example a header plus three rows
                        // yields three list entries, with the selection reset to the first.
                        for (int i = 1; i < dealInfo.length; i++) {
                            String[] dealData = dealInfo[i];
                            String strData = "";
                            String[] strInfoData = new String[6];
                            if ((nJJCodeIndex >= 0) && (nJJCodeIndex < dealData.length)) {
                                strData = dealData[nJJCodeIndex];
                                strInfoData[0] = strData; //默认是基金代码

                                if ((nJJNameIndex >= 0) && (nJJNameIndex < dealData.length)) {
                                    strData = dealData[nJJNameIndex];
                                } else {
                                    strData = "";
                                }
                                strInfoData[1] = strData;

                                if ((nCompanyCodeIndex >= 0) && (nCompanyCodeIndex < dealData.length)) {
                                    strData = dealData[nCompanyCodeIndex];
                                } else {
                                    strData = "";
                                }
                                strInfoData[2] = strData;

                                if ((nCompanyNameIndex >= 0) && (nCompanyNameIndex < dealData.length)) {
                                    strData = dealData[nCompanyNameIndex];
                                } else {
                                    strData = "";
                                }
                                strInfoData[3] = strData;

                                if ((nStatusIndex >= 0) && (nStatusIndex < dealData.length)) {
                                    strData = dealData[nStatusIndex];
                                } else {
                                    strData = "";
                                }
                                strInfoData[4] = strData;

                                if ((nPriceIndex >= 0) && (nPriceIndex < dealData.length)) {
                                    strData = dealData[nPriceIndex];
                                } else {
                                    strData = "";
                                }
                                strInfoData[5] = strData;

                                m_AyInfoList.add(strInfoData);
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    //*******************提交数据的返回结果*****************************************************************
    private boolean getCommitMsg(Req req) throws Exception {
        if (Pub.IsStringEmpty(req.errorMsg)) {
            req.errorMsg = "操作成功！";
        }
        startDialog(941, "提示信息", req.errorMsg, 1);
        return true;
    }

    //*******************查询账户资金数据*****************************************************

    private boolean getQueryFunds(Req req) throws Exception {
        int nStockIndex = req.GetInt2013("StockIndex");//基金代码
        int nStockNameIndex = req.GetInt2013("AccountIndex");
        int nCompanyIndex = req.GetInt2013("ContactIndex");
        int nCompanyCodeIndex = req.GetInt2013("DrawIndex");
        int MaxCount = req.GetInt2013("MaxCount");
        if (MaxCount > 0) {
            String tempString = req.GetString2013(true, "Grid");
            if (tempString != null) {
                int num = Req.CharCount(tempString, 0x0d);
                m_AyDealInfo = req.parseDealInfo(tempString, num);
                if ((m_AyDealInfo != null) && (m_AyDealInfo.length >= 2)) {
                    String[] fieldName = m_AyDealInfo[0];
                    int nFieldNameLen = fieldName.length;
                }
                // Column positions must be stored before doDealAfterGetData reads m_AyDealInfo
                // rows with them.
                onDealIndex(req);
                String strKeYongZiJin = req.GetString2013(false, "Usable");  //可用资金
                if (strKeYongZiJin == null) {
                    strKeYongZiJin = "0.000";
                }
                m_sUsablePrice = strKeYongZiJin;
            }
        }
        return true;
    }

    /**
     * For 145, checks that the first data row belongs to m_sCurFundCode before taking its company
     * code and showing usable funds on pages 4371 and 4373. A grid without data rows shows the
     * no-records prompt, and a mismatched code changes nothing. For other actions the picker opens
     * when the stored tag is a code tag; onCheckConfirm clears the tag, so commit replies never
     * open it.
     */
    @Override
    public void doDealAfterGetData(int nAction) {
        if (nAction == 145) {  //查询账户资金
            if ((m_AyDealInfo != null) && (m_AyDealInfo.length > 1)) {
                String strKeYongPriceData = m_sUsablePrice;
                String strJJCode = "";
                if ((m_nStockIndex >= 0) && (m_nStockIndex < m_AyDealInfo[1].length)) {
                    strJJCode = m_AyDealInfo[1][m_nStockIndex];
                }
                // Guards against a reply for a code the user has since replaced: only a matching
                // code updates the company code and the funds field.
                if (strJJCode.equals(m_sCurFundCode)) {//如果一致，说明返回的基金代码正确
                    if ((m_nStockNameIndex >= 0) && (m_nStockNameIndex < m_AyDealInfo[1].length)) {
                        String strJJName = m_AyDealInfo[1][m_nStockNameIndex];
                    }
                    if ((m_nCompanyIndex >= 0) && (m_nCompanyIndex < m_AyDealInfo[1].length)) {
                        String strGongSiMingCheng = m_AyDealInfo[1][m_nCompanyIndex];
                    }
                    // A missing company column clears the code so that an earlier fund's company
                    // code is not sent.
                    if ((m_nCompanyCodeIndex >= 0) && (m_nCompanyCodeIndex < m_AyDealInfo[1].length)) {
                        m_sComPanyCode = m_AyDealInfo[1][m_nCompanyCodeIndex];
                    } else {
                        m_sComPanyCode = "";
                    }


                    switch (pageInfo.m_nPageType) {
                        case 4371:
                            DoThingWithViewTag(findViewWithTag("tradetty_dengji_kequzijin"), 2, strKeYongPriceData);
                            break;
                        case 4373:
                            DoThingWithViewTag(findViewWithTag("tradetty_modify_kequzijin"), 2, strKeYongPriceData);
                            break;
                    }
                }

            } else {
                startDialog(941, "提示信息", "查无记录", 1);
            }
        }
        else if (m_sReqTypeWithViewTag.equals("tradetty_dengji_code")) {
            showDialogWithDoFund("选择产品代码");
        } else if (m_sReqTypeWithViewTag.equals("tradetty_cancel_code")) {
            showDialogWithDoFund("选择产品代码");
        } else if (m_sReqTypeWithViewTag.equals("tradetty_modify_code")) {
            showDialogWithDoFund("选择产品代码");
        } else if (m_sReqTypeWithViewTag.equals("tradetty_qukuan_code")) {
            showDialogWithDoFund("选择产品代码");
        }
    }

    /**
     * Builds "(code)name" labels from columns 0 and 1, e.g. row ["123456","Fund A",...] gives
     * "(123456)Fund A". Only pages 4371, 4373, 4374 and 4378 fill labels, and rows with an empty
     * code keep a null label. The picker opens with action 936 only if the first label is filled;
     * an empty list shows the no-product prompt instead.
     */
    private void showDialogWithDoFund(String promt) {
        if (promt == null) {
            promt = "";
        }
        if ((m_AyInfoList != null) && (m_AyInfoList.size() > 0)) { //make data
            String pArray[] = new String[m_AyInfoList.size()];
            for (int i = 0; i < m_AyInfoList.size(); i++) {
                switch (pageInfo.m_nPageType) {
                    case 4371:
                    case 4373:
                    case 4374:
                    case 4378:
                        String strData1 = m_AyInfoList.get(i)[0];
                        String strData2 = m_AyInfoList.get(i)[1];
                        if (!Pub.IsStringEmpty(strData1)) {
                            pArray[i] = "(" + strData1 + ")" + strData2;
                        }
                        break;
                }
            }
            if ((pArray != null) && (pArray.length > 0) && (!Pub.IsStringEmpty(pArray[0]))) {
                MyDialog dlg = new MyDialog(Rc.m_pActivity, this, 936, "选择" + promt, pArray);
                resetDialog();
            }
        } else {
            startDialog(941, "提示信息", "无产品信息", 2);
        }
    }

    //*****************处理返回的数据*******************************************
    private void onDealIndex(Req req) throws Exception {
        m_nStockNameIndex = req.GetIndex2013("jjmcindex", -1);
        m_nCompanyIndex = req.GetIndex2013("jjgsmc", -1);
        m_nCompanyCodeIndex = req.GetIndex2013("jjgsdm", -1);
        m_nStockIndex = req.GetIndex2013("jjdmindex", -1);
    }

    /**
     * removeAllViews comes first so a repeated init does not stack duplicate views. TztDealSysView
     * must build the tagged fields before the page defaults run, because those defaults find views
     * by tag.
     */
    @Override
    public void onInit() {
        removeAllViews();
        if (!Rc.cfg.IsPhone) { //非手机版显示
            m_TopLabelTextView = newTopTextView(pageInfo.m_sTitle);
        }
        if (m_TopLabelTextView != null) addView(m_TopLabelTextView);

        TztDealSysView.OnInitView(this, "", pageInfo.m_nPageType, record);

        setDoSomeThingWithPageType(); //处理设置默认设置

        setToolBar();
    }

    /**
     * Wires each page's clickable views and defaults. On 4371 and 4373 the status spinner gets its
     * listener (type 1) before its list is loaded (type 2); on 4374 the date field is seeded with
     * tomorrow's date.
     */
    private void setDoSomeThingWithPageType() {
        switch (pageInfo.m_nPageType) {
            case 4371:
                setViewClickLis(findViewWithTag("tradetty_dengji_code"));
                DoThingWithViewTag(findViewWithTag("tradetty_dengji_status"), 1, "");
                DoThingWithViewTag(findViewWithTag("tradetty_dengji_status"), 2, "");
                break;
            case 4378:
                setViewClickLis(findViewWithTag("tradetty_cancel_code"));
                break;
            case 4374:
                Calendar m_Prdate = Calendar.getInstance();

                // The default withdrawal day is tomorrow, rolled into the next month or year when
                // needed.
                m_Prdate.add(Calendar.DAY_OF_MONTH, 1);
                m_Year = m_Prdate.get(Calendar.YEAR); //年
                m_Month = m_Prdate.get(Calendar.MONTH);
                m_Day = m_Prdate.get(Calendar.DAY_OF_MONTH);
                setViewClickLis(findViewWithTag("tradetty_qukuan_code"));
                setViewClickLis(findViewWithTag("tradetty_qukuan_date"));
                // Shows the date as year-month-day with a one-based month; for example month index
                // 0 and day 9 display as year-01-09.
                DoThingWithViewTag(findViewWithTag("tradetty_qukuan_date"), 2, m_Year + "-" + formateTime(m_Month + 1) + "-"
                        + formateTime(m_Day));
                break;
            case 4373:
                setViewClickLis(findViewWithTag("tradetty_modify_code"));
                DoThingWithViewTag(findViewWithTag("tradetty_modify_chufatype"), 1, "");
                DoThingWithViewTag(findViewWithTag("tradetty_modify_chufatype"), 2, "");
                break;
        }
    }

    /**
     * Pads values below 10 with a leading zero, so 3 becomes "03" and 12 stays "12".
     */
    private String formateTime(int time) {
        String timeStr = "";
        if (time < 10) {
            timeStr = "0" + String.valueOf(time);
        } else {
            timeStr = String.valueOf(time);
        }
        return timeStr;
    }

    //*************消息处理机**************
    @Override
    public void onbtnClicked(Button button) {
        // Action 1104 is the confirm button; every other button is left to the base class.
        switch (button.m_nAcrion) {
            case 1104:
                onCheckConfirm();
                break;
            default:
                super.onbtnClicked(button);
                break;
        }
    }

    /**
     * Clearing the tag first means the commit reply falls through doDealAfterGetData without
     * opening the picker. Each page reads its fields into m_sCurFundCode and m_sCurBalance,
     * validates them, and shows a confirmation dialog whose action is the page type, so
     * DealDialogAction can commit it.
     */
    private void onCheckConfirm() {
        m_sReqTypeWithViewTag = "";

        switch (pageInfo.m_nPageType) {
            case 4371: {
                m_sCurFundCode = TztDealSysView.getText(this, "tradetty_dengji_code");
                m_sCurBalance = TztDealSysView.getText(this, "tradetty_dengji_jine");
                if (Pub.IsStringEmpty(m_sCurFundCode)) {
                    startDialog(941, "提示信息", "请输入正确的产品代码", 3);
                    break;
                }
                // When QuanShangID lies in [1500, 1600) and the amount parses to 0, the
                // usable-funds field text is used as the amount instead.
                if ((Rc.cfg.QuanShangID >= 1500) && (Rc.cfg.QuanShangID < 1600)) {
                    int nBalance = Pub.parseInt(m_sCurBalance);
                    if (nBalance == 0) {
                        m_sCurBalance = TztDealSysView.getText(this, "tradetty_dengji_kequzijin");
                    }
                }
                if (!Pub.IsFloatFormat(m_sCurBalance, false)) {
                    startDialog(941, "提示信息", "请输入触发金额", 3);
                } else {
                    String strJJName = TztDealSysView.getText(this, "tradetty_dengji_name");
                    String strComPany = TztDealSysView.getText(this, "tradetty_dengji_gongsi");
                    String strStatus = "";
                    if ((m_nSelStatusTypeIndex >= 0) && (m_AyStatusType != null) && (m_AyStatusType.size() > 0)
                            && (m_nSelStatusTypeIndex < m_AyStatusType.size())) {
                        // The dialog shows the status label [1], while the request later sends the
                        // code [0] of the same row.
                        strStatus = m_AyStatusType.get(m_nSelStatusTypeIndex)[1];
                    }
                    String strMsgInfo = String.format("产品代码:%s\r\n产品名称:%s\r\n产品公司:%s\r\n公司代码:%s\r\n触发状态:%s\r\n触发金额:%s\r\n\r\n确认登记?", m_sCurFundCode, strJJName, strComPany, m_sComPanyCode, strStatus,
                            m_sCurBalance);
                    startDialog(pageInfo.m_nPageType, "确认信息", strMsgInfo, 0);
                }
                break;
            }

            case 4373: {
                m_sCurFundCode = TztDealSysView.getText(this, "tradetty_modify_code");
                m_sCurBalance = TztDealSysView.getText(this, "tradetty_modify_jine");
                if (Pub.IsStringEmpty(m_sCurFundCode)) {
                    startDialog(941, "提示信息", "请输入正确的产品代码", 3);
                } else if (!Pub.IsFloatFormat(m_sCurBalance, true)) {
                    startDialog(941, "提示信息", "请输入触发金额", 3);
                } else {
                    if ((m_nSelInfoListIndex >= 0) && (m_AyInfoList != null) && (m_AyInfoList.size() > 0)
                            && (m_nSelInfoListIndex < m_AyInfoList.size())) {
                        // Modify and cancel take the company code from column 2 of the picked
                        // product row, while registration relies on the 145 reply to set it.
                        m_sComPanyCode = m_AyInfoList.get(m_nSelInfoListIndex)[2];
                    }

                    String strJJName = TztDealSysView.getText(this, "tradetty_modify_name");
                    String strComPany = TztDealSysView.getText(this, "tradetty_modify_gongsi");
                    String strStatus = "";
                    if ((m_nSelStatusTypeIndex >= 0) && (m_AyStatusType != null) && (m_AyStatusType.size() > 0)
                            && (m_nSelStatusTypeIndex < m_AyStatusType.size())) {
                        strStatus = m_AyStatusType.get(m_nSelStatusTypeIndex)[1];
                    }
                    String strMsgInfo = String.format("产品代码:%s\r\n产品名称:%s\r\n产品公司:%s\r\n公司代码:%s\r\n触发状态:%s\r\n触发金额:%s\r\n\r\n确认登记?", m_sCurFundCode, strJJName, strComPany, m_sComPanyCode, strStatus,
                            m_sCurBalance);
                    startDialog(pageInfo.m_nPageType, "确认信息", strMsgInfo, 0);
                }
                break;
            }
            case 4374: {
                m_sCurFundCode = TztDealSysView.getText(this, "tradetty_qukuan_code");
                // The amount for 4374 comes from the tradetty_qukuan_gongsi field, which
                // setStockCodeData fills from column 5 of the product row.
                m_sCurBalance = TztDealSysView.getText(this, "tradetty_qukuan_gongsi");
                if (Pub.IsStringEmpty(m_sCurFundCode)) {
                    startDialog(941, "提示信息", "请输入正确的产品代码", 3);
                } else if (!Pub.IsFloatFormat(m_sCurBalance, true)) {
                    startDialog(941, "提示信息", "请输入保留额度", 3);
                } else {
                    String strJJName = TztDealSysView.getText(this, "tradetty_qukuan_name");
                    // Builds the year followed by two-digit month and day with no separators; e.g.
                    // m_Month 10 and m_Day 3 give the year followed by "1103".
                    m_sCurQuKuanDate = m_Year + (((m_Month + 1) < 10) ? ("0" + (m_Month + 1)) : ("" + (m_Month + 1))) + ((m_Day < 10) ? ("0" + m_Day) : ("" + m_Day));

                    String strMsgInfo = String.format("产品代码:%s\r\n产品名称:%s\r\n保留额度:%s\r\n保留至:%s\r\n\r\n确认登记?", m_sCurFundCode, strJJName, m_sCurBalance,
                            m_sCurQuKuanDate);
                    startDialog(pageInfo.m_nPageType, "确认信息", strMsgInfo, 0);
                }
                break;
            }
            case 4378: {
                m_sCurFundCode = TztDealSysView.getText(this, "tradetty_cancel_code");
                // The cancel amount comes from the fene field, which setStockCodeData fills from
                // column 5 of the picked row.
                m_sCurBalance = TztDealSysView.getText(this, "tradetty_cancel_fene");
                if (Pub.IsStringEmpty(m_sCurFundCode)) {
                    startDialog(941, "提示信息", "请选择产品代码", 3);
                } else {


                    String strJJName = TztDealSysView.getText(this, "tradetty_cancel_name");
                    String strComPany = TztDealSysView.getText(this, "tradetty_cancel_gongsi");
                    if ((m_nSelInfoListIndex >= 0) && (m_AyInfoList != null) && (m_AyInfoList.size() > 0)
                            && (m_nSelInfoListIndex < m_AyInfoList.size())) {
                        m_sComPanyCode = m_AyInfoList.get(m_nSelInfoListIndex)[2];
                    }
                    String strMsgInfo = String.format("产品代码:%s\r\n产品名称:%s\r\n产品公司:%s\r\n公司代码:%s\r\n触发金额:%s\r\n\r\n确认取消?", m_sCurFundCode, strJJName, strComPany, m_sComPanyCode,
                            m_sCurBalance);
                    startDialog(pageInfo.m_nPageType, "确认信息", strMsgInfo, 0);
                }
                break;
            }
        }
    }

    //************************按钮消息***********************************
    @Override
    public void DealDialogAction(int nAction, int nKeyCode) {

        // Info prompts (941) need no follow-up. The picker (936) reports the chosen row as
        // nKeyCode. A confirmation dialog, whose action is a page type, commits on the center key.
        // Any other positive action clears the page on center, and back on a positive action also
        // clears it.
        if ((nAction == 941)) { //提示信息
        } else if (nAction == 936) {
            m_nSelInfoListIndex = nKeyCode;
            setStockCodeData();
        } else if (nKeyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            switch (nAction) {
                case 4371:
                case 4378:
                case 4373:
                case 4374:
                    goToCommit();
                    break;
                default:
                    if (nAction > 0) {
                        ClearTradeData();
                    }
                    break;
            }
        } else if (nKeyCode == KeyEvent.KEYCODE_BACK) {
            if (nAction > 0) {
                ClearTradeData();
            }
        }
    }

    /**
     * Emptying m_AyInfoList makes setStockCodeData take its empty-list branch and blank every
     * field of the page. Any exception from that refresh is swallowed.
     */
    private void ClearTradeData() {
        m_sCurFundCode = ""; //当前基金代码
        m_sUsablePrice = ""; //可用资金
        m_sComPanyCode = ""; //基金公司代码
        m_sCurBalance = ""; //当前金额
        m_sCurQuKuanDate = ""; //当前取款日期
        m_AyInfoList.clear();
        try {
            setStockCodeData();
        } catch (Exception e) {

        }
    }

    /**
     * Copies the picked product row into the page fields, or blanks them when the list is empty.
     * On 4371 and 4373 setting the code field runs DoThingWithViewTag type 2, which starts a 145
     * query for a six-character code. A non-empty list with an out-of-range index changes nothing.
     */
    public void setStockCodeData() { //选择基金后再重新显示页面

        switch (pageInfo.m_nPageType) {
            case 4371: //增值登记

                if ((m_nSelInfoListIndex >= 0) && (m_AyInfoList != null) && (m_AyInfoList.size() > 0)
                        && (m_nSelInfoListIndex < m_AyInfoList.size())) {
                    DoThingWithViewTag(findViewWithTag("tradetty_dengji_code"), 2, m_AyInfoList.get(m_nSelInfoListIndex)[0]);
                    DoThingWithViewTag(findViewWithTag("tradetty_dengji_name"), 2, m_AyInfoList.get(m_nSelInfoListIndex)[1]);
                    DoThingWithViewTag(findViewWithTag("tradetty_dengji_gongsi"), 2, m_AyInfoList.get(m_nSelInfoListIndex)[3]);
                } else if (m_AyInfoList.size() == 0) {
                    DoThingWithViewTag(findViewWithTag("tradetty_dengji_code"), 2, "");
                    DoThingWithViewTag(findViewWithTag("tradetty_dengji_name"), 2, "");
                    DoThingWithViewTag(findViewWithTag("tradetty_dengji_gongsi"), 2, "");
                    DoThingWithViewTag(findViewWithTag("tradetty_dengji_kequzijin"), 2, "");
                    DoThingWithViewTag(findViewWithTag("tradetty_dengji_jine"), 2,"");
                }
                break;
            case 4378: //取消增值登记
                if ((m_nSelInfoListIndex >= 0) && (m_AyInfoList != null) && (m_AyInfoList.size() > 0)
                        && (m_nSelInfoListIndex < m_AyInfoList.size())) {
                    DoThingWithViewTag(findViewWithTag("tradetty_cancel_code"), 2, m_AyInfoList.get(m_nSelInfoListIndex)[0]);
                    DoThingWithViewTag(findViewWithTag("tradetty_cancel_name"), 2, m_AyInfoList.get(m_nSelInfoListIndex)[1]);
                    DoThingWithViewTag(findViewWithTag("tradetty_cancel_gongsi"), 2, m_AyInfoList.get(m_nSelInfoListIndex)[3]);
                    DoThingWithViewTag(findViewWithTag("tradetty_cancel_fene"), 2, m_AyInfoList.get(m_nSelInfoListIndex)[5]);
                } else if (m_AyInfoList.size() == 0) {
                    DoThingWithViewTag(findViewWithTag("tradetty_cancel_code"), 2, "");
                    DoThingWithViewTag(findViewWithTag("tradetty_cancel_name"), 2, "");
                    DoThingWithViewTag(findViewWithTag("tradetty_cancel_gongsi"), 2, "");
                    DoThingWithViewTag(findViewWithTag("tradetty_cancel_fene"), 2, "");
                }
                break;
            case 4374:
                if ((m_nSelInfoListIndex >= 0) && (m_AyInfoList != null) && (m_AyInfoList.size() > 0)
                        && (m_nSelInfoListIndex < m_AyInfoList.size())) {
                    DoThingWithViewTag(findViewWithTag("tradetty_qukuan_code"), 2, m_AyInfoList.get(m_nSelInfoListIndex)[0]);
                    DoThingWithViewTag(findViewWithTag("tradetty_qukuan_name"), 2, m_AyInfoList.get(m_nSelInfoListIndex)[1]);
                    DoThingWithViewTag(findViewWithTag("tradetty_qukuan_gongsi"), 2, m_AyInfoList.get(m_nSelInfoListIndex)[5]);
                } else if (m_AyInfoList.size() == 0) {
                    DoThingWithViewTag(findViewWithTag("tradetty_qukuan_code"), 2, "");
                    DoThingWithViewTag(findViewWithTag("tradetty_qukuan_name"), 2, "");
                    DoThingWithViewTag(findViewWithTag("tradetty_qukuan_gongsi"), 2, "");
                }
                break;
            case 4373: //修改增值
                if ((m_nSelInfoListIndex >= 0) && (m_AyInfoList != null) && (m_AyInfoList.size() > 0)
                        && (m_nSelInfoListIndex < m_AyInfoList.size())) {
                    DoThingWithViewTag(findViewWithTag("tradetty_modify_code"), 2, m_AyInfoList.get(m_nSelInfoListIndex)[0]);
                    DoThingWithViewTag(findViewWithTag("tradetty_modify_name"), 2, m_AyInfoList.get(m_nSelInfoListIndex)[1]);
                    DoThingWithViewTag(findViewWithTag("tradetty_modify_gongsi"), 2, m_AyInfoList.get(m_nSelInfoListIndex)[3]);
                    DoThingWithViewTag(findViewWithTag("tradetty_modify_jine"), 2, m_AyInfoList.get(m_nSelInfoListIndex)[5]);
                    // Column 4 holds the row's status code; DoThingWithViewTag preselects the
                    // spinner entry with that code.
                    DoThingWithViewTag(findViewWithTag("tradetty_modify_chufatype"), 2, m_AyInfoList.get(m_nSelInfoListIndex)[4]);
                } else if (m_AyInfoList.size() == 0) {
                    DoThingWithViewTag(findViewWithTag("tradetty_modify_code"), 2, "");
                    DoThingWithViewTag(findViewWithTag("tradetty_modify_name"), 2, "");
                    DoThingWithViewTag(findViewWithTag("tradetty_modify_gongsi"), 2, "");
                    DoThingWithViewTag(findViewWithTag("tradetty_modify_jine"), 2, "");
                    DoThingWithViewTag(findViewWithTag("tradetty_modify_chufatype"), 2, "");
                }
                break;

        }
    }

    /**
     * Maps the page type to its commit action and always sends in the foreground; the packet is
     * built from the fields onCheckConfirm just stored.
     */
    private void goToCommit() {
        Req req = null;
        switch (pageInfo.m_nPageType) {
            case 4371:
                req = new Req(533, 1, this);
                break;
            case 4378:
                req = new Req(534, 1, this);
                break;
            case 4374:
                req = new Req(535, 1, this);
                break;
            case 4373:
                req = new Req(531, 1, this);
                break;
        }
        if (req != null) {
            req.IsBg =false;
            req.sendData();
        }
    }


    //***********************************************************************************************************
    //***************************输入框改变***********************************************************************
    private void setTextChange(final View view) {
        // Only EditText views get the watcher; null and other views are ignored.
        if (view == null || (!(view instanceof EditText))) { //设置修改消息
            return;
        }
        final EditText editText = (EditText) view;
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 编辑框 内文字变化前 会回调此方法
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 编辑框 内文字变化后 会回调此方法
                String strText = editText.getText().toString();
                // Fires the view's type-1 action each time the text is exactly six characters
                // long, so a code field reacts once a full code is typed.
                if ((strText != null) && (strText.length() == 6)) {
                    DoThingWithViewTag(view, 1, strText);
                }
            }

            public void afterTextChanged(Editable s) {
                // 编辑框 内文字变化 会回调此方法 此时可以获取到最新输入内容
            }
        });
    }

    //***********************************************************************************************************
    //****************************************按钮消息点击***********************************************************
    private View.OnClickListener pViewOnClick = new View.OnClickListener() {
        // Shared by every view wired through setViewClickLis, so any click becomes a type-1 action
        // of DoThingWithViewTag for the clicked view's tag.
        @Override
        public void onClick(View v) {
            if (v != null) {
                DoThingWithViewTag(v, 1, "");
            }
        }
    };

    //*****************************************************************************************************
    //***********************控件点击********************************************************************

    private void setViewClickLis(View view) {
        // A missing view is skipped, so pages without a given tag still initialise.
        if (view != null) {
            view.setOnClickListener(pViewOnClick);
        }
    }

    //***************************************************************************************************************
    //**************************处理每个页面上控件的事件*********************************************************************
    // nDoType: 1 为点击事件, 2 为设置数据
    private void DoThingWithViewTag(View view, int nDoType, String setValue) { //处理tag数据
        // Dispatches on the view's tag. Type 1 (click) opens the picker when products are loaded,
        // otherwise requests them; type 2 writes setValue into the field. Setting the register or
        // modify code also starts a query for six-character codes. Status spinners attach the
        // listener on type 1 and rebuild their entries on type 2.
        if (view == null) {
            return;
        }
        // Views with a missing or empty tag are ignored.
        String viewTag = (String) view.getTag();
        if (Pub.IsStringEmpty(viewTag)) {
            return;
        }
        //********************************************************
        if (viewTag.equals("tradetty_dengji_code")) {
            if (nDoType == 1) {  // 点击事件

                if ((m_AyInfoList != null) && (m_AyInfoList.size() > 0)) {
                    showDialogWithDoFund("选择产品代码");
                } else {
                    m_sReqTypeWithViewTag = viewTag;
                    createReq(false);
                }
            } else if (nDoType == 2) { //设置数据
                m_sCurFundCode = setValue;
                TztDealSysView.setText(this, viewTag, setValue);
                // A six-character code such as "123456" triggers createReq: with the product list
                // loaded this becomes a 145 fund query, otherwise a 539 list fetch.
                if (!Pub.IsStringEmpty(m_sCurFundCode) && (m_sCurFundCode.length() == 6)) { //查询代码
                    m_sReqTypeWithViewTag = viewTag;
                    createReq(false);
                }
            }
        } else if (viewTag.equals("tradetty_dengji_name")) {
            if (nDoType == 2) {
                TztDealSysView.setText(this, viewTag, setValue);
            }

        } else if (viewTag.equals("tradetty_dengji_gongsi")) {
            if (nDoType == 2) {
                TztDealSysView.setText(this, viewTag, setValue);
            }

        } else if (viewTag.equals("tradetty_dengji_kequzijin")) {
            if (nDoType == 2) {
                TztDealSysView.setText(this, viewTag, setValue);
            }
        } else if (viewTag.equals("tradetty_dengji_status")) { //增值登记触发状态类型
            if (nDoType == 1) { //点击事件
                // Attaching the listener makes each later spinner selection update
                // m_nSelStatusTypeIndex.
                if (view instanceof Spinner) {
                    ((Spinner) view).setOnItemSelectedListener(pSpinnerItemSelLis);
                }
            } else if (nDoType == 2) {
                // Rebuilds the list from a value of the form "c1,l1|c2,l2" into
                // [["c1","l1"],["c2","l2"]]. An entry without a comma is still added as a pair of
                // nulls, and the selection restarts at 0.
                m_AyStatusType.clear();
                m_nSelStatusTypeIndex = 0;
                String strData = TztDealSysView.getMapValue("tzttradetty_dengji_statustype");
                if (!Pub.IsStringEmpty(strData)) {
                    String[] tempData = Pub.split(strData, "|");
                    if ((tempData != null) && (tempData.length > 0)) {
                        for (int i = 0; i < tempData.length; i++) {
                            strData = tempData[i];
                            String[] strListData = new String[2];
                            if (strData.indexOf(",") >= 0) {
                                strListData[0] = Pub.split(strData, ",")[0];
                                strListData[1] = Pub.split(strData, ",")[1];
                            }
                            m_AyStatusType.add(strListData);
                        }
                    }
                }
                // Labels are added in list order, so a spinner position equals its index in
                // m_AyStatusType.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(Rc.m_pActivity, android.R.layout.simple_spinner_item);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                for (int i = 0; i < m_AyStatusType.size(); i++) {
                    adapter.add(m_AyStatusType.get(i)[1]);
                }
                ((Spinner) view).setAdapter(adapter);
                ((Spinner) view).setSelection(m_nSelStatusTypeIndex);
            }
        } else if (viewTag.equals("tradetty_cancel_code")) {
            if (nDoType == 1) { //点击事件
                if ((m_AyInfoList != null) && (m_AyInfoList.size() > 0)) {
                    showDialogWithDoFund("选择产品代码");
                } else {
                    m_sReqTypeWithViewTag = viewTag;
                    createReq(false);
                }
            } else if (nDoType == 2) {
                TztDealSysView.setText(this, viewTag, setValue);
            }

        } else if (viewTag.equals("tradetty_cancel_name")) {
            if (nDoType == 2) {
                TztDealSysView.setText(this, viewTag, setValue);
            }

        } else if (viewTag.equals("tradetty_cancel_gongsi")) {
            if (nDoType == 2) {
                TztDealSysView.setText(this, viewTag, setValue);
            }

        } else if (viewTag.equals("tradetty_cancel_fene")) {
            if (nDoType == 2) {
                TztDealSysView.setText(this, viewTag, setValue);
            }
        } else if (viewTag.equals("tradetty_modify_code")) {
            if (nDoType == 1) { //点击事件
                if ((m_AyInfoList != null) && (m_AyInfoList.size() > 0)) {
                    showDialogWithDoFund("选择产品代码");
                } else {
                    m_sReqTypeWithViewTag = viewTag;
                    createReq(false);
                }
            } else if (nDoType == 2) {
                m_sCurFundCode = setValue;
                TztDealSysView.setText(this, viewTag, setValue);
                if (!Pub.IsStringEmpty(m_sCurFundCode) && (m_sCurFundCode.length() == 6)) { //查询代码
                    m_sReqTypeWithViewTag = viewTag;
                    createReq(false);
                }
            }
        } else if (viewTag.equals("tradetty_modify_name")) {
            if (nDoType == 2) {
                TztDealSysView.setText(this, viewTag, setValue);
            }
        } else if (viewTag.equals("tradetty_modify_gongsi")) {
            if (nDoType == 2) {
                TztDealSysView.setText(this, viewTag, setValue);
            }
        } else if (viewTag.equals("tradetty_modify_jine")) {
            if (nDoType == 2) {
                TztDealSysView.setText(this, viewTag, setValue);
            }
        } else if (viewTag.equals("tradetty_modify_chufatype")) {
            if (nDoType == 1) { //点击事件
                if (view instanceof Spinner) {
                    ((Spinner) view).setOnItemSelectedListener(pSpinnerItemSelLis);
                }
            } else if (nDoType == 2) {
                m_AyStatusType.clear();
                m_nSelStatusTypeIndex = 0;
                // Modify uses the same status map value as registration.
                String strData = TztDealSysView.getMapValue("tzttradetty_dengji_statustype");
                if (!Pub.IsStringEmpty(strData)) {
                    String[] tempData = Pub.split(strData, "|");
                    if ((tempData != null) && (tempData.length > 0)) {
                        for (int i = 0; i < tempData.length; i++) {
                            strData = tempData[i];
                            String[] strListData = new String[2];
                            if (strData.indexOf(",") >= 0) {
                                strListData[0] = Pub.split(strData, ",")[0];
                                strListData[1] = Pub.split(strData, ",")[1];
                                // Preselects the entry whose code equals setValue; an empty
                                // setValue or no match leaves the first entry selected.
                                if (!Pub.IsStringEmpty(setValue) && strListData[0].equals(setValue)) {
                                    m_nSelStatusTypeIndex = i;
                                }
                            }
                            m_AyStatusType.add(strListData);
                        }
                    }
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(Rc.m_pActivity, android.R.layout.simple_spinner_item);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                for (int i = 0; i < m_AyStatusType.size(); i++) {
                    adapter.add(m_AyStatusType.get(i)[1]);
                }
                ((Spinner) view).setAdapter(adapter);
                ((Spinner) view).setSelection(m_nSelStatusTypeIndex);
            }
        } else if (viewTag.equals("tradetty_qukuan_code")) {
            if (nDoType == 1) { //点击事件
                if ((m_AyInfoList != null) && (m_AyInfoList.size() > 0)) {
                    showDialogWithDoFund("选择产品代码");
                } else {
                    m_sReqTypeWithViewTag = viewTag;
                    createReq(false);
                }
            } else if (nDoType == 2) {
                TztDealSysView.setText(this, viewTag, setValue);
            }

        } else if (viewTag.equals("tradetty_qukuan_name")) {
            if (nDoType == 2) {
                TztDealSysView.setText(this, viewTag, setValue);
            }

        } else if (viewTag.equals("tradetty_qukuan_gongsi")) {
            if (nDoType == 2) {
                TztDealSysView.setText(this, viewTag, setValue);
            }

        } else if (viewTag.equals("tradetty_qukuan_date")) {
            if (nDoType == 1) { //点击事件
                // The picker opens at the stored date, and the chosen date comes back through
                // mDateSetListenerStart.
                DatePickerDialog dialog = new DatePickerDialog(Rc.m_pActivity, mDateSetListenerStart, m_Year, m_Month, m_Day);
                dialog.show();
            } else if (nDoType == 2) {
                TztDealSysView.setText(this, viewTag, setValue);
            }

        } else if (viewTag.equals("tradetty_modify_kequzijin")) {
            if (nDoType == 2) {
                TztDealSysView.setText(this, viewTag, setValue);
            }
        } else if (viewTag.equals("tradetty_dengji_jine")) {
            if (nDoType == 2) {
                TztDealSysView.setText(this, viewTag, setValue);
            }
        } else if (viewTag.equals("")) {
            if (nDoType == 2) {
                TztDealSysView.setText(this, viewTag, setValue);
            }
        } else if (viewTag.equals("")) {
            if (nDoType == 2) {
                TztDealSysView.setText(this, viewTag, setValue);
            }
        }
    }

    //**********************处理下拉框*********************************************
    private AdapterView.OnItemSelectedListener pSpinnerItemSelLis = new AdapterView.OnItemSelectedListener() {

        // Records the selected position only; request builders read the code [0] and confirm
        // dialogs read the label [1] of that row.
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            if (adapterView != null) {
                m_nSelStatusTypeIndex = position;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }

    };


    /**
     * Each of the four page types gets its own title; any other type keeps the existing title
     * before setSelfTitle applies it.
     */
    @Override
    public void setTitle() {
        switch (pageInfo.m_nPageType) {
            case 4371:
                pageInfo.m_sTitle = "现金增值登记";
                break;
            case 4378:
                pageInfo.m_sTitle = "现金增值取消";
                break;
            case 4374:
                pageInfo.m_sTitle = "预约取款";
                break;
            case 4373:
                pageInfo.m_sTitle = "现金增值修改";
                break;
        }
        setSelfTitle();
    }

    //*************set title*****************************************
    public void setSelfTitle() {
        // Passes the page title with empty values for the other two arguments.
        setTitle(pageInfo.m_sTitle, "", "");
    }

    // 时间对话框
    private DatePickerDialog.OnDateSetListener mDateSetListenerStart = new DatePickerDialog.OnDateSetListener() {
        // Stores the picked date with its zero-based month, which onCheckConfirm later turns into
        // the digits-only DEALDATE string; the field shows year-month-day, e.g. month index 11 and
        // day 31 display as year-12-31.
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            m_Year = year;
            m_Month = monthOfYear;
            m_Day = dayOfMonth;

            DoThingWithViewTag(findViewWithTag("tradetty_qukuan_date"), 2, m_Year + "-" + formateTime(m_Month + 1) + "-" + formateTime(m_Day));
        }
    };
}
