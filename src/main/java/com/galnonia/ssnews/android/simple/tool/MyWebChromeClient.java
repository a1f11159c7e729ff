/*
 * Shows a page's JavaScript alert() and confirm() boxes as native dialogs built on the context of
 * the WebView given at construction, and sends the user's choice back through the JsResult so the
 * script can go on.
 */
package com.galnonia.ssnews.android.simple.tool;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of the app's web pages: the page's JavaScript alert() and confirm() boxes are
 * shown as dialogs over the WebView, and their answer goes back to the script.
 */
public class MyWebChromeClient extends WebChromeClient {
	/**
	 * Only its context is used; the view argument of each callback is ignored.
	 */
	private WebView m_vWebView;

	public MyWebChromeClient(WebView webView) {
		m_vWebView = webView;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		new AlertDialog.Builder(m_vWebView.getContext())
				.setTitle("提示信息")
				.setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						// Closing the dialog without the button, for example with the back key,
						// must still answer the JsResult, or the page's script would keep waiting.
						result.cancel();
					}
				})
				.show();
		// Returning true tells WebView that this client shows the dialog, so it shows none of its
		// own.
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		new AlertDialog.Builder(m_vWebView.getContext())
				.setTitle("提示信息")
				.setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						// The negative button and a cancel both make confirm() return false in the
						// script.
						result.cancel();
					}
				})
				.show();
		return true;
	}
}
