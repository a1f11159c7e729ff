/*
 * Parses a user reply string into account, manager and risk fields, then parses the embedded
 * rights list into the table m_pDwRect that the lookup methods scan. Rights rows hold a name in
 * column 0, an id in column 2 and a sign in column 3. Any exception is swallowed, so fields not
 * reached keep null.
 */
package com.galnonia.ssnews.android.simple.app;

public class UserRight {
	public final String RightCode = "2";     //用户权限
	
	public String mMainAccount;        //总的手机号码
	public String mUserCode;           //用户编码
	public String mServiceAccount;     //相关服务的帐户
	public String mUserLevel;          //用户级别
	public String mUserJiFen;          //用户积分
	public String mManageTel;          //用户经理电话
	public String mManageEmail;        //用户经理Email
	public String mManageName;         //用户经理姓名
	public String mRightList;          //用户权限列表
	public String mUserTel;            //用户手机号
	public String mUserFXLevel;        //用户风险等级
	public String mUserFXSign;         //用户已否风险测评
	public String mServiceWay;         //相关服务帐户的接入方式
	
	public String[][] m_pDwRect;
	
	public UserRight(String Str){
		try{
			Req req = new Req();
			// Only row 1 is read, columns 0 to 12 in fixed order.
			String[][] pDwRect = req.parseDealInfo(Str, 2);
			mMainAccount = pDwRect[1][0];
			mUserCode = pDwRect[1][1];
			mServiceAccount = pDwRect[1][2];
			mUserLevel = pDwRect[1][3];
			mUserJiFen = pDwRect[1][4];
			mManageTel = pDwRect[1][5];
			mManageEmail = pDwRect[1][6];
			mManageName = pDwRect[1][7];
			mRightList = pDwRect[1][8];
			mUserTel = pDwRect[1][9];
			mUserFXLevel = pDwRect[1][10];
			mUserFXSign = pDwRect[1][11];
			mServiceWay = pDwRect[1][12];
			
			//权限列表解析
			if( !Pub.IsStringEmpty(mRightList) ){
				// '&' becomes the field separator '|' and each '/' ends a line, so
				// "zixuan&a&101&2/chicang&b&102&2" becomes "zixuan|a|101|2|\r\nchicang|b|102|2".
				mRightList = mRightList.replace("&", "|");
				mRightList = mRightList.replace("/", "|\r\n");
				//解析 权限
				Req req2 = new Req(0, 0, null);
				// Counts '\r' characters, one for each original '/'.
				int rightC = Req.CharCount(mRightList, 13);//rightC-1表示记录数
				m_pDwRect = req2.parseDealInfo(mRightList, rightC);
			}
		}catch(Exception e){
		}
	}
	
	//获取自选股得ID集合
	public String getZiXuanInfoId(){
		String strIDs = "";
		if( m_pDwRect != null ){
			for( int i = 0; i < m_pDwRect.length; i++ ){
				// Matching rows need a "zixuan" name prefix and a sign equal to RightCode. Their
				// ids are joined with a trailing comma, such as "101,102,", and the result is ""
				// when nothing matches.
				if( m_pDwRect[i][0].startsWith("zixuan") && 
					m_pDwRect[i][3].equals(RightCode)){
					strIDs += (m_pDwRect[i][2] + ",");
				}
			}
		}
		return strIDs;
	}
	
	//获取持仓得ID集合
	public String getChiCangInfoId(){
		String strIDs = "";
		if( m_pDwRect != null ){
			for( int i = 0; i < m_pDwRect.length; i++ ){
				if( m_pDwRect[i][0].startsWith("chicang") && 
					m_pDwRect[i][3].equals(RightCode)){
					// Same result format as the zixuan list, filtered on the "chicang" prefix.
					strIDs += (m_pDwRect[i][2] + ",");
				}
			}
		}
		return strIDs;
	}
	
	//获取权限标志
	public String getRightSign(String id){
		if( m_pDwRect != null ){
			for( int i = 0; i < m_pDwRect.length; i++ ){
				// The id may match either the name column or the id column; the first matching row
				// wins, and "" is returned when none matches or the table was never built.
				if( m_pDwRect[i][0].equals(id) || 
					m_pDwRect[i][2].equals(id)){
					return m_pDwRect[i][3];
				}
			}
		}
		return "";
	}
	
	//得到关联用户经理的电话号码
	public String getManagerMobile(){
		// Null if parsing failed before column 5 was read.
		return mManageTel;
	}
	
	//得到关联用户经理的姓名
	public String getManagerName(){
		return mManageName;
	}
}
