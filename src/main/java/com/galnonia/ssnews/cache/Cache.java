/*
 * Base for serializable cache entries that pair a payload with an optional check date string. Each
 * constructor passes the new object to CacheUtil.putCache under the given type key, so building an
 * entry is also how it gets stored. Subclasses reach the payload through the protected data field
 * and write changes back with putCache.
 */
package com.galnonia.ssnews.cache;

import android.content.Context;

import com.galnonia.ssnews.util.CacheUtil;

import java.io.Serializable;

public class Cache<E> implements Serializable {
	private static final long serialVersionUID = -1547030990875501801L;
	private String checkDate;
	protected E data;

	public static final int SECU = 1;
	public static final int CATEGORY = 2;
	public static final int INFO_LIST = 7;
	public static final int INFO = 8;
	public static final int INFO_L2_DETAIL = 9;
	public static final int INFO_L2_DATE = 10;
	public static final int COLUMN_OVERDUE = 15;
	public static final int DESK_INFO = 16;
	public static final int HOT_INFO_LIST = 17;


	public Cache(Context context, int cacheType, E data) {
		super();
		this.data = data;
		CacheUtil.putCache(context, cacheType, this);
	}

	public Cache(Context context, int cacheType, E data, String checkDate) {
		super();
		this.data = data;
		this.checkDate = checkDate;
		CacheUtil.putCache(context, cacheType, this);
	}

	public String getCheckDate() {
		// Never returns null: an unset date reads as an empty string, so subclasses only need a
		// length test.
		return checkDate == null ? "" : checkDate;
	}

	public void setCheckDate(String checkDate) {
		this.checkDate = checkDate;
	}

	public E getData() {
		return data;
	}
}
