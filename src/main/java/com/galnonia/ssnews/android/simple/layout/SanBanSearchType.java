/*
 * Builds a quote search form with a spinner for the query type and a text box for a stock code. On
 * confirm, both values are stored as global params and the page switches to the function that Rc
 * maps 3011 to. The spinner listener keeps the chosen type's short code in value, and OnConfirm
 * reads it from there. The views are built once, in the constructor.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.base.Button;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.tztEditText;
import com.galnonia.ssnews.android.simple.tool.tztSpinner;

public class SanBanSearchType extends LayoutBase {
	private TextView m_TopLabelTextView;
	private LinearLayout m_TypeLayout;
	private LinearLayout m_CodeLayout;
	private TextView m_CodeTextView;
	private TextView m_TypeTextView;
	private tztEditText m_CodeEdit;
	private tztSpinner m_TypeSpinner;
	/**
	 * Query-type code passed on confirm; it starts as "all" to match spinner position 0, so
	 * confirming without touching the spinner sends "all".
	 */
	private String value = "all";

	public SanBanSearchType(Activity activity,View view, int nPageType,
			CRect pBodyRect) {
		super(activity, view, pBodyRect, nPageType, false);
		// The views are built only here, and createReq does not rebuild them.
		onInit();
	}

	@Override
	public void onInit() {
		m_TopLabelTextView = newTopTextView("三板行情查询");		
		addView(m_TopLabelTextView);	

		if (!Rc.cfg.IsPhone)
		{
			PopTitleSplitLayout = newPopTitleSplit();
			addView(PopTitleSplitLayout);
		}

		//查询类别
		m_TypeLayout = newMultyLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellheader"),1);  
		m_TypeLayout.setOrientation(LinearLayout.VERTICAL);
		m_TypeTextView = newTextView("选择查询类别", 0, record.m_nMainFont, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		m_TypeSpinner = newSpinner("选择查询类别");
		ArrayAdapter<String> adapterhq = new ArrayAdapter<String>(
				Rc.m_pActivity,Pub.getLayoutID(getContext(), "tzt_spinneradapteritem"));  
			adapterhq.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
			adapterhq.add("查询全部");
			adapterhq.add("定价买入");
			adapterhq.add("定价卖出");
			adapterhq.add("意向买入");
			adapterhq.add("意向卖出");
			
		m_TypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){ 
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Positions follow the add order above: 0 all, 1 OB, 2 OS, 3 HB, 4 HS; any other
				// position leaves value as it was.
				switch(arg2)
				{
					case 0: 
						value = "all";
						break;
					case 1:
						value = "OB";
						break;
					case 2:
						value = "OS";
						break;
					case 3:
						value = "HB";
						break;
					case 4:
						value = "HS";
						break;
				}
				
			}


			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			
		});
		
		m_TypeSpinner.setAdapter(adapterhq);  
		// Position 0 agrees with the initial "all" in value.
		m_TypeSpinner.setSelection(0);
		m_TypeLayout.addView(m_TypeTextView);
		m_TypeLayout.addView(m_TypeSpinner);
		addView(m_TypeLayout);
		
		//代码输入
		 m_CodeLayout = newMultyLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"),0); 
		 m_CodeLayout.setOrientation(LinearLayout.VERTICAL);
		 m_CodeTextView = newTextView("输入股票代码", 0,record.m_nMainFont , LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		 m_CodeEdit = newEditText("股票代码", LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		 m_CodeLayout.addView(m_CodeTextView);
		 m_CodeLayout.addView(m_CodeEdit);
		 addView(m_CodeLayout);
		 
		setToolBar();

	}
	@Override
	public void onbtnClicked(Button button) {
		switch(button.m_nAcrion){
					case 1105:
						// On a phone the page is left; otherwise it is shown in a popup, which is
						// closed instead.
						if (Rc.cfg.IsPhone)
							this.BackPage();
						else
							record.ClosePopupWindow();
						break;
					// Action codes 23 and 1104 both confirm.
					case 23:
					case 1104:
						OnConfirm();
						break;
					default:
						super.onbtnClicked(button);
						break;
					}
	}

	private void OnConfirm() {
		// The code is passed exactly as typed, including empty text, with no check here.
		Pub.SetParam("PARAM_STOCKCODE", m_CodeEdit.getText().toString());
		Pub.SetParam("PARAM_SANBAN_TYPE", value);
		// The two params carry the code and type to the page that Rc maps 3011 to.
		ChangePage(Rc.GetGotoFunction(3011), false);
	}

	@Override
	public void createReq(boolean IsBg) {
		createReqWithoutLink();
	}
	
}
