package com.weibo.net;

import android.content.Context;

/**
 * Stand-in for the Sina Weibo SDK's Weibo (com.weibo.net). The sign-in and posting service is
 * not rebuilt: it keeps the app key, secret, redirect URL and token it is given, and every
 * request fails the way the SDK fails when the service cannot be reached, with a
 * WeiboException that carries no service error code.
 */
public class Weibo {

	/** Address prefix of the API; nothing is sent to it. */
	public static String SERVER = "http://127.0.0.1/2/";

	private static Weibo mWeiboInstance = null;

	private String mAppKey;

	private String mAppSecret;

	private String mRedirectUrl;

	private AccessToken mAccessToken = null;

	public static synchronized Weibo getInstance() {
		if (mWeiboInstance == null) {
			mWeiboInstance = new Weibo();
		}
		return mWeiboInstance;
	}

	public void setAccessToken(AccessToken token) {
		mAccessToken = token;
	}

	public AccessToken getAccessToken() {
		return mAccessToken;
	}

	public void setupConsumerConfig(String appKey, String appSecret) {
		mAppKey = appKey;
		mAppSecret = appSecret;
	}

	public void setRedirectUrl(String redirectUrl) {
		mRedirectUrl = redirectUrl;
	}

	public String request(Context context, String url, WeiboParameters params,
			String httpMethod, AccessToken token) throws WeiboException {
		throw new WeiboException(new java.net.ConnectException(
				"weibo service not available: " + httpMethod + " " + url));
	}

}
