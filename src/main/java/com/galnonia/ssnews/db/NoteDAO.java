/*
 * Stores one user's notes in a per-user SQLite file and tracks each note's sync state in the
 * updateTimes column: 0 means waiting to upload, -1 means deleted locally but not yet deleted on
 * the server, and a positive value is the time an upload was confirmed. Each database method opens
 * the helper's database, runs one query or write and closes it in a finally block, catching and
 * printing exceptions instead of throwing them. A sync reads getUploadNoteList and
 * getDeleteNoteList and sends them; after the server accepts, it calls uploadNoteSuccesse and
 * deleteNoteList to record the result. News items and the security attached to a note are kept as
 * JSON text in the info and secu columns.
 */
package com.galnonia.ssnews.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnonia.ssnews.bean.Note;
import com.galnonia.ssnews.bean.Secu;
import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.calendar.DateWidgetDayCell;
import com.galnonia.ssnews.listbean.Info;
import com.galnonia.ssnews.util.Util;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteDAO {
	private static final String TABLE_NAME = "note";

	/**
	 * Each call opens and closes its own database, so no connection is kept between calls.
	 */
	private DBOpenHelper dbHelper;

	public NoteDAO(Context context) {
		UserInfo info = UserInfo.getCurUserInfo(context);
		// The user id is part of the file name, so each user gets a separate note database; info
		// is used without a null check.
		String name = "Ssnews_" + info.getUserId() + ".db";
		dbHelper = new DBOpenHelper(context, name);
	}

	public String addNote(Note note) {
		String uuid = "";
		SQLiteDatabase db = null;

		try {
			ContentValues values = new ContentValues();
			if (note.getId() == null) {
				// A random UUID minus its four dashes gives 32 hex characters, which fits the
				// varchar(32) id column.
				uuid = UUID.randomUUID().toString().replace("-", "");
			} else {
				uuid = note.getId();
			}
			values.put("id", uuid);
			// The caller's sync state is stored as given; only a value of 0 makes the note appear
			// in getUploadNoteList.
			values.put("updateTimes", note.getUpdate());
			values.put("type", note.getType());
			values.put("title", note.getTitle());
			values.put("content", note.getContent());
			values.put("date", note.getDate().getTimeInMillis());
			// For type 0, the note's own oldTitle is stored, but only when it has infos. For type
			// 1, oldTitle is built as abbreviation, space, code, so X and 600000 give "X 600000".
			// Other types store no oldTitle.
			if (note.getType() == 0) {//快讯
				if (note.getInfos() != null) {
					values.put("oldTitle", note.getOldTitle());
				}
			} else if (note.getType() == 1) {//行情
				if (note.getSecu() != null) {
					values.put("oldTitle", note.getSecu().getSecuAbbr() + " "
							+ note.getSecu().getSecuCode());
				}
			}
			// With no bitmap, the column stays NULL, and getNote then leaves the note's bitmap
			// unset.
			if(note.getBitmap() != null){
				values.put("bitmap", note.getBitmap());
			}
			if(note.getInfos() != null){
				String info = infoToJson(note.getInfos());
				values.put("info", info);
			}
			if(note.getSecu() != null){
				String secu = secuToJson(note.getSecu());
				values.put("secu", secu);
			}
			// The database is opened only after all values are built, so a failure while building
			// them, such as a null date, never opens it. The returned id does not confirm that a
			// row was written.
			db = dbHelper.getWritableDatabase();
			db.insert(TABLE_NAME, null, values);
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return uuid;
	}
	
	/**
	 * Updates the title, date and content, and resets updateTimes to 0 so the note is queued for
	 * upload again, even if it was uploaded before. A row marked -1 also goes back to pending. The
	 * type, bitmap, infos and secu are left unchanged. Returns true only if a row with the id
	 * matched.
	 */
	public boolean editNote(Note note){
		boolean ret = false;
		SQLiteDatabase db = null;
		try{
			ContentValues values = new ContentValues();
			values.put("title", note.getTitle());
			values.put("date", note.getDate().getTimeInMillis());
			values.put("content", note.getContent());
			values.put("updateTimes", 0);
			
			db = dbHelper.getWritableDatabase();
			int num = db.update(TABLE_NAME, values, "id=?", new String[]{note.getId()});
			if(num > 0){
				ret = true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db != null){
				db.close();
			}
		}
		return ret;
	}

	/**
	 * If getNote finds no row for the id, it returns null and the getUpdate call throws inside the
	 * try. The exception is caught, so the method returns false without opening the database.
	 */
	public boolean deleteNote(Note note) {
		boolean ret = false;
		SQLiteDatabase db = null;

		try {
			// Notes already on the server are only marked -1, so the deletion can be sent later;
			// local-only notes are removed at once. The stored row tells which, as the caller's
			// copy may have been read before the last sync.
			if(getNote(note.getId()).getUpdate() > 0){//已保存到服务器
				ContentValues values = new ContentValues();
				values.put("updateTimes", -1);//表示删除
			
				db = dbHelper.getWritableDatabase();
				int num = db.update(TABLE_NAME, values, "id=?", new String[]{note.getId()});
				if(num > 0){
					ret = true;
				}
			}else{//手机本地新建末上传到服务器
				db = dbHelper.getWritableDatabase();
				int num = db.delete(TABLE_NAME, "id=?", new String[] { note.getId() });
				if(num > 0){
					ret = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return ret;
	}
	
	/**
	 * Removes the row outright, whatever its sync state, and leaves no -1 marker behind to be sent
	 * to the server.
	 */
	public boolean deleteNote(String noteId) {
		boolean ret = false;
		SQLiteDatabase db = null;

		try {
			db = dbHelper.getWritableDatabase();
			int num = db.delete(TABLE_NAME, "id=?", new String[] { noteId });
			if(num > 0){
				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return ret;
	}

	/**
	 * Returns null when no row has the id or when an error occurs. Unlike the list queries, it
	 * also returns rows marked -1 and loads the bitmap, infos and secu.
	 */
	public Note getNote(String id) {
		Note note = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;

		try {
			db = dbHelper.getReadableDatabase();
			cursor = db.query(TABLE_NAME, new String[] { "id", "type",
					"title", "oldTitle", "content", "date", "bitmap", "info", "secu",
					"updateTimes" }, "id=?", new String[] { id }, null, null, null);
			Util.debug("========");
			if (cursor != null && cursor.moveToFirst()) {
				note = new Note();
				note.setId(cursor.getString(0));
				note.setType(cursor.getInt(1));
				note.setTitle(cursor.getString(2));
				note.setOldTitle(cursor.getString(3));
				note.setContent(cursor.getString(4));
				GregorianCalendar gc = new GregorianCalendar();
				// The stored epoch milliseconds are turned back into a calendar in the default
				// time zone.
				gc.setTimeInMillis(cursor.getLong(5));
				note.setDate(gc);
				
				byte[] bitmap = cursor.getBlob(6);
				if(bitmap != null){
					note.setBitmap(bitmap);
				}
				
				// The info and secu columns are decoded from JSON. If a column is NULL or empty,
				// the decoder returns null and that field of the note is not set.
				String infoarray = cursor.getString(7);
				ArrayList<Info> infos = jsonToInfo(infoarray);
				if(infos != null){
					note.setInfos(infos);
				}
				
				String secuStr = cursor.getString(8);
				Secu secu = jsonToSecu(secuStr);
				if(secu != null){
					note.setSecu(secu);
				}
				
				// deleteNote relies on this value to choose between marking the row and deleting
				// it.
				note.setUpdate(cursor.getLong(9));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return note;
	}

	/**
	 * Lists the notes of one type, newest first, leaving out rows marked -1. Only the list columns
	 * are read, so bitmap, infos and secu are never set. An error returns the rows gathered so
	 * far.
	 */
	public ArrayList<Note> getNoteList(int type) {
		ArrayList<Note> noteList = new ArrayList<Note>();

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			cursor = db.query(TABLE_NAME, new String[] { "id", "type",
					"title", "oldTitle", "content", "date", "updateTimes" }, "type=? and updateTimes != -1",
					new String[] { type + "" }, null, null, "date desc");
			// On an empty cursor, isAfterLast is already true, so the loop runs zero times and the
			// list stays empty.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Note note = new Note();
				note.setId(cursor.getString(0));
				note.setType(cursor.getInt(1));
				note.setTitle(cursor.getString(2));
				note.setOldTitle(cursor.getString(3));
				note.setContent(cursor.getString(4));
				GregorianCalendar gc = new GregorianCalendar();
				gc.setTimeInMillis(cursor.getLong(5)); 
				note.setDate(gc);
				note.setUpdate(cursor.getLong(6));
				noteList.add(note);

				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return noteList;
	}

	/**
	 * Matches the keyword anywhere in the title or content. In the keyword, % and _ act as LIKE
	 * wildcards. An empty keyword gives "%%", which matches every unmarked note whose title or
	 * content is not NULL. A null keyword is searched as the text "null".
	 */
	public ArrayList<Note> getNoteList(String keyword) {
		ArrayList<Note> noteList = new ArrayList<Note>();

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			cursor = db.query(TABLE_NAME, new String[] { "id", "type",
					"title", "oldTitle", "content", "date", "updateTimes" }, "(title like ? or content like ?) and updateTimes != -1",
					new String[] { "%" + keyword + "%", "%" + keyword + "%" }, null, null, "date desc");
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Note note = new Note();
				note.setId(cursor.getString(0));
				note.setType(cursor.getInt(1));
				note.setTitle(cursor.getString(2));
				note.setOldTitle(cursor.getString(3));
				note.setContent(cursor.getString(4));
				GregorianCalendar gc = new GregorianCalendar();
				gc.setTimeInMillis(cursor.getLong(5)); 
				note.setDate(gc);
				note.setUpdate(cursor.getLong(6));
				noteList.add(note);

				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return noteList;
	}
	public ArrayList<Note> getNoteList(GregorianCalendar date) {
		ArrayList<Note> noteList = new ArrayList<Note>();

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			// The window runs from the given instant to 24*60*60*1000 = 86,400,000 ms later. For
			// one calendar day, date must be that day's midnight; on a daylight-saving change day
			// the window is an hour off the calendar day.
			cursor = db.query(TABLE_NAME, new String[] { "id", "type",
					"title", "oldTitle", "content", "date", "updateTimes" }, "date>=? and date<? and updateTimes != -1",
					new String[] { date.getTimeInMillis() + "", (date.getTimeInMillis() + 24 * 60 * 60 * 1000) + "" }, null, null, "date desc");
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Note note = new Note();
				note.setId(cursor.getString(0));
				note.setType(cursor.getInt(1));
				note.setTitle(cursor.getString(2));
				note.setOldTitle(cursor.getString(3));
				note.setContent(cursor.getString(4));
				GregorianCalendar gc = new GregorianCalendar();
				gc.setTimeInMillis(cursor.getLong(5)); 
				note.setDate(gc);
				note.setUpdate(cursor.getLong(6));
				noteList.add(note);

				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return noteList;
	}
	
	/**
	 * Reads every pending row (updateTimes 0), together with its bitmap, infos and secu, for
	 * sending to the server. updateTimes itself is not read, so it is not set on the returned
	 * notes.
	 */
	public ArrayList<Note> getUploadNoteList() {
		ArrayList<Note> noteList = new ArrayList<Note>();

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			cursor = db.query(TABLE_NAME, new String[] { "id", "type",
					"title", "oldTitle", "content", "date", "bitmap", "info", "secu" }, "updateTimes = 0",
					null, null, null, "date desc");
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Note note = new Note();
				note.setId(cursor.getString(0));
				note.setType(cursor.getInt(1));
				note.setTitle(cursor.getString(2));
				note.setOldTitle(cursor.getString(3));
				note.setContent(cursor.getString(4));
				GregorianCalendar gc = new GregorianCalendar();
				gc.setTimeInMillis(cursor.getLong(5));
				note.setDate(gc);
				
				byte[] bi = cursor.getBlob(6);
				if(bi != null){
					note.setBitmap(bi);
				}
				
				if (cursor.getString(7) != null) {
					ArrayList<Info> infos = jsonToInfo(cursor.getString(7));
					note.setInfos(infos);
				}
				
				if (cursor.getString(8) != null) {
					Secu secu = jsonToSecu(cursor.getString(8));
					note.setSecu(secu);
				}

				noteList.add(note);

				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return noteList;
	}
	
	/**
	 * Returns the ids of rows marked -1, newest first, for the server deletion step.
	 */
	public ArrayList<String> getDeleteNoteList() {
		ArrayList<String> noteIdList = new ArrayList<String>();

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			cursor = db.query(TABLE_NAME, new String[] { "id" }, "updateTimes = -1",
					null, null, null, "date desc");
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				noteIdList.add(cursor.getString(0));
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return noteIdList;
	}
	
	/**
	 * 删除标记
	 */
	public void deleteNoteList(List<String> noteIds) {
		// Each id is deleted in its own statement without a transaction. If an exception stops the
		// loop, the earlier deletions stay done and the rest are skipped.
		SQLiteDatabase db = null;

		try {
			db = dbHelper.getWritableDatabase();
			// Call only after the server has accepted the deletions from getDeleteNoteList, since
			// these rows are then gone locally; a note marked deleted since then stays marked.
			for (String noteId : noteIds) {
				db.delete(TABLE_NAME, "updateTimes=-1 and id=?", new String[] { noteId });
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
	
	/**
	 * 服务器已经保存上传的笔记，将本地中记录的save标志位置为具体的日期
	 */
	public void uploadNoteSuccesse(List<Note> notes){
		SQLiteDatabase db = null;

		try {
			ContentValues values = new ContentValues();
			// The sent notes get the same current time, which marks them as uploaded; a note added,
			// or edited (title, content, date), between the upload and this call stays pending.
			values.put("updateTimes", new GregorianCalendar().getTimeInMillis());
		
			db = dbHelper.getWritableDatabase();
			for (Note note : notes) {
				// A row is matched on id, title, content and date, so a note edited after it was
				// read no longer matches. The date is bound as text, and SQLite's INTEGER column
				// affinity converts it to a number for the comparison.
				db.update(TABLE_NAME, values, "updateTimes = 0 and id=? and title=? and content=? and date=?",
						new String[] { note.getId(), note.getTitle(), note.getContent(), note.getDate().getTimeInMillis() + "" });
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
	
	/**
	 * 查询当天的报价或者快讯日历标记
	 */
	public int getAnnotationType(int year, int month, int day){
		// GregorianCalendar months start at 0, so January is 0; the day begins at local midnight.
		GregorianCalendar gc = new GregorianCalendar(year, month, day);
		
		// One bit is ORed in for each type found that day, so a day with notes of types 0 and 1
		// gives ANNOTATION_TYPE_INFO | ANNOTATION_TYPE_QUOTATION. Other type values add nothing,
		// and a day with no notes gives 0. Unlike the list queries, rows marked -1 are counted
		// here.
		int type = 0;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			cursor = db.query(TABLE_NAME, new String[] { "type"}, "date>=? and date<?",
					new String[] { gc.getTimeInMillis() + "", (gc.getTimeInMillis() + 24 * 60 * 60 * 1000) + "" }, null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				int t = cursor.getInt(0);
				if(t == 0){
					type = type | DateWidgetDayCell.ANNOTATION_TYPE_INFO;
				}else if(t == 1){
					type = type | DateWidgetDayCell.ANNOTATION_TYPE_QUOTATION;
				}else if(t == 2){
					type = type | DateWidgetDayCell.ANNOTATION_TYPE_OTHER;
				}

				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return type;
	}
	
	/**
	 * 将ArrayList<Info>转换成jsonArray格式的String
	 */
	public String infoToJson(ArrayList<Info> infos){
		// infos must not be null. Each Info becomes one object holding its fields plus five empty
		// security keys that jsonToInfo does not read. A null title or content is dropped by put,
		// and jsonToInfo then fails on that item.
		JSONArray array = new JSONArray();
		
		try {
			for (int i = 0; i < infos.size(); i++) {
				Info info = infos.get(i);
				JSONObject obj = new JSONObject();
				obj.put("id", info.getNewsId());
				obj.put("title", info.getTitle());
				obj.put("source", info.getSource());
				obj.put("releaseTime", info.getReleaseTime());
				obj.put("content", info.getContent());
				obj.put("webAccessUrl", info.getWebAccessUrl());
				obj.put("hengshengCode", "");
				obj.put("secuCode", "");
				obj.put("secuAbbr", "");
				obj.put("secuCategory", "");
				obj.put("secuMarket", "");
				
				array.put(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return array.toString();
	}
	
	/**
	 * 将jsonArray格式的String转换成ArrayList<Info>
	 */
	public ArrayList<Info> jsonToInfo(String info){
		ArrayList<Info> infos = null;
		// Returns null for null or empty text.
		if(info == null || info.length() == 0){
			return null;
		}
		// If a JSONException occurs, the items decoded up to that point are still returned, so one
		// bad item cuts the list short instead of emptying it. id, title and content are required;
		// source, releaseTime and webAccessUrl default to an empty string.
		infos = new ArrayList<Info>();
		try {
			JSONArray array = new JSONArray(info);
			for(int i = 0; i < array.length(); i++){
				JSONObject obj = array.getJSONObject(i);
				Info tmp = new Info();
				tmp.setNewsId(obj.getString("id"));
				tmp.setTitle(obj.getString("title"));
				tmp.setSource(obj.has("source") ? obj.getString("source"): "");
				tmp.setReleaseTime(obj.has("releaseTime") ? obj.getString("releaseTime") : "");
				tmp.setContent(obj.getString("content"));
				tmp.setWebAccessUrl(obj.has("webAccessUrl") ? obj.getString("webAccessUrl") : "");
				infos.add(tmp);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}
	
	
	/**
	 * 将secu转换成json格式的String
	 */
	public String secuToJson(Secu secu){
		// Writes the security as one JSON object. jsonToSecu reads back only id, secuCode,
		// secuAbbr, secuCategory and chiSpelling.
		JSONObject obj = new JSONObject();
		
		try {
			obj.put("id", secu.getId());
			obj.put("hengshengCode", secu.getSecuCode());
			obj.put("secuCode", secu.getSecuCode());
			obj.put("secuAbbr", secu.getSecuAbbr());
			obj.put("secuCategory", secu.getSecuCategory());
			obj.put("secuMarket", secu.getSecuCode());
			obj.put("chiSpelling", secu.getChiSpelling());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return obj.toString();
	}
	
	/**
	 * 将json格式的String转换成Secu
	 */
	public Secu jsonToSecu(String jsonSecu){
		Secu secu = null;
		// Returns null for null or empty text, and also when any of the keys read is missing or
		// unreadable, so no half-filled Secu is ever returned.
		if(jsonSecu == null || jsonSecu.length() == 0){
			return secu;
		}
		try {
			JSONObject obj = new JSONObject(jsonSecu);
			secu = new Secu();
			secu.setId(obj.getString("id"));
			secu.setSecuCode(obj.getString("secuCode"));
			secu.setSecuAbbr(obj.getString("secuAbbr"));
			// getInt also accepts a numeric string, so "3" reads as 3; a non-numeric value makes
			// the whole result null.
			secu.setSecuCategory(obj.getInt("secuCategory"));
			secu.setChiSpelling(obj.getString("chiSpelling"));
		} catch (JSONException e) {
			e.printStackTrace();
			secu = null;
		}
		return secu;
	}
}
