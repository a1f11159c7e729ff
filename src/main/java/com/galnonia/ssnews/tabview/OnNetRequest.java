/*
 * Hands a request to a sender, together with the callback for its outcome.
 */
package com.galnonia.ssnews.tabview;

import com.galnonia.ssnews.net.RequestData;

public interface OnNetRequest {
	void OnRequest(OnRequestSuccess requestSuccess, RequestData request);
}
