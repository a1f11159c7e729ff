/*
 * Shows an advertisement page in a WebView that is sized from the screen width and stays detached
 * until a URL is loaded. onFinishInflate configures the WebView, picks a height rule from the
 * MainActivity tab's current fragment, and installs a JavaScript bridge and a WebViewClient.
 * loadUrl reattaches the view and starts loading. Every link the page opens, by navigation or
 * through the bridge, reaches playURL, which hands it to an external activity.
 */
package com.galnonia.ssnews.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.fragment.MoreFragment;
import com.galnonia.ssnews.fragment.ShopCityFragment;
import com.galnonia.ssnews.util.Util;

/**
 * 广告栏视图，以WebView加载广告页面
 */
public class AdView extends RelativeLayout{
	private WebView mWebView;
	private Button mClose;
	/**
	 * Created with the view, so work posted through it runs on the thread that constructed the
	 * view.
	 */
	private Handler mHandler=new Handler();

	public AdView(Context context,AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("JavascriptInterface")
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mClose=(Button)findViewById(R.id.close);
		mWebView=(WebView)findViewById(R.id.webview);

		// The WebView is detached right after lookup, so the ad area shows nothing until loadUrl
		// adds it back.
		removeView(mWebView);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.setBackgroundColor(0);//背景设置透明部分

        // Both branches cast the context to MainActivity; any other context throws
        // ClassCastException here.
        if(((MainActivity)getContext()).getTabHost().getCurrentFragment() instanceof ShopCityFragment || ((MainActivity)getContext()).getTabHost().getCurrentFragment() instanceof MoreFragment){//上证园区,更多（设置）

            // Util.screenWidth is shared and measured only once; zero means no earlier code has
            // filled it.
            if(Util.screenWidth == 0){
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                Util.screenWidth = dm.widthPixels;
            }
            int pic_width = 480; int pic_height = 150;
            float mWebViewWidth = Util.screenWidth ;
            // Keeps a 480:150 ratio; for example a 1080-pixel screen gives 1080 / 480 * 150 =
            // 337.5, rounded to 338.
            int mWebViewHeight = Math.round(mWebViewWidth/pic_width*pic_height);
            Util.debug("=======宽=" + mWebViewWidth + "=====高=" + mWebViewHeight);

            LayoutParams params = new LayoutParams(Util.screenWidth, (int) mWebViewHeight);
            mWebView.setLayoutParams(params);
        }else{//其他

            if(Util.screenWidth == 0){
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                Util.screenWidth = dm.widthPixels;
            }
            double bili = new Double(9.58);
            float mWebViewWidth = Util.screenWidth ;
            // Height is the width divided by 9.58; for example 1080 gives 112.73, rounded to 113.
            int mWebViewHeight = (int)Math.round(mWebViewWidth/bili);
            Util.debug("=======宽=" + mWebViewWidth + "=====高=" + mWebViewHeight + "====比例：" + bili);

            // Width is the screen width less 12 pixels, while the other branch uses the full
            // width.
            LayoutParams params = new LayoutParams((int) mWebViewWidth - 12, (int) mWebViewHeight);
            mWebView.setLayoutParams(params);
        }
        // The "client" bridge is registered only on API 17 and later, so on older devices the
        // page's playURL calls reach no Java method.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            mWebView.addJavascriptInterface(new Object(){
                @JavascriptInterface
                public void playURL(String url){ AdView.this.playURL(url); }
            },"client");
        }
		mWebView.setWebViewClient(new WebViewClient(){
            //新页面加载完毕
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The close button is shown after every finished load unless the current fragment
                // is a ShopCityFragment; nothing here hides it again.
                if(!(((MainActivity)getContext()).getTabHost().getCurrentFragment() instanceof ShopCityFragment)){//非园区资讯显示关闭按钮
                    mClose.setVisibility(VISIBLE);
                }
                // Calls the page's own DrawImage with its pic variable after each load and on
                // every scale change, so the page must define both.
                mWebView.loadUrl("javascript:DrawImage(pic);");

            }

            //网页视口宽高改变
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                mWebView.loadUrl("javascript:DrawImage(pic);");
            }

            //boolean为true，则WebView不执行任何操作；为false，WebView正常加载页面。
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from navigating; the link opens outside the app
                // instead.
                playURL(url);
				return true;
			}
		});
	}

	public void loadUrl(String url){
		Util.debug("====广告中的====" + getChildCount());
		// After onFinishInflate removed the WebView one child is left, so the first call
		// reattaches it; later calls see two children and only load.
		if(getChildCount()==1)
			addView(mWebView);
		mWebView.loadUrl(url);
	}

    public void setOnCloseListner(OnClickListener onClickListener){
        mClose.setOnClickListener(onClickListener);
    }

    //用外部应用打开链接
    public void playURL(final String URL){
        // JavaScript bridge calls arrive off the UI thread, so the intent is started from the
        // handler's thread; a URL no app can handle makes startActivity throw.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent=new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url=Uri.parse(URL);
                intent.setData(content_url);
                getContext().startActivity(intent);
            }
        });
    }


}
