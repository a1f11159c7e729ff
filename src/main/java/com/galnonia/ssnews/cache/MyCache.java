/*
 * Counterpart of Cache for user-owned entries, with the same payload-plus-check-date shape. Each
 * constructor registers the object through CacheUtil.putMyCache, keyed by the MyCache type
 * constants. Subclasses change the protected data field and write it back with putMyCache.
 */
package com.galnonia.ssnews.cache;

import android.content.Context;

import com.galnonia.ssnews.util.CacheUtil;

import java.io.Serializable;

public class MyCache<E> implements Serializable {
    private static final long serialVersionUID = -1547030990875501801L;

    /**
     * Some of these numbers equal Cache constants, for example MY_INFO_LIST and
     * Cache.HOT_INFO_LIST are both 17. Each value only has meaning together with the CacheUtil
     * method it is passed to.
     */
    public static final int STOCK_SEARCH = 1;
    public static final int MY_SECU = 2;
    public static final int MY_CATEGORY = 3;
    public static final int MORE_SETTING = 5;
    public static final int WEIBO=6;
    public static final int SHOPPING_CART=4;
    public static final int MY_PLATE=11;
    public static final int READABLE_COLUMN=12;
    public static final int MY_NOTE=13;
    public static final int MY_WATCHEDINFO=14;
    public static final int MY_OFFLINE=15;
    public static final int MY_INFO_LIST=17;
    public static final int MY_INFO_L2_DATE=18;
    public static final int NOTIFY_CACHE = 19;
    public static final int NOTICES_CACHE=20;
    private String checkDate;
    protected E data;

    public MyCache(Context context, int cacheType, E data) {
        super();
        this.data = data;
        CacheUtil.putMyCache(context, cacheType, this);
    }
    
    public MyCache(Context context, int cacheType, E data, String checkDate) {
        super();
        this.data = data;
        this.checkDate = checkDate;
        CacheUtil.putMyCache(context, cacheType, this);
    }

    public String getCheckDate() {
    	// Unlike Cache.getCheckDate, this returns null when the date is unset, and MyCategoryCache
    	// sets it to null on every add or remove.
    	return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public E getData() {
        return data;
    }
}
