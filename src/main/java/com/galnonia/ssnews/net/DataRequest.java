/*
 * Talks to the server over HttpURLConnection: request and requestGet read the whole reply as text
 * and parse it into a Response, while requestStream hands back the raw body. post and open build
 * every connection with the same timeouts, readString reads and closes the body, and errorResponse
 * turns any exception into the same failed Response.
 */
package com.galnonia.ssnews.net;

import android.content.Context;

import com.galnonia.ssnews.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * 与资讯服务器的HTTP通讯。
 * request/requestStream: POST到RequestData.getURI()，Content-Type为application/json; charset=UTF-8，
 * 请求体为RequestData.getParams()（全部参数的JSON对象，UTF-8）；
 * requestGet: GET给定的完整地址。应答体按UTF-8文本交给Response.getResponseFromJson解析。
 * 须在后台线程调用。
 */
public class DataRequest
{
	/**
	 * Milliseconds; each limit applies per connect or per blocking read, so a slow reply can take
	 * longer than 15 seconds in total.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 15000;
	private static final String CHARSET = "UTF-8";

	private Context mContext;

	public DataRequest(Context context) {
		this.mContext = context;
	}

	/**
	 * 发送请求并解析应答；网络出错时返回resultId为-1、带出错提示的Response，不返回null
	 */
	public Response request(RequestData requestData) {
		HttpURLConnection conn = null;
		String result;
		try {
			conn = post(requestData);
			result = readString(conn.getInputStream());
		}
		catch (Exception e) {
			e.printStackTrace();
			return errorResponse(requestData, e);
		}
		finally {
			// Runs after a success and after the error return alike, so the connection is released
			// either way.
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Parsing runs after the connection is closed and outside the try, so a failure in it is
		// not turned into the network error response.
		return Response.getResponseFromJson(requestData, result);
	}

	/**
	 * 以GET方式请求url（含查询串的完整地址），按requestData的类型解析应答
	 */
	public Response requestGet(RequestData requestData, String url) {
		HttpURLConnection conn = null;
		String result;
		try {
			Util.debug("requestGet>>>>url=" + url);
			conn = open(new URL(url));
			conn.setRequestMethod("GET");
			result = readString(conn.getInputStream());
		}
		catch (Exception e) {
			e.printStackTrace();
			return errorResponse(requestData, e);
		}
		finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return Response.getResponseFromJson(requestData, result);
	}

	/**
	 * 以POST方式请求，返回应答体的输入流（如验证码图片），出错时返回null；流由调用者读取并关闭
	 */
	public InputStream requestStream(RequestData requestData) {
		try {
			// The connection is not disconnected here, because the caller still reads from its
			// stream.
			return post(requestData).getInputStream();
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private HttpURLConnection post(RequestData requestData) throws IOException, URISyntaxException {
		// Encoded first so the byte length is known; a length in chars would be wrong, e.g. two
		// Chinese characters take 6 bytes in UTF-8.
		byte[] body = requestData.getParams().getBytes(CHARSET);
		HttpURLConnection conn = open(new URL(requestData.getURI().toString()));
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
		// The declared length must equal the bytes written below, which holds because the same
		// array is sent.
		conn.setFixedLengthStreamingMode(body.length);
		OutputStream out = conn.getOutputStream();
		try {
			out.write(body);
			out.flush();
		}
		finally {
			out.close();
		}
		return conn;
	}

	private HttpURLConnection open(URL url) throws IOException {
		ApnUtil.getApnType(mContext);
		HttpURLConnection conn = ApnUtil.getHttpURLConnection(url);
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setDoInput(true);
		return conn;
	}

	private static String readString(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			// The whole body is decoded at once, so a multi-byte character split across two
			// 4096-byte reads still decodes correctly.
			return new String(bos.toByteArray(), CHARSET);
		}
		finally {
			in.close();
		}
	}

	private static Response errorResponse(RequestData requestData, Exception e) {
		Util.debug("request error, type=" + requestData.getType() + ", " + e);
		return new Response(requestData.getType(), false, -1, "网络连接错误，请稍候重试");
	}
}
