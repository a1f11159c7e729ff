/*
 * Builds a vertical stock-quote page from three stacked parts: a top quote strip, a button bar
 * whose buttons depend on the current stock's category, and a main view chosen by a view-type
 * code. The constructor normalises the view type, records the bar category and calls onInit, which
 * sizes the three rectangles and creates the parts in order. When data arrives, doDealAfterGetData
 * swaps the main view for the one matching the bar's button, reusing any view already created.
 * Requests go to whichever view getCanvasInterface picks, and stored stock code, stock type and
 * bar category let a stock change rebuild the bar only when needed.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galnonia.ssnews.android.simple.app.MyScrollView;
import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.CanvasInterface;
import com.galnonia.ssnews.android.simple.base.FormBase;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.ui.DaPanCangWei;
import com.galnonia.ssnews.android.simple.ui.HqTopCanvas;
import com.galnonia.ssnews.android.simple.ui.TrendCanvas;

public class TrendLayout extends HqBarLayout
{
	/**
	 * Each main view is created on first use in CreateMainView and kept in these fields for reuse;
	 * null means it has not been created yet.
	 */
	public DetailsLauout m_vDetail;
	public DetailsLauout m_vMinute;	
	public MyScrollView m_vDDJK;
	public WebLayout m_vWSTF10;

	public TrendCanvas m_vTrend;
	public DaPanCangWei m_vDpCw;
	
	/**
	 * Bar categories returned by getHqBarType; each one selects a different button list in
	 * CreateHqBar.
	 */
	final int HQBARTYPE_INDEX = 0, HQBARTYPE_INDEXOTHERS = 3, HQBARTYPE_HUSHEN = 1, HQBARTYPE_OTHERS = 2;
	/**
	 * Category the bar on screen was built for; changeHqBarType compares it with
	 * getHqBarType(true) to detect a change.
	 */
	int m_nHqBarTypeType;
	
	public TrendLayout(Activity activity, View pView, int nType, CRect rect)
	{
		super(activity, pView, nType, rect);		
		pageInfo.m_nPageType = nType;
		
		// Unsupported view types fall back to the default trend view
		switch (m_nCurrViewType) {
		case 1003:
		case 1020:
		case 1024:
		case 1252:
		case 1540:
		case 1946:
			break;

		default:
			m_nCurrViewType = 1003;
			break;
		}
		// Runs before onInit, so later changeHqBarType calls compare against the category of the
		// bar that onInit builds.
		m_nHqBarTypeType = getHqBarType(false);
		onInit();
	}
	@Override
	public void createReq(boolean IsBg) {
		try {
		    // An empty local code means no stock has been handled yet, and the final forwarding of
		    // the request is then skipped.
		    boolean bFirst = Pub.IsStringEmpty(mLocalStockCode);
			// A change of stock type may need a different set of buttons, so the bar is rebuilt
			// in place of the one on screen before the local copies are updated.
			if (mLocalStockType != FormBase.m_byteStockType) {
				// Keeping the old index puts the new bar back between the top strip and the main
				// view.
				int nBar = indexOfChild(m_LayoutHqBar);
				removeView(m_LayoutHqBar);
				CreateHqBar(m_nCurrViewType);
				addView(m_LayoutHqBar, nBar);
			}
			mLocalStockCode = FormBase.m_StockCode;
			mLocalStockType = FormBase.m_byteStockType;

			// A result other than the current type means the bar cannot show the current view, so
			// the page is rebuilt through doDealAfterGetData instead of sending a request.
			int nAction = changeHqBarType(m_nCurrViewType);
			if(nAction != m_nCurrViewType){
				doDealAfterGetData(m_nCurrViewType);
			}else { 
			    // For view 1946 in the foreground with IsHaveLongHu, a non-HuShen stock hides the
			    // main view and shows a dialog, while a HuShen stock with no main view yet is
			    // built through doDealAfterGetData.
			    if (nAction == 1946 && !IsBg && IsHaveLongHu()) {
				    if (!record.IsHuShenStockType()) {
				        if (m_vMainView != null) {
				            m_vMainView.setVisibility(View.INVISIBLE);
				        }
				        startDialog(nAction, "", "此股票暂无图 表F10", 3);
				        return;
				    } else {
				        if (m_vMainView == null) {
				            doDealAfterGetData(m_nCurrViewType);
				            return;
				        }
				        
				        m_vMainView.setVisibility(View.VISIBLE);
				    }
			    }
				if (!bFirst && getCanvasInterface() != null) {
					getCanvasInterface().createReq(IsBg);
				}
			}
		} catch (Exception e) {
			
		}
	}

	@Override
	public void createBackReq(boolean IsBg) {
		// The parent's back request is sent first, then the active view gets its own.
		super.createBackReq(IsBg);
		CanvasInterface v = getCanvasInterface();
		if (v != null) {
			v.createBackReq(IsBg);
		}
	}

	@Override
	public CanvasInterface getCanvasInterface() {
		// Any type not listed here, such as 1605, gets the trend canvas, which is null until
		// CreateMainView has built it.
		switch (m_nCurrViewType) {
		case 1540:
			return m_vDpCw;

		case 1024:
			return m_vMinute;

		case 1252:
			return (CanvasInterface) m_vDDJK.m_pView;

		case 1946:
			return m_vWSTF10;
		case 1020:
			return m_vDetail;
		default:
			return m_vTrend;
		}
	}

	@Override
	public void onInit() {
		// Clearing the children first lets onInit run again without duplicating the three parts.
		removeAllViews();
		setOrientation(LinearLayout.VERTICAL);
		CaltRect();
		CreatePage(m_nCurrViewType);
	}

	public void CaltRect() {
		// Example: body top 0, bottom 800, nTopQuoteHeight 100, title height 60 gives strip 0–100,
		// bar 100–160 and a main area 640 tall; its top is 0 because only its size is used for
		// layout params.
		m_pTopQuoteRect = new CRect(m_pBodyRect.left, m_pBodyRect.top,
				m_pBodyRect.right, m_pBodyRect.top + nTopQuoteHeight);
		m_pHqBarRect = new CRect(m_pBodyRect.left, m_pTopQuoteRect.bottom,
				m_pBodyRect.right, m_pTopQuoteRect.bottom
						+ Rc.getTitleHeight());
		m_pMainRect = new CRect(m_pBodyRect.left, 0, m_pBodyRect.right,
				m_pBodyRect.bottom - m_pHqBarRect.bottom);
	}
	/**
	 * Two fixed codes, compared after trimming and lower-casing, give the index category;
	 * otherwise the stock-type checks decide, with HuShen checked before other-index. bCurrent
	 * true only asks, false also stores the result.
	 */
	public int getHqBarType(boolean bCurrent) {
		int nType = HQBARTYPE_OTHERS;
		String code = FormBase.m_StockCode.trim().toLowerCase();
		if (code.equals("1a0001") || code.equals("2a01")) {
			nType = HQBARTYPE_INDEX;
		} else {
			if (IsHushenStockType()||IsShowDapanStockType()) {
				nType = HQBARTYPE_HUSHEN;
			} else if(IsShowDapanStockOtherType()){
			    nType = HQBARTYPE_INDEXOTHERS;
			}else {
				nType = HQBARTYPE_OTHERS;
			}
		}
		if (!bCurrent) {
			m_nHqBarTypeType = nType;
		}
		return nType;
	}

	public int changeHqBarType(int nAction ){
		int nType = getHqBarType(true);
		int nDefAction = nAction;
		// The allowed views below are checked only when the bar type has changed and
		// IsHaveLongHu() holds; a view outside the new bar type's list falls back to 1003, while
		// an unchanged bar type keeps the requested view. A changed bar type replaces the bar on
		// screen and is stored as the type the bar was built for.
		if (nType != m_nHqBarTypeType) {
			int nBar = indexOfChild(m_LayoutHqBar);
			removeView(m_LayoutHqBar);
			CreateHqBar(nAction);
			addView(m_LayoutHqBar, nBar);
			m_nHqBarTypeType = nType;
			boolean bExist = true;
			if (IsHaveLongHu()) {
				// Example: with IsHaveLongHu true, a stock moving to the index category while on
				// view 1020 fails this check, since index keeps only 1252 and 1540, so 1003 is
				// returned.
				switch (nType) {
					case HQBARTYPE_INDEX:
						if (nAction != 1252 && nAction != 1540) {
							bExist = false;
						}
						break;
					case HQBARTYPE_HUSHEN:
						if (nAction != 1020 && nAction != 1252) {
							bExist = false;
						}
						break;
					case HQBARTYPE_OTHERS:
						if (nAction != 1020 && nAction != 1024) {
							bExist = false;
						}
						break;
					case HQBARTYPE_INDEXOTHERS:
						if (nAction != 1020 && nAction != 1252) {
							bExist = false;
						}
						break;
				}
			} 
			
            if (!bExist) {
                nDefAction = 1003;
            }			
		}
		// Whenever the result is not 1003, the 1003 button, if the bar has one, is reset to the
		// default tab background.
		if (nDefAction != 1003 && m_LayoutHqBar.findViewWithTag(1003) != null) {  
	        
	        m_LayoutHqBar.findViewWithTag(1003).setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_tabdefult"));
		}
	
		return nDefAction;
	}
	
	public void CreateHqBar(int nCurrViewType) {
		// The button list is read from the resource map under a key chosen by category, split into
		// an array, and handed to AddTopBar with nCurrViewType.
		String strTopBtnName = "";

		// Only m_LayoutHqBar is replaced here; callers remove the old bar from the layout and add
		// the new one themselves.
		m_LayoutHqBar = new LinearLayout(getContext());
		m_LayoutHqBar.setLayoutParams(new LinearLayout.LayoutParams(m_pHqBarRect
				.Width(), m_pHqBarRect.Height()));

		switch (getHqBarType(true)) {
		case HQBARTYPE_INDEX:
			strTopBtnName = "tzthqtopbarbtn_trend_index";
			break;
			
		case HQBARTYPE_INDEXOTHERS:
		    strTopBtnName = "tzthqtopbarbtn_trend_indexothers";
		    break;		    
			
		case HQBARTYPE_HUSHEN:
			strTopBtnName = "tzthqtopbarbtn_trend_HuShenMarket";
			break;

		case HQBARTYPE_OTHERS:
			strTopBtnName = "tzthqtopbarbtn_trend_OtherMarket";
			break;
		}

		m_arrButton = Pub.SplitStr2Array(Rc.getMapValue().get(
				strTopBtnName, 8));

		AddTopBar(m_arrButton, m_LayoutHqBar, nCurrViewType);
	}

	public void CreateMainView(int nCurrViewType) {
		// Set first so getCanvasInterface and createReq act on the new view. First use builds the
		// view through the page manager with m_pMainRect; later uses reuse the stored view and ask
		// for its data again through createReq(false).
		m_nCurrViewType = nCurrViewType;
		switch (m_nCurrViewType) {
		
		// 1003 and 1605 share one trend canvas.
		case 1003:
	    case 1605:
		    if (m_vTrend == null) {
			    m_vMainView = record.getViewGroup(m_pView).manager.createPage(Rc.m_pActivity, m_pView, m_nCurrViewType, m_pMainRect,false,false);			    
			    m_vTrend = (TrendCanvas) m_vMainView;
		      } else {
			      m_vMainView = m_vTrend;
			      createReq(false);
		      }
		      break;
		case 1024:
             if (m_vMinute == null) {
                 m_vMainView = record.getViewGroup(m_pView).manager.createPage(Rc.m_pActivity,
                         m_pView, m_nCurrViewType, m_pMainRect,false,false);
                 m_vMinute = (DetailsLauout) m_vMainView;
             } else {
                 m_vMainView = m_vMinute;
                 createReq(false);
             }
             break;
		case 1020:
                if (m_vDetail == null) {
                    m_vMainView = record.getViewGroup(m_pView).manager.createPage(Rc.m_pActivity,
                            m_pView, m_nCurrViewType, m_pMainRect,false,false);
                    m_vDetail = (DetailsLauout) m_vMainView;
                } else {
                    m_vMainView = m_vDetail;
                    createReq(false);
                }
                break;
		case 1540:
            if (m_vDpCw == null) {
                m_vMainView = record.getViewGroup(m_pView).manager.createPage(Rc.m_pActivity, m_pView, m_nCurrViewType, m_pMainRect,false,false);
                m_vDpCw = (DaPanCangWei) m_vMainView;
            } else {
                 m_vMainView = m_vDpCw;
                 createReq(false);
            }
            break;
		case 1252:
			// This view is wrapped in a MyScrollView instead of being built by the manager, and
			// getCanvasInterface reads its m_pView.
			if (m_vDDJK == null) {
			    m_vMainView = new MyScrollView(Rc.m_pActivity, record.getViewGroup(m_pView),
                        record.getViewGroup(m_pView).manager,m_pMainRect,m_nCurrViewType,false,false);
                m_vDDJK = (MyScrollView)m_vMainView;
			} else {
				m_vMainView = m_vDDJK;
				createReq(false);
			}
			break;
		case 1946:
			if (m_vWSTF10 == null) {
				m_vMainView = record.getViewGroup(m_pView).manager.createPage(Rc.m_pActivity,
						m_pView, m_nCurrViewType, m_pMainRect,false,false);
				m_vWSTF10 = (WebLayout) m_vMainView;
			} else {
				m_vMainView = m_vWSTF10;
				createReq(false);
			}
			break;

		}
	}

	/**
	 * Static, so it holds the top strip of the most recently built TrendLayout.
	 */
	public static HqTopCanvas m_vTopQuote;

	public void CreatePage(int nCurrViewType) {
		// 显示行情的上导航条
		m_vTopQuote = (HqTopCanvas) record.getViewGroup(m_pView).manager.createPage(
				Rc.m_pActivity, m_pView, 1257, m_pTopQuoteRect,
				false, false);
		// The top strip is page type 1257, sized by m_pTopQuoteRect.
		LinearLayout.LayoutParams lptop = new LinearLayout.LayoutParams(
				m_pTopQuoteRect.Width(), m_pTopQuoteRect.Height());
		m_vTopQuote.setLayoutParams(lptop);
		m_vTopQuote.setBackgroundResource(Pub.getDrawabelID(getContext(),
							"tzt_topquotebg"));
		addView(m_vTopQuote);
		// 功能导航条
		CreateHqBar(nCurrViewType);
		// The order of the addView calls sets the vertical stacking: strip, bar, then main view.
		addView(m_LayoutHqBar);

		// 主体部分
		CreateMainView(nCurrViewType);
		LinearLayout.LayoutParams lpmain = new LinearLayout.LayoutParams(
				m_pMainRect.Width(), m_pMainRect.Height());
		m_vMainView.setLayoutParams(lpmain);
		addView(m_vMainView);
	}

	@Override
	public void doDealAfterGetData(int nAction) {
		// While the active view still has a request in flight, only the layout is refreshed and
		// the view is not switched.
		boolean isSending = false;
		CanvasInterface ci = getCanvasInterface();
		if (ci != null) {
			if (ci instanceof FormBase) {
				isSending = ((FormBase)ci).m_bHaveSending;
			} else if (ci instanceof LayoutBase) {
				isSending = ((LayoutBase)ci).m_bHaveSending;
			}
			
			if (isSending) {
				RefreshLayout();
				return;
			}
		}
		

		// A view hidden for the 1946 dialog is shown again before it can be reused.
		if (m_vMainView != null) {
			if (m_vMainView.getVisibility() == View.INVISIBLE) {
				m_vMainView.setVisibility(View.VISIBLE);
			}
		}
		// The old main view is removed before the switch; each case below adds the new one back.
		removeView(m_vMainView);
		int nNewViewType = changeHqBarType(nAction);
		
		
		if(nNewViewType != m_nCurrViewType){
			m_nCurrViewType = nNewViewType;
		}
		Button curBtn = (Button) m_LayoutHqBar
				.findViewWithTag((Object) m_nCurrViewType);
		int tag = Pub.parseInt(curBtn.getTag().toString());
		switch (tag) {
		case 1946:
			if (tag == nNewViewType) {
				if (IsHaveLongHu() && record.IsHuShenStockType()) {
					CreateMainView(tag);
					addView(m_vMainView);
				} else {
					// No view is added here, so m_vMainView refers to the stored web view, which
					// may be null, while the dialog is open.
					m_vMainView = m_vWSTF10;
					startDialog(tag, "", "此股票暂无图 表F10", 3);
				}
			}
			break;
        case 1252:
            if (tag == nNewViewType) {
                CreateMainView(tag);
                addView(m_vMainView);
            }
            break;
		case 1003:
		case 1605:
			if (tag == nNewViewType) {
				CreateMainView(tag);
				addView(m_vMainView);
				m_vTrend.changeTrendType();
			}
			break;
		case 1020:
		case 1002:
		case 1250:
			if (tag == nNewViewType) {
				CreateMainView(tag);
				addView(m_vMainView);
			}
			break;			
        case 1024:
            if (tag == nNewViewType) {
                CreateMainView(tag);
                addView(m_vMainView);
            }
            break;
		case 1540:
			if (tag == nNewViewType) {
				CreateMainView(tag);
				addView(m_vMainView);
			}
			break;
		case 1541:
			if (tag == nNewViewType) {
				// 1541 has no view of its own; it reuses the 1003 trend canvas, which also sets
				// the current type to 1003, and switches it with changePankouType.
				CreateMainView(1003);
				addView(m_vMainView);
				m_vTrend.changePankouType();
			}
			break;
		}
		// Reached on every path that did not return early, after the new main view is in place.
		RefreshLayout();
	}

}
