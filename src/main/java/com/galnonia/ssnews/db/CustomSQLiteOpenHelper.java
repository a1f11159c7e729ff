package com.galnonia.ssnews.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.galnonia.ssnews.util.CacheUtil;

import java.io.File;

/**
 * SQLiteOpenHelper whose database file lives in a directory chosen by the last constructor
 * argument: DIR_DB (1) is CacheUtil.getDBDir (user data such as notes), DIR_CACHE (2) is
 * CacheUtil.getCacheDir (data that can be fetched again, such as the stock list); any other value
 * keeps the application's default database directory.
 */
public abstract class CustomSQLiteOpenHelper extends SQLiteOpenHelper {

	public static final int DIR_DB = 1;
	public static final int DIR_CACHE = 2;

	public CustomSQLiteOpenHelper(Context context, String name, CursorFactory factory, int version, int dir) {
		// getPath is static because it runs inside the super call, before this object exists, so
		// it can use only its arguments.
		super(context, getPath(context, name, dir), factory, version);
	}

	/**
	 * Returns an absolute file path for DIR_DB or DIR_CACHE, and the name unchanged otherwise.
	 */
	private static String getPath(Context context, String name, int dir) {
		if (dir == DIR_DB) {
			return new File(CacheUtil.getDBDir(context), name).getAbsolutePath();
		} else if (dir == DIR_CACHE) {
			return new File(CacheUtil.getCacheDir(context), name).getAbsolutePath();
		}
		return name;
	}
}
