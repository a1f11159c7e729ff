/*
 * Keeps a persistent socket to the push server and turns the packets it receives into stored
 * unread rows and status-bar notifications. A background thread loops in runMsgThread: it connects
 * and logs in through OnConnect, reads and reassembles packets in OnRecievedData, and decodes and
 * acknowledges them in runMsgGetData. When no data arrives, it either logs in again, sends a
 * heartbeat or reconnects, depending on timers. The connection state, the socket, the partial-read
 * buffer and the packet queue are shared between these methods. They rely on m_ConnState moving
 * from TConnectNone to TConnectOpen or TConnectFail, and on ReConnect resetting it to
 * TConnectNone.
 */
package com.galnonia.ssnews.android.simple.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import com.galnonia.ssnews.android.simple.base.BytesClass;
import com.galnonia.ssnews.android.simple.base.ConnectSocket;
import com.galnonia.ssnews.android.simple.base.TActionState;
import com.galnonia.ssnews.android.simple.tool.TztLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Vector;

public class tztMsgService extends Service {
	/**
	 * Loop flag checked at the top of each runMsgThread pass; onDestroy and a disabled auto-push
	 * setting clear it, and ReConnect clears it and sets it again.
	 */
	public static boolean m_bIsRun = false;
	Rc record = Rc.GetIns();
	Address address = Rc.GetIns().m_pHqAddress;
	ConnectSocket m_ConnSocket;
	public TActionState m_ConnState = TActionState.TConnectNone;
	/**
	 * Time of the last data arrival or reconnect, used against m_heartTime to choose between a
	 * heartbeat and a reconnect; zeroed while the connection is not open.
	 */
	private static long m_nRecvDate = 0;
	private static ViewGroupBase m_pView;
	/**
	 * Heartbeat interval in milliseconds, derived in onCreate from the push time span in minutes.
	 */
	private int m_heartTime;
	/**
	 * Time of the last setLogin call; a gap of more than ten minutes with no incoming data
	 * triggers another login.
	 */
	public static long m_lTime;
	private String m_id = "";
	private String m_Title = "";
	private String m_Message = "";
	private String m_Times = "";
	private String m_Stock = "";
	private String m_Socid;
	private String m_Type;
	private long m_llastNoticeTime;
	/**
	 * Bytes kept between reads when a packet is split across them; null when nothing is pending.
	 */
	private byte[] m_pAllMsgData;
    /**
     * FIFO of complete packet payloads, filled by OnRecievedData and drained by runMsgGetData.
     */
    private Vector<byte[]> m_pByte = new Vector<byte[]>();
	private Thread m_Thread = null;
	private static tztMsgService instance;
	
	public static synchronized void setViewGroup(ViewGroupBase pView) {
		m_pView = pView;
	}

	public static ViewGroupBase getViewGroup() {
		return m_pView;
	}

	/**
	 * Decodes each queued payload as GBK key/value text, stores a new unread row unless its zxid
	 * is already stored, notifies, and then sends the confirm action for the message id.
	 */
	private synchronized void runMsgGetData () {
		if (null == m_pByte) {
    		m_pByte = new Vector<byte[]>();
    	}
		
		while(!m_pByte.isEmpty()) {
			byte[] m_pData = m_pByte.elementAt(0);
			m_pByte.removeElementAt(0);
			String str = null;
			str	= BytesClass.BytesToString(m_pData, 0, m_pData.length, "GBK");
			TztLog.i("pushmsg", str);
			// Only the text before the first CRLF is logged at error level.
			String strlog = str.indexOf("\r\n")==-1?str:str.substring(0, str.indexOf("\r\n"));
			TztLog.e("tztMsgService", "<<<"+strlog);
			if (!Pub.IsStringEmpty(str)){
			
				String msgid = record.GetIntValueByName(str, "messageid", -1)+"";
				// A payload with no messageid reads as -1 and is dropped without a row or a
				// confirm.
				if (Pub.IsStringEmpty(msgid)||msgid.equals("-1")) {
					continue;
				}
				m_id = msgid;
				m_Title = record.GetStringValueByName(str, "title", ""); 
				m_Message = record.GetStringValueByName(str, "message", ""); 
				m_Times = record.GetStringValueByName(str, "date", ""); 
				m_Stock = record.GetStringValueByName(str, "stockcode",""); 
				m_Stock = (m_Stock.equals("-1"))?"":m_Stock;
				int nZxid = record.GetIntValueByName(str, "zxid", 0);
				// Only a zxid larger than the saved one is persisted, so the stored value holds
				// the highest id seen so far.
				if (nZxid > 0 && nZxid > Pub.parseInt(record.m_sZXID)) {
					record.m_sZXID = nZxid+"";
					record.SaveConfig();
				}

				Log.e("OnRecievedData", "m_sZXID = "+nZxid);
				 
				m_Socid = record.GetStringValueByName(str, "socid",""); 
				m_Type = record.GetStringValueByName(str, "type","");
				
				String haveReadStr = record.GetInfoCenterNoRead();
				Req parser = new Req(0,0,null);
				// 13 is the carriage return that ends each stored row, so the count gives the
				// number of rows to parse.
				int nRow = Req.CharCount(haveReadStr, 13);
				String[][] dwRect = parser.parseDealInfo(haveReadStr, nRow);
				boolean bExist = false;
				if (dwRect!= null && dwRect.length >= 1 && dwRect[0].length >= 1 && nZxid > 0) {
					for (int i=0;i<dwRect.length;i++) {
						if (dwRect[i][dwRect[0].length-1]==null) 
							continue;
						else if (dwRect[i][4].equals(nZxid+"")) {
							bExist =  true;
							break;
						}
					}
				}
				if (!bExist) {
					String accounttype = record.GetStringValueByName(str, "accounttype", "");
					// For account type "3" the message text fills the third column; otherwise the
					// volume field does.
					String s = accounttype.equals("3")?m_Message:record.GetStringValueByName(str, "volume", "");
					String infoStr =  m_Title+"|"+
							accounttype+"|"+
							s+"|"+
							m_Stock+"|"+
							nZxid+"|"+
									m_Times+"|"+
											m_Socid+"|"+
													m_Type+"|"+"\r\n";
					record.SetInfoCenterNoRead(infoStr, false);
					if (!m_Title.equals("")) {
						showNotification();
					}
				}
				// The confirm is sent even when the row already existed, so duplicates are still
				// acknowledged.
				try {
					setConfirm();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// A span of zero or less falls back to 3 minutes, giving m_heartTime = 3*60*1000 = 180000
		// ms.
		if (record.m_nPushTimeSpan<= 0) {
			record.m_nPushTimeSpan = 3;
		}
		m_heartTime = record.m_nPushTimeSpan*60*1000;//毫秒
		TztLog.e("tztMsgService", "service onCreate");
		if (Pub.IsStringEmpty(Rc.MOBILECODE)) {
			Rc.GetMobilePass(this);
		}
		// Starting the thread before the socket exists is harmless, because the first loop pass
		// sees TConnectNone only after NewJyMsgCommConnect sets it.
		startThread();
		NewJyMsgCommConnect();		
	}
	
	public static tztMsgService getIns() {
		return instance;
	}
	
	public Runnable m_Runnable = new Runnable() {
		public void run() {
			runMsgThread();
		}
	};

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onDestroy() {
		m_bIsRun = false;
		if (m_Thread != null) {
			m_Thread.interrupt();
		}
		CloseConnection();
		this.stopSelf();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		TztLog.e("tztMsgService", "service onStart");
		startThread();
		super.onStart(intent, startId);
	}
	
	public void startThread(){
		TztLog.e("tztMsgService", "startThread();m_bIsRun:"+m_bIsRun);
		m_bIsRun = true;
		// A thread is recreated only after it has terminated, and the isAlive check keeps repeated
		// onStart calls from starting it twice.
		if (m_Thread == null || m_Thread.getState() == Thread.State.TERMINATED) {
			m_Thread = new Thread(m_Runnable);
		}
		if (!m_Thread.isAlive()){
			m_Thread.start();
		}
	}

	public boolean IsCanPush() {
		boolean bCannot = false;
		if (record.m_bPushOnlyWify) {
			boolean nowWifyOn = false;
			
		        Context context = Rc.m_pActivity;
				// When push is limited to Wi-Fi, ConnectType is set to 2 only if Wi-Fi is both
				// enabled and connected.
				int isWifi = Settings.System.getInt(context.getContentResolver(), Settings.System.WIFI_ON, 0);
		        
		        if (isWifi==1&&Rc.isWifiConnected(context)) {
		        	nowWifyOn = true;
		        }
			
			if (nowWifyOn) {
				record.ConnectType = 2;
			}
		}
		if (Pub.IsStringEmpty(address.m_CurrAddress)) {
			NewJyMsgCommConnect();
		}
		// Push is allowed only if auto push is on, the Wi-Fi rule holds (using the stored
		// m_bWifyOn flag), the clock is inside the push window, and an address is known.
		bCannot = !(record.m_bAutoPushMsg && (!record.m_bPushOnlyWify || record.m_bWifyOn) && bInPushTime()&& !Pub.IsStringEmpty(address.m_CurrAddress));
		return !bCannot;
	}
	
    public void runMsgThread() {  	
    	try {
    		TztLog.e("tztMsgService", "runMsgThread:"+m_bIsRun);
    		while(m_bIsRun) {
				if (!record.m_bAutoPushMsg) {
					Rc.GetIns().stopMsgService();
					m_bIsRun = false;
					break;
				}
				
				if (!IsCanPush()) {
					// When push is not allowed, the thread rechecks every three minutes.
					Thread.sleep(1000*60*3);
					continue;
				}

				if (!Rc.isServiceRunning(this, tztMsgService.class.getName())) {
					Rc.startService(this, tztMsgService.class);
					continue;
				}
				if(m_ConnState == TActionState.TConnectOpen)
				{
					OnRecievedData();
				}
				else
				{
					// Clearing both timers means the next successful connect starts its heartbeat
					// and relogin timing from scratch.
					m_nRecvDate = 0;
					m_lTime = 0;
					// A fresh socket (TConnectNone) is opened directly; any other non-open state
					// goes through ReConnect, which rebuilds the socket.
					if (m_ConnState == TActionState.TConnectNone) {//连接
						OnConnect();
					} else {
						ReConnect();
					}
					Thread.sleep(1000*2);
				}
				Thread.sleep(1000*1);
    		}
    		Thread.sleep(1000*1);
		} catch (InterruptedException e) {
			// An interrupt from onDestroy during a sleep ends the loop and leaves the state marked
			// for reconnection.
			m_ConnState = TActionState.TConnectReconn;			
		}
    }
	
    public void OnRecievedData() throws NullPointerException    
    {
    	int nLen = GetSocket().available();
    	int nDatalen = nLen+ ((m_pAllMsgData==null)?0:m_pAllMsgData.length);
    	
    	// Six bytes is the size of one packet header (2-byte marker plus 4-byte length), so less
    	// than that cannot form a packet.
    	if (nDatalen >=6) {
    		m_nRecvDate = System.currentTimeMillis();
    		byte[] m_pData = new byte[nLen];
    		GetSocket().read(m_pData);
    		if (m_pAllMsgData != null) {
    			byte[] tmp = new byte[m_pAllMsgData.length+m_pData.length];
    			System.arraycopy(m_pAllMsgData, 0, tmp, 0, m_pAllMsgData.length);
    			System.arraycopy(m_pData, 0, tmp, m_pAllMsgData.length, m_pData.length);
    			m_pAllMsgData = tmp.clone();
    		}
    		else {
    			m_pAllMsgData = m_pData.clone();
    		}
			TztLog.e("OnRecievedData", nDatalen+"");
    		Req parser = new Req();
    		int m_jyhead;
			int m_jylen;
			int i = 0;
			int j = 0;
			// set when an incomplete packet is kept for the next read
			boolean bIncomplete = false;
			try {
    		// Here i is advanced inside the body, and j marks the start of the packet being parsed
    		// so that an incomplete tail can be kept from that point.
    		for (i=0;i < m_pAllMsgData.length;i=i) {
				m_jyhead  = parser.getInt(m_pAllMsgData, i, 2);
				
				if (m_jyhead == 2003) {
					i=i+2;
				}
				else {
					// Any byte that does not start the 2003 marker is skipped one at a time until
					// the stream lines up with a header again.
					i++;
					j = i;
					continue;
				}
				m_jylen	  = parser.getInt(m_pAllMsgData, i, 4);
				
				i=i+4;
				
				// A zero or negative length drops just the header and resumes scanning after it.
				if (m_jylen <= 0) {
					TztLog.e("错误", m_jylen==-1?"服务器把我T了":"断开网络");
					j = i;
					continue;
				}
				
				// For example, with 20 buffered bytes, a header at 0 and a length of 30, only 14
				// bytes follow; all 20 bytes from j are kept for the next read.
				if (m_pAllMsgData.length - i < m_jylen) {
					byte[] tmp = new byte[m_pAllMsgData.length-j];
					System.arraycopy(m_pAllMsgData, j, tmp, 0, tmp.length);
					m_pAllMsgData = tmp.clone();
					bIncomplete = true;
					break;//数据变化的时候会jy大于剩余的长度
				}
				byte[] tmp = new byte[m_jylen];
				System.arraycopy(m_pAllMsgData, i, tmp, 0, m_jylen);
				m_pByte.addElement(tmp);
				i=i+m_jylen;
				j = i;
			}
			}
			catch(Exception e) {
				// Reading a header past the end of the buffer lands here, and the bytes from j
				// onward are kept as the pending tail.
				byte[] tmp = new byte[m_pAllMsgData.length-j];
				System.arraycopy(m_pAllMsgData, j, tmp, 0, tmp.length);
				m_pAllMsgData = tmp;
				bIncomplete = true;
			}
			if (!bIncomplete) {
				m_pAllMsgData = null;
			}
			
			runMsgGetData();
    	}
    	else {
			long nCur = System.currentTimeMillis();
			// Ten minutes with no incoming data since the last login triggers a new login instead
			// of the heartbeat checks.
			boolean time = (nCur-m_lTime) > (1000*60*10);
			if(time)
			{
				try {
					setLogin();
				}catch (Exception e) {
				}//心跳时间的有效期
			}
			else
			{
				// With the default 180000 ms interval, 3 minutes of silence sends a heartbeat and
				// 6 minutes forces a reconnect.
				if((nCur-m_nRecvDate) > m_heartTime*2)
				{
					m_nRecvDate = nCur;
					ReConnect();
				}
				else if((nCur-m_nRecvDate) > m_heartTime)
				{
					if(!SendHeart())
						ReConnect();
				}
			}
		}
    }
    
	public synchronized boolean SendHeart()
	{
		boolean bRet = true;
		bRet = InitConnect();
		if(!bRet)
			TztLog.e("StreamConnection", "SendHeart:false" + m_ConnState.ordinal());
		return bRet;
	}

	/**
	 * The heartbeat is a request carrying the current server address and mobile code, sent with
	 * the heartbeat flag set.
	 */
	public boolean InitConnect(){
		String req = "Action=42004\r\n";
		req+="IP="+address.m_CurrAddress+"\r\n";
		req+="MobileCode="+Rc.MOBILECODE+"\r\n";
		TztLog.e("tztMsgService", ">>> Action=42004");
		TztLog.e("tztMsgService", ">>> MobileCode="+Rc.MOBILECODE);
		return SendData(req,true);
	}

	public boolean setLogin() throws Exception {
		// The time is recorded before the phone-number check, so an invalid code still postpones
		// the next login attempt by ten minutes.
		m_lTime = System.currentTimeMillis();
		String s = "";
		boolean bSucc = false;
		s += ("Action=20250\r\n");//Action
		if (!Pub.IsPhoneNum(Rc.MOBILECODE)) {
			return false;
		}
		s += ("MobileCode="+Rc.MOBILECODE+"\r\n");//手机号码
		s += ("CFrom="+record.m_sCFrom+"\r\n");//cfrom
		s += ("TFrom="+Rc.cfg.m_sTfrom+"\r\n");//tfrom
		TztLog.e("tztMsgService", ">>> Action=20250");
		TztLog.e("tztMsgService", ">>> m_sZXID = "+record.m_sZXID);
		TztLog.e("tztMsgService", ">>> MobileCode="+Rc.MOBILECODE);
		bSucc = SendData(s,true);
		return bSucc;
	}

	public boolean setConfirm() throws Exception {
		String s = "";
		boolean bSucc = false;
		s += ("Action=20251\r\n");//Action
		s += "AccountIndex="+m_id;
		bSucc = SendData(s,true);
		return bSucc;
	}
	
	/**
	 * Drops the socket and creates a new one in TConnectNone, so the next loop pass runs
	 * OnConnect; the receive time is reset so the silence timers restart.
	 */
	public void ReConnect()
	{
		TztLog.e("tztMsgService", "ReConnect()");
		m_bIsRun = false;
		try {
			GetSocket().close();
		} catch (Exception e) {
		}
		m_ConnSocket = null;
		NewJyMsgCommConnect();
		m_nRecvDate = System.currentTimeMillis();
		m_bIsRun = true;
		if (m_Thread == null) {
			m_Thread = new Thread(m_Runnable);
		}
		if (!m_Thread.isAlive()){
			m_Thread.start();
		}
	}

	public void NewJyMsgCommConnect()
	{
		// The socket is created lazily, and a new socket always resets the state to TConnectNone.
		if(null == m_ConnSocket)
		{
			m_ConnSocket = new ConnectSocket(2, true);
			m_ConnState = TActionState.TConnectNone;
		}
		
		if (null == address) {
			address = Rc.GetIns().m_pHqAddress;
			if (null == address) {
				record.GetAddressConfig();
				address = Rc.GetIns().m_pHqAddress;
			}
		}
		if (address != null && Pub.IsStringEmpty(address.m_CurrAddress)) {
			address.GetCurrAddress(null, "tztMsgService");
		}
	}
	public String getNowAddress () {
		if (address == null) return "";
		else return address.m_CurrAddress;
	}
	/**
	 * Begin and end are stored as HMM or HHMM strings: "930" gives 9:30 and "2000" gives 20:00. A
	 * missing or unparsable value falls back to 8:00 to 20:00.
	 */
	public boolean bInPushTime() {
		Calendar c = Calendar.getInstance();
		int serverhour = c.get(Calendar.HOUR_OF_DAY);
		int servermin = c.get(Calendar.MINUTE);
		boolean bin = true;
		int beginhour = -1;
		int beginmin = -1;
		int endhour = -1;
		int endmin = -1;
		if (!Pub.IsStringEmpty(record.m_sPushBeginDate) && record.m_sPushBeginDate.length()>=3) {
			beginhour = Pub.parseInt(record.m_sPushBeginDate.substring(0, record.m_sPushBeginDate.length()-2));
			beginmin = Pub.parseInt(record.m_sPushBeginDate.substring(record.m_sPushBeginDate.length()-2,record.m_sPushBeginDate.length()));
		}
		if (Pub.IsStringEmpty(record.m_sPushBeginDate) || beginhour < 0 || beginmin < 0) {
			beginhour = 8;
			beginmin = 0;
		}
		
		if (!Pub.IsStringEmpty(record.m_sPushEndDate) && record.m_sPushEndDate.length()>=3) {
			endhour = Pub.parseInt(record.m_sPushEndDate.substring(0, record.m_sPushEndDate.length()-2));
			endmin = Pub.parseInt(record.m_sPushEndDate.substring(record.m_sPushEndDate.length()-2,record.m_sPushEndDate.length()));
		}
		if (Pub.IsStringEmpty(record.m_sPushEndDate) || endhour < 0 || endmin < 0) {
			endhour = 20;
			endmin = 0;
		}
		// Both ends are inclusive at minute precision, so with an end of 20:00 the time 20:00
		// passes and 20:01 fails.
		if (serverhour < beginhour || (serverhour == beginhour && servermin < beginmin) ||
			serverhour > endhour || (serverhour == endhour && servermin >endmin)	) {
			bin = false;
		}
		return bin;
	}
    public void ClearSocketData()
    { 
    	if (m_ConnSocket != null)
    		m_ConnSocket.reset();
		return;	
    }
	public boolean WritePackageHead(int nLen) throws NullPointerException  
	{
		// The header is two bytes of the 2003 marker followed by a four-byte length, which is the
		// layout OnRecievedData parses.
		byte[] head = new byte[6];
		boolean bRet = false;
		short m_jyhead = 2003;//推送消息包头
		try {
			byte[] m_pJyhead = BytesClass.ShortToBytes(m_jyhead);
			head[0] = m_pJyhead[0];
			head[1] = m_pJyhead[1];
			
			byte[] sLen = BytesClass.IntToBytes(nLen);
			head[2]   = sLen[0];
			head[3]   = sLen[1];
			head[4]   = sLen[2];
			head[5]   = sLen[3];

			GetSocket().writehead(head, 0, 6);
			bRet = true;
		} catch (Exception e) {
			e.printStackTrace();
			bRet = false;
		}
		return bRet;
	}
	
	/**
	 * Writes the header and the payload produced by BytesClass.RC4, then flushes only if the state
	 * and push rules still allow sending.
	 */
	public boolean SendData(byte[] pData,int nLen,boolean bHeart){
		boolean bRet=false;
		try {
			WritePackageHead(nLen);
			
			byte[] pSend = BytesClass.RC4(pData, nLen, "");
			GetSocket().write(pSend, 0, pSend.length);
			
			// This check runs after the write but before the flush, so a send while the state is
			// None, Fail or not pushable marks the connection failed and returns false.
			if(m_ConnState==TActionState.TConnectFail || m_ConnState == TActionState.TConnectNone || !IsCanPush()) {
				m_ConnState =TActionState.TConnectFail;
				return false;
			}
			
			bRet = GetSocket().flush();
			if(bRet)
				bRet = true;
			else
			{
				// Every caller in this class passes true, so a failed flush returns false without
				// changing the state.
				if(!bHeart)
				 m_ConnState = TActionState.TConnectFail;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return bRet;
	}
	
	public boolean SendData(String pData, boolean bHeart){
		boolean bRet = false;
		try {
			byte[] pSend = pData.getBytes("GBK");
			if(pSend == null  || pSend.length <= 0  || !SendData(pSend,pSend.length,bHeart))
			{
				TztLog.e("tztMsgService","SendData();false");
				return false;
			}
			pSend = null;
			bRet = true;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return bRet;
	}
    
	public ConnectSocket GetSocket()
    {
		return m_ConnSocket;
	}

	public boolean OpenConnection(String Addr, int port)
            throws NullPointerException {
    	ClearSocketData(); 
    	
		boolean bSucc = false;
		try {
			bSucc = GetSocket().Connect(Addr, port);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bSucc;
	}
	
	public void CloseConnection() throws NullPointerException {
    	ClearSocketData();
        try {
			GetSocket().close();
		} catch (Exception e) {
			e.printStackTrace();
		} 
    }
	
	public boolean OnConnect()
			throws NullPointerException
	{
		// The state is set to TConnectOpen before setLogin, because otherwise SendData's state
		// check would reject the login send.
		m_ConnState =TActionState.TConnectNone;
		 
		Log.e("tztMsgService", "OnConnect();address="+address.m_CurrAddress+";port"+address.m_nPort);
		boolean bOpen = OpenConnection(address.m_CurrAddress,address.m_nPort);
		TztLog.e("tztMsgService", "OnConnect();b0 "+bOpen);
		if(bOpen)
		{

			m_ConnState = TActionState.TConnectOpen;
			try {
			 	bOpen = setLogin(); 
			 } catch (Exception e) {
			}
			TztLog.e("tztMsgService", "OnConnect();b1 "+bOpen);
			if(bOpen)
				m_ConnState = TActionState.TConnectOpen;
		}
		if(!bOpen)
		{
			// A failed open or login leaves TConnectFail, which sends the next loop pass to
			// ReConnect.
			m_ConnState = TActionState.TConnectFail;
		}
		return bOpen;
	}
	
	protected void showNotification() {
		// The system notification manager
		TztLog.e("tztMsgService", "showNotification()1");
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
		// Set the icon, scrolling text and timestamp
		CharSequence from = m_Title;
		CharSequence message = m_Message;
		Intent intent = null;
		try {
		intent = new Intent(this, tztActivityMsg.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("Title", m_Title);
		intent.putExtra("Message", m_Message);
		intent.putExtra("Times", m_Times);
		intent.putExtra("Stock", m_Stock);
		// The request code and the notify id both come from the app-name resource id, so each new
		// notification replaces the previous one, and FLAG_UPDATE_CURRENT refreshes its extras.
		PendingIntent contentIntent = PendingIntent.getActivity(this, Pub.getStringID(this, "tzt_app_name"), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notif = new Notification(Pub.getDrawabelID(this, "tzt_logo"), message, System.currentTimeMillis());
		notif.flags = Notification.FLAG_AUTO_CANCEL;
		
		// Messages at 0 s, 4 s and 12 s sound at 0 and 12 s only, because each one measures from
		// the last one that sounded.
		if (System.currentTimeMillis() - m_llastNoticeTime > 10000){ //收到第1条直接提示，以后几条考虑10秒内只提示一次
			m_llastNoticeTime=System.currentTimeMillis();
			if(record.m_bNoticeWithSound)
			notif.defaults |= Notification.DEFAULT_SOUND;//用系统默认声音
			if(record.m_bNoticeWithShake)
			notif.defaults |= Notification.DEFAULT_VIBRATE;//用系统默认震动
		}
	
		// Set the info for the views shown in the notification panel.
		notif.setLatestEventInfo(this, from, message, contentIntent);
		// Send the notification.
		mNotificationManager.notify(Pub.getStringID(this, "tzt_app_name"), notif);
		if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
			TztLog.i("", "showNotification()4");
		// If the message activity is alive, it receives the shared view set through setViewGroup.
		if(null != tztActivityMsg.getIns() && m_pView != null)
		{
			tztActivityMsg.getIns().setView(m_pView);
		}	
	}

}
