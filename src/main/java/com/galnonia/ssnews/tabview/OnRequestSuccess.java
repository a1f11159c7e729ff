/*
 * Callbacks for a request's outcome, plus the method that gives a view its request sender.
 */
package com.galnonia.ssnews.tabview;

import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.Response;

public interface OnRequestSuccess {
	void OnSuccess(Request request, Response response);
	void OnFailed(Request requestFailed, Response response);
    void setOnNetRequest(OnNetRequest onNetRequest);
}
