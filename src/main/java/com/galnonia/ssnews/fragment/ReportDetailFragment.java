/*
 * Shows one announcement fetched by id. createView sends request 1718 with infoId, and
 * requestSuccessed fills the title, source line and body. It then keeps the body as msg, cut short
 * when longer than 140 characters. setInfoId and setCategory must be called before the view is
 * created, because both are read there. Scrolling past 10 pixels shows a back-to-top button; a
 * background thread hides it three seconds later through myHandler, and scrolling back near the
 * top hides it at once with the image_diappear animation.
 */
package com.galnonia.ssnews.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.Category;
import com.galnonia.ssnews.cache.SettingCache;
import com.galnonia.ssnews.listbean.Info;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.response.ReportDetailResponse;
import com.galnonia.ssnews.util.Util;
import com.galnonia.ssnews.view.InfoBottomView;
import com.galnonia.ssnews.view.InfoScrollView;

/**
 * 
 *公告详情
 *
 */
public class ReportDetailFragment extends BaseFragment implements
		InfoBottomView.OnChangeFontListener {

	/**
	 * Kept from the last successful response; mInfo is the Info taken from it and returned by
	 * getInfo.
	 */
	private ReportDetailResponse reportDetailResponse;
	private Category mCategory;
	private Info mInfo;
	private TextView title, source, content;
	private Button top;
	private InfoScrollView detail;
	/**
	 * Holds the current font mode as the setting's text value. onFontChange flips it, so it must
	 * equal the big-font value for the next toggle to switch to small.
	 */
	private String defaultFont;
	private String infoId;
	private String msg;

	public void setCategory(Category category) {
		this.mCategory = category;
	}
	
	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	@Override
	public void initMenu() {
		// Assigned ahead of super.initMenu(), so that call already runs with bottom type 1.
		mBottomType = 1;
		super.initMenu();
		mTitleBar.setTitle("公告内容");
		mTitleBar.getLeftTitle().setView(R.layout.title_button)
				.setBackground(R.drawable.title_back)
				.setMenuClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mActivity.getTabHost().popFragment(true);
					}
				});
		mTitleBar.getRightTitle().setView(null);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, boolean attachToActivity) {
		View view = inflater.inflate(R.layout.info_detail, container, false);
		top = (Button) view.findViewById(R.id.top);
		top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				detail.scrollTo(0, 0);
			}
		});
		detail = (InfoScrollView) view.findViewById(R.id.detail);
		detail.setOnScrollListener(new InfoScrollView.OnScrollListener() {
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				// The threshold is 10 pixels. Each time the button goes from hidden to visible, a
				// new MyThread starts, so the button hides again three seconds later even if the
				// reader stays scrolled down.
				if (detail.getScrollY() > 10) {
					if (top.getVisibility() != View.VISIBLE) {
						top.setVisibility(View.VISIBLE);
						Thread thread = new Thread(new MyThread());
						thread.start();
					}
				} else {
					// Checks getActivity() because loading the animation needs a context; once the
					// fragment is detached, the button is left as it is.
					if (top.getVisibility() != View.GONE && getActivity() != null) {
						Animation animation = AnimationUtils.loadAnimation(
								getActivity(), R.anim.image_diappear);
						top.startAnimation(animation);
						top.setVisibility(View.GONE);
					}
				}
			}
		});
		title = (TextView) view.findViewById(R.id.title);
		source = (TextView) view.findViewById(R.id.source);
		content = (TextView) view.findViewById(R.id.content);
		// If the display setting is not the big-font value, the layout's own text size is kept.
		defaultFont = SettingCache.getByKey(getActivity(), "display");
		mActivity.getQuickMenu().setCategory(mCategory);
		if (defaultFont.equals("大字体")) {
			content.setTextSize(TypedValue.COMPLEX_UNIT_PX, content
					.getResources().getDimensionPixelSize(R.dimen.f_content_big));
		}
		RequestData detailData = new RequestData(1718,
				"SSN/webresources/szReportContent", null);
		detailData.addNVP("id", infoId);
		request(detailData);
		startBottomQuotation(null);
		return view;
	}

	/**
	 * Hides the back-to-top button after three seconds.
	 */
	class MyThread implements Runnable {

		@Override
		public void run() {
			try {
				// An interrupt only prints the stack trace; the message is still sent, so the
				// button hides early.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			// 11 is the only what value that myHandler acts on.
			msg.what = 11;
			myHandler.sendMessage(msg);
		}
	}

	@Override
	public void requestSuccessed(Request request, Response response) {
		// Only result 1000 fills the views. Results 2000 and 5516 show a no-data message, and any
		// other result leaves the screen empty.
		if (response.getResultId() == 1000) {
			reportDetailResponse = (ReportDetailResponse) response;
			mInfo = reportDetailResponse.getInfo();
			title.setText(mInfo.getTitle());
			// With an empty source only the release time is shown; otherwise the source and time
			// are joined by four spaces.
			if (mInfo.getSource().length() > 0) {
				source.setText(String.format("%s    %s", mInfo.getSource(),
						mInfo.getReleaseTime()));
			} else {
				source.setText(mInfo.getReleaseTime());
			}
			content.setText(mInfo.getContent());
			msg = content.getText().toString();
			// A body longer than 140 characters keeps its first 139, so 300 characters become 139;
			// a body of 140 or fewer is kept whole.
			if(msg.length() > 140){
				msg = msg.substring(0, 139);
			}	
		} else if (response.getResultId() == 2000
				|| response.getResultId() == 5516) {
			Util.showMsg(getActivity(), "查询成功，无数据");
		}
	}

	@Override
	public void requestFailed(Request request, Response response) {
	}

	@Override
	public void onFontChange() {
		// Both sizes are read in pixels and applied with COMPLEX_UNIT_PX, so no density scaling is
		// added on top.
		float big = content.getResources().getDimensionPixelSize(
				R.dimen.f_content_big);
		float small = content.getResources().getDimensionPixelSize(
				R.dimen.f_content_small);
		// Big switches to small, and anything else, including small or an unexpected setting,
		// switches to big.
		if (defaultFont.equals("大字体")) {
			content.setTextSize(TypedValue.COMPLEX_UNIT_PX, small);
			defaultFont = "小字体";
		} else {
			content.setTextSize(TypedValue.COMPLEX_UNIT_PX, big);
			defaultFont = "大字体";
		}
	}

	public Info getInfo() {
		return mInfo;
	}

	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 11) {
				// The message can arrive after the view or activity is gone, so both are checked
				// before animating.
				if (top != null && getActivity() != null) {
					Animation animation = AnimationUtils.loadAnimation(
							getActivity(), R.anim.image_diappear);
					top.startAnimation(animation);
					top.setVisibility(View.GONE);
				}
			}
		}
	};
	
	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
