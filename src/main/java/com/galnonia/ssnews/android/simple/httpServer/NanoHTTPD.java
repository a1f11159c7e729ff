package com.galnonia.ssnews.android.simple.httpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * Small HTTP server the app's web pages talk to, on 127.0.0.1 at the port the subclass gives.
 * Each connection is served on its own thread: the request line, the headers (names in lower
 * case) and the parameters of the query string and of an url-encoded form body are read into
 * Properties and handed to serve(); the Response it returns is written back as an HTTP/1.0
 * reply (status line, headers, body) and the connection is closed.
 * Multipart uploads are not parsed: files stays empty.
 */
public class NanoHTTPD {
	// Upper limit of the request line plus headers, and of a form body, in bytes.
	private static final int MAX_HEADER_SIZE = 8192;
	/**
	 * 1024 * 1024 = 1048576 bytes.
	 */
	private static final int MAX_BODY_SIZE = 1024 * 1024;

	private final File myRootDir;
	private final ServerSocket myServerSocket;

	/**
	 * Starts listening on 127.0.0.1:port; wwwroot is the folder the default serve() answers from.
	 */
	public NanoHTTPD(int port, File wwwroot) throws IOException {
		myRootDir = wwwroot;
		myServerSocket = new ServerSocket();
		// Lets the port be bound again while connections of an earlier server still wait to close.
		myServerSocket.setReuseAddress(true);
		// Bound to loopback only, so other devices cannot connect.
		myServerSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					// Ends only when accept throws.
					while (true) {
						Socket s = myServerSocket.accept();
						Thread session = new Thread(new HTTPSession(s));
						// Daemon threads do not keep the process alive.
						session.setDaemon(true);
						session.start();
					}
				} catch (IOException e) {
					// The server socket was closed: stop accepting.
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Answers one request. uri is the decoded path without the query string, method e.g. "GET",
	 * header the request headers by lower-case name, parms the query and form parameters.
	 * This default serves the files under the root folder given to the constructor.
	 */
	public Response serve(String uri, String method, Properties header, Properties parms,
			Properties files) {
		// Splits on both '/' and '\\'. A ".." segment would point above the root folder, so such a
		// request gets 403.
		for (String part : uri.split("[/\\\\]")) {
			if ("..".equals(part))
				return new Response("403 Forbidden", "text/plain", "");
		}
		File f = new File(myRootDir, uri);
		if (f.isDirectory())
			f = new File(f, "index.html");
		if (!f.isFile())
			return new Response("404 Not Found", "text/plain", "");
		try {
			String name = f.getName().toLowerCase(Locale.US);
			String mime = "application/octet-stream";
			if (name.endsWith(".html") || name.endsWith(".htm"))
				mime = "text/html";
			else if (name.endsWith(".txt"))
				mime = "text/plain";
			else if (name.endsWith(".css"))
				mime = "text/css";
			else if (name.endsWith(".js"))
				mime = "text/javascript";
			else if (name.endsWith(".png"))
				mime = "image/png";
			else if (name.endsWith(".jpg") || name.endsWith(".jpeg"))
				mime = "image/jpeg";
			else if (name.endsWith(".gif"))
				mime = "image/gif";
			// sendResponse closes this stream after sending it.
			Response res = new Response("200 OK", mime, new FileInputStream(f));
			res.addHeader("Last-Modified", getGMTFormat().format(new Date(f.lastModified())));
			return res;
		} catch (IOException e) {
			return new Response("500 Internal Server Error", "text/plain", "");
		}
	}

	/**
	 * Date format of HTTP headers, e.g. "Tue, 9 Jul 2013 08:00:00 GMT". A new one each call, as
	 * SimpleDateFormat is not safe across threads.
	 */
	public static SimpleDateFormat getGMTFormat() {
		SimpleDateFormat gmtFrmt = new SimpleDateFormat("E, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		gmtFrmt.setTimeZone(TimeZone.getTimeZone("GMT"));
		return gmtFrmt;
	}

	/**
	 * One reply: status such as "200 OK", MIME type, body and extra headers.
	 */
	public static class Response {
		public String status;
		public String mimeType;
		public InputStream data;
		public Properties header = new Properties();

		public Response(String status, String mimeType, InputStream data) {
			this.status = status;
			this.mimeType = mimeType;
			this.data = data;
		}

		/**
		 * Body given as text, sent as UTF-8.
		 */
		public Response(String status, String mimeType, String txt) {
			this.status = status;
			this.mimeType = mimeType;
			try {
				this.data = new ByteArrayInputStream(txt.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is always supported, so the default charset is only a fallback.
				this.data = new ByteArrayInputStream(txt.getBytes());
			}
		}

		public void addHeader(String name, String value) {
			header.put(name, value);
		}
	}

	/**
	 * Reads one request from the socket, lets serve() answer it and writes the reply.
	 */
	private class HTTPSession implements Runnable {
		private final Socket mySocket;

		HTTPSession(Socket s) {
			mySocket = s;
		}

		public void run() {
			try {
				InputStream in = mySocket.getInputStream();
				String requestLine = readLine(in);
				// A connection closed before the request line gives null, which is answered as
				// 400.
				StringTokenizer st = new StringTokenizer(requestLine == null ? "" : requestLine);
				if (st.countTokens() < 2) {
					sendError("400 Bad Request");
					return;
				}
				// Upper-cased so that "post" is handled as POST.
				String method = st.nextToken().toUpperCase(Locale.US);
				String uri = st.nextToken();

				Properties parms = new Properties();
				Properties header = new Properties();
				Properties files = new Properties();

				int qmi = uri.indexOf('?');
				if (qmi >= 0) {
					// The query is cut off before the path is decoded, so an encoded "%3F" stays
					// part of the path.
					decodeParms(uri.substring(qmi + 1), parms);
					uri = uri.substring(0, qmi);
				}
				// URLDecoder also turns '+' into a space. A bad %-escape throws
				// IllegalArgumentException, which is answered as 400.
				uri = URLDecoder.decode(uri, "UTF-8");

				// The CR LF endings are not counted in headerSize.
				int headerSize = requestLine.length();
				String line;
				// An empty line ends the head, and null means the stream ended.
				while ((line = readLine(in)) != null && line.length() > 0) {
					headerSize += line.length();
					if (headerSize > MAX_HEADER_SIZE) {
						sendError("400 Bad Request");
						return;
					}
					int p = line.indexOf(':');
					// A line without a name before ':' is skipped. A repeated header keeps its
					// last value.
					if (p > 0)
						header.put(line.substring(0, p).trim().toLowerCase(Locale.US),
								line.substring(p + 1).trim());
				}

				if ("POST".equals(method)) {
					long size = 0;
					String contentLength = header.getProperty("content-length");
					if (contentLength != null)
						size = Long.parseLong(contentLength.trim());
					if (size > MAX_BODY_SIZE) {
						sendError("413 Request Entity Too Large");
						return;
					}
					// A short body is padded with zero bytes. The trim below removes them, as '\0'
					// sorts below a space.
					byte[] body = readBytes(in, (int) size);
					String contentType = header.getProperty("content-type", "");
					// startsWith also matches a type followed by "; charset=...". The body is read
					// as UTF-8 either way.
					if (contentType.toLowerCase(Locale.US).startsWith("application/x-www-form-urlencoded"))
						decodeParms(new String(body, "UTF-8").trim(), parms);
				}

				Response r = serve(uri, method, header, parms, files);
				if (r == null)
					r = new Response("204 No Content", "text/plain", "");
				sendResponse(r);
			} catch (IllegalArgumentException e) {
				// A bad %-escape or content length.
				sendError("400 Bad Request");
			} catch (Exception e) {
				sendError("500 Internal Server Error");
			} finally {
				try {
					// Always closed, so each connection carries one request.
					mySocket.close();
				} catch (IOException e) {
				}
			}
		}

		/**
		 * Adds the name=value pairs of "a=1&b=2" to p, %-decoded.
		 */
		private void decodeParms(String parms, Properties p) throws UnsupportedEncodingException {
			StringTokenizer st = new StringTokenizer(parms, "&");
			while (st.hasMoreTokens()) {
				String e = st.nextToken();
				int sep = e.indexOf('=');
				// "a" without '=' gets an empty value. Names are trimmed, values are not.
				if (sep >= 0)
					p.put(URLDecoder.decode(e.substring(0, sep), "UTF-8").trim(),
							URLDecoder.decode(e.substring(sep + 1), "UTF-8"));
				else
					p.put(URLDecoder.decode(e, "UTF-8").trim(), "");
			}
		}

		/**
		 * One line of the request head without its CR LF; null at the end of the stream.
		 */
		private String readLine(InputStream in) throws IOException {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			int c;
			while ((c = in.read()) != -1 && c != '\n') {
				// An overlong line is cut at just over MAX_HEADER_SIZE bytes.
				if (buf.size() > MAX_HEADER_SIZE)
					break;
				buf.write(c);
			}
			// null is returned only at stream end with nothing read. "" is the blank line that
			// ends the head.
			if (c == -1 && buf.size() == 0)
				return null;
			// ISO-8859-1 maps each byte to one char, so every byte comes through.
			String s = buf.toString("ISO-8859-1");
			if (s.endsWith("\r"))
				s = s.substring(0, s.length() - 1);
			return s;
		}

		private byte[] readBytes(InputStream in, int size) throws IOException {
			byte[] body = new byte[size];
			int off = 0;
			while (off < size) {
				int n = in.read(body, off, size - off);
				// Stops at stream end, and the rest of body stays zero.
				if (n < 0)
					break;
				off += n;
			}
			return body;
		}

		private void sendError(String status) {
			try {
				sendResponse(new Response(status, "text/plain", status));
			} catch (IOException e) {
			}
		}

		private void sendResponse(Response r) throws IOException {
			OutputStream out = mySocket.getOutputStream();
			StringBuilder sb = new StringBuilder();
			sb.append("HTTP/1.0 ").append(r.status).append("\r\n");
			if (r.mimeType != null && r.mimeType.length() > 0)
				sb.append("Content-Type: ").append(r.mimeType).append("\r\n");
			// Checked by the exact name "Date", as Properties keys are case-sensitive.
			if (r.header.getProperty("Date") == null)
				sb.append("Date: ").append(getGMTFormat().format(new Date())).append("\r\n");
			Enumeration<?> e = r.header.keys();
			while (e.hasMoreElements()) {
				String key = (String) e.nextElement();
				sb.append(key).append(": ").append(r.header.getProperty(key)).append("\r\n");
			}
			// No Content-Length is sent, so the client reads the body until the connection closes.
			sb.append("Connection: close\r\n\r\n");
			out.write(sb.toString().getBytes("UTF-8"));
			if (r.data != null) {
				byte[] buff = new byte[2048];
				int n;
				try {
					while ((n = r.data.read(buff)) > 0)
						out.write(buff, 0, n);
				} finally {
					// Closed even when writing fails.
					r.data.close();
				}
			}
			out.flush();
		}
	}
}
