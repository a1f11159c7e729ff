/*
 * Shows three stock-data pages for one security in a ViewPager that is kept in step with a tab
 * menu. Selecting a page hands the shared security and the network callback to that page's list
 * view, which is taken from the adapter's primary item and cast by position: 0 StockInfoListView,
 * 1 StockReportListView, 2 F10FinancialListView. The financial page is fed by this view itself
 * through request type 1803, and the reply arrives in OnSuccess. Until both a security and a
 * callback are set, page selection and refresh load nothing.
 */
package com.galnonia.ssnews.tabview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.Category;
import com.galnonia.ssnews.bean.Secu;
import com.galnonia.ssnews.listview.F10FinancialListView;
import com.galnonia.ssnews.listview.StockInfoListView;
import com.galnonia.ssnews.listview.StockReportListView;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.pageradapter.F10PagerAdapter;
import com.galnonia.ssnews.response.F10Response;
import com.galnonia.ssnews.util.Util;
import com.galnonia.ssnews.view.F10MenuView;

import java.util.ArrayList;
import java.util.Date;

/**
 * 个股资料
 */
public class F10View extends FrameLayout implements OnRequestSuccess {

	private F10MenuView f10Menu;

	private ViewPager f10Pager;

	private F10PagerAdapter f10PagerAdapter;

	private OnNetRequest mOnNetRequest;

	/**
	 * Index of the page last handled; onPageSelected compares against it so that re-selecting the
	 * same page does nothing.
	 */
	private int curPosition = 0;

	/**
	 * The field is static, so every F10View instance shares one security, and it outlives any
	 * single view.
	 */
	private static Secu curSecu;

	/**
	 * Guards onLayout so that the first page is initialised only on the first layout pass.
	 */
	private boolean init = false;

	/**
	 * Set by startRefresh for the financial page so that OnSuccess shows a toast for that reply
	 * only; it is cleared once the toast is shown.
	 */
	private boolean refresh = false;

	public F10View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public F10View(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public F10View(Context context) {
		this(context, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Entries are built in page order, since a menu position is passed straight to the pager
		// as its page index.
		ArrayList<Category> categorys = new ArrayList<Category>();
		Category category = new Category();
		category.setId(1);
		category.setName("     资讯     ");
		categorys.add(category);
		category = new Category();
		category.setId(2);
		category.setName("     公告     ");
		categorys.add(category);
		category = new Category();
		category.setId(3);
		category.setName("     财务     ");
		categorys.add(category);
		f10Menu = (F10MenuView) findViewById(R.id.f10_menu);
		f10Menu.initMenu(categorys);
		f10Menu.setOnMenuChangeListener(f10OnMenuChangeListener);
		f10Pager = (ViewPager) findViewById(R.id.f10_pager);
		f10PagerAdapter = new F10PagerAdapter(getContext());
		f10Pager.setAdapter(f10PagerAdapter);
		f10Pager.setOnPageChangeListener(f10OnPageChangeListener);
	}

	/**
	 * The starting page is not reported through onPageSelected, so page 0 gets its security and
	 * callback here, once the pager has been laid out and has a current page.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (!init) {
			init = true;
			if (curSecu != null) {
				if (f10Pager.getCurrentItem() == 0) {
					StockInfoListView stockInfoListView = (StockInfoListView) f10PagerAdapter
							.getPrimaryItem();
					stockInfoListView.initSecu(curSecu);
					stockInfoListView.setOnNetRequest(mOnNetRequest);
				}
			}
		}
	}

	private F10MenuView.OnMenuChangeListener f10OnMenuChangeListener = new F10MenuView.OnMenuChangeListener() {

		// setCurrentItem triggers onPageSelected, which still sees the old curPosition and so
		// initialises the new page; the assignment afterwards only records the position.
		@Override
		public void onMenuSelected(int position) {
			f10Pager.setCurrentItem(position);
			curPosition = position;
		}
	};

	private ViewPager.OnPageChangeListener f10OnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			f10Menu.setCurrentItem(position);
			// Re-selecting the current page is ignored. A new page gets the security and callback;
			// for example, swiping from 0 to 2 initialises the financial list and requests data
			// only if it holds no F10Response yet.
			if (curPosition != position) {
				curPosition = position;
				// Without a callback, a security or a primary item the page is left uninitialised,
				// even though curPosition has already moved.
				if (mOnNetRequest != null && curSecu != null
						&& f10PagerAdapter.getPrimaryItem() != null) {
					if (curPosition == 0) {
						StockInfoListView stockInfoListView = (StockInfoListView) f10PagerAdapter
								.getPrimaryItem();
						stockInfoListView.initSecu(curSecu);
						stockInfoListView.setOnNetRequest(mOnNetRequest);
					} else if (curPosition == 1) {
						StockReportListView stockReportListView = (StockReportListView) f10PagerAdapter
								.getPrimaryItem();
						stockReportListView.initSecu(curSecu);
						stockReportListView.setOnNetRequest(mOnNetRequest);
					} else if (curPosition == 2) {
						F10FinancialListView f10FinancialListView = (F10FinancialListView) f10PagerAdapter
								.getPrimaryItem();
						f10FinancialListView.init();
						if (f10FinancialListView.getF10Response() == null) {
							// Request type 1803 carries the security code, and its reply comes
							// back to this view's OnSuccess.
							RequestData requestData = new RequestData(1803,
									"SSN/webresources/f10", null);
							requestData.addNVP("secuCode", curSecu.getSecuCode());
							mOnNetRequest.OnRequest(F10View.this, requestData);
						}
					}
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

	};

	public Secu getCurSecu() {
		return curSecu;
	}

	/**
	 * This writes the static field, so the change reaches every instance; it does not reload the
	 * page that is showing.
	 */
	public void setCurSecu(Secu curSecu) {
		F10View.curSecu = curSecu;
	}

	public int getCurPosition() {
		return curPosition;
	}

	public void setCurPosition(int curPosition) {
		this.curPosition = curPosition;
	}

	@Override
	public void setOnNetRequest(OnNetRequest onNetRequest) {
		this.mOnNetRequest = onNetRequest;
	}

	@Override
	public void OnSuccess(Request request, Response response) {
		// Only type 1803 replies are handled. The list is filled only if the financial page is
		// still the primary item, so a reply that arrives after the user has left that page only
		// produces the refresh toast.
		if (request.getType() == 1803) {
			if (response.getResultId() == 1000) {
				F10Response f10Response = (F10Response) response;
				Object primaryItem = f10PagerAdapter.getPrimaryItem();
				if (primaryItem instanceof F10FinancialListView) {
					F10FinancialListView f10FinancialListView = (F10FinancialListView) primaryItem;
					f10FinancialListView.setF10Response(f10Response);
					f10FinancialListView.setSecu(curSecu);
				}
				// The toast carries the current time formatted with Util.sdfL and appears only for
				// a refresh started by startRefresh.
				if (refresh) {
					Toast.makeText(
							getContext(),
							"刷新成功 " + Util.sdfL.format(new Date()),
							Toast.LENGTH_LONG).show();
					refresh = false;
				}
			} else {
				if (refresh) {
					Toast.makeText(
							getContext(),
							"刷新失败 " + Util.sdfL.format(new Date()),
							Toast.LENGTH_LONG).show();
					refresh = false;
				}
			}
		}
	}

	@Override
	public void OnFailed(Request request, Response response) {
	}

	/**
	 * Pages 0 and 1 refresh themselves; page 2 is re-requested here and flagged so that OnSuccess
	 * reports the result. Nothing happens until both the callback and a security are set.
	 */
	public void startRefresh() {
		if (mOnNetRequest != null && curSecu != null) {
			if (curPosition == 0) {
				StockInfoListView stockInfoListView = (StockInfoListView) f10PagerAdapter
						.getPrimaryItem();
				stockInfoListView.startRefresh();
			} else if (curPosition == 1) {
				StockReportListView stockReportListView = (StockReportListView) f10PagerAdapter
						.getPrimaryItem();
				stockReportListView.startRefresh();
			} else if (curPosition == 2) {
				refresh = true;
				RequestData requestData = new RequestData(1803,
						"SSN/webresources/f10", null);
				requestData.addNVP("secuCode", curSecu.getSecuCode());
				mOnNetRequest.OnRequest(this, requestData);
			}
		}
	}

}
