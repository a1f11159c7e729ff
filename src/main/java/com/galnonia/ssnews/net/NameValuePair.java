/*
 * Implemented by BasicNameValuePair, whose toString prints name=value.
 */
package com.galnonia.ssnews.net;

/**
 * 请求参数的名值对，值可以是任意可放入JSON的对象
 */
public interface NameValuePair
{
	public String getName();

	public Object getValue();
}
