package com.weibo.net;

import java.util.ArrayList;

/**
 * Stand-in for the Sina Weibo SDK's WeiboParameters (com.weibo.net): the ordered key/value
 * parameters of a request.
 */
public class WeiboParameters {

	private ArrayList<String> mKeys = new ArrayList<String>();

	private ArrayList<String> mValues = new ArrayList<String>();

	public void add(String key, String value) {
		if (key != null && value != null) {
			mKeys.add(key);
			mValues.add(value);
		}
	}

}
