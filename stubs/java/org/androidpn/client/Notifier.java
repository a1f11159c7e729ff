package org.androidpn.client;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * Stand-in for the Androidpn push client's Notifier (org.androidpn.client), in the app's
 * seven-argument form. It posts an Android notification whose tap opens the app's MainActivity:
 * with the news id as extra "infoId" when there is one (the news item opens), otherwise with
 * "title", "message" and "type" (the notice dialog opens). These are the extras MainActivity
 * reads.
 */
public class Notifier {

	private static final String MAIN_ACTIVITY = "com.galnonia.ssnews.MainActivity";

	private Context context;

	private SharedPreferences sharedPrefs;

	private NotificationManager notificationManager;

	public Notifier(Context context) {
		this.context = context;
		this.sharedPrefs = context.getSharedPreferences(
				Constants.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
		this.notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@SuppressWarnings("deprecation")
	public void notify(String notificationId, String apiKey, String title,
			String message, String uri, String type, String newsId) {
		if (!sharedPrefs.getBoolean(Constants.SETTINGS_NOTIFICATION_ENABLED, true)) {
			return;
		}

		Intent intent = new Intent();
		intent.setClassName(context.getPackageName(), MAIN_ACTIVITY);
		Bundle b = new Bundle();
		if (newsId != null && newsId.length() > 0) {
			b.putString("infoId", newsId);
		} else {
			b.putString("title", title);
			b.putString("message", message);
			b.putString("type", type);
		}
		intent.putExtras(b);
		// A unique action keeps this PendingIntent from matching an older one.
		intent.setAction(String.valueOf(System.currentTimeMillis()));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		int id = notificationId == null ? 0 : notificationId.hashCode();
		PendingIntent contentIntent = PendingIntent.getActivity(context, id,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		int defaults = Notification.DEFAULT_LIGHTS;
		if (sharedPrefs.getBoolean(Constants.SETTINGS_SOUND_ENABLED, true)) {
			defaults |= Notification.DEFAULT_SOUND;
		}
		if (sharedPrefs.getBoolean(Constants.SETTINGS_VIBRATE_ENABLED, true)) {
			defaults |= Notification.DEFAULT_VIBRATE;
		}
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(sharedPrefs.getInt(Constants.NOTIFICATION_ICON,
						context.getApplicationInfo().icon))
				.setContentTitle(title)
				.setContentText(message)
				.setTicker(message)
				.setWhen(System.currentTimeMillis())
				.setDefaults(defaults)
				.setAutoCancel(true)
				.setContentIntent(contentIntent)
				.build();
		notificationManager.notify(id, notification);
	}

}
