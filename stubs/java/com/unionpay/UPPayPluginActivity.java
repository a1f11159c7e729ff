package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stands in for the UnionPay payment plugin's pay screen. There is no payment service here:
 * the screen closes at once and answers "pay_result" = "fail". Only a test may set another
 * answer with setNextPayResultForTest.
 */
public class UPPayPluginActivity extends Activity {

	private static String nextPayResult = null;

	/**
	 * For tests only: the "pay_result" the next pay screen answers (once).
	 */
	public static synchronized void setNextPayResultForTest(String payResult) {
		nextPayResult = payResult;
	}

	private static synchronized String takePayResult() {
		String payResult = nextPayResult != null ? nextPayResult : "fail";
		nextPayResult = null;
		return payResult;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", takePayResult());
		setResult(RESULT_OK, data);
		finish();
	}

}
