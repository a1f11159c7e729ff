/*
 * Handles note-sync replies, choosing the format by request type: 1920 downloads notes and merges
 * them into the local NoteDAO store, 1919 confirms an upload, and 1921 confirms a delete. Each
 * branch copies the result fields. On its success ids it stores incrementNum in MyNoteCache when
 * present, then updates the store. In a download, notesStatus decides whether a note replaces an
 * older local copy, deletes it, or is skipped. Kept notes are built according to notesType. News
 * of type 3 is regrouped by the second-level columns of a category found in CategoryCache.
 */
package com.galnonia.ssnews.response;

import com.galnonia.ssnews.alipay.Base64;
import com.galnonia.ssnews.bean.Category;
import com.galnonia.ssnews.bean.CategoryL2;
import com.galnonia.ssnews.bean.Note;
import com.galnonia.ssnews.bean.Secu;
import com.galnonia.ssnews.cache.CategoryCache;
import com.galnonia.ssnews.cache.MyNoteCache;
import com.galnonia.ssnews.db.NoteDAO;
import com.galnonia.ssnews.listbean.Info;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.util.CacheUtil;
import com.galnonia.ssnews.util.Util;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteResponse extends Response {
	private static final long serialVersionUID = -5873231026866472612L;
	/**
	 * Set only from a 1920 reply with result id 1170 or 1171. Otherwise it stays 0.
	 */
	private int notesLastCount;

	public NoteResponse(int type) {
		super(type);
	}

	public int getNotesLastCount() {
		return notesLastCount;
	}

	public void setNotesLastCount(int notesLastCount) {
		this.notesLastCount = notesLastCount;
	}

	public static NoteResponse getResponse(final RequestData data, final String jsonstrs) throws JSONException {
		int type = data.getType();
		NoteResponse response = new NoteResponse(type);
		// This reply is a JSON array. Element 0 holds the status, and element 1 holds "notes" as a
		// string that is parsed again into an array.
		if (type == 1920) {
			JSONArray json = new JSONArray(jsonstrs);
			JSONObject json0 = json.getJSONObject(0);
			response.setResult(json0.getBoolean("result"));
			response.setResultId(json0.getInt("resultId"));
			response.setResultMsg(json0.getString("resultMSG"));
			// Result id 1171 records the count and incrementNum but reads no notes.
			if (response.getResultId() == 1170 || response.getResultId() == 1171) {
				if (json0.has("incrementNum")) {
					MyNoteCache.setDate(Util.appContext, json0.getString("incrementNum"));
				}
				response.setNotesLastCount(json0.getInt("notesLastCount"));
				NoteDAO dao = new NoteDAO(Util.appContext);
				if (response.getResultId() == 1170) {
					JSONObject json1 = json.getJSONObject(1);
					JSONArray array = new JSONArray(json1.getString("notes"));
					for (int i = 0; i < array.length(); i++) {
						JSONObject note = array.getJSONObject(i);
						Note n = new Note();
						n.setId(note.getString("uuid"));
						// The calendar starts at the current time. If userNoteTime does not parse,
						// the stack trace is printed and the note keeps the current time.
						GregorianCalendar gc = new GregorianCalendar();
						try {
							gc.setTime(Util.sdfL.parse(note.getString("userNoteTime")));
						} catch (ParseException e2) {
							e2.printStackTrace();
						}
						n.setDate(gc);
						// Status 0 or 1 replaces a local copy unless the incoming time is earlier.
						// For example, with a local copy at 10:00, an incoming 09:00 is skipped,
						// while an incoming 10:00 is not "before" it, so the local copy is deleted
						// and the note is added below.
						int status = note.getInt("notesStatus");
						// 0 添加，1 更新，2 删除
						if (status == 0 || status == 1) {// 更新
							Note note0 = dao.getNote(n.getId());
							if (note0 != null) {
								if (gc.before(note0.getDate())) {
									continue;
								}
								dao.deleteNote(note0.getId());
							}
						} else {
							// Status 2 only deletes the local copy. Any status other than 0, 1 or
							// 2 is skipped without touching the store.
							if (status == 2) {// 删除
								Note note0 = dao.getNote(n.getId());
								if (note0 != null) {
									dao.deleteNote(note0.getId());
								}
							}
							continue;
						}
						// The update stamp is the device time in milliseconds when the note is
						// merged, not the server time.
						n.setUpdate(new GregorianCalendar().getTimeInMillis());
						n.setContent(note.getString("notesContent"));
						n.setTitle(note.getString("notesTitle"));
						// The picture is decoded from Base64 unless the value is the literal text
						// "null".
						if (note.getString("hangqingPic") != null && !note.getString("hangqingPic").equals("null")) {
							n.setBitmap(Base64.decode(note.getString("hangqingPic")));
						}

						switch (note.getInt("notesType")) {
						case 0: {// info
							n.setType(note.getInt("notesType"));
							JSONObject infoJson = note.getJSONObject("newsInfo");
							// newsInfo is used only when its own resultId is 1000. Otherwise the
							// note is saved without infos.
							if (infoJson.getInt("resultId") == 1000) {
								ArrayList<Info> infos = new ArrayList<Info>();
								Info info = new Info();
								info.setNewsId(infoJson.getString("id"));
								info.setTitle(infoJson.getString("title"));
								info.setContent(infoJson.getString("content"));
								info.setReleaseTime(infoJson.getString("releaseTime"));
								info.setSource(infoJson.getString("source"));
								infos.add(info);
								n.setInfos(infos);
							}
							break;
						}
						case 1:// secu
							n.setType(note.getInt("notesType"));
							JSONObject secuJson = note.getJSONObject("secu");
							Secu secu = new Secu();
							secu.setChiSpelling(secuJson.getString("chiSpelling"));
							secu.setId(secuJson.getString("secuCode"));
							secu.setSecuAbbr(secuJson.getString("secuAbbr"));
							secu.setSecuCategory(secuJson.getInt("secuCategory"));
							secu.setSecuCode(secuJson.getString("secuCode"));
							n.setSecu(secu);
							break;
						case 2:
							n.setType(note.getInt("notesType"));
							break;
						case 3:// info
							// Type 3 notes are stored as type 0 and carry a list of news instead
							// of a single item.
							n.setType(0);
							JSONObject infoJson = note.getJSONObject("newsInfo");
							if (infoJson.getInt("resultId") == 1000) {
								JSONArray infoarray = infoJson.getJSONArray("news");
								ArrayList<Info> infos = new ArrayList<Info>();
								for (int j = 0; j < infoarray.length(); j++) {
									JSONObject infoo = infoarray.getJSONObject(j);
									Info info = new Info();
									info.setNewsId(infoo.getString("newsId"));
									info.setTitle(infoo.getString("title"));
									info.setContent(infoo.getString("content"));
									info.setReleaseTime(infoo.getString("newsDate"));
									info.setColumnL2Id(infoo.getInt("columnL2Id"));
									infos.add(info);
								}
								n.setOldTitle(note.getString("newsTitle"));
								// The first comma-separated part of newsTitle is taken as the
								// first-level category id, so "12,..." gives 12. A value that is
								// not a number throws NumberFormatException, which is not a
								// JSONException.
								int categoryL1 = Integer.parseInt(n.getOldTitle().split(",")[0]);
								Category mCategory = null;

								// If the cache is null or no category has that id, mCategory stays
								// null and the note gets an empty info list.
								CategoryCache categoryCache = (CategoryCache) CacheUtil.getCache(Util.appContext, 2);
								if (categoryCache != null) {
									List<Category> all = categoryCache.getList(1);
									for (int j = 0; j < all.size(); j++) {
										if (all.get(j).getId() == categoryL1) {
											mCategory = all.get(j);
											break;
										}
									}
								}

								List<CategoryL2> listL2 = mCategory != null ? mCategory.getL2List() : null;
								ArrayList<Info> infos1 = new ArrayList<Info>();
								// Infos are collected per L2 column in the cache's column order,
								// so the result follows listL2 order rather than server order.
								// News whose columnL2Id matches no column is dropped.
								if (infos != null && listL2 != null)
									for (int j = 0; j < listL2.size(); j++) {
										CategoryL2 categoryl2 = listL2.get(j);
										ArrayList<Info> info2s = categoryl2.getInfos2L();
										for (int k = 0; k < infos.size(); k++) {
											Info info1 = infos.get(k);
											if (categoryl2.getId() == info1.getColumnL2Id()) {
												if (info2s == null) {
													info2s = new ArrayList<Info>();
													info1.setSource(categoryl2.getName());
												}
												info2s.add(info1);
											}
										}
										if (info2s != null && info2s.size() > 0)
											infos1.addAll(info2s);
									}

								n.setInfos(infos1);
							}

							break;
						default:
							break;
						}
						// A title that is the literal text "null" is stored as an empty string.
						if (n.getTitle().equals("null"))
							n.setTitle("");
						dao.addNote(n);
					}
				}
			}
		} else if (type == 1919) {
			// This reply may be an object or an array. If parsing as an object fails, it is parsed
			// as an array and its first element is used.
			JSONObject json = null;
			try {
				json = new JSONObject(jsonstrs);
			} catch (JSONException e) {
				JSONArray array = new JSONArray(jsonstrs);
				json = array.getJSONObject(0);
			}
			response.setResult(json.getBoolean("result"));
			response.setResultId(json.getInt("resultId"));
			response.setResultMsg(json.getString("resultMSG"));
			// On 1013 or 1001, the request's object must be the List<Note> that was uploaded,
			// since the store marks those notes as sent.
			if (response.getResultId() == 1013 || response.getResultId() == 1001) {
				if (json.has("incrementNum")) {
					MyNoteCache.setDate(Util.appContext, json.getString("incrementNum"));
				}
				new NoteDAO(Util.appContext).uploadNoteSuccesse((List<Note>) data.getObject());
			}
		} else if (type == 1921) {
			JSONObject json = new JSONObject(jsonstrs);
			response.setResult(json.getBoolean("result"));
			response.setResultId(json.getInt("resultId"));
			response.setResultMsg(json.getString("resultMSG"));
			// On 1003, the request's object must be the List<String> of note ids to remove from
			// the local store.
			if (response.getResultId() == 1003) {
				if (json.has("incrementNum")) {
					MyNoteCache.setDate(Util.appContext, json.getString("incrementNum"));
				}
				new NoteDAO(Util.appContext).deleteNoteList((List<String>) data.getObject());
			}
		}
		return response;
	}

}
