/*
 * Shows a plate title. Clicking it opens a PlatQuotationFragment with that title and the codes
 * joined by commas, pushed onto the main activity's tab host. A null or empty code list makes the
 * click do nothing.
 */
package com.galnonia.ssnews.listitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.fragment.PlatQuotationFragment;

import java.util.List;

public class QuotationPlateItem extends LinearLayout {
	private TextView plateTitle;
	public QuotationPlateItem(Context context,AttributeSet attrs){
		super(context,attrs);
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	public void setPlateTitle(final String title,final List<String> code){
		// The view is looked up on each call rather than in onFinishInflate.
		plateTitle = (TextView) findViewById(R.id.plate_title);
		plateTitle.setText(title);
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(code != null && code.size()>0){
					PlatQuotationFragment fragment = new PlatQuotationFragment();
					fragment.setTitleStr(title);
					// The codes are joined without a trailing comma, so ["a","b"] gives "a,b".
					StringBuffer sb  = new StringBuffer();
					for(int i=0;i<code.size();i++){
						sb.append(code.get(i));
						if(i != code.size()-1){
							sb.append(",");
						}
					}
					fragment.setSecu(sb.toString());
					((MainActivity)getContext()).getTabHost().pushFragment(fragment, true);
				}
			}
		});
	}
	
}
