/*
 * Shows one security's detail screen: a header of live quote figures, a flipper holding two chart
 * areas chosen by a radio group, and a tilt trigger that opens the full quotation screen in
 * landscape. Quote data arrives through the tztToqsInterface callback after onResume or the
 * refresh button subscribes with Util.tzt.tztSetData, and tztGetData posts the field updates to
 * the static mHandler. Each chart area is driven by its own MainInit, created lazily by the radio
 * listener and suspended, restarted or exited from the lifecycle methods. curSecu must be set, or
 * restored from saved state in onCreate, before createView, initMenu or onResume run, since each
 * dereferences it.
 */
package com.galnonia.ssnews.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.galnonia.ssnews.QuotationActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.android.simple.app.MainInit;
import com.galnonia.ssnews.android.simple.app.ViewGroupBase;
import com.galnonia.ssnews.android.simple.base.StockData;
import com.galnonia.ssnews.android.simple.qsInterface.Setting;
import com.galnonia.ssnews.android.simple.qsInterface.tztToqsInterface;
import com.galnonia.ssnews.bean.LogInfo;
import com.galnonia.ssnews.bean.Secu;
import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.tabview.F10View;
import com.galnonia.ssnews.tabview.OnNetRequest;
import com.galnonia.ssnews.tabview.OnRequestSuccess;
import android.text.Html;
import com.galnonia.ssnews.util.UploadLogUtil;
import com.galnonia.ssnews.util.Util;

import java.text.DecimalFormat;
import java.util.Date;

public class F10Fragment extends BaseFragment implements tztToqsInterface {
    /**
     * Static handler shared by every instance. Message 888 carries an orientation in degrees in
     * arg1 and the fragment in obj; message 889 re-arms the trigger. Because stop is static state,
     * once one fragment launches the quotation screen no instance launches another until some
     * fragment's onResume sends 889.
     */
    private static final Handler mHandler = new Handler() {

        // Set when a launch happens so the stream of 888 messages from the sensor does not start
        // the activity repeatedly while the phone stays tilted.
        private boolean stop;

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 888) {
                if (stop) {
                    return;
                }
                // The sensor listener sends -1 when the angle is unreliable, which falls in
                // neither range below and so is ignored.
                final int orientation = msg.arg1;
                // Landscape in either direction opens the full quotation screen
                if (orientation > 45 && orientation < 135) {
                    stop = true;
                    ((F10Fragment) msg.obj).startQuotation(orientation);
                } else if (orientation > 225 && orientation < 315) {
                    stop = true;
                    ((F10Fragment) msg.obj).startQuotation(orientation);
                }
            } else if (msg.what == 889) {
                stop = false;
            }
            super.handleMessage(msg);
        }

    };
    /**
     * One-decimal format for the computed market value cells, e.g. 25.0 for a product of 25.
     */
    private static DecimalFormat df = new DecimalFormat("0.0");
    private F10View f10View;
    private SensorManager mManager = null;
    private Sensor mSensor = null;
    /**
     * Built in onCreate, registered in onResume and unregistered in onPause, so tilt is only
     * watched while the fragment is visible.
     */
    private SensorEventListener mListener = null;
    private RadioGroup buttons;
    /**
     * Current quote subscription id from Util.tzt.tztSetData; 0 means none is active, and every
     * place that subscribes cancels the old one first.
     */
    private int mTztId;
    private ViewFlipper flipper;
    /**
     * Index 0 of this array, viewGroupLayouts and pInitRectThreads belongs to flipper child 0
     * (button 0); index 1 belongs to flipper child 1, which buttons 1 to 3 share.
     */
    private ViewGroupBase[] pViewGroups = new ViewGroupBase[2];
    private LinearLayout[] viewGroupLayouts = new LinearLayout[2];
    private MainInit[] pInitRectThreads = new MainInit[2];
    /**
     * Argument passed to the second MainInit, indexed by button index minus one, so button 1 gives
     * "0" and button 3 gives "6".
     */
    private String[] aKLineArg = { "0", "5", "6" };
    public Secu curSecu;
    /**
     * Bound to views t1 to t15 in createView; tztGetData fills them in that order, with cells 13
     * and 14 holding computed market values.
     */
    private TextView[] textViews = new TextView[15];

    /**
     * Index of the last checked radio button, or -1 before any button has been chosen; saved and
     * restored across recreation.
     */
    private int mLastButton = -1;

    /**
     * Module id written into the view log entry in createView; change it through setModuleID
     * before the view is created for the log to carry the new value.
     */
    private int moduleID = 5;

    public int getModuleID() {
        return moduleID;
    }

    public void setModuleID(int moduleID) {
        this.moduleID = moduleID;
    }

    @Override
    public void initMenu() {
        // The bottom type is set before the base initMenu() is called.
        mBottomType = 3;
        super.initMenu();
        // Title shows the security's abbreviation with its code on a second line, rendered from an
        // HTML string.
        mTitleBar.setTitle(Html.fromHtml(curSecu.getSecuAbbr()
                + "<br/><font style='vertical-align: middle;' size='18'>"
                + curSecu.getSecuCode() + "</font>"));

        mTitleBar.getLeftTitle().setView(R.layout.title_button)
                .setBackground(R.drawable.title_back)
                .setMenuClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mActivity.getTabHost().popFragment(true);
                    }
                });
        mTitleBar.getRightTitle().setView(R.layout.title_button)
                .setBackground(R.drawable.title_refresh)
                .setMenuClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // With no network the subscription is left untouched and only a toast with
                        // the current time is shown.
                        if (Util.networkAvailable) {
                            // Cancelling both by id and by listener clears the old subscription
                            // before a new one replaces mTztId.
                            if (mTztId != 0) {
                                Util.tzt.tztCancellation(mTztId);
                                Util.tzt.tztCancellation(F10Fragment.this);
                                mTztId = 0;
                            }
                            mTztId = Util.tzt.tztSetData(
                                    20014,
                                    curSecu.getId(), F10Fragment.this);
                            f10View.startRefresh();
                        } else {
                            Toast.makeText(
                                    getActivity(),
                                    "刷新失败 " + Util.sdfL.format(new Date()),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });
        mQuickMenu.setSecu(curSecu);

    }

    /**
     * Opens QuotationActivity for the same security, passing the tilt angle in degrees so the new
     * screen knows which landscape side was detected.
     */
    public void startQuotation(int orientation) {
        Intent intent = new Intent();
        intent.setClass(mActivity, QuotationActivity.class);
        intent.putExtra("secuId", curSecu.getId());
        intent.putExtra("orientation", orientation);
        startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving the security and chosen button lets onCreate rebuild the screen after the process
        // or fragment is recreated.
        outState.putParcelable("secu", curSecu);
        outState.putInt("lastButton", mLastButton);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A security handed in through setCurSecu takes precedence; the saved bundle is read only
        // when none was set.
        if (curSecu == null && savedInstanceState != null) {
            if (savedInstanceState.containsKey("secu")) {
                curSecu = savedInstanceState.getParcelable("secu");
                mLastButton = savedInstanceState.getInt("lastButton");
            }
        }
        mManager = (SensorManager) mActivity
                .getSystemService(Context.SENSOR_SERVICE);
        mSensor = mManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mListener = new SensorEventListener() {

            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }

            // Converts each accelerometer sample to a screen-rotation angle in 0 to 359 degrees
            // and sends it to mHandler as message 888, or -1 when the device is too flat to tell.
            public void onSensorChanged(SensorEvent event) {
                float xyz[] = new float[3];

                xyz[0] = -event.values[0];
                xyz[1] = -event.values[1];
                xyz[2] = -event.values[2];

                int _tmp = 0;
                boolean hasOrientation = false;
                float X = xyz[0];
                float Y = xyz[1];
                float Z = xyz[2];
                // Squared length of the in-plane (X, Y) part of the reading, compared against Z
                // below.
                float magnitude = X * X + Y * Y;
                // Don't trust the angle if the magnitude is small
                // compared to the y value
                if (magnitude * 4 >= Z * Z) {
                    hasOrientation = true;
                    float OneEightyOverPi = 57.29577957855f;
                    float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
                    // Worked example: upright portrait reads values[1] near +9.8, so Y is -9.8, X
                    // is 0, atan2 gives 90 and the result is 0. Tilted so values[0] is +9.8, X is
                    // -9.8, atan2 gives 180 and 90 - 180 = -90 normalizes to 270; the opposite
                    // side gives 90. Both land in mHandler's landscape ranges.
                    _tmp = 90 - (int) Math.round(angle);
                    // normalize to 0 - 359 range
                    while (_tmp >= 360) {
                        _tmp -= 360;
                    }
                    while (_tmp < 0) {
                        _tmp += 360;
                    }
                }
                mHandler.obtainMessage(888, hasOrientation ? _tmp : -1, 0,
                        F10Fragment.this).sendToTarget();
            }

        };
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, boolean attachToRoot) {
        // Inflated without attaching; the returned view is handed back to the caller as the
        // fragment's root.
        f10View = (F10View) inflater.inflate(R.layout.f10, container, false);
        f10View.setCurSecu(curSecu);
        f10View.setOnNetRequest(onNetRequest);
        buttons = (RadioGroup) f10View.findViewById(R.id.quotation_buttons);
        buttons.setOnCheckedChangeListener(buttonOnCheckedChangeListener);
        textViews[0] = (TextView) f10View.findViewById(R.id.t1);
        textViews[1] = (TextView) f10View.findViewById(R.id.t2);
        textViews[2] = (TextView) f10View.findViewById(R.id.t3);
        textViews[3] = (TextView) f10View.findViewById(R.id.t4);
        textViews[4] = (TextView) f10View.findViewById(R.id.t5);
        textViews[5] = (TextView) f10View.findViewById(R.id.t6);
        textViews[6] = (TextView) f10View.findViewById(R.id.t7);
        textViews[7] = (TextView) f10View.findViewById(R.id.t8);
        textViews[8] = (TextView) f10View.findViewById(R.id.t9);
        textViews[9] = (TextView) f10View.findViewById(R.id.t10);
        textViews[10] = (TextView) f10View.findViewById(R.id.t11);
        textViews[11] = (TextView) f10View.findViewById(R.id.t12);
        textViews[12] = (TextView) f10View.findViewById(R.id.t13);
        textViews[13] = (TextView) f10View.findViewById(R.id.t14);
        textViews[14] = (TextView) f10View.findViewById(R.id.t15);
        flipper = (ViewFlipper) f10View.findViewById(R.id.flipper);
        pViewGroups[0] = (ViewGroupBase) f10View
                .findViewById(R.id.tztViewGroup1);
        viewGroupLayouts[0] = (LinearLayout) f10View
                .findViewById(R.id.tztView1);
        pViewGroups[1] = (ViewGroupBase) f10View
                .findViewById(R.id.tztViewGroup2);
        viewGroupLayouts[1] = (LinearLayout) f10View
                .findViewById(R.id.tztView2);
        // Global chart settings are set before any MainInit is created by the radio listener.
        Setting.setHqFont(10);
        Setting.setMainFont(10);
        Setting.setRefreshTime(mActivity.getQuotationRefreshTime());
        startBottomQuotation(null);

        // Records that the security was viewed; the operate object differs between category 1 and
        // every other category.
        LogInfo logInfo = new LogInfo();
        logInfo.setUserID(UserInfo.getCurUserInfo(
                mActivity).getUserId());
        logInfo.setModuleID(moduleID);
        if (curSecu.getSecuCategory() == 1) {
            logInfo.setOperateObject(4);
        } else {
            logInfo.setOperateObject(5);
        }
        logInfo.setOperateValue(curSecu.getSecuCode());
        logInfo.setOperateType(4);
        logInfo.setOperateSucess(1);
        logInfo.setMemo("查看股票或指数");
        UploadLogUtil.writeLog(getActivity(), logInfo);
        return f10View;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tilt watching starts here and the 889 message clears the static stop flag, so returning
        // from the quotation screen allows another landscape launch.
        mManager.registerListener(mListener, mSensor,
                SensorManager.SENSOR_DELAY_NORMAL);
        mHandler.obtainMessage(889, 0, 0).sendToTarget();
        if (buttons != null) {
            if (mLastButton == -1) {
                // First display selects button 0, which makes the listener create the first
                // chart's MainInit.
                buttons.check(R.id.b1);
            } else {
                switch (mLastButton) {
                case 0:
                    // Clearing first lets the following check() count as a change even when that
                    // button is already checked, so the listener runs for the saved button and
                    // restarts its chart, which onPause suspended.
                    buttons.clearCheck();
                    buttons.check(R.id.b1);
                    break;
                case 1:
                    buttons.clearCheck();
                    buttons.check(R.id.b2);
                    break;
                case 2:
                    buttons.clearCheck();
                    buttons.check(R.id.b3);
                    break;
                case 3:
                    buttons.clearCheck();
                    buttons.check(R.id.b4);
                    break;
                }
            }
        }
        if (mTztId != 0) {
            Util.tzt.tztCancellation(mTztId);
            Util.tzt.tztCancellation(this);
            mTztId = 0;
        }
        // Subscribes to live quotes for the security on every resume; the data comes back through
        // tztGetData.
        mTztId = Util.tzt.tztSetData(20014,
                curSecu.getId(), this);
    }

    @Override
    public void onPause() {
        mManager.unregisterListener(mListener);
        // Only the chart in the displayed flipper child is refreshing, so only its MainInit is
        // suspended.
        int curIndex = flipper.getDisplayedChild();
        if (pInitRectThreads[curIndex == 0 ? 0 : 1] != null) {
            pInitRectThreads[curIndex == 0 ? 0 : 1].SuspendRefresh();
        }
        // Cancelling here stops quote callbacks from updating views while the fragment is not
        // visible.
        if (mTztId != 0) {
            Util.tzt.tztCancellation(mTztId);
            Util.tzt.tztCancellation(this);
            mTztId = 0;
        }
        Util.debug("stop quotation");
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Repeats the cancellation in case onPause was skipped; mTztId being 0 makes it a no-op
        // otherwise.
        if (mTztId != 0) {
            Util.tzt.tztCancellation(mTztId);
            Util.tzt.tztCancellation(this);
            mTztId = 0;
        }
        Util.debug("stop quotation");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Empties the chart containers, then exits and drops each MainInit so no chart keeps
        // running after the fragment is gone.
        for (int i = 0; i < pViewGroups.length; i++) {
            if (pViewGroups[i] != null) {
                pViewGroups[i].removeAllViews();
            }
        }
        for (int i = 0; i < viewGroupLayouts.length; i++) {
            if (viewGroupLayouts[i] != null) {
                viewGroupLayouts[i].removeAllViews();
            }
        }
        for (int i = 0; i < pInitRectThreads.length; i++) {
            if (pInitRectThreads[i] != null) {
                pInitRectThreads[i].ExitUI();
                pInitRectThreads[i] = null;
            }
        }
        Util.debug(" onDestroy ");
        super.onDestroy();
        java.lang.System.gc();
    }

    /**
     * Maps the checked button's position in the group to a flipper child and a chart: index 0
     * shows child 0, indices 1 to 3 show child 1, and any other index only suspends the current
     * chart. The chart that is no longer visible is suspended before the visible one is started.
     */
    private RadioGroup.OnCheckedChangeListener buttonOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            View v = group.findViewById(checkedId);
            int index = buttons.indexOfChild(v);
            // Re-checking the same index does nothing, so a chart is not restarted twice.
            if (mLastButton != index) {
                final int curIndex = flipper.getDisplayedChild();
                if (index == 0) {
                    flipper.setDisplayedChild(0);
                    if (curIndex == 1 && pInitRectThreads[1] != null) {
                        pInitRectThreads[1].SuspendRefresh();
                    }
                } else if (index > 0 && index < 4) {
                    flipper.setDisplayedChild(1);
                    if (curIndex == 0 && pInitRectThreads[0] != null) {
                        pInitRectThreads[0].SuspendRefresh();
                    }
                } else if (pInitRectThreads[curIndex] != null) {
                    pInitRectThreads[curIndex].SuspendRefresh();
                }
                switch (index) {
                case 0:
                    if (pInitRectThreads[0] != null) {
                        pInitRectThreads[0].StartRefresh();
                    } else {
                        // Created on first use and started as its own thread; later selections
                        // only call StartRefresh.
                        pInitRectThreads[0] = new MainInit(mActivity,
                                viewGroupLayouts[index], pViewGroups[index],
                                30005);
                        pInitRectThreads[0].SetStockCode(curSecu.getId());
                        pInitRectThreads[0].start();
                    }
                    break;
                case 1:
                case 2:
                case 3:
                    // Buttons 1 to 3 reuse one MainInit and only swap its argument, e.g. button 2
                    // sets aKLineArg[1], "5".
                    if (pInitRectThreads[1] != null) {
                        pInitRectThreads[1].SetArg(aKLineArg[index - 1]);
                        pInitRectThreads[1].StartRefresh();
                    } else {
                        pInitRectThreads[1] = new MainInit(mActivity,
                                viewGroupLayouts[1], pViewGroups[1],
                                30004);
                        pInitRectThreads[1].SetStockCode(curSecu.getId());
                        // A new instance receives its argument through SetDefault rather than
                        // SetArg, before start().
                        pInitRectThreads[1].SetDefault(aKLineArg[index - 1]);
                        pInitRectThreads[1].start();
                    }
                    break;
                }
                // Updated only after the switch, so the comparison above always sees the previous
                // selection.
                mLastButton = index;
            }
        }
    };

    @Override
    public void requestSuccessed(Request request, Response response) {
    }

    public Secu getCurSecu() {
        return curSecu;
    }

    public void setCurSecu(Secu mcurSecu) {
        this.curSecu = mcurSecu;
    }

    /**
     * Supplies the host activity to the quote interface that calls back into this fragment.
     */
    public Activity tztGetActivity() {
        return mActivity;
    }

    /**
     * Quote callback. Only type 1 carries StockData; its fields are applied inside a Runnable
     * posted to mHandler rather than on the calling thread. Other types post an empty task.
     */
    public void tztGetData(int session, int type, Object arg) {
        Util.debug(arg.toString());
        if (type == 1) {
            final StockData stockData = (StockData) arg;
            mHandler.post(new Runnable() {
                public void run() {
                    // The first three cells get one color when the change is positive, another
                    // when negative and a third when zero or unparsable; a "-.-" change leaves
                    // their color as it was.
                    if (!"-.-".equals(stockData.getStock_UpDown())) {
                        double upDown = 0.0;
                        // A change string that fails to parse leaves upDown at 0.0, so the zero
                        // color is used.
                        try {
                            upDown = Double.valueOf(stockData.getStock_UpDown());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        if (upDown > 0) {
                            textViews[0].setTextColor(0xffd90000);
                            textViews[1].setTextColor(0xffd90000);
                            textViews[2].setTextColor(0xffd90000);
                        } else if (upDown < 0) {
                            textViews[0].setTextColor(0xff2dd500);
                            textViews[1].setTextColor(0xff2dd500);
                            textViews[2].setTextColor(0xff2dd500);
                        } else {
                            textViews[0].setTextColor(0xffffffff);
                            textViews[1].setTextColor(0xffffffff);
                            textViews[2].setTextColor(0xffffffff);
                        }
                    }
                    textViews[0].setText(stockData.getStock_NewPrice());
                    textViews[1].setText(stockData.getStock_UpDown());
                    textViews[2].setText(stockData.getStock_PriceRange());
                    textViews[3].setText(stockData.getStock_StartPrice());
                    textViews[4].setText(stockData.getStock_YesTodayPrice());
                    textViews[5].setText(stockData
                            .getStock_TransactionAmount());
                    textViews[6].setText(stockData.getStock_HuanShou());
                    textViews[7].setText(stockData.getStock_MaxPrice());
                    textViews[8].setText(stockData.getStock_PE());
                    textViews[9].setText(stockData.getStock_TradingVolume());
                    textViews[10].setText(stockData.getStock_NeiPan());
                    textViews[11].setText(stockData.getStock_MinPrice());
                    textViews[12].setText(stockData.getStock_WaiPan());
                    // Without a price ("--") both market value cells show "--"; with one, a "--.-"
                    // share count leaves its cell unchanged.
                    if (!"--".equals(stockData.getStock_NewPrice())) {
                        // Market value = price * share count; the last char is the unit
                        if (!"--.-".equals(stockData.getStock_ZongGuBen())) {
                            try {
                                // The share count string ends in a one-character unit, so it is
                                // stripped before parsing and appended back after multiplying by
                                // the price. Example: price "12.50" and count "2.00" plus a unit
                                // character give "25.0" followed by that same character.
                                double zongguben = Double.valueOf(stockData
                                        .getStock_ZongGuBen().substring(
                                                0,
                                                stockData
                                                        .getStock_ZongGuBen()
                                                        .length() - 1));
                                textViews[13]
                                        .setText(df.format(Double
                                                .parseDouble(stockData
                                                        .getStock_NewPrice())
                                                * zongguben)
                                                + ""
                                                + stockData
                                                        .getStock_ZongGuBen()
                                                        .charAt(
                                                                stockData
                                                                        .getStock_ZongGuBen()
                                                                        .length() - 1));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                // A price or share count that will not parse shows "--.-" instead
                                // of a value.
                                textViews[13].setText("--.-");
                            }

                        }
                        if (!"--.-".equals(stockData.getStock_LiuTongPan())) {
                            try {
                                // Same calculation as above, using the circulating share count for
                                // cell 14.
                                double liutongpan = Double.valueOf(stockData
                                        .getStock_LiuTongPan().substring(
                                                0,
                                                stockData
                                                        .getStock_LiuTongPan()
                                                        .length() - 1));
                                textViews[14]
                                        .setText(df
                                                .format(Double
                                                        .parseDouble(stockData
                                                                .getStock_NewPrice())
                                                        * liutongpan)
                                                + ""
                                                + stockData
                                                        .getStock_LiuTongPan()
                                                        .charAt(
                                                                stockData
                                                                        .getStock_LiuTongPan()
                                                                        .length() - 1));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                textViews[14].setText("--.-");
                            }

                        }
                    } else {
                        textViews[13].setText("--");
                        textViews[14].setText("--");
                    }
                }
            });

        } else {
            mHandler.post(new Runnable() {

                @Override
                public void run() {

                }
            });

        }
    }

    /**
     * Forwards data requests raised by F10View to this fragment's request method with the view's
     * success callback.
     */
    private OnNetRequest onNetRequest = new OnNetRequest() {

        @Override
        public void OnRequest(OnRequestSuccess requestSuccess, RequestData data) {
            request(data, requestSuccess);
        }
    };

    /**
     * Snapshot of whichever chart area the flipper currently displays, sized to that view's
     * current width and height.
     */
    public Bitmap getBitmap() {
        View v = flipper.getChildAt(flipper.getDisplayedChild());
        return Util.getBitmapFromView(v, v.getWidth(), v.getHeight());
    }
}
