package com.tencent.weibo.api;

import com.tencent.weibo.oauthv2.OAuthV2;

/**
 * Stand-in for the Tencent Weibo SDK's TAPI (com.tencent.weibo.api), the posting API. The
 * service is not rebuilt: add() fails the way the SDK fails when the service cannot be reached,
 * by throwing the connection error.
 */
public class TAPI {

	private String oauthVersion;

	public TAPI(String oauthVersion) {
		this.oauthVersion = oauthVersion;
	}

	/**
	 * Posts a message (format "json" or "xml"). Answers the service's reply text.
	 */
	public String add(OAuthV2 oAuth, String format, String content, String clientip)
			throws Exception {
		throw new java.net.ConnectException("tencent weibo service not available (t/add, oauth "
				+ oauthVersion + ")");
	}

}
