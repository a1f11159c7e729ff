/*
 * Builds the market, service and settings menu pages from a flat table of menu rows and opens the
 * page or trading screen chosen from them. Menu text comes either from a configuration string that
 * Code2CommonMenu expands, or from a cached market menu that request 20190 refreshes;
 * dealCommonHqMenu parses it into d.m_pDwRect and sets m_bShow. doDealAfterGetData then turns the
 * visible rows into list items. A click goes through dealListViewClick to the phone handlers,
 * which change page, or to the pad handlers, which expand or collapse rows in place or call
 * setHsString. Each row's column 0 is its own id and column 1 is its parent id, with "0" marking a
 * top-level row. Column 2 is the text and column 3 is the action or market number.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.galnonia.ssnews.android.simple.app.PadViewGroup;
import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.Button;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.ListViewItem;
import com.galnonia.ssnews.android.simple.tool.DragListAdapter;
import com.galnonia.ssnews.android.simple.tool.DragListView;
import com.galnonia.ssnews.android.simple.tool.TStream;

import java.util.ArrayList;

/**
 * A menu page whose content and click behaviour depend on d.m_nPageType and on whether
 * Rc.cfg.IsPhone is set.
 */
public class CommonHqMenu extends LayoutBase {
    /**
     * Menu ids used to filter rows: several ids show only those top-level rows, one id shows that
     * menu's children on phone, and null shows every row or every top-level row.
     */
    private String[] m_aHqMenuId;// 对应m_dwRect中的[][0]字段
    /**
     * Parallel to d.m_pDwRect; entry i says whether row i becomes a list item, so it must be
     * reallocated whenever the rows are reparsed.
     */
    private boolean[] m_bShow;
    /**
     * Row count handed to parseDealInfo; zero or less makes dealCommonHqMenu count '\r'
     * terminators instead.
     */
    private int nCount;
    /**
     * Set to false when a phone page opens as a sub-level because PARAM_HQMENUParentID was
     * present.
     */
    public boolean m_bRoot = true;
    /**
     * Id of the highlighted row; doDealAfterGetData defaults it to the first row's id when it is
     * empty and row 0 is visible.
     */
    public String sSelectMenuId; // 电脑版中列表的选中项用到

    /**
     * d.m_nPageType is set again after super so the page type is in place before onInit and
     * setTitle run.
     */
    public CommonHqMenu(Activity activity, View parent, int nPageType, CRect rect) {
        super(activity, parent, rect, nPageType, true);
        d.m_nPageType = nPageType;
        sSelectMenuId = "";

        // On phone, a parent id left by a previous click narrows this page to that menu's
        // children, because a single id in m_aHqMenuId selects rows by parent.
        if (Rc.cfg.IsPhone) {
            String menuid = Pub.GetParam("PARAM_HQMENUParentID", true);
            if (!Pub.IsStringEmpty(menuid)) {
                m_aHqMenuId = new String[] { menuid };
                m_bRoot = false;
            }
        }

        if (Rc.cfg.QuanShangID == 1600 && (d.m_nPageType == 1200 || d.m_nPageType == 1206)) {
            Pub.GetParam("PARAM_TITLE", true);
        }

        // The list view and adapter have to exist before any data arrives, because
        // doDealAfterGetData and notifyListViewDataSetChanged write into mList and mDragAdapter.
        onInit();

        setTitle();
    }

    // 分发数据
    @Override
    public void createReq(boolean IsBg) {
        // Chooses the menu source for the page type, parses it at once if text is available, and
        // sends request 20190 only for market pages whose menu has not been fetched this run.
        // Config-string pages use a Req with action 0, which only carries the parse and is never
        // sent.
        m_bHaveSending = true;

        Req req = null;
        String m_sMenuStr = "";

        switch (d.m_nPageType) {
        case 1192:
            m_sMenuStr = Code2CommonMenu("gridkefu");
            break;
        case 1193:
        case 1196:
        case 1197:
        case 1198:
        case 1199:
        case 1205:
        case 1207:
            // Reuses the row count stored with the cached menu from the last 20190 reply.
            nCount = record.m_sHqMenuAnsCount;
            if (m_aHqMenuId == null){
                int nMenuIndex = 0;
                switch (d.m_nPageType) {
                    case 1193:
                        nMenuIndex = 11;
                        break;
                    case 1196:
                        nMenuIndex = 6;
                        break;
                    case 1197:
                        nMenuIndex = 7;
                        break;
                    case 1198:
                        nMenuIndex = 8;
                        break;
                    case 1199:
                        nMenuIndex = 10;
                        break;
                    case 1205:
                        nMenuIndex = 4;
                        break;
                    case 1207:
                        nMenuIndex = 9;
                        break;
                    default:
                        break;
                }
                // With no parent id from the constructor, a market page falls back to one fixed
                // top-level id, for example "11" for page type 1193, so only that menu's children
                // show.
                m_aHqMenuId = new String[] { String.valueOf(nMenuIndex) };
            }

            m_sMenuStr = record.ReadHqMenu();
            // Rc.m_bReqHqMenu is set by getData and SetReqErrorMsg, so after the first reply or
            // failure later pages rely on the cached menu alone.
            if (!Rc.m_bReqHqMenu) {
                req = new Req(20190, 0, this);
            }
            break;
        case 1194:
        {
            // Page type 1194 never lists its own rows: it opens the row with id "12" under parent
            // "0" directly and returns without sending anything.
            String[] aHqMenuId = null;
            switch (d.m_nPageType) {
            case 1194:
            	aHqMenuId = new String[]{"12","0"};
                break;
            default:
                break;
            }
            DealNoChildMenu(aHqMenuId);
            return;
        }
        case 1200:// 系统设置获取字符串
            m_sMenuStr = Code2CommonMenu("gridsetting");
            break;
        case 1201:
            m_sMenuStr = Code2CommonMenu("tztLeftMenuLevel4000");
            break;
        case 1202:
        case 1206:
        case 1209:
            nCount = record.m_sHqMenuAnsCount;
            // Default top-level ids for the combined market pages depend on phone or pad and on
            // the configured Rc.cfg.QuanShangID; any id not present in the menu simply matches no
            // row.
            if (m_aHqMenuId == null) {
                if (Rc.cfg.IsPhone) {
                    switch (Rc.cfg.QuanShangID) {
                    case 1100:
                        m_aHqMenuId = new String[] { "3", "6", "7", "8", "9", "10", "11" };
                        break;
                    case 1900:
                        m_aHqMenuId = new String[] { "3", "6", "7", "8", "10", "11"};
                        break;
                    case 2200:
                        m_aHqMenuId = new String[] { "3" };
                        break;
                    case 2700:
                        m_aHqMenuId = new String[] { "2", "3"  };
                        break;
                    default:
                        m_aHqMenuId = new String[] { "2", "3", "6", "7", "8", "9", "10", "11" };
                        break;
                    }
                } else {
                    switch (Rc.cfg.QuanShangID) {
                    case 1301:
                        m_aHqMenuId = new String[] { "1", "2", "12", "3"  };
                        break;
                    default:
                        m_aHqMenuId = new String[] { "1", "2", "12", "3", "4", "6", "7", "8", "9", "11" };
                        break;
                    }
                }
            }

            m_sMenuStr = record.ReadHqMenu();
            if (!Rc.m_bReqHqMenu) {
                req = new Req(20190, 0, this);
            }
            break;
        case 1203:
            m_sMenuStr = Code2CommonMenu("tztLeftMenuLevel2000");
            break;
        case 1204:
            m_sMenuStr = Code2CommonMenu("tztLeftMenuLevel1006");
            break;
        default:
            break;
        }
        if (req == null) {
            req = new Req(0, 0, this);
        }
        if (!Pub.IsStringEmpty(m_sMenuStr)) {
            dealCommonHqMenu(req, m_sMenuStr);

            // 手机版只有一个菜单的，跳转到行情列表且列表只有一项的，则直接打开，不显示列表
            if (Rc.cfg.IsPhone && m_aHqMenuId != null && m_aHqMenuId.length == 1) {
                int nTag = -1;
                for (int i = 0; i < d.m_pDwRect.length; i++) {
                    if (d.m_pDwRect[i][1].equals("0") && d.m_pDwRect[i][0].equals(m_aHqMenuId[0])) {
                        nTag = i;
                        break;
                    }
                }
                // The search starts at nTag -1, so no jump happens when no top-level row matches.
                if (nTag > 0) {
                    boolean b = dealNewPhoneListViewClick_FromGrid(nTag);
                    if (b) {
                        return;
                    }
                }
            }

            try {
                initData();
                dealAfterGetData(req);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only the 20190 request has a positive action, so config-string pages and cached menus
        // that were already refreshed send nothing.
        if (req.action > 0) {
            req.IsBg = IsBg;
            req.sendData();
        }
    }

    /**
     * 不显示自己的列表，直接显示指定子菜单列表
     */
    public void DealNoChildMenu(String[] nMenuId) {
        // Shows a chosen submenu without listing this page: nMenuId[0] is the row id and
        // nMenuId[1] its parent id. Both must match one parsed row for the click to happen.
        boolean bSucc = false;
    	// A single id makes dealCommonHqMenu on phone show that menu's children.
    	m_aHqMenuId = new String[]{nMenuId[0]};
    	String m_sMenuStr = record.ReadHqMenu();
        if (!Pub.IsStringEmpty(m_sMenuStr)) {
            Req req = new Req(0, 0, this);
            dealCommonHqMenu(req, m_sMenuStr);
    		if(d.m_pDwRect != null)
            {
            	// dealListViewClick returns early on an empty mList, so a placeholder item is
            	// added to let the simulated click through.
            	mList.add(new ListViewItem());
    			int i = 0;
    			for(i = 0; i < d.m_pDwRect.length; i++){
    	            if (d.m_pDwRect[i][1].equals(nMenuId[1]) && d.m_pDwRect[i][0].equals(nMenuId[0]) )
            			break;
        	    }
    			if(i < d.m_pDwRect.length)
        		{
    				ListViewItem item = new ListViewItem();
        			item.text1 = d.m_pDwRect[i][2];
        			item.nActionType = d.m_pDwRect[i][0];
                    item.nDispType = d.m_pDwRect[i][1];
                    item.nTag = i;
                    dealListViewClick (item);
                    bSucc = true;
        		}
            }
        }
        // 字符串为空或找不到指定菜单
        if(!bSucc){
            // An empty cached menu, or no row matching both ids, falls back to page 1008 instead
            // of leaving a blank page.
            ChangePage(1008, false);
    	}
    }

    // 翻译
    public String Code2CommonMenu(String codename) {
        // Expands a configuration menu string into the same row format the server menu uses. Each
        // entry ends with '|' and holds comma-separated fields. An entry whose character before
        // '|' is '1' gets its submenu string inserted right after it.
        String menuStr = Rc.getMapValue().get(codename, 2);
        // The number of entries is counted before any insertion, so entries spliced in are never
        // scanned again.
        int m_nIcoCount = Req.CharCount(menuStr, '|');
        if (m_nIcoCount > 0) {
            int nPos = 0;
            for (int i = 0; i < m_nIcoCount; i++) {
                nPos = menuStr.indexOf("|", nPos);
                if (menuStr.charAt(nPos - 1) == '1') {
                    // Takes the four characters that end two places before the '|'. For an entry
                    // ending ",4001,1|" the result is "4001", and the submenu is looked up as
                    // "tztLeftMenuLevel4001".
                    String act = menuStr.substring(nPos - 2 - 4, nPos - 2);
                    String submenu = Rc.getMapValue().get("tztLeftMenuLevel" + act, 2);

                    menuStr = menuStr.substring(0, nPos + 1) + submenu + menuStr.substring(nPos + 1, menuStr.length());
                    // Moves past the inserted text so that the nPos++ below lands after it and the
                    // next indexOf finds the following original entry.
                    nPos += submenu.length();
                }
                nPos++;
            }
            // Resetting the count makes dealCommonHqMenu count rows by '\r' in the expanded text.
            nCount = 0;

            // These two replacements, in this order, end each row with "|\r\n" and turn commas
            // into '|'. For example "a,b|c,d|" becomes "a|b|\r\nc|d|\r\n".
            menuStr = menuStr.replace("|", ",\r\n");
            menuStr = menuStr.replace(",", "|");
            return menuStr;
        }
        return menuStr;
    }

    /**
     * Only the 20190 menu request builds a body; any other action returns null.
     */
    @Override
    public byte[] setData(Req req) throws Exception {
        byte[] bs = null;
        switch (req.action) {
        case 20190:
            bs = setCommonHqMenu(req);
            break;
        }
        return bs;
    }

    /**
     * Handles the 20190 reply by storing the version and checksum fields, the row count and the
     * menu text in record. It then parses the text, rebuilds the list, refreshes the title when
     * allowed and repaints.
     */
    @Override
    public synchronized void getData(Req req) throws Exception {
        // Marked before parsing, so later createReq calls use the cache even if this reply carries
        // no menu.
        Rc.m_bReqHqMenu = true;

        String tempString = "";
        switch (req.action) {
        case 20190:
            tempString = req.GetString2013(false, "BankIndent");
            record.m_sHqMenuVersion = tempString;
            tempString = req.GetString2013(false, "Volume");
            record.m_sHqMenuCRC = tempString;
            // The reply's errorNo field is used as the row count for parsing.
            record.m_sHqMenuAnsCount = req.errorNo;
            nCount = record.m_sHqMenuAnsCount;

            // An empty Grid leaves the cached menu and the current list untouched and skips the
            // repaint.
            tempString = req.GetString2013(true, "Grid");
            if (!Pub.IsStringEmpty(tempString)) {
                record.WriteHqMenu(tempString);
                dealCommonHqMenu(req, tempString);
            } else {
                return;
            }
            break;
        }
        dealAfterGetData(req);

        if (record.IsCanSetTitle(d.m_nPageType, req)) {
            setTitle();
        }
        repaint();
    }

    private byte[] setCommonHqMenu(Req req) throws Exception {
        // Sends back the version and checksum stored by the last getData, so both start as
        // whatever record held before any reply.
        TStream tstream = TStream.GetPacketStream();
        req.addFunction(tstream);
        TStream.WriteFieldUTF(tstream, "BankIndent", record.m_sHqMenuVersion);
        TStream.WriteFieldUTF(tstream, "Volume", record.m_sHqMenuCRC);
        TStream.WriteFieldUTF(tstream, "AccountType", "1");
        return tstream.toByteArray();
    }

    // 请求数据回来后，翻译数据，生成界面
    protected void dealCommonHqMenu(Req req, String menustr) {
        // Parses menu text into d.m_pDwRect and fills m_bShow. If req.checkMenuStr rejects the
        // text, the stored menu is overwritten with an empty string and read back. All errors in
        // the visibility step are swallowed.
        String s = req.checkMenuStr(menustr);
        if (s == null) {
            record.WriteHqMenu("");
            s = record.ReadHqMenu();
        }
        if (nCount <= 0) {
            // Each row ends in "\r\n", so counting '\r' gives the row count. For example
            // "a|b|\r\nc|d|\r\n" gives 2.
            nCount = Req.CharCount(s, '\r');
        }
        if (nCount > 0) {
            try {
                d.m_pDwRect = req.parseDealInfo(s, nCount);
            } catch (Exception e) {
                // If parsing with the given count throws, it tries once more with one extra row; a
                // second failure leaves this method.
                d.m_pDwRect = req.parseDealInfo(s, nCount + 1);
            }
            m_bShow = new boolean[d.m_pDwRect.length];

            try {
                if (Rc.cfg.IsPhone) {
                    // On phone several ids keep only top-level rows whose id is listed, one id
                    // keeps that menu's children, and no ids keep every row.
                    if (m_aHqMenuId != null && m_aHqMenuId.length > 1) { // 手机版行情部里只显示有请求的菜单
                        for (int i = 0; i < d.m_pDwRect.length; i++) {
                            if (d.m_pDwRect[i][1].equals("0")) {
                                for (int k = 0; k < m_aHqMenuId.length; k++) {
                                    if (d.m_pDwRect[i][0].equals(m_aHqMenuId[k])) {
                                        m_bShow[i] = true;
                                        break;
                                    }
                                }
                            }
                        }
                    } else if (m_aHqMenuId != null && m_aHqMenuId.length == 1){
                        for (int i = 0; i < d.m_pDwRect.length; i++) {
                            if (d.m_pDwRect[i][1].equals(m_aHqMenuId[0])) {
                                m_bShow[i] = true;
                            }
                        }
                    } else {
                        for (int i = 0; i < d.m_pDwRect.length; i++) {
                            m_bShow[i] = true;
                        }
                    }
                } else {
                    // On pad the tree starts collapsed: without ids every top-level row shows,
                    // with ids only the listed top-level rows show.
                    if (m_bShow != null) {
                        if (m_aHqMenuId == null){
                            initShowCodeMenu();
                        } else {
                            initShowHqMenu();
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    //手机版行情部里，ID为0的一级菜单处理
    public void initShowHqMenu(){
        // Marks top-level rows whose id appears in m_aHqMenuId; other rows keep their current
        // flag.
        for (int i = 0; i < d.m_pDwRect.length; i++) {
            if (d.m_pDwRect[i][1].equals("0")) {
                for (int k = 0; k < m_aHqMenuId.length; k++) {
                    if (d.m_pDwRect[i][0].equals(m_aHqMenuId[k])) {
                        m_bShow[i] = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Marks every top-level row visible, skipping rows with an empty parent field.
     */
    public void initShowCodeMenu(){
        for (int i = 0; i < d.m_pDwRect.length; i++) {
            if (Pub.IsStringEmpty(d.m_pDwRect[i][1])) {
                continue;
            }
            if (d.m_pDwRect[i][1].equals("0")) {
                m_bShow[i] = true;
            }
        }
    }

    /**
     * Confirming the 1515 dialog resets the login and then opens page 2001, as a page on phone or
     * a popup on pad. RefreshLayout runs for every key and action.
     */
    @Override
    public void DealDialogAction(int nAction, int nKeyCode) {
        if (nKeyCode == 23) {
            switch (nAction) {
                case 1515:
                    record.ResetLogin(Rc.m_pActivity);
                    int i = 2001;
                    if (Rc.cfg.IsPhone) {
                        ChangePage(i, true);
                        break;
                    } else {
                        record.toPopupWindow(i, null, null, record.getViewGroup(m_pView));
                    }
                    break;
            }
        }
        RefreshLayout();
    }

    /**
     * Ignores clicks while mList is empty, which is why DealNoChildMenu adds a placeholder before
     * simulating one.
     */
    @Override
    public void dealListViewClick(ListViewItem dragItem) {// 处理点击条目
        if ((mList == null) || (mList.size() <= 0)) {
            return;
        }
        if (Rc.cfg.IsPhone) {
            dealNewPhoneListViewClick(dragItem);
        } else {
            dealPadListViewClick(dragItem);
        }
    }

    /**
     * 手机的处理列表点击事件
     *
     * @param dragItem
     */
    public void dealNewPhoneListViewClick(ListViewItem dragItem) {
        // On phone a row with children either jumps to its default submenu's market list or
        // reopens this page type showing its children. A leaf opens its action page or market.
        String selfmenuid = dragItem.nActionType;
        String supermenuid = dragItem.nDispType;

        int nTag = dragItem.nTag;
        boolean bHaveChild = haveChild(selfmenuid, nTag);
        Pub.SetParam("PARAM_TITLE", d.m_pDwRect[dragItem.nTag][2]);
        if (bHaveChild) {// 是否有下级
            String defMenu = "";
            // Column 6 holds the id of a default child row and column 7 a parent id. Both are read
            // only when the row has more than seven fields, since defMenu stays empty otherwise.
            if (d.m_pDwRect[dragItem.nTag].length > 7) {
                defMenu = d.m_pDwRect[dragItem.nTag][6];
            }
            d.m_sInfoString = d.m_pDwRect[dragItem.nTag][0];
            if (!Pub.IsStringEmpty(defMenu) && Pub.parseInt(defMenu) > 0) {// 请求到第一个二级走市场
                int nAction = 0;
                int i;
                for (i = 0; i < d.m_pDwRect.length; i++) {
                    if (d.m_pDwRect[i][0].equals(defMenu)) {
                        nAction = Pub.parseInt(d.m_pDwRect[i][3]);
                        Pub.SetParam("PARAM_TITLE", d.m_pDwRect[i][2]);
                        Pub.SetParam("PARAM_HQMENUACTION", String.valueOf(nAction));
                        if (d.m_pDwRect[i].length > 5) {
                            Pub.SetParam("PARAM_SORT", d.m_pDwRect[i][5]);
                        }
                        // Runs with nAction left at 0 when no row has the default id.
                        record.setCommMenuToHq(nAction, i, d.m_pDwRect);
                        break;
                    }
                }

                // 取二级菜单中的标题信息
                String SbuMenuStr = "";
                // Collects every row under column 7's parent id, one row per line with fields
                // joined by '|', in the same format Code2CommonMenu produces, for the next page's
                // buttons.
                String defPid = d.m_pDwRect[dragItem.nTag][7];
                try {
                    for (i = 0; i < d.m_pDwRect.length; i++) {
                        if (d.m_pDwRect[i][1].equals(defPid)) {
                            for (int j = 0; j < d.m_pDwRect[i].length; j++) {
                                SbuMenuStr += d.m_pDwRect[i][j] + "|";
                            }
                            SbuMenuStr += "\r\n";
                        }
                    }
                } catch (Exception e) {
                }
                Pub.SetParam("PARAM_HQMENUBUTTONS", SbuMenuStr);

                // Action 20196 opens page 1208; anything else, including a default id that matched
                // nothing, opens the market list page 1505.
                int page = nAction == 20196 ? 1208 : 1505;
                ChangePage(page, true);
                return;
            }

            // The reopened page reads this id in its constructor and shows only the children of
            // this row.
            Pub.SetParam("PARAM_HQMENUParentID", d.m_pDwRect[dragItem.nTag][0]);
            ChangePage(d.m_nPageType, true);
        } else {
            switch (d.m_nPageType) {
                case 1192:
                case 1200:
                {
                    Pub.SetParam("PARAM_TITLE", d.m_pDwRect[dragItem.nTag][2]);
                    int nAction = Pub.parseInt(d.m_pDwRect[dragItem.nTag][3]);
                    // Action 1515 asks for confirmation first, and DealDialogAction finishes the
                    // step once it is confirmed.
                    if (nAction == 1515) { // 重新激活
                        Pub.SetParam("PARAM_TITLE", "");
                        startDialog(1515, "重新激活确认", "您确定要重新激活吗？", 0);
                        break;
                    }
                    ChangePage(nAction, true);
                    break;
                }

                case 1193:
                case 1194:
                case 1196:
                case 1197:
                case 1198:
                case 1199:
                case 1205:
                case 1206:
                case 1207:
                case 1209:
                    ChangeToPhoneHq(selfmenuid, supermenuid, dragItem);// 行情部
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Does the same default-submenu jump as dealNewPhoneListViewClick for the row at nTag, but
     * passes false to ChangePage. Returns false without side effects other than d.m_sInfoString
     * when the row has no positive default id.
     */
    public boolean dealNewPhoneListViewClick_FromGrid(int nTag) {
        String defMenu = "";
        if (d.m_pDwRect[nTag].length > 7) {
            defMenu = d.m_pDwRect[nTag][6];
        }
        d.m_sInfoString = d.m_pDwRect[nTag][0];
        if (!Pub.IsStringEmpty(defMenu) && Pub.parseInt(defMenu) > 0) {// 请求到第一个二级走市场
            int nAction = 0;
            int i;
            for (i = 0; i < d.m_pDwRect.length; i++) {
                if (d.m_pDwRect[i][0].equals(defMenu)) {
                    nAction = Pub.parseInt(d.m_pDwRect[i][3]);
                    Pub.SetParam("PARAM_TITLE", d.m_pDwRect[i][2]);
                    Pub.SetParam("PARAM_HQMENUACTION", String.valueOf(nAction));
                    if (d.m_pDwRect[i].length > 5) {
                        Pub.SetParam("PARAM_SORT", d.m_pDwRect[i][5]);
                    }
                    record.setCommMenuToHq(nAction, i, d.m_pDwRect);
                    break;
                }
            }

            // 取二级菜单中的标题信息
            String SbuMenuStr = "";
            String defPid = d.m_pDwRect[nTag][7];
            try {
                for (i = 0; i < d.m_pDwRect.length; i++) {
                    if (d.m_pDwRect[i][1].equals(defPid)) {
                        for (int j = 0; j < d.m_pDwRect[i].length; j++) {
                            SbuMenuStr += d.m_pDwRect[i][j] + "|";
                        }
                        SbuMenuStr += "\r\n";
                    }
                }
            } catch (Exception e) {
            }
            Pub.SetParam("PARAM_HQMENUBUTTONS", SbuMenuStr);

            int page = nAction == 20196 ? 1208 : 1505;
            ChangePage(page, false);
            return true;
        }
        return false;
    }

    /**
     * Same as dealNewPhoneListViewClick without the default-submenu jump: a row with children
     * always reopens this page type filtered to them.
     */
    public void dealPhoneListViewClick(ListViewItem dragItem) {// 处理点击条目
        String selfmenuid = dragItem.nActionType;
        String supermenuid = dragItem.nDispType;

        int nTag = dragItem.nTag;
        boolean bHaveChild = haveChild(selfmenuid, nTag);
        Pub.SetParam("PARAM_TITLE", d.m_pDwRect[dragItem.nTag][2]);
        if (bHaveChild) {// 是否有下级
            Pub.SetParam("PARAM_HQMENUParentID", d.m_pDwRect[dragItem.nTag][0]);
            ChangePage(d.m_nPageType, true);
        } else {
            switch (d.m_nPageType) {
            case 1192:
            case 1200:
            {
                Pub.SetParam("PARAM_TITLE", d.m_pDwRect[dragItem.nTag][2]);
                int nAction = Pub.parseInt(d.m_pDwRect[dragItem.nTag][3]);
                if (nAction == 1515) { // 重新激活
                    Pub.SetParam("PARAM_TITLE", "");
                    startDialog(1515, "重新激活确认", "您确定要重新激活吗？", 0);
                    break;
                }
                ChangePage(nAction, true);
                break;
            }
            case 1193:
            case 1194:
            case 1196:
            case 1197:
            case 1198:
            case 1199:
            case 1205:
            case 1206:
            case 1207:
            case 1209:
                ChangeToPhoneHq(selfmenuid, supermenuid, dragItem);// 行情部
                break;
            default:
                break;
            }
        }
    }

    /**
     * On pad a row with children toggles its subtree in place and hides the rows of other
     * top-level sections. A leaf updates the highlight and then opens its target.
     */
    public void dealPadListViewClick(ListViewItem dragItem) {// 处理点击条目
        String selfmenuid = dragItem.nActionType;
        String supermenuid = dragItem.nDispType;

        d.m_nSelIndex = dragItem.nTag;
        sSelectMenuId = selfmenuid;

        boolean bHaveChild = haveChild(selfmenuid, d.m_nSelIndex);
        if (bHaveChild) {// 是否有下级
            String superid = "";
            // Keeps the top-level prefix of the parent id: for "103" the length is odd, so 2 - 1
            // gives "1"; for "1203", 2 - 0 gives "12".
            if (supermenuid.length() <= 2) {
                superid = supermenuid;
            } else {
                superid = supermenuid.substring(0, 2 - supermenuid.length() % 2);
            }
            boolean b = false;
            // Each top-level row stays visible and sets b to whether it heads the clicked section.
            // Rows under other sections are hidden, and rows in the clicked section keep their
            // current flags.
            for (int i = 0; i < d.m_pDwRect.length; i++) {
                if (d.m_pDwRect[i][1].equals("0")) {
                    b = d.m_pDwRect[i][0].equals(superid);
                    m_bShow[i] = true;
                } else if (!b) {
                    m_bShow[i] = b;
                }
            }
            boolean bShowChild = false;
            // Checks the list built last time. If any item already has this row as parent, the row
            // is open and will be collapsed; otherwise its direct children are shown.
            for (int i = 0; i < mList.size(); i++) {
                ListViewItem lv = mList.get(i);
                if (lv.nDispType.equals(selfmenuid)) {
                    bShowChild = true;
                    break;
                }
            }
            if (!bShowChild) {
                for (int i = 0; i < d.m_pDwRect.length; i++) {
                    if (d.m_pDwRect[i][1].equals(String.valueOf(selfmenuid))) {
                        m_bShow[i] = true;
                    }
                }
            }
            // Hides each currently listed descendant. When the children were not listed, nothing
            // is found, so the expansion made above survives.
            dealChild(selfmenuid);
            doDealAfterGetData(0);
        } else {
            // Rebuilds the list before opening so that the new sSelectMenuId is highlighted.
            doDealAfterGetData(0);
            Pub.SetParam("PARAM_TITLE", d.m_pDwRect[dragItem.nTag][2]);
            switch (d.m_nPageType) {
                case 1201:
                case 1203:
                case 1204:
                    setHsString(Pub.parseInt(d.m_pDwRect[dragItem.nTag][3]), d.m_pDwRect[dragItem.nTag][2]);
                    break;
                case 1202:
                case 1209:
                    ChangeToPadHq(selfmenuid, supermenuid, dragItem); // 行情部
                    break;
                default:
                    break;
            }
        }
    }

    private void ChangeToPhoneHq(String selfmenuid, String supermenuid, ListViewItem dragItem) { // 手机版切换
        // Top-level ids "1" and "2" open fixed pages 1516 and 1009; every other row uses its
        // column 3 as the market number.
        if (supermenuid.equals("0")) {
            if (selfmenuid.equals("1")) {
                ChangePage(1516, true);
                return;
            } else if (selfmenuid.equals("2")) {
                ChangePage(1009, true);
                return;
            }
        }

        int nMarket = Pub.parseInt(d.m_pDwRect[dragItem.nTag][3]);
        Pub.SetParam("PARAM_HQMENUACTION", d.m_pDwRect[dragItem.nTag][3]);
        if (d.m_pDwRect[dragItem.nTag].length > 5) {
            Pub.SetParam("PARAM_SORT", d.m_pDwRect[dragItem.nTag][5]);
        }

        record.setCommMenuToHq(nMarket, dragItem.nTag, d.m_pDwRect);
        if (nMarket == 20196) {
            ChangePage(1208, true);
        } else {
            d.m_sInfoString = d.m_pDwRect[dragItem.nTag][0];
            // Page type 1194 passes false to ChangePage here, and every other market page passes
            // true.
            ChangePage(1505, d.m_nPageType != 1194);
        }
    }

    private void ChangeToPadHq(String selfmenuid, String supermenuid, ListViewItem dragItem) {// 电脑版切换
        if (supermenuid.equals("0")) {
            // The cast assumes the pad view group is a PadViewGroup; ids "1" and "2" open the same
            // pages as on phone, but inside that group.
            PadViewGroup pvg = (PadViewGroup) record.getViewGroup(m_pView);
            if (selfmenuid.equals("1")) {
                pvg.SetHQToPaiMing(1516, false);
                return;
            } else if (selfmenuid.equals("2")) {
                pvg.SetHQToPaiMing(1009, false);
                return;
            }
        }

        int nMarket = Pub.parseInt(d.m_pDwRect[dragItem.nTag][3]);
        Pub.SetParam("PARAM_HQMENUACTION", d.m_pDwRect[dragItem.nTag][3]);

        if (d.m_pDwRect[dragItem.nTag].length > 5) {
            Pub.SetParam("PARAM_SORT", d.m_pDwRect[dragItem.nTag][5]);
        }

        record.setCommMenuToHq(nMarket, dragItem.nTag, d.m_pDwRect);

        // Only page types 1202 and 1507 have market branches in setHsString, and this method is
        // reached only from 1202 and 1209.
        setHsString(nMarket, d.m_pDwRect[dragItem.nTag][2]);
    }

    /**
     * True when any row other than nTag has selfmenuid as its parent; false when there are no rows
     * or no such row.
     */
    private boolean haveChild(String selfmenuid, int nTag) {
        boolean bHaveChild = false;
        if (d.m_pDwRect != null) {
            for (int i = 0; i < d.m_pDwRect.length; i++) {
                if (i != nTag && d.m_pDwRect[i][1] != null && d.m_pDwRect[i][1].equals(String.valueOf(selfmenuid))) {
                    bHaveChild = true;
                    break;
                }
            }
        }
        return bHaveChild;
    }

    /**
     * Walks mList, not the full table, so only descendants that are currently listed are hidden,
     * each through its nTag index into m_bShow.
     */
    private void dealChild(String selfmenuid) {
        for (int i = 0; i < mList.size(); i++) {
            ListViewItem lv = mList.get(i);
            if (lv.nDispType.equals(selfmenuid)) {
                m_bShow[lv.nTag] = false;
                dealChild(lv.nActionType);
            }
        }
    }

    /**
     * A failed request still marks the menu as requested. If nothing has been parsed yet, the
     * default menu string from Rc is parsed so the page is not empty.
     */
    @Override
    public void SetReqErrorMsg(String msg, int nModel, final Req req) {
        Rc.m_bReqHqMenu = true;

        if (m_bHaveSending) {
            sendData(false, true, 100);
        }

        if (d.m_pDwRect == null) {
            String m_sMenuStr = Rc.getDefaultHqMenuStr();
            dealCommonHqMenu(req, m_sMenuStr);
            try {
                dealAfterGetData(req);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Builds a fresh mList from rows flagged in m_bShow, in table order, and pushes it to the
     * adapter. m_bShow must have been sized to the current rows.
     */
    @Override
    public void doDealAfterGetData(int nAction) {
        if (d.m_pDwRect == null) {
            return;
        }

        mList = new ArrayList<ListViewItem>();
        ListViewItem item = null;
        int w1 = GetBodyWidth();
        for (int i = 0, index = 1; i < d.m_pDwRect.length; i++) {
            if (m_bShow[i]) {
                if (i == 0 && Pub.IsStringEmpty(sSelectMenuId)) {
                    sSelectMenuId = d.m_pDwRect[i][0];
                }

                item = new ListViewItem();
                item.nTag = i;

                // Phone items are numbered only among visible rows, so the third visible row reads
                // "3." plus its text.
                item.text1 = (Rc.cfg.IsPhone ? (index++) + "." : "") + d.m_pDwRect[i][2];

                item.nWidth1 = w1;
                item.sFontSize = record.m_nMainFont;
                item.color1 = -986896;
                item.nActionType = d.m_pDwRect[i][0];
                item.nDispType = d.m_pDwRect[i][1];

                if (!Rc.cfg.IsPhone) {
                    if (haveChild(d.m_pDwRect[i][0], i)) {
                        // The pad icon shows a down arrow when the next row is visible and is a
                        // child of this row, a right arrow for other rows with children, and a dot
                        // for leaves. This relies on children directly following their parent.
                        if (i == m_bShow.length - 1) {
                            item.imagersid = Pub.getDrawabelID(getContext(), "tzt_rightarrow");
                        } else if (i + 1 < m_bShow.length && m_bShow[i + 1] && d.m_pDwRect[i + 1][1].equals(item.nActionType)) {
                            item.imagersid = Pub.getDrawabelID(getContext(), "tzt_downarrow");
                        } else {
                            item.imagersid = Pub.getDrawabelID(getContext(), "tzt_rightarrow");
                        }
                    } else {
                        item.imagersid = Pub.getDrawabelID(getContext(), "tzt_menudot");
                    }
                    // Indent grows with id length: up to 2 characters gets base padding, up to 4
                    // adds a quarter line height, up to 6 adds half, and longer ids add three
                    // quarters. For example "1203" gets m_nBorderPadding + lineHeight / 4.
                    if (d.m_pDwRect[i][0].length() <= 2) {
                        item.nPaddingLeft = m_nBorderPadding;
                    } else if (d.m_pDwRect[i][0].length() <= 4) {
                        item.nPaddingLeft = m_nBorderPadding + record.getLineHeight() / 4;
                    } else if (d.m_pDwRect[i][0].length() <= 6) {
                        item.nPaddingLeft = m_nBorderPadding + record.getLineHeight() / 2;
                    } else {
                        item.nPaddingLeft = m_nBorderPadding + record.getLineHeight() * 3 / 4;
                    }
                } else {
                    item.nPaddingLeft = m_nBorderPadding;
                    // On page type 1206 top-level rows drop the number prefix and use an icon
                    // named after their id.
                    if (Rc.cfg.IsPhone && d.m_nPageType == 1206) {

                        if (d.m_pDwRect[i][1].equals("0")) {
                            item.text1 = d.m_pDwRect[i][2];
                            item.imagersid = Pub.getDrawabelID(getContext(), "tzt_hqmenu_" + d.m_pDwRect[i][0]);
                        }
                    }
                }
                item.nHeight = record.getLineHeight();
                item.text1bgcolor = d.m_pDwRect[i][0].equals(sSelectMenuId) ? Pub.SelItemBgColor : -15066598;
                mList.add(item);
            }
        }

        notifyListViewDataSetChanged();
        RefreshLayout();

    }

    @Override
    public void notifyListViewDataSetChanged() {
        // doDealAfterGetData replaces mList with a new list, so the adapter must be handed the new
        // reference before it is notified.
        if (mDragAdapter != null) {
            mDragAdapter.setList(mList);
            mDragAdapter.notifyDataSetChanged();
        } else {
            super.notifyListViewDataSetChanged();
        }
    }

    @Override
    public void onInit() {
        // Builds a new list view each time; an existing mList is reused so that earlier items stay
        // in the new adapter.
        removeAllViews();
        m_ListView = new DragListView(Rc.m_pActivity, this, true);
        m_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {// 列表中条目的点击事件
                // Clears the background of the visible rows only, then colours the clicked one
                // before forwarding the click to the list view.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    parent.getChildAt(i).setBackgroundColor(0);// 去除背景
                }
                view.setBackgroundColor(437918208); // 选中条目的颜色
                m_ListView.onItemClick(parent, view, position, id);
            }
        });
        m_ListView.setHandler(handler);
        if (mList == null) {
            mList = new ArrayList<ListViewItem>();
        }
        mDragAdapter = new DragListAdapter(Rc.m_pActivity, m_ListView, mList, d.m_nPageType);
        m_ListView.setAdapter(mDragAdapter);
        m_ListView.setVerticalFadingEdgeEnabled(false);
        addView(m_ListView);
    }

    @Override
    public void onbtnClicked(Button hs) {
        // After Back is handled, the button is still passed to the base class.
        switch (hs.m_nAcrion) {
        case 1104:// 返回
            BackPage();
            break;
        }
        super.onbtnClicked(hs);
    }

    /**
     * Maps a market or page code to a top-level id, with "1" as the default and -1 ignored. It
     * clicks that top-level row when it is collapsed or has no children, then clicks the row right
     * after it, treated as its first child.
     */
    @Override
    public void OpenMarket(int nMarket) {
        String SuperMenuId;
        switch (nMarket) {
        case -1:
            return;
        case 1009:
            SuperMenuId = "2";
            break;
        case 1193:
            SuperMenuId = "11";
            break;
        case 1194:
            SuperMenuId = "12";
            break;
        case 1195:
            SuperMenuId = "3";
            break;
        case 1196:
            SuperMenuId = "6";
            break;
        case 1197:
            SuperMenuId = "7";
            break;
        case 1198:
            SuperMenuId = "8";
            break;
        case 1199:
            SuperMenuId = "10";
            break;
        case 1205:
            SuperMenuId = "4";
            break;
        case 1207:
            SuperMenuId = "9";
            break;
        default:
            SuperMenuId = "1";
            break;
        }

        if (d.m_pDwRect != null) {
            int i;
            for (i = 0; i < d.m_pDwRect.length; i++) {
                if (d.m_pDwRect[i][1].equals("0") && d.m_pDwRect[i][0].equals(SuperMenuId)) {
                    break;
                }
            }
            if (i < d.m_pDwRect.length) {
            	// The list is built first if empty, since dealListViewClick ignores clicks on an
            	// empty list.
            	if(mList== null || mList.size() <= 0)
            		doDealAfterGetData(0);
            	int showId = i;
            	if(i != d.m_pDwRect.length - 1 )
            	{
                    boolean bHaveChild0 = haveChild(d.m_pDwRect[showId][0], showId);
                    // Clicking a collapsed top-level row expands it. A row that is already
                    // expanded is not clicked, which would collapse it. A leaf is clicked once and
                    // the method returns.
                    if(!bHaveChild0 || (bHaveChild0 && !m_bShow[showId + 1]))
					{
						ListViewItem item = new ListViewItem();
						item.text1 = d.m_pDwRect[showId][2];
						item.nActionType = d.m_pDwRect[showId][0];
						item.nDispType = d.m_pDwRect[showId][1];
						item.nTag = showId;
						dealListViewClick(item);
					}
	            	boolean bHaveChild = haveChild(d.m_pDwRect[showId][0], showId);
	            	if(!bHaveChild)
	        		{
	            		return;
	        		}
	            	showId++;
            	}
				// Reached with the row after the top-level one, or with the top-level row itself
				// when it is the last row, and selects and clicks it. For example top-level row 3
				// with a hidden row 4 is expanded, then row 4 is opened.
				ListViewItem item = new ListViewItem();
				item.text1 = d.m_pDwRect[showId][2];
            	item.nTag = showId;
            	item.nActionType = d.m_pDwRect[showId][0];
            	item.nDispType = d.m_pDwRect[showId][1];
            	sSelectMenuId = item.nActionType;
                dealListViewClick(item);
            }
        }
    }

    // 根据选中的市场，拼上标题去打开页面
    public void setHsString(int market, String title) {
        // Opens a pad target for a chosen action within the pad view group. Inner switches use
        // break to reach the login check after them, while break pageSwitch leaves the whole
        // method at once.
        if (record.getViewGroup(m_pView) == null) {
            return;
        }
        PadViewGroup pvg = (PadViewGroup) record.getViewGroup(m_pView);
        pageSwitch:
        switch (d.m_nPageType) {
        case 1201: {
            switch (market) {
            // These codes need a margin trading login: they open directly once logged in, or
            // record the target and show login popup 4020.
            case 4001:
            case 4002:
            case 4003:
            case 4004:
            case 4005:
            case 4006:
            case 4022:
            case 4023:
            case 4024:
            case 4025:
            case 4027:
                break;
            case 4015:
            case 4016:
            case 4017:
            case 4021:
                pvg.SetRzrqTradeActivity(market);
                break pageSwitch;
            case 4026:
                // When this login condition holds, the target is recorded and popup 4058 opens;
                // otherwise the code falls through to the margin login check.
                if (Rc.cfg.m_nGuiTaiType == 0 && Rc.cfg.m_nGuiTaiType == 0
                        && (!Rc.isTradeLogined
                        || (Rc.isTradeLogined && Rc.curAccount != null
                        && !Rc.curAccount.account.equals(Rc.curRZRQZJAccount.account)))) {
                    pvg.SetJyLoginType(market);
                    record.toPopupWindow(4058, null, null, record.getViewGroup(m_pView));
                    break pageSwitch;
                }
                break;
            case 4043:
                record.ExitRZRQ();
                startDialog(market, "", "融资融券账号已登出", 3);
                // Key code 4 is Android's back key, sent to the view group after the logout
                // message.
                pvg.onKeyUp(4, null);
                break pageSwitch;
            default:
                // Actions that select a date range get empty begin and end dates before their
                // table opens.
                if (Rc.getActionWithSelectDate(market)) {
                    Pub.SetParam("PARAM_DATE_BEGIN", "");
                    Pub.SetParam("PARAM_DATE_END", "");
                }

                pvg.SetLeftMenuToTradeTable(String.valueOf(market));
                break pageSwitch;
            }
            // 需要融资融券登录后才能打开
            if (Rc.isTradeRZRQLogined) {
                pvg.SetRzrqTradeActivity(market);
                break;
            }
            pvg.SetJyLoginType(market);
            record.toPopupWindow(4020, null, null, record.getViewGroup(m_pView));
            break;
        }
        case 1202:
        {
            switch (market) {
            case 1001:
            case 1008:
            case 1009:
            case 1516:
                pvg.SetHQToPaiMing(market, false);
                break;
            default:
                pvg.SetLeftMenuToPaiMing(String.valueOf(market));
                break;
            }
            break;
        }
        case 1203: {
            switch (market) {
            // These codes need a trading login: they open directly when Rc.isTradeLogined is set,
            // or record the target and show login popup 2050.
            case 2103:
            case 2104:
            case 2110:
            case 2111:
            case 2119:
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
            case 4121:
            case 4122:
            case 4123:
            case 4371:
            case 4373:
            case 4374:
            case 4378:
                break;
            case 2117:
            case 2130:
            case 2131:
            case 2133:
            case 2135:
            case 2136:
            case 2138:
            case 2140:
                pvg.SetTradeActivity(market);
                break pageSwitch;
            case 2128:
                Rc.isTradeLogined = false;
                if (Rc.cfg.QuanShangID == 1600) {
                    Rc.isTradeRZRQLogined = false;
                }
                startDialog(market, "", "交易账号已登出", 3);
                pvg.onKeyUp(4, null);
                break pageSwitch;
            case 2147:
                // Logs out both accounts and then continues as action 2103. Since the login flag
                // was just cleared, this always ends at the login popup with 2103 as the target.
                Rc.isTradeLogined = false;
                Rc.isTradeRZRQLogined = false;
                pvg.onKeyUp(4, null);
                market = 2103;
                break;
            case 4043:
                record.ExitRZRQ();
                startDialog(market, "", "融资融券账号已登出", 3);
                pvg.onKeyUp(4, null);
                break pageSwitch;
            default:
                if (Rc.getActionWithSelectDate(market)) {
                    Pub.SetParam("PARAM_DATE_BEGIN", "");
                    Pub.SetParam("PARAM_DATE_END", "");
                }

                pvg.SetLeftMenuToTradeTable(String.valueOf(market));
                break pageSwitch;
            }
            // 需要交易登录后才能打开
            if (Rc.isTradeLogined) {
                pvg.SetTradeActivity(market);
                break;
            }
            pvg.SetJyLoginType(market);
            record.toPopupWindow(2050, null, null, record.getViewGroup(m_pView));
            break;
        }
        case 1204:
            if (market == 1515) {
                startDialog(1515, "重新激活确认", "您确定要重新激活吗？", 0);
                break;
            }
            record.DealClickServerMenu(pvg, market, title, false);
            break;
        case 1507:
        {
            switch (market) {
            case 1001:
            case 1008:
            case 1009:
            case 1516:
                pvg.SetHQToPaiMing(market, false);
                break;
            default:
                pvg.SetLeftMenuToPaiMing(String.valueOf(market));
                break;
            }
            break;
        }
        default:
            break;
        }
    }

    @Override
    public void ResizePage(CRect rect, String StockCode) {
        // Only on pad, with a parsed menu: code 1009 highlights top-level id "2" and 1516
        // highlights id "1", matching ChangeToPadHq. m_bShow is created with top-level rows if it
        // does not exist yet.
        if (!Rc.cfg.IsPhone && (d.m_pDwRect != null && !Pub.IsStringEmpty(StockCode))) {
            switch (Pub.parseInt(StockCode)) {
            case 1009:
                sSelectMenuId = "2";
                if (m_bShow == null) {
                    m_bShow = new boolean[d.m_pDwRect.length];
                    initShowCodeMenu();
                }
                doDealAfterGetData(0);
                break;
            case 1516:
                sSelectMenuId = "1";
                if (m_bShow == null) {
                    m_bShow = new boolean[d.m_pDwRect.length];
                    initShowCodeMenu();
                }
                doDealAfterGetData(0);
                break;
            }
        }
    }

    /**
     * Finds the first visible item whose column 3 equals nAction, clicks it and returns true. It
     * builds the list first if it is empty, and returns false when mList is null or nothing
     * matches.
     */
    public boolean isExist(int nAction) {
        boolean z = false;
        if (mList != null) {
            int nLen = mList.size();
            if (nLen <= 0) {
                doDealAfterGetData(0);
                nLen = mList.size();
            }
            for (int i = 0; i < nLen; i++) {
                ListViewItem dragItem = mList.get(i);
                if (d.m_pDwRect[dragItem.nTag][3].equals(String.valueOf(nAction))) {
                    dealListViewClick(dragItem);
                    return true;
                }
            }
            return z;
        }
        return z;
    }

    @Override
    public void setTitle() {
        // Only on phone: an existing title is kept, then PARAM_TITLE is tried, and then a fixed
        // title for the page type. Page type 1200 picks its title by whether the config id is in
        // 1500 to 1599.
        if (Rc.cfg.IsPhone) {
            if (d.m_sTitle == null || d.m_sTitle.equals("")) {
                d.m_sTitle = Pub.GetParam("PARAM_TITLE", true);
                if (d.m_sTitle == null || d.m_sTitle.equals("")) {
                    switch (d.m_nPageType) {
                    case 1192:
                        d.m_sTitle = "客服中心";
                        break;
                    case 1193:
                        d.m_sTitle = "黄金价格";
                        break;
                    case 1196:
                        d.m_sTitle = "港股市场";
                        break;
                    case 1197:
                        d.m_sTitle = "期货市场";
                        break;
                    case 1198:
                        d.m_sTitle = "外盘行情";
                        break;
                    case 1199:
                        d.m_sTitle = "基金行情";
                        break;
                    case 1200:
                        if (Rc.cfg.QuanShangID >= 1500 && Rc.cfg.QuanShangID < 1600) {
                            d.m_sTitle = "系统设置";
                        } else {
                            d.m_sTitle = "服务中心";
                        }
                        break;
                    case 1205:
                        d.m_sTitle = "热门关注";
                        break;
                    case 1206:
                        d.m_sTitle = "综合排名";
                        break;
                    case 1207:
                        d.m_sTitle = "全球市场";
                        break;
                    case 1209:
                        d.m_sTitle = "统一菜单";
                        break;
                    default:
                        break;
                    }

                }
            }
            d.m_sTitle.toUpperCase();
            setSelfTitle();
        }
    }

    /**
     * Passes d.m_sTitle to the three-argument setTitle with two empty strings.
     */
    public void setSelfTitle() {
        this.setTitle(d.m_sTitle, "", "");
    }
}
