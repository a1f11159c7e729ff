/*
 * Name and value pair whose two fields are final and set once in the constructor.
 */
package com.galnonia.ssnews.net;

/**
 * NameValuePair的简单实现
 */
public class BasicNameValuePair implements NameValuePair
{
	private final String name;
	private final Object value;

	public BasicNameValuePair(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public String toString() {
		// For example ("page", 2) prints page=2, and a null value prints null.
		return name + "=" + value;
	}
}
