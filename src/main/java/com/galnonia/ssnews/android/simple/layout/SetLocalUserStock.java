/*
 * Shows the user's local watch-list of stock codes in a drag list and keeps it in step with the
 * server by downloading, uploading, merging or deleting one code. A button or dialog choice sets
 * m_nTongBuType, createReq maps it to a request action, setData builds that action's packet, and
 * getData parses the reply. For a download, doDealAfterGetData then replaces the shared
 * Rc.m_vUserStock vector and saves it locally. m_bHaveSending is set while a request is out; list
 * clicks are ignored until getData clears it. m_bUnion makes an upload reply lead into a download,
 * which chains the two steps of a merge.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.ListViewItem;
import com.galnonia.ssnews.android.simple.tool.DragListAdapter;
import com.galnonia.ssnews.android.simple.tool.DragListView;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;

import java.util.ArrayList;
import java.util.Vector;

public class SetLocalUserStock extends LayoutBase {
    /**
     * Written as the Direction field of the merge-upload packet; the value 0 also adds a Volume
     * field. Every assignment in this class sets it to 0.
     */
    public int m_nDirection = 0;
    public int m_nTongBuType = 0;
    public static final int DELETE_MESSAGE = 1;
    public static final int  MOVE_MESSAGE=2;
    /**
     * Picks the action 47 packet in setData: a one-code delete when true, a full upload when
     * false. In getData it also sends a delete reply to record.getAddDellUserStock.
     */
    public boolean m_bDelUserStock;
    /**
     * Code taken from the clicked row's text2; setData trims it when building the delete packet.
     */
    public String m_sDelStockCode;
    /**
     * Set only by the merge dialog. While true, an action 47 reply opens the download confirmation
     * and the download success dialog is not shown; download, upload and row deletion clear it.
     */
    public boolean m_bUnion;
    /**
     * Remembers the rect produced by the phone toolbar trim, so the identity check in onInit stops
     * a rebuild from trimming the height twice.
     */
    private CRect m_pReducedBodyRect;

    public SetLocalUserStock(Activity pActivity, View pView, int nPageType, CRect pBodyRect) {
        // onInit runs before setTitle and setToolBar, so the view tree exists first. The phone
        // branch of onInit calls setToolBar itself, because it needs m_arrButton to size the body.
        super(pActivity, pView, pBodyRect, nPageType, true);
        pageInfo.m_nPageType = nPageType;
        super.setPadding(m_nBorderPadding, 0, m_nBorderPadding, 0);
        onInit();
        setTitle();
        setToolBar();
    }

    // m_nTongBuType: 0 recent list, 1 download, 2 upload, 3 merge, 4 delete one stock
    @Override
    public void createReq(boolean IsBg) {
        // Blocks dealListViewClick until getData clears the flag when the reply arrives.
        m_bHaveSending = true;
        Req req = null;
        // Page 1001 always downloads; page 1518 picks its request from m_nTongBuType.
        switch (pageInfo.m_nPageType) {
            case 1001:
                req = new Req(89, 0, this);
                break;
            case 1518:
                if (m_nTongBuType == 0) {
                    req = new Req(60, 0, this);
                } else if (m_nTongBuType == 1) {
                    req = new Req(89, 0, this);
                } else if (m_nTongBuType == 2) {
                    m_nDirection = 0;
                    req = new Req(41, 0, this);
                } else if (m_nTongBuType == 3) {
                    m_bDelUserStock = false;
                    req = new Req(47, 0, this);
                } else if(m_nTongBuType == 4) {
                    m_bDelUserStock =true;
                    req = new Req(47, 0, this);
                }
                // Resets the choice, so a later createReq with no new choice, as from
                // createBackReq, falls back to the recent-list request 60.
                m_nTongBuType = 0;
                m_nDirection = 0;
                break;
        }
        if (req != null) {
            // Dialog actions pass false; the background deletion in dealListViewClick passes true.
            req.IsBg = IsBg;
            req.sendData();
        }
    }

    @Override
    public byte[] setData(Req req) throws Exception {
        byte[] data = null;
        switch (req.action) {
            case 41:
                data = SetUserStock(req);
                break;
            case 47:
                data = m_bDelUserStock ? record.setAddDellUserStock(req, m_sDelStockCode.trim(), 1) : UpLoadUserStock(req);
                break;
            case 60:
                data = setRecentStock(req);
                break;
            case 89:
                data = setSelf(req);
                break;
        }
        return data;
    }

    @Override
    public synchronized void getData(Req req) throws Exception {
        m_bHaveSending = false;
        switch (req.action) {
            case 41:
                break;

            case 47:
                // Second step of a merge: the upload is done, so ask to download the server list.
                // Dialog 941 still follows.
                if (m_bUnion) {
                    OnDownLoad();
                    break;
                }
                if (m_bDelUserStock) {
                    m_bHaveSending = false;
                    record.getAddDellUserStock(req, this);
                    return;
                }
                break;

            case 60:
            case 89:
                // Both the recent list 60 and the download 89 parse the grid. Only a download
                // outside a merge shows the success message.
                getSelf(req);
                if (!m_bUnion && req.action == 89)
                    startDialog(req.action, "", "自选股下载成功.", 3);
                // falls through
            default:
                dealAfterGetData(req);
                if (record.IsCanSetTitle(pageInfo.m_nPageType, req))
                    setTitle();
                repaint();
                return;
        }
        // Clears the flag again on the break paths before the server message is shown.
        m_bHaveSending = false;
        startDialog(941, "", req.errorMsg, 1);
    }


    private byte[] setRecentStock(Req req) throws Exception {
        // Loads the saved list first if the shared vector is empty, so the request covers the
        // stored codes.
        if (Pub.IsVectorEmpty(Rc.m_vUserStock)) {
            record.InitLocalSelfStock();
        }
        Vector m_mstr = Rc.m_vUserStock;
        String stockList = record.GetRecentStockString(m_mstr);
        TStream packet = TStream.GetPacketStream();
        try {
            req.addFunction(packet);
            // Also resets the start position that setSelf later sends.
            pageInfo.m_nSortStartPos = 0;
            TStream.WriteFieldUTF(packet, "StartPos", pageInfo.m_nSortStartPos + "");
            // Asks for one row per stored code; for example, 12 codes give MaxCount 12.
            TStream.WriteFieldUTF(packet, "MaxCount", Rc.m_vUserStock.size() + "");
            TStream.WriteFieldUTF(packet, "Grid", stockList);
            TStream.WriteFieldUTF(packet, "StockIndex", "1");
            TStream.WriteFieldUTF(packet, "DeviceType", "1");
            TStream.WriteFieldUTF(packet, "AccountIndex", "9");
            TStream.WriteFieldUTF(packet, "Direction", "0");
            TztLog.e("stockList", stockList + "====setRecentStock()");

        } catch (Exception ex) {
            // On a write error, the packet is still returned with whatever fields were written.
            TztLog.e("error", TztLog.getStackTraceString(ex));
        }
        return packet.toByteArray();
    }

    private byte[] setSelf(Req req) throws Exception {
        TStream packet = TStream.GetPacketStream();
        try {
            req.addFunction(packet);
            // Reuses m_nSortStartPos, which setRecentStock sets to 0.
            TStream.WriteFieldUTF(packet, "StartPos", pageInfo.m_nSortStartPos + "");
            // The download asks for up to 1000 rows.
            TStream.WriteFieldUTF(packet, "MaxCount", "1000");
            TStream.WriteFieldUTF(packet, "ErrorNo", "0");
            TStream.WriteFieldUTF(packet, "StockIndex", "56");
            TStream.WriteFieldUTF(packet, "AccountIndex", "7");
            TStream.WriteFieldUTF(packet, "DeviceType", "1");
            TStream.WriteFieldUTF(packet, "Direction", "1");
        } catch (Exception ex) {
            TztLog.e("error", TztLog.getStackTraceString(ex));
        }
        return packet.toByteArray();
    }

    /**
     * Action 41 payload for a plain upload: the whole shared list, formatted by GetSetStockString
     * rather than the recent-list format.
     */
    public byte[] SetUserStock(Req req) {
        TStream packet = TStream.GetPacketStream();
        try {
            req.addFunction(packet);
            TStream.WriteFieldUTF(packet, "ErrorNo", "0");
            String stockList = record.GetSetStockString(Rc.m_vUserStock);
            TStream.WriteFieldUTF(packet, "Grid", stockList);
            TztLog.e("stockList", stockList + "====SetUserStock()");
        } catch (Exception ex) {
            TztLog.e("error", TztLog.getStackTraceString(ex));
        }
        return packet.toByteArray();
    }

    /**
     * Action 47 payload for the merge upload, built from the same shared list in the recent-list
     * format.
     */
    public byte[] UpLoadUserStock(Req req) {
        TStream packet = TStream.GetPacketStream();
        try {
            req.addFunction(packet);
            TStream.WriteFieldUTF(packet, "MaxCount", "0");
            TStream.WriteFieldUTF(packet, "ErrorNo", "0");
            String stockList = record.GetRecentStockString(Rc.m_vUserStock);
            TStream.WriteFieldUTF(packet, "Grid", stockList);
            TStream.WriteFieldUTF(packet, "Direction", m_nDirection + "");
            if (m_nDirection == 0) {
                TStream.WriteFieldUTF(packet, "Volume", "0");
            }
        } catch (Exception ex) {
            TztLog.e("error", TztLog.getStackTraceString(ex));
        }
        return packet.toByteArray();
    }

    protected boolean getSelf(Req req) throws Exception {
        // Here ErrorNo carries the number of rows in the reply, and the grid is parsed only when
        // it is positive; an empty reply leaves m_pDwRect empty.
        pageInfo.m_nMaxCount = req.GetInt2013("MaxCount");
        pageInfo.m_nAnsCount = req.GetInt2013("ErrorNo");
        // If the count is positive but the grid is empty or missing, m_pDwRect keeps its earlier
        // rows.
        if (pageInfo.m_nAnsCount > 0) {
            String sDwPos = req.GetString2013(true, "Grid");
            if (sDwPos != null && !sDwPos.equals(""))
                pageInfo.m_pDwRect = req.parseDealInfo(sDwPos, pageInfo.m_nAnsCount);
        } else {
            pageInfo.m_pDwRect = new String[0][];
        }
        // Always returns true; parse errors can only surface as exceptions.
        return true;
    }


    @Override
    public void doDealAfterGetData(int nAction) {
        // A download replaces the shared vector, so the rows parsed below become the whole local
        // list.
        if (nAction == 89)
            Rc.m_vUserStock = new Vector();
        mList = new ArrayList<ListViewItem>();
        // Column widths are 20% and 30% of the body; for a width of 500 that gives w1 100 and w2
        // 150.
        int w1 = GetBodyWidth() * 2 / 10;
        int w2 = GetBodyWidth() * 3 / 10;
        for (int i = 0; i < pageInfo.m_pDwRect.length; ++i) {
            ListViewItem item = new ListViewItem();
            String sStockName = pageInfo.m_pDwRect[i][0];
            // Rows whose first column has no '.' are skipped entirely; they neither show nor enter
            // the vector. For "A.B", text1 becomes "B".
            if (sStockName.indexOf(".") < 0)
                continue;
            sStockName = sStockName.substring(sStockName.indexOf(".") + 1, sStockName.length());
            item.text1 = sStockName;
            item.nWidth3 = w2;
            // The code is taken from the last column, using row 0's length for every row. An empty
            // reply never reaches this line, because the loop does not run.
            item.text2 = pageInfo.m_pDwRect[i][pageInfo.m_pDwRect[0].length - 1];
            item.nWidth3 = w2;
            item.sFontSize = record.m_nMainFont;
            item.nWidth5 = w1;
            item.nHeight = record.getLineHeight();
            if (nAction == 89)
                Rc.m_vUserStock.addElement(item.text2);
            mList.add(item);
        }

        if (nAction == 89)
            record.WriteStock(Rc.m_vUserStock, 25, false);
        notifyListViewDataSetChanged();
        setToolBar();
        RefreshLayout();
    }

    @Override
    public void dealListViewClick(ListViewItem dragItem) {
        // Ignored while a request is out, so a delete cannot overlap another sync.
        if (!m_bHaveSending && mList != null) {
            m_sDelStockCode = dragItem.text2;
            // The loop only checks that the code is present; removeElement then drops its first
            // occurrence.
            for (int i = 0; i < Rc.m_vUserStock.size(); i++) {
                if (m_sDelStockCode.equals(Rc.m_vUserStock.elementAt(i).toString())) {
                    Rc.m_vUserStock.removeElement(m_sDelStockCode);
                    break;
                }
            }
            // The local removal is saved before the server is told, so it stays even if the delete
            // request fails.
            record.WriteStock(Rc.m_vUserStock, 25, false);
            mList.remove(dragItem);
            mDragAdapter.notifyDataSetChanged();
            if (!Pub.IsStringEmpty(m_sDelStockCode)) {
                m_nTongBuType = 4;
                // Clears merge mode so the action 47 reply goes to delete handling rather than
                // starting a download.
                m_bUnion = false;
                createReq(true);
            }
        }
    }

    @Override
    public void createBackReq(boolean IsBg) {
        // After the base handling, reissues the current request; with m_nTongBuType reset, page
        // 1518 refreshes the recent list.
        super.createBackReq(IsBg);
        createReq(IsBg);
    }

    @Override
    public void onInit() {
        this.removeAllViews();
        if (!Rc.cfg.IsPhone){
            // Leaves room for the title and tool bars; for example, bottom 800, title height 40
            // and padding 5 give 800 - 80 - 30 = 690.
            m_pBodyRect = new CRect(m_pBodyRect.left, m_pBodyRect.top, m_pBodyRect.right, m_pBodyRect.bottom - Rc.getTitleHeight() * 2-6*m_nBorderPadding);
            LinearLayout m_titleLayout = new LinearLayout(Rc.m_pActivity);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(GetBodyWidth(), Rc.getTitleHeight());
            m_titleLayout.setLayoutParams(linearParams);
            m_titleLayout.setGravity(Gravity.CENTER);
            m_titleLayout.setOrientation(LinearLayout.HORIZONTAL);
            m_titleLayout.setPadding(0, m_nBorderPadding, 0,0);
            int textviewwidth = GetBodyWidth() - m_nBorderPadding * 2;
            m_PopWindowTitleTextView = newTextView("编辑自选", Color.WHITE, record.m_nMainFont, textviewwidth, 3);
            m_PopWindowTitleTextView.setTextColor(Color.YELLOW);
            m_PopWindowTitleTextView.setTextSize(22);
            m_PopWindowTitleTextView.setGravity(Gravity.CENTER);
            m_titleLayout.addView(m_PopWindowTitleTextView);
            this.addView(m_titleLayout);
            PopTitleSplitLayout = newPopTitleSplit();
            PopTitleSplitLayout.setPadding(0, m_nBorderPadding, 0,m_nBorderPadding);
            if (PopTitleSplitLayout != null)
                this.addView(PopTitleSplitLayout);
        } else {
            this.setOrientation(LinearLayout.VERTICAL);
            setToolBar();
            // Reference comparison: once m_pBodyRect is the reduced rect, later rebuilds skip the
            // trim.
            if (m_arrButton != null && m_arrButton.length > 0 && m_pBodyRect != m_pReducedBodyRect) {
                int height = Rc.getTitleHeight();
                m_pBodyRect = new CRect(m_pBodyRect.left, m_pBodyRect.top, m_pBodyRect.right, m_pBodyRect.bottom - height);
                m_pReducedBodyRect = m_pBodyRect;
            }
        }

        m_ListView = new DragListView(Rc.m_pActivity, this, true);
        m_ListView.setHandler(handler);
        // Keeps the current rows across rebuilds; OnClear swaps in an empty list before it calls
        // here.
        if (mList == null)
            mList = new ArrayList<ListViewItem>();
        mDragAdapter = new DragListAdapter(Rc.m_pActivity, m_ListView, mList, this.pageInfo.m_nPageType);
        m_ListView.setAdapter(mDragAdapter);
        m_ListView.setVerticalFadingEdgeEnabled(false);
        this.addView(m_ListView);

        // The progress bar is only added off phone when the list is empty, and it starts hidden.
        if (mList.size() <= 0 && !Rc.cfg.IsPhone && (record.getViewGroup(m_pView)) != null) {
            ProgressLayout = newLinearLayout(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            ProgressBar m_vProgressBar = new ProgressBar(Rc.m_pActivity);
            m_vProgressBar.setMinimumWidth(record.getViewGroup(m_pView).ProgressBarSize);
            m_vProgressBar.setMinimumHeight(record.getViewGroup(m_pView).ProgressBarSize);
            ProgressLayout.addView(m_vProgressBar);
            this.addView(ProgressLayout);
            ProgressLayout.setVisibility(View.GONE);
        }
        if (Rc.cfg.IsPhone)
            addBotomBtnBar(0xff1a1a1a, 0);
        // Config 1501 gets no sync buttons off phone.
        if (!Rc.cfg.IsPhone && Rc.cfg.QuanShangID != 1501) {
            LinearLayout m_toolLayout = new LinearLayout(Rc.m_pActivity);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(GetBodyWidth(), Rc.getTitleHeight() + m_nBorderPadding * 2);
            m_toolLayout.setLayoutParams(linearParams);
            m_toolLayout.setGravity(Gravity.CENTER);
            m_toolLayout.setOrientation(LinearLayout.HORIZONTAL);
            m_toolLayout.setPadding(0, m_nBorderPadding * 2, 0, 0);

            m_btnBack = new Button(Rc.m_pActivity);
            // Each button gets a third of the width left after six paddings; for a width of 600
            // and padding 5 that is (600 - 30) / 3 = 190. All three buttons share these params.
            linearParams = new LinearLayout.LayoutParams((GetBodyWidth() - m_nBorderPadding * 6) / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
            m_btnBack.setLayoutParams(linearParams);
            m_btnBack.setGravity(Gravity.CENTER);
            m_btnBack.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_buttondownbg"));
            m_btnBack.setTextSize(record.m_nMainFont + 2);
            m_btnBack.setText("下载");
            m_btnBack.setTextColor(0xfff0f0f0);
            m_btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Download and upload clear merge mode, so their replies are not chained.
                    m_bUnion = false;
                    OnDownLoad();
                }
            });

            m_btnConfim = new Button(Rc.m_pActivity);
            m_btnConfim.setLayoutParams(linearParams);
            m_btnConfim.setGravity(Gravity.CENTER);
            m_btnConfim.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_buttondownbg"));
            m_btnConfim.setTextSize(record.m_nMainFont + 2);
            m_btnConfim.setText("上传");
            m_btnConfim.setTextColor(0xfff0f0f0);
            m_btnConfim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_bUnion = false;
                    OnUpLoad();
                }
            });

            Button m_btnUnion = new Button(Rc.m_pActivity);
            m_btnUnion.setLayoutParams(linearParams);
            m_btnUnion.setGravity(Gravity.CENTER);
            m_btnUnion.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_buttondownbg"));
            m_btnUnion.setTextSize(record.m_nMainFont + 2);
            m_btnUnion.setText("合并");
            m_btnUnion.setTextColor(0xfff0f0f0);
            m_btnUnion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnUnion();
                }
            });

            LinearLayout PopToolSplitLayout = newPopTitleSplit();
            PopToolSplitLayout.setPadding(0, m_nBorderPadding, 0, m_nBorderPadding);
            this.addView(PopToolSplitLayout);

            m_toolLayout.addView(m_btnBack);
            m_toolLayout.addView(m_btnConfim);
            m_toolLayout.addView(m_btnUnion);
            this.addView(m_toolLayout);
        }
    }

    @Override
    public void DealDialogAction(int nAction, int nKeyCode) {
        // Only the confirm key runs the action, and only for dialogs 1, 2 and 3 opened by
        // OnDownLoad, OnUpLoad and OnUnion. Any other key drops the pending choice.
        if (nKeyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            switch (nAction) {
                case 1:
                    m_nTongBuType = 1;
                    createReq(false);
                    break;
                case 2:
                    m_nTongBuType = 2;
                    createReq(false);
                    break;
                case 3:
                    m_nTongBuType = 3;
                    // Merge first sends the action 47 upload; its reply then opens the download
                    // confirmation, because this flag is set.
                    m_bUnion = true;
                    createReq(false);
                    break;
            }

        } else
            m_nTongBuType = 0;
    }


    private void OnDownLoad() {
        // The confirmation is shown only when the login check returns false; the other two sync
        // handlers follow the same rule.
        if (!record.CheckLoginPopupWindow(pageInfo.m_nPageType, false, record.getViewGroup(m_pView)))
            startDialog(1, "", "确定要将服务器自股列表下载至本地且覆盖本地自选股?", 0);
    }

    private void OnUpLoad() {
        if (!record.CheckLoginPopupWindow(pageInfo.m_nPageType, false, record.getViewGroup(m_pView)))
            startDialog(2, "", "确定要将本地自选股列表上传至服务器且覆盖服务器原有列表?", 0);
    }

    private void OnUnion() {
        if (!record.CheckLoginPopupWindow(pageInfo.m_nPageType, false, record.getViewGroup(m_pView)))
            startDialog(3, "", "确定要将此账户在其他客户端上的自选股进行同步?", 0);
    }


    private void OnClear() {
        // Clears the stored list and rebuilds the views; no server request is sent.
        record.ClearUserStock();
        mList = new ArrayList<ListViewItem>();
        onInit();
    }

    @Override
    public void setTitle() {
        // Only phones get a title here; off phone the title text view is built in onInit.
        if (Rc.cfg.IsPhone) {
            pageInfo.m_sTitle = "编辑自选";
            setSelfTitle();
        }
    }

    public void setSelfTitle() {
        setTitle(pageInfo.m_sTitle, "", "");
    }

    @Override
    public void onbtnClicked(com.galnonia.ssnews.android.simple.base.Button button) {
        // Toolbar actions 1519 to 1521 go to the same handlers as the off-phone buttons; 1517
        // clears the list, and any other action goes to the base class.
        switch (button.m_nAcrion) {
            case 1517:
                OnClear();
                break;
            case 1519:
                OnUpLoad();
                break;
            case 1520:
                OnDownLoad();
                break;
            case 1521:
                OnUnion();
                break;

            default:
                super.onbtnClicked(button);
                break;
        }
    }

    @Override
    public void setToolBar() {
        // Reads the button list from config key "editselfstockbar"; onInit's phone trim depends on
        // this being filled first.
        m_arrButton = Pub.SplitStr2Array(Rc.getMapValue().get("editselfstockbar", 3));
    }
}
