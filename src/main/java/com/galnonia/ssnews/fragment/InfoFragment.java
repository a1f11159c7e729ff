/*
 * Builds the info screen: a title bar with refresh and home-list controls, a two-button radio
 * group that switches between two category lists read from a cache, and an InfoView that shows the
 * chosen list as tabs. createView asks the server for categories (request 1629) when the cache is
 * empty; otherwise it builds the menu from the cache and asks for readable columns (request 1601).
 * requestSuccessed carries on that chain, then rebuilds the menu and starts or stops the push
 * service. Callers queue a pending tab through mIndex and mIfCharge, where -2 and -1 mean nothing
 * is pending; the radio listener or onResume uses the value once and resets it. Font toggling and
 * share-parameter parsing keep small pieces of state for views set from outside.
 */
package com.galnonia.ssnews.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.Category;
import com.galnonia.ssnews.cache.CategoryCache;
import com.galnonia.ssnews.cache.ReadableColumn;
import com.galnonia.ssnews.cache.SettingCache;
import com.galnonia.ssnews.listbean.Info;
import com.galnonia.ssnews.listview.InfoL2DateListView;
import com.galnonia.ssnews.net.Refresh;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.tabview.InfoView;
import com.galnonia.ssnews.tabview.OnNetRequest;
import com.galnonia.ssnews.tabview.OnRequestSuccess;
import com.galnonia.ssnews.util.CacheUtil;
import com.galnonia.ssnews.util.Util;
import com.galnonia.ssnews.view.InfoBottomView;
import com.galnonia.ssnews.weibo.AuthorizationFragment;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.androidpn.client.NotificationService;

public class InfoFragment extends BaseFragment implements InfoBottomView.OnChangeFontListener {

	/**
	 * 当前选中的菜单按钮id
	 */
	private int mPosition = 0;
	
	private InfoView infoView;
	private RadioGroup infoMenuRadiogroup;
	private RadioButton leftBtn;
	private RadioButton rightBtn;
	private boolean isShowShare;
	/**
	 * Share text built by setParameter, at most 140 characters.
	 */
	private String msg;
	private ArrayList<Info> dateInfoList;
	
	
	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public boolean isShowShare() {
		return isShowShare;
	}

	public void setShowShare(boolean isShowShare) {
		this.isShowShare = isShowShare;
	}

	// 日历分享的
	private String parameter;

	@Override
	public void initMenu() {
		super.initMenu();
		mTitleBar.setTitle(R.string.info);
		mTitleBar.getRightTitle()
				.setView(R.layout.title_button)
				.setBackground(R.drawable.title_refresh)
				.setMenuClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Offline, no refresh is tried and a toast reports the failure with the
						// current time formatted by Util.sdfL.
						if(Util.networkAvailable){
							startRefresh();
						}else{
							Toast.makeText(getActivity(), "刷新失败 " + Util.sdfL.format(new Date()), Toast.LENGTH_LONG).show();
						}
					}
				});
		this.mTitleBar.setHomeListListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// Only the checked transition opens the list; onResume unchecks the button so the
				// next tap fires again.
				if (isChecked) {
					HomeListFragment homeListFragment = new HomeListFragment();
					if (infoView != null) {
						homeListFragment.setmIndex(infoView.getCurIndex());
					}else{
						homeListFragment.setmIndex(0);
					}
					// ifCharge 1 marks the right list and 0 the left, the same values onResume
					// expects in mIfCharge.
					if (mPosition == R.id.right_menu) {
						homeListFragment.setmIfCharge(1);
					}else{
						homeListFragment.setmIfCharge(0);
					}
					mActivity.getTabHost().pushFragment(homeListFragment, true);
				}
			}
		});
	}
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, boolean attachToRoot) {
		View view = inflater.inflate(R.layout.info_new, container, false);
		infoView = (InfoView) view.findViewById(R.id.info_view);
		infoMenuRadiogroup = (RadioGroup) view.findViewById(R.id.info_menu_radiogroup);
		leftBtn = (RadioButton)view.findViewById(R.id.left_menu);
		rightBtn = (RadioButton)view.findViewById(R.id.right_menu);
		infoView.setOnNetRequest(onInfoRequest);
		
		// Cache slot 2 holds the category lists: getList(0) feeds the left button and getList(1)
		// the right.
		CategoryCache cache = (CategoryCache) CacheUtil.getCache(mActivity, 2);
		if (cache == null) {
			// With nothing cached, the menu is not built here; it waits until request 1629
			// succeeds in requestSuccessed.
			RequestData request = new RequestData(1629, "SSN/webresources/checkAllCategoryColumn", null);
			// 第一次取分类信息时参数lastCheckTime传空
			request.addNVP("lastCheckTime", "");
			request(request);
		} else {
			// These setChecked calls run before the group listener is attached below, so they do
			// not rebuild the menu; the branches after them do.
			if (mPosition == R.id.right_menu) {
				categoryList = cache.getList(1);
				rightBtn.setChecked(true);
			}else{
				categoryList = cache.getList(0);
				leftBtn.setChecked(true);
			}

			// Online, the menu is built only when request 1601 returns; offline it is built now,
			// using a pending mIndex once and then resetting it to -2.
			if(Util.networkAvailable){
				RequestData r = new RequestData(1601, "SSN/webresources/readableColumnList", null);
				request(r);
			} else if (mIndex != -2) {
				infoView.initMenu(categoryList, mFirst, null, null, mIndex);
				mIndex = -2;
			} else {
				infoView.initMenu(categoryList, mFirst, null, null, 0);
			}
		}
		
		
		// Each switch reloads the matching list from the cache and rebuilds the tabs, using a
		// pending mIndex if one is set; only the left button calls showBottom(0).
		infoMenuRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				CategoryCache cache = (CategoryCache) CacheUtil
						.getCache(mActivity, 2);
				if(checkedId == R.id.left_menu){
					mPosition = R.id.left_menu;
					if (cache != null) {
						categoryList = cache.getList(0);
						if (mIndex != -2) {
							infoView.initMenu(categoryList, mFirst, null, null,
									mIndex);
							mIndex = -2;
						}  else {
							infoView.initMenu(categoryList, mFirst, null, null,
									0);
						}
					}
					mActivity.showBottom(0);
				}else if(checkedId == R.id.right_menu){
					mPosition = R.id.right_menu;
					if (cache != null) {
						categoryList = cache.getList(1);
						if (mIndex != -2) {
							infoView.initMenu(categoryList, mFirst, null, null,
									mIndex);
							mIndex = -2;
						} else {
							infoView.initMenu(categoryList, mFirst, null, null,
									0);
						}
					}
				}
			}
		});
		
		// Stored so onFontChange can toggle starting from the saved setting.
		defaultFont = SettingCache.getByKey(getActivity(), "display");
		
		return view;
	}

	private String defaultFont = "";
	
	/**
	 * Lets InfoView send its own page requests through this fragment's request pipeline with its
	 * own success callback.
	 */
	private OnNetRequest onInfoRequest = new OnNetRequest() {
		@Override
		public void OnRequest(OnRequestSuccess successListener, RequestData r) {
			request(r, successListener);
		}
	};

	private ArrayList<Category> categoryList;

	@Override
	public void onResume() {
		super.onResume();
		mTitleBar.setHomeListBtnChecked(false);
		mTitleBar.setHomeListBtnVisble(View.VISIBLE);
		infoView.displayAdView();
		// A list choice queued by setOnClickCategory is applied here: 0 selects the left list and
		// 1 the right. If the other button is checked, checking the wanted one fires the group
		// listener, which rebuilds the menu from mIndex and resets it to -2; otherwise the menu is
		// rebuilt here at the pending index. mIfCharge goes back to -1 even when the cache is
		// missing, so the choice applies at most once.
		if (mIfCharge != -1) {
			CategoryCache cache = (CategoryCache) CacheUtil
					.getCache(mActivity, 2);
			if(cache!=null){
				if(mIfCharge==0){
					if (infoMenuRadiogroup.getCheckedRadioButtonId() == R.id.right_menu) {
						leftBtn.setChecked(true);
						if (getmIndex() != -2) {
							infoView.initMenu(categoryList, mFirst, null,
									null, getmIndex());
							setmIndex(-2);
						}
					} else {
						if (getmIndex() != -2) {
							infoView.initMenu(categoryList, mFirst, null,
									null, getmIndex());
							setmIndex(-2);
						}
					}
				}else if(mIfCharge==1){
					if (infoMenuRadiogroup.getCheckedRadioButtonId() == R.id.left_menu) {
						rightBtn.setChecked(true);
						if (getmIndex() != -2) {
							infoView.initMenu(categoryList, mFirst, null,
									null, getmIndex());
							setmIndex(-2);
						}
					} else {
						if (getmIndex() != -2) {
							infoView.initMenu(categoryList, mFirst, null,
									null, getmIndex());
							setmIndex(-2);
						}
					}
				}
			}
			mIfCharge = -1;
		}
		
	}

	
	@Override
	public void onPause() {
		mTitleBar.setHomeListBtnVisble(View.GONE);
		super.onPause();
	}
	
	
	@Override
	public void requestSuccessed(Request request, Response response) {
		if (request.getType() == 1629) {
			CategoryCache cache = (CategoryCache) CacheUtil
					.getCache(mActivity, 2);
			if (cache != null) {
				
				// Checking a button that was not yet checked fires the group listener, which loads
				// categoryList from the fresh cache and builds the menu.
				if (infoMenuRadiogroup.getCheckedRadioButtonId() == R.id.right_menu) {
					rightBtn.setChecked(true);
				} else {
					leftBtn.setChecked(true);
				}
				
				if(Util.networkAvailable){
					// The readable-column request is skipped when ReadableColumn already holds
					// data.
					boolean ifReadable = ReadableColumn.hasReadable(getActivity());
					if(!ifReadable){
						RequestData r = new RequestData(1601, "SSN/webresources/readableColumnList", null);
						request(r);
					}
				}
			}
		} else if (request.getType() == 1601) {
			if (mIndex != -2) {
				infoView.initMenu(categoryList, mFirst, null, null, mIndex);
				mIndex=-2;
			} else {
				infoView.initMenu(categoryList, mFirst, null, null, 0);
			}
			//判断是否需要推送，如果需要则启动推送服务
			boolean ifPush = ReadableColumn.ifPush(getActivity());
			// Push runs only if ReadableColumn.ifPush allows it and the user setting, which counts
			// as true when never stored, is on; the start intent carries reStart=true.
			boolean isNotificationEnabled = getActivity().getSharedPreferences(
					"client_preferences",
					0).getBoolean(
					"SETTINGS_NOTIFICATION_ENABLED", true);
			if (ifPush && isNotificationEnabled) {
				((MainActivity)getActivity()).getServiceManager().startService();
				Intent intent = new Intent(getActivity(), NotificationService.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("reStart", true);
				intent.putExtras(bundle);
				getActivity().startService(intent);
			} else {
				Util.debug("关闭推送服务");
				if (NotificationService.isServiceRunning(getActivity())) {
					((MainActivity)getActivity()).getServiceManager().stopService();
				}
			}
		}
	}

	public String getParameter() {
		return parameter;
	}

	/**
	 * Expects comma-separated text and a date in Util.sdfS format, with an optional third field;
	 * an empty string only stores the field.
	 */
	public void setParameter(String parameter) {
		this.parameter = parameter;
		if (parameter.length() > 0) {
			String[] p = parameter.split(",");
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DATE, -3);
			try {
				// Sharing is enabled only when the date lies more than three days before now: with
				// the cutoff at now minus three days, a date five days ago passes and a date one
				// day ago does not.
				if (calendar.getTimeInMillis() > Util.sdfS.parse(p[1])
						.getTime()) {
					this.setShowShare(true);
					msg = p[0];
					// A third field holding the literal text "null" counts as missing.
					if (p.length > 2 && p[2] != null && !p[2].equals("null")) {
						msg += ":" + p[2];
					}
					if (msg.length() > 140) {
						msg = msg.substring(0, 140);
					}
				} else {
					this.setShowShare(false);
				}
			} catch (ParseException e) {
				// A date that fails to parse turns sharing off, yet the share button is still
				// shown below.
				e.printStackTrace();
				this.setShowShare(false);
			}
			// 分享按钮
			mActivity.showShareButton(1);
		}
	}


	public ArrayList<Info> getDateInfoList() {
		return dateInfoList;
	}


	public void setDateInfoList(ArrayList<Info> dateInfoList) {
		this.dateInfoList = dateInfoList;
	}

	private InfoL2DateListView dateList;

	
	
	
	public void setDateList(InfoL2DateListView dateList) {
		this.dateList = dateList;
	}


	/**
	 * Flips between the two font labels; with a date list attached, its content size is set to the
	 * matching dimension, otherwise only the label flips so later toggles stay in step.
	 */
	public void onFontChange() {
		if(dateList != null){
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
	public void doBinding(int bindChannel) {
		// Channels other than 1 and 2 do nothing.
		if(bindChannel == 2){
			AuthorizationFragment fragment = new AuthorizationFragment(2, 1);
			mActivity.getTabHost().pushFragment(fragment, true);
		}else if(bindChannel == 1){
			AuthorizationFragment fragment = new AuthorizationFragment(1, 1);
			mActivity.getTabHost().pushFragment(fragment, true);
		}
	}
	
	
	
	
	public void startRefresh() {
		
		// Refresh goes to the page the pager currently shows, and only if that view implements
		// Refresh; a missing view or adapter shows the same failure toast as no network.
		if (Util.networkAvailable && infoView != null
				&& infoView.getInfoPagerAdapter() != null
				&& infoView.getInfoPagerAdapter().getPrimaryItem() != null) {
			View curView = infoView.getInfoPagerAdapter().getPrimaryItem();
			if (curView instanceof Refresh) {
				((Refresh) curView).startRefresh();
			}
		} else {
			Toast.makeText(getActivity(), "刷新失败 " + Util.sdfL.format(new Date()), Toast.LENGTH_LONG).show();
		}
	}
	
	
	public void refreshRight() {
		
		// Always uses the right list and tab 0, whichever button is checked.
		CategoryCache cache = (CategoryCache) CacheUtil.getCache(mActivity,
				2);
		if (cache != null) {
			categoryList = cache.getList(1);
			infoView.initMenu(categoryList, mFirst, null, null, 0);
		}
	}
	

	/**
	 * -1 here and -2 in mIndex mean nothing is pending.
	 */
	public int mIfCharge=-1;
	public int mIndex =-2;

	/**
	 * Queues a list choice and a tab position for onResume to apply.
	 */
	public void setOnClickCategory(int ifCharge,int position){
		this.setmIndex(position);
		this.mIfCharge = ifCharge;
	}
	public int getmIndex() {
		return mIndex;
	}

	public void setmIndex(int mIndex) {
		this.mIndex = mIndex;
	}

		
	/**
	 * tab_type "-100" selects the left list with index -1; any other value must parse as an
	 * integer and is matched against category ids in the right list, so ids 5, 8, 11 with tab_type
	 * "8" give mIndex 1.
	 */
	public void setHotView(String tab_type) {
		CategoryCache cache = (CategoryCache) CacheUtil.getCache(mActivity,
				2);
		if (!tab_type.equals("-100")) {
			if (cache != null) {
				categoryList = cache.getList(1);
			}
			// If no id matches, mIndex keeps its previous value, and a -2 there falls back to tab
			// 0.
			for (int i = 0; categoryList != null && i < categoryList.size(); i++) {
				if (categoryList.get(i).getId() == Integer.parseInt(tab_type)) {
					mIndex = i;
					break;
				}
			}
			// When the left button is checked, checking the right one fires the group listener,
			// which builds the menu from mIndex.
			if (infoMenuRadiogroup.getCheckedRadioButtonId() == R.id.right_menu) {
				if (cache != null) {
					infoView.initMenu(categoryList, mFirst, null, null, mIndex != -2 ? mIndex : 0);
					mIndex = -2;
				}
			} else {
				rightBtn.setChecked(true);
			}
		} else {
			if (cache != null) {
				categoryList = cache.getList(0);
				mIndex = -1;
				// As above, checking the left button lets the listener pass the -1 index on to
				// initMenu.
				if (infoMenuRadiogroup.getCheckedRadioButtonId() == R.id.left_menu) {
					infoView.initMenu(categoryList, mFirst, null, null, -1);
				}else{
					leftBtn.setChecked(true);
				}
			}
		}
	}
}
