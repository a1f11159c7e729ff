package com.galnonia.ssnews.weibo;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.cache.WeiBoCache;
import com.galnonia.ssnews.db.SharedPreferencesHelper;
import com.galnonia.ssnews.fragment.BaseFragment;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.util.Util;

/**
 * Binds a Weibo account: shows the OAuth2 authorization page of Sina (channel 1) or Tencent
 * (channel 2) in a web view, takes the access token from the redirect, keeps it in WeiBoCache under
 * the channel and goes back to the screen that asked. The authorization pages and the redirect
 * address are settings in the "galnonia" preferences (sinaAuthorizeUrl, tencentAuthorizeUrl,
 * weiboRedirectUrl), so they can point at a local server.
 */
public class AuthorizationFragment extends BaseFragment {
	private static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
	private static final String TENCENT_CLIENT_ID = "YOUR_TENCENT_CLIENT_ID";

	private int mChannel;
	/**
	 * What the binding is for; every caller passes 1, a binding asked for by a share.
	 */
	private int mType;
	/**
	 * The redirect can reach both hooks of the WebViewClient; this flag makes the token be stored
	 * and the screen popped only once.
	 */
	private boolean mDone = false;

	public AuthorizationFragment(int channel, int type) {
		mChannel = channel;
		mType = type;
	}

	@Override
	public void initMenu() {
		super.initMenu();
		// Any channel other than 1 is treated as Tencent, here and when the authorization address
		// is built.
		mTitleBar.setTitle(mChannel == 1 ? R.string.share_sina : R.string.share_tencent);
		mTitleBar.getLeftTitle().setView(R.layout.title_button)
				.setBackground(R.drawable.title_back)
				.setMenuClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mActivity.getTabHost().popFragment(true);
					}
				});
		// Emptied so no button of an earlier screen stays in the right slot.
		mTitleBar.getRightTitle().setView(null);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, boolean refresh) {
		View view = inflater.inflate(R.layout.authorization, container, false);
		WebView webView = (WebView) view.findViewById(R.id.authorization_view);
		webView.getSettings().setJavaScriptEnabled(true);
		// The redirect is matched with startsWith, so every address beginning with this value,
		// whatever its query or fragment, ends the page.
		final String redirectUrl = getSetting("weiboRedirectUrl", "http://www.sina.com.cn");
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith(redirectUrl)) {
					onRedirect(url);
					return true;
				}
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Some redirects reach the web view without shouldOverrideUrlLoading.
				if (url.startsWith(redirectUrl)) {
					// Stops the web view from opening the redirect address itself.
					view.stopLoading();
					onRedirect(url);
					return;
				}
				super.onPageStarted(view, url, favicon);
			}
		});

		String url;
		if (mChannel == 1) {
			url = getSetting("sinaAuthorizeUrl", "https://api.weibo.com/oauth2/authorize")
					+ "?client_id=" + SINA_APP_KEY + "&response_type=token&display=mobile&redirect_uri="
					+ Uri.encode(redirectUrl);
		} else {
			url = getSetting("tencentAuthorizeUrl", "https://open.t.qq.com/cgi-bin/oauth2/authorize")
					+ "?client_id=" + TENCENT_CLIENT_ID + "&response_type=token&wap=2&redirect_uri="
					+ Uri.encode(redirectUrl);
		}
		webView.loadUrl(url);
		return view;
	}

	/**
	 * The token comes in the redirect's fragment (after '#'), or in its query when the server puts
	 * it there: access_token, expires_in and uid (Sina) or openid and openkey (Tencent). A redirect
	 * with an error or without a token binds nothing.
	 */
	private void onRedirect(String url) {
		if (mDone) {
			return;
		}
		mDone = true;
		// The fragment wins; the query is used only when there is no '#'. Example:
		// ...#access_token=ab&expires_in=3600 gives token ab and expires_in 3600.
		int index = url.indexOf('#');
		if (index < 0) {
			index = url.indexOf('?');
		}
		// The parameters are set behind a fixed address so Uri can read them as a query; with
		// neither mark the query is empty and no token is found.
		Uri params = Uri.parse("http://localhost/?" + (index < 0 ? "" : url.substring(index + 1)));
		String accessToken = params.getQueryParameter("access_token");
		if (accessToken == null || accessToken.length() == 0) {
			String error = params.getQueryParameter("error_description");
			// The server's error_description, when present, replaces the generic message.
			Util.showMsg(getActivity(), error != null ? error : "授权失败");
		} else {
			WeiBoInfo info = new WeiBoInfo();
			info.setAccessToken(accessToken);
			info.setExpires_in(params.getQueryParameter("expires_in"));
			if (mChannel == 1) {
				info.setUid(params.getQueryParameter("uid"));
			} else {
				info.setUid(params.getQueryParameter("openid"));
				info.setOpen_key(params.getQueryParameter("openkey"));
			}
			// Stored under the channel number, 1 or 2.
			WeiBoCache.addWeiBo(getActivity(), mChannel, info);
			Util.showMsg(getActivity(), "绑定成功");
		}
		// The screen closes after a failure as well as after a binding.
		mActivity.getTabHost().popFragment(true);
	}

	/**
	 * A setting of the "galnonia" preferences; the default is stored on first use.
	 */
	private String getSetting(String key, String defaultValue) {
		// Read anew on every call, so a changed setting takes effect the next time the page is
		// built.
		SharedPreferencesHelper helper = new SharedPreferencesHelper(getActivity(), "galnonia");
		String value = helper.getValue(key);
		// Only a missing value takes the default, which is then written so later reads return it.
		if (value == null) {
			value = defaultValue;
			helper.putValue(key, value);
		}
		return value;
	}

	@Override
	public void requestSuccessed(Request request, Response result) {
	}
}
