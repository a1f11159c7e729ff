package com.galnonia.ssnews.android.simple.app;

import android.graphics.Bitmap;
import com.galnonia.ssnews.android.simple.base.CYlsFileBase;
import com.galnonia.ssnews.android.simple.base.CanvasInterface;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;

public class Rc {
	public static Config cfg = new Config();
	public boolean m_bAutoRefreshAddress;

	public boolean m_bSaveTradeAccount;
	public String m_lastTradeAccount;
	public boolean m_bSaveCompw;
	public String m_lastTradeCompw;
	public boolean m_bSaveTradeRZRQAccount;
	public String m_lastTradeRZRQAccount;

	public boolean m_bAutoPushMsg;
    public boolean m_bPushOnlyWify;
    public boolean m_bNoticeWithSound;
    public boolean m_bNoticeWithShake;
    public int m_nPushTimeSpan;
    public String m_sPushBeginDate;
    public String m_sPushEndDate;

	public boolean m_bHQRefresh;
	public int m_nHQRefreshTime;
	public int m_nKlineFuquan;
	public String[][] m_nKIndicate;
	public int m_nMainFont;
	public int m_nHqFont;
	public int m_nLineHeight;
	public int m_nHeightPixels;
	public String m_sZXID;
	public int m_nRunCount;
	public String m_sHqMenuVersion;
	public String m_sHqMenuCRC;
	public int m_sHqMenuAnsCount;
	public String m_sActiveSMSInfo;
	public String m_sXcscIndexCRC;
	public int m_sXcscIndexWidth;
	public int m_sXcscIndexHeight;
	public boolean m_bCSAutoStart;
	public boolean m_bCSAutoSelect;
	public boolean m_bCaoGenShare;

	public void SaveConfig() {
		try {
			CYlsFileBase oFile = new CYlsFileBase(8, false);
			try {
				oFile = new CYlsFileBase(8, true);
			} catch (Exception e) {
			}
			String sSave = "";
			sSave += "runcount=" + m_nRunCount + "\r\n";
			sSave += "autorefreshaddress=" + (m_bAutoRefreshAddress ? 1 : 0) + "\r\n";			
			sSave += "savetradeaccount=" + (m_bSaveTradeAccount ? 1 : 0) + "\r\n";
			if(m_bSaveTradeAccount){
				sSave += "lasttradeaccount=" + m_lastTradeAccount + "\r\n";
			}
			sSave += "savecompw=" + (m_bSaveCompw ? 1 : 0) + "\r\n";
			if(m_bSaveCompw){
				sSave += "lasttradeacompw=" + m_lastTradeCompw + "\r\n";
			}
			sSave += "savetraderzrqaccount=" + (m_bSaveTradeRZRQAccount ? 1 : 0) + "\r\n";
			if(m_bSaveTradeRZRQAccount){
				sSave += "lasttraderzrqaccount=" + m_lastTradeRZRQAccount + "\r\n";
			}
			sSave += "autopushmsg=" + (m_bAutoPushMsg?1:0) + "\r\n";
			sSave += "hqrefresh=" + (m_bHQRefresh ? 1 : 0) + "\r\n";
			sSave += "hqrefreshtime=" + m_nHQRefreshTime + "\r\n";
			sSave += "klinefuquan=" + m_nKlineFuquan + "\r\n";
			sSave += "techsetindicate=";
			if(m_nKIndicate == null){
				m_nKIndicate = Pub.SplitStr2Array(getMapValue().get("techsetindicate", 8));
			}
			for (int i = 0; i < m_nKIndicate.length; i++) {
				for (int j = 0; j < m_nKIndicate[i].length - 1; j++) {
					sSave += m_nKIndicate[i][j] + ",";
				}
				sSave += m_nKIndicate[i][m_nKIndicate[i].length - 1] + "|";
			}
			sSave += "\r\n";
			sSave += "mainfont=" + m_nMainFont + "\r\n";
			sSave += "hqfont=" + m_nHqFont + "\r\n";
			sSave += "lingheight=" + m_nLineHeight + "\r\n";
			sSave += "zxid=" + m_sZXID + "\r\n";
			sSave += "hqmenuversion=" + this.m_sHqMenuVersion + "\r\n";
			sSave += "hqmenucrc=" + this.m_sHqMenuCRC + "\r\n";
			sSave += "hqmenucount=" + this.m_sHqMenuAnsCount + "\r\n";
			sSave += "activesmsinfo=" + this.m_sActiveSMSInfo + "\r\n";
			sSave += "xcscindexcrc=" + this.m_sXcscIndexCRC + "\r\n";
			sSave += "xcscindexwidth=" + this.m_sXcscIndexWidth + "\r\n";
			sSave += "xcscindexheight=" + this.m_sXcscIndexHeight + "\r\n";	
			
			sSave += "autostart=" + (this.m_bCSAutoStart ? 1 : 0) + "\r\n";
			sSave += "autoselect=" + (this.m_bCSAutoSelect ? 1 : 0) + "\r\n";
			sSave += "caogenshare=" + (this.m_bCaoGenShare ? 1 : 0) + "\r\n";
			
			oFile.wrireBytes(sSave.getBytes());
			oFile.close();
		} catch (Exception e) {
			TztLog.e("error",TztLog.getStackTraceString(e));
		}
	}
	
	public void SetInfoCenterSetting() {
		try {
			CYlsFileBase oFile = new CYlsFileBase(26, false);
			try {
				oFile = new CYlsFileBase(26, true);
			} catch (Exception e) {
			}
			String sSave = "";
			sSave += "autopushmsg=" + (m_bAutoPushMsg?1:0) + "\r\n";
			sSave += "pushonlywify="+  (m_bPushOnlyWify?1:0) + "\r\n";
			sSave += "noticewithsound="+  (m_bNoticeWithSound?1:0) + "\r\n";
			sSave += "noticewithshake="+  (m_bNoticeWithShake?1:0) + "\r\n";
			sSave += "pushtimespan="+  m_nPushTimeSpan + "\r\n";
			sSave += "pushbegindate="+  m_sPushBeginDate + "\r\n";
			sSave += "pushenddate="+  m_sPushEndDate + "\r\n";
			
			oFile.wrireBytes(sSave.getBytes());
			oFile.close();
		} catch (Exception e) {
			TztLog.e("error",TztLog.getStackTraceString(e));
		}
	}
	
	public void GetInfoCenterSetting() {
		try {
			CYlsFileBase oFile = new CYlsFileBase(26, false);
			byte[] rb = oFile.readBytes();
			oFile.close();
			if (rb == null || rb.length <= 0) {
				return;
			}
			String tRequest = new String(rb);
			if (Pub.IsStringEmpty(tRequest))
				return;
			m_bAutoPushMsg = GetBooleanValueByName(tRequest, "autopushmsg");
			m_bPushOnlyWify = GetBooleanValueByName(tRequest, "pushonlywify");
			m_bNoticeWithSound = GetBooleanValueByName(tRequest, "noticewithsound");
			m_bNoticeWithShake = GetBooleanValueByName(tRequest, "noticewithshake");
			m_nPushTimeSpan = GetIntValueByName(tRequest, "pushtimespan",5);
			m_sPushBeginDate = GetStringValueByName(tRequest, "pushbegindate","");
			m_sPushEndDate = GetStringValueByName(tRequest, "pushenddate","");
		} catch (Exception e) {
		}
	}
	
	public synchronized void SetInfoCenterNoRead(String sVal,boolean isDel) {
		try {
			
			if(sVal.endsWith("\r\n\r\n"))
				sVal = sVal.substring(0,sVal.length() - 2);
			if(sVal.equals("\r\n"))
				sVal = "";
			
			String sOldStr = "";
			if(!isDel)
				sOldStr = GetInfoCenterNoRead();
			
			// 最多保留49条旧记录
			String sOutStr = "";
			if(Req.CharCount(sOldStr, 13) >= 50){
				for (int nIndex=0;nIndex<49;nIndex++){
					int i = sOldStr.indexOf("\r\n");
					if(i >= 0){
						sOutStr += sOldStr.substring(0,i + 2);
						sOldStr = sOldStr.substring(i+2,sOldStr.length());
					}
				}
			}else{
				sOutStr = sOldStr;
			}
			
			sOutStr = sVal + sOutStr;
				
			CYlsFileBase oFile = new CYlsFileBase(27, false);
			try {
				oFile = new CYlsFileBase(27, true);
			} catch (Exception e) {
			}
						
			oFile.wrireBytes(sOutStr.getBytes());
			oFile.close();
		} catch (Exception e) {
			TztLog.e("error",TztLog.getStackTraceString(e));
		}
	}

	public String GetInfoCenterNoRead() {
		try {
			CYlsFileBase oFile = new CYlsFileBase(27, false);
			byte[] rb = oFile.readBytes();
			oFile.close();
			if (rb == null || rb.length <= 0) {
				return "";
			}
			String tRequest = new String(rb);
			String[] dwRect = null;
			dwRect = Pub.split(tRequest,"\r\n");
			if(dwRect != null){
				tRequest = "";
				for (int i=0;i<dwRect.length;i++){
					String sTmp = dwRect[i];
					// 只有6个分隔符的旧记录补齐字段
					if (Req.CharCount(sTmp, 124) == 6)
						sTmp += "||";
					tRequest += sTmp + "\r\n";
				}
			}
			return tRequest;
		} catch (Exception e) {
		}		
		return "";
	}
	
	public void DelInfoCenterNoRead(){
		SetInfoCenterNoRead("",true);
	}
	
	/**
	 * 
	 * <p>
	 * Title: setInfoCenterMyNews
	 * </p>
	 * <p>
	 * Description:保存个人中心新闻内容
	 * </p>
	 * 
	 * @param sInfo
	 *            void
	 */
	public void SetInfoCenterMyNews(String sInfo) {
		try {
			CYlsFileBase oFile = new CYlsFileBase(28, false);
			try {
				oFile = new CYlsFileBase(28, true);
			} catch (Exception e) {
			}
			oFile.wrireBytes(sInfo.getBytes());
			oFile.close();
		} catch (Exception e) {
			TztLog.e("error",TztLog.getStackTraceString(e));
		}
	}

	public String GetInfoCenterMyNews() {
		try {
			CYlsFileBase oFile = new CYlsFileBase(28, false);
			byte[] rb = oFile.readBytes();
			oFile.close();
			if (rb == null || rb.length <= 0) {
				return "";
			}
			String tRequest = new String(rb);
			String[] dwRect = null;
			dwRect = Pub.split(tRequest,"\r\n");
			if(dwRect != null){
				tRequest = "";
				for (int i=0;i<dwRect.length;i++){
					String sTmp = dwRect[i];
					// 只有6个分隔符的旧记录补齐字段
					if (Req.CharCount(sTmp, 124) == 6)
						sTmp += "||";
					tRequest += sTmp + "\r\n";
				}
			}
			return tRequest;
		} catch (Exception e) {
		}
		return "";
	}

	public void SetInfoCenterHaveRead(String sVal) {
		try {
			
			String sOldStr = GetInfoCenterHaveRead();
			String dwRect[][] = null;
			dwRect = new Req().parseDealInfo(sOldStr,Req.CharCount(sOldStr, 13));
			if(dwRect != null){
				for(int i=0;i<dwRect.length;i++){
					if(dwRect[i][0].equals(sVal))
						return;
				}
			}
			
			sOldStr = sVal + "|" + System.currentTimeMillis()+"|" + "\r\n" + sOldStr;
			
			CYlsFileBase oFile = new CYlsFileBase(29, false);
			try {
				oFile = new CYlsFileBase(29, true);
			} catch (Exception e) {
			}
						
			oFile.wrireBytes(sOldStr.getBytes());
			oFile.close();
		} catch (Exception e) {
			TztLog.e("error",TztLog.getStackTraceString(e));
		}
	}

	public String GetInfoCenterHaveRead() {
		try {
			CYlsFileBase oFile = new CYlsFileBase(29, false);
			byte[] rb = oFile.readBytes();
			oFile.close();
			if (rb == null || rb.length <= 0) {
				return "";
			}
			String tRequest = new String(rb);

			return tRequest;
		} catch (Exception e) {
		}		
		return "";
	}	
	
	/**
	 * 
	 * <p>
	 * Title: SetShiShiJiePan
	 * </p>
	 * <p>
	 * Description:按接口保留时时界盘
	 * </p>
	 * 
	 * @param sInfo
	 *            void
	 */
	public void SetShiShiJiePan(String sInfo) {

		try {
			CYlsFileBase oFile = new CYlsFileBase(30, false);
			try {
				oFile = new CYlsFileBase(30, true);
			} catch (Exception e) {
			}
			oFile.wrireBytes(sInfo.getBytes());
			oFile.close();
		} catch (Exception e) {
			TztLog.e("error",TztLog.getStackTraceString(e));
		}
	}

	/**
	 * 
	 * <p>
	 * Title: GetShiShiJiePan
	 * </p>
	 * <p>
	 * Description:获得时时界盘内容
	 * </p>
	 * 
	 * @return String
	 */
	public String GetShiShiJiePan() {
		try {
			CYlsFileBase oFile = new CYlsFileBase(30, false);
			byte[] rb = oFile.readBytes();
			oFile.close();
			if (rb == null || rb.length <= 0)
				return "";
			String tRequest = new String(rb);
			return tRequest;
		} catch (Exception e) {
		}
		return "";
	}

	public void saveWelcomeImg(){
    	CYlsFileBase oFile = new CYlsFileBase(22, false); //用于取欢迎图片时间标记
    	String sValue = "";
    	try {
    		sValue=oFile.readString(0, oFile.length());
		} catch (Exception e) {
			e.printStackTrace();
		}
    	String url ="";
        int h = Dip2Pix(m_nHeightPixels);
        if (cfg.IsPhone){        	       	
        	if (h>=533){
        		url = getMapValue().get("tztwelcomeurl800", 1);
        	}else if (h>=480){
        		url = getMapValue().get("tztwelcomeurl480", 1);
        	}else{
        		url = getMapValue().get("tztwelcomeurl320", 1);
        	}
        }else{
        	if (h<=600){
        		url = getMapValue().get("tztwelcomeurl600", 1);
        	}else if (h<=1024){
        		url = getMapValue().get("tztwelcomeurl1024", 1);
        	}else{
        		url = getMapValue().get("tztwelcomeurl1280", 1);
        	}
        }
        if(!Pub.IsStringEmpty(url)){
        	if(sValue.equals("")){
        	   	url+="0";
        	}else{
        		url+= sValue;
        	}
        	String tStr=Pub.getUrlContent(url);
        	if(!tStr.equals("")){
        		String[] sRex=tStr.split("\\|");//分送对应的图片和时间标记
        		if(sRex!=null && sRex.length>1){
        			if(!sRex[1].equals(sValue)){
        				Bitmap bitMap= Pub.getHttpBitmap(sRex[0]);
    					if(bitMap!=null){
            	    		try {
            	    			Pub.saveBitmap(23, bitMap);
            	    			} catch (Exception e) {
            	    			e.printStackTrace();
        	 				}
            	    		try {
            	    			oFile.wrireString(sRex[1]);
            	    			oFile.close();            	    			
            	    			} catch (Exception e) {
            	    			e.printStackTrace();
        	 				}
            	    	}
        			}
        		}
        	}
        }    	    	
	}
	
	public void SetYlsFileString(int sName,String sVal){
		try {
			CYlsFileBase oFile = new CYlsFileBase(sName, false);
			try {
				oFile = new CYlsFileBase(sName, true);
			} catch (Exception e) {
			}
			oFile.wrireBytes(sVal.getBytes());
			oFile.close();
		} catch (Exception e) {
			TztLog.e("error",TztLog.getStackTraceString(e));
		}		
	}
	
	public String GetYlsFileString(int sName){
		try {
			CYlsFileBase oFile = new CYlsFileBase(sName, false);
			byte[] rb = oFile.readBytes();
			oFile.close();
			if (rb == null || rb.length <= 0)
				return "";
			String tRequest = new String(rb);
			return tRequest;
		} catch (Exception e) {
		}
		return "";		
	}
	
	public String getErrorMessage(){
		try {
			CYlsFileBase oFile = new CYlsFileBase(32, false);
			byte[] rb = oFile.readBytes();
			oFile.close();
			if (rb == null || rb.length <= 0)
				return "";
			String tRequest = new String(rb);
			return tRequest;
		} catch (Exception e) {
		}
		return "";		
	}
	
	public void WriteErrorMessage(String sVal){
		try {
			CYlsFileBase oFile = new CYlsFileBase(32, false);
			oFile.wrireBytes(sVal.getBytes());
			oFile.close();
		} catch (Exception e) {
			TztLog.e("error",TztLog.getStackTraceString(e));
		}
	}
	
	/**
	 * 新增删除自选股
	 * <p>
	 * Title: setAddDellUserStock
	 * </p>
	 * <p>
	 * Description:生成新增删除自选股的请求包
	 * </p>
	 * 
	 * @param req
	 *            请求
	 * @param sStockV
	 *            股票代码
	 * @param m_nDirection
	 *            区别添加删除
	 * @return byte[]
	 */
	public byte[] setAddDellUserStock(Req req,String sStockV, int m_nDirection) {
		TStream reqTxBao = TStream.GetPacketStream();
		try {
			req.addFunction(reqTxBao);
			TStream.WriteFieldUTF(reqTxBao, "MaxCount", "0");
			TStream.WriteFieldUTF(reqTxBao, "ErrorNo", "0");
			TStream.WriteFieldUTF(reqTxBao, "Grid", sStockV);
			TStream.WriteFieldUTF(reqTxBao, "Direction", m_nDirection + "");
			if (m_nDirection == 0) {
					TStream.WriteFieldUTF(reqTxBao, "Volume", "0");
			}
			
			TztLog.e("stockList",sStockV + "===Rc.setAddDellUserStock()");
			TztLog.e("Direction", m_nDirection + "");
		} catch (Exception e) {
			TztLog.e("error",TztLog.getStackTraceString(e));
		}
		return reqTxBao.toByteArray();
	}

	public synchronized void getAddDellUserStock(Req req,CanvasInterface canvas) throws Exception {
		canvas.startDialog(941, "", req.errorMsg, 1);
	}
}
