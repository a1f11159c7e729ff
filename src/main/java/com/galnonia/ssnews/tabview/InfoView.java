/*
 * Hosts the news section: a sliding category menu kept in step with an InfoPager, plus an optional
 * web ad panel. initMenu must run before any paging, because it builds the adapter from the
 * category list and picks the starting page. Each page change then passes the selected category to
 * MainActivity, chooses its bottom bar, loads the page's list through the network callback and
 * writes a view log entry. displayAdView builds the ad URLs and runs a check request through this
 * view's own RequestInterface methods, and requestFinished shows or hides the ad depending on the
 * reply.
 */
package com.galnonia.ssnews.tabview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.Category;
import com.galnonia.ssnews.bean.LogInfo;
import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.net.DataRequest;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.RequestInterface;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.pageradapter.InfoPagerAdapter;
import com.galnonia.ssnews.util.UploadLogUtil;
import com.galnonia.ssnews.util.Util;
import com.galnonia.ssnews.view.AdView;
import com.galnonia.ssnews.view.SlideMenu;
import com.galnonia.ssnews.view.SlideView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 资讯
 */
public class InfoView extends RelativeLayout implements RequestInterface {

	private SlideMenu infoMenu;

	private InfoPager infoPager;

	private InfoPagerAdapter infoPagerAdapter;

	private OnNetRequest mOnNetRequest;

	private AdView adView;

	/**
	 * Ad page URL, built by displayAdView and loaded into adView once the check reply has result
	 * id 1000.
	 */
	private String avdUrl;

	/**
	 * Check URL built by displayAdView; doRequest fetches this address for every request.
	 */
	private String checkAvdUrl;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		infoMenu = (SlideMenu) findViewById(R.id.info_menu);
		infoMenu.setOnMenuChangeListener(infoOnMenuChangeListener);
		infoPager = (InfoPager) findViewById(R.id.info_pager);
		infoPager.setOnPageChangeListener(infoOnPageChangeListener);
		adView = (AdView) findViewById(R.id.ad_view);
		// Closing only hides the panel, so a later check can show it again; removeAdView is what
		// detaches it for good.
		adView.setOnCloseListner(new OnClickListener() {

			@Override
			public void onClick(View v) {
				adView.setVisibility(View.GONE);
			}
		});
	}

	private SlideView.OnMenuChangeListener infoOnMenuChangeListener = new SlideView.OnMenuChangeListener() {

		@Override
		public void onMenuSelected(int position) {
			// Menu taps move the pager, and the rest of the page-change work happens in
			// onPageSelected.
			infoMenu.setNumGone(position);
			infoPager.setCurrentItem(position);
		}

	};

	private ViewPager.OnPageChangeListener infoOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			infoMenu.setNumGone(position);
			infoMenu.setCurrentItem(position);
			Category category = infoMenu.getCategory(position);
			((MainActivity)getContext()).SetCategory(category);
			// Categories that have an L2 list get bottom bar 1, and all others get bar 0.
			if(category.getL2List() == null){
				((MainActivity)getContext()).showBottom(0);
			}else{
				((MainActivity)getContext()).showBottom(1);
			}
			
			// Without a callback the page is shown, but its list is not loaded.
			if (mOnNetRequest != null) {
				infoPagerAdapter.initInfos(infoPager, mOnNetRequest);
			}
			// Log entry with module 1 and operate type 4; the object is 1 for category type 1 and
			// 2 otherwise, and the value is the category id as text, so id 12 gives "12".
			LogInfo logInfo = new LogInfo();
			logInfo.setUserID(UserInfo.getCurUserInfo(getContext()).getUserId());
			logInfo.setModuleID(1);
			if (category.getType() == 1) {
				logInfo.setOperateObject(1);
			} else {
				logInfo.setOperateObject(2);
			}
			logInfo.setOperateValue(new StringBuilder().append(category.getId()).toString());
			logInfo.setOperateType(4);
			logInfo.setOperateSucess(1);
			logInfo.setMemo("查看栏目或类别");
			UploadLogUtil.writeLog(getContext(), logInfo);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

	};

	public String getAvdUrl() {
		return avdUrl;
	}

	public void setAvdUrl(String avdUrl) {
		this.avdUrl = avdUrl;
	}

	public String getCheckAvdUrl() {
		return checkAvdUrl;
	}

	public void setCheckAvdUrl(String checkAvdUrl) {
		this.checkAvdUrl = checkAvdUrl;
	}

	public InfoPagerAdapter getInfoPagerAdapter() {
		return infoPagerAdapter;
	}

	public void setInfoPagerAdapter(InfoPagerAdapter infoPagerAdapter) {
		this.infoPagerAdapter = infoPagerAdapter;
	}

	public InfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InfoView(Context context) {
		this(context, null);
	}

	/**
	 * 根据条件显示广告视图
	 */
	public void displayAdView() {
		// 判断当网络可用时，显示首页的广告信息
		if (adView != null && Util.networkAvailable) {
			// 获取屏幕宽度
			if (Util.screenWidth == 0) {
				// The screen width is measured once and cached in Util.screenWidth, then sent as
				// the ad width.
				WindowManager windowManager = (WindowManager) getContext()
						.getSystemService(Context.WINDOW_SERVICE);
				DisplayMetrics dm = new DisplayMetrics();
				windowManager.getDefaultDisplay().getMetrics(dm);
				Util.screenWidth = dm.widthPixels;
			}
			float w = Util.screenWidth;

			// 判断指定的地址请求是否有广告
			String paramStr = UserInfo.getCurUserInfo(getContext()).getUserId()
					+ "&terminalType=1&adPosition=0&appVersion=" + Util.paramValue.getVersionCode()
					+ "&agentId=" + 1;
			// Both URLs share the user-id query; for example, user 5 gives
			// ...?userId=5&terminalType=1&adPosition=0&appVersion=<version>&agentId=1, and the ad
			// URL adds the width as a float, such as &width=720.0.
			checkAvdUrl = RequestData.getHttpHostUrl() + "SSN/webresources/LoadAdvert/check?userId=" + paramStr;
			avdUrl = RequestData.getHttpHostUrl() + "SSN/webresources/LoadAdvert?userId=" + paramStr + "&width=" + w;
			Util.debug("=========检测首页是否有广告的地址==" + checkAvdUrl);
			Util.debug("=========广告的地址==" + avdUrl);
			// Type 1230 labels the request, but the path given here is not fetched, because
			// doRequest uses checkAvdUrl.
			RequestData requestData = new RequestData(1230,
					"SSN/webresources/LoadAdvert/check", null);
			request(requestData);
		}
	}

	/**
	 * 移除广告视图
	 */
	public void removeAdView() {
		// Once adView is null, displayAdView does nothing and requestFinished returns early.
		if (adView != null) {
			removeView(adView);
			adView = null;
		}
	}

	/**
	 * 设置自定义菜单
	 * @param categorys
	 * @param first
	 */
	public void initMenu(ArrayList<Category> categorys, boolean first, Map<Integer, Boolean> categoryMap,
			Map<Integer, Boolean> columnMap, int mPosition) {
		// 初始化自定义菜单
		infoMenu.initMenu(categorys, categoryMap, columnMap);
		// 设置列表视图接口
		infoPagerAdapter = new InfoPagerAdapter(getContext(), categorys);
		// Each call creates a new adapter, which replaces all previous pages.
		infoPager.setAdapter(infoPagerAdapter);
		// After a state restore the pager may come back on a saved page; the category is sent to
		// MainActivity again only when that page is 0.
		infoPager.setOnRestoreInstanceState(new InfoPager.OnRestoreInstanceState() {

			@Override
			public void onRestore() {
				int position = infoPager.getCurrentItem();
				if (position == 0) {
					Category category = infoMenu.getCategory(position);
					((MainActivity)getContext()).SetCategory(category);
				}

			}
		});
		// 加载首次打开的页面
		if (mPosition == 0 && mPosition != -1) {
			// An mPosition of 0 keeps the pager's current page, and that page is loaded only if it
			// is page 0.
			int position = infoPager.getCurrentItem();

			if (position == 0) {
				Category category = infoMenu.getCategory(position);
				((MainActivity)getContext()).SetCategory(category);
				if (mOnNetRequest != null) {
					infoPagerAdapter.initInfos(infoPager, mOnNetRequest);
				}
			}
		} else if (mPosition == -1) {
			// An mPosition of -1 forces page 0, sets its category and loads it.
			infoPager.setCurrentItem(0);
			Category category = infoMenu.getCategory(0);
			((MainActivity)getContext()).SetCategory(category);
			if (mOnNetRequest != null) {
				infoPagerAdapter.initInfos(infoPager, mOnNetRequest);
			}
		} else {
			// Any other value jumps to that page and sets its category, but no list load is
			// started here.
			infoPager.setCurrentItem(mPosition);
			Category category = infoMenu.getCategory(mPosition);
			((MainActivity)getContext()).SetCategory(category);
		}
	}

	public void setOnNetRequest(OnNetRequest onNetRequest) {
		this.mOnNetRequest = onNetRequest;
	}

	/**
	 * Category of the visible page; initMenu must have run first.
	 */
	public Category getCategory() {
		return infoMenu.getCategory(infoPager.getCurrentItem());
	}

	@Override
	public void request(Object... params) {
		// When the network is unavailable the request is dropped and no callback ever fires.
		if (Util.networkAvailable) {
			RequestData requestData = (RequestData) params[0];
			Request request = new Request(this, requestData.getType());
			request.execute(params);
		}
	}

	@Override
	public Response doRequest(Request request, Object... params) {
		RequestData requestData = (RequestData) params[0];
		DataRequest dataRequest = new DataRequest(getContext());
		// This always fetches checkAvdUrl, whatever the RequestData holds, so only the ad check
		// can run through this path.
		Response response = dataRequest.requestGet(requestData, checkAvdUrl);
		return response;
	}

	@Override
	public void requestStart(Request request) {
	}

	@Override
	public void requestFinished(Request request, Response response) {
		// removeAdView may have run while the check was in flight. Otherwise, result id 1000 shows
		// the panel and loads avdUrl, and any other id hides it.
		if (adView == null) {
			return;
		}
		// 广告数据显示处理
		if (response.getResultId() == 1000) {
			Util.debug("=======首页有广告===========");
			adView.setVisibility(View.VISIBLE);
			adView.loadUrl(getAvdUrl());
		} else {
			Util.debug("=======首页无广告===========");
			adView.setVisibility(View.GONE);
		}
	}

	@Override
	public void requestCancel(Request request) {
	}

	/**
	 * 获取当前显示的Category的位置
	 * @return
	 */
	public int getCurIndex() {
		// Before inflation the pager is null, so position 0 is reported.
		if (infoPager != null) {
			return infoPager.getCurrentItem();
		} else {
			// 默认显示第一个Category
			return 0;
		}
	}

}
