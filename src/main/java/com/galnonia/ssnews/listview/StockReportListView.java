/*
 * Shows a paged list of reports for one security and loads its pages through an OnNetRequest. Each
 * request asks for page pageIndex+1. OnSuccess builds a new adapter for page 1 and appends to the
 * adapter for later pages, then ends the refresh state. initSecu must run before setOnNetRequest,
 * onRefreshStart or startRefresh, because each of them reads the code and category of secu.
 * Tapping a row records it in WatchedInfoCache, pushes a ReportDetailFragment for its news id and
 * redraws the rows.
 */
package com.galnonia.ssnews.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.Category;
import com.galnonia.ssnews.bean.Secu;
import com.galnonia.ssnews.cache.WatchedInfoCache;
import com.galnonia.ssnews.fragment.ReportDetailFragment;
import com.galnonia.ssnews.listadapter.ReportListAdapter;
import com.galnonia.ssnews.listbean.Info;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.response.ReportResponse;
import com.galnonia.ssnews.tabview.CategoryView;
import com.galnonia.ssnews.tabview.OnNetRequest;
import com.galnonia.ssnews.util.Util;

import java.util.Date;
import java.util.List;

public class StockReportListView extends PageListView implements CategoryView{
	private ReportListAdapter mAdapter;
	/**
	 * Last page loaded: 0 means nothing is loaded yet, so the next request asks for page 1; after
	 * page 2 arrives, the next request asks for page 3.
	 */
	private int pageIndex = 0;
	private String baseId = "-1";
	private OnNetRequest mOnNetRequest;
	private Secu secu;
	/**
	 * Set only by startRefresh and cleared in OnSuccess, so the timed success or failure toast
	 * appears only for refreshes started that way.
	 */
	private boolean refresh = false;

	public StockReportListView(Context c) {
		this(c, null);
	}

	public StockReportListView(Context c, AttributeSet attrs) {
		super(c, attrs);
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(
					AdapterView<?> parent, 
					View view, 
					int position,
					long id) {
				// The loading row is skipped because it is not an Info row, and the casts below
				// would fail on it.
				if(view!=loadingLayout){
				// The key is the news id with a "report_" prefix; save() redraws the rows after
				// the detail fragment has been pushed.
				WatchedInfoCache.setInfoId(getContext(),"report_"+ ((Info) getItemAtPosition(position)).getNewsId());
				ReportDetailFragment workFlowDetail = new ReportDetailFragment();
				workFlowDetail
						.setInfoId(((Info) getItemAtPosition(position))
								.getNewsId());
				((MainActivity) getContext()).getTabHost().pushFragment(
						workFlowDetail, true);
				save();
				}
			}
		});
	}

	/**
	 * ListView wraps the adapter in a HeaderViewListAdapter once headers or footers are added, so
	 * the adapter is unwrapped first; the cast assumes the inner adapter is a ReportListAdapter.
	 */
	public void save(){
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter)
					.getWrappedAdapter();

		}
		if (adapter != null) {
			ReportListAdapter infoAdapter = (ReportListAdapter) adapter;
			infoAdapter.notifyDataSetChanged();
		}
	}

	public void setAdapter(ListAdapter adapter) {
		// Keeps a typed reference for addInfos; any adapter that is not a ReportListAdapter throws
		// a ClassCastException here.
		mAdapter = (ReportListAdapter) adapter;
		super.setAdapter(adapter);
	}
	
	public void initInfos(List<Info> infos,int pageIndex) {
	
		if(infos!=null)
		{
			    // A new adapter is built only when there is none yet or page 1 arrived; a later
			    // page with an adapter already in place changes nothing here.
			    if(getAdapter()==null||pageIndex==1){
				setAdapter(new ReportListAdapter(getContext(), R.layout.report_item,infos));
				this.pageIndex = pageIndex;	
					this.setListViewHeightBasedOnChildren(mParentView,this);
			    }
		}
	}

	public void addInfos(List<Info> infos , int pageIndex) {
		
		// Requires that initInfos has already set mAdapter; a page above 1 that arrives first hits
		// a null adapter.
		mAdapter.addAll(infos);
		
		this.pageIndex = pageIndex;
		this.setListViewHeightBasedOnChildren(mParentView,this);

	}
	
	@Override
	public void setOnNetRequest(OnNetRequest onNetRequest) {
		mOnNetRequest = onNetRequest;
		// With an adapter already present, only the height is measured again; otherwise this is
		// the first load and page pageIndex+1 (1 on a fresh view) is requested.
		if (mAdapter != null) {
			this.setListViewHeightBasedOnChildren(mParentView,this);
		}else if (mOnNetRequest != null) {
			setRefreshState(1);
			RequestData requestData = new RequestData(1719,
					"SSN/webresources/szReportList", null);
			requestData.addNVP("secuCode", secu.getSecuCode());
			requestData.addNVP("secuCategory", secu.getSecuCategory());
			requestData.addNVP("pageNo",pageIndex+1);
			mOnNetRequest.OnRequest(this, requestData);
		}
	}
	

	@Override
	public void onRefreshStart() {
		// Asks for the page after the last one loaded, e.g. pageIndex 2 gives pageNo 3, which
		// OnSuccess appends.
		if (mOnNetRequest != null) {
			RequestData requestData = new RequestData(1719,
					"SSN/webresources/szReportList", null);
			requestData.addNVP("secuCode", secu.getSecuCode());
			requestData.addNVP("secuCategory", secu.getSecuCategory());
			requestData.addNVP("pageNo",pageIndex+1);
			mOnNetRequest.OnRequest(this, requestData);
		}
	}

	@Override
	public void OnSuccess(Request request, Response response) {
		if(response.getResultId()==1000){
			ReportResponse reportResponse = (ReportResponse)response;
			// Page 1 replaces the list and pages above 1 append; a page index of 0 or below loads
			// nothing but still ends the refresh.
			if(reportResponse.getPageIndex()==1){
				initInfos(reportResponse.getInfoList(), reportResponse.getPageIndex());
			}else if( reportResponse.getPageIndex()>1){
				addInfos(reportResponse.getInfoList(), reportResponse.getPageIndex());
			}
			baseId = reportResponse.getBaseId();
			onRefreshEnd(1);
		}else if(response.getResultId()==5501){
			// Ends the refresh with 0 instead of 1 and lays the list out again without new data.
			onRefreshEnd(0);
			this.setListViewHeightBasedOnChildren(mParentView,this);
		}
		else if(response.getResultId()==2000||response.getResultId()==5516){
				Util.showMsg(getContext(), "查询成功，无数据");
			}
		// These four ids count as success for the refresh toast, and any other id counts as
		// failure.
		if(response.getResultId()==5501||response.getResultId()==1000||response.getResultId()==2000||response.getResultId()==5516){
			if(refresh){
				refresh = false;
				Toast.makeText(getContext(),"刷新成功 "+Util.sdfL.format(new Date()), Toast.LENGTH_LONG).show();
			}
		}
		else{
			if(refresh){
				Toast.makeText(getContext(),"刷新失败 "+Util.sdfL.format(new Date()), Toast.LENGTH_LONG).show();
				refresh = false;
			}
			
		}
	}

	@Override
	public void OnFailed(Request request, Response response) {

	}

	
	public void initSecu(Secu secu){
		this.secu = secu;
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void initCategory(Category category) {

	}
	public void startRefresh(){
		// The flag is set before the null check, so with no requester it stays set until the next
		// OnSuccess.
		refresh = true;
		if (mOnNetRequest != null) {
			setRefreshState(1);
			RequestData requestData = new RequestData(1719,
					"SSN/webresources/szReportList", null);
			requestData.addNVP("secuCode", secu.getSecuCode());
			requestData.addNVP("secuCategory", secu.getSecuCategory());
			// Resetting to 0 makes pageNo 1, so the response goes through initInfos and replaces
			// the whole list.
			pageIndex = 0;
			requestData.addNVP("pageNo",pageIndex+1);
			mOnNetRequest.OnRequest(this, requestData);
		}
	}
	
}
