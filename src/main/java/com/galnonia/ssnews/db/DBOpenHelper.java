/*
 * Defines the note table that NoteDAO reads and writes. When the stored schema version is lower,
 * the upgrade drops the table and builds it again empty, so any saved notes are lost.
 */
package com.galnonia.ssnews.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DBOpenHelper extends CustomSQLiteOpenHelper
{
    private static final int VERSION = 2;
    
    public DBOpenHelper(Context context, String filename)
    {
        super(context, filename, null, VERSION, 1);
        
    }

    public void onCreate(SQLiteDatabase db)
    {
    	// date holds epoch milliseconds. updateTimes is 0 for a note waiting to upload, -1 for one
    	// deleted but not yet confirmed on the server, and the confirmation time after upload.
    	String sql = "CREATE TABLE IF NOT EXISTS note (id varchar(32) primary key , " +
    			"type INTEGER, title varchar(256), oldTitle varchar(256), content TEXT, date INTEGER, " +
    			"bitmap BLOB, info TEXT, secu TEXT, updateTimes INTEGER )";
        db.execSQL(sql);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int currentVersion)
    {
    	// Only a rise in version drops the table; otherwise the IF NOT EXISTS in onCreate leaves
    	// it unchanged.
    	if(currentVersion > oldVersion){
    		String sql = "drop table if exists note";
            db.execSQL(sql);
    	}
    	onCreate(db);
    }
}
