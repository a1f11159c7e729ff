/*
 * Tracks which user ids have already been checked on a given day. The check date holds a day
 * string from Util.sdfS, and the data list holds the ids checked on that day. checkTime decides
 * whether a user still needs checking and resets the list when the day changes; addCheckUser
 * records a user and stores the entry.
 */
package com.galnonia.ssnews.cache;

import android.content.Context;

import com.galnonia.ssnews.util.CacheUtil;
import com.galnonia.ssnews.util.Util;

import java.util.ArrayList;
import java.util.Date;

public class ColumnOverdueCache extends Cache<ArrayList<Integer>> {

    private static final long serialVersionUID = 3177067810918075370L;

    public ColumnOverdueCache(Context context, int cacheType, ArrayList<Integer> data,
                              String checkDate) {
        super(context, cacheType, data, checkDate);
    }

    public ColumnOverdueCache(Context context, int cacheType, ArrayList<Integer> data) {
        super(context, cacheType, data);
    }
    
    /**
     * Adds userId at most once. When nothing is cached, a new entry dated now is created, which
     * the constructor already stores; putCache is then called again on either path.
     */
    public static void addCheckUser(Context context, int userId) {
        ColumnOverdueCache columnOverdueCache = (ColumnOverdueCache) CacheUtil.getCache(context,
                Cache.COLUMN_OVERDUE);
        if (null == columnOverdueCache || null == columnOverdueCache.getData()) {
            ArrayList<Integer> userList = new ArrayList<Integer>();
            userList.add(userId);
            columnOverdueCache = new ColumnOverdueCache(context, Cache.COLUMN_OVERDUE, userList,
                    Util.sdfS.format(new Date()));
        } else {
            if (!columnOverdueCache.getData().contains(userId)) {
                columnOverdueCache.getData().add(userId);
            }
        }
        CacheUtil.putCache(context, Cache.COLUMN_OVERDUE, columnOverdueCache);
    }

    /**
     * Returns true when the stored day is unset or differs from date's day, and in that case
     * clears the list and moves the date. It also returns true when userId is missing from the
     * list on the same day. Example: the stored day equals date's day and the list holds 42, so
     * checkTime(date, 42) is false and checkTime(date, 7) is true. Changes here stay on this
     * instance; this method does not call putCache.
     */
    public boolean checkTime(Date date, int userId) {
        boolean needCheck = false;
        // getCheckDate never returns null, so only the length test decides this branch.
        if (null != getCheckDate() && getCheckDate().length() > 0) {
            String dateStr = Util.sdfS.format(date);
            if (dateStr.equals(getCheckDate())) {
                needCheck = data == null || !data.contains(userId);
            } else {
                setCheckDate(dateStr);
                if (null != data) {
                    data.clear();
                }
                needCheck = true;
            }
        } else {
            setCheckDate(Util.sdfS.format(date));
            if (null != data) {
                data.clear();
            }
            needCheck = true;
        }
        return needCheck;
    }
}
