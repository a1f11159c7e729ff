/*
 * Base class for full-screen dialog fragments that run background requests and report them to the
 * host activity. request() wraps the RequestData in a Request task, keeps it in mRequests and
 * starts it; doRequest() then performs the network call through DataRequest. The start and finish
 * callbacks drive the host's loading indicator, then route the response to requestSuccessed or to
 * a message plus requestFailed. onDestroy cancels any task still running, so a subclass only
 * implements requestSuccessed. The host activity must be a MainActivity.
 */
package com.galnonia.ssnews.dialog;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.net.DataRequest;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.RequestInterface;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.util.Util;

import java.util.Vector;

public abstract class BaseDialog extends DialogFragment implements
		RequestInterface {

	/**
	 * Every request this dialog starts is added here, so onDestroy can find the ones still
	 * running.
	 */
	private Vector<Request> mRequests = new Vector<Request>();

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		setStyle(STYLE_NO_FRAME, R.style.full_dialog);
		return super.onCreateDialog(savedInstanceState);
	}

	public void onDestroy() {
		for (Request request : mRequests) {
			if (request.getStatus() == AsyncTask.Status.RUNNING) {
				// Passing false lets a running background step finish; the task is only marked as
				// cancelled.
				request.cancel(false);
			}
		}
		super.onDestroy();
	}

	@Override
	public void request(Object... params) {
		// The first parameter must be a RequestData; its type tags the Request, and the whole
		// array is passed on to execute.
		RequestData requestData = (RequestData) params[0];
		Request request = new Request(this, requestData.getType());
		mRequests.add(request);
		request.execute(params);
	}

	@Override
	public Response doRequest(Request request, Object... params) {
		RequestData requestData = (RequestData) params[0];
		// Runs on the task's background thread. The host activity is the context, so this fails if
		// the dialog is no longer attached.
		Response response = new DataRequest(getActivity()).request(requestData);
		return response;
	}

	@Override
	public void requestStart(Request request) {
		((MainActivity) getActivity()).waitLoad(request);
	}

	@Override
	public void requestFinished(Request request, Response response) {
		((MainActivity) getActivity()).notifyLoad();
		// result ids from 0 up to 5000 count as success
		if (response.getResultId() < 5000
				&& response.getResultId() >= 0) {
			// Example: a result id of 4999 reaches this branch, while 5000 or -1 shows the server
			// message and calls requestFailed.
			requestSuccessed(request, response);
		} else {
			Util.showMsg(getActivity(), response.getResultMsg());
			requestFailed(request, response);
		}
	}

	/**
	 * Empty by default; subclasses override it to react after the failure message has been shown.
	 */
	public void requestFailed(Request request, Response response) {
		
	}

	public abstract void requestSuccessed(Request request, Response response);

	@Override
	public void requestCancel(Request request) {
		Util.debug("request cancel");
	}

	
}
