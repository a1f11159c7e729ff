/*
 * Keeps one string value under MY_NOTE. setDate replaces it and stores the entry, and getDate
 * reads it back.
 */
package com.galnonia.ssnews.cache;

import android.content.Context;

import com.galnonia.ssnews.util.CacheUtil;

public class MyNoteCache extends MyCache<String> {

    private static final long serialVersionUID = 8500751921414056693L;

    public MyNoteCache(Context context, int cacheType, String data) {
        super(context, cacheType, data);
    }

    public MyNoteCache(Context context, int cacheType, String data, String checkDate) {
        super(context, cacheType, data, checkDate);
    }

    /**
     * Creates an entry holding an empty string when none exists, and the constructor stores it.
     * data is then overwritten with incrementNum and the entry stored again.
     */
    public static void setDate(Context context, String incrementNum) {
        MyNoteCache mySecuCache = (MyNoteCache) CacheUtil.getMyCache(context,
                MyCache.MY_NOTE);
        if (mySecuCache == null) {
            mySecuCache = new MyNoteCache(context, MyCache.MY_NOTE, "");
        }
        mySecuCache.data = incrementNum;
        CacheUtil.putMyCache(context, MyCache.MY_NOTE, mySecuCache);
    }

    /**
     * Reading with nothing cached also creates and stores an empty entry, so the result is then ""
     * rather than null; a stored null value is still returned as null.
     */
    public static String getDate(Context context) {
        MyNoteCache mySecuCache = (MyNoteCache) CacheUtil.getMyCache(context,
                MyCache.MY_NOTE);
        if (mySecuCache == null) {
            mySecuCache = new MyNoteCache(context, MyCache.MY_NOTE, "");
        }
        return mySecuCache.data;
    }
}
