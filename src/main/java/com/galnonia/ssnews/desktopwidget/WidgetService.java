/*
 * Fetches the desktop news list and shows its first item in the home-screen widget. onStart sends
 * a type 1635 request for up to 5 items, passing the cached checkTime only when the same user is
 * still signed in and no refresh was asked for. The request goes through request and doRequest to
 * requestFinished. On result 1010, requestFinished reads the list back from DeskInfoCache, fills
 * the RemoteViews, wires the open, up, down and quick-refresh buttons, and broadcasts
 * startQuotation. A type 1206 login response stores the new token and current user and then sends
 * the same list request again.
 */
package com.galnonia.ssnews.desktopwidget;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.cache.DeskInfoCache;
import com.galnonia.ssnews.cache.SettingCache;
import com.galnonia.ssnews.cache.WatchedInfoCache;
import com.galnonia.ssnews.db.SharedPreferencesHelper;
import com.galnonia.ssnews.listbean.Info;
import com.galnonia.ssnews.net.DataRequest;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.RequestInterface;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.response.LoginResponse;
import com.galnonia.ssnews.util.Util;

import java.util.List;

public class WidgetService extends Service implements RequestInterface {

	/**
	 * Filled from DeskInfoCache after a successful list response, not from the response object
	 * itself.
	 */
	private List<Info> infos;
	/**
	 * Kept between starts, so a start intent without extras reuses the previous start's value.
	 */
	private boolean refresh = false;
	/**
	 * The up, down and quick-refresh PendingIntents in requestFinished use -2, -3 and -5 as
	 * request codes, matching TURN_UP, TURN_DOWN and QUICK_REFRESH.
	 */
	public static final int START_SERVICE = -1;
	public static final int TURN_UP = -2;
	public static final int TURN_DOWN = -3;
	public static final int TURN_UPDATE = -4;
	public static final int QUICK_REFRESH = -5;
	/**
	 * Static, so it is shared by every start of this service and outlives a single request;
	 * onCreate sets it back to 0.
	 */
	public static int oldUserId = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// Setting it to 0 means the first start after the service is created always sends an empty
		// checkTime, because 0 never equals a stored user id.
		oldUserId = 0;
		super.onCreate();
	}

	public void onStart(Intent intent, int startId) {
		Util.debug("=========onStart==========");
		if (intent != null && intent.getExtras() != null) {
			refresh = intent.getExtras().getBoolean("refresh", false);
		}
		if (Util.networkAvailable) {
			RequestData requestData = new RequestData(1635, "SSN/webresources/desktopNewsListV3", null);
			UserInfo user = UserInfo.getCurUserInfo(getApplicationContext());
			if(user != null) {
				Util.debug("=========user.getUserId()=" + user.getUserId());
				Util.debug("======oldUserId=" + oldUserId);
				// The same user without refresh sends the cached check date; a new user or a
				// forced refresh records the user id and sends "" instead.
				if(user != null && user.getUserId() == oldUserId && !refresh){
					requestData.addNVP("checkTime", DeskInfoCache.getMyCheckDate(getApplicationContext()));
				}else {
					oldUserId = user.getUserId();
					requestData.addNVP("checkTime", "");
				}
			}else {
				// With no signed-in user, the cached desk list is deleted and checkTime is sent
				// empty.
				requestData.addNVP("checkTime", "");
				DeskInfoCache.delete(getApplicationContext());
			}
			requestData.addNVP("maxNo", 5);
			request(requestData);
		}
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
		RequestData requestData = (RequestData) params[0];
		Response response = new DataRequest(getApplicationContext())
				.request(requestData);
		return response;
	}

	@Override
	public void requestStart(Request request) {

	}

	@Override
	public void requestFinished(Request request, Response response) {
		// Type 1635 is handled by result id; type 1206 only for results 1106 or 1105; any other
		// pair is ignored.
		if (request.getType() == 1635) {
			if (response.getResultId() == 1010) {
				infos = DeskInfoCache.getList(getApplicationContext());
				RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.desktop_widget);
				// An empty or missing cached list leaves the widget as it was and skips
				// refreshQuotation.
				if(infos != null && infos.size() > 0) {
					if(SettingCache.getByKey(getApplicationContext(), "sound").equals("1")) {
						MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.info_update_sound);
						mp.start();
					}
					Info info = infos.get(0);
					SharedPreferencesHelper sph = new SharedPreferencesHelper(getApplicationContext(), "galnonia");
					// Resets the stored widget position to the first item, the one shown below.
					sph.putInt("DeskPosition", 0);
					remoteViews.setTextViewText(R.id.title, info.getTitle());
					// The new-item image is hidden once WatchedInfoCache marks the news id as
					// read.
					if(WatchedInfoCache.isReadable(getApplicationContext(), info.getNewsId())) {
						remoteViews.setViewVisibility(R.id.widget_new_image, View.GONE);
					}else {
						remoteViews.setViewVisibility(R.id.widget_new_image, View.VISIBLE);
					}
					remoteViews.setTextViewText(R.id.column_name, info.getSource());
					remoteViews.setTextViewText(R.id.post_time, info.getReleaseTime());
					remoteViews.setTextViewText(R.id.content, info.getDocAbstract());
					
					Intent mainIntent = new Intent(this, MainActivity.class);
					Bundle b = new Bundle();
					b.putString("infoId", info.getNewsId());
					mainIntent.putExtras(b);
					// A unique action keeps this intent from matching an earlier one, so flag 0
					// does not return an older PendingIntent that still holds a previous infoId.
					mainIntent.setAction(String.valueOf(System.currentTimeMillis()));
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PendingIntent mainPendingIntent = PendingIntent.getActivity(this, -5, mainIntent, 0);
					remoteViews.setOnClickPendingIntent(R.id.widget_linear, mainPendingIntent);
					
					Intent upIntent = new Intent();
					upIntent.setAction("com.galnonia.ssnews.turnUp");
					PendingIntent upPendingIntent = PendingIntent.getBroadcast(this, -2, upIntent, 0);
					remoteViews.setOnClickPendingIntent(R.id.turn_up, upPendingIntent);
					
					Intent downIntent = new Intent();
					downIntent.setAction("com.galnonia.ssnews.turnDown");
					PendingIntent downPendingIntent = PendingIntent.getBroadcast(this, -3, downIntent, 0);
					remoteViews.setOnClickPendingIntent(R.id.turn_down, downPendingIntent);
					Intent quickIntent = new Intent();
					quickIntent.setAction("com.galnonia.ssnews.quickRefresh");
					PendingIntent quickPendingIntent = PendingIntent.getBroadcast(this, -5, quickIntent, 0);
					remoteViews.setOnClickPendingIntent(R.id.refresh_quick_button, quickPendingIntent);
					// Updating by ComponentName applies these views to every DeskTopWidget
					// instance on the home screen.
					ComponentName cn = new ComponentName(this, DeskTopWidget.class);
					AppWidgetManager am = AppWidgetManager.getInstance(this);
					am.updateAppWidget(cn, remoteViews);
					
					refreshQuotation();
				}
			} else if (response.getResultId() >= 2009) {
				refreshQuotation();
			}else if(response.getResultId() >= 5100){
				response.getResultId();
			}
		}else if (request.getType() == 1206 && (response.getResultId() == 1106 ||response.getResultId() == 1105)) {
			LoginResponse loginResponse = (LoginResponse) response;
			UserInfo userInfo = UserInfo.getUserInfoById(
					getApplicationContext(), loginResponse.getUserId());
			userInfo.setUserToken(loginResponse.getUserToken());
			userInfo.setUserType(0);
			UserInfo.setCurUserInfo(getApplicationContext(), userInfo);
			RequestData requestData = new RequestData(1635, "SSN/webresources/desktopNewsListV3", null);
			if(userInfo != null && userInfo.getUserId() == oldUserId){
				requestData.addNVP("checkTime", DeskInfoCache.getMyCheckDate(getApplicationContext()));
			}else {
				oldUserId = userInfo.getUserId();
				requestData.addNVP("checkTime", "");
			}
			requestData.addNVP("maxNo", 5);
			request(requestData);
		}
	}

	@Override
	public void requestCancel(Request request) {

	}

	public List<Info> getInfos() {
		return infos;
	}

	public void setInfos(List<Info> infos) {
		this.infos = infos;
	}
	
	/**
	 * Broadcasts com.galnonia.ssnews.startQuotation through the application context; the receiver
	 * lies outside this service.
	 */
	public void refreshQuotation() {
		Intent quickIntent = new Intent("com.galnonia.ssnews.startQuotation");
		this.getApplicationContext().sendBroadcast(quickIntent);
	}
	 /**
	  * Looks for this class name among at most 30 running services reported by ActivityManager and
	  * returns false when that list is empty.
	  */
	 public static boolean isServiceRunning(Context mContext) {  
	        boolean isRunning = false;  
	        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);  
	        String className = "com.galnonia.ssnews.desktopwidget.WidgetService";
	        List<ActivityManager.RunningServiceInfo> serviceList = activityManager  
	        .getRunningServices(30);  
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
	
}
