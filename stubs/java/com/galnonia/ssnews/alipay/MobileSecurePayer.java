package com.galnonia.ssnews.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * Stands in for the MobileSecurePayer of the Alipay secure-pay demo code (kept in this
 * package), which hands the signed order to the secure pay service and posts the service's
 * result text to the caller's handler. There is no pay service here: the result says the
 * payment failed (resultStatus 4000, never 9000). Only a test may set the next result with
 * setNextResultForTest.
 */
public class MobileSecurePayer {

	private static final String RESULT_UNPAID = "resultStatus={4000};memo={支付服务不可用};result={}";

	private static String nextResult = null;

	/**
	 * For tests only: the result text the next pay() answers (once).
	 */
	public static synchronized void setNextResultForTest(String result) {
		nextResult = result;
	}

	private static synchronized String takeResult() {
		String result = nextResult != null ? nextResult : RESULT_UNPAID;
		nextResult = null;
		return result;
	}

	/**
	 * Answers true when the payment was started; the result then arrives in the handler as
	 * message myWhat, its obj the result text.
	 */
	public boolean pay(String strOrderInfo, Handler callback, int myWhat, Activity activity) {
		// Ignores the order and activity, which the demo payer passes to the service.
		Message msg = callback.obtainMessage(myWhat, takeResult());
		callback.sendMessage(msg);
		return true;
	}

}
