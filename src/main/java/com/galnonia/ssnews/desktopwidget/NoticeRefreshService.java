/*
 * Polls the server for notices while a user is signed in and the clock is between 08:00 and 20:00,
 * and posts a system notification for each notice or notify item it has not posted before. onStart
 * registers a battery receiver and builds a request of type 1641. request hands it to a Request
 * that calls back into doRequest for the network call and then into requestFinished, which records
 * each new id in NoticeCache or NotifyCache before notifying. The battery receiver keeps curPower
 * and either cancels or sets the two-minute repeating alarm that restarts this service.
 */
package com.galnonia.ssnews.desktopwidget;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.cache.NoticeCache;
import com.galnonia.ssnews.cache.NotifyCache;
import com.galnonia.ssnews.cache.ReadableColumn;
import com.galnonia.ssnews.cache.SettingCache;
import com.galnonia.ssnews.listbean.Notice;
import com.galnonia.ssnews.listbean.Notify;
import com.galnonia.ssnews.net.DataRequest;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.RequestInterface;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.response.NoticeResponse;
import com.galnonia.ssnews.util.Util;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidpn.client.Notifier;

public class NoticeRefreshService extends Service implements RequestInterface {

	/**
	 * Replaced by each successful response in requestFinished; the getter and setter expose the
	 * latest list.
	 */
	private List<Notice> notices;
	private MyBatteryReceiver mbr = null;
	/**
	 * Battery percentage from the last broadcast the receiver handled, 100 until the first one;
	 * onReceive compares the old and new values to decide whether to rearm the alarm.
	 */
	private int curPower = 100;

	public List<Notice> getNotices() {
		return notices;
	}

	public void setNotices(List<Notice> notices) {
		this.notices = notices;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Each start registers a fresh battery receiver in place of the previous start's, and the
	 * receiver starts or cancels the repeating alarm that restarts this service.
	 */
	public void onStart(Intent intent, int startId) {
		Util.debug("=====开启服务自动请求通知的服务======");
		if (mbr != null) {
			unregisterReceiver(mbr);
		}
		mbr = new MyBatteryReceiver();
		IntentFilter filter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
		registerReceiver(mbr, filter);
		Util.debug("======当前电量："+curPower);
		// Without a current user, or with the network flag off, nothing is requested, but the
		// battery receiver above is already registered.
		if (UserInfo.getCurUserInfo(this) != null && Util.networkAvailable) {
			// Builds today's 08:00:00 and 20:00:00 bounds; the millisecond field keeps the current
			// value, since only hour, minute and second are set.
			Calendar lastDate = Calendar.getInstance();
			lastDate.set(Calendar.HOUR_OF_DAY, 8);
			lastDate.set(Calendar.MINUTE, 0);
			lastDate.set(Calendar.SECOND, 0);
			Calendar curDate = Calendar.getInstance();
			Calendar nextDate = Calendar.getInstance();
			nextDate.set(Calendar.HOUR_OF_DAY, 20);
			nextDate.set(Calendar.MINUTE, 0);
			nextDate.set(Calendar.SECOND, 0);
			Util.debug("==========请求通知 ========lastDate："+Util.sdfL.format(new Date(lastDate.getTimeInMillis())));
			Util.debug("==========请求通知 ========curDate："+Util.sdfL.format(new Date(curDate.getTimeInMillis())));
			Util.debug("==========请求通知 ========nextDate："+Util.sdfL.format(new Date(nextDate.getTimeInMillis())));
			Util.debug("======当前电量=="+curPower);
			// Both comparisons are strict, so a start at 12:30 sends the request, while starts at
			// 07:59 or 20:05 do nothing until the next alarm.
			if(curDate.after(lastDate) && curDate.before(nextDate)) {
					// The stored setting is sent unchanged as updateTime, next to the comma-joined
					// column ids.
					String updateTime = SettingCache.getByKey(getApplicationContext(), "notice_refresh");
					String pushColumns = getPushColumns();
					RequestData data = new RequestData(1641, "SSN/webresources/notice/get", null);
					data.addNVP("agentId", 1);
					data.addNVP("updateTime", updateTime);
					data.addNVP("plaformId", 1);
					data.addNVP("notifyColumns", pushColumns);
					request(data);
			}
		}
	}
	/**
	 * Joins the push-readable column ids with commas and no trailing comma, e.g. [3, 7, 12] gives
	 * "3,7,12"; an empty list gives "".
	 */
	private String getPushColumns() {
		StringBuilder bd = new StringBuilder();
		List<Integer> list = ReadableColumn.listPushReadable(this);
		int size = list.size();
		int i = 0;
		for (Integer id : list) {
			bd.append(id);
			if (i < size - 1) {
				bd.append(",");
			}
			i++;
		}
		return bd.toString();
	}

	@Override
	public void request(Object... params) {
		if (Util.networkAvailable) {
			RequestData requestData = (RequestData) params[0];
			Request request = new Request(this, requestData.getType());
			request.execute(params);
		}
	}

	@Override
	public Response doRequest(Request request, Object... params) {
		// Receives the same params that request passed to execute, so params[0] is the RequestData
		// built in onStart.
		RequestData requestData = (RequestData) params[0];
		Response response = new DataRequest(getApplicationContext())
				.request(requestData);
		return response;
	}

	@Override
	public void requestStart(Request request) {

	}

	@SuppressWarnings("deprecation")
	@Override
	public void requestFinished(Request request, Response response) {
		// Only a type 1641 request with result 1110 is handled; any other result leaves notices
		// and both caches untouched.
		if (request.getType() == 1641
				&& response.getResultId() == 1110) {
			NoticeResponse noticeResponse = (NoticeResponse) response;
			notices = noticeResponse.getNoticeList();
			if (notices != null) {
				for (int i = 0; i < notices.size(); i++) {
					Notice notice = notices.get(i);
					// The notice id must be numeric; a non-numeric id throws NumberFormatException
					// and stops the rest of the loop.
					int msgId = Integer.parseInt(notice.getNoticeId());
					if (!NoticeCache.isPush(this, msgId)) {
						Util.debug("--------得到推送通知--------" + msgId);
						// The id is recorded before notifying, so a later poll returning the same
						// notice skips it.
						NoticeCache.add(this, msgId);
						Notifier notifier = new Notifier(getApplicationContext());
						notifier.notify(notice.getNoticeId(), "823110237905", notice.getTitle(), notice.getContent(), notice.getNoticeUrl(), notice.getType(), notice.getNewsId());
					}
				}
			}
			List<Notify> notifyList = noticeResponse.getNotifyList();
			if(notifyList != null && !notifyList.isEmpty()) {
				for(Notify notify : notifyList) {
					int msgId = Integer.parseInt(notify.getInfoId());
					if (!NotifyCache.isPush(this, msgId)) {
						Util.debug("--------得到推送通知--------" + msgId);
						NotifyCache.add(this, msgId);
						Notifier notifier = new Notifier(getApplicationContext());
						// Notify items carry no URL, a fixed type "2", and their own info id in
						// the argument where notices pass a news id.
						notifier.notify(notify.getInfoId(), "823110237905", notify.getTitle(), notify.getContent(), null, "2", notify.getInfoId());
					}
				}
			}
		}
	}

	@Override
	public void requestCancel(Request request) {

	}

	public void refreshQuotation() {
		Intent quickIntent = new Intent("com.galnonia.ssnews.startQuotation");
		this.getApplicationContext().sendBroadcast(quickIntent);
	}
	 /**
	  * Scans the running-service list for this class name; an empty list returns false
	  * immediately.
	  */
	 public static boolean isServiceRunning(Context mContext) {  
	        boolean isRunning = false;  
	        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);  
	        String className = "com.galnonia.ssnews.desktopwidget.NoticeRefreshService";
	        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30000);  
	        if (!(serviceList.size()>0)) {  
	            return false;  
	        }  
	        for (int i = 0; i < serviceList.size(); i++) {  
	            if (serviceList.get(i).service.getClassName().equals(className) ) {  
	                isRunning = true;  
	                break;  
	            }  
	        }  
	        return isRunning;  
	    }  
	private class MyBatteryReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The percentage is level * 100 / scale in integer math, e.g. level 45 of scale 50
			// gives 90, and 19.9% truncates to 19.
			int current = intent.getExtras().getInt("level");// 获得当前电量
			int total = intent.getExtras().getInt("scale");// 获得总电量
			int lastPower = curPower;
			curPower = (current * 100) / total;
			// At 20% or below, the alarm is cancelled through a PendingIntent with the same
			// request code 50 and target that was used to set it.
			if(curPower <= 20) {
				Intent serviceIntent = new Intent(getApplicationContext(), NoticeRefreshService.class);
				PendingIntent refreshIntent = PendingIntent.getService(getApplicationContext(), 50, serviceIntent, 0);
				AlarmManager alarm = (AlarmManager) getApplicationContext().getSystemService("alarm");
				alarm.cancel(refreshIntent);
			}else {
				boolean isRunning = isServiceRunning(getApplicationContext());
				// The alarm is scheduled when no instance is listed as running, or (as this running
				// service is always listed) when the power rises above 20% after the cancel at 20%,
				// unless notices were turned off meanwhile.
				// FLAG_CANCEL_CURRENT replaces any earlier pending intent.
				if(!isRunning || lastPower <= 20 && getSharedPreferences("client_preferences", 0).getBoolean("SETTINGS_NOTIFICATION_ENABLED", true)) {
					Intent serviceIntent = new Intent(getApplicationContext(), NoticeRefreshService.class);
					PendingIntent refreshIntent = PendingIntent.getService(getApplicationContext(), 50, serviceIntent, PendingIntent.FLAG_CANCEL_CURRENT);
					AlarmManager alarm = (AlarmManager) getApplicationContext().getSystemService("alarm");
					// 2分钟刷新
					alarm.setRepeating(0, System.currentTimeMillis(), 1000 * 60 * 2, refreshIntent);
				}
			}
			
		}
	}
}
