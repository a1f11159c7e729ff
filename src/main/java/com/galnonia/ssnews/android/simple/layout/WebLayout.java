/*
 * Hosts a WebView page whose URL, title, toolbar and extra widgets are picked by the page type
 * held in d.m_nPageType. For page types where Rc.getActionWithCheckWebUpVersion is true, a shared
 * local HttpServer is started first. createReq may then send request 3010 with the server's
 * key-file list. The reply handled in getData deletes listed files, and doDealAfterGetData marks
 * the check done and calls createReq(true) again, which builds the WebView through onInit. Link
 * clicks and JavaScript calls go through onWebClientUrlLis or JavaScriptInterface. These offer
 * each URL to the view group first, then load it in place, open a new info page or open a pad
 * popup, passing URLs onward through Pub parameters.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.PadViewGroup;
import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.app.ViewGroupBase;
import com.galnonia.ssnews.android.simple.base.Button;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.FormBase;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.MyWebViewDownLoadListener;
import com.galnonia.ssnews.android.simple.httpServer.HttpServer;
import com.galnonia.ssnews.android.simple.httpServer.OperatMemory;
import com.galnonia.ssnews.android.simple.httpServer.OperatSdcard;
import com.galnonia.ssnews.android.simple.tool.Image;
import com.galnonia.ssnews.android.simple.tool.MyWebChromeClient;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;

import java.util.Properties;

public class WebLayout extends LayoutBase {
	private Button[] btn_top;
	public WebView m_vWebView;
	private String m_WebUrl;
	/**
	 * The stock code currently written into the top-tab URLs; ReFreshStock uses it as the old
	 * value to replace before overwriting it.
	 */
	private String stockcode;
	private LinearLayout layout_top;
	/**
	 * Width of each top-tab TextView, body width divided by the tab count and capped at 127
	 * pixels.
	 */
	private int textviewwidth;
	/**
	 * Index of the selected top tab; it is both the row of d.m_pDwRect whose column 2 is loaded
	 * and the view tag used to find the selected TextView.
	 */
	private int tag = 0;
	/**
	 * Created only for page type 1961 and added below the WebView at the end of onInit.
	 */
	private CheckBox m_Select;
	/**
	 * While true, page start and finish call sendData with 0 and 100 as the last argument;
	 * createReq sets it again before each foreground reload.
	 */
	private boolean bFirst = true;
	/**
	 * Set only when page 1609 builds its URL from the map; BackPage combines it with QuanShangID
	 * 2700 and the start home page to show the quit dialog.
	 */
	private boolean bHttpServerIndex = false;
	/**
	 * When false, onKeyUp swallows one back press and resets this to true, so the next press goes
	 * back.
	 */
	public boolean bHttpServerCanBack = true;

	/**
	 * The page type is stored before anything else, because setTitle, setToolBar and the
	 * update-check test all read it.
	 */
	public WebLayout(Activity page, View View, int nPageType, CRect wr) {
		super(page, View, wr, nPageType, false);
		d.m_nPageType = nPageType;
		if ((!Rc.cfg.IsPhone && d.m_nPageType == 1544)
				|| (Rc.cfg.IsPhone && d.m_nPageType == 1152))
			this.setBackgroundColor(0xFFF0F0F0);
		// For QuanShangID 2700 on an update-checked page, the body is cut off at the view group's
		// toolbar top so the toolbar stays visible.
		if (Rc.getActionWithCheckWebUpVersion(d.m_nPageType)) {
			startHttpServer();
			if(Rc.cfg.QuanShangID == 2700){
					d.m_bHaveNotToolBar= false;
					m_pBodyRect.bottom = this.record.getViewGroup(this.m_pView).m_pToolBarRect.top;
				}
		}
		setTitle();
		setToolBar();
	}

	/**
	 * The server lives on record and is shared between pages: it is built once, and later calls
	 * only point it at this layout. A construction failure is logged and leaves the field null,
	 * which createReq checks.
	 */
	public void startHttpServer(){
		if (record.m_pHttpServer == null) {
			try {
				record.m_pHttpServer = new HttpServer(
						this.record.getViewGroup(m_pView), this);
			} catch (Exception e) {
				TztLog.e("NanoHTTPD", TztLog.getStackTraceString(e));
			}
		} else {
			record.m_pHttpServer.setWebLayout(this);
		}
	}
	/**
	 * Called back through the LayoutBase override; scrolls the web content to its origin and
	 * repaints.
	 */
	@Override
	public void doHttpServerScrollToTop() {
		m_vWebView.scrollTo(0, 0);
		repaint();
	}

	@Override
	public void createReq(boolean IsBg) {
		// An empty key-file list from the server means there is nothing to compare, so the check
		// counts as done without a request.
		if (Rc.getActionWithCheckWebUpVersion(d.m_nPageType)) {
			if (record.m_pHttpServer!=null) {
				String filelist = HttpServer.getCheckKeyFileString();
				if (Pub.IsStringEmpty(filelist)) {
					Rc.isWebUpVersionChecked = true;}
			}
			// Until the check is done, only request 3010 is sent; m_bHaveSending makes BackPage
			// refuse to leave while it is pending, and the reply path calls back into this method.
			if (!Rc.isWebUpVersionChecked) {
				m_bHaveSending = true;
				Req req = new Req(3010, 2, this);
				req.IsBg = IsBg;
				req.sendData();
			} else {
				// The first call builds the whole view through onInit, which also loads the URL.
				// Later foreground calls recompute and reload the URL, and background calls leave
				// the current page untouched.
				if (this.m_vWebView == null)
					onInit();
				else {
					if (!IsBg) {
						bFirst = true;
						onInitUrl();
						this.m_vWebView.loadUrl(m_WebUrl);
					}
				}
				createReqWithoutLink();
			}
		} else {
			if (this.m_vWebView == null)
				onInit();
			else {
				if (!IsBg) {
					bFirst = true;
					onInitUrl();
					this.m_vWebView.loadUrl(m_WebUrl);
				}
			}
			createReqWithoutLink();
		}
		
	}

	/**
	 * On returning to this page, the shared server is pointed back at this layout before the base
	 * handling runs.
	 */
	@Override
	public void createBackReq(boolean IsBg) {
		if(Rc.getActionWithCheckWebUpVersion(d.m_nPageType))
			if (record.m_pHttpServer!=null)
				record.m_pHttpServer.setWebLayout(this);
		super.createBackReq(IsBg);
	}
	/**
	 * Only action 3010 has a request body; any other action returns null.
	 */
	@Override
	public byte[] setData(Req req) throws Exception {
		byte[] buffer = null;
		switch (req.action) {
		case 3010:
			buffer = setHttpServerWebUpVersion(req);
			break;
		}
		return buffer;
	}

	/**
	 * A failure while parsing the 3010 reply is dropped, so dealAfterGetData still runs for every
	 * reply.
	 */
	@Override
	public synchronized void getData(Req req) throws Exception {
		switch (req.action) {
		case 3010:
			try {
				getHttpServerWebUpVersion(req);
			} catch (Exception e) {
			}
			break;
		}
		dealAfterGetData(req);
	}

	/**
	 * Writes the request function header and then the server's key-file list as the GRID field. If
	 * building fails, the error is logged and whatever was already written is still returned.
	 */
	private byte[] setHttpServerWebUpVersion(Req req) throws Exception {
		TStream tstream = TStream.GetPacketStream();
		try {
			String filelist = HttpServer.getCheckKeyFileString();
			Log.e("HttpServer", "@@@@@@" + filelist);
			req.addFunction(tstream);
			TStream.WriteFieldUTF(tstream, "GRID", filelist);
		} catch (Exception e) {
			 TztLog.e("error",TztLog.getStackTraceString(e));
		}
		return tstream.toByteArray();
	}

	/**
	 * Ensures the GRID text ends in a line break so CharCount of carriage returns also counts the
	 * last row. For example, "a,1\r\nb,2" gains "\r\n" and counts 2 rows, a lone "\r" becomes
	 * "\r\n", and exactly "\r\n" is kept.
	 */
	protected boolean getHttpServerWebUpVersion(Req req) throws Exception {
		String tempString = req.GetString2013(true, "GRID");

		if (!Pub.IsStringEmpty(tempString)) {
			if (!tempString.equals("\r\n")) {
				if (!tempString.equals("\r")) {
					tempString = tempString + "\r\n";
				} else {
					tempString = tempString + "\n";
				}
			}
		}
		Log.e("HttpServer", "######"
				+ (!Pub.IsStringEmpty(tempString) ? tempString
						: " no file need to update"));
		if (!Pub.IsStringEmpty(tempString)) {
			int nCount = Req.CharCount(tempString, 13);
			d.m_pDwRect = req.parseDealInfo(tempString, nCount);
			// The SD card store is used when the server reports one, otherwise the memory store;
			// both take the same calls, because OperatMemory is assignable to OperatSdcard.
			OperatSdcard sd = null;
			if (record.m_pHttpServer.existSDCard()) {
				sd = new OperatSdcard(this.record.m_pHttpServer, "");
			} else {
				sd = new OperatMemory(this.record.m_pHttpServer, "");
			}
			String path = null;
			// Column 0 of each parsed row is a file path. When deleting it fails, checkFileAndList
			// is called on the same path instead.
			for (int i = 0; i < d.m_pDwRect.length; i++) {
				path = d.m_pDwRect[i][0];
				boolean suss = sd.deleteFile(path);
				if (!suss)
					sd.checkFileAndList(path);
			}
		}
		return true;
	}

	/**
	 * Marks the update check as done only for page types that use it, then re-enters createReq in
	 * background mode, which now takes the branch that builds or keeps the WebView.
	 */
	@Override
	public void doDealAfterGetData(int nAction) {
		if (Rc.getActionWithCheckWebUpVersion(d.m_nPageType))
			Rc.isWebUpVersionChecked = true;
		createReq(true);
	}

	/**
	 * After the base error handling, the same dealAfterGetData step runs as for a successful
	 * reply, so an error does not stop the page from moving on. Its own exceptions are dropped.
	 */
	@Override
	public void SetReqErrorMsg(String sMsg, int flag, Req req) {
		super.SetReqErrorMsg(sMsg, flag, req);
		try {
			dealAfterGetData(req);
		} catch (Exception e) {
		}
	}
	/**
	 * A URL stored in PARAM_HTTPServer, set by onWebClientUrlLis when a local-server link is
	 * followed, takes precedence over the map. Otherwise the URL comes from the map key, gets
	 * page-specific changes and is kept in d.m_sInfoString. Example for 1527 with stock code
	 * 000001: "p.htm" becomes "p.htm?StockCode=000001", while "p.htm?a=1" becomes
	 * "p.htm?a=1&StockCode=000001".
	 */
	public String HttpServerUrl(String url){
		d.m_sInfoString = Pub.GetParam("PARAM_HTTPServer",
				true);
		if (Pub.IsStringEmpty(d.m_sInfoString)) {
			m_WebUrl = Rc.getMapValue().get(url, 1);
			if (d.m_nPageType == 1527
					&& !Pub.IsStringEmpty(FormBase.m_StockCode)) {
				m_WebUrl += (m_WebUrl.indexOf("?") >= 0) ? "&" : "?";
				m_WebUrl += "StockCode=" + FormBase.m_StockCode;
			}else if(d.m_nPageType == 1609){
				bHttpServerIndex = true;
			}else if(d.m_nPageType == 1964){
				m_WebUrl += Pub.GetParam("PARAM_HTTPSERVER_PARAM", true);
			}
			d.m_sInfoString = m_WebUrl;
		} else {
			m_WebUrl = d.m_sInfoString;
		}
		return m_WebUrl;
	}
	/**
	 * Sets m_WebUrl from the page type: some types read the map directly, while others go through
	 * HttpServerUrl so a pending local-server link can override them. Unlisted types keep the
	 * previous m_WebUrl.
	 */
	public void onInitUrl() {
		switch (d.m_nPageType) {
		case 1011:
			m_WebUrl = Rc.getMapValue().get("tzthomepage", 1);
			break;
		case 1013:
			m_WebUrl = Rc.getMapValue().get("rechargeway", 1);
			break;
		case 1152:
			// The pad popup path of onWebClientUrlLis stores the external link in PARAM_INFOSTRING
			// before opening page 1152.
			m_WebUrl = Pub.GetParam("PARAM_INFOSTRING",
					true);
			break;
		case 1524:
			m_WebUrl = Rc.getMapValue().get("tzthelpurl", 1);
			break;
		case 1527:
			HttpServerUrl("tztyujingurl");
			break;
		case 1533://常见问题
			HttpServerUrl("tztkefuqaurl");
			break;
		case 1534://在线客服
			HttpServerUrl("tztkefuonlineurl");
			break;
		case 1535://我的提问
			HttpServerUrl("tztkefumyurl");
			break;
		case 1536://热线客服
			HttpServerUrl("tztkefurexianurl");
			break;
		case 1543:
			m_WebUrl = "file:///android_asset/tzt_testpage.html";
			break;
		case 1544://设定预警
			// The top bar is built with the page; a refresh reloads the tab selected on it.
			if (m_vWebView == null)
				onInitButtonLayout();
			m_WebUrl = d.m_pDwRect[tag][2];
			break;
		case 1549:
			m_WebUrl = Rc.getMapValue().get("tztkefuphoneurl", 1);
			break;
		case 1608:
			HttpServerUrl("tztindexurl");
			break;
		case 1609:
			HttpServerUrl("tztindexurl");
			break;
		case 1610:
			HttpServerUrl("tzticonmenuurl");
			break;
		case 1612:
			HttpServerUrl("tztinfocenterurl");
			break;
		case 1614:
			HttpServerUrl("tztserviceurl");
			break;
		case 1617:
			HttpServerUrl("tztmessageindexurl");
			break;
		case 1618:
			HttpServerUrl("tztimindexurl");
			break;
		case 1621:
			HttpServerUrl("tztxinxidileiurl");
			break;
		case 1623:
			m_WebUrl = Rc.getMapValue().get("tzteducationurl", 1);
			break;
		case 1624:
			HttpServerUrl("tztmonijiaoyiurl");
			break;
		case 1630:
			HttpServerUrl("tzttouzikuaidiurl");
			break;
		case 1631:
			HttpServerUrl("tzttouzikuaidishoucangjiaurl");
			break;
		case 1632:
			HttpServerUrl("tzttouzikuaidishoujianxiangurl");
			break;
		case 1634:
			HttpServerUrl("tzttouzikuaidicontenturl");
			break;
		case 1635:
			HttpServerUrl("tzttouzikuaidiurlpushurl");
			break;
		case 1636:
			HttpServerUrl("tzttouzikuaiditextpushurl");
			break;
		case 1943:
			m_WebUrl = Rc.getMapValue().get(
					"tztchaijinzhongxinurl", 1);
			break;
		case 1945:
			m_WebUrl = Rc.getMapValue().get(
					"tztzhifufangshiurl", 1);
			break;
		case 1946:
			m_WebUrl = Rc.getMapValue().get("tztf10url", 1);
			// Without a current stock code, "000001" is substituted.
			m_WebUrl = Rc.VsatUrl(m_WebUrl,
					Pub.IsStringEmpty(FormBase.m_StockCode) ? "000001"
							: FormBase.m_StockCode);
			break;
		case 1947://经纪人注册地址
			m_WebUrl = Rc
					.getMapValue().get("tztfzhuceurl", 1);
			break;
		case 1950://服务条款
			m_WebUrl = Rc
					.getMapValue().get("tztfwtkurl", 1);
			break;
		case 1951://营业网点
			m_WebUrl = Rc
					.getMapValue().get("tztyywdurl", 1);
			break;
		case 1960:
			m_WebUrl = Rc.getMapValue().get("tzttzzbhurl", 1);
			break;
		case 1961:
			m_WebUrl = record.m_sGongGaoUrl;
			break;
		case 1962:
			HttpServerUrl("tztchaogen");
			break;
		case 1963:
			HttpServerUrl("tztchaogensetting");
			break;
		case 1964:
			HttpServerUrl("tztchaogengoto");
			break;
		case 1970:
			m_WebUrl = Rc.getMapValue().get("tzthuangjinurl", 1);
			break;
		case 1971:
			m_WebUrl = Rc.getMapValue().get("tztfutrueurl", 1);
			break;
		case 1979:
			m_WebUrl = Rc.getMapValue().get(
					"gtjajinpinzhixunurl", 1);
			break;
		case 1980:
			m_WebUrl = Rc.getMapValue().get(
					"gtjayiyangzhijieshaourl", 1);
			break;
		case 1981:
			m_WebUrl = Rc.getMapValue().get(
					"gtjafengxiantishiurl", 1);
			break;
		case 2149:
			HttpServerUrl("tzttsxyqsurl");
			break;
		case 2150:
			HttpServerUrl("tztfxpcurl");
			break;
		case 2671:
			m_WebUrl = Rc
					.getMapValue().get("tztdingtoushuominurl", 1);
			break;
		case 4380:
			m_WebUrl = Rc
					.getMapValue().get("tztfundfxcpurl", 1);
			break;
		case 4381:
			m_WebUrl = Rc
					.getMapValue().get("tztfundfxjssurl", 1);
			break;
		case 4382:
			m_WebUrl = Rc
					.getMapValue().get("tztfunddzhtqianshuurl", 1);
				// The map value is used as a format pattern, and the stock code is inserted only
				// when PARAM_JIJIN_CHAXUNDAIMA is set.
				if (!Pub.IsStringEmpty(Pub
						.GetParam("PARAM_JIJIN_CHAXUNDAIMA", false))) {
					m_WebUrl = String.format(m_WebUrl,
							FormBase.m_StockCode);
				}
			break;
		case 4501:
			m_WebUrl = Rc
					.getMapValue().get("tztfunddsdezzcyqianyueurl", 1);
				if (!Pub.IsStringEmpty(Pub
						.GetParam("PARAM_JIJIN_CHAXUNDAIMA", false)))
					m_WebUrl = String.format(m_WebUrl,
							FormBase.m_StockCode);
		
			break;
		default:
			break;
		}
	}

	@Override
	public void onInit() {
		// Clearing this window flag lets the window's views interact with the input method, so
		// text fields in pages can raise the soft keyboard.
		Rc.m_pActivity.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// onInit rebuilds the whole tree, so old children are removed first to avoid stacking a
		// second title bar or WebView.
		removeAllViews();
		onInitUrl();
		int nPadPopContentTitleHeigth = 0;

		switch (d.m_nPageType) {
		case 1152:
			if (!Rc.cfg.IsPhone) {
				m_PopWindowTitleTextView = newTopTextView("资讯正文");
				addView(m_PopWindowTitleTextView);
				PopTitleSplitLayout = newPopTitleSplit();
				if (PopTitleSplitLayout != null)
					addView(PopTitleSplitLayout);

				// Pad title strip height is three lines of the main font in pixels, and this
				// height is later taken off the WebView height.
				nPadPopContentTitleHeigth = record.Dip2Pix(record.m_nMainFont) * 3;
			}
			break;

		case 1961:
			if (!Rc.cfg.IsPhone) {
				setGravity(Gravity.CENTER_HORIZONTAL);
				m_PopWindowTitleTextView = newTopTextView("公告");
				addView(m_PopWindowTitleTextView);
				nPadPopContentTitleHeigth += record.Dip2Pix(record.m_nMainFont) * 3;
			}
			record.m_bShowGongGao = false;
			// On pads the title and the checkbox each reserve three font lines; on phones only the
			// checkbox does. For example, a 16-pixel font gives 96 on pad and 48 on phone.
			nPadPopContentTitleHeigth += record.Dip2Pix(record.m_nMainFont) * 3;
			m_Select = new CheckBox(this.getContext());
			m_Select.setChecked(!record.m_bSelectShowGongGao);
			m_Select.setText("当日不再显示此公告信息");
			m_Select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					record.m_bSelectShowGongGao = !isChecked;
					record.saveGongGao();
				}

			});
			break;
		default:
			if (isPadAjax()) {
				nPadPopContentTitleHeigth = Rc.getTitleHeight();
				LinearLayout m_Layout = new LinearLayout(
						Rc.m_pActivity);
				m_Layout.setLayoutParams(new LayoutParams(GetBodyWidth(),
						nPadPopContentTitleHeigth));

				m_Layout.setGravity(Gravity.LEFT);
				m_Layout.setBackgroundResource(Pub.getDrawabelID(
						Rc.m_pActivity, "tzt_titlebarbg"));
				m_Layout.setPadding(m_nBorderPadding, m_nBorderPadding,
						m_nBorderPadding, m_nBorderPadding);
				m_Layout.setGravity(Gravity.CENTER_HORIZONTAL);

				// The button width is 64/31 of the inner bar height. For example, height 40 and
				// padding 4 give (40-8)*64/31 = 66 with integer division.
				int btnWidth = (nPadPopContentTitleHeigth - m_nBorderPadding * 2) * 64
						/ 31;

				m_btnBack = newButton("", btnWidth, 0);
				m_btnBack.setBackgroundResource(Pub.getDrawabelID(
						this.getContext(), "tzt_navbarbackbg"));
				m_btnBack.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						BackPage();
					}
				});
				m_Layout.addView(m_btnBack);

				m_PopWindowTitleTextView = new TextView(
						Rc.m_pActivity);
				// The title takes the body width less one button, or two on 1962 where a settings
				// button is added, and less four paddings.
				m_PopWindowTitleTextView.setLayoutParams(new LayoutParams(
						GetBodyWidth(
								) - (d.m_nPageType == 1962 ? 2 : 1)
								* btnWidth - (m_nBorderPadding<<2),
						nPadPopContentTitleHeigth - m_nBorderPadding * 2));
				m_PopWindowTitleTextView.setPadding(m_nBorderPadding, 0,
						m_nBorderPadding, 0);
				m_PopWindowTitleTextView.setTextColor(Color.YELLOW);
				m_PopWindowTitleTextView.setGravity(Gravity.CENTER);
				m_PopWindowTitleTextView.setSingleLine();
				m_PopWindowTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
				m_PopWindowTitleTextView.setTextSize(20);
				m_PopWindowTitleTextView.setText(d.m_sTitle);

				m_Layout.addView(m_PopWindowTitleTextView);

				if (d.m_nPageType == 1962) {
					m_btnConfim = newButton("设置", btnWidth, 0);
					m_btnConfim.setTextColor(0xFFF0F0F0);
					m_btnConfim.setBackgroundResource(Pub.getDrawabelID(
							this.getContext(), "tzt_userstockeditbg"));
					m_btnConfim.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// The settings button reuses the pad branch of onbtnClicked, whose
							// case 1963 switches this same WebView to the settings URL.
							onbtnClicked(new Button("", "1963", null, 0));
						}
					});
					m_Layout.addView(m_btnConfim);

				}

				addView(m_Layout);
				PopTitleSplitLayout = newPopTitleSplit();
				if (PopTitleSplitLayout != null)
					addView(PopTitleSplitLayout);

			}
			break;
		}
		int height = 0;
		// These page types have a bottom toolbar; its height is reserved only when setToolBar
		// produced buttons, and the bar itself is added after the WebView.
		switch (d.m_nPageType) {
		case 1533:
		case 1534:
		case 1535:
		case 1536:
		case 1630:
		case 1631:
		case 1632:
		case 1636:
		case 4381:
		case 4382:
		case 4501:
			setOrientation(VERTICAL);
			setToolBar();
			if (m_arrButton != null && 0 < m_arrButton.length)
				height = Rc.getTitleHeight();
			break;
		default:

		}
		m_vWebView = new WebView(Rc.m_pActivity);
		
		int nWidthPad = 0;
		// Only pad 1152 and 1961 pages, and phone 1610 pages, are padded; nWidthPad removes both
		// side paddings from the WebView width.
		if (!Rc.cfg.IsPhone) {
			if (d.m_nPageType == 1152
					|| d.m_nPageType == 1961) {
				setPadding(m_nBorderPadding, m_nBorderPadding, m_nBorderPadding,
						m_nBorderPadding);
				nWidthPad = m_nBorderPadding * 2;
			}
		} else {
			if (d.m_nPageType == 1610) {
				setPadding(m_nBorderPadding, m_nBorderPadding, m_nBorderPadding,
						m_nBorderPadding);
				nWidthPad = m_nBorderPadding * 2;
				m_vWebView.setBackgroundColor(0xFF3B3B3B);
			}
		}
		m_vWebView.setDownloadListener(new MyWebViewDownLoadListener());
		m_vWebView.setLayoutParams(new LayoutParams(GetBodyWidth()
				- nWidthPad, GetBodyHeight() - height - nPadPopContentTitleHeigth));
		m_vWebView.setMinimumHeight(GetBodyHeight() - height);
		m_vWebView.setVerticalScrollBarEnabled(false);
		m_vWebView.getSettings().setJavaScriptEnabled(true);
		// Pages reach JavaScriptInterface as MyWebView. It is registered only from API 17, where
		// just methods marked @JavascriptInterface are exposed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			m_vWebView.addJavascriptInterface(new JavaScriptInterface(),
					"MyWebView");
		// Whether pages may use the HTTP cache depends on Rc.bPackageWithProguard: the default
		// cache mode is used when it is true, and caching is off otherwise.
		if (Rc.bPackageWithProguard()) {
			m_vWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			m_vWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
		m_vWebView.requestFocusFromTouch();
		m_vWebView.requestFocus();

		m_vWebView.setWebChromeClient(new MyWebChromeClient(m_vWebView));
		m_vWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {  
				onWebClientUrlLis(view, url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (bFirst)
					sendData(true, true, 0);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				m_vWebView.scrollTo(0, 0);
				if (bFirst)
					sendData(true, true, 100);
				// On phones the loaded page's own title replaces d.m_sTitle, except for page 1543,
				// and the title bar is refreshed.
				if (d.m_nPageType != 1543
						&& Rc.cfg.IsPhone) {
					String sTitle = m_vWebView.getTitle();
					if (!Pub.IsStringEmpty(sTitle)) {
						d.m_sTitle = sTitle;
						setTitle();
					}
				}
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			}

		});

		// The URL is loaded before the view is attached; what follows in this method is added
		// below the WebView.
		m_vWebView.loadUrl(m_WebUrl);
		addView(m_vWebView);
		switch (d.m_nPageType) {
		case 1533:
		case 1534:
		case 1535:
		case 1536:
		case 1630:
		case 1631:
		case 1632:
		case 1636:
		case 4381:
		case 4382:
		case 4501:
			addBotomBtnBar(0xFFF0F0F0, 0);
			break;
		case 1961:
			this.addView(m_Select);
			break;
		}
	}
	/**
	 * Every key is reported as consumed. The back key leaves the page through BackPage unless
	 * bHttpServerCanBack was cleared, in which case this press only resets it.
	 */
	@Override
	public boolean onKeyUp(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (bHttpServerCanBack)// 是否是首页
				BackPage();
			else
				bHttpServerCanBack = true;
			break;
		}
		return true;
	}

	@Override
	public void onbtnClicked(Button btn) {
		switch (btn.m_nAcrion) {
		// Action 1105 calls the base BackPage directly, which skips this class's web-history and
		// pending-request handling.
		case 1000:
			ChangePage(btn.m_nAcrion, false);
			break;
		case 1105:
			super.BackPage();
			break;
		case 4381:
			switch (d.m_nPageType) {
			case 4501:
				ChangePage(4503, true);
				break;
			}
			break;
		default:
			// Phones hand all other buttons to the base class. Pads instead switch this WebView in
			// place to the mapped URL of the pressed action.
			if (Rc.cfg.IsPhone) {
				super.onbtnClicked(btn);
				break;
			}
			switch (btn.m_nAcrion) {
			case 1140:
				record.DealClickServerMenu((PadViewGroup) record
						.getViewGroup(m_pView), btn.m_nAcrion, "快递设置",
						false);
				return;
				
			case 1536:
				m_WebUrl = Rc.getMapValue().get(
						"tztkefurexianurl", 1);
				break;
			case 1535:
				m_WebUrl = Rc.getMapValue().get("tztkefumyurl",
						1);
				break;
			case 1534:
				m_WebUrl = Rc.getMapValue().get(
						"tztkefuonlineurl", 1);
				break;
			case 1533:
				m_WebUrl = Rc.getMapValue().get("tztkefuqaurl", 1);
				break;
			case 1630:
				m_WebUrl = Rc.getMapValue().get(
						"tzttouzikuaidiurl", 1);
				break;
			case 1631:
				m_WebUrl = Rc.getMapValue().get(
						"tzttouzikuaidishoucangjiaurl", 1);
				break;
			case 1632:
				m_WebUrl = Rc.getMapValue().get(
						"tzttouzikuaidishoujianxiangurl", 1);
				break;
			case 1963:
				m_WebUrl = Rc.getMapValue().get("tztchaogensetting", 1);
				break;
			default:
				return;
			}
			// Updating the page type makes setTitle and the button-state checks follow the new
			// tab. startHttpServer then points the shared server at this layout again before
			// loading.
			d.m_nPageType = btn.m_nAcrion;// 用于更新按钮状态
			setTitle();
			startHttpServer();
			m_vWebView.loadUrl(m_WebUrl);
			if (m_PopWindowTitleTextView != null) {
				setTitle();
				m_PopWindowTitleTextView.setText(d.m_sTitle);
			}
			this.RefreshLayout();
			break;
		}
	}

	/**
	 * Back goes through web history first, then the quit dialog on the QuanShangID 2700 start
	 * page. While an update request is pending, a wait message is shown instead of leaving.
	 * Nothing happens if the WebView was never built.
	 */
	@Override
	public void BackPage() {
		if (m_vWebView != null) {
			if (m_vWebView.canGoBack())
				m_vWebView.goBack();
			else if(Rc.cfg.QuanShangID == 2700
					&& d.m_nPageType == Pub.m_nStartHomePage && bHttpServerIndex){
				ViewGroupBase vg = this.record.getViewGroup(m_pView);
				if(vg!=null)
					vg.StartSystemQiutDialog();
			}
			else {
				if(Rc.getActionWithCheckWebUpVersion(d.m_nPageType)&&m_bHaveSending)
					showErrorMessage("正在请求数据，请稍后......", 0);
				else
					super.BackPage();
			}
		}
	}

	/**
	 * 刷新的时候 替换 stockcode 需要
	 */
	public void ReFreshStock() {
		// Falls back to "600600", the same default getTopLayout uses, so the old and new codes in
		// FormatUrl stay consistent.
		String code;
		if (FormBase.m_StockCode != null
				&& !FormBase.m_StockCode.trim().equals("")) {
			code = FormBase.m_StockCode;
		} else {
			code = "600600";
		}

		// Each tab URL has the previous stockcode replaced by the current code before stockcode is
		// updated. This needs the rows from getTopLayout and a built WebView, and it reloads only
		// the selected tab.
		for (int i = 0; i < d.m_pDwRect.length; i++)
			d.m_pDwRect[i][2] = Rc.FormatUrl(
					d.m_pDwRect[i][2], stockcode, code);
		stockcode = code;
		m_vWebView.loadUrl(d.m_pDwRect[tag][2]);

	}

	/**
	 * The map value for id holds '|' separated rows, each split on commas with field 1 as the
	 * label and field 2 as the URL. For example, "a,T1,u1|b,T2,u2|" gives two tabs, because an
	 * empty last piece is dropped.
	 */
	private LinearLayout getTopLayout(String id, String layoutbg,
			String btnbg, String btnselbg) {
		LinearLayout layout = new LinearLayout(this.getContext());
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundDrawable(new BitmapDrawable(new Image(this
				.getContext(), layoutbg).bitmap));
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		String tmp = Rc.getMapValue().get(id, 1);

		String t[] = Req.Row2Str(tmp, Req.CharCount(tmp, '|'));
		int n = t.length;
		if (t[n - 1] == null || t[n - 1].trim().length() == 0)
			n = n - 1;
		Drawable sel = new BitmapDrawable(new Image(this.getContext(), btnselbg).bitmap);
		Drawable unsel = new BitmapDrawable(new Image(this.getContext(), btnbg).bitmap);
		d.m_pDwRect = new String[n][];
		// For example, a body width of 480 gives 240 per tab with 2 tabs, capped to 127, and 96
		// with 5 tabs; weight 1 then shares out the remaining space.
		if (GetBodyWidth() / n > 127) {
			textviewwidth = 127;
		} else {
			textviewwidth = GetBodyWidth() / n;
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				textviewwidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.weight = 1;
		stockcode = (FormBase.m_StockCode != null && !FormBase.m_StockCode
				.trim().equals("")) ? FormBase.m_StockCode : "600600";
		for (int i = 0; i < n; i++) {
			d.m_pDwRect[i] = t[i].split(",");
			d.m_pDwRect[i][2] = Rc.VsatUrl(
					d.m_pDwRect[i][2], stockcode);

			TextView txt = new TextView(layout.getContext());
			txt.setLayoutParams(lp);
			txt.setText(d.m_pDwRect[i][1]);
			txt.setGravity(Gravity.CENTER);
			// Tab 0 starts highlighted to match the initial tag of 0. The two Drawables are shared
			// by all tabs and swapped on click.
			txt.setTextColor(i == 0 ? 0xFF00316B
					: Color.WHITE);
			txt.setTag(i);
			txt.setTextSize(record.m_nMainFont);
			txt.setPadding(0, record.m_nMainFont / 2, 0, 0);
			txt.setBackgroundDrawable(i == 0 ? sel : unsel);
			txt.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Tapping the selected tab reloads it. Another tab takes the highlight from
					// the tab found by the old tag, becomes the new tag and loads its row's URL.
					if (tag == (Integer) v.getTag()) {
						m_vWebView.reload();
					} else {
						TextView tmp = (TextView) ((View) v.getParent())
								.findViewWithTag(tag);
						tmp.setBackgroundDrawable(unsel);
						tmp.setTextColor(Color.WHITE);
						v.setBackgroundDrawable(sel);
						((TextView) v)
								.setTextColor(0xFF00316B);
						tag = (Integer) v.getTag();
						m_vWebView.loadUrl(d.m_pDwRect[tag][2]);
					}
				}
			});
			layout.addView(txt);
		}
		return layout;
	}

	/**
	 * Called from onInitUrl before onInit creates the WebView, so this bar is added above it. The
	 * tab width is recomputed here from the real child count.
	 */
	private void onInitButtonLayout() {
		LinearLayout layout = getTopLayout(
				"tztsdyj",
				"tzt_webview_sdyj_bg",
				"tzt_webview_sdyj_btn_com",
				"tzt_webview_sdyj_btn_on");
		int nchildcount = layout.getChildCount();

		if (GetBodyWidth() / nchildcount > 127) {
			textviewwidth = 127;
		} else {
			textviewwidth = GetBodyWidth() / nchildcount;
		}
		setTextViewSelectStyle(0);
		this.addView(layout);
	}

	@Override
	public void setTitle() {
		switch (d.m_nPageType) {
		case 1011:
			d.m_sTitle = "互动社区";
			break;
		case 1013:
			d.m_sTitle = "软件充值";
			break;
		case 1524:
			d.m_sTitle = "激活帮助";
			break;
		case 1527:
			d.m_sTitle = "预警设置";
			break;
		case 1533:
			d.m_sTitle = "常见问题";
			break;
		case 1534:
			d.m_sTitle = "全部提问";
			break;
		case 1535:
			d.m_sTitle = "我的提问";
			break;
		case 1536:
			d.m_sTitle = "客服热线";
			break;
		case 1549:
			d.m_sTitle = "客服电话";
			break;
		case 1621:
			d.m_sTitle = "";
			break;
		case 1623:// 投资者教育
			d.m_sTitle = "投资者教育";
			break;
		case 1624:
			if (Pub.IsStringEmpty(d.m_sTitle)) {
				d.m_sTitle = "模拟交易";
			}

			break;
		case 1630:
			d.m_sTitle = "投资快递";
			break;
		case 1631:
			d.m_sTitle = "收藏夹";
			break;
		case 1632:
			d.m_sTitle = "收件箱";
			break;
		case 1943:
			d.m_sTitle = "财经中心";
			break;
		case 1946:
			d.m_sTitle = this.record.getViewGroup(m_pView)
					.StockNameCode();
			break;
		case 1950:
			d.m_sTitle = "服务条款";
			break;
		case 1951:
			d.m_sTitle = "营业网点";
			break;
		case 1960:
			if (Rc.cfg.IsPhone) {
				d.m_sTitle = "投保服务";
				break;
			}
			return;
		case 1961:// 公告
			if (Rc.cfg.IsPhone) {
				d.m_sTitle = "公告";
				break;
			}
			return;
		case 1962:
			d.m_sTitle = "我的炒跟";
			break;
		case 1963:
			d.m_sTitle = "炒跟设置";
			break;
		case 1970:
			d.m_sTitle = "黄金资讯";
			break;
		case 1971:
			d.m_sTitle = "期货资讯";
			break;
		case 1979:
			d.m_sTitle = "精品资讯";
			break;
		case 1980:
			d.m_sTitle = "易阳指介绍";
			break;
		case 1981:
			d.m_sTitle = "风险提示";
			break;
		case 2671:
			d.m_sTitle = "基金定投业务说明";
			break;
		default:
			if (Rc.cfg.QuanShangID != 2700
					&& Pub.IsStringEmpty(d.m_sTitle))
				d.m_sTitle = Pub.GetParam("PARAM_TITLE",
						true);
			break;
		}

		// Pad update-check pages show the title in their own bar from onInit; other pages use the
		// LayoutBase title bar through setSelfTitle.
		if (isPadAjax()) {
			if (this.m_PopWindowTitleTextView != null)
				this.m_PopWindowTitleTextView.setText(d.m_sTitle);
		} else {
			Pub.GetParam("PARAM_TITLE", true);
			setSelfTitle();
		}
	}

	public void setSelfTitle() {
		// Only page 1962 gets the right-hand "设置" button text.
		setTitle(d.m_sTitle, "", d.m_nPageType==1962? "设置" : "");
	}

	@Override
	public void setToolBar() {
		// Button definitions come from the map entry for the page type, read with 9 and split into
		// m_arrButton. Other types leave m_arrButton as it was.
		String name = "";
		switch (d.m_nPageType) {
		case 1533:
		case 1534:
		case 1535:
		case 1536:
			name = "kefuonlinebar";
			break;
		case 1630:
		case 1631:
		case 1632:
		case 1636:
			name = "touzhikuaidiajaxbar";
			break;
		case 4381:
		case 4382:
		case 4501:
			name = "fundfxjss";
			break;
		default:
			break;
		}
		if (name.length() > 0)
			m_arrButton = Pub.SplitStr2Array(Rc.getMapValue()
					.get(name, 9));
	}

	/**
	 * Asks before leaving the app. Only the positive button starts an ACTION_VIEW intent for the
	 * URL from Rc.m_pActivity; the negative button just closes the dialog.
	 */
	public static void OpenBrowser(final String url) {
		new AlertDialog.Builder(Rc.m_pActivity)
				.setTitle("温馨提示")
				.setMessage("该功能将调用系统浏览器，易阳指程序将最少化，是否要继续 ？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Uri myBlogUri = Uri.parse(url);
								Intent intent = new Intent(Intent.ACTION_VIEW,
										myBlogUri);
								Rc.m_pActivity.startActivity(intent);
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).show();
	}
	public void onWebClientUrlLis(WebView view, String url){
		// The lowercased copy is used for matching and the no-view-group fallback. orgUrl keeps
		// the original case for everything that is loaded or stored.
		String orgUrl = url;
		url = url.toLowerCase();
		if (!Rc.cfg.IsPhone) {
			record.ClosePopupWindow();
		}
		// The view group handlers are tried in order (call, page type, stock), and the first one
		// that returns true ends the handling.
		if (this.record.getViewGroup(m_pView) == null) {
			view.loadUrl(url);
		} else if (this.record.getViewGroup(m_pView).ActionCall(url)
				|| this.record.getViewGroup(m_pView).ActionPageType(this, url)
				|| this.record.getViewGroup(m_pView).ActionStock(this, url)) {
			// handled by the view group
		} else if (url.trim().equals("about:blank")) {

		} else {
			// rewrite the query parameters through the local http server
			if(orgUrl.startsWith("http://www.broker.example")){
				// Each key=value pair is passed through the server's resetProperties under its
				// lowercased key and written back with its original key. For example, "?A=1&b=2"
				// becomes "?A=v1&b=v2&" with a trailing '&'. Pairs without '=' are dropped.
				int nPos = orgUrl.indexOf("?");
				if(nPos>=0){
					String strURL = orgUrl.substring(nPos+1,orgUrl.length());
					orgUrl = orgUrl.substring(0,nPos+1);
					while(strURL.length()>0){
						nPos = strURL.indexOf("&");
						String tmpKeyValue = strURL;
						if(nPos>=0)
							tmpKeyValue = strURL.substring(0,nPos);
						int tmpPos = tmpKeyValue.indexOf("=");
						if(tmpPos>=0){
							String key = tmpKeyValue.substring(0,tmpPos);
							String value = tmpKeyValue.substring(tmpPos+1,tmpKeyValue.length());
							Properties param = new Properties();
							param.setProperty(key.toLowerCase(), value);
							param = record.m_pHttpServer.resetProperties(param);
							orgUrl = orgUrl+key+"="+param.getProperty(key.toLowerCase())+"&";
						}
						if(nPos>=0){
							strURL = strURL.substring(nPos+1,strURL.length());
						}else
							strURL = "";
					}
				}
			}
			// On pages 1960 and 1961 and pad update-check pages, links stay inside this WebView
			// instead of opening a new page or popup.
			boolean bBenYue =false;
			if(d.m_nPageType == 1961
					||d.m_nPageType == 1960
					||isPadAjax()) 
				bBenYue =true;
			if (orgUrl.toLowerCase()
					.startsWith(HttpServer.getServerAddrPort())) {
				// The stored link is what HttpServerUrl on the next page picks up instead of its
				// map URL.
				if(!bBenYue)
					Pub.SetParam("PARAM_HTTPServer", orgUrl);
				String sInfoString = d.m_sInfoString;
				// Only the part before '?' of the current info URL is passed on. For QuanShangID
				// 2700 it is cleared when it equals the index URL.
				if (!Pub.IsStringEmpty(d.m_sInfoString)) {
					int nPos = d.m_sInfoString.indexOf("?");
					if (nPos >= 0) {
						sInfoString = d.m_sInfoString.substring(0, nPos);
						if(Rc.cfg.QuanShangID == 2700){
							String str = Rc.getMapValue().get("tztindexurl",
									1);
							if(sInfoString.equals(str))
								sInfoString = "";
						}
					}
				}
				if (Rc.cfg.IsPhone){
					Pub.SetParam("PARAM_TITLE", d.m_sTitle);
					ChangeInfoPage(d.m_nPageType, sInfoString, true);
				}
				else
					view.loadUrl(orgUrl);
			} else {
				TztLog.e("loadUrl", orgUrl);
				// On pads an external link opens popup page 1152, which reads it back from
				// PARAM_INFOSTRING in onInitUrl.
				if (!Rc.cfg.IsPhone&&!bBenYue) {
					Pub.SetParam("PARAM_INFOSTRING", orgUrl);
					record.toPopupWindow(1152, null, null,
							record.getViewGroup(m_pView));
				}else
					view.loadUrl(orgUrl);
			}
		}
	
	}
	/**
	 * True only on pads for pages that use the web update check; it decides the pad title bar
	 * layout and whether links stay in place.
	 */
	public boolean isPadAjax() {
		return !Rc.cfg.IsPhone
				&& Rc.getActionWithCheckWebUpVersion(d.m_nPageType);
	}

	/**
	 * Pages call onJsOverrideUrlLoading through the MyWebView name. The URL goes through the same
	 * three view-group handlers and is loaded in place only if none handles it, without the query
	 * rewrite or popup logic.
	 */
	final class JavaScriptInterface {
		@JavascriptInterface
		public void onJsOverrideUrlLoading(final String url) {
			if (!Pub.IsStringEmpty(url)
					&& !record.getViewGroup(m_pView).ActionCall(url)
					&& !record.getViewGroup(m_pView).ActionPageType(
							WebLayout.this, url)
					&& !record.getViewGroup(m_pView).ActionStock(
							WebLayout.this, url) && m_vWebView != null) {
				m_vWebView.loadUrl(url);
			}

		}
	}
}
