/*
 * Shows the live quote of one security, held in the static curSecu, and links to three detail
 * pages. onResume subscribes to pushes through Util.tzt with tztSetData and keeps the returned id
 * in mTztId; onPause and onDestroyView cancel it, and the refresh button cancels and subscribes
 * again. Replies arrive in tztGetData, which posts to mHandler so the seven text views are written
 * on the thread that created the handler. The three sections open an F10InfoFragment only after an
 * F10Response has been given through setF10Response; until then taps do nothing.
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

import java.util.Date;

public class F10SecondTradeFragment extends BaseFragment implements
		tztToqsInterface {
	/**
	 * Static, so every instance and every caller share one security; it must be set through
	 * setCurSecu before initMenu or onResume run, since both dereference it.
	 */
	public static Secu curSecu;
	/**
	 * Id returned by tztSetData; 0 means no subscription is open, and each place that cancels
	 * resets it to 0.
	 */
	private int mTztId;
	private Handler mHandler = new Handler();
	private LinearLayout tradeSectionView;
	private LinearLayout shareholderChangeView;
	private LinearLayout blockTradeView;
	/**
	 * Quote fields in layout order t1 to t7, filled by index in tztGetData; only indexes 0 to 2
	 * are recolored.
	 */
	private TextView[] textViews = new TextView[7];
	private F10Response f10Response;
	/**
	 * Set by the refresh button and cleared by the next reply of any type, so the success toast
	 * appears at most once per press.
	 */
	private boolean refresh = false;

	@Override
	public void initMenu() {
		mBottomType = 3;
		super.initMenu();
		// Name on the first line and code on a second, smaller line, parsed as HTML.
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
						// Without network no subscription is touched and a toast with the current
						// time formatted by Util.sdfL is shown instead.
						if (Util.networkAvailable) {
							refresh = true;
							// Cancelling both by id and by listener before subscribing again keeps
							// at most one open subscription for this fragment.
							if (mTztId != 0) {
								Util.tzt.tztCancellation(mTztId);
								Util.tzt.tztCancellation(F10SecondTradeFragment.this);
								mTztId = 0;
							}
							mTztId = Util.tzt.tztSetData(20014,
									F10SecondTradeFragment.curSecu.getId(),
									F10SecondTradeFragment.this);
						} else {
							Toast.makeText(getActivity(),
									"刷新失败 " + Util.sdfL.format(new Date()),
									Toast.LENGTH_LONG).show();
						}
					}
				});
		mQuickMenu.setSecu(curSecu);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, boolean attachToRoot) {
		View view = inflater.inflate(R.layout.f10_second_trade, container,
				false);
		textViews[0] = (TextView) view.findViewById(R.id.t1);
		textViews[1] = (TextView) view.findViewById(R.id.t2);
		textViews[2] = (TextView) view.findViewById(R.id.t3);
		textViews[3] = (TextView) view.findViewById(R.id.t4);
		textViews[4] = (TextView) view.findViewById(R.id.t5);
		textViews[5] = (TextView) view.findViewById(R.id.t6);
		textViews[6] = (TextView) view.findViewById(R.id.t7);

		tradeSectionView = (LinearLayout) view.findViewById(R.id.jjpl);
		shareholderChangeView = (LinearLayout) view.findViewById(R.id.zjc);
		blockTradeView = (LinearLayout) view.findViewById(R.id.dzjy);

		// The three sections differ only by the type passed to F10InfoFragment: 3, 4 and 5.
		tradeSectionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With no F10Response set, the tap is ignored.
				if (f10Response != null) {
					F10InfoFragment f10InfoFragment = new F10InfoFragment();
					f10InfoFragment.setCurSecu(curSecu);
					f10InfoFragment.setF10Response(f10Response);
					f10InfoFragment.setType(3);
					mActivity.getTabHost().pushFragment(f10InfoFragment, true);
				}
			}
		});

		shareholderChangeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (f10Response != null) {
					F10InfoFragment f10InfoFragment = new F10InfoFragment();
					f10InfoFragment.setCurSecu(curSecu);
					f10InfoFragment.setF10Response(f10Response);
					f10InfoFragment.setType(4);
					mActivity.getTabHost().pushFragment(f10InfoFragment, true);
				}
			}
		});

		blockTradeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (f10Response != null) {
					F10InfoFragment f10InfoFragment = new F10InfoFragment();
					f10InfoFragment.setCurSecu(curSecu);
					f10InfoFragment.setF10Response(f10Response);
					f10InfoFragment.setType(5);
					mActivity.getTabHost().pushFragment(f10InfoFragment, true);
				}
			}
		});
		startBottomQuotation(null);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resubscribes each time the fragment comes back, after closing any open subscription so
		// pushes are not doubled.
		if (mTztId != 0) {
			Util.tzt.tztCancellation(mTztId);
			Util.tzt.tztCancellation(this);
			mTztId = 0;
		}
		mTztId = Util.tzt.tztSetData(20014, curSecu.getId(), this);
	}

	@Override
	public void onPause() {
		// Stops pushes while hidden; onResume opens a new subscription.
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
		// mTztId is already 0 here when onPause has cancelled, so this only cancels a subscription
		// that is still open.
		if (mTztId != 0) {
			Util.tzt.tztCancellation(mTztId);
			Util.tzt.tztCancellation(this);
			mTztId = 0;
		}
		Util.debug("stop quotation");
		super.onDestroyView();
	}

	@Override
	public Activity tztGetActivity() {
		return mActivity;
	}

	@Override
	public void tztGetData(int session, int type, Object data) {
		// data.toString() runs before the type check, so every reply is logged.
		Util.debug(data.toString());
		// Only type 1 carries a StockData; the cast happens here and the view updates run later
		// inside the Runnable posted to mHandler.
		if (type == 1) {
			final StockData stockData = (StockData) data;
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					// The text -.- skips recoloring and keeps the previous colors. Otherwise the
					// sign of the parsed change picks one of three colors for price, change and
					// range: 0.35 takes the first, -0.12 the second, and 0 or an unparsable
					// string, which leaves change at 0, the third.
					if (!"-.-".equals(stockData.getStock_UpDown())) {
						double change = 0;
						try {
							change = Double.valueOf(stockData.getStock_UpDown());
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						if (change > 0.0) {
							textViews[0].setTextColor(-2555904);
							textViews[1].setTextColor(-2555904);
							textViews[2].setTextColor(-2555904);
						} else if (change < 0.0) {
							textViews[0].setTextColor(-13773568);
							textViews[1].setTextColor(-13773568);
							textViews[2].setTextColor(-13773568);
						} else {
							textViews[0].setTextColor(-1);
							textViews[1].setTextColor(-1);
							textViews[2].setTextColor(-1);
						}
					}

					// Text is set even for -.- so the placeholder itself is shown.
					textViews[0].setText(stockData.getStock_NewPrice());
					textViews[1].setText(stockData.getStock_UpDown());
					textViews[2].setText(stockData.getStock_PriceRange());
					textViews[3].setText(stockData.getStock_StartPrice());
					textViews[4].setText(stockData.getStock_YesTodayPrice());
					textViews[5].setText(stockData
							.getStock_TransactionAmount());
					textViews[6].setText(stockData.getStock_HuanShou());

					// The success toast only follows a refresh press; pushes started from onResume
					// show none.
					if (refresh) {
						refresh = false;
						Toast.makeText(getActivity(),
								"刷新成功 " + Util.sdfL.format(new Date()),
								Toast.LENGTH_LONG).show();
					}
				}
			});
		} else {
			// Any other type only clears refresh, on the handler's thread like the type 1 path, so
			// no toast shows for that press.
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

	/**
	 * Writes the shared static field, so it changes the security for every instance.
	 */
	public void setCurSecu(Secu mcurSecu) {
		F10SecondTradeFragment.curSecu = mcurSecu;
	}

	public F10Response getF10Response() {
		return f10Response;
	}

	public void setF10Response(F10Response f10Response) {
		this.f10Response = f10Response;
	}
}
