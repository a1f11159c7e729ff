/*
 * Shows one security with its code and abbreviation, plus an edit button that adds it to or
 * removes it from the user's followed stocks. A click checks MySecuCache, builds the full followed
 * list with this security added or removed, and sends that list as one request through the
 * OnNetRequest given to setSecu. The button label switches immediately. The reply comes back to
 * OnSuccess, which updates the local cache; if the request is rejected or fails, syncEditButton
 * resets the button from the cache.
 */
package com.galnonia.ssnews.listitem;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.Secu;
import com.galnonia.ssnews.cache.MySecuCache;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.response.FollowCategoryColumnResponse;
import com.galnonia.ssnews.tabview.OnNetRequest;
import com.galnonia.ssnews.tabview.OnRequestSuccess;
import com.galnonia.ssnews.util.CacheUtil;
import com.galnonia.ssnews.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockListItem extends LinearLayout implements OnRequestSuccess {
	private Secu secu;
	private Button edit;
	private TextView secuCode;
	private TextView secuName;
	private OnNetRequest mOnNetRequest;
	/**
	 * Records the pending action by its success text. OnSuccess compares against these exact
	 * strings to decide whether to add or remove, so the texts must match in both places.
	 */
	private String showMsg;
	
	public StockListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		edit = (Button) findViewById(R.id.edit);
		secuCode = (TextView) findViewById(R.id.secu_code);
		secuName = (TextView) findViewById(R.id.secu_name);
	}
	
	/**
	 * An editState of 0 hides the edit button; any other value shows it. The label is first set
	 * from the cache so that a reused row reflects the current follow state.
	 */
	public void setSecu(final Secu secu,int editState,OnNetRequest onNetRequest) {
		this.secu = secu;
		mOnNetRequest = onNetRequest;
		edit.setVisibility(editState == 0 ? View.GONE : View.VISIBLE);
		syncEditButton();
		
		edit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(MySecuCache.isMySecu(getContext(), secu)) {
					Util.showMsgWithCancel(getContext(), "确定删除自选股票？", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							MySecuCache cache = (MySecuCache) CacheUtil.getMyCache(getContext(), 2);
							HashMap<String, Secu> map = null;
							ArrayList<Secu> list = null;
							if(cache != null) {
								// The cached map is copied rather than changed before the server
								// replies, and the local cache update itself happens only in OnSuccess.
								map = (HashMap)cache.getData();
							}
							// Without a cached map there is nothing to remove, and no request is
							// sent. Otherwise the copy minus this security's id becomes the full
							// list to upload: a cache holding A and B sends only A when B is
							// removed.
							if(map != null) {
								map = new HashMap<String, Secu>(map);
								map.remove(secu.getId());
								list = new ArrayList<Secu>(map.values());
								edit.setBackgroundResource(R.drawable.quotation_add);
								edit.setText("添加");
								dialog.dismiss();
								try {
									RequestData requestData = new RequestData(1702, "SSN/webresources/followStock", null);
									JSONArray jsonSecu = new JSONArray();
									// Each followed security becomes one JSON object holding its
									// code, abbreviation and category, with sortId fixed at 0. The
									// order follows the HashMap's iteration order, not any order
									// chosen by the user.
									for (int i = 0; i < list.size(); i ++) {
										Secu item = list.get(i);
										JSONObject jo = new JSONObject();
										jo.put("secuCode", item.getSecuCode());
										jo.put("secuAbbr", item.getSecuAbbr());
										jo.put("secuCategory", item.getSecuCategory());
										jo.put("sortId", 0);
										jsonSecu.put(jo);
									}
									requestData.addNVP("stock", jsonSecu);
									// mOnNetRequest must be set, otherwise this throws after the
									// button has already been changed.
									mOnNetRequest.OnRequest(StockListItem.this, requestData);
									showMsg = "取消关注成功！";
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});
				}else {
					MySecuCache cache = (MySecuCache) CacheUtil.getMyCache(getContext(), 2);
					HashMap<String, Secu> map = null;
					if(cache != null) {
						map = (HashMap)cache.getData();
					}
					// An absent cache counts as an empty follow list, so adding to it uploads just
					// this one security.
					if(map == null) {
						map = new HashMap<String, Secu>();
					}
					// Working on a copy leaves the cache unchanged until the server accepts.
					// Because entries are keyed by id, adding a security that is already present
					// replaces it rather than duplicating it.
					map = new HashMap<String, Secu>(map);
					map.put(secu.getId(), secu);
					ArrayList<Secu> list = new ArrayList<Secu>(map.values());
					edit.setBackgroundResource(R.drawable.quotation_edit);
					edit.setText("删除");
					try {
						RequestData requestData = new RequestData(1702, "SSN/webresources/followStock", null);
						JSONArray jsonSecu = new JSONArray();
						for (int i = 0; i < list.size(); i ++) {
							Secu item = list.get(i);
							JSONObject jo = new JSONObject();
							jo.put("secuCode", item.getSecuCode());
							jo.put("secuAbbr", item.getSecuAbbr());
							jo.put("secuCategory", item.getSecuCategory());
							jo.put("sortId", 0);
							jsonSecu.put(jo);
						}
						requestData.addNVP("stock", jsonSecu);
						mOnNetRequest.OnRequest(StockListItem.this, requestData);
						showMsg = "成功添加自选股！";
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		secuCode.setText(secu.getSecuCode());
		secuName.setText(secu.getSecuAbbr());
	}

	@Override
	public void setOnNetRequest(OnNetRequest onNetRequest) {
		
	}

	@Override
	public void OnSuccess(Request request,Response response) {
		// Only replies whose request type is 1702 are handled. Result id 1007 applies the pending
		// change to the local cache, shows a message only for additions, and stores the reply's
		// check time as the cache's upload time. Any other id shows the server's message and
		// resets the button to match the cache.
		if(request.getType() == 1702){
			if(response.getResultId() == 1007) {
				if(showMsg.equals("成功添加自选股！")) {
					MySecuCache.addScue(getContext(), secu);
					Util.showMsg(getContext(), showMsg);
				}else if(showMsg.equals("取消关注成功！")) {
					MySecuCache.removeSecu(getContext(), secu);
				}
				final FollowCategoryColumnResponse followResponse = (FollowCategoryColumnResponse) response;
				MySecuCache cache = (MySecuCache) CacheUtil.getMyCache(Util.appContext, 2);
				if(cache != null) {
					cache.setUploadTime(getContext(), followResponse.getCheckTime());
				}
			}else{
				Util.showMsg(getContext(), response.getResultMsg());
				syncEditButton();
			}
		}
	}

	@Override
	public void OnFailed(Request request, Response response) {
		// A failed request never changed the cache, so resetting from it undoes the label change
		// made at click time.
		syncEditButton();
	}

	/**
	 * Derives the button's look only from MySecuCache membership: a followed security gets the
	 * delete style, any other gets the add style.
	 */
	private void syncEditButton() {
		if(MySecuCache.isMySecu(getContext(), secu)) {
			edit.setBackgroundResource(R.drawable.quotation_edit);
			edit.setText("删除");
		}else {
			edit.setBackgroundResource(R.drawable.quotation_add);
			edit.setText("添加");
		}
	}
}
