/*
 * In this stub the setters only store their values, and the access token is the only one that can
 * be read back.
 */
package com.tencent.weibo.oauthv2;

/**
 * Stand-in for the Tencent Weibo SDK's OAuthV2 (com.tencent.weibo.oauthv2): the OAuth 2.0
 * credentials a TAPI call is made with.
 */
public class OAuthV2 {

	private String accessToken;

	private String oauthVersion;

	private String openid;

	private String openkey;

	private String clientId;

	private String clientSecret;

	private String expiresIn;

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setOauthVersion(String oauthVersion) {
		this.oauthVersion = oauthVersion;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public void setOpenkey(String openkey) {
		this.openkey = openkey;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	public void setExpiresIn(String expiresIn) {
		this.expiresIn = expiresIn;
	}

}
