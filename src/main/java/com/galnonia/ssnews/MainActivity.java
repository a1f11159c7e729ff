/*
 * Hosts the app's main screen and drives its start-up. A fresh launch shows a welcome layout, then
 * either registers a guest (request 1204, followed by 1228) or checks an existing user (1229);
 * only when one of those combined responses succeeds does initTab build the main layout with its
 * title bar, quick menu, bottom quote bar and tab host. Network calls go through request, which
 * wraps each RequestData in a Request, and come back to requestFinished, which sorts result ids
 * into success, login prompt or error message before requestSuccessed or a per-call
 * OnRequestSuccess handles them. Notification extras from onCreate or onNewIntent open an info
 * detail or a notice dialog, with deskTopInfoId and newIntent holding them until the tabs or the
 * resumed activity can show them. Payments start from unionPay or alipay and report back through
 * onActivityResult or mHandler to the fragment kept in payfragment.
 */
package com.galnonia.ssnews;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.inputmethodservice.KeyboardView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.galnonia.ssnews.alipay.BaseHelper;
import com.galnonia.ssnews.alipay.Constant;
import com.galnonia.ssnews.alipay.MobileSecurePayHelper;
import com.galnonia.ssnews.alipay.MobileSecurePayer;
import com.galnonia.ssnews.alipay.ResultChecker;
import com.galnonia.ssnews.bean.Category;
import com.galnonia.ssnews.bean.Secu;
import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.cache.CategoryCache;
import com.galnonia.ssnews.cache.ColumnOverdueCache;
import com.galnonia.ssnews.cache.MyCategoryCache;
import com.galnonia.ssnews.cache.MySecuCache;
import com.galnonia.ssnews.cache.ReadableColumn;
import com.galnonia.ssnews.cache.SecuCache;
import com.galnonia.ssnews.cache.SettingCache;
import com.galnonia.ssnews.cache.WatchedInfoCache;
import com.galnonia.ssnews.db.SharedPreferencesHelper;
import com.galnonia.ssnews.desktopwidget.NoticeRefreshService;
import com.galnonia.ssnews.dialog.HelpDialog;
import com.galnonia.ssnews.dialog.LoadingView;
import com.galnonia.ssnews.dialog.LoginDialog;
import com.galnonia.ssnews.dialog.NoticeDialog;
import com.galnonia.ssnews.fragment.BaseFragment;
import com.galnonia.ssnews.fragment.ConcernFragment;
import com.galnonia.ssnews.fragment.InfoDetailFragment;
import com.galnonia.ssnews.fragment.InfoFragment;
import com.galnonia.ssnews.fragment.MoreFragment;
import com.galnonia.ssnews.fragment.MoreRechargeFragment;
import com.galnonia.ssnews.fragment.MyOrderFragment;
import com.galnonia.ssnews.fragment.QuotationInfoFragment;
import com.galnonia.ssnews.fragment.SearchFragment;
import com.galnonia.ssnews.fragment.ShopCityFragment;
import com.galnonia.ssnews.net.DataRequest;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.RequestInterface;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.response.CombineResponse;
import com.galnonia.ssnews.response.LoginResponse;
import com.galnonia.ssnews.response.UpdateResponse;
import com.galnonia.ssnews.tab.TabHost;
import com.galnonia.ssnews.tabview.OnRequestSuccess;
import com.galnonia.ssnews.unionpay.UnionPayHelper;
import com.galnonia.ssnews.util.CacheUtil;
import com.galnonia.ssnews.util.Update;
import com.galnonia.ssnews.util.Util;
import com.galnonia.ssnews.view.BottomView;
import com.galnonia.ssnews.view.QuickMenuView;
import com.galnonia.ssnews.view.TabContentView;
import com.galnonia.ssnews.view.TitleBarView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import org.androidpn.client.NotificationService;
import org.androidpn.client.ServiceManager;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements RequestInterface {
	private TitleBarView mTitleBar;// 标题栏
	private QuickMenuView mQuickMenu;// 快捷栏
	private BottomView mBottom;// 底部栏（显示股票行情）
	private TabContentView mTabContent;//展示的内容
	private TabHost mTabHost;// 选项卡

	/**
	 * Requests are only added here, in request; onDestroy walks the list to cancel the ones still
	 * running.
	 */
	private Vector<Request> mRequests = new Vector<Request>();// 请求数据

	/**
	 * Single loading overlay shared by every request: waitLoad shows it and notifyLoad hides it.
	 */
	private LoadingView loadingView;

	private ProgressDialog mProgress = null;// 支付进度框
	/**
	 * Set from the infoId extra of the launching or a new intent; initTab and onNewIntent use it
	 * to push the matching InfoDetailFragment.
	 */
	private String deskTopInfoId = null;// 推送服务参数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingView = new LoadingView(this);
		SecuCache.check = false;
		// Created before any tab setup because requestSuccessed starts or stops the push service
		// through it.
		serviceManager = new ServiceManager(this);
		serviceManager.setNotificationIcon(R.drawable.notification);
		// A fresh start shows the welcome layout and lets init pick the first network step; a
		// recreated activity skips the welcome and rebuilds the tabs at once with the saved tab
		// index.
		if (savedInstanceState == null) {
			setContentView(R.layout.welcome);

			init();
		} else {
			int curTab = savedInstanceState.getInt("curTab");
			initTab(curTab);
		}

		Util.debug("getIntent().getExtras() == null"
				+ (getIntent().getExtras() == null));
		// With title, message and type present a NoticeDialog is shown; with only title and
		// message a plain dialog; infoId is kept whatever the other extras are.
		if (getIntent().getExtras() != null) {
			deskTopInfoId = getIntent().getExtras().getString("infoId");
			String title = getIntent().getExtras().getString("title");
			String message = getIntent().getExtras().getString("message");
			String type = getIntent().getExtras().getString("type");
			if (title != null && message != null && type != null) {
				NoticeDialog noticeDialog = new NoticeDialog();
				noticeDialog.setParam(title, message);
				noticeDialog.show(getSupportFragmentManager(), "notice");
			} else if (title != null && message != null) {
				BaseHelper.showDialog(this, title, message, R.drawable.icon);
			}
		}

		// The refresh setting defaults to 30 and is written back so later reads find it; a stored
		// value has to parse as an int.
		String refreshTime = SettingCache.getByKey(this, "refresh");
		if (refreshTime != null && refreshTime.length() > 0) {
			quotationRefreshTime = Integer.parseInt(refreshTime);
		} else {
			SettingCache.modifyByKey(this, "refresh", "30");
			quotationRefreshTime = 30;
		}

		SharedPreferencesHelper helper = new SharedPreferencesHelper(this,
				"galnonia");
		// The help dialog appears only until the hasHelp flag is stored, which happens right after
		// its first showing.
		if (!helper.getBoolean("hasHelp")) {
			HelpDialog help = new HelpDialog();
			help.show(getSupportFragmentManager(), "help");
			helper.putBoolean("hasHelp", true);
		}

		// The refresh alarm is only touched when a user is cached. Both branches build the
		// PendingIntent with request code 50 and the same service intent, so the cancel in the
		// else branch targets the alarm the if branch sets.
		if (UserInfo.getCurUserInfo(this) != null) {
			SharedPreferences sharedPre = getSharedPreferences(
					"client_preferences",
					Context.MODE_PRIVATE);
			boolean checkPush = sharedPre.getBoolean(
					"SETTINGS_NOTIFICATION_ENABLED", true);
			if (checkPush) {
				Util.debug("============开启自动刷新通知服务===========");
				Intent serviceIntent = new Intent(this,
						NoticeRefreshService.class);
				PendingIntent refreshIntent = PendingIntent.getService(this,
						50, serviceIntent,
						Intent.FLAG_ACTIVITY_NEW_TASK);
				AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
				// The interval is 3600 * 1000 / 30 = 120000 ms, so the service fires every two
				// minutes, starting now and waking the device.
				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
						System.currentTimeMillis(),
						3600 * 1000 / 30, refreshIntent);
			} else {
				Util.debug("============关闭自动刷新通知的服务===========");
				Intent serviceIntent = new Intent(this,
						NoticeRefreshService.class);
				PendingIntent refreshIntent = PendingIntent.getService(this,
						50, serviceIntent,
						Intent.FLAG_ACTIVITY_NEW_TASK);
				AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
				alarmManager.cancel(refreshIntent);
			}
		}
	}

	/**
	 * Initialize the activity.
	 */
	public void init() {
		UserInfo userInfo = UserInfo.getCurUserInfo(this);
		// Offline, only a cached user gets tabs: user type 1 goes to initTab(-1), any other type
		// to tab 0; with no cached user the welcome layout stays up.
		Util.networkAvailable = Util.isNetworkAvailable();
		if (!Util.networkAvailable) {
			Util.showMsg(this, "启用蜂窝数据或无线局域网来访问数据");
			if (userInfo != null) {
				if (userInfo.getUserType() == 1) {
					initTab(-1);// 到自选页面
				} else {
					initTab(0);
				}
			}
		} else {
			// Online, a missing user starts the guest chain, 1204 here and then 1228 from
			// requestSuccessed; a known user goes straight to checkCombine. Both paths reach
			// initTab when the combined response succeeds.
			if (userInfo == null) {
				RequestData requestData = new RequestData(
						1204,"SSN/webresources/registration/guest",null);
				requestData.addNVP("agentId", 1);
				request(requestData);
			} else {
				checkCombine();
			}
		}

	}

	/**
	 * Sends request 1229 with three JSON blocks: fixed client and version details, the last check
	 * times of the followed-category cache (type 3) and followed-security cache (type 2), and the
	 * last check time of the full category cache (type 2). Any missing cache or date is sent as an
	 * empty string. A JSONException is printed and no request is made.
	 */
	public void checkCombine() {
		RequestData requestData = new RequestData(
				1229,"SSN/webresources/check/CheckCombine",
				null);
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
			MyCategoryCache columnCache = (MyCategoryCache) CacheUtil.getMyCache(
					Util.appContext, 3);
			MySecuCache quotationCache = (MySecuCache) CacheUtil.getMyCache(
					Util.appContext, 2);
			if (columnCache != null && columnCache.getCheckDate() != null) {
				checkNewFollowed.put("categoryColumnLastCheckTime",
						columnCache.getCheckDate());
			} else {
				checkNewFollowed.put("categoryColumnLastCheckTime", "");
			}
			if (quotationCache != null && quotationCache.getCheckDate() != null) {
				checkNewFollowed.put("stockLastCheckTime",
						quotationCache.getCheckDate());
			} else {
				checkNewFollowed.put("stockLastCheckTime", "");
			}
			requestData.addNVP("checkNewFollowed", checkNewFollowed);

			JSONObject checkAllCategoryColumn = new JSONObject();
			CategoryCache categoryCache = (CategoryCache) CacheUtil.getCache(
					Util.appContext, 2);
			if (categoryCache != null && categoryCache.getCheckDate() != null) {
				checkAllCategoryColumn.put("lastCheckTime",
						categoryCache.getCheckDate() == null ? "" : categoryCache
								.getCheckDate());
			} else {
				checkAllCategoryColumn.put("lastCheckTime", "");
			}
			requestData.addNVP("checkAllCategoryColumn",
					checkAllCategoryColumn);

			request(requestData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles a notification delivered while this activity already exists. A full notice (title,
	 * message and type) is kept in newIntent and shown by onResume; title and message alone open a
	 * dialog at once. The info detail is pushed, recorded in WatchedInfoCache and announced by the
	 * update broadcast so the info list refreshes.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		Util.debug("getIntent().getExtras() == null"
				+ (intent.getExtras() == null));
		if (intent.getExtras() != null) {
			deskTopInfoId = intent.getExtras().getString("infoId");
			String title = intent.getExtras().getString("title");
			String message = intent.getExtras().getString("message");
			String type = intent.getExtras().getString("type");
			if (title != null && message != null && type != null) {
				newIntent = intent;
			} else if (title != null && message != null) {
				BaseHelper.showDialog(this, title, message, R.drawable.icon);
			}
			// Before initTab runs mTabHost is null, so the method stops here; deskTopInfoId stays
			// set and initTab pushes the detail when it builds the tabs.
			if (getTabHost() == null) {
				return;
			}
			if (deskTopInfoId != null) {
				InfoDetailFragment infoDetailFragment = new InfoDetailFragment();
				infoDetailFragment.setInfoId(deskTopInfoId);
				getTabHost().pushFragment(infoDetailFragment, true);
				// 设置当前读取过的信息的Id
				WatchedInfoCache.setInfoId(this, deskTopInfoId);

				// 更新info界面上列表数据
				Intent updateIntent = new Intent("com.galnonia.ssnews.update");
				sendBroadcast(updateIntent);
			}
		}
		super.onNewIntent(intent);
	}

	/**
	 * Notification intent waiting for onResume to show its NoticeDialog; cleared inside the posted
	 * runnable once shown.
	 */
	private Intent newIntent;

	/**
	 * Replaces the welcome layout with the main layout and wires the views and tabs. A curTab
	 * below zero calls initCurrentTab(1) only when the followed-category cache has entries,
	 * otherwise initCurrentTab is not called; the start-up chain and offline path pass -1 or 0, a
	 * recreated activity its saved index. It also opens a pending deskTopInfoId, starts
	 * SingleService and may request the column overdue check.
	 */
	public void initTab(int curTab) {
		setContentView(R.layout.main);

		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mQuickMenu = (QuickMenuView) findViewById(R.id.quick_menu);
		mBottom = (BottomView) findViewById(R.id.bottom);

		// setup tab host
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		if (curTab < 0) {
			MyCategoryCache cache = (MyCategoryCache) CacheUtil.getMyCache(
					Util.appContext, 3);
			if (cache != null && cache.getData().size() > 0) {
				mTabHost.initCurrentTab(1);// 初始为自选界面
			}
		} else {
			mTabHost.initCurrentTab(curTab);
		}
		mTabContent = (TabContentView) findViewById(android.R.id.tabcontent);

		mTabHost.setup(getSupportFragmentManager());

		// tab title
		mTabHost.addTab(R.id.info, R.string.info, R.drawable.tab_info,
				InfoFragment.class, null);
		mTabHost.addTab(R.id.concern, R.string.concern, R.drawable.tab_concern,
				ConcernFragment.class, null);
		mTabHost.addEmptyTab();
		mTabHost.addTab(R.id.quotation, R.string.quotation,
				R.drawable.tab_quotation, QuotationInfoFragment.class, null);
		mTabHost.addTab(R.id.more, R.string.more, R.drawable.tab_more,
				MoreFragment.class, null);
		mTabHost.addHideTab(R.id.search, R.string.search, SearchFragment.class,
				null);
		mTabHost.addHideTab(R.id.shop_city, R.string.shop_city,
				ShopCityFragment.class, null);

		// The more tab gets its own background image; every other tab uses the plain content
		// colour.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(int tabId) {
				switch (tabId) {
				case R.id.more:
					mTabContent.setBackgroundResId(R.drawable.more_bg);
					break;
				default:
					mTabContent.setBackgroundResId(R.color.content_bg);
				}
			}
		});

		// Kept for onBackPressed, which hides this keyboard before anything else.
		keyboardView = (KeyboardView) findViewById(R.id.keyboard_view);

		// 设置当前读取过的信息的Id
		if (deskTopInfoId != null) {
			InfoDetailFragment infoDetailFragment = new InfoDetailFragment();
			infoDetailFragment.setInfoId(deskTopInfoId);
			mTabHost.pushFragment(infoDetailFragment, true);
			// 设置当前读取过的信息的Id
			WatchedInfoCache.setInfoId(this, deskTopInfoId);
			// 更新info界面上列表数据
			Intent updateIntent = new Intent("com.galnonia.ssnews.update");
			sendBroadcast(updateIntent);
		}

		// 交给SingleService执行任务
		Intent i = new Intent(this, SingleService.class);
		// MyRunnable travels as an intent extra under single_task, so it has to be Serializable or
		// Parcelable.
		i.putExtra("single_task", new MyRunnable(0));
		startService(i);

		// 检测栏目到期
		ColumnOverdueCache columnOverdueCache = (ColumnOverdueCache) CacheUtil
				.getCache(this, 15);
		UserInfo temp = UserInfo.getCurUserInfo(this);
		// Reads as null cache OR (user present AND checkTime true): with no overdue cache the
		// request 1208 is sent even without a user; otherwise checkTime decides for the current
		// user id and date.
		if (columnOverdueCache == null || temp != null
				&& columnOverdueCache.checkTime(new Date(), temp.getUserId())) {
			RequestData requestData = new RequestData(
					1208,"SSN/webresources/columnOverdue",
					null);
			request(requestData);
		}
	}

	public TitleBarView getTitleBar() {
		return mTitleBar;
	}

	public QuickMenuView getQuickMenu() {
		return mQuickMenu;
	}

	public void showBottom(int bottomType) {
		mBottom.showBottom(bottomType);
	}

	public void showShareButton(int bottomType) {
		mBottom.showShareButton(bottomType);
	}

	/**
	 * Switches the bottom quote bar to this security; onPause and onResume stop and restart its
	 * polling.
	 */
	public void startQuotation(Secu secu) {
		mBottom.startQuotation(secu);
	}

	public TabHost getTabHost() {
		return mTabHost;
	}

	private KeyboardView keyboardView;

	@Override
	public void onBackPressed() {
		// Back first hides the custom keyboard, then pops the tab host's fragment stack, and only
		// when nothing was popped asks for confirmation before finishing.
		if (keyboardView != null && keyboardView.getVisibility() == View.VISIBLE) {
			keyboardView.setVisibility(View.GONE);
		} else {
			if (mTabHost == null || !mTabHost.popFragment(true)) {
				Util.showMsgWithCancel(this, R.string.ok_exit,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								finish();
							}
						});
			}
		}
	}

	/**
	 * Shows the shared loading view as non-cancelable; when it is already showing, only the
	 * cancelable flag changes and the new request is not attached.
	 */
	public void waitLoad(Request request) {
		loadingView.setCancelable(false);
		if (!loadingView.isShowing()) {
			loadingView.show(request);
		}
	}

	public void waitLoad(Request request, boolean cancelable) {
		loadingView.setCancelable(cancelable);
		if (!loadingView.isShowing()) {
			loadingView.show(request);
		}
	}

	/**
	 * Does nothing when the loading view is hidden, so every finished request can call it.
	 */
	public void notifyLoad() {
		if (loadingView.isShowing()) {
			loadingView.dismiss();
		}
	}

	/**
	 * A category named 最热 reaches the quick menu as null, the same as no category; every other
	 * value, null included, is passed through.
	 */
	public void SetCategory(Category category) {
		if (category != null && category.getName().equals("最热")) {
			mQuickMenu.setCategory(null);
		} else {
			mQuickMenu.setCategory(category);
		}
	}

	public void setSecu(Secu secu) {
		mQuickMenu.setSecu(secu);
	}

	/**
	 * Keeps the current tab for onCreate, which reads it back as "curTab" when the activity is
	 * recreated.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mTabHost != null) {
			outState.putInt("curTab", mTabHost.getCurrentTab());
		}
	}

	/**
	 * Instead of restoring state, the activity finishes and starts the package's launch intent
	 * with FLAG_ACTIVITY_CLEAR_TOP, so a restored instance is replaced by a fresh launch.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		finish();
		Intent i = getBaseContext().getPackageManager()
				.getLaunchIntentForPackage(getBaseContext().getPackageName());
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 如果活动已经存在，将在此之前的与之无关的活动清理掉。
		startActivity(i);
	}

	/**
	 * Quote polling in the bottom bar runs only while the activity is in the foreground; mBottom
	 * stays null until initTab.
	 */
	@Override
	protected void onPause() {
		if (mBottom != null) {
			mBottom.stopQuotation();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		Util.debug("====mBottom!= null=" + (mBottom != null));
		if (mBottom != null) {
			mBottom.startQuotation();
		}
		// The notice is posted to myHandle so it is shown after onResume returns; newIntent is
		// cleared inside the runnable so each notice appears once.
		if (newIntent != null) {
			myHandle.post(new Runnable() {
				public void run() {
					String title = newIntent.getExtras().getString("title");
					String message = newIntent.getExtras().getString("message");
					NoticeDialog noticeDialog = new NoticeDialog();
					noticeDialog.setParam(title, message);
					noticeDialog.show(getSupportFragmentManager(), "notice");
					newIntent = null;
				}
			});
		}
		super.onResume();
	}

	/**
	 * Cancels still-running requests without interrupting them and clears the user name held by
	 * BaseFragment before teardown.
	 */
	@Override
	protected void onDestroy() {
		for (Request request : mRequests) {
			if (request.getStatus() == AsyncTask.Status.RUNNING) {
				request.cancel(false);
			}
		}
		BaseFragment.destroyUserName();
		super.onDestroy();
		finish();
	}

	/**
	 * params[0] has to be a RequestData; its type becomes the Request type, and every param,
	 * including an optional OnRequestSuccess at index 1, is passed to execute.
	 */
	@Override
	public void request(Object... params) {
		RequestData requestData = (RequestData) params[0];
		Request request = new Request(this, requestData.getType());
		mRequests.add(request);
		request.execute(params);
	}

	/**
	 * Builds the Response for a Request from params[0] through DataRequest; the Request argument
	 * itself is not read.
	 */
	@Override
	public Response doRequest(Request request, Object... params) {
		RequestData requestData = (RequestData) params[0];
		Response response = new DataRequest(this).request(requestData);
		return response;
	}

	/**
	 * Every request shows the loading view as non-cancelable.
	 */
	@Override
	public void requestStart(Request request) {
		waitLoad(request, false);
	}

	/**
	 * Result ids from 0 to 4999 count as success and go to the OnRequestSuccess at params[1] when
	 * one was passed, else to requestSuccessed. Ids 5100 to 5103 open the login dialog, and only
	 * while Util.LOGIN_DIALOG is 0, which the increment prevents a second one. Every other id,
	 * negatives included, shows its result message; for example 5101 opens login and 5200 shows
	 * the message.
	 */
	@Override
	public void requestFinished(Request request, Response response) {
		notifyLoad();
		if (response.getResultId() < 5000
				&& response.getResultId() >= 0) {
			if (response.getResultId() == 5122) {
				Util.showMsg(this, response.getResultMsg(),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which){
								if (Util.LOGIN_DIALOG == 0) {
									Util.LOGIN_DIALOG += 1;
									LoginDialog loginDialog = new LoginDialog();
									loginDialog.show(
											getSupportFragmentManager(), "login");
								}
								dialog.dismiss();
							}
						});
			}else {
				if (request.getParams().length > 1
						&& request.getParams()[1] instanceof OnRequestSuccess) {
					((OnRequestSuccess) request.getParams()[1]).OnSuccess(
							request, response);
				} else {
					requestSuccessed(request, response);
				}
			}

		} else if (response.getResultId() >= 5100
				&& response.getResultId() <= 5103) {
			if (Util.LOGIN_DIALOG == 0) {
				Util.LOGIN_DIALOG += 1;
				LoginDialog loginDialog = new LoginDialog();
				loginDialog.show(getSupportFragmentManager(), "login");
			}
		} else {
			Util.showMsg(this, response.getResultMsg());
		}
	}

	/**
	 * Continues the start-up chains. For 1229 and 1228 the combined response may offer an update,
	 * then the tabs are built, the push service is started or stopped and the two-minute refresh
	 * alarm is set. For 1204 the guest registration is followed by request 1228. For 1208 the
	 * current user is recorded and expiring categories are listed.
	 */
	public void requestSuccessed(Request request, Response response) {
		if (request.getType() == 1229
				|| request.getType() == 1228) {
			CombineResponse combineResponse = (CombineResponse) response;
			if (request.getType() == 1228) {
				LoginResponse loginResponse = combineResponse.getLoginResponse();
				// Only the guest login 1228 sets the displayed user name, 游客 followed by the
				// returned user id.
				BaseFragment.setUserNames("游客" + loginResponse.getUserId());
			}
			UpdateResponse updateResponse = combineResponse
					.getUpdateResponse();
			// An update is offered only when the embedded result id is 1116; mustUpdate 1 shows a
			// dialog with only the update action, any other value one that can also be dismissed.
			if (updateResponse != null
					&& updateResponse.getResultId() == 1116) {
				if (updateResponse.getMustUpdate() == 1) {
					Util.showMustUpdate(this, "发现新版本："
							+ updateResponse.getNewestVersion(), updateResponse
							.getNewestInfo(),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									new Update(MainActivity.this)
											.showUpdateDialog(updateResponse
													.getUpdateUrl());
								}
							});
				} else {
					Util.showUpdate(this, "发现新版本："
							+ updateResponse.getNewestVersion(), updateResponse
							.getNewestInfo(),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									new Update(MainActivity.this)
											.showUpdateDialog(updateResponse
													.getUpdateUrl());
								}
							}, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
				}
			}

			// A user of type 1 with followed categories opens through initTab(-1); everyone else
			// starts on tab 0.
			UserInfo temp = UserInfo.getCurUserInfo(this);
			ArrayList<Category> columnCache = MyCategoryCache
					.getDate(this);
			if (temp != null && temp.getUserType() == 1
					&& columnCache.size() > 0) {
				// 已有订阅关系的用户
				initTab(-1);
			} else {
				initTab(0);
			}

			// ==========推送服务相关
			if (ReadableColumn.ifPush(this)) {
				// The push service runs only when ReadableColumn.ifPush allows it and the
				// client_preferences notification setting, true by default, is on; otherwise a
				// running NotificationService is stopped.
				SharedPreferences sharedPre = getSharedPreferences(
						"client_preferences",
						Context.MODE_PRIVATE);
				boolean checkPush = sharedPre.getBoolean(
						"SETTINGS_NOTIFICATION_ENABLED", true);
				if (checkPush) {
					serviceManager.startService();
					// NotificationService is also started directly, with reStart set to true in
					// its extras.
					Intent notificationService = new Intent(this,
							NotificationService.class);
					Bundle b = new Bundle();
					b.putBoolean("reStart", true);
					notificationService.putExtras(b);
					startService(notificationService);
				} else {
					Util.debug("关闭推送服务");
					if (NotificationService.isServiceRunning(MainActivity.this)) {
						getServiceManager().stopService();
					}
				}
			} else {
				Util.debug("关闭推送服务");
				if (NotificationService.isServiceRunning(MainActivity.this)) {
					getServiceManager().stopService();
				}
			}

			// 开启发现新信息的服务
			Util.debug("============启动自动刷新通知的服务===========");
			// Unlike onCreate, this schedules the two-minute refresh alarm whatever the
			// notification setting is.
			Intent serviceIntent = new Intent(this, NoticeRefreshService.class);
			PendingIntent refreshIntent = PendingIntent.getService(this, 50,
					serviceIntent, 0);
			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
					System.currentTimeMillis(),
					3600 * 1000 / 30, refreshIntent);

		} else if (request.getType() == 1204) {
			// Result id 1172 from guest registration stores showPresent in the galnonia
			// preferences; the follow-up request is sent either way.
			if (response.getResultId() == 1172) {
				SharedPreferencesHelper helper = new SharedPreferencesHelper(
						this, "galnonia");
				helper.putBoolean("showPresent", true);
			}
			// Request 1228 carries this activity under context plus check blocks like
			// checkCombine's, except that no stock check time is sent and the full-category check
			// time is always empty.
			RequestData requestData = new RequestData(
					1228,"SSN/webresources/login/guestCombine",
					null);
			requestData.addNVP("context", this);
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
				MyCategoryCache columnCache = (MyCategoryCache) CacheUtil
						.getMyCache(Util.appContext,
								3);
				MySecuCache quotationCache = (MySecuCache) CacheUtil.getMyCache(
						Util.appContext, 2);
				if (columnCache != null && columnCache.getData() != null) {
					checkNewFollowed.put("categoryColumnLastCheckTime",
							columnCache.getCheckDate());
				} else {
					checkNewFollowed.put("categoryColumnLastCheckTime",
							"");
				}
				requestData.addNVP("checkNewFollowed", checkNewFollowed);

				JSONObject checkAllCategoryColumn = new JSONObject();
				checkAllCategoryColumn.put("lastCheckTime", "");
				requestData.addNVP("checkAllCategoryColumn",
						checkAllCategoryColumn);

				request(requestData);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} else if (request.getType() == 1208) {
			// The user is added to the overdue cache whatever the result id;
			// UserInfo.getCurUserInfo has to return a user here.
			ColumnOverdueCache.addCheckUser(this, UserInfo.getCurUserInfo(
					this).getUserId());
			// 栏目到期
			if (response.getResultId() == 1108) {
				ArrayList<Integer> overdueIds = ((LoginResponse) response)
						.getUserCategoryInfo();
				// Names for the expiring ids come from the type 1 list of the category cache; ids
				// without a name there are skipped.
				if (overdueIds != null && overdueIds.size() > 0) {
					CategoryCache columnCache = (CategoryCache) CacheUtil
							.getCache(this, 2);
					ArrayList<Category> categoryList = columnCache
							.getList(1);// 自定义栏目id与栏目的对应关系
					HashMap<Integer, String> categroyMap = new HashMap<Integer, String>();
					for (int i = 0; i < categoryList.size(); i++) {
						categroyMap.put(categoryList.get(i).getId(),
								categoryList.get(i).getName());
					}

					String tishi = "您订阅的栏目:";
					for (int i = 0; i < overdueIds.size(); i++) {
						if (categroyMap.get(overdueIds.get(i)) != null) {
							tishi += categroyMap.get(overdueIds.get(i));
							if (i != overdueIds.size() - 1) {
								tishi += "、";
							}
						}
					}
					// The prefix 您订阅的栏目: is seven characters, so a longer string means at least
					// one name was added; for example ids [4, 7] named X and Y give
					// 您订阅的栏目:X、Y,即将到期。, and with no name found nothing is shown.
					if (tishi.length() > 7) {
						tishi += ",即将到期。";
					} else {
						return;
					}
					Util.showMsg(this, tishi);
				}
			}
		}
	}

	@Override
	public void requestCancel(Request request) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 使用银联支付
	 */
	public void unionPay(String tn) {
		// UnionPayHelper starts the payment for transaction number tn; onActivityResult reads its
		// outcome from the pay_result extra.
		UnionPayHelper unionPayHelper = new UnionPayHelper(this);
		unionPayHelper.UnionPay(tn);
	}

	/**
	 * @see android.support.v4.app.FragmentActivity#onActivityResult(int,
	 *      int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Results without data are ignored. pay_result values success, fail and cancel map to a
		// message regardless of case; any other value leaves the message empty.
		if (data == null) {
			return;
		}
		/*
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
		String msg = "";
		String str = data.getExtras().getString("pay_result");
		if (str.equalsIgnoreCase("success")) {
			msg = "支付成功！";
		} else if (str.equalsIgnoreCase("fail")) {
			msg = "支付失败！";
		} else if (str.equalsIgnoreCase("cancel")) {
			msg = "用户取消了支付";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("支付结果通知");
		builder.setMessage(msg);
		builder.setInverseBackgroundForced(true);
		// The fragment is read when the result arrives; on OK a MyOrderFragment gets unionCallback
		// and a MoreRechargeFragment payCallback, whatever the result was.
		payfragment = getTabHost().getCurrentTabSpec().getFragment();
		builder.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (payfragment instanceof MyOrderFragment){
							((MyOrderFragment) payfragment).unionCallback();
						}else if (payfragment instanceof MoreRechargeFragment){
							((MoreRechargeFragment) payfragment).payCallback();
						}
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 关闭PayProtect Dialog
	 */
	void closeProgress() {
		// Clearing mProgress lets alipay close any earlier progress dialog before showing a new
		// one; errors from dismiss are only printed.
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Signs orderInfo with Constant's sign type, URL-encodes the signature and appends
	 * &sign="<encoded>"& followed by getSignType() before handing the order to MobileSecurePayer.
	 * The fragment current at this moment is kept in payfragment for mHandler to call back.
	 * Nothing happens here when detectMobile_sp reports the service missing. When pay returns true
	 * a progress dialog stays until mHandler gets message 1; any exception shows
	 * remote_call_failed.
	 */
	public void alipay(String orderInfo) {
		payfragment = getTabHost().getCurrentTabSpec().getFragment();
		// 检测安全支付服务是否安装
		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(this);
		boolean isMobile_spExist = mspHelper.detectMobile_sp();
		if (isMobile_spExist) {
			if (!Constant.checkInfo()) {
				BaseHelper.showDialog(
						this,
						"提示",
						"缺少partner或者seller，请在PartnerConfig.java中增加。",
						R.drawable.icon);
			} else {
				try {
					// start the pay.
					{
						// 对订单信息签名，并按 orderInfo&sign="签名"&签名类型 的格式拼装
						String signType = Constant.getSignType();

						String strsign = Constant.sign(signType, orderInfo);
						Log.v("sign:", strsign);
						// With no charset argument, URLEncoder.encode uses the platform default
						// charset.
						strsign = URLEncoder.encode(strsign);

						orderInfo += "&sign=" + "\"" + strsign + "\"" + "&"
								+ Constant.getSignType();
						Log.v("orderInfo:", orderInfo);
					}
					MobileSecurePayer msp = new MobileSecurePayer();
					boolean bRet = msp.pay(orderInfo, mHandler, 1, this);
					if (bRet) {
						// 显示支付进度
						closeProgress();
						mProgress = BaseHelper.showProgress(this, null,
								"正在支付", false, true);
					} else {
						Util.showMsg(this, "支付完成");
					}
				} catch (Exception ex) {
					Toast.makeText(this, R.string.remote_call_failed,
							Toast.LENGTH_SHORT).show();
				}

			}
		}
	}

	private Fragment payfragment;

	// 处理安全支付的返回结果
	private Handler mHandler = new Handler() {
		// Receives the result of MobileSecurePayer.pay, which was given what 1; other message ids
		// only reach the base handler, and any exception is printed and dropped.
		public void handleMessage(Message msg) {
			try {
				String strRet = (String) msg.obj;
				Util.debug(strRet);
				switch (msg.what) {
				case 1: {
					closeProgress();
					Util.debug(strRet);
					try {

						// The status sits between resultStatus={ and };memo=:
						// resultStatus={9000};memo={...} gives 9000, since indexOf finds 0 and
						// adding the 14 characters of resultStatus={ starts the substring after
						// the brace. When parsing or checking throws, the catch shows the raw
						// result string.
						String tradeStatus = "resultStatus={";
						int imemoStart = strRet.indexOf("resultStatus=");
						imemoStart += tradeStatus.length();
						tradeStatus = strRet.substring(imemoStart,
								strRet.indexOf("};memo="));

						ResultChecker resultChecker = new ResultChecker(strRet);
						int retVal = resultChecker.checkSign();
						// 签名校验失败
						if (retVal == 1) {
							BaseHelper.showDialog(
									MainActivity.this,
									"提示",
									getResources().getString(
											R.string.check_sign_failed),
									android.R.drawable.ic_dialog_alert);
						} else {
							// Only 9000 counts as success: the fragment kept by alipay gets
							// payCallback, or a success dialog appears when it is neither payment
							// fragment.
							if (tradeStatus.equals("9000")) {
								if (payfragment instanceof MyOrderFragment) {
									((MyOrderFragment) payfragment)
											.payCallback();
								} else if(payfragment instanceof MoreRechargeFragment) {
									((MoreRechargeFragment) payfragment).payCallback();
								}else {
									BaseHelper.showDialog(MainActivity.this,
											"提示", "支付成功。交易状态码：" + tradeStatus,
											R.drawable.icon);
								}
							} else {
								BaseHelper.showDialog(MainActivity.this, "提示",
										"支付失败。交易状态码:" + tradeStatus,
										R.drawable.icon);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
						BaseHelper.showDialog(MainActivity.this, "提示", strRet,
								R.drawable.icon);
					}
				}
					break;
				}

				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 隐藏键盘
	 */
	public void hideKeyWord() {
		// Hides the soft keyboard through the decor view's window token, so the window must
		// already have its decor view.
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = getWindow().peekDecorView();
		inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * 显示键盘
	 */
	public void displayKeyWord() {
		// The decor view is focused first so showSoftInput has a focused view to attach to.
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = getWindow().peekDecorView();
		v.requestFocus();
		inputMethodManager.showSoftInput(v, 0);
	}

	/**
	 * Shows the keyboard for the given view without moving focus, so v should already hold focus.
	 */
	public void displayKeyWord(View v) {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(v, 0);
	}

	public KeyboardView getKeyboardView() {

		return keyboardView;
	}

	public void setKeyboardView(KeyboardView keyboardView) {

		this.keyboardView = keyboardView;
	}

	private ServiceManager serviceManager;
	/**
	 * Set in onCreate from the refresh setting, which is written as 30 when empty.
	 */
	private int quotationRefreshTime = 30;// 自动刷新时间间隔

	public int getQuotationRefreshTime() {
		return quotationRefreshTime;
	}

	public ServiceManager getServiceManager() {
		return serviceManager;
	}

	public void setServiceManager(ServiceManager serviceManager) {
		this.serviceManager = serviceManager;
	}

	public void setQuotationRefreshTime(int quotationRefreshTime) {
		this.quotationRefreshTime = quotationRefreshTime;
	}

	// 处理通知信息的消息队列
	private Handler myHandle = new Handler();
}
