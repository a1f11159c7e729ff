package com.galnonia.ssnews.android.simple.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.tool.TztLog;

/**
 * Download links in the app's web pages (files the WebView cannot show) are handed to the
 * system, normally the browser, which downloads them.
 */
public class MyWebViewDownLoadListener implements DownloadListener {

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		// Without an activity the download is dropped.
		if (url == null || Rc.m_pActivity == null)
			return;
		// Only the URL is passed on, so the system picks the handler from it and not from
		// mimetype.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		try {
			Rc.m_pActivity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			TztLog.e("MyWebViewDownLoadListener", "no application for " + url);
		}
	}
}
