/*
 * Drives a three-page screen in which a tab strip and a ViewPager stay in step. The title bar's
 * right button switches between edit and finish according to the edit state the visible page
 * reports. The pager is attached only once a category cache exists, either when the view is
 * created or when the request of type 1629 succeeds in requestSuccessed. The middle page shows
 * quotations: setQuotation builds a comma list of cached stock ids and starts streaming, or first
 * requests followed items and runs again on success. Removing a stock uploads the remaining list,
 * and the cache changes only on a confirming response.
 */
package com.galnonia.ssnews.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.Secu;
import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.cache.CategoryCache;
import com.galnonia.ssnews.cache.MyCategoryCache;
import com.galnonia.ssnews.cache.MySecuCache;
import com.galnonia.ssnews.cache.SecuCache;
import com.galnonia.ssnews.cache.SettingCache;
import com.galnonia.ssnews.dialog.LoginDialog;
import com.galnonia.ssnews.listbean.Info;
import com.galnonia.ssnews.listview.InfoL2DateListView;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.pageradapter.ConcernPagerAdapter;
import com.galnonia.ssnews.response.FollowCategoryColumnResponse;
import com.galnonia.ssnews.tabview.EditInterface;
import com.galnonia.ssnews.tabview.MyInfoView;
import com.galnonia.ssnews.tabview.MyNoteView;
import com.galnonia.ssnews.tabview.OnEditChangeListener;
import com.galnonia.ssnews.tabview.OnNetRequest;
import com.galnonia.ssnews.tabview.OnRequestSuccess;
import com.galnonia.ssnews.tabview.QuotationInterface;
import com.galnonia.ssnews.tabview.QuotationView;
import com.galnonia.ssnews.util.CacheUtil;
import com.galnonia.ssnews.util.Util;
import com.galnonia.ssnews.view.InfoBottomView;
import com.galnonia.ssnews.view.OnCheckedChangeListener;
import com.galnonia.ssnews.view.TopTabView;
import com.galnonia.ssnews.weibo.AuthorizationFragment;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the pager, its adapter and the quotation view last started, so onPause, onResume and page
 * changes can stop one stream before starting another.
 */
public class ConcernFragment extends BaseFragment implements QuotationInterface, InfoBottomView.OnChangeFontListener{
	
	private TopTabView topTab;
	private ViewPager concernPager;
	private ConcernPagerAdapter concernPagerAdapter;
	private QuotationView mQuotationView;
	/**
	 * Set only by setParameter: true when the parsed date is more than three days before now.
	 */
	private boolean isShowShare;
	/**
	 * Share text built in setParameter from the first and optional third comma field, cut to at
	 * most 140 characters.
	 */
	private String msg;
	/**
	 * Stock last passed to deleteSecu; requestSuccessed removes it from the cache when the type
	 * 1702 request returns result 1007.
	 */
	private Secu mSecu;
	private String parameter;
	private ArrayList<Info> dateInfoList;
	private InfoL2DateListView dateList;
	
	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Maps the visible page's edit state to the title bar's right button. State 0 shows a button
	 * that calls edit(), state 1 shows one that calls save(), and any other value removes the
	 * button. Both handlers look up the primary item at click time, so they act on whichever page
	 * is visible then.
	 */
	private OnEditChangeListener mOnEditChangeListener = new OnEditChangeListener(){

		@Override
		public void onEditChange(int editState) {
			switch(editState){
			case 0:
				mTitleBar.getRightTitle().setView(R.layout.title_button)
				.setBackground(R.drawable.title_button)
				.setText(R.string.title_edit).setMenuClickListener(
					new View.OnClickListener(){
	
						@Override
						public void onClick(View v) {
							EditInterface edit = (EditInterface)concernPagerAdapter.getPrimaryItem();
							edit.edit();
						}
					});
				break;
			case 1:
				mTitleBar.getRightTitle().setView(R.layout.title_button)
				.setBackground(R.drawable.title_button)
				.setText(R.string.title_finish).setMenuClickListener(
					new View.OnClickListener(){
	
						@Override
						public void onClick(View v) {
							EditInterface edit = (EditInterface)concernPagerAdapter.getPrimaryItem();
							edit.save();
						}
					});
				break;
			default:
				mTitleBar.getRightTitle().setView(null);
				break;
			}
			
		}};
	
	/**
	 * Tab ids map to pager positions as left 0, middle 1 and right 2; the order of the cases
	 * differs from the order of the positions.
	 */
	private OnCheckedChangeListener onCheckedChangeListener = new OnCheckedChangeListener(){

		@Override
		public void onCheckedChanged(int checkedId) {
			switch (checkedId) {
			case R.id.left:
				concernPager.setCurrentItem(0);
				break;
			case R.id.right:
				concernPager.setCurrentItem(2);
				break;
			case R.id.middle:
				concernPager.setCurrentItem(1);
				break;

			default:
				break;
			}
		}};
		
	private ViewPager.OnPageChangeListener concernOnPageChangeListener = new ViewPager.OnPageChangeListener(){

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the tab strip in step when the page is swiped; this needs the strip's children
			// to be in the same order as the pages.
			topTab.onChecked(topTab.getChildAt(position).getId());
			// Refreshes the right title button from the new page's own edit state.
			mOnEditChangeListener.onEditChange(((EditInterface)concernPagerAdapter.getPrimaryItem()).getEditState());
			mActivity.showBottom(0);
			if(position==1){
				String lastcheckdate = SecuCache.getLastCheckTime(mActivity);
				// The list check runs when no check time is stored or the static check flag is
				// false; a missing time is sent as an empty string.
				if(lastcheckdate == null || !SecuCache.check){
					RequestData requestData = new RequestData(1710,"SSN/webresources/checkStockList",null);
					requestData.addNVP("lastCheckTime",lastcheckdate==null?"":lastcheckdate);
					request(requestData);
				}
				// Quotation streaming runs only while the middle page is showing; any other page
				// stops the stream.
				setQuotation();
			}else{
				stopQuotation();
			}

			// Pages 0 and 1 show the current user name on the left. Tapping it opens account info,
			// or for user type 0 a message whose confirm opens the login dialog. Page 2 lets the
			// note view set its own left title.
			if (position!=2){
			mTitleBar.getLeftTitle().setView(R.layout.title_button).setText(UserInfo.getCurUserInfo(mActivity).getUserName()).setMenuClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					if(UserInfo.getCurUserInfo(mActivity).getUserType()==0){
						Util.showMsgWithCancel(getActivity(), "请以用户身份登录", new DialogInterface.OnClickListener(){

							@Override
							public void onClick(DialogInterface dialog, int which) {
								LoginDialog loginDialog = new LoginDialog();
								loginDialog.setmActivity(mActivity);
								loginDialog.show(mActivity.getSupportFragmentManager(),"login");
								dialog.dismiss();
							}
							
						});
					}else{
						mActivity.getTabHost().pushFragment(new MoreAccountInfoFragment(), true);
					}
				}
			});
			}else{
				MyNoteView myNoteView = (MyNoteView)concernPagerAdapter.getPrimaryItem();
				myNoteView.displayTitleLeft();
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
		
	public boolean isShowShare() {
		return isShowShare;
	}

	public void setShowShare(boolean isShowShare) {
		this.isShowShare = isShowShare;
	}

	public void initMenu() {
		super.initMenu();
		
		mTitleBar.setTitle(R.string.concern);
		// Initial right button, shown before any page reports its edit state. Unlike the
		// listener's version, it guards against a null primary item and shows a message instead.
		mTitleBar.getRightTitle().setView(R.layout.title_button)
			.setBackground(R.drawable.title_button)
			.setText(R.string.title_edit).setMenuClickListener(
					new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							EditInterface edit = (EditInterface)concernPagerAdapter.getPrimaryItem();
							if(edit!=null){
								edit.edit();
							}else{
								Util.showMsg(getActivity(),"网络连接错误，请稍候重试");
							}
						}
					});
	}
	
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, boolean attachToRoot) {
		View view = inflater.inflate(R.layout.concern, container, false);
		topTab = (TopTabView)view.findViewById(R.id.top_tab); 
		topTab.setTitle(R.string.my_info,R.string.my_quotation,R.string.my_note);
		topTab.setOnCheckedChangeListener(onCheckedChangeListener);
		concernPager = (ViewPager)view.findViewById(R.id.concern_pager);
		// Page views send their requests through onNetRequest, so they run through this fragment's
		// request method.
		concernPagerAdapter = new ConcernPagerAdapter(mActivity, mOnEditChangeListener, onNetRequest);
		// Without a cached category list the pager stays empty until request 1629 succeeds;
		// requestSuccessed then runs the same three attach steps as the else branch.
		CategoryCache categoryCache = (CategoryCache) CacheUtil.getCache(mActivity, 2);
		if(categoryCache==null){
			RequestData requestData = new RequestData(1629,"SSN/webresources/checkAllCategoryColumn",null);
			requestData.addNVP("lastCheckTime", "");
			request(requestData);
		}else{
			concernPager.setAdapter(concernPagerAdapter);
			concernPager.setOnPageChangeListener(concernOnPageChangeListener);
			defaultFont = SettingCache.getByKey(getActivity(), "display");
		}
		
		return view;
	}

	/**
	 * Acts only if the visible page is a QuotationView. Offline, it just shows the cached stocks.
	 * Online, it subscribes with a comma-joined list of cached ids, so ids 5, 8 and 13 give
	 * "5,8,13". If the cache holds none, it subscribes with null and an empty list. Either way it
	 * then restarts the stream.
	 */
	public void setQuotation() {
		// Stops any earlier stream before the view reference may be replaced.
		if(mQuotationView!=null){
			mQuotationView.stopQuotation();
		}
		View view = concernPagerAdapter.getPrimaryItem();
		if(view instanceof QuotationView){
			mQuotationView = (QuotationView)concernPagerAdapter.getPrimaryItem();
			mQuotationView.initSort(1);
			
			MySecuCache mySecuCache = (MySecuCache) CacheUtil.getMyCache(mActivity, 2);
			if(!Util.networkAvailable){
				if(mySecuCache!=null){
					ArrayList<Secu> secus = mySecuCache.getList();
					if (secus != null && secus.size() > 0) {
						mQuotationView.initSecu(secus);
					}
				}
			}else{
				if(mySecuCache!=null){
					ArrayList<Secu> secus = mySecuCache.getList();
					if (secus != null && secus.size() > 0) {
						StringBuffer sb = new StringBuffer();
						for(int i=0; i<secus.size(); i++){
							Secu secu = secus.get(i);
							sb.append(secu.getId());
							if(i!=(secus.size()-1)){
								sb.append(",");
							}
						}
						mQuotationView.setQuotation(20003, sb.toString());
						
					} else {
						mQuotationView.setQuotation(20003, null);
						QuotationView quotationView = (QuotationView) concernPagerAdapter.getPrimaryItem();
						if (quotationView != null) {
							quotationView.initQuotation(new ArrayList<>());
						}
					}
					// Runs for both the filled and the empty list, but not when the cache object
					// itself is missing.
					startQuotation(mQuotationView);
				}else{
					// No local stock list yet: ask the server for followed items first
					MyCategoryCache myCategoryCache = (MyCategoryCache) CacheUtil.getMyCache(Util.appContext, 3);
					RequestData requestData = new RequestData(1628,"SSN/webresources/checkNewFollowed",null);
					// The stored category check date is sent only when the category cache has
					// data; otherwise an empty string is sent.
					if(myCategoryCache!=null&&myCategoryCache.getData()!=null){
						requestData.addNVP("categoryColumnLastCheckTime", myCategoryCache.getCheckDate()==null?"":myCategoryCache.getCheckDate());
					}else{
						requestData.addNVP("categoryColumnLastCheckTime", "");
					}
					requestData.addNVP("stockLastCheckTime","");
					request(requestData);
				}
			}
		}
	}

	/**
	 * Stopping before starting keeps a view that is already streaming from being started twice.
	 * Storing the view lets stopQuotation reach it.
	 */
	public void startQuotation(QuotationView quotationView) {
		if(quotationView!=null){
			mQuotationView = quotationView;
			mQuotationView.stopQuotation();
			mQuotationView.startQuotation();
		}
	}
	
	public void stopQuotation(){
		if(mQuotationView!=null)
			mQuotationView.stopQuotation();
	}
	
	/**
	 * Bridges page views to the fragment's two-argument request and passes their own success
	 * callback along.
	 */
	private OnNetRequest onNetRequest = new OnNetRequest(){
		@Override
		public void OnRequest(OnRequestSuccess onRequestSuccess, RequestData requestData) {
			ConcernFragment.this.request(requestData,onRequestSuccess);
		}};
	
	@Override
	public void onResume() {
		super.onResume();
		// Compares references: the stream restarts only if the remembered quotation view is still
		// the visible page.
		if(concernPagerAdapter!=null && concernPagerAdapter.getPrimaryItem()==mQuotationView){
			startQuotation(mQuotationView);
		}
		if(concernPagerAdapter!=null){
			View v = concernPagerAdapter.getPrimaryItem();
			// On each resume the note page is refreshed and its left title restored. The quotation
			// page goes through setQuotation, which stops and restarts its stream again.
			if(v instanceof MyNoteView){
				MyNoteView myNoteView = (MyNoteView)concernPagerAdapter.getPrimaryItem();
				myNoteView.displayTitleLeft();
				myNoteView.refresh();
			}else if(v instanceof QuotationView){
				setQuotation();
			}
		}
	}
	
	@Override
	public void onPause() {
		// Stops streaming before the base class pauses, so quotation updates end while the
		// fragment is paused.
		stopQuotation();
		super.onPause();
	}
	
	@Override
	public void requestSuccessed(Request request, Response response) {
		if(request.getType()==1629){
			concernPager.setAdapter(concernPagerAdapter);
			concernPager.setOnPageChangeListener(concernOnPageChangeListener);
			defaultFont = SettingCache.getByKey(getActivity(), "display");
		}else if(request.getType()==1628){
			// Any of these four result ids reruns setQuotation, which reads the stock cache again.
			if(response.getResultId()==1000 
					|| response.getResultId()==1010
					|| response.getResultId()==2000
					|| response.getResultId()==2003){
				setQuotation();
			}
		}else if(request.getType()==1702){
			// Only result 1007 removes mSecu from the cache and refreshes quotations; any other
			// result just shows the server message.
			if(response.getResultId()==1007){
				MySecuCache.removeSecu(getActivity(), mSecu);
				Util.showMsg(getActivity(), "取消关注成功！");
				setQuotation();
				
				// Casts the response to read the server check time, which is stored as the cache's
				// upload time.
				FollowCategoryColumnResponse followResponse = (FollowCategoryColumnResponse)response;
				MySecuCache mySecuCache = (MySecuCache) CacheUtil.getMyCache(Util.appContext, 2);
				if(mySecuCache!=null)
				mySecuCache.setUploadTime(getActivity(), followResponse.getCheckTime());
			}else{
				Util.showMsg(getActivity(),response.getResultMsg());
			}
		}
	}

	public String getParameter() {
		return parameter;
	}
	/**
	 * Expects comma-separated text: a message, a date in Util.sdfS format and an optional extra
	 * part. For "Title,<date>,Body" with a date older than three days before now, msg becomes
	 * "Title:Body". A third field equal to "null" is left out. A date that fails to parse turns
	 * sharing off. Non-empty input shows bottom mode 1, and empty input shows mode 0.
	 */
	public void setParameter(String p) {
		Util.debug("parameter===="+p);
		this.parameter = p;
		if(p.length()>0){
			String[] params = p.split(",");

			Calendar c = Calendar.getInstance();
			// The cutoff is exactly three days before the current moment, not the start of a day.
			c.add(Calendar.DAY_OF_MONTH, -3);
			try {				
				Date date = Util.sdfS.parse(params[1]);
				if(c.getTimeInMillis()>date.getTime()){
	                setShowShare(true);
					msg = params[0];
					if(params.length>2){
						if(params[2]!=null&&!params[2].equals("null")){
							msg = msg + ":" +params[2];
						}
					}
					// Caps the share text at 140 characters.
					if(this.msg.length()>140){
						this.msg = this.msg.substring(0,140);
					}
				}else{
					setShowShare(false);
				}
			} catch (ParseException e) {
				e.printStackTrace();
				setShowShare(false);
			}
			mActivity.showBottom(1);
		}else{
			mActivity.showBottom(0);
		}
	}

	public ArrayList<Info> getDateInfoList() {
		return dateInfoList;
	}

	public void setDateInfoList(ArrayList<Info> dateInfoList) {
		this.dateInfoList = dateInfoList;
	}
	
	public void setDateList(InfoL2DateListView l) {
		this.dateList = l;
	}
	
	/**
	 * Holds one of two display-setting strings. It starts empty and is loaded from SettingCache
	 * under "display" when the pager is attached.
	 */
	private  String defaultFont="";

	/**
	 * Toggles between the two font strings. When a date list is set, it applies the small size
	 * when leaving the big setting and the big size otherwise. An empty or unknown value counts as
	 * not big, so the first change picks big.
	 */
	@Override
	public void onFontChange() {
		if(dateList!=null){
			float big = dateList.getResources().getDimensionPixelSize(R.dimen.f_content_big);
			float small = dateList.getResources().getDimensionPixelSize(R.dimen.f_content_small);
			
			if(defaultFont.equals("大字体")){
				dateList.setContentSize(small);
				defaultFont = "小字体";
			}else{
				dateList.setContentSize(big);
				defaultFont = "大字体";
			}
		}else{
			if(defaultFont.equals("大字体")){
				defaultFont = "小字体";
			}else{
				defaultFont = "大字体";
			}
		}
	}
	
	/**
	 * Channels 2 and 1 push an authorization fragment built from that channel and 1; other values
	 * do nothing.
	 */
	public void doBinding(int bindChannel){
		if(bindChannel==2){
			AuthorizationFragment weiboFragment = new AuthorizationFragment(2,1);
			mActivity.getTabHost().pushFragment(weiboFragment, true);
		}else if(bindChannel==1){
			AuthorizationFragment weiboFragment = new AuthorizationFragment(1,1);
			mActivity.getTabHost().pushFragment(weiboFragment, true);
		}
	}

	/**
	 * The stock is removed from a copy of the cached map for the upload; the cache itself changes
	 * only when the server confirms. The request sends the full remaining list and not a delete of
	 * one item. This only happens when a cache map exists, otherwise nothing is sent.
	 */
	public void deleteSecu(Secu se) {
		mSecu = se;
		MySecuCache mySecuCache = (MySecuCache) CacheUtil.getMyCache(getActivity(), 2);
		HashMap<String, Secu> secuMap = null;
		if(mySecuCache!=null)
		secuMap = (HashMap<String, Secu>) mySecuCache.getData();
		if(secuMap!=null){
			secuMap = new HashMap<String, Secu>(secuMap);
			secuMap.remove(se.getId());
			ArrayList<Secu> secus = new ArrayList<Secu>(secuMap.values());
			try {
				// Upload the remaining followed stocks; the removed one is left out
				RequestData requestData = new RequestData(1702,"SSN/webresources/followStock",null);
				JSONArray jsonSecu = new JSONArray();  
		        for (int i = 0; i < secus.size(); i++)  
		        {  
		        	Secu secu = secus.get(i);
		        	JSONObject jsonObject = new JSONObject();  
					jsonObject.put("secuCode", secu.getSecuCode());
		        	jsonObject.put("secuAbbr", secu.getSecuAbbr());
		        	jsonObject.put("secuCategory", secu.getSecuCategory());
					// Every uploaded entry gets sortId 0, whatever its order in the cache.
					jsonObject.put("sortId", 0);
					jsonSecu.put(jsonObject);  
		        } 
		        requestData.addNVP("stock",jsonSecu);
				request(requestData);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Refreshes only when the info page is visible; other pages are left alone.
	 */
	public void refreshInfo() {
		View v = concernPagerAdapter.getPrimaryItem();
		if(v instanceof MyInfoView){
			MyInfoView myInfoView = (MyInfoView)concernPagerAdapter.getPrimaryItem();
			myInfoView.refrashInfo();
		}
	}
}
