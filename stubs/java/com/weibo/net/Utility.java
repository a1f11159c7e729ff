package com.weibo.net;

/**
 * Stand-in for the Sina Weibo SDK's Utility (com.weibo.net): holds the authorization header
 * scheme that requests use.
 */
public class Utility {

	private static Oauth2AccessTokenHeader mAuth;

	public static void setAuthorization(Oauth2AccessTokenHeader auth) {
		mAuth = auth;
	}

}
