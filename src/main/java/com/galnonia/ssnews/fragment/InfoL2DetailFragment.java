/*
 * Shows the second-level item list for one category, with a back button and a floating button that
 * jumps to the top. The category sits in a static field set by setCategoryL2, which has to run
 * before createView because createView and the request callbacks dereference it. Online,
 * createView requests the first page (request 1625) and requestSuccessed fills the list on result
 * 1000; offline or after a failed request the list comes from a cache entry keyed by category id
 * and item id. The top button appears after scrolling and a background thread hides it three
 * seconds later through a Handler.
 */
package com.galnonia.ssnews.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.CategoryL2;
import com.galnonia.ssnews.cache.InfoL2DetailCache;
import com.galnonia.ssnews.cache.SettingCache;
import com.galnonia.ssnews.listview.InfoL2DetailListView;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.response.InfoL2Response;
import com.galnonia.ssnews.util.CacheUtil;
import com.galnonia.ssnews.util.Util;
import com.galnonia.ssnews.view.InfoBottomView;

public class InfoL2DetailFragment extends BaseFragment implements
		InfoBottomView.OnChangeFontListener {

	/**
	 * Static, so every instance shares it and the last setCategoryL2 call wins.
	 */
	private static CategoryL2 mCategory;
	private InfoL2DetailListView detail;
	private Button top;

	@Override
	public void initMenu() {
		// Assigned before the superclass setup runs.
		mBottomType = 1;
		super.initMenu();
		if (mCategory != null && mCategory.getName() != null) {// 设置标题
			// A six-character name shows its first four characters followed by "...".
			if (mCategory.getName().length() > 4) {
				mTitleBar.setTitle(mCategory.getName().substring(0, 4) + "...");
			} else {
				mTitleBar.setTitle(mCategory.getName());
			}

		}
		// 返回
		this.mTitleBar.getLeftTitle().setView(R.layout.title_button)
				.setBackground(R.drawable.title_back)
				.setMenuClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mActivity.getTabHost().popFragment(true);
					}
				});

		// 右侧按钮
		this.mTitleBar.getRightTitle().setView(null);

	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, boolean attachToRoot) {
		View view = inflater.inflate(R.layout.info_l2_detail, container, false);
		top = (Button) view.findViewById(R.id.top);
		top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Jumping to the top hides the button at once with the fade animation.
				detail.setSelection(0);
				if (getActivity() != null) {
					// 不可见动画
					Animation animation = AnimationUtils.loadAnimation(
							getActivity(), R.anim.image_diappear);
					top.startAnimation(animation);
					top.setVisibility(View.GONE);
				}
			}
		});
		detail = (InfoL2DetailListView) view.findViewById(R.id.detail);
		detail.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Visibility is decided only once scrolling stops, from the first visible row's
				// top edge.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					ViewGroup headView = (ViewGroup) detail.getChildAt(0);
					int headViewHeight;
					if (headView != null) {
						headViewHeight = headView.getTop();
						// A top above -10 means the first visible row is scrolled more than 10
						// pixels off the list's top.
						if (headViewHeight < -10) {
							if (top.getVisibility() != View.VISIBLE) {
								top.setVisibility(View.VISIBLE);
								// Each reveal starts its own timer thread, which hides the button
								// three seconds later.
								MyThread mythread = new MyThread();
								new Thread(mythread).start();
							}
						} else {
							if (top.getVisibility() != View.GONE) {
								if (getActivity() != null) {
									// 不可见动画
									Animation animation = AnimationUtils
											.loadAnimation(getActivity(),
													R.anim.image_diappear);
									top.startAnimation(animation);
									top.setVisibility(View.GONE);
								}
							}
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int startIndex) {
			}
		});
		defaultFont = SettingCache.getByKey(getActivity(), "display");
		// Only the large setting changes the size; any other value keeps the layout's default.
		if(defaultFont.equals("大字体")){
			detail.setContentSize(detail.getResources().getDimensionPixelSize(
					R.dimen.f_content_big));
		}
		if (!Util.networkAvailable) {
			InfoL2DetailCache myInfoL2DetailCache = (InfoL2DetailCache) CacheUtil
					.getCache(mActivity, 9);
			if (myInfoL2DetailCache != null) {
				// The key joins the two ids with an underscore, so category id 3 and item id 12
				// give "3_12".
				InfoL2Response infoL2Response = myInfoL2DetailCache.getData()
						.get(mCategory.getCategoryId() + "_" + mCategory.getId());
				if (infoL2Response != null) {
					detail.initInfos(infoL2Response.getInfoList());
				}
			}
		} else {
			RequestData request = new RequestData(1625,
					"SSN/webresources/newsListL2", null);
			request.addNVP("columnIdL1", mCategory.getCategoryId());
			request.addNVP("columnIdL2", mCategory.getId());
			request.addNVP("baseId", -1);  //默认-1
			request.addNVP("pageNo", 1); //第一次取值pageNo传1
			request(request);
		}

		return view;
	}

	/**
	 * Created with the no-argument constructor, so it runs on the thread that built the fragment;
	 * the null checks cover a fragment detached during the three-second wait.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 11) {
				if (top != null && getActivity() != null) {
					// 不可见动画
					Animation animation = AnimationUtils.loadAnimation(
							getActivity(), R.anim.image_diappear);
					top.startAnimation(animation);
					top.setVisibility(View.GONE);
				}
			}
		}
	};

	// 3秒后通知隐藏回到顶部按钮
	class MyThread implements Runnable {
		@Override
		public void run() {
			try {
				// An interrupted sleep still sends the hide message.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Message message = new Message();
			message.what = 11;
			myHandler.sendMessage(message);
		}
	}

	public void setCategoryL2(CategoryL2 categoryL2) {
		mCategory = categoryL2;
	}

	@Override
	public void requestSuccessed(Request request, Response response) {
		// Any other result id leaves the list as it was.
		if (response.getResultId() == 1000) {
			InfoL2Response infoL2Response = (InfoL2Response) response;
			detail.initInfos(infoL2Response.getInfoList());
		}
	}

	// 网络请求失败的处理
	@Override  
	public void requestFailed(Request request, Response response) {
	    // Falls back to the same cache entry used offline in createView.
	    InfoL2DetailCache myInfoL2DetailCache = (InfoL2DetailCache) CacheUtil.getCache(mActivity,
	            9);
	    if (myInfoL2DetailCache != null) {
	        InfoL2Response infoL2Response = myInfoL2DetailCache.getData().get(mCategory.getCategoryId() + "_" + mCategory.getId());
	        if (infoL2Response != null) {
	           detail.initInfos(infoL2Response.getInfoList());
	        }
	    }
	}
	
	private String defaultFont;

	/**
	 * Requires createView to have run, since detail and defaultFont are set there.
	 */
	public void onFontChange() {
		float big = detail.getResources().getDimensionPixelSize(R.dimen.f_content_big);
		float small = detail.getResources().getDimensionPixelSize(R.dimen.f_content_small);
		
		if(defaultFont.equals("大字体")){
			detail.setContentSize(small);
			defaultFont = "小字体";
		}else{
			detail.setContentSize(big);
			defaultFont = "大字体";
		}
	}
}
