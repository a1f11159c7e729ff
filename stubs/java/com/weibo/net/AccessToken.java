package com.weibo.net;

/**
 * Stand-in for the Sina Weibo SDK's AccessToken (com.weibo.net): an OAuth2 token with its
 * secret and expiry.
 */
public class AccessToken {

	private String mToken;

	private String mSecret;

	private long mExpiresIn;

	public AccessToken(String token, String secret) {
		mToken = token;
		mSecret = secret;
	}

	/**
	 * @param expiresIn seconds from now, as text (as the sign-in answer gives it)
	 */
	public void setExpiresIn(String expiresIn) {
		if (expiresIn != null && expiresIn.length() > 0 && !expiresIn.equals("0")) {
			mExpiresIn = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		}
	}

}
