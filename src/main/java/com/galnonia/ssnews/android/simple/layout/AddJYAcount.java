/*
 * Builds and drives a form for adding a trading account: broker, branch and account-type pickers,
 * account and password fields, a communication-password row, a dynamic-password row for flagged
 * branches, and, for broker ID 2800, a risk-disclosure checkbox. The field m_nGoToAddAccount picks
 * what createReq sends: 0 rebuilds the views and asks for the broker list (action 200), 1 asks for
 * the branches and account types of the chosen broker (201), and 2 submits the account (208).
 * setData writes each request's fields, getData parses each reply into String[][] tables, and
 * doDealAfterGetData runs the follow-up per action, so a 200 reply fills the broker spinner and
 * chains straight into 201. Spinner listeners store the row indexes that SetDepart and
 * SetAccountSucc read later.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.Button;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.tztEditText;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;
import com.galnonia.ssnews.android.simple.tool.tztSpinner;

import java.util.Vector;

public class AddJYAcount extends LayoutBase {
	private LinearLayout m_CompanyLayout;
	private LinearLayout m_DepartLayout;
	private LinearLayout m_AccountTypeLayout;
	private LinearLayout m_accountLayout;
	private LinearLayout m_PasswordLayout;
	private LinearLayout m_CompwLayout;
	private LinearLayout m_lYueDuFengXianLinearLayout;
	private LinearLayout m_DtLayout;

	private TextView m_CompanyTextView;
	private TextView m_DepartTextView;
	private TextView m_AccountTypeTextView;
	private TextView m_accountTextView;
	private TextView m_PawordTextView;
	private TextView m_CompwTextView;
	private TextView m_DtTextView;
	private TextView m_TopLabelTextView;

	private tztSpinner m_CompanySpinner;
	private tztSpinner m_DepartSpinner;
	private tztSpinner m_AccountTypeSpinner;
	private tztEditText m_accountEditText;
	private tztEditText m_pswEditText;
	private tztEditText m_compwEditText;
	private tztEditText m_DtEditText;

	/**
	 * Each table holds one parsed row per record: column 0 is the code sent back to the server and
	 * column 1 the label shown in the spinner. Department rows also carry a flag in column 2,
	 * where "1" marks a branch that uses the dynamic password.
	 */
	private String[][] m_pCompany;
	private String[][] m_pDepartment;
	private String[][] m_pAccountType;

	private int m_nGoToAddAccount = 0; // 1请求营业部列表，2添加账号请求
	private String m_sAccount;
	private String m_sPassword;
	private String m_sCompw;
	private String m_sDtpw;
	/**
	 * Set from the ComPassword value of the 201 reply. It decides whether the
	 * communication-password row is shown, whether that field is required on submit, and which
	 * password goes into the ComPassword field of request 208.
	 */
	private boolean m_bNeedCompw;
	private CheckBox m_cYueDuFengCheckBox;
	private TextView m_tYueDuFengTextView;
	private String m_sDirection = "";
	/**
	 * Whether the risk disclosure has been accepted. It is kept in step with the checkbox and is
	 * also set by confirming dialog 2051; submission is blocked while it is false for broker 2800.
	 */
	private boolean m_bYiDu = false;

	public AddJYAcount(Activity activity, View parent, int type, CRect mClient) {
		super(activity, parent, mClient, type, false);
		pageInfo.m_nPageType = type;
		setTitle();
	}

	@Override
	public void SetReqErrorMsg(String msg, int nModel, Req req) {
		// A failed request still has to clear the pending-send state, because GoToAddAccount
		// refuses to submit while m_bHaveSending is true.
		if (this.m_bHaveSending)
			this.sendData(false, true, 100);
		if (req.errorNo < 0) {
			// A rejected add-account request wipes the typed account and passwords, just as a
			// successful one does in GetAddAcc.
			if (req.action == 208)
				ClearTradeData();
			startDialog(938, "", msg, 3);
		}
	}

	@Override
	public void createReq(boolean IsBg) {
		Req req = null;
		// Set before the request is built, so a second tap on the submit button is ignored until
		// the reply or error arrives.
		m_bHaveSending = true;
		switch (pageInfo.m_nPageType) {
		case 2051:
			if (m_nGoToAddAccount == 2) {
				req = new Req(208, 1, this);
			} else if (m_nGoToAddAccount == 1) {
				req = new Req(201, 1, this);
			} else {
				// Mode 0 is the first load: the whole form is rebuilt before the broker list is
				// requested.
				onInit();
				createReqWithoutLink();
				req = new Req(200, 1, this);
			}
			break;
		default:
			break;
		}
		if (null != req) {
			req.IsBg = IsBg;
			req.sendData();
		}
	}

	@Override
	public void DealDialogAction(int dlgType, int nKeyCode) {
		if (nKeyCode == 23) {
			switch (dlgType) {
			case 937:
			{
				int nPageType = Rc.GetGotoFunction();

				if (Rc.cfg.IsPhone) {
					if (nPageType == 4020 || nPageType == 2050) {
						Rc.SetGotoFunction(nPageType);
						ChangePage(nPageType, false);
					}
				} else {
					// Page codes above 10000 are reduced by integer division, so for example 20501
					// becomes 2050 before the login-type checks.
					if (nPageType > 10000) {
						nPageType = nPageType / 10;
					}
					if (Rc.getActionWithJYLogin(nPageType))
						record.toPopupWindow(2050, null, null,
								record.getViewGroup(this.m_pView));
					else if (Rc.getActionWithRZRQLogin(nPageType))
						record.toPopupWindow(4020,
								null, null, record.getViewGroup(this.m_pView));
				}
			}
				break;
			case 2051: { // 我知道风险
				// Only the broker with ID 2800 builds the risk row, so for other brokers
				// confirming this dialog changes nothing.
				if (Rc.cfg.QuanShangID == 2800) {
					m_bYiDu = true;
					if (m_cYueDuFengCheckBox != null) {
						m_cYueDuFengCheckBox.setChecked(m_bYiDu);
					}
					if (m_tYueDuFengTextView != null) {
						m_tYueDuFengTextView.setText("我同意，已经阅读风险提示");
					}
				}
				break;
			}
			default:
				break;
			}
		} else if (nKeyCode == 4) {
			switch (dlgType) {
			case 937:
			{
				BackPage();
				break;
			}
			default:
				break;
			}
		}
	}

	@Override
	public byte[] setData(Req req) throws Exception {
		byte[] bResult;
		// Actions 200 and any other unknown action both fall to the broker-list payload.
		switch (req.action) {
		case 208:
			bResult = this.SetAccountSucc(req);
			break;
		case 201:
			bResult = this.SetDepart(req);
			break;
		default:
			bResult = this.SetCompany(req);
			break;
		}
		return bResult;
	}

	@Override
	public synchronized void getData(Req req) throws Exception {
		switch (req.action) {
		case 200:
			GetCompany(req);
			break;
		case 201:
			GetDepart(req);
			break;
		case 208:
			GetAddAcc(req);
			break;
		default:
			break;
		}
		// The UI follow-up for the action runs before initData. A failure in initData is only
		// logged, so it never cancels the follow-up that was already triggered.
		this.dealAfterGetData(req);
		try {
			this.initData();
		} catch (Exception e) {
			TztLog.i("", "initData Error");
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
	}

	@Override
	public void doDealAfterGetData(int nAction) {
		switch (nAction) {
		case 0:
		// Action 0 comes from ClearTradeData and pushes the cleared strings back into the input
		// fields. Action 208 restores the values that were captured on submit.
		case 208:
			this.m_accountEditText.setText(m_sAccount);
			this.m_pswEditText.setText(m_sPassword);
			if (null != m_compwEditText) {
				this.m_compwEditText.setText(m_sCompw);
			}
			break;
		case 200: {
			SetCompanySpinner();
			// Chains the branch request for the first broker right after the broker list is shown,
			// so both lists load without user input.
			m_nGoToAddAccount = 1;
			createReq(false);
			break;
		}
		case 201:
			SetDepartmentSpinner();
			SetAccountSpinner();
			if (m_bNeedCompw) {
				m_CompwLayout.setVisibility(VISIBLE);
			} else {
				m_CompwLayout.setVisibility(GONE);
			}
			// Closes the soft keyboard once the last list is loaded, so it does not cover the
			// newly filled pickers.
			record.CloseSysKeyBoard();
			break;
		default:
			break;
		}
	}

	private void SetCompanySpinner() {
		if (this.m_pCompany != null) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					Rc.m_pActivity,
					android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			for (int i = 0; i < this.m_pCompany.length; i++) {
				adapter.add(this.m_pCompany[i][1]);
			}
			m_CompanySpinner.setAdapter(adapter);
			m_CompanySpinner.setSelection(0);
			// With a single broker there is nothing to choose, so the picker is disabled but still
			// shows that broker.
			m_CompanySpinner.setEnabled(m_pCompany.length > 1);
			m_CompanySpinner
					.setOnItemSelectedListener(mCompanyItemSelLis);
		}
	}

	private void SetDepartmentSpinner() {
		if (this.m_pDepartment != null) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					Rc.m_pActivity,
					android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			for (int i = 0; i < this.m_pDepartment.length; i++) {
				adapter.add(this.m_pDepartment[i][1]);
			}
			m_DepartSpinner.setAdapter(adapter);
			m_DepartSpinner.setSelection(0);
			m_DepartSpinner
					.setOnItemSelectedListener(mDepartItemSelLis);

			// Only shows the dynamic-password row when the first branch is flagged and never hides
			// it. Hiding is left to mDepartItemSelLis, which runs on every selection.
			if (m_pDepartment[0][2].equals("1")) {
				m_DtLayout.setVisibility(VISIBLE);
			}
		}
	}

	private void SetAccountSpinner() {
		if (this.m_pAccountType != null) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					Rc.m_pActivity,
					android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			for (int i = 0; i < this.m_pAccountType.length; i++) {
				adapter.add(this.m_pAccountType[i][1]);
			}
			m_AccountTypeSpinner.setAdapter(adapter);
			m_AccountTypeSpinner.setSelection(0);
			m_AccountTypeSpinner
					.setOnItemSelectedListener(mAccountTypeItemSelLis);
		}
	}

	private byte[] SetCompany(Req req) throws Exception {
		TStream wStream = TStream.GetPacketStream();
		try {
			req.addFunction(wStream);
			// The broker list is requested from position 0 with an empty MaxCount, whereas the
			// branch request asks for up to 100 rows.
			TStream.WriteFieldUTF(wStream, "StartPos", "0");
			TStream.WriteFieldUTF(wStream, "MaxCount", "");
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		byte[] bData = wStream.toByteArray();
		return bData;
	}

	private byte[] SetDepart(Req req) throws Exception {
		TStream wStream = TStream.GetPacketStream();
		try {
			req.addFunction(wStream);
			TStream.WriteFieldUTF(wStream, "YybCode",
					this.m_pCompany[m_nSelectIndex1][0]);
			TStream.WriteFieldUTF(wStream, "StartPos", "0");
			TStream.WriteFieldUTF(wStream, "MaxCount", "100");
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		byte[] bData = wStream.toByteArray();
		return bData;
	}

	private byte[] SetAccountSucc(Req req) throws Exception {
		TStream wStream = TStream.GetPacketStream();
		try {
			req.addFunction(wStream);
			// The branch and account-type codes come from the rows chosen in their spinners, so
			// both tables must be loaded before mode 2 is sent.
			TStream.WriteFieldUTF(wStream, "YybCode",
					m_pDepartment[m_nSelectIndex2][0]);
			TStream.WriteFieldUTF(wStream, "account", m_sAccount);
			TStream.WriteFieldUTF(wStream, "accounttype",
					m_pAccountType[m_nSelectIndex3][0]);
			TStream.WriteFieldUTF(wStream, "password", m_sPassword);
			// When no communication password is needed, departments flagged "1" send the dynamic
			// password in the ComPassword field and set Direction to "1".
			TStream.WriteFieldUTF(
					wStream,
					"ComPassword",
					(!m_bNeedCompw && m_pDepartment[m_nSelectIndex2][2].equals("1")) ? m_sDtpw
							: m_sCompw);
			// For example, with no communication password required and a branch flagged "1",
			// ComPassword carries m_sDtpw and Direction is "1". In every other case ComPassword
			// carries m_sCompw, which may be empty, and Direction is "0".
			TStream.WriteFieldUTF(wStream, "Direction",
					(!m_bNeedCompw && m_pDepartment[m_nSelectIndex2][2].equals("1")) ? "1" : "0");
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		byte[] bData = wStream.toByteArray();
		return bData;
	}

	public boolean GetCompany(Req req) throws Exception {
		String temp = req.GetString2013(true, "Grid");
		if (temp != null) {
			// The row count is the number of carriage returns (char 13) in the grid text, so each
			// record must end with one.
			int count = Req.CharCount(temp, 13);
			this.m_pCompany = req.parseDealInfo(temp, count);
			int i;

			int tmpint = Rc.cfg.QuanShangID;
			// Login type 3 keeps only brokers whose code contains the configured "tztqsindex"
			// value. The first pass counts the matches so the second pass can copy them into an
			// array of exactly that size.
			if (Rc.cfg.JY_Login_Type == 3) {
				int nCount = 0;
				int nIndex = 0;
				String sTmpValue = Rc.getMapValue().get("tztqsindex",
						0);
				for (i = 0; i < m_pCompany.length; i++) {
					if (m_pCompany[i][0].indexOf(sTmpValue) >= 0) {
						nCount++;
					}
				}
				String[][] sCompanyTemp = new String[nCount][2];
				nIndex = 0;
				for (i = 0; i < m_pCompany.length; i++) {
					if (m_pCompany[i][0].indexOf(sTmpValue) >= 0) {
						// The original row objects are reused, so every column of a kept row is
						// preserved even though the new array was allocated two columns wide.
						sCompanyTemp[nIndex] = m_pCompany[i];
						nIndex++;
					}
				}
				m_pCompany = sCompanyTemp;
			}

		}
		return true;
	}

	private boolean GetDepart(Req req) throws Exception {
		String temp = req.GetString2013(true, "accounttype");
		int count;
		// Departments and the communication-password flag are parsed only inside this block, so a
		// reply without an account-type grid leaves m_pDepartment unchanged.
		if (temp != null) {
			count = Req.CharCount(temp, 13);

			this.m_pAccountType = req.parseDealInfo(temp, count);
			String sTmp2 = Pub.GetParam("PARAM_TRADE_ACCOUNTTYPE", false);
			if (!Pub.IsStringEmpty(sTmp2)) {
				// 为all时，去掉jytabtype中配置的账号类型
				if (sTmp2.equals("all")) {
					// For "all", each '|'-separated entry of "jytabtype" is split on ',' and its
					// second part is a prefix to drop. With "x,ab|y,cd", a type code "AB01"
					// lowercases to "ab01", starts with "ab", and is removed.
					String sTmp = Rc.getMapValue().get("jytabtype", 0);
					String[] sTmpLis = Pub.StringToArray(sTmp, '|');
					Vector<String[]> vAccount = new Vector<String[]>();

					boolean HasVisit;
					for (int i = 0; i < this.m_pAccountType.length; i++) {
						HasVisit = true;
						for (int j = 0; j < sTmpLis.length; j++) {
							String[] sTmp1 = sTmpLis[j].split(",");
							if (m_pAccountType[i][0].toLowerCase().startsWith(
									sTmp1[1])) {
								HasVisit = false;
								break;
							}
						}
						if (HasVisit) {
							vAccount.add(m_pAccountType[i]);
						}
					}
					m_pAccountType = new String[vAccount.size()][m_pAccountType[0].length];
					for (int i = 0; i < vAccount.size(); i++) {
						m_pAccountType[i] = vAccount.elementAt(i);
					}
				} else {
					// Any other non-empty setting replaces the server list with a single
					// configured type and its configured name.
					m_pAccountType = new String[][] { { sTmp2,
							Pub.GetParam("PARAM_TRADE_ACCOUNTTYPENAME",
									false) } };
				}

			}

			temp = req.GetString2013(true, "Grid");
			if (temp != null) {
				// Appends a final CRLF when it is missing, so CharCount also counts the last row
				// and it is not dropped.
				if (!temp.endsWith("\r\n")) {
					temp += "\r\n";
				}
				count = Req.CharCount(temp, 13);
				this.m_pDepartment = req.parseDealInfo(temp, count);
				temp = req.GetString2013(false, "ComPassword");
				if (null != temp && temp.equals("1")) {
					m_bNeedCompw = true;
				} else {
					m_bNeedCompw = false;
				}
			}
		}
		return true;
	}

	private boolean GetAddAcc(Req req) throws Exception {
		// 添加账户成功的时候，要清空交易账号数据
		ClearTradeData();
		startDialog(937, "", req.errorMsg, 1);
		return true;
	}

	public void GoToAddAccount() {
		if (m_bHaveSending) {
			return;
		}
		record.CloseSysKeyBoard();
		m_sAccount = m_accountEditText.getText().toString();
		m_sPassword = m_pswEditText.getText().toString();
		m_sCompw = "";
		// Checks run in order: account, password, then the communication password when it is
		// required. Only the first failure is reported.
		if (Pub.IsStringEmpty(m_sAccount)) {
			this.showErrorMessage("交易帐号不能为空", 0);
		} else if (Pub.IsStringEmpty(m_sPassword)) {
			this.showErrorMessage("交易密码不能为空", 0);
		} else {
			if (this.m_bNeedCompw) {
				m_sCompw = m_compwEditText.getText().toString();
				m_sDirection = "0";
				if (Pub.IsStringEmpty(m_sCompw)) {
					this.showErrorMessage("通讯密码不能为空", 0);
					return;
				}
			} else if (m_pDepartment != null
					&& m_pDepartment[m_nSelectIndex2][2].equals("1")) {
				m_sDtpw = m_DtEditText.getText().toString();
			}
			if (Rc.cfg.QuanShangID == 2800) {
				if (m_cYueDuFengCheckBox != null) {
					// The checkbox state is read again here, so the latest tick state is used even
					// if m_bYiDu was changed elsewhere.
					m_bYiDu = m_cYueDuFengCheckBox.isChecked();
				}
				if (!m_bYiDu) {
					startDialog(941, "系统提示",
							"请您先阅读风险提示，并同意。",
							2);
					return;
				}
			}

			m_nGoToAddAccount = 2;
			createReq(false);
		}
	}

	private AdapterView.OnItemSelectedListener mCompanyItemSelLis = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View v, int position,
				long id) {
			// Ignoring a reselection of the current row means the initial setSelection(0) does not
			// fire a second branch request when the stored index is already 0.
			if (m_nSelectIndex1 != position) {
				m_nSelectIndex1 = position;
				m_pDepartment = null;
				m_pAccountType = null;

				m_pAccountType = null;
				m_pDepartment = null;
				// Clears the loaded lists and the password flag until the new branch reply
				// arrives, so stale branch data cannot be submitted for another broker.
				m_bNeedCompw = false;
				m_nGoToAddAccount = 1;
				createReq(false);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	private AdapterView.OnItemSelectedListener mDepartItemSelLis = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View v, int position,
				long id) {
			m_nSelectIndex2 = position;
			if (m_pDepartment != null
					&& m_pDepartment[m_nSelectIndex2][2].equals("1")) {
				m_DtLayout.setVisibility(VISIBLE);
			} else {
				m_DtLayout.setVisibility(GONE);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	private AdapterView.OnItemSelectedListener mAccountTypeItemSelLis = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View v, int position,
				long id) {
			// Only the index is stored; SetAccountSucc maps it to the account-type code when the
			// submit request is built.
			m_nSelectIndex3 = position;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	@Override
	public void onInit() {
		// Rebuilds every view from scratch on each first-load request, so all field references are
		// replaced with new widgets.
		this.removeAllViews();
		m_TopLabelTextView = this.newTopTextView("添加交易帐号");
		if (!Rc.cfg.IsPhone) {
			PopTitleSplitLayout = newPopTitleSplit();
		}

		m_CompanyLayout = this.newLinearLayout(
				Pub.getDrawabelID(this.getContext(),
						"tzt_tablegroupcellheader"), LinearLayout.VERTICAL);
		m_CompanyTextView = this.newTextView("券商列表", Color.WHITE,
				record.m_nMainFont, record.Dip2Pix(80), 0);
		m_CompanySpinner = this.newSpinner("券商");

		m_CompanyLayout.addView(m_CompanyTextView);
		m_CompanyLayout.addView(m_CompanySpinner);

		m_DepartLayout = this.newLinearLayout(
				Pub.getDrawabelID(this.getContext(),
						"tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
		m_DepartTextView = this.newTextView("营业部", Color.WHITE,
				record.m_nMainFont, record.Dip2Pix(80), 0);
		m_DepartSpinner = this.newSpinner("营业部");

		m_DepartLayout.addView(m_DepartTextView);
		m_DepartLayout.addView(m_DepartSpinner);

		m_AccountTypeLayout = this.newLinearLayout(
				Pub.getDrawabelID(this.getContext(),
						"tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
		m_AccountTypeTextView = this.newTextView("帐号类型", Color.WHITE,
				record.m_nMainFont, record.Dip2Pix(80), 0);
		m_AccountTypeSpinner = this.newSpinner("帐号类型");

		m_AccountTypeLayout.addView(m_AccountTypeTextView);
		m_AccountTypeLayout.addView(m_AccountTypeSpinner);

		m_accountLayout = this.newLinearLayout(
				Pub.getDrawabelID(this.getContext(),
						"tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
		m_accountTextView = this.newTextView("交易帐号", Color.WHITE,
				record.m_nMainFont, record.Dip2Pix(80), 0);
		m_accountEditText = this.newEditText("请输入交易账号",
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		SetDefalutKeyMode(true, m_accountEditText);
		m_accountLayout.addView(m_accountTextView);
		m_accountLayout.addView(m_accountEditText);

		m_PasswordLayout = this.newLinearLayout(
				Pub.getDrawabelID(this.getContext(),
						"tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
		m_PawordTextView = this.newTextView("交易密码", Color.WHITE,
				record.m_nMainFont, record.Dip2Pix(80), 0);
		m_pswEditText = this.newEditText("请输入交易密码",
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		m_pswEditText.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		SetDefalutKeyMode(true, m_pswEditText);

		m_PasswordLayout.addView(m_PawordTextView);
		m_PasswordLayout.addView(m_pswEditText);

		m_CompwLayout = this.newLinearLayout(
				Pub.getDrawabelID(this.getContext(),
						"tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
		m_CompwTextView = this.newTextView("通讯密码", Color.WHITE,
				record.m_nMainFont, record.Dip2Pix(80), 0);
		m_compwEditText = this.newEditText("请输入通讯密码",
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		m_compwEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		m_CompwLayout.addView(m_CompwTextView);
		m_CompwLayout.addView(m_compwEditText);

		// The row starts in the state of the last known flag; case 201 of doDealAfterGetData
		// updates it once the branch reply arrives.
		if (m_bNeedCompw) {
			m_CompwLayout.setVisibility(VISIBLE);
		} else {
			m_CompwLayout.setVisibility(GONE);
		}
		if (Rc.cfg.QuanShangID == 2800) {
			m_lYueDuFengXianLinearLayout = this.newLinearLayout(
					Pub.getDrawabelID(this.getContext(),
							"tzt_tablegroupcellcenter"),
					LinearLayout.HORIZONTAL);
			m_cYueDuFengCheckBox = new CheckBox(this.getContext());
			m_cYueDuFengCheckBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							m_bYiDu = isChecked;
							if (m_bYiDu) {
								m_tYueDuFengTextView.setText("我同意，已经阅读风险提示");
							} else {
								m_tYueDuFengTextView
										.setText("点击阅读风险提示信息");
							}
						}
					});

			String tempTitle = "点击阅读风险提示信息";
			// Keeps the label text in line with an acceptance made before the form was rebuilt.
			if (m_bYiDu) {
				tempTitle = "我同意，已经阅读风险提示";
			}
			m_tYueDuFengTextView = this.newTextView(tempTitle, Color.WHITE,
					record.m_nMainFont, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
			m_tYueDuFengTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int resId = Pub.getStringID(Rc.m_pActivity,
							"tztaddfengxianwarning");
					String strMsg = AddJYAcount.this.getResources().getString(
							resId);
					// An empty configured warning text opens an error dialog; otherwise the text
					// opens dialog 2051, whose confirmation marks the disclosure as read.
					if (Pub.IsStringEmpty(strMsg)) { // 没有配置tztaddfengxianwarning，则给出提示
						startDialog(941, "温馨提示",
								"请检查配置信息是否正确!!!",
								2);
					} else {// 加载配置信息
						startDialog(2051,
								"身份认证产品风险揭示书", strMsg,
								4);
					}
				}
			});
			m_lYueDuFengXianLinearLayout.addView(m_cYueDuFengCheckBox);
			m_lYueDuFengXianLinearLayout.addView(m_tYueDuFengTextView);
		}
		m_DtLayout = this.newLinearLayout(
				Pub.getDrawabelID(this.getContext(),
						"tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
		m_DtTextView = this.newTextView("动态密码", Color.WHITE,
				record.m_nMainFont, record.Dip2Pix(80), 0);
		m_DtEditText = this.newEditText("请输入动态密码",
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		m_DtEditText.setInputType(InputType.TYPE_CLASS_NUMBER);

		m_DtLayout.addView(m_DtTextView);
		m_DtLayout.addView(m_DtEditText);
		// Hidden until a flagged branch is selected or loaded first.
		m_DtLayout.setVisibility(View.GONE);

		// The order of these addView calls is the top-to-bottom order of the rows on screen.
		this.addView(m_TopLabelTextView);
		if (PopTitleSplitLayout != null) {
			this.addView(PopTitleSplitLayout);
		}
		this.addView(m_CompanyLayout);
		this.addView(m_DepartLayout);
		this.addView(m_AccountTypeLayout);
		this.addView(m_accountLayout);
		this.addView(m_PasswordLayout);
		this.addView(m_CompwLayout);
		if (null != m_lYueDuFengXianLinearLayout) {
			this.addView(m_lYueDuFengXianLinearLayout);
		}
		this.addView(m_DtLayout);
		// Removes the previous web view before adding a new one, so repeated rebuilds do not stack
		// copies.
		if (null != web) {
			this.removeView(web);
		}
		web = new WebLayout(Rc.m_pActivity, this.m_pView,
				1543, new CRect(0, 0, 0, 0));
		web.createReq(true);
		this.addView(web);
		setToolBar();

		if (!Rc.cfg.IsPhone) {
			// On non-phone layouts a hidden progress indicator is added at the bottom of the form.
			ProgressLayout = newLinearLayout(-1, 0);
			ProgressBar progressBar = new ProgressBar(Rc.m_pActivity);
			progressBar.setMinimumWidth(record.getViewGroup(this.m_pView).ProgressBarSize);
			progressBar.setMinimumHeight(record.getViewGroup(this.m_pView).ProgressBarSize);
			ProgressLayout.addView(progressBar);
			this.addView(ProgressLayout);
			ProgressLayout.setVisibility(GONE);
		}
	}

	WebLayout web;

	@Override
	public void onbtnClicked(Button button) {
		switch (button.m_nAcrion) {
		// 1104 submits the form; 1105 goes back on phones and opens the 2050 popup on other
		// devices.
		case 1104:
			GoToAddAccount();
			break;
		case 1105:
			if (Rc.cfg.IsPhone) {
				BackPage();
			} else {
				record.toPopupWindow(2050, null, null,
						record.getViewGroup(this.m_pView));
			}
			break;
		default:
			super.onbtnClicked(button);
		}
	}

	@Override
	public void setTitle() {
		// Only phones set a page title; on other devices the top label created in onInit serves as
		// the header.
		if (Rc.cfg.IsPhone) {
			pageInfo.m_sTitle = "添加交易账号";
			setSelfTitle();
		}
	}

	public void setSelfTitle() {
		setTitle(pageInfo.m_sTitle, "", "");
	}

	/**
	 * 清空交易的账号信息。
	 */
	public void ClearTradeData() {
		m_sAccount = "";
		m_sPassword = "";
		m_sCompw = "";
		try {
			// A Req with action 0 is passed only to reach case 0 of doDealAfterGetData, which
			// copies the blank strings into the inputs. Any exception is swallowed, so clearing
			// never interrupts its caller.
			dealAfterGetData(new Req(0, 0, null));
		} catch (Exception e) {
		}
	}
}
