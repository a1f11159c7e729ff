/*
 * Declares request lifecycle callbacks (start, finished with a Response, cancel) and
 * variable-argument methods that run a request.
 */
package com.galnonia.ssnews.net;

public interface RequestInterface
{
	public void requestStart(Request request);

	public void requestFinished(Request request, Response response);

	public void requestCancel(Request request);

	public Response doRequest(Request request, Object... object);

	void request(Object... param);

}
