package com.unionpay;

import android.app.Activity;
import android.content.Intent;

/**
 * Stands in for the UnionPay payment plugin SDK's UPPayAssistEx (com.unionpay). startPay opens
 * the stand-in plugin screen UPPayPluginActivity for a result; that screen answers the caller's
 * onActivityResult with the extra "pay_result" ("success", "fail" or "cancel"), as the plugin
 * does. No payment service exists here, so the answer is "fail".
 */
public class UPPayAssistEx {

	public static final int PLUGIN_VALID = 0;

	/** Request code of the pay screen. */
	public static final int REQUEST_CODE = 10;

	/**
	 * Starts paying transaction number tn in mode mode ("00": live, "01": test). Answers
	 * PLUGIN_VALID when the pay screen was started.
	 */
	public static int startPay(Activity activity, String spId, String sysProvider,
			String tn, String mode) {
		Intent intent = new Intent(activity, UPPayPluginActivity.class);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
		// Always valid; the SDK answers PLUGIN_NOT_FOUND when no plugin is installed.
		return PLUGIN_VALID;
	}

	/**
	 * The stand-in plugin is part of the app, so there is nothing to install.
	 */
	public static void installUPPayPlugin(Activity activity) {
	}

}
