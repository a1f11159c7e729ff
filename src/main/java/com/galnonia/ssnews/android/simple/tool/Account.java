/*
 * Holds one trading account's identifiers, login results, credentials and UI flags as public
 * mutable fields that callers read and fill directly. The constructor resets the defaults the
 * declarations already give, then derives IsShowDongTai from the shared Rc configuration.
 */
package com.galnonia.ssnews.android.simple.tool;

import com.galnonia.ssnews.android.simple.app.Rc;

public final class Account
{
	public String account 				= "";	//资金账号
	public String m_khh					= "";	//客户号
	/**
	 * Points to another Account object; null means no bound account.
	 */
	public Account m_cBangDinXinYongAccount	= null;	//绑定信用账号
	
	/**
	 * Both IDs start at -1, the value held before any level or signing method is assigned.
	 */
	public int m_nFundLevelID 			= -1;	//开户等级
	public String m_sFundLevelName 		= "";	//开户等级名称
	public int m_nFundSignedID 			= -1;	//签名方式

	/*登录时的返回值中是否显示动态密码选项*/
	public boolean IsShowDongTai;

	public String Name = "";				//户名
	public String Type = "";				//账号类型
	/*登录时加入的属性*/
	public String m_sZhangHaoType;		
	public String m_sToken;			
	public String m_UserCode;			
	public String m_FundAccount;
	public String m_UserName;

	public String departIndex	= "";
	public String departName 	= "";

	public String m_YLXX;
	public String m_LastLoginTime;		//上次登录时间
	public String m_LastNetAddr;		//上次登录IP/地址
	public String m_khbranch;			//branchNo
	public String m_oskey;

	public String qsName 		= "";
	public String qsIndex 		= "";
	public String password 		= "";		//交易密码
	public String ComPassword 	= "";		//通讯密码
	public String DtPassword 	= "";

	/*特转条属性*/
	public boolean NeedCompw 	= false;
	public boolean IsSelect 	= true;
	public boolean IsCheck 		= false;

	/*是否保存密码*/
	public boolean IsSavePwd = false;
	public boolean IsSaveComPwd = false;

	public Account()
	{
		this.m_cBangDinXinYongAccount 	= null;
		
		this.m_nFundLevelID 			= -1;
		this.m_sFundLevelName 			= "";
		this.m_nFundSignedID 			= -1;
		
		this.account 				= "";
		this.Name 					= "";
		this.Type   				= "";
		this.departIndex   			= "";
		this.departName  			= "";
		this.account				= "";
		this.qsName 				= "";
		this.qsIndex 				= "";
		this.password 				= "";
		this.ComPassword 			= "";
		this.DtPassword 			= "";
		
		this.NeedCompw 				= false;
		this.IsSelect 				= true;
		this.IsCheck   				= false;            
		this.IsSavePwd 				= false;
		this.IsSaveComPwd 			= false;
		
		m_cBangDinXinYongAccount 	= null;		//绑定信用账号
		m_nFundLevelID 				= -1;		//开户等级
		m_sFundLevelName 			= "";		//开户等级名称
		m_nFundSignedID 			= -1;		//签名方式
		
		// True only when Rc's m_iDongTai equals 1; it is read once here, so a later change to that
		// setting leaves existing Account objects unchanged.
		IsShowDongTai  	= Rc.GetIns().m_iDongTai == 1 ? true : false;	//判断是否显示动态密码标签
		
	}
}
