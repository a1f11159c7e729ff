/*
 * Shows a paged, sortable list of security quotations and keeps it filled from the Util.tzt data
 * service. setQuotation records a request type and security string, startQuotation opens a session
 * whose id is kept in mTztId, and tztGetData receives the reply. tztGetData parses the reply into
 * Quotation objects using a header-to-column map and posts the result through mHandler into the
 * QuotationListView. Scrolling to the end of a full page asks for a larger page, and the sort
 * header flips mSort and asks the owning fragment to restart. The cache database is opened in
 * onAttachedToWindow, used while parsing, and closed in onDetachedFromWindow after the session is
 * stopped.
 */
package com.galnonia.ssnews.tabview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.android.simple.qsInterface.Setting;
import com.galnonia.ssnews.android.simple.qsInterface.tztToqsInterface;
import com.galnonia.ssnews.bean.Secu;
import com.galnonia.ssnews.cache.SecuCache;
import com.galnonia.ssnews.fragment.BaseFragment;
import com.galnonia.ssnews.fragment.QuotationInfoFragment;
import com.galnonia.ssnews.listbean.Quotation;
import com.galnonia.ssnews.listview.QuotationListView;
import com.galnonia.ssnews.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class QuotationView extends LinearLayout implements EditInterface,
        tztToqsInterface {
    /**
     * Bound to the looper of the thread that builds the view; it carries parsed results back to
     * that thread and runs the 5-second hide of rightSlide.
     */
    private final Handler mHandler = new Handler();
    private QuotationListView quotationListView;
    private TextView titleChange;
    private View titleChangeClick;
    private View edit;
    /**
     * Session id from tztSetData; 0 means no session is open, and stopQuotation resets it to 0.
     */
    private int mTztId;
    private int mType;
    private String mSecus;
    /**
     * Sort flag sent in the 20003 and 20013 requests; it stays -1 until initSort sets it, and the
     * header click only toggles it between 0 and 1.
     */
    private int mSort = -1;
    /**
     * 1-based page count; requests ask for pageIndex * pageSize rows, so page 3 asks for 90 rows
     * from the start.
     */
    private int pageIndex = 1;
    private final int pageSize = 30;
    /**
     * Set by startRefresh and cleared once the next reply has shown its toast, so only replies to
     * a manual refresh show one.
     */
    private boolean refresh = false;
    private SQLiteDatabase dbSecuCache;

    /**
     * Maps each header cell of the latest reply to its column index; it is rebuilt for every reply
     * so cells are found by name, not by position.
     */
    private HashMap<String, Integer> rows;

    private View rightSlide;
    private BaseFragment fragment;

    public QuotationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuotationView(Context context) {
        this(context, null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Resets paging to the first page but sends nothing; startQuotation must be called afterwards.
     */
    public void setQuotation(int type, String secus) {
        pageIndex = 1;
        mType = type;
        mSecus = secus;
    }

    /**
     * Any open session is cancelled first so one view never holds two sessions. For 20003 and
     * 20013 with a null mSecus the method returns early, leaving mTztId at 0, and a type matching
     * no case only logs.
     */
    public void startQuotation() {
        if (mTztId != 0) {
            stopQuotation();
        }
        switch (mType) {
        case 20003:
            if (mSecus != null) {
                // With mSecus "S", pageIndex 2 and mSort 1 this sends "S#0#60#0#1#1".
                mTztId = Util.tzt.tztSetData(20003, mSecus + "#0#" + pageIndex
                        * pageSize + "#0#" + mSort + "#" + "1", QuotationView.this);
                break;
            }
            return;
        case 20012:
            // This type ignores mSecus and mSort; on page 1 the request is "0#0#30#9#1#1".
            mTztId = Util.tzt.tztSetData(20012, "0#0#" + pageIndex * pageSize
                    + "#9#1#1", QuotationView.this);
            break;
        case 20013:
            if (mSecus != null) {
                mTztId = Util.tzt.tztSetData(20013, mSecus + "#0#" + pageIndex
                        * pageSize + "#0#" + mSort + "#" + "1", QuotationView.this);
                break;
            }
            return;
        }
        Util.debug("start quotation " + mTztId);
    }

    /**
     * Because requests are cumulative, the next page re-fetches every row up to the new size, and
     * the reply replaces the whole list.
     */
    public void nextPage() {
        ++pageIndex;
        startQuotation();
    }

    /**
     * Cancels both by session id and by this callback object before forgetting the id.
     */
    public void stopQuotation() {
        if (mTztId != 0) {
            Util.tzt.tztCancellation(mTztId);
            Util.tzt.tztCancellation(QuotationView.this);
            Util.debug("stop quotation " + mTztId);
            mTztId = 0;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        dbSecuCache = SecuCache.getCacheDatabase(getContext());
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The session is stopped before the cache database is closed; the field is nulled only
        // when the database was still open.
        stopQuotation();
        if (dbSecuCache != null) {
            if (dbSecuCache.isOpen()) {
                dbSecuCache.close();
                dbSecuCache = null;
            }
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        quotationListView = (QuotationListView) findViewById(R.id.quotation_list_view);
        titleChange = (TextView) findViewById(R.id.title_change);
        titleChangeClick = findViewById(R.id.title_change_click);
        edit = findViewById(R.id.edit);
        rightSlide = findViewById(R.id.right_slide);

        // Both casts require the view to be inflated with a MainActivity context; any other
        // context throws ClassCastException here.
        Setting.setRefreshTime(((MainActivity) getContext())
                .getQuotationRefreshTime());

        // Captured once at inflate time; tztGetActivity and the sort toggle rely on this fragment
        // later.
        fragment = (BaseFragment) ((MainActivity) getContext()).getTabHost()
                .getCurrentTabSpec().getFragment();

        if (fragment != null) {
            // The right-slide hint appears only under a QuotationInfoFragment. A tap or the 5000
            // ms timer hides it, and the fade animation plays only while it is still visible.
            if (fragment instanceof QuotationInfoFragment) {
                rightSlide.setVisibility(View.VISIBLE);

                rightSlide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (rightSlide.getVisibility() == View.VISIBLE
                                && getContext() != null) {

                            Animation aa;

                            aa = AnimationUtils.loadAnimation(getContext(),
                                    R.anim.image_diappear);
                            rightSlide.startAnimation(aa);
                        }
                        // Hidden whether or not the animation ran, so a second tap or the timer
                        // finds it GONE and skips the animation.
                        rightSlide.setVisibility(View.GONE);
                    }
                });

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (rightSlide.getVisibility() == View.VISIBLE
                                && getContext() != null) {
                            Animation aa;

                            aa = AnimationUtils.loadAnimation(getContext(),
                                    R.anim.image_diappear);
                            rightSlide.startAnimation(aa);
                        }
                        rightSlide.setVisibility(View.GONE);
                    }
                }, 5000);
            }
        }

        quotationListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when the list holds at least the requested count (60 rows on
                // page 2) and the last row is visible. A shorter list means the reply had fewer
                // rows, so no further page is asked for.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (view.getCount() >= (pageIndex * pageSize)
                            && view.getLastVisiblePosition() == view.getCount() - 1) {
                        nextPage();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Stores any value, but only 0 and 1 get an arrow icon and a click listener; other values
     * return with the header unchanged.
     */
    public void initSort(int sort) {
        mSort = sort;
        final Resources rs = getResources();
        switch (mSort) {
        case 0:
            Drawable d = rs.getDrawable(R.drawable.quotation_ascend);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            titleChange.setCompoundDrawables(null, null, d, null);
            // The tag mirrors the current sort so the click listener can read which arrow is
            // showing.
            titleChange.setTag(Integer.valueOf(mSort));
            break;
        case 1:
            d = rs.getDrawable(R.drawable.quotation_descend);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            titleChange.setCompoundDrawables(null, null, d, null);
            titleChange.setTag(Integer.valueOf(mSort));
            break;
        default:
            return;
        }
        titleChangeClick.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag 1 switches to ascending (0) and tag 0 to descending (1). The fragment is
                // then asked to restart the quotation; this listener does not reset pageIndex
                // itself.
                if (Integer.valueOf(1).equals(titleChange.getTag())) {
                    Drawable ascend = rs
                            .getDrawable(R.drawable.quotation_ascend);
                    ascend.setBounds(0, 0, ascend.getIntrinsicWidth(),
                            ascend.getIntrinsicHeight());
                    titleChange.setCompoundDrawables(null, null, ascend, null);
                    titleChange.setTag(Integer.valueOf(0));
                    mSort = 0;
                    if (fragment instanceof QuotationInterface) {
                        ((QuotationInterface) fragment)
                                .startQuotation(QuotationView.this);
                    }
                } else if (Integer.valueOf(0).equals(titleChange.getTag())) {
                    Drawable descend = rs
                            .getDrawable(R.drawable.quotation_descend);
                    descend.setBounds(0, 0, descend.getIntrinsicWidth(),
                            descend.getIntrinsicHeight());
                    titleChange
                            .setCompoundDrawables(null, null, descend, null);
                    titleChange.setTag(Integer.valueOf(1));
                    mSort = 1;
                    if (fragment instanceof QuotationInterface) {
                        ((QuotationInterface) fragment)
                                .startQuotation(QuotationView.this);
                    }
                }
            }
        });
    }

    /**
     * An empty reply stops the session, but the list is still re-initialised and so shows no rows.
     */
    public void initQuotation(List<Quotation> quotations) {
        if (quotations.size() == 0) {
            stopQuotation();
        }
        quotationListView.init(quotations);
    }

    /**
     * Builds rows holding only a security and an empty price; no session is started or stopped.
     */
    public void initSecu(List<Secu> secus) {
        List<Quotation> quotations = new ArrayList<Quotation>();
        for (int i = 0; i < secus.size(); i++) {
            Quotation quotation = new Quotation();
            quotation.setSecu(secus.get(i));
            quotation.setPrice("");

            quotations.add(quotation);
        }
        quotationListView.init(quotations);
    }


    /**
     * Editing state lives in the list view; edit and save also show and hide the edit view.
     */
    @Override
    public int getEditState() {
        return quotationListView.getEditState();
    }

    @Override
    public void edit() {
        quotationListView.edit();
        edit.setVisibility(View.VISIBLE);
    }

    @Override
    public void save() {
        quotationListView.save();
        edit.setVisibility(View.GONE);
    }

    @Override
    public void setOnEditChangeListener(OnEditChangeListener l) {
        quotationListView.setOnEditChangeListener(l);
    }


    /**
     * Depends on the fragment captured in onFinishInflate; if none was found, this throws
     * NullPointerException.
     */
    @Override
    public Activity tztGetActivity() {
        return fragment.getActivity();
    }

    @Override
    public void tztGetData(final int session, int type, final Object arg) {
        // arg.toString() runs before the type check, so a null arg throws even on the failure
        // path.
        Util.debug(arg.toString());

        Util.debug("========mType======" + mType);
        Util.debug("tzt getData " + session);
        // Type 1 is parsed as data; any other type only shows the failure toast when a refresh is
        // pending.
        if (type == 1) {
            final ArrayList<Quotation> quotationList = new ArrayList<Quotation>();
            // For 20012 and 20013, records are split by newline and cells by "|". For 20003,
            // records are split by "|" and cells by "#". In every case the first record is the
            // header row.
            if (mType == 20012) {
                final String[] quotations = arg.toString().split("\n");
                final String[] rowarr = quotations[0].split("\\|");

                if (rows == null) {
                    rows = new HashMap<String, Integer>();
                } else {
                    rows.clear();
                }

                for (int i = 0; i < rowarr.length; i++) {
                    rows.put(rowarr[i], i);
                }
                for (int i = 1; i < quotations.length; i++) {
                    try {
                        String[] aryQuotation = quotations[i].split("\\|");

                        Quotation quotation = new Quotation();
                        // The code cell is looked up in the cache database; on a miss a Secu is
                        // built from the code and the name text after the first '.'. So "x.y"
                        // gives "y", and a name with no dot is kept whole because indexOf returns
                        // -1.
                        final Secu secu = SecuCache.getSecu(dbSecuCache,
                                aryQuotation[rows.get("代码")]);
                        if (secu!=null) {
                            quotation.setSecu(secu);
                        } else{
                            quotation.setSecu(new Secu(1,
                                    aryQuotation[rows.get("代码")], aryQuotation[rows.get("名称")].substring(aryQuotation[rows.get("名称")].indexOf('.')+1))); 
                        }

                        quotation.setPrice(aryQuotation[rows.get("最新")]);
                        quotation.setChangeRate(aryQuotation[rows.get("幅度")]);
                        try {
                            // A "-.-" cell leaves the change unset. A parse error is only printed,
                            // so the row is still added.
                            if (!"-.-".equals(aryQuotation[rows.get("涨跌")])) {
                                quotation.setChange(Double
                                        .valueOf(aryQuotation[rows.get("涨跌")]));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        quotationList.add(quotation);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Util.showMsg(getContext(), e.toString());
                    }

                }
            } else if (mType == 20003) {
                String quotations[] = arg.toString().split("\\|");
                String rowarr[] = quotations[0].split("#");
                if (rows == null) {
                    rows = new HashMap<String, Integer>();
                } else {
                    rows.clear();
                }
                for (int i = 0; i < rowarr.length; i++) {
                    rows.put(rowarr[i], i);
                }
                for (int i = 1; i < quotations.length; i++) {
                    try {
                        String[] aryQuotation = quotations[i].split("#");
                        Quotation quotation = new Quotation();
                        final Secu secu = SecuCache.getSecu(dbSecuCache,
                                aryQuotation[rows.get("代码")]);
                        if (secu!=null) {
                            quotation.setSecu(secu);
                        } else{
                            quotation.setSecu(new Secu(1,
                                    aryQuotation[rows.get("代码")], aryQuotation[rows.get("名称")].substring(aryQuotation[rows.get("名称")].indexOf('.')+1))); 
                        }

                        quotation.setPrice(aryQuotation[rows.get("最新")]);
                        quotation.setChangeRate(aryQuotation[rows.get("幅度")]);
                        try {
                            // For 20003 the change is computed as the latest price minus the
                            // previous close, so 10.5 and 10.0 give about 0.5 in double
                            // arithmetic.
                            double preClose = Double
                                    .parseDouble(aryQuotation[rows.get("昨收")]);
                            double newPrice = Double
                                    .parseDouble(aryQuotation[rows.get("最新")]);
                            quotation.setChange(newPrice - preClose);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        quotationList.add(quotation);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Util.showMsg(getContext(), e.toString());
                    }
                }
            } else if (mType == 20013) {
                String[] quotations = arg.toString().split("\n");
                String[] rowarr = quotations[0].split("\\|");

                if (rows == null) {
                    rows = new HashMap<String, Integer>();
                } else {
                    rows.clear();
                }

                for (int i = 0; i < rowarr.length; i++) {
                    rows.put(rowarr[i], i);
                }
                for (int i = 1; i < quotations.length; i++) {
                    try {
                        String[] aryQuotation = quotations[i].split("\\|");

                        Quotation quotation = new Quotation();
                        final Secu secu = SecuCache.getSecu(dbSecuCache,
                                aryQuotation[rows.get("代码")]);
                        if (secu!=null) {
                            quotation.setSecu(secu);
                        } else{
                            quotation.setSecu(new Secu(1,
                                    aryQuotation[rows.get("代码")], aryQuotation[rows.get("名称")].substring(aryQuotation[rows.get("名称")].indexOf('.')+1))); 
                        }

                        quotation.setPrice(aryQuotation[rows.get("最新")]);
                        quotation.setChangeRate(aryQuotation[rows.get("幅度")]);
                        try {
                            if (!"-.-".equals(aryQuotation[rows.get("涨跌")])) {
                                quotation.setChange(Double
                                        .valueOf(aryQuotation[rows.get("涨跌")]));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        quotationList.add(quotation);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Util.showMsg(getContext(), e.toString());
                    }

                }
            }
            // The list is built off the handler and handed over through mHandler, so initQuotation
            // and the success toast with the current time run on the handler's thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    initQuotation(quotationList);
                    if (refresh) {
                        Toast.makeText(
                                getContext(),
                                "刷新成功 " + Util.sdfL.format(new Date()),
                                Toast.LENGTH_LONG).show();
                        refresh = false;
                    }
                }
            });
        } else {
            // A failed reply leaves the list as it was; only a pending refresh is reported, and
            // the flag is cleared.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (refresh) {
                        Toast.makeText(
                                getContext(),
                                "刷新失败 " + Util.sdfL.format(new Date()),
                                Toast.LENGTH_LONG).show();
                        refresh = false;
                    }
                }
            });
        }
    }

    /**
     * Marks the next reply for a toast, then restarts from the current pageIndex, so already
     * loaded pages are fetched again.
     */
    public void startRefresh() {
        refresh = true;
        startQuotation();
    }
}
