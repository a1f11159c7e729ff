/*
 * Lists the accounts saved on the device, marks the current one, and lets the user edit the list,
 * register, add an account or switch to another one. Choosing a guest account (one with no
 * password) sends a combined guest login request built from fixed version fields and the check
 * times of several caches. Choosing an account with a password opens a login dialog instead. On a
 * successful guest login, requestSuccessed updates the static curUser, refreshes the list and
 * restarts or stops the widget and push services. refreshUserList then may send a column-expiry
 * check, whose reply lists the subscribed column names. requestLonin must set curUser before its
 * request, because the reply handler reads that same field.
 */
package com.galnonia.ssnews.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.Category;
import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.cache.CategoryCache;
import com.galnonia.ssnews.cache.ColumnOverdueCache;
import com.galnonia.ssnews.cache.MyCategoryCache;
import com.galnonia.ssnews.cache.MySecuCache;
import com.galnonia.ssnews.cache.ReadableColumn;
import com.galnonia.ssnews.desktopwidget.WidgetService;
import com.galnonia.ssnews.dialog.LoginDialog;
import com.galnonia.ssnews.dialog.RegisterDialog;
import com.galnonia.ssnews.listbean.MoreChangeUser;
import com.galnonia.ssnews.listview.MoreChangeUserListView;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.response.CombineResponse;
import com.galnonia.ssnews.response.LoginResponse;
import com.galnonia.ssnews.tabview.OnEditChangeListener;
import com.galnonia.ssnews.util.CacheUtil;
import com.galnonia.ssnews.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.androidpn.client.NotificationService;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户账号切换
 * 
 */
public class MoreChangeUserFragment extends BaseFragment {

	private MoreChangeUserListView listView;
	private Button registerBtn;
	private Button addUserBtn;
	/**
	 * Static, so every instance of this fragment shares it; requestLonin stores the chosen guest
	 * account here and requestSuccessed reads it when the reply arrives.
	 */
	private static UserInfo curUser;
	/**
	 * Rows built in createView and later edited in place by refreshUserList; the same list object
	 * is handed to listView.init.
	 */
	private List<MoreChangeUser> users;

	public List<MoreChangeUser> getUsers(){
		return users;
	}
	
	public void setUsers(List<MoreChangeUser> users){
		this.users = users;
	}
	
	public MoreChangeUserFragment(){
		
	}
	
	@Override
	public void initMenu() {
		super.initMenu();
		mTitleBar.setTitle(R.string.change_user);
		mTitleBar.getLeftTitle().setView(R.layout.title_button).setBackground(R.drawable.title_back)
				.setMenuClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mActivity.getTabHost().popFragment(true);
					}
				});
		// The right button starts with edit mode; mOnEditChangeListener swaps its text and action
		// as the list's edit state changes.
		mTitleBar.getRightTitle().setView(R.layout.title_button).setBackground(R.drawable.title_button)
				.setText(R.string.title_edit).setTextColor(Color.WHITE)
				.setMenuClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listView.edit();
					}
				});
	}
	

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, boolean addContainer) {
		final View view = inflater.inflate(R.layout.more_change_user, container,
				false);
		listView = (MoreChangeUserListView) view.findViewById(R.id.more_list_view);
		listView.setFragment(this);
		Map<Integer, UserInfo> map = UserInfo.getUserMap(getActivity());
		// This local shadows the static curUser field; only the row icons below use it.
		UserInfo curUser = UserInfo.getCurUserInfo(mActivity);
		users = new ArrayList<MoreChangeUser>();
		if(map != null){
			Set<Integer> set = map.keySet();
			for(Iterator<Integer> it = set.iterator(); it.hasNext();){
				UserInfo userInfo = map.get(it.next());
				MoreChangeUser moreChangeUser = null;
				// Three cases: the current account gets the current icon and false; a guest (null
				// password) gets the guest icon and false; any other account gets the account icon
				// and true, matching what refreshUserList sets with setDelete.
				if(userInfo.getUserId() == curUser.getUserId()){
					moreChangeUser = new MoreChangeUser(R.drawable.more_account_current, userInfo.getUserName(), false, userInfo);
				}else {
					if(userInfo.getPassword() == null)
						moreChangeUser = new MoreChangeUser(R.drawable.more_guest, userInfo.getUserName(), false, userInfo);
					else 
						moreChangeUser = new MoreChangeUser(R.drawable.more_account, userInfo.getUserName(), true, userInfo);
				}
				users.add(moreChangeUser);
			}
		}
		
		listView.init(users);
		listView.setOnEditChangeListener(mOnEditChangeListener);
		
		registerBtn = (Button) view.findViewById(R.id.register_btn);
		// Kept in a local because inside the anonymous listeners `this` is the listener, and the
		// dialogs need this fragment to call back into.
		final MoreChangeUserFragment fragment = this;
		registerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RegisterDialog registerDialog = new RegisterDialog();
				registerDialog.setFragment(fragment);
				registerDialog.show(getActivity().getSupportFragmentManager(), "register");				
			}
		});
		

		addUserBtn = (Button) view.findViewById(R.id.add_user_btn);
		addUserBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginDialog loginDialog = new LoginDialog();
				loginDialog.setFragment(fragment);
				loginDialog.setmActivity(mActivity);
				loginDialog.show(mActivity.getSupportFragmentManager(), "login");
			}
		});
		
		return view;
	}
	
	private OnEditChangeListener mOnEditChangeListener = new OnEditChangeListener() {
		
		@Override
		public void onEditChange(int editState) {
			// State 0 shows an edit button, state 1 shows a finish button that saves the list, and
			// any other value removes the right button.
			switch (editState) {
			case 0:
				mTitleBar.getRightTitle().setView(R.layout.title_button)
				.setBackground(R.drawable.title_button)
				.setText(R.string.title_edit)
				.setMenuClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listView.edit();
					}
				});
				break;
			case 1:
				mTitleBar.getRightTitle().setView(R.layout.title_button)
				.setBackground(R.drawable.title_button)
				.setText(R.string.title_finish)
				.setMenuClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						listView.save();
					}
				});
				break;
			default:
				mTitleBar.getRightTitle().setView(null);
				break;
			}
		}
	};

	/**
	 * Does nothing when the chosen account is already the current one.
	 */
	public void requestLonin(UserInfo userInfo) {
		if(UserInfo.getCurUserInfo(mActivity).getUserId() == userInfo.getUserId())
			return;
		
		if(userInfo.getPassword() == null){
			// Stored before sending so that the reply handler can fill in this same object.
			curUser = userInfo;
			RequestData requestData = new RequestData(1228,
					"SSN/webresources/login/guestCombine", null);
			requestData.addNVP("context", getActivity());
			try {
				JSONObject checkVersion = new JSONObject();
				checkVersion.put("os", 2);
				checkVersion.put("platformId", 2);
				checkVersion.put("terminalType", 1);
				checkVersion.put("osVersion", Util.paramValue.getSdk());
				checkVersion.put("appVersion", Util.paramValue.getVersionCode());
				checkVersion.put("channel", 1);
				requestData.addNVP("checkVersion", checkVersion);
				
				JSONObject checkNewFollowed = new JSONObject();
				MyCategoryCache myCategoryCache = (MyCategoryCache)CacheUtil.getMyCache(Util.appContext, 3);
				MySecuCache mySecuCache = (MySecuCache)CacheUtil.getMyCache(Util.appContext, 2);
				// When a cache or its check date is missing, an empty string is sent, so the key
				// is still present in the JSON.
				if(myCategoryCache != null && myCategoryCache.getCheckDate() != null)
					checkNewFollowed.put("categoryColumnLastCheckTime",myCategoryCache.getCheckDate());
				else
					checkNewFollowed.put("categoryColumnLastCheckTime","");
				if(mySecuCache != null && mySecuCache.getCheckDate() != null)
					checkNewFollowed.put("stockLastCheckTime",mySecuCache.getCheckDate());
				else
					checkNewFollowed.put("stockLastCheckTime","");
				requestData.addNVP("checkNewFollowed", checkNewFollowed);
				
				
				JSONObject checkAllCategoryColumn = new JSONObject();
				CategoryCache categoryCache = (CategoryCache)CacheUtil.getCache(Util.appContext, 2);			
				if(categoryCache != null && categoryCache.getCheckDate() != null)
					checkAllCategoryColumn.put("lastCheckTime",categoryCache.getCheckDate() == null ? "" : categoryCache.getCheckDate());
				else
					checkAllCategoryColumn.put("lastCheckTime","");					
				requestData.addNVP("checkAllCategoryColumn", checkAllCategoryColumn);
				
				// The reply is handled in requestSuccessed under type 1228.
				request(requestData);
			} catch (JSONException e) {
				// On a JSON error the exception is printed and no request is sent.
				e.printStackTrace();
			}
		}else {
			// An account with a password is not logged in directly; the login dialog opens with
			// that account preset.
			LoginDialog loginDialog = new LoginDialog();
			loginDialog.setFragment(this);
			loginDialog.setmActivity(mActivity);
			loginDialog.setUserInfo(userInfo);
			loginDialog.show(mActivity.getSupportFragmentManager(), "login");
		}
	}
	
	@Override
	public void requestSuccessed(Request request, Response response) {
		if(request.getType() == 1228){
			CombineResponse combineResponse = (CombineResponse)response;
			LoginResponse loginResponse = combineResponse.getLoginResponse();
			// Only 1105 and 1106 are a login; any other result is shown and changes no account.
			if(loginResponse.getResultId() != 1105 && loginResponse.getResultId() != 1106){
				Util.showMsg(getActivity(), loginResponse.getResultMsg());
				return;
			}
			// The server's id replaces the stored one, and the name becomes the fixed prefix plus
			// that id; for example, id 42 gives the prefix followed by 42.
			curUser.setUserId(loginResponse.getUserId());
			curUser.setUserName("游客" + loginResponse.getUserId());
			curUser.setUserToken(loginResponse.getUserToken());
			curUser.setUserType(0);
			setUserName(curUser.getUserName());
			
			refreshUserList(curUser);
			
			// The widget service is started again only if it is already running, so that it
			// refreshes for the new user; a stopped widget stays stopped.
			if(WidgetService.isServiceRunning(getActivity())){
				Util.debug("登录成功，刷新小部件");
				Intent serviceIntent = new Intent(getActivity(), WidgetService.class);
				getActivity().startService(serviceIntent);
			}
			
			// Push starts only if ReadableColumn.ifPush allows it and the notification preference
			// is on; a missing preference counts as on. The service is restarted with the reStart
			// extra set to true.
			if(ReadableColumn.ifPush(getActivity()) && getActivity().getSharedPreferences("client_preferences",
					0).getBoolean("SETTINGS_NOTIFICATION_ENABLED", true)){
				mActivity.getServiceManager().startService();
				Intent notificationService = new Intent(getActivity(), NotificationService.class);
				Bundle b = new Bundle();
				b.putBoolean("reStart", true);
				notificationService.putExtras(b);
		        getActivity().startService(notificationService);
		        
			}else{
				Util.debug("关闭推送服务");
		        // Otherwise the push service is stopped, and only if it is running.
		        if (NotificationService.isServiceRunning(getActivity())){
		            ((MainActivity)getActivity()).getServiceManager().stopService();
		        }			
			}
		}else if(request.getType() == 1208){
			// The check is recorded for curUser before the result code is looked at, so it is
			// recorded whatever the result.
			ColumnOverdueCache.addCheckUser(getActivity(), curUser.getUserId());
			if(response.getResultId() == 1108){
				LoginResponse loginRes = (LoginResponse)response;
				ArrayList<Integer> infos = loginRes.getUserCategoryInfo();
				// Builds an id-to-name map from the category cache list, then adds the name of
				// each returned id that is in the map, joined by the separator.
				if(infos != null && infos.size() > 0){
					String tishi = "您订阅的栏目:";
					ArrayList<Category> categoryList = ((CategoryCache)CacheUtil.getCache(getActivity(), 2)).getList(1);
					HashMap<Integer,String> categroyMap = new HashMap<Integer,String>();
					for (int i = 0; i < categoryList.size(); i++) {
						categroyMap.put(categoryList.get(i).getId(), categoryList.get(i).getName());
					}
					for (int i = 0; i < infos.size(); i++) {
						if(categroyMap.get(infos.get(i)) != null){
							tishi += categroyMap.get(infos.get(i));
							if(i != infos.size() - 1){
								tishi += "、";			
							}
						}
					}
					// The prefix is 7 characters long, so a length above 7 means at least one
					// column name was added; if no id matched, no message is shown.
					if(tishi.length() > 7){
						tishi += ",即将到期。";
						Util.showMsg(getActivity(), tishi);
					}						
					
				}
			}

		}
	}

	/**
	 * Makes userinfo the current account in the list: the old current row is demoted, a matching
	 * row is promoted, or a new row is added.
	 */
	public void refreshUserList(UserInfo userinfo) {
		curUser = userinfo;
		boolean flag = true;
		for(MoreChangeUser changeUser : users){
			UserInfo userInfo = changeUser.getUserInfo();
			// The row that was current stays current if its id matches the new user; otherwise it
			// goes back to the guest or account icon, with the delete flag depending on whether it
			// has a password.
			if(changeUser.getIconId() == R.drawable.more_account_current){
				if(userInfo.getUserId() == curUser.getUserId()){
					flag = false;
					continue;
				}else {
					if(userInfo.getPassword() == null){
						changeUser.setIconId(R.drawable.more_guest);
						changeUser.setDelete(false);
					}else {
						changeUser.setIconId(R.drawable.more_account);
						changeUser.setDelete(true);
					}
				}
			}else {
				// A non-current row with the new user's id takes the curUser object, so it shows
				// the updated name and token.
				if(userInfo.getUserId() == curUser.getUserId()){
					flag = false;
					changeUser.setUserInfo(curUser);
					changeUser.setIconId(R.drawable.more_account_current);
					changeUser.setDelete(false);
				}
			}
		}
		// The flag is still true only when no row had the new user's id, for example after logging
		// in to an account that has not been saved yet; it is then added as current.
		if(flag)
			users.add(new MoreChangeUser(R.drawable.more_account_current, curUser.getUserName(), false, curUser));
		// Called after every row is updated, so the list view saves the final state.
		listView.save();
		
		ColumnOverdueCache columnOverdueCache = (ColumnOverdueCache)CacheUtil.getCache(getActivity(), 15);
		// The expiry request goes out if there is no cache yet or if checkTime returns true for
		// now and this user; its reply is handled above as type 1208.
		if(columnOverdueCache == null || columnOverdueCache.checkTime(new Date(), curUser.getUserId())){
			RequestData reqData = new RequestData(1208,
					"SSN/webresources/columnOverdue", null);
			request(reqData);
		}
	}
}
