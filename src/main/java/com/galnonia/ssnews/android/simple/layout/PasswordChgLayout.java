/*
 * Builds a password-change form with a password-type spinner, filled from the "tztpwdtypelist"
 * config value, and three password inputs. OnConfirm validates the inputs, copies them into fields
 * and calls createReq, which sends action 432 for page type 4015 and 112 otherwise. setData builds
 * the packet from those fields, not from the inputs. getData shows the reply in a dialog whose
 * action code equals the request action, and DealDialogAction reacts to that code. m_bHaveSending
 * is set by createReq, and OnConfirm does nothing while it is true.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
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

import java.util.ArrayList;
import java.util.List;

//修改密码
public class PasswordChgLayout extends LayoutBase {

	/**
	 * Values written into the request packet. OnConfirm copies them from the inputs, and for
	 * QuanShangID 2700 the text watcher also updates them on each accepted edit.
	 */
	String m_oldPassWord;
	String m_newPassWord;
	String m_comfimPassWord;

	/**
	 * Rows parsed from "tztpwdtypelist". Column 0 is the label shown in the spinner, hints and
	 * messages, and column 1 is the value sent as PASSWORDTYPE.
	 */
	String[][] m_arrPassWord;
	String m_PasswordType;
	/**
	 * Default label, kept only when SetPasswordTypeSpinner finds no first row.
	 */
	String m_lablePassWord = "密码";

	
	private TextView m_TopLabelTextView;
	private LinearLayout m_OldPasswordLayout;
	private LinearLayout m_NewPasswordLayout;
	private LinearLayout m_ConfimPasswordLayout;
	private LinearLayout m_PasswordTypeLayout;
	private tztEditText m_OldPasswordEditText;
	private tztEditText m_NewPasswordEditText;
	private tztEditText m_ConfimPasswordEditText;
	private tztSpinner m_PasswordTypeSpinner;

	
	public PasswordChgLayout(Activity act, View view, int nPageType, CRect rect) {
		super(act, view, rect, nPageType,false);

		pageInfo.m_nPageType = nPageType; // 页面标识
		setTitle( );
	}
	@Override
	public void DealDialogAction(int nAction, int nKeyCode) {

		// Codes 112 and 432 come from getData's reply dialog. 941 comes from OnConfirm's
		// validation dialogs and leaves the inputs untouched.
		switch (nAction) {
		// Clears the trade login flag and leaves the page; 432 does the same with the margin login
		// flag.
		case 112:
			Rc.isTradeLogined = false;
			BackPage();
			break;
		case 432:
			Rc.isTradeRZRQLogined = false;
			BackPage();
			break;
		case 941:
			break;
		// Any other action empties both the stored values and the three inputs.
		default://清空
			m_oldPassWord = "";
			m_newPassWord = "";
			m_comfimPassWord = "";	
			m_OldPasswordEditText.setText(m_oldPassWord);
			m_NewPasswordEditText.setText(m_newPassWord);
			m_ConfimPasswordEditText.setText(m_comfimPassWord);
			break;
		}
	}

	@Override
	 public void createReq(boolean IsBg){
		// Marks a request as in flight; OnConfirm returns without acting while this is true.
		m_bHaveSending = true;
		Req req = null;
		// With no new password stored, as on first display, the form is built through onInit and
		// createReqWithoutLink and nothing is sent.
		if (Pub.IsStringEmpty(m_newPassWord)) {
			onInit();
			createReqWithoutLink();
			req = null;
		}else{
			switch(pageInfo.m_nPageType)
			{
			//融资融券修改密码
			case 4015:
				// Page type 4015 uses action 432, whose packet also carries the margin account;
				// every other page type uses 112.
				req = new Req(432, 1, this, 1);
				break; 
			default:
				req = new Req(112, 1, this);
				break;
			}
		}
		
		if (req != null) {
			req.IsBg = IsBg;
			req.sendData();
		}
	}

	@Override
	 public byte[] setData(Req dataReq) throws Exception{
	 	
	 	byte[] sendData = null;
	 	
	 	// Picks the packet builder by action; any other action returns null.
	 	switch(dataReq.action)
		{
	 	case 432:
	 		sendData = setRZRQ_ChangeTradePassword(dataReq);
	 		break;
	 	case 112:
			sendData = setChangeTradePassword(dataReq);
			break;
		default:
			break;
		}
		
		return sendData;
	}

	@Override
	public synchronized void getData(Req req) throws Exception {
	
		// Both change actions put the server's message in a dialog keyed by the request action, so
		// closing it runs the matching case in DealDialogAction.
		switch(req.action)
		{
			case 112:
			case 432:
				startDialog(req.action, "",req.errorMsg, 1);
				break;
			default:
				break;
		}
		
		try
		{
			// A failure in initData is only logged, so repaint still runs.
			initData();
		}catch(Exception e){
			TztLog.i("", "initData Error");
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		
		repaint();
	}
	
	/**
	 * Writes the function header from the request, then the old password, the new password and the
	 * type as UTF fields. Exceptions are logged and whatever is already in the stream is still
	 * returned.
	 */
	private byte[] setChangeTradePassword(Req dataReq) throws Exception {
		TStream stream = TStream.GetPacketStream();
		try
		{ 
			dataReq.addFunction( stream );
			TStream.WriteFieldUTF(stream, "password", m_oldPassWord);
			TStream.WriteFieldUTF(stream, "NewPassword", m_newPassWord);
			TStream.WriteFieldUTF(stream, "PASSWORDTYPE", m_PasswordType+"");

		} catch (Exception e) { 
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
        
		return stream.toByteArray(); 
	}
	
	/**
	 * Same layout as setChangeTradePassword, with the current margin account written before the
	 * passwords.
	 */
	private byte[] setRZRQ_ChangeTradePassword(Req dataReq) throws Exception {
		TStream stream = TStream.GetPacketStream();
		try
		{ 
			dataReq.addFunction( stream );
			TStream.WriteFieldUTF(stream, "account", Rc.curRZRQAccount.account);
			TStream.WriteFieldUTF(stream, "password", m_oldPassWord);
			TStream.WriteFieldUTF(stream, "NewPassword", m_newPassWord);
			TStream.WriteFieldUTF(stream, "PASSWORDTYPE", m_PasswordType+"");

		} catch (Exception e) { 
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
        
		return stream.toByteArray(); 
	}

	@Override
	public void onInit() {
		 // Rebuilds the page from scratch: old views are removed, then the title, the type row and
		 // the three password rows are added in that order, followed by the toolbar.
		 removeAllViews();

		m_TopLabelTextView = newTopTextView("修改密码");
		m_PasswordTypeLayout = newLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellheader"), LinearLayout.VERTICAL);
		m_PasswordTypeSpinner = newSpinner("密码类型");
		// Must follow newSpinner because it sets the spinner's adapter. It also sets
		// m_lablePassWord, so the hints created below use the first type's label.
		SetPasswordTypeSpinner();
		m_PasswordTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores the index OnConfirm uses to pick PASSWORDTYPE and relabels the hints. For
				// example, label "X" gives the hints "原X", "新X" and "确认X". The null checks cover a
				// call made before the edit texts exist.
				m_nSelectIndex1 = position;
				m_lablePassWord = m_arrPassWord[m_nSelectIndex1][0];
				if(m_OldPasswordEditText!=null)
				{
					m_OldPasswordEditText.setHint("原"+m_lablePassWord);
				}
				if(m_NewPasswordEditText!=null)
				{
					m_NewPasswordEditText.setHint("新"+m_lablePassWord);
				}
				if(m_ConfimPasswordEditText!=null)
				{
					m_ConfimPasswordEditText.setHint("确认"+m_lablePassWord);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		m_PasswordTypeLayout.addView(m_PasswordTypeSpinner);
		if (Rc.cfg.QuanShangID != 1600 && Rc.cfg.QuanShangID != 2700) {
			
		}
		m_OldPasswordLayout = newLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
		m_OldPasswordEditText = newEditText("原"+m_lablePassWord, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		m_OldPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);		
		// For QuanShangID 2700 the input takes at most 6 characters and gets the digits-only
		// watcher; the new and confirm rows repeat this.
		if(Rc.cfg.QuanShangID == 2700)
		{
		    SetTextChanged(m_OldPasswordEditText);
		    m_OldPasswordEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		}
	    SetDefalutKeyMode(true,m_OldPasswordEditText);
		m_OldPasswordLayout.addView(m_OldPasswordEditText);

		m_NewPasswordLayout = newLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
		m_NewPasswordEditText = newEditText("新"+m_lablePassWord, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		m_NewPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);		
		if(Rc.cfg.QuanShangID == 2700)
		{
		    SetTextChanged(m_NewPasswordEditText);
		    m_NewPasswordEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		}
	    SetDefalutKeyMode(true,m_NewPasswordEditText);
		m_NewPasswordLayout.addView(m_NewPasswordEditText);

		
		m_ConfimPasswordLayout = newLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
		m_ConfimPasswordEditText = newEditText("确认"+m_lablePassWord, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		m_ConfimPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);		
		if(Rc.cfg.QuanShangID == 2700)
		{
		    SetTextChanged(m_ConfimPasswordEditText);
		    m_ConfimPasswordEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		}
	    SetDefalutKeyMode(true,m_ConfimPasswordEditText);
		m_ConfimPasswordLayout.addView(m_ConfimPasswordEditText);

		addView(m_TopLabelTextView);
		addView(m_PasswordTypeLayout);
		addView(m_OldPasswordLayout);
		addView(m_NewPasswordLayout);
		addView(m_ConfimPasswordLayout);		
		
		setToolBar();

	}
	@Override
	public void SetTextChanged(final tztEditText edittext)
	{
		// Acts only for QuanShangID 2700. Empty or numeric text becomes the stored value; any
		// other text is replaced by the last stored value, so typing "12a" after "12" restores
		// "12". That setText runs the watcher again, this time with an accepted value.
		edittext.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(Rc.cfg.QuanShangID == 2700)
				{
					String str = edittext.getText().toString();
					if(edittext==m_OldPasswordEditText)
					{
						if(Pub.IsStringEmpty(str)||Pub.IsNumber(str))
						{
							m_oldPassWord = str;
						}
						else {
							m_OldPasswordEditText.setText(m_oldPassWord);
						}
					}
					else if(edittext==m_NewPasswordEditText)
					{
						if(Pub.IsStringEmpty(str)||Pub.IsNumber(str))
						{
							m_newPassWord = str;
						}
						else {
							m_NewPasswordEditText.setText(m_newPassWord);
						}
					}
					else if(edittext==m_ConfimPasswordEditText)
					{
						if(Pub.IsStringEmpty(str)||Pub.IsNumber(str))
						{
							m_comfimPassWord = str;
						}
						else {
							m_ConfimPasswordEditText.setText(m_comfimPassWord);
						}
					}
					RefreshLayout();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		// The base class's listener is attached as well.
		super.SetTextChanged(edittext);
	}
	
	@Override
	public void onbtnClicked(Button btn) {
		switch (btn.m_nAcrion) {
		case 1104:
			//确定
			OnConfirm();
			break;
		case 1105:
			//返回
			BackPage();
			break;
		default:
			super.onbtnClicked(btn);
			break;
		}
	}
	
	public void OnConfirm()
	{
		if(!m_bHaveSending)
		{
			String oldpwd = m_OldPasswordEditText.getText().toString();
			String newpwd = m_NewPasswordEditText.getText().toString();
			String cfmpwd = m_ConfimPasswordEditText.getText().toString();
			// Checks run in order and stop at the first failure, each opening a 941 dialog: old
			// password, then new password, then the confirm match. Because checkLen tests length
			// only for QuanShangID 2700, elsewhere any non-empty value passes the first two
			// checks.
			if(Pub.IsStringEmpty(oldpwd)||!checkLen(oldpwd))
			{
				startDialog(941,"", "原"+ m_lablePassWord +"不能为空且长度为6位",2);
			}
			else if(Pub.IsStringEmpty(newpwd)||!checkLen(newpwd))
			{
				startDialog(941,"", "新"+ m_lablePassWord +"不能为空且长度为6位",2);				
			}
			else if(!newpwd.equals(cfmpwd)||!checkLen(cfmpwd))
			{
				startDialog(941,"", "新"+m_lablePassWord+"和确认"+m_lablePassWord+"不一致",2);
			}else {
				// Copied into fields before createReq because setData reads the fields. A
				// non-empty m_newPassWord is also what makes createReq send rather than rebuild.
				m_oldPassWord = oldpwd;
				m_newPassWord = newpwd;
				m_comfimPassWord = cfmpwd;
				m_PasswordType = m_arrPassWord[m_nSelectIndex1][1];
				record.CloseSysKeyBoard();
				createReq(false);
			}
		}
	}
	
	/**
	 * Fails only for QuanShangID 2700 when the length is not exactly 6; "12345" fails there but
	 * passes for other IDs.
	 */
	private boolean checkLen(String Str)
	{
		boolean b = true;
		if(Rc.cfg.QuanShangID == 2700)
		{
			if(Str.length()!=6)
			{
				b = false;
			}
		}
		return b;
	}
	
	private void SetPasswordTypeSpinner() {
		// Resets the selection to the first row, parses the config list and lists column 0 of each
		// row in the spinner.
		m_nSelectIndex1 = 0;
		List<String> lsDepartment = new ArrayList<String>();
		m_arrPassWord= Pub.SplitStr2Array(Rc.getMapValue().get("tztpwdtypelist", 0));
		if(m_arrPassWord!=null && m_nSelectIndex1<m_arrPassWord.length )
		{
			m_lablePassWord = m_arrPassWord[m_nSelectIndex1][0];
		}

		for (int i = 0; i < m_arrPassWord.length; i++) {
			lsDepartment.add(m_arrPassWord[i][0]);
		}
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				Rc.m_pActivity,
				android.R.layout.simple_spinner_item, lsDepartment);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		m_PasswordTypeSpinner.setAdapter(adapter);
		m_PasswordTypeSpinner.setSelection(0);
	}
	
	@Override
	 public void setTitle(){

			pageInfo.m_sTitle = "修改密码";

		setSelfTitle();
	}
		
	/**
	 * @Description: 设置本页标题
	 */
	public void setSelfTitle()
	{ 
		//添加标题
		setTitle(pageInfo.m_sTitle,"", "");
	}
}
