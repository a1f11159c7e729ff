/*
 * Connects an outside caller, reached through tztToqsInterface, to the app's quote request code.
 * tztSetData turns a numeric code and a '#'-separated argument string into an action number and a
 * list of request fields. It wraps them in a SendReq, which sends at once and, for refreshable
 * codes, schedules a Refresh task on one shared daemon Timer. Each SendReq is kept in m_hSend
 * under a handle. Replies come back through SendReq.getData, which decodes the Req by page type
 * into a '#'/'|' string or a StockData and passes it to the caller's tztGetData. Some codes act
 * only on the saved user stock list or switch to MainActivity; tztInitialization must run before
 * tztSetData so that m_hSend exists.
 */
package com.galnonia.ssnews.android.simple.qsInterface;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galnonia.ssnews.android.simple.app.Dd;
import com.galnonia.ssnews.android.simple.app.MainActivity;
import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Refresh;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.Button;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.CanvasInterface;
import com.galnonia.ssnews.android.simple.base.FormBase;
import com.galnonia.ssnews.android.simple.base.StockData;
import com.galnonia.ssnews.android.simple.layout.CommonHqMenu;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Reached through the single lazily built instance from getIns, so every caller shares the same
 * timer and request list.
 */
public class tztSend implements tztInterface {
	/**
	 * Static and made as a daemon timer, so the refresh tasks of every SendReq run on one
	 * background thread, and that thread does not keep the process alive.
	 */
	private static Timer m_tTimer;// 计时器定时刷新

	private void initTimer() {
		if (m_tTimer == null) {
			m_tTimer = new Timer(true);
		}

	}

	/**
	 * Stops the timer thread and drops its pending tasks. Nulling the field lets getTimer build a
	 * fresh timer, because a cancelled Timer refuses new schedules.
	 */
	private void cancelTimer() {
		if (m_tTimer != null) {
			m_tTimer.purge();
			m_tTimer.cancel();
		}
		m_tTimer = null;
	}

	/**
	 * Every schedule and purge goes through here, so the timer is rebuilt on demand after
	 * cancelTimer.
	 */
	private Timer getTimer() {
		if (m_tTimer == null)
			initTimer();
		return m_tTimer;
	}

	private static tztSend m_tztSend = null;

	/**
	 * Creates the instance on first use; tztInitialization still has to be called on it before any
	 * request is sent.
	 */
	public static tztInterface getIns() {
		if (m_tztSend == null) {
			m_tztSend = new tztSend();

		}
		return m_tztSend;
	}

	private tztSend() {

	}

	/**
	 * Holds the last caller passed to tztSetData and is overwritten on each call; each SendReq
	 * keeps its own caller reference.
	 */
	public static tztToqsInterface m_tztqs;
	/**
	 * Holds one entry per queued request. tztInitialization creates it, after cancelling any old
	 * entries.
	 */
	private Vector<sendVector> m_hSend;

	/**
	 * Loads the config and the saved user stock list, cancels everything still queued, and starts
	 * an empty request list. For the QuanShangID value checked here, it also overrides the up and
	 * down price colours.
	 */
	@Override
	public void tztInitialization() {
		Rc.getMapValue();
		Rc.GetIns().ReadUserStock();
		if (m_hSend != null)
			tztCancelall();
		m_hSend = new Vector<sendVector>();
		if (1501 == Rc.cfg.QuanShangID) {
			Pub.UpPriceColor = Color.rgb(204, 33, 0);
			Pub.DownPriceColor = Color.rgb(0, 204, 99);
		}

	}

	/**
	 * Cached across calls and shared by codes 20007 and 20010, so every launch of MainActivity
	 * reuses the same Intent.
	 */
	private static Intent intent;

	@Override
	public int tztSetData(int nCode, Object obj, tztToqsInterface toqs) {
		// Stays 0 for codes handled inline (20002, 20004, 20006, 20007, 20010). Queued requests
		// return the sendVector's hashCode instead, and tztCancellation(int) matches on it.
		int hascode = 0;
		m_tztqs = toqs;
		Vector<String> list = new Vector<String>();
		int nSend = 0;
		boolean sendReq = false;
		String[] strTemp = null;
		String value="";
		// A null obj leaves strTemp null, and a non-String obj throws a ClassCastException that is
		// swallowed, also leaving it null. For example, "A#B#C" gives three parts.
		try {
			if (obj != null)
				strTemp = (((String)obj).split("#"));
		} catch (Exception e) {
		}

		switch (nCode) {
		case 20000: {// 取行情数据
			// Action 80 with a fixed field list; sendReq is true, so the request refreshes.
			nSend = 80;
			list.addElement("0");
			list.addElement("1");
			list.addElement("100");
			list.addElement("33920");
			list.addElement("0");
			list.addElement("PRICE.5.26.14.");
			sendReq = true;
			break;
		}
		case 20002: {

			// strTemp[1] is the stock code, and strTemp[3] selects add ("0") or remove (anything
			// else). Adding replies "2" if the code is already listed, "0" if it is under 4
			// characters, "1" once stored and "-1" if saving throws. Removing replies "1" if
			// found, else "0" for a short code or "-1". For example, adding "AB" replies "0".
			if (strTemp[3].equals("0")) {// 添加//判断是否已在自选里面
				if (Rc.m_vUserStock.indexOf(strTemp[1]) >= 0) {
					value = "2";
				} else {
					if (strTemp[1].length() < 4) {
						value = "0";
					} else {
						value = "1";
						try {
							Rc.m_vUserStock.addElement(strTemp[1]);
							Rc.GetIns().WriteUserStock();
						} catch (Exception e) {
							value = "-1";
						}
					}
				}
			} else {// 删除//判断是否已在自选里面
				if (Rc.m_vUserStock.indexOf(strTemp[1]) >= 0) {
					value = "1";
					Rc.m_vUserStock.removeElement(strTemp[1]);
					Rc.GetIns().WriteUserStock();
				} else {
					if (strTemp[1].length() < 4) {
						value = "0";
					} else {
						value = "-1";
					}
				}
			}
			// Answered at once through the caller; nothing is queued and 0 is returned.
			toqs.tztGetData(nCode, 1, value);
			return hascode;
		}
		case 20003: {// 自选股
			nSend = 60;
			// obj takes three forms. A single non-blank value with no '#' is sent as the code
			// list. Null or blank sends the saved user list via GetRecentStockString. Otherwise
			// parts 1, 2 and 0 lead, then "1" and "0", then parts 3 to 5, so six '#' parts are
			// needed.
			if (strTemp != null && strTemp.length == 1 && ((String)obj).trim().length() > 0) {
				list.addElement("0");
				list.addElement("100");
				list.addElement((String)obj);
				list.addElement("1");
				list.addElement("0");
			} else if (obj == null || ((String)obj).trim().length() == 0) {
				list.addElement("0");
				list.addElement("100");
				list.addElement(Rc.GetIns().GetRecentStockString(
						Rc.m_vUserStock));
				list.addElement("1");
				list.addElement("0");
			} else {
				list.addElement(strTemp[1]);
				list.addElement(strTemp[2]);
				list.addElement(strTemp[0]);
				list.addElement("1");
				list.addElement("0");
				list.addElement(strTemp[3]);
				list.addElement(strTemp[4]);
				list.addElement(strTemp[5]);
			}
			sendReq = true;
			break;
		}
		case 20004: {// 删除自选股
			String str = (String)obj;
			// Entries after the first two '|' parts are stocks to drop, and only the text before
			// each entry's first '#' is used. For example, "x|y|A#n|B#n" removes A and B, saves
			// the list and replies "1". Nothing is queued.
			strTemp = str.split("\\|");
			for (int i = 2; i < strTemp.length; i++) {
				String data[] = strTemp[i].split("#");
				list.add(data[0]);
				if (Rc.m_vUserStock.indexOf(data[0]) != -1) {
					Rc.m_vUserStock.remove(data[0]);
				}
			}
			if (!Rc.m_vUserStock.isEmpty()) {
				list.addAll(Rc.m_vUserStock);
			}
			Rc.GetIns().WriteUserStock();
			toqs.tztGetData(nCode, 1, "1");
			return hascode;
		}
		// 搜索
		case 20001: {
			// Action 32 with the query text. sendReq stays false, so no refresh is scheduled and
			// only the first reply is delivered.
			nSend = 32;
			list.addElement(strTemp[0]);
			break;
		}
		case 20012:
		case 20013: {
			// Both ranking codes need six '#' parts: market, start, count, sort type, direction
			// and a last value. Start, count, sort and direction are sent first, then the market
			// code, "0" and the last value.
			sendReq = true;
			String Market = strTemp[0];
			String Start = strTemp[1];
			String Count = strTemp[2];
			String SortType = strTemp[3];
			String UpDown = strTemp[4];
			String Lead = strTemp[5];
			list.add(Start);
			list.add(Count);
			list.add(SortType);
			list.add(UpDown);
			// Upper-casing first means a lower-case a or b still matches. Both half-width and
			// full-width letter spellings are accepted, and two names are rewritten to their
			// full-width spelling rather than to a number.
			Market = Market.toUpperCase();
			// 市场名称转换为市场编号
			if (Market.equals("上证A股") || Market.equals("上证Ａ股")) {
				Market = "3";
			} else if (Market.equals("上证B指") || Market.equals("上证Ｂ指")) {
				Market = "5";
			} else if (Market.equals("深圳基金")) {
				Market = "14";
			} else if (Market.equals("上证基金")) {
				Market = "15";
			} else if (Market.equals("上证指数")) {
				Market = "12";
			} else if (Market.equals("深证成指")) {
				Market = "13";
			} else if (Market.equals("A股指数") || Market.equals("Ａ股指数")) {
				Market = "1";
			} else if (Market.equals("B股指数") || Market.equals("Ｂ股指数")) {
				Market = "2";
			} else if (Market.equals("成份A指")) {
				Market = "成份Ａ指";
			} else if (Market.equals("成份B指")) {
				Market = "成份Ｂ指";
			} else if (Market.equals("深证A指") || Market.equals("深证Ａ指")) {
				Market = "4";
			} else if (Market.equals("深证B指") || Market.equals("深证Ｂ指")) {
				Market = "6";
			}
			// A numeric market picks both the action and the market code list; for example, "4"
			// gives nSend 20191 and "1201", and 0 uses action 20198. A number outside 0 to 16
			// keeps nSend 0 and is sent unchanged.
			try {
				switch (Integer.parseInt(Market)) {
				case 0:
					nSend = 20198;
					Market = "大盘指数";
					break;
				case 1:
					nSend = 20191;
					Market = "1101,1201,1206,120B";
					break;
				case 2:
					nSend = 20191;
					Market = "1102,1202";
					break;
				case 3:
					nSend = 20191;
					Market = "1101";
					break;
				case 4:
					nSend = 20191;
					Market = "1201";
					break;
				case 5:
					nSend = 20191;
					Market = "1102";
					break;
				case 6:
					nSend = 20191;
					Market = "1202";
					break;
				case 7:
					nSend = 20191;
					Market = "120B";
					break;
				case 8:
					nSend = 20191;
					Market = "1206";
					break;
				case 9:
					nSend = 20191;
					Market = "1104,1204";
					break;
				case 10:
					nSend = 20191;
					Market = "1109,1209";
					break;
				case 11:
					nSend = 20191;
					Market = "1109";
					break;
				case 12:
					nSend = 20191;
					Market = "1101,1102";
					break;
				case 13:
					nSend = 20191;
					Market = "1201,1202";
					break;
				case 14:
					nSend = 20191;
					Market = "1204";
					break;
				case 15:
					nSend = 20191;
					Market = "1104";
					break;
				case 16:
					nSend = 20191;
					Market = "1104,1204";
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// Non-numeric markets, including the full-width names produced above, fall back to
				// action 20192 and send the name itself as the market field.
				nSend = 20192;
			}
			list.add(Market);
			list.add("0");
			list.add(Lead);
			break;
		}
		case 20014: {
			// Action 43 with the code and two "1" fields. The reply is decoded by Rc.getLonNow
			// into a fresh StockData object, not into a string.
			sendReq = true;
			list.add(strTemp[0]);
			list.add("1");
			list.add("1");
			nSend = 43;
			break;
		}
		// 菜单
		case 20006: {
			// Resets the whole bridge, which cancels every queued request, and returns 0 without
			// queueing anything.
			tztInitialization();
			list.addElement("0");
			list.addElement("100");
			list.addElement("0");
			return hascode;
		}
		/**
		 * 切换市场
		 * */
		case 20007: {
			// The first '#' part names the target page, which is stored in Pub.m_nStartHomePage
			// before MainActivity starts. "stockdetile" also needs the stock code and name in
			// parts 1 and 2 and takes an optional stock type from part 3. An unknown keyword
			// leaves the page at 0.
			String str = (String)obj;
			String[] strTemp2=str.split("#");
			int next = 0;
			if(strTemp2[0].equals("userstock")){
				next = 1516;
			}else if(strTemp2[0].equals("hushen")){
				next = 1172; 
			}else if(strTemp2[0].equals("allworld")){
				next = 1171;
			}else if(strTemp2[0].equals("trade")){
				next = 2103;
			}else if(strTemp2[0].equals("rzrq")){
				next = 4001;
			}else if(strTemp2[0].equals("future")){
				next = 1173;
			}else if(strTemp2[0].equals("foreign")){
				next = 1174;
			}else if(strTemp2[0].equals("hongkong")){
				next = 1178;
			}else if(strTemp2[0].equals("stockdetile")){
				next = 1600;
				FormBase.m_StockCode=strTemp2[1];
				FormBase.m_StockName=strTemp2[2];
				if(strTemp2.length>3){
					if(strTemp2[3].length()>0)
						FormBase.m_byteStockType=(byte)Pub.parseInt(strTemp2[3]);
				}
			}
			Pub.m_nStartHomePage = next;
			MainActivity.m_nHeadPage = 2049;
			// Cancels all queued requests before the switch, so none of their refresh tasks keep
			// running afterwards.
			tztCancelall();
			if (intent == null) {
				intent = new Intent(toqs.tztGetActivity(), MainActivity.class);
			}
			toqs.tztGetActivity().startActivity(intent);
			return hascode;
		}
		/**
		 * 切换市场列表：读取主菜单，按参数过滤菜单数据后切换
		 * */
		case 20010: {
			// Maps the keyword to a start page and a menu id (-1 when the keyword is unknown). It
			// then searches the stored market menu for that id to set the title, action and info
			// parameters.
			Rc.m_bReqHqMenu = true;
			int id = -1;
			String str = (String)obj;
			String[] strTemp2=str.split("#");
			int next = 0;
			if(strTemp2[0].equals("hushen")){
				next = 1195;
				id = 3;
			}else if(strTemp2[0].equals("hongkong")){
				next = 1196;
				id = 6;
			}else if(strTemp2[0].equals("future")){
				next = 1197;
				id = 7;
			}else if(strTemp2[0].equals("foreign")){
				next = 1198;
				id = 8;
			}else if(strTemp2[0].equals("fund")){
				next = 1199;
				id = 10;
			}else if(strTemp2[0].equals("allworld")){
				next = 1207;
				id = 9;
			}
			
			String stringContent=Rc.GetIns().ReadHqMenu();

			Req ReqMenu = new Req(0, 0,null);
			stringContent=ReqMenu.checkMenuStr(stringContent);
			int nAns=Req.CharCount(stringContent, '\r');

			String[][] m_pDwRect=null;

			// If parsing with the count of carriage returns as the row count throws, parsing is
			// retried with one more row.
			try {
				m_pDwRect=ReqMenu.parseDealInfo(stringContent, nAns);
			} catch (Exception e) {
				m_pDwRect=ReqMenu.parseDealInfo(stringContent, nAns+1);
			}
			// A row whose first column equals id and whose second column is "0" is the top entry.
			// If the next row's second column equals id, that child row supplies the title (column
			// 2), action (column 3) and info (column 4). The loop stops at the first top entry,
			// and a top entry on the last row sets no parameters.
			for(int i=0;i<m_pDwRect.length;i++){
				if (m_pDwRect[i][0].equals(id+"") && m_pDwRect[i][1].equals("0")) {
					if(i<m_pDwRect.length-1){
						if (m_pDwRect[i + 1][1].equals(id+""))
							i++;
					Pub.SetParam("PARAM_TITLE", m_pDwRect[i][2]);
					int nSubType = Pub.parseInt(m_pDwRect[i][3]);
					Pub.SetParam("PARAM_HQMENUACTION",  m_pDwRect[i][3]);
					// Actions 20193, 20194 and 20198 set fixed info strings, and 20195 leaves
					// PARAM_INFOSTRING as it was; every other action copies column 4.
					switch (nSubType) {
					case 20191:
						Pub.SetParam("PARAM_INFOSTRING", m_pDwRect[i][4]);
						break;
					case 20192: 
						Pub.SetParam("PARAM_INFOSTRING", m_pDwRect[i][4]);
						break;
					case 20193:
						Pub.SetParam("PARAM_INFOSTRING", "56");
						break;
					case 20194:
						Pub.SetParam("PARAM_INFOSTRING", "");
						break;
					case 20195:
						break;
					case 20196:
						Pub.SetParam("PARAM_INFOSTRING", m_pDwRect[i][4]);
						break;
					case 20197:
						Pub.SetParam("PARAM_INFOSTRING", m_pDwRect[i][4]);
						break;
					case 20198:
						Pub.SetParam("PARAM_INFOSTRING", "");
						break;
					default:
						Pub.SetParam("PARAM_INFOSTRING", m_pDwRect[i][4]);
						break;
					}
				}
				break;
				}
			}
			Pub.m_nStartHomePage=next;
			MainActivity.m_nHeadPage=2049;
			if (intent == null) {
				intent = new Intent(toqs.tztGetActivity(), MainActivity.class);
			}
			toqs.tztGetActivity().startActivity(intent);
			return hascode;
		}
		case 20008: {// 请求K线
			// Action 64 sends the code from part 0 and part 2, the saved day cycle and the
			// adjustment flag from Rc, with "0" fields between them. It refreshes, and each reply
			// rebuilds the whole table.
			sendReq = true;
			nSend = 64;
			String str = (String)obj;
			String[] strTemp2 = str.split("#");

			list.addElement(strTemp2[0]);
			list.addElement("0");
			list.addElement(strTemp2[2]);
			list.addElement("0");
			list.addElement(Rc.GetIns().m_nSelfDayCycle + "");
			list.addElement("0");
			list.addElement(Rc.GetIns().m_nKlineFuquan + "");// 是否K线复权
			break;
		}
		case 20005: {
			// Action 43 with the code in part 1; replies are decoded by getLonNow into a 40-field
			// '#' string.
			sendReq = true;
			nSend = 43;
			list.addElement(strTemp[1]);
			break;
		}
		default:
			break;
		}

		// Every code that breaks out of the switch ends here, including unknown codes with nSend
		// 0. Building the SendReq sends the request at once. The caller's hashCode is stored for
		// tztCancellation(tztToqsInterface).
		sendVector t = new sendVector(toqs.hashCode(), new SendReq(nCode, nSend,
				list, toqs, sendReq));
		// The handle is the sendVector's own identity hashCode, not the stored caller key;
		// tztCancellation(int) compares against this value.
		hascode = t.hashCode();
		m_hSend.addElement(t);

		return hascode;
	}

	public ViewGroup getView(Activity activity, int nCode, int Proid) {
		return null;
	}

	/**
	 * Pairs a request with the hashCode of the caller that made it. The class does not override
	 * hashCode, so its identity hash serves as the handle.
	 */
	private class sendVector {
		private int hascode;
		private SendReq v;

		public sendVector(int hascode, SendReq send) {
			this.hascode = hascode;
			this.v = send;

		}
	}

	/**
	 * Removes at most the first entry whose handle matches, then cancels it so later replies and
	 * refreshes are dropped; an unknown handle does nothing.
	 */
	@Override
	public void tztCancellation(int hascode) {
		sendVector t = null;
		for (int i = 0; i < m_hSend.size(); i++) {
			if (m_hSend.elementAt(i).hashCode() == hascode) {
				t = m_hSend.elementAt(i);
				m_hSend.removeElementAt(i);
				break;
			}
		}
		if (t != null)
			t.v.cancel();
	}

	/**
	 * Walks backwards so removals do not shift entries still to be visited. purge then clears the
	 * cancelled tasks out of the timer queue.
	 */
	public void tztCancelall() {
		for (int i = m_hSend.size() - 1; i >= 0; i--) {
			sendVector t = m_hSend.elementAt(i);
			m_hSend.removeElementAt(i);
			t.v.cancel();
		}
		getTimer().purge();
	}

	/**
	 * Cancels every request made by this caller, matched on the stored caller hashCode.
	 */
	@Override
	public void tztCancellation(tztToqsInterface toqs) {
		for (int i = m_hSend.size() - 1; i >= 0; i--) {
			if (m_hSend.elementAt(i).hascode == toqs.hashCode()) {
				sendVector t = m_hSend.elementAt(i);
				m_hSend.removeElementAt(i);
				t.v.cancel();
				getTimer().purge();
			}
		}
	}

	/**
	 * Serves as the CanvasInterface for its Req: setData supplies the outgoing fields, and getData
	 * decodes replies into value and forwards them. Most other interface methods are empty.
	 */
	private class SendReq implements CanvasInterface {
		Dd pageData;
		/**
		 * Sends at once through createReq. When send is true, it also schedules a Refresh for this
		 * object with the initial delay and the period both set to m_nHQRefreshTime seconds; for
		 * example, 5 gives 5000 ms.
		 */
		public SendReq(int nCode, int Proid, Vector<String> vList,
				tztToqsInterface toqs, boolean send) {
			m_tztToqsInterface = toqs;
			pageData = new Dd();
			pageData.m_nPageType = nCode;
			m_nAction = Proid;
			m_vList = vList;
			// isSend gates setData and getData and is cleared by cancel, while isSend1 records
			// whether the request refreshes.
			isSend = true;
			isSend1 = send;
			createReq(false);
			if (send) {
				task = new Refresh(this, 0, 0);
				// 定时刷新
				getTimer().schedule(task,
								Rc.GetIns().m_nHQRefreshTime * 1000,
								Rc.GetIns().m_nHQRefreshTime * 1000);
			}
		}

		Vector<String> m_vList;

		int m_nAction;
		tztToqsInterface m_tztToqsInterface;
		CanvasInterface canvas;
		/**
		 * 根据Action取发送的数据
		 * */
		public byte[] setData(Req req) throws Exception {
			// Returns null once cancelled. Otherwise it writes the Req's function header, then
			// each list entry as an unnamed UTF field in order. A failure partway through is
			// logged, and the bytes written so far are still returned.
			if (!isSend)
				return null;

			TStream tstream = TStream.GetPacketStream();
			try {
				req.addFunction(tstream);
				// 测试action
				TztLog.e("action",req.action+"");
				for (String string : m_vList) {
					TStream.WriteFieldUTF(tstream, "", string);
					// 测试发送字段
					TztLog.e("action",string);
				}
			} catch (Exception e) {
				TztLog.e("error",TztLog.getStackTraceString(e));
			}
			return tstream.toByteArray();
		}

		TimerTask task;
		boolean isSend;
		boolean isSend1;
		String value;

		/**
		 * Clears isSend first so a reply or refresh already in flight is dropped, then stops the
		 * timer task. Calling it twice has no further effect.
		 */
		public void cancel() {
			isSend = false;
			if (task != null) {
				task.cancel();
				task = null;
			}

		}

		public void getData(Req req) throws Exception {
			// A reply that arrives after cancel is ignored and cancels again, so the caller hears
			// nothing from it.
			if (!isSend) {
				cancel();
				return;
			}
			// For a one-shot request this clears isSend, so only the first reply reaches the
			// caller; refreshing requests stay live.
			isSend = isSend1;
			/**
			 * 接收
			 * */
			Object obj = value;

			// obj starts as the previous value, so when a decoder leaves value untouched, the last
			// result is forwarded again.
			switch (pageData.m_nPageType) {
			case 20000: {// 行情数据
				if (getInfo(req)) {
					// Rows arrive as '|'-separated fields ending in CRLF, and are rewritten so
					// fields use '#' and rows use '|'. For example, "a|b\r\nc|d" becomes
					// "a#b|c#d".
					value = value.replace('|', '#');
					value = value.replace("\r\n", "|");
				}
				obj = value;
			}
				break;
			// 搜索
			case 20001: {
				obj = value = getSearch(req);
			}
				break;
			case 20003: {
				if (getSelf(req)) {
					value = value.replace('|', '#');
					value = value.replace("\r\n", "|");
				}
				obj = value;
			}
				break;
			case 20005:
				getLonNow(req);
				obj = value;
				break;

			case 20006: {
				// The menu reply is handed to a new CommonHqMenu page, and value is forwarded
				// unchanged.
				canvas = new CommonHqMenu(
						Rc.m_pActivity, null, 1209, new CRect());
				canvas.getData(req);
				obj = value;
			}
				break;

			case 20008:
				// The header row is reset on every reply, so refreshed K-line rows replace the old
				// ones instead of piling up.
				value = "日期#收盘价#成交量|";
				getTechData(req);
				obj = value;
				break;

			case 20012:
			case 20013: {
				getInfo(req);
				obj = value;
			}
				break;
			case 20014: {
				// Rc decodes into its shared m_pStockData, and that object is forwarded as the
				// result.
				Rc.GetIns().m_pStockData = new StockData();
				Rc.GetIns().getLonNow(req);
				obj = Rc.GetIns().m_pStockData;
			}
				break;
			default:
				break;
			}
			try {
				// Exceptions thrown by the caller's handler are swallowed here, so they do not
				// reach the Req that delivered the reply.
				m_tztToqsInterface.tztGetData(pageData.m_nPageType, 1, obj);
			} catch (Exception e) {
			}
		}

		/**
		 *	获取K线历史数据
		 **/
		private boolean getTechData(Req req) {
			// Returns false when errorNo is not above zero. BinData holds a 16-byte name, a 1-byte
			// field and a 1-byte multiple used to scale close prices, and Grid holds the rows. Any
			// decoding error is logged, and true is still returned with the rows appended so far.
			try {
				int   nEnd = 0, nIndex = 0;
				int   nTempData = 0;
				int   lVol = 0;
				int   lNo = 0;
				int m_lMultiples = 0;
				byte[] pByte=null;
				
			    // 判断是否有错 或者没有行情
				if ( req.errorNo <= 0 )
					return false;
				req.GetString2013(false, "BeginDate");
				req.GetString2013(false, "EndDate");
				pByte = req.GetBytes2013("BinData");		

            	nTempData=Pub.parseInt(pByte.length+"");
            	
                if ( nTempData > 0 )
                {
					req.getString(pByte, lNo, 16, true);
					lNo += 16;
					req.getInt(pByte, lNo, 1);
					lNo += 1;
					m_lMultiples = req.getInt(pByte, lNo, 1);
				}

				pByte = req.GetBytes2013("Grid");
				lNo=0;
            	nTempData=Pub.parseInt(pByte.length+"");
            	
		        if ( nTempData <0 )
		        	return true;
		        nEnd = nTempData / 24;
            
            // nEnd is the number of whole 24-byte Grid rows. Each decoded row is appended to value
            // after its header line.
            while (nIndex < nEnd)
            { 
				lVol=req.getInt(pByte, lNo, 4);	
				lNo+=4;
            	// The 4-byte date int is split by digits, so 123456 becomes "12-34-56". The next
            	// 12 bytes are skipped before the close price.
            	value+=lVol/10000+"-"+lVol%10000/100+"-"+lVol%100+"#";		
				lNo += 12;
				// The close is formatted with the BinData multiple and 2 decimals.
				value+=Pub.GetFormatString(req.getInt(pByte, lNo, 4), m_lMultiples, 2)+"#";
				lNo += 4;
				// Appends the 4-byte volume, with '|' only between rows, so no separator follows
				// the last row.
				value+=req.getInt(pByte, lNo, 4)+((++nIndex >= nEnd)?"":"|");
				lNo += 4;
            }
		} catch (Exception e) {
			TztLog.e("error",TztLog.getStackTraceString(e));
		}
			return true;
		}
		
		/**
		 * Decodes one BinData quote into 40 slots joined by '#'. Each slot starts as "-.-", so
		 * slots the stock type does not fill keep that placeholder. The header is 1 marker byte, a
		 * 16-byte name into slot 1, 1 type byte and a 6-byte code into slot 0. On a decode error,
		 * value is left as before and true is still returned.
		 */
		private boolean getLonNow(Req req) throws Exception{
			long[] NewHqData;
			int WipeZero=1000;
			int DefaultPointSize=0;
			byte [] pByte  = null;
			int index = 0;
			boolean bCanResetTran = true;
			 String HqPacketData[] = new String[40];
			 Arrays.fill(HqPacketData, "-.-");
	
			try {
				pByte = req.GetBytes2013("BinData");
				int nTempData = Pub.parseInt(pByte.length+"");
				
				if ( nTempData <0 )
					return true;
				index++;	//行情标记符
				HqPacketData[1] = req.getString(pByte, index, 16, true);
				index+=16;
				byte m_byteStockType=pByte[index];
				index++;
				HqPacketData[0] = req.getString(pByte, index, 6, false);
				index+=6;
				
				// Types 0x10 and 0x20 use a shorter layout with 31 values, and the case 16/32
				// switch below reads only slots up to 30 for them.
				if ( (m_byteStockType == 0x10) || (m_byteStockType == 0x20) )
				{
					NewHqData = new long[31];
					for(int i1 = 0;i1<6;i1++)
					{
						NewHqData[i1] = req.getInt(pByte, index, 4);
						index+=4;
					}
					// Here this field is a float multiplied by 10; the other layout reads it
					// unscaled.
					NewHqData[6] = req.getFloat(pByte, index)*10L;
					index+=4;
					NewHqData[7] = req.getInt(pByte, index, 2);
					index+=2;
					NewHqData[8] = req.getInt(pByte, index, 2);
					index+=2;
					//跳过未知字节
					index+=2;
					NewHqData[9] = req.getInt(pByte, index, 4);	// 委买
					index+=4;
					NewHqData[10] = req.getInt(pByte, index, 4);	// 委卖
					index+=4;
					index+=16;
					
					int stockNum = req.getInt(pByte, index, 2);
					index+=2;
					//跳过未知字节
					index+=56;		
				    
					DefaultPointSize=pByte[index];	// 小数位数
					++index;
					
					HqPacketData[5] = req.getTime(pByte, index);
						
					// With WipeZero at 1000, these ratios are scaled by 10000: 300 and 100 give
					// (200*10000)/400 = 5000. A zero sum leaves slot 13 at 0.
					long nEnd=NewHqData[9] + NewHqData[10];
					if ( nEnd != 0 )
						// 委比
						NewHqData[13] = ((NewHqData[9] -NewHqData[10]) *WipeZero*10)/ nEnd ;

				//	{委差}
					NewHqData[14] = NewHqData[9]-NewHqData[10];
					NewHqData[15] = stockNum-NewHqData[7]-NewHqData[8];
					NewHqData[29] = NewHqData[4]-NewHqData[0];
					if ( NewHqData[1] != 0 )
						NewHqData[30] = ((NewHqData[4]-NewHqData[0])*WipeZero*10)/NewHqData[0];
				}	
				else
				{
					// Other types have 27 four-byte values (slot 6 read with getFloat), 4 skipped
					// bytes, slot 27, a decimals byte, a 2-byte time and then slots 34 to 36.
					NewHqData = new long[37]; 
					for(int i1 = 0;i1< 27;i1++)
					{
						if(i1==6)
						{
							NewHqData[i1] = req.getFloat(pByte, index);
						}else
						{
							NewHqData[i1] = req.getInt(pByte, index, 4);
						}
						index+=4;			
					}			
					//跳过未知字节
					index+=4;
					NewHqData[27] = req.getInt(pByte, index, 4);
					index+=4;
				
					DefaultPointSize=pByte[index];	// 小数位数
					++index;
					HqPacketData[5] = req.getTime(pByte, index);
					index+=2;
				    
					NewHqData[34] = req.getInt(pByte, index, 4);
					index+=4;
					NewHqData[35] = req.getInt(pByte, index, 4);
					index+=4;
				    NewHqData[36] = req.getInt(pByte, index, 4);

					// Slot 28 divides slot 6 by slot 5 in hundreds, then multiplies by 10,
					// truncating at each integer step.
					if ( NewHqData[5] != 0 )
						NewHqData[28] = NewHqData[6]/(NewHqData[5]/100)*10; //量比

				//	#涨跌
					if ( (NewHqData[4] != 0)&&(NewHqData[0] != 0) )
						NewHqData[29]=NewHqData[4]-NewHqData[0];
					else
						NewHqData[29]=0;
										
					if ( NewHqData[1] != 0 )
					{
						// The change is computed with one extra digit and then rounded half up.
						// For example, a difference of 1 on a base of 1800 gives 100000/1800 = 55,
						// so 5 plus 1 = 6 ten-thousandths.
						String stockNum1 = "" + (NewHqData[4] - NewHqData[0])*WipeZero*100/NewHqData[0];
						long m1=Pub.parseInt(stockNum1);
						long ld=m1/10;
						long lt=m1%10;
						// 四舍五入
						if(lt >= 5)
			                ld =ld + 1;
			            NewHqData[30] = ld;
					}
					// Adds up the volume slots of the five levels labelled buy and the five
					// labelled sell below.
					long buy=NewHqData[8] + NewHqData[10] + NewHqData[12]+ NewHqData[20] + NewHqData[22];
					long sell=NewHqData[14] + NewHqData[16] + NewHqData[18]+ NewHqData[24] + NewHqData[26];
					if ( (buy + sell )!= 0 )
					{
						// Both branches give (buy - sell) as a share of the total, scaled by
						// 10000; the large-difference branch divides the total by 100 first. For
						// example, 30000 and 10000 give 2000000/400 = 5000.
						if ( Math.abs(buy - sell) > 10000 )
							NewHqData[31] = (buy - sell)*100/((buy + sell)/100);
						else	
							NewHqData[31] = (WipeZero*(buy - sell)*10)/(buy + sell);
					} 
					NewHqData[32] = buy - sell;
					if ( NewHqData[1] != 0 )
						NewHqData[33] = (NewHqData[2] -NewHqData[3])*WipeZero*10/ NewHqData[0];	// # 振幅
			}

				// Prices are formatted with the decimals byte and the stock type. GetPercent uses
				// a 10000 base, which matches the scaling of slots 30 and 31 above.
				HqPacketData[2]=Pub.ToFloatString(NewHqData[4],false,true,DefaultPointSize,m_byteStockType);
				HqPacketData[3]=Pub.ToFloatString(NewHqData[29],false,false,DefaultPointSize,m_byteStockType);
				HqPacketData[4]=Pub.GetPercent(NewHqData[30], 10000, false);
			   
				HqPacketData[7]=Pub.ToFloatString(NewHqData[0],false,true,DefaultPointSize,m_byteStockType);
				HqPacketData[6]=Pub.ToFloatString(NewHqData[1],false,bCanResetTran,DefaultPointSize,m_byteStockType);
				HqPacketData[8]=Pub.ToFloatString(NewHqData[2],false,bCanResetTran,DefaultPointSize,m_byteStockType);
				HqPacketData[9]=Pub.ToFloatString(NewHqData[3],false,bCanResetTran,DefaultPointSize,m_byteStockType);
				
				// The type byte decides which slots are filled: 81 to 83 fill two price slots, 16
				// and 32 fill volume and bid-ask fields, types up to 70 fill the full five-level
				// book, and other types fill a shorter set.
				switch (m_byteStockType )
			    {
					case 82://fund
				   	case 83://fund
				   	case 81://fund
				   		HqPacketData[24]=Pub.ToFloatString(NewHqData[13],false,bCanResetTran,DefaultPointSize,m_byteStockType);
				   		HqPacketData[25]=Pub.ToFloatString(NewHqData[7],false,bCanResetTran,DefaultPointSize,m_byteStockType);
				   		break;
				    case 16:
				    case 32:
						HqPacketData[13]=Long.toString(NewHqData[5]);//#总手
						HqPacketData[15]=Pub.ToFloatString(NewHqData[6], false, bCanResetTran, DefaultPointSize, m_byteStockType);
						HqPacketData[16]=Pub.GetPercent(NewHqData[13], 10000, false) ;//委比
						HqPacketData[17]=Long.toString(NewHqData[14]);//#委差
						break;	
				    default:						
				    	if(m_byteStockType<=70)
				    	{
				    		
				    		HqPacketData[10]=Pub.ToFloatString(NewHqData[28], false, bCanResetTran, DefaultPointSize, m_byteStockType);//量比
				    		
							HqPacketData[13]=Long.toString(NewHqData[5]/100);//#总手
							HqPacketData[15]=Pub.ToFloatString(NewHqData[6]/10,false,bCanResetTran,DefaultPointSize,m_byteStockType);
							
							HqPacketData[12]=Long.toString(NewHqData[27]/100);
							HqPacketData[14]=Pub.GetPercent(NewHqData[34], 10000, false) ;
							HqPacketData[16]=Pub.GetPercent(NewHqData[31], 10000, false) ;//#dxcl
							HqPacketData[17]=Long.toString(NewHqData[32]/100);//#zdz
							HqPacketData[19]=Long.toString(NewHqData[35]/100);
							HqPacketData[18]=Long.toString(NewHqData[36]/100);
							HqPacketData[20]=Pub.ToFloatString(NewHqData[25], false, bCanResetTran, DefaultPointSize, m_byteStockType);//#sell5
							HqPacketData[30]=Long.toString(NewHqData[26]/100);
							HqPacketData[21]=Pub.ToFloatString(NewHqData[23], false, bCanResetTran, DefaultPointSize, m_byteStockType);//#sell4
							HqPacketData[31]=Long.toString(NewHqData[24]/100);
							HqPacketData[22]=Pub.ToFloatString(NewHqData[17], false, bCanResetTran, DefaultPointSize, m_byteStockType);//#sell3
							HqPacketData[32]=Long.toString(NewHqData[18]/100);
							HqPacketData[23]=Pub.ToFloatString(NewHqData[15], false, bCanResetTran, DefaultPointSize, m_byteStockType);//#sell2
							HqPacketData[33]=Long.toString(NewHqData[16]/100);
							HqPacketData[24]=Pub.ToFloatString(NewHqData[13], false, bCanResetTran, DefaultPointSize, m_byteStockType);//#sell1
							HqPacketData[34]=Long.toString(NewHqData[14]/100);
							HqPacketData[25]=Pub.ToFloatString(NewHqData[7], false, bCanResetTran, DefaultPointSize, m_byteStockType);//#buy1
							 HqPacketData[35]=Long.toString(NewHqData[8]/100);
							 HqPacketData[26]=Pub.ToFloatString(NewHqData[9], false, bCanResetTran, DefaultPointSize, m_byteStockType);//#buy2
							 HqPacketData[36]=Long.toString(NewHqData[10]/100);
							 HqPacketData[27]=Pub.ToFloatString(NewHqData[11], false, bCanResetTran, DefaultPointSize, m_byteStockType);//#buy3
							 HqPacketData[37]=Long.toString(NewHqData[12]/100);
							 HqPacketData[28]=Pub.ToFloatString(NewHqData[19], false, bCanResetTran, DefaultPointSize, m_byteStockType);//#buy4
							 HqPacketData[38]=Long.toString(NewHqData[20]/100);
							 HqPacketData[29]=Pub.ToFloatString(NewHqData[21], false, bCanResetTran, DefaultPointSize, m_byteStockType);//#buy5
							 HqPacketData[39]=Long.toString(NewHqData[22]/100);
				    	}
				    	else
				    	{
				    		HqPacketData[16]=Pub.GetPercent(NewHqData[31], 10000, false) ;
				    		
				    		HqPacketData[11]=Long.toString(NewHqData[32]/100);//ZDZ
							HqPacketData[25]=Pub.ToFloatString(NewHqData[13], false, bCanResetTran, DefaultPointSize, m_byteStockType);
					        HqPacketData[35]=Long.toString(NewHqData[14]/100);
							HqPacketData[26]=Pub.ToFloatString(NewHqData[7], false, bCanResetTran, DefaultPointSize, m_byteStockType);
    				        HqPacketData[36]=Long.toString(NewHqData[8]/100);
							//总量
							HqPacketData[13]=Long.toString(NewHqData[5]/100);
							//现量
							HqPacketData[12]=Long.toString(NewHqData[27]/100);
							
				    		HqPacketData[19]=Long.toString(NewHqData[15]/100);
				    		HqPacketData[18]=Long.toString(NewHqData[17]/100);
				    	}
						break;
				    }
				// Joins the slots with '#' in index order, so the caller always gets exactly 40
				// fields.
				value = HqPacketData[0];
				for(int i=1;i< HqPacketData.length;i++){
					value+="#"+HqPacketData[i];
				}
				
				return true;
			} catch (Exception e) {
			}
			return true;
		}
		
		/**
		 * Direction 1 maps to show type 1, Direction 2 to show type 3, and anything else to show
		 * type 2. Only show type 3 reads Grid into value. If that result is empty, it reports an
		 * error through SetReqErrorMsg, which also cancels this request, and returns false. Other
		 * directions return true and leave value untouched.
		 */
		private boolean getInfo(Req req) throws Exception {
			int Direction = req.GetInt2013("Direction");
			if (Direction == 1)
				pageData.m_nShowType = 1;
			else if (Direction == 2)
				pageData.m_nShowType = 3;
			else
				pageData.m_nShowType = 2;

			if (pageData.m_nShowType == 3) {
				
				getSelf(req);
				if (pageData.m_nAnsCount == 0) {
					SetReqErrorMsg("处理成功，查无记录!", 3, req);
					return false;
				}
			}
			return true;
		}

		/**
		 * Reads MaxCount and uses ErrorNo as the row count. value is replaced only when the count
		 * is positive and Grid is non-empty; otherwise false is returned and value keeps its old
		 * contents.
		 */
		protected boolean getSelf(Req req) throws Exception {
			pageData.m_nMaxCount = req.GetInt2013("MaxCount");
			pageData.m_nAnsCount = req.GetInt2013("ErrorNo");
			if (pageData.m_nAnsCount > 0) {
			String str = req.GetString2013(true,"Grid");
			if(str==null || str.equals(""))
				return false;
				value = str;
			} else
				return false;
			return true;
		}
		 

		/**
		 * 搜索接收
		 * */
		protected String getSearch(Req req)throws Exception{
			// Builds a header row, then one row per 22-byte record: a 6-byte code, a 16-byte name,
			// and 1 or 0 for whether the code is in the saved list. For example, 44 bytes give two
			// rows joined by '|', and a trailing partial record is ignored.
			String stokinfo = "";
			req.GetString2013(false, "DeviceType");

			byte[] pByte = req.GetBytes2013("BinData");// 返回
			int nTempData = Pub.parseInt(pByte.length + "");

	    	if (nTempData < 0)
				return stokinfo;
			else
				stokinfo = "交易代码#股票名称#是否自选股|";
			int S = pByte.length / 22;
			int Pos = 0;
			if (S > 0) {
				for (int j = 0; j < S; j++) {
					String tmp = req.getString(pByte, Pos, 6, false);
					stokinfo = stokinfo + tmp + "#";
					Pos = Pos + 6;
					stokinfo = stokinfo + req.getString(pByte, Pos, 16, true)
							+ "#";
					stokinfo = stokinfo
							+ (Rc.m_vUserStock.indexOf(tmp) == -1 ? 0
									: 1) + (j + 1 < S ? "|" : "");
					Pos = Pos + 16;
				}
			}
			return stokinfo;
		}

		public View getM_pView() {
			return null;
		}

		public boolean isM_bHaveSending() {
			return false;
		}

		public void setM_bHaveSending(boolean bHaveSending) {
		}

		public void setM_pView(View pView) {
		}
 

		public void createBackReq(boolean isHaveProgressBar) {
		}

		/**
		 * Each call builds a new Req for this action, with this object as its page, and sends it.
		 */
		public void createReq(boolean isHaveProgressBar) {
			Req afnc = new Req(m_nAction,0,this);
			afnc. sendData();
		}

		public void initData() {
		}

		public void onInit() {
		}

		public void setScrollRect() {
		}

		public void setType(int nPageType) {

		}

		public void setTitle() {
		}

		public void setToolBar(String[][] pButton) {
		}

		public void setToolBar() {
		}

		public void ChangePage(int temppage, boolean bBreak) {

		}

		public void sendData(boolean bContinue, boolean IsNeedRefresh,
				int nMovePercent) {
		}

		public void showErrorMessage(String strError, int eventType) {

		}

		public void startDialog(int e, String str, String a, int b) {
		}

		public void onbtnClicked(Button pSender) {
		}

		public void DealDialogAction(int nAction, int keyCode) {
		}

		public int getPageType() {

			return 0;
		}

		public void CancelRefreshTimer() {
		}

		public void StartRefreshTimer(CanvasInterface obj, int nSec) {
		}

		public View createPage(Activity activity, View tztPage, int nType,
				CRect pBodyRect) {
			return null;
		}

		public void BackPage() {

		}

		public void OpenMarket(int nType) {
		}

		public boolean onKeyDown(int keyCode) {
			return false;
		}

		public boolean onKeyUp(int keyCode) {
			return false;
		}

		public void ResizePage(CRect pRect, String strTitle) {
		}

		public void repaint() {
		}

		public boolean onTouchEvent(MotionEvent event) {
			return false;
		}

		/**
		 * Cancels the request and reports the message to the caller with result code 1000 instead
		 * of 1.
		 */
		public void SetReqErrorMsg(String strErrorMsg, int nModel, Req packet) {
			cancel();
			m_tztToqsInterface.tztGetData(pageData.m_nPageType, 1000, strErrorMsg);
		}

		public void setScrollMessage(String message) {
		}

		public boolean onCreateOptionsMenu(Menu arg0) {
			return false;
		}

		public boolean onKeyDown(int arg0, KeyEvent arg1) {
			return false;
		}

		public boolean onKeyUp(int arg0, KeyEvent arg1) {
			return false;
		}

		public boolean onOptionsItemSelected(MenuItem arg0) {
			return false;
		}

		public boolean onPrepareOptionsMenu(Menu arg0) {
			return false;
		}
	}

}
