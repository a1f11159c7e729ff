/*
 * Shows a fixed four-row menu for one security's F10 data and opens a detail screen for the tapped
 * row. init installs the adapter once, sizes the list with the inherited
 * setListViewHeightBasedOnChildren, and sets a click listener that reads secu and f10Response at
 * tap time. Taps do nothing while f10Response is null, so setF10Response and setSecu need to run
 * before rows can open anything.
 */
package com.galnonia.ssnews.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.Secu;
import com.galnonia.ssnews.fragment.F10InfoFragment;
import com.galnonia.ssnews.fragment.F10SecondShanalysisFragment;
import com.galnonia.ssnews.fragment.F10SecondTradeFragment;
import com.galnonia.ssnews.listadapter.F10FinancialListAdapter;
import com.galnonia.ssnews.response.F10Response;

public class F10FinancialListView extends PageListView{

	private F10Response f10Response;
	private Secu secu;

	public F10FinancialListView(Context context, AttributeSet attrs,
								int defStyle) {
		super(context, attrs, defStyle);
		
	}
	
	public F10FinancialListView(Context context, AttributeSet attrs) {
		// Chains to the three-argument constructor with defStyle 0.
		this(context, attrs, 0);
		
	}
	
	public F10FinancialListView(Context context) {
		this(context, null);
	}
	
	public void init() {
		// The adapter is built only once, so a repeat init keeps the same rows and only
		// re-measures and replaces the listener.
		if(this.getAdapter() == null) {
			ListAdapter adapter = new F10FinancialListAdapter(this.getContext(),
														R.layout.f10_financial_list_item,
														new String[]{"个股概况","财务指标","股东分析","交易信息"});
			setAdapter(adapter);
		}

        // mParentView is inherited; the height is recomputed on every init call.
        setListViewHeightBasedOnChildren(this.mParentView,this);
		//点击事件
		this.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								
				if(f10Response != null) {
					switch (position) {
					// Rows 0 and 1 open the same fragment, which receives the row position as its
					// type.
					case 0:
					case 1:
						F10InfoFragment f10InfoFragment = new F10InfoFragment();
						f10InfoFragment.setCurSecu(secu);
						f10InfoFragment.setF10Response(f10Response);
						f10InfoFragment.setType(position);
						((MainActivity)getContext()).getTabHost().pushFragment(f10InfoFragment, true);
						break;
					// Rows 2 and 3 each open their own screen with the same security and response.
					case 2:
						F10SecondShanalysisFragment shanalysisFragement = new F10SecondShanalysisFragment();
						shanalysisFragement.setCurSecu(secu);
						shanalysisFragement.setF10Response(f10Response);
						((MainActivity)getContext()).getTabHost().pushFragment(shanalysisFragement, true);
						
						break;
					case 3:
						F10SecondTradeFragment tradeFragement = new F10SecondTradeFragment();
						tradeFragement.setCurSecu(secu);
						tradeFragement.setF10Response(f10Response);
						((MainActivity)getContext()).getTabHost().pushFragment(tradeFragement, true);
						break;
					}
					
				}
			}
		});
	}



	public F10Response getF10Response() {
		return f10Response;
	}

	public void setF10Response(F10Response f10Response) {
		this.f10Response = f10Response;
	}

	public void setSecu(Secu secu) {
		this.secu = secu;
	}
	
	
	
}
