package com.galnonia.ssnews.android.simple.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.CanvasInterface;
import com.galnonia.ssnews.android.simple.base.FormBase;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.layout.AddJYAcount;
import com.galnonia.ssnews.android.simple.layout.DetailsLauout;
import com.galnonia.ssnews.android.simple.layout.HQLoginLayout;
import com.galnonia.ssnews.android.simple.layout.JYLoginLayout;
import com.galnonia.ssnews.android.simple.layout.SearchDate;
import com.galnonia.ssnews.android.simple.layout.SetLocalUserStock;
import com.galnonia.ssnews.android.simple.layout.TradeRZRQJYLogin;
import com.galnonia.ssnews.android.simple.layout.TztPopWndMoreMenu;
import com.galnonia.ssnews.android.simple.layout.TztServerUpdate;
import com.galnonia.ssnews.android.simple.tool.Graphics;
import com.galnonia.ssnews.android.simple.tool.Image;
import com.galnonia.ssnews.android.simple.tool.Keyboard;
import com.galnonia.ssnews.android.simple.tool.TztLog;
import com.galnonia.ssnews.android.simple.ui.PadTitleBar;
import java.util.List;

public class Rc
{
	private static int m_sGotoFunction = -10000;
	public static boolean isPWChecked = false;
	public static boolean isTradeLogined=false;
	public static boolean isTradeRZRQLogined=false;
	public static Config cfg = new Config();

	public int m_nCanvasWidth;
	public int m_nCanvasHeight;
	public int m_nTitleHeight;
	public static Intent m_msgIntent = null;
	public static android.app.Activity m_pActivity; 

	public PopupWindow m_pPopupWindow;
	public int m_nPopupWindowPageType;
	
	public boolean[] m_pFeaturesTips;
	public Bitmap m_bmpFeaturesTipsImage;
	/**
	 * Shows the popup for nPageType, replacing any open popup. Size defaults to the smaller of two
	 * fifths of the canvas width and 337 dip, and the height is capped at 497 dip. For example, a
	 * 1000 px canvas at scale 1 gives 400 against 337, so 337 wide.
	 */
	public synchronized void toPopupWindow(final int nPageType,View defActionView,CRect defRect,final ViewGroupBase m_pView) {
		// While a 1961 popup is showing, requests for any other page type are ignored, and so is a
		// type of zero or less. ClosePopupWindow below keeps the same rule.
		if (nPageType <= 0 || (m_nPopupWindowPageType == 1961 && nPageType != 1961 && m_pPopupWindow != null && m_pPopupWindow != null && m_pPopupWindow.isShowing()))
			return;
		View v = null;
		ClosePopupWindow();

		int width = (Rc.GetIns().m_nCanvasWidth * 2 / 5) < Dip2Pix(337) ? (Rc.GetIns().m_nCanvasWidth * 2 / 5) : Dip2Pix(337);
		int height = Math.min(Dip2Pix(497), m_nCanvasHeight);
		
		switch (nPageType) {
		case 1152:
		case 1153:
		case 1513:
			v = m_pView.manager.createPage(m_pActivity, m_pView, nPageType, new CRect(0, 0, width, height), false,true);
			((LayoutBase)v).createReq(false);
			break;
		case 1512:
			width = m_pActivity.getResources().getDrawable(Pub.getDrawabelID(m_pActivity, "tzt_padquerysearchbg")).getIntrinsicWidth();
			height = m_pActivity.getResources().getDrawable(Pub.getDrawabelID(m_pActivity, "tzt_padquerysearchbg")).getIntrinsicHeight();
			v = getViewFormXML("tzt_padquerykeyboard");
			break;
		case 1514:
			setMobilePwdChgRecord("5、toPopupWindow()");
			int mPageType=0;
			if (defActionView instanceof LayoutBase) {
				LayoutBase layout=(LayoutBase)defActionView;
				mPageType=layout.d.m_nPageType;
			}else if(defActionView instanceof FormBase) {
				FormBase form=(FormBase)defActionView;
				mPageType=form.d.m_nPageType;
			}
			v = new TztPopWndMoreMenu(m_pActivity, m_pView,mPageType);
			width =Rc.GetIns().m_nCanvasWidth;
			setMobilePwdChgRecord("5、toPopupWindow()width="+width+";height="+height);
			break;
		case 1518:
			v = new SetLocalUserStock(m_pActivity, m_pView, nPageType, new CRect(0, 0, width, height));
			((LayoutBase)v).createReq(false);
			break;
		case 1538:
		case 1539:
			// Sized from defRect, so a null defRect fails here.
			v = new DetailsLauout(m_pActivity, m_pView, nPageType, new CRect(0, 0, defRect.Width(), defRect.Height()));
			((DetailsLauout)v).setDefActionView(defActionView);
			((LayoutBase)v).createReq(false);
			break;

		case 1610:
		case 1961:
		case 1962:
		case 1963:
		case 1964:
		case 2149:
		case 2150:
		case 2517:
		case 2527:
		case 2604:

			v =m_pView.manager.createPage(m_pActivity, m_pView, nPageType, new CRect(0, 0, width, height), false,true);
			((LayoutBase)v).createReq(false);
			break;
		case 1626:
			v = new TztServerUpdate(m_pActivity, m_pView, nPageType, new CRect(0, 0, width, height));
			((LayoutBase)v).createReq(false);
			break;
		case 2001:
			// The configuration may supply its own page. The built-in layout is used when it
			// returns null.
			v = cfg.createPage(m_pActivity, m_pView, nPageType, new CRect(0, 0, width, height), false,false);
			if (v == null) {
				v = new HQLoginLayout(m_pActivity, m_pView, nPageType, new CRect(0, 0, width, height));
			}
			// The login request is sent at creation only when a mobile code is known and
			// QuanShangID is 2600.
			if (!Pub.IsStringEmpty(Rc.MOBILECODE)) {
				if (cfg.QuanShangID == 2600)
					((LayoutBase)v).createReq(false);
			}
			break;

		case 2050:
		case 4020:
			v = cfg.createPage(m_pActivity, m_pView, nPageType, new CRect(0, 0, width, height), false,false);
			if (v == null) {
				v = new JYLoginLayout(m_pActivity, m_pView, nPageType, new CRect(0, 0, width, height));
			}
			((LayoutBase)v).createReq(false);
			break;
		case 2051:
			v = new AddJYAcount(m_pActivity, m_pView, nPageType, new CRect(0, 0, width, height));
			((LayoutBase)v).createReq(false);
			break;
		case 2116:
		v = new SearchDate( m_pActivity, m_pView, nPageType, new CRect(0, 0, width, height));
		((LayoutBase)v).createReq(false);
		break;
		case 4058:
			v = new TradeRZRQJYLogin(m_pActivity, m_pView, nPageType, new CRect(0, 0, width, height));
			((LayoutBase)v).createReq(false);
			break;
		// Unknown page types return only after any earlier popup has already been closed.
		default:
			return;
		}

		if (v != null) {
			// The keyboard popup takes its size from the background drawable's intrinsic size.
			// With no anchor rect, it is placed at the right edge below the title and status bars.
			// Otherwise it drops down with its right edge at defRect.right.
			if (nPageType == 1512) {
				m_pPopupWindow = new PopupWindow(v , width, height, true);
				new Keyboard(v, m_pActivity, m_pView.m_vTitleBar);
				m_pPopupWindow.setBackgroundDrawable(m_pActivity.getResources().getDrawable(Pub.getDrawabelID(m_pActivity, "tzt_padquerysearchbg")));
				
				if (CRect.IsRectEmpty(defRect))
					m_pPopupWindow.showAtLocation(v, 0, (GetCanvasWidth() - width) , m_nTitleHeight+getTopStatusHeight());
				else
					m_pPopupWindow.showAsDropDown(v, defRect.right-width, defRect.Height()+getTopStatusHeight());
			} else if (nPageType == 1514) {
				setMobilePwdChgRecord("6、toPopupWindow()getPopMenu()="+((TztPopWndMoreMenu)v).getPopMenu());
				// No popup is built when the menu has no entries. In that case
				// m_nPopupWindowPageType is left unchanged.
				if (Pub.IsStringEmpty(((TztPopWndMoreMenu)v).getPopMenu()))
					return;
				setMobilePwdChgRecord("7、toPopupWindow() new");
				// Full canvas width, and the height follows the content.
				m_pPopupWindow = new PopupWindow(v,width,LayoutParams.WRAP_CONTENT, true);

				setMobilePwdChgRecord("8、toPopupWindow() start");
				m_pPopupWindow.setBackgroundDrawable(new BitmapDrawable());
				// Sits above the tool bar, unless the calling page has no tool bar.
				int y=getToolHeight();
				if (defActionView !=null) {
					Dd d=null;
					if (defActionView instanceof LayoutBase) {
						LayoutBase layout=(LayoutBase)defActionView;
						d=layout.d;
					}else if(defActionView instanceof FormBase) {
						FormBase form=(FormBase)defActionView;
						d=form.d;
					}
					if (d !=null && d.m_bHaveNotToolBar)
						y=0;
				}
				m_pPopupWindow.showAtLocation(v, Gravity.BOTTOM , 0, y);
				((TztPopWndMoreMenu)v).SetPopWnd(m_pPopupWindow);
				setMobilePwdChgRecord("9、toPopupWindow() OK");
			} else if (nPageType == 1513 || nPageType == 1153 || nPageType == 1152
					|| nPageType == 1518 || nPageType == 1961)  {
				m_pPopupWindow = new PopupWindow(v, width, height, true);
				m_pPopupWindow.setBackgroundDrawable(m_pActivity.getResources().getDrawable(Pub.getDrawabelID(m_pActivity, "tzt_popupwindowbg")));
				m_pPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			} else if(nPageType == 1538 || nPageType == 1539 || nPageType == 1610)    {
				m_pPopupWindow = new PopupWindow(v, defRect.Width(), defRect.Height(), true);
				m_pPopupWindow.setBackgroundDrawable(m_pActivity.getResources().getDrawable(Pub.getDrawabelID(m_pActivity, "tzt_techmenubg")));
				m_pPopupWindow.showAtLocation(v, Gravity.LEFT | Gravity.TOP, defRect.left, defRect.top);
			} else if (nPageType == 2149 || nPageType == 2150 || nPageType == 1962)    {
				m_pPopupWindow = new PopupWindow(v, width, height, true);
				m_pPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			} else {
				ScrollView m_ScrollView = new ScrollView(m_pActivity);
				m_ScrollView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
				m_ScrollView.addView(v);
				m_pPopupWindow = new PopupWindow(m_ScrollView, width, height, true);
				m_pPopupWindow.setBackgroundDrawable(m_pActivity.getResources().getDrawable(Pub.getDrawabelID(m_pActivity, "tzt_popupwindowbg")));
				m_pPopupWindow.showAtLocation(m_ScrollView, Gravity.CENTER, 0, 0);
			}

			m_nPopupWindowPageType = nPageType;
			// Set after every branch, so nPageType is captured here and the matching cleanup runs
			// on dismiss.
			if (null != m_pPopupWindow)
				m_pPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {			
					@Override
					public void onDismiss() {		
						if (nPageType == 1512) {
							((PadTitleBar)m_pView.m_vTitleBar).CancelEditTimer();
						} else if (nPageType == 1518)  {
							((PadViewGroup)m_pView).setCloseEditUserStock();
						}
						// Dismisses again only when outside touches are enabled.
						if (null != m_pPopupWindow && m_pPopupWindow.isOutsideTouchable())
							m_pPopupWindow.dismiss();
					}
				});
		}
	}

	public static void InitGotoFunction() {
		m_sGotoFunction = -10000;
	}
	
	/**
	 * Any value above -10000 counts as pending, including 0 and negative values down to -9999.
	 */
	public static boolean CheckGotoFunction() {
		return m_sGotoFunction > -10000;
	}
	
	public static void SetGotoFunction(int fun) {
		m_sGotoFunction = fun;
	}
	
	/**
	 * Takes the pending goto function once: it returns the stored value and resets it to the
	 * -10000 sentinel. If none is pending, it returns defFunction.
	 */
	public static int GetGotoFunction(int defFunction) {
		int nAction;
		if (CheckGotoFunction()) {
			nAction = m_sGotoFunction;
			InitGotoFunction();
		} else {
			nAction = defFunction;
		}
		return nAction;
	}
	
	/**
	 * Reads the pending goto function without clearing it. It returns 0 when none is pending, so 0
	 * here cannot be told apart from a stored 0.
	 */
	public static int GetGotoFunction() {
		int nAction = 0;
		if (CheckGotoFunction()) {
			nAction = m_sGotoFunction;
		}
		return nAction;
	}
	
	protected  void initSysImage() {
		// The longer screen side is used, so the bars cover both orientations.
		int nTitleWidth = Math.max(GetCanvasWidth(), GetCanvasHeight());
		
		if (cfg.IsPhone) {
			Pub.Ico = new Image(m_pActivity, Pub.getDrawabelID(m_pActivity, "tzt_logo"), 0, getTitleHeight());
			Pub.TitleBgImg = new Image(m_pActivity, Pub.getDrawabelID(m_pActivity, "tzt_titlebarbg"), nTitleWidth, getTitleHeight());	
			Pub.ToolBgImg = new Image(m_pActivity, Pub.getDrawabelID(m_pActivity, "tzt_toolbarbg"), nTitleWidth, getToolHeight());
		} else {
			Pub.Ico = new Image(m_pActivity, Pub.getDrawabelID(m_pActivity, "tzt_logo"));
			Pub.TitleBgImg = new Image(m_pActivity, Pub.getDrawabelID(m_pActivity, "tzt_titlebarbg"), 2, getTitleHeight());	
			Pub.ToolBgImg = new Image(m_pActivity, Pub.getDrawabelID(m_pActivity, "tzt_toolbarbg"), 100, getToolHeight());	
		}

		Graphics.GetHeight();
		int pos = Dip2Pix(20);
		
		Pub.QuestionMarkImg = new Image(m_pActivity, Pub.getDrawabelID(m_pActivity, "tzt_questionmark"), pos);
		Pub.HLIQLogoutImg = new Image(m_pActivity, Pub.getDrawabelID(m_pActivity, "tzt_hliqlogout"), pos);
		Pub.HLIQLoginImg = new Image(m_pActivity, Pub.getDrawabelID(m_pActivity, "tzt_hliqlogin"), pos);
		Pub.HLIQSysInfoImg = new Image(m_pActivity, Pub.getDrawabelID(m_pActivity, "tzt_hliqsysinfo"), pos);
	}

	/**
	 * Shows the tip image for this type only once. The flag is cleared and saved before showing,
	 * so it is not shown again even if showing fails.
	 */
	public synchronized void toShowFeaturesTips(final int nPageType,int type) {
		if (m_pFeaturesTips[type]) {
			ImageView v = new ImageView(m_pActivity);
			// Any key or touch closes the tip and still lets the event pass on.
			v.setOnKeyListener(new View.OnKeyListener() {
				
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (m_pPopupWindow != null) {
						m_pPopupWindow.dismiss();
						m_pPopupWindow = null;		
					}
					return false;
				}
			});
			v.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (m_pPopupWindow != null) {
						m_pPopupWindow.dismiss();
						m_pPopupWindow = null;		
					}
					return false;
				}
			});
			m_pFeaturesTips[type] = false;
			saveFeaturesTips();
			v.setImageBitmap(m_bmpFeaturesTipsImage);		
			v.setLayoutParams(new LinearLayout.LayoutParams( m_nCanvasWidth, m_nCanvasHeight));
			v.setAlpha(160);
			m_pPopupWindow = new PopupWindow(v , m_nCanvasWidth, m_nCanvasHeight, true);
			m_pPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			m_nPopupWindowPageType = nPageType;
		}
		
	}
	
	public View getViewFormXML(int rsid) {
		return m_pActivity.getLayoutInflater().inflate(rsid, null);
	}
	
	public View getViewFormXML(String rsid) {
		return getViewFormXML(Pub.getLayoutID(m_pActivity, rsid));
	}
	
	/**
	 * Leaves a showing 1961 popup open. Otherwise it dismisses the current popup and clears the
	 * reference; if dismiss throws, the error is logged and the reference is kept.
	 */
	public void ClosePopupWindow() {
		if (m_nPopupWindowPageType == 1961 && m_pPopupWindow != null && m_pPopupWindow != null && m_pPopupWindow.isShowing())
			return;
		
		if (m_pPopupWindow != null) {
			try {
				m_pPopupWindow.dismiss();
				m_pPopupWindow = null;
				
				setMobilePwdChgRecord("4、ClosePopupWindow()=true");
			} catch (Exception e) {
				
				TztLog.e("error", "ClosePopupWindow\r\n" + TztLog.getStackTraceString(e));
				
				setMobilePwdChgRecord("4、ClosePopupWindow()=false");
			}
		}
	}
	
	public static String MOBILECODE = "";
	public static String CHECKKEY = "";
	public static String PASSWORD = "";
	
	/**
	 * Clears all login state and credentials in memory, marks a reset, and saves the cleared
	 * values.
	 */
	public void ResetLogin(Context context) {
		
	
		isPWChecked = false;
		isTradeLogined=false;
		isTradeRZRQLogined=false;
		PASSWORD = "";
		MOBILECODE = "";
		CHECKKEY = "";
		Pub.SetParam("PARAM_RESET_LOGIN", "1");
		SaveMobilePass(context, true);
	}
	
	/**
	 * Needs both the config flag and the instance flag. Any running instance is stopped first, so
	 * only one is started.
	 */
	public void startMsgService(ViewGroupBase v) {
		if (cfg.m_bAutoPushMsg) {
			if (GetIns().m_bAutoPushMsg) {
				if (m_msgIntent != null || isServiceRunning(m_pActivity, tztMsgService.class.getName())) {
					stopMsgService();
				}
				TztLog.e("tztMsgService", "Rc.startMsgService()");
				tztMsgService.m_bIsRun = true;
			    m_msgIntent = new Intent();
			    m_msgIntent.setClass(m_pActivity, tztMsgService.class);
			    ComponentName n = m_pActivity.startService(m_msgIntent);
			    tztMsgService.setViewGroup(v);
			    TztLog.e("tztMsgService", "Rc.startMsgService().n=" + n);
			}
		}
	}
	
	/**
	 * Clearing m_bIsRun comes first, so the service sees the stop even when no intent is held.
	 */
	public void stopMsgService() {
		tztMsgService.m_bIsRun = false;
	    if (m_msgIntent != null) {
	    	m_pActivity.stopService(m_msgIntent);
	    	m_msgIntent = null;
	    }
	}
	
	/**
	 * These QuanShangID values allow login without a password.
	 */
	public boolean IsLoginWithoutPWD() {
		
		switch(cfg.QuanShangID)
		{
			case 1002:
			case 1003:
			case 1500:
			case 2500:
			case 2502:
				return true;
			default:
				return false;
		}
	}
	
	public void AutoLogin(CanvasInterface c) {
		
		ViewGroupBase m_pView=getViewGroup(c.getM_pView());

		// Only runs while the password is unchecked, and never for QuanShangID 2700.
		if (!isPWChecked && cfg.QuanShangID != 2700)	
		{		
			// Loads stored credentials only when no mobile code is held in memory.
			if (Pub.IsStringEmpty(MOBILECODE)) {
				GetMobilePass(m_pActivity);					
			}
			// Without a mobile code, the login page is shown. It is also shown when password-less
			// login does not apply and neither a check key nor a password is stored. The && binds
			// tighter than ||.
			if (cfg.IsPhone) {
				if ((Pub.IsStringEmpty(MOBILECODE))
						|| (!IsLoginWithoutPWD())
						&& (Pub.IsStringEmpty(CHECKKEY) && Pub.IsStringEmpty(PASSWORD))){					
		        		c.ChangePage(2001,true);
		        } else {		        
		            LayoutBase fb=(LayoutBase)m_pView.manager.createPage(m_pActivity, m_pView, 2001, new CRect(), false,false);
		            c.setTitle();
		        }
			} else {
				if ((Pub.IsStringEmpty(MOBILECODE))
							|| (!IsLoginWithoutPWD())
							&& (Pub.IsStringEmpty(CHECKKEY) && Pub.IsStringEmpty(PASSWORD))){					
						toPopupWindow(2001,null,null,m_pView);
			    } else {
					LayoutBase fb=(LayoutBase)m_pView.manager.createPage(m_pActivity, m_pView, 2001, new CRect(), false,false);
					c.setTitle();
			    }
				
		    	// For this QuanShangID, closing the login popup before the password is checked
		    	// exits the app. Once it is checked, the listener removes itself. This replaces
		    	// the dismiss listener set in toPopupWindow.
		    	if(1003==cfg.QuanShangID)
				{
					m_pPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
						
						@Override
						public void onDismiss() {
							if(m_nPopupWindowPageType==2001)
							{
								if(!isPWChecked){
									DoExit(m_pView);
								}else
									m_pPopupWindow.setOnDismissListener(null);
							}
						}
					});
				}
			}	
		}
		
	}
	
	/**
	 * Checks up to 100 running services by class name. It returns false when the permission is
	 * denied.
	 */
	public static boolean isServiceRunning(Context mContext,String className) {   
		boolean isRunning = false;   
		try
		{
			ActivityManager activityManager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);    
		    List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(100);    
		    if (!(serviceList.size()>0)) {
		        return false;
		    }

		    for (int i=0; i<serviceList.size(); i++) {
		        if (serviceList.get(i).service.getClassName().equals(className) == true){
		            isRunning = true;
		            break;
		        }
		    }
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	    return isRunning;    
	}
	
	/**
	 * Returns null when the service is already running. Otherwise it returns the intent used to
	 * start it.
	 */
	public static Intent startService(Context mContext,Class<?> cls) {
		Intent m_msgIntent;
		
		if (isServiceRunning(mContext, cls.getName())) {
			m_msgIntent = null;
		} else {
		    m_msgIntent = new Intent();
		    m_msgIntent.setClass(mContext, cls);
		    m_msgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    mContext.startService(m_msgIntent);
		}
		
		return m_msgIntent;
	}
}
