/*
 * Shows one news item: its title, a source-and-time line and a plain-text body taken from the
 * item's HTML. The item comes from the in-memory info cache when present; otherwise it is
 * requested from the server, and requestSuccessed or requestFailed fills the views. Each display
 * writes a view log, and showBottom then builds the share text, decides isShowShare and starts the
 * bottom quotation bar for the item's security. A left fling opens that security's detail screen,
 * and a scroll-to-top button appears while scrolled down. setInfoId must be called before
 * createView, since createView looks the item up by infoId.
 */
package com.galnonia.ssnews.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.Category;
import com.galnonia.ssnews.bean.LogInfo;
import com.galnonia.ssnews.bean.Secu;
import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.cache.CategoryCache;
import com.galnonia.ssnews.cache.InfoCache;
import com.galnonia.ssnews.cache.SettingCache;
import com.galnonia.ssnews.listbean.Info;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.response.InfoDetailResponse;
import com.galnonia.ssnews.util.CacheUtil;
import com.galnonia.ssnews.util.UploadLogUtil;
import com.galnonia.ssnews.util.Util;
import com.galnonia.ssnews.view.InfoBottomView;
import com.galnonia.ssnews.view.InfoScrollView;
import com.galnonia.ssnews.weibo.AuthorizationFragment;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements the font listener so the bottom bar can switch the body text size through
 * onFontChange.
 */
public class InfoDetailFragment extends BaseFragment implements InfoBottomView.OnChangeFontListener {
	
	/**
	 * Scrolls the detail view back to the top. It is shown once scrollY passes 10 and is hidden by
	 * MyThread or by scrolling back up.
	 */
	private Button top;

	/**
	 * Category ids separated by ",", a full-width comma or ";". They are rewritten in place to ";"
	 * before splitting, so "12，15,20" becomes "12;15;20" and then ["12","15","20"].
	 */
	private String mAllColumn;
	public String getAllColumn() {
		return mAllColumn;
	}

	public void setAllColumn(String allColumn) {
		this.mAllColumn = allColumn;
	}

	public static final int TYPE_INFO = 0;
	public static final int TYPE_QUOTATION = 1;

	private int mType;

	/**
	 * Its ifcharge flag decides sharing in showBottom. When it is null, the column list in
	 * mAllColumn is used instead.
	 */
	private Category mCategory;

	/**
	 * The left button pops this fragment off the tab host, and the right title slot is emptied.
	 */
	@Override
	public void initMenu() {
		super.initMenu();
		mTitleBar.setTitle(R.string.info_detail);
		mTitleBar.getLeftTitle().setView(R.layout.title_button)
				.setBackground(R.drawable.title_back).setMenuClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mActivity.getTabHost().popFragment(true);
					}
				});
		mTitleBar.getRightTitle().setView(null);
	}

	/**
	 * Key into the info cache and the newsId parameter of the detail request.
	 */
	private String infoId;
	/**
	 * Null until an item is loaded from the cache or a response, and cleared again in onDestroy.
	 */
	public Info mInfo;

	private TextView title, source, content;
	private InfoScrollView detail;

	private InfoDetailResponse infoDetailResponse;

	@Override
	public View createView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState, boolean attachToRoot) {
		View view = inflater.inflate(R.layout.info_detail, container, false);
		
		top=(Button)view.findViewById(R.id.top);
		top.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				detail.scrollTo(0, 0);
			}
			
		});
		
		detail = (InfoScrollView) view.findViewById(R.id.detail);

		// The visibility checks let only the first scroll event past 10 show the button and start
		// one hide thread. After MyThread hides it, the next scroll event past 10 shows it again
		// and starts a new thread.
		detail.setOnScrollListener(new InfoScrollView.OnScrollListener() {

			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {

				if (detail.getScrollY() > 10) {
					if (top.getVisibility() != View.VISIBLE) {
						top.setVisibility(View.VISIBLE);
						MyThread m = new MyThread();
						new Thread(m).start();
					}
				} else {
					if (top.getVisibility() != View.GONE) {
						// loadAnimation needs a Context, and the fragment may already be detached
						// when a scroll event arrives.
						if (getActivity() == null) {
							return;
						}
						Animation animation = AnimationUtils.loadAnimation(
								getActivity(), R.anim.image_diappear);
						top.startAnimation(animation);

						top.setVisibility(View.GONE);
					}
				}
			}
		});
		detail.setGestureDetector(new GestureDetector(mActivity,
				onGestureListener));

		title = (TextView) view.findViewById(R.id.title);
		source = (TextView) view.findViewById(R.id.source);
		content = (TextView) view.findViewById(R.id.content);

		// The value is read once here and then toggled in memory by onFontChange. equals is called
		// on it, so the setting must not be null.
		defaultFont = SettingCache.getByKey(getActivity(), "display");

		if (defaultFont.equals("大字体")) {
			content.setTextSize(TypedValue.COMPLEX_UNIT_PX, content
					.getResources().getDimensionPixelSize(R.dimen.f_content_big));
		}
		InfoCache myInfoCache = (InfoCache) CacheUtil.getCache(mActivity, 8);
		// With no network, only the cache is tried. If the cache or the item is missing, an error
		// message is shown and nothing is requested.
		if (!Util.networkAvailable) {
			if(myInfoCache != null){
				mInfo = myInfoCache.getData().get(infoId);
				if(mInfo != null){
					title.setText(mInfo.getTitle());
					if (mInfo.getSource().length() > 0) {
						source.setText(String.format("%s    %s",
								mInfo.getSource(), mInfo.getReleaseTime()));
					} else {
						source.setText(mInfo.getReleaseTime());
					}
					// Html.fromHtml(...).toString() strips the markup so the body shows as plain
					// text. The appended empty paragraph goes through the same conversion.
					String contentStr = Html.fromHtml(
							mInfo.getContent() + "<p></p>").toString();
					content.setText(Util.BQchange(contentStr));
					
					// Fixed codes for a view of this item. A success flag of 1 marks that the item
					// was shown.
					LogInfo logInfo = new LogInfo();
					logInfo.setUserID(UserInfo.getCurUserInfo(mActivity).getUserId());
					logInfo.setModuleID(1);
					logInfo.setOperateObject(3);
					logInfo.setOperateValue(infoId);
					logInfo.setOperateType(4);
					logInfo.setOperateSucess(1);
					logInfo.setMemo("");
					UploadLogUtil.writeLog(getActivity(), logInfo);
					
					// No request is pending on this path, so the bottom bar is set up right away.
					showBottom();
				} else{
					Util.showMsg(getActivity(), "网络连接错误，请稍候重试");
				}
			}else{
				Util.showMsg(getActivity(), "网络连接错误，请稍候重试");
			}
		}else{
			if(myInfoCache != null){
				mInfo = myInfoCache.getData().get(infoId);
				if(mInfo != null){
					title.setText(mInfo.getTitle());
					if (mInfo.getSource().length() > 0) {
						source.setText(String.format("%s    %s",
								mInfo.getSource(), mInfo.getReleaseTime()));
					} else {
						source.setText(mInfo.getReleaseTime());
					}
					String contentStr = Html.fromHtml(
							mInfo.getContent() + "<p></p>").toString();
					content.setText(Util.BQchange(contentStr));
					
					LogInfo logInfo = new LogInfo();
					logInfo.setUserID(UserInfo.getCurUserInfo(mActivity).getUserId());
					logInfo.setModuleID(1);
					logInfo.setOperateObject(3);
					logInfo.setOperateValue(infoId);
					logInfo.setOperateType(4);
					logInfo.setOperateSucess(1);
					logInfo.setMemo("");
					UploadLogUtil.writeLog(getActivity(), logInfo);
					
					showBottom();
				} else{
					// The item is not cached, so it is fetched with request type 1610. The
					// response arrives in requestSuccessed or requestFailed.
					RequestData requestData = new RequestData(
							1610,
							"SSN/webresources/newsContent", null
					);
					requestData.addNVP("newsId", infoId);
					request(requestData);
				}
			}else{
				RequestData requestData = new RequestData(
						1610,
						"SSN/webresources/newsContent", null
				);
				requestData.addNVP("newsId", infoId);
				request(requestData);
			}
		}
		// Makes the first onResume after view creation skip showBottom, which this method or the
		// request callback already runs.
		frist = true;
		return view;
	}

	public Category getCategory() {
		return mCategory;
	}

	public void setCategory(Category category) {
		this.mCategory = category;
	}

	/**
	 * mType is stored here. The one-argument overload defaults it to TYPE_INFO.
	 */
	public void setInfoId(String infoId, int type) {
		this.infoId = infoId;
		mType = type;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
		mType = TYPE_INFO;
	}

	public Info getInfo() {
		return mInfo;
	}

	/**
	 * Set by showBottom or by the type-1629 callback and exposed through isShowShare().
	 */
	private boolean isShowShare;

	public boolean isShowShare() {
		return isShowShare;
	}

	public void setShowShare(boolean isShowShare) {
		this.isShowShare = isShowShare;
	}

	/**
	 * Handles two replies: type 1629, the category check sent by showBottom when the category
	 * cache is absent, and the detail request. For 1629, any of the four listed result ids lets
	 * the column rule run; any other result allows sharing.
	 */
	@Override
	public void requestSuccessed(Request request, Response response) {
		if (request.getType() == 1629) {
			int respId = response.getResultId();
			if (respId == 1000 || respId == 1010 || 
					respId == 2000 || respId == 2009){
				// Each column id is checked against list 1 of the category cache. Ids not in that
				// list set sharing on, a listed id with an item older than three days sets it on,
				// and a listed id with a newer item sets it off and stops. For columns "5;9" with
				// only 9 listed and an item released today, 5 sets true, then 9 sets false and
				// breaks.
				if (mAllColumn != null && mAllColumn.length() > 0) {
					mAllColumn = mAllColumn.replace(",", ";").replace("，", ";");
					String[] allcolumn = this.mAllColumn.split(";");
					ArrayList<Category> list = ((CategoryCache) CacheUtil
							.getCache(getActivity(),
									2)).getList(1);
					ArrayList<Integer> categoryIds = new ArrayList<Integer>();
					for (Category category : list) {
						categoryIds.add(category.getId());
					}
					for (int i = 0; i < allcolumn.length; i++) {
						// Every entry must parse as an integer, since Integer.valueOf throws
						// NumberFormatException otherwise.
						if (categoryIds.contains(Integer
								.valueOf(allcolumn[i]))) {
							Calendar c = Calendar
									.getInstance();
							// The cutoff is now minus three days at the current time of day, while
							// the release date parses to the start of its day. An item released
							// four days ago is earlier than the cutoff and may be shared; one
							// released two days ago may not.
							c.add(Calendar.DATE, -3);
							Date date;
							try {
								date = Util.sdfS
										.parse(mInfo
												.getReleaseTime()
												.substring(
														0,
														10));
								if (c.getTimeInMillis() > date
										.getTime()) {
									// 该用户订阅的栏目有三天前的资讯，所以对用户暂时不屏蔽
									setShowShare(true);
								} else {
									setShowShare(false);
									// 三天内的资讯不允许分享，直接退出
									break;
								}
							} catch (ParseException e) {
								// An unparsable release date allows sharing.
								e.printStackTrace();
								setShowShare(true);
							}
						} else {
							setShowShare(true);
						}
					}
				}else{
					setShowShare(true);
				}
			} else {
				setShowShare(true);
			}
			mActivity.showBottom(1);
			startBottomQuotation(mInfo.getSecu());
		}else{
			// Only result 1000 fills the views. showBottom runs for any result, and when mInfo is
			// still null it starts the quotation bar with no security.
			if (response.getResultId() == 1000) {
				infoDetailResponse = (InfoDetailResponse) response;
				this.mInfo = infoDetailResponse.getInfo();
				title.setText(this.mInfo.getTitle());
				if (this.mInfo.getSource().length() > 0) {
					source.setText(String.format("%s    %s",
							this.mInfo.getSource(), this.mInfo.getReleaseTime()));
				} else {
					source.setText(this.mInfo.getReleaseTime());
				}
				String contentStr = Html.fromHtml(
						this.mInfo.getContent() + "<p></p>").toString();
				content.setText(Util.BQchange(contentStr));
				
				LogInfo logInfo = new LogInfo();
				logInfo.setUserID(UserInfo.getCurUserInfo(mActivity).getUserId());
				logInfo.setModuleID(1);
				logInfo.setOperateObject(3);
				// Logs the newsId from the response rather than infoId.
				logInfo.setOperateValue(this.mInfo.getNewsId());
				logInfo.setOperateType(4);
				logInfo.setOperateSucess(1);
				logInfo.setMemo("");
				UploadLogUtil.writeLog(getActivity(), logInfo);
			}
			showBottom();
		}
	}

	/**
	 * Type 0 is a failed share. Any other failure falls back to the cache. A log with success flag
	 * 0 is written only when the cache itself is missing; a cache without this item shows and logs
	 * nothing.
	 */
	@Override
	public void requestFailed(Request request, Response response) {
		if(request.getType() == 0)
			Util.showMsg(getActivity(), "分享失败！");
		else{
			InfoCache myInfoCache = (InfoCache) CacheUtil.getCache(mActivity, 8);
			if(myInfoCache != null){
				this.mInfo = myInfoCache.getData().get(infoId);
				if(mInfo != null){
					title.setText(mInfo.getTitle());
					if (mInfo.getSource().length() > 0) {
						source.setText(String.format("%s    %s",
								mInfo.getSource(), mInfo.getReleaseTime()));
					} else {
						source.setText(mInfo.getReleaseTime());
					}
					String contentStr = Html.fromHtml(
							mInfo.getContent() + "<p></p>").toString();
					content.setText(Util.BQchange(contentStr));
					
					LogInfo logInfo = new LogInfo();
					logInfo.setUserID(UserInfo.getCurUserInfo(mActivity).getUserId());
					logInfo.setModuleID(1);
					logInfo.setOperateObject(3);
					logInfo.setOperateValue(infoId);
					logInfo.setOperateType(4);
					logInfo.setOperateSucess(1);
					logInfo.setMemo("");
					UploadLogUtil.writeLog(getActivity(), logInfo);
				}
			}else{
				LogInfo logInfo = new LogInfo();
				logInfo.setUserID(UserInfo.getCurUserInfo(mActivity).getUserId());
				logInfo.setModuleID(1);
				logInfo.setOperateObject(3);
				logInfo.setOperateValue(infoId);
				logInfo.setOperateType(4);
				logInfo.setOperateSucess(0);
				logInfo.setMemo("");
				UploadLogUtil.writeLog(getActivity(), logInfo);
			}
		}
	}

	/**
	 * A fling whose start x exceeds its end x by more than 120 px counts as a left swipe. It opens
	 * the quotation detail for security category 4 and the F10 screen for any other category. The
	 * swipe is consumed even when there is no security.
	 */
	GestureDetector.SimpleOnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
							   float velocityY) {
			if (e1.getX() - e2.getX() > 120) {
				if (mInfo != null && mInfo.getSecu() != null) {
					Secu secu = mInfo.getSecu();
					BaseFragment fragment = null;
					if (4 == secu.getSecuCategory()) {
						fragment = new QuotationDetailFragment();
						((QuotationDetailFragment) fragment).setSecu(secu);
					} else {
						fragment = new F10Fragment();
						((F10Fragment) fragment).setCurSecu(secu);
					}
					mActivity.getTabHost().pushFragment(fragment, true);
				}
				return true;
			}

			return false;

		}
	};
	private String defaultFont;

	/**
	 * Toggles between the two dimension resources in pixel units. Only defaultFont changes here,
	 * so a later createView reads the stored setting again.
	 */
	@Override
	public void onFontChange() {
		float big = content.getResources().getDimensionPixelSize(
				R.dimen.f_content_big);
		float small = content.getResources().getDimensionPixelSize(
				R.dimen.f_content_small);

		if (defaultFont.equals("大字体")) {
			content.setTextSize(TypedValue.COMPLEX_UNIT_PX, small);
			defaultFont = "小字体";
		} else {
			content.setTextSize(TypedValue.COMPLEX_UNIT_PX, big);
			defaultFont = "大字体";
		}
	}

	/**
	 * Share text: the title, plus ":" and the web URL unless the URL is null or the literal
	 * "null", cut to 140 characters. A 130-character title with a 20-character URL gives 151
	 * characters, so the URL is cut short.
	 */
	private String msg = "";

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Channels 2 and 1 push an authorization fragment built with that channel and 1. Any other
	 * value does nothing.
	 */
	public void doBinding(int bindChannel) {
		if (bindChannel == 2) {
			AuthorizationFragment weiboFragment = new AuthorizationFragment(
					2,
					1);
			mActivity.getTabHost().pushFragment(weiboFragment, true);
		} else if (bindChannel == 1) {
			AuthorizationFragment weiboFragment = new AuthorizationFragment(
					1,
					1);
			mActivity.getTabHost().pushFragment(weiboFragment, true);
		}
	}

	private boolean frist = false;

	/**
	 * Later resumes, such as returning from a pushed fragment, rebuild the bottom bar.
	 */
	@Override
	public void onResume() {
		if (frist) {
			frist = false;
		} else {
			showBottom();
		}
		super.onResume();
	}

	/**
	 * Sharing is decided in this order: a category with ifcharge 1 uses the three-day rule,
	 * ifcharge 0 always allows it, then a non-empty mAllColumn uses the column rule, and otherwise
	 * sharing is off.
	 */
	public void showBottom() {

		if (mInfo == null) {
			mActivity.showBottom(1);
			startBottomQuotation(null);
		} else {
			msg = "";
			msg = mInfo.getTitle().toString();
			if (mInfo.getWebAccessUrl() != null) {
				if (!mInfo.getWebAccessUrl().equals("null")) {
					msg = msg + ":" + mInfo.getWebAccessUrl();
				}
			}
			if (msg.length() > 140) {
				msg = msg.substring(0, 140);
			}
			
			// Runs before the share decision as well, so the bar is started even when the early
			// return below skips the second call.
			startBottomQuotation(mInfo.getSecu());
			
			if (mCategory != null && mCategory.getIfcharge() == 1) {
				Calendar c = Calendar.getInstance();
				c.add(Calendar.DATE, -3);
				Date date;
				try {
					date = Util.sdfS.parse(mInfo.getReleaseTime().substring(0, 10));
					if (c.getTimeInMillis() > date.getTime()) {
						setShowShare(true);
					} else {
						setShowShare(false);
					}
				} catch (ParseException e) {
					e.printStackTrace();
					setShowShare(true);
				}
			} else if (mCategory != null && mCategory.getIfcharge() == 0) {
				setShowShare(true);
			} else if (mAllColumn != null && mAllColumn.length() > 0) {
				mAllColumn = mAllColumn.replace(",", ";").replace("，", ";");
				String[] allcolumn = this.mAllColumn.split(";");
				CategoryCache temp = ((CategoryCache) CacheUtil
						.getCache(getActivity(),
								2));
				// Without the category cache the column rule cannot run. A type-1629 request with
				// an empty lastCheckTime is sent, and requestSuccessed finishes the decision.
				if(temp == null){
					RequestData checkChargeSwitchRequestData = new RequestData(
							1629,
							"SSN/webresources/checkAllCategoryColumn", null
					);
					checkChargeSwitchRequestData.addNVP("lastCheckTime", "");
					request(checkChargeSwitchRequestData);
					return;
				}
				ArrayList<Category> list = temp
						.getList(1);
				ArrayList<Integer> categoryIds = new ArrayList<Integer>();
				for (Category category : list) {
					categoryIds.add(category.getId());
				}
				for (int i = 0; i < allcolumn.length; i++) {
					if (categoryIds.contains(Integer.valueOf(allcolumn[i]))) {
						Calendar c = Calendar.getInstance();
						c.add(Calendar.DATE, -3);
						Date date;
						try {
							date = Util.sdfS.parse(mInfo.getReleaseTime()
									.substring(0, 10));
							if (c.getTimeInMillis() > date.getTime()) {
								// 该用户订阅的栏目有三天前的资讯，所以对用户暂时不屏蔽
								setShowShare(true);
							} else {
								setShowShare(false);
								// 三天内的资讯不允许分享，直接退出
								break;
							}
						} catch (ParseException e) {
							e.printStackTrace();
							setShowShare(true);
						}
						
					} else {
						setShowShare(true);
					}
				}
			} else {
				setShowShare(false);
			}
			mActivity.showBottom(1);
			startBottomQuotation(mInfo.getSecu());
		}
	}

	@Override
	public void onDestroy() {
		if (mInfo != null) {
			mInfo = null;
		}
		super.onDestroy();
	}

	/**
	 * Built with the default constructor, so messages run on the looper of the thread that creates
	 * the fragment. Message 11 hides the button with the fade animation, and the null checks cover
	 * a view not yet created or a fragment already detached.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			if (msg.what == 11) {
				if (top == null) {
					return;
				}
				if (getActivity() == null) {
					return;
				}
				Animation animation = AnimationUtils.loadAnimation(
						getActivity(), R.anim.image_diappear);
				top.startAnimation(animation);

				top.setVisibility(View.GONE);
			}
		}

	};

	// 三秒后通知隐藏回到顶部按钮
	class MyThread implements Runnable {

		/**
		 * Sleeps off the UI thread, then sends message 11 so the handler changes the view on its
		 * own thread.
		 */
		public void run() {
			try {
				Thread.sleep(1000 * 3);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			Message msg = new Message();
			msg.what = 11;
			myHandler.sendMessage(msg);

		}
	}

}
