/*
 * Shows a trade form for page types 4452 and 4453, titled 债券入库 and 债券出库. TztDealSysView.OnInitView
 * builds the fields from the page type. The constructor sets the title before onInit, so the
 * non-phone header label is built from it.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.LayoutBase;

/**
 * 债券入库,出库各自一个窗口
 *
 */
public class TztTradeFundZhaiQuan extends LayoutBase
{
    private TextView m_TopLabelTextView;//头部提示文字

    public TztTradeFundZhaiQuan(Activity activity, View parentView,
                    int nPageType, CRect pBodyRect)
    {
        super(activity, parentView, pBodyRect, nPageType,true);

        setGravity(Gravity.LEFT);
        pageInfo.m_nPageType = nPageType;
        setTitle();
        onInit();
    }

    @Override
    public void onInit()
    {
        removeAllViews();

        if (!Rc.cfg.IsPhone)
        {
            m_TopLabelTextView =  newTopTextView(pageInfo.m_sTitle);
        }

        // The label exists only on non-phone layouts; the null check keeps phone layouts from
        // adding a view.
        if(m_TopLabelTextView != null)
            addView(m_TopLabelTextView);

        TztDealSysView.OnInitView(this, "", pageInfo.m_nPageType, record);
        setDoSomeThingWithPageType();
        setToolBar();
    }

    /**
     * Adds no page-specific wiring, so the fields keep what OnInitView built.
     */
    private void setDoSomeThingWithPageType()
    {
    }

    @Override
    public void setTitle()
    {
        // Any other page type keeps the title pageInfo already held.
        switch (pageInfo.m_nPageType) {
            case 4452:
                pageInfo.m_sTitle = "债券入库";
                break;
            case 4453:
                pageInfo.m_sTitle = "债券出库";
                break;
            default:
                break;
        }
        setSelfTitle();
    }


    public void setSelfTitle()
    {
        setTitle(pageInfo.m_sTitle, "", "");
    }
}
