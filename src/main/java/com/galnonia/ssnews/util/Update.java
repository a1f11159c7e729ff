/*
 * Downloads an update package on a background thread into the cache directory, then posts progress
 * and the outcome back through a Handler. On success it opens the system installer on the file; on
 * failure it shows a message. showUpdateDialog starts the sequence and creates the progress dialog
 * that the posted tasks update and dismiss.
 */
package com.galnonia.ssnews.util;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.galnonia.ssnews.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：从服务器给出的updateUrl下载安装包，显示下载进度，下载完成后打开安装界面
 */
public class Update {
	private static final String APK_NAME = "ssnews_update.apk";

	private MainActivity mActivity;
	private ProgressDialog mProgressDialog;
	/**
	 * Created with the Looper of the thread that builds Update; the posted dialog calls run on
	 * that thread, so Update should be constructed on the UI thread.
	 */
	private Handler mHandler = new Handler();

	public Update(MainActivity activity) {
		this.mActivity = activity;
	}

	/**
	 * 显示下载进度对话框并开始下载
	 */
	public void showUpdateDialog(final String updateUrl) {
		mProgressDialog = new ProgressDialog(mActivity);
		mProgressDialog.setTitle("正在下载新版本");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Not cancelable, so the dialog closes only through the posted success or failure task.
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
		new Thread() {
			@Override
			public void run() {
				download(updateUrl);
			}
		}.start();
	}

	private void download(String updateUrl) {
		HttpURLConnection conn = null;
		// Every download writes to the same file name, replacing any earlier copy.
		File apk = new File(CacheUtil.getCacheDir(mActivity), APK_NAME);
		try {
			Util.debug("download update: " + updateUrl);
			conn = (HttpURLConnection) new URL(updateUrl).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			final int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(apk);
			try {
				byte[] buffer = new byte[8192];
				int len;
				int count = 0;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					count += len;
					// Long arithmetic keeps count*100 from overflowing; 4096 of 8192 bytes gives
					// 50, and an unknown length (-1) keeps the bar at 0.
					final int progress = total > 0 ? (int) (count * 100L / total) : 0;
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mProgressDialog.setProgress(progress);
						}
					});
				}
			}
			finally {
				out.close();
				in.close();
			}
			// The install is posted only after both streams are closed, so the installer sees the
			// complete file.
			final File file = apk;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mProgressDialog.dismiss();
					install(file);
				}
			});
		}
		catch (Exception e) {
			e.printStackTrace();
			// Any failure removes the partly written file.
			apk.delete();
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mProgressDialog.dismiss();
					Util.showMsg(mActivity, "下载新版本失败，请稍候重试");
				}
			});
		}
		finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mActivity.startActivity(intent);
	}
}
