/*
 * Builds and runs a trading-account login screen for page type 2050 (ordinary trade login) and
 * page type 4020, which setTitle names the margin-trading login. onInit lays out the form
 * differently for each JY_Login_Type, QuanShangID and IsPhone setting in Rc.cfg. The button
 * listeners check the input, copy it into Rc.curAccount or Rc.curRZRQAccount, set m_nGoToJYLogin
 * and call createReq. createReq maps the page type and that mode to a Req action code, setData
 * writes the matching packet, and getData with doDealAfterGetData parses the reply, fills the
 * account, department and bank lists, saves the remembered account and changes page.
 * m_nGoToJYLogin is the shared state that orders these steps: 0 loads lists, 1 logs in, 2 sends
 * action 209, and 395 asks for a dynamic password.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.MyScrollView;
import com.galnonia.ssnews.android.simple.app.PadViewGroup;
import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.app.ViewGroupBase;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.MyDialog;
import com.galnonia.ssnews.android.simple.base.tztEditText;
import com.galnonia.ssnews.android.simple.tool.Account;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;
import com.galnonia.ssnews.android.simple.tool.tztSpinner;

import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

/**
 * Depends on LayoutBase for record, pageInfo, m_bHaveSending, m_bSelected and m_nSelectIndex1, and
 * on static account state in Rc that other pages read after login.
 */
public class JYLoginLayout extends LayoutBase {

	protected TextView m_TopLabelTextView;
	protected LinearLayout m_loginNameLayout;
	protected TextView m_loginNameTextView;
	protected LinearLayout m_PasswordLayout;
	protected tztEditText m_PasswordEditText;
	protected LinearLayout m_btnAddDelLayout;
	protected Button m_btnAdd;
	protected Button m_btnDel;
	protected TextView m_InfoTextView;
	protected Button m_MoNiJiaoYiButton;
	protected Button m_btnGetDtkl;
	protected LinearLayout m_MoNiJiaoYiLayout;
	/**
	 * Last all-digit text accepted in the communication password field. SetTextChanged puts it
	 * back when a non-digit is typed, and does so only for QuanShangID 2700.
	 */
	protected String m_tmpCommPassWord;
	/**
	 * Last all-digit text accepted in the trade password field, restored in the same way as
	 * m_tmpCommPassWord.
	 */
	protected String m_tmpPassWord;
	protected WebLayout web;

	/**
	 * Selects what createReq sends: 0 loads the account list (207) or department list (201), 1
	 * logs in (100 or 104), 2 sends 209, 395 asks for a dynamic password. createBackReq resets it
	 * to 0, and so does the handling of a 209 reply.
	 */
	protected int m_nGoToJYLogin = 0;
	/**
	 * Accounts taken from Rc.AccountList for the current tab or page type, rebuilt when a 207
	 * reply arrives. Indexes chosen in the account dialog refer to this list whenever it is in
	 * use.
	 */
	protected Vector lsAccount = new Vector();
	/**
	 * One view per login tab, created only when QuanShangID is in 1500–1599. Each tag is a
	 * String[] of label and lower-case account-type prefix, and tab 0 has the prefix "all".
	 */
	protected TextView m_TabTextView[];
	/**
	 * Index of the selected tab. It can start from PARAM_TRADE_LOGINTYPE and must stay below the
	 * number of tabs built in onInit.
	 */
	protected int m_nTab = 0;

	/**
	 * Set by the login listener when the chosen department's name contains 融资融券. With
	 * JY_Login_Type 2 it makes createReq send the margin login 104 instead of 100.
	 */
	protected boolean bIsRzrqYYB = false;
	/**
	 * pageInfo.m_nPageType must be set before GetRemUserAcc and setTitle, because both branch on
	 * it.
	 */
	public JYLoginLayout(Activity pActivity, View pView, int nPageType, CRect pBodyRect) {
		super(pActivity , pView, pBodyRect, nPageType, true);
		pageInfo.m_nPageType = nPageType;
		m_lastTradeAccount = record.m_lastTradeAccount;
		m_lastTradeRZRQAccount = record.m_lastTradeRZRQAccount;
		// A saved margin account of "-1" counts as no account, so the field falls back to its
		// hint.
		if (m_lastTradeRZRQAccount.equals("-1")) {
			m_lastTradeRZRQAccount = "";
		}
		// On page types 2050 and 4020, GetRemUserAcc below overwrites this default with the saved
		// setting. The default therefore holds only for other page types.
		if (Rc.cfg.QuanShangID == 2700) {
            m_bIsRemUserAcc = false;
        }else {
        	m_bIsRemUserAcc = true;
        }
		// 从参数中取默认tab页
		if(Rc.cfg.QuanShangID>=1500&&Rc.cfg.QuanShangID<1600){
			// A non-empty parameter is parsed as the starting tab index. onInit later indexes
			// m_TabTextView with it.
			String tmp = Pub.GetParam("PARAM_TRADE_LOGINTYPE", false);
			if(!Pub.IsStringEmpty(tmp))
				m_nTab = Integer.parseInt(tmp);
		}
		
		// For QuanShangID 2700 the toolbar is hidden and the start home page becomes 1609 once
		// trade login is done, or 1000 before that.
		if (Rc.cfg.QuanShangID == 2700) {
			pageInfo.m_bHaveNotToolBar = true;
			Pub.m_nStartHomePage = Rc.isTradeLogined ? 1609 : 1000;
			this.setBackgroundDrawable(getResources().getDrawable(Pub.getDrawabelID(getContext(), "tzt_tradeloginbgimg")));
		}
		GetRemUserAcc();//记住账号
		this.setTitle();
	}

	@Override
	public void SetReqErrorMsg(String msg, int nModel, Req req) {
		// A request still marked as sending is first passed to sendData(false, true, 100), so the
		// failure does not leave the page in the sending state.
		if(m_bHaveSending)
			sendData(false, true, 100);
		if (req.errorNo < 0) {
			this.startDialog(pageInfo.m_nPageType, "", msg, 3);
			if (!Rc.cfg.IsPhone && !record.isPopWndShow()) {
				record.toPopupWindow(pageInfo.m_nPageType, null, null, record.getViewGroup(m_pView));
			}
		} else
		if (!Pub.IsStringEmpty(msg))
			showErrorMessage(msg, 0);	
	}

	@Override
	public void createReq(boolean IsBg) {
		if (record.CheckLoginPopupWindow(pageInfo.m_nPageType, IsBg, record.getViewGroup(m_pView)))
			return;
		// Set before a request is built so the button listeners ignore clicks while it is pending.
		// getData clears it when the reply arrives.
		m_bHaveSending = true;
		Req req = null;
		switch (pageInfo.m_nPageType) {
		default:
			break;
		case 2050:// 交易登陆
			// On page 2050, mode 2 (the delete button) sends action 209 for every broker. setData
			// then writes it with SetLogin, or with SetRZRQLogin on a non-zero tab for QuanShangID
			// 1500.
			if (m_nGoToJYLogin == 2) {
				req = new Req(209, 1, this);
				break;
			}
			if (Rc.cfg.QuanShangID == 1500){
				if (m_nGoToJYLogin == 1) {
					// The trailing 1 or 0 argument follows the tab: a type prefix starting with
					// "rzrq" sends the margin login 104, and any other prefix sends the ordinary
					// login 100.
					String[] tmp = ((String[]) m_TabTextView[m_nTab].getTag());
					if (tmp[1].startsWith("rzrq"))
						req = new Req(104, 1, this,1);
					else
						req = new Req(100, 1, this,0);
				} else if (m_nGoToJYLogin == 0) {
					// The first mode-0 request can arrive before any view exists. The form is
					// built here so that the 207 reply has views to fill.
					if (m_TopLabelTextView == null) {
						onInit();
						createReqWithoutLink();
					}
					req = new Req(207, 1, this);
				}
			}else{
				if(m_nGoToJYLogin == 395){
					// Mode is reset before sending, so the next createReq call, for example after
					// a reply or a back navigation, loads lists again instead of repeating the
					// dynamic-password request.
					m_nGoToJYLogin = 0;	
					req = new Req(395, 1, this);
				}
				else
				if (m_nGoToJYLogin == 1) {
					if(bIsRzrqYYB&&Rc.cfg.JY_Login_Type == 2)
						req = new Req(104, 1, this,1);
					else
					{
						req = new Req(100, 1, this,0);
					}
				} else if (m_nGoToJYLogin == 0) {
					if (m_TopLabelTextView == null) {
						onInit();
						createReqWithoutLink();
					}
					// JY_Login_Type 2 uses typed accounts and needs the department and
					// account-type lists (201). Other types choose from a downloaded account list
					// (207).
					if (Rc.cfg.JY_Login_Type == 2) 
						req = new Req(201, 1, this);
					else
						req = new Req(207, 1, this);
				}
			}
			break;
		case 4020:
			if (m_nGoToJYLogin == 395){
				m_nGoToJYLogin = 0;	
				req = new Req(395, 1, this);
			} else if (m_nGoToJYLogin == 1) {
				req = new Req(104, 1, this,1);
			} else if (m_nGoToJYLogin == 0) {
				if (m_TopLabelTextView == null) {
					onInit();
					createReqWithoutLink();
				}
				// On the margin page only JY_Login_Type 2 or QuanShangID 2200 produce a list
				// request. 2200 replaces 201 with 207, and any other setting leaves req null.
				if (Rc.cfg.JY_Login_Type == 2)
					req = new Req(201, 1, this);
				if (Rc.cfg.QuanShangID == 2200){
					req = new Req(207, 1, this);
				}
			}
			break;
		}

		if (req != null) {
			req.IsBg = IsBg;
			req.sendData();
		}
	}

	@Override
	public void createBackReq(boolean IsBg) {
		super.createBackReq(IsBg);
		m_nGoToJYLogin = 0;
		createReq(IsBg);
	}

	@Override
	public void BackPage() {
		super.BackPage();
 	}

	@Override
	public boolean onKeyDown(int keyCode) {
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			BackPage();
			break;
		}
		return true;
	}

	@Override
	public void DealDialogAction(int nAction, int nKeyCode) {
		if (Rc.isTradeLogined) {
			record.ClosePopupWindow();
		}
		if (nAction == 941)
			return;
		// Action 936 is the account chooser opened by pAccountClickListener, and nKeyCode is the
		// chosen row.
		if (nAction == 936) {
			// Without tabs, page 2050 shows rows from lsAccount, but setCurAccount(int) selects
			// from Rc.AccountList. The row is therefore converted: if lsAccount holds AccountList
			// entries 1 and 3, picking row 1 gives index 3.
			if (m_TabLayout == null && pageInfo.m_nPageType == 2050 && lsAccount != null && lsAccount.size() > 0)
				nKeyCode = Rc.AccountList.indexOf(lsAccount.elementAt(nKeyCode));
			setCurAccount(nKeyCode);
		}
		else if ( nKeyCode == KeyEvent.KEYCODE_DPAD_CENTER && nAction == 939 && Rc.cfg.QuanShangID == 2700 && !Rc.isPWChecked){
			ViewGroupBase vg = record.getViewGroup(m_pView);
			if (vg != null) 
				vg.DealDialogAction(nAction, nKeyCode);
		}
	}

	/**
	 * Whether to save the account number after a successful login. getData writes it into record
	 * and saves the config, or clears it when this is false.
	 */
	protected boolean m_bIsRemUserAcc;
	/**
	 * Flips the remember-account setting, swaps the toggle image to match, then refreshes the
	 * layout.
	 */
	public View.OnClickListener pToggleClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			m_bIsRemUserAcc = !m_bIsRemUserAcc;
			if (m_bIsRemUserAcc)
				m_toggleButton.setImageResource(Pub.getDrawabelID(getContext(), "tzt_toggle_on"));
			else
				m_toggleButton.setImageResource(Pub.getDrawabelID(getContext(), "tzt_toggle_off"));
			RefreshLayout();
		}
	};

	public View.OnClickListener m_ClickTab=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// Tab colours are reset before the clicked tab is highlighted in the reverse colours.
			for(int i=0;i<m_TabTextView.length;i++){
				v.setBackgroundColor(Color.rgb(0x1a, 0x1a, 0x1a));	
				m_TabTextView[i].setTextColor(Color.rgb(0xf0, 0xf0, 0xf0));	
			}
			v.setBackgroundColor(Color.rgb(0xf0, 0xf0, 0xf0));
			((TextView)v).setTextColor(Color.rgb(0x1a, 0x1a, 0x1a));
			// onInit gave each tab an id equal to its array index, so getId() yields the new
			// m_nTab. onInit then rebuilds the whole form for that tab.
			m_nTab = v.getId();
			onInit();
		}
	};
	
	/**
	 * Copied from record in the constructor. They prefill the account fields and are what the 207
	 * reply looks for when choosing the selected account.
	 */
	protected String m_lastTradeAccount;
	protected String m_lastTradeRZRQAccount;

	/**
	 * Ignored while a request is pending or when Rc.AccountList is empty. Otherwise it builds the
	 * chooser rows and opens MyDialog with action 936, whose result comes back through
	 * DealDialogAction.
	 */
	public View.OnClickListener pAccountClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (m_bHaveSending || Pub.IsVectorEmpty(Rc.AccountList))
				return;
			String[] pArray = null;
			// With more than one tab the rows are bare account numbers from lsAccount, and an
			// empty lsAccount opens no dialog.
			if (m_TabTextView!=null && m_TabTextView.length > 1) {
				if(lsAccount.size() == 0)
					return;
				pArray = new String[lsAccount.size()];
				for (int i = 0; i < lsAccount.size(); i++) {
					pArray[i] = ((Account) lsAccount.elementAt(i)).account;
				}
			}
			else
			if (pageInfo.m_nPageType == 4020 && lsAccount != null && lsAccount.size() > 0) {
				pArray = new String[lsAccount.size()];
				for (int i = 0; i < lsAccount.size(); i++) {
					// Rows read "account-departName", so account "123" in department "A" is shown
					// as "123-A".
					pArray[i] = ((Account) lsAccount.elementAt(i)).account+ "-" +((Account) lsAccount.elementAt(i)).departName;
				}
			}
			else 
			if (pageInfo.m_nPageType == 2050 && lsAccount != null && lsAccount.size() > 0) {
				pArray = new String[lsAccount.size()];
				for (int i = 0; i < lsAccount.size(); i++) {
					pArray[i] = ((Account) lsAccount.elementAt(i)).account+ "-" +((Account) lsAccount.elementAt(i)).departName;
				}
			}
			else {
				// Falls back to the full Rc.AccountList when no filtered list applies.
				pArray = new String[Rc.AccountList.size()];
				for (int i = 0; i < Rc.AccountList.size(); i++) {
					pArray[i] = ((Account) Rc.AccountList.elementAt(i)).account
							+ "-" + ((Account) Rc.AccountList.elementAt(i)).departName;
				}
			}
			if (pArray != null && pArray.length > 0) {
				new MyDialog(Rc.m_pActivity, m_pLayoutBase, 936, "选择账号", pArray);
				resetDialog();
			}
		}
	};

	/**
	 * Clamps nSel so that an index past the end selects 0. With 3 accounts, nSel 5 is cut to 3 and
	 * then mapped to 0, while nSel 2 stays 2. The communication-password and dynamic-password rows
	 * follow that account's flags.
	 */
	public Account setvalueaccount(Vector list, Account account, String last, int nSel) {
		Account account1;
		if (!Pub.IsVectorEmpty(list)) {
			nSel = nSel >= list.size() ? list.size() : nSel;
			m_nSelectIndex1 = nSel >= list.size() ? 0 : nSel;
			account1 = (Account) list.elementAt(m_nSelectIndex1);
			if (account1.NeedCompw)
				m_CompwLayout.setVisibility(View.VISIBLE);
			else
				m_CompwLayout.setVisibility(View.GONE);
			if (account1.IsShowDongTai)
				m_DTPasswordLayout.setVisibility(View.VISIBLE);
			else
				m_DTPasswordLayout.setVisibility(View.GONE);
		} else {
			m_nSelectIndex1 = 0;
			account1 = new Account();
			m_CompwLayout.setVisibility(View.GONE);
			m_DTPasswordLayout.setVisibility(View.GONE);
		}

		// The chosen account number replaces the text in the login field only when it is non-null.
		// The caller stores the returned Account as the current account.
		String account2 = account1.account;
		if (account2 != null)
			m_loginNameTextView.setText(account2);
		return account1;
	}

	/**
	 * Decides which global account the selection updates. A tab whose prefix starts with "rzrq",
	 * or page 4020, updates Rc.curRZRQAccount from lsAccount. Everything else updates
	 * Rc.curAccount from the unfiltered Rc.AccountList.
	 */
	public void setCurAccount(int nSel) {
		if(m_TabLayout != null){
			String s =((String[]) m_TabTextView[m_nTab].getTag())[1];
			if (s.startsWith("rzrq")) 
				Rc.curRZRQAccount = setvalueaccount(lsAccount,Rc.curRZRQAccount,m_lastTradeRZRQAccount,nSel);
			else
				Rc.curAccount = setvalueaccount(lsAccount,Rc.curAccount, m_lastTradeAccount,nSel);
		}else if(pageInfo.m_nPageType == 4020){
			Rc.curRZRQAccount = setvalueaccount(lsAccount,Rc.curRZRQAccount,m_lastTradeRZRQAccount,nSel);
		}else{
			Rc.curAccount = setvalueaccount(Rc.AccountList,Rc.curAccount, m_lastTradeAccount,nSel);
		}
		RefreshLayout();
	}

	/**
	 * Finds the first account whose number is a prefix of cur and stores its index in
	 * m_nSelectIndex1. Account "12345" matches cur "12345-X", and with no match the previous index
	 * is left in place.
	 */
	public void setCurAccount(String cur, Vector list) {
		for (int i = 0; i < list.size(); i++) {
			Account account = (Account) list.elementAt(i);
			String tempstr = account.account;
			if (cur.startsWith(tempstr)) {
				m_nSelectIndex1 = i;
				break;
			}
		}
	}

	/**
	 * Department display names. Position 0 is the "选择营业部列表" placeholder, so a name sits one
	 * position above its code in lsDepartmentIndex.
	 */
	protected ArrayList<String> lsDepartment = new ArrayList<String>();
	/**
	 * Department codes with no placeholder. They are indexed by nDepartmentIndex and sent as
	 * YybCode.
	 */
	protected ArrayList<String> lsDepartmentIndex = new ArrayList<String>();

	/**
	 * Account-type display names and, in lsAccountTypeIndex, their codes. Both lists are parallel
	 * and have no placeholder, so a spinner position is a direct index.
	 */
	protected ArrayList<String> lsAccountType = new ArrayList<String>();
	protected ArrayList<String> lsAccountTypeIndex = new ArrayList<String>();

	/**
	 * The two choices of the security spinner: position 0 is the captcha and position 1 is the
	 * dynamic password.
	 */
	protected ArrayList<String> lsHxSaveTypeIndex = new ArrayList<String>();
	
	protected tztSpinner m_AccountTypeSpinner;
	protected tztSpinner m_YybListTypeSpinner;
	protected tztSpinner m_DtklSpinner;
	protected LinearLayout m_AccountTypeLayout;
	protected LinearLayout m_YybListTypeLayout;
	protected tztEditText m_HxscUserAccountEditText;
	protected tztEditText m_DTPwdEditText;
	protected LinearLayout m_YZMLayout;
	protected tztEditText m_YZMEditText;
	protected TextView m_YZMTextView;
	protected String mYZM;
	protected String mGetDtkl_phone;
	protected String mGetDtkl_yyb;
	/**
	 * Spinner position minus one, because of the placeholder. Position 3 gives 2, which reads code
	 * lsDepartmentIndex[2] and name lsDepartment[3]. The placeholder gives -1, which the login
	 * code treats as no department chosen.
	 */
	protected int nDepartmentIndex = 0;
	protected int nAccountTypeIndex = 0;
	
	protected LinearLayout m_TabLayout;
	protected LinearLayout m_BlankLayout;
	protected TextView m_ForceTextView;
	protected ImageView m_toggleButton;
	protected CheckBox m_cDongTaiCheckBox;
	protected LinearLayout m_RemAccLayout;
	protected LinearLayout m_btnOnlyHQLayout;
	protected Button m_btnOnlyHQ;
	protected LinearLayout m_SelSafeLayout;
	protected LinearLayout m_DTPasswordLayout;
	protected LinearLayout m_DTPasswordCheckBoxLayout;
	protected LinearLayout m_CompwLayout;
	protected tztEditText m_CompwEditText;
	protected ImageView m_lineImage;
		
	/**
	 * Rows parsed from the 201 reply: column 0 is the code and column 1 the display name.
	 * m_pAccountType has the same layout.
	 */
	protected String m_pDepartment[][];
	protected String m_pAccountType[][];
	protected CheckBox m_HxscUserAccRemBox;

	/**
	 * Tells the two spinners apart by comparing hash codes, records the chosen index, then
	 * refreshes the layout.
	 */
	public AdapterView.OnItemSelectedListener mSpinnerItemClk = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			if(parent.hashCode() == m_AccountTypeSpinner.hashCode())
			{
				nAccountTypeIndex = position; 
			}
			else
			if(parent.hashCode() == m_YybListTypeSpinner.hashCode())
			{
				// Subtracts one because of the placeholder at position 0 of the department
				// adapter.
				nDepartmentIndex = position - 1;
			}
			
			RefreshLayout();
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {}
	};

	protected LinearLayout m_warnPhoneLayout;
	protected LinearLayout m_warnPhoneLayout1;
	protected LinearLayout m_warnUrlLayout;

	@Override
	public void onInit() {
		removeAllViews();
		setGravity(Gravity.LEFT);
		// When the host view does not scroll, the form goes into its own ScrollView. Its height is
		// the canvas minus the title, or the body height, and views are added to mScrollLayout.
		// Otherwise bHaveScoll is set and views are added directly.
		if(!(m_pView instanceof MyScrollView)){
			bHaveScoll = false;
	        mScrollView = new ScrollView(getContext());
	        int i1;
	        if(pageInfo.m_bHaveNotScollBar)
	        	i1=Rc.GetCanvasHeight()-Rc.getTitleHeight();
	        else
	        	i1 = GetBodyHeight();
	        mScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,i1));
	        mScrollLayout = new LinearLayout(getContext());
	        mScrollLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
	        mScrollLayout.setOrientation(LinearLayout.VERTICAL);
	        mScrollView.addView(mScrollLayout);
		}else{
			mScrollView = null;
			mScrollLayout = null;
			bHaveScoll = true;
		}
		
		// Hidden in the JY_Login_Type 2 layout, where the spinners take its place.
		m_TopLabelTextView = newTopTextView("请输入交易账户和密码");
		if (Rc.cfg.JY_Login_Type == 2) 
			m_TopLabelTextView.setVisibility(View.GONE);
		
		// tab页:普通交易及配置的其他交易类型
		if(Rc.cfg.QuanShangID>=1500&&Rc.cfg.QuanShangID<1600){
			// Tabs come from the "jytabtype" map entry. Tab 0 is the built-in "普通交易" with prefix
			// "all", and each '|' adds one tab built from the matching piece, split on commas into
			// label and type prefix.
			m_TabLayout = newMultyLinearLayout(0,0);
	    	String str = Rc.getMapValue().get("jytabtype",0);
	 	    int count = Req.CharCount(str,'|');

	 	    // One '|' gives two tabs: the built-in one plus the tab from the piece before the '|'.
	 	    m_TabTextView = new TextView[count+1];
	    	String[] dwrect = Pub.StringToArray(str,'|'); 
	    	for(int i1=0; i1<count+1;i1++){
	    		if(i1 != 0){
	    			String[] tmp = dwrect[i1-1].split(",");
	    			m_TabTextView[i1]= newTextView(tmp[0],0,record.m_nMainFont,LinearLayout.LayoutParams.WRAP_CONTENT,8);
	    			m_TabTextView[i1].setTag(tmp);
	    		}else{
	    			m_TabTextView[i1]= newTextView("普通交易",0,record.m_nMainFont,LinearLayout.LayoutParams.WRAP_CONTENT,8);
	    			m_TabTextView[0].setTag(new String[]{"普通交易","all"});
	    		}
		 	    m_TabTextView[i1].setId(i1);
		 	    m_TabTextView[i1].setOnClickListener(m_ClickTab);
		 	    m_TabTextView[i1].setBackgroundColor(Color.rgb(0x1a, 0x1a, 0x1a));	
		 	    m_TabTextView[i1].setTextColor(Color.rgb(0xf0, 0xf0, 0xf0));	
		 	    m_TabLayout.addView(m_TabTextView[i1]);
	    	}
		    // m_nTab must index a built tab. A value read from PARAM_TRADE_LOGINTYPE that is too
		    // large fails here.
		    m_TabTextView[m_nTab].setBackgroundColor(Color.rgb(0xf0, 0xf0, 0xf0));
	 	    m_TabTextView[m_nTab].setTextColor(Color.rgb(0x1a, 0x1a, 0x1a));
	    }
	    
		if(!Rc.cfg.IsPhone) PopTitleSplitLayout = newPopTitleSplit();

		// JY_Login_Type 2 uses a typed account plus account-type and department spinners. A width
		// of -1 fills the parent, and QuanShangID 2700 uses two thirds of the body width instead.
		if (Rc.cfg.JY_Login_Type == 2) {
			int i1;
			if (Rc.cfg.QuanShangID != 2700) 
				i1=-1;
			else
				i1=GetBodyWidth() * 2 / 3;
			//营业部类型
			m_YybListTypeLayout = newLinearLayout(0, 1);
	        m_YybListTypeLayout.setLayoutParams(new LinearLayout.LayoutParams(i1,LinearLayout.LayoutParams.WRAP_CONTENT));
			m_YybListTypeSpinner = newSpinner("选择营业部列表");
			if(Rc.cfg.QuanShangID==2700)
			m_YybListTypeSpinner.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_hxsctradeloginaccounttypebg"));
			ArrayAdapter departmentapter=new ArrayAdapter<String>(Rc.m_pActivity,
					Pub.getLayoutID(Rc.m_pActivity,"tzt_spinneradapteritem"));
			departmentapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Starts with only the placeholder. SetDepartmentSpinner replaces the adapter when the
			// 201 reply arrives.
			departmentapter.add("选择营业部列表");
			m_YybListTypeSpinner.setAdapter(departmentapter);
			m_YybListTypeSpinner.setSelection(0);
			m_YybListTypeSpinner.setOnItemSelectedListener(mSpinnerItemClk);
	        m_YybListTypeLayout.addView(m_YybListTypeSpinner);
			
			//账号类型
	        m_AccountTypeLayout = newLinearLayout(0, 0);
	        m_AccountTypeLayout.setLayoutParams(new LinearLayout.LayoutParams(i1,LinearLayout.LayoutParams.WRAP_CONTENT));
			m_AccountTypeSpinner = newSpinner("选择账号类型");
			if(Rc.cfg.QuanShangID==2700)
			m_AccountTypeSpinner.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_hxsctradeloginaccounttypebg"));
			ArrayAdapter adapter=new ArrayAdapter<String>(Rc.m_pActivity,
					Pub.getLayoutID(Rc.m_pActivity,"tzt_spinneradapteritem"));
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Starts with "资金账号"/"ZJACCOUNT" so that a type is valid before the 201 reply.
			// SetAccountSpinner replaces both lists later.
			adapter.add("资金账号");
			m_AccountTypeSpinner.setAdapter(adapter);
			m_AccountTypeSpinner.setSelection(0);
			lsAccountType = new ArrayList<String>();
			lsAccountTypeIndex = new ArrayList<String>();
			lsAccountType.add("资金账号");
			lsAccountTypeIndex.add("ZJACCOUNT");
			m_AccountTypeSpinner.setOnItemSelectedListener(mSpinnerItemClk);
	        m_AccountTypeLayout.addView(m_AccountTypeSpinner);
	        
	        if(Rc.cfg.QuanShangID >= 1200 && Rc.cfg.QuanShangID<1200)
	        	m_AccountTypeLayout.setVisibility(View.GONE);
		}
		// The JY_Login_Type 2 row holds an editable account field. Other types hold a text view
		// that opens the account chooser.
		m_loginNameLayout = newLinearLayout(
				Rc.cfg.JY_Login_Type == 2 ? 0 : Pub.getDrawabelID(getContext(), "tzt_tablegroupcellheader"), 1);
		m_loginNameTextView = newTextView("点击选择账号",Pub.getDrawabelID(getContext(), "tzt_querystock_srk"),record.m_nMainFont,LinearLayout.LayoutParams.FILL_PARENT, 8);
		// Tabbed brokers prefill the last account of the current tab's kind, unless Rc.isPWChecked
		// is already set, in which case only the hint is shown.
		if(Rc.cfg.QuanShangID >= 1500&&Rc.cfg.QuanShangID<1600){
			String account = m_lastTradeAccount;
			if(((String[]) m_TabTextView[m_nTab].getTag())[1].startsWith("rzrq"))
				account = m_lastTradeRZRQAccount;
			if(!Pub.IsStringEmpty(account) && !Rc.isPWChecked)
				m_loginNameTextView.setText(account);
			else
				m_loginNameTextView.setHint("点击选择账号");
		}else if(Rc.cfg.QuanShangID == 2200 && pageInfo.m_nPageType == 4020){
			String strRzrqAccount = m_lastTradeRZRQAccount;
			if(lsAccount != null && lsAccount.size() > 0 && Pub.IsStringEmpty(strRzrqAccount))
				strRzrqAccount = ((Account) lsAccount.get(0)).account;
			if(Pub.IsStringEmpty(strRzrqAccount))
				m_loginNameTextView.setHint("点击选择账号");
			else
				m_loginNameTextView.setText(strRzrqAccount);
		}
		else if(Pub.IsStringEmpty(m_lastTradeAccount))
			m_loginNameTextView.setHint("点击选择账号");
		else
			m_loginNameTextView.setText(m_lastTradeAccount);
    
		m_loginNameTextView.setOnClickListener(pAccountClickListener);
		m_loginNameTextView.setTextColor(Color.BLACK);//设置字体颜色为黑色
	    m_loginNameTextView.setHighlightColor(0);//设置点击后的highlight为透明
	    
	    m_HxscUserAccountEditText = newEditText("请输入交易账号", -1,LinearLayout.LayoutParams.WRAP_CONTENT);
		SetDefalutKeyMode(true , m_HxscUserAccountEditText);
		//根据界面类型取交易账号
		if(pageInfo.m_nPageType == 4020){
			if (Pub.IsStringEmpty(m_lastTradeRZRQAccount)) 
				m_HxscUserAccountEditText.setHint("请输入交易账号");
			else
				m_HxscUserAccountEditText.setText(m_lastTradeRZRQAccount);
		}else{
			if (Pub.IsStringEmpty(m_lastTradeAccount))
				m_HxscUserAccountEditText.setHint("请输入交易账号");
			else
				m_HxscUserAccountEditText.setText(m_lastTradeAccount);  
		}
	    
		if (Rc.cfg.JY_Login_Type == 2) m_loginNameLayout.addView(m_HxscUserAccountEditText);
		else m_loginNameLayout.addView(m_loginNameTextView);

		m_PasswordLayout = newLinearLayout(
				Rc.cfg.JY_Login_Type == 2 ? 0 : Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"), 0);
		m_PasswordEditText = newEditText("请输入交易密码", -1, LinearLayout.LayoutParams.WRAP_CONTENT);
		m_PasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// QuanShangID 2700 limits the field to digits through SetTextChanged. The communication
		// password field below gets the same limit.
		if(Rc.cfg.QuanShangID == 2700) 
			SetTextChanged(m_PasswordEditText);
		SetDefalutKeyMode(true , m_PasswordEditText);
		m_PasswordLayout.addView(m_PasswordEditText);

		m_CompwLayout = newLinearLayout(
				Rc.cfg.JY_Login_Type == 2 ? 0 : Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"), 0);
		m_CompwEditText = newEditText("请输入通讯密码", -1, LinearLayout.LayoutParams.WRAP_CONTENT);
		m_CompwEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		if(Rc.cfg.QuanShangID == 2700) 
			SetTextChanged(m_CompwEditText);
		SetDefalutKeyMode(true , m_CompwEditText);
		m_CompwLayout.addView(m_CompwEditText);
		// Stays hidden until setvalueaccount selects an account with NeedCompw.
		m_CompwLayout.setVisibility(View.GONE);
		
		m_DTPasswordCheckBoxLayout = newLinearLayout(
				Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"), 0);
		// The checkbox mirrors m_bSelected, which controls the dynamic-password check at login and
		// the dynamic-password fields written into the login packet.
		m_cDongTaiCheckBox = new CheckBox(m_DTPasswordCheckBoxLayout.getContext());
		m_cDongTaiCheckBox.setId(m_cDongTaiCheckBox.hashCode());
		m_cDongTaiCheckBox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		m_cDongTaiCheckBox.setChecked(m_bSelected);
		m_cDongTaiCheckBox.setTextColor(Color.WHITE);
		m_cDongTaiCheckBox.setText("  是否使用动态口令");
		m_cDongTaiCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				m_bSelected = isChecked;
				if (m_DTPasswordLayout != null)
				m_DTPasswordLayout.setVisibility(m_bSelected?View.VISIBLE:View.GONE);
			}
		});
		m_DTPasswordCheckBoxLayout.addView(m_cDongTaiCheckBox);
		
		//登陆
		m_btnConfimBackLayout = newLinearLayout(Rc.cfg.JY_Login_Type == 2 ? 0 : Pub.getDrawabelID(getContext(), "tzt_tablegroupcellfooter"), Rc.cfg.JY_Login_Type == 2 ? 0 : 2);
		// QuanShangID 2700 labels the button "立即登录", and all other brokers use "登录".
		String sComfirmLable = (Rc.cfg.QuanShangID == 2700 ? "立即":"") + "登录";
		m_btnConfim = newButton(sComfirmLable, Rc.cfg.JY_Login_Type == 2 ? -1 : record.Dip2Pix(80), 0);
		m_btnConfim.setOnClickListener(pLoginClickListener);
		if(Rc.cfg.JY_Login_Type == 2){
			if(Rc.cfg.QuanShangID==2700){
				m_btnConfim.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_hxsctradeloginbtnbg"));
			}
			if(Rc.cfg.QuanShangID==1501)
				m_btnConfim.setTextColor(Color.rgb(0xf0, 0xf0, 0xf0));	
		}
		//关闭
		m_btnBack = newButton(Rc.cfg.IsPhone ? "返回" : "关闭", record.Dip2Pix(80), record.Dip2Pix(40));
		m_btnBack.setOnClickListener(pBackClickListener);
		// The JY_Login_Type 2 layout hides the back button here and hides the add and delete
		// buttons below.
		m_btnBack.setVisibility(Rc.cfg.JY_Login_Type == 2 ? View.GONE : View.VISIBLE);
		m_btnConfimBackLayout.addView(m_btnConfim);
		m_btnConfimBackLayout.addView(m_btnBack);

		m_btnAddDelLayout = newLinearLayout(-1, 2);
		m_btnAdd = newButton("添加账号", record.Dip2Pix(80), 0);
		m_btnAdd.setOnClickListener(pAddClickListener);
		m_btnAdd.setVisibility(Rc.cfg.JY_Login_Type == 2 ? View.GONE : View.VISIBLE);
		m_btnDel = newButton("删除账号",  record.Dip2Pix(80), record.Dip2Pix(40));
		m_btnDel.setOnClickListener(pDelClickListener);
		m_btnDel.setVisibility(Rc.cfg.JY_Login_Type == 2 ? View.GONE : View.VISIBLE);
		m_btnAddDelLayout.addView(m_btnAdd);
		m_btnAddDelLayout.addView(m_btnDel);

		m_MoNiJiaoYiLayout = newLinearLayout(-1, 2);
		m_MoNiJiaoYiButton = newButton("模拟交易", record.Dip2Pix(200), 0);
		m_MoNiJiaoYiButton.setOnClickListener(m_MoNiClickListener);
		m_MoNiJiaoYiLayout.addView(m_MoNiJiaoYiButton);

		m_InfoTextView = newDetailTextView("1.若尚未开通手机委托，暂无法使用此功能，请至开户营业部开通手机委托方式;\r\n"
			+"2.若忘记交易密码 请至开户营业部办理交易密码重置业务;");
		m_InfoTextView.setSingleLine(false);
		m_InfoTextView.setLines(5);
		m_InfoTextView.setVisibility(Rc.cfg.JY_Login_Type == 2 ? View.GONE : View.VISIBLE);
		
		// Under QuanShangID 2700 a spinner chooses between the captcha row and the
		// dynamic-password row. That row has an SMS request button, which needs both account and
		// password before setbtnGetDtklClick runs.
		if(Rc.cfg.QuanShangID==2700)//验证码与动态口令
		{

			m_SelSafeLayout = newLinearLayout(0,0); 
	        m_SelSafeLayout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth() * 2 / 3,LinearLayout.LayoutParams.WRAP_CONTENT));
			m_DtklSpinner = newSpinner("");
			m_DtklSpinner.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_hxsctradeloginaccounttypebg"));
			SetYzmDtklSpinner();
			m_SelSafeLayout.addView(m_DtklSpinner);	
			
			if(record.m_nDensity > 1.0f)
			{
				
			}
			
			 m_DTPasswordLayout = newMultyLinearLayout(-1,0); 
			 m_DTPwdEditText = newEditText("请输入动态口令", GetBodyWidth()/2-record.Dip2Pix(20), LinearLayout.LayoutParams.WRAP_CONTENT);
			 m_DTPasswordLayout.addView(m_DTPwdEditText);
			 m_btnGetDtkl = newButton("短信获取动态口令", GetBodyWidth()/2-record.Dip2Pix(20), 0);
			 m_btnGetDtkl.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_hxsctradeloginbtnbg"));
			 m_btnGetDtkl.setSingleLine(true);
			 m_btnGetDtkl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Pub.IsStringEmpty(m_HxscUserAccountEditText.getText().toString()))
							startDialog(941, "", "请输入交易账号", 3);
						else if (Pub.IsStringEmpty(m_PasswordEditText.getText().toString()))
							startDialog(941, "", "请输入交易密码", 3);
						else
							setbtnGetDtklClick();
					}
				});
			m_DTPasswordLayout.addView(m_btnGetDtkl);

			m_btnOnlyHQLayout = newLinearLayout(0, 2);
			m_btnOnlyHQ = newButton("独立行情",
					Rc.cfg.JY_Login_Type == 2 ? -1 : record.Dip2Pix(80), 0);
			m_btnOnlyHQ.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_hxsctradeloginbtnbg"));
			m_btnOnlyHQ.setId(m_btnOnlyHQ.hashCode());
			m_btnOnlyHQ.setOnClickListener(pOnlyHQClickListener);
			m_btnOnlyHQLayout.addView(m_btnOnlyHQ);

			m_lineImage = new ImageView(Rc.m_pActivity);
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(GetBodyWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
			m_lineImage.setLayoutParams(lp1);
			m_lineImage.setImageResource(Pub.getDrawabelID(getContext(), "tzt_lineimage"));

		}else{
			// For other brokers the dynamic-password row is a single masked field, hidden until
			// record.m_iDongTai is 1 or the checkbox is ticked.
			m_DTPasswordLayout = newLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"), 0);
			m_DTPwdEditText = newEditText("请输入动态口令", -1, LinearLayout.LayoutParams.WRAP_CONTENT);
			m_DTPwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			m_DTPasswordLayout.addView(m_DTPwdEditText);
			m_DTPasswordLayout.setVisibility(View.GONE);
		}

		
		// 验证码设置
		m_YZMLayout = new LinearLayout(Rc.m_pActivity);
		LinearLayout.LayoutParams yzmlp = new LinearLayout.LayoutParams(GetBodyWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
		yzmlp.setMargins(0, m_nBorderPadding, 0, m_nBorderPadding * 2);
		m_YZMLayout.setLayoutParams(yzmlp);
		m_YZMLayout.setPadding(record.Dip2Pix(20), 0, record.Dip2Pix(20), 0);
		m_YZMLayout.setOrientation(LinearLayout.HORIZONTAL);
		m_YZMLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		m_YZMEditText = newEditText("请输入验证码", (GetBodyWidth()-record.Dip2Pix(20)) * 3 / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
		m_YZMEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		m_YZMEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		// Makes a four-digit captcha: nextInt(10000) gives 0–9999 and values below 1000 get 1000
		// added, so 42 becomes 1042. The range therefore matches the 4-character input filter, and
		// pLoginClickListener compares the input with mYZM.
		Random rnd = new Random();
		int num = Math.abs(rnd.nextInt(10000));
		if (num < 1000) num += 1000;
		mYZM = String.valueOf(num);
		m_YZMTextView = newTextView(mYZM, -1,record.m_nMainFont,LinearLayout.LayoutParams.WRAP_CONTENT,0);
		m_YZMTextView.setTextSize(record.m_nMainFont);
		m_YZMTextView.setGravity(Gravity.CENTER);
		m_YZMTextView.setTextColor(Color.rgb(0xf0, 0xf0, 0xf0));
		m_YZMTextView.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_yym_bg"));
		m_YZMLayout.addView(m_YZMEditText);
		m_YZMLayout.addView(m_YZMTextView);
		
		m_RemAccLayout = newLinearLayout(-1, 2);
		m_RemAccLayout.setOrientation(LinearLayout.HORIZONTAL);
		m_RemAccLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		m_ForceTextView = newTextView("记住账号", -1, 0, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		LinearLayout.LayoutParams forceLp = new LinearLayout.LayoutParams(GetBodyWidth()/10*6, LinearLayout.LayoutParams.WRAP_CONTENT);
		m_ForceTextView.setLayoutParams(forceLp);
		m_ForceTextView.setTextSize(record.m_nMainFont);
		m_ForceTextView.setTextColor(Color.rgb(0xa6, 0x28, 0x28));
		m_toggleButton = new ImageView(Rc.m_pActivity);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp1.weight =1;
		lp1.setMargins(m_nBorderPadding*4, 0, 0, 0);
		m_toggleButton.setLayoutParams(lp1);
		// The toggle image starts from m_bIsRemUserAcc, which the constructor has already loaded.
		if(!m_bIsRemUserAcc)
			m_toggleButton.setImageResource(Pub.getDrawabelID(getContext(), "tzt_toggle_off"));
		else
			m_toggleButton.setImageResource(Pub.getDrawabelID(getContext(), "tzt_toggle_on"));
		m_toggleButton.setOnClickListener(pToggleClickListener);
		m_RemAccLayout.addView(m_ForceTextView);
		m_RemAccLayout.addView(m_toggleButton);
		
		m_BlankLayout = new LinearLayout(Rc.m_pActivity);
		m_BlankLayout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), record.Dip2Pix(50)));
		
		// The same ordered set of rows goes into the scroll layout or directly into this view. For
		// QuanShangID 2700 the dynamic-password row sits after the captcha and starts hidden, and
		// other brokers place it after the checkbox row.
		if (mScrollLayout != null && !bHaveScoll) {
			mScrollLayout.addView(m_TopLabelTextView);
			if(PopTitleSplitLayout != null) mScrollLayout.addView(PopTitleSplitLayout);
			if (Rc.cfg.JY_Login_Type == 2){
				mScrollLayout.addView(m_AccountTypeLayout);
				if(Rc.cfg.QuanShangID != 2700)
	                mScrollLayout.addView(m_YybListTypeLayout);
			}
			mScrollLayout.addView(m_loginNameLayout);
			mScrollLayout.addView(m_PasswordLayout);
			if(Rc.cfg.QuanShangID==2700){
				mScrollLayout.addView(m_SelSafeLayout);
				mScrollLayout.addView(m_YZMLayout);
				mScrollLayout.addView(m_DTPasswordLayout);
				m_DTPasswordLayout.setVisibility(View.GONE);
			}
			mScrollLayout.addView(m_CompwLayout);
			mScrollLayout.addView(m_DTPasswordCheckBoxLayout);
			m_DTPasswordCheckBoxLayout.setVisibility(View.GONE);
			if (Rc.cfg.QuanShangID != 2700) { // 定制版不需要
				mScrollLayout.addView(m_DTPasswordLayout);
				m_DTPasswordLayout.setVisibility(View.GONE);
				// record.m_iDongTai 1 shows both the checkbox and the dynamic-password field from
				// the start.
				if(record.m_iDongTai ==1)
			    {
					m_DTPasswordCheckBoxLayout.setVisibility(View.VISIBLE);
					m_DTPasswordLayout.setVisibility(View.VISIBLE);
			    }
			}
			mScrollLayout.addView(m_btnConfimBackLayout);
			if(Rc.cfg.QuanShangID==2700){
				if(!Rc.isPWChecked)
					mScrollLayout.addView(m_btnOnlyHQLayout);
				mScrollLayout.addView(m_lineImage);
				mScrollLayout.addView(m_RemAccLayout);
				mScrollLayout.addView(m_BlankLayout);
			}else{
				mScrollLayout.addView(m_btnAddDelLayout);
				// In the scroll branch the simulated-trade button is shown for QuanShangID 1000 or
				// 1001 on any device. The direct branch below also requires a phone.
				if (Rc.cfg.QuanShangID == 1000 || Rc.cfg.QuanShangID==1001)
					mScrollLayout.addView(m_MoNiJiaoYiLayout);
				mScrollLayout.addView(m_InfoTextView);
			}
			addView(mScrollView);
		} else {
			addView(m_TopLabelTextView);
			if(PopTitleSplitLayout != null) addView(PopTitleSplitLayout);
			if (Rc.cfg.JY_Login_Type == 2){
				addView(m_AccountTypeLayout);
				if(Rc.cfg.QuanShangID != 2700)
				   addView(m_YybListTypeLayout);
			}
			addView(m_loginNameLayout);
			addView(m_PasswordLayout);
			if(Rc.cfg.QuanShangID==2700){
				addView(m_SelSafeLayout);
				addView(m_YZMLayout);
				addView(m_DTPasswordLayout);
				m_DTPasswordLayout.setVisibility(View.GONE);
			}
			addView(m_CompwLayout);
			addView(m_DTPasswordCheckBoxLayout);
			m_DTPasswordCheckBoxLayout.setVisibility(View.GONE);
			if (Rc.cfg.QuanShangID != 2700) { // 定制版不需要
				addView(m_DTPasswordLayout);
				m_DTPasswordLayout.setVisibility(View.GONE);
				if(record.m_iDongTai ==1)
			    {
					m_DTPasswordCheckBoxLayout.setVisibility(View.VISIBLE);
					m_DTPasswordLayout.setVisibility(View.VISIBLE);
			    }
			}
			addView(m_btnConfimBackLayout);
			if(Rc.cfg.QuanShangID==2700){
				if(!Rc.isPWChecked)
					addView(m_btnOnlyHQLayout);
				addView(m_lineImage);
				addView(m_RemAccLayout);
				addView(m_BlankLayout);
			}else{
				addView(m_btnAddDelLayout);
				if (Rc.cfg.IsPhone && (Rc.cfg.QuanShangID == 1000 || Rc.cfg.QuanShangID==1001))
					addView(m_MoNiJiaoYiLayout);
				addView(m_InfoTextView);
			}
		}
		
		// QuanShangID 2700 opens with focus in the account field and toggles the soft keyboard.
		if (Rc.cfg.QuanShangID == 2700 && m_HxscUserAccountEditText != null){
			if (m_HxscUserAccountEditText != null) {
				m_HxscUserAccountEditText.setFocusableInTouchMode(true);
				m_HxscUserAccountEditText.requestFocus();
				InputMethodManager m = (InputMethodManager) m_HxscUserAccountEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		
		// Non-phone layouts get a hidden progress bar sized from the view group's ProgressBarSize.
		if (!Rc.cfg.IsPhone) {
			ProgressLayout = newLinearLayout(-1, 0);
			ProgressBar m_vProgressBar =new ProgressBar(Rc.m_pActivity);
			m_vProgressBar.setMinimumWidth(record.getViewGroup(m_pView).ProgressBarSize);
			m_vProgressBar.setMinimumHeight(record.getViewGroup(m_pView).ProgressBarSize);
			ProgressLayout.addView(m_vProgressBar);
			addView(ProgressLayout);
			ProgressLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Position 0 (captcha) clears m_bSelected and shows the captcha row. Position 1 sets
	 * m_bSelected and shows the dynamic-password row. The login check and the dynamic-password
	 * packet fields both read m_bSelected.
	 */
	public void SetYzmDtklSpinner(){
		lsHxSaveTypeIndex = new ArrayList<String>();
		lsHxSaveTypeIndex.add("验证码");
		lsHxSaveTypeIndex.add("动态口令");
		ArrayAdapter departmentapter=new ArrayAdapter<String>(Rc.m_pActivity,
				Pub.getLayoutID(Rc.m_pActivity,"tzt_spinneradapteritem"), lsHxSaveTypeIndex);
		departmentapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_DtklSpinner.setAdapter(departmentapter);
		m_DtklSpinner.setSelection(0);
		m_DtklSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
					m_bSelected = position==0?false:true;
					if(!m_bSelected){
						m_YZMLayout.setVisibility(View.VISIBLE);
						m_DTPasswordLayout.setVisibility(View.GONE);
					}
					else{
						m_DTPasswordLayout.setVisibility(View.VISIBLE);
						m_YZMLayout.setVisibility(View.GONE);
					}
					
					repaint();
		     }
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
					
				}
			});
	}

	/**
	 * Replaces the current account with a new Account holding the typed account, the password,
	 * type "ZJACCOUNT" and department code "22656". Page 2050 replaces Rc.curAccount and other
	 * pages Rc.curRZRQAccount, and SetGetDtkl then sends these values under action 395.
	 */
	public void setbtnGetDtklClick() {
		if(pageInfo.m_nPageType == 2050){
			Rc.curAccount = new Account();
			Rc.curAccount.account = m_HxscUserAccountEditText.getText().toString();
			Rc.curAccount.password = m_PasswordEditText.getText().toString();
			Rc.curAccount.Type = "ZJACCOUNT";
			Rc.curAccount.departIndex = "22656";
		}else{
			Rc.curRZRQAccount = new Account();
			Rc.curRZRQAccount.account = m_HxscUserAccountEditText.getText().toString();
			Rc.curRZRQAccount.password = m_PasswordEditText.getText().toString();
			Rc.curRZRQAccount.Type = "ZJACCOUNT";
			Rc.curRZRQAccount.departIndex = "22656";
		}
		
		m_nGoToJYLogin = 395; 
		createReq(false);  
	}

	/**
	 * Ignored while a request is pending. Phones go back through onKeyUp, and other layouts close
	 * the popup.
	 */
	public View.OnClickListener pBackClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (m_bHaveSending) 
				return;
			if (Rc.cfg.IsPhone) onKeyUp(KeyEvent.KEYCODE_BACK);
			else record.ClosePopupWindow();
		}
	};
	/**
	 * Ignored while a request is pending. The captcha, account, password and extra passwords are
	 * checked in that order, the first failure shows a 941 prompt, and a full pass copies the
	 * input into the margin or ordinary account and sends the login.
	 */
	public View.OnClickListener pLoginClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (m_bHaveSending) 
				return;
			String account;
			 if (Rc.cfg.JY_Login_Type == 2)
				account = m_HxscUserAccountEditText.getText().toString();
			 else
			account = m_loginNameTextView.getText().toString();
			String password = m_PasswordEditText.getText().toString();
			String commword = "";
			String dongtaipwd ="";
			String yym = "";
			if (Rc.cfg.QuanShangID == 2700)
				yym = m_YZMEditText.getText().toString();
			
			// The captcha fails when it is not replaced by the dynamic password and either
			// QuanShangID 2700 left it empty or a typed value differs from mYZM. Other brokers
			// leave yym empty, so this passes for them. With mYZM "1042", typing "1024" fails.
			if (!m_bSelected&&((Rc.cfg.QuanShangID == 2700 && Pub.IsStringEmpty(yym)) 
					||(!Pub.IsStringEmpty(yym) && !yym.equals(mYZM)))) 
				startDialog(941, "提示信息", "验证码不正确!", 3);
			else if (account.equals("")) 
				startDialog(941, "提示信息", "交易账号不能为空!", 3);
			else if (password.equals(""))
				startDialog(941, "提示信息", "交易密码不能为空!", 3);
			else {
				// A communication password is required when the page's current account has
				// NeedCompw. Otherwise a dynamic password is required when record.m_iDongTai is 1
				// and m_bSelected is set.
				if ((pageInfo.m_nPageType == 2050 && Rc.curAccount != null && Rc.curAccount.NeedCompw) || (pageInfo.m_nPageType == 4020 && Rc.curRZRQAccount != null && Rc.curRZRQAccount.NeedCompw)) {
					commword = m_CompwEditText.getText().toString();
					if (commword.equals("")) {
						startDialog(941, "提示信息", "通讯密码不能为空!", 3);
						return;
					}
				}
				else 
				if(record.m_iDongTai == 1 && m_bSelected)//动态口令
				{
					dongtaipwd = m_DTPwdEditText.getText().toString();
					if (dongtaipwd.equals("")) {
						startDialog(941, "提示信息", "动态口令不能为空!", 3);
						return;
					}
				}
				bIsRzrqYYB = false;
				{
					String yybName = "";
					// Reads the name one position above nDepartmentIndex because of the
					// placeholder. With index 2 and four names, "融资融券" is looked for in
					// lsDepartment[3].
					if (nDepartmentIndex >= 0 && lsDepartment != null && lsDepartment.size() > 0 && nDepartmentIndex < lsDepartment.size() && lsDepartment.size() > nDepartmentIndex + 1) {
						yybName = lsDepartment.get(nDepartmentIndex + 1);
					}
					if(yybName.toLowerCase().indexOf("融资融券")>=0)
					{
						bIsRzrqYYB = true;
					}
				}

				/** 判断是那个交易界面保存界面选中的账号，这里先不用登录 */
				if(pageInfo.m_nPageType == 4020||(pageInfo.m_nPageType == 2050&& ((Rc.cfg.JY_Login_Type == 2&& bIsRzrqYYB) || (Rc.cfg.QuanShangID >= 1500&&Rc.cfg.QuanShangID<1600&&((String[])m_TabTextView[m_nTab].getTag())[1].startsWith("rzrq"))))){// 融资融券
					if (Rc.curRZRQAccount == null) 
						Rc.curRZRQAccount = new Account();
					Rc.curRZRQAccount.account = account;
					Rc.curRZRQAccount.password = password;
					if (Rc.curRZRQAccount.NeedCompw) 
						Rc.curRZRQAccount.ComPassword = commword;
					if(record.m_iDongTai == 1 && m_bSelected)//动态口令
					{
						
						// Broker 2700 stores the dynamic password here, as other brokers do.
						if (Rc.cfg.QuanShangID == 2700)
							Rc.curRZRQAccount.DtPassword = dongtaipwd;
						else
							Rc.curRZRQAccount.DtPassword = dongtaipwd;
					}
					else 
					if(Rc.curRZRQAccount.IsShowDongTai)//动态口令
					{
						Rc.curRZRQAccount.DtPassword = dongtaipwd;
					}
					
					if (Rc.cfg.JY_Login_Type == 2) {
						// Without a valid account type the login stops with a prompt. The account,
						// password and dynamic password have already been written to the account
						// by then.
						if (nAccountTypeIndex < 0 || lsAccountTypeIndex == null || lsAccountTypeIndex.size() <= 0 || nAccountTypeIndex >= lsAccountTypeIndex.size()) {
							startDialog(941, "提示信息", "选择账号类型!", 3);
							return;
						}
						Rc.curRZRQAccount.Type = lsAccountTypeIndex.get(nAccountTypeIndex);
						// A department code is set only for a valid index. The placeholder's -1
						// leaves the account's previous departIndex in place.
						if (nDepartmentIndex >= 0&&lsDepartmentIndex != null&& lsDepartmentIndex.size() > 0 &&nDepartmentIndex < lsDepartmentIndex.size()) 
							Rc.curRZRQAccount.departIndex = lsDepartmentIndex.get(nDepartmentIndex);
					}
				}
				else 
				if (pageInfo.m_nPageType == 2050) {
					if (Rc.curAccount == null)
						Rc.curAccount = new Account();
					Rc.curAccount.account = account;
					Rc.curAccount.password = password;
					if (Rc.curAccount.NeedCompw) 
						Rc.curAccount.ComPassword = commword;
					if(record.m_iDongTai == 1 && m_bSelected)//动态口令
					{
						if(Rc.cfg.QuanShangID == 2700)
							Rc.curAccount.DtPassword = dongtaipwd;
						else	
							Rc.curAccount.DtPassword = dongtaipwd;
					}
					else 
					if(Rc.curAccount.IsShowDongTai)//动态口令
					{
						Rc.curAccount.DtPassword = dongtaipwd;
					}
					
					if (Rc.cfg.JY_Login_Type == 2) {
						if (nAccountTypeIndex < 0 || lsAccountTypeIndex == null || lsAccountTypeIndex.size() <= 0 || nAccountTypeIndex >= lsAccountTypeIndex.size()) {
							startDialog(941, "提示信息", "选择账号类型!", 3);
							return;
						}
						Rc.curAccount.Type = lsAccountTypeIndex.get(nAccountTypeIndex);
						if (Rc.cfg.QuanShangID >= 1200 && Rc.cfg.QuanShangID <1300)
						{// 客户编号不足12位时前补0
							// For example, the khbh account "12345" becomes "000000012345".
							if (Rc.curAccount.Type.toLowerCase().equals("khbh") && Rc.curAccount.account.length()<12 ) {
								int n = 12-Rc.curAccount.account.length();
								for (int i = 0; i < n; i++) {
									Rc.curAccount.account = "0"+Rc.curAccount.account;
								}
							}
						}
						if (nDepartmentIndex >= 0&&lsDepartmentIndex != null&& lsDepartmentIndex.size() > 0 &&nDepartmentIndex < lsDepartmentIndex.size()) 
							Rc.curAccount.departIndex = lsDepartmentIndex.get(nDepartmentIndex);
					}
				}

				// Mode 1 makes createReq send 100 or 104, matching the account just filled.
				record.CloseSysKeyBoard();
				m_nGoToJYLogin = 1;
				createReq(false);
			}
		}
	};
	/**
	 * Skips trade login and opens function 1000, which also becomes the start home page.
	 */
	View.OnClickListener pOnlyHQClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int nDefFunction = 1000;
			Pub.m_nStartHomePage = nDefFunction;
			Rc.InitGotoFunction();
			ChangePage(nDefFunction, false);
		}
	};
	
	/**
	 * Ignored while a request is pending. It saves the current tab's account type and name as
	 * parameters, then opens page 2051: as a new page on phones, otherwise in a popup.
	 */
	public View.OnClickListener pAddClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (m_bHaveSending)
				return;
			record.CloseSysKeyBoard();
			if(m_TabTextView != null && m_TabTextView.length>0)
			{
				if(m_nTab>0){
					Pub.SetParam("PARAM_TRADE_ACCOUNTTYPE", ((String[]) m_TabTextView[m_nTab].getTag())[1]);
					Pub.SetParam("PARAM_TRADE_ACCOUNTTYPENAME", m_TabTextView[m_nTab].getText().toString());
				}else{
					// Tab 0 saves "all" as the account type and calls GetParam on the name
					// parameter with true instead of storing a name.
					Pub.SetParam("PARAM_TRADE_ACCOUNTTYPE", "all");
					Pub.GetParam("PARAM_TRADE_ACCOUNTTYPENAME", true);
				}
			}
			if (Rc.cfg.IsPhone)
				ChangePage(2051, true);
			else
				record.toPopupWindow(2051, null, null,record.getViewGroup(m_pView));
		}
	};

	/**
	 * Needs a non-empty account in the login name field. Mode 2 then sends 209, and the reply
	 * shows its message and reloads the account list in the background.
	 */
	public View.OnClickListener pDelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (m_bHaveSending)
				return;
			if (m_loginNameTextView.getText().toString().equals("")) {
				showErrorMessage("没有可删除的交易账号!", 0);
				return;
			}
			record.CloseSysKeyBoard();
			m_nGoToJYLogin = 2;
			createReq(false);
		}
	};

	/**
	 * Phones open page 1624. Other layouts close the popup and open 1624 through the PadViewGroup
	 * when the password check has passed, otherwise they start record.AutoLogin.
	 */
	public View.OnClickListener m_MoNiClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			record.CloseSysKeyBoard();
			if (Rc.cfg.IsPhone) {
				ChangePage(1624, true);
			} else {
				record.ClosePopupWindow();			
				if (Rc.isPWChecked)
					((PadViewGroup)record.getViewGroup(m_pView)).SetServiceActivity(1624);
				else
					record.AutoLogin(JYLoginLayout.this);
			}
		}
	};

	@Override
	public byte[] setData(Req req) throws Exception {
		switch (req.action) {
		case 104:
			return SetRZRQLogin(req);
		case 201:
			return SetDepart(req);
		case 207:
			return SetReqAccountList(req);
		case 209:
			// For QuanShangID 1500, action 209 on tab 0 is written as an ordinary login packet and
			// on any other tab as a margin packet.
			if (Rc.cfg.QuanShangID == 1500){
				if (m_nTab == 0)
				{//0 为证券交易
					return SetLogin(req);
				}
				else
				{
					return SetRZRQLogin(req);
				}
			}
			return SetLogin(req);
		case 395://动态口令
			return SetGetDtkl(req);
		default: {
			return SetLogin(req);
		}
		}
	}
	
	@Override
	public synchronized void getData(Req req) throws Exception {
		m_bHaveSending = false;
		switch (req.action) {
		default:
			break;

		case 100: {
			// Saves the account number when remember is on. JY_Login_Type 2 reads it from
			// Rc.curAccount, and other types read the Rc.AccountList entry at m_nSelectIndex1.
			if(m_bIsRemUserAcc){
				Account account;
				if (Rc.cfg.JY_Login_Type == 2){
					account = new Account();
				}else{
					account = (Account) Rc.AccountList.elementAt(m_nSelectIndex1);
				}
				if (Rc.cfg.JY_Login_Type == 2) 
					account.account = Rc.curAccount.account;
				record.m_bSaveTradeAccount=m_bIsRemUserAcc;
				record.m_lastTradeAccount = account.account;
				record.SaveConfig();
			}else{
				record.m_bSaveTradeAccount=m_bIsRemUserAcc;
				record.m_lastTradeAccount = "";
				record.SaveConfig();
			}
			String usercode;
			String fundaccount;
			// Protocol 2013 replies carry usercode and fundaccount as fields, and older replies
			// carry them inside the Hs string. Rc.curRZRQZJAccount is updated only when it exists
			// and both values are non-empty.
			if (Rc.m_bProtocol2013) {
				usercode = req.GetString2013(false, "usercode");
				fundaccount = req.GetString2013(false, "fundaccount");
			}else{
				usercode = req.GetHsStringFiled2013("usercode","");
				fundaccount = req.GetHsStringFiled2013("fundaccount","");
			}
			if (Rc.curRZRQZJAccount != null && !Pub.IsStringEmpty(usercode) && !Pub.IsStringEmpty(fundaccount)) {
				Rc.curRZRQZJAccount.m_UserCode = usercode;
				Rc.curRZRQZJAccount.account = fundaccount;
			}	
			Rc.isTradeLogined = true;
			record.m_bMoneyBankIsNull = true;
			// Bank and user data are parsed before HuaxiAfterLogin, which for QuanShangID 2700 can
			// fall back to Rc.curAccount.account as the fund account.
			getAccountLogin(req);
			int nDefFunction = HuaxiAfterLogin(req, Rc.curAccount,true);
			ChangePage(Rc.GetGotoFunction(nDefFunction), false);
			dealAfterGetData(req);
			return;
		}

		case 104: {
			
			// Remembers or clears the margin account in the same way the ordinary login does,
			// using the separate margin fields in record.
			if(m_bIsRemUserAcc){
				Account account = new Account();
				account.account = Rc.curRZRQAccount.account;
				record.m_lastTradeRZRQAccount=account.account;  
				record.m_bSaveTradeRZRQAccount = m_bIsRemUserAcc;
				record.SaveConfig(); 
			}else{
				record.m_lastTradeRZRQAccount="";
				record.m_bSaveTradeRZRQAccount = m_bIsRemUserAcc;
				record.SaveConfig();
			}
			Rc.isTradeRZRQLogined = true;
			record.m_bRZRQMoneyBankIsNull = true;
			getRZRQAccountLogin(req);
			// A margin login from the 2050 page or a 1500–1599 broker takes its destination from
			// HuaxiAfterLogin, with QuanShangID 2700 skipping the user fields. All others go to
			// GetGotoFunction(2101).
			if((pageInfo.m_nPageType == 2050 && bIsRzrqYYB && Rc.cfg.JY_Login_Type == 2) || (Rc.cfg.QuanShangID >= 1500&&Rc.cfg.QuanShangID<1600)){
				boolean bGetUserInfo = true;
				if(Rc.cfg.QuanShangID == 2700)
					bGetUserInfo = false;
				int nDefFunction = HuaxiAfterLogin(req, Rc.curRZRQAccount,bGetUserInfo);
				ChangePage(Rc.GetGotoFunction(nDefFunction), false);
			}else{
				ChangePage(Rc.GetGotoFunction(2101), false);
			}
			dealAfterGetData(req);
			return;
		}

		case 201:
		{
			GetDepart(req);
		}
			break;
		case 207:
		{
			getAccount(req);
		}
			break;
		case 209:
			// Shows the 209 reply's message and returns to mode 0, so the createReq(true) in
			// doDealAfterGetData reloads the list.
			showErrorMessage(req.errorMsg, 0);
			m_nGoToJYLogin = 0;
			break;

		case 395:
		{
			// A non-empty AnswerNo is kept so that doDealAfterGetData can put it into the
			// dynamic-password field.
			String tempString = req.GetString2013(false, "AnswerNo");
			if(!Pub.IsStringEmpty(tempString))
				mGetDtkl_AnswerNo = tempString;
			
			this.startDialog(0, "", "动态口令已发送,请短信接收验证码!", 2);
		}
			break;
		}
		dealAfterGetData(req);
		// Errors from initData are logged and do not reach the caller, so repaint still runs.
		try {
			initData();
		} catch (Exception e) {
			TztLog.i("", "initData Error");
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		repaint();
	}

	/**
	 * Returns the function number to open after login. QuanShangID 2700 returns 1609, 1500 returns
	 * 2101 on tab 0 and 4000 otherwise, 1501 returns 4000 on page 4020, and everything else
	 * returns 2101.
	 */
	public int HuaxiAfterLogin(Req req, Account account,boolean bGetUserInfo){
		/* 登录后的跳转功能号 */
		if(Rc.cfg.QuanShangID == 2700){
			// Marks the password check as passed. Fields are copied into the account only when
			// bGetUserInfo is set, and any exception while reading them is ignored.
			Rc.isPWChecked = true;
			if(req != null && bGetUserInfo){
				try {
					account.m_UserCode = req.GetHsStringFiled2013("usercode", "");
					account.m_khbranch = req.GetHsStringFiled2013("khbranch", "");
					account.m_FundAccount = req.GetHsStringFiled2013("fundaccount", "");
					// An empty fundaccount falls back to the logged-in account number, checking
					// trade login before margin login.
					if(Pub.IsStringEmpty(account.m_FundAccount)){
						if (Rc.isTradeLogined) {
							account.m_FundAccount = Rc.curAccount.account;
						} else if (Rc.isTradeRZRQLogined) {
							account.m_FundAccount = Rc.curRZRQAccount.account;
						}
					}
					account.m_oskey = req.GetHsStringFiled2013("oskey", "");
					account.m_LastNetAddr = req.GetHsStringFiled2013("lastnetaddr", "");//最后登录IP 
					account.m_LastLoginTime = req.GetHsStringFiled2013("lastlogintime", "");//最后登录时间 
				} catch (Exception e) {
					
				}
			}
			Pub.m_nStartHomePage = 1609;
			return 1609;
		}
		
		if(Rc.cfg.QuanShangID == 1500){
			if(m_nTab == 0)
				return 2101;
			else
				return 4000;
		}
		if(Rc.cfg.QuanShangID == 1501){
			if (pageInfo.m_nPageType == 4020){
				return 4000;
			}
			else{
				return 2101;
			}
		}
		return 2101;
	}

	@Override
	public void doDealAfterGetData(int nAction) {
		switch (nAction) {
		case 100:
		case 104:
			// After either login, non-phone layouts close the popup and the keyboard.
			if (!Rc.cfg.IsPhone) {
				record.ClosePopupWindow();
				record.CloseSysKeyBoard();
			}
			break;
		case 201:
			// Refills both spinners from the parsed 201 grids. QuanShangID 2700 then drops focus
			// from the account field.
			SetAccountSpinner();
			SetDepartmentSpinner();
			if (Rc.cfg.QuanShangID == 2700 && m_HxscUserAccountEditText != null) {
				m_HxscUserAccountEditText.clearFocus();
				record.CloseSysKeyBoard();
			}
			RefreshLayout();
			break;
		case 207:
			// With tabs, tab 0 lists accounts whose lower-cased Type starts with none of the other
			// tabs' prefixes, and each other tab lists those starting with its own. With tabs
			// "all" and "rzrq", Type "RZRQ_X" goes only to tab 1.
			if (m_TabTextView != null && m_TabTextView.length > 1) {
				String[] type = (String[]) m_TabTextView[m_nTab].getTag();
				lsAccount = new Vector();
				for (int i = 0; i < Rc.AccountList.size(); i++) {
					if (m_nTab == 0) {
						// 普通交易tab只列出不属于其他tab类型的账号
						boolean flag = true;
						for (int j = 1; j < m_TabTextView.length; j++) {
							type = (String[]) m_TabTextView[j].getTag();
							String t = ((Account) Rc.AccountList.elementAt(i)).Type.toLowerCase();
							if (t.startsWith(type[1])) {
								flag = false;
								break;
							}
						}
						if (flag)
							lsAccount.add(Rc.AccountList.elementAt(i));
					} else if (((Account) Rc.AccountList.elementAt(i)).Type.toLowerCase().startsWith(type[1])) {
						lsAccount.add(Rc.AccountList.elementAt(i));
					}
				}
			} else if (pageInfo.m_nPageType == 4020) {
				lsAccount.clear();
				for (int j = 0; j < Rc.AccountList.size(); j++) {
					Account account = (Account) Rc.AccountList.get(j);
					if (account != null) {
						String t = account.Type.toLowerCase();
						if (t.startsWith("rzrq"))
							lsAccount.add(account);
					}
				}
			} else if (pageInfo.m_nPageType == 2050) {
				lsAccount.clear();
				for (int j = 0; j < Rc.AccountList.size(); j++) {
					Account account = (Account) Rc.AccountList.get(j);
					if (account != null) {
						String t = account.Type.toLowerCase();
						if (!t.startsWith("rzrq"))
							lsAccount.add(account);
					}
				}
			}
			// Tabbed brokers look for the last margin account on tab 1 and the last trade account
			// otherwise. Others look for the last trade account in the full Rc.AccountList.
			// setCurAccount(int) then applies the index found.
			if (Rc.cfg.QuanShangID >= 1500 && Rc.cfg.QuanShangID < 1600) {
				setCurAccount(m_nTab == 1 ? record.m_lastTradeRZRQAccount : record.m_lastTradeAccount, lsAccount);
			} else if (record.m_lastTradeAccount != null && record.m_lastTradeAccount.length() > 0
					&& Rc.AccountList != null && Rc.AccountList.size() > 0) {
				setCurAccount(record.m_lastTradeAccount, Rc.AccountList);
			}
			setCurAccount(m_nSelectIndex1);
			break;
		case 209:
			// Mode was reset to 0 when the 209 reply was handled, so this reloads lists in the
			// background.
			createReq(true);
			break;
		case 395:
			// Puts the received code into the dynamic-password field once, then clears it.
			if (!Pub.IsStringEmpty(mGetDtkl_AnswerNo)) {
				m_DTPwdEditText.setText(mGetDtkl_AnswerNo);
				mGetDtkl_AnswerNo = "";
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Rebuilds the name and code lists with the placeholder at position 0. QuanShangID 2700
	 * filters them: page 2050 before trade login keeps departments without 融资融券, and page 4020
	 * before margin login keeps only those with it.
	 */
	public void SetDepartmentSpinner()
	{
		lsDepartment = new ArrayList<String>();
		lsDepartmentIndex = new ArrayList<String>();

		lsDepartment.add("选择营业部列表");
		if (m_pDepartment != null) {
			for (int i = 0; i < m_pDepartment.length; i++) {
				if (Rc.cfg.QuanShangID == 2700) {
					if (!Rc.isTradeLogined && pageInfo.m_nPageType == 2050) {
						if(m_pDepartment[i][1].toLowerCase().indexOf("融资融券") < 0){
							lsDepartment.add(m_pDepartment[i][1]);
							lsDepartmentIndex.add(m_pDepartment[i][0]);
						}
					}else{
						if (!Rc.isTradeRZRQLogined && pageInfo.m_nPageType == 4020) {
							if(m_pDepartment[i][1].toLowerCase().indexOf("融资融券") >= 0){
								lsDepartment.add(m_pDepartment[i][1]);
								lsDepartmentIndex.add(m_pDepartment[i][0]);
								// Records the last matching margin department as the chosen index,
								// so login can use it without a spinner selection.
								nDepartmentIndex = lsDepartmentIndex.size() - 1;
							}
						}
					}
				}else{
					lsDepartment.add(m_pDepartment[i][1]);
					lsDepartmentIndex.add(m_pDepartment[i][0]);
				}
			}
		}
		ArrayAdapter adapter=new ArrayAdapter<String>(Rc.m_pActivity,
				Pub.getLayoutID(Rc.m_pActivity,"tzt_spinneradapteritem"), lsDepartment);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_YybListTypeSpinner.setAdapter(adapter);

		// A single department is preselected at position 1, the first entry after the placeholder.
		if(m_pDepartment != null && m_pDepartment.length == 1){
			m_YybListTypeSpinner.setSelection(1);
		}
	}
	
	/**
	 * Rebuilds the account-type names and codes with no placeholder. On page 4020 the last code
	 * starting with "rzrq" is preselected: codes ["ZJACCOUNT","RZRQ"] select index 1. With no
	 * m_pAccountType both lists end up empty and login asks for a type.
	 */
	public void SetAccountSpinner()
	{	
		lsAccountType = new ArrayList<String>();
		lsAccountTypeIndex = new ArrayList<String>();
		int index=-1;
		if (m_pAccountType != null) {
			for (int i = 0; i < m_pAccountType.length; i++) {
				lsAccountType.add(m_pAccountType[i][1]);
				lsAccountTypeIndex.add(m_pAccountType[i][0]);
				if(pageInfo.m_nPageType == 4020 && m_pAccountType[i][0].toLowerCase().startsWith("rzrq")){
					index = i;
				}
			}
		}
		ArrayAdapter adapter=new ArrayAdapter<String>(Rc.m_pActivity,
				Pub.getLayoutID(Rc.m_pActivity,"tzt_spinneradapteritem"), lsAccountType);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_AccountTypeSpinner.setAdapter(adapter);
		
		if(pageInfo.m_nPageType == 4020 && index != -1 && m_pAccountType.length > 0){
			m_AccountTypeSpinner.setSelection(index);
		}

	}
	
	/**
	 * Asks for the account list from row 0, up to 100 rows. A write error is logged and the partly
	 * written packet is still returned.
	 */
	public byte[] SetReqAccountList(Req req) throws Exception {
		TStream tstream = TStream.GetPacketStream();
		try {
			req.addFunction(tstream);
			TStream.WriteFieldUTF(tstream, "StartPos", "0");
			TStream.WriteFieldUTF(tstream, "MaxCount", "100");

		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return tstream.toByteArray();
	}
	
	/**
	 * The department code comes from the "tztcellindex" map entry. QuanShangID 2200 on page 4020
	 * uses "tztcellindexrzrq" instead.
	 */
	public byte[] SetDepart(Req req) throws Exception {
		TStream tstream = TStream.GetPacketStream();
		try {
			req.addFunction(tstream);
			String strCellIndex = Rc.getMapValue().get("tztcellindex",0);
			if(pageInfo.m_nPageType == 4020 && Rc.cfg.QuanShangID == 2200)
				strCellIndex = Rc.getMapValue().get("tztcellindexrzrq",0);
			TStream.WriteFieldUTF(tstream, "YybCode", strCellIndex);
			TStream.WriteFieldUTF(tstream, "StartPos", "0");
			TStream.WriteFieldUTF(tstream, "MaxCount", "100");
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return tstream.toByteArray();
	}
	protected String mGetDtkl_AnswerNo;
	public byte[] SetGetDtkl(Req req) throws Exception {
		TStream tstream = TStream.GetPacketStream();
		try {
			// Rc.MOBILECODE is saved before addFunction and restored after it, so any change
			// addFunction makes to it does not persist.
			String tmpMOBILECODE = Rc.MOBILECODE;
			req.addFunction(tstream);
			Rc.MOBILECODE = tmpMOBILECODE;
			// Page 2050 sends the fields setbtnGetDtklClick put into Rc.curAccount, and other
			// pages send Rc.curRZRQAccount.
			if(pageInfo.m_nPageType == 2050){
				TStream.WriteFieldUTF(tstream, "YybCode", Rc.curAccount.departIndex);
				TStream.WriteFieldUTF(tstream, "PASSWORD", Rc.curAccount.password);
				TStream.WriteFieldUTF(tstream, "ACCOUNTTYPE", Rc.curAccount.Type);
				TStream.WriteFieldUTF(tstream, "ACCOUNT", Rc.curAccount.account);
			}else{
				TStream.WriteFieldUTF(tstream, "YybCode", Rc.curRZRQAccount.departIndex);
				TStream.WriteFieldUTF(tstream, "PASSWORD", Rc.curRZRQAccount.password);
				TStream.WriteFieldUTF(tstream, "ACCOUNTTYPE", Rc.curRZRQAccount.Type);
				TStream.WriteFieldUTF(tstream, "ACCOUNT", Rc.curRZRQAccount.account);
			}
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return tstream.toByteArray();
	}
	
	/**
	 * Writes account, account type and department code for page 2050 or 4020. Other page types get
	 * only the function header.
	 */
	public byte[] SetInfoRight(Req req) throws Exception {
		TStream tstream = TStream.GetPacketStream();
		try {
			req.addFunction(tstream);
			switch (pageInfo.m_nPageType) {
			default:
				break;
			case 2050:{
				TStream.WriteFieldUTF(tstream, "Account", Rc.curAccount.account);
				TStream.WriteFieldUTF(tstream, "AccountType", Rc.curAccount.Type);
				TStream.WriteFieldUTF(tstream, "YybCode", Rc.curAccount.departIndex);
				break;
			}
			case 4020:{
				TStream.WriteFieldUTF(tstream, "Account", Rc.curRZRQAccount.account);
				TStream.WriteFieldUTF(tstream, "AccountType", Rc.curRZRQAccount.Type);
				TStream.WriteFieldUTF(tstream, "YybCode", Rc.curRZRQAccount.departIndex);
				break;
			}
			}
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return tstream.toByteArray();
	}
	
	/**
	 * Margin login packet: department, account, type, password, row limit and hard number, then
	 * the dynamic-password fields for the current protocol version and the communication password.
	 */
	public byte[] SetRZRQLogin(Req req) throws Exception {
		TStream tstream = TStream.GetPacketStream();
		try {
			req.addFunction(tstream);
			TStream.WriteFieldUTF(tstream, "YybCode", Rc.curRZRQAccount.departIndex);
			TStream.WriteFieldUTF(tstream, "account", Rc.curRZRQAccount.account);
			TStream.WriteFieldUTF(tstream, "accounttype", Rc.curRZRQAccount.Type);
			TStream.WriteFieldUTF(tstream, "password", Rc.curRZRQAccount.password);
			TStream.WriteFieldUTF(tstream, "MaxCount", "100");
			String tmp = record.getHardNo();//HAND_NO
			TStream.WriteFieldUTF(tstream, "Hardno", tmp);
			if(Rc.m_bProtocol2013)
				this.getDtklInfoString(tstream,Rc.curRZRQAccount);
			else
			{
				this.getdtkInfo2011String(tstream, Rc.curRZRQAccount);
			}	
			// The margin login packet carries ComPassword from the margin account object.
			TStream.WriteFieldUTF(tstream, "ComPassword", Rc.curRZRQAccount.ComPassword);
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return tstream.toByteArray();
	}

	/**
	 * Ordinary login packet. Here ComPassword comes before the dynamic-password fields, and the
	 * hard number comes from Rc.GetIns() rather than record.
	 */
	public byte[] SetLogin(Req req) throws Exception {
		TStream tstream = TStream.GetPacketStream();
		try {
			req.addFunction(tstream);

			TStream.WriteFieldUTF(tstream, "YybCode", Rc.curAccount.departIndex);
			TStream.WriteFieldUTF(tstream, "account", Rc.curAccount.account);
			TStream.WriteFieldUTF(tstream, "accounttype", Rc.curAccount.Type);
			TStream.WriteFieldUTF(tstream, "password", Rc.curAccount.password);
			TStream.WriteFieldUTF(tstream, "MaxCount", "100");
			
			TStream.WriteFieldUTF(tstream, "ComPassword", Rc.curAccount.ComPassword);
			
			if(Rc.m_bProtocol2013)
			{
				this.getDtklInfoString(tstream,Rc.curAccount);
			}
			else
			{
				this.getdtkInfo2011String(tstream);
			}	
			TStream.WriteFieldUTF(tstream, "filename", "");
			TStream.WriteFieldUTF(tstream, "CellIndex", "");
			TStream.WriteFieldUTF(tstream, "StartPos", "");
			
			String tmp = Rc.GetIns().getHardNo();// HAND_NO
			TStream.WriteFieldUTF(tstream, "Hardno", tmp);
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return tstream.toByteArray();
	}	
	
	/**
	 * Uses Rc.curAccount for the older-protocol dynamic-password string.
	 */
	public void getdtkInfo2011String(TStream tstream) throws Exception{
		getdtkInfo2011String(tstream, Rc.curAccount);
	}
	/**
	 * Builds one Hsstring of CRLF-separated key=value lines. QuanShangID 1600 adds
	 * DtklUserReconnect and forces Direction to 0. Direction is written only when the account
	 * needs a communication password or the dynamic password is on.
	 */
	private void getdtkInfo2011String(TStream tstream, Account account) throws Exception{
		String infostring ="";
		int direction;
		if(Rc.cfg.QuanShangID == 1600){
			infostring +="\r\nDtklUserReconnect="+(m_bSelected?1:0);
			direction=0;
		}else{
			direction=m_bSelected?1:0;
		}
		if (account.NeedCompw||m_bSelected)
			infostring+="\r\nDirection="+direction;
		
		
		//加上动态口令状态
		if (m_bSelected) {
			infostring+="\r\nDtPassword="+account.DtPassword+"\r\n";
		}
		
		//获取硬件信息
		infostring+=record.getHardNo()+"\r\n";
		TStream.WriteFieldUTF(tstream, "Hsstring", infostring);
	}
	/**
	 * Protocol 2013 form of getdtkInfo2011String: the same choices, written as separate fields.
	 * The hard number is left to the caller.
	 */
	public void getDtklInfoString(TStream tstream,Account account) throws Exception{
		int direction;
		if(Rc.cfg.QuanShangID == 1600){
			TStream.WriteFieldUTF(tstream, "DtklUserReconnect", ""+(m_bSelected?1:0));
			direction=0;
		}else{
			direction=m_bSelected?1:0;
		}
		//加上动态口令状态
		if (account.NeedCompw||m_bSelected)
			TStream.WriteFieldUTF(tstream, "Direction", ""+direction);
		if (m_bSelected) {
			TStream.WriteFieldUTF(tstream, "DtPassword", account.DtPassword);
		}
		
	}

	/**
	 * Stores the needdynpwdindex column in record. A missing Grid empties Rc.AccountList and
	 * clears Rc.curAccount. Otherwise the list is replaced, and lsAccount is refiltered afterwards
	 * in doDealAfterGetData.
	 */
	public boolean getAccount(Req req) throws Exception {
		record.m_nDongTaiIndex = req.GetIndex2013("needdynpwdindex", -1);
		String tempString = req.GetString2013(true, "Grid");
		if (tempString == null) {
			Rc.AccountList.removeAllElements();
			Rc.curAccount = null;
		} else {
			// Appends CRLF when it is missing, so the grid's last row ends like the others before
			// parsing.
			if (!tempString.endsWith("\r\n"))
				tempString += "\r\n";
			Rc.AccountList = req.parseAccount(tempString);
		}
		return true;
	}
	
	/**
	 * The department grid is read only when the account-type grid is present. Each grid's row
	 * count is its number of carriage returns (13), and ComPassword is read and discarded.
	 */
	public boolean GetDepart(Req req) throws Exception {
		String tempString = req.GetString2013(true, "accounttype");
		if (tempString != null) {
			int row = Req.CharCount(tempString, 13);
			m_pAccountType = req.parseDealInfo(tempString,row);
			tempString = req.GetString2013(true, "Grid");
			if (tempString != null) {
				row = Req.CharCount(tempString, 13);
				m_pDepartment = req.parseDealInfo(tempString,row);
				req.GetString2013(false,"ComPassword");
			}
		}
		return true;
	}
	
	public boolean getInfoRight(Req req) throws Exception {
		req.GetString2013(true, "Grid");
		return true;
	}
	
	/**
	 * Margin login reply. A negative reqno only skips two fields. Otherwise it fills the margin
	 * currency lists from BankMoney and the bank lists from Grid, then reads user details and
	 * usercode.
	 */
	public boolean getRZRQAccountLogin(Req req) throws Exception {
		String tempString;
		Vector<Account> v = new Vector<Account>();
		if (req.reqno >= 0) {
			req.GetString2013(false, "Title");
			tempString = req.GetString2013(true, "BankMoney");
			if (tempString != null) {
				v = req.parseAccount1(tempString);
				record.rzrq_money_id = new String[v.size()];
				record.rzrq_money_name = new String[v.size()];
				for (int i = 0; i < v.size(); i++) {
					Account account = (Account) v.elementAt(i);
					record.rzrq_money_name[i] = account.Type;
					record.rzrq_money_id[i] = account.account;
				}
				// A single empty currency id marks the margin bank list as empty. A missing
				// BankMoney gives the default "人民币" with id "0".
				if (record.rzrq_money_id.length == 1) {
					if (record.rzrq_money_id[0].equals(""))
						record.m_bRZRQMoneyBankIsNull = true;
					else
						record.m_bRZRQMoneyBankIsNull = false;
				} else {
					record.m_bRZRQMoneyBankIsNull = false;
				}
			} else {
				record.rzrq_money_name = new String[] { "人民币" };
				record.rzrq_money_id = new String[] { "0" };
			}
			req.GetString2013(true, "AccountList");
			req.GetString2013(false, "MaxCount");
			tempString = req.GetString2013(true, "Grid");
			int index;
			int count = 0;
			if (tempString != null) {
				v = req.parseAccount(tempString);
				record.rzrq_money_List = v;
				// Grid entry 0 is skipped, so the bank arrays hold one entry fewer than the parsed
				// vector.
				record.rzrq_money_BankYe = new String[v.size() - 1];
				record.rzrq_money_BankYe_id = new String[v.size() - 1];
				// Counts the banks whose departIndex matches the first currency id. These size the
				// bank, bank-id and password-flag arrays filled by the next loop.
				for (int i = 1; i < v.size(); i++) {
					Account acc = (Account) v.elementAt(i);
					if (acc.departIndex.equals(record.rzrq_money_id[0])) {
						count++;
					}
					record.rzrq_money_BankYe[i - 1] = acc.Type;
					record.rzrq_money_BankYe_id[i - 1] = acc.account;
				}
				String[][] temp = req.parseDealInfo(tempString, v.size());
				index = req.GetIndex2013("passwordidentifyindex",-1);
				record.rzrq_money_Bank = new String[count];
				record.rzrq_money_Bank_id = new String[count];
				record.showRZRQPassword = new String[count];
				int nBank = 0;
				for (int i = 1; i < v.size(); i++) {
					if (v.elementAt(i).departIndex.equals(record.rzrq_money_id[0])) {
						record.rzrq_money_Bank[nBank] = v.elementAt(i).Type;
						record.rzrq_money_Bank_id[nBank] = v.elementAt(i).account;
						// The password flag comes from the column given by passwordidentifyindex
						// when one is present. Otherwise it is "1" for QuanShangID 2300 or
						// department "22016", and "235" for all others.
						record.showRZRQPassword[nBank++] = index > -1 ? temp[i][index]:
							(Rc.cfg.QuanShangID == 2300 || Rc.curRZRQAccount.departIndex.equals("22016"))?"1":"235";
					}
				}
				// With no matching bank a single "235" flag is kept, so readers still find one
				// entry.
				if (count == 0) {
					record.showRZRQPassword = new String[] { "235" };
				}
				
				//获取用户信息
				boolean bUse = true;
				// Outside QuanShangID 2700, user details are not copied when the margin account
				// already has a number.
				if (Rc.cfg.QuanShangID != 2700
						&& Rc.curRZRQAccount != null && !Pub.IsStringEmpty(Rc.curRZRQAccount.account)) {
					bUse = false;
				}
				tempString = req.GetString2013(true, "DeviceType");
				if (bUse && !Pub.IsStringEmpty(tempString)) {
					Rc.curRZRQAccount.m_YLXX = tempString;
				}	
				tempString = req.GetString2013(true, "Amount");
				if (bUse) {
					if (!Pub.IsStringEmpty(tempString))
						Rc.curRZRQAccount.m_UserName = tempString;
					if (Pub.IsStringEmpty(Rc.curRZRQAccount.m_UserName)) {
						Rc.curRZRQAccount.m_UserName = Rc.curRZRQAccount.account;
					}
				}
				
				//获取登录标识信息
				String tmp;
				if (Rc.m_bProtocol2013) {
					tmp = req.GetString2013(false, "usercode");
				}else{
					tmp = req.GetHsStringFiled2013("usercode","");
				}
				// A non-empty usercode creates Rc.curRZRQZJAccount of type "zjaccount" in the
				// margin account's department, which the 100 handler can then update.
				if (!Pub.IsStringEmpty(tmp)) {
					Rc.curRZRQZJAccount = new Account();
					Rc.curRZRQZJAccount.account  = tmp;
					Rc.curRZRQZJAccount.Type = "zjaccount";
					Rc.curRZRQZJAccount.departIndex = Rc.curRZRQAccount.departIndex;
				}
			}
		}else {
			req.GetNoUse();
			req.GetNoUse();
		}
		return true;
	}
	
	/**
	 * Ordinary login reply, parsed like the margin one into the non-margin fields of record. It
	 * reads no Title, AccountList or MaxCount, defaults passwordidentifyindex to 5 with a bounds
	 * check, and always copies user details.
	 */
	public boolean getAccountLogin(Req req) throws Exception {
		String tempString;
		Vector<Account> v = new Vector<Account>();
		if (req.reqno >= 0) {
			tempString = req.GetString2013(true, "BankMoney");
			if (tempString != null) {
				v = req.parseAccount1(tempString);				
				record.money_id = new String[v.size()];
				record.money_name = new String[v.size()];
				for (int i = 0; i < v.size(); i++) {
					Account account = (Account) v.elementAt(i);
					record.money_name[i] = account.Type;
					record.money_id[i] = account.account;
				}
				if (record.money_id.length == 1) {
					if (record.money_id[0].equals(""))
						record.m_bMoneyBankIsNull = true;
					else
						record.m_bMoneyBankIsNull = false;
				} else {
					record.m_bMoneyBankIsNull = false;
				}
			} else {
				record.money_name = new String[] { "人民币" };
				record.money_id = new String[] { "0" };
			}
			tempString = req.GetString2013(true, "Grid");		
			int index;
			int count = 0;
			if (tempString != null) {
				v = req.parseAccount(tempString);
				record.money_List = v;
				record.money_BankYe = new String[v.size() - 1];
				record.money_BankYe_id = new String[v.size() - 1];
				for (int i = 1; i < v.size(); i++) {
					Account acc = (Account) v.elementAt(i);
					if (acc.departIndex.equals(record.money_id[0])) {
						count++;
					}
					record.money_BankYe[i - 1] = acc.Type;
					record.money_BankYe_id[i - 1] = acc.account;
				}
				String[][] temp = req.parseDealInfo(tempString, v.size()); 
				index = req.GetIndex2013("passwordidentifyindex",5);
				record.money_Bank = new String[count];
				record.money_Bank_id = new String[count];
				record.showPassword = new String[count];
				int nBank = 0;
				for (int i = 1; i < v.size(); i++) {
					if (v.elementAt(i).departIndex.equals(record.money_id[0])) {
						record.money_Bank[nBank] = v.elementAt(i).Type;
						record.money_Bank_id[nBank] = v.elementAt(i).account;
						record.showPassword[nBank++] = index > -1&&index < temp[i].length ? temp[i][index]:
							(Rc.cfg.QuanShangID == 2300 || Rc.curAccount.departIndex.equals("22016"))?"1":"235";
					}
				}
				if (count == 0) {
					record.showPassword = new String[] { "235" };
				}
				
				//获取用户信息
				tempString = req.GetString2013(true, "DeviceType");
				if (!Pub.IsStringEmpty(tempString)) {
					Rc.curAccount.m_YLXX = tempString;
				}	
				tempString = req.GetString2013(true, "Amount");
				if (!Pub.IsStringEmpty(tempString)) {
					Rc.curAccount.m_UserName = tempString;
				}
				// With no Amount the account number is used as the user name.
				if (Pub.IsStringEmpty(Rc.curAccount.m_UserName)) {
					Rc.curAccount.m_UserName = Rc.curAccount.account;
				}
			}
		}else {
			req.GetNoUse();
			req.GetNoUse();
		}
		return true;
	}

	@Override
	public void SetTextChanged(final tztEditText edittext) {
		edittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable v) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (Rc.cfg.QuanShangID == 2700) {
					// 密码框只允许输入数字,否则恢复为上次的内容
					String str = edittext.getText().toString();
					if (edittext == m_PasswordEditText) {
						if (!Pub.IsStringEmpty(str) && !Pub.IsNumber(str))
							m_PasswordEditText.setText(m_tmpPassWord);
						else
							m_tmpPassWord = str;
					} else if (edittext == m_CompwEditText) {
						if (!Pub.IsStringEmpty(str) && !Pub.IsNumber(str))
							m_CompwEditText.setText(m_tmpCommPassWord);
						else
							m_tmpCommPassWord = str;
					}
					RefreshLayout();
				}
			}
		});
		super.SetTextChanged(edittext);
	}

	@Override
	public void setTitle() {
		if (Rc.cfg.IsPhone) {
			if (pageInfo.m_nPageType == 4020)
				pageInfo.m_sTitle = "融资融券登陆";
			else
				pageInfo.m_sTitle = "交易登陆";
			setSelfTitle();
		}
	}

	public void setSelfTitle() {
		setTitle(pageInfo.m_sTitle, "", "");
	}

	/**
	 * Loads the remember setting for this page's account kind from record. Other page types keep
	 * the constructor's default.
	 */
	public void GetRemUserAcc() {
		if (pageInfo.m_nPageType == 4020)
			m_bIsRemUserAcc = record.m_bSaveTradeRZRQAccount;
		else if (pageInfo.m_nPageType == 2050)
			m_bIsRemUserAcc = record.m_bSaveTradeAccount;
	}
}
