package org.androidpn.client;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Stand-in for the Androidpn push client's NotificationService (org.androidpn.client), the
 * Service the manifest declares. The push server is not rebuilt: the service connects nowhere,
 * and notices reach the user through NoticeRefreshService's polling and Notifier.
 */
public class NotificationService extends Service {

	private static final String LOGTAG = "NotificationService";

	private static boolean running = false;

	/**
	 * Whether the service is alive in this process.
	 */
	public static boolean isServiceRunning(android.content.Context context) {
		return running;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		running = true;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		boolean reStart = intent != null && intent.getBooleanExtra("reStart", false);
		Log.d(LOGTAG, "started (reStart=" + reStart + "), no push server to connect to");
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		running = false;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
