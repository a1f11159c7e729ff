/*
 * Builds one encrypted request packet from a set of request properties, sends it to a server over
 * a direct or proxied TCP socket, and parses the reply into key/value and grid maps and a JSON
 * object. The constructor does all the encoding up front and stores the bytes in pSend; getJson or
 * getBinaryData then call getAns, which picks HTTP-via-proxy or plain TCP, retries on failure and
 * returns the raw framed reply. The framing format, either 2013 or 2003, is chosen by
 * Rc.m_bProtocol2013 and also decides how the reply is checked and decoded. The socket, streams,
 * maps and JSON object are instance state shared by these methods, so one instance serves one
 * request at a time.
 */
package com.galnonia.ssnews.android.simple.httpServer;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.BytesClass;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;
import com.tztEncrypt;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Connector {
	final String TAG = "Connector";
	private final String CommErrorMessage = "可能是长时间未进行操作或无线网络信号意外中断引起的，请重试！如仍然有问题，请检查无线网络信号是否良好或重启设备";
	private final String ConnectError = "连接服务器失败，可能是长时间未进行操作或无线网络信号意外中断引起的，请重试！如仍然有问题，请检查无线网络信号是否良好或重启设备";
	private final String WriteError = "发送数据失败，可能是长时间未进行操作或无线网络信号意外中断引起的，请重试！如仍然有问题，请检查无线网络信号是否良好或重启设备";
	private final String ReadError = "接收数据失败，可能是长时间未进行操作或无线网络信号意外中断引起的，请重试！如仍然有问题，请检查无线网络信号是否良好或重启设备";
	/**
	 * Stages of a send/receive; getErrorMsg maps the stage reached when an exception hit to the
	 * message prefixed to the rethrown exception.
	 */
	private static final int stConnect = 0x00;
	private static final int stWrite = 0x01;
	private static final int stRead = 0x02;
	String errorMsg;
	public Socket m_Socket = null;
	private DataInputStream MyInputStream = null;
	private DataOutputStream MyOutputStream = null;
	String address;
	int port;
	int ConnectType;
	int StreamReadType;
	/**
	 * True for ConnectType 0 or 3, captured once at construction; getTcpAns then wraps and unwraps
	 * each exchange in an HTTP header.
	 */
	boolean UsePorxy;
	int nTokenType = 0;
	/**
	 * Complete framed and encrypted request, built once by the constructor; every retry resends
	 * these same bytes, and it stays null when no action was given.
	 */
	byte[] pSend = null;
	final String ZLIB = "3";
	/**
	 * Protocol number the 6-byte reply header must carry in readData; the constructor sets it to
	 * 2013 or 2003 to match the packet it built.
	 */
	int nProtocol = 2013;

	/**
	 * Field initializers such as reqStr run before this body even though they are declared lower
	 * down, so reqStr is ready to fill here.
	 */
	public Connector(String add, int port, String uri, String method,
			Properties header, Properties parms, Properties files, boolean bDefZlib) {
		address = add;
		this.port = port;

		TztLog.e("Connector", address + ":" + port);
		ConnectType = Rc.GetIns().ConnectType;
		StreamReadType = Rc.GetIns().StreamReadType;

		UsePorxy = (ConnectType == 0 || ConnectType == 3);

		String action = "";
		boolean bNeedMobileCode = true;
		// Parameter names are matched case-insensitively; action, tokentype, address and
		// defaultport are consumed as settings rather than sent, and mobiletype, cfrom, tfrom,
		// token and zlib are dropped because addFunction supplies its own values for them.
		Enumeration e = parms.propertyNames();
		while (e.hasMoreElements()) {
			String name = (String) e.nextElement();
			String value = parms.getProperty(name);
			name = name.toLowerCase();
			if (name.equals("action")) {
				action = value;
			} else if (name.equals("tokentype")) {
				nTokenType = Pub.parseInt(value);
			} else if (name.equals("address"))
				address = value;
			else if (name.equals("defaultport"))
				this.port = Pub.parseInt(value);
			else if (name.equals("mobiletype") || name.equals("cfrom")
					|| name.equals("tfrom") || name.equals("token")
					|| name.equals("zlib"))
				continue;
			else if (name.equals("mobilecode")) {
				if (!Pub.IsStringEmpty(value)) {
					// A value holding "($" followed by ")" is a placeholder and is dropped;
					// bNeedMobileCode then stays true so addFunction adds Rc.MOBILECODE instead.
					if ((value.indexOf("($") >= 0 && value.indexOf(")") > 0)) {
						// 需要获取手机号
					} else {
						bNeedMobileCode = false;
						reqStr.add(new String[] { name, value });
					}
				}
			} else
				reqStr.add(new String[] { name, value });
		}

		// With no action, pSend stays null, and getAns later returns null without opening a
		// socket.
		if (action.length() > 0) {
			try {
				if(Rc.m_bProtocol2013){
					nProtocol = 2013;
					Req req = new Req(Pub.parseInt(action),0,null,nTokenType);
					TStream tstream = TStream.GetPacketStream();
					req.addFunction(tstream);
					for(int i=0;i<reqStr.size();i++){
						String []tmpKeyValue = reqStr.get(i);
						TStream.WriteFieldUTF(tstream, tmpKeyValue[0], tmpKeyValue[1]);
					}
					
					// 2013 path: each remaining pair is written as a field into the packet stream
					// after the function header that req writes.
					pSend = GetSendData2013(req, tstream.toByteArray());
				}
				else {
					nProtocol = 2003;
					addFunction(action, nTokenType, bNeedMobileCode,ZLIB);
					// 2003 path: the pairs become "name=value\r\n" lines, e.g. action 100 gives
					// "action=100\r\nMobileCode=...\r\n...", encoded as UTF-8 and then framed by
					// GetSendData.
					String str = "";
					for(int i=0;i<reqStr.size();i++){
						String []tmpKeyValue = reqStr.get(i);
						str = str + tmpKeyValue[0]+"="+tmpKeyValue[1]+"\r\n";
					}
					 
					pSend = str.getBytes("UTF-8");
					pSend = GetSendData(pSend);
				}
			} catch (Exception ex) {
				
			}
		}
	}

	public String getJson() {
		String s = "";
		try {
			// Allows up to ten attempts; on any failure the method returns an empty string instead
			// of throwing.
			byte[] RecData = getAns(10);
			
			Req req = new Req(0,0,null);
			req.setRecData(RecData);
			String strSrc ="";
			if(Rc.m_bProtocol2013){
				if(!req.CheckData2013(Req.ZLIB)) return "";
				// Reads field after field until the read position reaches the end of the data; a
				// GRID field is wrapped in <GRID0> tags so GetMapValue stores it as grid 0, and
				// other keys become upper-case "KEY=value" lines.
				while(req.getRedDataLen() < req.getRecData().length){
					String key = req.GetFiledString();
					String value = new String(req.GetBytes(),"UTF-8");
						
					key = key.toUpperCase();
						
					if(key.equals("GRID")){
						strSrc  = strSrc + "<GRID0>"+value+"</GRID0>"+"\r\n";
					}
					else{
						strSrc  = strSrc +key+"="+value+"\r\n";
					}
						
				}
			}else{ 
				if(!req.CheckData(Req.ZLIB, nProtocol)) return "";
				// 2003 replies are already text: everything after the position CheckData leaves is
				// decoded as UTF-8.
				strSrc = BytesClass.BytesToString(req.getRecData(), req.getRedDataLen(), req.getRecData().length - req.getRedDataLen(), "UTF-8");
			}
			DealData(strSrc);
			s = pJsonObject.toString();
		} catch (Exception ex) {
			 
		}
		return s;
	}

	public Req getBinaryData() {
		Req req = null;
		try {
			// Two attempts; the returned Req holds the raw reply after its checks pass, or null on
			// any failure.
			byte[] bFileData = getAns(2);
			req = new Req(0,0,null);
			req.setRecData(bFileData);
			 
			if(Rc.m_bProtocol2013){
				if(!req.CheckData2013(Req.ZLIB)) return null;
			}
			else{
				if(!req.CheckData(Req.ZLIB, nProtocol)) return null;
			}
		} catch (Exception ex) {
			req = null;
		}
		return req;
	}

	/**
	 * Rebuilds both maps and pJsonObject from the reply text, saves any returned token, and
	 * returns true only when the reply carried a non-empty Action value.
	 */
	public boolean DealData(String strSrc) {
		boolean b = false;
		mValueMap.clear();
		mGridMap.clear();
		if (!Pub.IsStringEmpty(strSrc)) {
			TztLog.e("Connector","strSrc.length()="+strSrc.length());
			if (strSrc != null && strSrc.length() > 0) {
				GetMapValue(strSrc,mGridMap, mValueMap);
				if (HaveValueMap() > 0) {
					SetCommToken();
					String strAction = GetValueByName("Action");
					if (strAction != null && strAction.length() > 0) 
						b = true;
				}
			}
		}
		return b;
	}

	/**
	 * retry counts total attempts: getAns(10) tries up to ten times, calling Rc.getAPNList before
	 * each new attempt, and only the last failure is rethrown. The transport is chosen by
	 * ConnectType at call time: 1 goes through the HTTP proxy, anything else is plain TCP.
	 */
	public byte[] getAns(int retry) throws Exception {
		if (pSend == null)
			return null;
		Rc rc = Rc.GetIns();
		byte[] ans = null;

		try {
			if (rc.ConnectType == 1)
				ans = getHttpAns(pSend);
			else
				ans = getTcpAns(pSend);

		} catch (Exception e) {
			TztLog.e("Connector","getAns;Exception");
			if (retry <= 1)
				throw new Exception(e.getMessage());
			Rc.getAPNList();
			ans = getAns(retry - 1);
		}
		return ans;
	}

	private byte[] getTcpAns(byte[] out) throws Exception {
		int state = stConnect;
		try {
			// The existing socket is reused across calls while it is open in both directions;
			// otherwise a new one is opened with a 3000 ms connect timeout.
			if (m_Socket == null
					|| (m_Socket != null && m_Socket.isClosed())
					|| (m_Socket != null && m_Socket.isOutputShutdown())
					|| (m_Socket != null && m_Socket.isInputShutdown())
					|| MyInputStream == null || MyOutputStream == null) {
				m_Socket = new Socket();
				m_Socket.connect(new InetSocketAddress(address, port), 3000);
				MyInputStream = new DataInputStream(m_Socket.getInputStream());
				MyOutputStream = new DataOutputStream(m_Socket
						.getOutputStream());
			}
			try {
				if (UsePorxy) {
					String Head = AddHead(out.length, address, port);
					MyOutputStream.write(Head.getBytes("GBK"));
				}
				MyOutputStream.write(out);
				MyOutputStream.flush();
			} catch (Exception e) {
				TztLog.e("error", "联网异常\r\n"+TztLog.getStackTraceString(e));
			}
			

			// Failures before this point carry the connect message, later ones the read message.
			state = stRead;
			if (UsePorxy)
				DelHead(MyInputStream);
			return readData(MyInputStream, 0);
		} catch (Exception e) {
			TztLog.e("Connector", address+":"+port+"\r\n"+e+"\r\n"+TztLog.getStackTraceString(e));
			// Closing here nulls the socket, so the next attempt reconnects instead of reusing a
			// broken stream.
			closeConnection();
			throw new Exception(getErrorMsg(state) + e.getMessage());
		}
	}

	private byte[] getHttpAns(byte[] out) throws Exception {
		int state = stConnect;
		try {
			Rc settings = Rc.GetIns();
				// A fresh connection to the proxy from Rc is made on every call and always closed
				// in the finally block, so nothing is reused; the real target goes in the Host
				// headers that AddHead writes.
				m_Socket = null;
				MyInputStream = null;
				MyOutputStream = null;
				m_Socket = new Socket();
				m_Socket.connect(new InetSocketAddress(settings.m_sPorxyAddress, settings.m_nPorxyPort), 3000);
				
				TztLog.e("getAns",settings.m_sPorxyAddress + ":" + settings.m_nPorxyPort);
				
				MyInputStream = new DataInputStream(m_Socket.getInputStream());
				MyOutputStream = new DataOutputStream(m_Socket.getOutputStream());

				String sHead = AddHead(out.length, address, port);
				byte[] pHeand = sHead.getBytes("GBK");
				
				state = stWrite;
				MyOutputStream.write(pHeand);
				MyOutputStream.write(out);
				MyOutputStream.flush();
				

				state = stRead;
				DelHead(MyInputStream);
				// Uses the StreamReadType captured at construction; the TCP path always reads in
				// blocks (0).
				return readData(MyInputStream, StreamReadType);
		} catch (Exception e) {
			throw new Exception(getErrorMsg(state) + e.getMessage());
		} finally {
			closeConnection();
		}
	}

	/**
	 * Reads one framed reply: a 6-byte header holding a 2-byte protocol number and a 4-byte body
	 * length, then exactly that many body bytes. The returned array still starts with the header.
	 */
	private byte[] readData(DataInputStream input, int StreamReadType)
			throws Exception {
		byte[] headbyte = new byte[6];
		int temp = 0;
		int i = 0;
		
		// read may return fewer bytes than asked for, so the loop keeps filling the header until
		// all 6 bytes arrive; end of stream throws.
		do{
		try {
			temp = headbyte.length - i;
			if ((temp = input.read(headbyte, i, temp)) < 0)
				throw new Exception();
		} catch (Exception e) {
			throw new Exception();
		}
		i = i + temp;
		} while (i < headbyte.length);

		Req req = new Req();
		if (req.getInt(headbyte, 0, 2) != nProtocol) {
			TztLog.e("Connector","  readData2 Exception");
			throw new Exception();
		}
		int nBodyLen = req.getInt(headbyte, 2, 4);
		// Keeps nBodyLen + 6 from overflowing; e.g. a body of 20000 gives nLen 20006.
		if (nBodyLen < 0 || nBodyLen > Integer.MAX_VALUE - 6) {
			TztLog.e("Connector","  readData2 Exception");
			throw new Exception();
		}
		int nLen = nBodyLen + 6;

		// Initial capacity is capped at 8192 so a large declared length does not allocate
		// everything up front.
		ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.min(nLen, 8192));
		bos.write(headbyte, 0, 6);
		headbyte = null;

		i = 6;
		try {
			if (StreamReadType == 0) {
				// Block mode reads at most 8192 bytes per call, e.g. 8192, 8192, then 3616 for a
				// 20000-byte body; a zero-length body skips the loop and returns only the header.
				byte[] buf = new byte[Math.min(nLen - 6, 8192)];
				while (i < nLen) {
					temp = Math.min(nLen - i, buf.length);
					if ((temp = input.read(buf, 0, temp)) <= 0)
						throw new Exception();
					bos.write(buf, 0, temp);
					i = i + temp;
				}
			} else {
				// Any other StreamReadType reads one byte per call until nLen bytes have been
				// collected.
				while (i < nLen) {
					if ((temp = input.read()) < 0)
						throw new Exception();
					bos.write(temp);
					i++;
				}
			}
			byte[] b = bos.toByteArray();
			TztLog.e("Connector","  abyte0.length = " + b.length);
			return b;
		} catch (Exception e) {

		}
		TztLog.e("Connector","  readData3 Exception");
		throw new Exception();
	}

	private String getErrorMsg(int state) {
		String strErrorMsg = "";
		switch (state) {
		case stWrite:
			strErrorMsg = WriteError;
			break;
		case stRead:
			strErrorMsg = ReadError;
			break;
		default:
			strErrorMsg = ConnectError;
			break;
		}
		return strErrorMsg;
	}

	/**
	 * Close failures are ignored; every field is nulled so getTcpAns sees a missing connection and
	 * reconnects.
	 */
	public final void closeConnection() {
		if(MyInputStream!=null){
			try {
				MyInputStream.close();
			} catch (Exception e) {
			}
			MyInputStream = null;
		}
		if(MyOutputStream!=null){
			try {
				MyOutputStream.close();
			} catch (Exception e) {
			}
			MyOutputStream = null;
		}
		if(m_Socket!=null){
			try {
				m_Socket.close();
			} catch (Exception e) {
			}
			m_Socket = null;
		}
	}

	/**
	 * Builds the HTTP POST header sent before the binary packet: the target addr:port is carried
	 * in both X-Online-Host and Host, and Content-Length is the packet length. It ends with a
	 * blank line and callers encode it as GBK.
	 */
	private final String AddHead(int len, String addr, int port) {
		StringBuffer strMsg = new StringBuffer();
		String sIP = addr;
		String strPort = "" + port;
		String strLen = "" + len;
		strMsg.append("POST ");
		strMsg.append("/ HTTP/1.1\r\n");
		strMsg.append("X-Online-Host: ");
		strMsg.append(sIP);
		strMsg.append(":");
		strMsg.append(strPort);
		strMsg.append("\r\n");
		strMsg.append("Content-Type: application/octet-stream\r\n");
		strMsg.append("Accept: application/octet-stream, */*\r\n");
		strMsg
				.append("User-Agent: Nokia6230i/2.0 (03.25) Profile/MIDP-2.0 Configuration/CLDC-1.1\r\n");
		strMsg.append("LoginType:type=32,Option=32768,ver=774\r\n");
		strMsg.append("Content-Length: ");
		strMsg.append(strLen);
		strMsg.append("\r\n");
		strMsg.append("Host: ");
		strMsg.append(sIP);
		strMsg.append(":");
		strMsg.append(strPort);
		strMsg.append("\r\n\r\n");
		return strMsg.toString();
	}

	/**
	 * Skips the HTTP response header byte by byte. After a 13 it reads up to three more bytes and
	 * returns only on 10, 13, 10; otherwise scanning continues after the bytes already consumed,
	 * and end of stream throws.
	 */
	private final void DelHead(DataInputStream input) throws Exception {
		do {
			int i = MyInputStream.read();
			if (-1 == i)
				throw new Exception();
			if (13 == i
					&& 10 == MyInputStream.read()
					&& 13 == MyInputStream.read()
					&& 10 == MyInputStream.read())
				return;
		} while (true);
	}

	Map<String, String> mValueMap = new HashMap<String, String>();// 当前的值map
	Map<String, String[]> mGridMap = new HashMap<String, String[]>();// 当前的网格map
	ArrayList<String[]> reqStr = new ArrayList<String[]>();

	/**
	 * Appends the standard fields for the 2003 text request in a fixed order: action, optional
	 * MobileCode, MobileType, cfrom, tfrom, Token and, when given, ZLib.
	 */
	public void addFunction(String action, int nTokenType, boolean bNeedMobileCode,String ZLIB) {
		reqStr.add(new String[] { "action", action });
		
		if (bNeedMobileCode) {
			reqStr.add(new String[] { "MobileCode", Rc.MOBILECODE });
		}

		reqStr.add(new String[] { "MobileType", "3" });

		reqStr.add(new String[] { "cfrom", Rc.GetIns().m_sCFrom });
		reqStr.add(new String[] { "tfrom", Rc.cfg.m_sTfrom });

		String token = "";
		// The token slot follows nTokenType, the same slots SetCommToken updates from replies.
		switch (nTokenType) {
		case 1:// 融资融券
			token = Req.rzrqToken;
			break;
		case 2:// 期货
			token = Req.qhtoken;
			break;
		default:
			token = Req.token;
			break;
		}
		reqStr.add(new String[] { "Token", token });
		if (!Pub.IsStringEmpty(ZLIB)) {
			reqStr.add(new String[] { "ZLib", ZLIB + "" });
		}
	}

	/**
	 * Frame layout: 2-byte protocol 2013, 4-byte body length, then action, compression type,
	 * request number, IntactToServer, a 4-byte zero and the encrypted data. bodyLen counts
	 * everything after the first 6 bytes; e.g. reqno 15 ("15", 2 bytes), a 3-byte IntactToServer
	 * and 100 encrypted bytes give 4+4+5+4+100 = 117.
	 */
	public static final byte[] GetSendData2013(Req req,byte[] data) throws Exception {
		byte[] result = null;
		if (data == null) {
			return result;
		} else {

			byte encrypted[] = tztEncrypt.enEncrypt(data);
			int bodyLen = 4 + (2+(""+req.reqno).getBytes().length) + (2+Req.IntactToServer.getBytes().length) + 4 +encrypted.length;
		
			TStream packetStream = TStream.GetPacketStream();
			TStream.WriteInt(packetStream, 2013, 2);//协议号，短整形
			TStream.WriteInt(packetStream, bodyLen, 4);//包体长度
			TStream.WriteInt(packetStream, req.action, 2);//功能号
			TStream.WriteInt(packetStream, 0x02, 2);//压缩的类型
			TStream.WriteUTF2(packetStream, ""+req.reqno);//请求号
			TStream.WriteUTF2(packetStream, Req.IntactToServer);//手机完好标识
			TStream.WriteInt(packetStream, 0, 4);
			byte header[] = packetStream.toByteArray();

			result = new byte[header.length + encrypted.length];
			System.arraycopy(header, 0, result, 0, header.length);
			System.arraycopy(encrypted, 0, result, header.length, encrypted.length);

			header = null;
		}
		return result;
	}
	
	/**
	 * Prefixes the encrypted data with a 6-byte header: the protocol number, then the ciphertext
	 * length with the low byte first.
	 */
	public byte[] GetSendData(byte[] data) throws Exception {
		byte[] result = null;
		if (data == null) {
			return result;
		} else {

			byte encrypted[] = tztEncrypt.enEncrypt(data);

			int len = encrypted.length;
			result = new byte[len + 6];

			// 协议号 2003，低字节在前
			result[0] = -45;
			result[1] = 7;

			// E.g. len 300 gives bytes 44, 1, 0, 0.
			result[2] = (byte) (len & 255);
			result[3] = (byte) ((len >> 8) & 255);
			result[4] = (byte) ((len >> 16) & 255);
			result[5] = (byte) ((len >> 24) & 255);

			System.arraycopy(encrypted, 0, result, 6, len);

			encrypted = null;
		}
		return result;
	}

	/**
	 * Returns -1 when the map is null, otherwise its size; HaveValueMap below works the same way.
	 */
	public int HaveGridMap() {
		if (mGridMap == null)
			return -1;
		else
			return mGridMap.size();
	}

	public int HaveValueMap() {
		if (mValueMap == null)
			return -1;
		else
			return mValueMap.size();
	}

	/**
	 * Saves a non-empty Token from the reply into the static slot chosen by nTokenType, so later
	 * requests of the same type send it.
	 */
	public void SetCommToken() {
		String strToken = GetToken();
		if (strToken != null && strToken.length() > 0) {
			switch (nTokenType) {
			case 1:
				Req.rzrqToken = strToken;
				break;
			case 2:
				Req.qhtoken = strToken;
				break;
			default:
				Req.token = strToken;
			}
		}
	}

	/**
	 * Keys are stored upper-case by GetMapValue, so lookups are upper-cased too; a missing key or
	 * an empty map gives "".
	 */
	public String GetValueByName(String strKey) {
		String strData = "";
		if (HaveValueMap() <= 0 || strKey == null)
			return strData;
		strKey = strKey.toUpperCase();
		if (mValueMap.containsKey(strKey)) {
			strData = (String) mValueMap.get(strKey);
		}
		return strData;
	}

	public final String GetAction() {
		String strData = GetValueByName("Action");
		if (strData == null || strData.length() < 1)
			strData = "";
		return strData;
	}

	public final String GetToken() {
		String strData = GetValueByName("Token");
		if (strData == null || strData.length() < 1)
			strData = "";
		return strData;
	}

	public final String GetErrorMessage() {
		String strData = GetValueByName("ErrorMessage");
		if (strData == null || strData.length() < 1)
			strData = "";
		return strData;
	}

	/**
	 * Returns -1 when no ErrorNo was received.
	 */
	public int GetErrorNo() {
		int nError = -1;
		String strData = GetValueByName("ErrorNo");
		if (strData != null && strData.length() >= 1)
			nError = Pub.parseInt(strData);
		return nError;
	}

	/**
	 * Looks up "GRID" plus the number, e.g. 0 gives "GRID0", which is the key the 2013 path of
	 * getJson produces; returns null when absent.
	 */
	public String[] GetGridData(int nGridNO) {
		String[] ayGridData = null;
		String strGridKey = "";
		int nGridCount = HaveGridMap();
		if (nGridCount >= 1) {
			strGridKey = String.format("GRID%d", nGridNO);
			if (mGridMap.containsKey(strGridKey)) {
				ayGridData = (String[]) mGridMap.get(strGridKey);
			}
		}
		return ayGridData;
	}

	/**
	 * Returns nDefault unless the key has a non-empty value, which is then parsed with
	 * Pub.parseInt.
	 */
	public int GetIntValue(String strKey, int nDefault) {
		if (strKey == null)
			return nDefault;
		strKey = strKey.toUpperCase();
		String strData = GetValueByName(strKey);
		if (strData != null && strData.length() >= 1)
			nDefault = Pub.parseInt(strData);
		return nDefault;
	}
	
	JSONObject pJsonObject = new JSONObject();
	/**
	 * Splits reply text into <GRIDn>...</GRIDn> blocks and the plain text around them. E.g.
	 * "Action=1\r\n<GRID0>a|b\r\nc|d</GRID0>\r\nToken=x" gives grid GRID0 = ["a|b","c|d"] and
	 * values ACTION=1, TOKEN=x. Both go into the maps and into a fresh pJsonObject.
	 */
	public void GetMapValue(String strSrc, Map<String, String[]> GridMap,
			Map<String, String> VlaueMap ) {

		int iGridb = -1;
		int iGride = -1;
		int iSubBegin = 0;
		int iBegin = strSrc.indexOf("<GRID");
		String strKeyValue;
		LinkedList<String> ValueList = new LinkedList<String>();
		pJsonObject = new JSONObject();

		String strBreak = "\r\n";

		if (GridMap != null)
			GridMap.clear();
		if (VlaueMap != null)
			VlaueMap.clear();

		int lCountSize = strSrc.length();
		while (iSubBegin < lCountSize) {
			if (iBegin >= 0)
				iGridb = strSrc.indexOf(">", iBegin);
			// With no further tag, iBegin is negative and iGridb keeps its old value below
			// iSubBegin, so the rest of the text is taken as plain values and parsing ends.
			if (iGridb < iSubBegin) {
				String strValue = strSrc.substring(iSubBegin);
				ValueList.add(strValue);
				break;
			} else if (iGridb > iSubBegin) {
				String strValue = strSrc.substring(iSubBegin, iBegin);
				ValueList.add(strValue);
			}
			String strGrid = strSrc.substring(iBegin + 1, iGridb);
			// A tag without a matching close tag also ends parsing, and the rest of the text is
			// kept as plain values.
			iGride = strSrc.indexOf("</" + strGrid + ">", iGridb);
			if (iGride < iSubBegin) {
				String strValue = strSrc.substring(iSubBegin);
				ValueList.add(strValue);
				break;
			}

			if (GridMap != null) {
				String strGridValue = strSrc.substring(iBegin + strGrid.length()
						+ 2, iGride);
				// String.split drops trailing empty strings, so a grid ending in "\r\n" has no
				// empty last row.
				String[] ayGridValue = strGridValue.split(strBreak);
				GridMap.put(strGrid, ayGridValue);

				try {
					JSONArray jsonArray = new JSONArray();
					for (int i = 0; i < ayGridValue.length; i++) {
						jsonArray.put(ayGridValue[i]);
					}
					pJsonObject.put(strGrid.toUpperCase(), jsonArray);
				} catch (JSONException e) {
					TztLog.e("Connector","JSONObject1:"+strGrid+" error");
				}
			}
			// Moves past the close tag, whose length is the name plus 3 for "</" and ">".
			iSubBegin = iGride + strGrid.length() + 3;
			iBegin = strSrc.indexOf("<GRID", iSubBegin);
		}
		if (VlaueMap != null) {
			for (int i = 0; i < ValueList.size(); i++) {
				String strDataTemp = ValueList.get(i);
				String[] ayValue = Pub.split(strDataTemp, strBreak);
				for (int j = 0; j < ayValue.length; j++) {
					strKeyValue = ayValue[j];
					int iKey = strKeyValue.indexOf("=");
					// Lines without "=" or starting with "=" are skipped; only the first "="
					// splits, so values may contain "="; a repeated key keeps its last value.
					if (iKey > 0 && iKey < strKeyValue.length()) {
						String finalkey = strKeyValue.substring(0,iKey).toUpperCase();
						String finalValue = strKeyValue.substring(iKey + 1);
						// 令牌不写入日志
						TztLog.e("Connector",finalkey + "=" + (finalkey.equals("TOKEN") ? "***" : finalValue));
						VlaueMap.put(finalkey, finalValue);
						
						try {
							pJsonObject.put(finalkey, finalValue);
						} catch (JSONException e) {
							TztLog.e("Connector","JSONObject2:"+finalkey+" error");
						}
					}
				}
			}

		}
	}
}
