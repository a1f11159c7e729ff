/*
 * Sets up the margin-trading warrant exercise screen. onInit clears the views, adds a title header
 * on non-phone layouts, builds the form from the tzttraderzrq_qzxq layout name and the page type,
 * and then adds the toolbar.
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
 * 融资融券 权证行权
 *
 */
public class TztTradeRZRQQuanZhengXingQuan extends LayoutBase
{
    private TextView m_TopLabelTextView;//头部提示文字

    public TztTradeRZRQQuanZhengXingQuan(Activity activity, View parentView,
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

        if(m_TopLabelTextView != null)
            addView(m_TopLabelTextView);

        // Unlike the other two screens here, a named layout is passed instead of an empty string.
        TztDealSysView.OnInitView(this, "tzttraderzrq_qzxq", pageInfo.m_nPageType, record);
    	setToolBar();
    }
}
