/*
 * Shows a shareholder summary for the security in curSecu: shareholder count, average holding and
 * two update dates from f10Response. The same seven-field live quote strip used by F10InfoFragment
 * sits above it. Tapping the sdwxs row opens F10InfoFragment with type 2, passing the same
 * security and response. onResume and the refresh button register quotes with Util.tzt, onPause
 * and onDestroyView cancel them, and tztGetData posts each update to mHandler. f10Response must be
 * set before createView, which reads it without a null check.
 */
package com.galnonia.ssnews.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.android.simple.base.StockData;
import com.galnonia.ssnews.android.simple.qsInterface.tztToqsInterface;
import com.galnonia.ssnews.bean.Secu;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.response.F10Response;
import android.text.Html;
import com.galnonia.ssnews.util.Util;

import java.text.DecimalFormat;
import java.util.Date;

public class F10SecondShanalysisFragment extends BaseFragment implements tztToqsInterface {
	public static Secu curSecu;
	/**
	 * Two fixed decimals for values shown in units of 10,000 (万); static, so every instance shares
	 * it.
	 */
	private static DecimalFormat df = new DecimalFormat("0.00");
	private Handler mHandler = new Handler();
	/**
	 * Unlike F10InfoFragment, this is kept per instance; on tap it is copied into the detail
	 * fragment's static field.
	 */
	private F10Response f10Response;
	private int mTztId;
	private LinearLayout sdwxs;
	private TextView sHNum;
	private TextView averageHoldSum;
	private TextView updateTime;
	private TextView endUpdateTime;
	private TextView[] textViews = new TextView[7];
	/**
	 * Set by the refresh button and cleared by the next quote callback.
	 */
	private boolean refresh=false;
	
	@Override
	public void initMenu() {
		mBottomType = 3;
		super.initMenu();
		mTitleBar.setTitle(Html.fromHtml(curSecu.getSecuAbbr()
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
				if (Util.networkAvailable) {
					// The flag is read only inside the runnable that tztGetData posts, so it is
					// already set when that runs.
					refresh=true;
					// Same cancel-then-register sequence as onResume, keeping at most one
					// registration live.
					if (mTztId != 0) {
						Util.tzt.tztCancellation(mTztId);
						Util.tzt.tztCancellation(F10SecondShanalysisFragment.this);
						mTztId = 0;
					}
					mTztId = Util.tzt.tztSetData(20014, curSecu.getId(),F10SecondShanalysisFragment.this);
				} else {
					Toast.makeText(getActivity(), "刷新失败 "+ Util.sdfL.format(new Date()),
							Toast.LENGTH_LONG).show();
				}
			}
		});
		mQuickMenu.setSecu(curSecu);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, boolean attachToRoot) {
		View v = inflater.inflate(R.layout.f10_second_shanalysis, container,
				false);
		textViews[0] = (TextView) v.findViewById(R.id.t1);
		textViews[1] = (TextView) v.findViewById(R.id.t2);
		textViews[2] = (TextView) v.findViewById(R.id.t3);
		textViews[3] = (TextView) v.findViewById(R.id.t4);
		textViews[4] = (TextView) v.findViewById(R.id.t5);
		textViews[5] = (TextView) v.findViewById(R.id.t6);
		textViews[6] = (TextView) v.findViewById(R.id.t7);
		sdwxs = (LinearLayout) v.findViewById(R.id.sdwxs);
		sdwxs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap does nothing until a response is set; type 2 picks the detail section that
				// gets the response's end date as its extra parameter.
				if (f10Response != null) {
					F10InfoFragment detail=new F10InfoFragment();
					detail.setCurSecu(curSecu);
					detail.setF10Response(f10Response);
					detail.setType(2);
					mActivity.getTabHost().pushFragment(detail, true);	
				}
			}
		});
		sHNum = (TextView) v.findViewById(R.id.sh_num);
		averageHoldSum = (TextView) v.findViewById(R.id.average_hold_sum);
		updateTime = (TextView) v.findViewById(R.id.update_time);
		// Each date label is set only when its date is present; otherwise the layout's own text
		// stays.
		if(f10Response.getEnddate()!=null){
			updateTime.setText("更新："+f10Response.getEnddate());
		}
		endUpdateTime = (TextView) v.findViewById(R.id.end_update_time);
		if(f10Response.getEnddateShanalysis()!=null){
			endUpdateTime.setText("更新："+f10Response.getEnddateShanalysis());
		}
		// Counts of 10000 or more are shown in 万 with two decimals: 123456 / 10000 = 12.3456,
		// formatted as "12.35万"; smaller counts are shown as their plain string value.
		if(f10Response.getsHNum()>=10000){
			sHNum.setText(df.format(f10Response.getsHNum()/10000D)+"万");
		}else{
			sHNum.setText(f10Response.getsHNum()+"");
		}
		// Same rule for the average holding, e.g. 25000 becomes "2.50万".
		if(f10Response.getAverageHoldSum()>=10000){
			averageHoldSum.setText(df.format(f10Response.getAverageHoldSum()/10000D)+"万");
		}else{
			averageHoldSum.setText(f10Response.getAverageHoldSum()+"");
		}
		startBottomQuotation(null);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Cancelling before registering keeps at most one registration, whatever state the last
		// pause left.
		if (mTztId != 0) {
			Util.tzt.tztCancellation(mTztId);
			Util.tzt.tztCancellation(this);
			mTztId = 0;
		}
		mTztId = Util.tzt.tztSetData(20014, curSecu.getId(), this);
	}

	@Override
	public void onPause() {
		// Zeroing the id turns the cancel in onDestroyView into a no-op after a pause.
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

	// 实现行情回调函数
	public void tztGetData(int session, int type, Object arg) {
		// A null arg throws here, before the type check.
		Util.debug(arg.toString());
		if (type == 1) {
			final StockData stockData = (StockData) arg;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// A "-.-" change keeps the previous colors; an unparsable one falls back to 0
					// and the zero color.
					if (!"-.-".equals(stockData.getStock_UpDown())) {
						double updown = 0;
						try {
							updown = Double.valueOf(stockData.getStock_UpDown());
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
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
					// Only a type 1 callback ends a refresh with a success toast; other types
					// clear the flag silently below.
					if (refresh) {
						refresh = false;
						Toast.makeText(getActivity(), "刷新成功 "+ Util.sdfL.format(new Date()),Toast.LENGTH_LONG).show();
					} 
				}
			});
		} else {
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
		// Writes the static field, so every instance of this class sees the new security.
		F10SecondShanalysisFragment.curSecu = mcurSecu;
	}

	public F10Response getF10Response() {
		return f10Response;
	}

	public void setF10Response(F10Response f10Response) {
		this.f10Response = f10Response;
	}
}
