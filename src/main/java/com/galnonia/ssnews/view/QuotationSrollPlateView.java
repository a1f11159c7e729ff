/*
 * Scrollable panel that lists stock plates, each with its stock codes, built either from
 * PlateCache or from a network fetch. setOnNetRequest is the entry point: it clears the panel,
 * then builds the plates from the cache entry stored under the current time formatted by
 * Util.sdfS, or asks the OnNetRequest callback to fetch them. The fetch result comes back through
 * OnSuccess, which caches the maps under the same kind of key and builds the same view tree.
 * startRefresh forces a fetch and sets refresh so that the next OnSuccess confirms it with a
 * toast.
 */
package com.galnonia.ssnews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ScrollView;
import android.widget.Toast;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.cache.PlateCache;
import com.galnonia.ssnews.listitem.QuotationPlateItem;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.response.QuotationPlateResponse;
import com.galnonia.ssnews.tabview.OnNetRequest;
import com.galnonia.ssnews.tabview.OnRequestSuccess;
import com.galnonia.ssnews.tabview.QuotationPlateView;
import com.galnonia.ssnews.util.Util;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class QuotationSrollPlateView extends ScrollView implements
		OnRequestSuccess {

	/**
	 * Maps plate id to plate title; stockMap uses the same ids, each mapped to the stock codes
	 * shown under that plate.
	 */
	private Map<Integer, String> plateMap;
	private Map<Integer, List<String>> stockMap;
	private OnNetRequest mOnNetRequest;
	/**
	 * Set only by startRefresh and cleared in OnSuccess on either result, so the success toast
	 * appears only for a requested refresh.
	 */
	private Boolean refresh = false;
	public QuotationSrollPlateView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public QuotationSrollPlateView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public QuotationSrollPlateView(Context context) {
		this(context, null, 0);
	}

	@Override
	public void setOnNetRequest(OnNetRequest onNetRequest) {
		if (getChildCount() > 0) {
			removeAllViews();
		}
		this.mOnNetRequest = onNetRequest;
		// A hit needs an entry stored under exactly the same formatted string, so cached plates
		// are reused only while Util.sdfS yields the same text as when OnSuccess cached them.
		if (PlateCache.get(getContext(), Util.sdfS.format(new Date())) != null) {
			Map<String, Map> map = PlateCache.get(getContext(),
					Util.sdfS.format(new Date()));
			plateMap = map.get("plate");
			stockMap = map.get("stock");
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			QuotationPlateView plateView = (QuotationPlateView) inflater
					.inflate(R.layout.quotation_plate, this, false);
			plateView.setBackgroundColor(getResources().getColor(
					R.color.quotation_sroll_plate));
			// Plates appear in plateMap's key iteration order; an id missing from stockMap passes
			// a null code list to setPlateTitle.
			Iterator<Integer> it = plateMap.keySet().iterator();
			while (it.hasNext()) {
				Integer id = it.next();
				String title = plateMap.get(id);
				List<String> codeList = stockMap.get(id);
				QuotationPlateItem plateItem = (QuotationPlateItem) inflater
						.inflate(R.layout.quotation_plate_item, this, false);
				plateItem.setPlateTitle(title, codeList);
				plateView.addView(plateItem);
			}
			addView(plateView);
		} else {
			RequestData requestData = new RequestData(
					1717, "SSN/webresources/allPlateStockList", null);
			// This view is passed as the receiver, so the result arrives later through its
			// OnSuccess.
			mOnNetRequest.OnRequest(this, requestData);
		}
	}

	@Override
	public void OnSuccess(Request request, Response response) {
		// Only result id 1000 is handled as success; any other id shows the server message and
		// leaves the current content in place.
		if (response.getResultId() == 1000) {
			QuotationPlateResponse plateResponse = (QuotationPlateResponse) response;
			plateMap = plateResponse.getPlateMap();
			stockMap = plateResponse.getStockMap();
			Map<String, Map> map = new HashMap<String, Map>();
			map.put("plate", plateMap);
			map.put("stock", stockMap);
			// Caching here lets the next setOnNetRequest under the same key skip the network.
			PlateCache.add(getContext(), Util.sdfS.format(new Date()), map);
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			QuotationPlateView plateView = (QuotationPlateView) inflater
					.inflate(R.layout.quotation_plate, this, false);
			plateView.setBackgroundColor(getResources().getColor(
					R.color.quotation_sroll_plate));
			Iterator<Integer> it = plateMap.keySet().iterator();
			while (it.hasNext()) {
				Integer id = it.next();
				String title = plateMap.get(id);
				List<String> codeList = stockMap.get(id);
				QuotationPlateItem plateItem = (QuotationPlateItem) inflater
						.inflate(R.layout.quotation_plate_item, this, false);
				plateItem.setPlateTitle(title, codeList);
				plateView.addView(plateItem);
			}
			// Old content is removed only after the new tree is fully built, so the previous
			// plates stay until the replacement is ready.
			if (getChildCount() > 0) {
				removeAllViews();
			}
			if (getChildCount() > 0) {
				removeAllViews();
			}
			addView(plateView);
			if(refresh){
				Toast.makeText(getContext(), "刷新成功 " + Util.sdfL.format(new Date()), Toast.LENGTH_LONG).show();
				refresh = false;
			}
		} else {
			if(refresh){
				refresh = false;
			}
			Util.showMsg(getContext(), response.getResultMsg());
		}
	}

	@Override
	public void OnFailed(Request request, Response response) {
	}
	
	/**
	 * Must follow setOnNetRequest, since mOnNetRequest is used here without a null check; this
	 * fetch skips the cache lookup.
	 */
	public void startRefresh(){
		refresh = true;
		RequestData requestData = new RequestData(
				1717, "SSN/webresources/allPlateStockList", null);
		mOnNetRequest.OnRequest(this, requestData);
	}

}
