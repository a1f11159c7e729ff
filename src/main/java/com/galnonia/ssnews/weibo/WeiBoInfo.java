package com.galnonia.ssnews.weibo;

import java.io.Serializable;

/**
 * A Weibo access token as the authorization page returns it, kept in WeiBoCache under the channel
 * (1 Sina, 2 Tencent). uid is the Sina user id or the Tencent openid; open_key is Tencent only.
 * All values are kept as the text the server sent.
 */
public class WeiBoInfo implements Serializable {
	/**
	 * A fixed id keeps stored tokens readable while the fields stay compatible; changing it makes
	 * them unreadable.
	 */
	private static final long serialVersionUID = 5368735384418926302L;

	private String accessToken;
	/**
	 * Kept unparsed; null when the redirect carried no expires_in.
	 */
	private String expires_in;
	private String uid;
	private String open_key;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getExpires_in() {
		return expires_in;
	}

	public void setExpires_in(String expires_in) {
		this.expires_in = expires_in;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getOpen_key() {
		return open_key;
	}

	public void setOpen_key(String open_key) {
		this.open_key = open_key;
	}
}
