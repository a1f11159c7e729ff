package com.galnonia.ssnews.android.simple.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.CanvasInterface;
import com.galnonia.ssnews.android.simple.base.FormBase;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.MyDialog;
import com.galnonia.ssnews.android.simple.httpServer.HttpServer;
import com.galnonia.ssnews.android.simple.layout.CommonHqMenu;
import com.galnonia.ssnews.android.simple.layout.NewToolBar;
import com.galnonia.ssnews.android.simple.layout.WebLayout;
import com.galnonia.ssnews.android.simple.tool.Graphics;
import com.galnonia.ssnews.android.simple.tool.Image;
import com.galnonia.ssnews.android.simple.tool.TztKeyBoardView;

import java.util.Arrays;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ViewGroupBase extends ViewGroup {
    public int PAGESTOCKLISTWIDTH;
    /**
     * Builds the display text from the static FormBase selection as name, two spaces, then code,
     * each trimmed. An empty name or code is left out: name "ABC" and code "600000" give "ABC
     * 600000", and a missing name gives "  600000". As a side effect it sets nStockTextViewWidth.
     */
    public String StockNameCode() {
        String info = "  ";
        if (!Pub.IsStringEmpty(FormBase.m_StockName))
            info = FormBase.m_StockName.trim() + info;
        if (!Pub.IsStringEmpty(FormBase.m_StockCode))
            info = info + FormBase.m_StockCode.trim();

        // The Graphics object is only used for measuring. Its text size is set first so the width
        // is taken in the main font, and 20 px of padding is added to that width.
        Graphics m_pGraphics = new Graphics();
        m_pGraphics
                .SetTextSize(Rc.GetIns().getMainFont());
        nStockTextViewWidth = (int) m_pGraphics.stringWidth_pjl(info,
                Rc.GetIns().getMainFont()) + 20;
        return info;
    }

    public int ProgressBarSize = 100;
    public int RIGHTQUOTEWIDTH;
    public int nStockTextViewWidth;
    public PageManager manager;
    /**
     * The rectangles below are rebuilt on every setRect call.
     */
    public CRect m_pBack;
    public CRect m_pTitleBarRect, m_pBodyRect, m_pToolBarRect, m_pScollBarRect,
            m_pLandScapeRect;
    public Context m_pContext;
    /**
     * Self-reference, passed to record.getViewGroup in ActionStock.
     */
    public ViewGroupBase m_pView;
    public View m_vTitleBar;
    public View m_vToolBar;
    public View m_vScollBar;
    public ProgressBar m_vProgressBar;
    public TztKeyBoardView m_vKeyBoardView;
    /**
     * Receives forwarded key events and is the view that getCanvasInterface unwraps.
     */
    public View m_vCommView;

    public void resetFont() {}
    /**
     * Scans the children in order and returns the first one whose parsed tag equals vtag; a
     * negative vtag returns null at once. Every child must carry a tag, since getTag().toString()
     * is called on each one.
     */
    public View getViewByTag(int vtag) {
        if (vtag < 0)
            return null;
        View v;
        int tag, nCount = getChildCount();
        for (int i = 0; i < nCount; i++) {
            v = getChildAt(i);
            tag = Pub.parseInt(v.getTag().toString());
            if (tag == vtag)
                return v;
        }
        return null;
    }

    /**
     * removeView sets the view GONE, so visibility is restored here before re-adding. An empty
     * stag keeps the view's existing tag, which is how the progress bar keeps "999".
     */
    public void addView(View v, String stag) {
        if (v == null)
            return;
        removeView(v);// 防止已经addview过了，防止View重复被加到一个容器里
        if (v.getVisibility() != VISIBLE)
            v.setVisibility(VISIBLE);
        if (!Pub.IsStringEmpty(stag))
            v.setTag(stag);
        addView(v);
    }

    @Override
    public void removeView(View v) {
        if (v == null || v.getTag() == null)
            return;
        // Removal happens only when v's parsed tag is positive and some child has the same parsed
        // tag. A view with a null tag, or a tag that parses to zero or less, stays where it is.
        // The view removed is v itself, and it is also set GONE.
        int tag, vtag = Pub.parseInt(v.getTag().toString());
        View tv;
        int nCount = getChildCount();
        for (int i = 0; i < nCount; i++) {
            tv = getChildAt(i);
            tag = Pub.parseInt(tv.getTag().toString());
            if (vtag > 0 && tag == vtag) {
                v.setVisibility(GONE);
                super.removeView(v);
                return;
            }
        }
    }

    /**
     * Walks from the last child backward, so removing a child does not shift the indices still to
     * be visited.
     */
    public void RemoveAllViews(int[] pExceptId) {
        View v;
        int tag, nCount = getChildCount();
        while (nCount > 0) {
            v = getChildAt(nCount - 1);
            nCount--;
            tag = Pub.parseInt(v.getTag().toString());
            // These six tags are always kept, whatever pExceptId holds.
            if (tag != 1501 && tag != 1502 && tag != 1503 && tag != 1504
                    && tag != 1099 && tag != 1098) {
                // The exceptions are found with Arrays.binarySearch, so pExceptId must be sorted
                // ascending; null means no extra exceptions. With {1000, 1200}, children tagged
                // 1000 or 1200 survive.
                if (pExceptId == null || Arrays.binarySearch(pExceptId, tag) < 0) {
                    super.removeView(v);
                }
            }
        }
    }

    /**
     * All three constructors do the same setup: they store the context, set the self-reference,
     * create a PageManager and ensure the timer exists.
     */
    public ViewGroupBase(Context context) {
        super(context);
        m_pContext = context;
        m_pView = this;
        manager = new PageManager();
        initTimer();
    }

    public ViewGroupBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        m_pContext = context;
        m_pView = this;
        manager = new PageManager();
        initTimer();
    }

    public ViewGroupBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_pContext = context;
        m_pView = this;
        manager = new PageManager();
        initTimer();
    }

    /**
     * Created as a daemon Timer. It is null after cancelTimer until initTimer runs again.
     */
    public Timer m_tTimer;

    /**
     * Idempotent: an existing timer is kept.
     */
    public void initTimer() {
        if (m_tTimer == null)
            m_tTimer = new Timer(true);
    }

    /**
     * A cancelled java.util.Timer cannot schedule new tasks, so the field is nulled to let
     * initTimer build a fresh one.
     */
    public void cancelTimer() {
        if (m_tTimer != null) {
            m_tTimer.purge();
            m_tTimer.cancel();
        }
        m_tTimer = null;
    }

    /**
     * Blocks on m_tTimer's monitor through Object.wait. Any exception, including one caused by a
     * null timer, is printed and swallowed.
     */
    public synchronized void SuspendRefresh() {
        try {
            m_tTimer.wait();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wakes one thread waiting on m_tTimer. Exceptions are printed and swallowed.
     */
    public synchronized void StartRefresh() {
        try {
            m_tTimer.notify();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRect(CRect rect, int nPageType) {
        // In interface mode every bar collapses to a 1x1 rectangle, and the body and landscape
        // rectangles cover the whole canvas.
        if (Rc.GetIns().m_bUIInterface) {
            m_pTitleBarRect = new CRect(0, 0, 1, 1);
            m_pToolBarRect = new CRect(0, 0, 1, 1);
            m_pScollBarRect = new CRect(0, 0, 1, 1);
            int nWidth = Rc.GetCanvasWidth();
            int nHeight = Rc.GetCanvasHeight();
            m_pBodyRect = m_pLandScapeRect = new CRect(0, 0, nWidth, nHeight);
        } else {
            int nWidth = Rc.GetCanvasWidth();
            m_pTitleBarRect = new CRect(0, 0, nWidth, Rc.getTitleHeight());

            // nWidth is reused here as the tool bar's top y. On an 800 px canvas with a 60 px tool
            // bar, the tool bar spans 740..800.
            nWidth = Rc.GetCanvasHeight() - Rc.getToolHeight();
            int nWidthS = Rc.GetCanvasWidth();
            int nHeight = Rc.GetCanvasHeight();
            m_pToolBarRect = new CRect(0, nWidth, nWidthS, nHeight);

            if (Rc.cfg.IsPhone) {
                // The scroll strip sits just above the tool bar and is the hq font height plus 12
                // px tall. A 24 px font gives 704..740 with the numbers above. On phones the body
                // runs down to the tool bar, so it overlaps the strip.
                m_pScollBarRect = new CRect(0, m_pToolBarRect.top
                        - (Rc.GetIns().getHqFont() + 12),
                        Rc.GetCanvasWidth(), m_pToolBarRect.top);
                m_pBodyRect = new CRect(0, m_pTitleBarRect.bottom,
                        Rc.GetCanvasWidth(), m_pToolBarRect.top);
            } else {
                Graphics tmp = new Graphics();
                int nStockListWidth = (int) tmp.stringWidth_pjl(
                        "深88888.888888.88888.88%8888.88亿", Rc
                                .GetIns().getHqFont()) + 18;
                m_pScollBarRect = new CRect(0, m_pToolBarRect.top
                        - (Rc.GetIns().getHqFont() + 12),
                        Rc.GetCanvasWidth(), m_pToolBarRect.top);

                // The background image is built once, sized to the strip's width and its height
                // plus 2, and cached in a static field. Later calls reuse it even if the strip
                // size changes.
                if (Pub.TztPadScoolImg == null) {
                    Pub.TztPadScoolImg = new Image(Rc.m_pActivity,
                            Pub.getDrawabelID(this.getContext(),
                                    "tzt_padpmdbg"), m_pScollBarRect.Width(),
                            m_pScollBarRect.Height() + 2);
                }
                // On pads the body ends at the strip's top, so the two do not overlap.
                m_pBodyRect = new CRect(0, m_pTitleBarRect.bottom,
                        Rc.GetCanvasWidth(), m_pScollBarRect.top);
            }
            // For these two IDs the strip and the body bottom move down by the tool bar height.
            // The strip 704..740 becomes 764..800, covering the tool bar area.
            if (Rc.cfg.QuanShangID == 2700
                    || Rc.cfg.QuanShangID == 2800) {
                    m_pScollBarRect.top += Rc.getToolHeight();
                    m_pScollBarRect.bottom += Rc.getToolHeight();
                    m_pBodyRect.bottom += Rc.getToolHeight();
            }

            // Landscape width is the canvas height plus both status bar heights. Landscape height
            // is the canvas width minus the top status height.
            nWidth = Rc.GetCanvasHeight()
                    + Rc.GetIns().getTopStatusHeight()
                    + Rc.GetIns().getBottomStatusHeight();
            nHeight = Rc.GetCanvasWidth()
                    - Rc.GetIns().getTopStatusHeight();
            m_pLandScapeRect = new CRect(0, 0, nWidth, nHeight);
        }
        // A new progress bar is created on each call. Its tag "999" is what getViewByTag(999)
        // looks for, and it stays hidden until startProgressBar.
        m_vProgressBar = new ProgressBar(m_pContext);
        m_vProgressBar.setTag("999");
        m_vProgressBar.setVisibility(View.GONE);
        // The mobile code is fetched only while it is still empty.
        if (Pub.IsStringEmpty(Rc.MOBILECODE))
            Rc.GetMobilePass(m_pContext);
    }

    /**
     * Children are not positioned by this class.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            if (m_vCommView != null)
                return m_vCommView.onKeyDown(keyCode, event);
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        try {
            if (m_vCommView != null)
                return m_vCommView.onKeyUp(keyCode, event);
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // The counter is incremented for every event that passes through, moves included. The
        // switch below changes nothing, so the interception decision stays with the default.
        Rc.GetIns().m_iDianJiChiShu++;
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
        case MotionEvent.ACTION_OUTSIDE:
        case MotionEvent.ACTION_UP:
            break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void onButtonClick(String tag) {
    }

    public void ChangePage(Dd d, View v, int nToPageType,
            String infostring, boolean bSavePage, boolean bViewFlow) {}
    public void addPage() {}

    /**
     * Returns true when the text is recognised as a number, whether or not the user then confirms
     * the call.
     */
    public boolean ActionCall(String surl) {
        String url = surl;
        String prestr = "tel:";
        String callPrestr = "http://tel:";
        if (url.startsWith(prestr))
            url = "http://" + url;
        /*
         * xx-xxxxxxx xxxxxxx 7-8,
         * 4-3,4,5,6,7,8,9,0,10,11,12,13,14,5-1234,5678,67890,678901
         * 3-1234567,12345678
         */
         boolean bResult = false;
        // The default pattern is 2 to 4 digits, a hyphen, then 7 or 8 digits, as in "021-1234567".
        // For ID 2500 the middle may be 2 to 8 digits, followed by an optional hyphen and up to 8
        // more digits.
        String reg = "\\d{2,4}-\\d{7,8}";
        switch (Rc.cfg.QuanShangID) {
        case 2500:
            reg = "\\d{2,4}-\\d{2,8}-?\\d{0,8}";
            break;
        }
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(url);
        bResult = m.matches() || Pub.IsNumber(url);
        bResult = bResult || url.startsWith(callPrestr);
        if (bResult) {
            final String tmpmb;
            if (m.matches() || Pub.IsNumber(url))
                tmpmb = url;
            else
                tmpmb = url.substring(callPrestr.length(), url.length()
                        - (url.endsWith("/") ? 1 : 0));
            m = p.matcher(tmpmb);
            // Only a confirmation dialog is shown here. ACTION_CALL is started from the positive
            // button, and cancelling does nothing.
            new AlertDialog.Builder(Rc.m_pActivity)
                    .setTitle("温馨提示")
                    .setMessage("确定拨打电话:" + tmpmb + "?")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    Intent intent = new Intent(
                                            Intent.ACTION_CALL, Uri
                                                    .parse("tel:" + tmpmb));
                                    Rc.m_pActivity.startActivity(intent);
                                }
                            })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                }
                            }).show();
        }
        return bResult;
    }
    public boolean ActionStock(LayoutBase layoutBase,String url) {
        boolean bResult = false;
        String prestr = "http://stock:";
        if (Pub.IsStringEmpty(url))
            return bResult;
        bResult = true;
        if (!url.startsWith(prestr))
            return !bResult;
        url = (url.endsWith("/") ? url.substring(0, url.length() - 1) : url);
        url = url.substring(prestr.length(), url.length());
        if (Pub.IsStringEmpty(url) || url.length() > 6)
            return !bResult;

        // The selection goes into the static FormBase fields, with the name and type cleared. It
        // stays set even when layoutBase is null and the method still returns true.
        FormBase.m_StockCode = url;
        FormBase.m_StockName = "";
        FormBase.m_byteStockType = 0;

        if (layoutBase != null) {
            // Phones switch to page 1600. Pads open the stock detail through the record's view
            // group for this view.
            if (Rc.cfg.IsPhone) {
                layoutBase.ChangePage(1600, true);
            } else {
                layoutBase.record.ListToStockDetail(FormBase.m_byteStockType,
                        layoutBase.record.getViewGroup(m_pView));
            }
        }
        return bResult;
    }
    public boolean ActionPageType(LayoutBase layoutBase,final String surl) {
        boolean bResult = false;
        String url = surl;
        final String prestr ="http://action:";
        if (Pub.IsStringEmpty(url))
            return bResult;
        bResult = true;
        if (!url.startsWith(prestr))
            return !bResult;
        url = (url.endsWith("/") ? url.substring(0, url.length() - 1) : url);
        url = url.substring(prestr.length(), url.length());

        String stype = url;
        int idx = url.indexOf("/");// 含参数
        if (idx >= 0) {
            stype = url.substring(0, idx);
            // idx+2 skips the slash and the one character after it, so the example leaves
            // "url=abc&x=1" and stype "1964".
            url = url.substring(idx + 2, url.length());
        }
        if (idx >= 0) {
            // A trailing "&" is ensured so every parameter ends with one. The example stores
            // "url=abc&x=1&".
            if (!url.endsWith("&"))
                url += "&";
            Pub.SetParam("PARAM_HTTPSERVER_PARAM", url);
        }

        int nAction = Pub.parseInt(stype);
        bResult = nAction > 0;
        if (nAction > 0 && layoutBase != null) {
            if (Rc.cfg.IsPhone) {
                if (nAction == 1964) {
                    // Takes the text between "url=" and the next "&". For "url=abc&x=1&",
                    // localurl is "abc". If "url=" is absent, indexOf gives -1 and the start
                    // becomes 3.
                    String localurl = url.substring(url.indexOf("url=") + 4, url.indexOf("&", url.indexOf("url=") + 4));
                    // Replaces the whole parameter string stored above with just the url value.
                    Pub.SetParam("PARAM_HTTPSERVER_PARAM", localurl);

                    layoutBase.ChangePage(1964, false);
                } else {
                    // For ID 2700, action 1609 is redirected to 1000 while neither login flag is
                    // set.
                    if (Rc.cfg.QuanShangID == 2700
                            && !Rc.isTradeLogined
                            && !Rc.isTradeRZRQLogined
                            &&nAction == 1609
                            ) {
                        nAction = 1000;
                    }

                    ((NewToolBar) m_vToolBar).reselHxscToolbar(nAction);

                    // m_vToolBar is cast to NewToolBar just above, so on phones it must be one.
                    // The tool bar is reselected for the final nAction before the page changes.
                    layoutBase.ChangePage(nAction, true);
                }
            } else {
                // On pads, actions 1527, 1533 and 1964 cast layoutBase to WebLayout and load a URL
                // into its web view.
                switch (nAction) {
                    case 1527:
                        ((WebLayout) layoutBase).m_vWebView
                                .loadUrl(((WebLayout) layoutBase)
                                        .HttpServerUrl("tztyujingurl"));
                        break;
                    case 1533:
                        ((WebLayout) layoutBase).m_vWebView
                                .loadUrl(((WebLayout) layoutBase)
                                        .HttpServerUrl("tztkefuonlineurl"));
                        break;
                    case 1964:
                        // Uses the same url= extraction as the phone branch, placed after the
                        // server address and "/chaogenajax/".
                        url = HttpServer.getServerAddrPort() + "/chaogenajax/" + url.substring(url.indexOf("url=") + 4, url.indexOf("&", url.indexOf("url=") + 4));
                        ((WebLayout) layoutBase).m_vWebView.loadUrl(url);
                        break;

                    default:
                        // Any other action goes to the service left menu of the PadViewGroup
                        // obtained through layoutBase.record.
                        PadViewGroup pvg = (PadViewGroup) layoutBase.record
                                .getViewGroup(layoutBase.m_pView);
                        onButtonSelLeftMenu(pvg, pvg.m_vServiecLeftMenu,
                                nAction, "", false);
                        break;
                }
            }
        }
        return bResult;
    }
    /**
     * Only the pair (939, 23), which StartSystemQiutDialog passes, does anything: it exits the
     * program. Every other pair is ignored.
     */
    public void DealDialogAction(int nAction, int nKeyCode) {
        switch (nKeyCode) {
        case 23:
            if (nAction == 939) {
                Rc.GetIns().DoExit(this);
            }
        }
    }

    /**
     * Always false here.
     */
    public boolean HaveNotToolBar() {
        return false;
    }

    /**
     * A fixed table of page types: unlisted types return false, and the two listed groups both
     * return true.
     */
    public boolean IsBaseView(int nPageType) {
        switch (nPageType) {
        case 1003:
        case 1004:
        case 1006:
        case 1011:
        case 1012:
        case 1013:
        case 1018:
        case 1020:
        case 1021:
        case 1025:
        case 1107:
        case 1150:
        case 1151:
        case 1152:
        case 1153:
        case 1154:
        case 1155:
        case 1192:
        case 1193:
        case 1194:
        case 1196:
        case 1197:
        case 1198:
        case 1199:
        case 1200:
        case 1205:
        case 1206:
        case 1207:
        case 1209:
        case 1210:
        case 1211:
        case 1214:
        case 1215:
        case 1216:
        case 1217:
        case 1218:
        case 1240:
        case 1241:
        case 1242:
        case 1250:
        case 1251:
        case 1252:
        case 1253:
        case 1284:
        case 1285:
        case 1286:
        case 1501:
        case 1502:
        case 1511:
        case 1513:
        case 1518:
        case 1524:
        case 1525:
        case 1527:
        case 1528:
        case 1529:
        case 1530:
        case 1533:
        case 1534:
        case 1535:
        case 1536:
        case 1537:
        case 1542:
        case 1543:
        case 1544:
        case 1549:
        case 1550:
        case 1551:
        case 1552:
        case 1553:
        case 1600:
        case 1601:
        case 1602:
        case 1604:
        case 1605:
        case 1606:
        case 1607:
        case 1608:
        case 1609:
        case 1610:
        case 1612:
        case 1614:
        case 1617:
        case 1618:
        case 1621:
        case 1622:
        case 1623:
        case 1624:
        case 1625:
        case 1630:
        case 1631:
        case 1632:
        case 1634:
        case 1635:
        case 1636:
        case 1943:
        case 1944:
        case 1946:
        case 1950:
        case 1951:
        case 1960:
        case 1961:
        case 1962:
        case 1963:
        case 1964:
        case 1965:
        case 1970:
        case 1971:
        case 1975:
        case 1976:
        case 1977:
        case 1978:
        case 1979:
        case 1980:
        case 1981:
        case 2004:
        case 2008:
        case 2115:
        case 2149:
        case 2150:
        case 2608:
        case 2609:
        case 2610:
        case 2611:
        case 2671:
        case 4042:
        case 4380:
        case 4381:
        case 4382:
        case 4501:
            return true;
        // Type 1000 counts only when m_bIndexType is non-zero or the ID is 2200; otherwise it
        // falls through to false.
        case 1000:
            if (Rc.GetIns().m_bIndexType != 0
                    || Rc.cfg.QuanShangID == 2200)
                return true;
            break;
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
        case 3011:
        case 3515:
        case 4000:
        case 4019:
        case 4045:
        case 4046:
        case 4047:
        case 4048:
        case 4101:
        case 4151:
        case 4201:
        case 4203:
        case 4251:
        case 4263:
        case 4354:
        case 4379:
        case 4451:
            return true;
        }
        return false;
    }

    /**
     * True only for these four page types.
     */
    public boolean IsHalfHqView(int nPageType) {
        switch (nPageType) {
        case 1246:
        case 1247:
        case 1248:
        case 1254:
            return true;
        }
        return false;
    }

    public void onButtonSelLeftMenu(PadViewGroup pvg, View vLeftMenu,
            int nAction, String title, boolean bFirstReq) {

        // vLeftMenu is cast before its tag is checked, so it must be a CommonHqMenu.
        CommonHqMenu menu = ((CommonHqMenu) vLeftMenu);

        if (vLeftMenu.getTag() != null) {
            switch (Pub.parseInt(vLeftMenu.getTag().toString())) {


            // Only a menu tagged 1204 reacts, and only when nAction is not already in it; the
            // click is then passed to DealClickServerMenu with true.
            case 1204:
                if (!menu.isExist(nAction))
                    Rc.GetIns().DealClickServerMenu(pvg, nAction, title,
                            true);
                break;

            }
        }

    }

    public void BackFromActivity(int nPageType) {}

    public void StartSystemQiutDialog() {
        // In interface mode the program exits at once. Otherwise a MyDialog is built with this
        // view, action 939 and the exit question.
        if (Rc.IsInterface()) {
            DealDialogAction(939,
                    23);
        } else {
            new MyDialog(Rc.m_pActivity, this,
                    939, "", "您确定退出程序么？", 0);
        }
    }

    public void startProgressBar() {
        // Does nothing for ID 2900, or before setRect has created the bar.
        if (Rc.cfg.QuanShangID==2900) return;
        if (m_vProgressBar != null) {
            m_vProgressBar.setVisibility(View.VISIBLE);
            // The bar is added only if no child is tagged 999. The empty tag keeps "999", so
            // repeated calls never add it twice.
            if (getViewByTag(999) == null)
                addView(m_vProgressBar, "");
        }
    }

    public void stopProgressBar() {
        if (Rc.cfg.QuanShangID==2900) return;
        if (m_vProgressBar != null) {
            m_vProgressBar.setVisibility(View.GONE);
            // removeView finds the bar through its parsed tag, 999.
            if (getViewByTag(999) != null)
                removeView(m_vProgressBar);
        }
    }

    public interface OnResizeListener {
        void OnResize(int w, int h, int oldw, int oldh);
    }

    /**
     * Holds a single listener: setting one replaces the previous one, and null clears it.
     */
    private OnResizeListener mOnResizeListener;

    public void setOnResizeListener(OnResizeListener l) {
        mOnResizeListener = l;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The listener is called after the superclass has handled the size change.
        if (mOnResizeListener != null)
            mOnResizeListener.OnResize(w, h, oldw, oldh);
    }

    /**
     * Inspects m_vCommView rather than the argument. It returns the inner view of a MyScrollView,
     * or m_vCommView itself, when that view implements CanvasInterface; otherwise it returns null,
     * also on any exception.
     */
    public CanvasInterface getCanvasInterface(View v) {
        try {
            if (m_vCommView instanceof MyScrollView) {
                View msv = ((MyScrollView) m_vCommView).m_pView;
                return (msv == null || !(msv instanceof CanvasInterface)) ? null
                        : ((CanvasInterface) msv);
            } else if (m_vCommView instanceof CanvasInterface) {
                return (CanvasInterface) m_vCommView;
            }
        } catch (Exception e) {}
        return null;
    }
    /**
     * Unwraps a MyScrollView to its inner view, then reads d from a FormBase, checked first, or
     * from a LayoutBase. It returns null for any other view and on exceptions.
     */
    public Dd getDd(View v) {
        Dd d = null;
        try {
            if (v == null)
                return d;
            if (v instanceof MyScrollView) {
                View msv = ((MyScrollView) v).m_pView;
                if (msv != null) {
                    if (msv instanceof FormBase) {
                        d = ((FormBase) msv).d;
                    } else if (msv instanceof LayoutBase) {
                        d = ((LayoutBase) msv).d;
                    }
                }
            } else if (v instanceof FormBase) {
                d = ((FormBase) v).d;
            } else if (v instanceof LayoutBase) {
                d = ((LayoutBase) v).d;
            }
        } catch (Exception ex) {}
        return d;
    }
    /**
     * Only v itself is checked against CanvasInterface before CancelRefreshTimer is called on it;
     * exceptions are swallowed.
     */
    public void CancelRefreshTimer(View v) {
        try {
            if (v == null)
                return;
            if (v instanceof MyScrollView) {
                View m_pView = ((MyScrollView) v).m_pView;
            }
            if (v instanceof CanvasInterface) {
                ((CanvasInterface) v).CancelRefreshTimer();
            }
        } catch (Exception ex) {}
    }

    public void BackPage(View v, String popPageType) {}
}
