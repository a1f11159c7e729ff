/*
 * Shows one F10 section for the security in curSecu, picked by type 0 to 5. The section is a
 * bundled HTML page in a WebView, and once the page loads it receives that section's JSON from
 * f10Response. A live quote strip of seven TextViews sits above the page. curSecu and f10Response
 * are static, so setCurSecu, setF10Response and setType must run before the menu and view are
 * built, and every instance shares those values. Quotes arrive through tztGetData after
 * startQuotaion registers with Util.tzt, and onPause and onDestroyView cancel that registration.
 */
package com.galnonia.ssnews.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.android.simple.base.StockData;
import com.galnonia.ssnews.android.simple.qsInterface.tztToqsInterface;
import com.galnonia.ssnews.bean.LogInfo;
import com.galnonia.ssnews.bean.Secu;
import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.response.F10Response;
import android.text.Html;
import com.galnonia.ssnews.util.UploadLogUtil;
import com.galnonia.ssnews.util.Util;

import java.util.Date;

public class F10InfoFragment extends BaseFragment implements tztToqsInterface {
	/**
	 * Static, so setting it from any instance changes the security for all of them; initMenu,
	 * createView and startQuotaion dereference it without a null check.
	 */
	public static Secu curSecu;
	public static F10Response f10Response;

	/**
	 * Created with the fragment, so posted runnables run on that thread's looper; tztGetData uses
	 * it to apply view updates outside the callback itself.
	 */
	private Handler mHandler = new Handler();
	private WebView f10Web;
	/**
	 * Selects the section in createView; a value outside 0 to 5 loads no page and sends no data.
	 */
	private int type;
	/**
	 * Registration id from tztSetData; 0 means nothing is registered, which every cancel block
	 * tests first.
	 */
	private int mTztId;
	/**
	 * Filled from R.id.t1 to t7 in createView; tztGetData writes price, change, change range,
	 * open, previous close, amount and turnover into them in that order.
	 */
	private TextView[] textViews = new TextView[7];
	/**
	 * Set by startRefresh and cleared by the next quote callback; only a type 1 callback turns it
	 * into a success toast.
	 */
	private boolean refresh = false;

	@Override
	public void initMenu() {
		mBottomType = 3;
		super.initMenu();
		mTitleBar
				.setTitle(Html.fromHtml(curSecu.getSecuAbbr()
						+ "<br/><font style='vertical-align: middle;' size='18'>"
						+ curSecu.getSecuCode() + "</font>"));
		mTitleBar.getLeftTitle().setView(R.layout.title_button)
				.setBackground(R.drawable.title_back)
				.setMenuClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mActivity.getTabHost().popFragment(true);
					}
				});
		mTitleBar.getRightTitle().setView(R.layout.title_button)
				.setBackground(R.drawable.title_refresh)
				.setMenuClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Without network nothing is re-registered and a failure toast with the
						// current time is shown instead.
						if (Util.networkAvailable) {
							startRefresh();
						} else {
							Toast.makeText(getActivity(), "刷新失败 "+ Util.sdfL.format(new Date()),
									Toast.LENGTH_LONG).show();
						}
					}
				});
		mQuickMenu.setSecu(curSecu);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, boolean attachToRoot) {
		View v = inflater.inflate(R.layout.f10_third, container, false);
		textViews[0] = (TextView) v.findViewById(R.id.t1);
		textViews[1] = (TextView) v.findViewById(R.id.t2);
		textViews[2] = (TextView) v.findViewById(R.id.t3);
		textViews[3] = (TextView) v.findViewById(R.id.t4);
		textViews[4] = (TextView) v.findViewById(R.id.t5);
		textViews[5] = (TextView) v.findViewById(R.id.t6);
		textViews[6] = (TextView) v.findViewById(R.id.t7);
		f10Web = (WebView) v.findViewById(R.id.f10_web_view);
		// JavaScript must be on because displayData drives the page through javascript: URLs; the
		// page's scripts also get this fragment under the name f10.
		f10Web.getSettings().setJavaScriptEnabled(true);
		f10Web.getSettings().setSupportZoom(false);
		f10Web.getSettings().setBuiltInZoomControls(true);
		f10Web.setBackgroundColor(0xffdadada);
		f10Web.addJavascriptInterface(this, "f10");
		
		String mark="";
		// Each case installs the page-finished hook through displayData before calling loadUrl, so
		// the hook is ready when the asset finishes loading; case 4 leaves mark empty.
		switch (type) {
		case 0:
			displayData(f10Response.getBasicInfo(), null);
			f10Web.loadUrl("file:///android_asset/f10_gggk.html");
			Util.debug("个股概况：" + f10Response.getBasicInfo());
			mark="查看个股概况";
			break;
		case 1:
			// The second argument joins the two growth values with a comma, e.g. 12.5 and 8.1
			// become "12.5,8.1", which reaches the page as one quoted string.
			displayData(f10Response.getFinancialIndex(),f10Response.getNetProfitGR5Y()+ ","+ f10Response.getOperatingRevenueGR5Y());
			f10Web.loadUrl("file:///android_asset/f10_cwzb.html");
			Util.debug("财务指标：" + f10Response.getFinancialIndex() +"====NetProfitGR5Y="+ f10Response.getNetProfitGR5Y() +",OperatingRevenueGR5Y="
							+ f10Response.getOperatingRevenueGR5Y());
			mark="财务指标";
			break;
		case 2:
			displayData(f10Response.getTenBigSH(), f10Response.getEnddate());
			f10Web.loadUrl("file:///android_asset/f10_three.html");
			Util.debug("十大无限售条件流通股东:"
					+ f10Response.getTenBigSH());
			mark="十大无限售条件流通股东";
			break;
		case 3:
			displayData(f10Response.getRelease(), null);
			f10Web.loadUrl("file:///android_asset/f10_jjpl.html");
			Util.debug("解禁披露:" + f10Response.getRelease());
			mark="解禁披露";
			break;
		case 4:
			displayData(f10Response.getLeaderStockAlter(), null);
			f10Web.loadUrl("file:///android_asset/f10_zjc.html");
			Util.debug("董、监、高增减持情况:"
					+ f10Response.getLeaderStockAlter());
			break;
		case 5:
			displayData(f10Response.getBLockTrade(), null);
			f10Web.loadUrl("file:///android_asset/f10_dzjy.html");
			Util.debug("大宗交易:" + f10Response.getBLockTrade());
			mark="大宗交易";
			break;
		default:
			break;
		}
		startBottomQuotation(null);
		// The log entry is written only when Util.networkAvailable is false, with the section
		// label from the switch as its memo.
		if (!Util.networkAvailable) {
			LogInfo log = new LogInfo();
			log.setUserID(UserInfo.getCurUserInfo(mActivity).getUserId());
			log.setModuleID(6);
			log.setOperateObject(12);
			log.setOperateValue(curSecu.getId());
			log.setOperateType(4);
			log.setOperateSucess(1);		
			log.setMemo(mark);
			UploadLogUtil.writeLog(this.getActivity(), log);
		}
		return v;
	}

	/**
	 * Sends nothing itself: it installs a WebViewClient whose onPageFinished posts a display call
	 * into the loaded page. With a null json no client is set, so the page shows without data.
	 * json goes in unquoted and must already be a JavaScript literal; para is wrapped in single
	 * quotes.
	 */
	public void displayData(final String json, final String para) {
		if (json != null) {
			f10Web.setWebViewClient(new WebViewClient() {
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (para != null) {
								// With para "a,b" this loads javascript:display(<json>,'a,b');.
								f10Web.loadUrl("javascript:display(" + json+ ",'" + para + "');");
							} else {
								f10Web.loadUrl("javascript:display(" + json+ ");");
							}
						}
					});
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers again on every resume because onPause cancels the registration.
		startQuotaion();
	}

	@Override
	public void onPause() {
		// Cancels by id and by listener, then zeroes the id so a later onDestroyView does not
		// cancel a second time.
		if (mTztId != 0) {
			Util.tzt.tztCancellation(mTztId);
			Util.tzt.tztCancellation(this);
			mTztId = 0;
		}
		Util.debug("stop quotation");
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		if (mTztId != 0) {
			Util.tzt.tztCancellation(mTztId);
			Util.tzt.tztCancellation(this);
			mTztId = 0;
		}
		Util.debug("stop quotation");
		super.onDestroyView();
	}

	// 实现tztGetActivity方法
	public Activity tztGetActivity() {
		return mActivity;
	}

	// 注册行情
	public void startQuotaion() {
		// Cancelling first keeps at most one registration per fragment, so repeated refreshes do
		// not stack callbacks.
		if (mTztId != 0) {
			Util.tzt.tztCancellation(mTztId);
			Util.tzt.tztCancellation(this);
			mTztId = 0;
		}
		// The returned id is kept so the pause, destroy and refresh paths can cancel this
		// registration.
		mTztId = Util.tzt.tztSetData(20014, curSecu.getId(), this);
	}

	// 实现行情回调函数
	public void tztGetData(int session, int type, Object arg) {
		// arg.toString() runs before the type check, so a null arg throws here.
		Util.debug(arg.toString());
		if (type == 1) {
			final StockData stockData = (StockData) arg;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// When the change is "-.-" the three colors stay as they were and only the
					// texts change; a change that fails to parse leaves updown at 0 and gets the
					// zero color.
					if (!"-.-".equals(stockData.getStock_UpDown())) {
						double updown = 0;
						try {
							updown = Double.valueOf(stockData.getStock_UpDown());
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						// The sign of the change picks one color for a rise, another for a fall
						// and white for zero, applied to price, change and change range.
						if (updown > 0) {
							textViews[0].setTextColor(0xffd90000);
							textViews[1].setTextColor(0xffd90000);
							textViews[2].setTextColor(0xffd90000);
						} else if (updown < 0) {
							textViews[0].setTextColor(0xff2dd500);
							textViews[1].setTextColor(0xff2dd500);
							textViews[2].setTextColor(0xff2dd500);
						} else {
							textViews[0].setTextColor(0xffffffff);
							textViews[1].setTextColor(0xffffffff);
							textViews[2].setTextColor(0xffffffff);
						}
					}
					textViews[0].setText(stockData.getStock_NewPrice());
					textViews[1].setText(stockData.getStock_UpDown());
					textViews[2].setText(stockData.getStock_PriceRange());
					textViews[3].setText(stockData.getStock_StartPrice());
					textViews[4].setText(stockData.getStock_YesTodayPrice());
					textViews[5].setText(stockData.getStock_TransactionAmount());
					textViews[6].setText(stockData.getStock_HuanShou());
					// Because the flag is cleared here, the toast appears only on the first data
					// callback after a refresh.
					if (refresh) {
						refresh = false;
						Toast.makeText(getActivity(), "刷新成功 "+ Util.sdfL.format(new Date()),Toast.LENGTH_LONG).show();
					} 
				}
			});
		} else {
			// Any other callback type clears the flag without a toast.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (refresh) {
						refresh = false;
					} 
				}
			});
		}
	}

	@Override
	public void requestSuccessed(Request request, Response response) {
	}

	public Secu getCurSecu() {
		return curSecu;
	}

	public void setCurSecu(Secu mcurSecu) {
		// Writes the static field, so every other F10InfoFragment sees the new security too.
		F10InfoFragment.curSecu = mcurSecu;
	}

	public F10Response getF10Response() {
		return f10Response;
	}

	public void setF10Response(F10Response f10Response) {
		F10InfoFragment.f10Response = f10Response;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public void startRefresh() {
		// Registers again, then flags the next data callback to show a success toast.
		startQuotaion();
		refresh = true;
	}
}
