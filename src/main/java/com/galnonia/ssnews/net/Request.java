/*
 * Runs one request in an AsyncTask: onPreExecute calls requestStart on the UI thread,
 * doInBackground passes the execute arguments to doRequest, and onPostExecute hands the result to
 * requestFinished, or onCancelled calls requestCancel instead.
 */
package com.galnonia.ssnews.net;

import android.os.AsyncTask;

/**
 * 一次异步网络请求：在后台线程调用RequestInterface.doRequest，结果在UI线程交给requestFinished
 */
public class Request extends AsyncTask<Object, Integer, Response>
{
	private RequestInterface mRequestInterface;
	private int type;
	private Object[] params;

	public Request(RequestInterface requestInterface, int type) {
		this.mRequestInterface = requestInterface;
		this.type = type;
	}

	/**
	 * 请求类型（RequestData中的请求号）
	 */
	public int getType() {
		return type;
	}

	/**
	 * execute时传入的参数，第一个为RequestData
	 */
	public Object[] getParams() {
		return params;
	}

	@Override
	protected void onPreExecute() {
		mRequestInterface.requestStart(this);
	}

	@Override
	protected Response doInBackground(Object... params) {
		// Stored before doRequest runs, so getParams returns the arguments during and after the
		// request; before execution it is null.
		this.params = params;
		return mRequestInterface.doRequest(this, params);
	}

	@Override
	protected void onPostExecute(Response response) {
		mRequestInterface.requestFinished(this, response);
	}

	@Override
	protected void onCancelled() {
		mRequestInterface.requestCancel(this);
	}
}
