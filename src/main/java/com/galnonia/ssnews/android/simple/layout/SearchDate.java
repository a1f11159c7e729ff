/*
 * Builds a date-range form with tappable start and end fields that open DatePickerDialogs. By
 * default the range runs from 30 days ago to today. Each picker listener stores its choice both as
 * display text and as a packed yyyymmdd number. OnConfirm compares the two numbers, stores them as
 * params and switches to the current goto function. The display fields m_Year/m_Month/m_Day are
 * shared scratch state: every caller sets them just before updateDisplay.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.base.Button;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.LayoutBase;

import java.util.Calendar;

public class SearchDate extends LayoutBase {
	private LinearLayout m_StartDateLayout;
	private LinearLayout m_EndDateLayout; 
	private TextView m_StartDateTextView;
	private TextView m_EndDateTextView;
	private TextView m_TopLabelTextView;
	private TextView m_StartInfoTextView;
	private TextView m_EndInfoTextView;
	private TextView m_InfoTextView;
	private TextView m_DetailTextView;
	
	/**
	 * Scratch date read only by updateDisplay. The month is zero-based, as in Calendar and
	 * DatePicker.
	 */
	int m_Year;
	int m_Month;
	int m_Day;
	/**
	 * Initial dates for the start (m_b*) and end (m_e*) pickers, set once in onInit; the listeners
	 * never change them, so each picker reopens at its default.
	 */
	int m_bYear;
	int m_bMonth;
	int m_bDay;
	int m_eYear;
	int m_eMonth;
	int m_eDay;
	/**
	 * Dates packed as year*10000 + (month+1)*100 + day, so numeric order matches calendar order; 0
	 * until onInit runs.
	 */
	long m_beginDay=0;
	long m_endDay=0;

	public SearchDate(Activity activity,View view, int nPageType, CRect pBodyRect) {
		super(activity, view, pBodyRect, nPageType, false);
		pageInfo.m_nPageType = nPageType;
		setTitle();

	}

	@Override
	public void createReq(boolean IsBg) {
		onInit();
		createReqWithoutLink();
	}

	@Override
	public void onbtnClicked(Button button)
	{
		switch (button.m_nAcrion)
		{
		case 1105:
			if (Rc.cfg.IsPhone)
				this.BackPage();
			else
				this.record.ClosePopupWindow();
			break;
		case 1104:
			OnConfirm();
			break;
		default:
			super.onbtnClicked(button);
			break;
		}
	}
	
	public void OnConfirm()
	{
		// The popup is closed before the check, so it closes on both outcomes.
		record.ClosePopupWindow();
		// Only the order of the two dates is checked here; an equal start and end date passes.
		if (m_beginDay > m_endDay)
		{
			showErrorMessage("开始日期不能大于结束日期!", 0);
		} else {
			// Each value is passed as the decimal string of its packed number.
			Pub.SetParam("PARAM_DATE_BEGIN", m_beginDay + "");
			Pub.SetParam("PARAM_DATE_END", m_endDay + "");
			record.CloseSysKeyBoard();
			ChangePage(Rc.GetGotoFunction(), false);
		}
	}
	 
	 private void updateDisplay(TextView text)
	    {
	    	// The text has the form year-MM-dd; the month is shifted by 1 because m_Month is
	    	// zero-based.
	    	text.setText(new StringBuilder()
	    	.append(m_Year).append("-")
	    	.append(formateTime(m_Month + 1)).append("-")
	    	.append(formateTime(m_Day)));
	    }
	 private String formateTime(int time)
	    {
	    	String timeStr;
	    	// Pads only single digits: 5 gives "05", 12 stays "12".
	    	if (time < 10)
	    		timeStr = "0" + String.valueOf(time);
	    	else
	    		timeStr = String.valueOf(time);
	    	
	    	return timeStr;
	    }
	private DatePickerDialog.OnDateSetListener mDateSetListenerStart = new DatePickerDialog.OnDateSetListener() 
	{
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) 
		{
			m_Year = year;
	        m_Month = monthOfYear;
	        m_Day = dayOfMonth;
			// Example: monthOfYear 2 and dayOfMonth 5 add (2+1)*100 + 5 = 305 to year*10000.
			m_beginDay = m_Year*10000 + (m_Month+1)*100 + m_Day;
	        updateDisplay(m_StartDateTextView);
		}
	};
	private DatePickerDialog.OnDateSetListener mDateSetListenerEnd = new DatePickerDialog.OnDateSetListener() 
	{
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) 
		{
			// This listener shares the scratch fields with the start listener; updateDisplay reads
			// them right away, so overwriting them is fine.
			m_Year = year;
			m_Month = monthOfYear;
			m_Day = dayOfMonth;
			m_endDay = m_Year*10000 + (m_Month+1)*100 + m_Day;
			
			updateDisplay(m_EndDateTextView);
		}
	};
	 
	 View.OnClickListener pStartDateClickListener = new View.OnClickListener() {  
			@Override  
			public void onClick(View v) {  
				// The start picker opens at the default begin date from onInit.
				new DatePickerDialog(Rc.m_pActivity,  
						mDateSetListenerStart, m_bYear, m_bMonth, m_bDay).show(); 
			} 
		};
		
	View.OnClickListener pEndDateClickListener = new View.OnClickListener() {  
	@Override  
	public void onClick(View v) {  
		new DatePickerDialog(Rc.m_pActivity,  
				mDateSetListenerEnd, m_eYear, m_eMonth, m_eDay).show(); 
	} 
	};
	
				
	@Override
	public void onInit() {
		removeAllViews();
		m_TopLabelTextView = newTopTextView("设置查询日期");
		if (!Rc.cfg.IsPhone)
		{
			// The split view is created only on non-phone configurations; it is added to the
			// layout further down only when it is not null.
			PopTitleSplitLayout = newPopTitleSplit();
		}
		//开始日期
		m_StartDateLayout = newLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellheader"),1);  
		m_StartDateLayout.setOrientation(LinearLayout.VERTICAL);
		m_StartInfoTextView = newLableTextView("开始日期");
		m_StartDateTextView = newLableTextView("开始日期");
		m_StartDateTextView.setOnClickListener(pStartDateClickListener);
		m_StartDateTextView.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_querystock_srk")); 
		m_StartDateTextView.setTextColor(0xff000000);
		m_StartDateLayout.addView(m_StartInfoTextView);
		m_StartDateLayout.addView(m_StartDateTextView);
		//结束日期
		m_EndDateLayout = newLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"),0); 
		m_EndDateLayout.setOrientation(LinearLayout.VERTICAL);
		 m_EndInfoTextView = newLableTextView("结束日期");
		 m_EndDateTextView = newLableTextView("结束日期");
		 m_EndDateTextView.setOnClickListener(pEndDateClickListener);
		 m_EndDateTextView.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_querystock_srk")); 
		 m_EndDateTextView.setTextColor(0xff000000);
		 m_EndDateLayout.addView(m_EndInfoTextView);
		 m_EndDateLayout.addView(m_EndDateTextView);
		 //提示
		 m_InfoTextView = newLableTextView("温馨提示");
		 m_InfoTextView.setPadding(m_nBorderPadding*3,0,m_nBorderPadding,0);
		 m_DetailTextView= newDetailTextView("1.开市时间,查询间隔不能大于30天\r\n2.闭市时间,查询间隔不能大于360天。");
		 m_DetailTextView.setPadding(m_nBorderPadding*3, 0, m_nBorderPadding,0);
		 //设置布局
		 addView(m_TopLabelTextView);
		 if (PopTitleSplitLayout != null)
			 addView(PopTitleSplitLayout);
		 addView(m_StartDateLayout);
		 addView(m_EndDateLayout);
		 // The toolbar is added before the hint views, so the hint appears below the buttons.
		 setToolBar();
		 addView(m_InfoTextView);
		 addView(m_DetailTextView);
		 
		 final Calendar m_Curdate;
		 final Calendar m_Prdate;
	     m_Curdate = Calendar.getInstance();
	     m_Prdate = Calendar.getInstance();
	     // Calendar.add rolls the month and year as needed, so the default start is exactly 30
	     // days back, even across a month or year boundary.
	     m_Prdate.add(Calendar.DATE, -30);
	     m_eYear = m_Curdate.get(Calendar.YEAR);
	     m_eMonth = m_Curdate.get(Calendar.MONTH);
	     m_eDay = m_Curdate.get(Calendar.DAY_OF_MONTH);
	     m_endDay = m_eYear*10000 + (m_eMonth+1)*100 + m_eDay;
	     // The scratch fields are copied from the end date first because updateDisplay reads only
	     // them; the same is done for the start date below.
	     m_Year = m_eYear;
	     m_Month = m_eMonth;
	     m_Day = m_eDay;
	     updateDisplay(m_EndDateTextView);
		 
	     m_bYear = m_Prdate.get(Calendar.YEAR);
	     m_bMonth = m_Prdate.get(Calendar.MONTH);
	     m_bDay = m_Prdate.get(Calendar.DAY_OF_MONTH);
	     m_beginDay = m_bYear*10000 + (m_bMonth+1)*100 + m_bDay;
	     m_Year = m_bYear;
	     m_Month = m_bMonth;
	     m_Day = m_bDay;
	     updateDisplay(m_StartDateTextView);
	}
	@Override
	public void setToolBar() {
		int nGoToID = Rc.GetGotoFunction();
				// Goto function 4117 takes its buttons from the "inquirytellermoneybar" map entry;
				// every other function uses the base toolbar.
				if (nGoToID == 4117)
				{
					String toolbarName = "inquirytellermoneybar";
					m_arrButton = Pub.SplitStr2Array(Rc.getMapValue().get(toolbarName, 4));
					setToolBar(m_arrButton);
				}
				else 
					super.setToolBar();		
	}
	@Override
	public void setTitle()
	{
		// Only phone configurations get the fixed title; other configurations leave the title
		// unchanged.
		if (Rc.cfg.IsPhone)
		{
		pageInfo.m_sTitle = "时间设置";
		setSelfTitle();
		}
	}

	public void setSelfTitle()
	{
		setTitle(pageInfo.m_sTitle, "", "");
	}
}
