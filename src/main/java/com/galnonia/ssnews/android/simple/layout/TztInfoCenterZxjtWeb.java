/*
 * Builds a two-pane information page. The left pane has a fixed width and loads a menu URL taken
 * from the resource map, or a fallback address when that value is empty. The right pane fills the
 * remaining body width and opens on a fixed content page. Both panes are WebViews inside
 * ScrollViews and share one client setup. Links are offered to the enclosing view group's
 * ActionCall first; if it declines, they open in the right pane, so menu clicks on the left show
 * their content on the right.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.MyWebViewDownLoadListener;
import com.galnonia.ssnews.android.simple.tool.TztLog;

public class TztInfoCenterZxjtWeb extends LayoutBase {
	private WebView mWebViewRoot;
	private WebView mWebViewOther;
	private ScrollView mWebViewRootScroll;
	private ScrollView mWebViewOtherScroll;
	private String m_sWebViewRootUrl;
	private String m_sWebViewOtherUrl;
	
	public TztInfoCenterZxjtWeb(Activity pActivity, View pView, int nPageType, CRect pBodyRect) {
		super(pActivity, pView, pBodyRect, nPageType, true);
		d.m_nPageType = nPageType;
		setBackgroundColor(Color.WHITE);		
		// onInit builds the panes immediately, so the views exist before setTitle runs.
		onInit();		
		setTitle();
	}

	@Override
	public void createReq(boolean IsBg) {
		// The IsBg flag is ignored; every request goes through createReqWithoutLink.
		createReqWithoutLink();
	}

	@Override
	public void onInit() {
		// Clearing first means a repeated onInit replaces the panes instead of stacking a second
		// copy.
		removeAllViews();

		m_sWebViewRootUrl = Rc.getMapValue().get("tzthomepage",1);
		if(Pub.IsStringEmpty(m_sWebViewRootUrl)){
			m_sWebViewRootUrl = "http://wap.infocenter.example:8080/menu.php?mb=10000000000";
		}
		LinearLayout mLayout = new LinearLayout(Rc.m_pActivity);
		mLayout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(),GetBodyHeight()));
		mLayout.setOrientation(LinearLayout.HORIZONTAL);

		// The right pane gets the rest of the body width, e.g. a body 800 wide gives 230 and 570.
		int rootViewWidth = 230;
		// 信息中心
		mWebViewRootScroll = new ScrollView(mLayout.getContext());
		mWebViewRootScroll.setLayoutParams(new LinearLayout.LayoutParams(rootViewWidth,LinearLayout.LayoutParams.MATCH_PARENT));
		mWebViewRootScroll.setBackgroundColor(Color.GRAY);
		
		mWebViewOtherScroll = new ScrollView(mLayout.getContext());
		mWebViewOtherScroll.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth()-rootViewWidth,LinearLayout.LayoutParams.MATCH_PARENT));
		// OnInitWebView creates a fresh WebView and ignores the one passed in, so the returned
		// view must be stored in the field.
		mWebViewRoot = OnInitWebView(mWebViewRoot,mWebViewRootScroll,rootViewWidth);		
		mWebViewOther = OnInitWebView(mWebViewOther,mWebViewOtherScroll,GetBodyWidth()-rootViewWidth);					
		mWebViewRoot.loadUrl(m_sWebViewRootUrl);
		mWebViewOther.loadUrl("http://wap.infocenter.example:8080/mainsql.php?menu_id=6006&mb=10000000000");
		
		// The layout is horizontal, so adding the root scroll first puts the menu on the left.
		mLayout.addView(mWebViewRootScroll);
		mLayout.addView(mWebViewOtherScroll);
		addView(mLayout);
	}

	/**
	 * Creates a WebView with JavaScript and a download listener, hooks up link routing and
	 * progress reporting, and places it inside the given scroll view. The width argument is not
	 * used.
	 */
	private WebView OnInitWebView(WebView webView,final ScrollView scrollView, int nScrollWidth) {

		webView = new WebView(scrollView.getContext());
		WebView mWebView = webView;
	       
		webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
		webView.setDownloadListener(new MyWebViewDownLoadListener());
		
		//设置Web视图
        mWebView.getSettings().setJavaScriptEnabled(true);
        
        //如果不设置WebViewClient，请求会跳转系统浏览器
        mWebView.requestFocusFromTouch();
        mWebView.requestFocus();
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
				TztLog.e("loadUrl",url);
				// With no view group for m_pView, the link loads in the WebView that was clicked.
				if (record.getViewGroup(m_pView) == null) {
					//如果不在某个菜单里，比如是在网页上，直接使用底下的WebView
					view.loadUrl(url);
				} else {
					if (!record.getViewGroup(m_pView).ActionCall(url)) {
						//如果ActionCall处理了，就不用在这个里面的WebView上调用了
						//否则都在当前的WebView里完成,避免混乱
						if (!url.trim().equals("about:blank"))
						{
							// mWebViewOther is assigned only after its own setup returns, hence
							// the null check.
							if (null != mWebViewOther) {
								mWebViewOther.loadUrl(url);
							}
						}
					}
				}
                // Returning true stops the WebView's default loading, because every load is
                // started explicitly above.
                return true;
            }
 
            //当页面开始加载
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            	// Reports progress 0 when a page starts and 100 when it finishes, for either pane.
            	sendData(true, true, 0);
                super.onPageStarted(view, url, favicon);
            }
            
            //当页面加载完成
            @Override
            public void onPageFinished(WebView view, String url) {
            	// Each pane captures its own scroll view, so a finished page resets only the pane
            	// it loaded in.
            	scrollView.scrollTo(0, 0);
				sendData(true, true, 100);
                super.onPageFinished(view, url);
            }
 
            //发生加载错误
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            	// A load error only shows a toast with the description and does not retry.
            	record.showToast(description);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            //返回加载页面的进度
            @Override
            public void onProgressChanged(WebView view, int progress) {
                Rc.m_pActivity.setProgress(progress * 1000);
            }        
            
        });
         
        // The scroll view now owns the WebView; the caller adds the scroll view to the layout.
        scrollView.addView(mWebView);
        return mWebView;
	}
}
