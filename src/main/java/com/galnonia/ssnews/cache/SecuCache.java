/*
 * Keeps a local SQLite copy of stock listings in the "stock" table, plus the time of the last sync
 * in the "lastTime" row keyed "stock". The writers open and close their own database through
 * DBCacheHelper. saveCache wipes and reloads every listing, while updateCache applies per-stock
 * add, change and delete flags. Both set the shared static check flag once their transaction
 * commits. The readers getSecu and findSecu instead work on a handle from getCacheDatabase, which
 * the caller keeps open across lookups and closes itself.
 */
package com.galnonia.ssnews.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.galnonia.ssnews.bean.Secu;
import com.galnonia.ssnews.db.DBCacheHelper;
import com.galnonia.ssnews.util.Util;

import java.util.ArrayList;

/**
 * 类名：SecuCache.java
 * 数据库中存储股票信息及最后更新时间
 */
public class SecuCache {

	public final static String DB_NAME = "secuCache";
	/**
	 * Set to true only after saveCache or updateCache commits; nothing in this class sets it back
	 * to false.
	 */
	public static boolean check = false;

	/**
	 * Returns a handle the caller owns: getSecu and findSecu never close it, so one handle can
	 * serve many lookups before the caller closes it.
	 */
	public static SQLiteDatabase getCacheDatabase(Context context) {
		DBCacheHelper helper = new DBCacheHelper(context, DB_NAME);
		return helper.getReadableDatabase();
	}

	/**
	 * Matches hengshengCode exactly and builds a Secu from the first row, or returns null when no
	 * row matches or the query throws.
	 */
	public static Secu getSecu(SQLiteDatabase secuCache, String stockId) {
		Cursor cursor = null;
		try {
			cursor = secuCache.query("stock",
					new String[] { "hengshengCode", "secuCode", "secuAbbr", "chiSpelling", "secuCategory" },
					"hengshengCode=?", new String[] { stockId }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				Secu secu = new Secu();
				secu.setId(cursor.getString(0));
				secu.setSecuCode(cursor.getString(1));
				secu.setSecuAbbr(cursor.getString(2));
				secu.setChiSpelling(cursor.getString(3));
				secu.setSecuCategory(cursor.getInt(4));
				return secu;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * 根据股票代码或者拼音模糊查询相应的股票
	 */
	public static ArrayList<Secu> findSecu(SQLiteDatabase secuCache, String secuCodeOrChiSpelling) {
		Cursor cursor = null;
		ArrayList<Secu> res = new ArrayList<Secu>();
		try {
			// Digits search by code prefix and letters by spelling prefix. For example, "600"
			// becomes "600%", which matches codes starting with 600, sorted by code. The limit
			// "0,10" keeps at most the first 10 rows.
			if (Util.isNumeric(secuCodeOrChiSpelling)) {
				cursor = secuCache.query("stock", new String[] { "hengshengCode", "secuCode", "secuAbbr", "chiSpelling",
						"secuCategory" }, "secuCode like ?", new String[] { secuCodeOrChiSpelling + "%" }, null, null,
						"secuCode", "0,10");
			} else if (Util.isAlpha(secuCodeOrChiSpelling)) {
				cursor = secuCache.query("stock", new String[] { "hengshengCode", "secuCode", "secuAbbr", "chiSpelling",
						"secuCategory" }, "chiSpelling like ?", new String[] { secuCodeOrChiSpelling + "%" }, null,
						null, "chiSpelling", "0,10");
			}

			// When the input passes neither of Util's checks, cursor is still null here; the catch
			// below then ends the search with the empty list.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Secu secu = new Secu();
				secu.setId(cursor.getString(0));
				secu.setSecuCode(cursor.getString(1));
				secu.setSecuAbbr(cursor.getString(2));
				secu.setChiSpelling(cursor.getString(3));
				secu.setSecuCategory(cursor.getInt(4));
				res.add(secu);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return res;
	}

	/**
	 * Opens and closes its own database, and returns the stored sync time string, or null if the
	 * row is missing or the read fails.
	 */
	public static String getLastCheckTime(Context context) {
		DBCacheHelper helper = new DBCacheHelper(context, DB_NAME);
		SQLiteDatabase secuCache = null;
		Cursor cursor = null;
		try {
			secuCache = helper.getReadableDatabase();
			cursor = secuCache.query("lastTime", new String[] { "lastUpdateTime" }, "id=?",
					new String[] { "stock" }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (secuCache != null) {
				secuCache.close();
			}
		}
		return null;
	}

	/**
	 * Full reload: the sync time and the complete listing are written in one transaction, and the
	 * delete before the loop removes every stock absent from secus.
	 */
	public static void saveCache(Context context, String lastCheckTime, ArrayList<Secu> secus) {
		DBCacheHelper helper = new DBCacheHelper(context, DB_NAME);
		SQLiteDatabase secuCache = null;
		try {
			secuCache = helper.getWritableDatabase();
			secuCache.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("id", "stock");
			values.put("lastUpdateTime", lastCheckTime);
			secuCache.replace("lastTime", null, values);
			secuCache.delete("stock", null, null);
			for (int i = 0; i < secus.size(); i++) {
				Secu secu = secus.get(i);
				ContentValues values2 = new ContentValues();
				values2.put("hengshengCode", secu.getId());
				values2.put("secuCode", secu.getSecuCode());
				values2.put("secuAbbr", secu.getSecuAbbr());
				values2.put("chiSpelling", secu.getChiSpelling());
				// secuMarket is always stored as an empty string; none of the readers in this
				// class select it.
				values2.put("secuMarket", "");
				values2.put("secuCategory", secu.getSecuCategory());
				secuCache.replace("stock", null, values2);
			}

			// Marking success before endTransaction commits the batch; only SQLException is
			// caught, so other exceptions leave this method.
			secuCache.setTransactionSuccessful();
			secuCache.endTransaction();
			check = true;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (secuCache != null) {
				secuCache.close();
			}
		}
	}

	public static void updateCache(Context context, String lastCheckTime, ArrayList<Secu> secus) {
		DBCacheHelper helper = new DBCacheHelper(context, DB_NAME);
		SQLiteDatabase secuCache = null;
		try {
			secuCache = helper.getWritableDatabase();
			secuCache.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("id", "stock");
			values.put("lastUpdateTime", lastCheckTime);
			secuCache.replace("lastTime", null, values);
			for (int i = 0; i < secus.size(); i++) {
				Secu secu = secus.get(i);
				// updateType 1 or 2 upserts the row through replace, 3 deletes it by
				// hengshengCode, and any other value leaves that stock untouched.
				if (secu.getUpdateType() == 1 || secu.getUpdateType() == 2) {
					// 新增或修改，则写入该股票
					ContentValues values2 = new ContentValues();
					values2.put("hengshengCode", secu.getId());
					values2.put("secuCode", secu.getSecuCode());
					values2.put("secuAbbr", secu.getSecuAbbr());
					values2.put("chiSpelling", secu.getChiSpelling());
					values2.put("secuMarket", "");
					values2.put("secuCategory", secu.getSecuCategory());
					secuCache.replace("stock", null, values2);
				} else if (secu.getUpdateType() == 3) {
					// 如果是删除，则更新数据库，删除该股票
					secuCache.delete("stock", "hengshengCode=?", new String[] { secu.getId() });
				}
			}
			secuCache.setTransactionSuccessful();
			secuCache.endTransaction();
			check = true;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (secuCache != null) {
				secuCache.close();
			}
		}
	}

}
