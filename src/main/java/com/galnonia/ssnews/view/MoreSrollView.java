/*
 * Builds the More page as a scrolling list of rows and drives note sync with the server. init
 * inflates one row per More entry and picks each row's click action by its title id: open a
 * fragment, a dialog or a browser, or send a network request. It stacks the rows, with divider
 * lines between them, in one plate view. Requests go out through the OnNetRequest delegate with
 * this view as the callback. OnSuccess chains the sync steps: download notes until none remain,
 * then send pending deletions, then upload local notes.
 */
package com.galnonia.ssnews.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.alipay.Base64;
import com.galnonia.ssnews.bean.Note;
import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.cache.MyNoteCache;
import com.galnonia.ssnews.db.NoteDAO;
import com.galnonia.ssnews.dialog.HelpDialog;
import com.galnonia.ssnews.dialog.LoginDialog;
import com.galnonia.ssnews.fragment.MoreAboutFragment;
import com.galnonia.ssnews.fragment.MoreAccountInfoFragment;
import com.galnonia.ssnews.fragment.MoreFragment;
import com.galnonia.ssnews.fragment.MoreIdeaFragment;
import com.galnonia.ssnews.fragment.MoreUserInfoFragment;
import com.galnonia.ssnews.fragment.OfflineReadingFragment;
import com.galnonia.ssnews.listbean.Info;
import com.galnonia.ssnews.listbean.More;
import com.galnonia.ssnews.listitem.MoreListItem;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.response.NoteResponse;
import com.galnonia.ssnews.response.UpdateResponse;
import com.galnonia.ssnews.tabview.OnNetRequest;
import com.galnonia.ssnews.tabview.OnRequestSuccess;
import com.galnonia.ssnews.tabview.QuotationPlateView;
import com.galnonia.ssnews.util.CacheUtil;
import com.galnonia.ssnews.util.Update;
import com.galnonia.ssnews.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreSrollView extends ScrollView implements OnRequestSuccess {

	/**
	 * Entries the rows were built from, kept from the last init call.
	 */
	private ArrayList<More> mores;
	/**
	 * Set in init by casting getContext(), so this view must be hosted in a MainActivity or that
	 * cast throws.
	 */
	private MainActivity mActivity;
	/**
	 * Delegate that sends every request from this view; init sets it and setOnNetRequest can
	 * replace it.
	 */
	private OnNetRequest mOnNetRequest;

	public MoreSrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MoreSrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MoreSrollView(Context context) {
		this(context, null, 0);
	}
	
	/**
	 * Must run before any row is clicked, since the click handlers rely on mActivity and
	 * mOnNetRequest being set here. Each call rebuilds the whole list from mMores.
	 */
	public void init(ArrayList<More> mMores, final OnNetRequest onNetRequest) {
		// Clearing first lets init be called again to rebuild the list instead of adding a second
		// plate below the first.
		if (getChildCount() > 0) {
			removeAllViews();
		}
		mOnNetRequest = onNetRequest;
		mores = mMores;
		mActivity = (MainActivity) getContext();
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		QuotationPlateView plateView = (QuotationPlateView) inflater.inflate(
				R.layout.quotation_plate, this, false);
		for (int i = 0; i < mores.size(); i++) {
			MoreListItem view = (MoreListItem) inflater.inflate(
					R.layout.more_item, this, false);
			view.setMore(mores.get(i));
			// A row whose title id matches no case still shows, but clicking it does nothing.
			switch (mores.get(i).getTitleId()) {
			case R.string.more_user:
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mActivity.getTabHost().pushFragment(
								new MoreUserInfoFragment(), true);

					}
				});
				break;
			case R.string.more_account:
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A user of type 0 gets a prompt whose confirm button opens LoginDialog
						// and then closes the prompt. Any other type goes straight to the account
						// page.
						if ((UserInfo.getCurUserInfo(mActivity).getUserType()) == 0) {
							Util.showMsgWithCancel(getContext(),
									"请以用户身份登录",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											LoginDialog loginDialog = new LoginDialog();
											loginDialog.setmActivity(mActivity);
											loginDialog.show(mActivity
													.getSupportFragmentManager(),
													"login");
											dialog.dismiss();
										}
									});
						} else {
							mActivity.getTabHost().pushFragment(
									new MoreAccountInfoFragment(), true);
						}
					}
				});
				break;
			case R.string.more_sync:
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Starts a sync by asking the download endpoint for 10 notes after the
						// stored incrementNum. OnSuccess then continues the chain, paging with 50.
						RequestData requestNoteData = new RequestData(
								1920,
								"SSN/webresources/downLoadNotes",
								null);
						String incrementNum = MyNoteCache.getDate(getContext());
						requestNoteData.addNVP("incrementNum", incrementNum);
						requestNoteData.addNVP("noteSize", 10);
						mOnNetRequest.OnRequest(MoreSrollView.this,
								requestNoteData);
					}
				});
				break;
			case R.string.more_offline_read:
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mActivity.getTabHost().pushFragment(
								new OfflineReadingFragment(), true);
					}
				});
				break;
			case R.string.more_clear_cache:
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CacheUtil.clearCache(mActivity);
						Toast.makeText(getContext(), "清除缓存成功！",
								Toast.LENGTH_SHORT).show();
						// Assumes the tab host's current fragment is a MoreFragment; the cast
						// throws if another fragment is on top.
						MoreFragment moreFragment = (MoreFragment) mActivity
								.getTabHost().getCurrentFragment();
						moreFragment.cacheValueSetText();
					}
				});
				break;
			case R.string.more_help:
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						HelpDialog help = new HelpDialog();
						help.show(mActivity.getSupportFragmentManager(), "help");
					}
				});
				break;
			case R.string.more_idea:
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mActivity.getTabHost().pushFragment(
								new MoreIdeaFragment(), true);

					}
				});
				break;
			case R.string.more_version:
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The reply arrives in OnSuccess under type 1217. appVersion and osVersion
						// are turned into strings by concatenating with an empty string.
						RequestData requestData = new RequestData(
								1217,
								"SSN/webresources/check/version",
								null);
						requestData.addNVP("os", 2);
						requestData.addNVP("platformId", 2);
						requestData.addNVP("terminalType", 1);
						requestData.addNVP("channel", 1);
						requestData.addNVP("appVersion",
								Util.paramValue.getVersionCode() + "");
						requestData.addNVP("osVersion", Util.paramValue.getSdk() + "");
						mOnNetRequest.OnRequest(MoreSrollView.this,
								requestData);
					}
				});
				break;
			case R.string.more_about:
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mActivity.getTabHost().pushFragment(
								new MoreAboutFragment(), true);
					}
				});
				break;
			case R.string.more_newspaper:
				view.setOnClickListener(new View.OnClickListener() {

				    @Override
				    public void onClick(View v) {
					    Intent viewIntent = new Intent("android.intent.action.VIEW",Uri.parse("http://news.example"));
					    mActivity.startActivity(viewIntent); 

				    }
			    });
				break;
			default:
				break;
			}
			plateView.addView(view);
			// Dividers go only between rows. For three entries the plate holds row, line, row,
			// line, row. Each line is 2 pixels high.
			if (i != mores.size() - 1) {
				View line = new View(getContext());
				line.setBackgroundResource(R.drawable.more_div_line);
				line.setLayoutParams(new FrameLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, 2));
				plateView.addView(line);
			}
		}
		addView(plateView);
	}

	/**
	 * 设置网络请求代理方法
	 * 
	 * @param onNetRequest
	 */
	@Override
	public void setOnNetRequest(OnNetRequest onNetRequest) {
		// Replaces the delegate set by init. Later clicks and sync steps send through the new one.
		mOnNetRequest = onNetRequest;
	}

	@Override
	public void OnSuccess(final Request request, Response response) {
		// Version check reply. Only result id 1116 is read as an UpdateResponse. Any other result
		// just shows the server's message.
		if (request.getType() == 1217) {
			if (response.getResultId() == 1116) {
				final UpdateResponse updateResponse = (UpdateResponse) response;
				Util.showUpdate(mActivity, "发现新版本："
						+ updateResponse.getNewestVersion(),
						updateResponse.getNewestInfo(),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The prompt is closed before Update shows its own dialog for the
								// download URL.
								dialog.dismiss();
								Update update = new Update(mActivity);
								update.showUpdateDialog(updateResponse
										.getUpdateUrl());
							}
						});
			} else {
				Util.showMsg(mActivity, response.getResultMsg());
			}
		} else if (request.getType() == 1920) {
			// Download reply. A positive notesLastCount means the server holds more notes, so
			// another page of 50 is requested and this branch runs again. When none are left,
			// pending deletions go first, then uploads.
			NoteResponse noteResponse = (NoteResponse) response;
			int notesLastCount = noteResponse.getNotesLastCount();
			if (notesLastCount > 0) {
				RequestData requestNoteData = new RequestData(
						1920,
						"SSN/webresources/downLoadNotes", null);
				String incrementNum = MyNoteCache.getDate(getContext());
				requestNoteData.addNVP("incrementNum", incrementNum);
				requestNoteData.addNVP("noteSize", 50);
				mOnNetRequest.OnRequest(MoreSrollView.this, requestNoteData);
			} else {
				NoteDAO dao = new NoteDAO(getContext());
				// Deletions are sent before uploads; the upload step runs from the type 1921 reply
				// once the deletions are done.
				if (dao.getDeleteNoteList().size() > 0) {
					ArrayList<String> deleteId = dao.getDeleteNoteList();
					RequestData requestData = new RequestData(
							1921,
							"SSN/webresources/deleteNotes", null);
					String incrementNum = MyNoteCache.getDate(getContext());
					requestData.addNVP("incrementNum", incrementNum);
					// Each pending id becomes an object of the form {"uuid": id} in the uuids
					// array.
					JSONArray jsonArray = new JSONArray();
					try {
						for (int i = 0; i < deleteId.size(); i++) {
							JSONObject jsonObj = new JSONObject();
							jsonObj.put("uuid", deleteId.get(i));
							jsonArray.put(jsonObj);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					requestData.addNVP("uuids", jsonArray);
					// The id list is attached to the request object as well as sent in the body.
					requestData.setObject(deleteId);
					mOnNetRequest.OnRequest(MoreSrollView.this, requestData);
				} else {
					// No deletions pending, so local notes are uploaded directly. An empty or null
					// list ends the sync with a completion toast.
					JSONArray jsonArr = new JSONArray();
					List<Note> noteList = dao.getUploadNoteList();
					if (noteList != null && noteList.size() > 0) {
						RequestData requestNoteData = new RequestData(
								1919,
								"SSN/webresources/uploadNotes", null);
						String incrementNum = MyNoteCache.getDate(getContext());
						requestNoteData.addNVP("incrementNum", incrementNum);
						try {
							for (int i = 0; i < noteList.size(); i++) {
								JSONObject jsonObj = new JSONObject();
								Note note = noteList.get(i);
								jsonObj.put("uuid", note.getId());
								// Note time is sent as the note's calendar millis formatted by
								// Util.sdfL.
								jsonObj.put("userNoteTime", Util.sdfL
										.format(new Date(note.getDate()
												.getTimeInMillis())));
								jsonObj.put("notesTitle", note.getTitle());
								jsonObj.put("notesContent", note.getContent());
								if (note.getType() == 0) {
									// A non-empty old title turns a type-0 note into type 3. The
									// part before its last comma is sent as the news id. With no
									// comma, the whole old title is sent.
									if (note.getOldTitle() != null && !note.getOldTitle().equals("")) {
									    jsonObj.put("notesType", 3);
									    jsonObj.put("newsTitle", note.getOldTitle());
										jsonObj.put("newsIdOrDate", note.getOldTitle().lastIndexOf(",") < 0 ? note.getOldTitle() : note.getOldTitle().substring(0, note.getOldTitle().lastIndexOf(",")));
									} else {
									    jsonObj.put("notesType", note.getType());
									    // A type 0 note with no old title needs at least one Info.
									    // Its first Info supplies the news title and the news id.
									    jsonObj.put("newsTitle", ((Info) note.getInfos()
											.get(0)).getTitle());
										jsonObj.put("newsIdOrDate", ((Info) note.getInfos().get(0)).getNewsId());
									}
								} else {
									jsonObj.put("notesType", note.getType());
									jsonObj.put("newsTitle", "");
									jsonObj.put("newsIdOrDate", "");
								}
								// secuMarket is always an empty string. With no secu, every field
								// of this object is an empty string.
								JSONObject secu = new JSONObject();
								if (note.getSecu() != null) {
									secu.put("secuCode", note.getSecu()
											.getSecuCode());
									secu.put("secuAbbr", note.getSecu()
											.getSecuAbbr());
									secu.put("chiSpelling", note.getSecu()
											.getChiSpelling());
									secu.put("secuCategory", note.getSecu()
											.getSecuCategory());
									secu.put("secuMarket", "");
									secu.put("hengshengCode", note.getSecu()
											.getId());
								} else {
									secu.put("secuCode", "");
									secu.put("secuAbbr", "");
									secu.put("chiSpelling", "");
									secu.put("secuCategory", "");
									secu.put("secuMarket", "");
									secu.put("hengshengCode", "");
								}
								jsonObj.put("secu", secu);
								// The bitmap is sent Base64 encoded, or as an empty string when
								// absent.
								if (note.getBitmap() != null) {
									String ss = Base64.encode(note.getBitmap());
									jsonObj.put("hangQingPic", ss);
								} else {
									jsonObj.put("hangQingPic", "");
								}
								jsonArr.put(jsonObj);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						requestNoteData.addNVP("notes", jsonArr);
						requestNoteData.setObject(noteList);
						mOnNetRequest.OnRequest(MoreSrollView.this,
								requestNoteData);
					} else {
						Toast.makeText(getContext(), "同步完成",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		} else if (request.getType() == 1921) {
			// Deletions reply. It builds the same upload payload as the download branch, so
			// uploads always run after deletions finish.
			NoteDAO dao = new NoteDAO(getContext());
			JSONArray jsonArr = new JSONArray();
			List<Note> noteList = dao.getUploadNoteList();
			if (noteList != null && noteList.size() > 0) {
				RequestData requestNoteData = new RequestData(
						1919,
						"SSN/webresources/uploadNotes", null);
				String incrementNum = MyNoteCache.getDate(getContext());
				requestNoteData.addNVP("incrementNum", incrementNum);
				try {
					for (int i = 0; i < noteList.size(); i++) {
						JSONObject jsonObj = new JSONObject();
						Note note = noteList.get(i);
						jsonObj.put("uuid", note.getId());
						jsonObj.put("userNoteTime",
								Util.sdfL.format(new Date(note.getDate()
										.getTimeInMillis())));
						jsonObj.put("notesTitle", note.getTitle());
						jsonObj.put("notesContent", note.getContent());
						if (note.getType() == 0) {
							if (note.getOldTitle() != null && !note.getOldTitle().equals("")) {
							    jsonObj.put("notesType", 3);
							    jsonObj.put("newsTitle", note.getOldTitle());
								// An old title of "a,b,7" has its last comma at index 3.
								// newsIdOrDate is therefore "a,b", while newsTitle keeps the full
								// string.
								jsonObj.put("newsIdOrDate", note.getOldTitle().lastIndexOf(",") < 0 ? note.getOldTitle() : note.getOldTitle().substring(0, note.getOldTitle().lastIndexOf(",")));
							} else {
							    jsonObj.put("notesType", note.getType());
							    jsonObj.put("newsTitle", ((Info) note.getInfos().get(0))
									.getTitle());
								jsonObj.put("newsIdOrDate", ((Info) note.getInfos().get(0)).getNewsId());
							}
						} else {
							jsonObj.put("notesType", note.getType());
							jsonObj.put("newsTitle", "");
							jsonObj.put("newsIdOrDate", "");
						}
						JSONObject secu = new JSONObject();
						if (note.getSecu() != null) {
							secu.put("secuCode", note.getSecu().getSecuCode());
							secu.put("secuAbbr", note.getSecu().getSecuAbbr());
							secu.put("chiSpelling", note.getSecu()
									.getChiSpelling());
							secu.put("secuCategory", note.getSecu()
									.getSecuCategory());
							secu.put("secuMarket", "");
							secu.put("hengshengCode", note.getSecu().getId());
						} else {
							secu.put("secuCode", "");
							secu.put("secuAbbr", "");
							secu.put("chiSpelling", "");
							secu.put("secuCategory", "");
							secu.put("secuMarket", "");
							secu.put("hengshengCode", "");
						}
						jsonObj.put("secu", secu);
						if (note.getBitmap() != null) {
							String ss = Base64.encode(note.getBitmap());
							jsonObj.put("hangQingPic", ss);
						} else {
							jsonObj.put("hangQingPic", "");
						}
						jsonArr.put(jsonObj);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				requestNoteData.addNVP("notes", jsonArr);
				requestNoteData.setObject(noteList);
				mOnNetRequest.OnRequest(MoreSrollView.this, requestNoteData);
			} else {
				Toast.makeText(getContext(), "同步完成", Toast.LENGTH_SHORT).show();
			}
		} else if (request.getType() == 1919) {
			Toast.makeText(getContext(), "同步完成", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Does nothing, so a failed request ends the sync chain with no message to the user.
	 */
	@Override
	public void OnFailed(Request request, Response response) {

	}
}
