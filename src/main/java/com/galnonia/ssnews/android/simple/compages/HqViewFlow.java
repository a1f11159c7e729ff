/*
 * A LayoutBase screen that hosts a swipeable ViewFlow of child pages, each named by a page-type
 * code in ids_trend, with a dot indicator below it and a WebLayout after it. The constructor picks
 * those codes from the broker ID and stock type, stores its own page type as 1599, resolves the
 * view group handed to the adapter, starts a refresh timer, and then builds the children in onInit
 * before setting the title and toolbar. Requests, repaints, the sending flag and back requests are
 * passed on to the page currently shown, which the code fetches with getCurrentViewBase(-1).
 * Button actions go to the parent, trigger a refresh, or go to the current child, depending on the
 * action code. Cancelling timers stops this screen's timer and also the timer of every child page.
 */
package com.galnonia.ssnews.android.simple.compages;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.galnonia.ssnews.android.simple.app.MyScrollView;
import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.ViewGroupBase;
import com.galnonia.ssnews.android.simple.base.Button;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.CanvasInterface;
import com.galnonia.ssnews.android.simple.base.FormBase;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.tztHashMap;
import com.galnonia.ssnews.android.simple.layout.WebLayout;
import com.galnonia.ssnews.android.simple.tool.CircleFlowIndicator;
import com.galnonia.ssnews.android.simple.tool.ViewAdapter;
import com.galnonia.ssnews.android.simple.tool.ViewFlow;

// 行情切换框架
public class HqViewFlow extends LayoutBase {

    public ViewFlow viewFlow;
    /**
     * Static, so each construction overwrites it for all instances, and onbtnClicked matches
     * actions against the list from the most recent construction.
     */
    public static int ids_trend[] = null;
    public boolean bShowTopBar = false;
    public int index = -1;
    public ViewGroupBase vgb;
    private int nLocalPageType;
    /**
     * Key read through HashMap_SystemToolBarAll, so it is searched across the fund, other, stock
     * and rzrq toolbar tables.
     */
    private String m_sToobar = "coml2";

    public HqViewFlow(Activity ctx, View mView, int nPageType, CRect bodyRect) {
        super(ctx, mView, bodyRect, nPageType, false);
        // Broker 2800 viewing a HuShen stock gets a fourth page, 1995; every other case gets the
        // same three pages.
        if (Rc.cfg.QuanShangID == 2800) {
            if (record.IsHuShenStockType()) {
                ids_trend = new int[]{1602, 1600, 1601, 1995};
            } else {
                ids_trend = new int[]{1602, 1600, 1601};
            }
        } else {
            ids_trend = new int[]{1602, 1600, 1601};
        }
        // The page type passed to super is replaced with 1599 here, so the caller's value survives
        // only in nLocalPageType, where onInit uses it to pick the opening tab.
        pageInfo.m_nPageType = 1599;// 标识
        nLocalPageType = nPageType;

        Pub.SetParam("PARAM_HQMENUACTION", pageInfo.m_nPageType + "");

        // 设置前一个视图的基本数据
        if (mView instanceof MyScrollView) {
            vgb = ((MyScrollView) mView).m_pViewGroup;
        } else {
            vgb = (ViewGroupBase) mView;
        }

        // Starts a timer only when none is running, so a second timer is not stacked on top of one
        // the base class may already have.
        if (RefreshTimer == null) {
            StartRefreshTimer(this, record.m_nHQRefreshTime);    // 引用主动定时刷新
        }
        if (Rc.cfg.QuanShangID != 2700) {
            setHaveScollBar();
        }
        // onInit creates viewFlow, which createReq, repaint, setM_bHaveSending and the click
        // handlers then use without a null check, so it must run before any of them.
        onInit();
        setTitle();
        setToolBar();
    }

    @Override
    public void createReq(boolean IsBg) {
        setTitle();
        setToolBar();
        viewFlow.createReq(IsBg);
    }

    @Override
    public void createBackReq(boolean IsBg) {
        // Leaving this screen can cancel the timer, so coming back restarts it before the current
        // child re-issues its own back request.
        if (RefreshTimer == null) {
            StartRefreshTimer(this, record.m_nHQRefreshTime);
        }// 返回后需重新激活刷新定时器
        super.createBackReq(IsBg);
        CanvasInterface v = (CanvasInterface) viewFlow.getCurrentViewBase(-1);
        if (v != null) {
            v.createBackReq(IsBg);
        }
    }

    /**
     * Returns -1 when the flow has not been built yet or it has no current page.
     */
    public int getCurrPageType() {
        if (viewFlow != null) {
            CanvasInterface v = (CanvasInterface) viewFlow.getCurrentViewBase(-1);
            if (v != null)
                return v.getPageType();
        }
        return -1;
    }

    @Override
    public void repaint() {
        super.repaint();
        CanvasInterface v = (CanvasInterface) viewFlow.getCurrentViewBase(-1);
        if (v != null)
            v.repaint();
    }

    /**
     * 设置是否正在发包
     *
     * @param bHaveSending true:表示正在发包,false:表示未发包
     */
    @Override
    public void setM_bHaveSending(boolean bHaveSending) {
        super.setM_bHaveSending(bHaveSending);
        // Children may derive from either base class, so the flag is forwarded through whichever
        // type the current page actually is.
        View v = viewFlow.getCurrentViewBase(-1);
        if (v != null) {
            if (v instanceof FormBase) {
                ((FormBase) v).setM_bHaveSending(bHaveSending);
            } else if (v instanceof LayoutBase) {
                ((LayoutBase) v).setM_bHaveSending(bHaveSending);
            }
        }
    }

    @Override
    public void onInit() {
        int dotheight = FormBase.GetFontHeight();
        int nPos = 1;
        // Chooses the opening tab from the caller's page type, defaulting to the second page.
        // Example: 1004 gives nPos 2, the third entry of ids_trend, which is 1601.
        switch (nLocalPageType) {
            case 1002:
            case 1003:
            case 1020:
            case 1024:
            case 1250:
            case 1252:
            case 1540:
            case 1541:
            case 1605:
                nPos = 1; // 缺省展示第二页
                break;
            case 1004:
            case 1031:
            case 1032:
            case 1033:
            case 1240:
            case 1241:
            case 1242:
            case 1604:
                nPos = 2;// 缺省展示第三页
                break;
            case 1021:
            case 1025:
            case 1511:
            case 1621:
            case 1946:
                nPos = 0;
                break;
            default:
                break;
        }
        int tmpPos = Pub.parseInt(Pub.GetParam("PARAM_INFO_SELEETED", true)); // 读取临时参数记录的页签位置
        // A non-negative tab position stored in PARAM_INFO_SELEETED wins over the page-type choice
        // above.
        if (tmpPos >= 0) nPos = tmpPos;
        viewFlow = new ViewFlow(Rc.m_pActivity);
        // The flow's height is reduced by one font height, which the dot indicator added below it
        // takes up.
        LinearLayout.LayoutParams mainlp = new LinearLayout.LayoutParams(m_pBodyRect.Width(), m_pBodyRect.Height() - dotheight);
        viewFlow.setLayoutParams(mainlp);

        viewFlow.setAdapter(new ViewAdapter(Rc.m_pActivity, vgb, ids_trend, m_pBodyRect, bShowTopBar, 0, nPos), this, nPos);
        addView(viewFlow);

        // 小圆点指示器
        CircleFlowIndicator indic = new CircleFlowIndicator(Rc.m_pActivity);
        LinearLayout.LayoutParams dotlp = new LinearLayout.LayoutParams(m_pBodyRect.Width(), dotheight);
        indic.setLayoutParams(dotlp);
        viewFlow.setFlowIndicator(indic);
        addView(indic);

        // Page 1543 is built with a zero-size rectangle and asked for its data straight away.
        WebLayout web = new WebLayout(Rc.m_pActivity, m_pView, 1543, new CRect(0, 0, 0, 0));
        web.createReq(true);
        addView(web);
        // Read after the adapter is set, so this is the page type of the opening tab; landscape
        // rotation is allowed only when that page is 1003 or 1004.
        int nCurrPageType = getCurrPageType();
        if (nCurrPageType == 1003 || nCurrPageType == 1004) // 支持横屏转换
        {
            if (Rc.IsSetRequestedOrientation()) {
                Rc.m_pActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode) {
        // Returns true for every key, so no key-up event passes beyond this screen.
        switch (keyCode) {
            case (KeyEvent.KEYCODE_BACK): // 物理返回按钮相应-返回上一级页面

                BackPage();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onbtnClicked(Button hs) {
        // Order of dispatch: 1000 goes to the parent, 1108 reloads, 1119 goes only to certain
        // children, and anything else is tried against the child codes first.
        if (hs.m_nAcrion == 1000) { // 交给父类处理
            super.onbtnClicked(hs);
        } else if (hs.m_nAcrion == 1108) // 刷新
        {
            createReq(false);
        } else if (hs.m_nAcrion == 1119) {
            try {
                CanvasInterface v = (CanvasInterface) viewFlow.getCurrentViewBase(-1);
                // Only pages 1004, 1604 and 1601 receive 1119, and any exception they throw is
                // discarded.
                if (v != null && (v.getPageType() == 1004 || v.getPageType() == 1604 || v.getPageType() == 1601)) {
                    v.onbtnClicked(hs);
                }
            } catch (Exception e) {
            }
        } else {
            // Every remaining action except 1514 stops this screen's own timer before it is
            // routed.
            if (hs.m_nAcrion != 1514)
                super.CancelRefreshTimer();//关闭自己的定时器

            // 属于子页面的动作交给当前子页面处理
            int index = this.index;
            int ids[] = ids_trend;

            for (int i = 0; i < ids.length; i++) {

                // Example: with ids_trend {1602, 1600, 1601}, action 1600 matches at i = 1, yet it
                // is delivered to whichever page is currently shown, not to page 1.
                if (hs.m_nAcrion == ids[i]) {

                    View v = viewFlow;
                    if (viewFlow instanceof ViewFlow) {
                        v = viewFlow.getCurrentViewBase(-1);
                    }

                    if (v != null) {
                        if (v instanceof MyScrollView) {
                            v = ((MyScrollView) v).m_pView;
                        }

                        // 实际视觉和model的操作
                        try {
                            if (v instanceof CanvasInterface) {
                                ((CanvasInterface) v).onbtnClicked(hs);
                            }
                        } catch (Exception e) {
                        }

                    }
                    // Returning here keeps a matched child action from reaching the parent handler
                    // as well.
                    return;
                }
            }

            // 其它放到本viewflow来解决
            super.onbtnClicked(hs);
        }
    }

    @Override
    public void CancelRefreshTimer() {
        // 所有的定时器都要关掉
        CancelAllRefreshTimer();
    }

    /**
     * Calls super.CancelRefreshTimer for this screen's own timer, because the override above
     * routes back here and calling it would recurse. Then it walks every page by index, unwrapping
     * MyScrollView the same way onbtnClicked does.
     */
    public void CancelAllRefreshTimer() {
        super.CancelRefreshTimer();

        // 先关掉自己的定时器，再关掉各子页面的定时器
        if (viewFlow instanceof ViewFlow) {
            int nCount = viewFlow.getViewsCount();
            for (int i = 0; i < nCount; i++) {
                View v = viewFlow.getCurrentViewBase(i);
                if (v != null) {
                    if (v instanceof MyScrollView) {
                        v = ((MyScrollView) v).m_pView;
                    }

                    ((CanvasInterface) v).CancelRefreshTimer();
                }
            }
        } else if (viewFlow instanceof CanvasInterface) {
            ((CanvasInterface) viewFlow).CancelRefreshTimer();
        }
    }

    @Override
    public void setTitle() {
        // The title is set only when the configuration marks the device as a phone.
        if (Rc.cfg.IsPhone) {
            setSelfTitle();
        }
    }

    public void setSelfTitle() {
        setTitle(record.getViewGroup(m_pView).StockNameCode(), "", "");
    }

    // 工具条
    @Override
    public void setToolBar() {

        // A missing toolbar key yields "" from the lookup, which SplitStr2Array turns into the
        // button list used by setToolBar.
        m_arrButton = Pub.SplitStr2Array(Rc.getMapValue().get(m_sToobar, tztHashMap.HashMap_SystemToolBarAll));
        setToolBar(m_arrButton);
    }

}
