/*
 * Creates the local cache schema: a stock table keyed by hengshengCode, plus a lastTime table that
 * maps an id to a last-update time.
 */
package com.galnonia.ssnews.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DBCacheHelper extends CustomSQLiteOpenHelper {

	private static final int VERSION = 1;

	public DBCacheHelper(Context context, String filename) {
		super(context, filename, null, VERSION, 2);
	}

	public void onCreate(SQLiteDatabase db) {
		String stocksql = "CREATE TABLE IF NOT EXISTS stock("
				+ "hengshengCode text primary key, secuCode text, secuAbbr text, chiSpelling text, secuMarket text, secuCategory text)";
		db.execSQL(stocksql);
		stocksql = "create table if not exists lastTime(id text primary key, lastUpdateTime text)";
		db.execSQL(stocksql);
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int currentVersion) {
		// Rerunning onCreate adds only tables that are missing; existing tables and their rows are
		// kept as they are.
		onCreate(db);
	}
}
