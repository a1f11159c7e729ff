/*
 * Drives a home screen widget that shows one cached news item at a time plus two index quotes.
 * Broadcasts with app-specific actions arrive in onReceive: turnUp and turnDown move a position
 * saved in preferences through the DeskInfoCache list, quickRefresh and startQuotation restart the
 * WidgetService and the quote subscription, and startQuotationView renders quote data. Quote data
 * reaches tztGetData from the Util.tzt subscription, which re-broadcasts it as startQuotationView
 * so it is drawn in onReceive. onUpdate starts a five-minute service alarm and binds the buttons,
 * and onDeleted and onDisabled undo that.
 */
package com.galnonia.ssnews.desktopwidget;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.android.simple.qsInterface.tztToqsInterface;
import com.galnonia.ssnews.cache.DeskInfoCache;
import com.galnonia.ssnews.cache.WatchedInfoCache;
import com.galnonia.ssnews.db.SharedPreferencesHelper;
import com.galnonia.ssnews.listbean.Info;
import com.galnonia.ssnews.util.Util;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

/**
 * Implementation of App Widget functionality.
 */
public class DeskTopWidget extends AppWidgetProvider implements
		tztToqsInterface {

	/** 开始服务 */
	public static final int START_SERVICE = -1;

	/** 上一条 */
	public static final int TURN_UP = -2;

	/** 下一条 */
	public static final int TURN_DOWN = -3;

	/** 更新最新资讯 */
	public static final int TURN_UPDATE = -4;

	/** 立即刷新 */
	public static final int QUICK_REFRESH = -5;

	/**
	 * When no widget instance remains, cancels the repeating refresh alarm, stops the service and
	 * quote subscription, and clears cached items; the same steps run in onDisabled.
	 */
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		if (AppWidgetManager.getInstance(context).getAppWidgetIds(
				new ComponentName(context, DeskTopWidget.class)).length > 0)
			return;
		Intent intent = new Intent(context, WidgetService.class);
		// The request code and intent match the ones used in onUpdate, so cancel finds and removes
		// that same repeating alarm.
		PendingIntent pendingIntent = PendingIntent.getService(context,
				START_SERVICE, intent, 0);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);

		context.stopService(intent);
		stopQuotation();
		DeskInfoCache.delete(context);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		Intent intent = new Intent(context, WidgetService.class);
		PendingIntent pendingIntent = PendingIntent.getService(context,
				START_SERVICE, intent, 0);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);

		context.stopService(intent);
		stopQuotation();
		DeskInfoCache.delete(context);
	}

	@Override
	public void onEnabled(Context context) {
		// Keeps the context so tztGetData has one to broadcast with.
		this.context = context;
		super.onEnabled(context);
	}

	/**
	 * Last context seen by onEnabled, onReceive or startQuotation; tztGetData needs it to send
	 * broadcasts and drops data while it is null.
	 */
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		Util.debug("===============" + intent.getAction());
		this.context = context;
		// Opens the preferences file directly rather than through getInstance; DeskPosition is the
		// index of the item on show, kept there so it outlasts this call, and reads 0 when never
		// stored.
		SharedPreferencesHelper spHelper = new SharedPreferencesHelper(context,
				"galnonia");
		int position = spHelper.getInt("DeskPosition");

		// Only the new-item marker is hidden, via a partial update that leaves the other views and
		// their click handlers in place.
		if (intent.getAction().equals("com.galnonia.ssnews.update")) {
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.desktop_widget);
			remoteViews.setViewVisibility(R.id.widget_new_image, View.GONE);
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context);
			ComponentName componentName = new ComponentName(context,
					DeskTopWidget.class);
			appWidgetManager.partiallyUpdateAppWidget(
					appWidgetManager.getAppWidgetIds(componentName), remoteViews);
		} else if (intent.getAction().equals("com.galnonia.ssnews.turnUp")
				|| intent.getAction().equals("com.galnonia.ssnews.turnDown")) {
			Info info = null;

			if (intent.getAction().equals("com.galnonia.ssnews.turnUp")) {
				List<Info> infos = DeskInfoCache.getList(context);
				// An empty or missing list starts the service with refresh set instead, and no
				// item is drawn.
				if (infos != null && !infos.isEmpty()) {
					// Steps back with wraparound: at 0 with 5 items it moves to 4. An index past
					// the end of the list also moves to the last item.
					if (position == 0 || position >= infos.size())
						position = infos.size() - 1;
					else
						position -= 1;
					spHelper.putInt("DeskPosition", position);
					// The index is now within the list.
					info = infos.get(position);
				} else {
					Intent intentService = new Intent(context,
							WidgetService.class);
					Bundle bundle = new Bundle();
					bundle.putBoolean("refresh", true);
					intentService.putExtras(bundle);
					context.startService(intentService);
				}
			} else if (intent.getAction().equals("com.galnonia.ssnews.turnDown")) {
				List<Info> infos = DeskInfoCache.getList(context);
				if (infos != null) {
					// Steps forward with wraparound: at 4 with 5 items it moves to 0; any index at
					// or past the last one also moves to 0.
					if (position >= (infos.size() - 1))
						position = 0;
					else
						position += 1;
					spHelper.putInt("DeskPosition", position);
					info = infos.get(position);
				} else {
					Intent intentService = new Intent(context,
							WidgetService.class);
					Bundle bundle = new Bundle();
					bundle.putBoolean("refresh", true);
					intentService.putExtras(bundle);
					context.startService(intentService);
				}
			}
			// A fresh RemoteViews is sent with updateAppWidget, which replaces the whole widget
			// view, so the three button handlers are bound again below even when no item is shown.
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.desktop_widget);
			if (info != null) {
				// 主内容
				// 资讯标题
				remoteViews.setTextViewText(R.id.title, info.getTitle());

				// 新闻未读标识
				if (WatchedInfoCache.isReadable(context, info.getNewsId()))
					remoteViews.setViewVisibility(R.id.widget_new_image,
							View.GONE);
				else
					remoteViews.setViewVisibility(R.id.widget_new_image,
							View.VISIBLE);
				//来源
				remoteViews.setTextViewText(R.id.column_name,
						info.getSource());
				// 发布时间
				remoteViews.setTextViewText(R.id.post_time,
						info.getReleaseTime());
				// 正文
				remoteViews.setTextViewText(R.id.content,
						info.getDocAbstract());
				// 点中事件
				Intent mainIntent = new Intent(context, MainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("infoId", info.getNewsId());
				mainIntent.putExtras(bundle);
				// 避免PendingIntent防AppWidgetService扎堆
				mainIntent.setAction(String.valueOf(System.currentTimeMillis()));
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The news id doubles as the request code, so it must parse as an int.
				PendingIntent mainPendingIntent = PendingIntent.getActivity(
						context, Integer.parseInt(info.getNewsId()),
						mainIntent, 0);
				remoteViews.setOnClickPendingIntent(R.id.widget_linear,
						mainPendingIntent);
			}
			// 上一条事件
			Intent upIntent = new Intent();
			upIntent.setAction("com.galnonia.ssnews.turnUp");
			// Distinct negative request codes keep these broadcast PendingIntents apart from each
			// other.
			PendingIntent upPendingIntent = PendingIntent.getBroadcast(context,
					TURN_UP, upIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.turn_up, upPendingIntent);

			// 下一条事件
			Intent downIntent = new Intent();
			downIntent.setAction("com.galnonia.ssnews.turnDown");
			PendingIntent downPendingIntent = PendingIntent.getBroadcast(
					context, TURN_DOWN, downIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.turn_down,
					downPendingIntent);

			// 立即刷新
			Intent refreshIntent = new Intent();
			refreshIntent.setAction("com.galnonia.ssnews.quickRefresh");
			PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(
					context, QUICK_REFRESH, refreshIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.refresh_quick_button,
					refreshPendingIntent);

			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context);
			ComponentName componentName = new ComponentName(context,
					DeskTopWidget.class);
			appWidgetManager.updateAppWidget(componentName, remoteViews);
		} else if (intent.getAction().equals("com.galnonia.ssnews.quickRefresh")) {
			// Without network only a toast is shown and nothing is restarted.
			if (Util.networkAvailable) {
				Intent intentService = new Intent(context, WidgetService.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("refresh", true);
				intentService.putExtras(bundle);
				context.startService(intentService);

				// Restarts the quote subscription so fresh quote data follows the news refresh.
				stopQuotation();
				startQuotation(context);
			} else {
				Toast.makeText(context, "网络不给力，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
		} else if (intent.getAction()
				.equals("com.galnonia.ssnews.startQuotationView")) {
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.desktop_widget);
			if (intent.getExtras() != null) {
				Bundle bundle = intent.getExtras();
				// The payload is rows joined by '|' with fields joined by '#'; the first row is a
				// header naming each column.
				String vdata = bundle.getString("tztgetdata").toString();

				// 处理数据
				String[] vdatas = vdata.split("\\|");
				// 第一组的行
				String[] rowarr = vdatas[0].split("#");
				// 保存行的顺序
				if (rows == null)
					rows = new HashMap<String, Integer>();
				else
					rows.clear();

				// Maps each header name to its column index, e.g. a header "代码#最新#昨收" gives 代码 to
				// 0, 最新 to 1 and 昨收 to 2.
				for (int i = 0; i < rowarr.length; i++) {
					rows.put(rowarr[i], i);
				}
				// Each later row becomes a Value keyed by its code column; with the header above,
				// row "1A0001#3021.5#3000.0" stores price 3021.5 and last 3000.0 under 1A0001.
				for (int i = 1; i < vdatas.length; i++) {
					try {
						String[] aryQuotation = vdatas[i].split("#");
						Value value = new Value();
						value.last = Double.parseDouble(aryQuotation[rows
								.get("昨收")]);
						value.price = Double.parseDouble(aryQuotation[rows
								.get("最新")]);
						mapQuotation.put(aryQuotation[rows.get("代码")], value);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// mapQuotation keeps entries from earlier payloads on this instance, so a code
				// absent from this one still shows its last value.
				Value value = mapQuotation.get("1A0001");
				if (value != null) {
					// df rounds to two decimals, e.g. 3021.456 becomes 3021.46; the color then
					// marks price above, below or equal to last.
					remoteViews.setTextViewText(R.id.q1, df.format(value.price));
					com.galnonia.ssnews.util.Util.debug("上证综指:"
							+ df.format(value.price));
					if (value.price > value.last)
						remoteViews.setTextColor(R.id.q1, 0xffd50000);
					else if (value.price < value.last)
						remoteViews.setTextColor(R.id.q1, 0xff2dd500);
					else
						remoteViews.setTextColor(R.id.q1, 0xffffffff);
				}
				value = mapQuotation.get("2A01");
				if (value != null) {
					remoteViews.setTextViewText(R.id.q2, df.format(value.price));
					com.galnonia.ssnews.util.Util.debug("深证成指:"
							+ df.format(value.price));
					if (value.price > value.last)
						remoteViews.setTextColor(R.id.q2, 0xffd50000);
					else if (value.price < value.last)
						remoteViews.setTextColor(R.id.q2, 0xff2dd500);
					else
						remoteViews.setTextColor(R.id.q2, 0xffffffff);
				}

			}
			// The item and buttons are set again because updateAppWidget below replaces the whole
			// view, and this view would otherwise carry only the quotes.
			List<Info> infos = DeskInfoCache.getList(context);
			if (infos != null && !infos.isEmpty()) {
				// Falls back to the first item when the stored position is past the end of the
				// list.
				Info info = infos.get(position < infos.size() ? position : 0);
				if (info != null) {
					// 主内容
					// 资讯标题
					remoteViews.setTextViewText(R.id.title, info.getTitle());

					// 新闻未读标识
					if (WatchedInfoCache.isReadable(context, info.getNewsId()))
						remoteViews.setViewVisibility(R.id.widget_new_image,
								View.GONE);
					else
						remoteViews.setViewVisibility(R.id.widget_new_image,
								View.VISIBLE);
					//来源
					remoteViews.setTextViewText(R.id.column_name,
							info.getSource());
					// 发布时间
					remoteViews.setTextViewText(R.id.post_time,
							info.getReleaseTime());
					// 正文
					remoteViews.setTextViewText(R.id.content,
							info.getDocAbstract());

					// 点中事件
					Intent mainIntent = new Intent(context, MainActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("infoId", info.getNewsId());
					mainIntent.putExtras(bundle);
					// 避免PendingIntent防AppWidgetService扎堆
					mainIntent.setAction(String.valueOf(System
							.currentTimeMillis()));
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PendingIntent mainPendingIntent = PendingIntent
							.getActivity(context,
									Integer.parseInt(info.getNewsId()),
									mainIntent, 0);
					remoteViews.setOnClickPendingIntent(R.id.widget_linear,
							mainPendingIntent);
				}
			}
			// 上一条事件
			Intent upIntent = new Intent();
			upIntent.setAction("com.galnonia.ssnews.turnUp");
			PendingIntent upPendingIntent = PendingIntent.getBroadcast(context,
					TURN_UP, upIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.turn_up, upPendingIntent);

			// 下一条事件
			Intent downIntent = new Intent();
			downIntent.setAction("com.galnonia.ssnews.turnDown");
			PendingIntent downPendingIntent = PendingIntent.getBroadcast(
					context, TURN_DOWN, downIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.turn_down,
					downPendingIntent);

			// 立即刷新
			Intent refreshIntent = new Intent();
			refreshIntent.setAction("com.galnonia.ssnews.quickRefresh");
			PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(
					context, QUICK_REFRESH, refreshIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.refresh_quick_button,
					refreshPendingIntent);

			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context);
			ComponentName componentName = new ComponentName(context,
					DeskTopWidget.class);
			appWidgetManager.updateAppWidget(componentName, remoteViews);
		} else if (intent.getAction().equals("com.galnonia.ssnews.startQuotation")) {
			// Stop then start leaves a single active subscription with this receiver as its
			// listener.
			stopQuotation();
			startQuotation(context);
		}
		// Passing to the superclass lets AppWidgetProvider dispatch standard widget actions to
		// onUpdate, onDeleted, onEnabled and onDisabled.
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		Intent intent = new Intent(context, WidgetService.class);
		PendingIntent pendingIntent = PendingIntent.getService(context,
				START_SERVICE, intent, 0);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// RTC does not wake the device; the first run is immediate and later ones follow every
		// 300000 ms, i.e. five minutes.
		alarmManager.setRepeating(AlarmManager.RTC,
				System.currentTimeMillis(), 5 * 60 * 1000, pendingIntent);

		// 创建PendingIntent 并绑定事件
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.desktop_widget);

		// 上一条事件
		Intent upIntent = new Intent();
		upIntent.setAction("com.galnonia.ssnews.turnUp");
		PendingIntent upPendingIntent = PendingIntent.getBroadcast(context,
				TURN_UP, upIntent, 0);
		remoteViews.setOnClickPendingIntent(R.id.turn_up, upPendingIntent);

		// 下一条事件
		Intent downIntent = new Intent();
		downIntent.setAction("com.galnonia.ssnews.turnDown");
		PendingIntent downPendingIntent = PendingIntent.getBroadcast(context,
				TURN_DOWN, downIntent, 0);
		remoteViews.setOnClickPendingIntent(R.id.turn_down, downPendingIntent);

		// 立即刷新
		Intent refreshIntent = new Intent();
		refreshIntent.setAction("com.galnonia.ssnews.quickRefresh");
		PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(
				context, QUICK_REFRESH, refreshIntent, 0);
		remoteViews.setOnClickPendingIntent(R.id.refresh_quick_button,
				refreshPendingIntent);
		// Subscribes to quotes before the views are pushed; the data comes back through
		// tztGetData.
		startQuotation(context);

		appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);

	}

	/**
	 * Static, so the subscription id is shared by every instance of this class; 0 means no active
	 * subscription.
	 */
	private static int mTztId;

	@Override
	public Activity tztGetActivity() {
		// No activity is supplied to the quote library.
		return null;
	}

	@Override
	public void tztGetData(int session, int type, Object arg) {
		Util.debug(arg.toString());
		if (context != null) {
			Intent intent = new Intent(
					"com.galnonia.ssnews.startQuotationView");
			intent.setPackage(context.getPackageName());
			Bundle bundle = new Bundle();
			bundle.putString("tztgetdata", arg.toString());
			intent.putExtras(bundle);
			context.sendBroadcast(intent);
		}
	}

	/**
	 * Stores the context for tztGetData before subscribing.
	 */
	public void startQuotation(Context context) {
		this.context = context;
		startQuotation();
	}

	public void startQuotation() {
		// Any existing subscription is dropped first so only one stays active across instances.
		if (mTztId != 0) {
			stopQuotation();
		}
		// 订阅上证综指与深证成指行情
		mTztId = Util.tzt.tztSetData(20003, "1A0001,2A01#0#30#0#0#0", this);
	}

	/**
	 * Cancels both by id and by this listener, then zeroes the id so a second call does nothing.
	 */
	public void stopQuotation() {
		if (mTztId != 0) {
			Util.tzt.tztCancellation(mTztId);
			Util.tzt.tztCancellation(this);
			Util.debug("stop quotation " + mTztId);
			mTztId = 0;
		}
	}

	/**
	 * Static formatter with two fixed decimals, shared by all instances.
	 */
	private static DecimalFormat df = new DecimalFormat("0.00");
	/**
	 * Latest Value per quote code; a later row for the same code replaces the earlier one.
	 */
	HashMap<String, Value> mapQuotation = new HashMap<String, Value>();

	/**
	 * last holds the header's 昨收 column and price its 最新 column; their comparison picks the text
	 * color.
	 */
	class Value {
		double last;
		double price;
	}

	/**
	 * Static header-name-to-column map, cleared and refilled from the header of each payload.
	 */
	private static HashMap<String, Integer> rows;
}
