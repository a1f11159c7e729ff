/*
 * Application entry point that sets up process-wide state. onCreate installs the crash handler and
 * sends earlier reports. init then configures the image loader, the tzt connection and the Util
 * globals (context plus device and app parameters), schedules the repeating alarm and requests a
 * home-screen shortcut once. startTask and stopTask share the static alarmPendingIntent, so a new
 * schedule first cancels the one recorded before.
 */
package com.galnonia.ssnews;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.galnonia.ssnews.android.simple.app.MainApplication;
import com.galnonia.ssnews.android.simple.qsInterface.tztSend;
import com.galnonia.ssnews.db.SharedPreferencesHelper;
import com.galnonia.ssnews.net.ParamValue;
import com.galnonia.ssnews.util.CrashHandler;
import com.galnonia.ssnews.util.MyBuild;
import com.galnonia.ssnews.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.util.Hashtable;

public class UIApplication extends MainApplication {
    public static Hashtable<Long, PendingIntent> alarmTable = new Hashtable<Long, PendingIntent>();
    /**
     * Last PendingIntent handed to AlarmManager in this process, or null when none has been
     * scheduled here.
     */
    private static PendingIntent alarmPendingIntent;

    public void onCreate() {
        super.onCreate();
        Util.debug("create app");

        CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(getApplicationContext());
        // 发送以前没发送的报告(可选)
        crashHandler.sendPreviousReportsToServer();

        init();

    }

    /**
     * Sends the install-shortcut broadcast only while the hasShortcut flag in the galnonia
     * preferences is unset, then sets the flag. The request is therefore made once while the flag
     * stays stored, whether or not the launcher acted on it.
     */
    private void createShorcut() {
        SharedPreferencesHelper spHelper = new SharedPreferencesHelper(this, "galnonia");
        boolean hasShortcut = spHelper.getBoolean("hasShortcut");
        if (!hasShortcut) {
            Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
            shortcutIntent.setClass(this, MainActivity.class);//点击快捷方式后，对应跳转的activity
            Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));//你的快捷方式显示名称
            intent.putExtra("duplicate", false);//同名快捷方式时，其他软件处理该字段可能值false
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);//将该快捷图标关联到要启动的Activity
            Intent.ShortcutIconResource shortcutIconResource =
                    Intent.ShortcutIconResource.fromContext(this, R.drawable.icon);
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, shortcutIconResource);//显示的快捷方式图标
            sendBroadcast(intent);
            spHelper.putBoolean("hasShortcut", true);
        }
    }

    public void init() {
        ImageLoaderConfiguration config = null;
        try {
            // The first config uses a 1,500,000-byte memory cache, a 50,000,000-byte disc cache
            // and a 10,000 ms read timeout. If building or init throws, the fallback drops the
            // disc cache size and uses a 1,000,000-byte memory cache.
            config = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPoolSize(3).threadPriority(3)
                    .memoryCacheSize(1500000).discCacheSize(50000000).imageDownloader(new BaseImageDownloader(getApplicationContext(), BaseImageDownloader.DEFAULT_HTTP_CONNECT_TIMEOUT, 10000))
                    .denyCacheImageMultipleSizesInMemory().build();
            ImageLoader.getInstance().init(config);
        } catch (Exception e) {
            config = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPoolSize(3).threadPriority(3)
                    .memoryCacheSize(1000000).imageDownloader(new BaseImageDownloader(getApplicationContext(), BaseImageDownloader.DEFAULT_HTTP_CONNECT_TIMEOUT, 10000)).denyCacheImageMultipleSizesInMemory().build();
            ImageLoader.getInstance().init(config);
        }

        // Util.tzt and Util.appContext are set before startTask below, which reads
        // Util.appContext, and before QuotationActivity calls Util.tzt.
        Util.tzt = tztSend.getIns();
        Util.tzt.tztInitialization();
        Util.appContext = getApplicationContext();
        String manufacturer = MyBuild.getString("ro.product.manufacturer").trim();
        String model = android.os.Build.MODEL.trim();
        String sdk = android.os.Build.VERSION.SDK_INT + "";
        
        // pi stays null if the package lookup fails, and then the version fields of
        // Util.paramValue are left unset.
        PackageInfo pi = null;
        try {
            pi = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        Util.paramValue = new ParamValue();
        Util.paramValue.setImei(Util.getImei());
        Util.paramValue.setImsi(Util.getImsi());
        Util.paramValue.setManufacturer(manufacturer);
        Util.paramValue.setModel(model);
        Util.paramValue.setSdk(sdk);
        
        if (pi != null) {
            Util.paramValue.setVersionCode(pi.versionCode + "");
            Util.paramValue.setVersionName(pi.versionName);
        }
        
        startTask(Util.appContext);
        createShorcut();
    }

    public static void startTask(Context context) {
        Util.debug("start task");
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancelling the recorded intent first means a repeated startTask restarts the schedule
        // from the current time.
        if (alarmPendingIntent != null) {
            alarmMgr.cancel(alarmPendingIntent);
            alarmPendingIntent = null;
        }

        Intent alarmIntent = new Intent("com.galnonia.ssnews.ALARM_RECEIVER");
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and updates its extras. The interval
        // 6 * 60 * 60 * 1000 works out to 21,600,000 ms.
        alarmPendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // the first run of the alarm will occur immediately, after that it repeats every six hours
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 6 * 60 * 60 * 1000,
                alarmPendingIntent);

    }

    public static void stopTask(Context context) {
        Util.debug("stop task");
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Only the alarm recorded in this process is cancelled; if startTask has not run here, the
        // field is null and nothing happens.
        if (alarmPendingIntent != null) {
            alarmMgr.cancel(alarmPendingIntent);
            alarmPendingIntent = null;
        }
    }
}
