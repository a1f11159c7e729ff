package com.galnonia.ssnews.android.simple.app;

import com.galnonia.ssnews.android.simple.base.CanvasInterface;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.tool.Account;
import com.galnonia.ssnews.android.simple.tool.GZIP;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;
import com.tztEncrypt;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 交易，查询请求头格式
 * 
 */
public class Req {
	
	private byte[] RecData;
	private String hsstring;
	public CanvasInterface cif;
	public static String token;
	public static String rzrqToken;
	public static String qhtoken;
	public static String ZLIB="3";
	public final static int TOKENTYPE_STOCK=0;//普通交易组包的token
	public final static int TOKENTYPE_RZRQ=1;//融资融券交易才会使用的token
	public final static int TOKENTYPE_QH=2;//期货交易才会使用的token
	public final static int TOKENTYPE_HK=3;
	public boolean IsBg = false;
	public int errorNo;
	public String errorMsg;
	private int m_nRedDataLen;// 已经从返回数据报取到数据的长度
	private int m_nLinkThreadType=0;
	public final static int All = -1;
	public final static int HQ = 0;
	public final static int TRADE = 1;
	public final static int INFO = 2;
	public final static int BALANCE = 3;
	public int reqno;
	public int action;
	public int startPos;
	public static int allreqno = 1;
	public boolean IsRetry = true;
	public Hashtable<String, byte[]> mHS2013 = new Hashtable<String, byte[]>();
	public static String IntactToServer="";
	public static String ScrollMsg="";
	public static final String version ="[20130710]001";
	public long nSendTime=0;
	public boolean m_bIsinterface=false;
	public boolean m_bFlag = false;
	public int m_nTokenType=TOKENTYPE_STOCK;
	public Req() {
	}

	/**
	 * nlinkType 区分请求去哪个连接线程
	 */
	public Req(int act, int nlinkType, Object HSI) {
		initReq(act, nlinkType,HSI);
	}
	/**
	 * 构造函数
	 * 
	 * @param act
	 *            请求号
	 * @param HSI
	 *            CanvasInterface数据处理接口
	 * 
	 */
	public Req(int act,int nlinkType, Object HSI,int nTokenPageType) {
		m_nTokenType=nTokenPageType;
		initReq(act,nlinkType, HSI);
	}

	public Req(int act, int nlinkType, Object HSI, boolean isInterface) {
		m_bIsinterface = isInterface;
		initReq(act,nlinkType, HSI);
	}

	public void initReq(int act, int nlinkType, Object HSI) {
		allreqno++;
		action = act;
		reqno = allreqno;
		if(Rc.cfg.QuanShangID == 1600)
		{
			if(m_nTokenType==TOKENTYPE_RZRQ)
			{
				if(reqno<10000)
				{
					reqno+=10000;
					allreqno+=10000;
				}
			}	
			else
			{
				if(reqno>=10000)
				{
					reqno=1;
					allreqno=1;
				}
			}
		}
		cif = (CanvasInterface)HSI;
		m_nLinkThreadType=nlinkType;
	}

	public void sendData() {
		switch(m_nLinkThreadType)
		{
		case Req.TRADE:
			if (Pub.linktradethread != null)
				Pub.linktradethread.addAction(this);
			else if (Pub.linkhqthread != null)
				Pub.linkhqthread.addAction(this);
			break;
		case Req.INFO:
			if (Pub.linkinfothread != null)
				Pub.linkinfothread.addAction(this);
			else if (Pub.linkhqthread != null)
				Pub.linkhqthread.addAction(this);
			break;
		case Req.BALANCE:
			if (Pub.linkjhthread != null)
				Pub.linkjhthread.addAction(this);
			break;
		default:
			if (Pub.linkhqthread != null)
				Pub.linkhqthread.addAction(this);
			break;
		}
		if (cif != null && !IsBg && action > 0 && cif instanceof LayoutBase) {
			if(action!=32){
			if (!((LayoutBase) cif).record.IsKeyBoardEmpty(((LayoutBase) cif).m_pView))
				((LayoutBase) cif).record.getViewGroup(((LayoutBase) cif).m_pView).m_vKeyBoardView.hideKeyboard();
			}
		}
	}

	public void removeData(int nPageType) {

		if (Pub.linkhqthread != null)
			Pub.linkhqthread.removeData(nPageType);
		
		if (Pub.linkjhthread != null)
			Pub.linkjhthread.removeData(nPageType);
		if (Pub.linkinfothread != null)
			Pub.linkinfothread.removeData(nPageType);
		
		if (Pub.linktradethread != null)
			Pub.linktradethread.removeData(nPageType);

	}

	public void QuitLink(int nLinkThreadType) {
		Rc record=Rc.GetIns();
		switch(nLinkThreadType)
		{
		default:
			if (Pub.linkhqthread != null) {
				Pub.linkhqthread.QuitLink(record.ConnectType);
			}
			if (Pub.linkjhthread != null) {
				Pub.linkjhthread.QuitLink(record.ConnectType);
			}
			
			
			if (Pub.linkinfothread != null) {
				Pub.linkinfothread.QuitLink(record.ConnectType);
			}
			
			
			if (Pub.linktradethread != null) {
				Pub.linktradethread.QuitLink(record.ConnectType);
			}

			break;
		case Req.BALANCE:
			if (Pub.linkjhthread != null) {
				Pub.linkjhthread.QuitLink(record.ConnectType);
			}

			break;
		case Req.TRADE:
			if (Pub.linktradethread != null){
				Pub.linktradethread.QuitLink(record.ConnectType);

			}else if (Pub.linkhqthread != null)
				Pub.linkhqthread.QuitLink(record.ConnectType);
			
			break;
		case Req.INFO:
			if (Pub.linkinfothread != null)
				Pub.linkinfothread.QuitLink(record.ConnectType);
			else if (Pub.linkhqthread != null)
				Pub.linkhqthread.QuitLink(record.ConnectType);
			
			break;
		case Req.HQ:
			if (Pub.linkhqthread != null) {
				Pub.linkhqthread.QuitLink(record.ConnectType);
			} 
			
			break;
		}
	}
	public void InitReReq() {
		allreqno++;
		reqno = allreqno;
	}
	public int getLinkType()
	{
		return m_nLinkThreadType;
	}
	public void clearCif() {
		cif = null;
	}

	public void setRecData(byte[] pData)
	{
		RecData=pData;
	}
	public void setRedDataLen(int RedDataLen)
	{
		m_nRedDataLen=RedDataLen;
	}
	public byte[] getRecData()
	{
		return RecData;
	}
	public int getRedDataLen()
	{
		return m_nRedDataLen;
	}
	public void SetReqErrorMsg(String msg,int nModel,Req req)
	{
		if(cif!=null)cif.SetReqErrorMsg(msg,nModel,req);
	}
	public void sendData(boolean flag, boolean NeedRP,int barNum) {
		if(cif!=null)cif.sendData(flag, NeedRP,barNum);
	}
	synchronized public void getData2013(Req req)
	{
		try
		{
			if(cif==null)return;
		TztLog.e("getData", "###################################################");

		while (m_nRedDataLen < RecData.length) {
			String key = GetFiledString();
			if (key == null)
				break;
			key = key.toLowerCase();
			mHS2013.put(key, GetBytes());
		}
	    errorNo=Pub.parseInt(GetString2013(false, "ErrorNo"));
	    errorMsg=GetString2013(false, "ErrorMessage");
		String tmpString=GetString2013(false, "Token");
		if(tmpString!=null)
		{
			switch(m_nTokenType)
			{
			case Req.TOKENTYPE_RZRQ:
				Req.rzrqToken =tmpString;
				break;
			case Req.TOKENTYPE_STOCK:
			default:
				Req.token =tmpString;
				break;	
			}
		}
		if(Rc.GetIns().m_bShowScrolling && ScrollMsg!=null && ScrollMsg.length()>0){
			if(cif!=null)
				cif.setScrollMessage(ScrollMsg);		
		}
		ScrollMsg = GetString2013(false, "OnLineMessage");
		if(action!=2)
		{
			if(Rc.GetIns().m_bShowScrolling && ScrollMsg!=null && ScrollMsg.length()>0){
				if(cif!=null)
					cif.setScrollMessage(ScrollMsg);
				ScrollMsg="";
			}else if(ScrollMsg==null)ScrollMsg="";
		}else if(ScrollMsg==null)ScrollMsg="";

		if (checkErrorNo(errorNo))
		{
			cif.getData(req);
		}
		else {
			if (!IsBg) 
			{
				try	{
					cif.initData();
				} catch (Exception e2) {
					
				}
				SetReqErrorMsg(errorMsg, 2, this);
			}else
			{
				SetReqErrorMsg(errorMsg, 0, this);
			}
		}
		}catch(Exception e)
		{
			TztLog.e("error",TztLog.getStackTraceString(e));
		}
	}
	synchronized public void getData(Req req) {
		try {
			boolean bFind;
			bFind = false;
			errorMsg = null;
			errorNo = GetInt();
			errorMsg = GetString(true);
			DealBeforeGetdata(req.action);
			if (checkErrorNo(errorNo))
			{
				bFind = true;
				TztLog.e("Link", "      bFind=true;dealInputStream=true");
				cif.getData(req);
			}
			
			if (!bFind)
			{
				if (!IsBg) 
				{
					try	{
						cif.initData();
					} catch (Exception e) {
						
					}
					cif.SetReqErrorMsg(req.errorMsg, 2, req);	
					TztLog.e("Link", "      bFind=true;dealInputStream=false");
				}else
				{
					cif.SetReqErrorMsg(req.errorMsg, 0, req);
					TztLog.e("Link", "      bFind=true;dealInputStream=false");
				}
			}
		} catch (Exception e) {
		}
	}
	

	public boolean checkErrorNo(int errorNo)
	{
		boolean bOk=true;
		if(errorNo<0)
		{
			bOk=false;
			if(errorNo==-206010)
			{
				action=32;
				bOk=true;
			}else if(errorNo==-80 && !Rc.isPWChecked){
				// -80 是错误，bOk 保持为 false
			}
			else if(errorNo==-204007 || errorNo==-204008||errorNo==-10001||errorNo==-204009)
			{
				Rc.GetIns().setTradeLogin(this);
			}
			else if(errorNo==-202008)
			{
				bOk=true;
			}else if(errorNo==-203009)
			{
				bOk=true;
			}
			else if(errorNo==-206016)
			{
				bOk=true;
			}else if(errorNo==-19992 || errorNo==-300||errorNo==-10||errorNo==-10058)
			{
				Rc.GetIns().m_bAutoLogin=false;
			}
			else if(errorNo==-410304076||errorNo==-485||errorNo==-162022160)
			{
				bOk=true;
			}
		}
		return bOk;
	}
	public void DealBeforeGetdata(int nAction) throws Exception
	{

		String strtemp = GetString(false);
		if(strtemp!=null)
		{
			switch(m_nTokenType)
			{
			case Req.TOKENTYPE_RZRQ:
					Req.rzrqToken =strtemp;
					break;
		
			case Req.TOKENTYPE_STOCK:
			default:
					Req.token =strtemp;
					break;	
			}
			
		}
		if(Rc.GetIns().m_bShowScrolling && ScrollMsg!=null && ScrollMsg.length()>0){
			if(cif!=null)
				cif.setScrollMessage(ScrollMsg);		
		}
		ScrollMsg = GetString(true);
		if(action!=2)
		{
			if(Rc.GetIns().m_bShowScrolling && ScrollMsg!=null && ScrollMsg.length()>0){
				if(cif!=null)
					cif.setScrollMessage(ScrollMsg);
				ScrollMsg="";
			}else if(ScrollMsg==null)ScrollMsg="";
		}else if(ScrollMsg==null)ScrollMsg="";
		
		hsstring = GetString(false);
		if (hsstring != null) {
			hsstring =hsstring.toLowerCase();
			strtemp = hsstring;
			if (strtemp.indexOf("=") < 0) return;
			while (strtemp.indexOf("\r\n\r\n") >= 0) {
				strtemp = strtemp.replaceAll("\r\n\r\n", "\r\n");
			}
			if (strtemp.startsWith("\r\n")) {
				strtemp = strtemp.substring(2, strtemp.length());
			}
			if(!strtemp.endsWith("\r\n"))strtemp+="\r\n";
			int nCount = 0, nPos, nEnd,i;
			nCount = CharCount(strtemp, 13);
			if (nCount > 0) {
				for (i = 0; i < nCount; i++) {
					nPos = strtemp.indexOf("=");
					nEnd = strtemp.indexOf("\r\n", nPos);

					if (nPos >= 0) {
						mHS2013.put(strtemp.substring(0, nPos), strtemp.substring(
								nPos + 1, nEnd).getBytes());
					}
					if(nEnd>=0)
						strtemp = strtemp.substring(nEnd + 2, strtemp.length());
				}
			}
		}
	}

	public static int CharCount(String s, int ch) {
		int i = s.indexOf(ch);
		int j = 0;
		while (i >= 0) {
			j++;
			i = s.indexOf(ch, i + 1);
		}
		return j;
	}
	public static int byteSplit(byte[] data, int startpos) {
		int nEnd = startpos;
		for (int i = startpos; i < data.length; i++) {
			if (data[i] == '|') {
				nEnd = i;
				break;
			}
		}
		return nEnd;
	}

	/**
	 * 生成输出流
	 * 
	 * @return 输出数据，cif为空时返回null
	 * 
	 */
	public byte[] dealOutputStream() throws Exception {
		return cif == null ? null : cif.setData(this);
	}

	public int GetInt2013(String key)throws Exception {
		int i=-1;
		if(Rc.m_bProtocol2013)
		{
			String Str = GetString2013(false,key.toLowerCase());	
			i = -1;
			try {
				i = Integer.parseInt(Str);
			} catch (Exception e) {
			}
		}
		else
		{
			i=GetInt();
		}
		return i;
	}
	public int GetInt2013(String key,int defValue)throws Exception {
		if(Rc.m_bProtocol2013)
		{
			String Str = GetString2013(false,key.toLowerCase());	

			try {
				defValue = Integer.parseInt(Str);
			} catch (Exception e) {
			}
		}
		else
		{
			defValue=GetInt();
		}
		return defValue;
	}

	public int GetIndex2013(String key,int defValue)throws Exception {
		String s = key.toLowerCase();
		byte[] value = (byte[])mHS2013.get(s);
		if(value!=null)
		{
			String Str =new String(value,"UTF-8");
			try {
				defValue  = Integer.parseInt(Str);
			} catch (Exception e) {
			}
		}
		return defValue;
	}
	public String GetHsStringFiled2013(String key,String s)throws Exception{
		String s1 = key.toLowerCase();
		byte[] value = (byte[])mHS2013.get(s1);
		if(value!=null)
		{
			return new String(value,"UTF-8");	
		}else
			return s;
		
	}
	public String GetString2013(boolean bChinese,String key)throws Exception{
		String s=null;
		if(Rc.m_bProtocol2013)
		{
			String s1 = key.toLowerCase();
			byte[] value = (byte[])mHS2013.get(s1);
			if(value!=null)
			{
				s=new String(value,"UTF-8");	
			}
		}else
		{	
			s=GetString(bChinese);	
		}
		return s;
	}
	public byte[] GetBytes2013(String key)throws Exception{
			String s = key.toLowerCase();
			byte[] b = (byte[])mHS2013.get(s);
			return b;
	}

	public byte[] GetBytes() throws Exception {
		byte[] value=null;
		int len;
		int nlen = 4;
		if ((RecData.length - m_nRedDataLen) >= nlen) {
			len = getInt(RecData, m_nRedDataLen, nlen);
		}
		else {
			len = RecData.length - m_nRedDataLen;
		}
		if (len == 0 || len <= 0) {
			return value;
		}
		
		if ((RecData.length - m_nRedDataLen) >= len) {
			value = new byte[len];
			System.arraycopy(RecData, m_nRedDataLen, value, 0, len);
			m_nRedDataLen += len;
		}
		else {
			value = new byte[RecData.length - m_nRedDataLen];
			System.arraycopy(RecData, m_nRedDataLen, value, 0, value.length);
			m_nRedDataLen = RecData.length;
		}
		return value;
	}

	public void GetNoUse() throws Exception {
		if(Rc.m_bProtocol2013)
		{
			return;
		}
		int len;
		int nlen = 4;

		if ((RecData.length - m_nRedDataLen) >= nlen) {
			len = getInt(RecData, m_nRedDataLen, nlen);
		}
		else {
			len = RecData.length - m_nRedDataLen;
		}
		if (len == 0 || len <= 0) {
			return;
		}
		if ((RecData.length - m_nRedDataLen) >= len) {
			m_nRedDataLen += len;
		}
		else {
			m_nRedDataLen = RecData.length;
		}
		return;
	}

	private int GetInt() throws Exception {

		String Str = GetString(false);
		int nNum = -1;
		try {
			nNum = Pub.parseInt(Str);
			
		} catch (Exception e) {
		}
		return nNum;
	}
	
	private String GetString(boolean bChinese) throws Exception {
		String Str = null;
		if (RecData.length - m_nRedDataLen >= 4){

			int len = getInt(RecData, m_nRedDataLen, 4);
			if (len > 0) {
				if (RecData.length - m_nRedDataLen >= len) {
					Str = getString(RecData, m_nRedDataLen, len, bChinese);
					return Str;
				}
			}
		}
		return Str;
	}
	public String GetFiledString() throws Exception {
		String Str = null;
		if (RecData.length - m_nRedDataLen >= 2){

			int len = getInt(RecData, m_nRedDataLen, 2);
	
			if (len > 0) {
				if (RecData.length - m_nRedDataLen >= len) {				
					Str = getString(RecData, m_nRedDataLen, len,false);	
					return Str;
				}
			}
		}
		return Str;
	}

	public byte[] GetFileBytes() throws Exception {

		byte [] bFileBytes = null;
		
		if (RecData.length - m_nRedDataLen >= 4) {
			int len = getInt(RecData, m_nRedDataLen, 4);
			if (len > 0) {
				if (RecData.length - m_nRedDataLen >= len) {
					bFileBytes = new byte[len];
					System.arraycopy(RecData, m_nRedDataLen, bFileBytes, 0, len);
					m_nRedDataLen += len;
					return bFileBytes;
				}
			}
		}

		return null;
	}
	public int getInt(byte[] data, int start, int length) throws Exception {

		int temp,i;
		temp = 0;
		for (i = 0; i < length; i++) {

			temp += ((data[i + start] >> 4) & 0x0F) << (i * 8 + 4);
			temp += ((data[i + start]) & 0x0F) << (i * 8);
		}

		m_nRedDataLen += length;

		return temp;
	}

	public long getUnsignedInt(int data) {
		return (long) data & 4294967295L;
	}

	public int GetLen(byte[] data, int start, int length) {
		int i=-1;
		try {
			i = getInt(data, start, length);
			
		} catch (Exception e) {
		}
		return i;
	}
	
	public String getString(byte[] inData, int start, int length,boolean Chinese) throws Exception {
		char c;
		StringBuffer temp = new StringBuffer();
		int index,i;
		int charCount=0;
		int charLimit=length;
		if (Chinese) {
			charLimit=length/2;
		}
		index = 0;
		for (i = 0; i < charLimit; i++) {
			if(Chinese){
				c = (char) ((0x00FF & inData[index + start]) | (inData[index
					+ start + 1] << 8));
				index++;
				charCount+=2;
			}else
			{
				c = (char) inData[i + start];
				charCount++;
			}
			index++;
			if (c == 0)
				break;
			temp.append(c);
		}
		m_nRedDataLen += length;
		String tmpStr = temp.toString();
		return tmpStr;
	}

	public long getFloat(byte[] in, int start) throws Exception
	{
		long size, temp, a, b, c, d,e;
		a = in[start];
		b = in[start + 1];
		c = in[start + 2];
		d = in[start + 3];
		temp = 0;
		e=d>>7;
		if (a < 0)
			a += 256;
		if (b < 0)
			b += 256;
		if (c < 0)
			c += 256;
		if (d <= 0)
			d += (long) 256;
		if(e<0)
			d^=0x80;
		size = ((d << 1) + (c >> 7))-127;
		c |= 0x80;
		if (size <= 7)
			temp = c >> (7 - size);
		else if (size > 7 && size <= 15)
			temp = (c << (size - 7)) + (b >> (15 - size));
		else if (size > 15 && size <= 23)
			temp = (c << (size - 7)) + (b << (size - 15)) + (a >> (23 - size));
		else if (size > 23)
			temp = (c << (size - 7)) + (b << (size - 15))+ (a << (size - 23)) ;
		if(e<0)
			temp=temp*e;
		m_nRedDataLen += 4;
		return temp;
	}

	public static byte[] initInt(int a, int arraySize) {// 初始化一个字节数组
		int i;
		byte[] temp;
		temp = new byte[arraySize];
		for (i = 0; i < arraySize; i++) {
			temp[i] = (byte) ((a >> i * 8) & (0xFF));
		}
		return temp;
	}

	public static byte[] initString(String s, int arraySize) {// 初始化一个字节数组
		byte[] temp = null;
		if (s != null) {
			temp = new byte[arraySize];
			byte[] bytes = s.getBytes();
			int srcLen, copyLen, i;
			srcLen = bytes.length;
			copyLen = srcLen > arraySize ? arraySize : srcLen;
			System.arraycopy(bytes, 0, temp, 0, copyLen);
			for (i = copyLen; i < arraySize; i++) {
				temp[i] = 0x00;
			}
		}
		return temp;
	}

	/**
	 * 将字符串按'|'分隔成字符串数组
	 * 
	 * @param row
	 * @param ColCount
	 * @return String[]
	 */
	public static String[] Row2Str(String row, int ColCount) {
		String[] result = new String[ColCount];
		int x, y, i;
		i = 0;
		x = y = 0;
		x = row.indexOf('|', y);
		while (x >= 0 && i < ColCount) {
			result[i] = row.substring(y, x);
			i++;
			y = x+1;
			x = row.indexOf('|', y);
		}
		return result;
	}

	// 取第一行（含换行符）
	public String getLable(String s1) {
		String str = s1.substring(0, s1.indexOf('\n') + 1);
		return str;
	}
	
	public String getLable(String[] s1) {
		String str = "";
		for (int i = 0; i < s1.length; i++) {
			str = str + s1[i] + "|";
		}
		return str;
	}

	public String[][] parseDealInfo(String s1, int row) {

		String[][] dealInfo = null;
		if (s1 != null) {
			dealInfo = null;
			int turn = 0;
			int size = 0;
			int i = 0;
			boolean isSizeOK = false;
			boolean getChar = true;
			String[] dealName = new String[40];
			StringBuffer stringbuffer = new StringBuffer();
			for (int j1 = 0; j1 < s1.length(); j1++) {

				char c1 = s1.charAt(j1);
				if (c1 == '\n' || c1 == '\r') {
					if (!isSizeOK) {
						isSizeOK = true;
						size = turn;
						dealInfo = new String[row][size];
						System.arraycopy(dealName, 0, dealInfo[0], 0, size);
						i++;
					}
					getChar = true;
					turn = 0;
				}
				else if (c1 == '|' && getChar) {
					if (isSizeOK) {
						if (i >= dealInfo.length) {
							return dealInfo;
						}
						dealInfo[i][turn] = stringbuffer.toString();
						if (turn == (size - 1)) {
							i++;
							getChar = false;
						}
						turn = (turn + 1) % size;
					}
					else {
						dealName[turn] = stringbuffer.toString();
						turn++;
					}
					stringbuffer.delete(0, stringbuffer.length());
				}
				else if (getChar) {
					stringbuffer.append(c1);
				}
			}
		}
		return dealInfo;
	}

	// 逐个去掉开头字符，直到第一个'|'前的内容能解析为编号
	public String checkMenuStr(String menustr) {
		String s = null;
		try {
			String tmpStr = menustr.substring(0, menustr.indexOf("|"));
			if (Pub.parseInt(tmpStr) == -1)
				s = checkMenuStr(menustr.substring(1, menustr.length()));
			else
				s = menustr;
		} catch (Exception e) {
		}
		return s;
	}

	public int getTimeNum(byte[] in, int start) throws Exception {
		int temp;
		byte hour, min;
		hour = (byte) in[start];
		min = (byte) in[start + 1];
		temp = hour * 100 + min;

		return temp;
	}

	public String getTime(byte[] in, int start) throws Exception {
		StringBuffer temp = new StringBuffer();
		byte hour, min;
		char c;
		hour = (byte) in[start];
		min = (byte) in[start + 1];
		c = (char) (hour / 10 + '0');
		temp.append(c);
		c = (char) (hour % 10 + '0');
		temp.append(c);
		temp.append(':');
		c = (char) (min / 10 + '0');
		temp.append(c);
		c = (char) (min % 10 + '0');
		temp.append(c);
		return temp.toString();
	}

	public void addFunction(TStream stream) {
		try {
			if(!Rc.m_bProtocol2013)
			{
				TStream.WriteInt(stream, action, 2);
				TStream.WriteFieldUTF(stream, "Reqno", ""+reqno);
			}
			TStream.WriteFieldUTF(stream, "MobileCode", Rc.MOBILECODE);
			TStream.WriteFieldUTF(stream, "MobileType", "3");
			if((Rc.cfg.QuanShangID>=1000 && Rc.cfg.QuanShangID<1100)
					|| Rc.cfg.QuanShangID == 1600 || Rc.cfg.QuanShangID == 2600
					|| Rc.cfg.QuanShangID == 2700 || Rc.cfg.QuanShangID == 1004
					|| Rc.cfg.QuanShangID == 2900 || Rc.cfg.QuanShangID == 1100
					|| Rc.cfg.QuanShangID == 2200)
			{
				TStream.WriteFieldUTF(stream, "Cfrom", Rc.GetIns().m_sCFrom);
				TStream.WriteFieldUTF(stream, "Tfrom", Rc.cfg.m_sTfrom);				
			}
			else
			{
				TStream.WriteFieldUTF(stream, "From", Rc.GetIns().m_sCFrom);
				TStream.WriteFieldUTF(stream, "Cfrom", "");
				TStream.WriteFieldUTF(stream, "Tfrom", "");				
			}
			switch(m_nTokenType)
			{
			case Req.TOKENTYPE_RZRQ:
				if(action==104 && Rc.cfg.QuanShangID == 1600)
					TStream.WriteFieldUTF(stream, "Token", token);
				else
					TStream.WriteFieldUTF(stream, "Token", rzrqToken);
					break;

			case Req.TOKENTYPE_STOCK:
			default:
					TStream.WriteFieldUTF(stream, "Token", token);
					break;	
			}				
			if(Rc.cfg.QuanShangID == 1600){
				 ZLIB="2";
				}
			TStream.WriteFieldUTF(stream, "ZLib", ZLIB);
		} catch (Exception e) {
		}

	}

	/*
	 * 将chinese转换为byte[]
	 */
	public byte[] initChineseString(String s) {
		byte[] bytess = null;
		try {
			if (s == null)
			{
				bytess = null;
			}
			else {

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream bos = new DataOutputStream(baos);
				bos.writeUTF(s);
	
				byte[] bytes = baos.toByteArray();
				int arraySize = bytes.length - 2;
				bytess = new byte[arraySize];
				System.arraycopy(bytes, 2, bytess, 0, arraySize);
				bos.close();
				baos.close();
			}
		} catch (Exception e) {
			bytess = null;
		}
		return bytess;

	}
	public Vector<Account> parseAccount(String s1) {
		Vector vector = null;
		int i, j, n;
		Vector<Account> ACList = new Vector<Account>();
		if (s1 != null) {
			String row;
			j = 0;
			i = s1.indexOf('\n', j);
			Rc record = Rc.GetIns();
			while (i >= 0) {
				Account account = new Account();
				row = s1.substring(j, i);
				n = CharCount(row, '|');
				if (n < 5) {// 至少
					n = 5;
				}
				String[] Strs = Req.Row2Str(row, n);
				account.account = Strs[0];
				account.Type = Strs[1];
				account.departIndex = Strs[2];
				account.departName = Strs[3];
				account.NeedCompw = Strs[4]==null?false:(Strs[4].compareTo("1") == 0);
				account.IsCheck = true;
				if(Rc.m_iKeHuHao>0 && Strs.length>Rc.m_iKeHuHao)
				{
					account.m_khh=Strs[Rc.m_iKeHuHao];
				}
				if(record.m_nDongTaiIndex>=0 && Strs.length>record.m_nDongTaiIndex){
					account.IsShowDongTai =  Strs[record.m_nDongTaiIndex]==null?false:(Strs[record.m_nDongTaiIndex].compareTo("1") == 0);
				}else{
					account.IsShowDongTai=record.m_iDongTai==1;
				}
				
				ACList.addElement(account);
				j = i + 1;
				i = s1.indexOf('\n', j);
			}
		}
		else {
			return vector;
		}
		return ACList;
	}
	
	public Vector<Account> parseAccount1(String s1) {
		Vector vector = null;
		int i, j, n;
		char separator;
		Vector<Account> ACList = new Vector<Account>();
		if (s1 != null) {
			separator ='\u0003';
			String row;
			j = 0;
			i = s1.indexOf(separator, j);

			while (i >= 0) {
				Account account = new Account();
				row = s1.substring(j, i);
				n = CharCount(row, '|');
				if (n < 5) {// 至少
					n = 5;
				}
				String[] Strs = Req.Row2Str(row, n);
				account.account = Strs[0];
				account.Type = Strs[1];
				account.departIndex = Strs[2];
				account.departName = Strs[3];
				account.NeedCompw = Strs[4]==null?false:(Strs[4].compareTo("1") == 0);
				account.IsCheck = true;

				ACList.addElement(account);
				
				j = i + 1;
				i = s1.indexOf(separator, j);
			}
		}
		else {
			return vector;
		}
		return ACList;
	}
	public long getLong(byte[] data, int start, int length) {
		long temp;
		temp = 0;
		try {
			temp += (0xffL & (long)data[start + 3]) << 24;
			temp += (0xffL & (long)data[start + 2]) << 16;
			temp += (0xffL & (long)data[start + 1]) << 8;
			temp += (0xffL & (long)data[start]) << 0;
		} catch (Exception e) {
		}
		m_nRedDataLen += length;

		return temp;

	}
	
	public boolean CheckData2013(String ZLIB) {
		boolean result = false;
		try {
			int nMagic;
			int httpProtocol2013=2013;	
			m_nRedDataLen=0;
			nMagic = getInt(RecData, m_nRedDataLen, 2);
			if (nMagic != httpProtocol2013)
				return false;

			int dataLength = getInt(RecData, m_nRedDataLen, 4);
			if (dataLength == 0 || dataLength + 6 != RecData.length)
				return false;

			int DSIndex = getInt(RecData, m_nRedDataLen, 2);

			int IVIndex = getInt(RecData, m_nRedDataLen, 2);

			int len = GetLen(RecData, m_nRedDataLen, 2);
			if (len < 0)
				return false;

			reqno = Pub.parseInt(getString(RecData, m_nRedDataLen, len, false));

			len = GetLen(RecData, m_nRedDataLen, 2);
			if (len < 0)
				return false;

			IntactToServer = getString(RecData, m_nRedDataLen, len, false);

			int nBodyLen = getInt(RecData, m_nRedDataLen, 4);
				byte[] tmp = new byte[RecData.length - m_nRedDataLen];
				System.arraycopy(RecData, m_nRedDataLen, tmp, 0, tmp.length);

				RecData = tztEncrypt.deEncrypt(tmp);
				m_nRedDataLen = 0;
			
			if (nBodyLen >0) {
				RecData = UnCompress(RecData, m_nRedDataLen,nBodyLen);
				m_nRedDataLen = 0;
			}

			result = true;
		} catch (Exception e) {
			TztLog.e("error",TztLog.getStackTraceString(e));
		}

		return result;
	}

	public boolean CheckData(String ZLIB, int nProtocol) {
		boolean result = false;
		try {
			int nMagic;
			m_nRedDataLen=0;
			nMagic = getInt(RecData, m_nRedDataLen, 2);
			if (nMagic != nProtocol)
				return result;

			int dataLength = getInt(RecData, m_nRedDataLen, 4);
			if (dataLength == 0 || dataLength + 6 != RecData.length)
				return result;
			String lenStr="RecData.length="+RecData.length;
			if (ZLIB.equals("3")) {
				byte[] tmp = new byte[RecData.length - 6];
				System.arraycopy(RecData, 6, tmp, 0, tmp.length);

				RecData = tztEncrypt.deEncrypt(tmp);
				m_nRedDataLen = 0;
			}
			String jzlib=getString(RecData, m_nRedDataLen, 5, false);
			lenStr+=";"+RecData.length;
			if (jzlib.indexOf("ZLIB!")>=0) {
				int nBodyLen = getInt(RecData, m_nRedDataLen, 4);

				RecData = UnCompress(RecData, m_nRedDataLen, nBodyLen);
				m_nRedDataLen = 0;
			}
			else {
				m_nRedDataLen -= 5;
			}
			lenStr+=";"+RecData.length;
			TztLog.e("Link", "CheckData,"+lenStr);
			result = true;

		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * 解压
	 */
	public byte[] UnCompress(byte[] din, int index, int packageLen)
			throws Exception {
		int TruedataLength = packageLen;
		byte[] buf = new byte[Math.min(TruedataLength, 8192)];
		ByteArrayOutputStream dout = new ByteArrayOutputStream(buf.length);
		int reads;
		GZIP gz = new GZIP(din, index, din.length - index);
		try {
			for (int id = 0; id < TruedataLength;) {
				int len = Math.min(TruedataLength - id, buf.length);
				reads = gz.read(buf, 0, len);
				if (reads <= 0) {
					break;
				}
				dout.write(buf, 0, reads);
				id += reads;
			}
		}
		finally {
			gz.close();
		}
		return dout.toByteArray();
	}	
	
	

}
