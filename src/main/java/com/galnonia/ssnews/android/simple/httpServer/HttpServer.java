/*
 * Runs an embedded HTTP server on port 8888 that a WebLayout's pages call to reach native features
 * and remote servers. serve() sends each request by URI prefix to one of several handlers: local
 * account values, a shared in-memory key/value map, local file read and write, JSON or binary
 * requests sent on to a remote address, and cached static files under ROOT, which are fetched from
 * the info address when not yet stored. resetProperties() runs first on every request: it fills
 * "($label)" placeholders in parameters and sets nReqlinktype, which getAddressPath() then uses to
 * pick the upstream address. The alert-dialog methods must run in order: reqAlertDialogJson()
 * builds the dialog, alert() posts to handler, showDialog() shows it, and onAlertDialogClick()
 * reports the pressed button to the page's JavaScript.
 */
package com.galnonia.ssnews.android.simple.httpServer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.galnonia.ssnews.android.simple.app.Address;
import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.app.ViewGroupBase;
import com.galnonia.ssnews.android.simple.base.CYlsFileBase;
import com.galnonia.ssnews.android.simple.base.FormBase;
import com.galnonia.ssnews.android.simple.layout.WebLayout;
import com.galnonia.ssnews.android.simple.tool.TztLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

/**
 * 这个HttpServer在端口8888上运行
 */
public class HttpServer extends NanoHTTPD {
	final String TAG = "HttpServer";

	/**
	 * Supplies the body height that the "($maxcount)" placeholder divides by the line height; when
	 * null a default of 10 rows is used.
	 */
	public ViewGroupBase pViewGroupBase;
	/**
	 * Target of the sendData progress calls, the scroll-to-top request and the onAlertReturn
	 * JavaScript callback; it must be set before any of those paths run.
	 */
	public WebLayout pWeblayout;
	final static int port = 8888;
	/**
	 * Local root that every static-file URI is placed under; the same prefix also becomes part of
	 * the remote URL built by formatNetFileUri.
	 */
	public static final String ROOT = "/download";
	public static final String FILE = "/files";
	public static final String TempleFiles = "/templefiles";
	/**
	 * Holds the m_pHttpServer that the static-file branch passes to OperatSdcard/OperatMemory.
	 */
	Rc record = Rc.GetIns();
	/**
	 * Upstream address used by the forwarding branches; getAddressPath replaces it before each
	 * use, so its value depends on the last request handled.
	 */
	Address address = Rc.GetIns().m_pHqAddress;

	/**
	 * Values kept by /reqsavemap and returned by /reqreadmap; they live in memory only and last as
	 * long as this server object.
	 */
	Map<String, String> pSaveMap = new HashMap<String, String>();

	/**
	 * URI prefixes matched with startsWith in serve(); anything matching none of them is treated
	 * as a static file path.
	 */
	final String cReqDataSign = "/reqxml",
			cReqLocalSign = "/reqlocal", cReqBinarySign = "/reqbinary",
			cReqSaveMapSign = "/reqsavemap", cReqReadMapSign = "/reqreadmap",
			cReqSaveFileSign = "/reqsavefile",
			cReqReadFileSign = "/reqreadfile";

	/**
	 * Seconds sent in Cache-Control max-age for static files; the constructor sets it to "0" when
	 * Rc.bPackageWithProguard() is false, so clients must revalidate every time.
	 */
	private String nMaxage = "1800";// 秒
	/**
	 * Upstream selector for the next forwarded request: 0 or any unknown value gives the Hq
	 * address, 1 the trade link, 2 the info link. resetProperties resets it to 0 on every request.
	 */
	private int nReqlinktype = -1; // 0行情链接 1交易链接 2资讯链接

	/**
	 * Entries of the form "filename|key|" each ending in CRLF, loaded in the constructor and
	 * edited by appendCheckKeyFileString.
	 */
	private static String checkKeyFileString = "";

	/**
	 * Never returns null, so callers can append to or search the result directly.
	 */
	public static String getCheckKeyFileString() {
		return checkKeyFileString == null ? "" : checkKeyFileString;
	}

	/**
	 * @param filename
	 *            路径文件名; bAddtoList 如果为true表示添加到最新的校验文件列表
	 *            否则表示从校验文件列表删除
	 */
	public static void appendCheckKeyFileString(String filename,
			String checkKeyStr, boolean bAddtoList) {
		if (checkKeyFileString == null)
			checkKeyFileString = "";
		// Finds an existing entry by searching for the filename anywhere in the string, then
		// removes it up to and including its CRLF so a name is listed at most once.
		int nPos = checkKeyFileString.indexOf(filename);
		if (nPos >= 0) {
			// If no CRLF follows the match, nothing is removed, and adding the file again would
			// leave a duplicate entry.
			int nEnd = checkKeyFileString.indexOf("\r\n", nPos);
			if (nEnd >= 0) {
				checkKeyFileString = checkKeyFileString.substring(0, nPos)
						+ checkKeyFileString.substring(nEnd + 2,
								checkKeyFileString.length());
			}
		}
		// Example: filename "a.js" with key "k1" appends "a.js|k1|\r\n"; calling again with
		// bAddtoList false only removes that line.
		if (bAddtoList) {
			String str = filename + "|" + checkKeyStr + "|";
			str += "\r\n";
			checkKeyFileString += str;
		}
	}

	/**
	 * Base URL that page content can use to reach this server on the loopback interface.
	 */
	public static String getServerAddrPort() {
		return "http://127.0.0.1:" + HttpServer.port;
	}

	/**
	 * Built by reqAlertDialogJson and read by showDialog; it stays null until the first dialog
	 * request.
	 */
	AlertDialog.Builder builder;

	/**
	 * Created without an explicit Looper, so it handles messages on the thread that built the
	 * server; showDialog therefore runs there and not on the HTTP worker thread.
	 */
	protected Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			int what = msg.what;

			showDialog();
		}
	};

	/**
	 * Binds NanoHTTPD to the fixed port, then loads the check-key list from external storage if
	 * mounted, otherwise from internal memory.
	 */
	public HttpServer(ViewGroupBase vg, WebLayout web) throws IOException {
		super(port, new File("."));
		pViewGroupBase = vg;
		pWeblayout = web;

		if (existSDCard()) {
			OperatSdcard sd = new OperatSdcard(this, "");
			checkKeyFileString = sd.getChencKeyFile();
		} else {
			OperatMemory memory = new OperatMemory(this, "");
			checkKeyFileString = memory.getCheckFileString();
		}

		if (!Rc.bPackageWithProguard())
			nMaxage = "0";

		TztLog.e("bPackageWithProguard", "HttpServer.nMaxage=" + nMaxage);
	}

	/**
	 * Sets address from a link type: 1 uses the trade address and 2 the info address when those
	 * links are configured, otherwise Hq; 0 and other values always use Hq.
	 */
	public void getAddressPath(int def) {
		switch (def) {
		case 1:
			if (Rc.cfg.hasTradeLink()) {
				address = Rc.GetIns().m_pTradeAddress;
			} else {
				address = Rc.GetIns().m_pHqAddress;
			}
			break;
		case 2:
			if (Rc.cfg.hasInfoLink()) {
				address = Rc.GetIns().m_pInfoAddress;
			} else {
				address = Rc.GetIns().m_pHqAddress;
			}
			break;
		case 0:
		default:
			address = Rc.GetIns().m_pHqAddress;
		}
	}

	/**
	 * Dispatches on the URI prefix. The order matters because startsWith is used, and unmatched
	 * URIs fall through to static file serving. /reqsavemap leaves res null, and /reqbinary
	 * returns null when filename is empty.
	 */
	public Response serve(String uri, String method, Properties header,
			Properties parms, Properties files) {
		// HTTP 动做
		TztLog.e(TAG, new StringBuilder(String.valueOf(method)).append(" '")
				.append(uri).append("' ").toString());

		TztLog.e("Connector", new StringBuilder(String.valueOf(method))
				.append(" '").append(uri).append("' ").toString());

		Response res = null;
		// Must run before dispatch: it fills placeholders in parms and sets nReqlinktype for the
		// forwarding branches.
		Properties properties = resetProperties(parms);

		if (uri.startsWith(cReqLocalSign)) {
			String text = getLoaclJson(properties);
			res = new Response("200 OK", "application/json;charset=utf-8", text);
			res.addHeader("Cache-Control", "no-cache");

		} else if (uri.startsWith(cReqSaveMapSign)) {
			saveMapValue(properties);

		} else if (uri.startsWith(cReqReadMapSign)) {
			String text = readMapJson(properties);
			res = new Response("200 OK", "application/json;charset=utf-8", text);
			res.addHeader("Cache-Control", "no-cache");

		} else if (uri.startsWith(cReqSaveFileSign)) {
			String text = saveFileJson(properties);
			res = new Response("200 OK", "application/json;charset=utf-8", text);
			res.addHeader("Cache-Control", "no-cache");

		} else if (uri.startsWith(cReqReadFileSign)) {
			String text = readFileJson(properties);
			res = new Response("200 OK", "application/octet-stream", text);
			res.addHeader("Cache-Control", "no-cache");

		} else if (uri.startsWith(cReqDataSign)) {
			// Picks the upstream from the reqlinktype parameter just read; the Connector call is
			// wrapped so any failure still returns 200 with an empty body.
			getAddressPath(nReqlinktype);
			// sendData is called with 0 before the upstream call and with 100 after it, even when
			// the call throws.
			this.pWeblayout.sendData(true, true, 0);
			Connector pTztConnector;
			String text = "";
			pTztConnector = new Connector(address.m_CurrAddress,
					address.m_nPort, uri, method, header, properties, files,
					true);
			try {
				text = pTztConnector.getJson();
			} catch (Exception e) {
			}
			TztLog.e("Connector", "new NanoHTTPD.Response()");
			res = new Response("200 OK", "application/json;charset=utf-8", text);
			res.addHeader("Cache-Control", "no-cache");
			this.pWeblayout.sendData(true, true, 100);

		} else if (uri.startsWith(cReqBinarySign)) {
			this.pWeblayout.sendData(true, true, 0);
			getAddressPath(nReqlinktype);
			Connector pTztConnector;
			TztLog.e(TAG, "reqbinary:" + address.m_CurrAddress);

			String filename = (String) properties.get("filename");
			String filetype = (String) properties.get("filetype");
			if (Pub.IsStringEmpty(filename)) {
				return res;
			}

			// Keeps only the extension and stores under a fixed base name, e.g. "report.pdf"
			// becomes "0.pdf", so each new binary download replaces the previous one of the same
			// type.
			int nPos = filename.lastIndexOf(".");
			if (nPos >= 0) {
				filename = 0 + filename.substring(nPos, filename.length());
			}

			// Example: "0.pdf" gives "/download/templefiles/0.pdf".
			String fileNamePath = ROOT + TempleFiles + "/" + filename;

			try {
				pTztConnector = new Connector(address.m_CurrAddress,
						address.m_nPort, uri, method, header, properties, files,
						false);
				Rc.cfg.ShowBinaryFile(this, pTztConnector, fileNamePath, filename, filetype);
			} catch (Exception e) {
			}

			this.pWeblayout.sendData(true, true, 100);
			res = new Response("200 OK", "application/json;charset=utf-8", "");
			res.addHeader("Cache-Control", "no-cache");

		} else {

			// Rejects any URI with a ".." segment before it is joined to ROOT, so paths cannot
			// climb out of the download folder.
			if (hasParentSegment(uri)) {
				res = new Response("403 Forbidden", "text/plain", "");
				res.addHeader("Cache-Control", "no-cache");
				return res;
			}

			String localUri = ROOT + uri;
			OperatSdcard sd;
			// OperatMemory is assigned to an OperatSdcard variable, so both storage kinds are used
			// through the same calls below.
			if (existSDCard()) {
				sd = new OperatSdcard(record.m_pHttpServer, localUri);
			} else {
				sd = new OperatMemory(record.m_pHttpServer, localUri);
			}

			if (sd.checkFileExists()) {
				String gmttime = sd.getFileGMTTime();
				String serverString = header.getProperty("if-modified-since");
TztLog.e(TAG, "========if-modified-since : " + serverString); 
				// Exact string match against If-Modified-Since; any difference in the date text,
				// or a missing header, sends the full file again.
				if (gmttime.equals(serverString)) {
TztLog.e(TAG, "cache succ"); 
					res = new Response("304 Not Modified", formatExt(sd.getFileExt()), "");
					res.addHeader("Last-Modified", gmttime);
					res.addHeader("Cache-Control", "max-age="+nMaxage);
				} else {
					TztLog.e(TAG, "file exists");
					res = Response("200 OK", sd.getInputStreamFromMemory(),
							sd.getFileExt(), gmttime);
				}

			} else {

				// Files not stored locally always come from the info link (or Hq when no info link
				// is configured), whatever reqlinktype asked for.
				getAddressPath(2);
				String netUri = formatNetFileUri(localUri), netUriCopy = netUri;
				TztLog.e(TAG, "req file from internet:" + netUri);

				// Downloads and stores the file first, so the response below can read it back
				// through the same object; Last-Modified is left empty here.
				sd.doSaveToSdcard(netUriCopy);

				res = Response("200 OK", sd.getInputStreamFromMemory(),
						sd.getFileExt(), "");
			}

		}

		return res;

	}

	/**
	 * Builds a 200 file response with a MIME type from the extension plus Last-Modified and the
	 * max-age cache header.
	 */
	public Response Response(String status, InputStream data, String ext,
			String gmttime) {
		Response res = new Response(status, formatExt(ext), data);
		res.addHeader("Last-Modified", gmttime);
		res.addHeader("Cache-Control", "max-age="+nMaxage);
		return res;

	}

	/**
	 * Matches extensions case-insensitively; null gives an empty type and any unlisted extension
	 * gives "application/binary".
	 */
	public String formatExt(String Ext) {
		if (Ext == null) {
			return "";
		}
		Ext = Ext.toLowerCase();
		if (Ext.equals("htm") || Ext.equals("html")) {
			return "text/html";
		} else if (Ext.equals("gif")) {
			return "image/gif";
		} else if (Ext.equals("bmp")) {
			return "image/bmp";
		} else if (Ext.equals("jpg") || Ext.equals("jpeg")) {
			return "image/jpeg";
		} else if (Ext.equals("txt")) {
			return "text/plain";
		} else if (Ext.equals("css")) {
			return "text/css";
		} else if (Ext.equals("wav")) {
			return "audio/x-wav";
		} else if (Ext.equals("ico")) {
			return "image/x-icon";
		} else if (Ext.equals("pdf")) {
			return "application/pdf";
		} else if (Ext.equals("png")) {
			return "image/png";
		} else if (Ext.equals("xml")) {
			return "text/xml";
		} else if (Ext.equals("xhtml")) {
			return "application/xhtml+xml";
		} else if (Ext.equals("js")) {
			return "text/javascript";
		} else if (Ext.equals("doc")) {
			return "application/msword";
		} else {
			return "application/binary";
		}
	}

	/**
	 * Splits on both "/" and "\" so either separator is checked; e.g. "a\..\b" and "/x/../y" both
	 * return true, while "a..b" returns false.
	 */
	private static boolean hasParentSegment(String path) {
		if (path == null) {
			return false;
		}
		for (String part : path.split("[/\\\\]")) {
			if ("..".equals(part)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Appends ".rsa" to the local path and points it at the current address, which serve() has
	 * just set through getAddressPath(2).
	 */
	public String formatNetFileUri(String uri) {
		String s = "http://" + address.m_CurrAddress + ":" + address.m_nPort
				+ uri + ".rsa";
		return s;
	}

	public void setWebLayout(WebLayout web) {
		pWeblayout = web;
	}

	/**
	 * Only the MEDIA_MOUNTED state counts; read-only or absent storage falls back to internal
	 * memory.
	 */
	public boolean existSDCard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 重置/增加 url参数
	 * 
	 * @return properties
	 */
	public Properties resetProperties(Properties parms) {
		String value;
		Enumeration e = parms.propertyNames();
		try {
			// Reset on every request so a reqlinktype left over from an earlier request cannot
			// affect this one.
			nReqlinktype = 0;
			int nTokenType = 0;
			// Defaults tokentype to "0" so account and token placeholders use the main account
			// when the page does not say otherwise; a tokentype parameter met later in the loop
			// changes nTokenType for the names after it.
			if (!parms.containsKey("tokentype")) {
				parms.setProperty("tokentype", "0");
			}
			nTokenType = Pub.parseInt(parms.getProperty("tokentype"));
			while (e.hasMoreElements()) {
				String name = (String) e.nextElement();
				value = (String) parms.getProperty(name);
				// The whole value is lowercased, so placeholder labels match in any case, but the
				// literal text around them is lowercased too.
				value = value.toLowerCase();
				String finalValue = "";

				// Only values with a "($" marker are rewritten and stored back; other values stay
				// unchanged in parms and are only checked for the control names below.
				if (value != null && value.indexOf("($") >= 0) { // 替换
					boolean bURLEncoder = true;
					int spos, epos;
					// Each pass copies the text before "($", adds the label's value, then drops
					// everything up to the ")". Example: "id=($reqno)x" gives "id=" + current
					// millis + "x".
					while ((spos = value.indexOf("($")) >= 0) {
						finalValue += value.substring(0, spos);
						// The ")" is searched from the start of the value; if it is not after
						// "($", the loop stops and the unread rest is appended as plain text.
						epos = value.indexOf(")");
						if (epos > spos) {
							String lable = value.substring(spos + 2, epos);
							if (lable.equals("mobilecode")) {
								finalValue += Rc.MOBILECODE;

							} else if (lable.equals("checkkey")) {
								finalValue += Rc.CHECKKEY;

							} else if (lable.equals("cfrom") || lable.equals("from")) {
								finalValue = finalValue + Rc.GetIns().m_sCFrom;

							} else if (lable.equals("tfrom")) {
								finalValue = finalValue + Rc.cfg.m_sTfrom;

							} else if (lable.equals("upversion")) {
								finalValue = finalValue + Rc.GetIns().m_sUpVersion;

							} else if (lable.equals("localversion")) {
								finalValue = finalValue + "[20130710]001";

							} else if (lable.equals("devicemodel")) {
								finalValue = finalValue + Build.MODEL+ " Android "+ Build.VERSION.RELEASE;

							} else if (lable.equals("account")) {
								// account
								switch (nTokenType) {
								case 0:
									if (Rc.curAccount != null) {
										finalValue += Rc.curAccount.account;
									}
									break;
								case 1:
									if (Rc.curRZRQAccount != null) {
										finalValue += Rc.curRZRQAccount.account;
									}
									break;
								}

							} else if (lable.equals("accounttype")) {
								// accounttype
								switch (nTokenType) {
								case 0:
									if (Rc.curAccount != null) {
										finalValue += Rc.curAccount.Type;
									}
									break;
								case 1:
									if (Rc.curRZRQAccount != null) {
										finalValue += Rc.curRZRQAccount.Type;
									}
									break;
								}

							} else if (lable.equals("password")) {
								// password
								switch (nTokenType) {
								case 0:
									if (Rc.curAccount != null) {
										finalValue += Rc.curAccount.password;
									}
									break;
								case 1:
									if (Rc.curRZRQAccount != null) {
										finalValue += Rc.curRZRQAccount.password;
									}
									break;
								}

							} else if (lable.equals("fund_account")) {
							} else if (lable.equals("yybcode")) {
								// yybcode
								switch (nTokenType) {
								case 0:
									if (Rc.curAccount != null) {
										finalValue += Rc.curAccount.departIndex;
									}
									break;
								case 1:
									if (Rc.curRZRQAccount != null) {
										finalValue += Rc.curRZRQAccount.departIndex;
									}
									break;
								}

							} else if (lable.equals("token")) {
								switch (nTokenType) {
								case 0:
									finalValue += Req.token;
									break;
								case 1:
									finalValue += Req.rzrqToken;
									break;
								case 2:
									finalValue += Req.qhtoken;
									break;
								}

							} else if (lable.equals("usercode")) {
								// usercode
								switch (nTokenType) {
								case 0:
									if (Rc.curAccount != null) {
										finalValue += Rc.curAccount.m_UserCode;
									}
									break;
								case 1:
									if (Rc.curRZRQAccount != null) {
										finalValue += Rc.curRZRQAccount.m_UserCode;
									}
									break;
								}

							} else if (lable.equals("khbranch")) {
								// khbranch
								switch (nTokenType) {
								case 0:
									if (Rc.curAccount != null) {
										finalValue += Rc.curAccount.m_khbranch;
									}
									break;
								case 1:
									if (Rc.curRZRQAccount != null) {
										finalValue += Rc.curRZRQAccount.m_khbranch;
									}
									break;
								}

							} else if (lable.equals("oskey")) {
								// oskey
								switch (nTokenType) {
								case 0:
									if (Rc.curAccount != null) {
										finalValue += Rc.curAccount.m_oskey;
									}
									break;
								case 1:
									if (Rc.curRZRQAccount != null) {
										finalValue += Rc.curRZRQAccount.m_oskey;
									}
									break;
								}

							} else if (lable.equals("maxcount")) {
								// 最大行数
								int nBodyLineCount = 10;
								if (pViewGroupBase != null) {
									nBodyLineCount = pViewGroupBase.m_pBodyRect
											.Height()
											/ Rc.GetIns()
													.getLineHeight();
								}
								finalValue += nBodyLineCount;

							} else if (lable.equals("stockcode")) {
								// 股票代码
								finalValue += FormBase.m_StockCode;

							} else if (lable.equals("stockname")) {
								// 股票名称
								finalValue += FormBase.m_StockName;

							} else if (lable.equals("selfstocklist")) {
								// 自选股列表
								if (Pub
										.IsVectorEmpty(Rc.m_vUserStock)) {
									Rc.GetIns().InitLocalSelfStock();
								}
								finalValue += Rc.GetIns()
										.GetRecentStockString(
												Rc.m_vUserStock);
								// The stock list is left unencoded; any other placeholder in the
								// same value is therefore not encoded either, because the flag
								// covers the whole value.
								bURLEncoder = false;

							} else if (lable.equals("reqno")) {
								finalValue += System.currentTimeMillis();

							}
						} else {
							break;
						}
						// Drops the handled placeholder so the next indexOf finds the following
						// one.
						value = value.substring(epos + 1, value.length());
					}
					if (value.length() > 0) {
						finalValue += value;
					}

					// URL-encodes the whole rebuilt value in UTF-8, including the literal text
					// around the placeholders.
					if (bURLEncoder)
						finalValue = URLEncoder.encode(finalValue, "utf-8");
					parms.setProperty(name, finalValue);

				} else {
					// These names act as controls only when their value has no placeholder;
					// scrolltotop with "1" scrolls the web layout at once.
					if (name.equals("reqlinktype")) {
						nReqlinktype = Pub.parseInt(value);
					} else if (name.equals("scrolltotop")) {
						if ("1".equals(value)) {
							this.pWeblayout.HttpServerScrollToTop();
						}

					} else if (name.equals("tokentype")) {
						nTokenType = Pub.parseInt(value);
					}
				}
			}

		} catch (UnsupportedEncodingException e1) {
		}

		return parms;

	}

	/**
	 * Returns JSON with only the recognized names, keyed in uppercase; account fields are left out
	 * when no current account is set, and request values are ignored.
	 */
	public String getLoaclJson(Properties parms) {
		JSONObject pJsonObject = new JSONObject();

		Enumeration e = parms.propertyNames();
		try {
			while (e.hasMoreElements()) {
				String name = (String) e.nextElement();
				String value = (String) parms.getProperty(name);
				name = name.toLowerCase();
				if (name.equals("username")) {
					if (Rc.curAccount != null) {
						pJsonObject.put(name.toUpperCase(),
								Rc.curAccount.m_UserName);
					}

				} else if (name.equals("lastnetaddr")) {
					if (Rc.curAccount != null) {
						pJsonObject.put(name.toUpperCase(),
								Rc.curAccount.m_LastNetAddr);
					}

				} else if (name.equals("mobilecode")) {
					pJsonObject.put(name.toUpperCase(),
							Rc.MOBILECODE);
				}

			}

		} catch (Exception e1) {
		}

		return pJsonObject.toString();
	}

	/**
	 * 获取 save 的键值
	 * 
	 * @return Json
	 */
	public String readMapJson(Properties parms) {
		JSONObject pJsonObject = new JSONObject();
		Enumeration e = parms.propertyNames();
		try {
			while (e.hasMoreElements()) {
				try {
					String name = (String) e.nextElement();
					String value = (String) pSaveMap.get(name);
					// Looks up each requested name in pSaveMap; with org.json, putting a null
					// value removes the key, so names never saved are left out of the result.
					pJsonObject.put(name, value);
				} catch (Exception e1) {
				}

			}

		} catch (Exception e1) {
		}

		return pJsonObject.toString();

	}

	/**
	 * Stores every request parameter, overwriting earlier values; a "SaveShareSetting" name in any
	 * case also sets m_bCaoGenShare true only for the value "1".
	 */
	public void saveMapValue(Properties parms) {
		Enumeration e = parms.propertyNames();
		try {
			while (e.hasMoreElements()) {
				try {
					String name = (String) e.nextElement();
					String value = (String) parms.getProperty(name);
					if (pSaveMap.containsKey(name)) {
						pSaveMap.remove(name);
					}

					pSaveMap.put(name, value);

					String SaveShareSetting = "SaveShareSetting";
					if (name.toLowerCase().equals(
							SaveShareSetting.toLowerCase())) {
						Rc.GetIns().m_bCaoGenShare = value.equals("1") ? true
								: false;
					}

				} catch (Exception e1) {
				}
			}

		} catch (Exception e1) {
		}

	}

	/**
	 * 将内容转为大写并按行拆分为数组
	 * 
	 * @return 内容为空返回null 否则返回每行一项的数组
	 */
	public String[] getValueMap(String content) {
		if (Pub.IsStringEmpty(content)) {
			return null;
		}

		content = content.substring(0, content.length());

		content = content.toUpperCase();

		// Uppercases the content and splits on CRLF; lines ending in a bare LF stay joined.
		return content.split("\r\n");
	}

	/**
	 * Returns {"ERRORNO":0} on success and -1 when the name is empty, has a ".." segment, or
	 * writing throws.
	 */
	public String saveFileJson(Properties parms) {
		JSONObject pJsonObject = new JSONObject();

		String value;
		Enumeration e = parms.propertyNames();
		try {
			String name, filename = "", content = "";
			while (e.hasMoreElements()) {
				name = (String) e.nextElement();
				value = (String) parms.getProperty(name);
				name = name.toLowerCase();
				if (name.equals("filename")) {
					filename = value;
				} else if (name.equals("content")) {
					content = value;
				}
			}

			// This exact name is not written to a file; its content goes to the layout's record
			// object instead.
			String fileinfo = "InfoCenterMyNews";
			if (!Pub.IsStringEmpty(filename)
					&& filename.equals(fileinfo)) {
				this.pWeblayout.record.SetInfoCenterMyNews(content);
				pJsonObject.put("ERRORNO", 0);
				return pJsonObject.toString();
			}

			boolean bDoSuccess = false;
			try {
				CYlsFileBase InitInfoFile;
				// Refusing ".." segments keeps writes from reaching outside the folder
				// CYlsFileBase resolves names against.
				if (!Pub.IsStringEmpty(filename) && !hasParentSegment(filename)) {
					InitInfoFile = new CYlsFileBase(filename, true);
					InitInfoFile.wrireBytes(content.getBytes());
					InitInfoFile.close();
					bDoSuccess = true;
				}

			} catch (Exception e1) {

			}

			pJsonObject.put("ERRORNO", bDoSuccess ? 0 : -1);
		} catch (Exception e1) {
		}

		return pJsonObject.toString();

	}

	/**
	 * Returns {"ERRORNO":..,"GRID":content}; GRID is empty when the file is empty or unreadable.
	 */
	public String readFileJson(Properties parms) {
		JSONObject pJsonObject = new JSONObject();

		String value;
		Enumeration e = parms.propertyNames();
		try {
			String name, filename = "", content = "";
			while (e.hasMoreElements()) {
				name = (String) e.nextElement();
				value = (String) parms.getProperty(name);
				if (name.toLowerCase().equals("filename")) {
					filename = value;
				}
			}

			// For this name the stored text is returned as is, not wrapped in the JSON object.
			String fileinfo = "InfoCenterMyNews";
			if (!Pub.IsStringEmpty(filename)
					&& filename.equals(fileinfo)) {
				return this.pWeblayout.record.GetInfoCenterMyNews();
			}

			boolean bDoSuccess = false;
			try {
				CYlsFileBase InitInfoFile;
				if (!Pub.IsStringEmpty(filename) && !hasParentSegment(filename)) {
					InitInfoFile = new CYlsFileBase(filename, false);
					byte[] buffer = InitInfoFile.readBytes();
					InitInfoFile.close();
					if (buffer != null && buffer.length > 0) {
						content = new String(buffer);
					}
					bDoSuccess = true;
				}

			} catch (Exception e1) {

			}

			pJsonObject.put("ERRORNO", bDoSuccess ? 0 : -1);
			pJsonObject.put("GRID", content);

		} catch (Exception e1) {

		}

		return pJsonObject.toString();

	}

	/**
	 * Posts to handler so showDialog runs on the handler's thread; reqAlertDialogJson must have
	 * set builder first.
	 */
	public void alert() {
		handler.sendMessage(Message.obtain(handler, 0));
	}

	/**
	 * Dialog state written by reqAlertDialogJson and read by showDialog and onAlertDialogClick;
	 * only one dialog's data is held at a time.
	 */
	String title = "";
	String content = "";
	String buttons = "";
	/**
	 * One row per button: [i][0] is the label shown, [i][1] the action string sent back to the
	 * page.
	 */
	String[][] m_arrButton = null;
	/**
	 * Gathers request parameters other than title, message and buttons, keyed in uppercase, and
	 * returns them with the chosen BUTTON to the page.
	 */
	JSONObject pAlertDialogJsonObject = new JSONObject();

	public void reqAlertDialogJson(Properties parms) {
		String value;
		Enumeration e = parms.propertyNames();
		try {
			while (e.hasMoreElements()) {
				String name = (String) e.nextElement();
				value = (String) parms.getProperty(name);
				name = name.toLowerCase();
				if (name.equals("title")) {
					this.title = value;
				} else if (name.equals("message")) {
					this.content = value;
				} else if (name.equals("buttons")) {
					this.buttons = value;
					m_arrButton = Pub.SplitStr2Array(buttons);
				} else {
					// Extra parameters are echoed back to the page when a button is pressed.
					pAlertDialogJsonObject.put(name.toUpperCase(), value);
				}
			}

			builder = new AlertDialog.Builder(Rc.m_pActivity);
			builder.setIcon(0);

			// First button becomes positive, last negative, any in between neutral; AlertDialog
			// keeps one neutral button, so with four or more the last middle one wins.
			if (m_arrButton != null && m_arrButton.length > 0) {
				for (int i = 0; i < m_arrButton.length; i++) {
					if (i == 0) {
						builder.setPositiveButton(m_arrButton[i][0],
								buttonAction1);
					} else if (i == m_arrButton.length - 1) {
						builder.setNegativeButton(m_arrButton[i][0],
								buttonAction1);
					} else {
						builder.setNeutralButton(m_arrButton[i][0],
								buttonAction1);
					}
				}
			} else {
				builder.setPositiveButton("确定", buttonAction1);
			}

			this.alert();
		} catch (Exception e1) {
			TztLog.e(TAG, TztLog.getStackTraceString(e1));
		}

	}

	/**
	 * Title falls back to the default text when empty; the buttons and listener come from builder.
	 */
	public void showDialog() {
		AlertDialog dialog = builder.create();
		dialog.setTitle(Pub.IsStringEmpty(title) ? "提示信息" : title);
		dialog.setMessage(content);
		dialog.show();
	}

	/**
	 * One listener for all buttons; which button was pressed comes from the which argument.
	 */
	DialogInterface.OnClickListener buttonAction1 = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			onAlertDialogClick(which);
			dialog.dismiss();
		}
	};

	/**
	 * Maps the pressed button back to its action and calls the page's onAlertReturn with the JSON;
	 * state is cleared in finally so the next dialog starts empty.
	 */
	public void onAlertDialogClick(int which) {
		try {
			TztLog.e(TAG, "which=" + which);
			if (m_arrButton != null && m_arrButton.length > 0) {
				String btnAction = "";
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					btnAction = m_arrButton[0][1];
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					btnAction = m_arrButton[m_arrButton.length - 1][1];
					break;
				// The neutral button maps to the second-to-last row, which matches the middle
				// button exactly when there are three buttons.
				case DialogInterface.BUTTON_NEUTRAL:
					btnAction = m_arrButton[m_arrButton.length - 2][1];
					break;
				}
				pAlertDialogJsonObject.put("BUTTON", btnAction);
				// The JSON text is placed inside a single-quoted JavaScript string literal passed
				// to loadUrl.
				this.pWeblayout.m_vWebView.loadUrl("javascript:onAlertReturn('"
						+ pAlertDialogJsonObject.toString() + "')");
			}

		} catch (Exception e) {
			TztLog.e(TAG, TztLog.getStackTraceString(e));
		} finally {
			m_arrButton = null;
			pAlertDialogJsonObject = new JSONObject();
		}

	}

}
