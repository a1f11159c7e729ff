package com.galnonia.ssnews.stubs.server;

import com.galnonia.ssnews.android.simple.base.BytesClass;
import com.galnonia.ssnews.stubs.server.StockData.Deal;
import com.galnonia.ssnews.stubs.server.StockData.Holding;
import com.galnonia.ssnews.stubs.server.StockData.Order;
import com.galnonia.ssnews.stubs.server.StockData.Refused;
import com.galnonia.ssnews.stubs.server.StockData.Stock;
import com.tztEncrypt;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.Deflater;

/**
 * Stand-in for the broker's stock quote and trade server that the stock module
 * (android/simple: app/Link, app/Req, qsInterface/tztSend, httpServer/Connector, app/tztMsgService)
 * talks to over TCP. It binds 127.0.0.1 (default port 7778, the app's default hq/jy/zx port).
 *
 * Framing: a 6-byte header, 2-byte little-endian protocol number + 4-byte little-endian body length.
 * - 2011 (Link): body = tztEncrypt.enEncrypt(action(2) + 4-byte-length strings: Reqno, MobileCode,
 *   MobileType, Cfrom, Tfrom, Token, ZLib, then the page's own fields in the order its setData
 *   writes them). A zero length is the heartbeat and gets no answer. The answer is action(2),
 *   Reqno, ErrorNo, ErrorMessage (UTF-16LE), Token, OnLineMessage (UTF-16LE), the HS string of
 *   key=value lines, then the fields the page's getData reads in order (text, UTF-16LE text or
 *   binary blocks); bodies over 8 KB are sent as "ZLIB!" + length + zlib data; all encrypted.
 * - 2003 with a tztEncrypt body of key=value lines (httpServer/Connector, /reqxml): the same
 *   actions; the answer is key=value lines with the table in <GRID0>...</GRID0>.
 * - 2003 with an RC4 (empty key) body (tztMsgService push channel, Action=20250/42004/20251): the
 *   answer is the waiting push messages (deal notices) as GBK key=value text.
 * Requests sent through an HTTP proxy header ("POST / HTTP/1.1") get an HTTP header back.
 * A plain "GET /download/<path>.rsa" (httpServer/HttpServer, OperatMemory) gets the web file of StockInfo.
 * Answers are computed from the request and StockData (stubs/server/data/stocks.txt).
 * The common fields are those of the QuanShangID 2900 build (Cfrom/Tfrom, no From).
 */
public class StockServer
{
	public static final int DEFAULT_PORT = 7778;
	static final Charset UTF8 = Charset.forName("UTF-8");
	static final Charset UTF16 = Charset.forName("UTF-16LE");
	static final Charset LATIN1 = Charset.forName("ISO-8859-1");

	final StockData data;
	private final ServerSocket server;
	private final Thread acceptThread;
	private volatile boolean running = true;
	private final List<Socket> open = Collections.synchronizedList(new ArrayList<Socket>());	// closed by stop(): the link goes down

	/** starts the server on 127.0.0.1:port (0 = any free port); dataFile null = the default file */
	public static StockServer start(int port, String dataFile) throws IOException
	{
		return new StockServer(port, StockData.load(dataFile));
	}

	public StockServer(int port, StockData data) throws IOException
	{
		this.data = data;
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
		acceptThread = new Thread(new Runnable() {
			public void run()
			{
				acceptLoop();
			}
		}, "StockServer-accept");
		acceptThread.setDaemon(true);
		acceptThread.start();
	}

	public int getPort()
	{
		return server.getLocalPort();
	}

	public StockData getData()
	{
		return data;
	}

	public void stop()
	{
		running = false;
		try {
			server.close();
			synchronized (open) {
				for (Socket s : open)
					s.close();
			}
		} catch (IOException e) {
		}
	}

	/** java ... StockServer [port] [data file] */
	public static void main(String[] args) throws Exception
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		StockServer s = start(port, args.length > 1 ? args[1] : null);
		System.out.println("stock quote/trade stand-in on 127.0.0.1:" + s.getPort());
		s.acceptThread.join();
	}

	private void acceptLoop()
	{
		while (running) {
			try {
				final Socket sock = server.accept();
				open.add(sock);
				Thread t = new Thread(new Runnable() {
					public void run()
					{
						serve(sock);
					}
				}, "StockServer-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				if (!running)
					return;
			}
		}
	}

	// ------------------------------------------------------------------ connection and framing

	private void serve(Socket sock)
	{
		try {
			InputStream in = sock.getInputStream();
			OutputStream out = sock.getOutputStream();
			String pushMobile = null;
			while (running) {
				byte[] head = readFully(in, 6);
				boolean http = false;
				if (head[0] == 'G' && head[1] == 'E') {
					webGet(head, in, out);
					return;
				}
				if (head[0] == 'P' && head[1] == 'O') {
					skipHttpHeader(in);
					head = readFully(in, 6);
					http = true;
				}
				int protocol = (head[0] & 0xff) | (head[1] & 0xff) << 8;
				int len = (int) le(head, 2, 4);
				if (len <= 0)
					continue;	// heartbeat
				byte[] body = readFully(in, len);
				byte[] answer = null;
				if (protocol == 2011) {
					answer = answer2011(body);
				} else if (protocol == 2003) {
					byte[] plain = tztEncrypt.deEncrypt(body);
					String text = plain == null ? "" : new String(plain, UTF8);
					// Connector writes the page's own keys before "action" when they come first in its Properties
					if (("\r\n" + text.toLowerCase()).contains("\r\naction=")) {
						answer = answer2003(text);
					} else {
						text = new String(BytesClass.RC4(body, body.length, ""), Charset.forName("GBK"));
						pushMobile = value(text, "MobileCode", pushMobile);
						answer = answerPush(text, pushMobile);
					}
				}
				if (answer == null)
					continue;
				if (http)
					out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: " + answer.length + "\r\n\r\n").getBytes(LATIN1));
				out.write(answer);
				out.flush();
			}
		} catch (Exception e) {
			// the client closed the link or sent a broken packet: drop the connection
		} finally {
			try {
				sock.close();
			} catch (IOException e) {
			}
		}
	}

	/** one HTTP GET of a web file: 200 with the file, 404 when the site has none; then the connection closes */
	private void webGet(byte[] head, InputStream in, OutputStream out) throws IOException
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(head);
		int c, last = -1, lineLen = 6;
		while ((c = in.read()) >= 0) {	// the request line and the headers, up to the empty line
			if (c == '\n') {
				if (lineLen == 0)
					break;
				lineLen = 0;
			} else if (c != '\r') {
				lineLen++;
			}
			if (last < 0 && c == '\n')
				last = b.size();
			b.write(c);
		}
		String[] line = new String(b.toByteArray(), 0, last < 0 ? b.size() : last, LATIN1).trim().split(" ");
		String uri = line.length > 1 ? line[1] : "/";
		if (uri.indexOf('?') >= 0)
			uri = uri.substring(0, uri.indexOf('?'));
		byte[] file = data.info.webFile(java.net.URLDecoder.decode(uri, "UTF-8"));
		String status = file == null ? "404 Not Found" : "200 OK";
		if (file == null)
			file = new byte[0];
		out.write(("HTTP/1.1 " + status + "\r\nContent-Type: application/octet-stream\r\nContent-Length: " + file.length + "\r\nConnection: close\r\n\r\n").getBytes(LATIN1));
		out.write(file);
		out.flush();
	}

	static byte[] readFully(InputStream in, int n) throws IOException
	{
		byte[] b = new byte[n];
		int got = 0;
		while (got < n) {
			int r = in.read(b, got, n - got);
			if (r < 0)
				throw new EOFException();
			got += r;
		}
		return b;
	}

	private static void skipHttpHeader(InputStream in) throws IOException
	{
		int state = 0;
		while (state < 4) {
			int c = in.read();
			if (c < 0)
				throw new EOFException();
			state = (c == (state % 2 == 0 ? 13 : 10)) ? state + 1 : (c == 13 ? 1 : 0);
		}
	}

	static long le(byte[] b, int off, int n)
	{
		long v = 0;
		for (int i = n - 1; i >= 0; i--)
			v = (v << 8) | (b[off + i] & 0xff);
		return v;
	}

	static byte[] header(int protocol, int len)
	{
		return new byte[] { (byte) protocol, (byte) (protocol >> 8), (byte) len, (byte) (len >> 8), (byte) (len >> 16), (byte) (len >> 24) };
	}

	static byte[] frame(int protocol, byte[] body)
	{
		byte[] p = new byte[body.length + 6];
		System.arraycopy(header(protocol, body.length), 0, p, 0, 6);
		System.arraycopy(body, 0, p, 6, body.length);
		return p;
	}

	/** the parsed request: action, common fields and the page's own fields in order */
	static final class In
	{
		int action;
		String reqno = "", mobile = "", token = "", zlib = "3";
		final List<String> p = new ArrayList<String>();

		String p(int i)
		{
			return i < p.size() && p.get(i) != null ? p.get(i) : "";
		}
	}

	private byte[] answer2011(byte[] body) throws IOException
	{
		byte[] plain = tztEncrypt.deEncrypt(body);
		if (plain == null || plain.length < 2)
			return null;
		In in = new In();
		in.action = (int) le(plain, 0, 2);
		List<String> s = new ArrayList<String>();
		int pos = 2;
		while (pos + 4 <= plain.length) {
			int n = (int) le(plain, pos, 4);
			pos += 4;
			if (n < 0 || pos + n > plain.length)
				break;
			s.add(new String(plain, pos, n, UTF8));
			pos += n;
		}
		// Reqno, MobileCode, MobileType, Cfrom, Tfrom, Token, ZLib
		in.reqno = s.size() > 0 ? s.get(0) : "";
		in.mobile = s.size() > 1 ? s.get(1) : "";
		in.token = s.size() > 5 ? s.get(5) : "";
		in.zlib = s.size() > 6 ? s.get(6) : "3";
		if (s.size() > 7)
			in.p.addAll(s.subList(7, s.size()));
		Reply r = answer(in);

		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(in.action & 0xff);
		b.write(in.action >> 8 & 0xff);
		str(b, in.reqno.getBytes(LATIN1));
		str(b, String.valueOf(r.errorNo).getBytes(LATIN1));
		str(b, r.errorMsg.getBytes(UTF16));
		str(b, r.token.getBytes(LATIN1));
		str(b, r.online.getBytes(UTF16));
		str(b, r.hs.toString().getBytes(LATIN1));
		for (Object[] f : r.fields)
			str(b, f[1] instanceof byte[] ? (byte[]) f[1] : ((String) f[1]).getBytes(f[2] == UTF16 ? UTF16 : LATIN1));
		byte[] out = b.toByteArray();
		if (out.length > 8192) {
			Deflater d = new Deflater();
			d.setInput(out);
			d.finish();
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			z.write("ZLIB!".getBytes(LATIN1));
			z.write(header(0, out.length), 2, 4);
			byte[] buf = new byte[8192];
			while (!d.finished())
				z.write(buf, 0, d.deflate(buf));
			d.end();
			out = z.toByteArray();
		}
		if ("3".equals(in.zlib))
			out = tztEncrypt.enEncrypt(out);
		return frame(2011, out);
	}

	private static void str(ByteArrayOutputStream b, byte[] v) throws IOException
	{
		b.write(header(0, v.length), 2, 4);
		b.write(v);
	}

	/** Connector's /reqxml request: key=value lines; the page fields follow the common keys in order */
	private byte[] answer2003(String text) throws IOException
	{
		In in = new In();
		List<String> common = Arrays.asList("action", "reqno", "mobilecode", "mobiletype", "cfrom", "tfrom", "token", "zlib", "from");
		for (String line : text.split("\r\n")) {
			int eq = line.indexOf('=');
			if (eq <= 0)
				continue;
			String k = line.substring(0, eq).toLowerCase(), v = line.substring(eq + 1);
			if (k.equals("action"))
				in.action = parse(v, 0);
			else if (k.equals("reqno"))
				in.reqno = v;
			else if (k.equals("mobilecode"))
				in.mobile = v;
			else if (k.equals("token"))
				in.token = v;
			else if (k.equals("zlib"))
				in.zlib = v;
			else if (!common.contains(k))
				in.p.add(v);
		}
		Reply r = answer(in);
		StringBuilder sb = new StringBuilder();
		sb.append("Action=").append(in.action).append("\r\nReqno=").append(in.reqno).append("\r\nErrorNo=").append(r.errorNo)
				.append("\r\nErrorMessage=").append(r.errorMsg).append("\r\nToken=").append(r.token).append("\r\n").append(r.hs);
		for (Object[] f : r.fields) {
			String v = f[1] instanceof byte[] ? java.util.Base64.getEncoder().encodeToString((byte[]) f[1]) : (String) f[1];
			if ("Grid".equals(f[0]))
				sb.append("<GRID0>").append(v).append("</GRID0>\r\n");
			else
				sb.append(f[0]).append('=').append(v).append("\r\n");
		}
		byte[] out = sb.toString().getBytes(UTF8);
		return frame(2003, "3".equals(in.zlib) ? tztEncrypt.enEncrypt(out) : out);
	}

	/** tztMsgService: login 20250 and heartbeat 42004 get the waiting messages, 20251 confirms one */
	private byte[] answerPush(String text, String mobile) throws IOException
	{
		String action = value(text, "Action", "");
		StringBuilder sb = new StringBuilder();
		if (action.equals("20250") || action.equals("42004")) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			for (String m : data.takePushes(mobile)) {
				byte[] g = m.getBytes("GBK");
				b.write(header(2003, g.length));
				b.write(g);
			}
			sb.append("Action=").append(action).append("\r\nErrorNo=0\r\n");
			byte[] g = sb.toString().getBytes("GBK");
			b.write(header(2003, g.length));
			b.write(g);
			return b.toByteArray();
		}
		byte[] g = ("Action=" + action + "\r\nErrorNo=0\r\n").getBytes("GBK");
		return frame(2003, g);
	}

	static String value(String text, String key, String def)
	{
		for (String line : text.split("\r\n")) {
			int eq = line.indexOf('=');
			if (eq > 0 && line.substring(0, eq).equalsIgnoreCase(key))
				return line.substring(eq + 1).trim();
		}
		return def;
	}

	static int parse(String s, int def)
	{
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	// ------------------------------------------------------------------ answers

	/** one answer: header fields, HS string and the fields the page reads in order */
	static final class Reply
	{
		int errorNo;
		String errorMsg = "", token = "", online = "";
		final StringBuilder hs = new StringBuilder();
		final List<Object[]> fields = new ArrayList<Object[]>();

		/** an ASCII text field */
		Reply a(String name, Object v)
		{
			fields.add(new Object[] { name, String.valueOf(v), LATIN1 });
			return this;
		}

		/** a UTF-16LE text field (GetString2013(true, ...)) */
		Reply c(String name, String v)
		{
			fields.add(new Object[] { name, v, UTF16 });
			return this;
		}

		/** a binary block */
		Reply b(String name, byte[] v)
		{
			fields.add(new Object[] { name, v, null });
			return this;
		}

		Reply hs(String key, Object v)
		{
			hs.append(key).append('=').append(v).append("\r\n");
			return this;
		}

		static Reply error(int no, String msg)
		{
			Reply r = new Reply();
			r.errorNo = no;
			r.errorMsg = msg;
			return r;
		}
	}

	/** actions that need the session token of a trade login */
	static final int[] TRADE = { 110, 113, 114, 115, 116, 117, 120, 121, 122, 123, 125, 126, 127, 128, 150, 151, 152, 178, 194, 199, 340, 345, 370, 371, 375, 380, 382, 384, 385, 390, 425, 427,
		570, 571, 572, 573, 574, 575, 576, 577, 579, 581 };

	Reply answer(In in)
	{
		try {
			for (int a : TRADE)
				if (a == in.action && !data.validToken(in.token))
					return Reply.error(-204007, "交易登录已超时,请重新登录");
			switch (in.action) {
			case 2:			// balance (Version): keep the configured address; another version than the data file's is offered the update
			case 206:		// (HQLoginLayout.GetBalanced: Server, ServerMR, UpdateSign 1, UpdateAddr empty: the app's update page)
				return data.version.equals(in.p(0)) ? new Reply()
						: Reply.error(0, "发现新版本" + data.version + ",请升级").a("Server", "").a("ServerMR", "").a("UpdateSign", 1).a("UpdateAddr", "");
			case 10000:		// quote login
			case 223:
			case 204:
				return quoteLogin(in);
			case 20290:		// activation by SMS: operator index | text | number
				return new Reply().a("Grid", "1|ACT " + in.mobile + "|10690000|\r\n2|ACT " + in.mobile + "|10690000|\r\n3|ACT " + in.mobile + "|10690000|\r\n");
			case 41100:
				return new Reply().a("share", 0);
			case 43:
				return quote(in.p(0));
			case 20109:
				return trend(in.p(0), parse(in.p(1), 0));
			case 64:
				return kline(in);
			case 60:
			case 89:
				return list(in, false);
			case 80:
			case 20191:
			case 20192:
			case 20193:
			case 20194:
			case 20195:
			case 20196:
			case 20197:
			case 20198:
			case 20199:
				return list(in, true);
			case 25026:		// the sites of the link test (CheckLink): this stand-in, "address&" each
				return new Reply().a("Server", "127.0.0.1&");
			case 213:		// a site's load: allowed and open connections
				return new Reply().a("MaxCount", 100).a("Volume", open.size());
			case 20190:		// the quote menu (CommonHqMenu): version, CRC, the row count as ErrorNo, the rows
				return menu();
			case 20401:		// the indices (KeyIndexLayout, MarqueeView): StartPos, MaxCount, DeviceType
				return indices();
			case 81:		// F10 (InformationLayout 1021): StartPos, MaxCount, Volume, StockCode, DeviceType, HsString
			case 82:
				return f10(in.action, in.p(3), in.p(5));
			case 32:
				return search(in.p(0));
			case 47:		// add (Direction 0) or remove (1) a self stock of the phone: MaxCount, ErrorNo, Grid, Direction
				return selfStock(in);
			case 200:
				return new Reply().c("Grid", "2900|本地证券|\r\n");
			case 201:
				return new Reply().c("accounttype", "ZJACCOUNT|资金帐号|\r\nSHACCOUNT|上海A股|\r\nSZACCOUNT|深圳A股|\r\n")
						.c("Grid", data.yybCode + "|" + data.yybName + "|0|\r\n").a("ComPassword", 0);
			case 207:
				return accountList(in);
			case 208:
				data.addAccount(in.mobile, in.p(1), in.p(2), in.p(0), in.p(3));
				return Reply.error(0, "添加帐号成功");
			case 209:
				data.removeAccount(in.mobile, in.p(1));
				return Reply.error(0, "删除帐号成功");
			case 100:
			case 104:
				return tradeLogin(in);
			case 395:
				return new Reply().a("AnswerNo", String.valueOf(100000 + Math.abs((in.mobile + in.p(3)).hashCode()) % 900000));
			case 150:
			case 151:		// a fund code of the fund desk (LOF and money fund pages) is answered there
				return data.stock(in.p(2)) == null && data.money.isFund(in.p(2)) ? data.money.exchangeFundInfo(in) : tradeInfo(in);
			case 110:		// a fund code: the money fund subscribe (TztTradeFundHuoBiLayout 2651) of the fund desk
				return data.stock(in.p(2)) == null && data.money.isFund(in.p(2)) ? data.money.exchangeSubscribe(in) : order(in);
			case 120:
				return cancel(in);
			case 178:		// third-board order (TztTradeSanBan), quoted repo products and buy (TztTradeBJHGBuy): OtcDesk
			case 199:		// the third-board orders (TableTradeCanvas 3004)
			case 380:
			case 382:
			case 390:		// the quoted repo contracts (TableTradeCanvas 3521-3523): OtcDesk
			case 370:
			case 371:
			case 375:
			case 384:
			case 385:
			case 570:		// cash management (TztTradeXJLCActivity 4103-4105, 4107-4109): OtcDesk
			case 571:
			case 572:
			case 573:
			case 574:
			case 575:
			case 576:
			case 577:
			case 579:
			case 581:
				return data.otc.answer(in);
			case 117:
				return holdings();
			case 116:
				return funds();
			case 113:
			case 152:
				return orders(in.action == 152);
			case 114:
				return deals(false);
			case 121:		// history deals (TableTradeCanvas 2121) and the delivery list (2124)
			case 115:
				return deals(true);
			case 125:		// cash ledger (TableTradeCanvas 2123) and the transfer list (2132): its bank transfers only
			case 127:
				return ledger(in.action == 127);
			case 122:
			case 123:
				return table(new String[] { "日期", "证券代码", "证券名称", "数量", "" }, new ArrayList<String[]>()).a("contractIndex", -1).a("drawindex", -1);
			case 126:		// YybCode, account, accounttype, password, BankIndent, BankPassword, FetchPassword, BankDirection, MONEYTYPE, BankVolume
				return transfer(in.p(4), in.p(7), in.p(9), in.p(5), in.p(6));
			case 425:		// the margin pages 4016/4017: account, FetchPassword, BankPassword, BankIndent, BankDirection, BankVolume
				return transfer(in.p(3), in.p(4), in.p(5), in.p(2), in.p(1));
			case 128:
			case 427:		// the margin page 4021: account, FetchPassword, BankPassword, BankIndent
				if (!data.bankPassword.equals(in.p(in.action == 128 ? 5 : 2)))	// YybCode, account, accounttype, password, BankIndent, BankPassword, ...
					return Reply.error(-1, "银行密码错误");
				return Reply.error(0, data.bankName + "余额: " + StockData.money(data.bankBalance) + "元");
			case 194:
				return availableMoney();
			case 340:		// the banks of the multi-bank pages (TztGridListLayout, then TztTradeBankScTransferMore 2135)
				return new Reply().c("Grid", bankGrid()).hs("fundaccountindex", 0).hs("banknameindex", 1).hs("bankindex", 2)
						.hs("currencyindex", 3).hs("currencycodeindex", 4).hs("usableindex", 5).hs("passwordidentifyindex", 6);
			case 345:		// a transfer between one of them and its fund account (2135)
				return multiBankTransfer(in);
			case 40130:		// info centre, push window, validity, error report: StockInfo
			case 41037:
			case 41034:
			case 10125:
			case 41040:
			case 41049:		// a friend recommended (PromptFriendLayout)
			case 48:
			case 10124:		// green software lists
			case 3010:		// the local web server's list of cached web files
				return data.info.answer(in);
			default:		// funds, margin, password change: MoneyDesk
				return data.money.answer(in);
			}
		} catch (Refused e) {
			return Reply.error(e.code, e.getMessage());
		}
	}

	private Reply quoteLogin(In in)
	{
		// the check key the app stores (Rc.CHECKKEY) and sends back with later logins
		String key = String.valueOf(100000 + Math.abs(("key" + in.mobile).hashCode()) % 900000);
		return new Reply().a("Server", "").a("password", key).a("nouse", "").a("nouse", "").c("From", "1");
	}

	// ------------------------------------------------------------------ quotes

	private Reply quote(String code)
	{
		Stock s = data.stock(code);
		if (s == null)
			return Reply.error(-1, "证券代码不存在:" + code);
		return new Reply().b("BinData", quoteBlock(s));
	}

	/** the quote record Rc.getLonNow2011 / QuotedPriceCanvas.getLonNow2011 decode */
	byte[] quoteBlock(Stock s)
	{
		Bin b = new Bin();
		b.i(0, 1).cn(s.name, 16).i(s.type, 1).txt(s.code, 6);
		Calendar c = Calendar.getInstance();
		if (s.isIndex()) {
			// an index's amount in hundreds of yuan (Rc.getLonNow2011 and QuotedPriceCanvas read it ×10, in tens)
			b.i(s.yclose, 4).i(s.open, 4).i(s.high, 4).i(s.low, 4).i(s.last, 4).i(s.volume, 4).f(s.volume * 100f * s.last / 1000f / 100f);
			int up = 0, down = 0, n = 0;
			for (Stock o : data.stocks.values())
				if (!o.isIndex() && o.type == s.type + 1) {
					n++;
					if (o.last > o.yclose)
						up++;
					else if (o.last < o.yclose)
						down++;
				}
			b.i(up, 2).i(down, 2).i(0, 2).i(s.volume / 3, 4).i(s.volume / 4, 4).zero(16).i(n, 2).zero(56).i(2, 1)
					.i(c.get(Calendar.HOUR_OF_DAY), 1).i(c.get(Calendar.MINUTE), 1).zero(16).i(s.last - s.yclose, 4).i(s.changeRate(), 4).i(0, 4);
		} else {
			long tick = 10;
			b.i(s.yclose, 4).i(s.open, 4).i(s.high, 4).i(s.low, 4).i(s.last, 4).i(s.volume, 4).f(s.volume * (float) s.last / 1000f);
			long[] bid = new long[5], bidV = new long[5], ask = new long[5], askV = new long[5];
			for (int i = 0; i < 5; i++) {
				bid[i] = s.last - tick * (i + 1);
				ask[i] = s.last + tick * i;
				bidV[i] = (s.volume / 200 + 700 * (i + 1)) / 100 * 100;
				askV[i] = (s.volume / 250 + 500 * (i + 2)) / 100 * 100;
			}
			// 7..18: buy1 price/vol, buy2, buy3, sell1, sell2, sell3; 19..26: buy4, buy5, sell4, sell5
			b.i(bid[0], 4).i(bidV[0], 4).i(bid[1], 4).i(bidV[1], 4).i(bid[2], 4).i(bidV[2], 4);
			b.i(ask[0], 4).i(askV[0], 4).i(ask[1], 4).i(askV[1], 4).i(ask[2], 4).i(askV[2], 4);
			b.i(bid[3], 4).i(bidV[3], 4).i(bid[4], 4).i(bidV[4], 4).i(ask[3], 4).i(askV[3], 4).i(ask[4], 4).i(askV[4], 4);
			b.zero(4).i(s.volume / 1000 / 100 * 100, 4).i(2, 1).i(c.get(Calendar.HOUR_OF_DAY), 1).i(c.get(Calendar.MINUTE), 1);
			// turnover rate, outer and inner volume
			b.i(s.volume * 10000 / 2000000000L, 4).i(s.volume * 11 / 20, 4).i(s.volume * 9 / 20, 4);
			// volume ratio, change, change rate, amplitude, 37; industry
			b.i(100, 4).i(s.last - s.yclose, 4).i(s.changeRate(), 4).i(s.yclose == 0 ? 0 : (s.high - s.low) * 10000 / s.yclose, 4).i(0, 4)
					.i(0, 1).cn("", 16).txt("", 6).zero(20);
		}
		return b.bytes();
	}

	/** minute line: one point a minute from 9:30, up to now (a whole day outside trading hours) */
	private Reply trend(String code, int start)
	{
		Stock s = data.stock(code);
		if (s == null)
			return Reply.error(-1, "证券代码不存在:" + code);
		int max = 241;
		Calendar c = Calendar.getInstance();
		int m = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
		int n = m < 570 ? max : m <= 690 ? m - 570 + 1 : m < 780 ? 121 : m < 900 ? 121 + m - 780 : max;
		long[] price = new long[n];
		long[] vol = new long[n];
		long min = Long.MAX_VALUE, mx = 0, sum = 0, sumV = 0;
		for (int i = 0; i < n; i++) {
			double t = max <= 1 ? 1 : i / (double) (max - 1);
			double wave = Math.sin(i / 17.0) * 0.35 + Math.sin(i / 5.0) * 0.1;
			long p = Math.round(s.open + (s.last - s.open) * t + (s.high - s.low) * wave / 2);
			p = Math.max(s.low, Math.min(s.high, p));
			if (i == n - 1 && n == max)
				p = s.last;
			price[i] = p;
			vol[i] = Math.max(1, s.volume / max * (2 + (long) (2 * Math.sin(i / 9.0))) / 3);
			min = Math.min(min, p);
			mx = Math.max(mx, p);
		}
		Bin head = new Bin();
		head.cn(s.name, 16).i(s.yclose, 4).i(s.open, 4).i(2, 1).i(3, 1).i(min, 4).i(s.volume, 4).i(0, 4).i(mx, 4).i(1, 1).i(vol[n - 1], 4);
		// from StartPos on: a refresh asks only for the minutes it does not have
		if (start < 0 || start >= n)
			start = 0;
		Bin rows = new Bin();
		for (int i = 0; i < n; i++) {
			sum += price[i] * vol[i];
			sumV += vol[i];
			if (i >= start)
				rows.i(price[i] - min, 4).i(sum / sumV - min, 4).i(vol[i], 4);
		}
		Reply r = new Reply();
		r.errorNo = n - start;
		return r.a("BeginDate", "09:30|10:30|11:30|14:00|15:00|").a("MaxCount", max).b("Head", head.bytes()).b("BinData", rows.bytes())
				.b("Lead", new byte[0]).b("ChiCangL", new byte[0]).b("Title", new byte[0]).a("stocktype", s.type).a("Level", "")
				.b("level2bin", new byte[0]).a("AccountIndex", 1).b("WTAccount", quoteBlock(s));
	}

	/** K line: the daily bars of the data file (weeks and months joined from them), oldest first */
	private Reply kline(In in)
	{
		Stock s = data.stock(in.p(0));
		if (s == null)
			return Reply.error(-1, "证券代码不存在:" + in.p(0));
		int want = parse(in.p(2), 0);
		int cycle = parse(in.p(3), 0);
		List<long[]> bars = new ArrayList<long[]>();
		for (long[] d : s.bars) {
			long[] last = bars.isEmpty() ? null : bars.get(bars.size() - 1);
			long key = cycle == 5 ? weekOf(d[0]) : cycle == 6 ? d[0] / 100 : d[0];
			long lastKey = last == null ? -1 : cycle == 5 ? weekOf(last[0]) : cycle == 6 ? last[0] / 100 : last[0];
			if (last != null && key == lastKey) {
				last[0] = d[0];
				last[2] = Math.max(last[2], d[2]);
				last[3] = Math.min(last[3], d[3]);
				last[4] = d[4];
				last[5] += d[5];
			} else
				bars.add(d.clone());
		}
		// today, from the quote
		long today = Long.parseLong(StockData.now("yyyyMMdd"));
		long[] last = bars.isEmpty() ? null : bars.get(bars.size() - 1);
		if (last == null || last[0] < today)
			bars.add(new long[] { today, s.open, s.high, s.low, s.last, s.volume });
		if (want > 0 && bars.size() > want)
			bars = bars.subList(bars.size() - want, bars.size());
		long max = 0;
		Bin rows = new Bin();
		for (long[] d : bars) {
			max = Math.max(max, d[2]);
			rows.i(d[0], 4).i(d[1], 4).i(d[2], 4).i(d[3], 4).i(d[4], 4).i(d[5], 4);
		}
		Bin head = new Bin();
		head.cn(s.name, 16).i(2, 1).i(3, 1).zero(4).i(s.volume, 4).i(0, 4).i(max, 4);
		Reply r = new Reply();
		r.errorNo = bars.size();
		return r.a("BeginDate", bars.get(0)[0]).a("EndDate", bars.get(bars.size() - 1)[0]).b("Head", head.bytes()).b("BinData", rows.bytes())
				.a("stocktype", s.type).b("Settlement", new byte[0]).a("level", "").b("level2bin", new byte[0]).b("Colors", new byte[0])
				.a("nouse", "").a("nouse", "").a("AccountIndex", 1).b("WTAccount", quoteBlock(s));
	}

	private static long weekOf(long yyyymmdd)
	{
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set((int) (yyyymmdd / 10000), (int) (yyyymmdd / 100 % 100) - 1, (int) (yyyymmdd % 100));
		c.setFirstDayOfWeek(Calendar.MONDAY);
		c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		return c.getTimeInMillis();
	}

	/**
	 * Self stocks (60: the codes the page sends; 89 with a group number: the phone's kept ones, none for a
	 * phone that kept none; 89 without one, 综合排名 and the like: every stock) and rankings (80, 2019x: by
	 * market, sorted by the column the page names; 20198 the indices): a table the list pages show.
	 */
	private Reply list(In in, boolean ranking)
	{
		// StartPos counts from 1; the app sends 0 for the first page as well (TableBase.dealAfterGetData)
		int start = Math.max(1, parse(in.p(0), 0)) - 1;
		int count = parse(in.p(1), 0);
		if (count <= 0)
			count = 100;
		List<Stock> l = new ArrayList<Stock>();
		if (!ranking) {
			String codes = in.p(2);
			// 89 with a group number (ErrorNo): the phone's self stocks kept by 47; a phone it has never seen has none
			boolean group = in.action == 89 && codes.matches("\\d");
			List<String> kept = selfStocks.get(in.mobile);
			if (group)
				codes = kept == null ? "" : String.join(",", kept);
			if (codes.matches(".*[0-9A-Za-z]{4}.*")) {
				for (String code : codes.split("[,|#;]"))
					if (data.stock(code) != null)
						l.add(data.stock(code));
			} else if (in.action == 89 && !group)
				l.addAll(data.stocks.values());
		} else {
			String market = in.action == 80 ? "" : in.p(4);
			// the A-share markets 0x1101 / 0x1201; the quote menu's 20191 pages send them in decimal (4353 / 4609)
			boolean sh = market.indexOf("1101") >= 0 || market.equals("4353"), sz = market.indexOf("1201") >= 0 || market.equals("4609");
			for (Stock s : data.stocks.values()) {
				boolean take;
				if (in.action == 20198 || market.indexOf("指数") >= 0)
					take = s.isIndex();
				else if (sh || sz)
					take = (sh && s.type == 17) || (sz && s.type == 33);
				else
					take = !s.isIndex();
				if (take)
					l.add(s);
			}
			final boolean up = "1".equals(in.p(3));
			// AccountIndex names the column (UserStockCanvas.SortColInfo): 2 总手, 7 代码, the others 幅度; 80 sends none
			final int by = in.action == 80 ? 0 : parse(in.p(2), 0);
			Collections.sort(l, new Comparator<Stock>() {
				public int compare(Stock a, Stock b)
				{
					int c = by == 7 ? a.code.compareTo(b.code) : by == 2 ? Long.compare(a.volume / (a.isIndex() ? 1 : 100), b.volume / (b.isIndex() ? 1 : 100))
							: Long.compare(a.changeRate(), b.changeRate());
					return up ? c : -c;
				}
			});
		}
		int total = l.size();
		l = start >= total ? new ArrayList<Stock>() : l.subList(start, Math.min(total, start + count));
		// the tables ask with Lead=1 (after Direction) and show the names as they are; without it (the self-stock
		// edit page, SetLocalUserStock) a name comes as "market.name" and the page shows the part after the '.'
		boolean lead = ranking || "1".equals(in.p(7));
		StringBuilder grid = new StringBuilder("名称|最新|涨跌|幅度|总手|昨收|今开|最高|最低|代码|\r\n");
		ByteArrayOutputStream colors = new ByteArrayOutputStream();
		colors.write(l.size() + 1);
		colors.write(10);
		for (int i = 0; i < 10; i++)	// the header row's: the tables index the colours by the grid's rows, header first
			colors.write(0xFF);
		StringBuilder types = new StringBuilder();
		for (Stock s : l) {
			int col = s.last > s.yclose ? 0xE0 : s.last < s.yclose ? 0x1C : 0xFF;
			long d = s.last - s.yclose;
			grid.append(lead ? s.name : s.market() + "." + s.name).append('|').append(StockData.price(s.last)).append('|').append(StockData.price(d)).append('|')
					.append(String.format("%.2f%%", s.changeRate() / 100.0)).append('|').append(s.isIndex() ? s.volume : s.volume / 100).append('|')
					.append(StockData.price(s.yclose)).append('|').append(StockData.price(s.open)).append('|').append(StockData.price(s.high))
					.append('|').append(StockData.price(s.low)).append('|').append(s.code).append("|\r\n");
			int[] c = { 0xFF, col, col, col, 0xFC, 0xFF, s.open >= s.yclose ? 0xE0 : 0x1C, 0xE0, 0x1C, 0xFF };
			for (int v : c)
				colors.write(v);
			types.append(s.type).append('|');
		}
		Reply r = new Reply();
		if (ranking)
			r.a("Direction", 2);
		return r.a("MaxCount", total).a("ErrorNo", l.size() + 1).c("Grid", grid.toString()).b("Colors", colors.toByteArray()).a("DeviceType", types);
	}

	/** the self stocks each phone number has kept on the server (47), read back by 89 */
	private final java.util.Map<String, List<String>> selfStocks = new java.util.concurrent.ConcurrentHashMap<String, List<String>>();

	private Reply selfStock(In in)
	{
		String code = in.p(2).trim();
		if (data.stock(code) == null)
			return Reply.error(-1, "证券代码不存在:" + code);
		List<String> kept = selfStocks.get(in.mobile);
		if (kept == null)
			selfStocks.put(in.mobile, kept = new java.util.concurrent.CopyOnWriteArrayList<String>());
		kept.remove(code);
		if ("1".equals(in.p(3)))
			return Reply.error(0, "删除自选股成功");
		kept.add(code);
		return Reply.error(0, "添加自选股成功");
	}

	/** the codes the phone has kept on the server through 47 (null: none sent yet) */
	public List<String> selfStocksOf(String mobile)
	{
		return selfStocks.get(mobile);
	}

	/** code search: code prefix or name part; 22-byte records (code, name) */
	private Reply menu()
	{
		StringBuilder grid = new StringBuilder();
		for (String row : data.menu)
			grid.append(row).append("\r\n");
		Reply r = new Reply().a("BankIndent", "1").a("Volume", Integer.toHexString(grid.toString().hashCode())).c("Grid", grid.toString());
		r.errorNo = data.menu.size();
		return r;
	}

	/** a header row, then "name|change %|price|change|amount|code|" of each index, and their markets */
	private Reply indices()
	{
		StringBuilder grid = new StringBuilder("名称|幅度|最新|涨跌|总额(亿)|代码|\r\n"), markets = new StringBuilder();
		int n = 0;
		for (Stock s : data.stocks.values())
			if (s.isIndex()) {
				long amount = s.volume * 100 * s.last / 1000 / 100000000;	// lots of 100 shares at the last price, in 100 millions
				grid.append(s.name).append('|').append(String.format("%.2f%%", s.changeRate() / 100.0)).append('|').append(StockData.price(s.last))
						.append('|').append(StockData.price(s.last - s.yclose)).append('|').append(amount).append('|').append(s.code).append("|\r\n");
				markets.append(s.type).append('|');
				n++;
			}
		return new Reply().a("MaxCount", n).a("ErrorNo", n + 1).c("Grid", grid.toString()).a("nouse", "").a("DeviceType", markets.toString());
	}

	/** 81: the stock's F10 columns "id|title|action|", 82: the text of column id "code.n"; then the name and the type block */
	private Reply f10(int action, String code, String id)
	{
		if (action == 82 && id.indexOf('.') > 0)
			code = id.substring(0, id.indexOf('.'));
		Stock s = data.stock(code);
		List<String[]> f = s == null ? null : data.f10.get(code);
		if (f == null)
			return new Reply().a("nouse", "").a("MaxCount", 0);
		String grid = "";
		if (action == 81) {
			for (int i = 0; i < f.size(); i++)
				grid += code + "." + (i + 1) + "|" + f.get(i)[0] + "|1|\r\n";
		} else {
			int n = parse(id.substring(id.indexOf('.') + 1), 0);
			if (n < 1 || n > f.size())
				return new Reply().a("nouse", "").a("MaxCount", 0);
			grid = f.get(n - 1)[1];
		}
		return new Reply().a("nouse", "").a("MaxCount", action == 81 ? f.size() : 1).a("nouse", "").c("Grid", grid).c("BinData", s.name)
				.b("stocktype", new byte[] { 0, (byte) s.type });
	}

	private Reply search(String text)
	{
		Bin b = new Bin();
		StringBuilder types = new StringBuilder();
		int type = 0;
		for (Stock s : data.stocks.values())
			if (text.length() > 0 && (s.code.startsWith(text.toUpperCase()) || s.name.indexOf(text) >= 0)) {
				b.txt(s.code, 6).cn(s.name, 16);
				types.append(s.type).append('|');
				type = s.type;
			}
		return new Reply().a("DeviceType", types).b("BinData", b.bytes()).a("stocktype", type);
	}

	// ------------------------------------------------------------------ trade

	private Reply accountList(In in)
	{
		StringBuilder g = new StringBuilder();
		for (String[] a : data.accountsOf(in.mobile))
			g.append(a[0]).append('|').append(a[1]).append('|').append(a[2]).append('|').append(data.yybName).append(data.comPassword.length() > 0 ? "|1|\r\n" : "|0|\r\n");
		return new Reply().c("Grid", g.toString());
	}

	private Reply tradeLogin(In in) throws Refused
	{
		data.checkLogin(in.p(1), in.p(3));
		// 100: YybCode, account, accounttype, password, MaxCount, ComPassword, ...
		if (in.action == 100 && data.comPassword.length() > 0 && !data.comPassword.equals(in.p(5)))
			throw new Refused(-1, "通讯密码错误");
		Reply r = new Reply();
		r.token = data.newToken();
		r.hs("usercode", data.fundAccount).hs("fundaccount", data.fundAccount).hs("passwordidentifyindex", 5);
		String banks = "银行代码|银行名称|币种|银行帐号|通讯密码|密码标识|\r\n" + data.bankCode + "|" + data.bankName + "|0|" + data.bankAccount + "|0|235|\r\n";
		if (in.action == 104)
			r.a("Title", "").c("BankMoney", "0|人民币|\u0003").c("AccountList", "").a("MaxCount", 1);
		else
			r.c("BankMoney", "0|人民币|\u0003");
		return r.c("Grid", banks).c("DeviceType", "").c("Amount", data.userName);
	}

	/**
	 * The "buysell" field of the order pages' code query: volume, the five buy and sell levels around the
	 * last price, yesterday's close, the limits up and down, and the change rate, '|' after each
	 */
	static String buySell(Stock s)
	{
		long tick = 10;
		String[] v = new String[26];
		v[0] = String.valueOf(s.volume / 100);
		v[1] = StockData.price(s.last - tick);
		v[2] = String.valueOf(s.volume / 20000 + 7);
		v[3] = StockData.price(s.last);
		v[4] = String.valueOf(s.volume / 25000 + 10);
		v[5] = StockData.price(s.yclose);
		v[6] = StockData.price(s.yclose * 11 / 10);
		v[7] = StockData.price(s.yclose * 9 / 10);
		for (int i = 0; i < 4; i++) {
			v[8 + 2 * i] = StockData.price(s.last - tick * (i + 2));
			v[9 + 2 * i] = String.valueOf(s.volume / 20000 + 7 * (i + 2));
			v[16 + 2 * i] = StockData.price(s.last + tick * (i + 1));
			v[17 + 2 * i] = String.valueOf(s.volume / 25000 + 5 * (i + 3));
		}
		v[24] = String.valueOf(s.volume / 100000);
		v[25] = String.format("%.2f%%", s.changeRate() / 100.0);
		StringBuilder bs = new StringBuilder();
		for (String x : v)
			bs.append(x).append('|');
		return bs.toString();
	}

	/** what the buy (150) and sell (151) pages show for a code: cash, quote, shareholder account and the most they can trade */
	private Reply tradeInfo(In in) throws Refused
	{
		Stock s = data.stock(in.p(2));
		if (s == null || s.isIndex())
			throw new Refused(-1, "证券代码错误:" + in.p(2));
		String bs = buySell(s);
		int most = in.action == 150 ? data.maxBuy(s.last) : data.available(s.code);
		String[] holder = data.holders.get(s.market());
		Reply r = new Reply().a("BankLsh", StockData.money(data.cash - data.frozenCash)).c("Title", s.name).a("StockCode", s.code)
				.a("Price", StockData.price(s.last)).a("buysell", bs).a("MaxCount", 1)
				.c("Grid", (holder == null ? "" : holder[0]) + "|" + (holder == null ? "" : holder[1]) + "|" + most + "|\r\n");
		if (in.action == 150)
			r.a("CommBatchEntrustInfo", -2).c("BankMoney", "");
		return r;
	}

	private Reply order(In in) throws Refused
	{
		if (!data.isOwnAccount(in.p(1)))
			throw new Refused(-1, "股东帐号错误:" + in.p(1));
		Order o = data.placeOrder(in.mobile, in.p(2), in.p(5), in.p(3), in.p(4));
		return Reply.error(0, "委托已提交,合同号:" + o.no + ("已成".equals(o.status) ? ",已成交" : ""));
	}

	private Reply cancel(In in) throws Refused
	{
		// Hsstring ",account,contract;"
		String[] f = in.p(2).replace(";", "").split(",");
		Order o = data.cancel(f.length > 2 ? f[2] : in.p(2));
		return Reply.error(0, "撤单成功,合同号:" + o.no);
	}

	/** a query table: header row then the data rows, with the row count in MaxCount */
	private static Reply table(String[] head, List<String[]> rows)
	{
		Reply r = new Reply();
		r.a("MaxCount", rows.size());
		StringBuilder g = new StringBuilder();
		for (String h : head)
			if (h.length() > 0)
				g.append(h).append('|');
		g.append("\r\n");
		for (String[] row : rows) {
			for (String c : row)
				g.append(c).append('|');
			g.append("\r\n");
		}
		return r.c("Grid", g.toString());
	}

	private Reply holdings()
	{
		List<String[]> rows = new ArrayList<String[]>();
		synchronized (data) {
			for (Holding h : data.holdings.values()) {
				Stock s = data.stock(h.code);
				long last = s == null ? h.cost : s.last;
				rows.add(new String[] { h.code, s == null ? h.code : s.name, String.valueOf(h.qty), String.valueOf(h.qty - h.frozen), StockData.price(h.cost),
						StockData.price(last), StockData.money(last * h.qty / 10), StockData.money((last - h.cost) * h.qty / 10), s == null ? "" : data.holderOf(s) });
			}
		}
		Reply r = new Reply().a("StockIndex", 0).a("AccountIndex", 8);
		r.hs("stocknameindex", 1).hs("ykindex", 7);
		Reply t = table(new String[] { "证券代码", "证券名称", "股票余额", "可用余额", "成本价", "当前价", "最新市值", "浮动盈亏", "股东代码" }, rows);
		r.fields.addAll(t.fields);
		return r;
	}

	private Reply funds()
	{
		List<String[]> rows = new ArrayList<String[]>();
		synchronized (data) {
			long mv = data.marketValue();
			rows.add(new String[] { "人民币", StockData.money(data.cash), StockData.money(data.cash - data.frozenCash), StockData.money(data.cash - data.frozenCash),
					StockData.money(data.frozenCash), StockData.money(mv), StockData.money(data.cash + mv) });
		}
		return table(new String[] { "币种", "资金余额", "可用资金", "可取资金", "冻结资金", "股票市值", "总资产" }, rows).a("contractIndex", -1).a("drawindex", -1).hs("availableindex", 2);
	}

	private Reply orders(boolean cancellableOnly)
	{
		List<String[]> rows = new ArrayList<String[]>();
		synchronized (data) {
			for (Order o : data.orders)
				if (!cancellableOnly || o.canCancel())
					rows.add(new String[] { o.time, o.code, o.name, "B".equals(o.side) ? "买入" : "卖出", StockData.price(o.price), String.valueOf(o.qty),
							String.valueOf(o.filled), o.status, String.valueOf(o.no), o.holder, o.canCancel() ? "1" : "0" });
		}
		Reply r = new Reply().a("StockIndex", 1).a("AccountIndex", 9).a("ContactIndex", 8).a("DrawIndex", 10);
		r.hs("stocknameindex", 2).hs("priceindex", 4).hs("buydirectionindex", 3).hs("amountindex", 5);
		r.fields.addAll(table(new String[] { "委托时间", "证券代码", "证券名称", "买卖标志", "委托价格", "委托数量", "成交数量", "状态说明", "合同号", "股东代码", "可撤标志" }, rows).fields);
		return r;
	}

	private Reply deals(boolean history)
	{
		List<String[]> rows = new ArrayList<String[]>();
		synchronized (data) {
			for (Deal d : data.deals)
				rows.add(d.row(history));
		}
		String[] head = { history ? "成交日期" : "成交时间", "证券代码", "证券名称", "买卖标志", "成交价格", "成交数量", "成交金额", "合同号", "股东代码" };
		if (history)
			return table(head, rows).a("contractIndex", 7).a("drawindex", -1);
		Reply r = new Reply().a("ContactIndex", 7);
		r.fields.addAll(table(head, rows).fields);
		return r;
	}

	/** transfers: only the bank transfers (of the main bank and the sub accounts' banks) */
	private Reply ledger(boolean transfers)
	{
		List<String[]> rows = new ArrayList<String[]>();
		synchronized (data) {
			for (String[] r : data.ledger)
				if (!transfers || r[2].startsWith("银行转证券") || r[2].startsWith("证券转银行"))
					rows.add(r);
		}
		return table(new String[] { "日期", "时间", "业务名称", "发生金额", "资金余额" }, rows).a("contractIndex", -1).a("drawindex", -1);
	}

	private Reply transfer(String bank, String direction, String volume, String bankPwd, String fetchPwd) throws Refused
	{
		if (bank.length() > 0 && !bank.equals(data.bankCode))
			throw new Refused(-1, "银行不存在:" + bank);
		long amount = data.transfer(direction, volume, bankPwd, fetchPwd);
		return Reply.error(0, ("0".equals(direction) ? "银行转证券" : "证券转银行") + StockData.money(amount) + "元成功");
	}

	private Reply multiBankTransfer(In in) throws Refused
	{
		// BankIndent, BankPassword, FetchPassword, BankDirection, BankVolume, HsString (FUNDACCOUNT, MONEYTYPE)
		String account = value(in.p(5), "FUNDACCOUNT", "");
		if (account.equals(data.fundAccount))
			return transfer(in.p(0), in.p(3), in.p(4), in.p(1), in.p(2));
		long amount = data.transfer(account, in.p(0), in.p(3), in.p(4), in.p(1), in.p(2));
		return Reply.error(0, ("0".equals(in.p(3)) ? "银行转证券" : "证券转银行") + StockData.money(amount) + "元成功");
	}

	/** the sub accounts with their banks, then the main account (the single-bank pages read the last row) */
	private String bankGrid()
	{
		StringBuilder g = new StringBuilder("资金帐号|银行名称|银行代码|币种|币种代码|可取金额|密码标志|\r\n");
		synchronized (data) {
			for (StockData.SubAccount a : data.subAccounts)
				g.append(a.fundAccount + "|" + a.bankName + "|" + a.bankCode + "|人民币|0|" + StockData.money(a.cash) + "|" + a.passwordFlags + "|\r\n");
			g.append(data.fundAccount + "|" + data.bankName + "|" + data.bankCode + "|人民币|0|" + StockData.money(data.cash - data.frozenCash) + "|235|\r\n");
		}
		return g.toString();
	}

	private Reply availableMoney()
	{
		String g = bankGrid();
		Reply r = new Reply().a("MaxCount", g.split("\r\n").length - 1).c("Grid", g);
		r.hs("fundaccountindex", 0).hs("banknameindex", 1).hs("bankcodeindex", 2).hs("currencyindex", 3).hs("currencycodeindex", 4).hs("availableindex", 5);
		return r;
	}

	/** little-endian binary record builder */
	static final class Bin
	{
		private final ByteArrayOutputStream b = new ByteArrayOutputStream();

		Bin i(long v, int n)
		{
			for (int k = 0; k < n; k++)
				b.write((int) (v >> (8 * k)) & 0xff);
			return this;
		}

		Bin f(float v)
		{
			return i(Float.floatToIntBits(v), 4);
		}

		Bin zero(int n)
		{
			return pad(new byte[0], n);
		}

		/** UTF-16LE text in a fixed width, zero padded */
		Bin cn(String s, int width)
		{
			return pad(s.getBytes(UTF16), width);
		}

		/** ASCII text in a fixed width, zero padded */
		Bin txt(String s, int width)
		{
			return pad(s.getBytes(LATIN1), width);
		}

		private Bin pad(byte[] v, int width)
		{
			b.write(v, 0, Math.min(v.length, width));
			for (int k = v.length; k < width; k++)
				b.write(0);
			return this;
		}

		byte[] bytes()
		{
			return b.toByteArray();
		}
	}
}
