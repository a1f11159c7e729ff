/*
 * Shows a modal loading indicator tied to one in-flight Request. show(Request) stores the request.
 * Cancelling the dialog cancels that request, and dismissing it releases the reference.
 */
package com.galnonia.ssnews.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.net.Request;

public class LoadingView extends Dialog {
	
	/**
	 * Set only by show(Request) and cleared on dismiss.
	 */
	private Request mRequest;

	public LoadingView(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public LoadingView(Context context, int theme) {
		super(context, theme);
	}

	public LoadingView(Context context) {
		// Uses the loading_view style theme.
		super(context, R.style.loading_view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_dialog);
	}
	
	public void show(Request request) {
		mRequest = request;
		super.show();
	}
	
	@Override
	public void cancel() {
		// Requires show(Request) to have stored a request; false lets a running background step
		// finish.
		mRequest.cancel(false);
		super.cancel();
	}
	
	@Override
	public void dismiss() {
		mRequest = null;
		super.dismiss();
	}

}
