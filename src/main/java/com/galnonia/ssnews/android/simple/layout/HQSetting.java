/*
 * Settings page for quote refresh, general font size, quote font size and row height, each chosen
 * from a fixed option table. The constructor maps the stored values in record to indices in those
 * tables, and onInit builds one row per setting from them. Tapping a row opens a MyDialog tagged
 * with an action code, and the choice returns through DealDialogAction as an index that updates
 * the on-screen text. Nothing reaches record until OnConfirm copies all four indices and the
 * refresh switch back and calls SaveConfig.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.ViewGroupBase;
import com.galnonia.ssnews.android.simple.app.tztRestartActivity;
import com.galnonia.ssnews.android.simple.base.Button;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.MyDialog;

/**
 * @brief 行情设置
 */
public class HQSetting extends LayoutBase {

	/**
	 * Refresh intervals in seconds; m_nSelectIndex1 indexes this table, and the dialog lists it
	 * with a 秒 suffix.
	 */
	private int[] pRefreshArray = { 5, 10, 15, 20, 25, 30, 60, 120 };

	private TextView m_TopLabelTextView;
	

	/**
	 * Font sizes shared by the general font (m_nSelectIndex2) and the quote font (m_nSelectIndex3)
	 * selectors.
	 */
	private int[] pFontArray = { 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 };

	/**
	 * Row heights indexed by m_nSelectIndex4.
	 */
	private int[] pLineArray = { 20, 25, 30, 35, 40, 45, 50 };

	private LinearLayout m_ForceLayout;
	
	private TextView m_ForceTextView;
	private LinearLayout m_hqPortLayout, m_mainFontLayout, m_hqFontLayout,
			m_LineHeightLayout;
	private TextView m_hqLableTextView, m_mainFontLableTextView, m_hqFontLableTextView,
			m_LineLableTextView, m_hqSelectTextView, m_mainFontSelectTextView, m_hqFontSelectTextView,
			m_LineSelectTextView;

	private ImageView m_toggleButton;

	/**
	 * Field initializers run after super(...) returns and before this body, so the option tables
	 * and click listeners already exist for the lookups and for onInit.
	 */
	public HQSetting(Activity parent, View pView, int nStyle,
			CRect pBodyRect) {
		super(parent, pView, pBodyRect, nStyle, false);
		pageInfo.m_nPageType = nStyle;
		// Index 0 is the fallback when a stored value is not in its table. For example, a stored
		// refresh time of 7 leaves index 0, so the screen shows 5秒, and confirming writes 5 back.
		m_nSelectIndex1 = 0;
		m_nSelectIndex2 = 0;
		m_nSelectIndex3 = 0;
		m_nSelectIndex4 = 0;
		int i;
		// A linear search takes the first matching entry. For example, m_nHQRefreshTime 15 gives
		// m_nSelectIndex1 = 2.
		for (i = 0; i < pRefreshArray.length; i++) {
			if (record.m_nHQRefreshTime == pRefreshArray[i]) {
				m_nSelectIndex1 = i;
				break;
			}
		}
		for (i = 0; i < pFontArray.length; i++) {
			if (record.m_nMainFont == pFontArray[i]) {
				m_nSelectIndex2 = i;
				break;
			}
		}
		for (i = 0; i < pFontArray.length; i++) {
			if (record.m_nHqFont == pFontArray[i]) {
				m_nSelectIndex3 = i;
				break;
			}
		}
		for (i = 0; i < pLineArray.length; i++) {
			if (record.m_nLineHeight == pLineArray[i]) {
				m_nSelectIndex4 = i;
				break;
			}
		}

		// Working copy of the refresh switch; the toggle flips only this copy until OnConfirm
		// stores it.
		m_bForce = record.m_bHQRefresh;
		// onInit reads m_bForce and the four indices, so it has to run after they are set.
		setTitle();
		onInit();
	}

	@Override
	public void DealDialogAction(int nAction, int KeyCode) {



		if (nAction == 1) { // 行情刷新间隔
			// KeyCode is used directly as an array index, so it must be within the length of the
			// table the dialog was built from.
			m_nSelectIndex1 = KeyCode;
			m_hqSelectTextView.setText("  "+pRefreshArray[m_nSelectIndex1]+"秒");
		} else if (nAction == 2) { // 通用字体设置
			m_nSelectIndex2 = KeyCode;
			m_mainFontSelectTextView.setText("  "+pFontArray[m_nSelectIndex2]);
		}  else if (nAction == 3) { // 行情字体设置
			m_nSelectIndex3 = KeyCode;
			m_hqFontSelectTextView.setText("  "+pFontArray[m_nSelectIndex3]);
		} else if (nAction == 5) { // 行高设置
			m_nSelectIndex4 = KeyCode;
			m_LineSelectTextView.setText("  "+pLineArray[m_nSelectIndex4]);
		}  else if (nAction == 1015) {
			Rc.GetIns().WriteUserStock();
			Rc.GetIns().WriteRecentStock();
			// On non-phone builds the process is killed after launching tztRestartActivity with
			// restarttype=padrestart. On phones the current view group re-applies its fonts and
			// the start home page opens without a restart.
			if (KeyCode == 23) {
				if(!Rc.cfg.IsPhone){
					// 非手机版本需重启程序
					Rc.GetIns().WriteTztLog();
					Intent intent = new Intent(Rc.m_pActivity, tztRestartActivity.class);
					intent.putExtra("restarttype", "padrestart");
					Rc.m_pActivity.startActivity(intent);
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(10);
				}else{
			     	ViewGroupBase vb = record
							.getViewGroup(m_pView);
					if (vb != null) {
						vb.resetFont();
					}
					ChangePage(Pub.m_nStartHomePage, false);
				}

				
			}
			return;
		}
		// 应用修改

		RefreshLayout();
	}

	/**
	 * Mirrors record.m_bHQRefresh. It decides whether the toggle image is on or off and whether
	 * m_hqPortLayout is visible.
	 */
	private boolean m_bForce;

	View.OnClickListener pRefreshClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dialog labels are built in table order, so the row index returned to
			// DealDialogAction maps straight back to pRefreshArray.
			String[] pAyData = new String[pRefreshArray.length];
			for (int i = 0; i < pRefreshArray.length; i++) {
				pAyData[i] = new StringBuilder().append(pRefreshArray[i]).append("秒").toString();
			}
			new MyDialog(Rc.m_pActivity,
					m_pLayoutBase, 1, "行情刷新间隔", pAyData);
			RefreshLayout();
		}
	};
	
	View.OnClickListener pMainFontClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String[] pAyData = new String[pFontArray.length];
			for (int i = 0; i < pFontArray.length; i++) {
				pAyData[i] = new StringBuilder().append(pFontArray[i]).toString();
			}
			new MyDialog(Rc.m_pActivity,
					m_pLayoutBase, 2, "通用字体", pAyData);
			RefreshLayout();
		}
	};

	View.OnClickListener pHqFontClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String[] pAyData = new String[pFontArray.length];
			for (int i = 0; i < pFontArray.length; i++) {
				pAyData[i] = new StringBuilder().append(pFontArray[i]).toString();
			}
			new MyDialog(Rc.m_pActivity,
					m_pLayoutBase, 3, "行情字体", pAyData);
			RefreshLayout();
		}
	};
	
	View.OnClickListener pLineClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String[] pAyData = new String[pLineArray.length];
			for (int i = 0; i < pLineArray.length; i++) {
				pAyData[i] = new StringBuilder().append(pLineArray[i]).toString();
			}
			new MyDialog(Rc.m_pActivity,
					m_pLayoutBase, 5, "行高设置", pAyData);
			RefreshLayout();
		}
	};
	
	/**
	 * Flips the switch and swaps the toggle image. The interval row is hidden while refresh is
	 * off.
	 */
	View.OnClickListener pToggleClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			m_bForce = !m_bForce;
			if (m_bForce) {
				m_toggleButton.setImageResource(Pub
						.getDrawabelID(getContext(), "tzt_toggle_on"));
				m_hqPortLayout.setVisibility(VISIBLE);
			} else {
				m_toggleButton.setImageResource(Pub
						.getDrawabelID(getContext(), "tzt_toggle_off"));
				m_hqPortLayout.setVisibility(GONE);
			}
			RefreshLayout();
		}
	};

	@Override
	public void onbtnClicked(Button hs) {
		switch (hs.m_nAcrion) {
		case 1104://确认 保存设置
			OnConfirm();
			break;
		case 1105://返回
			BackPage();
			break;
		default:
			super.onbtnClicked(hs);
			break;
		}
	}
	/**
	 * Converts each index back to its table value before SaveConfig. For example, m_nSelectIndex4
	 * = 3 stores a line height of 35. Non-phone builds show a notice asking for a restart.
	 */
	public void OnConfirm() {
		record.m_bHQRefresh = m_bForce;
		record.m_nHQRefreshTime = pRefreshArray[m_nSelectIndex1];
		record.m_nMainFont = pFontArray[m_nSelectIndex2];
		record.m_nHqFont = pFontArray[m_nSelectIndex3];
		record.m_nLineHeight = pLineArray[m_nSelectIndex4];	
		record.SaveConfig();
		if(Rc.cfg.IsPhone){
			startDialog(pageInfo.m_nPageType, "", "行情设置成功", 1);
		}else{
			startDialog(pageInfo.m_nPageType, "", "行情设置成功,请重启软件", 1);

		}
		
	}
	
	@Override
	public void onInit() {
		// Clears the views first so a later call rebuilds the page instead of stacking duplicate
		// rows.
		removeAllViews();
		m_TopLabelTextView = newTopTextView("行情设置");
		m_ForceLayout = newLinearLayout(
				Pub.getDrawabelID(getContext(), "tzt_tablegroupcellheader"), 1);
		m_ForceLayout.setOrientation(LinearLayout.HORIZONTAL);
		m_ForceLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		m_ForceTextView = newTextView("是否定时刷新", Color.WHITE, android.graphics.Typeface.NORMAL, LayoutParams.WRAP_CONTENT, 0);
		LinearLayout.LayoutParams tztLp5 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Integer division runs first, so a body width of 725 gives 72 * 6 = 432, about 60%.
		tztLp5.width = GetBodyWidth() / 10 * 6;
		tztLp5.height = LayoutParams.WRAP_CONTENT;
		m_ForceTextView.setLayoutParams(tztLp5);
		m_ForceTextView.setTextSize(record.m_nMainFont);
		
		m_toggleButton = new ImageView(Rc.m_pActivity);
		LinearLayout.LayoutParams Lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
		Lp.weight = 1;
		// Weight 1 lets the toggle take the space left after the label's fixed width.
		Lp.setMargins(m_nBorderPadding*4, 0, 0, 0);
		m_toggleButton.setLayoutParams(Lp);
		if (!m_bForce) {
			m_toggleButton.setImageResource(Pub.getDrawabelID(
					getContext(), "tzt_toggle_off"));
		} else{
			m_toggleButton.setImageResource(Pub.getDrawabelID(
					getContext(), "tzt_toggle_on"));
		}

		m_toggleButton.setOnClickListener(pToggleClickListener);


		m_ForceLayout.addView(m_ForceTextView);
		m_ForceLayout.addView(m_toggleButton);
		m_hqPortLayout = newLinearLayout(
				Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"), 0);
		m_hqPortLayout.setOrientation(LinearLayout.VERTICAL);
		m_hqLableTextView = newTextView("刷新间隔", Color.WHITE, record.m_nMainFont, LayoutParams.FILL_PARENT, 0);
		// The select fields open their dialogs on tap; their text is replaced right away with the
		// current table value.
		m_hqSelectTextView = newTextView("刷新间隔", Pub.getDrawabelID(getContext(), "tzt_querystock_srk"), record.m_nMainFont, LayoutParams.FILL_PARENT, 8);
		m_hqSelectTextView.setText("  "+pRefreshArray[m_nSelectIndex1] + "秒");
		m_hqSelectTextView.setOnClickListener(pRefreshClickListener);
		m_hqPortLayout.addView(m_hqLableTextView);
		m_hqPortLayout.addView(m_hqSelectTextView);
		m_mainFontLayout = newLinearLayout(
				Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"), 0);
		m_mainFontLayout.setOrientation(LinearLayout.VERTICAL);
		m_mainFontLableTextView = newTextView("通用字体设置", Color.WHITE, record.m_nMainFont, LayoutParams.FILL_PARENT, 0);
		m_mainFontSelectTextView = newTextView("点击选择字体", Pub.getDrawabelID(getContext(), "tzt_querystock_srk"), record.m_nMainFont, LayoutParams.FILL_PARENT, 8);
		m_mainFontSelectTextView.setText("  "+pFontArray[m_nSelectIndex2]);
		m_mainFontSelectTextView.setOnClickListener(pMainFontClickListener);
		m_mainFontLayout.addView(m_mainFontLableTextView);
		m_mainFontLayout.addView(m_mainFontSelectTextView);
		m_hqFontLayout = newLinearLayout(
				Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"), 0);
		m_hqFontLayout.setOrientation(LinearLayout.VERTICAL);
		m_hqFontLableTextView = newTextView("行情字体设置", Color.WHITE, record.m_nMainFont, LayoutParams.FILL_PARENT, 0);
		m_hqFontSelectTextView = newTextView("点击选择字体", Pub.getDrawabelID(getContext(), "tzt_querystock_srk"), record.m_nMainFont, LayoutParams.FILL_PARENT, 8);
		m_hqFontSelectTextView.setText("  "+pFontArray[m_nSelectIndex3]);
		m_hqFontSelectTextView.setOnClickListener(pHqFontClickListener);
		m_hqFontLayout.addView(m_hqFontLableTextView);
		m_hqFontLayout.addView(m_hqFontSelectTextView);
		m_LineHeightLayout = newLinearLayout(
				Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"), 0);
		m_LineHeightLayout.setOrientation(LinearLayout.VERTICAL);
		m_LineLableTextView = newTextView("行高设置", Color.WHITE, record.m_nMainFont, LayoutParams.FILL_PARENT, 0);
		m_LineSelectTextView = newTextView("点击选择行高", Pub.getDrawabelID(getContext(), "tzt_querystock_srk"), record.m_nMainFont, LayoutParams.FILL_PARENT, 8);
		m_LineSelectTextView.setText("  "+pLineArray[m_nSelectIndex4]);
		m_LineSelectTextView.setOnClickListener(pLineClickListener);
		m_LineHeightLayout.addView(m_LineLableTextView);
		m_LineHeightLayout.addView(m_LineSelectTextView);
		// Rows are added in display order: title, switch, interval, general font, quote font, row
		// height.
		addView(m_TopLabelTextView);
		addView(m_ForceLayout);
		addView(m_hqPortLayout);
		// The interval row is added even when refresh is off so the toggle can show it later
		// without rebuilding.
		if (!m_bForce) {
			m_hqPortLayout.setVisibility(GONE);
		}
		addView(m_mainFontLayout);
		addView(m_hqFontLayout);
		addView(m_LineHeightLayout);
		setToolBar();
	}

	@Override
	public void setTitle() {
		// The title is stored in pageInfo so setSelfTitle can re-apply it.
		pageInfo.m_sTitle = "行情设置";
		setSelfTitle();
	}

	public void setSelfTitle() {
		setTitle(pageInfo.m_sTitle, "", "");
	}

}
