/*
 * Collects static helpers shared across the app: debug logging switched by DEBUG, alert dialogs
 * with fixed button sets, regex checks on input strings, device and network queries, and
 * half-width to full-width text conversion. It also holds global state in public static fields,
 * such as the application context, server parameters, screen metrics and the quotation module
 * interface. The device and network queries read appContext, so it must be set before they are
 * called.
 */
package com.galnonia.ssnews.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.android.simple.qsInterface.tztInterface;
import com.galnonia.ssnews.net.ParamValue;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.regex.Pattern;

/**
 * 公共工具类：调试日志、提示对话框、输入校验、设备信息及全局状态
 */
public class Util {
	public static final String TAG = "ssnews";

	/**
	 * 调试日志开关
	 */
	public static boolean DEBUG = true;

	/**
	 * 长日期格式，与服务器下发的时间一致，如 2013-05-20 09:30:00
	 */
	public static SimpleDateFormat sdfL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * 短日期格式，如 2013-05-20
	 */
	public static SimpleDateFormat sdfS = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * 账户记录列表显示的时间，如 2013-05-20 09:30
	 */
	public static SimpleDateFormat sdfS1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public static Context appContext;
	public static boolean networkAvailable = true;
	public static ParamValue paramValue;
	public static int screenWidth;
	public static float screenDensity;
	/**
	 * 已打开的登录对话框个数，为0时才可再打开
	 */
	public static int LOGIN_DIALOG = 0;
	/**
	 * 行情模块接口
	 */
	public static tztInterface tzt;

	public static void debug(String msg) {
		if (DEBUG) {
			// A null message is replaced by the text null.
			Log.d(TAG, msg == null ? "null" : msg);
		}
	}

	/**
	 * 提示信息，只有确定按钮，点击后关闭
	 */
	public static void showMsg(Context context, String msg) {
		showMsg(context, msg, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 提示信息，只有确定按钮，点击时调用listener
	 */
	public static void showMsg(Context context, String msg, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(msg).setCancelable(false)
				.setPositiveButton("确定", listener).show();
	}

	/**
	 * 带取消按钮的确认对话框，确定时调用listener，取消时关闭
	 */
	public static void showMsgWithCancel(Context context, String msg, DialogInterface.OnClickListener listener) {
		// Unlike showMsg, this dialog can be closed with back, which calls neither listener.
		new AlertDialog.Builder(context).setTitle("提示").setMessage(msg).setPositiveButton("确定", listener)
				.setNegativeButton("取消", dismissListener()).show();
	}

	public static void showMsgWithCancel(Context context, int msgId, DialogInterface.OnClickListener listener) {
		showMsgWithCancel(context, context.getString(msgId), listener);
	}

	/**
	 * 游客提示注册的对话框，注册时调用listener
	 */
	public static void showMsgWithRegister(FragmentActivity activity, String msg,
			DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage(msg).setPositiveButton("注册", listener)
				.setNegativeButton("以后再说", dismissListener()).show();
	}

	/**
	 * 带标题的提示信息，只有确定按钮
	 */
	public static void showTitleMsg(FragmentActivity activity, String title, String msg,
			DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setCancelable(false)
				.setPositiveButton("确定", listener).show();
	}

	/**
	 * 发现新版本，可以稍后更新
	 */
	public static void showUpdate(MainActivity activity, String title, String msg,
			DialogInterface.OnClickListener okListener) {
		// The second button defaults to a plain dismiss.
		showUpdate(activity, title, msg, okListener, dismissListener());
	}

	public static void showUpdate(MainActivity activity, String title, String msg,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setCancelable(false)
				.setPositiveButton("立即更新", okListener).setNegativeButton("以后再说", cancelListener).show();
	}

	/**
	 * 发现必须更新的新版本，只能更新
	 */
	public static void showMustUpdate(MainActivity activity, String title, String msg,
			DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setCancelable(false)
				.setPositiveButton("立即更新", okListener).show();
	}

	/**
	 * Returns a new listener on each call; it only dismisses the dialog.
	 */
	private static DialogInterface.OnClickListener dismissListener() {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
	}

	public static boolean isEmail(String str) {
		return str != null
				&& Pattern.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$", str);
	}

	/**
	 * 11位手机号码
	 */
	public static boolean isMobile(String str) {
		// Needs 1, then a digit from 3 to 9, then nine more digits: 13812345678 passes,
		// 12812345678 fails.
		return str != null && Pattern.matches("^1[3-9]\\d{9}$", str);
	}

	/**
	 * 全部为数字
	 */
	public static boolean isNumeric(String str) {
		// Pattern.matches already requires the whole string to match; each of these checks returns
		// false on null or empty input.
		return str != null && Pattern.matches("^[0-9]+$", str);
	}

	/**
	 * 全部为字母
	 */
	public static boolean isAlpha(String str) {
		return str != null && Pattern.matches("^[A-Za-z]+$", str);
	}

	/**
	 * 全部为字母或数字
	 */
	public static boolean isAlphanumeric(String str) {
		return str != null && Pattern.matches("^[A-Za-z0-9]+$", str);
	}

	/**
	 * 全部为汉字
	 */
	public static boolean isString(String str) {
		// Covers the CJK Unified Ideographs range U+4E00 to U+9FA5; full-width punctuation fails.
		return str != null && Pattern.matches("^[\\u4e00-\\u9fa5]+$", str);
	}

	public static boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service counts as offline; otherwise the active network must
		// exist and be connected.
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 手机IMEI，读取不到时为空串
	 */
	public static String getImei() {
		try {
			TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception, such as a null service or a refused permission, is caught and gives
			// an empty string.
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		}
		catch (Exception e) {
			debug("getImei: " + e);
			return "";
		}
	}

	/**
	 * SIM卡IMSI，读取不到时为空串
	 */
	public static String getImsi() {
		try {
			TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		}
		catch (Exception e) {
			debug("getImsi: " + e);
			return "";
		}
	}

	/**
	 * 本机第一个非回环IPv4地址
	 */
	public static String getLocalIpAddress() {
		try {
			// getNetworkInterfaces can return null when no interface exists, hence the null check.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en != null
					&& en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> addrs = intf.getInetAddresses(); addrs.hasMoreElements();) {
					InetAddress addr = addrs.nextElement();
					// A 4-byte address is IPv4; the first match across all interfaces is returned,
					// and an empty string when none is found or listing fails.
					if (!addr.isLoopbackAddress() && addr.getAddress().length == 4) {
						return addr.getHostAddress();
					}
				}
			}
		}
		catch (SocketException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 把View画到指定大小的Bitmap上
	 */
	public static Bitmap getBitmapFromView(View view, int width, int height) {
		// Draws the view as it is currently laid out; width and height must be positive for
		// createBitmap.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * 半角转全角，使中英文混排时每个字符等宽，TextView换行整齐；换行符不变
	 */
	public static String BQchange(String input) {
		if (input == null) {
			return null;
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// Space becomes U+3000, the ideographic full-width space.
			if (c[i] == ' ') {
				c[i] = '\u3000';
			}
			else if (c[i] > 32 && c[i] < 127) {
				// Printable ASCII 33 to 126 shifts by 65248 into the full-width block: '!' (33)
				// becomes U+FF01 and 'A' (65) becomes U+FF21.
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}
}
