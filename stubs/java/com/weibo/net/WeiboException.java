package com.weibo.net;

/**
 * Stand-in for the Sina Weibo SDK's WeiboException (com.weibo.net). The status code is the
 * service's error code, -1 when the service answered nothing (e.g. it could not be reached).
 */
public class WeiboException extends Exception {

	private static final long serialVersionUID = 1L;

	private int mStatusCode = -1;

	public WeiboException(String msg, int statusCode) {
		super(msg);
		mStatusCode = statusCode;
	}

	public WeiboException(Throwable cause) {
		super(cause);
	}

	public int getStatusCode() {
		return mStatusCode;
	}

}
