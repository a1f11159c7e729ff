/*
 * Shows a full-screen quote and two chart panels for the security passed in the secuId extra, and
 * closes itself when the device is turned back upright. Quote data arrives through tztGetData
 * after a 20014 request made via Util.tzt. mTztId holds the pending request, so onResume, onPause,
 * onDestroy and the refresh button cancel it before issuing another. The radio buttons pick a
 * flipper child, and each child's chart is driven by a MainInit in pInitRectThreads that is
 * created lazily, then suspended or restarted as the tab or lifecycle changes. An accelerometer
 * listener turns readings into a 0–359 degree angle and posts it to the static handler, which
 * decides whether to finish.
 */
package com.galnonia.ssnews;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.galnonia.ssnews.android.simple.app.MainInit;
import com.galnonia.ssnews.android.simple.app.ViewGroupBase;
import com.galnonia.ssnews.android.simple.base.StockData;
import com.galnonia.ssnews.android.simple.qsInterface.tztToqsInterface;
import com.galnonia.ssnews.util.Util;

import java.util.Date;

public class QuotationActivity extends Activity implements tztToqsInterface {

	/**
	 * Shared by all instances. An 888 message carries the target activity in obj and the computed
	 * angle in arg1, so the handler keeps no reference of its own.
	 */
	private static final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 888) {
				QuotationActivity activity = (QuotationActivity) msg.obj;
				int orientation = msg.arg1;
				// close the landscape view once the device is turned back to portrait
				if (!((orientation > 45) && (orientation < 135))
						&& !((orientation > 135) && (orientation < 225))
						&& !((orientation > 225) && (orientation < 315))
						&& ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45))) {
					// Reached only when the angle lies strictly inside 0–45 or 315–360. For
					// example 354 finishes, while 0, 45, 90 or the flat-device value -1 leave the
					// view open.
					activity.finish();
				}
			}
			super.handleMessage(msg);
		}
	};
	private String secuId;

	private RadioGroup buttons;
	private ImageView arrow;
	private Button refreshBtn;
	private ViewFlipper flipper;
	private SensorManager mManager = null;
	private Sensor mSensor = null;
	private SensorEventListener mListener = null;

	/**
	 * Two slots each, indexed by flipper child: slot 0 is the panel for the first radio button,
	 * and slot 1 is shared by buttons 1 to 3.
	 */
	private ViewGroupBase[] pViewGroups = new ViewGroupBase[2];
	private LinearLayout[] viewGroupLayouts = new LinearLayout[2];
	private MainInit[] pInitRectThreads = new MainInit[2];
	/**
	 * Argument for the slot-1 chart, chosen by radio button index minus one: button 1 uses "0",
	 * button 2 uses "5" and button 3 uses "6".
	 */
	private String[] aKLineArg = new String[] { "0", "5", "6" };

	protected void onCreate(Bundle savedInstanceState) {
		// The window flag and requested orientation are applied before setContentView, so the
		// first layout already uses them.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// An angle strictly between 45 and 135 rotates to reverse landscape. Any other value,
		// including the default 0, leaves the requested orientation unchanged.
		int orientation = getIntent().getIntExtra("orientation", 0);
		if (orientation > 45 && orientation < 135) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		}
		super.onCreate(savedInstanceState);
		
		secuId = getIntent().getStringExtra("secuId");


		setContentView(R.layout.quotation_big);
		buttons = (RadioGroup) findViewById(R.id.quotation_buttons);
		buttons.setOnCheckedChangeListener(buttonOnCheckedChangeListener);
		arrow = (ImageView) findViewById(R.id.arrow);

		// Six labels filled by tztGetData, in order: name, latest price, range with change,
		// volume, amount and HuanShou.
		textViews[0] = (TextView) findViewById(R.id.t1);
		textViews[1] = (TextView) findViewById(R.id.t2);
		textViews[2] = (TextView) findViewById(R.id.t3);
		textViews[3] = (TextView) findViewById(R.id.t4);
		textViews[4] = (TextView) findViewById(R.id.t5);
		textViews[5] = (TextView) findViewById(R.id.t6);

		this.flipper = (ViewFlipper) findViewById(R.id.flipper);

		this.pViewGroups[0] = (ViewGroupBase) findViewById(R.id.tztViewGroup1);
		this.viewGroupLayouts[0] = (LinearLayout) findViewById(R.id.tztView1);

		this.pViewGroups[1] = (ViewGroupBase) findViewById(R.id.tztViewGroup2);
		this.viewGroupLayouts[1] = (LinearLayout) findViewById(R.id.tztView2);

		mManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mSensor = mManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		mListener = new SensorEventListener() {

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {

			}

			@Override
			public void onSensorChanged(SensorEvent event) {

				// Readings are negated so the vector points against gravity before the angle is
				// taken.
				float x = -event.values[SensorManager.DATA_X];
				float y = -event.values[SensorManager.DATA_Y];
				float z = -event.values[SensorManager.DATA_Z];
				int orientation = -1;
				// An angle is computed only when the horizontal part is at least half the vertical
				// part. A device lying nearly flat keeps -1, which never finishes the activity.
				if (4 * (x * x + y * y) >= (z * z)) {
					// 57.29578 converts radians to degrees, and 90 minus that angle is wrapped
					// into 0–359. Example: x=-1, y=-9.8 gives atan2(9.8,-1) ≈ 95.8°, rounded to
					// 96; 90-96 = -6, wrapped to 354. With x=9.8, y=0 the angle is 0° and the
					// result is 90.
					float angle = (float) Math.atan2(-y, x) * 57.295780f;
					orientation = 90 - Math.round(angle);
					while (orientation >= 360) {
						orientation -= 360;
					}
					while (orientation < 0) {
						orientation += 360;
					}
				}

				// Posted on every sensor event, so the handler sees a steady stream of angles
				// while the listener is registered between onResume and onPause.
				mHandler.obtainMessage(888, orientation, 0, QuotationActivity.this).sendToTarget();
			}
		};

		refreshBtn = (Button) findViewById(R.id.quotation_big_refresh);
		refreshBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancels the outstanding request by id and by listener before sending a new one;
				// an mTztId of 0 means none is pending.
				if (mTztId != 0) {
					Util.tzt.tztCancellation(mTztId);
					Util.tzt.tztCancellation(QuotationActivity.this);
					mTztId = 0;
				}
				mTztId = Util.tzt.tztSetData(20014, secuId, QuotationActivity.this);
				// The flag and the disabled button stay until tztGetData posts a reply of any
				// type, which clears the flag and re-enables the button.
				refresh = true;
				refreshBtn.setClickable(false);
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		mManager.registerListener(mListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
		mHandler.obtainMessage(889, 0, 0).sendToTarget();

		// On the first resume no tab has been chosen yet. Checking b1 fires
		// buttonOnCheckedChangeListener, which shows child 0 and starts its chart.
		if (mLastButton == -1) {
			buttons.check(R.id.b1);
		} else {
			// Later resumes restart the chart of whichever child is showing, creating it if it was
			// never built: child 0 uses 30002 and child 1 uses 30003.
			int index = flipper.getDisplayedChild();
			if (pInitRectThreads[index == 0 ? 0 : 1] != null) {
				pInitRectThreads[index == 0 ? 0 : 1].StartRefresh();
			} else {
				pInitRectThreads[index == 0 ? 0 : 1] = new MainInit(this, viewGroupLayouts[index], pViewGroups[index],
						index == 0 ? 30002 : 30003);
				pInitRectThreads[index == 0 ? 0 : 1].SetStockCode(secuId);
				pInitRectThreads[index == 0 ? 0 : 1].start();
			}
		}

		if (mTztId != 0) {
			Util.tzt.tztCancellation(mTztId);
			Util.tzt.tztCancellation(this);
			mTztId = 0;
		}
		// The quote is requested again on every resume because onPause cancels it.
		mTztId = Util.tzt.tztSetData(20014, secuId, this);

	}

	@Override
	public void onPause() {
		mManager.unregisterListener(mListener);

		// Only the visible chart is suspended here; the radio listener suspends the other one when
		// its tab is left.
		int index = flipper.getDisplayedChild();
		if (pInitRectThreads[index == 0 ? 0 : 1] != null) {
			pInitRectThreads[index == 0 ? 0 : 1].SuspendRefresh();
		}

		if (mTztId != 0) {
			Util.tzt.tztCancellation(mTztId);
			Util.tzt.tztCancellation(this);
			mTztId = 0;
		}
		Util.debug("stop quotation");
		super.onPause();
	}

	public void onDestroy() {
		for (int h = 0; h < this.pViewGroups.length; h++) {
			if (this.pViewGroups[h] != null) {
				this.pViewGroups[h].removeAllViews();
			}
		}

		for (int h = 0; h < this.viewGroupLayouts.length; h++) {
			if (this.viewGroupLayouts[h] != null) {
				this.viewGroupLayouts[h].removeAllViews();
			}
		}

		// Each MainInit is told to exit and its slot cleared, after the views it drew into have
		// been emptied above.
		for (int h = 0; h < this.pInitRectThreads.length; h++) {
			if (this.pInitRectThreads[h] != null) {
				this.pInitRectThreads[h].ExitUI();
				this.pInitRectThreads[h] = null;
			}
		}

		if (mTztId != 0) {
			Util.tzt.tztCancellation(mTztId);
			Util.tzt.tztCancellation(this);
			mTztId = 0;
		}
		Util.debug("stop quotation");
		super.onDestroy();

		System.gc();
	}

	/**
	 * Index of the last handled radio button. It stays -1 until the first selection, which lets
	 * onResume tell a first start from a return.
	 */
	private int mLastButton = -1;
	private RadioGroup.OnCheckedChangeListener buttonOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			View v = group.findViewById(checkedId);
			// This is a position among the group's children, not a view id. A -1 result, like any
			// index from 4 up, only suspends the current chart, without changing the flipper or
			// starting another.
			int index = buttons.indexOfChild(v);
			// Re-selecting the same index is ignored.
			if (mLastButton != index) {
				int curIndex = flipper.getDisplayedChild();

				// The chart of the child being left is suspended before the new one starts, so the
				// hidden panel stops refreshing.
				if (index == 0) {
					flipper.setDisplayedChild(0);
					if (curIndex == 1) {
						if (pInitRectThreads[1] != null) {
							pInitRectThreads[1].SuspendRefresh();
						}
					}
				} else {
					if (index > 0 && index < 4) {
						flipper.setDisplayedChild(1);
						if (curIndex == 0) {
							if (pInitRectThreads[0] != null) {
								pInitRectThreads[0].SuspendRefresh();
							}
						}
					} else {
						if (pInitRectThreads[curIndex] != null) {
							pInitRectThreads[curIndex].SuspendRefresh();
						}
					}
				}

				switch (index) {
				case 0:
					if (pInitRectThreads[0] != null) {
						pInitRectThreads[0].StartRefresh();
					} else {
						pInitRectThreads[0] = new MainInit(QuotationActivity.this, viewGroupLayouts[index],
								pViewGroups[index], 30002);
						pInitRectThreads[0].SetStockCode(secuId);
						pInitRectThreads[0].start();
					}
					break;
				case 1:
				case 2:
				case 3:
					if (pInitRectThreads[1] != null) {
						// Switching among buttons 1 to 3 reuses the same slot-1 chart and only
						// changes its argument. A freshly built chart takes its first argument
						// through SetDefault before start.
						pInitRectThreads[1].SetArg(aKLineArg[index - 1]);
						pInitRectThreads[1].StartRefresh();
					} else {
						pInitRectThreads[1] = new MainInit(QuotationActivity.this, viewGroupLayouts[1],
								pViewGroups[1], 30003);
						pInitRectThreads[1].SetStockCode(secuId);
						pInitRectThreads[1].SetDefault(aKLineArg[index - 1]);
						pInitRectThreads[1].start();
					}
					break;
				}

				mLastButton = index;
			}
		}
	};

	private TextView[] textViews = new TextView[6];

	@Override
	public Activity tztGetActivity() {
		return this;
	}

	/**
	 * Set by the refresh button and cleared by the next reply, so the success toast appears only
	 * for refreshes the user asked for.
	 */
	private boolean refresh = false;

	@Override
	public void tztGetData(int session, int type, Object arg) {

		// arg must not be null, since its toString is called before the type is checked.
		Util.debug(arg.toString());
		// Type 1 carries a StockData. The view updates are posted through mHandler rather than
		// done directly in this callback.
		if (type == 1) {
			final StockData stockData = (StockData) arg;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// A change of "-.-" leaves the price text, colours and arrow as they were.
					// Otherwise the sign of the parsed change picks red with an up arrow, green
					// with a down arrow, or white with no arrow; an unparsable value stays 0 and
					// shows as white. Example: "-0.35" parses below zero, so price and range turn
					// green.
					if (!"-.-".equals(stockData.getStock_UpDown())) {

						double change = 0;
						try {
							change = Double.valueOf(stockData.getStock_UpDown());
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						if (change > 0) {
							textViews[1].setTextColor(0xffd90000);
							textViews[2].setTextColor(0xffd90000);

							textViews[1].setText(stockData.getStock_NewPrice());

							arrow.setVisibility(View.VISIBLE);
							arrow.setImageResource(R.drawable.arrow_up);
						} else if (change < 0) {
							textViews[1].setTextColor(0xff2dd500);
							textViews[2].setTextColor(0xff2dd500);
							textViews[1].setText(stockData.getStock_NewPrice());

							arrow.setVisibility(View.VISIBLE);
							arrow.setImageResource(R.drawable.arrow_down);
						} else {
							textViews[1].setTextColor(Color.WHITE);
							textViews[2].setTextColor(Color.WHITE);
							textViews[1].setText(stockData.getStock_NewPrice());

							arrow.setVisibility(View.GONE);
						}
					}

					textViews[0].setText(stockData.getStock_Name());
					// Range and change are shown together as range(change), including the raw
					// "-.-" text.
					textViews[2].setText(stockData.getStock_PriceRange() + "(" + stockData.getStock_UpDown() + ")");
					textViews[3].setText(stockData.getStock_TradingVolume());
					textViews[4].setText(stockData.getStock_TransactionAmount());
					textViews[5].setText(stockData.getStock_HuanShou());

					// The toast is a fixed success message followed by the current time formatted
					// with Util.sdfL.
					if (refresh) {
						refresh = false;
						Toast.makeText(getApplicationContext(),
								"刷新成功 " + Util.sdfL.format(new Date()), Toast.LENGTH_LONG).show();
						refreshBtn.setClickable(true);
					}
				}
			});
		} else {
			// Any other reply type updates no labels but still ends a pending manual refresh, so
			// the button becomes usable again.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (refresh) {
						refresh = false;
						refreshBtn.setClickable(true);
					}
				}
			});
		}
	}

	/**
	 * Id of the pending 20014 request, or 0 when none is pending; every cancel path resets it to
	 * 0.
	 */
	private int mTztId;
}
