/*
 * Shows the detail page for one security (curSecu): a price header, an intraday or K-line chart in
 * a ViewFlipper, and an info list. onResume subscribes to pushed quote data through Util.tzt and
 * stores the id in mTztId; tztGetData posts each update to the handler to fill textViews. onPause
 * and onDestroyView cancel that subscription. Radio buttons pick a chart: each MainInit chart
 * thread is created lazily on first use, then suspended and resumed on later switches. An
 * accelerometer listener turns tilt into a rotation angle, and the static handler opens
 * QuotationActivity once the device is held sideways. Fragment state keeps the security and the
 * last selected button.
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
import android.widget.Button;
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
import com.galnonia.ssnews.listview.QuotationInfoListView;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.tabview.OnNetRequest;
import com.galnonia.ssnews.tabview.OnRequestSuccess;
import android.text.Html;
import com.galnonia.ssnews.util.UploadLogUtil;
import com.galnonia.ssnews.util.Util;

import java.util.Date;

/**
 * 行情详情:根据secu(股票/指数)显示界面
 * 
 */
public class QuotationDetailFragment extends BaseFragment implements tztToqsInterface {
	/**
	 * Static, so the stop flag is shared by every instance of the fragment. Message 888 carries an
	 * angle in arg1 and the fragment in obj; message 889 clears stop. Angles strictly between 45
	 * and 135 or between 225 and 315 set stop and launch the landscape activity, which keeps a
	 * stream of sensor events from launching it again. Angles from 135 to 225, exact boundary
	 * values and -1 (device flat) do nothing.
	 */
	private static final Handler mHandler = new Handler() {

		private boolean stop;

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 888) {
				if (stop)
					return;
				int orientation = msg.arg1;
				if (orientation > 45 && orientation < 135) {
					stop = true;
					((QuotationDetailFragment) msg.obj).startQuotation(orientation);
				} else if (orientation > 135 && orientation < 225) {

				} else if (orientation > 225 && orientation < 315) {
					stop = true;
					((QuotationDetailFragment) msg.obj).startQuotation(orientation);
				}
			} else if (msg.what == 889) {
				stop = false;
			}

			super.handleMessage(msg);
		}
	
	};
	// 创建传感器对象

	private SensorManager mManager = null;

	// 获得Sensor对象
	private android.hardware.Sensor mSensor = null;

	private SensorEventListener mListener = null;

	private int moduleID = 5;


	public int getModuleID() {
		return moduleID;
	}
	public void setModuleID(int moduleID) {
		this.moduleID = moduleID;
	}
	
	//股票对象
	public Secu curSecu;


	public Secu get() {
		return curSecu;
	}

	public void setCurSecu(Secu curSecu){
		this.curSecu = curSecu;
	}
	public Secu getCurSecu() {
		return curSecu;
	}
	
	
	//=================================================================
	// 行情相关项
	private RadioGroup buttons;
	private Button button;
	private ViewFlipper flipper;
	private QuotationInfoListView infoListView;
	/**
	 * Slot 0 holds the chart shown in flipper child 0, and slot 1 holds the K-line chart in
	 * flipper child 1.
	 */
	private ViewGroupBase[] pViewGroups = new ViewGroupBase[2];
	private LinearLayout[] viewGroupLayouts = new LinearLayout[2];
	private MainInit[] pInitRectThreads = new MainInit[2];
	/**
	 * Indexed by radio index minus one, so buttons 1 to 3 pass "0", "5" and "6" to the K-line
	 * thread.
	 */
	private String[] aKLineArg = new String[] { "0", "5", "6" };
	/**
	 * Entries 0 to 6 come from the page layout and entries 7 to 14 from the list header;
	 * tztGetData fills them by position.
	 */
	private TextView[] textViews = new TextView[15];

	/**
	 * -1 means no button has been handled yet; otherwise it is the radio child index last acted
	 * on.
	 */
	private int mLastButton = -1;

	@Override
	public void initMenu() {
		this.mBottomType = 3;
		super.initMenu();
		// The abbreviation and, on a second line, the security code in a smaller font; curSecu
		// must be set before this runs.
		mTitleBar.setTitle(Html.fromHtml(curSecu.getSecuAbbr() + "<br/><font  size='18'>" + curSecu.getSecuCode() + "</font>"));
		mTitleBar.getLeftTitle().setView(R.layout.title_button).setBackground(R.drawable.title_back).setMenuClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mActivity.getTabHost().popFragment(true);
			}
		});
		mTitleBar.getRightTitle().setView(R.layout.title_button).setBackground(R.drawable.title_refresh).setMenuClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (Util.networkAvailable) {
					// Cancels the old subscription, by id and by listener, before a new one is
					// made, so two feeds never update the same views.
					if (mTztId != 0) {
						Util.tzt.tztCancellation(mTztId);
						Util.tzt.tztCancellation(QuotationDetailFragment.this);
						mTztId = 0;
					}
					mTztId = Util.tzt.tztSetData(20014, curSecu.getId(), QuotationDetailFragment.this);
					infoListView.startRefresh();
				} else {
					Toast.makeText(getActivity(), "刷新失败 " + Util.sdfL.format(new Date()), Toast.LENGTH_LONG).show();
				}

			}
		});

		mQuickMenu.setSecu(curSecu);
	}
	/**
	 * Opens QuotationActivity for the same security and passes the angle that triggered it.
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
		outState.putParcelable("secu", curSecu);
		outState.putInt("lastButton", this.mLastButton);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores state only when no security was injected by a setter, so an explicit
		// setCurSecu/setSecu call takes priority over saved state.
		if (curSecu == null && savedInstanceState != null) {
			if (savedInstanceState.containsKey("secu")) {
				curSecu = savedInstanceState.getParcelable("secu");
				this.mLastButton = savedInstanceState.getInt("lastButton");
			}
		}
		mManager = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
		mSensor = mManager.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER);

		mListener = new SensorEventListener() {

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}

			@Override
			public void onSensorChanged(SensorEvent event) {
				int orientation = -1;
				// The axes are negated before the angle is computed. Only when the horizontal part
				// is at least half the size of the vertical one (X²+Y² ≥ Z²/4) is an angle
				// computed; otherwise -1 is sent. Example: values (0, 9.8, 0) gives atan2(9.8, -0)
				// = 90°, so orientation 0, which is upright and ignored. Values (9.8, 0, 0) give
				// 180°, so 90−180 = −90, wrapped to 270, which is in the 225–315 landscape band.
				float X = -event.values[0];
				float Y = -event.values[1];
				float Z = -event.values[2];
				float magnitude = X * X + Y * Y;
				if (magnitude * 4 >= Z * Z) {
					float OneEightyOverPi = 57.29577957855f;
					float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
					orientation = 90 - (int) Math.round(angle);
					// These loops bring the angle into 0 to 359.
					while (orientation >= 360) {
						orientation -= 360;
					}
					while (orientation < 0) {
						orientation += 360;
					}
				}
				mHandler.obtainMessage(888, orientation, 0, QuotationDetailFragment.this).sendToTarget();
			}
		};

	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, boolean attachToRoot) {
		View view = inflater.inflate(R.layout.quotation_detail, container, false);
		infoListView = (QuotationInfoListView) view.findViewById(R.id.info_list);
		View infoTop = infoListView.getTopView();

		buttons = (RadioGroup) infoTop.findViewById(R.id.quotation_buttons);
		buttons.setOnCheckedChangeListener(this.buttonOnCheckedChangeListener);
		button = (Button) infoTop.findViewById(R.id.b5);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StockQuotationFragment quotationFragement = new StockQuotationFragment();
				quotationFragement.setCurSecu(curSecu);
				mActivity.getTabHost().pushFragment(quotationFragement, true);
			}
		});

		// Fixed positions: 0 price, 1 change, 2 change range, 3 open, 4 previous close, 5 amount,
		// 6 amplitude.
		textViews[0] = (TextView) view.findViewById(R.id.t1);
		textViews[1] = (TextView) view.findViewById(R.id.t2);
		textViews[2] = (TextView) view.findViewById(R.id.t3);
		textViews[3] = (TextView) view.findViewById(R.id.t4);
		textViews[4] = (TextView) view.findViewById(R.id.t5);
		textViews[5] = (TextView) view.findViewById(R.id.t6);
		textViews[6] = (TextView) view.findViewById(R.id.t7);
		textViews[7] = (TextView) infoTop.findViewById(R.id.t8);
		textViews[8] = (TextView) infoTop.findViewById(R.id.t9);
		textViews[9] = (TextView) infoTop.findViewById(R.id.t10);
		textViews[10] = (TextView) infoTop.findViewById(R.id.t11);
		textViews[11] = (TextView) infoTop.findViewById(R.id.t12);
		textViews[12] = (TextView) infoTop.findViewById(R.id.t13);
		textViews[13] = (TextView) infoTop.findViewById(R.id.t14);
		textViews[14] = (TextView) infoTop.findViewById(R.id.t15);

		flipper = (ViewFlipper) infoTop.findViewById(R.id.flipper);

		pViewGroups[0] = (ViewGroupBase) infoTop.findViewById(R.id.tztViewGroup1);
		viewGroupLayouts[0] = (LinearLayout) infoTop.findViewById(R.id.tztView1);

		pViewGroups[1] = (ViewGroupBase) infoTop.findViewById(R.id.tztViewGroup2);
		viewGroupLayouts[1] = (LinearLayout) infoTop.findViewById(R.id.tztView2);

		// Global chart settings for the MainInit charts, with the refresh interval taken from the
		// hosting activity.
		Setting.setHqFont(10);
		Setting.setMainFont(10);
		Setting.setRefreshTime(mActivity.getQuotationRefreshTime());
		
		infoListView.initSecu(curSecu);
		infoListView.setOnNetRequest(onNetRequest);

		startBottomQuotation(null);
		
		// Records one view event for this security. The operate object depends on whether its
		// category is 1.
		LogInfo logInfo = new LogInfo();
		logInfo.setUserID(UserInfo.getCurUserInfo(mActivity).getUserId());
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
		
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The listener is registered here and unregistered in onPause, so tilt only launches the
		// landscape view while the page is visible.
		mManager.registerListener(mListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
		// Clears the handler's stop flag, so turning the device after returning from the landscape
		// activity can open it again.
		this.mHandler.obtainMessage(889, 0, 0).sendToTarget();

		if (buttons != null) {
			if (this.mLastButton == -1) {
				buttons.check(R.id.b1);
			} else {
				switch (this.mLastButton) {
				// clearCheck calls the listener with id -1, so index becomes -1 and mLastButton is
				// reset to -1. Without it, the mLastButton != index guard would skip the check
				// that follows and the chart would not restart.
				case 0:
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
				default:
					break;
				}
			}
		}
		if (mTztId != 0) {
			Util.tzt.tztCancellation(mTztId);
			Util.tzt.tztCancellation(QuotationDetailFragment.this);
			mTztId = 0;
		}
		// curSecu.getId() is passed with this fragment as the receiver of tztGetData callbacks.
		mTztId = Util.tzt.tztSetData(20014, curSecu.getId(), QuotationDetailFragment.this);
	}

	@Override
	public void onPause() {
		mManager.unregisterListener(mListener);
		// Child 0 maps to slot 0 and any other child to slot 1, so only the thread behind the
		// visible chart is suspended.
		int index = flipper.getDisplayedChild();
		if (pInitRectThreads[index == 0 ? 0 : 1] != null) {
			pInitRectThreads[index == 0 ? 0 : 1].SuspendRefresh();
		}
		if (mTztId != 0) {
			Util.tzt.tztCancellation(mTztId);
			Util.tzt.tztCancellation(QuotationDetailFragment.this);
			mTztId = 0;
		}
		Util.debug("stop quotation");
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		if (mTztId != 0) {
			Util.tzt.tztCancellation(mTztId);
			Util.tzt.tztCancellation(QuotationDetailFragment.this);
			mTztId = 0;
		}
		Util.debug("stop quotation");
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Clears both chart containers, ends each chart thread with ExitUI and drops it, so the
		// next view creates new threads.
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
		System.gc();
	}

	@Override
	public void requestSuccessed(Request request, Response response) {

	}

	public void setSecu(Secu curSecu) {
		this.curSecu = curSecu;
	}

	public Secu getSecu() {
		return curSecu;
	}

	private RadioGroup.OnCheckedChangeListener buttonOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			// index is the button's position among the group's children, or -1 after clearCheck
			// (findViewById(-1) gives null).
			View v = group.findViewById(checkedId);
			int index = buttons.indexOfChild(v);
			if (mLastButton != index) {
				int curIndex = flipper.getDisplayedChild();
				if (index == 0) {
					flipper.setDisplayedChild(0);
					if (curIndex == 1) {
						if (pInitRectThreads[1] != null)
							pInitRectThreads[1].SuspendRefresh();
					}
				} else if (index > 0 && index < 4) {
					flipper.setDisplayedChild(1);
					if (curIndex == 0) {
						if (pInitRectThreads[0] != null)
							pInitRectThreads[0].SuspendRefresh();
					}
				} else {
					// Any other index (for example -1 from clearCheck) only suspends the chart
					// currently shown.
					if (pInitRectThreads[curIndex] != null)
						pInitRectThreads[curIndex].SuspendRefresh();
				}
				switch (index) {
				case 0:
					if (pInitRectThreads[0] != null)
						pInitRectThreads[0].StartRefresh();
					else {
						// First use of slot 0 builds a chart thread of type 30005 for this
						// security and starts it; later selections just resume it.
						pInitRectThreads[0] = new MainInit(mActivity, viewGroupLayouts[index], pViewGroups[index], 30005);
						pInitRectThreads[0].SetStockCode(curSecu.getId());
						pInitRectThreads[0].start();
					}
					break;
				case 1:
				case 2:
				case 3:
					if (pInitRectThreads[1] != null) {
						// An existing K-line thread is given the new argument with SetArg and
						// resumed. A new one gets it through SetDefault before start.
						pInitRectThreads[1].SetArg(aKLineArg[index - 1]);
						pInitRectThreads[1].StartRefresh();
					} else {
						pInitRectThreads[1] = new MainInit(mActivity, viewGroupLayouts[1], pViewGroups[1], 30004);
						pInitRectThreads[1].SetStockCode(curSecu.getId());
						pInitRectThreads[1].SetDefault(aKLineArg[index - 1]);
						pInitRectThreads[1].start();
					}
					break;
				default:
					break;
				}
				mLastButton = index;
			}

		}
	};

	@Override
	public Activity tztGetActivity() {
		return mActivity;
	}

	private int mTztId;

	@Override
	public void tztGetData(int session, int type, Object arg) {
		Util.debug(arg.toString());
		// Type 1 carries a StockData quote. Views are changed only inside a runnable posted to
		// mHandler, not on the calling thread.
		if (type == 1) {
			final StockData stockData = (StockData) arg;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// "-.-" marks a missing change, which leaves the colors as they are. A value
					// that fails to parse counts as 0 and gives the neutral color, so rise, fall
					// and no change each get their own color on the first three fields.
					if (!"-.-".equals(stockData.getStock_UpDown())) {
						double change = 0;
						try {
							change = Double.valueOf(stockData.getStock_UpDown());
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						if (change > 0) {
							textViews[0].setTextColor(0xffd90000);
							textViews[1].setTextColor(0xffd90000);
							textViews[2].setTextColor(0xffd90000);
						} else if (change < 0) {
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
					textViews[5].setText(stockData.getStock_TransactionAmount());
					textViews[6].setText(stockData.getStock_VibrationAmplitude());
					// The header fields may be absent, so they are written only when all eight
					// were found; the last two always show "--.--".
					if (textViews[8] != null) {
						if (textViews[7] != null && textViews[9] != null && textViews[10] != null && textViews[11] != null && textViews[12] != null && textViews[13] != null && textViews[14] != null) {
							textViews[7].setText(stockData.getStock_MaxPrice());
							textViews[9].setText(stockData.getStock_TradingVolume());
							textViews[11].setText(stockData.getStock_MinPrice());
							textViews[8].setText(stockData.getStock_PE());
							textViews[10].setText(stockData.getStock_NeiPan());
							textViews[12].setText(stockData.getStock_WaiPan());
							textViews[13].setText("--.--");
							textViews[14].setText("--.--");
						}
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
	 * Snapshot of the chart currently shown in the flipper, at its laid-out size; it has zero size
	 * before layout.
	 */
	public Bitmap getBitmap(){
		View v = flipper.getChildAt(flipper.getDisplayedChild());
		return Util.getBitmapFromView(v, v.getWidth(), v.getHeight());
	}
	
	/**
	 * Passes the info list's network requests to the fragment's request method with their success
	 * callback.
	 */
	private OnNetRequest onNetRequest = new OnNetRequest() {
		@Override
		public void OnRequest(final OnRequestSuccess onRequestSuccess, RequestData requestData) {
			request(requestData, onRequestSuccess);
		}
	};
}
