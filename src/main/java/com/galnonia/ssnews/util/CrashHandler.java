/*
 * Registers the quotation module's process-wide crash handler and uploads log reports saved
 * earlier, using one lazily created instance that remembers the context passed to init.
 */
package com.galnonia.ssnews.util;

import android.content.Context;

/**
 * 资讯部分的崩溃处理入口。未捕获异常由行情模块的
 * com.galnonia.ssnews.android.simple.app.CrashHandler（整个进程唯一的处理器）处理，
 * 这里只注册它，并把以前未上传的日志报告发给服务器。
 */
public class CrashHandler {
	private static CrashHandler INSTANCE;
	private Context mContext;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new CrashHandler();
		}
		return INSTANCE;
	}

	/**
	 * 注册进程的未捕获异常处理器
	 */
	public void init(Context ctx) {
		mContext = ctx;
		com.galnonia.ssnews.android.simple.app.CrashHandler.getInstance().init(ctx);
	}

	/**
	 * 在后台线程上传以前保存而未发送的日志报告（UploadLogUtil）
	 */
	public void sendPreviousReportsToServer() {
		// init must run first; until it has stored a context, nothing is uploaded.
		final Context context = mContext;
		if (context == null) {
			return;
		}
		// The upload runs on a new thread so network work does not block the caller.
		new Thread() {
			@Override
			public void run() {
				// the upload address is read through Util.appContext, which UIApplication may not
				// have set yet
				if (Util.appContext == null) {
					Util.appContext = context.getApplicationContext();
				}
				UploadLogUtil.uploadLog(context);
			}
		}.start();
	}
}
