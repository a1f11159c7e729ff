/*
 * Builds a K-line settings page that edits a working copy of the record's indicator parameter
 * table and its price-adjustment choice, then writes both back when the user confirms. initData
 * loads or copies the table, and onInit rebuilds every view from the current selection. The click
 * listeners open MyDialog lists, and the user's choices come back through DealDialogAction.
 * OnConfirm checks the visible parameter fields and stores them in the working copy; it runs
 * before the user switches indicator rows and inside Confirm, which then copies every row to the
 * record and saves. The reset path clears the record and reloads the defaults through initData and
 * onInit.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.MyDialog;
import com.galnonia.ssnews.android.simple.base.tztEditText;

import java.util.ArrayList;

public class KlineSetting extends LayoutBase {

	Button m_btnReset;

	TextView m_tTitle;
	TextView m_tLabelFuquan;
	CheckBox m_eFuquan;
	TextView m_txtFuquan;
	TextView m_txtJunXian;
	TextView m_tLabelLine1;
	TextView m_tLabelLine2;
	TextView m_tLabelLine3;
	TextView m_tLabelLine4;
	TextView m_tLabelJunXian;
	tztEditText m_txtLine1;
	tztEditText m_txtLine2;
	tztEditText m_txtLine3;
	tztEditText m_txtLine4;
	RadioGroup m_rgFuquan;
	TextView m_tLabelReset;
	private LinearLayout m_klinefq;
	private LinearLayout m_klinejx;
	private LinearLayout m_klinejx1;
	private LinearLayout m_klinejx2;
	private LinearLayout m_klinejx3;
	private LinearLayout m_klinejx4;
	private LinearLayout m_klinejx5;

	/**
	 * Labels indexed by m_nSelectIndex1, so the stored adjustment setting must be 0 or 1.
	 */
	String m_pFuquan[] = { "不复权", "复权" };
	/**
	 * Column 0 of each m_pKIndicate row, shown as the list in the indicator selection dialog and
	 * used as the current item's caption.
	 */
	String m_pJunxian[];
	/**
	 * Working copy of the indicator table: each row has a name in column 0 and parameter values in
	 * columns 2 to 5, where column 5 may be absent and a value starting with "-1" marks a
	 * parameter that gets no input field.
	 */
	String m_pKIndicate[][];
	ArrayList<String> m_lsType;

	/**
	 * initData must run before onInit, because onInit indexes m_pKIndicate and m_pJunxian.
	 */
	public KlineSetting(Activity pActivity, View pView, int nPageType,
			CRect m_pBodyRect) {
		super(pActivity, pView, m_pBodyRect, nPageType, false);
		d.m_nPageType = nPageType;
		initData();
		setTitle();
		onInit();
	}

	@Override
	public void setTitle() {
		d.m_sTitle = "K线设置";
		setTitle(d.m_sTitle, "", "");
	}

	@Override
	public void initData() {
		// The table is read from the "techsetindicate" config entry only when the record has none,
		// which is also the state initValue leaves behind.
		if (record.m_nKIndicate == null) {
			record.m_nKIndicate = Pub
					.SplitStr2Array(Rc.getMapValue().get(
							"techsetindicate", 8));
		}
		// Each row is cloned as well, so edits written by OnConfirm reach the record only when
		// Confirm copies them.
		m_pKIndicate = record.m_nKIndicate.clone();
		m_pJunxian = new String[m_pKIndicate.length];
		for (int i = 0; i < m_pKIndicate.length; i++) {
			m_pKIndicate[i] = m_pKIndicate[i].clone();
			m_pJunxian[i] = m_pKIndicate[i][0];
		}
		// The page always opens on the first indicator row, whatever row was edited last.
		m_nSelectIndex1 = record.m_nKlineFuquan;
		m_nSelectIndex2 = 0;
	}

	@Override
	public void createReq(boolean IsBg) {
		createReqWithoutLink();
	}

	@Override
	public void onInit() {
		// Builds everything again from scratch, so it can be called again after the selected row
		// changes or after a reset; only the current row's parameters get fields.
		this.removeAllViewsInLayout();
		m_tTitle = newTopTextView("K线设置");
		addView(m_tTitle);

		m_klinefq = newLinearLayout(
				Pub.getDrawabelID(getContext(),
						"tzt_tablegroupcellheader"), 1);
		m_klinefq.setOrientation(LinearLayout.VERTICAL);
		m_tLabelFuquan = newTextView("除复权设置", -1, record.m_nMainFont,
				-1, 0);
		m_txtFuquan = newTextView("除复权设置",
				Pub.getDrawabelID(getContext(), "tzt_querystock_srk"),
				record.m_nMainFont, -1, 8);
		m_txtFuquan.setText("  " + m_pFuquan[m_nSelectIndex1]);
		m_txtFuquan.setOnClickListener(pFuquanClickListener);
		m_klinefq.addView(m_tLabelFuquan);
		m_klinefq.addView(m_txtFuquan);
		addView(m_klinefq);

		m_klinejx = newLinearLayout(Pub.getDrawabelID(getContext(),
				"tzt_tablegroupcellcenter"), 0);
		m_klinejx.setOrientation(LinearLayout.VERTICAL);
		m_tLabelJunXian = newTextView("参数设置", -1, record.m_nMainFont,
				-1, 0);
		m_txtJunXian = newTextView("选择设置项",
				Pub.getDrawabelID(getContext(), "tzt_querystock_srk"),
				record.m_nMainFont, -1, 8);
		m_txtJunXian.setPadding(0, 8, 0, 8);
		m_txtJunXian.setText("  " + m_pJunxian[m_nSelectIndex2]);
		m_txtJunXian.setOnClickListener(pJunxianClickListener);
		m_klinejx.addView(m_tLabelJunXian);
		m_klinejx.addView(m_txtJunXian);
		addView(m_klinejx);

		// A parameter field is added only when its column does not start with "-1"; OnConfirm uses
		// the same test to decide which fields to read.
		if (!m_pKIndicate[m_nSelectIndex2][2].startsWith("-1")) {
			m_klinejx1 = newLinearLayout(Pub.getDrawabelID(getContext(),
					"tzt_tablegroupcellcenter"), 0);
			m_klinejx1.setOrientation(LinearLayout.VERTICAL);
			m_tLabelLine1 = newTextView("参数1", -1, record.m_nMainFont,
					-1, 0);
			m_txtLine1 = newEditText("请输入参数值", -1, -2);
			m_txtLine1.setInputType(InputType.TYPE_CLASS_NUMBER);
			m_txtLine1.setText(m_pKIndicate[m_nSelectIndex2][2]);
			m_klinejx1.addView(m_tLabelLine1);
			m_klinejx1.addView(m_txtLine1);
			addView(m_klinejx1);
		}

		if (!m_pKIndicate[m_nSelectIndex2][3].startsWith("-1")) {
			m_klinejx2 = newLinearLayout(Pub.getDrawabelID(getContext(),
					"tzt_tablegroupcellcenter"), 0);
			m_klinejx2.setOrientation(LinearLayout.VERTICAL);
			m_tLabelLine2 = newTextView("参数2", -1, record.m_nMainFont,
					-1, 0);
			m_txtLine2 = newEditText("请输入参数值", -1, -2);
			m_txtLine2.setInputType(InputType.TYPE_CLASS_NUMBER);
			m_txtLine2.setText(m_pKIndicate[m_nSelectIndex2][3]);
			m_klinejx2.addView(m_tLabelLine2);
			m_klinejx2.addView(m_txtLine2);
			addView(m_klinejx2);
		}

		if (!m_pKIndicate[m_nSelectIndex2][4].startsWith("-1")) {
			m_klinejx3 = newLinearLayout(Pub.getDrawabelID(getContext(),
					"tzt_tablegroupcellcenter"), 0);
			m_klinejx3.setOrientation(LinearLayout.VERTICAL);
			m_tLabelLine3 = newTextView("参数3", -1, record.m_nMainFont,
					-1, 0);
			m_txtLine3 = newEditText("请输入参数值", -1, -2);
			m_txtLine3.setInputType(InputType.TYPE_CLASS_NUMBER);
			m_txtLine3.setText(m_pKIndicate[m_nSelectIndex2][4]);
			m_klinejx3.addView(m_tLabelLine3);
			m_klinejx3.addView(m_txtLine3);
			addView(m_klinejx3);
		}

		// The fourth parameter is optional in a row, so the length check must come before column 5
		// is read.
		if ((m_pKIndicate[m_nSelectIndex2].length > 5)
				&& (!m_pKIndicate[m_nSelectIndex2][5].startsWith("-1"))) {
			m_klinejx5 = newLinearLayout(Pub.getDrawabelID(getContext(),
					"tzt_tablegroupcellcenter"), 0);
			m_klinejx5.setOrientation(LinearLayout.VERTICAL);
			m_tLabelLine4 = newTextView("参数4", -1, record.m_nMainFont,
					-1, 0);
			m_txtLine4 = newEditText("请输入参数值", -1, -2);
			m_txtLine4.setInputType(InputType.TYPE_CLASS_NUMBER);
			m_txtLine4.setText(m_pKIndicate[m_nSelectIndex2][5]);
			m_klinejx5.addView(m_tLabelLine4);
			m_klinejx5.addView(m_txtLine4);
			addView(m_klinejx5);
		}

		// Phones get a separate reset row and a back button; other devices put the reset action
		// where the back button would be.
		if (Rc.cfg.IsPhone) {
			m_klinejx4 = newLinearLayout(Pub.getDrawabelID(getContext(),
					"tzt_tablegroupcellcenter"), 0);
			m_klinejx4.setOrientation(LinearLayout.VERTICAL);
			m_btnReset = newButton("还原设置", record.Dip2Pix(100), 0);
			m_btnReset.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					startDialog(6, "还原设置", "是否要还原K线设置初始化?",
							0);
				}
			});
			m_klinejx4.addView(m_btnReset);
			addView(m_klinejx4);
		}

		m_btnConfimBackLayout = newLinearLayout(Pub.getDrawabelID(
				getContext(), "tzt_tablegroupcellfooter"), 2);

		m_btnConfim = newButton("确定", LinearLayout.LayoutParams.WRAP_CONTENT,
				0);

		LinearLayout.LayoutParams lp = getButtonlayoutParams(m_btnConfim, 2, 0);
		m_btnConfim.setLayoutParams(lp);
		m_btnConfim.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Confirm();
			}
		});

		m_btnConfimBackLayout.addView(m_btnConfim);

		if (Rc.cfg.IsPhone) {
			m_btnBack = newButton("返回", android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
					0);

			LinearLayout.LayoutParams lp1 = getButtonlayoutParams(m_btnBack, 2,
					1);
			m_btnBack.setLayoutParams(lp1);
			m_btnBack.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					BackPage();
				}
			});
		} else {
			m_btnBack = newButton("还原设置",
					android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
					0);

			LinearLayout.LayoutParams lp1 = getButtonlayoutParams(m_btnBack, 2,
					1);
			m_btnBack.setLayoutParams(lp1);
			m_btnBack.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					startDialog(6, "还原设置", "是否要还原K线设置初始化?",
							0);
				}
			});
		}

		m_btnConfimBackLayout.addView(m_btnBack);

		addView(m_btnConfimBackLayout);

	}

	/**
	 * The chosen index comes back through DealDialogAction as action 1. RefreshLayout here runs
	 * before that choice arrives.
	 */
	View.OnClickListener pFuquanClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			new MyDialog(Rc.m_pActivity, m_pLayoutBase,
					1, "除复权设置", m_pFuquan);
			RefreshLayout();
		}
	};

	/**
	 * The chosen row comes back through DealDialogAction as action 2.
	 */
	View.OnClickListener pJunxianClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			new MyDialog(Rc.m_pActivity, m_pLayoutBase,
					2, "选择设置项", m_pJunxian);
			RefreshLayout();
		}
	};

	@Override
	public void DealDialogAction(int nAction, int nKeyCode) {

		// Action numbers match the ones passed to MyDialog and startDialog in this class.
		switch (nAction) {
		case 1:
			m_nSelectIndex1 = nKeyCode;
			m_txtFuquan.setText("  " + m_pFuquan[m_nSelectIndex1]);
			break;
		case 2:
			// Checks and stores the current row's fields before switching rows, so edits to one
			// indicator survive moving to another; if the check fails, the selection stays where
			// it was.
			if (OnConfirm()) {
				m_nSelectIndex2 = nKeyCode;
				onInit();
				RefreshLayout();
			}
			break;
		// Actions 3 to 5 are the error dialogs OnConfirm raises for parameters 1 to 3; the
		// parameter 4 error also uses 5. When the dialog closes, the matching field is made
		// focusable.
		case 3:
			m_txtLine1.setFocusable(true);
			break;
		case 4:
			m_txtLine2.setFocusable(true);
			break;
		case 5:
			m_txtLine3.setFocusable(true);
			break;
		case 6:
			// Only the DPAD_CENTER key code from the reset dialog triggers the reset; any other
			// code leaves the settings unchanged.
			if (nKeyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
				initValue();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Clears the stored table so that initData reloads the defaults, and saves at once, so the
	 * reset is kept without pressing confirm.
	 */
	private void initValue() {
		record.m_nKIndicate = null;
		record.m_nKlineFuquan = 0;
		record.SaveConfig();
		initData();
		onInit();
	}

	private void Confirm() {
		if (OnConfirm()) {

			record.m_nKlineFuquan = m_nSelectIndex1;
			// Column 2 of rows 0 and 1 also sets the day and minute cycle settings; if parsing
			// throws, the previous value stays.
			try {
				record.m_nSelfDayCycle = Pub
						.parseInt(m_pKIndicate[0][2]);
			} catch (Exception e) {
			}
			try {
				record.m_nSelfMinCycle = Pub
						.parseInt(m_pKIndicate[1][2]);
			} catch (Exception e) {

			}
			// Copies clones so the record shares no rows with the working copy that is edited
			// later.
			for (int i = 0; i < m_pKIndicate.length; i++) {
				record.m_nKIndicate[i] = m_pKIndicate[i].clone();
			}
			record.SaveConfig();
			startDialog(10, "提示信息", "操作成功!", 1);
		}
	}

	/**
	 * Returns false at the first invalid field after showing an error dialog; values checked
	 * before that field have already been written into m_pKIndicate.
	 */
	public boolean OnConfirm() {
		String tmp;
		// Rows 0 and 1 only need a non-empty first parameter, with no range check.
		if (m_nSelectIndex2 < 2) {
			tmp = m_txtLine1.getText().toString();
			if (tmp.length() == 0) {
				startDialog(3, "错误提示", "参数1输入错误，必须为大于0的整数!",
						3);
				return false;
			}
			m_pKIndicate[m_nSelectIndex2][2] = tmp;
		} else {
			tmp = m_txtLine1.getText().toString();
			// Other rows accept each shown parameter only from 1 to 99: "5" passes, while "0",
			// "100" and an empty field fail.
			if ((!m_pKIndicate[m_nSelectIndex2][2].startsWith("-1"))
					&& ((tmp.length() == 0) || (Pub.parseInt(tmp) <= 0) || (Pub
							.parseInt(tmp) >= 100))) {
				startDialog(3, "错误提示", "参数1输入错误，必须为大于0且小于100的整数!",
						3);
				return false;
			}
			if (!m_pKIndicate[m_nSelectIndex2][2].startsWith("-1")) {
				m_pKIndicate[m_nSelectIndex2][2] = tmp;
			}

			if (!m_pKIndicate[m_nSelectIndex2][3].startsWith("-1")) {
				tmp = m_txtLine2.getText().toString();
				if ((tmp.length() == 0) || (Pub.parseInt(tmp) <= 0)
						|| (Pub.parseInt(tmp) >= 100)) {
					startDialog(4, "错误提示",
							"参数2输入错误，必须为大于0且小于100的整数!", 3);
					return false;
				}
				m_pKIndicate[m_nSelectIndex2][3] = tmp;
			}

			if (!m_pKIndicate[m_nSelectIndex2][4].startsWith("-1")) {
				tmp = m_txtLine3.getText().toString();
				if ((tmp.length() == 0) || (Pub.parseInt(tmp) <= 0)
						|| (Pub.parseInt(tmp) >= 100)) {
					startDialog(5, "错误提示",
							"参数3输入错误，必须为大于0且小于100的整数!",
							3);
					return false;
				}
				m_pKIndicate[m_nSelectIndex2][4] = tmp;
			}

			if ((m_pKIndicate[m_nSelectIndex2].length > 5)
					&& (!m_pKIndicate[m_nSelectIndex2][5].startsWith("-1"))) {
				tmp = m_txtLine4.getText().toString();
				if ((tmp.length() == 0) || (Pub.parseInt(tmp) <= 0)
						|| (Pub.parseInt(tmp) >= 100)) {
					startDialog(5, "错误提示",
							"参数4输入错误，必须为大于0且小于100的整数!",
							3);
					return false;
				}
				m_pKIndicate[m_nSelectIndex2][5] = tmp;
			}
		}
		record.CloseSysKeyBoard();
		return true;

	}
}
