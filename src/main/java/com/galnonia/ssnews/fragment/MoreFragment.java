/*
 * Builds the settings screen. createView inflates one standalone widget per setting: value labels,
 * radio groups and checkboxes. It seeds each one from SettingCache or the client_preferences
 * SharedPreferences, then hands them as More rows to a MoreSrollView. The change listeners write
 * every choice straight back to storage. The refresh and push listeners also act on the host
 * activity (quotation refresh interval, push service) and on AlarmManager. Row network requests
 * flow through onNetRequest into this fragment's request method. onResume re-reads the sound flag,
 * so createView must have run before it.
 */
package com.galnonia.ssnews.fragment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.cache.ReadableColumn;
import com.galnonia.ssnews.cache.SettingCache;
import com.galnonia.ssnews.desktopwidget.NoticeRefreshService;
import com.galnonia.ssnews.listbean.More;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.tabview.OnNetRequest;
import com.galnonia.ssnews.tabview.OnRequestSuccess;
import com.galnonia.ssnews.util.CacheUtil;
import com.galnonia.ssnews.util.Util;
import com.galnonia.ssnews.view.MoreSrollView;

import java.util.ArrayList;

import org.androidpn.client.NotificationService;

public class MoreFragment extends BaseFragment {

    private MoreSrollView moreSrollView;
    /**
     * Labels for the current font choice, the refresh interval with its unit, and the cache count;
     * each is inflated from more_text_value and shown inside a More row.
     */
    private TextView fontValue, refreshValue, cacheValue;
    private RadioGroup fontSet, refreshSet;
    /**
     * Assigned only inside the radio listeners, so they are null until a listener has fired and
     * should be read only there.
     */
    private RadioButton bigFout, smallFout, refresh_15, refresh_30, refresh_45, refresh_60;
    private CheckBox infoUpdateSound, push;

    private ArrayList<More> mores;

    @Override
    public void initMenu() {
        super.initMenu();
        mTitleBar.setTitle(R.string.more);
        // The right title button opens MoreChangeUserFragment on the tab host's fragment stack.
        mTitleBar.getRightTitle().setView(R.layout.title_button)
                .setBackground(R.drawable.more_change_user)
                .setText(" 切换用户 ")
                .setTextColor(Color.WHITE)
                .setMenuClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActivity.getTabHost().pushFragment(new MoreChangeUserFragment(), true);
                    }
                });
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, boolean attachToRoot) {

        View view = inflater.inflate(R.layout.more, container, false);

        moreSrollView = (MoreSrollView) view.findViewById(R.id.more_list_view);

        // The stored display value is expected to be one of the two font labels; anything else
        // ends up as small font at the fontSet.check below.
        String defaultFont = SettingCache.getByKey(getActivity(), "display");
        // Widgets are inflated against moreSrollView with attachToRoot false, so they get its
        // layout params without being added to it.
        fontValue = (TextView) inflater.inflate(R.layout.more_text_value, moreSrollView, false);
        fontValue.setText(defaultFont);

        refreshValue = (TextView) inflater.inflate(R.layout.more_text_value, moreSrollView, false);
        String defaultRefresh = SettingCache.getByKey(getActivity(), "refresh");
        // Shows the raw stored value followed by the R.string.sencond unit; for example, a stored
        // "45" displays as 45 plus that unit.
        refreshValue.setText(defaultRefresh + getResources().getString(R.string.sencond));

        TextView update = (TextView)inflater.inflate(R.layout.more_update_value, moreSrollView, false);
        update.setBackgroundResource(R.drawable.more_update);
        update.setText(R.string.check_update);

        fontSet = (RadioGroup) inflater.inflate(R.layout.more_font_set, moreSrollView, false);
        // Registered before fontSet.check, so the initial check fires this listener, which writes
        // the font label back to SettingCache.
        fontSet.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                bigFout = (RadioButton) group.findViewById(R.id.big_font);
                smallFout = (RadioButton) group.findViewById(R.id.small_font);
                // Button ids are resolved on every callback; a checkedId that matches neither
                // button changes nothing.
                if (checkedId == bigFout.getId()) {
                    fontValue.setText("大字体");
                    SettingCache.modifyByKey(getActivity(), "display", "大字体");
                } else if (checkedId == smallFout.getId()) {
                    fontValue.setText("小字体");
                    SettingCache.modifyByKey(getActivity(), "display", "小字体");
                }
            }
        });
        // A stored big-font label checks big_font. Any other stored value, including an
        // unrecognised one, checks small_font and, through the listener, overwrites the setting
        // with the small-font label.
        fontSet.check(defaultFont.equals("大字体") ? R.id.big_font : R.id.small_font);

        refreshSet = (RadioGroup) inflater.inflate(R.layout.more_refresh_set, moreSrollView, false);
        // Integer.valueOf throws NumberFormatException if the stored refresh value is not numeric.
        // This check runs before the listener is attached, so the startup selection neither calls
        // setQuotationRefreshTime nor rewrites the cache. A stored 20 therefore shows 30 checked
        // while refreshValue still reads 20.
        switch (Integer.valueOf(defaultRefresh)) {
            case 15:
                refreshSet.check(R.id.refresh_15);
                break;
            case 30:
                refreshSet.check(R.id.refresh_30);
                break;
            case 45:
                refreshSet.check(R.id.refresh_45);
                break;
            case 60:
                refreshSet.check(R.id.refresh_60);
                break;
            default:
                refreshSet.check(R.id.refresh_30);
                break;
        }

        // Each branch updates three things together: the activity's quotation refresh interval,
        // the label text, and the stored refresh value as a decimal string.
        refreshSet.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                refresh_15 = (RadioButton) view.findViewById(R.id.refresh_15);
                refresh_30 = (RadioButton) view.findViewById(R.id.refresh_30);
                refresh_45 = (RadioButton) view.findViewById(R.id.refresh_45);
                refresh_60 = (RadioButton) view.findViewById(R.id.refresh_60);
                if (checkedId == refresh_15.getId()) {
                    mActivity.setQuotationRefreshTime(15);
                    refreshValue.setText("15" + getResources().getString(R.string.sencond));
                    SettingCache.modifyByKey(getActivity(), "refresh", "15");

                } else if (checkedId == refresh_30.getId()) {
                    mActivity.setQuotationRefreshTime(30);
                    refreshValue.setText("30" + getResources().getString(R.string.sencond));
                    SettingCache.modifyByKey(getActivity(), "refresh", "30");

                } else if (checkedId == refresh_45.getId()) {
                    mActivity.setQuotationRefreshTime(45);
                    refreshValue.setText("45" + getResources().getString(R.string.sencond));
                    SettingCache.modifyByKey(getActivity(), "refresh", "45");
                } else if (checkedId == refresh_60.getId()) {
                    mActivity.setQuotationRefreshTime(60);
                    refreshValue.setText("60" + getResources().getString(R.string.sencond));
                    SettingCache.modifyByKey(getActivity(), "refresh", "60");
                }
            }
        });

        infoUpdateSound = (CheckBox) inflater.inflate(R.layout.more_check_value, moreSrollView, false);
        // Stores "1" when checked and "0" when unchecked; onResume reads the same key to restore
        // the box.
        infoUpdateSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SettingCache.modifyByKey(getActivity(), "sound", "1");
                } else {
                    SettingCache.modifyByKey(getActivity(), "sound", "0");
                }
            }
        });

        push = (CheckBox) inflater.inflate(R.layout.more_check_value, moreSrollView, false);
        push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is committed synchronously to client_preferences before any service is
                // touched, so the next createView reads the value chosen here.
                final SharedPreferences sharedPrefs = getActivity().getSharedPreferences("client_preferences", 0);
                final SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putBoolean("SETTINGS_NOTIFICATION_ENABLED", isChecked);
                editor.commit();
                if (isChecked) {
                    Util.debug("============开启自动刷新通知的服务===========");
                    Intent intent = new Intent(getActivity(), NoticeRefreshService.class);
                    // Request code 50 with FLAG_CANCEL_CURRENT replaces any earlier PendingIntent
                    // for NoticeRefreshService, and setRepeating then restarts the schedule from
                    // the current time.
                    PendingIntent pendingIntent = PendingIntent.getService(getActivity(), 50, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                    long firstime = System.currentTimeMillis();
                    // 2 * 60 * 1000 = 120000 ms, so NoticeRefreshService is started every two
                    // minutes. RTC does not wake a sleeping device, so ticks due during sleep are
                    // delivered once it wakes.
                    long times = 2 * 60 * 1000;
                    alarmManager.setRepeating(AlarmManager.RTC, firstime, times, pendingIntent);
                    // The push service is started only when ReadableColumn.ifPush allows it,
                    // separately from the alarm, which is always set on this branch.
                    if (ReadableColumn.ifPush(getActivity())) {
                        Util.debug("=========开启推送功能=======");
                        mActivity.getServiceManager().startService();
                    }
                } else {
                    Util.debug("============关闭自动刷新通知的服务===========");
                    Intent intent1 = new Intent(getActivity(), NoticeRefreshService.class);
                    // Built with the same target service and request code as the enabling branch,
                    // so AlarmManager.cancel matches it and removes the repeating alarm.
                    PendingIntent pendingIntent1 = PendingIntent.getService(getActivity(), 50, intent1, PendingIntent.FLAG_CANCEL_CURRENT);
                    AlarmManager alarmManager1 = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                    alarmManager1.cancel(pendingIntent1);
                    // Stops the push service only if NotificationService reports it running.
                    if (NotificationService.isServiceRunning(getActivity())) {
                        Util.debug("=======关闭推送功能======");
                        mActivity.getServiceManager().stopService();
                    }
                }
            }
        });

        // Defaults to true when the key is missing. The listener above is already attached, so if
        // setChecked changes the box's state it runs: it commits the same flag again and sets or
        // cancels the alarm.
        final SharedPreferences sharedPrefs1 = getActivity().getSharedPreferences("client_preferences", 0);
        boolean checkPush = sharedPrefs1.getBoolean("SETTINGS_NOTIFICATION_ENABLED", true);
        push.setChecked(checkPush);

        cacheValue = (TextView) inflater.inflate(R.layout.more_text_value, moreSrollView, false);
        // Must come after cacheValue is assigned, because cacheValueSetText writes into it.
        cacheValueSetText();

        // Rows are built in this order for MoreSrollView.init. Rows that display a value carry
        // that widget, and the font and refresh rows also carry their RadioGroup; the other rows
        // pass null for both.
        mores = new ArrayList<More>();
        mores.add(new More(R.drawable.more_user, R.string.more_user, true, null, null));
        mores.add(new More(R.drawable.more_account, R.string.more_account, true, null, null));
        mores.add(new More(R.drawable.more_font, R.string.more_font, true, fontValue, fontSet));
        mores.add(new More(R.drawable.more_refresh, R.string.more_refresh, true, refreshValue, refreshSet));
        mores.add(new More(R.drawable.more_info_update_sound, R.string.more_info_update_sound, false, infoUpdateSound, null));
        mores.add(new More(R.drawable.more_push, R.string.more_push, false, push, null));
        mores.add(new More(R.drawable.more_sync, R.string.more_sync, true, null, null));
        mores.add(new More(R.drawable.more_offline_read, R.string.more_offline_read, true, null, null));
        mores.add(new More(R.drawable.more_clear_cache, R.string.more_clear_cache, false, cacheValue, null));
        mores.add(new More(R.drawable.more_help, R.string.more_help, true, null, null));
        mores.add(new More(R.drawable.more_idea, R.string.more_idea, true, null, null));
        mores.add(new More(R.drawable.more_version, R.string.more_version, false, update, null));
        mores.add(new More(R.drawable.more_about, R.string.more_about, true, null, null));
        mores.add(new More(R.drawable.more_newspaper, R.string.more_newspaper, true, null, null));

        // onNetRequest is a field initialised at construction, so it is already non-null here.
        moreSrollView.init(mores, onNetRequest);
        moreSrollView.setOnNetRequest(onNetRequest);

        return view;
    }

    /**
     * Forwards each row's request to BaseFragment.request together with that row's success
     * callback.
     */
    private OnNetRequest onNetRequest = new OnNetRequest() {
        @Override
        public void OnRequest(OnRequestSuccess onRequestSuccess, RequestData requestData) {
            request(requestData, onRequestSuccess);
        }
    };

    @Override
    public void requestSuccessed(Request request, Response response) {
    }

    @Override
    public void onResume() {

        // Runs before super.onResume. A stored value ending in "1" checks the box and anything
        // else clears it. Either setChecked may fire the listener, which stores "1" or "0" again.
        if (SettingCache.getByKey(getActivity(), "sound").endsWith("1")) {
            infoUpdateSound.setChecked(true);
        } else {
            infoUpdateSound.setChecked(false);
        }
        super.onResume();
    }

    /**
     * Can be called again to refresh the label after CacheUtil's count changes. cacheValue is only
     * set in createView, so calling this earlier throws NullPointerException.
     */
    public void cacheValueSetText() {
        cacheValue.setText(CacheUtil.getCacheCount());
    }

}
